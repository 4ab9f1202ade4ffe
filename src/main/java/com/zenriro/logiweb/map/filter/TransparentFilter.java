/*
 * Image filter that applies a list of Transparency rules to every pixel's ARGB value. Rules run in
 * array order, each seeing the pixel as left by the rules before it, and null entries are skipped.
 */
package com.zenriro.logiweb.map.filter;

import java.awt.image.RGBImageFilter;

public class TransparentFilter extends RGBImageFilter {
	
	Transparency[] transparency = null;

	public TransparentFilter() {
		this( new Transparency(0.25f) );
	}
	
	public TransparentFilter(float alpha) {
		this( new Transparency(alpha) );
	}

	public TransparentFilter(int alpha) {
		this( new Transparency(alpha) );
	}
		
	public TransparentFilter(float alpha, int rgbValue) {
		this (new Transparency(alpha, rgbValue));
	}

	public TransparentFilter(int alpha, int rgbValue) {
		this (new Transparency(alpha, rgbValue));
	}

	
	public TransparentFilter( Transparency t ) {
		super();
		// Lets the filter recolor an indexed image's palette instead of each pixel, which works
		// because filterRGB never uses x or y.
		canFilterIndexColorModel = true;
		transparency = new Transparency[1];
		transparency[0] = t;
	}

	public void addTransparency( Transparency t ) {
		// The array grows by exactly one slot per added rule, copying the existing rules first.
		if ( transparency == null ) {
			transparency = new Transparency[1];
		} else {
			int len = transparency.length;
			Transparency[] tmp = new Transparency[len+1];
			System.arraycopy(transparency,0,tmp,0,len);
			transparency = tmp;
		}
		transparency[transparency.length-1] = t;
	}
	
	public int filterRGB(int x, int y, int rgba) {
		int c = transparency.length;
		for ( int i = 0; i < c; ++i ) {
			if ( transparency[i] != null) {
				int rgb = transparency[i].getRGB();
				int color = rgba & 0x00ffffff;
				// Matching compares only the RGB bytes and ignores the pixel's alpha.
				if ( rgb < 0 || color == ( rgb & 0x00ffffff) ) {
					int alpha = 0;
					if ( transparency[i].isFixed() == false ) {
						alpha = (rgba>>24) & 0xff;
						// For a scaled rule, fully transparent pixels are left alone, partly
						// transparent ones are scaled (alpha 128 with 0.5f gives 64), and opaque
						// pixels take the rule's alpha byte.
						if (alpha == 0) continue;
						if (alpha < 0xff)
							alpha = (int) (transparency[i].getAlpha() * alpha);
						else 
							alpha = transparency[i].getAlphaValue();
					} else {
						alpha = transparency[i].getAlphaValue();
					}
					// A non-negative replacement color overrides the pixel's color; otherwise the
					// matched color is kept under the new alpha.
					if (transparency[i].getNewRGB() >= 0) {
						color = transparency[i].getNewRGB();
					}
					rgba = (alpha<<24) | color;
				}
			}
		}
		
	return rgba;
	}		
}
