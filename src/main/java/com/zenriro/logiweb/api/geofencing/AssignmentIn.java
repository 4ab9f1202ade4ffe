/*
 * Input record for an assignment that links a vehicle id to an area id, with a message behaviour
 * code, a message delay, and a start and an end date. All six slots start null in the constructor.
 */
package com.zenriro.logiweb.api.geofencing;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

import java.util.Date;

public class AssignmentIn extends GenericParameter {
    public AssignmentIn() {
        super("AssignmentIn", 6);
        setIntegerProperty(0, "VehicleId", null);
        setIntegerProperty(1, "AreaId", null);
        setIntegerProperty(2, "MessageBehaviour", null);
        setIntegerProperty(3, "MessageDelay", null);
        setDateProperty(4, "StartDate", null);
        setDateProperty(5, "EndDate", null);
    }

    /**
     * Each setter writes the slot at the index the constructor declared for that name; reordering
     * one list without the other would put values under the wrong name.
     */
    public void setVehicleId(int vehicleId) {
        changeProperty(0, new Integer(vehicleId));
    }

    public void setAreaId(int areaId) {
        changeProperty(1, new Integer(areaId));
    }

    public void setMessageBehaviour(int messageBehaviour) {
        changeProperty(2, new Integer(messageBehaviour));
    }

    public void setMessageDelay(int messageDelay) {
        changeProperty(3, new Integer(messageDelay));
    }

    public void setStartDate(Date startDate) {
        changeProperty(4, startDate);
    }

    public void setEndDate(Date endDate) {
        changeProperty(5, endDate);
    }
}
