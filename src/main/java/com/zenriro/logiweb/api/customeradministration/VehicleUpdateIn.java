/*
 * Input record for updating a vehicle. Slot 0 holds the number plate, slot 1 the vehicle group key
 * and slot 2 the smart card id, and all three start null.
 */
package com.zenriro.logiweb.api.customeradministration;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class VehicleUpdateIn 
		extends GenericParameter {

	public  VehicleUpdateIn() {
		super("VehicleUpdateIn", 3);
        setStringProperty(0, "NumberPlate", null);
        setGPProperty(1, "VehicleGroupKey", null, 
        		CustomerVehicleGroupKey.class);
        setIntegerProperty(2, "SmartCardId", null);
    }
	
	protected VehicleUpdateIn(String className,
            int nextId) {
		// Reserves the three slots above, so a subclass's own slots start at index 3; for example,
		// 2 gives size 5.
		super(className, nextId + 3);
        setStringProperty(0, "NumberPlate", null);
        setGPProperty(1, "VehicleGroupKey", null, 
        		CustomerVehicleGroupKey.class);
        setIntegerProperty(2, "SmartCardId", null);
	}
	
    public void setNumberPlate(String param) {
        changeProperty(0, param);
    }

    public void setVehicleGroupKey(CustomerVehicleGroupKey key) {
        changeProperty(1, key);
    }
    
    /**
     * Set smartcard id.
     */
    public void setSmartCardId(int param) {
        // The int is boxed, so this setter cannot put the id back to null.
        changeProperty(2, new Integer(param));
    }
}
