/*
 * Renders a DOM element as indented XML text. It serializes the element into an in-memory byte
 * buffer, then passes those bytes to XmlUtil for formatting.
 */
package com.branerix.pim.synchronizer.erpln.util;

import com.branerix.erpln.util.DomSerializer;
import com.branerix.erpln.util.XmlUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.w3c.dom.Element;

public class ErplnXmlUtils {

  private ErplnXmlUtils() {}

  public static String prettyElementPrint(Element element) {
    String prettyXml = null;
    try {

      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      // the serializer writes the element into the stream when constructed
      new DomSerializer(element, byteArrayOutputStream);
      byte[] content = byteArrayOutputStream.toByteArray();

      // Stripping carriage returns leaves only newline line endings.
      prettyXml = XmlUtil.getPrettyXml(content).replace("\r", "");
    } catch (IOException e) {
      e.printStackTrace();
    }

    // If an IOException occurs, this is still null, so callers must handle a null result.
    return prettyXml;
  }
}
