/*
 * Paints a stack of raster map layers centered in the component and turns mouse input into map
 * clicks, map selections and geofence editing. Layer images enter through setLayer, which wraps
 * each one in a MapLayer under LAYER_LOCK (loading the image and applying the color-profile
 * filter) and recomputes the map size. paintMap then draws the enabled layers in the order array,
 * or only the zoom layer while one exists. Two transparent child panels place map objects and
 * points of interest over the layers by map coordinates. Zoom and shift transitions run on
 * Animator threads that scale a snapshot over ten steps and then rescale the other layers into a
 * preview, and repaint requests are deferred while they run.
 */
package com.zenriro.logiweb.geofencing.map;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TranslatableComponent;
import com.zenriro.common.util.Settings;
import com.zenriro.logiweb.api.map.MapColorProfileOut;
import com.zenriro.logiweb.map.ColorProfileCache;
import com.zenriro.logiweb.map.MapConfig;
import com.zenriro.logiweb.map.Surface;
import com.zenriro.logiweb.map.ZoomUpdater;
import com.zenriro.logiweb.map.event.MapActionListener;
import com.zenriro.logiweb.map.event.MapMouseActionConverter;
import com.zenriro.logiweb.map.event.MapMouseEvent;
import com.zenriro.logiweb.map.event.MapMouseListener;
import com.zenriro.logiweb.map.filter.TransparentFilter;
import com.zenriro.logiweb.map.filter.ZoomFilter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageObserver;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BoundedRangeModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.RepaintManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Holds the per-layer arrays (layers, enabled, order, layerFilter), the derived map size, the
 * selection corners, the zoom-slider snapshot and the list of running animators. Every layer
 * setter ends in setLayer(Image, int, boolean), and every paint path goes through paintMap and
 * paintLayer. Points passed to listeners are relative to the component center, as getMapPoint
 * produces them.
 */
public class JLayeredMap extends Surface {
  private static final long serialVersionUID = 1L;

  private static final Logger logger = Logger.getLogger(JLayeredMap.class);
    
  // region constants(subdividing the map into 9 parts) 
  private static final int MIN_RECT_SIZE = 5; //mindest breiten und hoehe in pixel
  /**
   * Width in pixels of the border band used by getRegion. A point within 15 pixels of an edge of
   * the map area falls into that edge or corner region instead of CENTER.
   */
  protected static final int NAVIGATION_MARGIN = 15; // randbereite
  /**
   * Region numbers run row by row from the top left, so they also index regionCursors. Index 4
   * (CENTER) is the crosshair; the other eight are resize cursors loaded through SwingBuilder,
   * with the matching predefined cursor as the fallback.
   */
  public static final int NORTH_WEST = 0;
  public static final int NORTH = 1;
  public static final int NORTH_EAST = 2;
  public static final int WEST = 3;
  public static final int CENTER = 4;
  public static final int EAST = 5;
  public static final int SOUTH_WEST = 6;
  public static final int SOUTH = 7;
  public static final int SOUTH_EAST = 8;
    
  // cursors
  private static Cursor[] regionCursors = { SwingBuilder.getCursor("northWest", Resource.get(), Cursor.NW_RESIZE_CURSOR),
                                            SwingBuilder.getCursor("north", Resource.get(), Cursor.N_RESIZE_CURSOR),
                                            SwingBuilder.getCursor("northEast", Resource.get(), Cursor.NE_RESIZE_CURSOR),
                                            SwingBuilder.getCursor("west", Resource.get(), Cursor.W_RESIZE_CURSOR),
                                            Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR),
                                            SwingBuilder.getCursor("east", Resource.get(), Cursor.E_RESIZE_CURSOR),
                                            SwingBuilder.getCursor("southWest", Resource.get(), Cursor.SW_RESIZE_CURSOR),
                                            SwingBuilder.getCursor("south", Resource.get(), Cursor.S_RESIZE_CURSOR),
                                            SwingBuilder.getCursor("southEast", Resource.get(), Cursor.SE_RESIZE_CURSOR)
  };

 
  /**
   * Built once from the MapObject address icon and its hotspot, and shown while a geofence object
   * is being moved in edit mode. The cast requires that icon to be an ImageIcon, otherwise class
   * initialisation fails.
   */
  private static final Cursor ADDRESS_CURSOR =
      Toolkit.getDefaultToolkit().createCustomCursor(((ImageIcon) MapObject.ICON_ADDRESS).getImage(), 
                                                     MapObject.HOTSPOT_ADDRESS, "Cursor");  
    
  // colors
  protected static   Color mapBackground = Color.gray;
  /**
   * Translucent overlay that paintComponent draws over the map area while the component is
   * disabled. The setting is read as an ARGB value because the second constructor argument is
   * true.
   */
  protected static final Color disabledColor = new Color(Settings.getInt("map.color.disabled", 806359056), true);
    
  /**
   * Layer ids index the layers, enabled, order and layerFilter arrays. In the default identity
   * order a higher id is painted later and so lies on top, which puts LAYER_TOWN (14) above
   * LAYER_GFAREA_BORDERS (13) despite the declaration order.
   */
  public static final int LAYER_BOTTOM = 0;
  public static final int LAYER_HEIGHT = 1;
  public static final int LAYER_WOODLAND = 2;
  public static final int LAYER_OTHER = 3;
  public static final int LAYER_SEA = 4;
  public static final int LAYER_WATER = 5;
  public static final int LAYER_BORDER = 6;
  public static final int LAYER_RAIL = 7;
  public static final int LAYER_MESSAGE_TRACE = 8;
  public static final int LAYER_ROUTE_TRACE = 9;
  public static final int LAYER_STREET = 10;
  public static final int LAYER_BRIDGE = 11;
  public static final int LAYER_TUNNEL = 12;
  public static final int LAYER_TOWN = 14;
  public static final int LAYER_GFAREA_BORDERS = 13;
  public static final int LAYER_FADER = 15;
  public static final int LAYER_LABEL = 16;
  public static final int LAYER_TOP = 17;
  public static final int LAYER_POI = 18;
  public static final int LAYER_OBJECTS = 19;
  public static final int LAYER_ZOOM = 20;
  /**
   * Size of every per-layer array, so valid ids are 0 to 20. isLayerEnabled, getLayer and setLayer
   * index the arrays directly, so an id outside that range throws ArrayIndexOutOfBoundsException.
   */
  public static final int MAX_LAYER_COUNT = 21;

  /**
   * Selection corners as center-relative map points. selectionStart is set on press, but
   * selectionEnd is only set on the first drag event, so a rectangle exists and is painted only
   * once the mouse has actually moved.
   */
  private Point selectionStart = null; 
  private Point selectionEnd = null;
    
  /**
   * Optional text label that doLayout stretches over the whole component; only setText creates or
   * removes it.
   */
  private JLabel label = null;

  /**
   * Guards replacing entries in layers and iterating over them while painting, recomputing the
   * size and building zoom previews. setLayer also constructs the new MapLayer, which loads the
   * image, while holding this lock, so painting waits for the load to finish.
   */
  private final Object LAYER_LOCK = new LayerLock();
  private volatile MapLayer[] layers = new MapLayer[MAX_LAYER_COUNT];
  /**
   * Color-profile filters indexed by layer id. Each new MapLayer takes the filter of its id, so a
   * profile change affects only layers set afterwards.
   */
  private transient TransparentFilter[] layerFilter;
    
  /**
   * Visibility flag per layer id; paintMap and updateMapSize skip disabled layers.
   */
  private final boolean[] enabled = new boolean[MAX_LAYER_COUNT];
  /**
   * Maps paint position to layer id: order[pos] is drawn at step pos, so later positions appear
   * above earlier ones. It starts as the identity and is only ever changed by swapping two
   * entries, so it stays a permutation of 0 to 20.
   */
  private final int[] order = new int[MAX_LAYER_COUNT];

  /**
   * Largest width and height over the enabled layers that have an image, kept by updateMapSize.
   * prefMapSize is only used there, to decide when zoom rectangles must be reset.
   */
  private final Dimension mapSize = new Dimension();
  private final Dimension prefMapSize = new Dimension();
    
  // zoom preview
  private volatile boolean zoomSliderPreview = false;
  /**
   * Snapshot of the map taken when a zoom-slider drag starts, with its size in zoomSliderSize.
   * render draws it scaled by the slider's zoom factor until the slider is released.
   */
  private Image zoomSliderImage = null;
  private Dimension zoomSliderSize = null;
    
  // cursor regions
  private volatile int currentRegion = CENTER;

  // layers
  private JObjectsLayer objectsLayer;
  /**
   * The constructor adds poiLayer first and then inserts objectsLayer at index 0. Swing paints
   * lower-index children last, so map objects appear above points of interest.
   */
  private JObjectsLayer poiLayer;

  // layer-fader
  private static int[] faderValues;
  /**
   * Null while the fade slider is at 0. Otherwise it is the translucent color that paintLayer
   * fills over the whole component at the LAYER_FADER position, dimming every layer painted before
   * it.
   */
  private Color faderColor;
  private TSlider fadeSlider;

  // zoom-slider
  private ZoomSlider zoomSlider;

  /**
   * May be null. Every mouse handler returns at once while it is, so a map built with the
   * no-argument constructor ignores the mouse until setMapComponent is called.
   */
  private JMapComponent mapComponent;

  protected MouseMotionListener mouseMotionListener = null;

  public JLayeredMap() {
    this(null);
  }
    
  /**
   * Enables every layer in identity order, takes the filters and background from the default color
   * profile and installs the mouse handlers. When the map component reports geofences editable,
   * the handlers move a circle center, resize its radius or move polygon points; otherwise they
   * produce region cursors, clicks and selection rectangles.
   */
  public JLayeredMap(JMapComponent pMapComponent) {
    super(true);
    mapComponent = pMapComponent;
      
    add(poiLayer = new JObjectsLayer());
    add(objectsLayer = new JObjectsLayer(), 0);
    for (int layerId = 0; layerId < MAX_LAYER_COUNT; layerId++) {
      order[layerId] = layerId;
      enabled[layerId] = true;
    }
    ColorProfileCache.ProfileData colorProfile = ColorProfileCache.getInstance().getDefaultColorProfile();
    layerFilter = colorProfile.getFilter();
    // mapBackground is static, so this assignment, like the one in setColorProfile, changes the
    // empty bottom-layer color for every instance.
    mapBackground = colorProfile.getBackground();
    setCursor(regionCursors[currentRegion]);
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // Runs before the enabled check, so even a disabled map passes focus to the map control.
        requestFocusForMap();
        if (!isEnabled() || getMapComponent() == null) {
          return;
        }
        if (!getMapComponent().isGeofencesEditable()) {
          // Only outside edit mode; clicks made while editing geofences are handled in
          // mouseReleased. The event carries the center-relative point and its navigation region.
          Point p = getMapPoint(e.getX(), e.getY()); 
          fireMapClicked(new MapMouseEvent(e, p, getRegion(p), getMapSize()));
        } 
      }
             
      @Override
      public void mousePressed(MouseEvent e) {
        if (!isEnabled() || getMapComponent() == null) {
          return;
        }

        if (!getMapComponent().isGeofencesEditable()) {
          // Middle or right button presses never start a selection rectangle.
          if ((e.getModifiers() & MouseEvent.BUTTON2_MASK) != 0 || (e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0) {
            return;
          }
          // Switches to the crosshair for the drag without changing currentRegion. mouseReleased
          // sets the region cursor again from the release point.
          if (currentRegion != CENTER) {
            setCursor(regionCursors[CENTER]);
          }
          startDragging(getMapPoint(e.getX(), e.getY()));
        }
      }
             
      @Override
      public void mouseReleased(MouseEvent e) {
        if (!isEnabled() || getMapComponent() == null) {
          return;
        }
              
        JMapControl mapControl = getMapComponent().getMapControl();
              
        if (mapControl == null) {
          return;
        }
                    
        if (getMapComponent().isGeofencesEditable()) {
          // Type 1 is handled as a circle and any other type as a polygon. A release near the
          // circle border toggles mouseClickedForCirlceDragging: the first such release starts
          // resizing, after which mouseMoved follows the radius, and the second release ends it.
          if (getMapComponent().getGeofencingArea().getType() == 1) { // circle
            Point p = getMapPoint(e.getX(), e.getY()); 
                
            if (checkWhetherDraggPosible(p)) {
              if (!mouseClickedForCirlceDragging) {
                mouseClickedForCirlceDragging = true;
              } else { // Stop dragging!!!
                mouseClickedForCirlceDragging = false;
              }
              // repaint
              // event wenn gfzone veraendert wird
              getMapComponent().requestLayer(LAYER_OBJECTS, getMapComponent().getMapRequest());
            } else {
              // A release away from the border ends any radius drag. If the map control reports
              // that an object is being moved, the circle center jumps to the release point and
              // the crosshair cursor returns.
              mouseClickedForCirlceDragging = false;
              
              if (mapControl != null && mapControl.isMapObjectMoved()) {
                mapControl.setMapObjectMoved(false);
                changeGeofencingAreaWhenMapObjectMoved(p);
                getMapComponent().requestLayer(LAYER_OBJECTS, getMapComponent().getMapRequest());
                if (getCursor().getType() != Cursor.CROSSHAIR_CURSOR) {
                  setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
                }
              }
            }
          } else { // stop dragging polygon point
            // event
            if (mapControl != null && mapControl.isMapObjectMoved()) {
              // For a polygon, a release only ends an object move: the flag is cleared, the map
              // control refreshes, the objects layer is requested again and the crosshair comes
              // back.
              mapControl.setMapObjectMoved(false);
              mapControl.doCommand("refreshAction");
              getMapComponent().requestLayer(LAYER_OBJECTS, getMapComponent().getMapRequest());
                  
              if (getCursor().getType() != Cursor.CROSSHAIR_CURSOR) {
                setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
              }
            }
          }
        } else {
          // Outside edit mode the cursor for the release region is shown again. The region is
          // computed before the button check, so middle and right releases also restore it.
          Point p = getMapPoint(e.getX(), e.getY()); 
          final int region = getRegion(p);
          setCursor(regionCursors[region]);
          
          if ((e.getModifiers() & MouseEvent.BUTTON2_MASK) != 0 ||
              (e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0) {
            return;
          }

          // stopDragging always clears the selection. It returns null when no drag event happened
          // since the press, so a plain click produces no event here and is reported by
          // mouseClicked instead.
          Rectangle r = stopDragging(p);
          if (r == null) {
            return;
          }
          // A rectangle under 5 pixels in both width and height counts as a click at its center.
          // For example, start (10,10) and end (13,12) give a 3x2 rectangle and a click at
          // (11,11). A 3x40 rectangle is still a selection because only one side is small.
          if (r.width < MIN_RECT_SIZE && r.height < MIN_RECT_SIZE) {
            p.x = r.x + r.width / 2;
            p.y = r.y + r.height / 2;
            fireMapClicked(new MapMouseEvent(e, p, region, getMapSize()));
          } else {
            fireMapSelected(new MapMouseEvent(e, p, r, getMapSize()));
          }
        }
      }
    });
    addMouseMotionListener(new MouseMotionListener() {
      @Override
      public void mouseMoved(MouseEvent e) {
        if (!isEnabled() || getMapComponent() == null) {
          return;
        }
              
        if (!getMapComponent().isGeofencesEditable()) {
          // The cursor is set only when the region changes, so motion inside one region does no
          // cursor work.
          int r = getRegion(getMapPoint(e.getX(), e.getY()));
          if (r == currentRegion) {
            return;
          }
          setCursor(regionCursors[r]);
          currentRegion = r;
        } else { // map component
              
          JMapControl mapControl = getMapComponent().getMapControl();

          // While an object is being moved in edit mode, the address cursor is set only once; the
          // map control remembers that it has been set.
          if (mapControl != null && mapControl.isMapObjectMoved()) {
            // Mouse cursor setzen in drag-modus, wenn noch nicht
            if (!mapControl.isCursorSetForMapObjectMoved()) {
              setCursor(ADDRESS_CURSOR);
              mapControl.setCursorForMapObjectMoved(true);
            }
                  
            // a moved polygon point follows the mouse directly
            if (getMapComponent().getGeofencingArea().getType() == 2) { // polygon
              // On each motion event the polygon point is moved, or a new one added, at the mouse
              // position.
              Point p = getMapPoint(e.getX(), e.getY()); 
              changeGeofencingAreaWhenMapObjectMoved(p);
            } else { // circle
              // event
              getMapComponent().requestLayer(LAYER_OBJECTS, getMapComponent().getMapRequest());
              getMapComponent().getMapControl().doCommand("refreshAction");
            }              
          } else {
            // With no move in progress, the cursor shows whether the mouse is close enough to grab
            // the circle border. During an active radius drag, mouseMoved rather than mouseDragged
            // updates the radius, because releases start and stop that drag.
            Point p = getMapPoint(e.getX(), e.getY()); 

            if (checkWhetherDraggPosible(p)) {
              if (getCursor().getType() != Cursor.MOVE_CURSOR) {
                setCursor(new Cursor(Cursor.MOVE_CURSOR));
              }
              if (mouseClickedForCirlceDragging) {
                changeGeofencingAreaWhenMouseDragged(p);
              }
            } else {
              if (getCursor().getType() != Cursor.CROSSHAIR_CURSOR) {
                setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
              }
            }
          }
        }
      }
             
      @Override
      public void mouseDragged(MouseEvent e) {
        if (!isEnabled() || getMapComponent() == null) {
          return;
        }
              
        // Drags do nothing in edit mode. Otherwise a middle or right drag only updates the region
        // cursor, and a left drag extends the selection rectangle and repaints.
        Point p = getMapPoint(e.getX(), e.getY());  
        if (!getMapComponent().isGeofencesEditable()) {
          if ((e.getModifiers() & MouseEvent.BUTTON2_MASK) != 0 ||
              (e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0) {
            int r = getRegion(p);
            if (r == currentRegion) {
              return;
            }
            setCursor(regionCursors[r]);
            currentRegion = r;
            return;
          }
          updateDragging(p);              
        }
      }
    });
  }
    
  /**
   * Moves the circle center or the current polygon point (or adds a new one) to the given map point.
   *
   * @param p map point relative to the map center
   */
  protected void changeGeofencingAreaWhenMapObjectMoved(Point p) {
    // areaIsChanging drops calls that arrive while a change is still being applied, for example
    // from listeners triggered by requestLayer or doCommand. Adding the map component's center
    // turns the center-relative point into an absolute map position: p (-20,5) with center
    // (1000,2000) gives (980,2005).
    if (!areaIsChanging) {
      JMapControl mapControl = getMapComponent().getMapControl();
      if (mapControl == null) {
        return;
      }
      areaIsChanging = true;
      if (getMapComponent().getGeofencingArea().getType() == 1) {
        int centerX = getMapComponent().getCenterX(); 
        int centerY = getMapComponent().getCenterY(); 

        getMapComponent().getGeofencingArea().setMapPositionX(p.x + centerX);
        getMapComponent().getGeofencingArea().setMapPositionY(p.y + centerY);
      } else {
        int centerX = getMapComponent().getCenterX(); 
        int centerY = getMapComponent().getCenterY(); 
              
        // For a polygon, the map control decides whether the point it holds as moved is
        // repositioned or a new point is added at this position.
        if (!getMapComponent().getMapControl().isAddingNewPolygonPoint()) {
          getMapComponent().getMapControl().getPolygonPointMoved().setMapPositionX(p.x + centerX);
          getMapComponent().getMapControl().getPolygonPointMoved().setMapPositionY(p.y + centerY);
        } else {
          getMapComponent().getMapControl().addNewPolygonPoint(new Point(p.x + centerX, p.y + centerY));
        }
      }
      //event
      getMapComponent().requestLayer(LAYER_OBJECTS, getMapComponent().getMapRequest());
      // After every change the objects layer is requested again, the map control refreshes, and
      // the geofencing area is marked dirty.
      getMapComponent().getMapControl().doCommand("refreshAction");
      getMapComponent().getMapControl().setGeofencingAreaDirty(true);
      areaIsChanging = false;
    }
  }
         
  /**
   * Created once. On the first call the fader color is read from the setting map.fader.color,
   * falling back to gray 192. With fewer than three values the first value is used for all
   * channels, so a setting of [100] gives (100,100,100). The slider value, 0 to 200, becomes the
   * alpha of faderColor, so the dimming never becomes fully opaque.
   */
  public synchronized TSlider getFadeSlider() {
    if (fadeSlider == null) {
      faderValues = Settings.getIntArray("map.fader.color");
      if (faderValues == null || faderValues.length < 3) {
        int value = 192;
        if (faderValues != null && faderValues.length > 0) {
          value = faderValues[0];
        }
        faderValues = new int[] { value, value, value };
      }
      fadeSlider = new TSlider("contrast",
                               0,
                               200,
                               0);
      fadeSlider.setMinorTickSpacing(10);
      fadeSlider.addChangeListener(new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent evt) {
          int alpha = fadeSlider.getValue();
          // Alpha 0 yields null, so paintLayer skips the fader fill entirely.
          faderColor = (alpha == 0) ? null : new Color(faderValues[0], faderValues[1], faderValues[2], alpha);
          repaint();
        }
      });
    }
    return fadeSlider;
  }
    
  /**
   * Set while the zoom slider is being dragged. A non-adjusting change with no drag before it,
   * such as setZoom calling setValue, is therefore ignored instead of starting another zoom
   * update.
   */
  private boolean zoomSliderWasDragged = false;
         
  /**
   * Created once, so the updater captured by the listener is the one passed on the first call;
   * later calls return the same slider with that updater. During a drag the map is previewed from
   * a snapshot, and only the final release calls updateZoom.
   */
  public synchronized ZoomSlider getZoomSlider(final ZoomUpdater updater) {
    if (zoomSlider == null) {
      zoomSlider = new ZoomSlider();
      zoomSlider.addChangeListener(new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent evt) {
          if (zoomSlider.getValueIsAdjusting()) {
            zoomSliderWasDragged = true;
            zoomSliderPreview = true;
            // The snapshot and its size are taken once per drag, at the first adjusting event.
            if (zoomSliderImage == null) {
              zoomSliderImage = getMap();
              zoomSliderSize = getMapSize();
            }
            repaint();
          } else {
            zoomSliderPreview = false;
            zoomSliderImage = null;
            zoomSliderSize = null;
            if (zoomSliderWasDragged) {
              if (logger.isDebugEnabled()) {
                logger.debug("zoomSlider state changed: wasDragged==true => updateZoom()");
              } 
              // getZoom divides the slider value by 25, so a value of 137 gives zoom 5.48.
              updater.updateZoom(zoomSlider.getZoom());
              zoomSliderWasDragged = false;
            } else {
              if (logger.isDebugEnabled())
                logger.debug("zoomSlider state changed: wasDragged==false => ignored");
            }
          }
        }
      });
    }
    return zoomSlider;
  }

  /**
   * Only LAYER_OBJECTS and LAYER_POI have object panels. Other ids are ignored here and in the
   * other object methods that follow.
   */
  public void setObjectsCenter(int layerId, int x, int y) {
    if (layerId == LAYER_OBJECTS) {
      objectsLayer.setObjectsCenter(x, y);
    } else 
    if (layerId == LAYER_POI)  {
      poiLayer.setObjectsCenter(x, y);
    }
  }

  public void addObjects(int layerId, MapObject[] o) {
    if (layerId == LAYER_OBJECTS) {
      // The objects panel is only revalidated, while the POI panel is also repainted explicitly.
      objectsLayer.addObjects(o);
    } else
    if (layerId == LAYER_POI) {
      poiLayer.addObjects(o);
      poiLayer.repaint();
    }
  }

  public void addObjects(int layerId, ArrayList<?> list) {
    if (layerId == LAYER_OBJECTS) {
      objectsLayer.addObjects(list);
    } else
    if (layerId == LAYER_POI) {
      poiLayer.addObjects(list);
      poiLayer.repaint();
    }
  }

  public void addObject(int layerId, MapObject o) {
    if (layerId == LAYER_OBJECTS) {
      objectsLayer.addObject(o);
    } else
    if (layerId == LAYER_POI) {
      poiLayer.addObject(o);
      poiLayer.repaint();
    }
  }
 
  /**
   * Clearing keeps the removed list as oldObjects, so objects re-added later can take over the
   * info settings of equal old ones.
   */
  public void clearObjects(int layerId) {
    if (layerId == LAYER_OBJECTS) {
      objectsLayer.clearObjects();
    }
    if (layerId == LAYER_POI) {
      poiLayer.clearObjects();
    }
  }
    
  public void removeObject(int layerId, MapObject o) {
    if (layerId == LAYER_OBJECTS) {
      objectsLayer.removeObject(o);
    }
    if (layerId == LAYER_POI) {
      poiLayer.removeObject(o);
    }
  }
    
  /**
   * True only for a layer whose image loaded completely (VALID_VIEW) and that is not currently
   * drawn as a zoom preview.
   */
  protected boolean isValidLayer(int layerId) {
    MapLayer layer = layers[layerId];
    return layer != null && layer.isValidImage() && !layer.isZoomPreview();
  }

  /**
   * Listeners are kept in the EventListenerList inherited from JComponent.
   */
  public synchronized void addMapMouseListener(MapMouseListener listener) {
    listenerList.add(MapMouseListener.class, listener);
  }

  public synchronized void removeMapMouseListener(MapMouseListener listener) {
    listenerList.remove(MapMouseListener.class, listener);
  }

  public void fireMapClicked(MapMouseEvent e) {
    Object[] listeners = listenerList.getListenerList();
    // EventListenerList stores class and listener in pairs, so the loop steps by two from the end
    // and notifies the most recently added listener first.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == MapMouseListener.class) {         
        ((MapMouseListener) listeners[i+1]).mapClicked(e);
      }
    }
  }
    
  public void fireMapSelected(MapMouseEvent e) {
    Object[] listeners = listenerList.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == MapMouseListener.class) {
        ((MapMouseListener) listeners[i+1]).mapSelected(e);
      }
    }
  }
    
  /**
   * Remembers the converter wrapped around each action listener, so removeMapActionListener can
   * find it again by identity. A listener added twice gets two wrappers, and removing it drops
   * both.
   */
  private final ArrayList<MapMouseActionConverter> mapActionListeners = new ArrayList<MapMouseActionConverter>();
  public synchronized void addMapActionListener(MapActionListener listener) {
    MapMouseActionConverter wrapper = new MapMouseActionConverter(listener);
    synchronized (mapActionListeners) {
      mapActionListeners.add(wrapper);
    }
    addMapMouseListener(wrapper);
  }

  public synchronized void removeMapActionListener(MapActionListener listener) {
    synchronized (mapActionListeners) {
      Iterator<MapMouseActionConverter> i = mapActionListeners.iterator();
      while (i.hasNext()) {
        MapMouseActionConverter wrapper = i.next();
        if (wrapper.getActionListener() == listener) {
          i.remove();
          removeMapMouseListener(wrapper);
        }
      }
    }
  }

  /**
   * Set when a repaint arrives while animators are registered. Each Animator repaints at the end
   * of run if the flag is still set.
   */
  private volatile boolean updateRequested = false;

  /**
   * Repaints are deferred while an animation runs, because the animator paints its own frames
   * through update(). With no animators the repaint goes straight through.
   */
  @Override
  public void repaint() {
    if (animatorList != null && animatorList.size() > 0) {
      updateRequested = true;
    } else {
      update();
    }
  }
    
  public boolean isAnimating() {
    return animatorList != null && animatorList.size() > 0;
  }

  /**
   * Clears the deferred flag and repaints unconditionally; the animator calls this directly for
   * each frame.
   */
  private void update() {
    updateRequested = false;
    super.repaint();
  }
    
  public void startDragging(Point p) {
    selectionStart = p;
  }

  /**
   * Every drag step repaints, so paintChildren redraws the selection rectangle.
   */
  public void updateDragging(Point p) {
    selectionEnd = p;
    repaint();
  }

  /**
   * Returns the normalized rectangle between both corners and always clears them. For example,
   * start (30,-10) and end (10,20) give x 10, y -10, width 20, height 30.
   */
  public Rectangle stopDragging(Point p) {
    Point p1 = selectionStart;
    Point p2 = selectionEnd;
    selectionStart = null;
    selectionEnd = null;
    repaint();
    if (p1 == null || p2 == null)
      return null;
    return new Rectangle(Math.min(p1.x, p2.x), Math.min(p1.y, p2.y),
                         Math.abs(p2.x - p1.x), Math.abs(p2.y - p1.y));
  }
  
  // text

  public void setText(String text) {
    // A null text removes the label. Any other text updates the existing label or creates a new
    // centered one.
    if (label != null) {
      if (text != null) {
        label.setText(text);
      } else {
        remove(label);
        label = null;
      }
    } else {
      if (text == null)
        return;
      label = new JLabel(text);
      label.setHorizontalAlignment(JLabel.CENTER);
      label.setHorizontalTextPosition(JLabel.CENTER);
      add(label);
    }
  }

  public String getText() {
    if (label == null)
      return null;
    return label.getText();
  }

  // layer
  
  public static int getMapLayer(int apiValue) {
    // Converts an API bit set into one layer id by testing the bits from 0x1 upwards and returning
    // the first match, so 0x90 (bits 0x10 and 0x80) gives LAYER_WATER. A value with none of these
    // bits, including 0, gives LAYER_BOTTOM.
    if ((apiValue & 0x1) > 0)
      return LAYER_SEA;
    if ((apiValue & 0x2) > 0)
      return LAYER_HEIGHT;
    if ((apiValue & 0x4) > 0)
      return LAYER_WOODLAND;
    if ((apiValue & 0x8) > 0)
      return LAYER_OTHER;
    if ((apiValue & 0x10) > 0)
      return LAYER_WATER;
    if ((apiValue & 0x20) > 0)
      return LAYER_BORDER;
    if ((apiValue & 0x40) > 0)
      return LAYER_RAIL;
    if ((apiValue & 0x80) > 0)
      return LAYER_STREET;
    if ((apiValue & 0x100) > 0)
      return LAYER_BRIDGE;
    if ((apiValue & 0x200) > 0)
      return LAYER_TUNNEL;
    if ((apiValue & 0x400) > 0)
      return LAYER_TOWN;
    if ((apiValue & 0x800) > 0)
      return LAYER_LABEL;
    return LAYER_BOTTOM;
  }
    
  /**
   * Inverse of getMapLayer for single layers. The trace, geofence-border and label layers all map
   * to 2048, which getMapLayer turns back into LAYER_LABEL. Ids without a case give 0, which maps
   * back to LAYER_BOTTOM.
   */
  public static int getApiLayer(int mapLayer) {
    switch (mapLayer) {
      case LAYER_BOTTOM: return 0; 
      case LAYER_HEIGHT: return 2;
      case LAYER_WOODLAND: return 4;
      case LAYER_SEA: return 1;
      case LAYER_OTHER: return 8;
      case LAYER_WATER: return 16;
      case LAYER_BORDER: return 32;
      case LAYER_RAIL: return 64;
      case LAYER_STREET: return 128;
      case LAYER_BRIDGE: return 256;
      case LAYER_TUNNEL: return 512;
      case LAYER_TOWN: return 1024;
      case LAYER_MESSAGE_TRACE: return 2048;
      case LAYER_ROUTE_TRACE: return 2048;
      case LAYER_GFAREA_BORDERS: return 2048;
      case LAYER_LABEL: return 2048;
      default: return 0;
    }
  }
    
  public static String getLayerName(int layerId) {
    switch (layerId) {
      case LAYER_BOTTOM: return "Bottom"; 
      case LAYER_HEIGHT: return "Height";
      case LAYER_WOODLAND: return "Woodland";
      case LAYER_SEA: return "Sea";
      case LAYER_WATER: return "Water";
      case LAYER_BORDER: return "Border";
      case LAYER_OTHER: return "Other";
      case LAYER_RAIL: return "Rail";
      case LAYER_STREET: return "Street";
      case LAYER_BRIDGE: return "Bridge";
      case LAYER_TUNNEL: return "Tunnel";
      case LAYER_TOWN: return "Town";
      case LAYER_GFAREA_BORDERS: return "GeofencingAreaBorders";
      case LAYER_MESSAGE_TRACE: return "MessageTrace";
      case LAYER_ROUTE_TRACE: return "RouteTrace";
      case LAYER_LABEL: return "Label";
      case LAYER_POI: return "POI";
      case LAYER_FADER: return "Fader";
      case LAYER_TOP: return "Top";
      case LAYER_OBJECTS: return "Objects";
      case LAYER_ZOOM: return "Zoom";
      default: return "Unknown";
    }
  }
    
  /**
   * For the two object layers, the matching panel is also hidden or shown. Neither the map size
   * nor the display is updated here; the size changes only on the next setLayer call.
   */
  public void setLayerEnabled(int layerId, boolean b) {
    if (enabled[layerId] == b)
      return;
    enabled[layerId] = b;
    if (layerId == LAYER_OBJECTS) {
      objectsLayer.setVisible(b);
    } else if(layerId == LAYER_POI) {
      poiLayer.setVisible(b);
    }
  }

  public boolean isLayerEnabled(int layerId) {
    return enabled[layerId];
  }

  /**
   * Returns -1 when the id is not found, which only happens for ids outside 0 to 20.
   */
  public int getLayerPosition(int layerId) {
    for (int pos = 0; pos < MAX_LAYER_COUNT; pos++)
      if (order[pos] == layerId)
        return pos;
    return -1;
  }

  /**
   * Moves the layer one paint position later, so it is drawn above its former neighbor. At the
   * last position, or for an unknown id, swapOrder receives an out-of-range position and does
   * nothing; at position 0 moveLayerDown likewise does nothing.
   */
  public void moveLayerUp(int layerId) {
    int pos = getLayerPosition(layerId);
    swapOrder(pos, pos + 1);
  }

  public void moveLayerDown(int layerId) {
    int pos = getLayerPosition(layerId);
    swapOrder(pos, pos - 1);
  }
    
  protected void swapOrder(int posFrom, int posTo) {
    if (posFrom < 0 || posTo < 0 || posFrom >= MAX_LAYER_COUNT || posTo >= MAX_LAYER_COUNT)
      return;
    int tmp = order[posTo];
    order[posTo] = order[posFrom];
    order[posFrom] = tmp;
  }

  // set layer image 
  public void clearLayer(int layerId) {
    clearLayer(layerId, true);
  }

  public void clearLayer(int layerId, boolean immediateUpdate) {
    setLayer((Image) null, layerId, immediateUpdate);
  }

  public MapLayer setLayer(byte[] imageData, int layerId) {
    return setLayer(imageData, layerId, true);
  }

  public MapLayer setLayer(byte[] imageData, int layerId, boolean immediateUpdate) {
    if (layerId == LAYER_BOTTOM && bottomImage == null) {
      bottomImage = Toolkit.getDefaultToolkit().createImage(imageData);
      System.err.println("JLayeredMap.setLayer: bottomImage: " + bottomImage);
    }
    // The AWT toolkit decodes the bytes, and the image is then loaded synchronously in the
    // MapLayer constructor that setLayer calls.
    return setLayer(Toolkit.getDefaultToolkit().createImage(imageData), layerId, immediateUpdate);
  }
    
  public MapLayer setLayer(Image image, int layerId) {
    return setLayer(image, layerId, true);
  }
    
  /**
   * Replaces the layer for an id and returns the new MapLayer, or null when the image is null. The
   * old layer's image is flushed before the new one is stored, then the map size is recomputed.
   * Animation code passes immediateUpdate false and paints through update() itself.
   */
  public MapLayer setLayer(Image image, int layerId, boolean immediateUpdate) {
    MapLayer mapLayer = null;
    synchronized (LAYER_LOCK) {
      if (image != null) {
        mapLayer = new MapLayer(image, layerFilter[layerId], layerId);
      }
      if (layers[layerId] != null) {
        layers[layerId].dispose();
      }
      layers[layerId] = mapLayer;
      updateMapSize();
      if (immediateUpdate) {
        repaint();
      }
    }
    return mapLayer; 
  }
    
  public MapLayer getLayer(int layerId) {
    return layers[layerId];
  }

  /**
   * Paints only the layers, without object panels or selection, into an offscreen image of the map
   * size, at least 1x1. Passing the map size as both sizes places the map at the origin.
   * Component.createImage returns null while the component is not displayable, and this method
   * then returns null too.
   */
  public Image getMap() {
    Dimension d = getMapSize();
    Image img = createImage(Math.max(d.width, 1), Math.max(d.height, 1));
    if (img != null) {
      Graphics gc = img.getGraphics();
      try {
        paintMap(gc, d, d);
      } finally {
        gc.dispose();
      }
    }
    return img;
  }

  /**
   * Prints a single page, centering the map on the imageable area and scaling it down only, never
   * up. For example, a 500x700 imageable area and a 1000x800 map give scale min(0.5, 0.875) = 0.5,
   * while a 400x300 map prints at full size.
   */
  @Override
  public int print(Graphics g, PageFormat pf, int pi) throws PrinterException {
    if (pi >= 1) {
      return Printable.NO_SUCH_PAGE;
    }
    Graphics2D g2d = (Graphics2D) g;
    g2d.translate(pf.getImageableX(), pf.getImageableY());
    // scale the image to the printable size
    g2d.translate(pf.getImageableWidth() / 2, pf.getImageableHeight() / 2);
    Dimension mapSize = getMapSize();
    double scale = Math.min(pf.getImageableWidth() / mapSize.width, pf.getImageableHeight() / mapSize.height);
    if (scale < 1.0d)
      g2d.scale(scale, scale);
    g2d.translate(-mapSize.width / 2.0, -mapSize.height / 2.0);
    // draw  map, items and info-panels
    Image img = getMapWithItems();
    if (img != null) {
      g2d.drawImage(img, 0, 0, null);
    } else {
      paintMap(g2d, mapSize, mapSize);
    }
    return Printable.PAGE_EXISTS;
  }

  /**
   * Renders the whole component, including layers, object panels and selection, into an RGB image
   * the size of the map. The graphics are translated so the centered map area lands at the origin:
   * a 1200x900 component with a 1000x800 map translates by (-100,-50). Double buffering is
   * switched off during render so painting goes straight into the image, and is restored in
   * finally.
   */
  public BufferedImage getMapWithItems() {
    Dimension mapSize = getMapSize();
    BufferedImage img = new BufferedImage(Math.max(mapSize.width, 1), Math.max(mapSize.height, 1), BufferedImage.TYPE_INT_RGB);
    if (img != null) {
      Graphics2D graphics = img.createGraphics();
      RepaintManager repaintManager = RepaintManager.currentManager(this);
      boolean dbuf = repaintManager.isDoubleBufferingEnabled();
      try {
        Dimension d =  getSize();
        graphics.translate((mapSize.width - d.width) / 2, (mapSize.height - d.height) / 2);
        if (dbuf) {
          repaintManager.setDoubleBufferingEnabled(false);
        }
        render(d.width, d.height, graphics);
      } finally {
        if (dbuf) {
          repaintManager.setDoubleBufferingEnabled(dbuf);
        }
        graphics.dispose();
      } 
    }
    return img;
  }

  /**
   * During a zoom-slider drag, the snapshot is drawn centered and scaled by the slider's zoom
   * factor over the background color. Otherwise the component and its children are painted
   * normally.
   */
  @Override
  public void render(int width, int height, Graphics2D g) {
    if (zoomSliderPreview && zoomSliderImage != null) {
      double factor = zoomSlider.getZoomFactor();
      int w = (int)(factor * zoomSliderSize.width);
      int h = (int)(factor * zoomSliderSize.height);
      int x = (width - w) / 2;
      int y = (height - h) / 2;
      g.setColor(getBackground());
      g.fillRect(0, 0, width, height);
      g.drawImage(zoomSliderImage, x, y, w, h, this);
    } else {
      paintComponent(g);
      paintChildren(g);
    }
  }

  /**
   * The disabled overlay covers only the centered map area, not the margins around it.
   */
  @Override
  protected void paintComponent(Graphics g) {
    Dimension size = getSize();
    Dimension mapSize = getMapSize();

    paintMap(g, size, mapSize);
    
    if (!isEnabled()) {
      g.setColor(disabledColor);
      g.fillRect((size.width - mapSize.width) / 2,
                 (size.height - mapSize.height) / 2,
                 mapSize.width,
                 mapSize.height);
    }
  }

  /**
   * The label fills the area inside the insets. Each enabled object panel covers the whole
   * component, so its child coordinates match the layer coordinates; a disabled panel keeps its
   * previous bounds.
   */
  @Override
  public void doLayout() {
    synchronized (getTreeLock()) {
      Insets insets = getInsets();
      if (label != null)
        label.setBounds(insets.left, insets.top, getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom);
      if (enabled[LAYER_POI]) {
        Dimension size = getSize();
        poiLayer.setBounds(0, 0, size.width, size.height);
      }
      if (enabled[LAYER_OBJECTS]) {
        Dimension size = getSize();
        objectsLayer.setBounds(0, 0, size.width, size.height);
      }
    }
  }

  /**
   * The selection outline is drawn after the children so it stays on top. Adding half the
   * component size turns the center-relative corners back into component coordinates.
   */
  @Override
  protected void paintChildren(Graphics g) {
    super.paintChildren(g);
    
    Point p1 = selectionStart;
    Point p2 = selectionEnd;
    if (p1 == null || p2 == null) {
      return;
    }
    g.setColor(Color.black);
    Dimension size = getSize();
    g.drawRect(Math.min(p1.x, p2.x) + size.width / 2, 
               Math.min(p1.y, p2.y) + size.height / 2,
               Math.abs(p2.x - p1.x), 
               Math.abs(p2.y - p1.y));
  }
    
  // Paints the background color and the enabled layers (or only the zoom layer if present).
  // The position of the map is always centered (hardcoded) 
  protected void paintMap(Graphics g, Dimension size, Dimension mapSize) {
    if (isOpaque()) {
      // fill with background-color
      g.setColor(getBackground());
      g.fillRect(0, 0, size.width, size.height);
    }
    
    // render layers
    synchronized (LAYER_LOCK) {
      // Painting holds LAYER_LOCK, so setLayer calls from other threads wait until the frame is
      // drawn. A present zoom layer hides even the bottom background and the fader.
      if (enabled[LAYER_ZOOM] && layers[LAYER_ZOOM] != null) {
        paintLayer(g, size, mapSize, LAYER_ZOOM);
      } else {
        for (int pos = 0; pos < MAX_LAYER_COUNT; pos++) {
          int layerId = order[pos];
          if (enabled[layerId])
            paintLayer(g, size, mapSize, layerId);
        }
      }
    }
  }

  /**
   * A layer without an image paints nothing, with two exceptions: the bottom layer fills the map
   * area with mapBackground, and the fader fills the whole component with faderColor when it is
   * set. A layer with an image is drawn centered at its own size, or scaled into its zoom
   * rectangle if it is the zoom layer or in zoom preview.
   */
  private void paintLayer(Graphics g, Dimension size, Dimension mapSize, int layerId) {
    MapLayer layer = layers[layerId];
    Image image = (layer != null) ? layer.getImage() : null;

    if (image == null) {
      if (layerId == LAYER_BOTTOM) {
        g.setColor(mapBackground); 

        int x = (size.width - mapSize.width) / 2;
        int y = (size.height - mapSize.height) / 2;
        int w = mapSize.width;
        int h = mapSize.height;

        // if any layer during zoom preview flying out of control, 
        // fill background completely
        for (int i = 0; i < MAX_LAYER_COUNT; i++) {
          // Preview rectangles are in component coordinates. With a 1000x700 component and an
          // 800x600 map the fill starts at (100,50). A preview layer whose rectangle
          // (-200,-100,1200,900) is at least as wide takes over the origin and size, so the
          // background is filled from (-200,-100) at 1200x900.
          if (i != LAYER_BOTTOM && 
              i != LAYER_FADER && 
              enabled[i] && 
              layers[i] != null &&
              layers[i].isZoomPreview()) {
            Rectangle z = layers[i].getZoom();
            if (z.width >= w || z.height >= h) {
              x = z.x;
              y = z.y;
              w = Math.max(w, z.width);
              h = Math.max(h, z.height);
            }
          }
        }
        g.fillRect(x, y, w, h);
      } else if (layerId == LAYER_FADER && faderColor != null) {
        Dimension d = getSize();
        // fill transparent color
        g.setColor(faderColor);
        g.fillRect(0, 0, d.width, d.height);
      }
      return;
    }
    
    ImageObserver observer = layer.getImageObserver();

    if (layerId != LAYER_ZOOM && !layer.isZoomPreview()) {
      Dimension dimension = layer.getSize();
      int x = (size.width - dimension.width) / 2;
      int y = (size.height - dimension.height) / 2;

      try {
        // A NullPointerException thrown inside drawImage is logged and this layer is skipped, so
        // the remaining layers are still painted.
        g.drawImage(image, x, y, observer);
      } catch (NullPointerException e) { // Java2D API bug
        if (logger.isEnabledFor(Level.WARN))
          logger.warn("NullPointerException in Java2D API while drawing layer " +
                      getLayerName(layerId));
      } 
    } else {
      Rectangle z = layer.getZoom();

      // A zero-sized zoom rectangle, such as the one updateMapSize sets after a size change, skips
      // drawing the layer.
      if (z.width == 0 || z.height == 0) {
        return;
      }
      try {
        g.drawImage(image, z.x, z.y, z.width, z.height, observer);
      } catch (NullPointerException e) { // Java2D API bug
        if (logger.isEnabledFor(Level.WARN))
          logger.warn("NullPointerException in Java2D API while drawing layer " +
                      getLayerName(layerId) + " (scaling to " + z.width + ", " + z.height + ")");
      }
    }
  }

  private Dimension getLayerSize(int layerId) {
    MapLayer layer = layers[layerId];
    return (layer != null && layer.getImage() != null) ? ((Dimension) layer.getSize().clone()) : new Dimension();
  }

  /**
   * Returns the size of the current map
   * (the maximum width and height of all enabled layers with an image)
   *
   */
  public Dimension getMapSize() {
    return (Dimension) mapSize.clone();
  }

  // called in synchronized block
  private void updateMapSize() {
    // Only enabled layers that have an image and a size count. When the size changes, prefMapSize
    // becomes max(min(component size, old map size), new size): a 900x700 component, an old
    // 1000x800 map and a new 600x500 map give 900x700. If that value changes as well, every zoom
    // rectangle is reset to zero, and paintLayer skips zero rectangles.
    int width = 0;
    int height = 0;
    for (int layerId = 0; layerId < MAX_LAYER_COUNT; layerId++) {
      MapLayer layer = layers[layerId];
      if ( !enabled[layerId] ||
           layer == null ) {
        continue;
      }
      Dimension d = layer.getSize();
      if ( d != null &&
           layer.getImage() != null ) {
        width = Math.max(width, d.width);
        height = Math.max(height, d.height);
      }
    }
    if (mapSize.width == width && mapSize.height == height) {
      return;
    }
    Dimension size = getSize();
    int prefWidth, prefHeight;
    prefWidth = prefMapSize.width;
    prefHeight = prefMapSize.height;
    prefMapSize.width = Math.max(Math.min(size.width, mapSize.width), width);
    prefMapSize.height = Math.max(Math.min(size.height, mapSize.height), height);
    mapSize.width = width;
    mapSize.height = height;
    if ( prefMapSize.width == prefWidth &&
         prefMapSize.height == prefHeight ) {
      return;
    }
    for (int layerId = 0; layerId < MAX_LAYER_COUNT; layerId++) {
      MapLayer layer = layers[layerId];
      if ( layer != null ) {
        layer.setZoom(0, 0, 0, 0);
      }
    }
  }

  // Negative map-coordinats are located at the left and the top
  //
  protected Point getMapPoint(int x, int y) {
    // Converts component coordinates into map points with the origin at the component center. In
    // an 800x600 component, (400,300) becomes (0,0) and (10,20) becomes (-390,-280).
    Dimension d = getSize();
    return new Point(x - d.width / 2, y - d.height / 2);
  }

  /**
   * Shifts the point back into map-area coordinates and compares it with 15-pixel bands along the
   * map edges. For an 800x600 map, (-395,0) becomes (5,300), which is WEST, and (390,-295) becomes
   * (790,5), which is NORTH_EAST. Points outside the map area also fall into the outer regions.
   */
  protected int getRegion(Point p) {
    int margin = NAVIGATION_MARGIN;
    int width = mapSize.width - margin;
    int height = mapSize.height - margin;
    int x = p.x + mapSize.width / 2;
    int y = p.y + mapSize.height / 2;

    if (y < margin) {
      if (x < margin) {
        return NORTH_WEST;
      } else if (x > width) {
        return NORTH_EAST;
      } else {
        return NORTH;
      }
    } else if (y > height) {
      if (x < margin) {
        return SOUTH_WEST;
      } else if (x > width) {
        return SOUTH_EAST;
      } else {
        return SOUTH;
      }
    } else {
      if (x < margin) {
        return WEST;
      } else if (x > width) {
        return EAST;
      } else {
        return CENTER;
      }
    }
  }
    
  @Override
  public void setEnabled(boolean b) {
    super.setEnabled(b);
    // A disabled map shows the default cursor; enabling it again restores the cursor of the last
    // region seen.
    setCursor(b ? regionCursors[currentRegion] : Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
    
  @Override
  @Deprecated
  public boolean isFocusTraversable() {
    return isEnabled() && super.isFocusTraversable();
  }

  /**
   * The new filters apply only to layers set afterwards, and the background color is shared by all
   * instances. Nothing is repainted here.
   */
  public void setColorProfile(MapColorProfileOut profile) {
    ColorProfileCache.ProfileData data = ColorProfileCache.getInstance().updateColorProfile(profile);
    layerFilter = data.getFilter();
    mapBackground = data.getBackground();
  }

  /**
   * Clears both object panels, then scales each layer's zoom rectangle (except the zoom layer's)
   * around its own center, shifted by (centerX, centerY), and makes ZOOM_PREVIEW its only view
   * flag. For example, rectangle (0,0,800,600) with factor 2 and center (50,-20) gives
   * (-350,-320,1600,1200).
   */
  protected void createZoomPreview(int centerX, int centerY, double zoomFactor) {
    synchronized (LAYER_LOCK) {
      clearObjects(LAYER_OBJECTS);
      clearObjects(LAYER_POI);
      for (int layerId = 0; layerId < MAX_LAYER_COUNT; layerId++) {
        MapLayer layer = layers[layerId];
        if (layer == null || layerId == LAYER_ZOOM)
          continue;
        Rectangle z = layer.getZoom();
        int width = (int) Math.round(zoomFactor * z.width);
        int height = (int) Math.round(zoomFactor * z.height);
        int x = z.x + centerX + (z.width - width) / 2;
        int y = z.y + centerY + (z.height - height) / 2;
        layer.setZoom(x, y, width, height);
        layer.setView(MapLayer.ZOOM_PREVIEW);
      }
    }
  }
   
  public void startAnimation(MapConfig cfg) {
    // Only zooming or shifting configurations start an animator; after that the map component
    // updates its actions.
    if (cfg.isZoomed() || cfg.isShifted()) {
      // start animation and update zoom
      new Animator(cfg).start();
      if (mapComponent != null) { 
        mapComponent.updateActions();
      }
    }
  }

  /**
   * Flags every live animator except the given one to stop. Each stopped animator leaves its frame
   * loop early but still builds the zoom preview and deregisters. The list is copied before
   * iterating.
   */
  protected void stopAnimation(Thread currentAnimation) {
    int count = 0;
    synchronized (animatorList) {
      ArrayList<Animator> list = (ArrayList<Animator>) animatorList.clone();
      for (Iterator<Animator> i = list.iterator(); i.hasNext();) {
        Animator runner = i.next();
        if (runner != currentAnimation && runner.isAlive()) {
          runner.stopAnim();
          count++;
        }
      }
    }
    if (mapComponent != null) {
      mapComponent.updateActions();
    }
    
    if (count > 0 && logger.isDebugEnabled()) {
      logger.debug("animation-threads stopped: " + count);
    }
  }

  /**
   * Serialises animation setup in Animator.start and the whole frame loop in animate. animate
   * first signals the other animators to stop and then waits here, so frames from two animations
   * never interleave.
   */
  private final Object ANIMATION_LOCK = new AnimationLock();
  /**
   * Animators between start and the end of run; a non-empty list makes repaint defer. Changes to
   * it synchronize on the list itself.
   */
  private volatile ArrayList<Animator> animatorList = new ArrayList<Animator>(2);

  private volatile Image bottomImage = null;
  /**
   * True while a circle radius drag is active; releases near the circle border toggle it, and a
   * release away from the border clears it.
   */
  private volatile boolean mouseClickedForCirlceDragging = false;

  private boolean areaIsChanging = false;

  private static class LayerLock {}

  private static class AnimationLock {}

  /**
   * One thread per zoom or shift animation. start runs on the caller's thread to register the
   * animator, pick the source image and mark the layers; run then animates the frames.
   */
  private class Animator extends Thread {
    /**
     * Milliseconds between frames. Eleven frames (steps 0 to 10) take about 275 ms plus painting
     * time.
     */
    private final int delay = 25;
    private final MapConfig config;
    private volatile boolean stopped = false;

    private Image zoomSrcImg;
    private Rectangle zoomSrcRect;
   
    public Animator(MapConfig cfg) {
      setPriority(Thread.MAX_PRIORITY);
      config = cfg;
    }

    protected void stopAnim() {stopped = true;}

    /**
     * Registers before the thread starts, so repaints are deferred at once. The source is the zoom
     * layer with its zoom rectangle if its image loaded completely, and otherwise a fresh getMap
     * snapshot. Without any source the animator deregisters and the thread never runs. Existing
     * layers get ZOOM_PREPARED, which createZoomPreview later requires.
     */
    @Override
    public void start() {
      if (logger.isDebugEnabled()) logger.debug(getClass().getSimpleName() + "start()");
      synchronized (animatorList) {
        animatorList.add(this);
      }
      // get living image for animation 
      synchronized (ANIMATION_LOCK) {
        MapLayer zoomLayer = layers[LAYER_ZOOM];
        zoomSrcRect = null;
        zoomSrcImg = null;
        if (zoomLayer != null) {
          zoomSrcImg = zoomLayer.getImage();
          if (zoomLayer.getLoadStatus() == MediaTracker.COMPLETE) {
            zoomSrcRect = zoomLayer.getZoom();
          } else {
            zoomSrcImg = null;
          }
        }
        if (zoomSrcImg == null) {
          zoomSrcImg = getMap();
        }
      }
      
      if (zoomSrcImg == null) {  
        synchronized (animatorList) {
          animatorList.remove(this);
        }
        return;
      }
      
      // hide graphic objects for duration of the animation 
      synchronized (LAYER_LOCK) {
        for (int i = 0; i < MAX_LAYER_COUNT; i++) {
          MapLayer layer = layers[i];
          if (layer != null) layer.addView(MapLayer.ZOOM_PREPARED);
        }
      }
      
      super.start();
    }

    /**
     * Zoom-in and shift animate from the target rectangle out to full size; zoom-out runs the same
     * frames in reverse. Resize-only configurations are just logged. The checks run in that order,
     * so a configuration that is both zoomed in and shifted animates as a zoom-in.
     */
    @Override
    public void run() {
      if (logger.isDebugEnabled()) {
        logger.debug(getClass().getSimpleName() + ".run");
      }
      
      if (config.isZoomedIn()) {
        animate(config.getTargetRectangle(), 1d, true, false);
      } else if(config.isZoomedOut()) {
        animate(config.getTargetRectangle(), config.getZoomFactor(), false, false);
      } else if(config.isResized()) {
        if (logger.isDebugEnabled()) 
          logger.debug(getClass() + "resize: " + config.getTargetRectangle());
      } else if(config.isShifted()) {
        animate(config.getTargetRectangle(), 1d, true, true);
      } else {
        if (logger.isDebugEnabled()) 
          logger.debug(getClass().getSimpleName() + "NOTHING!! " + config.getTargetRectangle());
      }

      synchronized (animatorList) {
        animatorList.remove(this);
      }

      // The animator has already deregistered, so this repaint is no longer deferred unless
      // another animator is still registered.
      if (updateRequested) {
        repaint();
      }
    }

    /**
     * Stops other animations, then, under ANIMATION_LOCK, installs the zoom layer and moves its
     * rectangle between the target and full size. Afterwards it replaces the other layers with
     * filtered previews and removes the zoom layer again.
     */
    protected void animate(Rectangle r, double zoomFactor, boolean zoomIn, boolean shift) {
      if (zoomSrcImg == null) 
        return;
      
      if (logger.isDebugEnabled()) 
        logger.debug("animation (" + (zoomIn ? "+" : "-") + "): " + r);

      // stop all running animations
      stopAnimation(this);
      
      synchronized (ANIMATION_LOCK) {
        int w_gap = 0, h_gap = 0;
        ZoomFilter filter = null;
        Dimension zoom_size;
        Image newImg;
        
        Dimension map_size = getMapSize();
        Dimension size = getSize();

        // center zoom rectangle
        r.x += map_size.width/2;
        // The target rectangle arrives center-relative and is shifted into map-area coordinates in
        // place, so r itself is modified.
        r.y += map_size.height/2;
        
        if (logger.isDebugEnabled()) {
          logger.debug("zoom rectangle: " + r);
        }
        
        if (zoomIn) {
          ZoomFilter zoomFilter;
          // Without a loaded zoom rectangle, the filters work directly on the snapshot: one crops
          // it to r for the animation, and the other also scales it to the map size for the later
          // preview. Otherwise r is rescaled into the zoom image's coordinates: with a 2000x1600
          // zoom image and a 1000x800 map, r.x 300 becomes 600.
          if (zoomSrcRect == null) {
            zoomFilter = new ZoomFilter(r);
            filter = new ZoomFilter(r, map_size);
          } else {
            // set zoom current source image with current zoom rectangle
            zoom_size = getLayerSize(LAYER_ZOOM);
            // use the source image
            zoomFilter = new ZoomFilter(zoom_size.width * r.x/map_size.width, 
                                        zoom_size.height * r.y/map_size.height, 
                                        zoom_size.width * r.width/map_size.width, 
                                        zoom_size.height * r.height/map_size.height, 
                                        zoomSrcRect.width, 
                                        zoomSrcRect.height);
            // complete layer is requested 
            filter = new ZoomFilter(zoom_size.width * r.x/map_size.width, 
                                    zoom_size.height * r.y/map_size.height, 
                                    zoom_size.width * r.width/map_size.width, 
                                    zoom_size.height * r.height/map_size.height, 
                                    map_size.width, 
                                    map_size.height);
          }
          newImg = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(zoomSrcImg.getSource(), zoomFilter));
          setLayer(newImg, LAYER_ZOOM, false);
          // revert to full size
          r.x += (size.width - map_size.width)/2;
          // Converts map-area coordinates into component coordinates by adding the offset of the
          // centered map; a 1200x900 component with a 1000x800 map adds (100,50).
          r.y += (size.height - map_size.height)/2;
        } else {
          // set zoom current source image without changes
          setLayer(zoomSrcImg, LAYER_ZOOM, false);
          
          // update rectangle size and position if the map is smaller than the component
          if ( map_size.width < size.width ) {
            // When the map is narrower than the component, the target width is scaled by the
            // map-to-component ratio and recentered, and the gap is kept so the frames end on the
            // map area. For example, component width 1000, map width 800 and r.width 500 give 400;
            // r.x grows by (200+100)/2 = 150, and w_gap is 200.
            int rel_width = map_size.width * r.width / size.width;
            r.x += (size.width - map_size.width + r.width - rel_width) / 2;
            r.width = rel_width;
            w_gap = size.width - map_size.width;
          }
          if ( map_size.height < size.height ) {
            int rel_height = map_size.height * r.height / size.height;
            r.y += (size.height - map_size.height + r.height - rel_height) / 2;
            r.height = rel_height;
            h_gap = size.height - map_size.height;
          }
          // correct the zoom source image
          filter = new ZoomFilter(0, 0, map_size.width, map_size.height, r.width, r.height);
        }
        
        // hide all graphic objects
        clearObjects(LAYER_OBJECTS);
        clearObjects(LAYER_POI);
        
        // dx, dy, dw and dh measure the distance from r to the final rectangle, which is the map
        // area when there is a gap and the whole component otherwise. Zoom-in frame i moves i
        // tenths of the way from r: for r (200,100,400,300) in a 1000x800 component, dx is 200 and
        // dw is 600, so frame 5 is at x 100 with width 700. Zoom-out runs the frames backwards.
        MapLayer zoomLayer = layers[LAYER_ZOOM];
        int steps = 10;
        int dx = r.x - w_gap / 2;
        int dy = r.y - h_gap / 2;
        int dw = size.width - r.width - w_gap;
        int dh = size.height - r.height - h_gap;
        // A stop request ends the loop early, but the preview is still created and the zoom layer
        // removed.
        for (int i = 0; i <= steps && !stopped; i++) {
          int x, y, w, h;
          if (zoomIn) {
            x = r.x - i * dx / steps;
            y = r.y - i * dy / steps;
            w = r.width + i * dw / steps;
            h = r.height + i * dh / steps;
          } else {
            x = r.x -  (steps - i) * dx / steps;
            y = r.y -  (steps - i) * dy / steps;
            w = r.width + (steps - i) * dw / steps;
            h = r.height + (steps - i) * dh / steps;
          }
          zoomLayer.setZoom(x, y, w, h);
          // Calls update directly because this thread is in animatorList, where repaint would only
          // be deferred.
          update();
          try {
            // An interrupt is only logged, and the loop continues with the next frame.
            sleep(delay);
          } catch (InterruptedException e) {
            logger.error("animate interrupted", e);
          }
        }
        
        // Rescales the remaining layers into the zoom layer's final rectangle, then drops the zoom
        // layer so paintMap draws all layers again, as previews until new images are set.
        createZoomPreview(filter, zoomFactor);

        clearLayer(LAYER_ZOOM, false);
        update();
      }
    }

    /**
     * Only layers that were marked ZOOM_PREPARED when the animation started and are not
     * INVALID_VIEW are replaced. A layer already in preview is rescaled by zoomFactor and placed
     * relative to the zoom rectangle: with factor 2, its rectangle (10,20,400,300) and the zoom
     * rectangle at (5,5), it lands at (25,45,800,600). Other layers take the zoom rectangle
     * unchanged. setLayer re-enters LAYER_LOCK, which Java monitors allow.
     */
    private void createZoomPreview(ImageFilter filter, double zoomFactor) {
      synchronized (LAYER_LOCK) {
        MapLayer zoomLayer = layers[LAYER_ZOOM];
        Rectangle z = zoomLayer.getZoom();
        for (int layerId = 0; layerId < MAX_LAYER_COUNT; layerId++) {
          if (layerId == LAYER_ZOOM) 
            continue;
          MapLayer layer = layers[layerId];
          if (layer == null)
            continue;
          int view = layer.getView();
          if ((view & MapLayer.ZOOM_PREPARED) != 0 && (view & MapLayer.INVALID_VIEW) == 0) {
            ImageFilter filter2 = filter;
            boolean duringZoom = layer.isZoomPreview();
            if (duringZoom) {
              // Bild vor dem Skalieren noch mal skalieren
              Dimension d = getLayerSize(layerId);
              filter2 = new ZoomFilter(0, 0, d.width, d.height, (int)(zoomFactor * d.width), (int)(zoomFactor * d.height));
            }
            Image newImg = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(layer.getImage().getSource(), filter2));
            MapLayer newLayer = setLayer(newImg, layerId, false);
            if (duringZoom) {
              Rectangle r = layer.getZoom();
              newLayer.setZoom(z.x + (int)(r.x * zoomFactor), 
                               z.y + (int)(r.y * zoomFactor), 
                               (int)(r.width * zoomFactor), 
                               (int)(r.height * zoomFactor));
            } else {
              newLayer.setZoom(z.x, z.y, z.width, z.height);
            }
            newLayer.addView(MapLayer.ZOOM_PREVIEW);
          }
        }
      }
    }
  }

  /**
   * Transparent panel with a null layout whose children are MapObject components followed by their
   * info panels. objects holds the same MapObjects in insertion order, and doLayout places them by
   * map position relative to the objects center.
   */
  private class JObjectsLayer extends JPanel {
    private static final long serialVersionUID = 1L;
    private int objectsCenterX = 0;
    private int objectsCenterY = 0;
    private ArrayList<MapObject> objects = new ArrayList<MapObject>();
    /**
     * The list replaced by the last non-empty clearObjects call; it is searched by equals to
     * restore info settings.
     */
    private ArrayList<MapObject> oldObjects = new ArrayList<MapObject>();
    
    public JObjectsLayer() {
      super(null);
      setOpaque(false);
    }
    
    /**
     * Skips null entries. The panel is invalidated once before the batch and validated once after
     * it, with the tree lock held while children change.
     */
    public void addObjects(MapObject[] o) {
      if (o == null)
        return;
      invalidate();
      synchronized (getTreeLock()) {
        for (int i = 0; i < o.length; i++) {
          if (o[i] == null)
            continue;
          addObjectsImpl(o[i]);
        }
      }
      validate();
    }
    
    public void addObjects (ArrayList<?> list) {
      if (list == null)
        return;
      invalidate();
      synchronized (getTreeLock()) {
        for (Iterator<?> i = list.iterator(); i.hasNext();) {
          MapObject o = (MapObject) i.next();
          if (o == null)
            continue;
          addObjectsImpl(o);
        }
      }
      validate();
    }

    public void addObject(MapObject o) {
      if (o == null)
        return;
      invalidate();
      synchronized (getTreeLock()) {
        addObjectsImpl(o);
      }
      validate();
    }

    /**
     * Each MapObject is inserted right after the existing objects and before the info panels,
     * which are appended at the end. Lower indexes paint last, so objects stay above all info
     * panels.
     */
    private void addObjectsImpl(MapObject o) {
      // take over the info settings from the matching old object,
      // so they are not lost when the objects are replaced
      int index = oldObjects.indexOf(o);
      if (index >= 0)
        o.setInfoAs(oldObjects.get(index));
      objects.add(o);
      add(o, objects.size() - 1);
      Component info = o.getCurrentInfo();
      if (info != null) {
        add(info);
      }
    }
    
    /**
     * An empty panel is left alone, so oldObjects keeps the last non-empty set across repeated
     * clears.
     */
    public void clearObjects() { 
      if (objects.isEmpty())
        return;
      invalidate();
      synchronized (getTreeLock()) {
        oldObjects = objects;
        objects = new ArrayList<MapObject>();
        removeAll();
      }
      validate();
      repaint();
    }
    public void removeObject(MapObject o) {
      if (o == null)
        return;
      invalidate();
      synchronized (getTreeLock()) {
        int index = objects.indexOf(o);
        if (index < 0)
          return;
        objects.remove(index);
        remove(o);
        Component info = o.getCurrentInfo();
        if (info != null) {
          remove(info);
        }
      }
      validate();
      repaint();
    }
        
    /**
     * The objects center is the map position shown at the middle of the map area. This only
     * invalidates the panel, so objects move on the next validation.
     */
    public void setObjectsCenter(int x, int y) {
      if (objectsCenterX == x && objectsCenterY == y)
        return;
      objectsCenterX = x;
      objectsCenterY = y;
      invalidate();
    }
    
    /**
     * Component position = map position minus the objects center plus the middle of the centered
     * map area, then minus the hotspot or half the preferred size. For a 1000x800 component, an
     * 800x600 map and center (5000,3000), an object at (5100,2950) lands at (600,350), and a 20x20
     * icon without a hotspot gets bounds at (590,340).
     */
    @Override
    public void doLayout() {
      synchronized (getTreeLock()) {
        Dimension size = getSize();
        Dimension mapSize = getMapSize();
        int offs_x = (size.width - mapSize.width) / 2;
        int offs_y = (size.height - mapSize.height) / 2;
        boolean zoom = false;
        double zoomFactor = 1d;
        // position the objects relative to the objects center
        int centerX = offs_x + mapSize.width / 2 - objectsCenterX; 
        int centerY = offs_y + mapSize.height / 2 - objectsCenterY; 
        
        for (int i = objects.size() - 1; i >= 0; i--) {
          MapObject obj = objects.get(i);
          if (!obj.isVisible()) continue;
            
          int x = obj.getMapPositionX();
          int y = obj.getMapPositionY();
          
          if (zoom) {
            x *= zoomFactor;
            y *= zoomFactor;
          }
            
          x += centerX;
          y += centerY;
           
          Dimension d = obj.getPreferredSize();
          Point p = obj.getHotSpot();
          if (p == null) {
            x -= d.width/2; 
            y -= d.height/2; 
          } else {
            x -= p.x;
            y -= p.y;
          }
          obj.setBounds(x, y, d.width, d.height);
        }
      }
    }
    
    @Override
    protected void paintComponent(Graphics g) {
      paintObjectsLines(g);
    }
    
    @Override
    protected void paintChildren(Graphics g) {
      // While a zoom layer exists, the objects and their info panels are hidden.
      if (enabled[LAYER_ZOOM] && layers[LAYER_ZOOM] != null) {
        return;
      } else
        super.paintChildren(g);
    }
    
    /**
     * Draws only when map.objects.lines is enabled and no zoom layer exists. Each visible object
     * with an info panel is joined to it center to center by two lines one pixel apart: steep
     * lines are shifted left, flat ones down. For example, 10 across and 50 down shifts x by -1.
     */
    private void paintObjectsLines(Graphics g) {
      if (!Settings.getBoolean("map.objects.lines", false)) {
        return;
      }
      if (enabled[LAYER_ZOOM] && layers[LAYER_ZOOM] != null) {
        return;
      }
      g.setColor(Color.blue);
      // connect each visible object with its info panel
      for (Iterator<MapObject> i = objects.iterator(); i.hasNext();){
        MapObject obj = i.next();
        if (!obj.isVisible()) {
          continue;
        }
        JPanel info = obj.getCurrentInfo();
        if(info == null) {
          continue;
        }
        
        Point p1 = obj.getLocation();
        Dimension d1 = obj.getSize();
        Point p2 = info.getLocation();
        Dimension d2 = info.getSize();

        int x1 = p1.x + d1.width/2; 
        int y1 = p1.y + d1.height/2;
        int x2 = p2.x + d2.width/2; 
        int y2 = p2.y + d2.height/2;
        
        g.drawLine(x1, y1, x2, y2);
        if(Math.abs(x1 - x2) < Math.abs(y1 - y2)) {
          x1--;
          x2--;
        } else {
          y1++;
          y2++;
        }
        g.drawLine(x1, y1, x2, y2);
      }
    }
  }

  /**
   * Integer slider holding zoom levels multiplied by 25, which gives quarter steps; the default
   * range 2 to 18 becomes 50 to 450, with 125 for zoom 5. setZoom truncates, so 5.5 becomes 137.
   * currentZoom is the zoom last passed to setZoom, and getZoomFactor compares the slider's zoom
   * with it.
   */
  static class ZoomSlider extends TSlider {
    private static final long serialVersionUID = 1L;
    private static int factor = 25;
    
    public ZoomSlider() {
      super( "zoom", 
             factor * Settings.getInt("map.zoom.min", 2), 
             factor * Settings.getInt("map.zoom.max", 18), 
             factor * Settings.getInt("map.initial.zoom", 5));
      setOpaque(false);
    }
    
    protected double currentZoom;

    public void setZoom(double zoom) { 
      currentZoom = zoom; 
      setValue((int) (factor * zoom)); 
    }

    public double getZoom() { 
      return (double) getValue() / factor; 
    }
    
    public double getCurrentZoom() { 
      return currentZoom; 
    }
    
    public double getZoomFactor() {
      return MapConfig.calcZoomFactor(getZoom() - getCurrentZoom());
    }
  }

  /**
   * JSlider whose tooltip is looked up through SwingBuilder by key and refreshed by
   * updateTranslations. Its preferred length along its orientation is fixed at 60 pixels.
   */
  static class TSlider extends JSlider implements TranslatableComponent  {
    private static final long serialVersionUID = 1L;

    public TSlider() {
      setKey(null);
    }

    public TSlider(String key) {
      setKey(key);
    }

    public TSlider(String key, BoundedRangeModel model) {
      super(model);
      setKey(key);
    }

    public TSlider(String key, int orientation) {
      super(orientation);
      setKey(key);
    }

    public TSlider(String key, int min, int max) {
      super(min, max);
      setKey(key);
    }
    
    public TSlider(String key, int min, int max, int value) {
      super(min, max, value);
      setKey(key);
    }
    
    private String key;

    @Override
    public void setKey(String pKey) 
    {
      key = pKey;
      updateTranslations();
    }

    @Override
    public String getKey() 
    {
      return key;
    }
      
    @Override
    public void updateTranslations() 
    {
      setToolTipText(SwingBuilder.getToolTip(key, true));
    }

    @Override
    public void updateUI() 
    {
      // The JSlider constructor already calls updateUI while key is still null. Each TSlider
      // constructor then calls setKey, which repeats the lookup with the real key.
      updateTranslations();
      super.updateUI();
    }
    
    @Override
    public Dimension getPreferredSize()
    {
      Dimension d = super.getPreferredSize();
      if (getOrientation() == JSlider.VERTICAL) {
        return new Dimension(d.width, 60);
      } else {
        return new Dimension(60, d.height);
      }
    }
  }

  /**
   * Stores the values of a MapLayer
   */
  public static class MapLayer {
    // view states
    protected static final int INVALID_VIEW = 1;
    /**
     * View flags are bits. VALID_VIEW or INVALID_VIEW comes from the load status, ZOOM_PREPARED
     * marks layers present when an animation started, and ZOOM_PREVIEW marks layers drawn scaled
     * into their zoom rectangle. addView combines flags, while setView replaces them all.
     */
    protected static final int VALID_VIEW = 2;
    protected static final int ZOOM_PREVIEW = 4;
    protected static final int ZOOM_PREPARED = 8;
    
    private final int id;
    private volatile Image layerImage;
    private volatile int view;
    private volatile Dimension dimension;
    private volatile int loadStatus;
    private ImageObserver imageObserver;
    
    // defines the drawing area (position and size) in a zoom preview (during zoom and in animation)
    private volatile Rectangle zoom;
    
    public MapLayer() {
      this(null, null, -1);
    }

    /**
     * Loads the image synchronously through SwingBuilder.loadImage. When a filter is given, it
     * then loads a filtered copy and keeps that copy instead. The size is taken from the final
     * image, and the zoom rectangle starts as the whole image at the origin.
     */
    public MapLayer(Image image, TransparentFilter filter, int layerId){
      id = layerId;
        
      if (image != null) {
        if (logger.isDebugEnabled()) {
          Runtime rt = Runtime.getRuntime();
          long free = rt.freeMemory() / 1024;
          long max = rt.maxMemory() / 1024;
          long total = rt.totalMemory() / 1024;
          logger.debug("MEMORY free: " + free + " kB; total: " + total + " kB; max: " + max
                       + " kB");
        }
       
        long time1 = System.currentTimeMillis();
        loadStatus = SwingBuilder.loadImage(image);
        long time2 = System.currentTimeMillis();

        if (logger.isDebugEnabled()) {
          logger.debug("loadImage (" + JLayeredMap.getLayerName(id) + "): "
                       + (time2 - time1) + " ms.");
        }

        if (filter != null) {
          long time3 = System.currentTimeMillis();
          image = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(image.getSource(), filter));
          long time4 = System.currentTimeMillis();
          loadStatus = SwingBuilder.loadImage(image);
          long time5 = System.currentTimeMillis();
          if (logger.isEnabledFor(Level.ERROR)) {
            int status = loadStatus;
            Level level = Level.DEBUG;
            // The log level follows the load status: ERRORED logs an error, ABORTED a warning
            // (only info for the zoom layer), and anything else debug.
            if ((status & MediaTracker.ERRORED) != 0) {
              level = Level.ERROR;
            } else if((status & MediaTracker.ABORTED) != 0) {
              level = id != JLayeredMap.LAYER_ZOOM ? Level.WARN : Level.INFO;
            }
            if (logger.isEnabledFor(level)) {
              logger.log(level, "createImage (" + JLayeredMap.getLayerName(id) 
                         + "): " + (time4-time3) + " ms, delay: " + (time5 - time4) + " ms, status: " 
                         + status + ", size: " + image.getWidth(imageObserver) + "x" + image.getHeight(imageObserver));
            }
          }
        }
        
        // Image.getWidth returns -1 while the width is not yet known, so an incompletely loaded
        // image can give a -1 size.
        dimension = new Dimension(image.getWidth(imageObserver), image.getHeight(imageObserver));
        zoom = new Rectangle(0, 0, dimension.width, dimension.height);
        view = (loadStatus == MediaTracker.COMPLETE) ? VALID_VIEW : INVALID_VIEW;
        layerImage = image;
      } else {
        // Without an image the layer is COMPLETE but INVALID_VIEW, and its size and zoom rectangle
        // stay null until setZoom creates the rectangle.
        loadStatus = MediaTracker.COMPLETE;
        view = INVALID_VIEW;
      }
    }
    
    public Image getImage() {
      return layerImage;  
    }
    
    public Dimension getSize() {
      return dimension;  
    }
    
    public int getLoadStatus() {
      return loadStatus;
    }

    public void setImageObserver(ImageObserver observer) {
      imageObserver = observer;
    }
    
    public ImageObserver getImageObserver() {
      return imageObserver;
    }

    public void setView(int value) {
      view = value;
    }
    
    public void addView(int value) {
      view |= value;
    }
    
    public int getView() {
      return view;
    }
    
    public boolean isZoomPreview() {
      return (view & ZOOM_PREVIEW) != 0;
    }
    
    public boolean isValidImage() {
      return (view & VALID_VIEW) != 0;
    } 

    /**
     * Changes the rectangle returned by getZoom in place, so anyone holding that rectangle sees
     * the new values.
     */
    public void setZoom(int x, int y, int w, int h) {
      if (zoom == null) {
        zoom = new Rectangle();  
      }
      zoom.x = x;  
      zoom.y = y;
      zoom.width = w;
      zoom.height = h;
    }
    
    public Rectangle getZoom() {
      return zoom;
    }

    public void dispose() {
      if (layerImage != null)
        layerImage.flush();
    }
  }  

  protected JMapComponent getMapComponent() {
    return mapComponent;
  }

  protected void setMapComponent(JMapComponent mapComponent) {
    this.mapComponent = mapComponent;
  }
  
  /**
   * Sets the circle radius to the distance from the circle center, converted to a center-relative
   * point, to the mouse. The radius is at least 50; above that it is capped at the smaller map
   * side divided by 2.2. For a 1000x800 map the cap is 363, and a mouse 30 pixels from the center
   * gives 50.
   */
  protected void changeGeofencingAreaWhenMouseDragged(Point p) {
    JMapControl mapControl = getMapComponent().getMapControl();
    if (mapControl == null) {
      return;
    }
    if (getMapComponent().getGeofencingArea().getType() == 1 && 
        !areaIsChanging) { // circle

      areaIsChanging = true;

      Point p1 = new Point(mapControl.getGeofencingArea().getMapPositionX() - getMapComponent().getCenterX(), 
                           mapControl.getGeofencingArea().getMapPositionY() - getMapComponent().getCenterY());
      
      int radius = mapControl.getGeofencingArea().getMapRadius();
      
      radius = (int) Math.sqrt((p.x - p1.x)*(p.x - p1.x) + (p.y - p1.y)*(p.y - p1.y));

      // min and max radius test
      if (radius < 50) {
        radius = 50;
      } else {
        int size = getMapSize().height < getMapSize().width ? 
                   (int) (getMapSize().height / 2.2) :
                   (int) (getMapSize().width / 2.2);
        if (radius > size) {
          radius = size;
        }
        if (logger.isDebugEnabled()) {
          logger.debug(getClass() + " changeGeofencingAreaWhenMouseDragged:\n" +
                       " radius: " + radius +
                       " size: " + size);
        }
      }
      // set radius to the geofencing area
      getMapComponent().getMapControl().getGeofencingArea().setBothFromMapRadius(radius);
      // event
      getMapComponent().requestLayer(LAYER_OBJECTS, getMapComponent().getMapRequest());
      mapComponent.getMapControl().doCommand("refreshAction");
      
      getMapComponent().getMapControl().setGeofencingAreaDirty(true);
      
      areaIsChanging = false;
    }    
  }
  
  /**
   * True when the mouse lies within 20 pixels of the circle border, or within 200 while a radius
   * drag is active; false when there is no map control or geofencing area. For radius 100 with the
   * center at the map origin, (0,115) is 15 pixels from the border and can grab it; (0,150) is 50
   * away and counts only during a drag.
   */
  protected boolean checkWhetherDraggPosible(Point p) {
    if (getMapComponent() == null ||
        getMapComponent().getMapControl() == null || 
        getMapComponent().getMapControl().getGeofencingArea() == null) {
      return false;
    }
    Point p1 = new Point(getMapComponent().getMapControl().getGeofencingArea().getMapPositionX() - getMapComponent().getCenterX(), 
                         getMapComponent().getMapControl().getGeofencingArea().getMapPositionY() - getMapComponent().getCenterY());
      
    int radius = getMapComponent().getMapControl().getGeofencingArea().getMapRadius(); 
      
    // distance between mouse cursor and the geofencing area border
    double r = Math.abs(radius - Math.sqrt((p.x - p1.x)*(p.x - p1.x) + (p.y - p1.y)*(p.y - p1.y)));
    
    if (!mouseClickedForCirlceDragging) { // is NOT dragged
      if (r > 20) { 
        return false;
      }
      return true;
    } else { // is dragged
      if (r > 200) { 
        return false;
      }
      return true;
    }
  }

  protected void requestFocusForMap() {
    if (getMapComponent() == null) {
      return;
    }
    JMapControl mapControl = getMapComponent().getMapControl();
    if (mapControl != null) {
      mapControl.requestFocusInWindow();
    }
  }
}
