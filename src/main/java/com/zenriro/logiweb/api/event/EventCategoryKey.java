/*
 * Read-only view of an event category key, exposing only its integer id.
 */
package com.zenriro.logiweb.api.event;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface EventCategoryKey extends BaseInterface {
  public int getId();
}
