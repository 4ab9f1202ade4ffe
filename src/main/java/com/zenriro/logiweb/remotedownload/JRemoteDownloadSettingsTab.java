/*
 * Settings tab that edits two automatic download intervals in days, each paired with a "default"
 * checkbox that makes its number field read-only. The constructor lays out the fields and calls
 * restore, which reads the stored intervals in seconds from the DTCO download API, converts them
 * to days and keeps them as backup values. apply sends the on-screen values back in seconds, but
 * only when they differ from the backup. reset copies the backup onto the fields. On both sides of
 * the conversion, -1 stands for the default.
 */
package com.zenriro.logiweb.remotedownload;

import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swingx.JSettingsTabComponent;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.dtcodownload.ApiDTCODownload;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadFrequencyIn;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadFrequencyOut;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.logiweb.common.ui.fx.JCheckBox;
import com.caltelix.logiweb.common.ui.fx.JNumberField;

import java.awt.Dimension;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import org.apache.log4j.Logger;

class JRemoteDownloadSettingsTab extends JSettingsTabComponent {

  private static final long serialVersionUID = 1L;

  private static final Logger logger = Logger.getLogger(JRemoteDownloadSettingsTab.class);

  /**
   * Seconds per day (24 * 60 * 60), the factor between the days shown on screen and the seconds
   * the API stores.
   */
  public static final int SEC_IN_DAY = 86400;

  private JCheckBox msDownloadInterval;

  private JCheckBox dcDownloadInterval;

  private final JNumberField msDownloadFrequencyMonths;

  private final JNumberField dcDownloadFrequencyWeeks;

  private final ApiDTCODownload apiDTCODownload = ((Api) CommonContext.get("API")).getDTCODownloadApi();

  /**
   * Last day value loaded from or applied to the service, with -1 meaning default; apply compares
   * against it to skip unchanged saves, and reset restores it.
   */
  private int backupMsFrequency = -1;

  private int backupDcFrequency = -1;

  public JRemoteDownloadSettingsTab() {
    Layouter l = new Layouter(this);
    //file
    // [x] msDownloadInterval
    StyledLabel days;

    l.add(new StyledLabel("dtco.DownloadInterval.ms", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));

    // The constructor arguments match the range printed in the label beside the field.
    msDownloadFrequencyMonths = new JNumberField(7, 90);
    msDownloadFrequencyMonths.setFocusable(true);

    msDownloadFrequencyMonths.setMaximumSize(new Dimension(20, 20));
    l.add(msDownloadFrequencyMonths, 1);

    days = new StyledLabel("days", " [7 - 90]", 1, StyledConstants.STANDARD_TEXT_FONT_BOLD_11);
    l.add(days, 2);

    l.add(msDownloadInterval = new JCheckBox("default", true));
    l.newLine();

    //card
    //  [x] dcDownloadInterval
    l.add(new StyledLabel("dtco.DownloadInterval.dc", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));

    dcDownloadFrequencyWeeks = new JNumberField(1, 28);
    dcDownloadFrequencyWeeks.setFocusable(true);
    dcDownloadFrequencyWeeks.setMaximumSize(new Dimension(20, 20));
    l.add(dcDownloadFrequencyWeeks, 1);

    days = new StyledLabel("days", " [1 - 28]", 1, StyledConstants.STANDARD_TEXT_FONT_BOLD_11);
    l.add(days, 2);

    l.add(dcDownloadInterval = new JCheckBox("default", true));

    // Keeps the field editable only while its default checkbox is cleared; it reads the checkbox
    // itself rather than the event values.
    msDownloadInterval.addChangeListener(new ChangeListener<Boolean>() {

      @Override public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        msDownloadFrequencyMonths.setEditable(!msDownloadInterval.isSelected());
      }
    });

    dcDownloadInterval.addChangeListener(new ChangeListener<Boolean>() {

      @Override public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        dcDownloadFrequencyWeeks.setEditable(!dcDownloadInterval.isSelected());
      }
    });

    setCaptionKey("remoteDownloadIntervalSettings");

    // Fills the fields from the service and sets the backup, so the first apply only sends values
    // that differ from the server state.
    restore();
  }

  @Override
  public void apply() throws CallException {
    //Apply Button pressed
    //first get all fields
    Integer msValue;
    Integer dcValue;
    int msFrequency;
    int dcFrequency;

    // A selected default checkbox yields null, which is mapped to -1 below; otherwise the number
    // in the field is used.
    msValue = msDownloadInterval.isSelected() ? null : msDownloadFrequencyMonths.getValue().intValue();
    dcValue = dcDownloadInterval.isSelected() ? null : dcDownloadFrequencyWeeks.getValue().intValue();

    msFrequency = msValue != null ? msValue : -1;
    dcFrequency = dcValue != null ? dcValue : -1;

    //create new DTCODownloadFrequencyIn with screen parameters and store with web service
    if (msFrequency != backupMsFrequency || dcFrequency != backupDcFrequency) {
      //data changed
      DTCODownloadFrequencyIn downloadFrequencyIn = new DTCODownloadFrequencyIn();

      // Days are sent as seconds; for example 14 becomes 14 * 86400 = 1209600, and the default -1
      // becomes -86400.
      downloadFrequencyIn.setMsAutomaticDownloadFrequency(msFrequency * SEC_IN_DAY);
      downloadFrequencyIn.setDcAutomaticDownloadFrequency(dcFrequency * SEC_IN_DAY);

      try {
        apiDTCODownload.setDTCODownloadFrequency(downloadFrequencyIn);
      } catch (Exception e) {
        logger.error("exception setting DTCO download frequency", e);

        // The backup is left unchanged on failure, so a later apply sends the same values again.
        throw new CallException(e);
      }

      // Updated only after the service call has succeeded.
      backup(msFrequency, dcFrequency);
    }
  }

  @Override
  public void reset() {
    init(backupMsFrequency, backupDcFrequency);
  }

  private void restore() {
    //read parameters from web service
    DTCODownloadFrequencyOut downloadFrequency = null;

    // On ApiException, downloadFrequency stays null and both values fall back to -1, so the tab
    // shows both defaults selected and both fields empty.
    try {
      downloadFrequency = apiDTCODownload.getDTCODownloadFrequency();
    } catch (ApiException e) {
      logger.error("exception getting DTCO download frequency", e);
      //if got exception doing nothing (all components are initializing empty)
    }

    // Integer division truncates: 1209600 s gives 14 days and 90000 s gives 1, while -86400 gives
    // -1, which init shows as default.
    int msFrequency = (downloadFrequency != null ? downloadFrequency.getMsAutomaticDownloadFrequency() / SEC_IN_DAY : -1);
    int dcFrequency = (downloadFrequency != null ? downloadFrequency.getDcAutomaticDownloadFrequency() / SEC_IN_DAY : -1);

    init(msFrequency, dcFrequency);
    backup(msFrequency, dcFrequency);
  }

  private void init(int msFrequency, int dcFrequency) {
    // A negative value leaves the field empty and selects its checkbox; 0 or more fills the field
    // and clears the checkbox.
    msDownloadFrequencyMonths.setText(msFrequency >= 0 ? msFrequency + "" : null);

    dcDownloadFrequencyWeeks.setText(dcFrequency >= 0 ? dcFrequency + "" : null);

    msDownloadInterval.setSelected(msFrequency < 0);

    dcDownloadInterval.setSelected(dcFrequency < 0);
  }

  private void backup(int msFrequency, int dcFrequency) {
    backupMsFrequency = msFrequency;
    backupDcFrequency = dcFrequency;
  }
}
