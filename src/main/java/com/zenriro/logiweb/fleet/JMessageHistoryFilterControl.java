/*
 * Binds Alt+Page Up and Alt+Page Down so they page the message list while focus is anywhere in the
 * filter panel, and reads the filter from that same list control. setListControl must be called
 * before either key is used or getFilter runs.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swingx.JFilterControl;
import com.zenriro.common.swingx.JListControl;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * The control of the <i>message history</i> search filter panel.
 */
public class JMessageHistoryFilterControl extends JFilterControl {

    private JListControl listControl;

    public JMessageHistoryFilterControl() {
        // This input map applies while a component inside the panel has focus, not only the panel
        // itself.
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, KeyEvent.ALT_MASK), "pageUpAction");
        getActionMap().put("pageUpAction", new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                listControl.doCommand("pageUpAction");
            }
        });
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, KeyEvent.ALT_MASK), "pageDownAction");
        getActionMap().put("pageDownAction", new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                listControl.doCommand("pageDownAction");
            }
        });
    }

    public void setListControl(JListControl control) {
        listControl = control;
    }

    /**
     * {@inheritDoc}<br>
     * In this case <i>message search</i> filter object will be returned.
     */
    public Object getFilter() {
        // The list control must be a JMessageListControl or the cast fails.
        return ((JMessageListControl) listControl).getMessageFilter();
    }

}
