/* Stand-in for the synchronizer's API, which is not part of this module: only what the ERP LN module calls. */
package com.branerix.pim.synchronizer.model;

public enum AttendeeType {
    MEETING_ORGANIZER("ORGANIZER"), REQUIRED("REQUIRED"), OPTIONAL("OPTIONAL");

    private final String fieldName;

    AttendeeType(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

    /** The type with that field name; IllegalArgumentException for an unknown one. */
    public static AttendeeType fromString(String fieldName) {
        for (AttendeeType type : values()) {
            if (type.fieldName.equals(fieldName)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown attendee type: " + fieldName);
    }
}
