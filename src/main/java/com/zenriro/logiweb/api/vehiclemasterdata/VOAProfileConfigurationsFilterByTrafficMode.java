/*
 * Matches configurations whose TrafficMode equals the value; property 0 holds the fixed alias and
 * property 1 the integer value.
 */
package com.zenriro.logiweb.api.vehiclemasterdata;

public class VOAProfileConfigurationsFilterByTrafficMode
extends VOAProfileConfigurationsFilter
implements com.zenriro.logiweb.api_internal.main.FieldFilter
{
    public VOAProfileConfigurationsFilterByTrafficMode(int value) {
        super("VOAProfileConfigurationsFilterByTrafficMode", 2);
        this.setStringProperty(0, "Alias", "TrafficMode");
        this.setIntegerProperty(1, "Value", new Integer(value));
    }

    public VOAProfileConfigurationsFilterByTrafficMode() {
        super("VOAProfileConfigurationsFilterByTrafficMode", 2);
        this.setStringProperty(0, "Alias", "TrafficMode");
        // Without an argument the value stays null while the alias is already set.
        this.setIntegerProperty(1, "Value", null);
    }
}
