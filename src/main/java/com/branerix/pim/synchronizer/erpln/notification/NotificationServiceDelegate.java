/*
 * Exposes calendar event notification handling as a SOAP web service endpoint. It delegates to
 * NotificationService and turns that service's checked failures into a boolean result.
 */
package com.branerix.pim.synchronizer.erpln.notification;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;

import java.io.IOException;

import javax.jws.WebService;

import org.apache.log4j.Logger;

@WebService(targetNamespace = "http://notification.erpln.synchronizer.pim.branerix.com/", serviceName = "ErpNotificationService", portName = "ErpNotificationServicePort", wsdlLocation = "WEB-INF/wsdl/ErpNotificationService.wsdl")
public class NotificationServiceDelegate {

    private static final Logger LOGGER = Logger.getLogger(NotificationServiceDelegate.class);
    NotificationService notificationService;
    
    public NotificationServiceDelegate() {
        notificationService = new NotificationService();

    }

    /**
     * Returns true when the notification was processed and false after logging a
     * DataIntegritySynchronizationException or IOException. Unchecked exceptions are not caught
     * and reach the web service runtime.
     */
    public boolean sendCalendarEventNotification(String calendarEventXML) {
        
        boolean success = false;
        try {
            notificationService.sendCalendarEventNotification(calendarEventXML);
            success = true;
        } catch (DataIntegritySynchronizationException dse) {
            LOGGER.error("Failed to handle notification", dse);
            success = false;
        } catch (IOException ioe) {
            LOGGER.error("Failed to handle notification", ioe);
            success = false;
        }

        return success;
    }
}
