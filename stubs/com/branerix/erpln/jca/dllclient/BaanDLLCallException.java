/* Stand-in for the ERP LN connector library, which is not part of this module: a small working replacement of what the module calls. */
package com.branerix.erpln.jca.dllclient;

public class BaanDLLCallException extends Exception {

    public BaanDLLCallException(String message) {
        super(message);
    }
}
