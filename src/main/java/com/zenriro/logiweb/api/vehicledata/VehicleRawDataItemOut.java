package com.zenriro.logiweb.api.vehicledata;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

import java.util.Date;

/**
 * In the implementation shown, getVehicleId and getDataItemId return 0 and getDataItem an empty
 * string when unset. getDataItemDate may return null.
 */
public interface VehicleRawDataItemOut extends BaseInterface {

    /**
     * Retrieves the value of the DataItemDate property.
     *
     * @return the value of the property.
     */
    Date getDataItemDate();
    /**
     * Retrieves the value of the VehicleId property.
     *
     * @return the value of the property.
     */
    int getVehicleId();
    /**
     * Retrieves the value of the DataItemId property.
     *
     * @return the value of the property.
     */
    int getDataItemId();
    /**
     * Retrieves the value of the DataItem property.
     *
     * @return the value of the property.
     */
    String getDataItem();
    /**
     * Returns the value of the object as a String.
     *
     * @return the string representation of the value.
     */
    String toString();

}
