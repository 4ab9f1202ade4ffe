/*
 * Horizontal separator drawn as a nearly opaque band in a configurable color, with a one-pixel
 * line in the border color at y = 5, and a fixed preferred height of 9.
 */
package com.caltelix.common.styled;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JSeparator;

/**
 * Styled separator.
 */
public class StyledSeparator extends JSeparator {

    private static final long serialVersionUID = 1L;
    private Color separatorColor = StyledConstants.MAN_CONTEXT_MENU_BACKGROUND_COLOR;

    public StyledSeparator() {
        super();
        setOpaque(false);
        setBorder(null);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // Only the height is fixed; the width still comes from JSeparator.
        size.height = 9;
        return size;
    }
    
    @Override
    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        int height = getHeight();
        int width = getWidth();

        float alpha = 0.95f;
        // The composite stays set, so the line drawn below is also 95% opaque.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        g2.setColor(separatorColor);
        g2.fillRect(0, 0, width, height);
        
        g2.setColor(StyledConstants.MAN_BORDER_COLOR);
        // With the 9-pixel preferred height, this leaves rows 0–4 above the line and 6–8 below;
        // taller separators still draw it at y = 5.
        g2.drawLine(0, 5, width, 5);
    }

    public Color getSeparatorColor() {
        return separatorColor;
    }

    public void setSeparatorColor(Color separatorColor) {
        // This does not repaint; the new color appears on the next paint.
        this.separatorColor = separatorColor;
    }
}
