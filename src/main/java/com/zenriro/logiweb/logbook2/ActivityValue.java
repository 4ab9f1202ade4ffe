package com.zenriro.logiweb.logbook2;

import com.zenriro.common.chart.FloatValue;

import java.awt.Color;
import java.util.ArrayList;

/**
 * The value is fixed at 24.0, a full day in hours. The intervals inside it are the parts that get
 * drawn.
 */
public class ActivityValue extends FloatValue {

	private static final long serialVersionUID = 1L;
	
	private ArrayList<Interval> intervals = new ArrayList<Interval>();
	
	static class Interval {
		private double begin;
		private double duration;
		/**
		 * Konstruktor
		 * @param b				Stunden ab 0:00
		 * @param e				Dauer in Stunden
		 */
		public Interval(double b, double e) {
			begin = b;
			duration = e;
		}
		public double getBegin() {
			return begin;
		}
		public double getDuration() {
			return duration;
		}
	}

	public ActivityValue(String description, Color color) {
		super(24.0, description, color);
	}
	
	/**
	 * Fügt einen Zeitabschnitt hinzu
	 * @param b		Beginnzeit in Sekunden ab 0:00
	 * @param d		Dauer in Sekunden
	 */
	public void addInterval(int b, int d) {
		// Seconds are stored as hours. Example: b 30600 and d 5400 give begin 8.5 and duration
		// 1.5.
		intervals.add(new Interval(b/3600.0, d/3600.0));
	}
	
	public Interval[] getIntervals() {
		// This returns a new array each call, so changing the array does not change the stored
		// list.
		return intervals.toArray(new Interval[intervals.size()]);
	}
	
}
