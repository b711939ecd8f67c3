package com.branerix.pim.synchronizer.erpln;

import com.branerix.erpln.jca.ConnectionSpecImpl;

import java.util.Properties;

import javax.resource.ResourceException;

/**
 * Factory to create connection specification objects for ERP LN.
 * 
 * 
 */
public interface IConnectionSpecFactory {
    /**
     * Builds a connection spec from the module properties. Connector failures surface as
     * ResourceException.
     */
    ConnectionSpecImpl createConnectionSpec(Properties properties) throws ResourceException;
}
