/*
 * Supplies cell values, default sorters, ordering property names and row keys for a table of
 * autoreport configurations read from a Swing list model. The vehicle and vehicle-group columns
 * are resolved through two static caches keyed by id, which updateCache fills from the fleet API.
 * Because the caches are static, every instance shares them, and a refresh on one model changes
 * what all of them show. Vehicles are kept only if they support the autoreport feature, and groups
 * only if one of those vehicles belongs to them. The other columns are rendered from the
 * configuration itself, mostly as translated text.
 */
package com.zenriro.logiweb.analysis3.autoreport;

import com.zenriro.common.swingx.JLanguageSettingsTab;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultComparator;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis3.Resource;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.autoreport.ReportConfigurationOut;
import com.zenriro.logiweb.api.autoreport.ReportingIntervalOut;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.CompanyOut;
import com.zenriro.logiweb.api.common.IntegerWrapper;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.ApiFleet;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.VehicleFilter;
import com.zenriro.logiweb.api.fleet.VehicleGroupFilter;
import com.zenriro.logiweb.api.fleet.VehicleGroupFilterByCompanyId;
import com.zenriro.logiweb.api.fleet.VehicleGroupOut;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.caltelix.common.styled.StyledTableModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ListModel;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class AutoreportTableModel extends StyledTableModel {
  private static final long serialVersionUID = 1L;
  
  
  /**
   * Passed to the styled table model constructor; eleven of its twelve entries are the column
   * indices 0 to 10 that getColumnValue handles.
   */
  private static final int [] PARTIAL = {999, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
  /**
   * One flag per entry of PARTIAL, returned unchanged by getDefaultColumnVisibilityMap.
   */
  private static final int[] COLUMN_VISIBILITY =        {1, 1, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0};

  private static Map<Integer, VehicleOut> vehicleCache = new HashMap<Integer, VehicleOut>();
  private static Map<Integer, VehicleGroupOut> vehicleGroupCache = new HashMap<Integer, VehicleGroupOut>();  
  
  private final Logger logger = Logger.getLogger(getClass());
  
  private final ApiFleet fleetApi;
  private final CompanyOut company;
  
  public AutoreportTableModel(String id, ListModel<?> listModel, int fixedColumns) {
    super(id, Resource.get(), listModel, PARTIAL, fixedColumns);
    
    // The API object is looked up in the shared context under the key "API"; the user's company
    // taken here is the first company whose groups are loaded.
    Api api = (Api)CommonContext.get("API");
    fleetApi = api.getFleetApi();
    company = api.getUserProfile().getCompany();
  }

  public int[] getDefaultColumnVisibilityMap() {
    return COLUMN_VISIBILITY;
  }

  public Object getValue(int row, int col) {
    ReportConfigurationOut r = (ReportConfigurationOut)getListModel().getElementAt(row);
    return getColumnValue(r, col);
  }
  
  private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
  /**
   * Year first, down to milliseconds, so comparing the formatted strings as text orders them in
   * time, which the dd.MM.yyyy display format would not do.
   */
  private static final SimpleDateFormat sortDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
  
  private Object getColumnValue(ReportConfigurationOut r, int col) {
    if (r == null) return null;

    switch (col) {
    case 0: return r.getName();
    case 1: return r.getLastUpdate() != null ? dateFormat.format(r.getLastUpdate()) : "";
    // Type codes 0 to 3 give the translated report type; any other code gives null.
    case 2: return AutoreportType.valueOf(r.getType());

    // Ids missing from the cache are skipped, so an empty cache gives an empty cell; the entries
    // are joined by their toString with ", ".
    case 3: return StringUtils.join(getVehicleGroups(r), ", ");
    case 4: return StringUtils.join(getVehicles(r), ", ");
    
    case 5:
      ReportingIntervalOut ri = r.getReportingInterval();    
      // Codes 2 and 3 both show as monthly, and 4 and 5 as annually; code 0 with a day interval of
      // 3 gives "3 " plus the translation of "days", and an unknown code shows the bare number.
      switch (ri.getIntervalType()) {
      case 0: return ri.getDayInterval() + " " + Translator.get("days");
      case 1: return Translator.get(AutoreportTranslateKeys.WEEKLY);
      case 2: 
      case 3: return Translator.get(AutoreportTranslateKeys.MONTHLY);
      case 4: 
      case 5: return Translator.get(AutoreportTranslateKeys.ANNUALLY);
      default: return new Integer(ri.getIntervalType());
      }
    case 6: return r.isActive() ? Translator.get(AutoreportTranslateKeys.ACTIVE) : Translator.get(AutoreportTranslateKeys.INACTIVE);
    case 7:
      int evalPeriodType = r.getEvalPeriodType();

      // Only the last-x-days period shows its day count: for 14 days this builds the translated
      // "last", then "14", then the translated day word. Every other period uses the enum's own
      // text.
      if (evalPeriodType == EvaluationPeriod.LAST_X_DAYS.getPeriodCode()) {          
        StringBuilder sb = new StringBuilder();
        sb.append(Translator.get(AutoreportTranslateKeys.LAST)).append(" ");
        sb.append(r.getEvalPeriodDays()).append(" ");
        sb.append(Translator.get(AutoreportTranslateKeys.DAY_OR_DAYS));
          
        return sb.toString();
      } else {
        return EvaluationPeriod.valueOf(evalPeriodType).toString();
      }
      
    case 8:
      // Format 0 gives "pdf" and 1 gives "html"; any other code throws, so the whole cell lookup
      // fails.
      switch (r.getFormat()) {
      case 0: return "pdf";
      case 1: return "html";
      default: throw new IllegalArgumentException("unexpected format code");
      }
    case 9: return new JLanguageSettingsTab.LanguageItem(r.getLanguage(), true).toString();
    case 10: 
      List<String> receivers = DataUtils.stringWrapperArrayToStringList(r.getReceivers());
      return StringUtils.join(receivers, ", ");
    default: return null;
    }
  }
  
  /**
   * Vehicles must be cached before groups are loaded, because a group is kept only if a cached
   * vehicle belongs to it. If a load fails, its cache stays empty.
   */
  public void updateCache() {
    vehicleCache.clear();
    for (VehicleOut v : loadVehicles()) vehicleCache.put(v.getId(), v);

    vehicleGroupCache.clear();
    for (VehicleGroupOut v : loadAllVehicleGroups()) vehicleGroupCache.put(v.getId(), v);    
  }
  
  private List<VehicleGroupOut> getVehicleGroups(ReportConfigurationOut r) {    
    List<VehicleGroupOut> result = new ArrayList<VehicleGroupOut>();
    for (IntegerWrapper integerWrapper : r.getFilterByVehicleGroup()) {
      int vehicleGroupId = integerWrapper.getValue();
      if (vehicleGroupCache.containsKey(vehicleGroupId))
        result.add(vehicleGroupCache.get(vehicleGroupId));
    }
    return result;
  }
  
  private List<VehicleGroupOut> loadAllVehicleGroups() {
    List<VehicleGroupOut> result = new ArrayList<VehicleGroupOut>();
    
    try {      
        // The user's own company comes first, followed by each vehicle-sharing company the fleet
        // API returns.
        List<CompanyOut> companies = new ArrayList<CompanyOut>();
        companies.add(company);
       
        companies.addAll(Arrays.asList(fleetApi.getVehicleSharingCompany()));
        for (CompanyOut company : companies) {          
          VehicleGroupFilter vehicleGroupFilter = new VehicleGroupFilterByCompanyId(company.getId());          
          for (VehicleGroupOut vehicleGroup : fleetApi.getVehicleGroup(vehicleGroupFilter)) {            
            // Groups without a cached autoreport-capable vehicle are dropped, so such a group no
            // longer shows in column 3 even if a configuration still names it.
            if(isHaveVehicleWithAutoreportFeature(vehicleGroup)) result.add(vehicleGroup);            
          }       
        }
    } catch (ApiException e) {
        // On any API error, the groups found so far are discarded and an empty list is returned.
        logger.warn("api error", e);
        e.printStackTrace();
        return Collections.emptyList();
    }
    return result;
  }
  
  private boolean isHaveVehicleWithAutoreportFeature(VehicleGroupOut vehicleGroup) {
    for (VehicleOut vehicle : vehicleCache.values()) {
      if (vehicle.getGroupId() == vehicleGroup.getId()) return true;
    }
    return false;
  }
  
  private List<VehicleOut> getVehicles(ReportConfigurationOut r) {
    List<VehicleOut> result = new ArrayList<VehicleOut>();
    for (IntegerWrapper integerWrapper : r.getFilterByVehicle()) {
      int vehicleId = integerWrapper.getValue();
      if (vehicleCache.containsKey(vehicleId))
        result.add(vehicleCache.get(vehicleId));      
    }
    return result;
  }

  private List<VehicleOut> loadVehicles() {
    List<VehicleOut> result = new ArrayList<VehicleOut>();
    
    try {
        // Default filter, page and ordering objects are passed; only vehicles that support the
        // autoreport feature are kept.
        for(VehicleOut vehicle : fleetApi.getVehicle(new VehicleFilter(), new Page(), new Ordering())) {
          if(vehicle.isFeatureSupported(FleetConstants.FEATURE_VOA_AUTOREPORTS)) result.add(vehicle);
        }
    } catch (ApiException e) {
        logger.warn("api error", e);
        e.printStackTrace();
        // On error no vehicles are cached, which in turn leaves the group cache empty as well.
        return Collections.emptyList();
    }
    return result;
  }
  
  public Comparator<?>[] getDefaultComparators() {
    // One comparator per column index; columns 3 and 4, the vehicle group and vehicle lists, have
    // none.
    return new Comparator[] { 
      
        new ColumnValueComparator(0),   
        new DefaultComparator(String.class) {
            // Sorts by a year-first rendering of the date so the order is chronological.
            protected Object getValue(Object o) {
                ReportConfigurationOut r = (ReportConfigurationOut)o;
                if (r == null) return null;
                return r.getLastUpdate() != null ? sortDateFormat.format(r.getLastUpdate()) : "";
            }
        },
        new ColumnValueComparator(2),    
        null,          
        null,          
        new DefaultComparator(Integer.class) {           
            protected Object getValue(Object o) {
                // Sorts by the numeric interval code, so day intervals (code 0) come before weekly
                // (code 1) whatever their day count, and monthly codes 2 and 3 are sorted apart.
                return ((ReportConfigurationOut)o).getReportingInterval().getIntervalType();
            }
        },       
        new ColumnValueComparator(6),    
        new DefaultComparator(EvaluationPeriod.class) {
          protected Object getValue(Object o) {
            // Compares the EvaluationPeriod for the code rather than the displayed text.
            return EvaluationPeriod.valueOf(((ReportConfigurationOut)o).getEvalPeriodType());
          }
        },
        new ColumnValueComparator(8),    
        new ColumnValueComparator(9),    
        new ColumnValueComparator(10),                            
    };
  }
  
  /** Vergleichen eines BeanList Spalteneintrags */
  class ColumnValueComparator extends DefaultComparator {
      /**
       * Column index handed to getColumnValue, so sorting uses the same value the cell shows.
       */
      private final int col;
      
      ColumnValueComparator(int col) {
          super(String.class);
          this.col = col;
      }

      protected Object getValue(Object o) {
          return getColumnValue((ReportConfigurationOut)o, col);
      }
  }
  
  /**
   * Columns 3 and 4 fall through to default and return null, as does any index outside 0 to 10.
   */
  public String getOrderingProperty(int column) {
    switch (column) {
      case 0: return "Name";
      case 1: return "LastUpdate";
      case 2: return "Type";
      
      case 5: return "ReportingInterval";
      case 6: return "Active";
      case 7: return "EvalPeriodType";
      case 8: return "Format";
      case 9: return "Language";
      case 10: return "Receivers";
      default: return null;
    }
  }

  public String getRowKey(int row) {
    // The configuration name serves as the row key, so two configurations with the same name share
    // a key; a null row element gives null.
    Object value = getValue(row, 0);
    return value == null ? null : value.toString();
  }
}
