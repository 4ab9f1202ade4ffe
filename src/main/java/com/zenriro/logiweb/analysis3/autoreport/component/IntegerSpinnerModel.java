/*
 * Holds an Integer in a JavaFX property and steps it by a fixed width inside an inclusive range,
 * serving as the model behind the integer spinner. nextValue and previousValue only compute a
 * candidate and never change the property. When a step would leave the range, they return the
 * current value instead. Typed text is parsed by the inner IntegerFormat, which applies the same
 * range check.
 */
package com.zenriro.logiweb.analysis3.autoreport.component;

import com.caltelix.logiweb.common.ui.fx.SpinnerModel;
import com.caltelix.utils.Converter;
import com.caltelix.utils.IntegerConverter;

import java.text.DecimalFormat;
import java.text.ParseException;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

public class IntegerSpinnerModel implements SpinnerModel<Integer> {

	private final ObjectProperty<Integer> numberProperty = new SimpleObjectProperty<Integer>();

	private int minValue;
	private int maxValue;
	private int stepWidth;

	/**
	 * Constructs IntegerSpinnerModel.
	 * @param value number
	 * @param minValue min value
	 * @param maxValue max value
	 * @param stepWidth step width
	 */
	public IntegerSpinnerModel(int value, int minValue, int maxValue, int stepWidth) {
		// The constructor and setValue store any value without the range check; only stepping and
		// parsing apply it.
		numberProperty.setValue(value);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.stepWidth = stepWidth;
	}

	@Override
	public Integer getValue() {
		return numberProperty.getValue();
	}

	@Override
	public void setValue(Integer value) {
		numberProperty.setValue(value);
	}

	@Override
	public ObjectProperty<Integer> valueProperty() {
		return numberProperty;
	}

	@Override
	public Integer nextValue() {
		// With value 10, step 5 and max 12, the candidate is 15, which is out of range, so 10 is
		// returned. The step never clamps to 12.
		int value = numberProperty.getValue() + stepWidth;
		return checkRange(value) ? value : numberProperty.getValue();
	}

	@Override
	public Integer previousValue() {
		int value = numberProperty.getValue() - stepWidth;
		return checkRange(value) ? value : numberProperty.getValue();
	}

	@Override
	public Converter<Integer> getConverter() {
		// A new converter and format are built on each call, and the format reads the model's
		// current bounds.
		return new IntegerConverter(new IntegerFormat());
	}

	private boolean checkRange(int value) {
		// Both bounds are inclusive.
		return value >= minValue && value <= maxValue;
	}

	/** Parses integers and rejects values outside the model's range. */
	class IntegerFormat extends DecimalFormat {

		private static final long serialVersionUID = 1L;

		@Override
		public Number parse(String text) throws ParseException {
			try {
				// parseInt takes only an optional sign and digits, so text such as "1,000" or " 5"
				// fails and is rethrown as a ParseException at offset 0.
				int value = Integer.parseInt(text);
				if (!checkRange(value)) {
					throw new ParseException("Out of range", 0);
				}
				return value;
			} catch (NumberFormatException er) {
				throw new ParseException(er.getMessage(), 0);
			}
		}
	}

}
