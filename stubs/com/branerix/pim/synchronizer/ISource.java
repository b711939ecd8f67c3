/* Stand-in for the synchronizer's API, which is not part of this module: only what the ERP LN module calls. */
package com.branerix.pim.synchronizer;

import org.joda.time.DateTime;

public interface ISource<T> {

    IReader<T> getReader(DateTime startDate) throws DataIntegritySynchronizationException;

    IGetter<T> getGetter() throws DataIntegritySynchronizationException;

    void registerPushNotifications(INotificationListener<T> notificationListener);
}
