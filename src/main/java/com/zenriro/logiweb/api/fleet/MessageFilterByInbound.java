/*
 * Field filter with the fixed alias Inbound in slot 0 and the boolean to compare in slot 1.
 */
package com.zenriro.logiweb.api.fleet;

public class MessageFilterByInbound
extends MessageFilter
implements com.zenriro.logiweb.api_internal.main.FieldFilter
{
    public MessageFilterByInbound(boolean value) {
        super("MessageFilterByInbound", 2);
        this.setStringProperty(0, "Alias", "Inbound");
        this.setBooleanProperty(1, "Value", Boolean.valueOf(value));
    }

    /**
     * Keeps the alias but leaves Value null.
     */
    public MessageFilterByInbound() {
        super("MessageFilterByInbound", 2);
        this.setStringProperty(0, "Alias", "Inbound");
        this.setBooleanProperty(1, "Value", null);
    }
}
