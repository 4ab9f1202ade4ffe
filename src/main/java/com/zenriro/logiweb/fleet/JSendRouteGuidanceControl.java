/*
 * Swing control that lets a user pick a destination for the selected vehicles and send it to them
 * as a free-text message carrying only longitude and latitude. The user types an address: the
 * locate action asks the locate API for matches and then applies a single hit, offers a chooser
 * when there are several, or flags failure. Coordinates can also be typed directly. The shared
 * fields position, validUserTypedLocation and the dirty flags drive the colored indicators through
 * setPosition and updateIcon, and updateIcon enables sending only while a position counts as
 * located. Vehicles come in through setVehicles, which filters out those without route guidance
 * support and resets the form.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swing.DataComponent;
import com.zenriro.common.swing.DirtyListener;
import com.zenriro.common.swing.ZenriroIconFactory;
import com.zenriro.common.swing.JRestraintNumberField;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TButton;
import com.zenriro.common.swing.TLabel;
import com.zenriro.common.swing.TMultiLineLabel;
import com.zenriro.common.swing.TSettingsCheckBox;
import com.zenriro.common.swing.TranslatedBorder;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swing.WTextArea;
import com.zenriro.common.swing.WTextField;
import com.zenriro.common.swingx.JChooser;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.SelectionNotifyable;
import com.zenriro.common.swingx.SwingxUtilities;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.address.VCLShLocationChooser;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.address.AddressOut;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.fleet.ApiFleet;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.FreeTextMessageIn;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.locate.ApiLocate;
import com.zenriro.logiweb.api.locate.LocationIn;
import com.zenriro.logiweb.api.locate.LocationOut;
import com.zenriro.logiweb.api.locate.PositionOut;
import com.zenriro.logiweb.locate.JCountryChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Send Route Guidance Control
 */
public class JSendRouteGuidanceControl extends JControl implements DataComponent
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Text area inside vehicleScroll. It stays null when the control is built without a window
	 * button component, which is why reset checks it.
	 */
	private WTextArea vehicleArea;
	private JScrollPane vehicleScroll;
	private JPanel      routeGuidancePanel;
	private JTextField  streetEdit, streetNumberEdit;
	private JTextField  zipCodeEdit, cityEdit, districtEdit;
	private JCountryChooser countryChooser;
	private TLabel      checkLights;
	private ZenriroIconFactory.ColoredDotIcon checkIcon;
	private JButton     locateButton;
	private JWindowButtonComponent   windowButtonComponent;
	/**
	 * Last applied position. updateIcon overwrites it with its argument on every call, so any call
	 * passing null forgets it.
	 */
	private PositionOut position = null;
	private VCLShLocationChooser locationChooser;
	/**
	 * IDs of the vehicles with route guidance support. reset fills them and the ok action sends to
	 * them.
	 */
	private int[] vehicleIDs;
	private ApiLocate locateApi;
	private ApiFleet fleetApi;
	/**
	 * General dirty flag of the DataComponent contract. setDirty(boolean) also refreshes the
	 * indicators from it.
	 */
	private boolean dirty = false;
	private ZenriroIconFactory.ColoredBoxIcon stateIcon;
	private ZenriroIconFactory.ColoredBoxIcon precisionIcon;
	private TLabel locatingState;
	private TLabel locatingPrecision;
	
	private JRestraintNumberField longitudeEdit;
	private JRestraintNumberField latitudeEdit;
	
	/**
	 * True while setPosition writes the coordinate fields. The shared dirty listener then ignores
	 * those document events instead of treating them as user input.
	 */
	private boolean updateLocationFlag = false;
	/**
	 * Set when a locate attempt found nothing. It makes setPosition show state 2 and keeps
	 * locationDirty false.
	 */
	private boolean unsuccessfulLocated = false;
	/**
	 * True when the coordinates count as a location. That is either a user edit with both
	 * coordinate fields holding valid numbers, or a position whose precision is -1.
	 */
	private boolean validUserTypedLocation = false;
	
	public static final Color darkGreen = new Color( 0, 127, 0 );

	/**
	 * Whether the address no longer matches a located position. The three-argument setDirty
	 * recomputes the position only when this changes or the edit counts as a user location.
	 */
	private boolean locationDirty = true;

	protected static final String REVERT = "revertAction";
	protected static final String LOCATE = "locateAction";  // action for locate the address
	public static final String APPLY = "address.applyAction";

	/**
	 * Builds the layout top to bottom in one grid column. With a window button component it shows
	 * a vehicle label and list, then the route guidance panel taking most spare height, then the
	 * buttons. Without one, only the panel is shown. The actions are installed after the layout,
	 * and the closing updateIcon(null) sets the initial indicator and action states.
	 */
	public JSendRouteGuidanceControl(JWindowButtonComponent _windowButtonComponent)
	{
		// The API object is read from the shared context under the key "API". Its locate and fleet
		// APIs are kept for the two actions.
		Api api = (Api)CommonContext.get("API");

		locateApi = api.getLocateApi();
		fleetApi = api.getFleetApi();

		windowButtonComponent = _windowButtonComponent;
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();


		gbc.anchor      = GridBagConstraints.WEST;
		gbc.fill        = GridBagConstraints.HORIZONTAL;
		gbc.insets      = new Insets(2,2,2,2);
		gbc.gridx       = 0;
		gbc.gridy       = 0;
		gbc.weightx     = 0;
		gbc.weighty     = 0;
		gbc.gridwidth   = 1;

		if( windowButtonComponent !=null )
		{
			add( new TLabel("selectedVehicles",":",1), gbc);

			gbc.gridy ++;
			// add vehicle scroller pane
			gbc.fill        = GridBagConstraints.BOTH;
			gbc.weightx     = 0.5;
			gbc.weighty     = 0.1;
			add( getVehicleArea(), gbc );
		}

		gbc.gridy ++;
		gbc.anchor      = GridBagConstraints.CENTER;

		gbc.gridy ++;

		gbc.weightx     = 0.5;
		gbc.weighty     = 1.0;
		gbc.insets      = new Insets(2,2,2,2);
		gbc.fill        = GridBagConstraints.BOTH;

		// add default address box
		add(createRouteGuidancePanel("routeGuidanceTitle"), gbc);


		gbc.gridheight    = 1;
		gbc.weightx       = 0;
		gbc.weighty       = 0;
		gbc.fill          = GridBagConstraints.NONE;

		if( windowButtonComponent != null )
		{
			gbc.gridy ++;
			gbc.weightx = 1;
			gbc.insets  = new Insets(10,0,0,0);
			gbc.anchor  = GridBagConstraints.EAST;
			gbc.fill    = GridBagConstraints.HORIZONTAL;

			add( windowButtonComponent, gbc );
			// The ok button becomes the send button. A TButton receives the translation key, and
			// any other button receives the already translated text.
			JButton sendButton = windowButtonComponent.getOkButton();
			if( sendButton instanceof TButton )
			{
				TButton tb = (TButton)sendButton;
				tb.setKey("send");
			}
			else
			{
				sendButton.setText(Translator.get("send"));
			}
		}

		// Chooser shown when locating returns several matches. Its applier writes the picked
		// LocationOut into the form, and a null selection leaves the form unchanged.
		locationChooser = new VCLShLocationChooser( "addressLocationFailed", this );
		locationChooser.getChooser().setApplier(new VCLCaller(new DefaultCallable() {
			private static final long serialVersionUID = 1L;

			public Object call(Object parameter) throws CallException
			{
				//bring the selected position into the ui
				if( parameter == null )
					return null;
				LocationOut selection =	(LocationOut)parameter;
				setLocationData( selection );
				return null;
			}
		} ));

		try
		{
			// Send action. It reads both coordinate fields and sends one message with them to
			// every stored vehicle ID. An ApiException is wrapped in a CallException so the action
			// framework can report it.
			installVetoableControlListener("okAction", new VCLCaller(new DefaultCallable() {
				private static final long serialVersionUID = 1L;

				public Object call(Object parameter) throws CallException
				{
					FreeTextMessageIn msg = new FreeTextMessageIn();
					msg.setLongitude( getLongitude() );
					msg.setLatitude( getLatitude() );

					try
					{
						fleetApi.sendMessage( vehicleIDs, msg );
					}
					catch (ApiException e)
					{
						throw new CallException( e );
					}

					return null;
				}
			}));

			installVetoableControlListener(LOCATE, new VCLCaller(new DefaultCallable() {
				private static final long serialVersionUID = 1L;

				public Object call(Object parameter) throws CallException
				{
					// Shows the yellow locating state first. Because updateIcon stores its
					// argument, this also clears position.
					updateIcon(true,false);

					LocationOut[] locations= null;
					try
					{
						// The query is built from the current field contents, trimmed, plus the
						// selected country code.
						locations = locateApi.locate( getLocationData() );
					}
					catch (ApiException exc)
					{
						// On failure the indicator returns to neutral before the error is passed
						// on.
						updateIcon(null);
						throw new CallException(exc);
					}

					if( locations.length > 1 )
					{
						// Several matches: the chooser receives them and is opened. A veto from it
						// is rethrown as its wrapped CallException.
						locationChooser.setLocations(locations);
						updateIcon(null);
						try
						{
							// ask if the user wants to select an alternative
							locationChooser.getChooser().commandRequest(null);
						}
						catch( ControlVetoException e )
						{
							throw ((e).getCallException());
						}
					}
					else if( locations.length == 0)
					{
						// No match: a warning dialog, then the red failed state, which also
						// disables the locate action.
						JOptionPane.showMessageDialog(routeGuidancePanel, Translator.get("addressLocationNoResult"), Translator.get("error"), JOptionPane.WARNING_MESSAGE );
						updateIcon(false,true);
					}
					else
					{
						// Exactly one match: setLocationData fills the fields and the position.
						// setDirty(false) then passes that same position back into updateIcon,
						// whereas setDirty(true) would clear it.
						setLocationData( locations[0] );
						setDirty(false);
					}
					return null;
				}
			}));

			installVetoableControlListener("helpAction", new HelpListener("navi"));
		}
		catch (TooManyListenersException exc)
		{
			// An exception here is only printed and construction continues. Any actions later in
			// this block stay uninstalled.
			exc.printStackTrace();
		}
		// All fields are empty at this point, so this shows not located and disables both send and
		// locate.
		updateIcon(null);
	}

	/**
	 * Requires the send-route-guidance flag plus either locate or address authorization. Each flag
	 * counts only when the context holds the Boolean.TRUE instance, because the comparison is by
	 * identity.
	 */
	public static boolean isAuthorized()
	{
		return Boolean.TRUE == CommonContext.get("authorization.sendMessageRouteGuidance")
            && (
				(Boolean.TRUE == CommonContext.get("authorization.locateRouteGuidance")) ||
				(Boolean.TRUE == CommonContext.get("authorization.address") )
			);    			
	}

    /**
     * @return current position
     */
    public PositionOut getPosition() {
        return position;
    }

    /**
     * Also true for coordinates accepted as typed by the user, even when no position object
     * exists.
     */
    public boolean isPositionLocated() {
    	// state 3: located
    	return (position != null && (position.getState() == 3)) || validUserTypedLocation;
    }

	/**
	 * @return the defined longitude (geo position)
	 */
	public double getLongitude() {
		// The text is parsed as is, and parseDouble throws NumberFormatException for empty or
		// non-numeric text. Callers therefore rely on setPosition or valid typing having filled
		// the field. Send is only enabled in those cases.
		String st = longitudeEdit.getText();
		return Double.parseDouble(st);
	}

	/**
	 * @return the defined latitude (geo position)
	 */
	public double getLatitude()  {
		String st = latitudeEdit.getText();
		return Double.parseDouble(st);
	}

	/**
	 * Read only scrollpane with all selected vehicles
	 */
	public JComponent getVehicleArea()
	{
		// Built once. The returned component is the scroll pane, while vehicleArea keeps the text
		// area that reset writes to.
		if( vehicleArea == null )
		{
			WTextArea ta = new WTextArea(4,30,false);
			ta.setEditable(false);
			ta.setLineWrap(true);
			ta.setWrapStyleWord(true);
			vehicleScroll = new JScrollPane( ta, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			vehicleArea = ta;
		}
		return vehicleScroll;
	}


	/**
	 * Creates a route guidance panel with optional title
	 * @param borderTitle Translator code for title (or null)
	 */
	public JComponent createRouteGuidancePanel( String borderTitle  )
	{
		JComponent c = getRouteGuidancePanel();
		// A null title removes any existing border.
		c.setBorder( borderTitle != null ? new TranslatedBorder(borderTitle) : null);
		return c;
	}

	/**
	 * Gets the route guidance panel
	 */
	public JComponent getRouteGuidancePanel()
	{
		// Built once on first call. Every editable field shares one dirty listener. The grid uses
		// columns 0 to 2 for labels, 3 to 9 for inputs and 10 for the optional address chooser.
		// The coordinate panel holds the two state indicators and the longitude and latitude
		// inputs. Authorization decides whether the grid is replaced or made read-only.
		if( routeGuidancePanel == null )
		{
			this.streetEdit 		 = new WTextField(18);
			this.streetNumberEdit    = new WTextField(3);
			this.zipCodeEdit         = new WTextField(5);
			this.cityEdit            = new WTextField(10);
			this.districtEdit        = new WTextField(20);

			this.countryChooser      = new JCountryChooser(
				Settings.getBoolean("chooser.country.routeguidance.editable",true));

			DirtyListener dl = new DirtyListener() {

				private static final long serialVersionUID = 1L;

				public void onChange() {
					// Ignores the events caused by setPosition writing coordinates. Any other edit
					// marks the form dirty and re-evaluates the position as possible user input.
					if( updateLocationFlag ) return;
					setDirty( true, true, true );
				}
			};

			streetEdit.getDocument().addDocumentListener( dl );
			streetNumberEdit.getDocument().addDocumentListener( dl );

			zipCodeEdit.getDocument().addDocumentListener( dl );
			cityEdit.getDocument().addDocumentListener( dl );
			districtEdit.getDocument().addDocumentListener( dl );

			countryChooser.addDirtyListener( dl );

			TMultiLineLabel tml = new TMultiLineLabel("addressCheckInfo");
			this.locateButton    = SwingBuilder.getButton("GO",Resource.get());

			JPanel checkPanel = new JPanel(new GridBagLayout());

			GridBagConstraints gbcGO = new GridBagConstraints();

			gbcGO.anchor = GridBagConstraints.NORTHWEST;
			gbcGO.fill = GridBagConstraints.NONE;
			gbcGO.gridx = 0;
			gbcGO.gridy = 0;
			gbcGO.weightx = 0;
			gbcGO.weighty = 0;
			gbcGO.insets = new Insets(2,2,2,5);

			checkPanel.add(tml, gbcGO);

			gbcGO.gridx++;
			gbcGO.insets.right = 2;

			checkPanel.add( locateButton,gbcGO);

			JPanel p = new JPanel(new GridBagLayout());

			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor      = GridBagConstraints.WEST;
			gbc.fill        = GridBagConstraints.HORIZONTAL;
			gbc.gridx       = 3;
			gbc.weightx     = 1.0;
			gbc.weighty     = 0;
			gbc.insets      = new Insets(2,2,2,2);
			gbc.gridwidth   = 5;
			gbc.gridy       = 1;

			p.add(streetEdit,gbc);
			gbc.gridx       = 9;
			gbc.gridwidth   = 1;
			gbc.weightx     = 0;
			p.add(streetNumberEdit,gbc);

			// The address chooser is offered only with address authorization and spans three grid
			// rows beside the address fields.
			if( CommonContext.get("authorization.address") == Boolean.TRUE)
			{
				gbc.gridx   = 10;
				gbc.gridheight= 3;
				gbc.fill      = GridBagConstraints.VERTICAL;

				p.add( new JChooser(this,"com.zenriro.logiweb.address.VCLShAddressChooser",new SelectionNotifyable()
				{
					// Copies the chosen address into all fields, and each setText fires the dirty
					// listener. The address's own position is therefore applied last, and the
					// following updateIcon stores it again after setPosition has cleared it.
					public void putSelected (Object o) {
						if (null == o) return;
						AddressOut address = (AddressOut)o;
						streetEdit.setText(address.getStreet());
						streetNumberEdit.setText(address.getStreetNumber());
						zipCodeEdit.setText(address.getZipCode());
						cityEdit.setText(address.getCity());
						districtEdit.setText(address.getDistrict());
						countryChooser.setCountry(address.getCountryCode());

						setPosition(address.getPosition());
						updateIcon(address.getPosition());
					}
				},5),gbc);
				gbc.fill      = GridBagConstraints.HORIZONTAL;
				gbc.gridheight= 1;
			}
			gbc.gridx    = 5;
			gbc.gridy    = 2;
			p.add(zipCodeEdit,gbc);
			gbc.gridwidth= 3;
			gbc.gridx    = 7;
			gbc.weightx  = 1.0;
			p.add(cityEdit,gbc);
			gbc.gridx    = 3;
			gbc.gridwidth= 7;
			gbc.gridy    = 3;
			gbc.weightx  = 1.0;
			p.add(districtEdit,gbc);
			gbc.gridy    = 5;
			gbc.weightx  = 0;
			gbc.fill  = GridBagConstraints.NONE;
			p.add(checkPanel,gbc);
			gbc.gridwidth= 3;
			gbc.insets         = new Insets(2,2,2,5);
			gbc.gridx    = 0;
			gbc.gridy    = 1;
			p.add(new TLabel("street"),gbc);
			gbc.gridy    = 2;
			gbc.gridwidth= 1;
			Insets tmp = gbc.insets;
			gbc.insets         = new Insets(2,2,2,2);
			p.add(new TLabel("country"),gbc);
			gbc.gridx    = 3;
			p.add(countryChooser,gbc);
			gbc.gridx    = 1;
			gbc.insets         = new Insets(0,0,0,0);
			p.add(new JLabel("-"),gbc);
			gbc.gridx    = 4;
			p.add(new JLabel("-"),gbc);
			gbc.insets         = tmp;
			gbc.gridx    = 2;
			p.add(new TLabel("zipCode"),gbc);
			gbc.gridwidth= 3;
			gbc.gridx    = 0;
			gbc.gridy    = 3;
			p.add(new TLabel("district"),gbc);
			gbc.gridwidth= 3;
			gbc.gridy    = 5;
			gbc.anchor   = GridBagConstraints.EAST;

			this.checkIcon 	     = ZenriroIconFactory.createColoredDotIcon();
			p.add(checkLights=new TLabel("imgNotLocated",checkIcon),gbc);
			gbc.anchor   = GridBagConstraints.WEST;
			gbc.gridwidth= 1;
			gbc.insets.left= 10;
			gbc.gridx    = 8;
			gbc.gridy    = 1;
			p.add(new TLabel("numberAbbr"),gbc);
			gbc.gridx    = 6;
			gbc.gridy    = 2;
			p.add(new TLabel("city"),gbc);

			JPanel locatingPanel = new JPanel();
			locatingPanel.setLayout(new GridBagLayout());

			this.stateIcon			= ZenriroIconFactory.createColoredBoxIcon();
			gbc.weightx 			= 1;
			gbc.weighty 			= 1;
			gbc.gridx   			= 2;
			gbc.gridy   			= 0;
			gbc.anchor				= GridBagConstraints.LINE_END;

			locatingPanel.add(locatingState=new TLabel("locatingStateNotLocated",stateIcon, SwingConstants.RIGHT), gbc);
			locatingState.setHorizontalTextPosition(SwingConstants.LEFT);
			locatingState.setToolTipEnabled(true);

			this.precisionIcon 		= ZenriroIconFactory.createColoredBoxIcon();
			gbc.gridx   			= 2;
			gbc.gridy   			= 1;

			locatingPanel.add(locatingPrecision=new TLabel("locatingPrecisionNotLocated",precisionIcon, SwingConstants.RIGHT), gbc);
			locatingPrecision.setHorizontalTextPosition(SwingConstants.LEFT);
			locatingPrecision.setToolTipEnabled(true);

			gbc.gridx   			= 0;
			gbc.gridy   			= 0;
			gbc.anchor				= GridBagConstraints.LINE_START;

			locatingPanel.add(new TLabel("longitude"), gbc);

			gbc.gridx   			= 1;
			gbc.gridy   			= 0;

			// Longitude and latitude inputs are built with the bounds -180 to 180 and -90 to 90.
			// Their edits also go through the dirty listener, so typing coordinates can make the
			// form located by user.
			longitudeEdit = new JRestraintNumberField(-180.0, 180.0, 10);
			locatingPanel.add(longitudeEdit, gbc);
			longitudeEdit.setSelectWhenFocused(true);

			gbc.gridx   			= 0;
			gbc.gridy   			= 1;
			locatingPanel.add(new TLabel("latitude"), gbc);

			gbc.gridx   			= 1;
			gbc.gridy   			= 1;
			latitudeEdit = new JRestraintNumberField(-90.0, 90.0, 10);
			locatingPanel.add(latitudeEdit, gbc);
			latitudeEdit.setSelectWhenFocused(true);

			longitudeEdit.getDocument().addDocumentListener( dl );
			latitudeEdit.getDocument().addDocumentListener( dl );

			// Without authorization, the address grid is swapped for an access-denied label. The
			// coordinate panel is still added below it.
			if( !isAuthorized() )
			{
				p = new JPanel(new BorderLayout());
				JLabel label = new JLabel("ACCESS DENIED");
				label.setHorizontalAlignment(JLabel.CENTER);
				p.add( label, BorderLayout.CENTER);
			}
			else if( CommonContext.get("authorization.locateRouteGuidance") != Boolean.TRUE)
			{
				// With send rights but no locate rights, the locate controls are hidden and every
				// input becomes read-only. The form can then only be filled from code, for example
				// through the address chooser.
				tml.setVisible( false );
				locateButton.setVisible( false );

				streetEdit.setEditable( false );
				streetNumberEdit.setEditable( false );
				zipCodeEdit.setEditable( false );
				cityEdit.setEditable( false );
				districtEdit.setEditable( false );
				countryChooser.setEnabled( false );
				
				latitudeEdit.setEditable( false );
				longitudeEdit.setEditable( false );				
			}

			// The address grid, or the access-denied label, fills the center, and the coordinate
			// panel sits at the bottom.
			this.routeGuidancePanel= new JPanel(new BorderLayout());

			this.routeGuidancePanel.add(p,BorderLayout.CENTER);
			this.routeGuidancePanel.add(locatingPanel,BorderLayout.SOUTH);

		}

		return routeGuidancePanel;
	}


	public String getRouteGuidanceString()
	{
		// Joins the non-empty parts with single spaces. The street number is used only when a
		// street is present. Example: street "Main", number "5", country "DE", zip "12345", city
		// "Town" and no district give "Main 5 DE-12345 Town".
		StringBuffer sb = new StringBuffer();

		String s = streetEdit.getText().trim();
		if( s.length() >0 )
		{
			sb.append(s).append(' ');
			s = streetNumberEdit.getText().trim();
			if( s.length() >0 )
			{
				sb.append(s).append(' ');
			}
		}

		// The country code is appended untrimmed and joined to the zip code with a hyphen.
		s = countryChooser.getCountry();
		if( s.length() >0 )
		{
			sb.append(s).append('-');
		}

		s = zipCodeEdit.getText().trim();
		if( s.length() >0 )
		{
			sb.append(s).append(' ');
		}

		s = cityEdit.getText().trim();
		if( s.length() >0 )
		{
			sb.append(s).append(' ');
		}

		s = districtEdit.getText().trim();
		if( s.length() >0 )
		{
			sb.append(s).append(' ');
		}
		return sb.toString().trim();
	}

	private void setLocationData( LocationOut location )
	{
		// Null clears all fields, restores the default country and resets the position to not
		// located.
		if( location == null )
		{
			streetEdit.setText(null);
			streetNumberEdit.setText(null);
			zipCodeEdit.setText(null);
			cityEdit.setText(null);
			districtEdit.setText(null);
			countryChooser.setDefaultCountry();

			setPosition( null );
			updateIcon( null );
		}
		else
		{
			// Street and district are overwritten only when the match has a value, and a street
			// number already entered is kept. Zip code, city and country are always replaced.
			String s = location.getStreet();
			if( s.length() >0 )
			{
				streetEdit.setText( s );
			}

			if( streetNumberEdit.getText().trim().length() == 0 )
			{
				streetNumberEdit.setText(location.getStreetNumber());
			}

			zipCodeEdit.setText( location.getZipCode() );
			cityEdit.setText( location.getCity() );

			String d = location.getDistrict();
			if( d.length() >0 )
			{
				districtEdit.setText( d );
			}
			countryChooser.setCountry( location.getCountryCode() );
			// Each setText above fired the dirty listener, so the position must be set after them.
			// setPosition ends in setDirty(true), which clears the stored position through
			// updateIcon(null). The next line stores it again, so this order is required.
			setPosition(location.getPosition());
			updateIcon(location.getPosition());
		}
	}

	private void updateIcon( PositionOut p)
	{
		updateIcon( p, false, false );
	}

	private void updateIcon(boolean locating, boolean failed)
	{
		 updateIcon( null, locating, failed );
	}

	/**
	 * Shared indicator update. Locating shows yellow, failed shows red, located shows green, and
	 * anything else shows no color. It also enables send and locate from the resulting state.
	 */
	private void updateIcon(PositionOut p,boolean locating, boolean failed)
	{
		// Storing the argument means any caller passing null drops the position, as setDirty(true)
		// and the locating state do.
		position = p;
		boolean success = isPositionLocated();
		checkIcon.setColor( locating ? Color.yellow
				                     : (failed ? Color.red
				                    		   : (success ? Color.green
				                    	                  : null)));
		checkLights.setKey( locating ? "imgDoLocating" : (failed ? "imgLocationFailed" : (success ? "imgLocationSucceed" : "imgNotLocated"  )));
		checkLights.repaint();

		// Send stays enabled only while isPositionLocated holds.
		getAction("okAction").setEnabled( success );

		// locatable unless already located (3) or not found (2), and some address field is filled
		boolean locatable = !failed && (position==null || (position.getState() != 3 && position.getState() != 2))
											&& (      streetEdit.getText().trim().length() > 0
													|| streetNumberEdit.getText().trim().length() > 0
													|| zipCodeEdit.getText().trim().length() > 0
													|| cityEdit.getText().trim().length() > 0
													|| districtEdit.getText().trim().length() > 0);
		getAction(LOCATE).setEnabled( locatable );
	}

	public LocationIn getLocationData()
	{
		// Builds the locate query from the trimmed fields and the chooser's country code.
		LocationIn location = new LocationIn();
		location.setStreet(streetEdit.getText().trim());
		location.setStreetNumber(streetNumberEdit.getText().trim());
		location.setZipCode(zipCodeEdit.getText().trim());
		location.setCity(cityEdit.getText().trim());
		location.setDistrict(districtEdit.getText().trim());
		location.setCountryCode(countryChooser.getCountry());
		return location;
	}

	/**
	 * Fills the vehicle IDs
	 * @param vehicles may be null!
	 */
	public void setVehicles( VehicleOut[] vehicles )
	{
		// Send is disabled up front. reset later re-evaluates it through setLocationData(null),
		// which leaves it disabled.
		getAction("okAction").setEnabled( false );

		if( vehicles == null )
		{
			reset(null);
			return;
		}

		// Splits by route guidance support. For three vehicles where one lacks
		// FEATURE_ROUTE_GUIDANCE, two go to supported and one is listed in the note. Only the two
		// supported vehicles become message targets.
		Vector<VehicleOut> supported = new Vector<VehicleOut>();
		Vector<VehicleOut> unsupported = new Vector<VehicleOut>();
		int c = vehicles.length;
		for(int j=0;j<c;j++ )
		{
			if( vehicles[j].isFeatureSupported(FleetConstants.FEATURE_ROUTE_GUIDANCE) )
			{
				supported.add( vehicles[j] );
			}
			else
			{
				unsupported.add( vehicles[j] );
			}
		}

		if( unsupported.size() > 0 )
		{
			showUnsupported(unsupported);
		}

		reset(supported);
	}

	/**
	 * Replaces the target vehicles and shows their names. A null vector is passed to ApiUtilities
	 * as is.
	 */
	public void reset( Vector<VehicleOut> vehicles )
	{
		vehicleIDs = ApiUtilities.getVehicleIDs( vehicles );

		if( vehicleArea != null )
		{
			vehicleArea.setText( ApiUtilities.getVehicleDenotations( vehicles, "; " ) );
			vehicleArea.setCaretPosition(0);
		}

		// Clearing the location and then marking clean leaves a not-located form with send and
		// locate disabled.
		setLocationData(null);
		setDirty(false);
	}

	private void showUnsupported( Vector<VehicleOut> v )
	{
		// Shows the names of vehicles lacking route guidance in an information dialog. The dialog
		// is skipped when the settings check box value is false, and the user can switch that
		// value off in the dialog itself.
		if( v == null || v.size() == 0 )
			return;

		TSettingsCheckBox displayDialog = new TSettingsCheckBox("display.note", "display.note.unsupported.sendRouteGuidance");
		if( !displayDialog.getValue() ) return;

		JPanel p  = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridy  		= 0;
		gbc.gridx  		= 0;
		gbc.weighty  	= 0;
		gbc.weightx  	= 0;
		gbc.anchor   	= GridBagConstraints.NORTHWEST;
		gbc.fill     	= GridBagConstraints.NONE;
		p.add(new TMultiLineLabel("unsupportedSendOrder",":"),gbc);

		WTextArea ta = new WTextArea(4,30,false);
		ta.setEditable(false);
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);

		ta.setText(ApiUtilities.getVehicleDenotations(v,"; "));
		ta.setCaretPosition(0);

		gbc.gridy ++;

		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		p.add(new JScrollPane(ta),gbc);

		gbc.gridy ++;
		gbc.weighty 		= 0;
		gbc.weightx 		= 0;
		gbc.fill     		= GridBagConstraints.NONE;

		p.add( displayDialog, gbc );

		// A single translated OK option, so the dialog only informs and its result is ignored.
		Object [] options = new String[]{
			Translator.get("ok")
		};

		JOptionPane.showOptionDialog(Utilities.findWindow(this,true), p,
				SwingBuilder.getTitle("orderSender"), JOptionPane.YES_NO_OPTION,
				JOptionPane.INFORMATION_MESSAGE,null,options,options[0]);
	}

	/* (non-Javadoc)
	 * @see com.zenriro.common.swingx.JControl#connect(java.awt.Component)
	 */
	public void connect(Component ancestor)
	{
		// When the control is attached, the window buttons and the locate button are bound to this
		// control's actions. deconnect undoes the same bindings.
		super.connect( ancestor );
		if( windowButtonComponent != null )
		{
			windowButtonComponent.connect( this );
		}
		if( locateButton != null )
		{
			SwingxUtilities.connect( locateButton, getAction(LOCATE) );
		}
	}

	/* (non-Javadoc)
	 * @see com.zenriro.common.swingx.JControl#deconnect(java.awt.Component)
	 */
	public void deconnect(Component ancestor)
	{
		super.deconnect( ancestor );
		if( windowButtonComponent != null )
		{
			windowButtonComponent.deconnect( this );
		}
		if( locateButton != null )
		{
			SwingxUtilities.deconnect( locateButton, getAction(LOCATE) );
		}
	}

	/* (non-Javadoc)
	 * @see com.zenriro.common.swing.DataComponent#setDirty(boolean)
	 */
	public void setDirty(boolean b)
	{
		// Marking dirty clears the stored position through updateIcon(null). Marking clean
		// re-evaluates the current position, which is how a single locate result stays shown.
		dirty = b;
		updateIcon(b ? null : position );
	}

	/* (non-Javadoc)
	 * @see com.zenriro.common.swing.DataComponent#isDirty()
	 */
	public boolean isDirty()
	{
		return dirty;
	}

	protected void setPosition(PositionOut position)
	{
		setPosition(position,false, false);
	}

    protected void setPosition( PositionOut position, boolean unsuccessful )
    {
    	setPosition( position, unsuccessful, false );
    }

	/**
	 * Central state update. The state comes from the position, otherwise from a recorded failure
	 * (2), otherwise from valid typed coordinates (3), and sets both indicators. Example: with
	 * position null, unsuccessful false, userLocation true and both coordinates valid, the state
	 * is 3 (green, located) and the precision is -1 (blue, by user).
	 */
	protected void setPosition( PositionOut _position, boolean unsuccessful, boolean userLocation )
	{
		this.position = _position;
		this.unsuccessfulLocated = unsuccessful;
	    // A user location counts only if both coordinate fields report a valid number.
	    this.validUserTypedLocation = userLocation &&
	    		longitudeEdit.isValidNumber() && latitudeEdit.isValidNumber();
		// states: 1 ambiguous, 2 none found, 3 located, otherwise not located
		int state = 0;
        if (position != null) {
            state = position.getState();
        }
        else if( unsuccessfulLocated ){
        	state = 2;
        }
        else if( validUserTypedLocation ){
        	state = 3;
        }
		switch (state) {
			case 1:
				stateIcon.setColor(Color.yellow);
				locatingState.setKey("locatingStateAmbiguous");
				break;
			case 2:
				stateIcon.setColor(Color.red);
				locatingState.setKey("locatingStateUnsuccessful");
				break;
			case 3:
				stateIcon.setColor(Color.green);
				locatingState.setKey("locatingStateLocated");
				break;
			default:
				stateIcon.setColor(null);
				locatingState.setKey("locatingStateNotLocated");
				break;
        }

        // precisions: -1 by user, 1 city, 2 street, 3 street section, 4 street number, otherwise undefined
        int precision = 0;
    	if(position != null) {
			precision = position.getPrecision();
        }
    	else if( validUserTypedLocation )
    	{
    		precision = -1;
    	}
        switch(precision) {
        	case -1:
        		// A position reporting precision -1 also marks the location as user typed.
        		validUserTypedLocation = true;
        		precisionIcon.setColor(Color.blue);
				locatingPrecision.setKey("locatingPrecisionByUser");
				break;

        	case 1:
            	precisionIcon.setColor(Color.orange);
            	locatingPrecision.setKey("locatingPrecisionCity");
        		break;

        	case 2:
            	precisionIcon.setColor(Color.yellow);
            	locatingPrecision.setKey("locatingPrecisionStreet");
        		break;

        	case 3:
            	precisionIcon.setColor(Color.green);
            	locatingPrecision.setKey("locatingPrecisionStreetSection");
        		break;

        	case 4:
            	precisionIcon.setColor(darkGreen);
            	locatingPrecision.setKey("locatingPrecisionStreetNumber");
        		break;

        	default:
            	precisionIcon.setColor(null);
            	locatingPrecision.setKey("locatingPrecisionNotLocated");
        		break;
        }
        locatingState.repaint();
        locatingPrecision.repaint();
        // Coordinate fields are rewritten only for positions that did not come from user input, so
        // typed coordinates are not replaced. updateLocationFlag keeps the listener from treating
        // these writes as edits.
        if( !userLocation )
        {
        	updateLocationFlag = true;
	        if( position != null && position.getState() == 3)
	        {
	        	// Only a located position (state 3) fills the fields. Any other state empties
	        	// them.
	        	longitudeEdit.setValue((float)position.getLongitude());
	        	latitudeEdit.setValue((float)position.getLatitude());
	        }
	        else
	        {
	        	longitudeEdit.setText(null);
	        	latitudeEdit.setText(null);
	        }
	    	updateLocationFlag = false;
        }
        // The location counts as dirty only when there is neither a position nor a recorded
        // failure.
        locationDirty= (position == null) && !unsuccessfulLocated;
		// This ends in updateIcon(null), so the position just stored is dropped again unless a
		// later updateIcon call supplies it, as setLocationData and the address chooser do.
		setDirty( true );
	}

	/**
	 * The field listener calls this with all three arguments true. Since userLocation is true, the
	 * position is always recomputed as a possible user location. Valid coordinates in both fields
	 * then show located by user; otherwise the form shows not located. With userLocation false,
	 * the position is reset only when the location newly becomes dirty.
	 */
	public void setDirty( boolean general, boolean locDirty, boolean userLocation )
	{
		this.dirty = general;
		if( locDirty != locationDirty || userLocation )
		{
			locationDirty = locDirty;
			if( locationDirty || userLocation )
			{
				setPosition( null, false, userLocation );
			}
		}
	}


}
