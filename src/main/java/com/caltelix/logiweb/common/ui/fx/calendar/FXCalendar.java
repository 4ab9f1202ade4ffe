/*
 * Joins a DatePicker for the day and a five-minute time Spinner into one Date held in dateValue.
 * combine merges a change of either part into dateValue, and show splits a new dateValue back into
 * both parts. The updating flag stops each direction from triggering the other. The picker's
 * showing state is mirrored into showCalendar.
 */
package com.caltelix.logiweb.common.ui.fx.calendar;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Pos;
import javafx.scene.control.DatePicker;
import javafx.scene.layout.HBox;

import com.caltelix.logiweb.common.ui.fx.Spinner;

/**
 * A date picker with a time spinner. dateValue holds the date and time chosen; showCalendar tells whether
 * the picker's calendar is open.
 */
public class FXCalendar extends HBox {
	private final ObjectProperty<Date> dateValue = new SimpleObjectProperty<Date>();
	private final BooleanProperty showCalendar = new SimpleBooleanProperty(false);
	private final DatePicker datePicker = new DatePicker();
	private final DateTimeSpinnerModel timeModel;
	private boolean updating;

	public FXCalendar(Date date) {
		setSpacing(4);
		setAlignment(Pos.CENTER_LEFT);
		timeModel = new DateTimeSpinnerModel(date, 5);
		Spinner<Date> time = new Spinner<Date>(timeModel);
		datePicker.setPrefWidth(120);
		datePicker.showingProperty().addListener((o, was, is) -> showCalendar.set(is));
		datePicker.valueProperty().addListener((o, oldValue, newValue) -> combine());
		timeModel.valueProperty().addListener((o, oldValue, newValue) -> combine());
		dateValue.addListener((o, oldValue, newValue) -> show(newValue));
		getChildren().addAll(datePicker, time);
		// Set last, after all listeners exist, so show fills the picker; the spinner's model
		// already holds the date from its constructor.
		dateValue.set(date);
	}

	public ObjectProperty<Date> dateValueProperty() {
		return dateValue;
	}

	public BooleanProperty showCalendarProperty() {
		return showCalendar;
	}

	public void setCalendarVisible(boolean visible) {
		if (visible) {
			datePicker.show();
		} else {
			datePicker.hide();
		}
	}

	/**
	 * Takes the time of day of the given date and keeps the day.
	 */
	public void updateTime(Date time) {
		timeModel.setValue(time);
	}

	private void show(Date date) {
		if (updating || date == null) {
			return;
		}
		updating = true;
		datePicker.setValue(date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
		timeModel.setValue(date);
		updating = false;
	}

	private void combine() {
		if (updating) {
			return;
		}
		LocalDate day = datePicker.getValue();
		Date time = timeModel.getValue();
		if (day == null || time == null) {
			return;
		}
		// Only the hour and minute of the spinner's date count, and the day comes from the picker:
		// picker 2 March with spinner time 14:37:22 gives 2 March 14:37:00. Nothing changes while
		// either part is empty.
		LocalTime t = time.toInstant().atZone(ZoneId.systemDefault()).toLocalTime().withSecond(0).withNano(0);
		updating = true;
		dateValue.set(Date.from(LocalDateTime.of(day, t).atZone(ZoneId.systemDefault()).toInstant()));
		updating = false;
	}
}
