/*
 * Read-only colour profile: a string Id plus an array of colour properties.
 */
package com.zenriro.logiweb.api.map;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface MapColorProfileOut extends BaseInterface
{
  public String getId();
  public MapColorPropertyOut[] getProperty();

  public String toString();
}
