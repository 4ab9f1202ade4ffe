/*
 * Shows the text messages of the vehicles that other modules place in the shared CommonContext. On
 * opening or showing, takeParameter reads and removes that hand-over and flattens it through
 * collect into a sorted set of vehicle ids. It writes the ids into the MessageFilterState that the
 * list control and its data provider share, then either initialises the list once or refreshes it.
 * Selecting a message fills the read-only detail area, and replies go through a composer dialog
 * that calls back onContentRefresh. Other window commands are passed on to the list.
 */
package com.caltelix.textmessaging.ui;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Parametrizable;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.CompanyOut;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.ApiFleet;
import com.zenriro.logiweb.api.fleet.MessageOut;
import com.zenriro.logiweb.api.fleet.VehicleFilter;
import com.zenriro.logiweb.api.fleet.VehicleFilterByCompanyId;
import com.zenriro.logiweb.api.fleet.VehicleFilterByVehicleGroupId;
import com.zenriro.logiweb.api.fleet.VehicleGroupOut;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.order.OrderOut;
import com.caltelix.textmessaging.model.MessageFilterState;
import com.caltelix.textmessaging.model.VehicleTextMessage;
import com.caltelix.textmessaging.model.VehicleTextMessageDataProvider;

import java.awt.BorderLayout;
import java.util.Set;
import java.util.TooManyListenersException;
import java.util.TreeSet;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Hosts the text message list of the vehicles handed over in "msgTable.parameter" or
 * "msgNode.parameter", shows the selected message and answers a received one in the composer.
 */
public class JMessagingControl extends JControl implements MessageViewController {
	private static final long serialVersionUID = 1L;
	/**
	 * The fleet API is read from the "API" entry of CommonContext at construction, so that entry
	 * must be set before this control is built; a missing entry makes getFleetApi throw a
	 * NullPointerException.
	 */
	private final ApiFleet api = ((Api) CommonContext.get("API")).getFleetApi();
	/**
	 * The one filter state read by both the list control and its data provider, so setting vehicle
	 * ids here changes what the next init or refresh loads.
	 */
	private final MessageFilterState filterState = new MessageFilterState();
	private final JMessageListControl list;
	private final JTextArea detail = new JTextArea(4, 40);
	/**
	 * Whether list.init has already run: the first opening initialises the list, later ones only
	 * refresh it.
	 */
	private boolean listOpened;

	public JMessagingControl() {
		setLayout(new BorderLayout());
		list = new JMessageListControl("textMsgList", filterState, new VehicleTextMessageDataProvider(api, filterState), this);
		add(list.getComponent(), BorderLayout.CENTER);
		detail.setEditable(false);
		detail.setLineWrap(true);
		detail.setWrapStyleWord(true);
		add(new JScrollPane(detail), BorderLayout.SOUTH);
		try {
			installVetoableControlListener("msgSelected", new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					// The source of a "msgSelected" event carries an array whose first element is
					// the selected message; only its text is shown.
					Object[] p = (Object[]) ((Parametrizable) evt.getSource()).getParameter();
					detail.setText(((VehicleTextMessage) p[0]).getText());
					return null;
				}
			});
			// Replies open the composer with this control as its controller, so a sent reply leads
			// back to onContentRefresh.
			installVetoableControlListener("replyMsgAction", new VCLShMessageComposerDialog(this));
		} catch (TooManyListenersException e) {
			e.printStackTrace();
		}
		addControlListener(new ControlListener() {
			public void commandPerformed(ControlEvent evt) {
				// Both opening and showing re-read the hand-over, so a selection passed while the
				// window is already open is applied when it is shown again.
				if (evt.getCommand().equals("openingAction") || evt.getCommand().equals("showingAction"))
					takeParameter();
				else if (evt.isWindowCommand())
					list.doCommand(evt.getCommand());
			}
		});
	}

	/** Takes the vehicles handed over by the other modules and shows their messages. */
	private void takeParameter() {
		// The table hand-over wins over the node hand-over; when both are set, the node one is
		// dropped unused.
		Object param = CommonContext.get("msgTable.parameter");
		if (param == null)
			param = CommonContext.get("msgNode.parameter");
		// Both keys are removed whether or not they were used, so a stale selection is not applied
		// again on a later showing.
		CommonContext.remove("msgTable.parameter");
		CommonContext.remove("msgNode.parameter");
		if (param != null) {
			// The TreeSet drops duplicates and sorts, e.g. vehicles 7 and 3 plus a message of
			// vehicle 7 give the ids [3, 7].
			Set<Integer> ids = new TreeSet<Integer>();
			collect(param, ids);
			int[] vehicleIds = new int[ids.size()];
			int i = 0;
			for (int id : ids)
				vehicleIds[i++] = id;
			filterState.setVehicleIds(vehicleIds);
			// The previously shown message may not belong to the new vehicles, so the detail area
			// is emptied.
			detail.setText("");
		}
		if (!listOpened) {
			listOpened = true;
			list.init();
		} else if (param != null) {
			list.refresh();
		}
	}

	/** The vehicle ids of a selection: vehicles, groups, companies, the tree's root (all vehicles), messages, orders, tree paths or nodes. */
	private void collect(Object o, Set<Integer> ids) {
		if (o instanceof Object[]) {
			for (Object e : (Object[]) o)
				collect(e instanceof Object[] && ((Object[]) e).length > 0 ? ((Object[]) e)[0] : e, ids);
		} else if (o instanceof TreePath) {
			collect(((TreePath) o).getLastPathComponent(), ids);
		} else if (o instanceof DefaultMutableTreeNode) {
			collect(((DefaultMutableTreeNode) o).getUserObject(), ids);
		} else if (o instanceof VehicleOut) {
			ids.add(((VehicleOut) o).getId());
		} else if (o instanceof MessageOut) {
			ids.add(((MessageOut) o).getVehicleId());
		} else if (o instanceof OrderOut) {
			ids.add(((OrderOut) o).getVehicleId());
		} else if (o instanceof VehicleGroupOut) {
			// Groups and companies are expanded by asking the server for their vehicles through a
			// filter on their id.
			collect(new VehicleFilterByVehicleGroupId(((VehicleGroupOut) o).getId()), ids);
		} else if (o instanceof CompanyOut) {
			collect(new VehicleFilterByCompanyId(((CompanyOut) o).getId()), ids);
		} else if (o instanceof String) { // the vehicle tree's root, "allvehicles"
			// Any String is taken as the tree's root, and the vehicles the server answers for an
			// unrestricted VehicleFilter are added.
			collect(new VehicleFilter(), ids);
		}
	}

	/** The ids of the vehicles that the server answers for a filter. */
	private void collect(VehicleFilter filter, Set<Integer> ids) {
		try {
			// One server call per group, company or root. On an ApiException an error dialog is
			// shown and the ids gathered so far are kept, so the list can still open with a
			// partial set.
			for (VehicleOut v : api.getVehicle(filter, new Page(), new Ordering()))
				ids.add(v.getId());
		} catch (ApiException e) {
			showErrorDialog(e);
		}
	}

	public void onContentRefresh() {
		// Re-reads the list with the current filter state, e.g. after the composer sent a message.
		list.refresh();
	}
}
