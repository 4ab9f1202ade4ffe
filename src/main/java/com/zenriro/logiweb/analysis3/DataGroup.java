/*
 * Panel that shows an optional header label and a group of value labels placed by
 * OverviewDataGroupLayout, keeping every label in a map by its key so that callers can set or
 * clear texts by key.
 */
package com.zenriro.logiweb.analysis3;

import com.caltelix.common.styled.StyledConstants;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel showing a header and a group of value labels, each stored by its key.
 */
class DataGroup extends JPanel implements StyledConstants {
  private final OverviewDataGroupLayout layout;
  
  class DataGroupLabel extends JLabel {
    public DataGroupLabel() {
      setFont(MAN_REGULAR_FONT);
      setForeground(Color.black);
    }
  }
  
  /**
   * Holds every label, header included; a duplicate key replaces the earlier map entry, while both
   * labels stay in the layout.
   */
  protected Map<String, JLabel> data = new HashMap<String, JLabel>();

  public DataGroup(String headerKey, String[] dataKeys, boolean info) {
    setBackground(Color.white);
    setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createMatteBorder(1, 1, 0, 0, MAN_BORDER_COLOR),
        BorderFactory.createEmptyBorder(10, 10, 10, 10)));

    layout = new OverviewDataGroupLayout(this);
    setLayout(layout);

    if (headerKey != null) {
      JLabel value = new DataGroupLabel();
      data.put(headerKey, value);
      layout.addHeader(headerKey, value);
    }

    if (dataKeys != null) {
      for (String key : dataKeys) {
        JLabel value = new DataGroupLabel();
        data.put(key, value);
        
        // In info mode only the label goes to the layout, without its key.
        if (!info) {
          layout.add(key, value);
        }
        else {
          layout.addInfo(value);
        }
      }
    }
  }
  
  /**
   * Empties the text of every label, header included, without removing any label.
   */
  public void clear() {
    Set<String> keys = data.keySet();
    
    for (String key : keys) {
      data.get(key).setText(null);
    }
  }
}
