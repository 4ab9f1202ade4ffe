/*
 * Wraps a JavaFX date/time spinner in a panel. The constructor keeps the start Date and builds the
 * model, the spinner and the scene inside an FXRunnable. getValue reads the model directly, while
 * setValue posts the change through another FXRunnable.
 */
package com.zenriro.logiweb.analysis3.autoreport.component;

import com.caltelix.logiweb.common.ui.fx.AbstractJFXPanel;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;
import com.caltelix.logiweb.common.ui.fx.Spinner;
import com.caltelix.logiweb.common.ui.fx.calendar.DateTimeSpinnerModel;

import java.util.Date;

import javafx.scene.Scene;
import javafx.scene.SceneBuilder;

public class JFXDateTimeSpinner extends AbstractJFXPanel {

	private static final long serialVersionUID = 1L;

	private Date time;
	private DateTimeSpinnerModel timeModel;

	/** Constructs JFXDateTimeSpinner. */
	public JFXDateTimeSpinner(Date time) {
		// time must be stored before createScene, because doRun reads it when building the model.
		this.time = time;
		createScene();
	}

	private void createScene() {
		new FXRunnable(getClass(), true) {

			@Override
			public void doRun() {
				timeModel = new DateTimeSpinnerModel(time, 5);
				Spinner<Date> dateTimeSpinner = new Spinner<Date>(timeModel);
				// The spinner's width is capped at 47 so the field stays narrow in the scene.
				dateTimeSpinner.maxWidthProperty().set(47);
				// load style-sheets
				String[] style = { "com/caltelix/logiweb/common/ui/fx/style/text-field.css",
					"com/caltelix/logiweb/common/ui/fx/style/button.css" };
				// create scene
				Scene scene = SceneBuilder.create().fill(null).stylesheets(style).root(dateTimeSpinner).build();
				setScene(scene);
			}
		};
	}

	public Date getValue() {
		return timeModel.getValue();
	}

	/**
	 * value is final so the anonymous runnable can capture it.
	 */
	public void setValue(final Date value) {
		new FXRunnable(getClass()) {

			@Override
			public void doRun() {
				timeModel.setValue(value);
			}
		};
	}

}
