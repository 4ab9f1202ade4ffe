package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

/**
 * Getter-only pair of a status number and its name.
 */
public interface SupportedVehicleStatusOut extends BaseInterface
{
  public int getNumber();
  public String getName();

  public String toString();
}
