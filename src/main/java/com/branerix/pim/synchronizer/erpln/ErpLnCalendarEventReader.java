/*
 * Reads one user's calendar events one at a time as CalendarEvent objects. The first read asks the
 * service for all event elements of the user, and each read, including the first, converts the
 * next element with the shared converter.
 */
package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.model.CalendarEvent;
import com.branerix.pim.synchronizer.utils.AbstractObjectPrinter;

import org.apache.log4j.Logger;

public class ErpLnCalendarEventReader extends ErpLnReader<CalendarEvent> {

    private static final Logger LOGGER = Logger.getLogger(ErpLnCalendarEventReader.class);

    private ElementIterator<CalendarEvent> iterator = null;

    private final String username;

    private final CalendarConverter calendarConverter;

    ErpLnCalendarEventReader(IErpLnService erpLnService, String username, CalendarConverter calendarConverter) {
        super(erpLnService);
        this.username = username;
        this.calendarConverter = calendarConverter;
    }

    @Override
    public CalendarEvent read() throws DataIntegritySynchronizationException {
        if (iterator == null) {
            // The service is called only on the first read; later reads reuse this iterator and
            // make no further service calls.
            iterator = new ElementIterator<CalendarEvent>(getErpLnService().getCalendarEventElements(username), calendarConverter);
        }
        // After the last element this is null, and the null is returned to tell the caller that
        // reading is done.
        CalendarEvent event = iterator.next();

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("ErpLnCalendarEvent just read = " + AbstractObjectPrinter.toString(event));
        }

        return event;
    };
}
