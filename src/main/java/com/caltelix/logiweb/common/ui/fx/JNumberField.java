/*
 * Numeric text box that reverts any keystroke leaving text that does not parse. On focus loss it
 * snaps out-of-range values to the nearer bound and asks for focus again. The bounds min and max
 * are volatile and can be changed later, and every check reads their current values. Values are
 * parsed as float, so getValue returns a Float whatever Number type the bounds have.
 */
package com.caltelix.logiweb.common.ui.fx;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;

public class JNumberField extends JTextBox {
	private volatile Number min;
	private volatile Number max;
	public JNumberField() {
		// Defaults are min 0 and max Integer.MAX_VALUE, so a leading minus sign is reverted as
		// soon as it is typed.
		this(0,Integer.MAX_VALUE);
	}
	public JNumberField(Number min, Number max) {
		super();
		this.min = min;
		this.max = max;
		final TextInputControl textField = getControl();
		// The filter and focus handling are installed only for the single-line TextField.
		// createControl yields a TextArea when lineCount is above one, and that control gets
		// neither.
		if (textField instanceof TextField) {
			textField.textProperty().addListener(new ChangeListener<String>() {
				@Override
				public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
					if (newValue==null || newValue.isEmpty()) {
						return;
					}
					// Text that does not parse is reverted, e.g. "12a" or "1,5". "1e3" and
					// "Infinity" are accepted.
					// A lone minus sign is kept while a negative value is typed, if min is below zero.
					if (!isItNumber(newValue) && !("-".equals(newValue) && getMin().floatValue() < 0)) {
						textField.setText(oldValue);
					}
				}
	
			});
			this.addFocusListener(new FocusListener() {
				
				@Override
				public void focusLost(FocusEvent e) {
					if (!isValid()) {
						// A lone minus is mapped to -1 before getValueInRange, which would throw
						// while parsing it. With min 0 and max 100, "-" and "-5" both become "0",
						// and "150" becomes "100".
						short valueInRange = "-".equals(getText()) ? -1 : getValueInRange();
						switch (valueInRange) {
						case -1:
							setText(min.toString());
							break;
						case 1:
							setText(max.toString());
							break;
						}
						// Focus is requested again after any failed check, even when the value was
						// in range but the superclass reported the component invalid.
						requestFocus();
					}
				}
				
				@Override
				public void focusGained(FocusEvent e) {}
			});
		}
	}
	
	private boolean isItNumber(String value) {
		try {
			Float.parseFloat(value);
			return true;
		} catch (NumberFormatException ex) {
			return false;
		}
	}
	@Override
	public boolean isValid() {
		return super.isValid() && isValidValue();
	}
	private boolean isValidValue() {
		String newValue = getText();
		if (newValue == null || newValue.isEmpty()) {
			return true;
		}
		// Commas are turned into dots before parsing here, so "1,5" counts as 1.5 in this check.
		newValue = newValue.replace(",", ".");
		return isItNumber(newValue) && getValueInRange()==0;
	}
	/**
	 * Returns -1 below min, 1 above max, and 0 when in range or when the text is empty; non-empty
	 * text is expected to parse as a float.
	 */
	public short getValueInRange() {
		if (getText() == null || getText().length() <= 0) {
			return 0;
		}
		float f = getMin().floatValue();
		String newValue = getText();
		if (newValue == null || newValue.length() <= 0) {
			return 0;
		}
		newValue = newValue.replace(",", ".");
		f = Float.parseFloat(newValue);
		if (f < getMin().floatValue()) {
			return -1;
		} else if (f > max.floatValue()) {
			return 1;
		}
		return 0;
	}
	@Override
	protected String[] getStyleSheets() {
		return new String[] {
			"com/caltelix/logiweb/common/ui/fx/style/number-field.css"			
		};
	}
	public Number getValue() {
		return getValue(min);
	}
	public Number getValue(Number defaultValue) {
		try {
			// Commas are not converted here. Empty or unparsable text falls back to the default's
			// float value, so getValue() on "" gives min as a Float.
			return Float.parseFloat(getText());
		} catch (NumberFormatException e) {
			return defaultValue.floatValue();
		}
	}
	public void setValue(Number value) {
		// The value is written in Float form, so setValue(5) shows "5.0".
		setText(Float.toString(value.floatValue()));
	}
	public final Number getMin() {
		return min;
	}
	public void setMax(Number max) {
		this.max = max;
	}
	public final Number getMax() {
		return max;
	}
	public void setMin(Number min) {
		this.min = min;
	}
	@Override
	protected TextInputControl createControl() {
		return lineCount>1 ? new TextArea() : new TextField();
	}
}
