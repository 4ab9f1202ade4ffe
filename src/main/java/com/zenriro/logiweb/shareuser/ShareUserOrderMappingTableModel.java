/*
 * Shows ShareUserOrderMappingData rows in a mapping table with name, valid-from and valid-to
 * columns. The protected getValue override receives MappingData and narrows it to the order
 * variant before choosing the column. Dates are formatted with the shared list format.
 * getDefaultComparators sorts on the raw name and Date values rather than on the formatted text.
 */
package com.zenriro.logiweb.shareuser;

import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.DefaultComparator;

import java.util.Comparator;
import java.util.Date;

import javax.swing.ListModel;

public class ShareUserOrderMappingTableModel extends MappingTableModel {

  private static final long serialVersionUID = 1L;
  
  public ShareUserOrderMappingTableModel(JMappingListControl control, ListModel<?> listModel) {
    // The id "shareUserMapping" is the same one the vehicle mapping table model uses, and the
    // bundle comes from the single instance Resource.get() keeps.
    super("shareUserMapping",
        Resource.get(), control, listModel);
  }

  @Override
  protected Object getValue(MappingData data, int col) {
    // Every row must be ShareUserOrderMappingData, or this cast fails.
    return getValue((ShareUserOrderMappingData)data,col);
  }

  private Object getValue(ShareUserOrderMappingData data, int col) {
    switch (col) {
      case 0:
        return data.getName();

      case 1:
        // A null date stays null instead of being passed to the formatter.
        return (data.getValidFrom() != null) ? DateUtilities.getListFormat()
            .format(data.getValidFrom()) : null;

      case 2:
        return (data.getValidTo() != null) ? DateUtilities.getListFormat()
            .format(data.getValidTo()) : null;

        
      default:
        return null;
    }
  }

  @Override
  public Comparator[] getDefaultComparators() {
    // The three comparators follow the column order of getValue. Non-matching objects pass through
    // unchanged.
    return new Comparator[] { 
        new DefaultComparator(String.class) {
        protected Object getValue(Object o) {
          if (!(o instanceof ShareUserOrderMappingData)) {
            return o;
          }
          return ((ShareUserOrderMappingData) o).getName();
        }
      }, new DefaultComparator(Date.class) {
        protected Object getValue(Object o) {
          if (!(o instanceof ShareUserOrderMappingData)) {
            return o;
          }
          return ((ShareUserOrderMappingData) o).getValidFrom();
        }
      }, new DefaultComparator(Date.class) {
        protected Object getValue(Object o) {
          if (!(o instanceof ShareUserOrderMappingData)) {
            return o;
          }
          return ((ShareUserOrderMappingData) o).getValidTo();
        }
      } 
    };
  }

 
}
