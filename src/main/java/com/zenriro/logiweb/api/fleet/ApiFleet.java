package com.zenriro.logiweb.api.fleet;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.CompanyKey;
import com.zenriro.logiweb.api.common.CompanyOut;
import com.zenriro.logiweb.api.common.FileOut;
import com.zenriro.logiweb.api.common.MapConfigIn;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.map.MapConfigExtIn;
import com.zenriro.logiweb.api.map.OptimalMapConfigIn;
import com.zenriro.logiweb.api_internal.main.ApiBase;

import java.util.Date;

/**
 * API Interface FleetApi
 * 
 */
public abstract class ApiFleet
{

	/**
	 * Generate message mapping for the following Target.
	 */

	/**
	 * Insert new or update existing Company alias for message mapping. <br>
	 */
	public abstract void insertCompanyAlias (CompanyKey companyKey, String Alias)
		throws ApiException;
		
	/**
	 * Delete existing Company alias for message mapping. <br>
	 */
	public abstract void deleteCompanyAlias (CompanyKey companyKey)
		throws ApiException;
		

	/**
	 * Unlike its neighbours it takes the message id as a plain int, so there is no null to pass.
	 * Any failure reaches the caller as ApiException.
	 */
	public abstract MessageInfoOut getMessageInfo(int messageId) throws ApiException;


	/**
	 * Generates vehicles equal to the vehicles the user has rights to be managed from.
	 */

	/**
	 * Get the vehicle description of vehicles in the own company.  Sort priority is 1 on VehicleDescription field. <br>
	 * Restriction: <br>
	 * 1. ICE-Services has no access to this API always returns an empty data set. <br>
	 * VI-Admin (NON ICE-Service) can only get data for all custmers. <br>
	 * 
	 * Needed rights: Mymanrole + CV.VehicledescRead <br>
	 */
	public abstract VehicleDescriptionOut[] getOwnVehicleDescription(Ordering ordering)
		throws ApiException;

	/**
	 * 	Generate vehicle data out of specific filtered vehicles. */

	/**
	 * This function offers a list of vehicles of the filtered customers.<br>
	 * Sort priority is 1 on VehicleOut.getAlternativeAlias() and 2 on VehicleOut.getVehicleId(). <br>
	 * Warning: This Api should be used carefully. This Api returns presently all "begrenztMitsendbar" messages <br>
	 * for many vehicles which can overload Api usage. <br>
	 *
	 * Needed rights: Mymanrole + CV.VehicledescRead + CV.CurrentpositionRead
	 */
	public abstract VehicleOut[] getVehicle(VehicleFilter filter, Page page, Ordering ordering)
		throws ApiException;

	/**
	 * This function offers a list of vehicles filtered only by the given filter.<br>
	 * The vehicles are selected from all available vehicles, no vehicleshare functionality is concerned.<br>
	 * Filter (AND):           VehicleId, Alias, AlternativeAlias, CompanyKeySource, CompanyKeyTarget, UserTag, VehicleStatus, UpdateMoment <br>
	 * Optional Filter (AND):  VehicleShareReceiver, VehicleShareSender, VehicleShareMode (&lt;ICE-Service-Only&gt;) <br>
	 * PriorityFilter (AND)  : BoundingEllipse <br> 
	 * Sort priority is 1 on VehicleOut.getAlternativeAlias() and 2 on VehicleOut.getVehicleId(). <br>
	 * Maximum number of vehicles: 3000 <br>
	 * Maximum VehicleStatus.getEventTime() is reduced by MAX("statusHours" Custproperty, 48h) <br>
	 * if VehicleStatus.getEventTime() was not retrieved.
	 *
	 * Needed rights: Mymanrole + CV.VehicledescRead + CV.CurrentpositionRead + [CV.Vsharemode, CV.Vsrces, CV.Vstgt] (&lt;ICE-Service-Only&gt;)
	 */
	public abstract VehicleOut[] getVehicleForMap(VehicleFilter filter, MapConfigExtIn mapConfig)
		throws ApiException;


	/**
	 * This function offers a suggestion list of vehicles filtered only by the given filter.<br>
	 * The vehicles are selected from all available vehicles, no vehicleshare functionality is concerned. <br>
	 * Beside the vehicle information an estimated Transport conformity indicator is send back. <br>
	 * Filter (AND):           Alias, continue reading description of getVehicleForMap!!! <br>
	 * PriorityFilter (AND)  : TimeWindow <br> 
	 * Maximum number of vehicles: 3000 <br>
	 * Maximum VehicleStatus.getEventTime() is reduced by MAX("statusHours" Custproperty, 48h) <br>
	 * if VehicleStatus.getEventTime() was not retrieved.
	 *
	 * Needed rights: Mymanrole + CV.VehicledescRead + CV.CurrentpositionRead + [CV.Vsharemode, CV.Vsrces, CV.Vstgt] (&lt;ICE-Service-Only&gt;)
	 */
	public abstract VehicleForOptimalMapOut getVehicleForOptimalMap(VehicleFilter filter, OptimalMapConfigIn mapConfig, boolean treatBeyondHorizon)
		throws ApiException;



	/**
	 * Generate vehicle share data with vehicle share capability.
	 */

	/**
	 * Returns the company information of vehicles, where exists a vehicleshare target relation. <br>
	 * The vehicle must be in the possesion of a company and must be in scope of one of the following vehicletypes  <br>
	 * "TU","TA","TS","TE","TAA","TSA","TEA" (RM:TM_TYPE Field). <br>
	 * This Api is only meaningful for ICE-Services <br>
	 *
	 * Needed rights: Mymanrole + CV.Vstgt <br>
	 */
	public abstract CompanyOut[] getVehicleShareTargetCompany()
		throws ApiException;

	/**
	 * Generates vehicle share tupel for a specific set of filter.<br>
	 * Sort priority is 1 on VehicleCompanyShare.getVehicleId() and 2 VehicleCompanyShare.getCompanyId().<br>
	 * The filter definition can be used to filter in the Objects VehicleCompanyShareOut (prefix inout), VehicleCompanyShare.Vehicle (prefix vehicle)  <br>
	 * or in VehicleCompanyShare.Company (prefix company).<br>
	 * Furthermore the filter inOutUserTag is offered on UserTags VehicleCompanyShareOut.getUserTags() / VehicleCompanyShare.Vehicle.getUserTags().<br>
	 * This Api is only meaningful for ICE-Services <br>
	 * Maximum number of vehicles: 3000 <br>
	 * 
	 * Needed rights: Mymanrole + CV.Vstgt + CV.CompanyRead (&lt;ICE-Service-Only&gt;)<br>
	 */
	public abstract VehicleCompanyShareOut[] getVehicleCompanyShare(VehicleCompanyShareFilter vcsFilter, Page page, Ordering ordering)
		throws ApiException;
				
	/**
	 * Generates vehicle share tupel for a specific set of vehicle ids. <br>
	 * Permitted vehicletype is "TA". <br>
	 * Permitted companytype is "S" or "SA".<br>
	 * The limitation to "TA" vehicletype has e.g. the consequence that no trailers can be shared with other companies.<br>
	 * Please note, - on successful insert, no further action has to be triggered - the vehicle can handle the sending of 
	 * messages to Vehicles of all shared companies (targets)<br>
	 * This Api is only meaningful for ICE-Services <br>
	 * The api throws an Exception if vehicleIds or companyIds is empty or null. <br>
	 * Maximum number of vehicles: 3000 <br>
	 * 
	 * Needed rights: Mymanrole + CV.Vstgt + CV.CompanyRead (&lt;ICE-Service-Only&gt;)<br>
	 */
	public abstract void insertVehicleCompanyShare(int [] vehicleIds, int [] companyIds)
		throws ApiException;

	/**
	 * Deletes vehicle share tupel for a specific set of vehicle ids. <br> 
	 * Please note, - on successful deletion, no further action has to be triggered - the vehicle can handle the sending of 
	 * messages to Vehicles of all shared companies (targets)<br>
	 * This Api is only meaningful for ICE-Services <br>
	 * The api throws an Exception if vehicleIds or companyIds is empty or null. <br>
	 * Maximum number of vehicles: 3000 <br>
	 * 
	 * Needed rights: Mymanrole + CV.Vstgt + CV.CompanyRead (&lt;ICE-Service-Only&gt;)<br>
	 */
	public abstract void deleteVehicleCompanyShare(int[] vehicleIds, int [] companyIds)
		throws ApiException;

	/**
	 * Returns all companies of this system that are either a "S" or "SA" enterprise<br>. These are companies, that
	 * possibly share vehicles with other enterprises. You can use this function to narrow the number of target companies,
	 * that can be used to create a share function with.
	 * This Api is only meaningful for ICE-Services <br>
	 * 
	 * Needed rights: Mymanrole + CV.Vstgt + CV.CompanyRead (&lt;ICE-Service-Only&gt;)<br>
	 */
	public abstract CompanyOut [] getVehicleSharingCompany() throws ApiException;

	
	/**
	 * Generate VehicleGroups with depending Vehicles (Fleet).
	 */


	/**
	 * Generates vehiclegroups with the specific set of vehicles. <br>
	 * The filter definition can be used to filter in the Objects VehicleGroupOut (prefix inout) or in VehicleGroupOut.vehicle (prefix vehicle) <br>
	 * Furthermore the filter inOutUserTag is offered on UserTags VehicleGroupOut.userTags / VehicleOut.userTags<br>
	 * Maximum number of vehicles: 3000 <br>
	 *
	 * Needed rights: Mymanrole +[VehicledescRead, CurrentpositionRead] or [CV.VehicledescRead, CV.CurrentpositionRead]<bR>
	 */
	public abstract VehicleGroupOut [] getVehicleGroup(VehicleGroupFilter filter)
		throws ApiException;
		

		
	/**
	 * Generate Message-objects.
	 */
	/**
	 * Returns messageData meeting the given filter criteria.<br>
	 * Sort priority is 1 on MessageOut.getCreationDate() and 2 on MessageOut.getId().<br>
	 * The filter definition can be used to filter in the Objects MessageOut (prefix inout) or MessageOut.vehicle (prefix vehicle)<br>
	 * Furthermore the filter inOutUserData is offered on UserData MessageOut.userDatas / MessageOut.userDatas <br>
	 * Note: The Api returns presently all "begrenztMitsendbar" messages for: Traffic Id, Information Cubes.<br>
	 * This may lead to much data which are not really needed. (CV.VehicledescRead&CV.CurrentpositionRead!). 
	 * This Api should be used carefully. <br>
	 *
	 * Needed rights: Mymanrole + CV.MessageReadAll<br>
	 */
	public abstract MessageOut [] getMessage(MessageFilter filter, Page page, Ordering ordering)
		throws ApiException;

	/**
	 * Returns messageData for the mapquery meeting the given filter criteria.<br>
	 * The filter definition can be used to filter in the Objects MessageOut (prefix inout) or MessageOut.vehicle (prefix vehicle)<br>
	 * Furthermore the filter inOutUserData is offered on UserData MessageOut.userDatas / MessageOut.userData<br>
	 * MessageOut.countryCode is only taken into account, if filter MessageOut.vehicle does not return any data.<br>
	 * Filter (AND):           id, alias, sendReceiveMode, sendTypeCode, sendReceiveState1, <br>
	 * 						   sendReceiveState2, creationDate, insertDate, updateDate, userTag, userData, vehicle <br>
	 * PriorityFilter (AND)  : BoundingEllipse <br> 
	 * Maximum number of vehicles: 3000 <br>									
	 *
	 * Needed rights: Mymanrole + CV.MessageReadAll<br>
	 */
	public abstract MessageOut [] getMessageForMap(MessageFilter filter, MapConfigExtIn mapConfig)
		throws ApiException;
	
	/**
	 * Returns messageData for the optimal mapquery meeting the given filter criteria.<br>
	 * The filter definition can be used to filter in the Objects MessageOut (prefix inout) or MessageOut.vehicle (prefix vehicle)<br>
	 * Furthermore the filter inOutUserData is offered on UserData MessageOut.userDatas / MessageOut.userData<br>
	 * MessageOut.countryCode is taken into account, if filter MessageOut.vehicle does not return any data <br>
	 * Filter (AND):           id, alias, sendReceiveMode, sendTypeCode, sendReceiveState1, <br>
	 * 						   sendReceiveState2, creationDate, insertDate, updateDate, userTag, userData, vehicle <br>
	 * PriorityFilter (AND)  : TimeWindow <br> 
	 * Maximum number of vehicles: 3000 <br>									
	 *
	 * Needed rights: Mymanrole + CV.MessageReadAll<br>
	 */
	public abstract MessageForOptimalMapOut getMessageForOptimalMap(MessageFilter filter, OptimalMapConfigIn mapConfig, boolean treatBeyondHorizon)
		throws ApiException;


	/**
	 * Sends a message to the specified vehicles. <br>
	 * Checks, whether the customerId refers to the customers ids of companies the executing login has access to be managed from. <br>
	 * The Validator is only used to check, that the text blocks match the given scope of text blocks. For check the regarded return code, insert the boolean value. <br>
	 * If the validation should not be done, insert null or false. For validation returningCodeId is obligatory.<br>
	 * If the attributes Content, AlternateText and returnCode were set as well, the check is done to these attributes.<br>
	 * Return codes:
	 * 1. ErrorCodes: <br>
	 * API Error 1, depending on OuterError: <br>
	 * 0x0 (NoError): Error occurred on the destination company side<br>
	 * 0x1 (MessageNotAccepted): The message was rejected by the validator<br>
	 * 0x2 (BadData): The provided data could not be processed<br>
	 * 0x5 (UnknownMessage): Destination company has no rights to insert this message<br>
	 *                       or destination company has insufficient rights<br>
	 * 
	 * 2. WarnCodes:<br>
	 * API Warn 1, depending on OuterError: <br>
	 * 0x1 (MessageNotAccepted): The message was rejected by the validator<br>
	 * 0x4 (RequestInProgress): The message could not be accepted from the destination company; it has been queued for later sending<br>
	 * 0x5 (UnknownMessage): Destination company has no rights to insert this message<br>
	 *                       or destination compnay has insufficient rights<br>*
	 * 
	 * Needed rights: if vehicleKeys set : Mymanrole + CV.MessageSend + CV.Vstgt<br>
	 *                if vehicleKeys not set: Mymanrole + CV.MessageSend<br>
	 */
	public abstract void sendMessage(int [] vehicles, OutgoingMessageIn message)
		throws ApiException;
	
	/**
	 *
	 * Requests update for the Tachograf&#776Data (DTCO) for the specified vehicles. <br>
	 * The request will on successful transmission lead to two new messages on the receiving tu. <br>
	 * The answer of the Tu will also lead to two new messages, indicating the error status.<br>  
	 * Checks are done on mymanrole, only. <br>
	 * NOTE: The Usage of this API is very Costly, so only use it when it is really needed<br>
	 */
	public abstract void requestDTCOUpdate(int [] vehicleIds)
		throws ApiException;
	

	/**
	 *  Provides the supported status attributes for the given vehicle <br>
	 * If the vehicle is not managed from a subsidiary of the own company, the own company and 
	 * the company, the vehicle is managed from, have to agree to a vehicle sharing. <br>
	 *
	 * Needed rights: Mymanrole + CV.MessageRead<br>
	 */
	public abstract SupportedVehicleStatusOut [] getSupportedVehicleStatus(int vehicleId)
		throws ApiException;

	/**
	 * Deletes the given simulated messages.<br>
	 */
	public abstract void deleteSimulatedMessage( MessageKey [] vehicleKeys)
				throws ApiException;

	/**
	 * If you want to create a simulated message and insert it with using this function, you have to fill up the
	 * data fields in MessageParams using the HTML-Interface. You can get the config with using the function
	 * getSupportedVehicleDetailMessageType(..) resp. 
	 * getSupportedVehicleDetailMessageTypeCollection(..) of the ApiVehicleCapabilitiesOverview<br>
     * The message will be inserted with a negative id, call getIncomingMessage() in ApiOnlineMessaging afterward to<br>
	 * get the message. <br><br>
	 * 
	 * Needed rights: Mymanrole + CV.MessageSend
	 */
	public abstract MessageOut simulateIncomingMessageBySSMF(int vehicleId, 
															 Date creationDate, 
															 String messageType,
		                                                     boolean isATachoMessage,
		                                                     boolean hasPosition, 
		                                                     double lat,
		                                                     double lon,
		                                                     String altAlias) throws ApiException;


	/**
	 * getMap* API
	 */

	public abstract FileOut getVehicleMap (VehicleFilter filter, MapConfigIn mapConfig)
		throws ApiException;
							
	/**
	 * This is the same as getVehicleMap but takes the extended config type MapConfigExtIn, the
	 * type getVehicleForMap also takes. The result is still a FileOut.
	 */
	public abstract FileOut getVehicleMapExt (VehicleFilter filter, MapConfigExtIn mapConfig)
		throws ApiException;

	/**
	 * This is the message counterpart of getVehicleMap. It filters with the MessageFilter used by
	 * getMessage and getMessageForMap, and returns a FileOut like the vehicle maps.
	 */
	public abstract FileOut getMessageMap (MessageFilter filter, MapConfigIn mapConfig, String alternateText, int showMessageId)
		throws ApiException;
							
	/**
	 * This is the same as getMessageMap with the extended config type MapConfigExtIn, the type
	 * getMessageForMap also takes.
	 */
	public abstract FileOut getMessageMapExt (MessageFilter filter, MapConfigExtIn mapConfig, String alternateText, int showMessageId)
		throws ApiException;

	/**
	 * getSupportedTuConfigParameter & sent tu parameter config & Tu parameters
	 */

	/**
	 * Returns supported querys for the given vehicles. The void return values are replaced by
	 * null values. No information is returned for unsupported vehicles. In case of inland vehicles the
	 * getCommunicationInfo(int) value of ApiVehicltCatalogManagement is queried. So for the information
	 * that comes from the tu only the values of the online company are relevant.<br><br>
	 * 
	 * Use the functions isElfValid() and isElfChanged() of the class DvResponseValue to find out
	 * if a value is empty or not. If lastReponseDate is null, no value was queried from the tu or
	 * the last querying was not validated. Thus all values are null.<br><br> 
	 * 
	 * Needed rights: CV.DvMessageRead<br>
	 */

	public abstract CombinedTuConfigParameterOut[] getCombinedTuConfigParameter(int vehicleIds[]) throws ApiException;

	/**
	 * Sends a query message to the specified vehicles, for the specified parameters. For each parameter
	 * a value from ApiVehicleCapabilities of class DvConfigParameter should be set. If the call returns without
	 * exception the query was sent successfully. To see the result of last requests, to the query config and 
	 * the corresponding value to show the user information about the response status call the function
	 * getCombinedTuConfigParameter(int[]).<br><br> 
	 * 
	 * Needed rights: CV.DvMessageSend<br>
	 */
	public abstract void sendTuConfigParameterQuery(int vehicleIds[], int parameterIds[]) throws ApiException;

	/**
	 * Sets the given attributes for the specified vehicles. The Element DvResponseValue.request should contain 
	 * the new values and is used for reference, if the vehicle sends only "change requests" due to configured dependenies <br>
	 * See the description of the element sendTuConfigParameterQuery to see, how to get the response after sending the message. <br> 	
	 * 
	 * Fehlerfälle:<br>
	 * ErrorCode 1: falsche TU ID<br>
	 * ErrorCode 2: TU nicht verwaltet<br>
	 * ErrorCode 3: Gegenmanrolle hat kein Recht<br>
	 * ErrorCode 4: falsche Datenlänge<br>
	 *
	 * Needed rights: CV.DvMessageSend<br>
	 */
	public abstract void sendTuConfigParameterChange(int[] vehicleIds, TuConfigParameterValueIn[] parameterConfig) throws ApiException;

	/**
	 * Generates BreakDownInfos
	 */
	/**
	 * Returns BreakDownInfos meeting the given filter criteria.<br>
	 * The filter definition can be used to filter in the Objects BreakDownInfoOut (prefix inout, vehicle)<br>
	 * Needed rights: Mymanrole + CV.BreakDownInfo
	 */
	public abstract BreakDownInfoOut[] getBreakDownInfo(BreakDownInfoFilter filter, Page page, Ordering orderings) throws ApiException;

	/**
	 * Generates DepartureControlInfos
	 */
	/**
	 * Returns DepartureControlInfos meeting the given filter criteria.<br>
	 * The filter definition can be used to filter in the Objects DepartureControlInfoOut (prefix inout, vehicle)<br>
	 * Needed rights: Mymanrole + CV.DepartureControlInfo
	 */
	public abstract DepartureControlInfoOut[] getDepartureControlInfo(DepartureControlInfoFilter filter, Page page, Ordering orderings) throws ApiException;



	/**
	 * Static method used via based classes. Loads instance of desired Api, so further use of API is enabled.
	 * Example: ApiFleet api = ApiFleet.createInstance(base);
	 */
	public static ApiFleet createInstance (ApiBase base)
	{
		// Each call builds a new ApiFleetImpl around the given base, and no instance is cached
		// here. Callers that want one shared instance must keep the returned object. The declared
		// type stays the abstract ApiFleet, so callers depend only on the methods declared above.
		return new ApiFleetImpl (base);
	}



}
