/*
 * Registers push notifiers for the calendar modules of several users, sends activities XML to the
 * notification delegate and checks who receives each event. Each notifier records the user it
 * listens for, the event key and the username of every attendee marked as user. The records
 * therefore show whether each listener gets the event with its own attendee marked. Modules are
 * kept so that the @After method can unregister all of them.
 */
package com.branerix.pim.synchronizer.erpln.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branerix.pim.synchronizer.IModule;
import com.branerix.pim.synchronizer.IPushNotifier;
import com.branerix.pim.synchronizer.config.ModuleState;
import com.branerix.pim.synchronizer.config.User;
import com.branerix.pim.synchronizer.erpln.ErpLnCalendarEventModuleFactory;
import com.branerix.pim.synchronizer.erpln.ErpLnTestData;
import com.branerix.pim.synchronizer.model.CalendarEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class NotificationServiceDelegateTest {

    /** What the listeners were pushed: the user, then the username of the attendee marked as user. */
    private final List<String> pushed = new ArrayList<String>();

    private final List<IModule<CalendarEvent>> modules = new ArrayList<IModule<CalendarEvent>>();

    private void listen(String user) throws Exception {
        // The data folder is the working directory and no users are known; only the push path is
        // used here.
        IModule<CalendarEvent> module = new ErpLnCalendarEventModuleFactory().createModule(
                ErpLnTestData.properties(new File(".")), () -> user, ModuleState.READ_WRITE,
                Collections.<String, User>emptyMap(), null);
        module.getSource().registerPushNotifications(() -> new IPushNotifier<CalendarEvent>() {
            @Override
            public void synchronize(CalendarEvent event) {
                for (int i = 0; i < event.getAttendees().size(); i++) {
                    if (event.getAttendees().get(i).isUser()) {
                        pushed.add(user + " " + event.getKey() + " " + event.getAttendees().get(i).getUsername());
                    }
                }
            }

            @Override
            public void close() {
            }
        });
        modules.add(module);
    }

    @After
    public void unregister() {
        for (IModule<CalendarEvent> module : modules) {
            module.unregisterPushNotification();
        }
    }

    /**
     * Wraps the activities in an ACTIVITIES root and returns the delegate's answer.
     */
    private static boolean send(String activities) {
        return new NotificationServiceDelegate().sendCalendarEventNotification("<ACTIVITIES>" + activities + "</ACTIVITIES>");
    }

    @Test
    public void pushesAnEventToTheListenerOfEachAttendee() throws Exception {
        listen("bob");
        listen("carol");
        listen("dave");
        // Whitespace between tags is removed before sending. dave attends nothing and gets
        // nothing, while bob and carol each get event-1 with their own attendee marked.
        assertTrue(send(ErpLnTestData.activity("event-1", "Review", "bob", "carol").replaceAll(">\\s+<", "><")));
        assertEquals(List.of("bob event-1 bob", "carol event-1 carol"), pushed);
    }

    @Test
    public void answersFalseForBadInput() throws Exception {
        listen("bob");
        // One activity has only a subject and the other a field unknown to the schema; both are
        // refused and no listener is called.
        assertFalse(send("<ACTIVITY><FIELD NAME=\"SUBJECT\">Nobody</FIELD></ACTIVITY>"));
        assertFalse(send("<ACTIVITY><FIELD NAME=\"COLOUR\">red</FIELD></ACTIVITY>"));
        assertTrue(pushed.isEmpty());
    }

    @Test
    public void deliversNothingOnceUnregistered() throws Exception {
        listen("bob");
        // Run here as well as after the test, so the send happens with no listener registered; the
        // delegate still answers true.
        unregister();
        assertTrue(send(ErpLnTestData.activity("event-1", "Review", "bob", "carol").replaceAll(">\\s+<", "><")));
        assertTrue(pushed.isEmpty());
    }

    @Test
    public void keepsTheListenersOfOtherUsersWhenOneIsUnregistered() throws Exception {
        listen("bob");
        listen("carol");
        // Unregisters only bob's module, so carol's listener stays.
        modules.get(0).unregisterPushNotification();
        assertTrue(send(ErpLnTestData.activity("event-1", "Review", "bob", "carol").replaceAll(">\\s+<", "><")));
        assertEquals(List.of("carol event-1 carol"), pushed);
    }
}
