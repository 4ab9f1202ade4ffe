/*
 * Shows where and when the first record's operation began: start position, start date and time,
 * and start mileage, each in its own labelled row. Date and mileage text depends on the current
 * language. A language change re-runs updateTranslatable, which rebuilds them from the stored
 * selection model. The position text is only set in updateData.
 */
package com.zenriro.logiweb.analysis3;

import com.zenriro.common.chart.Value;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.Translator;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.logiweb.common.LanguageChangeListener;

import java.awt.Dimension;
import java.util.Date;

//---< class MissionBegin >---
class MissionBegin extends DataGroup implements StyledConstants {
	//---< Data Fields >---
	private DomainSelectionModel dsm;
	
	//---< Implementation >---
	public MissionBegin() {
		super("a3.operatingBegin", new String[] {"position", "date", "mileage"}, true);
		setPreferredSize(new Dimension(400, 115));
		
		new LanguageChangeListener() {
			public void languageChanged() {
				updateTranslatable();
			}
		};
	}

	private void updateTranslatable() {
		// Before the first updateData there is no model, so language changes are ignored until
		// then. Only record 0 is read, so the record array must not be empty.
		if (dsm != null) {
			Date startDate = dsm.voaData[0].getStartDate();
			data.get("date").setText(
				DateUtilities.getWeekdayFormat().format(startDate) + ", " +
				DateUtilities.getDateFormat().format(startDate)    + " " +
				DateUtilities.getHHMMFormat().format(startDate));
			data.get("mileage").setText(Translator.get("tour.kilometer") + ": " + Value.printDecimal(dsm.voaData[0].getStartMileageKm(), 1) + " km");
		}
	}
	
	public void updateData(DomainSelectionModel dsm) {
		this.dsm = dsm;
		updateTranslatable();
		// The "<html>" prefix makes the Swing label render the position description as HTML.
		data.get("position").setText("<html>" + dsm.voaData[0].getStartPositionDesc());
	}
	
}
