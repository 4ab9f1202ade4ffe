/*
 * Implements the vehicle group key as a one-slot GenericParameter holding an Integer Id. Equality
 * and hashing both depend on that value, so keys behave consistently in hash-based collections.
 * Setters accept either int or Integer, and getters offer both primitive and boxed forms.
 */
package com.zenriro.logiweb.api.customeradministration;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class CustomerVehicleGroupKeyImpl extends GenericParameter 
		implements CustomerVehicleGroupKey, Cloneable {


    
	CustomerVehicleGroupKeyImpl() {

		super("CustomerVehicleGroupKey", 1);
        setIntegerProperty(0, "Id", null);

	}
	
    /**
     * Unboxes the stored Integer, so Id must be set first; getIdObj returns the value as stored,
     * null included.
     */
    public int getId() {
        Integer value;

        value = (Integer)getPropertyValue(0);
        return value.intValue();
    }

    public Integer getIdObj() {
        return (Integer)getPropertyValue(0);
    }

    

    public void setId(Integer param) {
        changeProperty(0, param);
    }

    public void setId(int param) {
        changeProperty(0, new Integer(param));
    }

    /**
     * Confirms that slot 0 still carries the name Id.
     */
    protected boolean checkNames() {
        if (!getPropertyName(0).equals("Id"))
            return false;
        return true;
	}

    // compares all properties except ModificationState
    public boolean equals(Object param) {
        boolean ret = true;
        GenericParameter compare;
        Object val1;
        Object val2;

        // The slot count must match, and each slot name must match, before values are compared;
        // slots named ModificationState are skipped.
        if (!(param instanceof CustomerVehicleGroupKeyImpl))
            return false;
        compare = (GenericParameter)param;
        if (compare.getCount() == getCount()) {
            for (int i = 0; i < getCount(); i++) {
                if (!getPropertyName(i).equals("ModificationState")) {
                    if (!compare.getPropertyName(i).equals(getPropertyName(i)))
                        return false;
                    val1 = compare.getPropertyValue(i);
                    val2 = getPropertyValue(i);
                    // A null value on the other side with a set value here gives false without an
                    // early return, while unequal non-null values return false at once. Example:
                    // Id 5 against Id 5 gives true, and null against 5 gives false.
                    if (val1 == null) {
                        if (val2 != null)
                            ret = false;
                    } else
                        if (!val1.equals(val2))
                            return false;
                }
            }
        } else
            ret = false;
        return ret;
    }

    public int hashCode() {
        Object value = getPropertyValue(0);
        // Hashes only the Id, consistent with equals; a null Id hashes to 0.
        return value == null ? 0 : value.hashCode();
    }

    // returns a copy with the same values
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String toString() {
        String ret;

        // Dumps the boxed Id when the logiwebAPI.toStringDump system property is true, so an unset
        // Id prints null.
        if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
			StringBuilder  tmp = new StringBuilder (100);
				
            tmp.append("/Id=");
            tmp.append(getIdObj());
			ret = tmp.toString();
        } else
			ret = super.toString();
		return ret;
	}

}
