/*
 * Turns an incoming calendar event XML string into push notifications for attendees who have a
 * registered listener. The XML is parsed, validated and converted into a CalendarEvent. Each
 * attendee with a username is then looked up in NotificationRegistry, and those without a listener
 * are skipped. Every attendee after the first gets a freshly parsed copy of the event, so the flag
 * set for one attendee does not carry into another's notification.
 */
package com.branerix.pim.synchronizer.erpln.notification;

import com.branerix.erpln.util.XmlUtil;
import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.INotificationListener;
import com.branerix.pim.synchronizer.IPushNotifier;
import com.branerix.pim.synchronizer.erpln.CalendarConverter;
import com.branerix.pim.synchronizer.erpln.XmlElementValidator;
import com.branerix.pim.synchronizer.erpln.XmlValidators;
import com.branerix.pim.synchronizer.model.Attendee;
import com.branerix.pim.synchronizer.model.CalendarEvent;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class NotificationService implements INotificationService {

    private static final Logger LOGGER = Logger.getLogger(NotificationService.class);
    private final CalendarConverter calendarConverter;
    

    public NotificationService() {
       calendarConverter = new CalendarConverter(Collections.emptyMap());
    }
 
    @Override
    public void sendCalendarEventNotification(String calendarEventXML) throws DataIntegritySynchronizationException, IOException {

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("ERP LN calendar notification received: " + calendarEventXML);
        }

        CalendarEvent event = readEvent(calendarEventXML); 
        // readEvent returns null when the validated root has no child element, which is rejected
        // here as a malformed notification.
        if(event == null) {
        	throw new DataIntegritySynchronizationException("Received calendar event notification does not hold a calendar event");
        }
        List<Attendee> attendees = event.getAttendees(); 
        if(attendees.isEmpty()) {
        	throw new DataIntegritySynchronizationException("Receieved calendar event does not have any attendees");
        }
        
        Attendee attendee = attendees.get(0);
        if(attendee.getUsername()!=null) {
        	sendNotification(event, attendee); 
        }

        // Each later attendee gets a new parse, which lacks the isUser flag set on earlier
        // attendees. Index i names the same attendee in every copy because all copies come from
        // the same XML.
        for(int i=1;i<attendees.size(); i++ ) {
        	if(attendees.get(i).getUsername()!=null) {
        		event = readEvent(calendarEventXML);
        		sendNotification(event, event.getAttendees().get(i));         		
        	}
        }
    }

    private CalendarEvent readEvent(String calendarEventXML) throws DataIntegritySynchronizationException{
    	Element activitiesAsElement = (Element)XmlUtil.convertStringToNode(calendarEventXML);
     
        XmlElementValidator calendarValidator = null;
		try {
			calendarValidator = XmlValidators.createCalendarEventsValidator();
		} catch (SAXException e) {
			throw new DataIntegritySynchronizationException("Unable to create calendar validator.", e);
		}
        // The validator is rebuilt on every call and throws DataIntegritySynchronizationException
        // before conversion if the element does not match the calendar events schema.
        calendarValidator.validate(activitiesAsElement);
        
        CalendarEvent event = null;
        // Only the first child of the root is converted, so any further events in the same XML are
        // ignored.
        if(XmlUtil.getFirstChildElement(activitiesAsElement) != null) {       
            event = calendarConverter.convert(XmlUtil.getFirstChildElement(activitiesAsElement));
        }
        return event;
    }
    
    private void sendNotification(CalendarEvent event, Attendee attendee) throws DataIntegritySynchronizationException, IOException  {
    	String user = attendee.getUsername();
    	INotificationListener<CalendarEvent> notificationListener = NotificationRegistry.getService(user);
        
        if (notificationListener != null) {
        	// Marks this attendee inside the event as the receiving user before the event is
        	// pushed.
        	attendee.setIsUser(true); 

        	IPushNotifier<CalendarEvent> notifier = notificationListener.createNotifier();
            try {
                notifier.synchronize(event);
            } finally {
                notifier.close();
            }
        }
    }

}
