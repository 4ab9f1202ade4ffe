/*
 * Maintenance filter on the Archived alias with a boolean Value. The no-argument form keeps the
 * alias but leaves Value null.
 */
package com.zenriro.logiweb.api.maintenance;

public class MaintenanceFilterByArchived
extends MaintenanceFilter
implements com.zenriro.logiweb.api_internal.main.FieldFilter
{
    public MaintenanceFilterByArchived(boolean value) {
        super("MaintenanceFilterByArchived", 2);
        this.setStringProperty(0, "Alias", "Archived");
        // Boolean.valueOf boxes the primitive so that the slot holds a Boolean.
        this.setBooleanProperty(1, "Value", Boolean.valueOf(value));
    }

    public MaintenanceFilterByArchived() {
        super("MaintenanceFilterByArchived", 2);
        this.setStringProperty(0, "Alias", "Archived");
        this.setBooleanProperty(1, "Value", null);
    }
}
