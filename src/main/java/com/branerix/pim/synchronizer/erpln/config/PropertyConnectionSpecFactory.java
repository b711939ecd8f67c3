package com.branerix.pim.synchronizer.erpln.config;

import com.branerix.erpln.jca.ConnectionSpecImpl;
import com.branerix.pim.synchronizer.erpln.IConnectionSpecFactory;

import java.util.Properties;

public class PropertyConnectionSpecFactory implements IConnectionSpecFactory {

	@Override
	public ConnectionSpecImpl createConnectionSpec(Properties properties) {

        ConnectionSpecImpl connectionSpec = new ConnectionSpecImpl();

        connectionSpec.setActivationType(properties.getProperty("JCA_PROTOCOL", "rexec"));
        connectionSpec.setBackend(properties.getProperty("JCA_HOSTNAME"));
        connectionSpec.setBSE(properties.getProperty("JCA_BSE"));
        connectionSpec.setBshellName(properties.getProperty("JCA_BSHELL", "bshell"));
        connectionSpec.setCommand(properties.getProperty("JCA_COMMAND"));
        connectionSpec.setCompany(Integer.valueOf(properties.getProperty("JCA_COMPANY", "0")));
        connectionSpec.setPassword(properties.getProperty("JCA_PASSWORD"));
        connectionSpec.setPort(Integer.valueOf(properties.getProperty("JCA_PORT")));
        connectionSpec.setUser(properties.getProperty("JCA_USERNAME"));
        
        return connectionSpec;
    }
}
