/*
 * Base filter for address queries. The public constructor makes an empty filter with no
 * properties, while subclasses pass their own name and property count.
 */
package com.zenriro.logiweb.api.address;

public class AddressFilter
extends com.zenriro.logiweb.api_internal.main.GenericParameter
implements com.zenriro.logiweb.api_internal.main.BaseFilter
{
    public AddressFilter() {
        super("AddressFilter", 0);
    }

    protected AddressFilter(String className_, int propCnt_) {
        super(className_, propCnt_);
    }
}
