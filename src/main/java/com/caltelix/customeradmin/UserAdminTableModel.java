/*
 * Presents a list of DOCustUser rows as a table with four columns: login name, admin, user-admin
 * and vehicle-admin. It supplies one comparator per column that sorts on the same fields, and uses
 * the login name as the row key. The user-admin and vehicle-admin cells become editable only after
 * setEditable(true), and only for users who are not admins. An edit is written into the DOCustUser
 * before it goes to the superclass. The constructor also fills the shared yes/no display values.
 */
package com.caltelix.customeradmin;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.util.DefaultComparator;
import com.caltelix.common.styled.StyledTableModel;

import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.ListModel;

public class UserAdminTableModel extends StyledTableModel {

    private static final long serialVersionUID = -5281553948464324224L;

    /**
     * Static and overwritten by every constructor call, so all instances share the values from the
     * most recent model built.
     */
    static Object yesValue;
	static Object noValue;
	static Object yesValueInverted;
	static Object noValueInverted;
	
	private boolean editable = false;
	protected int[] arMappingColumnIndex;

	/**
	 * Column of getValue that is used as the row key.
	 */
	private static final int IDX_LOGINNAME = 0;
	
	/**
	 * @param id
	 * @param listModel
	 * @param columns
	 * @param fixedColumns
	 */
	public UserAdminTableModel(String id, ListModel<?> listModel,
			int[] columns, int fixedColumns) {
		super(id, Resource.get(), listModel, columns, fixedColumns);
		
		String yes_descr = "true";
		String no_descr = "false";
		Icon icon;

		icon = SwingBuilder.getIcon("yes",  yes_descr, Resource.get());//$NON-NLS-1$
		// Icons are used only when the "yes" icon can be loaded. The inverted variants fall back
		// to the plain values when no inverted icon exists.
		if (icon != null) 
		{
			yesValue = icon;
			icon = SwingBuilder.getIcon("no", no_descr, Resource.get());  //$NON-NLS-1$
			noValue = icon;

			icon = SwingBuilder.getInvertedIcon("yes", yes_descr, Resource.get());//$NON-NLS-1$
			yesValueInverted = icon != null ? icon : yesValue;
			icon = SwingBuilder.getInvertedIcon("no", no_descr, Resource.get());  //$NON-NLS-1$
			noValueInverted = icon != null ? icon : noValue;
		}
		else 
		{
			// Without a "yes" icon, both the plain and inverted values become the strings "true"
			// and "false".
			yesValueInverted = yesValue = yes_descr;
			noValueInverted = noValue = no_descr;
		}
	}

	@Override
	public Object getValue(int row, int col) {
		// A row past the end gives null instead of an exception. With 3 rows, row 3 returns null.
		if (getListModel().getSize() <= row)
			return null;
		return getValue((DOCustUser) getListModel().getElementAt(row), col);
	}

	private Object getValue(DOCustUser userOut, int col) {
		if (userOut == null)
			return null;

		// Columns 1 to 3 return autoboxed Booleans; any index outside 0 to 3 gives null.
		switch (col) {
		case 0:
			return userOut.getLoginName();
		case 1:
			return userOut.isAdmin() ;
		case 2:
			return userOut.isUserAdmin() ;
		case 3:
			return userOut.isVehicleAdmin();
		default:
			return null;
		}
	}

	@Override
	public Comparator[] getDefaultComparators() {
		// The array order matches the getValue columns 0 to 3. Each comparator pulls the same
		// field from a DOCustUser and passes any other object through unchanged.
		return new Comparator[] {
				new DefaultComparator(String.class) {
					protected Object getValue(Object o) {
						if (!(o instanceof DOCustUser))
							return o;
						return ((DOCustUser) o).getLoginName();
					}
				},
				new DefaultComparator(Boolean.class) {
					protected Object getValue(Object o) {
						if (!(o instanceof DOCustUser))
							return o;
						return ((DOCustUser) o).isAdmin();
					}
				},
				new DefaultComparator(Boolean.class) {
					protected Object getValue(Object o) {
						if (!(o instanceof DOCustUser))
							return o;
						return ((DOCustUser) o).isUserAdmin();
					}
				},
				new DefaultComparator(Boolean.class) {
					protected Object getValue(Object o) {
						if (!(o instanceof DOCustUser))
							return o;
						return ((DOCustUser) o).isVehicleAdmin();
					}
				}
				};
		
	}

	public String getRowKey(int row) {
		// Login name of the row, or null when the row is out of range.
		return (String) getValue(row, IDX_LOGINNAME);
	}

	
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		
		// The check runs against getOriginalColumn of the given index, so 2 and 3 refer to the
		// user-admin and vehicle-admin fields.
		int	originColIndex = getOriginalColumn(columnIndex);
		DOCustUser	customer = (DOCustUser)getListModel().getElementAt(rowIndex);
	
		// Both the login name and the admin flag are always read-only, and admin users' rows
		// cannot be edited at all.
		return (!customer.isAdmin() && editable && 
				(originColIndex == 2 || originColIndex == 3 ));

	}

	public void setValueAt(Object aValue,int rowIndex,int columnIndex) {
		

		// For original columns 2 and 3, aValue must be a Boolean or the cast throws.
		// super.setValueAt runs for every column, including when the row is null.
		DOCustUser custUser = (DOCustUser)getListModel().getElementAt(rowIndex);
		if(custUser != null) {
			switch(getOriginalColumn(columnIndex)) {
				case 2: {
					custUser.setUserAdmin ((Boolean)aValue);	
					break;
				}
				case 3: {
					custUser.setVehicleAdmin ((Boolean)aValue);	
					break;
				}
				default: {
					break;
				}
			}
		}
		super.setValueAt (aValue, rowIndex, columnIndex);
	
	
	}

	public void setEditable(boolean _editable) {
		// Defaults to false, so nothing can be edited until this is called with true.
		editable = _editable;
	}


	public Class<?> getColumnClass(int columnIndex) {
		
		switch (columnIndex) {
		case 3:		
		case 4:
			return Boolean.class;
		default:
			return super.getColumnClass(columnIndex);
		}
	}		
}
