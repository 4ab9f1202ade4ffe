/*
 * Builds the autoreport tab's contents only when the control is lazily initialized: a table panel
 * with toolbars goes in the center, and the refresh, showing and hiding commands sent to this
 * control are routed to the list control it holds. The enclosing window shows a wait cursor while
 * this setup runs.
 */
package com.zenriro.logiweb.analysis3.autoreport;

import com.zenriro.common.swingx.JLazyControl;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.logiweb.analysis3.Resource;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.logiweb.common.ui.TablePanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Window;
import java.util.TooManyListenersException;

import javax.swing.SwingUtilities;

public class AutoreportTabControl extends JLazyControl {
  private static final long serialVersionUID = 1L;
  
  private final static String ID = "analysis.autoReport";

  /**
   * Only sets the background and layout; the table is created later, in lazyInitialize.
   */
  public AutoreportTabControl() {
    super(ID);
    

    setBackground(StyledConstants.MAN_BACKGROUND_COLOR);
    setLayout(new BorderLayout());
  }

  protected void lazyInitialize() {
    // The control must already sit inside a window here, because the cursor is set on the window
    // returned.
    Window window = SwingUtilities.windowForComponent(this);
    
    try {
      window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      
      final AutoreportListControl table = new AutoreportListControl(ID);
      
      TablePanel listControlPanel = new TablePanel(ID, table, Resource.get());
      
      // This control is connected only to the west toolbar, while the table is connected to both
      // the west and east toolbars.
      connect(listControlPanel.getToolBarWest());
      table.connect(listControlPanel.getToolBarWest());
      table.connect(listControlPanel.getToolBarEast());
      
      add(listControlPanel, BorderLayout.CENTER);
      
      try {
        // Each listener hands the command to the table unchanged; a TooManyListenersException is
        // printed and the rest of setup still runs.
        installVetoableControlListener("refreshAction", new VetoableControlListener() {
          public Object commandRequest(ControlEvent evt) {
            table.doCommand(evt.getCommand());
            return null;
          }
        });
        installVetoableControlListener("showingAction", new VetoableControlListener() {
          public Object commandRequest(ControlEvent evt) {
            table.doCommand(evt.getCommand());
            return null;
          }
        });
        installVetoableControlListener("hidingAction", new VetoableControlListener() {
          public Object commandRequest(ControlEvent evt) {
            table.doCommand(evt.getCommand());
            return null;
          }
        });
      } catch (TooManyListenersException exc) {
        exc.printStackTrace();
      }
      
      // Issued only after the three listeners are installed, so the forwarding to the table
      // already exists.
      doCommand("refreshAction");
      doCommand("showingAction");
      
    } finally {
      // Inside finally, so the default cursor comes back even if building the panel throws.
      window.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }
}
