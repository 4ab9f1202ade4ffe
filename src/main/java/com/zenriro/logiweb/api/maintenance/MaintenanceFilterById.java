/*
 * Maintenance filter matching ids under the Id alias. It takes an array, a single id or nothing.
 */
package com.zenriro.logiweb.api.maintenance;

public class MaintenanceFilterById
extends MaintenanceFilter
implements com.zenriro.logiweb.api_internal.main.FieldFilter
{
    public MaintenanceFilterById(int[] value) {
        super("MaintenanceFilterById", 2);
        this.setStringProperty(0, "Alias", "Id");
        // The array is cloned so that later changes by the caller do not reach the filter; a null
        // array throws NullPointerException.
        this.setIntegerArrayProperty(1, "Value", value.clone());
    }

    public MaintenanceFilterById(int value) {
        super("MaintenanceFilterById", 2);
        this.setStringProperty(0, "Alias", "Id");
        // A single id becomes a one-element array, so id 5 is stored as {5}.
        this.setIntegerArrayProperty(1, "Value", new int[] {value});
    }

    public MaintenanceFilterById() {
        super("MaintenanceFilterById", 2);
        this.setStringProperty(0, "Alias", "Id");
        this.setIntegerArrayProperty(1, "Value", null);
    }
}
