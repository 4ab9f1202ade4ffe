/*
 * Opens the message history as an internal frame holding a JMessageReviewTabControl; getValue
 * answers MODUL with the fixed name messageHistory, the same key given to the superclass.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.VCLShSInternalFrame;

public class VCLShReview extends VCLShSInternalFrame {
    private static final long serialVersionUID = 1L;

    public VCLShReview() {
        super("messageHistory", Resource.get());
    }

    protected JControl createControl() {
        return new JMessageReviewTabControl();
    }

    public Object getValue(String key) {
        if (key.equals("MODUL")) {
            return "messageHistory";
        }
        return super.getValue(key);
    }

}
