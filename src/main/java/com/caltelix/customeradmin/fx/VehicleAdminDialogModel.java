/*
 * Holds the state of a vehicle form as JavaFX properties: a vehicle group name, an indicator text,
 * a VIN text, their error texts and the selected customer vehicle group. Its members match
 * VGroupAdminDialogModel except that it has no fleet-side VehicleGroupKey and no setter for the
 * group-name error text. The selectable groups are supplied from outside, kept by reference and
 * searched by key id.
 */
package com.caltelix.customeradmin.fx;

import com.zenriro.logiweb.api.customeradministration.CustomerVehicleGroupKey;
import com.zenriro.logiweb.api.customeradministration.CustomerVehicleGroupOut;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;

public class VehicleAdminDialogModel
{
   /**
    * Plain field starting null; setting it fires no change event.
    */
   private CustomerVehicleGroupKey customerVehicleGroupKey = null;
   public final CustomerVehicleGroupKey getCustomerVehicleGroupKey() { return customerVehicleGroupKey; }
   public final void setCustomerVehicleGroupKey(CustomerVehicleGroupKey value) { customerVehicleGroupKey = value; }

   /**
    * Has no setter, so it stays "" unless a caller changes it through the property returned by
    * txtErrorCustGroupName.
    */
   private final StringProperty txtErrorCustGroupName = new SimpleStringProperty(this, "txtErrorCustGroupName", "");
   public StringProperty txtErrorCustGroupName() { return this.txtErrorCustGroupName; }
   public final String gettxtErrorCustGroupName() { return txtErrorCustGroupName.get(); }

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
    * Null until setVehicleGroupSelectionItems is called; the caller's list is stored itself, not a
    * copy.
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
    * Returns the first item whose key id equals id, or null when none does; with ids 4 and 9, id 9
    * gives the second item and id 2 gives null. It reads the list directly, so the list must be
    * set before this is called.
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
    * Starts null and is not tied to the selection list; any item, or null, can be set.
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
