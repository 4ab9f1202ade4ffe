/*
 * Orders DTCO data downloads from ApiDTCODownload for the vehicle IDs set through setVehicles. The
 * user picks one of four radio options, and the OK action calls the matching order method. Each
 * result whose order ID is -1 is shown in its own warning dialog, and then the refresher is
 * called. setVehicles and setVehicleParams must both be called before OK. vehicleParams is used
 * only to turn a failed result's vehicle ID into a readable denotation.
 */
package com.zenriro.logiweb.remotedownload;

import com.zenriro.common.swing.JDateRangeChooser;
import com.zenriro.common.swing.JRestraintNumberField;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.TLabel;
import com.zenriro.common.swing.TRadioButton;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.dtcodownload.ApiDTCODownload;
import com.zenriro.logiweb.api.dtcodownload.OrderResultOut;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.TooManyListenersException;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class JDTCODownloadRequestControl extends JControl {
  private static final long serialVersionUID = 1L;

  private ApiDTCODownload apiDTCODownload;
  /**
   * Passed unchanged to whichever order method runs, and null until setVehicles is called.
   */
  int[] vehicles = null;
  /**
   * Read only by showOrderError, which loops over its length, so it must be set whenever an order
   * can fail.
   */
  IDDenotationWrapper[] vehicleParams = null;
  /**
   * Final and assigned once in the constructor, and attached to or detached from this control in
   * connect and deconnect.
   */
  final private JWindowButtonComponent buttons;

  private TRadioButton dataOptionSinceLastDownload;
  private TRadioButton dataOptionInterval;
  private TRadioButton dataOptionLastDays;
  private TRadioButton dataOptionAll;
  private JDateRangeChooser dateRange;
  private JRestraintNumberField days;

  public JDTCODownloadRequestControl(final Callable refresher) {
    // The API object is shared through CommonContext under the key "API" rather than passed in.
    Api api = (Api)CommonContext.get("API");
    this.apiDTCODownload = api.getDTCODownloadApi();
    // The OK and Cancel flags are combined with a bitwise OR, so both buttons appear.
    this.buttons = new JWindowButtonComponent(JWindowButtonComponent.OK_BUTTON | JWindowButtonComponent.CANCEL_BUTTON);

    Layouter l = new Layouter(this);
    l.setInsets(new Insets(2,2,2,2));
    l.setWeight(1,1);
    l.bothFill();

    l.add(createDataOptionPanel());
    l.newLine();
    l.add(buttons);

    try {
      // The order callable is wrapped in a VCLCaller and paired with an "okAction" ControlAction
      // on this control.
      installVetoableControlListener(
        new VCLCaller(
          new DefaultCallable() {
            private static final long serialVersionUID = 1L;
            
            public Object call(Object parameter) throws CallException {
              OrderResultOut[] results = null;
              try {
                // The four options share one ButtonGroup and the first is selected at
                // construction, so exactly one branch matches, and the final else stands for the
                // "all" option.
                if (dataOptionSinceLastDownload.isSelected())
                  results = apiDTCODownload.orderDTCODataNew(vehicles);
                else if (dataOptionInterval.isSelected())
                  results = apiDTCODownload.orderDTCODataByDate(vehicles, dateRange.getFrom(), dateRange.getTo());
                else if (dataOptionLastDays.isSelected())
                  results = apiDTCODownload.orderDTCODataByDays(vehicles, days.intValue(1));
                else
                  results = apiDTCODownload.orderDTCODataAll(vehicles);
                // Failures are reported one by one. For example, three vehicles with two results
                // at order ID -1 show two modal dialogs in turn before the refresher runs.
                int c = results.length;
                for (int i = 0; i < c; i++) {
                  if (results[i].getOrderId() == -1)
                    showOrderError(results[i]);
                }
                // Runs after every failure dialog has been dismissed, so the list is refreshed
                // even when some orders failed.
                refresher.call();
              } catch (ApiException e) {
                // An ApiException skips the failure loop and the refresher and leaves call()
                // wrapped as the declared CallException.
                throw new CallException(e);
              }
              return null;
            }
          }
        ),
        new ControlAction("okAction", this)
      );
    } catch (TooManyListenersException e) {
      // A TooManyListenersException is only printed, and construction continues.
      e.printStackTrace();
    }    
  }

  @Override
  public void connect(Component ancestor) {
    super.connect(ancestor);
    // The buttons are attached after super.connect, so they join this control once it is itself
    // connected.
    if (buttons != null)
      buttons.connect(this);
  }

  @Override
  public void deconnect(Component ancestor) {
    super.deconnect(ancestor);
    // Mirrors connect, detaching the buttons after the control itself.
    if (buttons != null)
      buttons.deconnect(this);
  }

  protected void setVehicles(int[] vehicles) {
    // Stores the array reference as given.
    this.vehicles = vehicles;
  }

  protected void setVehicleParams(IDDenotationWrapper[] vehicleParams) {
    this.vehicleParams = vehicleParams;
  }

  /**
   * Builds one row per option: since last download, a date interval, the last N days, and all
   * data.
   */
  private JComponent createDataOptionPanel() {
    ButtonGroup bg = new ButtonGroup();

    JPanel p = new JPanel(null);
    Layouter l = new Layouter(p);
    l.setLabelWeight(0,0);
    l.setWeight(0,0);
    l.noFill();
    l.setInsets(new Insets(2, 2, 2, 2));

    l.add(dataOptionSinceLastDownload = new TRadioButton("dtco.downloadRequest.sinceLastDownload"));
    bg.add(dataOptionSinceLastDownload);
    l.newLine();

    l.add(dataOptionInterval = new TRadioButton("dtco.downloadRequest.interval"));
    bg.add(dataOptionInterval);
    // The range starts as today to today and spans two layout cells.
    l.add(dateRange = new JDateRangeChooser(112, new Date(), new Date()), 2);
    dateRange.setDeletable(false);
    l.newLine();

    l.add(dataOptionLastDays = new TRadioButton("dtco.downloadRequest.lastDays.pre"));
    bg.add(dataOptionLastDays);
    // The day count is bounded to 1..365 and starts at 1.
    l.add(days = new JRestraintNumberField(1L, 365L, 3));
    days.setValue(1);
    l.add(new TLabel("dtco.downloadRequest.lastDays.post"));
    l.newLine();

    l.add(dataOptionAll = new TRadioButton("dtco.downloadRequest.all"));
    bg.add(dataOptionAll);

    // A deselect event disables the field again, so each input is editable only while its own
    // option is selected.
    dataOptionInterval.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        dateRange.setEnabled(evt.getStateChange() == ItemEvent.SELECTED);
      }
    });
    dataOptionLastDays.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        days.setEnabled(evt.getStateChange() == ItemEvent.SELECTED);
      }
    });
    // Selecting the first option fires no change on the interval or days buttons, so the explicit
    // disables below are needed for the starting state.
    dataOptionSinceLastDownload.setSelected(true);
    dateRange.setEnabled(false);
    days.setEnabled(false);

    return p;
  }

  private void showOrderError(OrderResultOut orderResult) {
    String vehicleDenot = null;
    // A linear search takes the first matching ID. If none matches, vehicleDenot stays null and
    // the raw vehicle ID is shown instead.
    for (int i = 0; i < vehicleParams.length; i++) {
      if (orderResult.getVehicleID() == vehicleParams[i].getId()) {
        vehicleDenot = vehicleParams[i].getDenotation();
        break;
      }
    }
    // Vehicle and order state lines come from the failed result itself, with the state text
    // produced by ApiUtilities.
    String msg =
      "<html><b>" + Translator.get("dtco.downloadRequestFailed") +
      "\n" + Translator.get("vehicle") + ": " + (vehicleDenot != null ? vehicleDenot : Integer.valueOf(orderResult.getVehicleID())) +
      "\n" + Translator.get("orderState") + ": " + ApiUtilities.getDTCOOrderStateTranslated(orderResult.getOrderState(), false);
    // The warning dialog is parented to the window that contains this control.
    JOptionPane.showMessageDialog(Utilities.findWindow(this, true), msg, Translator.get("dtco.dataRequestTitle"), JOptionPane.WARNING_MESSAGE);
  }
}
