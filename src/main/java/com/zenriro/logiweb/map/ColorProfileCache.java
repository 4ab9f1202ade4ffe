/*
 * Builds and caches per-profile colour filters for 22 map layers, plus a background colour. A
 * single shared instance holds a map from profile id to ProfileData, where the null key holds the
 * default built from global Settings at construction. updateColorProfile rebuilds an entry from a
 * profile's name/value properties when it is missing or expired. getColorProfile returns whatever
 * entry is stored, falling back to the default. Public methods that touch the map are
 * synchronized, so reads and rebuilds do not overlap.
 */
package com.zenriro.logiweb.map;

import com.zenriro.common.util.Settings;
import com.zenriro.common.util.StringUtilities;
import com.zenriro.logiweb.api.map.MapColorProfileOut;
import com.zenriro.logiweb.api.map.MapColorPropertyOut;
import com.zenriro.logiweb.map.filter.Transparency;
import com.zenriro.logiweb.map.filter.TransparentFilter;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class ColorProfileCache
{
	private static final Logger logger = Logger.getLogger(ColorProfileCache.class);
	/**
	 * Created lazily by getInstance; the synchronized getInstance keeps two threads from each
	 * creating an instance.
	 */
	private static ColorProfileCache instance = null;
	
	/**
	 * Keyed by profile id; the null key holds the Settings-based default, which HashMap permits,
	 * so a profile whose id is null shares that slot.
	 */
	private HashMap<String,ProfileData> colorProfileCache; 
	
	public synchronized static ColorProfileCache getInstance()
	{
		if (instance == null) {
			instance = new ColorProfileCache();
		}
		return instance;
	}
	
	private ColorProfileCache()
	{
		initDefault();
	}
	
	/**
	 * Uses the same layer layout as updateColorProfile but reads values from Settings; the two
	 * must change together for default and profile filters to agree.
	 */
	private void initDefault()
	{
		colorProfileCache = new HashMap<String,ProfileData>();

		TransparentFilter[] defaultFilter = new TransparentFilter[22];

		int COLOR_BACKGROUND = Settings.getInt("map.color.background", 0xFFFFC0);
		Color defaultBackground = new Color(COLOR_BACKGROUND);

		// Layers 0, 15 and 17 keep a null filter, layer 20 gets one single-entry filter, and every
		// other index up to 21 gets the base entries plus layer-specific ones.
		for (int layer=0 ; layer<22 ; layer++)
		{
			// Layer 0, 15 und 17 bekommen keinen Filter
			if (layer != 0 && layer != 17 &&
			    layer != 15)
			{
				if (layer == 20)
				{
					defaultFilter[layer] = new
							TransparentFilter(new Transparency(255, COLOR_BACKGROUND, true));
				}
				else
				{
					defaultFilter[layer] = new TransparentFilter(0, COLOR_BACKGROUND);

					// Every ordinary layer receives entries with first argument 0 for the old
					// background and, except layer 4, the old sea colour; layer 4 instead maps old
					// sea to new sea with 255.
					defaultFilter[layer].addTransparency(new Transparency(0, Settings.getInt("map.color.background.old", 0xFFF7D7)));
					
					// Meer
					if (layer == 4) {
						defaultFilter[layer].addTransparency(new Transparency(255, Settings.getInt("map.color.sea.old", 0xB0D8FF),
										 																	    Settings.getInt("map.color.sea.new", 0x82C8EA)));
					}
					else {
						defaultFilter[layer].addTransparency(new Transparency(0, Settings.getInt("map.color.sea.old", 0xB0D8FF)));
					}

					// Grenzen
					if (layer == 6)
					{
						int COLOR_BORDER_BG = Settings.getInt("map.color.border.background", 0xDBD5C0);
						int COLOR_BORDER = Settings.getInt("map.color.border", 0x989090);
						int ALPHA_BORDER = Settings.getInt("map.alpha.border", 64);

						// Only layer 6 gets these three entries, which share one colour and the
						// value read from map.alpha.border (default 64) across three source
						// colours.
						defaultFilter[layer].addTransparency(new Transparency(ALPHA_BORDER, COLOR_BORDER_BG, COLOR_BORDER));
						defaultFilter[layer].addTransparency(new Transparency(ALPHA_BORDER, Settings.getInt("map.color.border.land", 0xFFF7C0), COLOR_BORDER));
						defaultFilter[layer].addTransparency(new Transparency(ALPHA_BORDER, Settings.getInt("map.color.border.sea", 0xB0D8C0), COLOR_BORDER));
					}
					// Brücken
					if (layer == 11 || layer == 12 ||
							layer == 13)
					{
						int COLOR_BRIDGE_BG = Settings.getInt("map.color.bridge.background", 0xD8D8C0);
						int COLOR_BRIDGE = Settings.getInt("map.color.bridge", 0x909090);
						int ALPHA_BRIDGE = Settings.getInt("map.alpha.bridge", 80);

						defaultFilter[layer].addTransparency(new Transparency(ALPHA_BRIDGE, COLOR_BRIDGE_BG, COLOR_BRIDGE));
					}

					// Beschriftungen (Antialiasing)
					if (layer == 11 || layer == 3 ||
							layer == 14 || layer == 5 ||
							layer == 2)
					{
						int[] COLOR_LABEL_ANTIALIAS_BG = Settings.getIntArray("map.color.label.antialias.background");
						int[] COLOR_LABEL_ANTIALIAS = Settings.getIntArray("map.color.label.antialias");
						int[] ALPHA_LABEL_ANTIALIAS = Settings.getIntArray("map.alpha.label.antialias");

						// All three lists are indexed by the same i up to the background list's
						// length, so the alpha and colour lists need at least as many entries as
						// the background list.
						for (int i=0 ; i<COLOR_LABEL_ANTIALIAS_BG.length ; i++) {
							defaultFilter[layer].addTransparency(new Transparency(ALPHA_LABEL_ANTIALIAS[i],
																																		COLOR_LABEL_ANTIALIAS_BG[i],
																																		COLOR_LABEL_ANTIALIAS[i]));
						}
					}

					if (layer == 3)
					{
						int[] COLOR_OTHER_FROM = Settings.getIntArray("map.color.other.from");
						int[] COLOR_OTHER_TO = Settings.getIntArray("map.color.other.to");

						// Only layer 3 gets these pairs; the to list needs at least as many
						// entries as the from list.
						for (int i=0 ; i<COLOR_OTHER_FROM.length ; i++) {
							defaultFilter[layer].addTransparency(new Transparency(255, COLOR_OTHER_FROM[i], COLOR_OTHER_TO[i]));
						}
					}
				}
			}
		}

		ProfileData pd = new ProfileData();
		pd.filter = defaultFilter;
		pd.background = defaultBackground;
		// Stored under null so getDefaultColorProfile and the fallback in getColorProfile can find
		// it.
		colorProfileCache.put(null, pd);
	}
	
	public ProfileData getDefaultColorProfile()
	{
		return getColorProfile(null);
	}
	
	/**
	 * Does not check hasTimedOut, so a stored entry is returned however old it is. An unknown id
	 * falls back to the default entry. A fresh profile with an empty 22-slot filter array and a
	 * gray background is built only if no default is stored; that profile is not cached.
	 */
	public synchronized ProfileData getColorProfile(String id)
	{
		ProfileData data = colorProfileCache.get(id);
		if (data == null)
		{
			if (id != null) {
				data = colorProfileCache.get(null);
			}
			if (data == null)
			{
				data = new ProfileData();
				data.filter = new TransparentFilter[22];
				data.background = Color.gray;
			}
		}
		return data;
	}
	
	/**
	 * Returns the cached entry unless it is absent or expired, otherwise rebuilds it from the
	 * profile's properties and replaces it. Missing properties fall back to the same defaults
	 * initDefault uses. A null profile yields the default entry.
	 */
	public synchronized ProfileData updateColorProfile(MapColorProfileOut profile)
	{
		if (profile == null) {
			return getDefaultColorProfile();
		}

		String id = profile.getId();
		ProfileData data = colorProfileCache.get(id);
		if (data == null || data.hasTimedOut())
		{
			if (data != null && logger.isDebugEnabled()) {
				logger.debug("color profile has timed out: "+id);
			}
			MapColorPropertyOut[] values = profile.getProperty();
			ProfileMap valueMap = new ProfileMap();
			// A later property with the same name overwrites an earlier one.
			for (int i=0 ; i<values.length ; i++) {
				valueMap.put(values[i].getName(), values[i].getValue());
			}
			TransparentFilter[] filter = new TransparentFilter[22];

			int COLOR_BACKGROUND = valueMap.getInt("map.color.background", 0xFFFFC0);
			Color background = new Color(COLOR_BACKGROUND);

			for (int layer=0 ; layer<22 ; layer++)
			{
				// Layer 0, 15 und 17 bekommen keinen Filter
				if (layer != 0 && layer != 17 &&
				    layer != 15)
				{
					if (layer == 20)
					{
						filter[layer] = new
								TransparentFilter(new Transparency(255, COLOR_BACKGROUND, true));
					}
					else
					{
						filter[layer] = new TransparentFilter(0, COLOR_BACKGROUND);

						filter[layer].addTransparency(new Transparency(0, valueMap.getInt("map.color.background.old", 0xFFF7D7)));
						
						// Meer
						if (layer == 4) {
							filter[layer].addTransparency(new Transparency(255, valueMap.getInt("map.color.sea.old", 0xB0D8FF),
											 																	    valueMap.getInt("map.color.sea.new", 0x82C8EA)));
						}
						else {
							filter[layer].addTransparency(new Transparency(0, valueMap.getInt("map.color.sea.old", 0xB0D8FF)));
						}

						// Grenzen
						if (layer == 6)
						{
							int COLOR_BORDER_BG = valueMap.getInt("map.color.border.background", 0xDBD5C0);
							int COLOR_BORDER = valueMap.getInt("map.color.border", 0x989090);
							int ALPHA_BORDER = valueMap.getInt("map.alpha.border", 64);

							filter[layer].addTransparency(new Transparency(ALPHA_BORDER, COLOR_BORDER_BG, COLOR_BORDER));
							filter[layer].addTransparency(new Transparency(ALPHA_BORDER, valueMap.getInt("map.color.border.land", 0xFFF7C0), COLOR_BORDER));
							filter[layer].addTransparency(new Transparency(ALPHA_BORDER, valueMap.getInt("map.color.border.sea", 0xB0D8C0), COLOR_BORDER));
						}
						// Brücken
						if (layer == 11 || layer == 12 ||
								layer == 13)
						{
							int COLOR_BRIDGE_BG = valueMap.getInt("map.color.bridge.background", 0xD8D8C0);
							int COLOR_BRIDGE = valueMap.getInt("map.color.bridge", 0x909090);
							int ALPHA_BRIDGE = valueMap.getInt("map.alpha.bridge", 80);

							filter[layer].addTransparency(new Transparency(ALPHA_BRIDGE, COLOR_BRIDGE_BG, COLOR_BRIDGE));
						}

						// Beschriftungen (Antialiasing)
						if (layer == 11 || layer == 3 ||
								layer == 14 || layer == 5 ||
								layer == 2)
						{
							int[] COLOR_LABEL_ANTIALIAS_BG = valueMap.getIntArray("map.color.label.antialias.background");
							int[] COLOR_LABEL_ANTIALIAS = valueMap.getIntArray("map.color.label.antialias");
							int[] ALPHA_LABEL_ANTIALIAS = valueMap.getIntArray("map.alpha.label.antialias");

							for (int i=0 ; i<COLOR_LABEL_ANTIALIAS_BG.length ; i++) {
								filter[layer].addTransparency(new Transparency(ALPHA_LABEL_ANTIALIAS[i],
																																			COLOR_LABEL_ANTIALIAS_BG[i],
																																			COLOR_LABEL_ANTIALIAS[i]));
							}
						}

						if (layer == 3)
						{
							int[] COLOR_OTHER_FROM = valueMap.getIntArray("map.color.other.from");
							int[] COLOR_OTHER_TO = valueMap.getIntArray("map.color.other.to");

							for (int i=0 ; i<COLOR_OTHER_FROM.length ; i++) {
								filter[layer].addTransparency(new Transparency(255, COLOR_OTHER_FROM[i], COLOR_OTHER_TO[i]));
							}
						}
					}
				}
			}

			data = new ProfileData();
			data.filter = filter;
			data.background = background;
			// The new entry's expiry clock starts at its construction, just before this put.
			colorProfileCache.put(id, data);
			if (logger.isInfoEnabled()) {
				logger.info("color profile updated ("+id+")");
			}
		}
		return data;
	}
	
	/**
	 * Holds raw property strings; lookups cast values to String and parse them, using the default
	 * when StringUtilities.parseInt is given no value.
	 */
	static class ProfileMap extends HashMap<Object,Object>
	{
		private static final long serialVersionUID = 1L;
		
		public int getInt(String key, int defaultValue)
		{
			return StringUtilities.parseInt((String)get(key), defaultValue);
		}

		public int[] getIntArray(String key)
		{
			return getIntArray(key, 0);
		}

		public int[] getIntArray(String key, int defaultValue)
		{
			return StringUtilities.parseIntArray(getArray(key), defaultValue);
		}

		public String[] getArray(String key)
		{
			ArrayList<String> list = getList(key);
			return list.toArray(new String[list.size()]);
		}

		/**
		 * Splits on semicolon, tab, CR and LF; StringTokenizer drops empty tokens, so "1;;2" gives
		 * ["1","2"], and a missing key gives an empty list.
		 */
		public ArrayList<String> getList(String key)
		{
			ArrayList<String> result = new ArrayList<String>();
			String val = (String)get(key);
			if (val != null)
			{
				StringTokenizer t = new StringTokenizer(val, ";\t\n\r");
				while (t.hasMoreTokens()) {
					result.add(t.nextToken());
				}
			}
			return result;
		}
	}

	public static class ProfileData
	{
		/**
		 * Read once when the class loads; the default 5*60*1000 is 300000 ms, five minutes.
		 */
		public static final int TIMEOUT = Settings.getInt("map.color.profile.timeout", 5*60*1000);
		
		private TransparentFilter[] filter;
		private Color background;
		/**
		 * Set when the object is created; a TIMEOUT of 0 or less stores -1, and such an entry
		 * never times out.
		 */
		private long timeout = TIMEOUT > 0 ? System.currentTimeMillis()+TIMEOUT : -1;
		
		public TransparentFilter[] getFilter() {
			return filter;
		}
		
		public Color getBackground() {
			return background;
		}
		
		public boolean hasTimedOut() {
			return timeout > 0 && System.currentTimeMillis() >= timeout;
		}
		
		protected void setFilter(TransparentFilter[] f) {
			filter = f;
		}
		
		protected void setBackground(Color bg) {
			background = bg;
		}
	}
}
