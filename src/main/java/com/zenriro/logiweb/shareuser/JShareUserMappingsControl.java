/*
 * Stacks a vehicle mapping list and, when the user profile grants an order module, an order
 * mapping list, with an optional window button component along the bottom. The composite commands
 * mappings.refreshAction and mappings.deleteAction are forwarded to each list that exists. Delete
 * is enabled while either list reports a selection through orderSelectionChanged or
 * vehicleSelectionChanged. The openingAction command triggers a refresh and puts the current share
 * user into the dialog title suffix. setShareUser and connect/deconnect pass the user and the
 * ancestor on to the child lists.
 */
package com.zenriro.logiweb.shareuser;

import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.TDialog;
import com.zenriro.common.swing.TLabel;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.shareuser.ShareUserOut;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.TooManyListenersException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JShareUserMappingsControl extends JControl {

    private static final long serialVersionUID = 1L;

    private JVehicleMappingListControl vehicleMappingsList;
    private JOrderMappingListControl orderMappingsList;
    private JWindowButtonComponent windowButtonComponent;
    private boolean orderSelected = false;
    private boolean vehicleSelected = false;
    private ShareUserOut shareUser = null;

    /**
     * Worked out once in the constructor and never updated. When it is false, orderMappingsList
     * stays null.
     */
    boolean hasOrderRight = false;

    public JShareUserMappingsControl(JWindowButtonComponent windowButtonComponent) {
        setLayout(new BorderLayout());

        // Must run before the panel is built, because it decides between a two-row and a one-row
        // grid and whether the order list is created at all.
        hasOrderRight = hasOrderRight();

        JPanel p = new JPanel(new GridLayout(hasOrderRight ? 2 : 1, 1));
        p.add(vehicleMappingsList = new JVehicleMappingListControl(this, JShareUserMappingsControl.createInfoComponent("shareUser.vehicleMappings")));
        if (hasOrderRight) {
            p.add(orderMappingsList = new JOrderMappingListControl(this, JShareUserMappingsControl.createInfoComponent("shareUser.orderMappings")));
        }

        add(p, BorderLayout.CENTER);
        setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        setWindowButtonComponent(windowButtonComponent);
        try {

            installVetoableControlListener("mappings.refreshAction", new VetoableControlListener() {

                public Object commandRequest(ControlEvent evt) throws ControlVetoException {
                    if (vehicleMappingsList != null) {
                        vehicleMappingsList.doCommand("refreshAction");
                    }
                    // An order refresh failure is caught and printed. The vehicle list has already
                    // been refreshed by then and stays that way.
                    if (orderMappingsList != null && hasOrderRight) {
                        try {
                            orderMappingsList.doCommand("refreshAction");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    return null;
                }
            });

            installVetoableControlListener("mappings.deleteAction", new VetoableControlListener() {

                public Object commandRequest(ControlEvent evt) throws ControlVetoException {
                    if (vehicleMappingsList != null) {
                        vehicleMappingsList.doCommand("deleteAction");
                    }
                    // Delete goes to each list that exists. The null check is what skips the order
                    // list when order rights are missing.
                    if (orderMappingsList != null) {
                        orderMappingsList.doCommand("deleteAction");
                    }
                    return null;
                }
            });

            installVetoableControlListener("helpAction", new HelpListener("shareUserMappings"));
        } catch (TooManyListenersException exc) {
            exc.printStackTrace();
        }

        addControlListener(new ControlListener() {
            public void commandPerformed(ControlEvent evt) {
                // Runs on every openingAction. It reloads both lists for the current share user
                // and, inside a TDialog, sets the suffix to " - " plus the user, or clears it when
                // no user is set.
                if (evt.getCommand().equals("openingAction")) {
                    doCommand("mappings.refreshAction");
                    Window dialog = Utilities.findWindow(JShareUserMappingsControl.this, false);
                    if (dialog instanceof TDialog) {
                        ((TDialog) dialog).setStaticSuffix(shareUser != null
                                ? " - " + shareUser
                                : null);
                    }
                }
            }
        });
        // Starts disabled and is enabled only once a list reports a selection.
        getAction("mappings.deleteAction").setEnabled(false);
    }

    /**
     * Case-insensitive suffix match on the profile's module names. For example, "customerOrder"
     * becomes "CUSTOMERORDER", which ends with ORDER and returns true. If no module matches, the
     * result is false.
     */
    private boolean hasOrderRight() {
        Api api = (Api) CommonContext.get("API");
        String[] modules = api.getUserProfile().getModule();

        for (String module : modules) {
            if (module.toUpperCase().endsWith("ORDER")) {
                return true;
            }
        }

        return false;
    }

    protected void orderSelectionChanged(boolean hasSelection) {
        orderSelected = hasSelection;
        // Uses a non-short-circuit OR of two booleans. Delete stays enabled while the other list
        // still has a selection.
        getAction("mappings.deleteAction").setEnabled(orderSelected | vehicleSelected);
    }

    protected void vehicleSelectionChanged(boolean hasSelection) {
        vehicleSelected = hasSelection;
        getAction("mappings.deleteAction").setEnabled(orderSelected | vehicleSelected);
    }

    /**
     * Builds a header row with the translated key label and a colon on the left, without fill. An
     * empty label fills the remaining width to the right.
     */
    public static JComponent createInfoComponent(String key) {
        JPanel p = new JPanel();
        Layouter l = new Layouter(p);
        l.setInsets(new Insets(10, 0, 2, 0));
        l.setLabelWeight(0, 0);
        l.noFill();
        l.add(new TLabel(key, ":", 1));
        l.setLabelWeight(1, 0);
        l.horizontalFill();
        l.add(new JLabel(""));
        return p;
    }

    public void setShareUser(Object user) {
        // Casts the argument, so anything other than a ShareUserOut or null throws
        // ClassCastException. The user then goes to each list that exists.
        shareUser = (ShareUserOut) user;
        if (vehicleMappingsList != null) {
            vehicleMappingsList.setShareUser(shareUser);
        }
        if (orderMappingsList != null) {
            orderMappingsList.setShareUser(shareUser);
        }
    }

    public void setWindowButtonComponent(JWindowButtonComponent _windowButtonComponent) {
        // The previous button component is removed before the new one is added, so at most one
        // sits in the south area. Passing null just removes it.
        if (windowButtonComponent != null) {
            remove(windowButtonComponent);
        }
        windowButtonComponent = _windowButtonComponent;
        if (windowButtonComponent != null) {
            add(windowButtonComponent, BorderLayout.SOUTH);
        }
    }

    @Override
    public void connect(Component ancestor) {
        // The child lists connect to the same ancestor, while the button component connects to
        // this control.
        super.connect(ancestor);
        if (vehicleMappingsList != null) {
            vehicleMappingsList.connect(ancestor);
        }
        if (orderMappingsList != null) {
            orderMappingsList.connect(ancestor);
        }
        if (windowButtonComponent != null) {
            windowButtonComponent.connect(this);
        }
    }

    @Override
    public void deconnect(Component ancestor) {
        super.deconnect(ancestor);
        if (vehicleMappingsList != null) {
            vehicleMappingsList.deconnect(ancestor);
        }
        if (orderMappingsList != null) {
            orderMappingsList.deconnect(ancestor);
        }
        if (windowButtonComponent != null) {
            windowButtonComponent.deconnect(this);
        }
    }

    @Override
    public Dimension getPreferredSize() {
        // The height is fixed at 600 and only the width follows the layout.
        return new Dimension(super.getPreferredSize().width, 600);
    }
}
