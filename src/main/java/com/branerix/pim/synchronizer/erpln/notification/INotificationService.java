/*
 * Contract for accepting a calendar event notification delivered as an XML string, with failures
 * surfacing as checked exceptions.
 */
package com.branerix.pim.synchronizer.erpln.notification;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;

import java.io.IOException;

public interface INotificationService {

    void sendCalendarEventNotification(String calendarEventXML) throws DataIntegritySynchronizationException, IOException;
}
