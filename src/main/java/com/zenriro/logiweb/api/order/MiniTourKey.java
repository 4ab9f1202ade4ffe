/*
 * Read-only key that exposes a mini-tour's integer id.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface MiniTourKey extends BaseInterface {
  public int getId();
}
