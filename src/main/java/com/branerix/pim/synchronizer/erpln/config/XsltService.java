/*
 * Converts an ERP LN configuration XML document into another configuration format by applying an
 * XSLT stylesheet, taken either from a file or from one bundled on the classpath. The two stream
 * helpers supply the stylesheet input for transformErplnConfigXML. That method runs the
 * transformation with indented output and closes all three streams it receives.
 */
package com.branerix.pim.synchronizer.erpln.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;

public class XsltService {

    final static String ERPLN_CONFIG_XSL_FILENAME = "erplnconf_to_conf.xslt";

    public static FileInputStream inputXslStream(File inputXslFile) throws FileNotFoundException {

        return new FileInputStream(inputXslFile);
    }

    public static InputStream defaultErplnXslConfigurationStream() {

        // Returns null when the stylesheet is not on the classpath, as
        // ClassLoader.getResourceAsStream does for missing resources.
        return XsltService.class.getClassLoader().getResourceAsStream(ERPLN_CONFIG_XSL_FILENAME);
    }

    public static void transformErplnConfigXML(InputStream inputXmlStream, InputStream inputXslStream, OutputStream outputStream)
            throws TransformerConfigurationException, TransformerException, TransformerFactoryConfigurationError, IOException {

        // The try-with-resources header closes the caller's streams even if the transformation
        // fails, so callers must not reuse them afterwards.
        try (inputXslStream; inputXmlStream; outputStream) {
            // 1. Instantiate a TransformerFactory.
            javax.xml.transform.TransformerFactory tFactory = javax.xml.transform.TransformerFactory.newInstance();

            // 2. Use the TransformerFactory to process the stylesheet Source.
            javax.xml.transform.Transformer transformer = tFactory.newTransformer(new javax.xml.transform.stream.StreamSource(
                    inputXslStream));

            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // This key is recognised by Xalan-derived processors, including the JDK default, and
            // sets each indentation level to two spaces.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");

            // 3. Use the Transformer to transform an XML Source and send the output to the stream.
            javax.xml.transform.stream.StreamResult streamResult = new javax.xml.transform.stream.StreamResult(outputStream);
            transformer.transform(new javax.xml.transform.stream.StreamSource(inputXmlStream), streamResult);
        }
    }
}
