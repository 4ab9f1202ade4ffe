/*
 * Shows activity records as a vertical stack of per-day charts inside a scroll pane, and scrolls
 * it from the keyboard. update sorts the records by timestamp and cuts each activity's duration at
 * midnight so that each slice lands in the chart of its own day. Each slice goes into one of seven
 * coloured series chosen by the record's main status. The panel that update builds becomes the
 * viewport view, and the key listeners scroll it by reading diagramPanel at each key press.
 * getDiagrams returns the charts that the last update built.
 */
package com.zenriro.logiweb.logbook2;

import com.zenriro.common.chart.Chart;
import com.zenriro.common.chart.ValueList;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.KeyStrokeMap;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.DefaultComparator;
import com.zenriro.common.util.Translator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TooManyListenersException;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class JActivityDiagramControl extends JControl {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Scroll steps in pixels, used as the scroll bars' unit increments, by the arrow-key listeners
	 * and by ScrollableComponent's unit increment.
	 */
	private static final int H_SCROLL = 50;
	private static final int V_SCROLL = 100;
	
	private JScrollPane scrollPane;
	/**
	 * Target of every key listener; each non-empty update replaces it with the newly built panel.
	 */
	private ScrollableComponent diagramPanel = new ScrollableComponent();
	
	/**
	 * Charts from the last update, in creation order, one per day slice; update clears the list
	 * before anything else.
	 */
	private ArrayList<ActivityChart> diagrams = new ArrayList<ActivityChart>();
	
	
	public JActivityDiagramControl () {
		super();
		setLayout(new BorderLayout());
		add(scrollPane = new JScrollPane(), BorderLayout.CENTER);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(H_SCROLL);
		scrollPane.getVerticalScrollBar().setUnitIncrement(V_SCROLL);
		KeyStrokeMap.installListKeyStrokes(this);
		KeyStrokeMap.installNavigationKeyStrokes(this);
		try {
			installVetoableControlListener("pageUpAction", new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					// Page up moves the visible rectangle up by its own height, e.g. a view at
					// y=500 with height 300 asks for y=200.
					Rectangle r = scrollPane.getViewport().getViewRect();
					r.y -= r.height;
					getScrollableComponent().scrollRectToVisible(r);
					return null;
				}
			});
			installVetoableControlListener("pageDownAction", new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					Rectangle r = scrollPane.getViewport().getViewRect();
					r.y += r.height;
					getScrollableComponent().scrollRectToVisible(r);
					return null;
				}
			});
			installVetoableControlListener("leftAction", new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					Point p = scrollPane.getViewport().getViewPosition();
					// A 1x1 rectangle at the shifted top-left corner is enough, since only that
					// point has to come into view.
					getScrollableComponent().scrollRectToVisible(new Rectangle(p.x - H_SCROLL, p.y, 1, 1));
					return null;
				}
			});
			installVetoableControlListener("rightAction", new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					// Unlike left, right shifts the whole view rectangle, so its right edge moves
					// H_SCROLL pixels further right.
					Rectangle r = scrollPane.getViewport().getViewRect();
					r.x += H_SCROLL;
					getScrollableComponent().scrollRectToVisible(r);
					return null;
				}
			});
			installVetoableControlListener("upAction", new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					Point p = scrollPane.getViewport().getViewPosition();
					getScrollableComponent().scrollRectToVisible(new Rectangle(p.x, p.y - V_SCROLL, 1, 1));
					return null;
				}
			});
			installVetoableControlListener("downAction", new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					Rectangle r = scrollPane.getViewport().getViewRect();
					r.y += V_SCROLL;
					getScrollableComponent().scrollRectToVisible(r);
					return null;
				}
			});
			// Shared by home and ctrl+home: both scroll to the panel's top-left corner.
			VetoableControlListener homeVCL = new VetoableControlListener() {
                public Object commandRequest(ControlEvent evt) throws ControlVetoException {
                    getScrollableComponent().scrollRectToVisible(new Rectangle(0, 0, 1, 1));
                    return null;
                }
            };
			installVetoableControlListener("homeAction", homeVCL);
			installVetoableControlListener("ctrlHomeAction", homeVCL);
			installVetoableControlListener("endAction", new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					JComponent c = getScrollableComponent();
					Dimension d = c.getSize();
					// End keeps x at 0 and goes to the bottom row; ctrl+end below also goes to the
					// right edge.
					c.scrollRectToVisible(new Rectangle(0, d.height - 1, 1, 1));
					return null;
				}
			});
			installVetoableControlListener("ctrlEndAction", new VetoableControlListener() {
				public Object commandRequest(ControlEvent evt) throws ControlVetoException {
					JComponent c = getScrollableComponent();
					Dimension d = c.getSize();
					c.scrollRectToVisible(new Rectangle(d.width - 1, d.height - 1, 1, 1));
					return null;
				}
			});
			installVetoableControlListener("helpAction", new HelpListener("activityDiagram"));
		} catch (TooManyListenersException exc) {
			// If an install throws, the installs after it in this try block do not run.
			exc.printStackTrace();
		}
	}
	
	
	/**
	 * Rebuilds the charts from data; null or empty input clears the chart list and removes the
	 * view.
	 */
	public void update (ActivityStatisticsData data[]) {
		diagrams.clear();
		if (data == null || data.length == 0) {
			scrollPane.getViewport().setView(null);
			return;
		}
		// Sorts the caller's array in place by entry timestamp, so days are reached in time order.
		Arrays.sort(data, new DefaultComparator(Date.class) {
			protected Object getValue (Object o) {
				if (!(o instanceof ActivityStatisticsData))
					return o;
				return ((ActivityStatisticsData)o).getData().getTimeStamp();
			}
		});
		// The new panel also becomes the key-scroll target from here on.
		JPanel p = diagramPanel = new ScrollableComponent(null);
		Layouter l = new Layouter(p);
		l.setWeight(1d, 1d);
		l.bothFill();
		
		ActivityChart chart = null;
		ActivityValue workValues = null;
		ActivityValue breakValues = null;
		ActivityValue driveValues = null;
		ActivityValue loginValues = null;
		ActivityValue logoutValues = null;
		ActivityValue restValues = null;
		ActivityValue otherValues = null;
		// 86400 seconds; slice offsets within a chart run from 0 to this value.
		final int secondsPerDay = 24 * 60 * 60;
		{
			for (int i = 0; i < data.length; ++i) {
				ActivityStatisticsData d = data[i];
				// Records without a timestamp add nothing to any chart.
				if (d == null || d.getData().getTimeStamp() == null)
					continue;
				Date date = d.getData().getTimeStamp();
				Calendar c = DateUtilities.createLocalCalendar();
				c.setTime(date);
				// Seconds since local midnight, e.g. 23:30:00 gives 84600.
				int start = ((c.get(Calendar.HOUR_OF_DAY) * 60) + c.get(Calendar.MINUTE)) * 60 + c.get(Calendar.SECOND);
				int remaining = d.getDuration();
				// activities crossing midnight continue in a new chart for the next day
				while (remaining > 0) {
					// Example: start 84600 with 3600 s remaining gives 88200 >= 86400, so this
					// slice is 1800 s, and the other 1800 s go to a new chart from start 0. An
					// activity ending exactly at midnight also counts as a wrap, so the next
					// record opens a new chart.
					boolean wrap = (start + remaining) >= secondsPerDay;
					int duration = wrap ? (secondsPerDay - start) : remaining;
					// A chart and its seven series are created only when a slice needs one, titled
					// with the day of date.
					if (chart == null) {
						workValues = new ActivityValue(Translator.get("logbook2.WORK"), Color.blue);
						breakValues = new ActivityValue(Translator.get("logbook2.BREAK"), Color.red);
						driveValues = new ActivityValue(Translator.get("logbook2.DRIVE"), Color.green);
						loginValues = new ActivityValue(Translator.get("logbook2.LOGIN"), Color.yellow);
						logoutValues = new ActivityValue(Translator.get("logbook2.LOGOUT"), Color.magenta);
						restValues = new ActivityValue(Translator.get("logbook2.REST"), Color.orange);
						otherValues = new ActivityValue(Translator.get("logbook2.UNACC"), Color.cyan);
						ValueList activityValues = new ValueList();
						activityValues.addValue(workValues);
						activityValues.addValue(breakValues);
						activityValues.addValue(driveValues);
						activityValues.addValue(loginValues);
						activityValues.addValue(logoutValues);
						activityValues.addValue(restValues);
						activityValues.addValue(otherValues);
						chart = new ActivityChart();
						if (date != null)
							chart.setTitle(DateUtilities.getDayDateFormat().format(date));
						chart.setValues(activityValues);
						l.add(chart);
						l.newLine();
						diagrams.add(chart);
					}
					// Main status picks the series: 4 break, 1 drive, 6 login, 0 logout, 3 rest, 2
					// work, any other value goes to the unaccounted series.
					switch (d.getData().getMainStatus()) {
					case 4: breakValues.addInterval(start, duration); break;
					case 1: driveValues.addInterval(start, duration); break;
					case 6: loginValues.addInterval(start, duration); break;
					case 0: logoutValues.addInterval(start, duration); break;
					case 3: restValues.addInterval(start, duration); break;
					case 2: workValues.addInterval(start, duration); break;
					default: otherValues.addInterval(start, duration);
					}
					remaining -= duration;
					if (wrap) {
						chart = null;
						// Moves the date on by exactly 24 hours so the next chart's title shows
						// the following day.
						date = new Date(date.getTime() + 24L * 60 * 60 * 1000);
						start = 0;
					}
				}
			}
		}
		scrollPane.getViewport().setView(p);
	}
	
	
	/**
	 * Returns the charts from the last update; the array is empty after an update with no data.
	 */
	public Chart[] getDiagrams () {
		return diagrams.toArray(new Chart[diagrams.size()]);
	}
	
	
	private ScrollableComponent getScrollableComponent () {
		return diagramPanel;
	}
	
	
	/**
	 * Panel that holds the charts, one per row, and gives scroll step sizes matching the key
	 * listeners.
	 */
	class ScrollableComponent extends JPanel implements SwingConstants {
		
		private static final long serialVersionUID = 1L;
		
		
		public ScrollableComponent () {
			super();
		}
		
		
		public ScrollableComponent (LayoutManager layout) {
			super(layout);
		}
		
		
		public int getScrollableUnitIncrement (Rectangle visibleRect, int orientation, int direction) {
			return orientation == HORIZONTAL ? H_SCROLL : V_SCROLL;
		}
		
		
		public int getScrollableBlockIncrement (Rectangle visibleRect, int orientation, int direction) {
			// Three quarters of the visible extent, e.g. a visible height of 400 gives 300.
			return 3 * (orientation == VERTICAL ? visibleRect.height : visibleRect.width) / 4;
		}
		
		
		public boolean getScrollableTracksViewportHeight () {
			return true;
		}
		
		
		public boolean getScrollableTracksViewportWidth () {
			return true;
		}
		
	}

}
