/*
 * Interval filter with the fixed alias SendDate in slot 0 and Date bounds LBound and UBound in
 * slots 1 and 2.
 */
package com.zenriro.logiweb.api.fleet;

public class MessageFilterBySendDate
extends MessageFilter
implements com.zenriro.logiweb.api_internal.main.IntervalFilter
{
    /**
     * Either bound may be null, as the no-argument constructor passes for both.
     */
    public MessageFilterBySendDate(java.util.Date lBound, java.util.Date uBound) {
        super("MessageFilterBySendDate", 3);
        this.setStringProperty(0, "Alias", "SendDate");
        this.setDateProperty(1, "LBound", lBound);
        this.setDateProperty(2, "UBound", uBound);
    }

    public MessageFilterBySendDate() {
        super("MessageFilterBySendDate", 3);
        this.setStringProperty(0, "Alias", "SendDate");
        this.setDateProperty(1, "LBound", null);
        this.setDateProperty(2, "UBound", null);
    }
}
