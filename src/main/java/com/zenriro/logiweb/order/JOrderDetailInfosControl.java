/*
 * Shows the details of one order as a stack of info boxes: its state history, pickup address,
 * delivery address and remarks. doUpdate reads the order set as dataFilter into the
 * OrderDetailInfosModel, and actualizeView clears the main area and rebuilds the boxes from that
 * model. When dataFilter is not an OrderOut, the view switches to noValuePanel, which holds a
 * "selectOrder" prompt. The model is the only channel between loading and display, so the boxes
 * show only what the last doUpdate stored.
 */
package com.zenriro.logiweb.order;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.order.OrderAddressOut;
import com.zenriro.logiweb.api.order.OrderOut;
import com.zenriro.logiweb.api.order.OrderStateOut;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.info.ComposedPanelControl;
import com.caltelix.common.styled.info.InfoBox;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class JOrderDetailInfosControl extends ComposedPanelControl {
    private static final Logger logger = Logger.getLogger(JOrderDetailInfosControl.class);

    /**
     * Icon keys handed to InfoBox.insertIcon, either directly or through the IconAndText entries
     * of the model.
     */
    private static final String ADDRESS_ICON = "orderAddress";
    private static final String ORDER_STATES_ICON = "orderState";
    private static final String REMARK_ICON = "nachrichten";

    /**
     * Created once in initComponents; the null check there keeps a second call from adding a
     * second header.
     */
    private volatile StyledLabel title = null;

    /**
     * Written only by actualizeData and actualizeOrderData and read by the create...Panel methods,
     * so it must be filled before actualizeView rebuilds the boxes.
     */
    private final OrderDetailInfosModel data = new OrderDetailInfosModel();

    public JOrderDetailInfosControl() {
        super();
        initComponents();
    }

    public JOrderDetailInfosControl(boolean doInitialUpdate) {
        initComponents();
    }

    @Override
    protected synchronized void actualizeView() {
        // A missing or non-order filter shows the prompt panel and leaves the old main components
        // in place.
        if (dataFilter == null || !(dataFilter instanceof OrderOut)) {
            viewPanel = noValuePanel;
        } else {
            // Old boxes are removed first, otherwise each rebuild would append a second set; the
            // call order below fixes the top-to-bottom order of the boxes.
            removeAllMainComponents();

            createOrderStatesPanel();
            createPickupAddressPanel();
            createDeliverAddressPanel();
            createRemarksPanel();

            viewPanel = mainPanel;
        }
    }

    /**
     * Copies the order's states, addresses and details into the model; a null or non-order filter
     * returns early and keeps the previous values.
     */
    private synchronized void actualizeData() throws ApiException {
        OrderOut order = null;

        if (dataFilter != null && dataFilter instanceof OrderOut) {
            order = (OrderOut) dataFilter;
        }
        if (order == null) {
            return;
        }

        actualizeOrderData(order);

        // An address is taken only for order types "3" or "4". For example, type "4" with two
        // addresses fills the pickup address from the first entry and leaves the delivery address
        // empty, so its box shows "noDelAddress".
        String address = "";
        OrderAddressOut[] addresses = order.getAddress();
        if (addresses != null && addresses.length > 0) {
            if ("3".equals(order.getOrderType()) || "4".equals(order.getOrderType())) {
                address = OrderUtils.createPlainTextAddressInfoString(addresses[0]);
            }
        }
        data.getPickupAddress().setText(address);

        address = "";
        // The second address entry is used as the delivery address only for type "3" and only when
        // at least two entries exist; otherwise the empty string is stored.
        if (addresses != null && addresses.length > 1) {
            if ("3".equals(order.getOrderType())) {
                address = OrderUtils.createPlainTextAddressInfoString(addresses[1]);
            }
        }
        data.getDeliverAddress().setText(address);

        // Details are stored unchanged; a null or empty value makes the remarks box fall back to
        // "noOrderDetails".
        data.getRemarks().setText(order.getDetails());
    }

    private synchronized void actualizeOrderData(OrderOut order) {
        // Clearing first keeps states from earlier updates from piling up in the list.
        data.getOrderStates().resetItems();

        Ordering ord = new Ordering();
        ord.addProperty("TimeStamp", Ordering.DESCENDING);

        OrderStateOut[] orderOuts = null;
        // A failed lookup is logged and reported in a dialog instead of being thrown, so the list
        // stays empty and the panel shows "noOrderHistory".
        try {
            orderOuts = OrderUtils.getLastOrderStates(api, order);
        } catch (ApiException e) {
            logger.error(e);
            JControl.showErrorDialog(getParent(), logger, e.getMessage());
        }

        if (orderOuts != null) {
            for (OrderStateOut orderOut : orderOuts) {
                // Each state becomes one entry: an icon for its state code, a description text,
                // and the position description, which is later used as the tooltip.
                String icon = OrderUtils.getOrderIconPathForOrderState(orderOut.getOrderState(), true);
                String text = OrderUtils.getOrderStateDescription(orderOut);
                data.getOrderStates().addItem(icon, text, orderOut.getPositionDesc());
            }
        }
    }

    private void initComponents() {
        // Builds the boxes once from the initial model contents so the panel has content before
        // the first update.
        if (title == null) {
            title = new StyledLabel("detailinfos", true);
            title.setBorder(new EmptyBorder(5, 0, 5, 0));
            addHeaderComponent(title, 10);
        }

        createOrderStatesPanel();

        createPickupAddressPanel();

        createDeliverAddressPanel();

        createRemarksPanel();

        // Filled once; actualizeView only switches to this panel and never changes it.
        JLabel selectVehicleLabel = new StyledLabel("selectOrder");
        selectVehicleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        noValuePanel.add(selectVehicleLabel, BorderLayout.CENTER);
    }

    /**
     * Holds the data that the boxes show, with one IconAndText entry for each address and for the
     * remarks, and a list for the states.
     */
    class OrderDetailInfosModel {
        public OrderDetailInfosModel() {
        }

        // The delivery address, if present
        private volatile IconAndText deliverAddress = new IconAndText(ADDRESS_ICON, "15 km von M"
                + "Ã¼" + "nchen 130 km vom Zielort Garmisch-Partenkirchen");

        protected IconAndText getDeliverAddress() {
            return deliverAddress;
        }

        protected void setDeliverAddress(IconAndText deliverAddress) {
            this.deliverAddress = deliverAddress;
        }

        // The pickup address, if present
        private volatile IconAndText pickupAddress = new IconAndText(ADDRESS_ICON, "15 km von M"
                + "Ã¼" + "nchen 130 km vom Zielort Garmisch-Partenkirchen");

        protected IconAndText getPickupAddress() {
            return pickupAddress;
        }

        protected void setPickupAddress(IconAndText pickupAddress) {
            this.pickupAddress = pickupAddress;
        }

        // The order details, if present
        private volatile IconAndText remarks = new IconAndText(REMARK_ICON, "15 km von M" + "Ã¼"
                + "nchen 130 km vom Zielort Garmisch-Partenkirchen");

        protected IconAndText getRemarks() {
            return remarks;
        }

        protected void setRemarks(IconAndText remarks) {
            this.remarks = remarks;
        }

        // A list of all known order states for this order
        private volatile IconAndTextList orderStates = new IconAndTextList(ORDER_STATES_ICON);

        protected IconAndTextList getOrderStates() {
            return orderStates;
        }

        protected void setOrderStates(IconAndTextList orderStates) {
            this.orderStates = orderStates;
        }

    }

    /**
     * Builds the delivery address box and appends it to the main area; the returned box is already
     * added.
     */
    InfoBox createDeliverAddressPanel() {
        InfoBox box = new InfoBox(false);
        box.setTextWidth(500);
        box.insertIcon(data.getPickupAddress().getIcon());
        box.insertTranslatedBoldText("deliverAddress");

        box.newLine();
        String text = data.getDeliverAddress().getText();
        // Null or empty text shows the translated "noDelAddress" in the inactive colour instead of
        // an empty line.
        if (text != null && text.length() > 0) {
            box.insertText(text);
        } else {
            box.setTextColor(StyledConstants.MAN_CONTEXT_MENU_INACTIVE_COLOR);
            box.insertText(Translator.get("noDelAddress"));
        }

        addMainComponent(box);
        return box;
    }

    InfoBox createPickupAddressPanel() {
        InfoBox box = new InfoBox(false);
        box.setTextWidth(500);
        box.insertIcon(data.getPickupAddress().getIcon());
        box.insertTranslatedBoldText("pickupAddress");

        box.newLine();
        String text = data.getPickupAddress().getText();
        // Same fallback as the delivery box, with "noPickUpAddress".
        if (text != null && text.length() > 0) {
            box.insertText(text);
        } else {
            box.setTextColor(StyledConstants.MAN_CONTEXT_MENU_INACTIVE_COLOR);
            box.insertText(Translator.get("noPickUpAddress"));
        }

        addMainComponent(box);
        return box;
    }

    InfoBox createRemarksPanel() {
        InfoBox box = new InfoBox(false);
        box.insertIcon(REMARK_ICON);
        box.insertTranslatedBoldText("details");

        box.newLine();
        String text = data.getRemarks().getText();
        if (text != null && text.length() > 0) {
            box.insertText(text);
        } else {
            box.setTextColor(StyledConstants.MAN_CONTEXT_MENU_INACTIVE_COLOR);
            box.insertText(Translator.get("noOrderDetails"));
        }
        addMainComponent(box);

        return box;
    }

    InfoBox createOrderStatesPanel() {
        // The header box carries the icon and title; each state gets its own box after it, so the
        // history reads as one block.
        InfoBox orderBox = new InfoBox(Resource.get(), false);
        orderBox.setPaddingBottom(0);
        orderBox.insertIcon(ORDER_STATES_ICON);
        orderBox.insertTranslatedBoldText("orderHistory");
        addMainComponent(orderBox);

        // With three states, boxes 0 and 1 have no bottom padding and box 2 keeps the default, so
        // only the last entry leaves space below the block.
        if (data.getOrderStates().size() > 0) {
            for (int i = 0; i < data.getOrderStates().size(); i++) {
                IconAndText element = data.getOrderStates().get(i);
                InfoBox box = new InfoBox(false);
                box.setPaddingTop(0);
                if (i < data.getOrderStates().size() - 1) {
                    box.setPaddingBottom(0);
                }
                box.insertIcon(element.getIcon());
                box.insertText(element.getText());

                String tooltip = element.getTooltip();
                // A state without a position description gets the translated
                // "imgLocationFailedToolTip" as its tooltip.
                if (tooltip == null || tooltip.length() == 0) {
                    tooltip = Translator.get("imgLocationFailedToolTip");
                }
                box.setToolTipText(tooltip);
                addMainComponent(box);
            }
        } else {
            InfoBox box = new InfoBox(false);
            box.setTextColor(StyledConstants.MAN_CONTEXT_MENU_INACTIVE_COLOR);
            box.insertText(Translator.get("noOrderHistory"));
            addMainComponent(box);
        }
        // Only the header box is returned; the entry boxes are added to the main area directly.
        return orderBox;
    }

    @Override
    protected void doUpdate() throws ApiException {
        // Loads data only; the boxes are rebuilt when actualizeView runs.
        actualizeData();
    }

    @Override
    protected void deleteOldMainComponents() {
        removeAllMainComponents();

    }
}
