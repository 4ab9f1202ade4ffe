/*
 * Side panel for route planning built on AbstractSearchPanel. The points list always holds at
 * least two slots, start first and end last, with null for a point not yet set; showPoints lists
 * them with marks A, B and so on. Calculate fires the title plus "_calculate" only when at least
 * two points are set. Outside code then reports back through setBusy, setRoutingResult and
 * setRouteEntries, each of which updates the panel later on the Swing event thread. A click on a
 * stored route fires with that route's point list as the source.
 */
package com.caltelix.map;

import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.locate.LocationOut;
import com.zenriro.logiweb.api.route.RoutePointOut;
import com.zenriro.logiweb.api.route.TollByCountryOut;
import com.caltelix.common.styled.StyledButton;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.fx.JProgressIndicator;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Route planning: the route points (start A and end set by clicking on the map, or a stored route
 * chosen), the routing options, "calculate" (title + "_calculate"), the result and the last routes
 * ("found_route_selected", source: the route's points).
 */
@SuppressWarnings("serial")
public class SearchRoutePanel extends AbstractSearchPanel {

    // filled in createContent, which runs in the super constructor: no field initializers
    private ArrayList<LocationOut> points;
    /**
     * These column panels are emptied with removeAll and refilled each time their data changes.
     */
    private JPanel pointsPanel;
    private RoutingOptionsPanel optionsPanel;
    private JPanel resultPanel;
    private JPanel lastRoutesPanel;
    private JPanel progressPanel;

    public SearchRoutePanel(String titleKey) {
        super(titleKey);
    }

    @Override
    public JPanel createContent() {
        // Two null slots, start and end, both unset, so the list first shows the click-on-map hint
        // twice.
        points = new ArrayList<LocationOut>();
        points.add(null);
        points.add(null);
        JPanel content = new TransparentPanel();
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        pointsPanel = column();
        content.add(pointsPanel);
        optionsPanel = new RoutingOptionsPanel();
        content.add(optionsPanel);
        JPanel buttonPanel = new TransparentPanel(new BorderLayout());
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        StyledButton calculate = new StyledButton("calculateRoute");
        calculate.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // getOptions drops unset points, so a click fires only once start and end are both
                // set. With the title key "route", the command would be "route_calculate".
                if (getOptions().points.size() >= 2) {
                    fireActionEvent(SearchRoutePanel.this, ActionEvent.ACTION_PERFORMED, getTitle() + "_calculate");
                }
            }
        });
        buttonPanel.add(calculate, BorderLayout.EAST);
        content.add(buttonPanel);
        progressPanel = new TransparentPanel(new BorderLayout());
        JProgressIndicator progress = new JProgressIndicator(false, "com/caltelix/map/progressindicator_sidebar.css");
        progress.setPreferredSize(new Dimension(60, 60));
        progressPanel.add(progress, BorderLayout.CENTER);
        // Hidden until setBusy shows it; setRoutingResult hides it again.
        progressPanel.setVisible(false);
        content.add(progressPanel);
        resultPanel = column();
        content.add(resultPanel);
        lastRoutesPanel = column();
        content.add(lastRoutesPanel);
        showPoints();
        JPanel panel = new TransparentPanel(new BorderLayout());
        JPanel top = new TransparentPanel(new BorderLayout());
        top.add(content, BorderLayout.NORTH);
        JScrollPane scroll = new JScrollPane(top);
        scroll.setBorder(BorderFactory.createEmptyBorder());
        panel.add(scroll, BorderLayout.CENTER);
        return panel;
    }

    private static JPanel column() {
        JPanel p = new TransparentPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        p.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        return p;
    }

    private static JLabel label(String text, boolean bold) {
        JLabel l = new JLabel(text);
        l.setFont(bold ? StyledConstants.MAN_REGULAR_FONT_BOLD : StyledConstants.MAN_REGULAR_FONT);
        return l;
    }

    private void showPoints() {
        pointsPanel.removeAll();
        for (int i = 0; i < points.size(); i++) {
            LocationOut l = points.get(i);
            // Rows are marked by position, so the start is A and, with two slots, the end is B. An
            // unset slot shows the translated click-on-map hint.
            pointsPanel.add(label(MapHelper.getMark(i) + "  "
                    + (l != null ? SearchResultItem2.getLocationString(l) : Translator.get("routing.clickOnMap")), false));
        }
        pointsPanel.revalidate();
        pointsPanel.repaint();
    }

    /**
     * Points may be set from any thread; showPoints runs directly on the event thread and is
     * queued there otherwise.
     */
    private void update() {
        if (SwingUtilities.isEventDispatchThread()) {
            showPoints();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    showPoints();
                }
            });
        }
    }

    public void setRouteStart(LocationOut location) {
        points.set(0, location);
        update();
    }

    public void setRouteEnd(LocationOut location) {
        // The end is always the last slot, so with more than two points this replaces the last
        // one.
        points.set(points.size() - 1, location);
        update();
    }

    public void setRoutePoints(ArrayList<LocationOut> routePoints) {
        // Copied into a new list, so later changes to the caller's list do not reach the panel.
        // Short lists are padded with null to keep the start and end slots.
        points = new ArrayList<LocationOut>(routePoints);
        while (points.size() < 2) {
            points.add(null);
        }
        update();
    }

    public int getRoutePointsSize() {
        // Counts unset slots as well, so a fresh panel returns 2.
        return points.size();
    }

    /** The options of the options panel with the route points that are set. */
    public RoutingOptionsPanel.Options getOptions() {
        // The options come from the options panel, and their points field is overwritten here with
        // the non-null points in their order.
        RoutingOptionsPanel.Options options = optionsPanel.getOptions();
        List<LocationOut> set = new ArrayList<LocationOut>();
        for (LocationOut l : points) {
            if (l != null) {
                set.add(l);
            }
        }
        options.points = set;
        return options;
    }

    public void setBusy() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Clears the old result and shows the progress indicator until setRoutingResult
                // replaces it.
                resultPanel.removeAll();
                progressPanel.setVisible(true);
                revalidate();
                repaint();
            }
        });
    }

    /** Shows the route's points (turn text, distance) and the toll per country; null clears the result. */
    public void setRoutingResult(final RoutePointOut[] routePoints, final TollByCountryOut[] tolls) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                progressPanel.setVisible(false);
                resultPanel.removeAll();
                if (routePoints != null && routePoints.length > 0) {
                    // The last route point supplies the header: its total distance divided by 1000
                    // and its duration divided by 60. Each row below shows a point's own running
                    // distance divided by 1000.0.
                    RoutePointOut last = routePoints[routePoints.length - 1];
                    resultPanel.add(label(Translator.get("routing.result") + ": " + last.getTotalDistance() / 1000 + " km, "
                            + last.getDuration() / 60 + " min", true));
                    for (RoutePointOut p : routePoints) {
                        resultPanel.add(label((p.getTurnText() != null ? p.getTurnText() : "") + " (" + p.getTotalDistance() / 1000.0
                                + " km)", false));
                    }
                }
                if (tolls != null) {
                    for (TollByCountryOut t : tolls) {
                        // Road and extra toll are added per country and shown with that country's
                        // currency code.
                        resultPanel.add(label(Translator.get("toll") + " " + t.getCountryCode() + ": "
                                + (t.getRoadToll() + t.getExtraToll()) + " " + t.getCurrencyCode(), false));
                    }
                }
                revalidate();
                repaint();
            }
        });
    }

    /** The last calculated routes; a click on one asks to calculate it again. */
    public void setRouteEntries(final ArrayList<ArrayList<LocationOut>> routes) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                lastRoutesPanel.removeAll();
                // The heading is added even when the list of routes is empty.
                lastRoutesPanel.add(label(Translator.get("lastRoutes"), true));
                for (final ArrayList<LocationOut> route : routes) {
                    StringBuilder text = new StringBuilder();
                    for (LocationOut l : route) {
                        // An entry is the cities of the route's points joined by " - "; a
                        // two-point route shows two city names.
                        text.append(text.length() > 0 ? " - " : "").append(l.getCity());
                    }
                    JLabel entry = label(text.toString(), false);
                    entry.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    entry.addMouseListener(new MouseAdapter() {
                        @Override
                        public void mouseClicked(MouseEvent e) {
                            // The source is the route's point list, not the panel, so a listener
                            // takes the points from getSource.
                            fireActionEvent(route, ActionEvent.ACTION_PERFORMED, "found_route_selected");
                        }
                    });
                    lastRoutesPanel.add(entry);
                }
                revalidate();
                repaint();
            }
        });
    }

    @Override
    public void resetContent() {
        // An empty list becomes two unset slots and the result is cleared; the last routes stay as
        // they are.
        setRoutePoints(new ArrayList<LocationOut>());
        setRoutingResult(null, null);
    }
}
