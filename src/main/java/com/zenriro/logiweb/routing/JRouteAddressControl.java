/*
 * A route-address entry panel. It edits street, number, country, zip code, city and district,
 * keeps an optional longitude/latitude pair, and turns the input into RouteAddress objects. Enter
 * in any text field, or the add button, runs the add command. That command geocodes through the
 * locate API when no position is held, and it passes the address on only once a position exists.
 * Replace does the same but copies the fields into the address loaded by setAddress. A finished
 * address goes into the routing control's address table model when one exists; otherwise it is
 * loaded back into this panel. Calling setDirty(true) drops the stored position, so changed text
 * needs a fresh lookup.
 */
package com.zenriro.logiweb.routing;

import com.zenriro.common.swing.DataComponent;
import com.zenriro.common.swing.DirtyAdapter;
import com.zenriro.common.swing.JRestraintTextField;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TButton;
import com.zenriro.common.swing.TLabel;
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

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.TooManyListenersException;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class JRouteAddressControl extends JControl implements DataComponent {
	private static final long serialVersionUID = 1L;

	private JRoutingControl mainControl;
	
	private JRestraintTextField streetEdit;
	private JRestraintTextField streetNumberEdit;
	private JCountryChooser countryChooser;
	private JRestraintTextField zipCodeEdit;
	private JRestraintTextField cityEdit;
	private JRestraintTextField districtEdit;
	
	/**
	 * Stays null unless the "authorization.address" context value is Boolean.TRUE;
	 * updateEditableView checks for null before using it.
	 */
	private JChooser chooser = null;

	/**
	 * Longitude and latitude are set and cleared together by setPosition and clearPosition; both
	 * null means no position.
	 */
	private Double longitude;
	private Double latitude;

	private DirtyAdapter dirtyListener = new DirtyAdapter(this);
	private boolean dirty = true;
	private boolean editable = true;
	/**
	 * Address loaded by setAddress and the target of the replace command; null means a new entry,
	 * which keeps replace disabled.
	 */
	private RouteAddress address;
	
	private ApiLocate locateApi;
	
	/**
	 * Used by locateAddress when a lookup returns several candidates; its applier writes the
	 * picked LocationOut into the fields.
	 */
	private VCLShLocationChooser locationChooser;
	
	private TButton addButton;
	private TButton replaceButton;
	private TButton moveUpButton;
	private TButton moveDownButton;
	
	/** simple constructor. */	
	public JRouteAddressControl() {
		this(null);
	}

	public JRouteAddressControl(JRoutingControl control) {
		mainControl = control;
		// CommonContext must already hold an Api under "API", otherwise the next line throws
		// NullPointerException.
		Api api = (Api)CommonContext.get("API");
		locateApi = api.getLocateApi();
		
		locationChooser = new VCLShLocationChooser(
				"routeAddressLocationFailed", this);
		locationChooser.getChooser().setApplier(
				new VCLCaller(new DefaultCallable() {
					private static final long serialVersionUID = 1L;

					@Override
					public Object call(Object parameter) throws CallException {
						// A null result from the location chooser leaves the fields and position
						// as they are.
						if (parameter == null) return null;
						setAddressLocation((LocationOut)parameter);
						return null;
					}
				}));
		
		JPanel streetPanel = new JPanel(null);
		Layouter streetLayouter = new Layouter(streetPanel);
		streetLayouter.setWeight(0, 0);
		streetLayouter.add(new TLabel("street"), 3);
		streetLayouter.setWeight(1, 0);
		streetLayouter.add(streetEdit = new JRestraintTextField(70, 15), 6);
		streetLayouter.setWeight(0, 0);
		streetLayouter.add(new TLabel("numberAbbr"));
		streetLayouter.add(streetNumberEdit = new JRestraintTextField(12, 3));
		if (CommonContext.get("authorization.address") == Boolean.TRUE) {
			streetLayouter.verticalFill();
			streetLayouter.add(
					chooser = new JChooser(this,
							"com.zenriro.logiweb.address.VCLShAddressChooser",
							new SelectionNotifyable() {
								public void putSelected(Object selected) {
									if (selected == null) return;
									AddressOut addr = (AddressOut)selected;
									streetEdit.setText(addr.getStreet());
									streetNumberEdit.setText(addr.getStreetNumber());
									countryChooser.setCountry(addr.getCountryCode());
									zipCodeEdit.setText(addr.getZipCode());
									cityEdit.setText(addr.getCity());
									districtEdit.setText(addr.getDistrict());
									// The position is set after all text fields, so any clearing
									// caused by the dirty listener while the text changes cannot
									// wipe the new coordinates.
									setPosition(addr.getPosition());
								}
							}, 5),
					1,
					2);
			streetLayouter.horizontalFill();
		}
		streetLayouter.newLine();
		streetLayouter.add(new TLabel("country"));
		streetLayouter.add(new JLabel("-"));
		streetLayouter.add(new TLabel("zipCode"));
		streetLayouter.add(
				countryChooser = new JCountryChooser(
						Settings.getBoolean("chooser.country.route.editable", true)));
		// Zero insets apply only to the "-" separator between country and zip code; the next call
		// restores the default insets.
		streetLayouter.setLabelInsets(0, 0, 0, 0);
		streetLayouter.add(new JLabel("-"));
		streetLayouter.setLabelInsets(null);
		streetLayouter.setWeight(0.2, 0);
		streetLayouter.add(zipCodeEdit = new JRestraintTextField(8, 5));
		streetLayouter.setWeight(0, 0);
		streetLayouter.add(new TLabel("city"));
		streetLayouter.setWeight(0.6, 0);
		streetLayouter.add(cityEdit = new JRestraintTextField(30, 10));
		streetLayouter.setWeight(0.2, 0);
		streetLayouter.add(districtEdit = new JRestraintTextField(30, 8), 3);
		
		JPanel buttonPanel = new JPanel(null);
		Layouter buttonLayouter = new Layouter(buttonPanel);
		buttonLayouter.setWeight(0, 0);
		buttonLayouter.noFill();
		buttonLayouter.add(addButton = SwingBuilder.getButton("routeAddress.add",
				Resource.get(), false, true));
		buttonLayouter.newLine();
		buttonLayouter.add(replaceButton = SwingBuilder.getButton("routeAddress.replace",
				Resource.get(), false, true));
		buttonLayouter.newLine();
		buttonLayouter.add(moveUpButton = SwingBuilder.getButton("routeAddress.moveUp",
				Resource.get(), false, true));
		buttonLayouter.newLine();
		buttonLayouter.add(moveDownButton = SwingBuilder.getButton("routeAddress.moveDown",
				Resource.get(), false, true));
		buttonLayouter.newLine();
		
		JPanel mainPanel = new JPanel(null);
		Layouter mainLayouter = new Layouter(mainPanel);
		mainLayouter.setAnchor(GridBagConstraints.NORTHWEST);
		mainLayouter.setInsets(0, 0, 0, 0);
		mainLayouter.setWeight(1, 1);
		mainLayouter.horizontalFill();
		mainLayouter.add(streetPanel);
		mainLayouter.setInsets(0, 10, 0, 0);
		mainLayouter.setWeight(0, 1);
		mainLayouter.noFill();
		mainLayouter.add(buttonPanel);
		
		Utilities.layoutNorth(mainPanel, this);

		// All six inputs report to the same dirty listener; countryChooser uses its own listener
		// hook instead of a document.
		streetEdit.getDocument().addDocumentListener(dirtyListener);
		streetNumberEdit.getDocument().addDocumentListener(dirtyListener);
		countryChooser.addDirtyListener(dirtyListener);
		zipCodeEdit.getDocument().addDocumentListener(dirtyListener);
		cityEdit.getDocument().addDocumentListener(dirtyListener);
		districtEdit.getDocument().addDocumentListener(dirtyListener);
		
		// fuer alle Edits eigene ENTER-Aktions
		KeyStroke filterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		// One shared action sits under the same key in the input and action maps of each text
		// field, so Enter anywhere runs the add command; the country chooser gets no such binding.
		String addActionKey = "locateAndAddAddressAction";
	    AbstractAction addAction = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				doCommand("routeAddress.addAction");
			}
		};
		streetEdit.getInputMap().put(filterKey, addActionKey);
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
		
		try {
			// Registers the create, add and replace commands; a TooManyListenersException is only
			// printed and construction continues.
			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
				private static final long serialVersionUID = 1L;

				@Override
				public Object call(Object parameter) throws CallException {
					createNewAddress();
					return null;
				}
			}), new ControlAction("routeAddress.createAction", this));
			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
				private static final long serialVersionUID = 1L;

				@Override
				public Object call(Object parameter) throws CallException {
					// If locateAddress opened the candidate chooser and nothing was applied, no
					// position exists and the next check stops the add. For example, 3 hits with
					// no pick returns null here.
					if (!locateAddress()) return null;
					RouteAddress addr = getAddress();
					if (!addr.hasValidPosition()) return null;
					return updateRouteAddress(addr);
				}
			}), new ControlAction("routeAddress.addAction", "routeAddress.add", Resource.get(), this));
			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
				private static final long serialVersionUID = 1L;

				@Override
				public Object call(Object parameter) throws CallException {
					// Replace needs a loaded address; copyFields merges the panel's current values
					// into it before the update.
					if (address == null) return null;
					if (!locateAddress()) return null;
					RouteAddress addr = getAddress();
					if (!addr.hasValidPosition()) return null;
					return updateRouteAddress(address.copyFields(addr));
				}
			}), new ControlAction("routeAddress.replaceAction", "routeAddress.replace", Resource.get(), this));
		} catch (TooManyListenersException exc) {
			exc.printStackTrace();
		}
		
		// Runs after the actions exist and sets their initial state: city is empty, so add is
		// disabled, and with no loaded address replace is disabled too.
		this.setDirty(false);
	}

	/**
	 * Sicherstellen, dass GPS-Position ermittelt wurde. Bei Fehlschlag evt. Dialog anzeigen. 
	 * 
	 * @return true, wenn Adresse gefunden; false, wenn fehlgeschlagen.
	 * @throws CallException
	 */
	private boolean locateAddress() throws CallException {
		// Looks up only when no position is held. A single hit is applied at once, no hit shows a
		// warning and returns false, and several hits open the chooser. After the chooser this
		// still returns true, so callers must check hasValidPosition themselves. An ApiException
		// is rethrown wrapped in a CallException.
		if (!hasValidPosition()) {
			LocationOut[] locations = null;
			try {
				locations = locateApi.locate(getAddressLocation());
			} catch (ApiException exc) {
				throw new CallException(exc);
			}
			if (locations.length == 1) {
				setAddressLocation(locations[0]);
			} else if (locations.length == 0) {
				showWarningDialog(Translator.get("routeAddressLocationNoResult"), null);
				return false;
			} else if (locations.length > 1) {
				locationChooser.setLocations(locations);
				try {
					locationChooser.getChooser().commandRequest(null);
				} catch (ControlVetoException e) {
					throw e.getCallException();
				}
			} 
		}
		return true;
	}

	/**
	 * Returns null without a main control, which makes updateRouteAddress load the address into
	 * this panel instead.
	 */
	private AbstractListbasedTableModel getAddressModel() {
		if (mainControl != null) {
			return mainControl.getRouteAddressModel();
		}
		return null;
	}

	/**
	 * With a model, the address is stored through setItem and the panel is cleared for the next
	 * entry. Without one, the address is loaded here and becomes the replace target. Either way
	 * addr is the command's result.
	 */
	protected Object updateRouteAddress(RouteAddress addr) {
		AbstractListbasedTableModel model = getAddressModel();
		if (model != null) {
			model.setItem(addr, false, true);
			createNewAddress();
		} else {
			setAddress(addr);
		}
		return addr;
	}

	protected void setPosition(PositionOut position) {
		// Only state value 3 yields coordinates; every other state removes any stored position.
		if (position.getState() == 3) {
			setPosition(position.getLongitude(), position.getLatitude());
		} else {
			clearPosition();
		}
	}
	
	public void setPosition(double pLongitude, double pLatitude) {
		longitude = new Double(pLongitude);
		latitude = new Double(pLatitude);
		// Passing clearPos false marks the panel dirty without discarding the coordinates just
		// stored.
		setDirty(true, false);
	}
	
	public void clearPosition() {
		longitude = null;
		latitude = null;
		// clearPos must stay false here, because setDirty with clearPos true calls clearPosition
		// and the two would recurse without end.
		setDirty(true, false);
	}
	
	public boolean hasValidPosition() {
		return longitude != null && latitude != null;
	}
	
	@Override
	public void setDirty(boolean value) {
		this.setDirty(value, true);
	}
	
	protected void setDirty(boolean value, boolean clearPos) {
		dirty = value;
		if (value && clearPos) clearPosition();

		// Add needs a non-blank city, and replace also needs the dirty flag and a loaded address.
		// For example, city "Bern" with address null enables add but not replace.
		boolean validAddress = !StringUtilities.isEmptyTrim(cityEdit.getText());
		getAction("routeAddress.addAction").setEnabled(validAddress);
		getAction("routeAddress.replaceAction").setEnabled(
					dirty && validAddress && (address != null));
	}
	
	@Override
	public boolean isDirty() {
		return dirty;
	}
	
	public void setEditable(boolean value) {
		// Does nothing when the value is unchanged, so the fields are not refreshed needlessly.
		if (editable == value) return;
		editable = value;
		updateEditableView();
	}
	
	private void updateEditableView() {
		boolean enabled = editable;
		streetEdit.setEditable(enabled);
		streetNumberEdit.setEditable(enabled);
		countryChooser.setEnabled(enabled);
		zipCodeEdit.setEditable(enabled);
		cityEdit.setEditable(enabled);
		districtEdit.setEditable(enabled);
		if (chooser != null) chooser.setEnabled(enabled);
	}
	
	public boolean isEditable() {
		return editable;
	}
	
	/**
	 * A null argument empties all fields, selects the default country and clears the position.
	 * Both branches end with setDirty(false), which resets the flag raised by the text changes
	 * above.
	 */
	public void setAddress(RouteAddress addr) {
		address = addr;
		if (addr == null) {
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
		} else {
			clearPosition();
		}
		
		setDirty(false);
	}
	
	/**
	 * Builds a new object from the trimmed field text; a position is set only when both
	 * coordinates are present.
	 */
	public RouteAddress getAddress() {
		RouteAddress addr = new RouteAddress();
		addr.setStreet(streetEdit.getText().trim());
		addr.setStreetNumber(streetNumberEdit.getText().trim());
		addr.setCountryCode(countryChooser.getCountry());
		addr.setZipCode(zipCodeEdit.getText().trim());
		addr.setCity(cityEdit.getText().trim());
		addr.setDistrict(districtEdit.getText().trim());
		if (hasValidPosition()) {
			addr.setPosition(longitude.doubleValue(), latitude.doubleValue());
		}
		return addr;
	}
	
	public void reset() {
		createNewAddress();
	}
	
	/**
	 * Clears the panel through setAddress(null), makes it editable again and puts the cursor in
	 * the street field.
	 */
	protected void createNewAddress() {
		setAddress(null);
		setEditable(true);
		this.requestFocus();
	}
	
	@Override
	public void requestFocus() {
		streetEdit.requestFocus();
	}
	
	/**
	 * Country, zip code and city are always overwritten. District and street change only when the
	 * location supplies non-empty text, and a street number the user already typed is kept. The
	 * position comes last for the same reason as in the chooser callback.
	 */
	protected void setAddressLocation(LocationOut location) {
		if (location == null) return;
		this.countryChooser.setCountry(location.getCountryCode());
		this.zipCodeEdit.setText(location.getZipCode());
		this.cityEdit.setText(location.getCity());
		if (location.getDistrict().length() > 0)
			this.districtEdit.setText(location.getDistrict());
		if (location.getStreet().length() > 0)
			this.streetEdit.setText(location.getStreet());
		if (this.streetNumberEdit.getText().trim().length() == 0)
			this.streetNumberEdit.setText(location.getStreetNumber());
		setPosition(location.getPosition());
	}
	
	/**
	 * Builds the lookup query from the same trimmed fields as getAddress, without a position.
	 */
	protected LocationIn getAddressLocation() {
		LocationIn loc = new LocationIn();
		loc.setStreet(this.streetEdit.getText().trim());
		loc.setStreetNumber(this.streetNumberEdit.getText().trim());
		loc.setCountryCode(this.countryChooser.getCountry());
		loc.setZipCode(this.zipCodeEdit.getText().trim());
		loc.setCity(this.cityEdit.getText().trim());
		loc.setDistrict(this.districtEdit.getText().trim());
		return loc;
	}
	
	@Override
	public void connect(Component ancestor) {
		super.connect(ancestor);

		SwingxUtilities.connect(addButton, getAction("routeAddress.addAction"));
		SwingxUtilities.connect(replaceButton, getAction("routeAddress.replaceAction"));

		JRouteAddressListControl list = (mainControl != null ? mainControl.getRouteAddressList() : null);
		SwingxUtilities.connect(moveUpButton, (list != null ? list.getAction("routeAddress.moveUpAction") : null));
		SwingxUtilities.connect(moveDownButton, (list != null ? list.getAction("routeAddress.moveDownAction") : null));
	}
	
	@Override
	public void deconnect(Component ancestor) {
		super.deconnect(ancestor);
		
		SwingxUtilities.deconnect(addButton, getAction("routeAddress.addAction"));
		SwingxUtilities.deconnect(replaceButton, getAction("routeAddress.replaceAction"));

		JRouteAddressListControl list = (mainControl != null ? mainControl.getRouteAddressList() : null);
		SwingxUtilities.deconnect(moveUpButton, (list != null ? list.getAction("routeAddress.moveUpAction") : null));
		SwingxUtilities.deconnect(moveDownButton, (list != null ? list.getAction("routeAddress.moveDownAction") : null));
	}

}
