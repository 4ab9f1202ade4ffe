/*
 * Shows where and when the first record's operation ended: end position, end date and time, and
 * end mileage. Date and mileage are rebuilt by updateTranslatable on each language change from the
 * stored selection model. The position is set once per updateData as HTML text.
 */
package com.zenriro.logiweb.analysis3;

import com.zenriro.common.chart.Value;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.Translator;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.logiweb.common.LanguageChangeListener;

import java.awt.Dimension;
import java.util.Date;

//---< class MissionEnd >---
class MissionEnd extends DataGroup implements StyledConstants {
	//---< Data Fields >---
	private DomainSelectionModel dsm;
	
	//---< Implementation >---
	public MissionEnd() {
		super("a3.operatingEnd", new String[] {"position", "date", "mileage"}, true);
		setPreferredSize(new Dimension(400, 130));
		
		new LanguageChangeListener() {
			public void languageChanged() {
				updateTranslatable();
			}
		};
	}
	
	private void updateTranslatable() {
		// Nothing is drawn until updateData has stored a model. Record 0 must exist, because only
		// it is read.
		if (dsm != null) {
			Date endDate = dsm.voaData[0].getEndDate();
			data.get("date").setText(
				DateUtilities.getWeekdayFormat().format(endDate) + ", " +
				DateUtilities.getDateFormat().format(endDate)    + " " +
				DateUtilities.getHHMMFormat().format(endDate));
			data.get("mileage").setText(Translator.get("tour.kilometer") + ": " + Value.printDecimal(dsm.voaData[0].getEndMileageKm(), 1) + " km");
		}
	}
	
	public void updateData(DomainSelectionModel dsm) {
		this.dsm = dsm;
		updateTranslatable();
		// Prefixing "<html>" lets the label render the end position description as HTML.
		data.get("position").setText("<html>" + dsm.voaData[0].getEndPositionDesc());
	}

}
