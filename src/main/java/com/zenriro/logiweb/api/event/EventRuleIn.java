/*
 * Input record for an event rule, with five properties in fixed slots, each starting null until
 * its setter runs.
 */
package com.zenriro.logiweb.api.event;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class EventRuleIn extends GenericParameter {
    public EventRuleIn() {
        super("EventRuleIn", 5);
        setIntegerProperty(0, "EventId", null);
        setStringProperty(1, "Denotation", null);
        setIntegerProperty(2, "VehicleId", null);
        setIntegerProperty(3, "Markup", null);
        setStringProperty(4, "EMailAddress", null);
    }

    /**
     * Each setter boxes a primitive where needed and replaces only its own slot. A field that is
     * never set stays null, and the int setters cannot put null back.
     */
    public void setEventId(int eventId) {
        changeProperty(0, new Integer(eventId));
    }

    public void setDenotation(String denotation) {
        changeProperty(1, denotation);
    }

    public void setVehicleId(int vehicleId) {
        changeProperty(2, new Integer(vehicleId));
    }

    public void setMarkup(int markup) {
        changeProperty(3, new Integer(markup));
    }

    public void setEMailAddress(String eMailAddress) {
        changeProperty(4, eMailAddress);
    }
}
