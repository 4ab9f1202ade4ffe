/*
 * Read-only identity of a share user as one int id; ShareUserKeyImpl in this package implements
 * it.
 */
package com.zenriro.logiweb.api.shareuser;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface ShareUserKey extends BaseInterface {
  public int getId();
}
