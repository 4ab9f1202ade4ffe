/*
 * Shows a dialog where the user picks a rating profile name, with weight line and traffic mode
 * shown alongside, and on OK passes the id of the matching profile to the refresher callable.
 * initControl passes the parameters of a triggering ParameterControlAction, a profile array and a
 * vehicle configuration array, to setParameters. createProfileMap builds two lookups: the
 * concatenated name, weight line text and traffic mode text to profile id, and each name to its
 * vehicle class and traffic mode. Choosing a name copies the stored class and mode into the other
 * two combo boxes, which stay disabled except that the weight line is enabled for the profile
 * named like traffic mode 0.
 */
package com.zenriro.logiweb.analysis3.profiles;

import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swingx.ControlAction;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.logiweb.analysis3.Resource;
import com.zenriro.logiweb.api.vehiclemasterdata.VOAProfileConfigOut;
import com.zenriro.logiweb.api.vehiclemasterdata.VOAProfileOut;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.logiweb.common.ui.fx.JComboBoxPane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TooManyListenersException;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.util.Callback;

import javax.swing.BorderFactory;

public class SetRatingProfileDialog extends VCLShSDialog
{

  private static final long serialVersionUID = 1L;

  /**
   * Called on OK with the chosen profile id, or null when no profile matches the selected
   * combination.
   */
  private final Callable refresher;
  
  class SetRatingProfileControl extends JControl
  {

    private static final long serialVersionUID = 1L;

    private final JComboBoxPane<String> profileName;
    private final JComboBoxPane<Integer> weightLine;
    private final JComboBoxPane<Integer> trafficMode;
    
    private final JWindowButtonComponent buttons;

    SetRatingProfileControl(final Callable refresher)
    {
      
    	profileName = new JComboBoxPane<String>(new ArrayList<String>());
    	// Items are integer codes shown through their translated text; a null item is shown as an
    	// empty string.
    	weightLine = new JComboBoxPane<Integer>(new ArrayList<Integer>(), new Callback<Integer, StringProperty>()
    	    {
    	      public StringProperty call(Integer param)
    	      {
    	        return new SimpleStringProperty(param != null ? 
        	  			VehicleTranslator.getWeightLineTranslated(param.intValue()): "");
    	      }
    	    });
    	trafficMode = new JComboBoxPane<Integer>(new ArrayList<Integer>(), new Callback<Integer, StringProperty>()
    	    {
    	      public StringProperty call(Integer param)
    	      {
    	        return new SimpleStringProperty(param != null? 
    	        		VehicleTranslator.getTrafficModeTranslated(param.intValue()): "");
    	      }
    	    });
    	
      this.setOpaque(false);
      
      buttons = new JWindowButtonComponent(JWindowButtonComponent.OK_BUTTON | JWindowButtonComponent.CANCEL_BUTTON);
      buttons.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, StyledConstants.MAN_DIALOG_BORDER_COLOR));
      buttons.setGradientEnabled(true);

      // Three rows: bold labels, then the three combo boxes under them, then the OK and Cancel
      // buttons spanning all three columns.
      Layouter l = new Layouter(this);

      l.setLabelWeight(0.0, 0.0);
      l.setWeight(0.0, 0.0);
      l.verticalFill();
      l.setInsets(new Insets(10, 10, 2, 2));
      l.add(new StyledLabel("ratingProfile", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
      l.add(new StyledLabel("weightLine", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
      l.setInsets(new Insets(10, 10, 2, 10));
      l.add(new StyledLabel("trafficMode", StyledConstants.STANDARD_TEXT_FONT_BOLD_11));
      l.newLine();
      l.setLabelWeight(0.0, 0.0);
      l.setInsets(new Insets(2, 10, 15, 2));
      profileName.setPreferredSize(new Dimension(300,23));
      l.add(profileName);
      weightLine.setPreferredSize(new Dimension(200,23));
      // Both code combo boxes start disabled; setParameters and the name listener decide whether
      // the weight line may be changed.
      weightLine.setEnabled(false);
      l.add(weightLine);
      l.setInsets(new Insets(2, 10, 15, 10));
      trafficMode.setPreferredSize(new Dimension(200,23));
      trafficMode.setEnabled(false);
      l.add(trafficMode);
      l.newLine();
      l.setInsets(new Insets(0, 0, 0, 0));
      l.horizontalFill();
      l.setAnchor(13);
      l.add(buttons, 3);      
      
      // The map check skips changes made before setParameters has built the lookups.
      profileName.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<String>()
      {
        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue)
        {
        	if (newValue != null && profileMap != null)
        	{
	        	weightLine.setSelectedItem(profileTree.get(newValue)[0]);
	            // The weight line can be changed only for the automatic profile, whose name is the
	            // translated text for traffic mode 0.
	            weightLine.setEnabled(newValue.equals(VehicleTranslator.getTrafficModeTranslated(0)));
	        	trafficMode.setSelectedItem(profileTree.get(newValue)[1]);
        	}
        }
      });

      try
      {
        installVetoableControlListener(new VCLCaller(new DefaultCallable()
        {

          private static final long serialVersionUID = 1L;

          @Override
          public Object call(Object parameter) throws CallException
          {
            // The key is built the same way as in createProfileMap, e.g. name "P", weight text "W"
            // and mode text "T" look up "PWT".
            refresher.call(profileMap.get(profileName.getSelectedItem() +
            		VehicleTranslator.getWeightLineTranslated(weightLine.getSelectedItem()) +
            		VehicleTranslator.getTrafficModeTranslated(trafficMode.getSelectedItem())));
            return null;
          }
        }), new ControlAction("okAction", this));
      }
      catch (TooManyListenersException e)
      {
        e.printStackTrace();
      }
    }

    /**
     * Stay null until setParameters runs createProfileMap.
     */
    private Map<String, Integer> profileMap = null;
    private Map<String, Integer[]> profileTree = null;
    
    /**
     * The maps are built before the name box is filled, so the selection listener can look names
     * up as items are selected.
     */
    void setParameters(Object[] parameters)
    {
      VOAProfileOut[] profiles = (VOAProfileOut[]) parameters[0];
      VOAProfileConfigOut[] vehicles = (VOAProfileConfigOut[]) parameters[1];
      
      createProfileMap(profiles);
      
      boolean emptySelection = false;
      
      profileName.removeAllItems();
      profileName.addItems(VehicleComboBoxModel.ProfileNameComboBoxModel.getProfileNames(profiles, emptySelection));
      profileName.setSelectedIndex(0);
      String selectedProfile = profiles[0].getVOAProfileDenotation();

      weightLine.removeAllItems();
      weightLine.addItems(VehicleComboBoxModel.WeightLineComboBoxModel.getWeightLineIndexes(profiles, emptySelection));
      weightLine.setSelectedIndex(0);

      trafficMode.removeAllItems();
      trafficMode.addItems(VehicleComboBoxModel.TrafficModeComboBoxModel.getTrafficModeIndexes(profiles, emptySelection));
      trafficMode.setSelectedIndex(0);

      // With exactly one vehicle its current profile, weight line and traffic mode are
      // preselected; otherwise the first entries stay selected.
      if (vehicles.length == 1)
      {
    	  // vehicle is attached, set profile data to actual ones
    	  selectedProfile = VehicleTranslator.getVOAProfileDenotation(vehicles[0]);
    	  profileName.setSelectedItem(selectedProfile);
    	  weightLine.setSelectedItem(vehicles[0].getVOAProfileVehicleClass());
    	  trafficMode.setSelectedItem(vehicles[0].getVOAProfileTrafficMode());
      }
      
      // Repeats the listener's rule for the initial state, because the selection set here may not
      // change the listener's value.
      weightLine.setEnabled(selectedProfile.equals(VehicleTranslator.getTrafficModeTranslated(0)));
    }
    
    /**
     * The button bar is connected and disconnected together with this control so the OK and Cancel
     * actions reach it.
     */
    public void connect(Component ancestor)
    {
      super.connect(ancestor);
      if (buttons != null)
      {
        buttons.connect(this);
      }
    }

    public void deconnect(Component ancestor)
    {
      super.deconnect(ancestor);
      if (buttons != null)
      {
        buttons.deconnect(this);
      }
    }
    
    /**
     * Duplicate keys or names overwrite earlier entries, so the last profile with a given name
     * wins in both maps.
     */
    private void createProfileMap(VOAProfileOut[] profiles)
    {
      profileMap = new HashMap<String, Integer>();
      profileTree = new HashMap<String, Integer[]>();
      String automatic = VehicleTranslator.getTrafficModeTranslated(0);
      for (VOAProfileOut profile : profiles)
      {
        String pn = VehicleTranslator.getVOAProfileDenotation(profile);
        String wl = VehicleTranslator.getWeightLineTranslated(profile.getVOAProfileVehicleClass());
        String tm = VehicleTranslator.getTrafficModeTranslated(profile.getVOAProfileTrafficMode());
        profileMap.put(pn + wl + tm, profile.getId());
        if (pn.equals(automatic))
        {
        	// The automatic profile maps to codes 0 and 0 whatever class and mode the profile
        	// itself carries.
        	profileTree.put(pn, new Integer[] {0, 0});
        }
        else
        {
        	profileTree.put(pn, new Integer[] {profile.getVOAProfileVehicleClass(), profile.getVOAProfileTrafficMode()});
        }
      }
    }
    
  }

  public SetRatingProfileDialog(Callable refresher)
  {
    super("setRatingProfile", Resource.get());
    this.refresher = refresher;
  }

  protected JControl createControl()
  {
    JControl control = new SetRatingProfileControl(refresher);
    // Each new control discards its stored size.
    control.setDiscardSize(true);
    return control;
  }

  /**
   * Events from other sources leave the combo boxes as they were.
   */
  public void initControl(JControl control, ControlEvent evt)
  {
    if (evt.getSource() instanceof ParameterControlAction)
    {
      Object[] par = (Object[]) ((ParameterControlAction) evt.getSource()).getParameter();
      ((SetRatingProfileControl) control).setParameters(par);
    }
  }
}
