/* Stand-in for the synchronizer's API, which is not part of this module: only what the ERP LN module calls. */
package com.branerix.pim.synchronizer;

import java.io.IOException;

import org.joda.time.DateTime;

public interface ISession<T> {

    DateTime create(T object) throws IOException, DataIntegritySynchronizationException;

    DateTime update(T updated, T original) throws IOException;

    DateTime updateKey(T object) throws IOException;

    void delete(T object) throws DataIntegritySynchronizationException;

    void stopSynchronizing(T object);

    boolean isReadOnly();

    void rollback() throws IOException;

    void close() throws IOException;
}
