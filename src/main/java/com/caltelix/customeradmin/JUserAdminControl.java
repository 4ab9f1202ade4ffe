/*
 * Hosts the customer user administration view: a title above a TablePanel that shows the
 * JUserAdminListControl. Window commands pass through to the list control, and opening,
 * refreshAction and useradmin.refreshAction all end in a refreshAction on the list control.
 * lazyInitialize installs these command listeners, the info keyboard shortcuts and the layout.
 * connect and deconnect hand the same ancestor to the list control, so it is attached to and
 * detached from the same components as this control.
 */
package com.caltelix.customeradmin;

import com.zenriro.common.swingx.JLazyControl;
import com.zenriro.common.swingx.JSettingsTabComponent;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.caltelix.common.styled.StyledBackgroundPanel;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledPanelBorder;
import com.caltelix.common.styled.StyledTitle;
import com.caltelix.logiweb.common.ui.TablePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.TooManyListenersException;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class JUserAdminControl extends JLazyControl {

    private static final long serialVersionUID = 1L;
    /**
     * Created together with this control and never replaced, so every forwarding path below
     * reaches the same list.
     */
    private final JUserAdminListControl listControl = new JUserAdminListControl();

    public JUserAdminControl() {
        super();
        final JSettingsTabComponent[] tabs = {this.listControl.getPeriodicCallerSettingsTab()};
        this.addControlListener(new ControlListener() {
            public void commandPerformed(final ControlEvent evt) {
                // Window commands, opening included, reach the list control first; opening then
                // also requests a list refresh.
                if (JUserAdminControl.this.listControl != null && evt.isWindowCommand()) {
                    JUserAdminControl.this.listControl.doCommand(evt.getCommand());
                }
                if (evt.getCommand().equals("openingAction")) {
                    JUserAdminControl.this.doCommand("useradmin.refreshAction");
                } else if (evt.getCommand().equals("hidingAction")) {
                }
            }
        });
    }

    @Override
    protected void lazyInitialize() {

        final StyledPanelBorder topBorder = new StyledPanelBorder(true, false, true, false);
        topBorder.setTopColor(StyledConstants.MAN_SEPARATOR);
        try {
            // A plain refreshAction is redirected to useradmin.refreshAction, which calls
            // refreshAction on the list control. Returning null lets both commands through without
            // a veto.
            this.installVetoableControlListener("refreshAction",
                    new VetoableControlListener() {

                        public Object commandRequest(final ControlEvent evt) throws ControlVetoException {
                            JUserAdminControl.this.doCommand("useradmin.refreshAction");
                            return null;
                        }
                    });

            this.installVetoableControlListener("useradmin.refreshAction", new VetoableControlListener() {

                public Object commandRequest(final ControlEvent evt) throws ControlVetoException {
                    if (JUserAdminControl.this.listControl != null) {
                        JUserAdminControl.this.listControl.doCommand("refreshAction");
                    }
                    return null;
                }
            });

            this.installVetoableControlListener("helpAction", new HelpListener("useradmin"));
        } catch (final TooManyListenersException exc) {
            exc.printStackTrace();
        }

        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.CTRL_MASK), "infoAction");
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.ALT_MASK), "infoAction");

        this.getActionMap().put("infoAction", new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(final ActionEvent evt) {
                JUserAdminControl.this.listControl.doCommand("infoAction");
            }
        });

        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, ActionEvent.CTRL_MASK), "applyAction");
        this.getActionMap().put("applyAction", new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(final ActionEvent evt) {

            }
        });

        this.setLayout(new BorderLayout());

        final StyledBackgroundPanel startPagePanel = new StyledBackgroundPanel();

        startPagePanel.setLayout(new BorderLayout());
        startPagePanel.add(new StyledTitle("useradminTitle", 10, 10), BorderLayout.PAGE_START);
        final TablePanel userAdminListPanel = new TablePanel("useradmin", this.listControl, Resource.get());

        // This goes through the overridden connect, so both this control and the list control are
        // connected to the panel's west toolbar.
        this.connect(userAdminListPanel.getToolBarWest());

        this.add(startPagePanel, BorderLayout.NORTH);
        this.add(userAdminListPanel, BorderLayout.CENTER);
    }

    protected void setSelectedCustomerUser(final DOCustUser[] allSelected, final DOCustUser anchorSelected,
            final boolean duringRefresh, final boolean mouseSelect) {
    }

    @Override
    public void connect(final Component ancestor) {
        super.connect(ancestor);
        if (this.listControl != null) {
            this.listControl.connect(ancestor);
        }

    }

    @Override
    public void deconnect(final Component ancestor) {
        super.deconnect(ancestor);
        if (this.listControl != null) {
            this.listControl.deconnect(ancestor);
        }
    }

}
