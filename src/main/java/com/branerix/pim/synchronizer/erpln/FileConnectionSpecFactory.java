/*
 * Builds a ConnectionSpecImpl that carries only the connection point taken from the
 * JCA_CONNECTIONPOINT property; no other ERP LN property is copied.
 */
package com.branerix.pim.synchronizer.erpln;

import com.branerix.erpln.jca.ConnectionSpecImpl;

import java.util.Properties;

import javax.resource.ResourceException;

/**
 * Factory for connection specifications.
 * 
 * 
 */
public class FileConnectionSpecFactory implements IConnectionSpecFactory {

    @Override
    public ConnectionSpecImpl createConnectionSpec(Properties properties) throws ResourceException {
        ConnectionSpecImpl connectionSpec = new ConnectionSpecImpl();
        // A missing key makes getProperty return null, which is passed to the setter unchanged.
        connectionSpec.setConnectionPoint(properties.getProperty(ErpLnPropertyNames.JCA_CONNECTIONPOINT));

        return connectionSpec;
    }

}
