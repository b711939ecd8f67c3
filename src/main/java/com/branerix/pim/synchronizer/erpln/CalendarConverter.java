package com.branerix.pim.synchronizer.erpln;

import com.branerix.erpln.util.XmlUtil;
import com.branerix.pim.synchronizer.config.User;
import com.branerix.pim.synchronizer.model.Attendee;
import com.branerix.pim.synchronizer.model.AttendeeStatus;
import com.branerix.pim.synchronizer.model.AttendeeType;
import com.branerix.pim.synchronizer.model.CalendarEvent;
import com.branerix.pim.synchronizer.model.ShowEventAsType;
import com.branerix.pim.synchronizer.utils.MapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.BooleanUtils;
import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The converter that handles the conversion between CalendarEvent and ERPLN XML.
 * 
 */
public class CalendarConverter extends ObjectConverter<CalendarEvent> {
    /** The single class Logger. */
    private static final Logger LOGGER = Logger.getLogger(CalendarConverter.class);

    /**
     * An enum that holds the parent level fields
     */
    private enum ParentField {

        /** Calendar field. */
        FIELD("FIELD"),

        /** Attendees Tag. */
        ATTENDEES("ATTENDEES"),

        /** All Day flag for event. */
        ALL_DAY("ALL_DAY"),

        /** Reminder tag. */
        REMINDER("REMINDER"),

        /** Flag indicating that this element does not exist in the ERP. */
        IS_DELETED("IS_DELETED"),

        /** Flag indicating that this element was synced in from ERP. */
        IS_SYNCHRONIZED("IS_SYNCHRONIZED"),

        /** Time zone tag. */
        TIMEZONE("TIMEZONE"),

        /** Reminder prior time tag. */
        REMINDER_TIME_PRIOR("REMINDER_TIME_PRIOR"),

        /** Show time as tag. */
        SHOW_TIME_AS("SHOW_TIME_AS");

        /**
         * @return the name of the field in ERP
         */
        public String getFieldName() {
            return fieldName;
        }

        /** The name of the field in ERP. */
        private final String fieldName;

        /**
         * Constructor that sets the ERP field name.
         * 
         * @param fieldName
         *            the name of the field in ERP
         */
        ParentField(String fieldName) {
            this.fieldName = fieldName;
        }
    }

    /**
     * An enum that holds the names of the calendar fields.
     */
    private enum ActivityField {

        /** Activity Code. */
        ACTIVITY_CODE("ACTIVITY_CODE"),

        /** GUID of a calendar event. */
        ID("ID"),

        /** Synch ID used for synchronization. */
        SYNCHRONIZATION_ID("SYNCHRONIZATION_ID"),

        /** Creation Date tag. */
        DATE_CREATION("DATE_CREATION"),

        /** Start Time tag. */
        START_TIME("START_TIME"),

        /** End Time tag. */
        END_TIME("END_TIME"),

        /** Location tag. */
        LOCATION("LOCATION"),

        /** Subject tag. */
        SUBJECT("SUBJECT"),

        /** Description tag. */
        DESCRIPTION("DESCRIPTION"),

        /** Last modified. */
        LAST_MODIFIED("LAST_MODIFIED");

        
        /**
         * @return the name of the field in ERP-LN
         */
        public String getFieldName() {
            return fieldName;
        }

        /** The name of the field in ERP-LN. */
        private final String fieldName;

        /**
         * Constructor that sets the ERP-LN field name.
         * 
         * @param fieldName
         *            the name of the field in ERP-LN
         */
        ActivityField(String fieldName) {
            this.fieldName = fieldName;
        }
    }

    /** The mapping of userIds for Users as stored in a CalendarEvent and a User object. */
    private final Map<User, String> userToUsernamesMapping;

    /** The mapping of Users and userIds as stored in a CalendarEvent. */
    private final Map<String, User> usernameToUserMap;

    /**
     * Construct the Calendar value converter with the given user mappings.
     * 
     * @param usernameToUserMap
     *            The mapping of userIds for Users as stored in a CalendarEvent to a User object.
     */
    public CalendarConverter(Map<String, User> usernameToUserMap) {
        this.usernameToUserMap = usernameToUserMap;
        // Both directions are kept: the reverse map serves writing USERNAME, the original serves
        // resolving it when reading.
        userToUsernamesMapping = MapUtils.reverseMap(usernameToUserMap);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Element convertGenericToElementForUpdate(Node rootNode, CalendarEvent updated, CalendarEvent original) {

        // The insert query for updating is the same, we are doing a complete replace.
        Element eventElement = convertGenericToElementForNew(rootNode, updated);
        // The original event is ignored, because an update rewrites the whole activity.
        return eventElement;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Element convertToElement(final Node rootNode, final CalendarEvent event, Element sourceEvent) {

        Element eventElement = XmlUtil.createChildElement(rootNode, "ACTIVITY");

        addFieldElement(eventElement, ActivityField.SYNCHRONIZATION_ID.getFieldName(), event.getKey());
        addFieldElement(eventElement, ActivityField.DATE_CREATION.getFieldName(), event.getCreationTime());
        addFieldElement(eventElement, ActivityField.START_TIME.getFieldName(), event.getStartDateTime());
        addFieldElement(eventElement, ActivityField.END_TIME.getFieldName(), event.getEndDateTime());
        addFieldElement(eventElement, ActivityField.LOCATION.getFieldName(), event.getLocation());
        addFieldElement(eventElement, ActivityField.SUBJECT.getFieldName(), event.getSummary());
        addFieldElement(eventElement, ActivityField.DESCRIPTION.getFieldName(), event.getDescription());
        addFieldElement(eventElement, ActivityField.LAST_MODIFIED.getFieldName(), event.getLastModified());

        addSimpleElement(eventElement, ParentField.ALL_DAY.getFieldName(), Boolean.toString(event.isAllDayEvent()));
        addSimpleElement(eventElement, ParentField.REMINDER.getFieldName(), Boolean.toString(event.isReminder()));
        addSimpleElement(eventElement, ParentField.IS_DELETED.getFieldName(), Boolean.toString(event.isDeleted()));
        // Every written event is flagged as synchronized, whatever the event's own flag says.
        addSimpleElement(eventElement, ParentField.IS_SYNCHRONIZED.getFieldName(), Boolean.TRUE.toString());
        addSimpleElement(eventElement, ParentField.TIMEZONE.getFieldName(), event.getTimeZone());
        // Only the first reminder is written. getReminders() must not be null here because size()
        // is called on it. An empty list or a null first entry writes null.
        addSimpleElement(eventElement, ParentField.REMINDER_TIME_PRIOR.getFieldName(), event.getReminders().size() > 0 && event.getReminders().get(0) != null ? event.getReminders().get(0).toString() : null);
        // The enum name is written so that ShowEventAsType.valueOf in convert can read it back.
        addSimpleElement(eventElement, ParentField.SHOW_TIME_AS.getFieldName(), event.getShowEventAs() != null ? event.getShowEventAs().name() : null);

        // Attendees go last, after all field and flag elements.
        addAttendeeElements(event, eventElement);

        return eventElement;
    }

    /**
     * Add the attendees XML to the calendar event XML.
     * 
     * @param event
     *            The calendar event which contains the attendees.
     * @param eventElement
     *            The XML for the calendar event.
     */
    private void addAttendeeElements(CalendarEvent event, Element eventElement) {
        List<Attendee> attendees = event.getAttendees();

        // No ATTENDEES element is written for a null or empty list.
        if (attendees != null && !attendees.isEmpty()) {
            Element attendeesElement = XmlUtil.createChildElement(eventElement, "ATTENDEES");
        
            for (Attendee attendee : attendees) {
                addAttendeeElement(attendeesElement, attendee);
            }
        }
    }

    /**
     * Add an attendee to the attendee list XML for the calendar event.
     * 
     * @param attendeesElement
     *            The XML for the attendee container.
     * @param attendee
     *            The attendee being converted to XML and added.
     */
    private void addAttendeeElement(Element attendeesElement, Attendee attendee) {
        Element attendeeElement = XmlUtil.createChildElement(attendeesElement, "ATTENDEE");
        XmlUtil.createChildElementWithText(attendeeElement, "NAME", attendee.getName());
        XmlUtil.createChildElementWithText(attendeeElement, "EMAIL", attendee.getEmailAddress());

        AttendeeStatus attendeeStatus = attendee.getAttendeeStatus();
        // Status is written with name() and read back with valueOf, while type uses getFieldName
        // and fromString. Each pair must stay matched, and both status and type must be non-null
        // here.
        String attendeeStatusName = attendeeStatus.name();
        XmlUtil.createChildElementWithText(attendeeElement, "ATTENDEE_STATUS", attendeeStatusName);
        AttendeeType attendeeType = attendee.getAttendeeType();
        String attendeeTypeName = attendeeType.getFieldName();
        XmlUtil.createChildElementWithText(attendeeElement, "ATTENDANCE_TYPE", attendeeTypeName);

        XmlUtil.createChildElementWithText(attendeeElement, "ATTENDEE_ISUSER", String.valueOf(attendee.isUser()));

        // USERNAME is looked up in the reverse map, so a user missing from the configured mapping
        // writes a null username.
        User user = attendee.getUser();
        String username = null;
        if (user != null) {
            username = userToUsernamesMapping.get(user);
        }
        XmlUtil.createChildElementWithText(attendeeElement, "USERNAME", username);
    }

    /**
     * The populate method takes the XML element and sets the values on the {@link CalendarEvent} object.
     * {@inheritDoc}
     */
    @Override
    public CalendarEvent convert(Element element) {

        // Children are cast to Element, so the ACTIVITY element must hold only element children,
        // with no whitespace text nodes between them.
        Element childElement = (Element) element.getFirstChild();

        CalendarEvent event = new CalendarEvent();
        event.setSourceObject(element);
        while (childElement != null) {

            // valueOf matches the enum constant name, not fieldName, so each constant's name and
            // fieldName must stay identical. An unknown tag throws IllegalArgumentException out of
            // convert.
            ParentField field = ParentField.valueOf(childElement.getNodeName());
            String value = childElement.getTextContent();
            switch (field) {
                case FIELD:
                    handleCalendarField(childElement, event);
                    break;
                case ATTENDEES:
                    handleAttendees(childElement, event);
                    break;
                case ALL_DAY:
                    event.setAllDayEvent(BooleanUtils.toBoolean(value));
                    break;
                case REMINDER:
                    event.setReminder(BooleanUtils.toBoolean(value));
                    break;
                case IS_DELETED:
                    event.setDeleted(BooleanUtils.toBoolean(value));
                    break;
                case IS_SYNCHRONIZED:
                    event.setSynchronized(BooleanUtils.toBoolean(value));
                    break;
                case REMINDER_TIME_PRIOR:
                    try {
                        // The list is created before parsing, so a non-numeric value still leaves
                        // an empty reminder list behind.
                        if (event.getReminders() == null) {
                            event.setReminders(new ArrayList<Integer>());
                        }
                        // An empty or non-numeric text throws NumberFormatException and that
                        // reminder is skipped. The text "15" is stored as 15.
                        Integer remindValue = Integer.valueOf(value);
                        event.getReminders().add(remindValue);
                    } catch (NumberFormatException nfe) {
                        // a non-numeric reminder time is ignored
                    }
                    break;
                case SHOW_TIME_AS:
                    // An unknown SHOW_TIME_AS value is not caught and propagates out of convert.
                    event.setShowEventAs(ShowEventAsType.valueOf(value));
                    break;
                case TIMEZONE:
                    event.setTimeZone(value);
                    break;
                    
            }
            childElement = (Element) childElement.getNextSibling();
        }

        // if the event is deleted and we aren't the organizer then our users are marked as having declined.
        if (!event.isOrganizer() && event.isDeleted()) {
            setStatusOnThisUser(event, AttendeeStatus.DECLINED);
        }
        return event;
    }

    /**
     * Set the status on this user if it changes.
     * 
     * @param event
     *            The calendar event.
     * @param newStatus
     *            The new status to set on all users that are the users in our system.
     */
    private void setStatusOnThisUser(CalendarEvent event, AttendeeStatus newStatus) {
        for (Attendee attendee : event.getAttendees()) {

            // Only attendees marked as users of this system change status. External attendees are
            // left as they were.
            if (attendee.isUser()) {

                attendee.setAttendeeStatus(newStatus);
            }
        }
    }

    /**
     * Handle a ERP-LN calendar field of type {@link ActivityField}.
     * 
     * @param fieldElement
     *            The field Element of 'FIELD' name.
     * @param event
     *            The calendar event being populated with the value found in the fieldElement
     * 
     */
    private void handleCalendarField(Element fieldElement, CalendarEvent event) {

        String fieldName = fieldElement.getAttribute("NAME");
        // As with ParentField, this matches the constant name. ACTIVITY_CODE is accepted here but
        // has no case below, so its value is read and dropped.
        ActivityField field = ActivityField.valueOf(fieldName);
        String value = fieldElement.getTextContent();

        DateTime timeStamp;
        switch (field) {
            case ID:
                event.setId(value);
                break;
            case SYNCHRONIZATION_ID:
            	event.setKey(value);
            	break;
            case DATE_CREATION:
                timeStamp = getDateTime(value);
                event.setCreationTime(timeStamp);
                break;
            case START_TIME:
                timeStamp = getDateTime(value);
                event.setStartDateTime(timeStamp);
                break;
            case END_TIME:
                timeStamp = getDateTime(value);
                event.setEndDateTime(timeStamp);
                break;
            case LOCATION:
                event.setLocation(value);
                break;
            case SUBJECT:
                event.setSummary(value);
                break;
            case DESCRIPTION:
                event.setDescription(value);
                break;
            case LAST_MODIFIED:
                DateTime lastModified = getDateTime(value);
                event.setLastModified(lastModified);
                break;
            
        }
    }

    /**
     * Handle attendees for this Calendar Event.
     * 
     * @param attendeesElement
     *            The ATTENDEES xml element.
     * @param event
     *            The calendar event to which we will add the attendees.
     */
    private void handleAttendees(Element attendeesElement, CalendarEvent event) {
        // Like convert, this casts every child to Element, so ATTENDEES must contain only ATTENDEE
        // elements.
        Element attendeeNode = (Element) attendeesElement.getFirstChild();

        while (attendeeNode != null) {

            // Access the children of the list of fields
            String name = getTextForNode(XmlUtil.getFirstChildElementNamed(attendeeNode, "NAME", false));

            Element emailElement = XmlUtil.getFirstChildElementNamed(attendeeNode, "EMAIL", false);
            String email = getTextForNode(emailElement);

            Element usernameElement = XmlUtil.getFirstChildElementNamed(attendeeNode, "USERNAME", false);
            String username = getTextForNode(usernameElement);


            
                Element attendeeStatusNode = XmlUtil.getFirstChildElementNamed(attendeeNode, "ATTENDEE_STATUS", false);
                String attendeeStatusStr = getTextForNode(attendeeStatusNode);
                Element attendeeTypeNode = XmlUtil.getFirstChildElementNamed(attendeeNode, "ATTENDANCE_TYPE", false);
                String attendeeTypeStr = getTextForNode(attendeeTypeNode);

                Attendee attendee = new Attendee();
                attendee.setEmailAddress(email);
                attendee.setName(name);
                attendee.setUsername(username);
                
                Element isUserNode = XmlUtil.getFirstChildElementNamed(attendeeNode, "ATTENDEE_ISUSER", false);
                final String isUserString  = getTextForNode(isUserNode);
                // A missing flag means not a user. Any text other than "true" (case-insensitive)
                // also counts as false.
                attendee.setIsUser(isUserString != null && Boolean.parseBoolean(isUserString));
                if (username != null) {
                    // A username absent from the mapping leaves the attendee without a User.
                    attendee.setUser(usernameToUserMap.get(username));
                    
                }

                // An unrecognised status is logged and skipped, and the attendee is still added
                // with its default status.
                try {
                    if (attendeeStatusStr != null) {
                        AttendeeStatus attendeeStatus = AttendeeStatus.valueOf(attendeeStatusStr);
                        attendee.setAttendeeStatus(attendeeStatus);
                    }
                } catch (IllegalArgumentException iae) {
                    LOGGER.error("IllegalArgumentException thrown attempting to create an AttendeeStatus from string '" + attendeeStatusStr + "'.", iae);
                }

                // An unrecognised type is also only logged, so bad attendee data never aborts the
                // whole event.
                try {
                    if (attendeeTypeStr != null) {
                        AttendeeType attendeeType = AttendeeType.fromString(attendeeTypeStr);
                        attendee.setAttendeeType(attendeeType);
                    }
                } catch (IllegalArgumentException iae) {
                    LOGGER.error("IllegalArgumentException thrown attempting to create an AttendeeType from string '" + attendeeTypeStr + "'.", iae);
                }

                // The list is created lazily on the first attendee, so an event without an
                // ATTENDEES element keeps whatever list it had.
                if (event.getAttendees() == null) {
                    event.setAttendees(new ArrayList<Attendee>());

                }
                event.getAttendees().add(attendee);
                attendeeNode = (Element) attendeeNode.getNextSibling();
           
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Node createRootNode() {
        // ACTIVITY elements built by convertToElement are appended under this ACTIVITIES root.
        return XmlUtil.convertStringToNode("<ACTIVITIES/>");
    }

    /**
     * Sets values that we need to set when an object has been created and not merely updated.
     * {@inheritDoc}
     */
    @Override
    protected void setValuesCreatingNewObject(CalendarEvent object) {
        // a newly created object is marked as synchronized
        object.setSynchronized(true);
    }
}
