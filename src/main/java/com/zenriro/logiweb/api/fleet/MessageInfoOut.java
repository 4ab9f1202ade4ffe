/*
 * Getter-only wrapper around a single info string.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface MessageInfoOut extends BaseInterface
{
  public String getInfo();

  public String toString();
}
