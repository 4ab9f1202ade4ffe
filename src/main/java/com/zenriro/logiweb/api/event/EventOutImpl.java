/*
 * Holds an event as four indexed GenericParameter properties: a key, a denotation, and the id and
 * denotation of its category. Typed getters unwrap the stored values, turning a missing string
 * into an empty string and a missing category id into 0, while getCategoryIdObj returns the raw
 * Integer so that null stays visible. Equality and hash code depend on the key alone. toString
 * gives either the denotation or, when the logiwebAPI.toStringDump system property is true, a
 * slash-separated dump of every property.
 */
package com.zenriro.logiweb.api.event;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

/**
 * Implementation of EventOut.
 */
class EventOutImpl extends GenericParameter implements Cloneable, EventOut {

    // Property indices
    private static final int PROPERTY_NUMBER_KEY = 0;
    private static final int PROPERTY_NUMBER_DENOTATION = 1;
    private static final int PROPERTY_NUMBER_CATEGORY_ID = 2;
    private static final int PROPERTY_NUMBER_CATEGORY_DENOTATION = 3;

    EventOutImpl() {
        // The property count 4 must cover indices 0 to 3 declared above, and every property starts
        // as null.
        super("EventOut", 4);
        setGPProperty(PROPERTY_NUMBER_KEY, "Key", null, EventKey.class);
        setStringProperty(PROPERTY_NUMBER_DENOTATION, "Denotation", null);
        setIntegerProperty(PROPERTY_NUMBER_CATEGORY_ID, "CategoryId", null);
        setStringProperty(PROPERTY_NUMBER_CATEGORY_DENOTATION, "CategoryDenotation", null);
    }

    public EventKey getKey() {
        return (EventKey) getPropertyValue(PROPERTY_NUMBER_KEY);
    }

    public String getDenotation() {
        String denotation = (String) getPropertyValue(PROPERTY_NUMBER_DENOTATION);
        return denotation == null ? "" : denotation;
    }

    public int getCategoryId() {
        Integer properyValue = (Integer) getPropertyValue(PROPERTY_NUMBER_CATEGORY_ID);
        // A null category id reads as 0, so here 0 cannot be told apart from unset;
        // getCategoryIdObj makes that distinction.
        return properyValue == null ? 0 : properyValue.intValue();
    }

    public Integer getCategoryIdObj() {
        return (Integer) getPropertyValue(PROPERTY_NUMBER_CATEGORY_ID);
    }

    public String getCategoryDenotation() {
        String denotation = (String) getPropertyValue(PROPERTY_NUMBER_CATEGORY_DENOTATION);
        return denotation == null ? "" : denotation;
    }

    public int getId() {
        // Throws NullPointerException while the key is null.
        return getKey().getId();
    }

    public void setKey(EventKey key) {
        changeProperty(PROPERTY_NUMBER_KEY, key);
    }

    public void setDenotation(String denotation) {
        changeProperty(PROPERTY_NUMBER_DENOTATION, denotation);
    }

    public void setCategoryId(Integer categoryId) {
        // Passing null clears the category id, which getCategoryId then reports as 0.
        changeProperty(PROPERTY_NUMBER_CATEGORY_ID, categoryId);
    }

    public void setCategoryId(int categoryId) {
        // Boxes the primitive before storing it, so both overloads store an Integer, which is what
        // the getters cast to.
        changeProperty(PROPERTY_NUMBER_CATEGORY_ID, new Integer(categoryId));
    }

    public void setCategoryDenotation(String categoryDenotation) {
        changeProperty(PROPERTY_NUMBER_CATEGORY_DENOTATION, categoryDenotation);
    }

    // This method checks the names. It should be recoded if
    // properties names are changed.
    protected boolean checkNames() {
        // Checks run in index order and stop at the first name that differs from the one the
        // constructor gave.
        if (!getPropertyName(PROPERTY_NUMBER_KEY).equals("Key"))
            return false;
        if (!getPropertyName(PROPERTY_NUMBER_DENOTATION).equals("Denotation"))
            return false;
        if (!getPropertyName(PROPERTY_NUMBER_CATEGORY_ID).equals("CategoryId"))
            return false;
        if (!getPropertyName(PROPERTY_NUMBER_CATEGORY_DENOTATION).equals("CategoryDenotation"))
            return false;
        return true;
    }

    public boolean equals(Object object) {
        // Only keys are compared, so two events with the same key but different denotations are
        // equal.
        if (object instanceof EventOutImpl) {
            EventKey key = getKey();
            EventKey other = ((EventOutImpl) object).getKey();
            return key == null ? other == null : key.equals(other);
        } else
            return false;
    }

    public int hashCode() {
        EventKey key = getKey();
        // Hashes to 0 for a null key, matching equals, which treats two null keys as equal.
        return (null == key) ? 0 : key.hashCode();
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String toString() {
        if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
            StringBuilder result = new StringBuilder(200);
            result.append("/Key=");
            result.append(getKey());
            result.append("/Denotation=");
            result.append(getDenotation());
            result.append("/CategoryId=");
            // Prints 0 for an unset category id, because the value goes through the int getter.
            result.append(getCategoryId());
            result.append("/CategoryDenotation=");
            result.append(getCategoryDenotation());
            return result.toString();
        }
        return getDenotation();
    }
}
