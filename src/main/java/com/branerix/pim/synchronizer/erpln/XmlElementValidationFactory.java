package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.XmlValidationFactory;

import java.util.Map;

import org.xml.sax.SAXException;

public class XmlElementValidationFactory {

    private final XmlValidationFactory xmValidationFactory;

    public XmlElementValidationFactory() {
        this.xmValidationFactory = new XmlValidationFactory();
    }

    public XmlElementValidator createXmlElementValidator(String resource, Map<String, String> mapTags) throws SAXException {
        return new XmlElementValidator(xmValidationFactory.createXmlStringValidator(resource), mapTags);
   }
}
