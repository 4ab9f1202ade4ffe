/*
 * Identity of an area, exposed as its integer id.
 */
package com.zenriro.logiweb.api.geofencing;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface AreaKey extends BaseInterface {
  public int getId();
}
