/* Stand-in for the ERP LN connector library, which is not part of this module: a small working replacement of what the module calls. */
package com.branerix.erpln.jca;

import java.io.File;

import javax.resource.ResourceException;

/** A connection to the ERP LN server replacement: the folder that holds its data. */
public class ConnectionImpl {

    private final File folder;
    private boolean closed;

    ConnectionImpl(File folder) {
        this.folder = folder;
    }

    /** The data folder; null once the connection is closed. */
    public File getFolder() {
        return closed ? null : folder;
    }

    public void close() throws ResourceException {
        closed = true;
    }
}
