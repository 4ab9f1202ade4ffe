/*
 * Base of the message filters, holding no properties itself; the protected constructor lets
 * subclasses pass their own class name and property count.
 */
package com.zenriro.logiweb.api.fleet;

public class MessageFilter
extends com.zenriro.logiweb.api_internal.main.GenericParameter
implements com.zenriro.logiweb.api_internal.main.BaseFilter
{
    public MessageFilter() {
        super("MessageFilter", 0);
    }

    protected MessageFilter(String className_, int propCnt_) {
        super(className_, propCnt_);
    }
}
