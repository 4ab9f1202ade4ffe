package com.caltelix.common.styled;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;

/**
 * A list area: a header row with the tool bars (and an optional refresher at its right end) above the main
 * component. The id names the area, e.g. "fleetMonitor".
 */
public class ButtonsFilterContainer extends TransparentPanel {
	private static final long serialVersionUID = 1L;
	private final String id;
	private final TransparentPanel header = new TransparentPanel(new BorderLayout());
	private final TransparentPanel toolbars = new TransparentPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

	public ButtonsFilterContainer(String id, Component refresher, boolean showBorder) {
		this(id, refresher, showBorder, null);
	}

	public ButtonsFilterContainer(String id, Component refresher, boolean showBorder, Dimension refresherSize) {
		super(new BorderLayout());
		this.id = id;
		header.add(toolbars, BorderLayout.CENTER);
		if (refresher != null) {
			if (refresherSize != null) {
				refresher.setPreferredSize(refresherSize);
			}
			header.add(refresher, BorderLayout.EAST);
		}
		if (showBorder) {
			setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10), new StyledPanelBorder()));
		}
		add(header, BorderLayout.NORTH);
	}

	public String getId() {
		return id;
	}

	public void addToolbar(Component toolbar) {
		toolbars.add(toolbar);
		revalidate();
	}

	public void addMainComponent(Component main) {
		add(main, BorderLayout.CENTER);
		revalidate();
	}
}
