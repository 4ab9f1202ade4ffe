/*
 * Result of ApiAddress.getAddressForOptimalMap: the addresses together with a zoom value, centre
 * coordinates and a success flag.
 */
package com.zenriro.logiweb.api.address;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface AddressForOptimalMapOut extends BaseInterface
{
  public AddressOut[] getAddress();
  public double getZoomCode();
  public int getCentreX();
  public int getCentreY();
  public boolean isSuccessful();

  public String toString();
}
