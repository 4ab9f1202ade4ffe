/*
 * Shows mini tours in a table, loads them through the order API using a filter taken from an
 * attached JTourControl, and wires each tour command as a vetoable control listener.
 * lazyInitialize does all setup and must run before the actions exist. After that,
 * selectionChanged enables or disables each action from the feature codes the anchor tour
 * supports, and passes that tour to the attached control. Vehicle assignment shares the
 * selectedVehicle field between the chooser, the popup vehicle menu and doAssignVehicle, which
 * consumes it. Commands that change tours end by running "refreshAction", and can also flag the
 * orders view for reloading.
 */
package com.zenriro.logiweb.order;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TCheckBox;
import com.zenriro.common.swing.TMultiLineLabel;
import com.zenriro.common.swing.WTextArea;
import com.zenriro.common.swingx.ChooseOpener;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.PageableImpl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShTableColumnConfigDialog;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.VehicleDescriptionOut;
import com.zenriro.logiweb.api.fleet.VehicleKey;
import com.zenriro.logiweb.api.order.ApiOrder;
import com.zenriro.logiweb.api.order.MiniTourFilter;
import com.zenriro.logiweb.api.order.MiniTourFilterByMiniTourId;
import com.zenriro.logiweb.api.order.MiniTourFilterByMiniTourState;
import com.zenriro.logiweb.api.order.MiniTourFilterNOT;
import com.zenriro.logiweb.api.order.MiniTourFilterOR;
import com.zenriro.logiweb.api.order.MiniTourKey;
import com.zenriro.logiweb.api.order.MiniTourOut;
import com.zenriro.logiweb.api.order.OrderOut;
import com.zenriro.logiweb.fleet.JOwnVehicleListControl;
import com.zenriro.logiweb.fleet.VCLShOwnVehicleChooser;
import com.zenriro.logiweb.map.VCLShMap;
import com.caltelix.common.styled.contextmenu.StyledActionMenu;
import com.caltelix.common.styled.contextmenu.StyledMenu;
import com.caltelix.common.styled.contextmenu.StyledMenuItem;
import com.caltelix.textmessaging.ui.VCLShMessageComposerDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

public class JTourListControl extends JListControl {
	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger.getLogger(JTourListControl.class);

	// hardwired max length of vehicle submenu
	private static final int MAX_VEHICLE_MENU_LENGTH = 1;
	/**
	 * Count of leading fixed table columns; the same value goes to the table model and to
	 * setFixedColumns so both agree on where the scrolling part starts.
	 */
	private static final int FIXED_COLUMN_NUMBER = 2;

	/**
	 * Command key of the column configuration action; it is enabled explicitly after the popup
	 * actions are installed.
	 */
	protected static final String ACTION_CONFIG_COLUMNS =
		"configColumnsAction";

	private Api api;
	private ApiOrder orderApi;
	private ChooseOpener vehicleChooser;
	/**
	 * Vehicle picked for the next assignment, set either by the chooser's applier or by a
	 * VehicleListener from the popup menu; doAssignVehicle reads it and resets it to null, so each
	 * pick is used at most once.
	 */
	private VehicleDescriptionOut selectedVehicle;
	/**
	 * Submenu that takes the place of the assign-vehicle action in the popup; getPopupActions(1)
	 * rebuilds its entries, and selectionChanged enables it together with that action.
	 */
	private StyledMenu vehicleChooseMenu;
	/**
	 * Last filter returned by getFilter, refreshed on every call.
	 */
	private Object dataFilter = null;

	/**
	 * Companion tour control that supplies the combined filter and receives the selected tour;
	 * while it is null, getDataFilter yields null and the default loader returns no rows.
	 */
	private JTourControl control = null;
	/**
	 * Row loader for the list; when the constructor gets none, lazyInitialize substitutes a
	 * TourListCallable.
	 */
	private Callable readCallable = null;
	private VCLShTableColumnConfigDialog configDialog;

	/**
	 * Non-lazy variant; the superclass decides when lazyInitialize runs.
	 */
	public JTourListControl() {
		this(false);
	}

	public JTourListControl(boolean lazy) {
		super("tour", lazy);
	}

	/**
	 * Takes a custom loader, passes lazy=true to the superclass and then calls doInitialize
	 * directly, so the loader is set before lazyInitialize reads it.
	 */
	public JTourListControl(Callable readCallable) {
		super("tour", true);
		this.readCallable = readCallable;
		doInitialize();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.zenriro.common.swingx.JListControl#lazyInitialize()
	 */
	@Override
	protected void lazyInitialize() {
		// The guard stops repeated calls from installing the listeners, popup actions and menus a
		// second time.
		if (isInitialized())
			return;
		super.lazyInitialize();

		// The API object must already be registered in the shared context under the key "API"; the
		// order API taken from it serves every later call in this class.
		api = (Api) CommonContext.get("API");
		orderApi = api.getOrderApi();

		// The model reads its rows from the control's item list, so it shows whatever the read
		// callable loaded.
		final TourTableModel tableModel = new TourTableModel("tour",
			(ListModel) getItemList(), new int[] {
				999, 0, 1, 2, 3, 4 }, FIXED_COLUMN_NUMBER);
		tableModel.initTable(getTable());
		tableModel.setOrderable(this);

		final boolean isRowMarkable = true;
		setFixedColumns(FIXED_COLUMN_NUMBER, isRowMarkable);
		// Chooser limited to own vehicles that have the mini-tour feature, with single selection;
		// its applier stores the pick in selectedVehicle, which doAssignVehicle reads once
		// commandRequest returns.
		vehicleChooser = VCLShOwnVehicleChooser
			.getOwnVehicleChooser(FleetConstants.FEATURE_LOGIWEB_ORDER_WITH_MINITOUR);

		vehicleChooser.setSingle(Boolean.TRUE);
		vehicleChooser.setApplier(new VCLCaller(new DefaultCallable() {
			public Object call(final Object parameter) throws CallException {
				selectedVehicle = (VehicleDescriptionOut) parameter;
				return selectedVehicle;
			}
		}));

		try {

			// A loader passed to the constructor is kept; the default one is only created when
			// none was given.
			if (readCallable == null)
				readCallable = new TourListCallable(this);

			setReadCallable(readCallable);
			// Create and edit both open a VCLShTourDialog; create is enabled here straight away,
			// while edit and most other actions get their enabled state in selectionChanged.
			installVetoableControlListener(
					new VCLShTourDialog(this), new ParameterControlAction(
						"tour.createAction", this, true));
			getAction("tour.createAction").setEnabled(true);

			// Delete receives the action parameter, which selectionChanged sets to the anchor tour
			// only when it supports feature 1.
			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
					public Object call(final Object parameter) throws CallException {
						return deleteTour(parameter);
					}
				}), new ParameterControlAction("deleteAction", this));

			installVetoableControlListener("helpAction", new HelpListener("auftragsliste"));

			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
				public Object call(final Object par) throws CallException {
					return doAssignVehicle(par);
				}
			}), new ParameterControlAction("assignVehicleAction",
				"assignVehicle", Resource.get(), this));

			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
				public Object call(final Object parameter) throws CallException {
					return doSend(parameter);
				}
			}), new ParameterControlAction("sendToVehicleAction",
				"sendToVehicle", Resource.get(), this));

			// The double-click command: when exactly one tour is selected, it runs assign-vehicle
			// if the tour supports feature 6, otherwise send-to-vehicle if it supports feature 2;
			// feature 6 is tested first, so a tour with both is assigned rather than sent.
			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
				public Object call(final Object parameter) throws CallException {
					final MiniTourOut[] tours = (MiniTourOut[]) getSelectedItems();
					if (tours != null && tours.length == 1) {
						if (tours[0].isFeatureSupported(6)) {
							doCommand("assignVehicleAction");
							return null;
						} else if (tours[0].isFeatureSupported(2)) {
							doCommand("sendToVehicleAction");
							return null;
						}
					}
					return null;
				}
			}), new ParameterControlAction("changeToNextStateAction", this));

			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
				public Object call(final Object parameter) throws CallException {
					return doArchive(parameter);
				}
			}), new ParameterControlAction("archiveAction", "archive", Resource
				.get(), this));

			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
				public Object call(final Object parameter) throws CallException {
					return doCancel(parameter);
				}
			}), new ParameterControlAction("tour.cancelAction", "tour.cancel",
				Resource.get(), this));

			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
				public Object call(final Object parameter) throws CallException {
					return null;
				}
			}), new ParameterControlAction("tour.showOnMapAction",
				"tour.showOnMap", Resource.get(), this));

			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
				public Object call(final Object parameter) throws CallException {
					return null;
				}
			}), new ParameterControlAction("allVehicleTours",
				"allVehicleTours", Resource.get(), this));

			// Each map action gets its own VCLShMap; selectionChanged supplies the tour, or the
			// vehicle id, as the parameter.
			installVetoableControlListener(new VCLShMap("vehicleMap"), new ParameterControlAction(
				"showTourMapAction", "showTourMap", Resource.get(), this));
			installVetoableControlListener(new VCLShMap("vehicleMap"), new ParameterControlAction(
				"showVehicleTourMapAction", "showVehicleTourMap", Resource.get(), this));

			installVetoableControlListener(
					new VCLShTourDialog(this), new ParameterControlAction(
						"tour.editAction", this, true));

			installVetoableControlListener(new VCLShMessageComposerDialog(),
				new ParameterControlAction("sendMsgAction", "sendMsg",
					Resource.get(), this));
			getAction("sendMsgAction").setEnabled(true);

			final String[] columns = tableModel.getColumnNames();
			// The configuration dialog is keyed by the table model's id and offers every column
			// name of the model.
			configDialog = new VCLShTableColumnConfigDialog(tableModel.getId(),
				columns, null, new DefaultCallable() {

					public Object call(final Object parameter) {

						// Turns the indices of the chosen columns into a 0/1 flag per column; with
						// 5 columns and the chosen set {0, 3}, the map becomes [1,0,0,1,0]. The
						// table is then rebuilt and the model's resulting map is returned.
						final int[] visibilityMap = new int[columns.length];
						final Object[] visible = (Object[]) parameter;

						// Each column scans the chosen indices and stops at its first match, so a
						// duplicated index changes nothing.
						for (int i = 0, c = visibilityMap.length; i < c; i++) {
							visibilityMap[i] = 0;
							for (int j = 0, d = visible.length; j < d; j++)
								if (i == ((Integer) visible[j]).intValue()) {
									visibilityMap[i] = 1;
									break;
								}
						}

						tableModel.setColumnVisibility(visibilityMap);
						tableModel.reinitTable(getTable());
						return tableModel.getColumnVisibilityMap();
					}
				}, null, 2);
			installVetoableControlListener(configDialog,
				new ParameterControlAction(ACTION_CONFIG_COLUMNS,
					Resource.get(), this));

		} catch (final TooManyListenersException exc) {
			exc.printStackTrace();
		}
		// Popup actions are installed only after all listeners, so every action named above
		// already exists when the popup entries are built.
		installPopupActions(getId(), Resource.get());
		getAction(ACTION_CONFIG_COLUMNS).setEnabled(true);

		// The assign-vehicle action is wrapped in a submenu, and the first popup entry identical
		// to that action is replaced by the submenu, so the popup offers a vehicle list instead of
		// a plain command.
		final ControlAction vehicleAssignAction = (ControlAction) getAction("assignVehicleAction");
		vehicleChooseMenu = new StyledActionMenu(vehicleAssignAction);

		// Passing 1 as the target takes the branch in getPopupActions that rebuilds the vehicle
		// submenu.
		final Action[] actions = getPopupActions(MAX_VEHICLE_MENU_LENGTH);
		if (actions != null && actions.length > 0) {
			for (int i = 0, c = actions.length; i < c; i++) {
				if (actions[i] == vehicleAssignAction) {
					actions[i] = (Action) vehicleChooseMenu;
					break;
				}
			}
		}

		// Single row selection suits changeToNextStateAction, which only acts when exactly one
		// tour is selected; the selection is also kept across refreshes.
		getTable().getSelectionModel().setSelectionMode(
			ListSelectionModel.SINGLE_SELECTION);
		setDoubleClickCommand("changeToNextStateAction");
		setRetainSelectionWhenRefresh(true);
	}

    /**
     *
     * @param key      title of preview dialog
     * @param okKey    ok button text resource
     * @param preview
     * @return     true if ok, false if cancel
     */
    protected boolean showPreviewDialog(String key, String okKey, String preview) {
        // Lays out the title label at the top, the read-only preview in a scroll pane in the
        // centre and a line-wrap check box at the bottom, then shows them in a two-button option
        // dialog.
        JPanel p = new JPanel(new BorderLayout());
        p.add(new TMultiLineLabel(key, 2), BorderLayout.NORTH);
        final WTextArea area =
            new WTextArea(false);

        area.setText(preview);
        area.setEditable(false);
        area.setWrapStyleWord(true);
        area.setFont(UIManager.getFont("fixedFont"));
        JScrollPane scroll = new JScrollPane(area);

        p.add(scroll, BorderLayout.CENTER);
        final TCheckBox lineWrap = new TCheckBox("lineWrap");
        final String _okKey = okKey;

        // Toggling the box applies wrapping at once and stores it under
        // "order.<okKey>.preview.lineWrap", so each okKey keeps its own wrap choice.
        lineWrap.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent evt) {
                   boolean wrap = lineWrap.isSelected();

                   area.setLineWrap(wrap);
                   lineWrap.setSelected(wrap);
                   Settings.setBoolean("order." + _okKey + ".preview.lineWrap",
                                       wrap);
                }
            });

        p.add(lineWrap, BorderLayout.SOUTH);

        // The same settings key is read back to set the starting state, with false as the default.
        boolean wrap =
            Settings.getBoolean("order." + okKey + ".preview.lineWrap", false);

        area.setLineWrap(wrap);
        lineWrap.setSelected(wrap);
        scroll.setPreferredSize(new Dimension(520, 350));

        String[] options = { Translator.get(okKey), Translator.get("cancel") };
        // Only the first option, labelled with okKey, gives true; cancel, or closing the dialog
        // (CLOSED_OPTION, -1), gives false.
        return (JOptionPane.showOptionDialog(getParent(), p,
                                             SwingBuilder.getTitle(key),
                                             JOptionPane.DEFAULT_OPTION,
                                             JOptionPane.QUESTION_MESSAGE,
                                             null, options, options[0]) == 0);
    }

	/*
	 * (non-Javadoc)
	 *
	 * @see com.zenriro.common.swingx.JListControl#selectionChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void selectionChanged(final ListSelectionEvent evt) {
		// Intermediate events while a selection is still being adjusted, and events in the
		// restore-after-sort selection mode, are ignored, so actions are updated once for the
		// final selection.
		if (evt != null && evt.getValueIsAdjusting())
			return;
		if (getSelectionMode() == SELECTION_RESTORE_SORT)
			return;
		// The anchor tour may be null; doButtonEnable then returns false, so every feature-checked
		// action is disabled and receives no tour.
		final MiniTourOut tour = (MiniTourOut) getAnchorSelectedItem();

		// Cancel is enabled when the tour supports feature 4 or feature 5.
		checkActivation(getAction("tour.cancelAction"), tour, 4, 5);
		applyParameter(getAction("deleteAction"), tour);
		checkActivation(getAction("deleteAction"), tour, 1);
		// check if action or menu
		final boolean toActivate = doButtonEnable(tour, 6, -1);
		// Assignment is allowed on feature 6; the action and its popup submenu follow the same
		// flag, and only when the action exists.
		if (getAction("assignVehicleAction") != null) {
			vehicleChooseMenu.setEnabled(toActivate);
			getAction("assignVehicleAction").setEnabled(toActivate);
		}

		checkActivation(getAction("sendToVehicleAction"), tour, 2);
		applyParameter(getAction("archiveAction"), tour);
		checkActivation(getAction("archiveAction"), tour, 7);
		applyParameter(getAction("tour.editAction"), tour);
		checkActivation(getAction("tour.editAction"), tour, 0);
		// The tour map only gets the tour when its position is known, and the vehicle map only
		// gets the vehicle id, boxed as an Integer, when one is set; otherwise both get null.
		applyParameter(getAction("showTourMapAction"),
			tour == null ? null : (tour.isPositionKnown() ? tour : null));
		applyParameter(getAction("showVehicleTourMapAction"), (tour == null)
			? null : (tour.isVehicleIdSet() ? new Integer(tour.getVehicleId()) : null));
		// setting selected tour for orders control
		if (control != null && control.getTour() != tour) {
			// The check compares references, so orders are reloaded whenever a different tour
			// object is anchored, including a fresh copy after a refresh, but not for repeated
			// events on the same object.
			control.setTour(tour);
			control.refreshOrdersForTour(tour);
		}
		// The ok and next-state actions receive the tour without any feature check.
		applyParameter(getAction("okAction"), tour);
		applyParameter(getAction("changeToNextStateAction"), tour);
	}

	protected void checkActivation(final Action action, final MiniTourOut tour, final int feature1) {
		checkActivation(action, tour, feature1, -1);
	}

    /**
     * Enables or disables the action by looking it up again through getAction, using its NAME
     * value as the key; the decision comes from doButtonEnable.
     */
    protected void checkActivation(final Action action, final MiniTourOut tour, final int feature1, final int feature2) {
        checkActivation((String) action.getValue(Action.NAME), doButtonEnable(tour, feature1, feature2));
    }

    protected void checkActivation(final String key, final boolean toActivate) {
        activateAction(key, toActivate);
    }

	private void activateAction(final String key, final boolean toActivate) {
		getAction(key).setEnabled(toActivate);
	}

	protected void applyParameter(final Action action, final MiniTourOut tour, final int feature) {
		applyParameter(action, tour, feature, -1);
	}

	/**
	 * The action gets the tour only when doButtonEnable accepts it for the given features, and
	 * null otherwise.
	 */
	protected void applyParameter(final Action action, final MiniTourOut tour, final int feature1, final int feature2) {
		super.applyParameter(action, doButtonEnable(tour, feature1, feature2) ? tour : null);
	}

	/**
	 * True when the tour supports feature1, or supports feature2 when feature2 is 0 or more; -1
	 * turns the second test off. For example, (tour, 4, 5) with a tour supporting only 5 gives
	 * true, and (tour, 4, -1) gives false.
	 */
	protected static boolean doButtonEnable(final MiniTourOut tour, final int feature1, final int feature2) {
		if (tour == null)
			return false;
		else if (!(tour.isFeatureSupported(feature1) || (feature2 >= 0 && tour
			.isFeatureSupported(feature2))))
			return false;
		return true;
	}

	/**
	 * @return the actions, who operate on the select {@link MiniTourOut}
	 */
	public Action[] getPopupActions(final int target) {
		// Only target 1 rebuilds the vehicle submenu; every target then returns the superclass's
		// actions. The submenu is emptied each time and refilled only while it is enabled.
		if (target == 1) {
			vehicleChooseMenu.removeAll();
			if (vehicleChooseMenu.isEnabled()) {
				VehicleDescriptionOut[] vehicles = null;
				// The own-vehicle list is requested with a third argument of 600000 ms (10
				// minutes).
				try {
					vehicles = JOwnVehicleListControl.getOwnVehicleDescription(api,
						FleetConstants.FEATURE_LOGIWEB_ORDER_WITH_MINITOUR,
						10L * 60L * 1000L);
				} catch (final ApiException exc) {
					// After either exception the vehicle list stays null, so the else branch below
					// disables the submenu.
					showErrorDialog(exc);
				} catch (final NullPointerException exc) {
				}

				if (vehicles != null && vehicles.length > 0) {
					Hashtable vGroupMenus = null;
					// With a limit of 1, any non-empty list is grouped by the vehicles' group
					// abbreviations, and vehicles without one go under "...". Vehicles in groups A
					// and B give two nested submenus.
					if (vehicles.length >= MAX_VEHICLE_MENU_LENGTH) {
						vGroupMenus = new Hashtable();
					}
					for (int i = 0, c = vehicles.length; i < c; i++) {
						final StyledMenuItem vMenuItem = new StyledMenuItem(vehicles[i].getDenotation(), false);
						vMenuItem.addActionListener(new VehicleListener(vehicles[i]));
						if (vGroupMenus == null)
							vehicleChooseMenu.add(vMenuItem);
						else {
							String group = vehicles[i].getGroupAbridgement();
							if (group == null)
								group = "...";
							JMenu groupMenu = (JMenu) vGroupMenus.get(group);
							if (groupMenu == null) {
								vehicleChooseMenu.add(groupMenu = new StyledMenu(false, group));
								vGroupMenus.put(group, groupMenu);
							}
							groupMenu.add(vMenuItem);
						}
					}
					// When every vehicle falls into one group, that lone group submenu is removed
					// and its items are added directly to the top level.
					if (vGroupMenus != null && vGroupMenus.size() == MAX_VEHICLE_MENU_LENGTH ) {
						// move group submenu to first level
						final JMenu groupMenu =
							(JMenu) vGroupMenus.elements().nextElement();
						vehicleChooseMenu.remove(groupMenu);
						final Component[] mElements = groupMenu.getMenuComponents();
						for (int i = 0, c = mElements.length; i < c; i++) {
							vehicleChooseMenu.add((JMenuItem) mElements[i]);
						}
					}
				} else {
					vehicleChooseMenu.setEnabled(false);
				}
			}
		}
		return super.getPopupActions(target);
	}

    /**
     * Moves all items from the vector, in order, into a new submenu titled "first .. last" after
     * their texts, leaving the vector empty, and appends it to parent; null or empty input does
     * nothing.
     */
    private void addSubMenu(final JMenu parent, final Vector subMenuItems) {
        if (parent == null || subMenuItems == null || subMenuItems.size() == 0) {
            return;
        }

        final JMenu subMenu = new JMenu(((JMenuItem) subMenuItems.firstElement()).getText() + " .. " +
                ((JMenuItem) subMenuItems.lastElement()).getText());

        while (subMenuItems.size() > 0) {
            subMenu.add((JMenuItem) subMenuItems.remove(0));
        }
        parent.add(subMenu);
    }

	/**
	 * Translations are refreshed before the superclass update; the vehicle menu is null until
	 * lazyInitialize has run, hence the check.
	 */
	public void updateUI() {
		updateTranslations();
		super.updateUI();
		if (vehicleChooseMenu != null)
			vehicleChooseMenu.updateUI();
	}

	public void updateTranslations() {
		if (configDialog != null)
			configDialog.updateTranslations();
	}

	/**
	 * Handler for one vehicle entry in the popup: it stores the vehicle as the pending pick, so
	 * doAssignVehicle skips the chooser dialog.
	 */
	class VehicleListener implements ActionListener {
		private final VehicleDescriptionOut vehicle;
		public VehicleListener(final VehicleDescriptionOut v) {
			vehicle = v;
		}
		public void actionPerformed(final ActionEvent e) {
			selectedVehicle = vehicle;
			doCommand("assignVehicleAction");
		}
	}

	class TourListCallable extends ApiListCaller {
		/**
		 * Matches tours whose state is neither 6 nor 7.
		 */
		private final MiniTourFilter defaultFilter = new MiniTourFilterNOT(new MiniTourFilterOR(
			new MiniTourFilterByMiniTourState(6),
			new MiniTourFilterByMiniTourState(7)));
		
		public TourListCallable(final JListControl listControl) {
			super(listControl);
		}

		/**
		 * A null filter loads nothing. Internal API errors are logged and shown in an error
		 * dialog; any ApiException ends with null rather than being thrown.
		 */
		public Object apiCall(Object filter, final Page page, final Ordering ordering) throws ApiException {

			System.out.println("TourListCallable::apiCall(): " + filter);
			
			try {
				if (filter == null)
					return null;

				return orderApi.getMiniTour((MiniTourFilter) filter, page, ordering);
			} catch (final ApiException e) {
				if (e.isInternalError()) {
					logger.error(e);
					JTourListControl.this.showErrorDialog(e.getMessage());
				}
				return null;
			}
		}

		/**
		 * The page comes from the caller only when the parameter is a PageableImpl; otherwise the
		 * loader's current page and ordering are used with the current filter.
		 */
		public Object call(final Object parameter) throws CallException {
			final Object newFilter = getFilter();
			Page page = getPage();

			if (parameter != null && parameter instanceof PageableImpl)
				page = ((PageableImpl) parameter).getPage();

			try {
				return apiCall(newFilter, page, getOrdering());
			} catch (final ApiException e) {
				throw new CallException(e);
			}
		}
	}

	/**
	 * Uses a vehicle picked beforehand in the popup, or else asks the chooser dialog, then assigns
	 * the selected tours to that vehicle and refreshes tours and orders.
	 */
	public Object doAssignVehicle(final Object par) throws CallException {
		if (selectedVehicle == null) {
			try {
				// A veto from the chooser is unwrapped into the CallException it carries.
				vehicleChooser.commandRequest(null);
			} catch (final ControlVetoException e) {
				throw e.getCallException();
			}
		}
		// Still null means no vehicle was chosen, so nothing is assigned.
		if (selectedVehicle == null)
			return null; // user canceld or technical error

		final VehicleKey vehicleKey = selectedVehicle.getKey();
		// The pick is cleared before the API call, so a failed assignment does not reuse the
		// vehicle next time.
		selectedVehicle = null;

		final Object parameter = getSelectedItems();

		final MiniTourKey[] tourKeys = ApiUtilities.getTourKeys(parameter);
		try {
			final Object result = orderApi.assignMiniTour(tourKeys, vehicleKey);
			// doRefresh(true) goes through the companion control, so this path needs setControl to
			// have been called.
			doRefresh(true);
			return result;
		} catch (final ApiException e) {
			throw new CallException(e);
		}
	}

	/**
	 * Sends the selected tours. When the API call fails, the method checks whether the tours still
	 * exist: if some are gone, it shows an out-of-date message and returns null; if all are still
	 * there, it throws the error as a CallException.
	 */
	public Object doSend(final Object par) throws CallException {
		final MiniTourOut[] tours = (MiniTourOut[]) getSelectedItems();
		final MiniTourKey[] keys = ApiUtilities.getTourKeys(tours);
		try {
			orderApi.sendMiniTour(keys);
			doCommand("refreshAction");
			return null;
		} catch (final ApiException e) {
			if (!isToursStillExist(tours)) {
				showErrorDialog(Translator.get("dataOutOfDate"));
		    } else {
                throw new CallException(e);
            }
			return null;
		}
	}

	/**
	 * Looks the tours up by id in one page built as Page(0, 100) and compares only the counts.
	 * Sending 2 tours and finding 1 gives false.
	 */
	private boolean isToursStillExist(final MiniTourOut[] tours) throws CallException {
		final int[] tourIds = getTourIds(tours);
		final MiniTourFilterByMiniTourId filter = new MiniTourFilterByMiniTourId(tourIds );
		try {
			final MiniTourOut[] actualTours = orderApi.getMiniTour(filter, new Page(0, 100), new Ordering());
			return tourIds.length == actualTours.length;
		} catch (final ApiException e) {
			throw new CallException(e);
		}
	}

	/**
	 * Collects the ids of the given tours in their original order.
	 */
	private int[] getTourIds(final MiniTourOut[] tours) {
		final List<Integer> ids = new ArrayList<Integer>();
		for (final MiniTourOut tour : tours) {
			ids.add(tour.getId());
		}

		final int[] result = new int[ids.size()];
		for (int i = 0, c = ids.size(); i < c; i++)
			result[i] = ids.get(i);
		return result;
	}

	/**
	 * Keeps the assign action and its popup submenu in the same enabled state.
	 */
	protected void activateAssignVehicleAction(final boolean toActivate) {
		this.getAction("assignVehicleAction").setEnabled(toActivate);
		vehicleChooseMenu.setEnabled(toActivate);
	}

	/**
	 * Archives the selected tours and refreshes only the tour list; the orders flag is not set.
	 */
	public Object doArchive(final Object par) throws CallException {
		final Object parameter = getSelectedItems();
		try {
			final Object result = orderApi.archiveMiniTour(ApiUtilities.getTourKeys(parameter));
			doCommand("refreshAction");
			return result;
		} catch (final ApiException e) {
			throw new CallException(e);
		}
	}

	/**
	 * Asks for confirmation first; only the first button (OK_OPTION, 0) continues, while cancel or
	 * closing the dialog returns null without calling the API.
	 */
	public Object doCancel(final Object par) throws CallException {
		final Object parameter = getSelectedItems();
		final String[] options = new String[]{Translator.get("ok"), Translator.get("cancel")};

		final int result = JOptionPane.showOptionDialog(this, Translator.get("cancelTourQuestion"),
			Translator.get("tour.cancel"), JOptionPane.DEFAULT_OPTION,
			JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

		if (result != JOptionPane.OK_OPTION)
			return null;

		try {
			final Object result2 = orderApi.cancelMiniTour(ApiUtilities.getTourKeys(parameter));
			doRefresh(true);
			return result2;
		} catch (final ApiException e) {
			throw new CallException(e);
		}
	}

	/**
	 * True only when there is an anchor tour and it supports feature 9.
	 */
	protected boolean isTourAssignable() {
		final MiniTourOut tour = (MiniTourOut) getAnchorSelectedItem();
		if (tour != null &&
			tour.isFeatureSupported(9))
			return true;
		return false;
	}

	public Object getFilter() {
		dataFilter = getDataFilter();
		return this.dataFilter;
	}

	protected JTourControl getControl() {
		return this.control;
	}

	protected void setControl(final JTourControl control) {
		this.control = control;
	}

	/**
	 * The filter comes from the companion control; without one it is null, and the default loader
	 * then returns no rows.
	 */
	protected Object getDataFilter() {
		if (control != null)
			return control.getCombinedFilter();
		return null;
	}

	/**
	 * The parameter is the tour set by selectionChanged; null or empty keys skip the API call, but
	 * the list is still refreshed.
	 */
	protected Object deleteTour(final Object parameter) throws CallException {
		try {
			final MiniTourKey[] keys = ApiUtilities.getTourKeys(parameter);
			if (keys != null && keys.length > 0)
				orderApi.deleteMiniTour(keys);
		} catch (final ApiException e) {
			logger.error("exception deleting tour", e);
			throw new CallException(e);
		}
		doRefresh(true);
		return null;
	}

	public MiniTourOut getSelectedTour() {
        return (MiniTourOut) getAnchorSelectedItem();
	}

	/**
	 * With refreshOrders, the companion's control is flagged to reload orders before the refresh
	 * command runs.
	 */
	public void doRefresh(final boolean refreshOrders) {
		if (refreshOrders)
			control.getControl().setRefreshOrder(true);
		doCommand("refreshAction");
	}

	public ApiOrder getOrderApi() {
		return orderApi;
	}

}
