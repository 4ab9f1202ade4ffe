/*
 * Root type of the VOA profile configuration filters; subclasses pass their own wire name and
 * property count through the protected constructor.
 */
package com.zenriro.logiweb.api.vehiclemasterdata;

public class VOAProfileConfigurationsFilter
extends com.zenriro.logiweb.api_internal.main.GenericParameter
implements com.zenriro.logiweb.api_internal.main.BaseFilter
{
    public VOAProfileConfigurationsFilter() {
        super("VOAProfileConfigurationsFilter", 0);
    }

    protected VOAProfileConfigurationsFilter(String className_, int propCnt_) {
        super(className_, propCnt_);
    }
}
