package com.zenriro.common.swing;

import java.awt.FlowLayout;
import java.beans.PropertyChangeListener;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Two date fields for a range: from (its day's begin) and to (its day's end).
 */
public class JDateRangeChooser extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JDateChooser from;
	private final JDateChooser to;

	public JDateRangeChooser(int width, Date from, Date to) {
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		setOpaque(false);
		this.from = new JDateChooser(width, from);
		this.to = new JDateChooser(width, to);
		add(this.from);
		add(new JLabel(" - "));
		add(this.to);
	}

	/** The begin of the from day, or null. */
	public Date getFrom() {
		Date d = from.getDate();
		return d != null ? dayBegin(d) : null;
	}

	/** The last millisecond of the to day, or null. */
	public Date getTo() {
		Date d = to.getDate();
		if (d == null) {
			return null;
		}
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTime(dayBegin(d));
		c.add(java.util.Calendar.DAY_OF_MONTH, 1);
		return new Date(c.getTimeInMillis() - 1);
	}

	private static Date dayBegin(Date d) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTime(d);
		c.set(java.util.Calendar.HOUR_OF_DAY, 0);
		c.set(java.util.Calendar.MINUTE, 0);
		c.set(java.util.Calendar.SECOND, 0);
		c.set(java.util.Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	public void setFrom(Date date) {
		from.setDate(date);
	}

	public void setTo(Date date) {
		to.setDate(date);
	}

	public void setDeletable(boolean deletable) {
		from.setDeletable(deletable);
		to.setDeletable(deletable);
	}

	/** Tells the listener (property "date") of changes of either date. */
	public void addDatePropertyListener(PropertyChangeListener l) {
		from.addPropertyChangeListener(JDateChooser.DATE_PROPERTY, l);
		to.addPropertyChangeListener(JDateChooser.DATE_PROPERTY, l);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		from.setEnabled(enabled);
		to.setEnabled(enabled);
	}
}
