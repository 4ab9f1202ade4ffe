/*
 * A side panel with a date range picker, a show-on-map button, a spacer, a separator and a hidden
 * progress indicator, stacked in one GroupLayout column. A click on the button fires an action
 * event whose command is the panel title plus "_showOnMap". Whoever handles that event reads the
 * chosen dates and the two message type flags, and calls setBusy while working and setIdle when
 * done. setBusy shows the spinner and disables the button, and setIdle hides it and enables the
 * button again.
 */
package com.caltelix.map;

import com.caltelix.common.styled.StyledButton;
import com.caltelix.common.styled.StyledCheckBox;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledSeparator;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.fx.JProgressIndicator;
import com.caltelix.logiweb.common.ui.fx.calendar.DateRangeModel;
import com.caltelix.logiweb.common.ui.fx.calendar.DateRangePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class RouteHistoryPanel extends AbstractSearchPanel {

    private DateRangePanel dateRange;
    private StyledCheckBox positions;
    private StyledCheckBox events;
    private StyledButton showOnMap;
    private JPanel progressIndicatorPanel;
    /**
     * Kept so addMainComponent can append to both axes; they stay null until createContent has
     * run, so components can only be added after that.
     */
    GroupLayout.ParallelGroup mainParallelGroupForHorizontalGroup;
    GroupLayout.SequentialGroup mainSequentialGroupForVerticalGroup;

    public RouteHistoryPanel(String titlekey) {
        super(titlekey);
        System.out.println(getClass().getCanonicalName() + " created");
    }

    @Override
    public JPanel createContent() {
        final JPanel mainPanel = new TransparentPanel();
        final GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        // The progress panel takes no space while it is hidden.
        mainPanelLayout.setHonorsVisibility(true);
        mainPanel.setLayout(mainPanelLayout);
        mainParallelGroupForHorizontalGroup = mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
        mainPanelLayout.setHorizontalGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(mainParallelGroupForHorizontalGroup));
        mainSequentialGroupForVerticalGroup = mainPanelLayout.createSequentialGroup();
        mainPanelLayout.setVerticalGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(mainSequentialGroupForVerticalGroup));

        positions = new StyledCheckBox("positionsmeldungen");
        // Disabled, so the user cannot change them; their getters report whatever selection they
        // hold.
        positions.setEnabled(false);
        positions.setForeground(StyledConstants.MAN_CONTEXT_MENU_INACTIVE_COLOR);
        events = new StyledCheckBox("events");
        events.setEnabled(false);
        events.setForeground(StyledConstants.MAN_CONTEXT_MENU_INACTIVE_COLOR);

        dateRange = new DateRangePanel("daterange", true, true);
        dateRange.setBorder(BorderFactory.createEmptyBorder(5, 10, 15, 10));
        addMainComponent(dateRange);

        // Show on map Button
        final JPanel butPan = new TransparentPanel(new BorderLayout());
        showOnMap = new StyledButton("showOnMap");
        showOnMap.setEnabled(true);
        showOnMap.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                System.out.println(e.getActionCommand());
                // setBusy disables the button, and this check also blocks an event while it is
                // disabled.
                if (showOnMap.isEnabled() && e.getID() == ActionEvent.ACTION_PERFORMED) {
                    // A panel titled "history", for example, fires the command
                    // "history_showOnMap".
                    fireActionEvent(RouteHistoryPanel.this, ActionEvent.ACTION_PERFORMED, getTitle() + "_showOnMap");
                }
            }
        });
        butPan.add(showOnMap, BorderLayout.EAST);
        addMainComponent(butPan);

        JPanel spacer = new TransparentPanel();
        // The 298-pixel minimum keeps the column from shrinking narrower; the height adds a
        // 10-pixel gap.
        spacer.setMinimumSize(new Dimension(298, 10));
        spacer.setPreferredSize(new Dimension(298, 10));
        addMainComponent(spacer);

        // separator
        StyledSeparator separator = new StyledSeparator();
        separator.setSeparatorColor(StyledConstants.MAN_BACKGROUND_COLOR);
        addMainComponent(separator);

        progressIndicatorPanel = new ProgressIndicatorPanel();
        addMainComponent(progressIndicatorPanel);

        return mainPanel;
    }

    public void addMainComponent(Component component) {
        // Horizontally, each component is trailing-aligned at its default size and may stretch to
        // Short.MAX_VALUE to fill the column. Vertically, the -1 values are DEFAULT_SIZE and the
        // -2 maximum is PREFERRED_SIZE, so rows never grow taller than preferred.
        mainParallelGroupForHorizontalGroup.addComponent(component, GroupLayout.Alignment.TRAILING, -1, -1, Short.MAX_VALUE);
        mainSequentialGroupForVerticalGroup.addComponent(component, -1, -1, -2);
    }

    public void setBusy() {
        ((ProgressIndicatorPanel)progressIndicatorPanel).setBusy();
        showOnMap.setEnabled(false);

        revalidate();
        repaint();
    }

    public void setIdle() {
        // Posted to the Swing event thread, so setIdle can be called from a worker thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                progressIndicatorPanel.setVisible(false);
                // The spinner is removed as well as hidden; the next setBusy adds it back.
                progressIndicatorPanel.removeAll();
                showOnMap.setEnabled(true);

                invalidate();
                repaint();
            }
        });
    }

    @Override
    public void resetContent() {
    }

    /**
     * Returns null when the picker has no selection; getEndDate works the same way.
     */
    public Date getStartDate() {
        DateRangeModel item = dateRange.getModel().getSelection();
        if (item != null) {
            return item.getStartDate();
        }
        return null;
    }

    public Date getEndDate() {
        DateRangeModel item = dateRange.getModel().getSelection();
        if (item != null) {
            return item.getEndDate();
        }
        return null;
    }

    public boolean getMessageTypePosition() {
        return positions.isSelected();
    }

    public boolean getMessageTypeEvents() {
        return events.isSelected();
    }

    /**
     * Starts hidden. setBusy empties it before adding the spinner, so repeated calls never add a
     * second one.
     */
    private class ProgressIndicatorPanel extends TransparentPanel {
        private final JProgressIndicator progress;

        public ProgressIndicatorPanel() {
            // The spinner is styled from a stylesheet resource on the classpath and is created
            // once, then reused.
            progress = new JProgressIndicator(false, "com/caltelix/map/progressindicator_sidebar.css");
            setBackground(StyledConstants.MAN_TAB_ACTIVE);
            progress.setMinimumSize(new Dimension(60, 60));
            progress.setPreferredSize(new Dimension(60, 60));
            setVisible(false);
        }

        public void setBusy() {
            removeAll();
            setVisible(true);
            add(progress);
            invalidate();
            repaint();
        }
    }


}
