/*
 * Read-only view of an attachment key, exposing only its integer id.
 */
package com.zenriro.logiweb.api.maintenance;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface MaintenanceAttachmentKey extends BaseInterface {
  public int getId();
}
