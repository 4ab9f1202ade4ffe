/*
 * Holds the message being composed. The text starts empty, the two destination lists start empty,
 * and the delivery-notification flag and send-to-all flag start false. The flag lives in a JavaFX
 * property so a UI control can bind to it.
 */
package com.caltelix.textmessaging.model;

import com.zenriro.logiweb.api.fleet.VehicleGroupOut;
import com.zenriro.logiweb.api.fleet.VehicleOut;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

/** The message being written: text, destinations and whether a delivery notification is asked for. */
public class VehicleTextMessageSend {
	private String textMessage = "";
	/**
	 * The getters return these same list objects, so changes made through them are visible here.
	 * The setters replace the lists.
	 */
	private List<VehicleOut> destinationVehicles = new ArrayList<VehicleOut>();
	private List<VehicleGroupOut> destinationVehicleGroups = new ArrayList<VehicleGroupOut>();
	private final BooleanProperty dnRequired = new SimpleBooleanProperty(false);
	private boolean sentToAllVehicle;

	public String getTextMessage() {
		return textMessage;
	}

	public void setTextMessage(String textMessage) {
		this.textMessage = textMessage;
	}

	public List<VehicleOut> getDestinationVehicles() {
		return destinationVehicles;
	}

	public void setDestinationVehicles(List<VehicleOut> destinationVehicles) {
		this.destinationVehicles = destinationVehicles;
	}

	public List<VehicleGroupOut> getDestinationVehicleGroups() {
		return destinationVehicleGroups;
	}

	public void setDestinationVehicleGroups(List<VehicleGroupOut> destinationVehicleGroups) {
		this.destinationVehicleGroups = destinationVehicleGroups;
	}

	/**
	 * This property is the only way to change the flag, for example by binding it to a check box.
	 */
	public BooleanProperty dnRequiredProperty() {
		return dnRequired;
	}

	public boolean isDnRequired() {
		return dnRequired.get();
	}

	public boolean isSentToAllVehicle() {
		return sentToAllVehicle;
	}

	/**
	 * This flag is stored apart from the destination lists; setting it leaves them unchanged.
	 */
	public void setSentToAllVehicle(boolean sentToAllVehicle) {
		this.sentToAllVehicle = sentToAllVehicle;
	}
}
