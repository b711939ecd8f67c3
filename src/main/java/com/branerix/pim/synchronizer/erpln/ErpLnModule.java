/*
 * Base for ERP LN modules that act as both the source and the target of a synchronization, which
 * is why getSource and getTarget return the module itself. It keeps only a service provider and
 * the configured ModuleState. A service is requested from the provider on each getErpLnService
 * call, and read-only status is derived from the state.
 */
package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.IModule;
import com.branerix.pim.synchronizer.ISource;
import com.branerix.pim.synchronizer.ITarget;
import com.branerix.pim.synchronizer.config.ModuleState;

/**
 * Superclass of all ERP LN modules.
 * 
 * @param <T>
 *            the type of the object of this module
 */
public abstract class ErpLnModule<T> implements IModule<T>, ISource<T>, ITarget<T> {
    private final ModuleState state;
    private final IErpLnServiceProvider erpLnServiceProvider;

    public ErpLnModule(IErpLnServiceProvider erpLnServiceProvider, ModuleState state) {
        this.erpLnServiceProvider = erpLnServiceProvider;
        this.state = state;
    }

    @Override
    public ISource<T> getSource() {
        return this;
    }

    @Override
    public ITarget<T> getTarget() {
        return this;
    }

    protected IErpLnService getErpLnService() throws DataIntegritySynchronizationException {
        return erpLnServiceProvider.getService();
    }

    @Override
    public void unregisterPushNotification() {
        // do nothing
    }

    /**
     * True only when the configured state equals READ_ONLY; a null state gives false rather than
     * an exception.
     */
    @Override
    public boolean isReadOnly() {
        return ModuleState.READ_ONLY.equals(getModuleState());
    }

    @Override
    public ModuleState getModuleState() {
        return state;
    }

}
