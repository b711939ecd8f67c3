/*
 * Builds XmlElementValidator instances by pairing a string validator, created from a schema
 * resource, with a tag map that rewrites the start of the serialized element before validation.
 */
package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.XmlValidationFactory;

import java.util.Map;

import org.xml.sax.SAXException;

public class XmlElementValidationFactory {

    private final XmlValidationFactory xmlValidationFactory;

    public XmlElementValidationFactory() {
        this.xmlValidationFactory = new XmlValidationFactory();
    }

    public XmlElementValidator createXmlElementValidator(String resource, Map<String, String> mapTags) throws SAXException {
        return new XmlElementValidator(xmlValidationFactory.createXmlStringValidator(resource), mapTags);
   }
}
