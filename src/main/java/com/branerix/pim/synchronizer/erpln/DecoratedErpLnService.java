package com.branerix.pim.synchronizer.erpln;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;

import org.joda.time.DateTime;
import org.w3c.dom.Element;

/**
 * Decorator pattern to adapt or reduce an existing IErpLnService (Object
 * adapter pattern) and adapt it to be useful in the specific use case that is
 * being handled.
 * 
 */
public class DecoratedErpLnService implements IErpLnService {

	/**
	 * Every call is forwarded unchanged to this service; subclasses override single methods to
	 * change behavior for their use case.
	 */
	private final IErpLnService erpLnService;

	/**
	 * Creates a decorator around an implementation of the ERPLN Service API.
	 * 
	 * @param erpLnService
	 *            the wrapped ERPLN Service object
	 */
	public DecoratedErpLnService(final IErpLnService erpLnService) {
		// No null check here, so a null service only fails on the first forwarded call with
		// NullPointerException.
		this.erpLnService = erpLnService;
	}

	/**
	 * Returns the underlying ERPLN Service wrapped.
	 * 
	 * @return the ERPLN Service wrapped
	 */
	protected IErpLnService getErpLnService() {
		// All forwarding methods reach the wrapped service through this getter, so a subclass
		// overriding it redirects every call.
		return erpLnService;
	}

	@Override
	public void close()
			throws DataIntegritySynchronizationException {
		// Closing the decorator closes the wrapped service as well.
		getErpLnService().close();
	}

	@Override
	public void deleteCalendarEvent(final Element element, final String userName)
			throws DataIntegritySynchronizationException {
		getErpLnService().deleteCalendarEvent(element, userName);
	}

	@Override
	public Element getCalendarEventElements(final String username)
			throws DataIntegritySynchronizationException {
		return getErpLnService().getCalendarEventElements(username);
	}

	@Override
	public void sendActivities(Element element)
			throws DataIntegritySynchronizationException {
		getErpLnService().sendActivities(element);
	}

	@Override
	public void sendContacts(Element element)
			throws DataIntegritySynchronizationException {
		getErpLnService().sendContacts(element);
	}

	@Override
	public Element getCalendarEventElement(String key, String username)
			throws DataIntegritySynchronizationException {
		return getErpLnService().getCalendarEventElement(key, username);
	}

	@Override
	public Element getContactElements(DateTime fromDate)
			throws DataIntegritySynchronizationException {
		return getErpLnService().getContactElements(fromDate);
	}

	@Override
	public void deleteContact(Element element)
			throws DataIntegritySynchronizationException {
		getErpLnService().deleteContact(element);
	}


}
