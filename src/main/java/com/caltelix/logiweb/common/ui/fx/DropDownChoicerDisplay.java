package com.caltelix.logiweb.common.ui.fx;

import javafx.scene.control.TextField;

/**
 * The read-only field of a DropDownChoicer that shows the current selection.
 */
public class DropDownChoicerDisplay extends TextField {

	public DropDownChoicerDisplay() {
		getStyleClass().add("drop-down-choicer-display");
	}

	public void doEnable(boolean enable) {
		setDisable(!enable);
	}
}
