/*
 * Builds a connection spec for the ERP LN connector from a Properties object, reading each setting
 * by its property name. Defaults are used for the protocol, the shell name and the company.
 */
package com.branerix.pim.synchronizer.erpln.config;

import com.branerix.erpln.jca.ConnectionSpecImpl;
import com.branerix.pim.synchronizer.erpln.ErpLnPropertyNames;
import com.branerix.pim.synchronizer.erpln.IConnectionSpecFactory;

import java.util.Properties;

public class PropertyConnectionSpecFactory implements IConnectionSpecFactory {

	@Override
	public ConnectionSpecImpl createConnectionSpec(Properties properties) {

        ConnectionSpecImpl connectionSpec = new ConnectionSpecImpl();

        connectionSpec.setActivationType(properties.getProperty(ErpLnPropertyNames.JCA_PROTOCOL, "rexec"));
        connectionSpec.setBackend(properties.getProperty(ErpLnPropertyNames.JCA_HOSTNAME));
        connectionSpec.setBSE(properties.getProperty(ErpLnPropertyNames.JCA_BSE));
        connectionSpec.setBshellName(properties.getProperty(ErpLnPropertyNames.JCA_BSHELL, "bshell"));
        connectionSpec.setCommand(properties.getProperty(ErpLnPropertyNames.JCA_COMMAND));
        // Company defaults to "0", and a non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        connectionSpec.setCompany(Integer.valueOf(properties.getProperty(ErpLnPropertyNames.JCA_COMPANY, "0")));
        connectionSpec.setPassword(properties.getProperty(ErpLnPropertyNames.JCA_PASSWORD));
        // Port has no default, so a missing port property passes null to Integer.valueOf, which
        // throws NumberFormatException.
        connectionSpec.setPort(Integer.valueOf(properties.getProperty(ErpLnPropertyNames.JCA_PORT)));
        connectionSpec.setUser(properties.getProperty(ErpLnPropertyNames.JCA_USERNAME));
        
        return connectionSpec;
    }
}
