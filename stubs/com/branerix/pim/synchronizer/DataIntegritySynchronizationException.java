/* Stand-in for the synchronizer's API, which is not part of this module: only what the ERP LN module calls. */
package com.branerix.pim.synchronizer;

public class DataIntegritySynchronizationException extends Exception {

    public DataIntegritySynchronizationException(String message) {
        super(message);
    }

    public DataIntegritySynchronizationException(String message, Throwable cause) {
        super(message, cause);
    }
}
