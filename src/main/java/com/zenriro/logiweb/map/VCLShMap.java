/*
 * Hosts the map module in a dialog shell. createControl builds the map control, or a plain
 * access-denied panel when no map control is returned. initControl turns the parameter of the
 * action that opened the module into a vehicle or order filter, warns about vehicles that cannot
 * be mapped, and then triggers the optimal refresh. getValue and putValue intercept the PERMISSION
 * and MODUL keys, and the permission flag is static, so it is shared by every instance.
 */
package com.zenriro.logiweb.map;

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
import com.zenriro.logiweb.api.order.MiniTourOut;
import com.zenriro.logiweb.api.order.OrderFilterByMiniTourId;
import com.zenriro.logiweb.api.order.OrderFilterByOrderId;
import com.zenriro.logiweb.api.order.OrderOut;
import com.zenriro.logiweb.order.JTourListControl;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Map modul visual component.
 */
public class VCLShMap extends VCLShSDialog {
    private static final long serialVersionUID = 1L;
    
    // if module-level access for module "Map" is true
    private static boolean modulePermission = false;

    /**
     * The default module key is "map", which is used both for the resource lookup and for the
     * title.
     */
    public VCLShMap() {
        this("map");
    }

    /**
     * Initialize module.
     * @param key module key register at module.properties (messages module.X.key, module.X.help)
     */    
    public VCLShMap(String key) {
        // The bar component is always built with the fixed key "map", while the title follows the
        // key passed in.
        super(key, Resource.get());
        setBarComponent(new JBarComponent("map", getResource()));
        setTitleKey(key);
    }

    /**
     * Creates presentation layer and returns map control.
     * @return Root control
     */
    protected JControl createControl() {
        JControl control = JMapControl.createMapControl(true);
        // without access rights a message is shown instead of the map
        if (control == null) {
            // The fallback panel is a plain JControl, not a JMapControl. Because of that,
            // initControl later returns early and never sends the refresh command to it.
            control = new JControl();
            control.setLayout(new BorderLayout());
            JLabel label = new JLabel("ACCESS DENIED");
            label.setHorizontalAlignment(JLabel.CENTER);
            control.add(label, BorderLayout.CENTER);
        }
        return control;
    }

    /**
     * Set-up parameters for created control.
     * @param control root control
     * @param evt ControlEvent served for initialization
     * @exception ControlVetoException Control creation is canceled.
     */
    public void initControl(JControl control, ControlEvent evt) throws ControlVetoException {
        // Returns without filtering or refreshing when there is no event, the event has no source,
        // or the control is the access-denied panel.
        if ((evt == null) || (evt.getSource() == null) || !(control instanceof JMapControl)) {
            return;
        }
        // An event source that is not a ParameterControlAction sets no filter but still reaches
        // the refresh command at the end.
        if (evt.getSource() instanceof ParameterControlAction) {
            Object parameter = ((ParameterControlAction)evt.getSource()).getParameter();
            // The parameter types are tested in order, and the first match decides the filter. A
            // JTourListControl source is checked only when the parameter is none of the three API
            // types.
            if (parameter instanceof VehicleOut[]) { // fleet
                VehicleOut[] vehicles = (VehicleOut[])parameter;
                Vector<VehicleOut> supported = new Vector<VehicleOut>();
                Vector<VehicleOut> unsupported = new Vector<VehicleOut>();
                // split vehicles by support of the map feature
                int c = vehicles.length;
                // For example, three vehicles where one lacks FEATURE_MAP give one unsupported and
                // two supported, so the warning lists one vehicle and the filter gets two IDs. An
                // empty array shows no warning and yields a filter with no IDs.
                for (int j = 0; j < c; j++) {
                    if (!vehicles[j].isFeatureSupported(FleetConstants.FEATURE_MAP)) {
                        unsupported.add(vehicles[j]);
                    } else {
                        supported.add(vehicles[j]);
                    }
                }
                // The option dialog is modal, so the filter is set only after the user closes the
                // warning.
                if (unsupported.size() > 0) {
                    showUnsupported(unsupported);
                }
                ((JMapControl)control).setFilter(new VehicleFilterByVehicleId(ApiUtilities.getVehicleIDs(supported)));
            } else if (parameter instanceof OrderOut[]) { // route plan
                ((JMapControl)control).setFilter(new OrderFilterByOrderId(ApiUtilities.getOrderIDs((OrderOut[])parameter)));
            } else if (parameter instanceof MiniTourOut) { // tour
                ((JMapControl)control).setFilter(new OrderFilterByMiniTourId(ApiUtilities.getTourIDs((MiniTourOut)parameter)));
            } else if (evt.getControlEventSource() instanceof JTourListControl){
                // An Integer from the tour list is used as a single vehicle ID. Any other
                // parameter type leaves the filter unset.
                if (parameter instanceof Integer){
                    ((JMapControl)control).setFilter(new VehicleFilterByVehicleId(((Integer)parameter).intValue()));
                }
            }
        }
        // initialize map in panel
        control.doCommand("optimalRefreshAction");
    }

    /**
     * Displays warning dialog with vehicles, which are not supported on map.
     * @param vehicles vectors of vehicles, which are not supported
     */
    private void showUnsupported(Vector<VehicleOut> vehicles) {
        // A null or empty vector shows nothing.
        if ((vehicles == null) || (vehicles.size() == 0)) {
            return;
        }
        TSettingsCheckBox displayDialog =
            new TSettingsCheckBox(
                "display.note",
                "display.note.unsupported.vehicleMap");
        // The checkbox reads the stored display.note setting, and when that setting is off the
        // warning is skipped. The same checkbox is shown inside the dialog so the user can switch
        // further warnings off.
        if (!displayDialog.getValue()) {
            return;
        }
        // The panel has three rows: the label, then a scrolling text area that takes all extra
        // space, then the checkbox.
        JPanel p = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0; gbc.gridx = 0;
        gbc.weighty = 0.0; gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        p.add(new TMultiLineLabel("unsupportedVehicleMap", ":"), gbc);
        WTextArea ta = new WTextArea(4, 30, false);
        ta.setEditable(false);
        ta.setLineWrap(true);
        ta.setWrapStyleWord(true);
        // Vehicle denotations are joined with "; " into a single wrapped text.
        ta.setText(ApiUtilities.getVehicleDenotations(vehicles, "; "));
        // Setting the caret back to 0 keeps the scroll pane at the start of a long list.
        ta.setCaretPosition(0);
        gbc.gridy++;
        gbc.weighty = 1.0; gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        p.add(new JScrollPane(ta), gbc);
        gbc.gridy++;
        gbc.weighty = 0.0; gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        p.add(displayDialog, gbc);

        // Only one translated OK button is offered, and the choice returned by the dialog is not
        // used.
        Object[] options = new String[] {Translator.get("ok")};
        JOptionPane.showOptionDialog(
            Utilities.findWindow(null, true),
            p,
            SwingBuilder.getTitle("map"),
            JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
            null, options, options[0]);
    }
    
    /**
     * Returns a value associated with the specified key.
     */
    public Object getValue(String key) {
        // A null key throws NullPointerException here. PERMISSION reads the static flag, so every
        // instance reports the same value.
        if (key.equals("PERMISSION")) {
            return modulePermission ? Boolean.TRUE : Boolean.FALSE;
        }
        if (key.equals("MODUL")) {
            return "map";
        }
        return super.getValue(key);
    }
    
    /**
     * Sets a value associated with a given key.
     */
    public void putValue(String key, Object value) {
        if (key.equals("PERMISSION")) {
            // Any value other than a Boolean true, including null, clears the permission. This key
            // is never passed to the superclass.
            modulePermission = value instanceof Boolean && ((Boolean)value).booleanValue();
        } else {
            super.putValue(key, value);
        }
    }
}
