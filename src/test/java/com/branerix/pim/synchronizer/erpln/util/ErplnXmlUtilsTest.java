/*
 * Prints a parsed element and checks the result: two spaces of indent per level, a bare line feed
 * after every line with no carriage return, and a final newline.
 */
package com.branerix.pim.synchronizer.erpln.util;

import static org.junit.Assert.assertEquals;

import com.branerix.erpln.util.XmlUtil;

import org.junit.Test;
import org.w3c.dom.Element;

public class ErplnXmlUtilsTest {

    @Test
    public void printsAnElementIndentedWithBareNewlines() {
        Element element = (Element) XmlUtil.convertStringToNode("<RESULT><MESSAGES><MESSAGE SEVERITY=\"ERROR\">No</MESSAGE></MESSAGES></RESULT>");
        assertEquals("<RESULT>\n  <MESSAGES>\n    <MESSAGE SEVERITY=\"ERROR\">No</MESSAGE>\n  </MESSAGES>\n</RESULT>\n",
                ErplnXmlUtils.prettyElementPrint(element));
    }
}
