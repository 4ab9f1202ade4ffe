/*
 * Displays a map built from up to 22 stacked raster layers, centred in the component, with three
 * transparent child panels on top that hold positioned map objects. Mouse input is turned into map
 * clicks, rectangle selections and cursors that depend on the region under the pointer, using
 * coordinates measured from the component centre. Layers are replaced through setLayer under a
 * shared lock, and each replacement recalculates the map size. paintMap then draws the enabled
 * layers in the order array, or only the zoom layer while it exists. Zoom and shift changes run as
 * short animations on background threads, which use a temporary zoom layer and then turn the other
 * layers into scaled previews.
 */
package com.zenriro.logiweb.map;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TranslatableComponent;
import com.zenriro.common.util.Settings;
import com.zenriro.logiweb.api.map.MapColorProfileOut;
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
import java.awt.event.InputEvent;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.RepaintManager;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Events and objects use map points with their origin at the component centre. The map image is
 * also drawn centred, so getMapPoint and getRegion translate between component pixels,
 * centre-relative points and map-image pixels.
 */
public class JLayeredMap extends Surface {
	private static final Logger logger = Logger.getLogger(JLayeredMap.class);
	/**
	 * A primary-button drag whose rectangle is below this size in both width and height is
	 * reported as a click at the rectangle centre instead of as a selection.
	 */
	private static final int MIN_RECT_SIZE = 5;
	
	// region defs
	protected static final int NAVIGATION_MARGIN = 15;
	
	/**
	 * The region constants form a 3x3 grid, numbered row by row. They are the values getRegion
	 * returns and the indices into regionCursors.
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
	
	/**
	 * Indexed by region constant, so the entries must stay in the same order as the constants. The
	 * centre uses a crosshair. Each edge or corner gets a cursor from SwingBuilder, with a
	 * matching predefined resize cursor passed as the third argument.
	 */
	private static Cursor[] regionCursors = {
			SwingBuilder.getCursor("northWest", Resource.get(), Cursor.NW_RESIZE_CURSOR),
			SwingBuilder.getCursor("north", Resource.get(), Cursor.N_RESIZE_CURSOR),
			SwingBuilder.getCursor("northEast", Resource.get(), Cursor.NE_RESIZE_CURSOR),
			
			SwingBuilder.getCursor("west", Resource.get(), Cursor.W_RESIZE_CURSOR),
			Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR),
			SwingBuilder.getCursor("east", Resource.get(), Cursor.E_RESIZE_CURSOR),
			
			SwingBuilder.getCursor("southWest", Resource.get(), Cursor.SW_RESIZE_CURSOR),
			SwingBuilder.getCursor("south", Resource.get(), Cursor.S_RESIZE_CURSOR),
			SwingBuilder.getCursor("southEast", Resource.get(), Cursor.SE_RESIZE_CURSOR)
	};
	//----

	protected Color mapBackground = Color.gray;
	/**
	 * Built with hasalpha set to true, so the configured int is read as an ARGB value.
	 * paintComponent fills the map area with it while the component is disabled.
	 */
	protected static final Color disabledColor = new Color(Settings.getInt("map.color.disabled", 0x30101010), true);
	
	// layer defs
	public static final int LAYER_BOTTOM = 0;
	/**
	 * Layer ids are also the indices into layers, enabled and layerFilter, and they are the
	 * initial contents of order. By default, a lower id is painted first and ends up underneath.
	 */
	public static final int LAYER_HEIGHT = 1;
	public static final int LAYER_WOODLAND = 2;
	public static final int LAYER_OTHER = 3;
	public static final int LAYER_SEA = 4;
	public static final int LAYER_WATER = 5;
	public static final int LAYER_BORDER = 6;
	public static final int LAYER_RAIL = 7;
	public static final int LAYER_MESSAGE_TRACE = 8;
	public static final int LAYER_ROUTE_TRACE = 9;
	public static final int LAYER_GFAREA_BORDERS = 10;
	public static final int LAYER_STREET = 11;
	public static final int LAYER_BRIDGE = 12;
	public static final int LAYER_TUNNEL = 13;
	public static final int LAYER_TOWN = 14;
	public static final int LAYER_FADER = 15;
	public static final int LAYER_LABEL = 16;
	public static final int LAYER_TOP = 17;
	public static final int LAYER_POI = 18;
	public static final int LAYER_OBJECTS = 19;
	/**
	 * While this layer is enabled and non-null, paintMap draws only this layer, and the object
	 * panels hide their children.
	 */
	public static final int LAYER_ZOOM = 20;
	public static final int LAYER_TWO_MESSAGES = 21;
	/**
	 * Sizes every per-layer array, so it must stay one greater than the highest layer id.
	 */
	public static final int MAX_LAYER_COUNT = 22;
	//----

	//-- temporary selection
	private Point selectionStart = null;
	/**
	 * The selection points are in centre-relative map coordinates. A rectangle is drawn and
	 * returned only when both points are non-null.
	 */
	private Point selectionEnd = null;
	//----
	
	private JLabel label = null;
	
	/**
	 * Guards the replacement of entries in layers and the painting that reads them. setLayer,
	 * paintMap and both createZoomPreview methods all lock it, and Java monitors are reentrant, so
	 * the nested calls do not block.
	 */
	private final Object LAYER_LOCK = new LayerLock();
	/**
	 * The array reference is volatile, but its elements are written only inside the LAYER_LOCK
	 * block of setLayer.
	 */
	private volatile MapLayer[] layers = new MapLayer[MAX_LAYER_COUNT];
    /**
     * Holds one filter per layer id, taken from the colour profile. setLayer reads it as
     * layerFilter[layerId] when it builds a MapLayer.
     */
    private transient TransparentFilter[] layerFilter;
	/**
	 * A disabled layer is skipped both when painting and when computing the map size.
	 */
	private boolean[] enabled = new boolean[MAX_LAYER_COUNT];
	/**
	 * order[pos] is the layer id painted at position pos; position 0 is painted first. The array
	 * always remains a permutation, because it is changed only by swapping.
	 */
	private int[] order = new int[MAX_LAYER_COUNT];
	/**
	 * Holds the largest width and height among the enabled layers that have an image.
	 * updateMapSize keeps it current, and getMapSize hands out copies.
	 */
	private Dimension mapSize;
	/**
	 * Updated alongside mapSize. When its value changes, updateMapSize resets the zoom rectangle
	 * of every layer.
	 */
	private Dimension prefMapSize;
	
	/**
	 * The zoom slider preview fields are set while the zoom slider is being dragged. render then
	 * draws zoomSliderImage scaled from zoomSliderSize, instead of painting the layers.
	 */
	private volatile boolean zoomSliderPreview = false;
	private Image zoomSliderImage = null;
	private Dimension zoomSliderSize = null;
	
	/**
	 * Holds the region last seen under the mouse. The listeners compare against it so the cursor
	 * is set only when the region changes.
	 */
	private volatile int currentRegion = CENTER;
	private JObjectsLayer objectsLayer;
	private JObjectsLayer poiLayer;
	private JObjectsLayer twoMessageLayer;
	/**
	 * Static, so all instances share the red, green and blue values of the fader colour that the
	 * first getFadeSlider call reads.
	 */
	private static int[] faderValues;
	/**
	 * Null when the fade slider is at 0. In that case the fader layer paints nothing.
	 */
	private Color faderColor;
	private TSlider fadeSlider;
	private ZoomSlider zoomSlider;
	private JMapComponent mapComponent;
	protected MouseMotionListener mouseMotionListener = null;
	
	/**
	 * Without a JMapComponent, startAnimation and stopAnimation skip the updateActions call.
	 */
	public JLayeredMap() {
		this(null);
	}
	
	public JLayeredMap(JMapComponent mc) {
		super(true);
		mapSize = new Dimension();
		prefMapSize = new Dimension();
		
		// Child order after these adds is objectsLayer at index 0, twoMessageLayer at 1 and
		// poiLayer at 2. Swing paints lower indices last, so the objects panel ends up on top.
		mapComponent = mc;
		
		add((poiLayer = new JObjectsLayer()));
		add((objectsLayer = new JObjectsLayer()), 0);
		add((twoMessageLayer = new JObjectsLayer()), 1);
		
		// Every layer starts enabled and painted in id order.
		for (int i = 0; i < MAX_LAYER_COUNT; i++) {
			order[i] = i;
			enabled[i] = true;
		}
		
		// The default colour profile supplies the per-layer filters and the background colour used
		// for an empty bottom layer.
		ColorProfileCache.ProfileData colorProfile = ColorProfileCache.getInstance().getDefaultColorProfile();
		layerFilter = colorProfile.getFilter();
		mapBackground = colorProfile.getBackground();
		
		setCursor(regionCursors[currentRegion]);
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A disabled map reports no clicks, selections or drags.
				if (!isEnabled()) return;

				Point p = getMapPoint(e.getX(), e.getY());
				fireMapClicked(new MapMouseEvent(e, p, getRegion(p), getMapSize()));
			}
			public void mousePressed(MouseEvent e) {
				if (!isEnabled()) return;

				// A middle or right button press does nothing here. Only another button, normally
				// the primary one, starts a selection.
				if ((e.getModifiers() & InputEvent.BUTTON2_MASK) != 0 || (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
				} else {
					// Switches back to the crosshair for the drag, because an edge cursor may have
					// been showing.
					if (currentRegion != CENTER) {
						setCursor(regionCursors[CENTER]);
					}
					startDragging(getMapPoint(e.getX(), e.getY()));
				}
			}
			public void mouseReleased(MouseEvent e) {
				if (!isEnabled()) return;

				// The cursor is recalculated for the release point, since the drag may have ended
				// in another region.
				Point p = getMapPoint(e.getX(), e.getY());
				int region = getRegion(p);
				setCursor(regionCursors[region]);
				if ((e.getModifiers() & InputEvent.BUTTON2_MASK) != 0 || (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
				} else {
					// stopDragging returns null when no drag event came between press and release,
					// so a plain click is left to mouseClicked.
					Rectangle r = stopDragging(p);
					if (r == null) {
					} else if (r.width < JLayeredMap.MIN_RECT_SIZE && r.height < JLayeredMap.MIN_RECT_SIZE) {
						// Both sides must be below MIN_RECT_SIZE. For example, rectangle
						// (10,20,4,2) is reported as a click at (12,21), while a 3x40 rectangle is
						// reported as a selection.
						p.x = r.x + r.width / 2;
						p.y = r.y + r.height / 2;
						fireMapClicked(new MapMouseEvent(e, p, region, getMapSize()));
					} else {
						fireMapSelected(new MapMouseEvent(e, p, r, getMapSize()));
					}
				}
			}
		});
		
		mouseMotionListener = new MouseMotionListener() {
			// The region is computed and stored even while the map is disabled, only without a
			// cursor change. setEnabled(true) then shows the right cursor at once.
			public void mouseMoved(MouseEvent e) {
				int r = getRegion(getMapPoint(e.getX(), e.getY()));
				if (isEnabled()) {
					if (r == currentRegion) return;
					setCursor(regionCursors[r]);
				}
				currentRegion = r;
			}

			public void mouseDragged(MouseEvent e) {
				if (!isEnabled()) return;

				Point p = getMapPoint(e.getX(), e.getY());
				// Dragging with the middle or right button only tracks the region cursor. Any
				// other button extends the selection rectangle.
				if ((e.getModifiers() & InputEvent.BUTTON2_MASK) != 0 || (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
					int r = getRegion(p);
					if (r == currentRegion) return;
					setCursor(regionCursors[r]);
					currentRegion = r;
				} else {					
					updateDragging(p);
				}
			}
		};
		addMouseMotionListener(mouseMotionListener);
			
		
	}
	
	/**
	 * Creates the slider lazily; the method is synchronized, so only one slider exists. If the
	 * setting has fewer than three values, its first value is used for red, green and blue: [100]
	 * gives (100,100,100), and null gives 192 for each.
	 */
	public synchronized TSlider getFadeSlider() {
		if (fadeSlider == null) {
			faderValues = Settings.getIntArray("map.fader.color");
			if (faderValues == null || faderValues.length < 3) {
				int value = 192;
				if (faderValues != null && faderValues.length > 0) value = faderValues[0];
				faderValues = new int[] { value, value, value };
			}
			// The slider range is 0 to 200 and becomes the alpha of the fader colour, so the
			// strongest fade stays partly transparent.
			fadeSlider = new TSlider("contrast", 0, 200, 0);
			fadeSlider.setMinorTickSpacing(10);
			fadeSlider.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent evt) {
					int alpha = fadeSlider.getValue();
					// Alpha 0 yields a null faderColor, so the fader layer is skipped instead of
					// drawing an invisible fill.
					faderColor = alpha == 0 ? null : new Color(faderValues[0], faderValues[1], faderValues[2], alpha);
					repaint();
				}
			});
		}
		return fadeSlider;
	}
	
	/**
	 * Records whether any adjusting events came before the current change. The updater is called
	 * only when a drag ends.
	 */
	private boolean zoomSliderWasDragged = false;
	
	/**
	 * The updater is captured by the listener created on the first call only. Later calls return
	 * the same slider and ignore their argument.
	 */
	public synchronized ZoomSlider getZoomSlider(final ZoomUpdater updater) {
		if (zoomSlider == null) {
			zoomSlider = new ZoomSlider();
			zoomSlider.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent evt) {
					// if the user doesn't press the slider, it would also achieve value by using the arrow keys or "page up" and "page down"
					if (zoomSlider.getValueIsAdjusting()) {
						// On the first adjusting event, the composite map is captured once with
						// getMap. Each later event only repaints, and render scales that snapshot
						// by the slider's zoom factor.
						zoomSliderWasDragged = true;
						zoomSliderPreview = true;
						if (zoomSliderImage == null) {
							zoomSliderImage = getMap();
							zoomSliderSize = getMapSize();
						}
						repaint();
					} else {
						// When adjusting stops, the snapshot is dropped. The new zoom is passed to
						// the updater only if a drag came before; a single change that never
						// adjusted is logged and ignored.
						zoomSliderPreview = false;
						zoomSliderImage = null;
						zoomSliderSize = null;
						if (zoomSliderWasDragged) {
							logger.debug("zoomSlider state changed: wasDragged==true => updateZoom()");
							updater.updateZoom(zoomSlider.getZoom());
							zoomSliderWasDragged = false;
						} else {
							logger.debug("zoomSlider state changed: wasDragged==false => ignored");
						}
					}
				}
			});
		}
		return zoomSlider;
	}
	
	/**
	 * Routes the centre to one of the three object panels. Any other layer id is ignored.
	 */
	public void setObjectsCenter(int layerId, int x, int y) {
		if (layerId == LAYER_OBJECTS) {
			objectsLayer.setObjectsCenter(x, y);
		} else if (layerId == LAYER_TWO_MESSAGES) {
			twoMessageLayer.setObjectsCenter(x, y);
		} else if (layerId == LAYER_POI) {
			poiLayer.setObjectsCenter(x, y);
		}
	}
	
	/**
	 * Only the three object layer ids are handled, and only the POI panel is explicitly repainted
	 * after adding.
	 */
	public void addObjects(int layerId, MapObject[] o) {
		if (layerId == LAYER_OBJECTS) {
			objectsLayer.addObjects(o);
		} else if (layerId == LAYER_TWO_MESSAGES) {
			twoMessageLayer.addObjects(o);
		} else if (layerId == LAYER_POI) {
			poiLayer.addObjects(o);
			poiLayer.repaint();
		}
	}
	
	public void addObjects(int layerId, ArrayList list) {
		if (layerId == LAYER_OBJECTS) {
			objectsLayer.addObjects(list);
		} else if (layerId == LAYER_TWO_MESSAGES) {
			twoMessageLayer.addObjects(list);
		} else if (layerId == LAYER_POI) {
			poiLayer.addObjects(list);
			poiLayer.repaint();
		}
	}
	
	public void addObject(int layerId, MapObject o) {
		if (layerId== LAYER_OBJECTS) {
			objectsLayer.addObject(o);
		} else if (layerId == LAYER_TWO_MESSAGES) {
			twoMessageLayer.addObject(o);			
		} else if (layerId == LAYER_POI) {
			poiLayer.addObject(o);
			poiLayer.repaint();
		}
	}
	
	/**
	 * Unknown layer ids fall through all three checks and change nothing.
	 */
	public void clearObjects(int layerId) {
		if (layerId == LAYER_OBJECTS) {
			objectsLayer.clearObjects();
		}
		if (layerId == LAYER_TWO_MESSAGES) {
			twoMessageLayer.clearObjects();
		}
		if (layerId == LAYER_POI) {
			poiLayer.clearObjects();
		}
	}
	
	public void removeObject(int layerId, MapObject o) {
		if (layerId == LAYER_OBJECTS) {
			objectsLayer.removeObject(o);
		}
		if (layerId == LAYER_TWO_MESSAGES) {
			twoMessageLayer.removeObject(o);
		}
		if (layerId == LAYER_POI) {
			poiLayer.removeObject(o);
		}
	}
	
	/**
	 * True only when the layer exists, its image loaded completely (VALID_VIEW) and it is not
	 * currently a zoom preview.
	 */
	protected boolean isValidLayer(int layerId) {
		MapLayer layer = layers[layerId];
		return layer != null && layer.isValidImage() && !layer.isZoomPreview();
	}
	
	/**
	 * Listeners are stored in listenerList under the MapMouseListener class key, alongside any
	 * other listener types.
	 */
	public synchronized void addMapMouseListener(MapMouseListener listener) {
		listenerList.add(MapMouseListener.class, listener);
	}
	
	public synchronized void removeMapMouseListener(MapMouseListener listener) {
		listenerList.remove(MapMouseListener.class, listener);
	}
	
	/**
	 * listenerList holds class and listener in alternating pairs. Walking back from the last pair
	 * notifies the most recently added listener first.
	 */
	public void fireMapClicked(MapMouseEvent e) {
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == MapMouseListener.class) {
				((MapMouseListener)listeners[i + 1]).mapClicked(e);
			}
		}
	}
	
	public void fireMapSelected(MapMouseEvent e) {
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == MapMouseListener.class) {
				((MapMouseListener)listeners[i + 1]).mapSelected(e);
			}
		}
	}
	
	/**
	 * Maps each MapActionListener to its wrapper. listenerList holds only the wrappers, so removal
	 * must find them through this list.
	 */
	private ArrayList mapActionListeners = new ArrayList();
	
	/**
	 * Each call creates a new wrapper, so adding the same listener twice delivers its events
	 * twice.
	 */
	public synchronized void addMapActionListener(MapActionListener listener) {
		MapMouseActionConverter wrapper = new MapMouseActionConverter(listener);
		synchronized (mapActionListeners) {
			mapActionListeners.add(wrapper);
		}
		addMapMouseListener(wrapper);
	}
	
	/**
	 * Every wrapper around the given listener is removed, so a listener added twice is fully
	 * removed by one call.
	 */
	public synchronized void removeMapActionListener(MapActionListener listener) {
		synchronized (mapActionListeners) {
			Iterator i = mapActionListeners.iterator();
			while (i.hasNext()) {
				MapMouseActionConverter wrapper = (MapMouseActionConverter)i.next();
				if (wrapper.getActionListener() == listener) {
					i.remove();
					removeMapMouseListener(wrapper);
				}
			}
		}
	}	
	
	/**
	 * Set when repaint is called during an animation. Animator.run issues the deferred repaint
	 * after it unregisters.
	 */
	private volatile boolean updateRequested = false;
	
	/**
	 * While any animator is registered, repaints are only flagged, so they cannot interleave with
	 * animation frames. The animation loop paints through update directly.
	 */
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
	 * Clears the deferred flag before the real repaint, so that an Animator finishing later does
	 * not repaint again.
	 */
	private void update() {
		updateRequested = false;
		super.repaint();
	}
	
	/**
	 * Leaves selectionEnd unchanged. It is null after the previous stopDragging, so a press
	 * followed by a release with no drag gives no rectangle.
	 */
	public void startDragging(Point p) {
		selectionStart = p;
	}
	
	public void updateDragging(Point p) {
		selectionEnd = p;
		repaint();
	}
	
	/**
	 * Clears both points and repaints to remove the drawn rectangle. The result is normalised:
	 * start (10,5) and end (2,9) give (2,5,8,4).
	 */
	public Rectangle stopDragging(Point p) {
		Point p1 = selectionStart;
		Point p2 = selectionEnd;
		selectionStart = selectionEnd = null;
		repaint();
		return p1 == null || p2 == null ? null : new Rectangle(Math.min(p1.x, p2.x), Math.min(p1.y, p2.y), Math.abs(p2.x - p1.x), Math.abs(p2.y - p1.y));
	}
	
	/**
	 * A null text removes the label. A non-null text creates the label or updates it, and doLayout
	 * stretches the label over the component inside its insets.
	 */
	public void setText(String text) {			
		if (label != null) {
			if (text != null) {
				label.setText(text);
			} else {
				remove(label);
				label = null;
			}
		} else {
			if (text == null) return;
			label = new JLabel(text);
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setHorizontalTextPosition(SwingConstants.CENTER);
			add(label);
		}
	}
	
	public String getText() {
		if (label == null) return null;
		return label.getText();
	}
	
	/**
	 * Checks the bits from 0x01 upward and returns the first that is set. For example, 0x82
	 * contains 0x02 and 0x80 and yields LAYER_HEIGHT. A value of 0, or one with only higher bits
	 * set, yields LAYER_BOTTOM.
	 */
	public static int getMapLayer(int apiValue) {
		if ((apiValue & 0x01) > 0) {
			return LAYER_SEA;
		} else if ((apiValue & 0x02) > 0) {
			return LAYER_HEIGHT;
		} else if ((apiValue & 0x04) > 0) {
			return LAYER_WOODLAND;
		} else if ((apiValue & 0x08) > 0) {
			return LAYER_OTHER;
		} else if ((apiValue & 0x10) > 0) {
			return LAYER_WATER;
		} else if ((apiValue & 0x20) > 0) {
			return LAYER_BORDER;
		} else if ((apiValue & 0x40) > 0) {
			return LAYER_RAIL;
		} else if ((apiValue & 0x80) > 0) {
			return LAYER_STREET;
		} else if ((apiValue & 0x100) > 0) {
			return LAYER_BRIDGE;
		} else if ((apiValue & 0x200) > 0) {
			return LAYER_TUNNEL;
		} else if ((apiValue & 0x400) > 0) {
			return LAYER_TOWN;
		} else if ((apiValue & 0x800) > 0) {
			return LAYER_LABEL;
		} else {
			return LAYER_BOTTOM;
		}
	}

	public static int getApiLayer(int mapLayer) {
		// The reverse of getMapLayer for single-bit values. The three trace and border layers also
		// map to 0x800, so getMapLayer on their result gives LAYER_LABEL, not the original id.
		// Unlisted ids give 0.
		switch (mapLayer) {
			case LAYER_WOODLAND:
				return 0x04;
			case LAYER_SEA:
				return 0x01;
			case LAYER_HEIGHT:
				return 0x02;
			case LAYER_OTHER:
				return 0x08;
			case LAYER_WATER:
				return 0x10;
			case LAYER_BORDER:
				return 0x20;
			case LAYER_RAIL:
				return 0x40;
			case LAYER_STREET:
				return 0x80;
			case LAYER_BRIDGE:
				return 0x100;
			case LAYER_TUNNEL:
				return 0x200;
			case LAYER_TOWN:
				return 0x400;
			case LAYER_LABEL:
				return 0x800;
			// layers without equivalents
			case LAYER_MESSAGE_TRACE:
			case LAYER_ROUTE_TRACE:
			case LAYER_GFAREA_BORDERS:
				return 0x800;
			default:
				return 0;
		}
	}
	
	/**
	 * Used in log messages. Any id not listed returns "Unknown".
	 */
	public static String getLayerName(int layerId) {
		switch (layerId) {
			case LAYER_BOTTOM:
				return "Bottom";
			case LAYER_HEIGHT:
				return "Height";
			case LAYER_WOODLAND:
				return "Woodland";
			case LAYER_OTHER:
				return "Other";
			case LAYER_SEA:
				return "Sea";
			case LAYER_WATER:
				return "Water";
			case LAYER_BORDER:
				return "Border";
			case LAYER_RAIL:
				return "Rail";
			case LAYER_STREET:
				return "Street";
			case LAYER_BRIDGE:
				return "Bridge";
			case LAYER_TUNNEL:
				return "Tunnel";
			case LAYER_TOWN:
				return "Town";
			case LAYER_FADER:
				return "Fader";
			case LAYER_LABEL:
				return "Label";		
			case LAYER_MESSAGE_TRACE:
				return "MessageTrace";
			case LAYER_ROUTE_TRACE:
				return "RouteTrace";
			case LAYER_GFAREA_BORDERS:
				return "GeofencingAreaBorders";
			case LAYER_TOP:
				return "Top";
			case LAYER_POI:
				return "POI";
			case LAYER_OBJECTS:
				return "Objects";
			case LAYER_ZOOM:
				return "Zoom";
			case LAYER_TWO_MESSAGES:
				return "2messages";
			// no default
		}
		return "Unknown";
	}
	
	/**
	 * Besides the flag, only the objects and POI panels have their visibility toggled. mapSize is
	 * not recalculated here; that happens on the next setLayer.
	 */
	public void setLayerEnabled(int layerId, boolean b) {
		if (enabled[layerId] == b) return;
		enabled[layerId] = b;
		if (layerId == LAYER_OBJECTS) {
			objectsLayer.setVisible(b);
		} else if (layerId == LAYER_POI) {
			poiLayer.setVisible(b);
		}
	}
	
	public boolean isLayerEnabled(int layerId) {
		return enabled[layerId];
	}
	
	/**
	 * Returns the paint position of the layer, or -1 for an id that is not in order.
	 */
	public int getLayerPosition(int layerId) {
		for (int pos = 0; pos < MAX_LAYER_COUNT; pos++) {
			if (order[pos] == layerId) return pos;
		}
		return -1;
	}
	
	/**
	 * Moving up means painting later, so the layer is drawn above its neighbour. At the top
	 * position, pos + 1 equals MAX_LAYER_COUNT and swapOrder does nothing.
	 */
	public void moveLayerUp(int layerId) {
		int pos = getLayerPosition(layerId);
		swapOrder(pos, pos + 1);
	}
	
	/**
	 * At position 0, or for an unknown id (-1), the target is negative and swapOrder ignores the
	 * move.
	 */
	public void moveLayerDown(int layerId) {
		int pos = getLayerPosition(layerId);
		swapOrder(pos, pos - 1);
	}
	
	/**
	 * Any out-of-range position makes the call a no-op, so order stays a permutation.
	 */
	protected void swapOrder(int posFrom, int posTo) {
		if (posFrom < 0 || posTo < 0 || posFrom >= MAX_LAYER_COUNT || posTo >= MAX_LAYER_COUNT) return;
		int tmp = order[posTo];
		order[posTo] = order[posFrom];
		order[posFrom] = tmp;
	}
	
	public void clearLayer(int layerId) {
		clearLayer(layerId, true);
	}
	
	/**
	 * A null image makes setLayer dispose the old layer and leave the slot empty.
	 */
	public void clearLayer(int layerId, boolean immediateUpdate) {
		setLayer((Image)null, layerId, immediateUpdate);
	}
	
	public MapLayer setLayer(byte[] imageData, int layerId) {
		return setLayer(imageData, layerId, true);
	}
	
	/**
	 * The toolkit decodes the encoded image bytes. Loading and filtering then happen in the
	 * MapLayer constructor.
	 */
	public MapLayer setLayer(byte[] imageData, int layerId, boolean immediateUpdate) {
		return setLayer(Toolkit.getDefaultToolkit().createImage(imageData), layerId, immediateUpdate);
	}
	
	public MapLayer setLayer(Image image, int layerId) {
		return setLayer(image, layerId, true);
	}
	
	/**
	 * Returns the new layer, or null when the image is null.
	 */
	public MapLayer setLayer(Image image, int layerId, boolean immediateUpdate) {
		MapLayer mapLayer = null;
		
		// The new MapLayer, with its image loading and filtering, is built while LAYER_LOCK is
		// held, so painting waits until the slot is replaced.
		synchronized(LAYER_LOCK) {
			if (image != null) {
				mapLayer = new MapLayer(image, layerFilter[layerId], layerId);
			}
			// Flushes the replaced layer's image before dropping it.
			if (layers[layerId] != null) {
				layers[layerId].dispose();
			}
			layers[layerId] = mapLayer;
	
			// Runs on every replacement, including clearing a layer, so mapSize and the zoom reset
			// always follow the current set of layers.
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
	 * Creates a new map image of the size of the map containing all enabled layers
	 */
	public Image getMap() {
		Dimension d = getMapSize();
		
		// At least 1x1, because an empty map has size 0x0.
		Image img = createImage(Math.max(d.width, 1), Math.max(d.height, 1));
		// Component.createImage returns null while the component is not displayable, and in that
		// case no painting happens.
		if (img != null) {
			Graphics gc = img.getGraphics();
			try {
				// Passing the map size as both sizes makes the centring offsets zero, so the map
				// fills the image exactly.
				paintMap(gc, d, d);
			} finally {
				gc.dispose();
			}
		}
		return img;
	}
	
	/**
	 * Produces a single page, centred on the imageable area. Scaling only ever shrinks: an area of
	 * 500x700 with a map of 1000x800 gives min(0.5,0.875) = 0.5, while a smaller map prints at
	 * natural size.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		if (pageIndex >= 1) return Printable.NO_SUCH_PAGE;
		Graphics2D g2d = (Graphics2D) g;
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		    
		// translate to the center
		g2d.translate(pageFormat.getImageableWidth() / 2.0, pageFormat.getImageableHeight() / 2.0);
		
		// scale
		Dimension mapSize = getMapSize();
		double scale = Math.min(pageFormat.getImageableWidth() / mapSize.width, pageFormat.getImageableHeight() / mapSize.height);
		if (scale < 1.0) g2d.scale(scale, scale);
		
		// translate back
		g2d.translate(-mapSize.width / 2.0, -mapSize.height / 2.0);
		
		// Prints the full rendering, including object panels and the selection, and not just the
		// layers.
		Image img = getMapWithItems();
		if (img != null) {
			g2d.drawImage(img, 0, 0, null);
		} else {
			paintMap(g2d, mapSize, mapSize);
		}
		return Printable.PAGE_EXISTS;
	}
	
	/**
	 * Renders the whole component, with layers, child panels and selection, into an RGB image of
	 * the map size. The translation places the centred map at the image origin: a component of
	 * 800x600 and a map of 1000x500 give an offset of (100,-50).
	 */
	public BufferedImage getMapWithItems() {
		Dimension mapSize = getMapSize();
		BufferedImage img = new BufferedImage(Math.max(mapSize.width, 1), Math.max(mapSize.height, 1), BufferedImage.TYPE_INT_RGB);
		if (img != null) {
			Graphics2D graphics = img.createGraphics();
			Dimension d = getSize();
			graphics.translate((mapSize.width - d.width) / 2, (mapSize.height - d.height) / 2);
			RepaintManager repaintManager = RepaintManager.currentManager(this);
			boolean dbuf = repaintManager.isDoubleBufferingEnabled();
			// Double buffering is switched off for this render and restored in the finally block,
			// even if rendering throws.
			if (dbuf) repaintManager.setDoubleBufferingEnabled(false);
			try {
				render(d.width, d.height, graphics);
			} finally {
				if (dbuf) repaintManager.setDoubleBufferingEnabled(dbuf);
				graphics.dispose();
			}
		}
		return img;
	}
	
	/**
	 * The preview branch centres the scaled snapshot. For a factor of 2, a 400x300 snapshot and a
	 * 600x400 component, the image is drawn at (-100,-100) with size 800x600.
	 */
	public void render(int width,  int height, Graphics2D g) {
		// if we're showing a zoom preview from the zoomSlider, draw the zoomSliderImage
		if (zoomSliderPreview && zoomSliderImage != null) {
			double factor = zoomSlider.getZoomFactor();
			int w = (int)(factor * zoomSliderSize.width);
			int h = (int)(factor * zoomSliderSize.height);
			int x = (width - w) / 2;
			int y = (height - h) / 2;
			
			// Clear the entire area
			g.setColor(getBackground());
			g.fillRect(0, 0, width, height);

			g.drawImage(zoomSliderImage, x, y, w, h, this);
		} else {
			paintComponent(g);
			paintChildren(g);
		}
	}
	
	/**
	 * The disabled overlay covers only the centred map rectangle, not the whole component.
	 */
	protected void paintComponent(Graphics g) {
		Dimension size = getSize();
		Dimension mapSize = getMapSize();
		paintMap(g, size, mapSize);
		if (!isEnabled()) {
			g.setColor(disabledColor);
			g.fillRect((size.width - mapSize.width) / 2, (size.height - mapSize.height) / 2, mapSize.width, mapSize.height);
		}
	}
	
	/**
	 * The object panels cover the whole component. A disabled POI or objects panel is not resized
	 * and keeps its previous bounds; the two-messages panel is always resized.
	 */
	public void doLayout() {
		synchronized (getTreeLock()) {
			Insets insets = getInsets();
			Dimension size = getSize();
			if (label != null) {
				label.setBounds(insets.left, insets.top, size.width - insets.left - insets.right, size.height - insets.top - insets.bottom);
			}
			if (enabled[LAYER_POI]) poiLayer.setBounds(0, 0, size.width, size.height);
			if (enabled[LAYER_OBJECTS]) objectsLayer.setBounds(0, 0, size.width, size.height);
			twoMessageLayer.setBounds(0, 0, size.width, size.height);
		}
	}
	
	/**
	 * The selection is drawn after the children, so it appears above objects. Its map points are
	 * shifted back by half the component size to get component pixels.
	 */
	protected void paintChildren(Graphics g) {
		super.paintChildren(g);
		
		Point p1 = selectionStart;
		Point p2 = selectionEnd;
		if (p1 == null || p2 == null) return;

		g.setColor(Color.black);
		Dimension size = getSize();		
		g.drawRect(Math.min(p1.x, p2.x) + size.width / 2, Math.min(p1.y, p2.y) + size.height / 2, Math.abs(p2.x - p1.x), Math.abs(p2.y - p1.y));
	}
	
	/**
	 * The background fill happens only for an opaque component. The zoom layer, when present and
	 * enabled, replaces all other layers.
	 */
	protected void paintMap(Graphics g, Dimension size, Dimension mapSize) {
		if (isOpaque()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, size.width, size.height);
		}
		synchronized(LAYER_LOCK) {
			if (enabled[LAYER_ZOOM] && layers[LAYER_ZOOM] != null) {
				paintLayer(g, size, mapSize, LAYER_ZOOM);
			} else {
				for (int pos = 0; pos < MAX_LAYER_COUNT; pos++) {
					int layerId = order[pos];
					if (enabled[layerId]) {
						paintLayer(g, size, mapSize, layerId);
					}
				}
			}
		}
	}
	
	/**
	 * A bottom layer without an image fills the map area with mapBackground. A fader without an
	 * image fills the whole component with faderColor. A layer with an image is either centred at
	 * its own size or stretched into its zoom rectangle.
	 */
	private void paintLayer(Graphics g, Dimension size, Dimension mapSize, int layerId) {
		MapLayer layer = layers[layerId];
		Image image = layer != null ? layer.getImage() : null;
		if (image == null) {
			if (layerId == LAYER_BOTTOM) {
				g.setColor(mapBackground);
				
				// default paint rectangle is the map
				int x = (size.width - mapSize.width) / 2;
				int y = (size.height - mapSize.height) / 2;
				int w = mapSize.width;
				int h = mapSize.height;
				
				// if there are any active layers in zoom mode, enlarge the paint rectangle
				for (int i = 0; i < MAX_LAYER_COUNT; i++) {
					// The bottom and fader layers never have their rectangles enlarged by preview
					// sizes.
					if (i == LAYER_BOTTOM || i == LAYER_FADER) continue;
					if (!enabled[i] || layers[i] == null || !layers[i].isZoomPreview()) continue;
					Rectangle z = layers[i].getZoom();
					// The fill grows to cover zoom previews that are larger than the map. For a
					// 400x300 map and a preview at (-50,-40,500,380), the width check passes and
					// the fill becomes (-50,-40,500,380).
					if (z.width >= w || z.height >= h) {
						x = z.x;
						y = z.y;
						w = Math.max(w, z.width);
						h = Math.max(h, z.height);
					}
				}
				g.fillRect(x, y, w, h);
			} else if (layerId == LAYER_FADER && faderColor != null) {
				// The fill uses the component size, so the fade also dims the area around a
				// smaller map.
				Dimension d = getSize();
				g.setColor(faderColor);
				g.fillRect(0, 0, d.width, d.height);
			}
		} else {
			// The observer is whatever setImageObserver stored, and it may be null.
			ImageObserver observer = layer.getImageObserver();
			
			// zoom layers are of not map size but already zoomed
			if (layerId != LAYER_ZOOM && !layer.isZoomPreview()) {
				Dimension dimension = layer.getSize();
				int x = (size.width - dimension.width) / 2;
				int y = (size.height - dimension.height) / 2;

				// drawImage may throw a NullPointerException inside Java2D
				try {
					g.drawImage(image, x, y, observer);				
				} catch (NullPointerException e) {
					if (logger.isEnabledFor(Level.WARN)) logger.warn("NullPointerException in Java2D API while drawing layer " + getLayerName(layerId));
				}
			} else {
				// The zoom layer and preview layers are already scaled, so their zoom rectangle,
				// in component pixels, is the exact drawing area.
				Rectangle z = layer.getZoom();
				// A zero-size rectangle, as left by the zoom reset in updateMapSize, draws
				// nothing.
				if (z.width == 0 || z.height == 0) return;

				// drawImage may throw a NullPointerException inside Java2D
				try {
					g.drawImage(image, z.x, z.y, z.width, z.height, observer);
				} catch (NullPointerException e) {
					if (logger.isEnabledFor(Level.WARN)) logger.warn("NullPointerException in Java2D API while drawing layer " + getLayerName(layerId) + " (scaling to " + z.width + ", " + z.height + ")");
				}
			}
		}
	}
	
	/**
	 * Returns a copy, or an empty Dimension when there is no layer or no image, so callers can
	 * change it freely.
	 */
	private Dimension getLayerSize(int layerId) {
		MapLayer layer = layers[layerId];
		return layer == null || layer.getImage() == null ? new Dimension() : (Dimension)layer.getSize().clone();
	}
	
	/**
	 * Returns the map size
	 */
	public Dimension getMapSize() {
		return (Dimension)mapSize.clone();
	}
	
	/**
	 * Recalculates the map size as the maximum size in pixels of the enabled layers
	 */
	private void updateMapSize() {
		int width = 0;
		int height = 0;
		for (int layerId = 0; layerId < MAX_LAYER_COUNT; layerId++) {
			MapLayer layer = layers[layerId];
			if (enabled[layerId] && layer != null) {
				Dimension d = layer.getSize();
				if (d == null || layer.getImage() == null) continue;
				width = Math.max(width, d.width);
				height = Math.max(height, d.height);
			}
		}

		// If the size is unchanged, prefMapSize and the layer zooms stay untouched.
		if (mapSize.width == width && mapSize.height == height) return;
		
		Dimension size = getSize();
		int prefWidth = prefMapSize.width;
		int prefHeight = prefMapSize.height;
		// prefMapSize is the larger of the new size and the old size clipped to the component.
		// With a component of 800x600, an old map of 1000x500 and a new one of 700x400, the result
		// is (800,500).
		prefMapSize.width = Math.max(Math.min(size.width, mapSize.width), width);
		prefMapSize.height = Math.max(Math.min(size.height, mapSize.height), height);
		mapSize.width = width;
		mapSize.height = height;
		
		// The zoom rectangle of every layer is reset only when prefMapSize changes. A zero
		// rectangle makes paintLayer skip that layer if it is drawn by its zoom.
		if (prefMapSize.width == prefWidth && prefMapSize.height == prefHeight) return;
		
		// reset zoom in all layers
		for (int layerId = 0; layerId < MAX_LAYER_COUNT; layerId++) {
			MapLayer layer = layers[layerId];
			if (layer != null) layer.setZoom(0, 0, 0, 0);
		}
	}
	
	/**
	 * Moves the origin to the component centre: in an 800x600 component, (410,290) becomes
	 * (10,-10).
	 */
	protected Point getMapPoint(int x, int y) {
		Dimension d = getSize();
		return new Point(x - d.width / 2, y - d.height / 2);
	}

	/**
	 * Shifts the point back to map-image pixels and classifies it against 15-pixel bands along the
	 * map edges. For a 400x300 map, x below 15 is west and x above 385 is east. Points outside the
	 * map image fall into the edge regions.
	 */
	protected int getRegion(Point p) {
		//----- TOP --------------
		//      NW = 0   N = 1 NE = 2
		//----- LEFT/RIGHT -------
		//       W = 3   C = 4  E = 5
		//----- BOTTOM -----------
		//      SW = 6   S = 7 SE = 8
		int margin = NAVIGATION_MARGIN;
		int width = mapSize.width - margin;
		int height = mapSize.height - margin;
		
		int x = p.x + mapSize.width / 2;
		int y = p.y + mapSize.height / 2;

		if (y < margin) {
			if (x < margin) return NORTH_WEST;
			if (x > width) return NORTH_EAST;
			return NORTH;
		} else if (y > height) {
			if (x < margin) return SOUTH_WEST;
			if (x > width) return SOUTH_EAST;
			return SOUTH;
		} else {
			if (x < margin) return WEST;
			if (x > width) return EAST;
			return CENTER;
		}
	}
	
	/**
	 * A disabled map shows the default cursor. Enabling it restores the cursor for the region last
	 * recorded by mouseMoved.
	 */
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		setCursor(b ? regionCursors[currentRegion] : Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
    public boolean isFocusTraversable() {
    	return isEnabled() && super.isFocusTraversable();
    }
    
    /**
     * The new filters apply only to layers set after this call, because MapLayer filters its image
     * when it is built. Nothing is repainted here.
     */
    public void setColorProfile(MapColorProfileOut profile) {
    	ColorProfileCache.ProfileData data = ColorProfileCache.getInstance().updateColorProfile(profile);
    	layerFilter = data.getFilter();
    	mapBackground = data.getBackground();
    }
	
    /**
     * Clears the objects, then scales each layer's zoom rectangle around its own centre and shifts
     * it by the given offset. For z=(0,0,400,300), a factor of 2 and a centre of (10,-5), the
     * result is (-190,-155,800,600).
     */
    protected void createZoomPreview(int centerX, int centerY, double zoomFactor) {
		synchronized(LAYER_LOCK) {
	    	// clear map objects
	    	clearObjects(LAYER_OBJECTS);
	    	clearObjects(LAYER_TWO_MESSAGES);
	    	clearObjects(LAYER_POI);
	    	for (int layerId = 0; layerId < MAX_LAYER_COUNT; layerId++) {
	    		MapLayer layer = layers[layerId];
	    		if (layer == null || layerId == LAYER_ZOOM) continue;

	    		Rectangle z = layer.getZoom();
	    		
	    		int width = (int)Math.round(zoomFactor * z.width);
	    		int height = (int)Math.round(zoomFactor * z.height);
	    		int x = z.x + centerX + (z.width - width) / 2;
	    		int y = z.y + centerY + (z.height - height) / 2;
	    		layer.setZoom(x, y, width, height);
	    		
	    		// setView replaces every earlier flag, so the layer is no longer VALID_VIEW and
	    		// isValidLayer reports false for it.
	    		layer.setView(MapLayer.ZOOM_PREVIEW);
	    	}
    	}
    }

    /* START ANIMATOR */
    public void startAnimation(MapConfig cfg) {
		// Only zoom or shift configurations start an Animator. updateActions then lets the map
		// component refresh its actions.
		if (cfg.isZoomed() || cfg.isShifted()) { // ignore resize
			(new Animator(cfg)).start();
			if (mapComponent != null) mapComponent.updateActions();
		}
    }
    
    /**
     * Only flags the other live animators to stop, without waiting. Each one leaves its frame loop
     * at the next check.
     */
    protected void stopAnimation(Thread currentAnimation) {
    	int count = 0;
    	synchronized (animatorList) {
	    	// Works on a copy, so the loop is not disturbed when animators remove themselves from
	    	// animatorList.
	    	ArrayList list = (ArrayList)animatorList.clone();
	    	Iterator i = list.iterator();
	    	while (i.hasNext()) {
	    		Animator runner = (Animator)i.next();
	    		if (runner != currentAnimation && runner.isAlive()) {
	    			runner.stopAnim();
	    			count++;
	    		}
	    	}
    	}
    	
    	if (mapComponent != null) mapComponent.updateActions();
    	if (count > 0 && logger.isDebugEnabled()) logger.debug("animation-threads stopped: " + count);
    }
    
    /**
     * Serialises the source selection in Animator.start and the whole animate body, so only one
     * animator drives the zoom layer at a time.
     */
    private final Object ANIMATION_LOCK = new AnimationLock(); 
    private static class AnimationLock {};
    /**
     * A non-empty list means an animation is registered. repaint defers and isAnimating reports
     * true while it is.
     */
    private volatile ArrayList animatorList = new ArrayList(2);

	/**
	 * One thread per animation. start registers it, picks a source image and marks the layers; run
	 * plays the frames and unregisters it.
	 */
	private class Animator extends Thread {
		/**
		 * Eleven frames with this pause last at least about 275 ms.
		 */
		private final int delay = 25;
		private MapConfig config;
		private volatile boolean stopped = false;
		private Image zoomSrcImg;
		private Rectangle zoomSrcRect;
		
		public Animator(MapConfig cfg) {
			setPriority(MAX_PRIORITY);
			config = cfg;
		}
		
		protected void stopAnim() {
			stopped = true;
		}
		
		/**
		 * Registers the animator before taking the snapshot, so repaints triggered while the
		 * source is prepared are deferred.
		 */
		public void start() {
			synchronized (animatorList) {
				animatorList.add(this);
			}
			
			synchronized (ANIMATION_LOCK) {
				MapLayer zoomLayer = layers[LAYER_ZOOM];
				zoomSrcRect = null;
				zoomSrcImg = null;				
				// An existing zoom layer serves as the source only if its load status is COMPLETE.
				// Its zoom rectangle is kept so that animate can map coordinates into that image;
				// otherwise the composite from getMap is used.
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
			
			// getMap gives null when the component is not displayable. The animator then
			// unregisters and never starts its thread.
			if (zoomSrcImg == null) { // something is going wrong
				synchronized (animatorList) {
					animatorList.remove(this);
				}
				return;
			}
			
			synchronized(LAYER_LOCK) {
				// ZOOM_PREPARED marks the layers that exist now. The final preview step rebuilds
				// only layers with this flag, so layers set during the animation are kept as they
				// are.
				for (int i = 0; i < MAX_LAYER_COUNT; i++) {
					MapLayer layer = layers[i];
					if (layer != null) layer.addView(MapLayer.ZOOM_PREPARED);
				}
			}			
			
			super.start();
		}		
		
		/**
		 * Zoom-in and shift both animate toward the full view with factor 1.0. Zoom-out uses the
		 * configured factor and animates in reverse. A resize and any other configuration are only
		 * logged.
		 */
		public void run() {
			if (config.isZoomedIn()) {
				animate(config.getTargetRectangle(), 1.0, true, false);
			} else if (config.isZoomedOut()) {
				animate(config.getTargetRectangle(), config.getZoomFactor(), false, false);
			} else if (config.isResized()) {
				if (logger.isDebugEnabled()) logger.debug("resize: " + config.getTargetRectangle());
			} else if (config.isShifted()) {
				animate(config.getTargetRectangle(), 1.0, true, true);
			} else {
				if (logger.isDebugEnabled()) logger.debug("NOTHING!! " + config.getTargetRectangle());			
			}
			
			synchronized (animatorList) {
				animatorList.remove(this);
			}
			// Issues the repaint that was deferred while this animator was registered.
			if (updateRequested) {
				repaint();
			}
		}
		
		protected void animate(Rectangle r, double zoomFactor, boolean zoomIn, boolean shift) {
			if (zoomSrcImg == null) return;
			if (logger.isDebugEnabled()) logger.debug("animation (" + (zoomIn ? "+" : "-") + "): " + r);
			
			// Other animators are stopped here, inside the thread, so a newer animation takes over
			// from older ones.
			stopAnimation(this); // stop other animations before true animation is started
			
			synchronized (ANIMATION_LOCK) {
		    	int w_gap = 0;
		    	int h_gap = 0;
		    	Dimension map_size = getMapSize();
		    	Dimension size = getSize();
		    	// Converts the centre-relative target rectangle to map-image pixels.
		    	r.x += map_size.width / 2;
		    	r.y += map_size.height / 2;
				
				if (logger.isDebugEnabled()) logger.debug("zoom rectangle: " + r);
		    	
				ZoomFilter filter = null;
				if (zoomIn) {
					ZoomFilter zoomFilter;
					// Without a previous zoom rectangle, the target is used directly. With one,
					// the target is scaled into the zoom image's pixels: with a zoom image of
					// 2000x1000 and a map of 1000x500, r.x = 100 becomes 200.
					if (zoomSrcRect == null) {
						zoomFilter = new ZoomFilter(r);
						filter = new ZoomFilter(r, map_size);
					} else {
						Dimension zoom_size = getLayerSize(LAYER_ZOOM);
						zoomFilter = new ZoomFilter(zoom_size.width * r.x / map_size.width,
								zoom_size.height * r.y / map_size.height,
								zoom_size.width * r.width / map_size.width,
								zoom_size.height * r.height / map_size.height,
								zoomSrcRect.width,
								zoomSrcRect.height);
						filter = new ZoomFilter(zoom_size.width * r.x / map_size.width,
								zoom_size.height * r.y / map_size.height,
								zoom_size.width * r.width / map_size.width,
								zoom_size.height * r.height / map_size.height,
								map_size.width,
								map_size.height);
					}
					// The filtered copy becomes the zoom layer without a repaint. The frame loop
					// paints it.
					Image newImg = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(zoomSrcImg.getSource(), zoomFilter));
					setLayer(newImg, LAYER_ZOOM, false);

					// Converts the target rectangle to component pixels, to match zoom rectangles
					// in paintLayer.
					r.x += (size.width - map_size.width) / 2;
					r.y += (size.height - map_size.height) / 2;
				} else {
					setLayer(zoomSrcImg, LAYER_ZOOM, false);
					// When the map is narrower than the component, the target shrinks in
					// proportion and the gap is recorded. With a map of 600, a component of 800
					// and a target width of 400, the new width is 300, r.x grows by 150 and w_gap
					// is 200.
					if (map_size.width < size.width) {
						int rel_width = map_size.width * r.width / size.width;
						r.x += (size.width - map_size.width + r.width - rel_width) / 2;
						r.width = rel_width;
						w_gap = size.width - map_size.width;
					}
					if (map_size.height < size.height) {
						int rel_height = map_size.height * r.height / size.height;
						r.y += (size.height - map_size.height + r.height - rel_height) / 2;
						r.height = rel_height;
						h_gap = size.height - map_size.height;
					}
					// For zoom-out, this filter later scales whole layers down to the final target
					// size.
					filter = new ZoomFilter(0, 0, map_size.width, map_size.height, r.width, r.height);
				}
				
		    	// Objects are cleared because their positions no longer match the moving image.
		    	clearObjects(LAYER_OBJECTS);
		    	clearObjects(LAYER_TWO_MESSAGES);
		    	clearObjects(LAYER_POI);
		    	
		    	MapLayer zoomLayer = layers[LAYER_ZOOM];

		    	int steps = 10;
		    	int dx = r.x - w_gap / 2;
		    	int dy = r.y - h_gap / 2;
		    	int dw = size.width - r.width - w_gap;
		    	int dh = size.height - r.height - h_gap;
		    	// Interpolates between the target rectangle and the component area minus the gaps.
		    	// For r=(100,50,200,150) in an 800x600 component with no gaps, frame 5 gives x=50,
		    	// w=500 and frame 10 gives (0,0,800,600). Zoom-out runs the same frames in
		    	// reverse.
		    	for (int i = 0; i <= steps && !stopped; i++) {
		    		int x, y, w, h;
		    		if (zoomIn) {
			    		x = r.x - i * dx / steps;
			    		y = r.y - i * dy / steps;
			    		w = r.width + i * dw / steps;
			    		h = r.height + i * dh / steps;
		    		} else {
		    			x = r.x - (steps - i) * dx / steps;
			    		y = r.y - (steps - i) * dy / steps;
			    		w = r.width + (steps - i) * dw / steps;
			    		h = r.height + (steps - i) * dh / steps;
		    		}
		    		
		    		zoomLayer.setZoom(x, y, w, h);
		    		
		    		// Calls update directly, because repaint would only defer while this animator
		    		// is registered.
		    		update();
		    		
		    		try {
		                // An interrupt is logged and the loop continues with the next frame.
		                Thread.sleep(delay);
		            } catch (InterruptedException e) {
		            	logger.error("animate interrupted", e);
		            }
		    	}
				// Even after an early stop, the prepared layers are rebuilt as previews fitted to
				// the zoom layer's final rectangle. The zoom layer is then cleared, so paintMap
				// goes back to the ordered layers.
				createZoomPreview(filter, zoomFactor);
		    	clearLayer(LAYER_ZOOM, false);
		    	update();
			}
		}
		
		/**
		 * Reads the zoom layer's final rectangle z and replaces each prepared, validly loaded
		 * layer with a filtered copy positioned inside z.
		 */
		private void createZoomPreview(ImageFilter filter, double zoomFactor) {
	    	synchronized(LAYER_LOCK) {
	    		MapLayer zoomLayer = layers[LAYER_ZOOM];
	    		Rectangle z = zoomLayer.getZoom();
	    		for (int layerId = 0; layerId < MAX_LAYER_COUNT; layerId++) {
		    		if (layerId == LAYER_ZOOM) continue;
		    		MapLayer layer = layers[layerId];
		    		if (layer == null) continue;
		    		int view = layer.getView();
		    		// Skips layers not marked in Animator.start and layers whose image did not
		    		// load completely.
		    		if ((view & MapLayer.ZOOM_PREPARED) == 0 || (view & MapLayer.INVALID_VIEW) != 0) continue;
	
		    		ImageFilter filter2 = filter;
		    		boolean duringZoom = layer.isZoomPreview();
		    		// A layer that is already a preview is scaled by zoomFactor from its own size,
		    		// instead of using the shared filter.
		    		if (duringZoom) {
			    		Dimension d = getLayerSize(layerId);
			    		filter2 = new ZoomFilter(0, 0, d.width, d.height, (int)(zoomFactor * d.width), (int)(zoomFactor * d.height));
		    		}
		    		
		    		// setLayer applies the current colour filter again to the new image and
		    		// disposes the old layer. The new layer is never null because the image is
		    		// non-null.
		    		Image newImg = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(layer.getImage().getSource(), filter2));
		    		MapLayer newLayer = setLayer(newImg, layerId, false);
		    		if (duringZoom) {
			    		Rectangle r = layer.getZoom();
			    		// The old preview rectangle is scaled and placed relative to z. With a
			    		// factor of 0.5, r=(40,20,800,600) and z at (100,50), the result is
			    		// (120,60,400,300).
			    		newLayer.setZoom(z.x + (int)(r.x * zoomFactor), z.y + (int)(r.y * zoomFactor), (int)(r.width * zoomFactor), (int)(r.height * zoomFactor));
		    		} else {
			    		newLayer.setZoom(z.x, z.y, z.width, z.height);
		    		}
			    	// With the preview flag, paintLayer stretches the image into its zoom
			    	// rectangle, and isValidLayer reports false.
			    	newLayer.addView(MapLayer.ZOOM_PREVIEW);
		    	}
	    	}
		}
	}
	/* END ANIMATOR */
	
	private class JObjectsLayer extends JPanel {
		/**
		 * A transparent panel with no layout manager holding MapObject components and their info
		 * panels. doLayout places the objects from their map positions relative to objectsCenter.
		 */
		private int objectsCenterX = 0;
		private int objectsCenterY = 0;
		private ArrayList objects = new ArrayList();
		/**
		 * Holds the previous batch after clearObjects, so that an equal object added again can
		 * take over its info settings through setInfoAs.
		 */
		private ArrayList oldObjects = new ArrayList();
		
		public JObjectsLayer() {
			super(null);
			setOpaque(false);
		}
		
		/**
		 * Null arrays and null elements are skipped. The invalidate and validate around the
		 * additions make doLayout place the new objects.
		 */
		public void addObjects(MapObject[] o) {
			if (o == null) return;

			invalidate();
			
			synchronized (getTreeLock()) {
				for (int i = 0; i < o.length; i++) {
					if (o[i] == null) continue;
					addObjectsImpl(o[i]);
				}
			}
			
			validate();
		}
	
		public void addObjects(ArrayList list) {
			if (list == null) return;

			invalidate();
			
			synchronized (getTreeLock()) {
				Iterator i = list.iterator();
				while (i.hasNext()) {
					MapObject o = (MapObject)i.next();
					if (o == null) continue;
					addObjectsImpl(o);
				}
			}
			
			validate();
		}

		public void addObject(MapObject o) {
			if (o == null) return;

			invalidate();
			
			synchronized (getTreeLock()) {
				addObjectsImpl(o);
			}

			validate();
		}

		private void addObjectsImpl(MapObject o) {
			// if object already exists, use properties of existing object for similar attributes
			int index = oldObjects.indexOf(o);
			// Matching uses equals, through indexOf.
			if (index >= 0) {
				o.setInfoAs((MapObject)oldObjects.get(index));
			}
			objects.add(o);
			// Objects are inserted before the info panels, which are appended at the end. Adding A
			// with IA and then B with IB gives [A,B,IA,IB], so objects paint above all info
			// panels.
			add(o, objects.size() - 1);
			Component info = o.getCurrentInfo();
			if (info != null) add(info);
		}
		
		/**
		 * An empty panel returns early, so a second clear in a row keeps the earlier batch in
		 * oldObjects.
		 */
		public void clearObjects() {
			if (objects.isEmpty()) return;
			
			invalidate();
			
			synchronized (getTreeLock()) {
				// The batch being cleared becomes oldObjects, and addObjectsImpl matches new
				// objects against it.
				oldObjects = objects;
				objects = new ArrayList();
				removeAll();
			}

			validate();
			repaint();
		}
		
		public void removeObject(MapObject o) {
			if (o == null) return;
			
			invalidate();
			
			synchronized (getTreeLock()) {
				int index = objects.indexOf(o);
				// An object that is not present returns here, after invalidate but before validate
				// and repaint.
				if (index < 0) return;

				objects.remove(index);
				remove(o);
				Component info = o.getCurrentInfo();
				if (info != null) remove(info);
			}

			validate();
			repaint();
		}
		
		/**
		 * Only invalidates. The objects move on the next validate, for example during the next
		 * add.
		 */
		public void setObjectsCenter(int x, int y) {
			if (objectsCenterX == x && objectsCenterY == y) return;

			objectsCenterX = x;
			objectsCenterY = y;
			invalidate();
		}
		
		/**
		 * Only MapObject entries are positioned here; info panels keep the bounds set elsewhere.
		 * Because zoom stays false, positions are never scaled.
		 */
		public void doLayout() {
			synchronized (getTreeLock()) {
				Dimension size = getSize();
				Dimension mapSize = getMapSize();
				int offs_x = (size.width - mapSize.width) / 2;
				int offs_y = (size.height - mapSize.height) / 2;
				boolean zoom = false;
				double zoomFactor = 1.0;
				// Works out where the map centre lies on the panel, minus objectsCenter. An object
				// at map position (objectsCenterX, objectsCenterY) lands at the panel centre.
				int centerX = offs_x + mapSize.width / 2 - objectsCenterX;
				int centerY = offs_y + mapSize.height / 2 - objectsCenterY;
				for (int i = objects.size() - 1; i >= 0; i--) {
					MapObject obj = (MapObject)objects.get(i);
		
					if (!obj.isVisible()) continue;
					
					int x = obj.getMapPositionX();
					int y = obj.getMapPositionY();
					if (zoom) {
						x = (int)(x * zoomFactor);
						y = (int)(y * zoomFactor);			
					}
					
					x += centerX;
					y += centerY;
					Dimension d = obj.getPreferredSize();
					Point p = obj.getHotSpot();
					// Without a hot spot, the object is centred on its point. With one, the hot
					// spot is placed on the point.
					if (p == null) {
						x -= d.width / 2;
						y -= d.height / 2;
					} else {
						x -= p.x;
						y -= p.y;
					}
		
					obj.setBounds(x, y, d.width, d.height);
				}
			}
		}
	
		/**
		 * Paints only the connector lines. The panel is non-opaque, so nothing is filled beneath
		 * them.
		 */
		protected void paintComponent(Graphics g) {
			paintObjectsLines(g);
		}
		
		protected void paintChildren(Graphics g) {
			if (enabled[LAYER_ZOOM] && layers[LAYER_ZOOM] != null) return; // don't paint objects while the zoom layer is shown
			super.paintChildren(g);
		}
		
		/**
		 * The setting is read on every paint, so it can change at runtime.
		 */
		private void paintObjectsLines(Graphics g) {
			if (!Settings.getBoolean("map.objects.lines", false)) return;
			if (enabled[LAYER_ZOOM] && layers[LAYER_ZOOM] != null) return; // don't paint objects while the zoom layer is shown
			g.setColor(Color.blue);
			Iterator i = objects.iterator();
			while (i.hasNext()) {
				MapObject obj = (MapObject)i.next();
				if (!obj.isVisible()) continue;
				
				JPanel info = obj.getCurrentInfo();
				if (info == null) continue;
				Point p1 = obj.getLocation();
				Dimension d1 = obj.getSize();
				Point p2 = info.getLocation();
				Dimension d2 = info.getSize();
				int x1 = p1.x + d1.width / 2;
				int y1 = p1.y + d1.height / 2;
				int x2 = p2.x + d2.width / 2;
				int y2 = p2.y + d2.height / 2;
				// A second line one pixel away makes the connector thicker. Steep lines shift left
				// and flat lines shift down, so the two lines never overlap.
				g.drawLine(x1, y1, x2, y2);
				
				// draw second line to make it thicker
				if (Math.abs(x1 - x2) < Math.abs(y1 - y2)) { // left/right border is nearer
					x1--;
					x2--;
				} else { // top/bottom border is nearer
					y1++;
					y2++;
				}
				g.drawLine(x1, y1, x2, y2);
			}
		}
	}
	
	/**
	 * Slider values are the zoom times 25, so zoom has steps of 1/25. The defaults of 2, 18 and 5
	 * give a range of 50 to 450 starting at 125.
	 */
	static class ZoomSlider extends TSlider {
		private static int factor = 25;
		protected double currentZoom;
		
		public ZoomSlider() {
			super("zoom", factor * Settings.getInt("map.zoom.min", 2), factor * Settings.getInt("map.zoom.max", 18), factor * Settings.getInt("map.initial.zoom", 5));
		}
		
		/**
		 * Records the baseline that getZoomFactor measures from. The value is truncated: 5.3 gives
		 * 132, which getZoom reports as 5.28.
		 */
		public void setZoom(double zoom) {
			currentZoom = zoom;
			setValue((int)(factor * zoom));
		}
		
		public double getZoom() {
			return (double)getValue() / factor;
		}
		
		public double getCurrentZoom() {
			return currentZoom;
		}
		
		/**
		 * The factor comes from MapConfig.calcZoomFactor applied to the difference between the
		 * slider zoom and the zoom last set.
		 */
		public double getZoomFactor() {
			return MapConfig.calcZoomFactor(getZoom() - getCurrentZoom());
		}
	}
	
	/**
	 * A JSlider whose tooltip is looked up through SwingBuilder from a translation key.
	 */
	static class TSlider extends JSlider implements TranslatableComponent {
		private String key;
		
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
		
	    /**
	     * Setting the key refreshes the tooltip at once.
	     */
	    public void setKey(String pKey) {
	    	key = pKey;
	    	updateTranslations();
	    }
	    
	    public String getKey() {
	    	return key;
	    }
	    
	    public void updateTranslations() {
	    	setToolTipText(SwingBuilder.getToolTip(key, true));
	    }

	    /**
	     * JSlider constructors call updateUI before setKey runs, so the first lookup uses a null
	     * key, and setKey repeats it afterwards.
	     */
	    public void updateUI() {
	    	updateTranslations();
	    	super.updateUI();
	    }
	    
		/**
		 * Keeps the slider's preferred thickness and fixes its preferred length at 60 pixels.
		 */
		public Dimension getPreferredSize() {
			Dimension d = super.getPreferredSize();
			if (getOrientation() == SwingConstants.VERTICAL) {
				return new Dimension(d.width, 60);
			} else {
				return new Dimension(60, d.height);
			}
		}
	}
	
	private static class LayerLock {};
	
	/**
	 * Holds a loaded and filtered layer image with its size, load status, view flags and zoom
	 * rectangle.
	 */
	public static class MapLayer {
		/**
		 * The view values are bit flags combined with addView. ZOOM_PREVIEW makes paintLayer draw
		 * the image into the zoom rectangle.
		 */
		protected static final int INVALID_VIEW = 1;
		protected static final int VALID_VIEW = 2;
		protected static final int ZOOM_PREVIEW = 4;
		protected static final int ZOOM_PREPARED = 8;
		private int id;
		private volatile Image layerImage;
		private volatile int view;
		private volatile Dimension dimension;
		private volatile int loadStatus;
		private ImageObserver imageObserver;
		private volatile Rectangle zoom;
		
		/**
		 * An empty layer has no image and no size, and its zoom stays null until setZoom creates
		 * it.
		 */
		public MapLayer() {
			this(null, null, -1);
		}
		
		/**
		 * Loads the image. When a filter is given, builds the filtered image and loads it again.
		 * The final status decides whether the view starts as VALID_VIEW or INVALID_VIEW.
		 */
		public MapLayer(Image image, TransparentFilter filter, int layerId) {
			id = layerId;
			if (image != null) {
				if (logger.isDebugEnabled()) {
					Runtime rt = Runtime.getRuntime();
					long free = rt.freeMemory() / 1024;
					long max = rt.maxMemory() / 1024;
					long total = rt.totalMemory() / 1024;
					logger.debug("MEMORY free: " + free + " kB; total: " + total + " kB; max: " + max + " kB");
				}
				long time1 = System.currentTimeMillis();
				// The load status is a MediaTracker status value, which is compared with COMPLETE,
				// ERRORED and ABORTED below.
				loadStatus = SwingBuilder.loadImage(image);
				long time2 = System.currentTimeMillis();
				if (logger.isDebugEnabled()) logger.debug("loadImage (" + getLayerName(id) + "): " + (time2 - time1) + " ms.");
				
				// The unfiltered image is replaced, so layerImage always holds the filtered
				// version when a filter exists.
				if (filter != null) {
					long time3 = System.currentTimeMillis();
					image = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(image.getSource(), filter));
					long time4 = System.currentTimeMillis();

					loadStatus = SwingBuilder.loadImage(image);
					long time5 = System.currentTimeMillis();
					// Errored loads log at ERROR, aborted loads at WARN (INFO for the zoom layer),
					// and anything else at DEBUG.
					if (logger.isEnabledFor(Level.ERROR)) {
						int status = loadStatus;
						Level level = Level.DEBUG;
						if ((status & MediaTracker.ERRORED) != 0) {
							level = Level.ERROR;
						} else if ((status & MediaTracker.ABORTED) != 0) {
							level = id != LAYER_ZOOM ? Level.WARN : Level.INFO; // zoom layer logs at info level
						}
						if (logger.isEnabledFor(level)) {
							logger.log(level, "createImage (" + getLayerName(id) + "): " + (time4 - time3) + " ms, delay: " + (time5 - time4) + " ms, status: " + status
									 + ", size: " + image.getWidth(imageObserver) + "x" + image.getHeight(imageObserver));
						}
					}
				}
				// Image.getWidth and getHeight return -1 while the size is still unknown, so an
				// incomplete load can leave a negative dimension.
				dimension = new Dimension(image.getWidth(imageObserver), image.getHeight(imageObserver));
				zoom = new Rectangle(0, 0, dimension.width, dimension.height);
				// Only a complete load gives VALID_VIEW, which isValidLayer and the final zoom
				// preview step both require.
				view = loadStatus == MediaTracker.COMPLETE ? VALID_VIEW: INVALID_VIEW;
				layerImage = image;
			} else {
				loadStatus = MediaTracker.COMPLETE; // fake status to instruct a zoom animation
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

		/**
		 * Adds a flag without clearing others, unlike setView.
		 */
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
		 * Changes the existing rectangle in place, so any caller holding the result of getZoom
		 * sees the new values.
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
		
		/**
		 * Returns the internal rectangle, not a copy.
		 */
		public Rectangle getZoom() {
			return zoom;
		}
		
		/**
		 * Flushes the image's cached resources. setLayer calls this on the layer it replaces.
		 */
		public void dispose() {
			if (layerImage != null) layerImage.flush();
		}
	}
}
