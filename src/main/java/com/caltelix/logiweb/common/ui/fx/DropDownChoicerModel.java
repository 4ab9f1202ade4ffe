package com.caltelix.logiweb.common.ui.fx;

import javafx.scene.Node;
import javafx.util.Callback;

/**
 * Drives a DropDownChoicer: supplies the view shown in its popup and holds the selection made there.
 */
public interface DropDownChoicerModel<S, V extends Node> {

	void setDropDownChoicer(DropDownChoicer choicer);

	DropDownChoicer getDropDownChoicer();

	V getDropDownChoicerView();

	S getSelection();

	<O> void setDropDownChoicerToString(Callback<O, String> toString);

	void initialize();

	void refresh();
}
