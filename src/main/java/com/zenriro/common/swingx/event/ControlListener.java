package com.zenriro.common.swingx.event;

import java.util.EventListener;

/**
 * Told of every command a control has performed.
 */
public interface ControlListener extends EventListener {
	public void commandPerformed(ControlEvent evt);
}
