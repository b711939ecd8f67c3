/* Stand-in for the synchronizer's API, which is not part of this module: only what the ERP LN module calls. */
package com.branerix.pim.synchronizer;

public interface ICreationListener<T> {

    /** Called once the creation of the object has reached the other side. */
    void objectCreated(T object, ISession<T> session) throws Exception;
}
