/*
 * Shows one address record in a Swing form, lets the user edit and geocode it, and saves it
 * through the address API. setAddress fills the fields, first offering to save or discard pending
 * edits. Field listeners then raise a general dirty flag and a location dirty flag, and these
 * decide whether the apply, revert and locate actions are enabled. The locate action sends the
 * location fields to the locate API and then does one of three things: it opens a chooser for
 * several matches, warns when there is none, or copies a single match into the form through
 * setAddressLocation and setPosition. The apply action builds an AddressIn with getAddress,
 * inserts or updates it depending on getKey, and hands the server's result to updateAddress. The
 * position, the failed-locate flag and the typed-coordinates flag together form the locating state
 * that getAddress writes out and the status icons display.
 */
package com.zenriro.logiweb.address;

import static com.caltelix.common.styled.StyledConstants.STANDARD_TEXT_FONT_BOLD_11;

import com.zenriro.common.swing.DataComponent;
import com.zenriro.common.swing.DirtyAdapter;
import com.zenriro.common.swing.DirtyListener;
import com.zenriro.common.swing.ZenriroIconFactory;
import com.zenriro.common.swing.ZenriroIconFactory.ColoredBoxIcon;
import com.zenriro.common.swing.JRestraintNumberField;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.TCheckBox;
import com.zenriro.common.swing.TLabel;
import com.zenriro.common.swing.VerticalSeparator;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.SwingxUtilities;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.address.AddressIn;
import com.zenriro.logiweb.api.address.AddressKey;
import com.zenriro.logiweb.api.address.AddressOut;
import com.zenriro.logiweb.api.address.ApiAddress;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.locate.ApiLocate;
import com.zenriro.logiweb.api.locate.LocationIn;
import com.zenriro.logiweb.api.locate.LocationOut;
import com.zenriro.logiweb.api.locate.PositionIn;
import com.zenriro.logiweb.api.locate.PositionOut;
import com.zenriro.logiweb.locate.JCountryChooser;
import com.zenriro.logiweb.locate.JCountryChooser.CountryItem;
import com.caltelix.common.styled.StyledBackgroundPanel;
import com.caltelix.common.styled.StyledButton;
import com.caltelix.common.styled.StyledCheckBox;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.TrivialFocusTraversalPolicy;
import com.caltelix.logiweb.common.ui.fx.JComboBoxPane;
import com.caltelix.logiweb.common.ui.fx.JTextBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.TooManyListenersException;
import java.util.Vector;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * A control for displaying and editing the properties of an address.
 * Can work stand alone or in connection with a JListControl. At least the
 * method setAddress(AddressOut, boolean) (or setListControl(JListControl)) has to be
 * called to initialize the control before it can be used.
 *
 */
public class JAddressDetailControl
	extends JControl implements DataComponent {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger.getLogger(JAddressDetailControl.class);

	//field lengths
	public static final int MAX_LENGTH_NAME = 255;
	public static final int MAX_LENGTH_ABRIDGEMENT = 10;
	public static final int MAX_LENGTH_CUSTOMER_NUMBER = 200;
	public static final int MAX_LENGTH_STREET = 70;
	public static final int MAX_LENGTH_STREET_NUMBER = 12;
	public static final int MAX_LENGTH_ZIP_CODE = 8;
	public static final int MAX_LENGTH_CITY = 30;
	public static final int MAX_LENGTH_DISTRICT = 30;
	public static final int MAX_LENGTH_CONTACT = 50;
	public static final int MAX_LENGTH_PHONE = 25;
	public static final int MAX_LENGTH_FAX = 25;
	public static final int MAX_LENGTH_CELLULAR_PHONE = 25;
	public static final int MAX_LENGTH_DETAIL = 255;
	public static final int MAX_LENGTH_REMARK = 255;
	/**
	 * Upper bound of the catch radius field, whose unit label is the meter abbreviation; the lower
	 * bound is 0.
	 */
	public static final int MAX_CATCH_RADIUS = 100000;

	/**
	 * Runs the revert without a confirmation dialog. REVERT asks first and then fires this action,
	 * and doSaveOrDiscardChanges fires it directly when changes are discarded.
	 */
	private static final String FORCE_REVERT = "force.revertAction";
	protected static final String REVERT = "revertAction";
	/**
	 * Also looked up on the list control; that control's action of the same name is enabled and
	 * disabled together with this one in setDirty.
	 */
	protected static final String LOCATE = "locateAction";

	/**
	 * Colour of the precision icon for a position that is precise to the street number.
	 */
	public static final Color darkGreen = new Color(0x00, 0x7f, 0x00);

	private JTextBox nameEdit;
	private JTextBox abridgementEdit;
	private JTextBox customerNumberEdit;
	private JTextBox streetEdit;
	private JTextBox streetNumberEdit;
	/**
	 * getAddress and getAddressLocation both read the selected item's code without a null check,
	 * so a selection is kept at all times; setAddress selects the default country when it clears
	 * the form.
	 */
	private JComboBoxPane<CountryItem> countryChooser;
	private JTextBox zipCodeEdit;
	private JTextBox cityEdit;
	private JTextBox districtEdit;
	private JTextBox contactEdit;
	private JTextBox phoneEdit;
	private JTextBox faxEdit;
	private JTextBox cellularPhoneEdit;
	private JTextBox detailEdit;
	private JTextBox remarkEdit;

	/**
	 * Hidden in the constructor unless the locate authorization is granted.
	 */
	private JPanel locatingPanel;
	private TLabel locatingState;
	private TLabel locatingPrecision;
	/**
	 * Colour boxes shown beside the state and precision labels; setPosition recolours them and
	 * repaints their labels.
	 */
	private ColoredBoxIcon stateIcon;
	private ColoredBoxIcon precisionIcon;
	private StyledLabel stateIconLabel;
	private StyledLabel precisionIconLabel;
	/**
	 * Range-limited number fields: longitude from -180 to 180, latitude from -90 to 90. Typing
	 * into them is taken as a user-set position by dl2.
	 */
	private JRestraintNumberField longitudeEdit;
	private JRestraintNumberField latitudeEdit;
	private TCheckBox poiCheckBox;
	private TCheckBox reverseLocationCheckBox;
	private JRestraintNumberField catchRadiusEdit;
	private TLabel catchRadiusLabel1;
	private TLabel catchRadiusLabel2;
	/**
	 * Raised while setPosition writes the coordinate fields itself, so dl2 ignores those document
	 * events instead of treating them as typed coordinates.
	 */
	private boolean updateLocationFlag = false;

	/**
	 * Starts true so that the constructor's setEditable(false) gets past the equal-value early
	 * return and really locks the fields.
	 */
	private boolean editable = true;
	/**
	 * Both flags start true, so the constructor's setDirty(false) sees locationDirty change from
	 * true to false and sets the action states from a known starting point.
	 */
	private boolean dirty = true; //general dirty flag
	private boolean locationDirty = true; //dirty flag for the position (location)
	/**
	 * Locating state: the last position received or loaded, whether the last locate found nothing,
	 * and whether the user typed two valid coordinates. setPosition sets all three together, and
	 * getAddress picks one of them in that order.
	 */
	private PositionOut position = null;
	private boolean unsuccessfulLocated = false;
	private boolean validUserTypedLocation = false;

	private AddressOut address; //the bean displayed by the form or null if nothing is displayed (no address selected or new address dialog is shown)
	/**
	 * Shared listener for fields that do not affect the location; unlike dl and dl2, it never
	 * resets the position.
	 */
	private final DirtyAdapter dirtyListener = new DirtyAdapter(this);

	/**
	 * Optional; when set, saved addresses go into its table model and the revert action reloads
	 * from it.
	 */
	private JListControl listControl;

	//references to APIs required by this control
	private ApiAddress addressApi;
	private ApiLocate locateApi;

	//chooser if autolocating is not unique
	private VCLShLocationChooser locationChooser;

	/**
	 * Creates an address detail control.
	 */
	public JAddressDetailControl() {
		// The context must hold the API under "API" before construction, otherwise the next line
		// fails with a NullPointerException.
		final Api api = (Api)CommonContext.get("API");
		addressApi = api.getAddressApi();
		locateApi = api.getLocateApi();
		// Used by the locate action when several matches come back.
		locationChooser = new VCLShLocationChooser("locateAddressFailed", this);
		// When the user picks one match in the chooser, it is applied through setAddressLocation,
		// just as a single automatic match would be.
		locationChooser.getChooser().setApplier(new VCLCaller(new DefaultCallable() {
				private static final long serialVersionUID = 1L;
				public Object call(Object parameter) throws CallException {
					setAddressLocation((LocationOut)parameter);
					return null;
				}
			}));

		//initialize action listeners
		try {
			// Apply action: with no key the form is inserted as a new address, otherwise the
			// loaded address is updated. The returned AddressOut goes to updateAddress, which
			// clears the dirty flag. An ApiException becomes a CallException and leaves the form
			// dirty, which is what doSaveOrDiscardChanges checks after running this action.
			installVetoableControlListener(
				new VCLCaller(new DefaultCallable() {
					private static final long serialVersionUID = 1L;
					public Object call(Object parameter) throws CallException {
						try {
							return (getKey() == null
								? updateAddress(addressApi.insertAddress(getAddress()))
								: updateAddress(addressApi.updateAddress(getKey(), getAddress())));
						} catch (ApiException e) {
							throw new CallException(e);
						}
					}
				}), new ControlAction("address.applyAction", Resource.get(), this));
			// Revert action: only the first option, index 0, goes on to FORCE_REVERT. Choosing
			// cancel or closing the dialog, which returns -1, keeps the edits.
			installVetoableControlListener(
				new VCLCaller(new DefaultCallable() {
					private static final long serialVersionUID = 1L;
					public Object call(Object o) throws CallException {
						String[] options = new String[]{Translator.get("ok"), Translator.get("cancel")};
						if (JOptionPane.showOptionDialog(
								JAddressDetailControl.this,
								Translator.get("revertChangesQuestion"),
								Translator.get("revertChangesTitle"),
								JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE,
								null,
								options,
								options[0]) == 0) {
							doCommand(FORCE_REVERT);
						}
						return null;
					}
				}), new ControlAction(REVERT, this));
			installVetoableControlListener(
				new VCLCaller(new DefaultCallable() {
					private static final long serialVersionUID = 1L;
					public Object call(Object o) throws CallException {
						AddressOut addr = listControl != null
							? (AddressOut)((AbstractListbasedTableModel)listControl.getTable().getModel()).getItem(address)
							: address;
						// The flag is cleared first so that setAddress, through
						// doSaveOrDiscardChanges, does not ask again to save the changes being
						// reverted. The address is reloaded from the list model when a list
						// control is set; otherwise the stored address is shown again.
						setDirty(false);
						setAddress(addr, false);
						return null;
					}
				}), new ControlAction(FORCE_REVERT, this));
			// Locate action: geocodes the current location fields and branches on how many matches
			// come back.
			installVetoableControlListener(
				new VCLCaller(new DefaultCallable() {
					private static final long serialVersionUID = 1L;
					public Object call(Object o) throws CallException {
						LocationOut[] locations = null;
						try {
							locations = locateApi.locate(getAddressLocation());
						} catch (ApiException e) {
							throw new CallException(e);
						}
						if (locations.length > 1) {
							//several possibilities to locate address: show chooser
							locationChooser.setLocations(locations);
							try {
								// Opens the chooser; a veto raised by it is unwrapped and rethrown
								// as its CallException, so the caller sees the failure.
								locationChooser.getChooser().commandRequest(null);
							} catch (ControlVetoException e) {
								throw e.getCallException();
							}
						} else { //0 or 1 locations found
							if (locations.length == 0) {
								//no results for current address
								JOptionPane.showMessageDialog(
										JAddressDetailControl.this,
										Translator.get("locateAddressNoResult"),
										Translator.get("locateAddressNoResultTitle"),
										JOptionPane.WARNING_MESSAGE);
								// Marks the attempt as failed: the state turns red and the
								// coordinates are cleared. Because unsuccessfulLocated is now
								// true, the locate action stays enabled for another try.
								setPosition(null, true);
							} else {
								//the user's input corresponds to one match: ok
								String countryCode = countryChooser.getSelectedItem().getCode();
								String zipCode = zipCodeEdit.getText().trim();
								String city = cityEdit.getText().trim();
								String district = districtEdit.getText().trim();
								String street = streetEdit.getText().trim();
								// A single match is still compared with what the user typed. Since
								// && binds tighter than ||, the country test is one clause: the
								// codes differ, and they are not a two-letter code against a
								// one-letter code with the same first letter. So typed "AB"
								// against result "A" passes, while "AB" against "CD" fails. The
								// zip must match exactly, city and district must match ignoring
								// case, and the result's street must start with the typed text
								// ignoring case, so "main" matches "Main Street". Fields left
								// empty are not compared.
								if (!countryCode.equalsIgnoreCase(locations[0].getCountryCode())
										&& !(countryCode.length() == 2 && locations[0].getCountryCode().length() == 1
										&& countryCode.charAt(0) == locations[0].getCountryCode().charAt(0))
										|| (zipCode.length() != 0 && !zipCode.equals(locations[0].getZipCode()))
										|| (city.length() != 0 && !city.equalsIgnoreCase(locations[0].getCity()))
										|| (district.length() != 0 && !district.equalsIgnoreCase(locations[0].getDistrict()))
										|| (street.length() != 0 && !locations[0].getStreet().toLowerCase().startsWith(street.toLowerCase()))) {
									//user input was not really successful: ask if correct location should be set
									String[] options = new String[]{Translator.get("apply"), Translator.get("cancel")};
									// The message shows the match's street and number, its
									// country-zip, and its city with district, followed by the
									// question.
									StringBuffer buffer = new StringBuffer()
										.append(Translator.get("locateAddressSuccessMessage"))
										.append(":\n\n")
										.append(Translator.get("street"))
										.append(": ")
										.append(locations[0].getStreet())
										.append(' ')
										.append(locations[0].getStreetNumber())
										.append('\n')
										.append(Translator.get("country"))
										.append('-')
										.append(Translator.get("zipCode"))
										.append(": ")
										.append(locations[0].getCountryCode())
										.append('-')
										.append(locations[0].getZipCode())
										.append('\n')
										.append(Translator.get("city"))
										.append(":  ")
										.append(locations[0].getCity())
										.append(' ')
										.append(locations[0].getDistrict())
										.append("\n\n")
										.append(Translator.get("locateAddressSuccessQuestion"));
									
									// this part is added to the message string for districts/street informations unknown in the keydata
									boolean keepDistrictRemark = locations[0].getDistrict().length() == 0 && district.length() > 0;
									boolean keepStreetRemark = locations[0].getStreet().length() == 0 && street.length() > 0;
									// Adds a hint when the match lacks a district or street the
									// user had typed. The hint covers the street only, the
									// district only, or both, depending on which of the two flags
									// is set.
									if (keepDistrictRemark || keepStreetRemark) {
										buffer.append("\n\n");
										if (!keepDistrictRemark) {
											buffer.append(Translator.get("locateRemarkKeepStreet"));
										} else if (!keepStreetRemark) {
											buffer.append(Translator.get("locateRemarkKeepDistrict"));
										} else {
											buffer.append(Translator.get("locateRemarkKeepDistrictAndStreet"));
										}
									}

									// Anything but Apply, including closing the dialog, leaves the
									// form and the locating state unchanged.
									if (JOptionPane.showOptionDialog(
											JAddressDetailControl.this,
											buffer.toString(),
											Translator.get("locateAddressSuccessTitle"),
											JOptionPane.YES_NO_OPTION,
											JOptionPane.QUESTION_MESSAGE,
											null,
											options,
											options[0]) != 0) {
										return null;
									}
								}
								// Reached for an exactly matching single result, or after the user
								// accepted a mismatching one.
								setAddressLocation(locations[0]);
							}
						} //if (locations.length == 0) {...} else
						return null;
					}
				}), new ControlAction(LOCATE, Resource.get(), this));
			// Starts disabled; setDirty enables it once there is something to locate.
			getAction(LOCATE).setEnabled(false);
		} catch (TooManyListenersException exc) {
			exc.printStackTrace();
		}
		//layout
		JPanel mainPanel = createMainPanel();
		// The panel is shown only when the entry is the Boolean.TRUE constant itself; a missing
		// entry hides it.
		if (CommonContext.get("authorization.locateAddress") != Boolean.TRUE) {
			locatingPanel.setVisible(false);
		}
		mainPanel.setBorder(BorderFactory.createEmptyBorder(6, 10, 6, 10));
		setLayout(new BorderLayout());
		add(new StyledBackgroundPanel(mainPanel), BorderLayout.CENTER);

		// Locks the empty form and sets the action states; the form becomes usable only after
		// setAddress or createNewAddress.
		setEditable(false);
		setDirty(false);
	}

	/**
	 * Builds the name/address column, the contact/remarks column and the locating panel, wires the
	 * dirty listeners and sets the tab order. It calls getAction for the apply and revert actions,
	 * so it must run after the constructor has installed them.
	 */
	private JPanel createMainPanel() {
		// Fixed size shared by the name and contact boxes so that both columns line up.
		final Dimension dim = new Dimension(350, 23);

		//"name" section
		JPanel p1 = new TransparentPanel();
		Layouter l1 = new Layouter(p1);
		l1.setWeight(0.0, 0.0);
		l1.add(new StyledLabel("name", STANDARD_TEXT_FONT_BOLD_11), 3);
		l1.setWeight(1.0, 0.0);
		nameEdit = new JTextBox(1, MAX_LENGTH_NAME);
		nameEdit.setMinimumSize(dim);
		nameEdit.setPreferredSize(dim);
		nameEdit.setMaximumSize(dim);
		l1.add(nameEdit, 3);
		l1.setWeight(0.0, 0.0);
		l1.newLine();
		l1.add(new StyledLabel("abridgement", STANDARD_TEXT_FONT_BOLD_11), 3);
		l1.add(abridgementEdit = new JTextBox(1, MAX_LENGTH_ABRIDGEMENT), 3);
		// Fills an empty abridgement from the name when the field gains focus. The trimmed name is
		// cut to MAX_LENGTH_ABRIDGEMENT characters and trimmed again, so "North Hub Depot" becomes
		// "North Hub". The text is then selected so that typing replaces it, and the form is
		// marked dirty.
		abridgementEdit.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent evt) {
					if (abridgementEdit.getText().length() > 0) {
						return; //already not empty
					}
					String s = nameEdit.getText().trim();
					if (s.length() > MAX_LENGTH_ABRIDGEMENT) {
						s = new String(s.substring(0, MAX_LENGTH_ABRIDGEMENT)).trim();
					}
					if (s.length() == 0) {
						return;
					}
					setDirty(s.length() > 0);
					abridgementEdit.setText(s);
					abridgementEdit.selectAll();
				}
				public void focusLost(FocusEvent evt) {
				}
			});
		l1.newLine();
		l1.add(new StyledLabel("customerNumber", STANDARD_TEXT_FONT_BOLD_11), 3);
		l1.add(customerNumberEdit = new JTextBox(1, MAX_LENGTH_CUSTOMER_NUMBER), 3);

		//"address" section
		l1.newLine();
		l1.add(new StyledLabel("street", STANDARD_TEXT_FONT_BOLD_11), 3);
		l1.setWeight(0.0, 0.5);
		l1.add(streetEdit = new JTextBox(1, MAX_LENGTH_STREET));
		l1.setWeight(0.0, 0.0);
		l1.add(new StyledLabel("numberAbbr", STANDARD_TEXT_FONT_BOLD_11));
		streetNumberEdit = new JTextBox(1, MAX_LENGTH_STREET_NUMBER);
		l1.add(streetNumberEdit);
		l1.newLine();
		l1.add(new StyledLabel("country", STANDARD_TEXT_FONT_BOLD_11));
		l1.setLabelInsets(0, 0, 0, 0);
		l1.add(new JLabel("-"));
		l1.setLabelInsets(2, 2, 2, 2);
		l1.add(new StyledLabel("zipCode", STANDARD_TEXT_FONT_BOLD_11));
		// Copies the default country array into the list that the combo pane takes.
		List<CountryItem> itemList = new ArrayList<>();
		final CountryItem[] items = JCountryChooser.getDefaultData();
		for (CountryItem item: items) {
			itemList.add(item);
		}
		countryChooser = new JComboBoxPane<>(itemList);
		countryChooser.getSelectionModel().select(CountryItem.getDefault());
		// Marks the form dirty in two cases: the country differs from the loaded address's
		// country, or, with no address or an address without a country, anything other than the
		// default country is chosen. Only the general flag is set, so changing the country does
		// not clear a position.
		countryChooser.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<CountryItem>() {
			@Override
			public void changed(ObservableValue<? extends CountryItem> observable, CountryItem oldValue, CountryItem newValue) {
				if (address != null
						&& address.getCountryCode() != null
						&& address.getCountryCode().length() > 0
						&& newValue != null
						&& !address.getCountryCode().equals(newValue.getCode())
						|| (address == null
						|| address.getCountryCode() == null
						|| address.getCountryCode().length() == 0)
						&& newValue != null
						&& !newValue.equals(CountryItem.getDefault())) {
					setDirty(true);
				}
			}
		});
		countryChooser.setMaximumSize(new Dimension(200, 23));
		countryChooser.setMinimumSize(new Dimension(200, 23));
		countryChooser.setPreferredSize(new Dimension(200, 23));
		l1.add(countryChooser);
		l1.add(new JLabel("-"));
		zipCodeEdit = new JTextBox(1, MAX_LENGTH_ZIP_CODE);
		zipCodeEdit.setMinimumSize(new Dimension(60, 23));
		zipCodeEdit.setMaximumSize(new Dimension(60, 23));
		zipCodeEdit.setPreferredSize(new Dimension(60, 23));
		l1.add(zipCodeEdit);
		l1.newLine();
		l1.add(new StyledLabel("city", STANDARD_TEXT_FONT_BOLD_11), 3);
		cityEdit = new JTextBox(1, MAX_LENGTH_CITY);
		l1.add(cityEdit);
		districtEdit = new JTextBox(1, MAX_LENGTH_DISTRICT);
		l1.add(districtEdit, 2);
		l1.setWeight(0.0, 0.0);
		l1.newLine();
		l1.add(new StyledLabel("locationDetails", STANDARD_TEXT_FONT_BOLD_11), 3);
		l1.add(detailEdit = new JTextBox(1, MAX_LENGTH_DETAIL), 3);

		//"contact" section
		JPanel p2 = new TransparentPanel();
		Layouter l2 = new Layouter(p2);
		l2.setWeight(0.0, 0.0);
		l2.add(new StyledLabel("contact", STANDARD_TEXT_FONT_BOLD_11));
		l2.setWeight(1.0, 0.0);
		contactEdit = new JTextBox(1, MAX_LENGTH_CONTACT);
		contactEdit.setMinimumSize(dim);
		contactEdit.setPreferredSize(dim);
		contactEdit.setMaximumSize(dim);
		l2.add(contactEdit, 3);
		l2.setWeight(0.0, 0.0);
		l2.newLine();
		l2.add(new StyledLabel("phone", STANDARD_TEXT_FONT_BOLD_11));
		l2.add(phoneEdit = new JTextBox(1, MAX_LENGTH_PHONE), 3);
		l2.newLine();
		l2.add(new StyledLabel("fax", STANDARD_TEXT_FONT_BOLD_11));
		l2.add(faxEdit = new JTextBox(1, MAX_LENGTH_FAX), 3);
		l2.newLine();
		l2.add(new StyledLabel("mobile", STANDARD_TEXT_FONT_BOLD_11));
		l2.add(cellularPhoneEdit = new JTextBox(1, MAX_LENGTH_CELLULAR_PHONE), 3);

		//"remarks" section
		l2.newLine();
		l2.setLabelAnchor(GridBagConstraints.NORTHWEST);
		l2.add(new StyledLabel("addressRemarks", STANDARD_TEXT_FONT_BOLD_11));
		l2.setWeight(1.0, 1.0);
		l2.bothFill();
		remarkEdit = new JTextBox(2, MAX_LENGTH_REMARK);
		l2.add(remarkEdit, 3);

		//"locating" section
		locatingPanel = new TransparentPanel();
		Layouter l4 = new Layouter(locatingPanel);
		l4.noFill();
		l4.setWeight(0.0, 0.0);
		l4.setInsets(2, 2, 2, 2);
		stateIcon = ZenriroIconFactory.createColoredBoxIcon();
		l4.add(locatingState = new StyledLabel("locatingStateNotLocated", STANDARD_TEXT_FONT_BOLD_11));
		locatingState.setHorizontalTextPosition(SwingConstants.LEFT);
		locatingState.setToolTipEnabled(true);
		l4.add(stateIconLabel = new StyledLabel(stateIcon));
		l4.newLine();
		precisionIcon = ZenriroIconFactory.createColoredBoxIcon();
		l4.add(locatingPrecision = new StyledLabel("locatingPrecisionNotLocated", STANDARD_TEXT_FONT_BOLD_11));
		locatingPrecision.setHorizontalTextPosition(SwingConstants.LEFT);
		locatingPrecision.setToolTipEnabled(true);
		l4.add(precisionIconLabel = new StyledLabel(precisionIcon));
		l4.newLine();
		l4.setInsets(2, 2, 2, 2);
		l4.add(new StyledLabel("longitude", STANDARD_TEXT_FONT_BOLD_11));
		l4.setInsets(2, 2, 2, 2);
		l4.horizontalFill();
		l4.add(longitudeEdit = new JRestraintNumberField(-180.0, 180.0, 10), 3);
		longitudeEdit.setSelectWhenFocused(true);
		l4.setInsets(new Insets(2, 2, 2, 2));
		l4.setWeight(1.0, 0.0);
		l4.add(new JLabel());
		l4.setWeight(0.0, 0.0);
		l4.noFill();
		l4.newLine();
		l4.add(new StyledLabel("latitude", STANDARD_TEXT_FONT_BOLD_11));
		l4.setInsets(2, 2, 2, 2);
		l4.horizontalFill();
		l4.add(latitudeEdit = new JRestraintNumberField(-90.0, 90.0, 10), 3);
		latitudeEdit.setSelectWhenFocused(true);
		l4.newLine();
		l4.noFill();
		l4.setInsets(2, 2, 2, 2);
		l4.add(new StyledLabel("address.poi", STANDARD_TEXT_FONT_BOLD_11));
		l4.setInsets(2, -2, 2, 2);
		l4.add(poiCheckBox = new StyledCheckBox());
		l4.setInsets(2, 2, 2, 2);
		l4.newLine();
		l4.add(new StyledLabel("reverseLocation", STANDARD_TEXT_FONT_BOLD_11));
		l4.setInsets(2, -2, 2, 2);
		l4.add(reverseLocationCheckBox = new StyledCheckBox());
		// Enables the catch radius widgets straight from the checkbox;
		// updateLocationOptionsEnabled decides whether the checkbox itself can be used.
		reverseLocationCheckBox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent evt) {
					setReverseLocationOptionsEnabled(evt.getStateChange() == ItemEvent.SELECTED);
				}
			});
		l4.setInsets(2, 2, 2, 2);
		l4.newLine();
		l4.add(catchRadiusLabel1 = new StyledLabel("catchRadius", STANDARD_TEXT_FONT_BOLD_11));
		l4.setInsets(2, 2, 2, 2);
		// Allows 0 to MAX_CATCH_RADIUS. The start value comes from the
		// address.poi.catch.radius.default setting, with 5000 passed as the fallback.
		l4.add(catchRadiusEdit = new JRestraintNumberField(0L, (long)MAX_CATCH_RADIUS, 3));
		catchRadiusEdit.setValue(Settings.getInt("address.poi.catch.radius.default", 5000));
		catchRadiusEdit.setSelectWhenFocused(true);
		l4.setInsets(2, 2, 2, 2);
		l4.add(catchRadiusLabel2 = new StyledLabel("meterAbbr", STANDARD_TEXT_FONT_BOLD_11));

		///up to here all components for locatingPanel

		//add buttons for locating panel
		StyledButton saveButton = new StyledButton("save");
		// The save and cancel buttons drive the apply and revert actions and stay disabled until
		// setDirty reports changes.
		StyledButton clearButton = new StyledButton("cancel");
		SwingxUtilities.connect(saveButton,getAction("address.applyAction"));
		getAction("address.applyAction").setEnabled(false);
		SwingxUtilities.connect(clearButton, getAction(REVERT));
		getAction(REVERT).setEnabled(false);

		// add the different panels
		JPanel p3 = new TransparentPanel();
		Layouter l3 = new Layouter(p3);
		l3.bothFill();
		l3.setAnchor(GridBagConstraints.NORTHWEST);
		l3.setInsets(0, 0, 0, 10);
		l3.setWeight(0.5, 0.0);
		l3.add(p1);
		// Both separators are seven name-box heights tall.
		final int separatorHeight = 7 * nameEdit.getPreferredSize().height;
		l3.add(new VerticalSeparator(1, separatorHeight));
		l3.add(p2);
		l3.add(new VerticalSeparator(1, separatorHeight));
		l3.setInsets(0, 0, 0, 0);

		l3.newLine();
		l3.bothFill();

		//panel holding the save and revert buttons
		JPanel buttonPanel = new TransparentPanel();
		// Holds the two buttons; weighty 1 with the PAGE_END anchor pushes them to the bottom of
		// their cell.
		buttonPanel.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConst = new GridBagConstraints();
		gridBagConst.insets = new Insets(0, 2, 2, 0);
		gridBagConst.weighty = 1;
		gridBagConst.gridx = 0;
		gridBagConst.gridy = 0;
		gridBagConst.anchor = GridBagConstraints.PAGE_END;
		buttonPanel.add(saveButton, gridBagConst);
		gridBagConst.gridx = 1;
		gridBagConst.anchor = GridBagConstraints.PAGE_END;
		buttonPanel.add(clearButton, gridBagConst);

		//locating state and buttons
		l4.newLine();
		// Skips the first column so the button panel sits under the fields, anchored to the bottom
		// right of the locating panel.
		l4.skip();
		l4.setAnchor(GridBagConstraints.SOUTHEAST);
		l4.setInsets(2, 0, 2, 2);
		l4.add(buttonPanel, 2);

		JPanel detailPanel = new TransparentPanel();
		Layouter l5 = new Layouter(detailPanel);
		l5.setAnchor(GridBagConstraints.NORTHWEST);
		l5.setWeight(0.0, 0.0);
		l5.setInsets(null);
		l5.add(p3);
		l5.noFill();
		l5.setWeight(0.0, 0.0);
		l5.setInsets(0, 4, 0, 0);
		l5.add(locatingPanel);

		//label to fill up the remaining space
		l5.setLabelWeight(1.0, 0.0);
		l5.setAnchor(GridBagConstraints.PAGE_END);
		// Empty label with the horizontal label weight set above; it takes up the spare width so
		// the panels stay on the left.
		l5.add(new JLabel());

		//setup dirty listeners
		DirtyListener dl = new DirtyListener() {
				private static final long serialVersionUID = 1L;
				public void onChange() {
					setDirty(true, true);
				}
			};
		// Used for the coordinate fields; it passes userLocation, so setDirty always calls
		// setPosition(null, false, true). That keeps the typed text and shows the position as
		// user-set once both fields hold valid numbers. It is skipped while setPosition fills the
		// fields itself.
		DirtyListener dl2 = new DirtyListener() {
				private static final long serialVersionUID = 1L;
				public void onChange() {
					if (updateLocationFlag) {
						return;
					}
					setDirty(true, true, true);
				}
			};
		// Fields that do not affect the location only raise the general dirty flag.
		nameEdit.setOnKeyTyped(dirtyListener);
		abridgementEdit.setOnKeyTyped(dirtyListener);
		customerNumberEdit.setOnKeyTyped(dirtyListener);
		streetEdit.setOnKeyTyped(dl);
		streetNumberEdit.setOnKeyTyped(dl);
		zipCodeEdit.setOnKeyTyped(dl);
		cityEdit.setOnKeyTyped(dl);
		districtEdit.setOnKeyTyped(dl);
		contactEdit.setOnKeyTyped(dirtyListener);
		phoneEdit.setOnKeyTyped(dirtyListener);
		faxEdit.setOnKeyTyped(dirtyListener);
		cellularPhoneEdit.setOnKeyTyped(dirtyListener);
		detailEdit.setOnKeyTyped(dirtyListener);
		remarkEdit.setOnKeyTyped(dirtyListener);
		poiCheckBox.addItemListener(dirtyListener);
		reverseLocationCheckBox.addItemListener(dirtyListener);
		catchRadiusEdit.getDocument().addDocumentListener(dirtyListener);
		longitudeEdit.getDocument().addDocumentListener(dl2);
		latitudeEdit.getDocument().addDocumentListener(dl2);

		//setup focus traversal policy
		Vector<Component> order = new Vector<>(14); //text components only
		// Only the text boxes take part in tabbing; the country chooser, the coordinate fields and
		// the checkboxes are outside this order.
		order.add(nameEdit);
		order.add(abridgementEdit);
		order.add(customerNumberEdit);
		order.add(streetEdit);
		order.add(streetNumberEdit);
		order.add(zipCodeEdit);
		order.add(cityEdit);
		order.add(districtEdit);
		order.add(detailEdit);
		order.add(contactEdit);
		order.add(phoneEdit);
		order.add(faxEdit);
		order.add(cellularPhoneEdit);
		order.add(remarkEdit);
		detailPanel.setFocusTraversalPolicy(new TrivialFocusTraversalPolicy(order));
		// Makes tabbing cycle inside the detail panel in the order above.
		detailPanel.setFocusCycleRoot(true);

		return detailPanel;
	}

	/**
	 * Sets the list control displayeing the address list this control is associated with.
	 * @param c - address list control
	 */
	public void setListControl(JListControl c) {
		// Used by the revert action, which reloads the shown address from this list's table
		// model.
		listControl = c;
	}

	/**
	 * Enables or disables component.
	 * @param b - enable state
	 */
	public void setEditable(boolean b) {
		// Returns early when nothing changes, which is why the field starts true.
		if (editable == b) {
			return;
		}
		editable = b;
		nameEdit.setEditable(b);
		abridgementEdit.setEditable(b);
		customerNumberEdit.setEditable(b);
		streetEdit.setEditable(b);
		streetNumberEdit.setEditable(b);
		// The combo pane is enabled or disabled, while the other fields are made editable or
		// read-only.
		countryChooser.setEnabled(b);
		zipCodeEdit.setEditable(b);
		cityEdit.setEditable(b);
		districtEdit.setEditable(b);
		contactEdit.setEditable(b);
		phoneEdit.setEditable(b);
		faxEdit.setEditable(b);
		cellularPhoneEdit.setEditable(b);
		detailEdit.setEditable(b);
		remarkEdit.setEditable(b);
		longitudeEdit.setEditable(b);
		latitudeEdit.setEditable(b);
		// The POI and reverse-location options follow the editable state and are enabled only if a
		// valid position also exists.
		updateLocationOptionsEnabled(b);
	}

	/**
	 * Returns true if the component is enabled.
	 */
	public boolean isEditable() {
		return editable;
	}

	/**
	 * Sets the dirty flag.
	 * This resets the addresses locating status which is only valid for the current address
	 * if it was not modified. As side effect this even enables the place where potentially modified
	 * addresses are locatable although the address was located before.
	 * @param d - dirty flag
	 */
	public void setDirty(boolean d) {
		// Clearing also forces the location flag to false, which never resets the position.
		// Setting keeps the current location flag, so setDirty(true) on its own never clears a
		// position.
		setDirty(d, d ? locationDirty : false, false);
	}

	public void setDirty(boolean general, boolean locDirty) {
		setDirty(general, locDirty, false);
	}

	/**
	 * Resets the position only when the location flag turns on or the user typed coordinates.
	 * setPosition ends with setDirty(true), but that nested call passes the already updated
	 * locationDirty and so does not reset anything again.
	 */
	public void setDirty(boolean general, boolean locDirty, boolean userLocation) {
		dirty = general;
		if (locDirty != locationDirty || userLocation) {
			locationDirty = locDirty;
			if (locationDirty || userLocation) {
				//reset location because modifying any relevant address parameter or the
				//position directly invalidates the position (not relevant if modifying any
				//other field)
				setPosition(null, false, userLocation);
			}
		}
		//update controls
		getAction("address.applyAction").setEnabled(dirty);
		getAction(REVERT).setEnabled(dirty);

		// Locate is offered in three cases: after a failed attempt, for a position that is neither
		// located (3) nor failed (2), such as an ambiguous one (1), or whenever the location
		// fields have changed. A located position (3) with unchanged fields disables it.
		boolean enableLocate = (position == null && unsuccessfulLocated)
			|| (position != null && position.getState() != 3 && position.getState() != 2)
			|| locationDirty;
		getAction(LOCATE).setEnabled(enableLocate);
		// Copies the state onto the list control's locate action when the list control defines
		// one.
		if (listControl != null && listControl.getAction(LOCATE) != null) {
			listControl.getAction(LOCATE).setEnabled(enableLocate);
		}
	}

	/**
	 * Returns true if the fields of this component have been changed and are not yet saved.
	 */
	public boolean isDirty() {
		return dirty;
	}

	/*
	 * Checks for dirty flag and asks user if he wants to save or discard changes if the
	 * component is dirty.
	 */
	protected void doSaveOrDiscardChanges() {
		// Asks only when there are unsaved changes.
		if (!isDirty()) {
			return;
		}
		String[] options = new String[]{Translator.get("save"), Translator.get("discard")};
		if (JOptionPane.showOptionDialog(
				this,
				Translator.get(address != null ? "saveChangedAddressMessage" : "saveNewAddressMessage"),
				Translator.get(address != null ? "saveChangedAddressTitle" : "saveNewAddressTitle"),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				options,
				options[0]) == 0) {
			// Save runs the apply action; if the form is still dirty afterwards, the save did not
			// go through. The user is then told, the flag is cleared so the following setAddress
			// does not ask again, and the form is emptied.
			doCommand("address.applyAction");
			if (isDirty()) {
				showInformationDialog(Translator.get("errorSavingChangesInformation"), null);
				setDirty(false);
				setAddress(null, false);
			}
		} else {
			// Discarding, or closing the dialog, reloads the previous data without another
			// confirmation.
			doCommand(FORCE_REVERT);
		}
	}

	/**
	 * Function to support the creation of a new address.
	 * Deselects the list item (shows a new address screen).
	 */
	public void createNewAddress() {
		// Clears and locks the form through setAddress, which may first ask about pending changes,
		// and then unlocks it. getKey now returns null, so apply will insert.
		setAddress(null, false);
		setEditable(true);
		requestFocus();
	}

	/*
	 * Callback after an address was inserted or updated.
	 */
	protected Object updateAddress(AddressOut addr) {
		// Cleared first so the following setAddress does not ask to save what was just saved. With
		// a list control, the saved item goes into the table model instead of being shown
		// directly.
		setDirty(false);
		if (listControl != null) {
			((AbstractListbasedTableModel)listControl.getTable().getModel()).setItem(addr, true);
		} else {
			setAddress(addr, false);
		}
		// This value becomes the return value of the apply action's callable.
		return null;
	}

	/**
	 * Shows an address in the form.
	 * @param addr - selected address or null for a new one
	 * @param duringRefresh - true if table model is in a refresh
	 */
	public void setAddress(AddressOut addr, boolean duringRefresh) {
		// A table refresh never overwrites unsaved edits; a call with duringRefresh false goes on
		// and asks the user instead.
		if (duringRefresh && isDirty()) {
			return; // don't accept refreshing data if there are unsaved changes
		}

		doSaveOrDiscardChanges(); //check if previously selected address has to be saved
		// Assigned before the fields are filled, so the country listener compares the new
		// selection with this address and does not mark the form dirty for it.
		address = addr;
		if (address == null) {
			//a) nothing selected
			setEditable(false);
			nameEdit.setText(null);
			abridgementEdit.setText(null);
			customerNumberEdit.setText(null);
			streetEdit.setText(null);
			streetNumberEdit.setText(null);
			countryChooser.getSelectionModel().select(CountryItem.getDefault());
			zipCodeEdit.setText(null);
			cityEdit.setText(null);
			districtEdit.setText(null);
			contactEdit.setText(null);
			phoneEdit.setText(null);
			faxEdit.setText(null);
			cellularPhoneEdit.setText(null);
			detailEdit.setText(null);
			remarkEdit.setText(null);
			// setPosition marks the form dirty, so the final setDirty(false) is needed to leave a
			// clean, empty form with locate disabled.
			setPosition(null);
			poiCheckBox.setSelected(false);
			reverseLocationCheckBox.setSelected(false);
			catchRadiusEdit.setValue(Settings.getInt("address.poi.catch.radius.default", 5000));
			setDirty(false);
			return;
		}

		//set data
		setEditable(true);
		nameEdit.setText(address.getName());
		abridgementEdit.setText(address.getAbridgement());
		customerNumberEdit.setText(address.getExternalNumber());
		streetEdit.setText(address.getStreet());
		streetNumberEdit.setText(address.getStreetNumber());
		countryChooser.setSelectedItem(new CountryItem(address.getCountryCode()));
		zipCodeEdit.setText(address.getZipCode());
		cityEdit.setText(address.getCity());
		districtEdit.setText(address.getDistrict());
		contactEdit.setText(address.getContact());
		phoneEdit.setText(address.getPhone());
		faxEdit.setText(address.getFax());
		cellularPhoneEdit.setText(address.getCellularPhone());
		detailEdit.setText(address.getDetail());
		remarkEdit.setText(address.getRemark());
		poiCheckBox.setSelected(address.isShownAsPOI());
		reverseLocationCheckBox.setSelected(address.isReverseLocateCatchRadiusSet());
		// Uses the stored radius only when one is set; otherwise it uses the configured default.
		catchRadiusEdit.setValue(address.isReverseLocateCatchRadiusSet() ? address.getReverseLocateCatchRadius() : Settings.getInt("address.poi.catch.radius.default", 5000));
		setPosition(address.getPosition());
		// Needed last because setPosition and the field setters may have raised the dirty flags.
		setDirty(false);
	}

	/**
	 * Returs the address as entered in the form.
	 */
	public AddressIn getAddress() {
		// Every text value is trimmed before it is sent.
		AddressIn addr = new AddressIn();
		addr.setName(nameEdit.getText().trim());
		addr.setAbridgement(abridgementEdit.getText().trim());
		addr.setExternalNumber(customerNumberEdit.getText().trim());
		addr.setStreet(streetEdit.getText().trim());
		addr.setStreetNumber(streetNumberEdit.getText().trim());
		addr.setCountryCode(countryChooser.getSelectedItem().getCode());
		addr.setZipCode(zipCodeEdit.getText().trim());
		addr.setCity(cityEdit.getText().trim());
		addr.setDistrict(districtEdit.getText().trim());
		addr.setContact(contactEdit.getText().trim());
		addr.setPhone(phoneEdit.getText().trim());
		addr.setFax(faxEdit.getText().trim());
		addr.setCellularPhone(cellularPhoneEdit.getText().trim());
		addr.setDetail(detailEdit.getText().trim());
		addr.setRemark(remarkEdit.getText().trim());
		addr.setShownAsPOI(poiCheckBox.isSelected());
		// A catch radius is sent only when the reverse-location box is ticked.
		if (reverseLocationCheckBox.isSelected()) {
			addr.setReverseLocateCatchRadius(catchRadiusEdit.intValue(0));
		}
		// A geocoded or loaded position is sent as it is. Failing that, typed coordinates become
		// state 3 with precision -1, the codes setPosition shows as located and set by the user.
		// Failing that, a failed locate is sent as state 2 without coordinates.
		if (position != null) {
			addr.setPosition(new PositionIn(position));
		} else if (validUserTypedLocation) {
			//user set a valid location manually
			PositionIn pos = new PositionIn();
			pos.setState(3);
			pos.setPrecision(-1);
			pos.setLongitude(longitudeEdit.doubleValue(0.0));
			pos.setLatitude(latitudeEdit.doubleValue(0.0));
			addr.setPosition(pos);
		} else if (unsuccessfulLocated) {
			//address was unsuccessfully located
			PositionIn pos = new PositionIn();
			pos.setState(2);
			addr.setPosition(pos);
		} else {
			//should never happen
			logger.warn("getAddress: address is successfully located but position is null !?");
		}
		return addr;
	}

	/**
	 * Callback method to update the address fields based on the given location.
	 * @param location - location used to fill in address data fields
	 */
	public void setAddressLocation(LocationOut location) {
		// Country, zip and city are always replaced. District and street are replaced only when
		// the match has them, so typed values the match lacks survive. The street number is copied
		// only when none was typed.
		if (location == null) {
			return;
		}
		countryChooser.setSelectedItem(new CountryItem(location.getCountryCode()));
		zipCodeEdit.setText(location.getZipCode());
		cityEdit.setText(location.getCity());
		if (location.getDistrict().length() > 0) {
			districtEdit.setText(location.getDistrict());
		}
		if (location.getStreet().length() > 0) {
			streetEdit.setText(location.getStreet());
		}
		if (streetNumberEdit.getText().trim().length() == 0) {
			//only copy the street number if we haven't typed in a number ourself
			streetNumberEdit.setText(location.getStreetNumber());
		}
		// Takes the match's position, which also marks the form dirty.
		setPosition(location.getPosition());
	}

	/**
	 * The location as set in the form fields.
	 * @return location conforming to LocationIn used for autolocating
	 */
	public LocationIn getAddressLocation() {
		// Holds only the fields the locate API uses; contact, detail and remark fields are left
		// out.
		LocationIn loc = new LocationIn();
		loc.setStreet(streetEdit.getText().trim());
		loc.setStreetNumber(streetNumberEdit.getText().trim());
		loc.setCountryCode(countryChooser.getSelectedItem().getCode());
		loc.setZipCode(zipCodeEdit.getText().trim());
		loc.setCity(cityEdit.getText().trim());
		loc.setDistrict(districtEdit.getText().trim());
		return loc;
	}

	/**
	 * The overloads default to a position that is neither a failed attempt nor typed by the user.
	 */
	protected void setPosition(PositionOut position) {
		setPosition(position, false);
	}

	protected void setPosition(PositionOut position, boolean unsuccessful) {
		setPosition(position, unsuccessful, false);
	}

	/**
	 * Sets the locating state, recolours the icons, refreshes the coordinate fields and finally
	 * the action states. Typed coordinates count only when both fields hold valid numbers.
	 */
	protected void setPosition(PositionOut _position, boolean unsuccessful, boolean userLocation) {
		position = _position;
		unsuccessfulLocated = unsuccessful;
		validUserTypedLocation = userLocation
			&& longitudeEdit.isValidNumber()
			&& latitudeEdit.isValidNumber();

		// update stateIcon
		int state = 0;
		// The state shown is the position's own state if there is one, else 2 after a failed
		// locate, else 3 for valid typed coordinates, else 0 for not located.
		if (position != null) {
			state = position.getState();
		} else if (unsuccessfulLocated) {
			state = 2;
		} else if (validUserTypedLocation) {
			state = 3;
		}
		switch(state) {
		case 3: //located
			stateIcon.setColor(Color.green);
			locatingState.setKey("locatingStateLocated");
			break;
		case 1: //ambiguous
			stateIcon.setColor(Color.yellow);
			locatingState.setKey("locatingStateAmbiguous");
			break;
		case 2: //unsuccessful
			stateIcon.setColor(Color.red);
			locatingState.setKey("locatingStateUnsuccessful");
			break;
		default:
			stateIcon.setColor(null);
			locatingState.setKey("locatingStateNotLocated");
		}
		// update precisionIcon
		int precision = 0;
		// The precision is the position's own value, else -1 for typed coordinates, else 0.
		if (position != null) {
			precision = position.getPrecision();
		} else if (validUserTypedLocation) {
			precision = -1;
		}
		switch(precision) {
		case 1: //city
			precisionIcon.setColor(Color.orange);
			locatingPrecision.setKey("locatingPrecisionCity");
			break;
		case 2: //street
			precisionIcon.setColor(Color.yellow);
			locatingPrecision.setKey("locatingPrecisionStreet");
			break;
		case 3: //street section
			precisionIcon.setColor(Color.green);
			locatingPrecision.setKey("locatingPrecisionStreetSection");
			break;
		case 4: //street number
			precisionIcon.setColor(darkGreen);
			locatingPrecision.setKey("locatingPrecisionStreetNumber");
			break;
		// A loaded position with precision -1 also sets the flag. An address saved from typed
		// coordinates (state 3, precision -1 in getAddress) therefore still counts as user-set
		// after reloading.
		case -1: //user validated position
			validUserTypedLocation = true;
			precisionIcon.setColor(Color.blue);
			locatingPrecision.setKey("locatingPrecisionByUser");
			break;
		default:
			precisionIcon.setColor(null);
			locatingPrecision.setKey("locatingPrecisionNotLocated");
		} 
		locatingState.repaint();
		locatingPrecision.repaint();
		stateIconLabel.repaint();
		precisionIconLabel.repaint();

		//update longitude and latitude
		if (!userLocation) {
			// Skipped for typed coordinates so the user's text stays. Otherwise the fields show
			// the position only when it is located (state 3) and are emptied in every other case,
			// with the flag keeping dl2 from reacting.
			updateLocationFlag = true;
			if (position != null && position.getState() == 3) {
				longitudeEdit.setValue((float)position.getLongitude());
				latitudeEdit.setValue((float)position.getLatitude());
			} else {
				longitudeEdit.setText(null);
				latitudeEdit.setText(null);
			}
			updateLocationFlag = false;
		}

		//update behaviour
		locationDirty = (position == null && !unsuccessfulLocated);
		// The location counts as dirty only when nothing is located and no attempt failed. After a
		// failed locate it is false, and the locate action stays on through unsuccessfulLocated
		// instead.
		updateLocationOptionsEnabled(true);
		// Any position change counts as an unsaved edit; setAddress clears this again after
		// loading.
		setDirty(true);
	}

	private void updateLocationOptionsEnabled(boolean b) {
		// The options need both the given flag and either a located position (state 3) or valid
		// typed coordinates. The flag is the editable state from setEditable and true when called
		// from setPosition.
		final boolean validLocation = b
			&& ((position != null && position.getState() == 3) || validUserTypedLocation);
		poiCheckBox.setEnabled(validLocation);
		reverseLocationCheckBox.setEnabled(validLocation);
		// The catch radius also needs the reverse-location box to be ticked.
		setReverseLocationOptionsEnabled(validLocation && reverseLocationCheckBox.isSelected());
	}

	private void setReverseLocationOptionsEnabled(boolean b) {
		// The field is both locked and greyed out, along with its two labels.
		catchRadiusEdit.setEditable(b);
		catchRadiusEdit.setEnabled(b);
		catchRadiusLabel1.setEnabled(b);
		catchRadiusLabel2.setEnabled(b);
	}

	/**
	 * The unique identifier of the address.
	 * used for updating data on server (or null for a newly created address which then will be inserted on server).
	 */
	public AddressKey getKey() {
		// Null for an empty form or a new address, which makes apply insert instead of update.
		return address == null ? null : address.getKey();
	}

	@Override
	public void requestFocus() {
		// Focus goes straight to the name box, the first one in the tab order.
		nameEdit.requestFocus();
	}

}
