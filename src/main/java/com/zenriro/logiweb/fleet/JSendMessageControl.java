/*
 * Builds a Swing panel for writing a message and sending it to a set of vehicles through the fleet
 * API, either as plain text (optionally confirmed) or as an order with an order number.
 * setVehicles splits the vehicles into supported and unsupported ones and takes the smallest
 * length limits across the supported ones. updateTextArea, showZielfuehrung and updateControls
 * then derive maxChars from the chosen mode, the confirm box and whether the route guidance panel
 * is shown. Each text edit passes through an UndoManager that takes back edits beyond maxChars,
 * while checkLength and checkNumber keep the free-character counter and the okAction enabled state
 * current. Confirming okAction builds a FreeTextMessageIn from the controls and sends it to
 * vehicleIDs.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swing.DirtyListener;
import com.zenriro.common.swing.JRestraintNumberField;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TButton;
import com.zenriro.common.swing.TCheckBox;
import com.zenriro.common.swing.TLabel;
import com.zenriro.common.swing.TMultiLineLabel;
import com.zenriro.common.swing.TRadioButton;
import com.zenriro.common.swing.TSettingsCheckBox;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swing.WTextArea;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.fleet.ApiFleet;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.FreeTextMessageIn;
import com.zenriro.logiweb.api.fleet.VehicleOut;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoManager;

/**
 * Panel whose okAction sends the composed message; it must be given vehicles through setVehicles
 * before anything can be sent.
 */
public class JSendMessageControl extends JControl {
   private static final long serialVersionUID = 1;

   /**
    * Standard Anzahl der Zeichen in einem Free Text Message.
    */
   protected static final int DEFAULT_MAX_LENGTH = 160;

   /**
    * Standard Anzahl der Spalten in einem Free Text Message.
    */
   protected static final int DEFAULT_COLUMNS = 15;

   /**
    * Both radios share one ButtonGroup, so exactly one of text mode and order mode is selected at
    * a time.
    */
   private TRadioButton asFreeTextRadio, asFreeOrderRadio;
   private TCheckBox confirmCheckBox;
   private JRestraintNumberField orderNumberField;
   private WTextArea textArea;
   private JScrollPane scroll;

   private JSendRouteGuidanceControl routeGuidanceControl;

   /**
    * True while the route guidance panel is shown; it switches the length limit to a route
    * variant, disables the confirm box and makes the send include coordinates.
    */
   private boolean zfVisible;
   private TMultiLineLabel zfOpenLabel;
   private JButton zfOpenButton;
   private TMultiLineLabel zfCloseLabel;
   private JButton zfCloseButton;
   private TMultiLineLabel zfAddressLabel;
   private JButton zfAddressButton;

   /**
    * Shows maxChars minus the current count, where each newline counts twice.
    */
   private TLabel countLabel;
   /** Maximale Anzahl Zeichen im Free Text Message. */
   private int maxChars = DEFAULT_MAX_LENGTH;
   /** Augenblickliche Anzahl Zeichen im Free Text Message. */
   private int currentLength = -1;
   /**
    * These limits are recomputed in setVehicles; a negative value means the feature is not
    * available for the current vehicles, and the limit then falls back to DEFAULT_MAX_LENGTH.
    */
   private int maxLenText = -1;
   private int maxLenOrder = -1;
   private int maxLenConfirm = -1;
   private int maxLenTextRoute = -1;
   private int maxLenOrderRoute = -1;
   /** Maximale Anzahl der Spalten im Free Text Message. */
   private int maxColumns = DEFAULT_COLUMNS;

   /**
    * Supplies the OK button (relabelled "send") and is placed in the bottom row of the layout.
    */
   private JWindowButtonComponent windowButtonComponent;

   /**
    * IDs of the supported vehicles only, set in setVehicles and passed to sendMessage.
    */
   private int[] vehicleIDs;

   /**
    * The fleet API is looked up once, from the "API" entry of CommonContext, when the control is
    * created.
    */
   private ApiFleet api = ((Api) CommonContext.get("API")).getFleetApi();

   /**
    * @param buttons Die Buttons <b>Send</b> und <b>Abbrechen</b>
    */
   public JSendMessageControl(JWindowButtonComponent buttons) {
      super();

      // Supplies the vehicle list area, the route guidance panel, the address string and the
      // located coordinates used below.
      routeGuidanceControl = new JSendRouteGuidanceControl(null);

      setLayout(new GridBagLayout());

      /* Link zum Ziel-Fenster. */
      zfOpenLabel = new TMultiLineLabel("withRouteGuidance", 0, 0);
      zfOpenButton = SwingBuilder.getImageButton("openDetails", Resource.get());
      zfCloseLabel = new TMultiLineLabel("withoutRouteGuidance", 0, 0);
      zfCloseButton = SwingBuilder.getImageButton("closeDetails", Resource.get());
      zfAddressLabel = new TMultiLineLabel("addressToDriver", 0, 0);
      zfAddressButton = SwingBuilder.getImageButton("closeDetails", Resource.get());
      zfOpenButton.addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent evt) {
            showZielfuehrung(true);
         }
      });
      zfCloseButton.addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent evt) {
            showZielfuehrung(false);
         }
      });
      // Appends the route guidance address to the text, cut to the space still free. Example:
      // maxChars 160, a 150-character text ending in 'x' with no newlines gives remain 10; a space
      // is added (remain 9) and a 20-character address is cut to 9 characters, for exactly 160.
      zfAddressButton.addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent evt) {
            String text = textArea.getText();
            // The count uses the same rule as checkLength (length plus one extra per newline), so
            // the appended text fits the limit checked there.
            int len = text.length() + countChars(text, '\n');
            int remain = maxChars - len;

            if (remain <= 0) {
               /* Es ist kein Platz frei. */
               return;
            } // end if

            String address = routeGuidanceControl.getRouteGuidanceString();

            if (address.length() == 0) {
               /* Es gibt keine Adresse. */
               return;
            } // end if

            // A separating space is inserted only after a non-empty text that does not already end
            // in space, tab or newline. At least two free characters are needed, so that one is
            // left for the address.
            if (len > 0 && " \t\n".indexOf(text.charAt(text.length() - 1)) < 0) {
               /* Es wird ein Leerzeichen eingefuegt. */
               if (remain <= 1) {
                  /* Es ist nur fuer dieses Leerzeichen Platz frei. */
                  return;
               } // end if
               text += ' ';
               --remain;
            } // end if

            if (address.length() > remain) {
               /* Es ist nur Platz fuer einen Teil der Adresse frei. */
               address = new String(address.substring(0, remain));
            } // end if

            text += address;
            // Replacing the text goes through the document's undo listener below, which updates
            // the counter and the OK state.
            textArea.setText(text);
         }
      });

      // Grid rows: 0 title, 1 vehicle area, 2 and 3 the mode panels, 4 to 7 the text panel and
      // route guidance widgets, 8 the window buttons.
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 0;
      gbc.weighty = 0;
      gbc.gridwidth = 5;
      TLabel vehicleTitleLabel = new TLabel("sendMsgToVehicles", ":", 1);
      add(vehicleTitleLabel, gbc);

      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weightx = 0.5;
      gbc.weighty = 0.1;
      add(routeGuidanceControl.getVehicleArea(), gbc);

      JPanel asTextPanel = new JPanel(new GridBagLayout());
      JPanel asOrderPanel = new JPanel(new GridBagLayout());
      GridBagConstraints gbct = new GridBagConstraints();
      gbct.anchor = GridBagConstraints.WEST;
      gbct.fill = GridBagConstraints.NONE;
      gbct.gridx = 0;
      gbct.gridy = 0;
      gbct.weightx = 0;
      gbct.weighty = 0;
      // savedInsets is the default Insets object of gbc; it is later reused on gbct and gbcp to
      // drop the extra right margin.
      Insets savedInsets = gbc.insets;
      Insets lInsets = new Insets(2, 2, 2, 10);
      // gbct.insets is the same object as lInsets, so the bottom and top changes below modify
      // lInsets itself. They are restored to 2 before lInsets is reused for the text panel.
      // GridBagLayout copies the constraints on each add, so later changes do not move components
      // that are already added.
      gbct.insets = lInsets;
      gbct.insets.bottom = 0;
      asTextPanel.add(asFreeTextRadio = new TRadioButton("sendAsText"), gbct);
      gbct.insets.bottom = 2;
      gbct.insets.top = 0;
      asOrderPanel.add(asFreeOrderRadio = new TRadioButton("sendAsOrder"), gbct);
      gbct.insets.top = 2;
      gbct.insets = savedInsets;
      // The order number goes in column 1 beside the order radio; the confirm box goes in column 2
      // of the text panel.
      ++gbct.gridx;
      asOrderPanel.add(orderNumberField = new JRestraintNumberField(7, false, false, 7), gbct);
      ++gbct.gridx;
      gbct.anchor = GridBagConstraints.EAST;
      asTextPanel.add(confirmCheckBox = new TCheckBox("confirmMsg"), gbct);
      gbct.anchor = GridBagConstraints.WEST;
      gbct.fill = GridBagConstraints.HORIZONTAL;
      gbct.weightx = 0.5;
      // Empty labels with weightx 0.5 take the spare width. In the text panel the filler sits in
      // column 1, between the radio and the right-aligned confirm box.
      asOrderPanel.add(new JLabel(""), gbct);
      --gbct.gridx;
      asTextPanel.add(new JLabel(""), gbct);
      ButtonGroup bg = new ButtonGroup();
      bg.add(asFreeTextRadio);
      bg.add(asFreeOrderRadio);
      // Switching radios fires a DESELECTED event on one button and a SELECTED event on the other;
      // reacting only to SELECTED runs updateControls once per switch.
      asFreeTextRadio.addItemListener(new ItemListener() {

         public void itemStateChanged(ItemEvent evt) {
            if (evt.getStateChange() != ItemEvent.SELECTED) {
               /* Fuer das Entselektieren gibt es einen extra Event. */
               return;
            } // end if
            updateControls();
         }
      });
      asFreeOrderRadio.addItemListener(new ItemListener() {

         public void itemStateChanged(ItemEvent evt) {
            if (evt.getStateChange() != ItemEvent.SELECTED) {
               /* Fuer das Entselektieren gibt es einen extra Event. */
               return;
            } // end if
            updateControls();
         }
      });
      gbc.gridwidth = 2;
      gbc.gridy = 2;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weighty = 0;
      add(asTextPanel, gbc);
      gbc.gridy = 3;
      add(asOrderPanel, gbc);

      JPanel textPanel = new JPanel(new GridBagLayout());
      GridBagConstraints gbcp = new GridBagConstraints();
      gbcp.anchor = GridBagConstraints.NORTHWEST;
      gbcp.fill = GridBagConstraints.VERTICAL;
      gbcp.gridx = 0;
      gbcp.gridy = 0;
      gbcp.weightx = 0;
      gbcp.weighty = 0;
      gbcp.insets = lInsets;
      TLabel textTitleLabel = new TLabel("msgText", ":", 1);
      textPanel.add(textTitleLabel, gbcp);
      gbcp.gridx = 1;
      gbcp.insets = savedInsets;
      gbcp.anchor = GridBagConstraints.NORTHWEST;
      gbcp.fill = GridBagConstraints.VERTICAL;
      gbcp.weighty = 1;
      gbcp.gridheight = 4;
      // Vertical scrolling only; with line wrap on and word wrap off, lines break at any
      // character, which suits the fixed font of column-oriented displays. updateTextArea later
      // adapts font, wrap style and size to the vehicles.
      scroll = new JScrollPane(textArea = new WTextArea(5, DEFAULT_COLUMNS),
               JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      textPanel.add(scroll, gbcp);
      textArea.setFont(UIManager.getFont("fixedFont"));
      textArea.setLineWrap(true);
      textArea.setWrapStyleWord(false);
      ++gbcp.gridy;
      gbcp.gridx = 0;
      gbcp.fill = GridBagConstraints.VERTICAL;
      gbcp.weightx = 0;
      gbcp.weighty = 1;
      gbcp.gridheight = 1;
      gbcp.anchor = GridBagConstraints.SOUTHEAST;
      gbcp.fill = GridBagConstraints.VERTICAL;
      textPanel.add(new JLabel(""), gbcp);
      ++gbcp.gridy;
      gbcp.gridx = 0;
      gbcp.weighty = 0;
      gbcp.gridheight = 1;
      gbcp.anchor = GridBagConstraints.SOUTHEAST;
      gbcp.fill = GridBagConstraints.NONE;
      gbcp.insets = lInsets;
      TLabel countTitleLabel = new TLabel("charsAvailable", ":", 1);
      textPanel.add(countTitleLabel, gbcp);
      ++gbcp.gridy;
      gbcp.gridx = 0;
      gbcp.anchor = GridBagConstraints.EAST;
      // Before any vehicles are set, the counter shows the full default of 160.
      textPanel.add(countLabel = new TLabel("characters", Integer.toString(maxChars) + " ", 0), gbcp);

      gbc.gridx = 0;
      gbc.gridy = 4;
      gbc.gridheight = 4;
      gbc.weighty = 1;
      gbc.fill = GridBagConstraints.VERTICAL;
      add(textPanel, gbc);

      gbc.gridheight = 1;
      gbc.gridwidth = 1;
      gbc.weighty = 0;
      // The route guidance widgets and panel are laid out only for authorized users;
      // showZielfuehrung still toggles their visibility either way.
      if (JSendRouteGuidanceControl.isAuthorized()) {
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.gridx = 2;
         gbc.gridy = 4;
         gbc.weightx = 0.5;
         add(new JLabel(""), gbc);

         gbc.weightx = 0;
         gbc.fill = GridBagConstraints.NONE;
         gbc.gridx = 3;
         gbc.gridy = 4;
         gbc.anchor = GridBagConstraints.SOUTH;
         gbc.insets = new Insets(20, 10, 5, 2);
         add(zfOpenLabel, gbc);
         gbc.gridy = 5;
         gbc.insets.top = 2;
         gbc.anchor = GridBagConstraints.NORTH;
         add(zfOpenButton, gbc);

         gbc.gridx = 4;
         gbc.gridy = 4;
         gbc.insets.top = 20;
         gbc.anchor = GridBagConstraints.SOUTH;
         add(zfCloseLabel, gbc);
         gbc.gridy = 5;
         gbc.insets.top = 2;
         gbc.anchor = GridBagConstraints.NORTH;
         add(zfCloseButton, gbc);

         gbc.gridy = 6;
         gbc.insets.top = 10;
         gbc.anchor = GridBagConstraints.SOUTH;
         add(zfAddressLabel, gbc);
         gbc.gridy = 7;
         gbc.insets.top = 2;
         gbc.anchor = GridBagConstraints.NORTH;
         add(zfAddressButton, gbc);

         gbc.fill = GridBagConstraints.NONE;
         gbc.gridx = 3;
         gbc.gridy = 3;
         add(routeGuidanceControl, gbc);
         gbc.gridx = 5;
         gbc.gridy = 4;
         gbc.anchor = GridBagConstraints.CENTER;
         gbc.gridheight = 4;
         gbc.weightx = 0.5;
         gbc.weighty = 1;
         gbc.fill = GridBagConstraints.BOTH;
         // The route guidance panel spans rows 4 to 7 in column 5 and takes part of the extra
         // width and height; showZielfuehrung shows and hides it.
         add(routeGuidanceControl.createRouteGuidancePanel("navigationData"), gbc);
         gbc.gridheight = 1;
         gbc.weightx = 0;
         gbc.weighty = 0;
         gbc.fill = GridBagConstraints.NONE;
      } // end if

      gbc.gridx = 0;
      gbc.gridy = 8;
      gbc.gridwidth = 5;
      gbc.weightx = 1;
      gbc.insets = new Insets(10, 0, 0, 0);
      gbc.anchor = GridBagConstraints.EAST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      windowButtonComponent = buttons;
      add(windowButtonComponent, gbc);
      // The window's OK button is relabelled "send": a TButton gets the translation key, any other
      // button gets the already translated text.
      JButton sendButton = windowButtonComponent.getOkButton();
      if (sendButton instanceof TButton) {
         ((TButton) sendButton).setKey("send");
      } else {
         sendButton.setText(Translator.get("send"));
      } // end if

      // Checking the box sets the limit to maxLenConfirm. Unchecking it returns to the text or
      // order limit, with or without route guidance. Any negative limit becomes 160. Example:
      // maxLenConfirm 100 and maxLenText 160 give 100 when checked and 160 when unchecked.
      confirmCheckBox.addItemListener(new ItemListener() {

         public void itemStateChanged(ItemEvent evt) {
            maxChars = (evt.getStateChange() == ItemEvent.SELECTED) ? ((maxLenConfirm >= 0) ? maxLenConfirm
                     : DEFAULT_MAX_LENGTH)
                     : (asFreeTextRadio.isSelected() ? (zfVisible ? ((maxLenTextRoute >= 0) ? maxLenTextRoute
                              : DEFAULT_MAX_LENGTH)
                              : ((maxLenText >= 0) ? maxLenText : DEFAULT_MAX_LENGTH))
                              : (zfVisible ? ((maxLenOrderRoute >= 0) ? maxLenOrderRoute
                                       : DEFAULT_MAX_LENGTH)
                                       : ((maxLenOrder >= 0) ? maxLenOrder : DEFAULT_MAX_LENGTH)));

            checkLength();
         }
      });

      // An UndoManager doubles as the edit listener. Each edit is recorded first, so that
      // checkLength(this) can undo exactly this edit when it pushes the text past maxChars.
      textArea.getDocument().addUndoableEditListener(new UndoManager() {
         private static final long serialVersionUID = 1;

         public void undoableEditHappened(UndoableEditEvent e) {
            addEdit(e.getEdit());
            checkLength(this);
         }
      });
      // Any change to the order number re-evaluates whether sending is allowed.
      orderNumberField.getDocument().addDocumentListener(new DirtyListener() {
         private static final long serialVersionUID = 1;

         public void onChange() {
            checkNumber();
         }
      });

      // *** Aktionen installieren.
      try {
         installVetoableControlListener(new VCLCaller(new DefaultCallable() {
            private static final long serialVersionUID = 1;

            // Builds the message from the controls. The confirm flag is set only in text mode
            // while the box is enabled, the order number only in order mode, and the coordinates
            // only while route guidance is shown and a position has been located. An ApiException
            // is rethrown wrapped in a CallException.
            public Object call(Object parameter) throws CallException {
               FreeTextMessageIn msg = new FreeTextMessageIn();
               msg.setText(textArea.getText());
               if (asFreeTextRadio.isSelected() && confirmCheckBox.isEnabled()) {
                  msg.setConfirmed(confirmCheckBox.isSelected());
               } // end if
               if (asFreeOrderRadio.isSelected()) {
                  msg.setOrderNumber(orderNumberField.getText());
               } // end if
               if (zfVisible && routeGuidanceControl.isPositionLocated()) {
                  msg.setLongitude(routeGuidanceControl.getLongitude());
                  msg.setLatitude(routeGuidanceControl.getLatitude());
               } // end if
               try {
                  api.sendMessage(vehicleIDs, msg);
               } catch (ApiException e) {
                  throw new CallException(e);
               } // end try...catch
               return null;
            } // end call()
         }), new ControlAction("okAction", this) {
            private static final long serialVersionUID = 1;

            public void actionPerformed(ActionEvent evt) {
               // With route guidance shown but no located position, the user must confirm first.
               // Any answer other than OK returns before super.actionPerformed, so nothing is
               // sent.
               if (zfVisible && !routeGuidanceControl.isPositionLocated()) {
                  String[] options = new String[] { Translator.get("ok"),
                           Translator.get("cancel") };
                  if (JOptionPane.showOptionDialog(JSendMessageControl.this, Translator
                           .get("navigationWithoutLocationError"), Translator.get("note"),
                           JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options,
                           options[0]) != JOptionPane.YES_OPTION) {
                     /* User will nicht weitermachen. */
                     return;
                  } // end if
               } // end if
               super.actionPerformed(evt);
            }
         });
         installVetoableControlListener("helpAction", new HelpListener("sendNachricht"));
      } catch (TooManyListenersException exc) {
         exc.printStackTrace();
      } // end try...catch
      // Sending stays disabled until checkNumber finds valid input.
      getAction("okAction").setEnabled(false);

      // Any value other than Boolean.TRUE, including a missing entry, hides the order radio and
      // order number field.
      if (CommonContext.get("authorization.sendMessageOrder") != Boolean.TRUE) {
         asFreeOrderRadio.setVisible(false);
         orderNumberField.setVisible(false);
      } // end if
   }

   /**
    * Shows or hides route guidance and recomputes the limit. In text mode the order is route
    * limit, then confirm limit if the box is selected, then text limit. In order mode it is the
    * route order limit or the order limit. Negative limits become 160.
    */
   private void showZielfuehrung(boolean b) {
      zfVisible = b;
      // Confirmation is offered only in text mode, without route guidance, and when all supported
      // vehicles allow confirmed text.
      confirmCheckBox.setEnabled(!b && asFreeTextRadio.isSelected() && maxLenConfirm >= 0);
      routeGuidanceControl.getRouteGuidancePanel().setVisible(b);
      zfOpenLabel.setVisible(!b);
      zfOpenButton.setVisible(!b);
      zfCloseLabel.setVisible(b);
      zfCloseButton.setVisible(b);
      zfAddressLabel.setVisible(b);
      zfAddressButton.setVisible(b);
      // The owning window is repacked so that it grows or shrinks with the shown or hidden route
      // guidance panel.
      Window w = Utilities.findWindow(this, false);
      if (w != null) {
         w.pack();
      } // end if
      maxChars = asFreeTextRadio.isSelected() ? (b ? (maxLenTextRoute >= 0 ? maxLenTextRoute
               : DEFAULT_MAX_LENGTH) : (confirmCheckBox.isSelected() ? (maxLenConfirm >= 0 ? maxLenConfirm
               : DEFAULT_MAX_LENGTH) : (maxLenText >= 0 ? maxLenText : DEFAULT_MAX_LENGTH)))
               : (b ? (maxLenOrderRoute >= 0 ? maxLenOrderRoute : DEFAULT_MAX_LENGTH)
                        : (maxLenOrder >= 0 ? maxLenOrder : DEFAULT_MAX_LENGTH));

      // When the new limit is below the current count, checkLength only warns; the text stays as
      // it is.
      checkLength();
   }

   /**
    * Counts occurrences of one character; a null string gives 0. Callers add the newline count to
    * the length, so "ab\ncd" counts as 5 + 1 = 6.
    */
   private static int countChars(String s, char toCount) {
      if (s == null) {
         /* Kein String, deshalb auch keine Zeichen. */
         return 0;
      } // end if
      int count = 0;
      for (int i = 0, c = s.length(); i < c; ++i) {
         if (s.charAt(i) == toCount) {
            ++count;
         } // end if
      } // end for
      return count;
   }

   /** Zeigt die Anzahl der augenblicklich noch freien Zeichen an. */
   private void checkLength() {
      // Used after the limit changes. Text that is already too long is kept, and the counter may
      // go negative, e.g. maxChars 100 and 120 counted characters show "-20 ".
      String msg = textArea.getText();
      int count = msg.length() + countChars(msg, '\n');
      if (count > maxChars) {
         showLenWarning();
      } // end if
      currentLength = count;
      countLabel.setStaticText(Integer.toString(maxChars - count) + " ");
      checkNumber();
   }

   /**
    * Zeigt die Anzahl der augenblicklich noch freien Zeichen an; eine zu lange
    * Eingabe wird rueckgaengig gemacht.
    */
   private void checkLength(UndoManager undoManager) {
      // Used for each edit. Example: maxChars 160, a 159-character text and a 5-character paste
      // give 164, so the paste is undone. In that branch the counter and the OK state are left as
      // they were after the last accepted edit.
      String msg = textArea.getText();
      int count = msg.length() + countChars(msg, '\n');
      if (count > maxChars) {
         currentLength = maxChars;
         if (undoManager.canUndo()) {
            undoManager.undo();
         } // end if
      } else {
         currentLength = count;
         countLabel.setStaticText(Integer.toString(maxChars - count) + " ");
         checkNumber();
      } // end if
   }

   private void checkNumber() {
      // Sending is allowed only within the limit and, in text mode, with non-empty text or a
      // located route guidance position; in order mode it needs a non-empty order number. Nothing
      // happens when no okAction is registered.
      Action okAction = getAction("okAction");
      boolean freeText = asFreeTextRadio.isSelected();
      if (okAction != null) {
         okAction.setEnabled(currentLength <= maxChars && (freeText
                  && ((zfVisible && routeGuidanceControl.isPositionLocated()) || currentLength > 0) || !freeText
                  && orderNumberField.getText().length() > 0));
      } // end if
   }

   /**
    * Setzt die Fahrzeuge und deren Vehicle-IDs. Dabei wird die Zielfuehrung
    * ausgeblendet. Insbesondere wird die freie Zeichenzahl neu angezeigt.
    */
   public void setVehicles(VehicleOut[] vehicles) {
      // All input is cleared and text mode is selected before the new vehicles are looked at, so a
      // null array leaves an empty form with sending disabled.
      textArea.setText(null);
      orderNumberField.setText(null);
      asFreeTextRadio.setEnabled(true);
      asFreeOrderRadio.setEnabled(true);
      asFreeTextRadio.setSelected(true);
      confirmCheckBox.setSelected(false);
      getAction("okAction").setEnabled(false);
      if (vehicles == null) {
         /* Es gibt keine Fahrzeuge. */
         return;
      } // end if

      // If at least one vehicle supports free text, vehicles without free text are set aside.
      // Otherwise vehicles without free order are set aside.
      boolean freeTextSupported = false;
      for (int j = 0, c = vehicles.length; j < c; ++j) {
         if (vehicles[j].isFeatureSupported(FleetConstants.FEATURE_FREE_TEXT)) {
            freeTextSupported = true;
            break;
         } // end if
      } // end for

      Vector<VehicleOut> supported = new Vector<VehicleOut>();
      Vector<VehicleOut> unsupported = new Vector<VehicleOut>();

      int i;

      // The text, order and column limits start at -1 and take the smallest value found. The
      // confirm and route limits start at MAX_VALUE, shrink to the smallest value, and fall to -1
      // for good once any supported vehicle lacks the feature. Example: confirm limits 120 and 80
      // give 80, but a third vehicle without confirmation gives -1.
      maxLenText = -1;
      maxLenOrder = -1;
      maxLenConfirm = Integer.MAX_VALUE;
      maxLenTextRoute = Integer.MAX_VALUE;
      maxLenOrderRoute = Integer.MAX_VALUE;
      maxColumns = -1;

      boolean allSupportFreeText = true;
      boolean allSupportFreeOrder = true;
      for (int j = 0, count = vehicles.length; j < count; ++j) {
         if (freeTextSupported && !vehicles[j].isFeatureSupported(FleetConstants.FEATURE_FREE_TEXT)) {
            /* Das Fahrzeug unterstuetzt keinen Free Text. */
            unsupported.add(vehicles[j]);
         } else if (!freeTextSupported && !vehicles[j].isFeatureSupported(FleetConstants.FEATURE_FREE_ORDER)) {
            /* Das Fahrzeug unterstuetzt weder Free Text noch Free Order. */
            unsupported.add(vehicles[j]);
         } else {
            if (!vehicles[j].isFeatureSupported(FleetConstants.FEATURE_FREE_TEXT)) {
               allSupportFreeText = false;
            } // end if
            if (!vehicles[j].isFeatureSupported(FleetConstants.FEATURE_FREE_ORDER)) {
               allSupportFreeOrder = false;
            } // end if

            i = vehicles[j].getMaxLengthFreeText();
            if (maxLenText < 0 || maxLenText > i) {
               maxLenText = i;
            } // end if

            if (!vehicles[j].isFeatureSupported(FleetConstants.FEATURE_CONFIRMED_FREE_TEXT)) {
               maxLenConfirm = -1;
            } else {
               i = vehicles[j].getMaxLengthFreeTextConfirmed();
               if (maxLenConfirm >= 0 && i < maxLenConfirm) {
                  maxLenConfirm = i;
               } // end if
            } // end if

            if (!vehicles[j].isFeatureSupported(FleetConstants.FEATURE_ROUTE_GUIDANCE)) {
               maxLenTextRoute = -1;
            } else {
               i = vehicles[j].getMaxLengthRouteGuidance();
               if (maxLenTextRoute >= 0 && maxLenTextRoute > i) {
                  maxLenTextRoute = i;
               } // end if
            } // end if

            i = vehicles[j].getMaxLengthFreeOrder();
            if (maxLenOrder < 0 || maxLenOrder > i) {
               maxLenOrder = i;
            } // end if

            if (!vehicles[j].isFeatureSupported(FleetConstants.FEATURE_ORDER_WITH_ROUTE_GUIDANCE)) {
               maxLenOrderRoute = -1;
            } else {
               i = vehicles[j].getMaxLengthOrderWithRouteGuidance();
               if (maxLenOrderRoute >= 0 && maxLenOrderRoute > i) {
                  maxLenOrderRoute = i;
               } // end if
            } // end if

            // maxColumns stays -1 unless some supported vehicle has a column-oriented display; in
            // that case it holds the narrowest column length.
            if (vehicles[j].isFeatureSupported(FleetConstants.FEATURE_COLUMN_ORIENTED_DISPLAY)) {
               i = vehicles[j].getMaxColumnLength();
               if (maxColumns < 0 || maxColumns > i) {
                  maxColumns = i;
               } // end if
            } // end if

            supported.add(vehicles[j]);
         } // end if
      } // end for
      if (unsupported.size() > 0) {
         showUnsupported(unsupported, freeTextSupported);
      } // end if

      // The order matters: the text area is sized from the new limits, vehicleIDs and route
      // guidance are set to the supported vehicles, route guidance is hidden, and finally
      // updateControls sets the enabled states and maxChars.
      updateTextArea();
      vehicleIDs = ApiUtilities.getVehicleIDs(supported);
      routeGuidanceControl.reset(supported);
      showZielfuehrung(false);
      updateControls();

      // With the split above, at most one of the next two blocks runs. If no supported vehicle has
      // free text, order mode is forced. The selection change fires the radio listener, which
      // calls updateControls again.
      if (!allSupportFreeText) {
         /* Free Text ist fuer mindestens ein Fahrzeug nicht unterstuetzt. */
         asFreeTextRadio.setEnabled(false);
         confirmCheckBox.setEnabled(false);
         asFreeOrderRadio.setSelected(true);

         if (CommonContext.get("authorization.sendMessageOrder") != Boolean.TRUE) {
            /* Der Anwender darf keine Free Order versenden. */
            textArea.setEnabled(false);
         } // end if
      } // end if
      // Some supported vehicle lacks free order, so order mode is disabled and text mode is
      // forced.
      if (!allSupportFreeOrder) {
         /*
          * Free Order ist fuer mindestens ein Fahrzeug nicht unterstuetzt.
          */
         asFreeOrderRadio.setEnabled(false);
         orderNumberField.setEnabled(false);
         asFreeTextRadio.setSelected(true);
      } // end if
   }

   /**
    * Stellt in Abhaengigkeit von gewaehlten Fahrzeugen deren Maximal-Daten ein.
    */
   protected void updateTextArea() {
      // A fixed font with character wrapping is used when some vehicle has column-oriented
      // display; otherwise a plain font with word wrapping and the default 15 columns.
      textArea.setFont(UIManager.getFont(maxColumns >= 0 ? "fixedFont" : "plainFont"));
      textArea.setWrapStyleWord(maxColumns < 0);
      if (maxColumns < 0) {
         maxColumns = DEFAULT_COLUMNS;
      } // end if
      textArea.setColumns(maxColumns);
      int maxLength = maxLenText >= 0 ? maxLenText : DEFAULT_MAX_LENGTH;
      // Rows are the limit divided by the columns, rounded to nearest and capped at 20. Example:
      // 160 / 15 = 10.67, plus 0.5 gives 11 rows; 1000 characters over 40 columns gives 25, capped
      // to 20.
      int maxRows = (int) (maxLength / (float) maxColumns + 0.5);
      if (maxRows > 20) {
         /* Wir begrenzen die Anzahl der Zeilen. */
         maxRows = 20;
      } // end if
      textArea.setRows(maxRows);
      // With no free-text limit (no supported vehicle, or none with free text) the text area is
      // disabled.
      textArea.setEnabled(maxLenText >= 0);
      // In word-wrap mode the scroll pane is sized from the text area's preferred size; in column
      // mode a null size lets the layout compute it.
      scroll.setPreferredSize(textArea.getWrapStyleWord() ? textArea.getPreferredSize() : null);
      scroll.setMinimumSize(new Dimension(textArea.getWrapStyleWord() ? 100 : 50, 50));
      Window w = Utilities.findWindow(this, false);
      if (w != null) {
         w.pack();
      } // end if
   }

   /**
    * Stellt in Abhaengigkeit von der gewaehlten Auswahl dessen Maximal-Daten
    * ein.
    */
   protected void updateControls() {
      int i;
      if (asFreeTextRadio.isSelected()) {
         // In text mode, confirmation requires route guidance to be hidden and a confirm limit to
         // exist; the order number field is disabled.
         confirmCheckBox.setEnabled(!zfVisible && maxLenConfirm >= 0);
         orderNumberField.setEnabled(false);
         // If the selected mode has no route variant while route guidance is shown, the panel is
         // hidden first, and the limit is recomputed below.
         if (maxLenTextRoute < 0 && zfVisible) {
            showZielfuehrung(false);
         } // end if
         zfOpenLabel.setEnabled(maxLenTextRoute >= 0);
         zfOpenButton.setEnabled(maxLenTextRoute >= 0);
         // The limit is the confirm limit when the box is usable and checked, else the route limit
         // when route guidance is shown, else the text limit; any negative value becomes 160.
         maxChars = (confirmCheckBox.isEnabled() && confirmCheckBox.isSelected()) ? (i = (maxLenConfirm >= 0 ? maxLenConfirm
                  : DEFAULT_MAX_LENGTH))
                  : zfVisible ? ((i = maxLenTextRoute >= 0 ? maxLenTextRoute : DEFAULT_MAX_LENGTH))
                           : ((i = (maxLenText >= 0 ? maxLenText : DEFAULT_MAX_LENGTH)));
      } else {
         confirmCheckBox.setEnabled(false);
         orderNumberField.setEnabled(true);
         if (maxLenOrderRoute < 0 && zfVisible) {
            showZielfuehrung(false);
         } // end if
         zfOpenLabel.setEnabled(maxLenOrderRoute >= 0);
         zfOpenButton.setEnabled(maxLenOrderRoute >= 0);
         // Order mode uses the route order limit while route guidance is shown, otherwise the
         // order limit, again falling back to 160.
         maxChars = zfVisible ? ((i = maxLenOrderRoute >= 0 ? maxLenOrderRoute : DEFAULT_MAX_LENGTH))
                  : ((i = (maxLenOrder >= 0 ? maxLenOrder : DEFAULT_MAX_LENGTH)));
      } // end if
      checkLength();
   }

   /**
    * A modal warning with a single OK option, shown by checkLength when the text exceeds a newly
    * lowered limit.
    */
   private void showLenWarning() {
      Object[] options = new Object[] { Translator.get("ok") };
      JOptionPane.showOptionDialog(Utilities.findWindow(this, true), Translator
               .get("msgSenderNoCharsLeftWarning"), SwingBuilder.getTitle("msgSender"),
               JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
   }

   /**
    * Lists the set-aside vehicles, separated by "; ", in a read-only area. When the flag is true
    * the message keys for text are used, otherwise those for orders. Nothing is shown for an empty
    * list or when the "display.note" setting is off.
    */
   private void showUnsupported(Vector<VehicleOut> v, boolean freeTextUnsupported) {
      if (v == null || v.size() == 0) {
         return;
      } // end if
      TSettingsCheckBox displayDialog = new TSettingsCheckBox("display.note",
               freeTextUnsupported ? "display.note.unsupported.sendMsg"
                        : "display.note.unsupported.sendOrder");
      if (!displayDialog.getValue()) {
         return;
      } // end if
      JPanel p = new JPanel(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridy = 0;
      gbc.gridx = 0;
      gbc.weighty = 0;
      gbc.weightx = 0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      p.add(new TMultiLineLabel(freeTextUnsupported ? "unsupportedSendMsg" : "unsupportedSendOrder",
               ":"), gbc);
      WTextArea ta = new WTextArea(4, 30, false);
      ta.setEditable(false);
      ta.setLineWrap(true);
      ta.setWrapStyleWord(true);
      ta.setText(ApiUtilities.getVehicleDenotations(v, "; "));
      ta.setCaretPosition(0);
      ++gbc.gridy;
      gbc.weighty = 1;
      gbc.weightx = 1;
      gbc.fill = GridBagConstraints.BOTH;
      p.add(new JScrollPane(ta), gbc);
      ++gbc.gridy;
      gbc.weighty = 0;
      gbc.weightx = 0;
      gbc.fill = GridBagConstraints.NONE;
      // The settings checkbox is placed in the dialog itself, next to the list, and its value
      // decides whether this note is shown at all.
      p.add(displayDialog, gbc);
      Object[] options = new Object[] { Translator.get("ok") };
      JOptionPane.showOptionDialog(Utilities.findWindow(this, true), p, SwingBuilder
               .getTitle("msgSender"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
               null, options, options[0]);
   }

   /**
    * Connection is passed on to the window buttons and the route guidance control after the base
    * class, so their actions are tied to this control.
    */
   public void connect(Component ancestor) {
      super.connect(ancestor);
      if (windowButtonComponent != null) {
         windowButtonComponent.connect(this);
      } // end if
      if (routeGuidanceControl != null) {
         routeGuidanceControl.connect(this);
      } // end if
   }

   /**
    * Mirrors connect, detaching both child components after the base class.
    */
   public void deconnect(Component ancestor) {
      super.deconnect(ancestor);
      if (windowButtonComponent != null) {
         windowButtonComponent.deconnect(this);
      } // end if
      if (routeGuidanceControl != null) {
         routeGuidanceControl.deconnect(this);
      } // end if
   }
}
