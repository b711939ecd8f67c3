/*
 * Adapts the generic buffered ERP LN session to contacts by passing a ContactConverter and the
 * CONTACTS root name to the base constructor. Through this session contacts can only be deleted.
 * create, update and updateKey throw UnsupportedOperationException, while each delete goes
 * straight to the service's deleteContact.
 */
package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.model.Contact;

import java.io.IOException;

import org.joda.time.DateTime;
import org.w3c.dom.Element;

/**
 * Session wrapper for ERP LN.
 * 
 * 
 */
public class ErpLnContactSession extends ErpLnSession<Contact> {
    private static final String ROOT_NODE = "CONTACTS";

    ErpLnContactSession(IErpLnService erpLnService, boolean readOnly) {
        super(erpLnService, new ContactConverter(), ROOT_NODE, readOnly);
    }

    @Override
    public DateTime create(Contact object) throws IOException, DataIntegritySynchronizationException {
        throw new UnsupportedOperationException("This operation is not supported for ERP LN Contacts");
    }

    @Override
    public DateTime update(Contact updated, Contact original) throws IOException {
        throw new UnsupportedOperationException("This operation is not supported for ERP LN Contacts");

    }

    @Override
    public DateTime updateKey(Contact object) throws IOException {
        throw new UnsupportedOperationException("This operation is not supported for ERP LN Contacts");

    }

    /**
     * Empty. Because the writing methods throw before anything is converted, the root node gets no
     * children, so the base close only logs and then closes the service.
     */
    @Override
    protected void sendElements(Element element) throws DataIntegritySynchronizationException {
    }

    @Override
    protected void deleteElement(Element element) throws DataIntegritySynchronizationException {
        getErpLnService().deleteContact(element);

    }

}
