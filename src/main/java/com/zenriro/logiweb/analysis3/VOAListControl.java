/*
 * Shows FEAData rows for vehicles or drivers in a styled table whose model reads straight from the
 * control's BoundList. The constructor stores the layout settings and calls lazyInitialize. That
 * method builds a VOATableModel whose default column visibility comes from standardProfiles, keyed
 * by the control id. It also wires this class in as the cell renderer provider and sets up fixed
 * columns, the column configuration dialog and the popup and double-click actions. refresh
 * replaces the rows and scheduling context, which the renderer and the details-action check then
 * read. export writes the visible table to a UTF-8 CSV file.
 */
package com.zenriro.logiweb.analysis3;

import com.zenriro.common.chart.Value;
import com.zenriro.common.swing.TableToClip;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.BoundList;
import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShTableColumnConfigDialog;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis.AuxVehicleData;
import com.zenriro.logiweb.analysis.FEAData;
import com.zenriro.logiweb.analysis.VOAType;
import com.zenriro.logiweb.analysis2.VOATableModel;
import com.zenriro.logiweb.analysis3.profiles.VehicleTranslator;
import com.zenriro.logiweb.export.DataExport;
import com.caltelix.common.styled.StyledTable;
import com.caltelix.common.styled.StyledTableCellRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * analysis list control to show vehicle or driver data
 *
 */
public class VOAListControl extends JListControl implements AbstractListbasedTableModel.TableCellRendererProvider {
	private static final Logger logger = Logger.getLogger(VOAListControl.class);

	/**
	 * Prefix handed to the JListControl constructor together with the id.
	 */
	private static final String CONTROL_PREFIX = "analysis2";

   	/** the action key for operating fleet report action */
    protected static final String    ACTION_REPORT_FLEET        = "fleetReportAction";

	/** the action key for operating management report action */
    protected static final String    ACTION_REPORT_MANAGEMENT        = "managementReportAction";
    
    /** the action key for detailed operating report action */
    protected static final String    ACTION_REPORT_DETAILED        = "detailedReportAction";
    
    /** the action key for operating report action */
    protected static final String    ACTION_REPORT_VOA1        = "voa1ReportAction";

    /** the action key for details action */
    protected static final String    ACTION_DETAILS        = "detailsAction";

	/**
	 * Set by refresh; the cell renderer and selectionChanged read it to decide on driver-specific
	 * text and on enabling the details action.
	 */
	protected VOAType voaType = VOAType.UNKNOWN;
	Date from = null;
	Date to = null;

    /**
     * Passed unchanged to the VOATableModel constructor.
     */
    private final int[] partial;
    /**
     * A value above zero turns on fixed columns; it is also passed to the table model and the
     * column config dialog.
     */
    protected final int fixedColumnNumber;
    /**
     * Header row count applied to the StyledTable in lazyInitialize.
     */
    private final int headerLines;
    
	/**
	 * Extra pixels added to the header height in getMinimumSize; a 40-pixel header gives a minimum
	 * height of 47.
	 */
	private static final int HEIGHT_ADDEND = 7;

	/**
	 * Stays null until lazyInitialize creates it, hence the null check in updateTranslations.
	 */
	private VCLShTableColumnConfigDialog configDialog;

	AuxVehicleData auxData;
	
	/**
	 * Key used to look up the default column profile in standardProfiles.
	 */
	private String id;

	/**
	 * Default visibility maps keyed by control id, where entry i is 1 if model column i is shown
	 * and 0 if it is hidden. An id that is none of the three keys gets null from the lookup.
	 * Management Report has 60 entries, allDataOperatingEfficiency 13 and operatingEfficiency 10.
	 */
	private static final Map<String, int[]> standardProfiles = new HashMap<String, int[]>();
	static {
		standardProfiles.put("Management Report",
			// order of entries is important !! when defining new profiles
				new int[] {	1, 1, 1, 1, 1,
							1, 1, 1, 1, 1,
							1, 0, 0, 0, 1,
							1, 0, 0, 0, 0,

							0, 1, 1, 1, 1,
							0, 0, 0, 0, 0,
							0, 1, 1, 0, 0,
							1, 1, 0, 1, 1,

							0, 0, 0, 0, 1,
							1, 0, 1, 1, 0,
							0, 0, 0, 0, 0,
							1, 1, 1, 1, 1
				});
		standardProfiles.put("allDataOperatingEfficiency",
				new int[] {	1, 1, 1, 1, 1,
							1, 1, 1, 1, 1,
							1, 0, 0
				});
		standardProfiles.put("operatingEfficiency",
				new int[] {	1, 1, 1, 1, 1,
							1, 1, 1, 0, 0
				});
	}

	private AbstractListbasedTableModel tableModel;

	/**
	 * creates a JListControl with all operations executed for ONE vehicle/driver and date interval
	 * @param id
	 * @param headerLines the number of rows the table header will have (2/3 usually more is not needed)
	 * @param partial
	 * @param fixedColumnNumber
	 */
	public VOAListControl(String id, int headerLines, int[] partial, int fixedColumnNumber) {
		super(id, CONTROL_PREFIX, new BoundList(), new JListComponent(), true);
		this.id = id;
		setOpaque(false);
		getListComponent().getScrollPane().setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		this.headerLines = headerLines;
		this.partial = partial;
		this.fixedColumnNumber = fixedColumnNumber;
		// Must come after the fields above are assigned, because lazyInitialize reads id, partial,
		// fixedColumnNumber and headerLines.
		lazyInitialize();
	}

	/**
	 * @see java.awt.Component#getMinimumSize()
	 */
	@Override
	public Dimension getMinimumSize() {
		Dimension size = super.getMinimumSize();
		// Keeps the width from super but replaces the height with the header's preferred height
		// plus HEIGHT_ADDEND, so only the header is guaranteed to stay visible.
		size.height = getTable().getTableHeader().getPreferredSize().height;
		size.height += HEIGHT_ADDEND;
		return size;
	}

	/**
	 * needed to set date interval and scope before refresh
	 * @param voaType
	 * @param from
	 * @param to
	 * @param voaData
	 * @param auxData
	 */
	public void refresh(VOAType voaType, final Date from, final Date to, final FEAData[] voaData, final AuxVehicleData auxData){
		// The context fields are stored before the rows change, because the renderer and
		// selectionChanged read voaType while the new rows are displayed.
		this.voaType = voaType;
		this.from = from;
		this.to = to;
		this.auxData = auxData;
		BoundList items = (BoundList)getItemList();
		// The table model is bound to this same list in lazyInitialize, so clearing and refilling
		// it replaces the displayed rows.
		items.clear();
		items.addAll(voaData);
		// Revalidate and repaint are queued on the Swing event thread rather than run on the
		// calling thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				VOAListControl.this.revalidate();
				VOAListControl.this.repaint();
			}
		});
	}

	@Override
	protected void lazyInitialize() {

		super.lazyInitialize();

		// The anonymous subclass makes the model's default visibility map the profile registered
		// under this control's id.
		tableModel = new VOATableModel(getId(), partial, fixedColumnNumber) {
			@Override
			public int[] getDefaultColumnVisibilityMap() {
				return standardProfiles.get(VOAListControl.this.id);
			}
		};

		tableModel.setListModel((ListModel) getItemList());
		((StyledTable)getTable()).setHeaderSize(headerLines);
		// This class does not implement TableHeaderRendererProvider, so the check only succeeds in
		// subclasses that do.
		if (this instanceof AbstractListbasedTableModel.TableHeaderRendererProvider)
			tableModel.setHeaderRendererProvider((AbstractListbasedTableModel.TableHeaderRendererProvider) this);
	    // Routes per-column renderer requests to getCellRenderer below.
	    tableModel.setCellRendererProvider(this);
	    tableModel.initTable(getTable());
	    tableModel.setOrderable(this);

	    if (fixedColumnNumber > 0){
	    	boolean isRowMarkable = true;//TODO: state should be configurable
		    setFixedColumns(fixedColumnNumber, isRowMarkable);
	    }

	    try {
	        String[] columns = tableModel.getColumnNames();
	        // The callback hands the dialog's result to doUpdateForColumnConfig, using the column
	        // names captured here.
	        configDialog = new VCLShTableColumnConfigDialog(tableModel.getId(), columns,
	            null, new DefaultCallable() {
	                @Override
	                public Object call(Object parameter) {
	                    return doUpdateForColumnConfig(columns, parameter);
	                }
	            }, null, fixedColumnNumber);
	        // installVetoableControlListener declares TooManyListenersException; it is caught and
	        // printed, and setup continues.
	        installVetoableControlListener(configDialog,
	            new ParameterControlAction("configColumnsAction", Resource.get(), this));
	    } catch (TooManyListenersException exc) {
	        exc.printStackTrace(); //TODO error handling
	    }
		
		installPopupActions(getId(), Resource.get());

		// A double click on a row triggers the details action, whose enabled state
		// selectionChanged maintains.
		setDoubleClickCommand(ACTION_DETAILS);

		getAction("configColumnsAction").setEnabled(true);
	}


    /**
     * called by {@link VCLShTableColumnConfigDialog}
     * @param columns Array of Column Names
     * @param parameter - Array of Integer of the columns being visible
     * @return Object - visibility Map
     */
    protected Object doUpdateForColumnConfig(String[] columns, Object parameter) {
        // Turns the dialog's list of visible column indices into a 0/1 map over all columns; with
        // 5 columns and parameter {0, 3}, the map is [1, 0, 0, 1, 0]. The parameter must be an
        // Object[] of Integer, or the casts throw ClassCastException.
        int[] visibilityMap = new int[columns.length];
        Object[] visible = (Object[]) parameter;
        for (int i = 0; i < visibilityMap.length; i++) {
            visibilityMap[i] = 0;
            for (int j = 0; j < visible.length; j++) {
                if (i == ((Integer) visible[j]).intValue()) {
                    visibilityMap[i] = 1;
                    break;
                }
            }
        }
        // Applies the map and rebuilds the table, then returns the map the model actually holds.
        tableModel.setColumnVisibility(visibilityMap);
        tableModel.reinitTable(getTable());
        return tableModel.getColumnVisibilityMap();
    }

	@Override
	public Action[] getDefaultPopupActions(int target) {
		// Target 0 gets no popup actions; every other target gets the defaults from super.
		if (target == 0)
			return null;
		else
			return super.getDefaultPopupActions(target);
	}

	@Override
	public void selectionChanged(ListSelectionEvent evt) {
		super.selectionChanged(evt);
		Action detailsAction = getAction(ACTION_DETAILS);
		boolean detailsEnabled = false; // not enabled if unknown driver/vehicle selected
		Object [] selection = getSelectedItems();
		// The details action is enabled only for exactly one selected row. That row must have an
		// ident number other than the translated UNKNOWN, or a non-empty card number, unless
		// voaType is UNKNOWN. Both getters must return non-null, since equalsIgnoreCase and
		// isEmpty are called on their results.
		if (selection != null && selection.length == 1) {
			detailsEnabled =  (!((FEAData)selection[0]).getDriverIdentNo().equalsIgnoreCase(Translator.get("UNKNOWN")) ||
					!((FEAData)selection[0]).getDriverCardNo().isEmpty()) ||
		             							VOAType.UNKNOWN.equals(voaType);//case 2 simultanious comparing
		}
		detailsAction.setEnabled(detailsEnabled);
	}

	@Override
	public void export() {
		export("FEA");
	}


	private void export(String prefix) {
		String msgListKey = "msgList";
		// The target directory comes from settings and may be null. The file name is the prefix,
		// an underscore and the current timestamp, for example FEA_ followed by the formatted
		// date.
		String fname = Settings.getFileName("dataExport.msgListFilter.dir");
		File dir = fname != null ? new File(fname) : null;
		StringBuffer sb = new StringBuffer();
		if (prefix != null) {
			sb.append(prefix).append('_');
		}
		sb.append(DataExport.getCoreDateTimeFormat().format(new java.util.Date()));

		File file = DataExport.createFile(dir, sb.toString(), "csv");
		// Missing directories are created before the stream is opened.
		if (dir != null)
			dir.mkdirs();
		try {
			// The stream opens in append mode; the writer encodes UTF-8, and both are closed by
			// try-with-resources.
			try (OutputStream fileStream = new FileOutputStream(file, true)) {
				try (Writer writer = new OutputStreamWriter(fileStream, StandardCharsets.UTF_8)) {
					TableToClip.tableToWriter(getTable(), writer);
				}
			}
		} catch (IOException e) {
			// An IOException is printed and logged, not rethrown, so callers get no failure
			// signal.
			e.printStackTrace();
			logger.error("error writing CSV: " + e);
		}

	}

	@Override
	public TableCellRenderer getCellRenderer(int column) {
		// A new renderer is created on each call.
		return new StyledTableCellRenderer() {
			@SuppressWarnings("deprecation")
			@Override
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus, int row,
					int column) {
				JLabel l = (JLabel) super.getTableCellRendererComponent(table, value,
						isSelected, hasFocus, row, column);


				AbstractListbasedTableModel model = (AbstractListbasedTableModel)table.getModel();
				// Converts the view column to the model's original index, so the column-specific
				// rules below hold even when columns are hidden or moved.
				int visibleIndex = model.getVisibleColumn(table, column);
				int originalIndex = model.getOriginalColumn(visibleIndex);
				// driver ident number column
				if (voaType == VOAType.ESWF_DRIVER && originalIndex == 1 && l.getText().equals(""))
					l.setText(Translator.get("UNKNOWN"));

				String arrowClass="";
				// Arrays.binarySearch requires DataGroupListControl.asArrow to be sorted
				// ascending. Matching columns show an efficiency icon in place of text.
				if (   Arrays.binarySearch(DataGroupListControl.asArrow, originalIndex)>=0){
					if (value instanceof AbstractListbasedTableModel.ValueWrapper){
						// For wrapped values, element 1 of the wrapped array is the class key; a
						// null array gives the empty key.
						arrowClass = ((Object [])((AbstractListbasedTableModel.ValueWrapper)value).getValue())!=null?((Object [])((AbstractListbasedTableModel.ValueWrapper)value).getValue())[1].toString():"";
					}else{
						arrowClass = VOAReportUtils.getClassificationByFactor(value);
					}
						l.setIcon(DataGroupListControl.efficiencyClasseIcons.get(arrowClass));
						l.setHorizontalTextPosition(JLabel.LEFT);
						l.setText("");
				}


				// rpm range columns get a tooltip with the range fractions
				if (originalIndex >= 106 && originalIndex <= 110 && value instanceof AbstractListbasedTableModel.ValueWrapper){
					// The wrapped array holds the vehicle name, the weight line, the rpm ranges
					// and their percentages at indices 0 to 3.
					Object [] values = (Object[])((AbstractListbasedTableModel.ValueWrapper)value).getValue() ; 
					if (values[2] != null && values[3] != null){
						l.setToolTipText(getToolTip((String)values[0], (Integer) values[1], (int [][])values[2], (double [])values[3]));
					}
				}
				return l;
			}

			// Builds an HTML tooltip with a bold vehicle and weight-line heading, then one
			// paragraph per rpm range showing its percentage to one decimal and its lower and
			// upper bound in U/min. percentages needs at least as many entries as fractions.
			private String getToolTip(String vehicle, int vehicleWeightLine, int [][] fractions, double [] percentages){
				StringBuffer sb = new StringBuffer();
				for (int i = 0, c = fractions.length; i<c; i++){
					sb.append(Value.printDecimal(percentages[i],  1) + "%&nbsp;&nbsp; - &nbsp;&nbsp;" + fractions[i][0] + " - " + fractions[i][1] + " U/min<p>");
				}
				return "<html><b>"+vehicle+" - "+ VehicleTranslator.getWeightLineTranslated(vehicleWeightLine)+
						"</b><p>"+
				sb+"</html>";

			}
		};
	}


	@Override
	public void updateUI() {
		// Translations are updated before super.updateUI so the rebuilt UI uses current texts.
		updateTranslations();
		super.updateUI();
	}

	public void updateTranslations() {
		if (configDialog != null)
			configDialog.updateTranslations();
	}

	protected AbstractListbasedTableModel getTableModel() {
		return tableModel;
	}

}
