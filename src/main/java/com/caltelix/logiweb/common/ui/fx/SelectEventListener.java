package com.caltelix.logiweb.common.ui.fx;

/**
 * Told of the selections of a JSelectPanel.
 */
public abstract class SelectEventListener {

	public abstract void selected(SelectEvent e);
}
