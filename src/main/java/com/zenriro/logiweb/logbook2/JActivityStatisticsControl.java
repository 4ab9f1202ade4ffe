/*
 * Lists log book activity statistics in a table and loads its rows through an API call. The
 * constructor sets the row type and runs doInitialize at once unless lazy. lazyInitialize builds
 * the table model, aligns two columns, installs the read callable plus the filter and help
 * listeners, and sets the popup and refresh behaviour. The callable fetches entries with the
 * filter given to setFilter. It then wraps each entry together with the entry that follows it,
 * always in ascending timestamp order. getStatisticsData returns the rows currently loaded.
 */
package com.zenriro.logiweb.logbook2;

import com.zenriro.common.swingx.BoundList;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.logbook2.ApiLogBook2;
import com.zenriro.logiweb.api.logbook2.EntryFilter;
import com.zenriro.logiweb.api.logbook2.EntryOut;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.TooManyListenersException;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.table.DefaultTableCellRenderer;

/** 
 * Activity statistics list.
 *
 */
public class JActivityStatisticsControl extends JListControl {
	
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * Owning log book control; when null, no filter action listener is installed.
	 */
	private JLogBookControl mainControl;
	
	/** Activity statistics filter. */
	private EntryFilter filter;
	
	
	public JActivityStatisticsControl () {
		this(null, false);
	}
	
	
	public JActivityStatisticsControl (boolean lazy) {
		this(null, lazy);
	}
	
	
	public JActivityStatisticsControl (JLogBookControl control, boolean lazy) {
		super("activityStatistics", true);
		setDataType(ActivityStatisticsData.class);
		mainControl = control;
		// When lazy is true, doInitialize is not called here.
		if (!lazy)
			doInitialize();
	}
	
	
	protected void lazyInitialize () {
		super.lazyInitialize();
		ActivityStatisticsTableModel tableModel = new ActivityStatisticsTableModel((ListModel)getItemList());
		tableModel.initTable(getTable());
		tableModel.setOrderable(this);
		DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 1L;
			public Component getTableCellRendererComponent (
					JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				JLabel l = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				l.setHorizontalAlignment(CENTER);
				return l;
			}
		};
		// Column 2 is centered and column 6 right-aligned; the other columns keep the default
		// renderer.
		tableModel.getColumn(2).setCellRenderer(centerRenderer);
		DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 1L;
			public Component getTableCellRendererComponent (
					JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				JLabel l = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				l.setHorizontalAlignment(RIGHT);
				return l;
			}
		};
		tableModel.getColumn(6).setCellRenderer(rightRenderer);
		try {
			setReadCallable(new ActivityStatisticsListCallable(this));
			if (mainControl != null) {
				installVetoableControlListener("filterAction", new VetoableControlListener() {
					public Object commandRequest (ControlEvent evt) throws ControlVetoException {
						if (mainControl == null)
							return null;
						mainControl.showFilter();
						return null;
					}
				});
			}
			installVetoableControlListener("helpAction", new HelpListener("activityStatistics"));
		} catch (TooManyListenersException exc) {
			exc.printStackTrace();
		}
		installPopupActions(getId(), Resource.get());
		// No double-click command; the selection is kept when the list is refreshed.
		setDoubleClickCommand(null);
		setRetainSelectionWhenRefresh(true);
		setPreferredSize(new Dimension(400, 150));
	}
	
	
	public Object getFilter () {
		return filter;
	}
	
	
	/**
	 * Installs activity statistics filter.
	 */
	public void setFilter (EntryFilter f) {
		filter = f;
	}
	
	
	/**
	 * Reads the rows loaded in the table model's list; the casts require the
	 * ActivityStatisticsTableModel set up in lazyInitialize.
	 */
	protected ActivityStatisticsData[] getStatisticsData () {
		BoundList list = (BoundList)((ActivityStatisticsTableModel)getTable().getModel()).getListModel();
		return list.toArray(new ActivityStatisticsData[list.size()]);
	}
	
	
	/**
	 * Falls back to ascending entry timestamp when the base class gives no ordering.
	 */
	public Ordering getOrdering () {
		Ordering ordering = super.getOrdering();
		return ordering != null ? ordering : ActivityStatisticsListCallable.defaultOrdering;
	}
	
	
	static class ActivityStatisticsListCallable extends ApiListCaller {
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * Each callable looks up the API object from CommonContext when it is created.
		 */
		private ApiLogBook2 api = ((Api)CommonContext.get("API")).getLogBook2Api();
		static Ordering defaultOrdering = new Ordering();
		static {
			defaultOrdering.addProperty("EntryTimeStamp", Ordering.ASCENDING);
		}
		
		public ActivityStatisticsListCallable (JListControl listControl) {
			super(listControl);
		}
		
		/**
		 * Ignores the ordering argument and asks for ascending timestamps, so each entry's
		 * successor is the next in time: entries A, B, C become (A,B), (B,C), (C,null). The
		 * pairing is done per fetched page. A filter that is not an EntryFilter yields null.
		 */
		public Object apiCall (Object filter, Page page, Ordering ordering) throws ApiException {
			if (filter instanceof EntryFilter) {
				EntryOut result[] = api.getEntry((EntryFilter)filter, page, defaultOrdering);
				ArrayList<ActivityStatisticsData> list = new ArrayList<ActivityStatisticsData>();
				for (int i = 0, c = result.length; i < c; ++i) {
					list.add(new ActivityStatisticsData(result[i], (i + 1 < c) ? result[i + 1] : null));
				}
				return list.toArray(new ActivityStatisticsData[list.size()]);
			}
			return null;
		}
		
	}

}
