package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

import java.util.Date;

/**
 * Класс — результат измерения BreakDownInfo, предназначенный для
 * выполнения запросов типа «только на чтение».
 */

public interface BreakDownInfoOut
        extends BaseInterface {
  /**
   * Идентификатор поломки
   * @return идентификатор поломки
   */
  
  public int getId();

  /**
   * Идентификатор транспортного средства
   * @return идентификатор транспортного средства
   */
  
  public int getVehicleId();

  /**
   * Идентификатор сообщения
   * @return идентификатор сообщения
   */
  
  public int getMessageId();

  /**
   * Дата происшествия
   * @return дата происшествия
   */
  
  public Date getBreakDownDate();

  /**
   * Пробег
   * @return пробег
   */
  
  public int getVehicleMileage();

  /**
   * Местоположение
   * @return местоположение
   */
  
  public String getBreakDownPosition();

  /**
   * Долгота
   * @return долгота
   */
  
  public double getBreakDownLongitude();

  /**
   * Широта
   * @return широта
   */
  
  public double getBreakDownLatitude();

  /**
   * Номер телефона водителя
   * @return номер телефона водителя
   */
  
  public String getBreakDownPhoneNuber();

  /**
   * Язык водителя
   * @return язык водителя
   */
  
  public String getBreakDownLanguage();

  /**
   * Местонахождение
   * @return местонахождение
   */
  
  public String getBreakDownLocation();

  /**
   * Состояние груза
   * @return состояние груза
   */
  
  public String getBreakDownLoad();

  /**
   * Описание
   * @return описание
   */
  
  public String getBreakDownDescription();

  /**
   * Текстовое представление записи
   * @return текстовое представление записи
   */
  
  public String toString();
}
