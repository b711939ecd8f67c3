/* Stand-in for the ERP LN connector library, which is not part of this module: a small working replacement of what the module calls. */
package com.branerix.erpln.jca.dllclient;

import com.branerix.erpln.util.DomSerializer;
import com.branerix.erpln.util.XmlUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A parameter of a DLL call: a string, or for the type "node" XML. Its XML value is an element named after the
 * parameter, whose children are its value.
 */
public class Parameter {

    private final String name;
    private final String direction;
    private String type = "string";
    private String value;
    private Element xmlValue;

    public Parameter(String name, String direction) {
        this.name = name;
        this.direction = direction;
    }

    public String getName() {
        return name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** The value becomes the only child of a new element named after the parameter. */
    public void setValue(Element value) {
        xmlValue = (Element) XmlUtil.convertStringToNode("<" + name + "/>");
        xmlValue.appendChild(xmlValue.getOwnerDocument().importNode(value, true));
    }

    public Node getXMLValue() {
        return xmlValue;
    }

    public String toNormalizedString() {
        String printed = value;
        if ("node".equals(type) && xmlValue != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                new DomSerializer(xmlValue, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            printed = new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
        return name + " (" + direction + ", " + type + "): " + printed;
    }
}
