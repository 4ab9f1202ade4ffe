/*
 * Internal frame for order management that uses a JOrderControl as its content and answers the
 * keys "MODUL" and "SETTINGSLABEL" with "orderMgmt". It passes any other key on to the superclass.
 */
package com.zenriro.logiweb.order;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.VCLShSInternalFrame;

public class VCLShOrder extends VCLShSInternalFrame {

    public VCLShOrder() {
        super("orderMgmt", Resource.get());
    }

    protected JControl createControl() {
        return new JOrderControl();
    }

    /**
     * key must not be null, since equals is called on it.
     */
    public Object getValue(String key) {
    	
        if(key.equals("MODUL")) {
            return "orderMgmt";
        } else if (key.equals("SETTINGSLABEL")) {
            return "orderMgmt";
        }
        return super.getValue(key);
    }

}
