/*
 * Read-only key that exposes an order address's integer id.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface OrderAddressKey extends BaseInterface {
  public int getId();
}
