/*
 * Read-only accessors for a POI group: its id, denotation, icon resource string and text form.
 */
package com.zenriro.logiweb.api.address;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface POIGroupOut extends BaseInterface
{
  public int getId();
  public String getDenotation();
  public String getIconResource();

  public String toString();
}
