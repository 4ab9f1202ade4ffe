package com.zenriro.common.swing.print;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.print.PageFormat;
import java.io.Serializable;

/**
 * Layout manager for a print preview. It places a single component inside a
 * page of the given format and orientation, indented by a border and the page
 * margins.
 */
public class PreviewLayout implements LayoutManager, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The component in the container.
     */
    private Component c;

    /**
     * The number of pixels components is indented from the left/top corner.
     */
    private int itsBorder = 0;
    
    /**
     * The page size in portrait terms. Width and height are swapped for any orientation other than
     * PORTRAIT.
     */
    private Dimension itsFormat = null;
    
    private int orientation;
    
    private Insets itsMargin = null;

    /**
     * Creates this layout manager with a default border.
     */
    public PreviewLayout() {
        // The default border is 20 pixels. Format, orientation and margin are read from
        // PrintUtilities only once, when the layout is built.
        this(20, PrintUtilities.getDefaultFormat(),
                PrintUtilities.getDefaultOrientation(),
                PrintUtilities.getDefaultMargin());
    }
    
    /**
     * Creates this layout manager with provided border.
     * @param border number of pixels component is to be indented from the left/top corner.
     */
    public PreviewLayout(int border) {
        this(border, PrintUtilities.getDefaultFormat(),
             PrintUtilities.getDefaultOrientation(),
             PrintUtilities.getDefaultMargin());
    }

    /**
     * Creates this layout manager with a default border.
     * @param format physical printer page format.
     * @param orientation one of the orientations available for page layout.
     * @param margin page margins
     */
    public PreviewLayout(Dimension format, int orientation, Insets margin) {
        this(20, format, orientation, margin);
    }

    /**
     * Creates this layout manager with provided border.
     * @param border number of pixels component is to be indented from the left/top corner.
     * @param format physical printer page format.
     * @param orientation one of the orientations available for page layout.
     * @param margin page margins
     */
    public PreviewLayout(int border, Dimension format, int orientation, Insets margin) {
        setBorder(border);
        setFormat(format);
        setOrientation(orientation);
        setMargin(margin);
    }

    /**
     * Adds the specified component with the specified name to the layout.
     * 
     * @param name
     *            the component name
     * @param comp
     *            the component to be added
     */
    public void addLayoutComponent(String name, Component comp) {
        // Only one component is tracked, and adding another replaces it. The name is ignored and
        // may be null.
        c = comp;
    }

    /**
     * Removes the specified component from the layout.
     * 
     * @param comp
     *            the component to be removed
     */
    public void removeLayoutComponent(Component comp) {
        if (c == comp) {
            c = null;
        }
    }

    /**
     * Returns the page size in the current orientation plus the border on
     * each side.
     * 
     * @param parent
     *            the container which needs to be laid out
     * @return the preferred dimensions to lay out the subcomponents of the
     *         specified container.
     * @see java.awt.Component#getPreferredSize()
     * @see java.awt.LayoutManager
     */
    public Dimension preferredLayoutSize(Container parent) {
        // For example, a 600 x 800 format with border 20 prefers 640 x 840 in portrait and 840 x
        // 640 otherwise.
        if(orientation != PageFormat.PORTRAIT){
            return new Dimension(itsFormat.height + (2 * itsBorder), 
                    itsFormat.width + (2 * itsBorder));
        }
        return new Dimension(itsFormat.width + (2 * itsBorder), 
                itsFormat.height + (2 * itsBorder));
    }

    /**
     * Returns the minimum dimensions for this layout, which are the preferred
     * dimensions.
     * 
     * @param parent
     *            the container which needs to be laid out
     * @return the minimum dimensions to lay out the subcomponents of the
     *         specified container
     */
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    /**
     * Lays out the specified container using this layout.
     * 
     * @param parent
     *            the container in which to do the layout.
     * @see java.awt.Container
     * @see java.awt.Container#doLayout
     */
    public void layoutContainer(Container parent) {
        // The component sits at border plus margin and is sized to the page minus the margins. For
        // example, 600 x 800 with margins of 50 and border 20 gives bounds 70, 70, 500, 700.
        // Format and margin must be non-null.
        if(c != null){
            c.setVisible(true);
            if(orientation != PageFormat.PORTRAIT){
                c.setBounds(0 + itsBorder + itsMargin.left,
                        0 + itsBorder + itsMargin.top,
                        itsFormat.height - itsMargin.left - itsMargin.right,
                        itsFormat.width - itsMargin.top - itsMargin.bottom);
            } else {
                c.setBounds(0 + itsBorder + itsMargin.left,
                        0 + itsBorder + itsMargin.top,
                        itsFormat.width - itsMargin.left - itsMargin.right,
                        itsFormat.height - itsMargin.top - itsMargin.bottom);
            }
            // The component's own layout runs right away, so its children fit the new bounds
            // before painting.
            c.doLayout();
        }
    }

    /**
     * The setters only store values. The container must be laid out again for a change to show.
     */
    public void setBorder(int border) {
        itsBorder = border;
    }
    
    public int getBorder() {
        return itsBorder;
    }

    public Dimension getFormat() {
        return itsFormat;
    }
    
    public void setFormat(Dimension format) {
        itsFormat = format;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public Insets getMargin() {
        return itsMargin;
    }

    public void setMargin(Insets margin) {
        itsMargin = margin;
    }

}
