/*
 * Base of the map's side panels: init builds a title bar with INFLATE and CLOSE buttons and puts
 * the subclass's createContent below it. Both buttons and any event the subclass fires go through
 * fireActionEvent to every ActionListener registered on the panel's listener list.
 */
package com.caltelix.map;

import com.caltelix.common.styled.StyledButton;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledTitle;
import com.caltelix.common.styled.TransparentPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A side panel of the web map: a title bar with the buttons "INFLATE" (hide the side bar) and "CLOSE",
 * and the content of the subclass. Its events go to the registered action listeners.
 */
@SuppressWarnings("serial")
public abstract class AbstractSearchPanel extends TransparentPanel {

    protected String titleKey;

    /**
     * Builds nothing: titleKey stays null and init does not run.
     */
    protected AbstractSearchPanel() {
    }

    protected AbstractSearchPanel(String titleKey) {
        this.titleKey = titleKey;
        // init calls createContent from here, so subclass content is built before the subclass's
        // own constructor body and field initializers run.
        init();
    }

    protected void init() {
        setLayout(new BorderLayout());
        setBackground(StyledConstants.MAN_TAB_ACTIVE);
        JPanel header = new TransparentPanel(new BorderLayout());
        header.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
        header.add(new StyledTitle(titleKey), BorderLayout.WEST);
        JPanel buttons = new TransparentPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
        // Each button's label key is the lower-case command, while listeners receive the command
        // in upper case, "INFLATE" or "CLOSE".
        for (final String command : new String[] { "INFLATE", "CLOSE" }) {
            StyledButton button = new StyledButton(command.toLowerCase());
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    fireActionEvent(AbstractSearchPanel.this, ActionEvent.ACTION_PERFORMED, command);
                }
            });
            buttons.add(button);
        }
        header.add(buttons, BorderLayout.EAST);
        add(header, BorderLayout.NORTH);
        add(createContent(), BorderLayout.CENTER);
    }

    public abstract JPanel createContent();

    public abstract void resetContent();

    public String getTitle() {
        return titleKey;
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    /**
     * The source need not be this panel. getListeners returns a new array, so a listener may
     * unregister itself while being notified.
     */
    protected void fireActionEvent(Object source, int id, String command) {
        ActionEvent e = new ActionEvent(source, id, command);
        for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
            l.actionPerformed(e);
        }
    }
}
