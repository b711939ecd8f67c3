/*
 * Process-wide, thread-safe registry mapping a username to the listener that receives that user's
 * calendar event notifications. Registering the same user again replaces the earlier listener.
 */
package com.branerix.pim.synchronizer.erpln.notification;

import com.branerix.pim.synchronizer.INotificationListener;
import com.branerix.pim.synchronizer.model.CalendarEvent;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class NotificationRegistry {
	
	private static final ConcurrentMap<String, INotificationListener<CalendarEvent>> registryMap = new ConcurrentHashMap<String, INotificationListener<CalendarEvent>>();
	
	private NotificationRegistry(){}
	
	public static INotificationListener<CalendarEvent> getService(String user) {
		// Returns null when no listener is registered for the user. ConcurrentHashMap rejects null
		// keys and values with NullPointerException.
		return registryMap.get(user);
	}
	
	public static void addToRegistry(String user, INotificationListener<CalendarEvent> adapter) {
		registryMap.put(user, adapter);
	}
	
	public static void removeFromRegistry(String user) {
		registryMap.remove(user);
	}
	
	public static void emptyRegistry() {
		registryMap.clear();
	}
}
