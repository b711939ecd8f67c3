/* Stand-in for the synchronizer's API, which is not part of this module: only what the ERP LN module calls. */
package com.branerix.pim.synchronizer;

public class TechnicalSynchronizationException extends RuntimeException {

    public TechnicalSynchronizationException(Throwable cause) {
        super(cause);
    }

    public TechnicalSynchronizationException(String message, Throwable cause) {
        super(message, cause);
    }
}
