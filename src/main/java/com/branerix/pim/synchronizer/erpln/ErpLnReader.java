package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.IReader;

import java.io.IOException;

/**
 * Superclass of readers for ERP LN.
 * 
 * @param <T>
 *            the type of object that I will read from this reader.
 */
public abstract class ErpLnReader<T> implements IReader<T> {
    private final IErpLnService erpLnService;

    /**
     * The constructor is package-private, so readers are built only inside this package.
     */
    ErpLnReader(IErpLnService erpLnService) {
        this.erpLnService = erpLnService;
    }

    public IErpLnService getErpLnService() {
        return erpLnService;
    }

    /**
     * Closing the reader closes its service. A service failure comes back as an IOException
     * carrying the original cause.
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
