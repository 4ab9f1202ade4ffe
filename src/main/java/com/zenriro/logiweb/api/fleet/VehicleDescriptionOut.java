/*
 * Getter-only view of a vehicle: its VehicleKey and id, denotation, group id and abridgement,
 * supported features text and a per-offset feature check.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface VehicleDescriptionOut extends BaseInterface
{
  public VehicleKey getKey();
  public String getGroupAbridgement();
  public int getGroupId();
  public String getDenotation();
  public String getSupportedFeatures();
  public boolean isFeatureSupported(int offset);
  public int getId();

  public String toString();
}
