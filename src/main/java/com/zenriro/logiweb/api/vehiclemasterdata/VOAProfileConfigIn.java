/*
 * Holds the single input of a VOA profile configuration call, the VOAProfileId, as property 0 of a
 * GenericParameter; it stays null until the setter runs.
 */
package com.zenriro.logiweb.api.vehiclemasterdata;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class VOAProfileConfigIn extends GenericParameter {

  public VOAProfileConfigIn() {
    super("VOAProfileConfigIn", 1);
    setIntegerProperty(0, "VOAProfileId", null);
  }

  public void setVOAProfileId(int val) {
    changeProperty(0, new Integer(val));
  }
}
