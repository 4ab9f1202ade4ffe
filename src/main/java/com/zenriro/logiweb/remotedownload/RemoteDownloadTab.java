/*
 * Builds a tab that shows remote download orders in a table, and unless dcd is set, adds a filter
 * panel above it with a company card chooser and a download state chooser. In the filtered case
 * the list control's getFilter turns the two current selections into one DTCOOrderFilter, which is
 * an AND when both are set. The SCR agent taken from CommonContext supplies the real company cards
 * for the card chooser, and when its UI updates, the list is refreshed and the card entries are
 * rebuilt. The tab's own refreshAction command is forwarded to the list control and to the agent's
 * icon refresh, and the toolbar's refresh button is registered with the countdown.
 */
package com.zenriro.logiweb.remotedownload;

import com.zenriro.common.swing.RefreshCountdown;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.SwingxUtilities;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilter;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilterAND;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilterByCompanyCardNumber;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilterByOrderState;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilterOR;
import com.zenriro.logiweb.api.smartcard.SmartCardOut;
import com.zenriro.logiweb.scr.SCRAgent;
import com.zenriro.logiweb.scr.SCRAgentListener;
import com.caltelix.common.styled.FilterPanel;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.TablePanel;
import com.caltelix.logiweb.common.ui.fx.JComboBoxPane;
import com.caltelix.logiweb.common.ui.fx.TranslatableStringProperty;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.TooManyListenersException;

import javafx.beans.property.StringProperty;
import javafx.util.Callback;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class RemoteDownloadTab extends JControl
{
    /**
     * Final and assigned in both constructor branches; only the non-dcd instance overrides
     * getFilter to read the choosers.
     */
    private final JListControl listControl;
    private JPanel filterPanel;
    /**
     * Stays null when dcd is true, because createFilter runs only in the other branch; updateUI
     * checks for this.
     */
    private JComboBoxPane<CompanyCard> cCardChooser = null;
    private JComboBoxPane<DownloadOrderStatus> dStateChooser = null;

    public RemoteDownloadTab(boolean dcd, String id, RefreshCountdown refresher)
    {
        setOpaque(false);
        setCommandPrefix(id);
        setLayout(new BorderLayout());

        // With dcd set, the tab gets a plain list control and no filter panel or agent listener.
        if (!dcd)
        {
            // Must run before the panel builders below, which receive cCardChooser and
            // dStateChooser as arguments and would otherwise be passed null.
            createFilter();

            // The agent may be absent; in that case no listener is added and the card chooser
            // keeps only its fixed entries.
            SCRAgent agent = (SCRAgent) CommonContext.get("SCR");
            if (agent != null)
            agent.addListener(new SCRAgentListener()
            {
                @Override
                public void updateUI()
                {
                    // Refreshes the rows first, then rebuilds the card entries so newly inserted
                    // or removed cards appear, keeping the previous selection where it is still
                    // listed.
                    listControl.doCommand("refreshAction");
                    updateFilter();
                }
            });

            filterPanel = new FilterPanel(this,
                                          createCCardPanel(cCardChooser),
                                          createDStatePanel(dStateChooser),
                                          true);
            filterPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 2));
            // This anonymous subclass reads both choosers each time a filter is asked for.
            listControl = new JDTCODownloadControl(dcd, id)
            {
                // Holds the most recent result; it is overwritten on every call.
                DTCOOrderFilter lastFilter = null;

                @Override
                public Object getFilter()
                {
                    // Fixed entries such as "all" carry no card number and so give a null filter.
                    DTCOOrderFilter cCardFilter = (cCardChooser.getSelectedItem() != null) ? cCardChooser.getSelectedItem().filter
                                                                                          : null;
                    DownloadOrderStatus filterDO = dStateChooser.getSelectedItem();
                    DTCOOrderFilter dStateFilter = (filterDO != null) ? filterDO.filter : null;

                    // Example: card "ALL" with state "dtco.download.completed" gives an AND of the
                    // card number filter "ALL" and order state 26, while "all" with the first
                    // state entry gives null, meaning no filtering.
                    if (cCardFilter != null)
                    {
                        if (dStateFilter != null)
                            lastFilter = new DTCOOrderFilterAND(cCardFilter, dStateFilter);
                        else
                            lastFilter = cCardFilter;
                    }
                    else if (dStateFilter != null)
                    {
                        lastFilter = dStateFilter;
                    }
                    else
                    {
                        lastFilter = null;
                    }
                    return lastFilter;
                }
            };
        }
        else
        {
            listControl = new JDTCODownloadControl(dcd, id);
        }

        try
        {
            // Registers on this control's refreshAction so that a refresh of the tab also
            // refreshes the list and the agent icon; a TooManyListenersException is only printed
            // and construction continues.
            installVetoableControlListener("refreshAction", new VetoableControlListener()
            {
                public Object commandRequest(ControlEvent evt) throws ControlVetoException
                {
                    listControl.doCommand("refreshAction");
                    // refresh smartcards to get state of company cards shown right (if company card inserted)
                    SCRAgent agent = (SCRAgent) CommonContext.get("SCR");
                    if (agent != null)
                        agent.refreshIcon();
                    return null;
                }
            });
        }
        catch (TooManyListenersException exc)
        {
            exc.printStackTrace();
        }

        TablePanel listControlPanel = new TablePanel(id, listControl, Resource.get());
        JToolBar toolbar = listControlPanel.getToolBarEast();
        // The refresh button is looked up in the east toolbar by its command name, added to the
        // countdown, and connected to this control's refreshAction action.
        AbstractButton button = SwingxUtilities.findToolButton("refreshAction", toolbar);
        refresher.add(button);
        SwingxUtilities.connect(button, getAction("refreshAction"));

        if (!dcd)
        {
            add(filterPanel, BorderLayout.PAGE_START);
        }

        add(listControlPanel, BorderLayout.CENTER);
    }

    private void createFilter()
    {
        // Example label: a real card "123" with status 9 gives key "vehicleadmin.ccard.inserted",
        // text before "123 (" and text after ")".
        Callback<CompanyCard, StringProperty> ccCallback = new Callback<CompanyCard, StringProperty>()
        {
            public StringProperty call(CompanyCard param)
            {
                return (param != null) ? new TranslatableStringProperty(param.getKey(), param.getTextBefore(), param.getTextAfter())
                                      : null;
            }
        };

        // Starts empty; updateFilter fills it with entries.
        cCardChooser = new JComboBoxPane<CompanyCard>(new ArrayList<CompanyCard>(), ccCallback);

        Callback<DownloadOrderStatus, StringProperty> dldOrderStatusCallback = new Callback<DownloadOrderStatus, StringProperty>()
        {
            public StringProperty call(DownloadOrderStatus param)
            {
                return (param != null) ? new TranslatableStringProperty(param.getKey()) : null;
            }
        };

        dStateChooser = new JComboBoxPane<DownloadOrderStatus>(new ArrayList<DownloadOrderStatus>(), dldOrderStatusCallback);

        List<DownloadOrderStatus> dStates = getDStateFilterEntries();
        dStateChooser.addItems(dStates);
        // The first entry is the "all" state, which has a null filter, so no state filtering
        // applies at first.
        dStateChooser.getSelectionModel().selectFirst();

        updateFilter();
    }

    private void updateFilter()
    {
        // The old selection is saved before the items are cleared so it can be restored. indexOf
        // relies on CompanyCard.equals, which matches two known cards by number alone, so a card
        // whose status changed stays selected.
        CompanyCard ccSelected = cCardChooser.getSelectedItem();
        cCardChooser.removeAllItems();
        List<CompanyCard> ccList = getCCardFilterEntries();

        // getCCardFilterEntries always returns at least its three fixed entries, so this branch
        // always runs. If the old selection is gone, index 0 ("all") is chosen.
        if (ccList.size() > 0)
        {
            cCardChooser.addItems(ccList);
            int selIndex = -1;
            if (ccSelected != null)
            {
                selIndex = ccList.indexOf(ccSelected);
            }
            cCardChooser.setSelectedIndex((selIndex < 0) ? 0 : selIndex);
        }
    }

    public List<CompanyCard> getCCardFilterEntries()
    {
        List<CompanyCard> keys = new ArrayList<CompanyCard>();

        SCRAgent agent = (SCRAgent) CommonContext.get("SCR");
        // Without an agent the loop below sees an empty array.
        SmartCardOut[] companyCards = agent != null ? agent.getCompanyCards() : new SmartCardOut[0];

        // The fixed entries are: "all" with no filter, and two entries whose card numbers "ALL"
        // and "NO" become card number filters.
        keys.add(new CompanyCard("all"));
        keys.add(new CompanyCard("vehicleadmin.ccard.nolock", "ALL"));
        keys.add(new CompanyCard("vehicleadmin.ccard.nocard", "NO"));

        for (SmartCardOut card : companyCards)
        {
            // Cards with a null or empty number are skipped. Each remaining card gets a null key,
            // so its label key comes from its status in getKey.
            if (card.getCompanyCardNumber() != null && card.getCompanyCardNumber().length() > 0)
            {
                keys.add(new CompanyCard(null, card.getCompanyCardNumber(), card.getStatus()));
            }

        }

        return keys;
    }

    public List<DownloadOrderStatus> getDStateFilterEntries()
    {
        List<DownloadOrderStatus> keys = new ArrayList<DownloadOrderStatus>();

        // The no-argument constructor gives key "all" with a null filter, so picking it removes
        // state filtering.
        keys.add(new DownloadOrderStatus());
        keys.add(new DownloadOrderStatus("dtco.download.auth.ok", 22));
        keys.add(new DownloadOrderStatus("dtco.download.completed", 26));
        keys.add(new DownloadOrderStatus("dtco.download.auth.pending", 21));
        keys.add(new DownloadOrderStatus("dtco.download.auth.start", 24));

        keys.add(new DownloadOrderStatus("dtco.download.vehicle.new", -1));
        keys.add(new DownloadOrderStatus("dtco.download.abort.vehicle.not.available", 37));
        // The constructor widens state 27 to also match state 30.
        keys.add(new DownloadOrderStatus("dtco.download.cancel",
                                         27));
        keys.add(new DownloadOrderStatus("dtco.download.auth.abort.vehicle.not.available",
                                         38));
        keys.add(new DownloadOrderStatus("dtco.download.auth.abort.dtco", 33));
        keys.add(new DownloadOrderStatus("dtco.download.auth.abort.obu", 34));
        keys.add(new DownloadOrderStatus("dtco.download.auth.abort.scr",
                                         23));
        keys.add(new DownloadOrderStatus("dtco.download.auth.timeout", 31));

        return keys;
    }

    /**
     * Returns the card denotations joined by "<br />" and wrapped in HTML for a multi-line
     * tooltip, or null for a null or empty array.
     */
    public String getCCardOverview(SmartCardOut[] cCards)
    {
        return (cCards != null && cCards.length > 0) ? surroundHTML(ApiUtilities.getSCDenotationsOverview(cCards, "<br />"))
                                                    : null;
    }

    /**
     * Embrace tooltip-text with HTML content-tag,
     * required for multi line tool tips.
     * 
     * @param content the tooltip text
     * @return the text wrapped in HTML tags, or the text unchanged if null or empty
     */
    private String surroundHTML(String content)
    {
        String retValue = content;
        if (retValue != null && !retValue.isEmpty())
            retValue = "<html><body>" + retValue + "</body></html>";
        return retValue;
    }

    @Override
    public void updateUI()
    {
        // After the DTCO translations are updated, each chooser's selected index is cleared and
        // set again. A chooser that is null when dcd is set is skipped.
        super.updateUI();
        ApiUtilities.updateDTCOTranslations();
        if (cCardChooser != null)
        {
            int selIndex = cCardChooser.getSelectionModel().getSelectedIndex();
            cCardChooser.getSelectionModel().clearSelection();
            cCardChooser.getSelectionModel().clearAndSelect(selIndex);
        }
        if (dStateChooser != null)
        {
            int selIndex = dStateChooser.getSelectionModel().getSelectedIndex();
            dStateChooser.getSelectionModel().clearSelection();
            dStateChooser.getSelectionModel().clearAndSelect(selIndex);
        }
    }

    /**
     * An entry of the card chooser. Fixed entries have a key and no status; real cards have a null
     * key, a number and a status.
     */
    static class CompanyCard
    {
        public final String key;
        public final String cardNumber;
        public final int cardStatus;
        public final DTCOOrderFilter filter;
        public final boolean isCardInserted;
        public final boolean isCardKnown;

        public CompanyCard(String key)
        {
            this(key, null, -1);
        }

        public CompanyCard(String key, String cardNumber)
        {
            this(key, cardNumber, -1);
        }

        public CompanyCard(String key, String cardNumber, int cardStatus)
        {
            this.key = key;
            this.cardNumber = cardNumber;
            this.cardStatus = cardStatus;
            this.filter = (cardNumber != null) ? new DTCOOrderFilterByCompanyCardNumber(cardNumber) : null;
            // Only real cards, meaning those with a null key, whose status is 9, 6 or 7 count as
            // inserted.
            this.isCardInserted = (key == null) && (cardStatus == 9 || cardStatus == 6 || cardStatus == 7);
            // True only for an actual card number, not for the "ALL" or "NO" markers or a null
            // number.
            this.isCardKnown = cardNumber != null && !cardNumber.equals("ALL") && !cardNumber.equals("NO");
        }

        public String getKey()
        {
            // For a null key with any other status, this returns null.
            return (key != null) ? key
                                 : (cardStatus == 9 || cardStatus == 6 || cardStatus == 7) ? "vehicleadmin.ccard.inserted"
                                                                                           : key;
        }

        public String getTextBefore()
        {
            // Example: known card "123" that is not inserted gives "123" before and "" after;
            // fixed entries give empty text on both sides.
            return isCardKnown ? (cardNumber + (isCardInserted ? " (" : "")) : "";
        }

        public String getTextAfter()
        {
            return isCardInserted ? ")" : "";
        }

        @Override
        public boolean equals(Object obj)
        {
            boolean isEqual = false;
            if (obj instanceof CompanyCard)
            {
                CompanyCard ccOther = (CompanyCard) obj;
                // Two known cards are compared by number only and status is ignored; any other
                // pair must match key, number and status, with null matching null.
                if (isCardKnown && ccOther.isCardKnown)
                {
                    isEqual = ccOther.cardNumber.equals(this.cardNumber);
                }
                else
                {
                    boolean isKeyEqual = ((ccOther.key == null) && (this.key == null)) || ((ccOther.key != null) && (this.key != null)
                            && (ccOther.key.equals(this.key)));

                    boolean isCardNumberEqual = ((ccOther.cardNumber == null) && (this.cardNumber == null))
                            || ((ccOther.cardNumber != null) && (this.cardNumber != null) && (ccOther.cardNumber.equals(this.cardNumber)));

                    isEqual = isKeyEqual && isCardNumberEqual && (ccOther.cardStatus == this.cardStatus);
                }
            }
            return isEqual;
        }
    }

    /**
     * An entry of the state chooser, pairing a label key with the order state its filter matches.
     */
    static class DownloadOrderStatus
    {
        public final String key;
        public final int orderStatus;
        /**
         * Not final because the constructors may replace the filter after it is first set.
         */
        public DTCOOrderFilter filter;

        public DownloadOrderStatus()
        {
            // The chained constructor builds a state filter for -2, which is then replaced with
            // null.
            this("all", -2);
            this.filter = null;
        }

        public DownloadOrderStatus(String key, int orderStatus)
        {
            this.key = key;
            this.orderStatus = orderStatus;
            this.filter = new DTCOOrderFilterByOrderState(orderStatus);
            if (orderStatus == 27)
            {
                // the canceled filter also matches state 30
                this.filter = new DTCOOrderFilterOR(new DTCOOrderFilterByOrderState(27),
                                                    new DTCOOrderFilterByOrderState(30));
            }
        }

        public String getKey()
        {
            return key;
        }

        @Override
        public boolean equals(Object obj)
        {
            boolean isEqual = false;
            if (obj instanceof DownloadOrderStatus)
            {
                DownloadOrderStatus orderStatusOther = (DownloadOrderStatus) obj;
                // Equality is by key only; every entry built in this class has a non-null key.
                isEqual = this.key.equals(orderStatusOther.key);
            }
            return isEqual;
        }
    }

    /**
     * Stacks a bold label above the chooser in a two-row grid, with 5 pixels of space between
     * them.
     */
    private static JComponent createCCardPanel(JComboBoxPane<CompanyCard> cCardChooser)
    {
        JPanel p = new TransparentPanel(new GridBagLayout());

        StyledLabel lab = new StyledLabel("rdl.ccard");
        lab.deriveFont(Font.BOLD);

        GridBagConstraints gridBagConst = new GridBagConstraints();
        gridBagConst.gridx = 0;
        gridBagConst.gridy = 0;
        gridBagConst.anchor = GridBagConstraints.NORTHWEST;
        p.add(lab, gridBagConst);

        // Fixed height of 23 and a preferred width of 300; the state chooser's preferred width is
        // 350.
        cCardChooser.setMaximumSize(new Dimension(600, 23));
        cCardChooser.setMinimumSize(new Dimension(250, 23));
        cCardChooser.setPreferredSize(new Dimension(300, 23));

        gridBagConst.gridy = 1;
        gridBagConst.insets.top = 5;
        gridBagConst.anchor = GridBagConstraints.SOUTHWEST;
        p.add(cCardChooser, gridBagConst);

        return p;
    }

    private static JComponent createDStatePanel(JComboBoxPane<DownloadOrderStatus> dStateChooser)
    {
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
}
