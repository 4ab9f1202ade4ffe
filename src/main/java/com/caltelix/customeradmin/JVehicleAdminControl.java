/*
 * Shows the vehicle list for the vehicle group tree that the parent installs through
 * setTreeControl. The list pulls its filter from the tree at each query through vehicleFilter, so
 * the tree may be set or replaced after construction and the list follows without being rebuilt.
 * Refresh commands go to the tree when one is present, otherwise straight to the list, and
 * showDetail refreshes the list and then selects its first row or clears its selection, depending
 * on what was picked.
 */
package com.caltelix.customeradmin;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.fleet.IVehicleGroupTreeListener;
import com.caltelix.customeradmin.tree.JSwitchedTreeControl;
import com.caltelix.logiweb.common.ui.TablePanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class JVehicleAdminControl extends JControl implements IVehicleGroupTreeListener {

  private static final String COMMAND_PREFIX = "vehicleadmin";

  /**
   * Null until setTreeControl is called, and each use checks for that.
   */
  private JSwitchedTreeControl treeControl;
  private final JVehicleAdminListControl listControl;
  
  /**
   * Reads the tree's filter at call time rather than storing it, and returns null while no tree is
   * set.
   */
  private final JFilterComponent vehicleFilter = new JFilterComponent () {
    public Object getFilter () {
      return treeControl != null ? treeControl.getVehicleFilter () : null;
    }
  };
  

  public JVehicleAdminControl (JCustVehicleAdminControl _parent) {
    super (COMMAND_PREFIX);

    // The list gets the tree-backed filter, so the tree's current selection limits what it loads.
    listControl = new JVehicleAdminListControl (this, vehicleFilter);
    
    addControlListener (new ControlListener () {
      public void commandPerformed (final ControlEvent evt) {
        // With a tree present only the tree is refreshed, so the list is not reloaded directly in
        // that case.
        if (evt.getCommand ().equals ("refreshAction")) {
          if (treeControl != null) {
            treeControl.doCommand ("refreshAction");
          } else if (listControl != null) {
            listControl.doCommand ("refreshAction");
          }
        }
        // Command sent by the vehicle group admin control on ForceRefreshTrees, and it does
        // nothing until a tree is set.
        if (evt.getCommand ().equals ("vehiclegroupadmin.treeRefresh")) {
          if (treeControl != null) {
            treeControl.doCommand ("refreshAction");
          }
        }
      }
    });


    getInputMap (JComponent.WHEN_IN_FOCUSED_WINDOW).put (KeyStroke.getKeyStroke (KeyEvent.VK_I,
        InputEvent.CTRL_MASK), "infoAction");
    
    getInputMap (JComponent.WHEN_IN_FOCUSED_WINDOW).put (KeyStroke.getKeyStroke (KeyEvent.VK_I,
        InputEvent.ALT_MASK), "infoAction");
    getActionMap().put("infoAction", new AbstractAction () {
      public void actionPerformed (ActionEvent evt) {      
        listControl.doCommand ("infoAction");
      }
    });
    getInputMap (JComponent.WHEN_IN_FOCUSED_WINDOW).put (KeyStroke.getKeyStroke (KeyEvent.VK_ENTER,
        InputEvent.CTRL_MASK), "applyAction");
    getActionMap().put("applyAction", new AbstractAction () {
      public void actionPerformed (ActionEvent evt) {      
    }});

    setLayout (new BorderLayout ());
    
    TablePanel groupAdminListPanel = new TablePanel (
        "vehicleadmin", listControl, Resource.get ());
    add (groupAdminListPanel, BorderLayout.CENTER);

    addControlListener (new ControlListener () {
      public void commandPerformed (final ControlEvent evt) {
        if (evt.getCommand ().equals ("refreshAction")) {
          if (treeControl != null) {
            treeControl.doCommand ("refreshAction");
          } else if (listControl != null) {
            listControl.doCommand ("refreshAction");
          }
        }
      }
    });

}
  
  /**
   * The list is refreshed before selecting, so the selection applies to the fresh rows.
   */
  public void showDetail (Object selectedObj) {
    listControl.doCommand("refreshAction");
    // For example, a selection of one row whose first cell is a VehicleOut selects the first list
    // row, while two rows or any other object clear the selection.
    if (selectedObj instanceof Object[][] 
                                       && ((Object[][]) selectedObj).length == 1
                                       && ((Object[][]) selectedObj) [0][0] instanceof VehicleOut) {
      listControl.selectFirstRow ();
    } else {
      listControl.clearSelection ();
    }
  }
 

  public void showMap (boolean refresh, boolean optimal) {
  }

  protected JSwitchedTreeControl getTreeControl () {
    return treeControl;
  }

  /**
   * Replacing the tree also changes what vehicleFilter returns from the next list query on.
   */
  protected void setTreeControl (JSwitchedTreeControl _treeControl) {
    this.treeControl = _treeControl;
  }
  
  /**
   * Resets the tree, and does nothing when none is set.
   */
  public void refreshTree () {
    if (treeControl != null) {
      treeControl.reset (); 
    }
  }
  
  
}
