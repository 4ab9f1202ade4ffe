/*
 * Stacks choicer items vertically, with an optional title label bound to an observable text above
 * them.
 */
package com.caltelix.logiweb.common.ui.fx;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

/**
 * A group of choicer items below an optional title; the title key is translated.
 */
public class MultiSelectionDropDownChoicerItemView<P> extends VBox {

	public MultiSelectionDropDownChoicerItemView() {
		this(null);
	}

	public MultiSelectionDropDownChoicerItemView(String groupTitle) {
		getStyleClass().add("choicer-item-view");
		if (groupTitle != null) {
			createViewTitle(new TranslatableStringBinding(groupTitle));
		}
	}

	public void createViewTitle(ObservableValue<String> title) {
		Label label = new Label();
		label.textProperty().bind(title);
		label.getStyleClass().add("choicer-item-view-title");
		// Index 0 keeps the title above items added before or after it, and a second call puts
		// another title on top.
		getChildren().add(0, label);
	}
}
