/*
 * Read-only view of a vehicle group: its key, its denotation and a text form.
 */
package com.zenriro.logiweb.api.customeradministration;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface CustomerVehicleGroupOut extends BaseInterface {


    
    public CustomerVehicleGroupKey getKey();
    
    public String getDenotation();
    

	public String toString();
}
