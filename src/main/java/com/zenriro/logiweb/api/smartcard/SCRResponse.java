/*
 * Writable counterpart to SCRRequest, holding the same four fields in slots 0 to 3. After
 * construction every slot is null until its setter is called, and each setter replaces one slot
 * through changeProperty.
 */
package com.zenriro.logiweb.api.smartcard;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class SCRResponse extends GenericParameter {

  public SCRResponse() {
    super("SCRResponse", 4);
    setStringProperty(0, "ScrId", null);
    setIntegerProperty(1, "DataType", null);
    setByteArrayProperty(2, "Data", null);
    setIntegerProperty(3, "Status", null);
  }

  public void setScrId(String val) {
    changeProperty(0, val);
  }

  public void setDataType(int val) {
    // The int is boxed, so once this setter has run the slot is not null.
    changeProperty(1, new Integer(val));
  }

  public void setData(byte[] val) {
    // The caller's array goes to changeProperty as it is; this method makes no copy.
    changeProperty(2, val);
  }

  public void setStatus(int val) {
    changeProperty(3, new Integer(val));
  }
}
