/*
 * Field filter with the fixed alias VehicleId in slot 0 and an int array of accepted ids in slot
 * 1.
 */
package com.zenriro.logiweb.api.fleet;

public class MessageFilterByVehicleId
extends MessageFilter
implements com.zenriro.logiweb.api_internal.main.FieldFilter
{
    public MessageFilterByVehicleId(int[] value) {
        super("MessageFilterByVehicleId", 2);
        this.setStringProperty(0, "Alias", "VehicleId");
        // clone() copies the caller's array so later edits leave the filter unchanged; a null
        // array throws NullPointerException.
        this.setIntegerArrayProperty(1, "Value", value.clone());
    }

    public MessageFilterByVehicleId(int value) {
        super("MessageFilterByVehicleId", 2);
        this.setStringProperty(0, "Alias", "VehicleId");
        // A single id becomes a one-element array, so 12 gives {12}.
        this.setIntegerArrayProperty(1, "Value", new int[] {value});
    }

    public MessageFilterByVehicleId() {
        super("MessageFilterByVehicleId", 2);
        this.setStringProperty(0, "Alias", "VehicleId");
        this.setIntegerArrayProperty(1, "Value", null);
    }
}
