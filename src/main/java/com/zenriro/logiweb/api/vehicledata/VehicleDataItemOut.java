/*
 * Read-only vehicle data item. It gives the data code, start and end details (date, position text,
 * longitude, latitude, mileage and map placement), vehicle, vehicle group and driver details, and
 * the item's values. Some getters come paired with a flag: isEndDateSet, isStartMileageKmSet,
 * isEndMileageKmSet and isDriverIdSet sit beside their getters, and each position has known and
 * fresh flags.
 */
package com.zenriro.logiweb.api.vehicledata;

import com.zenriro.logiweb.api_internal.main.BaseInterface;
import java.util.Date;

public interface VehicleDataItemOut extends BaseInterface
{
  /**
   * VehicleDataItemKey here is implemented by VehicleDataItemKeyImpl, whose getId wraps the same
   * int id.
   */
  public VehicleDataItemKey getKey();
  public String getDataCode();
  public Date getStartDate();
  public boolean isStartPositionKnown();
  public boolean isStartPositionFresh();
  public String getStartPositionDesc();
  public double getStartLongitude();
  public double getStartLatitude();
  public double getStartMileageKm();
  public boolean isStartMileageKmSet();
  public Date getEndDate();
  public boolean isEndDateSet();
  public boolean isEndPositionKnown();
  public boolean isEndPositionFresh();
  public String getEndPositionDesc();
  public double getEndLongitude();
  public double getEndLatitude();
  public double getEndMileageKm();
  public boolean isEndMileageKmSet();
  public int getVehicleId();
  public String getVehicleDenotation();
  public int getVehicleGroupId();
  public String getVehicleGroupDenotation();
  public int getDriverId();
  public boolean isDriverIdSet();
  public String getDriverIdentNumber();
  public String getDriverCardNumber();
  public String getDriverLastName();
  public String getDriverFirstName();
  /**
   * Map placement comes as int x and y coordinates, each set with a visibility flag, for both the
   * start and the end.
   */
  public boolean isStartVisibleInMap();
  public int getStartMapPositionX();
  public int getStartMapPositionY();
  public boolean isEndVisibleInMap();
  public int getEndMapPositionX();
  public int getEndMapPositionY();
  public VehicleDataItemValueOut[] getValue();
  public int getId();

  public String toString();
}
