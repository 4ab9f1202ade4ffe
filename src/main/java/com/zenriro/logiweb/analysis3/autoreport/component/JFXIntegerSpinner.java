package com.zenriro.logiweb.analysis3.autoreport.component;

import com.caltelix.logiweb.common.ui.fx.AbstractJFXPanel;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;
import com.caltelix.logiweb.common.ui.fx.Spinner;

import javafx.scene.Scene;
import javafx.scene.SceneBuilder;

public class JFXIntegerSpinner extends AbstractJFXPanel {

	private static final long serialVersionUID = 1L;

	private int value;
	private int minValue;
	private int maxValue;
	private int stepWidth;
	private IntegerSpinnerModel spinnerModel;

	/**
	 * Constructs JFXIntegerSpinner.
	 * @param value value
	 * @param minValue min value
	 * @param maxValue max value
	 * @param stepWidth step width
	 */
	public JFXIntegerSpinner(int value, int minValue, int maxValue, int stepWidth) {
		// These fields must be set before createScene, because doRun reads them. They are used
		// only to build the model; later changes go through setValue.
		this.value = value;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.stepWidth = stepWidth;
		createScene();
	}

	/**
	 * Constructs JFXIntegerSpinner.
	 * @param value value
	 * @param minValue min value
	 * @param maxValue max value
	 * @param stepWidth step width is 1
	 */
	public JFXIntegerSpinner(int value, int minValue, int maxValue) {
		// The step width defaults to 1.
		this(value, minValue, maxValue, 1);
	}

	private void createScene() {
		new FXRunnable(getClass(), true) {

			@Override
			public void doRun() {
				spinnerModel = new IntegerSpinnerModel(value, minValue, maxValue, stepWidth);
				Spinner<Integer> spinner = new Spinner<Integer>(spinnerModel);
				spinner.setPrefWidth(50);
				// load style-sheets
				String[] style = { "com/caltelix/logiweb/common/ui/fx/style/text-field.css",
					"com/caltelix/logiweb/common/ui/fx/style/button.css" };
				// create scene
				Scene scene = SceneBuilder.create().fill(null).stylesheets(style).root(spinner).build();
				setScene(scene);
			}
		};
	}

	/**
	 * Gets a spinner's value.
	 * @return a spinner's value
	 */
	public int getValue() {
		// Unboxes the model value. This throws NullPointerException if the model has not been
		// created yet or holds null.
		return spinnerModel.getValue();
	}

	/**
	 * Sets a spinner's value.
	 * @param value
	 */
	public void setValue(final int value) {
		new FXRunnable(getClass()) {

			@Override
			public void doRun() {
				// Applied through FXRunnable without a range check, because
				// IntegerSpinnerModel.setValue accepts any value.
				spinnerModel.setValue(value);
			}
		};
	}

}
