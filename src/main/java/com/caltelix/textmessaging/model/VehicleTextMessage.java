/*
 * Read-only view of a MessageOut. Each getter reads the wrapped object at call time, and the
 * inbound flag is mapped to a two-value direction enum.
 */
package com.caltelix.textmessaging.model;

import com.zenriro.logiweb.api.fleet.MessageOut;

import java.util.Date;

/** A text message to or from a vehicle. */
public class VehicleTextMessage {
	public enum MessageDirection { inbound, outbound }

	private final MessageOut message;

	public VehicleTextMessage(MessageOut message) {
		this.message = message;
	}

	public int getVehicleId() {
		return message.getVehicleId();
	}

	public String getVehicleDenotation() {
		return message.getVehicleDenotation();
	}

	public Date getSendDate() {
		return message.getSendDate();
	}

	public String getText() {
		// The message text is the API message's description.
		return message.getDescription();
	}

	public MessageDirection getMessageDirection() {
		// Anything not flagged inbound is treated as outbound.
		return message.isInbound() ? MessageDirection.inbound : MessageDirection.outbound;
	}
}
