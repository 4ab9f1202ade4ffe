/*
 * Embeds a main layered map next to a column of layer checkboxes and an overview map, with zoom
 * and fade sliders and print and save buttons below, and fills the main map's layers from the
 * server on background threads. requestMap builds a MapRequest that holds a per-layer pending
 * counter, resume offsets and partial image data, then starts a MapUpdater that walks
 * LAYER_LOAD_ORDER. For each enabled layer with a pending count, the updater downloads server
 * layers block by block, fetches layers whose API bits include 0x800 as one image, and builds
 * MapObjects for layers 18, 19 and 21 from API results. The UI thread and the updaters change the
 * counters while holding the component's monitor. Each new updater joins the one it replaced
 * before loading, and the print and save actions stay disabled while an updater runs or the map
 * animates.
 */
package com.zenriro.logiweb.map;

import com.zenriro.common.png.PNGEncoder;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TButton;
import com.zenriro.common.swing.TCheckBox;
import com.zenriro.common.swing.print.PrintThread;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.SwingxUtilities;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.MessageFormat;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.address.AddressFilter;
import com.zenriro.logiweb.api.address.AddressOut;
import com.zenriro.logiweb.api.address.ApiAddress;
import com.zenriro.logiweb.api.address.POIGroupOut;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.FileOut;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.MessageFilter;
import com.zenriro.logiweb.api.fleet.MessageOut;
import com.zenriro.logiweb.api.fleet.VehicleFilter;
import com.zenriro.logiweb.api.fleet.VehicleFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.geofencing.AreaFilter;
import com.zenriro.logiweb.api.geofencing.AreaOut;
import com.zenriro.logiweb.api.logbook2.EntryFilter;
import com.zenriro.logiweb.api.logbook2.EntryOut;
import com.zenriro.logiweb.api.map.MapConfigExtIn;
import com.zenriro.logiweb.api.order.OrderAddressOut;
import com.zenriro.logiweb.api.order.OrderFilter;
import com.zenriro.logiweb.api.order.OrderOut;
import com.zenriro.logiweb.api.order.OrderStateFilter;
import com.zenriro.logiweb.api.order.OrderStateOut;
import com.zenriro.logiweb.api.route.RouteIn;
import com.zenriro.logiweb.api.route.RouteOut;
import com.zenriro.logiweb.api.route.RoutePointOut;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilter;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemOut;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TimeZone;
import java.util.TooManyListenersException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class JMapComponent extends JControl
{
	/**
	 * Keys of the actions whose vetoable listeners the constructor installs and which connect
	 * binds to the print and save buttons.
	 */
	protected static final String PRINT = "map.printAction";
	protected static final String SAVE = "map.saveAction";
	
	private static final Logger logger = Logger.getLogger(JMapComponent.class);
    /**
     * Layers that always get a checkbox; any other layer gets one only when its
     * "map.layer<Name>.control" setting is true, and layer 8 also needs allowMapTrace.
     */
    private static final int[] USER_ENABLABLE_LAYERS =
    {
    	11, 
    	14, 
    	18, 
    	19
    };
    /**
     * Layers shown by default when there is no stored ".enabled" setting, or when the layer has no
     * checkbox at all.
     */
    private static final int[] DEFAULT_ENABLED_LAYERS =
    {
        0, 4, 3,
        5, 6, 9,
        10, 11, 14,
        15, 18, 19,
        20, 21
    };
    /**
     * Passed as the description length limit to getMessageMapExt when layer 16 is loaded for
     * message maps.
     */
    private static final int MAX_MSG_DESCR_CHARS = 0;
    // Die Reihenfolge in dieser Tabelle ist wichtig!
    private static int[] LAYER_LOAD_ORDER =
    {
		4,
		19,
		21,
		16,
		9,
		8,
		10,
		6,
		14,
		11,
		5,
		3, 
		7,
		12,
		13,		
		18,
		2,
		1
    };
    // Diese Tabelle enthält das Mapping zwischen den jeweiligen Layern und den API Layern
    // Der Index des Arrays ist die Layer-Nummer der Karte
    private static int[] API_LAYER_MAPPING = new int[22];
	/**
	 * Each mapped entry is a single API bit, so several layers can be OR-ed into one value. Layers
	 * 8, 9, 10 and 16 share 2048 (0x800), which run treats as a dynamic layer. Entries left at 0
	 * (layers 0, 15 and 17 to 21) have no mapping; run logs a warning for them and the checkbox
	 * panel disables itself.
	 */
	static
	{
		API_LAYER_MAPPING[1] = 2;
		API_LAYER_MAPPING[4] = 1;
		API_LAYER_MAPPING[2] = 4;
		API_LAYER_MAPPING[3] = 8;
		API_LAYER_MAPPING[5] = 16;
		API_LAYER_MAPPING[6] = 32;
		API_LAYER_MAPPING[7] = 64;
		API_LAYER_MAPPING[8] = 2048;
		API_LAYER_MAPPING[9] = 2048;
		API_LAYER_MAPPING[10] = 2048;
		API_LAYER_MAPPING[11] = 128;
		API_LAYER_MAPPING[12] = 256;
		API_LAYER_MAPPING[13] = 512;
		API_LAYER_MAPPING[14] = 1024;
		API_LAYER_MAPPING[16] = 2048;
	}
    
    /**
     * The main map receives all downloaded layers and objects; the overview map is only laid out
     * and enabled here.
     */
    private JLayeredMap mainMap, overviewMap;
    private TButton printButton, saveButton;
    private JLayeredMap.ZoomSlider zoomSlider;
    /**
     * The latest updater thread. requestMap and requestLayer replace it, cancelRequest stops it,
     * and updateActions reads it to decide whether print and save are allowed.
     */
    private transient MapUpdater mapUpdater;
    private JMapControl mapControl;
    /**
     * When false, layer 8 never gets a checkbox and is never enabled by default.
     */
    private boolean allowMapTrace;
	/**
	 * When true, every layer image that finishes loading is also written into exportDir as
	 * map_<mapID>_<layerName>.gif.
	 */
	public static boolean exportMaps = false;
	public static final File exportDir = new File("maps");
    
    public JMapComponent(JMapControl control, boolean _allowMapTrace)
    {
        super(null);
        mapControl = control;
        allowMapTrace = _allowMapTrace;
		Layouter l = new Layouter(this);
		l.setInsets(null);
		l.setWeight(1, 1);
		l.bothFill();
		// mainMap is assigned inside this call before createMapConfig and createMapControls run,
		// because both use it: the layer panel sets each layer's visibility on it, and the sliders
		// come from it.
		l.add(mainMap = new JLayeredMap(this));
		l.setWeight(0, 1);
		l.verticalFill();
		l.add(createMapConfig());
		l.newLine();
		l.setInsets(2, 2, 0, 2);
		l.setWeight(1, 0);
		l.horizontalFill();
		l.add(createMapControls());
		l.setWeight(0, 0);
		l.noFill();
		// updateActions at the end of the constructor needs the PRINT and SAVE actions, so the
		// listeners must be installed before it runs.
		l.add(createButtonsPanel());
        try
        {
            installVetoableControlListener(PRINT, new VetoableControlListener()
            {
                public Object commandRequest(ControlEvent evt)
                	throws ControlVetoException
                {
                    // Printing runs on its own thread so the dialog does not block the event
                    // thread.
                    new PrintThread( mainMap, "Map", true).start();
                    return null;
                }
            });
            installVetoableControlListener(SAVE, new VetoableControlListener()
            {
                public Object commandRequest(ControlEvent evt)
                	throws ControlVetoException
                {
                    // dir and fc are static, so every instance shares one chooser and starts in
                    // the folder used by the last save. The first save starts in
                    // <user.home>/telematik/data, which is created on demand.
                    if (dir == null)
                    {
                    	dir = new File( System.getProperty( "user.home" ) + "/telematik/data" );
                    	dir.mkdirs();
                    }
                    if (fc == null)
                    {
                    	fc = new JFileChooser();
                    	fc.setFileSelectionMode( JFileChooser.FILES_ONLY );
                    	fc.setMultiSelectionEnabled( false );
                    }
                    fc.setCurrentDirectory( dir );
                    fc.rescanCurrentDirectory();
                    File f;
                    // The loop shows the dialog again each time the user declines to overwrite an
                    // existing file; any result other than approve ends the action without saving.
                    for (;;)
                    {
                    	int result = fc.showSaveDialog( JMapComponent.this );
                    	if ( result != JFileChooser.APPROVE_OPTION )
                    		return null;
                    	f = fc.getSelectedFile();
                    	// The check ignores case, so "trip.PNG" is kept as it is while "trip"
                    	// becomes "trip.png".
                    	if( !f.getName().toLowerCase().endsWith( ".png" ) )
                    		f = new File( f.getAbsolutePath() + ".png" );
                    	// The folder of the chosen file becomes the start folder for the next
                    	// save.
                    	dir = new File( f.getParent() );
						if (f.exists())
	                    {
							int res = JControl.showYesNoCancelDialog( JMapComponent.this, logger,
									MessageFormat.format( Translator.get( "fileExistsOverwriteQuestion" ),
										new String[]{ f.getName() } ), Translator.get( "fileExistsOverwriteTitle" ) );
							// 1: choose another file, 2: cancel
							if ( res == JOptionPane.NO_OPTION)
								continue;
							else if ( res == JOptionPane.CANCEL_OPTION)
								return null;
	                    }
                    	break;
                    }
                    try
					{
						// The saved image includes the drawn map items as well as the layer
						// images; an I/O failure is shown in an error dialog and is not rethrown.
						PNGEncoder.encode( mainMap.getMapWithItems(), f );
					} catch (IOException e)
					{
						showErrorDialog( new CallException( "save map failed", e ) );
					}
                    return null;
                }
            });
        }
        catch (TooManyListenersException exc)
        {
            // If a listener cannot be installed, only the stack trace is printed and that button's
            // action has no handler.
            exc.printStackTrace();
        }
        updateActions();
    }
    
    private static JFileChooser fc;
    private static File dir;
    
    protected JPanel createMapControls()
    {
    	JPanel p = new JPanel(new BorderLayout());
    	// The slider is kept in a field so requestMap can set it to the zoom code of each config
    	// it receives.
    	p.add( zoomSlider = mainMap.getZoomSlider(mapControl), BorderLayout.CENTER );
    	p.add( mainMap.getFadeSlider(), BorderLayout.EAST );
    	return p;
    }

	protected JPanel createButtonsPanel()
	{
		// One row with zero columns lets GridLayout add a column per button, with 5 pixels between
		// them.
		JPanel p = new JPanel(new GridLayout(1, 0, 5, 0));
		p.add(printButton = SwingBuilder.getButton( "map.print", Resource.get(), false, true ));
		p.add(saveButton = SwingBuilder.getButton( "map.save", Resource.get(), false, true ));
		return p;
	}

	protected JPanel createMapConfig()
    {
        JPanel p = new JPanel(new BorderLayout());
        p.add(createLayerEnablePanel(), BorderLayout.NORTH);
        p.add(overviewMap = new JLayeredMap(), BorderLayout.SOUTH);
        return p;
    }

    protected JPanel createLayerEnablePanel()
    {
        JPanel p = new JPanel(null);
        Layouter l = new Layouter(p);
        l.setWeight(0, 0);
        l.noFill();
        l.setInsets(new Insets(0, 5, 0, 2));
		// Counting down from 21 puts the highest layer number at the top of the panel. The
		// visibility of every layer is set here, including layers that get no checkbox.
		for (int layer = 21; layer >= 0; layer--)
        {
			boolean enabled = isUserDefaultEnabled(layer);
			mainMap.setLayerEnabled(layer, enabled);
			if (isUserEnablable(layer))
            {
                l.add(new MapLayerCheckBox(mainMap, layer, enabled));
                l.newLine();
            }
        }
        return p;
    }

    private static boolean containsValue(int[] array, int value)
    {
        for (int i = array.length - 1; i >= 0; i--)
            if (array[i] == value)
                return true;
        return false;
    }

	/**
	 * Layer 8 is excluded whenever tracing is not allowed, even if its control setting is true.
	 */
	private boolean isUserEnablable(int layer)
    {
		// layer 8 is the trace layer
		if (!allowMapTrace && layer == 8)
			return false;
		return Settings.getBoolean("map.layer" + JLayeredMap.getLayerName(layer)
				+ ".control", false)
				|| containsValue(USER_ENABLABLE_LAYERS, layer);
    }

	private static boolean isDefaultEnabled(int layer)
    {
        return containsValue(DEFAULT_ENABLED_LAYERS, layer);
    }

	/**
	 * A stored ".enabled" value is read only for layers that have a checkbox. For example, layer
	 * 11 with no stored value falls back to true because it is in DEFAULT_ENABLED_LAYERS, while a
	 * layer without a checkbox always uses the default list.
	 */
	private boolean isUserDefaultEnabled(int layer)
    {
		if (!allowMapTrace && layer == 8)
			return false;
        return isUserEnablable(layer) ? Settings.getBoolean("map.layer"
				+ JLayeredMap.getLayerName(layer) + ".enabled",
				isDefaultEnabled(layer)) : isDefaultEnabled(layer);
    }

    /**
     * Keeps both maps in step with the component's enabled state.
     */
    public void setEnabled(boolean b)
    {
        super.setEnabled(b);
        mainMap.setEnabled(b);
        overviewMap.setEnabled(b);
    }

    public JLayeredMap getMainMap()
    {
        return mainMap;
    }

    public JLayeredMap getOverviewMap()
    {
        return overviewMap;
    }

    /**
     * Read without a lock by requestMap and the checkboxes, so volatile makes sure they see the
     * request most recently assigned by requestMap.
     */
    private transient volatile MapRequest mapRequest = null;

    public void requestMap(MapConfig mapConfig, ControlEvent evt,
            MapRequestCaller requester)
    {
        // Only a changed config starts a new request. The running updater is told to stop, and
        // the new thread waits for it to end before loading. The zoom slider is updated in every
        // case.
        if (mapConfig.isDirty())
        {
            // only request map if it has changed
            cancelRequest();
            // The replaced updater is handed to the new one, whose run joins it first, so two
            // updaters never write to mainMap at the same time.
            MapUpdater previous = mapUpdater;
            if (mapConfig.doAnimation())
                mainMap.startAnimation(mapConfig);
            else
                // show a zoom preview instead of animating
                mainMap.createZoomPreview(0, 0, mapConfig.getZoomFactor());
			// The field is replaced before the thread starts. The new request's counters are all
			// 1, so every enabled layer is fetched again.
			mapRequest = new MapRequest(mapConfig, evt, requester);
			mapUpdater = new MapUpdater(mainMap, mapRequest);
			mapUpdater.previous = previous;
			// Called before start so print and save are disabled as soon as loading begins.
			updateActions();
			mapUpdater.start();
        }
        else if (evt != null)
        {
            // A local copy is used because the volatile field can be replaced by another
            // requestMap call during the loop.
            MapRequest request = this.mapRequest;
            if (request == null)
                return;
            // force renewal of dynamic layers
			int[] dynaLayers =
			{ 19, 21,
					9, 8, 10,
					16 };
            // When the config is unchanged but an event arrives, only these layers are fetched
            // again. An enabled layer gets one more pending request and is queued; a disabled one
            // is reset to one pending request, so it loads when the user turns it on.
            for (int i = 0; i < dynaLayers.length; i++)
            {
                if (mainMap.isLayerEnabled(dynaLayers[i]))
                {
                    // Same monitor as requestLayer, keepRunning and the counter updates in the
                    // updater, so an increment cannot be lost against a decrement on the updater
                    // thread.
                    synchronized (this) {
                        request.layerRequests[dynaLayers[i]]++;
                    }
                    requestLayer(dynaLayers[i], request);
                }
                else
                    synchronized (this) {
                        request.layerRequests[dynaLayers[i]] = 1;
                    }
            }
        }
        zoomSlider.setZoom(mapConfig.getZoomCode());
    }

    /**
     * Synchronized on the component, so the isFinished check and keepRunning's decision to stop
     * cannot overlap.
     */
    protected synchronized void requestLayer(int layer, MapRequest request)
    {
        mainMap.setLayerEnabled(layer, true);
        // A running updater is only flagged to restart, and it then keeps its own request. A new
        // thread is started only when none is running.
        if (mapUpdater != null && mapUpdater.isAlive() && !mapUpdater.isFinished())
        {
            // After a restart the updater scans LAYER_LOAD_ORDER from the start, and layers whose
            // counters are already 0 are skipped, so only pending layers are fetched again.
            mapUpdater.restart();
        }
        else
        {
		    // No predecessor is set here, because the old updater has already finished or there is
		    // none.
		    mapUpdater = new MapUpdater(mainMap, request);
		    updateActions();
            mapUpdater.start();
        }
    }

    /**
     * Only sets a flag and does not wait. The thread stops at the next keepRunning check or
     * between download blocks, and requestMap relies on the join in run to wait for it.
     */
    protected void cancelRequest()
    {
        if (mapUpdater != null)
            mapUpdater.stopUpdate();
    }

    /**
     * Called both from the event thread and at the end of MapUpdater.run.
     */
    protected void updateActions()
    {
        boolean enabled = (mapUpdater == null || mapUpdater.isFinished()) &&
        	!mainMap.isAnimating();
        getAction(PRINT).setEnabled(enabled);
        getAction(SAVE).setEnabled(enabled);
    }
    
	public void connect(Component ancestor)
	{
		super.connect(ancestor);
		// Binding the buttons to the actions makes them follow the enabled state that
		// updateActions sets.
		SwingxUtilities.connect( printButton, getAction( PRINT ) );
		SwingxUtilities.connect( saveButton, getAction( SAVE ) );
	}
	
	public void deconnect(Component ancestor)
	{
		super.deconnect(ancestor);
		SwingxUtilities.deconnect( printButton, getAction( PRINT ) );
		SwingxUtilities.deconnect( saveButton, getAction( SAVE ) );
	}

    /**
     * One background load of the layers of a single MapRequest. It can be stopped, or restarted so
     * that it rescans the load order for new pending counters.
     */
    private class MapUpdater extends Thread
    {
		/**
		 * The flags are volatile because the UI thread sets stopped and restart while this thread
		 * reads them, and finished is read back by updateActions.
		 */
		private volatile boolean stopped = false;
		private volatile boolean restart = false;
		private volatile boolean finished = false;
		/**
		 * The updater to join before loading; it is cleared after the join so the old thread is no
		 * longer referenced.
		 */
		private volatile Thread previous;
		private JLayeredMap map;
		private MapRequest mapRequest;
		private Api api;
	
		public MapUpdater(JLayeredMap m, MapRequest r)
		{
		    map = m;
		    mapRequest = r;
		    // The API is taken from the shared context once, when the thread is created.
		    api = (Api)CommonContext.get("API");
		}

		public void start()
		{
			// Without a request the thread is never started, so run does not execute.
			if (mapRequest == null)
			    return;
			stopped = false;
			super.start();
		}

		protected void stopUpdate()
		{
		    stopped = true;
		}

		protected void restart()
		{
		    restart = true;
		}

		protected boolean isFinished()
		{
		    return finished;
		}

		/**
		 * The check and the setting of finished happen under the component's monitor. requestLayer
		 * therefore either sees the thread as finished and starts a new one, or sets restart early
		 * enough for this check to keep the loop going. The loop can continue while i equals the
		 * order's length only when restart is set, and the body then resets i before any array
		 * access.
		 */
		private boolean keepRunning(int i)
		{
		    synchronized (JMapComponent.this)
		    {
		        if (!stopped && (i < LAYER_LOAD_ORDER.length || restart))
		            return true;
		        finished = true;
		        return false;
		    }
		}

		public void run()
		{
		    finished = false;
		    try
		    {
		        // Waits for the replaced updater; an interrupt during the wait is treated like a
		        // stop request.
		        if (previous != null)
		            previous.join();
		    }
		    catch (InterruptedException e)
		    {
		        stopUpdate();
		    }
		    previous = null;
		    // The look-ahead for the next layers runs on the first server fetch even when that
		    // layer is dynamic, and only for non-dynamic layers after that.
		    boolean first = true;
			boolean colorProfileLoaded = false;
		
			for (int i = 0; keepRunning(i); i++)
		    {
		        // Without a logged-in user the loop ends at the next keepRunning check.
		        if (CommonContext.get("USER") == null)
		        {
		            stopUpdate();
		        }
		        else if (restart)
		        {
		            // -1 becomes 0 after the loop increment, so the scan starts again at the first
		            // layer of the order.
		            i = -1;
		            restart = false;
		        }
				else
				{
					int layer = LAYER_LOAD_ORDER[i];
			        // A layer is fetched only while it still has a pending request and is visible;
			        // the counter is lowered again when the fetch succeeds.
			        if (mapRequest.layerRequests[layer] > 0
							&& map.isLayerEnabled(layer))
		            {
						// layers 19, 21 and 18 hold client side objects
						if ((layer != 19)
								&& (layer != 21)
								&& (layer != 18))
						{
							int apiLayers = API_LAYER_MAPPING[layer];
							if (apiLayers == 0)
		                    {
		                        if (logger.isEnabledFor(Level.WARN))
		                        {
									logger.warn("no api-layer mapping defined for layer "
												+ JLayeredMap.getLayerName(layer));
		                        }
		                    }
		                    else
		                    {
								if (logger.isInfoEnabled())
								    logger.info("loading layer " + JLayeredMap.getLayerName(layer) + "...");
								// get next incrementally loaded layers and set it in mapConfig
		                        mapRequest.apiConfig.setLayers(apiLayers);
		                        int nextLayers = 0;
							    // 0x800 marks API layers with dynamic objects
							    if((apiLayers & 0x800) == 0 || first)
							    {
								    // Looks for the next pending, visible, non-client layer whose
								    // API bits are non-zero and do not include 0x800. For example,
								    // while loading layer 4 (bits 1) the scan skips 19 and 21
								    // (client layers), then 16, 9, 8 and 10 (0x800), and picks
								    // layer 6 with bits 32 if it is pending and visible.
								    for (int j = i + 1; j < LAYER_LOAD_ORDER.length; j++)
								    {
								        int next_layer = LAYER_LOAD_ORDER[j];
										if ((next_layer != 19)
												&& (next_layer != 21)
												&& (next_layer != 18)
						   		                && mapRequest.layerRequests[next_layer] > 0
						   		                && map.isLayerEnabled(next_layer))
								        {
								            int next_api_layers = API_LAYER_MAPPING[next_layer];
									    	if(next_api_layers != 0 && (next_api_layers & 0x800)==0)
									    	{
												nextLayers = next_api_layers;
												if (logger.isDebugEnabled())
												    logger.debug("next layers (API): "
															+ nextLayers);
									    		break;
									    	}
								        }
								    }
							    }
								// Next layers are sent only when the look-ahead found one; they
								// are cleared again in finally.
								if (nextLayers > 0)
									mapRequest.apiConfig.setNextLayers(nextLayers);
								try
		                        {
			                		// load layers with ...
									if ((apiLayers & 0x800) == 0)
									{
										// ... incremental loading
										colorProfileLoaded = incrementalUpdateLayer( mapRequest.apiConfig, colorProfileLoaded, layer, mapRequest.mapID );
				            		}
			            			else
			        				{
			        					// The requester supplies the map type and the filter for
			        					// that type; filter objects that do not match the type are
			        					// skipped further down.
			        					int mapType = mapRequest.requester.getMapType();
			        					Object filter = mapRequest.requester.getFilter(mapType);
			        					// ... dynamic objects
			        					updateDynamicObjectLayer( mapRequest.apiConfig, layer, mapRequest.mapID, mapType, filter);
			    					}
		    	                }
		        	            catch (ApiException e)
		            	        {
								    // A failure is logged and reported, and the loop continues
								    // with the next layer. The counter was not lowered, so the
								    // layer stays pending for a later restart.
								    logger.warn("map request failed for layer "
											+ JLayeredMap.getLayerName(layer)
											+ ": " + e);
		                    		mapRequest.mapRequestFailed(e);
		                		}
		                		finally
				                {
					                // Cleared in finally so a next-layer value never carries over
					                // into the following fetch.
					                mapRequest.apiConfig.clearNextLayers();
					                first = false;
				            	}
				                // A restart requested during this fetch takes effect here, after
				                // each server layer, without waiting for the whole order to
				                // finish.
				                if(restart)
				                {
						            i = -1;
						            restart = false;
						        }
		                    }
						}
						else
						{
							// Objekt layers
			                try
							{
								int mapType = mapRequest.requester.getMapType();
								// Client object layers use the client-side MapConfig for the
								// object center, as well as the API config.
								updateClientObjects( mapRequest.apiConfig, mapRequest.mapConfig, layer,
									mapType, mapRequest.requester.getFilter(mapType),
									mapRequest.requester.getIncludeOrderAddresses() );
							} 
							catch (ApiException e)
							{
								logger.warn("map request failed for object layer "
											+ JLayeredMap.getLayerName(layer)
											+ ": " + e);
								mapRequest.mapRequestFailed(e);
							}
			        		finally
			                {
			                    mapRequest.apiConfig.clearNextLayers();
			                    first = false;
			            	}
						}
		            }
		        }
		    }
		    finished = true;
		    updateActions();
		}
		
		/**
		 * Clears the layer's objects and sets their center first, then adds objects that depend on
		 * the layer and the map type. The counter is lowered only at the end, so an ApiException
		 * leaves the layer pending. A type or filter that does not apply leaves the layer empty.
		 */
		private void updateClientObjects(MapConfigExtIn apiConfig,
				MapConfig mapConfig, int layer, int mapType, Object filter, boolean includeOrderAddresses)
			throws ApiException
		{
			if (logger.isDebugEnabled())
			    logger.debug("loading object layer " + JLayeredMap.getLayerName(layer) + "...");
			map.clearObjects(layer);
			map.setObjectsCenter( layer, mapConfig.getCenterX(), mapConfig.getCenterY() );
			// Layer 21 gets objects only for map type 1; for any other type it stays cleared.
			if(layer == 21 && mapType == 1)
			{
				MessageFilter messageFilter = (MessageFilter)filter;
				if (messageFilter != null)
				{
					MessageOut[] messages = api.getFleetApi().getMessageForMap(messageFilter, apiConfig);
					// Keeps each vehicle's earliest and latest message by send date. For example,
					// vehicle 7 with messages at 10:00, 9:00 and 11:00 ends up with the pair
					// [9:00, 11:00].
					HashMap<Integer, MessageOut[]> first_last = new HashMap<Integer, MessageOut[]>();
					// split the message to a vehicle-id and the first and last message entry of the vehicle
					for(int i = 0; i<messages.length;i++)
					{
						MessageOut out = messages[i];
						int id = out.getVehicleId();
						if(!first_last.containsKey(id))
						{
							// The first message of a vehicle starts as both its earliest and its
							// latest.
							MessageOut[] newpair = {out,out};
							first_last.put(id,newpair);
						}
						else
						{
							MessageOut[] oldpair = first_last.get(id);
							Date date = out.getSendDate();	
							if(date.before(oldpair[0].getSendDate()))
							{
								oldpair[0] = out;
							}
							if(date.after(oldpair[1].getSendDate()))
							{
								oldpair[1] = out;
							}
						}
					}
						
					if(!first_last.isEmpty())
					{	
						Set set = first_last.keySet();
						Iterator it = set.iterator();
						while(it.hasNext())
						{	
							MessageOut[] mess = first_last.get(it.next());
							MapObject[] objects = new MapObject[2];
							// The earliest message is drawn green, with both info panels colored
							// green.
							objects[0] = new MapObject( mess[0], mapControl);
							objects[0].setIcon( MapObject.ICON_MESSAGE_GREEN );
							JPanel[] newInfos = objects[0].getInfos();
							newInfos[0].setBackground( Color.GREEN );
	        				newInfos[1].setBackground( Color.GREEN );
							objects[0].setInfos( newInfos );
							// A vehicle with a single message has the same message at both ends,
							// so only the green object is added and the second slot stays null.
							if(!mess[0].equals(mess[1]))
							{	
								objects[1] = new MapObject( mess[1], mapControl);
								objects[1].setIcon( MapObject.ICON_MESSAGE_RED );
								JPanel[] newInfos1 = objects[1].getInfos();
								newInfos1[0].setBackground( Color.RED );
								newInfos1[1].setBackground( Color.RED );
								
								objects[1].setInfos(newInfos1);
							}
							else
							{
								objects[1] = null;
							}
							map.addObjects( layer, objects );
						}
					}
				}
			}
			if(layer == 19)
			{
				switch(mapType)
				{
					case 0:
					{
						VehicleFilter vehicleFilter = (VehicleFilter)filter;
						if (vehicleFilter != null)
						{
							VehicleOut[] vehicles = api.getFleetApi().getVehicleForMap(vehicleFilter, apiConfig);
							if (vehicles != null)
							{
								MapObject[] objects = new MapObject[vehicles.length];
								for (int i = 0; i < vehicles.length; i++)
								    objects[i] = new MapObject( vehicles[i], mapControl);
								map.addObjects(layer, objects);
							}
						}
						break;
					}
					case 1:
					{
						MessageFilter messageFilter = (MessageFilter)filter;
						if (messageFilter != null)
						{
							MessageOut[] messages = api.getFleetApi().getMessageForMap(messageFilter, apiConfig);
							// The first and last messages are not turned into objects, and their
							// slots stay null. Each message in between has its first info panel
							// removed. With two or fewer messages nothing is added.
							if(messages!= null && messages.length > 2)
							{
								MapObject[] objects = new MapObject[messages.length];
								for (int i = 1; i < messages.length-1; i++)
								{
									objects[i] = new MapObject(messages[i], mapControl);
									JPanel[] newInfos = objects[i].getInfos();
									newInfos[0] = null;
									objects[i].setInfos( newInfos );
								}
								map.addObjects(layer, objects);
							}
						}
						break;
					}
					case 2:
					{
						OrderFilter orderFilter = (OrderFilter)filter;
						if (orderFilter != null)
						{
							OrderOut[] orders = api.getOrderApi().getOrderForMap(orderFilter, apiConfig, includeOrderAddresses );
							if (orders != null)
							{
								// A list is used because the number of objects is not known in
								// advance. Orders are added only when visible in the map, and when
								// addresses are included, each address whose position state is 3
								// is added as an order/address pair.
								ArrayList objects = new ArrayList(orders.length);
								for (int i = 0; i < orders.length; i++)
								{
	                                if (orders[i].isVisibleInMap())
	                                    objects.add(new MapObject(orders[i], mapControl));
	                                if (includeOrderAddresses)
	                                {
	                                    OrderAddressOut[] addresses = orders[i].getAddress();
	                                    for (int k = 0; k < addresses.length; k++)
		                                    if (addresses[k].getPosition().getState() == 3)
		                                        objects.add(new MapObject(new Object[]{orders[i], addresses[k]}, mapControl));
	                                }
								}
								map.addObjects(layer, objects);
							}
						}
						break;
					}
					case 3:
					{
						AddressFilter addressFilter = (AddressFilter)filter;
						if (addressFilter != null)
						{
							AddressOut[] addresses = api.getAddressApi().getAddressForMap(addressFilter, apiConfig);
							if (addresses != null)
							{
								ArrayList objects = new ArrayList(addresses.length);
								for (int i = 0; i < addresses.length; i++)
								    objects.add(new MapObject(addresses[i], mapControl));
								map.addObjects(layer, objects);
							}
						}
						break;
					}
					case 4:
					{
						RouteIn routeIn = (RouteIn)filter;
						if (routeIn != null)
						{
							// The route's points become one object each.
							RouteOut route = api.getRouteApi().getRouteForMap(routeIn, apiConfig, true, false);
							if (route != null)
							{
								RoutePointOut[] points = route.getRoutePoint();
								if (points != null)
								{
									MapObject[] objects = new MapObject[points.length];
									for (int i = 0; i < points.length; i++)
									    objects[i] = new MapObject(points[i], mapControl);
									map.addObjects(layer, objects);
								}
							}
						}
						break;
					}
					case 5:
					{
						EntryFilter logbookEntryFilter = (EntryFilter)filter;
						if (logbookEntryFilter != null)
						{
							EntryOut[] logbookEntries = api.getLogBook2Api().getEntryForMap(logbookEntryFilter, apiConfig);
							if (logbookEntries != null)
							{
								ArrayList objects = new ArrayList(logbookEntries.length);
								//create an array of vehicle-ids
								int[] ids = new int[logbookEntries.length];
								for(int i = 0; i < logbookEntries.length;i++)
								{
									//get the vehicle id
									ids[i]= logbookEntries[i].getVehicleId();
								}
								//get the Vehicles with the id
								VehicleOut[] selected = null;
								// If the vehicle lookup fails, only the stack trace is printed and
								// the entries are shown without vehicles.
								try
								{
									selected = api.getFleetApi().getVehicle(new VehicleFilterByVehicleId(ids),new Page(),new Ordering());
								}
								catch (ApiException e)
								{
									e.printStackTrace();
								}
								MapObject mapObject = null;
								for (int i = 0; i < logbookEntries.length; i++)
								{
									mapObject = new MapObject(logbookEntries[i], mapControl);
									//assign the vehicle to the entry
									VehicleOut vehicleOut = null;
									if(selected != null)
									{
										// Scans every vehicle, so the last match wins; an entry
										// without a match gets a null vehicle.
										for(int j = 0;j<selected.length;j++)
										{
											if(selected[j].getId() == logbookEntries[i].getVehicleId())
												vehicleOut = selected[j];
										}
									}
									mapObject.setVehicle(vehicleOut);
									objects.add(mapObject);
									mapObject = null;
								}
								map.addObjects(layer, objects);
							}
						}
						break;
					}
					case 6:
					{
						VehicleDataItemFilter vehicleDataFilter = (VehicleDataItemFilter)filter;
						if (vehicleDataFilter != null)
						{
							VehicleDataItemOut[] vehicleData = api.getVehicleDataApi().getVehicleDataItemForMap(vehicleDataFilter, apiConfig);
							if (vehicleData != null)
							{
								ArrayList objects = new ArrayList(vehicleData.length);
								
								VehicleDataItemOut previousNonGenItem = null;
								String reasonCode = null;
								// Walks from the last item to the first, linking each STOPPED or
								// START_DRIVING item to the previous such item visited; other
								// items get null. For example, with 0 STOPPED, 1 other and 2
								// START_DRIVING, item 2 is linked to null, item 1 to null, and
								// item 0 to item 2.
								for (int i = vehicleData.length - 1; i >= 0; i--)
								{
									reasonCode = ApiUtilities.getString(vehicleData[i].getValue(), "REASON");
									if ("STOPPED".equalsIgnoreCase(reasonCode.trim()) || "START_DRIVING".equalsIgnoreCase(reasonCode.trim()))
									{
										objects.add(new MapObject(vehicleData[i], previousNonGenItem, mapControl));
										previousNonGenItem = vehicleData[i];
									}
									else
									    objects.add(new MapObject(vehicleData[i], null, mapControl));
								}
								map.addObjects(layer, objects);
							}
						}
						break;
					}
					case 7:
					{
						OrderStateFilter orderStateFilter = (OrderStateFilter)filter;
						if (orderStateFilter != null)
						{
							// Each order state becomes one object.
							OrderStateOut[] orderState = api.getOrderApi().getOrderStateForMap(orderStateFilter, apiConfig);
							if (orderState != null)
							{
								ArrayList objects = new ArrayList(orderState.length);
								for (int i = 0; i < orderState.length; i++)
								{
									objects.add(new MapObject(orderState[i], mapControl));
								}
								map.addObjects(layer, objects);
							}
						}
						break;
					}
					case 8:
					{
						AreaFilter areaFilter = (AreaFilter)filter;
						if( areaFilter != null )
						{
							// Each area becomes one object.
							AreaOut[] areas = api.getGeofencingApi().getAreaForMap( areaFilter, apiConfig );
							if( areas != null )
							{
								ArrayList objects = new ArrayList( areas.length );
								for( int i = 0; i < areas.length; i++ )
									objects.add( new MapObject( areas[i], mapControl ) );
								map.addObjects( layer, objects );
							}
						}
						break;
					}
				}
			}
			else if( layer == 18 )
			{
				// Only POI groups not turned off by their "map.poi.<icon>.enabled" setting
				// (default true) are requested. If every group is off, no request is made and the
				// layer stays cleared.
				ApiAddress addressApi = api.getAddressApi();
				POIGroupOut[] poiGroups = addressApi.getPOIGroup( true );
				ArrayList groups = new ArrayList();
				int c = poiGroups.length;
				for( int i = 0; i < c; i++ )
				{
					if( !Settings.getBoolean( "map.poi." + poiGroups[i].getIconResource() + ".enabled", true ) )
					{
						if( logger.isDebugEnabled() )
							logger.debug( "POI layer \"" + poiGroups[i].getIconResource() + "\" is turned off." );
					}
					else
					{
						groups.add( poiGroups[i] );
					}
				}
				if( groups.size() > 0 )
				{
					AddressOut[] pois = addressApi.getPOIForMap( ApiUtilities.getPOIGroupIDs( groups ), apiConfig );
					if( pois != null )
					{
						MapObject[] objects = new MapObject[pois.length];
						for( int i = 0; i < pois.length; i++ )
							objects[i] = new MapObject( pois[i], mapControl, true );
						map.addObjects( layer, objects );
					}
				}
			}
			// Lowered rather than zeroed, so requests that requestMap added during this fetch are
			// still served.
			synchronized (JMapComponent.this) {
				mapRequest.layerRequests[layer]--;
			}
		}

    	/**
    	 * Fetches a complete image for a dynamic layer in one call and shows it, or clears the
    	 * layer when there is no result. Only layers 16, 9, 8 and 10 have a request here; any
    	 * other layer, or a filter of another type, yields null.
    	 */
    	private void updateDynamicObjectLayer( MapConfigExtIn mapConfig, int layer,
    		long mapID, int mapType, Object filter) throws ApiException
    	{
			if (logger.isDebugEnabled())
			    logger.debug("loading layer " + JLayeredMap.getLayerName(layer) + " with dynamic objects...");
    	    FileOut result = null;
    	
    	    // For layer 16 the map type selects the API call; map type 3 and types above 4 produce
    	    // no image.
    	    if (layer == 16)
    	    {
    	    	switch(mapType)
    	    	{
					case 0:
					{
						VehicleFilter vehicleFilter = (VehicleFilter)filter;
						if (vehicleFilter != null)
							result = api.getFleetApi().getVehicleMapExt(vehicleFilter, mapConfig);
						break;
					}
					case 1:
					{
						MessageFilter messageFilter = (MessageFilter)filter;
						if (messageFilter != null)
						{
						    boolean showTimeLabel = true;
						    // showTimeLabel is always true here, so the default time zone ID is
						    // always sent.
						    String timeZoneID = showTimeLabel ? TimeZone.getDefault().getID() : null;
							result = api.getFleetApi().getMessageMapExt(messageFilter, mapConfig, timeZoneID, MAX_MSG_DESCR_CHARS);
						}
						break;
					}
					case 2:
					{
						OrderFilter orderFilter = (OrderFilter)filter;
						if (orderFilter != null)
							result = api.getOrderApi().getOrderMapExt(orderFilter, mapConfig);
						break;
					}
					case 4:
					{
						RouteIn routeIn = (RouteIn)filter;
						if (routeIn != null)
							result = api.getRouteApi().getRouteMapExt(routeIn, mapConfig, true, false);
						break;
					}
				}
    	    }
    	    else if (layer == 9)
    	    {
    	        // instanceof also rules out a null filter, so the null check below always passes.
    	        if (filter instanceof RouteIn)
        	    {	
        	        RouteIn routeIn = (RouteIn)filter;
        	        if (routeIn != null)
        	            result = api.getRouteApi().getRouteMapExt(routeIn, mapConfig, false, true);
        	    }
    	    }
    	    else if (layer == 8)
    	    {
    	        if (filter instanceof MessageFilter)
    	        {
        	        MessageFilter messageFilter = (MessageFilter)filter;
        	        // Line trace mode 2 is set only for this call, and finally resets it to 0 even
        	        // on failure, because the same API config is used for the layers that follow.
        	        mapConfig.setLineTraceMode(2);
        	        try {
        	            result = api.getFleetApi().getMessageMapExt(messageFilter, mapConfig, null, 0);
        	        } finally {
        	            mapConfig.setLineTraceMode(0);
        	        }
    	        }
    	    }
    	    else if (layer == 10)
    	    {
    	        if (filter instanceof AreaFilter)
    	        {
        	        AreaFilter areaFilter = (AreaFilter)filter;
        	        result = api.getGeofencingApi().getAreaMapExt(areaFilter, mapConfig);
    	        }
    	    }
    	    // update layer
    		updateLayer(result != null ? result.getContent() : null, layer, mapID, true);
    	    synchronized (JMapComponent.this) {
    	    // Layers 16, 19, 21 and 18 can collect several pending requests from requestMap, so
    	    // one is consumed per fetch; for the others one fetch satisfies every pending request.
    	    if(layer == 16 ||
    	            layer == 19 ||
    	            layer == 21 ||
    	            layer == 18)
    	        mapRequest.layerRequests[layer]--;
    	    else
    	        mapRequest.layerRequests[layer] = 0;
    	    }
    	}

    	/**
    	 * Downloads one layer in blocks and can resume: the offset and bytes gathered so far are
    	 * kept in the request, so a load that was stopped or restarted continues where it left
    	 * off. Returns whether the color profile has been loaded, for the next call.
    	 */
    	private boolean incrementalUpdateLayer(MapConfigExtIn mapConfig, boolean colorProfileLoaded, int layer,
    		long mapID) throws ApiException
    	{

    		byte[] imgData = mapRequest.layerData[layer];
    		mapConfig.setBlockOffset(mapRequest.layerLoadedSize[layer]);
			// The block size comes from a setting and defaults to 8192 bytes.
			mapConfig.setBlockSize(Settings.getInt("map.incremental.block.size", 8192));
			if (logger.isDebugEnabled())
			    logger.debug("loading layer " + JLayeredMap.getLayerName(layer)
						+ " incremental"
						+ (mapRequest.layerLoadedSize[layer] > 0?" (resume: " + mapRequest.layerLoadedSize[layer] + ")":"")
						+ "...");
			// The loop ends on stop or restart without clearing the saved progress, so a later
			// call resumes it.
			while (!stopped && !restart)
			{
				// Download incrementally
				if(!colorProfileLoaded)
				{
					// The color profile is applied to the map before the first block of the run.
					map.setColorProfile(api.getMapApi().getMapColorProfile( mapConfig ));
		    		colorProfileLoaded = true;
				}
				FileOut fileOut = api.getMapApi().getMapExt(mapConfig);
				byte[] currData = fileOut.getContent();
				int currLen = 0;
				if(currData != null)
				{
					currLen = currData.length;
					// In fixed-array mode the buffer is allocated once, with the first block's
					// length plus the remaining size, and each block is copied at its offset. For
					// example, a first block of 8192 bytes with 20000 remaining gives a 28192-byte
					// buffer.
					if(Settings.getBoolean("map.incremental.fixed.array", false))
					{
						if(imgData == null)
						{
		    				imgData = new byte[currLen+fileOut.getRemainingSize()];
						}
						System.arraycopy(currData, 0, imgData, mapConfig.getBlockOffset(), currLen);
					}
					else if(imgData == null)
					{
						// The first block is used directly as the buffer.
						imgData = currData;
					}
					else
					{
						// Otherwise each block is appended by copying into a new array; for
						// example, 8192 stored bytes plus an 8192-byte block give 16384.
						int oldLen = imgData.length;
						byte[] tmpImgData = new byte[oldLen+currLen];
						System.arraycopy(imgData, 0, tmpImgData, 0, oldLen);
						System.arraycopy(currData, 0, tmpImgData, oldLen, currLen);
						imgData = tmpImgData;
					}
				}
				boolean complete = fileOut.getRemainingSize() <= 0;
				// The partial image is shown after every block so the layer fills in
				// progressively; a block without content clears the layer.
				updateLayer(currData != null ?imgData:null, layer, mapID, complete);
				if (currData != null && !complete)
		    	{
					// The next request starts right after the bytes received; for example, offset
					// 0 plus 8192 bytes gives 8192, which is also stored in the request for
					// resuming.
					int offset = mapConfig.getBlockOffset()+currLen;
					mapRequest.layerLoadedSize[layer] = offset;
					mapRequest.layerData[layer] = imgData;
					mapConfig.setBlockOffset(offset);
		    	}
				else
				{
					// The load is finished, or no content arrived: the counter is updated as in
					// updateDynamicObjectLayer and the buffered bytes are released.
					synchronized (JMapComponent.this) {
					if(layer == 16 || layer == 19 || layer == 21 || layer == 18)
					    mapRequest.layerRequests[layer]--;
					else
					    mapRequest.layerRequests[layer] = 0;
					}
					mapRequest.layerData[layer] = null;
		    		break;
				}
			}
			// Cleared so later fetches that share this API config are not made in blocks.
			mapConfig.clearBlockSize();
			return colorProfileLoaded;
	    }

    	/**
    	 * Shows the image bytes on the given layer, or clears the layer when there are none.
    	 * Export and size logging happen only once the image is complete, and any text on the map
    	 * is removed when an image is shown.
    	 */
    	private void updateLayer(byte[] imgData, int layer, long mapID, boolean complete)
    	{
    		if ( imgData != null )
    		{
    			if(complete)
    			{
					if (exportMaps)
						exportLayer(mapID, layer, imgData, "gif");
				    if (logger.isInfoEnabled())
				        logger.info("image size of layer " + JLayeredMap.getLayerName(layer) + ": " + imgData.length + " Bytes");
    			}
    		    map.setText(null);
    			map.setLayer(imgData, layer);
			}
    		else
    		{
    			map.clearLayer(layer);
			}
		}

    	/**
    	 * Writes the bytes under exportDir, creating the folder if needed. Errors are only logged,
    	 * and the stream is closed in finally.
    	 */
    	private void exportLayer(long mapID, int layer, byte[] imgData, String type)
	    {
    		FileOutputStream fout = null;
	        try
	        {
	            exportDir.mkdirs();
				File f = new File(exportDir, "map_" + mapID + "_" + JLayeredMap.getLayerName(layer)
							+ "." + type);
			    fout = new FileOutputStream(f);
	            fout.write(imgData);
	            fout.flush();
	        }
	        catch (Exception e)
	        {
		    	logger.error("Fehler beim Export eines Karten-Layers [" + layer + "]: " + e);
	        }
	        finally
	        {
	        	if(fout != null)
	        		try {fout.close();} catch (Exception e) {}
	        }
	    }
	}
    
    /**
     * State of one map request, shared by the updaters working on it. Each array has 22 entries
     * indexed by the map's layer number: pending counters, resume offsets and partial image bytes.
     */
    private static class MapRequest
	{
	    public MapConfig mapConfig;
    	public MapConfigExtIn apiConfig;
        public ControlEvent event;
        public MapRequestCaller requester;
        public int[] layerRequests;
        public int[] layerLoadedSize;
        public byte[][] layerData;
        public long mapID;
    
        public MapRequest(MapConfig cfg, ControlEvent evt, MapRequestCaller req)
        {
            mapConfig = cfg;
            // The API config is created once per request and is changed in place by the updaters
            // for every layer they fetch.
            apiConfig = mapConfig.createAPIMapConfig();
            event = evt;
            requester = req;
            // The creation time in milliseconds tells requests apart; it is used in export file
            // names.
            mapID = System.currentTimeMillis();

            layerRequests = new int[22];
            // Every counter starts at 1, so every layer is pending once.
            for (int i = 0; i < layerRequests.length; i++)
                layerRequests[i] = 1;

            layerLoadedSize = new int[22];
            layerData = new byte[22][];
        }

        /**
         * The failure is passed on together with the event that started the request.
         */
        public void mapRequestFailed(ApiException e)
        {
            requester.mapRequestFailed(e, event);
        }
	}
    
    /**
     * A checkbox and an image button for one layer; both toggle whether the layer is shown, and
     * the choice is stored in the settings.
     */
    private class MapLayerCheckBox extends JPanel
	{
		private TCheckBox checkbox;
		private TButton button;
        private JLayeredMap map;
        private int layer;

		public MapLayerCheckBox(JLayeredMap _map, int _layer, boolean enabled)
		{
            map = _map;
            layer = _layer;

            String layerName = JLayeredMap.getLayerName(layer);
            String key = "mapLayer" + layerName;

			// The checkbox shows no text; the image button next to it serves as its label.
			checkbox = new TCheckBox((String)null, enabled)
			{
				/** Prevent "unfocused" CheckBox from stealing focus when navigating
				 * with TAB! */
				public boolean isFocusTraversable() { return false; };
			};
			checkbox.setToolTipMandatory(true);
			checkbox.setTextEnabled(false);
			checkbox.setKey(key);
			checkbox.setMargin(new Insets(0, 0, 0, 0));
			checkbox.addItemListener(new ItemListener()
            {
				public void itemStateChanged(ItemEvent evt)
                {
                    setLayerEnabled(evt.getStateChange() == evt.SELECTED);
					// Focus moves to the image button, because the checkbox itself is not focus
					// traversable.
					button.requestFocus();
                }
            });

			button = SwingBuilder.getImageButton("map" + layerName, Resource.get());
			button.setKey(key);
			button.setHorizontalAlignment(SwingConstants.LEFT);
			button.setVerticalAlignment(SwingConstants.CENTER);
			button.setMargin(new Insets(0, 0, 0, 0));
			button.setBorderPainted(false);
			button.setContentAreaFilled(false);
			button.addActionListener(new ActionListener()
            {
				public void actionPerformed(ActionEvent evt)
                {
                    // The new state is the inverse of the checkbox, which is updated so the two
                    // controls stay in step.
                    boolean b = !checkbox.isSelected();
					checkbox.setSelected(b);
                    setLayerEnabled(b);
					button.requestFocus();
                }
            });

			Layouter l = new Layouter(this);
			l.setAnchor(GridBagConstraints.WEST);
            l.setInsets(0, 0, 0, 0);
            l.setWeight(0, 0);
            l.noFill();
            l.add(checkbox);
            l.add(button);
		}

		public void setEnabled(boolean enable)
		{
			super.setEnabled(enable);
			checkbox.setEnabled(enable);
			button.setEnabled(enable);
		}

		/**
		 * Stores the choice, then decides whether data has to be fetched. Enabling starts a load
		 * when layer 16, 19 or 18 still has a pending request in the current request, or when a
		 * layer other than 19, 18, 0, 15 and 20 has no valid image on the map. In every other
		 * case, including any disable, only the visibility is switched and the map repainted.
		 */
		protected void setLayerEnabled(boolean enabled)
        {
            MapRequest request = mapRequest;
			Settings.setBoolean("map.layer"
						+ JLayeredMap.getLayerName(layer) + ".enabled", enabled);
            if (enabled
					&& ((layer == 16 || layer == 19 || layer == 18)
							&& request != null && request.layerRequests[layer] > 0 || (layer != 19
									&& layer != 18 && layer != 0
									&& layer != 15 && layer != 20 && !map
									.isValidLayer(layer))))
            {
				if ((layer != 19 && layer != 21 && layer != 18)
						&& API_LAYER_MAPPING[layer] == 0)
                {
                    if (logger.isEnabledFor(Level.WARN))
                    {
						logger.warn("no api-layer mapping defined for layer "
								+ JLayeredMap.getLayerName(layer)
								+ " (user request)");
                    }
                    // This disables the checkbox panel for the layer, not the map layer.
                    setEnabled(false);
                    return;
                }
                else
                {
    				if (logger.isInfoEnabled())
			    		logger.info("user requested to load layer " + JLayeredMap.getLayerName(layer) + "...");
                    // requestLayer makes the layer visible and either restarts the running updater
                    // or starts a new one with the current request.
                    requestLayer(layer, request);
                }
            }
            else
            {
                map.setLayerEnabled(layer, enabled);
                map.repaint();
            } 
        }
	}
}
