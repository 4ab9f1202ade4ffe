/*
 * Builds the scrollable body of a drop-down choicer in which items are grouped into vertical
 * views, with an optional view of the current selection on top. The body is a scroll pane holding
 * mainView, which stacks allView above mainSelectionContainer. Group views go into
 * mainSelectionContainer, and the selected view is its first child when shown. One counter
 * listener is attached to every group view's children and to the selected view, so
 * choicerItemCounter tracks how many rows exist and drives the pane's preferred height. Rows come
 * from caller-supplied factories, and itemToChoicerView maps selected values to their rows so
 * clearSelection can reset them.
 */
package com.caltelix.logiweb.common.ui.fx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javafx.beans.Observable;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.DoubleBinding;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ScrollPaneBuilder;
import javafx.scene.layout.VBox;
import javafx.scene.layout.VBoxBuilder;
import javafx.util.Callback;

@SuppressWarnings("all")
public class MultiSelectionDropDownChoicerView extends BaseDropDownChoicerView {

    /**
     * Upper bound, in pixels, for the scroll pane's height and for the row-based height computed
     * in createMainSelectionContainer.
     */
    private static final int MAX_HEIGHT = 400;

    /**
     * Height used when the counter shows at most one row.
     */
    private static final int MIN_HEIGHT = 50;

    private static final String SELECTED_VIEW_CLASS = "selected-view";

    private static final String CHOICER_ITEMS_SCROLL_PANE_CLASS = "choicer-items-scrollPane";

    private VBox mainView;

    private VBox allView;

    private VBox mainSelectionContainer;

    /**
     * Created only when showSelectedView is true, so every use checks it for null.
     */
    private MultiSelectionDropDownChoicerItemView<?> selectedView;

    /**
     * Maps each value passed to addToSelectedView to its row, matched by equals and hashCode;
     * ConcurrentHashMap rejects null keys, so a null value makes put throw NullPointerException.
     */
    private final Map<Object, MultiSelectionDropDownChoicerItem<?>> itemToChoicerView 
        = new ConcurrentHashMap<Object, MultiSelectionDropDownChoicerItem<?>>();

    /**
     * Running count of children in the views the listener watches; it is null until
     * createMainSelectionContainer runs.
     */
    private IntegerProperty choicerItemCounter;

    private ChoicerItemCounterListener choicerItemCounterListener;

    private final String selectedTitleKey;

    /**
     * Where createChoicerItemView places a new single-item view inside mainSelectionContainer.
     */
    enum Position {
        TOP, BOTTOM, DEFAULT
    }

    /**
     * Keeps choicerItemCounter in step with every children list it is registered on.
     */
    private final class ChoicerItemCounterListener implements ListChangeListener {

        @Override
        public void onChanged(Change change) {
            // A change can hold several sub-changes, and each is walked. A replacement reports
            // both sizes, so removing 2 and adding 3 raises the count by 1; a permutation reports
            // neither and leaves it unchanged.
            while (change.next()) {
                if (change.getRemovedSize() > 0) {
                    choicerItemCounter.set(choicerItemCounter.get() - change.getRemovedSize());
                }
                if (change.getAddedSize() > 0) {
                    choicerItemCounter.set(choicerItemCounter.get() + change.getAddedSize());
                }
            }
        }
    }

    public MultiSelectionDropDownChoicerView() {
        this(null);
    }

    public MultiSelectionDropDownChoicerView(final String contextKey) {
        this(contextKey, null, true);
    }

    public MultiSelectionDropDownChoicerView(final String contextKey, DropDownChoicer choicer, boolean showSelectedView) {
        super(choicer, 300D, showSelectedView);
        // The context is appended to the key, so contextKey "Orders" yields "selectedOrders", and
        // null gives plain "selected".
        selectedTitleKey = contextKey != null ? "selected" + contextKey : "selected";
        // selectedView is non-null here only if createMainSelectionContainer ran during super(...)
        // with showSelectedView true; the field has no initializer that would reset it afterwards.
        if (selectedView != null) {
            selectedView.createViewTitle(new TranslatableStringProperty(selectedTitleKey));
        }
    }

    @Override
    protected Parent createMainSelectionContainer(boolean showSelectedView) {
        final ScrollPane mainSelectionContainerScrollPane = 
            ScrollPaneBuilder.create()
                .fitToHeight(true)
                .fitToWidth(true)
                .maxHeight(MAX_HEIGHT)
                .minHeight(MIN_HEIGHT)
                .minWidth(300)
                .prefHeight(300)
                .styleClass(CHOICER_ITEMS_SCROLL_PANE_CLASS)
                .build();

        // The counter must exist before the binding below binds to it and before any view
        // registers the listener.
        choicerItemCounter = new SimpleIntegerProperty(0);
        mainSelectionContainerScrollPane.prefHeightProperty().bind(new DoubleBinding() {
            {
                bind(choicerItemCounter);
            }

            @Override
            protected double computeValue() {
                // Worked example: 5 rows give elt 4 and h 88, which is below 400, so the height is
                // 127. 1 row gives 0 and falls back to 50. 20 rows give 418, which is capped at
                // 400.
                final int elt = choicerItemCounter.get() - 1;
                // 22 per item row, plus 39 for the top offset
                double h = elt * 22;
                h = h <= 0D ? MIN_HEIGHT : (h < MAX_HEIGHT ? h + 39D : MAX_HEIGHT);
                return h;
            }
        });

        // The binding is bidirectional, so the pane's preferred width and this view's stay equal
        // whichever side is set.
        mainSelectionContainerScrollPane.prefWidthProperty().bindBidirectional(prefWidthProperty());

        mainView = VBoxBuilder.create().build();

        allView = VBoxBuilder.create().build();
        mainView.getChildren().add(allView);

        mainSelectionContainer = VBoxBuilder.create().build();
        mainView.getChildren().add(mainSelectionContainer);

        mainSelectionContainerScrollPane.setContent(mainView);

        // Created before the selected view below and before any group view, since both register
        // it.
        choicerItemCounterListener = new ChoicerItemCounterListener();

        if (showSelectedView) {
            selectedView = new MultiSelectionDropDownChoicerItemView<Object>();
            // The selected view is shown only while it holds more than one child.
            selectedView.visibleProperty().bind(new BooleanBinding() {
    
                {
                    bind(selectedView.getChildrenUnmodifiable());
                }

                @Override
                protected boolean computeValue() {
                    return selectedView.getChildrenUnmodifiable().size() > 1;
                }
            });
    
            // Registered on the selected view too, so selected rows count toward the height.
            selectedView.getChildren().addListener(choicerItemCounterListener);
            selectedView.getStyleClass().add(SELECTED_VIEW_CLASS);
            mainSelectionContainer.getChildren().add(selectedView);
        }

        return mainSelectionContainerScrollPane;
    }

    protected void onSelected(Node node) {
        // nothing to do
    }

    /**
     * Adds an untitled group bound to items; the three-argument overload does the work.
     */
    public <P> void createChoicerItemView(final ObservableList<P> items, final Callback<MultiSelectionDropDownChoicerView, MultiSelectionDropDownChoicerItem<P>> choicerItemFactory) {
        createChoicerItemView(items, choicerItemFactory, (String) null);
    }

    public void clear() {
        // Removing through the iterator keeps the loop valid while the children list shrinks.
        // Removing each group's items first lets the counter listener subtract them. A group's
        // title was added before the listener, so it is removed after the listener is.
        for (final Iterator<Node> iterator = mainSelectionContainer.getChildren().iterator(); iterator.hasNext();) {
            final Node node = iterator.next();
            // The selected view lives in the same container but is kept; its rows are handled
            // below.
            if (node instanceof MultiSelectionDropDownChoicerItemView && node != selectedView) {
                final MultiSelectionDropDownChoicerItemView<?> view = (MultiSelectionDropDownChoicerItemView<?>) node;
                view.getChildren().removeIf(child -> child instanceof MultiSelectionDropDownChoicerItem);
                view.getChildren().removeListener(choicerItemCounterListener);
                view.getChildren().clear();
                iterator.remove();
            }
        }

        // Selected rows are destroyed and removed one by one, and the listener on selectedView
        // subtracts each. itemToChoicerView is left as is, so a later clearSelection still reaches
        // these rows.
        if (selectedView != null) {
            for (final Iterator<Node> iterator = selectedView.getChildren().iterator(); iterator.hasNext();) {
                final Node node = iterator.next();
                if (node instanceof MultiSelectionDropDownChoicerItem) {
                    final MultiSelectionDropDownChoicerItem<?> item = (MultiSelectionDropDownChoicerItem<?>) node;
                    item.destroy();
                    iterator.remove();
                }
            }
        }
    }

    public <P> void createChoicerItemView(final ObservableList<P> items, final Callback<MultiSelectionDropDownChoicerView, MultiSelectionDropDownChoicerItem<P>> choicerItemFactory, String groupTitle) {

        // The group view already carries the counter listener, so the rows created next are
        // counted.
        final MultiSelectionDropDownChoicerItemView<P> view = createChoicerView(groupTitle);

        for (final P item : items) {
            createChoicerItem(item, choicerItemFactory, view);
        }
        // Any change to items rebuilds the whole group from the list's current contents rather
        // than applying only the delta.
        items.addListener(new ListChangeListener<P>() {

            @Override
            public void onChanged(javafx.collections.ListChangeListener.Change<? extends P> change) {
                if (!view.getChildren().isEmpty()) {
                    // This clears the whole selection, not only this group's, before the group's
                    // rows are replaced.
                    clearSelection();
                    // Rows are collected first and removed in one call, because removing them
                    // inside the for-each over the children would break the iteration.
                    final List<Node> toRemove = new ArrayList<Node>();
                    for (final Node node : view.getChildren()) {
                        if (node instanceof MultiSelectionDropDownChoicerItem) {
                            final MultiSelectionDropDownChoicerItem<?> item = (MultiSelectionDropDownChoicerItem<?>) node;
                            item.destroy();
                            toRemove.add(node);
                        }
                    }
                    view.getChildren().removeAll(toRemove);

                    // change.getList() is the full list after the change, so every current element
                    // gets a fresh row.
                    for (final P item : change.getList()) {
                            createChoicerItem(item, choicerItemFactory, view);
                    }
                }
            }
        });
        // The group is added after its rows, at the end of the container.
        mainSelectionContainer.getChildren().add(view);

    }

    public <P> MultiSelectionDropDownChoicerItemView<P> createChoicerItemView(final P item, final Callback<MultiSelectionDropDownChoicerView, MultiSelectionDropDownChoicerItem<P>> choicerItemFactory) {

        return createChoicerItemView(item, choicerItemFactory, Position.DEFAULT);
    }

    public <P> MultiSelectionDropDownChoicerItemView<P> createChoicerItemView(final P item, final Callback<MultiSelectionDropDownChoicerView, MultiSelectionDropDownChoicerItem<P>> choicerItemFactory,
            final Position position) {

        // Wraps one item in its own untitled view and places it according to position.
        final MultiSelectionDropDownChoicerItemView<P> view = createChoicerView(null);

        createChoicerItemView(item, choicerItemFactory, view, position);

        return view;
    }

    public <P> MultiSelectionDropDownChoicerItemView<P> createAlltemView(final P item, final Callback<MultiSelectionDropDownChoicerView, MultiSelectionDropDownChoicerItem<P>> choicerItemFactory,
            final Position position) {

        // Like the single-item overload above, but the view goes into allView.
        final MultiSelectionDropDownChoicerItemView<P> view = createChoicerView(null);

        createAllItemView(item, choicerItemFactory, view, position);

        return view;
    }

    public <P> void createChoicerItemView(final P item, final Callback<MultiSelectionDropDownChoicerView, MultiSelectionDropDownChoicerItem<P>> choicerItemFactory,
            final MultiSelectionDropDownChoicerItemView<P> view, final Position position) {
        // The row is created before the view is placed, so the counter already includes it.
        createChoicerItem(item, choicerItemFactory, view);

        // TOP inserts first, after the selected view when shown. BOTTOM inserts before the last
        // child, or first into an empty container.
        switch (position) {
            case BOTTOM:
                // Example: with the selected view and two groups (size 3), BOTTOM inserts at index
                // 2, before the last group.
                mainSelectionContainer.getChildren().add(Math.max(0, mainSelectionContainer.getChildren().size() - 1), view);
                break;
            case TOP:
                mainSelectionContainer.getChildren().add(selectedView != null ? 1 : 0, view);
                break;
            default:
                // DEFAULT appends after all existing groups.
                mainSelectionContainer.getChildren().add(view);
                break;
        }
    }

    public <P> void createAllItemView(final P item, final Callback<MultiSelectionDropDownChoicerView, MultiSelectionDropDownChoicerItem<P>> choicerItemFactory,
            final MultiSelectionDropDownChoicerItemView<P> view, final Position position) {
        createChoicerItem(item, choicerItemFactory, view);
        // allView precedes mainSelectionContainer in mainView, so these views show above the
        // selected view and all groups.
        allView.getChildren().add(view);
    }

    private <P> MultiSelectionDropDownChoicerItemView<P> createChoicerView(final String groupTitle) {
        final MultiSelectionDropDownChoicerItemView<P> view = new MultiSelectionDropDownChoicerItemView<P>(groupTitle);
        view.getChildren().addListener(choicerItemCounterListener);
        return view;
    }

    private <P> MultiSelectionDropDownChoicerItem<P> createChoicerItem(final P item, final Callback<MultiSelectionDropDownChoicerView, MultiSelectionDropDownChoicerItem<P>> choicerItemFactory,
            final MultiSelectionDropDownChoicerItemView<P> view) {

        final MultiSelectionDropDownChoicerItem<P> choicerItem = choicerItemFactory.call(this);
        // The row is added to the view before updateItem, so the counter listener fires first and
        // updateItem runs on a row that is already attached.
        view.getChildren().add(choicerItem);
        choicerItem.updateItem(item);
        return choicerItem;
    }

    protected MultiSelectionDropDownChoicerItemView<?> getSelectedView() {
        return selectedView;
    }

    public <P> void addToSelectedView(final P item, final Callback<MultiSelectionDropDownChoicerView, MultiSelectionDropDownChoicerItem<P>> choicerItemFactory) {
        final MultiSelectionDropDownChoicerItem<P> choicerItem = choicerItemFactory.call(this);

        // The row is recorded in itemToChoicerView even without a selected view, so clearSelection
        // still resets it.
        if (selectedView != null) {
            selectedView.getChildren().add(choicerItem);
        }

        choicerItem.updateItem(item);
        // A second call with an equal value replaces the mapping, while the earlier row stays in
        // selectedView.
        itemToChoicerView.put(item, choicerItem);
    }

    public <P> void removeFromSelectedView(final P item) {
        // Looks the row up by equals; values that were never added are ignored.
        final MultiSelectionDropDownChoicerItem<?> choicerItem = itemToChoicerView.get(item);

        if (choicerItem != null) {
            if (selectedView != null) {
                // Only the row leaves selectedView; its map entry stays, so clearSelection still
                // sets it unselected.
                selectedView.getChildren().remove(choicerItem);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void clearSelection() {
        // Each mapped row's selected property is set to false. Rows stay where they are, and only
        // the map is emptied.
        for (final MultiSelectionDropDownChoicerItem<?> item : itemToChoicerView.values()) {
            item.getSelectedProperty().set(false);
        }
        itemToChoicerView.clear();
    }
}
