/*
 * Input record carrying a vehicle group's denotation in slot 0, which setDenotation sets.
 */
package com.zenriro.logiweb.api.customeradministration;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class CustomerVehicleGroupIn extends GenericParameter {


   
	public CustomerVehicleGroupIn() {

		super("CustomerVehicleGroupIn", 1);
        setStringProperty(0, "Denotation", null);

	}
	protected CustomerVehicleGroupIn(String className,
            int nextId) {
		// Adds one slot for Denotation, so subclass slots start at index 1; for example, 2 gives
		// size 3.
		super(className, nextId + 1);
		setStringProperty(0, "Denotation", null);
	}

    public void setDenotation(String param) {
        changeProperty(0, param);
    }
}
