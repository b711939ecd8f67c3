package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.IGetter;

import java.io.IOException;

/**
 * Superclass of getter for ERP LN.
 * 
 * @param <T>
 *            the type of the object that will be retrieved by this getter
 */
public abstract class ErpLnGetter<T> implements IGetter<T> {
    private final IErpLnService erpLnService;

    public ErpLnGetter(IErpLnService erpLnService) {
        this.erpLnService = erpLnService;
    }

    public IErpLnService getErpLnService() {
        return erpLnService;
    }

    /**
     * Closing the getter closes its service. The service's checked exception is wrapped so it fits
     * the IOException of close().
     */
    @Override
    public void close() throws IOException {
        try {
            erpLnService.close();
        } catch (DataIntegritySynchronizationException e) {
            throw new IOException(e);
        }
    }
}
