/*
 * Base panel for analysis views that prints itself onto a single page, scaled down to fit, and
 * supplies fixed scroll step sizes.
 */
package com.zenriro.logiweb.analysis;

import com.caltelix.common.styled.TransparentPanel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.SwingConstants;

public class ScrollableAnalysisComponent
extends TransparentPanel
implements Printable, SwingConstants {

	private static final long serialVersionUID = 1L;

  public static final int H_SCROLL = 50;
  public static final int V_SCROLL = 100;

  public ScrollableAnalysisComponent() {
    super();
  }

  public ScrollableAnalysisComponent(LayoutManager layout) {
    super(layout);
  }

  public int print(Graphics g, PageFormat pf, int pi) throws PrinterException {
    // Nur eine Seite
    if (pi >= 1) {
      return NO_SUCH_PAGE;
    }
    // Opacity is switched off while printing so the background is not painted, then restored
    // afterwards.
    boolean opaque = isOpaque();
    if (opaque) {
      setOpaque(false);
    }
    Graphics2D g2d = (Graphics2D)g;
    g2d.translate(pf.getImageableX(), pf.getImageableY());
    Dimension d = getSize();
    // The scale only shrinks the panel to fit the imageable area and never enlarges it; for
    // example, a 1000x500 panel on a 500x700 area gives min(0.5, 1.4) = 0.5.
    double scale = Math.min(pf.getImageableWidth() / d.width, pf.getImageableHeight() / d.height);
    if (scale < 1.0f) {
      g2d.scale(scale, scale);
    }
    print(g2d);
    if (opaque) {
      setOpaque(true);
    }
    return Printable.PAGE_EXISTS;
  }

  /**
   * Fixed steps of 50 pixels horizontally and 100 pixels vertically.
   */
  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
    return (orientation == SwingConstants.HORIZONTAL ? H_SCROLL : V_SCROLL);
  }

  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
    // Three quarters of the visible extent, so a view 400 pixels high scrolls 300 pixels per
    // block.
    return 3 * (orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width) / 4;
  }

  /**
   * Both tracking methods return true, so a viewport that honours them sizes the panel to its own
   * width and height.
   */
  public boolean getScrollableTracksViewportHeight() {
    return true;
  }

  public boolean getScrollableTracksViewportWidth() {
    return true;
  }

}
