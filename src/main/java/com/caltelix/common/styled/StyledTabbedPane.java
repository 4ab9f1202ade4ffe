/*
 * Tabbed pane with a BasicTabbedPaneUI subclass installed in updateUI that gives a flat themed
 * look: no focus ring, only a top content line, and padded, fixed-height tabs. If a title label is
 * given, index 0 becomes a disabled tab that holds the label, and the custom layout and paint code
 * shift the other tabs down. An optional authorization callback is asked for each JControl tab
 * component during paint and enables or disables that tab. Its answers are cached per component
 * until updateUI clears the cache or remove drops the entry.
 */
package com.caltelix.common.styled;

import com.zenriro.common.swing.TTabbedPane;
import com.zenriro.common.swingx.JControl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javafx.util.Callback;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * JTabbedPane with custom UI to match the styled theme
 * 
 */
public class StyledTabbedPane extends TTabbedPane implements StyledConstants {
    /**
     * Base height of one tab, and of the tab area in untitled panes.
     */
    private static final int TAB_HEIGHT = 29;
    private final JLabel title;
    private Callback<JControl, Boolean> authorizationHandler;
    /**
     * Holds only non-null answers from the handler. Replacing the handler leaves earlier answers
     * in force until updateUI clears the cache.
     */
    private final Map<Component, Boolean> accessCache = new HashMap<Component, Boolean>();
    /**
     * Set once in the constructor; the UI below reads it at layout and paint time.
     */
    final boolean titled;

    public StyledTabbedPane() {
        this(null, JTabbedPane.TOP);
    }

    public StyledTabbedPane(JLabel title) {
        this(title, JTabbedPane.TOP);
    }

    public StyledTabbedPane(JLabel title, int tabPlacement) {
        super(tabPlacement);
        setOpaque(false);
        this.title = title;
        if (title != null) {
            title.setVerticalAlignment(SwingConstants.BOTTOM);
            // The placeholder tab has no component, so checkAuthorization skips it, and it stays
            // disabled so it cannot be selected.
            addTab(null, null);
            setTabComponentAt(0, title);
            setEnabledAt(0, false);
            titled = true;
        } else {
            titled = false;
        }
    }

    public void setAuthorizationHandler(Callback<JControl, Boolean> authorizationHandler) {
        this.authorizationHandler = authorizationHandler;
    }

    @Override
    public void insertTab(String title, Icon icon, Component component, String tip, int index) {
        super.insertTab(title, icon, component, tip, index);
        // The title tab is selected when it is added alone; the first real tab takes the
        // selection. Example: title only gives count 1 with index 0 selected; addTab("A") gives
        // count 2 and selects index 1.
        if (titled && getSelectedIndex() == 0 && getTabCount() > 1) {
            setSelectedIndex(1);
        }
    }

    @Override
    public Color getForegroundAt(int index) {
        // Title and denied tabs share the inactive color.
        return !isEnabledAt(index) ? StyledConstants.MAN_CONTEXT_MENU_INACTIVE_COLOR : super.getForegroundAt(index);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // The null check covers updateUI running during superclass construction, before this
        // class's field initializers have set accessCache.
        if (accessCache != null) accessCache.clear();
        
        setFont(StyledConstants.MAN_REGULAR_FONT_BOLD);
        setForeground(StyledConstants.MAN_GRAY);
        setUI(new BasicTabbedPaneUI() {
            @Override
            protected LayoutManager createLayoutManager() {
                if (tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT) {
                    return super.createLayoutManager();
                } else
                    return new TabbedPaneLayout() {
                        @Override
                        protected void calculateTabRects(int tabPlacement, int tabCount) {
                            super.calculateTabRects(tabPlacement, tabCount);
                            if (titled) {
                                // Titled panes are switched to scroll layout here. Every tab after
                                // the title moves down by the title's preferred height plus 25;
                                // for example, a 20-pixel title moves tab 1 and later tabs down by
                                // 45.
                                setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
                                for (int i = 1; i < tabCount; i++) {
                                    rects[i].y += title.getPreferredSize().height + 25;
                                }
                            }
                        }
                    };
            }

            @Override
            protected Insets getTabInsets(int tabPlacement, int tabIndex) {
                final Insets ins = super.getTabInsets(tabPlacement, tabIndex);
                // Extra space below the tab text.
                ins.bottom = 21;
                return ins;
            }

            @Override
            protected int calculateTabAreaHeight(int tabPlacement, int horizRunCount, int maxTabHeight) {
                // For each run the height is the title's preferred height when titled, otherwise
                // 29. For example, one run with no overlay gives 29 plus the top and bottom
                // insets; zero runs give 0.
                int height = (titled) ? title.getPreferredSize().height : TAB_HEIGHT;
                int tabRunOverlay = getTabRunOverlay(tabPlacement);
                Insets tabAreaInsets = getTabAreaInsets(StyledTabbedPane.this.getTabPlacement());
                return horizRunCount > 0
                        ? horizRunCount * (height - tabRunOverlay) + tabRunOverlay
                                + tabAreaInsets.top + tabAreaInsets.bottom
                        : 0;
            }

            @Override
            protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
                // Adds 20 pixels of horizontal padding to the width computed by BasicTabbedPaneUI.
                return super.calculateTabWidth(tabPlacement, tabIndex, metrics) + 20;
            }

            @Override
            protected int calculateTabHeight(int tabPlacement, int tabIndex, int fontHeight) {
                // fontHeight is ignored, so tab height does not follow the font. In titled panes,
                // tabs from index 2 on are 49 pixels high; indexes 0 and 1 are 29.
                return titled && tabIndex > 1 ? TAB_HEIGHT + 20 : TAB_HEIGHT;
            }

            @Override
            protected void paintText(Graphics g, int tabPlacement, Font font,
                                     FontMetrics metrics, int tabIndex, String title, Rectangle textRect,
                                     boolean isSelected) {
                // In titled panes, text and icons are moved down 9 pixels to sit in the lowered
                // tab area.
                textRect.y += titled ? 9 : 0;
                super.paintText(g, tabPlacement, font, metrics, tabIndex, title, textRect, isSelected);
            }

            @Override
            protected void paintContentBorderTopEdge(Graphics g, int tabPlacement,
                                                     int selectedIndex,
                                                     int x, int y, int w, int h) {
                // The line is drawn in two pieces that leave a gap under the selected tab, so that
                // tab looks joined to the content. With no selection, no top line is drawn.
                if (selectedIndex != -1) {
                    Rectangle selectedRect = new Rectangle();
                    getTabBounds(selectedIndex, selectedRect);
                    g.setColor(StyledConstants.MAN_DIVIDER_COLOR);
                    g.drawLine(x, y, selectedRect.x + 1, y);
                    g.drawLine(selectedRect.x + selectedRect.width, y, x + w, y);
                }
            }

            // The left, bottom and right edges draw nothing, so only the top line separates the
            // content.
            @Override
            protected void paintContentBorderLeftEdge(Graphics g, int tabPlacement,
                                                      int selectedIndex,
                                                      int x, int y, int w, int h) {
            }

            @Override
            protected void paintContentBorderBottomEdge(Graphics g, int tabPlacement,
                                                        int selectedIndex,
                                                        int x, int y, int w, int h) {
            }

            @Override
            protected void paintContentBorderRightEdge(Graphics g, int tabPlacement,
                                                       int selectedIndex,
                                                       int x, int y, int w, int h) {
            }

            @Override
            protected void installDefaults() {
                super.installDefaults();
                // Zero insets let the content fill the pane without room kept for a border.
                contentBorderInsets = new Insets(0, 0, 0, 0);
            }

            // No focus ring is drawn; paintTabBorder shows focus by changing the selected tab's
            // outline color.
            @Override
            protected void paintFocusIndicator(Graphics g, int tabPlacement,
                                               Rectangle[] rects, int tabIndex,
                                               Rectangle iconRect, Rectangle textRect,
                                               boolean isSelected) {
            }

            @Override
            protected void paintIcon(Graphics g, int tabPlacement, int tabIndex, Icon icon, Rectangle iconRect, boolean isSelected) {
                iconRect.y += titled ? 9 : 0;
                super.paintIcon(g, tabPlacement, tabIndex, icon, iconRect, isSelected);
            }

            @Override
            protected void paintTabBackground(Graphics g, int tabPlacement,
                                              int tabIndex,
                                              int x, int y, int w, int h,
                                              boolean isSelected) {
                // Only the selected tab gets a fill; in titled panes it starts 17 pixels lower.
                if (isSelected) {
                    g.setColor(StyledConstants.MAN_TAB_BACKGROUND_COLOR);
                    g.fillRect(x + 2, y + (titled ? 17 : 0), w - 2, h);
                }
            }

            @Override
            protected void paintTabBorder(Graphics g, int tabPlacement,
                                          int tabIndex,
                                          int x, int y, int w, int h,
                                          boolean isSelected) {
                g.setColor(StyledConstants.MAN_DIVIDER_COLOR);
                if (isSelected) {
                    // ComponentUI has no hasFocus, so this asks the enclosing pane.
                    if (hasFocus()) {
                        g.setColor(StyledConstants.MAN_BUTTON_FOCUSSED_COLOR);
                    }
                    // The left, top and right sides are drawn, but no bottom, so the tab opens
                    // into the content; a white line just inside the top gives a highlight.
                    g.drawLine(x + 2, y + (titled ? 17 : 0), x + 2, y + h - 2 - (titled ? 1 : 0));
                    g.drawLine(x + 2, y + (titled ? 17 : 0), x + w - 1, y + (titled ? 17 : 0));
                    g.drawLine(x + w - 1, y + (titled ? 17 : 0), x + w - 1, y + h - 2 - (titled ? 1 : 0));
                    g.setColor(Color.white);
                    g.drawLine(x + 3, y + 1 + (titled ? 17 : 0), x + w - 2, y + 1 + (titled ? 17 : 0));
                } else {
                    // A short divider is drawn on the right, inset 5 pixels from the top and 6
                    // from the bottom. It is skipped for the title tab, for the last tab
                    // (getNextTabIndex wraps to 0, so the comparison fails), and beside the
                    // selected tab, which draws that edge itself.
                    if ((tabIndex != 0 || !titled) && tabIndex < getNextTabIndex(tabIndex) && getSelectedIndex() != getNextTabIndex(tabIndex)) {
                        g.drawLine(x + w - 1, y + (titled ? 17 : 0) + 5, x + w - 1, y + h - 6);
                    }
                }
            }
        });
    }


    @Override
    public final void paint(Graphics g) {
        // Authorization runs before every paint, so enabled states are set before tabs are drawn.
        checkAuthorization();
        super.paint(g);
    }

    @Override
    public void remove(Component component) {
        // Removing the entry means a component that is added again is asked about anew.
        if (component != null) accessCache.remove(component);
        super.remove(component);
    }

    private void checkAuthorization() {
        if (authorizationHandler != null && getTabCount() > 0) {
            int c = getTabCount();
            for (int i = 0; i < c; i++) {
                Component component = getComponentAt(i);
                Boolean res = accessCache.get(component);
                if (res == null && component != null && component instanceof JControl) {
                    // Components that are not JControl, including the title tab's null component,
                    // are never asked. A null answer is not cached and leaves the tab's enabled
                    // state unchanged, so the handler is asked again on the next paint.
                    res = authorizationHandler.call((JControl) component);
                    if (res != null) accessCache.put(component, res);
                }
                if (res != null) {
                    setEnabledAt(i, res);
                }
            }
        }
    }
}
