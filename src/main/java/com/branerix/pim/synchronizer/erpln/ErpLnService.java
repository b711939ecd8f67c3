/*
 * Talks to ERP LN over one JCA connection by calling two remote DLL functions, one for contacts
 * and one for calendar activities, with Get, Store and Delete commands and, for activities, a
 * GetBySyncID lookup. Every public operation builds its argument XML and then goes through
 * executeDLL, which packs the command, arguments, object and result into four Parameters, runs the
 * call and returns the object node as left by the call. Fetch methods return the first child
 * element of that node, and store and delete methods ignore it. The connection is shared by all
 * calls until close.
 */
package com.branerix.pim.synchronizer.erpln;

import com.branerix.erpln.jca.ConnectionImpl;
import com.branerix.erpln.jca.dllclient.Parameter;
import com.branerix.erpln.util.XmlUtil;
import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.resource.ResourceException;

import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.w3c.dom.Element;

/**
 * Service facade for ERP LN.
 * 
 * 
 */
public class ErpLnService implements IErpLnService {
    private static final Logger LOGGER = Logger.getLogger(ErpLnService.class);

    private static final String DATE_TIME_PATTERN = "yyyy'-'MM'-'dd'T'HH':'mm':'ss'Z";
    /**
     * Used for the MODIFIED_SINCE argument of getContactElements; ObjectConverter builds a
     * formatter with the same pattern for timestamps inside FIELD elements.
     */
    private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormat.forPattern(DATE_TIME_PATTERN).withZone(
            DateTimeZone.UTC);

    /**
     * The DLL and function that handle contacts; the command constants below select the operation
     * within that function.
     */
    private static final String CONTACTS_DLL = "otccomdll4041";
    private static final String CONTACTS_FUNCTION = "tccom.dll4041.contact";
    private static final String GET_CONTACTS_COMMAND = "Get";
    private static final String STORE_CONTACT_COMMAND = "Store";
    private static final String DELETE_CONTACT_COMMAND = "Delete";

    private static final String ACTIVITIES_DLL = "otccomdll6008";
    private static final String ACTIVITIES_FUNCTION = "tccom.dll6008.calendar";
    private static final String GET_ACTIVITIES_COMMAND = "Get";
    private static final String STORE_ACTIVITY_COMMAND = "Store";
    private static final String DELETE_ACTIVITY_COMMAND = "Delete";

    private static final String GET_ACTIVITY_BY_UID_COMMAND = "GetBySyncID";

    /**
     * Keys in the argument XML built by ArgumentXMLCreator. The same SYNCHRONIZATION_ID text is
     * also the FIELD name read from an element before a delete.
     */
    private static final String USER_NAME_ARG_KEY = "USER";
    private static final String MODIFIED_SINCE_ARG_KEY = "MODIFIED_SINCE";
    private static final String SYNCHRONIZATION_ID_ARG_KEY = "SYNCHRONIZATION_ID";

    /**
     * Names of the four Parameters sent in every DLL call; the object parameter is contacts.node
     * or calendars.node depending on the entity.
     */
    private static final String COMMAND_PARAMETER_NAME = "command";
    private static final String ARGUMENT_PARAMETER_NAME = "arguments.node";
    private static final String RESULT_PARAMETER_NAME = "result.node";
    private static final String CONTACT_PARAMETER_NAME = "contacts.node";
    private static final String CALENDAR_PARAMETER_NAME = "calendars.node";

    private static final String SYNCHRONIZATION_ID_FIELD_NAME = "SYNCHRONIZATION_ID";

    /**
     * Owned by this service: close closes it, so this instance is not usable for further calls
     * afterwards.
     */
    private final ConnectionImpl connection;

    ErpLnService(ConnectionImpl connection) {
        this.connection = connection;
    }

    @Override
    public void close() throws DataIntegritySynchronizationException {
        try {
            connection.close();
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("ERP LN connection closed");
            }
        } catch (ResourceException e) {
            LOGGER.error("ResourceException occured attempting close ERPLN connection", e);
            // The failure is logged here and rethrown wrapped, so callers see only
            // DataIntegritySynchronizationException.
            throw new DataIntegritySynchronizationException("Close ERPLN connection failed", e);
        }
    }

    @Override
    public Element getContactElements(DateTime fetchDate) throws DataIntegritySynchronizationException {
        // A null fetch date sends an empty MODIFIED_SINCE value; otherwise the date is printed in
        // UTC.
        String fromDate = fetchDate == null ? "" : DATE_TIME_FORMATTER.print(fetchDate);
        Element argumentString = ArgumentXMLCreator.constructArgumentXML(MODIFIED_SINCE_ARG_KEY, fromDate);
        Element resultNode = executeDLL(connection, CONTACTS_DLL, CONTACTS_FUNCTION, GET_CONTACTS_COMMAND,
                CONTACT_PARAMETER_NAME, null, argumentString);
        // Only the first child element of the returned contacts node is handed back.
        return XmlUtil.getFirstChildElement(resultNode);
    }

    @Override
    public void sendContacts(Element element) throws DataIntegritySynchronizationException {
        // The element goes in as the inout object parameter with no arguments node, and the
        // returned object node is discarded.
        executeDLL(connection, CONTACTS_DLL, CONTACTS_FUNCTION, STORE_CONTACT_COMMAND, CONTACT_PARAMETER_NAME,
                element, null);
    }

    @Override
    public void deleteContact(Element element) throws DataIntegritySynchronizationException {
        // SYNCHRONIZATION_ID
        Map<String, List<String>> argumentMap = new HashMap<String, List<String>>();

        List<String> syncIds = new ArrayList<String>();
        // The sync id is read from the contact's FIELD named SYNCHRONIZATION_ID and sent as a
        // one-item list under the SYNCHRONIZATION_ID key. No object node is passed.
        syncIds.add(ContactFieldRetriever.getFieldValueFromContact(SYNCHRONIZATION_ID_FIELD_NAME, element));
        argumentMap.put(SYNCHRONIZATION_ID_ARG_KEY, syncIds);
        
        Element argumentXML = ArgumentXMLCreator.constructArgumentXML(argumentMap);

        executeDLL(connection, CONTACTS_DLL, CONTACTS_FUNCTION, DELETE_CONTACT_COMMAND, CONTACT_PARAMETER_NAME, null,
                argumentXML);
    }

    @Override
    public Element getCalendarEventElements(String username) throws DataIntegritySynchronizationException {
        // Events are fetched per user, with the user name as the only argument, whereas contacts
        // are filtered by modification date.
        Element argumentXML = ArgumentXMLCreator.constructArgumentXML(USER_NAME_ARG_KEY, username);
        Element resultNode = executeDLL(connection, ACTIVITIES_DLL, ACTIVITIES_FUNCTION, GET_ACTIVITIES_COMMAND,
                CALENDAR_PARAMETER_NAME, null, argumentXML);
        return XmlUtil.getFirstChildElement(resultNode);
    }

    @Override
    public void sendActivities(Element element) throws DataIntegritySynchronizationException {
        executeDLL(connection, ACTIVITIES_DLL, ACTIVITIES_FUNCTION, STORE_ACTIVITY_COMMAND, CALENDAR_PARAMETER_NAME,
                element, null);
    }

    @Override
    public void deleteCalendarEvent(Element element, String userName) throws DataIntegritySynchronizationException {

        Map<String, List<String>> argumentMap = new HashMap<String, List<String>>();

        List<String> syncIds = new ArrayList<String>();
        // Same shape as deleteContact, except that the argument map carries two keys: the sync id
        // from the activity's field and the user name, each as a one-item list.
        syncIds.add(CalendarFieldRetriever.getFieldValueFromActivity(SYNCHRONIZATION_ID_FIELD_NAME, element));

        argumentMap.put(SYNCHRONIZATION_ID_ARG_KEY, syncIds);

        List<String> userNameList = new ArrayList<String>();
        userNameList.add(userName);
        argumentMap.put(USER_NAME_ARG_KEY, userNameList);
        Element argumentXML = ArgumentXMLCreator.constructArgumentXML(argumentMap);

        executeDLL(connection, ACTIVITIES_DLL, ACTIVITIES_FUNCTION, DELETE_ACTIVITY_COMMAND, CALENDAR_PARAMETER_NAME,
                null, argumentXML);
    }

    @Override
    public Element getCalendarEventElement(String uid, String username) throws DataIntegritySynchronizationException {
        Map<String, List<String>> argumentMap = new HashMap<String, List<String>>();
        // Looks up a single event by sync id and owner with the GetBySyncID command, then returns
        // the first child element of the calendars node.
        argumentMap.put(SYNCHRONIZATION_ID_ARG_KEY, Arrays.asList(uid));
        argumentMap.put(USER_NAME_ARG_KEY, Arrays.asList(username));
        Element argumentXML = ArgumentXMLCreator.constructArgumentXML(argumentMap);
        Element resultNode = executeDLL(connection, ACTIVITIES_DLL, ACTIVITIES_FUNCTION,
                GET_ACTIVITY_BY_UID_COMMAND,
                CALENDAR_PARAMETER_NAME, null, argumentXML);
        return XmlUtil.getFirstChildElement(resultNode);
    }

    /**
     * Static and driven by the connection argument rather than this instance's field. When
     * arguments or objectNode is null, the matching Parameter is still sent, typed as node but
     * without a value.
     */
    public static Element executeDLL(ConnectionImpl connection, String dllName, String functionName, String command,
            String objectName, Element objectNode, Element arguments) throws DataIntegritySynchronizationException {
        // Directions are "in" for the command and arguments, "inout" for the object and "out" for
        // the result, so the object node is the one the call can hand back.
        Parameter commandParameter = new Parameter(COMMAND_PARAMETER_NAME, "in");
        commandParameter.setValue(command);

        Parameter argumentsParameter = new Parameter(ARGUMENT_PARAMETER_NAME, "in");
        argumentsParameter.setType("node");
        if (arguments != null) {
            argumentsParameter.setValue(arguments);

        }
        // Each debug message serializes a whole XML tree, so it is built only when debug logging
        // is enabled.
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Arguments parameter for calling BaanDLL (dll: " + dllName + ") (function: " + functionName
                    + ") (command: " + command + "):\n" + argumentsParameter.toNormalizedString());
        }

        Parameter objectParameter = new Parameter(objectName, "inout");
        objectParameter.setType("node");
        if (objectNode != null) {
            objectParameter.setValue(objectNode);
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Object parameter for calling BaanDLL (dll: " + dllName + ") (function: " + functionName
                    + ") (command: " + command + "):\n" + objectParameter.toNormalizedString());
        }

        Parameter resultParameter = new Parameter(RESULT_PARAMETER_NAME, "out");
        resultParameter.setType("node");

        // The function is called with a void return type, so all output arrives through the object
        // and result parameters.
        DllExecutor.execute(connection, dllName, functionName, "void", commandParameter, argumentsParameter,
                objectParameter, resultParameter);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Result parameter after BaanDLL call (dll: " + dllName + ") (function: " + functionName
                    + ") (command: " + command + "):\n" + resultParameter.toNormalizedString());
        }

        // The result node is normalized and passed to DllExecutor.handleCallResultNode before the
        // object node is read, so the call outcome is examined first.
        Element callResultNode = (Element) resultParameter.getXMLValue();
        callResultNode.normalize();
        DllExecutor.handleCallResultNode(callResultNode);

        Element objectResultNode = (Element) objectParameter.getXMLValue();
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Object parameter node after BaanDLL call (dll: " + dllName + ") (function: " + functionName
                    + ") (command: " + command + "):\n" + objectParameter.toNormalizedString());

        }
        // The object node is normalized only when present and is returned as it is, possibly null.
        if (objectResultNode != null) {
            objectResultNode.normalize();
        }
        return objectResultNode;
    }
}
