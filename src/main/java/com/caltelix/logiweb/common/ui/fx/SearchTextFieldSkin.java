/*
 * Skins a text field with a cross button at its right edge. The button is visible only while the
 * text is non-empty. Layout reserves the button's preferred width and gives the rest to the normal
 * text field layout.
 */
package com.caltelix.logiweb.common.ui.fx;

import javafx.beans.property.ObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.control.skin.TextFieldSkin;
import javafx.scene.text.Font;

/**
 * Text field skin with a cross button at the right end that is shown while the field holds text.
 */
public class SearchTextFieldSkin extends TextFieldSkin {
	private final Button crossButton = new Button("x");
	private final TextField field;

	public SearchTextFieldSkin(TextField field) {
		super(field);
		this.field = field;
		crossButton.getStyleClass().add("cross-button");
		crossButton.setFocusTraversable(false);
		crossButton.visibleProperty().bind(field.textProperty().isNotEmpty());
		getChildren().add(crossButton);
	}

	public Button getCrossButton() {
		return crossButton;
	}

	public ObjectProperty<Font> getFontProperty() {
		return field.fontProperty();
	}

	@Override
	protected void layoutChildren(double x, double y, double w, double h) {
		// The button's width comes off the text area first, so the text never runs under it; the
		// width stays reserved while the button is hidden.
		double bw = crossButton.prefWidth(h);
		super.layoutChildren(x, y, w - bw, h);
		layoutInArea(crossButton, x + w - bw, y, bw, h, 0, HPos.CENTER, VPos.CENTER);
	}
}
