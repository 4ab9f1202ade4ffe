/*
 * Shows FEAData records in a configurable table and drives the reports, CSV export, column
 * configuration and details navigation tied to them. A parent view calls refresh with a VOA type,
 * a period, the records and optional auxiliary vehicle data; refresh refills the bound list, keeps
 * the period and auxiliary data for the reports and enables the report and export actions to fit.
 * lazyInitialize builds the table model over that list and installs a listener for each action and
 * the column dialog. The detailed flag switches between a compact multi-row list and a one-row
 * vehicle view, which changes the scroll bar, what the details action does and when it is enabled.
 */
package com.zenriro.logiweb.analysis2;

import com.zenriro.common.chart.Value;
import com.zenriro.common.swing.TableToClip;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.BoundList;
import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShExportDialog;
import com.zenriro.common.swingx.VCLShTableColumnConfigDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.util.BrowserControl;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis.AuxVehicleData;
import com.zenriro.logiweb.analysis.FEAData;
import com.zenriro.logiweb.analysis.FEADataApi;
import com.zenriro.logiweb.analysis.JAnalysisControl;
import com.zenriro.logiweb.analysis.VOAType;
import com.zenriro.logiweb.analysis3.profiles.VehicleTranslator;
import com.zenriro.logiweb.export.DataExport;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Also supplies per-column renderers to its own table model through getCellRenderer.
 */
public class JVOAListControl extends JListControl implements AbstractListbasedTableModel.TableCellRendererProvider
{
	 
	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger( JVOAListControl.class);
	
	protected static final String CONTROL_PREFIX = "analysis2";

	protected static final String ACTION_REPORT_VOA1 = "report.voa1Action";
	protected static final String ACTION_REPORT_VOA2 = "report.voa2Action";
	protected static final String ACTION_REPORT_VOA3 = "report.voa3Action";
	protected static final String ACTION_CONFIG_COLUMNS = "configColumnsAction";
	protected static final String ACTION_DETAILS = "detailsAction";
	protected static final String ACTION_EXPORT = "exportAction";

	/**
	 * Period and auxiliary data of the last refresh, read later by the report methods; each
	 * refresh overwrites them, also with null.
	 */
	Date from = null, to = null;
	AuxVehicleData auxData;

	/**
	 * Built in lazyInitialize and null before then; updateTranslations checks for that.
	 */
	private VCLShTableColumnConfigDialog configDialog;
	/**
	 * Named column profiles handed to the column dialog; each array holds a 0 or 1 per column, the
	 * same form the dialog's callable builds from a selection.
	 */
	private static final Map<String, int[]> standardProfiles = new HashMap<>();

	static
	{
		// column visibility map per named column configuration
		standardProfiles.put( "Management Report",
				new int[]{ 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0,
				1, 1, 0, 0, 1, 1, 0, 1, 1, 0, 0, 0, 0, 1, 1, 0, 1, 1, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1});
	}

	/**
	 * True for the one-row vehicle view and false for the list view; fixed at construction and
	 * read by the details listener and by selectionChanged.
	 */
	private final boolean detailed;
	private final JAnalysisControl analysisControl;
	/**
	 * Created in lazyInitialize over the bound item list, so its rows follow whatever refresh puts
	 * into that list.
	 */
	private AbstractListbasedTableModel tableModel;

	/**
	 * Holds the table; in the detailed view the vertical scroll bar is never shown.
	 */
	private static class VOAListComponent extends JListComponent
	{
		private static final long serialVersionUID = 1L;

		public VOAListComponent( boolean detailed)
		{
			if( detailed)
				getScrollPane().setVerticalScrollBarPolicy( javax.swing.JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		}
	}


	@SuppressWarnings( "unchecked")
	public JVOAListControl( String id, JAnalysisControl control, boolean detailed)
	{
		super( id, CONTROL_PREFIX, new BoundList(), new VOAListComponent( detailed));
		this.analysisControl = control;
		this.detailed = detailed;
		// the list asks for its columns' width, not its scroll pane's, which counts a vertical scroll bar that a list higher
		// than its rows does not show: the analysis view gives the list its preferred width, and its columns share it
		hasMaxTableWidth = true;
	}

	/**
	 * Refills the list and works out which actions apply; a call with null records and
	 * VOAType.UNKNOWN, as the clear methods make, leaves the list empty and turns off all three
	 * reports and the export.
	 */
	@SuppressWarnings( "unchecked")
	public void refresh( VOAType voaType, Date from, Date to, FEAData[] voaData, AuxVehicleData auxData)
	{
		this.from = from;
		this.to = to;
		this.auxData = auxData;
		BoundList items = (BoundList) getItemList();
		// Cleared first so that a call with null records leaves an empty list rather than the
		// previous records.
		items.clear();
		if( voaData != null)
			items.addAll( voaData);
		boolean reportVOA1Enabled = false, reportVOA2_3Enabled = false;
		if( auxData != null
				|| (voaType != null && voaType != VOAType.UNKNOWN)
				|| (voaData != null && voaData.length != 0))
		{
			// Report 1 needs records without auxiliary data, reports 2 and 3 need auxiliary data
			// with exactly one record, and all of them need ESWF_VEHICLE_NO_DRIVERS. The vehicle
			// view passes one record with that type, so a non-null auxData enables reports 2 and 3
			// and a null one enables report 1.
			if( auxData == null
					&& voaData != null && voaData.length >= 1
					&& voaType == VOAType.ESWF_VEHICLE_NO_DRIVERS)
				reportVOA1Enabled = true;
			else
				if( auxData != null
						&& voaData != null && voaData.length == 1
					&& voaType == VOAType.ESWF_VEHICLE_NO_DRIVERS)
					reportVOA2_3Enabled = true;
		}
		getAction( ACTION_REPORT_VOA1).setEnabled( reportVOA1Enabled);
		getAction( ACTION_REPORT_VOA2).setEnabled( reportVOA2_3Enabled);
		getAction( ACTION_REPORT_VOA3).setEnabled( reportVOA2_3Enabled);

		// Export only needs at least one record, whatever the type.
		getAction( JVOAListControl.ACTION_EXPORT).setEnabled( voaData != null && voaData.length > 0);
	}

	@Override
	protected void lazyInitialize()
	{
		super.lazyInitialize();

		// The model is bound to the item list and given this class as renderer provider before
		// initTable builds the columns.
		tableModel = new VOATableModel( getId());
		tableModel.setListModel( (ListModel) getItemList());
		tableModel.setCellRendererProvider( this);
		tableModel.initTable( getTable());
		tableModel.setOrderable( this);

		try
		{
			installVetoableControlListener( ACTION_DETAILS, new VetoableControlListener()
			{
				public Object commandRequest( ControlEvent evt)
				{
					// In the list view this selects the vehicle of the selected row; in the
					// detailed view it goes back to the vehicle list with the first record in the
					// list.
					if( !detailed)
						analysisControl.selectVehicleByVOA( ((ListModel<FEAData>)getItemList()).getElementAt( getTable().getSelectedRow()));
					else
						analysisControl.backToVehicleListByVOA( getItemList().toArray( new FEAData[0])[0]);

					return null;
				}
			});


			installVetoableControlListener( ACTION_REPORT_VOA1, new VetoableControlListener()
			{
				public Object commandRequest( ControlEvent evt) throws ControlVetoException
				{
					try
					{
						reportVOA1();
						return null;
					}
					catch( CallException e)
					{
						// A failing report reaches the caller as a veto that carries the cause;
						// reports 2 and 3 follow the same pattern.
						throw new ControlVetoException( "Could not report VOA1", e);
					}
				}
			});

			installVetoableControlListener( ACTION_REPORT_VOA2, new VetoableControlListener()
			{
				public Object commandRequest( ControlEvent evt) throws ControlVetoException
				{
					try
					{
						reportVOA2();
						return null;
					}
					catch( CallException e)
					{
						throw new ControlVetoException( "Could not report VOA2", e);
					}
				}
			});

			installVetoableControlListener( ACTION_REPORT_VOA3, new VetoableControlListener()
			{
				public Object commandRequest( ControlEvent evt) throws ControlVetoException
				{
					try
					{
						reportVOA3();
						return null;
					}
					catch( CallException e)
					{
						throw new ControlVetoException( "Could not report VOA3", e);
					}
				}
			});

			// The export dialog gets two callables: the first supplies the suggested file name
			// from the analysis control, the second receives the chosen directory and name and
			// writes the CSV.
			installVetoableControlListener( ACTION_EXPORT, new VCLShExportDialog( "exportVOA2", new DefaultCallable()
			{
				private static final long serialVersionUID = 1L;

				@Override
				public Object call( Object parameter)
				{
					return analysisControl.getExportFileName();
				}
			},
			new DefaultCallable()
			{
				private static final long serialVersionUID = 1L;

				@Override
				public Object call( Object parameter) throws CallException
				{
					// args[0] is the target directory and args[1] the file name; a CallException
					// from exportAfterConfig passes up to the dialog.
					final Object[] args = (Object[])parameter;
					File fdir = (File) args[0];
					String name = (String) args[1];
					exportAfterConfig( name, fdir);
					return null;
				}
			}, false));

			// The dialog and its callable share this column name array, so the visibility map has
			// one entry per model column.
			String[] columns = tableModel.getColumnNames();
			configDialog = new VCLShTableColumnConfigDialog( tableModel.getId(),
					columns,
					standardProfiles,
					new DefaultCallable()
			{
				private static final long serialVersionUID = 1L;

				@Override
				public Object call( Object parameter)
				{
					// The parameter lists the indices of the columns to show, and every other
					// column gets 0; with four columns and a selection of 0 and 2 the map is 1, 0,
					// 1, 0.
					int[] visibilityMap = new int[ columns.length];
					Object[] visible = (Object[])parameter;
					for( int i = 0; i < visibilityMap.length; i++)
					{
						visibilityMap[ i] = 0;
						for( int j = 0; j < visible.length; j++)
							if( i == ((Integer) visible[ j]).intValue())
							{
								visibilityMap[ i] = 1;
								break;
							}
					}

					tableModel.setColumnVisibility( visibilityMap);
					// The table is rebuilt so that the new visibility takes effect, and the
					// model's resulting map goes back to the dialog.
					tableModel.initTable( getTable());

					return tableModel.getColumnVisibilityMap();
				}
			}, null);

			installVetoableControlListener( configDialog, new ParameterControlAction( ACTION_CONFIG_COLUMNS, Resource.get(), this));

		}
		catch( TooManyListenersException exc)
		{
			// If a listener cannot be installed, the rest of that block is skipped, but the popup
			// actions and action states below are still set.
			exc.printStackTrace();
		}
		installPopupActions( getId(), Resource.get());

		// Details stays off until selectionChanged sees a suitable single selection; a double
		// click triggers the same action.
		getAction( ACTION_DETAILS).setEnabled( false);
		getAction( ACTION_CONFIG_COLUMNS).setEnabled( true);

		setDoubleClickCommand( ACTION_DETAILS);
	}

	@Override
	public Action[] getDefaultPopupActions( int target)
	{
		// Target 0 gets no default popup actions; every other target gets the parent's.
		if( target == 0)
			return null;

		return super.getDefaultPopupActions( target);
	}

	@Override
	public TableCellRenderer getCellRenderer( int column)
	{
		// Only columns 1, 2, 3 and 25 get a custom renderer; for any other column the model
		// receives null.
		switch( column)
		{
		//comment type
		case 1:
			return new DefaultTableCellRenderer()
			{
				private static final long serialVersionUID = 1L;

				@Override
				public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
				{
					JLabel l = (JLabel)super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column);
					// In the FEA fleet and FEA vehicle analysis types this column shows no text.
					if( analysisControl.getType() == JAnalysisControl.TYPE_FEA_FLEET
							|| analysisControl.getType() == JAnalysisControl.TYPE_FEA_VEHICLE)
						l.setText( null);

					return l;
				}
			};

			//driver
		case 2:
			return new DefaultTableCellRenderer()
			{
				private static final long serialVersionUID = 1L;

				@Override
				public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
				{
					// A wrapped value carries an Object array whose index 1 is the text to show;
					// any other value renders as the default renderer does.
					if( !(value instanceof AbstractListbasedTableModel.ValueWrapper))
						return super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column);

					Object[] v = (Object[])((AbstractListbasedTableModel.ValueWrapper)value).getValue();
					JLabel l = (JLabel) super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column);
					l.setText( (String)v[ 1]);
					return l;
				}
			};

			//region
		case 3:
			return new DefaultTableCellRenderer()
			{
				private static final long serialVersionUID = 1L;

				@Override
				public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
				{
					if( !(value instanceof AbstractListbasedTableModel.ValueWrapper))
						return super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column);

					Object[] v = (Object[])((AbstractListbasedTableModel.ValueWrapper)value).getValue();
					JLabel l = (JLabel) super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column);
					l.setText( (String)v[ 1]);
					return l;
				}
			};

			//eswf table
		case 25:
			return new DefaultTableCellRenderer()
			{
				private static final long serialVersionUID = 1L;

				@Override
				public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
				{
					if( !(value instanceof AbstractListbasedTableModel.ValueWrapper))
						return super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column);

					Object[] v = (Object[])((AbstractListbasedTableModel.ValueWrapper)value).getValue();
					JLabel l = (JLabel) super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column);
					// A tooltip is set only when both the fraction and the percentage arrays are
					// present; v[0] is the vehicle text and v[1] its weight line.
					if( v[ 2] != null && v[ 3] != null)
						l.setToolTipText( getToolTip(
								(String)v[ 0],
								(Integer)v[ 1],
								(int[][])v[ 2],
								(double[])v[ 3]));

					return l;
				}

				private String getToolTip( String vehicle, int vehicleWeightLine, int[][] fractions, double[] percentages)
				{
					// One line per fraction gives its percentage and then its lower and upper
					// bound, so fractions {1000, 1200} show as 1000 - 1200 U/min; percentages
					// needs at least as many entries as fractions.
					StringBuffer sb = new StringBuffer();
					for( int i = 0; i < fractions.length; i++)
						sb.append( Value.printDecimal( percentages[ i], 1)
								+ "%&nbsp;&nbsp; - &nbsp;&nbsp;" + fractions[ i][0] + " - " + fractions[ i][1] + " U/min<p>");

					return "<html><b>" + vehicle + " - " + VehicleTranslator.getWeightLineTranslated( vehicleWeightLine) + "</b><p>" + sb + "</html>";
				}
			};

		default:
			return null;
		}
	}

	@Override
	@SuppressWarnings( "unchecked")
	public void selectionChanged( ListSelectionEvent evt)
	{
		super.selectionChanged( evt);

		boolean detailsEnabled = false;
		Object[] selection = getSelectedItems();
		// Details needs exactly one selected record and, in the detailed view, the analysis
		// control's vehicle-by-VOA state; a record whose driver equals the translated UNKNOWN
		// qualifies only in the FEA fleet or FEA vehicle types.
		if( selection != null && selection.length == 1 && ( !detailed || analysisControl.isInVehicleByVOA()))
			detailsEnabled =  !((FEAData)selection[ 0]).getDriver().equals( Translator.get( "UNKNOWN"))
					|| analysisControl.getType() == JAnalysisControl.TYPE_FEA_FLEET
					|| analysisControl.getType() == JAnalysisControl.TYPE_FEA_VEHICLE;

		getAction( JVOAListControl.ACTION_DETAILS).setEnabled( detailsEnabled);
	}

	@Override
	public void export()
	{
		// The plain export names its file FEA_ followed by the current date and time.
		export( "FEA");
	}

	private void export( String prefix)
	{
		String msgListKey = "msgList";
		// The directory comes from the settings and is null if none is stored; the file name is
		// the prefix, an underscore and the formatted current time.
		String fname = Settings.getFileName( "dataExport.msgListFilter.dir");
		File dir = fname != null ? new File( fname) : null;

		StringBuffer sb = new StringBuffer();
		if( prefix != null)
			sb.append( prefix).append( '_');
		sb.append( DataExport.getCoreDateTimeFormat().format( new Date()));
		File file = DataExport.createFile( dir, sb.toString(), "csv");

		// The directory is created before the stream opens the file; the stream appends, so an
		// existing file of that name keeps its content, and write errors are only logged.
		if( dir != null)
			dir.mkdirs();
		try( OutputStream fileStream = new FileOutputStream( file, true);
				Writer writer = new OutputStreamWriter( fileStream, StandardCharsets.UTF_8))
		{
			TableToClip.tableToWriter( getTable(), writer);
		}
		catch( IOException e)
		{
			e.printStackTrace();
			logger.error( "error writing CSV: " + e);
		}
	}

	public void exportAfterConfig( String name, File fdir) throws CallException
	{
		// Unlike the plain export, fdir must not be null here, and a write error is logged and
		// rethrown as CallException so the dialog learns of it.
		File file = DataExport.createFile( fdir, name, "csv");

		fdir.mkdirs();
		try( OutputStream fileStream = new FileOutputStream( file, true);
				Writer writer = new OutputStreamWriter( fileStream, StandardCharsets.UTF_8))
		{
			TableToClip.tableToWriter( getTable(), writer);
		}
		catch(IOException e)
		{
			e.printStackTrace();
			logger.error( "error writing CSV", e);
			throw new CallException( e);
		}
	}

	/**
	 * Each report is written to the directory named in the report settings, which may be null, and
	 * the URL that write returns is opened in the browser.
	 */
	private void reportVOA1() throws CallException
	{
		String fname = Settings.getFileName( "dataExport.reportFilter.dir");
		File dir = (fname != null) ?  new File( fname) : null;

		// Report 1 covers every record in the list.
		FEAData[] voa = (FEAData[])getItemList().toArray( new FEADataApi[0]);

		String url = new VOAReport1( from, to, voa, getLanguage()).write( dir);
		BrowserControl.displayURL( url);
	}

	private void reportVOA2() throws CallException
	{
		String fname = Settings.getFileName( "dataExport.reportFilter.dir");
		File dir = (fname != null) ?  new File( fname) : null;

		// Reports 2 and 3 use only the first record, which fits refresh, since it enables them
		// only when the list holds exactly one.
		FEAData voa = ((FEAData[])getItemList().toArray( new FEADataApi[0]))[ 0];

		String url = new VOAReport2( from, to, voa, auxData, getLanguage()).write( dir);
		BrowserControl.displayURL( url);
	}

	private void reportVOA3() throws CallException
	{
		String fname = Settings.getFileName( "dataExport.reportFilter.dir");
		File dir = (fname != null) ?  new File( fname) : null;

		FEAData voa = ((FEAData[])getItemList().toArray( new FEADataApi[0]))[ 0];

		String url = new VOAReport3( from, to, voa, auxData, getLanguage()).write( dir);
		BrowserControl.displayURL( url);
	}

	private String getLanguage()
	{
		// Locale.toString gives forms such as en_US.
		return  Locale.getDefault().toString();
	}

	@Override
	public void updateUI()
	{
		// The column dialog's translations are refreshed before the parent's updateUI runs.
		updateTranslations();
		super.updateUI();
	}

	public void updateTranslations()
	{
		// configDialog exists only after lazyInitialize, so any earlier call does nothing.
		if( configDialog != null)
			configDialog.updateTranslations();
	}
}
