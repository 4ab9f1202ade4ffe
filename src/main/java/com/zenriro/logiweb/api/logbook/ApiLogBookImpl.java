/*
 * Registers the logbook module's result and key types with the call machinery; no remote calls are
 * made here, and the constructor only stores the ApiBase. Both setup hooks build a fresh Hashtable
 * through initSettings and pass it on: initEnvironment gives it to the MethodFactory and
 * initMappingRegistry gives it to the MappingRegistry. The two therefore receive equal tables that
 * are built separately, each with its own prototype objects. Each type adds an instance_ entry
 * holding a new Impl prototype and a class_ entry holding its interface, both under the same name
 * suffix.
 */
package com.zenriro.logiweb.api.logbook;

import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api_internal.main.ApiBase;
import com.zenriro.logiweb.api_internal.main.ApiModule;
import com.zenriro.logiweb.api_internal.main.CallException;
import com.zenriro.logiweb.api_internal.main.MethodFactory;
import com.zenriro.logiweb.api_internal.main.SessionHandler;
import com.zenriro.logiweb.api_internal.soap.MappingRegistry;

import java.util.Hashtable;

class ApiLogBookImpl extends ApiLogBook implements ApiModule
{
    /**
     * Read once when the class loads; Boolean.getBoolean is true only when the ServiceProfile
     * system property equals true, ignoring case, so later changes to it have no effect here.
     */
    private static boolean doProfile = Boolean.getBoolean("ServiceProfile");
    private ApiBase itsApi;

    ApiLogBookImpl(ApiBase api) {
        itsApi = api;
    }

    /**
     * Fills a new table through initSettings and merges it into the factory with addSettings;
     * calling it again builds fresh prototypes instead of reusing earlier ones.
     */
    public void initEnvironment(MethodFactory factory, SessionHandler sessionHandler)
        throws CallException
    {
        Hashtable settingsList = new Hashtable();
        initSettings(settingsList);
        factory.addSettings(settingsList);
    }

    /**
     * Same table as initEnvironment, rebuilt rather than shared, and handed to the SOAP mapping
     * registry.
     */
    public void initMappingRegistry(MappingRegistry registry)
    {
        Hashtable settingsList = new Hashtable();
        initSettings(settingsList);
        registry.addSettings(settingsList);
    }

    /**
     * Keys follow instance_<Name> for a prototype object and class_<Name> for the interface Class,
     * with the same Name in both. Hashtable accepts no null key or value, and every entry here is
     * a new object or a class literal. The IN group is empty in this module, so only Out and Key
     * types are registered.
     */
    private void initSettings(Hashtable settingsList) {
        // IN:

        // OUT:
        settingsList.put("instance_CompanyLogBookEntryGrantingOut",
                         new com.zenriro.logiweb.api.logbook.CompanyLogBookEntryGrantingOutImpl());
        // Each registered type follows this pair: its prototype entry first, then its interface
        // under the same suffix.
        settingsList.put("class_CompanyLogBookEntryGrantingOut",
                         com.zenriro.logiweb.api.logbook.CompanyLogBookEntryGrantingOut.class);
        settingsList.put("instance_LogBookEntryOut",
                         new com.zenriro.logiweb.api.logbook.LogBookEntryOutImpl());
        settingsList.put("class_LogBookEntryOut",
                         com.zenriro.logiweb.api.logbook.LogBookEntryOut.class);
        settingsList.put("instance_LogBookEntryParameterOut",
                         new com.zenriro.logiweb.api.logbook.LogBookEntryParameterOutImpl());
        settingsList.put("class_LogBookEntryParameterOut",
                         com.zenriro.logiweb.api.logbook.LogBookEntryParameterOut.class);
        settingsList.put("instance_LogBookEntryTypeOut",
                         new com.zenriro.logiweb.api.logbook.LogBookEntryTypeOutImpl());
        settingsList.put("class_LogBookEntryTypeOut",
                         com.zenriro.logiweb.api.logbook.LogBookEntryTypeOut.class);
        settingsList.put("instance_LogBookEntryValueOut",
                         new com.zenriro.logiweb.api.logbook.LogBookEntryValueOutImpl());
        settingsList.put("class_LogBookEntryValueOut",
                         com.zenriro.logiweb.api.logbook.LogBookEntryValueOut.class);
        settingsList.put("instance_LogBookOut",
                         new com.zenriro.logiweb.api.logbook.LogBookOutImpl());
        settingsList.put("class_LogBookOut",
                         com.zenriro.logiweb.api.logbook.LogBookOut.class);
        settingsList.put("instance_VehicleDataValueOfLogBookCurrentOut",
                         new com.zenriro.logiweb.api.logbook.VehicleDataValueOfLogBookCurrentOutImpl());
        settingsList.put("class_VehicleDataValueOfLogBookCurrentOut",
                         com.zenriro.logiweb.api.logbook.VehicleDataValueOfLogBookCurrentOut.class);
        settingsList.put("instance_VehicleDataValueOfLogBookEntryOut",
                         new com.zenriro.logiweb.api.logbook.VehicleDataValueOfLogBookEntryOutImpl());
        settingsList.put("class_VehicleDataValueOfLogBookEntryOut",
                         com.zenriro.logiweb.api.logbook.VehicleDataValueOfLogBookEntryOut.class);
        settingsList.put("instance_VehicleDataValueOfLogBookOut",
                         new com.zenriro.logiweb.api.logbook.VehicleDataValueOfLogBookOutImpl());
        settingsList.put("class_VehicleDataValueOfLogBookOut",
                         com.zenriro.logiweb.api.logbook.VehicleDataValueOfLogBookOut.class);

        // KEY:
        settingsList.put("instance_LogBookEntryKey",
                         new com.zenriro.logiweb.api.logbook.LogBookEntryKeyImpl());
        // The Key prototypes are LogBookEntryKeyImpl and its siblings, whose single Id slot alone
        // drives their equals and hashCode.
        settingsList.put("class_LogBookEntryKey",
                         com.zenriro.logiweb.api.logbook.LogBookEntryKey.class);
        settingsList.put("instance_LogBookEntryParameterKey",
                         new com.zenriro.logiweb.api.logbook.LogBookEntryParameterKeyImpl());
        settingsList.put("class_LogBookEntryParameterKey",
                         com.zenriro.logiweb.api.logbook.LogBookEntryParameterKey.class);
        settingsList.put("instance_LogBookEntryTypeKey",
                         new com.zenriro.logiweb.api.logbook.LogBookEntryTypeKeyImpl());
        settingsList.put("class_LogBookEntryTypeKey",
                         com.zenriro.logiweb.api.logbook.LogBookEntryTypeKey.class);
        settingsList.put("instance_LogBookKey",
                         new com.zenriro.logiweb.api.logbook.LogBookKeyImpl());
        settingsList.put("class_LogBookKey",
                         com.zenriro.logiweb.api.logbook.LogBookKey.class);
    }
}
