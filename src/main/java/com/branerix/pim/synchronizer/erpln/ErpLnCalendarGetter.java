/*
 * Looks up a single calendar event by key for one user. It asks the service for the event's
 * element and converts that element's first child with the shared converter. A null key, a null
 * response or an empty response all give null.
 */
package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.model.CalendarEvent;
import com.branerix.pim.synchronizer.utils.AbstractObjectPrinter;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class ErpLnCalendarGetter extends ErpLnGetter<CalendarEvent> {

    private static final Logger LOGGER = Logger.getLogger(ErpLnCalendarGetter.class);

    private final CalendarConverter converter;

    private final String username;

    public ErpLnCalendarGetter(IErpLnService erpLnService, CalendarConverter calendarConverter, String username) {
        super(erpLnService);
        this.converter = calendarConverter;
        this.username = username;
    }

    @Override
    public CalendarEvent get(String key) throws DataIntegritySynchronizationException {
        CalendarEvent foundEvent = null;

        // A null key skips the service call completely and returns null.
        if (key != null) {
            final Element element = getErpLnService().getCalendarEventElement(key, username);
            // The response element wraps the event, so it is the first child that gets converted.
            // A response with no children counts as not found.
            if (element != null && element.getFirstChild() != null) {
                foundEvent = converter.convert((Element) element.getFirstChild());
            }
        }

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Got calendar with key: " + key + ". Found item: " + AbstractObjectPrinter.toString(foundEvent));
        }

        return foundEvent;
    }
}
