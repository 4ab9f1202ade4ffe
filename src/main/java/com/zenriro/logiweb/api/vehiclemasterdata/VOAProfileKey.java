/*
 * Read-only view of the integer Id that identifies a VOA profile.
 */
package com.zenriro.logiweb.api.vehiclemasterdata;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface VOAProfileKey extends BaseInterface {
  public int getId();
}
