package com.branerix.pim.synchronizer.erpln;

import com.branerix.erpln.util.XmlUtil;
import com.branerix.pim.synchronizer.TechnicalSynchronizationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Contains utility methods for creating argument XML.
 */
public final class ArgumentXMLCreator {

    /** Arguments tag. */
    private static final String ARGUMENTS_TAG = "<ARGUMENTS/>";
    
    /** Name of the argument tag. */
    private static final String ARGUMENT_NAME = "ARGUMENT";
    
    /** Name of the attribute for the name tag. */
    private static final String ATTR_NAME_TAG = "NAME";

    /**
     * Private because this class is not meant to be extended or instantiated.
     */
    private ArgumentXMLCreator() {

    }

    /** The single class Logger. */
    private static final Logger LOGGER = Logger.getLogger(ArgumentXMLCreator.class);

  
    
    /**
     * Create ERPLN argument XML of the form: <ARGUMENTS><ARGUMENT NAME="name">argument</ARGUMENT></ARGUMENTS>.
     * 
     * @param key
     *            XML key.
     * @param value
     *            XML value.
     * @return the arguments element
     */
    public static Element constructArgumentXML(String key, String value) {
        // A single value is wrapped in a one-element list so all overloads share the map-based
        // builder.
        List<String> values = new ArrayList<String>();
        values.add(value);

        return constructArgumentXML(key, values);
    }
    
    /**
     * Create ERPLN argument XML of the form: <ARGUMENTS> <ARGUMENT NAME="name1">argument1</ARGUMENT> <ARGUMENT
     * NAME="name1">argument2</ARGUMENT> </ARGUMENTS>.
     * 
     * @param keyName
     *            The name of the arguments.
     * @param values
     *            The values of the arguments with that name.
     * @return the arguments element
     */
    public static Element constructArgumentXML(String keyName, List<String> values) {
        // A one-entry map, so iteration order does not matter for this overload.
        Map<String, List<String>> argMap = new HashMap<String, List<String>>();
        argMap.put(keyName, values);
        return constructArgumentXML(argMap);
    }

    /**
     * Construct the arguments element containing all the argument elements.
     * 
     * @param argMap
     *            A map where keys are argument names and values are the values of arguments with that name.
     * @return The arguments element.
     */
    public static Element constructArgumentXML(Map<String, List<String>> argMap) {
        
        // Each call parses a new ARGUMENTS root, so the returned element is never shared between
        // calls.
        Node rootNode = XmlUtil.convertStringToNode(ARGUMENTS_TAG);
        try {
            // Elements follow the map's iteration order. A HashMap gives no fixed order across
            // keys, but values under one key keep their list order.
            for (String keyName : argMap.keySet()) {
                List<String> values = argMap.get(keyName);

                // A null value list for a key throws NullPointerException here, which is caught
                // below and rethrown with the map contents.
                for (String value : values) {
                    
                    // Each value gets its own ARGUMENT element with the key as its NAME. For
                    // example, key ITEM with values A and B gives two ARGUMENT elements named ITEM
                    // holding A and B.
                    Element argumentElement = XmlUtil.createChildElementWithText((Element) rootNode,
                            ARGUMENT_NAME, value);
                    argumentElement.setAttribute(ATTR_NAME_TAG, keyName);
                }
            }
        } catch (NullPointerException npe) {
            String message = constructErrorString(argMap, rootNode);
            LOGGER.error(message, npe);
            // The NullPointerException is wrapped so callers only have to handle the
            // synchronization exception type.
            throw new TechnicalSynchronizationException(message, npe);
        }
        return (Element) rootNode;
    }

    /**
     * Lists every key, its values and the root node as built so far, so the log shows which input
     * was null.
     */
    private static String constructErrorString(Map<String, List<String>> argMap, Node rootNode) {
        StringBuffer messageSB = new StringBuffer();
        messageSB.append("NullPointerException thrown attempting to Strings to XML. ");
        for (String keyName : argMap.keySet()) {
            List<String> values = argMap.get(keyName);
            messageSB.append(argMap.get(keyName) + " Key name: " + keyName + " " + toString(values) 
                    + " Root node:" + rootNode);
        }
        return messageSB.toString();
    }

    /**
     * A null collection prints as "null". Otherwise every value is followed by ", ", so A and B
     * print as "{A, B, }".
     */
    private static String toString(Collection<String> values) {
        if (values == null) {
            return "null";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        for (String value : values) {
            sb.append(value + ", ");
        }
        sb.append("}");
        return sb.toString();
    }
}
