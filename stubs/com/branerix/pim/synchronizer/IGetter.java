/* Stand-in for the synchronizer's API, which is not part of this module: only what the ERP LN module calls. */
package com.branerix.pim.synchronizer;

import java.io.IOException;

public interface IGetter<T> {

    /** Returns null when nothing has the key. */
    T get(String key) throws DataIntegritySynchronizationException;

    void close() throws IOException;
}
