/*
 * Outgoing message that carries no properties, only its class name.
 */
package com.zenriro.logiweb.api.fleet;

public class PositionRequestMessageIn extends OutgoingMessageIn {

  public PositionRequestMessageIn() {
    super("PositionRequestMessageIn", 0);
  }
}
