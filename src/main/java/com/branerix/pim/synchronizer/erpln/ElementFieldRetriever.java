package com.branerix.pim.synchronizer.erpln;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Utility class for retrieving the value(s) of a field or fields in a given container element. The container is expected to contain zero or more child nodes with the given tagname, each representing a
 * single object while each of these objects is expected to contain zero or more field elements, eg:
 *
 * <pre>
 * {@code
 *  <FIELDS>
 *      <ACTIVITY>
 *          <FIELD NAME="field1Name">value</FIELD>
 *          <FIELD NAME="field2Name">value</FIELD>
 *          <FIELD NAME="fieldNName">value</FIELD>
 *      </ACTIVITY>
 *      <ACTIVITY>
 *          <FIELD NAME="field1Name">value</FIELD>
 *          <FIELD NAME="field2Name">value</FIELD>
 *          <FIELD NAME="fieldNName">value</FIELD>
 *      </ACTIVITY>
 *      ...
 *      ...
 *      <ACTIVITY>
 *          <FIELD NAME="field1Name">value</FIELD>
 *          <FIELD NAME="field2Name">value</FIELD>
 *          <FIELD NAME="fieldNName">value</FIELD>
 *      </ACTIVITY>
 *  </FIELDS>
 * }
 * </pre>
 *
 * The <em>FIELDS</em> node in this example is the container, the <em>ACTIVITY</em> node is the 'baseTag' parameter that represents the base tagname of an object.
 * <p>
 * <b>Note</b>: The classes methods are all static.
 * </p>
 */
public abstract class ElementFieldRetriever {

    private static final String FIELD_TAG = "FIELD";

    private static final String NAME_ATTRIBUTE = "NAME";

    /**
     * Returns the data of the inner FIELD-elements from the given field name from the given container element.
     *
     * @param fieldName
     *        The name of the field to return from each FIELD-element.
     * @param containerElement
     *        The container Element containing zero or more FIELD-elements.
     * @param baseTag
     *        The name of the base tag of an object.
     *
     * @return A List of zero or more field values, one value for each FIELD-element encountered.
     */
    public static List<String> getFieldValueFromContainer(String fieldName, Element containerElement, String baseTag) {
        List<String> fields = new ArrayList<String>();
        // getFirstChild and getNextSibling are cast to Element, so the container must hold only
        // element children and no whitespace text nodes.
        Element objectElement = (Element) containerElement.getFirstChild();
        while (objectElement != null) {
            // This check only runs when assertions are enabled. Otherwise an object element with
            // another tag name is read like the rest.
            assert objectElement.getNodeName().equals(baseTag);

            // When an object has no matching field, a null goes into the list, so the list always
            // has one entry per child element.
            fields.add(getFieldValueFromSingleElement(fieldName, objectElement));

            objectElement = (Element) objectElement.getNextSibling();
        }
        return fields;
    }

    /**
     * Returns the data of the inner FIELD-element from the given field name from the given element. In this case, we focus on a single object, hence the element will usually be a FIELDS or ACTIVITY
     * node.
     *
     * @param fieldName
     *        The name of the field to return from each FIELD-element.
     * @param singleElement
     *        The Element containing the FIELD-elements.
     *
     * @return The field value, or <code>null</code> when the field could not be found.
     */
    public static String getFieldValueFromSingleElement(String fieldName, Element singleElement) {
        String value = null;
        // Children other than FIELD are skipped, but they must still be elements because of the
        // cast.
        Element childNode = (Element) singleElement.getFirstChild();

        while (childNode != null) {
            if (childNode.getNodeName().equals(FIELD_TAG)) {
                if (childNode.getAttribute(NAME_ATTRIBUTE).equals(fieldName)) {
                    // The first FIELD with this NAME wins, and later duplicates are ignored. The
                    // text of nested content is concatenated.
                    value = childNode.getTextContent();
                    break;
                }
            }
            childNode = (Element) childNode.getNextSibling();
        }
        return value;
    }
}
