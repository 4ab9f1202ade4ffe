/*
 * Keeps the chosen date range for a drop-down choicer and copies it to and from a DateRangeView.
 * setDropDownChoicer must be called before initialize, which throws otherwise. initialize installs
 * the view, copies any current selection into it, and wires the submit and cancel handlers and the
 * choicer's text binding. Submit turns the view's two dates into a new selection and, when shared,
 * notifies SharedDateRangeMediator; cancel puts back the predefined value or the last selection.
 * The choicer shows a predefined value's text only while the selection still equals that value.
 */
package com.caltelix.logiweb.common.ui.fx.calendar;

import com.caltelix.logiweb.common.Validator;
import com.caltelix.logiweb.common.ui.fx.BaseDropDownChoicerView;
import com.caltelix.logiweb.common.ui.fx.DropDownChoicer;
import com.caltelix.logiweb.common.ui.fx.DropDownChoicerModel;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;
import com.caltelix.logiweb.common.ui.fx.TranslatableStringProperty;

import java.util.Date;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.Observable;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.util.Callback;

public class DateRangeDropDownChoicerModel implements DropDownChoicerModel<DateRangeModel, DateRangeView>{
	private DropDownChoicer dropDownChoicer;
	private final DateRangeView dateRangeView;
	/**
	 * A single callback instance is handed to the view for all predefined entries; it links each
	 * entry's selected flag to selectedPredefinedValueProperty.
	 */
	private final GetSelectedProperty getSelectedProperty=new GetSelectedProperty();
	private final ObjectProperty<DateRangeModel> selectionProperty=new SimpleObjectProperty<DateRangeModel>();
	private final ObjectProperty<PredefinedDateValue<DateRangeModel>> selectedPredefinedValueProperty=new SimpleObjectProperty<PredefinedDateValue<DateRangeModel>>();
	/**
	 * Passed to the view, and checked on submit to decide whether the mediator is told of the new
	 * selection.
	 */
	private final boolean shared;
	public DateRangeDropDownChoicerModel(){
		this.shared=false;
		this.dateRangeView=new DateRangeView(false);
	}
	public DateRangeDropDownChoicerModel(boolean shared){
		this.shared=shared;
		this.dateRangeView=new DateRangeView(shared);
	}
	@Override
	public void setDropDownChoicer(DropDownChoicer choicer) {
		dropDownChoicer=choicer;
		dateRangeView.setDropDownChoicer(choicer);
	}

	@Override
	public DropDownChoicer getDropDownChoicer() {
		return dropDownChoicer;
	}

	@Override
	public DateRangeView getDropDownChoicerView() {
		return dateRangeView;
	}
	
	@Override
	public DateRangeModel getSelection(){
		return selectionProperty.get();
	}
	
	public void setSelection(final DateRangeModel selection){
		new FXRunnable(getClass(),true) {
			
			@Override
			public void doRun() {
				// The predefined value is cleared first so the text shows the range rather than a
				// predefined label. A null selection empties the selection and the text.
				setSelectedPredefinedValue(null);
				selectionProperty.set(selection);
				// A null selection is not pushed to the view, so the pickers keep their last
				// dates.
				if(selection!=null){
					dateRangeView.setSelectedValue(selection);
				}
				
			}
		}; 

	}
	
	public ObjectProperty<DateRangeModel> selectionProperty(){
		return selectionProperty;
	}
	
	
	
	/**
	 * The validators are kept by the view; this model only forwards them.
	 */
	public void addValidator(Validator<DateRangeModel>...validators){
		dateRangeView.addValidator(validators);
	}

	
	@Override
	public <O> void setDropDownChoicerToString(Callback<O, String> toString) {
		
		
	}

	@Override
	public void initialize() {
		if(dropDownChoicer==null){
			throw new IllegalStateException("Drop Down choicer should not be null");
		}
		dropDownChoicer.setDropDownChoicerView(dateRangeView);
		// Loads a selection set before initialize into the pickers, so the view opens on it.
		if(selectionProperty.get()!=null){
			dateRangeView.startDateProperty().set(selectionProperty.get().getStartDate());
			dateRangeView.endDateProperty().set(selectionProperty.get().getEndDate());
		}
		dateRangeView.addEventHandler(BaseDropDownChoicerView.SUBMIT_EVENT, new EventHandler<Event>() {

			@Override
			public void handle(Event event) {
				// Platform.runLater reads the dates later on the FX thread, after this handler
				// returns. It then stores them as a fresh DateRangeModel, which replaces the
				// previous selection object.
				Platform.runLater(new Runnable() {
					
					@Override
					public void run() {
						Date startDate=dateRangeView.startDateProperty().get();
						Date endDate=dateRangeView.endDateProperty().get();
						selectionProperty.set(new DateRangeModel(startDate,endDate));
						if(shared){
							SharedDateRangeMediator.fireDateRangeDropDownChoicerModelChanged(DateRangeDropDownChoicerModel.this);
						}
						
					}
				});
				
			}
		});
		dateRangeView.addEventHandler(BaseDropDownChoicerView.CANCEL_EVENT, new EventHandler<Event>() {

			@Override
			public void handle(Event event) {
				// Uses the predefined value if one is set, otherwise the last submitted selection.
				// If neither exists, the pickers keep whatever was entered.
				DateRangeModel val=null;
				if(selectedPredefinedValueProperty.get()!=null){val=selectedPredefinedValueProperty.get().getValue();}
				else{
					val=selectionProperty.get()!=null?selectionProperty.get():null;
				}
				if(val!=null){
					dateRangeView.startDateProperty().set(val.getStartDate());
					dateRangeView.endDateProperty().set(val.getEndDate());
				}
				
				
			}
		});
		
		dropDownChoicer.textProperty().bind(new StringBinding() {
			{
				// Recomputes only when the locale or the selection changes. Setting a predefined
				// value on its own does not refresh the text, which is why
				// setSelectedPredefinedValue sets it before the selection.
				bind(TranslatableStringProperty.localeProperty(),selectionProperty);
			}
			@Override
			protected String computeValue() {
				// Example: a predefined value with text T and range R; a selection equal to R
				// shows T, and a selection changed to R2 shows R2's readable text.
				if(selectionProperty.get()==null){return "";}
				else if(selectedPredefinedValueProperty.get()==null){return selectionProperty.get().toReadableText();}
				else if(selectionProperty.get().equals(selectedPredefinedValueProperty.get().getValue())){
					return selectedPredefinedValueProperty.get().getText();
				}
				else{
					return selectionProperty.get().toReadableText();
				}
			}
		});
	}

	public void setPredefinedDateValueList(List<PredefinedDateValue<DateRangeModel>> list){
		
		// Hands the list straight to the view on the calling thread, unlike
		// addPredefinedDateValueList, which goes through FXRunnable.
		dateRangeView.addPredefinedDateValues(getSelectedProperty, list);
	}
	public void addPredefinedDateValueList(@SuppressWarnings("unchecked") final PredefinedDateValue<DateRangeModel>...value){
		new FXRunnable(getClass(),false) {
			
			@Override
			public void doRun() {
				dateRangeView.addPredefinedDateValues(getSelectedProperty, value);
				
			}
		};
		
	}
	public PredefinedDateValue<DateRangeModel> getSelectedPredefinedValue(){
		return selectedPredefinedValueProperty.get();
	}
	
	public void setSelectedPredefinedValue(final PredefinedDateValue<DateRangeModel> selectedValue){
		new FXRunnable(getClass(),false) {
			
			@Override
			public void doRun() {
				if(selectedValue!=null){
					// Pushes both the dates and, through setStartTime and setEndTime, the times of
					// the predefined range into the view. The predefined value is recorded before
					// the selection, so the text binding already sees it when the selection change
					// fires it.
					dateRangeView.startDateProperty().set(selectedValue.getValue().getStartDate());
					dateRangeView.endDateProperty().set(selectedValue.getValue().getEndDate());
					if(selectedValue instanceof PredefinedDateValue){
						dateRangeView.setStartTime(selectedValue.getValue().getStartDate());
						dateRangeView.setEndTime(selectedValue.getValue().getEndDate());
						selectedPredefinedValueProperty.set(selectedValue);
						selectionProperty.set(selectedValue.getValue());
					}
					else{
						selectedPredefinedValueProperty.set(null);
						selectionProperty.set(selectedValue.getValue());
					}
				}
				else{
					// A null value drops the predefined marker and clears the view's predefined
					// selection; the selection and the picker dates are left unchanged.
					selectedPredefinedValueProperty.set(null);
					dateRangeView.setSelectedPredefinedValue(null);
					dateRangeView.clearPredinedSelection();
					dateRangeView.setSelectedPredefinedValue(selectedValue);
				}
				
			}
		};
	}
	
	private class GetSelectedProperty implements Callback<PredefinedDateValue<DateRangeModel>, BooleanProperty>{

		@Override
		public BooleanProperty call(final PredefinedDateValue<DateRangeModel> predefinedValue) {
			// Each entry's flag starts true only if the entry equals the current predefined value.
			// Turning the flag on selects that entry, and turning it off clears the predefined
			// value.
			BooleanProperty selectedProperty=new SimpleBooleanProperty(predefinedValue.equals(getSelectedPredefinedValue()));
			selectedProperty.addListener(new ChangeListener<Boolean>() {

				@Override
				public void changed(
						ObservableValue<? extends Boolean> observable,
						Boolean oldValue, Boolean newValue) {
					if(newValue){
						setSelectedPredefinedValue(predefinedValue);
					}
					else{
						setSelectedPredefinedValue(null);
					}
					
					
				}
			});
			return selectedProperty;
		}
		
	}

	@Override
	public void refresh() {
		
	}

	
}
