/*
 * Decides whether activating a requested number of extra report configurations stays within a
 * limit set by fleet size. validate counts the active configurations, adds the request, and
 * compares the sum with the vehicle count plus five. On rejection it shows an information dialog
 * naming the limit. Any API failure is printed and yields false.
 */
package com.zenriro.logiweb.analysis3.autoreport.validate;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis3.autoreport.api.AutoreportApi;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.autoreport.ReportConfigurationOut;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.VehicleFilter;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.caltelix.logiweb.common.FeedbackControl;
import com.caltelix.logiweb.common.Validator;

/**
 * Validator for number of report configuration
 * 
 */
public class MaxActiveValidator extends JControl implements Validator<Integer> {

	private static final long serialVersionUID = 1L;

	/**
	 * Slack on top of the vehicle count, so an empty fleet still allows five active
	 * configurations.
	 */
	private static final int ADDITIONAL_ACTIVE_COUNT = 5;

	private Api api;

	private AutoreportApi autoreportApi;

	/**
	 * Constructor
	 * 
	 * @param api
	 *            - the api
	 * @param autoreportApi
	 *            - the autoreportApi
	 */
	public MaxActiveValidator(Api api, AutoreportApi autoreportApi) {
		this.api = api;
		this.autoreportApi = autoreportApi;
	}

	@Override
	public boolean validate(Integer newActiveCount, FeedbackControl feedBackControl) {
		try {
			// Example: 12 already active plus 2 new gives 14. With 8 vehicles the limit is 13, so
			// this is rejected.
			int activeReportConfigurationCount = getActiveReportConfigurationCount();
			// A negative count means the configuration fetch failed and was already printed, so
			// reject without fetching vehicles or showing a dialog.
			if (activeReportConfigurationCount < 0) {
				return false;
			}
			// Unboxing means a null newActiveCount throws NullPointerException, which this catch
			// does not handle.
			int activeCount = newActiveCount + activeReportConfigurationCount;
			int maxActiveCount = getMaxActiveCount();
			boolean valid = activeCount <= maxActiveCount;
			if (!valid) {
				showInformationDialog(Translator.get("a3.autoReport.maxActive.title") + " " + maxActiveCount + ".", null);
			}
			return valid;
		} catch (ApiException e) {
			e.printStackTrace();
			return false;
		}

	}

	private int getMaxActiveCount() throws ApiException {
		// The limit uses only the vehicles one call returns for a default filter, page and
		// ordering.
		VehicleOut[] vehicle = api.getFleetApi().getVehicle(new VehicleFilter(), new Page(), new Ordering());
		return vehicle.length + ADDITIONAL_ACTIVE_COUNT;
	}

	private int getActiveReportConfigurationCount() {
		int result = 0;
		try {
			for (ReportConfigurationOut rc : autoreportApi.getReportConfiguration(new Page(), new Ordering())) {
				if (rc.isActive()) {
					++result;
				}
			}
			return result;
		} catch (ApiException e) {
			e.printStackTrace();
			// -1 marks failure, since a real count is never negative.
			return -1;
		}
	}
}
