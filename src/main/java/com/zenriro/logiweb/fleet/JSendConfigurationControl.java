/*
 * Builds a Swing panel that configures automatic position reports for a set of vehicles. It offers
 * one time-interval block and one distance-interval block, each with an enable box, a status dot,
 * a force-resend box, and a choice between a preset combo box and a free numeric field.
 * setVehicles keeps only the vehicles that support configuration and stores their IDs.
 * updateConfigaration reads the combined server state for those IDs into the widgets, and
 * sendConfiguration sends the widget state back through the fleet API. The OK, Apply and Refresh
 * actions call these methods, and a shared dirty flag turns OK and Apply on or off.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swing.DataComponent;
import com.zenriro.common.swing.DirtyAdapter;
import com.zenriro.common.swing.DirtyListener;
import com.zenriro.common.swing.ZenriroIconFactory;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TMultiLineLabel;
import com.zenriro.common.swing.TSettingsCheckBox;
import com.zenriro.common.swing.TranslatedBorder;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swing.WTextArea;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.fleet.ApiFleet;
import com.zenriro.logiweb.api.fleet.CombinedTuConfigParameterOut;
import com.zenriro.logiweb.api.fleet.CombinedTuConfigParameterValueOut;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.TuConfigParameterValueIn;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.caltelix.common.styled.StyledCheckBox;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.fx.JComboBoxPane;
import com.caltelix.logiweb.common.ui.fx.JIntegerField;
import com.caltelix.logiweb.common.ui.fx.JNumberField;
import com.caltelix.logiweb.common.ui.fx.JRadioButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.TooManyListenersException;
import java.util.Vector;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ToggleGroup;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * Diese Klasse stellt eine Steuerungseinheit zum Konfigurieren
 * des mobilen Bordcomputers dar. Die Funktionalit&auml;t umfasst
 * bis jetzt nur die Positionsmeldungen.
 */
public class JSendConfigurationControl extends JControl
        implements DataComponent {
    // Konstanten Modus-Optionen
    private static final int OPTION_PREDEFINED = 0;
    private static final int OPTION_USERDEFINED = 1;
    /**
     * Sizes both radio-button arrays and bounds every loop over them, so the indexes
     * OPTION_PREDEFINED (0) and OPTION_USERDEFINED (1) must stay below it.
     */
    private static final int OPTIONS_COUNT = 2; // Anzahl der Modus-Optionen
    // Konfigurationsparameter
    private static final int CP_GLOBAL_AUTOPOS_TIME = 0; // Positionsmeldungen in konstanten Zeitintervallen
    /**
     * These IDs go into TuConfigParameterValueIn.setId when sending, and updateConfigaration
     * matches the server entries against them in its switch.
     */
    private static final int CP_GLOBAL_AUTOPOS_WAYLENGTH = 1; // Positionsmeldungen in konstanten Wegintervallen

    private JTextArea vehiclesArea; // Textfeld f&uuml;r die IDs der Fahrzeuge, f&uuml;r die das Setup gilt
    /**
     * Only written through setDirty, which also enables or disables the okAction and applyAction
     * together with it.
     */
    private boolean dirty; // Flag, das anzeigt, ob mit der Komponente m&ouml;glicherweise noch zu sendende Konfigurationen verbunden sind
    private StyledCheckBox timeBox; // Checkbox zum Aktivieren des Konfigurationsparameters CP_GLOBAL_AUTOPOS_TIME
    private ZenriroIconFactory.ColoredDotIcon timeStateIcon; // Icon f&uuml;r den Konfigurationsstatus des CP_GLOBAL_AUTOPOS_TIME
    private StyledLabel timeState; // Beschriftung des Icons f&uuml;r den Konfigurationsstatus des CP_GLOBAL_AUTOPOS_TIME
    private StyledCheckBox timeForce; // Checkbox zum Erzwingen einer Neusendung der Konfiguration f&uuml;r den CP_GLOBAL_AUTOPOS_TIME
    /**
     * Indexed by OPTION_PREDEFINED and OPTION_USERDEFINED. Both buttons share one ToggleGroup, so
     * selecting one deselects the other.
     */
    private JRadioButton[] timeOptions; // Radio-Optionsfelder f&uuml;r Zeitintervalle: vordefiniert vs. selbstdefiniert
    private JComboBoxPane<ValueItem> timePredefined; // Auswahl vorgegebener Zeitintervalle
    /**
     * Stays -1 until updateComboBoxTranslations fills the combo box and sets it to 1, the
     * 60-minute entry. updateConfigaration selects it when no enabled server value is known.
     */
    private int defaultPredefinedTimeIndex = -1; // Initialsetting aus TimePredefined
    private JNumberField timeEdit; // Eingabe benutzerdefinierter Zeitintervalle
    private StyledLabel timeEditLabel; // Beschriftung f&uuml;r <code>timeEdit</code>
    private StyledLabel timeIntervalLabel; // Beschriftung f&uuml;r den g&uuml;ltigen Intervallbereich

    private StyledCheckBox lengthBox; // Checkbox zum Activieren des Konfigurationsparameters CP_GLOBAL_AUTOPOS_WAYLENGTH
    private ZenriroIconFactory.ColoredDotIcon lengthStateIcon; // Icon f&uuml;r den Konfigurationsstatus des CP_GLOBAL_AUTOPOS_WAYLENGTH
    private StyledLabel lengthState; // Beschriftung des Icons f&uuml;r den Konfigurationsstatus des CP_GLOBAL_AUTOPOS_WAYLENGTH
    private StyledCheckBox lengthForce; // Checkbox zum Erzwingen einer Neusendung der Konfiguration f&uuml;r den CP_GLOBAL_AUTOPOS_WAYLENGTH
    private JRadioButton[] lengthOptions; // Radio-Optionsfelder f&uuml;r Wegintervalle: vordefiniert vs. selbstdefiniert
    private JComboBoxPane<ValueItem> lengthPredefined; // Auswahl vorgegebener Wegintervalle
    /**
     * Set to 2 by updateComboBoxTranslations, which points at the 200 km entry. It is the fallback
     * selection when no enabled server value exists.
     */
    private int defaultPredefinedLengthIndex = -1; // Initialsetting aus LengthPredefined
    private JNumberField lengthEdit; // Eingabe benutzerdefinierter Wegintervalle
    private StyledLabel lengthEditLabel; // Beschriftung f&uuml;r <code>lengthEdit</code>

    /**
     * Null until setVehicles receives a non-null array. It then holds only the vehicles that
     * support general configuration, and both API calls send it unchanged.
     */
    private int[] vehicleIDs; // IDs der Fahrzeuge, f&uuml;r die das Setup gilt

    /**
     * FenterButtonKomponente f&uuml;r den OK-, Apply-, Cancel-, Refresh- und
     * Help-Action-Knopf.
     */
    private JWindowButtonComponent windowButtonComponent;

    /**
     * Konfigurationsintervalle aus der DB
     */
    private int timeIntervalMin = 1;
    /**
     * The defaults 1..10080 match the bounds of the JIntegerField built for timeEdit.
     * updateConfigaration replaces them with server values, and checkConfigInput validates
     * user-defined time input against them.
     */
    private int timeIntervalMax = 10080; // eine Woche

    /**
     * Taken from the shared context under the key "API", so that entry must be registered before
     * this control is constructed.
     */
    private ApiFleet api;

    /**
     * Konstruktor
     *
     * @param _windowButtonComponent FenterButtonKomponente f&uuml;r den
     *                               OK-, Apply-, Cancel-, Refresh- und Help-Action-Knopf
     */
    public JSendConfigurationControl(JWindowButtonComponent _windowButtonComponent) {
        // Lays out three rows (vehicle list, position settings, window buttons) and then binds the
        // OK, Apply, Refresh and Help actions.
        super();

        // The cast assumes the context object stored under "API" is an Api instance.
        api = ((Api) CommonContext.get("API")).getFleetApi();

        windowButtonComponent = _windowButtonComponent;

        // Rows are added top to bottom. The first two rows get vertical weight, so they take the
        // extra height when the window grows.
        Layouter l = new Layouter(this);

        l.setInsets(7, 8, 0, 8);
        l.setWeight(1, 1);
        l.bothFill();
        l.add(createVehiclesPanel()); // Textfeld f&uuml;r die IDs der Fahrzeuge, f&uuml;r die das Setup gilt
        l.newLine();

        l.setInsets(0, 8, 0, 8);
        l.add(createPositionPanel());
        l.newLine();

        // The button row gets no vertical weight, so it keeps its height and sits on the right
        // edge.
        l.setWeight(1, 0);
        l.setInsets(10, 0, 0, 0);
        l.setAnchor(GridBagConstraints.EAST);
        l.horizontalFill();
        l.add(_windowButtonComponent);

        // The listener wiring below is what creates the named actions that setDirty later looks up
        // by name.
        try {
            // Action-Listener initialisieren und installieren
            installVetoableControlListener(new VCLCaller(new DefaultCallable(){
                // OK sends only. Its input check and confirmation run in the ControlAction
                // override below, before the event reaches this callable.
                public Object call(Object parameter) throws CallException {
                    sendConfiguration();
                    return null;
                }
            }), new ControlAction("okAction", this){
                // Returning early stops the event before super.actionPerformed, so invalid input
                // never reaches sendConfiguration.
                public void actionPerformed(ActionEvent evt){
                    if (!checkConfigInput()) return;
                    if (!showConfigRemark()) return;
                    super.actionPerformed(evt);
                }
            });
            
            // Apply runs its checks inside the callable, then sends, then reloads from the server
            // so the status dots show the state after sending.
            installVetoableControlListener(new VCLCaller(new DefaultCallable(){
                public Object call(Object parameter) throws CallException {
                    // Pr&uuml;fen, ob alle Angaben vorhanden sind
                    if (!checkConfigInput()) return null;
                    // Bestaetigung einholen, wenn noetig
                    if (!showConfigRemark()) return null;
                    sendConfiguration();
                    updateConfigaration();
                    return null;
                }
            }), new ControlAction("applyAction", this));

            // Refresh discards local edits by reloading from the server. updateConfigaration ends
            // by clearing the dirty flag.
            installVetoableControlListener(new VCLCaller(new DefaultCallable(){
                public Object call(Object parameter) throws CallException {
                    updateConfigaration();
                    return null;
                }
            }), new ControlAction("refreshAction", this));

            // Help opens the topic "bordcomputerConfig" through HelpListener.
            installVetoableControlListener("helpAction", new HelpListener("bordcomputerConfig"));
        }
        catch(TooManyListenersException exc) {
            // A TooManyListenersException is only printed. Any actions installed before the
            // failure stay in place.
            exc.printStackTrace();
        }

        // Runs after the actions exist, so OK and Apply start disabled until the user changes
        // something.
        setDirty(false);
    }

    /*
     * (non-Javadoc)
     * @see com.zenriro.common.swing.DataComponent#setDirty(boolean)
     */
    public void setDirty(boolean dirtyFlag) {
        // Called by the DirtyAdapter when any input changes, and with false after each send or
        // reload.
        dirty = dirtyFlag;

        // Enable-Status der Action-Komponenten anpassen
        Action action = getAction("okAction");

        // getAction can return null when the named action was never installed, so each lookup is
        // checked before use.
        if (action != null) action.setEnabled(dirtyFlag);

        action = getAction("applyAction");

        if (action != null) action.setEnabled(dirtyFlag);
    }

    /*
     * (non-Javadoc)
     * @see com.zenriro.common.swing.DataComponent#isDirty()
     */
    public boolean isDirty() {
        return dirty;
    }

    /**
     * Konfiguration an den mobilen Bordcomputer senden
     */
    protected void sendConfiguration() throws CallException {
        // Builds one parameter per block whose enable box is enabled. The box's selected state
        // becomes the parameter's enabled flag, so unchecking a box still sends a parameter that
        // switches reporting off.
        ArrayList<TuConfigParameterValueIn> parameters = new ArrayList<>();

        // Konfiguration CP_GLOBAL_AUTOPOS_TIME ggf. zur Liste hinzuf&uuml;gen
        if (timeBox.isEnabled())
        {
            // timeBox is only enabled when every supported vehicle has the time feature and the
            // server returned a time entry. Otherwise the parameter is left out entirely.
            TuConfigParameterValueIn param = new TuConfigParameterValueIn();
            param.setId(CP_GLOBAL_AUTOPOS_TIME);
            // Defaults mode is set to 0 for every parameter sent here.
            param.setDefaultsMode(0);
            param.setForceSendEnabled(timeForce.isSelected());
            param.setEnabled(timeBox.isSelected());

            // -1 means "no value". For example, with the user-defined option and an empty field,
            // getValue returns the default -1, and no integer value is attached.
            int value = -1;
            if (timeOptions[OPTION_PREDEFINED].isSelected()) value = timePredefined.getSelectedItem().value;
            // The radio buttons are exclusive, so at most one of these two assignments takes
            // effect. If the predefined option is chosen, value is the selected item's minutes,
            // e.g. 120 for "2 hours".
            if (timeOptions[OPTION_USERDEFINED].isSelected()) value = timeEdit.getValue(Integer.valueOf(-1)).intValue();
            // A value is only attached when it is 0 or more. The enabled and force flags are sent
            // either way.
            if(value >= 0)
                param.setIntegerValue(value);

            parameters.add(param);
        }
        // Konfiguration CP_GLOBAL_AUTOPOS_WAYLENGTH ggf. zur Liste hinzuf&uuml;gen
        if (lengthBox.isEnabled()) {
            // Built the same way as the time parameter, with the distance widgets and the distance
            // parameter ID.
            TuConfigParameterValueIn param = new TuConfigParameterValueIn();
            param.setId(CP_GLOBAL_AUTOPOS_WAYLENGTH);
            param.setDefaultsMode(0);
            param.setForceSendEnabled(lengthForce.isSelected());
            param.setEnabled(lengthBox.isSelected());

            int value = -1;
            // A predefined selection yields the item's number, e.g. 200. A user-defined selection
            // yields the field content, or -1 when the field is empty.
            if (lengthOptions[OPTION_PREDEFINED].isSelected())
                value = lengthPredefined.getSelectedItem().value;
            if (lengthOptions[OPTION_USERDEFINED].isSelected())
                value = lengthEdit.getValue(Integer.valueOf(-1)).intValue();
            if(value >= 0)
                param.setIntegerValue(value);

            parameters.add(param);
        }

        // With no enabled block the API is not called, but the force boxes and the dirty flag are
        // still reset below.
        if (parameters.size() > 0) {
            try {
                // The vehicle IDs and parameters go out in a single call. A failure is rethrown as
                // CallException and skips the resets below.
                api.sendTuConfigParameterChange(vehicleIDs,
                                                parameters.toArray(new TuConfigParameterValueIn[parameters.size()]));
            }
            catch(ApiException e) {
                // Wrapping the ApiException lets it pass through the DefaultCallable signature to
                // the VCLCaller.
                throw new CallException(e);
            }
        }
        // Force-resend is a one-shot request, so both boxes are cleared after a send has gone out.
        timeForce.setSelected(false);
        lengthForce.setSelected(false);
        setDirty(false);
    }

    /**
     * Gest&uuml;tzte Konfigurationsparameter dem Server erfragen, aufbereiten und anzeigen
     */
    protected void updateConfigaration() throws CallException {
        // Fetches the combined state for vehicleIDs, updates the allowed time range, and then sets
        // each block's status dot, enable box, radio choice and value.
        CombinedTuConfigParameterOut[] combinedConfigOut = null;
        try{
            combinedConfigOut = api.getCombinedTuConfigParameter(vehicleIDs);
            // Min./max. Intervallwerte lesen und anzeigen
            if(combinedConfigOut.length > 0){
                timeIntervalMin = combinedConfigOut[0].getMinIntegerValue();
                timeIntervalMax = combinedConfigOut[0].getMaxIntegerValue();
                // For example, min 1 and max 10080 produce the label text "(1...10080)", which
                // checkConfigInput also appends to its error message.
                timeIntervalLabel.setText("(" + timeIntervalMin + "..." + timeIntervalMax + ")");
            }
        }
        catch(ApiException ae){
            throw new CallException(ae);
        }

        // bis jetzt nur 2 m&ouml;gliche Konfigurationsparameter:
        // CP_GLOBAL_AUTOPOS_TIME und CP_GLOBAL_AUTOPOS_WAYLENGTH
        CombinedTuConfigParameterOut autoposTimeConfig = null;
        CombinedTuConfigParameterOut autoposWaylengthConfig = null;
        // Entries are matched by ID, and other IDs are ignored. If an ID occurs twice, the later
        // entry wins.
        int c = combinedConfigOut.length;
        for(int i = 0; i < c; i++){
            switch(combinedConfigOut[i].getId()){
                case CP_GLOBAL_AUTOPOS_TIME:
                    autoposTimeConfig = combinedConfigOut[i];
                    break;
                case CP_GLOBAL_AUTOPOS_WAYLENGTH:
                    autoposWaylengthConfig = combinedConfigOut[i];
                    break;
                default: break;
            }
        }

        // GUI updaten mit den Konfigurationsparametern:
        // CP_GLOBAL_AUTOPOS_TIME:
        CombinedTuConfigParameterValueOut autoPosTimeValue = null;
        if(autoposTimeConfig != null){
            // Green requires that all vehicles confirmed and that the last received value is
            // valid.
            boolean isAutoposTimeConsistentlyConfirmed =
                    autoposTimeConfig.isConfirmedByAll() && autoposTimeConfig.getLastReceived().isValid();
            // Yellow only requires a valid last-sent value.
            boolean isAutoposTimeConsistentlySent =
                    autoposTimeConfig.getLastSent().isValid();
            // Any timestamp on the sent or received side means values exist but do not agree,
            // which shows as red.
            boolean areSomeAutoposTimeValuesKnown =
                    (autoposTimeConfig.getLastSent().getMaxTimestamp() != null) ||
                    (autoposTimeConfig.getLastReceived().getMaxTimestamp() != null);
            // The checks are ordered: confirmed (green, uses the received value), then sent
            // (yellow, uses the sent value), then inconsistent (red) or undefined (no dot), where
            // no value is used.
            if(isAutoposTimeConsistentlyConfirmed){
                autoPosTimeValue = autoposTimeConfig.getLastReceived();
                timeStateIcon.setColor(Color.green); timeState.setKey("configConfirmed");
            }
            else if(isAutoposTimeConsistentlySent){
                autoPosTimeValue = autoposTimeConfig.getLastSent();
                timeStateIcon.setColor(Color.yellow); timeState.setKey("configUnconfirmed");
            }
            else{
                autoPosTimeValue = null;
                // A null color means no dot. The label key alone then says "configUndefined".
                timeStateIcon.setColor(areSomeAutoposTimeValuesKnown ? Color.red : null);
                timeState.setKey(areSomeAutoposTimeValuesKnown ? "configInconsistent" : "configUndefined");
            }
            /* Automatic Enable: Checkbox auch anklicken wenn nicht Werte konsistent
             * (Achtung: kein Repaint eingebaut!). Ziel: Startwerte klar darstellen */
            timeBox.setSelected((isAutoposTimeConsistentlyConfirmed ||
                                       isAutoposTimeConsistentlySent) ?
                                        autoPosTimeValue.isEnabled() : true);
            // The time entry exists on the server, so the block becomes usable. With no consistent
            // value the box is still ticked so the start values are visible.
            timeBox.setEnabled(true);
            timeForce.setEnabled(true);
        }
        else{
            // The server returned no time entry, so the block is disabled and unticked, and
            // sendConfiguration will leave it out.
            timeBox.setSelected(false);
            timeBox.setEnabled(false);
            timeForce.setEnabled(false);
            timeStateIcon.setColor(null);
            timeState.setKey("configUndefined");
        }
        // Repainted explicitly because the icon color and label key changed above.
        timeState.repaint();

        // Three cases set the radio choice. No value selects user-defined with an empty field. A
        // disabled value selects predefined at the default index with the combo box off. An
        // enabled value selects predefined if it matches a preset, e.g. 120 gives index 2, and
        // otherwise user-defined showing the number, e.g. 45.
        if(autoPosTimeValue == null){
            timeOptions[OPTION_USERDEFINED].setSelected(true);
            timeEdit.setText(null);
            timePredefined.setSelectedIndex(defaultPredefinedTimeIndex);
            // The combo box is turned off after the selection change, which may re-enable it
            // through the radio listeners.
            timePredefined.setEnabled(false);
        }
        else if(!autoPosTimeValue.isEnabled()){
            timeOptions[OPTION_PREDEFINED].setSelected(true);
            timeEdit.setText(null);
            timePredefined.setSelectedIndex(defaultPredefinedTimeIndex);
            timePredefined.setEnabled(false);
        }
        else{
            int value = autoPosTimeValue.getIntegerValue();
            // getPredefinedTimeIndex compares by minutes only, so any of the six preset values
            // maps to its index and any other value returns -1.
            int index = getPredefinedTimeIndex(value);
            if(index >= 0){
                timeOptions[OPTION_PREDEFINED].setSelected(true);
                timePredefined.setSelectedIndex(index);
            }
            else{
                timeOptions[OPTION_USERDEFINED].setSelected(true);
                timeEdit.setValue(value);
            }
        }
        timeForce.setSelected(false); // muss hier hin da kein ItemListener fuer Checkbox
        
        // CP_GLOBAL_AUTOPOS_WAYLENGTH:
        CombinedTuConfigParameterValueOut autoPosWayLengthValue = null;
        if(autoposWaylengthConfig != null){
            // Uses the same green, yellow, red or none logic as the time block, applied to the
            // distance entry.
            boolean isAutoposLengthConsistentlyConfirmed =
                    autoposWaylengthConfig.isConfirmedByAll() && autoposWaylengthConfig.getLastReceived().isValid();
            boolean isAutoposLengthConsistentlySent =
                    autoposWaylengthConfig.getLastSent().isValid();
            boolean areSomeAutoposLengthValuesKnown =
                    (autoposWaylengthConfig.getLastSent().getMaxTimestamp() != null) ||
                    (autoposWaylengthConfig.getLastReceived().getMaxTimestamp() != null);
            if(isAutoposLengthConsistentlyConfirmed){
                autoPosWayLengthValue = autoposWaylengthConfig.getLastReceived();
                lengthStateIcon.setColor(Color.green); lengthState.setKey("configConfirmed");
            }
            else if(isAutoposLengthConsistentlySent){
                autoPosWayLengthValue = autoposWaylengthConfig.getLastSent();
                lengthStateIcon.setColor(Color.yellow); lengthState.setKey("configUnconfirmed");
            }
            else{
                autoPosWayLengthValue = null;
                lengthStateIcon.setColor(areSomeAutoposLengthValuesKnown ? Color.red : null);
                lengthState.setKey(areSomeAutoposLengthValuesKnown ? "configInconsistent" : "configUndefined");
            }
            /* Automatic Enable: Checkbox auch anklicken wenn nicht Werte konsistent
             * (Achtung: kein Repaint eingebaut!). Ziel: Startwerte klar darstellen */
           lengthBox.setSelected((isAutoposLengthConsistentlyConfirmed ||
                                         isAutoposLengthConsistentlySent) ?
                                          autoPosWayLengthValue.isEnabled() : true);
           // Enabled because the server knows this parameter. When no consistent value exists the
           // box above is ticked anyway.
           lengthBox.setEnabled(true);
           lengthForce.setEnabled(true);
        }
        else{
            // No distance entry came back, so the block is disabled and unticked, and it is left
            // out of the next send.
            lengthBox.setSelected(false);
            lengthBox.setEnabled(false);
            lengthForce.setEnabled(false);
            lengthStateIcon.setColor(null);
            lengthState.setKey("configUndefined");
        }
        // Repainted after the icon color and key change, as in the time block.
        lengthState.repaint();

        // Same three cases as for time. For example, an enabled 200 matches index 2 ("200 km"),
        // while 150 finds no preset and goes into the free field.
        if(autoPosWayLengthValue == null){
           lengthOptions[OPTION_USERDEFINED].setSelected(true);
           lengthEdit.setText(null);
           lengthPredefined.setSelectedIndex(defaultPredefinedLengthIndex);
           lengthPredefined.setEnabled(false);
        }
        else if(!autoPosWayLengthValue.isEnabled()){
            lengthOptions[OPTION_PREDEFINED].setSelected(true);
            lengthEdit.setText(null);
            lengthPredefined.setSelectedIndex(defaultPredefinedLengthIndex);
            lengthPredefined.setEnabled(false);
        }
        else{
            // getPredefinedLengthIndex returns -1 for anything other than 50, 100, 200 or 500.
            int value = autoPosWayLengthValue.getIntegerValue();
            int index = getPredefinedLengthIndex(value);
            if(index >= 0){
                lengthOptions[OPTION_PREDEFINED].setSelected(true);
                lengthPredefined.setSelectedIndex(index);
            }
            else{
                lengthOptions[OPTION_USERDEFINED].setSelected(true);
                lengthEdit.setValue(value);
            }
        }
        lengthForce.setSelected(false); // muss hier hin da kein ItemListener fuer Checkbox

        // The programmatic selections above fire the dirty listeners, so the flag is cleared last
        // to show the freshly loaded state as unchanged.
        setDirty(false);
    }

    /**
     * Pr&uuml;ft die Konfigurationseingabe auf g&uuml;ltige Werte.
     * Ist das Auswahlfeld markiert, darf nur ein zwischen dem globalen
     * Maximum und Minimum geltender Wert angegeben werden
     * @return g&uuml;ltige Eingabe vorhanden?
     */
    private boolean checkConfigInput(){
        // Only user-defined input in a ticked block is checked. An empty time field reads as 0,
        // which is below the minimum of 1 and fails, and 20000 fails against a maximum of 10080.
        if(timeBox.isSelected() && timeOptions[OPTION_USERDEFINED].isSelected()) {
            if((timeEdit.getValue(Integer.valueOf(0)).intValue() < timeIntervalMin) ||
               (timeEdit.getValue(Integer.valueOf(0)).intValue() > timeIntervalMax)){
                showErrorDialog(
                    Translator.get("invalidUserdefinedTimeInterval") + " " +
                    timeIntervalLabel.getText());
                return false;
            }
        }
        if(lengthBox.isSelected() && lengthOptions[OPTION_USERDEFINED].isSelected()){
            // The distance field is only checked for being positive. Its upper limit of 10000
            // comes from the JNumberField bounds.
            if(lengthEdit.getValue(Integer.valueOf(0)).intValue() <= 0){
                showErrorDialog(Translator.get("invalidUserdefinedWayLength"));
                return false;
            }
        }
        return true;
    }

    /**
     * Best&auml;tigung der Konfiguration durch den User; derzeit ist keine
     * Best&auml;tigung erforderlich.
     * @return Positiver R&uuml;ckgabecode: die Konfiguration erfolgt.
     */
    private boolean showConfigRemark(){
     // Returns true, so the OK and Apply paths go straight on to sending.
     return true;
    }

    /**
     * Erzeugt das Textfeld f&uuml;r die Anzeige der IDs der Fahrzeuge, f&uuml;r die das Setup gilt
     * @return das Textfeld mit IDs der aktiven Fahrzeuge
     */
    private JComponent createVehiclesPanel() {
        // The text area is read-only and word-wrapped. It only scrolls vertically, so long lists
        // of vehicle names wrap instead of widening the window.
        JPanel p = new TransparentPanel(null);
        Layouter l = new Layouter(p);

        l.setWeight(1, 1);
        l.bothFill();
        // The area is created inline and assigned to the field, because setVehicles writes the
        // vehicle names into it later.
        l.add(new JScrollPane(vehiclesArea = new WTextArea(4, 20, false),
                              JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER));
        vehiclesArea.setEditable(false);
        vehiclesArea.setLineWrap(true);
        vehiclesArea.setWrapStyleWord(true);
        vehiclesArea.setFont(StyledConstants.MAN_REGULAR_FONT);

        l.setWeight(0, 1);

        l.verticalFill();

        // The titled border labels the vehicle list with the translation key "selectedVehicles".
        TranslatedBorder border = new TranslatedBorder("selectedVehicles", StyledConstants.MAN_DARK_GRAY);
        border.setTitleFont(StyledConstants.MAN_REGULAR_FONT_BOLD);
        border.setBorder(BorderFactory.createEmptyBorder());

        p.setBorder(border);

        return p;
    }

    /**
     * Erzeugt die Eingabefelder f&uuml;r die Konfiguration des CP_GLOBAL_AUTOPOS_TIME
     * und CP_GLOBAL_AUTOPOS_WAYLENGTH-Parameters
     * @return das Komponent
     */
    private JComponent createPositionPanel() {
        // indent shifts the radio rows right by 25 pixels under their checkbox. main2 sets the
        // status label apart from the checkbox.
        Insets indent = new Insets(2, 25, 2, 2);
        Insets dflt = new Insets(2, 2, 2, 2);
        Insets main = new Insets(3, 0, 2, 0);
        Insets  main2 = new Insets(10, 8, 2, 0);

        JPanel p = new TransparentPanel(null);
        Layouter l = new Layouter(p);

        // GUI Objekte zum Konfigurieren des CP_GLOBAL_AUTOPOS_TIME-Parameters kreieren
        timeBox = new StyledCheckBox("posMsgTimeInterval");
        // Each block gets its own dot icon, so updateConfigaration can color time and distance
        // independently.
        timeStateIcon = ZenriroIconFactory.createColoredDotIcon();
        timeState = new StyledLabel("configUndefined", timeStateIcon, SwingConstants.LEFT);
        timeState.setFont(StyledConstants.MAN_REGULAR_FONT);
        timeState.setToolTipEnabled(true); // wichtig: f&uuml;r Tooltips
        timeForce = new StyledCheckBox("forceSendConfig");
        // Both arrays are filled before the ToggleGroup is attached, because setButtonGroup needs
        // both buttons to exist.
        timeOptions = new JRadioButton[OPTIONS_COUNT];
        timeOptions[OPTION_PREDEFINED] = new JRadioButton("predefined");
        timeOptions[OPTION_USERDEFINED] = new JRadioButton("userdefined");
        timePredefined = new JComboBoxPane<>();
        // Bounded to 1..10080 minutes, the same range as the default min and max. The server range
        // from updateConfigaration only affects checkConfigInput.
        timeEdit = new JIntegerField(1, 10080); // TODO: entpr. Konstanten verwenden?
        // The field starts locked. updateTimeIntervalEnabled and the radio listeners unlock it
        // when the block is ticked and the user-defined option is chosen.
        timeEdit.setEditable(false);
        timeEdit.setEnabled(false);
        timeEditLabel = new StyledLabel("minutes");
        timeEditLabel.setFont(StyledConstants.MAN_REGULAR_FONT);
        timeIntervalLabel = new StyledLabel("");
        timeIntervalLabel.setFont(StyledConstants.MAN_REGULAR_FONT);
        // A JavaFX ToggleGroup makes the two radio buttons exclusive. The distance block gets its
        // own group below.
        ToggleGroup buttonGroup = new ToggleGroup();
        for(int i = 0; i < OPTIONS_COUNT; i++)
            timeOptions[i].setButtonGroup(buttonGroup);
        // The predefined option is set before any dirty listener is attached, so this initial
        // choice does not mark the control dirty.
        timeOptions[OPTION_PREDEFINED].setSelected(true);
        // wichtig: DirtyListener erst NACH dem Initialisieren des GUI's setzen
        // (sonst unnoetige Aktualisierungen und ungueltige Actions)

        // GUI Objekte zum Konfigurieren des CP_GLOBAL_AUTOPOS_WAYLENGTH-Parameters kreieren
        lengthBox = new StyledCheckBox("posMsgWayLengthInterval");
        lengthStateIcon = ZenriroIconFactory.createColoredDotIcon();
        lengthState = new StyledLabel("configUndefined", lengthStateIcon, SwingConstants.LEFT);
        lengthState.setFont(StyledConstants.MAN_REGULAR_FONT);
        lengthState.setToolTipEnabled(true); // wichtig: f&uuml;r Tooltips
        lengthForce = new StyledCheckBox("forceSendConfig");
        lengthOptions = new JRadioButton[OPTIONS_COUNT];
        lengthOptions[OPTION_PREDEFINED] = new JRadioButton("predefined");
        lengthOptions[OPTION_USERDEFINED] = new JRadioButton("userdefined");
        lengthPredefined = new JComboBoxPane<>();
        // Accepts 0..10000. Zero is then rejected by checkConfigInput, which requires a value
        // above 0.
        lengthEdit = new JNumberField(Integer.valueOf(0), Integer.valueOf(10000));
        lengthEdit.setEditable(false);
        lengthEdit.setEnabled(false);
        lengthEditLabel = new StyledLabel("km");
        lengthEditLabel.setFont(StyledConstants.MAN_REGULAR_FONT);
        buttonGroup = new ToggleGroup();
        for(int i = 0; i < OPTIONS_COUNT; i++)
            lengthOptions[i].setButtonGroup(buttonGroup);
        lengthOptions[OPTION_PREDEFINED].setSelected(true);
        // wichtig: DirtyListener erst NACH dem Initialisieren des GUI's setzen
        // (sonst unnoetige Aktualisierungen und ungueltige Actions)

        final DirtyListener dl = new DirtyAdapter(this);

        // Konfigurationsparameter CP_GLOBAL_AUTOPOS_TIME
        timeBox.addItemListener(dl);
        // Ticking the box, picking a radio option, typing in the field, changing the combo
        // selection and ticking force all notify the same DirtyAdapter, which marks this control
        // dirty.
        for(int i = 0; i < OPTIONS_COUNT; i++)
            timeOptions[i].setActionEventHandler(dl);
        timePredefined.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<ValueItem>() {
            @Override
            public void changed(ObservableValue<? extends ValueItem> observable, ValueItem oldValue, ValueItem newValue) {
                // Only a real change to a non-null item counts. Clearing the list in
                // updateComboBoxTranslations, which sets the selection to null, does not mark the
                // control dirty.
                if(newValue != null && (oldValue == null || !oldValue.equals(newValue))) {
                    dl.onChange();
                }
            }
        });

        // Dirty is raised on each key typed, even before the value is valid.
        timeEdit.setOnKeyTyped(dl);
        timeForce.addItemListener(dl);

        // Konfigurationsparameter CP_GLOBAL_AUTOPOS_WAYLENGTH
        lengthBox.addItemListener(dl);
        // The distance widgets are wired to the same listener in the same way as the time widgets.
        for(int i = 0; i < OPTIONS_COUNT; i++)
            lengthOptions[i].setActionEventHandler(dl);
        lengthPredefined.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<ValueItem>() {
            @Override
            public void changed(ObservableValue<? extends ValueItem> observable, ValueItem oldValue, ValueItem newValue) {
                if(newValue != null && (oldValue == null || !oldValue.equals(newValue))) {
                    dl.onChange();
                }
            }
        });
        lengthEdit.setOnKeyTyped(dl);
        lengthForce.addItemListener(dl);

        // Beschriftung f&uuml;r die Positionsmeldungen ...
        l.setWeight(0, 0);
        // The heading spans three columns and is not stretched.
        l.noFill();
        l.setInsets(new Insets(5, 3, 2, 2));
        JLabel jLabel = new StyledLabel("sendAutoPosMessages");
        jLabel.setFont(StyledConstants.MAN_REGULAR_FONT);
        // The second argument is the column span, here three columns for the heading.
        l.add(jLabel,  3);
        l.newLine();

        // ... und Konfigurationselemente des CP_GLOBAL_AUTOPOS_TIME anzeigen
        l.setInsets(main);
        l.add(timeBox, 3);
        // The blank label is the only stretching cell in this row, so it pushes the status label
        // to the right edge.
        l.setLabelWeight(1, 0);
        l.horizontalFill();
        l.add(new JLabel(" "));
        l.setLabelWeight(0, 0);

        l.setWeight(0, 0);
        l.noFill();
        // The status label sits at the end of the checkbox row. The rows below hold the radio
        // option, then its input, with force-resend on the predefined row.
        l.setInsets(main2);  l.add(timeState);
        l.newLine();
        l.setInsets(indent); l.add(timeOptions[OPTION_PREDEFINED]);
        l.setInsets(dflt);   l.add(timePredefined, 2);
        l.skip();            l.add(timeForce);
        l.newLine();
        l.setInsets(indent); l.add(timeOptions[OPTION_USERDEFINED]);
        l.setInsets(dflt);   l.add(timeEdit);
                             l.add(timeEditLabel);
                             l.add(timeIntervalLabel);
        l.newLine();

        // Konfigurationselemente des CP_GLOBAL_AUTOPOS_WAYLENGTH anzeigen
        l.setInsets(main);  l.add(lengthBox, 3);
        // Skips the column that the stretching blank label fills in the time row, so the two
        // status labels line up.
        l.skip();
        l.setInsets(main2); l.add(lengthState);
        l.newLine();
        l.setInsets(indent); l.add(lengthOptions[OPTION_PREDEFINED]);
        l.setInsets(dflt);   l.add(lengthPredefined, 2);
        l.skip();            l.add(lengthForce);
        l.newLine();
        l.setInsets(indent); l.add(lengthOptions[OPTION_USERDEFINED]);
        l.setInsets(dflt);   l.add(lengthEdit);
                             l.add(lengthEditLabel);
        l.newLine();

        // Komponente f&uuml;r die korrekte Enable/Disable-Darstellung:
        // wenn kein Intervall markiert ist (timeBox), dann soll alles disabled dargestellt werden.
        // Problem: alle Elemente, die in einem exklusiven Auswahlfeld (Radio-Button Gruppe)
        // keinen Gefaellten enthalten sind nicht disabled! Also muessen die gezielt deaktiviert werden je nachdem ob das Auswahlfeld
        // (Checkbox timeBox) aktiviert ist.

        // fuer CP_GLOBAL_AUTOPOS_TIME Konfigurationselemente disablen:
        updateTimeIntervalEnabled(timeBox.isSelected());
        // Bei Aenderung am Auswahlfeld, die Enable/Disable-Zustand der Konfigurationselemente anpassen
        timeBox.addItemListener(new ItemListener(){
                // Ticking or unticking the checkbox enables or disables the whole block. The rule
                // from updateTimeIntervalEnabled keeps the combo box and field tied to the current
                // radio choice.
                public void itemStateChanged(ItemEvent evt){
                    updateTimeIntervalEnabled(((JToggleButton)evt.getSource()).isSelected());
                }
            });
        // dynamisch anpassen an die Selektion:
        // bei User-Definierter Konfiguration Edit enabled, sonst disabled
        timeOptions[OPTION_USERDEFINED].addChangeListener(new ChangeListener<Boolean>() {
            // This fires when the user-defined button's selection changes. The field becomes
            // editable only while that button is selected.
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                boolean enable = newValue && timeOptions[OPTION_USERDEFINED].isSelected();
                timeEdit.setEditable(enable);
            }
        });
        // bei Predefined-Definierter Konfiguration ComboBox enabled, sonst disabled
        timeOptions[OPTION_PREDEFINED].addChangeListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                boolean enable = newValue && timeOptions[OPTION_PREDEFINED].isSelected();
                // The combo box follows the predefined button's selection. This is why
                // updateConfigaration turns the combo box off after changing the selection.
                timePredefined.setEnabled(enable);
            }
        });

        // fuer CP_GLOBAL_AUTOPOS_LENGTH Konfigurationselemente disablen:
        updateLengthIntervalEnabled(lengthBox.isSelected());
        // Bei Aenderung am Auswahlfeld, die Enable/Disable-Zustand der Konfigurationselemente anpassen
        lengthBox.addItemListener(new ItemListener(){
                public void itemStateChanged(ItemEvent evt){
                    updateLengthIntervalEnabled(((JToggleButton)evt.getSource()).isSelected());
                }
            });
        // dynamisch anpassen an die Selektion:
        // bei User-Definierter Konfiguration Edit enabled, sonst disabled
        lengthOptions[OPTION_USERDEFINED].addChangeListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                // Mirrors the time listener: the distance field is editable only while its
                // user-defined option is selected.
                boolean enable = newValue && lengthOptions[OPTION_USERDEFINED].isSelected();
                lengthEdit.setEditable(enable);
            }
        });
        // bei Predefined-Definierter Konfiguration ComboBox enabled, sonst disabled
        lengthOptions[OPTION_PREDEFINED].addChangeListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                boolean enable = newValue && lengthOptions[OPTION_PREDEFINED].isSelected();
                // Mirrors the time listener: the distance combo box is enabled only while its
                // predefined option is selected.
                lengthPredefined.setEnabled(enable);
            }
        });

        // Elemente der ComboBoxen initialisieren,
        // Elementen der jeweiligen Auswahlfelder mit Priorit&auml;t abspeichern
        updateComboBoxTranslations();

        // Rahmen f&uuml;r die Positionsgruppe erzeugen
        TranslatedBorder border = new TranslatedBorder("positionsmeldungen", StyledConstants.MAN_DARK_GRAY);
        border.setTitleFont(StyledConstants.MAN_REGULAR_FONT_BOLD);
        border.setBorder(BorderFactory.createEmptyBorder(5, 1, 0, 0));

        p.setBorder(border);
        return p;
    }

    /**
     * Beschriftungen der UI-Komponenten entsprechend der Selektion setzen
     * @param vehicles ausgew&auml;hlte Fahrzeuge
     */
    public void setVehicles(VehicleOut[] vehicles){
        // Checkboxen zunaechst abwaehlen
        timeBox.setSelected(false);
        // Both boxes are unticked before the null check, so a null argument still clears them but
        // keeps the previous IDs and text.
        lengthBox.setSelected(false);

        // Vehicles are split by the general configuration feature. Only the supported ones count
        // toward the interval features and the IDs.
        Vector<VehicleOut> supported = new Vector<>();
        Vector<VehicleOut> unsupported = new Vector<>();

        if (vehicles == null) return;

        boolean timeInterval = true;
        boolean lengthInterval = true;
        int c = vehicles.length;
        for (int j = 0; j < c; j++) {
            // The features combine as AND across supported vehicles. With three vehicles where one
            // lacks the distance feature, lengthBox ends up disabled for all three.
            if     (!vehicles[j].isFeatureSupported(FleetConstants.FEATURE_GENERAL_CONFIGURATION)) unsupported.add(vehicles[j]);
            else {
                if (!vehicles[j].isFeatureSupported(FleetConstants.FEATURE_TIME_INTERVAL_POSITION)) timeInterval = false;
                if (!vehicles[j].isFeatureSupported(FleetConstants.FEATURE_LENGTH_INTERVAL_POSITION)) lengthInterval = false;
                supported.add(vehicles[j]);
            }
        }

        // Unsupported vehicles are reported in a dialog before the IDs are set. The user can hide
        // the dialog permanently.
        if(unsupported.size() > 0) showUnsupported(unsupported);

        // With no supported vehicles, the IDs and the text are built from an empty collection.
        vehicleIDs = ApiUtilities.getVehicleIDs(supported);
        vehiclesArea.setText(ApiUtilities.getVehicleDenotations(supported, "; "));

        // Checkboxen der Availablen Positionsschickung Intervalen aktivieren resp. disablen
        timeBox.setEnabled(timeInterval);
        // This only sets availability from the features. updateConfigaration disables a box again
        // if the server returns no matching entry.
        lengthBox.setEnabled(lengthInterval);

        // The window is resized to fit, since the vehicle text and enabled rows may have changed
        // the preferred size.
        Window w = Utilities.findWindow(this, false);
        if (w != null) w.pack();
    }

    private void showUnsupported(Vector<VehicleOut> vehicles) {
        if((vehicles != null) && (vehicles.size() != 0)){
            // A persisted checkbox setting. When the user has turned the note off, the method
            // returns before building any dialog.
            TSettingsCheckBox displayDialog = new TSettingsCheckBox(
                "display.note", "display.note.unsupported.bordcomputerConfig");
            if(!displayDialog.getValue()) return;
            JPanel p = new TransparentPanel(null);
            Layouter l = new Layouter(p);
            l.setWeight(0, 0);
            l.noFill();
            l.add(new TMultiLineLabel("unsupportedConfigBordcomputer", ":"));
            l.newLine();

            WTextArea ta = new WTextArea(4, 30, false);
            ta.setEditable(false);
            ta.setLineWrap(true);
            ta.setWrapStyleWord(true);
            ta.setText(ApiUtilities.getVehicleDenotations(vehicles, "; ")); // TODO Seperator
            // The caret is moved to the start so a long list opens scrolled to the top.
            ta.setCaretPosition(0);

            l.setWeight(1, 1);
            l.bothFill();
            l.add(new JScrollPane(ta));
            l.newLine();

            l.setWeight(0, 0);
            l.noFill();
            l.add(displayDialog);

            // The single OK option replaces the standard yes and no buttons, so the option type
            // has no visible effect.
            Object[] options = new String[]{ Translator.get("ok") };

            // The dialog is modal, so the call blocks until OK or close, and the result is
            // ignored.
            JOptionPane.showOptionDialog(Utilities.findWindow(this, true), p, SwingBuilder.getTitle("configBordcomputer"),
                JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
        }
    }

    /* (non-Javadoc)
     * @see com.zenriro.common.swingx.JControl#connect(java.awt.Component)
     */
    public void connect(Component ancestor) {
        // The button component is connected to this control so its OK, Apply, Refresh and Help
        // buttons act on these actions.
        super.connect(ancestor);

        if (windowButtonComponent != null)
            windowButtonComponent.connect(this);

    }
    /* (non-Javadoc)
     * @see com.zenriro.common.swingx.JControl#deconnect(java.awt.Component)
     */
    public void deconnect(Component ancestor) {
        // The button component is disconnected together with this control, undoing connect.
        super.deconnect(ancestor);

        if (windowButtonComponent != null)
            windowButtonComponent.deconnect(this);
    }

    /**
     * Enable-Status der CP_GLOBAL_AUTOPOS_TIME-Konfigurationselemente entsprechend
     * aktuellem Radio-Button-Zustand updaten
     * @param enable soll das Konfigurationspaket aktiviert werden?
     */
    private void updateTimeIntervalEnabled(boolean enable){
        // The radio buttons, field and label follow enable directly. The combo box is only on when
        // enabled and predefined is selected, and the field is editable only when enabled and
        // user-defined is selected.
        for(int i = 0; i < OPTIONS_COUNT; i++)
            timeOptions[i].setEnabled(enable);
        timePredefined.setEnabled(enable && timeOptions[OPTION_PREDEFINED].isSelected());
        timeEdit.setEnabled(enable);
        timeEdit.setEditable(enable && timeOptions[OPTION_USERDEFINED].isSelected());
        timeEditLabel.setEnabled(enable);
    }

    /**
     * Enable-Status der CP_GLOBAL_AUTOPOS_WAYLENGTH-Konfigurationselemente entsprechend
     * aktuellem Radio-Button-Zustand updaten
     * @param enable soll das Konfigurationspaket aktiviert werden?
     */
    private void updateLengthIntervalEnabled(boolean enable){
        // Same rule as the time block, applied to the distance widgets.
        for(int i = 0; i < OPTIONS_COUNT; i++)
            lengthOptions[i].setEnabled(enable);
        lengthPredefined.setEnabled(enable && lengthOptions[OPTION_PREDEFINED].isSelected());
        lengthEdit.setEnabled(enable);
        lengthEdit.setEditable(enable && lengthOptions[OPTION_USERDEFINED].isSelected());
        lengthEditLabel.setEnabled(enable);
    }

    /**
     * Rebuilds both preset lists with the current translations and then reselects the previous
     * item. Because equals compares only the number, a selection of 120 finds "2 hours" again
     * after a language switch.
     */
    private void updateComboBoxTranslations(){
        // Parameter CP_GLOBAL_AUTOPOS_TIME
        if(timePredefined != null){
            ValueItem selected = timePredefined.getSelectedItem();
            timePredefined.removeAllItems();
            timePredefined.addItem(new ValueItem("30 " + Translator.get("minutes"), 30)); // TODO: Konstanten statt hart programmierter Werte
            timePredefined.addItem(new ValueItem("1 " + Translator.get("hour"), 60));
            // Index 1 points to the 60-minute entry just added. It is used as the default
            // selection.
            defaultPredefinedTimeIndex = 1;
            timePredefined.addItem(new ValueItem("2 " + Translator.get("hours"), 120));
            timePredefined.addItem(new ValueItem("5 " + Translator.get("hours"), 300));
            timePredefined.addItem(new ValueItem("12 " + Translator.get("hours"), 720));
            timePredefined.addItem(new ValueItem("24 " + Translator.get("hours"), 1440));

            // If nothing was selected before, the new list keeps whatever selection the combo box
            // applies after being refilled.
            if(selected != null){
                int c = timePredefined.getItems().size();
                for(int i = 0; i < c; i++){
                    if(timePredefined.getItems().get(i).equals(selected)){
                        timePredefined.setSelectedIndex(i);
                        break;
                    }
                }
            }
        }

        // Parameter CP_GLOBAL_AUTOPOS_WAYLENGTH
        if(lengthPredefined != null){
            ValueItem selected = lengthPredefined.getSelectedItem();
            lengthPredefined.removeAllItems();
            lengthPredefined.addItem(new ValueItem("50 " + Translator.get("km"), 50)); // TODO: Konstanten statt hart programmierter Werte
            lengthPredefined.addItem(new ValueItem("100 " + Translator.get("km"), 100));
            lengthPredefined.addItem(new ValueItem("200 " + Translator.get("km"), 200));
            // Index 2 points to the 200 km entry added just before this line.
            defaultPredefinedLengthIndex = 2;
            lengthPredefined.addItem(new ValueItem("500 " + Translator.get("km"), 500));
            if(selected != null){
                int c = lengthPredefined.getItems().size();
                for(int i = 0; i < c; i++){
                    if(lengthPredefined.getItems().get(i).equals(selected)){
                        lengthPredefined.setSelectedIndex(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Suche aus der Liste vordefinierter Parameter den entsprechenden
     * Eintrag, sonst liefere -1 (manuelle Angabe).
     * Besser w&auml;re Fehlermeldung (auf Server-Seite),
     * wenn der Wert zwar gefetcht aber nicht gefunden wird.
     * @param value gefundener aktueller Wert in der DB
     * @return Eintrag im ComboBox
     */
    protected int getPredefinedTimeIndex(int value){
        // Builds a probe item with a null name, since equals ignores the name. For example, 300
        // returns 3 and 45 returns -1.
        if(timePredefined == null) return -1;
        ValueItem tmp = new ValueItem(null, value);
        int c = timePredefined.getItems().size();
        for(int i = 0; i < c; i++)
            if(timePredefined.getItems().get(i).equals(tmp))
                return i;
        return -1;
    }

    /**
     * Siehe Kommentar von getPredefinedTimeIndex() - gleiches Problem.
     * @param value gefundener aktueller Wert in der DB
     * @return Eitag im ComboBox
     */
    protected int getPredefinedLengthIndex(int value){
        // Same lookup for distance. For example, 100 returns 1 and 150 returns -1.
        if(lengthPredefined == null) return -1;
        ValueItem tmp = new ValueItem(null, value);
        int c = lengthPredefined.getItems().size();
        for(int i = 0; i < c; i++)
            if(lengthPredefined.getItems().get(i).equals(tmp))
                return i;
        return -1;
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#updateUI()
     */
    public void updateUI() {
        // The null checks in updateComboBoxTranslations let this run before createPositionPanel
        // has built the combo boxes.
        updateComboBoxTranslations();

        super.updateUI();
    }

    /**
     * Wrapper f&uuml;r ein Intervallelement im ComboBox.
     */
    static class ValueItem {
        /**
         * The display text shown by toString in the combo box. It is null for the lookup probes.
         */
        public String name;
        /**
         * The interval in minutes or km that is sent to the server. equals compares only this.
         */
        public int value;

        /**
         * No validation is done: any name, including null, and any int are stored as given.
         */
        public ValueItem(String descr, int val) {
            name = descr;
            value = val;
        }
        // 2 Methoden, damit Objekte dieser Klasse im ComboBoxModel benutzt werden koennen:
        public boolean equals(Object other){
            // Items with the same value are equal whatever their names. The selection restore and
            // the index lookups rely on this.
            if(!(other instanceof ValueItem))
                return false;
            return ((ValueItem)other).value == value;
        }

        /**
         * The combo box renders an item through this text, so the preset labels show their
         * translated name.
         */
        public String toString() {
            return name;
        }
    }
}
