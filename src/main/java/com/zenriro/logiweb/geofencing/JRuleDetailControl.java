/*
 * Provides an editing panel for one geofencing assignment: areas, vehicles, entering/leaving
 * events, a validity range and a message delay, with save and cancel buttons bound to the owning
 * area control's apply and revert actions. setGeofencingRule copies a rule into the widgets, or
 * clears them for null. getGeofencingRule validates the widgets and builds an AssignmentIn from
 * them. doAply inserts a new rule or updates the shown one through the geofencing API, then hands
 * the result back to the list control's table model. A shared dirty flag enables the apply and
 * revert actions, and a refresh cannot overwrite unsaved edits while that flag is set.
 */
package com.zenriro.logiweb.geofencing;

import com.zenriro.common.swing.DataComponent;
import com.zenriro.common.swing.DirtyAdapter;
import com.zenriro.common.swing.DirtyListener;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.TranslatedBorder;
import com.zenriro.common.swing.VerticalSeparator;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JChooser;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.SelectionNotifyable;
import com.zenriro.common.swingx.SwingxUtilities;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Translator;
import com.zenriro.common.util.UserException;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.VehicleFilter;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.geofencing.ApiGeofencing;
import com.zenriro.logiweb.api.geofencing.AreaFilter;
import com.zenriro.logiweb.api.geofencing.AreaOut;
import com.zenriro.logiweb.api.geofencing.AssignmentIn;
import com.zenriro.logiweb.api.geofencing.AssignmentKey;
import com.zenriro.logiweb.api.geofencing.AssignmentOut;
import com.caltelix.common.styled.StyledButton;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.fx.JCheckBox;
import com.caltelix.logiweb.common.ui.fx.JNumberField;
import com.caltelix.logiweb.common.ui.fx.calendar.DateRangeModel;
import com.caltelix.logiweb.common.ui.fx.calendar.DateRangePanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.TooManyListenersException;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Satisfies DataComponent through the dirty flag, which every input listener raises and every load
 * or save lowers.
 */
public class JRuleDetailControl extends JControl implements DataComponent {

	/*==================================================================================================================
	 * Attributes
	 *=================================================================================================================*/

	private JNumberField delayEdit;
	private DateRangePanel validityRange;

	private JCheckBox areaEventInBox;
	private JCheckBox areaEventOutBox;

	private JChooser geofencingChooser;

	private JChooser vehicleChooser;

	/**
	 * Typed copies of the chooser selections, built lazily by getAreas and getVehicles; null means
	 * they must be rebuilt from the chooser on the next call.
	 */
	private AreaOut[] areas = null;
	private VehicleOut[] vehicles = null;

	/**
	 * When checked, the rule targets every area or every vehicle instead of the chooser selection,
	 * and the matching chooser is disabled.
	 */
	private JCheckBox allGeofencesCheckbox;
	private JCheckBox allVehiclesCheckbox;
	
	/**
	 * Non-null only while an existing rule is shown; getGeofencingRule then reuses its area and
	 * vehicle ids instead of reading the choosers.
	 */
	private AssignmentOut selectedAssignment = null;

	private static final boolean MULTIPLE_DRIVERS = true;

	private boolean editable = true;
	private boolean dirty = true;

	/**
	 * The rule currently shown; its key being null is what makes doAply insert rather than update.
	 */
	private AssignmentOut geofencingRule;
	/**
	 * One listener shared by the delay field, both event boxes and the date range, so every edit
	 * to them goes through this control.
	 */
	private final DirtyAdapter dirtyListener = new DirtyAdapter(this);

	private JListControl listControl;

	private Api api;
	private ApiGeofencing geofencingApi;

	private JAreaControl mainControl = null;

	/*==================================================================================================================
	 * Constructors
	 *=================================================================================================================*/

	public JRuleDetailControl(JAreaControl mainControl) {
		super();
		// Must be set before the panels are built, because createButtonPanel fetches the apply and
		// revert actions from the main control.
		setMainControl(mainControl);
		// The API object is looked up in the shared context under the key "API" and must already
		// be registered there.
		api = (Api)CommonContext.get("API");
		geofencingApi = api.getGeofencingApi();
		Layouter layouter = new Layouter(this);

		// Adds the area panel, a separator, the vehicle panel, a separator and the settings panel;
		// the three panels get equal weight so they share the extra space.
		layouter.bothFill();
		layouter.setWeight(.5, 1.0);
		layouter.add(createGeofencingPanel());
		layouter.setInsets(0, 10, 0, 10);
		layouter.verticalFill();
		layouter.setWeight(0.0, 0.0);
		layouter.add(new VerticalSeparator(1, 1));
		layouter.setWeight(.5, 1.0);
		layouter.setInsets(null);
		layouter.bothFill();
		layouter.add(createVehiclesPanel());
		layouter.setInsets(0, 10, 0, 10);
		layouter.verticalFill();
		layouter.setWeight(0.0, 0.0);
		layouter.add(new VerticalSeparator(1, 1));
		layouter.setWeight(.5, 1.0);
		layouter.setInsets(null);
		layouter.bothFill();
		layouter.add(createMainPanel());

		// A trailing empty label with label weight 1.0.
		layouter.setLabelWeight(1.0, 0.0);
		layouter.add(new JLabel());
		// Runs only after all three panels exist, since setEditable touches every chooser,
		// checkbox and field.
		setEditable(false);

		try {
			// Registers "force.revertAction", which reloads the rule matching geofencingRule from
			// the list's table model and shows it with the dirty flag cleared, discarding edits
			// without asking.
			installVetoableControlListener(new VCLCaller(new DefaultCallable(){
				public Object call(Object parameter) throws CallException {
					final AssignmentOut rule = (AssignmentOut)((AbstractListbasedTableModel)listControl.getTable().getModel()).getItem(geofencingRule);
					setDirty(false);
					setGeofencingRule(rule, false);
					return null;
				}
			}),new ControlAction("force.revertAction", this));
		} catch (TooManyListenersException exc) {
			// If registration fails, the stack trace is printed and construction goes on without
			// the forced revert handler.
			exc.printStackTrace();
		}

		// Starts with an empty, disabled form and the apply and revert actions disabled.
		setDirty(false);
		setGeofencingRule(null, false);
	}

	private JPanel createMainPanel(){
		JPanel p = new TransparentPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.VERTICAL;

		gbc.gridwidth = 3;

		// A single Insets object is reused and mutated between adds; GridBagLayout clones the
		// constraints (insets included) on each add, so a change only affects components added
		// afterwards.
		Insets insets = new Insets(2, 2, 2, 2);
		gbc.insets = insets;

		p.add(areaEventInBox = new JCheckBox("areaEventIn"), gbc);
		areaEventInBox.setPreferredSize(new Dimension(150, 20));
		gbc.gridy++;
		p.add(areaEventOutBox = new JCheckBox("areaEventOut"), gbc);
		areaEventOutBox.setPreferredSize(new Dimension(150, 20));

		gbc.gridy++;
		gbc.gridwidth = 1;

		// Labels get a left inset of 5 and their editors 2, and each value is set just before the
		// add that should use it.
		insets.left = 5;
		p.add(new StyledLabel("validity", true), gbc);
		insets.left = 2;
		gbc.gridx++;
		gbc.gridwidth = 2;
		validityRange = new DateRangePanel(false);
		p.add(validityRange, gbc);
		validityRange.setPreferredSize(new Dimension(200, 28));
		gbc.gridy++;
		gbc.gridx = 0;
		gbc.gridwidth = 1;

		insets.left = 5;
		p.add(new StyledLabel("delay", true), gbc);
		insets.left = 2;
		gbc.gridx++;
		p.add(delayEdit = new JNumberField(Integer.valueOf(0),Integer.valueOf(3600)), gbc);
		delayEdit.setPreferredSize(new Dimension(200, 23));
		gbc.gridx++;
		p.add(new StyledLabel("min", true), gbc);

		// Typing in the delay field, clicking either event box or changing the date selection all
		// reach the shared dirty listener.
		delayEdit.setOnKeyTyped(dirtyListener);
		areaEventInBox.setActionEventHandler(dirtyListener);
		areaEventOutBox.setActionEventHandler(dirtyListener);
		validityRange.getModel().selectionProperty().addListener(dirtyListener);

		gbc.gridy++;
		gbc.gridx = 0;
		gbc.gridwidth = 3;
		insets.top = 8;
		p.add(createButtonPanel(), gbc);

		TranslatedBorder border = new TranslatedBorder("monitoringSettings", StyledConstants.MAN_DARK_GRAY);
		border.setTitleFont(StyledConstants.MAN_REGULAR_FONT_BOLD);
		border.setBorder(BorderFactory.createEmptyBorder());
		p.setBorder(border);

		return p;
	}

	private JPanel createButtonPanel(){
		StyledButton saveButton = new StyledButton("save");
		StyledButton clearButton = new StyledButton("cancel");

		// Save and cancel do not act on their own; they trigger the main control's applyAction and
		// revertAction, which setDirty enables only while edits are pending.
		SwingxUtilities.connect(saveButton, getMainControl().getAction("applyAction"));
		SwingxUtilities.connect(clearButton, getMainControl().getAction("revertAction"));

		final JPanel buttonPanel = new TransparentPanel();
		buttonPanel.setLayout(new GridBagLayout());
		final GridBagConstraints gridBagConst = new GridBagConstraints();
		gridBagConst.insets = new Insets(2, 2, 0, 0);
		gridBagConst.fill = GridBagConstraints.HORIZONTAL;
		gridBagConst.weighty = 1.0;
		gridBagConst.weightx = 0.0;
		gridBagConst.gridx = 0;
		gridBagConst.gridy = 0;
		gridBagConst.anchor = GridBagConstraints.SOUTHWEST;
		buttonPanel.add(saveButton, gridBagConst);
		gridBagConst.gridx = 1;
		buttonPanel.add(clearButton, gridBagConst);
		// An empty label with weightx 1.0 takes all spare width, so both buttons stay packed at
		// the left.
		gridBagConst.gridx = 2;
		gridBagConst.weightx = 1.0;
		buttonPanel.add(new JLabel(), gridBagConst);
		return buttonPanel;
	}

	/*==================================================================================================================
	 * Visualisation Methods
	 *=================================================================================================================*/

	/**
	 * Setzt das Geofencing-Listen Control, welches bei einem Refresh ausgelöst werden muss.
	 */
	public void setListControl(JListControl c){
		listControl = c;
	}

	public void setEditable(boolean enabled){

		// Enables or disables every input together; setGeofencingRule disables the choosers again
		// afterwards when an existing rule is shown.
		editable = enabled;

		delayEdit.setEnabled(enabled);
		validityRange.setEnabled(enabled);

		areaEventInBox.setEnabled(enabled);
		areaEventOutBox.setEnabled(enabled);

		geofencingChooser.setEnabled(enabled);
		vehicleChooser.setEnabled(enabled);
		allGeofencesCheckbox.setEnabled(enabled);
		allVehiclesCheckbox.setEnabled(enabled);
	}

	public boolean isEditable(){
		return editable;
	}

	/*==================================================================================================================
	 * Inherited Methods from Abstract Parent Classes
	 *=================================================================================================================*/

	@Override
	public void requestFocus() {
	}

	/*==================================================================================================================
	 * Inherited Methods from interface DataComponent
	 *=================================================================================================================*/

	public void setDirty(boolean value) {
		// The apply and revert actions follow the flag; either one may be missing on the main
		// control, hence the null checks.
		dirty = value;
		Action action = getMainControl().getAction("applyAction");
		if(action != null){
			action.setEnabled(dirty);
		}
		action = getMainControl().getAction("revertAction");
		if(action != null){
			action.setEnabled(dirty);
		}
	}

	public boolean isDirty() {
		return dirty;
	}

	/*==================================================================================================================
	 * Custom Methods
	 *=================================================================================================================*/

	protected void doSaveOrDiscardChanges() {

		// Nothing to ask when there are no pending edits.
		if (!isDirty()) {
			return;
		}

		String[] options = {Translator.get("save"), Translator.get("discard")};
		int result = JOptionPane.showOptionDialog(this,
				Translator.get(geofencingRule != null ? "saveChangedGeofencingRuleMessage" : "saveNewGeofencingRuleMessage"),
				Translator.get(geofencingRule != null ? "saveChangedGeofencingRuleTitle" : "saveNewGeofencingRuleTitle"),
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		// OK_OPTION has the same value as YES_OPTION, i.e. the first option "save"; choosing
		// "discard" or closing the dialog (CLOSED_OPTION) takes the else branch and reverts.
		if (result == JOptionPane.OK_OPTION) {
			getMainControl().doCommand("applyAction");
			// A successful apply clears the dirty flag, so a flag still set means the save failed;
			// the user is told and the form is cleared anyway.
			if (isDirty()) {
				showInformationDialog(Translator.get("errorSavingChangesInformation"), null);
				setDirty(false);
				setGeofencingRule(null, false);
			}
		}
		else
			doCommand("force.revertAction");
	}

	public void createNewGeofencingRule() {
		// Clearing turns editing off, so editing must be re-enabled afterwards for the empty form
		// to accept input.
		setGeofencingRule(null, false);
		setEditable(true);
		requestFocus();
	}

	protected Object updateGeofencingRule(AssignmentOut user) {
		setDirty(false);
		// With a list present, the saved rule is passed to its table model; without one, it is
		// shown here directly.
		if (listControl != null)
			((AbstractListbasedTableModel)listControl.getTable().getModel()).setItem(user, true);
		else
			setGeofencingRule(user, false);
		return null;
	}

	public void setGeofencingRule(AssignmentOut user, boolean duringRefresh){

		//Wird ein Refresh ausgeführt, dann muss geschaut werden ob Dirty == TRUE ist
		//Wenn ja: Es wird an der Rule etwas geändert, aber noch nicht gespeichert => nicht anzeigen
		//Wenn nein: An der Rule wurde nichts geändert => anzeigen
		if (duringRefresh && this.isDirty()){
			return;
		}

		geofencingRule = user;

		// No rule: every widget is reset, caches dropped and editing disabled.
		if (geofencingRule == null) {
			selectedAssignment = null;

			allGeofencesCheckbox.setSelected(false);
			allVehiclesCheckbox.setSelected(false);

			setEditable(false);

			delayEdit.setText(null);
			areaEventInBox.setSelected(false);
			areaEventOutBox.setSelected(false);

			geofencingChooser.setSelectedItems(null);
			areas = null;
			vehicleChooser.setSelectedItems(null);
			vehicles = null;

			validityRange.getModel().setSelection(null);

			// Resetting the checkboxes and the date range can fire listeners that set the dirty
			// flag, so it is cleared again last.
			setDirty(false);
			return;
		}

		// Only a rule with status 0 can be edited; any other status shows it read-only.
		setEditable(user.getStatus() == 0);

		validityRange.getModel().setSelection(new DateRangeModel(geofencingRule.getStartDate(), geofencingRule.getEndDate()));

		selectedAssignment = user;

		allGeofencesCheckbox.setSelected(false);
		// The area and vehicle of an existing rule cannot change, so the all-checkboxes and
		// choosers are disabled even when status 0 made the form editable; this must follow
		// setEditable, which would re-enable them.
		allGeofencesCheckbox.setEnabled(false);
		geofencingChooser.setSelectedItems(null);
		geofencingChooser.setSelectedItem(user.getAreaDenotation());
		geofencingChooser.setEnabled(false);

		allVehiclesCheckbox.setSelected(false);
		allVehiclesCheckbox.setEnabled(false);
		vehicleChooser.setSelectedItems(null);
		vehicleChooser.setSelectedItem(user.getVehicleDenotation());
		vehicleChooser.setEnabled(false);

		delayEdit.setText(user.getMessageDelay() + "");
		// message behaviour: 1 = entering, 2 = leaving, 3 = both
		areaEventInBox.setSelected(user.getMessageBehaviour() == 3 || user.getMessageBehaviour() == 1);
		areaEventOutBox.setSelected(user.getMessageBehaviour() == 3 || user.getMessageBehaviour() == 2);

		// Setting the widgets above may have raised the dirty flag through their listeners, so
		// loading ends with it cleared.
		setDirty(false);
	}

	public AssignmentIn getGeofencingRule() throws CallException{
		AssignmentIn rule = new AssignmentIn();

		// For a new rule the choosers decide the target. Examples: one area selected gives that
		// area's id; two or more areas, or the all box, give -1; nothing selected throws. Vehicles
		// follow the same scheme.
		if (selectedAssignment == null) {
			boolean areaSelected = ((getAreas() != null && getAreas().length != 0) || allGeofencesCheckbox.isSelected());
			boolean vehcleSelected = ((getVehicles() != null && getVehicles().length != 0) || allVehiclesCheckbox.isSelected());
			if (!areaSelected && !vehcleSelected) {
				throw new UserException(Translator.get("noAssigmentAreaVehicleRemark"));
			}
			if (!areaSelected) {
				throw new UserException(Translator.get("noAssigmentAreaRemark"));
			} else {
				// The all box wins over a single selected area, and two or more selected areas
				// also give -1.
				if (allGeofencesCheckbox.isSelected() || (getAreas() != null && getAreas().length > 1)) {
					rule.setAreaId(-1);
				} else if (getAreas() != null && getAreas().length == 1) {
					rule.setAreaId(getAreas()[0].getId());
				}
			}
			
			if (!vehcleSelected) {
				throw new UserException(Translator.get("noAssigmentVehicleRemark"));
			}
			
			if (allVehiclesCheckbox.isSelected() || (getVehicles() != null && getVehicles().length > 1)) {
				rule.setVehicleId(-1);
			} else if (getVehicles() != null && getVehicles().length == 1) {
				rule.setVehicleId(getVehicles()[0].getId());
			}

		} else {
			// An existing rule keeps its stored area and vehicle ids whatever the choosers show.
			rule.setAreaId(selectedAssignment.getAreaId());
			rule.setVehicleId(selectedAssignment.getVehicleId());
		}

		// Encodes the event boxes as 1 = entering only, 2 = leaving only, 3 = both; neither box
		// checked is rejected.
		if(areaEventOutBox.isSelected()){
			if(areaEventInBox.isSelected()){
				rule.setMessageBehaviour(3);
			} else {
				rule.setMessageBehaviour(2);
			}
		} else {
			if(areaEventInBox.isSelected()){
				rule.setMessageBehaviour(1);
			} else {
				throw new UserException(Translator.get("noAssigmentBehaviourRemark"));
			}
		}

		// A validity range is mandatory; without a selection the rule is rejected.
		if(validityRange.getModel().getSelection() != null){
			rule.setStartDate(validityRange.getModel().getSelection().getStartDate());
			rule.setEndDate(validityRange.getModel().getSelection().getEndDate());
		}else {
			throw new UserException(Translator.get("noAssigmentValidity"));
		}

		// Checks run in order areas, vehicles, behaviour, validity, delay, and the first failure
		// is thrown as a UserException carrying a translated message.
		double d = delayEdit.getValue().doubleValue();

		// Only 1 to 60 inclusive is accepted, although the field allows up to 3600: 0 and 61 are
		// rejected, 60 passes, and 30.7 would be stored as 30 by the cast.
		if (d <= 60 && d >= 1 ) {
			rule.setMessageDelay((int)d);
		}
		else {
			throw new UserException(Translator.get("noAssigmentDelayRemark"));
		}
		return rule;
	}

	public AssignmentKey getKey() {
		// Null both when no rule is shown and for a fresh form, which doAply treats as an insert.
		return geofencingRule == null ? null : geofencingRule.getKey();
	}

	private JComponent createGeofencingPanel() {
		JPanel p = new TransparentPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
 		final int offset = 3;
		gbc.insets.left = 0;
		gbc.insets.right = offset;
		// The chooser is created from the given class name; a non-null selection drops the cached
		// areas so getAreas rebuilds them, and marks the form dirty.
		p.add(geofencingChooser = new JChooser(this, "com.zenriro.logiweb.geofencing.VCLShGeofencingChooser", null, null, new SelectionNotifyable() {

			public void putSelected(Object o) {
				if (null == o) {
					return;
				}
				areas = null;

				setDirty(true);
			}
		}, 8, "chooseGeofenceArea", false), gbc);
		((StyledButton)geofencingChooser.getDeleteButton()).setKey("deleteGeofenceArea");
		// Deleting from the chooser also drops the area cache and marks the form dirty.
		geofencingChooser.getDeleteButton().addActionListener(new DirtyListener() {
			public void onChange() {
				setDirty(true);
				areas = null;
			}
		});

		// The all box sits at the first cell of the chooser's button row; toggling it disables the
		// chooser while checked and marks the form dirty.
		allGeofencesCheckbox = new JCheckBox("logbookFilter.all");
		geofencingChooser.getButtonsLayouter().goTo(0, 0);
		geofencingChooser.getButtonsLayouter().add(allGeofencesCheckbox);
		allGeofencesCheckbox.addChangeListener(new ChangeListener<Boolean>() {

			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				geofencingChooser.setEnabled(!allGeofencesCheckbox.isSelected());
				setDirty(true);
			}
		});


		TranslatedBorder border = new TranslatedBorder("geofencingAreas", StyledConstants.MAN_DARK_GRAY);
		border.setTitleFont(StyledConstants.MAN_REGULAR_FONT_BOLD);
		border.setBorder(BorderFactory.createEmptyBorder());
		p.setBorder(border);

		return p;
	}

	private JComponent createVehiclesPanel() {
		JPanel p = new TransparentPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
 		final int offset = 3;
		gbc.insets.left = 0;
		gbc.insets.right = offset;
		// Passes the geofencing feature constant as an int argument to the vehicle chooser class;
		// otherwise wired like the area chooser, with its own cache and dirty handling.
		p.add(vehicleChooser = new JChooser(this, "com.zenriro.logiweb.fleet.VCLShVehicleChooser", new Class[] {int.class }, new Object[] { new Integer(FleetConstants.FEATURE_GEOFENCING) }, new SelectionNotifyable() {

			public void putSelected(Object o) {
				if (null == o) {
					return;
				}
				vehicles = null;
				setDirty(true);
			}

		}, 8, "chooseVehicle", false), gbc);
		((StyledButton)vehicleChooser.getDeleteButton()).setKey("deleteVehicle");
		// Deleting a vehicle drops the vehicle cache and marks the form dirty.
		vehicleChooser.getDeleteButton().addActionListener(new DirtyListener() {
			public void onChange() {
				setDirty(true);
				vehicles = null;
			}
		});

		allVehiclesCheckbox = new JCheckBox("logbookFilter.all");
		vehicleChooser.getButtonsLayouter().goTo(0, 0);
		vehicleChooser.getButtonsLayouter().add(allVehiclesCheckbox);
		// Checking all vehicles disables the vehicle chooser; unchecking re-enables it.
		allVehiclesCheckbox.addChangeListener(new ChangeListener<Boolean>() {

			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				vehicleChooser.setEnabled(!allVehiclesCheckbox.isSelected());
				setDirty(true);
			}
		});


		TranslatedBorder border = new TranslatedBorder("vehicles", StyledConstants.MAN_DARK_GRAY);
		border.setTitleFont(StyledConstants.MAN_REGULAR_FONT_BOLD);
		border.setBorder(BorderFactory.createEmptyBorder());
		p.setBorder(border);

		return p;
	}

	/*==================================================================================================================
	 * Control Action Methods
	 *=================================================================================================================*/

	/**
	 * Methode nimmt eingegebene Rule auf.<br>
	 * Exceptions können in API durch Exceptions von Class <b>ApiException</b> ausgelöst werden.
	 */
	public Object doAply(Object parameter) throws CallException {

		try {

			// No key means a new rule, which may be inserted for many areas and vehicles at once.
			if(getKey() == null){
				int[] areaOut = new int[0];
				int[] vehicleOut = new int[0];

				// Two or more selected areas are passed as an id list; otherwise the all box
				// fetches every area with default filter, page and ordering; otherwise the list
				// stays empty and the single area id travels in the rule itself.
				if (getAreas() != null && getAreas().length > 1) {
					areaOut = (ApiUtilities.getAreaIDs(getAreas()));
				}else {
					if (allGeofencesCheckbox.isSelected()) {
						areaOut = (ApiUtilities.getAreaIDs(api.getGeofencingApi().getArea(new AreaFilter(), new Page(), new Ordering())));
					}
				}

				// Same choice for vehicles, except that "all" only covers vehicles that support
				// the geofencing feature, via apiCallForVehicles.
				if (getVehicles() != null && getVehicles().length > 1) {
					vehicleOut =  (ApiUtilities.getVehicleIDs(getVehicles()));
				} else {
					if (allVehiclesCheckbox.isSelected()){
						vehicleOut = (ApiUtilities.getVehicleIDs(apiCallForVehicles(new VehicleFilter(), new Page(), new Ordering())));
					}
				}

				// getGeofencingRule validates here and can throw after the id lists were fetched;
				// note the insert takes the vehicle ids before the area ids.
				final AssignmentOut[] assignmentOuts = geofencingApi.insertAssignment(getGeofencingRule(), vehicleOut, areaOut);

				// The flag is cleared before the list is touched, so the guard in
				// setGeofencingRule does not hold back a refresh that shows the saved rule.
				setDirty(false);
				listControl.getTable().clearSelection();
				updateGeofencingRule(assignmentOuts);

				return null;
			}else {

				// An existing rule is updated by its key; its area and vehicle stay as loaded.
				final AssignmentOut assignmentOuts = geofencingApi.updateAssignment(getKey(), getGeofencingRule());
				setDirty(false);
				listControl.getTable().clearSelection();
				updateGeofencingRule(assignmentOuts);

				return null;
			}

		}
		catch (ApiException e) {
			// API failures are wrapped in a CallException for the caller.
			throw new CallException(e);
		}
	}

	protected Object updateGeofencingRule(AssignmentOut[] outs) {
		// An empty or null result changes nothing, and the dirty flag stays as it was.
		if ((outs == null) || (outs.length <= 0))
			return null;
		setDirty(false);
		// The returned rules are handed to the list's table model together with the first one, and
		// the list is refreshed; without a list, only the first rule is shown.
		if (listControl != null) {
			((AbstractListbasedTableModel)listControl.getTable().getModel()).setItems(outs, outs[0], true, true);
			listControl.doCommand("refreshAction");
		}
		else
			setGeofencingRule(outs[0], false);
		return null;
	}

	protected JAreaControl getMainControl() {
		return mainControl;
	}

	/**
	 * @param mainControl the mainControl to set
	 */
	protected void setMainControl(JAreaControl mainControl) {
		this.mainControl = mainControl;
	}

	/**
	 * Die Methode fragt, ob die Änderungen an der Rule verworfen werden sollen.
	 */
	public Object doRevert(Object parameter) {
		// Asks for confirmation; only the first option ("ok") triggers the forced revert, while
		// cancel or closing keeps the edits.
		String[] options = {Translator.get("ok"), Translator.get("cancel")};
		int result = JOptionPane.showOptionDialog(this,
				Translator.get("revertChangesQuestion"),
				Translator.get("revertChangesTitle"),
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		if (result == JOptionPane.OK_OPTION) {
			doCommand("force.revertAction");
		}
		return null;
	}

	protected AreaOut[] getAreas() {
		if (areas == null) {
			// Both the selection array and the single selected item must be non-null, otherwise no
			// areas count as chosen.
			if(geofencingChooser.getSelectedItems() == null || geofencingChooser.getSelectedItem() == null){
				return null;
			} else{
				Object objects[] = geofencingChooser.getSelectedItems();
				// An empty selection leaves the cache null, so the method returns either null or a
				// non-empty array.
				if(objects.length > 0){
					areas = new AreaOut[objects.length];
					for (int i=0; i<objects.length; i++) {
						areas[i] = (AreaOut) objects[i];
					}
				}
			}
		}
		return areas;
	}

	protected VehicleOut[] getVehicles() {
		if (vehicles == null) {
			// Mirrors getAreas for the vehicle chooser, with the same null and empty rules.
			if(vehicleChooser.getSelectedItems() == null || vehicleChooser.getSelectedItem() == null){
				return null;
			} else{
				Object objects[] = vehicleChooser.getSelectedItems();
				if(objects.length > 0){
					vehicles = new VehicleOut[objects.length];
					for (int i=0; i<objects.length; i++) {
						vehicles[i] = (VehicleOut) objects[i];
					}
				}
			}
		}
		return vehicles;
	}
	
	public VehicleOut[] apiCallForVehicles(Object filter, Page page, Ordering ordering)throws ApiException {
		// A filter that is not a VehicleFilter is replaced by a default one.
		VehicleOut[] result = api.getFleetApi().getVehicle(filter instanceof VehicleFilter ? (VehicleFilter) filter : new VehicleFilter(), page, ordering);
		int feature = FleetConstants.FEATURE_GEOFENCING;
		ArrayList<VehicleOut> v = new ArrayList<>();
		// Keeps only vehicles that support geofencing; for example, 5 fetched vehicles of which 2
		// support it yield an array of 2.
		for (int i=0; i<result.length; i++)
			if (result[i].isFeatureSupported(feature))
				v.add(result[i]);
		result = v.toArray(new VehicleOut[v.size()]);
		return result;
	}
}
