/*
 * Holds an event category as two indexed GenericParameter properties, a key and a denotation, read
 * and written through typed getters and setters. Equality and hash code rest on the key alone, and
 * toString gives only the denotation unless the logiwebAPI.toStringDump system property is true.
 */
package com.zenriro.logiweb.api.event;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

/**
 * Implementation of EventCategoryOut.
 */
class EventCategoryOutImpl extends GenericParameter implements Cloneable,
        EventCategoryOut {

    // Property indices
    private static final int PROPERTY_NUMBER_KEY = 0;
    private static final int PROPERTY_NUMBER_DENOTATION = 1;

    EventCategoryOutImpl() {
        // The count 2 must match the number of property indices above; each index from 0 to 1 gets
        // its name, a null start value and, for the key, its class.
        super("EventCategoryOut", 2);
        setGPProperty(PROPERTY_NUMBER_KEY, "Key", null, EventCategoryKey.class);
        setStringProperty(PROPERTY_NUMBER_DENOTATION, "Denotation", null);
    }

    public EventCategoryKey getKey() {
        return (EventCategoryKey) getPropertyValue(PROPERTY_NUMBER_KEY);
    }

    public String getDenotation() {
        String denotation = (String) getPropertyValue(PROPERTY_NUMBER_DENOTATION);
        // A null denotation comes back as an empty string, so callers get no null here.
        return denotation == null ? "" : denotation;
    }

    public int getId() {
        // Reads the id through the key, so calling this before setKey, or after setKey(null),
        // raises NullPointerException.
        return getKey().getId();
    }

    public void setKey(EventCategoryKey key) {
        changeProperty(PROPERTY_NUMBER_KEY, key);
    }

    public void setDenotation(String denotation) {
        changeProperty(PROPERTY_NUMBER_DENOTATION, denotation);
    }

    // This method checks the names. It should be recoded if
    // properties names are changed.
    protected boolean checkNames() {
        // Returns false as soon as the name stored at an index differs from the literal used in
        // the constructor.
        if (!getPropertyName(PROPERTY_NUMBER_KEY).equals("Key"))
            return false;
        if (!getPropertyName(PROPERTY_NUMBER_DENOTATION).equals("Denotation"))
            return false;
        return true;
    }

    public boolean equals(Object object) {
        // Equality depends only on the key.
        if (object instanceof EventCategoryOutImpl) {
            EventCategoryKey key = getKey();
            EventCategoryKey other = ((EventCategoryOutImpl) object).getKey();
            // Two objects with null keys are equal, and a null key never equals a non-null one.
            return key == null ? other == null : key.equals(other);
        } else
            return false;
    }

    public int hashCode() {
        EventCategoryKey key = getKey();
        return (null == key) ? 0 : key.hashCode();
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String toString() {
        // Boolean.getBoolean is true only when the system property exists and equals "true",
        // ignoring case; the output then reads /Key= followed by the key, then /Denotation=
        // followed by the text.
        if (Boolean.getBoolean("logiwebAPI.toStringDump")) {
            StringBuilder result = new StringBuilder(100);
            result.append("/Key=");
            result.append(getKey());
            result.append("/Denotation=");
            result.append(getDenotation());
            return result.toString();
        }
        return getDenotation();
    }
}
