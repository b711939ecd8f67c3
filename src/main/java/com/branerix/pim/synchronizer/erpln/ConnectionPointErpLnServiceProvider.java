package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;

import java.util.Properties;

/**
 * Construct service based on the ConnectionPoint URL contained in configuration file.
 * 
 */
public class ConnectionPointErpLnServiceProvider implements IErpLnServiceProvider {

	/**
	 * The properties that configure the synchronizer.
	 */
	private final Properties properties;

	/**
	 * Connection factory that will be used to create the service.
	 */
	private final ErpLnConnectionFactory factory = new ErpLnConnectionFactory();

	/**
	 * Construct a ERP-LN Service Provider that will create connection
	 * points based on the connection point url in the synchronizer configuration
	 * file.
	 * 
	 * @param properties
	 *            The properties for configuring the ERP-LN service containing the ERP-LN connection point.
	 */
	public ConnectionPointErpLnServiceProvider(Properties properties) {
		// The properties are kept by reference and read only when getService is called.
		this.properties = properties;
	}

	/**
	 * @return an ERP-LN service created
	 * @throws DataIntegritySynchronizationException
	 *             on error
	 */
	@Override
	public IErpLnService getService() throws DataIntegritySynchronizationException {
		// Each call goes to the shared factory with the same properties. Nothing here caches the
		// returned service.
		return factory.getService(properties);
	}
}
