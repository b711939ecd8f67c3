/* Stand-in for the ERP LN connector library, which is not part of this module: a small working replacement of what the module calls. */
package com.branerix.erpln.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class XmlUtil {

    private XmlUtil() {
    }

    /** Parses the XML into a new document and returns its root element. */
    public static Node convertStringToNode(String xml) {
        try {
            return parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        } catch (SAXException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Document parse(InputSource input) throws IOException, SAXException {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input);
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Element createChildElement(Node parent, String name) {
        Document document = parent instanceof Document ? (Document) parent : parent.getOwnerDocument();
        return (Element) parent.appendChild(document.createElement(name));
    }

    /** A null text makes an empty element. */
    public static Element createChildElementWithText(Element parent, String name, String text) {
        Element child = createChildElement(parent, name);
        if (text != null) {
            child.appendChild(parent.getOwnerDocument().createTextNode(text));
        }
        return child;
    }

    public static Element getFirstChildElement(Node parent) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        return null;
    }

    /** Null when there is no such child, unless it is mandatory. */
    public static Element getFirstChildElementNamed(Element parent, String name, boolean mandatory) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && child.getNodeName().equals(name)) {
                return (Element) child;
            }
        }
        if (mandatory) {
            throw new IllegalArgumentException("No element " + name + " in " + parent.getNodeName());
        }
        return null;
    }

    public static String getTextForNode(Node node) {
        return node == null ? null : node.getTextContent();
    }

    /** The XML indented, without an XML declaration. */
    public static String getPrettyXml(byte[] xml) throws IOException {
        try {
            Document document = parse(new InputSource(new ByteArrayInputStream(xml)));
            StringWriter writer = new StringWriter();
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(new DOMSource(document), new StreamResult(writer));
            return writer.toString();
        } catch (SAXException e) {
            throw new IOException(e);
        } catch (TransformerException e) {
            throw new IOException(e);
        }
    }
}
