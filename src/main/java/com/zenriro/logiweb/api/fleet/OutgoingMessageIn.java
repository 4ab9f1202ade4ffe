/*
 * Base of the outgoing message inputs, holding no properties itself; the protected constructor
 * lets subclasses pass their own class name and property count.
 */
package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class OutgoingMessageIn extends GenericParameter {

  public OutgoingMessageIn() {
    super("OutgoingMessageIn", 0);
  }

  protected OutgoingMessageIn(String paramClassName, int propertyCount) {
    super(paramClassName, propertyCount);
  }
}
