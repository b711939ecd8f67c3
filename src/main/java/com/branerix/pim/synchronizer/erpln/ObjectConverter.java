/*
 * Maps synchronizer model objects to and from ERP LN XML, in which each value is a FIELD element
 * named by its NAME attribute. Subclasses supply the root node, the parsing in convert and the
 * element building, and ErpLnSession collects the built elements under that root. For new objects,
 * setValuesCreatingNewObject runs first and convertToElement is then called with a null parent.
 * The static helpers read values back by walking an element and its following siblings.
 */
package com.branerix.pim.synchronizer.erpln;

import com.branerix.erpln.util.XmlUtil;
import com.branerix.pim.synchronizer.model.AbstractObject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Superclass of object converters for ERP LN.
 * 
 * 
 * @param <T>
 *            the type of object that I will convert for this converter.
 */
public abstract class ObjectConverter<T extends AbstractObject> {

    protected ObjectConverter() {
    }

    public abstract T convert(Element element);

    public abstract Element convertGenericToElementForUpdate(Node rootNode, T updated, T original);

    public Element convertGenericToElementForNew(Node rootNode, T object) {
        // Fills in the values a new object needs before conversion, so these two calls must stay
        // in this order.
        setValuesCreatingNewObject(object);
        return convertToElement(rootNode, object, null);
    }

    abstract void setValuesCreatingNewObject(T object);

    protected abstract Element convertToElement(Node rootNode, T object, Element parent);

    public Element createElement(String tag) {
        // Builds the element by parsing the text <tag/>, so the tag must be a valid XML name.
        return (Element) XmlUtil.convertStringToNode("<" + tag + "/>");

    }

    public void addFieldElement(Element parent, String name, String value) {
        // Unlike addSimpleElement, this overload does not check for a null or empty value.
        Element fieldElement = XmlUtil.createChildElementWithText(parent, "FIELD", value);
        fieldElement.setAttribute("NAME", name);

    }

    public void addFieldElement(Element parent, String name, DateTime timeStamp) {
        // A null timestamp adds no FIELD at all, rather than an empty one.
        if (timeStamp != null) {
            addFieldElement(parent, name, getDateTimeString(timeStamp));
        }

    }

    protected void addSimpleElement(Element parent, String tagName, String value) {
        // Null and empty strings are skipped, so absent values produce no element.
        if (value != null && !value.isEmpty()) {
            XmlUtil.createChildElementWithText(parent, tagName, value);
        }
    }

    protected DateTime getDateTime(String erpUtc) {
        // Parses ISO text with Joda's DateTime(Object, zone) constructor; an offset in the text is
        // honored, and the result is expressed in UTC.
        return new DateTime(erpUtc, DateTimeZone.UTC);

    }

    protected String getDateTimeString(DateTime timeStamp) {
        // Printed in UTC, like ErpLnService, so that the literal Z at the end holds.
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy'-'MM'-'dd'T'HH':'mm':'ss'Z").withZone(DateTimeZone.UTC);
        return formatter.print(timeStamp);
    }

    public static String getFieldValueByFieldName(Element fieldElement, String fieldName) {
        String value = null;
        // Starts at the given element and moves through its following siblings, returning the text
        // of the first whose NAME attribute equals fieldName, or null when none matches.
        Element element = fieldElement;
        while (element != null) {

            String currentFieldName = element.getAttribute("NAME");
            if (currentFieldName.equals(fieldName)) {
                value = element.getTextContent();
                break;
            }

            element = (Element) element.getNextSibling();
        }

        return value;

    }

    public static String getElementValueByElementName(Element element, String name) {
        String value = null;
        // The same sibling walk as getFieldValueByFieldName, but it matches on the node name
        // instead of the NAME attribute.
        Element nextElement = element;
        while (nextElement != null) {

            String currentName = nextElement.getNodeName();
            if (currentName.equals(name)) {
                value = nextElement.getTextContent();
                break;
            }
            nextElement = (Element) nextElement.getNextSibling();
        }

        return value;

    }

    public abstract Node createRootNode();

    public static String getTextForNode(Node node) {
        String returnString = null;
        // Returns the value of the first text or CDATA child only, not the full text content. The
        // result is null when the node is null or has no such child.
        if (node != null) {

            NodeList children = node.getChildNodes();
            if (children != null) {
                for (int i = 0; i < children.getLength(); i++) {
                    Node childNode = children.item(i);
                    if (childNode.getNodeType() == Node.TEXT_NODE || childNode.getNodeType() == Node.CDATA_SECTION_NODE) {
                        returnString = childNode.getNodeValue();
                        break;
                    }
                }
            }
        }

        return returnString;

    }

}
