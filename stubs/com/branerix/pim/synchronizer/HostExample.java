/*
 * Stands in for the synchronizer loading the ERP LN module, which is not part of this module: it does the host's
 * part and no more, one command a job. Usage: <config> <command> [args]; see the README.
 */
package com.branerix.pim.synchronizer;

import com.branerix.pim.synchronizer.config.ModuleState;
import com.branerix.pim.synchronizer.config.User;
import com.branerix.pim.synchronizer.erpln.ErpLnCalendarEventModuleFactory;
import com.branerix.pim.synchronizer.erpln.ErpLnContactModuleFactory;
import com.branerix.pim.synchronizer.erpln.config.XsltService;
import com.branerix.pim.synchronizer.erpln.notification.NotificationServiceDelegate;
import com.branerix.pim.synchronizer.model.Attendee;
import com.branerix.pim.synchronizer.model.AttendeeStatus;
import com.branerix.pim.synchronizer.model.AttendeeType;
import com.branerix.pim.synchronizer.model.CalendarEvent;
import com.branerix.pim.synchronizer.model.Contact;
import com.branerix.pim.synchronizer.utils.AbstractObjectPrinter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.ws.Endpoint;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.joda.time.DateTime;

public final class HostExample {

    private static final List<String> COMMANDS = Arrays.asList("contacts", "delete-contact", "events", "event",
            "add-event", "update-event", "respond", "delete-event", "ack-created", "ack-deleted", "listen");

    /** Keeps what a module factory registers, as the synchronizer does. */
    private static final class Callbacks<T> implements ICallbackRegister<T> {

        private final List<IDeletionListener<T>> deletionListeners = new ArrayList<IDeletionListener<T>>();
        private final List<ICreationListener<T>> creationListeners = new ArrayList<ICreationListener<T>>();

        @Override
        public void registerDeletionListener(IDeletionListener<T> listener) {
            deletionListeners.add(listener);
        }

        @Override
        public void registerCreationListener(ICreationListener<T> listener) {
            creationListeners.add(listener);
        }
    }

    private final Callbacks<Contact> contactCallbacks = new Callbacks<Contact>();
    private final Callbacks<CalendarEvent> calendarCallbacks = new Callbacks<CalendarEvent>();
    private final Map<String, User> users = new HashMap<String, User>();
    private final Properties properties = new Properties();

    private HostExample(String config, List<String> usernames) throws Exception {
        if (config.endsWith(".xml")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            XsltService.transformErplnConfigXML(new FileInputStream(config), XsltService.defaultErplnXslConfigurationStream(), out);
            properties.loadFromXML(new ByteArrayInputStream(out.toByteArray()));
        } else {
            try (Reader reader = new FileReader(config)) {
                properties.load(reader);
            }
        }
        List<String> all = new ArrayList<String>(Arrays.asList(properties.getProperty("USERS", "").split(",")));
        all.addAll(usernames);
        for (String username : all) {
            if (!username.isEmpty()) {
                users.put(username, new User());
            }
        }
    }

    private IModule<Contact> contacts() throws DataIntegritySynchronizationException {
        return new ErpLnContactModuleFactory().createModule(properties, () -> null, ModuleState.READ_WRITE, users,
                contactCallbacks);
    }

    private IModule<CalendarEvent> calendar(String user) throws DataIntegritySynchronizationException {
        return new ErpLnCalendarEventModuleFactory().createModule(properties, () -> user, ModuleState.READ_WRITE, users,
                calendarCallbacks);
    }

    public static void main(String[] args) throws Exception {
        Logger.getRootLogger().setLevel(Level.INFO);
        Logger.getRootLogger().addAppender(new ConsoleAppender(new PatternLayout("%-5p %c{1} - %m%n")));
        try {
            String command = args[1];
            if (!COMMANDS.contains(command)) {
                throw new IllegalArgumentException("Unknown command " + command);
            }
            List<String> usernames = new ArrayList<String>();
            if (command.equals("add-event")) {
                usernames.addAll(Arrays.asList(args).subList(7, args.length));
            }
            if (command.equals("listen")) {
                usernames.addAll(Arrays.asList(args).subList(3, args.length));
            } else if (!command.contains("contact")) {
                usernames.add(args[2]);
            }
            run(new HostExample(args[0], usernames), args);
        } catch (IndexOutOfBoundsException e) {
            fail("Usage: <config> <command> [args]; see the README for the commands");
        } catch (DataIntegritySynchronizationException | IOException | IllegalArgumentException e) {
            fail(e.getMessage());
        }
    }

    private static void fail(String message) {
        System.err.println(String.valueOf(message).replace('\n', ' '));
        System.exit(1);
    }

    private static void run(HostExample host, String[] args) throws Exception {
        String command = args[1];
        if (command.equals("contacts") || command.equals("delete-contact")) {
            IModule<Contact> module = host.contacts();
            IReader<Contact> reader = module.getSource().getReader(
                    command.equals("contacts") && args.length > 2 ? DateTime.parse(args[2]) : null);
            Contact found = null;
            for (Contact contact = reader.read(); contact != null; contact = reader.read()) {
                if (command.equals("contacts")) {
                    System.out.println(AbstractObjectPrinter.toString(contact));
                } else if (contact.getKey().equals(args[2])) {
                    found = contact;
                }
            }
            reader.close();
            if (command.equals("delete-contact")) {
                if (found == null) {
                    throw new IllegalArgumentException("No contact with key " + args[2]);
                }
                ISession<Contact> session = module.getTarget().createSession();
                session.delete(found);
                session.close();
                System.out.println("Deleted contact " + args[2]);
            }
            return;
        }
        String user = args[2];
        if (command.equals("listen")) {
            listen(host, Integer.parseInt(args[2]), Arrays.asList(args).subList(3, args.length));
            return;
        }
        IModule<CalendarEvent> module = host.calendar(user);
        if (command.equals("events")) {
            IReader<CalendarEvent> reader = module.getSource().getReader(null);
            for (CalendarEvent event = reader.read(); event != null; event = reader.read()) {
                System.out.println(AbstractObjectPrinter.toString(event));
            }
            reader.close();
            return;
        }
        if (command.equals("add-event")) {
            CalendarEvent event = new CalendarEvent();
            event.setKey(args[3]);
            event.setStartDateTime(DateTime.parse(args[4]));
            event.setEndDateTime(DateTime.parse(args[5]));
            event.setSummary(args[6]);
            event.getAttendees().add(attendee(host, user, AttendeeType.MEETING_ORGANIZER, AttendeeStatus.ACCEPTED));
            for (String username : Arrays.asList(args).subList(7, args.length)) {
                event.getAttendees().add(attendee(host, username, AttendeeType.REQUIRED, AttendeeStatus.NONE));
            }
            ISession<CalendarEvent> session = module.getTarget().createSession();
            session.create(event);
            session.close();
            System.out.println("Created event " + args[3]);
            return;
        }
        IGetter<CalendarEvent> getter = module.getSource().getGetter();
        CalendarEvent event = getter.get(args[3]);
        CalendarEvent updated = getter.get(args[3]);
        getter.close();
        if (event == null) {
            System.out.println("No event with key " + args[3] + " for " + user);
            return;
        }
        if (command.equals("event")) {
            System.out.println(AbstractObjectPrinter.toString(event));
            return;
        }
        ISession<CalendarEvent> session = module.getTarget().createSession();
        if (command.equals("update-event")) {
            updated.setSummary(args[4]);
            session.update(updated, event);
        } else if (command.equals("respond")) {
            for (Attendee attendee : updated.getAttendees()) {
                if (attendee.isUser()) {
                    attendee.setAttendeeStatus(AttendeeStatus.valueOf(args[4]));
                }
            }
            session.update(updated, event);
        } else if (command.equals("delete-event")) {
            session.delete(event);
        } else if (command.equals("ack-created")) {
            for (ICreationListener<CalendarEvent> listener : host.calendarCallbacks.creationListeners) {
                listener.objectCreated(event, session);
            }
        } else {
            for (IDeletionListener<CalendarEvent> listener : host.calendarCallbacks.deletionListeners) {
                listener.objectDeleted(event, session);
            }
        }
        session.close();
        System.out.println("Done: " + command + " " + args[3]);
    }

    private static Attendee attendee(HostExample host, String username, AttendeeType type, AttendeeStatus status) {
        Attendee attendee = new Attendee();
        attendee.setName(username);
        attendee.setUsername(username);
        attendee.setUser(host.users.get(username));
        attendee.setIsUser(type == AttendeeType.MEETING_ORGANIZER);
        attendee.setAttendeeType(type);
        attendee.setAttendeeStatus(status);
        return attendee;
    }

    /** Publishes the notification web service and prints what it pushes, until standard input ends. */
    private static void listen(HostExample host, int port, List<String> usernames) throws Exception {
        List<IModule<CalendarEvent>> modules = new ArrayList<IModule<CalendarEvent>>();
        for (String username : usernames) {
            IModule<CalendarEvent> module = host.calendar(username);
            module.getSource().registerPushNotifications(() -> new IPushNotifier<CalendarEvent>() {
                @Override
                public void synchronize(CalendarEvent event) {
                    System.out.println("Pushed to " + username + ": " + AbstractObjectPrinter.toString(event));
                }

                @Override
                public void close() {
                }
            });
            modules.add(module);
        }
        Endpoint endpoint = Endpoint.publish("http://localhost:" + port + "/ErpNotificationService",
                new NotificationServiceDelegate());
        System.out.println("Listening at http://localhost:" + port + "/ErpNotificationService until standard input ends");
        while (System.in.read() != -1) {
            // the notifications arrive on the endpoint's threads
        }
        for (IModule<CalendarEvent> module : modules) {
            module.unregisterPushNotification();
        }
        endpoint.stop();
    }
}
