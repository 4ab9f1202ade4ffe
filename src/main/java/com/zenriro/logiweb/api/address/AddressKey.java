/*
 * Identifies a stored address by its integer id, as passed to updateAddress and deleteAddress.
 */
package com.zenriro.logiweb.api.address;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface AddressKey extends BaseInterface {
  public int getId();
}
