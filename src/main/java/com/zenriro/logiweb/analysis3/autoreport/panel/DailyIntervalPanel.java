/*
 * Swing panel for a daily repeat rule: one spinner between two translated labels holds the
 * interval in days, reset to 1 by fillByDefault at construction.
 */
package com.zenriro.logiweb.analysis3.autoreport.panel;

import com.zenriro.common.swing.TranslatableComponent;
import com.zenriro.logiweb.analysis3.autoreport.component.JFXIntegerSpinner;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.TransparentPanel;

import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.border.EmptyBorder;

public class DailyIntervalPanel extends TransparentPanel implements TranslatableComponent {
	
	private static final long serialVersionUID = 1L;

	private final JFXIntegerSpinner daysSp = new JFXIntegerSpinner(1, 1, Integer.MAX_VALUE);
	private final StyledLabel lbl1;
	private final StyledLabel lbl2;

	public DailyIntervalPanel() {
		super();
		setBorder(new EmptyBorder(15, 10, 15, 10));
		setLayout(new FlowLayout(FlowLayout.LEFT, 10, 0));

		lbl1 = new StyledLabel("a3.autoReport.all");
		lbl1.deriveFont(Font.PLAIN, 12f);
		add(lbl1);
		
		add(daysSp);
		
		lbl2 = new StyledLabel("a3.autoReport.daysInclSingular");
		lbl2.deriveFont(Font.PLAIN, 12f);
		add(lbl2);

		fillByDefault();
	}
	
	public int getDays() { return daysSp.getValue(); }
	public void setDays(int days) { daysSp.setValue(days); }
	
	public void fillByDefault() {
		daysSp.setValue(1);
	}
	
	/**
	 * No key of its own: setKey ignores its argument and getKey returns null.
	 */
	public void setKey(String key) {}
	public String getKey() { return null; }

	/**
	 * Refreshes both labels, then invalidate marks the layout stale so changed text widths are
	 * laid out at the next validation.
	 */
	@Override
	public void updateTranslations() {
		lbl1.updateUI();
		lbl2.updateUI();
		invalidate();
	}
}
