/*
 * Opens JCA connections to ERP LN and wraps them as services. The constructor picks a file-based
 * connection spec factory when connectionpoints.xml is on the classpath, and a property-based one
 * otherwise. Each connection sets a default connection point in the caller's Properties before the
 * spec factory builds the connection spec from them.
 */
package com.branerix.pim.synchronizer.erpln;

import com.branerix.erpln.jca.ConnectionFactoryImpl;
import com.branerix.erpln.jca.ConnectionImpl;
import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.erpln.config.PropertyConnectionSpecFactory;

import java.net.URI;
import java.net.URL;
import java.util.Properties;

import javax.resource.ResourceException;

import org.apache.log4j.Logger;

public class ErpLnConnectionFactory {

    private static final Logger LOGGER = Logger.getLogger(ErpLnConnectionFactory.class);

    /**
     * One JCA factory per instance; its location is set only when the file is found.
     */
    private final ConnectionFactoryImpl jcaFactory = new ConnectionFactoryImpl();

    /**
     * Can be swapped with setConnectionSpecFactory. Connections made after that use the new
     * factory.
     */
    private IConnectionSpecFactory specFactory;

    public ErpLnConnectionFactory() {
        ClassLoader cl = this.getClass().getClassLoader();

        URL url = cl.getResource("connectionpoints.xml");
        if (url != null) {
            // Takes the scheme-specific part of the resource URL; for example,
            // file:/opt/app/connectionpoints.xml becomes /opt/app/connectionpoints.xml.
            jcaFactory.setLocation(URI.create(url.toString()).getSchemeSpecificPart());
            specFactory = new FileConnectionSpecFactory();
        } else if (!(specFactory instanceof PropertyConnectionSpecFactory)) {
            specFactory = new PropertyConnectionSpecFactory();
        }
    }

    public IErpLnService getService(Properties properties) throws DataIntegritySynchronizationException {
        try {
            ConnectionImpl jcaConnection = createDataConnection(properties);

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("ERP LN connection created");
            }

            // The raw connection is wrapped in ErpLnService, and that is wrapped in
            // ValidatingErpLnService.
            return new ValidatingErpLnService(new ErpLnService(jcaConnection));
        } catch (ResourceException e) {
            LOGGER.error("ResourceException occured attempting to obtain a connection", e);
            // Only ResourceException is converted here; the original exception is kept as the
            // cause.
            throw new DataIntegritySynchronizationException("Connection setup to ERPLN failed", e);
        }
    }

    private ConnectionImpl createConnection(Properties properties) throws ResourceException {
        return (ConnectionImpl) jcaFactory.getConnection(specFactory.createConnectionSpec(properties));
    }

    public ConnectionImpl createDataConnection(Properties properties) throws ResourceException {
        setConnectionPoint(properties, "dataconnection");
        return createConnection(properties);
    }

    public ConnectionImpl createConfigConnection(Properties properties) throws ResourceException {
        setConnectionPoint(properties, "configconnection");
        return createConnection(properties);
    }

    private void setConnectionPoint(Properties properties, String connectionPoint) {
        // A connection point that is already set wins, and the default is written into the
        // caller's Properties. So after createDataConnection, a later createConfigConnection with
        // the same Properties still uses dataconnection.
        if (!properties.containsKey(ErpLnPropertyNames.JCA_CONNECTIONPOINT)) {
            properties.setProperty(ErpLnPropertyNames.JCA_CONNECTIONPOINT, connectionPoint);
        }
    }

    public void setConnectionSpecFactory(IConnectionSpecFactory specFactory) {
        this.specFactory = specFactory;
    }
}
