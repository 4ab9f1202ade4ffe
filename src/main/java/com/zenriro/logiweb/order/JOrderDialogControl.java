/*
 * Drives an order dialog: it fills an OrderDialogModel from the current OrderDialogRequest and
 * turns the edited model back into an order that is inserted or updated through the Api. An
 * "openingAction" command runs doLoading, then doBinding, then setData, which creates and binds
 * the model once and then refills it from the request last stored by proceedOrderDialogRequest.
 * saveOrder checks the coordinates, then runs the API calls on the shared executor and queues a
 * refresh of the parent controller on the Swing thread. The request and model fields are volatile
 * because the FXRunnable, the executor task and Swing runnables all read them.
 */
package com.zenriro.logiweb.order;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.locate.CountryOut;
import com.zenriro.logiweb.api.locate.LocationIn;
import com.zenriro.logiweb.api.locate.LocationOut;
import com.zenriro.logiweb.api.locate.PositionIn;
import com.zenriro.logiweb.api.order.MiniTourOut;
import com.zenriro.logiweb.api.order.OrderAddressIn;
import com.zenriro.logiweb.api.order.OrderAddressOut;
import com.zenriro.logiweb.api.order.OrderIn;
import com.zenriro.logiweb.api.order.OrderKey;
import com.zenriro.logiweb.api.order.OrderOut;
import com.zenriro.logiweb.order.fx.OrderDialogContainer;
import com.zenriro.logiweb.order.fx.OrderDialogModel;
import com.zenriro.logiweb.order.fx.OrderDialogModel.CountrySelectionItem;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;
import com.caltelix.logiweb.common.ui.fx.calendar.DateRangeModel;
import com.caltelix.utils.ExecutorThreadPool;
import com.caltelix.utils.RegEx_Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.concurrent.ExecutorService;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Controller for the order dialog; fills the dialog model from an order dialog request and saves the order.
 */
public class JOrderDialogControl extends JControl implements IOrderDialogRequestHandler {
	private static final Logger logger = Logger.getLogger(JOrderDialogControl.class);
	/**
	 * Parent control that receives "closeAction" after this dialog unloads and gets the refresh
	 * once a save has finished.
	 */
	private final JControl controller;
	/**
	 * Created once in lazyInitialize; the model is bound to it in setData, and setModelDataFx
	 * calls its resetViewFx.
	 */
	private volatile OrderDialogContainer container;
	/**
	 * Stays null until the first setData, so the model and its country list are built only once
	 * per control.
	 */
	private volatile OrderDialogModel model = null;
	private final Api api;
	/**
	 * Request set by proceedOrderDialogRequest; null means a new order is created without source
	 * data.
	 */
	private volatile OrderDialogRequest parameter = null;
	private volatile ExecutorService scheduler = null;
	private Runnable repaintRunnable;
	
	
	public JOrderDialogControl(final JControl pController) {
		super();
		controller = pController;
		// Looks the Api up in the shared CommonContext under the key "API"; the locate and order
		// calls all go through this instance.
		api		  = (Api) CommonContext.get("API");
		if (scheduler == null) 
			scheduler = ExecutorThreadPool.getInstance();
		// Builds the container before the listener is added, so binding never runs without a view.
		lazyInitialize();
		addControlListener(new ControlListener() {
			@Override
			public void commandPerformed(ControlEvent evt) {
				if (evt.getCommand().equals("openingAction"))
					doLoading();
				else if (evt.getCommand().equals("closeAction")) {
					// Unloads this dialog first, then passes "closeAction" on to the parent
					// control.
					doUnloading();
					controller.doCommand("closeAction");
				}
			}
		});
	}

	protected void doUnbinding() {
		if (container != null) {
		}
	}
	
	protected void doBinding() {
		if (container != null) {
			setData();
			repaintView();
			// Issues "refreshAction" only after the model has been filled and the view repaint has
			// been queued.
			doCommand("refreshAction");
		}
	}

	private void setData() {
		// The model, its country list and the container binding are created on the first call
		// only; later calls reuse them.
		if (model == null) {
			model = new OrderDialogModel();
			setAvailableCountries(model);
			container.bindModel(model);
		}
		new FXRunnable (getClass()) {
			@Override
			public void doRun() {
				// Reads the request through getParameter when the runnable runs, so it uses
				// whatever request was stored last.
				setModelDataFx(getParameter());
			}
		};
		repaintView();
	}

	private void setModelDataFx(final OrderDialogRequest request) {
		// Has three cases: a request with order data fills every field; a request with only a tour
		// resets the model and keeps that tour; anything else resets the model.
		if ((model != null) && (request != null) && (request.getRequestData() != null)) {
			final OrderOut order = request.getRequestData();
			final MiniTourOut tour = request.getTour();
			
			// set address data
			createAddressesForModel(request, model);
			
			// set order data
			model.setOrderCustomer(order.getContractor());
			model.setCustomerDenotation(order.getContractorNumber());
			model.setDetailInfo(order.getDetails());
			model.setOrderDenotation(order.getExternalNumber());
			// Prefers the request's tour; without one it falls back to the order's own mini tour
			// id. For example, no tour and getMiniTourId 7 gives "7".
			model.setTourId( (tour != null) ? String.valueOf(tour.getId()) : String.valueOf(order.getMiniTourId()) );
			// With no tour object the key is null, and saveOrder then skips the tour assignment.
			model.setTourKey( (tour != null) ? tour.getKey() : null );
			model.setVehicleDenotation(order.getVehicleDenotation());
			
			// set order type
			if (OrderDialogRequestFactory.isFollowupCopyOrderDialogRequest(request))
				model.setOrderType(new Integer("3"));
			else
				model.setOrderType(new Integer(order.getOrderType()));
			
			// set order id
			if (OrderDialogRequestFactory.isEditOrderDialogRequest(request) || OrderDialogRequestFactory.isShowOrderDialogRequest(request) || OrderDialogRequestFactory.isShowOrderHistoryDialogRequest(request))
				model.setOrderId(String.valueOf(order.getId()));
			else	
				model.setOrderId("");
			
			// set editable property of UI components
			if (OrderDialogRequestFactory.isShowOrderDialogRequest(request) || OrderDialogRequestFactory.isShowOrderHistoryDialogRequest(request))
				model.setEditable(false);
			else
				model.setEditable(true);
			
		} else if ((model != null) && (request != null) && request.getTour() != null) {
			// Clears the fields left over from an earlier request before it sets the tour id and
			// key.
			resetModel(model);
			final MiniTourOut tour = request.getTour();
			model.setTourId(String.valueOf(tour.getId()));
			model.setTourKey(tour.getKey());
		} else
			resetModel(model);
		// Runs in every branch so the view takes on the model's new values.
		container.resetViewFx();
	}
	
	/**
	 * Copies the order's pickup and delivery addresses into the model and returns true. It returns
	 * false, after resetting the whole model, when the request, its data or the model is missing,
	 * or when the order is not of type "3" or "4" or has no addresses.
	 */
	private boolean createAddressesForModel(final OrderDialogRequest request, final OrderDialogModel model) {
		boolean result = false;
		
		if ((request != null) && (request.getRequestData() != null) && (model != null)) {
			final OrderOut order = request.getRequestData();
			final OrderAddressOut[] addresses = order.getAddress();
			if ((addresses != null) && (addresses.length != 0) && (OrderUtils.isOrderOfType(order, "3") || OrderUtils.isOrderOfType(order, "4"))) {
				OrderAddressOut addressIn = null;

				// pickup address
				if (OrderDialogRequestFactory.isFollowupCopyOrderDialogRequest(request)) {
					// On a follow-up copy of a type "3" order with two or more addresses, the
					// second address becomes the new pickup. For example, with [A, B] the pickup
					// is B.
					if ((OrderUtils.isOrderOfType(order, "3")) && (addresses.length > 1)) 
						addressIn = addresses[1];
					else 
						addressIn = addresses[0];
				}
				else
					addressIn = addresses[0];
				
				if (addressIn != null) {
					model.setCityPickup(addressIn.getCity());
					model.setCountryPickup(addressIn.getCountryCode());
					model.setNamePickup(addressIn.getName());
					model.setRemarkPickup(addressIn.getRemark());
					model.setStreetPickup(addressIn.getStreet());
					model.setStreetNumberPickup(addressIn.getStreetNumber());
					model.setZipPickup(addressIn.getZipCode());
					model.setNavigationEnabledPickup(addressIn.isWithNavigation());
					if ((addressIn.getScheduledTimeBegin() != null) && (addressIn.getScheduledTimeEnd() != null)) 
						model.setScheduledTimePickup(new DateRangeModel (addressIn.getScheduledTimeBegin(), addressIn.getScheduledTimeEnd()));
					else
						model.setScheduledTimePickup(new DateRangeModel (null, null));
					// If the address has no position, the pickup coordinate, state and precision
					// fields keep their earlier values.
					if (addressIn.getPosition() != null) {
						model.latitudePickupProperty().setNumValue(addressIn.getPosition().getLatitude());
						model.longitudePickupProperty().setNumValue(addressIn.getPosition().getLongitude());
						model.setLocationStatePickup(addressIn.getPosition().getState());
						model.setLocationPrecisionPickup(addressIn.getPosition().getPrecision());
					}
				} else {
					// reset the pickup fields
					model.setCityPickup("");
					// The default country code for a cleared address is the one from
					// CountrySelectionItem.Deutschland.
					model.setCountryPickup(CountrySelectionItem.Deutschland.getCode());
					model.setNamePickup("");
					model.setRemarkPickup("");
					model.setStreetPickup("");
					model.setStreetNumberPickup("");
					model.setZipPickup("");
					model.setScheduledTimePickup(new DateRangeModel (null, null));
					// NaN marks "no coordinate"; createAddressesFromModel checks for NaN before it
					// builds a position.
					model.latitudePickupProperty().setNumValue(Double.NaN);
					model.longitudePickupProperty().setNumValue(Double.NaN);
					model.setLocationStatePickup(0);
					model.setLocationPrecisionPickup(0);
					model.setNavigationEnabledPickup(false);
				}

				// deliver address
				addressIn = null;
				// On a follow-up copy no delivery address is taken in either branch, so the
				// delivery fields are cleared below.
				if (OrderDialogRequestFactory.isFollowupCopyOrderDialogRequest(request)) {
					if (OrderUtils.isOrderOfType(order, "3")) {
					}
				} else {
					// A delivery address is read only when there are exactly two addresses; with
					// one address the delivery fields are cleared.
					if (addresses.length == 2)
						addressIn = addresses[1];
				}
				
				if (addressIn != null) {
					model.setCityDeliver(addressIn.getCity());
					model.setCountryDeliver(addressIn.getCountryCode());
					model.setNameDeliver(addressIn.getName());
					model.setRemarkDeliver(addressIn.getRemark());
					model.setStreetDeliver(addressIn.getStreet());
					model.setStreetNumberDeliver(addressIn.getStreetNumber());
					model.setZipDeliver(addressIn.getZipCode());
					model.setNavigationEnabledDeliver(addressIn.isWithNavigation());
					if ((addressIn.getScheduledTimeBegin() != null) && (addressIn.getScheduledTimeEnd() != null)) 
						model.setScheduledTimeDeliver(new DateRangeModel (addressIn.getScheduledTimeBegin(), addressIn.getScheduledTimeEnd()));
					else
						model.setScheduledTimeDeliver(new DateRangeModel (null, null));
					// As with the pickup, a missing position leaves the delivery coordinate fields
					// as they were.
					if (addressIn.getPosition() != null) {
						model.latitudeDeliverProperty().setNumValue(addressIn.getPosition().getLatitude());
						model.longitudeDeliverProperty().setNumValue(addressIn.getPosition().getLongitude());
						model.setLocationStateDeliver(addressIn.getPosition().getState());
						model.setLocationPrecisionDeliver(addressIn.getPosition().getPrecision());
					}
				} else {
					// reset the deliver fields
					model.setCityDeliver("");
					model.setCountryDeliver(CountrySelectionItem.Deutschland.getCode());
					model.setNameDeliver("");
					model.setRemarkDeliver("");
					model.setStreetDeliver("");
					model.setStreetNumberDeliver("");
					model.setZipDeliver("");
					model.setScheduledTimeDeliver(new DateRangeModel (null, null));
					model.latitudeDeliverProperty().setNumValue(Double.NaN);
					model.longitudeDeliverProperty().setNumValue(Double.NaN);
					model.setLocationStateDeliver(0);
					model.setLocationPrecisionDeliver(0);
					model.setNavigationEnabledDeliver(false);
				}
				
				result = true;	
			} else {
				// reset the pickup / delivery address fields
				resetModel(model);
				result = false;
			}
			
		} else {
			// reset the pickup / delivery address fields
			resetModel(model);
			result = false;
		}

		return result;
	}

	/**
	 * Puts every field back to its empty default: blank texts, NaN coordinates, state and
	 * precision 0, an open schedule, navigation off, type "0" and editable. Type "0" later makes
	 * createAddressesFromModel return null.
	 */
	private void resetModel(final OrderDialogModel model) {
		// reset the pickup
		model.setCityPickup("");
		model.setCountryPickup(CountrySelectionItem.Deutschland.getCode());
		model.setNamePickup("");
		model.setRemarkPickup("");
		model.setStreetPickup("");
		model.setStreetNumberPickup("");
		model.setZipPickup("");
		model.latitudePickupProperty().setNumValue(Double.NaN);
		model.longitudePickupProperty().setNumValue(Double.NaN);
		model.setLocationStatePickup(0);
		model.setLocationPrecisionPickup(0);
		model.setScheduledTimePickup(new DateRangeModel (null, null));
		model.setNavigationEnabledPickup(false);
		
		// reset the deliver
		model.setCityDeliver("");
		model.setCountryDeliver(CountrySelectionItem.Deutschland.getCode());
		model.setNameDeliver("");
		model.setRemarkDeliver("");
		model.setStreetDeliver("");
		model.setStreetNumberDeliver("");
		model.setZipDeliver("");
		model.latitudeDeliverProperty().setNumValue(Double.NaN);
		model.longitudeDeliverProperty().setNumValue(Double.NaN);
		model.setLocationStateDeliver(0);
		model.setLocationPrecisionDeliver(0);
		model.setScheduledTimeDeliver(new DateRangeModel (null, null));
		model.setNavigationEnabledDeliver(false);
		
		// reset the remaining fields
		model.setOrderCustomer("");
		model.setCustomerDenotation("");
		model.setDetailInfo("");
		model.setOrderDenotation("");
		model.setOrderType(new Integer("0"));
		model.setOrderId("");
		model.setTourId("");
		model.setVehicleDenotation("");
		
		model.setEditable(true);
	}
	
	protected void lazyInitialize() {
		setLayout(new BorderLayout());
		// The container gets this control as its argument, and the file assigns it to the field in
		// the same step.
		add(container = new OrderDialogContainer(this), BorderLayout.CENTER);
	}
	
	@Override
	public void connect(Component pToolBar) {
		super.connect(pToolBar);
	}

	@Override
	public void deconnect(Component pToolBar) {
		super.deconnect(pToolBar);
	}
	
	@Override
	public void proceedOrderDialogRequest(Object param) {
		// A null argument or one of any other type clears the request, so the next binding resets
		// the model.
		OrderDialogRequest newParam = null;
		if ((param != null) && (param instanceof OrderDialogRequest)) 
			newParam = (OrderDialogRequest) param;
		setParameter(newParam);
	}
	
	/**
	 * Save Order.
	 * @param model Binding property.
	 */
	public void saveOrder(final OrderDialogModel model) {
		
		// Validate Coordinates
		if (model != null) {
			// Coordinates are checked only for a side with navigation enabled. The pickup is
			// checked first, so at most one error is shown and nothing is saved.
			if (model.getNavigationEnabledPickup() && (!RegEx_Util.isLonValid(model.getLongitudePickup()) || !RegEx_Util.isLatValid(model.getLatitudePickup()))) {
				showErrorDialog(Translator.get("msgOrderSave.InvalidCoordinates"));
				return;
			} else if (model.getNavigationEnabledDeliver() && (!RegEx_Util.isLonValid(model.getLongitudeDeliver()) || !RegEx_Util.isLatValid(model.getLatitudeDeliver()))) {
				showErrorDialog(Translator.get("msgOrderSave.InvalidCoordinates"));
				return;
			} 
		}
		
		// Issues "closeAction" before the background save starts.
		doCommand("closeAction");
		scheduler.execute(new Runnable() {
			// Fields of the task rather than locals, so the Swing refresh runnable below can read
			// the tour assignment result.
			Object resultT;
			Object resultV;
			
			@Override
			public void run() {
				try {
					
					OrderIn order = null;
					OrderAddressOut[] addresses = null;
					OrderOut orderOut = null;
					
					// Edit, show and history requests update the existing order by its key; any
					// other request inserts a copy of its data; no request inserts a new order.
					if (getParameter() != null) {
						if ((OrderDialogRequestFactory.isEditOrderDialogRequest(getParameter()))
								|| (OrderDialogRequestFactory.isShowOrderDialogRequest(getParameter())) 
								|| (OrderDialogRequestFactory.isShowOrderHistoryDialogRequest(getParameter()))) {
							// editing single order
							order = ApiUtilities.copy(getParameter().getRequestData());
							// addresses is null here, so createAddressesFromModel builds new
							// address objects rather than copying existing ones.
							order = createOrder(model, order, addresses);
							orderOut = api.getOrderApi().updateOrder(getParameter().getRequestData().getKey(), order);
						} else {
							// copy single order
							order = ApiUtilities.copy(getParameter().getRequestData());
							order = createOrder(model, order, addresses);
							orderOut = api.getOrderApi().insertOrder(order);
						}	
					} else {
						// new order without request data
						order = createOrder(model, order, addresses);
						orderOut = api.getOrderApi().insertOrder(order);
					}	
					
					if (orderOut != null) {
						// assign the order to the chosen tour or else to the chosen vehicle
						if ((model.isTourIdSet() 
								&& !model.getTourId().equals(Integer.toString(orderOut.getMiniTourId())) 
								&& model.getTourKey() != null)) {
							resultT = api.getOrderApi().assignOrderToMiniTour(new OrderKey[] {orderOut.getKey()}, model.getTourKey(), -1);
							System.out.println("assignOrderToMiniTour: " + resultT);
						} else if ((model.isVehicleDenotationSet() 
								&& !model.getVehicleDenotation().equals(orderOut.getVehicleDenotation())
								&& model.getVehicleKey() != null)) {
								resultV = api.getOrderApi().assignOrder(new OrderKey[] {orderOut.getKey()}, model.getVehicleKey());
							System.out.println("assignOrder: " + resultV);
						} 
					}
					
					
				} catch (Exception e) {
					// Any failure in building, saving or assigning is logged and shown, and the
					// refresh below still runs.
					logger.error("Exception inserting / updating order", e);
					showErrorDialog(e.getMessage());
				}
				// The refresh is queued on the Swing thread after the save, whether the save
				// succeeded or not.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// The refresh target depends on the parent type. An order list control
						// refreshes its tour control only when a tour assignment returned a
						// result; otherwise the parent refreshes itself.
						if (controller instanceof JTourOrderListControl) 
							((JTourOrderListControl)controller).getControl().doCommand("refreshAction");
						else if ((resultT != null)&& controller instanceof JOrderListControl) 
							((JOrderListControl)controller).getControl().getControl().getTourControl().doCommand("refreshAction");
						else
							controller.doCommand("refreshAction");
						
					}
				}
				);
			}
		}
		);
		
	}
	
	/**
	 * Writes the model onto orderIn, or onto a new OrderIn if none is passed, and returns it. It
	 * returns null for a null model.
	 */
	private OrderIn createOrder(final OrderDialogModel model, OrderIn orderIn, final OrderAddressOut[] addressesOut) {
		if (model != null) {
			if (orderIn ==  null) 
				orderIn = new OrderIn();
			// addresses
			OrderAddressIn[] addresses =  createAddressesFromModel(model, addressesOut);
			if ((addresses != null) && (addresses.length > 0)) {
				// Type "3" keeps both addresses, type "4" keeps only the pickup, and any other
				// type sends no addresses.
				if (model.isOrderOfType("3")) 
					orderIn.setAddress(addresses);
				else if (model.isOrderOfType("4")) 
					orderIn.setAddress(new OrderAddressIn[]{addresses[0]});
				else
					orderIn.setAddress(null);				
			} else
				orderIn.setAddress(null);
			
			// other Data
			orderIn.setAutoNavigationEnabled(false);
			orderIn.setContractor(model.getOrderCustomer());
			orderIn.setContractorNumber(model.getCustomerDenotation());
			orderIn.setDetails(model.getDetailInfo());
			orderIn.setExternalNumber(model.getOrderDenotation());			
			orderIn.setFixedProcedure(false);
			orderIn.setOrderType(String.valueOf(model.getOrderType())); 
			orderIn.setRejectionAllowed(false);
			
			return orderIn;
		} else 
			return null;
	}
	
	
	/**
	 * Builds the address array for the model's type: null for type "0", two entries for type "3"
	 * and one for other types. When addressesOut is given, its copy is filled instead.
	 */
	private OrderAddressIn[] createAddressesFromModel(final OrderDialogModel model, final OrderAddressOut[] addressesOut) {
		OrderAddressIn addressIn;
		OrderAddressIn[] addresses;
		if (model.isOrderOfType("0")) {
			return null;
		} else {
			if (addressesOut == null) {
				if (model.isOrderOfType("3")) 
					addresses = new OrderAddressIn[] {new OrderAddressIn (), new OrderAddressIn ()};
				else
					addresses = new OrderAddressIn[] {new OrderAddressIn ()};
			} else 
				addresses = ApiUtilities.copy(addressesOut);
		}
			
		// Pickup Address
		addressIn = addresses[0];
		// The pickup always gets id 1 and the delivery id 2.
		addressIn.setId(1);
		addressIn.setCity(model.getCityPickup());
		addressIn.setCountryCode(model.getCountryPickup());
		addressIn.setName(model.getNamePickup());
		addressIn.setRemark(model.getRemarkPickup());
		addressIn.setStreet(model.getStreetPickup());
		addressIn.setStreetNumber(model.getStreetNumberPickup());
		addressIn.setZipCode(model.getZipPickup());
		addressIn.setWithNavigation(model.getNavigationEnabledPickup());
		// A schedule is written only when both ends are set; otherwise any copied schedule stays
		// unchanged.
		if ((model.getScheduledTimePickup().getStartDate() != null) && (model.getScheduledTimePickup().getEndDate() != null)) {
			addressIn.setScheduledTimeBegin(model.getScheduledTimePickup().getStartDate());
			addressIn.setScheduledTimeEnd(model.getScheduledTimePickup().getEndDate());
		}
		// A position is added only if both coordinate texts are non-empty and both numeric values
		// are not NaN, so a reset model never sends coordinates.
		if ((model.getLatitudePickup().length() > 0) && !Double.isNaN(model.latitudePickupProperty().getNumValue()) && (model.getLongitudePickup().length() > 0) && !Double.isNaN(model.longitudePickupProperty().getNumValue())) {
			PositionIn newPosition = new PositionIn(); 
			newPosition.setLatitude(model.latitudePickupProperty().getNumValue());
			newPosition.setLongitude(model.longitudePickupProperty().getNumValue());
			newPosition.setState(model.getLocationStatePickup());
			newPosition.setPrecision(model.getLocationPrecisionPickup());
			addressIn.setPosition(newPosition);
		}	
		addresses[0] = addressIn;

		// Deliver Address;
		if (model.isOrderOfType("3")) {
			addressIn = addresses[1];
			addressIn.setId(2);
			addressIn.setCity(model.getCityDeliver());
			addressIn.setCountryCode(model.getCountryDeliver());
			addressIn.setName(model.getNameDeliver());
			addressIn.setRemark(model.getRemarkDeliver());
			addressIn.setStreet(model.getStreetDeliver());
			addressIn.setStreetNumber(model.getStreetNumberDeliver());
			addressIn.setZipCode(model.getZipDeliver());
			addressIn.setWithNavigation(model.getNavigationEnabledDeliver());
			if ((model.getScheduledTimeDeliver().getStartDate() != null) && (model.getScheduledTimeDeliver().getEndDate() != null)) {
				addressIn.setScheduledTimeBegin(model.getScheduledTimeDeliver().getStartDate());
				addressIn.setScheduledTimeEnd(model.getScheduledTimeDeliver().getEndDate());
			}
			if ((model.getLatitudeDeliver().length() > 0) && !Double.isNaN(model.latitudeDeliverProperty().getNumValue()) && (model.getLongitudeDeliver().length() > 0) && !Double.isNaN(model.longitudeDeliverProperty().getNumValue())) {
				PositionIn newPosition = new PositionIn(); 
				newPosition.setLatitude(model.latitudeDeliverProperty().getNumValue());
				newPosition.setLongitude(model.longitudeDeliverProperty().getNumValue());
				newPosition.setState(model.getLocationStateDeliver());
				newPosition.setPrecision(model.getLocationPrecisionDeliver());
				addressIn.setPosition(newPosition);
			}	
			addresses[1] = addressIn;
		}
		
		return addresses;
	}

	/**
	 * @return the parameter
	 */
	private OrderDialogRequest getParameter() {
		return parameter;
	}

	/**
	 * @param parameter the parameter to set
	 */
	private void setParameter(OrderDialogRequest parameter) {
		this.parameter = parameter;
	}
	
	/**
	 * Loads the selectable countries from the locate API into the model. When the lookup fails,
	 * the list holds only the default Deutschland item. When api is null, no list is set.
	 */
	private void setAvailableCountries(OrderDialogModel model) {
		CountryOut[] availableCountries = null;
		ObservableList<CountrySelectionItem> countrySelectionItems = FXCollections.observableArrayList();
		if (api != null ) {
			try {
				availableCountries = api.getLocateApi().getCountry();
				// createCountrySelectionItem returns null for a null entry, so the list may then
				// contain null items.
				for (CountryOut countryOut : availableCountries) countrySelectionItems.add(createCountrySelectionItem(countryOut));
			} catch (ApiException e) {
				logger.error(e);
				showErrorDialog(e.getMessage());
			}
			
			// availableCountries stays null only when getCountry threw, so the fallback item is
			// added after an API error.
			if (availableCountries == null) {
				countrySelectionItems.add(CountrySelectionItem.Deutschland);
			}
			// set available countries
			model.setCountrySelectionItems(countrySelectionItems);
		}
	}
	
	private CountrySelectionItem createCountrySelectionItem(final CountryOut countryOut) {
		if (countryOut != null)
			return new CountrySelectionItem (countryOut.getCode(), countryOut.getISOCode(), countryOut.getDenotation());
		else
			return null;
	}

	/**
	 * Geocodes the pickup or delivery address from the model's current fields. It returns null,
	 * after showing an error, when the locate call fails.
	 */
	public LocationOut[] locateAddress(final OrderDialogModel model, boolean pickupAddress) {
		LocationOut[] locations = null;
		try {
			locations = api.getLocateApi().locate(getAddressLocation(model, pickupAddress));
		} catch (ApiException e) {
			logger.error(e);
			showErrorDialog(e.getMessage());
		}
		return locations;
	}
	
	/**
	 * Copies the street, number, country, zip and city of one side; the name, remark and
	 * coordinates are not sent.
	 */
	private LocationIn getAddressLocation(final OrderDialogModel model, boolean pickupAddress) {
		LocationIn loc = new LocationIn();
		if (pickupAddress) {
			loc.setStreet(model.getStreetPickup());
			loc.setStreetNumber(model.getStreetNumberPickup());
			loc.setCountryCode(model.getCountryPickup());
			loc.setZipCode(model.getZipPickup());
			loc.setCity(model.getCityPickup());
		} else {
			loc.setStreet(model.getStreetDeliver());
			loc.setStreetNumber(model.getStreetNumberDeliver());
			loc.setCountryCode(model.getCountryDeliver());
			loc.setZipCode(model.getZipDeliver());
			loc.setCity(model.getCityDeliver());
		}
		return loc;
	}

	@Override
	public void doLoading() {
		doBinding();
		
	}

	@Override
	public void doUnloading() {
		doUnbinding();
	}
	
	/**
	 * Waits up to 100 ms on this object's monitor, which releases the lock while waiting, then
	 * queues invalidate and repaint on the Swing thread.
	 */
	private synchronized void repaintView() {
		try {
			synchronized(this) {
				wait(100L);
			}
			SwingUtilities.invokeLater(getRepaintRunnable());
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}
	
	private Runnable getRepaintRunnable() {
		// Created on first use and reused for every later repaint.
		if (repaintRunnable == null) {
			repaintRunnable = new Runnable() {
				@Override
				public void run() {
					invalidate();
					repaint();
				}
			};
		}
		return repaintRunnable;
	}
	
	
}
