/*
 * Reads contacts one at a time as Contact objects. On the first read it fetches the contact
 * elements for a start date, then converts each element with a fresh ContactConverter.
 */
package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.model.Contact;
import com.branerix.pim.synchronizer.utils.AbstractObjectPrinter;

import org.apache.log4j.Logger;
import org.joda.time.DateTime;

public class ErpLnContactReader extends ErpLnReader<Contact> {

    private static final Logger LOGGER = Logger.getLogger(ErpLnContactReader.class);

    private ElementIterator<Contact> iterator = null;

    private final DateTime startDate;

    ErpLnContactReader(IErpLnService erpLnService, DateTime startDate) {
        super(erpLnService);
        // A null start date stays null; otherwise it is moved one second later, for example
        // 10:00:00 becomes 10:00:01.
        this.startDate = startDate == null ? startDate : startDate.plusSeconds(1);
    }

    @Override
    public Contact read() throws DataIntegritySynchronizationException {
        if (iterator == null) {
            // The service is called only on the first read, and that converter is used for every
            // later element.
            iterator = new ElementIterator<Contact>(getErpLnService().getContactElements(startDate), new ContactConverter());
        }
        // Returns null once the contacts run out, which marks the end of reading.
        Contact contact = iterator.next();

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Contact just read = " + AbstractObjectPrinter.toString(contact));
        }

        return contact;
    };
}
