/*
 * Read-only view of a driver key, exposing only its integer id.
 */
package com.zenriro.logiweb.api.logbook2;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface DriverKey extends BaseInterface {
  public int getId();
}
