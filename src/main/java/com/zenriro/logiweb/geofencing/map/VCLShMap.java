/*
 * A dialog that hosts a map. createControl supplies the map control, or a panel labelled "ACCESS
 * DENIED" when JMapControl.createMapControl returns null. initControl reads the parameter carried
 * by a ParameterControlAction event. A vehicle array is split by map-feature support, the
 * unsupported vehicles are listed in an optional notice, and the supported vehicles' IDs become
 * the map filter. An order array becomes an order-ID filter, and the control then receives
 * "optimalRefreshAction". getValue and putValue expose a "PERMISSION" flag held in a static field,
 * so every instance shares it.
 */
package com.zenriro.logiweb.geofencing.map;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TMultiLineLabel;
import com.zenriro.common.swing.TSettingsCheckBox;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swing.WTextArea;
import com.zenriro.common.swingx.JBarComponent;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.VehicleFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.order.OrderFilterByOrderId;
import com.zenriro.logiweb.api.order.OrderOut;
import com.caltelix.common.styled.TransparentPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class VCLShMap extends VCLShSDialog {
    private static final long serialVersionUID = 1L;
    /**
     * Static and initially false, so a permission stored through putValue on any instance is
     * returned by getValue on every instance.
     */
    private static boolean modulePermission = false;

    public VCLShMap() {
        this("map");
    }

    /**
     * The window id serves both as the id given to the superclass and as the title key, while the
     * bar component always uses "map".
     */
    public VCLShMap(String windowId) {
        super(windowId, Resource.get());
        setBarComponent(new JBarComponent("map", getResource()));
        setTitleKey(windowId);
    }

    protected JControl createControl() {
        JControl control = JMapControl.createMapControl(true);
        // A null result leaves the dialog showing a centred text label instead of a map.
        if (control == null) {
            control = new JControl();
            control.setLayout(new BorderLayout());
            JLabel label = new JLabel("ACCESS DENIED");
            label.setHorizontalAlignment(SwingConstants.CENTER);
            control.add(label, BorderLayout.CENTER);
        }
        return control;
    }

    public void initControl(JControl control, ControlEvent evt) throws ControlVetoException {
        // Returns before any filtering or refresh when there is no event source or the control is
        // the fallback panel from createControl.
        if (evt == null || evt.getSource() == null || !(control instanceof JMapControl))
            return;
        if (evt.getSource() instanceof ParameterControlAction) {
            Object parameter = ((ParameterControlAction)evt.getSource()).getParameter();
            // Example: for three vehicles where one lacks FEATURE_MAP, that one is listed in the
            // notice and the filter is built from the other two vehicles' IDs.
            if (parameter instanceof VehicleOut[]) {
                VehicleOut vehicles[] = (VehicleOut[])parameter;
                Vector<VehicleOut> supported = new Vector<VehicleOut>();
                Vector<VehicleOut> unsupported = new Vector<VehicleOut>();
                for (int j = 0; j < vehicles.length; j++)
                    if (!vehicles[j].isFeatureSupported(FleetConstants.FEATURE_MAP))
                        unsupported.add(vehicles[j]);
                    else
                        supported.add(vehicles[j]);

                // The notice is a modal option dialog, so the filter is applied only after the
                // user closes it.
                if (unsupported.size() > 0)
                    showUnsupported(unsupported);
                ((JMapControl)control).setFilter(new VehicleFilterByVehicleId(ApiUtilities.getVehicleIDs(supported)));
            }

            // Any other parameter type leaves the existing filter in place, but the refresh below
            // still runs.
            if (parameter instanceof OrderOut[])
                ((JMapControl)control).setFilter(new OrderFilterByOrderId(ApiUtilities.getOrderIDs((OrderOut[])parameter)));
        }
        // Runs for every event that passed the first check, including events whose source is not a
        // ParameterControlAction.
        control.doCommand("optimalRefreshAction");
    }

    private void showUnsupported(Vector<VehicleOut> vehicles) {
        if (vehicles == null || vehicles.size() == 0)
            return;
        // The checkbox reads a user setting. When that setting is off, the notice is skipped
        // entirely. The same box is placed in the notice, so the setting can be changed from
        // there.
        TSettingsCheckBox displayDialog = new TSettingsCheckBox("display.note", "display.note.unsupported.vehicleMap");
        if (!displayDialog.getValue())
            return;
        // One column with three rows: message label, scrollable vehicle list and checkbox. Only
        // the middle row has weight and fill, so extra space goes to the list.
        JPanel p = new TransparentPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.weighty = 0.0D;
        gbc.weightx = 0.0D;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        p.add(new TMultiLineLabel("unsupportedVehicleMap", ":"), gbc);
        WTextArea ta = new WTextArea(4, 30, false);
        ta.setEditable(false);
        ta.setLineWrap(true);
        ta.setWrapStyleWord(true);
        // Vehicle denotations are joined with "; ". The caret is reset to 0 so the list shows from
        // its start.
        ta.setText(ApiUtilities.getVehicleDenotations(vehicles, "; "));
        ta.setCaretPosition(0);
        gbc.gridy++;
        gbc.weighty = 1.0D;
        gbc.weightx = 1.0D;
        gbc.fill = GridBagConstraints.BOTH;
        p.add(new JScrollPane(ta), gbc);
        gbc.gridy++;
        gbc.weighty = 0.0D;
        gbc.weightx = 0.0D;
        gbc.fill = GridBagConstraints.NONE;
        p.add(displayDialog, gbc);
        // A single "ok" option is passed, so that one button is shown despite the YES_NO option
        // type, and the dialog's return value is ignored.
        Object opt[] = {
                Translator.get("ok")
        };
        JOptionPane.showOptionDialog(Utilities.findWindow(null, true), p, SwingBuilder.getTitle("map"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, opt, opt[0]);
    }

    /**
     * A null key throws NullPointerException from key.equals. Keys other than the two handled here
     * fall through to the superclass.
     */
    public Object getValue(String key) {
        if (key.equals("PERMISSION"))
            return modulePermission ? Boolean.TRUE : Boolean.FALSE;
        if (key.equals("MODUL"))
            return "map";
        else
            return super.getValue(key);
    }

    /**
     * Anything other than a Boolean true stores false; for example, putValue("PERMISSION", "true")
     * clears the permission.
     */
    public void putValue(String key, Object value) {
        if (key.equals("PERMISSION"))
            modulePermission = (value instanceof Boolean) && ((Boolean)value).booleanValue();
        else
            super.putValue(key, value);
    }
}
