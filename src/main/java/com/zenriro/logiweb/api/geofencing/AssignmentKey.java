/*
 * Identity of an assignment, exposed as its integer id.
 */
package com.zenriro.logiweb.api.geofencing;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface AssignmentKey extends BaseInterface {
  public int getId();
}
