/*
 * Filters addresses by a named property and a string value, kept in slots 0 and 1 as Alias and
 * Value. The no-argument constructor leaves both null.
 */
package com.zenriro.logiweb.api.address;

public class AddressFilterByProperty
extends AddressFilter
implements com.zenriro.logiweb.api_internal.main.FieldFilter
{
    /**
     * The alias names the property to match, e.g. "Name" or "Abridgement".
     */
    public AddressFilterByProperty(String alias, String value) {
        super("AddressFilterByProperty", 2);
        this.setStringProperty(0, "Alias", alias);
        this.setStringProperty(1, "Value", value);
    }

    public AddressFilterByProperty() {
        super("AddressFilterByProperty", 2);
        this.setStringProperty(0, "Alias", null);
        this.setStringProperty(1, "Value", null);
    }
}
