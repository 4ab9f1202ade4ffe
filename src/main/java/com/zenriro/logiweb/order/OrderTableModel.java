/*
 * Adapts a list of OrderOut rows into a sortable, styled Swing table with twelve columns whose
 * model indices follow the declaration order of OrderTableColumn. getValue turns each order into a
 * cell value, wrapping the type and state columns in ValueWrapper objects whose raw value drives
 * icons and whose toString gives translated text. getDefaultComparators supplies a client-side
 * sort key for each column in the same position, and getOrderingProperty names the server-side
 * sort field for the columns that have one. getCellRenderer is registered as the renderer provider
 * by the four-argument constructor and adds icons to the type and state cells. An optional
 * JOrderListControl set through setListControl decides row markup by selected tour.
 */
package com.zenriro.logiweb.order;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultComparator;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.order.OrderAddressOut;
import com.zenriro.logiweb.api.order.OrderOut;
import com.caltelix.common.styled.StyledTableCellRenderer;
import com.caltelix.common.styled.StyledTableModel;

import java.awt.Component;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Table model for the table in order tab.
 */
public class OrderTableModel extends StyledTableModel
    implements AbstractListbasedTableModel.TableCellRendererProvider {
  /**
   * Set through setListControl; while null, isMarkupEnabled returns false for every row.
   */
  JOrderListControl mainControl = null;
  /**
   * When false, getOrderingProperty returns null for every column, so no column has a server-side
   * sort field.
   */
  private boolean orderingSupported = true;
  public static final Icon ORDER_TYPE_BASIC_ICON = SwingBuilder
      .getImageIcon("com/caltelix/logiweb/common/ui/images/s/024_auftragstyp_arbeitsauftrag.png");
  public static final Icon ORDER_TYPE_SERVICE_ICON = SwingBuilder
      .getImageIcon("com/caltelix/logiweb/common/ui/images/s/025_auftragstyp_dienstleistungsauftrag.png");
  public static final Icon ORDER_TYPE_TRANSPORT_ICON = SwingBuilder
      .getImageIcon("com/caltelix/logiweb/common/ui/images/s/026_auftragstyp_transportauftrag-inaktiv.png");

  /**
   * Sentinel model index for the row-numbering column; getValue, getOrderingProperty and both
   * renderers test for it before indexing OrderTableColumn.values(), which has only twelve
   * entries.
   */
  public static final int NUMBERING_COLUMN = 999;
  protected static final int FIXED_COLUMN_NUMBER = 3;

  /**
   * The order column as it appears in the table.
   */
  private enum OrderTableColumn {
    TYPE,
    ORDER_NR,
    ORDER_ID,
    ORDER_CUSTOMER_NAME,
    ORDER_CUSTOMER_NR,
    PICKUP_ADDRESS,
    DELIVER_ADDRESS,
    LOCATED,
    FAHRZEUGPOSITION,
    VEHICLE,
    CURRENT_STATE,
    TOUR_ID;
  }

  /**
   * Delegates with a null list model.
   */
  public OrderTableModel() {
    this(null);
  }

  /**
   * Uses the fixed layout id "order"; unlike the four-argument constructor it does not register
   * this model as cell renderer provider.
   */
  public OrderTableModel(ListModel listModel) {
    super("order", Resource.get(), listModel);
  }

  /**
   * Creates a new instance of <code>OrderTableModel</code>.
   *
   * @param id          column layout id
   * @param listModel   the underlying list model
   * @param sortOrders  column configuration
   * @param fixedColNum number of fixed columns
   */
  public OrderTableModel(String id, ListModel listModel, int[] sortOrders, int fixedColNum) {
    super(id, Resource.get(), listModel, sortOrders, fixedColNum);
    // Without this call the icon-drawing renderers from getCellRenderer are not handed to the
    // table.
    setCellRendererProvider(this);
  }

  @Override
  public Object getValue(int row, int col) {
    // A row at or beyond the list size, e.g. row 5 of a five-element list, yields null instead of
    // an index error.
    if (getListModel().getSize() <= row) {
      return null;
    }
    return getValue((OrderOut)getListModel().getElementAt(row), col);
  }

  private Object getValue(OrderOut order, int col) {
    // Negative indices and the numbering column carry no order data.
    if ((col < 0) || (col == NUMBERING_COLUMN)) {
      return null;
    }
    OrderTableColumn column = OrderTableColumn.values()[col];
    OrderAddressOut[] addresses = order.getAddress();
    switch (column) {
      // type
      case TYPE:
        // The wrapper keeps the raw type code so the type renderer can pick an icon from it, while
        // toString yields the translated name: "4" shows serviceOrder, "3" transportOrder and any
        // other code workOrder.
        return new AbstractListbasedTableModel.ValueWrapper(order.getOrderType()) {
          @Override
          public String toString() {
            switch ((String)getValue()) {
              case "4":
                return Translator.get("serviceOrder");
              case "3":
                return Translator.get("transportOrder");
              default:
                return Translator.get("workOrder");
            }
          }
        };
      // order number
      case ORDER_NR:
        return order.getExternalNumber();
      // order id
      case ORDER_ID:
        // getRowKey reads this column to build the row key.
        return new Integer(order.getId());
      // contractor
      case ORDER_CUSTOMER_NAME:
        return order.getContractor();
      // contractor ID
      case ORDER_CUSTOMER_NR:
        return order.getContractorNumber();
      // pickup address for transport and service order
      case PICKUP_ADDRESS:
        // Only transport ("3") and service ("4") orders show a pickup address, taken from the
        // first address as "Name ( City )"; every other case, including a null or empty address
        // array, shows an empty string.
        if ((addresses != null)
            && ((addresses.length > 0)
            && ("3".equals(order.getOrderType())
            || "4".equals(order.getOrderType())))) {
          return addresses[0].getName() + " ( " + addresses[0].getCity() + " )";
        }
        return "";
      // transport deliver address for transport order only
      case DELIVER_ADDRESS:
        // Only transport orders ("3") with at least two addresses show the second one as the
        // delivery address.
        if ((addresses != null)
            && (addresses.length > 1)
            && ("3".equals(order.getOrderType()))) {
          return addresses[1].getName() + " ( " + addresses[1].getCity() + " )";
        }
        return "";
      case LOCATED:
        // service and transport order
        String located = Translator.get("no");
        // A service order needs a first address whose position is set and which OrderUtils reports
        // as located.
        if ("4".equals(order.getOrderType())) {
          if ((addresses != null)
              && (addresses.length > 0)
              && (addresses[0].isPositionSet())
              && (OrderUtils.isAddressLocated(addresses[0].getPosition()))) {
            located = Translator.get("yes");
          }
        } else if ("3".equals(order.getOrderType())) {
          // A transport order needs at least two addresses, the first with a set position, and
          // OrderUtils must report both positions as located.
          if ((addresses != null)
              && (addresses.length > 1)
              && (addresses[0].isPositionSet())
              && (OrderUtils.isAddressLocated(addresses[0].getPosition()))
              && (OrderUtils.isAddressLocated(addresses[1].getPosition()))) {
            located = Translator.get("yes");
          }
        }
        return located;
      case FAHRZEUGPOSITION:
        // vehicle position
        return order.getPositionDesc();
      case VEHICLE:
        // denotation of vehicle that execute order
        return order.getVehicleDenotation();
      // current state
      case CURRENT_STATE:
        // The raw value is the order state, which the state renderer casts to Integer to choose an
        // icon; toString builds the visible text from the state text plus driver details.
        return new AbstractListbasedTableModel.ValueWrapper(order.getOrderState()) {
          @Override
          public String toString() {
            StringBuffer columnContent = new StringBuffer(order.getOrderStateText());
            // display driver name if viewing drivers is authorized
            if (CommonContext.get("authorization.viewDriver") == Boolean.TRUE) {
              if (order.isDriverIdSet()) {
                // driver attached
                // compose stream
                columnContent.append(" - ");
                // With a last name the text becomes e.g. "Text - Last, First", or "Text - Last"
                // without a first name; without a last name the driver ident number follows the
                // dash instead.
                if (order.getDriverLastName().length() > 0) {
                  columnContent.append(order.getDriverLastName());
                  if (order.getDriverFirstName().length() > 0) {
                    columnContent.append(", " + order.getDriverFirstName());
                  }
                } else {
                  columnContent.append(order.getDriverIdentNumber());
                }
              } else {
                // no driver attached
                // maybe driver card number attached?
                String cardNumber = order.getDriverCardNumber();
                // With no driver id, a non-empty card number still gives "Text - number";
                // otherwise nothing is appended.
                if ((cardNumber != null) && (cardNumber.length() > 0)) {
                  columnContent.append(" - " + cardNumber);
                }
              }
            }
            return columnContent.toString();
          }
        };
      case TOUR_ID:
        // Null when no mini tour id is set, so the cell stays empty.
        return (order.isMiniTourIdSet()
            ? new Integer(order.getMiniTourId())
            : null);
      default:
        return null;
    }
  }

  /**
   * Defines the default <code>Comparator</code>s used for sorting,
   * one for each column.
   *
   * @return an array of <code>Comparators</code>, one per column.
   * @see DefaultComparator
   */
  @Override
  public Comparator[] getDefaultComparators() {
    // Entry i of this array sorts column i of OrderTableColumn, so adding, removing or reordering
    // a column needs the matching change here. Each comparator extracts a key from an OrderOut and
    // passes any other object through unchanged.
    return (new Comparator[]{
        new DefaultComparator(String.class) {
          @Override
          protected Object getValue(Object o) {
            if (!(o instanceof OrderOut)) {
              return o;
            }
            return ((OrderOut)o).getOrderType();
          }
        },
        // order number
        new DefaultComparator(String.class) {
          @Override
          protected Object getValue(Object o) {
            if (!(o instanceof OrderOut)) {
              return o;
            }
            return ((OrderOut)o).getExternalNumber();
          }
        },
        // order id
        new DefaultComparator(Integer.class) {
          @Override
          protected Object getValue(Object o) {
            if (!(o instanceof OrderOut)) {
              return o;
            }
            return new Integer(((OrderOut)o).getId());
          }
        },
        // customer
        new DefaultComparator(String.class) {
          @Override
          protected Object getValue(Object o) {
            if (!(o instanceof OrderOut)) {
              return o;
            }
            return ((OrderOut)o).getContractor();
          }
        },
        // customer number
        new DefaultComparator(String.class) {
          @Override
          protected Object getValue(Object o) {
            if (!(o instanceof OrderOut)) {
              return o;
            }
            return ((OrderOut)o).getContractorNumber();
          }
        },
        // from
        new DefaultComparator(String.class) {
          @Override
          protected Object getValue(Object o) {
            if (!(o instanceof OrderOut)) {
              return o;
            }
            // Unlike the displayed pickup column, this key ignores the order type and falls back
            // to the order's address info when there is no address.
            OrderAddressOut[] addresses = ((OrderOut)o).getAddress();
            if ((addresses != null) && (addresses.length > 0)) {
              return addresses[0].getName() + " ( " + addresses[0].getCity() + " )";
            } else {
              return ((OrderOut)o).getAddressInfo();
            }
          }
        },
        // to
        new DefaultComparator(String.class) {
          @Override
          protected Object getValue(Object o) {
            if (!(o instanceof OrderOut)) {
              return o;
            }
            // Uses the second address when there are at least two, otherwise the address info,
            // regardless of order type.
            OrderAddressOut[] addresses = ((OrderOut)o).getAddress();
            if ((addresses != null) && (addresses.length > 1)) {
              return addresses[1].getName() + " ( " + addresses[1].getCity() + " )";
            } else {
              return ((OrderOut)o).getAddressInfo();
            }
          }
        },
        // position
        new DefaultComparator(String.class) {
          @Override
          protected Object getValue(Object o) {
            if (!(o instanceof OrderOut)) {
              return o;
            }
            return ((OrderOut)o).getPositionDesc();
          }
        },
        // position 2
        new DefaultComparator(String.class) {
          @Override
          protected Object getValue(Object o) {
            if (!(o instanceof OrderOut)) {
              return o;
            }
            return ((OrderOut)o).getPositionDesc();
          }
        },
        // vehicle
        new DefaultComparator(String.class) {
          @Override
          protected Object getValue(Object o) {
            if (!(o instanceof OrderOut)) {
              return o;
            }
            return ((OrderOut)o).getVehicleDenotation();
          }
        },
        // CurrentState (also see inner StyledTableCellRenderer)
        new DefaultComparator(String.class) {
          // Sorts by state text alone, without the driver details appended in the displayed cell.
          @Override
          protected Object getValue(Object o) {
            if (!(o instanceof OrderOut)) {
              return o;
            }
            return ((OrderOut)o).getOrderStateText();
          }
        },
        // tour id
        new DefaultComparator(Integer.class) {
          @Override
          protected Object getValue(Object o) {
            if (!(o instanceof OrderOut)) {
              return o;
            }
            return new Integer(((OrderOut)o).getMiniTourId());
          }
        }
    });
  }

  /**
   * Returns the column's db specific ordering name, or <code>null</code> if
   * ordering is not supported for the column.
   *
   * @param column the model column index
   */
  @Override
  public String getOrderingProperty(int column) {
    // Returning null marks a column as not orderable on the server side; that holds for all
    // columns while ordering is switched off, and for the numbering column.
    if ((!isOrderingSupported()) || (column == NUMBERING_COLUMN)) {
      return null;
    }

    OrderTableColumn orderTableColumn = OrderTableColumn.values()[column];
    // Only order number, order id, customer name and number, vehicle and tour id map to a sort
    // field; the other six columns return null.
    switch (orderTableColumn) {
      case ORDER_NR:
        return "ExternalNumber";
      case ORDER_ID:
        return "OrderId";
      case ORDER_CUSTOMER_NAME:
        return "Contractor";
      case ORDER_CUSTOMER_NR:
        return "ContractorNumber";
      case VEHICLE:
        return "VehicleDenotation";
      case TOUR_ID:
        return "MiniTourId";

      default:
        return null;

    }
  }


  /**
   * Flag fuer Mark-up Design setzen
   *
   * @param order - the order of the row to check
   * @return <code>true</code>, falls die Datenzeile dem Mark-up-Design zu unterwerfen ist
   * <code>false</code>, anderenfalls
   */
  protected boolean isMarkupEnabled(OrderOut order) {
    // ueber Kontrakt
    if (mainControl != null) {
      // Markup applies when the control reports the order's mini tour as selected.
      return mainControl.isOrderTourSelected(order.getMiniTourId());
    }
    return false;
  }


  // Kontrakt zur uebergeordneten Klasse setzen
  public void setListControl(JOrderListControl control) {
    mainControl = control;
  }

  @Override
  public String getRowKey(int row) {
    // Keys rows by the order id as text, e.g. "1234"; a row past the list end gives "null" because
    // getValue returns null there.
    return String.valueOf(getValue(row, OrderTableColumn.ORDER_ID.ordinal()));
  }

  @Override
  public TableCellRenderer getCellRenderer(int col) {
    // Original columns 0 to 2 (type, order number, order id) get a renderer that can draw the type
    // icon, and all other columns get one that can draw the state icon. A new renderer is created
    // on each call.
    int origcol = getOriginalColumn(col);
    if (origcol < 3) {
      // default renderer
      return new StyledTableCellRenderer() {
        @Override
        public Component getTableCellRendererComponent(JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int col) {
          JLabel l = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

          // Maps the renderer's column argument straight through getOriginalColumn, and leaves the
          // numbering column and unmapped (-1) columns as plain labels.
          int origcol = OrderTableModel.this.getOriginalColumn(col);
          if ((origcol == NUMBERING_COLUMN) || (origcol == -1)) {
            return l;
          }

          OrderTableColumn column = OrderTableColumn.values()[origcol];
          switch (column) {
            /*
             * Icon fuer OrderType
             */
            case TYPE:
              // The type cell shows only a centred icon chosen from the wrapped type code with the
              // same code mapping as getValue; its text is cleared.
              l.setHorizontalAlignment(SwingConstants.CENTER);
              if (value instanceof AbstractListbasedTableModel.ValueWrapper) {
                switch ((String)((AbstractListbasedTableModel.ValueWrapper)value).getValue()) {
                  case "4":
                    l.setIcon(ORDER_TYPE_SERVICE_ICON);
                    break;
                  case "3":
                    l.setIcon(ORDER_TYPE_TRANSPORT_ICON);
                    break;
                  default:
                    l.setIcon(ORDER_TYPE_BASIC_ICON);
                    break;
                }
                l.setText("");
              }
              break;
          }
          return l;
        }

      };

    }
    return new StyledTableCellRenderer() {
      @Override
      public Component getTableCellRendererComponent(JTable table,
          Object value,
          boolean isSelected,
          boolean hasFocus,
          int row,
          int col) {
        JLabel l = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

        // ermittle Original-Spalte
        int visibleIndex = ((AbstractListbasedTableModel)table.getModel()).getVisibleColumn(col);
        int origcol = OrderTableModel.this.getOriginalColumn(visibleIndex);
        if (origcol == NUMBERING_COLUMN) {
          return l;
        }

        OrderTableColumn column = OrderTableColumn.values()[origcol];
        switch (column) {

          /*
           * Icon fuer CURRENT STATE
           */
          case CURRENT_STATE:
            // Puts a left-aligned icon from OrderUtils for the wrapped state value beside the
            // state text.
            l.setHorizontalAlignment(SwingConstants.LEFT);
            if (value instanceof AbstractListbasedTableModel.ValueWrapper) {
              l.setIcon(
                  OrderUtils.getOrderIconForOrderState(((Integer)((AbstractListbasedTableModel.ValueWrapper)value)
                      .getValue())));
            }
            break;
        }
        return l;
      }

    };
  }

  protected boolean isOrderingSupported() {
    return orderingSupported;
  }

  protected void setOrderingSupported(boolean orderringSupported) {
    this.orderingSupported = orderringSupported;
  }

}
