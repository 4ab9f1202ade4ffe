/*
 * Lays out up to three optional filter controls for the order list in one row. The state chooser
 * and the type chooser sit on the left, each followed by a 10-pixel gap, and the search box sits
 * after a stretchable gap. A single sequential group drives the horizontal axis and a single
 * parallel group drives the vertical axis, so the components line up side by side. Any control
 * passed as null is simply left out.
 */
package com.zenriro.logiweb.order;

import com.zenriro.common.swingx.JControl;
import com.caltelix.common.styled.StyledConstants;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * Filter-Panel mit Elementen fuer die Auftragsliste
 * 
 */
public class OrderFilterPanel extends JPanel {
	
	public OrderFilterPanel(JControl parentControl, 
							JComponent stateChooser,
							JComponent typeChooser, 
							JComponent searchTextBox
	   ) {
		
		GroupLayout layout = new GroupLayout(this);
		// With visibility honored, a control that is later hidden takes up no space, and the row
		// closes up around it.
		layout.setHonorsVisibility(true);
		this.setLayout(layout);

		// Create a sequential group for the horizontal axis and a parallel group for the vertical axis
		GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
		// Trailing alignment on the vertical group lines up the controls' bottom edges even when
		// their heights differ.
		GroupLayout.ParallelGroup vGroup = layout.createParallelGroup(GroupLayout.Alignment.TRAILING);
		// Set the horizontal group
		layout.setHorizontalGroup(hGroup);
		// Set the vertical group
		layout.setVerticalGroup(vGroup);

		this.setBorder(BorderFactory.createEmptyBorder(10, 11, 10, 9));
		this.setBackground(StyledConstants.MAN_BACKGROUND_COLOR);

		if(stateChooser != null) {
			// Minimum, preferred and maximum are all the preferred size, so the chooser is never
			// stretched or squeezed.
			hGroup.addComponent(stateChooser, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
			vGroup.addComponent(stateChooser, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
			hGroup.addGap(10);
		}


		if(typeChooser != null) {
			hGroup.addComponent(typeChooser, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
			vGroup.addComponent(typeChooser, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
			hGroup.addGap(10);
		}

		
		if(searchTextBox != null) {
			// Suchfeld an den rechten Rand schieben
			hGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, 32767);

			// The preferred size is set before the box is added, because the group reads it as a
			// fixed 300 x 23 size; the gap in front absorbs all extra width.
			searchTextBox.setPreferredSize(new Dimension(300, 23));
			hGroup.addComponent(searchTextBox, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
			vGroup.addComponent(searchTextBox, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
		}
	}
}
