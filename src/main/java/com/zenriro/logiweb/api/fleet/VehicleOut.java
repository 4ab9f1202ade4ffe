package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api_internal.main.BaseInterface;

import java.util.Date;

public interface VehicleOut extends BaseInterface
{

  /**
   * Return value of parameter Key.
   * @return  VehicleKey
   */
  public VehicleKey getKey();


  /**
   * Return value of parameter VIN.
   * @return  String
   */
  public String getVIN();


  /**
   * Return value of parameter CompanyId.
   * @return  int
   */
  public int getCompanyId();


  /**
   * Return value of parameter CompanyAbridgement.
   * @return  String
   */
  public String getCompanyAbridgement();


  /**
   * Return value of parameter Status.
   * @return  int
   */
  public int getStatus();


  /**
   * Return value of parameter StatusText.
   * @return  String
   */
  public String getStatusText();


  /**
   * Return true, if parameter StatusText was set.
   * @return Whether StatusText was set.
   */
  public boolean isStatusTextSet();



  /**
   * Return value of parameter LastStatusDate.
   * @return  Date
   */
  public Date getLastStatusDate();


  /**
   * Return true, if parameter LastStatusDate was set.
   * @return Whether LastStatusDate was set.
   */
  public boolean isLastStatusDateSet();



  /**
   * Return value of parameter PositionDesc.
   * @return  String
   */
  public String getPositionDesc();


  /**
   * Return value of parameter Longitude.
   * @return  double
   */
  public double getLongitude();


  /**
   * Return value of parameter SharingList.
   * @return  String
   */
  public String getSharingList();


  /**
   * Return value of parameter Denotation.
   * @return  String
   */
  public String getDenotation();


  /**
   * Return value of parameter LastSendDate.
   * @return  Date
   */
  public Date getLastSendDate();


  /**
   * Return true, if parameter LastSendDate was set.
   * @return Whether LastSendDate was set.
   */
  public boolean isLastSendDateSet();



  /**
   * Return value of parameter LastPositionDate.
   * @return  Date
   */
  public Date getLastPositionDate();


  /**
   * Return true, if parameter LastPositionDate was set.
   * @return Whether LastPositionDate was set.
   */
  public boolean isLastPositionDateSet();



  /**
   * Return value of parameter LastProcessedMessageId.
   * @return  int
   */
  public int getLastProcessedMessageId();


  /**
   * Return true, if parameter LastProcessedMessageId was set.
   * @return Whether LastProcessedMessageId was set.
   */
  public boolean isLastProcessedMessageIdSet();



  /**
   * Return value of parameter MaxLengthFreeText.
   * @return  int
   */
  public int getMaxLengthFreeText();


  /**
   * Return value of parameter MaxLengthFreeTextConfirmed.
   * @return  int
   */
  public int getMaxLengthFreeTextConfirmed();


  /**
   * Return value of parameter MaxLengthRouteGuidance.
   * @return  int
   */
  public int getMaxLengthRouteGuidance();


  /**
   * Return value of parameter MaxLengthFreeOrder.
   * @return  int
   */
  public int getMaxLengthFreeOrder();


  /**
   * Return value of parameter MaxLengthOrderWithRouteGuidance.
   * @return  int
   */
  public int getMaxLengthOrderWithRouteGuidance();


  /**
   * Return value of parameter MaxColumnLength.
   * @return  int
   */
  public int getMaxColumnLength();


  /**
   * Return value of parameter GroupAbridgement.
   * @return  String
   */
  public String getGroupAbridgement();


  /**
   * Return value of parameter GroupId.
   * @return  int
   */
  public int getGroupId();


  /**
   * Return value of parameter PositionKnown.
   * @return  boolean
   */
  public boolean isPositionKnown();


  /**
   * Return value of parameter Latitude.
   * @return  double
   */
  public double getLatitude();


  /**
   * Return value of parameter Id.
   * @return Value of parameter Id
   */
  public int getId();


  /**
   * Return value of parameter MileageKm.
   * @return  int
   */
  public int getMileageKm();


  /**
   * Return true, if parameter MileageKm was set.
   * @return Whether MileageKm was set.
   */
  public boolean isMileageKmSet();



  /**
   * Return value of parameter PositionFresh.
   * @return  boolean
   */
  public boolean isPositionFresh();


  /**
   * Return value of parameter PositionInLastMessage.
   * @return  boolean
   */
  public boolean isPositionInLastMessage();


  /**
   * Return value of parameter CountryOfPosition.
   * @return  String
   */
  public String getCountryOfPosition();


  /**
   * Return value of parameter Platform.
   * @return  String
   */
  public String getPlatform();


  /**
   * Return value of parameter SupportedFeatures.
   * @return  String
   */
  public String getSupportedFeatures();


  /**
   * Return value of parameter FeatureSupported.
   * @param featureCode  int
   * @return boolean FeatureSupported.
   */
  public boolean isFeatureSupported(int featureCode);


  /**
   * Return value of parameter SSMFidentificationAndSupport.
   * @return  String
   */
  public String getSSMFidentificationAndSupport();


  /**
   * Return value of parameter VehicleDataValue.
   * @return  VehicleDataValueOfVehicleOut[]
   */
  public VehicleDataValueOfVehicleOut[] getVehicleDataValue();


  /**
   * Return value of parameter VehicleDataValue.
   * @param i
   * @return  VehicleDataValueOfVehicleOut
   * @see #getVehicleDataValue()
   */
  public VehicleDataValueOfVehicleOut getVehicleDataValue(int i);


  /**
   * Return value of parameter DriverId.
   * @return  int
   */
  public int getDriverId();


  /**
   * Return true, if parameter DriverId was set.
   * @return Whether DriverId was set.
   */
  public boolean isDriverIdSet();



  /**
   * Return value of parameter DriverIdentNumber.
   * @return  String
   */
  public String getDriverIdentNumber();


  /**
   * Return value of parameter DriverCardNumber.
   * @return  String
   */
  public String getDriverCardNumber();


  /**
   * Return value of parameter DriverLastName.
   * @return  String
   */
  public String getDriverLastName();


  /**
   * Return value of parameter DriverFirstName.
   * @return  String
   */
  public String getDriverFirstName();


  /**
   * Return value of parameter DTCORemainingValidity.
   * @return  int
   */
  public int getDTCORemainingValidity();


  /**
   * Return value of parameter DTCORemaining.
   * @return  int
   */
  public int getDTCORemaining();


  /**
   * Return value of parameter DTCORemainingSource.
   * @return  int
   */
  public int getDTCORemainingSource();


  /**
   * Return value of parameter DTCORemainingUpdated.
   * @return  Date
   */
  public Date getDTCORemainingUpdated();


  /**
   * Return value of parameter DTCORemainingUpdateStatus.
   * @return  int
   */
  public int getDTCORemainingUpdateStatus();


  /**
   * Return value of parameter DTCOStatus.
   * @return  int
   */
  public int getDTCOStatus();


  /**
   * Return value of parameter DTCOStatusSource.
   * @return  int
   */
  public int getDTCOStatusSource();


  /**
   * Return value of parameter DTCOStatusUpdated.
   * @return  Date
   */
  public Date getDTCOStatusUpdated();


  /**
   * Return true, if parameter DTCOStatusUpdated was set.
   * @return Whether DTCOStatusUpdated was set.
   */
  public boolean isDTCOStatusUpdatedSet();



  /**
   * Return value of parameter DTCORemainingWorkingDay.
   * @return  int
   */
  public int getDTCORemainingWorkingDay();


  /**
   * Return true, if parameter DTCORemainingWorkingDay was set.
   * @return Whether DTCORemainingWorkingDay was set.
   */
  public boolean isDTCORemainingWorkingDaySet();



  /**
   * Return value of parameter DTCORemainingContinuous.
   * @return  int
   */
  public int getDTCORemainingContinuous();


  /**
   * Return true, if parameter DTCORemainingContinuous was set.
   * @return Whether DTCORemainingContinuous was set.
   */
  public boolean isDTCORemainingContinuousSet();



  /**
   * Return value of parameter DTCORemainingCalendarWeek.
   * @return  int
   */
  public int getDTCORemainingCalendarWeek();


  /**
   * Return true, if parameter DTCORemainingCalendarWeek was set.
   * @return Whether DTCORemainingCalendarWeek was set.
   */
  public boolean isDTCORemainingCalendarWeekSet();



  /**
   * Return value of parameter DTCORemainingWorkingWeek.
   * @return  int
   */
  public int getDTCORemainingWorkingWeek();


  /**
   * Return true, if parameter DTCORemainingWorkingWeek was set.
   * @return Whether DTCORemainingWorkingWeek was set.
   */
  public boolean isDTCORemainingWorkingWeekSet();



  /**
   * Return value of parameter MapPositionX.
   * @return  int
   */
  public int getMapPositionX();


  /**
   * Return value of parameter MapPositionY.
   * @return  int
   */
  public int getMapPositionY();


  /**
   * Return value of parameter TeleUnitAddress.
   * @return  String
   */
  public String getTeleUnitAddress();


  /**
   * Return value of parameter FreeStorageSpace.
   * @return  double
   */
  public double getFreeStorageSpace();


  /**
   * Return value of parameter BreakDownAvailable.
   * @return  boolean
   */
  public boolean isBreakDownAvailable();


  /**
   * Return value of parameter DepartureControlStatus.
   * @return  int
   */
  public int getDepartureControlStatus();


  /**
   * Return true, if parameter DepartureControlStatus was set.
   * @return Whether DepartureControlStatus was set.
   */
  public boolean isDepartureControlStatusSet();



  /**
   * Return value of parameter CompanyCardNumber.
   * @return  String
   */
  public String getCompanyCardNumber();


  /**
   * Return true, if parameter CompanyCardNumber was set.
   * @return Whether CompanyCardNumber was set.
   */
  public boolean isCompanyCardNumberSet();



  /**
   * Return value of parameter DaysTillNextMSDL.
   * @return  int
   */
  public int getDaysTillNextMSDL();


  /**
   * Return true, if parameter DaysTillNextMSDL was set.
   * @return Whether DaysTillNextMSDL was set.
   */
  public boolean isDaysTillNextMSDLSet();



  /**
   * Return value of parameter DaysTillNextDCDL.
   * @return  int
   */
  public int getDaysTillNextDCDL();


  /**
   * Return true, if parameter DaysTillNextDCDL was set.
   * @return Whether DaysTillNextDCDL was set.
   */
  public boolean isDaysTillNextDCDLSet();


  /**
   * Return string representation of the current state.
   * If the property "logiwebAPI.toStringDump" is set to "true", all properties
   * will be dumped in the returned string, otherwise, the string representation
   * is vendor specific, but should contain only high level information.
   * @return String representation.
   */
  public String toString();


}
