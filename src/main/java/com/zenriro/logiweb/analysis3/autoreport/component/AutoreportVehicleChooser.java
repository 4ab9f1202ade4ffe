/*
 * Builds a JavaFX scene around a multi-selection vehicle drop-down and exposes the selection model
 * built around it. The drop-down uses a filter that admits only vehicles supporting the
 * autoreports feature. The constructor creates the model, the choicer and the scene inside an
 * FXRunnable. getSelectionModel returns the model built there. setPreferredSize applies the Swing
 * size and then passes the same width and height on to the choicer.
 */
package com.zenriro.logiweb.analysis3.autoreport.component;

import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.caltelix.logiweb.common.ui.fx.AbstractJFXPanel;
import com.caltelix.logiweb.common.ui.fx.DropDownChoicer;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;
import com.caltelix.logiweb.common.ui.fx.MultiSelectionDropDownChoicerModel;
import com.caltelix.vehicle.VehicleDropDownChoicerSelectionModel;

import java.awt.Dimension;

import javafx.scene.Scene;
import javafx.scene.SceneBuilder;
import javafx.util.Callback;

public class AutoreportVehicleChooser extends AbstractJFXPanel {

	private static final long serialVersionUID = 1L;

	private DropDownChoicer vehicleChoicer;
	private VehicleDropDownChoicerSelectionModel vehicleDropDownModel;

	/** Constructs AutoreportVehicleChooser. */
	public AutoreportVehicleChooser() {
		createScene();
	}

	@SuppressWarnings("unchecked")
	private void createScene() {
		new FXRunnable(getClass(), true) {

			@Override
			public void doRun() {
				// The filter rejects null entries and any vehicle whose FEATURE_VOA_AUTOREPORTS
				// check returns false.
				Callback<VehicleOut, Boolean> vehicleFeatureFilter = new AutoreportFeatureFilter();
				// Create choicer model (which defines components' behavior)
				MultiSelectionDropDownChoicerModel<VehicleOut> multiSelectionChoicerController = new MultiSelectionDropDownChoicerModel<VehicleOut>("Vehicles", false,
						true);
				// Create Choice box component and connect it to the choicer model
				vehicleChoicer = new DropDownChoicer(); // create graphical component
				// The order is: attach the graphical choicer to the model, wrap the model in the
				// vehicle selection model with the filter, then call initialize.
				multiSelectionChoicerController.setDropDownChoicer(vehicleChoicer); // set choice box to the model
				vehicleDropDownModel = new VehicleDropDownChoicerSelectionModel(multiSelectionChoicerController, null, vehicleFeatureFilter, true, true, true);
				multiSelectionChoicerController.initialize();

				// Load style-sheets
				String[] style = { "com/caltelix/logiweb/common/ui/fx/style/text-field.css",
					"com/caltelix/logiweb/common/ui/fx/style/drop-down-choicer.css",
					"com/caltelix/logiweb/common/ui/fx/style/button.css", "com/caltelix/logiweb/common/ui/fx/style/choice-box.css",
					"com/caltelix/logiweb/common/ui/fx/style/check-box.css", "com/caltelix/logiweb/common/ui/fx/style/label.css",
					"com/caltelix/logiweb/common/ui/fx/style/scroll-bar.css" };
				// Create scene
				Scene scene = SceneBuilder.create().fill(null).stylesheets(style).root(vehicleChoicer).build();
				// The choicer is the scene root, so the whole panel is the drop-down, and
				// fill(null) leaves the scene background unfilled.
				setScene(scene);
			}
		};
	}

	/**
	 * Gets VehicleDropDownChoicerSelectionModel.
	 * @return vehicleDropDownModel VehicleDropDownChoicerSelectionModel
	 */
	public VehicleDropDownChoicerSelectionModel getSelectionModel() {
		// Returns the field assigned inside createScene's doRun.
		return vehicleDropDownModel;
	}

	/** Accepts only vehicles supporting feature 34. */
	private static class AutoreportFeatureFilter implements Callback<VehicleOut, Boolean> {

		@Override
		public Boolean call(VehicleOut vehicle) {
			return (vehicle != null && vehicle.isFeatureSupported(FleetConstants.FEATURE_VOA_AUTOREPORTS));
		}

	}

	@Override
	public void setPreferredSize(final Dimension preferredSize) {
		// The Swing size is updated first, then a second FXRunnable hands the same width and
		// height to the JavaFX choicer so both sides match.
		super.setPreferredSize(preferredSize);
		new FXRunnable(getClass()) {

			@Override
			public void doRun() {
				// Dimension reports width and height as doubles, which setPrefSize takes directly.
				vehicleChoicer.setPrefSize(preferredSize.getWidth(), preferredSize.getHeight());
			}
		};
	}

}
