/*
 * Swing panel that edits a yearly repeat rule: a top row holds a repeat-count spinner, and below
 * it two alternative rows are chosen by a pair of grouped radio buttons. One row picks a day
 * number and a month, the other a week number, a weekday and a month. A single listener on
 * firstFormat keeps only the selected row enabled. Callers move values through the int getters and
 * setters, where format 1 is the day-and-month row and format 2 the week-based row.
 */
package com.zenriro.logiweb.analysis3.autoreport.panel;

import com.zenriro.logiweb.analysis3.autoreport.AutoreportSwingUtils;
import com.zenriro.logiweb.analysis3.autoreport.component.DayOfWeek;
import com.zenriro.logiweb.analysis3.autoreport.component.JFXIntegerSpinner;
import com.zenriro.logiweb.analysis3.autoreport.component.Month;
import com.zenriro.logiweb.analysis3.autoreport.component.WeekNumber;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.fx.JComboBoxPane;
import com.caltelix.logiweb.common.ui.fx.JRadioButton;
import com.caltelix.logiweb.common.ui.fx.RadioButtonGroup;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Arrays;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class AnnuallyIntervalPanel extends TransparentPanel {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Repeat count in years, starting at 1 and bounded only by Integer.MAX_VALUE.
	 */
	private final JFXIntegerSpinner yearSp;
	private final JComboBoxPane<Month> monthCmb1;
	private final JComboBoxPane<Month> monthCmb2;
	private final JRadioButton firstFormat;
	private final JRadioButton secondFormat;
	/**
	 * Day of month for format 1, limited to 1..31 and not checked against the month chosen in
	 * monthCmb1.
	 */
	private final JFXIntegerSpinner dayOfMonthSp;
	private final JComboBoxPane<WeekNumber> weekNumberCmb;
	private final JComboBoxPane<DayOfWeek> dayOfWeekCmb;

	public AnnuallyIntervalPanel() {
		yearSp = new JFXIntegerSpinner(1, 1, Integer.MAX_VALUE);
		monthCmb1 = new JComboBoxPane<Month>(Arrays.asList(Month.values()));
		monthCmb2 = new JComboBoxPane<Month>(Arrays.asList(Month.values()));
		firstFormat = new JRadioButton("a3.autoReport.OnCollon");
		secondFormat = new JRadioButton("a3.autoReport.yearly.every");
		dayOfMonthSp = new JFXIntegerSpinner(1, 1, 31);
		weekNumberCmb = new JComboBoxPane<WeekNumber>(Arrays.asList(WeekNumber.values()));
		dayOfWeekCmb = new JComboBoxPane<DayOfWeek>(Arrays.asList(DayOfWeek.values()));
		
		setBorder(new EmptyBorder(10, 10, 15, 10));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		FlowLayout fl = new FlowLayout(FlowLayout.LEFT, 10, 0);
		JPanel panel1 = new TransparentPanel(fl);
		JPanel panel2 = new TransparentPanel(fl);
		JPanel panel3 = new TransparentPanel(fl);
		add(panel1);
		add(panel2);
		add(panel3);
		
		RadioButtonGroup radioButtonGroup = new RadioButtonGroup();
		radioButtonGroup.add(firstFormat);
		radioButtonGroup.add(secondFormat);
		firstFormat.setSelected(true);
		
		panel1.add(new StyledLabel("a3.autoReport.repeatAll"));
		panel1.add(yearSp);
		panel1.add(new StyledLabel("a3.autoReport.years"));
		
		panel2.add(firstFormat);
		panel2.add(dayOfMonthSp);
		panel2.add(new StyledLabel(null, ".", Font.BOLD));
		panel2.add(monthCmb1);
		
		panel3.add(secondFormat);
		panel3.add(weekNumberCmb);
		panel3.add(dayOfWeekCmb);
		panel3.add(new StyledLabel("a3.autoReport.in"));
		panel3.add(monthCmb2);
		
		// firstFormat is selected at start, so the week-based row starts disabled to match; the
		// listener below only reacts to later changes.
		AutoreportSwingUtils.setRecursiveEnabled(panel3, false, secondFormat);
		
		// t is firstFormat's old value and t1 its new one, so one listener flips both rows: moving
		// to format 2 turns firstFormat from true to false, which disables panel2 and enables
		// panel3, and moving back does the reverse.
		firstFormat.addChangeListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> ov, Boolean t, Boolean t1) {
				AutoreportSwingUtils.setRecursiveEnabled(panel2, t1, firstFormat);
				AutoreportSwingUtils.setRecursiveEnabled(panel3, t, secondFormat);
			}
		});
	}
	
	/**
	 * Restores the starting state and puts every combo box on its first entry; selecting
	 * firstFormat re-enables the day-and-month row through the listener if the other row was
	 * active.
	 */
	public void fillByDefault() {
		firstFormat.setSelected(true);
		yearSp.setValue(1);
		monthCmb1.setSelectedIndex(0);
		monthCmb2.setSelectedIndex(0);
		dayOfMonthSp.setValue(1);
		weekNumberCmb.setSelectedIndex(0);
		dayOfWeekCmb.setSelectedIndex(0);
	}
	
	/**
	 * Any state other than firstFormat selected, including neither button selected, reports 2.
	 */
	public int getFormat() { return firstFormat.isSelected() ? 1 : 2;}
	public int getYear() { return yearSp.getValue(); }
	public int getMonth1() { return monthCmb1.getSelectedItem().getMonthNumber(); }
	public int getMonth2() { return monthCmb2.getSelectedItem().getMonthNumber(); }
	public int getDayOfMonth() { return dayOfMonthSp.getValue(); }
	public int getWeekNumber() { return weekNumberCmb.getSelectedItem().getNumber(); }
	public int getDayOfWeek() { return dayOfWeekCmb.getSelectedItem().getDayNumber(); }
	
	/**
	 * Each button is set from its own comparison, so a value other than 1 or 2 leaves both
	 * unselected, after which getFormat returns 2.
	 */
	public void setFormat(int format) {
		firstFormat.setSelected(format == 1);
		secondFormat.setSelected(format == 2);
	}
	public void setYear(int year) { yearSp.setValue(year); }
	public void setMonth1(int month) { monthCmb1.setSelectedItem(Month.valueOf(month)); }
	public void setMonth2(int month) { monthCmb2.setSelectedItem(Month.valueOf(month)); }
	public void setDayOfMonth(int dayOfMonth) { dayOfMonthSp.setValue(dayOfMonth); }
	/**
	 * weekNumber is 1-based and mapped by position, so 2 selects WeekNumber.values()[1]; 0 or a
	 * number past the last constant throws ArrayIndexOutOfBoundsException.
	 */
	public void setWeekNumber(int weekNumber) { weekNumberCmb.setSelectedItem(WeekNumber.values()[weekNumber - 1]); }
	public void setDayOfWeek(int dayOfWeek) { dayOfWeekCmb.setSelectedItem(DayOfWeek.valueOf(dayOfWeek)); }
	
}
