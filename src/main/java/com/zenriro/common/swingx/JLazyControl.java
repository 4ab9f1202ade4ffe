package com.zenriro.common.swingx;

import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/**
 * A control that builds its content on the first doInitialize, at the latest when it is opened.
 */
public abstract class JLazyControl extends JControl {
	private static final long serialVersionUID = 1L;

	private boolean initialized;
	/** Set while lazyInitialize runs; isInitialized turns true only when it is done. */
	private boolean initializing;
	/** The ancestors connected before the content was built; connected again once it is. */
	private final List<Component> pendingAncestors = new ArrayList<Component>();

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
		if (initialized || initializing) {
			return;
		}
		initializing = true;
		lazyInitialize();
		initialized = true;
		initialize();
		List<Component> ancestors = new ArrayList<Component>(pendingAncestors);
		pendingAncestors.clear();
		for (Component ancestor : ancestors) {
			connect(ancestor);
		}
	}

	@Override
	public void connect(Component ancestor) {
		if (!initialized && !pendingAncestors.contains(ancestor)) {
			pendingAncestors.add(ancestor);
		}
		super.connect(ancestor);
	}

	@Override
	public void deconnect(Component ancestor) {
		pendingAncestors.remove(ancestor);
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
