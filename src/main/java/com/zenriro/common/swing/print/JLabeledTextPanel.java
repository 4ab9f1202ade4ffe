/*
 * Lays out a label and a text as two JPrintableLabel cells in one GridBagLayout row, with a fixed
 * 5-pixel gap after the label. The alignment decides which cell takes the spare width. For RIGHT,
 * the label cell has weight 1 and is anchored east, so both cells are pushed to the right edge.
 * Otherwise the text cell takes the spare width, and both sit at the left. The panel is
 * transparent, and a cell with empty text paints nothing.
 */
package com.zenriro.common.swing.print;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class JLabeledTextPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private static final int gap = 5;

    private JLabel label;

    private JLabel text;

    public JLabeledTextPanel() {
        this(null, null, JLabel.LEFT, null);
    }

    public JLabeledTextPanel(Insets insets) {
        this(null, null, JLabel.LEFT, insets);
    }

    public JLabeledTextPanel(int align) {
        this(null, null, align, null);
    }

    public JLabeledTextPanel(int align, Insets insets) {
        this(null, null, align, insets);
    }

    public JLabeledTextPanel(String label, String text) {
        this(label, text, JLabel.LEFT, null);
    }

    public JLabeledTextPanel(String label, String text, Insets insets) {
        this(label, text, JLabel.LEFT, insets);
    }

    public JLabeledTextPanel(String label, String text, int align) {
        this(label, text, align, null);
    }

    public JLabeledTextPanel(String label, String text, int align,
            Insets insets) {
        super(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.weighty = 0.0d;
        gbc.fill = GridBagConstraints.NONE;
        if (align == JLabel.RIGHT) {
            gbc.anchor = GridBagConstraints.EAST;
            gbc.weightx = 1.0;
        } else {
            gbc.anchor = GridBagConstraints.WEST;
            gbc.weightx = 0.0;
        }
        // Null insets fall back to the defaults of a fresh GridBagConstraints, which are all zero.
        if (insets == null) {
            insets = gbc.insets;
        }
        // The caller's left inset goes to the label and its right inset to the text. The space
        // between the two cells is always exactly gap.
        gbc.insets = new Insets(insets.top, insets.left, insets.bottom, gap);
        add(this.label = new JPrintableLabel(label), gbc);
        gbc.gridx++;
        gbc.insets = new Insets(insets.top, 0, insets.bottom, insets.right);
        if (align == JLabel.RIGHT) {
            gbc.anchor = GridBagConstraints.WEST;
            gbc.weightx = 0.0;
        } else {
            gbc.weightx = 1.0;
        }
        add(this.text = new JPrintableLabel(text), gbc);
        setOpaque(false);
    }

    public void setLabel(String l) {
        label.setText(l);
    }

    public void setText(String t) {
        text.setText(t);
    }

    /**
     * Swing can call setFont during superclass construction, before label and text are assigned,
     * so both need null checks.
     */
    public void setFont(Font f) {
        super.setFont(f);
        if (label != null) {
            label.setFont(f);
        }
        if (text != null) {
            text.setFont(f);
        }
    }
}
