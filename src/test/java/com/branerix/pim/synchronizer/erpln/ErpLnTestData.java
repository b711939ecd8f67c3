/*
 * Writes and reads the tests' ERP LN data files in UTF-8 and builds module properties that point
 * the connection at a data folder. Every activity it builds has the same start,
 * 2026-12-21T09:00:00Z, so tests can compare against it.
 */
package com.branerix.pim.synchronizer.erpln;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

/**
 * The module's properties and ERP LN data for the server replacement behind the connector.
 */
public final class ErpLnTestData {

    private ErpLnTestData() {
    }

    /**
     * JCA_BSE is set to the data folder's path, and the port to a fixed 7150.
     */
    public static Properties properties(File dataFolder) {
        Properties properties = new Properties();
        properties.setProperty(ErpLnPropertyNames.JCA_BSE, dataFolder.getPath());
        properties.setProperty(ErpLnPropertyNames.JCA_PORT, "7150");
        return properties;
    }

    /**
     * Replaces any earlier file of the same name.
     */
    public static void write(File dataFolder, String fileName, String xml) throws IOException {
        Files.write(new File(dataFolder, fileName).toPath(), xml.getBytes(StandardCharsets.UTF_8));
    }

    public static String read(File dataFolder, String fileName) throws IOException {
        return new String(Files.readAllBytes(new File(dataFolder, fileName).toPath()), StandardCharsets.UTF_8);
    }

    /** An activity organized by the organizer, with a second, required attendee. */
    public static String activity(String key, String subject, String organizer, String attendee) {
        // Both attendees are written with ATTENDEE_ISUSER false: the organizer as ACCEPTED and the
        // other attendee with status NONE.
        return "<ACTIVITY>\n  <FIELD NAME=\"SYNCHRONIZATION_ID\">" + key + "</FIELD>\n"
                + "  <FIELD NAME=\"START_TIME\">2026-12-21T09:00:00Z</FIELD>\n"
                + "  <FIELD NAME=\"SUBJECT\">" + subject + "</FIELD>\n  <IS_DELETED>false</IS_DELETED>\n  <ATTENDEES>\n"
                + attendee(organizer, "ACCEPTED", "ORGANIZER") + attendee(attendee, "NONE", "REQUIRED")
                + "  </ATTENDEES>\n</ACTIVITY>\n";
    }

    /**
     * NAME and USERNAME both carry the username, and EMAIL is left empty.
     */
    private static String attendee(String username, String status, String type) {
        return "    <ATTENDEE><NAME>" + username + "</NAME><EMAIL/><ATTENDEE_STATUS>" + status
                + "</ATTENDEE_STATUS><ATTENDANCE_TYPE>" + type
                + "</ATTENDANCE_TYPE><ATTENDEE_ISUSER>false</ATTENDEE_ISUSER><USERNAME>" + username
                + "</USERNAME></ATTENDEE>\n";
    }
}
