/*
 * Lays out a strip with the toolbar on the left and the config button and refresher pushed to the
 * right edge. GroupLayout places the components in one horizontal sequence, and a parallel group
 * aligns their bottom edges. Any null argument is simply left out of both groups.
 */
package com.zenriro.logiweb.order;

import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.toolbar.StyledToolBar;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * Panel holding the order toolbar, the config button and the refresher.
 */

public class OrderToolbarPanel extends JPanel {

  public OrderToolbarPanel(StyledToolBar toolbar, JComponent configButton, JComponent refresher) {
    GroupLayout l = new GroupLayout(this);
    // Hidden components then take no space, so the layout closes up around them.
    l.setHonorsVisibility(true);
    this.setLayout(l);

    GroupLayout.SequentialGroup hGroup = l.createSequentialGroup();
    GroupLayout.ParallelGroup vGroup = l.createParallelGroup(GroupLayout.Alignment.TRAILING);
    l.setHorizontalGroup(hGroup);
    l.setVerticalGroup(vGroup);

    // 10 pixels left and 9 right, none above or below.
    setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 9));
    setBackground(StyledConstants.MAN_BACKGROUND_COLOR);

    if (toolbar != null) {
      hGroup.addComponent(toolbar, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
      vGroup.addComponent(toolbar, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
    }

    // This stretchable gap takes all spare width, pushing the components added after it to the
    // right.
    hGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);

    if (configButton != null) {
      hGroup.addComponent(configButton, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
      vGroup.addComponent(configButton, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
    }
    if (refresher != null) {
      hGroup.addComponent(refresher, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
      vGroup.addComponent(refresher, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
    }
  }
}
