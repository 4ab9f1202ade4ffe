package com.zenriro.logiweb.analysis3.autoreport.validate;

import com.zenriro.common.swingx.JControl;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.analysis3.autoreport.api.AutoreportApi;
import com.zenriro.logiweb.api.autoreport.ReportConfigurationKey;
import com.zenriro.logiweb.api.autoreport.ReportConfigurationOut;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.caltelix.logiweb.common.FeedbackControl;
import com.caltelix.logiweb.common.Validator;

/**
 * Validator for unigueness of the name
 * 
 * 
 */
public class UniqueNameValidator extends JControl implements Validator<String> {

	private static final long serialVersionUID = 1L;

	private AutoreportApi autoreportApi;

	/** The same-named configuration whose overwrite was confirmed; deleteReplaced deletes it. */
	private ReportConfigurationOut replaced;

	/**
	 * Constructor
	 * 
	 * @param autoreportApi
	 *            - the api for autoreport
	 */
	public UniqueNameValidator(AutoreportApi autoreportApi) {
		this.autoreportApi = autoreportApi;
	}

	@Override
	public boolean validate(String name, FeedbackControl feedBackControl) {
		// Comparison is exact and case-sensitive. A null name throws NullPointerException.
		try {
			ReportConfigurationOut[] rcs = autoreportApi.getReportConfiguration(new Page(), new Ordering());
			for (ReportConfigurationOut rc : rcs) {
				if (name.equals(rc.getName())) {
					// Only the first configuration with the same name is considered. Confirming
					// keeps it until deleteReplaced, after the new one is saved.
					if (showQuestionDialog(Translator.get("a3.autoReport.denotationTwice.title"), null)) {
						replaced = rc;
						return true;
					}
					return false;
				}
			}
		} catch (ApiException e) {
			e.printStackTrace();
			// Unlike the other validators, an API failure propagates instead of returning false.
			throw new IllegalStateException(e);
		}
		return true;
	}

	/**
	 * Deletes the configuration whose overwrite was confirmed, once another one of its name has
	 * been saved. After a failed save it stays.
	 */
	public void deleteReplaced() throws ApiException {
		ReportConfigurationOut old = replaced;
		replaced = null;
		if (old != null)
			for (ReportConfigurationOut rc : autoreportApi.getReportConfiguration(new Page(), new Ordering()))
				if (old.getName().equals(rc.getName()) && old.getKey().getId() != rc.getKey().getId()) {
					autoreportApi.deleteReportConfiguration(new ReportConfigurationKey[] { old.getKey() });
					return;
				}
	}
}
