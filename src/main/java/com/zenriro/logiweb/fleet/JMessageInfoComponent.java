/*
 * Shows a message's info text in a read-only fixed-font area, with a copy button and a line-wrap
 * checkbox. The wrap choice is kept in Settings: the panel starts from the stored value. Each
 * setLineWrap call updates the area, the checkbox and the stored value together. setData takes the
 * text from a MessageInfoOut, or clears it for null.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TButton;
import com.zenriro.common.swing.TCheckBox;
import com.zenriro.common.swing.WTextArea;
import com.zenriro.common.swingx.JDataComponent;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.util.Settings;
import com.zenriro.logiweb.api.fleet.MessageInfoOut;
import com.caltelix.common.styled.StyledCheckBox;
import com.caltelix.common.styled.TransparentPanel;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class JMessageInfoComponent extends JDataComponent {
    private static final long serialVersionUID = 1L;

    private static final String SETTINGS_KEY = "msg.info.lineWrap";

    /**
     * One shared owner for all instances; losing the clipboard to another program needs no action
     * here.
     */
    private static ClipboardOwner clipboardOwner = new ClipboardOwner() {
        public void lostOwnership(Clipboard clipboard, Transferable contents) {
        }
    };

    private WTextArea info;
    private TCheckBox lineWrap;

    public JMessageInfoComponent() {
        this(null);
    }

    public JMessageInfoComponent(JWindowButtonComponent buttonComponent) {
        super(buttonComponent);

        setDataPanel(createPanel());
    }

    private JPanel createPanel() {
        JPanel panel = new TransparentPanel(null);
        Layouter layouter = new Layouter(panel);
        layouter.setWeight(1, 1);
        layouter.bothFill();
        
        // info area
        info = new WTextArea(false) {
            private static final long serialVersionUID = 1L;
            // Reapplies fixedFont whenever the look and feel is installed or changed, since
            // updating the UI can reset the font to the look-and-feel default.
            public void updateUI() {
                super.updateUI();
                setFont(UIManager.getFont("fixedFont"));
            }
        };
        info.setEditable(false);
        // Word-boundary wrapping takes effect only while line wrap is on.
        info.setWrapStyleWord(true);
        layouter.add(new JScrollPane(info), 2);

        // line wrap checkbox
        lineWrap = new StyledCheckBox("lineWrap");
        lineWrap.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // setSelected inside setLineWrap fires no ActionEvent, so this listener and
                // setLineWrap do not call each other in a loop.
                setLineWrap(lineWrap.isSelected());
            }
        });
        
        // copy to clipboard button
        TButton copyButton = SwingBuilder.getButton("copyToClipboard", Resource.get());

        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
                // Copies the whole text, not just the selection.
                StringSelection contents = new StringSelection(info.getText());
                clip.setContents(contents, clipboardOwner);
            }
        });

        // buttons + checkbox
        layouter.newLine();
        layouter.setWeight(0, 0);
        layouter.noFill();
        layouter.add(copyButton);
        layouter.add(lineWrap);
        // Must run after both info and lineWrap exist, since setLineWrap uses both; it also writes
        // the loaded value back to Settings.
        setLineWrap(Settings.getBoolean(SETTINGS_KEY, false));

        // panel size
        panel.setPreferredSize(new Dimension(800, 600));

        return panel;
    }

    public void setLineWrap(boolean wrap) {
        info.setLineWrap(wrap);
        lineWrap.setSelected(wrap);

        // save current selection
        Settings.setBoolean(SETTINGS_KEY, wrap);
    }

    public void setData(Object data) {
        info.setText(null != data ? ((MessageInfoOut) data).getInfo() : null);
    }

}
