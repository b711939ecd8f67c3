/*
 * Transforms an ERP LN configuration with the default stylesheet and loads the output as Java XML
 * properties. It checks that each element becomes one property of the same name and that nothing
 * else is added.
 */
package com.branerix.pim.synchronizer.erpln.config;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.junit.Test;

public class XsltServiceTest {

    @Test
    public void turnsAnErpLnConfigurationIntoProperties() throws Exception {
        String configuration = "<erplnconfiguration>\n  <JCA_BSE>/data/erpln</JCA_BSE>\n  <JCA_PORT>7150</JCA_PORT>\n</erplnconfiguration>";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XsltService.transformErplnConfigXML(new ByteArrayInputStream(configuration.getBytes(StandardCharsets.UTF_8)),
                XsltService.defaultErplnXslConfigurationStream(), out);

        Properties properties = new Properties();
        // loadFromXML reads only the properties XML format, so the transformed output has to
        // follow it.
        properties.loadFromXML(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(2, properties.size());
        assertEquals("/data/erpln", properties.getProperty("JCA_BSE"));
        assertEquals("7150", properties.getProperty("JCA_PORT"));
    }
}
