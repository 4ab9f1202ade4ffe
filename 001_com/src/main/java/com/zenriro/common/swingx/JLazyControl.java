package com.zenriro.common.swingx;

import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;

/**
 * A control that builds its content on the first doInitialize, at the latest when it is opened.
 */
public abstract class JLazyControl extends JControl {
	private static final long serialVersionUID = 1L;

	private boolean initialized;

	public JLazyControl() {
		this(null);
	}

	public JLazyControl(String commandPrefix) {
		super(commandPrefix);
		addControlListener(new ControlListener() {
			@Override
			public void commandPerformed(ControlEvent evt) {
				if (!isInitialized() && ("openingAction".equals(evt.getCommand()) || "showingAction".equals(evt.getCommand()))) {
					doInitialize();
				}
			}
		});
	}

	public void doInitialize() {
		if (initialized) {
			return;
		}
		initialized = true;
		lazyInitialize();
		initialize();
	}

	/** The subclass's own setup, run after lazyInitialize. */
	public void initialize() {
	}

	public boolean isInitialized() {
		return initialized;
	}

	protected abstract void lazyInitialize();
}
