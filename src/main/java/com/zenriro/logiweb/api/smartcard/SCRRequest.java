/*
 * Read-only smart card reader request: reader id string, int data type, raw data bytes and an int
 * status.
 */
package com.zenriro.logiweb.api.smartcard;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface SCRRequest extends BaseInterface
{
  public String getScrId();
  public int getDataType();
  public byte[] getData();
  public int getStatus();

  public String toString();
}
