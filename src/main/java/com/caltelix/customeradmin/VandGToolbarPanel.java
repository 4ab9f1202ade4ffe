/*
 * Lays out an optional toolbar on the left and an optional config button and refresher on the
 * right, in one row inside a transparent panel. Null components are skipped, and a stretchable gap
 * between the two sides pushes the right-hand pair to the far edge.
 */
package com.caltelix.customeradmin;

import com.caltelix.common.styled.StyledBackgroundPanel;
import com.caltelix.common.styled.toolbar.StyledToolBar;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.LayoutStyle;
import javax.swing.border.EmptyBorder;

public class VandGToolbarPanel extends StyledBackgroundPanel {
	public VandGToolbarPanel(StyledToolBar toolbar, JComponent configButton, JComponent refresher){
        GroupLayout l = new GroupLayout(this);
		// Hidden components take no space, so the row closes up when any of them is invisible.
		l.setHonorsVisibility(true);
        setLayout(l);

        GroupLayout.SequentialGroup hGroup = l.createSequentialGroup();
        // A single parallel group on the vertical axis keeps all components in one row, with their
        // bottoms aligned.
        GroupLayout.ParallelGroup vGroup = l.createParallelGroup(GroupLayout.Alignment.TRAILING);
        l.setHorizontalGroup(hGroup);
        l.setVerticalGroup(vGroup);

        // Insets are 0 on top, 10 on the left, 10 on the bottom and 12 on the right.
        setBorder(new EmptyBorder(0, 10, 10, 12));
        
		if(toolbar!=null)
		{
			// Using the preferred size as minimum, preferred and maximum keeps each component at
			// its natural size.
			hGroup.addComponent(toolbar, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
			vGroup.addComponent(toolbar, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
		}

		// The gap can grow up to Short.MAX_VALUE and is added even without a toolbar, so the
		// buttons always stay right-aligned.
		hGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);

		if(configButton!=null){
			hGroup.addComponent(configButton, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
			vGroup.addComponent(configButton, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
		}

		if(refresher!=null){
			hGroup.addComponent(refresher, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
			vGroup.addComponent(refresher, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
		}

		// Non-opaque, so whatever is behind the panel shows through.
		setOpaque(false);
	}

}
