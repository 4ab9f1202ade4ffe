/*
 * Read-only view of a maintenance key, exposing only its integer id.
 */
package com.zenriro.logiweb.api.maintenance;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface MaintenanceKey extends BaseInterface {
  public int getId();
}
