/*
 * Saves calendar-event changes to ERP LN for one user, handling the user differently when they
 * organise an event and when they only attend it. An organiser's delete removes the event, and an
 * organiser's update is sent as it is. For an attendee, a delete becomes a decline, and an update
 * changes only the user's attendee entry on the original event, which is then saved. The base
 * session sends elements through sendElements and removes them through deleteElement.
 */
package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.model.Attendee;
import com.branerix.pim.synchronizer.model.AttendeeStatus;
import com.branerix.pim.synchronizer.model.CalendarEvent;

import java.io.IOException;
import java.util.Collection;

import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.w3c.dom.Element;

public class ErpLnCalendarEventSession extends ErpLnSession<CalendarEvent> {

    private static final Logger LOGGER = Logger.getLogger(ErpLnCalendarEventSession.class);

    /**
     * Root element name handed to the base session, which presumably wraps outgoing activities in
     * it.
     */
    private static final String ROOT_NODE = "ACTIVITIES";

    private final String userName;

    ErpLnCalendarEventSession(IErpLnService erpLnService, boolean readOnly, CalendarConverter calendarConverter, String userName) {
        super(erpLnService, calendarConverter, ROOT_NODE, readOnly);
        this.userName = userName;
    }

    @Override
    protected void deleteElement(Element element) throws DataIntegritySynchronizationException {
        // The username is sent with the element, so the service deletes the event on behalf of
        // this user.
        getErpLnService().deleteCalendarEvent(element, userName);
    }

    @Override
    public void delete(CalendarEvent calendarEvent) throws DataIntegritySynchronizationException {
        //Update the user attendee if the event was not organized by the user (unless it is already deleted): Decline the event
        if (calendarEvent.isDeleted() || calendarEvent.isOrganizer()) {
            // An event that is already deleted, or one the user organises, is removed outright
            // using its source element.
            deleteElement((Element) calendarEvent.getSourceObject());
        } else {
            // Otherwise the user's own attendee is set to DECLINED and the event is sent as an
            // update with itself as the original. An event with no user attendee is left
            // unchanged.
            Attendee updatedAttendee = getUserAttendee(calendarEvent.getAttendees());
            if (updatedAttendee != null) {
                updatedAttendee.setAttendeeStatus(AttendeeStatus.DECLINED);
                try {
                    // This calls the base update directly, which skips this class's attendee-only
                    // handling.
                    super.update(calendarEvent, calendarEvent);
                } catch (IOException ioe) {
                    throw new DataIntegritySynchronizationException("Exception occured attempting to update attendee status to declined.", ioe);
                }
            }
        }

    }

    @Override
    protected void sendElements(Element element) throws DataIntegritySynchronizationException {
        // Outgoing elements go through sendActivities, whatever operation produced them.
        getErpLnService().sendActivities(element);
    }

    @Override
    public DateTime update(CalendarEvent updated, CalendarEvent original) throws IOException {

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("User is organizer in event: " + updated.isOrganizer());
        }

        // If user is organizer just do regular update
        CalendarEvent eventToSave = updated.isOrganizer() ? updated : createOrUpdateAttendee(updated, original);

        // For a non-organiser this saves the original event, so of the changes in updated only the
        // user's attendee status is carried over.
        return super.update(eventToSave, original);
    }

    /**
     * Creates or updates Attendee in original CalendarEvent.
     *
     * WARNING: The source (original) CalendarEvent is actually modified.
     * Because of this a reference to the original CalendarEvent is returned for the next step in the chain.
     */
    private CalendarEvent createOrUpdateAttendee(CalendarEvent updated, CalendarEvent original) {

        Attendee updatedAttendee = getUserAttendee(updated.getAttendees());
        Attendee originalAttendee = getUserAttendee(original.getAttendees());

        if (originalAttendee != null) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Attendee not new, updating status");
            }

            // The status is copied onto the existing attendee; the original attendee's other
            // fields are kept.
            originalAttendee.setAttendeeStatus(updatedAttendee.getAttendeeStatus());
        } else {
            // The original event has no user attendee, so a copy of the updated one is added to
            // its attendee list.
            createAttendee(original, updatedAttendee);
        }

        return original;
    }

    private void createAttendee(CalendarEvent originalEvent, Attendee updatedAttendee) {
        Attendee originalAttendee = new Attendee();
        originalAttendee.setAttendeeStatus(updatedAttendee.getAttendeeStatus());
        originalAttendee.setAttendeeType(updatedAttendee.getAttendeeType());
        originalAttendee.setEmailAddress(updatedAttendee.getEmailAddress());
        originalAttendee.setIsUser(updatedAttendee.isUser());
        originalAttendee.setName(updatedAttendee.getName());
        originalAttendee.setUser(updatedAttendee.getUser());
        originalAttendee.setUsername(updatedAttendee.getUsername());
        originalEvent.getAttendees().add(originalAttendee);
    }

    /**
     * Returns the first attendee flagged as the user, or null when the collection holds none.
     */
    private Attendee getUserAttendee(Collection<Attendee> attendees) {
        Attendee attendee = null;
        for (Attendee nextAttendee : attendees) {
            if (nextAttendee.isUser()) {
                attendee = nextAttendee;
                break;
            }
        }
        return attendee;
    }

}
