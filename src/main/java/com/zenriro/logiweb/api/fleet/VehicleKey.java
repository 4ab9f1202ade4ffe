/*
 * Key for a vehicle that exposes only its integer id.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface VehicleKey extends BaseInterface {
  public int getId();
}
