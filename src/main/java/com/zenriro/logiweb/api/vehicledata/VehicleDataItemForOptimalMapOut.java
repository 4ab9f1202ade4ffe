/*
 * Read-only result holding vehicle data items together with a zoom code, centre x and y
 * coordinates, and a success flag.
 */
package com.zenriro.logiweb.api.vehicledata;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface VehicleDataItemForOptimalMapOut extends BaseInterface
{
  public VehicleDataItemOut[] getVehicleDataItem();
  public double getZoomCode();
  public int getCentreX();
  public int getCentreY();
  public boolean isSuccessful();

  public String toString();
}
