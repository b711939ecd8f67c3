/*
 * Stand-in for the ERP LN server behind the connector, which can't be had here: a small working replacement that
 * keeps contacts and activities as XML files in a folder and does Get, Store, Delete and GetBySyncID on them.
 */
package erplnserver;

import com.branerix.erpln.jca.dllclient.BaanDLLCallException;
import com.branerix.erpln.jca.dllclient.Parameter;
import com.branerix.erpln.util.XmlUtil;

import java.io.File;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The data folder holds contacts.xml (a CONTACTS element) and activities.xml (an ACTIVITIES element) in the module's
 * own form. The contacts function (otccomdll4041, tccom.dll4041.contact) serves Get (MODIFIED_SINCE), Store and
 * Delete (SYNCHRONIZATION_ID); the calendar function (otccomdll6008, tccom.dll6008.calendar) serves Get (USER),
 * GetBySyncID, Store and Delete (SYNCHRONIZATION_ID and USER), each for the activities that the user attends.
 */
public class ErpLnServer {

    private static final String SYNCHRONIZATION_ID = "SYNCHRONIZATION_ID";

    private final File folder;

    public ErpLnServer(File folder) {
        this.folder = folder;
    }

    /** Fills the object parameter of a Get, and the result parameter with RESULT and, on a fault, MESSAGES. */
    public void call(String dll, String function, Parameter[] parameters) throws BaanDLLCallException {
        boolean contacts = "otccomdll4041".equals(dll) && "tccom.dll4041.contact".equals(function);
        if (!contacts && !("otccomdll6008".equals(dll) && "tccom.dll6008.calendar".equals(function))) {
            throw new BaanDLLCallException("Unknown DLL function: " + dll + " " + function);
        }
        Map<String, Parameter> byName = new HashMap<String, Parameter>();
        for (Parameter parameter : parameters) {
            byName.put(parameter.getName(), parameter);
        }
        Parameter object = byName.get(contacts ? "contacts.node" : "calendars.node");
        Parameter result = byName.get("result.node");
        if (object == null || result == null || byName.get("command") == null || byName.get("arguments.node") == null) {
            throw new BaanDLLCallException("Missing parameter in call of " + function);
        }
        String command = byName.get("command").getValue();
        Map<String, String> arguments = readArguments(byName.get("arguments.node").getXMLValue());
        String id = arguments.get(SYNCHRONIZATION_ID);
        String user = arguments.get("USER");
        File file = new File(folder, contacts ? "contacts.xml" : "activities.xml");
        Element items = load(file, contacts ? "CONTACTS" : "ACTIVITIES");

        String error = null;
        try {
            if ("Get".equals(command) || "GetBySyncID".equals(command) && !contacts) {
                Element found = (Element) items.cloneNode(false);
                for (Element item : children(items)) {
                    if (contacts ? modifiedSince(item, arguments.get("MODIFIED_SINCE"))
                            : attends(item, user) && ("Get".equals(command) || field(item, SYNCHRONIZATION_ID).equals(id))) {
                        found.appendChild(contacts ? item.cloneNode(true) : markUser((Element) item.cloneNode(true), user));
                    }
                }
                object.setValue(found);
            } else if ("Store".equals(command) && object.getXMLValue() != null) {
                for (Element item : children(XmlUtil.getFirstChildElement(object.getXMLValue()))) {
                    Element old = find(items, field(item, SYNCHRONIZATION_ID), null);
                    Node stored = items.getOwnerDocument().importNode(item, true);
                    if (old == null) {
                        items.appendChild(stored);
                    } else {
                        items.replaceChild(stored, old);
                    }
                }
                save(items, file);
            } else if ("Delete".equals(command)) {
                Element old = find(items, id, contacts ? null : user);
                if (old == null) {
                    error = "Unknown key " + id + (contacts ? "" : " for user " + user);
                } else {
                    items.removeChild(old);
                    save(items, file);
                }
            } else {
                error = "Unknown command " + command;
            }
        } catch (DateTimeParseException e) {
            error = "Not a date-time: " + e.getParsedString();
        }

        result.setValue((Element) XmlUtil.convertStringToNode("<RESULT>" + (error == null ? "TRUE" : "FALSE") + "</RESULT>"));
        if (error != null) {
            Element messages = XmlUtil.createChildElement(result.getXMLValue(), "MESSAGES");
            XmlUtil.createChildElementWithText(messages, "MESSAGE", error).setAttribute("SEVERITY", "ERROR");
        }
    }

    private static Map<String, String> readArguments(Node argumentsValue) {
        Map<String, String> arguments = new HashMap<String, String>();
        if (argumentsValue != null) {
            for (Element argument : children(XmlUtil.getFirstChildElement(argumentsValue))) {
                arguments.put(argument.getAttribute("NAME"), argument.getTextContent());
            }
        }
        return arguments;
    }

    private static List<Element> children(Node parent) {
        List<Element> children = new ArrayList<Element>();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                children.add((Element) child);
            }
        }
        return children;
    }

    /** The text of the item's FIELD with that NAME; empty when there is none. */
    private static String field(Element item, String name) {
        for (Element child : children(item)) {
            if ("FIELD".equals(child.getNodeName()) && name.equals(child.getAttribute("NAME"))) {
                return child.getTextContent();
            }
        }
        return "";
    }

    /** The item with that key, attended by the user unless the user is null. */
    private static Element find(Element items, String id, String user) {
        for (Element item : children(items)) {
            if (field(item, SYNCHRONIZATION_ID).equals(id) && (user == null || attends(item, user))) {
                return item;
            }
        }
        return null;
    }

    private static boolean modifiedSince(Element contact, String since) {
        String modified = field(contact, "LAST_MODIFIED");
        return since == null || since.isEmpty()
                || !modified.isEmpty() && !Instant.parse(modified).isBefore(Instant.parse(since));
    }

    private static boolean attends(Element activity, String user) {
        NodeList usernames = activity.getElementsByTagName("USERNAME");
        for (int i = 0; i < usernames.getLength(); i++) {
            if (usernames.item(i).getTextContent().equals(user)) {
                return true;
            }
        }
        return false;
    }

    /** Sets each attendee's ATTENDEE_ISUSER to whether it is the user. */
    private static Element markUser(Element activity, String user) {
        NodeList attendees = activity.getElementsByTagName("ATTENDEE");
        for (int i = 0; i < attendees.getLength(); i++) {
            Element attendee = (Element) attendees.item(i);
            Element username = XmlUtil.getFirstChildElementNamed(attendee, "USERNAME", false);
            Element isUser = XmlUtil.getFirstChildElementNamed(attendee, "ATTENDEE_ISUSER", false);
            if (isUser != null) {
                isUser.setTextContent(String.valueOf(username != null && username.getTextContent().equals(user)));
            }
        }
        return activity;
    }

    /** The file's root element, with the whitespace between elements left out; an empty root when there is no file. */
    private static Element load(File file, String rootName) throws BaanDLLCallException {
        try {
            if (!file.exists()) {
                return (Element) XmlUtil.convertStringToNode("<" + rootName + "/>");
            }
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
            removeWhitespace(root);
            return root;
        } catch (Exception e) {
            throw new BaanDLLCallException("Cannot read " + file + ": " + e);
        }
    }

    private static void removeWhitespace(Node node) {
        Node child = node.getFirstChild();
        while (child != null) {
            Node next = child.getNextSibling();
            boolean alone = child.getPreviousSibling() == null && next == null;
            if (child.getNodeType() == Node.TEXT_NODE && !alone && child.getTextContent().trim().isEmpty()) {
                node.removeChild(child);
            } else {
                removeWhitespace(child);
            }
            child = next;
        }
    }

    private static void save(Element root, File file) throws BaanDLLCallException {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(new DOMSource(root), new StreamResult(file));
        } catch (Exception e) {
            throw new BaanDLLCallException("Cannot write " + file + ": " + e);
        }
    }
}
