/*
 * Matches configurations by VehicleDenotation; property 0 holds the fixed alias and property 1 the
 * string value, which the no-argument form leaves null.
 */
package com.zenriro.logiweb.api.vehiclemasterdata;

public class VOAProfileConfigurationsFilterByVehicleDenotation
extends VOAProfileConfigurationsFilter
implements com.zenriro.logiweb.api_internal.main.FieldFilter
{
    public VOAProfileConfigurationsFilterByVehicleDenotation(String value) {
        super("VOAProfileConfigurationsFilterByVehicleDenotation", 2);
        this.setStringProperty(0, "Alias", "VehicleDenotation");
        this.setStringProperty(1, "Value", value);
    }

    public VOAProfileConfigurationsFilterByVehicleDenotation() {
        super("VOAProfileConfigurationsFilterByVehicleDenotation", 2);
        this.setStringProperty(0, "Alias", "VehicleDenotation");
        this.setStringProperty(1, "Value", null);
    }
}
