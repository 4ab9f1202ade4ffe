/*
 * A Swing panel that wraps a DomainExplorer vehicle tree and turns each tree selection into
 * filters, a detail update and action state. On every selection change the panel rebuilds the
 * combined filters (vehicle domain filter, DTCO order filter, message filter) and stores the raw
 * selection. It then hands the selection to a background job that notifies the group listener,
 * passes the selection as the parameter of each popup action and enables or disables those
 * actions. Forwarding commands put the parameter into CommonContext under a per-action key and
 * then ask the desktop control to run the action of the same name. showDetail and hasPendingUpdate
 * share updatingObj, updatedObj and previousJob under the object's lock, so a new job is submitted
 * only when no earlier one is still running.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.logiweb.api.common.CompanyOut;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilter;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilterAND;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilterByCompanyId;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilterByVehicleGroupId;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilterByVehicleId;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilterOR;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.MessageFilter;
import com.zenriro.logiweb.api.fleet.MessageFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.MessageFilterOR;
import com.zenriro.logiweb.api.fleet.VehicleFilter;
import com.zenriro.logiweb.api.fleet.VehicleGroupOut;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.caltelix.common.styled.DomainExplorer;
import com.caltelix.common.styled.tree.ITree;
import com.caltelix.common.styled.tree.StyledAbstractTree;
import com.caltelix.common.styled.tree.TreeSelectionChangedListener;
import com.caltelix.common.styled.tree.VehicleTree;
import com.caltelix.utils.ExecutorThreadPool;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.TooManyListenersException;
import java.util.concurrent.Future;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class JVehicleGroupTreeControl extends JControl implements ITree {

	private static final Logger logger = Logger.getLogger(JVehicleGroupTreeControl.class);
	/**
	 * Owns the tree. Every tree lookup and listener registration goes through it, keyed by the
	 * command prefix.
	 */
	private final DomainExplorer explorer;
	/**
	 * Receives each latest selection from the background update job, so it is called on a pool
	 * thread rather than the event thread.
	 */
	private IVehicleGroupTreeListener groupListener;
	/**
	 * These three are rebuilt together by setVehicleFilter. filterCombined stays null until a
	 * non-empty selection arrives.
	 */
	private DTCOOrderFilter dtcoOrderFilter = null;
	private MessageFilter messageFilter = null;
	private Object[] filterCombined = null;
	/**
	 * Holds the raw selection, meaning the array of tree paths, or null when nothing is selected.
	 */
	private Object selectedNode = null;
	
	/**
	 * updatingObj is the latest requested selection and updatedObj is the last one handed to the
	 * listener; they differ while an update is pending. Both are written and read on different
	 * threads, hence volatile, and they are compared by identity.
	 */
	private volatile Object updatingObj = null;
	private volatile Object updatedObj = null;
	/**
	 * Guarded by the object's monitor through the two synchronized methods at the end of the
	 * class.
	 */
	private Future<?> previousJob = null;

    protected volatile Runnable updateJob = null;

	public JVehicleGroupTreeControl() {
	    this(null, null);
	}
	
	public JVehicleGroupTreeControl(final String commandPrefix, IVehicleGroupTreeListener _groupListener) {
		super(commandPrefix);
		
		setOpaque(false);
		
		groupListener = _groupListener;
		
		// Copies the latest request and shows it, then repeats if a newer selection arrived in the
		// meantime. Intermediate selections can therefore be skipped, but the last one is shown.
		// Example: while A is being shown, B and then C arrive; the next pass shows C, and B is
		// never shown.
		updateJob = new Runnable() {
			public void run() {
				while(hasPendingUpdate()) {
					updatedObj = updatingObj;
					groupListener.showDetail(updatedObj);
				}
			}
		};
		
		explorer = new DomainExplorer(commandPrefix, new VehicleTree(), Resource.get());

		explorer.addSelectionChangedListener(commandPrefix, new TreeSelectionChangedListener() {
			public void selectionChanged(StyledAbstractTree tree, Object[][] paths) {
				// An empty paths array is treated like no selection, so null disables the
				// selection-dependent actions below.
				Object selection = paths != null && paths.length >= 1 ? paths : null;
				// The filter is rebuilt before the detail update and the action parameters, so
				// getVehicleFilter already reflects the new selection when those run.
				setVehicleFilter(selection);
				showDetail(selection);
				setSelectedNode(selection);
				// apply selection
				applyParameter(getAction("showMsgAction"), selection);
				applyParameter(getAction("fleetMonitorAction"), selection);
				applyParameter(getAction("mapAction"), selection);
				applyParameter(getAction("orderMgmtAction"), selection);
				applyParameter(getAction("messagingAction"), selection);
				applyParameter(getAction("analysisAction"), selection);
				applyParameter(getAction("actionHistoryAction"), selection);
				applyParameter(getAction("logbookAction"), selection);
				applyParameter(getAction("messageHistoryAction"), selection);

				// enabled disabled
				setActionEnabled("fleetMonitorAction", selection != null);
				// With isSupported as written, these feature checks reduce to selection != null.
				setActionEnabled("mapAction", selection != null && isSupported(selection, FleetConstants.FEATURE_MAP));
				setActionEnabled("orderMgmtAction", selection != null && isSupported(selection, FleetConstants.FEATURE_LOGIWEB_ORDER));
				setActionEnabled("messagingAction", selection != null);
				setActionEnabled("analysisAction", selection != null);
				setActionEnabled("actionHistoryAction", selection != null);
				setActionEnabled("logbookAction", selection != null && isSupported(selection, FleetConstants.FEATURE_LOGBOOK2));
				setActionEnabled("messageHistoryAction", selection != null && isSupported(selection, FleetConstants.FEATURE_MESSAGE_HISTORY));
			}
		});

		

		JTree tree = explorer.getTree(commandPrefix);
		// Lets several unconnected nodes be selected at once, which is why the selection arrives
		// as an array of paths.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		// common actions in tree
		tree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.getClickCount() != 2)
					return;
				int row = tree.getRowForLocation(e.getX(), e.getY());
				if (row < 0)
					return;
				TreePath path = tree.getPathForRow(row);
				TreeNode node = (TreeNode) path.getLastPathComponent();
				if (!node.isLeaf())
					return;
			}

		});
		tree.addMouseListener(getPopupListener());
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createEmptyBorder());
		
		add(explorer);
		
		installControllListener(commandPrefix);
		// The resource bundle for popup actions comes from the fleet package only for the
		// "fleetTree" prefix; any other prefix uses the map package's resources.
		installPopupActions(getCommandPrefix(), "fleetTree".equals(commandPrefix) ? com.zenriro.logiweb.fleet.Resource.get() : com.zenriro.logiweb.map.Resource.get());
		// All selection-dependent actions start disabled until the first selection enables them.
		setActionEnabled("fleetMonitorAction", false);
		setActionEnabled("mapAction", false);
		setActionEnabled("orderMgmtAction", false);
		setActionEnabled("messagingAction", false);
		setActionEnabled("analysisAction", false);
		setActionEnabled("actionHistoryAction", false);
		setActionEnabled("logbookAction", false);
		setActionEnabled("messageHistoryAction", false);
		
		// Deferred to the event queue so the repaint runs after construction has finished and the
		// panel has been added to its parent.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				explorer.repaint();
				explorer.invalidate();
			}
		});
	}
	
	/**
	 * Also invoked by the refresh command installed in installControllListener.
	 */
	public void reset() {
		explorer.reset(getCommandPrefix());
	}

	@Override
	public VehicleTree getTree() {
		// The cast relies on the constructor having given the explorer a VehicleTree.
		return (VehicleTree) explorer.getTree(getCommandPrefix());
	}

	/**
	 * Each selected path holds the selected node at index 0 and its ancestors after it; the code
	 * reads path[1] as a group's company. The first pass collects the selected nodes. The second
	 * pass skips any path that has a selected ancestor, because that ancestor's filter already
	 * covers it. Example: selecting company C and vehicle V under group G under C gives paths [C]
	 * and [V,G,C]; V is skipped, so the order filter is C's company filter and the message filter
	 * stays null.
	 */
	private void setVehicleFilter(Object obj) {
		messageFilter = null;
		dtcoOrderFilter = null;
		filterCombined = null;

		// A single non-array object is wrapped so the loops below handle one shape.
		Object[] selections = obj != null ? (obj.getClass().isArray() ? (Object[]) obj : new Object[] {obj}) : null;
		if (selections == null) {
			return;
		}
		HashSet<Object> setObj =  new HashSet<Object>();
		for (int i = 0; i < selections.length; ++i)
		{
			Object[] path = selections[i] != null && selections[i].getClass().isArray() ? (Object[]) selections[i] : selections[i] != null ? new Object[] {selections} : null;
			if (path != null) {
				// Membership in setObj relies on the domain objects' equals and hashCode.
				setObj.add(path[0]);
			}
		}
		for (int i = 0; i < selections.length; ++i)
		{
			Object[] path = selections[i] != null && selections[i].getClass().isArray() ? (Object[]) selections[i] : selections[i] != null ? new Object[] {selections} : null;
			Object[] parentNodes = null;
			if (path != null && path.length > 1) {
				ArrayList<Object> list = new ArrayList<Object>();
				for (int j = 1; j < path.length; ++j) {
					list.add(path[j]);
				}				
				parentNodes =  new Object[list.size()];
				parentNodes = list.toArray(parentNodes);				
			}
			
			boolean filterExist = false;
			if (parentNodes != null)
			{
				for (int j = 0; j < parentNodes.length; ++j)
				{
					if (setObj.contains(parentNodes[j])) {
						filterExist = true;
						break;
					}
				}
			}
			if (filterExist)
			{
				continue;
			}
			// Company nodes yield a company filter and group nodes a group filter combined with
			// their company. Vehicle nodes yield both a vehicle-id order filter and a message
			// filter. Results from several paths are chained with OR.
			DTCOOrderFilter orderFilter = null;
			MessageFilter vehicleMessageFilter = null;
			
			if (path[0] instanceof CompanyOut) {
				orderFilter = createDTCOOrderFilter((CompanyOut) path[0], null);
				if (dtcoOrderFilter != null) {
					dtcoOrderFilter = new DTCOOrderFilterOR(dtcoOrderFilter, orderFilter);
				} else {
					dtcoOrderFilter = orderFilter;
				}
			} else if (path[0] instanceof VehicleGroupOut) {
				// The group's immediate parent, path[1], is taken as its company and cast to
				// CompanyOut.
				orderFilter = createDTCOOrderFilter((CompanyOut) (path[1] != null ? path[1] : null), (VehicleGroupOut) path[0]);
				if (dtcoOrderFilter != null) {
					dtcoOrderFilter = new DTCOOrderFilterOR(dtcoOrderFilter, orderFilter);
				} else {
					dtcoOrderFilter = orderFilter;
				}
			} else if (path[0] instanceof VehicleOut) {
				orderFilter = new DTCOOrderFilterByVehicleId(((VehicleOut) path[0]).getId());
				if (dtcoOrderFilter != null) {
					dtcoOrderFilter = new DTCOOrderFilterOR(dtcoOrderFilter, orderFilter);
				} else {
					dtcoOrderFilter = orderFilter;
				}
				vehicleMessageFilter = new MessageFilterByVehicleId(((VehicleOut) path[0]).getId());
				if (messageFilter != null) {
					messageFilter = new MessageFilterOR(messageFilter, vehicleMessageFilter);
				} else {
					messageFilter = vehicleMessageFilter;
				}
			} else {
				// Any other node type replaces the filter built so far with an unrestricted
				// DTCOOrderFilter and clears the message filter. Paths processed later may still
				// OR onto it.
				dtcoOrderFilter = createDTCOOrderFilter(null, null); // no filter
				messageFilter = null;
			}
		}
		// The array order is [vehicle domain filter, DTCO order filter, message filter], and
		// callers of getVehicleFilter index by it.
		filterCombined = new Object[] {getTree().getDomainFilter(VehicleFilter.class), dtcoOrderFilter, messageFilter};
	}

	/**
	 * Returns the stored array itself; it is null when nothing is selected.
	 */
	public Object[] getVehicleFilter() {
		return filterCombined;
	}

	/**
	 * Cases: (null, null) gives a plain DTCOOrderFilter; (C, null) gives a company filter; (null,
	 * G) gives a group filter; (C, G) gives the AND of both.
	 */
	private DTCOOrderFilter createDTCOOrderFilter(CompanyOut company, VehicleGroupOut vehicleGroup) {
		DTCOOrderFilterByCompanyId companyFilter = company != null ? new DTCOOrderFilterByCompanyId(company.getId())
				: null;
		if (vehicleGroup == null)
			return companyFilter != null ? companyFilter : new DTCOOrderFilter();
		
		DTCOOrderFilterByVehicleGroupId groupFilter = new DTCOOrderFilterByVehicleGroupId(
				vehicleGroup.getId());
		return companyFilter == null ? groupFilter : new DTCOOrderFilterAND(companyFilter,
				groupFilter);
	}

	/**
	 * Listeners are keyed, so several views can register on the same explorer.
	 */
	public void addSelectionChangeListener(String key, TreeSelectionChangedListener changeListener) {
		explorer.addSelectionChangedListener(key, changeListener);
	}

	public void removeSelectionChangeListener(String key, TreeSelectionChangedListener changeListener) {
		explorer.removeSelectionChangedListener(key, changeListener);
	}

	public Object getSelectedNode() {
		return selectedNode;
	}

	public void setSelectedNode(Object selectedNode) {
		this.selectedNode = selectedNode;
	}
	
	/**
	 * Looking up an action that does not exist is tolerated and simply skipped.
	 */
	private void setActionEnabled(String key, boolean _enabled) {
		Action _action = getAction(key);
		if (_action != null)
			_action.setEnabled(_enabled);
	}
	
	/**
	 * Returns true for any non-null selection, whatever supportedKey is.
	 */
	private boolean isSupported(Object selection, int supportedKey) {
		//TODO implement filtering for companies vg vehicle
		if (selection != null)
			return true;
		return false;
	}

	/**
	 * Installs the refresh handler, then at most one prefix-specific cross-forward, then six more
	 * forwarders. Each forwarder stores its parameter in CommonContext under its own key and runs
	 * the same-named command on the desktop. If the desktop is not a JControl, it only logs an
	 * error and nothing opens.
	 */
	protected void installControllListener(String _commandPrefix) {
		try {
			//refresh
			installVetoableControlListener("refreshAction", new VCLCaller(new DefaultCallable() {
				public Object call(Object parameter) throws CallException {
					reset();
					return null;
				}
			})
					);
				
			// A "mapTree" panel forwards to the fleet monitor and a "fleetTree" panel forwards to
			// the map; any other prefix installs neither forward.
			if ("mapTree".equals(_commandPrefix))
			{
				//map -> forward to fleetmonitor
				installVetoableControlListener(new VCLCaller(
						new DefaultCallable() {

							public Object call(Object parameter) throws CallException {
								if (logger.isDebugEnabled()) {
									logger.debug("open fleetmonitor for vehicle: " + parameter.toString());
								}
								Component desktop = Utilities.getDesktop();
								if (desktop instanceof JControl) {
									// The context entry is set before doCommand so the view being
									// opened can read the selection when it starts.
									CommonContext.set("fleetNode.parameter", parameter);
									((JControl) desktop).doCommand("fleetMonitorAction");
								} else {
									if (logger.isEnabledFor(Level.ERROR)) {
										logger.error("desktop is not a control: " + desktop);
									}
								}
								return null;
							}
						}),
						new ParameterControlAction("fleetMonitorAction", Resource.get(), this));
			}
			else if ("fleetTree".equals(_commandPrefix))
			{
				//fleeetmonitor -> forward to map
				installVetoableControlListener(new VCLCaller(
						new DefaultCallable() {

							public Object call(Object parameter) throws CallException {
								if (logger.isDebugEnabled()) {
									logger.debug("open map for vehicle: " + parameter.toString());
								}
								Component desktop = Utilities.getDesktop();
								if (desktop instanceof JControl) {
									CommonContext.set("mapNode.parameter", parameter);
									((JControl) desktop).doCommand("mapAction");
								} else {
									if (logger.isEnabledFor(Level.ERROR)) {
										logger.error("desktop is not a control: " + desktop);
									}
								}
								return null;
							}
						}),
						new ParameterControlAction("mapAction", Resource.get(), this));
			}


			//fleetmonitor -> forward to order mgmt
			installVetoableControlListener(new VCLCaller(
					new DefaultCallable() {
	
						public Object call(Object parameter) throws CallException {
							if (logger.isDebugEnabled()) {
								logger.debug("open orderMgmt for vehicle: " + parameter.toString());
							}
							Component desktop = Utilities.getDesktop();
							if (desktop instanceof JControl) {
								CommonContext.set("orderNode.parameter", parameter);
								((JControl) desktop).doCommand("orderMgmtAction");
							} else {
								if (logger.isEnabledFor(Level.ERROR)) {
									logger.error("desktop is not a control: " + desktop);
								}
							}
							return null;
						}
					}),
					new ParameterControlAction("orderMgmtAction", Resource.get(), this));

			//fleetmonitor -> forward to messaging
			installVetoableControlListener(new VCLCaller(
					new DefaultCallable() {
	
						public Object call(Object parameter) throws CallException {
							if (logger.isDebugEnabled()) {
								logger.debug("open messaging for vehicle: " + parameter.toString());
							}
							Component desktop = Utilities.getDesktop();
							if (desktop instanceof JControl) {
								CommonContext.set("msgNode.parameter", parameter);
								((JControl) desktop).doCommand("messagingAction");
							} else {
								if (logger.isEnabledFor(Level.ERROR)) {
									logger.error("desktop is not a control: " + desktop);
								}
							}
							return null;
						}
					}),
					new ParameterControlAction("messagingAction", Resource.get(), this));

			//fleetmonitor -> forward to analysis
			installVetoableControlListener(new VCLCaller(
					new DefaultCallable() {
	
						public Object call(Object parameter) throws CallException {
							if (logger.isDebugEnabled()) {
								logger.debug("open analysis for vehicle: " + parameter.toString());
							}
							Component desktop = Utilities.getDesktop();
							if (desktop instanceof JControl) {
								CommonContext.set("analysisNode.parameter", parameter);
								((JControl) desktop).doCommand("analysisAction");
							} else {
								if (logger.isEnabledFor(Level.ERROR)) {
									logger.error("desktop is not a control: " + desktop);
								}
							}
							return null;
						}
					}),
					new ParameterControlAction("analysisAction", Resource.get(), this));

			//fleetmonitor -> forward to action history
			installVetoableControlListener(new VCLCaller(
					new DefaultCallable() {
	
						public Object call(Object parameter) throws CallException {
							if (logger.isDebugEnabled()) {
								logger.debug("open action history for vehicle: " + parameter.toString());
							}
							Component desktop = Utilities.getDesktop();
							if (desktop instanceof JControl) {
								CommonContext.set("aHisNode.parameter", parameter);
								((JControl) desktop).doCommand("actionHistoryAction");
							} else {
								if (logger.isEnabledFor(Level.ERROR)) {
									logger.error("desktop is not a control: " + desktop);
								}
							}
							return null;
						}
					}),
					new ParameterControlAction("actionHistoryAction", Resource.get(), this));
			
			//fleetmonitor -> forward to logbook
			installVetoableControlListener(new VCLCaller(
					new DefaultCallable() {
	
						public Object call(Object parameter) throws CallException {
							if (logger.isDebugEnabled()) {
								logger.debug("open logbook for vehicle: " + parameter.toString());
							}
							Component desktop = Utilities.getDesktop();
							if (desktop instanceof JControl) {
								CommonContext.set("logbookNode.parameter", parameter);
								((JControl) desktop).doCommand("logbookAction");
							} else {
								if (logger.isEnabledFor(Level.ERROR)) {
									logger.error("desktop is not a control: " + desktop);
								}
							}
							return null;
						}
					}),
					new ParameterControlAction("logbookAction", Resource.get(), this));

			//fleetmonitor -> forward to message history
			installVetoableControlListener(new VCLCaller(
					new DefaultCallable() {
	
						public Object call(Object parameter) throws CallException {
							if (logger.isDebugEnabled()) {
								logger.debug("open message history for vehicle: " + parameter.toString());
							}
							Component desktop = Utilities.getDesktop();
							if (desktop instanceof JControl) {
								CommonContext.set("mHisNode.parameter", parameter);
								((JControl) desktop).doCommand("messageHistoryAction");
							} else {
								if (logger.isEnabledFor(Level.ERROR)) {
									logger.error("desktop is not a control: " + desktop);
								}
							}
							return null;
						}
					}),
					new ParameterControlAction("messageHistoryAction", Resource.get(), this));
		} catch (TooManyListenersException exc) {
			if (logger.isEnabledFor(Level.WARN)) {
				logger.warn("initalization of vehicle group tree failed", exc);
			}
		}
	}

	/**
	 * The instanceof test also rejects null, which makes the explicit null check redundant but
	 * harmless.
	 */
	protected void applyParameter(Action action, Object parameter) {
		if (action != null && action instanceof ParameterControlAction)
			((ParameterControlAction) action).setParameter(parameter);
	}

	/**
	 * Shares the lock with showDetail, so the "nothing pending" decision and clearing previousJob
	 * happen together. A request that arrives just after this returns false finds previousJob null
	 * and submits a fresh job, so no request is lost between the job's last check and its exit.
	 */
	private synchronized boolean hasPendingUpdate() {
		if (updatingObj != updatedObj)
			return true;
		previousJob = null;
		return false;
	}

	/**
	 * Records the request first. If a job is still running, its loop will pick up the new value;
	 * otherwise a new job is submitted to the shared pool. updateJob is assigned in the
	 * constructor before any selection can arrive, so it is set whenever this method is called.
	 */
	private synchronized void showDetail(Object obj) {
		updatingObj = obj;
		if (updateJob != null) {
			if (previousJob != null && !previousJob.isDone()) {
				return;
			}
			previousJob = ExecutorThreadPool.getInstance().submit(updateJob);
		}
	}
}
