/*
 * Input record for a custom maintenance item, with fourteen slots that are all null at first. They
 * hold a title and type, a recurrence flag with date and kilometre windows and intervals, a free
 * due text, and completion data. No setters are declared.
 */
package com.zenriro.logiweb.api.maintenance;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class CustomMaintenanceIn extends GenericParameter {

  public CustomMaintenanceIn() {
    super("CustomMaintenanceIn", 14);
    setStringProperty(0, "Title", null);
    setIntegerProperty(1, "Type", null);
    setBooleanProperty(2, "IsRecurrence", null);
    setDateProperty(3, "RecBeginDate", null);
    setDateProperty(4, "RecEndDate", null);
    // The date-based interval is held in seconds, next to the separate kilometre interval at slot
    // 8.
    setIntegerProperty(5, "RecIntervalSeconds", null);
    setIntegerProperty(6, "RecBeginKm", null);
    setIntegerProperty(7, "RecEndKm", null);
    setIntegerProperty(8, "RecIntervalKm", null);
    setStringProperty(9, "DueOther", null);
    setBooleanProperty(10, "Done", null);
    setStringProperty(11, "DoneComment", null);
    setDateProperty(12, "DoneDate", null);
    setIntegerProperty(13, "DoneKm", null);
  }
}
