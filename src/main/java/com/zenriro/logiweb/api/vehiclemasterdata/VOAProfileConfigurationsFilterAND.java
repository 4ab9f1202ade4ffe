/*
 * Combines two configuration filters, lhs and rhs, as properties 0 and 1, each typed as
 * VOAProfileConfigurationsFilter so field filters and nested AND filters both fit.
 */
package com.zenriro.logiweb.api.vehiclemasterdata;

public class VOAProfileConfigurationsFilterAND
extends VOAProfileConfigurationsFilter
implements com.zenriro.logiweb.api_internal.main.ANDFilter
{
    public VOAProfileConfigurationsFilterAND(VOAProfileConfigurationsFilter lhs, VOAProfileConfigurationsFilter rhs) {
        super("VOAProfileConfigurationsFilterAND", 2);
        this.setGPProperty(0, "lhs", lhs, VOAProfileConfigurationsFilter.class);
        this.setGPProperty(1, "rhs", rhs, VOAProfileConfigurationsFilter.class);
    }

    public VOAProfileConfigurationsFilterAND() {
        super("VOAProfileConfigurationsFilterAND", 2);
        // The no-argument form leaves both sides null with their type still set, for filling in
        // later.
        this.setGPProperty(0, "lhs", null, VOAProfileConfigurationsFilter.class);
        this.setGPProperty(1, "rhs", null, VOAProfileConfigurationsFilter.class);
    }
}
