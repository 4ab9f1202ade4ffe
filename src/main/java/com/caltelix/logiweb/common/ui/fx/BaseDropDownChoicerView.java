/*
 * Builds the popup as a vertical box: the subclass's selection container first, then a
 * right-aligned footer with OK and cancel buttons. createMainSelectionContainer is called from
 * this constructor, so fields a subclass sets in its own constructor are not yet assigned when it
 * runs. Each button closes the popup through the choicer and then fires its event on this view.
 */
package com.caltelix.logiweb.common.ui.fx;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * Popup view of a drop-down choicer: the selection container of the subclass above a footer with submit and
 * cancel buttons. Both buttons close the popup and fire SUBMIT_EVENT or CANCEL_EVENT on the view.
 */
public abstract class BaseDropDownChoicerView extends VBox {
	/**
	 * Both types sit directly under Event.ANY. A handler registered for one of them on this view,
	 * or a filter above it, receives them.
	 */
	public static final EventType<Event> SUBMIT_EVENT = new EventType<Event>(Event.ANY, "DROP_DOWN_CHOICER_SUBMIT");
	public static final EventType<Event> CANCEL_EVENT = new EventType<Event>(Event.ANY, "DROP_DOWN_CHOICER_CANCEL");
	private DropDownChoicer dropDownChoicer;
	private final Button submitButton = new Button();
	private final Button cancelButton = new Button();

	protected BaseDropDownChoicerView(DropDownChoicer choicer, double prefWidth, boolean showSelectedView) {
		this.dropDownChoicer = choicer;
		getStyleClass().add("drop-down-choicer-view");
		setPrefWidth(prefWidth);
		getChildren().add(createMainSelectionContainer(showSelectedView));
		submitButton.textProperty().bind(new TranslatableStringBinding("ok"));
		cancelButton.textProperty().bind(new TranslatableStringBinding("cancel"));
		// As the default button, submit is triggered by Enter in the popup's scene.
		submitButton.setDefaultButton(true);
		submitButton.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent e) {
				fireSubmit();
			}
		});
		cancelButton.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent e) {
				fireCancel();
			}
		});
		// The footer spaces the buttons 10 px apart, with 10 px padding above and below and 15 px
		// at the sides.
		HBox footer = new HBox(10, submitButton, cancelButton);
		footer.setAlignment(Pos.CENTER_RIGHT);
		footer.setPadding(new Insets(10, 15, 10, 15));
		footer.getStyleClass().add("footer-actions");
		getChildren().add(footer);
	}

	protected abstract Parent createMainSelectionContainer(boolean showSelectedView);

	protected void onSelected(Node node) {
	}

	public DropDownChoicer getDropDownChoicer() {
		return dropDownChoicer;
	}

	public void setDropDownChoicer(DropDownChoicer dropDownChoicer) {
		this.dropDownChoicer = dropDownChoicer;
	}

	public Button getSubmitButton() {
		return submitButton;
	}

	/**
	 * The popup is closed before the event fires, so submit handlers run with the popup already
	 * hidden.
	 */
	public void fireSubmit() {
		closePopup();
		fireEvent(new Event(SUBMIT_EVENT));
	}

	public void fireCancel() {
		closePopup();
		fireEvent(new Event(CANCEL_EVENT));
	}

	/**
	 * With no choicer set, nothing is closed, but fireSubmit and fireCancel still fire their
	 * events.
	 */
	private void closePopup() {
		if (dropDownChoicer != null) {
			dropDownChoicer.closePopup();
		}
	}
}
