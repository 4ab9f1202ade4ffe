/*
 * Package-private strings for the user id filter field and the login-name sort key.
 */
package com.zenriro.logiweb.api.customeradministration;

interface CustomerUserImplConstants {
  public static final String Filter_UserId = "BU_ID";

  public static final String Sort_LoginName = "BU_NAME";
}
