/*
 * Provides ERP LN contact readers and sessions. It offers no individual lookup and no push
 * notifications: the getter returns null for every key, and registering a listener does nothing.
 * Readers get the requested start date, and sessions get the module's read-only flag.
 */
package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.IGetter;
import com.branerix.pim.synchronizer.INotificationListener;
import com.branerix.pim.synchronizer.IReader;
import com.branerix.pim.synchronizer.ISession;
import com.branerix.pim.synchronizer.config.ModuleState;
import com.branerix.pim.synchronizer.model.Contact;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.joda.time.DateTime;

public class ErpLnContactModule extends ErpLnModule<Contact> {

    protected ErpLnContactModule(IErpLnServiceProvider erpLnServiceProvider, ModuleState state) {
        super(erpLnServiceProvider, state);
    }

    public IReader<Contact> getReader(DateTime startDate) throws DataIntegritySynchronizationException {
        // The start date goes to the reader, which shifts it forward by one second before
        // querying.
        return new ErpLnContactReader(getErpLnService(), startDate);
    }

    public ISession<Contact> createSession() throws DataIntegritySynchronizationException {
        return new ErpLnContactSession(getErpLnService(), isReadOnly());
    }

    public IGetter<Contact> getGetter() throws DataIntegritySynchronizationException {

        // This getter never calls the service, and its close has nothing to release.
        return new IGetter<Contact>() {

            public void close() throws IOException {
            }

            @Override
            public Contact get(String key) throws DataIntegritySynchronizationException {
                // Fetching an individual contact is not supported.
                Logger.getLogger(getClass()).debug("Got contact with key: " + key + ". Operation not supported.");

                return null;
            }
        };

    }

    public void registerPushNotifications(INotificationListener<Contact> notificationListener) {
        // push notifications are not supported for contacts
    }
}
