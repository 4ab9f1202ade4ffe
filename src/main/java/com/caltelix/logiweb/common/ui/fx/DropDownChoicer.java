/*
 * A JavaFX HBox holding a read-only display field that, on a left click, opens a context-menu
 * popup wrapping a caller-supplied view node. The popup is built lazily on the first show. It
 * closes when it loses focus, on Escape, or when the owning window moves, and it lets arrow and
 * page keys move a ListView's selection. Auto-fix is off, so the popup's screen position is
 * computed here from this control's scene bounds plus scene and window offsets, and shifted left
 * when it would run past a screen. Replacing the view discards the popup so the next show rebuilds
 * it.
 */
package com.caltelix.logiweb.common.ui.fx;

import com.zenriro.common.swing.Utilities;

import java.awt.Component;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.Bounds;
import javafx.geometry.Pos;
import javafx.geometry.Rectangle2D;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.ListView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.stage.Screen;
import javafx.stage.Window;

public class DropDownChoicer extends HBox {

	// entry field of the choicer
	protected final DropDownChoicerDisplay textField;

	// user defined view of the choicer displayed in a popup
	protected Node dropDownChoicerView;

	/**
	 * Created by showPopup and reset to null when the view is replaced, so the next show builds a
	 * new menu around the new view.
	 */
	protected ContextMenu popup;

	private Component wrapper;

	/**
	 * Passed to the CustomMenuItem as its hide-on-click flag only when the popup is built, so a
	 * later change takes effect only after the view is replaced.
	 */
	private boolean closeOnSelection = false;

	/**
	 * When non-null, the popup is anchored to this side of the control and the computed screen
	 * position is not used.
	 */
	protected Side popupSide;

	/**
	 * Kept in a field so doEnable can detach and reattach the same handler.
	 */
	private final EventHandler<MouseEvent> showPopupHandler;

	/**
	 * When true, a click on a showing popup closes it; when false, every left click shows it.
	 */
	private boolean toggleViewOnClick = true;

	/**
	 * Created in the constructor but attached to the popup's focused property only when the popup
	 * is built.
	 */
	private ChangeListener<Boolean> focusChangedListener;

	// window whose position listeners currently hide the popup, and those listeners
	private Window listenedWindow;

	private InvalidationListener windowXListener;

	private InvalidationListener windowYListener;

	public boolean isToggleViewOnClick() {
		return toggleViewOnClick;
	}

	public void setToggleViewOnClick(boolean toggleViewOnClick) {
		this.toggleViewOnClick = toggleViewOnClick;
	}

	public boolean isCloseOnSelection() {
		return closeOnSelection;
	}

	public void setCloseOnSelection(boolean closeOnSelection) {
		this.closeOnSelection = closeOnSelection;
	}

	public Component getWrapper() {
		return wrapper;
	}

	public void setWrapper(Component wrapper) {
		this.wrapper = wrapper;
	}

	public StringProperty textProperty() {
		return textField.textProperty();
	}

	public Node getDropDownChoicerView() {
		return dropDownChoicerView;
	}

	public void setDropDownChoicerView(Node dropDownChoicerView) {
		this.dropDownChoicerView = dropDownChoicerView;
		this.popup = null;
	}

	public void setDropDownChoicerView(Node dropDownChoicerView, Side side) {
		this.dropDownChoicerView = dropDownChoicerView;
		this.popup = null;
		this.popupSide = side;
	}

	public Side getPopupSide() {
		return popupSide;
	}

	public void setPopupSide(Side side) {
		this.popupSide = side;
	}

	/**
	 * A width of -1 is JavaFX's USE_COMPUTED_SIZE; the field's preferred width and its heights are
	 * bound to this box's, so sizing the choicer sizes the field.
	 */
	public DropDownChoicer() {
		setAlignment(Pos.CENTER_LEFT);
		setSpacing(0.5);
		setPrefHeight(23.0);
		setPrefWidth(-1.0);
		setMaxWidth(-1.0);
		setMinWidth(-1.0);

		textField = new DropDownChoicerDisplay();
		textField.setFocusTraversable(true);
		textField.setEditable(false);
		textField.prefWidthProperty().bind(prefWidthProperty());
		textField.prefHeightProperty().bind(prefHeightProperty());
		textField.minHeightProperty().bind(minHeightProperty());
		textField.maxHeightProperty().bind(maxHeightProperty());

		getChildren().add(textField);

		showPopupHandler = new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				// ignore other than left mouse clicks
				if (!MouseButton.PRIMARY.equals(event.getButton()))
					return;
				if (!toggleViewOnClick)
					showPopup();
				else {
					if (popup != null) {
						if (popup.isShowing())
							closePopup();
						else
							showPopup();
					} else {
						showPopup();
					}
				}
			}
		};
		textField.setOnMouseClicked(showPopupHandler);

		// close popup when it loses focus
		focusChangedListener = new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// Fires only on a true-to-false change, so gaining focus never closes the popup.
				if (oldValue && !newValue)
					if (popup != null && popup.isShowing())
						closePopup();
			}
		};

	}

	public void closePopup() {
		if (popup != null)
			popup.hide();
	}

	public void showPopup() {
		if (popup == null) {
			// Building the popup needs this control to be in a scene whose window is set, since
			// both are dereferenced below.
			popup = new ContextMenu();
			getScene().getStylesheets().addAll(
					getClass().getResource("style/multiselectionchoicer.css").toExternalForm());
			getScene().getRoot().applyCss(); // restyle the owner first, or the popup's lookups (-fx-base...) fail
			popup.setId("drop-down-choicer");
			// Auto-hide is off so clicks inside the view keep it open; closing is driven by focus
			// loss, Escape, window moves and toggle clicks.
			popup.setAutoHide(false);
			popup.setHideOnEscape(true);
			// With auto-fix off, JavaFX does not move the popup onto the screen;
			// computePositionAndShowPopup does that itself.
			popup.setAutoFix(false);
			popup.focusedProperty().addListener(focusChangedListener);

			final CustomMenuItem item = new CustomMenuItem(dropDownChoicerView, closeOnSelection);
			popup.getItems().add(item);

			// Listeners are removed from the previously observed window first, so rebuilding the
			// popup leaves no extra listeners on an older window.
			if (listenedWindow != null) {
				listenedWindow.xProperty().removeListener(windowXListener);
				listenedWindow.yProperty().removeListener(windowYListener);
			}
			listenedWindow = getScene().getWindow();
			// A moved window would leave the popup at a stale screen position, so it is hidden
			// instead.
			listenedWindow.xProperty().addListener(windowXListener = new InvalidationListener() {
				@Override
				public void invalidated(Observable observable) {
					if (popup != null && popup.isShowing()) {
						popup.hide();
					}
				}
			});
			listenedWindow.yProperty().addListener(windowYListener = new InvalidationListener() {
				@Override
				public void invalidated(Observable observable) {
					if (popup != null && popup.isShowing()) {
						popup.hide();
					}
				}
			});

			// Key handling applies only when the view is a ListView; other views get no selection
			// movement.
			popup.addEventHandler(KeyEvent.KEY_RELEASED, new EventHandler<KeyEvent>() {
				@Override
				public void handle(KeyEvent event) {
					if (dropDownChoicerView instanceof ListView) {
						boolean scrolltovisible = false;
						if (event.getCode().equals(KeyCode.UP)) {
							if (popup != null && popup.isShowing()) {
								// select previous item
								((ListView) dropDownChoicerView).getSelectionModel().selectPrevious();
								scrolltovisible = true;
							}
						} else if (event.getCode().equals(KeyCode.DOWN)) {
							if (popup != null && popup.isShowing()) {
								// select next item
								((ListView) dropDownChoicerView).getSelectionModel().selectNext();
								scrolltovisible = true;
							}
						} else if (event.getCode().equals(KeyCode.PAGE_DOWN)) {
							// With 100 items and index 95 selected, 105 is not below 100, so index
							// 99 is selected; with no selection the index is -1 and item 9 is
							// chosen.
							if (popup != null && popup.isShowing()) {
								// move selection ten items down, stopping at the last item
								int idx = ((ListView) dropDownChoicerView).getSelectionModel().getSelectedIndex();
								((ListView) dropDownChoicerView).getSelectionModel().select(
										idx + 10 < ((ListView) dropDownChoicerView).getItems().size() ? idx + 10
												: ((ListView) dropDownChoicerView).getItems().size() - 1);
								scrolltovisible = true;
								event.consume();
							}
						} else if (event.getCode().equals(KeyCode.PAGE_UP)) {
							// Index 25 moves to 15, while index 7 clamps to 0; page keys are
							// consumed so they go no further.
							if (popup != null && popup.isShowing()) {
								// move selection ten items up, stopping at the first item
								int idx = ((ListView) dropDownChoicerView).getSelectionModel().getSelectedIndex();
								((ListView) dropDownChoicerView).getSelectionModel().select(
										idx >= 10 ? idx - 10 : 0);
								scrolltovisible = true;
								event.consume();
							}
						}
						if (scrolltovisible) {
							// make sure the current selection is visible
							if (dropDownChoicerView != null && dropDownChoicerView instanceof ListView)
								((ListView) dropDownChoicerView).scrollTo(((ListView) dropDownChoicerView)
										.getSelectionModel().getSelectedIndex());
						}
					}

				}
			});

			// use a hidden computation of the context menu's size to compute the proper position in screen coordinates
			computePositionAndShowPopup();
			// The first show only lets the menu get a measured width for the overflow check; it is
			// hidden and shown again below at the corrected position.
			popup.hide();
		}
		// compute the screen coordinates of the popup based on the component controls's bounds
		// because the popup's auto fix is disabled we need to compute the proper popup bounds ourself and display it accordingly
		computePositionAndShowPopup();
	}

	/**
	 * X is the view's local min plus the control's scene min, the scene's offset in the window and
	 * the window position; Y also adds the control's height so the popup opens below. Control at
	 * scene (40,100), height 23, scene at (0,30), window at (200,150), view min 0: posX 240, posY
	 * 303.
	 */
	protected void computePositionAndShowPopup() {
		// determine the bounds of the choicers view that is displayed in the popup
		Bounds choicerBounds = dropDownChoicerView.getBoundsInLocal();
		// determine the scene bounds of this control
		Bounds bounds = localToScene(getBoundsInLocal());
		double posX = choicerBounds.getMinX() + bounds.getMinX() + getScene().getX() + getScene().getWindow().getX();
		double posY = choicerBounds.getMinY() + bounds.getHeight() + bounds.getMinY() + getScene().getY()
				+ getScene().getWindow().getY();

		// check if the resulting popup spans multiple screens - it will try to move it to the proper screen if possible
		{
			// Screen widths are summed in list order; for the screen whose AWT device ID ends with
			// its index and whose width equals the desktop's, an overflowing popup is shifted so
			// its right edge meets that screen's max X. Screen 0 spanning 0 to 1920, posX 1800,
			// width 300: 2100 > 1920, so posX becomes 1620.
			Component desktop = Utilities.getDesktop();
			ObservableList<Screen> screens = Screen.getScreens();
			if (desktop != null	&& desktop.getGraphicsConfiguration() != null	&& desktop.getGraphicsConfiguration().getDevice() != null
					&& screens != null) {
				int screenSum = 0;
				for (int i = 0; i < screens.size(); i++) {
					final Rectangle2D vb = screens.get(i).getVisualBounds();
					if (vb != null) {
						screenSum += vb.getWidth();
						if (desktop.getGraphicsConfiguration().getDevice().getIDstring().endsWith(String.valueOf(i)) && vb.getWidth() == desktop.getWidth()) {
							if ((posX + popup.getWidth()) > screenSum) {
								posX  -= ((posX + popup.getWidth()) - screens.get(i).getVisualBounds().getMaxX());
								break;
							}
						}
					}
				}
			}
		}

		// In the side case the computed posX and posY are ignored, and offsets taken from this
		// control's bounds are passed instead.
		if (popupSide != null)
			popup.show(this, popupSide, bounds.getMinX() + bounds.getWidth(), bounds.getHeight());
		else
			popup.show(this, posX, posY);
	}

	/**
	 * Removing the click handler keeps a disabled choicer from opening its popup by mouse.
	 */
	public void doEnable(final boolean enable) {
		textField.doEnable(enable);
		if (enable)
			textField.setOnMouseClicked(showPopupHandler);
		else
			textField.setOnMouseClicked(null);
	}
}
