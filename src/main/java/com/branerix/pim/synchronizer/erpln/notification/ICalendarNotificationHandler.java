/*
 * Callback contract for reacting to a single calendar event notification.
 */
package com.branerix.pim.synchronizer.erpln.notification;

import com.branerix.pim.synchronizer.model.CalendarEvent;

public interface ICalendarNotificationHandler {

    void handleNotification(CalendarEvent activity);

}
