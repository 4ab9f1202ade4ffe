/*
 * Field filter with the fixed alias MessageType in slot 0 and an int array of accepted values in
 * slot 1.
 */
package com.zenriro.logiweb.api.fleet;

public class MessageFilterByMessageType
extends MessageFilter
implements com.zenriro.logiweb.api_internal.main.FieldFilter
{
    public MessageFilterByMessageType(int[] value) {
        super("MessageFilterByMessageType", 2);
        this.setStringProperty(0, "Alias", "MessageType");
        // clone() copies the caller's array so later edits to it leave the filter unchanged; a
        // null array throws NullPointerException here.
        this.setIntegerArrayProperty(1, "Value", value.clone());
    }

    public MessageFilterByMessageType(int value) {
        super("MessageFilterByMessageType", 2);
        this.setStringProperty(0, "Alias", "MessageType");
        // A single value becomes a one-element array, for example 7 gives {7}.
        this.setIntegerArrayProperty(1, "Value", new int[] {value});
    }

    public MessageFilterByMessageType() {
        super("MessageFilterByMessageType", 2);
        this.setStringProperty(0, "Alias", "MessageType");
        this.setIntegerArrayProperty(1, "Value", null);
    }
}
