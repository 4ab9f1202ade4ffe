/*
 * Edits one geofencing area and saves it through the geofencing API; the area is either a circle
 * given by longitude, latitude and radius fields or a shape drawn on the map. The parent area
 * control supplies the list, the map and the apply and revert action states. Selecting a list row
 * calls setArea, which first runs doSaveOrDiscardChanges so pending edits are saved or dropped
 * before the form is refilled. Several flags are shared across the methods: dirty gates the apply
 * and revert actions and the type radios, isNewArea marks an unsaved area, currentAreaIsPolygon
 * picks circle or polygon, and currentAreaIsEditable selects map editing. doAply picks one of four
 * API calls from whether a key exists and whether map editing is on, then refills the form from
 * the returned area.
 */
package com.zenriro.logiweb.geofencing;

import com.zenriro.common.swing.DataComponent;
import com.zenriro.common.swing.DirtyAdapter;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.TranslatedBorder;
import com.zenriro.common.swing.VerticalSeparator;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JChooser;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.SelectionNotifyable;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.address.AddressOut;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.geofencing.ApiGeofencing;
import com.zenriro.logiweb.api.geofencing.AreaIn;
import com.zenriro.logiweb.api.geofencing.AreaInByMap;
import com.zenriro.logiweb.api.geofencing.AreaKey;
import com.zenriro.logiweb.api.geofencing.AreaOut;
import com.zenriro.logiweb.api.locate.PositionOut;
import com.zenriro.logiweb.geofencing.map.JLayeredMap;
import com.zenriro.logiweb.geofencing.map.JMapComponent;
import com.zenriro.logiweb.geofencing.map.JMapControl;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.fx.JCheckBox;
import com.caltelix.logiweb.common.ui.fx.JNumberField;
import com.caltelix.logiweb.common.ui.fx.JRadioButton;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;
import com.caltelix.logiweb.common.ui.fx.JTextBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.TooManyListenersException;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ToggleGroup;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Geofencing Area Detailed view.
 * <p>
 * Functional interface for the Geofencing tab detailed view for accessing API
 * methods insertArea, insertAreaByMap, updateArea, updateAreaByMap.
 * </p>
 *
 */
public class JAreaDetailControl extends JControl implements DataComponent {

    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(JAreaDetailControl.class);

    public static final int MAX_LENGTH_NAME = 50;

    /**
     * Action name prefix; the force variant below names the control action that the constructor's
     * vetoable listener routes to doForceRevert.
     */
    protected static final String REVERT = "revertAction";

    private static final String FORCE_REVERT = "force." + REVERT;

    public static final Color darkGreen = new Color(0, 127, 0);

    private JTextBox nameEdit;

    /**
     * Address chooser built in createMainPanel; its selection fills the circle fields.
     */
    private JChooser chooser = null;

    /**
     * True only when the address authorization in the context is Boolean.TRUE; setEditable also
     * needs a circle area and an editable view before it enables the chooser.
     */
    private boolean chooserEnabled = true;

    private JNumberField longitudeEdit;

    private JNumberField latitudeEdit;

    private volatile JNumberField radiusEdit;

    private boolean editable = true;

    private boolean dirty = false;

    /**
     * Area shown in the form, read by getKey; every setArea call replaces it, wrapping a null base
     * when no area is given.
     */
    private AreaInOut currentArea;

    /**
     * Area that was current before the last setArea; getAreaForEdit takes fallback coordinates and
     * polygon points from it.
     */
    private AreaInOut oldArea = null;

    /**
     * True while the area's geometry is edited on the map instead of in the fields; it is only
     * ever set true when authMap holds.
     */
    private boolean currentAreaIsEditable = false;

    private final DirtyAdapter dirtyListener = new DirtyAdapter(this);

    private JListControl listControl;

    /**
     * Fetched once at construction, so the shared context must already hold the API under this
     * key.
     */
    private final ApiGeofencing geofencingApi = ((Api) CommonContext.get("API")).getGeofencingApi();

    /**
     * True only when the context entry is the Boolean.TRUE instance; a missing entry gives false.
     */
    private final boolean authMap = CommonContext.get("authorization.map") == Boolean.TRUE;

    /**
     * Chooses between type 2 (polygon) and type 1 (circle), the codes used by setArea,
     * getAreaForEdit and doAply.
     */
    private boolean currentAreaIsPolygon = false;

    private JRadioButton circleButton = null;

    private JRadioButton polygonButton = null;

    private ToggleGroup toggleGroup = null;

    private JCheckBox editableBox = null;

    private JAreaControl mainControl = null;

    /**
     * Set by createNewArea and cleared by the save prompt or by loading an area; the type radios
     * only react while it is set.
     */
    private boolean isNewArea = false;

    /**
     * Cleared when a save starts from the save prompt and set again after each insert.
     */
    protected boolean selectSaved = true;

    /**
     * Constructs a detailview component for geofencing tab.
     *
     * @param control
     *            Parent control of this detailview component.
     */
    public JAreaDetailControl(final JAreaControl control) {

        // Must come first: setDirty, called below, uses the main control to toggle the apply and
        // revert actions.
        setMainControl(control);

        Layouter layouter = new Layouter(this);
        // Creates every field and button; setEditable and setDirty below rely on them existing.
        layouter.add(createMainPanel());
        // The view starts read-only until an area is loaded or created.
        setEditable(false);

        try {
            // Routes the force-revert control action to doForceRevert, which discards edits
            // without asking.
            installVetoableControlListener(new VCLCaller(new DefaultCallable() {

                private static final long serialVersionUID = 1L;

                @Override
                public Object call(Object param) {
                    return doForceRevert(param);
                }
            }), new ControlAction(FORCE_REVERT, this));
        } catch (TooManyListenersException exc) {
            // If another listener is already installed, the error is only printed and construction
            // goes on without this one.
            exc.printStackTrace();
        }
        // Disables apply and revert; no type radio is enabled, since isNewArea is still false.
        setDirty(false);
    }

    /**
     * Fills the single panels with controls and sets custom font to each label.
     *
     * @return Panel for the geofencing detail component
     */
    private JPanel createMainPanel() {
        // create the panel
        JPanel fieldPanel = new TransparentPanel(new GridBagLayout());
        Layouter layouter = new Layouter(fieldPanel);
        layouter.setInsets(new Insets(2, 2, 2, 2));

        // name label
        layouter.setWeight(0, 0);
        layouter.add(new StyledLabel("name", StyledConstants.STANDARD_TEXT_FONT_BOLD_11), 2);
        layouter.setWeight(0.5, 0);
        nameEdit = new JTextBox(1, 255);
        // The text box sets its scene in the JavaFX thread; this runs there after it.
        new FXRunnable(getClass()) {
            public void doRun() {
                nameEdit.getScene().getStylesheets().add("com/caltelix/logiweb/common/ui/fx/style/number-field.css");
            }
        };
        layouter.add(nameEdit, 7);
        layouter.setWeight(0, 0);
        // vertical line
        layouter.setInsets(0, 10, 0, 10);
        // The separator is five times the name box height, so it spans the rows of fields beside
        // it.
        layouter.add(new VerticalSeparator(1, nameEdit.getPreferredSize().height * 5), 1, 4);
        layouter.setInsets(new Insets(2, 2, 2, 2));

        // =====================================================================
        layouter.newLine();

        // longitude
        layouter.add(new StyledLabel("longitude", StyledConstants.STANDARD_TEXT_FONT_BOLD_11), 2);
        layouter.setWeight(0.5, 0);
        layouter.setInsets(new Insets(2, 2, 2, 23));
        // Longitude is limited to -180..180 and latitude below to -90..90.
        layouter.add(longitudeEdit = new JNumberField(Double.valueOf(-180.0), Double.valueOf(180.0)), 10);
        layouter.setWeight(0, 0);
        layouter.horizontalFill();
        layouter.newLine();

        // latitude
        layouter.setAnchor(17);
        layouter.setInsets(new Insets(2, 2, 2, 2));
        layouter.add(new StyledLabel("latitude", StyledConstants.STANDARD_TEXT_FONT_BOLD_11), 2);
        layouter.setWeight(0.5, 0);
        layouter.setInsets(new Insets(2, 2, 2, 23));
        layouter.add(latitudeEdit = new JNumberField(Double.valueOf(-90.0), Double.valueOf(90.0)), 10);
        layouter.setWeight(0, 0);

        layouter.newLine();
        layouter.setInsets(new Insets(2, 2, 2, 2));
        // catch radius
        layouter.add(new StyledLabel("catchRadius", StyledConstants.STANDARD_TEXT_FONT_BOLD_11), 2);
        layouter.setWeight(0.5, 0);
        // Radius in km, limited to 0..2500.
        layouter.add(radiusEdit = new JNumberField(Double.valueOf(0.0), Double.valueOf(2500.0)), 4);
        layouter.setWeight(0, 0);
        layouter.setInsets(2, 4, 2, 2);
        layouter.add(new StyledLabel("km", StyledConstants.STANDARD_TEXT_FONT_BOLD_11), 1);

        layouter.setWeight(0, 0);
        layouter.setInsets(0, 2, 0, -2);
        layouter.horizontalFill();
        layouter.setAnchor(13);
        layouter.add(chooser = new JChooser(this, "com.zenriro.logiweb.address.VCLShAddressChooser",
                new SelectionNotifyable() {

                    @Override
                    public void putSelected(Object object) {
                        // An empty selection leaves the form untouched.
                        if (null == object) {
                            return;
                        }
                        PositionOut position = ((AddressOut) object).getPosition();
                        // Uses the address's own catch radius when it is set, otherwise the
                        // setting with a default of 5000.
                        int catchRadius = ((AddressOut) object).isReverseLocateCatchRadiusSet()
                                ? ((AddressOut) object).getReverseLocateCatchRadius()
                                : Settings.getInt("address.poi.catch.radius.default", 5000);

                        // An address without a position changes nothing, not even the radius.
                        if (position == null) {
                            return;
                        }
                        // Coordinates are cast to float before becoming text, so they show float
                        // precision.
                        longitudeEdit.setText((float) position.getLongitude() + "");
                        latitudeEdit.setText((float) position.getLatitude() + "");
                        // catch radius is given in meters, the field shows km
                        double radiusKm = catchRadius * 0.001;
                        // For example, the default 5000 m gives 5000 * 0.001 = 5.0, so the field
                        // shows 5.0.
                        radiusEdit.setText(Double.toString(radiusKm));
                        // Leaves map editing so the chosen point is used as a circle, and marks
                        // the form as changed so apply is enabled.
                        editableBox.setSelected(false);
                        setDirty(true);
                    }
                }, 5, "addressChooserTitle"), 2);
        // Fixes the choose button at 150 pixels wide and keeps its preferred height.
        Dimension dimension = chooser.getChooseButton().getPreferredSize();
        dimension.width = 150;
        chooser.getChooseButton().setPreferredSize(dimension);
        layouter.setWeight(0, 0);
        chooserEnabled = CommonContext.get("authorization.address") == Boolean.TRUE;
        chooser.setEnabled(chooserEnabled);

        layouter.newLine();
        // Typing in any of the four fields marks the view dirty through the shared adapter.
        nameEdit.setOnKeyTyped(dirtyListener);
        longitudeEdit.setOnKeyTyped(dirtyListener);
        latitudeEdit.setOnKeyTyped(dirtyListener);
        radiusEdit.setOnKeyTyped(dirtyListener);

        // Panel
        JPanel panel = new TransparentPanel();
        panel.setLayout(new BorderLayout());
        panel.add(fieldPanel, BorderLayout.CENTER);

        {
            JPanel modusPanel = new TransparentPanel();
            TranslatedBorder border = new TranslatedBorder("eingabeModus", StyledConstants.MAN_DARK_GRAY);
            border.setTitleFont(StyledConstants.MAN_REGULAR_FONT_BOLD);
            border.setBorder(BorderFactory.createEmptyBorder());
            modusPanel.setBorder(border);
            GridBagLayout gridBag = new GridBagLayout();
            GridBagConstraints constraints = new GridBagConstraints();
            modusPanel.setLayout(gridBag);
            editableBox = new JCheckBox("editable");

            // Without map authorization no listener is attached and the box stays unselected, so
            // map editing never starts from it.
            if (authMap) {
                editableBox.addChangeListener(new ChangeListener<Boolean>() {

                    @Override
                    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
                            Boolean newValue) {
                        // Calls the setter only on a real change, since setCurrentAreaIsEditable
                        // selects the box itself and would run this listener again.
                        if (isCurrentAreaEditable() != editableBox.isSelected())
                            setCurrentAreaIsEditable(editableBox.isSelected());

                        // Map editing and field editing exclude each other: checking the box locks
                        // the coordinate and radius fields.
                        setLonLatRadiusEditable(!editableBox.isSelected());
                        getMainControl().setGeofencesEditable(editableBox.isSelected());
                    }
                });
            } else {
                editableBox.setSelected(false);
            }
            toggleGroup = new ToggleGroup();
            circleButton = new JRadioButton("circle");
            circleButton.setButtonGroup(toggleGroup);
            polygonButton = new JRadioButton("polygon");
            polygonButton.setButtonGroup(toggleGroup);

            circleButton.addChangeListener(new ChangeListener<Boolean>() {
                @Override
                public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                    // Only a new area may change type; for a loaded area the radios just show the
                    // type that setCurrentAreaIsPolygon set.
                    if (isNewArea)
                        setCurrentAreaIsPolygon(!circleButton.isSelected());
                }
            });
            polygonButton.addChangeListener(new ChangeListener<Boolean>() {
                @Override
                public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                    if (isNewArea)
                        setCurrentAreaIsPolygon(polygonButton.isSelected());
                }
            });
            // Polygon starts unselected, since currentAreaIsPolygon is false here.
            polygonButton.setSelected(currentAreaIsPolygon);
            constraints.anchor = GridBagConstraints.WEST;
            constraints.weightx = 0.0;
            constraints.weighty = 0;
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.gridwidth = 3;
            modusPanel.add(editableBox, constraints);
            // The radios are indented by 15 pixels and stacked one row apart below the box.
            constraints.insets = new Insets(0, 15, 8, 0);
            constraints.gridy += 1;
            modusPanel.add(circleButton, constraints);
            constraints.gridy = constraints.gridy + 1;
            modusPanel.add(polygonButton, constraints);
            constraints.gridy = constraints.gridy + 1;
            modusPanel.add(editableBox, constraints);

            panel.add(modusPanel, BorderLayout.EAST);
        }
        return panel;
    }

    /**
     * Sets the list control that shows the geofencing area.
     *
     * @param listControlArg
     *            The list control
     */
    public void setListControl(JListControl listControlArg) {
        listControl = listControlArg;
    }

    /**
     * Sets the controls of this detailview editable or not.
     *
     * @param value
     *            Flag to identify whether the detailview should be editable or
     *            not.
     */
    public void setEditable(boolean value) {
        // Kept for isEditable; the widgets below also read the new-area, polygon, dirty and
        // map-edit flags.
        editable = value;

        // authorize edit-mode for the text field
        nameEdit.setEditable(isNewArea ? true : value);

        setLonLatRadiusEditable(value);
        // The address chooser only fills circle fields, so it stays off for polygons.
        chooser.setEnabled(chooserEnabled && !isCurrentAreaPolygon() && value);

        // Enable the editableBox if the map is authorized, the area is new,
        // editable or the view is editable, and polygon is not selected.
        editableBox.setEnabled((authMap && (isNewArea || isCurrentAreaEditable() || value)) && !polygonButton.isSelected());

        // the area type can only be chosen for a new, unchanged area
        polygonButton.setEnabled(authMap && isNewArea && !isDirty());
        circleButton.setEnabled(authMap && isNewArea && !isDirty());
    }

    /**
     * Fields are editable only for a circle area, outside map editing, and when bedit is true; a
     * polygon, for example, locks all three even when bedit is true.
     */
    private void setLonLatRadiusEditable(boolean bedit) {
        longitudeEdit.setEditable(!isCurrentAreaPolygon() && !editableBox.isSelected() && bedit);
        latitudeEdit.setEditable(!isCurrentAreaPolygon() && !editableBox.isSelected() && bedit);
        radiusEdit.setEditable(!isCurrentAreaPolygon() && !editableBox.isSelected() && bedit);
    }

    /**
     * Determines whether the detailview of the geofencing area is editable or
     * not.
     *
     * @return Returns the editable flag.
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * Sets the detailview to dirty or not.
     *
     */
    @Override
    public void setDirty(boolean dirtyValue) {
        // Besides storing the flag, this toggles the main control's apply and revert actions and
        // locks the type radios once a new area has edits.
        dirty = dirtyValue;
        mainControl.aplyActionEnabled(dirty);
        mainControl.revertActionEnabled(dirty);

        polygonButton.setEnabled(authMap && isNewArea && !dirtyValue);
        circleButton.setEnabled(authMap && isNewArea && !dirtyValue);
    }

    /**
     * Determines the dirty variable.
     *
     * @see com.zenriro.common.swing.DataComponent#isDirty()
     */
    @Override
    public boolean isDirty() {
        return dirty;
    }

    /**
     * Call back method after modifying the areas. Shows the confirmation
     * dialog.
     */
    protected void doSaveOrDiscardChanges() {
        // There is nothing to ask without pending edits; this early return also stops nested calls
        // once the flag is cleared.
        if (!isDirty()) {
            return;
        }
        String options[] = { Translator.get("save"), Translator.get("discard") };
        // Message and title differ for a stored area, which has a key, and an unsaved one.
        if (JOptionPane.showOptionDialog(this,
                Translator.get((getKey() != null) ? "saveChangedAreaMessage" : "saveNewAreaMessage"),
                Translator.get((getKey() != null) ? "saveChangedAreaTitle" : "saveNewAreaTitle"),
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options,
                options[0]) == JOptionPane.OK_OPTION) {
            selectSaved = false;
            // Saving goes through the main control's applyAction command; a successful save ends
            // in updateArea, which clears the dirty flag.
            mainControl.doCommand(this, "applyAction");
            // If the form is still dirty the save did not complete: the user is told, the flag is
            // cleared and the form reloads the list's anchor selection.
            if (isDirty()) {
                showInformationDialog(Translator.get("errorSavingChangesInformation"), null);
                setDirty(false);
                setArea(
                        (AreaOut) getMainControl().getListControl().changeSelectionToAnchorSelectionIndex(),
                        false);
            }
        } else {
            // Choosing discard, or closing the dialog, drops the edits.
            doForceRevert(null);
        }
        // Always ends the new-area state; setArea and setCurrentAreaIsEditable restore it around
        // their calls to this method.
        isNewArea = false;
    }

    /**
     * Initializes the detailview of the geofencing area for new area creation
     * process.
     *
     */
    public void createNewArea() {
        isNewArea = true;
        // Clears the form; setArea keeps isNewArea, so the editable box is not disabled on the
        // empty-area path.
        setArea(null, false);
        isNewArea = true;
        // With isNewArea set, this turns on map editing and requests the map objects layer.
        setCurrentAreaIsPolygon(false);
        // Selects map editing when the map is authorized, otherwise field entry.
        editableBox.setSelected(authMap);
        requestFocus();
        // Redraws the map for the blank area.
        getMainControl().getMapControl().refresh(new ControlEvent(this));
    }

    /**
     * Updates the detailed view with input data. Calls setArea.
     *
     * @param base
     *            AreaOut contains the new date.
     * @return Returns always null.
     */
    protected Object updateArea(AreaOut base) {
        // Clears dirty first so setArea does not prompt to save the changes that were just stored.
        setDirty(false);
        setArea(base, false);
        return null;
    }

    /**
     * Updates the detailed area view with new selected base area form the list.
     *
     * @param base
     *            AreaOut contains the new date.
     * @param duringRefresh
     *            Flag which indicates whether the method was called during a
     *            refresh.
     */
    public void setArea(AreaOut base, boolean duringRefresh) {
        if (logger.isDebugEnabled()) {
            logger.debug(getClass().getSimpleName() + " setArea: " + base);
        }
        // A refresh never replaces a form that has unsaved edits.
        if (duringRefresh && isDirty()) {
            return;
        }

        // doSaveOrDiscardChanges clears isNewArea, so the flag is saved and restored to keep a new
        // area being entered new.
        boolean isNewAreaOld = isNewArea;
        doSaveOrDiscardChanges();
        isNewArea = isNewAreaOld;

        // Keeps the prior area for the fallbacks in getAreaForEdit.
        oldArea = currentArea;
        currentArea = new AreaInOut(base);
        if (base == null) {
            nameEdit.setText(null);
            latitudeEdit.setText(null);
            longitudeEdit.setText(null);
            radiusEdit.setText(null);
            setEditable(false);
            setDirty(false);
            // When an existing selection is cleared, map editing is switched off: deselecting the
            // box lets its listener reset the flag, otherwise the flag is reset directly.
            if (!isNewArea) {

                editableBox.setEnabled(false);
                if (editableBox.isSelected())
                    editableBox.setSelected(false);
                else
                    setCurrentAreaIsEditable(false);
            }
            return;
        }

        // A loaded area is never new.
        isNewArea = false;
        // Type 2 is treated as polygon; this also sets the radios and, for a loaded polygon,
        // selects map editing.
        setCurrentAreaIsPolygon(base.getType() == 2);
        // Status 2 opens the area read-only and any other status makes it editable, though the
        // coordinate fields stay locked for polygons.
        setEditable((base.getStatus() != 2) ? true : false);

        nameEdit.setText(base.getDenotation());
        longitudeEdit.setText(base.getLongitude() + "");
        latitudeEdit.setText(base.getLatitude() + "");
        // Rounds the radius to two decimals: for example 1.23456 km becomes 123.456, which rounds
        // to 123 and then gives 1.23.
        radiusEdit.setValue(Math.round(base.getRadiusKm() * 100d) / 100f);
        // Map editing is shown only when it is authorized and the area is in the map-edit state.
        editableBox.setSelected(authMap && isCurrentAreaEditable());
        // The field updates above are not user edits, so the form starts clean.
        setDirty(false);
    }

    /**
     * Gets editable curArea to be send to back-end.
     *
     */
    public AreaInOut getAreaForEdit() {
        // Builds a fresh area from the form; for a polygon only the name and type come from the
        // form.
        AreaInOut curArea = new AreaInOut(null);
        curArea.setDenotation(nameEdit.getText().trim());

        if (!isCurrentAreaPolygon()) {
            curArea.setLongitude(longitudeEdit.getValue(0d).doubleValue());

            // A zero or empty longitude falls back to the previous area's value; an empty field
            // reads as 0.0 and is replaced whenever oldArea exists, and latitude below works the
            // same way.
            if (curArea.getLongitude() == 0.0d && oldArea != null) {
                curArea.setLongitude(oldArea.getLongitude());
            }
            curArea.setLatitude(latitudeEdit.getValue(0d).doubleValue());
            if (curArea.getLatitude() == 0.0d && oldArea != null) {
                curArea.setLatitude(oldArea.getLatitude());
            }

            double radius = radiusEdit.getValue().doubleValue();
            // Radius is clamped to at least 0.1 km, so 0.05 becomes 0.1; doAply uses the same
            // floor.
            if (radius < 0.1d) {
                radius = 0.1d;
            }
            curArea.setRadiusKm(radius);
            curArea.setType(1);
        } else {
            // The polygon shape is not held in the form, so coordinates and points are copied from
            // the previous area when there is one.
            curArea.setType(2);
            if (oldArea != null) {
                curArea.setLongitude(oldArea.getLongitude());
                curArea.setLatitude(oldArea.getLatitude());
                curArea.setPolygonPoint(oldArea.getPolygonPoint());
            }
        }
        return curArea;
    }

    /**
     * Getter for the current geofencing area key.
     *
     * @return The current geofencing area key.
     */
    public AreaKey getKey() {
        // doAply and the save prompt treat a null key as an unsaved area that needs an insert.
        return (currentArea == null ? null : currentArea.getKey());
    }

    /**
     * Request the focus of the geofencing detailed view.
     */
    @Override
    public void requestFocus() {
        // Focus goes to the name box.
        nameEdit.requestFocus();
    }

    protected boolean isCurrentAreaPolygon() {
        return currentAreaIsPolygon;
    }

    protected void setCurrentAreaIsPolygon(boolean isPolygonArg) {

        currentAreaIsPolygon = isPolygonArg;
        // Keeps both radios in step with the flag.
        circleButton.setSelected(!isPolygonArg);
        polygonButton.setSelected(isPolygonArg);

        // For a loaded area, a polygon can only be edited on the map, so map editing is selected
        // and the form is made read-only; a circle makes the form editable.
        if (!isNewArea) {
            if (isPolygonArg) {
                editableBox.setSelected(true);
            }
            setEditable(!isPolygonArg);
        } else {
            // A new area of either type starts in map editing, and the map's objects layer is
            // requested again with the current map request.
            setCurrentAreaIsEditable(true);
            JMapComponent jmapComponent = getMainControl().getMapControl().getMapComponent();
            jmapComponent.requestLayer(JLayeredMap.LAYER_OBJECTS, jmapComponent.getMapRequest());
        }
    }

    protected boolean isCurrentAreaEditable() {
        return currentAreaIsEditable;
    }

    protected void setCurrentAreaIsEditable(boolean editable) {
        if (logger.isDebugEnabled()) {
            logger.debug(getClass().getSimpleName() + " setCurrentAreaIsEditable: " + editable + " isNewArea: "
                    + isNewArea);
        }

        boolean isNewAreaOld = isNewArea;
        // Pending edits are saved or dropped before the mode changes, and isNewArea is kept as in
        // setArea.
        doSaveOrDiscardChanges();
        isNewArea = isNewAreaOld;

        // Without map authorization the mode is always off, whatever value is passed.
        currentAreaIsEditable = authMap && editable;
        editableBox.setSelected(currentAreaIsEditable);

        if (currentAreaIsEditable) {
            if (isNewArea) {
                JMapControl mapControl = getMainControl().getMapControl();
                if (mapControl != null) {
                    // Seeds the map with an area built from the form, so drawing starts from the
                    // current name and coordinates.
                    mapControl.setNewGeofencingArea(getAreaForEdit());
                }
                // Here editable is true, so the form becomes read-only while the shape is edited
                // on the map; nameEdit stays editable for new areas.
                setEditable(!editable);
            } else {
                // For a stored area, the main control switches its geofences to editable.
                getMainControl().setGeofencesEditable(editable);
            }
        }
    }

    protected JAreaControl getMainControl() {
        return mainControl;
    }

    protected void setMainControl(JAreaControl mainControlArg) {
        mainControl = mainControlArg;
    }

    /**
     * Saves a new or modified geofencing area.
     */
    public Object doAply(Object object) throws CallException {
        // Four cases: no key inserts and a key updates, each either from the form fields or, in
        // map editing, from the shape on the map.
        try {
            if (getKey() == null) {
                // Insert from fields: a circle gets its coordinates and clamped radius, a polygon
                // only its type and name.
                if (!isCurrentAreaEditable()) {
                    AreaIn curArea = new AreaIn();
                    if (!isCurrentAreaPolygon()) {
                        curArea.setLongitude(longitudeEdit.getValue().doubleValue());
                        curArea.setLatitude(latitudeEdit.getValue().doubleValue());
                        double radius = radiusEdit.getValue().doubleValue();
                        if (radius < 0.1d) {
                            radius = 0.1d;
                        }
                        curArea.setRadiusKm(radius);
                        curArea.setType(1);
                    } else {
                        curArea.setType(2);
                    }
                    curArea.setDenotation(nameEdit.getText().trim());
                    // The area returned by the API refills the form, clears dirty and is put into
                    // the list's table model.
                    AreaOut areaOut = geofencingApi.insertArea(curArea);
                    updateArea(areaOut);
                    ((AbstractListbasedTableModel) listControl.getTable().getModel()).setItem(areaOut, true);
                    selectSaved = true;

                } else {
                    // Insert from the map; without a map control nothing is saved and the form
                    // stays dirty.
                    JMapControl mapControl = getMainControl().getMapControl();
                    if (mapControl == null) {
                        return null;
                    }

                    AreaInByMap areaInByMap = AreaInOut.createAreaInByMap(mapControl.getGeofencingArea());
                    areaInByMap.setDenotation(nameEdit.getText().trim());
                    // The map's configuration is sent along with the drawn area.
                    AreaOut areaOut = geofencingApi.insertAreaByMap(areaInByMap, mapControl.getMapConfig());
                    updateArea(areaOut);
                    ((AbstractListbasedTableModel) listControl.getTable().getModel()).setItem(areaOut, true);
                    selectSaved = true;

                }
            } else {
                if (!isCurrentAreaEditable()) {
                    AreaIn curArea = null;
                    if (!isCurrentAreaPolygon()) {
                        curArea = new AreaIn();
                        curArea.setDenotation(nameEdit.getText().trim());
                        curArea.setLongitude(longitudeEdit.getValue().doubleValue());
                        curArea.setLatitude(latitudeEdit.getValue().doubleValue());
                        double radius = radiusEdit.getValue().doubleValue();
                        if (radius < 0.1d) {
                            radius = 0.1d;
                        }
                        curArea.setRadiusKm(radius);
                        curArea.setType(1);
                    } else {
                        // A polygon update reuses the stored geometry from currentArea; only the
                        // name comes from the form.
                        curArea = AreaInOut.createAreaIn(currentArea);
                    }
                    curArea.setDenotation(nameEdit.getText().trim());
                    // updateArea returns null, so every path of this method returns null.
                    return updateArea(geofencingApi.updateArea(getKey(), curArea));
                }

                JMapControl mapControl = getMainControl().getMapControl();
                if (mapControl == null) {
                    return null;
                }

                AreaInByMap areaInByMap = AreaInOut.createAreaInByMap(mapControl.getGeofencingArea());
                areaInByMap.setDenotation(nameEdit.getText().trim());
                return updateArea(geofencingApi.updateAreaByMap(getKey(), areaInByMap, mapControl.getMapConfig()));
            }
        } catch (ApiException exc) {
            // API failures reach the caller as CallException and the form stays dirty.
            throw new CallException(exc);
        }
        return null;
    }

    /**
     * Asks the user whether the changes should be discarded.
     *
     * @see #doForceRevert
     * @param parameterArgs
     *            Parameter passed on to doForceRevert.
     * @return Always returns null.
     */
    public Object doRevert(Object parameterArgs) {

        String options[] = { Translator.get("ok"), Translator.get("cancel") };
        // Only the ok choice reverts; cancel or closing the dialog keeps the edits.
        if (JOptionPane.showOptionDialog(this, Translator.get("revertChangesQuestion"),
                Translator.get("revertChangesTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                options, options[0]) == JOptionPane.OK_OPTION) {
            return doForceRevert(parameterArgs);
        }
        return null;
    }

    /**
     * Discards the changes.
     *
     * @param parameterArgs
     *            Parameter of the calling method (doRevert).
     * @return Always returns null.
     */
    public Object doForceRevert(Object parameterArgs) {
        // Clearing dirty first keeps the reload below from prompting to save the edits being
        // discarded.
        setDirty(false);
        // With a selection, the anchor item is put back into the list's table model.
        if (!listControl.isSelectionEmpty()) {
            ((AbstractListbasedTableModel) listControl.getTable().getModel())
                    .setItem(getMainControl().getListControl().getAnchorSelectedItem(), true);
        } else {
            // Without a selection, the new-area state ends and the form is cleared, which also
            // turns off map editing.
            isNewArea = false;
            setArea(null, false);
        }
        return null;
    }
}
