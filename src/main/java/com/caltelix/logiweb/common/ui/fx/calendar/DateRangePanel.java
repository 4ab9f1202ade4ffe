/*
 * Swing panel that places an optional title label above a drop-down date range choicer. It sets up
 * the choicer's model with validators, optional preset ranges and optional sharing. Each
 * constructor funnels into initComponent, which creates the model before the choicer so the
 * choicer can be built on it, then adds validators, presets and the sharing registration. The size
 * and enabled overrides pass each change on to the inner choicer so it follows the panel.
 */
package com.caltelix.logiweb.common.ui.fx.calendar;

import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.logiweb.common.ui.fx.JDropDownChoicer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javafx.geometry.Side;

import javax.swing.JPanel;

public class DateRangePanel extends JPanel {

	private DateRangeDropDownChoicerModel dateRangeChoicerModel;
	private JDropDownChoicer<DateRangeModel, DateRangeView> dateRangeEditableChoicer;

	private static final long serialVersionUID = 1L;

	public DateRangePanel() {
		// by default add 95 days checker
		initComponent(null, null, true, false, false);
	}

	public DateRangePanel(String titleKey) {
		// by default add 95 days checker
		initComponent(null, titleKey, true, false, false);
	}

	public DateRangePanel(String titleKey, boolean withPredefinedValues, boolean shared) {
		// by default add 95 days checker
		initComponent(null, titleKey, true, withPredefinedValues, shared);
	}

	public DateRangePanel(boolean use95DayValidator) {
		initComponent(null, null, use95DayValidator, false, false);
	}

	/**
	 * Same as new DateRangePanel(false): no title, no presets, not shared, and only the default
	 * validator.
	 */
	public static DateRangePanel createWithout95DayRangeValidator() {
		return new DateRangePanel(false);
	}

	public DateRangeDropDownChoicerModel getModel() {
		return dateRangeChoicerModel;
	}

	/**
	 * popupSide is null from every constructor here and is handed to JDropDownChoicer unchanged.
	 */
	private void initComponent(Side popupSide, String titleKey, boolean use95DayValidator, boolean withPredefinedValues, boolean shared) {
		setName("");
		setLayout(new GridBagLayout());
		setOpaque(false);

		GridBagConstraints gridBagConst = new GridBagConstraints();
		gridBagConst.gridx = 0;
		gridBagConst.gridy = 0;
		gridBagConst.anchor = GridBagConstraints.NORTHWEST;

		// Without a title nothing occupies row 0, so the choicer in row 1 is the only child.
		if (titleKey != null) {
			StyledLabel dateRangeLabel = new StyledLabel(titleKey, true);
			add(dateRangeLabel, gridBagConst);
		}

		dateRangeChoicerModel = new DateRangeDropDownChoicerModel(shared);
		dateRangeEditableChoicer = new JDropDownChoicer<DateRangeModel, DateRangeView>(dateRangeChoicerModel, popupSide);
		// The default validator is always added; the 95-day limit is added after it only when
		// requested.
		dateRangeChoicerModel.addValidator(new DefaultDateRangeValidator());
		if (use95DayValidator) {
			dateRangeChoicerModel.addValidator(new MaxDaysInDateRangeValidator(95));
		}

		dateRangeEditableChoicer.setFont(StyledConstants.STANDARD_TEXT_FONT_11);
		dateRangeEditableChoicer.setForeground(StyledConstants.MAN_GRAY);
		// Height is fixed at 23 pixels across minimum, preferred and maximum, while width may
		// range from 250 to 400.
		dateRangeEditableChoicer.setMaximumSize(new Dimension(400, 23));
		dateRangeEditableChoicer.setMinimumSize(new Dimension(250, 23));
		dateRangeEditableChoicer.setPreferredSize(new Dimension(300, 23));

		gridBagConst = new GridBagConstraints();
		gridBagConst.gridx = 0;
		gridBagConst.gridy = 1;
		// ipadx widens the choicer by 11 pixels beyond its minimum size, and the 5-pixel top inset
		// separates it from the title.
		gridBagConst.ipadx = 11;
		gridBagConst.anchor = GridBagConstraints.SOUTHWEST;
		gridBagConst.insets = new Insets(5, 0, 0, 0);

		add(dateRangeEditableChoicer, gridBagConst);

		if (withPredefinedValues) {
			dateRangeChoicerModel.addPredefinedDateValueList(
					DateRangeModel.toDayRange(),
					DateRangeModel.yesterdayRange(),
					DateRangeModel.currentWeekRange(),
					DateRangeModel.lastNDaysRange(7),
					DateRangeModel.lastWeek(),
					DateRangeModel.lastNDaysRange(28),
					DateRangeModel.lastMonth()
			);

			// A new LastNDays(7) is passed rather than the listed instance; it equals the listed
			// one because predefined values compare by label text.
			dateRangeChoicerModel.setSelectedPredefinedValue(DateRangeModel.lastNDaysRange(7));
		}

		// The model is registered with the mediator before updateModel is called on it.
		if (shared) {
			SharedDateRangeMediator.addDateRangeDropDownChoicerModelListener(dateRangeChoicerModel);
			SharedDateRangeMediator.updateModel(dateRangeChoicerModel);
		}
	}

	/**
	 * These overrides read the choicer field, so they rely on initComponent having already created
	 * it.
	 */
	@Override
	public void setMinimumSize(Dimension d) {
		super.setMinimumSize(d);
		dateRangeEditableChoicer.setMinimumSize(d);
	}

	@Override
	public void setMaximumSize(Dimension d) {
		super.setMaximumSize(d);
		dateRangeEditableChoicer.setMaximumSize(d);
	}

	@Override
	public void setPreferredSize(Dimension d) {
		super.setPreferredSize(d);
		dateRangeEditableChoicer.setPreferredSize(d);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		dateRangeEditableChoicer.setEnabled(enabled);
	}

	public void setComponentWrapper(Component wrapper) {
		dateRangeEditableChoicer.setComponentWrapper(wrapper);
	}
}
