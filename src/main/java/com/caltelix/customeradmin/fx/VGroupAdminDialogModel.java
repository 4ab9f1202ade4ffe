/*
 * Holds the state of a vehicle-group form as JavaFX properties: the group name, an indicator text,
 * a VIN text and their error texts, plus the currently selected customer vehicle group. Two keys,
 * one customer-side and one fleet-side, sit beside them as plain fields that fire no change
 * events. The list of selectable groups is supplied from outside and kept by reference, and
 * getVehicleGroupSelectionItem searches it by key id. The selection property is separate from that
 * list and is not checked against it.
 */
package com.caltelix.customeradmin.fx;

import com.zenriro.logiweb.api.customeradministration.CustomerVehicleGroupKey;
import com.zenriro.logiweb.api.customeradministration.CustomerVehicleGroupOut;
import com.zenriro.logiweb.api.fleet.VehicleGroupKey;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;

public class VGroupAdminDialogModel
{
   /**
    * Both keys start null and change only through their setters.
    */
   private CustomerVehicleGroupKey customerVehicleGroupKey = null;
   public final CustomerVehicleGroupKey getCustomerVehicleGroupKey() { return customerVehicleGroupKey; }
   public final void setCustomerVehicleGroupKey(CustomerVehicleGroupKey value) { customerVehicleGroupKey = value; }
   
   private VehicleGroupKey vehicleGroupKey = null;
   public final VehicleGroupKey getVehicleGroupKey() { return vehicleGroupKey; }
   public final void setVehicleGroupKey(VehicleGroupKey value) { vehicleGroupKey = value; }

   private final StringProperty txtErrorCustGroupName = new SimpleStringProperty(this, "txtErrorCustGroupName", "");
   public StringProperty txtErrorCustGroupName() { return this.txtErrorCustGroupName; }
   public final String gettxtErrorCustGroupName() { return txtErrorCustGroupName.get(); }
   public final void settxtErrorCustGroupName(String value) { txtErrorCustGroupName.set(value); }

   private final StringProperty txtVehicleGroupName = new SimpleStringProperty(this, "txtVehicleGroupName", "");
   public StringProperty txtVehicleGroupName() { return this.txtVehicleGroupName; }
   public final String gettxtVehicleGroupName() { return txtVehicleGroupName.get(); }
   public final void settxtVehicleGroupName(String value) { txtVehicleGroupName.set(value); }

   private final StringProperty txtVINumber = new SimpleStringProperty(this, "txtVINumber", "");
   public StringProperty txtVINumber() { return this.txtVINumber; }
   public final String gettxtVINumber() { return txtVINumber.get(); }
   public final void settxtVINumber(String value) { txtVINumber.set(value); }

   private final StringProperty txtIndicatorError = new SimpleStringProperty(this, "txtIndicatorError", "");
   public StringProperty txtIndicatorError() { return this.txtIndicatorError; }
   public final String gettxtIndicatorError() { return txtIndicatorError.get(); }
   public final void settxtIndicatorError(String value) { txtIndicatorError.set(value); }
   
   private final StringProperty txtIndicator = new SimpleStringProperty(this, "txtIndicator", "");
   public StringProperty txtIndicator() { return this.txtIndicator; }
   public final String gettxtIndicator() { return txtIndicator.get(); }
   public final void settxtIndicator(String value) { txtIndicator.set(value); }
   
   /**
    * Stays null until setVehicleGroupSelectionItems is called; the setter stores the caller's list
    * itself, so later changes made to that list are seen here.
    */
   private ObservableList<CustomerVehicleGroupOut> vehicleGroupSelectionItems;
   protected ObservableList<CustomerVehicleGroupOut> getVehicleGroupItems()
   {
      return this.vehicleGroupSelectionItems;
   }
   
   public void setVehicleGroupSelectionItems(final ObservableList<CustomerVehicleGroupOut> items)
   {
      this.vehicleGroupSelectionItems = items;
   }
   
   /**
    * Linear scan returning the first item whose key id matches, or null; with items of ids 3 and
    * 7, id 7 returns the second item and id 5 returns null. The list must have been set first,
    * since the loop reads it directly.
    */
   public CustomerVehicleGroupOut getVehicleGroupSelectionItem(int id)
   {
      for (CustomerVehicleGroupOut item : vehicleGroupSelectionItems)
      {
         if (item.getKey().getId() == id) { return item; }
      }
      return null;
   }
   
   /**
    * Starts with no selection (null); setting it does not add the item to the selection list.
    */
   private final ObjectProperty<CustomerVehicleGroupOut> vehicleGroupSelection= new SimpleObjectProperty<CustomerVehicleGroupOut>();
   public ObjectProperty<CustomerVehicleGroupOut> vehicleGroupSelectionProperty()
   {
      return vehicleGroupSelection;
   }
   public final CustomerVehicleGroupOut getvehicleGroupSelection()
   {
      return vehicleGroupSelection.get();
   }
   public final void setvehicleGroupSelection(CustomerVehicleGroupOut item)
   {
      vehicleGroupSelection.set(item);
   }
}
