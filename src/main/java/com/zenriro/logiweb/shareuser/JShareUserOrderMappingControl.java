/*
 * Lets the user map share users to a set of orders. Each row is a share user from the API, marked
 * with those of the current orders it is already mapped to. setOrders supplies the order IDs that
 * the read, insert and delete calls all use, and it must be called first: until then orderIDs is
 * null and loading the list fails. Insert and delete send the given IDs together with those order
 * IDs to the share-user API. The header InfoComponent shows the selected orders' external numbers.
 */
package com.zenriro.logiweb.shareuser;

import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.order.OrderOut;
import com.zenriro.logiweb.api.shareuser.ApiShareUser;
import com.zenriro.logiweb.api.shareuser.ShareUserFilter;
import com.zenriro.logiweb.api.shareuser.ShareUserOrderMappingFilterByOrderId;
import com.zenriro.logiweb.api.shareuser.ShareUserOrderMappingOut;
import com.zenriro.logiweb.api.shareuser.ShareUserOut;
import com.caltelix.common.styled.StyledBackgroundPanel;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.logiweb.common.ui.fx.JTextBox;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.TooManyListenersException;

import javax.swing.ListModel;

public class JShareUserOrderMappingControl extends JMappingListControl {

    private static final long serialVersionUID = 1L;

    private final ApiShareUser api = ((Api) CommonContext.get("API")).getShareUserApi();
    private int[] orderIDs;

    public JShareUserOrderMappingControl() {
        this(null);
    }

    public JShareUserOrderMappingControl(String commandPrefix) {
        // The list component's header is an InfoComponent, which is why setOrders can cast it
        // back.
        super("shareUser.orderMapping", commandPrefix, new JListComponent(new InfoComponent()));
        try {
            setReadCallable(new ShareUserOrderMappingListCallable(this));
        } catch (TooManyListenersException exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Supplies the table model that shows share users together with their order mappings.
     */
    protected MappingTableModel createMappingTableModel(JMappingListControl control, ListModel<?> listModel) {
        return new ShareUserOrderMappingTableModel(control, listModel);
    }

    /**
     * Column 3 of the mapping table holds the mapping state.
     */
    public int getMappingColumnIndex() {
        return 3;
    }

    /**
     * Sends the given IDs together with the orderIDs from the last setOrders call. An ApiException
     * is passed on wrapped in a CallException.
     */
    protected void insertMappings(int[] insertIDs) throws CallException {
        try {
            api.insertShareUserOrderMapping(insertIDs, orderIDs);
        } catch (ApiException e) {
            throw new CallException(e);
        }
    }

    /**
     * Like insertMappings but removes the mappings, with the same orderIDs precondition and
     * exception wrapping.
     */
    protected void deleteMappings(int[] deleteIDs) throws CallException {
        try {
            api.deleteShareUserOrderMapping(deleteIDs, orderIDs);
        } catch (ApiException e) {
            throw new CallException(e);
        }
    }

    public void setOrders(OrderOut[] orders) {
        // Stores the IDs for later calls and shows the external numbers joined with "; " in the
        // header.
        orderIDs = ApiUtilities.getOrderIDs(orders);
        ((InfoComponent) getListComponent().getHeaderComponent()).setOrderExternalNumbers(ApiUtilities.getOrderExternalNumbers(orders, "; "));
    }

    private static class InfoComponent extends StyledBackgroundPanel {

        private static final long serialVersionUID = 1L;

        /**
         * A read-only text area listing the external numbers of the selected orders.
         */
        private final JTextBox itsFhzArea;

        public InfoComponent() {
            setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.gridwidth = 1;
            // The original insets are saved so that the larger bottom gap applies only to the
            // label, then restored for the text area.
            Insets _insets = gbc.insets;
            gbc.insets = new Insets(2, 2, 13, 2);
            add(new StyledLabel("selectedOrders", StyledConstants.STANDARD_TEXT_FONT_BOLD_11), gbc);
            gbc.insets = _insets;

            gbc.gridx++;
            // The text area takes all the extra space in both directions, while the label keeps
            // its natural size in the top-left corner.
            gbc.fill = GridBagConstraints.BOTH;
            gbc.weightx = 1;
            gbc.weighty = 1;
            itsFhzArea = new JTextBox(4, 1100);
            itsFhzArea.setPreferredSize(new Dimension(300, 100));
            itsFhzArea.setEditable(false);
            add(itsFhzArea, gbc);
        }

        public void setOrderExternalNumbers(String orders) {
            itsFhzArea.setText(orders);
        }
    }

    /**
     * An inner class, so it reads the enclosing control's api and its current orderIDs on every
     * load.
     */
    class ShareUserOrderMappingListCallable extends ApiListCaller {

        private static final long serialVersionUID = 1L;
        /**
         * A fixed ordering by share user id for the mapping query, independent of the ordering
         * chosen in the list.
         */
        private final Ordering defaultOrdering = new Ordering();

        public ShareUserOrderMappingListCallable(JListControl listControl) {
            super(listControl);
            defaultOrdering.addProperty("ShareUserId", Ordering.ASCENDING);
        }

        @Override
        public Object apiCall(Object filter, Page page, Ordering ordering) throws ApiException {
            // Loads one page of share users. A filter that is not a ShareUserFilter, including
            // null, is replaced by an empty one.
            final ShareUserOut[] targetUsers = api.getShareUser(filter instanceof ShareUserFilter
                    ? (ShareUserFilter) filter
                    : new ShareUserFilter(), page, ordering);
            final ShareUserOrderMappingData[] users = new ShareUserOrderMappingData[targetUsers.length];
            final Hashtable<Integer, ShareUserOrderMappingData> lookup = new Hashtable<Integer, ShareUserOrderMappingData>();
            for (int i = 0, c = targetUsers.length; i < c; i++) {
                // Each user gets a data object sized to the number of current orders and is
                // indexed by id. If an id appears twice, the later object replaces the earlier one
                // in the lookup.
                users[i] = new ShareUserOrderMappingData(targetUsers[i], orderIDs.length);
                lookup.put(new Integer(targetUsers[i].getId()), users[i]);
            }

            // Mappings are fetched for all current orders at once and then matched to the loaded
            // users through the lookup.
            final ShareUserOrderMappingOut[] mappings = api.getShareUserOrderMapping(new ShareUserOrderMappingFilterByOrderId(orderIDs), new Page(), defaultOrdering);
            for (int i = 0, c = mappings.length; i < c; i++) {
                final ShareUserOrderMappingData user = lookup.get(new Integer(mappings[i].getShareUserId()));
                // Mappings of share users outside the current filter/page are skipped
                if (user != null) {
                    user.addOrder(mappings[i].getOrderId(), mappings[i].getOrderExternalNumber());
                }
            }
            // The rows keep the order of the API page. Users without mappings are still included,
            // with nothing added.
            return users;
        }
    }

    @Override
    public Dimension getPreferredSize() {
        // The height is fixed at 500 and only the width follows the layout.
        return new Dimension(super.getPreferredSize().width, 500);
    }

}
