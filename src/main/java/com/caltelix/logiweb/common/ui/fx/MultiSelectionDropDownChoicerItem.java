/*
 * Wraps a single check box that shows one item of a multi-selection choicer. The model reads and
 * sets the item's state through its selected property, and destroy drops both the item and any
 * binding.
 */
package com.caltelix.logiweb.common.ui.fx;

import javafx.beans.property.BooleanProperty;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.HBox;
import javafx.util.Callback;

/**
 * A check box for one item of a multi-selection choicer; its label comes from the toString callback.
 */
public class MultiSelectionDropDownChoicerItem<P> extends HBox {
	private final CheckBox checkBox = new CheckBox();
	private final Callback<P, String> toString;
	private P item;

	public MultiSelectionDropDownChoicerItem(Callback<P, String> toString) {
		this.toString = toString;
		getStyleClass().add("choicer-item");
		getChildren().add(checkBox);
	}

	public void updateItem(P item) {
		this.item = item;
		// A null item shows an empty label, and without a callback the item's own toString is
		// used.
		checkBox.setText(item == null ? "" : toString != null ? toString.call(item) : item.toString());
	}

	public P getItem() {
		return item;
	}

	public BooleanProperty getSelectedProperty() {
		return checkBox.selectedProperty();
	}

	public void destroy() {
		checkBox.selectedProperty().unbind();
		item = null;
	}
}
