/*
 * Supplies the rating profile table with four columns: denotation, last change date, translated
 * vehicle class and translated traffic mode. Only column 0 of rows that are not read-only can be
 * edited, and a committed edit renames the profile on the server, invalidates RatingProfileCache,
 * passes the renamed profile to setItem and re-sorts. Columns 0, 2 and 3 sort by their displayed
 * text, column 1 by the raw Date, and getOrderingProperty names the profile property behind each
 * column.
 */
package com.zenriro.logiweb.analysis3.profiles;

import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.DefaultComparator;
import com.zenriro.logiweb.analysis3.Resource;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.vehiclemasterdata.ApiVehicleMasterData;
import com.zenriro.logiweb.api.vehiclemasterdata.VOAProfileOut;
import com.caltelix.common.styled.StyledTableModel;

import java.util.Comparator;
import java.util.Date;

import org.apache.log4j.Logger;

public class RatingProfileTableModel extends StyledTableModel
{

  private static final long serialVersionUID = 1L;

  private final Logger logger = Logger.getLogger(RatingProfileTableModel.class);
  private final ApiVehicleMasterData api;

  public RatingProfileTableModel(String id)
  {
    this(id, null);
  }

  public RatingProfileTableModel(String id, int[] partial)
  {
    super(id, Resource.get(), null, partial);
    this.api = ((Api) CommonContext.get("API")).getVehicleMasterDataApi();
  }

  /**
   * The rename editor in RatingProfileListControl depends on this rule to refuse read-only rows.
   */
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    VOAProfileOut profile = (VOAProfileOut) getListModel().getElementAt(rowIndex);
    return columnIndex == 0 && !profile.isVOAProfileIsReadOnly();
  }

  /**
   * An ApiException is only logged, so the row keeps its old name and the editor closes without an
   * error shown.
   */
  public void setValueAt(Object value, int rowIndex, int columnIndex)
  {
    VOAProfileOut profile = (VOAProfileOut) getListModel().getElementAt(rowIndex);
    try
    {
      VOAProfileOut renamedProfile = api.renameVOAProfile(profile.getKey(), (String) value);
      RatingProfileCache.invalidate();
      setItem(renamedProfile, true);
      sort();
    }
    catch (ApiException e)
    {
      this.logger.error("could not rename VOA rating profile " + profile.getVOAProfileDenotation(), e);
    }
  }

  public Object getValue(int row, int col)
  {
    // Rows past the end of the list model yield null instead of an index error.
    if (getListModel().getSize() <= row) return null;
    return getColumnValue((VOAProfileOut) getListModel().getElementAt(row), col);
  }
  
  protected Object getColumnValue(VOAProfileOut voaProfile, int col)
  {
    if (voaProfile == null) return null;
    switch (col)
    {
    case 0:
      return voaProfile.getVOAProfileDenotation();
    case 1:
      // Column 1 is formatted text, which is why its comparator compares the Date itself and not
      // this string.
      return DateUtilities.getListFormat().format(voaProfile.getVOAProfileLastChanged());
    case 2:
    	return VehicleTranslator.getWeightLineTranslated(voaProfile.getVOAProfileVehicleClass());
    case 3:
    	return VehicleTranslator.getTrafficModeTranslated(voaProfile.getVOAProfileTrafficMode());
    default:
      return null;
    }
  }

  public VOAProfileOut getVOAProfile(int row)
  {
    return (VOAProfileOut) getListModel().getElementAt(row);
  }

  public Comparator<?>[] getDefaultComparators()
  {
    // One comparator per column in the same order as getColumnValue.
    return new Comparator[] { new ColumnValueComparator(0)
    , new DefaultComparator(Date.class)
    {
      protected Object getValue(Object o)
      {
        if (!(o instanceof VOAProfileOut)) return o;
        return ((VOAProfileOut) o).getVOAProfileLastChanged();
      }
    }
    , new ColumnValueComparator(2)
    , new ColumnValueComparator(3)
    };
  }

  /**
   * Compares the displayed column text as strings; objects that are not profiles are compared as
   * they are.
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
      if (!(o instanceof VOAProfileOut)) return o;
      return getColumnValue((VOAProfileOut) o, this.col);
    }
  }

  public String getOrderingProperty(int column)
  {
    switch (column)
    {
    case 0:
      return "VOAProfileDenotation";
    case 1:
      return "VOAProfileLastChanged";
    case 2:
    	return "VOAProfileVehicleClass";
    case 3:
    	return "VOAProfileTrafficMode";
    }
    return null;
  }
  
  /**
   * The row key is the profile denotation, so two rows with the same name share a key.
   */
  public String getRowKey(int row)
  {
    return (String) getValue(row, 0);
  }
}
