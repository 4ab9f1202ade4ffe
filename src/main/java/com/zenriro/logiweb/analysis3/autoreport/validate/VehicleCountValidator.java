/*
 * Asks the user to confirm when the vehicle count is exactly 1, and accepts any other count
 * without asking.
 */
package com.zenriro.logiweb.analysis3.autoreport.validate;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.util.Translator;
import com.caltelix.logiweb.common.FeedbackControl;
import com.caltelix.logiweb.common.Validator;

/**
 * Validator to test if one vehicle is associated to the report
 * 
 */
public class VehicleCountValidator extends JControl implements Validator<Integer> {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 */
	public VehicleCountValidator() {
		super();
	}

	@Override
	public boolean validate(Integer vehicleCount, FeedbackControl feedBackControl) {
		// Only the value 1 raises the question. Declining returns false; confirming or any other
		// count returns true. A null count fails on unboxing.
		if (vehicleCount == 1) {
			String message = Translator.get("a3.autoReport.missingVehicle.title");
			String title = Translator.get("warning");
			if (!showQuestionDialog(message, title, null)) {
				return false;
			}
		}
		return true;
	}
}
