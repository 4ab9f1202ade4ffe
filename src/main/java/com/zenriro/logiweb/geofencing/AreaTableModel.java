/*
 * Shows a list of AreaOut areas as a three-column table of name, shape label and status label, and
 * sorts it by the same text the cells display. The shape and status labels are static strings
 * loaded from the translator, so every instance shares them and updateTranslations refreshes them
 * for all.
 */
package com.zenriro.logiweb.geofencing;

import com.zenriro.common.util.DefaultComparator;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.geofencing.AreaOut;
import com.caltelix.common.styled.StyledTableModel;

import java.util.Comparator;

import javax.swing.ListModel;

public class AreaTableModel extends StyledTableModel
{
	/**
	 * These static fields are set once when the class loads; updateTranslations reassigns them,
	 * and the next call to getValue picks up the new text.
	 */
	public static String CIRCLE = Translator.get("circle");
	public static String POLYGON = Translator.get("polygon");
	public static String INACTIVE_STATE = Translator.get("stateAssigned");
	public static String ACTIVE_STATE = Translator.get("stateInuse");
	public static String UNUSED_STATE = Translator.get("stateUnassigned");

	public AreaTableModel(String id, ListModel<?> listModel, int[] columns, int fixedColumns) {
		super(id, Resource.get(), listModel, columns, fixedColumns);
	}

	@Override
	public Object getValue(int row, int col) {
		// A row past the end of the list model gives null instead of an index error.
		if ( getListModel().getSize() <= row ) return null;
		return getValue((AreaOut)getListModel().getElementAt(row), col);
	}

	private Object getValue(AreaOut address, int col) {
		if ( address == null )  return null;
		switch (col) {
			case 0:     return address.getDenotation();
			case 1:     return typeToString(address.getType());
			case 2:     return getStatus(address.getStatus());
			default:    return null;
		}
	}

	@Override
	public Comparator[] getDefaultComparators() {
		// The comparators are in column order 0 to 2, so each column sorts by its displayed
		// string; values that are not AreaOut are compared as they are.
		return new Comparator[] {
			new DefaultComparator(String.class) {
				protected Object getValue(Object obj) {
					if (!(obj instanceof AreaOut)) return obj;
                	return ((AreaOut)obj).getDenotation();
				}
			},
			new DefaultComparator(String.class) {
				protected Object getValue(Object obj) {
					if (!(obj instanceof AreaOut)) return obj;
            		return typeToString(((AreaOut)obj).getType());
				}
			},
			new DefaultComparator(String.class) {
				protected Object getValue(Object obj) {
					if (!(obj instanceof AreaOut)) return obj;
            		return getStatus(((AreaOut)obj).getStatus());
				}
			}
		};
	}
	
	@Override
	public String getOrderingProperty(int column)
	{		
		switch (column)
		{
			case 0:  	return "Denotation";
			case 1:  	return "Type";
			case 2:  	return "Status";
			default: 	return null;
		}
	}
	
	private String typeToString(int type) 
	{
		// Only type 1 maps to circle; every other value, including 0, is shown as polygon.
		if(type == 1) return CIRCLE;
		return POLYGON;
	}
	
	public String getStatus(int state) 
	{
		switch (state) 
		{
			case 0: return UNUSED_STATE;
			case 1: return INACTIVE_STATE;
			case 2: return ACTIVE_STATE;
			// States other than 0, 1 or 2 show as an empty (null) cell.
			default: return null;
		}
	}
	
	public void updateTranslations()
	{
		CIRCLE = Translator.get("circle");
		POLYGON = Translator.get("polygon");
		INACTIVE_STATE = Translator.get("stateAssigned");
		ACTIVE_STATE = Translator.get("stateInuse");
		UNUSED_STATE = Translator.get("stateUnassigned");
	}
	
	@Override
	public String getRowKey(int row) 
	{
		// The row key is the area name, so two areas with the same name get the same key.
		return (String)getValue(row, 0);
	}
}
