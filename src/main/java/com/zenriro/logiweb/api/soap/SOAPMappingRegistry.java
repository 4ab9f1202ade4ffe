/*
 * Builds the SOAP mapping registry by handing the base class a table of shared type settings and
 * then letting each API module add its own. Entries come in pairs keyed "instance_<Type>", holding
 * a fresh implementation object, and "class_<Type>", holding the interface class; Page, Ordering
 * and MapConfigIn get only a class entry. The shared table is passed to addSettings before any
 * module is asked. Each module then receives this registry through initMappingRegistry, so all its
 * registration calls have run once the constructor returns.
 */
package com.zenriro.logiweb.api.soap;

import com.zenriro.logiweb.api.address.ApiAddress;
import com.zenriro.logiweb.api.autoreport.ApiAutoreport;
import com.zenriro.logiweb.api.common.CompanyKey;
import com.zenriro.logiweb.api.common.CompanyOut;
import com.zenriro.logiweb.api.common.FileOut;
import com.zenriro.logiweb.api.common.IntegerWrapper;
import com.zenriro.logiweb.api.common.MapConfigIn;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.common.StringWrapper;
import com.zenriro.logiweb.api.common.UserProfile;
import com.zenriro.logiweb.api.common.UserProperty;
import com.zenriro.logiweb.api.customeradministration.ApiCustomerAdministration;
import com.zenriro.logiweb.api.dtcodownload.ApiDTCODownload;
import com.zenriro.logiweb.api.event.ApiEvent;
import com.zenriro.logiweb.api.fleet.ApiFleet;
import com.zenriro.logiweb.api.geofencing.ApiGeofencing;
import com.zenriro.logiweb.api.impl.CompanyKeyImpl;
import com.zenriro.logiweb.api.impl.CompanyOutImpl;
import com.zenriro.logiweb.api.impl.FileOutImpl;
import com.zenriro.logiweb.api.impl.IntegerWrapperImpl;
import com.zenriro.logiweb.api.impl.StringWrapperImpl;
import com.zenriro.logiweb.api.impl.UserProfileImpl;
import com.zenriro.logiweb.api.impl.UserPropertyImpl;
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
import com.zenriro.logiweb.api_internal.main.ApiModule;
import com.zenriro.logiweb.api_internal.soap.MappingRegistry;

import java.util.Hashtable;

public class SOAPMappingRegistry extends MappingRegistry
{
	/**
	 * Each new instance rebuilds the whole shared table and reruns every module's registration,
	 * creating new implementation objects each time.
	 */
	public SOAPMappingRegistry()
	{
	 	// Raw Hashtable: put throws NullPointerException on a null key or value, so every entry
	 	// below must be non-null, and a repeated key silently replaces the earlier entry.
	 	Hashtable settings = new Hashtable();

		//add BaseSettings
        //UserProfile
        settings.put("instance_UserProfile", new UserProfileImpl());
        // The class entry holds the interface and the instance entry an object implementing it,
        // both under the same type name after the prefix, e.g. "UserProfile".
        settings.put("class_UserProfile", UserProfile.class);
        //UserProperty
        settings.put("instance_UserProperty", new UserPropertyImpl());
        settings.put("class_UserProperty", UserProperty.class);
        //CompanyOut
        settings.put("instance_CompanyOut", new CompanyOutImpl());
        settings.put("class_CompanyOut", CompanyOut.class);
        //CompanyKey
        settings.put("instance_CompanyKey", new CompanyKeyImpl());
        settings.put("class_CompanyKey", CompanyKey.class);
        
        settings.put("instance_IntegerWrapper", new IntegerWrapperImpl());
        settings.put("class_IntegerWrapper", IntegerWrapper.class);
        settings.put("instance_StringWrapper", new StringWrapperImpl());
        settings.put("class_StringWrapper", StringWrapper.class);
        
        //FileOut
        settings.put("instance_FileOut", new FileOutImpl());
        settings.put("class_FileOut", FileOut.class);
        
    	//Page
        settings.put("class_Page", Page.class);
    	//Ordering
        settings.put("class_Ordering", Ordering.class);

        //MapConfigIn
        settings.put("class_MapConfigIn", MapConfigIn.class);
		
		// The shared entries are added first, then each module is created with a null ApiBase just
		// to call initMappingRegistry(this). For ApiVehicleData this works because its
		// registration path never reads the ApiBase. The cast throws ClassCastException if a
		// module's instance does not implement ApiModule.
		addSettings(settings);
		//now init all api modules
		((ApiModule) ApiFleet.createInstance(null)).initMappingRegistry(this);
		((ApiModule) ApiOrder.createInstance(null)).initMappingRegistry(this);
		((ApiModule) ApiAddress.createInstance(null)).initMappingRegistry(this);
		((ApiModule) ApiEvent.createInstance(null)).initMappingRegistry(this);
		((ApiModule) ApiLocate.createInstance(null)).initMappingRegistry(this);
		((ApiModule) ApiShareUser.createInstance(null)).initMappingRegistry(this);
		((ApiModule) ApiLogBook.createInstance(null)).initMappingRegistry(this);
		((ApiModule) ApiVehicleData.createInstance(null)).initMappingRegistry(this);
		((ApiModule) ApiLogBook2.createInstance(null)).initMappingRegistry(this);
		((ApiModule) ApiRoute.createInstance(null)).initMappingRegistry(this);
		((ApiModule) ApiMap.createInstance(null)).initMappingRegistry(this);
		((ApiModule) ApiGeofencing.createInstance(null)).initMappingRegistry(this);
		((ApiModule) ApiDTCODownload.createInstance(null)).initMappingRegistry(this);
		((ApiModule) ApiSmartCard.createInstance(null)).initMappingRegistry(this);
		((ApiModule) ApiVehicleMasterData.createInstance(null)).initMappingRegistry(this);
		((ApiModule) ApiMaintenance.createInstance(null)).initMappingRegistry(this);
		((ApiModule) ApiAutoreport.createInstance(null)).initMappingRegistry(this);
		((ApiModule) ApiCustomerAdministration.createInstance(null)).initMappingRegistry(this);
	}
}
