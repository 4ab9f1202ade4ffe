/*
 * Read-only contract for a vehicle group key, exposing its integer id.
 */
package com.zenriro.logiweb.api.customeradministration;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface CustomerVehicleGroupKey extends BaseInterface {


    
    public int getId();
}
