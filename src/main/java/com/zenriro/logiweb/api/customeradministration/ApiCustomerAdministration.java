package com.zenriro.logiweb.api.customeradministration;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api_internal.main.ApiBase;

/**
 * Client facade for customer users and vehicle groups. Instances come only from createInstance,
 * because the implementation class is package-private. Every operation reports failures as
 * ApiException. The key and input arrays of updateUser must have equal length and matching order.
 * Filter values that are left unset may be ignored.
 */
public abstract class ApiCustomerAdministration {

  /**
   * Inserts a user into database.
   * 
   * @param user user to insert.
   * @return user output interface of the inserted user
   * @throws com.zenriro.logiweb.api.common.ApiException containing exception info
   */
  public abstract CustomerUserOut insertUser(CustomerUserIn user) throws ApiException;

  /**
   * Updates the given users to the ones is the array provided
   * 
   * @param userKey
   *          array of user keys identifying the users to be updated
   * @param changedUser
   *          array of user input interfaces to be updated. The arrays has to be
   *          of the same size and order must match.
   * @return array of user output interfaces of the changed users
   * @throws com.zenriro.logiweb.api.common.ApiException
   *           containing exception info
   */
  public abstract CustomerUserOut[] updateUser(CustomerUserKey[] userKey, CustomerUserIn[] changedUser) throws ApiException;

  /**
   * Deletes the given users.
   * 
   * @param userKey
   *          array of user keys identifying the users to delete
   * @throws com.zenriro.logiweb.api.common.ApiException
   *           containing exception info
   */
  public abstract void deleteUser(CustomerUserKey[] userKey) throws ApiException;

  /**
   * Returns an array of user output interfaces matching the provided filter.
   * Values that are not "set" in the filter may not result to be used. The
   * result is filtered down to the size configured in the page object, starting
   * from the index indicated in the page object, compliant with the order
   * indicated in the ordering object.
   * 
   * @param userFilter
   *          User parameters to filter
   * @param page
   *          pagination info
   * @param ordering
   *          sorting info
   * @return array of user output interfaces.
   * @throws com.zenriro.logiweb.api.common.ApiException
   *           containing exception info
   * @see CustomerAdministrationConstants#SORT_LOGINNAME
   */
  public abstract CustomerUserOut[] getUser(CustomerUserFilter userFilter, Page page, Ordering ordering)
      throws ApiException;

  /**
   * Updates the vehicle data (Number plate) with given vehicleID
   * 
   * @param vehicleID identifying the vehicle to be updated
   * @param numberPlate new number plate of the vehicle
   * @param vehicleTypeKey new vehicle group key
   * @throws com.zenriro.logiweb.api.common.ApiException
   *           containing exception info
   */
  public abstract void updateVehicle(int vehicleID, String numberPlate, CustomerVehicleGroupKey vehicleTypeKey)
      throws ApiException;

  /**
   * Updates the vehicle data (Number plate) with given vehicleID
   * 
   * @param vehicleID vector identifying the vehicles to be updated
   * @param vehicleUpdateIn vector of VehicleUpdateIn input interfaces representing the new data to be updated
   * @throws com.zenriro.logiweb.api.common.ApiException
   *           containing exception info
   */
  public abstract void updateVehicleExt(int[] vehicleID, VehicleUpdateIn[] vehicleUpdateIn)
      throws ApiException;

  /**
   * Returns an array of vehicle group output interfaces matching the provided filter.
   * Values that are not "set" in the filter may not result to be used. The
   * result is filtered down to the size configured in the page object, starting
   * from the index indicated in the page object, compliant with the order
   * indicated in the ordering object.
   * 
   * @param vehicleGroupFilter
   *          vehicle group parameters to filter
   * @param page
   *          pagination info
   * @param ordering
   *          sorting info
   * @return array of vehicle group output interfaces.
   * @throws com.zenriro.logiweb.api.common.ApiException
   *           containing exception info
   */
  public abstract CustomerVehicleGroupOut[] getVehicleGroup(CustomerVehicleGroupFilter vehicleGroupFilter, Page page, Ordering ordering)
      throws ApiException;

  /**
   * Inserts a vehicle group into database.
   * 
   * @param vehicleGroup vehicle group to insert.
   * @return vehicle group output interface of the inserted vehicle group
   * @throws com.zenriro.logiweb.api.common.ApiException containing exception info
   */
  public abstract CustomerVehicleGroupOut insertVehicleGroup(CustomerVehicleGroupIn vehicleGroup) throws ApiException;

  /**
   * Updates the given vehicle group to the values provided
   * 
   * @param vehicleGroupKey
   *          vehicle group key identifying the vehicle group to be updated
   * @param vehicleGroup
   *          vehicle group input interfaces to be updated. 
   * @return vehicle group output interfaces of the changed vehicle group
   * @throws com.zenriro.logiweb.api.common.ApiException
   *           containing exception info
   */
  public abstract CustomerVehicleGroupOut updateVehicleGroup(CustomerVehicleGroupKey vehicleGroupKey, CustomerVehicleGroupIn vehicleGroup) throws ApiException;

  /**
   * Deletes the given vehicle groups.
   * 
   * @param vehicleGroupKey
   *          array of vehicle group keys identifying the vehicle groups to delete
   * @throws com.zenriro.logiweb.api.common.ApiException
   *           containing exception info
   */
  public abstract void deleteVehicleGroup(CustomerVehicleGroupKey[] vehicleGroupKey) throws ApiException;

  
  /**
   * Factory method to instantiate an ApiCustomerAdministration.
   * @param api A reference to the caller's ApiBase
   */
  public static ApiCustomerAdministration createInstance(ApiBase api) {
    // Each call builds a new implementation bound to the given ApiBase. Nothing is cached or
    // shared here.
    return new ApiCustomerAdministrationImpl(api);
  }
}
