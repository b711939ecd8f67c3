package com.branerix.pim.synchronizer.erpln;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Retrieves fields for calendar events.
 * 
 */
public class CalendarFieldRetriever {

    /** String for Activity tags. */
    private static final String ACTIVITY_TAG = "ACTIVITY";

    /**
     * Get list of all values from 'ACTIVITY' fields for Calendar XML <ACTIVITIES> by name.
     * 
     * @param fieldName
     *            The name of the field to get value of
     * @param activitiesElement
     *            The <ACTIVITIES> element
     * @return list of all values for the fields in the ACTIVITIES element or an empty list if there are none
     */
    public static List<String> getFieldValueFromActivities(String fieldName, Element activitiesElement) {
        // ACTIVITY is passed as the container tag, so the generic lookup in ElementFieldRetriever
        // serves calendar XML.
        return ElementFieldRetriever.getFieldValueFromContainer(fieldName, activitiesElement, ACTIVITY_TAG);
    }

    /**
     * Get the value of a field from an ACTIVITY element.
     * 
     * @param fieldName
     *            The name of the field to get the value of.
     * @param activityElement
     *            The ACTIVITY element
     * @return The value of the field or null if it doesn't exist
     */
    public static String getFieldValueFromActivity(String fieldName, Element activityElement) {
        // This does no ACTIVITY-specific checks. The element is searched as given.
        return ElementFieldRetriever.getFieldValueFromSingleElement(fieldName, activityElement);
    }
}
