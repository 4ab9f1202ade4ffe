/*
 * Builds the vehicle view: a filter panel on top and a table panel below, where the filter feeds
 * the list control that loads and shows vehicle configurations. Once lazyInitialize has installed
 * its listeners, the outer control forwards refresh, showing and hiding commands to the list
 * control and then triggers a first refresh and show.
 */
package com.zenriro.logiweb.analysis3.profiles;

import com.zenriro.common.swingx.JLazyControl;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.logiweb.analysis3.Resource;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledPanelBorder;
import com.caltelix.logiweb.common.ui.TablePanel;

import java.awt.BorderLayout;
import java.util.TooManyListenersException;

import javax.swing.BorderFactory;

/**
 * vehicle view with filter and list; forwards refresh, showing and hiding commands to the list
 * 
 * @see VehicleFilterComponent
 * @see TablePanel
 */
public class VehicleControl extends JLazyControl {

  private static final String ID = "analysis.vehicle";
  
  /**
   * The same filter instance is handed to the list control, so the list reads its criteria from
   * the panel shown above it.
   */
  VehicleFilterComponent vehicleFilter = new VehicleFilterComponent();
  VehicleListControl vehicleControl = new VehicleListControl(ID, vehicleFilter);
  
  public VehicleControl() {
    super(ID);
    setBackground(StyledConstants.MAN_BACKGROUND_COLOR);
    setLayout(new BorderLayout());
    vehicleFilter.setBorder(BorderFactory.createCompoundBorder(new StyledPanelBorder(false, false, true, false), BorderFactory.createEmptyBorder(0, 10, 10, 10)));
    TablePanel listControlPanel = new TablePanel(ID, vehicleControl, Resource.get());
    // The outer control and the list control are both connected to the west toolbar, but only the
    // list control gets the east toolbar.
    connect(listControlPanel.getToolBarWest());
    vehicleControl.connect(listControlPanel.getToolBarWest());
    vehicleControl.connect(listControlPanel.getToolBarEast());
    add(vehicleFilter, BorderLayout.NORTH);
    add(listControlPanel, BorderLayout.CENTER);
  }

  @Override
  protected void lazyInitialize() {
    try {
      // Each listener passes the command name on unchanged and returns null.
      installVetoableControlListener("refreshAction", new VetoableControlListener() {
        @Override
        public Object commandRequest(ControlEvent evt) {
          vehicleControl.doCommand(evt.getCommand());
          return null;
        }
      });
      installVetoableControlListener("showingAction", new VetoableControlListener() {
        @Override
        public Object commandRequest(ControlEvent evt) {
          vehicleControl.doCommand(evt.getCommand());
          return null;
        }
      });
      installVetoableControlListener("hidingAction", new VetoableControlListener() {
        @Override
        public Object commandRequest(ControlEvent evt) {
          vehicleControl.doCommand(evt.getCommand());
          return null;
        }
      });
    } catch (TooManyListenersException exc) {
      // A failed install is only printed; the refresh and show below still run.
      exc.printStackTrace();
    }
    // Refresh is issued before show, so the list is asked to load before its showing listener
    // marks it visible and evaluates the selection.
    doCommand("refreshAction");
    doCommand("showingAction");
  }

}
