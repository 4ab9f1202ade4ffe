/*
 * Drives a JavaFX order-entry dialog. FXMLLoader injects the controls, and initialize binds
 * translated captions and wires the order-type radio buttons and the vehicle and tour choosers.
 * bindModel ties the input controls to an OrderDialogModel, which the rest of the class reads and
 * writes. Pickup and delivery sides share the same methods, chosen by a boolean pickupAddress
 * flag, and an address reaches the view as a nested Location that getLocationStateFx decorates
 * before setAddressFx copies changed values into the model. Locating asks the parent
 * JOrderDialogControl for candidates, then warns, lets the user choose, or applies a single hit
 * after confirming any mismatch. bindModel must run before the methods that dereference the model,
 * and setControl before saving, cancelling or locating.
 */
package com.zenriro.logiweb.order.fx;

import com.zenriro.common.swingx.ChooseOpener;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.address.VCLShAddressChooser;
import com.zenriro.logiweb.address.VCLShCustomerChooser;
import com.zenriro.logiweb.address.VCLShLocationChooser;
import com.zenriro.logiweb.api.address.AddressOut;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.VehicleDescriptionOut;
import com.zenriro.logiweb.api.locate.LocationOut;
import com.zenriro.logiweb.api.order.MiniTourOut;
import com.zenriro.logiweb.fleet.VCLShOwnVehicleChooser;
import com.zenriro.logiweb.order.JOrderDialogControl;
import com.zenriro.logiweb.order.VCLShTourChooser;
import com.caltelix.logiweb.common.ui.fx.DropDownChoicer;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;
import com.caltelix.logiweb.common.ui.fx.TranslatableStringBinding;
import com.caltelix.logiweb.common.ui.fx.calendar.DateRangeDropDownChoicerModel;
import com.caltelix.logiweb.common.ui.fx.calendar.DefaultDateRangeValidator;
import com.caltelix.logiweb.common.ui.fx.calendar.MaxDaysInDateRangeValidator;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class OrderDialogController implements Initializable {

    @FXML
    private CheckBox locatedAddressCheckBoxPickup; // Value injected by FXMLLoader

    @FXML
    private CheckBox locatedAddressCheckBoxDeliver; // Value injected by FXMLLoader

    @FXML
    private Label addressLocatedLabelPickup; // Value injected by FXMLLoader

    @FXML
    private Label addressLocatedLabelDeliver; // Value injected by FXMLLoader

    @FXML
    private Label addressLocatedIconPickup; // Value injected by FXMLLoader

    @FXML
    private Label addressLocatedIconDeliver; // Value injected by FXMLLoader

    @FXML //  fx:id="vehicleDenotation"
    private Label vehicleDenotation; // Value injected by FXMLLoader

    @FXML //  fx:id="tourId"
    private Label tourId; // Value injected by FXMLLoader

    @FXML //  fx:id="vehicleLabel"
    private Label vehicleLabel; // Value injected by FXMLLoader

    @FXML //  fx:id="tourIdLabel"
    private Label tourIdLabel; // Value injected by FXMLLoader

    @FXML
    private Label detailInfosLabel; // Value injected by FXMLLoader

    @FXML
    private Label planTimeLabelPickup; // Value injected by FXMLLoader

    @FXML
    private Label planTimeLabelDeliver; // Value injected by FXMLLoader

    @FXML
    private Label remarkLabelPickup; // Value injected by FXMLLoader

    @FXML
    private Label remarkLabelDeliver; // Value injected by FXMLLoader

    @FXML
    private Label countryLabelPickup; // Value injected by FXMLLoader

    @FXML
    private Label countryLabelDeliver; // Value injected by FXMLLoader

    @FXML
    private Label cityLabelPickup; // Value injected by FXMLLoader

    @FXML
    private Label cityLabelDeliver; // Value injected by FXMLLoader

    @FXML
    private Label streetLabelPickup; // Value injected by FXMLLoader

    @FXML
    private Label streetLabelDeliver; // Value injected by FXMLLoader

    @FXML
    private Label nameLabelPickup; // Value injected by FXMLLoader

    @FXML
    private Label nameLabelDeliver; // Value injected by FXMLLoader

    @FXML //  fx:id="pickupAddressLabel"
    private Label pickupAddressLabel; // Value injected by FXMLLoader

    @FXML //  fx:id="deliverAddressLabel"
    private Label deliverAddressLabel; // Value injected by FXMLLoader

    @FXML //  fx:id="orderKindLabel"
    private Label orderKindLabel; // Value injected by FXMLLoader

    @FXML //  fx:id="customerDenotationLabel"
    private Label customerDenotationLabel; // Value injected by FXMLLoader

    @FXML //  fx:id="orderCustomerLabel"
    private Label orderCustomerLabel; // Value injected by FXMLLoader

    @FXML //  fx:id="orderDenotationLabel"
    private Label orderDenotationLabel; // Value injected by FXMLLoader

    @FXML //  fx:id="orderDialogTitleLable"
    private Label orderDialogTitleLable; // Value injected by FXMLLoader

    @FXML //  fx:id="orderIdLabel"
    private Label orderIdLabel; // Value injected by FXMLLoader

    @FXML //  fx:id="orderId"
    private Label orderId; // Value injected by FXMLLoader

    @FXML //  fx:id="orderCustomerField"
    private TextField orderCustomerField; // Value injected by FXMLLoader

    @FXML //  fx:id="orderDenotationField"
    private TextField orderDenotationField; // Value injected by FXMLLoader

    @FXML //  fx:id="customerDenotationField"
    private TextField customerDenotationField; // Value injected by FXMLLoader

    @FXML //  fx:id="cancelButton"
    private Button cancelButton; // Value injected by FXMLLoader

    @FXML //  fx:id="saveButton"
    private Button saveButton; // Value injected by FXMLLoader

    @FXML //  fx:id="selectCustomerButton"
    private Button selectCustomerButton; // Value injected by FXMLLoader

    @FXML
    private Button addressListButtonPickup; // Value injected by FXMLLoader

    @FXML
    private Button addressListButtonDeliver; // Value injected by FXMLLoader

    @FXML
    private Button addressLocateButtonPickup; // Value injected by FXMLLoader

    @FXML
    private Button addressLocateButtonDeliver; // Value injected by FXMLLoader

    @FXML //  fx:id="assignToTourButton"
    private Button assignToTourButton; // Value injected by FXMLLoader

    @FXML //  fx:id="assignToVehicleButton"
    private Button assignToVehicleButton; // Value injected by FXMLLoader

    @FXML //  fx:id="workOrderRadioButton"
    private RadioButton workOrderRadioButton; // Value injected by FXMLLoader

    @FXML //  fx:id="serviceOrderRadioButton"
    private RadioButton serviceOrderRadioButton; // Value injected by FXMLLoader

    @FXML //  fx:id="transportOrderRadioButton"
    private RadioButton transportOrderRadioButton; // Value injected by FXMLLoader

    @FXML
    private TextField remarkFieldPickup; // Value injected by FXMLLoader

    @FXML
    private TextField remarkFieldDeliver; // Value injected by FXMLLoader

    /**
     * Both country choice boxes hold OrderDialogModel.CountrySelectionItem entries copied from the
     * model in bindModel; a selection change reaches the model through a listener, not through a
     * binding.
     */
    @FXML
    private ChoiceBox<OrderDialogModel.CountrySelectionItem> countryChoicerPickup; // Value injected by FXMLLoader

    @FXML
    private ChoiceBox<OrderDialogModel.CountrySelectionItem> countryChoicerDeliver; // Value injected by FXMLLoader

    @FXML
    private TextField zipFieldPickup; // Value injected by FXMLLoader

    @FXML
    private TextField zipFieldDeliver; // Value injected by FXMLLoader

    @FXML
    private TextField cityFieldPickup; // Value injected by FXMLLoader

    @FXML
    private TextField cityFieldDeliver; // Value injected by FXMLLoader

    @FXML
    private TextField numberFieldPickup; // Value injected by FXMLLoader

    @FXML
    private TextField numberFieldDeliver; // Value injected by FXMLLoader

    @FXML
    private TextField streetFieldPickup; // Value injected by FXMLLoader

    @FXML
    private TextField streetFieldDeliver; // Value injected by FXMLLoader

    @FXML
    private TextField nameFieldPickup; // Value injected by FXMLLoader

    @FXML
    private TextField nameFieldDeliver; // Value injected by FXMLLoader

    @FXML //  fx:id="detailInfoArea"
    private TextArea detailInfoArea; // Value injected by FXMLLoader

    /**
     * Date choosers for the planned time of each side; every bindModel call gives each one a fresh
     * DateRangeDropDownChoicerModel whose selection is bound to the model's scheduled time.
     */
    @FXML
    private DropDownChoicer dateChoicerPickup; // Value injected by FXMLLoader

    @FXML
    private DropDownChoicer dateChoicerDeliver; // Value injected by FXMLLoader

    /**
     * Coordinate text fields, bound to model properties that also expose getNumValue and
     * setNumValue, which setAddressFx uses to write located coordinates as numbers.
     */
    @FXML
    private TextField longitudeFieldPickup; // Value injected by FXMLLoader

    @FXML
    private TextField longitudeFieldDeliver; // Value injected by FXMLLoader

    @FXML
    private TextField latitudeFieldPickup; // Value injected by FXMLLoader

    @FXML
    private TextField latitudeFieldDeliver; // Value injected by FXMLLoader

    /**
     * Owning dialog control set by setControl; it receives the save and close commands, performs
     * address locating, and is the parent component of the Swing option dialogs shown here.
     */
    private volatile JOrderDialogControl parentControl = null;
    /**
     * Currently bound model, null until bindModel and again after unbindModel. The radio button
     * handlers test it for null; the other methods that dereference it expect a model to be bound.
     */
    private volatile OrderDialogModel model = null;
    /**
     * Shared by the three order type radio buttons so that selecting one deselects the others;
     * being final, it has to be created in the constructor.
     */
    private final ToggleGroup orderTypeRBGroup;
    /**
     * Replaced with new instances on every bindModel call, one per date chooser.
     */
    private DateRangeDropDownChoicerModel dateRangeChoicerModelPickup;
    private DateRangeDropDownChoicerModel dateRangeChoicerModelDeliver;
    /**
     * Last tooltip text put on each status icon; setAddressFx compares against it so a new Tooltip
     * is created only when the text changes. Starting empty means the first computed text always
     * installs a tooltip, since getLocationStateFx always includes literal separators and so never
     * returns an empty text.
     */
    private String addressLocatedIconPickupTootltip = "";
    private String addressLocatedIconDeliverTootltip = "";
    /**
     * Choosers built once in initialize and reused; their appliers only record the chosen object
     * in selectedVehicle or selectedTour.
     */
    private ChooseOpener vehicleChooser;
    private ChooseOpener tourChooser;
    /**
     * Results of the choosers, read by onAssignToVehicle and onAssignToTour. A non-null value
     * makes those methods reuse it without opening the chooser, which is why resetViewFx clears
     * both.
     */
    private VehicleDescriptionOut selectedVehicle = null;
    private MiniTourOut selectedTour = null;

    /**
     * Only the toggle group can be built here; the injected controls are still null until
     * FXMLLoader finishes, so all control setup waits for initialize.
     */
    public OrderDialogController() {
        super();
        orderTypeRBGroup = new ToggleGroup();
    }


    /**  Initializes the controller class. */
    @Override
    public void initialize(final URL fxmlFileLocation, final ResourceBundle resources) {
        // These asserts run only when the JVM has assertions enabled; otherwise a control missing
        // from the FXML shows up only at its first use, as a NullPointerException.
        assert orderDialogTitleLable != null : "fx:id=\"orderDialogTitleLable\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert orderCustomerLabel != null : "fx:id=\"orderCustomerLabel\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert orderDenotationLabel != null : "fx:id=\"orderDenotationLabel\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert orderIdLabel != null : "fx:id=\"orderIdLabel\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert orderId != null : "fx:id=\"orderId\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert customerDenotationLabel != null : "fx:id=\"customerDenotationLabel\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert orderKindLabel != null : "fx:id=\"orderKindLabel\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert pickupAddressLabel != null : "fx:id=\"pickupAddressLabel\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert deliverAddressLabel != null : "fx:id=\"deliverAddressLabel\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert nameLabelPickup != null : "fx:id=\"nameLabelPickup\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert nameLabelDeliver != null : "fx:id=\"nameLabelDeliver\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert streetLabelPickup != null : "fx:id=\"streetLabelPickup\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert streetLabelDeliver != null : "fx:id=\"streetLabelDeliver\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert cityLabelPickup != null : "fx:id=\"citytLabelPickup\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert cityLabelDeliver != null : "fx:id=\"cityLabelDeliver\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert countryLabelPickup != null : "fx:id=\"countryLabelPickup\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert countryLabelDeliver != null : "fx:id=\"countryLabelDeliver\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert remarkLabelPickup != null : "fx:id=\"remarkLabelPickup\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert remarkLabelDeliver != null : "fx:id=\"remarkLabelDeliver\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert planTimeLabelPickup != null : "fx:id=\"planTimeLabelPickup\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert planTimeLabelDeliver != null : "fx:id=\"planTimeLabelDeliver\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert detailInfosLabel != null : "fx:id=\"detailInfosLabel\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert tourIdLabel != null : "fx:id=\"tourIdLabel\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert vehicleLabel != null : "fx:id=\"vehicleLabel\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert tourId != null : "fx:id=\"tourId\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert vehicleDenotation != null : "fx:id=\"vehicleDenotation\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert locatedAddressCheckBoxPickup != null : "fx:id=\"locatedAddressCheckBoxPickup\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert locatedAddressCheckBoxDeliver != null : "fx:id=\"locatedAddressCheckBoxDeliver\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert addressLocatedLabelPickup != null : "fx:id=\"addressLocatedLabelPickup\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert addressLocatedLabelDeliver != null : "fx:id=\"addressLocatedLabelDeliver\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert addressLocatedIconPickup != null : "fx:id=\"addressLocatedIconPickup\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert addressLocatedIconDeliver != null : "fx:id=\"addressLocatedIconDeliver\" was not injected: check your FXML file 'OrderDialog.fxml'.";

        assert orderDenotationField != null : "fx:id=\"orderDenotationField\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert orderCustomerField != null : "fx:id=\"orderCustomerField\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert customerDenotationField != null : "fx:id=\"customerDenotationField\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert detailInfoArea != null : "fx:id=\"detailInfoArea\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert cancelButton != null : "fx:id=\"cancelButton\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert saveButton != null : "fx:id=\"saveButton\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert selectCustomerButton != null : "fx:id=\"selectCustomerButton\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert addressListButtonPickup != null : "fx:id=\"addressListButtonPickup\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert addressListButtonDeliver != null : "fx:id=\"addressListButtonDeliver\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert addressLocateButtonPickup != null : "fx:id=\"addressLocateButtonPickup\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert addressLocateButtonDeliver != null : "fx:id=\"addressLocateButtonDeliver\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert assignToTourButton != null : "fx:id=\"assignToTourButton\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert assignToVehicleButton != null : "fx:id=\"assignToVehicleButton\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert workOrderRadioButton != null : "fx:id=\"workOrderRadioButton\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert serviceOrderRadioButton != null : "fx:id=\"serviceOrderRadioButton\" was not injected: check your FXML file 'OrderDialog.fxml'.";
        assert transportOrderRadioButton != null : "fx:id=\"transportOrderRadioButton\" was not injected: check your FXML file 'OrderDialog.fxml'.";

        // binding translatable strings
        orderCustomerLabel.textProperty().bind(new TranslatableStringBinding("order.customerName").concat(":"));
        // Each caption is bound to a TranslatableStringBinding for its key with a colon appended
        // through concat. Because the text properties are bound, a later setText on these labels
        // would throw, so captions have to be changed through the binding key.
        orderDenotationLabel.textProperty().bind(new TranslatableStringBinding("orderDenotation").concat(":"));
        orderIdLabel.textProperty().bind(new TranslatableStringBinding("orderId").concat(":")); //$NON-NLS-1$
        customerDenotationLabel.textProperty().bind(new TranslatableStringBinding("customerDenotation").concat(":")); //$NON-NLS-1$
        orderKindLabel.textProperty().bind(new TranslatableStringBinding("orderKind").concat(":"));
        pickupAddressLabel.textProperty().bind(new TranslatableStringBinding("pickupAddress").concat(":"));
        deliverAddressLabel.textProperty().bind(new TranslatableStringBinding("deliverAddress").concat(":"));
        nameLabelPickup.textProperty().bind(new TranslatableStringBinding("name").concat(":"));
        nameLabelDeliver.textProperty().bind(new TranslatableStringBinding("name").concat(":"));
        streetLabelPickup.textProperty().bind(new TranslatableStringBinding("street").concat(":"));
        streetLabelDeliver.textProperty().bind(new TranslatableStringBinding("street").concat(":"));
        cityLabelPickup.textProperty().bind(new TranslatableStringBinding("zipAndCity").concat(":"));
        cityLabelDeliver.textProperty().bind(new TranslatableStringBinding("zipAndCity").concat(":"));
        countryLabelPickup.textProperty().bind(new TranslatableStringBinding("country").concat(":"));
        countryLabelDeliver.textProperty().bind(new TranslatableStringBinding("country").concat(":"));
        remarkLabelPickup.textProperty().bind(new TranslatableStringBinding("remark").concat(":"));
        remarkLabelDeliver.textProperty().bind(new TranslatableStringBinding("remark").concat(":"));
        planTimeLabelPickup.textProperty().bind(new TranslatableStringBinding("orderPlanTime").concat(":"));
        planTimeLabelDeliver.textProperty().bind(new TranslatableStringBinding("orderPlanTime").concat(":"));
        detailInfosLabel.textProperty().bind(new TranslatableStringBinding("details").concat(":"));
        tourIdLabel.textProperty().bind(new TranslatableStringBinding("tourId").concat(":"));
        vehicleLabel.textProperty().bind(new TranslatableStringBinding("vehicle").concat(":"));
        // Check boxes and buttons use the same kind of binding without the colon suffix; pickup
        // and delivery controls share identical keys.
        locatedAddressCheckBoxPickup.textProperty().bind(new TranslatableStringBinding("withRouteGuidanceOption"));
        locatedAddressCheckBoxDeliver.textProperty().bind(new TranslatableStringBinding("withRouteGuidanceOption"));
        cancelButton.textProperty().bind(new TranslatableStringBinding("cancel"));
        saveButton.textProperty().bind(new TranslatableStringBinding("save"));
        selectCustomerButton.textProperty().bind(new TranslatableStringBinding("selectCustomer"));
        addressListButtonPickup.textProperty().bind(new TranslatableStringBinding("addressList"));
        addressListButtonDeliver.textProperty().bind(new TranslatableStringBinding("addressList"));
        addressLocateButtonPickup.textProperty().bind(new TranslatableStringBinding("locateAddressTitle"));
        addressLocateButtonDeliver.textProperty().bind(new TranslatableStringBinding("locateAddressTitle"));
        assignToTourButton.textProperty().bind(new TranslatableStringBinding("assignToTour"));
        assignToVehicleButton.textProperty().bind(new TranslatableStringBinding("assignVehicle"));

        workOrderRadioButton.textProperty().bind(new TranslatableStringBinding("workOrder"));
        // Putting each radio button into orderTypeRBGroup makes the three mutually exclusive.
        workOrderRadioButton.setToggleGroup(orderTypeRBGroup);
        // Runs on user action. Without a bound, editable model it does nothing; otherwise it
        // stores the work order type id and recomputes which address controls are enabled, since
        // the type decides which sides are usable.
        workOrderRadioButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(final ActionEvent event) {
                if (model != null && model.isEditable()) {
                    model.setOrderType(OrderDialogModel.OrderType.WORK_ORDER.id);
                    checkAddressActivation();
                }
            }
        });
        // Default selection before any model is bound. setSelected does not fire the action
        // handler, so no model is touched; resetViewFx later selects the button that matches the
        // bound model's type.
        workOrderRadioButton.setSelected(true);

        serviceOrderRadioButton.textProperty().bind(new TranslatableStringBinding("serviceOrder"));
        serviceOrderRadioButton.setToggleGroup(orderTypeRBGroup);
        // Same pattern as the work order handler with the service order id; checkAddressActivation
        // then enables the pickup side only.
        serviceOrderRadioButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(final ActionEvent event) {
                if (model != null && model.isEditable()) {
                    model.setOrderType(OrderDialogModel.OrderType.SERVICE_ORDER.id);
                    checkAddressActivation();
                }
            }
        });

        transportOrderRadioButton.textProperty().bind(new TranslatableStringBinding("transportOrder"));
        transportOrderRadioButton.setToggleGroup(orderTypeRBGroup);
        // Same pattern with the transport order id; checkAddressActivation then enables both
        // pickup and delivery sides.
        transportOrderRadioButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(final ActionEvent event) {
                if (model != null && model.isEditable()) {
                    model.setOrderType(OrderDialogModel.OrderType.TRANSPORT_ORDER.id);
                    checkAddressActivation();
                }
            }
        });

        // Vehicle chooser for the feature constant passed here, limited to a single selection.
        vehicleChooser = VCLShOwnVehicleChooser.getOwnVehicleChooser(FleetConstants.FEATURE_LOGIWEB_ORDER);
        vehicleChooser.setSingle(Boolean.TRUE);
        // The applier casts the chosen object to VehicleDescriptionOut and records it, so any
        // other type fails with a ClassCastException inside the call. onAssignToVehicle reads the
        // recorded vehicle after opening the chooser.
        vehicleChooser.setApplier(new VCLCaller(new DefaultCallable() {
            private static final long serialVersionUID = 1L;
            @Override
            public Object call(final Object parameter) throws com.zenriro.common.util.CallException {
                selectedVehicle = (VehicleDescriptionOut) parameter;
                return selectedVehicle;
            }
        }));

        // getControl is evaluated now, so the tour chooser receives whatever control setControl
        // had stored before initialize ran; a later setControl does not change the reference
        // already handed to this chooser.
        tourChooser = new ChooseOpener(new VCLShTourChooser(getControl()));
        // Records the chosen MiniTourOut with the same kind of cast as the vehicle applier; tour
        // id and key only reach the model when onAssignToTour runs.
        tourChooser.setApplier(new VCLCaller(new DefaultCallable() {
            private static final long serialVersionUID = 1L;

            @Override
            public Object call(final Object parameter) throws com.zenriro.common.util.CallException {
                selectedTour = (MiniTourOut) parameter;
                return selectedTour;
            }
        }));

    }


    /**
     * Detaches the bidirectional bindings between the controls listed below and the bound model,
     * clears model and returns the model that was bound, or null when none was, in which case
     * nothing else happens.
     */
    public OrderDialogModel unbindModel() {
        // Captured before model is cleared so that the caller still gets the old instance back.
        final OrderDialogModel unboundModel = model;
        if (model != null) {
            orderDenotationField.textProperty().unbindBidirectional(model.orderDenotationProperty());
            orderCustomerField.textProperty().unbindBidirectional(model.orderCustomerProperty());
            customerDenotationField.textProperty().unbindBidirectional(model.customerDenotationProperty());
            nameFieldPickup.textProperty().unbindBidirectional(model.namePickupProperty());
            nameFieldDeliver.textProperty().unbindBidirectional(model.nameDeliverProperty());
            streetFieldPickup.textProperty().unbindBidirectional(model.streetPickupProperty());
            streetFieldDeliver.textProperty().unbindBidirectional(model.streetDeliverProperty());
            numberFieldPickup.textProperty().unbindBidirectional(model.streetNumberPickupProperty());
            numberFieldDeliver.textProperty().unbindBidirectional(model.streetNumberDeliverProperty());
            zipFieldPickup.textProperty().unbindBidirectional(model.zipPickupProperty());
            zipFieldDeliver.textProperty().unbindBidirectional(model.zipDeliverProperty());
            cityFieldPickup.textProperty().unbindBidirectional(model.cityPickupProperty());
            cityFieldDeliver.textProperty().unbindBidirectional(model.cityDeliverProperty());
            remarkFieldPickup.textProperty().unbindBidirectional(model.remarkPickupProperty());
            remarkFieldDeliver.textProperty().unbindBidirectional(model.remarkDeliverProperty());
            detailInfoArea.textProperty().unbindBidirectional(model.detailInfoProperty());
            orderId.textProperty().unbindBidirectional(model.orderIdProperty());
            tourId.textProperty().unbindBidirectional(model.tourIdProperty());
            vehicleDenotation.textProperty().unbindBidirectional(model.vehicleDenotationProperty());
            latitudeFieldPickup.textProperty().unbindBidirectional(model.latitudePickupProperty());
            longitudeFieldPickup.textProperty().unbindBidirectional(model.longitudePickupProperty());
            latitudeFieldDeliver.textProperty().unbindBidirectional(model.latitudeDeliverProperty());
            longitudeFieldDeliver.textProperty().unbindBidirectional(model.longitudeDeliverProperty());
            locatedAddressCheckBoxPickup.selectedProperty().unbindBidirectional(model.navigationEnabledPickupProperty());
            locatedAddressCheckBoxDeliver.selectedProperty().unbindBidirectional(model.navigationEnabledDeliverProperty());
            // With model null, the radio button handlers become no-ops until the next bindModel.
            model = null;
        }
        return unboundModel;
    }


    /**
     * Binds a new model, first releasing any previous one so the controls are never tied to two
     * models at once. The argument must not be null, since its properties are read right away.
     */
    public void bindModel(final OrderDialogModel model) {
        unbindModel();
        // Assigned before everything below, because the country listeners and resetViewFx read
        // this.model rather than the parameter.
        this.model = model;

        // With bindBidirectional the control takes the model's current value at this point;
        // afterwards an edit in either the field or the model reaches the other side.
        orderDenotationField.textProperty().bindBidirectional(model.orderDenotationProperty());
        orderCustomerField.textProperty().bindBidirectional(model.orderCustomerProperty());
        customerDenotationField.textProperty().bindBidirectional(model.customerDenotationProperty());
        nameFieldPickup.textProperty().bindBidirectional(model.namePickupProperty());
        nameFieldDeliver.textProperty().bindBidirectional(model.nameDeliverProperty());
        streetFieldPickup.textProperty().bindBidirectional(model.streetPickupProperty());
        streetFieldDeliver.textProperty().bindBidirectional(model.streetDeliverProperty());
        numberFieldPickup.textProperty().bindBidirectional(model.streetNumberPickupProperty());
        numberFieldDeliver.textProperty().bindBidirectional(model.streetNumberDeliverProperty());
        zipFieldPickup.textProperty().bindBidirectional(model.zipPickupProperty());
        // Added after the binding, so copying the model's initial zip into the field does not call
        // it. Later changes, whether typed or written to the model by setAddressFx through the
        // binding, mark the pickup address as user edited via onPickupAddressChanged.
        zipFieldPickup.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(final ObservableValue<? extends String> observable, final String oldVal, final String newVal) {
                if ((newVal != null) || (oldVal != null) || ((newVal != null) && !newVal.equalsIgnoreCase(oldVal))) {
                    onPickupAddressChanged();
                }
            }
        });
        // Same arrangement for the delivery zip, routed to onDeliverAddressChanged.
        zipFieldDeliver.textProperty().bindBidirectional(model.zipDeliverProperty());
        zipFieldDeliver.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(final ObservableValue<? extends String> observable, final String oldVal, final String newVal) {
                if ((newVal != null) || (oldVal != null) || ((newVal != null) && !newVal.equalsIgnoreCase(oldVal))) {
                    onDeliverAddressChanged();
                }
            }
        });
        // City edits on the pickup side are handled like zip edits; the street and number fields
        // get no such listener, so typing there leaves the location precision as it is.
        cityFieldPickup.textProperty().bindBidirectional(model.cityPickupProperty());
        cityFieldPickup.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(final ObservableValue<? extends String> observable, final String oldVal, final String newVal) {
                if ((newVal != null) || (oldVal != null) || ((newVal != null) && !newVal.equalsIgnoreCase(oldVal))) {
                    onPickupAddressChanged();
                }
            }
        });
        // Delivery counterpart of the city listener above.
        cityFieldDeliver.textProperty().bindBidirectional(model.cityDeliverProperty());
        cityFieldDeliver.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(final ObservableValue<? extends String> observable, final String oldVal, final String newVal) {
                if ((newVal != null) || (oldVal != null) || ((newVal != null) && !newVal.equalsIgnoreCase(oldVal))) {
                    onDeliverAddressChanged();
                }
            }
        });

        // orderId, tourId and vehicleDenotation are labels, so their text comes from the model,
        // for example the tour id written by onAssignToTour.
        remarkFieldPickup.textProperty().bindBidirectional(model.remarkPickupProperty());
        remarkFieldDeliver.textProperty().bindBidirectional(model.remarkDeliverProperty());
        detailInfoArea.textProperty().bindBidirectional(model.detailInfoProperty());
        orderId.textProperty().bindBidirectional(model.orderIdProperty());
        tourId.textProperty().bindBidirectional(model.tourIdProperty());
        vehicleDenotation.textProperty().bindBidirectional(model.vehicleDenotationProperty());

        // Each bind builds a fresh range model for the pickup chooser, adds both validators,
        // attaches it to the chooser and initializes it before binding its selection, so the
        // selection takes the model's scheduled pickup time once the binding is made.
        dateChoicerPickup.setPrefHeight(25);
        dateRangeChoicerModelPickup = new DateRangeDropDownChoicerModel();
        dateRangeChoicerModelPickup.addValidator(new MaxDaysInDateRangeValidator(95), new DefaultDateRangeValidator());
        dateRangeChoicerModelPickup.setDropDownChoicer(dateChoicerPickup);
        dateRangeChoicerModelPickup.initialize();
        dateRangeChoicerModelPickup.selectionProperty().bindBidirectional(model.scheduledTimePickupProperty());

        // Delivery date chooser, set up in the same order as the pickup one.
        dateChoicerDeliver.setPrefHeight(25);
        dateRangeChoicerModelDeliver = new DateRangeDropDownChoicerModel();
        dateRangeChoicerModelDeliver.addValidator(new MaxDaysInDateRangeValidator(95), new DefaultDateRangeValidator());
        dateRangeChoicerModelDeliver.setDropDownChoicer(dateChoicerDeliver);
        dateRangeChoicerModelDeliver.initialize();
        dateRangeChoicerModelDeliver.selectionProperty().bindBidirectional(model.scheduledTimeDeliverProperty());

        // Items are replaced only when the model supplies a list; with null the choice box keeps
        // whatever items it already had.
        if (model.getCountrySelectionItems() != null) {
            countryChoicerPickup.getItems().setAll(model.getCountrySelectionItems());
        }
        // the listeners use the currently bound model, not the one passed in here
        countryChoicerPickup.getSelectionModel().selectedItemProperty().addListener(
                new ChangeListener<OrderDialogModel.CountrySelectionItem>() {
            @Override
            public void changed(final ObservableValue<? extends OrderDialogModel.CountrySelectionItem> arg0,
                    final OrderDialogModel.CountrySelectionItem oldValue,
                    final OrderDialogModel.CountrySelectionItem newValue) {
                // Reacts only to a new non-null selection whose code differs, ignoring case, from
                // the country already stored in the model. setAddressFx writes the model country
                // before it selects the item, so that selection passes the first two tests but
                // fails the third and does not mark the address as edited.
                if ((newValue != null)
                        && ((oldValue == null) || !oldValue.equals(newValue))
                        && !OrderDialogController.this.model.getCountryPickup().equalsIgnoreCase(newValue.getCode())) {
                    OrderDialogController.this.model.setCountryPickup(newValue.getValue());
                    onPickupAddressChanged();
                }
            }
        });

        if (model.getCountrySelectionItems() != null) {
            countryChoicerDeliver.getItems().setAll(model.getCountrySelectionItems());
        }
        countryChoicerDeliver.getSelectionModel().selectedItemProperty().addListener(
                new ChangeListener<OrderDialogModel.CountrySelectionItem>() {
            @Override
            public void changed(final ObservableValue<? extends OrderDialogModel.CountrySelectionItem> arg0,
                    final OrderDialogModel.CountrySelectionItem oldValue,
                    final OrderDialogModel.CountrySelectionItem newValue) {
                // Delivery counterpart: same three tests against the delivery country, then
                // onDeliverAddressChanged.
                if ((newValue != null)
                        && ((oldValue == null) || !oldValue.equals(newValue))
                        && !OrderDialogController.this.model.getCountryDeliver().equalsIgnoreCase(newValue.getCode())) {
                    OrderDialogController.this.model.setCountryDeliver(newValue.getValue());
                    onDeliverAddressChanged();
                }
            }
        });

        // Coordinate text fields follow the model's latitude and longitude properties in both
        // directions; setAddressFx writes located coordinates through their numeric setters.
        latitudeFieldPickup.textProperty().bindBidirectional(model.latitudePickupProperty());
        longitudeFieldPickup.textProperty().bindBidirectional(model.longitudePickupProperty());
        latitudeFieldDeliver.textProperty().bindBidirectional(model.latitudeDeliverProperty());
        longitudeFieldDeliver.textProperty().bindBidirectional(model.longitudeDeliverProperty());

        // Route guidance check boxes mirror the model's navigation flags for each side.
        locatedAddressCheckBoxPickup.selectedProperty().bindBidirectional(model.navigationEnabledPickupProperty());
        locatedAddressCheckBoxDeliver.selectedProperty().bindBidirectional(model.navigationEnabledDeliverProperty());

        // Pushes the model's stored pickup and delivery locations through setAddress so the status
        // icons, tooltips and locate buttons match the new model.
        setAddress(true);
        setAddress(false);

        // Finishes by syncing radio buttons, country selection, assign buttons and enabled states
        // with the model.
        resetViewFx();
    }


    /**
     * Aligns the view with the bound model. Types other than service and transport fall back to
     * the work order button; because setSelected does not fire the action handlers, the model's
     * type is not rewritten here.
     */
    public void resetViewFx() {
        if (model.getOrderType() == OrderDialogModel.OrderType.SERVICE_ORDER.id) {
            serviceOrderRadioButton.setSelected(true);
        }
        else if (model.getOrderType() == OrderDialogModel.OrderType.TRANSPORT_ORDER.id) {
            transportOrderRadioButton.setSelected(true);
        }
        else {
            workOrderRadioButton.setSelected(true);
        }

        // The country listener fires on these selections, but when the selected item's code
        // matches the model's stored country, ignoring case, it leaves the model unchanged.
        if (model.getCountrySelectionItems() != null) {
            countryChoicerPickup.getSelectionModel().select(model.getCountrySelectionItem(model.getCountryPickup()));
            countryChoicerDeliver.getSelectionModel().select(model.getCountrySelectionItem(model.getCountryDeliver()));
        }

        // Dropping the chooser results keeps onAssignToTour and onAssignToVehicle from reusing a
        // tour or vehicle picked while a previous model was bound.
        selectedTour = null;
        selectedVehicle = null;
        // Assignment is one-shot: once the model has either a tour id or a vehicle denotation,
        // both assign buttons are disabled. Example: a model with a tour id and no vehicle still
        // disables the vehicle button.
        assignToTourButton.setDisable(model.isTourIdSet() || model.isVehicleDenotationSet());
        assignToVehicleButton.setDisable(model.isTourIdSet() || model.isVehicleDenotationSet());

        setAddress(true);
        setAddress(false);

        // Run last so that the type and editability rules decide the final enabled state of the
        // address controls.
        checkAddressActivation();
    }

    /** initialize view for order */
    public void clearViewFx() {
        // Selects the service order button and, when a country list exists, the Deutschland item
        // on both sides. The radio change does not reach the model, but the country selection can:
        // if the model's stored code differs from the item's code, the listeners write it and mark
        // the address as edited.
        serviceOrderRadioButton.setSelected(true);
        if (model.getCountrySelectionItems() != null) {
            countryChoicerPickup.getSelectionModel().select(OrderDialogModel.CountrySelectionItem.Deutschland);
            countryChoicerDeliver.getSelectionModel().select(OrderDialogModel.CountrySelectionItem.Deutschland);
        }
    }

    /**
     * Must be called before saving, cancelling or locating, which dereference the control; the
     * tour chooser only ever sees the value present when initialize ran.
     */
    public void setControl(final JOrderDialogControl jParentControl) {
        parentControl = jParentControl;
    }

    public JOrderDialogControl getControl() {
        return parentControl;
    }

    /**
     * Hands the bound model, null if none is bound, to the control; saving itself happens there.
     */
    public void onSaveOrder() {
        getControl().saveOrder(model);
    }

    /**
     * Closes the dialog by sending the closeAction command string to the control instead of
     * closing a window here.
     */
    public void onCancelOrder() {
        parentControl.doCommand("closeAction"); //$NON-NLS-1$
    }


    /**
     * Enables each address side according to order type, then disables all input controls when the
     * model is read-only. Work orders and any unknown type disable both sides, service orders
     * enable pickup only, transport orders enable both. Example: a transport order in a
     * non-editable model ends with both sides disabled.
     */
    void checkAddressActivation() {
        boolean disablePickupAddress = true;
        boolean disableDeliverAddress = true;

        if (model.getOrderType() == OrderDialogModel.OrderType.SERVICE_ORDER.id) {
            disablePickupAddress = false;
        }
        else if (model.getOrderType() == OrderDialogModel.OrderType.TRANSPORT_ORDER.id) {
            disablePickupAddress = false;
            disableDeliverAddress = false;
        }
        final boolean editable = model.isEditable();

        // Read-only wins over the type rule, so a side is usable only when the type allows it and
        // the model is editable.
        disablePickupAddress = disablePickupAddress || !editable;
        disableDeliverAddress = disableDeliverAddress || !editable;

        nameFieldPickup.setDisable(disablePickupAddress);
        nameFieldDeliver.setDisable(disableDeliverAddress);
        streetFieldPickup.setDisable(disablePickupAddress);
        streetFieldDeliver.setDisable(disableDeliverAddress);
        zipFieldPickup.setDisable(disablePickupAddress);
        zipFieldDeliver.setDisable(disableDeliverAddress);
        cityFieldPickup.setDisable(disablePickupAddress);
        cityFieldDeliver.setDisable(disableDeliverAddress);
        countryChoicerPickup.setDisable(disablePickupAddress);
        countryChoicerDeliver.setDisable(disableDeliverAddress);
        remarkFieldPickup.setDisable(disablePickupAddress);
        remarkFieldDeliver.setDisable(disableDeliverAddress);
        numberFieldPickup.setDisable(disablePickupAddress);
        numberFieldDeliver.setDisable(disableDeliverAddress);
        dateChoicerPickup.setDisable(disablePickupAddress);
        dateChoicerDeliver.setDisable(disableDeliverAddress);
        addressListButtonPickup.setDisable(disablePickupAddress);
        addressListButtonDeliver.setDisable(disableDeliverAddress);
        locatedAddressCheckBoxPickup.setDisable(disablePickupAddress);
        locatedAddressCheckBoxDeliver.setDisable(disableDeliverAddress);

        // Coordinate fields follow a separate rule: a read-only model makes them non-editable but
        // leaves their disabled state as it was, while an editable model makes them editable and
        // disables them per side like the other address fields.
        if (!editable) {
            longitudeFieldPickup.setEditable(false);
            latitudeFieldPickup.setEditable(false);
            longitudeFieldDeliver.setEditable(false);
            latitudeFieldDeliver.setEditable(false);
        }
        else {
            longitudeFieldPickup.setEditable(true);
            latitudeFieldPickup.setEditable(true);
            longitudeFieldDeliver.setEditable(true);
            latitudeFieldDeliver.setEditable(true);
            longitudeFieldPickup.setDisable(disablePickupAddress);
            latitudeFieldPickup.setDisable(disablePickupAddress);
            longitudeFieldDeliver.setDisable(disableDeliverAddress);
            latitudeFieldDeliver.setDisable(disableDeliverAddress);
        }

        // Order header fields, type buttons, details and the save and cancel buttons depend only
        // on editability, not on the order type.
        orderDenotationField.setDisable(!editable);
        orderCustomerField.setDisable(!editable);
        customerDenotationField.setDisable(!editable);
        selectCustomerButton.setDisable(!editable);

        workOrderRadioButton.setDisable(!editable);
        serviceOrderRadioButton.setDisable(!editable);
        transportOrderRadioButton.setDisable(!editable);

        detailInfoArea.setDisable(!editable);
        cancelButton.setDisable(!editable);
        saveButton.setDisable(!editable);
    }


    /**
     * Opens the customer chooser later on the Swing event dispatch thread through invokeLater; a
     * new single-selection chooser is built for every call.
     */
    public void onSelectCustomer() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                final ChooseOpener customerChooser = new ChooseOpener(new VCLShCustomerChooser());
                customerChooser.setSingle(Boolean.TRUE);
                customerChooser.setApplier(new VCLCaller(new DefaultCallable() {
                    @Override
                    public Object call(final Object parameter) throws com.zenriro.common.util.CallException {
                        // The chosen address gives its external number as customer denotation and
                        // its name as order customer; both reach the bound text fields through
                        // their bindings.
                        model.setCustomerDenotation(((AddressOut) parameter).getExternalNumber());
                        model.setOrderCustomer(((AddressOut) parameter).getName());
                        return parameter;
                    }
                }));
                // A veto from the chooser is printed and otherwise ignored, leaving the model
                // unchanged.
                try {
                    customerChooser.commandRequest(null);
                }
                catch (final ControlVetoException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens a single-selection address chooser on the calling thread; the pickup and delivery
     * wrappers below call it on the Swing event dispatch thread.
     */
    public void onSelectAddress(final boolean pickupAddress) {
        final ChooseOpener customerChooser = new ChooseOpener(new VCLShAddressChooser());
        customerChooser.setSingle(Boolean.TRUE);
        customerChooser.setApplier(new VCLCaller(new DefaultCallable() {
            @Override
            public Object call(final Object parameter) throws com.zenriro.common.util.CallException {
                final AddressOut address = (AddressOut) parameter;
                // Name and remark are written directly, while the address fields go through
                // setAddress. Position data is copied only when the chosen address has one set, so
                // an address without a position yields zero coordinates and state 0, shown as not
                // located.
                if (pickupAddress) {
                    model.setNamePickup(address.getName());
                    model.setRemarkPickup(address.getRemark());
                    setAddress(new Location(address), true);
                }
                else {
                    model.setNameDeliver(address.getName());
                    model.setRemarkDeliver(address.getRemark());
                    setAddress(new Location(address), false);
                }
                return parameter;
            }
        }));
        try {
            customerChooser.commandRequest(null);
        }
        catch (final ControlVetoException e) {
            e.printStackTrace();
        }
    }

    /**
     * Defers onSelectAddress(true) to the Swing event dispatch thread.
     */
    public void onSelectPickupAddress() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                onSelectAddress(true);
            }
        });
    }


    /**
     * Defers onSelectAddress(false) to the Swing event dispatch thread.
     */
    public void onSelectDeliverAddress() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                onSelectAddress(false);
            }
        });
    }

    /**
     * Unlike the address selection, locating runs directly on the calling thread, including any
     * modal option dialogs it shows.
     */
    public void onLocatePickupAddress() {
        onLocateAddress(true);
    }


    public void onLocateDeliverAddress() {
        onLocateAddress(false);
    }

    /**
     * Asks the control for candidate locations of one side and branches on the count: none shows a
     * warning and marks the side unsuccessful, several open a chooser, exactly one is applied
     * after the discrepancy check. Afterwards save and cancel are enabled whatever the outcome.
     */
    private void onLocateAddress(final boolean pickupAddress) {
        LocationOut locatedAddress = null;
        final VCLShLocationChooser locationChooser = new VCLShLocationChooser("locateAddressFailed", getControl());
        locationChooser.setKey("addressChooserTitle");
        // A candidate picked by the user is applied without the discrepancy prompt, because
        // checkDiscrepance is false here.
        locationChooser.getChooser().setApplier(new VCLCaller(new DefaultCallable() {
            @Override
            public Object call(final Object parameter) throws com.zenriro.common.util.CallException {
                setAddressForLocation((LocationOut) parameter, pickupAddress, false);
                return parameter;
            }
        }));
        LocationOut[] locations = null;
        locations = getControl().locateAddress(model, pickupAddress);
        // Null and an empty array are treated the same way.
        if ((locations == null) || (locations.length == 0)) {
            JOptionPane.showMessageDialog(getControl(), Translator.get("locateAddressNoResult"), Translator
                    .get("locateAddressNoResultTitle"), JOptionPane.WARNING_MESSAGE);
            if (pickupAddress) {
                // State 2 is what getLocationStateFx shows as unsuccessful, with a red icon;
                // setAddress then re-reads that side's Location from the model to refresh icon and
                // tooltip.
                model.setLocationStatePickup(2);
            }
            else {
                model.setLocationStateDeliver(2);
            }
            setAddress(pickupAddress);
        }
        else if (locations.length > 1) {
            // several results: let the user choose one
            locationChooser.setLocations(locations);
            try {
                // The chooser lets the user pick one candidate, and its applier performs the
                // update; a veto is only printed.
                locationChooser.getChooser().commandRequest(null);
            }
            catch (final ControlVetoException e) {
                e.printStackTrace();
            }
        }
        else if (locations.length == 1) {
            // A single hit is applied with checkDiscrepance true, so a mismatch with the typed
            // address asks for confirmation first.
            locatedAddress = locations[0];
            setAddressForLocation(locatedAddress, pickupAddress, true);
        }
        // Save and cancel end up enabled after every locate attempt, even when
        // checkAddressActivation had disabled them.
        if (cancelButton.isDisable()) {
            cancelButton.setDisable(false);
        }
        if (saveButton.isDisable()) {
            saveButton.setDisable(false);
        }
    }

    /**
     * Applies a located address to one side. With checkDiscrepance false it is applied at once;
     * otherwise the side's current country, zip, city and street are read from the model and
     * compared with it first.
     */
    protected void setAddressForLocation(final LocationOut location, final boolean pickupAddress, final boolean checkDiscrepance) {
        String countryCode;
        String zipCode;
        String city;
        String street;
        if (checkDiscrepance) {
            if (pickupAddress) {
                countryCode = model.getCountryPickup();
                zipCode = model.getZipPickup();
                city = model.getCityPickup();
                street = model.getStreetPickup();
            }
            else {
                countryCode = model.getCountryDeliver();
                zipCode = model.getZipDeliver();
                city = model.getCityDeliver();
                street = model.getStreetDeliver();
            }
            // check for discrepance
            if (((!countryCode.equalsIgnoreCase(location.getCountryCode()))
                    && ((countryCode.length() != 2) || (location.getCountryCode().length() != 1) || (countryCode.charAt(0) != location
                            .getCountryCode().charAt(0)))) || ((zipCode.length() != 0) && (!zipCode.equals(location.getZipCode())))
                    || ((city.length() != 0) && (!city.equalsIgnoreCase(location.getCity())))
                    || ((street.length() != 0) && (!location.getStreet().toLowerCase().startsWith(street.toLowerCase())))) {
                // Reached only when the located address differs from the typed one: the country
                // codes differ ignoring case, unless the typed code has two characters, the
                // located one has one and both start alike; or a non-empty typed zip differs
                // exactly; or a non-empty typed city differs ignoring case; or a non-empty typed
                // street is no case-insensitive prefix of the located street. Example: typed
                // street "main" and located "Main Road" agree; empty typed fields are never
                // compared.
                final String[] options = { Translator.get("apply"), Translator.get("cancel") };
                // The confirmation text lists the located street and number, country and zip
                // joined by a dash, and city with district, followed by the question.
                final StringBuffer buffer = new StringBuffer().append(Translator.get("locateAddressSuccessMessage")).append(":\n\n")
                        .append(Translator.get("street")).append(": ").append(location.getStreet()).append(' ').append(
                                location.getStreetNumber()).append('\n').append(Translator.get("country"))
                        .append('-').append(Translator.get("zipCode"))
                        .append(": ").append(location.getCountryCode()).append('-').append(location.getZipCode()).append('\n').append(
                                Translator.get("city")).append(":  ").append(location.getCity()).append(' ').append(
                                location.getDistrict()).append("\n\n").append(Translator.get("locateAddressSuccessQuestion"));
                // True when the located address has no street although one was typed; only then
                // are a blank line and the locateRemarkKeepDistrictAndStreet note appended.
                final boolean keepStreetRemark = ((location.getStreet().length() == 0) && (street.length() > 0));
                if (keepStreetRemark) {
                    buffer.append("\n\n");
                    if (!keepStreetRemark) {
                        buffer.append(Translator.get("locateRemarkKeepDistrict"));
                    }
                    else {
                        buffer.append(Translator.get("locateRemarkKeepDistrictAndStreet"));
                    }
                }
                // showOptionDialog returns the index of the chosen option, so apply at index 0
                // matches YES_OPTION; choosing cancel or closing the dialog returns early and
                // leaves the model untouched.
                if (JOptionPane.showOptionDialog(getControl(), buffer.toString(), Translator.get("locateAddressSuccessTitle"),
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]) != JOptionPane.YES_OPTION) {
                    return;
                }
            }
        }
        // The LocationOut becomes a Location, with position data taken only if it is set, and goes
        // to setAddress.
        setAddress(new Location(location), pickupAddress);
    }


    /**
     * Ignores a null location. Otherwise it wraps setAddressFx for the given side in an FXRunnable
     * created with this class; the object is only constructed here, neither stored nor run by this
     * method.
     */
    protected void setAddress(final Location location, final boolean pickupAddress) {
        if (location != null) {
            new FXRunnable(OrderDialogController.this.getClass()) {
                @Override
                public void doRun() {
                    setAddressFx(location, pickupAddress);
                }
            };
        }
    }

    /**
     * Refreshes one side from the Location the model holds for it; when the model returns null
     * nothing happens, because the overload above skips null.
     */
    private void setAddress(final boolean pickupAddress) {
        Location locationState;
        if (pickupAddress) {
            locationState = model.getAddressPickup();
        }
        else {
            locationState = model.getAddressDeliver();
        }
        setAddress(locationState, pickupAddress);
    }

    /**
     * Decorates the location with status text and color, then copies each value into the model
     * only when it differs, so unchanged values cause no property events. The model's zip and city
     * are bound to fields with listeners, so writes here can call onAddressChanged, which sets the
     * precision to -1 and calls setAddress again.
     */
    private void setAddressFx(final Location address, final boolean pickupAddress) {
        final Location location = getLocationStateFx(address, false, false);
        if (pickupAddress) {
            if (!model.getCityPickup().equalsIgnoreCase(location.getCity())) {
                model.setCityPickup(location.getCity());
            }
            if (!model.getStreetPickup().equalsIgnoreCase(location.getStreet())) {
                model.setStreetPickup(location.getStreet());
            }
            if (!model.getStreetNumberPickup().equalsIgnoreCase(location.getStreetNumber())) {
                model.setStreetNumberPickup(location.getStreetNumber());
            }
            if (!model.getZipPickup().equalsIgnoreCase(location.getZipCode())) {
                model.setZipPickup(location.getZipCode());
            }
            // Country takes two steps: the model code is written first, then the matching choice
            // item is selected, and since the model already holds that code the country listener
            // does not write it back.
            if (!model.getCountryPickup().equalsIgnoreCase(location.getCountryCode())) {
                model.setCountryPickup(location.getCountryCode());
                countryChoicerPickup.getSelectionModel().select(model.getCountrySelectionItem(location.getCountryCode()));
            }
            // The icon label's inline style is replaced by the whole -fx-background-color
            // declaration built in getLocationStateFx.
            if (!addressLocatedIconPickup.getStyle().equalsIgnoreCase(location.getLocationStateColor())) {
                addressLocatedIconPickup.setStyle(location.getLocationStateColor());
            }
            if (!location.getLocationStateText().equalsIgnoreCase(addressLocatedIconPickupTootltip)) {
                addressLocatedIconPickupTootltip = location.getLocationStateText();
                addressLocatedIconPickup.tooltipProperty().set(new Tooltip(addressLocatedIconPickupTootltip));
            }
            // Coordinates are compared as doubles through the property's numeric accessors and set
            // only when they differ.
            if (model.longitudePickupProperty().getNumValue() != location.getLocationLon()) {
                model.longitudePickupProperty().setNumValue(location.getLocationLon());
            }
            if (model.latitudePickupProperty().getNumValue() != location.getLocationLat()) {
                model.latitudePickupProperty().setNumValue(location.getLocationLat());
            }
            if (model.getLocationStatePickup() != location.getLocationState()) {
                model.setLocationStatePickup(location.getLocationState());
            }
            if (model.getLocationPrecisionPickup() != location.getLocationPrecision()) {
                model.setLocationPrecisionPickup(location.getLocationPrecision());
            }
            // The locate button is enabled only while the city is non-empty and the location is in
            // state 0 or 2 or has precision -1. Example: state 3 with precision 4 and a city
            // disables it; after a zip edit sets precision -1 it is enabled again.
            addressLocateButtonPickup.setDisable(((location.getLocationState() != 2)
                    && (location.getLocationState() != 0)
                    && (location.getLocationPrecision() != -1)) || (location.getCity().length() == 0));
        }
        else {
            if (!model.getCityDeliver().equalsIgnoreCase(location.getCity())) {
                model.setCityDeliver(location.getCity());
            }
            if (!model.getStreetDeliver().equalsIgnoreCase(location.getStreet())) {
                model.setStreetDeliver(location.getStreet());
            }
            if (!model.getStreetNumberDeliver().equalsIgnoreCase(location.getStreetNumber())) {
                model.setStreetNumberDeliver(location.getStreetNumber());
            }
            if (!model.getZipDeliver().equalsIgnoreCase(location.getZipCode())) {
                model.setZipDeliver(location.getZipCode());
            }
            if (!model.getCountryDeliver().equalsIgnoreCase(location.getCountryCode())) {
                model.setCountryDeliver(location.getCountryCode());
                countryChoicerDeliver.getSelectionModel().select(model.getCountrySelectionItem(location.getCountryCode()));
            }
            if (!addressLocatedIconDeliver.getStyle().equalsIgnoreCase(location.getLocationStateColor())) {
                addressLocatedIconDeliver.setStyle(location.getLocationStateColor());
            }
            if (!location.getLocationStateText().equalsIgnoreCase(addressLocatedIconDeliverTootltip)) {
                addressLocatedIconDeliverTootltip = location.getLocationStateText();
                addressLocatedIconDeliver.tooltipProperty().set(new Tooltip(addressLocatedIconDeliverTootltip));
            }
            if (model.longitudeDeliverProperty().getNumValue() != location.getLocationLon()) {
                model.longitudeDeliverProperty().setNumValue(location.getLocationLon());
            }
            if (model.latitudeDeliverProperty().getNumValue() != location.getLocationLat()) {
                model.latitudeDeliverProperty().setNumValue(location.getLocationLat());
            }
            if (model.getLocationStateDeliver() != location.getLocationState()) {
                model.setLocationStateDeliver(location.getLocationState());
            }
            if (model.getLocationPrecisionDeliver() != location.getLocationPrecision()) {
                model.setLocationPrecisionDeliver(location.getLocationPrecision());
            }
            // Delivery counterpart of the locate button rule above.
            addressLocateButtonDeliver.setDisable(((location.getLocationState() != 2)
                    && (location.getLocationState() != 0)
                    && (location.getLocationPrecision() != -1)) || (location.getCity().length() == 0));
        }
    }

    /**
     * Returns position itself, or a new Location when it is null, with status text and CSS color
     * set. Without a position the state becomes 2 if unsuccessfulLocated, else 3 if
     * validUserTypedLocation, else 0, and the precision becomes -1 for a user-typed location, else
     * 0. setAddressFx always passes a non-null position with both flags false, so there the values
     * come straight from it.
     */
    protected Location getLocationStateFx(final Location position, final boolean unsuccessfulLocated, boolean validUserTypedLocation) {
        final Location location = (position != null) ? position : new Location();
        // LocatingState
        String stateIcon = "-fx-background-color: ";
        int state = 0;
        if (position != null) {
            state = position.getLocationState();
        }
        else if (unsuccessfulLocated) {
            state = 2;
        }
        else {
            if (validUserTypedLocation) {
                state = 3;
            }
        }
        String locatingState;
        // State 2 shows red, 1 yellow, 3 green and any other value light grey; the text is the
        // translated caption and tooltip for that state, joined by a line break.
        switch (state) {
            case 2:
                stateIcon += "rgb(255, 0, 0);";
                locatingState = Translator.get("locatingStateUnsuccessful") + ":\r\n"
                        + Translator.get("locatingStateUnsuccessfulToolTip");
                break;
            case 1:
                stateIcon += "rgb(255, 255, 0);";
                locatingState = Translator.get("locatingStateAmbiguous") + ":\r\n" + Translator.get("locatingStateAmbiguousToolTip");
                break;
            case 3:
                stateIcon += "rgb(0, 255, 0);";
                locatingState = Translator.get("locatingStateLocated") + ":\r\n" + Translator.get("locatingStateLocatedToolTip");
                break;
            default:
                stateIcon += "rgb(244, 245, 245);";
                locatingState = Translator.get("locatingStateNotLocated") + ":\r\n" + Translator.get("locatingStateNotLocatedToolTip");
        }
        // A CRLF separates the state part from the precision part of the tooltip.
        locatingState += "\r\n";
        // LocatingPrecision
        int precision = 0;
        if (position != null) {
            precision = position.getLocationPrecision();
        }
        else {
            if (validUserTypedLocation) {
                precision = -1;
            }
        }
        // Precision -1 is described as set by the user, 1 to 4 as city, street, street section and
        // street number, and anything else as not located. Example: state 1 with precision 2 gives
        // a yellow icon and a tooltip with the ambiguous state followed by the street precision.
        switch (precision) {
            case -1:
                validUserTypedLocation = true;
                locatingState += Translator.get("locatingPrecisionByUser") + ":\r\n" + Translator.get("locatingPrecisionByUserToolTip");
                break;
            case 1:
                locatingState += Translator.get("locatingPrecisionCity") + ":\r\n" + Translator.get("locatingPrecisionCityToolTip");
                break;
            case 2:
                locatingState += Translator.get("locatingPrecisionStreet") + ":\r\n" + Translator.get("locatingPrecisionStreetToolTip");
                break;
            case 3:
                locatingState += Translator.get("locatingPrecisionStreetSection") + ":\r\n"
                        + Translator.get("locatingPrecisionStreetSectionToolTip");
                break;
            case 4:
                locatingState += Translator.get("locatingPrecisionStreetNumber") + ":\r\n"
                        + Translator.get("locatingPrecisionStreetNumberToolTip");
                break;
            default:
                locatingState += Translator.get("locatingPrecisionNotLocated") + ":\r\n"
                        + Translator.get("locatingPrecisionNotLocatedToolTip");
        }
        location.setLocationStateText(locatingState);
        location.setLocationStateColor(stateIcon);
        if ((position != null) && (position.getLocationState() == 3)) {
            location.setLocationLon(position.getLocationLon());
            location.setLocationLat(position.getLocationLat());
        }
        return location;
    }

    /**
     * Called by the pickup zip, city and country listeners; the delivery method below is its
     * counterpart.
     */
    public void onPickupAddressChanged() {
        onAddressChanged(true);
    }

    public void onDeliverAddressChanged() {
        onAddressChanged(false);
    }

    /**
     * Marks the side as user edited by setting precision -1, then redraws it from the Location the
     * model holds. If that Location carries precision -1, the locate button is enabled as long as
     * the city is not empty.
     */
    private void onAddressChanged(final boolean pickupAddress) {
        if (pickupAddress) {
            model.setLocationPrecisionPickup(-1);
        }
        else {
            model.setLocationPrecisionDeliver(-1);
        }
        setAddress(pickupAddress);
    }

    /**
     * Mutable value object for one address: text fields, coordinates, locating state and
     * precision, plus the display text and CSS color that getLocationStateFx fills in. Numbers
     * default to 0 and strings to null until set.
     */
    protected static class Location {
        private String locationStateText;
        private String locationStateColor;
        private double locationLat;
        private double locationLon;
        private int locationState;
        private int locationPrecision;
        private String city;
        private String countryCode;
        private String street;
        private String zipCode;
        private String streetNumber;


        protected String getCity() {
            return city;
        }

        protected void setCity(final String city) {
            this.city = city;
        }


        protected String getCountryCode() {
            return countryCode;
        }

        protected void setCountryCode(final String countryCode) {
            this.countryCode = countryCode;
        }

        protected String getStreet() {
            return street;
        }

        protected void setStreet(final String street) {
            this.street = street;
        }

        protected String getZipCode() {
            return zipCode;
        }

        protected void setZipCode(final String zipCode) {
            this.zipCode = zipCode;
        }


        protected String getStreetNumber() {
            return streetNumber;
        }

        protected void setStreetNumber(final String streetNumber) {
            this.streetNumber = streetNumber;
        }


        /**
         * Holds only position data; all address strings stay null.
         */
        protected Location(final double locationLat, final double locationLong, final int locationState, final int locationPrecision) {
            super();
            this.locationLat = locationLat;
            locationLon = locationLong;
            this.locationState = locationState;
            this.locationPrecision = locationPrecision;
        }


        /**
         * A null address leaves every field at its default. Position data is copied only when
         * isPositionSet is true, so an address without one has state 0 and precision 0, which
         * getLocationStateFx shows as not located.
         */
        protected Location(final AddressOut address) {
            if (address != null) {
                countryCode = address.getCountryCode();
                zipCode = address.getZipCode();
                city = address.getCity();
                street = address.getStreet();
                streetNumber = address.getStreetNumber();
                if (address.isPositionSet()) {
                    locationLat = address.getPosition().getLatitude();
                    locationLon = address.getPosition().getLongitude();
                    locationState = address.getPosition().getState();
                    locationPrecision = address.getPosition().getPrecision();
                }
            }
        }

        /**
         * Empty location; getLocationStateFx starts from one of these when it gets no position.
         */
        public Location() {
            super();
        }


        /**
         * Same copying rules as the AddressOut constructor, applied to a located result.
         */
        public Location(final LocationOut address) {
            if (address != null) {
                countryCode = address.getCountryCode();
                zipCode = address.getZipCode();
                city = address.getCity();
                street = address.getStreet();
                streetNumber = address.getStreetNumber();
                if (address.isPositionSet()) {
                    locationLat = address.getPosition().getLatitude();
                    locationLon = address.getPosition().getLongitude();
                    locationState = address.getPosition().getState();
                    locationPrecision = address.getPosition().getPrecision();
                }
            }
        }


        protected int getLocationPrecision() {
            return locationPrecision;
        }

        protected void setLocationPrecision(final int locationPrecision) {
            this.locationPrecision = locationPrecision;
        }

        protected String getLocationStateText() {
            return locationStateText;
        }

        protected void setLocationStateText(final String locationState) {
            locationStateText = locationState;
        }

        protected String getLocationStateColor() {
            return locationStateColor;
        }

        protected void setLocationStateColor(final String locationStateColor) {
            this.locationStateColor = locationStateColor;
        }

        protected double getLocationLat() {
            return locationLat;
        }

        protected void setLocationLat(final double locationLat) {
            this.locationLat = locationLat;
        }

        protected double getLocationLon() {
            return locationLon;
        }

        protected void setLocationLon(final double locationLong) {
            locationLon = locationLong;
        }

        protected int getLocationState() {
            return locationState;
        }

        protected void setLocationState(final int locationState) {
            this.locationState = locationState;
        }


    }

    /**
     * Opens the tour chooser only when no tour has been chosen since the last reset; if a tour is
     * still missing after the chooser returns, nothing changes. Otherwise the tour id is stored as
     * a string, for example id 42 becomes "42", together with its key, and both assign buttons are
     * disabled.
     */
    public void onAssignToTour() {
        if (selectedTour == null) {
            try {
                // A veto from the chooser is only printed; the null check after it then ends the
                // method.
                tourChooser.commandRequest(null);
            }
            catch (final ControlVetoException e) {
                e.printStackTrace();
            }
        }
        if (selectedTour == null) {
            return;
        }
        model.setTourId(String.valueOf(selectedTour.getId()));
        model.setTourKey(selectedTour.getKey());
        assignToTourButton.setDisable(true);
        assignToVehicleButton.setDisable(true);
    }

    /**
     * Vehicle counterpart: reuses or chooses a vehicle, stores its denotation and key in the
     * model, then disables both assign buttons so that only one assignment is made.
     */
    public void onAssignToVehicle() {
        if (selectedVehicle == null) {
            try {
                vehicleChooser.commandRequest(null);
            }
            catch (final ControlVetoException e) {
                e.printStackTrace();
            }
        }
        if (selectedVehicle == null) {
            return;
        }
        model.setVehicleDenotation(selectedVehicle.getDenotation());
        model.setVehicleKey(selectedVehicle.getKey());
        assignToVehicleButton.setDisable(true);
        assignToTourButton.setDisable(true);
    }



}
