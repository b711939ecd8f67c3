/*
 * Defines the ERP LN operations the synchronizer uses: fetching, storing and deleting contacts and
 * calendar events as DOM elements, and close, which releases the connection behind the service.
 */
package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;

import org.joda.time.DateTime;
import org.w3c.dom.Element;

/**
 * Service interface to ERP LN system.
 * 
 * 
 */
public interface IErpLnService {
    void close() throws DataIntegritySynchronizationException;

    /**
     * In ErpLnService a null fetchDate is sent as an empty MODIFIED_SINCE argument.
     */
    Element getContactElements(DateTime fetchDate) throws DataIntegritySynchronizationException;

    void sendContacts(Element element) throws DataIntegritySynchronizationException;

    Element getCalendarEventElement(final String uid, String username) throws DataIntegritySynchronizationException;

    Element getCalendarEventElements(String username) throws DataIntegritySynchronizationException;

    /**
     * Calendar deletes take the owner's user name as well as the element, unlike deleteContact.
     */
    void deleteCalendarEvent(Element element, String userName) throws DataIntegritySynchronizationException;

    void sendActivities(Element element) throws DataIntegritySynchronizationException;

    void deleteContact(Element element) throws DataIntegritySynchronizationException;

}
