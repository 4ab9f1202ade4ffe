package com.zenriro.logiweb.logbook2;

import com.zenriro.logiweb.api.logbook2.EntryOut;

import java.util.Date;

/**
 * Ein Datensatz für die Statistiktabelle
 */
public class ActivityStatisticsData {
	
	private EntryOut data;
	private Date endOfActivity;
	private int duration;
	
	/**
	 * Konstruktor
	 * @param data	Datensatz des Logbucheintrags
	 * @param data2	Datensatz des folgenden Eintrags, um die Dauer ausrechnen zu können
	 */
	public ActivityStatisticsData(EntryOut data, EntryOut data2) {
		// data must not be null, because equals, hashCode and toString all use it.
		this.data = data;
		if (data2 != null) {
			endOfActivity = data2.getTimeStamp();
			// Duration is in whole seconds from this entry to the following one. Example: 08:00:00
			// to 08:45:30 gives 2730. It stays 0 when there is no following entry or a timestamp
			// is missing.
			if (endOfActivity != null && this.data.getTimeStamp() != null) {
				this.duration = (int)((endOfActivity.getTime() - this.data.getTimeStamp().getTime()) / 1000);
			}
		}
	}

	/**
	 * Liefert den Original-Logbucheintrag
	 * @return
	 */
	public EntryOut getData() {
		return data;
	}
	
	/**
	 * Liefert den Endzeitpunkt der Statistik
	 * @return
	 */
	public Date getEndOfActivity() {
		return endOfActivity;
	}
	
	/**
	 * Liefert die Dauer der Statistik
	 * @return		Dauer in Sekunden oder 0
	 */
	public int getDuration() {
		return duration;
	}
	
	/**
	 * Equality and hash use only the entry and ignore the end time and duration.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof ActivityStatisticsData)) {
			return false;
		}
		return data.equals(((ActivityStatisticsData)o).data);
	}
	
	public String toString() {
		return "ActivityStatisticsData:" + data.toString();
	}
	
	public int hashCode() {
		return data.hashCode();
	}
}
