/* Stand-in for the synchronizer's API, which is not part of this module: only what the ERP LN module calls. */
package com.branerix.pim.synchronizer;

import java.io.IOException;

public interface IReader<T> {

    /** Returns null at the end of the data. */
    T read() throws DataIntegritySynchronizationException;

    void close() throws IOException;
}
