/*
 * Input record holding a single email recipient string, null at first.
 */
package com.zenriro.logiweb.api.maintenance;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class MaintenanceNotificationAddressIn extends GenericParameter {

  public MaintenanceNotificationAddressIn() {
    super("MaintenanceNotificationAddressIn", 1);
    setStringProperty(0, "EmailTo", null);
  }
}
