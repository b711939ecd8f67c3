package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;

/**
 * Interface for ERP LN service instance factories.
 * 
 * 
 */
public interface IErpLnServiceProvider {
    /**
     * Supplies the service used for remote calls. Failures arrive as
     * DataIntegritySynchronizationException.
     */
    IErpLnService getService() throws DataIntegritySynchronizationException;
}
