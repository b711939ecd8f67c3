/*
 * Builds calendar-event modules and, when a callback register is supplied, attaches two
 * acknowledgement listeners to it. The deletion listener first marks every user attendee of the
 * deleted event as meeting organizer and then hands the event to the base factory's deletion
 * listener. The creation listener is a CreationAcknowledgementUpdateIsSynchronizedListener. Both
 * listeners are created once with the factory, so every module it builds registers the same two
 * instances.
 */
package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.CreationAcknowledgementUpdateIsSynchronizedListener;
import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.ICallbackRegister;
import com.branerix.pim.synchronizer.ICreationListener;
import com.branerix.pim.synchronizer.IDeletionListener;
import com.branerix.pim.synchronizer.ISession;
import com.branerix.pim.synchronizer.config.ModuleState;
import com.branerix.pim.synchronizer.config.User;
import com.branerix.pim.synchronizer.config.UserDetails;
import com.branerix.pim.synchronizer.model.Attendee;
import com.branerix.pim.synchronizer.model.AttendeeType;
import com.branerix.pim.synchronizer.model.CalendarEvent;

import java.util.Map;
import java.util.Properties;

public class ErpLnCalendarEventModuleFactory extends ErpLnModuleFactory<CalendarEvent> {

    /**
     * Wraps the base deletion listener, so the attendee change below is always made before the
     * base acknowledgement runs.
     */
    private final IDeletionListener<CalendarEvent> calendarDeletionAcknowledgement = new IDeletionListener<CalendarEvent>() {
        // getDeletionListener is called once, when the factory's fields are initialised, and not
        // on each deletion.
        private final IDeletionListener<CalendarEvent> deletionListener = getDeletionListener();

        @Override
        public void objectDeleted(CalendarEvent object, ISession<CalendarEvent> session) throws Exception {
            // once a user has deleted the calendar, reset the organizer so that the calendar is truly removed from the organizer.
            for (final Attendee attendee: object.getAttendees()) {
                if (attendee.isUser()) {
                    // Only attendees flagged as the user are changed; every other attendee keeps
                    // its type.
                    attendee.setAttendeeType(AttendeeType.MEETING_ORGANIZER);
                }
            }
            deletionListener.objectDeleted(object, session);
        }
    };

    /**
     * The raw cast adapts the untyped listener to ICreationListener<CalendarEvent>.
     */
    private final ICreationListener<CalendarEvent> calendarUpdateAcknowledgement = (ICreationListener)new CreationAcknowledgementUpdateIsSynchronizedListener(); // we also need to acknowledge the update of a calendar event.

    @Override
    public ErpLnCalendarEventModule createModule(Properties properties,
            UserDetails userDetails, ModuleState state, Map<String, User> usernameToUsersMapping,
            ICallbackRegister<CalendarEvent> callbackRegister) throws DataIntegritySynchronizationException {

        final ErpLnCalendarEventModule module = new ErpLnCalendarEventModule(getServiceProvider(properties), state, userDetails.getUsername(), usernameToUsersMapping);

        // With a null register the module is still returned, but no acknowledgement listeners are
        // attached.
        if (callbackRegister != null) {
            callbackRegister.registerDeletionListener(calendarDeletionAcknowledgement);
            callbackRegister.registerCreationListener(calendarUpdateAcknowledgement);
        }

        return module;
    }

}
