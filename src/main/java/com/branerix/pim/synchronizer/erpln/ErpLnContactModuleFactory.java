/*
 * Builds contact modules from the service provider made for the given properties. When a callback
 * register is supplied, it also attaches the base factory's deletion listener. The user details
 * and the username mapping are not used.
 */
package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.ICallbackRegister;
import com.branerix.pim.synchronizer.config.ModuleState;
import com.branerix.pim.synchronizer.config.User;
import com.branerix.pim.synchronizer.config.UserDetails;
import com.branerix.pim.synchronizer.model.Contact;

import java.util.Map;
import java.util.Properties;

public class ErpLnContactModuleFactory extends ErpLnModuleFactory<Contact> {

    @Override
    public ErpLnContactModule createModule(Properties properties, UserDetails userDetails, ModuleState state, Map<String, User> usernameToUsersMapping,
            ICallbackRegister<Contact> callbackRegister) throws DataIntegritySynchronizationException {

        final ErpLnContactModule module = new ErpLnContactModule(getServiceProvider(properties), state);

        if (callbackRegister != null) {
            // Only a deletion listener is registered for contacts; no creation listener is
            // attached.
            callbackRegister.registerDeletionListener(getDeletionListener());
        }

        return module;
    }

}
