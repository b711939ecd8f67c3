/* Stand-in for the synchronizer's API, which is not part of this module: only what the ERP LN module calls. */
package com.branerix.pim.synchronizer;

public interface IDeletionListener<T> {

    /** Called once the deletion of the object has reached the other side. */
    void objectDeleted(T object, ISession<T> session) throws Exception;
}
