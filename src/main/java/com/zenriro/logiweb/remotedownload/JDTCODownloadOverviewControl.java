/*
 * Hosts a filter bar, the download list and a button row in one panel, and relays commands between
 * them. Window commands go to the list, "openingAction" triggers a refresh that may be skipped,
 * and refreshAction always forces one. setListSelection turns rows selected elsewhere into a
 * driver or vehicle id filter and keeps their first orders for the list's add-entry action.
 * connect and deconnect are passed on to the list and the buttons.
 */
package com.zenriro.logiweb.remotedownload;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoFilter;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoFilterByDriverId;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoFilterByVehicleId;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderOut;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledPanelBorder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.TooManyListenersException;

import org.apache.log4j.Logger;

public class JDTCODownloadOverviewControl extends JControl {

    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(JDTCODownloadOverviewControl.class);

    private JDTCODownloadOverviewFilterComponent filterComponent;
    private JWindowButtonComponent buttonComponent;
    private JDTCODownloadListControl listControl;

    /**
     * Same flag as the one given to the list; when true, driver ids are used, otherwise vehicle
     * ids.
     */
    private final boolean dcd;
    /**
     * Null until the first non-empty setListSelection; the list control reads it for its add-entry
     * action.
     */
    private DTCOOrderOut[] selDTCOOrderOutAr = null;

    public DTCOOrderOut[] getSelDTCOOrderOutAr() {
        return selDTCOOrderOutAr;
    }

    public JDTCODownloadOverviewControl(boolean isDsd, String id) {
        super(null);

        filterComponent = new JDTCODownloadOverviewFilterComponent();
        buttonComponent = new JWindowButtonComponent(new String[] { "refresh" }, JWindowButtonComponent.CLOSE_BUTTON);
        // The list shares the filter component and is initialized right away.
        listControl = new JDTCODownloadListControl(isDsd, id, filterComponent);
        listControl.doInitialize();

        dcd = isDsd;

        addControlListener(new ControlListener() {
            public void commandPerformed(ControlEvent evt) {
                if (evt.isWindowCommand()) {
                    listControl.doCommand(evt.getCommand());
                }

                if (evt.getCommand().equals("openingAction")) {
                    // Not forced, so opening keeps the current rows while a filter is applied.
                    listControl.refresh(false);
                }
            }
        });

        try {
            installVetoableControlListener("refreshAction", new VetoableControlListener() {
                public Object commandRequest(ControlEvent evt) {
                    listControl.refresh(true);
                    return null;
                }
            });
            installVetoableControlListener("helpAction", new HelpListener("dtcoremotedownload"));
        } catch (TooManyListenersException e) {
            // When the refresh install fails, the help listener is not installed either.
            logger.warn("initalization of dtco download overview control failed", e);
        }

        setLayout(new java.awt.BorderLayout());

        add(filterComponent, java.awt.BorderLayout.NORTH);
        javax.swing.border.Border border = javax.swing.BorderFactory.createCompoundBorder(
                        javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10),
                        javax.swing.BorderFactory.createCompoundBorder(
                                        new org.jdesktop.swingx.border.DropShadowBorder(StyledConstants.MAN_GRAY, 4, .15f, 10, false, false, true, true),
                                        new StyledPanelBorder(true, true, false, false)));
        listControl.setBorder(border);
        add(listControl, java.awt.BorderLayout.CENTER);
        add(buttonComponent, BorderLayout.SOUTH);

        setPreferredSize(new Dimension(800, 600));
    }

    public void setListSelection(Object[] selection) {
        // An empty selection leaves both the previous filter and the stored orders unchanged.
        if (selection.length > 0) {
            // Each selected item must be a DTCOOrderOut array, and only its first element is used;
            // for example, two selected rows give two ids and two stored orders.
            DTCOOrderOut[][] orders = (DTCOOrderOut[][]) selection;
            int[] ids = new int[orders.length];
            selDTCOOrderOutAr = new DTCOOrderOut[orders.length];
            for (int i = 0, c = ids.length; i < c; i++) {
                ids[i] = dcd ? orders[i][0].getDriverId() : orders[i][0].getVehicleId();
                selDTCOOrderOutAr[i] = orders[i][0];
            }

            // Only sets the filter; the list reloads on its next refresh.
            filterComponent.setListSelectionFilter(dcd ? (DTCODownloadInfoFilter) new DTCODownloadInfoFilterByDriverId(ids) : (DTCODownloadInfoFilter) new DTCODownloadInfoFilterByVehicleId(ids));
        }
    }

    @Override
    public void connect(java.awt.Component ancestor) {
        super.connect(ancestor);
        if (listControl != null)
            listControl.connect(ancestor);
        // The buttons are connected to this control rather than to the ancestor.
        if (buttonComponent != null)
            buttonComponent.connect(this);
    }

    @Override
    public void deconnect(java.awt.Component ancestor) {
        super.deconnect(ancestor);
        if (listControl != null)
            listControl.deconnect(ancestor);
        if (buttonComponent != null)
            buttonComponent.deconnect(this);
    }
}
