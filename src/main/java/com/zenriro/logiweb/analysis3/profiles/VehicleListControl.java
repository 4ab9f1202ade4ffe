/*
 * Shows vehicle profile configurations in a table and lets the user assign a rating profile to the
 * selected rows. Rows are read through an ApiListCaller that passes the filter component's filter,
 * together with page and ordering, to the vehicle master data API. The set-rating-profile action
 * gets the cached profiles and the current selection only while the control is visible; this is
 * re-evaluated on selection changes and on the showing and hiding commands. The list is refreshed
 * after each update, and the selection is kept across refreshes.
 */
package com.zenriro.logiweb.analysis3.profiles;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.logiweb.analysis3.Resource;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.vehiclemasterdata.ApiVehicleMasterData;
import com.zenriro.logiweb.api.vehiclemasterdata.VOAProfileConfigIn;
import com.zenriro.logiweb.api.vehiclemasterdata.VOAProfileConfigKey;
import com.zenriro.logiweb.api.vehiclemasterdata.VOAProfileConfigOut;
import com.zenriro.logiweb.api.vehiclemasterdata.VOAProfileConfigurationsFilter;
import com.zenriro.logiweb.api.vehiclemasterdata.VOAProfileOut;
import com.caltelix.common.styled.StyledTableCellRenderer;

import java.awt.Component;
import java.util.TooManyListenersException;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellRenderer;

/**
 * list control for vehicles
 * 
 * @see VehicleControl
 */
public class VehicleListControl extends JListControl implements AbstractListbasedTableModel.TableCellRendererProvider {

  private static final long serialVersionUID = 5557091845484507859L;

  protected static final String ACTION_SET_RATING_PROFILE = "setRatingProfileAction";
  /**
   * Icons indexed by the integer vehicle type shown in column 0; values outside 0 to 2 get no
   * icon.
   */
  private static final Icon[] vehicleTypeIcon = { SwingBuilder.getSmallIcon("vehicleTypeUnknown", Resource.get()), 
                                                  SwingBuilder.getSmallIcon("vehicleTypeTrac", Resource.get()), 
                                                  SwingBuilder.getSmallIcon("vehicleTypeBus", Resource.get()) };
  
  private final ApiVehicleMasterData api;
  
  private final VehicleTableModel tableModel;

  /**
   * Set by the showing command and cleared by hiding; evaluateSelection supplies action parameters
   * only while it is true.
   */
  private boolean visible = false;
  
  public VehicleListControl(final String id, JFilterComponent filterComponent) {
    super(id, id, new JListComponent(filterComponent));
    api = ((Api)CommonContext.get("API")).getVehicleMasterDataApi();
    tableModel = new VehicleTableModel(id);
    
    // The table model reads rows from the control's item list, asks this control for column
    // renderers and uses it for ordering.
    tableModel.setListModel((ListModel)getItemList());
    tableModel.setCellRendererProvider(this);
    tableModel.initTable(getTable());
    getTable().setRowHeight(25);
    tableModel.setOrderable(this);
    try {
      setReadCallable(new ApiListCaller(this) {
        private static final long serialVersionUID = 1L;
        protected Object apiCall(Object filter, Page page, Ordering ordering) throws ApiException {
          // Anything other than a VOAProfileConfigurationsFilter, including null, is replaced by a
          // newly created plain VOAProfileConfigurationsFilter.
          VOAProfileConfigurationsFilter f = filter instanceof VOAProfileConfigurationsFilter ? (VOAProfileConfigurationsFilter)filter : new VOAProfileConfigurationsFilter();
          return api.getVOAProfileConfigurations(f, page, ordering);
        }
      });

      installVetoableControlListener(new SetRatingProfileDialog(new DefaultCallable() {
        private static final long serialVersionUID = 1L;

        // The dialog's parameter is the chosen profile id as an Integer; each selected
        // configuration is updated by its key with only that id set.
        public Object call(Object parameter) throws CallException {
          VOAProfileConfigOut[] selection = (VOAProfileConfigOut[])getSelectedItems();
          for (VOAProfileConfigOut config : selection) {
            VOAProfileConfigKey key = config.getKey();
            VOAProfileConfigIn configChanged = new VOAProfileConfigIn();
            configChanged.setVOAProfileId((Integer)parameter);
            try {
              api.updateVOAProfileConfiguration(key, configChanged);
            } catch (ApiException e) {
              // An API failure is wrapped and ends the loop, so configurations after the failing
              // one are not updated, while earlier ones already were.
              throw new CallException(e);
            }
            // The refresh runs once per updated row, inside the loop, not once after all updates.
            doCommand("refreshAction");
          }
          return null;
        }
        
      }), new ParameterControlAction(ACTION_SET_RATING_PROFILE, id + ".setRatingProfile", Resource.get(), this));
      
      installVetoableControlListener("showingAction", new VetoableControlListener() {
        public Object commandRequest(ControlEvent evt) {
          // Both listeners update visibility first, so evaluateSelection sees the new state.
          visible = true;
          evaluateSelection(getSelectedItems());
          return null;
        }
      });
      installVetoableControlListener("hidingAction", new VetoableControlListener() {
        public Object commandRequest(ControlEvent evt) {
          visible = false;
          evaluateSelection(getSelectedItems());
          return null;
        }
      });
    } catch (TooManyListenersException exc) {
      exc.printStackTrace();
    }
    installPopupActions(getCommandPrefix(), Resource.get());  
    setRetainSelectionWhenRefresh(true); 
    // A double click triggers the set-rating-profile action.
    setDoubleClickCommand(ACTION_SET_RATING_PROFILE);  
  }
    
  public TableCellRenderer getCellRenderer(int column) {
    // Only columns 0 and 3 get custom renderers; any other column gets null.
    switch (column) {
    case 0: return new StyledTableCellRenderer() {
      private static final long serialVersionUID = 1L;
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The cell text is blanked so only the icon shows; the tooltip is the same fixed string
        // for every value.
        JLabel l = (JLabel)super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
        l.setIcon(getVehicleIcon(value));
        l.setHorizontalAlignment(JLabel.CENTER);
        l.setToolTipText(getVehicleTypeAsString(value));
        return l;
      }
      private Icon getVehicleIcon(Object value) {
        Icon icon = null;
        if (value instanceof Integer) {
          int vt = ((Integer)value).intValue();
          if (vt >= 0 && vt < vehicleTypeIcon.length) {
            icon = vehicleTypeIcon[vt];
          }
        }
        return icon;
      }
      private String getVehicleTypeAsString(Object value) {
          return "LKW";
      }
    };
    case 3: return new StyledTableCellRenderer() {
      private static final long serialVersionUID = 1L;
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JLabel l = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Column 3 carries the whole configuration in a ValueWrapper, so the renderer can read
        // both the profile's class and the vehicle's own class; other values keep the superclass
        // text.
        if (value instanceof AbstractListbasedTableModel.ValueWrapper) {
          VOAProfileConfigOut vmd = (VOAProfileConfigOut)((AbstractListbasedTableModel.ValueWrapper)value).getValue();
          // show the vehicle's own class next to the profile's class when it has one
          if (vmd.getVehicleClass() != 0) {
            // Spaces become &nbsp; so the HTML label does not wrap inside a translated name.
            // Example: "Class 2" becomes "Class&nbsp;2".
            l.setText("<html>" + 
               VehicleTranslator.getWeightLineTranslated(vmd.getVOAProfileVehicleClass()).replaceAll("\\s", "&nbsp;") + 
               "<font color=gray>&nbsp;[" + 
               VehicleTranslator.getWeightLineTranslated(vmd.getVehicleClass()).replaceAll("\\s", "&nbsp;") + "]</font></html>");
          } else {
            // A vehicle class of 0 shows only the profile's translated class, as plain text.
            l.setText(VehicleTranslator.getWeightLineTranslated(vmd.getVOAProfileVehicleClass()));
          }
        }
        return l;
      }
    };
    }
    return null;
  }
  
  public void selectionChanged(ListSelectionEvent evt) {
    super.selectionChanged(evt);
    // The set-rating-profile parameters follow every selection change.
    evaluateSelection(getSelectedItems());
  }
  
  /**
   * Supplies the action with the profile array and the selection, or with null when the control is
   * hidden, the selection is null or the cache has no profiles.
   */
  private void evaluateSelection(Object[] selection) {
    VOAProfileOut[] profiles = RatingProfileCache.getProfiles();
    applyParameter(getAction(ACTION_SET_RATING_PROFILE), visible && selection != null && profiles != null ? new Object[]{profiles, selection} : null);
  }
  
}
