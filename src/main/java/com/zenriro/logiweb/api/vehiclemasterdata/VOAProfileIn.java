/*
 * Input of a VOA profile call: an array of VOAProfileParameterIn held as property 0, typed so that
 * a still null array keeps a known element type.
 */
package com.zenriro.logiweb.api.vehiclemasterdata;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class VOAProfileIn extends GenericParameter {

  public VOAProfileIn() {
    super("VOAProfileIn", 1);
    setGPArrayProperty(0, "VOAProfileParameters", null, VOAProfileParameterIn[].class);
  }

  public void setVOAProfileParameters(VOAProfileParameterIn[] val) {
    changeProperty(0, val);
  }
}
