/*
 * Provides the route-stop input form: address fields, route calculation options and, when the toll
 * authorization flag is set, truck toll parameters. Each routing option is restored from Settings
 * when its widget is built and written back whenever the user changes it. Pressing ENTER or the
 * add button geocodes the address through the locate API if it has no coordinates yet, then passes
 * the address to the owning routing control's table model or loads it back into the form. Dirty
 * state, the stored coordinates and the enabled state of the add and replace actions are tied
 * together in setDirty. The getters give the routing control the current options, with fixed
 * defaults for widgets that were never built.
 */
package com.zenriro.logiweb.routing;

import com.zenriro.common.chart.Value;
import com.zenriro.common.swing.DataComponent;
import com.zenriro.common.swing.DirtyAdapter;
import com.zenriro.common.swing.JRestraintTextField;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TButton;
import com.zenriro.common.swing.TCheckBox;
import com.zenriro.common.swing.TranslatedBorder;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JChooser;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.SelectionNotifyable;
import com.zenriro.common.swingx.SwingxUtilities;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.StringUtilities;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.address.VCLShLocationChooser;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.address.AddressOut;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.locate.ApiLocate;
import com.zenriro.logiweb.api.locate.LocationIn;
import com.zenriro.logiweb.api.locate.LocationOut;
import com.zenriro.logiweb.api.locate.PositionOut;
import com.zenriro.logiweb.locate.JCountryChooser;
import com.caltelix.common.styled.StyledBackgroundPanel;
import com.caltelix.common.styled.StyledButton;
import com.caltelix.common.styled.StyledCheckBox;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.fx.JComboBoxPane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.TooManyListenersException;

import javafx.beans.value.ObservableValue;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JRouteInputControl extends JControl implements DataComponent
{
	private static final long serialVersionUID = 1L;

	/**
	 * Settings keys under which each option's last value is stored, so a new form starts with the
	 * user's previous choices.
	 */
	private static final String SETTING_DEFAULT_OPTIMIZATION = "route.defaults.optimization";
	private static final String SETTING_DEFAULT_USE_TOLLROADS = "route.defaults.useTollRoads";
	private static final String SETTING_DEFAULT_USE_HIGHWAYS = "route.defaults.useHighways";
	private static final String SETTING_DEFAULT_USE_FERRIES = "route.defaults.useFerries";
	private static final String SETTING_DEFAULT_VEHICLE_TYPE = "route.defaults.vehicleType";
	private static final String SETTING_DEFAULT_AXLE_COUNT = "route.defaults.axleCount";
	private static final String SETTING_DEFAULT_EMISSION_CLASS_IDX = "route.defaults.emissionClassIdx";
	private static final String SETTING_DEFAULT_WEIGHT = "route.defaults.vehicleWeight";

	/**
	 * Codes of the Euro emission classes; the display label is taken from each code's position, so
	 * 100 is shown as "Euro 0" and 106 as "Euro 6".
	 */
	private static final int[] EMISSIONCLASS_EURO = {100, 101, 102, 103, 104, 105, 106};
	private static String STRING_EMISSIONCLASS_EURO = "Euro ";
	private static String STRING_EMISSIONCLASS_EEV = "EEV";

	private JRoutingControl mainControl;
	private JRestraintTextField streetEdit;
	private JRestraintTextField streetNumberEdit;
	private JCountryChooser countryChooser;
	private JRestraintTextField zipCodeEdit;
	private JRestraintTextField cityEdit;
	private JRestraintTextField districtEdit;
    private JChooser chooser = null;
	/**
	 * Coordinates of the current address; both are null until a position is set, and
	 * hasValidPosition needs both.
	 */
	private Double longitude;
	private Double latitude;
	private DirtyAdapter dirtyListener = new DirtyAdapter(this);
	/**
	 * Starts true but is set to false at the end of the constructor, once the actions that
	 * setDirty enables exist.
	 */
	private boolean dirty = true;
	private boolean editable = true;
	/**
	 * Address loaded for editing; replace acts only when this is non-null, and it receives the
	 * edited fields through copyFields.
	 */
	private RouteAddress address;
	private ApiLocate locateApi;
	private VCLShLocationChooser locationChooser;
	private TButton addButton;
	private TButton replaceButton;
	private TButton moveUpButton;
	private TButton moveDownButton;
	private JSlider optimization;
	/**
	 * Slider value treated as the recommended balance between shortest and fastest; the default
	 * button is disabled while the slider is on it.
	 */
	private static final int OPTIMUM_OPTIMIZATION = 90;
	/**
	 * Factor between slider position and the reported optimization percentage; with 1, slider
	 * position 90 reports 90.
	 */
	private static final int OPTIMIZATION_SCALING = 1;
	private TButton optimizationDefault;
	private TCheckBox useHighways;
	private TCheckBox useFerries;
	private JComboBox vehicleType = null;
	/**
	 * True only when the context holds Boolean.TRUE itself; otherwise the toll panel is not built
	 * and the toll getters return their defaults.
	 */
	private boolean isTollAllowed;
	private TCheckBox useTollRoads = null;
	private JComboBoxPane<String> axleCount = null;
	private JComboBoxPane<String> emissionClass = null;
	private JComboBoxPane<String> vehicleWeight = null;
	private JLabel axleCountLabel = null;
	private JLabel emissionClassLabel = null;
	private JLabel vehicleWeightLabel = null;
	private JLabel vehicleWeightUnit = null;
	/**
	 * Weight entries whose code is in kilograms and whose label is in tonnes; the combo box holds
	 * only the labels, so getCodeStringPair maps a label back to its code.
	 */
	private List<CodeStringPair> vehicleWeightkeys = null;
	/**
	 * Emission class entries pairing a numeric code with its label, searched by label like
	 * vehicleWeightkeys.
	 */
	private List<CodeStringPair> emissionClasskeys = null;

	/**
	 * Pairs a numeric code with a display text; toString returns the text, so combo boxes show the
	 * label while callers read the code.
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

		@Override
		public String toString()
		{
			return itsString;
		}
	}

	public JRouteInputControl()
	{
		this(null);
	}

	/**
	 * Builds the whole form, then installs the add, replace and create actions; setDirty(false)
	 * runs last because it looks up those actions by name.
	 */
	public JRouteInputControl(JRoutingControl control)
	{
		mainControl = control;

		// Takes the shared API object from the context; the constructor needs a non-null entry
		// under this key.
		Api api = (Api)CommonContext.get("API");
		locateApi = api.getLocateApi();

		Object tmp = CommonContext.get("authorization.routingToll");
		isTollAllowed = tmp == Boolean.TRUE;
		
		// location selection dialog

		locationChooser = new VCLShLocationChooser("routeAddressLocationFailed", this);
		// Used when geocoding yields several candidates: the location picked in the chooser is
		// copied into the form, and cancelling (null) changes nothing.
		locationChooser.getChooser().setApplier(new VCLCaller(new DefaultCallable() {
			private static final long serialVersionUID = 1L;
			@Override
			public Object call(Object parameter) throws CallException
			{
				if (parameter == null)
					return null;
				setAddressLocation((LocationOut)parameter);
				return null;
			}
		}));

		// street

		JPanel p1 = new TransparentPanel();
		Layouter l1 = new Layouter(p1);
		l1.setWeight(0, 0);
		l1.add(new StyledLabel("street"), 3);
		l1.setWeight(1, 0);
		l1.add(streetEdit = new JRestraintTextField(70, 15), 6);
		l1.setWeight(0, 0);
		l1.add(new StyledLabel("numberAbbr"));
		l1.add(streetNumberEdit = new JRestraintTextField(12, 3));

		// The address book chooser is added only with the address authorization; picking an entry
		// fills all fields and takes the entry's position.
		if (CommonContext.get("authorization.address") == Boolean.TRUE)
		{
			l1.verticalFill();
            chooser = new JChooser(this, "com.zenriro.logiweb.address.VCLShAddressChooser", new SelectionNotifyable()
            {
                public void putSelected(Object o)
                {
                    if (o == null)
                        return;
                    AddressOut addr = (AddressOut) o;
                    streetEdit.setText(addr.getStreet());
                    streetNumberEdit.setText(addr.getStreetNumber());
                    countryChooser.setCountry(addr.getCountryCode());
                    zipCodeEdit.setText(addr.getZipCode());
                    cityEdit.setText(addr.getCity());
                    districtEdit.setText(addr.getDistrict());
                    setPosition(addr.getPosition());
                }
            }, 5);
            l1.add( chooser, 1, 2);
			l1.horizontalFill();
		}

		// city

		l1.newLine();
		l1.add(new StyledLabel("country"));
		l1.add(new JLabel("-"));
		l1.add(new StyledLabel("zipCode"));
		l1.add(countryChooser = new JCountryChooser(Settings.getBoolean("chooser.country.route.editable", true)));
		l1.setLabelInsets(0, 0, 0, 0);
		l1.add(new JLabel("-"));
		l1.setLabelInsets(null);
		l1.setWeight(0.2, 0);
		l1.add(zipCodeEdit = new JRestraintTextField(8, 5));
		l1.setWeight(0, 0);
		l1.add(new StyledLabel("city"));
		l1.setWeight(0.6, 0);
		l1.add(cityEdit = new JRestraintTextField(30, 10));
		l1.setWeight(0.2, 0);
		l1.add(districtEdit = new JRestraintTextField(30, 8), 3);

		l1.newLine();
		// The settings panel spans the full row width of the address grid above it.
		l1.add(createRouteCalculationSettingsPanel(), 13);
		
		// The toll panel is only added with toll authorization, so the axle, weight and emission
		// widgets stay null without it.
		if( isTollAllowed )
		{
			l1.newLine();
			l1.add(createTollCalculationSettingsPanel(), 13);
		}

		JPanel p2 = new JPanel(null);
		Layouter l2 = new Layouter(p2);
		l2.setWeight(0, 0);
		l2.noFill();
		l2.add(addButton = SwingBuilder.getButton("routeAddress.add", Resource.get(), false, true));
		l2.newLine();
		l2.add(replaceButton = SwingBuilder.getButton("routeAddress.replace", Resource.get(), false, true));
		l2.newLine();
		l2.add(moveUpButton = SwingBuilder.getButton("routeAddress.moveUp", Resource.get(), false, true));
		l2.newLine();
		l2.add(moveDownButton = SwingBuilder.getButton("routeAddress.moveDown", Resource.get(), false, true));
		l2.newLine();

		JPanel p3 = new JPanel(null);
		Layouter l3 = new Layouter(p3);
		l3.setAnchor(18);
		l3.setInsets(0, 0, 0, 0);
		l3.setWeight(1, 1);
		l3.horizontalFill();
		l3.add(p1);
		l3.setInsets(0, 10, 0, 0);
		l3.setWeight(0, 1);
		l3.noFill();
		l3.add(p2);
		// Address grid grows horizontally on the left; the button column keeps its preferred size
		// to the right.
		Utilities.layoutNorth(p3, this);

		// reselect the vehicle type so the dependent controls get their enable state
		int tmpIdx = vehicleType.getSelectedIndex();
		// Going through -1 first makes the second call a real selection change, so the vehicle
		// type listener fires even when the index does not change. This runs after both settings
		// panels are built, so the truck-only widgets already exist.
		vehicleType.setSelectedIndex(-1);
		vehicleType.setSelectedIndex(tmpIdx);
		
		// Every edit of an address field goes through the dirty listener.
		streetEdit.getDocument().addDocumentListener(dirtyListener);
		streetNumberEdit.getDocument().addDocumentListener(dirtyListener);
		countryChooser.addDirtyListener(dirtyListener);
		zipCodeEdit.getDocument().addDocumentListener(dirtyListener);
		cityEdit.getDocument().addDocumentListener(dirtyListener);
		districtEdit.getDocument().addDocumentListener(dirtyListener);

		KeyStroke filterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        String addActionKey = "locateAndAddAddressAction";
        AbstractAction addAction = new AbstractAction()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent evt)
            {
                doCommand("routeAddress.addAction");
            }
        };
        // ENTER in the address fields locates and adds the address
        streetEdit.getInputMap().put(filterKey, addActionKey);
        // The same action object serves every text field, so ENTER anywhere in the address runs
        // the add command.
        streetEdit.getActionMap().put(addActionKey, addAction);
        streetNumberEdit.getInputMap().put(filterKey, addActionKey);
        streetNumberEdit.getActionMap().put(addActionKey, addAction);
        zipCodeEdit.getInputMap().put(filterKey, addActionKey);
        zipCodeEdit.getActionMap().put(addActionKey, addAction);
        cityEdit.getInputMap().put(filterKey, addActionKey);
        cityEdit.getActionMap().put(addActionKey, addAction);
        districtEdit.getInputMap().put(filterKey, addActionKey);
        districtEdit.getActionMap().put(addActionKey, addAction);
        streetEdit.setSelectWhenFocused(true);
        streetNumberEdit.setSelectWhenFocused(true);
        zipCodeEdit.setSelectWhenFocused(true);
        cityEdit.setSelectWhenFocused(true);
        districtEdit.setSelectWhenFocused(true);
		try
		{
			// Create action: clears the form for a new address.
			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
				private static final long serialVersionUID = 1L;
				@Override
				public Object call(Object parameter) throws CallException
				{
					createNewAddress();
					return null;
				}
			}), new ControlAction("routeAddress.createAction", this));

			// Add action: geocodes if needed and stops when no location was found or the address
			// still has no coordinates. Otherwise it stores the address as a new entry.
			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
				private static final long serialVersionUID = 1L;
				@Override
				public Object call(Object parameter) throws CallException
				{
					if (!locateAddress())
						return null;
					RouteAddress addr = getAddress();
					if (!addr.hasValidPosition())
						return null;
					return updateRouteAddress(addr);
				}
			}), new ControlAction("routeAddress.addAction", "routeAddress.add", Resource.get(), this));

			// Replace action: works only on a loaded address, with the same geocoding checks as
			// add. It then copies the edited fields into the loaded address before storing it.
			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
				private static final long serialVersionUID = 1L;
				@Override
				public Object call(Object parameter) throws CallException
				{
					if (address == null)
						return null;
					if (!locateAddress())
						return null;
					RouteAddress addr = getAddress();
					if (!addr.hasValidPosition())
						return null;
					return updateRouteAddress(address.copyFields(addr));
				}
			}), new ControlAction("routeAddress.replaceAction", "routeAddress.replace", Resource.get(), this));
		}
		catch (TooManyListenersException exc)
		{
			exc.printStackTrace();
		}

		setDirty(false);
	}

	/**
	 * Geocodes only when the form has no coordinates. One result is applied directly, no result
	 * shows a warning and returns false, and several results open the location chooser. It returns
	 * true in that last case too, so callers must check hasValidPosition again. API failures are
	 * rethrown as CallException.
	 */
	private boolean locateAddress() throws CallException
	{
		if (!hasValidPosition())
		{
			LocationOut[] locations = null;
			try
			{
				locations = locateApi.locate(getAddressLocation());
			}
			catch (ApiException exc)
			{
				throw new CallException(exc);
			}

			if (locations.length == 1)
			{
				setAddressLocation(locations[0]);
			}
			else if (locations.length == 0)
			{
				showWarningDialog(Translator.get("routeAddressLocationNoResult"), null);
				return false;
			}
			else if (locations.length > 1)
			{
				locationChooser.setLocations(locations);
				try
				{
					locationChooser.getChooser().commandRequest(null);
				}
				catch (ControlVetoException e)
				{
					throw e.getCallException();
				}
			}
		}
		return true;
	}

	/**
	 * Null when the control was built without a routing control, which makes updateRouteAddress
	 * fall back to loading the address into the form.
	 */
	private AbstractListbasedTableModel getAddressModel()
	{
		if (mainControl != null)
			return mainControl.getRouteAddressModel();
		else
			return null;
	}

	/**
	 * With a table model, the address is handed to the model and the form is cleared for the next
	 * stop. Without one, the address is shown in the form. The address is returned in both cases
	 * as the action's result.
	 */
	protected Object updateRouteAddress(RouteAddress addr)
	{
		AbstractListbasedTableModel model = getAddressModel();
		if (model != null)
		{
			model.setItem(addr, false, true);
			createNewAddress();
		}
		else
			setAddress(addr);
		return addr;
	}

	/**
	 * Only a position whose state is 3 supplies coordinates; any other state clears them.
	 */
	protected void setPosition(PositionOut position)
	{
		if (position.getState() == 3)
			setPosition(position.getLongitude(), position.getLatitude());
		else
			clearPosition();
	}

	/**
	 * Marks the form dirty without clearing the position, since clearPos=false; setDirty(true)
	 * would discard the coordinates just stored.
	 */
	public void setPosition(double pLongitude, double pLatitude)
	{
		longitude = new Double(pLongitude);
		latitude = new Double(pLatitude);

		setDirty(true, false);
	}

	public void clearPosition()
	{
		longitude = null;
		latitude = null;

		setDirty(true, false);
	}

	/**
	 * Both coordinates must be present; there is no range check on their values.
	 */
	public boolean hasValidPosition()
	{
		return longitude != null && latitude != null;
	}

	/**
	 * A plain dirty mark also drops the coordinates, so the next add geocodes the changed address
	 * again.
	 */
	@Override
	public void setDirty(boolean b)
	{
		setDirty(b, true);
	}

	/**
	 * Add is enabled whenever the city is non-blank. Replace also needs the form to be dirty and
	 * an address to be loaded. For example, a loaded address with city "X" that was just set clean
	 * has add enabled and replace disabled.
	 */
	protected void setDirty(boolean b, boolean clearPos)
	{
		dirty = b;
		if (b && clearPos)
			clearPosition();

		boolean validAddress = !StringUtilities.isEmptyTrim(cityEdit.getText());

		getAction("routeAddress.addAction").setEnabled(validAddress);
		getAction("routeAddress.replaceAction").setEnabled(dirty && validAddress && address != null);
	}

	@Override
	public boolean isDirty()
	{
		return dirty;
	}

	public void setEditable(boolean b)
	{
		if (editable == b)
			return;
		editable = b;
		updateEditableView();
	}

	/**
	 * The country chooser and the address chooser are enabled or disabled instead of made
	 * read-only, since they are not text fields.
	 */
	private void updateEditableView()
	{
		boolean b = editable;

		streetEdit.setEditable(b);
		streetNumberEdit.setEditable(b);
		countryChooser.setEnabled(b);
		zipCodeEdit.setEditable(b);
		cityEdit.setEditable(b);
		districtEdit.setEditable(b);
		if(chooser!= null)
            chooser.setEnabled(b);
	}

	public boolean isEditable()
	{
		return editable;
	}

	/**
	 * A null address empties the fields, restores the default country and clears the position.
	 * Either way the form ends clean, and because setDirty(false) does not clear the position,
	 * loaded coordinates survive.
	 */
	public void setAddress(RouteAddress addr)
	{
		address = addr;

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

		if (addr.hasValidPosition())
			setPosition(addr.getLongitude(), addr.getLatitude());
		else
			clearPosition();

		setDirty(false);
	}

	/**
	 * Builds a new RouteAddress from trimmed field texts and sets coordinates only when both are
	 * present.
	 */
	public RouteAddress getAddress()
	{
		RouteAddress addr = new RouteAddress();
		addr.setStreet(streetEdit.getText().trim());
		addr.setStreetNumber(streetNumberEdit.getText().trim());
		addr.setCountryCode(countryChooser.getCountry());
		addr.setZipCode(zipCodeEdit.getText().trim());
		addr.setCity(cityEdit.getText().trim());
		addr.setDistrict(districtEdit.getText().trim());

		if (hasValidPosition())
			addr.setPosition(longitude.doubleValue(), latitude.doubleValue());
		return addr;
	}

	public void reset()
	{
		createNewAddress();
	}

	
	/**
	 * Order matters: the form is emptied and made editable before focus goes to the street field.
	 */
	protected void createNewAddress()
	{
		setAddress(null);
		setEditable(true);
		requestFocus();
	}

	@Override
	public void requestFocus()
	{
		streetEdit.requestFocus();
	}

	/**
	 * Country, zip code and city are always overwritten. District and street only change when the
	 * result has a non-empty value, and the street number only fills an empty field, so a number
	 * the user typed is kept.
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
	 * Same trimmed fields as getAddress, without coordinates, used as the geocoding query.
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
	 * address list's actions. The move buttons get null when there is no routing control or list.
	 */
	@Override
	public void connect(Component ancestor)
	{
		super.connect(ancestor);
		SwingxUtilities.connect(addButton, getAction("routeAddress.addAction"));
		SwingxUtilities.connect(replaceButton, getAction("routeAddress.replaceAction"));

		JRouteAddressListControl list = (mainControl != null) ? mainControl.getRouteAddressList() : null;
		SwingxUtilities.connect(moveUpButton, (list != null) ? list.getAction("routeAddress.moveUpAction") : null);
		SwingxUtilities.connect(moveDownButton, (list != null) ? list.getAction("routeAddress.moveDownAction") : null);
	}

	/**
	 * Mirror of connect; unbinds the same button and action pairs.
	 */
	@Override
	public void deconnect(Component ancestor)
	{
		super.deconnect(ancestor);
		SwingxUtilities.deconnect(addButton, getAction("routeAddress.addAction"));
		SwingxUtilities.deconnect(replaceButton, getAction("routeAddress.replaceAction"));

		JRouteAddressListControl list = (mainControl != null) ? mainControl.getRouteAddressList() : null;
		SwingxUtilities.deconnect(moveUpButton, (list != null) ? list.getAction("routeAddress.moveUpAction") : null);
		SwingxUtilities.deconnect(moveDownButton, (list != null) ? list.getAction("routeAddress.moveDownAction") : null);
	}

	
	/**
	 * Builds the highway, ferry, optimization and vehicle type widgets, setting each from its
	 * stored value before adding its listener, so restoring a value does not write it back.
	 */
	private Component createRouteCalculationSettingsPanel()
	{
		JPanel p1 = new JPanel();
		p1.setBorder(new TranslatedBorder("routeCalculationSettings"));
		Layouter l1 = new Layouter(p1);
		
		l1.setInsets(2, 2, 2, 10);
		l1.add(useHighways = new TCheckBox("useHighways", true));
		useHighways.setSelected(Settings.getBoolean(SETTING_DEFAULT_USE_HIGHWAYS, true));
		useHighways.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				Settings.setBoolean(SETTING_DEFAULT_USE_HIGHWAYS, useHighways.isSelected());
			}
		});
		l1.setInsets(2, 2, 2, 2);
		l1.add(new StyledLabel("routeOptimisationShortest"));
		optimization = new JSlider(JSlider.HORIZONTAL, 0, 100, 50);
		Dimension dimTmp = optimization.getMinimumSize();
		dimTmp.setSize(132, dimTmp.getHeight());
		optimization.setMinimumSize(dimTmp);
		l1.add(optimization);
		int defaultOptimization = Settings.getInt(SETTING_DEFAULT_OPTIMIZATION, OPTIMUM_OPTIMIZATION);
		// For example, a stored 120 becomes 90, and the tooltip then reads "90%".
		if (defaultOptimization < 0 || defaultOptimization > 100) //fall back to the optimum for out-of-range values
			defaultOptimization = OPTIMUM_OPTIMIZATION;
		optimization.setValue(defaultOptimization / OPTIMIZATION_SCALING);
		optimization.setToolTipText("" + defaultOptimization + "%");
		optimization.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				int value = optimization.getValue() * OPTIMIZATION_SCALING;
				Settings.setInt(SETTING_DEFAULT_OPTIMIZATION, value);
				optimization.setToolTipText("" + value + "%");
				// Any slider move, including the one the default button causes, stores the value
				// and refreshes the tooltip and the button state.
				optimizationDefault.setEnabled(value != OPTIMUM_OPTIMIZATION);
			}
		});
		l1.add(new StyledLabel("routeOptimisationFastest"));
		l1.setInsets(2, 5, 2, 5);
		l1.add(optimizationDefault = new StyledButton("routeOptimisationOptimumShort"));
		optimizationDefault.setToolTipMandatory(true);
		optimizationDefault.setToolTipKey("routeOptimisationOptimumLong");
		optimizationDefault.setMargin(new Insets(0, 0, 0, 0));
		
		optimizationDefault.setEnabled(optimization.getValue() * OPTIMIZATION_SCALING != OPTIMUM_OPTIMIZATION);
		optimizationDefault.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// setValue(90) also fires the change listener, which stores 90 in Settings.
				optimization.setValue(OPTIMUM_OPTIMIZATION);
				optimizationDefault.transferFocusBackward();
				optimizationDefault.setEnabled(false);
			}
		});
		l1.newLine();
		
		l1.setInsets(2, 2, 2, 10);
		l1.add(useFerries = new TCheckBox("useFerries", true));
		useFerries.setSelected(Settings.getBoolean(SETTING_DEFAULT_USE_FERRIES, true));
		useFerries.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				Settings.setBoolean(SETTING_DEFAULT_USE_FERRIES, useFerries.isSelected());
			}
		});
		l1.setInsets(2, 2, 2, 2);
		l1.add(new StyledLabel("vehicleType"));
		l1.add( vehicleType = new JComboBox() );
		vehicleType.setEditable(false);
		// Fills the combo with car (code 1) and truck (code 2) before the stored default is
		// matched against the codes.
		updateVehicleType();
		int META_DEFAULT_VEHICLE_TYPE = 2;
		int defaultVehicleType = Settings.getInt(SETTING_DEFAULT_VEHICLE_TYPE, META_DEFAULT_VEHICLE_TYPE);
		int vehicleTypeDefaultIndex = -1, vehicleTypeMetaDefaultIndex = -1;
		for (int idx = 0, c = vehicleType.getItemCount(); idx < c; idx++)
		{
			int typeCode = ((CodeStringPair)vehicleType.getItemAt(idx)).getCode();
			if (typeCode == defaultVehicleType)
				vehicleTypeDefaultIndex = idx;
			if (typeCode == META_DEFAULT_VEHICLE_TYPE)
				vehicleTypeMetaDefaultIndex = idx;
		}
		// Index choice: first the stored code, then the truck code 2, else the first entry. A
		// stored code 7 matches nothing and leads to truck.
		if (vehicleTypeDefaultIndex >= 0)
			vehicleType.setSelectedIndex(vehicleTypeDefaultIndex);
		else if (vehicleTypeMetaDefaultIndex >= 0)
			vehicleType.setSelectedIndex(vehicleTypeMetaDefaultIndex);
		else
			vehicleType.setSelectedIndex(0);
		vehicleType.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				// Only SELECTED events count, so the deselect event in a selection change does not
				// store or toggle anything twice.
				if (evt.getStateChange() == ItemEvent.SELECTED)
				{
					Settings.setInt(SETTING_DEFAULT_VEHICLE_TYPE, getVehicleType());
					// dependent enable() states
					boolean isTruck = isTruck();
					if (axleCount != null)
						axleCount.setEnabled(isTruck);
					if (axleCountLabel != null)
						axleCountLabel.setEnabled(isTruck);
					if (emissionClass != null)
						emissionClass.setEnabled(isTruck);
					if (emissionClassLabel != null)
						emissionClassLabel.setEnabled(isTruck);
					if (vehicleWeight != null)
						vehicleWeight.setEnabled(isTruck);
					if (vehicleWeightLabel != null)
						vehicleWeightLabel.setEnabled(isTruck);
					if (vehicleWeightUnit != null)
						vehicleWeightUnit.setEnabled(isTruck);
				}
			}
		});
		return p1;
	}

	/**
	 * Returns null without toll authorization. Otherwise it builds the toll road checkbox and the
	 * weight, axle and emission selectors, each preselected from Settings.
	 */
	public JPanel createTollCalculationSettingsPanel()
	{
		if(!isTollAllowed)
			return null;

		StyledBackgroundPanel p1 = new StyledBackgroundPanel();
		p1.setBorder(new TranslatedBorder("routeTollCalculationSettings"));
		Layouter l1 = new Layouter(p1);

		l1.setInsets(2, 2, 2, 2);
		l1.add(useTollRoads = new StyledCheckBox("useTollRoads", true), 8);
		useTollRoads.setSelected(Settings.getBoolean(SETTING_DEFAULT_USE_TOLLROADS, true));
		useTollRoads.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt)
			{
				Settings.setBoolean(SETTING_DEFAULT_USE_TOLLROADS, useTollRoads.isSelected());
			}
		});
		l1.newLine();

		l1.setInsets(2, 2, 2, 2);
		l1.add(vehicleWeightLabel = new StyledLabel("vehicleWeight"));
		vehicleWeightkeys = new ArrayList<CodeStringPair>();
		ArrayList<String> keys = new ArrayList<String>();
		int defaultWeightKg = Settings.getInt(SETTING_DEFAULT_WEIGHT, 15000);
		int defaultWeightIdx = 1;
		// Seven steps from 10 t to 40 t in 5 t steps. Every weight is a whole number of tonnes, so
		// the label has no decimals: 15000 kg shows as "15". A stored weight not on this grid,
		// such as 22000, leaves the preselected index at 1, which is 15 t.
		for (int weightKg = 10000, idx = 0; weightKg <= 40000; weightKg += 5000, idx++)
		{
			CodeStringPair pair = new CodeStringPair(weightKg,
				Value.printDecimal(weightKg/1000.0, (weightKg%1000 == 0) ? 0 : 1));
			vehicleWeightkeys.add(pair);
			keys.add(pair.toString());
			if (weightKg == defaultWeightKg)
				defaultWeightIdx = idx;
		}
		vehicleWeight = new JComboBoxPane<String>(keys);
		vehicleWeight.getSelectionModel().select(defaultWeightIdx);
		vehicleWeight.getSelectionModel().selectedItemProperty().addListener(new javafx.beans.value.ChangeListener<String>()
		{
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue)
			{
				// Ignores null and unchanged selections so only a real change is written to
				// Settings.
				if (newValue == null || (oldValue != null && oldValue.equals(newValue)))
					return;
				CodeStringPair pair = getCodeStringPair(vehicleWeightkeys, newValue);
				if (pair != null)
					Settings.setInt(SETTING_DEFAULT_WEIGHT, pair.getCode());
			}
		});
		l1.setWeight(1.0, 1.0);
		l1.add(vehicleWeight);
		l1.setWeight(0.0, 1.0);
		l1.add(vehicleWeightUnit = new StyledLabel(null, "t", 0));
		l1.setWeight(1.0, 1.0);
		
		l1.setInsets(2, 10, 2, 2);
		l1.add(axleCountLabel = new StyledLabel("axleCount"));
		keys = new ArrayList<String>();
		// Axle counts 2 to 6 are stored as text; a stored count outside that range selects the
		// first entry, 2.
		int defaultAxleCount = Settings.getInt(SETTING_DEFAULT_AXLE_COUNT, 2);
		int defaultAxleCountIdx = 0;
		for (int axleCountValue = 2, axleCountIdx = 0; axleCountValue <= 6; axleCountValue++, axleCountIdx++)
		{
			keys.add(String.valueOf(axleCountValue));
			if (axleCountValue == defaultAxleCount)
				defaultAxleCountIdx = axleCountIdx;
		}
		axleCount = new JComboBoxPane<String>(keys);
		axleCount.getSelectionModel().select(defaultAxleCountIdx);
		axleCount.getSelectionModel().selectedItemProperty().addListener(new javafx.beans.value.ChangeListener<String>()
		{
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue)
			{
				if (newValue == null || (oldValue != null && oldValue.equals(newValue)))
					return;
				Settings.set(SETTING_DEFAULT_AXLE_COUNT, newValue);
			}
		});
		l1.add(axleCount);
		l1.add(new StyledLabel(null, " ", 0));

		l1.setInsets(2, 10, 2, 2);
		l1.add(emissionClassLabel = new StyledLabel("emissionClass"));
		emissionClasskeys = new ArrayList<CodeStringPair>();
		CodeStringPair pair;
		keys = new ArrayList<String>();
		int settingsEmissionClassIdx = Settings.getInt(SETTING_DEFAULT_EMISSION_CLASS_IDX, 105);
		CodeStringPair selectEmissionClass = null;
		int emissionIdx = 0;
		// Each label is numbered by its position in the array, not by its code.
		for (int ec : EMISSIONCLASS_EURO)
		{
			pair = new CodeStringPair(ec, STRING_EMISSIONCLASS_EURO + emissionIdx);
			emissionClasskeys.add(pair);
			if (settingsEmissionClassIdx == ec)
				selectEmissionClass = pair;
			keys.add(pair.toString());
			emissionIdx++;
		}
		// EEV is appended last with code 6, outside the 100–106 range of the Euro codes.
		pair = new CodeStringPair(6, STRING_EMISSIONCLASS_EEV); emissionClasskeys.add(pair); keys.add(pair.toString());
		if (pair.getCode() == settingsEmissionClassIdx)
			selectEmissionClass = pair;
		// When the stored code matches no entry, a temporary pair labelled "Euro 5" is made;
		// selection works by label, so it picks the existing Euro 5 entry.
		if (selectEmissionClass == null)
			selectEmissionClass = new CodeStringPair(105, STRING_EMISSIONCLASS_EURO+5);
		emissionClass = new JComboBoxPane<String>(keys);
		emissionClass.getSelectionModel().select(selectEmissionClass.toString());
		emissionClass.getSelectionModel().selectedItemProperty().addListener(new javafx.beans.value.ChangeListener<String>()
		{
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue)
			{
				if (newValue == null || (oldValue != null && oldValue.equals(newValue)))
					return;
				CodeStringPair pair = getCodeStringPair(emissionClasskeys, newValue);
				if (pair != null)
					Settings.setInt(SETTING_DEFAULT_EMISSION_CLASS_IDX, pair.getCode());
			}
		});
		l1.add(emissionClass, 2);

		return p1;
	}

	/**
	 * Refills the combo with freshly translated labels and restores the previous index when it is
	 * 0 to 2. The null check covers calls made before the combo is created.
	 */
	private void updateVehicleType()
	{
		if (vehicleType != null)
		{
			int prevSelIdx = vehicleType.getSelectedIndex();
			vehicleType.removeAllItems();
			vehicleType.addItem(new CodeStringPair(1, Translator.get("vehicleTypeCar")));
			vehicleType.addItem(new CodeStringPair(2, Translator.get("vehicleTypeTruck")));
			if (prevSelIdx >= 0 && prevSelIdx <= 2) //2 = this.getItemCount()
				vehicleType.setSelectedIndex(prevSelIdx);
		}
	}

	/**
	 * Only code 2 counts as a truck; any other code, including -1 when no combo exists, does not.
	 */
	private boolean isTruck()
	{
		int vehType = getVehicleType();
		switch (vehType)
		{
			case 2:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Refreshes the vehicle type labels before the look and feel is applied again.
	 */
	@Override
	public void updateUI()
	{
		updateVehicleType();
		super.updateUI();
	}

	
	public int getOptimization()
	{
		return optimization.getValue() * OPTIMIZATION_SCALING;
	}

	/**
	 * Without the toll panel, toll roads count as allowed.
	 */
	public boolean useTollRoads()
	{
		return useTollRoads != null ? useTollRoads.isSelected() : true;
	}

	public boolean useHighways()
	{
		return useHighways.isSelected();
	}

	public boolean useFerries()
	{
		return useFerries.isSelected();
	}

	/**
	 * Returns -1 when the combo has not been built.
	 */
	public int getVehicleType()
	{
		return vehicleType != null ? ((CodeStringPair)vehicleType.getSelectedItem()).getCode() : -1;
	}

	/**
	 * Parses the selected label, which is always a number from 2 to 6. Without the toll panel it
	 * returns 1.
	 */
	public int getAxleCount()
	{
		return axleCount != null ? new Integer(axleCount.getSelectedItem()).intValue() : 1;
	}

	/**
	 * Maps the selected label back to its code; returns 0 without the toll panel or when the label
	 * matches no entry.
	 */
	public int getEmissionClass()
	{
		if (emissionClass == null)
			return 0;
		CodeStringPair pair = getCodeStringPair(emissionClasskeys, emissionClass.getSelectedItem());
		return pair != null ? pair.getCode() : 0;
	}

	/**
	 * Returns 15000 kg without the toll panel or when the label is not found, the same value as
	 * the stored default.
	 */
	public int getVehicleWeight()
	{
		if (vehicleWeight == null)
			return 15000;
		CodeStringPair pair = getCodeStringPair(vehicleWeightkeys, vehicleWeight.getSelectedItem());
		return pair != null ? pair.getCode() : 15000;
	}

	/**
	 * Linear search by display label, returning the first match or null. value must be non-null,
	 * since equals is called on it.
	 */
	private static CodeStringPair getCodeStringPair(List<CodeStringPair> keys, String value)
	{
		for (CodeStringPair pair : keys)
			if (value.equals(pair.toString()))
				return pair;
		return null;
	}

}
