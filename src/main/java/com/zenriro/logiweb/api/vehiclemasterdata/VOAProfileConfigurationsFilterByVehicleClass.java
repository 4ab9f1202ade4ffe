/*
 * Matches configurations by VehicleClass; property 0 holds the fixed alias and property 1 the
 * integer value, which the no-argument form leaves null.
 */
package com.zenriro.logiweb.api.vehiclemasterdata;

public class VOAProfileConfigurationsFilterByVehicleClass
extends VOAProfileConfigurationsFilter
implements com.zenriro.logiweb.api_internal.main.FieldFilter
{
    public VOAProfileConfigurationsFilterByVehicleClass(int value) {
        super("VOAProfileConfigurationsFilterByVehicleClass", 2);
        this.setStringProperty(0, "Alias", "VehicleClass");
        this.setIntegerProperty(1, "Value", new Integer(value));
    }

    public VOAProfileConfigurationsFilterByVehicleClass() {
        super("VOAProfileConfigurationsFilterByVehicleClass", 2);
        this.setStringProperty(0, "Alias", "VehicleClass");
        this.setIntegerProperty(1, "Value", null);
    }
}
