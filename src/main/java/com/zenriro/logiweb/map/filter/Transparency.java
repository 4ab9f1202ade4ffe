/*
 * Holds one rule for TransparentFilter: which color it matches (any negative value matches all
 * colors), the alpha to apply, an optional replacement color (a negative value keeps the pixel's
 * own color) and whether the alpha is fixed or scaled by the pixel's own alpha. The float and
 * 0-255 forms of alpha are kept in step by both setAlpha overloads.
 */
package com.zenriro.logiweb.map.filter;

public class Transparency {
	
	public static final int ALL_COLORS = -1;
	public static final int NO_COLOR = -2;

	private boolean fixed;
	private int alpha;
	private float falpha;
	private int rgb;
	private int newRGB;

	public Transparency(float alpha) {
		this(alpha, ALL_COLORS);
	}
	
	public Transparency(int alpha) {
		this(alpha, ALL_COLORS);
	}
	
	public Transparency(float alpha, boolean fixed) {
		this(alpha, ALL_COLORS, fixed);
	}
	
	public Transparency(int alpha, boolean fixed) {
		this(alpha, ALL_COLORS, fixed);
	}
	
	public Transparency(float alpha, int rgb) {
		this(alpha, rgb, false);
	}
	
	public Transparency(int alpha, int rgb) {
		this(alpha, rgb, false);
	}
	
	public Transparency(float alpha, int rgb, boolean fixed) {
		this(alpha, rgb, NO_COLOR, fixed);
	}

	public Transparency(int alpha, int rgb, boolean fixed) {
		this(alpha, rgb, NO_COLOR, fixed);
	}
	
	/**
	 * Constructors that take a newRGB default to fixed = true; those without one use NO_COLOR and
	 * default to fixed = false unless told otherwise.
	 */
	public Transparency(float alpha, int rgb, int newRGB) {
		this(alpha, rgb, newRGB, true);
	}
	
	public Transparency(int alpha, int rgb, int newRGB) {
		this(alpha, rgb, newRGB, true);
	}
	
	public Transparency(float alpha, int rgb, int newRGB, boolean fixed) {
		this.setAlpha(alpha);
		this.setRGB(rgb);
		this.setNewRGB(newRGB);
		this.setFixed(fixed);
	}
	
	public Transparency(int alpha, int rgb, int newRGB, boolean fixed) {
		this.setAlpha(alpha);
		this.setRGB(rgb);
		this.setNewRGB(newRGB);
		this.setFixed(fixed);
	}
	
	public void setRGB(int pRGB) {
		rgb = pRGB;
	}

	public int getRGB() {
		return rgb;
	}
	
	public void setAlpha(float value) {
		falpha = value;
		// The 0..1 value is scaled and truncated, e.g. 0.25f gives 63; values outside 0..1 are not
		// clamped.
		alpha = (int)(falpha * 255);
	}

	public float getAlpha() {
		return falpha;
	}

	public void setAlpha(int value) {
		// Only the low byte is kept, e.g. 300 becomes 44, and the float form is that byte divided
		// by 255.
		alpha = 0xff & value;
		falpha = ((float)alpha) / 255;
	}
	
	public int getAlphaValue() {
		return alpha;
	}
		
	public void setFixed(boolean pFixed) {
		fixed = pFixed;
	}
	
	public boolean isFixed() {
		return fixed;
	}
	
	public void setNewRGB(int pNewRGB) {
		this.newRGB = pNewRGB;
	}

	public int getNewRGB() {
		return newRGB;
	}
}
