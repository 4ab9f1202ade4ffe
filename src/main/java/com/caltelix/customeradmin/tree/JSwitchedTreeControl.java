/*
 * Wraps a VehicleTree of SwitchedTreeNode objects inside a DomainExplorer and adds a header with
 * two radio buttons that choose which of each node's two descriptions is shown as row text; the
 * other description becomes the tooltip. Each selection change first recomputes the vehicle filter
 * and then queues the selection for a background job that calls the listener's showDetail,
 * skipping selections that were superseded meanwhile. Popup actions store their parameter in
 * CommonContext under a per-action key and ask the desktop control to run the matching command;
 * all eight start disabled. reset reloads the root node and then the explorer.
 */
package com.caltelix.customeradmin.tree;

import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.logiweb.api.common.CompanyOut;
import com.zenriro.logiweb.api.fleet.VehicleFilter;
import com.zenriro.logiweb.api.fleet.VehicleFilterByCompanyId;
import com.zenriro.logiweb.api.fleet.VehicleFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.VehicleGroupOut;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.fleet.IVehicleGroupTreeListener;
import com.caltelix.common.styled.DomainExplorer;
import com.caltelix.common.styled.tree.ITree;
import com.caltelix.common.styled.tree.StyledAbstractTree;
import com.caltelix.common.styled.tree.StyledAbstractTreeModel;
import com.caltelix.common.styled.tree.StyledTreeCellRenderer;
import com.caltelix.common.styled.tree.TreeSelectionChangedListener;
import com.caltelix.common.styled.tree.VehicleTree;
import com.caltelix.customeradmin.Resource;
import com.caltelix.logiweb.common.ui.fx.JRadioButton;
import com.caltelix.logiweb.common.ui.fx.RadioButtonGroup;
import com.caltelix.utils.ExecutorThreadPool;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.TooManyListenersException;
import java.util.concurrent.Future;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Tree control for vehicle group tree.
 */
public class JSwitchedTreeControl extends JControl implements ITree {
	
	/**
	 * Maps each company, vehicle group or vehicle to its id, keeping positions. Elements of any
	 * other type, and null elements, leave the default 0 in their slot, so [CompanyOut id 5, "x"]
	 * yields [5, 0]. A null array returns null rather than an empty array.
	 */
	public static int[] getIdsFromArray(Object[] arObj) {
		if (arObj == null)
			return null;
		int[] arInt = new int[arObj.length];
		for (int i = 0; i < arInt.length; i++) {
			if (arObj[i] instanceof CompanyOut)
				arInt[i] = ((CompanyOut) arObj[i]).getId();
			else if (arObj[i] instanceof VehicleGroupOut)
				arInt[i] = ((VehicleGroupOut) arObj[i]).getId();
			else if (arObj[i] instanceof VehicleOut)
				arInt[i] = ((VehicleOut) arObj[i]).getId();
		}
		return arInt;
	}

	private static final Logger logger = Logger.getLogger(JSwitchedTreeControl.class);

	private final VehicleTree tree;

	private final DomainExplorer explorer;
	private final IVehicleGroupTreeListener groupListener;

	/**
	 * Filter computed by the last setVehicleFilter call; it is null before any selection and after
	 * a selection event with no paths.
	 */
	private VehicleFilter filterCombined = null;

	/**
	 * updatingObj is the newest selection requested by showDetail, and updatedObj is the one last
	 * handed to the listener. Both are read and written under the monitor of this control, and the
	 * job runs until they are the same reference.
	 */
	private volatile Object updatingObj = null;
	private volatile Object updatedObj = null;

	/**
	 * Future of the running updateJob. showDetail sets it, and the job clears it under the same
	 * lock when it finds nothing left to show, so at most one job is active at a time.
	 */
	private Future<?> previousJob = null;

	protected volatile Runnable updateJob = null;

	private final JRadioButton rBvName = new JRadioButton(
			"vehicleadmin.tree.vName");
	private final JRadioButton rBvin = new JRadioButton("vehicleadmin.tree.vin");
	/**
	 * Passed to SwitchedTreeNode.getDescription for the row text, while its negation selects the
	 * tooltip text. It mirrors the state of rBvName and starts true to match the default radio
	 * selection.
	 */
	private boolean vNameSelected = true;

	/**
	 * Constructor of the JSwitchedTreeControl class.
	 * 
	 * @param commandPrefix
	 *            - command prefix
	 * @param monitor
	 *            for events
	 * @param rootNode
	 *            The root node.
	 */
	public JSwitchedTreeControl(final String commandPrefix,
			final IVehicleGroupTreeListener monitor,
			final SwitchedTreeNode rootNode ) {
		super(commandPrefix);

		groupListener = monitor;

		// shows the details of the latest selected object until no newer
		// selection is pending
		updateJob = new Runnable() {
			@Override
			public void run() {
				while (true) {
					// The comparison and the clearing of previousJob happen in one synchronized
					// block. Because of this, a showDetail call cannot see a live job that is
					// about to exit without noticing the new selection.
					synchronized (JSwitchedTreeControl.this) {
						// Comparison is by reference, so a new but equal object still triggers
						// another showDetail call.
						if (updatingObj == updatedObj) {
							previousJob = null;
							return;
						}
						updatedObj = updatingObj;
					}
					// Called outside the lock so new selections can arrive while details load. If
					// A is being shown and B and then C are selected meanwhile, updatingObj ends
					// at C, the next loop shows C, and B is never shown.
					groupListener.showDetail(updatedObj);
				}
			}
		};

		tree = new VehicleTree(rootNode) {

			@Override
			protected StyledAbstractTreeModel createModel() {
				return new StyledAbstractTreeModel(getRoot()) {

					@Override
					public DomainTreeNode[] expand(final Object o,
							final boolean refresh) {
						// A null parent yields no children instead of failing on the cast below.
						if (o == null) {
							return new DomainTreeNode[0];
						}

						final List<DomainTreeNode> nodes = new ArrayList<StyledAbstractTreeModel.DomainTreeNode>();

						SwitchedTreeNode node = (SwitchedTreeNode) o;

						// Every child is wrapped with its own isProvideChildren flag, which the
						// model receives as the second DomainTreeNode argument. The cast above
						// requires every expanded object to be a SwitchedTreeNode.
						for (SwitchedTreeNode child : node.getActualChildren()) {
							nodes.add(new DomainTreeNode(child, child
									.isProvideChildren()));
						}

						return nodes.toArray(new DomainTreeNode[0]);
					}
				};
			}

			@Override
			protected StyledTreeCellRenderer createCellRenderer() {
				return new StyledTreeCellRenderer() {
					/**
					 * Shows the selected description as text and the other
					 * one as tool tip.
					 */
					@Override
					protected void customize(final Object o) {
						// Objects that are not SwitchedTreeNode keep whatever text and tooltip the
						// base renderer set.
						if (o instanceof SwitchedTreeNode) {
							setText(((SwitchedTreeNode) o)
									.getDescription(vNameSelected));
							setToolTipText(((SwitchedTreeNode) o)
									.getDescription(!vNameSelected));
						}
					}
				};
			}

			@Override
			public String convertDomainObjectToText(Object o) {
				// Unwraps the node so the base class converts the underlying domain object rather
				// than the wrapper.
				if (o instanceof SwitchedTreeNode) {
					o = ((SwitchedTreeNode) o).getNodeObject();
				}
				return super.convertDomainObjectToText(o);
			}

			@Override
			protected void updateCache() {
				// intentionally empty
			}

			/**
			 * Overrides the method in VehicleTree. Creates a filter for the
			 * selected node object, which may be a company, a vehicle group
			 * or a single vehicle.
			 */
			@Override
			protected VehicleFilter createVehicleFilter(Object obj,
					Object[] parentNodes, boolean parentIsChild) {
				// No object: both company and group are null in the two-argument overload.
				if (obj == null) {
					return createVehicleFilter(null, null);
				}

				if (obj instanceof VehicleTreeNode) {
					obj = ((VehicleTreeNode) obj).getNodeObject();
				}

				// Parent wrappers are replaced by their domain objects so the company can be read
				// from parentNodes[0] below. Every parent must be a VehicleTreeNode for this cast
				// to hold.
				if ((parentNodes != null) && (parentNodes.length > 0)) {
					Object[] parents = new Object[parentNodes.length];
					for (int i = 0; i < parentNodes.length; i++) {
						parents[i] = ((VehicleTreeNode) parentNodes[i])
								.getNodeObject();
					}
					parentNodes = parents;
				}

				if (obj instanceof CompanyOut) {
					return createVehicleFilter((CompanyOut) obj, null);
				}

				// A group is filtered together with its company, taken from the first parent,
				// which therefore has to be a CompanyOut. Without parents the company argument is
				// null.
				if (obj instanceof VehicleGroupOut) {
					return createVehicleFilter(
							((parentNodes != null) && (parentNodes.length > 0) ? (CompanyOut) parentNodes[0]
									: null), (VehicleGroupOut) obj);
				}

				if (obj instanceof VehicleOut) {
					return new VehicleFilterByVehicleId(((VehicleOut) obj)
							.getId());
				}

				// sollte eigentlich nicht passieren, daher default Filter
				return new VehicleFilter();
			}

			@Override
			protected VehicleFilter getDefaultFilter() {
				// The root node object must be a CompanyOut; the default filter then covers that
				// company's id.
				return new VehicleFilterByCompanyId(
						((CompanyOut) ((SwitchedTreeNode) getRoot())
								.getNodeObject()).getId());
			}
		};

		// Swing trees show no tooltips until registered with the ToolTipManager, and the
		// renderer's tooltip depends on that.
		ToolTipManager.sharedInstance().registerComponent(tree);

		explorer = new DomainExplorer(commandPrefix, tree, Resource.get()) {
			/**
			 * Override this method to allow different switch mode.
			 */
			@Override
			protected JPanel createHeader() {
				// The explorer's normal header is kept and placed above the radio-button row.
				return getSwitchPanel(super.createHeader());
			}
		};

		// add to listen for selection changes
		explorer.addSelectionChangedListener(commandPrefix,
				new TreeSelectionChangedListener() {
					/**
					 * Overrides the method in
					 * com.caltelix.common.styled.tree.
					 * TreeSelectionChangedListener. This method will be called
					 * from the tree if one or more nodes become selected and a
					 * detailed view must be updated. The second parameter paths
					 * will return an array of node Objects which are selected
					 * in the tree. The first parameter tree is ignored in this
					 * implementation.
					 */
					@Override
					public void selectionChanged(
							final StyledAbstractTree unused,
							final Object[][] paths) {

						// The whole paths array is passed on, and an empty or null array becomes
						// null, meaning no selection.
						Object obj = ((paths != null) && (paths.length >= 1) ? paths
								: null);

						// The filter is recomputed synchronously before the detail job is queued.
						setVehicleFilter(obj);

						showDetail(obj);
					}
				});

		// Only one node can be selected at a time, so paths carries at most one path.
		tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);

		tree.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(final MouseEvent e) {
				if (e.getClickCount() != 2) {
					return;
				}

				int row = JSwitchedTreeControl.this.tree.getRowForLocation(
						e.getX(), e.getY());
				if (row < 0) {
					return;
				}
				TreePath path = JSwitchedTreeControl.this.tree.getPathForRow(row);
				TreeNode node = (TreeNode) path.getLastPathComponent();
				if (!node.isLeaf()) {
					return;
				}
			}
		});
		
		tree.addMouseListener(getPopupListener());

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createEmptyBorder());

		add(explorer);

		// installVetoableControlListener can throw TooManyListenersException. The single catch
		// below means a failure skips every registration that follows it.
		try {
			//
			// add vetoable change listener to refresh action
			//
			installVetoableControlListener(
					"refreshAction",
					new VCLCaller(new DefaultCallable() {
						@Override
						public Object call(final Object unused)
								throws CallException {
							// The refresh action reloads the tree.
							reset();
							return null;
						}
					}));

			//
			// user action fleetmonitor --> set vehicleNode object as parameter for FleetMonitor
			//
			installVetoableControlListener(
					new VCLCaller(new DefaultCallable() {
						@Override
						public Object call(final Object parameter)
								throws CallException {
							if (logger.isDebugEnabled()) {
								logger.debug("open fleetmonitor for vehicle: "
										+ parameter.toString());
							}

							// The parameter goes into CommonContext under a key for each action,
							// and the desktop, if it is a JControl, runs the fleet monitor
							// command. Otherwise only an error is logged and nothing opens.
							Component desktop = Utilities.getDesktop();
							if (desktop instanceof JControl) {
								CommonContext.set("fleetNode.parameter",
										parameter);
								((JControl) desktop)
										.doCommand("fleetMonitorAction");
							} else {
								if (logger.isEnabledFor(Level.ERROR)) {
									logger.error("desktop is not a control: "
											+ desktop);
								}
							}
							return null;
						}
					}), new ParameterControlAction("fleetMonitorAction", Resource.get(), this));

			//
			// user action map --> set vehicleNode object as parameter for map
			//
			installVetoableControlListener(
					new VCLCaller(new DefaultCallable() {
						@Override
						public Object call(final Object parameter)
								throws CallException {
							if (logger.isDebugEnabled()) {
								logger.debug("open map for vehicle: "
										+ parameter.toString());
							}

							// Same pattern as the fleet monitor action, using key
							// mapNode.parameter and command mapAction.
							Component desktop = Utilities.getDesktop();
							if (desktop instanceof JControl) {
								CommonContext.set("mapNode.parameter", parameter);
								((JControl) desktop).doCommand("mapAction");
							} else {
								if (logger.isEnabledFor(Level.ERROR)) {
									logger.error("desktop is not a control: "
											+ desktop);
								}
							}
							return null;
						}
					}), new ParameterControlAction("mapAction", Resource.get(), this));

			//
			// user action orderMgmt --> set vehicleNode object as parameter for OrderMgmt
			//
			installVetoableControlListener(
					new VCLCaller(new DefaultCallable() {
						@Override
						public Object call(final Object parameter)
								throws CallException {
							if (logger.isDebugEnabled()) {
								logger.debug("open orderMgmt for vehicle: "
										+ parameter.toString());
							}

							// Same pattern, using key orderNode.parameter and command
							// orderMgmtAction.
							Component desktop = Utilities.getDesktop();
							if (desktop instanceof JControl) {
								CommonContext.set("orderNode.parameter", parameter);
								((JControl) desktop).doCommand("orderMgmtAction");
								
							} else {
								if (logger.isEnabledFor(Level.ERROR)) {
									logger.error("desktop is not a control: "
											+ desktop);
								}
							}
							return null;
						}
					}), new ParameterControlAction("orderMgmtAction", Resource.get(), this));
			
			//
			// user action messaging --> set vehicleNode object as parameter for Messaging
			//
			installVetoableControlListener(
					new VCLCaller(new DefaultCallable() {
						@Override
						public Object call(final Object parameter)
								throws CallException {
							if (logger.isDebugEnabled()) {
								logger.debug("open messaging for vehicle: "
										+ parameter.toString());
							}

							// Same pattern, using key msgNode.parameter and command
							// messagingAction.
							Component desktop = Utilities.getDesktop();
							if (desktop instanceof JControl) {
								CommonContext.set("msgNode.parameter", parameter);
								((JControl) desktop).doCommand("messagingAction");
								
							} else {
								if (logger.isEnabledFor(Level.ERROR)) {
									logger.error("desktop is not a control: "
											+ desktop);
								}
							}
							return null;
						}
					}), new ParameterControlAction("messagingAction", Resource.get(), this));
			
			//
			// user action analysis --> set vehicleNode object as parameter for Analysis
			//
			installVetoableControlListener(
					new VCLCaller(new DefaultCallable() {
						@Override
						public Object call(final Object parameter)
								throws CallException {
							if (logger.isDebugEnabled()) {
								logger.debug("open analysis for vehicle: "
										+ parameter.toString());
							}

							// Same pattern, using key analysisNode.parameter and command
							// analysisAction.
							Component desktop = Utilities.getDesktop();
							if (desktop instanceof JControl) {
								CommonContext.set("analysisNode.parameter", parameter);
								((JControl) desktop).doCommand("analysisAction");
								
							} else {
								if (logger.isEnabledFor(Level.ERROR)) {
									logger.error("desktop is not a control: "
											+ desktop);
								}
							}
							return null;
						}
					}), new ParameterControlAction("analysisAction", Resource.get(), this));
			
			//
			// user action actionHistory --> set vehicleNode object as parameter for ActionHistory
			//
			installVetoableControlListener(
					new VCLCaller(new DefaultCallable() {
						@Override
						public Object call(final Object parameter)
								throws CallException {
							if (logger.isDebugEnabled()) {
								logger.debug("open action history for vehicle: "
										+ parameter.toString());
							}

							// Same pattern, using key aHisNode.parameter and command
							// actionHistoryAction.
							Component desktop = Utilities.getDesktop();
							if (desktop instanceof JControl) {
								CommonContext.set("aHisNode.parameter", parameter);
								((JControl) desktop).doCommand("actionHistoryAction");
								
							} else {
								if (logger.isEnabledFor(Level.ERROR)) {
									logger.error("desktop is not a control: "
											+ desktop);
								}
							}
							return null;
						}
					}), new ParameterControlAction("actionHistoryAction", Resource.get(), this));
			
			//
			// user action logbook --> set vehicleNode object as parameter for Logbook
			//
			installVetoableControlListener(
					new VCLCaller(new DefaultCallable() {
						@Override
						public Object call(final Object parameter)
								throws CallException {
							if (logger.isDebugEnabled()) {
								logger.debug("open logbook for vehicle: "
										+ parameter.toString());
							}

							// Same pattern, using key logbookNode.parameter and command
							// logbookAction.
							Component desktop = Utilities.getDesktop();
							if (desktop instanceof JControl) {
								CommonContext.set("logbookNode.parameter", parameter);
								((JControl) desktop).doCommand("logbookAction");
								
							} else {
								if (logger.isEnabledFor(Level.ERROR)) {
									logger.error("desktop is not a control: "
											+ desktop);
								}
							}
							return null;
						}
					}), new ParameterControlAction("logbookAction", Resource.get(), this));
			
			//
			// user action messageHistory --> set vehicleNode object as parameter for MessageHistory
			//
			installVetoableControlListener(
					new VCLCaller(new DefaultCallable() {
						@Override
						public Object call(final Object parameter)
								throws CallException {
							if (logger.isDebugEnabled()) {
								logger.debug("open message history for vehicle: "
										+ parameter.toString());
							}

							// Same pattern, using key mHisNode.parameter and command
							// messageHistoryAction.
							Component desktop = Utilities.getDesktop();
							if (desktop instanceof JControl) {
								CommonContext.set("mHisNode.parameter", parameter);
								((JControl) desktop).doCommand("messageHistoryAction");
								
							} else {
								if (logger.isEnabledFor(Level.ERROR)) {
									logger.error("desktop is not a control: "
											+ desktop);
								}
							}
							return null;
						}
					}), new ParameterControlAction("messageHistoryAction", Resource.get(), this));

		} catch (TooManyListenersException exc) {
			// Only logged, so construction finishes with any listeners installed before the
			// failure.
			if (logger.isEnabledFor(Level.WARN)) {
				logger.warn("initalization of vehicle group tree failed", exc);
			}
		}

		// Loads the tree contents once every listener is in place.
		explorer.reset(commandPrefix);

		// install popup actions
		installPopupActions(getCommandPrefix(), Resource.get());

		// set popup menu actions disabled
		setActionEnabled("fleetMonitorAction", false);
		setActionEnabled("mapAction", false);
		setActionEnabled("orderMgmtAction", false);
		setActionEnabled("messagingAction", false);
		setActionEnabled("analysisAction", false);
		setActionEnabled("actionHistoryAction", false);
		setActionEnabled("logbookAction", false);
		setActionEnabled("messageHistoryAction", false);
	}
	
	/**
	 * Stores the parameter only on ParameterControlAction instances; other actions are ignored.
	 */
	protected void applyParameter(Action action, Object parameter) {
		if ((action != null) && (action instanceof ParameterControlAction)) {
			((ParameterControlAction) action).setParameter(parameter);
		}
	}

	/**
	 * Refresh tree.
	 */
	public void reset() {
		((SwitchedTreeNode) this.tree.getRoot()).reset();
		// The root resets first, so the explorer reload reads fresh children.
		explorer.reset(getCommandPrefix());
	}

	/**
	 * Enables or disables an action.
	 * 
	 * @param key
	 *            action key
	 * @param _enabled
	 *            true= enabled, else false
	 */
	private void setActionEnabled(final String key, final boolean _enabled) {
		// Unknown keys are ignored silently.
		Action _action = getAction(key);
		if (_action != null) {
			_action.setEnabled(_enabled);
		}
	}

	/**
	 * Returns the tree.
	 * 
	 * @return tree
	 */
	@Override
	public StyledAbstractTree getTree() {
		// Returns null while explorer is not yet assigned, so callers such as handleVName check
		// for null.
		return explorer != null ? explorer.getTree(getCommandPrefix()) : null;
	}

	/**
	 * Set the new object for showing details.
	 * 
	 * @param obj
	 *            - selected node object
	 */
	private synchronized void showDetail(final Object obj) {
		// Always records the newest selection, even when no new job is started.
		updatingObj = obj;

		if (updateJob != null) {
			// A running job will read updatingObj in its next loop, so starting a second job is
			// unnecessary.
			if ((previousJob != null) && (!previousJob.isDone())) {
				return;
			}

			// The assignment happens inside this synchronized method, and the job needs the same
			// lock before it can clear previousJob. The job therefore cannot null the field before
			// it has been set.
			previousJob = ExecutorThreadPool.getInstance().submit(updateJob);
		}
	}

	private JPanel getSwitchPanel(final JPanel _headerPanel) {
		RadioButtonGroup group = new RadioButtonGroup();
		group.setSelectChangeListener(new RadioButtonGroup.SelectChangeListener() {
			public void changed(JRadioButton b) {
				// The flag is read from the button state rather than from b, so selecting either
				// button sets it correctly.
				vNameSelected = rBvName.isSelected();
				// The JavaFX radio buttons report on the JavaFX thread; the tree is redrawn on Swing's.
				javax.swing.SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// Redrawing the tree makes every row run customize again with the new
						// vNameSelected value.
						handleVName();
					}
				});
			}
		});

		group.add(rBvin);
		group.add(rBvName);

		// Select vehicle name radio button by default
		rBvName.setSelected(true);

		JPanel radioPanel = new JPanel(new GridBagLayout());
		GridBagConstraints c;

		// rBvin sits in column 0, rBvName in column 1 with a 15-pixel left gap, and an empty panel
		// in column 2 with weightx 1.0 takes the extra width, so both buttons stay at the left.
		c = new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8,
						4, 8, 0), 0, 0);
		radioPanel.add(rBvin, c);

		c = new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8,
						15, 8, 0), 0, 0);
		radioPanel.add(rBvName, c);

		c = new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0);

		radioPanel.add(new JPanel(), c);

		// The header has a fixed height of 60 pixels. It may grow horizontally up to
		// Short.MAX_VALUE but never shrinks below its preferred size.
		JPanel retPanel = new JPanel() {
			@Override
			public Dimension getMinimumSize() {
				return getPreferredSize();
			}

			@Override
			public Dimension getMaximumSize() {
				Dimension size = getPreferredSize();
				size.width = Short.MAX_VALUE;
				return size;
			}

			@Override
			public Dimension getPreferredSize() {
				Dimension size = super.getPreferredSize();
				size.height = 60;
				return size;
			}
		};

		retPanel.setLayout(new GridBagLayout());

		c = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0);
		// The explorer's own header fills row 0 horizontally. The radio panel goes in row 1, keeps
		// its natural size and is anchored north-west, while the weights give that row the
		// remaining space.
		retPanel.add(_headerPanel, c);
		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.NONE;

		retPanel.add(radioPanel, c);
		return retPanel;
	}

	/**
	 * Works on the explorer's tree and does nothing if there is none yet.
	 */
	public void handleVName() {
		if (getTree() != null) {
			getTree().updateUI();
		}
	}

	private void setVehicleFilter(final Object obj) {
		Object[] tObj = null;
		// Starts each selection from null, so an event without paths leaves no filter. Otherwise
		// the method ends by taking the tree's own domain filter for VehicleFilter. The path scan
		// that builds setObj and filterExist does not change that result.
		filterCombined = null;

		if (obj != null) {
			if (obj.getClass().isArray()) {
				tObj = (Object[]) obj;
			} else {
				tObj = new Object[] { obj };
			}
		}

		if (tObj == null) {
			return; // no selection at all
		}

		// first put together all first level elements of the paths in the set
		HashSet<Object> setObj = new HashSet<Object>();
		for (int i = 0; i < tObj.length; i++) {
			Object[] ttObj = null;
			if ((tObj[i] != null) && tObj[i].getClass().isArray()) {
				ttObj = (Object[]) tObj[i];
			} else if (tObj[i] != null) {
				ttObj = new Object[] { tObj };
			}

			// get all first level elements
			if (ttObj != null) {
				setObj.add(ttObj[0]);
			}
		}

		// check for each path whether one of its upper nodes is selected too
		for (int i = 0; i < tObj.length; i++) {
			Object[] tParentNodes = null;

			Object[] ttObj = null;
			if ((tObj[i] != null) && tObj[i].getClass().isArray()) {
				ttObj = (Object[]) tObj[i];
			} else if (tObj[i] != null) {
				ttObj = new Object[] { tObj };
			}

			if ((ttObj != null) && (ttObj.length > 1)) {
				ArrayList<Object> list = new ArrayList<Object>();
				for (int j = 1; j < ttObj.length; j++) {
					list.add(ttObj[j]);
				}
				tParentNodes = new Object[list.size()];
				tParentNodes = list.toArray(tParentNodes);
			}

			boolean filterExist = false;
			if (tParentNodes != null) {
				for (int j = 0; j < tParentNodes.length; j++) {
					if (setObj.contains(tParentNodes[j])) {
						filterExist = true;
						break;
					}
				}
			}
		}

		// use the vehicle filter of the tree
		filterCombined = (VehicleFilter) getTree().getDomainFilter(
				VehicleFilter.class);
	}

	/**
	 * Returns the actual vehicle filter which could be changed depending on the
	 * selected tree node objects.
	 * 
	 * @return the current actual filter
	 */
	public VehicleFilter getVehicleFilter() {
		// May be null; see setVehicleFilter.
		return filterCombined;
	}
}
