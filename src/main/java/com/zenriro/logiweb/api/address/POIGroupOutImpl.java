/*
 * Holds one POI group as three indexed properties stored in GenericParameter: an integer id, a
 * denotation and an icon resource. Getters turn an unset slot into 0 or "", while getIdObj keeps
 * the null. toString gives only the denotation unless the dump system property is set.
 */
package com.zenriro.logiweb.api.address;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

/**
* Holds the information about POI group.
*/
class POIGroupOutImpl
    extends GenericParameter implements Cloneable, POIGroupOut {

    /**
    * Default constructor
    */
    POIGroupOutImpl() {
        // The count 3 must match the slots registered below, indices 0 through 2, and the names
        // checked in checkNames.
        super("POIGroupOut", 3);

        setIntegerProperty(0, "Id", null);
        setStringProperty(1, "Denotation", null);
        setStringProperty(2, "IconResource", null);
    }


    /* (non-Javadoc)
     * @see POIGroupOut#getId()
     */
    @Override
    public int getId() {
        Integer i = (Integer) getPropertyValue(0);
        if (i == null) {
            return 0;
        }
        return i.intValue();
    }


    public Integer getIdObj() {
        return (Integer) getPropertyValue(0);
    }


    /* (non-Javadoc)
     * @see POIGroupOut#getDenotation()
     */
    @Override
    public String getDenotation() {
        String s = (String) getPropertyValue(1);
        if (s == null) {
            return "";
        }
        return s;
    }


    /* (non-Javadoc)
     * @see POIGroupOut#getIconResource()
     */
    @Override
    public String getIconResource() {
        String s = (String) getPropertyValue(2);
        if (s == null) {
            return "";
        }
        return s;
    }


    /**
    * Sets the value of property 'Id'
    */
    public void setId(Integer id) {
        changeProperty(0, id);
    }


    /**
    * Sets the value of property 'Id'
    */
    public void setId(int id) {
        // The primitive overload always boxes the id; only the Integer overload with null clears
        // the slot.
        changeProperty(0, new Integer(id));
    }


    /**
    * Sets the value of property 'Denotation'
    */
    public void setDenotation(String denotation) {
        changeProperty(1, denotation);
    }


    /**
    * Sets the value of property 'IconResource'
    */
    public void setIconResource(String iconResource) {
        changeProperty(2, iconResource);
    }


    /**
     * Returns false at the first slot whose registered name differs from the one the constructor
     * used.
     */
    protected boolean checkNames() {
        if (!getPropertyName(0).equals("Id")) {
            return false;
        }
        if (!getPropertyName(1).equals("Denotation")) {
            return false;
        }
        if (!getPropertyName(2).equals("IconResource")) {
            return false;
        }
        return true;
    }


    @Override
    public Object clone()
    throws CloneNotSupportedException {
        return super.clone();
    }

    
    @Override
    public String toString() {
        if (!Boolean.getBoolean("logiwebAPI.toStringDump")) {
            // Boolean.getBoolean is true only when the system property logiwebAPI.toStringDump
            // equals "true", ignoring case; otherwise only the denotation is returned, or "" when
            // it is unset.
            return getDenotation();
        }

        // For example, Id 7, Denotation "Depots" and no icon give
        // "/Id=7/Denotation=Depots/IconResource=".
        StringBuilder sb = new StringBuilder(150);
        sb.append("/Id=").append(getId());
        sb.append("/Denotation=").append(getDenotation());
        sb.append("/IconResource=").append(getIconResource());

        return sb.toString();
    }
}
