package com.zenriro.common.swingx.event;

import com.zenriro.common.swingx.JControl;
import java.util.EventListener;

/**
 * Runs a command before the plain listeners; a ControlVetoException vetoes it.
 */
public interface VetoableControlListener extends EventListener {
	public Object commandRequest(ControlEvent evt) throws ControlVetoException;

	/** Prepares a control before it is shown; nothing by default. */
	public default void initControl(JControl control, ControlEvent evt) throws ControlVetoException {
	}
}
