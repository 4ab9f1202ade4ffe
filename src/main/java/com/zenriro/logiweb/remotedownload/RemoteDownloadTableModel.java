/*
 * Turns a list model of DTCOOrderOut arrays into a twelve-column table, with one row per array.
 * The public getValue reads the row's element and hands it to a private overload, which builds the
 * cell for each column from the first order. getDefaultComparators and getOrderingProperty give,
 * by the same column index, a sort comparator and a property name, so all three must keep the same
 * column order. The dcd flag is fixed at construction and changes both the state text of column 4
 * and how much getRowKey joins into a row key. The static card status map is shared by all
 * instances and only read after class loading.
 */
package com.zenriro.logiweb.remotedownload;

import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.DefaultComparator;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderOut;
import com.caltelix.common.styled.StyledTableModel;
import com.caltelix.logiweb.common.TranslatableString;

import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ListModel;

/**
 * Each list element is an array of DTCOOrderOut. Every column reads the first order of the array.
 */
public class RemoteDownloadTableModel extends StyledTableModel
{

    /**
     * Maps a company card status to a translation key. An unmapped status gives a null key in
     * column 11.
     */
    private static final Map<Integer, String> ccardStateKeys = new HashMap<Integer, String>();

    /**
     * Runs once when the class loads, so the map is full before any instance can build a column 11
     * cell; only the statuses -1 to 2 get keys.
     */
    static
    {
        ccardStateKeys.put(-1, "rdl.ccard.undefined");
        ccardStateKeys.put(0, "rdl.ccard.inserted");
        ccardStateKeys.put(1, "rdl.ccard.removed");
        ccardStateKeys.put(2, "rdl.ccard.removed-needed");
    }

    /**
     * Read on every column 4 cell and every getRowKey call; it cannot change after construction.
     */
    private final boolean dcd;

    /**
     * All arguments except dcd go to StyledTableModel unchanged, together with this package's
     * Resource; only dcd is kept here.
     */
    public RemoteDownloadTableModel(String id, ListModel listModel, int[] partial, boolean dcd, int fixedColumns)
    {
        super(id, Resource.get(), listModel, partial, fixedColumns);
        this.dcd = dcd;
    }

    @Override
    public Object getValue(int row, int col)
    {
        // Rows at or past the list size give null.
        if(getListModel().getSize() <= row)
            return null;

        // Elements that are not DTCOOrderOut[] throw ClassCastException here.
        final DTCOOrderOut[] dtcoOrders = (DTCOOrderOut[])getListModel().getElementAt(row);

        // A null element and an empty array both end in the overload below and give null for every
        // column.
        return getValue(dtcoOrders, col);
    }

    /**
     * Each call builds a new cell object, so nothing is cached: two calls for the same cell give
     * distinct objects with the same text.
     */
    private Object getValue(final DTCOOrderOut[] orders, int col)
    {
        // A null or empty array gives null in every column.
        if(orders == null || orders.length == 0)
            return null;

        // Columns 0 to 9 give wrappers, 10 a String and 11 a TranslatableString, so renderers and
        // comparators for one column always see the same kind of value.
        switch (col)
        {
        // Cells wrap the whole array. Only toString, taken from the first order, decides the shown
        // text.
        case 0:
            // toString reads orders[0] each time it is called, not when the wrapper is built, so
            // the text reflects the order object as it is at display time.
            return new AbstractListbasedTableModel.ValueWrapper(orders)
            {
                @Override
                public String toString()
                {
                    return orders[0].getVehicleDenotation();
                }
            };
        case 1:
            return new AbstractListbasedTableModel.ValueWrapper(orders)
            {
                @Override
                public String toString()
                {
                    return orders[0].getDriverDisplayedName();
                }
            };
        case 2:
            return new AbstractListbasedTableModel.ValueWrapper(orders)
            {
                @Override
                public String toString()
                {
                    Date completedOn = orders[0].getLastSuccessfullDownloadDate();
                    // A missing download date gives null text rather than an empty string; the
                    // format comes from DateUtilities each time.
                    return (completedOn != null) ? DateUtilities.getDateFormat().format(completedOn) : null;
                }
            };
        case 3:
            return new AbstractListbasedTableModel.ValueWrapper(orders)
            {
                @Override
                public String toString()
                {
                    // Concatenating with "" turns the number into text, e.g. 5 becomes "5";
                    // sorting uses the number, so 10 comes after 9 and not before it as text
                    // would.
                    return "" + orders[0].getDaysTillNextDownload();
                }
            };
        case 4:
            return new AbstractListbasedTableModel.ValueWrapper(orders)
            {
                @Override
                public String toString()
                {
                    // The translation of the order state depends on dcd.
                    return ApiUtilities.getDTCOOrderStateTranslated(orders[0].getOrderState(),dcd);
                }
            };
        case 5:
            return new AbstractListbasedTableModel.ValueWrapper(orders)
            {
                @Override
                public String toString()
                {
                    return orders[0].getDriverIdentNumber();
                }
            };
        case 6:
            return new AbstractListbasedTableModel.ValueWrapper(orders)
            {
                @Override
                public String toString()
                {
                    return orders[0].getDriverCardNumber();
                }
            };
        case 7:
            return new AbstractListbasedTableModel.ValueWrapper(orders)
            {
                @Override
                public String toString()
                {
                    return orders[0].getDriverLastName();
                }
            };
        case 8:
            return new AbstractListbasedTableModel.ValueWrapper(orders)
            {
                @Override
                public String toString()
                {
                    return orders[0].getDriverFirstName();
                }
            };
        // Column 9 repeats the vehicle denotation of column 0.
        case 9:
            return new AbstractListbasedTableModel.ValueWrapper(orders)
            {
                @Override
                public String toString()
                {
                    return orders[0].getVehicleDenotation();
                }
            };
        // Column 10 is a plain String, not a wrapper. A null or empty number shows the translated
        // "no card" text.
        case 10:
            // Only this column replaces missing data with display text; every other column passes
            // nulls through to its toString.
            String ccId = orders[0].getCompanyCardNumber();
            if(ccId == null || ccId.length() == 0)
                return Translator.get("vehicleadmin.ccard.nocard");
            else
                return ccId;
        case 11:
            // The key is wrapped rather than translated here, so the label follows the current
            // language when shown; e.g. status 1 gives "rdl.ccard.removed".
            return new TranslatableString(ccardStateKeys.get(orders[0].getCompanyCardStatus()));
        // Indexes outside 0 to 11 give null, matching getOrderingProperty.
        default:
            return null;
        }
    }

    /**
     * One comparator per column, index equal to column 0 to 11. Arrays are compared by a field of
     * their first order, and any other value is compared as is. Columns 2, 3, 4 and 11 compare as
     * Date or Integer, the rest as String.
     */
    @Override
    public Comparator<?>[] getDefaultComparators()
    {
        // Each DefaultComparator is given the type its extracted value is compared as, so the
        // value each getValue returns must be of that type or null.
        return new Comparator[]{
                new DefaultComparator(String.class)
                {
                    @Override
                    protected Object getValue(Object o)
                    {
                        // An array that reaches here needs at least one order, since [0] is read
                        // without the empty check that getValue does.
                        if(!(o instanceof DTCOOrderOut[]))
                            return o;

                        return ((DTCOOrderOut[])o)[0].getVehicleDenotation();
                    }
                },
                new DefaultComparator(String.class)
                {
                    @Override
                    protected Object getValue(Object o)
                    {
                        if(!(o instanceof DTCOOrderOut[]))
                            return o;

                        return ((DTCOOrderOut[])o)[0].getDriverDisplayedName();
                    }
                },
                new DefaultComparator(Date.class)
                {
                    @Override
                    protected Object getValue(Object o)
                    {
                        if(!(o instanceof DTCOOrderOut[]))
                            return o;

                        // Sorts by the raw Date, so the order is chronological whatever text
                        // format the cell shows.
                        return ((DTCOOrderOut[])o)[0].getLastSuccessfullDownloadDate();
                    }
                },
                new DefaultComparator(Integer.class)
                {
                    @Override
                    protected Object getValue(Object o)
                    {
                        if(!(o instanceof DTCOOrderOut[]))
                            return o;
                        DTCOOrderOut order = ((DTCOOrderOut[])o)[0];
                        // Sorts by the integer itself, matching the note on column 3's cell text.
                        return order.getDaysTillNextDownload();
                    }
                },
                new DefaultComparator(Integer.class)
                {
                    @Override
                    protected Object getValue(Object o)
                    {
                        if(!(o instanceof DTCOOrderOut[]))
                            return o;
                        DTCOOrderOut order = ((DTCOOrderOut[])o)[0];
                        // Sorts by the numeric order state, so the row order can differ from the
                        // alphabetical order of the translated state names shown in the cells.
                        return order.getOrderState();
                    }
                },
                new DefaultComparator(String.class)
                {
                    @Override
                    protected Object getValue(Object o)
                    {
                        if(!(o instanceof DTCOOrderOut[]))
                            return o;

                        return ((DTCOOrderOut[])o)[0].getDriverIdentNumber();
                    }
                },
                new DefaultComparator(String.class)
                {
                    @Override
                    protected Object getValue(Object o)
                    {
                        if(!(o instanceof DTCOOrderOut[]))
                            return o;

                        return ((DTCOOrderOut[])o)[0].getDriverCardNumber();
                    }
                },
                new DefaultComparator(String.class)
                {
                    @Override
                    protected Object getValue(Object o)
                    {
                        if(!(o instanceof DTCOOrderOut[]))
                            return o;

                        return ((DTCOOrderOut[])o)[0].getDriverLastName();
                    }
                },
                new DefaultComparator(String.class)
                {
                    @Override
                    protected Object getValue(Object o)
                    {
                        if(!(o instanceof DTCOOrderOut[]))
                            return o;

                        return ((DTCOOrderOut[])o)[0].getDriverFirstName();
                    }
                },
                new DefaultComparator(String.class)
                {
                    @Override
                    protected Object getValue(Object o)
                    {
                        // Same extraction as column 0, as the two columns show the same value.
                        if(o instanceof DTCOOrderOut[])
                        {
                            DTCOOrderOut[] orders = (DTCOOrderOut[])o;
                            return orders[0].getVehicleDenotation();
                        }
                        else
                            return o;
                    }
                },
                new DefaultComparator(String.class)
                {
                    @Override
                    protected Object getValue(Object o)
                    {
                        if(o instanceof DTCOOrderOut[])
                        {
                            DTCOOrderOut[] orders = (DTCOOrderOut[])o;
                            // Sorts by the raw number, so rows without a card sort by their null
                            // or empty number, not by the "no card" text their cell shows.
                            return orders[0].getCompanyCardNumber();
                        }
                        else
                            return o;
                    }
                },
                new DefaultComparator(Integer.class)
                {
                    @Override
                    protected Object getValue(Object o)
                    {
                        if(!(o instanceof DTCOOrderOut[]))
                            return o;

                        DTCOOrderOut order = ((DTCOOrderOut[])o)[0];
                        // Sorts by the numeric status, e.g. -1 (undefined) before 0 (inserted)
                        // before 1 (removed), not by the translated label.
                        return order.getCompanyCardStatus();
                    }
                }
        };

    }

    /**
     * Indexes must match the columns of getValue. Columns 0 and 9 share one property, and columns
     * outside 0 to 11 give null.
     */
    @Override
    public String getOrderingProperty(int column)
    {
        // These names are returned as fixed strings; a column added to getValue needs its own case
        // here, or it gets null.
        switch(column)
        {
            case 0:
                return "VehicleDenotation";
            case 1:
                return "DriverDisplayedName";
            case 2:
                return "OrderDate";
            case 3:
                return "DaysTillNextDownload";
            case 4:
                return "OrderState";
            case 5:
                return "DriverIdentNumber";
            case 6:
                return "DriverCardNumber";
            case 7:
                return "DriverLastName";
            case 8:
                return "DriverFirstName";
            case 9:
                return "VehicleDenotation";
            case 10:
                return "CompanyCardNumber";
            case 11:
                return "CompanyCardStatus";
        }
        return null;
    }
    
    /**
     * Only forwards to VehicleDTCOData; it is static, so callers need no table model instance to
     * refresh those translations.
     */
    public static void updateTranslations(){
        VehicleDTCOData.updateTranslations();
    }
    
    /**
     * With dcd the key joins the text of columns 0 to 3, e.g. "V1" + "Smith" + date + "5". A
     * missing date adds the text "null". Without dcd it is the vehicle denotation alone.
     */
    public String getRowKey(int row)
    {
        // row must be below the list size, since getValue returns null there and toString would
        // throw.
        if (dcd) 
            return getValue(row, 0).toString() + getValue(row, 1).toString() + getValue(row, 2).toString()+getValue(row, 3).toString();
        else
            return getValue(row, 0).toString();
    }


}
