/*
 * Shows a grid of labelled start and end date pickers, with a third row that holds a warning only
 * while there is one to show. Any change to either date runs doValidate, which builds a
 * DateRangeModel from both pickers and passes it through the registered validators, with this
 * control as their FeedbackControl. Text sent to warning appears in the warning row, and a run
 * where every validator passes removes it. Opening one picker's calendar hides the other's.
 * Showing and clearing the warning each go through an FXRunnable that changes the grid's children,
 * style and third-row constraints together.
 */
package com.caltelix.logiweb.common.ui.fx.calendar;

import com.caltelix.logiweb.common.FeedbackControl;
import com.caltelix.logiweb.common.Validator;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;
import com.caltelix.logiweb.common.ui.fx.TranslatableStringProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.LabelBuilder;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.ColumnConstraintsBuilder;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.RowConstraintsBuilder;
import javafx.scene.layout.VBox;
import javafx.scene.layout.VBoxBuilder;

public class DateRangeCalendar extends GridPane implements FeedbackControl{
	private static final String ROW_CLASS="choicer-list-item";
	private final FXCalendar startDate;
	private final FXCalendar endDate;
	private final Label warningLabel;
	/**
	 * Checked in insertion order by doValidate; while the list is empty, every date change counts
	 * as a pass.
	 */
	private final List<Validator<DateRangeModel>> validators=new ArrayList<Validator<DateRangeModel>>();
	
	public DateRangeCalendar(Date sDate,Date eDate){
		getStyleClass().addAll(ROW_CLASS,ROW_CLASS+"-padding-top8");
		setVgap(5d);
		// The label column takes 15% of the width and the picker column 85%, with minimum widths
		// of 50 and 150.
		ColumnConstraints labelColumn=ColumnConstraintsBuilder.create().halignment(HPos.LEFT).hgrow(Priority.SOMETIMES)
				.minWidth(50d).percentWidth(15d).build();
		ColumnConstraints datePickerColumn=ColumnConstraintsBuilder.create().halignment(HPos.RIGHT).hgrow(Priority.SOMETIMES)
				.minWidth(150d).percentWidth(85d).build();
		
		RowConstraints startRow=RowConstraintsBuilder.create().valignment(VPos.CENTER).vgrow(Priority.NEVER).build();
		RowConstraints endRow=RowConstraintsBuilder.create().valignment(VPos.CENTER).vgrow(Priority.NEVER).build();
		// The third row is kept for the warning label; it stays empty at computed size until
		// activateWarning sets its heights.
		RowConstraints warningRow=RowConstraintsBuilder.create().valignment(VPos.CENTER).vgrow(Priority.NEVER).fillHeight(false).build();
		
		getColumnConstraints().addAll(labelColumn,datePickerColumn);
		getRowConstraints().addAll(startRow,endRow,warningRow);
		
		startDate=new FXCalendar(sDate);
		startDate.setId("start");
		endDate=new FXCalendar(eDate);
		endDate.setId("end");
		
		Node startLabel=createLabel("start");
		add(startLabel,0,0);
		add(startDate,1,0);
		add(createLabel("end"),0,1);
		add(endDate,1,1);
		
		// Only the first row gets a 5 pixel top margin, on both its label and its picker.
		GridPane.setMargin(startLabel, new Insets(5d,0d,0d,0d));
		GridPane.setMargin(startDate, new Insets(5d,0d,0d,0d));
		
		// Built once and reused; it is not added to the grid here, so the warning row starts
		// empty.
		warningLabel=LabelBuilder.create().styleClass("warning-text").style("-fx-text-fill: #CD0037;-fx-font-size: 12px;").wrapText(true).build();
		
		// Listeners are attached only after both pickers exist, because they refer to both
		// startDate and endDate.
		configureListeners();
	}
	/**
	 * Wraps the label in a top-left VBox; its text is bound to a TranslatableStringProperty for
	 * the key, so it changes whenever that property does.
	 */
	protected Node createLabel(String key){
		VBox box=VBoxBuilder.create().alignment(Pos.TOP_LEFT).build();
		Label label=LabelBuilder.create().alignment(Pos.TOP_LEFT).build();
		label.textProperty().bind(new TranslatableStringProperty(key));
		box.getChildren().add(label);
		return box;
	}
	
	public ObjectProperty<Date> startDateProperty(){
		return startDate.dateValueProperty();
	}
	
	public Date getStartDate(){
		return startDate.dateValueProperty().get();
	}
	public void setStartDate(Date date){
		startDate.dateValueProperty().set(date);
	}
	
	public ObjectProperty<Date> endDateProperty(){
		return endDate.dateValueProperty();
	}
	
	public Date getEndDate(){
		return endDate.dateValueProperty().get();
	}
	public void setEndDate(Date date){
		endDate.dateValueProperty().set(date);
	}
	
	public void setStartTime(Date date){
		startDate.updateTime(date);
	}
	
	public void setEndTime(Date date){
		endDate.updateTime(date);
	}
	
	
	
	/**
	 * Validators accumulate, and a validator added twice runs twice. Adding one validates nothing;
	 * checks start with the next date change.
	 */
	public void addValidator(Validator<DateRangeModel>...validators){
		for(Validator<DateRangeModel> validator:validators){
			this.validators.add(validator);
		}
	}
	
	protected void activateWarning(final String textWarning){
		new FXRunnable(getClass()) {
			
			@Override
			public void doRun() {
				warningLabel.setText(textWarning);
				// The text is replaced on every call, but the row heights (min 50, pref 50, max
				// 200), the label and the pink background are applied only while the label is not
				// yet a child. This keeps repeated warnings from adding the same node twice.
				if(!getChildren().contains(warningLabel)){
					getRowConstraints().get(2).setMinHeight(50d);
					getRowConstraints().get(2).setMaxHeight(200d);
					getRowConstraints().get(2).setPrefHeight(50d);
					add(warningLabel,0, 2, 2, 1);
					setStyle("-fx-background-color: #F8E3E9;");
					
				}				
			}
		};
		
	}
	protected void clearValidation(){
		new FXRunnable(getClass()) {
			
			@Override
			public void doRun() {
				// Does nothing if no warning is shown. Otherwise it undoes activateWarning: it
				// removes the label, makes the background transparent and resets the row.
				if(getChildren().contains(warningLabel)){
					getChildren().remove(warningLabel);
					setStyle("-fx-background-color: transparent;");
					// -1 is Region.USE_COMPUTED_SIZE, which returns the third row to its natural,
					// empty height.
					getRowConstraints().get(2).setMinHeight(-1d);
					getRowConstraints().get(2).setMaxHeight(-1d);
					getRowConstraints().get(2).setPrefHeight(-1d);
				}
				
			}
		};
	}
	
	private void configureListeners(){
		startDateProperty().addListener(new ChangeListener<Date>(){

			@Override
			public void changed(
					ObservableValue<? extends Date> observable,
					Date oldValue, Date newValue) {
				doValidate();
			}
			
		});
		startDate.showCalendarProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(
					ObservableValue<? extends Boolean> observable,
					Boolean oldValue, Boolean newValue) {

				// Showing one picker's calendar hides the other's; hiding a calendar leaves the
				// other untouched.
				if(newValue){
					endDate.setCalendarVisible(false);
				}
					
				
			}
		});
		endDateProperty().addListener(new ChangeListener<Date>(){

			@Override
			public void changed(
					ObservableValue<? extends Date> observable,
					Date oldValue, Date newValue) {
				doValidate();
			}
			
		});
		endDate.showCalendarProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(
					ObservableValue<? extends Boolean> observable,
					Boolean oldValue, Boolean newValue) {

				if(newValue){
					startDate.setCalendarVisible(false);
				}
					
				
			}
		});
	}
	
	protected void doValidate(){
		boolean ok=true;
		// The range is rebuilt from the current values of both pickers, so either may be null if a
		// picker holds no date.
		DateRangeModel range=new DateRangeModel(getStartDate(), getEndDate());
		for(Validator<DateRangeModel> validator:validators){
			// The && short-circuits: after the first validator returns false, later ones are not
			// called. Example: with A returning false and then B, B never runs and ok stays false.
			ok=ok&&validator.validate(range,this);
		}
		// A failed check leaves the warning row alone here; only a run where every validator
		// passes clears it.
		if(ok){
			clearValidation();
		}
	}
	@Override
	public void warning(final String text) {
		// Only warning text is shown; error and info leave the control unchanged.
		activateWarning(text);
		
	}
	@Override
	public void error(String text) {
		
	}
	@Override
	public void info(String text) {
		
	}
}
