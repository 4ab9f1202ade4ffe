/*
 * Shows the state of the local smart-card reader and a short list of other cards in one persistent
 * panel. Each effective setStatus call discards the panel's contents and builds two fresh rows: a
 * title row and a status row. Icons and resource keys come from statusMap, which is indexed by the
 * status constants. showIn and hide move the panel into or out of a container on the Swing event
 * thread. status and ownReaderPlugged are volatile, so a write from one thread is visible to any
 * other.
 */
package com.zenriro.logiweb.scr;

import com.zenriro.common.swing.SwingBuilder;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.TransparentPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SCRIcon
{
	public static final int STATUS_READER_CLOSED = 0;
	public static final int STATUS_READER_ERROR = 1;
	public static final int STATUS_PLEASE_INSERT_CARD = 2;
	public static final int STATUS_CARD_ERROR = 3;
	public static final int STATUS_CARD_NEEDED = 4;
	public static final int STATUS_CARD_NOT_NEEDED = 5;
	private static final ResourceBundle resBundle = Resource.get();
	/**
	 * Indexed by the STATUS_ constants, so entry order must match their values; each entry is
	 * {Icon, resource key}. The entry at index 0 is all null; CARD_NEEDED and CARD_NOT_NEEDED
	 * share one key and differ only in icon.
	 */
	private static final Object[] statusMap = new Object[] {
		new Object[] { null, null },
		new Object[] { SwingBuilder.getIcon("readerError", resBundle), "scr.status.readerError" },
		new Object[] { SwingBuilder.getIcon("pleaseInsertCard", resBundle), "scr.status.pleaseInsertCard" },
		new Object[] { SwingBuilder.getIcon("cardError", resBundle), "scr.status.cardError" },
		new Object[] { SwingBuilder.getIcon("cardNeeded", resBundle), "rdl.ccard.identifying" },
		new Object[] { SwingBuilder.getIcon("cardNotNeeded", resBundle), "rdl.ccard.identifying" }
	};
	private final JPanel statusPanel;
	private final StyledLabel titleLabel;
	private volatile boolean ownReaderPlugged;
	private volatile int status;
	/**
	 * At most this many other cards get their own label; the loop below adds "..." in place of the
	 * fourth.
	 */
	public static final int CCARD_VIEW_LIMIT = 3;
	
	public SCRIcon()
	{
		status = STATUS_READER_CLOSED;
		statusPanel = new TransparentPanel();
		titleLabel = new StyledLabel();
		titleLabel.setKey("rdl.ccard.plugged");
		statusPanel.setLayout(new BorderLayout());
	}
	
	/**
	 * Keeps the current status but forces a rebuild, so changed card names still show when the
	 * status is unchanged.
	 */
	public void setStatus(String ownCardName, Object[][] otherCardNamesWithStatus)
	{
		setStatus(status, ownCardName, otherCardNamesWithStatus, true);
	}
	
	public void setStatus(int status, String ownCardName, Object[][] otherCardNamesWithStatus)
	{
		setStatus(status, ownCardName, otherCardNamesWithStatus, false);
	}
	
	public void setStatus(int status, String ownCardName, Object[][] otherCardNamesWithStatus, boolean forceUpdate)
	{
		// A repeated status is a no-op unless forced, which avoids rebuilding identical
		// components.
		if (this.status == status && forceUpdate == false) {
			return;
		}
		this.status = status;
		JPanel titleContent = new TransparentPanel();
		titleContent.setLayout(new BoxLayout(titleContent, BoxLayout.LINE_AXIS));
		titleContent.add(Box.createHorizontalGlue());
		JPanel statusContent = new TransparentPanel();
		statusContent.setLayout(new BoxLayout(statusContent, BoxLayout.LINE_AXIS));
		statusContent.add(Box.createHorizontalGlue());
		// Excluding READER_CLOSED also keeps the null icon and null key at statusMap[0] out of the
		// label.
		if (this.ownReaderPlugged == true && status != STATUS_READER_CLOSED) {
			StyledLabel l = new StyledLabel();
			l.setIcon((Icon)((Object[])statusMap[status])[0]);
			if (ownCardName != null) {
				l.setStaticText(ownCardName);
			} else {
				l.setKey((String)((Object[])statusMap[status])[1]);
				// Only the generic identifying text gets the explanatory tooltip; a given card
				// name replaces the key and gets none.
				if (status == STATUS_CARD_NEEDED || status == STATUS_CARD_NOT_NEEDED) {
					l.setToolTipKey("rdl.ccard.identifying.info");
				}
			}
			titleContent.add(l);
		}
		// Adds the divider only when both the own-reader label and the other-card list are
		// present.
		if (this.ownReaderPlugged == true && status != STATUS_READER_CLOSED && otherCardNamesWithStatus.length > 0) {
			StyledLabel separator = new StyledLabel();
			separator.setStaticText("  |  ");
			titleContent.add(separator);
		}
		if (otherCardNamesWithStatus.length > 0) {
			titleContent.add(this.titleLabel);
			StyledLabel colon = new StyledLabel();
			colon.setStaticText(":");
			titleContent.add(colon);
			int cards = 0;
			// Each element is {String name, Integer status}, and the status indexes statusMap.
			// With five entries, labels are added for counts 0 to 2; at count 3, "..." is added
			// and the loop stops.
			for (Object[] cardNameWithStatus : otherCardNamesWithStatus) {
				// Spacing precedes every label, including the trailing "...".
				statusContent.add(Box.createRigidArea(new Dimension(5, 0)));
				StyledLabel l = new StyledLabel();
				if (cards == CCARD_VIEW_LIMIT) {
					l.setStaticText("...");
					statusContent.add(l);
					break;
				} else {
					l.setIcon((Icon)((Object[])statusMap[(Integer)cardNameWithStatus[1]])[0]);
					l.setStaticText((String)cardNameWithStatus[0]);
					statusContent.add(l);
				}
				++cards;
			}
		}
		// The panel keeps its identity, so a container that already holds it shows the new rows
		// after revalidate.
		this.statusPanel.removeAll();
		this.statusPanel.add(titleContent, BorderLayout.PAGE_START);
		this.statusPanel.add(statusContent, BorderLayout.PAGE_END);
		this.statusPanel.revalidate();
	}
	
	/**
	 * The panel is first detached from any current parent, because a component can have only one.
	 * It is then inserted at index 0 with constraints for the north-east of grid cell (0,0), with
	 * 12 px gaps at the top and right.
	 */
	public void showIn(final Container c)
	{
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run()
				{
					Container parent = statusPanel.getParent();
					if (parent != null) {
						parent.remove(statusPanel);
						parent.revalidate();
					}
					GridBagConstraints gbc = new GridBagConstraints();
					gbc.weightx = 1.0f;
					gbc.weighty = 1.0f;
					gbc.gridx = 0;
					gbc.gridy = 0;
					gbc.gridheight = 1;
					gbc.gridwidth = 1;
					gbc.fill = GridBagConstraints.NONE;
					gbc.insets = new Insets(12, 0, 0, 12);
					gbc.anchor = GridBagConstraints.NORTHEAST;
					c.add(statusPanel, gbc, 0);
					c.revalidate();
				}
			});
	}
	
	public void hide()
	{
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run()
				{
					Container parent = statusPanel.getParent();
					if (parent != null) {
						parent.remove(statusPanel);
						parent.revalidate();
					}
				}
			});
	}
	
	/**
	 * Only stored; nothing is redrawn until the next setStatus call.
	 */
	public void setOwnReaderPlugged(boolean ownReaderPlugged)
	{
		this.ownReaderPlugged = ownReaderPlugged;
	}
}
