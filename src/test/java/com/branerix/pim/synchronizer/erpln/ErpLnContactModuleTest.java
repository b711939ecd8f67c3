/*
 * Runs the contact module against contacts.xml in a temporary folder. It checks reading with and
 * without a since date, deleting, passing on error results, reaching the data through a connection
 * point file, and refusing XML outside the schema. Each helper builds a new module for alice with
 * no users and no callback register, so every read reflects what earlier sessions wrote.
 */
package com.branerix.pim.synchronizer.erpln;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.branerix.erpln.util.XmlUtil;
import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.IModule;
import com.branerix.pim.synchronizer.IReader;
import com.branerix.pim.synchronizer.ISession;
import com.branerix.pim.synchronizer.config.ModuleState;
import com.branerix.pim.synchronizer.config.User;
import com.branerix.pim.synchronizer.model.Contact;
import com.branerix.pim.synchronizer.model.EmailType;
import com.branerix.pim.synchronizer.model.PhoneNumberType;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.resource.ResourceException;

import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class ErpLnContactModuleTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File data;

    @Before
    public void writeContacts() throws Exception {
        data = folder.getRoot();
        // contact-1 was last modified on 2 November and contact-2 on 10 December, so a since date
        // between them splits the two.
        ErpLnTestData.write(data, "contacts.xml", "<CONTACTS>\n" + contact("contact-1", "2026-11-02T09:30:00Z")
                + contact("contact-2", "2026-12-10T14:00:00Z") + "</CONTACTS>\n");
    }

    /**
     * Builds one contact with the given key and modification time, a surname, one email and one
     * primary mobile number.
     */
    private static String contact(String key, String lastModified) {
        return "<CONTACT>\n  <FIELD NAME=\"SYNCHRONIZATION_ID\">" + key + "</FIELD>\n"
                + "  <FIELD NAME=\"LAST_NAME\">Jansen</FIELD>\n  <FIELD NAME=\"EMAIL\">anna@example.com</FIELD>\n"
                + "  <FIELD NAME=\"LAST_MODIFIED\">" + lastModified + "</FIELD>\n"
                + "  <PHONE_NUMBERS><PHONE_NUMBER IS_PRIMARY=\"true\" TYPE=\"MOBILE\">+31 6 1</PHONE_NUMBER></PHONE_NUMBERS>\n"
                + "  <IS_DELETED>false</IS_DELETED>\n</CONTACT>\n";
    }

    private IModule<Contact> module(Properties properties) throws DataIntegritySynchronizationException {
        return new ErpLnContactModuleFactory().createModule(properties, () -> "alice", ModuleState.READ_WRITE,
                Collections.<String, User>emptyMap(), null);
    }

    /**
     * Reads until read returns null, which marks the end of the contacts.
     */
    private List<Contact> read(DateTime since) throws Exception {
        IReader<Contact> reader = module(ErpLnTestData.properties(data)).getSource().getReader(since);
        List<Contact> contacts = new ArrayList<Contact>();
        for (Contact contact = reader.read(); contact != null; contact = reader.read()) {
            contacts.add(contact);
        }
        reader.close();
        return contacts;
    }

    @Test
    public void readsContactsModifiedSinceADate() throws Exception {
        assertEquals(2, read(null).size());
        // 1 December falls after contact-1's date and before contact-2's, so only contact-2 is
        // read.
        List<Contact> contacts = read(new DateTime("2026-12-01T00:00:00Z"));
        assertEquals(1, contacts.size());
        Contact contact = contacts.get(0);
        assertEquals("contact-2", contact.getKey());
        assertEquals("Jansen", contact.getSurname());
        // The single EMAIL field comes back as a work email.
        assertEquals("anna@example.com", contact.getEmails(EmailType.WORK).getData().get(0).getEmailAddress());
        assertEquals("+31 6 1", contact.getPhoneNumbers(PhoneNumberType.MOBILE).getData().get(0).getPhoneNumber());
        assertEquals(new DateTime("2026-12-10T14:00:00Z").getMillis(), contact.getLastModified().getMillis());
        // the date is the last one seen, so a contact modified at that very second is not read again
        assertTrue(read(new DateTime("2026-12-10T14:00:00Z")).isEmpty());
    }

    @Test
    public void deletesAContactAndPassesOnTheRefusalOfERPLN() throws Exception {
        // This is contact-1, the first contact in the file.
        Contact contact = read(null).get(0);
        ISession<Contact> session = module(ErpLnTestData.properties(data)).getTarget().createSession();
        session.delete(contact);
        session.close();
        assertEquals("contact-2", read(null).get(0).getKey());
        assertEquals(1, read(null).size());

        // A second delete of the same contact runs in a new session; ERP LN refuses it, and its
        // ERROR message, severity then text, is passed on in the exception.
        ISession<Contact> again = module(ErpLnTestData.properties(data)).getTarget().createSession();
        try {
            again.delete(contact);
            fail("ERP LN answers RESULT FALSE for a contact it does not have");
        } catch (DataIntegritySynchronizationException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("ERROR Unknown key contact-1"));
        }
    }

    @Test
    public void passesOnTheMessagesOfAnIndentedResult() {
        // The indentation puts whitespace text between the elements, yet the message must hold
        // only the MESSAGE texts. Each is given as severity, a space and the text, with nothing
        // between two messages: WARNING Busy, then ERROR Locked.
        Element response = (Element) XmlUtil.convertStringToNode("<result.node>\n  <RESULT>FALSE</RESULT>\n  <MESSAGES>\n"
                + "    <MESSAGE SEVERITY=\"WARNING\">Busy</MESSAGE>\n    <MESSAGE SEVERITY=\"ERROR\">Locked</MESSAGE>\n  </MESSAGES>\n</result.node>");
        try {
            DllExecutor.handleCallResultNode(response);
            fail("ERP LN answered RESULT FALSE");
        } catch (DataIntegritySynchronizationException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("WARNING BusyERROR Locked"));
        }
    }

    /**
     * Returns the folder or jar the class was loaded from.
     */
    private static URL location(Class<?> type) {
        return type.getProtectionDomain().getCodeSource().getLocation();
    }

    @Test
    public void connectsThroughConnectionPointsInAFolderWithASpace() throws Exception {
        File classPath = folder.newFolder("class path");
        // The data folder is named through the connection point dataconnection instead of through
        // the module's properties.
        ErpLnTestData.write(classPath, "connectionpoints.xml", "<connectionpoints><connectionpoint name=\"dataconnection\" bse=\""
                + data.getPath() + "\"/></connectionpoints>");
        // The folder with the space comes first, and toURI().toURL() escapes that space in the
        // URL. The other entries are the code sources of the connector factory and of the log4j,
        // resource and Joda-Time classes it loads.
        URL[] urls = { classPath.toURI().toURL(), location(ErpLnConnectionFactory.class), location(Logger.class), location(ResourceException.class),
                location(DateTime.class) };
        // With the platform loader as parent, the factory and connectionpoints.xml are found
        // through these URLs only, not through the test's own class path.
        try (URLClassLoader loader = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader())) {
            Class<?> factory = loader.loadClass(ErpLnConnectionFactory.class.getName());
            // Called by reflection because the class loaded here is not the one this test compiles
            // against; the test passes when no exception is thrown.
            factory.getMethod("getService", Properties.class).invoke(factory.getConstructor().newInstance(), new Properties());
        }
    }

    @Test
    public void failsWhenTheBackendCannotBeReached() {
        try {
            // The folder named missing does not exist, so the connection setup fails with this
            // fixed message.
            module(ErpLnTestData.properties(new File(data, "missing"))).getSource().getReader(null);
            fail("a backend folder that does not exist cannot be reached");
        } catch (DataIntegritySynchronizationException e) {
            assertEquals("Connection setup to ERPLN failed", e.getMessage());
        }
    }

    @Test
    public void refusesXmlThatFailsTheSchema() throws Exception {
        // Overwrites the file written before the test with a contact whose field the schema
        // rejects, so the read fails on validation.
        ErpLnTestData.write(data, "contacts.xml", "<CONTACTS><CONTACT><FIELD NAME=\"NICKNAME\">x</FIELD></CONTACT></CONTACTS>");
        try {
            read(null);
            fail("NICKNAME is no contact field");
        } catch (DataIntegritySynchronizationException e) {
            assertEquals("Validation of xml failed", e.getMessage());
        }
    }
}
