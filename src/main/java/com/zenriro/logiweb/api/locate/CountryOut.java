/*
 * Read-only country entry with a code, an ISO code and a denotation.
 */
package com.zenriro.logiweb.api.locate;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface CountryOut extends BaseInterface
{
  public String getCode();
  public String getISOCode();
  public String getDenotation();

  public String toString();
}
