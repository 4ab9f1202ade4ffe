/*
 * Filters addresses by locating state. Slot 0 holds the fixed alias LocatingState and slot 1 the
 * integer value, which the no-argument constructor leaves null.
 */
package com.zenriro.logiweb.api.address;

public class AddressFilterByLocatingState
extends AddressFilter
implements com.zenriro.logiweb.api_internal.main.FieldFilter
{
    public AddressFilterByLocatingState(int value) {
        super("AddressFilterByLocatingState", 2);
        this.setStringProperty(0, "Alias", "LocatingState");
        this.setIntegerProperty(1, "Value", new Integer(value));
    }

    public AddressFilterByLocatingState() {
        super("AddressFilterByLocatingState", 2);
        this.setStringProperty(0, "Alias", "LocatingState");
        this.setIntegerProperty(1, "Value", null);
    }
}
