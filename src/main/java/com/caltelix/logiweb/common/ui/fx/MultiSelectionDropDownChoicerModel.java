/*
 * Keeps groups of check boxes in a drop-down popup in step with writable lists supplied by the
 * caller, plus an optional "all" box tied to a boolean value. initialize builds the view, the
 * "all" box and the boxes of each group, then resetSelection copies the bound values into the
 * boxes and the choicer's text. Ticks go back out through write on the submit event, or on every
 * change when the model is immediate. The cancel event reads the bound values back, and the
 * updating flag mutes both listeners while the model sets boxes itself.
 */
package com.caltelix.logiweb.common.ui.fx;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.beans.value.WritableValue;
import javafx.collections.FXCollections;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.util.Callback;

import com.zenriro.common.util.Translator;

/**
 * A drop-down choicer with groups of check boxes. Each group is loaded by its callback and written to its
 * bound list; an optional "all" check box is written to the select-all property. The choices go to the bound
 * values on submit, or at once when the model is immediate; cancel and resetSelection read them back.
 */
public class MultiSelectionDropDownChoicerModel<T> implements DropDownChoicerModel<List<T>, MultiSelectionDropDownChoicerView> {
	private final String contextKey;
	private final boolean showSelectedView;
	private final boolean immediate;
	private DropDownChoicer dropDownChoicer;
	private MultiSelectionDropDownChoicerView view;
	private final List<Group<?>> groups = new ArrayList<Group<?>>();
	private WritableValue<Boolean> selectAllProperty;
	private String allKey;
	/**
	 * Null unless setSelectAllProperty came before initialize; every use checks for null, and
	 * selectAllProperty is then set as well.
	 */
	private MultiSelectionDropDownChoicerItem<String> allItem;
	/** follows the "all" check box as the user sets it */
	private final BooleanProperty selectedAll = new SimpleBooleanProperty(false);
	private Callback<List<Object>, String> toString;
	/**
	 * True while the model ticks boxes itself; both listeners return at once then, so resetting
	 * neither writes nor unticks the "all" box.
	 */
	private boolean updating;

	/**
	 * Holds one bound list with its loader, and the boxes the view created for it in the last
	 * build.
	 */
	private class Group<P> {
		final WritableValue<List<P>> selection;
		final Callback<MultiSelectionDropDownChoicerModel<T>, List<P>> loader;
		final String titleKey;
		final Callback<P, String> itemToString;
		final boolean selectOnAll;
		final List<MultiSelectionDropDownChoicerItem<P>> items = new ArrayList<MultiSelectionDropDownChoicerItem<P>>();

		Group(WritableValue<List<P>> selection, Callback<MultiSelectionDropDownChoicerModel<T>, List<P>> loader, String titleKey,
				Callback<P, String> itemToString, boolean selectOnAll) {
			this.selection = selection;
			this.loader = loader;
			this.titleKey = titleKey;
			this.itemToString = itemToString;
			this.selectOnAll = selectOnAll;
		}

		void build() {
			items.clear();
			// The loader gets this model, and a null result gives an empty group.
			List<P> loaded = loader.call(MultiSelectionDropDownChoicerModel.this);
			view.createChoicerItemView(FXCollections.observableArrayList(loaded != null ? loaded : new ArrayList<P>()),
					new Callback<MultiSelectionDropDownChoicerView, MultiSelectionDropDownChoicerItem<P>>() {
						public MultiSelectionDropDownChoicerItem<P> call(MultiSelectionDropDownChoicerView v) {
							MultiSelectionDropDownChoicerItem<P> item = new MultiSelectionDropDownChoicerItem<P>(itemToString);
							item.getSelectedProperty().addListener(itemListener);
							// Boxes are tracked as the view asks for them, so checked, read and
							// checkAll see only the boxes of the latest build.
							items.add(item);
							return item;
						}
					}, titleKey);
		}

		List<P> checked() {
			List<P> result = new ArrayList<P>();
			for (MultiSelectionDropDownChoicerItem<P> item : items) {
				if (item.getSelectedProperty().get()) {
					result.add(item.getItem());
				}
			}
			return result;
		}

		void read() {
			List<P> selected = selection.getValue();
			for (MultiSelectionDropDownChoicerItem<P> item : items) {
				// Ticks a box when the bound list contains an equal item; a null list unticks
				// every box.
				item.getSelectedProperty().set(selected != null && selected.contains(item.getItem()));
			}
		}

		void write() {
			selection.setValue(checked());
		}

		void checkAll() {
			for (MultiSelectionDropDownChoicerItem<P> item : items) {
				item.getSelectedProperty().set(true);
			}
		}
	}

	/**
	 * Unticking any item also unticks "all". For example, with all ticked and one box then
	 * cleared, the "all" box and selectedAll both turn false, and an immediate model writes once.
	 */
	private final ChangeListener<Boolean> itemListener = new ChangeListener<Boolean>() {
		public void changed(ObservableValue<? extends Boolean> o, Boolean oldValue, Boolean newValue) {
			if (updating) {
				return;
			}
			if (!newValue && allItem != null) {
				// Muted so that the "all" listener does not write a second time; this listener
				// sets selectedAll and writes itself.
				updating = true;
				allItem.getSelectedProperty().set(false);
				updating = false;
				selectedAll.set(false);
			}
			if (immediate) {
				write();
			}
		}
	};

	public MultiSelectionDropDownChoicerModel(String contextKey) {
		this(contextKey, true, false);
	}

	public MultiSelectionDropDownChoicerModel(String contextKey, boolean showSelectedView, boolean immediate) {
		this.contextKey = contextKey;
		this.showSelectedView = showSelectedView;
		this.immediate = immediate;
	}

	public void setAllKey(String allKey) {
		this.allKey = allKey;
	}

	public void setSelectAllProperty(WritableValue<Boolean> selectAllProperty) {
		this.selectAllProperty = selectAllProperty;
		// Fills in a key only when none is set, so setAllKey works before or after this call.
		if (allKey == null) {
			allKey = "all";
		}
	}

	public BooleanProperty getSelectedAllProperty() {
		return selectedAll;
	}

	public <P> void addCheckBoxItems(WritableValue<List<P>> selection, Callback<MultiSelectionDropDownChoicerModel<T>, List<P>> loader,
			String titleKey, Callback<P, String> itemToString, boolean selectOnAll) {
		Group<P> group = new Group<P>(selection, loader, titleKey, itemToString, selectOnAll);
		groups.add(group);
		// When added after initialize, the group is built at once and every box is read again from
		// its bound value.
		if (view != null) {
			group.build();
			resetSelection();
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public <O> void setDropDownChoicerToString(Callback<O, String> toString) {
		// The callback is later given the ticked items of all groups as one list, so O must be
		// that list type; the cast does not check this.
		this.toString = (Callback<List<Object>, String>) (Callback<?, String>) toString;
	}

	@Override
	public void setDropDownChoicer(DropDownChoicer choicer) {
		this.dropDownChoicer = choicer;
		if (view != null) {
			view.setDropDownChoicer(choicer);
		}
	}

	@Override
	public DropDownChoicer getDropDownChoicer() {
		return dropDownChoicer;
	}

	@Override
	public MultiSelectionDropDownChoicerView getDropDownChoicerView() {
		return view;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<T> getSelection() {
		// Only the first group counts, and the unchecked cast requires that group's item type to
		// be T.
		return groups.isEmpty() ? new ArrayList<T>() : (List<T>) groups.get(0).checked();
	}

	@Override
	public void initialize() {
		// The view gets the choicer known now; a later setDropDownChoicer passes a new one on to
		// it.
		view = new MultiSelectionDropDownChoicerView(contextKey, dropDownChoicer, showSelectedView);
		view.addEventHandler(BaseDropDownChoicerView.SUBMIT_EVENT, new EventHandler<Event>() {
			public void handle(Event event) {
				write();
			}
		});
		view.addEventHandler(BaseDropDownChoicerView.CANCEL_EVENT, new EventHandler<Event>() {
			public void handle(Event event) {
				resetSelection();
			}
		});
		if (selectAllProperty != null) {
			final MultiSelectionDropDownChoicerItem<String> all = new MultiSelectionDropDownChoicerItem<String>(new Callback<String, String>() {
				public String call(String key) {
					return Translator.get(key);
				}
			});
			all.getSelectedProperty().addListener(new ChangeListener<Boolean>() {
				public void changed(ObservableValue<? extends Boolean> o, Boolean oldValue, Boolean newValue) {
					if (updating) {
						return;
					}
					// Ticking "all" ticks the groups marked selectOnAll; unticking it leaves every
					// group box as it was.
					if (newValue) {
						// Muted so that, in an immediate model, each box ticked here does not
						// write on its own.
						updating = true;
						for (Group<?> group : groups) {
							if (group.selectOnAll) {
								group.checkAll();
							}
						}
						updating = false;
					}
					// after the items are ticked: a listener may submit at once
					selectedAll.set(newValue);
					if (immediate) {
						write();
					}
				}
			});
			allItem = all;
			view.createAlltemView(allKey, new Callback<MultiSelectionDropDownChoicerView, MultiSelectionDropDownChoicerItem<String>>() {
				public MultiSelectionDropDownChoicerItem<String> call(MultiSelectionDropDownChoicerView v) {
					return all;
				}
			}, MultiSelectionDropDownChoicerView.Position.DEFAULT);
		}
		for (Group<?> group : groups) {
			group.build();
		}
		if (dropDownChoicer != null) {
			dropDownChoicer.setDropDownChoicerView(view);
		}
		// Runs after the groups are built, since read only reaches boxes that already exist.
		resetSelection();
	}

	@Override
	public void refresh() {
		if (view == null) {
			return;
		}
		// Reloads every group; ticks not yet written are lost, because the boxes are read from the
		// bound values again.
		view.clear();
		for (Group<?> group : groups) {
			group.build();
		}
		resetSelection();
	}

	/**
	 * Reads the bound values into the check boxes and the choicer's text.
	 */
	public void resetSelection() {
		if (view == null) {
			return;
		}
		updating = true;
		for (Group<?> group : groups) {
			group.read();
		}
		if (allItem != null) {
			// A null select-all value counts as false.
			allItem.getSelectedProperty().set(Boolean.TRUE.equals(selectAllProperty.getValue()));
		}
		updating = false;
		updateText();
	}

	private void write() {
		for (Group<?> group : groups) {
			group.write();
		}
		if (selectAllProperty != null) {
			selectAllProperty.setValue(allItem != null && allItem.getSelectedProperty().get());
		}
		updateText();
	}

	private void updateText() {
		if (dropDownChoicer == null) {
			return;
		}
		String text;
		// With "all" ticked, the text is only the translated key, whatever else is ticked.
		if (allItem != null && allItem.getSelectedProperty().get()) {
			text = Translator.get(allKey);
		} else {
			List<Object> selected = new ArrayList<Object>();
			for (Group<?> group : groups) {
				selected.addAll(group.checked());
			}
			if (toString != null) {
				text = toString.call(selected);
			} else {
				StringBuilder sb = new StringBuilder();
				for (Object o : selected) {
					// For example, A and B ticked in one group and C in another give "A, B, C".
					sb.append(sb.length() > 0 ? ", " : "").append(o);
				}
				text = sb.toString();
			}
		}
		// A bound text cannot be set, so a caller's binding takes precedence.
		if (!dropDownChoicer.textProperty().isBound()) {
			dropDownChoicer.textProperty().set(text);
		}
	}

	public void destroy() {
		if (view != null) {
			view.clear();
		}
		groups.clear();
		allItem = null;
	}
}
