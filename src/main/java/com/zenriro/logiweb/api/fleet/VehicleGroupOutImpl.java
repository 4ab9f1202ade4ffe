/*
 * Describes a vehicle group in five GenericParameter slots: its abridgement, a VehicleGroupKey, a
 * denotation, and the company id and company abridgement. Unlike the vehicle description, the key
 * sits in slot 1, so index-based code must not assume keys come first. equals, hashCode and getId
 * all work through the key, so two groups with equal keys are interchangeable in hash-based
 * collections whatever their other fields. String getters return an empty string when unset, and
 * toString shows only the denotation unless the dump property is on.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class VehicleGroupOutImpl extends GenericParameter implements Cloneable, VehicleGroupOut {
    VehicleGroupOutImpl() {
        super("VehicleGroupOut", 5);
        setStringProperty(0, "Abridgement", null);
        setGPProperty(1, "Key", null, VehicleGroupKey.class);
        setStringProperty(2, "Denotation", null);
        setIntegerProperty(3, "CompanyId", null);
        setStringProperty(4, "CompanyAbridgement", null);
    }

    public String getAbridgement() {
        String val = (String) getPropertyValue(0);
        if (null == val) return "";
        return val;
    }

    public VehicleGroupKey getKey() {
        return (VehicleGroupKey) getPropertyValue(1);
    }

    public String getDenotation() {
        String val = (String) getPropertyValue(2);
        if (null == val) return "";
        return val;
    }

    public int getCompanyId() {
        Integer val = (Integer) getPropertyValue(3);
        if (null == val) return 0;
        return val.intValue();
    }

    public Integer getCompanyIdObj() {
        return (Integer) getPropertyValue(3);
    }

    public String getCompanyAbridgement() {
        String val = (String) getPropertyValue(4);
        if (null == val) return "";
        return val;
    }

    /**
     * Throws NullPointerException when no key has been set, since getKey then returns null.
     */
    public int getId() {
        return getKey().getId();
    }

    public void setAbridgement(String value) {
        changeProperty(0, value);
    }

    public void setKey(VehicleGroupKey value) {
        changeProperty(1, value);
    }

    public void setDenotation(String value) {
        changeProperty(2, value);
    }

    public void setCompanyId(Integer value) {
        changeProperty(3, value);
    }

    public void setCompanyId(int value) {
        changeProperty(3, new Integer(value));
    }

    public void setCompanyAbridgement(String value) {
        changeProperty(4, value);
    }

    protected boolean checkNames() {
		if( !getPropertyName(0).equals("Abridgement") ) {
            return false;
        }
		if( !getPropertyName(1).equals("Key") ) {
            return false;
        }
		if( !getPropertyName(2).equals("Denotation") ) {
            return false;
        }
		if( !getPropertyName(3).equals("CompanyId") ) {
            return false;
        }
		if( !getPropertyName(4).equals("CompanyAbridgement") ) {
            return false;
        }
        return true;
    }

    /**
     * Keys decide equality, and two null keys count as equal. An argument that is not a
     * VehicleGroupOutImpl, including null, gives false.
     */
    public boolean equals(Object obj) {
        if( obj instanceof VehicleGroupOutImpl ) {
            VehicleGroupKey key = getKey();
            VehicleGroupKey other = ((VehicleGroupOutImpl) obj).getKey();
            return key == null ? other == null : key.equals( other );
        }
        return false;
    }

    /**
     * Matches equals by hashing only the key, and returns 0 when the key is null.
     */
    public int hashCode() {
        VehicleGroupKey key = getKey();
        return (null == key) ? 0 : key.hashCode();
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * With nothing set, the dump reads
     * /Abridgement=/Key=null/Denotation=/CompanyId=0/CompanyAbridgement=: strings print empty, the
     * key prints null and the id prints 0.
     */
    public String toString() {
        boolean dump = (Boolean.getBoolean("logiwebAPI.toStringDump"));
        if( dump ) {
            StringBuilder sb = new StringBuilder(250);
            sb.append("/Abridgement=");
            sb.append( getAbridgement() );
            sb.append("/Key=");
            sb.append( getKey() );
            sb.append("/Denotation=");
            sb.append( getDenotation() );
            sb.append("/CompanyId=");
            sb.append( getCompanyId() );
            sb.append("/CompanyAbridgement=");
            sb.append( getCompanyAbridgement() );
            return sb.toString();
        }
        // Falls back to the denotation, which is an empty string when unset.
        return getDenotation();
    }
}
