package com.zenriro.common.swingx.event;

/**
 * Dispatches control events to its listeners.
 */
public interface ControlEventSource {
	public void fire(ControlEvent evt) throws ControlVetoException;
}
