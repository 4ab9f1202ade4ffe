/*
 * Exposes the logiweb Api to Apache SOAP RPC callers: each instance wraps one Api object plus its
 * own login state, and all instances share, through the servlet context, a map from a user name to
 * the set of that user's HTTP sessions. login takes the HTTP session, servlet and request from the
 * SOAPContext, passes a client version string and a remote-address string to the Api, logs in
 * against the Jolt address from the servlet config, then evicts that user's least recently used
 * sessions beyond the configured limit and binds the sub-API objects into the session. logout and
 * session unbinding undo this by removing the session from the map and logging the Api out. Each
 * remaining public method checks the login flag under the local lock and then delegates to the
 * Api; only changePasswd and getBanner refuse when not logged in.
 */
package com.zenriro.logiweb.api.soap;

import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.FileOut;
import com.zenriro.logiweb.api.common.UserProfile;
import com.zenriro.logiweb.api.common.UserProperty;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import org.apache.soap.Constants;
import org.apache.soap.rpc.SOAPContext;

public class SOAPApi implements HttpSessionBindingListener {
    /**
     * Read once when the class loads; it is true only if the system property equals "true"
     * ignoring case, and it switches on every DEBUG line below.
     */
    private static final boolean doDebug = 
        Boolean.getBoolean("logiwebAPI.SOAPApiDebug");

    // The global lock guards the per-user session map shared via the
    // servlet context; the local lock guards the login state and the
    // api object of this instance.
    private static final Object globalServletLock = new Object() {
        // The overridden toString only gives the lock a readable name in thread dumps; locking
        // uses the object identity.
        public String toString() {
            return "SOAPApi: global servlet lock";
        }
    };
    
    /**
     * One per instance, so calls on different instances do not block each other on this lock.
     */
    private Object localSessionLock = new Object() {
        public String toString() {
            return "SOAPApi: local servlet lock" +
                " [" + super.toString() + "]";
        }
    };

    private static final String SOAP_API_ATTR_NAME = "com.gt.logistic:Api";
    private static final String USER_SESSION_MAP_ATTR_NAME =
        "com.zenriro.logiweb.api.PerUserSessionList";

    static {
        // Runs once per class load and reports the Api version on standard error.
        System.err.println("INFO: SOAP Server: Using logiweb API " +
            "with version: " + Api.getVersion() +
            " [com.zenriro.logiweb.api]");
    }

    /**
     * Replaced by a fresh Api only when logging out the previous user fails during a re-login.
     */
    private Api api;
    
    public SOAPApi() {
        api = new Api();
    }

    // HttpSessionBindingListener
    public void valueBound(HttpSessionBindingEvent event) {
        if (doDebug) {
            // Binding does nothing beyond the optional log line; all setup happens in login.
            System.err.println("DEBUG: session " +
                event.getSession().getId() +
                ": SOAPApi bound to session under name: " + event.getName());
        }
    }

    // HttpSessionBindingListener
    public void valueUnbound(HttpSessionBindingEvent event) {
        if (doDebug) {
            System.err.println("DEBUG: session " +
                event.getSession().getId() +
                ": SOAPApi unbound from session under name: " + event.getName());
        }

        // Unbinding can happen at any time when the session is
        // invalidated, so the logout is serialized with the other
        // methods of this instance via the local lock.
        removeSessionFromSessionListMap(event.getSession());

        // The session is taken out of the shared map first, under the global lock, and only then
        // is the Api logged out under the local lock, so the two locks are never held together
        // here.
        synchronized (localSessionLock) {
            try {
                if (doDebug) {
                    System.err.println("DEBUG: session " +
                        event.getSession().getId() +
                        ": api.logout()");
                }
                // A failing logout is swallowed so that session invalidation never fails because
                // of this listener.
                api.logout();
            } catch (ApiException e) {
                // just ignore it
            }
        }
    }

    /**
     * Wraps a session so that HashSet membership depends only on the session id: a freshly built
     * wrapper around any HttpSession object with the same id finds and removes the stored entry.
     */
    class HttpSessionWrapperById {
        private HttpSession itsSession;

        public HttpSessionWrapperById(HttpSession session) {
            itsSession = session;
        }

        public HttpSession getSession() { return itsSession; }

        public int hashCode() {
            // Kept consistent with equals: two wrappers whose sessions share an id hash the same.
            return itsSession.getId().hashCode();
        }

        public boolean equals(Object comp) {
            return itsSession.getId().equals(
                ((HttpSessionWrapperById) comp).itsSession.getId());
        }
    }

    // Removes the session from the session lists of all users
    private void removeSessionFromSessionListMap(HttpSession session) {
        synchronized(globalServletLock) {
            // The map lives in the servlet context, so it is shared by every instance in the web
            // application, which is why it is read and changed only under the global lock.
            ServletContext sc = session.getServletContext();
            HashMap userSessionsMap =
                    (HashMap)
                        sc.getAttribute(USER_SESSION_MAP_ATTR_NAME);
            // The map is created by the first successful login, so before that there is nothing to
            // remove.
            if (userSessionsMap == null) {
                if (doDebug) {
                    System.err.println("DEBUG: Oops? No session list map?");
                }
                return;
            }

            // Sessions not found in any list are simply skipped
            Iterator it = userSessionsMap.values().iterator();
            HttpSessionWrapperById wr = new HttpSessionWrapperById(session);
            while (it.hasNext()) {
                HashSet sessionList = (HashSet) it.next();
                // Removal is tried in every user's set because the caller only knows the session,
                // not the user; e.g. with user a holding {s1, s2} and user b holding {s3},
                // removing s2 leaves a with {s1} and b untouched. Sets that become empty stay in
                // the map.
                boolean rc = sessionList.remove(wr);
                if (doDebug && rc) {
                    System.err.println("DEBUG: session " +
                        session.getId() +
                        ": removed from user-session map.");
                }
            }
        }
    }

    public UserProfile getUserProfile() {
        // The lock covers only the login check; the Api call below runs outside it, and runs even
        // when not logged in.
        synchronized(localSessionLock) {
            if (!loggedIn) {
                if (doDebug) {
                    System.err.println("DEBUG: " +
                        "getUserProfile() called w/o being logged in!");
                }
                // No exception via SOAP, only a log entry
            }
        }
        // Whatever the Api returns without a login is passed through unchanged.
        return api.getUserProfile();
    }
    
    public UserProfile getUserProfile(boolean showUserPropertyValues) {
        synchronized(localSessionLock) {
            if (!loggedIn) {
                if (doDebug) {
                    System.err.println("DEBUG: " +
                        "getUserProfile() called w/o being logged in!");
                }
                // No exception via SOAP, only a log entry
            }
        }
        // Same pattern as the overload above: a missing login is only logged, never rejected.
        return api.getUserProfile(showUserPropertyValues);
    }
    
    public UserProperty[] getUserProperties(String[] propertyNames)
            throws ApiException {
        synchronized(localSessionLock) {
            if (!loggedIn) {
                if (doDebug) {
                    System.err.println("DEBUG: " +
                        "getUserProperties() called w/o being logged in!");
                }
                // No exception via SOAP, only a log entry
            }
        }
        // An ApiException from the Api itself still reaches the SOAP caller.
        return api.getUserProperties(propertyNames);
    }
    
    public void logout(SOAPContext context) throws ApiException {
        // The whole logout holds the local lock, so it cannot interleave with a login or another
        // logout on this instance.
        synchronized(localSessionLock) {
            try {
                if (loggedIn) {
                    if (doDebug) {
                        System.err.println("DEBUG: normal logout - api.logout()");
                    }
                    // Skipped when the local flag says logged out, but the cleanup in the finally
                    // block still runs.
                    api.logout();
                } else {
                    if (doDebug) {
                        System.err.println("DEBUG: oops? logout: already logged out locally!");
                    }
                }
                // else just continue to properly remove API from session...
            } finally {
                // The flag is cleared before any session work so that even a failed cleanup leaves
                // this instance logged out. Any exception thrown from this finally block replaces
                // an exception from api.logout().
                loggedIn = false;
                try {
                    HttpSession session = (HttpSession) context.getProperty(Constants.BAG_HTTPSESSION);
                    if (session == null) {
                        // This ApiException is caught by the outer catch below and surfaces with
                        // the more general "Error retrieving HTTP Session" message.
                        throw new ApiException("Internal Server Error: can not retrieve HTTP Session");
                    }
                    removeSessionFromSessionListMap(session);
                    
                    // Unbind each API object explicitly, then invalidate
                    // the session. An already invalidated session throws
                    // an IllegalStateException, which is ignored.
                    try {
                        // These are the same attribute names that login binds, removed one by one
                        // before the session is invalidated.
                        session.removeAttribute("com.gt.logistic:ApiFleet");
                        session.removeAttribute("com.gt.logistic:ApiOrder");
                        session.removeAttribute("com.gt.logistic:ApiAddress");
                        session.removeAttribute("com.gt.logistic:ApiEvent");
                        session.removeAttribute("com.gt.logistic:ApiLocate");
                        session.removeAttribute("com.gt.logistic:ApiShareUser");
                        session.removeAttribute("com.gt.logistic:ApiLogBook");
                        session.removeAttribute("com.gt.logistic:ApiVehicleData");
                        session.removeAttribute("com.gt.logistic:ApiLogBook2");
                        session.removeAttribute("com.gt.logistic:ApiRoute");
                        session.removeAttribute("com.gt.logistic:ApiMap");
                        session.removeAttribute("com.gt.logistic:ApiGeofencing");
                        session.removeAttribute("com.gt.logistic:ApiDTCODownload");
                        session.removeAttribute("com.gt.logistic:ApiSmartCard");
                        session.removeAttribute("com.gt.logistic:ApiVehicleMasterData");
                        session.removeAttribute("com.gt.logistic:ApiMaintenance");
                        session.removeAttribute("com.gt.logistic:ApiAutoreport");
                        session.removeAttribute("com.gt.logistic:ApiCustomerAdministration");
                        if (doDebug) {
                            System.err.println("DEBUG: session " +
                                session.getId() +
                                ": active invalidation");
                        }
                        session.invalidate();
                    } catch (IllegalStateException e0) {
                        if (doDebug) {
                            System.err.println("DEBUG: session " +
                                session.getId() + ": remove API obj / active " +
                                "invalidation FAILED");
                        }
                    }
                } catch (Exception e) {
                    // Every failure in the cleanup, including a missing session, ends up as this
                    // single message.
                    throw new ApiException("Internal Server Error: Error retrieving HTTP Session");
                }
            }
        }
    }
    
    public void setLanguage(String language) {
        // As with getUserProfile, a missing login is only logged and the language is still passed
        // to the Api.
        synchronized(localSessionLock) {
            if (!loggedIn) {
                if (doDebug) {
                    System.err.println("DEBUG: " +
                        "setLanguage() called w/o being logged in!");
                }
                // No exception via SOAP, only a log entry
            }
        }
        if (doDebug) {
            System.err.println("DEBUG: setLanguage() called");
        }
        api.setLanguage(language);
    }
    
    public void changePasswd(String oldPassword, String newPassword)
            throws ApiException {
        synchronized(localSessionLock) {
            // Unlike the profile and language methods, a missing login is rejected here with an
            // exception.
            if (!loggedIn) {
                if (doDebug) {
                    System.err.println("DEBUG: " +
                        "changePasswd() called w/o being logged in!");
                }
                // Thrown inside the lock; the Api is not touched at all.
                throw new ApiException("Please login before calling a method");
            }
        }
        api.changePasswd(oldPassword, newPassword);
    }

    public FileOut getBanner(int screenSize, boolean isBrandedUser)
            throws ApiException {
        synchronized(localSessionLock) {
            // Requires a login, like changePasswd.
            if (!loggedIn) {
                if (doDebug) {
                    System.err.println("DEBUG: " +
                        "getBanner() called w/o being logged in!");
                }
                throw new ApiException("Please login before calling a method");
            }
        }
        // The Api call runs after the lock is released, so a concurrent logout on this instance
        // can run between the check and the call.
        return api.getBanner(screenSize, isBrandedUser);
    }

    // Whether this instance is currently logged in
    private boolean loggedIn = false;
    // Credentials of the last successful login, used to detect repeated logins
    private String loginUserName = null;
    private String loginPassword = null;

    // Login without a client token
    public void login(SOAPContext context, String userName, String password)
            throws ApiException {
        // The token "UNKNOWN" starts neither with "//" nor with "logiweb 2.", so the reported
        // version falls through to the last branch of the version choice in the full login.
        login(context, userName, password, "UNKNOWN");
    }
    
    /**
     * Runs entirely under the local lock in a fixed order: handle an existing login, read session,
     * servlet and Jolt address, configure and log in the Api, enforce the per-user session limit
     * and bind the sub-APIs, and only then mark this instance as logged in.
     */
    public void login(SOAPContext context, String userName, String password, String token) throws ApiException {

        synchronized(localSessionLock) {
            // A second login on the same instance is checked against the credentials stored at the
            // end of the last successful login.
            if (loggedIn) {
                if (doDebug) {
                    System.out.println("DEBUG: login: user " +
                        userName + " already logged in....");
                }
                
                // Calling login() while logged in is allowed: identical
                // credentials are ignored, different ones cause a fresh
                // login.
                if (userName.equals(this.loginUserName) &&
                        password.equals(this.loginPassword)) {
                    if (doDebug) {
                        System.out.println("DEBUG: " +
                            "...usr+pwd match previous: ignored");
                    }
                    return;
                }
                
                if (doDebug) {
                    System.out.println("DEBUG: " +
                        "...usr+pwd do NOT match previous: " +
                        "relogin with risk of concurrent method errors");
                }
                // Log out the previous user before logging in again
                HttpSession prevSession = (HttpSession) context.getProperty(Constants.BAG_HTTPSESSION);
                // The previous session is taken out of the shared map before the old login is
                // dropped, so it does not count against the new user's limit.
                if (prevSession != null) {
                    removeSessionFromSessionListMap(prevSession);
                }
                // If logging out the old Api fails, it is discarded for a new one; either way the
                // flag is cleared before the new login starts.
                try {
                    api.logout();
                } catch (Exception e) {
                    // Start over with a fresh Api object
                    api = new Api();
                } finally {
                    loggedIn = false;
                }
            }
            // A null or empty token is treated like the one the three-argument login passes.
            if ((token == null) || (token.length() == 0)) {
                // fallback token value
                token = "UNKNOWN";
            }

            HttpSession session = null;
            HttpServlet origin = null;
            String joltAddr = null;
            try {
                // The SOAP context supplies the HTTP session and the originating servlet; both are
                // required, and the servlet config supplies the Jolt address.
                session = (HttpSession) context.getProperty(Constants.BAG_HTTPSESSION);
                if (session == null) {
                    throw new ApiException("Internal Server Error: can not retrieve HTTP Session");
                }
                origin = (HttpServlet) context.getProperty(Constants.BAG_HTTPSERVLET);
                if (origin == null) {
                    throw new ApiException("Internal Server Error: can not retrieve origin");
                }
                
                ServletConfig sc = origin.getServletConfig();
                joltAddr = sc.getInitParameter("JoltAdress");

                // A missing address, or one shorter than three characters such as "ab", is
                // rejected.
                if ((joltAddr == null) || (joltAddr.length() < 3)) {
                    throw new ApiException("Internal Server Error: Can not retrieve Jolt Address");
                }
            } catch (Exception e) {
                // This catch also receives the ApiExceptions thrown just above, so every failure
                // in this block invalidates the session when one was found and is reported with
                // the same generic message.
                if (session != null) {
                    if (doDebug) {
                        // here, we didn't try to call login()
                        System.out.println("DEBUG: login: property error: session.invalidate();");
                    }
                    session.invalidate();
                }
                throw new ApiException("Internal Server Error: Error retrieving HTTP Session or Jolt Address");
            }

            try {
                /* (a) override the reported client version */
                Properties p = new Properties();
                String completeVersion;
                // A token such as "//abc" is reported as "abc"; one beginning with "logiweb 2." is
                // kept and gets a "-VIA-SOAP" suffix; any other token is replaced by a fixed
                // "UNKNOWN-VIA-SOAP" string.
                if (token.startsWith("//")) {
                    completeVersion = token.substring(2);
                } else if (token.startsWith("logiweb 2.")){
                    completeVersion = token + "-VIA-SOAP 01.01.2004";
                } else {
                    completeVersion = "UNKNOWN-VIA-SOAP 31.12.9999";
                }
                p.setProperty(".overrideCompleteVersion", completeVersion);
                
                /* (b) client address */
                HttpServletRequest request = (HttpServletRequest)
                    context.getProperty("HttpServletRequest");
                StringBuilder sb = new StringBuilder();
                sb.append(request.getRemoteAddr());
                sb.append(" via soap").append(
                    request.isSecure() ? "s" : "u").append("://");
                sb.append(request.getServerName()).append(":");
                sb.append(request.getServerPort());
                sb.append(request.getRequestURI());
                sb.append(" [SOAP-").append(Api.getVersion()).append("]");
                if (doDebug) {
                    System.err.println("DEBUG: Remote Info: " + sb);
                }
                p.setProperty(".getUserProfileInfoString", sb.toString());

                // Both override properties are handed to the Api before api.login is called.
                api.setUserSettings(p);
                 
                api.login(joltAddr, userName, password);
            } catch (ApiException e) {
                // Only an ApiException from the settings or the login invalidates the session
                // before it is rethrown; the session-limit work below is not reached.
                if (doDebug) {
                    System.err.println("DEBUG: session " +
                        session.getId() +
                        ": login failed: invalidating");
                }
                session.invalidate();
                throw e;
            }

            // The login succeeded - we need to check now how many
            // *other* sessions the user has open and possibly log
            // off those older ones if over some configured limit.

            ServletContext servletContext = session.getServletContext();

            // Limits are looked up and counted per name truncated to 30 characters, so names that
            // agree in their first 30 characters share one config key and one session set.
            String shortUserName =
                userName.substring(0, Math.min(userName.length(), 30));
            // Lookup order: "MaxUserSessions.<short name>", then 64 for "gast" or "guest", then
            // "DefaultMaxUserSessions", then 64.
            String maxUserSessionsStr = origin.getServletConfig().
                getInitParameter("MaxUserSessions." + shortUserName);

            // Default value - if needed
            if (maxUserSessionsStr == null) {
                // Guest users always get 64 sessions
                if ( shortUserName.equals("gast") ||
                     shortUserName.equals("guest") ) {
                    maxUserSessionsStr = "64";
                } else {
                    maxUserSessionsStr = origin.getServletConfig().
                        getInitParameter("DefaultMaxUserSessions");
                    if (maxUserSessionsStr == null) {
                        // Fallback if no default is configured
                        maxUserSessionsStr = "64" ;
                    }
                }
            }

            // The initial 1 is always overwritten by the parse or replaced by the exception.
            int maxUserSessions = 1;
            try {
                maxUserSessions = Integer.parseInt(maxUserSessionsStr);
            } catch (NumberFormatException e) {
                throw new ApiException("Internal Server Error: Bad internal servlet parameter [1]");
            }
            // Zero or negative limits are raised to 1, e.g. "0" or "-5" both allow one session,
            // which means one existing session is evicted on each new login.
            if (maxUserSessions < 1) {
                maxUserSessions = 1;
            }
            
            // Enforce the per-user session limit under the global lock,
            // evicting the least recently accessed sessions first.
            synchronized (globalServletLock) {
                // Created here on the first successful login of any user and then shared by all
                // instances through the servlet context.
                HashMap userSessionsMap =
                    (HashMap)
                        servletContext.getAttribute(USER_SESSION_MAP_ATTR_NAME);
                if (userSessionsMap == null) {
                    // First login call (for whatever user)
                    if (doDebug) {
                        System.err.println("DEBUG: Creating session list map in servlet context");
                    }
                    userSessionsMap = new HashMap();
                    servletContext.setAttribute(USER_SESSION_MAP_ATTR_NAME,
                        userSessionsMap);
                }
                
                HashSet sessionList = (HashSet) userSessionsMap.get(shortUserName);
                if (sessionList == null) {
                    if (doDebug) {
                        System.err.println("DEBUG: User " + shortUserName +
                            ": First session!");
                    }
                    // First session for user
                    sessionList = new HashSet();
                    userSessionsMap.put(shortUserName, sessionList);
                }

                // Makes room for the new session: with a limit of 2 and a set holding A (last
                // accessed at 100) and B (at 50), B is chosen and invalidated, the size drops to
                // 1, the loop ends, and the new session brings it back to 2.
                while (sessionList.size() >= maxUserSessions) {
                    if (doDebug) {
                        System.err.println("DEBUG: User " + shortUserName +
                            " over session limit: " + sessionList.size() +
                            " (max. " + maxUserSessions + ")");
                    }
                    HttpSessionWrapperById wrpLeastUsedSession = null;
                    // -1 marks "no real access time"; the first session always replaces it because
                    // the null check comes first.
                    long leastLastAccessedTime = -1;
                    Iterator it = sessionList.iterator();
                    while (it.hasNext()) {
                        HttpSessionWrapperById wrpSession =
                            (HttpSessionWrapperById) it.next();
                        try {
                            long lastAccessedTime =
                                wrpSession.getSession().getLastAccessedTime();
                            // A strict less-than keeps the first session found when access times
                            // are equal.
                            if (wrpLeastUsedSession == null ||
                                lastAccessedTime < leastLastAccessedTime) {
                                leastLastAccessedTime = lastAccessedTime;
                                wrpLeastUsedSession = wrpSession;
                                if (doDebug) {
                                    System.err.println("DEBUG: User " +
                                        shortUserName + ": found older session " +
                                        "to be killed: " +
                                        wrpLeastUsedSession.getSession().
                                            getId());
                                }
                            }
                        } catch (IllegalStateException e) {
                            // getLastAccessedTime throws IllegalStateException on an invalidated
                            // session; that session is picked at once and the -1 time keeps it
                            // from being invalidated again below.
                            wrpLeastUsedSession = wrpSession;
                            leastLastAccessedTime = -1;
                                if (doDebug) {
                                    System.err.println("DEBUG: User " +
                                        shortUserName + ": found session " +
                                        "already invalidated: " +
                                        wrpLeastUsedSession.getSession(). 
                                            getId());
                                }
                            // An already invalidated session is removed
                            // right away without invalidating it again
                            break;
                        }
                    }

                    // The size is compared before and after the removal so that a failed removal
                    // ends the loop instead of repeating the same choice forever.
                    int oldSessionListSize = sessionList.size();
                    // Make sure we still remove the other session
                    sessionList.remove(wrpLeastUsedSession);
                    if (sessionList.size() >= oldSessionListSize) {
                        // Should not happen...
                        if (doDebug) {
                            System.err.println("DEBUG: User " +
                                shortUserName + ": Oops? " +
                                "The session found to be removed was " +
                                "*not* removed!");
                        }
                        break;
                    } else {
                        // Only a session picked by its access time is invalidated; one picked
                        // because it was already invalid has time -1 and is only dropped from the
                        // set.
                        if (leastLastAccessedTime > 0) {
                            // Only a session with a real access time is
                            // still alive and has to be invalidated
                            if (doDebug) {
                                System.err.println("DEBUG: User " +
                                    shortUserName + ": killing other session " +
                                    wrpLeastUsedSession.getSession().getId());
                            }
                            
                            // Fails if the session was invalidated meanwhile
                            try {
                                // The session can become invalid between the scan and this call,
                                // which is the exception caught below.
                                wrpLeastUsedSession.getSession().invalidate();
                            } catch (IllegalStateException e1) {
                                if (doDebug) {
                                    System.err.println("DEBUG: User " +
                                        shortUserName + ": Oops? " +
                                        "killing/invalidating failed with " +
                                        "IllegalStateException!");
                                }
                            }
                        }
                    }
                }
                
                // The set compares wrappers by session id, so a session whose id is already in the
                // set is not added twice.
                sessionList.add(new HttpSessionWrapperById(session));
                
                if (doDebug) {
                    System.err.println("DEBUG: session " +
                        session.getId() + ": user logged in: " +
                        userName + " (" + sessionList.size() +
                        " of max. " + maxUserSessions + ")");
                }

                // Bind the sub-API objects to the session
                session.setAttribute("com.gt.logistic:ApiFleet", api.getFleetApi());
                session.setAttribute("com.gt.logistic:ApiOrder", api.getOrderApi());
                session.setAttribute("com.gt.logistic:ApiAddress", api.getAddressApi());
                session.setAttribute("com.gt.logistic:ApiEvent", api.getEventApi());
                session.setAttribute("com.gt.logistic:ApiLocate", api.getLocateApi());
                session.setAttribute("com.gt.logistic:ApiShareUser", api.getShareUserApi());
                session.setAttribute("com.gt.logistic:ApiLogBook", api.getLogBookApi());
                session.setAttribute("com.gt.logistic:ApiVehicleData", api.getVehicleDataApi());
                session.setAttribute("com.gt.logistic:ApiLogBook2", api.getLogBook2Api());
                session.setAttribute("com.gt.logistic:ApiRoute", api.getRouteApi());
                session.setAttribute("com.gt.logistic:ApiMap", api.getMapApi());
                session.setAttribute("com.gt.logistic:ApiGeofencing", api.getGeofencingApi());
                session.setAttribute("com.gt.logistic:ApiDTCODownload", api.getDTCODownloadApi());
                session.setAttribute("com.gt.logistic:ApiSmartCard", api.getSmartCardApi());
                session.setAttribute("com.gt.logistic:ApiVehicleMasterData", api.getVehicleMasterDataApi());
                session.setAttribute("com.gt.logistic:ApiMaintenance", api.getMaintenanceApi());
                session.setAttribute("com.gt.logistic:ApiAutoreport", api.getAutoreportApi());
                // The sub-API objects are bound while the global lock is still held, the same
                // names that logout removes.
                session.setAttribute("com.gt.logistic:ApiCustomerAdministration", api.getCustomerAdministrationApi());
            }

            // Set only after every step above has succeeded; the stored credentials decide whether
            // a later login on this instance is ignored or triggers a re-login.
            loggedIn = true;
            this.loginUserName = userName;
            this.loginPassword = password;
        }
    }
}
