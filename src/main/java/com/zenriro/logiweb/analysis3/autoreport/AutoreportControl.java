/*
 * A form for creating or editing an automatic report configuration, built as a vertical stack of
 * rows: name, vehicles and drivers, template and format, evaluation period, schedule, receivers,
 * language and status. fillPanel copies a ReportConfigurationOut into the widgets, and fillReport
 * copies the widgets into a ReportConfigurationIn, using the same numeric codes in both
 * directions. The save button first runs validateReportConfiguration, which highlights empty
 * fields and then checks cross-field rules and server-side limits; only if all pass does it issue
 * the create and ok commands. The language observer is registered with Settings only while the
 * control is displayed.
 */
package com.zenriro.logiweb.analysis3.autoreport;

import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.TranslatableComponent;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis3.autoreport.api.AutoreportApi;
import com.zenriro.logiweb.analysis3.autoreport.component.AutoreportVehicleChooser;
import com.zenriro.logiweb.analysis3.autoreport.component.JFXIntegerSpinner;
import com.zenriro.logiweb.analysis3.autoreport.component.LanguageChooser;
import com.zenriro.logiweb.analysis3.autoreport.panel.DailyIntervalPanel;
import com.zenriro.logiweb.analysis3.autoreport.panel.MonthlyIntervalPanel;
import com.zenriro.logiweb.analysis3.autoreport.panel.WeeklyIntervalPanel;
import com.zenriro.logiweb.analysis3.autoreport.validate.EmailValidator;
import com.zenriro.logiweb.analysis3.autoreport.validate.EmptyFieldValidator;
import com.zenriro.logiweb.analysis3.autoreport.validate.MaxActiveValidator;
import com.zenriro.logiweb.analysis3.autoreport.validate.MaxFleetValidator;
import com.zenriro.logiweb.analysis3.autoreport.validate.UniqueNameValidator;
import com.zenriro.logiweb.analysis3.autoreport.validate.ValidatePanel;
import com.zenriro.logiweb.analysis3.autoreport.validate.VehicleCountValidator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.autoreport.ReportConfigurationIn;
import com.zenriro.logiweb.api.autoreport.ReportConfigurationOut;
import com.zenriro.logiweb.api.autoreport.ReportingIntervalIn;
import com.zenriro.logiweb.api.autoreport.ReportingIntervalOut;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.driver.JDriverDropDownChoicer;
import com.caltelix.common.styled.StyledButton;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.help.ToolTipHelper;
import com.caltelix.logiweb.common.ui.fx.JComboBoxPane;
import com.caltelix.logiweb.common.ui.fx.JRadioButton;
import com.caltelix.logiweb.common.ui.fx.JTextBox;
import com.caltelix.logiweb.common.ui.fx.RadioButtonGroup;
import com.caltelix.vehicle.VehicleDropDownChoicerSelectionModel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public class AutoreportControl extends JControl implements TranslatableComponent {

	private static final long serialVersionUID = 1L;
	/**
	 * Upper bound of the custom day-count spinner and the day count used for period code 4 in
	 * calculatePeriodDays.
	 */
	private static final int MAX_EVALUETE_PERIOD_DAY_COUNT = 31;

	private static final int GAP = 20;
	/**
	 * Given to every row label, so each label in the stack gets the same preferred size.
	 */
	private static final Dimension LABEL_DIMENSION = new Dimension(110, 20);
	private static final Dimension COMBOBOX_DIMENSION = new Dimension(300, 23);

	/**
	 * Evaluation period code to its radio button, filled in createEvaluationPeriodPanel; code 5 is
	 * the custom day-count option and code 4 is the default selection.
	 */
	private Map<Integer, JRadioButton> periodMap = new HashMap<Integer, JRadioButton>();

	private AutoreportVehicleChooser vehicleChooser = new AutoreportVehicleChooser();
	private JComboBoxPane<AutoreportType> typeCmb = new JComboBoxPane<AutoreportType>(Arrays.asList(AutoreportType.values()));
	private JTextBox emailTxt;
	private JDriverDropDownChoicer driverChooser = new JDriverDropDownChoicer(true);
	private LanguageChooser languageChooser = new LanguageChooser(true);
	private JTextBox nameTxt = new JTextBox();
	private JFXIntegerSpinner lastCustomDaysTxt = new JFXIntegerSpinner(1, 1, MAX_EVALUETE_PERIOD_DAY_COUNT);
	private JRadioButton daily;
	private JRadioButton weekly;
	private JRadioButton monthly;
	private JRadioButton pdfFormat;
	private JRadioButton htmlFormat;
	private JRadioButton active = new JRadioButton("a3.autoReport.statusActive");
	private JRadioButton inactive = new JRadioButton("a3.autoReport.statusInactive");
	private RadioButtonGroup scheduleGroupButton;
	/**
	 * Schedule radio button to the card panel that holds its settings; the selection listener in
	 * createIntervalPanel uses it to pick the visible card.
	 */
	private Map<JRadioButton, TransparentPanel> intervalMap;
	private DailyIntervalPanel dailyPanel;
	private WeeklyIntervalPanel weeklyPanel;
	private MonthlyIntervalPanel monthlyPanel;
	private RadioButtonGroup periodButtonGroup = new RadioButtonGroup();
	
	//Validator
	private ValidatePanel nameValidatePanel;
	private ValidatePanel emailValidatePanel;
	private ValidatePanel languageValidatePanel;
	private ValidatePanel vehicleValidatePanel;
	private ValidatePanel templateValidatePanel;
	private MaxFleetValidator maxFleetValidator;
	private VehicleCountValidator vehicleCountValidator;
	/**
	 * Not attached to a ValidatePanel; it is only called at the end of
	 * validateReportConfiguration, and deleteReplaced forwards to it after a save.
	 */
	private UniqueNameValidator uniqueNameValidator;
	private MaxActiveValidator maxActiveValidator;
	
	private StyledLabel labelName;
	private StyledLabel labelTemplate;
	private StyledLabel labelFormat;
	private StyledLabel labelVeDr;
	private StyledLabel labelEval;
	private StyledLabel lDays;
	private StyledLabel labelInterv;
	private StyledLabel labelEmail;
	private StyledLabel labelLang;
	private StyledLabel labelStatus;
	private StyledButton okButton;
	private StyledButton cancelButton;	
	private ReportConfigurationOut oldRC; //only for edit dialog	
	/**
	 * Reacts only to the "lang" argument: it makes the three interval panels retranslate and
	 * relayout, and calls updateUI on the labels and buttons. It reads fields the constructor
	 * fills, so it must not run before construction completes.
	 */
	private final Observer langObserver;
	
	/**
	 * Builds every row in display order. Each row that can be empty is wrapped in a ValidatePanel
	 * so validateHighlight can mark it.
	 */
	public AutoreportControl(AutoreportApi autoreportApi, Api api) {
		// Registered with Settings only while the control is shown, see addNotify.
		langObserver = new Observer() {
			@Override
			public void update(Observable o, Object arg) {
				if (arg != null && arg instanceof String && arg.equals("lang")) {
					dailyPanel.updateTranslations();
					weeklyPanel.updateTranslations();
					monthlyPanel.updateTranslations();
					dailyPanel.revalidate();
					weeklyPanel.revalidate();
					monthlyPanel.revalidate();
					
					labelName.updateUI();
					labelTemplate.updateUI();
					labelFormat.updateUI();
					labelVeDr.updateUI();
					labelEval.updateUI();
					lDays.updateUI();
					labelInterv.updateUI();
					labelEmail.updateUI();
					labelLang.updateUI();
					labelStatus.updateUI();
					okButton.updateUI();
					cancelButton.updateUI();
				}
			}
		};
		
		// Max-fleet, vehicle-count and max-active validators are not tied to a field;
		// validateReportConfiguration calls them directly with computed values.
		setDiscardSize(true);
		maxFleetValidator = new MaxFleetValidator(autoreportApi);
		vehicleCountValidator = new VehicleCountValidator();
		maxActiveValidator = new MaxActiveValidator(api, autoreportApi);
		
		setBorder(new EmptyBorder(0, GAP, GAP, GAP));
		Layouter l = new Layouter(this);
		l.setInsets(0, 0, 0, 0);
		l.add(nameValidatePanel = new ValidatePanel(createNamePanel()));
		nameValidatePanel.addValidator(new EmptyFieldValidator("a3.autoReport.noDenotation"));
		
		uniqueNameValidator = new UniqueNameValidator(autoreportApi);

		l.newLine();
		l.add(vehicleValidatePanel = new ValidatePanel(createVehicleAndDriverPanel()));
		vehicleValidatePanel.addValidator(new EmptyFieldValidator("a3.autoReport.noVehicle"));
		
		l.newLine();
		l.add(templateValidatePanel = new ValidatePanel(createTemplateAndFormatPanel()));
		templateValidatePanel.addValidator(new EmptyFieldValidator("a3.autoReport.noReportTemplate"));
		
		l.newLine();
		l.add(createEvaluationPeriodPanel());
		l.newLine();
		l.add(createIntervalPanel());
		l.newLine();
		
		l.add(emailValidatePanel = new ValidatePanel(createEmailPanel()));
		emailValidatePanel.addValidator(new EmptyFieldValidator("a3.autoReport.noEmail"));
		emailValidatePanel.addValidator(new EmailValidator());
		
		l.newLine();
		languageValidatePanel = new ValidatePanel(createLanguagePanel(), ValidatePanel.Position.EAST);
		languageValidatePanel.addValidator(new EmptyFieldValidator("a3.autoReport.noLanguage"));
		l.add(languageValidatePanel);
		
		l.newLine();
		l.add(createStatusPanel());
		l.newLine();
		l.add(createButtonPanel());
		// Runs after createButtonPanel, which is the only place cancelButton is assigned.
		cancelButton.grabFocus();
	}
	
	private JPanel createNamePanel() {
		JPanel result = new TransparentPanel();
		Layouter l = new Layouter(result);

		labelName = new StyledLabel("a3.autoReport.denotation", true);
		labelName.setPreferredSize(LABEL_DIMENSION);
		l.add(labelName);
		l.add(nameTxt);
		
		return result;
	}

	private JComponent createTemplateAndFormatPanel() {
		JPanel result = new TransparentPanel();
		
		labelTemplate = new StyledLabel("a3.autoReport.reportTemplate", true);
		labelTemplate.setPreferredSize(LABEL_DIMENSION);
		typeCmb.setPreferredSize(COMBOBOX_DIMENSION);
		
		Layouter l = new Layouter(result);
		l.add(labelTemplate);
		l.setWeight(0, 0);
		l.add(typeCmb);
		l.setWeight(1, 0);
		
		l.setInsets(0, 40, 0, 0);
		l.add(createFormatPanel());		

		return result;
	}

	/**
	 * PDF is preselected, so a fresh form always has a format. The shared ToggleGroup keeps the
	 * two buttons mutually exclusive.
	 */
	private Component createFormatPanel() {
		pdfFormat = new JRadioButton("a3.autoReport.pdf");
		pdfFormat.setSelected(true);
		htmlFormat = new JRadioButton("a3.autoReport.html");
		
		ToggleGroup tg = new ToggleGroup();
		pdfFormat.setButtonGroup(tg);
		htmlFormat.setButtonGroup(tg);
		
		TransparentPanel result = new TransparentPanel(new FlowLayout(FlowLayout.LEFT));
		labelFormat = new StyledLabel("a3.autoReport.format", ":", 3);
		labelFormat.deriveFont(Font.PLAIN, 12f);
		result.add(labelFormat);
		result.add(pdfFormat);
		result.add(htmlFormat);
		return result;
	}

	private JComponent createVehicleAndDriverPanel() {
		JPanel result = new TransparentPanel();
		labelVeDr = new StyledLabel("a3.autoReport.reportFor", true);
		labelVeDr.setPreferredSize(LABEL_DIMENSION);
		Layouter l = new Layouter(result);
		l.add(labelVeDr);
		l.add(vehicleChooser);
		l.add(driverChooser);
		
		vehicleChooser.setPreferredSize(COMBOBOX_DIMENSION);
		driverChooser.setPreferredSize(COMBOBOX_DIMENSION);
		
		return result;
	}

	/**
	 * Adds one radio button per EvaluationPeriod, all in periodButtonGroup. The code-5 button is
	 * placed beside the day spinner, and the spinner is enabled only while that button is
	 * selected. The spinner starts disabled because code 4 is selected at the end;
	 * periodMap.get(4) requires an EvaluationPeriod with code 4.
	 */
	private Component createEvaluationPeriodPanel() {
		TransparentPanel result = new TransparentPanel();
		result.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		Layouter l = new Layouter(result);
		labelEval = new StyledLabel("a3.autoReport.period", true);
		labelEval.setPreferredSize(LABEL_DIMENSION);
		l.setInsets(0, 2, 0, 0);
		l.add(labelEval);
		l.setInsets(5, 5, 5, 5);
		for (EvaluationPeriod evaluationPeriod : EvaluationPeriod.values()) {
			JRadioButton rb = new JRadioButton(evaluationPeriod.getTranslationKey());
			periodMap.put(evaluationPeriod.getPeriodCode(), rb);
			periodButtonGroup.add(rb);
			if (evaluationPeriod.getPeriodCode() != 5) {
				l.add(rb);
			} else {
				l.add(createLastDaysPanel(rb));
				rb.addChangeListener(new ChangeListener<Boolean>() {
					@Override
					public void changed(
							ObservableValue<? extends Boolean> observableValue,
							Boolean oldValue, Boolean newValue) {
						// Fires on both select and deselect, so moving to any other period
						// disables the spinner again.
						lastCustomDaysTxt.setEnabled(newValue);
					}
				});
			}
			l.newLine();
			l.skip();
		}
		lastCustomDaysTxt.setEnabled(false);
		periodMap.get(4).setSelected(true);
		return result;
	}

	private JPanel createLastDaysPanel(JRadioButton rb) {
		JPanel panel = new TransparentPanel();
		Layouter l2 = new Layouter(panel);
		l2.setInsets(0, 0, 0, 0);
		l2.setWeight(0, 0);
		l2.add(rb);
		
		l2.setInsets(0, 5, 0, 5);
		l2.add(lastCustomDaysTxt);
		
		lDays = new StyledLabel("a3.autoReport.days");
		lDays.deriveFont(Font.PLAIN, 12f);
		
		l2.add(lDays);
		l2.setWeight(1.0, 0);
		l2.add(new TransparentPanel());
		return panel;
	}

	/**
	 * A BorderLayout panel with the daily/weekly/monthly buttons on the west and a CardLayout on
	 * the right. Each card is registered under its panel's class name, so the three panels must be
	 * of distinct classes for the cards to stay apart.
	 */
	private Component createIntervalPanel() {
		TransparentPanel result = new TransparentPanel(new BorderLayout());
		result.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

		TransparentPanel left = new TransparentPanel();
		CardLayout cardLayout = new CardLayout();
		// Final alias so the anonymous listener below can reach the CardLayout.
		final CardLayout rightLayout = cardLayout;
		TransparentPanel right = new TransparentPanel(rightLayout);

		result.add(left, BorderLayout.WEST);
		result.add(right, BorderLayout.CENTER);

		daily = new JRadioButton("a3.autoReport.daily");
		weekly = new JRadioButton("a3.autoReport.weekly");
		monthly = new JRadioButton("a3.autoReport.monthly");
		scheduleGroupButton = new RadioButtonGroup();
		scheduleGroupButton.add(daily);
		scheduleGroupButton.add(weekly);
		scheduleGroupButton.add(monthly);
		
		intervalMap = new HashMap<JRadioButton, TransparentPanel>();
		intervalMap.put(daily, dailyPanel = new DailyIntervalPanel());
		intervalMap.put(weekly, weeklyPanel = new WeeklyIntervalPanel());
		intervalMap.put(monthly, monthlyPanel = new MonthlyIntervalPanel());

		Layouter l = new Layouter(left);
		this.labelInterv = new StyledLabel("a3.autoReport.reportIntervall", true);		
		labelInterv.setPreferredSize(LABEL_DIMENSION);
		l.setInsets(0, 2, 0, 0);
		l.add(labelInterv);
		l.setInsets(5, 2, 5, 5);
		l.add(daily);
		l.newLine();
		l.skip();
		l.add(weekly);
		l.newLine();
		l.skip();
		l.add(monthly);
		l.setWeight(0, 1);
		l.add(new TransparentPanel()); // fill rest by empty panel

		EmptyBorder emptyBorder = new EmptyBorder(0, 10, 0, 0);
		LineBorder border = new LineBorder(new Color(121, 121, 121), 1);
		right.setBorder(new CompoundBorder(emptyBorder, border));
		right.add(dailyPanel, dailyPanel.getClass().getName());
		right.add(weeklyPanel, weeklyPanel.getClass().getName());
		right.add(monthlyPanel, monthlyPanel.getClass().getName());

		scheduleGroupButton.setSelectChangeListener(new RadioButtonGroup.SelectChangeListener() {
			@Override
			public void changed(JRadioButton b) {
				// Looks the selected button up in intervalMap and shows the card registered under
				// that panel's class name, for example monthly to the MonthlyIntervalPanel card.
				TransparentPanel panel = intervalMap.get(b);
				rightLayout.show(right, panel.getClass().getName());
			}
		});

		// Set after the listener is registered. On its own, a CardLayout shows the first card
		// added, which is the daily panel.
		monthly.setSelected(true);

		return result;
	}

	private JPanel createEmailPanel() {
		JPanel result = new TransparentPanel();
		Layouter l = new Layouter(result);
		this.labelEmail = new StyledLabel("a3.autoReport.emailAdresses", true);		
		labelEmail.setPreferredSize(LABEL_DIMENSION);
		l.add(labelEmail);
		emailTxt = new JTextBox();
		emailTxt.setToolTipText(ToolTipHelper.getValue("analysis.autoReport.email"));
		l.add(emailTxt);
		return result;
	}

	private JPanel createLanguagePanel() {
		this.labelLang = new StyledLabel("a3.autoReport.language", true);		
		labelLang.setPreferredSize(LABEL_DIMENSION);
		languageChooser.setPreferredSize(COMBOBOX_DIMENSION);
		alignmentWolkaround(languageChooser);

		JPanel result = new TransparentPanel();
		Layouter l = new Layouter(result);
		l.add(labelLang);
		l.add(languageChooser);
		return result;
	}
	
	private void alignmentWolkaround(JComboBoxPane<?> combobox){
	    // hack to center vertically
	    final HBox pane = (HBox) combobox.getDropDownChoicer().getParent();
	    pane.setAlignment(Pos.CENTER_LEFT);
	}
	
	private Component createStatusPanel() {
		TransparentPanel result = new TransparentPanel();
		active.setSelected(true);

		RadioButtonGroup group = new RadioButtonGroup();
		group.add(active);
		group.add(inactive);
		
		active.setToolTipText(ToolTipHelper.getValue("analysis.autoReport.active"));
		inactive.setToolTipText(ToolTipHelper.getValue("analysis.autoReport.inactive"));
		
		Layouter l = new Layouter(result);
		labelStatus = new StyledLabel("a3.autoReport.status", true);
		labelStatus.setPreferredSize(LABEL_DIMENSION);
		l.add(labelStatus);
		l.add(active);
		l.newLine();
		l.skip();
		l.add(inactive);
		return result;
	}

	private Component createButtonPanel() {
		TransparentPanel result = new TransparentPanel(new FlowLayout(FlowLayout.RIGHT));
		this.okButton = new StyledButton("a3.autoReport.save");
		this.cancelButton = new StyledButton("a3.autoReport.cancel");
		result.add(cancelButton);
		result.add(okButton);
		// Create and ok commands are sent, in that order, only when every check passes. The window
		// is packed either way, so its size follows any change in the form's preferred size.
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (validateReportConfiguration()) {
					doCommand("createAction");
					doCommand("okAction");	
				}
				SwingUtilities.windowForComponent(AutoreportControl.this).pack();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doCommand("cancelAction");
			}
		});
		return result;
	}
	
	/**
	 * Format code 0 is PDF and 1 is HTML; if neither is selected, the format is left unset. The
	 * type is -1 when no template is chosen. The evaluation day count is sent only for period code
	 * 5.
	 */
	public void fillReport(ReportConfigurationIn r) {
		r.setName(getReportConfigurationName());
		r.setType(typeCmb.getSelectedItem() != null ? typeCmb.getSelectedItem().getTypeCode() : -1);
		if (pdfFormat.isSelected()) {
			r.setFormat(0);
		}
		else if (htmlFormat.isSelected()) {
			r.setFormat(1);
		}

		r.setFilterByVehicle(DataUtils.intArrayToIntegerWrapperArray(getVehicleIds()));
		r.setFilterByVehicleGroup(DataUtils.intArrayToIntegerWrapperArray(getVehicleGroupIds()));
		r.setFilterByDriver(DataUtils.intArrayToIntegerWrapperArray(driverChooser.getSelectedDriverIds()));
		r.setAllDrivers(driverChooser.isAllSelected());
		r.setOverallDrivers(driverChooser.isAllDriversOverallSelected());

		int evaluationPeriodCode = getEvaluationPeriodCode();
		r.setEvalPeriodType(evaluationPeriodCode);
		if (evaluationPeriodCode == 5) {
			r.setEvalPeriodDays(lastCustomDaysTxt.getValue());
		}

		// Interval type codes are 0 daily, 1 weekly, 2 monthly by day of month, and 3 monthly by
		// week number and weekday. fillPanel reads back the same codes.
		ReportingIntervalIn ri = new ReportingIntervalIn();

		if (daily.isSelected()) {
			ri.setIntervalType(0);
			ri.setDayInterval(dailyPanel.getDays());
		}
		else if (weekly.isSelected()) {
			ri.setIntervalType(1);
			ri.setWeekInterval(weeklyPanel.getWeeks());
			ri.setDaysOfWeek(DaysOfWeek.packToInt(weeklyPanel.getDays()));
		}
		else if (monthly.isSelected()) {
			if (monthlyPanel.getFormat() == 1) {
				ri.setMonthInterval(monthlyPanel.getMonth1());
				ri.setIntervalType(2);
				ri.setDayOfMonth(monthlyPanel.getDayOfMonth());
			}
			else {
				ri.setMonthInterval(monthlyPanel.getMonth2());
				ri.setIntervalType(3);
				ri.setWeekNumber(monthlyPanel.getWeekNumber());
				// Monthly format 2 carries a single weekday, packed in the same way as the weekly
				// day set.
				ri.setDaysOfWeek(DaysOfWeek.packToInt(Arrays.asList(monthlyPanel.getDayOfWeek())));
			}
		}

		r.setReportingInterval(ri);
		
		String[] emails = emailTxt.getText().replace(" ", "").split(";|,");
		r.setReceivers(DataUtils.stringArrayToStringWrapperArray(emails));
		r.setLanguage(languageChooser.getLanguage());
		r.setActive(active.isSelected());
		
		// The timestamp is taken at fill time, not when the server stores the record.
		r.setLastUpdate(new Date());
	}
	
	private int[] getVehicleGroupIds(){
		return vehicleChooser.getSelectionModel().getSelectedVehicleGroupIds();
	}
	
	/**
	 * Drops each selected vehicle whose group is also selected, so vehicles already covered by a
	 * selected group are not sent again. For example, vehicles 10 (group 3) and 11 (group 4) with
	 * group 3 selected give [11]. Group ids are fetched again for each vehicle.
	 */
	private int[] getVehicleIds(){
		List<Integer> result = new ArrayList<Integer>();
		for (VehicleOut vehicle : vehicleChooser.getSelectionModel().getSelectedVehicles()){
			if(!isVehicleBecomeToGroups(vehicle.getGroupId(), getVehicleGroupIds())){
				result.add(vehicle.getId());
			}
		}
		return ArrayUtils.toPrimitive(result.toArray(new Integer[0]));
	}

	private boolean isVehicleBecomeToGroups(int vehicleGroupId, int[] vehicleGroupIds) {
		for (int curVehicleGroupId: vehicleGroupIds){
			if(vehicleGroupId == curVehicleGroupId){
				return true;
			}
		}
		return false;
	}

	/**
	 * HashMap iteration order does not matter, since the radio group allows only one selection. It
	 * throws if no period is selected, and calculatePeriodDays and fillReport both propagate that.
	 */
	private int getEvaluationPeriodCode() {
		for (Integer evaluationPeriodCode : periodMap.keySet()) {
			if (periodMap.get(evaluationPeriodCode).isSelected()) {
				return evaluationPeriodCode;
			}
		}
		throw new IllegalStateException("no selected period");
	}
	
	/**
	 * The reverse of fillReport. An evaluation period code or interval type that is not in the
	 * maps fails: periodMap.get returns null, and the switch throws IllegalArgumentException.
	 */
	public void fillPanel(ReportConfigurationOut r) {
		nameTxt.setText(r.getName());
		typeCmb.setSelectedItem(AutoreportType.valueOf(r.getType()));
		if (r.getFormat() == 1) {
			htmlFormat.setSelected(true);
		}
		else if (r.getFormat() == 0) {
			pdfFormat.setSelected(true);
		}
		
		VehicleDropDownChoicerSelectionModel vehicleSelectionModel = vehicleChooser.getSelectionModel();
		vehicleSelectionModel.setSelectedVehicles(DataUtils.integerWrapperArrayToIntArray(r.getFilterByVehicle()));
		vehicleSelectionModel.setSelectedVehicleGroups(DataUtils.integerWrapperArrayToIntArray(r.getFilterByVehicleGroup()));
		
		JDriverDropDownChoicer.SelectionModel driverSelectionModel = driverChooser.getSelectionModel();
		// All drivers takes precedence over overall drivers; an explicit id list is used only when
		// both flags are false.
		if(r.isAllDrivers()){
			driverSelectionModel.setAllSelected(true);
			driverSelectionModel.setAllDriversOverallSelected(false);
			driverSelectionModel.setSelectedList(Collections.emptyList());		
		} else if(r.isOverallDrivers()){
			driverSelectionModel.setAllSelected(false);
			driverSelectionModel.setAllDriversOverallSelected(true);
			driverSelectionModel.setSelectedList(Collections.emptyList());		
		} else {
			driverSelectionModel.setAllSelected(false);
			driverSelectionModel.setAllDriversOverallSelected(false);
			driverSelectionModel.setSelectedIdsList(DataUtils.integerWrapperArrayToIntArray(r.getFilterByDriver()));
		}
		// Called after the flags and list are set, so the chooser reflects the new model state.
		driverSelectionModel.resetSelection();

		periodMap.get(r.getEvalPeriodType()).setSelected(true);
		if (r.getEvalPeriodType() == 5) {
			lastCustomDaysTxt.setValue(r.getEvalPeriodDays());
		}

		ReportingIntervalOut ri = r.getReportingInterval();
		switch (ri.getIntervalType()) {
		case 0: {// daily
			daily.setSelected(true);
			dailyPanel.setDays(ri.getDayInterval());
			break;
		}
		case 1:{// weekly
			// Panel values are set before the radio button is selected, so the card is already
			// filled when it is shown.
			weeklyPanel.setWeeks(ri.getWeekInterval());
			weeklyPanel.setDays(DaysOfWeek.unpackDays(ri.getDaysOfWeek()));
			weekly.setSelected(true);
			break;
		}
		case 2:{// monthlyFormat1
			monthlyPanel.setFormat(1);
			monthlyPanel.setMonth1(ri.getMonthInterval());
			monthlyPanel.setDayOfMonth(ri.getDayOfMonth());
			monthly.setSelected(true);
			break;
		}
		case 3: {// monthlyFormat2
			monthlyPanel.setFormat(2);
			monthlyPanel.setMonth2(ri.getMonthInterval());
			monthlyPanel.setWeekNumber(ri.getWeekNumber());
			// Only the first unpacked weekday is used, matching the single weekday that fillReport
			// packs for interval type 3.
			monthlyPanel.setDayOfWeek(DaysOfWeek.unpackDays(ri.getDaysOfWeek()).get(0));
			monthly.setSelected(true);
			break;
		}
		default:			
			throw new IllegalArgumentException();
		}

		List<String> receivers = DataUtils.stringWrapperArrayToStringList(r.getReceivers());
		// Joined with "; " so that fillReport's space stripping and splitting turn the text back
		// into the same list.
		emailTxt.setText(StringUtils.join(receivers, "; "));
		languageChooser.setLanguage(r.getLanguage());
		// Both buttons are set explicitly instead of relying on the group to clear the other one.
		active.setSelected(r.isActive());
		inactive.setSelected(!r.isActive());
	}
	
	/**
	 * Restores the defaults the constructor chose (PDF, period 4, a custom count of 1, monthly
	 * schedule, active) and clears every highlight, so a reused dialog starts like a fresh one.
	 */
	public void clearPanel(){
		nameTxt.setText("");
		typeCmb.getSelectionModel().clearSelection();
		pdfFormat.setSelected(true);
		vehicleChooser.getSelectionModel().clearSelections();
		driverChooser.getSelectionModel().clearSelections();
		periodMap.get(4).setSelected(true);
		lastCustomDaysTxt.setValue(1);
		monthly.setSelected(true);
		dailyPanel.fillByDefault();
		weeklyPanel.fillByDefault();
		monthlyPanel.fillByDefault();
		emailTxt.setText("");
		languageChooser.getSelectionModel().clearSelection();
		active.setSelected(true);
		nameValidatePanel.clearState();
		emailValidatePanel.clearState();
		languageValidatePanel.clearState();
		templateValidatePanel.clearState();
		vehicleValidatePanel.clearState();
	}
	
	public void setReportConfigurationName(String name){
		nameTxt.setText(name);		
	}
	
	/**
	 * Trimmed, so "  Weekly " is stored, compared with oldRC and checked for uniqueness as
	 * "Weekly".
	 */
	public String getReportConfigurationName(){
		return nameTxt.getText().trim();	
	}
	
	
	/**
	 * Checks run in a fixed order and stop at the first failure, so the server-backed limits and
	 * the name-uniqueness check run only when everything before them passed. The period check
	 * compares day counts: for example, period 4 (31 days) with a 2-week interval (14 days) is
	 * rejected.
	 */
	private boolean validateReportConfiguration(){
		if(!validateHighlight()) return false;
		if(isNewFleet() && !maxFleetValidator.validate(null, null)) return false;
		if (weekly.isSelected() && weeklyPanel.getDays().isEmpty()) {
			showInformationDialog(Translator.get("a3.autoReport.noDaysOfWeek.title"), null);
			return false;
		}
		if(calculatePeriodDays() > calculateIntervalDays()){
			showInformationDialog(Translator.get("a3.autoReport.periodInvalid.title"), null);
			return false;
		}
		// Detailed, management and VOA1 templates accept exactly one vehicle with no groups; any
		// group, or two or more vehicles, is refused.
		if(isReportTypesSelected(new AutoreportType[]{AutoreportType.DETAILED_REPORT, AutoreportType.MANAGEMENT_REPORT, AutoreportType.VOA1_REPORT}) && (getVehicleGroupIds().length > 0 || getVehicleIds().length > 1)){
			showInformationDialog(Translator.get("a3.autoReport.toManyVehicles.title"), null);
			return false;
		}
		// A fleet report with exactly one vehicle and no group is refused. With no groups and
		// several vehicles, VehicleCountValidator decides on the count. With groups selected,
		// neither check applies.
		if(isFleetTypeSelected()){
			if(getVehicleGroupIds().length == 0 && getVehicleIds().length == 1){
				showInformationDialog(Translator.get("a3.autoReport.missingVehicle.title"), null);
				return false;
			}
			else if(getVehicleGroupIds().length == 0 && !vehicleCountValidator.validate(getVehicleIds().length, null)){				
				return false;
			}
		}
		// Asks whether one more active configuration is allowed; this applies only when saving
		// would turn a configuration active.
		if(isNewActive() && !maxActiveValidator.validate(1, null)) return false;
		if(isNewName() && !uniqueNameValidator.validate(getReportConfigurationName(), null)) return false;
		return true;
	}
	
	/**
	 * True for a new configuration or a renamed one, so an edit that keeps its name is not checked
	 * against its own stored name.
	 */
	private boolean isNewName(){
		return oldRC == null || !oldRC.getName().equals(getReportConfigurationName());
	}
	
	/**
	 * True only when saving adds an active configuration: the active button is selected and the
	 * configuration is either new or was inactive before.
	 */
	private boolean isNewActive(){
		if(!active.isSelected()) return false;
		if(oldRC == null) return true;
		return !oldRC.isActive();
	}
	
	/**
	 * True only when the fleet template is selected and the configuration is either new or its
	 * stored type code differs from 0.
	 */
	private boolean isNewFleet(){
		if(!isFleetTypeSelected()) return false;
		if(oldRC == null) return true;
		return oldRC.getType() != 0;
	}
	
	private boolean isFleetTypeSelected(){
		return typeCmb.getSelectedItem() == AutoreportType.FLEET_REPORT;
	}

	private boolean isReportTypesSelected(AutoreportType[] type) {
		for (int i=0; i < type.length; i++){		
			if(typeCmb.getSelectedItem() == type[i]) return true;
		}
		return false;
	}
	
	/**
	 * Validates all fields and highlight of invalid fields. No dialogs are
	 * showing. It tries to validate all fields.
	 * 
	 * @return <i>true</i> when all fields are valid.
	 */
	private boolean validateHighlight() {
		// Uses the non-short-circuit & so every panel is validated and highlighted even after the
		// first one fails. The template and vehicle rows have no text, so they are mapped to an
		// empty or non-empty string for EmptyFieldValidator.
		return nameValidatePanel.validate(getReportConfigurationName()) &
				emailValidatePanel.validate(emailTxt.getText()) &
				languageValidatePanel.validate(languageChooser.getLanguage()) &
				templateValidatePanel.validate(typeCmb.getSelectedItem() == null ? "" : "not_empty_string") &
				vehicleValidatePanel.validate((getVehicleGroupIds().length == 0 && getVehicleIds().length == 0) ? "" : "not_empty_string");				
	}
	
	/**
	 * Day count for each evaluation period code. Codes 1 and 2 both count as 7, and code 5 uses
	 * the spinner. Any other code yields 0, which never exceeds an interval.
	 */
	private int calculatePeriodDays(){
		switch(getEvaluationPeriodCode()){
			case 0: return 1;
			case 1: return 7;
			case 2: return 7;
			case 3: return 28;
			case 4: return 31;
			case 5: return lastCustomDaysTxt.getValue();
		}
		return 0;
	}
	
	/**
	 * Interval length in days: the daily count, weeks times 7, or months times 31. For example, a
	 * monthly schedule every 2 months gives 62. It throws if no schedule button is selected.
	 */
	private int calculateIntervalDays(){
		if(daily.isSelected())return dailyPanel.getDays();
		if(weekly.isSelected())return weeklyPanel.getWeeks() * 7;
		if(monthly.isSelected()){
			int months;
			if(monthlyPanel.getFormat() == 1){ 
				months = monthlyPanel.getMonth1();
			} else {
				months = monthlyPanel.getMonth2();
			}
			return months * 31;	
		}
		throw new IllegalStateException("interval type isn't selected");
	}

	/*---------------------------------------------------------
	 * implements TranslatableComponent
	 *---------------------------------------------------------*/

	@Override
	public void setKey(String key) {}

	/**
	 * Returns null; this control has no translation key of its own.
	 */
	@Override
	public String getKey() { return null; }

	/**
	 * Refreshes through updateUI only; the per-label refresh is done by langObserver.
	 */
	@Override
	public void updateTranslations() { updateUI(); }

	/**
	 * Registers the observer when the control becomes displayable and runs it once at once, so
	 * labels changed while it was hidden show the current language.
	 */
	@Override
	public void addNotify() {
		super.addNotify();
		Settings.getInstance().addObserver(langObserver);
		langObserver.update(null, "lang");
	}

	/**
	 * Unregisters before the peer is removed, so Settings stops notifying a control that is no
	 * longer shown.
	 */
	@Override
	public void removeNotify() {
		Settings.getInstance().deleteObserver(langObserver);
		super.removeNotify();
	}

	/**
	 * Set for the edit dialog; while it is null, isNewName, isNewActive and isNewFleet treat the
	 * configuration as new.
	 */
	public void setOldReportConfiguration(ReportConfigurationOut oldRC) {
		this.oldRC = oldRC;
	}

	/** Deletes the same-named configuration whose overwrite was confirmed, once this save went through. */
	public void deleteReplaced() throws ApiException {
		uniqueNameValidator.deleteReplaced();
	}
	
}
