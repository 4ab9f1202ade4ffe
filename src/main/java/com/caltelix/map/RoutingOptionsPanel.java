/*
 * Builds a collapsible routing options panel: a button at the top shows or hides a form with
 * vehicle type, route optimization, avoidance checkboxes, toll calculation and truck dropdowns for
 * weight, axle count and emission class. A change listener on the truck radio button turns the
 * toll and truck-only controls on or off to match the truck selection. getOptions copies the
 * current widget state into one reused Options object. Along the way it turns the weight in tonnes
 * into kilograms and the emission choice into its numeric code. The emission list is built from
 * fixed codes, and a stored setting picks the first entry shown.
 */
package com.caltelix.map;

import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.util.Settings;
import com.zenriro.logiweb.api.locate.LocationOut;
import com.caltelix.common.styled.StyledButton;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.fx.JCheckBox;
import com.caltelix.logiweb.common.ui.fx.JComboBoxPane;
import com.caltelix.logiweb.common.ui.fx.JRadioButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ToggleGroup;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class RoutingOptionsPanel extends TransparentPanel {
	/**
	 * The integer stored under this key is compared with the emission codes below (100 to 106, or
	 * 6 for EEV), not with a list position; 105 is passed to Settings.getInt as the default.
	 */
	private static final String SETTING_DEFAULT_EMISSION_CLASS_IDX = "route.defaults.emissionClassIdx";
	/**
	 * The entry at position i gets the label "Euro " plus i, so code 100 is shown as Euro 0 and
	 * code 105 as Euro 5.
	 */
	private static final int[] EMISSIONCLASS_EURO = {100, 101, 102, 103, 104, 105, 106};
	private static String STRING_EMISSIONCLASS_EURO = "Euro ";
	private static String STRING_EMISSIONCLASS_EEV = "EEV";
	private static final ImageIcon openArrowImage = SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/xs/pfeil-optionen-aufgeklappt.png");
	private static final ImageIcon closeArrowImage = SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/xs/pfeil-optionen-zugeklappt.png");

	/**
	 * Single instance that getOptions overwrites and returns on every call, so all callers share
	 * the same object.
	 */
	private final Options options = new Options();
	StyledButton optionsButton = new StyledButton("routing.options");

	private final JRadioButton lkw = new JRadioButton("vehicleTypeTruck");
	private final JRadioButton pkw = new JRadioButton("vehicleTypeCar");
	private final JCheckBox avoidHighwaysBox = new JCheckBox("routing.avoidHighways");
	private final JCheckBox avoidTollBox = new JCheckBox("routing.avoidToll");
	private final JCheckBox avoidFerryBox = new JCheckBox("routing.avoidFerry");
	/**
	 * Weights are strings in tonnes; getOptions parses the selected one and multiplies it by 1000.
	 */
	private final JComboBoxPane<String> weightChoicer = new JComboBoxPane<String>(Arrays.asList("7.5", "10", "15", "20", "25", "30", "35", "40"));
	private final JComboBoxPane<Integer> axisChoicer = new JComboBoxPane<Integer>(Arrays.asList(2, 3, 4, 5, 6));
	private final JComboBoxPane<CodeStringPair> emissionClass; 
	private final JRadioButton fastOpt = new JRadioButton("routing.fastestRoute");
	private final JRadioButton shortOpt = new JRadioButton("routing.shortestRoute");
	/**
	 * Visibility does not depend on setVisible; it is whatever the routingToll authorization check
	 * returns each time isVisible is asked.
	 */
	private final JCheckBox tollCalculationBox = new JCheckBox("routing.tollCalculation"){
		@Override
		public boolean isVisible() {
			return SwingBuilder.evaluateAuthorization("routingToll");
		}	
	};

	public RoutingOptionsPanel() {
		setLayout(new BorderLayout());
		final JPanel optionsPanel = new JPanel();
		optionsPanel.setBackground(StyledConstants.MAN_TAB_ACTIVE);
		optionsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, StyledConstants.MAN_BORDER_COLOR),
				BorderFactory.createEmptyBorder(7, 7, 0, 7)));
		optionsPanel.setVisible(false);
		optionsButton.setIcon(closeArrowImage);
		optionsButton.setHorizontalAlignment(SwingConstants.LEFT);
		// The icon is chosen from the visibility before it is flipped: a hidden panel gets the
		// open arrow and is then shown, a visible one gets the closed arrow and is hidden.
		optionsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				optionsButton.setIcon(optionsPanel.isVisible() ? closeArrowImage : openArrowImage);
				optionsPanel.setVisible(!optionsPanel.isVisible());
			}
		});
		add(optionsButton, BorderLayout.PAGE_START);

		final Layouter layouter = new Layouter(optionsPanel);
		layouter.setWeight(0, 0);
		// This Insets object stays with the layouter, and its top value is changed below to put a
		// 5-pixel gap above the optimization heading and the toll calculation box, then set back
		// to 0.
		final Insets insets = new Insets(0, 0, 5, 5);
		layouter.setInsets(insets);
			final StyledLabel vehicleLabel = new StyledLabel("vehicle", StyledConstants.MAN_REGULAR_FONT_BOLD);
					layouter.add(vehicleLabel, 3);
			layouter.newLine();
			layouter.add(lkw);
			layouter.add(pkw);
			// One ToggleGroup makes truck and car exclusive; fastest and shortest get their own
			// group further down.
			final ToggleGroup buttonGroup = new ToggleGroup();
			lkw.setButtonGroup(buttonGroup);
			pkw.setButtonGroup(buttonGroup);
			layouter.newLine();
		insets.top = 5;
			final StyledLabel optimizationLabel = new StyledLabel("routing.optimization", StyledConstants.MAN_REGULAR_FONT_BOLD);
					layouter.add(optimizationLabel, 3);
			layouter.newLine();
		insets.top = 0;
			fastOpt.setSelected(true);
			layouter.add(fastOpt, 2);
			layouter.add(shortOpt);
			final ToggleGroup buttonGroup2 = new ToggleGroup();
			fastOpt.setButtonGroup(buttonGroup2);
			shortOpt.setButtonGroup(buttonGroup2);
			layouter.newLine();
			layouter.add(avoidHighwaysBox, 3);
			layouter.newLine();
			// Starts from the current truck selection; the listener registered below keeps it in
			// step afterwards.
			avoidTollBox.setEnabled(lkw.isSelected());
			layouter.add(avoidTollBox, 3);
			layouter.newLine();
			layouter.add(avoidFerryBox, 3);
			layouter.newLine();
		insets.top = 5;
			tollCalculationBox.setEnabled(lkw.isSelected());
			layouter.add(tollCalculationBox, 3);
			layouter.newLine();
		insets.top = 0;
			final JPanel dropdownPanel = new TransparentPanel();
			final Layouter dropdownLayouter = new Layouter(dropdownPanel);
			dropdownLayouter.noFill();
				final StyledLabel weightLabel = new StyledLabel("vehicleWeight", SwingConstants.LEFT);
				weightLabel.setFont(StyledConstants.STANDARD_TEXT_FONT_BOLD_11);
				dropdownLayouter.add(weightLabel);
					weightChoicer.setMaximumSize(new Dimension(55, 23));
					weightChoicer.setMinimumSize(new Dimension(55, 23));
					weightChoicer.setPreferredSize(new Dimension(55, 23));
					weightChoicer.setSelectedItem("10");
				final StyledLabel axisLabel = new StyledLabel("axleCount", SwingConstants.LEFT);
				axisLabel.setFont(StyledConstants.STANDARD_TEXT_FONT_BOLD_11);
				dropdownLayouter.add(axisLabel);
					axisChoicer.setMaximumSize(new Dimension(50, 23));
					axisChoicer.setMinimumSize(new Dimension(50, 23));
					axisChoicer.setPreferredSize(new Dimension(50, 23));
					axisChoicer.setSelectedItem(2);
				final StyledLabel emissionLabel = new StyledLabel("emissionClass", SwingConstants.LEFT);
				dropdownLayouter.add(emissionLabel);
				emissionLabel.setFont(StyledConstants.STANDARD_TEXT_FONT_BOLD_11);
				CodeStringPair selectEmissionClass = null;
				dropdownLayouter.newLine();
					// Example: a stored 103 matches the fourth Euro code and preselects Euro 3, a
					// stored 6 matches EEV, and any other value such as 3 matches nothing and ends
					// in the Euro 5 fallback.
					int settingsEmissionClassIdx = Settings.getInt(SETTING_DEFAULT_EMISSION_CLASS_IDX, 105);
					List<CodeStringPair> emList = new ArrayList<CodeStringPair>(7);
					int emissionIndex = 0;
					CodeStringPair emObj = null;
					for (int emissionCode : EMISSIONCLASS_EURO) {
						emObj = new CodeStringPair(emissionCode, STRING_EMISSIONCLASS_EURO + emissionIndex);
						emList.add(emObj);
						if(settingsEmissionClassIdx == emissionCode) {
							selectEmissionClass = emObj;
						}
						emissionIndex++;
					}
					// EEV uses code 6 rather than a code from the 100 series, so it is checked on
					// its own after the loop.
					emObj = new CodeStringPair(6, STRING_EMISSIONCLASS_EEV);
					emList.add(emObj);
					if (emObj.getCode() == settingsEmissionClassIdx) {
						selectEmissionClass = emObj;
					}
					// The fallback is a new pair, not the list element; equals compares only
					// codes, so it equals the Euro 5 entry with code 105.
					if(selectEmissionClass == null) {
						selectEmissionClass = new CodeStringPair(105, STRING_EMISSIONCLASS_EURO + 5);
					}
				emissionClass = new JComboBoxPane<CodeStringPair>(emList);
					emissionClass.setMaximumSize(new Dimension(100, 23));
					emissionClass.setMinimumSize(new Dimension(100, 23));
					emissionClass.setPreferredSize(new Dimension(100, 23));
					emissionClass.setSelectedItem(selectEmissionClass);
			// Each change works out the enabled state of every truck-only control again from
			// lkw.isSelected() and does not use the old or new value passed in.
			lkw.addChangeListener(new ChangeListener<Boolean>() {
				
				@Override
				public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue, final Boolean newValue) {
					avoidTollBox.setEnabled(lkw.isSelected());
					tollCalculationBox.setEnabled(lkw.isSelected());
					weightChoicer.setEnabled(lkw.isSelected());
					axisChoicer.setEnabled(lkw.isSelected());
					emissionClass.setEnabled(lkw.isSelected());
				}
			});
		dropdownLayouter.noFill();
		dropdownLayouter.setWeight(0, 0);
		dropdownLayouter.add(weightChoicer);
		dropdownLayouter.add(axisChoicer);
		dropdownLayouter.add(emissionClass);
		layouter.setAnchor(GridBagConstraints.WEST);
		layouter.noFill();
		layouter.add(dropdownPanel, 3);
		add(optionsPanel, BorderLayout.CENTER);
		// Selected only after the listener is registered, so if this changes the selection the
		// listener runs and enables the truck-only controls.
		lkw.setSelected(true);
	}
	
	public Options getOptions() {
		// 2 means truck and 1 means car; whenever lkw is not selected the result counts as car.
		options.vehicleType = lkw.isSelected() ? 2 : 1;
		options.fastRoute = fastOpt.isSelected();
		options.shortRoute = shortOpt.isSelected();
		options.useHighways = !avoidHighwaysBox.isSelected();
		options.useTollRoads = !avoidTollBox.isSelected();
		options.useFerries = !avoidFerryBox.isSelected();
		// intValue drops any fraction after scaling; for example "7.5" gives 7.5 * 1000 = 7500.
		options.weightKg = new Double(Double.parseDouble(weightChoicer.getSelectedItem()) * 1000D).intValue();
		options.axleCount = axisChoicer.getSelectedItem();
		// The value is the code stored in the selected pair, such as 105 for Euro 5 or 6 for EEV,
		// not its position in the list.
		options.emissionClass = emissionClass.getSelectedItem().getCode();
		options.toll = tollCalculationBox.isSelected();
		return options;
	}

	/**
	 * Value holder filled by getOptions; points is never assigned in this class and keeps whatever
	 * a caller put there.
	 */
	class Options {
		public List<LocationOut> points = null;
		public boolean fastRoute = true;
		public boolean shortRoute = true;
		public boolean useHighways = true;
		public boolean useFerries = true;
		/** Vehicle type: 1 = Car, 2 = truck. Default is truck(2)! */
		public int vehicleType = 2;
		public boolean useTollRoads = false;
		/** Calculate toll costs.*/
		public boolean toll = false;
		/** Relevant for truck routes*/
		public int axleCount = 2;
		/** Relevant for truck routes*/
		public int emissionClass = 5;
		/** Relevant for truck routes*/
		public int weightKg = 10;
	}
	
	/**
	 * Ties a numeric emission code to its display label, which toString returns.
	 */
	private class CodeStringPair {
		private final int itsCode;
		private final String itsString;
		
		public CodeStringPair(int pCode, String pString) {
			itsCode = pCode;
			itsString = pString;
		}
		
		public int getCode() {
			return itsCode;
		}
		
		@Override
		public String toString() {
			return itsString;
		}
		
		/**
		 * Equals only depends on the code!<br>
		 * {@inheritDoc}
		 */
		@Override
		public boolean equals(Object obj) {
			if(obj == null) {
				return false;
			}
			if(!(obj instanceof CodeStringPair)) {
				return false;
			} else {
				return itsCode == ((CodeStringPair)obj).itsCode;
			}
		}
	}
}
