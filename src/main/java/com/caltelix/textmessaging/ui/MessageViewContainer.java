package com.caltelix.textmessaging.ui;

import javax.swing.JComponent;

/** A view of the messaging module that the controller opens, refreshes and closes. */
public interface MessageViewContainer {
	void init();

	void refresh();

	void reset();

	void destroy();

	JComponent getComponent();
}
