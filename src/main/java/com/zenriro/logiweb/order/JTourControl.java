/*
 * Shows a filterable, paged tour list above the order list of the chosen tour, inside a split pane
 * that is built lazily. Tree selections, the tour state chooser and the search box each set one
 * part of the tour filter, and each change resets the tour list's paging. getCombinedFilter ANDs
 * those parts in a fixed order. The first "refreshAction" on this pane goes to the assignment tree
 * and later ones go to the tour list. The panes are created in lazyInitialize, so the tour-list
 * and paging calls need it to have run first.
 */
package com.zenriro.logiweb.order;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swingx.SwingxUtilities;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.order.MiniTourFilter;
import com.zenriro.logiweb.api.order.MiniTourFilterAND;
import com.zenriro.logiweb.api.order.MiniTourFilterByMiniTourId;
import com.zenriro.logiweb.api.order.MiniTourOut;
import com.zenriro.logiweb.api.order.OrderFilter;
import com.zenriro.logiweb.api.order.OrderFilterAND;
import com.zenriro.logiweb.api.order.OrderFilterBySearch;
import com.zenriro.logiweb.api.order.OrderFilterByVehicleId;
import com.zenriro.logiweb.api.order.OrderOut;
import com.zenriro.logiweb.fleet.IVehicleGroupTreeListener;
import com.zenriro.logiweb.fleet.JRefresherPanel;
import com.zenriro.logiweb.order.tree.AssignmentTreeLevel;
import com.zenriro.logiweb.order.tree.JAssignmentTreeControl;
import com.zenriro.logiweb.order.tree.TourTreeNode;
import com.caltelix.common.styled.ButtonsFilterContainer;
import com.caltelix.common.styled.ContentPane;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledPanelBorder;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.common.styled.toolbar.StyledToolBar;
import com.caltelix.common.styled.toolbar.StyledToolBarBorder;
import com.caltelix.logiweb.common.ui.TablePanel;
import com.caltelix.logiweb.common.ui.fx.JSearchTextBox;
import com.caltelix.logiweb.common.ui.fx.SearchTextFieldEvent;
import com.caltelix.logiweb.common.ui.fx.SearchTextFieldEventListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.GroupLayout.ParallelGroup;
import javax.swing.GroupLayout.SequentialGroup;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;
import org.jdesktop.swingx.border.DropShadowBorder;

/**
 * Content pane showing the tours and the orders of the selected tour.
 */
public class JTourControl extends ContentPane implements IVehicleGroupTreeListener {
	private static final Logger logger = Logger.getLogger(JTourControl.class);
	private static final String TOURTOOLBAR_KEY = "tour";

	// private field(s)
	private JTourListControl tourControl;

	private JTourOrderListControl orderControl;

	/**
	 * Guards lazyInitialize so the panes and listeners are built once only.
	 */
	private volatile boolean initialized = false;

	private ButtonsFilterContainer tourContainer;

	private StyledToolBar tourToolbar;

	private MiniTourOut tour = null;

	private JAssignmentTreeControl treeControl;

	private final Api api;

	/**
	 * Starts true so that the first "refreshAction" loads the tree; it is cleared on that first
	 * refresh and never set again here.
	 */
	private volatile boolean refreshTree = true;

	private final JOrderControl control;

	private final TourStateChooser stateChooser;

	private final JSearchTextBox searchTextBox;

	private MiniTourFilter stateFilter = null;

	/**
	 * Starts as an empty filter rather than null, and is reset to one whenever the search text is
	 * cleared.
	 */
	private MiniTourFilter freeTextFilter = new MiniTourFilter();

	private MiniTourFilter assignmentFilter = null;

	/**
	 * Remembered from the last tree selection so a later text search can be limited to that node's
	 * vehicles.
	 */
	private TourTreeNode selectedTreeNode = null;

	/**
	 * Creates the tour content pane for the given order control.
	 * 
	 * @param orderControl
	 *            the owning order control
	 */
	public JTourControl(final JOrderControl orderControl) {
		super(TOURTOOLBAR_KEY);

		// set param
		this.control = orderControl;

		// init
		api = (Api) CommonContext.get("API");
		stateChooser = new TourStateChooser(this);
		searchTextBox = new JSearchTextBox();
		// A search or clear event rebuilds the free-text filter, which may query the order API,
		// and then fires this pane's own refresh command.
		searchTextBox.addSearchTextFieldEventListener(new SearchTextFieldEventListener() {
			@Override
			public void handleSearchTextFieldEvent(final SearchTextFieldEvent event) {
				final Cursor cursor = getCursor();
				setCursor(StyledConstants.CURSOR_WAIT);

				// update search text box
				if (event.getEventType() == SearchTextFieldEvent.SEARCHTEXTFIELDEVENT) {
					setFreeTextFilter(event.getText());
				} else if (event.getEventType() == SearchTextFieldEvent.CLEAR_SEARCHTEXTFIELDEVENT) {
					setFreeTextFilter(null);
				} else {
					System.out.println(event);
				}

				// reset to old cursor
				setCursor(cursor);

				// Routed through this pane's listener, so the very first refresh goes to the tree
				// instead of the tour list.
				doCommand("refreshAction");
			}
		});
		doInitialize();
	}

	@Override
	public void connect(final Component ancestor) {
		super.connect(ancestor);
	}

	@Override
	public void deconnect(final Component ancestor) {
		super.deconnect(ancestor);
	}

	/**
	 * Marks the order list as changed before handing it the tour; does nothing until
	 * lazyInitialize has created the order list.
	 */
	protected void refreshOrdersForTour(final MiniTourOut miniTour) {
		if (orderControl != null) {
			orderControl.setTourChanged(true);
			orderControl.setTour(miniTour);
		}
	}

	protected void setTour(final MiniTourOut tour) {
		this.tour = tour;
	}

	public MiniTourOut getTour() {
		return tour;
	}

	/**
	 * Applies the filter of the selected tree node and refreshes the tour list
	 * when the state chooser did not trigger a refresh.
	 * 
	 * @param selectedObj
	 */
	@Override
	public void showDetail(final Object selectedObj) {
		// set the selected object
		if (!setFilterForTreeSelection(selectedObj)) {
			if (tourControl != null) {
				tourControl.doCommand("refreshAction");
			}
		}
	}

	private boolean setFilterForTreeSelection(final Object selectedObj) {
		// check the parameter
		if ((selectedObj == null) || !(selectedObj instanceof TourTreeNode)) {
			// Other selections leave every filter untouched and return false, so showDetail still
			// refreshes the tour list.
			return false;
		}

		// process the parameter
		selectedTreeNode = (TourTreeNode) selectedObj;
		// Replaces the assignment filter with the node's own filter and resets paging, which needs
		// the tour list to exist.
		setAssignmentFilter(selectedTreeNode.getFilter());

		// return the value
		if (selectedTreeNode.getLevel() == AssignmentTreeLevel.ROOT) {
			// The root node selects all tour states.
			return stateChooser.setAllStates();
		}

		if (selectedTreeNode.getLevel() == AssignmentTreeLevel.ASSIGNEMENT) {
			if (selectedTreeNode.isNotAssignedFilter()) {
				// An assignment-level node for unassigned tours selects the not-assigned states;
				// other assignment nodes fall through to the assigned states.
				return stateChooser.setNotassignedStates();
			}
			return stateChooser.setAssignedStates();
		}

		// default return
		return stateChooser.setAssignedStates();
	}

	private void setAssignmentFilter(final Object filter) {
		assignmentFilter = (MiniTourFilter) filter;
		resetPaging();
	}

	/**
	 * Returns null whenever there is no assignment filter, even if state or search filters are
	 * set. Otherwise the filters nest from the left: assignment A, state S and text T give
	 * AND(AND(A, S), T); with S null, A is kept and the result is AND(A, T).
	 */
	protected Object getCombinedFilter() {
		// initialise
		MiniTourFilter filter = null;

		// check the assignment filter
		if (assignmentFilter != null) {
			filter = addFilter(filter, assignmentFilter, false);
			filter = addFilter(filter, stateFilter, false);
			filter = addFilter(filter, freeTextFilter, true);
		}

		// return value
		return filter;
	}

	/**
	 * With no filter so far, the one to add is returned as it is. With both present, they are
	 * wrapped in a MiniTourFilterAND. With nothing to add and skipEmpty false, the existing filter
	 * is kept.
	 */
	private MiniTourFilter addFilter(final MiniTourFilter filter, final MiniTourFilter filterToAdd, final boolean skipEmpty) {
		// initialise
		MiniTourFilter combined = filter;

		// process the parameter
		if (combined == null) {
			combined = filterToAdd;
		} else if (filterToAdd != null) {
			combined = new MiniTourFilterAND(combined, filterToAdd);
		} else if (skipEmpty) {
			combined = filterToAdd;
		}

		// return the value
		return combined;
	}

	@Override
	public void showMap(final boolean refresh, final boolean optimal) {
		return;
	}

	protected JAssignmentTreeControl getTreeControl() {
		return treeControl;
	}

	protected void setTreeControl(final JAssignmentTreeControl treeControl) {
		this.treeControl = treeControl;
	}

	public JOrderControl getControl() {
		return control;
	}

	/**
	 * Sets the tour state filter and resets the paging.
	 * @param stateFilter
	 *            the state filter
	 */
	public void setStateFilter(final Object stateFilter) {
		this.stateFilter = (MiniTourFilter) stateFilter;
		resetPaging();
	}

	/**
	 * Null or empty text gives a new empty MiniTourFilter. Other text starts from null and becomes
	 * a filter by mini tour id, using the tours of the orders that match the text. It stays null
	 * if no tree node is selected, nothing matches or the API fails.
	 */
	protected void setFreeTextFilter(final String text) {
		// initialise the full filter
		MiniTourFilter filter = new MiniTourFilter();

		// process the text
		if ((text != null) && (text.length() > 0)) {
			filter = null;

			// get the tree node's branch vehicle ids
			if (selectedTreeNode != null) {
				// read order for vehicles
				boolean useVehicleIds = true;
				// At the root the order search uses the text alone; deeper nodes also restrict it
				// to the branch's vehicle ids.
				if (selectedTreeNode.getLevel() == AssignmentTreeLevel.ROOT) {
					useVehicleIds = false;
				}

				OrderFilter orderFilter = null;
				if (useVehicleIds) {
					final ArrayList<Integer> ids = selectedTreeNode.getBranchVehicleIds();
					// A non-root node with no branch vehicles builds no order filter, so no query
					// runs and the filter stays null.
					if ((ids != null) && (ids.size() > 0)) {
						Integer[] vIds = new Integer[ids.size()];
						vIds = ids.toArray(vIds);
						// create the vehicle filter
						final OrderFilter vehFilter = new OrderFilterByVehicleId(ArrayUtils.toPrimitive(vIds));
						if (vehFilter != null) {
							// combine the vehicle filter with search text filter
							orderFilter = new OrderFilterAND(new OrderFilterBySearch(text), vehFilter);
						}
					}
				} else {
					// create the search text filter
					orderFilter = new OrderFilterBySearch(text);
				}

				// check the order filter
				if (orderFilter != null) {
					try {
						// read orders
						final OrderOut[] orderOuts = api.getOrderApi().getOrder(orderFilter, new Page(0, 200), new Ordering());
						if ((orderOuts != null) && (orderOuts.length > 0)) {
							// collect the mini tour ids
							final int[] oIds = OrderUtils.getMiniTourIDs(orderOuts);
							if ((oIds != null) && (oIds.length > 0)) {
								// create the filter
								filter = new MiniTourFilterByMiniTourId(oIds);
							}
						}
					} catch (final ApiException e) {
						logger.error(e);
						// After an error the dialog is shown and the free-text filter is left
						// null.
						showErrorDialog(e.getMessage());
					}
				}
			}
		}

		// set the filter
		freeTextFilter = filter;
		resetPaging();
	}

	/**
	 * initialize the content pane in lazy mode
	 */
	@Override
	protected void lazyInitialize() {
		// return when already initialized
		if (initialized) {
			return;
		}

		// set flag
		initialized = true;

		// set main panel's layout
		setLayout(new BorderLayout());

		// create the tour list control
		tourControl = new JTourListControl();
		// Gives the tour list a link back to this pane.
		tourControl.setControl(this);

		// create the order for tour list control
		orderControl = new JTourOrderListControl();
		// The order list is linked to the tour list, not to this pane.
		orderControl.setControl(tourControl);
		orderControl.doInitialize();

		// create the container
		tourContainer = new ButtonsFilterContainer(null, null, false);
		tourContainer.setBorder(BorderFactory.createEmptyBorder());

		// build the toolbar header
		final JPanel headerPanel = new TransparentPanel();
		final GroupLayout headerPanelLayout = new GroupLayout(headerPanel);
		// Hidden header components then take no space in the layout.
		headerPanelLayout.setHonorsVisibility(true);
		headerPanel.setLayout(headerPanelLayout);
		// The horizontal group is parallel and the vertical group is sequential, so the filter
		// panel and toolbar added below share the full width and stack top to bottom at their
		// preferred heights.
		ParallelGroup hGroup = headerPanelLayout.createParallelGroup(Alignment.LEADING);
		headerPanelLayout.setHorizontalGroup(headerPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(hGroup));
		SequentialGroup vGroup = headerPanelLayout.createSequentialGroup();
		headerPanelLayout.setVerticalGroup(headerPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(vGroup));

		tourContainer.addToolbar(headerPanel);

		final OrderFilterPanel filterPanel = new OrderFilterPanel(this, stateChooser, null, searchTextBox);
		hGroup.addComponent(filterPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
		vGroup.addComponent(filterPanel,
				GroupLayout.PREFERRED_SIZE,
				GroupLayout.PREFERRED_SIZE,
				GroupLayout.PREFERRED_SIZE);

		final AbstractButton refresher = SwingBuilder.createToolBarButton("refresh", TOURTOOLBAR_KEY, Resource.get(), 1);

		final AbstractButton configButton = SwingBuilder.createToolBarButton("configColumns", TOURTOOLBAR_KEY, Resource.get(), 1);
		final JRefresherPanel refresherPanel = new JRefresherPanel(refresher) {
			@Override
			public Dimension getPreferredSize() {
				// A fixed preferred size, whatever the panel holds.
				return new Dimension(77, 31);
			}
		};
		tourToolbar = SwingBuilder.createStyledToolBar(TOURTOOLBAR_KEY, Resource.get());
		final OrderToolbarPanel toolbarPanel = new OrderToolbarPanel(tourToolbar, null, refresherPanel);
		hGroup.addComponent(toolbarPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
		vGroup.addComponent(toolbarPanel,
				GroupLayout.PREFERRED_SIZE,
				GroupLayout.PREFERRED_SIZE,
				GroupLayout.PREFERRED_SIZE);

		refresher.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, StyledConstants.MAN_DIVIDER_COLOR));
		configButton.setBorder(BorderFactory.createEmptyBorder());
		// Index 0 puts the column configuration button before the refresh button.
		refresherPanel.add(configButton, 0);
		final Border toolbarBorder = new StyledToolBarBorder();
		refresherPanel.setBorder(toolbarBorder);

		// connect to the tour list control
		tourControl.connect(tourToolbar);
		// Both buttons fire the tour list's own actions directly, bypassing this pane's
		// tree-or-list routing.
		SwingxUtilities.connect(refresher, tourControl.getAction("refreshAction"));
		SwingxUtilities.connect(configButton, tourControl.getAction("configColumnsAction"));

		// create the border
		final Border border = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 6, 6),
				BorderFactory.createCompoundBorder(new DropShadowBorder(StyledConstants.MAN_GRAY, 4, 0.15f, 10, false, false, true, true),
						new StyledPanelBorder(true, true, false, false)));

		final TransparentPanel listPanel = new TransparentPanel();
		listPanel.setBorder(border);
		listPanel.setLayout(new BorderLayout());
		listPanel.add(tourControl, "Center");

		// POPULATE container (with panels/components/buttons)
		tourContainer.addMainComponent(listPanel);

		// create the order list panel of the selected tour
		final TablePanel orderListControl = new TablePanel("tourOrder", orderControl, Resource.get());
		// The order list's actions are exposed on both toolbars of its table panel.
		orderControl.connect(orderListControl.getToolBarWest());
		orderControl.connect(orderListControl.getToolBarEast());

		// set the control
		setSplits(null, tourContainer, orderListControl, null);

		addControlListener(new ControlListener() {
			public void commandPerformed(final ControlEvent evt) {
				if (evt.getCommand().equals("refreshAction")) {
					// the first refresh goes to the tree, later ones to the tour list
					if ((treeControl != null) && refreshTree) {
						// refresh the vehicle group tree
						refreshTree = false;
						treeControl.doCommand("refreshAction");
					} else if ((tourControl != null) && !refreshTree) {
						tourControl.doCommand("refreshAction");
					}
				}
			}
		});
	}

	@Override
	public void updateUI() {
		super.updateUI();
	}

	/**
	 * Throws if called before lazyInitialize has created the tour list.
	 */
	public void resetPaging() {
		tourControl.resetPage();
	}
}
