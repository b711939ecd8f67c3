/* Stand-in for the synchronizer's API, which is not part of this module: only what the ERP LN module calls. */
package com.branerix.pim.synchronizer;

import com.branerix.pim.synchronizer.config.ModuleState;

public interface IModule<T> {

    ISource<T> getSource();

    ITarget<T> getTarget();

    boolean isReadOnly();

    ModuleState getModuleState();

    void unregisterPushNotification();
}
