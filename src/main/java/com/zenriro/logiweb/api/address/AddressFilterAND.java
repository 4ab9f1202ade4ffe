/*
 * Joins two address filters as properties lhs and rhs in slots 0 and 1; the no-argument
 * constructor leaves both null.
 */
package com.zenriro.logiweb.api.address;

public class AddressFilterAND
extends AddressFilter
implements com.zenriro.logiweb.api_internal.main.ANDFilter
{
    public AddressFilterAND(AddressFilter lhs, AddressFilter rhs) {
        super("AddressFilterAND", 2);
        this.setGPProperty(0, "lhs", lhs, AddressFilter.class);
        this.setGPProperty(1, "rhs", rhs, AddressFilter.class);
    }

    public AddressFilterAND() {
        super("AddressFilterAND", 2);
        this.setGPProperty(0, "lhs", null, AddressFilter.class);
        this.setGPProperty(1, "rhs", null, AddressFilter.class);
    }
}
