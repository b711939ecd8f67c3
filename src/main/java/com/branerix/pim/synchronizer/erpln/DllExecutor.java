package com.branerix.pim.synchronizer.erpln;

import com.branerix.erpln.jca.ConnectionImpl;
import com.branerix.erpln.jca.dllclient.BaanDLLCall;
import com.branerix.erpln.jca.dllclient.BaanDLLCallException;
import com.branerix.erpln.jca.dllclient.Parameter;
import com.branerix.erpln.util.XmlUtil;
import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Utility class to abstract the very basic executing of an ERPLN DLL call from the subsequent handling of the return XML.
 */
public class DllExecutor {

    /**
     * Each message element's SEVERITY attribute must spell one of these constants exactly, because
     * it is parsed with valueOf.
     */
    public static enum Severity {
        INFO, WARNING, ERROR
    }

    private static final Logger LOGGER = Logger.getLogger(DllExecutor.class);

    private static final String RESULT_TAG = "RESULT";

    private static final String MESSAGES_TAG = "MESSAGES";

    private static final String SEVERITY_TAG = "SEVERITY";

    private static final String ERROR_MESSAGE = "ERPLN function returned the following (error) message(s):\n";

    private DllExecutor() {
    }

    /**
     * Execute a dll call.
     *
     * @param connection
     *        The JCA connection to use when connecting to the DLL.
     * @param iDllName
     *        The name of the DLL to call.
     * @param iFunctionName
     *        The DLL's function to call.
     * @param iReturnType
     *        The return type of the function.
     * @param parameters
     *        The parameters, if any.
     *
     * @return The result parameter.
     *
     * @throws DataIntegritySynchronizationException
     *         When it fails to execute the DLL.
     */
    public static Parameter execute(ConnectionImpl connection, String iDllName, String iFunctionName, String iReturnType, Parameter... parameters)
            throws DataIntegritySynchronizationException {
        final BaanDLLCall baanDLLCall = new BaanDLLCall();
        baanDLLCall.setDLL(iDllName);
        baanDLLCall.setFunction(iFunctionName);
        baanDLLCall.setParameters(parameters);
        baanDLLCall.setReturnType(iReturnType);
        baanDLLCall.attachConnection(connection);

        try {
            baanDLLCall.execute();
        } catch (BaanDLLCallException e) {
            LOGGER.error("Execute ERPLN dll function failed", e);
            throw new DataIntegritySynchronizationException("Execute ERPLN dll function failed", e);
        }

        baanDLLCall.detachConnection();
        return baanDLLCall.getReturnParameter();
    }

    /**
     * Analyzes the DLL call's response node, logs its info, warning and error messages and throws a DataIntegritySynchronizationException when the result node is missing or FALSE.
     *
     * @param responseNode
     *        The XML response from a DLL call.
     * @throws DataIntegritySynchronizationException
     *         when the result node is missing or FALSE.
     */
    public static void handleCallResultNode(Element responseNode) throws DataIntegritySynchronizationException {
        // Both lookups are passed false, and a missing node comes back as null; the null checks
        // below depend on that.
        final Element messagesNode = XmlUtil.getFirstChildElementNamed(responseNode, MESSAGES_TAG, false);
        final Element resultNode = XmlUtil.getFirstChildElementNamed(responseNode, RESULT_TAG, false);

        // Only the RESULT node decides whether to throw: a missing node or the text FALSE, in any
        // letter case, fails the call. An ERROR message under a TRUE result is logged but does not
        // throw.
        boolean callFailed = resultNode == null || "FALSE".equalsIgnoreCase(XmlUtil.getTextForNode(resultNode));
        final StringBuffer collectiveErrorMessage = new StringBuffer();

        if (messagesNode != null) {
            // The header is added only when a MESSAGES node exists, so a failure without messages
            // throws with an empty text.
            collectiveErrorMessage.append(ERROR_MESSAGE);

            // Only element children are messages; whitespace or text between them is skipped.
            Element messageNode = XmlUtil.getFirstChildElement(messagesNode);
            while (messageNode != null) {

                String currentMessage = XmlUtil.getTextForNode(messageNode);
                // A message without a SEVERITY attribute, or with a value that names no constant,
                // ends the loop with a runtime exception instead of the synchronization exception.
                String severityValue = messageNode.getAttributeNode(SEVERITY_TAG).getTextContent();
                Severity severity = Severity.valueOf(severityValue);

                Node nextNode = messageNode.getNextSibling();
                while (nextNode != null && !(nextNode instanceof Element)) {
                    nextNode = nextNode.getNextSibling();
                }
                messageNode = (Element) nextNode;

                switch (severity) {
                    case INFO:
                        LOGGER.info(currentMessage);
                        break;
                    case WARNING:
                        LOGGER.warn(currentMessage);
                        break;
                    case ERROR:
                        LOGGER.error(currentMessage);
                        break;
                    default:
                        LOGGER.warn("Invalid message code given.");
                        break;
                }

                // Every severity, INFO included, goes into the collected text. Entries are
                // appended with no separator between them.
                collectiveErrorMessage.append(severity.name() + " " + currentMessage);
            }

        }
        // Every message has already been logged by this point, so the log shows them even when the
        // call then fails.
        if (callFailed) {
            throw new DataIntegritySynchronizationException(collectiveErrorMessage.toString());
        }
    }
}
