/* Stand-in for the ERP LN connector library, which is not part of this module: a small working replacement of what the module calls. */
package com.branerix.erpln.jca.dllclient;

import com.branerix.erpln.jca.ConnectionImpl;

import erplnserver.ErpLnServer;

/** One call of a function of an ERP LN DLL, done by the ERP LN server replacement behind the connection. */
public class BaanDLLCall {

    private String dll;
    private String function;
    private Parameter[] parameters;
    private String returnType;
    private ConnectionImpl connection;

    public void setDLL(String dll) {
        this.dll = dll;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public void setParameters(Parameter[] parameters) {
        this.parameters = parameters;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public void attachConnection(ConnectionImpl connection) {
        this.connection = connection;
    }

    public void detachConnection() {
        connection = null;
    }

    /** The out and inout parameters get their values; only void functions are served. */
    public void execute() throws BaanDLLCallException {
        if (connection == null || connection.getFolder() == null) {
            throw new BaanDLLCallException("No open connection attached");
        }
        if (!"void".equals(returnType)) {
            throw new BaanDLLCallException("Unsupported return type " + returnType);
        }
        new ErpLnServer(connection.getFolder()).call(dll, function, parameters);
    }

    /** The return value of a void function: none. */
    public Parameter getReturnParameter() {
        return null;
    }
}
