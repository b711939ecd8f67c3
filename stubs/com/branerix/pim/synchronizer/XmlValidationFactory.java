/* Stand-in for the synchronizer's API, which is not part of this module: only what the ERP LN module calls. */
package com.branerix.pim.synchronizer;

import javax.xml.XMLConstants;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

public class XmlValidationFactory {

    /** Loads the XML schema that the resource names from the class path. */
    public XmlStringValidator createXmlStringValidator(String resource) throws SAXException {
        SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        return new XmlStringValidator(schemaFactory.newSchema(getClass().getClassLoader().getResource(resource)));
    }
}
