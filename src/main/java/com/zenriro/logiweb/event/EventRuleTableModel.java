/*
 * Turns a list model of event rules into six table columns: denotation, category, event, vehicle,
 * markup and e-mail address. Sorting support comes from one comparator per column, each reading
 * the same field from an EventRuleOut. Some columns also map to named ordering properties. Each
 * row is identified by its first-column denotation.
 */
package com.zenriro.logiweb.event;

import com.zenriro.common.util.DefaultComparator;
import com.zenriro.logiweb.api.event.EventRuleOut;
import com.caltelix.common.styled.StyledTableModel;

import java.util.Comparator;

import javax.swing.ListModel;

public class EventRuleTableModel extends StyledTableModel
{
	public EventRuleTableModel(String id, ListModel<?> listModel, int[] colMapping, int editableStartPos)
	{
		super(id, Resource.get(), listModel, colMapping, editableStartPos);
	}

	public Object getValue(int row, int col)
	{
		// Rows at or past the list size give null instead of throwing; with a list of 3 elements,
		// row 3 yields null.
		if (getListModel().getSize() <= row)
			return null;
		return getValue((EventRuleOut)getListModel().getElementAt(row), col);
	}

	private Object getValue(EventRuleOut eventRule, int col)
	{
		if (eventRule == null)
			return null;

		switch (col)
		{
		case 0:
			return eventRule.getDenotation();
		case 1:
			return eventRule.getCategoryDenotation();
		case 2:
			return eventRule.getEventDenotation();
		case 3:
			return eventRule.getVehicleDenotation();
		case 4:
			// The markup cell is empty when no markup is set, while the column-4 comparator below
			// reads getMarkup unconditionally.
			return eventRule.isMarkupSet() ? Integer.valueOf(eventRule.getMarkup()) : null;
		case 5:
			return eventRule.getEMailAddress();
		}
		return null;
	}

	public Comparator[] getDefaultComparators()
	{
		// The array is indexed like the columns 0 to 5, and each entry extracts the value getValue
		// shows for that column. Any value that is not an EventRuleOut is passed through unchanged
		// for comparison.
		return new Comparator[] { new DefaultComparator(String.class)
		{
			protected Object getValue(Object v1)
			{
				if (!(v1 instanceof EventRuleOut))
					return v1;
				return ((EventRuleOut)v1).getDenotation();
			}
		}, new DefaultComparator(String.class)
		{
			protected Object getValue(Object v1)
			{
				if (!(v1 instanceof EventRuleOut))
					return v1;
				return ((EventRuleOut)v1).getCategoryDenotation();
			}
		}, new DefaultComparator(String.class)
		{
			protected Object getValue(Object v1)
			{
				if (!(v1 instanceof EventRuleOut))
					return v1;
				return ((EventRuleOut)v1).getEventDenotation();
			}
		}, new DefaultComparator(String.class)
		{
			protected Object getValue(Object v1)
			{
				if (!(v1 instanceof EventRuleOut))
					return v1;
				return ((EventRuleOut)v1).getVehicleDenotation();
			}
		}, new DefaultComparator(Integer.class)
		{
			protected Object getValue(Object v1)
			{
				if (!(v1 instanceof EventRuleOut))
					return v1;
				return Integer.valueOf(((EventRuleOut)v1).getMarkup());
			}

		}, new DefaultComparator(String.class)
		{
			protected Object getValue(Object v1)
			{
				if (!(v1 instanceof EventRuleOut))
					return v1;
				return ((EventRuleOut)v1).getEMailAddress();
			}
		} };
	}

	/**
	 * Liefert das Attibut welches dann auftritt wenn man nach dieser Spalte sortieren möchte
	 */
	public String getOrderingProperty(int col)
	{
		// Columns 1 and 2, like any column outside 0 to 5, fall through to null.
		switch (col)
		{
		case 0:
			return "Denotation";
		case 3:
			return "VehicleDenotation";
		case 4:
			return "Markup";
		case 5:
			return "EMailAddress";

		}
		return null;

	}

	/**
	 * The key is the column-0 denotation, so it is null for a row past the end of the list or for
	 * a rule without a denotation.
	 */
	public String getRowKey(int row)
	{
		return (String)getValue(row, 0);
	}
}
