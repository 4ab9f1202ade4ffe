/*
 * Wraps the order editor and the order history in two tabs, with a close button below them.
 * Control commands drive its life cycle: "openingAction" loads both tabs, "closeAction" unloads
 * them, and "refreshAction" is passed on to the owning controller. A dialog request selects the
 * tab it asks for and then reaches both tabs, so both stay on the same order.
 */
package com.zenriro.logiweb.order;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.caltelix.common.styled.StyledBackgroundPanel;
import com.caltelix.common.styled.StyledButton;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JOrderDetailsDialogControl extends JControl implements IOrderDialogRequestHandler {

	private StyledTabbedPane tabbedPane = null;
	private JOrderDialogControl orderDialog = null;
	private JOrderHistoryControl historyList = null;
	/**
	 * Receives the "refreshAction" commands that this control forwards.
	 */
	private final JControl controller;
	/**
	 * Kept current by the change listener.
	 */
	private Component selectedTab = null;

	protected JOrderDetailsDialogControl(JControl controller) {
		this.controller = controller;
		doInitialize();
		addControlListener(new ControlListener() {
			public void commandPerformed(ControlEvent evt) {
				if (evt.getCommand().equals("openingAction")) {
					doLoading();
				} else if (evt.getCommand().equals("closeAction")) {
					doUnloading();
				}else if (evt.getCommand().equals("refreshAction")) {
					JOrderDetailsDialogControl.this.controller.doCommand("refreshAction");
				}
			}
		});
	}

	public void doInitialize() {

		tabbedPane = new StyledTabbedPane();
		// Tracks the shown tab. The listener is added before
		// the tabs, so selections made while adding them are recorded too.
		tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				selectedTab = tabbedPane.getSelectedComponent();
			}
		});
		orderDialog = new JOrderDialogControl(this);
		// The tab order is fixed: basic data first, history second.
		tabbedPane.addTab("basisData", orderDialog);
		historyList = new JOrderHistoryControl();
		tabbedPane.addTab("orderHistory", historyList);

		setLayout(new BorderLayout());
		add(tabbedPane, BorderLayout.CENTER);

		final Border border = BorderFactory.createEmptyBorder(10, 10, 10, 10);
		StyledBackgroundPanel p = new StyledBackgroundPanel();
		p.setBorder(border);
		p.setBackground(StyledConstants.MAN_BACKGROUND_COLOR);
		p.setLayout(new BorderLayout());
		StyledButton closeBtn = new StyledButton("close") {
			public Dimension getPreferredSize() {
				// keep the preferred width, force a fixed height
				final Dimension originalSize = super.getPreferredSize();
				return new Dimension(originalSize.width, 25);
			}
		};
		closeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Issues the same command that the constructor's listener handles by unloading
				// both tabs.
				doCommand("closeAction");
			}
		});
		p.add(closeBtn, BorderLayout.EAST);
		add(p, BorderLayout.SOUTH);

	}

	@Override
	public void proceedOrderDialogRequest(Object param) {
		// History requests open the history tab; any other request opens the basic data tab.
		if (OrderDialogRequestFactory.isShowOrderHistoryDialogRequest(param)) {
			tabbedPane.setSelectedComponent(historyList);
		} else {
			tabbedPane.setSelectedComponent(orderDialog);
		}
		// Both tabs receive every request, whichever tab is shown.
		orderDialog.proceedOrderDialogRequest(param);
		historyList.proceedOrderDialogRequest(param);
	}

	/**
	 * Loading and unloading both cover both tabs.
	 */
	public void doLoading() {
		orderDialog.doLoading();
		historyList.doLoading();
	}

	public void doUnloading() {
		orderDialog.doUnloading();
		historyList.doUnloading();
	}

	public Dimension getPreferredSize() {
		final Dimension originalSize = super.getPreferredSize();
		// Keeps the width the layout computes and fixes the height at 640.
		return new Dimension(originalSize.width, 640);
	}
}
