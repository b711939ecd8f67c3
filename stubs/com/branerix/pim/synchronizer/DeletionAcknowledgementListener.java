/* Stand-in for the synchronizer's API, which is not part of this module: only what the ERP LN module calls. */
package com.branerix.pim.synchronizer;

import com.branerix.pim.synchronizer.model.AbstractObject;

/** Acknowledges a deletion by deleting the object in the given session too. */
public class DeletionAcknowledgementListener implements IDeletionListener<AbstractObject> {

    @Override
    public void objectDeleted(AbstractObject object, ISession<AbstractObject> session) throws Exception {
        session.delete(object);
    }
}
