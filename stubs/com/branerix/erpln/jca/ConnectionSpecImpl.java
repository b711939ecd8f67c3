/* Stand-in for the ERP LN connector library, which is not part of this module: a small working replacement of what the module calls. */
package com.branerix.erpln.jca;

import javax.resource.cci.ConnectionSpec;

/**
 * Where to connect: a connection point of the factory's connectionpoints.xml, or the settings themselves. Of
 * these, the ERP LN server replacement needs only the BSE: the folder that holds its data.
 */
public class ConnectionSpecImpl implements ConnectionSpec {

    private String connectionPoint;
    private String activationType;
    private String backend;
    private String bse;
    private String bshellName;
    private String command;
    private int company;
    private String password;
    private int port;
    private String user;

    public String getConnectionPoint() {
        return connectionPoint;
    }

    public void setConnectionPoint(String connectionPoint) {
        this.connectionPoint = connectionPoint;
    }

    public void setActivationType(String activationType) {
        this.activationType = activationType;
    }

    public void setBackend(String backend) {
        this.backend = backend;
    }

    public String getBSE() {
        return bse;
    }

    public void setBSE(String bse) {
        this.bse = bse;
    }

    public void setBshellName(String bshellName) {
        this.bshellName = bshellName;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setCompany(int company) {
        this.company = company;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
