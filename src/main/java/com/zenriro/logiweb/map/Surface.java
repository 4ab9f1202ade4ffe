package com.zenriro.logiweb.map;

import java.awt.Graphics2D;
import java.awt.print.Printable;

import javax.swing.JPanel;

/**
 * The drawing surface of a raster map: a Swing panel that can be printed.
 */
@SuppressWarnings("serial")
public abstract class Surface extends JPanel implements Printable {

    protected Surface(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
    }

    /** Draws the surface's content into g at the given size. */
    public abstract void render(int width, int height, Graphics2D g);
}
