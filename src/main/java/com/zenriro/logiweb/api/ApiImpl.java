/*
 * Connects a client to a remote service API and hands the resulting session to a fixed set of
 * feature modules. The constructor creates each module once, passing this object in. login stores
 * the credentials and parses the connection string in createEnvironment, which builds a SOAP
 * session handler that also serves as the method factory. init registers result types with that
 * factory and binds every module to the session, and realLogin then authenticates, applies the
 * language and caches the user profile. logout clears the session, factory and cached profile, so
 * calls that need a session throw ApiException until the next login.
 */
package com.zenriro.logiweb.api;

import com.zenriro.logiweb.api.address.ApiAddress;
import com.zenriro.logiweb.api.autoreport.ApiAutoreport;
import com.zenriro.logiweb.api.common.ApiException;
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
import com.zenriro.logiweb.api_internal.main.ApiBase;
import com.zenriro.logiweb.api_internal.main.ApiModule;
import com.zenriro.logiweb.api_internal.main.CallException;
import com.zenriro.logiweb.api_internal.main.Method;
import com.zenriro.logiweb.api_internal.main.MethodFactory;
import com.zenriro.logiweb.api_internal.main.SessionHandler;
import com.zenriro.logiweb.api_internal.soap.SOAPSessionHandler;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

/**
 * Package-private ApiBase implementation; it owns the connection, credential, language and version
 * state, while the feature modules keep the reference to it that the constructor passes in.
 */
class ApiImpl implements ApiBase
{

    /**
     * Last part of the version string that createEnvironment and setUserSettings compose: base
     * version, optional client version, then this value, separated by single spaces.
     */
    private static final String theirVersionDate             = "11.07.2016";

    /**
     * Base version that starts every composed version string, and the only part that the static
     * getVersion returns.
     */
    private static final String theirVersion                 = "API 3.9.2";

    /**
     * Inserted between the base version and the version date when not empty; setUserSettings sets
     * it from the ".logiwebVersion" key.
     */
    private String              clientVersion                = "";

    /**
     * When non-null, createEnvironment sends this string unchanged in place of the composed
     * version, and leaves out the "S"/"U" encryption marker.
     */
    private String              overrideCompleteVersion      = null;

    /**
     * Passed to setClientInfo on every login; it stays null unless setUserSettings receives a
     * non-empty ".getUserProfileInfoString".
     */
    private String              overrideGetUserProfileInfoString = null;

    /**
     * Version that getUserSettings reports for ".version"; only setUserSettings assigns it.
     */
    private String              rVersion;

    private static final String theirAppPassword             = "APP_PASSWORD_PLACEHOLDER";

    static final String         theirLs                      = System.getProperty( "line.separator" );

    private boolean             itsVerbose                   = true;

    private String              connectionString;

    /**
     * Credentials are held from login until realLogin uses them, and logout sets both to null.
     */
    private String              userName;

    private String              password;

    private String              unusedString;

    /**
     * Defaults to the language code of the JVM's default locale; realLogin pushes it to each new
     * session.
     */
    private String              language                     = Locale.getDefault().getLanguage();

    /**
     * Profile cached by getUserProfile; logout and update requests clear it.
     */
    private UserProfile         userProfile;

    private ApiFleet            itsFleetImpl;

    private ApiOrder            itsOrderImpl;

    private ApiAddress          itsAddressImpl;

    private ApiEvent            itsEventImpl;

    private ApiLocate           itsLocateImpl;

    private ApiShareUser        itsShareUserImpl;

    private ApiLogBook          itsLogBookImpl;

    private ApiVehicleData      itsVehicleDataImpl;

    private ApiLogBook2         itsLogBook2Impl;

    private ApiRoute            itsRouteImpl;

    private ApiMap              itsMapImpl;

    private ApiGeofencing       itsGeofencingImpl;

    private ApiDTCODownload     itsDTCODownloadImpl;

    private ApiSmartCard        itsSmartCardImpl;

    private ApiVehicleMasterData itsVehicleMasterDataImpl;
    
    private ApiMaintenance itsMaintenanceImpl;
    
    private ApiAutoreport itsAutoreportImpl;

    private ApiCustomerAdministration itsCustomerAdministrationImpl;

    /**
     * Null means not logged in, and it is checked as such throughout; createEnvironment sets it
     * and logout clears it.
     */
    private SessionHandler      sessionHandler               = null;

    /**
     * Refers to the same object as sessionHandler, so both are set and cleared together.
     */
    private MethodFactory       methodFactory                = null;

    /**
     * Each module is created once and kept for the life of this object; a login only rebinds the
     * existing instances through init, so the getters keep returning the same objects across
     * sessions.
     */
    ApiImpl( boolean aVerbose )
    {
        itsFleetImpl = ApiFleet.createInstance( this );
        itsOrderImpl = ApiOrder.createInstance( this );
        itsAddressImpl = ApiAddress.createInstance( this );
        itsEventImpl = ApiEvent.createInstance( this );
        itsLocateImpl = ApiLocate.createInstance( this );
        itsShareUserImpl = ApiShareUser.createInstance( this );
        itsLogBookImpl = ApiLogBook.createInstance( this );
        itsVehicleDataImpl = ApiVehicleData.createInstance( this );
        itsLogBook2Impl = ApiLogBook2.createInstance( this );
        itsRouteImpl = ApiRoute.createInstance( this );
        itsMapImpl = ApiMap.createInstance( this );
        itsGeofencingImpl = ApiGeofencing.createInstance( this );
        itsDTCODownloadImpl = ApiDTCODownload.createInstance( this );
        itsSmartCardImpl = ApiSmartCard.createInstance( this );
        itsVehicleMasterDataImpl = ApiVehicleMasterData.createInstance( this );
        itsMaintenanceImpl = ApiMaintenance.createInstance( this );
        itsAutoreportImpl = ApiAutoreport.createInstance( this );
        itsCustomerAdministrationImpl = ApiCustomerAdministration.createInstance( this );
    }

    public String getLanguage()
    {
        return language;
    }

    /**
     * The value is always stored; it goes to the server right away only when a session exists,
     * otherwise realLogin applies it after the next login.
     */
    public void setLanguage( String aLanguage )
    {
        language = aLanguage;
        if ( sessionHandler != null )
        {
            sessionHandler.setLanguage( language );
        }
    }

    /**
     * Throws instead of returning null, so callers that need a session can rely on a non-null
     * handler.
     */
    @Override
    public SessionHandler getSessionHandler() throws ApiException
    {
        if ( sessionHandler == null )
        {
            throw new ApiException( "Please login before calling a method" );
        }
        return sessionHandler;
    }

    @Override
    public MethodFactory getMethodFactory() throws ApiException
    {
        if ( methodFactory == null )
        {
            throw new ApiException( "Please login before calling a method" );
        }
        return methodFactory;
    }

    /**
     * Remote call to "Api"/"getBanner" with the banner type at parameter index 0 and the flag at
     * index 1; the FileOut is property 0 of the reply, and any CallException becomes an
     * ApiException with the same message.
     */
    public FileOut getBanner( int aType, boolean anAlwaysReturnMark )
            throws ApiException
    {
        if ( sessionHandler == null )
        {
            throw new ApiException( "Please login before calling a method" );
        }
        try
        {
            Method theMethod = getMethodFactory().getMethod( "Api", "getBanner" );
            theMethod.setIntegerProperty( 0, "bannerType", new Integer( aType ) );
            theMethod.setBooleanProperty( 1, "alwaysReturnBanner",
                    new Boolean( anAlwaysReturnMark ) );

            return ( FileOut ) theMethod.invoke().getPropertyValue( 0 );
        }
        catch ( CallException e )
        {
            throw new ApiException( e.getMessage(), e );
        }
    }

    private void createEnvironment( String aConnectionName ) throws ApiException
    {
        boolean theSOAPMark = false;
        boolean theSSLMark = false;
        int thePrefixLength = 0;
        URL theSOAPUrl = null;
        String theVersion = null;
        // Without an override and with client version "7.1", the string is the base version, "
        // 7.1", then " " and the version date; with an empty client version that middle part is
        // left out.
        if ( overrideCompleteVersion != null )
        {
            theVersion = overrideCompleteVersion;
        }
        else
        {
            theVersion = theirVersion;
            if ( (clientVersion != null) && (clientVersion.length() != 0) )
            {
                theVersion += " " + clientVersion;
            }
            theVersion += " " + theirVersionDate;
        }

        if ( aConnectionName.startsWith( "soap://" ) )
        {
            theSOAPMark = true;
            thePrefixLength = 7;
            theSSLMark = true;
        }
        else if ( aConnectionName.startsWith( "soaps://" ) )
        {
            theSOAPMark = true;
            thePrefixLength = 8;
            theSSLMark = true;
        }
        else if ( aConnectionName.startsWith( "soapu://" ) )
        {
            theSOAPMark = true;
            thePrefixLength = 8;
            theSSLMark = false;
        }

        if ( theSOAPMark )
        {
            // Plain http is accepted only when that system property equals "true", ignoring case;
            // otherwise the address is rejected before any URL is built.
            if ( !theSSLMark && !"true".equalsIgnoreCase( System.getProperty(
                    "logiwebApi.allowUnencryptedSimpleObjectAccessProtocolWhichIsNotRecommended" ) ) )
            {
                throw new ApiException(
                        "illegal soap protocol in address: " + aConnectionName );
            }
            // This is a plain substring test over the whole address, so a path such as
            // "/rpcrouter2.2_test" also passes.
            if ( aConnectionName.indexOf( "/rpcrouter2.2" ) == -1 )
            {
                throw new ApiException( "This API version must use the 2.2 SOAP server.\n"
                        + "Specify a connection with \"/rpcrouter2.2\" as the first path component.\n"
                        + "Example: soap://www.telematics-host.example/rpcrouter2.2/soap\n"
                        + "or soap://www.telematics-host.example/rpcrouter2.2_test/soap" );
            }
            try
            {
                MalformedURLException theE = null;

                // A MalformedURLException for an https URL is treated as the runtime lacking an
                // https handler; for http it is rethrown and wrapped by the outer catch.
                try
                {
                    theSOAPUrl = new URL( ( theSSLMark ? "https://" : "http://" )
                            + aConnectionName.substring( thePrefixLength ) );
                }
                catch ( MalformedURLException e )
                {
                    if ( theSSLMark )
                    {
                        // SSL not available
                        throw new ApiException(
                                "The Java runtime used does not support https/SSL.\n"
                                        + "For JRE 1.2 and 1.3, install JSSE 1.0.3, or upgrade to JRE 1.4 or later.\n"
                                        + "Hints for JRE 1.2 and 1.3:\n"
                                        + " - The files jssl.jar, jcert.jar, and jnet.jar must be copied into the JAVA_HOME/jre/lib/ext directory\n"
                                        + " - Application must be started with -Djava.protocol.handler.pkgs=com.sun.net.ssl.internal.www.protocol\n"
                                        + " - The JSSE security manager must be registered in the JAVA_HOME/jre/lib/security/java.security file\n"
                                        + "See JSSE's INSTALL.TXT file for details." );
                    }
                    // other malformed url
                    throw e;
                }
                // The server receives the version with a "//" prefix, then "S" for https or "U"
                // for http, e.g. "//S API 3.9.2 7.1 " followed by the date.
                if ( overrideCompleteVersion != null )
                {
                    theVersion = "//" + overrideCompleteVersion;
                }
                else
                {
                    theVersion = "//" + (theSSLMark ? "S" : "U") + " " + theVersion;
                }
                sessionHandler = new SOAPSessionHandler( theSOAPUrl, theVersion );
                // The SOAP handler serves both roles; init must run before any module uses the
                // factory, so it runs straight after the handler is created.
                methodFactory = ( MethodFactory ) sessionHandler;
                init( methodFactory, sessionHandler );
            }
            catch ( Exception e )
            {
                // This also catches the ApiException thrown above for missing SSL support, so that
                // message reaches the caller as the message of a new ApiException that wraps it.
                throw new ApiException( e.getMessage(), e );
            }
        }
        else if ( aConnectionName.startsWith( "subspace://" ) )
        {
            throw new ApiException( "subspace communication is not permitted according to starfleet regulation SF-002-SSC-5002-8B" );
        }
        else
        {
            throw new ApiException( "unknown protocol in address: " + aConnectionName );
        }
    }

    /**
     * Empty or missing values are ignored. The values only matter at the next login, because
     * createEnvironment and login read them there. When both version keys are given,
     * ".overrideCompleteVersion" is read last, so rVersion ends up as the complete override.
     */
    public void setUserSettings( Properties aRegisterProperties ) throws ApiException
    {
        String theVersionOverride = aRegisterProperties.getProperty( ".logiwebVersion" );
        if ( (theVersionOverride != null) && (theVersionOverride.length() != 0) )
        {
            rVersion = theirVersion;
            rVersion += " " + theVersionOverride;
            clientVersion = theVersionOverride;
            rVersion += " " + theirVersionDate;
        }

        String theCompleteVersionOverride = aRegisterProperties.getProperty( ".overrideCompleteVersion" );
        if ( (theCompleteVersionOverride != null) && (theCompleteVersionOverride.length() != 0) )
        {
            rVersion = overrideCompleteVersion = theCompleteVersionOverride;
        }

        String theGetUserProfileInfoString = aRegisterProperties.getProperty( ".getUserProfileInfoString" );
        if ( (theGetUserProfileInfoString != null) && (theGetUserProfileInfoString.length() != 0) )
        {
            overrideGetUserProfileInfoString = theGetUserProfileInfoString;
        }
    }

    /**
     * Only a one-element array holding exactly ".version" or ".sessionHandler" gets an answer;
     * null, longer arrays and other keys give an empty Properties. The ".sessionHandler" query
     * throws ApiException when not logged in.
     */
    public Properties getUserSettings( String[] aPropertyKey ) throws ApiException
    {
        if ( (aPropertyKey != null) && (aPropertyKey.length == 1)
                && aPropertyKey[0].equals( ".version" ) )
        {
            Properties theResult = new Properties();
            theResult.setProperty( ".version", rVersion );
            return theResult;
        }
        if ( (aPropertyKey != null) && (aPropertyKey.length == 1)
                && aPropertyKey[0].equals( ".sessionHandler" ) )
        {
            Properties theResult = new Properties();
            theResult.put( ".sessionHandler", getSessionHandler() );
            return theResult;
        }
        return new Properties();
    }

    public void deleteUserSettings( String[] aPropertyKey ) throws ApiException
    {
    }

    public String getConnectionString()
    {
        return connectionString;
    }

    public void setConnectionString( String aConnectionName )
    {
        connectionString = aConnectionName;
    }

    /**
     * With additional session info "x", the result is the connection string followed by a newline
     * and "[x]"; null or empty info adds nothing, and so does having no session.
     */
    public String getConnectionInfo()
    {
        String theInfo = "";
        if ( sessionHandler != null )
        {
            theInfo = sessionHandler.getAdditionalSessionInfo();
            if ( theInfo == null )
            {
                theInfo = "";
            }
            else if ( theInfo.length() != 0 )
            {
                theInfo = "\n[" + theInfo + "]";
            }
        }
        return connectionString + theInfo;
    }

    static String getDefaultInfo()
    {
        String theJVM_Version;
        try
        {
            theJVM_Version = System.getProperty( "java.version" );
        }
        catch ( SecurityException e )
        {
            theJVM_Version = "?";
        }
        String theOS;
        try
        {
            theOS = System.getProperty( "os.name" );
        }
        catch ( SecurityException e )
        {
            theOS = "?";
        }
        String theOS_Version;
        try
        {
            theOS_Version = System.getProperty( "os.version" );
        }
        catch ( SecurityException e )
        {
            theOS_Version = "?";
        }
        String theInfo = "jolt://";
        theInfo += ", com.zenriro.logiweb.api";
        theInfo += ", JRE: " + theJVM_Version;
        theInfo += ", OS: " + theOS + " " + theOS_Version;
        return theInfo;
    }

    public void setCachePassword( boolean aCacheMark )
    {
        // ignore parameter
    }

    /**
     * The connection string is stored before the login attempt, so it is kept even if the login
     * fails.
     */
    public void login( String aConnectionName, String aUserName, String aPassword )
            throws ApiException
    {
        connectionString = aConnectionName;
        login( aUserName, aPassword );
    }

    /**
     * An existing session is logged out first, and an empty or null connection string is rejected
     * before the credentials are stored. Client info must be set on the new handler before
     * realLogin makes the remote login call.
     */
    public void login( String aUserName, String aPassword ) throws ApiException
    {
        if ( sessionHandler != null )
        {
            logout();
        }
        if ( ( (connectionString == null) || connectionString.equals( "" ) ) )
        {
            throw new ApiException( "please specify a valid connection string to login" );
        }
        userName = aUserName;
        password = aPassword;
        createEnvironment( connectionString );

        sessionHandler.setClientInfo( overrideGetUserProfileInfoString );

        realLogin();
    }

    /**
     * Does nothing without a session. The fields are cleared whether the remote logout succeeds or
     * throws, so afterwards this object is logged out in either case.
     */
    public void logout() throws ApiException
    {
        if ( sessionHandler == null )
        {
            // ignore
            return;
        }
        userName = null;
        password = null;
        try
        {
            sessionHandler.logout();
            sessionHandler = null;
            methodFactory = null;
            userProfile = null;
        }
        catch ( Exception e )
        {
            sessionHandler = null;
            methodFactory = null;
            userProfile = null;
            throw new ApiException( e.getMessage(), e );
        }
    }

    /**
     * With anUpdateMark false, a cached profile is returned without a remote call; with true, the
     * cache is dropped and the update flag is sent to the server. Before login, getMethodFactory
     * throws ApiException.
     */
    public UserProfile getUserProfile( boolean anUpdateMark ) throws ApiException
    {
        if ( anUpdateMark )
        {
            userProfile = null;
        }
        if ( userProfile != null )
        {
            return userProfile;
        }
        try
        {
            Method theMethod = getMethodFactory().getMethod( "Api", "getUserProfile" );
            theMethod.setBooleanProperty( 0, "update", new Boolean( anUpdateMark ) );
            userProfile = ( ( UserProfile ) theMethod.invoke().getPropertyValue( 0 ) );
            return userProfile;
        }
        catch ( CallException e )
        {
            throw new ApiException( e.getMessage(), e );
        }
    }

    /**
     * The key list goes in as parameter 0 named "Keys", and the reply's property 0 is cast to a
     * UserProperty array.
     */
    public UserProperty[] getUserProperties( String[] aPropertyKeyList ) throws ApiException
    {
        if ( sessionHandler == null )
        {
            throw new ApiException( "Please login before calling a method" );
        }
        try
        {
            Method theMethod = getMethodFactory().getMethod( "Api", "getUserProperties" );
            theMethod.setStringArrayProperty( 0, "Keys", aPropertyKeyList );
            return ( ( UserProperty[] ) theMethod.invoke().getPropertyValue( 0 ) );
        }
        catch ( CallException e )
        {
            throw new ApiException( e.getMessage(), e );
        }
    }

    /**
     * Goes through the session handler directly rather than through a Method built by the factory.
     */
    public void changePasswd( String anOldPw, String aNewPw ) throws ApiException
    {
        if ( sessionHandler == null )
        {
            throw new ApiException( "Please login before calling a method" );
        }
        try
        {
            sessionHandler.changePassword( anOldPw, aNewPw );
        }
        catch ( CallException e )
        {
            throw new ApiException( e.getMessage(), e );
        }
    }

    /**
     * Returns only the base version, without any client version, date or override.
     */
    public static String getVersion()
    {
        return theirVersion;
    }

    /**
     * The steps run in order: authenticate, set the language, then fetch and cache the profile.
     * Any failure becomes an ApiException, but sessionHandler stays set, so the next login first
     * calls logout.
     */
    void realLogin() throws ApiException
    {
        if ( sessionHandler == null )
        {
            throw new ApiException( "Please login before calling a method" );
        }
        try
        {
            sessionHandler.login( userName, password );
            sessionHandler.setLanguage( language );
            getUserProfile( false );
        }
        catch ( CallException e )
        {
            throw new ApiException( e.getMessage(), e );
        }
        catch ( Exception e )
        {
            throw new ApiException( e.getMessage(), e );
        }
    }

    /**
     * Each module getter returns the instance built in the constructor, whether or not a session
     * exists.
     */
    public ApiFleet getFleetApi()
    {
        return itsFleetImpl;
    }

    public ApiOrder getOrderApi()
    {
        return itsOrderImpl;
    }

    public ApiAddress getAddressApi()
    {
        return itsAddressImpl;
    }

    public ApiEvent getEventApi()
    {
        return itsEventImpl;
    }

    public ApiLocate getLocateApi()
    {
        return itsLocateImpl;
    }

    public ApiShareUser getShareUserApi()
    {
        return itsShareUserImpl;
    }

    public ApiLogBook getLogBookApi()
    {
        return itsLogBookImpl;
    }

    public ApiVehicleData getVehicleDataApi()
    {
        return itsVehicleDataImpl;
    }

    public ApiLogBook2 getLogBook2Api()
    {
        return itsLogBook2Impl;
    }

    public ApiRoute getRouteApi()
    {
        return itsRouteImpl;
    }

    public ApiMap getMapApi()
    {
        return itsMapImpl;
    }

    public ApiGeofencing getGeofencingApi()
    {
        return itsGeofencingImpl;
    }

    public ApiDTCODownload getDTCODownloadApi()
    {
        return itsDTCODownloadImpl;
    }

    public ApiSmartCard getSmartCardApi()
    {
        return itsSmartCardImpl;
    }

    public ApiVehicleMasterData getVehicleMasterDataApi()
    {
        return itsVehicleMasterDataImpl;
    }

    public ApiMaintenance getMaintenanceApi()
    {
        return itsMaintenanceImpl;
    }

    public ApiAutoreport getAutoreportApi()
    {
        return itsAutoreportImpl;
    }

    public ApiCustomerAdministration getCustomerAdministrationApi()
    {
        return itsCustomerAdministrationImpl;
    }

    /**
     * When the cause is an Exception its stack trace is printed; any other cause, including null,
     * is printed through string concatenation. The CallException's own trace is printed last.
     */
    static void verbose( CallException e )
    {
        if ( (e.getWhy() != null) && (e.getWhy() instanceof Exception) )
        {
            ( ( Exception ) e.getWhy() ).printStackTrace();
        }
        else
        {
            System.out.println( "Why: " + e.getWhy() );
        }
        e.printStackTrace();
    }

    static void verbose( Exception e )
    {
        e.printStackTrace();
    }

    /**
     * For each shared result type, the factory gets a prototype instance under "instance_<Name>"
     * and the interface under "class_<Name>"; Page, Ordering and MapConfigIn are registered by
     * class only.
     */
    private void init( MethodFactory aMethodFactory, SessionHandler aSessionHandler )
            throws CallException
    {
        Hashtable theSettings = new Hashtable();

        theSettings.put( "instance_UserProfile", new UserProfileImpl() );
        theSettings.put( "class_UserProfile", UserProfile.class );

        theSettings.put( "instance_UserProperty", new UserPropertyImpl() );
        theSettings.put( "class_UserProperty", UserProperty.class );

        theSettings.put( "instance_CompanyOut", new CompanyOutImpl() );
        theSettings.put( "class_CompanyOut", CompanyOut.class );

        theSettings.put( "instance_CompanyKey", new CompanyKeyImpl() );
        theSettings.put( "class_CompanyKey", CompanyKey.class );

        theSettings.put( "instance_IntegerWrapper", new IntegerWrapperImpl() );
        theSettings.put( "class_IntegerWrapper", IntegerWrapper.class );

        theSettings.put( "instance_StringWrapper", new StringWrapperImpl() );
        theSettings.put( "class_StringWrapper", StringWrapper.class );

        theSettings.put( "instance_FileOut", new FileOutImpl() );
        theSettings.put( "class_FileOut", FileOut.class );

        theSettings.put( "class_Page", Page.class );
        theSettings.put( "class_Ordering", Ordering.class );

        theSettings.put( "class_MapConfigIn", MapConfigIn.class );

        // The settings are registered before any module is bound. Each module object is then cast
        // to ApiModule, so a createInstance result that does not implement it throws
        // ClassCastException here.
        aMethodFactory.addSettings( theSettings );

        ( ( ApiModule ) itsFleetImpl ).initEnvironment( aMethodFactory, aSessionHandler );
        ( ( ApiModule ) itsOrderImpl ).initEnvironment( aMethodFactory, aSessionHandler );
        ( ( ApiModule ) itsAddressImpl ).initEnvironment( aMethodFactory, aSessionHandler );
        ( ( ApiModule ) itsEventImpl ).initEnvironment( aMethodFactory, aSessionHandler );
        ( ( ApiModule ) itsLocateImpl ).initEnvironment( aMethodFactory, aSessionHandler );
        ( ( ApiModule ) itsShareUserImpl ).initEnvironment( aMethodFactory, aSessionHandler );
        ( ( ApiModule ) itsLogBookImpl ).initEnvironment( aMethodFactory, aSessionHandler );
        ( ( ApiModule ) itsVehicleDataImpl ).initEnvironment( aMethodFactory,
                aSessionHandler );
        ( ( ApiModule ) itsLogBook2Impl ).initEnvironment( aMethodFactory, aSessionHandler );
        ( ( ApiModule ) itsRouteImpl ).initEnvironment( aMethodFactory, aSessionHandler );
        ( ( ApiModule ) itsMapImpl ).initEnvironment( aMethodFactory, aSessionHandler );
        ( ( ApiModule ) itsGeofencingImpl ).initEnvironment( aMethodFactory,
                aSessionHandler );
        ( ( ApiModule ) itsDTCODownloadImpl ).initEnvironment( aMethodFactory,
                aSessionHandler );
        ( ( ApiModule ) itsSmartCardImpl ).initEnvironment( aMethodFactory,
                aSessionHandler );
        ( ( ApiModule ) itsVehicleMasterDataImpl ).initEnvironment( aMethodFactory,
                aSessionHandler );
        ( ( ApiModule ) itsMaintenanceImpl ).initEnvironment( aMethodFactory, aSessionHandler );
        ( ( ApiModule ) itsAutoreportImpl ).initEnvironment( aMethodFactory, aSessionHandler );
        ( ( ApiModule ) itsCustomerAdministrationImpl ).initEnvironment( aMethodFactory,
                aSessionHandler );
    }
}
