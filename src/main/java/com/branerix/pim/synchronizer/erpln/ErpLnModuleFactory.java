package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DeletionAcknowledgementListener;
import com.branerix.pim.synchronizer.IDeletionListener;
import com.branerix.pim.synchronizer.IModuleFactory;

import java.util.Properties;

/**
 * Abstract factory for ERP LN modules.
 * 
 * 
 * @param <T>
 *            the type of the objects of a module of this factory
 */
public abstract class ErpLnModuleFactory<T> implements IModuleFactory<T> {

    /**
     * Every call builds a new connection-point provider from the given properties.
     */
    protected IErpLnServiceProvider getServiceProvider(Properties properties) {
        return new ConnectionPointErpLnServiceProvider(properties);
    }
    
    protected IDeletionListener<T> getDeletionListener() {
        // The raw cast lets an untyped listener stand in as IDeletionListener<T>. T is not
        // checked.
        return (IDeletionListener) new DeletionAcknowledgementListener();
    }
}
