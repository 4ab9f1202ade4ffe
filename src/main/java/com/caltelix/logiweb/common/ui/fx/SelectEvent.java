package com.caltelix.logiweb.common.ui.fx;

/**
 * The selection or unselection of an entry of a JSelectPanel.
 */
public class SelectEvent {

	public enum SelectionType {
		SELECTED, UNSELECTED
	}

	private final SelectionType type;
	private final String selectedId;

	public SelectEvent(SelectionType type, String selectedId) {
		this.type = type;
		this.selectedId = selectedId;
	}

	public SelectionType getType() {
		return type;
	}

	public String getSelectedId() {
		return selectedId;
	}
}
