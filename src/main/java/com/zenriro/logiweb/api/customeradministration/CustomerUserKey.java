package com.zenriro.logiweb.api.customeradministration;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

/**
 * Identifies one user by its numeric id. This is the key used by updateUser and deleteUser.
 */
public interface CustomerUserKey extends BaseInterface {
  /**
   * Returns the value of the feature 'Id'.
   * 
   * @return The value
   */
  public int getId();
}
