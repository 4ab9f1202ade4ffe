/*
 * Builds a Swing form that sends a simulated incoming message for one vehicle through the fleet
 * backend API. The constructor checks an authorization flag and lays out the heading,
 * message-type, with-position and position-details panels. It also installs an OK action whose
 * input checks run before a callable builds a slash-separated message text from the static
 * per-format tables. setVehicle must be called before OK is usable: it finds the format index from
 * the vehicle's identification string and then shows, hides or fills the status and acknowledge
 * parts. Item listeners keep the enabled state of the sub-panels in step with the chosen message
 * type and the with-position checkbox, and that enabled state later decides whether coordinates
 * are sent. Two chooser openers can fill the coordinates from a chosen address or a located
 * position.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swing.JDateChooser;
import com.zenriro.common.swing.JRestraintNumberField;
import com.zenriro.common.swing.JRestraintTextField;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TButton;
import com.zenriro.common.swing.TCheckBox;
import com.zenriro.common.swing.TLabel;
import com.zenriro.common.swing.TRadioButton;
import com.zenriro.common.swing.TranslatedBorder;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swing.WTextField;
import com.zenriro.common.swingx.ChooseOpener;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.call.ListChangeCaller;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.StringUtilities;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.address.VCLShAddressChooser;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.address.AddressFilterByLocatingState;
import com.zenriro.logiweb.api.address.AddressOut;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.ApiFleet;
import com.zenriro.logiweb.api.fleet.SupportedVehicleStatusOut;
import com.zenriro.logiweb.api.fleet.VehicleFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.locate.PositionOut;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;
import java.util.TooManyListenersException;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Control for simulating messages for xFleet vehicles directly.<br>this is to support testing of vehicle tracking.
 */
public class JSimulateMessageControl extends JControl {

    // -------------------------------------------------------------------------
    // Static definitions
    // -------------------------------------------------------------------------

    private static final long         serialVersionUID         = 1L;

    /** SSMF identification of supported message formats. */
    public static final String[]      supportedFormatIdentifiers = {
                                                                    "FleetDirect",                      // NOT TRANSLATE
                                                                    "Virtual"                           // NOT TRANSLATE
                                                                  };

    /** Index of message type 'position message' per message format. */
    protected static final int        INDEX_MESSAGETYPE_POSITION = 0;
    /** Index of message type 'status message' per message format. */
    protected static final int        INDEX_MESSAGETYPE_STATUS   = 1;
    /** Index of message type 'acknowledge message' per message format. */
    protected static final int        INDEX_MESSAGETYPE_ACKNOWLEDGE
                                                                 = 2;
     /** Message type identifiers per message format. */
    static final String [][] messageTypes = {
					    {"P", "S", "Q"}, 	// 0 FleetDirect
					    {"P", "S", null},	// 1 Virtual
    };

    /** Max. allowed length of status free text per message format. */
    static final int [] statusFreeTextLength = {
					       60, 	// 0 FleetDirect
					       -1, 	// 1 Virtual
    };

    /**
     * Acknowledge status number (message format acc. to SSMF AND internal data) plus key to be translated.
     */
    static final Object [][] acknowledgeStatus = {
						 {
						  new AcknowledgeStatus("1", "ackStatusAccepted"),
						  new AcknowledgeStatus("2", "ackStatusRejected"),
						  new AcknowledgeStatus("3", "ackStatusCancelled"),
						  new AcknowledgeStatus("4", "ackStatusFinished")
						 }, 	// 0 FleetDirect
						 null,	// 1 Virtual
    };

    /** Index of first field in acknowledge message describing a selected route guidance. */
    protected static final int        INDEX_ACK_RG_SELECTED = 0;
    /** Index of first field in acknowledge message describing a route guidance is not selected. */
    protected static final int        INDEX_ACK_RG_NOT_SELECTED
                                    = 1;

    /**
     * Whether acknowledge message tells whether a route guidance is selected. If set, the particular list entry
     * contains two values for the msg. field 'number of orders' (route guidance selected and not selected).
     */
    static final String [][] acknowledgeOrderWithRouteGuidance = {
							     {"1", "0"}, 	// 0 FleetDirect
							     null,	// 1 Virtual
    };

    

    // -------------------------------------------------------------------------
    // Fields
    // -------------------------------------------------------------------------

    /** The creation date client side simulated message. */
    private JDateChooser dateChooser;
    /** Rep. the vehicle for which a message is simulated. */
    private WTextField          vehicleField;
    /** Decides whether message simulation transfers also position data. */
    private TCheckBox           withPositionCheckBox;
    /** Location data for simulate message. */
    private JPanel              positionDetailsPanel;
    /** Selects position message. */
    private TRadioButton        positionTypeRadioButton;
    /** Selects status message. */
    private TRadioButton        statusTypeRadioButton;
    /** Selects acknowledge message. */
    private TRadioButton        acknowledgeTypeRadioButton;

    /** Settings for status message. */
    private JPanel              statusMsgPanel;
    /** Settings for acknowledge message. */
    private JPanel              ackMessagePanel;

    /** Selection of supported status of current vehicle. */
    private JComboBox           statusComboBox;
    /** Status free text label. */
    private TLabel              statusLabel;
    /** Status free text edit field. */
    private JRestraintTextField statusEdit;

    /** Order number for which a SIMULATED acknowledge message has to be delivered. */
    private JRestraintNumberField orderNumberEdit;
    /** Describes the status of the last order. */
    private TLabel                ackStatusLabel;
    /** Selection of acknowledge statu's. */
    private JComboBox             ackStatusComboBox;
    /** Tells whether a route guidance is selected. */
    private TCheckBox             routeGuidanceCheckBox;

    /** Simulated position data. */
    private JRestraintNumberField   longitudeEdit;
    /**
     * Latitude of the simulated position, paired with longitudeEdit; both are read only while the
     * position details panel is enabled.
     */
    private JRestraintNumberField   latitudeEdit;
    
    /** Remembers vehicle id. */
    private int                 vehicleID;
    /** Remembers message format identifier. */
    private int                 formatID;

    /** Connection to backend.  */
    private ApiFleet                 api;

    /** Help link. */
    private JWindowButtonComponent windowButtonComponent;

    /** Address guided position acquisition. */
    private TButton chooseButton;

    /** Position acquisition by locating an address. */
    private TButton locateButton;

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    /**
     * Ctor.
     *
     * @param _wbc help link button.
     */
    public JSimulateMessageControl(JWindowButtonComponent _wbc) {
        // Delegates with a null list, so the callable built in the main constructor is not wrapped
        // in a ListChangeCaller.
        this(null, _wbc);
    }

    /**
     * Ctor.
     *
     * @param list of vehicle objects which has to be updated in view after applying changes (may be <tt>null</tt>).
     * @param _wbc help link button.
     */
    public JSimulateMessageControl(List<Object> list, JWindowButtonComponent _wbc) {
        super();

        // The flag is compared by reference with the Boolean.TRUE instance, so null or any other
        // value aborts construction with an IllegalStateException before any component is built.
        if (CommonContext.get("authorization.simulateMessages") != Boolean.TRUE) { //$NON-NLS-1$
            throw new IllegalStateException("simulateMessages: access denied.");
        }

        // Backend connection
        api = ((Api)CommonContext.get("API")).getFleetApi(); //$NON-NLS-1$

		// Build GUI
		Layouter l = new Layouter(this);

		l.bothFill();

		l.add(createHeadingPanel());
		l.newLine();

		l.add(createMesageTypePanel());
		l.newLine();

		// The with-position checkbox must exist before the initial radio selection below fires the
		// position listener, which reads it.
		l.add(createPositionCBPanel());
		l.newLine();

		// The field is assigned here, before positionTypeRadioButton.setSelected further down
		// fires its item listener, because that listener enables or disables this panel and needs
		// it already set.
		l.add(positionDetailsPanel = createPositionDetailsPanel());
		l.newLine();

		// The remaining row holds only the help button, anchored east with an 8-pixel top gap and
		// full horizontal weight.
		l.setInsets(new Insets(8, 0, 0, 0));
        l.setAnchor(GridBagConstraints.EAST);
		l.horizontalFill();
		l.setWeight(1.0, 0.0);
	
		// help button
        windowButtonComponent = _wbc;
		l.add(windowButtonComponent);

		// Initialize
		positionTypeRadioButton.setSelected(true);
		// Selecting the position button fires only the position listener, while the status and
		// acknowledge listeners see no change. Their panels are therefore disabled explicitly to
		// match the initial selection.
		Utilities.setContainerEnabled(statusMsgPanel, false);
		Utilities.setContainerEnabled(ackMessagePanel, false);

		// Configure actions
		try {
            // Runs once the OK action has passed its checks. It builds the message text from the
            // current selection and formatID, sends it, and returns the refreshed vehicle or null.
            Callable callable = new DefaultCallable() {
                private static final long serialVersionUID = 1L;

    			public Object call(Object parameter) throws CallException {
    			    // formatID is -1 when setVehicle found no matching format; in that case
    			    // nothing is sent and null is returned.
    			    if (formatID >= 0) {
    			        StringBuffer  msg = new StringBuffer();

    			        // The text starts with the format identifier, followed by slash-separated
    			        // fields; e.g. format 1 with a position message gives Virtual/P.
    			        msg.append(supportedFormatIdentifiers[formatID]);
    			        if (positionTypeRadioButton.isSelected()) {
    			            msg.append('/');
    			            msg.append(messageTypes[formatID][INDEX_MESSAGETYPE_POSITION]);
    			        } else if (statusTypeRadioButton.isSelected()) {
    			            msg.append('/');
    			            msg.append(messageTypes[formatID][INDEX_MESSAGETYPE_STATUS]);
    			            msg.append('/');
    			            // Status number of the vehicle status chosen in the combo box, which
    			            // setVehicle fills with the statuses the backend reports for the
    			            // vehicle.
    			            msg.append(((SupportedVehicleStatusOut) statusComboBox.getSelectedItem()).getNumber());
    			            // Only format 0 has a free-text field. For format 1 the status message
    			            // ends after the number, matching its -1 entry in
    			            // statusFreeTextLength.
    			            switch (formatID) {
    			            case 0: // FleetDirect
    			                msg.append('/');
    			                // The free text is escaped so that slashes typed by the user are
    			                // not read as field separators; e.g. status 12 with text a/b gives
    			                // FleetDirect/S/12/a\sb.
    			                msg.append(escapeText(statusEdit.getText()));
    			                break;
    			            }
    			        } else if (acknowledgeTypeRadioButton.isSelected()) {
    			            msg.append('/');
    			            msg.append(messageTypes[formatID][INDEX_MESSAGETYPE_ACKNOWLEDGE]);
    			            msg.append('/');
    			            // Picks the first or second entry of the format's route-guidance pair,
    			            // so for format 0 a checked box writes 1 and an unchecked box writes
    			            // 0.
    			            msg.append(acknowledgeOrderWithRouteGuidance[formatID][routeGuidanceCheckBox.isSelected() ? INDEX_ACK_RG_SELECTED
                                            : INDEX_ACK_RG_NOT_SELECTED]);
    			            msg.append('/');
    			            // The order number text is used as typed; the OK action has already
    			            // stopped here unless it is a valid number.
    			            msg.append(orderNumberEdit.getText());
    			            msg.append('/');
    
    			            // Appends the raw SSMF status of the chosen AcknowledgeStatus, not its
    			            // translated label; e.g. route guidance on, order 4711 and the first
    			            // status give FleetDirect/Q/1/4711/1.
    			            msg.append(((AcknowledgeStatus) ackStatusComboBox.getSelectedItem()).getStatus());
    			        }
    			        // Whether coordinates are sent follows the enabled state of the details
    			        // panel. The item listeners set that state for a position message or a
    			        // checked with-position box.
    			        boolean  positionKnown = positionDetailsPanel.isEnabled();

    			        try {
                            // Without a known position, 0.0 is passed for both coordinates and
                            // null for the description; with a position, 0.0 is the fallback value
                            // given to doubleValue.
                            api.simulateIncomingMessageBySSMF(vehicleID, dateChooser.getDate(), msg.toString(), false, positionKnown, positionKnown ? latitudeEdit
                                        .doubleValue(0.0) : 0.0, positionKnown ? longitudeEdit.doubleValue(0.0)
                                        : 0.0, positionKnown ? positionDescriptionEdit.getText() : null);
    			            // Update vehicle data
    			            VehicleOut  vehicles[] = api.getVehicle(new VehicleFilterByVehicleId(vehicleID),
                                    new Page(), new Ordering());

    			            // The vehicle is read again after sending so that the caller gets its
    			            // updated data; anything other than exactly one match yields null.
    			            if (vehicles.length != 1) {
    			                return null;
    			            } 
    			                return vehicles[0];
    			            
    			        } catch (ApiException e) {
    			            // Backend failures are wrapped so they travel through the Callable
    			            // contract as a CallException.
    			            throw new CallException(e);
    			        }
    			    }
    
    			    return null;
    			}
    
    		};

            // When a list was supplied, the callable is wrapped by a ListChangeCaller together
            // with that list.
            if (list != null) {
                callable = new ListChangeCaller(callable, list);
            }
            // Registers the OK action with a VCLCaller around the callable; the actionPerformed
            // override below runs the input checks first.
            installVetoableControlListener(new VCLCaller(callable), new ControlAction("okAction", this) { //$NON-NLS-1$

                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent evt) {
                    // Coordinates are required only when they will be sent, i.e. while the details
                    // panel is enabled; an invalid longitude or latitude stops OK with an
                    // information dialog.
                    if (positionDetailsPanel.isEnabled()) {
                        if (!longitudeEdit.isValidNumber()
                                || !latitudeEdit.isValidNumber()) {
                            showInformationDialog(Translator.get("simMsg.missingCoordsRemark"), //$NON-NLS-1$
                                    null);
                            return;
                        }
                    }
                    // The visibility test skips this rule when the vehicle's format offers no
                    // acknowledge message and the button is hidden.
                    if (acknowledgeTypeRadioButton.isSelected() && acknowledgeTypeRadioButton.isVisible()) {
                        if (!orderNumberEdit.isValidNumber()) {
                            showInformationDialog(Translator.get("simMsg.missingOrderNumberRemark"), //$NON-NLS-1$
                                    null);
                            return;
                        }
                    }
                    // A null date is allowed and passed on unchanged; the chooser shows its 'now'
                    // text for it.
                    Date                    date = dateChooser.getDate();
                    if (date != null) {
                        java.util.Calendar  now = java.util.Calendar.getInstance();
    
                        // Allows up to 15 minutes past the current time; e.g. at 10:00 a date of
                        // 10:14 passes and 10:16 is rejected.
                        now.add(java.util.Calendar.MINUTE, 15);
                        if (date.after(now.getTime())) {
                            showInformationDialog(Translator.get("simMsg.creationDateInFutureRemark"), //$NON-NLS-1$
                                    null);
                            return;
                        }
                    }
                    // The event goes on to the inherited action handling only after every check
                    // has passed.
                    super.actionPerformed(evt);
                }
            });
			// help button
			
			installVetoableControlListener("helpAction",
						       new HelpListener("simulateMessage"));	
		} catch (TooManyListenersException exc) {
			// A registration failure is only printed, so construction continues without the
			// affected listener.
			exc.printStackTrace();
		}
		// OK stays disabled until setVehicle has set vehicleID and formatID; until then both still
		// hold their default of 0.
		getAction("okAction").setEnabled(false);										//$NON-NLS-1$

        // Hide buttons for address guided position acquisition if necessary.
        if (CommonContext.get("authorization.address") != Boolean.TRUE) {
            // Filling coordinates from a chosen address is offered only when its flag is exactly
            // Boolean.TRUE; the locate button depends on its own flag below.
            chooseButton.setVisible(false);
        }
        if (CommonContext.get("authorization.locateAddress") != Boolean.TRUE) {
            locateButton.setVisible(false);
        }
        
    }

    /**
     * Escapes all occurences of '\' and '/' in the given <i>text</i> according to the rules for Fleet Server
     * Internal Message Format.
     *
     * @param text the text to be escaped.
     *
     * @return the escaped text.
     */
    protected String escapeText(String text) {
		// Backslashes are doubled first and slashes replaced by backslash-s second. In the other
		// order, the backslash inserted for each slash would be doubled as well. E.g. the
		// characters a/b\c become a/b\\c after step one and a\sb\\c after step two.
		return StringUtilities.replaceAll(StringUtilities.replaceAll(text, '\\', "\\\\"), //$NON-NLS-1$
                '/', "\\s"); //$NON-NLS-1$
    }

    /** Creates GUI part. */
    private JPanel createHeadingPanel() {
        JPanel          p = new JPanel();
        Layouter        l = new Layouter(p);

        l.setWeight(0.0, 1.0);
        l.add(new TLabel("vehicle")); //$NON-NLS-1$
        // Read-only display of the vehicle passed to setVehicle.
        l.add(vehicleField = new WTextField());
        vehicleField.setEditable(false);
        l.setLabelWeight(1.0, 1.0);
        // An empty label with weight 1.0 closes each row and takes the spare width, so the fields
        // keep their size at the left.
        l.add(new JLabel("")); //$NON-NLS-1$

        l.newLine();
        l.setLabelWeight(0.0, 1.0);
        l.add(new TLabel("simulateMsg.creationDate"));//$NON-NLS-1$
        // Creation-date chooser, constructed with 124 and a null initial date.
        l.add(dateChooser = new JDateChooser(124, null));
        // With no date chosen the chooser shows the translated 'now' text; setVehicle resets the
        // date to null for each vehicle.
        dateChooser.setDefaultTextKey("now");
        l.setLabelWeight(1.0, 1.0);
        l.add(new JLabel("")); //$NON-NLS-1$
        return p;
    }

    /** Creates GUI part. */
    private JPanel createMesageTypePanel() {
        JPanel                  p = new JPanel();
        Layouter                l = new Layouter(p);
        // The indent shifts the status and acknowledge settings panels under their radio buttons,
        // and defaultInsets restores the spacing for the following rows.
        final Insets            indent = new Insets(2, 25, 2, 2);
        final Insets            defaultInsets = new Insets(2, 2, 2, 2);

        l.setWeight(0.0, 1.0);

        l.add(positionTypeRadioButton = new TRadioButton("positionMsg")); //$NON-NLS-1$
        l.setLabelWeight(1.0, 1.0);
        l.add(new JLabel("")); //$NON-NLS-1$

        l.newLine();
        l.add(statusTypeRadioButton = new TRadioButton("statusMsg")); //$NON-NLS-1$
        l.add(new JLabel("")); //$NON-NLS-1$
        l.newLine();
        l.setInsets(indent);
        // The status settings panel spans two columns below the status button; the acknowledge
        // panel below is placed the same way.
        l.add(statusMsgPanel = createStatusMessagePanel(), 2);
        l.setInsets(defaultInsets);

        l.newLine();
        l.add(acknowledgeTypeRadioButton = new TRadioButton("acknowledgeMsg")); //$NON-NLS-1$
        l.setLabelWeight(1.0, 1.0);
        l.add(new JLabel("")); //$NON-NLS-1$
        l.newLine();
        l.setInsets(indent);
        l.add(ackMessagePanel = createAckMessagePanel(), 2);
        l.setInsets(defaultInsets);

        // The group makes the three message types mutually exclusive. Each change therefore fires
        // a deselect event on one button and a select event on another, and every listener below
        // handles both states.
        ButtonGroup             buttonGroup = new ButtonGroup();

        buttonGroup.add(positionTypeRadioButton);
        buttonGroup.add(statusTypeRadioButton);
        buttonGroup.add(acknowledgeTypeRadioButton);
        // Selecting a position message forces the details panel on and disables the checkbox,
        // because coordinates are then always sent. Deselecting leaves the panel enabled only if
        // the checkbox is checked.
        positionTypeRadioButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                boolean  enable = evt.getStateChange() == java.awt.event.ItemEvent.SELECTED;

                Utilities.setContainerEnabled(positionDetailsPanel, enable || withPositionCheckBox.isSelected());
                withPositionCheckBox.setEnabled(!enable);
            }
        });

        // Status settings are editable only while the status message type is selected.
        statusTypeRadioButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                Utilities.setContainerEnabled(statusMsgPanel, evt.getStateChange() == java.awt.event.ItemEvent.SELECTED);
            }
        });

        // Acknowledge settings are editable only while the acknowledge message type is selected.
        acknowledgeTypeRadioButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                Utilities.setContainerEnabled(ackMessagePanel, evt.getStateChange() == java.awt.event.ItemEvent.SELECTED);
            }
        });
        p.setBorder(new TranslatedBorder("messageTypeBorder")); //$NON-NLS-1$
        return p;
    }

    /** Creates GUI part. */
    private JPanel createStatusMessagePanel() {
        JPanel          p = new JPanel();
        Layouter        l = new Layouter(p);

        l.setLabelWeight(0.0, 1.0);
        l.add(new TLabel("statusNumber")); //$NON-NLS-1$
        // The model is replaced in setVehicle with the statuses supported by the current vehicle.
        l.add(statusComboBox = new JComboBox());
        l.setLabelWeight(1.0, 1.0);
        l.add(new JLabel("")); //$NON-NLS-1$
        
        l.newLine();
        l.setLabelWeight(0.0, 1.0);
        l.add(statusLabel = new TLabel("statusText")); //$NON-NLS-1$
        // The maximum length is reset per format in setVehicle from statusFreeTextLength, e.g. to
        // 60 for format 0.
        l.add(statusEdit = new JRestraintTextField(60, 15), 2);
        return p;
    }

    /** Creates GUI part. */
    private JPanel createAckMessagePanel() {
        JPanel          p = new JPanel();
        Layouter        l = new Layouter(p);

        l.setLabelWeight(0.0, 1.0);
        l.add(new TLabel("orderNumber")); //$NON-NLS-1$
        // Order number field; the OK action checks that it holds a valid number before an
        // acknowledge message is sent.
        l.add(orderNumberEdit = new JRestraintNumberField(7, false, false, 7));
        l.setLabelWeight(1.0, 1.0);
        l.add(new JLabel("")); //$NON-NLS-1$

        l.newLine();
        l.setLabelWeight(0.0, 1.0);
        l.add(ackStatusLabel = new TLabel("acknowledgeStatus")); //$NON-NLS-1$
        l.add(ackStatusComboBox = new JComboBox());
        l.setLabelWeight(1.0, 1.0);
        l.add(new JLabel("")); //$NON-NLS-1$

        l.newLine();
        // Shown only for formats that have a route-guidance pair in
        // acknowledgeOrderWithRouteGuidance; its state picks which order-count value is written.
        l.add(routeGuidanceCheckBox = new TCheckBox("ackMsg.withRouteGuidance"), 3); //$NON-NLS-1$
        return p;
    }

    /** Creates GUI part. */
    private JPanel createPositionCBPanel() {
        JPanel          p = new JPanel();
        Layouter        l = new Layouter(p);

        l.setWeight(0.0, 1.0);
        l.bothFill();
        l.setAnchor(GridBagConstraints.SOUTHWEST);
        l.setInsets(new Insets(2, 4, 0, 4));
        // Lets status and acknowledge messages carry coordinates too; the checkbox is disabled
        // while a position message is selected.
        l.add(withPositionCheckBox = new TCheckBox("withPosition")); //$NON-NLS-1$
        l.setLabelWeight(1.0, 0.0);
        l.add(new JLabel("")); //$NON-NLS-1$
        withPositionCheckBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                // The panel is enabled if either the checkbox or the position message type asks
                // for coordinates, the same rule the position radio listener applies.
                Utilities.setContainerEnabled(positionDetailsPanel,
                        withPositionCheckBox.isSelected() || positionTypeRadioButton.isSelected());
            }
        });
        return p;
    }

    /** Creates GUI part. */
    private JPanel createPositionDetailsPanel() {
        JPanel          p = new JPanel();
        Layouter        l = new Layouter(p);

        l.setWeight(0.0, 0.0);

        final Insets gap = new Insets(0, 15, 0, 2);
        final Insets defaultInsets = new Insets(2, 2, 2, 2);

        l.setInsets(defaultInsets);
        l.add(new TLabel("longitude")); //$NON-NLS-1$
        // Longitude field created with the bounds -180.0 and 180.0; the latitude field below uses
        // -90.0 and 90.0.
        l.add(longitudeEdit = new JRestraintNumberField(-180.0, 180.0, 12));
        l.setLabelWeight(1.0, 1.0);
        l.add(new JLabel("")); //$NON-NLS-1$

        // Add button for address assistent
        l.setInsets(gap);
        // The address chooser is built with a locating-state filter of 3, the same state that the
        // applier below requires of the chosen address's position.
        chooseOpener = new VCLShAddressChooser(
                new AddressFilterByLocatingState(3)).getChooser();
        chooseOpener.setApplier(new VetoableControlListener() {

            public Object commandRequest(ControlEvent evt) throws ControlVetoException {
                // The parameter of the firing action holds the chosen AddressOut.
                Object  value = ((ParameterControlAction) evt.getSource()).getParameter();
                AddressOut    address = (AddressOut) value;
                PositionOut   position = address.getPosition();

                // An address whose position is not in state 3 is vetoed with an information
                // message, and the fields stay as they were.
                if (position.getState() != 3) {
                    throw new ControlVetoException(Translator.get("chosenAddressIsNotLocatedRemark"), //$NON-NLS-1$
                            ControlVetoException.INFORMATION);
                } 
                    // Both coordinates and the description are filled from the address, so the
                    // next OK sends them if the details panel is enabled.
                    longitudeEdit.setValue((float) position.getLongitude());
                    latitudeEdit.setValue((float) position.getLatitude());
                    positionDescriptionEdit.setText(address.getName());
                    return value;
                
            }
        });
        l.add(chooseButton = new TButton("positionChooseAddress", //$NON-NLS-1$
                SwingBuilder.getSmallIcon("positionChooseAddress", Resource.get()), //$NON-NLS-1$
                SwingConstants.RIGHT));
        chooseButton.setMargin(new Insets(0, 0, 0, 2));
        chooseButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    try {
                        // Opens the chooser; a veto raised during the choice is shown as an error
                        // dialog instead of leaving the Swing listener.
                        chooseOpener.commandRequest(null);
                    } catch (ControlVetoException e) {
                        showErrorDialog(e);
                    }
                }
        });
        l.setInsets(defaultInsets);

        l.newLine();
        l.setLabelWeight(0.0, 1.0);
        l.add(new TLabel("latitude")); //$NON-NLS-1$
        l.add(latitudeEdit = new JRestraintNumberField(-90.0, 90.0, 12));
        l.setLabelWeight(1.0, 1.0);
        l.add(new JLabel("")); //$NON-NLS-1$

        // Add button for locate assistent.
        l.setInsets(gap);
        // The locate opener delivers a PositionOut directly, so its applier sets only the
        // coordinates and leaves the description as it is.
        locateOpener = new VCLShLocateAddress().getChooser();
        locateOpener.setApplier(new VetoableControlListener() {

            public Object commandRequest(ControlEvent evt) throws ControlVetoException {
                Object  value = ((ParameterControlAction) evt.getSource()).getParameter();
                PositionOut   position = (PositionOut) value;

                // Applies the same state-3 rule as the address applier, with its own information
                // message.
                if (position.getState() != 3) {
                    throw new ControlVetoException(Translator.get("addressIsNotLocatedRemark"), //$NON-NLS-1$
                            ControlVetoException.INFORMATION); 
                } 
                    longitudeEdit.setValue((float) position.getLongitude());
                    latitudeEdit.setValue((float) position.getLatitude());
                    return value;
                
            }
        });
        l.add(locateButton = new TButton("positionLocateAddress", //$NON-NLS-1$
                SwingBuilder.getSmallIcon("positionLocateAddress", Resource.get()), //$NON-NLS-1$
                SwingConstants.RIGHT));
        locateButton.setMargin(new Insets(0, 0, 0, 2));
        locateButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    try {
                        locateOpener.commandRequest(null);
                    } catch (ControlVetoException e) {
                        showErrorDialog(e);
                    }
                }
        });

        // The description label and field each span four columns below both coordinate rows.
        l.newLine();
        l.setLabelAnchor(GridBagConstraints.SOUTHWEST);
        l.bothFill();
        l.setInsets(new Insets(10, 2, 2, 2));
        l.add(new TLabel("positionDescription", ":", 1), 4); //$NON-NLS-1$ //$NON-NLS-2$
        l.setInsets(defaultInsets);

        l.horizontalFill();
        l.setAnchor(GridBagConstraints.WEST);
        l.newLine();
        // Description sent together with the coordinates; it is filled by the address chooser or
        // typed by the user.
        l.add(positionDescriptionEdit = new WTextField(), 4);

        p.setBorder(new TranslatedBorder("positionDetailsBorder")); //$NON-NLS-1$
        return p;
    }

    // -------------------------------------------------------------------------
    // Public methods
    // -------------------------------------------------------------------------
    /** Set current vehicle to be displayed in heading. */
    public void setVehicle(VehicleOut  vehicle) {
		// Reset control (dialog)

		// Heading
		vehicleField.setText(vehicle.toString());
		// Resets the form for the new vehicle: position message selected, coordinates on, date
		// back to 'now' and OK enabled. The format checks below may still hide parts or disable OK
		// again.
		withPositionCheckBox.setVisible(true);
		withPositionCheckBox.setSelected(true);
		positionTypeRadioButton.setSelected(true);

		dateChooser.setEnabled(true);
		dateChooser.setDate(null);
		positionTypeRadioButton.grabFocus();
		getAction("okAction").setEnabled(true);
		
		// A) Message type
		vehicleID  = vehicle.getId();
		{
		    // Determine message format identifier
		    String                  identification = vehicle.getSSMFidentificationAndSupport();
		    // The identification must contain a '/': the part before the first slash is the format
		    // identifier, e.g. Virtual/... gives Virtual and formatID 1.
		    int                     pos = identification.indexOf('/');
		    String                  formatIdentifier = new String(identification.substring(0, pos));
		    int                     formatCount = supportedFormatIdentifiers.length;
		    
		    // Linear search over supportedFormatIdentifiers. An unknown identifier leaves formatID
		    // at -1, which hides every message type below.
		    formatID = -1;
		    for (int i = 0; i < formatCount; i++) {
		        if (supportedFormatIdentifiers[i].equals(formatIdentifier)) {
                    formatID = i;
                    break;
                }
		    }
		            
			// A status message is offered only if the format's row has a non-null status entry;
			// with formatID -1 the first test already fails.
			if (formatID >= 0               
		    && messageTypes.length > formatID 
		    && messageTypes[formatID] != null
            && messageTypes[formatID].length > INDEX_MESSAGETYPE_STATUS 
		    && messageTypes[formatID][INDEX_MESSAGETYPE_STATUS] != null
		    ) {
				statusTypeRadioButton.setEnabled(true);
				statusTypeRadioButton.setVisible(true);
				statusMsgPanel.setVisible(true);
				SupportedVehicleStatusOut[]  status = null;

				// A backend failure is reported but not rethrown; status then stays null and is
				// handled like an empty list.
				try {
                    status = api.getSupportedVehicleStatus(vehicleID);
                } catch (ApiException e) {
                    showErrorDialog(e); 
                }

				// Without any supported status the button is disabled and the settings are hidden,
				// so no status message can be built from an empty combo box.
				if (status == null || status.length == 0) {
					statusTypeRadioButton.setEnabled(false);
					statusMsgPanel.setVisible(false);
				} else {
				    statusComboBox.setModel(new DefaultComboBoxModel<SupportedVehicleStatusOut>(status));
				}
				
				// A negative length in statusFreeTextLength, as for format 1, hides the free-text
				// row. Otherwise the text is cleared and capped, e.g. at 60 characters for format
				// 0.
				if ( statusFreeTextLength.length > formatID 
				  && statusFreeTextLength[formatID] >= 0
				  ) {
					statusLabel.setVisible(true);
					statusEdit.setVisible(true);
					statusEdit.setText(null);							    
					statusEdit.setMaxLength(statusFreeTextLength[formatID]);									 
				} else {
					statusLabel.setVisible(false);
					statusEdit.setVisible(false);							   
				}
			} else {
				statusTypeRadioButton.setVisible(false);
				statusMsgPanel.setVisible(false);
			}
			
			// An acknowledge message is offered only if the format has a non-null acknowledge
			// entry; format 1 has null there, so its button and panel are hidden.
			if (formatID >= 0
		    && messageTypes.length > formatID 
		    && messageTypes[formatID] != null
            && messageTypes[formatID].length > INDEX_MESSAGETYPE_ACKNOWLEDGE 
		    && messageTypes[formatID][INDEX_MESSAGETYPE_ACKNOWLEDGE] != null
		    ) {
				acknowledgeTypeRadioButton.setEnabled(true);
				acknowledgeTypeRadioButton.setVisible(true);
				ackMessagePanel.setVisible(true);
				// List of supported (selectable) acknowledge messages
				if ( acknowledgeStatus.length > formatID
				  && acknowledgeStatus[formatID] != null
				  )
				  {
				  	// The acknowledge statuses are shared static objects; init clears each cached
				  	// translation so the labels are translated again when the combo box shows
				  	// them.
				  	Object [] ackStatus = acknowledgeStatus[formatID];
				  	ackStatusLabel.setVisible(true);
				  	ackStatusComboBox.setVisible(true);
				  	for (int i = 0, ackStatusCount = ackStatus.length; i < ackStatusCount; i++) {
                        ((AcknowledgeStatus)ackStatus[i]).init();
                    }				  	
                    ackStatusComboBox.setModel(new DefaultComboBoxModel<Object>(ackStatus));
				}
				else
				{
					ackStatusLabel.setVisible(false);
					ackStatusComboBox.setVisible(false);
				}
                // The order number is cleared on every vehicle change so that a value from the
                // previous vehicle is not sent again.
                orderNumberEdit.setText(null);       								
				// The route-guidance choice is shown only when the format supplies exactly two
				// order-count values.
				if (acknowledgeOrderWithRouteGuidance.length > formatID
				 && acknowledgeOrderWithRouteGuidance[formatID] != null 
				 && acknowledgeOrderWithRouteGuidance[formatID].length == 2
				 )
				{
					routeGuidanceCheckBox.setVisible(true);
					routeGuidanceCheckBox.setSelected(false);
				}
				else
				{
					routeGuidanceCheckBox.setVisible(false);
				}
			} else {
				acknowledgeTypeRadioButton.setVisible(false);
				ackMessagePanel.setVisible(false);
			}
			
			// A position message is offered when the format defines one; otherwise the selection
			// moves to the first visible alternative.
			if (formatID >= 0
		    && messageTypes.length > formatID 
		    && messageTypes[formatID] != null
            && messageTypes[formatID].length > INDEX_MESSAGETYPE_POSITION 
		    && messageTypes[formatID][INDEX_MESSAGETYPE_POSITION] != null
		    ) {
				positionTypeRadioButton.setVisible(true);
				positionTypeRadioButton.setEnabled(true);
			} else {
				positionTypeRadioButton.setVisible(false);
				// isVisible reflects the visibility just set above for this vehicle.
				if (statusTypeRadioButton.isVisible()) {
					statusTypeRadioButton.setSelected(true);		
				} else {
					acknowledgeTypeRadioButton.setSelected(true);
		
					// If no message type is available at all, e.g. for an unknown format, the
					// date, the position option and OK are disabled so nothing can be sent.
					if (!acknowledgeTypeRadioButton.isVisible()) {
						withPositionCheckBox.setVisible(false);
						
						dateChooser.setEnabled(false);
						getAction("okAction").setEnabled(false);
					}
				}
			}
		}
		
		
		// B)	Position
		longitudeEdit.setText(null);
		// Coordinates and description are cleared after the message type has been settled, so
		// nothing from the previous vehicle remains.
		latitudeEdit.setText(null);    
		positionDescriptionEdit.setText(null);
    }

    // -------------------------------------------------------------------------
    // Inner classes
    // -------------------------------------------------------------------------

    /** Helper to handle supported acknowledge status' that are direct displayed in combobox. */
    public static class AcknowledgeStatus {

        // -------------------------------------------------------------------------
        // Fields
        // -------------------------------------------------------------------------

        /** Raw status in SSMF format. */
        private String   status;
        /** Translation key for comboBox. */
        private String   key;
        /** Cached translated text representation. */
        private String   text;

        // -------------------------------------------------------------------------
        // Constructors
        // -------------------------------------------------------------------------

        public AcknowledgeStatus(String _status, String _key) {
            // Stores the SSMF status and the translation key; the label is translated lazily in
            // toString.
            status = _status;
            key = _key;
			init();
        }

		// -------------------------------------------------------------------------
        // Manipulators
        // -------------------------------------------------------------------------
		public void init()
		{
			// Clearing the cached text makes the next toString translate the key again.
			text = null;
		}
		
        // -------------------------------------------------------------------------
        // Accessors
        // -------------------------------------------------------------------------
        public String getStatus() {
            return status;
        }

		// -------------------------------------------------------------------------
        // Object implementations
        // -------------------------------------------------------------------------
		public String toString() {
			// Translate text on demand
            if (text == null) {
                // Translated once and cached until init is called; the combo box displays this
                // text.
                text = Translator.get(key);
            } 
                return text;
            
		}
    }

    /** Connect. */
    public void connect(Component ancestor) {
        // After the inherited connect, the help button is also connected to this control when one
        // was given.
        super.connect(ancestor);
        if (windowButtonComponent != null) {
            windowButtonComponent.connect(this);
        }
    }

    /** Deconnect. */
    public void deconnect(Component ancestor) {
        // Mirrors connect: the help button is detached after the control itself.
        super.deconnect(ancestor);
        if (windowButtonComponent != null) {
            windowButtonComponent.deconnect(this);
        }
    }

    /** Opener of the address chooser. */
    private ChooseOpener chooseOpener;

    /** Opener of the address locator. */
    private ChooseOpener locateOpener;

    /** Position description. */
    private WTextField positionDescriptionEdit;

}       // End class JSimulateMessageControl
