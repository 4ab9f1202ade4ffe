/*
 * Collects an address in a form, looks it up through the locate API and shows whether a usable
 * position was found. The constructor builds the form with createMainPanel, wires a chooser for
 * multiple matches and registers okAction, locateAction and helpAction. The field position holds
 * the shared state. Every path ends in updateIcon: a lookup result, a chooser pick, a stored
 * address pick, setDirty and reset. updateIcon stores the position, refreshes the coordinate
 * fields and status light, and decides whether okAction carries a position and whether
 * locateAction is enabled. A position counts as located only when its state is 3.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swing.DataComponent;
import com.zenriro.common.swing.DirtyAdapter;
import com.zenriro.common.swing.ZenriroIconFactory;
import com.zenriro.common.swing.JRestraintNumberField;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.TLabel;
import com.zenriro.common.swing.WTextField;
import com.zenriro.common.swingx.JChooser;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.SelectionNotifyable;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Settings;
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

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.TooManyListenersException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JLocateAddressControl extends JControl implements DataComponent {
    private static final long serialVersionUID = 1L;

    private JTextField streetEdit, streetNumberEdit, zipCodeEdit, cityEdit;
    private JTextField districtEdit;
    private JCountryChooser countryChooser;
    private TLabel checkLights;
    private ZenriroIconFactory.ColoredDotIcon checkIcon;
    private JRestraintNumberField longitudeField, latitudeField;

    private JWindowButtonComponent windowButtonComponent;

    private PositionOut position = null;
    private VCLShLocationChooser locationChooser;
    private boolean dirty = false;
    private ApiLocate locateApi;

    /**
     * Needs the API object in CommonContext under "API"; the window button component gets its own
     * row below the form, stretched across the width.
     */
    public JLocateAddressControl(JWindowButtonComponent _windowButtonComponent) {
        // requires the locateAddress authorization
        if (CommonContext.get("authorization.locateAddress") != Boolean.TRUE) {
            throw new IllegalStateException("locateAddress: access denied.");
        }

        locateApi = ((Api) CommonContext.get("API")).getLocateApi();
        windowButtonComponent = _windowButtonComponent;

        Layouter layouter = new Layouter(this);
        layouter.newLine();
        layouter.add(createMainPanel());
        layouter.newLine();
        layouter.setInsets(new Insets(8, 0, 0, 0));
        layouter.setAnchor(GridBagConstraints.EAST);
        layouter.horizontalFill();
        layouter.setWeight(1.0, 0.0);
        layouter.add(windowButtonComponent);

        // Used when a lookup returns two or more matches; its applier copies the picked
        // LocationOut into the form, and a null pick leaves the form unchanged.
        locationChooser = new VCLShLocationChooser("addressLocationFailed", this);
        locationChooser.getChooser().setApplier(
            new VCLCaller(new DefaultCallable() {
                private static final long serialVersionUID = 1L;

                public Object call(Object parameter) throws CallException {
                    if (null == parameter) {
                        return null;
                    }

                    setLocationData((LocationOut) parameter);
                    return null;
                }
            })
        );


        // register actions
        try {
            // okAction's callable returns the current position; updateIcon sets the action's
            // parameter to that position only while it is located, and to null otherwise.
            installVetoableControlListener(
                new VCLCaller(new DefaultCallable() {
                    private static final long serialVersionUID = 1L;

                    public Object call(Object parameter) throws CallException {
                        return position;
                    }
                }),
                new ParameterControlAction("okAction", this)
            );

            installVetoableControlListener(
                "locateAction",
                new VCLCaller(new DefaultCallable() {
                    private static final long serialVersionUID = 1L;

                    public Object call(Object parameter) throws CallException {
                        // Yellow light first; passing no position also empties the coordinate
                        // fields and clears okAction's parameter while the call runs.
                        updateIcon(true, false);

                        // locate address
                        LocationOut[] locations = null;
                        try {
                            locations = locateApi.locate(getLocationData());
                        } catch (ApiException exc) {
                            // The light returns to the neutral not-located state before the
                            // failure is passed on.
                            updateIcon(null);
                            throw new CallException(exc);
                        }

                        switch (locations.length) {
                        default:
                            // multiple locations
                            locationChooser.setLocations(locations);
                            // The light is reset before the chooser opens; the pick arrives
                            // through the applier set above, and a veto is rethrown as its
                            // underlying CallException.
                            updateIcon(null);
                            try {
                                locationChooser.getChooser().commandRequest(null);
                            } catch (ControlVetoException exc) {
                                throw exc.getCallException();
                            }
                            break;

                        case 0:
                            // no valid location
                            JOptionPane.showMessageDialog(JLocateAddressControl.this,
                                Translator.get("addressLocationNoResult"),
                                Translator.get("error"),
                                JOptionPane.WARNING_MESSAGE);
                            // Red light and no position; locateAction stays disabled until a later
                            // updateIcon call with failed false, such as setDirty.
                            updateIcon(false, true);
                            break;

                        case 1:
                            // single location
                            setLocationData(locations[0]);
                            // setDirty(false) calls updateIcon with the current position, so after
                            // marking the form clean the light still shows the result just
                            // applied.
                            setDirty(false);
                            break;
                        }

                        return null;
                    }
                })
            );

            // register actions
            installVetoableControlListener("helpAction", new HelpListener("locateAddress"));
        } catch (TooManyListenersException exc) {
            // A failed registration only prints the stack trace; construction continues without
            // the remaining registrations.
            exc.printStackTrace();
        }

        // Runs after the actions are installed because updateIcon looks up okAction and
        // locateAction by name; with street and city empty it leaves locateAction disabled.
        updateIcon(null);                                                       // initial indicator light state
    }

    /**
     * One GridBagConstraints object is reused and changed between adds. GridBagLayout copies the
     * constraints, including their Insets, when a component is added, so later edits do not move
     * components already placed. Labels sit in columns 0 to 2 and fields start at column 3. Rows 1
     * to 3 hold the address, row 5 the status light, rows 6 and 7 the coordinates.
     */
    public JPanel createMainPanel() {
        streetEdit = new WTextField(18);
        streetNumberEdit = new WTextField(3);
        zipCodeEdit = new WTextField(5);
        cityEdit = new WTextField(10);
        districtEdit = new WTextField(20);
        countryChooser = new JCountryChooser(Settings.getBoolean("chooser.country.locate.editable", true));

        // dirty propagation
        DirtyAdapter dirtyListener = new DirtyAdapter(this);
        streetEdit.getDocument().addDocumentListener(dirtyListener);
        streetNumberEdit.getDocument().addDocumentListener(dirtyListener);
        zipCodeEdit.getDocument().addDocumentListener(dirtyListener);
        cityEdit.getDocument().addDocumentListener(dirtyListener);
        districtEdit.getDocument().addDocumentListener(dirtyListener);
        countryChooser.addDirtyListener(dirtyListener);

        // GUI layout
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 3;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(2, 2, 2, 2);

        gbc.gridwidth = 5;
        gbc.gridy = 1;
        panel.add(streetEdit, gbc);

        gbc.gridx = 9;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        panel.add(streetNumberEdit, gbc);

        // Added only when the context holds Boolean.TRUE for address authorization; it spans rows
        // 1 to 3 in column 10 with vertical fill, and fill and height are reset afterwards for the
        // following fields.
        if (CommonContext.get("authorization.address") == Boolean.TRUE) {
            gbc.gridx = 10;
            gbc.gridheight = 3;
            gbc.fill = GridBagConstraints.VERTICAL;
            panel.add(new JChooser(this, "com.zenriro.logiweb.address.VCLShAddressChooser",
                  new SelectionNotifyable() {
                public void putSelected(Object selected) {
                    if (null == selected) {
                        return;
                    }

                    AddressOut address = (AddressOut) selected;

                    streetEdit.setText(address.getStreet());
                    streetNumberEdit.setText(address.getStreetNumber());
                    zipCodeEdit.setText(address.getZipCode());
                    cityEdit.setText(address.getCity());
                    districtEdit.setText(address.getDistrict());
                    countryChooser.setCountry(address.getCountryCode());

                    // Runs after all fields are filled because updateIcon reads street and city to
                    // decide whether locateAction is enabled; a stored address that is already
                    // located enables okAction without a new lookup.
                    updateIcon(address.getPosition());
                }
            }, 5), gbc);

            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridheight = 1;
        }

        gbc.gridx = 5;
        gbc.gridy = 2;
        panel.add(zipCodeEdit, gbc);

        gbc.gridwidth = 3;
        gbc.gridx = 7;
        gbc.weightx = 1.0;
        panel.add(cityEdit, gbc);

        gbc.gridx = 3;
        gbc.gridwidth = 7;
        gbc.gridy = 3;
        gbc.weightx = 1.0;
        panel.add(districtEdit, gbc);

        gbc.gridy = 5;
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridwidth = 3;
        gbc.insets.right = 5;
        gbc.insets.top = 10;
        gbc.insets.bottom = 4;
        panel.add(new TLabel("status"), gbc);

        gbc.gridy = 6;
        gbc.insets.top = 2;
        gbc.insets.bottom = 2;
        panel.add(new TLabel("longitude"), gbc);

        gbc.gridy = 7;
        panel.add(new TLabel("latitude"), gbc);

        gbc.gridwidth = 6;
        gbc.gridx = 3;
        gbc.gridy = 5;
        gbc.insets.right = 2;
        gbc.insets.top = 10;
        gbc.insets.bottom = 4;

        checkIcon = ZenriroIconFactory.createColoredDotIcon();
        panel.add(checkLights = new TLabel("imgNotLocated", checkIcon), gbc);

        gbc.insets.top = 2;
        gbc.insets.bottom = 2;
        gbc.gridy = 6;
        // Read-only and limited to -180..180 for longitude and -90..90 for latitude; updateIcon
        // fills them only from a located position.
        panel.add(longitudeField = new JRestraintNumberField(-180.0, 180.0, 12), gbc);
        longitudeField.setEditable(false);

        gbc.gridy = 7;
        panel.add(latitudeField = new JRestraintNumberField(-90.0, 90.0, 12), gbc);
        latitudeField.setEditable(false);

        // visible label
        gbc.gridwidth = 3;
        gbc.insets = new Insets(2, 2, 2, 5);
        gbc.gridx = 0;
        gbc.gridy = 1;
        panel.add(new TLabel("street"), gbc);

        gbc.gridy = 2;
        gbc.gridwidth = 1;
        // The Insets with the wider right margin is set aside for the tighter country row and
        // restored for the zip code label; the later left-margin change affects only the labels
        // added after it.
        Insets savedInsets = gbc.insets;
        gbc.insets = new Insets(2, 2, 2, 2);
        panel.add(new TLabel("country"), gbc);

        gbc.gridx = 3;
        panel.add(countryChooser, gbc);
        // Row 2 reads country label, dash, zip code label, then country chooser, dash, zip field,
        // so one dash pairs the labels and one the inputs.
        gbc.gridx = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        panel.add(new JLabel("-"), gbc);
        gbc.gridx = 4;
        panel.add(new JLabel("-"), gbc);
        gbc.insets = savedInsets;
        gbc.gridx = 2;
        panel.add(new TLabel("zipCode"), gbc);

        gbc.gridwidth = 3;
        gbc.gridx = 0;
        gbc.gridy = 3;
        panel.add(new TLabel("district"), gbc);

        gbc.gridwidth = 1;
        gbc.insets.left = 10;
        gbc.gridx = 8;
        gbc.gridy = 1;
        panel.add(new TLabel("numberAbbr"), gbc);

        gbc.gridx = 6;
        gbc.gridy = 2;
        panel.add(new TLabel("city"), gbc);

        return panel;
    }


    public void reset() {
        setLocationData(null);
    }

    /**
     * Null clears the form. A result only partly overwrites the input: street and district are
     * replaced only when the result's text is non-empty. The street number is filled only when the
     * field is blank. Zip code, city and country are always replaced. For example, with 12 typed
     * as the number and 14 in the result, the field keeps 12.
     */
    private void setLocationData(LocationOut location) {
        if (null == location) {
            streetEdit.setText(null);
            streetNumberEdit.setText(null);
            zipCodeEdit.setText(null);
            cityEdit.setText(null);
            districtEdit.setText(null);
            countryChooser.setDefaultCountry();

            updateIcon(null);
        } else {
            String tmp = location.getStreet();
            if (tmp.length() > 0) {
                streetEdit.setText(tmp);
            }

            if (streetNumberEdit.getText().trim().length() == 0) {
                streetNumberEdit.setText(location.getStreetNumber());
            }

            zipCodeEdit.setText(location.getZipCode());
            cityEdit.setText(location.getCity());

            tmp = location.getDistrict();
            if (tmp.length() > 0) {
                districtEdit.setText(tmp);
            }

            countryChooser.setCountry(location.getCountryCode());

            updateIcon(location.getPosition());
        }
    }

    /**
     * True drops the position, so the light returns to not located and okAction loses its
     * parameter; false re-applies the current position to refresh the display.
     */
    public void setDirty(boolean value) {
        dirty = value;
        updateIcon(value ? null : position);
    }

    private void updateIcon(PositionOut newPosition) {
        updateIcon(newPosition, false, false);
    }

    /**
     * Always passes a null position, so showing locating or failed also discards any earlier
     * position.
     */
    private void updateIcon(boolean locating, boolean failed) {
        updateIcon(null, locating, failed);
    }

    private void updateIcon(PositionOut newPosition, boolean locating, boolean failed) {
        position = newPosition;

        boolean success = isPositionLocated();
        if (success) {
            longitudeField.setValue((float) newPosition.getLongitude());
            latitudeField.setValue((float) newPosition.getLatitude());
        } else {
            longitudeField.setText(null);
            latitudeField.setText(null);
        }

        // Colour and key follow one priority: locating gives yellow, else failed gives red, else a
        // located position gives green, else no colour and not located.
        checkIcon.setColor(
            locating
            ? Color.yellow
            : failed
            ? Color.red
            : success
            ? Color.green
            : null);

        checkLights.setKey(
            locating
            ? "imgDoLocating"
            : failed
            ? "imgLocationFailed"
            : success
            ? "imgLocationSucceed"
            : "imgNotLocated");
        checkLights.repaint();

        ((ParameterControlAction) getAction("okAction")).setParameter(
            success ? position : null);

        // Enabled only when this update was not a failure, the position is absent or has a state
        // other than 2 or 3, and street or city has non-blank text. For example, after a
        // successful lookup (state 3) it stays disabled until a later update clears the position,
        // such as setDirty(true).
        boolean locatable =
            !failed &&
            (null == position || (position.getState() != 3 && position.getState() != 2)) &&
            (streetEdit.getText().trim().length() > 0 || cityEdit.getText().trim().length() > 0);
        getAction("locateAction").setEnabled(locatable);
    }

    /**
     * Builds the request sent by locateAction; trimming turns blank fields into empty strings.
     */
    public LocationIn getLocationData() {
        LocationIn location = new LocationIn();

        location.setStreet(streetEdit.getText().trim());
        location.setStreetNumber(streetNumberEdit.getText().trim());
        location.setZipCode(zipCodeEdit.getText().trim());
        location.setCity(cityEdit.getText().trim());
        location.setDistrict(districtEdit.getText().trim());
        location.setCountryCode(countryChooser.getCountry());

        return location;
    }

    public boolean isDirty() {
        return dirty;
    }

    public PositionOut getPosition() {
        return position;
    }

    public boolean isPositionLocated() {
        return position != null && position.getState() == 3;
    }

    /**
     * Reads position directly, so a position must be set; getPosition or isPositionLocated tells
     * whether it is.
     */
    public double getLongitude() {
        return position.getLongitude();
    }

    public double getLatitude() {
        return position.getLatitude();
    }

    /**
     * The window button component is connected after this control itself; deconnect mirrors the
     * order.
     */
    public void connect(Component ancestor) {
        super.connect(ancestor);
        if (null != windowButtonComponent) {
           windowButtonComponent.connect(this);
        }
    }
    
    public void deconnect(Component ancestor) {
        super.deconnect(ancestor);
        if (null != windowButtonComponent) {
           windowButtonComponent.deconnect(this);
        }
    }

}
