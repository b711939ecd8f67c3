/* Stand-in for the synchronizer's API, which is not part of this module: only what the ERP LN module calls. */
package com.branerix.pim.synchronizer.model;

public class PhoneNumber {

    private String phoneNumber;
    private boolean primary;

    public PhoneNumber() {
    }

    public PhoneNumber(String phoneNumber, boolean primary) {
        this.phoneNumber = phoneNumber;
        this.primary = primary;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }
}
