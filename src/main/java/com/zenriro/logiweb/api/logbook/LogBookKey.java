/*
 * Log book key exposing one int Id; LogBookKeyImpl implements it.
 */
package com.zenriro.logiweb.api.logbook;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface LogBookKey extends BaseInterface {
  public int getId();
}
