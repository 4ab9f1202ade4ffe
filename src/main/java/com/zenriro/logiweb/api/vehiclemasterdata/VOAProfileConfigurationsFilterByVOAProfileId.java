/*
 * Matches configurations by VOAProfileId; unlike the int setter of VOAProfileConfigIn, the value
 * is carried as a string in property 1, beside the fixed alias in property 0.
 */
package com.zenriro.logiweb.api.vehiclemasterdata;

public class VOAProfileConfigurationsFilterByVOAProfileId
extends VOAProfileConfigurationsFilter
implements com.zenriro.logiweb.api_internal.main.FieldFilter
{
    public VOAProfileConfigurationsFilterByVOAProfileId(String value) {
        super("VOAProfileConfigurationsFilterByVOAProfileId", 2);
        this.setStringProperty(0, "Alias", "VOAProfileId");
        this.setStringProperty(1, "Value", value);
    }

    public VOAProfileConfigurationsFilterByVOAProfileId() {
        super("VOAProfileConfigurationsFilterByVOAProfileId", 2);
        this.setStringProperty(0, "Alias", "VOAProfileId");
        this.setStringProperty(1, "Value", null);
    }
}
