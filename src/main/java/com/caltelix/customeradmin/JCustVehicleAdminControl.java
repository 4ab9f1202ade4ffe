/*
 * Builds the vehicle administration screen, with a vehicle tree on the left and a tabbed area
 * holding a vehicle tab and a vehicle group tab. lazyInitialize creates the widgets, but the tabs
 * are added, and the screen made visible, only on a later Swing event. Showing and hiding commands
 * toggle an icon of the context's SCR agent and are forwarded to the selected tab. The opening
 * command is forwarded only to the group tab.
 */
package com.caltelix.customeradmin;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.scr.SCRAgent;
import com.caltelix.common.styled.ContentPane;
import com.caltelix.common.styled.StyledBackgroundPanel;
import com.caltelix.common.styled.StyledTabbedPane;
import com.caltelix.common.styled.StyledTitle;
import com.caltelix.customeradmin.tree.JSwitchedTreeControl;
import com.caltelix.customeradmin.tree.VehicleTreeNode;
import com.caltelix.help.IHelperComp;
import com.caltelix.logiweb.common.ui.TransparentInternalFrame;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class JCustVehicleAdminControl extends ContentPane implements IHelperComp {

	static final Logger log = Logger.getLogger(JCustVehicleAdminControl.class);
	private static final String COMMAND_PREFIX = "vehicleadmin";
	private static final String PREFIX_SWITCHED_TREE = "switchedTree";
	private static final String PREFIX_SW_TREE_CTRL = "switchedTreeControl";
	private static final String PREFIX_VADMIN_VGROUP = "vehicleadmin.vgroup.abbr";
	private static final String API = "API";
	private static final String TITLE_V_ADMIN = "vehicleadminTitle";

	private StyledTitle title;
	private JPanel treePanel;
	protected static final String HELP = "vehicleadmin.helpAction";

	private JSwitchedTreeControl adminTreeControl;
	private JVehicleAdminControl vehicleAdminControl;
	private JVGroupAdminControl groupAdminControl; 
	private StyledTabbedPane tabbedPane;
	private boolean refreshGroup = false;
	private JLayeredPane layeredPane = null;

	
	/**
	 * Stays invisible until the task queued by lazyInitialize adds the tabs.
	 */
	public JCustVehicleAdminControl() {
		super(COMMAND_PREFIX);
		setVisible(false);
		addControlListener(new ControlListener() {
			public void commandPerformed(ControlEvent evt) {
				if(evt.getCommand().equals("showingAction")) {
					SCRAgent scrAgent = (SCRAgent)CommonContext.get("SCR");
					if(scrAgent != null) {
						scrAgent.showIconIn(layeredPane);
					}
					JControl control = null;
					// These null checks cover commands that arrive before the tabbed pane exists
					// or before any tab has been added.
					if(tabbedPane != null) {
						control = (JControl)tabbedPane.getSelectedComponent();
					}						
					if(control != null) {
						control.doCommand("showingAction");
					}
				}else if(evt.getCommand().equals("hidingAction")) {
					SCRAgent scrAgent = (SCRAgent)CommonContext.get("SCR");
					if(scrAgent != null) {
						scrAgent.hideIcon();
					}
					JControl control = null;
					if(tabbedPane != null) {
						control = (JControl)tabbedPane.getSelectedComponent();
					}						
					if(control != null) {
						control.doCommand("hidingAction");
					}
				}else if(evt.getCommand().equals("openingAction") && groupAdminControl != null) {
					// The opening command reaches only the group tab, and only after that tab has
					// been created.
					groupAdminControl.doCommand("openingAction");
				}
			}
		});

	}
	
	@Override
	protected void lazyInitialize() {

		final Api api = (Api) CommonContext.get(API);
		setLayout(new BorderLayout());

		// Creates the vehicle control first, because the tree control is built with it and later
		// linked back to it through setTreeControl.
		vehicleAdminControl = new JVehicleAdminControl(this); 
		treePanel = new StyledBackgroundPanel();
		treePanel.setLayout(new CardLayout());
		
		// Tree Panel
		adminTreeControl = new JSwitchedTreeControl(PREFIX_SWITCHED_TREE,
				vehicleAdminControl,
				VehicleTreeNode.getRootNode(api, false, true));
		adminTreeControl.setPreferredSize(new Dimension(200, 200));
		treePanel.add(adminTreeControl, PREFIX_SW_TREE_CTRL);
	
		groupAdminControl = new JVGroupAdminControl(this); 
		
		// Links the vehicle control back to the tree, so the two hold references to each other.
		vehicleAdminControl.setTreeControl(adminTreeControl);

		title = new StyledTitle(TITLE_V_ADMIN);
		title.setPaddingTop(15);
		title.setPaddingRight(20);
		title.setBorder(BorderFactory.createEmptyBorder(75, 0, 0, 20));

		tabbedPane = new StyledTabbedPane(title);
		tabbedPane.setPreferredSize(new Dimension(1000, 200));
	

		// Each tab switch sends a showing command to the newly selected tab; the cast assumes
		// every tab is a JControl.
		tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				JControl control = (JControl)tabbedPane.getSelectedComponent();
				control.doCommand("showingAction");
			}
		});
	
		layeredPane = new TransparentInternalFrame(new StyledBackgroundPanel(tabbedPane));
	
		add(layeredPane, BorderLayout.CENTER);

		setSplits(treePanel, layeredPane, null, null);
	
		// Adds the tabs on a later Swing event, after the pane is in place, and only then makes
		// the screen visible.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				tabbedPane.addTab(COMMAND_PREFIX, vehicleAdminControl);
				tabbedPane.addTab(PREFIX_VADMIN_VGROUP, groupAdminControl);
				setVisible(true);
			}
		});
	}


	@Override
	public String getHelperKey() {
		return "vehicleadmin";
	}

	/**
	 * Only a ParameterControlAction receives the parameter; any other action, or null, is ignored.
	 */
	protected void applyParameter(Action action, Object parameter) {
		if((action != null) && (action instanceof ParameterControlAction)) {
			((ParameterControlAction)action).setParameter(parameter);
		}
	}

	public boolean isRefreshGroup() {
		return refreshGroup;
	}

	public void setRefreshGroup(boolean _refreshGroup) {
		this.refreshGroup = _refreshGroup;
	}	

		
	/**
	 * Returns null until lazyInitialize has created the vehicle control.
	 */
	public JVehicleAdminControl getVehicleAdminControl() {
		
		return   (vehicleAdminControl != null) 
				? vehicleAdminControl : null;
		
	}
}
