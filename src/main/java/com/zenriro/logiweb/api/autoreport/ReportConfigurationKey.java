/*
 * Key of a stored report configuration, exposing only its integer id.
 */
package com.zenriro.logiweb.api.autoreport;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface ReportConfigurationKey extends BaseInterface {
  public int getId();
}
