/*
 * Hosts a DTCO download list with its filter component above it and a bar with refresh and close
 * buttons below it. Window commands on this control are forwarded to the list, the opening command
 * triggers an unforced refresh, and the refresh command forces one. setListSelection turns
 * selected orders into a driver id or vehicle id filter, depending on the dcd flag. connect and
 * deconnect pass the ancestor on to the list and this control to the button bar.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoFilter;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoFilterByDriverId;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoFilterByVehicleId;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderOut;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.TooManyListenersException;

import org.apache.log4j.Logger;

public class JDTCODownloadOverviewControl extends JControl {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger
			.getLogger(JDTCODownloadOverviewControl.class);
	private JDTCODownloadOverviewFilterComponent filterComponent = new JDTCODownloadOverviewFilterComponent();
	private JWindowButtonComponent buttonComponent = new JWindowButtonComponent(
			new String[] { "refresh" }, JWindowButtonComponent.CLOSE_BUTTON);
	private JDTCODownloadListControl listControl;
	private final boolean dcd;

	public JDTCODownloadOverviewControl(boolean dcd, String id) {
		super(null);
		// The list shares this filter component, so its filters reach the list's reads; the list
		// is initialized here, before any command arrives.
		listControl = new JDTCODownloadListControl(dcd, id, filterComponent);
		listControl.doInitialize();
		this.dcd = dcd;
		addControlListener(new ControlListener() {

			@Override
			public void commandPerformed(ControlEvent evt) {
				if (evt.isWindowCommand())
					listControl.doCommand(evt.getCommand());
				if (evt.getCommand().equals("openingAction"))
					listControl.refresh(false);
			}

		});
		try {
			installVetoableControlListener("refreshAction",
					new VetoableControlListener() {

						@Override
						public Object commandRequest(ControlEvent evt) {
							listControl.refresh(true);
							return null;
						}

					});
			installVetoableControlListener("helpAction", new HelpListener(
					"dtcoremotedownload"));
		} catch (TooManyListenersException e) {
			// A listener that cannot be installed is only logged; the layout below is still built.
			logger
					.warn(
							"initalization of dtco download overview control failed",
							e);
		}
		setLayout(new BorderLayout());
		add(filterComponent, BorderLayout.NORTH);
		add(listControl, BorderLayout.CENTER);
		add(buttonComponent, BorderLayout.SOUTH);
		setPreferredSize(new Dimension(730, 600));
	}

	public void setListSelection(Object[] selection) {
		// An empty selection leaves the current filter unchanged.
		if (selection.length > 0) {
			DTCOOrderOut[][] orders = (DTCOOrderOut[][]) selection;
			int[] ids = new int[orders.length];
			// Each element is an order array whose first order gives the id, driver id for driver
			// card lists and vehicle id otherwise; three selected elements give three ids.
			for (int c = ids.length, i = 0; i < c; i++) {
				ids[i] = dcd ? orders[i][0].getDriverId()
						: orders[i][0].getVehicleId();
			}
			filterComponent
					.setListSelectionFilter(dcd ? (DTCODownloadInfoFilter) new DTCODownloadInfoFilterByDriverId(
							ids)
							: (DTCODownloadInfoFilter) new DTCODownloadInfoFilterByVehicleId(ids));
		}
	}

	@Override
	public void connect(Component ancestor) {
		super.connect(ancestor);
		if (listControl != null)
			listControl.connect(ancestor);
		if (buttonComponent != null)
			buttonComponent.connect(this);
	}

	@Override
	public void deconnect(Component ancestor) {
		super.deconnect(ancestor);
		if (listControl != null)
			listControl.deconnect(ancestor);
		if (buttonComponent != null)
			buttonComponent.deconnect(this);
	}
}
