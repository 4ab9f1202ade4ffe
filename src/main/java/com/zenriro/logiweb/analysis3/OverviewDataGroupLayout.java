/*
 * A two-column GroupLayout form that installs itself on its host container. Rows are stacked top
 * to bottom in call order. Each row puts a key label in the left column and a value label in the
 * right column, with a 10-pixel gap between the columns and a 4-pixel gap after each row. Header
 * keys are bold, plain keys are grey, and info rows put a single label on the left with an empty
 * value.
 */
package com.zenriro.logiweb.analysis3;

import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;

import java.awt.Color;
import java.awt.Container;

import javax.swing.GroupLayout;
import javax.swing.JLabel;

public
class OverviewDataGroupLayout extends GroupLayout
{
	//---< Data Fields >---
	private final GroupLayout.SequentialGroup hGroup;
	/**
	 * Each row adds a parallel group of its key and value, followed by a gap, so key and value
	 * share one vertical band.
	 */
	private final GroupLayout.SequentialGroup vGroup;
	private final GroupLayout.ParallelGroup   labelGroup;
	private final GroupLayout.ParallelGroup   valueGroup;
	
	
	//---< Constructor >---
	public OverviewDataGroupLayout(Container host) {
		super(host);
		setHonorsVisibility(true);
		host.setLayout(this);
		hGroup = createSequentialGroup();
		vGroup = createSequentialGroup();
		setHorizontalGroup(hGroup);
		setVerticalGroup(vGroup);
		labelGroup = createParallelGroup();
		valueGroup = createParallelGroup();
		// Horizontally, each column is as wide as its widest component, so every value starts at
		// the same x position.
		hGroup.addGroup(labelGroup).addGap(10).addGroup(valueGroup);
	}

	//---< Add methods >---
	public void addHeader(String key) {
		addHeader(key, new JLabel());
	}

	public void addHeader(String key, JLabel value) {
		StyledLabel label = new StyledLabel(key);
		label.setFont(StyledConstants.MAN_REGULAR_FONT_BOLD);
		add(label, value);
	}
	
	public void addInfo(JLabel info) {
		add(info, new JLabel());
	}

	public void add(String key, JLabel value) {
		StyledLabel label = new StyledLabel(key);
		label.setFont(StyledConstants.MAN_REGULAR_FONT);
		label.setForeground(new Color(0x838a92));
		add(label, value);
	}

	public void add(JLabel key, JLabel value) {
		labelGroup.addComponent(key);
		valueGroup.addComponent(value);
		// A component must be in both a horizontal and a vertical group; here the key and value go
		// into their columns and into the same new row.
		vGroup.addGroup(createParallelGroup().addComponent(key).addComponent(value)).addGap(4);
	}
}
