/*
 * Converts contacts in both directions between ERP LN XML and the generic Contact bean. convert
 * walks the children of a CONTACT element in order and sends each one, by tag name, to a handler
 * for simple FIELD values, addresses, phone numbers or the deletion flag. It also sets per-type
 * maximums for emails, phones and addresses. convertToElement builds a CONTACT element under a
 * root node and writes the simple fields, then email, phones, addresses and IS_DELETED. For email,
 * phone and address slots the updated contact leaves empty, it re-parses the original source
 * element with convert and uses those maximums to decide whether to send an empty value, resend
 * the source value or write nothing. convertGenericToElementForUpdate passes the source element
 * stored by convert into that process.
 */
package com.branerix.pim.synchronizer.erpln;

import com.branerix.erpln.util.XmlUtil;
import com.branerix.pim.synchronizer.model.Address;
import com.branerix.pim.synchronizer.model.AddressType;
import com.branerix.pim.synchronizer.model.Contact;
import com.branerix.pim.synchronizer.model.Email;
import com.branerix.pim.synchronizer.model.EmailType;
import com.branerix.pim.synchronizer.model.Gender;
import com.branerix.pim.synchronizer.model.PhoneNumber;
import com.branerix.pim.synchronizer.model.PhoneNumberType;

import java.util.List;

import org.apache.commons.lang.BooleanUtils;
import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * ContactConverter is an ObjectConverter with ERPLN object type Contact set. It
 * knows how to convert an ERPLN Contact provided by ERPLN Service to a generic
 * Contact, as well as how to convert a Generic Contact to a ERPLN Contacts
 * element.
 */
public class ContactConverter extends ObjectConverter<Contact> {
	/**
	 * Used to log parse failures; logging a failure never stops the conversion.
	 */
	private static final Logger LOGGER = Logger
			.getLogger(ContactConverter.class);
	/**
	 * DATE_PATTERN is used both to parse BIRTHDAY and to print it with LocalDate.toString, so both
	 * directions use the same yyyy-MM-dd text. The UTC zone makes a parsed date land at midnight
	 * UTC, so toLocalDate returns the written day whatever the default zone is.
	 */
	private static final String DATE_PATTERN = "yyyy-MM-dd";
	private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormat
			.forPattern(DATE_PATTERN).withZone(DateTimeZone.UTC);
	/**
	 * The quoted parts are literal separators. The final unquoted Z is a Joda numeric offset
	 * without a colon, so values in UTC look like yyyy-MM-ddTHH:mm:ss+0000.
	 */
	private static final String DATE_TIME_PATTERN = "yyyy'-'MM'-'dd'T'HH':'mm':'ss'Z";
	private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormat
			.forPattern(DATE_TIME_PATTERN).withZone(DateTimeZone.UTC);
	/**
	 * These tag and attribute names are shared by the parsing and writing methods, so a change
	 * here affects both directions.
	 */
	private static final String ADDRESS_ELEMENT_NAME = "ADDRESS";
	private static final String PHONE_NUM_ELEMENT_NAME = "PHONE_NUMBER";
	private static final String TYPE_ATTRIBUTE_NAME = "TYPE";
	private static final String STREET_ELEMENT_NAME = "STREET";
	private static final String ZIPCODE_ELEMENT_NAME = "ZIPCODE";
	private static final String POBOX_ELEMENT_NAME = "POBOX";
	private static final String CITY_ELEMENT_NAME = "CITY";
	private static final String STATE_ELEMENT_NAME = "STATE";
	private static final String COUNTRY_ELEMENT_NAME = "COUNTRY";

	/**
	 * FIELD: get the value of this element and select the appropriate Contact
	 * element<br>
	 * ADDRESSES: process, address elements<br>
	 * PHONE_NUMBERS: process, phone number elements<br>
	 * IS_DELETED: get the value of this element
	 */
	public enum ParentContactFields {
		/** ERPLN Field tag **/
		FIELD("FIELD"),
		/** ERPLN Addresses tag **/
		ADDRESSES("ADDRESSES"),
		/** ERPLN PhoneNumbers tag **/
		PHONE_NUMBERS("PHONE_NUMBERS"),
		/** ERPLN Deletion tag **/
		IS_DELETED("IS_DELETED");

		/**
		 * convert and processSimpleField look up constants with valueOf, which matches the
		 * constant name, not fieldName. Each fieldName must therefore stay equal to its constant's
		 * name for tags to match.
		 */
		private final String fieldName;

		/**
		 * Returns the field name of the enum.
		 * 
		 * @return the field name of the enum
		 */
		public String getFieldName() {
			return fieldName;
		}

		/**
		 * Constructor for each parent tag of a contact element.
		 * 
		 * @param fieldName
		 *            tag name
		 */
		ParentContactFields(final String fieldName) {
			this.fieldName = fieldName;
		}

	}

	/**
	 * Written when the contact has no gender. On reading, this value leaves the gender unset, so a
	 * null gender survives a round trip.
	 */
	private static final String UNKNOWN_GENDER = "NOT_KNOWN";

	/**
	 * ERPLN-version of the generic Contact bean field
	 */
	public enum ContactField {
		/** ERP LN Unique ID*/
		ID("ID"),
		/** The PIM system owned guid **/
		SYNCHRONIZATION_ID("SYNCHRONIZATION_ID"),
		/** Contact's first name in String format **/
		FIRST_NAME("FIRST_NAME"),
		/** Contact's middle name in String format **/
		MIDDLE_NAME("MIDDLE_NAME"),
		/** Contact's surname in String format **/
		LAST_NAME("LAST_NAME"),
		/** Contact's given name/nickname in String format **/
		GIVEN_NAME("GIVEN_NAME"),
		/** Contact's title in String format **/
		TITLE("TITLE"),
		/** E-mail address string in String format **/
		EMAIL("EMAIL"),
		/** Contact's company name in String format **/
		ORGANIZATION("ORGANIZATION"),
		/** Contact's job title in String format **/
		ORG_JOBTITLE("ORG_JOBTITLE"),
		/** Contact's department description in String format **/
		ORG_DEPARTMENT("ORG_DEPARTMENT"),
		/** Contact's date of last modification **/
		LAST_MODIFIED("LAST_MODIFIED"),
		/** Contact's website url **/
		WEBSITE("WEBSITE"),
		/** Contact's preferred language **/
		LANGUAGE("LANGUAGE"),
		/** Contact's gender in String format **/
		GENDER("GENDER"),
		/** Contact's birthday date **/
		BIRTHDAY("BIRTHDAY"),
		/** Contact's initials **/
		INITIALS("INITIALS"),
		/** Contact's managers name **/
		MANAGERS_NAME("MANAGERS_NAME"),
		/** Contact's assistants name **/
		ASSISTANTS_NAME("ASSISTANTS_NAME");

		
		/**
		 * As with ParentContactFields, the NAME attribute is matched against the constant name by
		 * valueOf, so fieldName must equal it.
		 */
		private final String fieldName;

		/**
		 * Returns the field name of the enum.
		 * 
		 * @return the field name of the enum
		 */
		public String getFieldName() {
			return fieldName;
		}

		/**
		 * Constructor for each field in a contact element.
		 * 
		 * @param fieldName
		 *            field name
		 */
		ContactField(final String fieldName) {
			this.fieldName = fieldName;
		}
	}

	/**
	 * Creates a contact converter.
	 */
	protected ContactConverter() {

	}

	@Override
	public Contact convert(Element element) {
		Element fieldElement = (Element) element.getFirstChild();

		Contact contact = new Contact();
		// The raw element is kept so convertGenericToElementForUpdate can later compare the
		// updated contact with what ERP LN last sent.
		contact.setSourceObject(element);
		// These maximums allow one work email, no home or other email, one number per phone type,
		// one work and one home address, and no other address. The writing methods later read them
		// to choose between clearing a slot and resending the source value.
		contact.getEmails(EmailType.WORK).setMaximumAllowed(1);
		contact.getEmails(EmailType.HOME).setMaximumAllowed(0);
		contact.getEmails(EmailType.OTHER).setMaximumAllowed(0);
		contact.getPhoneNumbers(PhoneNumberType.WORK).setMaximumAllowed(1);
		contact.getPhoneNumbers(PhoneNumberType.HOME).setMaximumAllowed(1);
		contact.getPhoneNumbers(PhoneNumberType.OTHER).setMaximumAllowed(1);
		contact.getPhoneNumbers(PhoneNumberType.FAX).setMaximumAllowed(1);
		contact.getPhoneNumbers(PhoneNumberType.MOBILE).setMaximumAllowed(1);
		contact.getAddresses(AddressType.WORK).setMaximumAllowed(1);
		contact.getAddresses(AddressType.HOME).setMaximumAllowed(1);
		contact.getAddresses(AddressType.OTHER).setMaximumAllowed(0);

		// parse the fields for the contact object/element
		while (fieldElement != null) {
			// get the node type
			final String nodeName = fieldElement.getNodeName();

			// get the enum version of the node name
			final ParentContactFields field = ParentContactFields
					.valueOf(nodeName);

			String value = fieldElement.getTextContent();
			// Only handler errors are caught here. The valueOf lookup above runs outside the try,
			// so an unknown child tag ends convert with an IllegalArgumentException. The text in
			// value is used only by IS_DELETED.
			try {
				switch (field) {
				case FIELD:
					processSimpleField(fieldElement, contact);
					break;
				case ADDRESSES:
					processAddressField(fieldElement, contact);
					break;
				case PHONE_NUMBERS:
					processPhoneField(fieldElement, contact);
					break;
				case IS_DELETED:
					// BooleanUtils treats true, on and yes (any case) as true. Anything else,
					// including a missing value, gives false.
					contact.setDeleted(BooleanUtils.toBoolean(value));
					break;
				// If more node are added to the tree, it must be included
				// explicitly.
				default:
					break;
				}
			} catch (Exception e) {
				// A failing child is logged and skipped, and the loop goes on, so the returned
				// contact may be only partly filled.
				LOGGER.error(
						"Exception thrown while attempting parse an xml element.",
						e);
			}
			// get next sibling
			fieldElement = (Element) fieldElement.getNextSibling();
		}

		// return the results
		return contact;
	}

	/**
	 * Reads the NAME attribute and stores the text under the matching bean property. An unknown
	 * NAME makes valueOf throw, and convert's catch logs and skips that field.
	 */
	private void processSimpleField(Element fieldElement, Contact contact) {
		final String fieldName = fieldElement.getAttribute("NAME");
		final ContactField field = ContactField.valueOf(fieldName);
		final String value = fieldElement.getTextContent();

		if (value != null)
			switch (field) {
			case ID: 
				contact.setId(value);
				break;
			case SYNCHRONIZATION_ID:
				contact.setKey(value);
				break;
			case FIRST_NAME:
				contact.setFirstname(value);
				break;
			case MIDDLE_NAME:
				contact.setMiddlename(value);
				break;
			case LAST_NAME:
				contact.setSurname(value);
				break;
			case GIVEN_NAME:
				contact.setNickname(value);
				break;
			case TITLE:
				contact.setTitle(value);
				break;
			case INITIALS:
				contact.setInitials(value);
				break;
			case MANAGERS_NAME:
				contact.setManagersName(value);
				break;
			case ASSISTANTS_NAME:
				contact.setAssistantsName(value);
				break;
			case EMAIL:
				// Non-empty text adds a WORK email. Empty text clears the WORK list, so an EMAIL
				// field sent empty reads back as no email.
				if (!value.isEmpty())
					contact.getEmails(EmailType.WORK).add(new Email(value));
				else
					contact.getEmails(EmailType.WORK).getData().clear();
				break;
			case WEBSITE:
				contact.setWebsite(value);
				break;
			case LANGUAGE:
				contact.setLanguage(value);
				break;
			case GENDER:
				// NOT_KNOWN leaves the gender as it was (unset on a new contact). Any other text
				// must exactly match a Gender constant name, or valueOf throws and convert logs
				// and skips the field.
				if (!UNKNOWN_GENDER.equals(value)) {
					contact.setGender(Gender.valueOf(value));
				}
				break;
			case BIRTHDAY: {
				try {
					// Empty text sets the birthday to null. Unparseable text is logged here and
					// leaves the birthday unchanged, so later fields still run.
					LocalDate jodaBirthday = null;
					if (!value.isEmpty()) {
						jodaBirthday = DATE_FORMATTER.parseDateTime(value)
								.toLocalDate();
					}
					contact.setBirthday(jodaBirthday);
				} catch (IllegalArgumentException iae) {
					LOGGER.error(
							"Exception thrown attemping to parse date string "
									+ value + " to format " + DATE_PATTERN, iae);
				}
			}
				break;
			case ORGANIZATION:
				contact.setOrganization(value);
				break;
			case ORG_JOBTITLE:
				contact.setOrganizationJobTitle(value);
				break;
			case ORG_DEPARTMENT:
				contact.setOrganizationDepartment(value);
				break;
			case LAST_MODIFIED: {
				// There is no local catch. Empty or badly formatted text throws out to convert's
				// catch, and lastModified stays unset.
				final DateTime lastModified = DATE_TIME_FORMATTER
						.parseDateTime(value);
				contact.setLastModified(lastModified);
				break;
			}
			// If more node are added to the tree, it must be included explicitly
			// .
			default:
				break;
			}
	}

	/**
	 * Each child of ADDRESSES must carry a TYPE naming an AddressType constant. Every subfield
	 * lookup starts again from the address's first child, so the order of the subfields inside an
	 * ADDRESS does not matter to this loop.
	 */
	private void processAddressField(Element fieldElement, Contact contact) {
		Element nextAddressNode = (Element) fieldElement.getFirstChild();
		while (nextAddressNode != null) {
			final String addressTypeStr = nextAddressNode
					.getAttribute(TYPE_ATTRIBUTE_NAME);
			final AddressType addressType = AddressType.valueOf(addressTypeStr);
			final String street = getElementValueByElementName(
					(Element) nextAddressNode.getFirstChild(),
					STREET_ELEMENT_NAME);
			final String zipCode = getElementValueByElementName(
					(Element) nextAddressNode.getFirstChild(),
					ZIPCODE_ELEMENT_NAME);
			final String poBox = getElementValueByElementName(
					(Element) nextAddressNode.getFirstChild(),
					POBOX_ELEMENT_NAME);
			final String city = getElementValueByElementName(
					(Element) nextAddressNode.getFirstChild(), CITY_ELEMENT_NAME);
			final String state = getElementValueByElementName(
					(Element) nextAddressNode.getFirstChild(),
					STATE_ELEMENT_NAME);
			final String country = getElementValueByElementName(
					(Element) nextAddressNode.getFirstChild(),
					COUNTRY_ELEMENT_NAME);
			final Address address = new Address();
			address.setCity(city);
			address.setCountry(country);
			address.setPoBox(poBox);
			address.setProvince(state);
			address.setStreet(street);
			address.setZip(zipCode);
			contact.addAddress(addressType, address);
			// get next sibling element
			nextAddressNode = (Element) nextAddressNode.getNextSibling();
		}
	}

	/**
	 * A missing IS_PRIMARY attribute gives an empty string, which toBoolean turns into false.
	 * Numbers with empty text are skipped, so the empty PHONE_NUMBER that addPhoneNumberXML writes
	 * to clear a slot reads back as no number.
	 */
	private void processPhoneField(Element phoneNumbersElement, Contact contact) {
		Element nextPhoneNode = (Element) phoneNumbersElement.getFirstChild();
		while (nextPhoneNode != null) {
			final String isPrimaryStr = nextPhoneNode
					.getAttribute("IS_PRIMARY");
			final boolean isPrimary = BooleanUtils.toBoolean(isPrimaryStr);

			final String phoneTypeStr = nextPhoneNode
					.getAttribute(TYPE_ATTRIBUTE_NAME);
			final PhoneNumberType phoneType = PhoneNumberType
					.valueOf(phoneTypeStr);

			final String phoneNumberValue = nextPhoneNode.getTextContent();
			if (phoneNumberValue != null && !phoneNumberValue.isEmpty()) {
				PhoneNumber phoneNumber = new PhoneNumber();
				phoneNumber.setPhoneNumber(phoneNumberValue);
				phoneNumber.setPrimary(isPrimary);
				contact.addPhoneNumber(phoneType, phoneNumber);
			}
			// get next sibling
			nextPhoneNode = (Element) nextPhoneNode.getNextSibling();
		}
	}

	/**
	 * sourceObject must come from convert, because its stored source is cast to Element and handed
	 * to convertToElement as the reference for empty slots.
	 */
	@Override
	public Element convertGenericToElementForUpdate(Node rootNode,
			final Contact updated, final Contact sourceObject) {
		final Element contactElement = convertToElement(rootNode, updated,
				(Element) sourceObject.getSourceObject());
		addFieldElement(contactElement, ContactField.SYNCHRONIZATION_ID
				.getFieldName(), updated.getKey());
		return contactElement;
	}

	@Override
	protected Element convertToElement(Node rootNode, Contact contact,
			Element sourceContact) {
		// ID is written only when the contact has one. Every other simple field is passed to
		// addFieldElement even when its value is null.
		final Element contactElement = XmlUtil.createChildElement(rootNode,
				"CONTACT");
		// add all of the simple single fields to the contact element
		if (contact.getId() != null)
			addFieldElement(contactElement, ContactField.ID.getFieldName(),
					contact.getId());

		addFieldElement(contactElement, ContactField.SYNCHRONIZATION_ID
				.getFieldName(), contact.getKey());

		addFieldElement(contactElement, ContactField.FIRST_NAME.getFieldName(),
				contact.getFirstname());
		addFieldElement(contactElement,
				ContactField.MIDDLE_NAME.getFieldName(), contact
						.getMiddlename());
		addFieldElement(contactElement, ContactField.LAST_NAME.getFieldName(),
				contact.getSurname());
		addFieldElement(contactElement,
				ContactField.GIVEN_NAME.getFieldName(), contact.getNickname());
		addFieldElement(contactElement, ContactField.TITLE.getFieldName(),
				contact.getTitle());
		addFieldElement(contactElement, ContactField.INITIALS.getFieldName(),
				contact.getInitials());
		// Printed with DATE_PATTERN so processSimpleField can parse it back.
		addFieldElement(contactElement, ContactField.BIRTHDAY.getFieldName(),
				contact.getBirthday() != null ? contact.getBirthday().toString(
						DATE_PATTERN) : null);
		addFieldElement(contactElement, ContactField.MANAGERS_NAME
				.getFieldName(), contact.getManagersName());
		addFieldElement(contactElement, ContactField.ASSISTANTS_NAME
				.getFieldName(), contact.getAssistantsName());
		addFieldElement(contactElement, ContactField.ORGANIZATION
				.getFieldName(), contact.getOrganization());
		addFieldElement(contactElement, ContactField.ORG_JOBTITLE
				.getFieldName(), contact.getOrganizationJobTitle());
		addFieldElement(contactElement, ContactField.ORG_DEPARTMENT
				.getFieldName(), contact.getOrganizationDepartment());
		// Joda prints the current time when given a null instant, so a contact without a
		// last-modified value is sent with the conversion time.
		addFieldElement(contactElement, ContactField.LAST_MODIFIED
				.getFieldName(), DATE_TIME_FORMATTER
				.print(contact.getLastModified()));
		// A null gender is sent as NOT_KNOWN, which processSimpleField reads back as unset.
		addFieldElement(contactElement, ContactField.GENDER.getFieldName(),
				contact.getGender() == null ? UNKNOWN_GENDER : contact
						.getGender().toString());
		addFieldElement(contactElement, ContactField.WEBSITE.getFieldName(),
				contact.getWebsite());
		addFieldElement(contactElement, ContactField.LANGUAGE.getFieldName(),
				contact.getLanguage());
		// If the updated contact has a WORK email, only its first address is sent. Otherwise the
		// EMAIL value from the source element decides the outcome. Example: the source had an
		// address, the updated list is empty and the WORK maximum is 1, so an empty value is sent
		// and the email reads back as cleared. The source value is resent only when the source had
		// one and the updated contact's WORK maximum is 0. All other cases send an empty value.
		if (contact.getEmails(EmailType.WORK).getData().size() > 0) {
			addFieldElement(contactElement,
					ContactField.EMAIL.getFieldName(), contact
							.getEmails(EmailType.WORK).getData().get(0)
							.getEmailAddress());
		} else {
			String value = sourceContact == null ? null
					: getFieldValueByFieldName((Element) sourceContact
							.getFirstChild()
							, ContactField.EMAIL.getFieldName());

			if (value != null
					&& contact.getEmails(EmailType.WORK).getMaximumAllowed() > 0)
				addFieldElement(contactElement,
						ContactField.EMAIL.getFieldName(), "");
			else if (value != null)
				addFieldElement(contactElement,
						ContactField.EMAIL.getFieldName(), value);
			else
				addFieldElement(contactElement,
						ContactField.EMAIL.getFieldName(), "");
		}
		// The source element is parsed again so the phone and address helpers can look up the
		// first source entry of each type. Parse errors in the source are logged again here. With
		// no source, those helpers write nothing for empty slots.
		Contact sourceContactConverted = sourceContact == null ? null
				: convert(sourceContact);

		// phone numbers
		addPhoneXMLElements(contact, contactElement, sourceContactConverted);

		// addresses
		addAddressXMLElements(contact, contactElement, sourceContactConverted);
		// Written as true or false, which convert reads back through BooleanUtils.
		addSimpleElement(contactElement,
				ParentContactFields.IS_DELETED.getFieldName(),
				Boolean.toString(contact.isDeleted()));
		return contactElement;
	}

	/**
	 * The PHONE_NUMBERS wrapper is always created, even when it ends up empty. Types are written
	 * in the fixed order WORK, MOBILE, HOME, FAX, OTHER.
	 */
	private void addPhoneXMLElements(Contact contact, Element contactElement,
			Contact sourceContactConverted) {
		final Element phoneNumbersElement = XmlUtil.createChildElement(
				contactElement, ParentContactFields.PHONE_NUMBERS
						.getFieldName());
		addPhoneNumberXML(contact, phoneNumbersElement, sourceContactConverted,
				PhoneNumberType.WORK);
		addPhoneNumberXML(contact, phoneNumbersElement, sourceContactConverted,
				PhoneNumberType.MOBILE);
		addPhoneNumberXML(contact, phoneNumbersElement, sourceContactConverted,
				PhoneNumberType.HOME);
		addPhoneNumberXML(contact, phoneNumbersElement, sourceContactConverted,
				PhoneNumberType.FAX);
		addPhoneNumberXML(contact, phoneNumbersElement, sourceContactConverted,
				PhoneNumberType.OTHER);
	}

	/**
	 * TYPE holds the enum name, which processPhoneField turns back into a PhoneNumberType with
	 * valueOf.
	 */
	private void addPhoneXMLElement(final Element phoneNumbersElement,
			PhoneNumber phoneNumber, PhoneNumberType phoneNumberType) {
		final Element phoneElement = XmlUtil.createChildElementWithText(
				phoneNumbersElement, PHONE_NUM_ELEMENT_NAME, phoneNumber
						.getPhoneNumber());
		phoneElement.setAttribute("IS_PRIMARY", Boolean.toString(phoneNumber
				.isPrimary()));
		phoneElement.setAttribute(TYPE_ATTRIBUTE_NAME,
				phoneNumberType.toString());
	}

	/**
	 * Returns the first source number of the type, or null when there is no source contact or no
	 * number of that type.
	 */
	private PhoneNumber getFirstPhoneNumberByType(
			Contact sourceContactConverted, PhoneNumberType phoneType) {
		PhoneNumber phoneNumber = null;
		if (sourceContactConverted != null) {
			List<PhoneNumber> phoneList = sourceContactConverted
					.getPhoneNumbers(phoneType).getData();
			phoneNumber = phoneList.size() > 0 ? phoneList.get(0) : null;
		}
		return phoneNumber;
	}

	/**
	 * Only the first number of each type is ever written. When the updated contact has none but
	 * the source had one, a nonzero maximum sends an empty non-primary number, which clears the
	 * slot on the next read. A zero maximum resends the source number so it is kept. With no
	 * source number, nothing is written.
	 */
	private void addPhoneNumberXML(Contact contact,
			final Element phoneNumbersElement,
			Contact sourceContactConverted, PhoneNumberType phoneType) {
		if (contact.getPhoneNumbers(phoneType).getData().size() > 0) {
			final PhoneNumber phoneNumber = contact.getPhoneNumbers(phoneType)
					.getData().get(0);
			addPhoneXMLElement(phoneNumbersElement, phoneNumber, phoneType);
		} else { // it's zero
			final PhoneNumber sourcePhoneNumber = getFirstPhoneNumberByType(
					sourceContactConverted, phoneType);
			if (sourcePhoneNumber != null) {
				if (contact.getPhoneNumbers(phoneType).getMaximumAllowed() != 0) {
					PhoneNumber phoneNumber = new PhoneNumber("", false);
					addPhoneXMLElement(phoneNumbersElement, phoneNumber,
							phoneType);
				} else { // no numbers of this type are allowed, keep the
					// source number
					addPhoneXMLElement(phoneNumbersElement, sourcePhoneNumber,
							phoneType);
				}
			}
		}
	}

	/**
	 * Unlike phones, a missing address is never cleared. If the updated contact has none, the
	 * source address is resent only when the maximum is 0, and otherwise no ADDRESS element is
	 * written for the type.
	 */
	private void addAddressXML(Contact contact, Element addressesElement,
			Contact sourceContactConverted, AddressType addressType) {
		if (contact.getAddresses(addressType).getData().size() > 0) {
			final Address address = contact.getAddresses(addressType).getData()
					.get(0);
			addAddressXMLElement(addressesElement, address, addressType);
		} else { // it's zero
			final Address sourceAddress = getFirstAddressByType(
					sourceContactConverted, addressType);
			if (sourceAddress != null
					&& contact.getAddresses(addressType).getMaximumAllowed() == 0) {
				addAddressXMLElement(addressesElement, sourceAddress,
						addressType);
			}
		}
	}

	private Address getFirstAddressByType(Contact sourceContactConverted,
			AddressType addressType) {
		Address address = null;
		if (sourceContactConverted != null) {
			List<Address> addressList = sourceContactConverted.getAddresses(
					addressType).getData();
			address = addressList.size() > 0 ? addressList.get(0) : null;
		}
		return address;
	}

	/**
	 * Province is written under STATE, mirroring processAddressField, which reads STATE into the
	 * province.
	 */
	private void addAddressXMLElement(Element addressesElement,
			Address address, AddressType addressType) {
		final Element addressElement = XmlUtil.createChildElement(
				addressesElement, ADDRESS_ELEMENT_NAME);
		addressElement.setAttribute(TYPE_ATTRIBUTE_NAME, addressType
				.toString());
		XmlUtil.createChildElementWithText(addressElement,
				STREET_ELEMENT_NAME, address.getStreet());
		XmlUtil.createChildElementWithText(addressElement,
				ZIPCODE_ELEMENT_NAME, address.getZip());
		XmlUtil.createChildElementWithText(addressElement, POBOX_ELEMENT_NAME,
				address.getPoBox());
		XmlUtil.createChildElementWithText(addressElement, CITY_ELEMENT_NAME,
				address.getCity());
		XmlUtil.createChildElementWithText(addressElement,
				STATE_ELEMENT_NAME, address.getProvince());
		XmlUtil.createChildElementWithText(addressElement,
				COUNTRY_ELEMENT_NAME, address.getCountry());
	}

	/**
	 * Only WORK and HOME addresses are written, so OTHER addresses are never sent.
	 */
	private void addAddressXMLElements(Contact contact,
			final Element contactElement, Contact sourceContactConverted) {
		final Element addressesElement = XmlUtil.createChildElement(
				contactElement, ParentContactFields.ADDRESSES.getFieldName());
		addAddressXML(contact, addressesElement, sourceContactConverted,
				AddressType.WORK);
		addAddressXML(contact, addressesElement, sourceContactConverted,
				AddressType.HOME);
	}

	/**
	 * convertToElement adds its CONTACT elements as children of this CONTACTS root.
	 */
	@Override
	public Node createRootNode() {
		return XmlUtil.convertStringToNode("<CONTACTS/>");
	}

	@Override
	void setValuesCreatingNewObject(Contact object) {
	}

}
