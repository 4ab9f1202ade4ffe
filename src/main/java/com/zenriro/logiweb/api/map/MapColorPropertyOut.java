/*
 * One colour property of a map colour profile, as a name/value string pair.
 */
package com.zenriro.logiweb.api.map;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface MapColorPropertyOut extends BaseInterface
{
  public String getName();
  public String getValue();

  public String toString();
}
