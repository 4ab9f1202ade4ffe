package com.zenriro.common.swing.print;

import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A JLabel that paints nothing, neither text, icon nor an opaque background, while its text is
 * null or empty. Layout still gives it its preferred size. An empty field therefore keeps its
 * place in a printed form without leaving any mark.
 */
public class JPrintableLabel extends JLabel {

    private static final long serialVersionUID = 1L;

    /**
     * Creates a <code>JLabel</code> instance with the specified text, image,
     * and horizontal alignment. The label is centered vertically in its display
     * area. The text is on the trailing edge of the image.
     * 
     * @param text
     *            The text to be displayed by the label.
     * @param icon
     *            The image to be displayed by the label.
     * @param horizontalAlignment
     *            One of the following constants defined in
     *            <code>SwingConstants</code>: <code>LEFT</code>,
     *            <code>CENTER</code>, <code>RIGHT</code>,
     *            <code>LEADING</code> or <code>TRAILING</code>.
     * @exception IllegalArgumentException
     *                if <code>horizontalAlignment</code> is an invalid value
     */
    public JPrintableLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
    }

    /**
     * Creates a <code>JLabel</code> instance with the specified text and
     * horizontal alignment.
     * The label is centered vertically in its display area.
     *
     * @param text  The text to be displayed by the label.
     * @param horizontalAlignment  One of the following constants
     *            defined in <code>SwingConstants</code>:
     *            <code>LEFT</code>,
     *            <code>CENTER</code>,
     *            <code>RIGHT</code>,
     *            <code>LEADING</code> or
     *            <code>TRAILING</code>.
     */
    public JPrintableLabel(String text, int horizontalAlignment) {
        this(text, null, horizontalAlignment);
    }

    /**
     * Creates a <code>JLabel</code> instance with the specified text.
     * The label is aligned against the left edge of its display area,
     * and centered vertically.
     *
     * @param text  The text to be displayed by the label.
     */
    public JPrintableLabel(String text) {
        this(text, null, LEFT);
    }

    /**
     * Creates a <code>JLabel</code> instance with the specified
     * image and horizontal alignment.
     * The label is centered vertically in its display area.
     *
     * @param image  The image to be displayed by the label.
     * @param horizontalAlignment  One of the following constants
     *            defined in <code>SwingConstants</code>:
     *            <code>LEFT</code>,
     *            <code>CENTER</code>,
     *            <code>RIGHT</code>,
     *            <code>LEADING</code> or
     *            <code>TRAILING</code>.
     */
    public JPrintableLabel(Icon image, int horizontalAlignment) {
        this(null, image, horizontalAlignment);
    }

    /**
     * Creates a <code>JLabel</code> instance with the specified image.
     * The label is centered vertically and horizontally
     * in its display area.
     *
     * @param image  The image to be displayed by the label.
     */
    public JPrintableLabel(Icon image) {
        this(null, image, CENTER);
    }

    /**
     * Creates a <code>JLabel</code> instance with no image and no text.
     * The label is centered vertically
     * in its display area.
     * The label's contents, once set, will be displayed on the left edge
     * of the label's display area.
     */
    public JPrintableLabel() {
        this(null, null, LEFT);
    }
 
    /**
     * Paints the label only if it has a non-empty text.
     */
    protected void paintComponent(Graphics g) {
      String text = getText();
      // The icon-only constructors pass null text. Such a label never paints its icon until some
      // text is set.
      if (text == null || text.length() == 0) {
        return;
      }
      // Once text is present, painting is exactly that of JLabel.
      super.paintComponent(g);
    }
}
