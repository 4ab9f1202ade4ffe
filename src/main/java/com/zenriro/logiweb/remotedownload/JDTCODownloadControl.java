/*
 * Lists download orders in a table, one row per vehicle or, when dcd is set, one row per driver,
 * each row holding that id's orders as returned by the API. initialize builds the table model and
 * replaces the read callable with an API caller that adds a dcd filter to the user's filter and
 * groups the flat result. It also installs the request, cancel, overview and column-configuration
 * actions. selectionChanged derives each action's parameter from the selected groups, and
 * getCellRenderer adds tooltips and colouring. msFrequency is written while loading vehicle rows
 * and read by the renderer; driverParams is written after a driver request and read when reporting
 * failed orders.
 */
package com.zenriro.logiweb.remotedownload;

import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShTableColumnConfigDialog;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.dtcodownload.ApiDTCODownload;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilter;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilterAND;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderFilterByDCD;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderOut;
import com.zenriro.logiweb.api.dtcodownload.OrderResultOut;
import com.caltelix.common.styled.StyledTable;
import com.caltelix.common.styled.StyledTableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.TooManyListenersException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellRenderer;

public class JDTCODownloadControl extends JListControl implements AbstractListbasedTableModel.TableCellRendererProvider
{
    /**
     * Compared against getId() in the renderer: only a control with this id colours columns 0 and
     * 3 red by download urgency.
     */
    public static String ID_RD_MSD = "remoteDownloadMsd";
  /** Number of fixed columns in table. */
  private final static int FIXED_COLUMN_NUMBER = 2;
  /**
   * 86,400 seconds, used to turn getDaysTillNextDownload() into seconds before comparing it with
   * msFrequency / 3.
   */
  private static final int SEC_IN_DAY = 24 * 60 * 60;
  
  /** API for DTCO order communication */
  private ApiDTCODownload apiDTCODownload;
  /** ApiDTCODownload caller. */
  private ApiListCaller vehicleListCaller;
  /** flag if table shows driver card orders */
  private final boolean dcd;
  /** Configuration dialog for application table fields. */
  private VCLShTableColumnConfigDialog configDialog;
  /** Stored parameter for latest driver card download request */
  private IDDenotationWrapper[] driverParams;
  
  /**
   * Built in initialize, which the constructor triggers through doInitialize; null before that.
   */
  private RemoteDownloadTableModel tableModel = null;
  /**
   * Stays 0 until a vehicle list has been loaded, and only the vehicle grouping sets it; an
   * ApiException leaves the previous value in place.
   */
  private int msFrequency = 0;

  /**
   * Creates the control.
   */
  public JDTCODownloadControl(boolean dcd, String id)
  {
    // The same id is passed for both id arguments.
    super (id, id , new JListComponent(), true);
    this.dcd = dcd;
    // initialized here, not in the super constructor, so that it sees dcd and keeps tableModel
    doInitialize();
  }

  /**
   * {@inheritDoc}
   */
  public void initialize()
  {
    // Requires an Api stored under "API" in CommonContext; if it is absent, the next line fails.
    Api api = (Api)CommonContext.get("API");
    apiDTCODownload = api.getDTCODownloadApi();

    // dcd selects which column index set the model shows; the first FIXED_COLUMN_NUMBER of them
    // form the fixed part of the table.
    tableModel = new RemoteDownloadTableModel(getId(), 
        (ListModel)getItemList(), 
        dcd ? 
            new int[] {999, 5, 6, 7, 8, 9, 2, 3, 4}
            : 
            new int[] {999, 0, 1, 10, 2, 3, 4, 11}
          , dcd, FIXED_COLUMN_NUMBER);
    
    // Registers this control so that its getCellRenderer supplies the renderers for the table's
    // columns.
    tableModel.setCellRendererProvider(this);
    tableModel.initTable(getTable());
    tableModel.setOrderable(this);

    setFixedColumns(FIXED_COLUMN_NUMBER, true);

    try
    {      
      // Replace readCallable
      setReadCallable(vehicleListCaller = new ApiListCaller(this)
          { 
            // A non-null user filter is ANDed with the dcd filter, so driver rows and vehicle rows
            // never mix. Driver rows come from getDTCOOrders and vehicle rows from
            // getDTCOOrderExt, and both results are grouped before they are returned.
            protected Object apiCall(Object filter, Page page, Ordering ordering)
            throws ApiException
            {
              DTCOOrderFilter orderFilter = filter != null ? 
                  new DTCOOrderFilterAND(new DTCOOrderFilterByDCD(dcd), (DTCOOrderFilter)filter)
                  : 
                  new DTCOOrderFilterByDCD(dcd);
              
              if (dcd) {
                DTCOOrderOut[] orders = apiDTCODownload.getDTCOOrders(orderFilter, page, ordering);
                return getDTCOOrdersByDriverId(orders);
              } else {
                DTCOOrderOut[] orders = apiDTCODownload.getDTCOOrderExt(orderFilter, page, ordering);
                return getDTCOOrdersByVehicleId(orders);
              }
            }
            
            // Groups orders by vehicle id, keeping the order in which ids first appear and the API
            // order within each group. Example: vehicle ids [7, 3, 7] give ids [7, 3] and rows
            // [[o1, o3], [o2]]. No group is ever empty, so o[0] is always present in the code that
            // reads rows.
            private DTCOOrderOut[][] getDTCOOrdersByVehicleId(DTCOOrderOut[] orders)
            {
              ArrayList<Integer> vehicleId = new ArrayList<Integer>();
              for (DTCOOrderOut o : orders) {
                if (!vehicleId.contains(o.getVehicleId()))
                  vehicleId.add(o.getVehicleId());
              }
              DTCOOrderOut[][] result = new DTCOOrderOut[vehicleId.size()][];
              
              int i = 0;
              
              for (int id : vehicleId.toArray(new Integer[] {}) ) {
                ArrayList<DTCOOrderOut> al = new ArrayList<DTCOOrderOut>();
                for (DTCOOrderOut o : orders) {
                  if (o.getVehicleId() == id)
                    al.add(o);
                }
                result[i++] = al.toArray(new DTCOOrderOut[al.size()]);                    
              }
              
              // The automatic download frequency is fetched again on each vehicle load; a null
              // result sets 0.
              try {
			  	msFrequency = (apiDTCODownload.getDTCODownloadFrequency() != null ? 
						apiDTCODownload.getDTCODownloadFrequency().getMsAutomaticDownloadFrequency() : 0);
			} catch (ApiException e) {
				e.printStackTrace();
			}
              
              return result;      
            }
            
            // Same grouping by driver id; the frequency is not fetched on this path.
            private DTCOOrderOut[][] getDTCOOrdersByDriverId(DTCOOrderOut[] orders)
            {
              ArrayList<Integer> driverId = new ArrayList<Integer>();
              for (DTCOOrderOut o : orders) {
                if (!driverId.contains(o.getDriverId()))
                  driverId.add(o.getDriverId());
              }
              DTCOOrderOut[][] result = new DTCOOrderOut[driverId.size()][];
              
              int i = 0;
              
              for (int id : driverId.toArray(new Integer[] {}) ) {
                ArrayList<DTCOOrderOut> al = new ArrayList<DTCOOrderOut>();
                for (DTCOOrderOut o : orders) {
                  if (o.getDriverId() == id)
                    al.add(o);
                }
                result[i++] = al.toArray(new DTCOOrderOut[al.size()]);                    
              }
              
              return result;      
            }
          });

      if (dcd) {
        // Driver requests: the parameter is the driver array from selectionChanged. The list is
        // refreshed before driverParams is stored, and driverParams must be set before
        // showOrderError, which reads it.
        installVetoableControlListener(new VCLCaller(
            new DefaultCallable() {
                public Object call(Object parameter)throws CallException
                {
                  try {
                    IDDenotationWrapper[] drivers = (IDDenotationWrapper[])parameter;
                    OrderResultOut[] results = apiDTCODownload.orderDCDDataByDriverId(IDDenotationWrapper.getIdsFromArray(drivers));
                    doCommand("refreshAction");
                    driverParams = drivers; 
                    for (int i = 0, c = results.length; i < c; i++) {
                      // An order id of -1 marks a driver whose request failed; a warning dialog
                      // opens for each such result.
                      if (results[i].getOrderId() == -1) {
                        showOrderError(results[i]);
                      }
                    }
                    return null;
                  } catch(ApiException e) {
                    // An API failure aborts the call before the refresh and before driverParams is
                    // updated.
                    throw new CallException(e);
                  }
                  
                }
              }), new ParameterControlAction(
              "downloadRequestAction", 
              "dtco.downloadRequest",
              Resource.get(),
              this));        
        
      } else {
        // Replace command "downloadRequest"
        installVetoableControlListener(new VCLShDTCODownloadRequest(
            new DefaultCallable() {
                // The callback only refreshes the list.
                public Object call(Object parameter)
                {
                  doCommand("refreshAction");
                  return null;
                }
              }),
              new ParameterControlAction(
              "downloadRequestAction", 
              "dtco.downloadRequest",
              Resource.get(),
              this));        
      }

      // Cancel: confirmation is asked for each order until it returns 2, after which every
      // remaining order is cancelled without asking. A result of 0 skips the order, and any other
      // value cancels it. Example: answers 1, 0, 2 for orders A, B, C, D cancel A, C and D and
      // skip B. The list refreshes after each cancellation, and an ApiException stops the loop at
      // that order.
      installVetoableControlListener(new VCLCaller(
          new DefaultCallable() {
              public Object call(Object parameter)throws CallException
              {
                DTCOOrderOut[] orders = (DTCOOrderOut[])parameter;
                int cancel = 0;
                try {
                  for (DTCOOrderOut o : orders) {
                    if(cancel != 2)
                      cancel = isOrderCancelConfirmed(o);
                    if (cancel != 0) {
                      apiDTCODownload.cancelOrder(o.getOrderId());
                      doCommand("refreshAction");
                    }   
                  }
                } catch( ApiException e) {
                  throw new CallException(e);
                }
                return null;
              }
            }), new ParameterControlAction(
            "downloadCancelAction", 
            "dtco.downloadCancel",
            Resource.get(),
            this));        

      // The listener id becomes "downloadOverviewDcd" or "downloadOverviewMsd".
      installVetoableControlListener(new VCLShDTCODownloadList(dcd, "downloadOverview" + (dcd ? "Dcd" : "Msd")), new ParameterControlAction(
            "downloadOverviewAction", 
            "dtco.downloadOverview",
            Resource.get(),
            this));

      //--------------- Table column configuration
      String[] columns = tableModel.getColumnNames();
      configDialog = new VCLShTableColumnConfigDialog(
          tableModel.getId(),
          columns, null,
          new DefaultCallable() {
            public Object call(Object parameter)
            {
              // create a map out of the indexes
              int[] visibilityMap = new int[columns.length];
              Object[] visible = (Object[])parameter;
              for (int i = 0, c = visibilityMap.length; i < c; i++){
                visibilityMap[i] = 0;
                for (int j = 0, d = visible.length; j < d; j++){
                  if (i == ((Integer)visible[j]).intValue()){
                    visibilityMap[i] = 1;
                    break;
                  }
                }
              }
              tableModel.setColumnVisibility(visibilityMap);
              // The table is rebuilt so the new visibility takes effect; the returned map is the
              // model's own map after it has been applied.
              tableModel.reinitTable(getTable());
              return tableModel.getColumnVisibilityMap();
            }
          }, null, 2);
      installVetoableControlListener(configDialog, new ParameterControlAction(
          "configColumnsAction", Resource.get(),
          this));
    } catch (TooManyListenersException e) {
      // Listeners after the one that failed are not installed, but popup actions below are still
      // set up.
      e.printStackTrace();
    }
    installPopupActions(getCommandPrefix(), Resource.get());

    getAction("configColumnsAction").setEnabled(true);
    
    // Keeps the selection across refreshes, such as the ones the request and cancel actions
    // trigger.
    setRetainSelectionWhenRefresh(true);

    setDoubleClickCommand("downloadOverviewAction");
  }

  /**
   * provides information about order filter performed in current panel.
   */
  public boolean isFilterApplied()
  {
    return vehicleListCaller.isFilterApplied();
  }
  
  public void selectionChanged(ListSelectionEvent evt)
  {
    // Ignores intermediate events while the user is still adjusting the selection, and selection
    // restores done for sorting; other events go to the superclass first.
    if ((evt != null && evt.getValueIsAdjusting()) || getSelectionMode() == SELECTION_RESTORE_SORT) {
      return;
    }
    super.selectionChanged(evt);

    // Each selected item is one row's order group. With no selection all three parameters stay
    // null, so the actions receive null.
    DTCOOrderOut[][] selected = (DTCOOrderOut[][])getSelectedItems();

    IDDenotationWrapper[] vehiclesAllowedForDownload = null;
    IDDenotationWrapper[] driversAllowedForDownload = null;
    DTCOOrderOut[] activeOrders = null;            
    if (selected != null)
    {
      vehiclesAllowedForDownload = getVehiclesAllowedForDownload(selected);
      driversAllowedForDownload = getDriversAllowedForDownload(selected);
      activeOrders = ApiUtilities.getActiveDTCOOrders(selected);
    } 
    // Requests go out per driver or per vehicle, matching the table's row kind.
    applyParameter(getAction("downloadRequestAction"), dcd ? driversAllowedForDownload : vehiclesAllowedForDownload);
    applyParameter(getAction("downloadCancelAction"), activeOrders);
    applyParameter(getAction("downloadOverviewAction"), selected);
  }

  /**
   * Only the first order of each group decides: remote download must be allowed and that order
   * must not be active. Returns null, not an empty array, when no group qualifies.
   */
  private static IDDenotationWrapper[] getVehiclesAllowedForDownload(DTCOOrderOut[][] orders) {
    ArrayList<DTCOOrderOut> al = new ArrayList<DTCOOrderOut>();
    for (DTCOOrderOut[] o : orders) {
      if ( o[0].isRemoteDownloadAllowed()
          &&
                 !ApiUtilities.isDTCOOrderActive(o[0]))
        al.add(o[0]);
    }
    IDDenotationWrapper[] vehiclesParams = null;
    if (al.size() > 0) {
      vehiclesParams = new IDDenotationWrapper[al.size()];
      for (int i = 0; i < vehiclesParams.length; i++) {
        vehiclesParams[i] = new IDDenotationWrapper(al.get(i).getVehicleId(),al.get(i).getVehicleDenotation());
      }
    }
    return vehiclesParams;
  }

  /**
   * Same test as for vehicles, but wraps the driver id with the driver's displayed name.
   */
  private static IDDenotationWrapper[] getDriversAllowedForDownload(DTCOOrderOut[][] orders) {
    ArrayList<DTCOOrderOut> al = new ArrayList<DTCOOrderOut>();
    for (DTCOOrderOut[] o : orders) {
      if ( o[0].isRemoteDownloadAllowed()
          &&
                 !ApiUtilities.isDTCOOrderActive(o[0]))
        al.add(o[0]);
    }
    IDDenotationWrapper[] driverParam = null;
    if (al.size() > 0) {
      driverParam = new IDDenotationWrapper[al.size()];
      for (int i = 0; i < driverParam.length; i++) {
        driverParam[i] = new IDDenotationWrapper(al.get(i).getDriverId(),al.get(i).getDriverDisplayedName());
      }
    }
    return driverParam;
  }

  /**
   * Builds an HTML tooltip from a row's orders. It returns null for an empty group or a negative
   * first order id. At most five rows are listed and the first is bold; for example, seven orders
   * give rows 0 to 4 and then a "..." row. The heading is the first order's vehicle denotation.
   */
  private String getDownloadReport(DTCOOrderOut[] orders)
  {
    if (orders == null || orders.length <= 0 || orders[0].getOrderId() < 0) {
      return null;
    }
    String orderTable = "";
    for (int i = 0; i < orders.length; i++) {
      if (i >= 5) {
        orderTable += "<tr><td><center>...</center></td></tr>";
        break;
      }

      String bOpen = ""; 
      String bClose = "";
      if (i == 0) {
        bOpen = "<b>";
        bClose = "</b>";
      }
      orderTable += "<tr><td>" + bOpen + DateUtilities.getListFormat().format(orders[i].getOrderCreationDate()) + bClose + "</td>"
          + "<td>" + bOpen + (orders[i].isDCD() ? Translator.get("dtco.download.dcd") : Translator.get("dtco.download.msd")) + bClose + "</td>"
          + "<td>" + bOpen + (orders[i].getOrderedBy()) + bClose + "</td>"
          + "<td>" + bOpen + ApiUtilities.getDTCOOrderStateTranslated(orders[i].getOrderState(), orders[i].isDCD()) + bClose + "</td>"
          + "</tr>";
    }
    StringBuffer sb = new StringBuffer();
    sb.append("<html><center><b>" + orders[0].getVehicleDenotation());
    sb.append("</b></center><p><table border=\"0\">" 
        + orderTable
        + "</table></html>");
    return sb.toString();      
  }
  
  /**
   * The returned code drives the cancel loop: 0 skips, 2 stops further prompts.
   */
  private int isOrderCancelConfirmed(DTCOOrderOut order)
  {
    return ApiUtilities.isOrderCancelConfirmed(this, order);
  }

  /**
   * Looks up the driver's name in the parameters of the last driver request and falls back to the
   * numeric driver id when it is not found.
   */
  private void showOrderError(OrderResultOut orderResult) {
    String driverDenot = null;
    for (int i = 0; i < driverParams.length; i++) {
      if (orderResult.getDriverID() == driverParams[i].getId()) {
        driverDenot = driverParams[i].getDenotation();
        break;
      }
    }
        
    String msg =
      "<html><b>" + Translator.get("dtco.downloadRequestFailed") + "\n"
      + Translator.get("driver") + ": " + (driverDenot != null ? driverDenot : orderResult.getDriverID()) + "\n"
      + Translator.get("orderState") + ": " + ApiUtilities.getDTCOOrderStateTranslated(orderResult.getOrderState(), true);      
    JOptionPane.showMessageDialog(Utilities.findWindow(this, true),
        msg,
        Translator.get("dtco.dcdRequestTitle"),
        JOptionPane.WARNING_MESSAGE);
  }

  public TableCellRenderer getCellRenderer(int column) {
    // A new renderer is created for each call.
    return new StyledTableCellRenderer ()
    {
      public Component getTableCellRendererComponent(
          JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
      {
        JLabel l = (JLabel)super.getTableCellRendererComponent(
            table, value, isSelected, hasFocus, row, column);

        // In the fixed-column table the column index is used directly; otherwise it is first
        // mapped to a model column. getOriginalColumn then gives the index the switch tests.
        int visibleIndex = ((StyledTable)table).isFixedColumnTable() ? column
            : ((AbstractListbasedTableModel)table.getModel()).
            getVisibleColumn(column);

            // Driver rows: original columns 5 to 8 show the order report as a tooltip when the
            // cell value wraps the row's group.
            if (dcd) {
              switch (((AbstractListbasedTableModel)table.getModel()).getOriginalColumn(visibleIndex)) {
              case 5 :
              case 6 :
              case 7 :
              case 8 :
                if (value instanceof AbstractListbasedTableModel.ValueWrapper) {
                  DTCOOrderOut[] orders = (DTCOOrderOut[])(((AbstractListbasedTableModel.ValueWrapper)value).getValue());
                  l.setToolTipText(getDownloadReport(orders));  
                }
                break;
              }          
            } else {
        	// rows without a company card number are marked red
        	DTCOOrderOut dTCOOrderOut[] = (DTCOOrderOut[])tableModel.getListModel().getElementAt(row);
        	if (dTCOOrderOut != null && dTCOOrderOut[0] != null)
       		if ( ( null == dTCOOrderOut[0].getCompanyCardNumber() || dTCOOrderOut[0].getCompanyCardNumber().length() == 0) )
       		  setStateBGColor(MAN_BACKGRND_MARK_RED_COLOR);
       		else
       		  setStateBGColor(null);

              switch (((AbstractListbasedTableModel)table.getModel()).getOriginalColumn(visibleIndex)) {
              // Column 0 in the fixed table shows the report tooltip and returns. In the scrolling
              // table it falls through to the colouring for column 3.
              case 0 :
                if (((StyledTable)table).isFixedColumnTable()) {                  
            	  DTCOOrderOut[] orders = (DTCOOrderOut[])(((AbstractListbasedTableModel.ValueWrapper)value).getValue());
            	  l.setToolTipText(getDownloadReport(orders));  
            	  return l;
                }
                // not in the fixed table: coloured like column 3
              case 3 :
                // Red when a third of msFrequency exceeds the days until the next download,
                // counted in seconds. Example: msFrequency 2,592,000 gives 864,000, which is ten
                // days, so 9 days is red and 10 days is black.
                if (ID_RD_MSD.equals(getId()) && (msFrequency/3) > 
                	(dTCOOrderOut[0].getDaysTillNextDownload() * SEC_IN_DAY))
                	l.setForeground(MAN_RED);
                else
                	l.setForeground(Color.BLACK);
                break;
              case 10 :
            	// Column 10 explains company card assignment. When a number or an ID is present,
            	// the "assigned" text is set only if the number is present and the ID is missing.
            	// When both are missing, the "not assigned" text is used. Newlines in the
            	// translations become <br /> so they break inside the HTML tooltip.
            	if( (dTCOOrderOut[0].getCompanyCardNumber() != null && dTCOOrderOut[0].getCompanyCardNumber().length() != 0 ) ||
            		(dTCOOrderOut[0].getCompanyCardID() != null && dTCOOrderOut[0].getCompanyCardID().length() != 0)) {
            		
            		if(dTCOOrderOut[0].getCompanyCardNumber() != null && dTCOOrderOut[0].getCompanyCardNumber().length() != 0 && 
            		   (dTCOOrderOut[0].getCompanyCardID() == null || dTCOOrderOut[0].getCompanyCardID().length() == 0)){
            			
            	        String tip = "";                	
                    	tip  = "<html>".concat(Translator.get("rdl.ccard.assigned.info").replaceAll("\n", "<br />")
                    			.concat("<br /><br />"));
                    	tip += "<b>".concat(Translator.get("rdl.ccard.assigned.warning")).concat(": </b>");
                		tip += Translator.get("rdl.ccard.assigned.warning.info").replaceAll("\n", "<br />")
                		.concat("<br /><br />");
                		tip += "<b>".concat(Translator.get("rdl.ccard.assigned.warning")).concat(": </b>");
                		tip += Translator.get("rdl.ccard.stateLaw").replaceAll("\n", "<br />")                		                		
                		.concat("</html>");
                		l.setToolTipText(tip); 
            		} 		
            	                   
                    return l;
                    
            	} else {
            		String tip = "";
            		
            		tip = "<html>".concat(Translator.get("rdl.ccard.assigned.not.info").replaceAll("\n", "<br />")
            				         .concat("<br /><br />"));
            		tip += "<b>".concat(Translator.get("rdl.ccard.assigned.warning")).concat(": </b>");
            		tip += Translator.get("rdl.ccard.assigned.warning.info").replaceAll("\n", "<br />")
            			   .concat("<br /><br />");
            		tip += "<b>".concat(Translator.get("rdl.ccard.assigned.warning")).concat(": </b>");
            		tip += Translator.get("rdl.ccard.stateLaw").replaceAll("\n", "<br />")
            		.concat("</html>");
            		l.setToolTipText(tip);

            		return l;
            	}
            	
            default :
            	break;
              }
            }
            return l;
      }};
  }

  public void updateUI()
  {
    // Translations are refreshed before the superclass updates the UI.
    updateTranslations();
    super.updateUI();
  }

  /**
   * This method can be called to reinitialize translations. It is not necessary to call this, when {@link #updateUI} has been called.
   */
  public void updateTranslations()
  {
    // The check is needed because configDialog is only created in initialize, so it may still be
    // null when this runs.
    if (configDialog != null)
      configDialog.updateTranslations();
  }
  
}
