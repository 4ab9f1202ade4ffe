/*
 * Holds a vehicle group's output view in two GenericParameter slots: a key object in slot 0 and a
 * denotation string in slot 1. Getters read the slots by index, setters write through
 * changeProperty, and checkNames checks the slot names against those given in the constructor.
 * Equality and hashing use the key alone, so groups with equal keys but different denotations
 * match.
 */
package com.zenriro.logiweb.api.customeradministration;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class CustomerVehicleGroupOutImpl extends GenericParameter 
		implements Cloneable, CustomerVehicleGroupOut {


    
	CustomerVehicleGroupOutImpl() {

		// Slot 0 holds Key and slot 1 holds Denotation, matching checkNames.
		super("CustomerVehicleGroupOut", 2);
        setGPProperty(0, "Key", null, CustomerVehicleGroupKey.class);
        setStringProperty(1, "Denotation", null);

	}
	
    public CustomerVehicleGroupKey getKey() {
        return (CustomerVehicleGroupKey)getPropertyValue(0);
    }

    public String getDenotation() {
        String value;

        value = (String)getPropertyValue(1);
        // An unset denotation is returned as an empty string, never null.
        if (value == null)
            value = "";
        return value;
    }

    

    public void setKey(CustomerVehicleGroupKey param) {
        changeProperty(0, param);
    }

    public void setDenotation(String param) {
        changeProperty(1, param);
    }

    protected boolean checkNames() {
        if (!getPropertyName(0).equals("Key"))
            return false;
        if (!getPropertyName(1).equals("Denotation"))
            return false;
        return true;
	}

    // two groups are equal when their keys are equal
    public boolean equals(Object param) {
        boolean ret;

        if (!(param instanceof CustomerVehicleGroupOutImpl))
            return false;
        // Only keys count.
        CustomerVehicleGroupKey key = getKey();
        CustomerVehicleGroupKey other = ((CustomerVehicleGroupOutImpl)param).getKey();
        // Two unset keys count as equal.
        ret = key == null ? other == null : key.equals(other);
        return ret;
    }

    /**
     * Hashes only the key, to stay consistent with equals; an unset key hashes to 0.
     */
    public int hashCode() {
        CustomerVehicleGroupKey key = getKey();
        return (null == key) ? 0 : key.hashCode();
    }

    // returns a copy with the same values
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String toString() {
        String ret;

        // Without the dump property, the result is just the denotation, empty when unset, not the
        // inherited toString.
        if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
			StringBuilder  tmp = new StringBuilder (100);
				
            tmp.append("/Key=");
            tmp.append(getKey());
            tmp.append("/Denotation=");
            tmp.append(getDenotation());
			ret = tmp.toString();
        } else
			ret = getDenotation();
		return ret;
	}

}
