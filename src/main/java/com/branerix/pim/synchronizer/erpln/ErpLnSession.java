/*
 * Buffers writes for a batch of ERP LN objects under one XML root node and sends them together
 * when the session is closed. The converter creates the root once, at construction. create, update
 * and updateKey convert objects into children of that root without contacting ERP LN, while delete
 * calls the subclass's deleteElement at once. close sends the root through sendElements only if it
 * has children and then closes the service, so every write must come before close, and the session
 * cannot be reused afterwards.
 */
package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.ISession;
import com.branerix.pim.synchronizer.model.AbstractObject;
import com.branerix.pim.synchronizer.utils.AbstractObjectPrinter;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Session wrapper for ERP LN.
 * 
 * 
 */
public abstract class ErpLnSession<T extends AbstractObject> implements ISession<T> {
    private static final Logger LOGGER = Logger.getLogger(ErpLnSession.class);
    private final IErpLnService erpLnService;
    private Node rootNode;
    private final ObjectConverter<T> converter;
    private final boolean readOnly;

    ErpLnSession(IErpLnService erpLnService, ObjectConverter<T> converter, String rootNodeName, boolean readOnly) {
        this.erpLnService = erpLnService;
        this.converter = converter;
        this.readOnly = readOnly;
        createRootNode();
    }

    private void createRootNode() {
        rootNode = converter.createRootNode();
    }

    public IErpLnService getErpLnService() {
        return erpLnService;
    }

    @Override
    public DateTime create(T object) throws IOException, DataIntegritySynchronizationException {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(" Create: " + AbstractObjectPrinter.toString(object));
        }
        converter.convertGenericToElementForNew(rootNode, object);
        // Returns null because the object is only buffered; ERP LN is not contacted until close.
        return null;

    }

    @Override
    public void delete(T object) throws DataIntegritySynchronizationException {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(" Delete: " + AbstractObjectPrinter.toString(object));
        }
        // The object's source object must be the DOM Element it was read from; any other type
        // fails this cast with ClassCastException.
        deleteElement((Element) object.getSourceObject());

    }

    protected abstract void deleteElement(Element element) throws DataIntegritySynchronizationException;

    /**
     * Does nothing, so objects already added to the root node stay there and are still sent on
     * close.
     */
    @Override
    public void rollback() throws IOException {

    }

    @Override
    public DateTime update(T updated, T original) throws IOException {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(" Update, updated: " + AbstractObjectPrinter.toString(updated) + " original: "
                    + AbstractObjectPrinter.toString(original));
        }
        converter.convertGenericToElementForUpdate(rootNode, updated, original);
        if (LOGGER.isDebugEnabled()) {
            // Counts the direct children of the root, which are the objects buffered so far; this
            // is computed only when debug logging is on.
            int nrChildren = 0;
            if (rootNode.hasChildNodes()) {
                nrChildren = rootNode.getChildNodes().getLength();
            }
            LOGGER.debug("Objects added to rootNode. Number of children: " + nrChildren);
        }
        return null;
    }

    @Override
    public void stopSynchronizing(T object) {

    }

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }

    @Override
    public DateTime updateKey(T object) throws IOException {
        // Passes the same object as both updated and original, so the update element is built from
        // a single state.
        converter.convertGenericToElementForUpdate(rootNode, object, object);
        return null;
    }

    protected abstract void sendElements(Element element) throws DataIntegritySynchronizationException;

    @Override
    public void close() throws IOException {
        try {
            // Skips the remote Store call when nothing was buffered, for example in a session that
            // only deleted objects.
            if (rootNode.hasChildNodes()){
                sendElements((Element) rootNode);
            } else {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("No STORE has been sent, because no child elements have been found");
                }

                
            }
        } catch (DataIntegritySynchronizationException e) {
            throw new IOException(e);
        } finally {
            // The service is closed whether or not sending succeeded.
            try {
                erpLnService.close();
            } catch (DataIntegritySynchronizationException e) {
                // If sending already failed, an IOException thrown here replaces the one from the
                // try block.
                throw new IOException(e);
            }
        }

    }

}
