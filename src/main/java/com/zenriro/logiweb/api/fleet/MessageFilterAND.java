/*
 * Joins two MessageFilter operands held as lhs and rhs in slots 0 and 1, typed to MessageFilter so
 * filters can nest.
 */
package com.zenriro.logiweb.api.fleet;

public class MessageFilterAND
extends MessageFilter
implements com.zenriro.logiweb.api_internal.main.ANDFilter
{
    public MessageFilterAND(MessageFilter lhs, MessageFilter rhs) {
        super("MessageFilterAND", 2);
        this.setGPProperty(0, "lhs", lhs, MessageFilter.class);
        this.setGPProperty(1, "rhs", rhs, MessageFilter.class);
    }

    /**
     * Leaves both operands null.
     */
    public MessageFilterAND() {
        super("MessageFilterAND", 2);
        this.setGPProperty(0, "lhs", null, MessageFilter.class);
        this.setGPProperty(1, "rhs", null, MessageFilter.class);
    }
}
