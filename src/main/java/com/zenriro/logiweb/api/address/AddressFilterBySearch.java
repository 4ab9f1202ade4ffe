/*
 * Filters addresses by a search string held as Value beside the fixed alias Search; the
 * no-argument constructor leaves the value null.
 */
package com.zenriro.logiweb.api.address;

public class AddressFilterBySearch
extends AddressFilter
implements com.zenriro.logiweb.api_internal.main.FieldFilter
{
    public AddressFilterBySearch(String value) {
        super("AddressFilterBySearch", 2);
        this.setStringProperty(0, "Alias", "Search");
        this.setStringProperty(1, "Value", value);
    }

    public AddressFilterBySearch() {
        super("AddressFilterBySearch", 2);
        this.setStringProperty(0, "Alias", "Search");
        this.setStringProperty(1, "Value", null);
    }
}
