/*
 * Exposes RouteAddress entries from a list model as table cells in five columns: country code, zip
 * code, city, district, and street with number.
 */
package com.zenriro.logiweb.routing;

import com.zenriro.common.swingx.AbstractListbasedTableModel;

import java.util.Comparator;

import javax.swing.ListModel;

/**
 * Table model for RouteAddress entries.
 */
public class RouteAddressTableModel extends AbstractListbasedTableModel
{
    private static final long serialVersionUID = 1L;

	public RouteAddressTableModel()
	{
		this(null);
	}

	public RouteAddressTableModel(ListModel<?> listModel)
	{
		super("routeAddress", Resource.get(), listModel);
	}


    /**
     * Rows at or past the list size and null entries yield null, as do column indices other than 0
     * to 4.
     */
    public Object getValue(int row, int col)
    {
        if (getListModel().getSize() <= row)
            return null;
        return getValue((RouteAddress) getListModel().getElementAt(row), col);
    }

    private Object getValue(RouteAddress address, int col)
    {
        if (address == null)
            return null;

        switch (col)
        {
            case 0:
                return address.getCountryCode();
            case 1:
                return address.getZipCode();
            case 2:
                return address.getCity();
            case 3:
                return address.getDistrict();
            case 4:
                // Street and number joined with a space, as built by getStreetWithNumber.
                return address.getStreetWithNumber();
        }
        return null;
    }

    /**
     * Supplies no default comparators and no ordering property for any column.
     */
    public Comparator[] getDefaultComparators()
    {
        return null;
    }

    public String getOrderingProperty(int column)
    {
        return null;
    }

}
