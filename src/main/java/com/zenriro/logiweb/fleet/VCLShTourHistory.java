/*
 * Opens the action history as an internal frame holding a JTourHistoryTabControl; getValue answers
 * MODUL with the fixed name actionHistory, matching the superclass key.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.VCLShSInternalFrame;

public class VCLShTourHistory extends VCLShSInternalFrame {
    private static final long serialVersionUID = 1L;

    public VCLShTourHistory() {
        super("actionHistory", Resource.get());
    }

    protected JControl createControl() {
        return new JTourHistoryTabControl();
    }

    public Object getValue(String key) {
        if (key.equals("MODUL")) {
            return "actionHistory";
        }
        return super.getValue(key);
    }
}
