/*
 * Past vehicle position whose info popup lists name, optional group, formatted time and position
 * description.
 */
package com.caltelix.map.marker;

import com.zenriro.common.util.DateUtilities;

import java.util.Date;

/**
 * A past position of a vehicle.
 */
public class VehicleHistoryMarkerItem extends MultiMarkerItem {

    private final String vehicleGroup;
    private final Date positionDate;
    private final String positionDescription;

    public VehicleHistoryMarkerItem(double latitude, double longitude, String vehicleName, String vehicleGroup,
            int id, Date positionDate, String positionDescription) {
        super(latitude, longitude, vehicleName, id);
        this.vehicleGroup = vehicleGroup;
        this.positionDate = positionDate;
        this.positionDescription = positionDescription;
    }

    @Override
    public String getInfoHTML() {
        // Missing parts are left blank rather than shown as "null". Name "T7" with group "East"
        // starts "<div>T7 (East)<br/>", and without a group it starts "<div>T7<br/>".
        return "<div>" + getTitle() + (vehicleGroup != null ? " (" + vehicleGroup + ")" : "") + "<br/>"
                + (positionDate != null ? DateUtilities.getDateTimeFormat().format(positionDate) : "") + "<br/>"
                + (positionDescription != null ? positionDescription : "") + "</div>";
    }
}
