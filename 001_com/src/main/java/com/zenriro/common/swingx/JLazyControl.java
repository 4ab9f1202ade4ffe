package com.zenriro.common.swingx;

import com.zenriro.common.swingx.event.ControlEvent;
import java.awt.Component;
import com.zenriro.common.swingx.event.ControlListener;

/**
 * A control that builds its content on the first doInitialize, at the latest when it is opened.
 */
public abstract class JLazyControl extends JControl {
	private static final long serialVersionUID = 1L;

	private boolean initialized;
	/** The ancestor connected before the content was built; connected again once it is. */
	private Component pendingAncestor;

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
		if (pendingAncestor != null) {
			Component ancestor = pendingAncestor;
			pendingAncestor = null;
			connect(ancestor);
		}
	}

	@Override
	public void connect(Component ancestor) {
		if (!initialized) {
			pendingAncestor = ancestor;
		}
		super.connect(ancestor);
	}

	@Override
	public void deconnect(Component ancestor) {
		if (ancestor == pendingAncestor) {
			pendingAncestor = null;
		}
		super.deconnect(ancestor);
	}

	/** The subclass's own setup, run after lazyInitialize. */
	public void initialize() {
	}

	public boolean isInitialized() {
		return initialized;
	}

	protected abstract void lazyInitialize();
}
