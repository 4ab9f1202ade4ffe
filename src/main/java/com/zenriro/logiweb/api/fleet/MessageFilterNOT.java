/*
 * Wraps one MessageFilter operand as rhs in slot 0, typed to MessageFilter so it can hold any
 * nested filter.
 */
package com.zenriro.logiweb.api.fleet;

public class MessageFilterNOT
extends MessageFilter
implements com.zenriro.logiweb.api_internal.main.NOTFilter
{
    public MessageFilterNOT(MessageFilter rhs) {
        super("MessageFilterNOT", 1);
        this.setGPProperty(0, "rhs", rhs, MessageFilter.class);
    }

    public MessageFilterNOT() {
        super("MessageFilterNOT", 1);
        this.setGPProperty(0, "rhs", null, MessageFilter.class);
    }
}
