/*
 * Declares the JAXB-mapped response message for the sendCalendarEventNotification operation,
 * carrying a single boolean result. With FIELD access, JAXB binds the private field directly, and
 * the getter and setter serve Java callers.
 */
package com.branerix.pim.synchronizer.erpln.notification.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(
    name = "sendCalendarEventNotificationResponse",
    namespace = "http://notification.erpln.synchronizer.pim.branerix.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "sendCalendarEventNotificationResponse",
    namespace = "http://notification.erpln.synchronizer.pim.branerix.com/")
public class SendCalendarEventNotificationResponse {

  /**
   * The empty namespace makes the "return" element unqualified inside the namespaced root; the
   * underscore is needed because return is a Java keyword.
   */
  @XmlElement(name = "return", namespace = "")
  private boolean _return;

  public boolean isReturn() {
    return this._return;
  }

  public void setReturn(boolean _return) {
    this._return = _return;
  }
}
