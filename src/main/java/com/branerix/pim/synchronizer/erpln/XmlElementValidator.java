/*
 * Validates a DOM element by serializing it to text, optionally rewriting a leading tag through a
 * lookup map, and passing the resulting string to a string-based validator.
 */
package com.branerix.pim.synchronizer.erpln;

import com.branerix.erpln.util.DomSerializer;
import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.XmlStringValidator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XmlElementValidator {

    private final XmlStringValidator xmlStringValidator;
    private final Map<String, String> mapTags;

    public XmlElementValidator(XmlStringValidator xmlStringValidator, Map<String, String> mapTags) {
        this.xmlStringValidator = xmlStringValidator;
        this.mapTags = mapTags;
    }

    public void validate(Element xmlElement) throws DataIntegritySynchronizationException {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        try {
            // The serializer writes the element into the buffer as a side effect of construction,
            // and the instance itself is not kept.
            new DomSerializer(xmlElement, byteArrayOutputStream);

            byte[] byteArray = byteArrayOutputStream.toByteArray();
            String rawXml = new String(byteArray);
            String newRawXml = rawXml;

            Set<Map.Entry<String, String>> entrySet = mapTags.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                // A key applies only when the serialized text starts with it, and every occurrence
                // of that key is then replaced. For example, key "<x" mapped to "<y" turns "<x
                // id='1'/>" into "<y id='1'/>".
                if (!rawXml.isEmpty() && rawXml.startsWith(entry.getKey())) {
                    newRawXml = rawXml.replace(entry.getKey(), entry.getValue());
                }
            }

            xmlStringValidator.validate(newRawXml);

        } catch (IOException e) {
            // I/O failures and parse or schema failures are both reported as a data integrity
            // problem.
            throw new DataIntegritySynchronizationException("Validation of xml failed", e);
        } catch (SAXException e) {
            throw new DataIntegritySynchronizationException("Validation of xml failed", e);
        }
    }
}
