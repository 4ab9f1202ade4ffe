/*
 * Holds one customer user's record as eight named slots of a GenericParameter: a CustomerUserKey,
 * login name, full name and five Boolean flags for logon and admin rights. The constructor
 * registers each slot by index, name and type. Setters write through changeProperty at the same
 * index, and getters read with getPropertyValue, so the indices, the names and the checkNames list
 * must stay in step. Identity rests on the key alone, which equals and hashCode share.
 */
package com.zenriro.logiweb.api.customeradministration;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class CustomerUserOutImpl extends GenericParameter 
		implements Cloneable, CustomerUserOut {


    
	CustomerUserOutImpl() {

		// Reserves eight slots; the indices 0 to 7 used below must stay within this count and
		// match the order checkNames expects.
		super("CustomerUserOut", 8);
        // Slot 0 is registered with the CustomerUserKey class and starts null; getKey casts its
        // value to that type.
        setGPProperty(0, "Key", null, CustomerUserKey.class);
        setStringProperty(1, "LoginName", null);
        setStringProperty(2, "FullName", null);
        setBooleanProperty(3, "LogonEnabled", null);
        setBooleanProperty(4, "PasswordChangeRequired", null);
        setBooleanProperty(5, "Admin", null);
        setBooleanProperty(6, "UserAdmin", null);
        setBooleanProperty(7, "VehicleAdmin", null);
	}
	
    public CustomerUserKey getKey() {
        return (CustomerUserKey)getPropertyValue(0);
    }

    /**
     * Turns an unset login name into the empty string, so callers never get null here; getFullName
     * does the same for slot 2.
     */
    public String getLoginName() {
        String value;

        value = (String)getPropertyValue(1);
        if (value == null)
            value = "";
        return value;
    }

    public String getFullName() {
        String value;

        value = (String)getPropertyValue(2);
        if (value == null)
            value = "";
        return value;
    }

    /**
     * Returns the raw slot value, null when unset, so a caller can tell unset from false;
     * isLogonEnabled maps null to false instead. Each flag has this same pair of getters.
     */
    public Boolean getLogonEnabledObj() {
        return (Boolean)getPropertyValue(3);
    }
    
	public boolean isLogonEnabled() {
        Boolean value;

        value = (Boolean)getPropertyValue(3);
        if (value == null)
            value = new Boolean(false);
        return value.booleanValue();
    }

    public Boolean getPasswordChangeRequiredObj() {
        return (Boolean)getPropertyValue(4);
    }
    
	public boolean isPasswordChangeRequired() {
        Boolean value;

        value = (Boolean)getPropertyValue(4);
        if (value == null)
            value = new Boolean(false);
        return value.booleanValue();
    }

    public Boolean getAdminObj() {
        return (Boolean)getPropertyValue(5);
    }
    
	public boolean isAdmin() {
        Boolean value;

        value = (Boolean)getPropertyValue(5);
        if (value == null)
            value = new Boolean(false);
        return value.booleanValue();
    }

    public Boolean getUserAdminObj() {
        return (Boolean)getPropertyValue(6);
    }
    
	public boolean isUserAdmin() {
        Boolean value;

        value = (Boolean)getPropertyValue(6);
        if (value == null)
            value = new Boolean(false);
        return value.booleanValue();
    }

    public Boolean getVehicleAdminObj() {
        return (Boolean)getPropertyValue(7);
    }
    
	public boolean isVehicleAdmin() {
        Boolean value;

        value = (Boolean)getPropertyValue(7);
        if (value == null)
            value = new Boolean(false);
        return value.booleanValue();
    }

    

    /**
     * Setters take objects, so passing null puts a slot back to unset; the boolean getters then
     * report false again and the string getters report an empty string.
     */
    public void setKey(CustomerUserKey param) {
        changeProperty(0, param);
    }

    public void setLoginName(String param) {
        changeProperty(1, param);
    }

    public void setFullName(String param) {
        changeProperty(2, param);
    }

    public void setLogonEnabled(Boolean param) {
        changeProperty(3, param);
    }
    
	public void setPasswordChangeRequired(Boolean param) {
        changeProperty(4, param);
    }
    
	public void setAdmin(Boolean param) {
        changeProperty(5, param);
    }
    
	public void setUserAdmin(Boolean param) {
        changeProperty(6, param);
    }
    
	public void setVehicleAdmin(Boolean param) {
        changeProperty(7, param);
    }
    
    /**
     * Returns false as soon as a slot name differs from the name the constructor registered at
     * that index, and true only when all eight match.
     */
    protected boolean checkNames() {
        if (!getPropertyName(0).equals("Key"))
            return false;
        if (!getPropertyName(1).equals("LoginName"))
            return false;
        if (!getPropertyName(2).equals("FullName"))
            return false;
        if (!getPropertyName(3).equals("LogonEnabled"))
            return false;
        if (!getPropertyName(4).equals("PasswordChangeRequired"))
            return false;
        if (!getPropertyName(5).equals("Admin"))
            return false;
        if (!getPropertyName(6).equals("UserAdmin"))
            return false;
        if (!getPropertyName(7).equals("VehicleAdmin"))
            return false;
        return true;
	}

	// two users are equal when their keys are equal
	public boolean equals(Object o) {

        boolean ret;
		
		// instanceof also rejects null and accepts subclasses of CustomerUserOutImpl.
		if (!(o instanceof CustomerUserOutImpl)) {
			return false;
		}

		// Only the keys are compared.
		CustomerUserKey key = getKey();
		CustomerUserKey other = ((CustomerUserOutImpl)o).getKey();
		// Two null keys count as equal, and a null key never equals a set one. Example: equal keys
		// with different login names still give true.
		ret = key == null ? other == null : key.equals(other);

		return ret;
	}

	public int hashCode() {
		CustomerUserKey key = getKey();
		// Hashes only the key, matching equals, so users with equal keys share a hash code; a null
		// key hashes to 0.
		return (null == key) ? 0 : key.hashCode();
	}

	// returns a copy with the same values
	public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

	public String toString() {
		String ret;

        // Boolean.getBoolean is true only when the system property logiwebAPI.toStringDump is set
        // to "true", ignoring case; otherwise the inherited text is returned.
        if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
			// The dump uses the null-tolerant getters, so an unset name prints empty and an unset
			// flag prints false, while a null key prints as null.
			StringBuilder  tmp = new StringBuilder (400);
				
            tmp.append("/Key=");
            tmp.append(getKey());
            tmp.append("/LoginName=");
            tmp.append(getLoginName());
            tmp.append("/FullName=");
            tmp.append(getFullName());
            tmp.append("/LogonEnabled=");
            tmp.append(isLogonEnabled());
            tmp.append("/PasswordChangeRequired=");
            tmp.append(isPasswordChangeRequired());
            tmp.append("/Admin=");
            tmp.append(isAdmin());
            tmp.append("/UserAdmin=");
            tmp.append(isUserAdmin());
            tmp.append("/VehicleAdmin=");
            tmp.append(isVehicleAdmin());

			ret = tmp.toString();
        } else
			ret = super.toString();

		return ret;
	}
}
