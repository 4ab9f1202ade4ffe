/*
 * Hosts the vehicle group list in a table panel and routes commands to it: window commands go
 * straight to the list control, and refresh requests are passed down as the list's own
 * refreshAction. Opening the view triggers a refresh, and a ForceRefreshTrees command is relayed
 * to the parent's vehicle admin control as vehiclegroupadmin.treeRefresh, the same command name
 * JVehicleAdminControl answers by refreshing its tree. Keyboard shortcuts reach the list through
 * the input and action maps of this component.
 */
package com.caltelix.customeradmin;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.caltelix.logiweb.common.ui.TablePanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.TooManyListenersException;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Kontroller für die Fahrzeuggruppen eines Spediteurs.
 *
 */
public class JVGroupAdminControl extends JControl {

  /**
   * Parent control, used only to reach its vehicle admin control when a tree refresh is forced.
   */
  private JCustVehicleAdminControl mainControl;
  private JGroupAdminListControl listControl;
  
  public JVGroupAdminControl (JCustVehicleAdminControl _parent) {
    super ("vehicleadmin");

    mainControl = _parent;
    // The list is created with this control as its owner before any listener is installed, so
    // every forwarding below has a target.
    listControl = new JGroupAdminListControl (this);

    addControlListener (new ControlListener () {
      public void commandPerformed (final ControlEvent evt) {
        if (listControl != null) {
          // Only window commands are passed on, so commands that target this control alone do not
          // reach the list.
          if (evt.isWindowCommand ()) {
            listControl.doCommand (evt.getCommand ());
          }
        }
        // Opening goes through the prefixed refresh command, so it takes the same path as the
        // refresh button.
        if (evt.getCommand ().equals ("openingAction")) {
          doCommand ("vehiclegroupadmin.refreshAction");
        } else if (evt.getCommand ().equals ("hidingAction")) {
          // beim Verbergen ist nichts zu tun
        } else if (evt.getCommand ().equals ("ForceRefreshTrees")) {
          // Each step of the chain is checked, so a missing parent or vehicle admin control makes
          // the command do nothing.
          if (mainControl != null 
                && mainControl != null
                && mainControl.getVehicleAdminControl () != null) {
            mainControl.getVehicleAdminControl ().doCommand ("vehiclegroupadmin.treeRefresh");
          }
        }
      }
    });

    
    try {

      // Aktualisierungsbutton
      installVetoableControlListener ("refreshAction", new VetoableControlListener () {
        public Object commandRequest (ControlEvent evt) throws ControlVetoException {
          doCommand ("vehiclegroupadmin.refreshAction");
          return null;
        }
      });
      installVetoableControlListener ("vehiclegroupadmin.refreshAction", new VetoableControlListener () {
        public Object commandRequest (ControlEvent evt) throws ControlVetoException {
          // The list receives its own unprefixed refreshAction, which its read call answers.
          if (listControl != null) {
            listControl.doCommand ("refreshAction");
          }
          return null;
        }
      });
      // Hilfe
      installVetoableControlListener    ("helpAction", new HelpListener ("vehiclegroupadmin"));
    } catch (final TooManyListenersException exc) {
      exc.printStackTrace ();
    }     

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
    
    // The panel and the help listener share the vehiclegroupadmin key.
    TablePanel groupAdminListPanel = new TablePanel (
        "vehiclegroupadmin", listControl, Resource.get ());

    add (groupAdminListPanel, BorderLayout.CENTER);
    
    
}
    
}
