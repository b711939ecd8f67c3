/* Stand-in for the synchronizer's API, which is not part of this module: only what the ERP LN module calls. */
package com.branerix.pim.synchronizer;

import com.branerix.pim.synchronizer.model.AbstractObject;

/** Acknowledges a creation by marking the object synchronized and writing it back. */
public class CreationAcknowledgementUpdateIsSynchronizedListener implements ICreationListener<AbstractObject> {

    @Override
    public void objectCreated(AbstractObject object, ISession<AbstractObject> session) throws Exception {
        object.setSynchronized(true);
        session.updateKey(object);
    }
}
