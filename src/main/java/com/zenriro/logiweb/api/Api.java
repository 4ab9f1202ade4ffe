package com.zenriro.logiweb.api;

import com.zenriro.logiweb.api.address.ApiAddress;
import com.zenriro.logiweb.api.autoreport.ApiAutoreport;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.FileOut;
import com.zenriro.logiweb.api.common.UserProfile;
import com.zenriro.logiweb.api.common.UserProperty;
import com.zenriro.logiweb.api.customeradministration.ApiCustomerAdministration;
import com.zenriro.logiweb.api.dtcodownload.ApiDTCODownload;
import com.zenriro.logiweb.api.event.ApiEvent;
import com.zenriro.logiweb.api.fleet.ApiFleet;
import com.zenriro.logiweb.api.geofencing.ApiGeofencing;
import com.zenriro.logiweb.api.locate.ApiLocate;
import com.zenriro.logiweb.api.logbook.ApiLogBook;
import com.zenriro.logiweb.api.logbook2.ApiLogBook2;
import com.zenriro.logiweb.api.maintenance.ApiMaintenance;
import com.zenriro.logiweb.api.map.ApiMap;
import com.zenriro.logiweb.api.order.ApiOrder;
import com.zenriro.logiweb.api.route.ApiRoute;
import com.zenriro.logiweb.api.shareuser.ApiShareUser;
import com.zenriro.logiweb.api.smartcard.ApiSmartCard;
import com.zenriro.logiweb.api.vehicledata.ApiVehicleData;
import com.zenriro.logiweb.api.vehiclemasterdata.ApiVehicleMasterData;

import java.util.Properties;

/**
 * Main API class. Instantiate an object of this and call {@link #login} to login to the server.
 */
public class Api {

	/*
	 * JOLT endpoints
	 */

	public static final String	JOLT_INTERNET	= "//track.telematics.example:2000";

	/*
	 * SOAP endpoints
	 */
	public static final String	SOAP_INTERNET	= "soap://www.fleetportal.example/rpcrouter2.2/soap";

	/**
	 * Api keeps no other state, so login, language and connection string all live in this one
	 * instance and every method below only forwards to it.
	 */
	private final ApiImpl		impl			= new ApiImpl(false);

	/**
	 * Login to the server.
	 *
	 * @param id
	 *            user name
	 * @param pass
	 *            password
	 * @throws ApiException
	 *             if not logged in
	 */
	public void login(String id, String pass) throws ApiException {
		impl.login(id, pass);
	}

	/**
	 * Login to the server.
	 *
	 * @param id
	 *            user id
	 * @param country
	 *            country code
	 * @param pass
	 *            password
	 * @throws ApiException
	 *             if not logged in
	 */
	public void login(String id, String country, String pass) throws ApiException {
		impl.login(id, country, pass);
	}

	/**
	 * Logout of the server.
	 */
	public void logout() throws ApiException {
		// Logout goes to the same impl that login filled, so it affects the session of this Api
		// object only.
		impl.logout();
	}

	/**
	 * Change a user's password.
	 *
	 * @param newPass
	 *            the new password
	 * @param oldPass
	 *            the old password
	 * @throws ApiException
	 *             if the password could not be changed
	 */
	public void changePasswd(String oldPass, String newPass) throws ApiException {
		impl.changePasswd(oldPass, newPass);
	}

	/**
	 * Return the API's version string.
	 *
	 * @return the version string
	 */
	public static String getVersion() {
		// This is static and reads from ApiImpl directly, so it works with no instance and no
		// login.
		return ApiImpl.getVersion();
	}

	/**
	 * Return the language setting
	 *
	 * @return the language code
	 */
	public String getLanguage() {
		return impl.getLanguage();
	}

	/**
	 * Set the language in which exceptions will have their messages displayed.
	 */
	public void setLanguage(final String language) {
		impl.setLanguage(language);
	}

	/**
	 * Gets the cached User profile (if {@link #login} was successful).
	 *
	 * @return the cache's {@link UserProfile}, or null if some error occurred
	 */
	public UserProfile getUserProfile() {
		try {
			// Any Throwable, including errors, ends up as null here, so callers must null-check
			// and cannot tell "not logged in" apart from a failed lookup. Passing false asks for
			// the profile cached at login.
			return impl.getUserProfile(false);
		} catch (final Throwable ex) {
			return null;
		}
	}

	/**
	 *
	 * Gets the User profile
	 *
	 * @param fresh
	 *            force a retrieval from the server, else the cached {@link UserProfile} from the Login will be used.
	 * @return the {@link UserProfile}, or null if some error occurred
	 */
	public UserProfile getUserProfile(final boolean fresh) {
		try {
			// Same rule as the no-argument form: every failure, whether fresh or cached, comes
			// back as null rather than an exception.
			return impl.getUserProfile(fresh);
		} catch (final Throwable ex) {
			return null;
		}
	}

	/**
	 * Retrieve some of the logged in user's properties.
	 *
	 * @param propertyKeys
	 *            the desired properties (see {@link UserProperty})
	 * @return an array of {@link UserProperty}
	 * @throws ApiException
	 *             in case of errors
	 */
	public UserProperty[] getUserProperties(final String[] propertyKeys) throws ApiException {
		try {
			// An ApiException is rethrown as it is, so it is not wrapped twice and callers keep
			// its message. Anything else, including runtime errors, becomes an ApiException that
			// carries the cause's message, which may be null.
			return impl.getUserProperties(propertyKeys);
		} catch (final ApiException ex) {
			throw ex;
		} catch (final Throwable ex) {
			// wrap any other failure into an ApiException
			throw new ApiException(ex.getMessage(), ex);
		}
	}

	/**
	 * Retrieve a banner definition from the server.
	 *
	 * @param bannerType
	 *            the banner type
	 * @param isUpdate
	 *            true if this is an update refresh
	 * @return the {@link FileOut}
	 * @throws ApiException
	 *             if some error occurs
	 */
	public FileOut getBanner(final int bannerType, final boolean isUpdate) throws ApiException {
		// isUpdate is passed through unchanged. Failures come back as whatever ApiException impl
		// throws, with no wrapping here.
		return impl.getBanner(bannerType, isUpdate);
	}

	/**
	 * Define the user settings.
	 *
	 * @param userProperties
	 *            the properties to set
	 * @throws ApiException
	 *             in case of errors
	 */
	public void setUserSettings(Properties userProperties) throws ApiException {
		impl.setUserSettings(userProperties);
	}

	/**
	 * Get a subset of the user settings that have been persisted to the server.
	 *
	 * @param userPropertyNames
	 *            the names of the requested settings
	 * @return the settings as {@link Properties}
	 * @throws ApiException
	 *             in case of errors
	 */
	public Properties getUserSettings(String[] userPropertyNames) throws ApiException {
		return impl.getUserSettings(userPropertyNames);
	}

	/**
	 * Delete user settings on the server side.
	 *
	 * @param userSettingsNames
	 *            the names of the settings to delete
	 * @throws ApiException
	 *             in case of errors
	 */
	public void deleteUserSettings(String[] userSettingsNames) throws ApiException {
		impl.deleteUserSettings(userSettingsNames);
	}

	/**
	 * Return the current connection string.
	 *
	 * @return the connection string
	 */
	public String getConnectionString() {
		return impl.getConnectionString();
	}

	/**
	 * Return information about the current connection.
	 *
	 * @return the connection info
	 */
	public String getConnectionInfo() {
		return impl.getConnectionInfo();
	}

	/**
	 * The value is handed to the shared impl, and getConnectionString and getConnectionInfo then
	 * report from that same impl.
	 */
	public void setConnectionString(String connectionString) {
		impl.setConnectionString(connectionString);
	}

	/**
	 * Allows to get the version from the command line.
	 *
	 * @param args
	 *            the arguments (commands)
	 */
	public static void main(final String[] args) {
		// The check needs exactly one argument equal to "version" (case-sensitive). No arguments,
		// extra arguments or any other word print the usage line instead.
		if ((args.length == 1) && args[0].equals("version")) {
			String v = getVersion();
			// The four-character "API " prefix is dropped for command-line output, so "API 3.1"
			// prints as "3.1". A string without the prefix is printed as it stands.
			if (v.startsWith("API ")) {
				v = v.substring(4);
			}
			System.out.println(v);
		} else {
			System.out.println("Usage: Api version");
		}
	}

	/*
	 * API Gateway
	 */

	/**
	 * Interface for Fleet related functions
	 *
	 * @return the Api's ApiFleet object
	 */
	public ApiFleet getFleetApi() {
		// Each gateway getter below returns an object obtained from this Api's single impl, so
		// every sub-API belongs to this one Api object.
		return impl.getFleetApi();
	}

	/**
	 * Interface for Order/Messaging related functions
	 *
	 * @return the Api's ApiOrder object
	 */
	public ApiOrder getOrderApi() {
		return impl.getOrderApi();
	}

	/**
	 * Interface for address search and other operations
	 *
	 * @return the Api's ApiAddress object
	 */
	public ApiAddress getAddressApi() {
		return impl.getAddressApi();
	}

	/**
	 * Interface for event and alarm related functions
	 *
	 * @return the Api's ApiEvent object
	 */
	public ApiEvent getEventApi() {
		return impl.getEventApi();
	}

	/**
	 * Interface for locate ("Orten") calls
	 *
	 * @return the Api's ApiLocate object
	 */
	public ApiLocate getLocateApi() {
		return impl.getLocateApi();
	}

	/**
	 * Interface for sharing user and company data functionality
	 *
	 * @return the Api's ApiShareUser object
	 */
	public ApiShareUser getShareUserApi() {
		return impl.getShareUserApi();
	}

	/**
	 * Interface for vehicle logbook functionality
	 *
	 * @return the Api's ApiLogBook object
	 */
	public ApiLogBook getLogBookApi() {
		return impl.getLogBookApi();
	}

	/**
	 * Interface for vehicle data functionality
	 *
	 * @return the Api's ApiVehicleData object
	 */
	public ApiVehicleData getVehicleDataApi() {
		return impl.getVehicleDataApi();
	}

	/**
	 * Interface for evolved logbook functionality
	 *
	 * @return the Api's ApiLogBook2 object
	 */
	public ApiLogBook2 getLogBook2Api() {
		return impl.getLogBook2Api();
	}

	/**
	 * Interface for route planner functionality
	 *
	 * @return the Api's ApiRoute Object
	 */
	public ApiRoute getRouteApi() {
		return impl.getRouteApi();
	}

	/**
	 * Interface for map display functionality
	 *
	 * @return the Api's ApiMap object
	 */
	public ApiMap getMapApi() {
		return impl.getMapApi();
	}

	/**
	 * Interface for geofencing functionality
	 *
	 * @return the Api's ApiGeofencing object
	 */
	public ApiGeofencing getGeofencingApi() {
		return impl.getGeofencingApi();
	}

	/**
	 * Interface for dtco download functionality
	 *
	 * @return the Api's ApiDTCODownload object
	 */
	public ApiDTCODownload getDTCODownloadApi() {
		return impl.getDTCODownloadApi();
	}

	/**
	 * Interface for driver-card/workshop-card download functionality
	 *
	 * @return the Api's ApiSmartCard object
	 */
	public ApiSmartCard getSmartCardApi() {
		return impl.getSmartCardApi();
	}

	/**
	 * Interface for vehicle master data functionality
	 *
	 * @return the Api's ApiVehicleMasterData object
	 */
	public ApiVehicleMasterData getVehicleMasterDataApi() {
		return impl.getVehicleMasterDataApi();
	}

	/**
	 * Interface for vehicle maintenance functionality
	 *
	 * @return the Api's ApiMaintenance object
	 */
	public ApiMaintenance getMaintenanceApi() {
		return impl.getMaintenanceApi();
	}

	/**
	 * Interface for fleetmanagement autoreporting functionality
	 *
	 * @return the Api's ApiAutoreport object
	 */
	public ApiAutoreport getAutoreportApi() {
		return impl.getAutoreportApi();
	}

	/**
	 * Interface for customer administration functionality
	 *
	 * @return the Api's ApiCustomerAdministration object
	 */
	public ApiCustomerAdministration getCustomerAdministrationApi() {
		return impl.getCustomerAdministrationApi();
	}

}
