/*
 * Builds a panel with one row above a list area. The west bar sits at the left of the row and the
 * east bar at the right, and the list control fills the area below inside a framed border. Both
 * bars are linked to the list control in both directions.
 */
package com.caltelix.logiweb.common.ui;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;

import com.caltelix.common.styled.StyledPanelBorder;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.common.styled.toolbar.StyledToolBar;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swingx.JControl;

/**
 * A list control below its two tool bars (read from the bundle under "&lt;id&gt;.west" and "&lt;id&gt;.east"),
 * both connected to the list control.
 */
public class TablePanel extends TransparentPanel {
	private static final long serialVersionUID = 1L;
	private final StyledToolBar toolBarWest;
	private final StyledToolBar toolBarEast;

	public TablePanel(String id, JControl listControl, ResourceBundle resource) {
		super(new BorderLayout());
		toolBarWest = SwingBuilder.createStyledToolBar(id + ".west", resource);
		toolBarEast = SwingBuilder.createStyledToolBar(id + ".east", resource);
		TransparentPanel bars = new TransparentPanel(new BorderLayout());
		bars.add(toolBarWest, BorderLayout.WEST);
		bars.add(toolBarEast, BorderLayout.EAST);
		// Gives the bar row 10 px at the top and sides but none below. The list area's own 10 px
		// top margin alone spaces the bars from the list.
		bars.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		// The list control is told of each bar, and each bar wires its buttons to the list
		// control's actions by their action command.
		listControl.connect(toolBarWest);
		listControl.connect(toolBarEast);
		toolBarWest.connect(listControl);
		toolBarEast.connect(listControl);
		add(bars, BorderLayout.NORTH);
		TransparentPanel list = new TransparentPanel(new BorderLayout());
		// The outer empty border keeps a 10 px margin on every side, and StyledPanelBorder draws
		// the frame just around the list control.
		list.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10), new StyledPanelBorder()));
		list.add(listControl, BorderLayout.CENTER);
		add(list, BorderLayout.CENTER);
	}

	public StyledToolBar getToolBarWest() {
		return toolBarWest;
	}

	public StyledToolBar getToolBarEast() {
		return toolBarEast;
	}
}
