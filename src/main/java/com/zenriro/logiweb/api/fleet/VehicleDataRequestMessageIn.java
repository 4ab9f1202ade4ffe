/*
 * Outgoing message that carries no properties, only its class name.
 */
package com.zenriro.logiweb.api.fleet;

public class VehicleDataRequestMessageIn extends OutgoingMessageIn {

  public VehicleDataRequestMessageIn() {
    super("VehicleDataRequestMessageIn", 0);
  }
}
