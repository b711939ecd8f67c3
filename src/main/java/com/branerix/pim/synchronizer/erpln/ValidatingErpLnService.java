/*
 * Wraps another ERP LN service and checks the XML elements passing through its overridden calls,
 * using one validator for contacts and one for calendar events and activities. Elements fetched
 * from the wrapped service are validated after the call returns. Elements being sent are validated
 * before they are forwarded, so a malformed outgoing element never reaches the wrapped service.
 */
package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.TechnicalSynchronizationException;

import org.joda.time.DateTime;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class ValidatingErpLnService extends DecoratedErpLnService {

    private final XmlElementValidator contactsValidator;
    private final XmlElementValidator calendareventsValidator;

    public ValidatingErpLnService(IErpLnService erpLnService) {
        super(erpLnService);

        // Both validators are built once here and reused for every call. The checked SAXException
        // is rethrown unchecked, so a failure here aborts creation of the decorator.
        try {
            contactsValidator = XmlValidators.createContactsValidator();
            calendareventsValidator = XmlValidators.createCalendarEventsValidator();
        } catch (SAXException e) {
            throw new TechnicalSynchronizationException(e);
        }
    }

    @Override
    public Element getContactElements(DateTime fromDate) throws DataIntegritySynchronizationException {
        Element contactsElement = super.getContactElements(fromDate);

		contactsValidator.validate(contactsElement);
        return contactsElement;
    }

	@Override
	public Element getCalendarEventElements(String username) throws DataIntegritySynchronizationException {
		Element eventsElement = super.getCalendarEventElements(username);

		calendareventsValidator.validate(eventsElement);

		return eventsElement;
	}

    @Override
    public void sendActivities(Element element) throws DataIntegritySynchronizationException {
        // Validation comes first so that a failure throws DataIntegritySynchronizationException
        // without the delegate ever being called.
        calendareventsValidator.validate(element);
        super.sendActivities(element);
    }

    @Override
    public void sendContacts(Element element) throws DataIntegritySynchronizationException {
        contactsValidator.validate(element);
        super.sendContacts(element);
    }

    @Override
    public Element getCalendarEventElement(String key, String username) throws DataIntegritySynchronizationException {
        Element xmlElement = super.getCalendarEventElement(key, username);

        calendareventsValidator.validate(xmlElement);
        return xmlElement;
    }
}
