/*
 * Entry type key exposing one int Id; LogBookEntryTypeKeyImpl implements it.
 */
package com.zenriro.logiweb.api.logbook;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface LogBookEntryTypeKey extends BaseInterface {
  public int getId();
}
