/*
 * Turns each customer administration operation into a remote call: every public method asks the
 * ApiBase's method factory for a Method named by module "ApiCustomerAdministration" and the
 * operation name, fills its numbered parameter slots, invokes it and, if the operation has a
 * result, casts property 0 of the reply. Any CallException is rethrown as an ApiException that
 * keeps its message and chains it as the cause. When the ServiceProfile system property is on,
 * each call that succeeds prints its elapsed time. As an ApiModule, the class also hands the same
 * type registrations, built by initSettings, to both the method factory and the SOAP mapping
 * registry.
 */
package com.zenriro.logiweb.api.customeradministration;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api_internal.main.ApiBase;
import com.zenriro.logiweb.api_internal.main.ApiModule;
import com.zenriro.logiweb.api_internal.main.CallException;
import com.zenriro.logiweb.api_internal.main.Method;
import com.zenriro.logiweb.api_internal.main.MethodFactory;
import com.zenriro.logiweb.api_internal.main.SessionHandler;
import com.zenriro.logiweb.api_internal.soap.MappingRegistry;

import java.util.Hashtable;

class ApiCustomerAdministrationImpl extends ApiCustomerAdministration
  implements ApiModule
{
	/**
	 * The caller's ApiBase, set once in the constructor; every operation looks up its Method
	 * through this object's factory, so no call data is kept in this class between calls.
	 */
	private ApiBase itsApi;
	/**
	 * Read once when the class loads, and true only if the system property ServiceProfile equals
	 * "true" ignoring case; setting the property later does not turn profiling on for this class.
	 */
	private static boolean doProfile = Boolean
			.getBoolean("ServiceProfile");

	/**
	 * Package-private, so callers get instances through ApiCustomerAdministration.createInstance.
	 */
	ApiCustomerAdministrationImpl(ApiBase api) {
		itsApi = api;
	}

	/**
	 * @see ApiCustomerAdministration#insertUser
	 */
	public CustomerUserOut insertUser(CustomerUserIn user)
		throws ApiException
	{
		// Taken before the try, so the measured time covers the method lookup, the parameter setup
		// and the invocation.
		long start = System.currentTimeMillis();
		try {
			Method m = itsApi.getMethodFactory().getMethod(
					"ApiCustomerAdministration", "insertUser");
			// Slot 0 is named "user" and declared as CustomerUserIn, so the parameter travels with
			// that type.
			m.setGPProperty(0, "user", user, CustomerUserIn.class);
			// The cast assumes the reply holds a CustomerUserOut at index 0; any other type throws
			// a ClassCastException, which the catch below does not handle.
			CustomerUserOut retVal = (CustomerUserOut) m.invoke()
					.getPropertyValue(0);
			// Runs only after invoke returns normally, so a failed call goes straight to the catch
			// and prints no time. Example: with start at 1000 ms and end at 2250 ms, the code
			// prints 1250 / 1000 = 1.25 s, and the double cast keeps the fraction that integer
			// division would drop.
			if (doProfile) {
				long end = System.currentTimeMillis();
				System.out
						.println("DEBUG [profile]: method insertUser took "
								+ (((double) (end - start)) / 1000) + " s");
			}
			return retVal;
		} catch (CallException e) {
			// Callers see only ApiException, and the CallException stays reachable as its cause.
			throw new ApiException(e.getMessage(), e);
		}
	}

	/**
	 * @see ApiCustomerAdministration#updateUser
	 */
	public CustomerUserOut[] updateUser(CustomerUserKey[] userKey,
		CustomerUserIn[] changedUser)
		throws ApiException
	{
		long start = System.currentTimeMillis();
		try {
			Method m = itsApi.getMethodFactory()
					.getMethod("ApiCustomerAdministration",
						"updateUser");
			// The keys and the changed users go into slots 0 and 1 as separate typed arrays;
			// nothing here checks that the two lengths agree before the call.
			m.setGPArrayProperty(0, "userKey", userKey,
					CustomerUserKey[].class);
			m.setGPArrayProperty(1, "changedUser", changedUser,
					CustomerUserIn[].class);
			CustomerUserOut[] retVal = (CustomerUserOut[]) m.invoke()
					.getPropertyValue(0);
			if (doProfile) {
				long end = System.currentTimeMillis();
				System.out
						.println("DEBUG [profile]: method updateUser took "
								+ (((double) (end - start)) / 1000)
								+ " s");
			}
			return retVal;
		} catch (CallException e) {
			throw new ApiException(e.getMessage(), e);
		}
	}

	/**
	 * @see ApiCustomerAdministration#deleteUser
	 */
	public void deleteUser(CustomerUserKey[] userKey)
		throws ApiException
	{
		long start = System.currentTimeMillis();
		try {
			Method m = itsApi.getMethodFactory().getMethod(
					"ApiCustomerAdministration", "deleteUser");
			m.setGPArrayProperty(0, "userKey", userKey,
					CustomerUserKey[].class);
			// The reply is ignored, so success shows only as the absence of a CallException.
			m.invoke();
			if (doProfile) {
				long end = System.currentTimeMillis();
				System.out
						.println("DEBUG [profile]: method deleteUser took "
								+ (((double) (end - start)) / 1000) + " s");
			}
		} catch (CallException e) {
			throw new ApiException(e.getMessage(), e);
		}
	}

	/**
	 * @see ApiCustomerAdministration#getUser
	 */
	public CustomerUserOut[] getUser(CustomerUserFilter userFilter,
		Page page, Ordering ordering)
		throws ApiException
	{
		long start = System.currentTimeMillis();
		try {
			Method m = itsApi.getMethodFactory().getMethod(
					"ApiCustomerAdministration", "getUser");
			// Filter, page and ordering fill slots 0, 1 and 2 in that order. A Page made with its
			// no-arg constructor asks for a start of 0 and a size of INFINITE (-1).
			m.setGPProperty(0, "filter", userFilter,
					CustomerUserFilter.class);
			m.setGPProperty(1, "page", page, Page.class);
			m.setGPProperty(2, "ordering", ordering, Ordering.class);
			CustomerUserOut[] retVal = (CustomerUserOut[]) m.invoke()
					.getPropertyValue(0);
			if (doProfile) {
				long end = System.currentTimeMillis();
				System.out
						.println("DEBUG [profile]: method getUser took "
								+ (((double) (end - start)) / 1000) + " s");
			}
			return retVal;
		} catch (CallException e) {
			throw new ApiException(e.getMessage(), e);
		}
	}


	/**
	 * @see ApiCustomerAdministration#updateVehicle
	 */
	public void updateVehicle(int vehicleID, String numberPlate, CustomerVehicleGroupKey vehicleTypeKey) 
		throws ApiException
	{
		long start = System.currentTimeMillis();
		try {
			Method m = itsApi.getMethodFactory().getMethod(
					"ApiCustomerAdministration", "updateVehicle");
			// The int is boxed because the property setter takes an Integer.
			m.setIntegerProperty(0, "vehicleID", new Integer(vehicleID));
      m.setStringProperty(1, "numberPlate", numberPlate);
      // The vehicleTypeKey argument is sent under the parameter name "vehicleGroupKey".
      m.setGPProperty(2, "vehicleGroupKey", vehicleTypeKey, CustomerVehicleGroupKey.class);
			m.invoke();
			if (doProfile) {
				long end = System.currentTimeMillis();
				System.out
						.println("DEBUG [profile]: method updateVehicle took "
								+ (((double) (end - start)) / 1000) + " s");
			}
		} catch (CallException e) {
			throw new ApiException(e.getMessage(), e);
		}
	}


  /**
   * @see ApiCustomerAdministration#updateVehicleExt
   */
  public void updateVehicleExt(int[] vehicleID, VehicleUpdateIn[] vehicleUpdateIn) 
    throws ApiException
  {
    long start = System.currentTimeMillis();
    try {
      Method m = itsApi.getMethodFactory().getMethod(
          "ApiCustomerAdministration", "updateVehicleExt");
      // The primitive id array goes through the integer-array setter, while the update objects in
      // slot 1 go through the generic-parameter array setter.
      m.setIntegerArrayProperty(0, "VehicleID", vehicleID);
      m.setGPArrayProperty(1, "vehicleUpdateIn", vehicleUpdateIn, VehicleUpdateIn[].class);
      // As with the other void operations, only a thrown CallException signals failure.
      m.invoke();
      if (doProfile) {
        long end = System.currentTimeMillis();
        System.out
            .println("DEBUG [profile]: method updateVehicleExt took "
                + (((double) (end - start)) / 1000) + " s");
      }
    } catch (CallException e) {
      throw new ApiException(e.getMessage(), e);
    }
  }


	
	/**
	 * @see ApiCustomerAdministration#getVehicleGroup
	 */
	public CustomerVehicleGroupOut[] getVehicleGroup(CustomerVehicleGroupFilter vehicleGroupFilter,
		Page page, Ordering ordering)
		throws ApiException
	{
		long start = System.currentTimeMillis();
		try {
			Method m = itsApi.getMethodFactory().getMethod(
					"ApiCustomerAdministration", "getVehicleGroup");
			// Same three-slot layout as getUser, with a vehicle group filter in slot 0.
			m.setGPProperty(0, "filter", vehicleGroupFilter,
					CustomerVehicleGroupFilter.class);
			m.setGPProperty(1, "page", page, Page.class);
			m.setGPProperty(2, "ordering", ordering, Ordering.class);
			CustomerVehicleGroupOut[] retVal = (CustomerVehicleGroupOut[]) m.invoke()
					.getPropertyValue(0);
			if (doProfile) {
				long end = System.currentTimeMillis();
				System.out
						.println("DEBUG [profile]: method getVehicleGroup took "
								+ (((double) (end - start)) / 1000) + " s");
			}
			return retVal;
		} catch (CallException e) {
			throw new ApiException(e.getMessage(), e);
		}
	}


	/**
	 * @see ApiCustomerAdministration#insertVehicleGroup
	 */
	public CustomerVehicleGroupOut insertVehicleGroup(CustomerVehicleGroupIn vehicleGroup)
		throws ApiException
	{
		long start = System.currentTimeMillis();
		try {
			Method m = itsApi.getMethodFactory().getMethod(
					"ApiCustomerAdministration", "insertVehicleGroup");
			// The single input object goes into slot 0, and the reply's slot 0 carries the
			// inserted group.
			m.setGPProperty(0, "vehicleGroup", vehicleGroup, CustomerVehicleGroupIn.class);
			CustomerVehicleGroupOut retVal = (CustomerVehicleGroupOut) m.invoke()
					.getPropertyValue(0);
			if (doProfile) {
				long end = System.currentTimeMillis();
				System.out
						.println("DEBUG [profile]: method insertVehicleGroup took "
								+ (((double) (end - start)) / 1000) + " s");
			}
			return retVal;
		} catch (CallException e) {
			throw new ApiException(e.getMessage(), e);
		}
	}

	/**
	 * @see ApiCustomerAdministration#updateVehicleGroup
	 */
	public CustomerVehicleGroupOut updateVehicleGroup(CustomerVehicleGroupKey vehicleGroupKey,
		CustomerVehicleGroupIn vehicleGroup)
		throws ApiException
	{
		long start = System.currentTimeMillis();
		try {
			Method m = itsApi.getMethodFactory()
					.getMethod("ApiCustomerAdministration",
						"updateVehicleGroup");
			// Slot 0 names the group to change, and slot 1 carries its new values.
			m.setGPProperty(0, "vehicleGroupKey", vehicleGroupKey,
					CustomerVehicleGroupKey.class);
			m.setGPProperty(1, "vehicleGroup", vehicleGroup,
					CustomerVehicleGroupIn.class);
			CustomerVehicleGroupOut retVal = (CustomerVehicleGroupOut) m.invoke()
					.getPropertyValue(0);
			if (doProfile) {
				long end = System.currentTimeMillis();
				System.out
						.println("DEBUG [profile]: method updateVehicleGroup took "
								+ (((double) (end - start)) / 1000)
								+ " s");
			}
			return retVal;
		} catch (CallException e) {
			throw new ApiException(e.getMessage(), e);
		}
	}


	/**
	 * @see ApiCustomerAdministration#deleteVehicleGroup
	 */
	public void deleteVehicleGroup(CustomerVehicleGroupKey[] vehicleGroupKey)
		throws ApiException
	{
		long start = System.currentTimeMillis();
		try {
			Method m = itsApi.getMethodFactory().getMethod(
					"ApiCustomerAdministration", "deleteVehicleGroup");
			// All keys go in one array, so the group deletions are sent as a single invoke.
			m.setGPArrayProperty(0, "vehicleGroupKey", vehicleGroupKey,
					CustomerVehicleGroupKey[].class);
			m.invoke();
			if (doProfile) {
				long end = System.currentTimeMillis();
				System.out
						.println("DEBUG [profile]: method deleteVehicleGroup took "
								+ (((double) (end - start)) / 1000) + " s");
			}
		} catch (CallException e) {
			throw new ApiException(e.getMessage(), e);
		}
	}


  /**
   * Initializes the ApiBase with information about CustomerAdministration API, by registering the
   * factory classes and properties for this client API.
   * 
   * @param factory MethodFactory instance responsible for ApiCustomerAdministration
   * @throws CallException throws CallException if any error occurs
   * @see ApiBase#getMethodFactory()
   */
  public void initEnvironment(MethodFactory factory, SessionHandler sh) throws CallException {
    // A new table is built on each call, so the factory gets its own Hashtable with new prototype
    // instances.
    Hashtable settings = new Hashtable();
    initSettings(settings);
    factory.addSettings(settings);
  }

  /**
   * Initializes the SOAP mapping registry with information about CustomerAdministration API class
   * mappings between the Java and the SOAP representation.
   * 
   * @param mappingRegistry registry responsible for handling the mappings
   */
  public void initMappingRegistry(MappingRegistry mappingRegistry) {
    // Same content as in initEnvironment, but built separately, so the registry and the factory
    // never share one table or one instance.
    Hashtable settings = new Hashtable();
    initSettings(settings);
    mappingRegistry.addSettings(settings);
  }

  /**
   * Initializes the settings, by registering the factory classes and properties for this client
   * API.
   * @param settings the settings table to use for registration.
   */
  private void initSettings(Hashtable settings) {
    // PARAMETER INTERFACE IMPLEMENTATIONS
    // input interfaces:
    settings.put("class_CustomerUserIn", CustomerUserIn.class);
    // Each key is "class_" or "instance_" followed by the type name; input types such as this one
    // are registered by class only.
    settings.put("class_CustomerVehicleGroupIn", CustomerVehicleGroupIn.class);
    settings.put("class_VehicleUpdateIn", VehicleUpdateIn.class);

    // output interfaces:
    settings.put("instance_CustomerUserOut", new CustomerUserOutImpl());
    // Each output interface is registered twice: its class under "class_" and, on the line above,
    // a new instance of its package-private implementation under "instance_". A new output type
    // follows the same pair.
    settings.put("class_CustomerUserOut", CustomerUserOut.class);
    settings.put("instance_CustomerVehicleGroupOut", new CustomerVehicleGroupOutImpl());
    settings.put("class_CustomerVehicleGroupOut", CustomerVehicleGroupOut.class);

    // key interfaces:
    settings.put("instance_CustomerUserKey", new CustomerUserKeyImpl());
    // Key types follow the same class-plus-instance pattern as the output types.
    settings.put("class_CustomerUserKey", CustomerUserKey.class);
    settings.put("instance_CustomerVehicleGroupKey", new CustomerVehicleGroupKeyImpl());
    settings.put("class_CustomerVehicleGroupKey", CustomerVehicleGroupKey.class);

    // filter implementations
    settings.put("class_CustomerUserFilterByUserId", CustomerUserFilterByUserId.class);
    settings.put("class_CustomerVehicleGroupFilterByVehicleGroupId", CustomerVehicleGroupFilterByVehicleGroupId.class);
    settings.put("class_CustomerUserFilter", CustomerUserFilter.class);
    // Each AND, OR and NOT combinator gets its own entry next to its family's base filter, for
    // both the user and the vehicle group filter families.
    settings.put("class_CustomerUserFilterAND", CustomerUserFilterAND.class);
    settings.put("class_CustomerUserFilterOR", CustomerUserFilterOR.class);
    settings.put("class_CustomerUserFilterNOT", CustomerUserFilterNOT.class);
    settings.put("class_CustomerVehicleGroupFilter", CustomerVehicleGroupFilter.class);
    settings.put("class_CustomerVehicleGroupFilterAND", CustomerVehicleGroupFilterAND.class);
    settings.put("class_CustomerVehicleGroupFilterOR", CustomerVehicleGroupFilterOR.class);
    settings.put("class_CustomerVehicleGroupFilterNOT", CustomerVehicleGroupFilterNOT.class);
  }

}
