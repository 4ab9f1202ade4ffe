/*
 * Models the result of placing addresses on a road map as five indexed properties stored in
 * GenericParameter: an AddressOut array, a zoom code, the map centre X and Y, and a success flag.
 * The constructor registers each property by index and name. Every getter and setter then reads or
 * changes a slot by that same index, so the index order in the constructor, in checkNames and in
 * the accessors must stay aligned. The primitive getters turn an unset (null) slot into 0 or
 * false. The ...Obj getters return the null itself, so callers can tell an unset value from a real
 * zero.
 */
package com.zenriro.logiweb.api.address;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

/**
* This parameter holds the information about an address and its zoom code and position on the
* road map.
*/
class AddressForOptimalMapOutImpl
    extends GenericParameter implements Cloneable, AddressForOptimalMapOut {

    /**
    * Default constructor
    */
    AddressForOptimalMapOutImpl() {
        // The count 5 must match the slots registered below, indices 0 through 4; adding a
        // property means raising it and extending checkNames as well.
        super("AddressForOptimalMapOut", 5);

        setGPArrayProperty(0, "Address", null, AddressOut[].class);
        setDoubleProperty(1, "ZoomCode", null);
        setIntegerProperty(2, "CentreX", null);
        setIntegerProperty(3, "CentreY", null);
        setBooleanProperty(4, "Successful", null);
    }


    /* (non-Javadoc)
     * @see AddressForOptimalMapOut#getAddress()
     */
    @Override
    public AddressOut[] getAddress() {
        // No default is substituted here: an unset Address slot comes back as null, not as an
        // empty array.
        return (AddressOut[]) getPropertyValue(0);
    }


    /* (non-Javadoc)
     * @see AddressForOptimalMapOut#getZoomCode()
     */
    @Override
    public double getZoomCode() {
        Double d = (Double) getPropertyValue(1);
        if (d == null) {
            return 0;
        }
        return d.doubleValue();
    }


    public Double getZoomCodeObj() {
        return (Double) getPropertyValue(1);
    }


    /* (non-Javadoc)
     * @see AddressForOptimalMapOut#getCentreX()
     */
    @Override
    public int getCentreX() {
        Integer i = (Integer) getPropertyValue(2);
        if (i == null) {
            return 0;
        }
        return i.intValue();
    }


    public Integer getCentreXObj() {
        return (Integer) getPropertyValue(2);
    }


    /* (non-Javadoc)
     * @see AddressForOptimalMapOut#getCentreY()
     */
    @Override
    public int getCentreY() {
        Integer i = (Integer) getPropertyValue(3);
        if (i == null) {
            return 0;
        }
        return i.intValue();
    }


    public Integer getCentreYObj() {
        return (Integer) getPropertyValue(3);
    }


    public Boolean getSuccessfulObj() {
        return (Boolean) getPropertyValue(4);
    }


    /* (non-Javadoc)
     * @see AddressForOptimalMapOut#isSuccessful()
     */
    @Override
    public boolean isSuccessful() {
        Boolean b = (Boolean) getPropertyValue(4);
        // An unset Successful slot reads as false, so a result that was never marked counts as
        // unsuccessful; getSuccessfulObj is the way to see the null.
        return (b == null ? false : b.booleanValue());
    }


    /**
    * Sets the value of property 'Address'
    */
    public void setAddress(AddressOut[] address) {
        changeProperty(0, address);
    }


    /**
    * Sets the value of property 'ZoomCode'
    */
    public void setZoomCode(Double zoomCode) {
        changeProperty(1, zoomCode);
    }


    /**
    * Sets the value of property 'ZoomCode'
    */
    public void setZoomCode(double zoomCode) {
        // The primitive overload always boxes a value, so only the Double overload can put the
        // slot back to null.
        changeProperty(1, new Double(zoomCode));
    }


    /**
    * Sets the value of property 'CentreX'
    */
    public void setCentreX(Integer centreX) {
        changeProperty(2, centreX);
    }


    /**
    * Sets the value of property 'CentreX'
    */
    public void setCentreX(int centreX) {
        changeProperty(2, new Integer(centreX));
    }


    /**
    * Sets the value of property 'CentreY'
    */
    public void setCentreY(Integer centreY) {
        changeProperty(3, centreY);
    }


    /**
    * Sets the value of property 'CentreY'
    */
    public void setCentreY(int centreY) {
        changeProperty(3, new Integer(centreY));
    }


    /**
    * Sets the value of property 'Successful'
    */
    public void setSuccessful(Boolean successful) {
        changeProperty(4, successful);
    }


    /**
     * Confirms that each of the five slots still carries the name the constructor gave it,
     * returning false at the first mismatch; renaming a property in the constructor without
     * updating this check makes it fail.
     */
    protected boolean checkNames() {
        if (!getPropertyName(0).equals("Address")) {
            return false;
        }
        if (!getPropertyName(1).equals("ZoomCode")) {
            return false;
        }
        if (!getPropertyName(2).equals("CentreX")) {
            return false;
        }
        if (!getPropertyName(3).equals("CentreY")) {
            return false;
        }
        if (!getPropertyName(4).equals("Successful")) {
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
        // Boolean.getBoolean is true only when the system property logiwebAPI.toStringDump equals
        // "true", ignoring case; in every other case the shorter form from GenericParameter is
        // returned.
        if (!Boolean.getBoolean("logiwebAPI.toStringDump")) {
            return super.toString();
        }

        StringBuilder sb = new StringBuilder(250);
        // An unset Address array is skipped.
        if (getAddress() != null) {
            // Each entry is written as /Address[i]= followed by that entry's own toString, so two
            // addresses give /Address[0]=.../Address[1]=... .
            for (int i = 0; i < getAddress().length; i++) {
                sb.append("/Address[").append(i).append("]=").append(getAddress()[i]);
            }
        }
        sb.append("/");
        // The float cast prints fewer digits, and an unset zoom code prints as 0.0, the same as a
        // real zero; CentreX, CentreY and Successful likewise print their getters' defaults when
        // unset.
        sb.append("/ZoomCode=").append((float) getZoomCode());
        sb.append("/CentreX=").append(getCentreX());
        sb.append("/CentreY=").append(getCentreY());
        sb.append("/Successful=").append(isSuccessful());

        return sb.toString();
    }

}
