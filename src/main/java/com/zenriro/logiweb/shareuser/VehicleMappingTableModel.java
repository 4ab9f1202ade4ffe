/*
 * Shows a list of VehicleOut as a four-column table of denotation, group abridgement, position
 * description and status text. The public getValue checks the row against the list size and casts
 * the element. The private overload then selects the column. The comparators give every column a
 * string sort key, and getOrderingProperty names properties for the first three columns only.
 */
package com.zenriro.logiweb.shareuser;

import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.DefaultComparator;
import com.zenriro.logiweb.api.fleet.VehicleOut;

import java.util.Comparator;

import javax.swing.ListModel;

public class VehicleMappingTableModel extends AbstractListbasedTableModel {

  private static final long serialVersionUID = 1L;

  public VehicleMappingTableModel(ListModel<?> listModel) {
		super("vehicle.mapping",Resource.get(), listModel);
	}

  public Object getValue(int row, int col) {
		// Rows at or beyond the list size give null.
		if (getListModel().getSize() <= row) {
			return null;
		}
		// The list model must hold only VehicleOut elements, or this cast fails.
		return getValue((VehicleOut) getListModel().getElementAt(row), col);
	}




	private Object getValue(VehicleOut vehicle, int col) {
		switch (col) {
		case 0:
			// Denot.
			return vehicle.getDenotation();
		case 1:
			// grp	
			return vehicle.getGroupAbridgement();
		case 2:
			return vehicle.getPositionDesc();
		case 3:
			// The status text appears only when ApiUtilities.isShowVehicleStatus accepts the
			// vehicle; otherwise the cell is null.
			return (ApiUtilities.isShowVehicleStatus(vehicle) ? vehicle
					.getStatusText() : null);
		
    
		default:
			return null;
		}
	}

	@Override
	public Comparator[] getDefaultComparators() {
		// Entries follow the column order of getValue. Each one unwraps a vehicle to a string
		// getter and returns any other object unchanged.
		return new Comparator[] { new DefaultComparator(String.class) {

			protected Object getValue(Object o) {
				if (!(o instanceof VehicleOut)) {
					return o;
				}
				return ((VehicleOut)o).getDenotation();
			}

		}, new DefaultComparator(String.class) {

			protected Object getValue(Object o) {
				if (!(o instanceof VehicleOut)) {
					return o;
				}
				return ((VehicleOut) o).getGroupAbridgement();
			}

		}, new DefaultComparator(String.class) {

      protected Object getValue(Object o) {
        if (!(o instanceof VehicleOut)) {
          return o;
        }
        return ((VehicleOut) o).getPositionDesc();
      }

    },new DefaultComparator(String.class) {

			protected Object getValue(Object o) {
				if (!(o instanceof VehicleOut)) {
					return o;
				}
				return ((VehicleOut) o).getStatusText();
			}

		}


		};
	}
	
	@Override
	public String getOrderingProperty(int column) {
		switch (column) {
		case 0:
			// Denot.
			return "Denotation";
		case 1:
			// grp
			return "GroupAbridgement";
		case 2: 
			return "PositionDesc";
		
		// Column 3 and any unknown column have no ordering property.
		default:
			return null;
		}
	}

}
