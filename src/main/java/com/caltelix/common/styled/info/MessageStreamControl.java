/*
 * Shows a scrollable list of fleet messages for the vehicles picked in a data filter, fetching
 * them through the fleet API and drawing each one as an InfoBox with an icon chosen by message
 * type. doUpdate builds one filter from three parts: the domain filter, AND a send-date or
 * message-id window, AND the selected message types. It fetches one page, newest first, and can
 * merge that page into a bounded cache keyed by message id. actualizeView then rebuilds the main
 * components through addMessages. addMessages also writes messages past a per-format high-water id
 * to an export target and, when events are enabled, may play a sound and show a dialog naming
 * vehicles with new inbound messages. Changing the message type choice, or changing the domain
 * filter's vehicle ids, clears the cache so the next fetch starts again from the date window.
 */
package com.caltelix.common.styled.info;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TButton;
import com.zenriro.common.swing.TCheckBox;
import com.zenriro.common.swing.TDialog;
import com.zenriro.common.swing.TLabel;
import com.zenriro.common.swing.TMultiLineLabel;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swing.WTextArea;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.StringUtilities;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.MessageFilter;
import com.zenriro.logiweb.api.fleet.MessageFilterAND;
import com.zenriro.logiweb.api.fleet.MessageFilterByMessageId;
import com.zenriro.logiweb.api.fleet.MessageFilterBySendDate;
import com.zenriro.logiweb.api.fleet.MessageFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.MessageFilterOR;
import com.zenriro.logiweb.api.fleet.MessageOut;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.export.DataExport;
import com.zenriro.logiweb.fleet.JDataExportSettingsTab;
import com.zenriro.logiweb.fleet.JMessageListControl;
import com.zenriro.logiweb.fleet.JMessageListFilterComponent;
import com.zenriro.logiweb.fleet.KMLAdapter;
import com.caltelix.common.styled.Resource;
import com.caltelix.common.styled.StyledCheckBox;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.info.chooser.MessageTypeChooser;
import com.caltelix.common.styled.tree.VehicleTree;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.util.Callback;

import javax.sound.sampled.AudioSystem;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang.ArrayUtils;

/**
 * MessageStream Control
 */
public class MessageStreamControl extends ComposedPanelControl {

    // icons used for the history messages
    private static final String MESSAGE_ICON = "nachrichten";
    private static final String POSITIONING_MESSAGE_ICON = "positionsmeldung";
    private static final String DATA_MESSAGE_ICON = "data";
    private static final String OUTGOING_MESSAGE_ICON = "positionsabfrage";
    private static final String ANTWORT_POSABFRAGE = "positionsantwort";
    /**
     * The last three constants are classpath image paths, unlike the short icon keys above;
     * addMessage passes both kinds unchanged to InfoBox.insertIcon.
     */
    private static final String BREAKDOWN_MESSAGE_ICON = "com/caltelix/logiweb/common/ui/images/s/213_panne.png";
    private static final String DEPARTURE_CONTROL_ICON = "com/caltelix/logiweb/common/ui/images/s/214_abfahrtkontrolle.png";
    private static final String TRAILER_MANAGEMENT_ICON = "com/caltelix/logiweb/common/ui/images/s/062_trailer.png";

    /**
     * Data export settings
     */
    private final JDataExportSettingsTab settings;
    /**
     * High-water marks of the largest message id already handled. Slots 0, 4, 5 and 7 are indexed
     * by the export version that addMessages derives from the format, and slot 1 serves the
     * new-message event check. Integer.MIN_VALUE means nothing has been handled yet, so every id
     * in the first batch passes the test. clearMessageCache leaves these marks as they are.
     */
    private final int[] maxMsgId = new int[]{Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
            Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
    private StyledCheckBox ereignisseCheckBox;
    private StyledLabel sendMessageIcon;
    private Callable callable;
    /**
     * Result of the last doUpdate, read by actualizeView; null or empty makes the view show
     * noValuePanel. volatile makes a reference written by one thread visible to later reads from
     * another.
     */
    private volatile MessageOut[] messages;
    /**
     * Age window in days, used only while lastMessageId is unset, through
     * DateUtilities.getRelativeDay(-daysOfData).
     */
    private int daysOfData;
    /**
     * Maximum number of messages requested per fetch, passed as Page(0, pageSize).
     */
    private int pageSize;
    /**
     * Defaults to a VehicleTree feature filter for FEATURE_MESSAGE_HISTORY; the shown code only
     * stores it and exposes it through the accessors.
     */
    private Callback<Object, Boolean> vehicleFeatureFilter = new VehicleTree.VehicleFeatureFilter(FleetConstants.FEATURE_MESSAGE_HISTORY);
    /**
     * Newest-first list of messages kept between fetches while useMessageCache is on. It is capped
     * at maxMessageCacheSize entries after each fetch, and clearMessageCache replaces it with a
     * new Vector.
     */
    private Vector<MessageOut> messageCache = new Vector<>();
    private final int maxMessageCacheSize = 50;
    /**
     * Largest message id received since the last cache reset. While it is MIN_VALUE, doUpdate uses
     * the send-date window instead of an id lower bound.
     */
    private int lastMessageId = Integer.MIN_VALUE;
    /**
     * The domain filter the cache was built for. getMessageFilter compares it by reference first
     * and then by vehicle ids.
     */
    private MessageFilter lastDomainFilter = null;
    private MessageTypeChooser messageChooser = new MessageTypeChooser();

    /**
     * lists needed to check if the domain filter changed
     */
    private ArrayList<Integer> lastList = new ArrayList<>();
    /**
     * Scratch list that filterChanged refills on every call with the ids of the incoming filter,
     * for comparison with lastList.
     */
    private ArrayList<Integer> nowList = new ArrayList<>();

    /**
     * Read once when the class is initialised, so later changes to the setting do not affect this
     * class in the running JVM.
     */
    private static final boolean useMessageCache = Settings.getBoolean("ticker.msgCache.usage", true);

    // dialog to display messages

    private TDialog newMsgDialog;
    /**
     * This field and the dialog components below stay null until the first showNewMsgDialog call
     * creates them together with newMsgDialog; they are reused after that.
     */
    private WTextArea newMsgVehicles;
    private TCheckBox excludePosMsg;
    private TCheckBox disableWindow;
    private TButton newMsgOkButton;
    private TButton cancelButton;
    private TLabel newMsgLabel;

    /**
     * The constructor.
     */
    public MessageStreamControl() {
        // Without export settings, addMessages skips both the data export and all event handling,
        // because both sit inside its settings null check.
        this(null);
    }

    /**
     * Creates new MessageStreamControl.
     */
    public MessageStreamControl(JDataExportSettingsTab settings) {
        super();
        this.settings = settings;

        // Builds the header and empty-state panels; the filter values are then read from Settings,
        // defaulting to 3 days and 50 messages.
        initComponents();
        // set filter, depending on the settings

        setFilter(Settings.getInt("ticker.msgTicker.days", 3),
                Settings.getInt("ticker.msgTicker.length", 50));

    }

    /**
     * Sets the filter.
     *
     * @param days the maximum age of the data
     * @param size the maximum length of the list
     */
    private void setFilter(int days, int size) {
        this.daysOfData = days;
        this.pageSize = size;
    }

    public Callback<Object, Boolean> getVehicleFeatureFilter() {
        return vehicleFeatureFilter;
    }

    public void setVehicleFeatureFilter(Callback<Object, Boolean> vehicleFeatureFilter) {
        this.vehicleFeatureFilter = vehicleFeatureFilter;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */

    private void initComponents() {
        setMinimumSize(new Dimension(150, 50));

        // "Ereignisse" checkbox
        ereignisseCheckBox = new StyledCheckBox("ereignisse");
        ereignisseCheckBox.setFont(StyledConstants.MAN_REGULAR_FONT_BOLD);
        ereignisseCheckBox.setForeground(StyledConstants.MAN_CONTEXT_MENU_INACTIVE_COLOR);
        ereignisseCheckBox.setDisabledSelectedIcon(SwingBuilder.getIcon("ankreuzfeld_teilweise_an-inaktiv", Resource.get()));
        ereignisseCheckBox.setBorder(new EmptyBorder(5, 0, 5, 0));
        // Selected and disabled together, so the user cannot toggle it and the disabled-selected
        // icon set above is drawn.
        ereignisseCheckBox.setSelected(true);
        ereignisseCheckBox.setEnabled(false);

        // Set the header panel
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(messageChooser, BorderLayout.PAGE_START);
        panel.setOpaque(false);
        addHeaderComponent(panel, 3);
        // Cached messages were fetched with the old type filter, so any change of the chosen types
        // clears the cache. updateData then fetches again from the date window, because
        // clearMessageCache resets lastMessageId.
        messageChooser.getChoicer().addChangeListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                clearMessageCache();
                updateData();
                messageChooser.getChoicer().repaint();
            }
        });
        messageChooser.getChoicer().getM_TypeDropDownChoicerModel().getSelectedAllProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                // The drop-down view is submitted only on the false-to-true change of the
                // select-all property, not when it is cleared or set again while already true.
                if (!oldValue && newValue) {
                    // nun aktualisieren
                    messageChooser.getChoicer().getM_TypeDropDownChoicerModel().getDropDownChoicerView().fireSubmit();
                }
            }
        });
        // Set the header tail panel
        sendMessageIcon = new StyledLabel(SwingBuilder.getIcon("neue_nachricht_senden", Resource.get()));
        // The send icon sits in the header tail; actualizeView hides it while no callable is set.
        addHeaderTailComponent(sendMessageIcon);
        setMouseListener(sendMessageIcon);

        // Set the no values panel
        JLabel selectVehicleLabel = new StyledLabel("noMessagesFound");
        selectVehicleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        noValuePanel.add(selectVehicleLabel, BorderLayout.CENTER);


        // richtige Anzeige erzeugen
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                messageChooser.revalidate();
                messageChooser.repaint();
            }
        });

    }

    /**
     * Sets mouse listener for the given icon.
     */
    private void setMouseListener(JLabel messageIcon) {
        MouseAdapter mouseListener = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Only clicks that include the primary button run the callable. A CallException is
                // printed and otherwise swallowed, so a failed call has no further effect on the
                // control.
                if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
                    try {
                        if (callable != null) {
                            callable.call();
                        }
                    } catch (CallException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                // The cursor is changed on the whole control, not only on the icon, and set back
                // to the default when the mouse leaves the icon.
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        };
        messageIcon.addMouseListener(mouseListener);
    }

    /**
     * Shows the "new message" dialog.
     */
    private synchronized void showNewMsgDialog(Vector<String> denotations) {
        // A null or empty list never creates, updates or shows the dialog.
        if (denotations == null || denotations.size() == 0) {
            return;
        }

        // The first call builds the dialog and all its components once. After this branch the
        // component fields are non-null, and the later branches and the code below rely on that.
        if (newMsgDialog == null) {
            newMsgDialog = Utilities.createTDialog(Utilities.getTopLevelComponent(
                    Utilities.findFrame(null)), "newMsg", false);
            newMsgDialog.setResizable(false);

            // components
            JPanel formPanel = new JPanel(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridy = 0;
            gbc.gridx = 0;
            gbc.weighty = 0;
            gbc.weightx = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            formPanel.add(new TMultiLineLabel("newMsgForVehicles", ":"), gbc);
            // Read-only, word-wrapped area listing the vehicle denotations.
            newMsgVehicles = new WTextArea(4, 30, false);
            newMsgVehicles.setEditable(false);
            newMsgVehicles.setLineWrap(true);
            newMsgVehicles.setWrapStyleWord(true);
            newMsgVehicles.setCaretPosition(0);
            gbc.gridy++;
            gbc.weighty = 1;
            gbc.weightx = 1;
            gbc.fill = GridBagConstraints.BOTH;
            formPanel.add(new JScrollPane(newMsgVehicles), gbc);
            gbc.gridy++;
            gbc.insets.top = 10;
            gbc.weighty = 0;
            gbc.weightx = 0;
            gbc.fill = GridBagConstraints.NONE;
            // Kept in a field because its visibility is switched with the modal state further
            // down.
            formPanel.add(newMsgLabel = new TLabel("newMsgText"), gbc);
            gbc.gridy++;
            excludePosMsg = new TCheckBox("newMsgExcludePosMsg");
            formPanel.add(excludePosMsg, gbc);
            // Sets both insets back to zero so the second checkbox sits directly under the first.
            gbc.insets.bottom = gbc.insets.top = 0;
            gbc.gridy++;
            disableWindow = new TCheckBox("newMsgDisableWindow");
            formPanel.add(disableWindow, gbc);

            // build the dialog
            newMsgDialog.getContentPane().setLayout(new BorderLayout());

            JPanel mainPanel = new JPanel(new GridBagLayout());

            JPanel buttons = new JPanel(new GridLayout(1, 0, 5, 5));

            // define actions
            Action okAction = new AbstractAction() {
                // Saves both checkbox choices; the window setting is stored inverted because the
                // checkbox means disable. Cancel only hides the dialog, and the stored values are
                // loaded back into the checkboxes on the next showing.
                @Override
                public void actionPerformed(ActionEvent evt) {
                    newMsgDialog.setVisible(false);
                    Settings.setBoolean("displayMsg.msgTicker.event.window.posMsg",
                            excludePosMsg.isSelected());
                    Settings.setBoolean("displayMsg.msgTicker.event.window",
                            !disableWindow.isSelected());
                }
            };
            Action cancelAction = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    newMsgDialog.setVisible(false);
                }
            };

            // add buttons
            newMsgOkButton = SwingBuilder.getButton("ok", com.zenriro.logiweb.fleet.Resource.get());
            newMsgOkButton.addActionListener(okAction);
            cancelButton = SwingBuilder.getButton("cancel", com.zenriro.logiweb.fleet.Resource.get());
            cancelButton.addActionListener(cancelAction);
            buttons.add(newMsgOkButton);
            buttons.add(cancelButton);

            // map "Enter" to the ok button
            mainPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                    KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "key.OK");
            // Enter and Escape work while any component in the dialog window has focus, and they
            // trigger the same actions as the OK and cancel buttons.
            mainPanel.getActionMap().put("key.OK", okAction);

            // map "ESC" to the cancel button
            mainPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "key.CANCEL");
            mainPanel.getActionMap().put("key.CANCEL", cancelAction);

            JPanel buttonPanel = new JPanel();
            buttonPanel.add(buttons);

            //
            // Place the components in the main panel.
            //
            GridBagConstraints layoutConstraints = new GridBagConstraints();

            layoutConstraints.gridy = 0;
            layoutConstraints.gridx = 0;
            layoutConstraints.gridheight = 1;
            layoutConstraints.gridwidth = 1;
            layoutConstraints.weighty = 0.0;
            layoutConstraints.weightx = 0.0;
            layoutConstraints.fill = GridBagConstraints.NONE;
            layoutConstraints.anchor = GridBagConstraints.NORTHWEST;
            layoutConstraints.insets = new Insets(10, 10, 10, 0);
            // Row 0 holds the information icon in column 0 and the form in column 1; row 1 holds
            // the buttons, spanning both columns and centred.
            mainPanel.add(new JLabel(UIManager.getIcon("OptionPane.informationIcon")), layoutConstraints);
            layoutConstraints.gridx++;
            layoutConstraints.insets.right = 10;
            mainPanel.add(formPanel, layoutConstraints);

            layoutConstraints.gridx = 0;
            layoutConstraints.gridwidth = 2;
            layoutConstraints.gridy++;
            layoutConstraints.anchor = GridBagConstraints.CENTER;
            layoutConstraints.insets = new Insets(5, 20, 5, 20);
            mainPanel.add(buttonPanel, layoutConstraints);

            //
            // Add the components.
            //
            newMsgDialog.getContentPane().add(mainPanel, BorderLayout.CENTER);
        } else if (newMsgDialog.isShowing()) {
            // add the denotations to the already visible dialog
            StringTokenizer parser = new StringTokenizer(newMsgVehicles.getText(), ";");
            while (parser.hasMoreTokens()) {
                String denotation = parser.nextToken().trim();
                if (!denotations.contains(denotation)) {
                    denotations.add(denotation);
                }
            }
        } else {
            // is the dialog's owner the top level component?
            Component topLevel = Utilities.getTopLevelComponent(
                    Utilities.findFrame(null));
            // If the hidden dialog's owner is no longer the current top-level component, a new
            // dialog is made under that top level. It takes over the existing content pane, so the
            // component fields keep pointing at visible components.
            if (topLevel != newMsgDialog && topLevel != newMsgDialog.getOwner()) {
                TDialog tmpDialog = Utilities.createTDialog(topLevel, "newMsg", false);
                tmpDialog.setResizable(false);
                tmpDialog.setContentPane(newMsgDialog.getContentPane());
                newMsgDialog = tmpDialog;
            }
        }
        // The separator "; " matches the ";" that the merge branch splits on; trim removes the
        // leading space from each token.
        newMsgVehicles.setText(StringUtilities.concatValues(denotations, "; "));
        // The checkboxes are loaded from the stored settings on every showing. disableWindow shows
        // the inverse of the stored window flag.
        excludePosMsg.setSelected(Settings.getBoolean(
                "displayMsg.msgTicker.event.window.posMsg", false));
        disableWindow.setSelected(!Settings.getBoolean(
                "displayMsg.msgTicker.event.window", false));

        // is any other window modal?
        boolean modal = false;
        // The loop stops at the first visible modal dialog owned by the main window. If it finds
        // one, this dialog is made modal too, because a modal dialog blocks input to the
        // application's other windows.
        Window mainWindow = Utilities.findWindow(null, true);
        if (mainWindow != null) {
            Window[] owned = mainWindow.getOwnedWindows();
            for (int i = 0, len = owned.length; i < len && !modal; i++) {
                if (owned[i].isVisible() && owned[i] instanceof Dialog) {
                    modal = ((Dialog) owned[i]).isModal();
                }
            }
        }
        newMsgDialog.setModal(modal);
        // The newMsgText label is shown only when the dialog is not modal.
        newMsgLabel.setVisible(!modal);
        newMsgDialog.pack();
        Utilities.center(newMsgDialog);
        if (!modal) {
            // show the non-modal dialog directly
            newMsgDialog.setVisible(true);
        } else {
            // show the modal dialog in a separate thread
            // so that the caller is not blocked
            new Thread(new Runnable() {
                @Override
                public void run() {
                    newMsgDialog.setVisible(true);
                }
            }).start();
        }

        // Focus goes to OK so that Enter confirms, and toFront raises the dialog whether it is
        // modal or not.
        newMsgOkButton.requestFocus();
        newMsgDialog.toFront();
    }

    /**
     * Adds the given messages to the list.
     *
     * @param messages the messages to be displayed
     */
    public void addMessages(MessageOut[] messages) {

        // messages must not be null; addMessage skips null entries. One InfoBox is added per
        // message, in array order.
        for (MessageOut message : messages) {
            addMessage(message);
        }
        // prepare an optional data export
        if (settings != null) {
            // With export disabled, dir and version stay null and -1. With export enabled, version
            // -1 means the format is none of the four listed, and the KML branch below relies on
            // that.
            boolean isDataExportEnabled = settings.isDataExportEnabled();
            File dir = null;
            int version = -1;
            if (isDataExportEnabled) {
                dir = settings.getFile();
                boolean exportOnlyValidPosition = settings.doExportOnlyValidPosition();
                String format = settings.getFormat();
                // Example: the format "mg5" gives version 5. Only messages with ids above
                // maxMsgId[5] are written, and maxMsgId[5] becomes the largest of those ids, so a
                // later call with the same ids writes nothing.
                if ("mg7".equals(format)) {
                    version = 7;
                } else if ("mg5".equals(format)) {
                    version = 5;
                } else if ("mg4".equals(format)) {
                    version = 4;
                } else if ("csv".equals(format)) {
                    version = 0;
                }
                if (version >= 0) {
                    // export the fresh messages to the file, as far as they are beyond
                    // the border message id of the export file
                    int newMaxMsgId = maxMsgId[version];
                    for (MessageOut msg : messages) {
                        // Each id is compared with the mark from before the loop, not with the
                        // running maximum, so the order of the array does not decide which
                        // messages are written.
                        if (msg.getId() > maxMsgId[version]) {
                            // Versions 4, 5 and 7 go to writeMessageToRCV with the version number;
                            // version 0 is csv and is appended with appendMessageToCSV.
                            if (version > 0) {
                                DataExport.writeMessageToRCV(dir, msg, version, exportOnlyValidPosition);
                            } else {
                                DataExport.appendMessageToCSV(dir, msg, exportOnlyValidPosition);
                            }
                            newMaxMsgId = Math.max(newMaxMsgId, msg.getId());
                        }
                    }
                    // update the maximum (new) message id
                    maxMsgId[version] = newMaxMsgId;
                }
            }
            //Event Meldungen
            if (Settings.getBoolean("displayMsg.msgTicker.event.enable", false)) {
                // Uses slot 1, which no export format uses, so event detection has its own
                // high-water mark. Example: with the mark at 100, a batch with ids 103, 101 and 99
                // treats 103 and 101 as new and moves the mark to 103.
                int newMaxMsgId = maxMsgId[1];
                boolean newMsg = false;
                // Stays true only if every new inbound message is a position message; it is then
                // used to leave the popup out.
                boolean posMsg = true;
                // The stored choice from the dialog's exclude-position-messages checkbox.
                boolean infoPosMsg = Settings.getBoolean(
                        "displayMsg.msgTicker.event.window.posMsg", false);
                Vector<String> v = new Vector<>();
                for (MessageOut msg : messages) {
                    // New outbound messages still raise the mark, but only inbound ones count as
                    // arrivals for sound, popup and KML export.
                    if (msg.getId() > maxMsgId[1]) {

                        newMaxMsgId = Math.max(newMaxMsgId, msg.getId());
                        // so this message represents a new arrival.
                        if (msg.isInbound()) {
                            newMsg = true;
                            boolean isPosMsg = (msg.getMessageType() == FleetConstants.MESSAGE_TYPE_POSITION);
                            if (!isPosMsg) {
                                posMsg = false;
                            }
                            // get the denotation of the concerned vehicle
                            String name = msg.getVehicleDenotation();

                            // do not add the same denotation more than once
                            if (!v.contains(name)) {
                                // if the position messages should stay away from
                                // the popup
                                if (!infoPosMsg || !isPosMsg) {
                                    // Each vehicle is listed once. When position messages are
                                    // excluded, a vehicle is listed only because of a non-position
                                    // message.
                                    v.add(name);
                                }
                            }
                        }
                    }
                }
                // The mark moves forward even when no sound or popup follows, so the same messages
                // never raise an event a second time.
                maxMsgId[1] = newMaxMsgId;
                // is there any new inbound message?
                if (newMsg) {
                    // The KML export runs only when a new inbound message arrived and export is
                    // enabled with a format other than the four known ones. It uses the API object
                    // held in CommonContext and the export directory.
                    if (isDataExportEnabled && (version == -1)) { // no specific format
                        // has been chosen, so it is KML:
                        new KMLAdapter((Api) CommonContext.get("API"), dir).exportConcurrently();
                    }
                    // try to load the specified file.
                    // Actually, if the file can't be found, it is
                    // not played. Thus we set the default sound if
                    // there are any problems:
                    if (Settings.getBoolean("displayMsg.msgTicker.event.audio", false)) {
                        AudioClip ac = null;
                        String fname = Settings.get("displayMsg.msgTicker.event.audio.file");
                        // If no sound file is configured, the bundled default clip is used.
                        if (fname == null) {
                            ac = getDefaultAudioClip();
                        } else {
                            try {

                                // make sure the file is a supported audio file
                                File file = new File(fname);
                                // getAudioFileFormat throws for files that are unreadable or not a
                                // supported audio format. Any Throwable from that check or from
                                // creating the clip falls back to the default clip.
                                AudioSystem.getAudioFileFormat(file);
                                ac = Applet.newAudioClip(file.toURI().toURL());
                            } catch (Throwable t) {
                                ac = getDefaultAudioClip();
                            }
                        }

                        ac.play();
                    }
                    // is the popup activated?
                    if (Settings.getBoolean("displayMsg.msgTicker.event.window", false)) {
                        // only if it is allowed to display non-position messages,
                        // or new messages, but not only due to position messages:
                        if ((!infoPosMsg || !posMsg)) {
                            // The popup appears when the window setting is on and either position
                            // messages are not excluded or at least one new inbound message is not
                            // a position message. Example: with exclusion on and only position
                            // messages arriving, no popup is shown.
                            showNewMsgDialog(v);
                        }
                    }
                }
            }
        }
    }


    /**
     * Adds the given message to the list.
     *
     * @param message the message to be added.
     */
    private void addMessage(MessageOut message) {
        // Null entries produce no box.
        if (message == null) {
            return;
        }
        // create an infoBox with styled text
        InfoBox textBox = new InfoBox();
        // get icon according on the type of the message
        String icon_Name = MESSAGE_ICON;
        // Falls back to a single space, so the contains check below never sees a null description.
        String comparsion = (message.getDescription() != null ? message.getDescription() : " ");
        // Outbound messages of type MESSAGE_TYPE_IN keep the general icon; every other outbound
        // type uses the outgoing icon. Inbound checks run in this order: position, accumulation
        // result, breakdown, departure control, a description containing "position" in any case or
        // type 20000, vehicle data, then trailer. Breakdown, departure control and trailer each
        // also need their authorization. A message matching none of these keeps the general icon.
        if (!message.isInbound()) {
            if (message.getMessageType() == FleetConstants.MESSAGE_TYPE_IN) {
                icon_Name = MESSAGE_ICON;
            } else {
                icon_Name = OUTGOING_MESSAGE_ICON;
            }
        } else {
            if (message.getMessageType() == FleetConstants.MESSAGE_TYPE_POSITION) {
                icon_Name = POSITIONING_MESSAGE_ICON;
            } else if (message.getMessageType() == FleetConstants.MESSAGE_TYPE_ACCUMULATION_RESULT) {
                icon_Name = POSITIONING_MESSAGE_ICON;
            } else if (SwingBuilder.evaluateAuthorization("breakDown") && message.getMessageType() == FleetConstants.MESSAGE_TYPE_BREAK_DOWN) {
                icon_Name = BREAKDOWN_MESSAGE_ICON;
            } else if (SwingBuilder.evaluateAuthorization("departureControl") && message.getMessageType() == FleetConstants.MESSAGE_TYPE_DEPARTURE_CONTROL) {
                icon_Name = DEPARTURE_CONTROL_ICON;
            } else if (comparsion.toLowerCase().contains("position") || message.getMessageType() == 20000) {
                icon_Name = ANTWORT_POSABFRAGE;
            } else {
                if (message.getMessageType() == FleetConstants.MESSAGE_TYPE_VEHICLE_DATA) {
                    icon_Name = DATA_MESSAGE_ICON;
                } else {
                    if (SwingBuilder.evaluateAuthorization("trailerManagement")) {
                        if (message.getMessageType() == FleetConstants.MESSAGE_TYPE_TRAILER) {
                            icon_Name = TRAILER_MANAGEMENT_ICON;
                        }
                    }
                }
            }
        }
        textBox.insertIcon(icon_Name);
        // create the text and insert it into the infoBox
        boolean useBoldStyle = false;
        // Messages sent less than 15 minutes (900000 ms) ago are styled bold. Example: a message
        // sent 10 minutes ago gives 600000 ms, which is below the limit.
        if (System.currentTimeMillis() - message.getSendDate().getTime() < 60 * 15 * 1000) {
            useBoldStyle = true;
        }
        textBox.insertText(DateUtilities.getStyledLocalTimeString(message.getSendDate()),
                useBoldStyle ? "tabbed_bold" : "regular");
        // Both branches insert the description, the vehicle denotation, a new line and the
        // position. Only the default branch sets a text width of 500 first. A breakdown message
        // without the breakDown authorization shows only its time.
        switch (message.getMessageType()) {
            case FleetConstants.MESSAGE_TYPE_BREAK_DOWN:
                if (!SwingBuilder.evaluateAuthorization("breakDown")) {
                    break;
                }
                textBox.insertText(message.getDescription(), useBoldStyle ? "tabbed_bold" : "regular");
                textBox.insertText(message.getVehicleDenotation(), useBoldStyle ? "tabbed_bold" : "regular");
                textBox.newLine();
                textBox.insertText(message.getPositionDesc(), useBoldStyle ? "bold" : "regular");
                break;
            default:
                textBox.setTextWidth(500);
                textBox.insertText(message.getDescription(), useBoldStyle ? "tabbed_bold" : "regular");
                textBox.insertText(message.getVehicleDenotation(), useBoldStyle ? "tabbed_bold" : "regular");
                textBox.newLine();
                textBox.insertText(message.getPositionDesc(), useBoldStyle ? "bold" : "regular");
                break;
        }


        //Markup realisieren
        if (message.isEventMarkupSet() && message.getMessageType() != FleetConstants.MESSAGE_TYPE_ACCUMULATION_RESULT) {
            // Accumulation results never get the event markup, even when one is set.
            textBox.setMarkup(message.getEventMarkup());
        }
        // Each call appends one box, so the order on screen follows the array passed to
        // addMessages.
        addMainComponent(textBox);
    }

    @Override
    protected void doUpdate() throws ApiException {
        // Cleared first, so a missing domain filter or an ApiException from the fetch leaves
        // messages null and the view falls back to noValuePanel.
        messages = null;
        MessageFilter messageFilter;

        // getMessageFilter may clear the cache when the vehicles change, and that reset of
        // lastMessageId happens before the window choice below reads it.
        if ((messageFilter = getMessageFilter()) != null) {

            // After a cache reset, the fetch covers send dates from daysOfData days ago to the end
            // of today. After that, only ids strictly above the last one seen are requested.
            // Example: with lastMessageId 500, ids from 501 upward are requested, with no upper
            // bound.
            messageFilter = new MessageFilterAND(
                    messageFilter,
                    lastMessageId > Integer.MIN_VALUE ?
                            new MessageFilterByMessageId(new Integer(lastMessageId + 1), null)
                            : new MessageFilterBySendDate(DateUtilities.getRelativeDay(-daysOfData),
                            DateUtilities.getTodayEnd()));

            MessageFilter typeFilter = null;

            // The selected types are chained into a left-nested OR: types A, B and C give OR(OR(A,
            // B), C).
            JMessageListFilterComponent.MessageType[] messageTypes = messageChooser.getSelectedMessageTypes();
            if (messageTypes != null && messageTypes.length > 0) {
                for (JMessageListFilterComponent.MessageType mt : messageTypes) {
                    typeFilter = (typeFilter != null ?
                            new MessageFilterOR(typeFilter, mt.getFilter()) : mt.getFilter());
                }
            }

            // With no types selected, a plain MessageFilter stands in as the type part of the AND.
            if (typeFilter == null) {
                typeFilter = new MessageFilter();
            }

            // messages must be ordered by their send date attribute
            Ordering ordering = new Ordering();
            // Newest first, so the page of pageSize entries holds the most recent matches.
            ordering.addProperty("SendDate", Ordering.DESCENDING);

            MessageOut[] result = api.getFleetApi().getMessage(
                    new MessageFilterAND(typeFilter, messageFilter), new Page(0, pageSize),
                    ordering);

            // Each result is inserted at the front in result order, so the newest-first page stays
            // ahead of older cached entries. A cached entry with the same id is removed first, so
            // each message appears once. Example: cache [9, 8] and result [11, 10] give [11, 10,
            // 9, 8].
            if (useMessageCache) {
                int index = 0;
                for (final MessageOut msg : result) {
                    removeOldMessageFromCache(msg.getId());
                    messageCache.add(index++, msg);
                    // lastMessageId is updated only in this cached path. Without the cache, every
                    // fetch uses the send-date window.
                    if (msg.getId() > lastMessageId) {
                        lastMessageId = msg.getId();
                    }
                }

                // cache size limitation
                if (messageCache.size() > maxMessageCacheSize) {
                    // setSize removes the oldest entries from the tail.
                    messageCache.setSize(maxMessageCacheSize);
                }

                // actualizeView renders this snapshot, which holds cached and newly fetched
                // messages, not only the new page.
                messages = messageCache.toArray(new MessageOut[messageCache.size()]);
            } else {
                messages = result;
            }
        }
    }

    private void removeOldMessageFromCache(int id) {
        // Removes at most the first entry with the given id; the loop breaks right after the
        // removal, before the iterator moves on again.
        for (MessageOut messageOut : messageCache) {
            if (id == messageOut.getId()) {
                messageCache.remove(messageOut);
                System.out.println("removed old message from message cache: " + id);
                break;
            }
        }
    }

    /**
     * Gets the domain specific filter, dependent to the set data source.
     * Returns <code>null</code> if the filter is not set or it cannot be built.
     *
     * @return the filter, or <code>null</code>
     * @throws IllegalStateException if the filter has the wrong type
     */
    private MessageFilter getMessageFilter() {
        // filter is undefined
        if (dataFilter == null) {
            // With no data filter, doUpdate fetches nothing.
            return null;
        }
        MessageFilter result;
        // Two sources are accepted: an array of vehicles, filtered by their ids, or a VehicleTree
        // that supplies its own MessageFilter. Any other type throws IllegalStateException.
        if (dataFilter instanceof VehicleOut[]) {
            int[] vehicleIds = getVehicleIds((VehicleOut[]) dataFilter);
            result = new MessageFilterByVehicleId(vehicleIds);
        } else if (dataFilter instanceof VehicleTree) {
            Object filter = ((VehicleTree) dataFilter).getDomainFilter(MessageFilter.class);
            if (filter instanceof MessageFilter) {
                result = (MessageFilter) filter;
            } else {
                // A tree that yields no MessageFilter is treated the same as having no filter.
                return null;
            }
        } else {
            throw new IllegalStateException("dataFilter is not right");
        }

        /**
         * clear the message cache if the domain filter changes
         */
        if (lastDomainFilter != result) {
            // A new reference alone does not clear the cache; the vehicle ids must differ as well.
            // lastDomainFilter is updated only in that case, so a rebuilt filter with equal ids
            // keeps being compared by ids on later calls.
            if (filterChanged(lastDomainFilter, result)) {
                clearMessageCache();
                lastDomainFilter = result;
                // lastList is refilled with the ids of the accepted filter. Filters other than a
                // vehicle-id filter or an OR tree leave it empty.
                lastList.clear();

                if (result instanceof MessageFilterByVehicleId) {
                    getIds(result, lastList);
                } else if (result instanceof MessageFilterOR) {
                    parseOR(result, lastList);
                }
            }
        }
        return result;
    }

    /**
     * compare two filters to see if the filter set is changed
     *
     * @param last old settings
     * @param now new settings
     * @return true if the vehicle ids of the filters differ
     */
    private boolean filterChanged(MessageFilter last, MessageFilter now) {
        // on program start the last list has a zero size
        if (lastList.size() == 0) {
            // An empty lastList counts as a change, including when the previous filter contributed
            // no ids. Such a filter therefore clears the cache whenever a different reference
            // arrives.
            return true;
        }
        // first we have to collect the vehicle ids
        nowList.clear();
        // Ids of the new filter are collected the same way as those in lastList.
        if (now instanceof MessageFilterByVehicleId) {
            getIds(now, nowList);
        } else if (now instanceof MessageFilterOR) {
            parseOR(now, nowList);
        }
        // check if the collections have another size
        if (lastList.size() != nowList.size()) {
            // A different number of ids always counts as a change.
            return true;
        }
        // remove the ids of the current filter from the latest filter
        ArrayList<Integer> diff = new ArrayList<>(lastList);
        // With equal sizes, any old id missing from the new list means a change. Example: old [1,
        // 2] and new [2, 3] leave [1], so the result is true.
        diff.removeAll(nowList);

        // if there still are some ids left a filter setting changed
        if (diff.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * extract vehicle ids from a MessageFilterByVehicleId-Filter
     *
     * @param list   the list into which ids are added
     */
    private void getIds(MessageFilter filter, ArrayList<Integer> list) {
        // Property 1 of a vehicle-id filter is cast to its int array of ids; any other value type
        // throws ClassCastException.
        int[] ids = (int[]) (((MessageFilterByVehicleId) filter).getPropertyValue(1));
        for (int i = 0; i < ids.length; i++) {
            list.add(ids[i]);
        }
    }

    /**
     * extract MessageFilterByVehicleId-Filter from deep  Filter-ORs
     *
     * @param list   the list into which ids are added
     */
    private void parseOR(MessageFilter filter, ArrayList<Integer> list) {
        // Walks both operands, properties 0 and 1, recursively and collects ids from vehicle-id
        // filters in left-to-right order. Any other filter kind in the tree adds nothing.
        MessageFilter leftFilter = (MessageFilter) (filter.getPropertyValue(0));
        if (leftFilter instanceof MessageFilterByVehicleId) {
            getIds(leftFilter, list);
        } else if (leftFilter instanceof MessageFilterOR) {
            parseOR(leftFilter, list);
        }
        MessageFilter rightFilter = (MessageFilter) (filter.getPropertyValue(1));
        if (rightFilter instanceof MessageFilterByVehicleId) {
            getIds(rightFilter, list);
        } else if (rightFilter instanceof MessageFilterOR) {
            parseOR(rightFilter, list);
        }

    }


    /**
     * Gets the vehicle ids of the given vehicles.
     *
     * @param dataFilter the vehicles with the concerned ids
     * @return the array with vehicle ids
     */
    private int[] getVehicleIds(VehicleOut[] dataFilter) {
        List<Integer> ids = new ArrayList<>();
        for (VehicleOut vehicleOut : dataFilter) {
            ids.add(vehicleOut.getId());
        }
        // Ids are boxed into a list and unboxed through ArrayUtils.toPrimitive; an empty vehicle
        // array gives an empty int array.
        return ArrayUtils.toPrimitive(ids.toArray(new Integer[]{}));
    }

    public void clearMessageCache() {
        // Replaces the Vector instead of emptying it. Resetting lastMessageId makes the next
        // doUpdate use the send-date window again; the marks in maxMsgId are not touched.
        messageCache = new Vector<>();
        lastMessageId = Integer.MIN_VALUE;
    }


    @Override
    protected void deleteOldMainComponents() {
        // Removes every main component so addMessages can rebuild the list from scratch.
        removeAllMainComponents();
    }

    /**
     * Fills the scroll pane with labels so the user views the result.
     */
    @Override
    protected void actualizeView() {
        // The send icon is hidden when no callable is set; nothing here makes it visible again if
        // a callable is set later.
        if (callable == null && sendMessageIcon.isVisible()) {
            sendMessageIcon.setVisible(false);
        }
        // if there are values: show them, else show an info message
        if (messages != null && messages.length > 0) {
            // delete old components
            deleteOldMainComponents();
            // Rebuilding the view also runs the export and event handling in addMessages. The
            // maxMsgId marks skip ids that were already handled, so cached messages shown again
            // are not exported or announced twice.
            addMessages(messages);
            // The superclass decides what to show based on viewPanel: the message list, or the
            // no-messages label when nothing was fetched.
            viewPanel = mainPanel;
        } else {
            viewPanel = noValuePanel;
        }
    }

    /**
     * Sets the callable invoked when the send message icon is clicked.
     *
     * @param callable the callable
     */
    public void setCallable(Callable callable) {
        // With a null callable, clicks on the send icon do nothing.
        this.callable = callable;
    }

    @Override
    public boolean isVisible() {
        // Visibility depends only on the messageHistory authorization, not on any setVisible call.
        return SwingBuilder.evaluateAuthorization("messageHistory");
    }

    /**
     * @return the default audio clip for new messages
     */
    public static AudioClip getDefaultAudioClip() {
        // getSystemResource is a static method, so the lookup goes through the system class
        // loader, not through the JMessageListControl loader obtained first.
        return Applet.newAudioClip(
                JMessageListControl.class.getClassLoader().
                        getSystemResource("com/zenriro/logiweb/navigator/sounds/newmsg.wav"));
    }
}
