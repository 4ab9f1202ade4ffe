/*
 * Lays out a single filter row: a left chooser, an optional right chooser and a start button. Each
 * is held at its preferred size and all three are aligned along their bottom edges. Clicking the
 * button sends the "refreshAction" command to the owning control. The shorter constructors pass
 * defaults to the full one: no gap between items and a border on the bottom edge only.
 */
package com.caltelix.common.styled;

import com.zenriro.common.swingx.JControl;
import com.caltelix.help.IHelperComp;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class FilterPanel extends JPanel {

	public FilterPanel(JControl parentControl, Component leftChooser, Component rightChooser) {
		this(parentControl, leftChooser, rightChooser, false);
	}

	public FilterPanel(JControl parentControl, Component leftChooser, Component rightChooser, boolean addHorizontalGap) {
		// Of the four border edges, only the bottom one is drawn.
		this(parentControl, leftChooser, rightChooser, false, false, true, false, addHorizontalGap);
	}

	public FilterPanel(JControl parentControl, Component leftChooser, Component rightChooser, boolean borderTop, boolean borderLeft, boolean borderBottom,
			boolean borderRight, boolean addHorizontalGap) {

		GroupLayout l = new GroupLayout(this);
		// A chooser that is made invisible takes up no space, and the items after it close the
		// gap.
		l.setHonorsVisibility(true);
		setLayout(l);

		GroupLayout.SequentialGroup hGroup = l.createSequentialGroup();
		// TRAILING alignment lines up the bottom edges, so choosers and the button of different
		// heights share a baseline row.
		GroupLayout.ParallelGroup vGroup = l.createParallelGroup(GroupLayout.Alignment.TRAILING);

		l.setHorizontalGroup(hGroup);
		l.setVerticalGroup(vGroup);

		// border
		setBorder(BorderFactory.createCompoundBorder(new StyledPanelBorder(borderTop, borderLeft, borderBottom, borderRight),
				BorderFactory.createEmptyBorder(10, 10, 10, 10)));

		// background
		setBackground(StyledConstants.MAN_TAB_ACTIVE);

		// choosers
		hGroup.addComponent(leftChooser, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
		// Each component has to be in both the horizontal and the vertical group, or GroupLayout
		// cannot place it.
		vGroup.addComponent(leftChooser, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
		if (addHorizontalGap) {
			hGroup.addGap(10);
		}

		// The right chooser is optional: with null, the row has only the left chooser and the
		// button.
		if (rightChooser != null) {
			hGroup.addComponent(rightChooser, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
			vGroup.addComponent(rightChooser, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
			if (addHorizontalGap) {
				hGroup.addGap(10);
			}
		}

		// The button's key defaults to "applyFilter". A parent that provides a helper key gets
		// that key plus ".start" instead, for example "orders" becomes "orders.start".
		String key = "applyFilter";
		if (parentControl instanceof IHelperComp) {
			key = ((IHelperComp) parentControl).getHelperKey() + ".start";
		}

		StyledButton startButton = new StyledButton(key);
		startButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				parentControl.doCommand("refreshAction");
			}
		});
		add(startButton);
		hGroup.addComponent(startButton, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
		vGroup.addComponent(startButton, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);

	}

}
