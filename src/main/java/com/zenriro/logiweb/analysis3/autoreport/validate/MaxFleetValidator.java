/*
 * Counts the report configurations fetched through the autoreport API whose type is 0 and rejects
 * the value when the total would pass a fixed limit. On rejection it shows an information dialog
 * through its JControl base rather than through the passed feedback control.
 */
package com.zenriro.logiweb.analysis3.autoreport.validate;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis3.autoreport.api.AutoreportApi;
import com.zenriro.logiweb.api.autoreport.ReportConfigurationOut;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.caltelix.logiweb.common.FeedbackControl;
import com.caltelix.logiweb.common.Validator;

/**
 * Validator to test if max number of fleet report is not exceeded
 * 
 */
public class MaxFleetValidator extends JControl implements Validator<Integer> {

	private static final long serialVersionUID = 1L;

	private static final int MAX_FLEET_COUNT = 10;

	private AutoreportApi autoreportApi;

	/**
	 * Constructor of the validator
	 * 
	 * @param autoreportApi
	 *            - the autoreportApi
	 */
	public MaxFleetValidator(AutoreportApi autoreportApi) {
		this.autoreportApi = autoreportApi;
	}

	@Override
	public boolean validate(Integer object, FeedbackControl feedBackControl) {
		try {
			// Starts at 1 so the total is one more than the stored type-0 configurations. With 9
			// stored the total is 10 and passes; with 10 stored it is 11 and fails.
			int fleetCount = 1;
			for (ReportConfigurationOut rc : autoreportApi.getReportConfiguration(new Page(), new Ordering())) {
				if (rc.getType() == 0) {
					++fleetCount;
				}
			}
			boolean valid = fleetCount <= MAX_FLEET_COUNT;
			if (!valid) {
				// The limit is appended to the translated title so the dialog states the number.
				showInformationDialog(Translator.get("a3.autoReport.maxFleet.title") + " " + MAX_FLEET_COUNT, null);
			}
			return valid;
		} catch (ApiException e) {
			e.printStackTrace();
			// An API failure rejects the value instead of letting it through.
			return false;
		}
	}
}
