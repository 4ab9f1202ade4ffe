/*
 * Filter node that selects break-down records by one or more vehicle ids. Each constructor builds
 * two properties: slot 0 "Alias", fixed to "VehicleId", and slot 1 "Value", an int array of the
 * ids.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.FieldFilter;

public class BreakDownInfoFilterByVehicleId
        extends BreakDownInfoFilter
        implements FieldFilter {
  /*  Имя            Тип                 Описание
   * Value integer[]
   * Alias string/VehicleId
   */
                
  public BreakDownInfoFilterByVehicleId(int vehicleId[]) {
    super("BreakDownInfoFilterByVehicleId", 2);
  
    // Copies the caller's array, so later edits to that array do not change the filter. A null
    // argument throws NullPointerException at the length access.
    int vehicleIdwrk[] = new int[vehicleId.length];
    for (int i = 0; i < vehicleIdwrk.length; i++)
    {
      vehicleIdwrk[i] = vehicleId[i];
    }
  
    setIntegerArrayProperty(1, "Value", vehicleIdwrk);
    setStringProperty(0, "Alias", "VehicleId");
  }
  
  public BreakDownInfoFilterByVehicleId(int vehicleId) {
    super("BreakDownInfoFilterByVehicleId", 2);
  
    int vehicleIdwrk[] = new int[1];
    vehicleIdwrk[0] = vehicleId;
  
    setIntegerArrayProperty(1, "Value", vehicleIdwrk);
    setStringProperty(0, "Alias", "VehicleId");
  }
  
  /**
   * Конструктор
   */                
  public BreakDownInfoFilterByVehicleId() {
    super("BreakDownInfoFilterByVehicleId", 2);
    // The no-argument form leaves Value null and still sets the alias.
    setIntegerArrayProperty(1, "Value", null);
    setStringProperty(0, "Alias", "VehicleId");
  }
}
