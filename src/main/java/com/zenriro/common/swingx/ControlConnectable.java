package com.zenriro.common.swingx;

/**
 * A part of a control that binds its buttons to the control's actions.
 */
public interface ControlConnectable {
	public void connect(JControl control);

	public void deconnect(JControl control);
}
