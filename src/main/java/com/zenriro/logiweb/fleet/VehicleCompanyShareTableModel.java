/*
 * Table model for the company share list: a single column shows each company's denotation, and one
 * comparator sorts rows by that denotation as strings.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.util.DefaultComparator;
import com.zenriro.logiweb.shareuser.JMappingListControl;
import com.zenriro.logiweb.shareuser.MappingData;
import com.zenriro.logiweb.shareuser.MappingTableModel;

import java.util.Comparator;

import javax.swing.ListModel;

public class VehicleCompanyShareTableModel extends MappingTableModel {
    private static final long serialVersionUID = 1L;

    public VehicleCompanyShareTableModel(JMappingListControl control, ListModel<?> listModel) {
        super("vehicle.companyShare", Resource.get(), control, listModel);
    }

    /**
     * Each row must be a VehicleCompanyShareData or the cast throws ClassCastException; column 0
     * yields the denotation and every other column yields null.
     */
    protected Object getValue(MappingData data, int col) {
        return getValue((VehicleCompanyShareData)data, col);
    }

    private Object getValue(VehicleCompanyShareData data, int col) {
        switch (col) {
        case 0:
            return data.getDenotation();
        default:
            return null;
        }
    }

    public Comparator[] getDefaultComparators() {
        return new Comparator[] {
                   new DefaultComparator(String.class) {
                       // Values that are not share rows pass through unchanged and are compared as
                       // they are; share rows are compared by their denotation.
                       protected Object getValue(Object o) {
                           if (!(o instanceof VehicleCompanyShareData)) {
                               return o;
                           }
                           return ((VehicleCompanyShareData)o).getDenotation();
                       }
                   }
               };
    }
}
