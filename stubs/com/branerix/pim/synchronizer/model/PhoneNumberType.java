/* Stand-in for the synchronizer's API, which is not part of this module: only what the ERP LN module calls. */
package com.branerix.pim.synchronizer.model;

public enum PhoneNumberType {
    WORK, HOME, OTHER, FAX, MOBILE
}
