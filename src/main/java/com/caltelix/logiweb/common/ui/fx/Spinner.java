package com.caltelix.logiweb.common.ui.fx;

import java.text.ParseException;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import com.caltelix.utils.Converter;

/**
 * A text field with up and down buttons over a SpinnerModel. Typed text is taken on ENTER or focus loss;
 * text the converter rejects is replaced by the model's value.
 */
public class Spinner<T> extends HBox {
	private final SpinnerModel<T> model;
	private final TextField field = new TextField();

	public Spinner(SpinnerModel<T> model) {
		this.model = model;
		// no "spinner" style class: modena would frame the whole box as one text field
		Button up = new Button("\u25b2");
		Button down = new Button("\u25bc");
		up.setFocusTraversable(false);
		down.setFocusTraversable(false);
		up.setOnAction(e -> model.setValue(model.nextValue()));
		down.setOnAction(e -> model.setValue(model.previousValue()));
		field.setOnKeyPressed(e -> {
			if (e.getCode() == KeyCode.ENTER) {
				commit();
			} else if (e.getCode() == KeyCode.UP) {
				model.setValue(model.nextValue());
			} else if (e.getCode() == KeyCode.DOWN) {
				model.setValue(model.previousValue());
			}
		});
		field.focusedProperty().addListener((o, was, is) -> {
			if (!is) {
				commit();
			}
		});
		model.valueProperty().addListener((o, oldValue, newValue) -> show());
		HBox.setHgrow(field, Priority.ALWAYS);
		field.setPrefColumnCount(4); // room for "23:55"
		field.setMinWidth(USE_PREF_SIZE);
		setAlignment(Pos.CENTER_LEFT);
		setFillHeight(false);
		getChildren().addAll(field, new VBox(up, down));
		show();
	}

	private void commit() {
		try {
			model.setValue(model.getConverter().fromString(field.getText()));
		} catch (ParseException | RuntimeException e) {
			// rejected input
		}
		show();
	}

	private void show() {
		Converter<T> converter = model.getConverter();
		field.setText(converter.toString(model.getValue()));
	}
}
