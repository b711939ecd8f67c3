/* Stand-in for the synchronizer's API, which is not part of this module: only what the ERP LN module calls. */
package com.branerix.pim.synchronizer.model;

import java.util.EnumMap;
import java.util.Map;

import org.joda.time.LocalDate;

public class Contact extends AbstractObject {

    private String firstname;
    private String middlename;
    private String surname;
    private String nickname;
    private String title;
    private String initials;
    private String managersName;
    private String assistantsName;
    private String organization;
    private String organizationJobTitle;
    private String organizationDepartment;
    private String website;
    private String language;
    private Gender gender;
    private LocalDate birthday;
    private Map<EmailType, LimitedList<Email>> emails = new EnumMap<EmailType, LimitedList<Email>>(EmailType.class);
    private Map<PhoneNumberType, LimitedList<PhoneNumber>> phoneNumbers = new EnumMap<PhoneNumberType, LimitedList<PhoneNumber>>(PhoneNumberType.class);
    private Map<AddressType, LimitedList<Address>> addresses = new EnumMap<AddressType, LimitedList<Address>>(AddressType.class);

    public Contact() {
        for (EmailType type : EmailType.values()) {
            emails.put(type, new LimitedList<Email>());
        }
        for (PhoneNumberType type : PhoneNumberType.values()) {
            phoneNumbers.put(type, new LimitedList<PhoneNumber>());
        }
        for (AddressType type : AddressType.values()) {
            addresses.put(type, new LimitedList<Address>());
        }
    }

    public LimitedList<Email> getEmails(EmailType type) {
        return emails.get(type);
    }

    public LimitedList<PhoneNumber> getPhoneNumbers(PhoneNumberType type) {
        return phoneNumbers.get(type);
    }

    public void addPhoneNumber(PhoneNumberType type, PhoneNumber phoneNumber) {
        phoneNumbers.get(type).add(phoneNumber);
    }

    public LimitedList<Address> getAddresses(AddressType type) {
        return addresses.get(type);
    }

    public void addAddress(AddressType type, Address address) {
        addresses.get(type).add(address);
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getMiddlename() {
        return middlename;
    }

    public void setMiddlename(String middlename) {
        this.middlename = middlename;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public String getManagersName() {
        return managersName;
    }

    public void setManagersName(String managersName) {
        this.managersName = managersName;
    }

    public String getAssistantsName() {
        return assistantsName;
    }

    public void setAssistantsName(String assistantsName) {
        this.assistantsName = assistantsName;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getOrganizationJobTitle() {
        return organizationJobTitle;
    }

    public void setOrganizationJobTitle(String organizationJobTitle) {
        this.organizationJobTitle = organizationJobTitle;
    }

    public String getOrganizationDepartment() {
        return organizationDepartment;
    }

    public void setOrganizationDepartment(String organizationDepartment) {
        this.organizationDepartment = organizationDepartment;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public LocalDate getBirthday() {
        return birthday;
    }

    public void setBirthday(LocalDate birthday) {
        this.birthday = birthday;
    }
}
