/*
 * Offers three radio buttons that choose all, only archived or only non-archived downloads, and
 * combines that choice with a list-selection filter into one DTCODownloadInfoFilter. Any change of
 * a button sends refreshAction to every connected control, which then reads getFilter. getFilter
 * reads the buttons and rebuilds the cached filter only when the choice has changed.
 */
package com.zenriro.logiweb.remotedownload;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoFilter;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoFilterAND;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoFilterByArchived;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.fx.JRadioButton;

import java.awt.FlowLayout;
import java.util.ArrayList;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ToggleGroup;

import javax.swing.JPanel;

public class JDTCODownloadOverviewFilterComponent extends JFilterComponent {

    private static final long serialVersionUID = 1L;

    /**
     * The three constants index both the button array and archiveText, so their order must match.
     */
    public static final int ARCHIVE_ANY = 0;
    public static final int ARCHIVE_ONLY = 1;
    public static final int ARCHIVE_NOT = 2;
    private final int RADIO_BUTTONS = 3;

    private final JRadioButton[] archive = new JRadioButton[RADIO_BUTTONS];
    private static final String[] archiveText = { "dtco.download.all", "dtco.download.archiveOnly", "dtco.download.notArchiveOnly" };

    private DTCODownloadInfoFilter listSelectionFilter = null;
    private DTCODownloadInfoFilter filter = null;
    private int archiveSelected = ARCHIVE_ANY;

    /**
     * Filled by connect and emptied by deconnect; each control here gets refreshAction whenever a
     * button changes.
     */
    ArrayList<JControl> filterChangedListener = new ArrayList<JControl>();

    public JDTCODownloadOverviewFilterComponent() {
        setLayout(new FlowLayout(FlowLayout.LEADING));
        ToggleGroup bg = new ToggleGroup();
        JPanel panel = new TransparentPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEADING, 10, 5));

        for (int i = 0; i < RADIO_BUTTONS; i++) {
            archive[i] = new JRadioButton(archiveText[i]);
            archive[i].addChangeListener(new ChangeListener<Boolean>() {
                public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
                    for (JControl l : filterChangedListener) {
                        l.doCommand("refreshAction");
                    }
                }
            });
            archive[i].setButtonGroup(bg);
            panel.add(archive[i]);
        }
        add(panel);

        // Set before any control is connected, so no refresh is sent here.
        archive[0].setSelected(true);
    }

    public void setListSelectionFilter(DTCODownloadInfoFilter f) {
        listSelectionFilter = f;
        updateFilter();
    }

    /**
     * Example: a driver filter with ARCHIVE_NOT gives AND(driver filter, ByArchived(false));
     * ARCHIVE_ANY gives the list-selection filter alone, which may be null.
     */
    private void updateFilter() {
        filter = listSelectionFilter;
        if (archiveSelected != ARCHIVE_ANY) {
            DTCODownloadInfoFilter filterByArchived = new DTCODownloadInfoFilterByArchived(archiveSelected == ARCHIVE_ONLY);
            filter = filter == null ? filterByArchived : new DTCODownloadInfoFilterAND(filter, filterByArchived);
        }
    }

    @Override
    public Object getFilter() {
        int sel = ARCHIVE_ANY;
        // ARCHIVE_NOT is checked first, then ARCHIVE_ONLY, and no selected button counts as
        // ARCHIVE_ANY.
        if (archive[ARCHIVE_NOT].isSelected()) {
            sel = ARCHIVE_NOT;
        } else if (archive[ARCHIVE_ONLY].isSelected()) {
            sel = ARCHIVE_ONLY;
        }
        if (sel != archiveSelected) {
            archiveSelected = sel;
            updateFilter();
        }
        return filter;
    }

    @Override
    public void connect(JControl control) {
        super.connect(control);
        filterChangedListener.add(control);
    }

    @Override
    public void deconnect(JControl control) {
        super.deconnect(control);
        filterChangedListener.remove(control);
    }

    @Override
    public void updateUI() {
        super.updateUI();
    }
}
