package com.zenriro.common.swing.print;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.print.PageFormat;
import java.io.Serializable;

/**
 * Layout manager that distributes the parts of a printout over pages. The
 * header, the page header and the table headers are laid out at the top of
 * the page; only the parts belonging to the current page are made visible.
 */
public class PageLayout implements LayoutManager2, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * An identifier for constraints telling where to layout the header
     * component.
     */
    public static final String HEADER = "HEADER";

    /**
     * An identifier for constraints telling where to layout the page header
     * component.
     */
    public static final String PAGE_HEADER = "PAGEHEADER";

    /**
     * Defines an header position on the page.
     */
    public static final int HEADER_POSITION = -1;

    /**
     * Defines an page header position on the page.
     */
    public static final int PAGE_HEADER_POSITION = -2;

    /**
     * The component with the header part of a printout.
     */
    private Component itsHeader;
    
    private Component itsPageHeader;
    

    /**
     * The page components in the container except headers.
     */
    private Component[] itsParts;

    /**
     * The page being matched.
     */
    private int itsPage;
    
    /**
     * The number pages required to layout all components.
     */
    private int itsRequiredPages = -1;
    
    /**
     * <code>true</code> if components are given the full page width instead of their preferred width.
     */
    private boolean itsHorizontalFill = false;
    
    private Insets itsMargin;

    /**
     * Creates a layout manager without horizontal fill.
     */
    public PageLayout() {
        this(false);
    }

    /**
     * Creates a layout manager.
     * 
     * @param horizontalFill if <code>true</code> components are given the
     *        full page width instead of their preferred width.
     */
    public PageLayout(boolean horizontalFill) {
        setHorizontalFill(horizontalFill);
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
        // Any add or remove drops the cached parts array and page count. Both are rebuilt from the
        // container's children on next use.
        itsParts = null;
        itsRequiredPages = -1;
        // A null name throws here. Components under any other name are not recorded and end up
        // among the parts.
        if(name.equals(HEADER)){
            itsHeader = comp;
        } else if(name.equals(PAGE_HEADER)){
            itsPageHeader = comp;
        }
    }

    /**
     * Adds the specified component to the layout, using the specified
     * constraint object.
     * 
     * This manager uses the string <code>HEADER</code> to identify component
     * with the header part of a printout.
     * 
     * @param comp
     *            the component to be added
     * @param constraints
     *            where/how the component is added to the layout.
     */
    public void addLayoutComponent(Component comp, Object constraints) {
        itsParts = null;
        itsRequiredPages = -1;
        // A component added without constraints becomes a part.
        if(constraints == null){
            return;
        }
        if (constraints.equals(HEADER)) {
            itsHeader = comp;
        } else if (constraints.equals(PAGE_HEADER)) {
            itsPageHeader = comp;
        }
    }

    /**
     * Removes the specified component from the layout.
     * 
     * @param comp
     *            the component to be removed
     */
    public void removeLayoutComponent(Component comp) {
        itsParts = null;
        itsRequiredPages = -1;
        if(comp == itsHeader){
            itsHeader = null;
        } else if(comp == itsPageHeader){
            itsPageHeader = null;
        }
    }

    /**
     * Returns the number pages required to layout all components.
     * 
     * @param parent the container in which to do the layout.
     * @return number of required pages.
     */
    public int getRequiredPages(Container parent) {
      // -1 means not yet counted. Counting runs the full layout with ignore set, so no bounds or
      // visibility change.
      if(itsRequiredPages == -1){
        return itsRequiredPages = layoutContainer(parent, true);
      }
      return itsRequiredPages;
    }
    
    /**
     * Returns the preferred dimensions for this layout given the components in
     * the specified target container. If the "fit to page" feature is not set
     * the preferred size is the default page format. Otherwise it is computed
     * from the preferred sizes of the headers and parts.
     * 
     * @param target
     *            the container which needs to be laid out
     * @return the preferred dimensions to lay out the subcomponents of the
     *         specified container.
     * @see java.awt.Component#getPreferredSize()
     * @see java.awt.LayoutManager
     */
    public Dimension preferredLayoutSize(Container target) {
        Dimension dim = null;
        // Without fit-to-page, the default page format is returned, with width and height swapped
        // for landscape. For example, 600 x 800 becomes 800 x 600.
        if(!PrintUtilities.doDefaultFitToPage()){
            dim = PrintUtilities.getDefaultFormat();
            if(PrintUtilities.getDefaultOrientation() == PageFormat.LANDSCAPE
                    ){
                int tmp = dim.width;
                dim.width = dim.height;
                dim.height = tmp;
            }
            return dim;
        }
        int w = 0;
        int h = 0;
        
        if(itsHeader != null){
            Dimension d = itsHeader.getPreferredSize();
            w = Math.max(w, d.width);
            h += d.height;
        }
        
        if(itsPageHeader != null){
            Dimension d = itsPageHeader.getPreferredSize();
            w = Math.max(w, d.width);
            h += d.height;
        }

        // getParts fills itsParts, which the loop below reads. Table headers are not parts and do
        // not add to the height.
        getParts(target);
        int c = getCountParts();
        for (int i = 0; i < c; i++) {
            Dimension d = itsParts[i].getPreferredSize();
            w = Math.max(w, d.width);
            h += d.height;
        }
        dim = new Dimension(w, h);
        return dim;
    }

    /**
     * Returns the minimum dimensions for this layout, which are the preferred
     * dimensions.
     * 
     * @param target
     *            the container which needs to be laid out
     * @return the minimum dimensions to lay out the subcomponents of the
     *         specified container
     */
    public Dimension minimumLayoutSize(Container target) {
        return preferredLayoutSize(target);
    }

    /**
     * Returns the maximum dimensions for this layout, which are the preferred
     * dimensions.
     * 
     * @return the maximum dimensions to lay out the subcomponents.
     */
    public Dimension maximumLayoutSize(Container target) {
        return preferredLayoutSize(target);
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
        layoutContainer(parent, false);
    }

    /**
     * Counts the TablePrinter.TableHeader children. Each table header belongs to one horizontal
     * slice of the table, and slices take turns page by page.
     */
    public static int getCountHeaders(Container parent) {
        int countHeaders = 0;
        for (int j = 0; j < parent.getComponentCount(); j++) {
            Component header = parent.getComponent(j);
            if (header instanceof com.zenriro.common.swing.print.TablePrinter.TableHeader) {
                countHeaders++;
            }
        }
        return countHeaders;
    }

    /**
     * Layout the component
     * @param parent
     * @param ignore if true layout is only needed to find preferred sizes
     * @return the number of pages counted
     */
    private int layoutContainer(Container parent, boolean ignore) {
        Dimension parentSize = parent.getSize();
        int mx = 0;
        int my = 0;
        int mw = 0;
        int mh = 0;
        // A null margin means zero margins on every side.
        Insets m = getMargin();
        if(m != null){
            mx = m.left;
            my = m.top;
            mw = m.left + m.right;
            mh = m.top + m.bottom;
        }
        
        Component[] parts = getParts(parent);
        int countParts = getCountParts();
        int pageHeight = parentSize.height - mh;
        int pageWidth  = parentSize.width  - mw;
        
        Dimension headerSize = null;
        Dimension pageHeaderSize = null;
        Dimension partSize = null;
        
        int posOnPage = 0;
        int headerHeight = 0;
        int pageHeaderHeight = 0;
        int partHeight = 0;
        
        int currentHeightPage = 0;
        int countWidthPage = 0;
        int countPage = 0;
        int countHeaders = getCountHeaders(parent);

        headerSize = getComponentSize(itsHeader, currentHeightPage);
        pageHeaderSize = itsPageHeader != null ? getComponentSize(
                    itsPageHeader, currentHeightPage) : new Dimension(0, 0);
        headerHeight = getHeight(headerSize);
        pageHeaderHeight = itsPageHeader != null ? getHeight(pageHeaderSize) : 0;
        // If header and page header leave no room, the layout stops at once and reports one page,
        // and no part is placed.
        if(headerHeight + pageHeaderHeight >= pageHeight){
            System.out.println("Page Header and Header are larger than page");
            System.out.println("headerHeight " + headerHeight);
            System.out.println("pageHeaderHeight " + pageHeaderHeight);
            System.out.println("pageHeight " + pageHeight);
            return 1;
        }

        // partBegin is advanced by a part's height before that part is placed. The first part
        // therefore lands one part height below this start.
        int partBegin = headerHeight + 1;
        if (!PrintUtilities.doDefaultFitToPage()) {
           partBegin = (itsPageHeader != null)
           ? headerHeight + pageHeaderHeight
           : 0;
        }

        if(itsPageHeader != null) {
            layoutComponent(ignore,
                    pageHeaderHeight < pageHeight - headerHeight, itsPageHeader,
                    mx, my, isHorizontalFill() ? pageWidth : getWidth(pageHeaderSize),
                    pageHeaderHeight);
        }

        if (!PrintUtilities.doDefaultFitToPage()) {
          my++; // shift the following components down by one pixel
        }
        layoutComponent(ignore, true, itsHeader, mx, pageHeaderHeight + my,
                isHorizontalFill() ? pageWidth : getWidth(headerSize), headerHeight);
        for (int j = 0; j < parent.getComponentCount(); j++) {
            Component header = parent.getComponent(j);
            if (header instanceof com.zenriro.common.swing.print.TablePrinter.TableHeader) {
                // From here on, headerHeight holds the last table header's height, and the
                // part-height cap below uses it.
                headerHeight = getHeight(header.getPreferredSize());
                // Table header j is shown only on pages where page % countHeaders equals its
                // index. With three headers, pages 0, 3 and 6 show the first one. countHeaders is
                // at least 1 inside this branch.
                layoutComponent(ignore, getPage() % countHeaders == countWidthPage,
                        parent.getComponent(j),
                        mx, pageHeaderHeight + my,
                        isHorizontalFill() ? pageWidth : parent.getComponent(j).getPreferredSize().width,
                        parent.getComponent(j).getPreferredSize().height);
                countWidthPage++;
            }
        }
        
        int i = 0;
        int lastIndex = 0;
        // The height of parts[0], if any, alone decides how many rows fit on every page.
        partHeight = parts.length > 0 ? getHeight(getComponentSize(parts[i], currentHeightPage)) : 0;

        // number of rows fitting on a page
        for(;partHeight > 0 && partHeight * (posOnPage + 3) <= pageHeight; posOnPage++){
        }
        // Stops at the first null slot or at the end of the array.
        while (i < parts.length && parts[i] != null) {
            partSize = getComponentSize(parts[i], currentHeightPage);
            // A single part is never taller than the page height left below the headers.
            partHeight = Math.min(getHeight(partSize), pageHeight 
                    - headerHeight - pageHeaderHeight);

            int currentIndex = getPageIndexForRow(i, countWidthPage, countParts, posOnPage); 
            if(lastIndex != currentIndex){
                // countPage counts changes of page index between consecutive parts, not distinct
                // pages.
                countPage++;
                if (PrintUtilities.doDefaultFitToPage()) {
                    // The first part on a new page lands one part height plus one pixel below the
                    // table header's top. This leaves a row-high slot for that header.
                    partBegin = partHeight + my + 1;
                } else {
                  partBegin = partHeight + my + pageHeaderHeight + 1;
                }
            } else {
                partBegin += partHeight;
            }
            layoutComponent(ignore, currentIndex == getPage(),
                    parts[i], mx, partBegin, isHorizontalFill() ? pageWidth : partSize.width, partHeight);
            lastIndex = currentIndex;
            if (++i >= parts.length) {
                break;
            }
        }

        return countPage + 1;
    }

    /**
     * Maps part i to a page. The parts are split into countWidthPage groups of countParts /
     * countWidthPage parts each. Each group is cut into runs of posOnPage parts. The page is the
     * run index * countWidthPage + the group index. For example, 60 parts, 3 table headers and
     * posOnPage 10 give groups of 20. Part 35 is in group 1, offset 15, run 1, so it goes on page
     * 4, and 4 % 3 shows table header 1.
     */
    private int getPageIndexForRow(int i, int countWidthPage, int countParts, int posOnPage) {
        int pageIndex = 0;
        int posIndex = 0;
        // Without table headers, or with fewer parts than headers, the group index stays 0.
        if (countWidthPage > 0 && countParts / countWidthPage > 0) {
            pageIndex = i / (countParts / countWidthPage);
        }
        if (posOnPage > 0) {
            posIndex = countWidthPage > 0 && countParts / countWidthPage > 0
                    ? (i % (countParts / countWidthPage)) / (posOnPage)
                    : i / (posOnPage);
        }
        return posIndex * countWidthPage + pageIndex;
    }

    private int getHeight(Dimension d) {
        return d != null ? d.height : 0;
    }

    private int getWidth(Dimension d) {
        return d != null ? d.width : 0;
    }

    /**
     * A PageInterested component may report a size that depends on the page. This class always
     * passes page 0.
     */
    private Dimension getComponentSize(Component c, int page) {
        if (c != null) {
            if (c instanceof PageInterested) {
                return ((PageInterested) c).getPreferredSize(page);
            } else {
                return c.getPreferredSize();
            }
        }
        return null;
    }

    /**
     * With ignore set, nothing is changed. A hidden component gets zero bounds as well as being
     * made invisible.
     */
    private void layoutComponent(boolean ignore, boolean visible, Component c, int x, int y,
            int width, int height) {
      if (!ignore && c != null) {
        if (visible) {
          c.setBounds(x, y, width, height);
          c.setVisible(true);
        } else {
          c.setBounds(x, y, 0, 0);
          c.setVisible(false);
        }
        layoutTree(c);
      }
    }

    /**
     * invalidate and doLayout are applied to every descendant. Nested containers thus take their
     * new sizes at once instead of on the next validate.
     */
    protected void layoutTree(Component c) {
        c.invalidate();
        c.doLayout();
        if (c instanceof Container) {
            Component[] cs = ((Container) c).getComponents();
            for (int i = 0; i < cs.length; i++) {
                layoutTree(cs[i]);
            }
        }
    }

    /**
      * Returns the alignment along the x axis. This specifies how
      * the component would like to be aligned relative to other
      * components. The value should be a number between 0 and 1
      * where 0 represents alignment along the origin, 1 is aligned
      * the furthest away from the origin, 0.5 is centered, etc.
      *
      * @return the x-axis alignment of this component
      */
    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    /**
     * Returns the alignment along the y axis.  This specifies how
     * the component would like to be aligned relative to other
     * components.  The value should be a number between 0 and 1
     * where 0 represents alignment along the origin, 1 is aligned
     * the furthest away from the origin, 0.5 is centered, etc.
     *
     * @return the y-axis alignment of this component
     */
    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    /**
     * Invalidates the cached layout.
     */
    public void invalidateLayout(Container target) {
        itsParts = null;
        itsRequiredPages = -1;
    }

    /**
     * For any page after the first, a page header, if set, must be a TablePrinter.ModulInfoPanel,
     * or the cast fails. Its info label is then hidden, and this method never shows it again.
     */
    public void setPage(int page) {
        itsPage = page;
        if(page > 0 && itsPageHeader != null) {
            TablePrinter.ModulInfoPanel iPanel = (TablePrinter.ModulInfoPanel)itsPageHeader;
            iPanel.getInfoLabel().setVisible(false);
        }
    }

    public int getPage() {
        return itsPage;
    }

    public void incPage() {
        setPage(getPage() + 1);
    }
    
    public void decPage() {
        setPage(getPage() - 1);
    }

    /**
     * Specifies if components are given the full page width instead of their
     * preferred width.
     * 
     * @param fill if <code>true</code> components fill the page width.
     */
    public void setHorizontalFill(boolean fill) {
        itsHorizontalFill = fill;
    }
    
    public boolean isHorizontalFill() {
        return itsHorizontalFill;
    }

    public void setMargin(Insets margin) {
        itsMargin = margin;
    }
    
    public Insets getMargin() {
        return itsMargin;
    }

    /**
     * Counts the leading non-null slots of itsParts. getParts must already have built the array.
     */
    public int getCountParts() {
        int i = 0;
        for(;i < itsParts.length; i++){
            if(itsParts[i] == null){
                break;
            }
        }
        return i;
    }

    /**
     * The array size subtracts only the header and page header. Each table header therefore leaves
     * a trailing null slot, which is where the counting and layout loops stop.
     */
    private Component[] getParts(Container parent) {
        if (itsParts == null) {
            // get all components
            Component[] child = parent.getComponents(); 

            // calculate the size of the array
            int partCount = child.length 
            - (itsHeader != null ? 1 : 0) - (itsPageHeader != null ? 1 : 0);
            // allocate the array
            itsParts = new Component[partCount];
            
            // assign components (except header, table headers and page header) to the array
            int pos = 0;
            for (int i = 0; i < child.length; i++) {
                if(child[i] == itsHeader 
                    || child[i] instanceof com.zenriro.common.swing.print.TablePrinter.TableHeader
                    || child[i] == itsPageHeader){
                    continue;
                }
                itsParts[pos++] = child[i];
            }
        }
        return itsParts;
    }
}
