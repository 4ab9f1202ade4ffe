/*
 * Lays out a filter panel with an overview text pane on top and, below it, a download state
 * chooser plus a button that sends "refreshAction" to the parent control. The choosers and the
 * overview pane come from the caller; the panel only arranges them, creating its own read-only
 * HTML pane when none is given. Static helpers wrap a combo box in a labelled sub-panel and need
 * no instance. DTCOFilterDO is the item type of the choosers passed to the constructor, pairing a
 * numeric key and an order filter with the text the combo displays.
 */
package com.zenriro.logiweb.remotedownload;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilter;
import com.caltelix.common.styled.StyledButton;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.fx.JComboBoxPane;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.html.HTMLDocument;

public class MSDFilterPanel extends TransparentPanel {

  private final JEditorPane cCardOverview;

  /**
   * The content of this panel.
   *
   * @param parentControl
   */
  public MSDFilterPanel(final JControl parentControl, JComboBoxPane<DTCOFilterDO> cCardChooser, JComboBoxPane<DTCOFilterDO> dStateChooser,
      JEditorPane cCardOverview) {
    this.cCardOverview = cCardOverview;
    setLayout(new GridBagLayout());

    // One GridBagConstraints is reused for every cell; GridBagLayout stores a copy on each add, so
    // later changes do not move components already added.
    GridBagConstraints gbc = new GridBagConstraints();

    // Row 0
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0D;
    gbc.weighty = 1.0D;
    // Row 0 spans four columns and takes all extra width and height, so the overview grows with
    // the panel.
    gbc.gridwidth = 4;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(12, 8, 0, 0);

    add(createCCardOverViewPanel(), gbc);

    //Row 1
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.insets = new Insets(4, 8, 0, 4);
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0;
    gbc.weighty = 0;
    // The two increments put the state chooser at column 2, leaving columns 0 and 1 of this row
    // empty.
    gbc.gridx++;
    gbc.gridx++;
    gbc.insets = new Insets(4, 0, 0, 8);
    add(createDStatePanel(dStateChooser), gbc);

    //add the button
    gbc.gridx++;
    // The button sits at column 3, anchored bottom-left so it lines up with the chooser, which
    // sits at the bottom of its own sub-panel.
    gbc.anchor = GridBagConstraints.LAST_LINE_START;
    StyledButton startButton = new StyledButton("applyFilter");
    startButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // The panel keeps no filter state of its own; the parent control acts on the command.
        parentControl.doCommand("refreshAction");
      }
    });

    add(startButton, gbc);

    gbc.gridx++;
    gbc.fill = GridBagConstraints.BOTH;
    // Filler at column 4; it inherits weightx 0 from above, so it takes no extra width.
    add(new TransparentPanel(), gbc);
  }

  /**
   * Puts a title label above a scrolling editor pane; the preferred size of 100 x 72 leaves the
   * real width to the outer layout.
   */
  private JComponent createCCardOverViewPanel() {
    JPanel p = new TransparentPanel(new GridBagLayout());
    p.setPreferredSize(new Dimension(100, 72));
    //set title
    StyledLabel lab = new StyledLabel("rdl.ccard.overview");
    lab.deriveFont(Font.BOLD);
    GridBagConstraints gridBagConst = new GridBagConstraints();
    gridBagConst.gridx = 0;
    gridBagConst.gridy = 0;
    gridBagConst.anchor = GridBagConstraints.NORTHWEST;

    p.add(lab, gridBagConst);
    //scrollPane container
    gridBagConst.gridy = 1;
    gridBagConst.gridx = 0;
    gridBagConst.insets.top = 5;
    gridBagConst.weighty = 1;
    gridBagConst.weightx = 1;
    gridBagConst.fill = GridBagConstraints.BOTH;
    gridBagConst.anchor = GridBagConstraints.WEST;

    JEditorPane tpane = cCardOverview;
    // When no pane is given, one is created to render HTML, and a body rule sets its font family
    // and point size from StyledConstants.MAN_REGULAR_FONT.
    if (tpane == null) {
      tpane = new JEditorPane();
      tpane.setContentType("text/html");
      String bodyRule =
          "" + "body { font-family: " + StyledConstants.MAN_REGULAR_FONT.getFamily() + "; " + "font-size: "
              + StyledConstants.MAN_REGULAR_FONT.getSize() + "pt; }";
      ((HTMLDocument) tpane.getDocument()).getStyleSheet().addRule(bodyRule);
    } else {
      tpane = cCardOverview;
    }

    // The horizontal scrollbar is never shown, so the pane scrolls only vertically.
    p.add(new JScrollPane(tpane, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER), gridBagConst);

    // This applies to a passed-in pane as well as to a created one.
    tpane.setEditable(false);
    return p;
  }

  /**
   * The label goes at row 0, top-left, and the chooser at row 1 with a 5-pixel gap; the chooser
   * width ranges from 250 to 600 pixels, prefers 300, and has a fixed height of 23.
   */
  static JComponent createCCardPanel(JComboBoxPane<RemoteDownloadTab.CompanyCard> cCardChooser) {
    JPanel p = new TransparentPanel(new GridBagLayout());
    StyledLabel lab = new StyledLabel("rdl.ccard");
    lab.deriveFont(Font.BOLD);
    GridBagConstraints gridBagConst = new GridBagConstraints();
    gridBagConst.gridx = 0;
    gridBagConst.gridy = 0;
    gridBagConst.anchor = GridBagConstraints.NORTHWEST;

    p.add(lab, gridBagConst);

    cCardChooser.setMaximumSize(new Dimension(600, 23));
    cCardChooser.setMinimumSize(new Dimension(250, 23));
    cCardChooser.setPreferredSize(new Dimension(300, 23));

    gridBagConst.gridy = 1;
    gridBagConst.insets.top = 5;
    gridBagConst.anchor = GridBagConstraints.SOUTHWEST;
    p.add(cCardChooser, gridBagConst);
    return p;
  }

  /**
   * Same layout as createCCardPanel, except the chooser's preferred width is 350.
   */
  static JComponent createDStatePanel(JComboBoxPane<DTCOFilterDO> dStateChooser) {
    JPanel p = new TransparentPanel(new GridBagLayout());
    StyledLabel lab = new StyledLabel("rdl.downloadstate");
    lab.deriveFont(Font.BOLD);
    GridBagConstraints gridBagConst = new GridBagConstraints();
    gridBagConst.gridx = 0;
    gridBagConst.gridy = 0;
    gridBagConst.anchor = GridBagConstraints.NORTHWEST;

    p.add(lab, gridBagConst);

    dStateChooser.setMaximumSize(new Dimension(600, 23));
    dStateChooser.setMinimumSize(new Dimension(250, 23));
    dStateChooser.setPreferredSize(new Dimension(350, 23));

    gridBagConst.gridy = 1;
    gridBagConst.insets.top = 5;
    gridBagConst.anchor = GridBagConstraints.SOUTHWEST;
    p.add(dStateChooser, gridBagConst);
    return p;
  }

  /**
   * Combo item coupling a numeric state key with an order filter; descr caches the display text,
   * and a non-empty strOverload replaces the key-based text.
   */
  static class DTCOFilterDO implements Serializable {

    private final int key;

    private String descr;

    private String strOverload;

    /**
     * -1 means no card state; only the copy constructor, the five-argument constructor and
     * setCardState change it.
     */
    private int cardState = -1;

    /**
     * Being transient, the filter is null after deserialization, while the key and texts survive.
     */
    private transient DTCOOrderFilter filter;

    /**
     * When true and strOverload is non-empty, toString runs strOverload through Translator on
     * every call instead of returning descr.
     */
    private final boolean updateTranslations;

    public DTCOFilterDO(int _key, DTCOOrderFilter _filter) {
      key = _key;
      this.filter = _filter;

      strOverload = null;
      updateTranslations = true;

      updateTranslation();
    }

    /**
     * Copies key, filter, strOverload and cardState, then recomputes descr; updateTranslations is
     * always true in the copy, whatever the source had.
     */
    public DTCOFilterDO(DTCOFilterDO _dTCOFilterDO) {
      key = _dTCOFilterDO.getKey();
      this.filter = _dTCOFilterDO.getFilter();
      strOverload = _dTCOFilterDO.getStrOverload();
      cardState = _dTCOFilterDO.getCardState();
      updateTranslations = true;
      updateTranslation();
    }

    public DTCOFilterDO(int key, DTCOOrderFilter filter, String strOverload) {
      super();
      this.key = key;
      this.filter = filter;
      this.strOverload = strOverload;
      updateTranslations = true;

      updateTranslation();
    }

    public DTCOFilterDO(int key, DTCOOrderFilter filter, String strOverload, boolean updateTranslations) {
      super();
      this.key = key;
      this.filter = filter;
      this.strOverload = strOverload;
      this.updateTranslations = updateTranslations;
      updateTranslation();
    }

    public DTCOFilterDO(int key, DTCOOrderFilter filter, String strOverload, int cardState, boolean updateTranslations) {
      super();
      this.key = key;
      this.filter = filter;
      this.strOverload = strOverload;
      this.cardState = cardState;
      this.updateTranslations = updateTranslations;
      updateTranslation();
    }

    public DTCOOrderFilter getFilter() {
      return filter;
    }

    public void setFilter(DTCOOrderFilter filter) {
      this.filter = filter;
    }

    /**
     * descr keeps its value until this runs, and setStrOverload does not call it; with strOverload
     * "x", descr becomes "x", and with null or "" it becomes the translated state text for key.
     */
    public void updateTranslation() {
      if (getStrOverload() != null && !getStrOverload().isEmpty()) {
        descr = getStrOverload();
      } else {
        descr = ApiUtilities.getDTCOOrderStateTranslated(key, false);
      }
    }

    public String toString() {

      // cardState 7 wins over an overload: the result is descr followed by the translated
      // "vehicleadmin.ccard.inserted" text in parentheses.
      if (cardState > -1 && cardState == 7) {

        return descr.toString() + " (" + Translator.get("vehicleadmin.ccard.inserted") + ")";
      }

      if (strOverload != null && strOverload.length() > 0) {

        // Translate the strOverload on the fly.
        if (updateTranslations) {
          return Translator.get(strOverload);
        }
      }

      // Reached when there is no overload, or when updateTranslations is false, in which case
      // descr holds the untranslated overload.
      return descr.toString();
    }

    public String getStrOverload() {
      return strOverload;
    }

    public void setStrOverload(String strOverload) {
      this.strOverload = strOverload;
    }

    public int getKey() {
      return key;
    }

    public int getCardState() {
      return cardState;
    }

    public void setCardState(int cardState) {
      this.cardState = cardState;
    }

    /**
     * Equality uses only strOverload when this instance has one, and otherwise only the filters;
     * key and cardState are never compared. With no overload and a null filter on either side the
     * result is false, even when comparing an instance with itself.
     */
    public boolean equals(Object obj) {
      if (obj instanceof DTCOFilterDO) {
        if (getStrOverload() != null) {
          return getStrOverload().equals(((DTCOFilterDO) obj).getStrOverload());
        } else {
          if (getFilter() != null && ((DTCOFilterDO) obj).getFilter() != null) {
            return getFilter().equals(((DTCOFilterDO) obj).getFilter());
          }
        }
      }
      return false;
    }
  }
}
