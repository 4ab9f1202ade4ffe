/*
 * Builds a styled table over a list of ShareUserOut with four columns: name, formatted valid-from
 * date, formatted valid-to date and a yes/no history flag. A static initializer decides once, when
 * the class loads, whether the flag shows as icons or as translated words. Both getValue and
 * getColumnClass depend on that choice. The comparators sort on the underlying strings, dates and
 * Boolean. getOrderingProperty maps each of the four columns to a property name, and getRowKey
 * joins the first three displayed values.
 */
package com.zenriro.logiweb.shareuser;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.DefaultComparator;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.shareuser.ShareUserOut;
import com.caltelix.common.styled.StyledTableModel;

import java.util.Comparator;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.ListModel;

public class ShareUserTableModel extends StyledTableModel {

  private static final long serialVersionUID = 1L;
  /**
   * These four values are shared by all instances and are set only in the static block below.
   */
  static Object yesValue;
  static Object noValue;
  static Object yesValueInverted;
  static Object noValueInverted;

  static {
    String yes_descr = Translator.get("yes");
    String no_descr = Translator.get("no");

    Icon icon = SwingBuilder.getIcon("yes", yes_descr, Resource.get());
    // The yes icon decides the mode. If it exists, icons are used and each inverted variant falls
    // back to the plain icon when missing. Otherwise all four values become the translated words.
    if (icon != null) {
      yesValue = icon;
      icon = SwingBuilder.getIcon("no", no_descr, Resource.get());
      noValue = icon;

      icon = SwingBuilder.getInvertedIcon("yes", yes_descr, Resource.get());
      yesValueInverted = icon != null ? icon : yesValue;
      icon = SwingBuilder.getInvertedIcon("no", no_descr, Resource.get());
      noValueInverted = icon != null ? icon : noValue;
    }
    else {
      yesValueInverted = yes_descr;
      yesValue = yes_descr;
      noValueInverted = no_descr;
      noValue = no_descr;
    }
  }

  public ShareUserTableModel(String id, ListModel<?> listModel, int[] columns, int fixedColumns) {
    super(id, Resource.get(), listModel, columns, fixedColumns);
  }

  public Object getValue(int row, int col) {
    if (getListModel().getSize() <= row) {
      return null;
    }
    return getValue((ShareUserOut) getListModel().getElementAt(row), col);
  }

  private Object getValue(ShareUserOut user, int col) {
    // A null element gives null in every column.
    if (user == null) {
      return null;
    }
    switch (col) {
      case 0:
        return user.getName();
      case 1:
        return (user.getValidFrom() != null) ? DateUtilities.getListFormat()
            .format(user.getValidFrom()) : null;
      case 2:
        return (user.getValidTo() != null) ? DateUtilities.getListFormat().format(user.getValidTo())
            : null;
      case 3:
        // The cell shows whichever object the static block chose, either an icon or the translated
        // text.
        return (user.isHistoryEnabled() ? yesValue : noValue);
      default:
        return null;
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public Class getColumnClass(int c) {
    // Column 3 takes its class from yesValue, which is fixed at class load, so the result does not
    // depend on any row.
    if (c == 3) {
      return yesValue.getClass();
    }
    // Other columns take the class of the value in row 0, or String when that value is null.
    Object val = getValueAt(0, c);
    return val != null ? val.getClass() : String.class;
  }

  @Override
  public Comparator[] getDefaultComparators() {
    return new Comparator[] { 
        new DefaultComparator(String.class) {
        protected Object getValue(Object o) {
          if (!(o instanceof ShareUserOut)) {
            return o;
          }
          return ((ShareUserOut) o).getName();
        }
      }, new DefaultComparator(Date.class) {
        protected Object getValue(Object o) {
          if (!(o instanceof ShareUserOut)) {
            return o;
          }
          return ((ShareUserOut) o).getValidFrom();
        }
      }, new DefaultComparator(Date.class) {
        protected Object getValue(Object o) {
          if (!(o instanceof ShareUserOut)) {
            return o;
          }
          return ((ShareUserOut) o).getValidTo();
        }
      }, new DefaultComparator(Boolean.class) {
        protected Object getValue(Object o) {
          if (!(o instanceof ShareUserOut)) {
            return o;
          }
          // Sorting on this column uses the Boolean flag, not the icon or text shown.
          return ((ShareUserOut) o).isHistoryEnabled() ? Boolean.TRUE : Boolean.FALSE;
        }
      } 
    };
  }

  @Override
  public String getOrderingProperty(int column) {
    switch (column) {
      case 0:
        return "Name";
      case 1:
        return "ValidFrom";
      case 2:
        return "ValidTo";
      case 3:
        return "HistoryEnabled";
      default:
        return null;
    }
  }

  @Override
  public String getRowKey(int row) {
    // Concatenation turns null parts into the text "null". A user named North with no dates gets
    // the key "Northnullnull".
    return (String) getValue(row, 0) + (String) getValue(row, 1) + (String) getValue(row, 2);
  }

}
