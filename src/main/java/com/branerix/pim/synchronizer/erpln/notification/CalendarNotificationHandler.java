/*
 * Implements the calendar notification callback with an empty body, so every notification it
 * receives is ignored.
 */
package com.branerix.pim.synchronizer.erpln.notification;

import com.branerix.pim.synchronizer.model.CalendarEvent;

public class CalendarNotificationHandler implements ICalendarNotificationHandler {

    @Override
    public void handleNotification(CalendarEvent activity) {
            // NO-OP.
    }
}
