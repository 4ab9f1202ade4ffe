/*
 * Combines a table of share users with a detail editor shown above it and routes commands between
 * the two. The constructor creates the list control and the settings tab. It also registers a
 * control listener that forwards window commands to the list, refreshes when the screen opens, and
 * offers to save or discard pending edits when it hides. lazyInitialize creates the editor,
 * installs the refresh and help handlers and the keyboard shortcuts, and lays out the title,
 * editor and table. doCreate, showShareUser, setSelectedShareUsers and hideShareUserDetails
 * dereference the editor directly, so they need lazyInitialize to have run first.
 */
package com.zenriro.logiweb.shareuser;

import com.zenriro.common.swingx.JLazyControl;
import com.zenriro.common.swingx.JSettingsTabComponent;
import com.zenriro.common.swingx.JSettingsTabContainer;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.logiweb.api.shareuser.ShareUserOut;
import com.caltelix.common.styled.StyledBackgroundPanel;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledPanelBorder;
import com.caltelix.common.styled.StyledTitle;
import com.caltelix.logiweb.common.ui.TablePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.TooManyListenersException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.KeyStroke;

public class JShareUserControl extends JLazyControl
{
    private static final long	serialVersionUID	= 1L;

    private final JShareUserListControl	listControl;
    /**
     * Stays null until lazyInitialize runs; the hiding handler in the constructor checks for that
     * case.
     */
    private JShareUserDetailControl	shareUserDetails;

    private final JSettingsTabComponent	shareUserSettings;

    public JShareUserControl()
    {
        listControl = new JShareUserListControl(this, null, true);
        // Wraps only the list control's periodic-caller tab; getSettings hands this container out.
        shareUserSettings = new JSettingsTabContainer(new JSettingsTabComponent[] {listControl
                .getPeriodicCallerSettingsTab()});
        addControlListener(new ControlListener()
        {
            @Override
            public void commandPerformed(ControlEvent evt)
            {
                // Window commands are forwarded first, and the command name is still tested below,
                // so one event can both reach the list and trigger a refresh or a save prompt.
                if (listControl != null && evt.isWindowCommand())
                    listControl.doCommand(evt.getCommand());
                // "shareUser.refreshAction" is handled by the listener installed in
                // lazyInitialize, which turns it into the list's own "refreshAction".
                if (evt.getCommand().equals("openingAction"))
                    doCommand("shareUser.refreshAction");
                else if (evt.getCommand().equals("hidingAction")
                        && shareUserDetails != null)
                    shareUserDetails.doSaveOrDiscardChanges();
            }
        });
    }

    @Override
    protected void lazyInitialize()
    {
        shareUserDetails = new JShareUserDetailControl();
        StyledPanelBorder topBorder = new StyledPanelBorder(true, false, true, false);
        topBorder.setTopColor(StyledConstants.MAN_SEPARATOR);
        shareUserDetails.setBorder(BorderFactory.createCompoundBorder(topBorder, BorderFactory
                .createEmptyBorder(10, 0, 10, 0)));
        shareUserDetails.setListControl(listControl);
        try
        {
            // Maps the screen-level refresh command onto the list control's "refreshAction".
            installVetoableControlListener("shareUser.refreshAction",
                    new VetoableControlListener()
                    {
                        @Override
                        public Object commandRequest(ControlEvent evt)
                                throws ControlVetoException
                        {
                            if (listControl != null) listControl.doCommand("refreshAction");
                            return null;
                        }
                    });
            installVetoableControlListener("helpAction", new HelpListener("kundenverwaltung"));
        }
        catch (TooManyListenersException exc)
        {
            exc.printStackTrace();
        }

        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_I,
                InputEvent.CTRL_MASK), "infoAction");
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_I,
                InputEvent.ALT_MASK), "infoAction");
        getActionMap().put("infoAction", new AbstractAction()
        {
            private static final long	serialVersionUID	= 1L;

            @Override
            public void actionPerformed(ActionEvent evt)
            {
                listControl.doCommand("infoAction");
            }
        });
        // Ctrl+Enter sends the editor the same "applyAction" command that its save button is bound
        // to.
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(
                KeyEvent.VK_ENTER, InputEvent.CTRL_MASK), "applyAction");
        getActionMap().put("applyAction", new AbstractAction()
        {
            private static final long	serialVersionUID	= 1L;

            @Override
            public void actionPerformed(ActionEvent evt)
            {
                shareUserDetails.doCommand("applyAction");
            }
        });

        StyledBackgroundPanel startPagePanel = new StyledBackgroundPanel();
        startPagePanel.setLayout(new BorderLayout());
        startPagePanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        // The title sits at the top of the header panel and the editor at its bottom; the table
        // panel below fills the rest of this control.
        startPagePanel.add(new StyledTitle("shareUser", 10, 10), BorderLayout.PAGE_START);
        startPagePanel.add(shareUserDetails, BorderLayout.PAGE_END);
        TablePanel customerListPanel =
            new TablePanel("shareUser", listControl, Resource.get());
        // Goes through the override below, so the list control is also connected to the table's
        // toolbar.
        connect(customerListPanel.getToolBarWest());
        setLayout(new BorderLayout());
        add(startPagePanel, BorderLayout.NORTH);
        add(customerListPanel, BorderLayout.CENTER);
    }

    protected void doCreate()
    {
        shareUserDetails.createNewShareUser();
    }

    protected void showShareUser(boolean requestFocus)
    {
        // The editor's requestFocus override sends focus to its name field.
        if (requestFocus) shareUserDetails.requestFocus();
    }

    /**
     * Only the anchor row is shown; with several rows selected, the editor holds the anchor alone.
     */
    protected void setSelectedShareUsers(ShareUserOut[] allSelected, ShareUserOut anchorSelected,
            boolean duringRefresh, boolean mouseSelect)
    {
        // duringRefresh is passed through so that a dirty editor ignores rows arriving from a
        // refresh and keeps its pending edits.
        shareUserDetails.setShareUser(anchorSelected, duringRefresh);
    }

    protected void hideShareUserDetails()
    {
        // Loading null disables the fields, blanks the name and history box, and clears the dirty
        // flag.
        shareUserDetails.setShareUser(null, false);
    }

    @Override
    public void connect(Component ancestor)
    {
        // Each connect and deconnect is applied to this control and then to the list control with
        // the same ancestor, so the two stay attached together.
        super.connect(ancestor);
        if (listControl != null) listControl.connect(ancestor);
    }

    @Override
    public void deconnect(Component ancestor)
    {
        super.deconnect(ancestor);
        if (listControl != null) listControl.deconnect(ancestor);
    }

    public JSettingsTabComponent getSettings()
    {
        return (shareUserSettings);
    }
}
