/*
 * Getter-only result pairing an array of MessageOut with a zoom code, centre coordinates and a
 * success flag.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface MessageForOptimalMapOut extends BaseInterface
{
  public MessageOut[] getMessage();
  public double getZoomCode();
  public int getCentreX();
  public int getCentreY();
  public boolean isSuccessful();

  public String toString();
}
