/*
 * Records a download that happened outside the remote download process, for a vehicle or, when dcd
 * is true, a driver. A setParameter overload fills the shown denotation and the ID that is sent to
 * the API. The "add" action validates the dates and calls enterExternalDTCOData or
 * enterExternalDCDData. It then closes the window and calls the refresher. The date range widgets
 * exist only in vehicle mode, so every use of dateRange is guarded by !dcd.
 */
package com.zenriro.logiweb.remotedownload;

import com.zenriro.common.swing.JDateChooser;
import com.zenriro.common.swing.JDateRangeChooser;
import com.zenriro.common.swing.JRestraintTextField;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.TLabel;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.dtcodownload.ApiDTCODownload;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderOut;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.logbook2.DriverOut;

import java.awt.Component;
import java.awt.Insets;
import java.util.Date;
import java.util.TooManyListenersException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.joda.time.DateTimeComparator;

public class JDTCOExternalDownloadControl extends JControl {
  private static final long serialVersionUID = 1L;

  private ApiDTCODownload apiDTCODownload;
  Object parameter = null;
  final private JWindowButtonComponent buttons;

  private JDateRangeChooser dateRange;
  private JDateChooser dldDate;
  /**
   * Fixed at construction. It decides both which widgets createDataPanel builds and which API
   * method the add action calls.
   */
  private boolean dcd;
  private TLabel denotationLabel;
  private JLabel denotation;
  /**
   * Stays 0 until a setParameter overload runs, and is sent to the API as is.
   */
  private int id;
  private JTextField by;
  private JTextField note;

  public JDTCOExternalDownloadControl(boolean dcd, final Callable refresher) {
    Api api = (Api)CommonContext.get("API");
    this.apiDTCODownload = api.getDTCODownloadApi();
    this.dcd = dcd;
    // The label key is "driver" or "vehicle" to match the mode.
    denotationLabel = new TLabel(dcd ? "driver" : "vehicle");
    denotation = new JLabel("");
    id = 0;
    // A custom "add" button is shown beside Cancel, and its command pairs with the "addAction"
    // ControlAction installed below.
    this.buttons = new JWindowButtonComponent(new String[]{"add"}, JWindowButtonComponent.CANCEL_BUTTON);

    Layouter l = new Layouter(this);
    l.setInsets(new Insets(2,2,2,2));
    l.setWeight(1,1);
    l.bothFill();

    l.add(createDataPanel());
    l.newLine();
    l.add(buttons);

    try {
      installVetoableControlListener(
        new VCLCaller(
          new DefaultCallable() {
            private static final long serialVersionUID = 1L;
            
            public Object call(Object parameter) throws CallException {
              // the interval chooser only exists for mass storage data
              if (!dcd) {
                // Dates are compared by day only, ignoring time. A range from the 5th to the 3rd
                // gives a result above 0 and is rejected.
                if (DateTimeComparator.getDateOnlyInstance().compare(dateRange.getFrom(), dateRange.getTo()) > 0)
                  throw new IllegalArgumentException(Translator.get("dtco.downloadRequest.interval.invalid"));
                // The download date must fall strictly after the range end by day. With the range
                // ending on the 10th, a download on the 10th compares equal (0) and is rejected,
                // while the 11th passes.
                if (DateTimeComparator.getDateOnlyInstance().compare(dldDate.getDate(), dateRange.getTo()) <= 0)
                  throw new IllegalArgumentException(Translator.get("dtco.lastDownload.invalid"));
              }
              Date now = new Date();
              // This check runs in both modes and compares full timestamps, so only a download
              // moment later than now is rejected.
              if (now.before(dldDate.getDate()))
                throw new IllegalArgumentException(Translator.get("dtco.lastDownload.invalid"));
              try {
                // The "by" and "note" texts are sent exactly as typed.
                if (dcd)
                  apiDTCODownload.enterExternalDCDData(id, dldDate.getDate(), by.getText(), note.getText());
                else {
                  apiDTCODownload.enterExternalDTCOData(id, dateRange.getFrom(), dateRange.getTo(), dldDate.getDate(), by.getText(), note.getText());
                }
                // The window is closed before refreshing. If the API throws, neither step runs and
                // the form stays open with its input.
                doCommand("closeAction");
                refresher.call();
              } catch (ApiException e) {
                throw new CallException(e);
              }
              return null;
            }
          }
        ),
        new ControlAction("addAction", this)
      );
    } catch (TooManyListenersException e) {
      e.printStackTrace();
    }    
  }

  @Override
  public void connect(Component ancestor) {
    super.connect(ancestor);
    if (buttons != null)
      buttons.connect(this);
  }

  @Override
  public void deconnect(Component ancestor) {
    super.deconnect(ancestor);
    if (buttons != null)
      buttons.deconnect(this);
  }

  protected void setParameter(VehicleOut vehicle) {
    // Shows the vehicle denotation and keeps the vehicle ID.
    denotation.setText(vehicle.getDenotation());
    id = vehicle.getId();
  }

  protected void setParameter(DriverOut driver) {
    // The driver is shown by ident number, while the driver ID is what gets sent.
    denotation.setText(driver.getIdentNumber());
    id = driver.getId();
  }

  protected void setParameter(DTCOOrderOut order) {
    // In driver mode the order offers no driver text here, so the numeric driver ID is shown as a
    // string.
    denotation.setText(dcd ? "" + order.getDriverId() : order.getVehicleDenotation());
    id = dcd ? order.getDriverId() : order.getVehicleId();
  }

  /**
   * Builds the rows: denotation, the interval (vehicle mode only), a separator, download date,
   * "by" and note.
   */
  private JComponent createDataPanel() {
    JPanel p = new JPanel(null);
    Layouter l = new Layouter(p);
    l.setLabelWeight(1,0);
    l.setWeight(0,0);
    l.noFill();
    l.setInsets(new Insets(2, 2, 2, 2));
    l.setLabelInsets(new Insets(2,10,2,2));

    l.add(denotationLabel);
    l.add(denotation);
    l.newLine();

    // When dcd is true, dateRange is never created and stays null.
    if (!dcd) {
      l.add(new TLabel("dtco.downloadRequest.interval"));
      l.add(dateRange = new JDateRangeChooser(112, new Date(), new Date()));
      dateRange.setDeletable(false);
      l.newLine();
    }

    // The separator spans both columns under horizontal fill, and the fill is reset before the
    // date row.
    l.horizontalFill();
    l.add(new JSeparator(JSeparator.HORIZONTAL), 2);
    l.newLine();

    l.noFill();
    l.add(new TLabel("dtco.lastDownload"));
    l.add(dldDate = new JDateChooser(124, new Date()));
    dldDate.setDeletable(false);
    l.newLine();

    // Horizontal fill stays on for the remaining two text rows so they stretch across the panel.
    l.horizontalFill();
    l.add(new TLabel("dtco.download.by"));
    l.add(by = new JRestraintTextField(35));
    l.newLine();

    l.add(new TLabel("dtco.download.note"));
    l.add(note = new JRestraintTextField(100));

    return p;
  }
}
