/*
 * Swing panel for a monthly repeat rule with two grouped radio-button rows: format 1 takes a day
 * of month and an interval spinner, and format 2 takes a week number, a weekday and its own
 * interval spinner. A listener on firstFormat keeps only the chosen row enabled. The int getters
 * and setters move values in and out, and updateTranslations refreshes labels and combo boxes
 * after a language change.
 */
package com.zenriro.logiweb.analysis3.autoreport.panel;

import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.TranslatableComponent;
import com.zenriro.logiweb.analysis3.autoreport.AutoreportSwingUtils;
import com.zenriro.logiweb.analysis3.autoreport.component.DayOfWeek;
import com.zenriro.logiweb.analysis3.autoreport.component.JFXIntegerSpinner;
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

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class MonthlyIntervalPanel extends TransparentPanel implements TranslatableComponent{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * monthsSp1 and monthsSp2 are separate intervals in months for format 1 and format 2; each
	 * starts at 1 and is bounded only by Integer.MAX_VALUE.
	 */
	private final JFXIntegerSpinner monthsSp1;
	private final JFXIntegerSpinner monthsSp2;
	/**
	 * Day for format 1, limited to 1..31 with no check against a month's length.
	 */
	private final JFXIntegerSpinner dayOfMonthSp;
	private final JRadioButton firstFormat;
	private final JRadioButton secondFormat;
	private final JComboBoxPane<WeekNumber> weekNumberCmb;
	private final JComboBoxPane<DayOfWeek> dayOfWeekCmb;
	private final StyledLabel lbl1;
	private final StyledLabel lbl2;
	private final StyledLabel lbl3;
	private final StyledLabel lbl4;

	public MonthlyIntervalPanel() {
		monthsSp1 = new JFXIntegerSpinner(1, 1, Integer.MAX_VALUE);
		monthsSp2 = new JFXIntegerSpinner(1, 1, Integer.MAX_VALUE);
		dayOfMonthSp = new JFXIntegerSpinner(1, 1, 31);
		firstFormat = new JRadioButton("a3.autoReport.On");
		secondFormat = new JRadioButton("a3.autoReport.On");
		weekNumberCmb = new JComboBoxPane<WeekNumber>(Arrays.asList(WeekNumber.values()));
		dayOfWeekCmb = new JComboBoxPane<DayOfWeek>(Arrays.asList(DayOfWeek.values()));
		
		setBorder(new EmptyBorder(10, 10, 15, 10));
		
		RadioButtonGroup rdGroup = new RadioButtonGroup();
		rdGroup.add(firstFormat);
		rdGroup.add(secondFormat);
		firstFormat.setSelected(true);
		
		FlowLayout fl = new FlowLayout(FlowLayout.LEFT, 10, 0);
		JPanel panel1 = new TransparentPanel(fl);
		JPanel panel2 = new TransparentPanel(fl);
		Layouter lt = new Layouter(this);
		lt.setInsets(0, 0, 0, 0);
		lt.add(panel1);
		lt.newLine();
		lt.add(panel2);
		lt.newLine();
		lt.setWeight(0, 1);
		lt.add(new TransparentPanel());
		
		panel1.add(firstFormat);
		panel1.add(dayOfMonthSp);
		lbl1 = new StyledLabel("a3.autoReport.dayOfEach");
		lbl1.deriveFont(Font.PLAIN, 12f);
		panel1.add(lbl1);
		panel1.add(monthsSp1);
		lbl2 = new StyledLabel("a3.autoReport.month");
		lbl2.deriveFont(Font.PLAIN, 12f);
		panel1.add(lbl2);
		
		panel2.add(secondFormat);
		panel2.add(weekNumberCmb);
		panel2.add(dayOfWeekCmb);
		lbl3 = new StyledLabel("a3.autoReport.month.every");
		lbl3.deriveFont(Font.PLAIN, 12f);
		panel2.add(lbl3);
		lbl4 = new StyledLabel("a3.autoReport.month");
		lbl4.deriveFont(Font.PLAIN, 12f);
		panel2.add(monthsSp2);
		panel2.add(lbl4);
		
		// Only the week-number combo gets an explicit first entry here; fillByDefault sets both
		// combos to index 0.
		weekNumberCmb.setSelectedIndex(0);
		
		// Format 1 starts selected, so the week-based row starts disabled; the listener only
		// handles later changes.
		AutoreportSwingUtils.setRecursiveEnabled(panel2, false, secondFormat);
		
		// t is firstFormat's old value and t1 its new one, so one listener flips both rows:
		// choosing format 2 turns firstFormat from true to false, which disables panel1 and
		// enables panel2.
		firstFormat.addChangeListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> ov, Boolean t, Boolean t1) {
				AutoreportSwingUtils.setRecursiveEnabled(panel1, t1, firstFormat);
				AutoreportSwingUtils.setRecursiveEnabled(panel2, t, secondFormat);
			}
		});
	}
	
	public void fillByDefault() {
		firstFormat.setSelected(true);
		monthsSp1.setValue(1);
		monthsSp2.setValue(1);
		dayOfMonthSp.setValue(1);
		weekNumberCmb.setSelectedIndex(0);
		dayOfWeekCmb.setSelectedIndex(0);
	}
	
	/**
	 * Any state other than firstFormat selected, including neither button selected, reports 2.
	 */
	public int getFormat() { return firstFormat.isSelected() ? 1 : 2; }
	/**
	 * Returns the format 1 interval spinner, not a month of the year as the yearly panel's getter
	 * of the same name does.
	 */
	public int getMonth1() { return monthsSp1.getValue(); }
	public int getMonth2() { return monthsSp2.getValue(); }
	public int getDayOfMonth() { return dayOfMonthSp.getValue(); }
	public int getWeekNumber() { return weekNumberCmb.getSelectedItem().getNumber(); }
	public int getDayOfWeek() { return dayOfWeekCmb.getSelectedItem().getDayNumber(); }
	
	/**
	 * A value other than 1 or 2 deselects both buttons, and getFormat then returns 2.
	 */
	public void setFormat(int format) {
		firstFormat.setSelected(format == 1);
		secondFormat.setSelected(format == 2);
	}
	public void setMonth1(int month) { monthsSp1.setValue(month); }
	public void setMonth2(int month) { monthsSp2.setValue(month); }
	public void setDayOfMonth(int dayOfMonth) { dayOfMonthSp.setValue(dayOfMonth); }
	/**
	 * weekNumber is 1-based: 1 maps to WeekNumber.values()[0], and 0 or a value past the last
	 * constant throws ArrayIndexOutOfBoundsException.
	 */
	public void setWeekNumber(int weekNumber) { weekNumberCmb.setSelectedItem(WeekNumber.values()[weekNumber - 1]); }
	public void setDayOfWeek(int dayOfWeek) { dayOfWeekCmb.setSelectedItem(DayOfWeek.valueOf(dayOfWeek)); }

	/**
	 * No key of its own: setKey ignores its argument and getKey returns null.
	 */
	public void setKey(String key) {}
	public String getKey() { return null; }

	/**
	 * Besides the four labels, both enum combo boxes are rebound to refresh their text, then
	 * invalidate marks the layout for redoing at the next validation.
	 */
	@Override
	public void updateTranslations() {
		lbl1.updateUI();
		lbl2.updateUI();
		lbl3.updateUI();
		lbl4.updateUI();
		dayOfWeekCmb.doRebindTextProperty();
		weekNumberCmb.doRebindTextProperty();
		invalidate();
	}

}
