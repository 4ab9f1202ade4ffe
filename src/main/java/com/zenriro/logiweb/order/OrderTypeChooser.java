/*
 * Offers a combo box of order types (all, work, service, transport) that filters the order list of
 * a JOrderManagementControl. Each selection change maps the chosen key to an OrderType filter
 * property, hands it to the control and then issues its "refreshAction" command. The "all" entry
 * maps to a null filter. The component shows a bold label above a fixed-size chooser.
 */
package com.zenriro.logiweb.order;

import com.zenriro.logiweb.api.order.OrderFilterByProperty;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.logiweb.common.ui.fx.JComboBoxPane;
import com.caltelix.logiweb.common.ui.fx.TranslatableStringProperty;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.util.Callback;

import javax.swing.JPanel;

public class OrderTypeChooser extends JPanel {

  /**
   * The names double as combo keys and, via TranslatableStringProperty, as translation keys; the
   * first entry, all, is the default selection.
   */
  private enum OrderTypeTitles {

    all, workOrder, serviceOrder, transportOrder;
  }

  private final JComboBoxPane<String> orderTypeChooser;
  private final JOrderManagementControl control;

  public OrderTypeChooser(JOrderManagementControl control) {
    this.control = control;

    List<String> keys = new ArrayList<>();
    for (OrderTypeTitles key : OrderTypeTitles.values()) {
      keys.add(key.name());
    }

    orderTypeChooser = new JComboBoxPane<>(keys,
        new Callback<String, StringProperty>() {
          @Override
          public StringProperty call(String param) {
            // Turns each key into its translated display text.
            return (param != null ? new TranslatableStringProperty(param) : null);
          }
        });

    //select all as default
    orderTypeChooser.getSelectionModel().selectFirst();
    orderTypeChooser.enableNavigator();

    // apply the chosen type filter and refresh the order list
    orderTypeChooser.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<String>() {

      @Override
      public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
        // Fires only on a real change between two non-null items; the default selection is made
        // before this listener is attached, so construction does not trigger a refresh.
        if (newValue != null && oldValue != null && !oldValue.equals(newValue)) {
          OrderTypeChooser.this.control.setTypeFilter(getTypeFilter(newValue));
          // The filter is set before the refresh so that the refresh can take it into account.
          OrderTypeChooser.this.control.doCommand("refreshAction");
        }
      }
    });

    initComponent();
  }

  /**
   * @param newValue the selected order type key
   */
  protected Object getTypeFilter(String newValue) {
    OrderFilterByProperty property = null;
    if (newValue != null) {
      // valueOf throws IllegalArgumentException for a string that is not one of the key names.
      OrderTypeTitles item = OrderTypeTitles.valueOf(newValue);
      // "all" reaches the default branch and leaves the property null, so null is returned;
      // serviceOrder and transportOrder use the codes "4" and "3" that the order table also treats
      // as service and transport orders.
      switch (item) {
        default:
          break;
        case serviceOrder:
          property = new OrderFilterByProperty("OrderType", "4");
          break;
        case transportOrder:
          property = new OrderFilterByProperty("OrderType", "3");
          break;
        case workOrder:
          property = new OrderFilterByProperty("OrderType", "0");
          break;
      }
    }
    return property;
  }

  private void initComponent() {
    this.setName("");
    setLayout(new GridBagLayout());
    setOpaque(false);

    StyledLabel typeLabel = new StyledLabel("orderType", true);
    typeLabel.deriveFont(Font.BOLD);
    GridBagConstraints gridBagConst = new GridBagConstraints();
    gridBagConst.gridx = 0;
    gridBagConst.gridy = 0;
    gridBagConst.anchor = GridBagConstraints.NORTHWEST;
    add(typeLabel, gridBagConst);

    // Equal minimum, preferred and maximum sizes pin the chooser at 300 by 23 pixels.
    orderTypeChooser.setMaximumSize(new Dimension(300, 23));
    orderTypeChooser.setMinimumSize(new Dimension(300, 23));
    orderTypeChooser.setPreferredSize(new Dimension(300, 23));
    gridBagConst = new GridBagConstraints();
    gridBagConst.gridx = 0;
    gridBagConst.gridy = 1;
    gridBagConst.anchor = GridBagConstraints.SOUTHWEST;
    // Places the chooser in the row below the label with a 5 pixel gap above.
    gridBagConst.insets = new Insets(5, 0, 0, 0);
    add(orderTypeChooser, gridBagConst);

  }

  protected JComboBoxPane<String> getOrderTypeChooser() {
    return orderTypeChooser;
  }

}
