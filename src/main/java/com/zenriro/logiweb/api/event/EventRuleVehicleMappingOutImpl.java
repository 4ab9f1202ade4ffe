/*
 * Holds a pairing of a vehicle and an event rule as four indexed GenericParameter properties: the
 * vehicle id and denotation, and the event rule id and denotation. Ids are read either as an int,
 * with null mapped to 0, or as the raw Integer, and strings are read with null mapped to an empty
 * string. It declares no key, equals or hashCode, so it inherits them. toString dumps all four
 * properties when the logiwebAPI.toStringDump system property is true and otherwise defers to
 * GenericParameter.
 */
package com.zenriro.logiweb.api.event;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

/**
 * Implementation of EventRuleVehicleMappingOut.
 */
class EventRuleVehicleMappingOutImpl extends GenericParameter implements Cloneable,
        EventRuleVehicleMappingOut {

    // Property indices
    private static final int PROPERTY_NUMBER_VEHICLE_ID = 0;
    private static final int PROPERTY_NUMBER_VEHICLE_DENOTATION = 1;
    private static final int PROPERTY_NUMBER_EVENT_RULE_ID = 2;
    private static final int PROPERTY_NUMBER_EVENT_RULE_DENOTATION = 3;

    EventRuleVehicleMappingOutImpl() {
        // The count 4 must equal the number of indices above, and each property starts as null.
        super("EventRuleVehicleMappingOut", 4);
        setIntegerProperty(PROPERTY_NUMBER_VEHICLE_ID, "VehicleId", null);
        setStringProperty(PROPERTY_NUMBER_VEHICLE_DENOTATION, "VehicleDenotation", null);
        setIntegerProperty(PROPERTY_NUMBER_EVENT_RULE_ID, "EventRuleId", null);
        setStringProperty(PROPERTY_NUMBER_EVENT_RULE_DENOTATION, "EventRuleDenotation", null);
    }

    public int getVehicleId() {
        Integer properyValue = (Integer) getPropertyValue(PROPERTY_NUMBER_VEHICLE_ID);
        // Returns 0 when no vehicle id is stored, while getVehicleIdObj returns null in that case.
        return properyValue == null ? 0 : properyValue.intValue();
    }

    public Integer getVehicleIdObj() {
        return (Integer) getPropertyValue(PROPERTY_NUMBER_VEHICLE_ID);
    }

    public String getVehicleDenotation() {
        String denotation = (String) getPropertyValue(PROPERTY_NUMBER_VEHICLE_DENOTATION);
        return denotation == null ? "" : denotation;
    }

    public int getEventRuleId() {
        Integer properyValue = (Integer) getPropertyValue(PROPERTY_NUMBER_EVENT_RULE_ID);
        // A missing event rule id reads as 0, the same as a stored 0.
        return properyValue == null ? 0 : properyValue.intValue();
    }

    public Integer getEventRuleIdObj() {
        return (Integer) getPropertyValue(PROPERTY_NUMBER_EVENT_RULE_ID);
    }

    public String getEventRuleDenotation() {
        String denotation = (String) getPropertyValue(PROPERTY_NUMBER_EVENT_RULE_DENOTATION);
        return denotation == null ? "" : denotation;
    }

    public void setVehicleId(Integer vehicleId) {
        changeProperty(PROPERTY_NUMBER_VEHICLE_ID, vehicleId);
    }

    public void setVehicleId(int vehicleId) {
        changeProperty(PROPERTY_NUMBER_VEHICLE_ID, new Integer(vehicleId));
    }

    public void setVehicleDenotation(String vehicleDenotation) {
        changeProperty(PROPERTY_NUMBER_VEHICLE_DENOTATION, vehicleDenotation);
    }

    public void setEventRuleId(Integer eventRuleId) {
        // Null clears the id, after which getEventRuleIdObj returns null.
        changeProperty(PROPERTY_NUMBER_EVENT_RULE_ID, eventRuleId);
    }

    public void setEventRuleId(int eventRuleId) {
        changeProperty(PROPERTY_NUMBER_EVENT_RULE_ID, new Integer(eventRuleId));
    }

    public void setEventRuleDenotation(String eventRuleDenotation) {
        changeProperty(PROPERTY_NUMBER_EVENT_RULE_DENOTATION, eventRuleDenotation);
    }

    // This method checks the names. It should be recoded if
    // properties names are changed.
    protected boolean checkNames() {
        // Returns false at the first index whose stored name differs from the literal given in the
        // constructor.
        if (!getPropertyName(PROPERTY_NUMBER_VEHICLE_ID).equals("VehicleId"))
            return false;
        if (!getPropertyName(PROPERTY_NUMBER_VEHICLE_DENOTATION).equals("VehicleDenotation"))
            return false;
        if (!getPropertyName(PROPERTY_NUMBER_EVENT_RULE_ID).equals("EventRuleId"))
            return false;
        if (!getPropertyName(PROPERTY_NUMBER_EVENT_RULE_DENOTATION).equals("EventRuleDenotation"))
            return false;
        return true;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String toString() {
        if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
            StringBuilder result = new StringBuilder(200);
            result.append("/VehicleId=");
            result.append(getVehicleId());
            result.append("/VehicleDenotation=");
            result.append(getVehicleDenotation());
            result.append("/EventRuleId=");
            // Unset ids print as 0 because they go through the int getters.
            result.append(getEventRuleId());
            result.append("/EventRuleDenotation=");
            result.append(getEventRuleDenotation());
            return result.toString();
        }
        // With the flag off, the text comes from GenericParameter rather than from a denotation,
        // since this class has no denotation of its own.
        return super.toString();
    }

}
