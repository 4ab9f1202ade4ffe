/*
 * Field filter with the fixed alias Simulated in slot 0 and the boolean to compare in slot 1.
 */
package com.zenriro.logiweb.api.fleet;

public class MessageFilterBySimulated
extends MessageFilter
implements com.zenriro.logiweb.api_internal.main.FieldFilter
{
    public MessageFilterBySimulated(boolean value) {
        super("MessageFilterBySimulated", 2);
        this.setStringProperty(0, "Alias", "Simulated");
        this.setBooleanProperty(1, "Value", Boolean.valueOf(value));
    }

    /**
     * Keeps the alias but leaves Value null.
     */
    public MessageFilterBySimulated() {
        super("MessageFilterBySimulated", 2);
        this.setStringProperty(0, "Alias", "Simulated");
        this.setBooleanProperty(1, "Value", null);
    }
}
