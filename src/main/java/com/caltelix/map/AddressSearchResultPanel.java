/*
 * Shows a scrollable vertical list of found addresses under a bold heading. addAddresses appends
 * one clickable row per location, marked A, B and so on when icons are on. A click first stores
 * the address through keepFoundAddress and then passes the row's event on to the selection
 * listener. The found-addresses mode sets both the row command and whether the heading can show.
 */
package com.caltelix.map;

import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.locate.LocationOut;
import com.caltelix.common.styled.StyledConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The list of found addresses. A chosen address goes first into the settings' list of found
 * addresses (found.addresses.location.N, at most found.addresses.count) and then to the selection
 * listener ("result_selected", or "found_address_selected" for rows of that list).
 */
@SuppressWarnings("serial")
public class AddressSearchResultPanel extends JPanel {

    private final JPanel list = new JPanel();
    private final JLabel label = new JLabel();
    private ActionListener selectionListener;
    private boolean iconsEnabled = true;
    private boolean foundAddresses = false;
    /**
     * Rows added since the last clear; it picks the next mark, so a second addAddresses call
     * continues after the first, for example with D after A, B and C.
     */
    private int count = 0;

    public AddressSearchResultPanel() {
        super(new BorderLayout());
        setBackground(Color.white);
        list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
        list.setBackground(Color.white);
        label.setFont(StyledConstants.MAN_REGULAR_FONT_BOLD);
        label.setBorder(BorderFactory.createEmptyBorder(3, 10, 3, 10));
        label.setVisible(false);
        add(label, BorderLayout.NORTH);
        JPanel top = new JPanel(new BorderLayout());
        top.setBackground(Color.white);
        top.add(list, BorderLayout.NORTH);
        JScrollPane scroll = new JScrollPane(top);
        scroll.setBorder(BorderFactory.createEmptyBorder());
        add(scroll, BorderLayout.CENTER);
    }

    public void setSelectionListener(ActionListener l) {
        selectionListener = l;
    }

    public void setIconsEnabled(boolean enabled) {
        iconsEnabled = enabled;
    }

    public void setFoundAddresses(boolean found) {
        foundAddresses = found;
    }

    public void setFoundAddressesLabel() {
        label.setText(Translator.get("foundAddresses"));
        // The heading shows only if setFoundAddresses(true) was called before this.
        label.setVisible(foundAddresses);
    }

    public void clear() {
        list.removeAll();
        count = 0;
        label.setVisible(false);
        revalidate();
        repaint();
    }

    public void addAddresses(LocationOut[] locations) {
        if (locations != null) {
            ActionListener keeper = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The cast holds because each row sends itself as the event source. The
                    // address is saved before the listener runs, so the listener already sees the
                    // updated list.
                    keepFoundAddress(((SearchResultItem2) e.getSource()).getLocationOut());
                    if (selectionListener != null) {
                        selectionListener.actionPerformed(e);
                    }
                }
            };
            for (LocationOut location : locations) {
                list.add(new SearchResultItem2(location, iconsEnabled ? MapHelper.getMark(count) : null,
                        foundAddresses ? "found_address_selected" : "result_selected", keeper));
                count++;
            }
            list.add(Box.createVerticalGlue());
        }
        revalidate();
        repaint();
    }

    /** Puts the address first in the settings' list, dropping an equal older entry. */
    static void keepFoundAddress(LocationOut location) {
        // A count read as 0 is taken as unset and replaced by 5.
        if (Settings.getInt("found.addresses.count") == 0) {
            Settings.setInt("found.addresses.count", 5);
        }
        final int max = Settings.getInt("found.addresses.count");
        String entry = JAjaxMapControl.locationToString(location);
        List<String> entries = new ArrayList<String>();
        entries.add(entry);
        // Reads stored entries up to the first empty slot and skips one equal to the new entry.
        // With max 5, stored X, Y, Z and new Y, the entries become Y, X, Z. With five stored and a
        // new entry, the oldest drops off. The list never gets shorter, so every old slot is
        // overwritten and no stale entry remains.
        for (int i = 0; i < max; i++) {
            String old = Settings.get("found.addresses.location." + i);
            if (old == null) {
                break;
            }
            if (!old.equals(entry) && entries.size() < max) {
                entries.add(old);
            }
        }
        for (int i = 0; i < entries.size(); i++) {
            Settings.set("found.addresses.location." + i, entries.get(i));
        }
    }
}
