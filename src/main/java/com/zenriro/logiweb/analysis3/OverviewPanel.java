/*
 * Shows five data sections for one selection side by side and refreshes them together. The
 * constructor arranges the sections in an inner transparent panel with GroupLayout. It then places
 * that panel, with two white filler panels to its right, in a GridBagLayout on this panel.
 * updateData hands the DomainSelectionModel to each section when the model carries record data,
 * and otherwise calls clear, which empties all five sections. Both methods visit the sections in
 * the same fixed order.
 */
package com.zenriro.logiweb.analysis3;

import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.TransparentPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;

import org.jdesktop.swingx.border.DropShadowBorder;

public class OverviewPanel extends TransparentPanel implements StyledConstants {
	
	private final VehicleData vehicleData;
	private final MissionBegin missionBegin;
	private final MissionEnd missionEnd;
	private final MissionData missionData;
	private final MissionRating missionRating;
	
	 public OverviewPanel(){
		
		 this.vehicleData = new VehicleData();
		 this.missionBegin = new MissionBegin();
		 this.missionEnd = new MissionEnd();
		 this.missionData = new MissionData();
		 this.missionRating = new MissionRating();
		
		// The outer empty border leaves 10 pixels on the left, top and right but none at the
		// bottom. The drop shadow is 4 pixels wide and drawn on the bottom and right edges only.
		setBorder( BorderFactory.createCompoundBorder(
		BorderFactory.createEmptyBorder(10,10,0,10), 
		new DropShadowBorder(MAN_GRAY, 4, 0.15f, 10, false, false, true, true)));
		
		TransparentPanel tPanel = new TransparentPanel();	
		GroupLayout layout = new GroupLayout(tPanel);
		tPanel.setLayout(layout);
		// With honorsVisibility set, a section hidden with setVisible(false) takes no room in
		// either group.
		layout.setHonorsVisibility(true);
		GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
		GroupLayout.ParallelGroup vGroup = layout.createParallelGroup();
		layout.setHorizontalGroup(hGroup);
		layout.setVerticalGroup(vGroup);

		// Horizontally the sections form three columns: vehicleData alone, then missionBegin over
		// missionEnd, then missionData over missionRating. Each section may shrink to 0 and grow
		// up to Short.MAX_VALUE.
		hGroup.addComponent(vehicleData, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		.addGroup(layout.createParallelGroup()
		.addComponent(missionBegin, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		.addComponent(missionEnd, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		.addGroup(layout.createParallelGroup()
		.addComponent(missionData, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		.addComponent(missionRating, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

		// Vertically the three columns run in parallel, and within the second and third columns
		// the two sections run in sequence, which is what stacks begin above end and data above
		// rating.
		vGroup.addComponent(vehicleData, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		.addGroup(layout.createSequentialGroup()
		.addComponent(missionBegin, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		.addComponent(missionEnd, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		.addGroup(layout.createSequentialGroup()
		.addComponent(missionData, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		.addComponent(missionRating, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

		this.setLayout( new GridBagLayout() );
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(0,0,0,0);
		// The section panel takes cell (0,0) and spans two rows, anchored west with no fill, so it
		// keeps its preferred size.
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.gridheight = 2;
		gbc.anchor = java.awt.GridBagConstraints.WEST;
		gbc.fill = java.awt.GridBagConstraints.NONE;  
		this.add( tPanel, gbc);
		gbc.gridheight = 1;
		gbc.gridx=1;
		gbc.gridy=0;
		gbc.fill = java.awt.GridBagConstraints.BOTH;
		// This filler sits at column 1, row 0 with a fixed preferred height of 115 pixels and a
		// one-pixel top line in the border color.
		JPanel topFill = new JPanel();
		topFill.setPreferredSize( new Dimension( 0, 115 ) );
		topFill.setBackground(Color.white);
		topFill.setBorder( BorderFactory.createMatteBorder( 1,0,0,0,MAN_BORDER_COLOR) );
		this.add( topFill, gbc);
                
                // Only downFill sets weightx to 1, which gives column 1 all spare width, because
                // GridBagLayout takes a column's weight from its largest weightx. Every weighty
                // stays 0, so spare height goes to no row.
                gbc.weightx =1;
                gbc.gridy=1;                
                JPanel downFill = new JPanel();     
                downFill.setBackground(Color.white);  
                downFill.setBorder( BorderFactory.createMatteBorder( 1,0,0,0,MAN_BORDER_COLOR) );
                this.add(downFill, gbc);                        
	}
	 
	 public void updateData(DomainSelectionModel dsm){
		 
		 // dsm must not be null. A null or empty voaData array counts as no data, so a selection
		 // with zero records empties all sections instead of passing the model on.
		 if (dsm.voaData != null && dsm.voaData.length > 0){
		 
			 this.vehicleData.updateData(dsm);
			 this.missionBegin.updateData(dsm);
			 this.missionEnd.updateData(dsm);
			 this.missionData.updateData(dsm);
			 this.missionRating.updateData(dsm);		 
		 }
		 else
			 clear();
	 }
	 
	 public void clear(){
		 
		 this.vehicleData.clear();
		 this.missionBegin.clear();
		 this.missionEnd.clear();
		 this.missionData.clear();
		 this.missionRating.clear();		 
	 }
}
