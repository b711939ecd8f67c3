/*
 * Holds the keys under which ERP LN connection settings are looked up in a Properties object. In
 * the code shown only JCA_CONNECTIONPOINT is read, by FileConnectionSpecFactory.
 */
package com.branerix.pim.synchronizer.erpln;

/**
 * Property names for ERP LN.
 * 
 * 
 */
public final class ErpLnPropertyNames {
    public static final String JCA_CONNECTIONPOINT = "JCA_CONNECTIONPOINT";

    public static final String JCA_HOSTNAME = "JCA_HOSTNAME";
    public static final String JCA_PROTOCOL = "JCA_PROTOCOL";

    public static final String JCA_BSE = "JCA_BSE";
    public static final String JCA_BSHELL = "JCA_BSHELL";
    public static final String JCA_COMMAND = "JCA_COMMAND";
    public static final String JCA_PORT = "JCA_PORT";

    public static final String JCA_USERNAME = "JCA_USERNAME";
    public static final String JCA_PASSWORD = "JCA_PASSWORD";

    public static final String JCA_COMPANY = "JCA_COMPANY";

    /**
     * Private so that this holder of constants cannot be instantiated.
     */
    private ErpLnPropertyNames() {

    }
}
