/*
 * Holds the vehicle search inputs, a free-text vehicle field and three drop-downs for rating
 * profile, weight line and traffic mode, and turns them into an API filter object.
 * setFilterObjects fills the drop-downs from a profile array, each with a leading empty entry, and
 * marks the component dirty. getFilter rebuilds the filter only while dirty, combining the chosen
 * criteria with AND wrappers; otherwise it returns the cached one. A language change clears the
 * cache, so the next call passes the profiles from RatingProfileCache to setFilterObjects again.
 */
package com.zenriro.logiweb.analysis3.profiles;

import com.zenriro.common.swing.DataComponent;
import com.zenriro.common.swing.DirtyAdapter;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.util.Settings;
import com.zenriro.logiweb.api.vehiclemasterdata.VOAProfileConfigurationsFilter;
import com.zenriro.logiweb.api.vehiclemasterdata.VOAProfileConfigurationsFilterAND;
import com.zenriro.logiweb.api.vehiclemasterdata.VOAProfileConfigurationsFilterByTrafficMode;
import com.zenriro.logiweb.api.vehiclemasterdata.VOAProfileConfigurationsFilterByVOAProfileId;
import com.zenriro.logiweb.api.vehiclemasterdata.VOAProfileConfigurationsFilterByVehicleClass;
import com.zenriro.logiweb.api.vehiclemasterdata.VOAProfileConfigurationsFilterByVehicleDenotation;
import com.zenriro.logiweb.api.vehiclemasterdata.VOAProfileOut;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.logiweb.common.ui.fx.JComboBoxPane;
import com.caltelix.logiweb.common.ui.fx.JTextBox;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.util.Callback;

import javax.swing.JLabel;

/**
 * filter components for vehicles, filters on denotation, rating profile, weight line, and traffic mode
 * 
 * @see VehicleControl
 */
@SuppressWarnings("deprecation")
public class VehicleFilterComponent extends JFilterComponent implements DataComponent {

  private static final long serialVersionUID = 1L;

  private final JTextBox vehicle;
  private final JComboBoxPane<ProfileDenotation> profileName;
  private final JComboBoxPane<Integer>  weightLine;
  private final JComboBoxPane<Integer>  trafficMode;
  
  /**
   * Cached result of getFilter; null until the first build and again after a language change.
   */
  VOAProfileConfigurationsFilter filter = null;

  ArrayList<JControl> filterChangedListener = new ArrayList<JControl>();

  /**
   * Wraps a profile so the drop-down shows its denotation while the selection keeps the whole
   * profile; a null profile stands for the empty entry.
   */
  public static class ProfileDenotation {
    private final VOAProfileOut val;
    public ProfileDenotation(VOAProfileOut val) {
      this.val = val;
    }
    
    public VOAProfileOut getValue() {
      return val;
    }
    
    @Override
    public boolean equals(Object obj) {
      // Delegates to Object.equals, so two wrappers are equal only when they are the same
      // instance, even if they hold the same profile.
      return super.equals(obj);
    }
    
    @Override
    public String toString() {
      return val!=null?val.getVOAProfileDenotation():"";
    }
    
    static ProfileDenotation[] getProfileDenotations(boolean emptySelection, VOAProfileOut ... outs){
      ArrayList<ProfileDenotation> list = new ArrayList<ProfileDenotation>();
      if(emptySelection) {
        // This null-valued wrapper renders as an empty string and adds no condition in getFilter.
        list.add(new ProfileDenotation(null));
      }
      // Unlike the string model, profiles are not de-duplicated here, so each profile in the array
      // gets its own entry.
      for(VOAProfileOut profileDenotation:outs) {
        list.add(new ProfileDenotation(profileDenotation));
      }
      ProfileDenotation[] denotatins =new ProfileDenotation[list.size()];
      return list.toArray(denotatins);
    }
  }
  
  
  
  private VOAProfileOut[] ratingProfiles = null;
  
  @Override
  public void setFilterObjects(Object[] filterObjects) {
    // The cast fails with ClassCastException unless the caller passes a VOAProfileOut array.
    VOAProfileOut[] profiles = (VOAProfileOut[])filterObjects;
    // Compared by reference, so passing the same array again leaves the drop-downs and their
    // selections untouched.
    if (ratingProfiles != profiles) {
      ratingProfiles = profiles; 
      boolean emptySelection = true;
      profileName.removeAllItems();
      profileName.addItems(ProfileDenotation.getProfileDenotations(emptySelection, ratingProfiles));
      // Index 0 is the empty entry in each list, so every criterion starts unset.
      profileName.setSelectedIndex(0);
      weightLine.removeAllItems();
      weightLine.addItems(VehicleComboBoxModel.WeightLineComboBoxModel.getWeightLineIndexes(profiles, emptySelection));
      weightLine.setSelectedIndex(0);
      trafficMode.removeAllItems();
      trafficMode.addItems(VehicleComboBoxModel.TrafficModeComboBoxModel.getTrafficModeIndexes(profiles, emptySelection));
      trafficMode.setSelectedIndex(0);
      setDirty(true);
    }
  }
  
  public VehicleFilterComponent() {
    vehicle = new JTextBox(1, 30);
    profileName = new JComboBoxPane<ProfileDenotation>();
    weightLine = new JComboBoxPane<Integer>(new ArrayList<Integer>(),new Callback<Integer, StringProperty>() {
      @Override
      public StringProperty call(Integer param) {
        // Integers are shown through the translator and null as empty text; the -1 empty entry
        // still goes through the translator.
        return new SimpleStringProperty(param!=null?VehicleTranslator.getWeightLineTranslated(param):"");
      }
    });
    trafficMode = new JComboBoxPane<Integer>(new ArrayList<Integer>(),new Callback<Integer, StringProperty>() {
      @Override
      public StringProperty call(Integer param) {
        return new SimpleStringProperty(param!=null?VehicleTranslator.getTrafficModeTranslated(param):"");  
      }
    });
    
    Settings.getInstance().addObserver(new Observer() {
      public void update(Observable o, Object arg) {
        // Only the cached filter is dropped here; the inputs keep their values.
        if (arg != null && arg instanceof String && arg.equals("lang")) {
          filter = null;
        }
      };
    });

    setDirty(true);
    setBackground(StyledConstants.MAN_TAB_ACTIVE);
    
    Layouter l = new Layouter(this);
    l.setLabelWeight(0.0, 0.0);
    l.setWeight(0.0, 0.0);
    l.verticalFill();
    
    l.setInsets(new Insets(10, 2, 2, 2));
    // Labels fill the first row and inputs the second, in the same order, so each label sits above
    // its input.
    l.add(new StyledLabel("kennzeichen", StyledConstants.STANDARD_TEXT_FONT_BOLD_11)); 
    l.setInsets(new Insets(10, 10, 2, 2));
    l.add(new StyledLabel("ratingProfile", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));     
    l.add(new StyledLabel("weightLine", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
    l.add(new StyledLabel("trafficMode", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
    
    l.setLabelWeight(1.0, 0.0);
    l.add(new JLabel()); // blind
    l.newLine();
    l.setLabelWeight(0.0, 0.0);
    l.setInsets(new Insets(2, 2, 0, 2));
    l.add(vehicle);
    l.setInsets(new Insets(2, 10, 0, 2));
    profileName.setPreferredSize(new Dimension(300, 23));
    l.add(profileName);
    weightLine.setPreferredSize(new Dimension(200, 23));
    l.add(weightLine);
    trafficMode.setPreferredSize(new Dimension(200, 23));
    l.add(trafficMode);
    
    // One adapter built on this component listens to typing in the text box and to each
    // drop-down's selected item.
    DirtyAdapter da = new DirtyAdapter(this);
    vehicle.setOnKeyTyped(da);
    profileName.getSelectionModel().selectedItemProperty().addListener(da);
    weightLine.getSelectionModel().selectedItemProperty().addListener(da);
    trafficMode.getSelectionModel().selectedItemProperty().addListener(da);
  }
  
  /**
   * returns VOAProfileConfigurationsFilter based on search criteria
   */
  public Object getFilter() {
    // setFilterObjects rebuilds the lists and marks the component dirty only when the cached array
    // differs from the one already shown.
    if (filter == null) {
      setFilterObjects(RatingProfileCache.getProfiles());
    }
    // With an empty profile list nothing is built and the previous filter, possibly null, is
    // returned.
    if (isDirty() && profileName.getItems().size() > 0) {
      filter = new VOAProfileConfigurationsFilter();
      String vd = vehicle.getText();
      ProfileDenotation pd = profileName.getSelectedItem();
      Integer wl = weightLine.getSelectedItem();
      Integer tm = trafficMode.getSelectedItem();
      
      if(pd !=null&& pd.getValue()!=null){
        filter = new VOAProfileConfigurationsFilterByVOAProfileId(Integer.toString(pd.getValue().getId()));
      }
      if (vd !=null && vd.length() > 0) {
        filter = new VOAProfileConfigurationsFilterAND(filter, new VOAProfileConfigurationsFilterByVehicleDenotation(vd));
      }
      // The -1 empty entry fails this check, so an unset drop-down adds no condition.
      if (wl !=null && wl >= 0) {
        filter = new VOAProfileConfigurationsFilterAND(filter, new VOAProfileConfigurationsFilterByVehicleClass(wl));
      }
      if (tm !=null && tm >= 0) {
        filter = new VOAProfileConfigurationsFilterAND(filter, new VOAProfileConfigurationsFilterByTrafficMode(tm));
      }
      // Clearing the flag makes later calls return the same object until the component is marked
      // dirty again.
      setDirty(false);
    }
    return filter;
  }

  public void connect(JControl control) {
    super.connect(control);
    // The local list is kept in step with the superclass connection; deconnect removes the same
    // entry.
    filterChangedListener.add(control);
  }

  public void deconnect(JControl control) {
    super.deconnect(control);
    filterChangedListener.remove(control);
  }
  
  public void updateUI() {
    super.updateUI();
  }
  
  private boolean dirty;
  @Override
  public boolean isDirty() {
    return dirty;
  }

  @Override
  public void setDirty(boolean dirty) {
    this.dirty  = dirty;
  }
}
