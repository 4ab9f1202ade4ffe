/*
 * Presents a list of VOAProfileConfigOut records as table rows. getValue turns a row index into
 * the list element, and getColumnValue turns a column index into a cell value, with weight-line
 * and traffic-mode text translated by VehicleTranslator. getDefaultComparators gives one
 * comparator per column, and those for columns 1–4 reuse getColumnValue, so sorting follows the
 * shown values. getOrderingProperty names a sort property for columns 1–4, and getRowKey uses the
 * vehicle denotation as the row identity.
 */
package com.zenriro.logiweb.analysis3.profiles;

import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.util.DefaultComparator;
import com.zenriro.logiweb.analysis3.Resource;
import com.zenriro.logiweb.api.vehiclemasterdata.VOAProfileConfigOut;
import com.caltelix.common.styled.StyledTableModel;

import java.util.Comparator;

public class VehicleTableModel extends StyledTableModel
{
    
    private static final long serialVersionUID = 3704671102839280889L;
    
    private static final int VEHICLE_TYPE_UNKNOWN = 0;
    private static final int VEHICLE_TYPE_TRAC = 1;
    private static final int VEHICLE_TYPE_BUS = 2;
    
    public VehicleTableModel(String id)
    {
        this(id, null);
    }
    
    public VehicleTableModel(String id, int[] partial)
    {
        super(id, Resource.get(), null, partial);
    }
    
    public Object getValue(int row, int col)
    {
        // A row at or past the end of the list yields null instead of an index error; for example,
        // row 5 of a five-element list returns null.
        if (getListModel().getSize() <= row) {
            return null;
        }
        return getColumnValue( (VOAProfileConfigOut) getListModel().getElementAt(row) , col);
    }
    
    protected Object getColumnValue(VOAProfileConfigOut vmd, int col)
    {
        if (vmd == null) {
            return null;
        }
        
        switch (col) {
        case 0:
            // Every non-null row gets the same Integer 1 in column 0, so the Integer comparator
            // for this column finds all rows equal.
            return new Integer(1); 
            
        case 1:
            return vmd.getVehicleDenotation();
        case 2:
            return vmd.getVOAProfileDenotation();
        case 3:
        	// profile weight line followed by the vehicle's own weight line in brackets
        	return new AbstractListbasedTableModel.ValueWrapper(vmd) {
				@Override
				public String toString() {
					// The text is translated each time toString runs, so after a language change
					// the cell shows the new wording without rebuilding the model.
					return VehicleTranslator.getWeightLineTranslated(vmd.getVOAProfileVehicleClass()) 
                    		+ (
                    			" [" + VehicleTranslator.getWeightLineTranslated(vmd.getVehicleClass())  + "]"
                    		);
				}
        	};
        case 4:
            return VehicleTranslator.getTrafficModeTranslated(vmd.getVOAProfileTrafficMode());
        default:
            return null;
        }
    }
    
    public Comparator<?>[] getDefaultComparators()
    {
        // The array index equals the column index, so the order here must match the cases in
        // getColumnValue.
        return new Comparator[] {
            new DefaultComparator(Integer.class) {
                protected Object getValue(Object o) {
                    return o;
                }
            },
            new ColumnValueComparator(1),
            new ColumnValueComparator(2),
            new ColumnValueComparator(3),
            new ColumnValueComparator(4)
        };
    }
    
    /**
     * Sorts a column by what getColumnValue returns for it, so the sort order matches the
     * displayed text. Objects that are not VOAProfileConfigOut pass through unchanged.
     */
    class ColumnValueComparator extends DefaultComparator
    {
        private final int col;
        
        ColumnValueComparator(int col)
        {
            super(String.class);
            this.col = col;
        }
        
        protected Object getValue(Object o)
        {
            if (!(o instanceof VOAProfileConfigOut)) {
                return o;
            }
            return getColumnValue((VOAProfileConfigOut)o, col);
        }
        
    }
    
    public String getOrderingProperty(int column)
    {
        // Column 0 and any unknown column have no ordering property and get null.
        switch (column) {
        case 1:
            return "VehicleDenotation";
        case 2:
            return "VOAProfileDenotation";
        case 3:
            return "VOAProfileVehicleClass";
        case 4:
        	return "VOAProfileTrafficMode";
        }
        return null;
    }
    
    public String getRowKey(int row)
    {
    	// The key is the vehicle denotation. Two rows with the same denotation share a key, and a
    	// row out of range gives a null key.
    	return (String) getValue(row, 1);
    }
    
    
}
