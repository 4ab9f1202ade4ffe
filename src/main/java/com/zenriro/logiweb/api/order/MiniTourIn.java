/*
 * Input parameter for a mini-tour with one string slot, ExternalNumber, which starts as null and
 * is replaced by setExternalNumber.
 */
package com.zenriro.logiweb.api.order;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class MiniTourIn extends GenericParameter {
    public MiniTourIn() {
        super("MiniTourIn", 1);
        setStringProperty(0, "ExternalNumber", null);
    }

    public void setExternalNumber(String externalNumber) {
        changeProperty(0, externalNumber);
    }
}
