/*
 * Builds a schema validator for the contacts XML or for the calendar events XML, naming the schema
 * file by a constant and passing an empty map as the second argument.
 */
package com.branerix.pim.synchronizer.erpln;

import java.util.Collections;

import org.xml.sax.SAXException;

/**
 * Validators for the XML exchanged with ERP LN, against the schemas on the class path.
 */
public final class XmlValidators {

    private static final String CONTACTS_SCHEMA = "contacts.xsd";

    private static final String CALENDAR_EVENTS_SCHEMA = "calendarevents.xsd";

    private XmlValidators() {
    }

    /**
     * A new factory and validator are made on each call, so callers share none; any SAXException
     * from the factory is passed on.
     */
    public static XmlElementValidator createContactsValidator() throws SAXException {
        return new XmlElementValidationFactory().createXmlElementValidator(CONTACTS_SCHEMA,
                Collections.<String, String>emptyMap());
    }

    public static XmlElementValidator createCalendarEventsValidator() throws SAXException {
        return new XmlElementValidationFactory().createXmlElementValidator(CALENDAR_EVENTS_SCHEMA,
                Collections.<String, String>emptyMap());
    }
}
