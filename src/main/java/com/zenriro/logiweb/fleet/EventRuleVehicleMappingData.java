/*
 * Wraps one event rule for the mapping list, passing its denotations and id through and counting
 * how many vehicles are mapped to it.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.logiweb.api.event.EventRuleOut;
import com.zenriro.logiweb.shareuser.MappingData;

public class EventRuleVehicleMappingData extends MappingData {


	private EventRuleOut eventRule;
	private int maxVehicles;
	private int currentVehicles;

	public EventRuleVehicleMappingData(EventRuleOut _eventRule,int _maxVehicles) {
		eventRule=_eventRule;
		maxVehicles=_maxVehicles;
		currentVehicles=0;

	}
	
	public String getDenotation() {
		return eventRule.getDenotation();
	}	
	
	public String getCategoryDenotation() {
		return eventRule.getCategoryDenotation();
	}
	
	public String getEventDenotation() {
		return eventRule.getEventDenotation();
	}

	@Override
	public int getId() {
		return eventRule.getId();
	}
	public void addVehicle(int id,String denotation) {	
		currentVehicles=++currentVehicles;
		// The state stays BOTH while the count is below maxVehicles and becomes TRUE once it
		// reaches it; with maxVehicles 2, the first call gives BOTH and the second gives TRUE. The
		// current state is then reset to that initial state.
		setInitialState(currentVehicles<maxVehicles?BOTH:TRUE);
		setState(getInitialState());
	}

	@Override
	public String toString() {
		return eventRule.toString();
	}



}
