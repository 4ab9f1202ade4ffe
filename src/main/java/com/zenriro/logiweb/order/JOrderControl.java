/*
 * Order management screen with an order tree and a tour tree stacked in a CardLayout panel, next
 * to a tabbed pane holding JOrderManagementControl and JTourControl. Choosing a tab switches which
 * tree is shown. lazyInitialize builds all components. The "showingAction" command refreshes both
 * controls and takes in selection requests that other screens leave in CommonContext. The
 * refreshOrder and refreshTour flags, set from outside, put off a tree refresh until its tab is
 * next selected.
 */
package com.zenriro.logiweb.order;

import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.order.tree.JAssignmentTreeControl;
import com.zenriro.logiweb.order.tree.OrderTreeNode;
import com.zenriro.logiweb.order.tree.TourTreeNode;
import com.caltelix.common.styled.ContentPane;
import com.caltelix.common.styled.StyledBackgroundPanel;
import com.caltelix.common.styled.StyledTabbedPane;
import com.caltelix.common.styled.StyledTitle;
import com.caltelix.utils.ExecutorThreadPool;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class contains tree controls for navigating through orders and tours
 */
public class JOrderControl extends ContentPane {
	
	private JAssignmentTreeControl orderTreeControl;
	private JAssignmentTreeControl tourTreeControl;
	private JOrderManagementControl orderControl;
	private JTourControl tourControl;
	private JPanel treePanel;
	private StyledTabbedPane tabbedPane;

	public JOrderControl() {
		super("orderControl");

		addControlListener(new ControlListener() {

			public void commandPerformed(ControlEvent evt) {
				// Calls orderControl and tourControl directly, so lazyInitialize must have created
				// them before the first "showingAction" arrives.
				if (evt.getCommand().equals("showingAction")) {
					orderControl.doCommand("refreshAction");
					tourControl.doCommand("refreshAction");

					// handle node to show passed from outside
					Object param = CommonContext.get("orderNode.parameter");
					if (param != null) {
						// The parameter is removed before it is applied, so each request selects
						// nodes in both trees only once, not on every later showing.
						CommonContext.remove("orderNode.parameter");
						orderTreeControl.getTree().setDomainSelection(param);
						tourTreeControl.getTree().setDomainSelection(param);
					}

					// handle selection of orders from table
					param = CommonContext.get("orderTable.parameter");
					if (param != null) {
						CommonContext.remove("orderTable.parameter");
						orderTreeControl.getTree().setDomainSelection(param);
						tourTreeControl.getTree().setDomainSelection(param);

						if (orderControl != null) {
							// The refreshes are queued on the event thread, so they run after the
							// current command handling and after the selection set above.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									orderControl.doCommand("refreshAction");
								}
							});
						}
						if (tourControl != null) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									tourControl.doCommand("refreshAction");
								}
							});
						}
					}
				}
			}
		});
	}
	
	public JTourControl getTourControl(){
		return this.tourControl;
	}

	/**
	 * Mark a tree as stale; the tab change listener clears the flag and refreshes that tree when
	 * its tab is selected.
	 */
	private boolean refreshOrder = false;
	private boolean refreshTour = false;

	protected void lazyInitialize() {

		// The Api must already be registered in CommonContext under "API", since both trees' root
		// nodes are built from it.
		final Api api = (Api) CommonContext.get("API");

		setLayout(new BorderLayout());

		treePanel = new StyledBackgroundPanel();
		treePanel.setLayout(new CardLayout());

		orderControl = new JOrderManagementControl(this);
		orderTreeControl = new JAssignmentTreeControl("orderTree", orderControl, OrderTreeNode.getRootNode(api));
		// build the tree asynchronously
		ExecutorThreadPool.execute(new Runnable() {
			public void run() {
				OrderTreeNode.getRootNode(api, false);
			}});
		orderTreeControl.setPreferredSize(new Dimension(200, 200));
		orderControl.setTreeControl(orderTreeControl);
		orderControl.doInitialize();
		// The card names used here must match those passed to cl.show in the tab listener, or the
		// switch shows nothing new.
		treePanel.add(orderTreeControl, "orderTreeControl");

		tourControl = new JTourControl(this);
		tourTreeControl = new JAssignmentTreeControl("tourTree", tourControl, TourTreeNode.getRootNode(api));
		// build the tree asynchronously
		ExecutorThreadPool.execute(new Runnable() {
			public void run() {
				TourTreeNode.getRootNode(api, false);
			}});
		tourTreeControl.setPreferredSize(new Dimension(200, 200));
		tourControl.setTreeControl(tourTreeControl);
		treePanel.add(tourTreeControl, "tourTreeControl");

		StyledTitle title = new StyledTitle("orderMgmtTitle");
		title.setPaddingTop(15);
		title.setPaddingRight(20);
		title.setBorder(BorderFactory.createEmptyBorder(75, 0, 0, 20)); 

		tabbedPane = new StyledTabbedPane(title);
		// Stays hidden until the tabs are added at the end of this method.
		tabbedPane.setVisible(false);
		tabbedPane.addChangeListener(new ChangeListener(){

			public void stateChanged(ChangeEvent e) {
				Component c = tabbedPane.getSelectedComponent();
				boolean isTour = false;
				// The tour tree is chosen only when the selected tab is tourControl itself; any
				// other selection, including none, shows the order tree.
				if (c == tourControl) {
					isTour = true;
					CardLayout cl = (CardLayout) treePanel.getLayout();
					cl.show(treePanel, "tourTreeControl");
				} else {
					CardLayout cl = (CardLayout) treePanel.getLayout();
					cl.show(treePanel, "orderTreeControl");
				}

                // Clearing the flag before the refresh means one flag set leads to exactly one
                // refresh, on the next selection of that tab.
                if (isTour && isRefreshTour()){
                    setRefreshTour(false);
                    tourTreeControl.doCommand("refreshAction");
                }
                if (!isTour && isRefreshOrder()){
                	setRefreshOrder(false);
                    orderTreeControl.doCommand("refreshAction");
                }
			}

		});

		tabbedPane.setPreferredSize(new Dimension(1000, 200));

		setSplits(treePanel, new StyledBackgroundPanel(tabbedPane), null, null);

		// Both trees allow several unrelated nodes to be selected at once.
		orderTreeControl.getTree().getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		tourTreeControl.getTree().getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		// The tabs are added and the pane shown later on the event thread, after this method has
		// returned.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				tabbedPane.addTab("orders", orderControl);
				tabbedPane.addTab("tour", tourControl);
				tabbedPane.setVisible(true);
			}
		});
	}

	
	public void connect(Component ancestor) {
		super.connect(ancestor);
	}
	
	public void deconnect(Component ancestor) {
		super.deconnect(ancestor);
	}

	public boolean isRefreshOrder() {
		return refreshOrder;
	}

	public void setRefreshOrder(boolean refreshOrder) {
		this.refreshOrder = refreshOrder;
	}

	public boolean isRefreshTour() {
		return refreshTour;
	}

	public void setRefreshTour(boolean refreshTour) {
		this.refreshTour = refreshTour;
	}	
}
