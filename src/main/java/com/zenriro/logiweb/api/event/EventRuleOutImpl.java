/*
 * Holds an event rule as ten indexed GenericParameter properties: its key, the category and event
 * it refers to by id and denotation, its own denotation, a vehicle id and denotation, a markup
 * value and an e-mail address. Each integer property has an int getter that maps null to 0, an Obj
 * getter that returns the raw Integer, and two setters, one taking an Integer and one boxing an
 * int. Vehicle id and markup also have isSet checks. String getters return an empty string for
 * null, equality and hash code use the key only, and toString gives the denotation unless the
 * logiwebAPI.toStringDump system property is true.
 */
package com.zenriro.logiweb.api.event;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

/**
 * Implementation of EventRuleOut.
 */
class EventRuleOutImpl extends GenericParameter implements Cloneable, EventRuleOut {

    // Property indices
    private static final int PROPERTY_NUMBER_KEY = 0;
    /**
     * Indices must run without gaps from 0 up to one less than the count passed to the super
     * constructor, here 10; a new property needs a new index, a higher count, a constructor line
     * and a checkNames check.
     */
    private static final int PROPERTY_NUMBER_CATEGORY_ID = 1;
    private static final int PROPERTY_NUMBER_CATEGORY_DENOTATION = 2;
    private static final int PROPERTY_NUMBER_EVENT_ID = 3;
    private static final int PROPERTY_NUMBER_EVENT_DENOTATION = 4;
    private static final int PROPERTY_NUMBER_DENOTATION = 5;
    private static final int PROPERTY_NUMBER_VEHICLE_ID = 6;
    private static final int PROPERTY_NUMBER_VEHICLE_DENOTATION = 7;
    private static final int PROPERTY_NUMBER_MARKUP = 8;
    private static final int PROPERTY_NUMBER_E_MAIL_ADDRESS = 9;

    EventRuleOutImpl() {
        // Registers each property with its index, its name and a null start value; the key is also
        // tied to EventRuleKey.class.
        super("EventRuleOut", 10);
        setGPProperty(PROPERTY_NUMBER_KEY, "Key", null, EventRuleKey.class);
        setIntegerProperty(PROPERTY_NUMBER_CATEGORY_ID, "CategoryId", null);
        setStringProperty(PROPERTY_NUMBER_CATEGORY_DENOTATION, "CategoryDenotation", null);
        setIntegerProperty(PROPERTY_NUMBER_EVENT_ID, "EventId", null);
        setStringProperty(PROPERTY_NUMBER_EVENT_DENOTATION, "EventDenotation", null);
        setStringProperty(PROPERTY_NUMBER_DENOTATION, "Denotation", null);
        setIntegerProperty(PROPERTY_NUMBER_VEHICLE_ID, "VehicleId", null);
        setStringProperty(PROPERTY_NUMBER_VEHICLE_DENOTATION, "VehicleDenotation", null);
        setIntegerProperty(PROPERTY_NUMBER_MARKUP, "Markup", null);
        setStringProperty(PROPERTY_NUMBER_E_MAIL_ADDRESS, "EMailAddress", null);
    }

    public EventRuleKey getKey() {
        return (EventRuleKey) getPropertyValue(PROPERTY_NUMBER_KEY);
    }

    public int getCategoryId() {
        Integer properyValue = (Integer) getPropertyValue(PROPERTY_NUMBER_CATEGORY_ID);
        // Returns 0 when no category id is stored.
        return properyValue == null ? 0 : properyValue.intValue();
    }

    public Integer getCategoryIdObj() {
        return (Integer) getPropertyValue(PROPERTY_NUMBER_CATEGORY_ID);
    }

    public String getCategoryDenotation() {
        String denotation = (String) getPropertyValue(PROPERTY_NUMBER_CATEGORY_DENOTATION);
        return denotation == null ? "" : denotation;
    }

    public int getEventId() {
        Integer properyValue = (Integer) getPropertyValue(PROPERTY_NUMBER_EVENT_ID);
        return properyValue == null ? 0 : properyValue.intValue();
    }

    public Integer getEventIdObj() {
        return (Integer) getPropertyValue(PROPERTY_NUMBER_EVENT_ID);
    }

    public String getEventDenotation() {
        String denotation = (String) getPropertyValue(PROPERTY_NUMBER_EVENT_DENOTATION);
        return denotation == null ? "" : denotation;
    }

    public String getDenotation() {
        String denotation = (String) getPropertyValue(PROPERTY_NUMBER_DENOTATION);
        return denotation == null ? "" : denotation;
    }

    public int getVehicleId() {
        Integer properyValue = (Integer) getPropertyValue(PROPERTY_NUMBER_VEHICLE_ID);
        // A stored 0 and an unset vehicle id both read as 0 here; isVehicleIdSet or
        // getVehicleIdObj tells the two apart.
        return properyValue == null ? 0 : properyValue.intValue();
    }

    public Integer getVehicleIdObj() {
        return (Integer) getPropertyValue(PROPERTY_NUMBER_VEHICLE_ID);
    }

    public boolean isVehicleIdSet() {
        // True only when a non-null value is stored, so setVehicleId(0) makes it true and
        // setVehicleId((Integer) null) makes it false.
        return getPropertyValue(PROPERTY_NUMBER_VEHICLE_ID) != null;
    }

    public String getVehicleDenotation() {
        String denotation = (String) getPropertyValue(PROPERTY_NUMBER_VEHICLE_DENOTATION);
        return denotation == null ? "" : denotation;
    }

    public int getMarkup() {
        Integer properyValue = (Integer) getPropertyValue(PROPERTY_NUMBER_MARKUP);
        // As with the vehicle id, 0 is returned both for a stored 0 and for no markup, and
        // isMarkupSet separates the two cases.
        return properyValue == null ? 0 : properyValue.intValue();
    }

    public Integer getMarkupObj() {
        return (Integer) getPropertyValue(PROPERTY_NUMBER_MARKUP);
    }

    public boolean isMarkupSet() {
        return getPropertyValue(PROPERTY_NUMBER_MARKUP) != null;
    }

    public String getEMailAddress() {
        String eMailAddress = (String) getPropertyValue(PROPERTY_NUMBER_E_MAIL_ADDRESS);
        // Returns an empty string rather than null when no address is stored.
        return eMailAddress == null ? "" : eMailAddress;
    }

    public int getId() {
        // Reads the id from the key, so a null key raises NullPointerException.
        return getKey().getId();
    }

    public void setKey(EventRuleKey key) {
        changeProperty(PROPERTY_NUMBER_KEY, key);
    }

    public void setCategoryId(Integer categoryId) {
        changeProperty(PROPERTY_NUMBER_CATEGORY_ID, categoryId);
    }

    public void setCategoryId(int categoryId) {
        changeProperty(PROPERTY_NUMBER_CATEGORY_ID, new Integer(categoryId));
    }

    public void setCategoryDenotation(String categoryDenotation) {
        changeProperty(PROPERTY_NUMBER_CATEGORY_DENOTATION, categoryDenotation);
    }

    public void setEventId(Integer eventId) {
        changeProperty(PROPERTY_NUMBER_EVENT_ID, eventId);
    }

    public void setEventId(int eventId) {
        changeProperty(PROPERTY_NUMBER_EVENT_ID, new Integer(eventId));
    }

    public void setEventDenotation(String eventDenotation) {
        changeProperty(PROPERTY_NUMBER_EVENT_DENOTATION, eventDenotation);
    }

    public void setDenotation(String denotation) {
        changeProperty(PROPERTY_NUMBER_DENOTATION, denotation);
    }

    public void setVehicleId(Integer vehicleId) {
        // Passing null makes isVehicleIdSet return false again.
        changeProperty(PROPERTY_NUMBER_VEHICLE_ID, vehicleId);
    }

    public void setVehicleId(int vehicleId) {
        // Wraps the int in a new Integer so the property holds an Integer object, which the casts
        // in the getters expect.
        changeProperty(PROPERTY_NUMBER_VEHICLE_ID, new Integer(vehicleId));
    }

    public void setVehicleDenotation(String vehicleDenotation) {
        changeProperty(PROPERTY_NUMBER_VEHICLE_DENOTATION, vehicleDenotation);
    }

    public void setMarkup(Integer markup) {
        changeProperty(PROPERTY_NUMBER_MARKUP, markup);
    }

    public void setMarkup(int markup) {
        changeProperty(PROPERTY_NUMBER_MARKUP, new Integer(markup));
    }

    public void setEMailAddress(String eMailAddress) {
        changeProperty(PROPERTY_NUMBER_E_MAIL_ADDRESS, eMailAddress);
    }

    // This method checks the names. It should be recoded if
    // properties names are changed.
    protected boolean checkNames() {
        // Each check compares the name stored at an index with the literal used in the
        // constructor; the first mismatch returns false, and true means all ten names match.
        if (!getPropertyName(PROPERTY_NUMBER_KEY).equals("Key"))
            return false;
        if (!getPropertyName(PROPERTY_NUMBER_CATEGORY_ID).equals("CategoryId"))
            return false;
        if (!getPropertyName(PROPERTY_NUMBER_CATEGORY_DENOTATION).equals("CategoryDenotation"))
            return false;
        if (!getPropertyName(PROPERTY_NUMBER_EVENT_ID).equals("EventId"))
            return false;
        if (!getPropertyName(PROPERTY_NUMBER_EVENT_DENOTATION).equals("EventDenotation"))
            return false;
        if (!getPropertyName(PROPERTY_NUMBER_DENOTATION).equals("Denotation"))
            return false;
        if (!getPropertyName(PROPERTY_NUMBER_VEHICLE_ID).equals("VehicleId"))
            return false;
        if (!getPropertyName(PROPERTY_NUMBER_VEHICLE_DENOTATION).equals("VehicleDenotation"))
            return false;
        if (!getPropertyName(PROPERTY_NUMBER_MARKUP).equals("Markup"))
            return false;
        if (!getPropertyName(PROPERTY_NUMBER_E_MAIL_ADDRESS).equals("EMailAddress"))
            return false;
        return true;
    }

    public boolean equals(Object object) {
        // Only keys are compared.
        if (object instanceof EventRuleOutImpl) {
            EventRuleKey key = getKey();
            EventRuleKey other = ((EventRuleOutImpl) object).getKey();
            // A null key equals only another null key.
            return key == null ? other == null : key.equals(other);
        } else
            return false;
    }

    public int hashCode() {
        EventRuleKey key = getKey();
        // Consistent with equals: objects with equal keys get equal hash codes, and a null key
        // hashes to 0.
        return (null == key) ? 0 : key.hashCode();
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String toString() {
        // With the flag on, every field is appended as /Name=value. Int fields go through the int
        // getters and print 0 when unset, and unset strings print as nothing, giving for example
        // /VehicleId=0/VehicleDenotation= for a rule with no vehicle.
        if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
            StringBuilder result = new StringBuilder(500);
            result.append("/Key=");
            result.append(getKey());
            result.append("/CategoryId=");
            result.append(getCategoryId());
            result.append("/CategoryDenotation=");
            result.append(getCategoryDenotation());
            result.append("/EventId=");
            result.append(getEventId());
            result.append("/EventDenotation=");
            result.append(getEventDenotation());
            result.append("/Denotation=");
            result.append(getDenotation());
            result.append("/VehicleId=");
            result.append(getVehicleId());
            result.append("/VehicleDenotation=");
            result.append(getVehicleDenotation());
            result.append("/Markup=");
            result.append(getMarkup());
            result.append("/EMailAddress=");
            result.append(getEMailAddress());
            return result.toString();
        }
        // Without the flag only the rule's own denotation is returned, and it is empty when unset.
        return getDenotation();
    }
}
