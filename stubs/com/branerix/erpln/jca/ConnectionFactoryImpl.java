/* Stand-in for the ERP LN connector library, which is not part of this module: a small working replacement of what the module calls. */
package com.branerix.erpln.jca;

import java.io.File;

import javax.resource.ResourceException;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Connects to the ERP LN server replacement. A spec with a connection point is looked up in the connectionpoints.xml
 * at the location: {@code <connectionpoints><connectionpoint name="dataconnection" bse="folder"/></connectionpoints>}.
 */
public class ConnectionFactoryImpl {

    private String location;

    public void setLocation(String location) {
        this.location = location;
    }

    public ConnectionImpl getConnection(ConnectionSpecImpl spec) throws ResourceException {
        String bse = spec.getConnectionPoint() == null ? spec.getBSE() : lookUp(spec.getConnectionPoint());
        if (bse == null || !new File(bse).isDirectory()) {
            throw new ResourceException("ERP LN backend not reachable: " + bse);
        }
        return new ConnectionImpl(new File(bse));
    }

    private String lookUp(String connectionPoint) throws ResourceException {
        try {
            NodeList points = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(location))
                    .getElementsByTagName("connectionpoint");
            for (int i = 0; i < points.getLength(); i++) {
                Element point = (Element) points.item(i);
                if (point.getAttribute("name").equals(connectionPoint)) {
                    return point.getAttribute("bse");
                }
            }
        } catch (Exception e) {
            throw new ResourceException("Cannot read " + location + ": " + e);
        }
        throw new ResourceException("Unknown connection point: " + connectionPoint);
    }
}
