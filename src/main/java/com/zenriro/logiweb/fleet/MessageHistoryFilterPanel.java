/*
 * Swing filter bar for a message history view that places a date range chooser, a labelled message
 * type combo box and a refresh button in one row. The caller supplies both choosers and a
 * controller. The button only sends the "refreshAction" command to that controller, which must
 * read the state of the choosers itself. MessageType pairs a translation key with a MessageFilter
 * and shows the translated text in the combo box.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.fleet.MessageFilter;
import com.caltelix.common.styled.StyledButton;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.StyledPanelBorder;
import com.caltelix.help.IHelperComp;
import com.caltelix.logiweb.common.ui.fx.JComboBoxPane;
import com.caltelix.logiweb.common.ui.fx.calendar.DateRangePanel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;

public class MessageHistoryFilterPanel extends JPanel {

    public MessageHistoryFilterPanel(
        final JControl ctrl, 
        DateRangePanel dateChooser,
        JComboBoxPane<MessageType> messageTypeChooser)
    {
        super();
        GroupLayout layout = new GroupLayout(this);
        // Hidden components take no space, so the row closes up when a chooser is made invisible.
        layout.setHonorsVisibility(true);
        
        setLayout(layout);
        // A horizontal sequential group and a vertical parallel group place the components side by
        // side, all aligned on their bottom (trailing) edge.
        GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
        GroupLayout.ParallelGroup vGroup = layout
                .createParallelGroup(GroupLayout.Alignment.TRAILING);
        layout.setHorizontalGroup(hGroup);
        layout.setVerticalGroup(vGroup);

        // A compound border with a styled line on one side outside and 10 pixels of empty space
        // inside.
        setBorder(BorderFactory.createCompoundBorder(new StyledPanelBorder(
                false, false, true, false), BorderFactory.createEmptyBorder(10,
                10, 10, 10)));
        setBackground(StyledConstants.MAN_TAB_ACTIVE);

        hGroup.addComponent(dateChooser, GroupLayout.PREFERRED_SIZE,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.PREFERRED_SIZE);
        vGroup.addComponent(dateChooser, GroupLayout.PREFERRED_SIZE,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.PREFERRED_SIZE);

        // A nested GridBag panel stacks the title label above the combo box; it is not opaque, so
        // the background of this panel shows through.
        JPanel mtPanel = new JPanel(new GridBagLayout());
        mtPanel.setOpaque(false);

        StyledLabel label = new StyledLabel("messageTypeTitle");
        label.deriveFont(Font.BOLD);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        mtPanel.add(label, gbc);
        // The height is fixed at 23, and the width can range from 250 to 600 with 500 preferred;
        // because this layout adds the panel at its preferred size, 500 is the width normally
        // used.
        messageTypeChooser.setMaximumSize(new Dimension(600, 23));
        messageTypeChooser.setMinimumSize(new Dimension(250, 23));
        messageTypeChooser.setPreferredSize(new Dimension(500, 23));
        gbc.gridy = 1;
        // A 5-pixel gap separates the label from the combo box.
        gbc.insets.top = 5;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        mtPanel.add(messageTypeChooser, gbc);

        hGroup.addComponent(mtPanel, GroupLayout.PREFERRED_SIZE,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.PREFERRED_SIZE);
        vGroup.addComponent(mtPanel, GroupLayout.PREFERRED_SIZE,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.PREFERRED_SIZE);

        hGroup.addGap(10);

        // The button's key is the controller's helper key plus ".start" when the controller is an
        // IHelperComp, and "voa.start" otherwise.
        StyledButton btnRefresh = new StyledButton((ctrl instanceof IHelperComp ? ((IHelperComp) ctrl).getHelperKey() : "voa") + ".start");
        btnRefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ctrl.doCommand("refreshAction");
            }
        });
        add(btnRefresh);
        hGroup.addComponent(btnRefresh, GroupLayout.PREFERRED_SIZE,
                GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
        vGroup.addComponent(btnRefresh, GroupLayout.PREFERRED_SIZE,
                GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
    }

    /**
     * An entry for the combo box: key is fixed at construction, while descr follows the current
     * translation.
     */
    static class MessageType implements Serializable {
        
        private final String key;
        private String descr;
        /**
         * Marked transient, so after deserialization the filter is null; only key and descr are
         * serialized.
         */
        private transient MessageFilter filter;
        
        public MessageType(String _key, MessageFilter _filter) {
            key = _key;
            filter = _filter;
            updateTranslation();
        }

        public MessageFilter getFilter() {
            return filter;
        }
        
        /**
         * Must be called again after the translation changes for toString to show the new text.
         */
        public void updateTranslation() {
            descr = Translator.get(key);
        }
        
        @Override
        public String toString() {
            return descr;
        }
        
    }

}
