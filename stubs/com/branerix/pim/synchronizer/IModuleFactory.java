/* Stand-in for the synchronizer's API, which is not part of this module: only what the ERP LN module calls. */
package com.branerix.pim.synchronizer;

import com.branerix.pim.synchronizer.config.ModuleState;
import com.branerix.pim.synchronizer.config.User;
import com.branerix.pim.synchronizer.config.UserDetails;

import java.util.Map;
import java.util.Properties;

public interface IModuleFactory<T> {

    IModule<T> createModule(Properties properties, UserDetails userDetails, ModuleState state,
            Map<String, User> usernameToUsersMapping, ICallbackRegister<T> callbackRegister)
            throws DataIntegritySynchronizationException;
}
