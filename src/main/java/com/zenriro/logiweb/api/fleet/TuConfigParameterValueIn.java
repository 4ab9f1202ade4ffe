/*
 * Builds one parameter value to send as five indexed properties that all start null; each setter
 * boxes its primitive and writes one slot by index through changeProperty.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class TuConfigParameterValueIn extends GenericParameter {

  public TuConfigParameterValueIn() {
    // The count 5 covers slots 0 to 4 declared below, which the setters address by position.
    super("TuConfigParameterValueIn", 5);
    setIntegerProperty(0, "Id", null);
    setBooleanProperty(1, "Enabled", null);
    setBooleanProperty(2, "ForceSendEnabled", null);
    setIntegerProperty(3, "DefaultsMode", null);
    setIntegerProperty(4, "IntegerValue", null);
  }

  public void setId(int val) {
    changeProperty(0, new Integer(val));
  }

  public void setEnabled(boolean val) {
    changeProperty(1, Boolean.valueOf(val));
  }

  public void setForceSendEnabled(boolean val) {
    changeProperty(2, Boolean.valueOf(val));
  }

  /**
   * Stored as a plain Integer; no range check is made here.
   */
  public void setDefaultsMode(int val) {
    changeProperty(3, new Integer(val));
  }

  public void setIntegerValue(int val) {
    changeProperty(4, new Integer(val));
  }
}
