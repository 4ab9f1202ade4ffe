/*
 * Lists order states in a table: the table model reads the control's item list, and reads go
 * through OrderMonitorListCallable, which asks the order API for the states that match the filter,
 * page and ordering. The filter is set from outside, and getFilter falls back to a default
 * OrderStateFilter when none was set.
 */
package com.zenriro.logiweb.order;

import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.order.ApiOrder;
import com.zenriro.logiweb.api.order.OrderStateFilter;

import java.awt.Dimension;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.ListModel;

public class JOrderHistoryListControl extends JListControl {

    private OrderStateFilter filter;

    public JOrderHistoryListControl() {
        super("orderHistory");

        setListComponent(new JListComponent());
        final OrderHistoryTableModel tableModel =
                new OrderHistoryTableModel((ListModel) getItemList(),
                                           new int[]{999, 0, 1, 2, 3, 4, 5, 6});
        tableModel.initTable(getTable());
        tableModel.setOrderable(this);
        final boolean isRowMarkable = true;
        // Keeps two columns fixed, with row marking switched on through the named flag.
        setFixedColumns(2, isRowMarkable);

        try {
            setReadCallable(new OrderMonitorListCallable(this));
            installVetoableControlListener("helpAction", new HelpListener("auftragsmonitor"));
        } catch (TooManyListenersException exc) {
                exc.printStackTrace();
        }

        installPopupActions(getId(), com.zenriro.logiweb.order.Resource.get());

        setPreferredSize(new Dimension(250, 150));
    }

    public void setFilter(final OrderStateFilter _filter) {
        filter = _filter;
    }

    /**
     * Creates and stores a default filter on first use, so this never returns null, and later
     * calls reuse that same instance until setFilter replaces it.
     */
    public Object getFilter() {
        if (filter == null) {
            filter = new OrderStateFilter();
        }
        return filter;
    }

    static class OrderMonitorListCallable extends ApiListCaller {

        /**
         * Looked up in the shared context once for each callable; if the API entry is missing,
         * calling getOrderApi on null throws while the callable is being created.
         */
        private final ApiOrder api = ((Api) CommonContext.get("API")).getOrderApi();

        public OrderMonitorListCallable(final JListControl listControl) {
            super(listControl);
        }

        public Object apiCall(final Object filter, final Page page,
                              final Ordering ordering) throws ApiException {
            // A null filter yields null without any API call; any other value must be an
            // OrderStateFilter or the cast fails.
            if (filter != null) {
                return api.getOrderState((OrderStateFilter) filter, page, ordering);
            } else {
                return null;
            }
        }


    }

    public Action[] getDefaultPopupActions(int target) {
        return null;
    }


}
