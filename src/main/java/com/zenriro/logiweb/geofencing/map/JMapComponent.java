/*
 * Builds a Swing map view: a layered map with a column of layer on/off rows, zoom and fade
 * sliders, and print and save buttons. requestMap, or a layer row, starts a background MapUpdater
 * thread. The thread walks LAYER_LOAD_ORDER and loads each pending, enabled layer. Static image
 * layers arrive in byte blocks from the map API. Dynamic image layers are fetched through the
 * requester's filter. Layers 19 and 18 are built on the client as MapObjects. The thread and the
 * UI share the volatile mapRequest: its per-layer layerRequests counters say which layers still
 * need loading, and its block buffers let an interrupted load resume. Print and save stay disabled
 * while an updater runs or the map animates.
 */
package com.zenriro.logiweb.geofencing.map;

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
import com.zenriro.logiweb.api.geofencing.AssignmentFilter;
import com.zenriro.logiweb.api.geofencing.AssignmentFilterAND;
import com.zenriro.logiweb.api.geofencing.AssignmentFilterByAreaId;
import com.zenriro.logiweb.api.geofencing.AssignmentFilterByStatus;
import com.zenriro.logiweb.api.geofencing.AssignmentOut;
import com.zenriro.logiweb.api.geofencing.PolygonPointIn;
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
import com.zenriro.logiweb.geofencing.AreaInOut;
import com.zenriro.logiweb.geofencing.PolygonPointInOut;
import com.zenriro.logiweb.map.MapConfig;
import com.zenriro.logiweb.map.MapRequestCaller;
import com.caltelix.common.styled.TransparentPanel;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.TooManyListenersException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class JMapComponent extends JControl {

  private static final long serialVersionUID = 1L;

  /**
   * Keys of the two actions: installVetoableControlListener binds their handlers, getAction looks
   * them up in updateActions, and connect binds them to the buttons.
   */
  protected static final String PRINT = "map.printAction";
  protected static final String SAVE = "map.saveAction";

  private static final Logger logger = Logger.getLogger(JMapComponent.class);

  /**
   * These layers always get an on/off row. Any other layer gets one only when its
   * "map.layer<Name>.control" setting is true.
   */
  private static final int USER_ENABLABLE_LAYERS[] = { 10, 14, 18, 19 };

	/**
	 * Built-in default for the enabled state. It applies to any layer without a row, and it is the
	 * fallback when a row's layer has no stored setting.
	 */
	private static final int DEFAULT_ENABLED_LAYERS[] = { 0, 4, 3, 5, 6, 9, 13, 10, 14, 15, 18, 19, 20 };

  /**
   * The order in which MapUpdater.run visits layers. It has 17 entries, and layers 0, 15, 17 and
   * 20 are absent, so the updater never loads those.
   */
  private static int LAYER_LOAD_ORDER[] = { 4, 19, 16, 9, 8, 6, 14, 10, 5, 3, 7, 11, 12, 18, 2, 1, 13 };

	/**
	 * Maps a map layer index (0 to 20) to its API layer bit, where 0 means no mapping. The bit
	 * 2048 (0x800) marks layers 8, 9, 13 and 16, which load whole through
	 * updateDynamicObjectLayer. Every other nonzero bit is a static layer loaded block by block.
	 */
	private static int API_LAYER_MAPPING[] = new int[21];
  static {
    API_LAYER_MAPPING[1] = 2;
  	API_LAYER_MAPPING[4] = 1;
    API_LAYER_MAPPING[2] = 4;
    API_LAYER_MAPPING[3] = 8;
    API_LAYER_MAPPING[5] = 16;
    API_LAYER_MAPPING[6] = 32;
    API_LAYER_MAPPING[7] = 64;
    API_LAYER_MAPPING[8] = 2048;
    API_LAYER_MAPPING[9] = 2048;
    API_LAYER_MAPPING[13] = 2048;
    API_LAYER_MAPPING[10] = 128;
    API_LAYER_MAPPING[11] = 256;
    API_LAYER_MAPPING[12] = 512;
    API_LAYER_MAPPING[14] = 1024;
    API_LAYER_MAPPING[16] = 2048;
  }

	/**
	 * When true, updateLayer writes each completed byte-array layer into exportDir as
	 * "map_<mapID>_<layerName>.gif".
	 */
	public static boolean exportMaps = false;
	public static final File exportDir = new File("maps");

  /**
   * Passed as the description length limit to getMessageMapExt when layer 16 shows messages.
   */
  private static final int MAX_MSG_DESCR_CHARS = 0;

  private JLayeredMap mainMap = null;

  private TButton printButton, saveButton;
  private JLayeredMap.ZoomSlider zoomSlider;

  /**
   * The current loader thread. requestMap and requestLayer replace it, and updateActions reads it
   * to decide whether print and save are allowed.
   */
  private transient MapUpdater mapUpdater;
  private JMapControl mapControl;
  private boolean allowMapTrace;
  /**
   * Static, so every instance shares one chooser, created lazily by the save handler.
   */
  private static JFileChooser fc;
  /**
   * The last save directory, shared by all instances. It is set on first save and then follows the
   * parent folder of each chosen file.
   */
  private static File dir = null;

  //--------------------------------------------------------------------------

  public JMapComponent(JMapControl control, boolean _allowMapTrace) {

    super(null);
    
    mapControl = control;
    allowMapTrace = _allowMapTrace;
    
    setOpaque(false);
    
    // The first row holds the map, which takes all spare width and height, beside the layer panel,
    // which only stretches vertically. The second row holds the sliders and the buttons.
    Layouter l = new Layouter(this);
    
    l.setInsets(null);
    l.setWeight(1, 1);
    l.bothFill();
    // mainMap must exist before createMapConfig and createMapControls run, because both read it.
    l.add(mainMap = new JLayeredMap(this));
    if(logger.isDebugEnabled()) {
    	logger.debug(getClass().getSimpleName() + " JMapComponent: mainMap: " + mainMap);
    }
    
    l.setWeight(0, 1);
    l.verticalFill();
    l.add(createMapConfig());
    
    l.newLine();
    l.setInsets(2,2,0,2);
    l.setWeight(1, 0);
    l.horizontalFill();
    l.add(createMapControls());

    l.setWeight(0, 0);
    l.noFill();
    l.add(createButtonsPanel());
    
    // add action listener
    try {
      // Printing is handed to a PrintThread, so the handler returns at once.
      installVetoableControlListener(PRINT,new VetoableControlListener() {
        public Object commandRequest(ControlEvent evt) throws ControlVetoException {
          new PrintThread(mainMap, "Map", true).start();
          return null;
        }
      });
      
      installVetoableControlListener(SAVE, new VetoableControlListener() {
        public Object commandRequest(ControlEvent evt) throws ControlVetoException {
          // On the first save the folder telematik/data under the user's home is created and used.
          // Later dialogs open where the previous file went.
          if (dir == null) {
            dir = new File(System.getProperty("user.home")+"/telematik/data");
            dir.mkdirs();
          }
          if (fc == null) {
            fc = new JFileChooser();
            fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fc.setMultiSelectionEnabled(false);
          }
          fc.setCurrentDirectory(dir);
          fc.rescanCurrentDirectory();

          File f;

          // ask for a file name until the user confirms or cancels
          for (;;) {
            int result = fc.showSaveDialog(JMapComponent.this);
            if (result != JFileChooser.APPROVE_OPTION) 
              return null;
            f = fc.getSelectedFile();
            if (!f.getName().toLowerCase().endsWith(".png"))
              f = new File(f.getAbsolutePath()+".png");
            dir = new File(f.getParent());
            if (!f.exists())
              break;
            int res = showYesNoCancelDialog(
                JMapComponent.this,
                logger,
                MessageFormat.format(Translator.get("fileExistsOverwriteQuestion"),new String[] {f.getName()}),
                Translator.get("fileExistsOverwriteTitle"));
            if (res == JOptionPane.NO_OPTION)
              continue;
            if (res == JOptionPane.CANCEL_OPTION)
              return null;
            break;
          }

          try {
            // Encodes the map with its items as PNG; an IOException is shown to the user wrapped
            // in a CallException.
            PNGEncoder.encode(mainMap.getMapWithItems(),f);
          }
          catch (IOException e) {
            showErrorDialog(new CallException("save map failed",e));
          }

          return null;
        }
      });
    }
    catch(TooManyListenersException exc) {
      // Only printed: the constructor goes on, and the actions may then have no handler.
      exc.printStackTrace();
    }
    
    // No updater exists yet, so this enables print and save unless the map is already animating.
    updateActions();
  }

  //--------------------------------------------------------------------------

  protected JPanel createMapControls() {
    JPanel p = new TransparentPanel(new BorderLayout());
    p.setOpaque(false);
    // Keeps the slider in a field so requestMap can move it to each new zoom code.
    p.add(zoomSlider = mainMap.getZoomSlider(mapControl), BorderLayout.CENTER);
    p.add(mainMap.getFadeSlider(), BorderLayout.EAST);
    return p;
  }

  protected JPanel createButtonsPanel() {
    JPanel p = new TransparentPanel(new GridLayout(1,0,5,0));
    p.setOpaque(false);
    p.add(printButton = SwingBuilder.getButton("map.print",Resource.get(),false,true));
    p.add(saveButton = SwingBuilder.getButton("map.save",Resource.get(),false,true));
    return p;
  }

  //--------------------------------------------------------------------------

  protected JPanel createMapConfig() {
    JPanel p = new TransparentPanel(new BorderLayout());
    p.setOpaque(false);
    p.add(createLayerEnablePanel(),BorderLayout.NORTH);
    return p;
  }

  /**
   * Every layer from 20 down to 0 gets its starting state pushed to mainMap, including layers with
   * no row. Only user-enablable layers get a MapLayerCheckBox row.
   */
  protected JPanel createLayerEnablePanel() {
    JPanel p = new TransparentPanel();
    Layouter l = new Layouter(p);
    l.setWeight(0,0); l.noFill();
    l.setInsets(new Insets(0,5,0,2));
    // Layer in umgekehrter Reihenfolge hinzufügen (d.h. erster Layer oben)
  	for (int layer = 20; layer >= 0; layer--) {
    	boolean enabled = isUserDefaultEnabled(layer);
    	mainMap.setLayerEnabled(layer, enabled);
    	if(isUserEnablable(layer)) {
        l.add(new MapLayerCheckBox(mainMap,layer,enabled));
        l.newLine();
      }
    }
    return p;
  }
  
  /**
   * Linear search; returns false for an empty array.
   */
  private static boolean containsValue(final int[] array, int value) {
  	for(int i = array.length - 1; i >= 0; --i) {
  		if(array[i] == value)
  			return true;
  	}
  	return false;
  }

  /**
   * Layer 8 is never offered when map trace is not allowed, whatever the settings say. Otherwise
   * the layer's ".control" setting or the fixed list decides.
   */
  private boolean isUserEnablable(int layer) {
  	if(!allowMapTrace && layer == 8) // map trace not allowed
  		return false;
  	return Settings.getBoolean("map.layer" + JLayeredMap.getLayerName(layer) + ".control", false)
  		  || containsValue(USER_ENABLABLE_LAYERS,layer);
  }

	private static boolean isDefaultEnabled(int layer) {
		return containsValue(DEFAULT_ENABLED_LAYERS,layer);
  }

	/**
	 * The stored "map.layer<Name>.enabled" value is read only for layers with a row, using the
	 * built-in default as fallback. For example, layer 10 is in the fixed list, so its stored
	 * value applies and defaults to true. Layer 8 without trace permission is always off.
	 */
	private boolean isUserDefaultEnabled(int layer) {
    if(!allowMapTrace && layer == 8) // map trace not allowed
    	return false;
  	return isUserEnablable(layer) ?
  			Settings.getBoolean("map.layer" + JLayeredMap.getLayerName(layer) + ".enabled", isDefaultEnabled(layer))
  			: isDefaultEnabled(layer);
  }

  /**
   * Passes the enabled state on to the map, so it follows this control.
   */
  public void setEnabled(boolean b) {
    super.setEnabled(b);
    mainMap.setEnabled(b);
  }

  public JLayeredMap getMainMap() {
    return mainMap;
  }

  //--------------------------------------------------------------------------

  private class MapLayerCheckBox extends JPanel {

    private static final long serialVersionUID = 1L;
    
    private TCheckBox checkbox;
    private TButton button;
    private JLayeredMap map;
    private int layer;
    
    //----------------------------------------------------------------------
    
    public MapLayerCheckBox(JLayeredMap _map, int _layer, boolean enabled) {
      map = _map;
      layer = _layer;
      String layerName = JLayeredMap.getLayerName(layer);
      String key = "mapLayer"+layerName;
      // The checkbox reports itself as not focus-traversable, so keyboard focus goes to the button
      // instead.
      checkbox = new TCheckBox((String)null,enabled) {
        private static final long serialVersionUID = 1L;
        
        @Deprecated
        public boolean isFocusTraversable() {
          return false; // kein Fokus auf Check-Box
        }
      };
      checkbox.setToolTipMandatory(true);
      checkbox.setTextEnabled(false);
      checkbox.setKey(key);
      checkbox.setMargin(new Insets(0,0,0,0));
      checkbox.setOpaque(false);
      
      // Applies the new check state to the layer and then moves focus to the row's button.
      checkbox.addItemListener(new java.awt.event.ItemListener() {
        public void itemStateChanged(java.awt.event.ItemEvent evt) {
          setLayerEnabled(evt.getStateChange() == ItemEvent.SELECTED);
          button.requestFocus();
        }
      });
      
      button = SwingBuilder.getImageButton("map"+layerName,Resource.get());
      java.awt.Dimension dimension = button.getPreferredSize();
      // Fixes the button width at 58 pixels, keeping its preferred height, so the image buttons of
      // all rows line up.
      dimension.width = 58;
      button.setPreferredSize(dimension);
      button.setKey(key);
      button.setHorizontalAlignment(SwingConstants.LEFT);
      button.setVerticalAlignment(SwingConstants.CENTER);
      button.setMargin(new Insets(0,0,0,0));
      button.setBorderPainted(false);
      button.setContentAreaFilled(false);
      
      button.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          // A click on the image toggles the checkbox and applies the new state directly.
          boolean b = !checkbox.isSelected();
          checkbox.setSelected(b);
          setLayerEnabled(b);
          button.requestFocus();
        }
      });
      
      Layouter l = new Layouter(this);
      l.setAnchor(GridBagConstraints.WEST);
      l.setInsets(0,0,0,0);
      l.setWeight(0,0); l.noFill();
      
      l.add(checkbox);
      l.add(button);
    }
    
    //----------------------------------------------------------------------
    
    public void setEnabled(boolean enable) {
      super.setEnabled(enable);
      checkbox.setEnabled(enable);
      button.setEnabled(enable);
    }
    
    //----------------------------------------------------------------------
    
    protected void setLayerEnabled(boolean enabled) {
      // Taken once into a local because the volatile field can be replaced by requestMap while
      // this runs.
      MapRequest request = mapRequest;
      
      Settings.setBoolean("map.layer"+JLayeredMap.getLayerName(layer)+".enabled", enabled);

      if(enabled && ((((layer == 16 || layer == 19 ||layer == 18) && request != null && request.layerRequests[layer] > 0))
          || layer != 19 && layer != 18  && layer != 0 && layer != 15 && layer != 20 && !map.isValidLayer(layer)))
      {
				if(layer != 19 && layer != 18 && API_LAYER_MAPPING[layer] == 0) {
          if (logger.isEnabledFor(Level.WARN))
            logger.warn("no api-layer mapping defined for layer "
                +JLayeredMap.getLayerName(layer)+" (user request)");
          // Resolves to this row's setEnabled, so the checkbox and button grey out rather than the
          // whole map.
          setEnabled(false);
        }
        else {
          if(logger.isInfoEnabled())
            logger.info("user requested to load layer "
                +JLayeredMap.getLayerName(layer)+"...");
          requestLayer(layer,request);
        }
      }
      else {
        // Off, or nothing to load: only the visibility flag changes, followed by a repaint.
        map.setLayerEnabled(layer, enabled);
        map.repaint();
      }
    }
  }

  //--------------------------------------------------------------------------

  private transient volatile MapRequest mapRequest = null;
  
  /**
   * Initiates a complete map update, including all layers.
   * This method returns immediately.
   * @param mapConfig map request parameters (including map layers)
   */
  public synchronized void requestMap(MapConfig mapConfig, ControlEvent evt, MapRequestCaller requester) {
  	if(logger.isDebugEnabled())
  		logger.debug(getClass().getSimpleName() + ".requestMap: mapConfig. " + mapConfig + " MapRequestCaller: " + requester + " evt: " + evt);
    if (mapConfig.isDirty()) {
      // This only sets a flag; the old thread ends at its next stop check and may still finish the
      // block it is fetching, so the new thread waits for it to end before loading.
      cancelRequest();
      // Kept so the new thread can join it before touching the map.
      MapUpdater previous = mapUpdater;
      if (mapConfig.doAnimation())
        mainMap.startAnimation(mapConfig);
      else
        mainMap.createZoomPreview(0,0,mapConfig.getZoomFactor());
      mapRequest = new MapRequest(mapConfig,evt,requester);
      mapUpdater = new MapUpdater(mainMap,mapRequest);
      mapUpdater.previous = previous;
      updateActions();
      mapUpdater.startNow();
    }
    else if (evt != null) {
    	if(logger.isDebugEnabled())
    		logger.debug(getClass() + ".requestMap7");
    	
      MapRequest request = mapRequest;
      if (request == null)
        return;
      // Layers that are reloaded whenever a clean request arrives with an event.
      int[] dynaLayers = { 19, 9, 8, 16, 13 };
      for (int i = 0; i < dynaLayers.length; i++) {
        if (mainMap.isLayerEnabled(dynaLayers[i])) {
        	if(logger.isDebugEnabled()) {
        		logger.debug(getClass() + ".requestMap8: " + i);
        	}
          // Counts pending refreshes. Layers 16, 18 and 19 are decremented by one per load, so
          // refreshes stack up. Layers 8, 9 and 13 are reset to 0 by one load, so several
          // refreshes collapse into one.
          request.layerRequests[dynaLayers[i]] ++;
          requestLayer(dynaLayers[i],request);
        }
        else {
        	if(logger.isDebugEnabled()) {
        		logger.debug(getClass() + ".requestMap9: " + i);
        	}
        	// A disabled layer is set to exactly 1, not incremented, so it loads once when the
        	// user turns it on.
        	request.layerRequests[dynaLayers[i]] = 1;
        }
      }
    }
    
    // Runs on every call, dirty or not, so the slider matches the config.
    zoomSlider.setZoom(mapConfig.getZoomCode());

    if(logger.isDebugEnabled())
    	logger.debug(getClass() + ".requestMap10");
    
    if(logger.isDebugEnabled())
    	logger.debug(getClass() + ".requestMap: done");
  }
  
  /**
   * Initiates a immediate layer update.
   * This method returns immediately.
   * @param layer
   * @param request
   */
  public synchronized void requestLayer(int layer, MapRequest request) {
    try {
      mainMap.setLayerEnabled(layer, true);
      if ( (mapUpdater != null) &&
              mapUpdater.isAlive() && !mapUpdater.isFinished())
        mapUpdater.restart();
      else {
        mapUpdater = new MapUpdater(mainMap, request);
        updateActions();
        mapUpdater.startNow();
      }
    }
    catch (IllegalThreadStateException ex) {
      // Thrown by Thread.start if startNow runs on a thread that was already started.
      logger.error("Mapper-Update-Thread not startable!", ex);
    }
  }

  /**
   * Only sets a flag. The updater checks it between layers in keepRunning and between blocks in
   * incrementalUpdateLayer.
   */
  protected void cancelRequest() {
    if (mapUpdater != null)
      mapUpdater.stopUpdate();
  }

  /**
   * Print and save need a finished or absent updater and no running animation. MapUpdater.run also
   * calls this from the background thread at its end.
   */
  protected void updateActions() {
    boolean enabled = (mapUpdater == null || mapUpdater.isFinished()) && !mainMap.isAnimating();
    getAction(PRINT).setEnabled(enabled);
    getAction(SAVE).setEnabled(enabled);
  }

  //--------------------------------------------------------------------------
  // Connect / Deconnect
  //--------------------------------------------------------------------------

  public void connect(Component ancestor) {
    // Binds the buttons to their actions while this control is attached, and unbinds them in
    // deconnect.
    super.connect(ancestor);
    SwingxUtilities.connect(printButton,getAction(PRINT));
    SwingxUtilities.connect(saveButton,getAction(SAVE));
  }

  public void deconnect(Component ancestor) {
    super.deconnect(ancestor);
    SwingxUtilities.deconnect(printButton,getAction(PRINT));
    SwingxUtilities.deconnect(saveButton,getAction(SAVE));
  }

  //--------------------------------------------------------------------------
  // Inner Classes
  //--------------------------------------------------------------------------

  private static class MapRequest {

    public MapConfig mapConfig;
    public MapConfigExtIn apiConfig;
    public ControlEvent event;
    public MapRequestCaller requester;
    public int layerRequests[];
    public int layerLoadedSize[];
    public byte layerData[][];
    public long mapID;
    
    //----------------------------------------------------------------------

    public MapRequest(MapConfig cfg, ControlEvent evt, MapRequestCaller req) {
      mapConfig = cfg;
      // Built once per request and then changed in place by the updater: layers, next layers,
      // block offset and size, and trace mode.
      apiConfig = mapConfig.createAPIMapConfig();
      event = evt;
      requester = req;
      // A millisecond timestamp that serves as the request's id in export file names.
      mapID = System.currentTimeMillis();
      // Each of the 21 counters starts at 1, so every enabled layer in the load order is loaded
      // once.
      layerRequests = new int[21];
      for (int i = 0; i < 21; i++)
        layerRequests[i] = 1;
      // Resume state for block loads: the bytes already fetched per layer and their count. An
      // aborted or restarted load continues from that offset instead of from byte 0.
      layerLoadedSize = new int[21];
      layerData = new byte[21][];
    }

    //----------------------------------------------------------------------

    public void mapRequestFailed(ApiException e) {
      requester.mapRequestFailed(e,event);
    }
  }

  /**
   * Background loader for one MapRequest. The volatile flags are written by other threads
   * (stopUpdate, restart) and read inside run.
   */
  private class MapUpdater extends Thread {

    private volatile boolean stopped = false;
    private volatile boolean restart = false;
    private volatile boolean finished = false;
    /**
     * The thread to wait for before loading. requestMap sets it before startNow, and run clears it
     * after the join.
     */
    private volatile Thread previous;
    
    private final JLayeredMap map;
    private final MapRequest mapRequest;
    private final Api api;
    
    //----------------------------------------------------------------------

    protected MapUpdater(JLayeredMap m, MapRequest r) {
    	logger.info(getClass() + ".MapUpdater: m: " + m + " r: " + r);
      map = m;
      mapRequest = r;
      // The API facade is looked up from the common context under the key "API".
      api = (Api)CommonContext.get("API");
      logger.info(getClass() + ".MapUpdater: api: " + api);
    }

    //----------------------------------------------------------------------
    
    /* Watch it! This is not equivalent to Thread#start()!! */ 
    public synchronized void startNow() {
      if (mapRequest == null)
        return;
      stopped = false;
      logger.info("Mapper_Updater: "+getId() + " with state: " + getState());
      super.start();
    }

    //----------------------------------------------------------------------
    
    protected void stopUpdate() {
      stopped = true;
    }

    //----------------------------------------------------------------------
    
    protected void restart() {
      restart = true;
    }

    //----------------------------------------------------------------------
    
    protected boolean isFinished() {
      return finished;
    }

    /**
     * Continues while not stopped and while either load-order entries remain or a restart is
     * pending. For example, at i = 17, the end of the order, a pending restart still returns true,
     * and the loop body then resets i to -1. Holding the component lock makes the check and the
     * finished flag atomic with respect to requestLayer.
     */
    private boolean keepRunning(int i) {
      synchronized (JMapComponent.this) {
        if (!stopped && (i < LAYER_LOAD_ORDER.length || restart))
          return true;
        finished = true;
        return false;
      }
    }

    //----------------------------------------------------------------------
    
    public void run() {
    	if(logger.isDebugEnabled())
    		logger.debug("JMAPCompopnent: Map Updater run invoced ");
      finished = false;
      try {
        // Waits until the earlier updater has fully ended, so two threads never write the same
        // layers at once. An interrupt is treated as a stop.
        if (previous != null)
          previous.join();
      }
      catch (InterruptedException e) {
        stopUpdate();
      }
      previous = null;
      // first allows prefetch before the first load even for a dynamic layer. colorProfileLoaded
      // makes incrementalUpdateLayer fetch the color profile once per run, even across restarts.
      boolean first = true, colorProfileLoaded = false;
      loaded: for (int i = 0; keepRunning(i); i++) {
        // Setting i to -1 lets the loop's increment start over at index 0. Only layers whose
        // counters are still above zero load again.
        if (restart) {
          i = -1;
          restart = false;
        }
        else {
          int layer = LAYER_LOAD_ORDER[i];
          // Layers switched off keep their counters, so they load later when requestLayer enables
          // them.
          if (mapRequest.layerRequests[layer] > 0 &&
                  map.isLayerEnabled(layer)) {
            logger.info("layer:"+layer);
            // Object layers are built on the client, so they skip the API layer mapping and the
            // prefetch below.
            if (layer == 19 || layer == 18) {
              // client side map objects
              try {
                int mapType = mapRequest.requester.getMapType();
                updateClientObjects(mapRequest.apiConfig,mapRequest.mapConfig,layer,
                		mapType,mapRequest.requester.getFilter(mapType),mapRequest.requester.getIncludeOrderAddresses());
              }
              catch(ApiException e) {
                logger.warn("map request failed for object layer "
                        +JLayeredMap.getLayerName(layer)+": "+e);
                mapRequest.mapRequestFailed(e);
              }
              finally {
                // Runs on success and on failure, so a prefetch hint never carries over into the
                // next call.
                mapRequest.apiConfig.clearNextLayers();
                first = false;
              }
              continue loaded;
            }
            int apiLayers = API_LAYER_MAPPING[layer];
            if (apiLayers == 0) {
              if (logger.isEnabledFor(Level.WARN))
                logger.warn("no api-layer mapping defined for layer "
                  +JLayeredMap.getLayerName(layer));
            }
            else {
              if(logger.isInfoEnabled())
                logger.info("loading layer "
                  +JLayeredMap.getLayerName(layer)+"...");
              mapRequest.apiConfig.setLayers(apiLayers);
              int nextLayers = 0;

              // prefetch: look for the next enabled static layer
              if((apiLayers & 0x800) == 0 || first)
              	for (int j = i+1; j < LAYER_LOAD_ORDER.length; j++) {
                  int next_layer = LAYER_LOAD_ORDER[j];
                  // object layers are loaded separately
                  if (next_layer == 19 || next_layer == 18)
                    continue;
                  if (mapRequest.layerRequests[next_layer] > 0 &&
                          map.isLayerEnabled(next_layer)) {
                    int next_api_layers = API_LAYER_MAPPING[next_layer];
                    if (next_api_layers != 0 && (next_api_layers & 0x800) == 0) {
                      nextLayers = next_api_layers;
                      if (logger.isDebugEnabled())
                        logger.debug("next layers (API): "+nextLayers);
                      break;
                    }
                  }
                }

              if (nextLayers > 0)
                mapRequest.apiConfig.setNextLayers(nextLayers);
              // A failed layer is reported to the requester, and the loop goes on with the next
              // layer.
              try {
                // static layers are loaded incrementally,
                // dynamic object layers via the requester's filter
                if((apiLayers & 0x800) == 0)
                  colorProfileLoaded = 
                    incrementalUpdateLayer(mapRequest.apiConfig,colorProfileLoaded,layer,mapRequest.mapID);
                else {
                  // dynamische objects
                  int mapType = mapRequest.requester.getMapType();
                  Object filter = mapRequest.requester.getFilter(mapType);
                  updateDynamicObjectLayer(mapRequest.apiConfig,layer,mapRequest.mapID,mapType,filter);
                }
              }
              catch(ApiException e) {
                logger.warn("map request failed for layer "
                        +JLayeredMap.getLayerName(layer)+": "+e);
                mapRequest.mapRequestFailed(e);
              }
              finally {
                mapRequest.apiConfig.clearNextLayers();
                first = false;
              }
              // Checked after each API layer, so a layer enabled meanwhile is picked up without
              // waiting for the whole order.
              if (restart) {
                i = -1;
                restart = false;
              }
            }
          }
        }
      }
      // Also covers the stop and end cases after keepRunning has set the flag, then refreshes the
      // print and save actions.
      finished = true;
      updateActions();
    }

    //----------------------------------------------------------------------
    
    private void updateClientObjects(MapConfigExtIn apiConfig, MapConfig mapConfig, int layer, int mapType, Object filter, boolean includeOrderAddresses)
      throws ApiException {
      if(logger.isDebugEnabled())
    	  logger.debug(getClass().getSimpleName() + "loading object layer "
          +JLayeredMap.getLayerName(layer));
      map.clearObjects(layer);
      map.setObjectsCenter(layer,mapConfig.getCenterX(),mapConfig.getCenterY());
      if(layer == 19) {

        switch(mapType) {
          case 0: {
            VehicleFilter vehicleFilter = (VehicleFilter)filter;
            if(vehicleFilter != null) {
              VehicleOut[] vehicles = api.getFleetApi().getVehicleForMap(vehicleFilter, apiConfig);
              if (vehicles != null) {
                MapObject[] objects = new MapObject[vehicles.length];
                for(int i = 0; i < vehicles.length; i++) {
                	objects[i] = new MapObject(vehicles[i],mapControl);
                }
                map.addObjects(layer,objects);
              }
            }
            break;
          }

          case 1: {
            MessageFilter messageFilter = (MessageFilter)filter;
            if(messageFilter != null) {
              MessageOut[] msg = api.getFleetApi().getMessageForMap(messageFilter, apiConfig);
              if(msg != null) {
                MapObject[] objects = new MapObject[msg.length];
                for(int i = 0; i < msg.length; i++) {
                	objects[i] = new MapObject(msg[i],mapControl);
                }
                map.addObjects(layer,objects);
              }
            }
            break;
          }

          case 2: {
            OrderFilter orderFilter = (OrderFilter)filter;
            if (orderFilter != null) {
              OrderOut[] orders = api.getOrderApi().getOrderForMap(orderFilter,apiConfig,includeOrderAddresses);
              if(orders != null) {
                // An order appears itself only if it is visible in the map. With addresses
                // requested, each of its addresses whose position state is 3 is added as an
                // {order, address} pair.
                ArrayList<MapObject> objects = new ArrayList<MapObject>(orders.length);
                for(int i = 0; i < orders.length; i++) {
                  if (orders[i].isVisibleInMap())
                    objects.add(new MapObject(orders[i],mapControl));
                  if (includeOrderAddresses) {
                    OrderAddressOut[] addresses = orders[i].getAddress();
                    for (int k = 0; k < addresses.length; k++) {
                      if (addresses[k].getPosition().getState() == 3)
                        objects.add(new MapObject(
                            new Object[] {orders[i],addresses[k]},
                            mapControl));
                    }
                  }
                }
                map.addObjects(layer,objects);
              }
            }
            break;
          }

          case 3: {
            AddressFilter addressFilter = (AddressFilter)filter;
            if(addressFilter != null) {
              AddressOut[] apiAddressOutArray = api.getAddressApi().getAddressForMap(addressFilter, apiConfig);
              if(apiAddressOutArray != null) {
                ArrayList<MapObject> objects = new ArrayList<MapObject>(apiAddressOutArray.length);
                for(int i = 0; i < apiAddressOutArray.length; i++) {
                  objects.add(new MapObject(apiAddressOutArray[i],mapControl));
                }
                map.addObjects(layer,objects);
              }
            }
            break;
          }

          case 4: {
            RouteIn routeIn = (RouteIn)filter;
            if(routeIn != null) {
              RouteOut route = api.getRouteApi().getRouteForMap(routeIn, apiConfig, true, false);
              if(route != null) {
                RoutePointOut[] points = route.getRoutePoint();
                if(points != null) {
                	MapObject[] objects = new MapObject[points.length];

	                for(int i = 0; i < points.length; i++) {
	                	objects[i] = new MapObject(points[i],mapControl);
	                }
	                map.addObjects(layer,objects);
                }
              }
            }
            break;
          }

          case 5: {
            EntryFilter logbookEntryFilter = (EntryFilter) filter;
            if(logbookEntryFilter != null) {
              EntryOut[] logbookEntries = api.getLogBook2Api().getEntryForMap(logbookEntryFilter,apiConfig);
              if(logbookEntries != null) {
              	ArrayList<MapObject> objects = new ArrayList<MapObject>(logbookEntries.length);
              	// Collects all vehicle ids so their vehicles come from a single batch call. If
              	// that call fails, the failure is printed and each entry gets a null vehicle.
              	int[] ids = new int[logbookEntries.length];
                for(int i = 0; i < logbookEntries.length; i++) {
                	ids[i] = logbookEntries[i].getVehicleId();
                }
                
                VehicleOut[] selected = null;
      					try {
      						selected = api.getFleetApi().getVehicle(new VehicleFilterByVehicleId(ids),new Page(),new Ordering());
      					} catch (ApiException e) {
      						e.printStackTrace();
      					}
                MapObject mapObject = null;
                for(int i = 0; i < logbookEntries.length; i++) {
                	mapObject = new MapObject(logbookEntries[i],mapControl);
                	VehicleOut vehicleOut = null;
                	if(selected != null) {
                		// Scans all fetched vehicles, and the last one with a matching id is the
                		// one attached.
                		for(int j = 0; j < selected.length; j++) {
                			if(selected[j].getId() == logbookEntries[i].getVehicleId()) {
                				vehicleOut = selected[j];
                			}
                		}
                	}
                	mapObject.setVehicle(vehicleOut);
                  objects.add(mapObject);
                  mapObject = null;
                }
                map.addObjects(layer,objects);
              }
            }
            break;
          }

          case 6: {
            VehicleDataItemFilter vehicleDataFilter = (VehicleDataItemFilter)filter;
            if(vehicleDataFilter != null) {
              VehicleDataItemOut[] vehicleData = api.getVehicleDataApi().getVehicleDataItemForMap(vehicleDataFilter,apiConfig);
              if(vehicleData != null) {
                ArrayList<MapObject> objects = new ArrayList<MapObject>(vehicleData.length);
                VehicleDataItemOut previousNonGenItem = null;
                String reasonCode = null;
                // Walks from the last item to the first. Each STOPPED or START_DRIVING item is
                // linked to the last such item already seen, and other items get null. For
                // example, with items 0 = STOPPED, 1 = other and 2 = START_DRIVING, item 2 gets
                // null, item 1 gets null, and item 0 gets item 2.
                for(int i = vehicleData.length - 1; i >= 0 ; i--) {
                	reasonCode = ApiUtilities.getString(vehicleData[i].getValue(), "REASON");
                	if("STOPPED".equalsIgnoreCase(reasonCode.trim()) || "START_DRIVING".equalsIgnoreCase(reasonCode.trim())){
	                  objects.add(new MapObject(vehicleData[i],previousNonGenItem,mapControl));
	                  previousNonGenItem = vehicleData[i];
                	}
                	else {
                  	objects.add(new MapObject(vehicleData[i],null,mapControl));
                	}
                }
                map.addObjects(layer,objects);
              }
            }
            break;
          }

          case 7: {
            OrderStateFilter orderStateFilter = (OrderStateFilter)filter;
            if(orderStateFilter != null) {
              OrderStateOut[] orderState = api.getOrderApi().getOrderStateForMap(orderStateFilter, apiConfig);
              if(orderState != null) {
                ArrayList<MapObject> objects = new ArrayList<MapObject>(orderState.length);
                for(int i = 0; i < orderState.length; i++) {
                  objects.add(new MapObject(orderState[i],mapControl));
                }
                map.addObjects(layer,objects);
              }
            }
            break;
          }
          
          // There are three cases. In view mode, areas come with their status-2 assignments whose
          // vehicle position is known. In edit mode with no point being dragged, the current area
          // is drawn as a circle object or as its points. While a point is dragged, all points
          // except the dragged one are drawn. objects stays null when no case fills it.
          case 8: {         
            ArrayList<MapObject> objects = null;
            if(!isGeofencesEditable()) {
              AreaFilter areaFilter = (AreaFilter)filter;
              if(areaFilter != null) {
                AreaOut[] areas = api.getGeofencingApi().getAreaForMap(areaFilter, apiConfig);
                objects = new ArrayList<MapObject>(areas.length);
                for(int i = 0; i < areas.length; i++) {
                	objects.add(new MapObject(areas[i],mapControl));
                }
                // A failed assignment query is only printed; the areas fetched above are still
                // shown.
                try {
                	final AssignmentFilter assignmentFilter = new AssignmentFilterAND(
                			new AssignmentFilterByAreaId(ApiUtilities.getAreaIDs(areas)),
                			new AssignmentFilterByStatus(2));
	                AssignmentOut[] assignmentOuts = api.getGeofencingApi().getAssignmentForMap(assignmentFilter, apiConfig);
	                if(assignmentOuts != null) {
	                	for(AssignmentOut out : assignmentOuts) {
	                		if(out.isVehiclePositionKnown())
	                			objects.add(new MapObject(out));
	                	}
	                }
                } catch (ApiException e) {
									e.printStackTrace();
								}
              }
            }
            else if(getMapControl() != null && !getMapControl().isMapObjectMoved()){
            	if (getGeofencingArea() != null) {
            		MapObject mapObject = null;
            		if (getGeofencingArea().getType() == 1) {
                	objects = new ArrayList<MapObject>(1);
                  mapObject = new MapObject(getGeofencingArea(),mapControl);
                  mapObject.setGeofencesEditable(true);
                	objects.add(mapObject);
            		}
            		else if(getGeofencingArea().getPolygonPoint() != null && getGeofencingArea().getPolygonPoint().length > 0) {
                	objects = new ArrayList<MapObject>(getGeofencingArea().getPolygonPoint().length);
                	PolygonPointInOut pointInOut = null;
                	for(int i = 0; i < getGeofencingArea().getPolygonPoint().length; i++) {
                  	pointInOut = (PolygonPointInOut)getGeofencingArea().getPolygonPoint()[i];
                  	mapObject = new MapObject(pointInOut, mapControl);
                  	mapObject.setGeofencesEditable(true);
                  	mapObject.createPolygonInOutStateInfos(
                  			getGeofencingArea().getDenotation(),
                  			i);
                  	objects.add(mapObject);
                	}
            		}
            	}
            	else {
	              AreaFilter areaFilter = (AreaFilter)filter;
	              if(areaFilter != null) {
	            		MapObject mapObject = null;
	                // Only the first area the filter returns is edited.
	                AreaOut[] areas = api.getGeofencingApi().getAreaForMap(areaFilter, apiConfig);
	                if(areas != null && areas.length > 0) {
		                AreaInOut area = new AreaInOut(areas[0]);
		                if (getGeofencingArea() == null) // a new area set meanwhile is kept
		                  setGeofencingArea(area);
		                if(area.getPolygonPoint() != null && area.getPolygonPoint().length > 0) {
		                	objects = new ArrayList<MapObject>(area.getPolygonPoint().length);
		                	PolygonPointInOut pointInOut = null;
		                	for(int i = 0; i < area.getPolygonPoint().length; i++) {
		                  	pointInOut = (PolygonPointInOut)area.getPolygonPoint()[i];
		                  	mapObject = new MapObject(pointInOut, mapControl);
		                  	mapObject.setGeofencesEditable(true);
		                  	mapObject.createPolygonInOutStateInfos(
		                  			getGeofencingArea().getDenotation(),
		                  			i);
		                  	objects.add(mapObject);
		                	}
		                }
		                else {
		                	objects = new ArrayList<MapObject>(1);
		                  mapObject = new MapObject(area,mapControl);
		                  mapObject.setGeofencesEditable(true);
		                	objects.add(mapObject);
		                }
	                }
	              }
            	}
            }
            // add the polygon points except the one being moved
            else if(getGeofencingArea() != null) {
            	if(getGeofencingArea().getType() == 2 
            			&& getGeofencingArea().getPolygonPoint() != null
            			&& getGeofencingArea().getPolygonPoint().length > 1) {
            		objects = new ArrayList<MapObject>(
            				getGeofencingArea().getPolygonPoint().length - 1);
                MapObject mapObject = null;
                PolygonPointInOut pointInOut = null;
              	for(int i = 0; i < getGeofencingArea().getPolygonPoint().length; i++) {
              		pointInOut = (PolygonPointInOut)getGeofencingArea().getPolygonPoint()[i];
              		// don't add active polygon point
              		if(pointInOut.equals(getMapControl().getPolygonPointMoved()))
              			continue;
                	mapObject = new MapObject(pointInOut, mapControl);
                	mapObject.setGeofencesEditable(true);
                	mapObject.createPolygonInOutStateInfos(
                			getGeofencingArea().getDenotation(),
                			i);
                	objects.add(mapObject);
              	}
            	}
            }
            map.addObjects(layer,objects);
            break;
          }

          default:
          	break;
        }
      }

      else if(layer == 18) {
        // POIs are loaded only for groups whose "map.poi.<icon>.enabled" setting is true, which is
        // the default. With no group left, no POI call is made and the layer stays empty.
        ApiAddress addressApi = api.getAddressApi();
        POIGroupOut[] poiGroups = addressApi.getPOIGroup(true);
        ArrayList<POIGroupOut> groups = new ArrayList<POIGroupOut>();
        for (int c = poiGroups.length,i = 0; i < c; i++)
          if (Settings.getBoolean("map.poi."+poiGroups[i].getIconResource()+".enabled",true))
            groups.add(poiGroups[i]);
          else {
            if (logger.isDebugEnabled())
              logger.debug("POI layer \""+poiGroups[i].getIconResource()
                  +"\" is turned off.");
          }
        if (groups.size() > 0) {
          AddressOut[] pois = addressApi.getPOIForMap(ApiUtilities.getPOIGroupIDs(groups),apiConfig);
          if(pois != null) {
            MapObject[] objects = new MapObject[pois.length];
            for(int i = 0; i < pois.length; i++) {
              objects[i] = new MapObject(pois[i],mapControl,true);
            }
            map.addObjects(layer,objects);
          }
        }
      }

      // The lock matches requestMap and setLayerEnabled, which read and increment the same
      // counters.
      synchronized (JMapComponent.this) {
        mapRequest.layerRequests[layer]--;
      }
    }
    
    //----------------------------------------------------------------------

    private void updateDynamicObjectLayer(MapConfigExtIn mapConfig, int layer, long mapID, int mapType, Object filter)
      throws ApiException {
      if(logger.isDebugEnabled())
        logger.debug("loading layer "+JLayeredMap.getLayerName(layer)
            +" with dynamic objects...");
      FileOut result = null;
      if(layer == 16) {
        switch(mapType) {
          case 0: {
            VehicleFilter vehicleFilter = (VehicleFilter)filter;
            if(vehicleFilter != null) {
              result = api.getFleetApi().getVehicleMapExt(vehicleFilter,mapConfig);
            }
            break;
          }

        	case 1: {
        		MessageFilter messageFilter = (MessageFilter)filter;
            if(messageFilter != null) {
            	boolean showTimeLabel = true;
            	// showTimeLabel is always true, so the local default time zone id is always sent.
            	String timeZoneID = showTimeLabel ? TimeZone.getDefault().getID(): null;
              result = api.getFleetApi().getMessageMapExt(
              		messageFilter,
              		mapConfig,
              		timeZoneID,
              		MAX_MSG_DESCR_CHARS);
            }
        		break;
        	}

        	case 2:{
    			OrderFilter orderFilter = (OrderFilter)filter;
    			if (orderFilter != null) {
    				result = api.getOrderApi().getOrderMapExt(orderFilter,mapConfig);
    			}
        		break;
        	}

          case 4: {
            RouteIn routeIn = (RouteIn)filter;
            if(routeIn != null) {
              result = api.getRouteApi().getRouteMapExt(routeIn, mapConfig, true, false);
            }
            break;
          }

          default:
            break;
        }
        updateLayer(result != null ? result.getContent() : null, layer, mapID, true);
      }
      else if(layer == 9) {
      	if(filter instanceof RouteIn) {
          RouteIn routeIn = (RouteIn)filter;
          if(routeIn != null) {
            result = api.getRouteApi().getRouteMapExt(routeIn, mapConfig, false, true);
          }
          updateLayer(result != null ? result.getContent() : null, layer, mapID, true);
      	}
      }
      else if(layer == 8) {
      	if(filter instanceof MessageFilter) {
      		MessageFilter messageFilter = (MessageFilter)filter;
          //  trace mapconfig abändern um statt punkte line layer zu holen
          mapConfig.setLineTraceMode(2);
          try {
            result = api.getFleetApi().getMessageMapExt(messageFilter, mapConfig, null, 0);
          }
          finally {
            mapConfig.setLineTraceMode(0);
          }
          updateLayer(result != null ? result.getContent() : null, layer, mapID, true);
      	}
      }
      else if(layer == 13) {
        // In edit mode the outline is drawn locally from the area being edited. The area is
        // fetched first if none is set.
        if(!isGeofencesEditable()) {
          result = null;
          if(filter instanceof AreaFilter) {
            AreaFilter areaFilter = (AreaFilter)filter;
            result = api.getGeofencingApi().getAreaMapExt(areaFilter, mapConfig);
          }
          updateLayer(result != null ? result.getContent() : null, layer, mapID, true);
        }
        else {
          if(getGeofencingArea() == null) {
          	AreaFilter areaFilter = (AreaFilter)filter;
            if(areaFilter != null) {
              AreaOut[] areas = api.getGeofencingApi().getAreaForMap(areaFilter, mapConfig);
              if(areas != null && areas.length > 0) {
              	AreaInOut area = new AreaInOut(areas[0]);
              	if (getGeofencingArea() == null) // a new area set meanwhile is kept
              	  setGeofencingArea(area);
              }
            }
          }
          updateLayer(createImageFromGeofencingArea(), layer, mapID, true);
        }
      }
      // Layer 16 drops one pending refresh. The other dynamic layers are marked fully loaded.
      synchronized (JMapComponent.this) {
        if(layer == 16 || layer == 19 || layer == 18) {
          mapRequest.layerRequests[layer]--;
        } else {
          mapRequest.layerRequests[layer] = 0;
        }
      }

    }

    //----------------------------------------------------------------------

    private boolean incrementalUpdateLayer(MapConfigExtIn mapConfig,
        boolean colorProfileLoaded,
        int layer,
        long mapID) throws ApiException {
      byte[] imgData = mapRequest.layerData[layer];
      mapConfig.setBlockOffset(mapRequest.layerLoadedSize[layer]);
      mapConfig.setBlockSize(Settings.getInt("map.incremental.block.size",
              8192));
      if(logger.isDebugEnabled())
        logger.debug("loading layer "+JLayeredMap.getLayerName(layer)
            +" incremental"
            +(mapRequest.layerLoadedSize[layer] > 0 ?
              " (resume: "+mapRequest.layerLoadedSize[layer]+")" : "")
            +"...");
      for(;;) {
        if (stopped || restart)
          break;
        // Fetched once, before the first block, because the config is shared and the profile holds
        // for the whole run.
        if (!colorProfileLoaded) {
          map.setColorProfile(api.getMapApi().getMapColorProfile(mapConfig));
          colorProfileLoaded = true;
        }
        FileOut fileOut = api.getMapApi().getMapExt(mapConfig);
        byte[] currData = fileOut.getContent();
        int currLen = 0;
        if (currData != null) {
          currLen = currData.length;
          // Fixed mode allocates the full size once, from this block's length plus the remaining
          // size: 8192 + 11808 = 20000 in the example. Each block is then copied to its offset.
          // The default mode grows a new array per block instead: 8192, then 16384, then 20000.
          if (Settings.getBoolean("map.incremental.fixed.array",false)) {
            if (imgData == null)
              imgData = new byte[currLen+fileOut.getRemainingSize()];
            System.arraycopy(currData,0,imgData,mapConfig.getBlockOffset(),currLen);
          }
          else if (imgData == null)
            imgData = currData;
          else {
            int oldLen = imgData.length;
            byte[] tmpImgData = new byte[oldLen+currLen];
            System.arraycopy(imgData,0,tmpImgData,0,oldLen);
            System.arraycopy(currData,0,tmpImgData,oldLen,currLen);
            imgData = tmpImgData;
          }
        }
        // The last block reports a remaining size of zero or less. An empty block also ends the
        // loop and clears the layer through updateLayer(null, ...).
        boolean complete = fileOut.getRemainingSize() <= 0;
        updateLayer(currData != null ? imgData : null, layer, mapID, complete);
        // Saves the offset and the bytes so far on the request before the next block, so an abort
        // at the top of the loop can resume from here.
        if (currData != null && !complete) {
          // weitere Blöcke holen
          int offset = mapConfig.getBlockOffset() + currLen;
          mapRequest.layerLoadedSize[layer] = offset;
          mapRequest.layerData[layer] = imgData;
          mapConfig.setBlockOffset(offset);
        }
        else {
          // finale Verarbeitung
          synchronized (JMapComponent.this) {
            if(layer == 16 || layer == 19 || layer == 18) 
              mapRequest.layerRequests[layer]--;
            else
              mapRequest.layerRequests[layer] = 0;
          }
          // Drops the buffer once the layer is complete so the request does not keep it.
          mapRequest.layerData[layer] = null;
          break;
        }
      }
      // Runs after completion and after an abort alike, so the next API call on the shared config
      // carries no block size.
      mapConfig.clearBlockSize();
      return colorProfileLoaded;
    }

    //----------------------------------------------------------------------

    private void updateLayer(byte[] imgData, int layer, long mapID, boolean complete) {
      if (imgData != null) {
        if (complete) {
        	if(exportMaps) 
        		exportLayer(mapID,layer,imgData,"gif");
          if(logger.isInfoEnabled())
            logger.info("image size of layer "
                +JLayeredMap.getLayerName(layer)+": "
                +imgData.length+" Bytes");
        }
        map.setText(null);
        map.setLayer(imgData, layer);
      }
      else
        map.clearLayer(layer);
    }
    
    //----------------------------------------------------------------------

    private void updateLayer(Image imgData, int layer, long mapID, boolean complete) {
    	if (imgData != null) {
        map.setText(null);
        map.setLayer(imgData, layer);
      }
      else {
      	System.err.println("JMapComponent: updateLayer: imgData == null");
        map.clearLayer(layer);
      }
		}

    //----------------------------------------------------------------------

    private void exportLayer(long mapID, int layer, byte[] imgData, String type) {
      FileOutputStream fout = null;
      try {
      	exportDir.mkdirs();
      	File f = new File(exportDir,"map_"+mapID+"_"+JLayeredMap.getLayerName(layer)+"."+type);
      	fout = new FileOutputStream(f);
      	fout.write(imgData);
      	fout.flush();
      }
      catch(Exception e) {
      	logger.error("Fehler beim Export eines Karten-Layers ["+layer+"]: "+e);
      }
      finally {
  	    try {
  	      if (fout != null)
  	      	fout.close();
  	    }
  	    catch (Exception e) {
  	    }
      }
    }
  }

  //--------------------------------------------------------------------------

	protected boolean isGeofencesEditable() {
		return getMapControl().isGeofencesEditable();
	}

	protected JMapControl getMapControl() {
		return mapControl;
	}

	protected void setMapControl(JMapControl mapControl) {
		this.mapControl = mapControl;
	}

	protected AreaInOut getGeofencingArea() {
		return getMapControl().getGeofencingArea();
	}

	protected void setGeofencingArea(AreaInOut geofencingArea) {
		getMapControl().setGeofencingArea(geofencingArea);
	}
	
	/**
	 * Draws the edited area as a red dashed outline on a map-sized image filled with the map
	 * background. A map position becomes a pixel by subtracting the request's center and adding
	 * half the image size. For example, on 800x600 with center (1000,2000), a circle at
	 * (1100,2050) with radius 50 gets the box (450,300,100,100). Returns null when no area is set.
	 */
	protected BufferedImage createImageFromGeofencingArea() {
		AreaInOut areaOut = getGeofencingArea();
    if(areaOut == null)
    	return null;
    
    Dimension d = getMainMap().getMapSize();
    
    BufferedImage bufferedImage = new BufferedImage(
    		d.width,
    		d.height,
    		BufferedImage.TYPE_INT_RGB);
    
    Graphics2D g2d = bufferedImage.createGraphics();
    
    g2d.setColor(JLayeredMap.mapBackground);
    g2d.fillRect(0, 0, d.width, d.height);
    
    g2d.setColor(Color.RED);
    g2d.setStroke(DASHED_BASIC_STROKE);
    if(areaOut.getType() == 1) {
        int width = 2*areaOut.getMapRadius();
        int height = width;
        int xx = areaOut.getMapPositionX()-getCenterX()+d.width/2-width/2;
        int yy = areaOut.getMapPositionY()-getCenterY()+d.height/2-height/2;
        g2d.drawOval(
        		xx,
        		yy,
        		width,
        		height);
    }
    else {
      PolygonPointIn[] polygonPointOuts = areaOut.getPolygonPoint();
      // A polygon needs at least two points. The path is closed back to the first point, so the
      // last edge is drawn too.
      if(polygonPointOuts != null && polygonPointOuts.length > 1) {
      	GeneralPath polygon = new GeneralPath(
      			GeneralPath.WIND_EVEN_ODD,
      			polygonPointOuts.length);
        int x = ((PolygonPointInOut)polygonPointOuts[0]).getMapPositionX()-getCenterX() + d.width/2;
        int y = ((PolygonPointInOut)polygonPointOuts[0]).getMapPositionY()-getCenterY() + d.height/2;
        polygon.moveTo(x, y);
        for (int index = 1; index < polygonPointOuts.length; index++) {
          x = ((PolygonPointInOut)polygonPointOuts[index]).getMapPositionX()-getCenterX() + d.width/2;
          y = ((PolygonPointInOut)polygonPointOuts[index]).getMapPositionY()-getCenterY() + d.height/2;
          polygon.lineTo(x, y);
        }
        polygon.closePath();
      	g2d.draw(polygon);
      }
    }
    
    return bufferedImage;
	}

	public static final BasicStroke DASHED_BASIC_STROKE = new BasicStroke(
			5,
			BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_MITER,
			10.0f,
			new float[] {10.0f},
			0.0f);


	/**
	 * Returns the newest request, which can be newer than the one a running updater is still
	 * loading.
	 */
	public MapRequest getMapRequest() {
		return mapRequest;
	}

	protected void setMapRequest(MapRequest mapRequest) {
		this.mapRequest = mapRequest;
	}

	/**
	 * Both center getters read the current mapRequest, so they need a request to exist.
	 * createImageFromGeofencingArea uses them to place the outline.
	 */
	protected int getCenterX() {
		return getMapRequest().mapConfig.getCenterX();
	}

	protected int getCenterY() {
		return getMapRequest().mapConfig.getCenterY();
	}

	/**
	 * @return the zoomSlider
	 */
	protected JLayeredMap.ZoomSlider getZoomSlider() {
		return zoomSlider;
	}
  
}
