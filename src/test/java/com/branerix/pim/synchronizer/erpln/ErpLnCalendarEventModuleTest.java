/*
 * Runs the calendar event module against activities.xml in a temporary folder, checking reads,
 * keyed gets, creates, updates and deletes as seen by organizer alice and attendee bob. The test
 * is itself the callback register handed to the module factory, so the listeners the module
 * registers land in the two lists and can be called directly. Every helper builds a new module for
 * the given user, so each read sees what earlier sessions wrote to the file. Writes show up only
 * once a session is closed.
 */
package com.branerix.pim.synchronizer.erpln;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.ICallbackRegister;
import com.branerix.pim.synchronizer.ICreationListener;
import com.branerix.pim.synchronizer.IDeletionListener;
import com.branerix.pim.synchronizer.IGetter;
import com.branerix.pim.synchronizer.IModule;
import com.branerix.pim.synchronizer.IReader;
import com.branerix.pim.synchronizer.ISession;
import com.branerix.pim.synchronizer.config.ModuleState;
import com.branerix.pim.synchronizer.config.User;
import com.branerix.pim.synchronizer.model.Attendee;
import com.branerix.pim.synchronizer.model.AttendeeStatus;
import com.branerix.pim.synchronizer.model.AttendeeType;
import com.branerix.pim.synchronizer.model.CalendarEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ErpLnCalendarEventModuleTest implements ICallbackRegister<CalendarEvent> {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File data;

    /**
     * The known users are alice and bob; carol, who only attends event-2, is not among them.
     */
    private final Map<String, User> users = new HashMap<String, User>();

    /**
     * Filled through registerDeletionListener when a module is created; one module gives one
     * entry.
     */
    private final List<IDeletionListener<CalendarEvent>> deletionListeners = new ArrayList<IDeletionListener<CalendarEvent>>();

    private final List<ICreationListener<CalendarEvent>> creationListeners = new ArrayList<ICreationListener<CalendarEvent>>();

    @Override
    public void registerDeletionListener(IDeletionListener<CalendarEvent> listener) {
        deletionListeners.add(listener);
    }

    @Override
    public void registerCreationListener(ICreationListener<CalendarEvent> listener) {
        creationListeners.add(listener);
    }

    @Before
    public void writeActivities() throws Exception {
        data = folder.getRoot();
        users.put("alice", new User());
        users.put("bob", new User());
        // event-1 is organized by alice with bob attending, and event-2 by bob with carol
        // attending; both start at 2026-12-21T09:00:00Z.
        ErpLnTestData.write(data, "activities.xml", "<ACTIVITIES>\n" + ErpLnTestData.activity("event-1", "Review", "alice", "bob")
                + ErpLnTestData.activity("event-2", "Call", "bob", "carol") + "</ACTIVITIES>\n");
    }

    /**
     * A new module on every call, acting for the given user through the supplier, with this test
     * as its callback register.
     */
    private IModule<CalendarEvent> module(String user) throws DataIntegritySynchronizationException {
        return new ErpLnCalendarEventModuleFactory().createModule(ErpLnTestData.properties(data), () -> user,
                ModuleState.READ_WRITE, users, this);
    }

    private CalendarEvent get(String user, String key) throws Exception {
        // Closed right after the single lookup; the returned event stays usable afterwards.
        IGetter<CalendarEvent> getter = module(user).getSource().getGetter();
        CalendarEvent event = getter.get(key);
        getter.close();
        return event;
    }

    /**
     * Returns the attendee the module marks as the acting user, or null if none is marked; the
     * file writes ATTENDEE_ISUSER false for everyone, so the marking comes from the module.
     */
    private static Attendee userAttendee(CalendarEvent event) {
        for (Attendee attendee : event.getAttendees()) {
            if (attendee.isUser()) {
                return attendee;
            }
        }
        return null;
    }

    @Test
    public void readsTheEventsOfAUser() throws Exception {
        // A null date reads every event bob takes part in: event-1 as attendee, then his own
        // event-2, then null.
        IReader<CalendarEvent> reader = module("bob").getSource().getReader(null);
        CalendarEvent first = reader.read();
        CalendarEvent second = reader.read();
        assertNull(reader.read());
        reader.close();
        assertEquals("event-1", first.getKey());
        assertFalse(first.isOrganizer());
        assertEquals("bob", userAttendee(first).getUsername());
        // Compared in milliseconds, so only the instant counts and not the zone it comes back in.
        assertEquals(new DateTime("2026-12-21T09:00:00Z").getMillis(), first.getStartDateTime().getMillis());
        assertEquals("event-2", second.getKey());
        assertTrue(second.isOrganizer());
    }

    @Test
    public void getsOneEventOfAUserByItsKey() throws Exception {
        CalendarEvent event = get("alice", "event-1");
        assertEquals("Review", event.getSummary());
        assertTrue(event.isOrganizer());
        // Index 1 is bob, the second attendee written by ErpLnTestData.activity, with type
        // REQUIRED.
        assertEquals(AttendeeType.REQUIRED, event.getAttendees().get(1).getAttendeeType());
        // event-2 exists, but alice neither organizes nor attends it, so her get finds nothing;
        // event-9 does not exist at all.
        assertNull(get("alice", "event-2"));
        assertNull(get("alice", "event-9"));
    }

    /**
     * An hour-long event whose only attendee is alice, an accepted organizer marked as user, with
     * her User taken from the map.
     */
    private CalendarEvent newEvent(String key, DateTime start) {
        CalendarEvent event = new CalendarEvent();
        event.setKey(key);
        event.setSummary("New " + key);
        event.setStartDateTime(start);
        event.setEndDateTime(start.plusHours(1));
        Attendee organizer = new Attendee();
        organizer.setUsername("alice");
        organizer.setUser(users.get("alice"));
        organizer.setIsUser(true);
        organizer.setAttendeeType(AttendeeType.MEETING_ORGANIZER);
        organizer.setAttendeeStatus(AttendeeStatus.ACCEPTED);
        event.getAttendees().add(organizer);
        return event;
    }

    @Test
    public void createsEventsWithOneStoreOnClose() throws Exception {
        ISession<CalendarEvent> session = module("alice").getTarget().createSession();
        CalendarEvent event = newEvent("event-3", new DateTime("2026-12-23T10:00:00Z"));
        session.create(event);
        CalendarEvent other = newEvent("event-4", new DateTime("2026-12-24T10:00:00Z"));
        session.create(other);
        // Nothing reaches the file before close; both creates are stored together when the session
        // closes.
        assertFalse(ErpLnTestData.read(data, "activities.xml").contains("event-3"));
        session.close();

        CalendarEvent stored = get("alice", "event-3");
        assertEquals("New event-3", stored.getSummary());
        assertTrue(stored.isOrganizer());
        assertTrue(stored.isSynchronized());
        assertEquals("New event-4", get("alice", "event-4").getSummary());
    }

    @Test
    public void keepsTheInstantOfAStartOutsideUTC() throws Exception {
        // 10:00 at +01:00 is 09:00 UTC, so the stored event must give the same millisecond value
        // whatever zone it is read in.
        DateTime start = DateTime.parse("2026-12-18T10:00:00+01:00");
        CalendarEvent event = newEvent("event-5", start);
        ISession<CalendarEvent> session = module("alice").getTarget().createSession();
        session.create(event);
        session.close();
        assertEquals(start.getMillis(), get("alice", "event-5").getStartDateTime().getMillis());
    }

    @Test
    public void updatesTheWholeEventAsOrganizer() throws Exception {
        // Two separate gets give the original and the edited copy as distinct objects, so changing
        // one leaves the other as it was read.
        CalendarEvent original = get("alice", "event-1");
        CalendarEvent updated = get("alice", "event-1");
        updated.setSummary("Moved review");
        ISession<CalendarEvent> session = module("alice").getTarget().createSession();
        session.update(updated, original);
        session.close();
        // Read back as bob to show that the change reached the shared data and not just alice's
        // view.
        assertEquals("Moved review", get("bob", "event-1").getSummary());
    }

    @Test
    public void changesOnlyTheOwnStatusAsAttendee() throws Exception {
        CalendarEvent original = get("bob", "event-1");
        CalendarEvent updated = get("bob", "event-1");
        // As a plain attendee, bob edits both the summary and his own status, but only the status
        // is stored.
        updated.setSummary("Taken over");
        userAttendee(updated).setAttendeeStatus(AttendeeStatus.TENTATIVE);
        ISession<CalendarEvent> session = module("bob").getTarget().createSession();
        session.update(updated, original);
        session.close();
        CalendarEvent stored = get("alice", "event-1");
        assertEquals("Review", stored.getSummary());
        assertEquals(AttendeeStatus.ACCEPTED, stored.getAttendees().get(0).getAttendeeStatus());
        assertEquals(AttendeeStatus.TENTATIVE, stored.getAttendees().get(1).getAttendeeStatus());
    }

    @Test
    public void deletesAnEventAsOrganizer() throws Exception {
        ISession<CalendarEvent> session = module("alice").getTarget().createSession();
        session.delete(get("alice", "event-1"));
        session.close();
        // Once the organizer deletes it, the event is gone for the attendee too.
        assertNull(get("bob", "event-1"));
    }

    @Test
    public void declinesAnEventAsAttendee() throws Exception {
        ISession<CalendarEvent> session = module("bob").getTarget().createSession();
        // Deleting as an attendee keeps the event and sets bob's status to DECLINED; alice's
        // status at index 0 is left untouched.
        session.delete(get("bob", "event-1"));
        session.close();
        CalendarEvent stored = get("alice", "event-1");
        assertEquals(AttendeeStatus.DECLINED, stored.getAttendees().get(1).getAttendeeStatus());
        assertEquals(AttendeeStatus.ACCEPTED, stored.getAttendees().get(0).getAttendeeStatus());
    }

    @Test
    public void acknowledgesDeletionAndCreationThroughTheRegisteredListeners() throws Exception {
        IModule<CalendarEvent> module = module("bob");
        // Creating one module registers exactly one listener of each kind through this register.
        assertEquals(1, deletionListeners.size());
        assertEquals(1, creationListeners.size());

        ISession<CalendarEvent> session = module.getTarget().createSession();
        CalendarEvent created = get("bob", "event-2");
        // Cleared first, so the check below shows that the creation listener is what marks it
        // synchronized again.
        created.setSynchronized(false);
        creationListeners.get(0).objectCreated(created, session);
        session.close();
        assertTrue(get("bob", "event-2").isSynchronized());
        // The flag is written to the file itself, not only kept in memory.
        assertTrue(ErpLnTestData.read(data, "activities.xml").contains("<IS_SYNCHRONIZED>true</IS_SYNCHRONIZED>"));

        // bob only attends event-1; acknowledging its deletion makes him organizer, so it is deleted, not declined
        session = module.getTarget().createSession();
        deletionListeners.get(0).objectDeleted(get("bob", "event-1"), session);
        session.close();
        assertNull(get("alice", "event-1"));
    }
}
