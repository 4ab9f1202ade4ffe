/*
 * Read side of one VOA profile parameter, adding the scale limits and the scale step to the code
 * and value limits of the input.
 */
package com.zenriro.logiweb.api.vehiclemasterdata;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

public interface VOAProfileParameterOut extends BaseInterface
{
  public int getId();
  public int getParameterCode();
  public double getValueLowerLimit();
  public double getValueUpperLimit();
  public double getScaleLowerLimit();
  public double getScaleUpperLimit();
  public double getScaleStepValue();

  public String toString();
}
