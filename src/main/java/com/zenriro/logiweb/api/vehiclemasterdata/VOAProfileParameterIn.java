/*
 * One parameter limit of a VOA profile: an integer ParameterCode and the double lower and upper
 * value limits, each null until its setter runs.
 */
package com.zenriro.logiweb.api.vehiclemasterdata;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class VOAProfileParameterIn extends GenericParameter {

  public VOAProfileParameterIn() {
    super("VOAProfileParameterIn", 3);
    setIntegerProperty(0, "ParameterCode", null);
    setDoubleProperty(1, "ValueLowerLimit", null);
    setDoubleProperty(2, "ValueUpperLimit", null);
  }

  public void setParameterCode(int val) {
    changeProperty(0, new Integer(val));
  }

  /**
   * Each setter boxes the primitive and replaces the property value by its index.
   */
  public void setValueLowerLimit(double val) {
    changeProperty(1, new Double(val));
  }

  public void setValueUpperLimit(double val) {
    changeProperty(2, new Double(val));
  }
}
