/*
 * Vehicle filter on denotation text: slot 0 holds the fixed alias Denotation and slot 1 holds the
 * given string, or null from the no-argument constructor.
 */
package com.zenriro.logiweb.api.fleet;

public class VehicleFilterByDenotation
extends VehicleFilter
implements com.zenriro.logiweb.api_internal.main.FieldFilter
{
    public VehicleFilterByDenotation(String value) {
        super("VehicleFilterByDenotation", 2);
        this.setStringProperty(0, "Alias", "Denotation");
        this.setStringProperty(1, "Value", value);
    }

    public VehicleFilterByDenotation() {
        super("VehicleFilterByDenotation", 2);
        this.setStringProperty(0, "Alias", "Denotation");
        this.setStringProperty(1, "Value", null);
    }
}
