/*
 * Builds the map options bar as a row of two drop-down panels. A left route panel holds a check
 * box that opens a combo box of 1, 12 or 24 hours and reports that choice, or a clear request,
 * through the route-history Callable. A right options panel toggles a grid of five check boxes
 * when clicked. Each check box in that grid either runs a JavaScript switch on the JAjaxMap or
 * shows a POI group. The POI and service-station choices are also saved to Settings. The public
 * methods let the owner enable, clear or reset these controls, and reach the hidden subwindow
 * button.
 */
package com.caltelix.logiweb.common.ui.fx;

import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.Settings;
import com.caltelix.map.JAjaxMap;
import com.caltelix.map.marker.SimpleJavaScriptCommand;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

public class DropDownChoicerMap extends HBox {

	/**
	 * Collapsed and expanded widths of the options panel are both 180, so toggling the popup never
	 * changes its width.
	 */
	private final int WIDTH_SHOWING_OPTION = 180;
	private final int WIDTH_HIDING_OPTION = 180;
	private final int WIDTH_ROUTE = 130;
	private final int HEIGHT_HIDING = 18;

	/**
	 * Hour values offered by the date combo box. The selected combo index is used directly as an
	 * index into this array, so the two must stay in the same order and length.
	 */
	private final int[] HOURS = { 1, 12, 24 } ;
	
	/**
	 * True while the options grid is expanded. It is flipped only by showPopup.
	 */
	private boolean isShowing;
	private ImageView hideView;
	private ImageView showView;
	private final StackPane routePane = new StackPane();
	private final StackPane optionPane = new StackPane();
	private EventHandler<MouseEvent> showPopupHandler;
	private final GridPane optionGrid = new GridPane();
	private final GridPane routeGrid = new GridPane();
	private final VBox optionVBox = new VBox();
	private final VBox routeVBox = new VBox();

	private final String path = "com/caltelix/logiweb/common/ui/images/xs/";
	private Button showButton;
	private final EventHandler<MouseEvent> showSubwindowHandler;
	private JComboBoxPane<String> dateChoicer;
	private final Callable routeHistoryCallable;
	private final JAjaxMap map;
	private JCheckBox routeCheckBox;
	private JCheckBox poiCheckBox;
	private JCheckBox serviceStationCheckBox;
	private JCheckBox backgroundCheckBox;
	private JCheckBox cityAndStreetNamesCheckBox;
	private JCheckBox mapObjectsCheckBox;

	public JCheckBox getMapObjectsCheckBox() {
		return mapObjectsCheckBox;
	}

	public JCheckBox getCityAndStreetNamesCheckBox() {
		return cityAndStreetNamesCheckBox;
	}

	public JCheckBox getBackgroundCheckBox() {
		return backgroundCheckBox;
	}

	/**
	 * Constructor.
	 * @param jAjaxMap the map where the routeHistory should be shown
	 * @param callable the callable to call showRouteHistory; if null, the route part is hidden
	 * @param showSubwindowHandler handles clicking the button which shows the subwindow for
	 *  the mapdetails, changelist and changenavigator
	 */
	public DropDownChoicerMap(final JAjaxMap jAjaxMap, 
			final Callable callable, 
			final EventHandler<MouseEvent> showSubwindowHandler) {
		setFocusTraversable(false);
		map = jAjaxMap;
		routeHistoryCallable = callable;
		this.showSubwindowHandler = showSubwindowHandler;
		
		// Caps the bar at 180 + 130 = 310 pixels wide, enough for both panels side by side, and at
		// the 18-pixel collapsed height.
		setMaxWidth(WIDTH_SHOWING_OPTION + WIDTH_ROUTE);
		setMaxHeight(HEIGHT_HIDING);

		optionVBox.setPrefSize(WIDTH_HIDING_OPTION, HEIGHT_HIDING);
		optionVBox.setMaxSize(WIDTH_HIDING_OPTION, HEIGHT_HIDING);
		optionVBox.setMinSize(WIDTH_HIDING_OPTION, HEIGHT_HIDING);

		routeVBox.setMinSize(WIDTH_ROUTE, HEIGHT_HIDING);
		routeVBox.setMaxSize(WIDTH_ROUTE, HEIGHT_HIDING);
		routeVBox.setPrefSize(WIDTH_ROUTE, HEIGHT_HIDING);
		
		initComponents();
	}

	private void initComponents() {
		
		StackPane.setAlignment(this, Pos.TOP_RIGHT);
		Image showPopupIcon = new Image(getClass().getResourceAsStream("icons/pfeil-optionen-aufgeklappt.png"));
		Image hidePopupIcon = new Image(getClass().getResourceAsStream("icons/pfeil-optionen-zugeklappt.png"));
		
		hideView = new ImageView(hidePopupIcon);
		showView = new ImageView(showPopupIcon);
		
		ImageView img = new ImageView(new Image("com/caltelix/logiweb/common/ui/images/xs/pfeil-laufleiste-links.png"));
		showButton = new Button("",img);
		showButton.setPrefSize(15, 27);
		showButton.setMaxSize(15, 27);
		showButton.setMinSize(15, 27);
		StackPane.setAlignment(showButton, Pos.CENTER_RIGHT);
		showButton.setOnMouseClicked(showSubwindowHandler);

		optionPane.getChildren().add(showButton);
		// Stays hidden until a caller makes it visible through getShowButton.
		showButton.setVisible(false);
		
		Label optionsLabel = new Label();
		optionsLabel.getStyleClass().setAll("label");
		optionsLabel.textProperty().bind(new TranslatableStringBinding("mapOptions"));
		optionsLabel.setGraphic(hideView);
		StackPane.setMargin(optionsLabel, new Insets(8, 0, 7, 9));
		StackPane.setAlignment(optionsLabel, Pos.CENTER_LEFT);

		optionPane.getChildren().add(optionsLabel);
		optionPane.getStyleClass().setAll("drop-down-choicer-map");
		
		routeCheckBox = new JCheckBox("routingMap");
		routeCheckBox.addChangeListener(new ChangeListener<Boolean>() {
			
			@Override
			public void changed(final ObservableValue<? extends Boolean> observable,
					final Boolean oldValue, final Boolean newValue) {
				// Reacts to each change of the selection and shows or hides the hour combo box to
				// match.
				if (oldValue != newValue) {
					showComboBox(routeCheckBox.isSelected());
				}
			}
		});
		routeCheckBox.getCheckBox().getStyleClass().setAll("check-box1");
		routePane.getChildren().add(routeCheckBox.getCheckBox());

		routePane.getStyleClass().setAll("drop-down-choicer-map");

		optionGrid.getStyleClass().setAll("drop-down-choicer-map-popup");
		optionGrid.setPadding(new Insets(25, 18, 18, 10));

		int count = 5;
		// Five rows of 18 + 2 = 20 pixels, one for each option check box in rows 0 to 4.
		RowConstraints rowinfo = new RowConstraints(HEIGHT_HIDING + 2.0, HEIGHT_HIDING + 2.0, HEIGHT_HIDING + 2.0);
		
		for (int i = 0; i < count; i++) {
			optionGrid.getRowConstraints().add(rowinfo);
		}

		routeGrid.getStyleClass().setAll("drop-down-choicer-map-popup");
		routeGrid.setPadding(new Insets(25, 18, 18, 10));

		// The single row of the route grid is 30 pixels high, taller than the option rows, to fit
		// the combo box.
		rowinfo = new RowConstraints(HEIGHT_HIDING + 2.0 + 10.0, HEIGHT_HIDING + 2.0 + 10.0, HEIGHT_HIDING + 2.0 + 10.0);
		routeGrid.getRowConstraints().add(rowinfo);
		
		backgroundCheckBox = new JCheckBox("background");
		// Selected before the listener is attached, so no script is sent to the map during
		// construction. The same order is used for the city names and map objects boxes.
		backgroundCheckBox.setSelected(true);
		backgroundCheckBox.addChangeListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(
					final ObservableValue<? extends Boolean> observable,
					final Boolean oldValue, final Boolean newValue) {
				executeScript(backgroundCheckBox.isSelected(), "setEnableBackground");
			}
		});
		
		cityAndStreetNamesCheckBox = new JCheckBox("cityAndStreetNames");
		cityAndStreetNamesCheckBox.setSelected(true);
		cityAndStreetNamesCheckBox.addChangeListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(
					final ObservableValue<? extends Boolean> observable,
					final Boolean oldValue, final Boolean newValue) {
				executeScript(cityAndStreetNamesCheckBox.isSelected(), "setEnableCities");
			}
		});
		
		mapObjectsCheckBox = new JCheckBox("mapObjects");
		mapObjectsCheckBox.setSelected(true);
		mapObjectsCheckBox.addChangeListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(
					final ObservableValue<? extends Boolean> observable,
					final Boolean oldValue, final Boolean newValue) {
				executeScript(mapObjectsCheckBox.isSelected(), "setEnableMapObjects");
			}
		});
		
		poiCheckBox = new JCheckBox("pois");
		// The listener is attached before the stored value is applied. If Settings holds true,
		// this fires at startup, shows the POIs on the map and writes the value back.
		poiCheckBox.addChangeListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(
					final ObservableValue<? extends Boolean> observable,
					final Boolean oldValue, final Boolean newValue) {
				showAddressPois(poiCheckBox.isSelected());
				Settings.setBoolean("map.poi", poiCheckBox.isSelected());
			}
		});
		poiCheckBox.setSelected(Settings.getBoolean("map.poi", false));
		
		serviceStationCheckBox = new JCheckBox("serviceStations");
		serviceStationCheckBox.addChangeListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(
					final ObservableValue<? extends Boolean> observable,
					final Boolean oldValue, final Boolean newValue) {
				showServiceStations(serviceStationCheckBox.isSelected());
				Settings.setBoolean("map.man.service", serviceStationCheckBox.isSelected());
			}
		});
		serviceStationCheckBox.setSelected(Settings.getBoolean("map.man.service", false));
		
		GridPane.setHalignment(backgroundCheckBox.getCheckBox(), HPos.LEFT);
		GridPane.setHalignment(cityAndStreetNamesCheckBox.getCheckBox(), HPos.LEFT);
		GridPane.setHalignment(mapObjectsCheckBox.getCheckBox(), HPos.LEFT);
		GridPane.setHalignment(poiCheckBox.getCheckBox(), HPos.LEFT);
		GridPane.setHalignment(serviceStationCheckBox.getCheckBox(), HPos.LEFT);
		
		GridPane.setConstraints(backgroundCheckBox.getCheckBox(), 0, 0);
		GridPane.setConstraints(cityAndStreetNamesCheckBox.getCheckBox(), 0, 1);
		GridPane.setConstraints(mapObjectsCheckBox.getCheckBox(), 0, 2);
		GridPane.setConstraints(poiCheckBox.getCheckBox(), 0, 3);
		GridPane.setConstraints(serviceStationCheckBox.getCheckBox(), 0, 4);
		
		optionGrid.getChildren().addAll(
				backgroundCheckBox.getCheckBox(), 
				cityAndStreetNamesCheckBox.getCheckBox(), 
				mapObjectsCheckBox.getCheckBox(), 
				poiCheckBox.getCheckBox(), 
				serviceStationCheckBox.getCheckBox());
		
		optionGrid.setVisible(false);
		List<String> dates = new ArrayList<>();
		
		dates.add(HOURS[0] + " hour");
		dates.add(HOURS[1] + " hours");
		dates.add(HOURS[2] + " hours");
		 
		dateChoicer = new JComboBoxPane<>(dates, new Callback<String, StringProperty>() {

				@Override
				public StringProperty call(final String param) {
					// Splits each label into its number prefix and its unit word by the length of
					// the first entry. For example, "1 hour" has length 6, which matches, giving
					// "hour" and "1 ". "12 hours" has length 8, so it splits after three
					// characters into "hours" and "12 ".
					return param != null 
							? param.length() == dates.get(0).length()
									? new TranslatableStringProperty(new String(param.substring(2)), new String(param.substring(0,2)))
									: new TranslatableStringProperty(new String(param.substring(3)), new String(param.substring(0,3))) 
							: null;
				}
		});
		
		dateChoicer.setPreferredSize(new Dimension(100, 25));
		dateChoicer.setMaximumSize(new Dimension(100, 25));
		dateChoicer.setMinimumSize(new Dimension(100, 25));
		// Selects "1 hour" so that updateRouteHistory always finds a valid index.
		dateChoicer.getSelectionModel().selectFirst();
		// Each new hour choice requests the route history for that many hours, whether or not the
		// route check box is selected.
		dateChoicer.getSelectionModel().selectedItemProperty().addListener(new ChangeListener() {

			@Override
			public void changed(final ObservableValue observable,
					final Object oldValue, final Object newValue) {
				updateRouteHistory(false);
			}
		});
		
		GridPane.setHalignment(dateChoicer.getDropDownChoicer(), HPos.LEFT);
		GridPane.setConstraints(dateChoicer.getDropDownChoicer(), 0, 0);
		routeGrid.getChildren().addAll(dateChoicer.getDropDownChoicer());
		routeGrid.setVisible(false);

		routeVBox.getChildren().add(routePane);
		routeVBox.getChildren().add(routeGrid);
		
		optionVBox.getChildren().add(optionPane);
		optionVBox.getChildren().add(optionGrid);

		getChildren().add(routeVBox);	
		getChildren().add(optionVBox);
		
		// Without a route-history Callable the whole route panel is hidden, so its check box and
		// combo box cannot be reached.
		routeVBox.setVisible(routeHistoryCallable != null);
		
		showPopupHandler = new EventHandler<MouseEvent>() {

			@Override
			public void handle(final MouseEvent event) {
				showPopup();
			}
		};

		optionPane.setOnMouseClicked(showPopupHandler);
	}

	protected void showAddressPois(final boolean selected) {
		map.showAddressPois(JAjaxMap.PoiGroup.POI, selected);
	}

	protected void showServiceStations(final boolean selected) {
		map.showAddressPois(JAjaxMap.PoiGroup.SERVICE_STATION, selected);
	}

	/**
	 * Passing true asks the Callable to clear the history. Otherwise it passes the hours for the
	 * selected combo index; for example, index 1 sends 12. Failures are only printed, so the bar's
	 * state stays unchanged.
	 */
	private void updateRouteHistory(final boolean clearRouteHistory) {
		
		try
		{
			if (clearRouteHistory) {
				routeHistoryCallable.call(true);
			}
			else {
				int index = dateChoicer.getSelectionModel().getSelectedIndex();
				int param = HOURS[index];
				routeHistoryCallable.call(param);
			}
		} catch (final CallException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a call of the form function(true|false) inside an FXRunnable. For example, unchecking
	 * the background box sends "setEnableBackground(false)" to the map.
	 */
	private void executeScript(final boolean isSelected,
			final String function) {
		
		new FXRunnable(getClass()) {

			@Override
			public void doRun() {
				String command = function + "(" + isSelected + ")";
				map.executeScript(new SimpleJavaScriptCommand(command));
			}
		};
	}

	/**
	 * Toggles the options grid and swaps the label's arrow icon between the collapsed and expanded
	 * images. Child 1 of optionPane is the options label.
	 */
	private void showPopup() {
		
		if (isShowing) {
			((Label) optionPane.getChildren().get(1)).setGraphic(hideView);
			
			optionVBox.setMaxWidth(WIDTH_HIDING_OPTION);
			isShowing = false;
			optionGrid.setVisible(false);
		} 
		else {
			((Label) optionPane.getChildren().get(1)).setGraphic(showView);

			optionVBox.setMaxWidth(WIDTH_HIDING_OPTION);
			isShowing = true;
			optionGrid.setVisible(true);
		}
	}

	/**
	 * Selecting shows the combo box and loads history for the chosen hours. Deselecting hides it,
	 * clears the history and closes any open drop-down list.
	 */
	private void showComboBox(final boolean isSelected) {
		
		if (isSelected) {
			routeGrid.setVisible(true);
			updateRouteHistory(false);
		} 
		else {
			routeGrid.setVisible(false);
			updateRouteHistory(true);
			dateChoicer.getDropDownChoicer().closePopup();
		}
	}

	/**
	 * Enables or disables the route check box. The hour combo box is shown or hidden only while
	 * the route box is selected; otherwise its visibility is left as it is.
	 */
	public void setEnabledShowRoute(final boolean enabled) {
		routeCheckBox.setEnabled(enabled);
		
		if (routeCheckBox.isSelected()) {
			if (enabled) {
				routeGrid.setVisible(true);
			}
			else {
				routeGrid.setVisible(false);
			}
		}
	}
	
	/**
	 * Unchecks both POI boxes. Their listeners then hide the groups on the map and store false in
	 * Settings.
	 */
	public void disablePoiCheckBoxes() {
		poiCheckBox.setSelected(false);
		serviceStationCheckBox.setSelected(false);
	}

	/**
	 * Deselecting fires the route listener, which hides the combo box and clears the route
	 * history. Nothing happens when the box is already unchecked.
	 */
	public void disableRouteCheckBox() {
		if (routeCheckBox.isSelected()) {
			routeCheckBox.setSelected(false);
		}
	}
	
	public Button getShowButton() {
		return showButton;
	}
}
