/*
 * Read-only identity of a vehicle data item as one int id.
 */
package com.zenriro.logiweb.api.vehicledata;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface VehicleDataItemKey extends BaseInterface {
  public int getId();
}
