/*
 * Shows the state history of one order in a table panel. A dialog request narrows the list to the
 * requested order's id, and loading fires the list's refresh command so that the filtered history
 * is fetched.
 */
package com.zenriro.logiweb.order;

import com.zenriro.common.swingx.JLazyControl;
import com.zenriro.logiweb.api.order.OrderStateFilter;
import com.zenriro.logiweb.api.order.OrderStateFilterByOrderId;
import com.caltelix.logiweb.common.ui.TablePanel;

import java.awt.BorderLayout;

public class JOrderHistoryControl extends JLazyControl implements IOrderDialogRequestHandler {

    private JOrderHistoryListControl listControl;

    protected JOrderHistoryControl() {
        this("orderHistory");
    }

    protected JOrderHistoryControl(final String commandPrefix) {
        super(commandPrefix);
        // Called straight from the constructor, so listControl exists before
        // proceedOrderDialogRequest or doLoading can use it.
        lazyInitialize();
    }

    protected void lazyInitialize() {
        listControl = new JOrderHistoryListControl();
        final TablePanel historyControl = new TablePanel("orderHistory", listControl, Resource.get());

        setLayout(new BorderLayout());
        add(historyControl, BorderLayout.CENTER);
    }

    public void proceedOrderDialogRequest(final Object param) {
        // The param must be an OrderDialogRequest; any other type throws ClassCastException here.
        final OrderStateFilter filter =
                new OrderStateFilterByOrderId(((OrderDialogRequest) param).getRequestData().getId());
        listControl.setFilter(filter);
    }

    public void doLoading() {
        listControl.doCommand("refreshAction");
    }

    public void doUnloading() {
    }
}
