/*
 * A flat button that paints itself: a background colour, a gradient that changes with hover and
 * press, and a centred or left-aligned icon and text. While enabled, the button listens to its own
 * mouse events to track its hover and pressed state. Mouse and focus events also change the style
 * of the border, provided the border is a StyledToolBarBorder. The minimum, preferred and maximum
 * sizes are always the same, so layouts never stretch or shrink the button.
 */
package com.caltelix.common.styled;

import com.zenriro.common.swing.TButton;
import com.caltelix.common.styled.toolbar.StyledToolBarBorder;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

@SuppressWarnings("serial")
public class StyledButton extends TButton implements MouseListener, StyledConstants {

    /**
     * Enabling also sets the hand cursor and the gray text colour. Disabling sets the default
     * cursor and the lighter disabled colour.
     */
    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        setCursor(b ? new Cursor(Cursor.HAND_CURSOR) : new Cursor(Cursor.DEFAULT_CURSOR));
        setForeground(b ? MAN_GRAY : MAN_BUTTON_FOREGROUND_DISABLED_COLOR);
        if (b) {
            // The listener is removed before it is added, so enabling the button several times
            // still leaves only one registration. Disabling removes it, so hover and press no
            // longer change the painting.
            removeMouseListener(this);
            addMouseListener(this);
        }
        else {
            removeMouseListener(this);
        }
    }

    /**
     * Holds an explicit size from setPreferredSize. When it is set, it is returned as is, without
     * adding the border or the text width.
     */
    private Dimension size;

    public static final int TYPE_BUTTON = 0;

    public static final int TYPE_TOOLBAR_BUTTON = 1;

    private boolean mouseOver = false;

    private boolean mousePressed = false;

    /**
     * TYPE_BUTTON starts from a height of 20 px and draws its text. TYPE_TOOLBAR_BUTTON starts
     * from 27 px and draws only its icon.
     */
    protected int type = TYPE_BUTTON;

    public StyledButton(String key) {
        super(key);
        // Calls setEnabled here to register the mouse listener and set the cursor and text colour
        // from the start.
        setEnabled(true);
    }

    public StyledButton() {
        this((String) null);
    }

    public Dimension getPreferredSize() {
        if (size != null) {
            return size;
        }
        // Starts from 36 px wide and 20 or 27 px high, then adds the border insets and the text
        // width. For example, insets of 2 px on every side and text 50 px wide give 36+4+50 = 90
        // by 20+4 = 24.
        Dimension fixSize = isPreferredSizeSet() ? super.getPreferredSize() : new Dimension(36, type == TYPE_BUTTON ? 20 : 27);
        Border border = getBorder();
        if (border != null) {
            Insets insets = getBorder().getBorderInsets(this);
            fixSize.width += insets.left + insets.right;
            fixSize.height += insets.top + insets.bottom;
        }
        if (isTextEnabled() && type == TYPE_BUTTON && getText() != null) {
            FontMetrics fm = getFontMetrics(getFont());
            fixSize.width += fm.stringWidth(getText());
        }
        return fixSize;
    }

    public void setPreferredSize(Dimension dim) {
        size = dim;
    }

    /**
     * Minimum and maximum both return the preferred size, so the button keeps a fixed size.
     */
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public void paintComponent(Graphics g) {

        Graphics2D g2 = (Graphics2D) g;

        // width and height
        int width = getWidth();
        int height = getHeight();

        // background
        if (isOpaque()) {
            // The background is painted only when the button is opaque, which updateUI turns on.
            paintBackground(g);
        }

        // icon
        Icon icon = isEnabled() ? getIcon() : getDisabledIcon();
        if (icon != null) {
            int iconWidth = icon.getIconWidth();
            int iconX = 0;
            // Any alignment other than LEFT centres the icon. For example, a 16 px icon in a 40 px
            // wide button goes at x = 12. An icon wider than the button starts at x = 0. LEFT
            // places the icon 4 px from the left edge.
            if (getHorizontalAlignment() != SwingConstants.LEFT) {
                if (iconWidth < width) {
                    iconX = (width - iconWidth) / 2;
                }
            }
            else {
                iconX += 4;
            }
            int iconHeight = icon.getIconHeight();
            int iconY = 0;
            if (iconHeight < height) {
                iconY = (height - iconHeight) / 2;
            }
            icon.paintIcon(this, g2, iconX, iconY);
        }

        // text
        String text = null;
        // Text is drawn only for TYPE_BUTTON when text is enabled and set, which matches the text
        // width added in getPreferredSize.
        if (isTextEnabled() && type == TYPE_BUTTON && (text = getText()) != null) {
            g2.setFont(getFont());
            g2.setPaint(getForeground());
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            FontMetrics fm = g2.getFontMetrics();
            int textWidth = fm.stringWidth(text);
            int textX = 0;
            if (getHorizontalAlignment() != SwingConstants.LEFT) {
                if (textWidth < width) {
                    textX = (width - textWidth) / 2;
                }
            }
            else {
                // With LEFT alignment, the text starts after the 4 px inset, the icon and the
                // icon-text gap, or at x = 0 if there is no icon.
                textX += (getIcon() != null ? 4 + getIcon().getIconWidth() + getIconTextGap() : 0);
            }
            // The baseline is a fixed 7 px above the bottom edge and does not depend on the font.
            // For a height of 24 px it is 17.
            int baseline = height - 7;
            g2.drawString(text, textX, baseline);
        }

    }

    /**
     * The base colour is the normal button colour. It changes to the mouse-over colour when the
     * button is hovered or pressed, and to the panel background when the button is disabled.
     */
    protected void paintBackground(Graphics g) {

        Graphics2D g2 = (Graphics2D) g;

        // coords
        int x = 0;
        int y = 0;
        int width = getWidth();
        int height = getHeight();

        // background
        g2.setPaint(isEnabled() ? !mouseOver && !mousePressed ? MAN_BUTTON_BACKGROUND_COLOR : MAN_BUTTON_BACKGROUND_MOUSEOVER_COLOR
            : MAN_BACKGROUND_COLOR);
        g2.fillRect(x, y, width, height);

        // gradient
        if (isEnabled()) {
            Color color, color2;
            // Normally the gradient covers the top half. For a height of 21 px, it ends at
            // (21-1)/2 = 10. When pressed, it runs down to 20. The pressed state is checked before
            // the hover state, so it takes priority.
            int gradientBottom = (height - 1) / 2;
            if (mousePressed) {
                color = MAN_BUTTON_GRAD_MOUSEPRESSED_TOP_COLOR;
                color2 = MAN_BUTTON_GRAD_MOUSEPRESSED_BOTTOM_COLOR;
                gradientBottom = height - 1;
            }
            else if (mouseOver) {
                color = MAN_BUTTON_GRAD_MOUSEOVER_TOP_COLOR;
                color2 = MAN_BUTTON_GRAD_MOUSEOVER_BOTTOM_COLOR;
            }
            else {
                color = MAN_BUTTON_GRAD_TOP_COLOR;
                color2 = MAN_BUTTON_GRAD_BOTTOM_COLOR;
            }
            g2.setPaint(new GradientPaint(0, 0, color, 0, gradientBottom, color2));
            g2.fillRect(x, y, width, gradientBottom);
        }

    }

    /**
     * While the button has focus, every mouse handler keeps the focussed border style. Only the
     * hover and pressed flags change.
     */
    public void mouseClicked(MouseEvent me) {
        setBorderStyle(hasFocus() ? StyledToolBarBorder.STYLE_FOCUSSED : StyledToolBarBorder.STYLE_ACTIVE);
        mousePressed = false;
        repaint();
    }

    public void mouseEntered(MouseEvent me) {
        setBorderStyle(hasFocus() ? StyledToolBarBorder.STYLE_FOCUSSED : StyledToolBarBorder.STYLE_MOUSE_OVER);
        mouseOver = true;
        repaint();
    }

    public void mousePressed(MouseEvent me) {
        setBorderStyle(hasFocus() ? StyledToolBarBorder.STYLE_FOCUSSED : StyledToolBarBorder.STYLE_MOUSE_PRESSED);
        mousePressed = true;
        repaint();
    }

    public void mouseReleased(MouseEvent me) {
        setBorderStyle(hasFocus() ? StyledToolBarBorder.STYLE_FOCUSSED : StyledToolBarBorder.STYLE_MOUSE_OVER);
        mousePressed = false;
        repaint();
    }

    public void mouseExited(MouseEvent me) {
        setBorderStyle(hasFocus() ? StyledToolBarBorder.STYLE_FOCUSSED : StyledToolBarBorder.STYLE_ACTIVE);
        mouseOver = false;
        mousePressed = false;
        repaint();
    }

    /**
     * Does nothing if the border has been replaced with one that is not a StyledToolBarBorder.
     */
    private void setBorderStyle(int style) {
        Border border = getBorder();
        if (border instanceof StyledToolBarBorder) {
            ((StyledToolBarBorder) border).setStyle(style);
        }
    }

    /**
     * Reapplies the border, opacity, alignment and bold 11 pt font each time the UI is updated, so
     * a look-and-feel change does not replace them. Rollover is turned off, and the mouseOver flag
     * drives hover painting instead.
     */
    public void updateUI() {
        super.updateUI();
        setRolloverEnabled(false);
        StyledToolBarBorder border = new StyledToolBarBorder();
        border.setType(StyledToolBarBorder.TYPE_TOOLBUTTON_BORDER);
        setBorder(border);
        setOpaque(true);
        setAlignmentY(TOP_ALIGNMENT);
        setFont(STANDARD_TEXT_FONT_BOLD_11);
    }

    /**
     * The border style is changed before the event is passed on, so focus listeners already see
     * the new style.
     */
    protected void processFocusEvent(FocusEvent e) {
        int id = e.getID();
        switch (id) {
            case FocusEvent.FOCUS_GAINED:
                setBorderStyle(StyledToolBarBorder.STYLE_FOCUSSED);
                break;
            case FocusEvent.FOCUS_LOST:
                setBorderStyle(StyledToolBarBorder.STYLE_INACTIVE);
                break;
        }
        super.processFocusEvent(e);
    }

}
