/*
 * Limits a number field to whole numbers: a text listener puts back the old text whenever the new
 * text is not an optional minus sign followed by digits.
 */
package com.caltelix.logiweb.common.ui.fx;

/**
 * A number field for whole numbers between min and max.
 */
public class JIntegerField extends JNumberField {
	private static final long serialVersionUID = 1L;

	public JIntegerField(int min, int max) {
		super(min, max);
		getControl().textProperty().addListener((o, oldValue, newValue) -> {
			// Empty text and a lone minus sign both pass, so a negative number can be typed from
			// the start.
			if (newValue != null && !newValue.isEmpty() && !newValue.matches("-?\\d*")) {
				getControl().setText(oldValue);
			}
		});
	}

	@Override
	public Number getValue() {
		return getValue(getMin()).intValue();
	}
}
