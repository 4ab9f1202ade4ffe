/*
 * Root type of the VOA profile filters; the no-argument form has no properties, subclasses supply
 * name and property count.
 */
package com.zenriro.logiweb.api.vehiclemasterdata;

public class VOAProfilesFilter
extends com.zenriro.logiweb.api_internal.main.GenericParameter
implements com.zenriro.logiweb.api_internal.main.BaseFilter
{
    public VOAProfilesFilter() {
        super("VOAProfilesFilter", 0);
    }

    protected VOAProfilesFilter(String className_, int propCnt_) {
        super(className_, propCnt_);
    }
}
