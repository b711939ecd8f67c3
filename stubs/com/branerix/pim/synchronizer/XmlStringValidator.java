/* Stand-in for the synchronizer's API, which is not part of this module: only what the ERP LN module calls. */
package com.branerix.pim.synchronizer;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;

import org.xml.sax.SAXException;

public class XmlStringValidator {

    private final Schema schema;

    public XmlStringValidator(Schema schema) {
        this.schema = schema;
    }

    /** Throws SAXException when the XML does not match the schema. */
    public void validate(String xml) throws IOException, SAXException {
        schema.newValidator().validate(new StreamSource(new StringReader(xml)));
    }
}
