/*
 * Getter-only counterpart of PositionIn's four slots; PositionIn's copy constructor reads each of
 * them.
 */
package com.zenriro.logiweb.api.locate;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface PositionOut extends BaseInterface
{
  public double getLongitude();
  public double getLatitude();
  public int getState();
  public int getPrecision();

  public String toString();
}
