/*
 * A clickable row for one location: a mark label and the address text built by getLocationString.
 * A click sends an ActionEvent with the row as source, so the listener can read the location back
 * through getLocationOut. getLocationString is also used alone to show route points.
 */
package com.caltelix.map;

import com.zenriro.logiweb.api.locate.LocationOut;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.TransparentPanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * One found address in a result list: its mark and its text. A click sends the item's command to the
 * listener, with the item as source.
 */
@SuppressWarnings("serial")
public class SearchResultItem2 extends TransparentPanel {

    private final LocationOut location;

    public SearchResultItem2(LocationOut location, String mark, final String command, final ActionListener listener) {
        super(new BorderLayout(5, 0));
        this.location = location;
        setBorder(BorderFactory.createEmptyBorder(3, 10, 3, 10));
        // Without a mark, the label holds a single space rather than nothing.
        JLabel markLabel = new JLabel(mark != null ? mark : " ");
        markLabel.setFont(StyledConstants.MAN_REGULAR_FONT_BOLD);
        add(markLabel, BorderLayout.WEST);
        JLabel text = new JLabel(getLocationString(location));
        text.setFont(StyledConstants.MAN_REGULAR_FONT);
        add(text, BorderLayout.CENTER);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // With no listener, clicks do nothing.
                if (listener != null) {
                    listener.actionPerformed(new ActionEvent(SearchResultItem2.this, ActionEvent.ACTION_PERFORMED, command));
                }
            }
        });
    }

    public LocationOut getLocationOut() {
        return location;
    }

    /**
     * "street number, zip city district (country)", leaving out empty parts.
     */
    public static String getLocationString(LocationOut l) {
        StringBuilder b = new StringBuilder();
        append(b, l.getStreet(), "");
        append(b, l.getStreetNumber(), " ");
        // The comma is chosen before the zip is added. Street "Main St", number "5", zip "12345",
        // city "Springfield" and country "DE" give "Main St 5, 12345 Springfield (DE)"; without
        // street and number the result is "12345 Springfield (DE)".
        append(b, l.getZipCode(), b.length() > 0 ? ", " : "");
        append(b, l.getCity(), " ");
        append(b, l.getDistrict(), " ");
        if (l.getCountryCode() != null && l.getCountryCode().length() > 0) {
            b.append(" (").append(l.getCountryCode()).append(')');
        }
        // trim removes the leading space left when only the country code is present, turning "
        // (DE)" into "(DE)".
        return b.toString().trim();
    }

    private static void append(StringBuilder b, String part, String separator) {
        // Null, empty and the literal text "null" are skipped, and the separator is written only
        // when something came before.
        if (part != null && part.length() > 0 && !"null".equals(part)) {
            b.append(b.length() > 0 ? separator : "").append(part);
        }
    }
}
