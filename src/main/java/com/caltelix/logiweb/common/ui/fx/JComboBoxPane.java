package com.caltelix.logiweb.common.ui.fx;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.SceneBuilder;
import javafx.scene.control.Button;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.MultipleSelectionModel;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.util.Callback;

import com.caltelix.logiweb.common.ui.TrivialTraversalKeyEventHandler;

/**
 * Swing panel hosting a single-choice drop-down: a DropDownChoicer whose popup is a list of the items. The
 * text of an item comes from the text callback (default: toString) and is shown for the selected item.
 */
public class JComboBoxPane<T> extends AbstractJFXPanel {
	private static final long serialVersionUID = 1L;
	private static final String[] STYLES = { "com/caltelix/logiweb/common/ui/fx/style/text-field.css",
			"com/caltelix/logiweb/common/ui/fx/style/drop-down-choicer.css", "com/caltelix/logiweb/common/ui/fx/style/button.css",
			"com/caltelix/logiweb/common/ui/fx/style/scroll-bar.css" };
	private final Callback<T, StringProperty> textFactory;
	private final Callback<T, StringProperty> listTextFactory;
	private final ListView<T> listView = new ListView<T>();
	private final DropDownChoicer dropDownChoicer = new DropDownChoicer();
	private final HBox root = new HBox();
	private EventHandler<? super ActionEvent> eventHandler;
	private volatile Dimension sceneSize;

	public JComboBoxPane() {
		this(new ArrayList<T>());
	}

	public JComboBoxPane(List<T> items) {
		this(items, null);
	}

	public JComboBoxPane(List<T> items, Callback<T, StringProperty> textFactory) {
		this(items, textFactory, textFactory);
	}

	/**
	 * @param listTextFactory the text of an item in the popup list
	 */
	public JComboBoxPane(List<T> items, Callback<T, StringProperty> textFactory, Callback<T, StringProperty> listTextFactory) {
		super();
		Callback<T, StringProperty> toStringFactory = new Callback<T, StringProperty>() {
			public StringProperty call(T item) {
				return new SimpleStringProperty(item != null ? item.toString() : "");
			}
		};
		this.textFactory = textFactory != null ? textFactory : toStringFactory;
		this.listTextFactory = listTextFactory != null ? listTextFactory : toStringFactory;
		setLayout(new BorderLayout());
		setOpaque(false);
		listView.setItems(FXCollections.observableArrayList(items));
		listView.setPrefHeight(150);
		listView.setCellFactory(new Callback<ListView<T>, ListCell<T>>() {
			public ListCell<T> call(ListView<T> list) {
				return new ListCell<T>() {
					@Override
					protected void updateItem(T item, boolean empty) {
						super.updateItem(item, empty);
						textProperty().unbind();
						if (empty) {
							setText(null);
						} else {
							StringProperty text = JComboBoxPane.this.listTextFactory.call(item);
							textProperty().bind(text != null ? text : new SimpleStringProperty(""));
						}
					}
				};
			}
		});
		listView.getSelectionModel().selectedItemProperty().addListener((o, oldValue, newValue) -> {
			doRebindTextProperty();
			dropDownChoicer.closePopup();
			if (eventHandler != null) {
				eventHandler.handle(new ActionEvent(this, null));
			}
		});
		dropDownChoicer.setCloseOnSelection(true);
		dropDownChoicer.setDropDownChoicerView(listView);
		dropDownChoicer.addEventFilter(javafx.scene.input.KeyEvent.KEY_PRESSED, new TrivialTraversalKeyEventHandler(this));
		root.getChildren().add(dropDownChoicer);
		// the drop-down fills the width the panel is given, so no bare background shows beside it
		HBox.setHgrow(dropDownChoicer, Priority.ALWAYS);
		HBox.setHgrow(dropDownChoicer.textField, Priority.ALWAYS);
		doConfigure();
	}

	private StringProperty textOf(T item) {
		StringProperty text = textFactory.call(item);
		return text != null ? text : new SimpleStringProperty("");
	}

	/**
	 * Builds the scene (again) around the drop-down; with items, they replace the current ones.
	 */
	public void doCreateScene(final List<T> items) {
		if (items != null) {
			doSetItems(items, false);
		}
		doConfigure();
	}

	/** Waits for the scene and measures it, so that a caller sizing the pane right away gets its height. */
	public void doConfigure() {
		new FXRunnable(getClass(), true) {
			@Override
			public void doRun() {
				if (root.getScene() != null) {
					root.getScene().setRoot(new HBox());
				}
				Scene scene = SceneBuilder.create().fill(null).stylesheets(STYLES).root(root).build();
				setScene(scene);
				init(root);
				root.applyCss();
				sceneSize = new Dimension((int) Math.ceil(root.prefWidth(-1)), (int) Math.ceil(root.prefHeight(-1)));
			}
		};
	}

	/** JavaFX hands the scene's size to Swing later; until then the size measured when the scene was built. */
	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		Dimension measured = sceneSize;
		return !isPreferredSizeSet() && size.height <= 0 && measured != null ? new Dimension(measured) : size;
	}

	public void doSetItems(List<T> items, boolean selectFirst) {
		onFx(() -> {
			listView.getItems().setAll(items);
			if (selectFirst && !items.isEmpty()) {
				listView.getSelectionModel().selectFirst();
			}
			doRebindTextProperty();
		});
	}

	/** Item and text changes edit the live scene: they run on the JavaFX thread, the caller waiting. */
	private void onFx(final Runnable change) {
		new FXRunnable(getClass(), true) {
			@Override
			public void doRun() {
				change.run();
			}
		};
	}

	/**
	 * Shows the text of the selected item again, e.g. after a language change.
	 */
	public void doRebindTextProperty() {
		onFx(() -> {
			T selected = listView.getSelectionModel().getSelectedItem();
			dropDownChoicer.textProperty().unbind();
			if (selected != null) {
				dropDownChoicer.textProperty().bind(textOf(selected));
			} else {
				dropDownChoicer.textProperty().set("");
			}
			listView.refresh();
		});
	}

	/**
	 * Adds buttons beside the drop-down that select the previous and next item.
	 */
	public void enableNavigator() {
		new FXRunnable(getClass()) {
			@Override
			public void doRun() {
				Button previous = new Button("<");
				Button next = new Button(">");
				previous.setOnAction(e -> listView.getSelectionModel().selectPrevious());
				next.setOnAction(e -> listView.getSelectionModel().selectNext());
				root.getChildren().addAll(previous, next);
			}
		};
	}

	public DropDownChoicer getDropDownChoicer() {
		return dropDownChoicer;
	}

	public MultipleSelectionModel<T> getSelectionModel() {
		return listView.getSelectionModel();
	}

	public ObservableList<T> getItems() {
		return listView.getItems();
	}

	public T getSelectedItem() {
		return listView.getSelectionModel().getSelectedItem();
	}

	public void setSelectedItem(T item) {
		onFx(() -> listView.getSelectionModel().select(item));
	}

	public void setSelectedIndex(int index) {
		onFx(() -> listView.getSelectionModel().select(index));
	}

	public void addItem(T item) {
		onFx(() -> listView.getItems().add(item));
	}

	public void addItem(int index, T item) {
		onFx(() -> listView.getItems().add(index, item));
	}

	public void addItems(Collection<? extends T> items) {
		onFx(() -> listView.getItems().addAll(items));
	}

	@SafeVarargs
	public final void addItems(T... items) {
		onFx(() -> listView.getItems().addAll(items));
	}

	public void removeItem(T item) {
		onFx(() -> listView.getItems().remove(item));
	}

	public void removeAllItems() {
		onFx(() -> listView.getItems().clear());
	}

	public void setPrefPopupWidth(double width) {
		onFx(() -> listView.setPrefWidth(width));
	}

	public void setEventHandler(EventHandler<? super ActionEvent> eventHandler) {
		this.eventHandler = eventHandler;
	}

	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		new FXRunnable(getClass()) {
			@Override
			public void doRun() {
				dropDownChoicer.doEnable(enabled);
			}
		};
	}
}
