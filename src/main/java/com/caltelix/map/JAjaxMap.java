/*
 * Embeds a JavaFX WebView in a Swing component, loads a web map page into it and drives that page
 * by running JavaScript commands. The constructor works out the map URL and proxy settings, then
 * posts creation of the WebView to the JavaFX thread. Lazy initialization builds the scene with a
 * drop-down overlay, registers a load listener that exposes the map bridge to the page, loads the
 * URL and starts a watchdog that reloads until the page reports itself initialized. Most public
 * methods wrap their work in an FXRunnable, then compute bounding boxes or push markers, POIs and
 * info boxes into the page. A daemon thread debounces primary clicks so that a lone click
 * recenters the map.
 */
package com.caltelix.map;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swingx.JLazyControl;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.StringUtilities;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.address.AddressOut;
import com.zenriro.logiweb.api.address.ApiAddress;
import com.zenriro.logiweb.api.address.POIGroupOut;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.fleet.BreakDownInfoOut;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.caltelix.logiweb.common.ui.fx.DropDownChoicerMap;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;
import com.caltelix.map.marker.AddressMarker;
import com.caltelix.map.marker.IJavaScriptCommand;
import com.caltelix.map.marker.Marker;
import com.caltelix.map.marker.MarkerFactory;
import com.caltelix.map.marker.MethodJavaScriptCommand;
import com.caltelix.map.marker.MultiMarker;
import com.caltelix.map.marker.MultiMarkerItem;
import com.caltelix.map.marker.SimpleJavaScriptCommand;
import com.caltelix.map.marker.SingleMarker;
import com.caltelix.map.marker.VehicleMarker;
import com.caltelix.utils.ExecutorThreadPool;
import com.caltelix.utils.ProxyAuthenticator;
import com.caltelix.utils.ProxyAuthenticatorDispatcher;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.event.Event;
import javafx.event.EventDispatchChain;
import javafx.event.EventDispatcher;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.SceneBuilder;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebEvent;
import javafx.scene.web.WebHistory;
import javafx.scene.web.WebView;

import netscape.javascript.JSObject;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class JAjaxMap extends JLazyControl
{

	private final static Logger logger = Logger.getLogger(JAjaxMap.class);
	/**
	 * Keys the user is authorized to see in the map context menu, read once in the constructor. An
	 * empty array makes enableMapContextMenuFx switch the menu off.
	 */
	private final String[] contextMenuItems;
	public final static double MAX_LON = 180;
	public final static double MIN_LON = -180;
	public final static double MAX_LAT = 90;
	public final static double MIN_LAT = -90;
	/**
	 * The view and engine fields are assigned on the JavaFX thread and read from the Swing thread
	 * and worker threads, so they are volatile to make the writes visible.
	 */
	private volatile WebView mapView;
	private volatile WebEngine webEngine;
	private volatile String mapUrl;
	private volatile Scene scene;
	private final MapBridge mapBridge;
	private volatile JFXPanel panel;
	/**
	 * Set by the load-state listener, while initialized is set from the page's isMapInitialized
	 * answer. isMapReady needs both to be true.
	 */
	private volatile boolean loaded = false;
	private volatile boolean initialized = false;
	/**
	 * Primary clicks waiting for the debounce thread, each mapped to the time it arrived. The
	 * table also serves as the monitor that thread waits on.
	 */
	private final Hashtable<MouseEvent, Long> clickEvents = new Hashtable<MouseEvent, Long>();
	/**
	 * Set by any drag, so that the click ending the drag clears it instead of recentering the map.
	 */
	boolean isDrugged = false;
	private final Callable routeHistoryCallable;
	/**
	 * Used only as a plain monitor for the timed waits in reloadMapIfFailed.
	 */
	private final Lock lock = new ReentrantLock();
	private DropDownChoicerMap dropDownChoicer = null;
	private final EventHandler<MouseEvent> showSubwindowHandler;
	private Api api;
	/**
	 * Markers currently shown for each PoiGroup, kept so that deselecting the group can remove
	 * them by id and showPOIs can add them again.
	 */
	private AddressMarker[] poiMarker;
	private AddressMarker[] serviceStationMarker;

	public enum PoiGroup {
		POI, SERVICE_STATION;
	}

	protected boolean isMapReady()
	{
		return isLoaded() && isInitialized();
	}

	/**
	 * A null routeHistoryCallable or showSubwindowHandler is passed straight on to
	 * DropDownChoicerMap. The JFXPanel is built before createMapView because creating a JFXPanel
	 * starts the JavaFX runtime that the posted task needs.
	 */
	public JAjaxMap(final MapBridge mapBridge, final Callable routeHistoryCallable,
			EventHandler<MouseEvent> showSubwindowHandler, final Api api)
	{
		super();
		setMapUrl();
		this.mapBridge = mapBridge;
		this.routeHistoryCallable = routeHistoryCallable;
		this.showSubwindowHandler = showSubwindowHandler;
		this.api = api;
		this.panel = new JFXPanel();
		// Resource.get() is resolved from the package, since it has no import.
		contextMenuItems = SwingBuilder.getAuthorizedKeys("mapContextMenu", Resource.get());
		this.createMapView();
	}

	public JAjaxMap(final MapBridge mapBridge, final Api api)
	{
		// For uses without route history or a subwindow handler.
		this(mapBridge, null, null, api);
	}

	/**
	 * Uses the explicit "map.url" setting when it is present. Otherwise it derives the URL from
	 * the SOAP login address.
	 */
	private void setMapUrl()
	{
		this.mapUrl = Settings.get("map.url", "");
		if (this.mapUrl == null || this.mapUrl.length() == 0)
		{
			String loginUrl = Settings.get("address.soap");
			String mapPort = Settings.get("map.port", "");

			int ind = loginUrl.indexOf("/rpcrouter2.2");
			if (loginUrl.length() > 0)
			{
				if (ind != -1)
				{
					this.mapUrl = "http"
							+ new String(loginUrl.substring(loginUrl.startsWith("soapu") ? 5 : 4, ind))
							+ (mapPort.length() > 0 ? ":" + mapPort : "")
							+ "/LogiwebMap/index.jsp";
				}

			}
			System.out.println(mapUrl);
		}

		// When the general "proxy" setting is off, the map-specific proxy settings overwrite the
		// JVM-wide http.proxy* system properties. They also install an authenticator, which
		// affects every HTTP connection in the process, not just the map.
		if (!Settings.getBoolean("proxy", false))
		{
			String proxyHost = Settings.get("map.proxyHost", "");
			String proxyPort = Settings.get("map.proxyPort", "");
			if (!StringUtilities.isEmpty(proxyHost) && !StringUtilities.isEmpty(proxyPort))
			{
				logger.info("overload http.proxyHost from map proxyHost: " + proxyHost);
				System.setProperty("http.proxyHost", proxyHost);
				logger.info("overload http.proxyPort from map proxyPort: " + proxyPort);
				System.setProperty("http.proxyPort", proxyPort);
				final String proxyUser = Settings.get("map.proxy.user", "");
				logger.info("overload http.proxyUser from map proxyUser: " + proxyUser);
				System.setProperty("http.proxyUser", proxyUser);
				final String proxyPassword = Settings.getCrypt("map.proxy.password", "");
				logger.info("overload map proxyPassword: *****");
				ProxyAuthenticatorDispatcher.getInstance(new ProxyAuthenticator(proxyUser, proxyPassword));
			}
		}
		logger.info("set map Url: " + this.mapUrl);
	}

	/**
	 * The listener is attached on the JavaFX thread, so webEngine must already exist. That means
	 * createMapView's task has to have run.
	 */
	public void addChangeListener(final ChangeListener<Worker.State> stateChangeListener)
	{
		new FXRunnable(getClass()) {
			@Override
			public void doRun()
			{
				webEngine.getLoadWorker().stateProperty().addListener(stateChangeListener);
			}
		};
	}

	public void removeChangeListener(final ChangeListener<Worker.State> stateChangeListener)
	{
		new FXRunnable(getClass()) {
			@Override
			public void doRun()
			{
				webEngine.getLoadWorker().stateProperty().removeListener(stateChangeListener);
			}
		};
	}

	/**
	 * Runs on the JavaFX thread after createScene. The load-state listener is registered before
	 * loadUrl so that it cannot miss the first SUCCEEDED state.
	 */
	private void initializeMap()
	{

		this.loaded = false;
		this.webEngine.getLoadWorker()
				.stateProperty()
				.addListener(new ChangeListener<Worker.State>() {
					@Override
					public void changed(final ObservableValue<? extends Worker.State> ov,
							final Worker.State oldState, final Worker.State newState)
					{
						System.out.println("stateProperty.addListener: changed(), oldState: "
								+ oldState + " newState: " + newState);
						// Only a finished load injects window.java and window.logger. Every other
						// state, including RUNNING during a reload, marks the page as not loaded,
						// so isMapReady turns false until the next success.
						if (newState == Worker.State.SUCCEEDED)
						{
							loaded = true;
							JSObject jsobj = (JSObject) webEngine.executeScript("window");
							jsobj.setMember("java", mapBridge);
							jsobj.setMember("logger", logger);
						}
						else
						{
							loaded = false;
						}
					}
				});
		this.webEngine.setOnResized(new EventHandler<WebEvent<Rectangle2D>>() {
			@Override
			public void handle(final WebEvent<Rectangle2D> ev)
			{
				System.out.println("EventHandler<WebEvent<Rectangle2D>>.handle: " + ev);
			}
		});
		WebHistory history = this.webEngine.getHistory();
		int size = history.getMaxSize();
		System.out.println("history size: " + size);
		// Caps the browsing history at 10 entries.
		history.setMaxSize(10);

		history.getEntries().addListener(new ListChangeListener<WebHistory.Entry>() {
			@Override
			public void onChanged(
					javafx.collections.ListChangeListener.Change<? extends WebHistory.Entry> change)
			{
				// Only steps to the first change, so the listener has no other effect.
				change.next();
			}
		});

		// Starts the first load and then the watchdog, which keeps reloading until the page
		// answers isMapInitialized with true.
		this.loadUrl();
		reloadMapIfFailed();
	}

	/**
	 * Runs on a pool thread so that the JavaFX thread is never blocked by the waits.
	 */
	private void reloadMapIfFailed()
	{
		ExecutorThreadPool.execute(new Runnable() {
			public void run()
			{
				long timeStamp = System.currentTimeMillis();
				int count;
				boolean proceed;
				synchronized (lock)
				{
					try
					{
						// Gives the first load 3 s before the first readiness check.
						lock.wait(3000);
					}
					catch (InterruptedException e1)
					{
						e1.printStackTrace();
					}
					count = 0;
					proceed = true;
				}
				while (proceed)
				{
					// The check is posted to the JavaFX thread. isMapReady then reads the loaded
					// flag together with the initialized flag that the check sets.
					checkMapAvailability();
					if (isMapReady())
					{
						proceed = false;
						return;
					}
					// wait time grows by 30 s every second reload, at most 60 s
					long waitTime = (30000 * (count / 2));
					waitTime = waitTime > 60000 ? 60000 : waitTime;
					if ((System.currentTimeMillis() - timeStamp) >= waitTime)
					{
						logger.info("Map is not ready, reload: " + count + " , wait time (s): "
								+ ((System.currentTimeMillis() - timeStamp) / 1000));
						timeStamp = System.currentTimeMillis();
						count++;
						loadUrl();
					}
					synchronized (lock)
					{
						try
						{
							System.out.println("map is not ready, wait...");
							// Polls readiness every 5 s between reload decisions.
							lock.wait(5000);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
				}
			}

			// Asks the page whether the map is initialized. The failure notice is switched off
			// because the function may not exist yet while the page is loading. Any answer other
			// than a Boolean counts as false.
			private void checkMapAvailability()
			{
				new FXRunnable(getClass(), true) {
					@Override
					public void doRun()
					{
						MethodJavaScriptCommand command = new MethodJavaScriptCommand(
								"isMapInitialized");
						command.setNotifyifFailed(false);
						Object returnObj = command.execute(webEngine);
						command = null;
						setInitialized(returnObj != null && returnObj instanceof Boolean ? ((Boolean) returnObj)
								.booleanValue() : false);
					}
				};
			}
		});
	}

	/**
	 * Reloads whatever page the engine currently shows, whereas loadUrl rebuilds the URL from
	 * mapUrl and the locale.
	 */
	public void reload()
	{
		try
		{
			new FXRunnable(getClass()) {
				@Override
				public void doRun()
				{
					System.out.println("reload...");
					webEngine.reload();
				}
			};
		}
		catch (Throwable e)
		{
			e.printStackTrace(System.err);
		}
	}

	public void loadUrl()
	{
		try
		{
			// Appends the default locale in Locale.toString form, for example "?lang=de_DE", so
			// the page can choose its language.
			final String url = this.mapUrl + "?lang=" + Locale.getDefault();
			logger.info("load map url: " + url);
			new FXRunnable(getClass()) {
				@Override
				public void doRun()
				{
					webEngine.load(url);
				}
			};
		}
		catch (Throwable e)
		{
			e.printStackTrace(System.err);
		}
	}

	public void clearMapObjects()
	{
		// Does nothing until the page is both loaded and initialized, so calls made earlier are
		// dropped, not queued.
		if (!this.isMapReady())
		{
			return;
		}
		logger.info("clearMapObjects...");
		new FXRunnable(getClass()) {
			@Override
			public void doRun()
			{
				IJavaScriptCommand command = new SimpleJavaScriptCommand("clearPOIs();");
				command.execute(webEngine);
			}
		};
	}

	/**
	 * Computes the bounding box of the non-null markers. The extremes start at the opposite
	 * limits, so the first marker sets all four. If the array holds no non-null marker, the flags
	 * stay false and the map is not moved.
	 */
	public void setCenterForSingleMarkers(final SingleMarker[] markers)
	{
		double minLon = 180;
		double maxLon = -180;
		double minLat = 90;
		double maxLat = -90;
		boolean minLonSet = false;
		boolean maxLonSet = false;
		boolean minLatSet = false;
		boolean maxLatSet = false;
		for (SingleMarker item : markers)
		{
			if (item != null)
			{

				if (minLon > item.getLongitude())
				{
					minLon = item.getLongitude();
					if (!minLonSet)
					{
						minLonSet = true;
					}
				}
				if (maxLon < item.getLongitude())
				{
					maxLon = item.getLongitude();
					if (!maxLonSet)
					{
						maxLonSet = true;
					}
				}
				if (minLat > item.getLatitude())
				{
					minLat = item.getLatitude();
					if (!minLatSet)
					{
						minLatSet = true;
					}
				}
				if (maxLat < item.getLatitude())
				{
					maxLat = item.getLatitude();
					if (!maxLatSet)
					{
						maxLatSet = true;
					}
				}
			}
		}
		if (!minLonSet || !maxLonSet || !minLatSet || !maxLatSet)
			return;

		this.setCenter(minLon, minLat, maxLon, maxLat);
	}

	/**
	 * Boxed bounds are posted to the JavaFX thread, where setCenterFx pads them and calls the
	 * page.
	 */
	public void setCenter(final Double minLong, final Double minLatt, final Double maxLong,
			final Double maxLatt)
	{
		new FXRunnable(getClass()) {
			@Override
			public void doRun()
			{
				setCenterFx(minLong, minLatt, maxLong, maxLatt);
			}
		};
	}

	private void setCenterFx(final Double minLong, final Double minLatt, final Double maxLong,
			final Double maxLatt)
	{
		// Widens each side by 0.1 degrees so that a single point still gets an area. For example,
		// a point at lon 10, lat 50 is sent as setCenter(9.9, 49.9, 10.1, 50.1).
		IJavaScriptCommand command = new MethodJavaScriptCommand("setCenter", new Double(minLong
				.doubleValue() - 0.1).toString(), new Double(minLatt.doubleValue() - 0.1)
				.toString(), new Double(maxLong.doubleValue() + 0.1).toString(), new Double(
				maxLatt.doubleValue() + 0.1).toString());
		System.out.println("setCenterFx: " + command.getCommand());
		command.execute(this.webEngine);
	}

	public void setCenterForSingleMarker(final SingleMarker sm)
	{
		this.setCenterForSingleMarkers(new SingleMarker[] { sm });
	}

	public void setCenterForMultiMarker(final MultiMarker mm)
	{
		this.setCenterForMultiMarker(new MultiMarker[] { mm });
	}

	/**
	 * Centers on one point by passing it as both corners of a zero-size box, which setCenterFx
	 * then pads.
	 */
	public void setCenter(double lon, double lat)
	{
		this.setCenter(Double.valueOf(lon), Double.valueOf(lat), Double.valueOf(lon), Double.valueOf(lat));
	}

	public void setCenterForVehicles(final VehicleOut[] vehicles)
	{
		double minLon = 180;
		double maxLon = -180;
		double minLat = 90;
		double maxLat = -90;
		boolean minLonSet = false;
		boolean maxLonSet = false;
		boolean minLatSet = false;
		boolean maxLatSet = false;
		for (VehicleOut vehicleOut : vehicles)
		{
			// Vehicles without a known position are left out, and if none is known the map stays
			// where it is.
			if (!vehicleOut.isPositionKnown())
			{
				continue;
			}
			if (minLon > vehicleOut.getLongitude())
			{
				minLon = vehicleOut.getLongitude();
				if (!minLonSet)
				{
					minLonSet = true;
				}
			}
			if (maxLon < vehicleOut.getLongitude())
			{
				maxLon = vehicleOut.getLongitude();
				if (!maxLonSet)
				{
					maxLonSet = true;
				}
			}
			if (minLat > vehicleOut.getLatitude())
			{
				minLat = vehicleOut.getLatitude();
				if (!minLatSet)
				{
					minLatSet = true;
				}
			}
			if (maxLat < vehicleOut.getLatitude())
			{
				maxLat = vehicleOut.getLatitude();
				if (!maxLatSet)
				{
					maxLatSet = true;
				}
			}
		}
		if (!minLonSet || !maxLonSet || !minLatSet || !maxLatSet)
			return;
		this.setCenter(Double.valueOf(minLon), Double.valueOf(minLat), Double.valueOf(maxLon),
				Double.valueOf(maxLat));

	}

	public void setCenterForMultiMarker(final MultiMarker[] mms)
	{
		double minLon = 180;
		double maxLon = -180;
		double minLat = 90;
		double maxLat = -90;
		boolean minLonSet = false;
		boolean maxLonSet = false;
		boolean minLatSet = false;
		boolean maxLatSet = false;
		// A null array or markers with no points leave the map unchanged. The box spans every
		// point of every multi-marker.
		if (mms == null)
		{
			return;
		}
		for (MultiMarker mm : mms)
		{
			if (mm == null || mm.getPoints() == null || mm.getPoints().size() <= 0)
			{
				continue;
			}
			for (MultiMarkerItem item : mm.getPoints())
			{
				if (minLon > item.getLongitude())
				{
					minLon = item.getLongitude();
					if (!minLonSet)
					{
						minLonSet = true;
					}
				}
				if (maxLon < item.getLongitude())
				{
					maxLon = item.getLongitude();
					if (!maxLonSet)
					{
						maxLonSet = true;
					}
				}
				if (minLat > item.getLatitude())
				{
					minLat = item.getLatitude();
					if (!minLatSet)
					{
						minLatSet = true;
					}
				}
				if (maxLat < item.getLatitude())
				{
					maxLat = item.getLatitude();
					if (!maxLatSet)
					{
						maxLatSet = true;
					}
				}
			}
		}
		if (!minLonSet || !maxLonSet || !minLatSet || !maxLatSet)
			return;
		this.setCenter(Double.valueOf(minLon), Double.valueOf(minLat), Double.valueOf(maxLon),
				Double.valueOf(maxLat));

	}

	/**
	 * Same box logic as the other center methods, with a null array ignored. addPOIs calls this
	 * from the JavaFX thread, and it then posts one more task to the same thread.
	 */
	public void setCenterForPOIs(final POI[] pois)
	{
		double minLon = 180;
		double maxLon = -180;
		double minLat = 90;
		double maxLat = -90;
		boolean minLonSet = false;
		boolean maxLonSet = false;
		boolean minLatSet = false;
		boolean maxLatSet = false;
		if (pois == null)
		{
			return;
		}
		for (POI vehicleOut : pois)
		{
			if (minLon > vehicleOut.getLongitude())
			{
				minLon = vehicleOut.getLongitude();
				if (!minLonSet)
				{
					minLonSet = true;
				}
			}
			if (maxLon < vehicleOut.getLongitude())
			{
				maxLon = vehicleOut.getLongitude();
				if (!maxLonSet)
				{
					maxLonSet = true;
				}
			}
			if (minLat > vehicleOut.getLatitude())
			{
				minLat = vehicleOut.getLatitude();
				if (!minLatSet)
				{
					minLatSet = true;
				}
			}
			if (maxLat < vehicleOut.getLatitude())
			{
				maxLat = vehicleOut.getLatitude();
				if (!maxLatSet)
				{
					maxLatSet = true;
				}
			}
		}
		if (!minLonSet || !maxLonSet || !minLatSet || !maxLatSet)
			return;
		this.setCenter(Double.valueOf(minLon), Double.valueOf(minLat), Double.valueOf(maxLon),
				Double.valueOf(maxLat));
	}

	/**
	 * An inner, non-static class, so instances need an enclosing map, as in map.new POI(...).
	 * Latitude and longitude are unboxed in the constructor, so neither may be null.
	 */
	public class POI
	{
		private final String name;
		private final String icon;
		private final String info;
		private final double lat;
		private final double lon;

		protected String getName()
		{
			return name;
		}

		protected String getIcon()
		{
			return icon;
		}

		protected String getInfo()
		{
			return info;
		}

		protected double getLatitude()
		{
			return this.lat;
		}

		protected double getLongitude()
		{
			return this.lon;
		}

		public POI(final String name, final String icon, final String info, final Double lat,
				final Double lon)
		{
			this.name = name;
			this.icon = icon;
			this.info = info;
			this.lat = lat.doubleValue();
			this.lon = lon.doubleValue();
		}
	}

	/**
	 * Each POI becomes an addPOI(lon, lat, "name", "icon", "info") call, with longitude first.
	 * Text values pass through escapeJsString to stay inside their double-quoted literals. The map
	 * is then fitted to all the POIs.
	 */
	public void addPOIs(final POI[] pois)
	{
		new FXRunnable(getClass()) {
			@Override
			public void doRun()
			{
				if (pois == null)
				{
					return;
				}
				for (POI poi : pois)
				{
					StringBuffer buffCommand = new StringBuffer("addPOI(").append(
							poi.getLongitude()).append(",").append(poi.getLatitude()).append(",\"")
							.append(escapeJsString(poi.getName())).append("\",\"").append(
									escapeJsString(poi.getIcon())).append("\",\"").append(
									escapeJsString(poi.getInfo())).append("\")");

					webEngine.executeScript(buffCommand.toString());
				}
				setCenterForPOIs(pois);
			}
		};
	}

	private static String escapeJsString(final String value)
	{
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '\\': sb.append("\\\\"); break;
				case '"': sb.append("\\\""); break;
				case '\'': sb.append("\\'"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				// Angle brackets are written as Unicode escapes so that the generated text never
				// contains a literal tag such as </script>.
				case '<': sb.append("\\u003C"); break;
				case '>': sb.append("\\u003E"); break;
				// U+2028 and U+2029 end a line in JavaScript source, so they are escaped to keep
				// the literal on one line.
				case '\u2028': sb.append("\\u2028"); break;
				case '\u2029': sb.append("\\u2029"); break;
				default:
					if (c < 0x20)
					{
						sb.append(String.format("\\u%04X", Integer.valueOf(c)));
					}
					else
					{
						sb.append(c);
					}
			}
		}
		return sb.toString();
	}

	public void addMarker(final Marker[] markers)
	{
		this.addMarker(markers, false);
	}

	/**
	 * Hands the markers to the map bridge on the JavaFX thread. The clear flag is passed through
	 * to the bridge unchanged.
	 */
	public void addMarker(final Marker[] markers, final boolean clear)
	{
		new FXRunnable(getClass()) {
			@Override
			public void doRun()
			{
				mapBridge.addMarker(markers, clear);
			}
		};
	}

	public void addMarker(final Marker marker)
	{
		this.addMarker(marker, false);
	}

	/**
	 * A null marker is ignored, not wrapped.
	 */
	public void addMarker(final Marker marker, final boolean clear)
	{
		if (marker != null)
		{
			this.addMarker(new Marker[] { marker }, clear);
		}
	}

	public MapBridge getMapBridge()
	{
		return mapBridge;
	}

	@Override
	public void doInitialize()
	{
		lazyInitialize();
	}

	/**
	 * The scene and map are built in a single JavaFX task so that createScene runs before
	 * initializeMap. The panel itself is added to this Swing container on the calling thread.
	 */
	@Override
	protected void lazyInitialize()
	{
		new FXRunnable(getClass()) {
			@Override
			public void doRun()
			{
				createScene();
				initializeMap();
			}
		};

		setLayout(new BorderLayout());
		add(this.panel, BorderLayout.CENTER);

	}

	/**
	 * Uses mapView, which is created by the task that createMapView posts from the constructor.
	 * The scene is filled with null and the panel is made non-opaque, so areas the scene leaves
	 * uncovered are not painted.
	 */
	private void createScene()
	{
		StackPane stackPane = new StackPane();
		// The drop-down sits on top of the web view, anchored top right in the stack.
		dropDownChoicer = new DropDownChoicerMap(this, routeHistoryCallable, this.showSubwindowHandler);
		StackPane.setAlignment(dropDownChoicer, Pos.TOP_RIGHT);
		stackPane.getChildren().addAll(mapView, dropDownChoicer);
		String[] styles = new String[] { "com/caltelix/logiweb/common/ui/fx/style/label.css",
				"com/caltelix/logiweb/common/ui/fx/style/text-field.css",
				"com/caltelix/logiweb/common/ui/fx/style/drop-down-choicer.css",
				"com/caltelix/logiweb/common/ui/fx/style/button.css",
				"com/caltelix/logiweb/common/ui/fx/style/check-box.css",
				"com/caltelix/logiweb/common/ui/fx/style/list.css" };
		this.scene = SceneBuilder.create().fill(null).stylesheets(styles).root(stackPane).build();
		this.panel.setScene(this.scene);
		this.panel.setOpaque(false);
	}

	public void setEnabledShowRoute(boolean enabled)
	{
		if (dropDownChoicer != null)
		{
			dropDownChoicer.setEnabledShowRoute(enabled);
		}
	}

	/**
	 * Creates the engine and gives it to the bridge before any page is loaded. It also wraps the
	 * default event dispatcher and starts the click-debounce thread.
	 */
	private void createMapView()
	{
		new FXRunnable(getClass()) {
			@Override
			public void doRun()
			{
				mapView = new WebView();
				webEngine = mapView.getEngine();
				mapBridge.setEngine(webEngine);

				final EventDispatcher originalDispatcher = mapView.getEventDispatcher();
				mapView.setEventDispatcher(new EventDispatcher() {
					@Override
					public Event dispatchEvent(final Event event, EventDispatchChain tail)
					{
						if (event instanceof MouseEvent)
						{
							MouseEvent mouseEvent = (MouseEvent) event;
							// A drag marks the next primary click as the end of that drag.
							if (MouseEvent.MOUSE_DRAGGED == mouseEvent.getEventType())
							{
								isDrugged = true;
							}
							if (MouseEvent.MOUSE_CLICKED == mouseEvent.getEventType()
									&& MouseButton.PRIMARY == mouseEvent.getButton())
							{
								if (isDrugged)
								{
									isDrugged = false;
								}
								// current event was drugged event, do not do set center after clean drugged state
								else
								{
									synchronized (clickEvents)
									{  
										// A given event object is recorded only once. The notify
										// wakes the debounce thread.
										if (!clickEvents.containsKey(mouseEvent))
										{
											clickEvents.put(mouseEvent, new Date().getTime());
										}
										clickEvents.notify();
									}
								}
							}
						}
						// Every event, including the ones recorded, still goes on to the original
						// dispatcher, so the page receives them as usual.
						return originalDispatcher.dispatchEvent(event, tail);
					}
				});
				mapView.getChildrenUnmodifiable().addListener(new ListChangeListener<Node>() {
					@Override
					public void onChanged(ListChangeListener.Change<? extends Node> change)
					{
						// Hides every scroll bar each time the view's children change, because the
						// web view can add new scroll-bar nodes at any time.
						Set<Node> deadSeaScrolls = mapView.lookupAll(".scroll-bar");
						for (Node scroll : deadSeaScrolls)
						{
							scroll.setVisible(false);
						}
						deadSeaScrolls = null;
					}
				});

				Runnable r = new Runnable() {
					public void run()
					{
						while (true)
						{
							synchronized (clickEvents)
							{
								if (clickEvents.size() == 0)
								{
									try
									{
										// Sleeps until a click arrives instead of polling.
										clickEvents.wait();
									}
									catch (InterruptedException e)
									{
										e.printStackTrace();
									}
								}
							}
							try
							{
								// 500 ms sleep before process events
								Thread.sleep(500);

								// new event and no events for 500 ms, process events
								if (clickEvents.size() == 1)
								{
									MouseEvent event = clickEvents.keys().nextElement();
									if (!IsOnArrow(event.getX(), event.getY()))
									{
										setCenterByUserClick();
									}
									clickEvents.remove(event);
								}
								else
								// more than 1, no need to process this, remove them
								{
									while (clickEvents.keys().hasMoreElements())
									{
										clickEvents.remove(clickEvents.keys().nextElement());
									}
								}
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
					}
				};
				Thread clickThread = new Thread(r);
				// A daemon thread, so it does not keep the JVM running at exit.
				clickThread.setDaemon(true);
				clickThread.start();
			}
		};
	}

	/**
	 * Recenters only when the page reports no marker under the click. It reads the last pixel
	 * position from the page, which can come back as Integer or Double, and treats a 0 in either
	 * coordinate as no position.
	 */
	private void setCenterByUserClick()
	{
		new FXRunnable(getClass()) {
			@Override
			public void doRun()
			{
				Object marker = webEngine.executeScript("getMarker();");
				if (marker == null)
				{
					Object objLastX = webEngine.executeScript("getLastX();");
					Object objLastY = webEngine.executeScript("getLastY();");
					double lastX;
					if (objLastX instanceof Integer)
					{
						lastX = (Integer) objLastX;
					}
					else
					{
						lastX = (Double) objLastX;
					}
					double lastY;
					if (objLastY instanceof Integer)
					{
						lastY = (Integer) objLastY;
					}
					else
					{
						lastY = (Double) objLastY;
					}
					System.out.println("last X , Y: " + lastX + " , " + lastY);
					if (lastX != 0 && lastY != 0)
					{
						String command = "map.setCenter({x:" + lastX + ", y:" + lastY + "});";
						webEngine.executeScript(command);
					}
				}
			}
		};
	}

	private boolean IsOnArrow(double x, double y)
	{
		Rectangle2D rectangle = getArrowRectangle();
		return rectangle.contains(x, y);
	}

	/**
	 * The rectangle is 20 by 20 pixels at x 7 and 42 pixels above the bottom edge. For a scene 600
	 * high, it covers y 558 to 578.
	 */
	private Rectangle2D getArrowRectangle()
	{
		double mapHeight = this.mapView.getScene().getHeight();
		return new Rectangle2D(7, mapHeight - 42, 20, 20);
	}

	@Override
	public boolean isInitialized()
	{
		return this.initialized;
	}

	/**
	 * Called from the watchdog's readiness check on the JavaFX thread. The value is unboxed into
	 * the volatile flag.
	 */
	public void setInitialized(Boolean initialized)
	{
		System.out.println("setInitialized: " + initialized);
		this.initialized = initialized;
		logger.info("setInitialized: " + initialized);
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void setLoaded(boolean loaded)
	{
		this.loaded = loaded;
	}

	/**
	 * Must run on the JavaFX thread, which enableMapContextMenu provides. Single quotes in each
	 * translation are escaped to fit the single-quoted literal, so "it's" is sent as 'it\'s'. A
	 * null translation is sent as 'null'.
	 */
	public void enableMapContextMenuFx()
	{
		for (String element : contextMenuItems)
		{
			String val = Translator.get(element);
			if (val != null && val.length() > 0)
			{
				val = val.replace("'", "\\'");
			}
			IJavaScriptCommand command = new MethodJavaScriptCommand("setKeyText", "'" + element
					+ "'", "'" + val + "'");
			command.execute(this.webEngine);
		}
		IJavaScriptCommand command = new MethodJavaScriptCommand("enableContextMenu",
				contextMenuItems.length == 0 ? "false" : "true");
		command.execute(this.webEngine);

	}

	public void enableMapContextMenu()
	{
		new FXRunnable(getClass()) {
			@Override
			public void doRun()
			{
				enableMapContextMenuFx();
			}
		};
	}

	/**
	 * Also hides the map when the user lacks the "map" authorization.
	 */
	public boolean isVisible()
	{
		return super.isVisible() && SwingBuilder.evaluateAuthorization("map");
	}

	/**
	 * Unchecking a group removes its markers from the page and forgets them. Checking a group
	 * loads POI groups through the API on the calling thread. POI takes the first returned group,
	 * and SERVICE_STATION takes the second and third when present, so with three groups it uses
	 * indices 1 and 2.
	 */
	public void showAddressPois(final PoiGroup group, final boolean selected)
	{
		if (selected == false)
		{
			if (group == PoiGroup.POI)
			{
				if (poiMarker != null && poiMarker.length > 0)
				{
					this.clearMarker(poiMarker);
				}
				poiMarker = null;
			}
			else
			{
				if (serviceStationMarker != null && serviceStationMarker.length > 0)
				{
					this.clearMarker(serviceStationMarker);
				}
				serviceStationMarker = null;
			}
		}
		else
		{
			if (this.getApi() != null)
			{
				try
				{
					ApiAddress addressApi = api.getAddressApi();
					POIGroupOut[] poiGroups = addressApi.getPOIGroup(true);
					ArrayList<POIGroupOut> groups = new ArrayList<POIGroupOut>();
					if (group == PoiGroup.POI)
					{
						if (poiGroups.length > 0)
						{
							groups.add(poiGroups[0]);
						}
					}
					else
					{
						if (poiGroups.length > 1)
						{
							groups.add(poiGroups[1]);
						}
						if (poiGroups.length > 2)
						{
							groups.add(poiGroups[2]);
						}
					}
					if (groups.size() > 0)
					{
						AddressOut[] pois = null;

						// The markers are stored only when POIs come back, so a later deselect
						// clears exactly what was added. An ApiException is printed and leaves the
						// stored markers unchanged.
						pois = addressApi.getPOI(ApiUtilities.getPOIGroupIDs(groups));
						if (pois != null && pois.length > 0)
						{
							AddressMarker[] am = MarkerFactory.createAddressMarker(pois, group);
							this.addMarker(am);
							if (group == PoiGroup.POI)
							{
								poiMarker = am;
							}
							else
							{
								serviceStationMarker = am;
							}
						}
					}
				}
				catch (ApiException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Adds the stored markers of both groups again, for example after the map objects have been
	 * cleared.
	 */
	public void showPOIs()
	{
		if (poiMarker != null)
		{
			this.addMarker(poiMarker);
		}
		if (serviceStationMarker != null)
		{
			this.addMarker(serviceStationMarker);
		}
	}

	private void clearMarker(Marker[] marker)
	{
		for (Marker marker2 : marker)
		{
			this.clearMarker(marker2);
		}
	}

	/**
	 * Removes one marker in the page by its id, quoted as a JavaScript string. This runs directly
	 * on the calling thread.
	 */
	private void clearMarker(Marker marker)
	{
		IJavaScriptCommand command = new MethodJavaScriptCommand("clearMarker", "\""
				+ marker.getId() + "\"");
		command.execute(this.webEngine);
	}

	/**
	 * Runs the command on the engine from the calling thread, without posting it to the JavaFX
	 * thread.
	 */
	public void executeScript(IJavaScriptCommand command)
	{
		command.execute(this.webEngine);
	}

	public Api getApi()
	{
		return api;
	}

	public void setApi(Api api)
	{
		this.api = api;
	}

	public void deselectRouteCheckBoxes()
	{
		if (dropDownChoicer != null)
		{
			dropDownChoicer.disableRouteCheckBox();
		}
	}

	public void addInfoBoxForMarker(final Marker[] markers)
	{
		new FXRunnable(getClass()) {
			@Override
			public void doRun()
			{
				for (Marker marker : markers)
				{
					if (marker != null)
					{
						// Vehicle markers supply their info-box HTML and other markers their info
						// HTML. Either is placed inside a double-quoted literal together with the
						// marker id.
						IJavaScriptCommand command = new MethodJavaScriptCommand(
								"addGenericMarkerInfobox", "\"" + marker.getId() + "\"", "\""
										+ (marker instanceof VehicleMarker ? ((VehicleMarker) marker)
												.getInfoboxHtml() : marker.getInfoHTML()) + "\"");
						if (command != null)
						{
							command.execute(JAjaxMap.this.webEngine);
						}
					}
				}
			}
		};
	}

	public DropDownChoicerMap getDropDownChoicer()
	{
		return dropDownChoicer;
	}

	/**
	 * Ticks the background, street-name and map-object boxes. dropDownChoicer must already exist,
	 * which means createScene has run.
	 */
	void selectBasicOptionMapObject()
	{
		new FXRunnable(getClass()) {
			@Override
			public void doRun()
			{
				dropDownChoicer.getBackgroundCheckBox().setSelected(true);
				dropDownChoicer.getCityAndStreetNamesCheckBox().setSelected(true);
				dropDownChoicer.getMapObjectsCheckBox().setSelected(true);
			}
		};

	}

	public void addBreakDownMarker(final BreakDownInfoOut[] bdInfos)
	{
		new FXRunnable(getClass()) {
			@Override
			public void doRun()
			{
				for (BreakDownInfoOut marker : bdInfos)
				{
					if (marker != null)
					{
						// Each breakdown gets an image marker with id "Panne" plus its id, placed
						// at the breakdown position, not at the vehicle position.
						IJavaScriptCommand command = new MethodJavaScriptCommand(
								"addGenericMarkerWithOffset", "\"img/panne.png\"", "\"Panne"
										+ Integer.toString(marker.getId()) + "\"", Double
										.toString(marker.getBreakDownLongitude()), Double
										.toString(marker.getBreakDownLatitude()));
						if (command != null)
						{
							command.execute(JAjaxMap.this.webEngine);
						}
					}
				}
			}
		};
	}

	public void addBreakDownMarker(final VehicleOut[] bdInfos)
	{
		new FXRunnable(getClass()) {
			@Override
			public void doRun()
			{
				for (VehicleOut marker : bdInfos)
				{
					// Only vehicles that report an available breakdown get a marker. It is an HTML
					// image at the vehicle's own position, with 0 and -38 passed as the trailing
					// arguments of addHtmlMarkerWithOffset.
					if (marker != null && marker.isBreakDownAvailable())
					{
						IJavaScriptCommand command = new MethodJavaScriptCommand(
								"addHtmlMarkerWithOffset",
								"\"<img src='img/panne.png' alt='break down' />\"", "\"Panne"
										+ Integer.toString(marker.getId()) + "\"", Double
										.toString(marker.getLongitude()), Double.toString(marker
										.getLatitude()), "0", "-38");

						if (command != null)
						{
							command.execute(JAjaxMap.this.webEngine);
						}
					}
				}
			}
		};
	}
}
