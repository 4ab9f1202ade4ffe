package com.zenriro.logiweb.api.customeradministration;

/**
 * 0 marks a vehicle with no customer card assignment and -1 marks all. SORT_LOGINNAME is the sort
 * key for getUser.
 */
public interface CustomerAdministrationConstants {
  /**
   * Indicates a vehicle is not assigned to any customer card.
   */
  public static final int VEHICLE_COMPANY_CARD_ASSIGNMENT_NO = 0;

  /**
   * Indicates a vehicle is assigned to any customer card.
   */
  public static final int VEHICLE_COMPANY_CARD_ASSIGNMENT_ALL = -1;
  
  /**
   * Used with ApiCustomerAdministration.getUser to sort the
   * list of users by login name in ascending order.
   */
  public static final String SORT_LOGINNAME = "LoginName";
}
