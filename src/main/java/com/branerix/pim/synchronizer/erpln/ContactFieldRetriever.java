package com.branerix.pim.synchronizer.erpln;

import java.util.List;

import org.w3c.dom.Element;

/**
 * ContactFieldRetriever is a class that allows fields to be retrieved from
 * Contact XML.
 */
public class ContactFieldRetriever {
	/**
	 * The contact tag name
	 */
	private static final String CONTACT_TAG = "CONTACT";

	/**
	 * Returns the contact fields in a list for a given field name.
	 * 
	 * @param fieldName
	 *            contact field
	 * @param contactsElement
	 *            top level contacts node containing 0 or more nodes
	 * @return contact fields of a given field name
	 */
	public static List<String> getFieldValueFromContacts(
			final String fieldName, final Element contactsElement) {
		// Collects the field from every CONTACT child of the container, in document order.
		return ElementFieldRetriever.getFieldValueFromContainer(fieldName,
				contactsElement, CONTACT_TAG);
	}

	/**
	 * Returns the contact field for a given field name.
	 * 
	 * @param fieldName
	 *            contact field
	 * @param contactElement
	 *            top level contact node
	 * @return contact field of a given field name
	 */
	public static String getFieldValueFromContact(final String fieldName,
			final Element contactElement) {
		// Reads the field from this one element itself, without looking for CONTACT children.
		return ElementFieldRetriever.getFieldValueFromSingleElement(fieldName,
				contactElement);
	}
}
