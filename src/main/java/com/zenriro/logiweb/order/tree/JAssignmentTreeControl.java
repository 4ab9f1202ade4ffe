/*
 * Builds a Swing panel that shows a tree of AssignmentTreeNode objects inside a DomainExplorer and
 * passes the selected object to an IVehicleGroupTreeListener. When a node is expanded, the tree
 * model asks it for its actual children. The cell renderer shows each node's description.
 * Selection changes go through showDetail, which records the newest object and submits the shared
 * updateJob to a thread pool only when no earlier job is still running; that job loops until the
 * object it last showed is the one last requested. The constructor also registers a refresh
 * command and eight vehicle commands that put their parameter in CommonContext and forward a
 * command to the desktop control, and all eight start disabled.
 */
package com.zenriro.logiweb.order.tree;

import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.logiweb.fleet.IVehicleGroupTreeListener;
import com.zenriro.logiweb.order.Resource;
import com.caltelix.common.styled.DomainExplorer;
import com.caltelix.common.styled.tree.ITree;
import com.caltelix.common.styled.tree.StyledAbstractTree;
import com.caltelix.common.styled.tree.StyledAbstractTreeModel;
import com.caltelix.common.styled.tree.StyledTreeCellRenderer;
import com.caltelix.common.styled.tree.TreeSelectionChangedListener;
import com.caltelix.common.styled.tree.VehicleTree;
import com.caltelix.utils.ExecutorThreadPool;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.TooManyListenersException;
import java.util.concurrent.Future;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Implements ITree by returning the tree that the explorer holds under this control's command
 * prefix.
 */
public class JAssignmentTreeControl extends JControl implements ITree {
    private static final Logger logger = Logger.getLogger(JAssignmentTreeControl.class);
    /**
     * Owns the tree component; reset and getTree both look the tree up by this control's command
     * prefix.
     */
    private final DomainExplorer explorer;

    /**
     * Object most recently requested by a selection change; written inside the lock in showDetail
     * and read by the worker thread, hence volatile.
     */
    private volatile Object updatingObj = null;
    /**
     * Object last handed to the monitor by the worker; when it is the same reference as
     * updatingObj, no update is pending.
     */
    private volatile Object updatedObj = null;
    /**
     * Future of the submitted update job, or null once that job has found nothing pending; only
     * read and written inside synchronized methods.
     */
    private Future<?> previousJob = null;
    /**
     * Single job reused for every burst of selections; showDetail submits nothing while this is
     * null.
     */
    protected volatile Runnable updateJob = null;
    

    public JAssignmentTreeControl(String commandPrefix, final IVehicleGroupTreeListener monitor, AssignmentTreeNode rootNode) {
        super(commandPrefix);
        
        // keeps showing details until the latest selected object has been shown
        updateJob = new Runnable() {
            @Override
            public void run() {
                // The check runs under the lock on every pass, so a selection made while an
                // earlier object is being shown is still picked up: selecting A and then B quickly
                // shows A, then B, and the loop stops once updatedObj is B.
                while (hasPendingUpdate()) {
                    // Records the object before showing it, so a newer selection that arrives
                    // during monitor.showDetail makes the loop run once more.
                    updatedObj = updatingObj;
                    monitor.showDetail(updatedObj);
                }
            }
        };

        StyledAbstractTree tree = new VehicleTree(rootNode) {
            @Override
            protected StyledAbstractTreeModel createModel() {
                return new StyledAbstractTreeModel(getRoot()) {
                    @Override
                    public DomainTreeNode[] expand(Object o, boolean refresh) {
                        if (o == null) {
                            return new DomainTreeNode[0];
                        }

                        List<DomainTreeNode> nodes = new ArrayList<>();

                        // Expanded objects are taken to be AssignmentTreeNode instances, like the
                        // root node passed to the constructor.
                        AssignmentTreeNode node = (AssignmentTreeNode) o;
                        for (AssignmentTreeNode child : node.getActualChildren()) {
                            nodes.add(new DomainTreeNode(child, child.isProvideChildren()));
                        }
                        return nodes.toArray(new DomainTreeNode[0]);
                    }
                };
            }

            @Override
            protected StyledTreeCellRenderer createCellRenderer() {
                return new StyledTreeCellRenderer() {
                    @Override
                    protected void customize(Object o) {
                        // Only AssignmentTreeNode values get their description as the text; this
                        // method leaves the text of other values unchanged.
                        if (o instanceof AssignmentTreeNode) {
                            setText(((AssignmentTreeNode)o).getDescription());
                        }
                    }
                };
            }

            @Override
            public String convertDomainObjectToText(Object o) {
                if (o instanceof AssignmentTreeNode) {
                    o = ((AssignmentTreeNode)o).getNodeObject();
                }
                return super.convertDomainObjectToText(o);
            }

            @Override
            protected void updateCache() {
            }
        };
        explorer = new DomainExplorer(commandPrefix, tree, Resource.get());
        explorer.addSelectionChangedListener(commandPrefix, new TreeSelectionChangedListener() {
            @Override
            public void selectionChanged(StyledAbstractTree tree, Object[][] paths) {
                // Uses only the first selected path and its first element; a null or empty
                // selection yields null, which is still passed on to showDetail and then to the
                // monitor.
                Object[] path = (paths != null) && (paths.length > 0) ? paths[0] : null;
                Object obj = (path != null) && (path.length >= 1) ? path[0] : null;

                JAssignmentTreeControl.this.showDetail(obj);
            }
        });
        // Single selection keeps the first-path rule above equal to the whole selection.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (e.getClickCount() != 2) {
                    return;
                }

                int row = tree.getRowForLocation(e.getX(), e.getY());
                if (row < 0) {
                    return;
                }
                final TreePath path = tree.getPathForRow(row);
                final TreeNode node = (TreeNode)path.getLastPathComponent();
                if (!node.isLeaf()) {
                    return;
                }
            }
        });
        
        // The popup listener is added to the tree itself, so right-clicks on nodes reach it.
        tree.addMouseListener(getPopupListener());
        

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder());
        add(explorer);
        
        // All registrations share this one try block, so a TooManyListenersException from any of
        // them skips the registrations after it and only logs a warning.
        try {
            // The refresh command rebuilds the explorer's tree through reset.
            installVetoableControlListener("refreshAction", new VCLCaller(new DefaultCallable() {
                @Override
                public Object call(Object parameter) throws CallException {
                    reset();
                    return null;
                }
            }));
            
            // Each of the eight callbacks from here on follows one pattern: store the parameter in
            // CommonContext under its own key, then run the matching command on the desktop if the
            // desktop is a JControl, and otherwise log an error.
            installVetoableControlListener(new VCLCaller(new DefaultCallable() {

                @Override
                public Object call(Object parameter) throws CallException {
                    if (logger.isDebugEnabled()) {
                        logger.debug("open fleetmonitor for vehicle: " + parameter.toString());
                    }
                    
                    Component desktop = Utilities.getDesktop();
                    if (desktop instanceof JControl) {
                        // Stored before doCommand so that the command handler can read the vehicle
                        // from the shared context.
                        CommonContext.set("fleetNode.parameter", parameter);
                        ((JControl)desktop).doCommand("fleetMonitorAction");
                    } else if (logger.isEnabledFor(Level.ERROR)) {
                        logger.error("desktop is not a control: " + desktop);
                    }
                    
                    return null;
                }
            }), new ParameterControlAction("fleetMonitorAction", Resource.get(), this));
     
            installVetoableControlListener(new VCLCaller(new DefaultCallable() {

                @Override
                public Object call(Object parameter) throws CallException {
                    if (logger.isDebugEnabled()) {
                        logger.debug("open map for vehicle: " + parameter.toString());
                    }
                    
                    Component desktop = Utilities.getDesktop();
                    if (desktop instanceof JControl) {
                        CommonContext.set("mapNode.parameter", parameter);
                        ((JControl)desktop).doCommand("mapAction");
                    } else if (logger.isEnabledFor(Level.ERROR)) {
                        logger.error("desktop is not a control: " + desktop);
                    }
                    
                    return null;
                }
            }), new ParameterControlAction("mapAction", Resource.get(), this));
            
            installVetoableControlListener(new VCLCaller(new DefaultCallable() {

                @Override
                public Object call(Object parameter) throws CallException {
                    if (logger.isDebugEnabled()) {
                        logger.debug("open orderMgmt for vehicle: " + parameter.toString());
                    }
                    
                    Component desktop = Utilities.getDesktop();
                    if (desktop instanceof JControl) {
                        CommonContext.set("orderNode.parameter", parameter);
                        ((JControl)desktop).doCommand("orderMgmtAction");
                    } else if (logger.isEnabledFor(Level.ERROR)) {
                        logger.error("desktop is not a control: " + desktop);
                    }
                    
                    return null;
                }
            }), new ParameterControlAction("orderMgmtAction", Resource.get(), this));
            
            installVetoableControlListener(new VCLCaller(new DefaultCallable() {

                @Override
                public Object call(Object parameter) throws CallException {
                    if (logger.isDebugEnabled()) {
                        logger.debug("open messaging for vehicle: " + parameter.toString());
                    }
                    
                    Component desktop = Utilities.getDesktop();
                    if (desktop instanceof JControl) {
                        CommonContext.set("msgNode.parameter", parameter);
                        ((JControl)desktop).doCommand("messagingAction");
                    } else if (logger.isEnabledFor(Level.ERROR)) {
                        logger.error("desktop is not a control: " + desktop);
                    }
                    
                    return null;
                }
            }), new ParameterControlAction("messagingAction", Resource.get(), this));
            
            installVetoableControlListener(new VCLCaller(new DefaultCallable() {

                @Override
                public Object call(Object parameter) throws CallException {
                    if (logger.isDebugEnabled()) {
                        logger.debug("open analysis for vehicle: " + parameter.toString());
                    }
                    
                    Component desktop = Utilities.getDesktop();
                    if (desktop instanceof JControl) {
                        CommonContext.set("analysisNode.parameter", parameter);
                        ((JControl)desktop).doCommand("analysisAction");
                    } else if (logger.isEnabledFor(Level.ERROR)) {
                        logger.error("desktop is not a control: " + desktop);
                    }
                    
                    return null;
                }
            }), new ParameterControlAction("analysisAction", Resource.get(), this));
            
            installVetoableControlListener(new VCLCaller(new DefaultCallable() {

                @Override
                public Object call(Object parameter) throws CallException {
                    if (logger.isDebugEnabled()) {
                        logger.debug("open action history for vehicle: " + parameter.toString());
                    }
                    
                    Component desktop = Utilities.getDesktop();
                    if (desktop instanceof JControl) {
                        CommonContext.set("aHisNode.parameter", parameter);
                        ((JControl)desktop).doCommand("actionHistoryAction");
                    } else if (logger.isEnabledFor(Level.ERROR)) {
                        logger.error("desktop is not a control: " + desktop);
                    }
                    
                    return null;
                }
            }), new ParameterControlAction("actionHistoryAction", Resource.get(), this));
            
            installVetoableControlListener(new VCLCaller(new DefaultCallable() {

                @Override
                public Object call(Object parameter) throws CallException {
                    if (logger.isDebugEnabled()) {
                        logger.debug("open logbook for vehicle: " + parameter.toString());
                    }
                    
                    Component desktop = Utilities.getDesktop();
                    if (desktop instanceof JControl) {
                        // This command name differs from its action key: the action is registered
                        // as logbookAction but runs SHOW_LOGBOOK.
                        CommonContext.set("logbookNode.parameter", parameter);
                        ((JControl)desktop).doCommand("SHOW_LOGBOOK");
                    } else if (logger.isEnabledFor(Level.ERROR)) {
                        logger.error("desktop is not a control: " + desktop);
                    }
                    
                    return null;
                }
            }), new ParameterControlAction("logbookAction", Resource.get(), this));
            
            installVetoableControlListener(new VCLCaller(new DefaultCallable() {

                @Override
                public Object call(Object parameter) throws CallException {
                    if (logger.isDebugEnabled()) {
                        logger.debug("open message history for vehicle: " + parameter.toString());
                    }
                    
                    Component desktop = Utilities.getDesktop();
                    if (desktop instanceof JControl) {
                        CommonContext.set("mHisNode.parameter", parameter);
                        ((JControl)desktop).doCommand("messageHistoryAction");
                    } else if (logger.isEnabledFor(Level.ERROR)) {
                        logger.error("desktop is not a control: " + desktop);
                    }
                    
                    return null;
                }
            }), new ParameterControlAction("messageHistoryAction", Resource.get(), this));
        } catch (TooManyListenersException exc) {
          if (logger.isEnabledFor(Level.WARN)) {
            logger.warn("initalization of vehicle group tree failed", exc);
          } 
        }
        
        // Runs after the actions above are registered, so the popup is built from the registered
        // set.
        installPopupActions(getCommandPrefix(), Resource.get());        
        
        // All eight vehicle commands start disabled. setActionEnabled skips any key that has no
        // action, for example when registration stopped early on TooManyListenersException.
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
     * Sets the parameter only on ParameterControlAction instances; null and other action types are
     * ignored, because instanceof is already false for null.
     */
    protected void applyParameter(Action action, Object parameter) {
        if ((action != null) && (action instanceof ParameterControlAction)) {
            ((ParameterControlAction)action).setParameter(parameter);
        }
    }  

    /**
     * Rebuilds the explorer's tree for this prefix; the refreshAction command also runs this.
     */
    public void reset() {
        explorer.reset(getCommandPrefix());
    }

    /**
     * A lookup that returns no action is silently skipped, so an unknown key has no effect.
     */
    private void setActionEnabled(String key, boolean _enabled) {
        Action _action = getAction(key);
        if (_action != null) {
            _action.setEnabled(_enabled);
        }
    }
    
    @Override
    public StyledAbstractTree getTree() {
        return explorer.getTree(getCommandPrefix());
    }
    
    /**
     * Clears previousJob inside the same lock that showDetail uses when it reports no work. A
     * selection made just after this point therefore finds no running job and submits a new one,
     * instead of being lost between the worker's last check and its exit.
     */
    private synchronized boolean hasPendingUpdate() {
        if (updatingObj != updatedObj)
            return true;
        previousJob = null;
        return false;
    }

    /**
     * Called by the selection listener. For example, if a job is running for A and B is selected,
     * only updatingObj changes here and the running loop shows B next.
     */
    private synchronized void showDetail(Object obj) {
        updatingObj = obj;
        
        // a still running job picks up the new object itself
        if (updateJob != null)
        {
            // isDone also covers a job that ended without clearing previousJob, for example
            // because monitor.showDetail threw, so a new job is submitted in that case.
            if ((previousJob != null) && (!previousJob.isDone())) return;
            previousJob = ExecutorThreadPool.getInstance().submit(updateJob);    
        }
    }
}
