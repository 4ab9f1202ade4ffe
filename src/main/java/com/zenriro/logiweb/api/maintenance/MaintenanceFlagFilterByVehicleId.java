/*
 * Describes a field filter on the VehicleId alias, holding the given id boxed in the Value slot;
 * the no-arg constructor keeps the alias and leaves Value null.
 */
package com.zenriro.logiweb.api.maintenance;

public class MaintenanceFlagFilterByVehicleId
extends MaintenanceFlagFilter
implements com.zenriro.logiweb.api_internal.main.FieldFilter
{
    public MaintenanceFlagFilterByVehicleId(int value) {
        super("MaintenanceFlagFilterByVehicleId", 2);
        this.setStringProperty(0, "Alias", "VehicleId");
        this.setIntegerProperty(1, "Value", new Integer(value));
    }

    public MaintenanceFlagFilterByVehicleId() {
        super("MaintenanceFlagFilterByVehicleId", 2);
        this.setStringProperty(0, "Alias", "VehicleId");
        this.setIntegerProperty(1, "Value", null);
    }
}
