/*
 * Shows tour history rows in a table and exports them to CSV. A read callable fetches vehicle data
 * items newest first and turns each into a TourHistoryData, paired with the same vehicle's
 * preceding non-generic item and its earlier generic items keyed by reason code. Export applies
 * the same pairing, paging oldest first and carrying the per-vehicle maps across pages, and writes
 * the header before the data rows. A column dialog toggles column visibility and the renderer
 * right-aligns numeric columns. The export file is static and shared by all instances.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.chart.TimeValue;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShTableColumnConfigDialog;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.CSVFormatter;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.vehicledata.ApiVehicleData;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilter;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterByVehicleId;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemOut;
import com.zenriro.logiweb.export.DataExport;
import com.caltelix.common.styled.StyledTableCellRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TooManyListenersException;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

public class JTourHistoryListControl extends JListControl implements AbstractListbasedTableModel.TableCellRendererProvider
{
	private static final Logger logger = Logger.getLogger(JTourHistoryListControl.class);
	/**
	 * Shared by every instance; set through setExportFile and cleared after a failed export, so
	 * the next export goes through the export action again.
	 */
	private static File exportFile = null;
    private static final int FIXED_COLUMN_NUMBER = 2; //columns which are on left side of table and do not scroll
	private static final String id = "tourHistory";
	/**
	 * Sentinel returned by getTourHistoryField for column names it does not handle; getCSVData
	 * drops those cells and createHeader skips the same names, so the header and the data rows
	 * keep the same number of columns.
	 */
	private static final String ILLEGAL_COLUMN = "ILLEGAL_COLUMN";
    private VCLShTableColumnConfigDialog configDialog;
    private transient Object filter;
    private String denotation;
    /**
     * Reset when a different filter object is set; set once the read callable has fetched data.
     */
    private boolean filterApplied = false;
    private final TourHistoryTableModel tableModel;



	public JTourHistoryListControl(final JTourHistoryTabControl tourHistoryTabControl)
	{
        super("tourHistory", id);
        setListComponent(new JListComponent());
        tableModel = new TourHistoryTableModel(id, (ListModel) getItemList(),
                new int[]{999, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, FIXED_COLUMN_NUMBER);
        tableModel.setCellRendererProvider(this);
        tableModel.initTable(getTable());
        tableModel.setOrderable(this);
        setFixedColumns(FIXED_COLUMN_NUMBER, true);


	// If any installation in this block throws, the stack trace is printed and the later
	// installations are skipped, so configDialog can stay null.
	try                
       {
            this.setReadCallable(new TourHistoryListCallable(this));
            
            // Multi-export is forwarded to the tab control as the same command; no veto is raised.
            installVetoableControlListener("tourHistory.multiexportAction", new VetoableControlListener(){
	    	       
	    	           public Object commandRequest(ControlEvent evt) throws ControlVetoException{

	    	        	tourHistoryTabControl.doCommand("tourHistory.multiexportAction");
	    	        	return null;
	    	           }  
   });
            
         
            String[] columns = tableModel.getColumnNames();
            configDialog = new VCLShTableColumnConfigDialog(
                 tableModel.getId(),
                 columns,
                 null,
                 new DefaultCallable()
                 {
                     public Object call(Object parameter)
                     {
                         // The parameter holds the indices of the visible columns as Integers;
                         // each column gets 1 if it is listed and 0 otherwise. Example: four
                         // columns with visible {0, 2} give [1, 0, 1, 0]. The table is then
                         // rebuilt and the model's resulting map is returned.
                         int[] visibilityMap = new int[columns.length];
                         Object[] visible = (Object[]) parameter;
                         for(int i = 0, c = visibilityMap.length; i < c; i++)
                         {
                             visibilityMap[i] = 0;
                             for(int j = 0, co = visible.length; j < co; j++)
                             {
                                 if(i == ((Integer) visible[j]).intValue()) //is int in visible
                                 {
                                     visibilityMap[i] = 1;
                                     break;
                                 }
                             }
                         }
                         tableModel.setColumnVisibility(visibilityMap);
                         tableModel.reinitTable(getTable());
                         return tableModel.getColumnVisibilityMap();
                     }
                 },
                 null, FIXED_COLUMN_NUMBER);
             installVetoableControlListener(configDialog, new ParameterControlAction("configColumnsAction", com.zenriro.logiweb.driver.Resource.get(), this));
		
            installVetoableControlListener("helpAction", new HelpListener("tourHistoryList"));
       } catch(TooManyListenersException exc)
       {
           exc.printStackTrace();
       }
       
       setPreferredSize(new Dimension(250, 150));

       installPopupActions(getCommandPrefix(), com.zenriro.logiweb.driver.Resource.get());
       getAction("configColumnsAction").setEnabled(true);

	}
	
	 
	 public void setFilter(Object newFilter)
	{
		// Compared by reference: a different but equal filter object still resets filterApplied,
		// while passing the same object keeps the flag.
		if(filter != newFilter)
		{
			filterApplied = false;
		}
		filter = newFilter;
	}
	 
	 public Object getFilter()
	{
		// Without a filter, one over an empty vehicle ID list is created and kept, so later calls
		// return that same object.
		if(filter == null)
		{
			filter = new VehicleDataItemFilterByVehicleId(new int[]{});
		}
		return filter;
	}
	 
	 public boolean isFilterApplied()
	{
		return filterApplied;
	}


    public void export()
    {
        // Without a known file the export action is triggered instead; otherwise a failure is
        // logged rather than rethrown, and the file is forgotten.
        if(exportFile == null)
        {
            doCommand("dataExportAction");
        } else
        {
            try
            {
                export(exportFile);
            } catch(CallException e)
            {
                logger.error("TH Export: export exception", e);
                exportFile = null;
            }
        }
    }

	public void exportFile() throws CallException
	{
        // Same flow as export(), but after the file is forgotten the failure is passed on to the
        // caller.
        if(exportFile == null)
		{
			doCommand("dataExportAction");
		}
		else
		{
            try
            {
                export(exportFile);
            } catch(CallException e)
            {
                exportFile = null;
                throw e;
            }
		}
	}

	private void export(File exportFile) throws CallException
    {
        ArrayList<String[]> rows = new ArrayList<String[]>();
        // The header row is written before any data is fetched.
        rows.add(createHeader());
        DataExport.writeVehicleDataToCSV(exportFile, rows.toArray(new Object[1][]), true);

        ApiVehicleData api = ((Api)CommonContext.get("API")).getVehicleDataApi();
        VehicleDataItemFilter filter = (VehicleDataItemFilter) getFilter();
        // Pages of 100 in ascending StartDate, the reverse of the table's order, so the paged
        // overload can relate each item to earlier ones. The two maps live across pages, so the
        // first item of a page still finds the same vehicle's items from the previous page.
        int pageSize = 100;
        Page page = new Page(0, pageSize);
        Ordering ordering = new Ordering();
        ordering.addProperty("StartDate", Ordering.ASCENDING);
        VehicleDataItemOut[] dataList;

        try
        {
            ArrayList<TourHistoryData> result = new ArrayList<TourHistoryData>();
            Map<Integer, VehicleDataItemOut> prevNonGenericMapByVehcleId = new HashMap<Integer, VehicleDataItemOut>();
            Map<Integer, Map> prevGenericMapByVehcleId = new HashMap<Integer, Map>();
            ArrayList<TourHistoryData> thdList;
            for(int i =0;;i++){
                page.setStart(pageSize*i);
                dataList = api.getVehicleDataItem(filter, page, ordering);
                if(dataList.length>0)
                {
                    thdList = calculateTourHistoryTableData(dataList, prevNonGenericMapByVehcleId, prevGenericMapByVehcleId);
                    // Each page's rows come back newest first and are put in front of the rows
                    // collected so far. Example: pages [a, b] then [c, d] give [b, a], then [d, c,
                    // b, a], so the file lists the newest first, like the table.
                    result.addAll(0,thdList);
                }
                // A short page ends the loop, an empty one included. Example: 250 items give pages
                // of 100, 100 and 50; exactly 200 items need a third, empty fetch.
                if(dataList.length<pageSize)
                {
                    DataExport.writeVehicleDataToCSV(exportFile, getCSVData(result.toArray(new TourHistoryData[result.size()])), true);
                    return;
                }
            }
        } catch(ApiException e)
        {
            // Data rows are written only at the end, so the file then holds just the header; the
            // failure reaches the caller.
            logger.error("TH Export: api.getMessage() exception", e);
            throw new CallException(e);
        }
    }

    protected String[] createHeader()
    {
        // The translated date and time patterns are lowercased and appended to the time column's
        // heading.
        String datePattern = Translator.get("dateFormat").toLowerCase();
        String timePattern = Translator.get("timeFormatShort").toLowerCase();
        String dateTimePattern = datePattern + " " + timePattern;
        ArrayList<String> header = new ArrayList<String>();
        // This first heading matches the vehicle denotation that getCSVData puts first in each
        // row.
        header.add(Translator.get("kennzeichen"));

        for(int i = 0; i < tableModel.getColumnCount(); i++)
        {
            // Only the column names listed here get a heading; the switch has no default, so other
            // columns are left out.
            switch(tableModel.getColumnName(i))
            {
                case "tour.time":
                    header.add(Translator.get("tour.time") + " [" + dateTimePattern + "]");
                    break;
                case "tour.position":
                    header.add(Translator.get("tour.position"));
                    break;
                case "headline.event":
                    header.add(Translator.get("tour.event"));
                    break;
                case "previousState":
                    header.add(Translator.get("previousState"));
                    break;
                case "timeDifference":
                    header.add(Translator.get("timeDifference") + " [hh:mm:ss]");
                    break;
                case "tour.kilometer":
                    header.add(Translator.get("tour.kilometer") + " [km]");
                    break;
                case "kmDifference":
                    header.add(Translator.get("kmDifference") + " [km]");
                    break;
                case "averageSpeed_kmh":
                    header.add(Translator.get("averageSpeed") + " [km/h]");
                    break;
                case "averageConsumption_lkm":
                    header.add(Translator.get("averageConsumption") + " [l/100 km]");
                    break;
                case "totConsumpt":
                    header.add(Translator.get("totConsumpt") + " [l]");
                    break;
            }
        }
        return header.toArray(new String[header.size()]);
    }

	protected String[][] getCSVData(TourHistoryData[] thdList)
	{
		
		ArrayList<String[]> rows = new ArrayList<String[]>();
		// One row per TourHistoryData, in array order: the vehicle denotation, then one cell for
		// each model column that getTourHistoryField handles.
		for(TourHistoryData data : thdList)
		{
            ArrayList<String> values = new ArrayList<String>();
			values.add(data.getItem().getVehicleDenotation());
			for(int i = 0; i < tableModel.getColumnCount(); i++)
			{
				String columnName = tableModel.getColumnName(i);
				String tourHistoryField = getTourHistoryField(data, columnName);
				if(!ILLEGAL_COLUMN.equals(tourHistoryField))
				{
					values.add(tourHistoryField);
				}
			}
			rows.add(values.toArray(new String[values.size()]));
		}
		return rows.toArray(new String[rows.size()][]);
	}

    private String getTourHistoryField(TourHistoryData data, String columnName)
    {
        switch(columnName)
        {
            case "tour.time":
                // A missing time gives a null cell, as does a missing time difference below.
                return (data.getTime() != null) ? DateUtilities.getListFormat().format(data.getTime()) : null;
            case "tour.position":
                return data.getPosition();
            case "headline.event":
                return data.getState();
            case "previousState":
                return data.getPreviousState();
            case "timeDifference":
                return (data.getTimeDiff() != null) ? TimeValue.printTime(data.getTimeDiff().longValue(), false) : null;
            case "tour.kilometer":
                return CSVFormatter.printDecimal(data.getMileageKm(), 1);
            case "kmDifference":
                // A row in a wrong state shows the translated ERROR text in place of the distance,
                // speed or consumption value; all numbers are printed with one decimal.
                return data.isInWrongState() ? Translator.get("ERROR") : CSVFormatter.printDecimal(data.getMileageKmDiff(), 1);
            case "averageSpeed_kmh":
                return data.isInWrongState() ? Translator.get("ERROR") : CSVFormatter.printDecimal(data.getAverageSpeed(), 1);
            case "averageConsumption_lkm":
                // Unknown consumption shows "?" and takes precedence over the wrong-state ERROR
                // text.
                if(data.isConsumptionUnknown())
                {
                    return "?";
                } else
                {
                    return data.isInWrongState() ? Translator.get("ERROR") : CSVFormatter.printDecimal(data.getAverageConsumption(), 1);
                }
            case "totConsumpt":
                // Total consumption shows "?" when it is absent.
                return (data.getTotalConsumption() != null) ? CSVFormatter.printDecimal(data.getTotalConsumption().doubleValue(), 1) : "?";
            default:
                return ILLEGAL_COLUMN;
        }
    }
    
    public String getDenotation()
    {
    	return denotation;
    }
    
    protected void setDenotation(String value)
    {
    	denotation = value;
    }


	protected void setExportFile(File exportFile)
	{
		JTourHistoryListControl.exportFile = exportFile;
	}

    /**
     * Walks the items forward, so the input must be oldest first. Each item becomes a
     * TourHistoryData built from the vehicle's last non-generic item and its map of latest generic
     * items by reason code; the item then updates whichever of the two it belongs to. Null maps
     * are replaced by fresh ones that the caller never sees. Rows are inserted at the front, so
     * the list comes out newest first. A null array returns null.
     */
    public ArrayList<TourHistoryData> calculateTourHistoryTableData(VehicleDataItemOut[] vehicleData, Map<Integer, VehicleDataItemOut> prevNonGenericMapByVehcleId, Map<Integer, Map> prevGenericMapByVehcleId)
    {
        if(vehicleData == null)
        {
            return null;
        }
        if(prevNonGenericMapByVehcleId == null)
        {
            prevNonGenericMapByVehcleId = new HashMap<Integer, VehicleDataItemOut>();
        }
        if(prevGenericMapByVehcleId == null)
        {
            prevGenericMapByVehcleId = new HashMap<Integer, Map>();
        }
        ArrayList<TourHistoryData> result = new ArrayList<TourHistoryData>();
        for(int row = 0, c = vehicleData.length; row < c; row++)
        {
            Map<String, VehicleDataItemOut> prevGenericMap = prevGenericMapByVehcleId.get(vehicleData[row].getVehicleId());
            if(prevGenericMap == null)
            {
                prevGenericMap = new HashMap<String,VehicleDataItemOut>();
                prevGenericMapByVehcleId.put(vehicleData[row].getVehicleId(), prevGenericMap);
            }

            result.add(0, new TourHistoryData(vehicleData[row], prevNonGenericMapByVehcleId.get(vehicleData[row].getVehicleId()), prevGenericMap));
            if(result.get(0).isGenericItem())
            {
                prevGenericMap.put(result.get(0).getReasonCode(), vehicleData[row]);
            } else
            {
                prevNonGenericMapByVehcleId.put(vehicleData[row].getVehicleId(), vehicleData[row]);
            }
        }
        return result;
    }


	/**
	 * Builds the tour history rows for the passed items, each relating to the
	 * item preceding it in the array order from the end.
	 * @param vehicleData Sorted array of VehicleDataItemOut.
	 * @return Calculated rows, in the order of the passed array.
	 */
	public TourHistoryData[] calculateTourHistoryTableData(VehicleDataItemOut[] vehicleData)
	{
		if(vehicleData == null)
		{
			return null;
		}		
		TourHistoryData[] result = new TourHistoryData[vehicleData.length];
		Map<Integer, VehicleDataItemOut> prevNonGenericMapByVehicleId = new HashMap<Integer, VehicleDataItemOut>();
        Map<Integer, Map<String, VehicleDataItemOut>> prevGenericMapByVehicleId = new HashMap<Integer, Map<String, VehicleDataItemOut>>();
		// Walking from the end, each row sees only items with a higher index. As in the paged
		// overload, the previous items are kept per vehicle.
		for(int row = vehicleData.length - 1; row >= 0; row--)
		{
            // Lookups are per vehicle, so rows of different vehicles are never related to each
            // other, even when they are interleaved.
            Integer vehicleId = vehicleData[row].getVehicleId();
            Map<String, VehicleDataItemOut> prevGenericMap = prevGenericMapByVehicleId.get(vehicleId);
            if(prevGenericMap == null)
            {
                prevGenericMap = new HashMap<String, VehicleDataItemOut>();
                prevGenericMapByVehicleId.put(vehicleId, prevGenericMap);
            }
            // The maps are read before this item is recorded, so a row never sees itself as its
            // own predecessor.
            result[row] = new TourHistoryData(vehicleData[row], prevNonGenericMapByVehicleId.get(vehicleId), prevGenericMap);
            if(result[row].isGenericItem())
            {
                prevGenericMap.put(result[row].getReasonCode(), vehicleData[row]);
            } else
            {
                prevNonGenericMapByVehicleId.put(vehicleId, vehicleData[row]);
            }
		}
		return result;
	}

    /**
     * Table reader that ignores the ordering passed in and always asks for StartDate descending,
     * the order that calculateTourHistoryTableData(VehicleDataItemOut[]) expects when it walks
     * from the end.
     */
    class TourHistoryListCallable extends ApiListCaller {

    	private transient ApiVehicleData api = ((Api)CommonContext.get("API")).getVehicleDataApi();
    	private transient Ordering ordering = new Ordering();

        public TourHistoryListCallable(JListControl listControl) {
            super(listControl);
            ordering.addProperty("StartDate", Ordering.DESCENDING);
        }

        public Object apiCall(Object filter, Page page, Ordering sortOrder) throws ApiException {
            VehicleDataItemOut[] result = api.getVehicleDataItem((VehicleDataItemFilter)filter, page, ordering);
            // Reached only when the API call returned without an exception.
            filterApplied = true;
            return calculateTourHistoryTableData(result);
        }

    }

    /**
     * A new renderer is built on each call.
     */
    @Override public TableCellRenderer getCellRenderer(int column)
    {
        return new StyledTableCellRenderer(){
            @Override public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
            {
                JLabel l = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                AbstractListbasedTableModel model = (AbstractListbasedTableModel)table.getModel();
                // The view column is mapped back to the model's original index, so hiding columns
                // does not change which cells get the alignment.
                int visibleIndex = model.getVisibleColumn(column);
                int originalIndex = model.getOriginalColumn(visibleIndex);
                // numeric columns are right-aligned
                switch(originalIndex)
                {
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        l.setHorizontalAlignment(JLabel.RIGHT);
                    break;
                }
                return l;
            }
        };
    }

    @Override
    public void updateUI()
    {
        // Translations are refreshed before the look and feel is reapplied.
        updateTranslations();
        super.updateUI();
    }

    public void updateTranslations()
    {
        // configDialog is null until the constructor assigns it, and stays null if an earlier
        // listener installation failed.
        if(configDialog != null)
        {
            configDialog.updateTranslations();
        }
    }
}
