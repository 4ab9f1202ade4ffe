/*
 * Read-only view of an assignment as returned. It combines the assignment's own fields with the
 * vehicle's position data and the assigned area's geometry and status. The flags isStartDateSet,
 * isEndDateSet and isLastMessageTimeStampSet tell whether the matching dates carry a value. The
 * flags isVehiclePositionKnown and isVehiclePositionFresh qualify the vehicle position fields.
 */
package com.zenriro.logiweb.api.geofencing;

import com.zenriro.logiweb.api_internal.main.BaseInterface;
import java.util.Date;

public interface AssignmentOut extends BaseInterface {
	public AssignmentKey getKey();
	public int getVehicleId();
	public int getAreaId();
	public int getMessageBehaviour();
	public int getMessageDelay();
	public Date getStartDate();
	public boolean isStartDateSet();
	public Date getEndDate();
	public boolean isEndDateSet();
	public int getStatus();
	public Date getLastMessageTimeStamp();
	public boolean isLastMessageTimeStampSet();
	public int getLastMessageType();
	public String getVehicleDenotation();
	public boolean isVehiclePositionKnown();
	public Date getVehiclePositionTimeStamp();
	public boolean isVehiclePositionFresh();
	public String getVehiclePositionDesc();
	public String getVehicleCountryOfPosition();
	public double getVehicleLongitude();
	public double getVehicleLatitude();
	public int getVehicleMapPositionX();
	public int getVehicleMapPositionY();
	public String getAreaDenotation();
	public int getAreaType();
	public double getAreaLongitude();
	public double getAreaLatitude();
	public double getAreaRadiusKm();
	public int getAreaMapPositionX();
	public int getAreaMapPositionY();
	public int getAreaMapRadius();
	public PolygonPointOut[] getAreaPolygonPoint();
	public int getAreaStatus();
	public int getId();

	public String toString();
}
