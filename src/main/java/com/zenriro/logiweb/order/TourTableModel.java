/*
 * Shows a list of MiniTourOut tours as a table of five model columns: external number, id,
 * position description, vehicle denotation and state. Rows are read by index from the ListModel,
 * and getValue maps each column to one tour property. The state column holds a ValueWrapper: its
 * toString builds the displayed text, and the cell renderer switches on the wrapped numeric state
 * to pick an icon. getDefaultComparators returns one comparator per column, in column order, so
 * sorting uses the same properties that are displayed. Of the constructors here, only the
 * four-argument one registers this model as its own cell renderer provider.
 */
package com.zenriro.logiweb.order;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultComparator;
import com.zenriro.logiweb.api.order.MiniTourOut;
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

public class TourTableModel extends StyledTableModel
        implements AbstractListbasedTableModel.TableCellRendererProvider {
    /**
     * Icons are loaded once per class and shared by every instance; the renderer picks one by
     * state code. States 20 and 21 load the same image, so they look alike.
     */
    private final static Icon TOUR_STATE_CANCELLED_ICON = SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/s/031_storniert.png");
    private final static Icon TOUR_STATE_ASSIGNED_ICON = SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/s/036_nicht_gesendet.png");
    private final static Icon TOUR_STATE_ACTIVE_ICON = SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/s/032_gesendet_und_aktiv.png");
    private final static Icon TOUR_STATE_ARCHIVED_ICON = SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/s/038_archiviert.png");
    private final static Icon TOUR_STATE_FREE_ICON = SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/s/030_frei.png");
    private final static Icon TOUR_STATE_DELETED_ICON = SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/s/009_auftrag_loeschen.png");
    private final static Icon TOUR_STATE_FINISHED_ICON = SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/s/037_beendet.png");
    private final static Icon TOUR_STATE_SENT_ICON = SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/s/035_gesendet_und_nicht_aktiv.png");
    private final static Icon TOUR_STATE_IN_PROCESS = SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/s/035_gesendet_und_nicht_aktiv-inaktiv.png");
    private final static Icon TOUR_STATE_INCOMPLETE = SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/s/035_gesendet_und_nicht_aktiv-inaktiv.png");
    
    /**
     * Starts with no list model.
     */
    public TourTableModel() {
        this(null);
    }

    /**
     * Uses the fixed id "tour" and, unlike the four-argument constructor, does not call
     * setCellRendererProvider.
     */
    public TourTableModel(ListModel listModel) {
        super("tour", Resource.get(), listModel);
    }

    /**
     * partial and fixedColumns go to the superclass unchanged. Registering this as provider makes
     * getCellRenderer supply the renderer for each column.
     */
    public TourTableModel(String id, ListModel listModel, int[] partial, int fixedColumns) {
        super(id, Resource.get(), listModel, partial, fixedColumns);
        setCellRendererProvider(this);
    }

    /**
     * A row at or past the list size yields null instead of an exception. Every element must be a
     * MiniTourOut, or the cast fails.
     */
    public Object getValue(int row, int col) {
        if (getListModel().getSize() <= row) {
            return null;
        }
        return getValue((MiniTourOut)getListModel().getElementAt(row), col);
    }

    /**
     * col is a model column from 0 to 4; any other index yields null.
     */
    private Object getValue(final MiniTourOut tour, int col) {
        switch (col) {
            case 0:
                return tour.getExternalNumber();
            case 1:
                // The id is boxed as Integer so that it matches the Integer comparator of column
                // 1, and getRowKey can turn it into a string.
                return new Integer(tour.getId());
            case 2:
                return tour.getPositionDesc();
            case 3:
                return tour.getVehicleDenotation();
            case 4:
                //Tour state column: wraps the state, displays the state text (plus driver if permitted)
            	return new AbstractListbasedTableModel.ValueWrapper(tour.getState()) {
            		
            		// The text is rebuilt on every call. The driver is shown only when the context
            		// flag is the Boolean.TRUE instance and a driver id is set; any other value,
            		// including null, gives the plain state text.
            		public String toString() {
                            if (CommonContext.get("authorization.viewDriver") == Boolean.TRUE && tour.isDriverIdSet()) {
                                StringBuffer columnContent = new StringBuffer(tour.getStateText());
                                columnContent.append(" - ");
                                // With a last name the result reads "state - last, first", or
                                // "state - last" when the first name is empty. With no last name
                                // it reads "state - ident number". The last name must not be null,
                                // since length() is called on it.
                                if (tour.getDriverLastName().length() > 0) {
                                    columnContent.append(tour.getDriverLastName());
                                    if (tour.getDriverFirstName().length() > 0) {
                                        columnContent.append(", ");
                                        columnContent.append(tour.getDriverFirstName());
                                    }
                                } else {
                                    columnContent.append(tour.getDriverIdentNumber());
                                }
                                return columnContent.toString();
                            }
                        return tour.getStateText();                                                
            		};
                };
            default: return null;
        }
    }

    /**
     * The array index must equal the model column, because comparator i sorts column i. Each
     * comparator extracts the displayed property from a MiniTourOut, and any other object is
     * compared as it is.
     */
    public Comparator[] getDefaultComparators() {
        return new Comparator[] {
            new DefaultComparator(String.class) {
                protected Object getValue(Object o) {
                    if (!(o instanceof MiniTourOut)) {
                        return o;
                    }
                    return (((MiniTourOut) o).getExternalNumber());
                }
            },new DefaultComparator(Integer.class) {
                protected Object getValue(Object o) {
                    if (!(o instanceof MiniTourOut)) {
                        return o;
                    }
                    // The id is compared as an Integer, so 9 sorts before 10, which string order
                    // would reverse.
                    return new Integer(((MiniTourOut) o).getId());
                }
            },
            new DefaultComparator(String.class) {
                protected Object getValue(Object o) {
                    if (!(o instanceof MiniTourOut)) {
                        return o;
                    }
                    return ((MiniTourOut)o).getPositionDesc();
                }
            },
            new DefaultComparator(String.class) {
                protected Object getValue(Object o) {
                    if (!(o instanceof MiniTourOut)) {
                        return o;
                    }
                    return ((MiniTourOut)o).getVehicleDenotation();
                }
            },
            //Tour state column is ordered by the state text
            new DefaultComparator(String.class) {
                // The driver suffix that toString may add is not part of the sort key.
                protected Object getValue(Object o) {
                    if (!(o instanceof MiniTourOut)) {
                        return o;
                    }
                    return ((MiniTourOut)o).getStateText();
                }
            }
        };
    }

    /**
     * Only column 1 has an ordering property name; every other column returns null.
     */
    public String getOrderingProperty(int column) {
        switch(column) {
            case 1:
                return "MiniTourId";
            default:
                return null;
        }
    }

    /**
     * The key is the id as text. For a row past the end, getValue returns null and String.valueOf
     * turns it into "null".
     */
    public String getRowKey(int row) {
        return String.valueOf(getValue(row, 1));
    }

    /**
     * The column argument is not used: each call returns a new renderer that decides per cell,
     * from the table, which column it is drawing.
     */
    public TableCellRenderer getCellRenderer(int column) {
        return new StyledTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            	JLabel l = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            	// col is a view index. It is mapped to the visible column and then to the original
            	// model column, so the state icon follows column 4 even after columns are hidden
            	// or moved. The table's model must be an AbstractListbasedTableModel.
            	int visibleIndex = ((AbstractListbasedTableModel)table.getModel()).getVisibleColumn(col);
                int origcol = TourTableModel.this.getOriginalColumn(visibleIndex);
                switch (origcol) {
                	//Tour state column: give it the icon matching the state
                	case 4:
                		l.setHorizontalAlignment(SwingConstants.LEFT);
                		if (value instanceof AbstractListbasedTableModel.ValueWrapper) {
                			// The wrapped value is unboxed as an Integer. Codes 1 to 7, 20 and 21
                			// each have an icon, and any other code gets the free icon.
                			switch((Integer)((AbstractListbasedTableModel.ValueWrapper)value).getValue()) {
	                			case 1 : 
	                				l.setIcon(TOUR_STATE_ASSIGNED_ICON);
	                				break;
	                			case 2 :
	                				l.setIcon(TOUR_STATE_SENT_ICON);
	                				break;
	                			case 3 : 
	                				l.setIcon(TOUR_STATE_ACTIVE_ICON);
	                				break;                				
	                			case 4 : 
	                				l.setIcon(TOUR_STATE_FINISHED_ICON);
	                				break;                				
	                			case 5 : 
	                				l.setIcon(TOUR_STATE_CANCELLED_ICON);
	                				break;
	                			case 6 : 
	                				l.setIcon(TOUR_STATE_DELETED_ICON);
	                				break;
	                			case 7 : 
	                				l.setIcon(TOUR_STATE_ARCHIVED_ICON);
	                				break;
	                			case 20 : 
	                				l.setIcon(TOUR_STATE_IN_PROCESS);
	                				break;
	                			case 21 : 
	                				l.setIcon(TOUR_STATE_INCOMPLETE);
	                				break;
	                			default : l.setIcon(TOUR_STATE_FREE_ICON);
                			}
                		}
                		break;
                	default:
                }                
                return l;
            }
        };
    }

}
