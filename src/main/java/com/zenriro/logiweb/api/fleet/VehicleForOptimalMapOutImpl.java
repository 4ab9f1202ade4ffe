/*
 * Carries the result of fitting a set of vehicles into one map view, held in five GenericParameter
 * slots. The slots are an array of VehicleOut entries, a zoom code, the centre coordinates and a
 * success flag. Accessors address slots 0 to 4 by the constructor's indices, and checkNames
 * confirms those names. Numeric and flag getters map unset slots to 0 or false, with Obj variants
 * exposing null. The dump form of toString lists each vehicle with its index before the scalar
 * fields.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class VehicleForOptimalMapOutImpl extends GenericParameter implements Cloneable, VehicleForOptimalMapOut {
    VehicleForOptimalMapOutImpl() {
        super("VehicleForOptimalMapOut", 5);
        // Slot 0 holds an array of VehicleOut rather than a single value, so getVehicle can return
        // null or an empty array.
        setGPArrayProperty(0, "Vehicle", null, VehicleOut[].class);
        setDoubleProperty(1, "ZoomCode", null);
        setIntegerProperty(2, "CentreX", null);
        setIntegerProperty(3, "CentreY", null);
        setBooleanProperty(4, "Successful", null);
    }

    public VehicleOut[] getVehicle() {
        return (VehicleOut[]) getPropertyValue(0);
    }

    public double getZoomCode() {
        Double val = (Double) getPropertyValue(1);
        if (null == val) return 0;
        return val.doubleValue();
    }

    public Double getZoomCodeObj() {
        return (Double) getPropertyValue(1);
    }

    public int getCentreX() {
        Integer val = (Integer) getPropertyValue(2);
        if (null == val) return 0;
        return val.intValue();
    }

    public Integer getCentreXObj() {
        return (Integer) getPropertyValue(2);
    }

    public int getCentreY() {
        Integer val = (Integer) getPropertyValue(3);
        if (null == val) return 0;
        return val.intValue();
    }

    public Integer getCentreYObj() {
        return (Integer) getPropertyValue(3);
    }

    public java.lang.Boolean getSuccessfulObj() {
        return (Boolean) getPropertyValue(4);
    }

    /**
     * An unset flag reads as false, so callers cannot tell "not set" from an unsuccessful result
     * without getSuccessfulObj.
     */
    public boolean isSuccessful() {
        Boolean val = (Boolean) getPropertyValue(4);
        if (null == val) return false;
        return val.booleanValue();
    }

    public void setVehicle(VehicleOut[] value) {
        changeProperty(0, value);
    }

    public void setZoomCode(Double value) {
        changeProperty(1, value);
    }

    public void setZoomCode(double value) {
        changeProperty(1, new Double(value));
    }

    public void setCentreX(Integer value) {
        changeProperty(2, value);
    }

    public void setCentreX(int value) {
        changeProperty(2, new Integer(value));
    }

    public void setCentreY(Integer value) {
        changeProperty(3, value);
    }

    public void setCentreY(int value) {
        changeProperty(3, new Integer(value));
    }

    /**
     * Only a boxed setter exists for this flag, and it accepts null.
     */
    public void setSuccessful(java.lang.Boolean value) {
        changeProperty(4, value);
    }

    protected boolean checkNames() {
		if( !getPropertyName(0).equals("Vehicle") ) {
            return false;
        }
		if( !getPropertyName(1).equals("ZoomCode") ) {
            return false;
        }
		if( !getPropertyName(2).equals("CentreX") ) {
            return false;
        }
		if( !getPropertyName(3).equals("CentreY") ) {
            return false;
        }
		if( !getPropertyName(4).equals("Successful") ) {
            return false;
        }
        return true;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String toString() {
        boolean dump = (Boolean.getBoolean("logiwebAPI.toStringDump"));
        if( dump ) {
            StringBuilder sb = new StringBuilder(250);
            // The null test runs on every pass, so an unset array writes no entries and raises no
            // NullPointerException. Two vehicles produce /Vehicle[0]=.../Vehicle[1]=..., with each
            // element printed through its own toString.
            for( int x=0; getVehicle() != null && x<getVehicle().length; x++ ) {
                sb.append("/Vehicle[");
                sb.append( x );
                sb.append("]=");
                sb.append( getVehicle()[x] );
            }
            // This separator plus the next literal puts "//" before ZoomCode, for example
            // "/Vehicle[0]=a//ZoomCode=1.5/CentreX=...".
            sb.append("/");
            sb.append("/ZoomCode=");
            // Narrowed to float for printing, so 2.718281828 shows as 2.7182817.
            sb.append( (float) getZoomCode() );
            sb.append("/CentreX=");
            sb.append( getCentreX() );
            sb.append("/CentreY=");
            sb.append( getCentreY() );
            sb.append("/Successful=");
            sb.append( isSuccessful() );
            return sb.toString();
        }
        return super.toString();
    }
}
