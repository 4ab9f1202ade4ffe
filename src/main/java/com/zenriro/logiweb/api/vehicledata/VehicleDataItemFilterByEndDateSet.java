/*
 * Field filter on the alias "EndDateSet" with a Boolean in slot 1.
 */
package com.zenriro.logiweb.api.vehicledata;

public class VehicleDataItemFilterByEndDateSet
extends VehicleDataItemFilter
implements com.zenriro.logiweb.api_internal.main.FieldFilter
{
    public VehicleDataItemFilterByEndDateSet(boolean value) {
        super("VehicleDataItemFilterByEndDateSet", 2);
        this.setStringProperty(0, "Alias", "EndDateSet");
        // Boolean.valueOf returns the shared Boolean.TRUE or Boolean.FALSE instance; the
        // no-argument form stores null instead.
        this.setBooleanProperty(1, "Value", Boolean.valueOf(value));
    }

    public VehicleDataItemFilterByEndDateSet() {
        super("VehicleDataItemFilterByEndDateSet", 2);
        this.setStringProperty(0, "Alias", "EndDateSet");
        this.setBooleanProperty(1, "Value", null);
    }
}
