/*
 * Backs the order history table, where each row is an OrderStateOut taken from the list model.
 * getValue fills columns 0 to 6 with display values: external number, order id, vehicle, state,
 * position description, formatted timestamp, and the vehicle data value at index 0.
 * getDefaultComparators returns one comparator per column in that same order, and each comparator
 * reads the raw typed value instead, so sorting uses Date and Double rather than formatted text.
 * getRowKey takes the order id column. The renderer provider adds a state icon to column 3.
 */
package com.zenriro.logiweb.order;

import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.DefaultComparator;
import com.zenriro.logiweb.api.order.OrderStateOut;
import com.zenriro.logiweb.api.order.VehicleDataValueOfOrderStateOut;
import com.caltelix.common.styled.StyledTableCellRenderer;
import com.caltelix.common.styled.StyledTableModel;

import java.awt.Component;
import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.table.TableCellRenderer;

/**
 * TableModel fuer die Auftragshistorie
 */
public class OrderHistoryTableModel extends StyledTableModel
						     		implements AbstractListbasedTableModel.TableCellRendererProvider {

    /**
     * The format always shows one fraction digit and at least one integer digit, for example
     * 1234.56 becomes "1234.6" and 0.04 becomes "0.0".
     */
    private static final DecimalFormat kmFormatter = new DecimalFormat("0.0");

    /**
     * Delegates with a null list model.
     */
    public OrderHistoryTableModel() {
        this(null);
    }

    public OrderHistoryTableModel(ListModel listModel) {
        super("orderHistory", Resource.get(), listModel);
    }

    /**
     * Only this constructor registers the model as its own renderer provider; the other two leave
     * the renderers as they are.
     */
    public OrderHistoryTableModel(ListModel itemList, int[] columns)  {
        
        super("orderHistory", Resource.get(), itemList, columns);
        setCellRendererProvider(this);

    }

    @Override
    public Object getValue(int row, int col) {
        // A row at or past the end of the list yields null instead of throwing, for example row 3
        // in a list of size 3.
        if (getListModel().getSize() <= row) {
            return null;
        }

        // The cast requires every list element to be an OrderStateOut.
        return getValue((OrderStateOut) getListModel().getElementAt(row), col);
    }


    private Object getValue(final OrderStateOut orderState, final int col) {

    	switch (col) {

            case 0: {
                return orderState.getExternalNumber();
            }

            case 1: {
                // The id is boxed as an Integer because getRowKey casts the value of this column
                // to Integer.
                return new Integer(orderState.getOrderId());
            }

            case 2: {
                return orderState.getVehicleDenotation();
            }
            
            case 3: {
                // The wrapper keeps the numeric state for the renderer's icon lookup, while
                // toString supplies the state text that appears in the cell.
                return new AbstractListbasedTableModel.ValueWrapper(orderState.getOrderState()) {
                    @Override
                    public String toString() {
                    	return orderState.getOrderStateText();
                    }
                };
            }

            case 4: {
                return orderState.getPositionDesc();
            }
            
            case 5: {
                // The timestamp is formatted to text for display, and a missing timestamp leaves
                // the cell empty; column sorting uses the raw Date from the comparator.
                return orderState.getTimeStamp() != null ? DateUtilities.getListFormat().format(orderState.getTimeStamp()) : null;
            }
            
            case 6: {
            	// Fahrzeugdatenwert an Index 0 (Kilometerstand)
            	VehicleDataValueOfOrderStateOut km = orderState.getVehicleDataValue(0);
            	// This is null when there is no data value at index 0.
            	return km != null ? kmFormatter.format(km.getFloatValue()) : null;
            }

            default: {
                return null;
            }
        }
    }

    @Override
    public Comparator[] getDefaultComparators() {
        // The array index must match the column number in getValue. Each comparator passes objects
        // that are not an OrderStateOut through unchanged.
        return new Comparator[] {

                new DefaultComparator(String.class) {
                    protected Object getValue(Object o) {
                        if (!(o instanceof OrderStateOut)) {
                            return o;
                        }

                        return ((OrderStateOut) o).getExternalNumber();
                    }
                },

                new DefaultComparator(Integer.class) {
                    protected Object getValue(Object o) {
                        if (!(o instanceof OrderStateOut)) {
                            return o;
                        }

                        return new Integer(((OrderStateOut) o).getOrderId());
                    }
                },

                new DefaultComparator(String.class) {
                    protected Object getValue(Object o) {
                        if (!(o instanceof OrderStateOut)) {
                            return o;
                        }

                        return ((OrderStateOut) o).getVehicleDenotation();
                    }
                },


                new DefaultComparator(String.class) {
                    protected Object getValue(Object o) {
                        if (!(o instanceof OrderStateOut)) {
                            return o;
                        }

                        return ((OrderStateOut) o).getOrderStateText();
                    }
                },

                new DefaultComparator(String.class) {
                    protected Object getValue(Object o) {
                        if (!(o instanceof OrderStateOut)) {
                            return o;
                        }

                        return ((OrderStateOut) o).getPositionDesc();
                    }
                },

                new DefaultComparator(Date.class) {
                    protected Object getValue(Object o) {
                        if (!(o instanceof OrderStateOut)) {
                            return o;
                        }

                        return ((OrderStateOut) o).getTimeStamp();
                    }
                },

                new DefaultComparator(Double.class) {
                    // A Double gives numeric order: 99.5 sorts before 100.0, whereas the formatted
                    // strings "100.0" and "99.5" would sort the other way.
                    protected Object getValue(Object o) {
                        if (!(o instanceof OrderStateOut)) {
                            return o;
                        }

                        VehicleDataValueOfOrderStateOut km = ((OrderStateOut) o).getVehicleDataValue(0);
                        return km != null ? new Double(km.getFloatValue()) : null;
                    }
                }
        };
    }

	@Override
	public String getOrderingProperty(int column) {
		// No column supplies an ordering property.
		return null;
	}

	@Override
	public String getRowKey(int row) {
		// The key is the order id as text, for example 42 becomes "42". A row past the end gives a
		// null value, which turns into the string "null".
		return String.valueOf((Integer) getValue(row, 1));
	}


    /**
     * Gibt einen angepassten Cell/Table-Renderer zurueck
     * @return Der Renderer
     */
    @Override
    public TableCellRenderer getCellRenderer(final int col) {

        // A negative result means the column has no original index, so it gets a plain styled
        // renderer.
        int origcol = getOriginalColumn(col);
		if (origcol < 0) {
			return new StyledTableCellRenderer() {

				@Override
				public Component getTableCellRendererComponent(JTable table,
						Object value, boolean isSelected, boolean hasFocus,
						int row, int col) {

					return (JLabel) super.getTableCellRendererComponent(
							table, value, isSelected, hasFocus, row, col);
				}

			};

		} else {
			return new StyledTableCellRenderer() {

				@Override
				public Component getTableCellRendererComponent(final JTable table,
						final Object value, final boolean isSelected,
						final boolean hasFocus, final int row, final int col) {

					final JLabel label = (JLabel) super.getTableCellRendererComponent(
							table, value, isSelected, hasFocus, row, col);

					// The col passed to the renderer is first mapped to a visible column and then
					// to an original column, so the check below compares against the same
					// numbering getValue uses.
					final AbstractListbasedTableModel theModel = ((AbstractListbasedTableModel) table.getModel());
					final int visibleIndex = theModel.getVisibleColumn(col);
					final int origcol = OrderHistoryTableModel.this.getOriginalColumn(visibleIndex);

					// Check spaltenbezogene Klassifizierung
					if (origcol == 999)
						return label;

					switch (origcol) {

                        case 3: {

                        	// Left alignment keeps the icon and the state text together at the
                        	// start of the cell.
                        	label.setHorizontalAlignment(JLabel.LEFT);

                        	if(value instanceof AbstractListbasedTableModel.ValueWrapper) {
                        		// The numeric state is read from the wrapper rather than parsed
                        		// from the displayed text.
                        		label.setIcon(OrderUtils.getOrderIconForOrderState((Integer) ((AbstractListbasedTableModel.ValueWrapper) value).getValue()));
                        	}
                        	
                            break;
                        }

						default: {
							break;
						}
					}

					return label;
				}
			};
		}
    }
}
