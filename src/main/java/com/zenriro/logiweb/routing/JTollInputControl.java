/*
 * Builds a Swing panel of toll calculation settings: a toll-road checkbox and combo boxes for
 * vehicle weight, axle count and emission class. Each control takes its first selection from
 * Settings, and each change is written straight back, so the last choice becomes the next default.
 * Callers read the current choices through getters that map a combo label back to its numeric code
 * via CodeStringPair lookups, with fixed fallbacks when a control is absent. Address and position
 * methods keep a RouteAddress, a dirty flag and coordinates, and touch the form fields and the
 * add/replace actions only when those fields exist. A bottom panel hosts the window buttons, whose
 * OK and Cancel notify the dialog before the close command runs.
 */
package com.zenriro.logiweb.routing;

import com.zenriro.common.chart.Value;
import com.zenriro.common.swing.DataComponent;
import com.zenriro.common.swing.JRestraintTextField;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.TButton;
import com.zenriro.common.swing.TCheckBox;
import com.zenriro.common.swing.TranslatedBorder;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.JChooser;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.SwingxUtilities;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.StringUtilities;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.locate.LocationIn;
import com.zenriro.logiweb.api.locate.LocationOut;
import com.zenriro.logiweb.api.locate.PositionOut;
import com.zenriro.logiweb.locate.JCountryChooser;
import com.caltelix.common.styled.StyledBackgroundPanel;
import com.caltelix.common.styled.StyledCheckBox;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.fx.JComboBoxPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

public class JTollInputControl extends JControl implements DataComponent
{	
	/**
	 * Settings keys under which the last chosen toll values are kept; each one both seeds its
	 * control and is written by that control's change listener.
	 */
	private static final String SETTING_DEFAULT_USE_TOLLROADS = "route.defaults.useTollRoads";
	private static final String SETTING_DEFAULT_AXLE_COUNT = "route.defaults.axleCount";
	/**
	 * Holds an emission class code such as 105, which is read and written as a code, not as a list
	 * position.
	 */
	private static final String SETTING_DEFAULT_EMISSION_CLASS_IDX = "route.defaults.emissionClassIdx";
	private static final String SETTING_DEFAULT_WEIGHT = "route.defaults.vehicleWeight";
	/**
	 * Emission class codes listed as Euro 0 to Euro 6 in this order; the label number is the array
	 * position, so 100 shows as Euro 0 and 105 as Euro 5.
	 */
	private static final int[] EMISSIONCLASS_EURO = new int[] { 100, 101, 102, 103, 104, 105, 106 };
	private static String STRING_EMISSIONCLASS_EURO = "Euro ";
	private static String STRING_EMISSIONCLASS_EEV = "EEV";
	/**
	 * When null, no address model or route address list is reachable, so updated addresses are
	 * shown in this form and the move buttons are connected to null actions.
	 */
	private   JRoutingControl mainControl;
	private JRestraintTextField streetEdit;
	private JRestraintTextField streetNumberEdit;
	private JCountryChooser countryChooser;
	private JRestraintTextField zipCodeEdit;
	private JRestraintTextField cityEdit;
	private JRestraintTextField districtEdit;
	private JChooser chooser = null;
	/**
	 * Both coordinates are set or cleared together; hasValidPosition needs both to be non-null.
	 */
	private Double longitude;
	private Double latitude;
	/**
	 * Starts true, so a new control counts as changed until an address is loaded or
	 * setDirty(false) runs.
	 */
	private boolean dirty = true;
	private boolean editable = true;
	/**
	 * The address last given to setAddress; the replace action is enabled only while it is
	 * non-null.
	 */
	private RouteAddress address;
	private TButton addButton;
	private TButton replaceButton;
	private TButton moveUpButton;
	private TButton moveDownButton;
	private JSlider optimization;
	private static final int OPTIMIZATION_SCALING = 1;
	private TCheckBox useHighways;
	private TCheckBox useFerries;
	private JComboBox vehicleType = null;
	
	//Toll calculation settings 
	private boolean isTollAllowed = true;
	private TCheckBox useTollRoads = null;
	private JComboBoxPane<String> axleCount = null;
	private JComboBoxPane<String> emissionClass = null;
	private JComboBoxPane<String> vehicleWeight = null;
	/**
	 * Weight and emission entries in combo order, searched by label in getCodeStringPair to
	 * recover their codes.
	 */
	private List<CodeStringPair> vehicleWeightkeys = null;
	private List<CodeStringPair> emissionClasskeys = null;
	private JWindowButtonComponent windowButtonComponent;
	/**
	 * Holds a stretching filler in column 1 and, once set, the window buttons in column 2, so the
	 * buttons sit at the right edge.
	 */
	private final JPanel bottomPanel;
	private VCLShTollInputControl dialog;

	
	/**
	 * The settings panel fills the centre, and the bottom panel is built here because it is final
	 * and setWindowButtonComponent adds to it.
	 */
	public JTollInputControl(VCLShTollInputControl d)
	{
		dialog = d; 
		setLayout(new BorderLayout());
		add(createTollCalculationSettingsPanel(), BorderLayout.CENTER);
		bottomPanel = new StyledBackgroundPanel();
		bottomPanel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridy = 0;
		constraints.gridx = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		bottomPanel.add(new JLabel(), constraints);
		add(bottomPanel, BorderLayout.SOUTH);

	}


	private AbstractListbasedTableModel getAddressModel()
	{
		if (mainControl != null)
			return mainControl.getRouteAddressModel();
		else
			return null;
	}

	/**
	 * With an address model, the edited address is written into the model and the form is reset
	 * for the next entry; without one, the address is shown in this form. Returns the same
	 * instance it was given.
	 */
	protected Object updateRouteAddress(RouteAddress addr)
	{
		AbstractListbasedTableModel model = getAddressModel();
		if (model != null) {
			model.setItem(addr, false, true);
			createNewAddress();
		} else
			setAddress(addr);
		return addr;
	}

	protected void setPosition(PositionOut position)
	{
		// Only state 3 keeps the returned coordinates; any other state clears the position.
		if (position.getState() == 3)
			setPosition(position.getLongitude(), position.getLatitude());
		else
			clearPosition();
	}

	public void setPosition(double pLongitude, double pLatitude)
	{
		longitude = new Double(pLongitude);
		latitude = new Double(pLatitude);
		// Passing false keeps the new position, because setDirty(true, true) would clear it again
		// at once.
		setDirty(true, false);
	}

	public void clearPosition()
	{
		longitude = null;
		latitude = null;
		setDirty(true, false);
	}

	public boolean hasValidPosition()
	{
		return longitude != null && latitude != null;
	}

	public void setDirty(boolean value)
	{
		setDirty(value, true);
	}

	/**
	 * When value and clearPos are both true, the coordinates are cleared first; clearPosition
	 * calls back with clearPos false, so the calls do not loop.
	 */
	protected void setDirty(boolean value, boolean clearPos)
	{
		dirty = value;
		if (value && clearPos)
			clearPosition();
		// Without the address form there are no add and replace actions to update.
		if (cityEdit == null)
			return;

		// Add needs only a non-blank city; replace also needs unsaved changes and a loaded
		// address. Example: a city of "  " trims to empty, so both actions are disabled whatever
		// else is filled in.
		boolean validAddress = !StringUtilities.isEmptyTrim(cityEdit.getText());
		getAction("routeAddress.addAction").setEnabled(validAddress);
		getAction("routeAddress.replaceAction").setEnabled(dirty && validAddress && address != null);
	}

	public boolean isDirty()
	{
		return dirty;
	}

	public void setEditable(boolean value)
	{
		// Repeated calls with the current value return here and leave the fields untouched.
		if (editable == value)
			return;
		editable = value;
		updateEditableView();
	}

	private void updateEditableView()
	{
		boolean enabled = editable;
		if (streetEdit == null)
			return;
		streetEdit.setEditable(enabled);
		streetNumberEdit.setEditable(enabled);
		countryChooser.setEnabled(enabled);
		zipCodeEdit.setEditable(enabled);
		cityEdit.setEditable(enabled);
		districtEdit.setEditable(enabled);

		if (chooser != null)
			chooser.setEnabled(enabled);
	}

	public boolean isEditable()
	{
		return editable;
	}

	public void setAddress(RouteAddress addr)
	{
		address = addr;
		// Without the address form the address is only kept.
		if (streetEdit == null)
			return;

		// A null address empties every field, resets the country to its default and leaves the
		// form clean.
		if (addr == null)
		{
			streetEdit.setText(null);
			streetNumberEdit.setText(null);
			countryChooser.setDefaultCountry();
			zipCodeEdit.setText(null);
			cityEdit.setText(null);
			districtEdit.setText(null);
			clearPosition();
			setDirty(false);
			return;
		}
		streetEdit.setText(addr.getStreet());
		streetNumberEdit.setText(addr.getStreetNumber());
		countryChooser.setCountry(addr.getCountryCode());
		zipCodeEdit.setText(addr.getZipCode());
		cityEdit.setText(addr.getCity());
		districtEdit.setText(addr.getDistrict());

		if (addr.hasValidPosition()) {
			setPosition(addr.getLongitude(), addr.getLatitude());
		} else
			clearPosition();
		// setPosition and clearPosition both mark the form dirty, so setDirty(false) has to run
		// last for a freshly loaded address to count as unchanged.
		setDirty(false);
	}

	public RouteAddress getAddress()
	{
		// Builds a new instance on each call with trimmed texts; the position is set only when
		// both coordinates are present. Without the address form, the address last set.
		if (streetEdit == null)
			return address;
		RouteAddress addr = new RouteAddress();
		addr.setStreet(streetEdit.getText().trim());
		addr.setStreetNumber(streetNumberEdit.getText().trim());
		addr.setCountryCode(countryChooser.getCountry());
		addr.setZipCode(zipCodeEdit.getText().trim());
		addr.setCity(cityEdit.getText().trim());
		addr.setDistrict(districtEdit.getText().trim());

		if (hasValidPosition())
			addr.setPosition(longitude, latitude);
		return addr;
	}

	public void reset()
	{
		createNewAddress();
	}

	/**
	 * Resets to an empty, editable address and moves focus to the street field, or to this control
	 * when there is no form.
	 */
	protected void createNewAddress()
	{
		setAddress(null);
		setEditable(true);
		requestFocus();
	}

	public void requestFocus()
	{
		if (streetEdit == null)
			super.requestFocus();
		else
			streetEdit.requestFocus();
	}

	/**
	 * Country, zip code and city are always overwritten; district and street only when the lookup
	 * returned non-empty text, and the street number only when the field is blank. Example: a
	 * typed number "12" survives a location whose number is "10". The form fields must exist,
	 * since they are not checked for null here.
	 */
	protected void setAddressLocation(LocationOut location)
	{
		if (location == null)
			return;
		countryChooser.setCountry(location.getCountryCode());
		zipCodeEdit.setText(location.getZipCode());
		cityEdit.setText(location.getCity());
		if (location.getDistrict().length() > 0)
			districtEdit.setText(location.getDistrict());
		if (location.getStreet().length() > 0)
			streetEdit.setText(location.getStreet());
		if (streetNumberEdit.getText().trim().length() == 0)
			streetNumberEdit.setText(location.getStreetNumber());

		setPosition(location.getPosition());
	}

	/**
	 * Same trimmed fields as getAddress but without a position, for a location lookup; the form
	 * fields must exist.
	 */
	protected LocationIn getAddressLocation()
	{
		LocationIn loc = new LocationIn();
		loc.setStreet(streetEdit.getText().trim());
		loc.setStreetNumber(streetNumberEdit.getText().trim());
		loc.setCountryCode(countryChooser.getCountry());
		loc.setZipCode(zipCodeEdit.getText().trim());
		loc.setCity(cityEdit.getText().trim());
		loc.setDistrict(districtEdit.getText().trim());
		return loc;
	}

	/**
	 * Binds the add and replace buttons to this control's actions and the move buttons to the
	 * route address list's actions, or to null when there is no list; deconnect undoes the same
	 * four bindings.
	 */
	public void connect(Component ancestor)
	{
		super.connect(ancestor);
		SwingxUtilities.connect(addButton, getAction("routeAddress.addAction"));
		SwingxUtilities.connect(replaceButton, getAction("routeAddress.replaceAction"));

		JRouteAddressListControl list = mainControl != null ? mainControl.getRouteAddressList() : null;
		SwingxUtilities.connect(moveUpButton, list != null ? list.getAction("routeAddress.moveUpAction") : null);
		SwingxUtilities.connect(moveDownButton, list != null ? list.getAction("routeAddress.moveDownAction") : null);
	}

	public void deconnect(Component ancestor)
	{
		super.deconnect(ancestor);
		SwingxUtilities.deconnect(addButton, getAction("routeAddress.addAction"));
		SwingxUtilities.deconnect(replaceButton, getAction("routeAddress.replaceAction"));

		JRouteAddressListControl list = mainControl != null ? mainControl.getRouteAddressList() : null;
		SwingxUtilities.deconnect(moveUpButton, list != null ? list.getAction("routeAddress.moveUpAction") : null);
		SwingxUtilities.deconnect(moveDownButton, list != null ? list.getAction("routeAddress.moveDownAction") : null);
	}

	/**
	 * Returns null when toll input is not allowed.
	 */
	public JPanel createTollCalculationSettingsPanel()
	{
		if( isTollAllowed == false ) return null;
		JPanel panel = new TransparentPanel();
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, StyledConstants.MAN_DIVIDER_COLOR),
						BorderFactory.createEmptyBorder(10, 10, 10, 10)),
				new TranslatedBorder("routeTollCalculationSettings") ) );
		Layouter layouter = new Layouter(panel);
		
		layouter.setInsets(2, 2, 2, 2);
		// Starts from the stored flag, true if none is stored, and the listener stores every
		// toggle at once.
		layouter.add(useTollRoads = new StyledCheckBox("useTollRoads", true), 8);
		useTollRoads.setSelected(Settings.getBoolean(SETTING_DEFAULT_USE_TOLLROADS, true));
		useTollRoads.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				Settings.setBoolean(SETTING_DEFAULT_USE_TOLLROADS, useTollRoads.isSelected());
			}
		});
		// vehicle weight 
		layouter.newLine();
		layouter.setInsets(2, 2, 2, 2);
		layouter.add(new StyledLabel("vehicleWeight"));
		vehicleWeightkeys = new ArrayList<CodeStringPair>();
		List<String> keys = new ArrayList<String>();

		int weightKg;
		// Seven weights from 10000 to 40000 kg in 5000 kg steps. A stored weight not on this grid
		// keeps index 1, the 15000 kg entry. Example: a stored 25000 selects index 3.
		int defaultWeightKg = Settings.getInt(SETTING_DEFAULT_WEIGHT, 15000);
		int defaultWeightIdx = 1;
		int idx = 0;
		for( weightKg = 10000; weightKg <= 40000; weightKg += 5000 )
		{
			// Labels are in thousands of kg; every weight here is a multiple of 1000, so the
			// decimals argument is always 0.
			CodeStringPair pair = new CodeStringPair(weightKg, Value.printDecimal(weightKg / 1000.0, weightKg % 1000 == 0 ? 0 : 1));
			vehicleWeightkeys.add(pair);
			keys.add(pair.toString());

			if (weightKg == defaultWeightKg){
				defaultWeightIdx = idx;
			}
			++idx;
		}

		vehicleWeight = new JComboBoxPane<>(keys);
		vehicleWeight.getSelectionModel().select(defaultWeightIdx);
		vehicleWeight.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<String>(){

			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue)
			{
				// Ignores a cleared selection and a reselection of the same label; only a changed,
				// non-null label is stored.
				if( newValue != null && ( oldValue == null || !oldValue.equals(newValue) ) )
				{
					// Maps the label back to its kg code, so the stored setting is the weight, not
					// the text.
					CodeStringPair key = getCodeStringPair(vehicleWeightkeys, newValue);
					if( key != null )
					{
						Settings.setInt(SETTING_DEFAULT_WEIGHT, key.getCode());
					}
				}
			}
			
		});
		// toll axle count
		layouter.setWeight(1.0, 1.0);
		layouter.add(vehicleWeight);
		layouter.setWeight(0.0, 1.0);
		// Unit label after the weight values, which are shown in tonnes.
		layouter.add(new StyledLabel(null, "t", 0));
		
		layouter.setWeight(1.0, 1.0);
		layouter.setInsets(2, 10, 2, 2);
		layouter.add(new StyledLabel("axleCount"));
		keys = new ArrayList<String>();

		int axleCountValue;
		int defaultAxleCountIdx;
		// Five choices, 2 to 6 axles; a stored count outside that range selects the first entry,
		// 2.
		int defaultAxleCount = Settings.getInt(SETTING_DEFAULT_AXLE_COUNT, 2);
		defaultAxleCountIdx = 0;
		int axleIdx = 0;
		for( axleCountValue = 2; axleCountValue <= 6; ++axleCountValue)
		{
			keys.add(String.valueOf(axleCountValue));
			if (axleCountValue == defaultAxleCount) defaultAxleCountIdx = axleIdx;
			++axleIdx;
		}

		axleCount = new JComboBoxPane<>(keys);
		axleCount.getSelectionModel().select(defaultAxleCountIdx);
		axleCount.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<String>(){

			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue)
			{
				if( newValue != null && ( oldValue == null || !oldValue.equals(newValue) ) )
				{
					// Stores the label text, which is the count as a string, and the panel reads
					// it back later with getInt.
					Settings.set(SETTING_DEFAULT_AXLE_COUNT, newValue );
				}
			}
			
		});
		layouter.add(axleCount);
		layouter.add(new StyledLabel(null, " ", 0));

		// toll emission classes
		layouter.setInsets(2, 10, 2, 2);
		layouter.add(new StyledLabel("emissionClass"));
		emissionClasskeys = new ArrayList<CodeStringPair>();

		CodeStringPair pair = null;
		keys = new ArrayList<String>();
		// The stored emission code, or 105 (Euro 5) when none is stored.
		int settingsEmissionClassIdx = Settings.getInt(SETTING_DEFAULT_EMISSION_CLASS_IDX, 105);
		CodeStringPair selectEmissionClass = null;
		int euroIdx = 0;
		// Builds labels Euro 0 to Euro 6 for the codes and remembers the entry whose code equals
		// the stored one.
		for (int ec : EMISSIONCLASS_EURO)
		{
			pair = new CodeStringPair(ec, STRING_EMISSIONCLASS_EURO + euroIdx);
			emissionClasskeys.add(pair);
			if (settingsEmissionClassIdx == ec)
				selectEmissionClass = pair;
			keys.add(pair.toString());
			
			++euroIdx;
		}
		// EEV is appended last with code 6, outside 100 to 106, so its stored code cannot match a
		// Euro entry.
		pair = new CodeStringPair(6, STRING_EMISSIONCLASS_EEV);
		emissionClasskeys.add(pair);
		keys.add(pair.toString());
		if (pair.getCode() == settingsEmissionClassIdx)
			selectEmissionClass = pair;
		// A stored code that matches no entry falls back to a new Euro 5 pair; selection goes by
		// label, so it lands on the existing Euro 5 entry.
		if (selectEmissionClass == null)
			selectEmissionClass = new CodeStringPair(105, STRING_EMISSIONCLASS_EURO + 5);
		emissionClass = new JComboBoxPane<String>(keys);
		emissionClass.getSelectionModel().select(selectEmissionClass.toString());
		emissionClass.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<String>(){

			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue)
			{
				if( newValue != null && ( oldValue == null || !oldValue.equals(newValue) ) )
				{
					CodeStringPair key = getCodeStringPair(emissionClasskeys, newValue );
					if( key != null )
					{
						Settings.setInt(SETTING_DEFAULT_EMISSION_CLASS_IDX, key.getCode());
					}
				}
			}
			
		});
		layouter.add(emissionClass, 2);
		return panel;
	}
	
	/**
	 * Rebuilds the two vehicle type entries with freshly translated labels. Clearing the items
	 * resets the selection, so the previous index is restored when it is 0 to 2.
	 */
	private void updateVehicleType()
	{
		if (vehicleType != null)
		{
			int prevSelIdx = vehicleType.getSelectedIndex();
			vehicleType.removeAllItems();
			vehicleType.addItem(new CodeStringPair(1, Translator.get("vehicleTypeCar")));
			vehicleType.addItem(new CodeStringPair(2, Translator.get("vehicleTypeTruck")));
			if (prevSelIdx >= 0 && prevSelIdx <= 2)
				vehicleType.setSelectedIndex(prevSelIdx);
		}
	}

	/**
	 * Refreshes the vehicle type labels on each UI update, then lets the superclass update the
	 * look.
	 */
	public void updateUI()
	{
		updateVehicleType();
		super.updateUI();

	}

	public int getOptimization()
	{
		// With a scaling of 1 the slider value is returned unchanged; without the slider, the
		// optimum 90 that the route input starts with.
		return optimization != null ? optimization.getValue() * OPTIMIZATION_SCALING : 90;
	}

	public boolean useTollRoads()
	{
		// Toll roads count as allowed when the checkbox does not exist.
		return useTollRoads != null ? useTollRoads.isSelected() : true;
	}

	public boolean useHighways()
	{
		// Without their checkboxes, highways and ferries count as allowed, as toll roads do.
		return useHighways != null ? useHighways.isSelected() : true;
	}

	public boolean useFerries()
	{
		return useFerries != null ? useFerries.isSelected() : true;
	}

	public int getVehicleType()
	{
		// Returns the code of the selected pair, 1 for car and 2 for truck, or -1 when there is no
		// combo box.
		return vehicleType != null ? ((CodeStringPair) vehicleType.getSelectedItem()).getCode() : -1;
	}
	
	public int getAxleCount()
	{
		// Parses the selected label, 2 to 6; returns 1 when the combo box does not exist.
		return axleCount != null ? new Integer(axleCount.getSelectedItem()).intValue() : 1; 
	}
	
	public int getEmissionClass()
	{
		// Looks the selected label up in the emission list and falls back to the first Euro code,
		// 100, when nothing matches; the settings panel must exist.
		CodeStringPair pair = getCodeStringPair(emissionClasskeys, emissionClass.getSelectedItem());
		return pair != null ? pair.getCode()  : EMISSIONCLASS_EURO[0];
	}
	
	/**
	 * Vehicle weight in kg
	 */
	public int getVehicleWeight()
	{
		// Maps the selected label back to its weight code in kg; returns 15000 when no entry
		// matches.
		CodeStringPair pair = getCodeStringPair(vehicleWeightkeys, vehicleWeight.getSelectedItem());
		return pair != null ? pair.getCode() : 15000;
	}
	
	/**
	 * Linear search by display label that returns the first match, or null; value must not be
	 * null. The combo boxes hold only labels, so this is how their codes are recovered.
	 */
	private static CodeStringPair getCodeStringPair(List<CodeStringPair> keys, String value)
	{
		for( CodeStringPair pair : keys )
			if( value.equals(pair.toString())) return pair;
		return null;
	}

	/**
	 * Pairs a numeric code with the label shown in a combo box; toString returns that label, which
	 * is what the combos list and what lookups compare.
	 */
	private class CodeStringPair
	{
		private int itsCode;
		private String itsString;

		public CodeStringPair(int pCode, String pString)
		{
			itsCode = pCode;
			itsString = pString;
		}

		public int getCode()
		{
			return itsCode;
		}

		public String toString()
		{
			return itsString;
		}
	}
	
	/**
	 * Swaps the button component in the bottom panel after removing any previous one, and null
	 * only removes it. Each call adds listeners to the new component's OK and Cancel buttons when
	 * they exist.
	 */
	public void setWindowButtonComponent( JWindowButtonComponent _windowButtonComponent)
	{
		if (windowButtonComponent != null)
		{
			bottomPanel.remove(windowButtonComponent);
		}
		windowButtonComponent = _windowButtonComponent;
		if (windowButtonComponent == null)
		{
			return;
		}
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridx = 2;
		constraints.gridy = 0;
		bottomPanel.add(windowButtonComponent, constraints);
		if( windowButtonComponent.getOkButton() != null )
		{
			windowButtonComponent.getOkButton().addActionListener(new ActionListener(){

				@Override
				public void actionPerformed(ActionEvent e)
				{
					System.out.println("ok");
					// Notifies the dialog first, then runs closeAction; Cancel follows the same
					// order.
					dialog.doOk();
					doCommand("closeAction");
				}
				
			});
		}
		if( windowButtonComponent.getCancelButton() != null )
		{
			windowButtonComponent.getCancelButton().addActionListener( new ActionListener(){

				@Override
				public void actionPerformed(ActionEvent e)
				{
					System.out.println("cancel");
					dialog.doCancel();
					doCommand("closeAction");
				}
				
			});
		}
	}
}
