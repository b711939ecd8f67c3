/*
 * Provides the ERP LN calendar-event readers, sessions and getters for one user, along with that
 * user's push notification registration. The username and a single CalendarConverter are fixed
 * when the module is built, and every reader, session and getter it creates gets both. The
 * converter is built from the username-to-user mapping, so all of them resolve users the same way.
 */
package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.IGetter;
import com.branerix.pim.synchronizer.INotificationListener;
import com.branerix.pim.synchronizer.IReader;
import com.branerix.pim.synchronizer.ISession;
import com.branerix.pim.synchronizer.RestrictedCalendarSession;
import com.branerix.pim.synchronizer.config.ModuleState;
import com.branerix.pim.synchronizer.config.User;
import com.branerix.pim.synchronizer.erpln.notification.NotificationRegistry;
import com.branerix.pim.synchronizer.model.CalendarEvent;

import java.util.Map;

import org.joda.time.DateTime;

public class ErpLnCalendarEventModule extends ErpLnModule<CalendarEvent> {

    private final String username;

    private final CalendarConverter calendarConverter;

    protected ErpLnCalendarEventModule(IErpLnServiceProvider erpLnServiceProvider, ModuleState state, String username, Map<String, User> usernameToUsersMapping) {
        super(erpLnServiceProvider, state);
        this.username = username;
        // One converter instance is shared by every reader, session and getter this module
        // creates.
        this.calendarConverter = new CalendarConverter(usernameToUsersMapping);
    }

    /**
     * startDate is not passed on, so the reader fetches every calendar event element the service
     * returns for this user.
     */
    public IReader<CalendarEvent> getReader(DateTime startDate) throws DataIntegritySynchronizationException {
        return new ErpLnCalendarEventReader(getErpLnService(), username, calendarConverter);
    }

    public void registerPushNotifications(INotificationListener<CalendarEvent> notificationListener) {
        // Listeners are keyed by username in the static registry.
        NotificationRegistry.addToRegistry(username, notificationListener);
    }

    @Override
    public void unregisterPushNotification() {
        super.unregisterPushNotification();
        // Only this module's user is removed, so the listeners of other users stay registered.
        NotificationRegistry.removeFromRegistry(username);
    }

    public ISession<CalendarEvent> createSession() throws DataIntegritySynchronizationException {
        // The ERP LN session is wrapped in a RestrictedCalendarSession. The raw ISession cast lets
        // that wrapper be returned as an ISession<CalendarEvent>.
        return (ISession) new RestrictedCalendarSession(new ErpLnCalendarEventSession(getErpLnService(), isReadOnly(), calendarConverter, username));
    }

    public IGetter<CalendarEvent> getGetter() throws DataIntegritySynchronizationException {
        return new ErpLnCalendarGetter(getErpLnService(), calendarConverter, username);
    }
}
