/*
 * Holds a map view's zoom code, centre and size together with a snapshot of the previous values,
 * so callers can tell how the view changed and reuse the old image. Each setter first snapshots
 * the current state unless the config is already dirty, then marks it dirty if the value changed.
 * refresh clears the flag, so the next change takes a new snapshot. The is*() queries,
 * getZoomFactor and getTargetRectangle compare current values with that snapshot. Zoom codes
 * relate to scale logarithmically: three codes make a tenfold scale.
 */
package com.zenriro.logiweb.map;

import com.zenriro.common.util.Settings;
import com.zenriro.logiweb.api.map.MapConfigExtIn;

import java.awt.Dimension;
import java.awt.Rectangle;

public class MapConfig implements Cloneable
{
	private double zoomCode;
	private double oldZoomCode;
	
	private int centerX;
	private int oldCenterX;

	private int centerY;
	private int oldCenterY;

	private int width;
	private int oldWidth;

	private int height;
	private int oldHeight;
	
	/**
	 * Set to true by the constructor and refresh; only disableAnimation clears it.
	 */
	private boolean animation;
	/**
	 * Once set, it stays set until refresh, even if a later change restores the old value;
	 * setCenterX(5) then setCenterX(0) from 0 leaves it dirty with isShifted false.
	 */
	private boolean dirty;
	
	public MapConfig()
	{
		this(0,0);
	}
	
	public MapConfig(Dimension d)
	{
		this(d.width, d.height);
	}
	
	public MapConfig(int w, int h)
	{
		reinit();

		width = w;
		height = h;
		dirty = false;
		animation = true;
	}
	
	public void disableAnimation() {
		animation = false;
	}

	public boolean doAnimation() {
		return animation;
	}

	public void setDirty() {
		dirty = true;
	}
	
	/**
	 * Can only set the flag, never clear it.
	 */
	private void setDirty(boolean b)
	{
		if (!b) return;
		setDirty();
	}
	
	public boolean isDirty() {
		return dirty;
	}
	
	/**
	 * Skipped while dirty, so the old values keep the state from before the first change since the
	 * last refresh.
	 */
	private void backupValues()
	{
		if (dirty) return;

		oldZoomCode = zoomCode;

		oldCenterX = centerX;
		oldCenterY = centerY;

		oldWidth = width;
		oldHeight = height;
	}
	
	public void refresh()
	{
		dirty = false;
		animation = true;
	}
	
	public boolean isResized() {
		return dirty && (width != oldWidth || height != oldHeight);
	}
	
	public boolean isShifted() {
		return dirty && (centerX != oldCenterX || centerY != oldCenterY);
	}
	
	public boolean isZoomed() {
		return dirty && zoomCode != oldZoomCode;
	}

	public boolean isZoomedIn() {
		return dirty && zoomCode > oldZoomCode;
	}
	
	public boolean isZoomedOut() {
		return dirty && zoomCode < oldZoomCode;
	}
	
	/**
	 * Gibt den Zoomfaktor zurück, der auf das Bild der alten Ansicht anzuwenden ist,
	 * um es in der aktuellen Ansicht zu verwenden.
	 *
	 * @return Zoomfaktor
	 */
	public double getZoomFactor() {
		// Example: old code 5, current code 8 gives 10^(3/3) = 10.
		return calcZoomFactor(zoomCode - oldZoomCode);
	}

	public void setZoomCode(double pZoomCode)
	{
		backupValues();
		zoomCode = pZoomCode;
		setDirty(zoomCode != oldZoomCode);
	}

	public double getZoomCode() {
		return zoomCode;
	}

	public boolean isZoomInPossible() {
		return zoomCode < Settings.getInt("map.zoom.max");
	}

	public boolean isZoomOutPossible() {
		return zoomCode > Settings.getInt("map.zoom.min");
	}

	public void setCenterX(int pCenterX)
	{
		backupValues();
		centerX = pCenterX;
		setDirty(centerX != oldCenterX);
	}

	public int getCenterX() {
		return centerX;
	}

	public void setCenterY(int pCenterY)
	{
		backupValues();
		centerY = pCenterY;
		setDirty(centerY != oldCenterY);
	}

	public int getCenterY() {
		return centerY;
	}

	public void setWidth(int pWidth)
	{
		backupValues();
		width = pWidth;
		setDirty(width != oldWidth);
	}

	public int getWidth() {
		return width;
	}

	public void setHeight(int pHeight)
	{
		backupValues();
		height = pHeight;
		setDirty(height != oldHeight);
	}

	public void setSize(Dimension size)
	{
		backupValues();
		width = size.width;
		height = size.height;
		setDirty(width != oldWidth || height != oldHeight);
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Sets the view straight from Settings without a snapshot or dirty flag, unlike reset, which
	 * goes through the setters.
	 */
	private void reinit()
	{
		centerX = Settings.getInt("map.initial.x");
		centerY = Settings.getInt("map.initial.y");
		zoomCode = Settings.getInt("map.initial.zoom");
	}
	
	public void reset()
	{
		setCenterX(Settings.getInt("map.initial.x"));
		setCenterY(Settings.getInt("map.initial.y"));
		setZoomCode(Settings.getInt("map.initial.zoom"));
	}
	
	public void shift(int x, int y)
	{
		backupValues();
		centerX += x;
		centerY += y;
		setDirty(centerX != oldCenterX || centerY != oldCenterY);
	}
	
	public void shiftLeft(double factor)
	{
		backupValues();
		centerX -= (int)(factor*width);
		setDirty(centerX != oldCenterX);
	}

	public void shiftRight(double factor)
	{
		backupValues();
		centerX += (int)(factor*width);
		setDirty(centerX != oldCenterX);
	}

	public void shiftUp(double factor)
	{
		backupValues();
		centerY -= (int)(factor*height);
		setDirty(centerY != oldCenterY);
	}

	public void shiftDown(double factor)
	{
		backupValues();
		centerY += (int)(factor*height);
		setDirty(centerY != oldCenterY);
	}
	
	public void zoomIn(Rectangle r) {
		zoomIn(r, null);
	}
	
	/**
	 * r is offset from the current centre in pixels, and its middle becomes the new centre. The
	 * scale is the smaller ratio of the view, or of d, to r. With 800x600 and r 200x100 the scale
	 * is min(4, 6) = 4, an increment of about 1.806. The result is capped at map.zoom.max,
	 * recomputing the scale for the remaining codes. The centre is then scaled, since it is
	 * measured at the current zoom.
	 */
	public void zoomIn(Rectangle r, Dimension d)
	{
		backupValues();
		centerX += r.x+r.width/2;
		centerY += r.y+r.height/2;
		double zoomFactor = d == null ? Math.min((double)width/r.width,(double)height/r.height) : Math.min((double)d.width/r.width,(double)d.height/r.height);
		double zoomCodeInc = calcZoomCodeIncrement(zoomFactor);
		double maxZoomCode = Settings.getInt("map.zoom.max");
		if (zoomCode+zoomCodeInc > maxZoomCode)
		{
			// auf den maximalen Zoomcode begrenzen
			zoomFactor = calcZoomFactor(maxZoomCode-zoomCode);
			zoomCode = maxZoomCode;
		}
		else {
			zoomCode += zoomCodeInc;
		}
		centerX = (int)(zoomFactor * centerX);
		centerY = (int)(zoomFactor * centerY);
		setDirty(centerX != oldCenterX || centerY != oldCenterY || zoomCode != oldZoomCode);
	}
	
	/**
	 * Zoomt die Karte um die angegebene Anzahl Zoomcodestufen hinein,
	 * höchstens bis zum maximalen Zoomcode.
	 *
	 * @param steps Anzahl der Zoomstufen.
	 */
	public void zoomIn(double steps) {
		zoom(Math.min(zoomCode + steps, Settings.getInt("map.zoom.max")));
	}
	
	/**
	 * Zoomt die Karte um die angegebene Anzahl Zoomcodestufen heraus,
	 * höchstens bis zum minimalen Zoomcode.
	 *
	 * @param steps Anzahl der Zoomstufen.
	 */
	public void zoomOut(double steps) {
		zoom(Math.max(zoomCode - steps, Settings.getInt("map.zoom.min")));
	}

	/**
	 * Setzt einen neuen Zoomcode und skaliert die Mitte entsprechend.
	 *
	 * @param newZoomCode Der neue Zoomcode.
	 */
	public void zoom(double newZoomCode)
	{
		// An unchanged code returns before any snapshot, so the dirty flag is left untouched.
		if (zoomCode == newZoomCode) {
			return;
		}

		backupValues();

		// Skalierungsfaktor zwischen altem und neuem Zoomcode
		double zoomFactor = calcZoomFactor(newZoomCode - zoomCode);
		zoomCode = newZoomCode;

		// neue Mitte berechnen
		centerX = (int)(zoomFactor * centerX);
		centerY = (int)(zoomFactor * centerY);

		setDirty(centerX != oldCenterX || centerY != oldCenterY || zoomCode != oldZoomCode);
	}

	public static double calcZoomFactor(double zoomCodeInc) {
		// Example: increment 3 gives 10, increment 1 about 2.154, and -3 gives 0.1.
		return Math.pow(10.0, zoomCodeInc/3.0);
	}

	protected static double calcZoomCodeIncrement(double zoomFactor) {
		// Inverse of calcZoomFactor: a factor of 10 gives 3.
		return 3.0*Math.log(zoomFactor)/Math.log(10.0);
	}
	
	/**
	 * With a pure shift, the rectangle has the view's size, offset by the centre difference. When
	 * zoomed in, it is the new view expressed at the old zoom, size divided by the factor. When
	 * zoomed out, it is the old view expressed at the new zoom. Example: zoom in by three codes at
	 * width 800 gives w 80.
	 */
	public Rectangle getTargetRectangle()
	{
		int x, y, w, h;
		
		if (!isZoomed())
		{
			// reine Verschiebung -> Rechteck ist nur eine Verschiebung um centerDiff
			x = centerX-oldCenterX;
			y = centerY-oldCenterY;
			w = width;
			h = height;
		}
		else
		{
			double zoomFactor;
			if (isZoomedIn())
			{
				zoomFactor = calcZoomFactor(zoomCode-oldZoomCode);

				x = (int)(centerX/zoomFactor) - oldCenterX;
				y = (int)(centerY/zoomFactor) - oldCenterY;
			}
			else
			{
				zoomFactor = calcZoomFactor(oldZoomCode-zoomCode);

				x = (int)(oldCenterX/zoomFactor) - centerX;
				y = (int)(oldCenterY/zoomFactor) - centerY;
			}
			w = (int)(width/zoomFactor);
			h = (int)(height/zoomFactor);
		}
		// Moves the point from the rectangle's middle to its corner; a shift of +10 at width 800
		// gives x = 10 - 400 = -390.
		x -= w/2;
		y -= h/2;
		return new Rectangle(x, y, w, h);
	}
	
	public MapConfigExtIn createAPIMapConfig()
	{
		MapConfigExtIn c = new MapConfigExtIn();

		c.setZoomCode(zoomCode);
		c.setCentreX(centerX);
		c.setCentreY(centerY);

		c.setWidth(width);
		c.setHeight(height);
		
		return c;
	}
	
	@Override
	public Object clone()
	{
		try {
			// Every field is a primitive, so the shallow copy shares nothing with the original.
			return (MapConfig)super.clone();
		}
		catch (CloneNotSupportedException e) {
			// Not expected, since the class implements Cloneable.
			throw new InternalError();
		}
	}
	
	public MapConfig copy() {
		return (MapConfig)clone();
	}
}
