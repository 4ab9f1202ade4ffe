package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

import java.util.Date;

/**
 * Read-only view of one departure control record. The int and double getters cannot return null:
 * in DepartureControlInfoOutImpl an unset number reads as 0 or 0.0 and an unset string reads as
 * "". Only getDepartureControlDate can return null.
 */
public interface DepartureControlInfoOut extends BaseInterface
{
    /**
     * Returns the value of property DepartureControlInfo.Id (= null)
    */
    public int getId();
    
    /**
     * Returns the value of property DepartureControlInfo.VehicleId (= null)
    */
    public int getVehicleId();
    
    /**
     * Returns the value of property DepartureControlInfo.MessageId (= null)
    */
    public int getMessageId();
    
    /**
     * Returns the value of property DepartureControlInfo.DepartureControlDate (= null)
    */
    public Date getDepartureControlDate();
    
    /**
     * Returns the value of property DepartureControlInfo.VehicleMileage (= null)
    */
    public int getVehicleMileage();
    
    /**
     * Returns the value of property DepartureControlInfo.DepartureControlPosition (= null)
    */
    public String getDepartureControlPosition();
    
    /**
     * Returns the value of property DepartureControlInfo.DepartureControlLongitude (= null)
    */
    public double getDepartureControlLongitude();
    
    /**
     * Returns the value of property DepartureControlInfo.DepartureControlLatitude (= null)
    */
    public double getDepartureControlLatitude();
    
    /**
     * Returns the value of property DepartureControlInfo.DepartureControlStatus (= null)
    */
    public int getDepartureControlStatus();
    
    /**
     * Returns the value of property DepartureControlInfo.DepartureControlComponentStatus (= null)
    */
    public String getDepartureControlComponentStatus();
    
    /**
     * Returns the value of property DepartureControlInfo.DepartureControlDescription (= null)
    */
    public String getDepartureControlDescription();
    
    /**
     * In DepartureControlInfoOutImpl this lists every field only when the logiwebAPI.toStringDump
     * system property is true.
     */
    public String toString();
}
