/*
 * Builds a panel with a header row above a replaceable central component. The header holds a
 * clickable bold title, info text, a stretching spacer and a right-aligned countdown label.
 * Clicking the title sends a refresh command to the central component and to a separately
 * registered map component, each only when it is a JControl. Every constructor delegates to the
 * four-argument one, which builds the header before calling setComponent and setMap.
 */
package com.zenriro.common.swing;

import com.zenriro.common.swingx.JControl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class DetailPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    
    private BoldLabel title;
    private JLabel label;
    private JLabel countdown;
    private Component component;
    private Component map;
    private String mapRefreshCommand;

    public DetailPanel() {
        this(null, null, null, null);
    }

    public DetailPanel(Component comp) {
        this(null, comp, null, null);
    }

    public DetailPanel(String titleKey, Component comp) {
        this(titleKey, comp, null, null);
    }

    public DetailPanel(String titleKey, Component comp, Component mapComp) {
        this(titleKey, comp, mapComp, null);
        
    }
    
    public DetailPanel(String titleKey, Component comp, Component mapComp, String mapRefreshCmd) {
        setLayout(new BorderLayout());
        title = new BoldLabel((String) null, SwingConstants.LEFT);
        title.setToolTipEnabled(true);
        title.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        // clicking the title refreshes the content and the map
        title.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // The content always gets "refreshAction". The map gets mapRefreshCommand when one
                // was given and otherwise falls back to the same "refreshAction".
                if(component instanceof JControl) {
                    ((JControl) component).doCommand("refreshAction");
                }
                if(map instanceof JControl) {
                    ((JControl) map).doCommand(
                        mapRefreshCommand != null ? mapRefreshCommand : "refreshAction"
                    );
                }
            }
        });

        setTitle(titleKey);

        label = new JLabel("", SwingConstants.LEFT);
        // The countdown label shows only an icon and a tooltip. createToolTip remembers the last
        // tooltip Swing created, so setToolTipText can push new text into it and repaint it while
        // it may still be showing.
        countdown = new JLabel("", SwingConstants.RIGHT) {
            private static final long serialVersionUID = 1L;
            private JToolTip toolTip = null;

            // keep an already created tooltip in sync with the new text
            @Override
            public void setToolTipText(String text) {
                super.setToolTipText(text);
                if(toolTip != null) {
                    toolTip.setTipText(text);
                    toolTip.repaint();
                }
            }

            @Override
            public JToolTip createToolTip() {
                toolTip = super.createToolTip();
                return toolTip;
            }
        };

        // Header grid columns: the title at 0 with 5-pixel side insets, and the info label at 1
        // with no side insets. An empty label at 2 has weightx 1 and takes all spare width, which
        // pushes the countdown at 3 against the east edge.
        JPanel p = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(3, 5, 3, 5);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;

        p.add(title, gbc);
        gbc.gridx++;
        gbc.insets = new Insets(3, 0, 3, 0);
        p.add(label, gbc);
        gbc.gridx++;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        p.add(new JLabel(), gbc);
        gbc.gridx++;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(3, 5, 3, 5);
        p.add(countdown, gbc);
        add(p,BorderLayout.NORTH);
        setComponent(comp);
        setMap(mapComp,mapRefreshCmd);
    }

    // set central component
    public void setComponent(Component comp) {
        // The old component is removed first because BorderLayout keeps one component per region.
        // Passing null just clears the center, and validate plus repaint show the change in a
        // visible panel.
        if(component != null) {
            remove(component);
            component = null;
        }
        component = comp;
        if(component != null) {
            add(component, BorderLayout.CENTER);
        }
        validate();
        repaint();
    }
    
    /**
     * Only stores the map and its command. The map is not added to this panel and serves only as a
     * target of title clicks.
     */
    public void setMap(Component comp, String mapRefreshCmd) {
        map = comp;
        mapRefreshCommand = mapRefreshCmd;
    }
    
    public void setInfo(String info) {
        label.setText(info);
    }
    
    /**
     * The counter text goes only into the tooltip, and the countdown label's own text stays empty.
     */
    public void setCounterText(String text) {
        countdown.setToolTipText(text);
    }
    
    public void setCounterIcon(Icon icon) {
        countdown.setIcon(icon);
        countdown.repaint();
    }

    public void setTitle(String key) {
        title.setKey(key);
    }
    
    
    /**
     * Reapplies the UIManager "boldFont" in updateUI, so the bold font is set again whenever the
     * look and feel updates the label.
     */
    static class BoldLabel extends TLabel {
        private static final long serialVersionUID = 1L;
        
        public BoldLabel(String key, int alignment) {
            super(key, alignment);
        }

        @Override
        public void updateUI() {
            super.updateUI();
            setFont (UIManager.getFont ("boldFont"));
        }
    }

}
