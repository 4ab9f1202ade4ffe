/*
 * Forwards Alt+PageUp and Alt+PageDown, pressed anywhere inside this filter, to the list control
 * as "pageUpAction" and "pageDownAction" commands.
 */
package com.zenriro.logiweb.remotedownload;

import com.zenriro.common.swingx.JFilterControl;
import com.zenriro.common.swingx.JListControl;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class JMSDFilterControl extends JFilterControl {
  /**
   * Null until setListControl is called, and the key actions dereference it directly.
   */
  private JListControl listControl;

  public JMSDFilterControl() {
    // The WHEN_ANCESTOR_OF_FOCUSED_COMPONENT binding lets the shortcut fire while focus is in any
    // child field.
    getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, KeyEvent.ALT_MASK), "pageUpAction");
    getActionMap().put("pageUpAction", new AbstractAction() {
      public void actionPerformed(ActionEvent evt) {
        listControl.doCommand("pageUpAction");
      }
    });
    getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, KeyEvent.ALT_MASK), "pageDownAction");
    getActionMap().put("pageDownAction", new AbstractAction() {
      public void actionPerformed(ActionEvent evt) {
        listControl.doCommand("pageDownAction");
      }
    });
  }

  public void setListControl(JListControl c) {
    listControl = c;
  }
}
