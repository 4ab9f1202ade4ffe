/*
 * Table model for the event rule to vehicle mapping list, which shows each rule's denotation,
 * category denotation and event denotation in columns 0 to 2. The inherited getValue hook hands
 * each row's MappingData to a typed overload, and the default comparators read the same three
 * values for sorting. Rows are taken as EventRuleVehicleMappingData.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.util.DefaultComparator;
import com.zenriro.logiweb.shareuser.JMappingListControl;
import com.zenriro.logiweb.shareuser.MappingData;
import com.zenriro.logiweb.shareuser.MappingTableModel;

import java.util.Comparator;

import javax.swing.ListModel;

public class EventRuleVehicleMappingTableModel extends MappingTableModel {

	private static final long serialVersionUID = 1L;

	public EventRuleVehicleMappingTableModel(JMappingListControl control,final ListModel<?> listModel) {
		super("eventRuleVehicleMapping",Resource.get(),control, listModel);
	}

	@Override
	protected Object getValue(MappingData data,int col) {
		// The cast assumes every row of the list model is an EventRuleVehicleMappingData.
		return getValue((EventRuleVehicleMappingData)data,col);
	}
	private Object getValue(EventRuleVehicleMappingData data, int col) {
		
		switch(col){
			case 0:
				return data.getDenotation();
			case 1:
				return data.getCategoryDenotation();	
			case 2:
				return data.getEventDenotation();
		}
		// Any column other than 0, 1 or 2 has an empty cell.
		return null;
		
	}

	/**
	 * Returns the default comparators.
	 * 
	 * @return the default comparators
	 */
	@Override
	public Comparator[] getDefaultComparators() {
		// The comparators are in column order, so sorting by a column compares the same value its
		// cell shows.
		return new Comparator[] { 
				new DefaultComparator(String.class) {
	
								protected Object getValue(Object o) {
									// Values that are not mapping data are compared as they are,
									// not through a denotation.
									if (!(o instanceof EventRuleVehicleMappingData))
										return o;
	
									EventRuleVehicleMappingData data = (EventRuleVehicleMappingData) o;
									return data.getDenotation();
								}
	
				}, 
				new DefaultComparator(String.class) {
					
					protected Object getValue(Object o) {
						if (!(o instanceof EventRuleVehicleMappingData))
							return o;
	
						EventRuleVehicleMappingData data = (EventRuleVehicleMappingData) o;
						return data.getCategoryDenotation();
					}
					
				}, 
				new DefaultComparator(String.class) {
					
					protected Object getValue(Object o) {
						if (!(o instanceof EventRuleVehicleMappingData))
							return o;
	
						EventRuleVehicleMappingData data = (EventRuleVehicleMappingData) o;
						return data.getEventDenotation();
					}
					
				} 
				
			};
	}

}
