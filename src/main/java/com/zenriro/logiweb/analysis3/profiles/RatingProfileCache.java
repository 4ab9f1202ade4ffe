/*
 * Keeps a process-wide, lazily loaded copy of the vehicle analysis rating profiles fetched from
 * the vehicle master data API. getProfiles loads the copy on first use or after invalidate. A
 * static observer clears the copy whenever Settings reports the string "lang", so the next call
 * fetches the profiles again.
 */
package com.zenriro.logiweb.analysis3.profiles;

import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Settings;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.vehiclemasterdata.ApiVehicleMasterData;
import com.zenriro.logiweb.api.vehiclemasterdata.VOAProfileOut;
import com.zenriro.logiweb.api.vehiclemasterdata.VOAProfilesFilter;

import java.util.Observable;
import java.util.Observer;

import org.apache.log4j.Logger;

public class RatingProfileCache 
{
    //=============================================================================================
    private static final Logger logger = Logger.getLogger(RatingProfileCache.class);
    //=============================================================================================
    private static VOAProfileOut [] ratingProfiles = null;
    /**
     * Resolved once at class load from the CommonContext entry "API", which must be present before
     * this class is first used.
     */
    private static final ApiVehicleMasterData api = ((Api) CommonContext.get("API")).getVehicleMasterDataApi();
    //=============================================================================================
    static 
    {
        Settings.getInstance().addObserver(
                new Observer()
                {
                    public void update(Observable o, Object arg) 
                    {
                        if(arg!=null && arg instanceof String) 
                        {
                            if(arg.equals("lang"))
                            {
                                invalidate();
                            }
                        }
                    }
                }
        );
    }
    //=============================================================================================
    public static VOAProfileOut [] getProfiles()
    {
        if(ratingProfiles==null)
        {
            try 
            {
                // Requests Page(0, 100) with an empty filter and default ordering.
                ratingProfiles = api.getVOAProfiles(new VOAProfilesFilter(), new Page(0, 100), new Ordering());
            }
            catch (ApiException e) 
            {
                // On failure the error is logged and the field stays null, so this call returns
                // null and the next call tries again.
                logger.error("error loading vehicle analysis profiles: " + e);
            }
        }
        
        return ratingProfiles;
    }
    //=============================================================================================
    public static void invalidate()
    {
        ratingProfiles = null;
    }
    //=============================================================================================
}
