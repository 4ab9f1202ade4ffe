/*
 * Holds the editable state of an order dialog: order identity and type, pickup and delivery
 * addresses, coordinates, schedules, and the tour and vehicle assigned. Most values are JavaFX
 * properties with the usual property, get and set methods, so a controller can bind to them. A few
 * plain fields sit beside them: keys, set flags, and location state and precision. The tour and
 * vehicle setters turn empty input, "0" or placeholder text into a translated placeholder and keep
 * a matching set flag. getAddressPickup and getAddressDeliver copy the current values into a new
 * Location and convert the coordinate strings to numbers.
 */
package com.zenriro.logiweb.order.fx;

import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.fleet.VehicleKey;
import com.zenriro.logiweb.api.order.MiniTourKey;
import com.caltelix.logiweb.common.ui.fx.calendar.DateRangeModel;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;

public class OrderDialogModel {
	/**
	 * Order kinds with their numeric ids; the ids (0, 4, 3) differ from the ordinals, so
	 * comparisons must use id.
	 */
	enum OrderType {
		/**
		 * Each Integer is unboxed into the int constructor parameter.
		 */
		WORK_ORDER(new Integer("0")),
		SERVICE_ORDER(new Integer("4")),
		TRANSPORT_ORDER(new Integer("3"));

		public final int id;

		private OrderType(int id) {
			this.id = id;
		}

	}

	/**
	 * Text properties start empty rather than null; each one carries this model as its bean and
	 * its field name as its property name.
	 */
	private final StringProperty orderDenotation = new SimpleStringProperty(this, "orderDenotation", "");

	public StringProperty orderDenotationProperty() {
		return orderDenotation;
	}

	public final String getOrderDenotation() {
		return orderDenotation.get();
	}

	public final void setOrderDenotation(String text) {
		orderDenotation.set(text);
	}

	private final StringProperty orderCustomer = new SimpleStringProperty(this, "orderCustomer", "");

	public StringProperty orderCustomerProperty() {
		return orderCustomer;
	}

	public final String getOrderCustomer() {
		return orderCustomer.get();
	}

	public final void setOrderCustomer(String text) {
		orderCustomer.set(text);
	}

	private final StringProperty customerDenotation = new SimpleStringProperty(this, "customerDenotation", "");

	public StringProperty customerDenotationProperty() {
		return customerDenotation;
	}

	public final String getCustomerDenotation() {
		return customerDenotation.get();
	}

	public final void setCustomerDenotation(String text) {
		customerDenotation.set(text);
	}

	/**
	 * Stores the raw int id rather than the enum, so any int can be set; the default is 0, the
	 * work order id.
	 */
	private final IntegerProperty orderType =
			new SimpleIntegerProperty(this, "orderType", OrderType.WORK_ORDER.id);

	public IntegerProperty orderTypeProperty() {
		return orderType;
	}

	public final int getOrderType() {
		return orderType.get();
	}

	public final void setOrderType(int value) {
		orderType.set(value);
	}

	/**
	 * Compares against a raw id, for example OrderType.SERVICE_ORDER.id, which is 4.
	 */
	public boolean isOrderOfType(int value) {
		return orderType.get() == value;
	}

	/**
	 * Parses the text as a decimal int first, so "4" matches a service order; null or non-numeric
	 * text throws NumberFormatException.
	 */
	public boolean isOrderOfType(String value) {
		return isOrderOfType(Integer.valueOf(value).intValue());
	}

	private final StringProperty namePickup = new SimpleStringProperty(this, "namePickup", "");

	public StringProperty namePickupProperty() {
		return namePickup;
	}

	public final String getNamePickup() {
		return namePickup.get();
	}

	public final void setNamePickup(String value) {
		namePickup.set(value);
	}

	private final StringProperty nameDeliver = new SimpleStringProperty(this, "nameDeliver", "");

	public StringProperty nameDeliverProperty() {
		return nameDeliver;
	}

	public final String getNameDeliver() {
		return nameDeliver.get();
	}

	public final void setNameDeliver(String value) {
		nameDeliver.set(value);
	}

	private final StringProperty streetPickup = new SimpleStringProperty(this, "streetPickup", "");

	public StringProperty streetPickupProperty() {
		return streetPickup;
	}

	public final String getStreetPickup() {
		return streetPickup.get();
	}

	public final void setStreetPickup(String value) {
		streetPickup.set(value);
	}

	private final StringProperty streetDeliver = new SimpleStringProperty(this, "streetDeliver", "");

	public StringProperty streetDeliverProperty() {
		return streetDeliver;
	}

	public final String getStreetDeliver() {
		return streetDeliver.get();
	}

	public final void setStreetDeliver(String value) {
		streetDeliver.set(value);
	}

	private final StringProperty streetNumberPickup = new SimpleStringProperty(this, "streetNumberPickup", "");

	public StringProperty streetNumberPickupProperty() {
		return streetNumberPickup;
	}

	public final String getStreetNumberPickup() {
		return streetNumberPickup.get();
	}

	public final void setStreetNumberPickup(String value) {
		streetNumberPickup.set(value);
	}

	private final StringProperty streetNumberDeliver = new SimpleStringProperty(this, "streetNumberDeliver", "");

	public StringProperty streetNumberDeliverProperty() {
		return streetNumberDeliver;
	}

	public final String getStreetNumberDeliver() {
		return streetNumberDeliver.get();
	}

	public final void setStreetNumberDeliver(String value) {
		streetNumberDeliver.set(value);
	}

	private final StringProperty cityPickup = new SimpleStringProperty(this, "cityPickup", "");

	public StringProperty cityPickupProperty() {
		return cityPickup;
	}

	public final String getCityPickup() {
		return cityPickup.get();
	}

	public final void setCityPickup(String value) {
		cityPickup.set(value);
	}

	private final StringProperty cityDeliver = new SimpleStringProperty(this, "cityDeliver", "");

	public StringProperty cityDeliverProperty() {
		return cityDeliver;
	}

	public final String getCityDeliver() {
		return cityDeliver.get();
	}

	public final void setCityDeliver(String value) {
		cityDeliver.set(value);
	}

	private final StringProperty zipPickup = new SimpleStringProperty(this, "zipPickup", "");

	public StringProperty zipPickupProperty() {
		return zipPickup;
	}

	public final String getZipPickup() {
		return zipPickup.get();
	}

	public final void setZipPickup(String value) {
		zipPickup.set(value);
	}

	private final StringProperty zipDeliver = new SimpleStringProperty(this, "zipDeliver", "");

	public StringProperty zipDeliverProperty() {
		return zipDeliver;
	}

	public final String getZipDeliver() {
		return zipDeliver.get();
	}

	public final void setZipDeliver(String value) {
		zipDeliver.set(value);
	}

	/**
	 * Country properties hold the short code ("D" by default), not the ISO code, which matches
	 * what getCountrySelectionItem looks up.
	 */
	private final StringProperty countryPickup =
			new SimpleStringProperty(
					this,
					"countryPickup",
					CountrySelectionItem.Deutschland.getCode());

	public StringProperty countryPickupProperty() {
		return countryPickup;
	}

	public final String getCountryPickup() {
		return countryPickup.get();
	}

	public final void setCountryPickup(String value) {
		countryPickup.set(value);
	}

	private final StringProperty countryDeliver =
			new SimpleStringProperty(
					this, "countryDeliver", CountrySelectionItem.Deutschland.getCode());

	public StringProperty countryDeliverProperty() {
		return countryDeliver;
	}

	public final String getCountryDeliver() {
		return countryDeliver.get();
	}

	public final void setCountryDeliver(String value) {
		countryDeliver.set(value);
	}

	private final StringProperty remarkPickup = new SimpleStringProperty(this, "remarkPickup", "");

	public StringProperty remarkPickupProperty() {
		return remarkPickup;
	}

	public final String getRemarkPickup() {
		return remarkPickup.get();
	}

	public final void setRemarkPickup(String value) {
		remarkPickup.set(value);
	}

	private final StringProperty remarkDeliver = new SimpleStringProperty(this, "remarkDeliver", "");

	public StringProperty remarkDeliverProperty() {
		return remarkDeliver;
	}

	public final String getRemarkDeliver() {
		return remarkDeliver.get();
	}

	public final void setRemarkDeliver(String value) {
		remarkDeliver.set(value);
	}

	private final StringProperty detailInfo = new SimpleStringProperty(this, "detailInfo", "");

	public StringProperty detailInfoProperty() {
		return detailInfo;
	}

	public final String getDetailInfo() {
		return detailInfo.get();
	}

	public final void setDetailInfo(String value) {
		detailInfo.set(value);
	}

	/**
	 * Starts with the translated "assign automatically" text instead of an id.
	 */
	private final StringProperty orderId =
			new SimpleStringProperty(this, "orderId", Translator.get("assignAutomatically"));

	public StringProperty orderIdProperty() {
		return orderId;
	}

	public final String getOrderId() {
		return orderId.get();
	}

	public final void setOrderId(String value) {
		// Only this setter maps null or empty input to the placeholder; writing through
		// orderIdProperty can still store an empty string.
		if (value == null || value.length() == 0)
			orderId.set(Translator.get("assignAutomatically"));
		else
			orderId.set(value);
	}

	private final StringProperty tourId =
			new SimpleStringProperty(this, "tourId", Translator.get("keine"));

	public StringProperty tourIdProperty() {
		return tourId;
	}

	public final String getTourId() {
		return tourId.get();
	}

	/**
	 * Four inputs count as no tour: null, empty, the translated placeholder itself and "0". Each
	 * of them resets the text to the placeholder, clears the flag and drops the key. Any other
	 * value sets the flag but leaves tourKey unchanged, so a caller pairing an id with a key
	 * should call setTourKey after this setter.
	 */
	public final void setTourId(String value) {
		if (value == null ||
				value.length() <= 0 ||
				Translator.get("keine").equals(value) || "0".equals(value)) {
			tourId.set(Translator.get("keine"));
			setTourIdSet(false);
			setTourKey(null);
		} else {
			tourId.set(value);
			setTourIdSet(true);
		}
	}

	/**
	 * Kept in step only by setTourId; writes made through tourIdProperty leave it stale.
	 */
	private volatile boolean tourIdSet = false;

	public boolean isTourIdSet() {
		return tourIdSet;
	}

	public void setTourIdSet(boolean tourIdSet) {
		this.tourIdSet = tourIdSet;
	}

	/**
	 * Key of the assigned tour; it is null when there is none and is nulled by setTourId on
	 * no-tour input.
	 */
	private MiniTourKey tourKey = null;

	public MiniTourKey getTourKey() {
		return tourKey;
	}

	public void setTourKey(MiniTourKey tourKey) {
		this.tourKey = tourKey;
	}

	private final StringProperty vehicleDenotation =
			new SimpleStringProperty(this, "vehicleDenotation", Translator.get("keins"));

	public StringProperty vehicleDenotationProperty() {
		return vehicleDenotation;
	}

	public final String getVehicleDenotation() {
		return vehicleDenotation.get();
	}

	/**
	 * Works the same way as setTourId, with its own placeholder; for example "0" yields the
	 * placeholder, a false flag and a null vehicle key.
	 */
	public final void setVehicleDenotation(String value) {
		if (value == null ||
				value.length() <= 0 ||
				Translator.get("keins").equals(value) || "0".equals(value)) {
			vehicleDenotation.set(Translator.get("keins"));
			setVehicleDenotationSet(false);
			setVehicleKey(null);
		} else {
			vehicleDenotation.set(value);
			setVehicleDenotationSet(true);
		}
	}

	/**
	 * Kept in step only by setVehicleDenotation; writes made through vehicleDenotationProperty
	 * leave it stale.
	 */
	private volatile boolean vehicleDenotationSet = false;

	public boolean isVehicleDenotationSet() {
		return vehicleDenotationSet;
	}

	public void setVehicleDenotationSet(boolean vehicleDenotationSet) {
		this.vehicleDenotationSet = vehicleDenotationSet;
	}

	/**
	 * Set apart from the denotation and cleared only by setVehicleDenotation on no-vehicle input.
	 */
	private VehicleKey vehicleKey = null;

	public VehicleKey getVehicleKey() {
		return vehicleKey;
	}

	public void setVehicleKey(VehicleKey vehicleKey) {
		this.vehicleKey = vehicleKey;
	}

	/**
	 * Coordinates are stored as text so they can be bound to text fields; an empty value means
	 * unknown and reads back as NaN through getNumValue.
	 */
	private final CoordinateProperty latitudePickup =
			new CoordinateProperty(this, "latitudePickup", "");

	public CoordinateProperty latitudePickupProperty() {
		return latitudePickup;
	}

	public final String getLatitudePickup() {
		return latitudePickup.get();
	}

	public final void setLatitudePickup(String value) {
		latitudePickup.set(value);
	}

	private final CoordinateProperty longitudePickup =
			new CoordinateProperty(this, "longitudePickup", "");

	public CoordinateProperty longitudePickupProperty() {
		return longitudePickup;
	}

	public final String getLongitudePickup() {
		return longitudePickup.get();
	}

	public final void setLongitudePickup(String value) {
		longitudePickup.set(value);
	}

	private final CoordinateProperty latitudeDeliver =
			new CoordinateProperty(this, "latitudeDeliver", "");

	public CoordinateProperty latitudeDeliverProperty() {
		return latitudeDeliver;
	}

	public final String getLatitudeDeliver() {
		return latitudeDeliver.get();
	}

	public final void setLatitudeDeliver(String value) {
		latitudeDeliver.set(value);
	}

	private final CoordinateProperty longitudeDeliver =
			new CoordinateProperty(this, "longitudeDeliver", "");

	public CoordinateProperty longitudeDeliverProperty() {
		return longitudeDeliver;
	}

	public final String getLongitudeDeliver() {
		return longitudeDeliver.get();
	}

	public final void setLongitudeDeliver(String value) {
		longitudeDeliver.set(value);
	}

	/**
	 * Stays null until it is set, and getCountrySelectionItem needs it to be set.
	 */
	private ObservableList<CountrySelectionItem> countrySelectionItems;

	protected ObservableList<CountrySelectionItem> getCountrySelectionItems() {
		return countrySelectionItems;
	}

	public void setCountrySelectionItems(ObservableList<CountrySelectionItem> list) {
		this.countrySelectionItems = list;
	}

	/**
	 * Searches the list in order for a short code, ignoring case, and returns the first match; for
	 * example "d" finds the "D" item. It returns null when nothing matches, including for a null
	 * code.
	 */
	protected CountrySelectionItem getCountrySelectionItem(String code) {
		for (CountrySelectionItem item : countrySelectionItems)
			if (item.getCode().equalsIgnoreCase(code))
				return item;
		return null;
	}

	/**
	 * Location state and precision are plain ints that default to 0 and are copied as they are
	 * into the Location objects; the other three are declared further down.
	 */
	private int locationStatePickup = 0;

	public int getLocationStatePickup() {
		return locationStatePickup;
	}

	public void setLocationStatePickup(int locationStatePickup) {
		this.locationStatePickup = locationStatePickup;
	}

	public int getLocationStateDeliver() {
		return locationStateDeliver;
	}

	public void setLocationStateDeliver(int locationStateDeliver) {
		this.locationStateDeliver = locationStateDeliver;
	}

	public int getLocationPrecisionPickup() {
		return locationPrecisionPickup;
	}

	public void setLocationPrecisionPickup(int locationPrecisionPickup) {
		this.locationPrecisionPickup = locationPrecisionPickup;
	}

	public int getLocationPrecisionDeliver() {
		return locationPrecisionDeliver;
	}

	public void setLocationPrecisionDeliver(int locationPrecisionDeliver) {
		this.locationPrecisionDeliver = locationPrecisionDeliver;
	}

	private int locationStateDeliver = 0;

	private int locationPrecisionPickup = 0;

	private int locationPrecisionDeliver = 0;

	/**
	 * A selectable country made of a short code, an ISO code and display text.
	 */
	public static class CountrySelectionItem {
		/**
		 * Default entry used by both country properties.
		 */
		static public CountrySelectionItem Deutschland =
				new CountrySelectionItem("D", "DE", "Deutschland");

		private String code, isoCode;
		private String denotation;

		public CountrySelectionItem(String code, String isoCode, String denotation) {
			this.code = code;
			this.isoCode = isoCode;
			this.denotation = denotation;
		}

		public String getCode() {
			return code;
		}

		public String getISOCode() {
			return isoCode;
		}

		public String getDenotation() {
			return denotation;
		}

		@Override
		public String toString() {
			// Renders, for example, "D - Deutschland" for the default entry.
			return getCode() + " - " + getDenotation();
		}

		/**
		 * Returns the short code, the same value the country properties store.
		 */
		public String getValue() {
			return getCode();
		}
	}

	/**
	 * An inner, non-static class, so instances can only be created through a model instance, as
	 * the four coordinate fields are.
	 */
	public class CoordinateProperty extends SimpleStringProperty {
		public CoordinateProperty(Object bean, String name, String initialValue) {
			super(bean, name, initialValue);
		}

		/**
		 * Rounds to three decimals with a dot separator whatever the default locale is; for
		 * example 48.13749 becomes "48.137".
		 */
		public void setNumValue(double value) {
			super.setValue(String.format(Locale.ENGLISH, "%.3f", value));
		}

		/**
		 * Null or empty text gives NaN without an error; text that cannot be parsed, such as
		 * "48,137", prints a stack trace and also gives NaN.
		 */
		public final double getNumValue() {
			try {
				String val = getValue();
				if (val != null && val.length() > 0) {
					return new Double(val).doubleValue();
				}
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
			}
			return Double.NaN;
		}
	}

	/**
	 * Builds a new Location from the current pickup values on each call.
	 */
	public OrderDialogController.Location getAddressPickup() {
		OrderDialogController.Location location = new OrderDialogController.Location();
		location.setCountryCode(getCountryPickup());
		location.setZipCode(getZipPickup());
		location.setCity(getCityPickup());
		location.setStreet(getStreetPickup());
		location.setStreetNumber(getStreetNumberPickup());
		// getNumValue turns an empty or unparseable coordinate into NaN rather than 0.
		location.setLocationLat(latitudePickupProperty().getNumValue());
		location.setLocationLon(longitudePickupProperty().getNumValue());
		location.setLocationState(getLocationStatePickup());
		location.setLocationPrecision(getLocationPrecisionPickup());
		return location;
	}

	/**
	 * Delivery counterpart of getAddressPickup, reading the deliver fields.
	 */
	public OrderDialogController.Location getAddressDeliver() {
		OrderDialogController.Location location = new OrderDialogController.Location();
		location.setCountryCode(getCountryDeliver());
		location.setZipCode(getZipDeliver());
		location.setCity(getCityDeliver());
		location.setStreet(getStreetDeliver());
		location.setStreetNumber(getStreetNumberDeliver());
		location.setLocationLat(latitudeDeliverProperty().getNumValue());
		location.setLocationLon(longitudeDeliverProperty().getNumValue());
		location.setLocationState(getLocationStateDeliver());
		location.setLocationPrecision(getLocationPrecisionDeliver());
		return location;
	}

	/**
	 * Defaults to true; the atomic holder makes reads and writes visible across threads.
	 */
	private AtomicBoolean editable = new AtomicBoolean(true);

	public boolean isEditable() {
		return editable.get();
	}

	public void setEditable(boolean editable) {
		this.editable.set(editable);
	}

	/**
	 * Schedules are null until a DateRangeModel is set.
	 */
	ObjectProperty<DateRangeModel> scheduledTimePickup =
			new SimpleObjectProperty<DateRangeModel>();

	public ObjectProperty<DateRangeModel> scheduledTimePickupProperty() {
		return scheduledTimePickup;
	}

	public final DateRangeModel getScheduledTimePickup() {
		return scheduledTimePickup.get();
	}

	public final void setScheduledTimePickup(DateRangeModel value) {
		scheduledTimePickup.set(value);
	}

	ObjectProperty<DateRangeModel> scheduledTimeDeliver =
			new SimpleObjectProperty<DateRangeModel>();

	public ObjectProperty<DateRangeModel> scheduledTimeDeliverProperty() {
		return scheduledTimeDeliver;
	}

	public final DateRangeModel getScheduledTimeDeliver() {
		return scheduledTimeDeliver.get();
	}

	public final void setScheduledTimeDeliver(DateRangeModel value) {
		scheduledTimeDeliver.set(value);
	}

	/**
	 * Both navigation flags default to false.
	 */
	SimpleBooleanProperty navigationEnabledPickup = new SimpleBooleanProperty();
	SimpleBooleanProperty navigationEnabledDeliver = new SimpleBooleanProperty();

	public SimpleBooleanProperty navigationEnabledPickupProperty() {
		return navigationEnabledPickup;
	}

	public final boolean getNavigationEnabledPickup() {
		return navigationEnabledPickup.get();
	}

	public final void setNavigationEnabledPickup(boolean value) {
		navigationEnabledPickup.set(value);
	}

	public SimpleBooleanProperty navigationEnabledDeliverProperty() {
		return navigationEnabledDeliver;
	}

	public final boolean getNavigationEnabledDeliver() {
		return navigationEnabledDeliver.get();
	}

	public final void setNavigationEnabledDeliver(boolean value) {
		navigationEnabledDeliver.set(value);
	}
}
