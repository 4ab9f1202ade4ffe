/*
 * Swing panel for a weekly repeat rule: a spinner holds the interval in weeks, and seven check
 * boxes, laid out four over three, pick the weekdays. A HashMap ties each check box to a day
 * number from 1 for Sunday to 7 for Saturday. getDays, setDays and fillByDefault all work through
 * that map.
 */
package com.zenriro.logiweb.analysis3.autoreport.panel;

import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.TranslatableComponent;
import com.zenriro.logiweb.analysis3.autoreport.component.JFXIntegerSpinner;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.fx.JCheckBox;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class WeeklyIntervalPanel extends TransparentPanel implements TranslatableComponent{
	private static final long serialVersionUID = 1L;
	private final JFXIntegerSpinner weeksSp;
	private final JCheckBox monday;
	private final JCheckBox tuesday;
	private final JCheckBox wednesday;
	private final JCheckBox thursday;
	private final JCheckBox friday;
	private final JCheckBox saturday;
	private final JCheckBox sunday;
	private final StyledLabel labelEveryAll;
	private final StyledLabel labelWoWs;
	private final StyledLabel labelOnLC;

	/**
	 * Filled once by initDaysMap and read only through keySet and get; each of the seven check
	 * boxes is a key exactly once.
	 */
	private Map<JCheckBox, Integer> map = new HashMap<JCheckBox, Integer>(7);
	
	public int getWeeks() { return weeksSp.getValue(); }
	public void setWeeks(int weeks) { weeksSp.setValue(weeks); }
	
	public WeeklyIntervalPanel() {
		super();
		setBorder(new EmptyBorder(15, 10, 15, 10));

		// Layout
		BoxLayout boxLayout = new BoxLayout(this, BoxLayout.Y_AXIS);
		setLayout(boxLayout);

		// First panel
		JPanel northPanel = new TransparentPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
		JPanel centerPanel = new TransparentPanel();
		centerPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		// Stitch
		add(northPanel);
		add(centerPanel);
		add(Box.createVerticalStrut(0));
		labelEveryAll = new StyledLabel("a3.autoReport.weekly.everyAll");
		northPanel.add(labelEveryAll);
		weeksSp = new JFXIntegerSpinner(1, 1, Integer.MAX_VALUE);
		northPanel.add(weeksSp);
		labelWoWs = new StyledLabel("a3.autoReport.weeks");
		northPanel.add(labelWoWs);
		labelOnLC = new StyledLabel("a3.autoReport.on");
		northPanel.add(labelOnLC);
		
		// Centre
		Layouter lt = new Layouter(centerPanel);
		lt.setWeight(0, 0);

		monday = new JCheckBox("a3.autoReport.monday");
		tuesday = new JCheckBox("a3.autoReport.tuesday");
		wednesday = new JCheckBox("a3.autoReport.wednesday");
		thursday = new JCheckBox("a3.autoReport.thursday");
		friday = new JCheckBox("a3.autoReport.friday");
		saturday = new JCheckBox("a3.autoReport.saturday");
		sunday = new JCheckBox("a3.autoReport.sunday");
		
		lt.add(monday);
		lt.add(tuesday);
		lt.add(wednesday);
		lt.add(thursday);
		lt.newLine();
		lt.add(friday);
		lt.add(saturday);
		lt.add(sunday);
		lt.setWeight(1, 0);
		lt.add(new TransparentPanel());
		lt.newLine();
		lt.setWeight(0, 1);
		lt.add(new TransparentPanel());
		
		// Must run after the seven check boxes exist, since they are the map's keys.
		initDaysMap();
	}
	
	private void initDaysMap() {
		map.put(sunday, 1);
		map.put(monday, 2);
		map.put(tuesday, 3);
		map.put(wednesday, 4);
		map.put(thursday, 5);
		map.put(friday, 6);
		map.put(saturday, 7);
	}
	
	/**
	 * Returns the numbers of the checked boxes, so Monday and Friday checked gives 2 and 6, and an
	 * empty list when none is checked. The order follows HashMap iteration, not weekday order.
	 */
	public List<Integer> getDays() {
		List<Integer> selectedDays = new ArrayList<Integer>(7);
		for(JCheckBox cb: map.keySet()) {
			if(cb.isSelected()) selectedDays.add(map.get(cb));
		}
		return selectedDays;
	}
	
	/**
	 * Each box is checked exactly when its number is in the list, so an empty list clears all,
	 * numbers outside 1..7 are ignored and duplicates change nothing.
	 */
	public void setDays(List<Integer> selectedDays) {
		for(JCheckBox cb: map.keySet()) {
			cb.setSelected(selectedDays.contains(map.get(cb)));
		}
	}
	
	/**
	 * Clears every weekday, so getDays returns an empty list afterwards.
	 */
	public void fillByDefault() {
		weeksSp.setValue(1);
		for(JCheckBox cb: map.keySet()) {
			cb.setSelected(false);
		}
	}
	
	public void setKey(String key) {}
	public String getKey() { return null; }

	/**
	 * Only the three north labels are refreshed here and the check boxes are left as they are;
	 * invalidate then marks the layout for redoing.
	 */
	@Override
	public void updateTranslations() {
		labelEveryAll.updateUI();
		labelWoWs.updateUI();
		labelOnLC.updateUI();
		invalidate();
	}

}
