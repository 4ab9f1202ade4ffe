/*
 * Describes a vehicle with a VehicleKey, group abridgement and group id, a denotation, and a
 * string of feature flags, held in five GenericParameter slots. Identity rests on the key alone:
 * equals and hashCode compare only getKey(), so two descriptions with the same key but different
 * denotations are equal. getId reads the id through the key. isFeatureSupported reads
 * SupportedFeatures character by character, where '1' at a position marks that feature as on.
 * Without the dump property, toString yields just the denotation.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class VehicleDescriptionOutImpl extends GenericParameter implements Cloneable, VehicleDescriptionOut {
    VehicleDescriptionOutImpl() {
        super("VehicleDescriptionOut", 5);
        setGPProperty(0, "Key", null, VehicleKey.class);
        setStringProperty(1, "GroupAbridgement", null);
        setIntegerProperty(2, "GroupId", null);
        setStringProperty(3, "Denotation", null);
        setStringProperty(4, "SupportedFeatures", null);
    }

    public VehicleKey getKey() {
        return (VehicleKey) getPropertyValue(0);
    }

    public String getGroupAbridgement() {
        String val = (String) getPropertyValue(1);
        if (null == val) return "";
        return val;
    }

    public int getGroupId() {
        Integer val = (Integer) getPropertyValue(2);
        if (null == val) return 0;
        return val.intValue();
    }

    public Integer getGroupIdObj() {
        return (Integer) getPropertyValue(2);
    }

    public String getDenotation() {
        String val = (String) getPropertyValue(3);
        if (null == val) return "";
        return val;
    }

    public String getSupportedFeatures() {
        String val = (String) getPropertyValue(4);
        if (null == val) return "";
        return val;
    }

    /**
     * Offsets outside 0 to length-1 return false rather than throwing. With SupportedFeatures
     * "0110", offsets 1 and 2 give true, offset 0 gives false, and offsets 4 or -1 give false. An
     * unset string reads as empty, so every offset is false.
     */
    public boolean isFeatureSupported(int offset) {
        if( offset < 0 ) return false;
        if( offset >= getSupportedFeatures().length() ) return false;
        return getSupportedFeatures().charAt( offset ) == '1';
    }

    /**
     * Requires a key: with slot 0 unset, getKey returns null and this call throws
     * NullPointerException.
     */
    public int getId() {
        return getKey().getId();
    }

    public void setKey(VehicleKey value) {
        changeProperty(0, value);
    }

    public void setGroupAbridgement(String value) {
        changeProperty(1, value);
    }

    public void setGroupId(Integer value) {
        changeProperty(2, value);
    }

    public void setGroupId(int value) {
        changeProperty(2, new Integer(value));
    }

    public void setDenotation(String value) {
        changeProperty(3, value);
    }

    public void setSupportedFeatures(String value) {
        changeProperty(4, value);
    }

    protected boolean checkNames() {
		if( !getPropertyName(0).equals("Key") ) {
            return false;
        }
		if( !getPropertyName(1).equals("GroupAbridgement") ) {
            return false;
        }
		if( !getPropertyName(2).equals("GroupId") ) {
            return false;
        }
		if( !getPropertyName(3).equals("Denotation") ) {
            return false;
        }
		if( !getPropertyName(4).equals("SupportedFeatures") ) {
            return false;
        }
        return true;
    }

    /**
     * Equal only to another VehicleDescriptionOutImpl with an equal key, or where both keys are
     * null. A null argument or any other type yields false.
     */
    public boolean equals(Object obj) {
        if( obj instanceof VehicleDescriptionOutImpl ) {
            VehicleKey key = getKey();
            VehicleKey other = ((VehicleDescriptionOutImpl) obj).getKey();
            return key == null ? other == null : key.equals( other );
        }
        return false;
    }

    /**
     * Hashes the key alone so that equal objects hash equally, and a null key hashes to 0.
     */
    public int hashCode() {
        VehicleKey key = getKey();
        return (null == key) ? 0 : key.hashCode();
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String toString() {
        boolean dump = (Boolean.getBoolean("logiwebAPI.toStringDump"));
        if( dump ) {
            StringBuilder sb = new StringBuilder(250);
            sb.append("/Key=");
            sb.append( getKey() );
            sb.append("/GroupAbridgement=");
            sb.append( getGroupAbridgement() );
            sb.append("/GroupId=");
            sb.append( getGroupId() );
            sb.append("/Denotation=");
            sb.append( getDenotation() );
            sb.append("/SupportedFeatures=");
            sb.append( getSupportedFeatures() );
            return sb.toString();
        }
        // The non-dump text is the denotation, or an empty string when it is unset.
        return getDenotation();
    }
}
