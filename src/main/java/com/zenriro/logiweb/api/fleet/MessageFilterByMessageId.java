/*
 * Interval filter with the fixed alias MessageId in slot 0 and Integer bounds LBound and UBound in
 * slots 1 and 2.
 */
package com.zenriro.logiweb.api.fleet;

public class MessageFilterByMessageId
extends MessageFilter
implements com.zenriro.logiweb.api_internal.main.IntervalFilter
{
    /**
     * Bounds are boxed Integers, so either may be null, as the no-argument constructor passes for
     * both.
     */
    public MessageFilterByMessageId(Integer lBound, Integer uBound) {
        super("MessageFilterByMessageId", 3);
        this.setStringProperty(0, "Alias", "MessageId");
        this.setIntegerProperty(1, "LBound", lBound);
        this.setIntegerProperty(2, "UBound", uBound);
    }

    public MessageFilterByMessageId() {
        super("MessageFilterByMessageId", 3);
        this.setStringProperty(0, "Alias", "MessageId");
        this.setIntegerProperty(1, "LBound", null);
        this.setIntegerProperty(2, "UBound", null);
    }
}
