/*
 * Input record for a maintenance notification, with six slots that are all null at first: name,
 * language, receivers, period type, period and an active flag.
 */
package com.zenriro.logiweb.api.maintenance;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class MaintenanceNotificationIn extends GenericParameter {

  public MaintenanceNotificationIn() {
    super("MaintenanceNotificationIn", 6);
    setStringProperty(0, "Name", null);
    setStringProperty(1, "Language", null);
    // Receivers is an array of nested address records typed as MaintenanceNotificationAddressIn[].
    setGPArrayProperty(2, "Receivers", null, MaintenanceNotificationAddressIn[].class);
    setIntegerProperty(3, "PeriodType", null);
    setIntegerProperty(4, "Period", null);
    setBooleanProperty(5, "Active", null);
  }
}
