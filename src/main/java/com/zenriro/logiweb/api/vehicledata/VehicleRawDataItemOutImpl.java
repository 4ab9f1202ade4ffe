package com.zenriro.logiweb.api.vehicledata;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

/**
 * Holds one raw data item as four indexed properties. The indices used by the getters and setters,
 * the count 4 and checkNames must agree.
 */
class VehicleRawDataItemOutImpl extends GenericParameter implements
                                  Cloneable, VehicleRawDataItemOut {

    VehicleRawDataItemOutImpl() {
        // The count 4 covers indices 0 to 3, and all of them start unset.
        super("VehicleRawDataItemOut", 4);

        setDateProperty(0, "DataItemDate", null);
        setIntegerProperty(1, "VehicleId", null);
        setIntegerProperty(2, "DataItemId", null);
        setStringProperty(3, "DataItem", null);
    }

    /**
     * {@inheritDoc}
     */
    public Date getDataItemDate() {
        // Returns null when unset, with no default date.
        return (Date) getPropertyValue(0);
    }

    /**
     * {@inheritDoc}
     */
    public int getVehicleId() {
        Integer val = (Integer) getPropertyValue(1);
        // An unset id reads as 0. getVehicleIdObj returns null instead, which tells unset from a
        // real 0.
        return (val == null) ? 0 : val.intValue();
    }

    public Integer getVehicleIdObj() {
        return (Integer) getPropertyValue(1);
    }

    /**
     * {@inheritDoc}
     */
    public int getDataItemId() {
        Integer val = (Integer) getPropertyValue(2);
        // Uses the same default as getVehicleId; getDataItemIdObj shows null when unset.
        return (val == null) ? 0 : val.intValue();
    }

    public Integer getDataItemIdObj() {
        return (Integer) getPropertyValue(2);
    }

    /**
     * {@inheritDoc}
     */
    public String getDataItem() {
        String s = (String) getPropertyValue(3);
        // Never null; an unset item reads as "".
        return (s == null) ? "" : s;
    }

    /**
     * Sets the value to the DataItemDate property.
     *
     * @param value the new value of the property.
     */
    public void setDataItemDate(Date value) {
        changeProperty(0, value);
    }

    /**
     * Sets the value to the VehicleId property.
     *
     * @param value the new value of the property.
     */
    public void setVehicleId(Integer value) {
        changeProperty(1, value);
    }
    /**
     * Sets the value to the VehicleId property.
     *
     * @param value the new value of the property.
     */
    public void setVehicleId(int value) {
        changeProperty(1, new Integer(value));
    }

    /**
     * Sets the value to the DataItemId property.
     *
     * @param value the new value of the property.
     */
    public void setDataItemId(Integer value) {
        changeProperty(2, value);
    }
    /**
     * Sets the value to the DataItemId property.
     *
     * @param value the new value of the property.
     */
    public void setDataItemId(int value) {
        changeProperty(2, new Integer(value));
    }

    /**
     * Sets the value to the DataItem property.
     *
     * @param value the new value of the property.
     */
    public void setDataItem(String value) {
        changeProperty(3, value);
    }

    protected boolean checkNames() {
        // Names must equal those set at the same indices in the constructor, otherwise this
        // returns false.
        if (!getPropertyName(0).equals("DataItemDate")) return false;
        if (!getPropertyName(1).equals("VehicleId")) return false;
        if (!getPropertyName(2).equals("DataItemId")) return false;
        if (!getPropertyName(3).equals("DataItem")) return false;
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {

        // The inherited toString() does not return useful contents.
        // The following code provides a full dump of contents when the
        // application sets the system property
        //     logiwebAPI.toStringDump=true

        if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
            // 200 is only the starting capacity. In the dump, unset ids show as 0, unset text as
            // empty and an unset date as "null".
            StringBuilder sb = new StringBuilder(200);

            sb.append("/DataItemDate=");
            sb.append(getDataItemDate());

            sb.append("/VehicleId=");
            sb.append(getVehicleId());

            sb.append("/DataItemId=");
            sb.append(getDataItemId());

            sb.append("/DataItem=");
            sb.append(getDataItem());

            return (sb.toString());
        } else {
            return super.toString();
        }
    }

}
