/*
 * Builds the order management screen: a filtered order list with a toolbar, a detail panel and a
 * map. The list filter is an AND of the assignment tree selection, the state, the type and the
 * free-text filters, and each setter resets paging. A tree selection arrives through showDetail,
 * which stores the assignment filter, adjusts the state chooser and refreshes when needed. The
 * order.refreshAction command goes to the tree the first time after start or updateUI, and to the
 * list after that. The constructor only creates the list, choosers and search box; the panels and
 * map come from lazyInitialize, which must run before selection or map methods are used.
 */
package com.zenriro.logiweb.order;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swingx.SwingxUtilities;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.order.OrderAddressOut;
import com.zenriro.logiweb.api.order.OrderFilter;
import com.zenriro.logiweb.api.order.OrderFilterAND;
import com.zenriro.logiweb.api.order.OrderFilterBySearch;
import com.zenriro.logiweb.api.order.OrderOut;
import com.zenriro.logiweb.api.order.OrderStateOut;
import com.zenriro.logiweb.fleet.IVehicleGroupTreeListener;
import com.zenriro.logiweb.fleet.JRefresherPanel;
import com.zenriro.logiweb.order.tree.AssignmentTreeLevel;
import com.zenriro.logiweb.order.tree.JAssignmentTreeControl;
import com.zenriro.logiweb.order.tree.OrderTreeNode;
import com.caltelix.common.styled.ButtonsFilterContainer;
import com.caltelix.common.styled.ContentPane;
import com.caltelix.common.styled.StyledBackgroundPanel;
import com.caltelix.common.styled.StyledButton;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledPanelBorder;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.common.styled.info.ComposedPanelView;
import com.caltelix.common.styled.info.JComposedPanelListControl;
import com.caltelix.common.styled.toolbar.StyledToolBar;
import com.caltelix.common.styled.toolbar.StyledToolBarBorder;
import com.caltelix.logiweb.common.ui.fx.JSearchTextBox;
import com.caltelix.logiweb.common.ui.fx.SearchTextFieldEvent;
import com.caltelix.logiweb.common.ui.fx.SearchTextFieldEventListener;
import com.caltelix.map.JAjaxMap;
import com.caltelix.map.MapBridge;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.TooManyListenersException;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.Border;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.border.DropShadowBorder;

public class JOrderManagementControl extends ContentPane implements IVehicleGroupTreeListener {
    private static final Logger logger = Logger.getLogger(JOrderManagementControl.class);

    private static final String COMMAND_PREFIX = "order";

    private JAssignmentTreeControl treeControl;
    private final JOrderListControl listControl;
    private StyledButton showOrderOnMapButton;
    private JAjaxMap map;
    private JOrderDetailInfosControl detailInfos;
    private ButtonsFilterContainer mainContainer;
    private StyledToolBar toolbar;

    private final Api api;
    /**
     * When true, the next order.refreshAction refreshes the tree instead of the list. The vetoable
     * listener clears it, and updateUI sets it again once initialized. It is volatile so that any
     * thread reading it sees the latest write.
     */
    private volatile boolean refreshTree = true;
    private final JOrderControl control;
    private final OrderStateChooser orderStateChooser;
    private final OrderTypeChooser orderTypeChooser;
    private final JSearchTextBox searchTextBox;

    /**
     * These four filters are combined by getCombinedFilter; a null filter adds no condition.
     */
    private OrderFilter typeFilter = null;
    private OrderFilter stateFilter = null;
    private OrderFilter assignmentFilter = null;
    private OrderFilter freeTextFilter = null;
    /**
     * The last tree node whose filter was applied; showDetail ignores a repeated selection of this
     * same object.
     */
    private OrderTreeNode selectedTreeNode = null;


    public JOrderManagementControl(final JOrderControl orderControl) {
        super(COMMAND_PREFIX);

        control = orderControl;

        this.api = (Api) CommonContext.get("API");
        listControl = new JOrderListControl();
        listControl.setControl(this);

        orderStateChooser = new OrderStateChooser(this);
        orderTypeChooser = new OrderTypeChooser(this);

        searchTextBox = new JSearchTextBox();
        searchTextBox.addSearchTextFieldEventListener(
                new SearchTextFieldEventListener() {
                    public void handleSearchTextFieldEvent(SearchTextFieldEvent event) {
                        // Non-empty text becomes a search filter, while null or empty text, or a
                        // clear event, removes it. Every event, of any type, then requests a
                        // refresh.
                        if (event.getEventType() == SearchTextFieldEvent.SEARCHTEXTFIELDEVENT) {
                            String text = event.getText();
                            if (text != null && text.length() > 0) {
                                setFreeTextFilter(new OrderFilterBySearch(text));
                            } else {
                                setFreeTextFilter(null);
                            }
                        } else if (event.getEventType() == SearchTextFieldEvent.CLEAR_SEARCHTEXTFIELDEVENT) {
                            setFreeTextFilter(null);
                        }
                        doCommand("refreshAction");
                    }
                }
        );

        // Forwards the plain refreshAction to order.refreshAction, where the vetoable listener
        // from lazyInitialize chooses between refreshing the tree and refreshing the list.
        addControlListener(new ControlListener() {
            public void commandPerformed(final ControlEvent evt) {
                if (evt.getCommand().equals("refreshAction")) {
                    doCommand(COMMAND_PREFIX + ".refreshAction");
                }
            }
        });
    }

    @Override
    protected void lazyInitialize() {
        setLayout(new BorderLayout());

        detailInfos = new JOrderDetailInfosControl();
        // Starts empty; selectionChanged fills it later.
        detailInfos.updateData(null);

        map = new JAjaxMap(new MapBridge(api), api);
        map.doInitialize();
        // Visibility is checked against the map authorization each time it is queried, not fixed
        // when the panel is built.
        ComposedPanelView mapPanel = new ComposedPanelView(true) {
            @Override
            public boolean isVisible() {
                return SwingBuilder.evaluateAuthorization("map");
            }
        };
        showOrderOnMapButton = new StyledButton("showOrderOnMap");
        // Stays disabled until checkMapButtonActivation finds a selection with a usable position.
        showOrderOnMapButton.setEnabled(false);
        // Keeps the button's natural width but forces a height of 19 pixels.
        showOrderOnMapButton.setPreferredSize(
                new Dimension((int) showOrderOnMapButton.getPreferredSize().getWidth(), 19));
        showOrderOnMapButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showOrderPOIsOnMap();
            }
        });
        Border border = BorderFactory.createEmptyBorder(2, 10, 2, 10);
        TransparentPanel p = new TransparentPanel();
        p.setBorder(border);
        p.setBackground(StyledConstants.MAN_BACKGROUND_COLOR);
        p.setLayout(new BorderLayout());
        p.add(showOrderOnMapButton, BorderLayout.WEST);
        mapPanel.addHeaderComponent(p);
        mapPanel.addMainComponent(map);
        Dimension prefSize = mapPanel.getPreferredSize();
        // Makes the map 10 pixels narrower than the panel's preferred width, so a 400 pixel panel
        // gives a 390 pixel map.
        map.setPreferredSize(new Dimension(prefSize.width - 10, prefSize.height));

        mainContainer = new ButtonsFilterContainer(null, null, false);
        mainContainer.setBorder(BorderFactory.createEmptyBorder());
        JPanel headerPanel = new TransparentPanel();
        // create group-layout
        GroupLayout headerPanelLayout = new GroupLayout(headerPanel);
        // Hidden components then take up no space in the header.
        headerPanelLayout.setHonorsVisibility(true);
        headerPanel.setLayout(headerPanelLayout);
        // hGroup and vGroup are nested while still empty and filled further down. Because vGroup
        // is sequential, the filter panel and the toolbar stack vertically; hGroup lets both
        // stretch across the full width.
        GroupLayout.ParallelGroup hGroup = headerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING);

        headerPanelLayout.setHorizontalGroup(
                headerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(hGroup)
        );
        GroupLayout.SequentialGroup vGroup = headerPanelLayout.createSequentialGroup();

        headerPanelLayout.setVerticalGroup(
                headerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(vGroup)
        );
        mainContainer.addToolbar(headerPanel);
        OrderFilterPanel filterPanel = new OrderFilterPanel(this, orderStateChooser, orderTypeChooser, searchTextBox);
        hGroup.addComponent(filterPanel, GroupLayout.DEFAULT_SIZE,
                GroupLayout.DEFAULT_SIZE,
                Short.MAX_VALUE);
        // Height is pinned to the preferred size, so the filter row never grows vertically.
        vGroup.addComponent(filterPanel, GroupLayout.PREFERRED_SIZE,
                GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
        AbstractButton refresher = SwingBuilder.createToolBarButton("refresh", COMMAND_PREFIX, Resource.get(), 1);
        final AbstractButton configButton = SwingBuilder.createToolBarButton("configColumns", COMMAND_PREFIX,
                Resource.get(), 1);
        final JRefresherPanel refresherPanel = new JRefresherPanel(refresher) {
            public Dimension getPreferredSize() {
                return new Dimension(77, 31);
            }
        };
        JSeparator separator = new JSeparator(JSeparator.VERTICAL);
        separator.setForeground(StyledConstants.MAN_MENU_SEPARATOR_COLOR);
        // Both are inserted at index 0, so configButton ends up in front of the separator, ahead
        // of anything already in the panel.
        refresherPanel.add(separator, 0);
        refresherPanel.add(configButton, 0);
        refresher.setBorder(BorderFactory.createEmptyBorder());
        configButton.setBorder(BorderFactory.createEmptyBorder());
        // Both buttons stay disabled until the list panel's callable wires them to the list's
        // actions.
        configButton.setEnabled(false);
        refresher.setEnabled(false);
        Border b = new StyledToolBarBorder();
        refresherPanel.setBorder(b);
        toolbar = SwingBuilder.createStyledToolBar(COMMAND_PREFIX, Resource.get());
        final OrderToolbarPanel toolbarPanel = new OrderToolbarPanel(toolbar, null, refresherPanel);
        hGroup.addComponent(toolbarPanel, GroupLayout.DEFAULT_SIZE,
                GroupLayout.DEFAULT_SIZE,
                Short.MAX_VALUE);

        vGroup.addComponent(toolbarPanel, GroupLayout.PREFERRED_SIZE,
                GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
        border = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 6, 6),
                BorderFactory.createCompoundBorder(new DropShadowBorder(StyledConstants.MAN_GRAY, 4, 0.15f,
                        10, false, false, true, true),
                        new StyledPanelBorder(true, true, false, false)));
        JComposedPanelListControl listPanel = new JComposedPanelListControl(listControl);
        // Connects the toolbar and both buttons to the list control's actions, and only then
        // enables the buttons.
        listPanel.setCallable(new DefaultCallable() {
            public Object call(final Object parameter) throws CallException {
                listControl.connect(toolbar);
                SwingxUtilities.connect(configButton, listControl.getAction("configColumnsAction"));
                SwingxUtilities.connect(refresher, listControl.getAction("refreshAction"));
                configButton.setEnabled(true);
                refresher.setEnabled(true);
                return null;
            }
        });
        listPanel.setBorder(border);
        listPanel.updateData();
        mainContainer.addMainComponent(listPanel);

        try {
            // On the first refresh, with a tree control set and refreshTree true, only the tree
            // refreshes and the flag clears, so every later refresh reloads the list. While
            // treeControl is null and the flag is still true, neither branch runs and the command
            // does nothing. The listener always returns null and never vetoes.
            installVetoableControlListener(COMMAND_PREFIX + ".refreshAction", new VetoableControlListener() {


                public Object commandRequest(final ControlEvent evt) throws ControlVetoException {
                    if(treeControl != null && refreshTree) {
                         refreshTree = false;
                         treeControl.doCommand("refreshAction");
                    } else if(listControl != null && !refreshTree){
                        doRefresh();
                    }
                    return null;
                }

            });
        } catch (TooManyListenersException exc) {
                    // If installing the listener fails, the trace is printed and
                    // order.refreshAction then has no handler here.
                    exc.printStackTrace();
        }

        // The first split is left empty; the list container, the detail panel and the map panel
        // fill the others.
        setSplits(null, mainContainer,
                new StyledBackgroundPanel(detailInfos, border),
                new StyledBackgroundPanel(mapPanel, BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 6, 6),
                new DropShadowBorder(StyledConstants.MAN_GRAY, 4, 0.15f,
                        10, false, false, true, true))));
    }

    public void showDetail(final Object selectedObj) {
                // This is an identity check against the last applied tree node. Because only
                // OrderTreeNode selections update selectedTreeNode, any other object always passes
                // through.
                if (selectedTreeNode == selectedObj) {
                    return;
                }
        System.out.println("showDetail");
        selectionChanged(selectedObj);
        showOrderOnMapButton.setEnabled(false);
        // doRefresh runs only when setFilterForTreeSelection returns false, which covers every
        // non-tree selection and any chooser call that returns false.
        if (!setFilterForTreeSelection(selectedObj)) {
            doRefresh();
        }
    }

    protected void doRefresh() {
        if (listControl != null) {
            listControl.doCommand("refreshAction");
        }
    }

    public void selectionChanged(final Object selectedObj) {
        if (detailInfos != null) {
            detailInfos.updateData(selectedObj);
        }
        // map has no null check, so this must run only after lazyInitialize.
        map.clearMapObjects();
        checkMapButtonActivation(selectedObj);
    }


    /**
     * Enables the button for an OrderOut whose own position is known, or that has any address with
     * a position set and a non-zero latitude and longitude. An address at latitude 48.1, longitude
     * 0 does not count, because zero is treated as having no position.
     */
    private void checkMapButtonActivation(final Object selectedObj) {
        boolean enable = false;
        if (selectedObj != null && selectedObj instanceof OrderOut) {
            final OrderOut order = (OrderOut) selectedObj;
            enable = order.isPositionKnown();
            if (!enable) {
                final OrderAddressOut[] addresses = order.getAddress();
                if (addresses != null && addresses.length > 0) {
                    for (OrderAddressOut orderAddressOut : addresses) {
                        if (orderAddressOut.isPositionSet() &&
                                orderAddressOut.getPosition().getLatitude() != 0 &&
                                orderAddressOut.getPosition().getLongitude() != 0) {
                            enable = true;
                            break;
                        }
                    }
                }
            }
        }
        showOrderOnMapButton.setEnabled(enable);
    }


    /**
     * Stores the node's assignment filter first, which also resets paging. It then picks the
     * chooser states: all states at the root, not-assigned or assigned states at the assignment
     * level depending on the node, and assigned states at any deeper level. Non-tree objects
     * return false without changing anything.
     */
    private boolean setFilterForTreeSelection(final Object selectedObj) {
        if (selectedObj != null && selectedObj instanceof OrderTreeNode) {
            selectedTreeNode = (OrderTreeNode) selectedObj;
            setAssignmentFilter(selectedTreeNode.getFilter());
            if (selectedTreeNode.getLevel() == AssignmentTreeLevel.ROOT) {
                return orderStateChooser.setAllStates();

            } else if (selectedTreeNode.getLevel() == AssignmentTreeLevel.ASSIGNEMENT) {
                if (selectedTreeNode.isNotAssignedFilter()) {
                    return orderStateChooser.setNotassignedStates();
                } else {
                    return orderStateChooser.setAssignedStates();
                }
            } else {
                return orderStateChooser.setAssignedStates();
            }

        }
        return false;
    }

    private void setAssignmentFilter(final Object filter) {
        assignmentFilter = (OrderFilter) filter;
        resetPaging();
    }


    /**
     * Returns null whenever there is no assignment filter, even if other filters are set.
     * Otherwise the null parts are skipped and the rest nest left to right: with an assignment
     * filter A, no state filter, type T and text S, the result is AND(AND(A, T), S).
     */
    protected Object getCombinedFilter() {
        OrderFilter filter = null;
        if (assignmentFilter != null) {
                 filter = addFilter(filter, assignmentFilter);
                 filter = addFilter(filter, stateFilter);
                 filter = addFilter(filter, typeFilter);
                 filter = addFilter(filter, freeTextFilter);
        }
        return filter;
    }

    /**
     * If nothing has been collected yet, filterToAdd is returned as it is, even when null. A null
     * filterToAdd leaves the collected filter unchanged.
     */
    private OrderFilter addFilter(OrderFilter filter, final OrderFilter filterToAdd) {
        if (filter == null) {
        filter = filterToAdd;
        } else if (filterToAdd != null) {
            filter = new OrderFilterAND(filter, filterToAdd);
        }
        return filter;
    }


    public void showMap(boolean refresh, boolean optimal) {
         System.out.println("showMap");
    }

    /**
     * Builds every POI for the selected orders and sends them to the map in one addPOIs call. A
     * null selection returns without touching the map; an empty selection adds an empty array.
     */
    private void showOrderPOIsOnMap() {
        if (listControl != null) {
            final OrderOut[] orders = listControl.getSelectedOrders();
            if (orders == null) {
                return;
            }
            final ArrayList<JAjaxMap.POI> pois = new ArrayList<JAjaxMap.POI>();
            for (OrderOut order : orders) {
                // The vehicle position needs only isPositionKnown; unlike the address and state
                // points, zero coordinates are not filtered out here.
                if (order.isPositionKnown()) {
                    JAjaxMap.POI poi = map.new POI(order.getVehicleDenotation(),
                            "poi.png", order.getPositionDesc(),
                            order.getLatitude(), order.getLongitude());
                    pois.add(poi);
                }
                final OrderAddressOut[] addresses = order.getAddress();
                // Only the first two addresses are drawn, the first with the pickup icon and the
                // second with the destination icon. The last order states are looked up only for
                // orders that have at least one address.
                if (addresses != null && addresses.length > 0) {
                    if (addresses[0].isPositionSet() &&
                            addresses[0].getPosition().getLatitude() != 0 &&
                            addresses[0].getPosition().getLongitude() != 0) {
                        final JAjaxMap.POI poi =
                                map.new POI(addresses[0].getName(), "abholadresse.png",
                                        OrderUtils.createHTMLAddressInfoString(addresses[0]),
                                        addresses[0].getPosition().getLatitude(),
                                        addresses[0].getPosition().getLongitude());
                        pois.add(poi);
                    }
                    if (addresses.length > 1 && addresses[1].isPositionSet() &&
                            addresses[1].getPosition().getLatitude() != 0 &&
                            addresses[1].getPosition().getLongitude() != 0) {
                        final JAjaxMap.POI poi =
                                map.new POI(addresses[1].getName(), "zieladresse.png",
                                        OrderUtils.createHTMLAddressInfoString(addresses[1]),
                                        addresses[1].getPosition().getLatitude(),
                                        addresses[1].getPosition().getLongitude());
                        pois.add(poi);
                    }
                    OrderStateOut[] orderOuts;
                    try {
                        // A failure here is logged and shown in an error dialog, then treated as
                        // no states, so the remaining orders are still processed.
                        orderOuts = OrderUtils.getLastOrderStates(api, order);
                    } catch (ApiException e) {
                        logger.error(e);
                        showErrorDialog(e.getMessage());
                        orderOuts = null;
                    }
                    if (orderOuts != null) {
                        for (OrderStateOut orderOut : orderOuts) {
                            if (orderOut.isPositionKnown() &&
                                    orderOut.getLatitude() != 0 &&
                                    orderOut.getLongitude() != 0) {
                                final String text = OrderUtils.getOrderStateDescription(orderOut);
                                final JAjaxMap.POI poi =
                                        map.new POI(text, "statusaenderung.png",
                                                orderOut.getPositionDesc(),
                                                orderOut.getLatitude(), orderOut.getLongitude());
                                pois.add(poi);
                            }
                        }
                    }
                }
            }
            // Copies the list into a correctly sized array for addPOIs.
            JAjaxMap.POI[] arr = new JAjaxMap.POI[pois.size()];
            pois.toArray(arr);
            map.addPOIs(arr);
        }
    }


    protected JAssignmentTreeControl getTreeControl() {
        return treeControl;
    }

    protected void setTreeControl(JAssignmentTreeControl treeControl) {
        this.treeControl = treeControl;
    }

    public JOrderControl getControl() {
        return control;
    }

    /**
     * Each filter setter resets the list to its first page, so a new filter never starts on a page
     * number left over from the old result.
     */
    public void setStateFilter(Object stateFilter) {
        this.stateFilter = (OrderFilter) stateFilter;
        resetPaging();
    }

    protected void setTypeFilter(Object typeFilter) {
        this.typeFilter = (OrderFilter) typeFilter;
        resetPaging();
    }

    protected void setFreeTextFilter(OrderFilter freeTextFilter) {
        this.freeTextFilter = freeTextFilter;
        resetPaging();
    }

    public void updateUI() {
        super.updateUI();
        // Before initialization the flag is still true from its initial value, so it only needs
        // setting here.
        if (isInitialized()) {
            // let the next refresh reload the tree
             refreshTree = true;
        }
    }

    /**
     * listControl is final and set in the constructor, so this works even before lazyInitialize.
     */
    public void resetPaging() {
        listControl.resetPage();
    }
}
