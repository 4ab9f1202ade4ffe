package com.zenriro.logiweb.api.fleet;

/**
 * Класс со статическими константами для поддержки BreakDownInfo
 **/

interface BreakDownInfoImplConstants {
  /**
   * Константа - если фильтруем по VehicleId
   */
  public final static String Filter_VehicleId = "LWBD_TM_ID";
  /**
   * Константа - если сортируем по VehicleId
   */
  public final static String Sort_VehicleId = "LWBD_TM_ID";
}
