/*
 * Builds Swing combo box models, and the item lists behind them, from an array of rating profiles.
 * Each list starts with an optional empty entry and then holds each distinct value in first-seen
 * order: profile denotations as strings, or vehicle classes and traffic modes as integers. The
 * integer models store the raw numbers and turn them into display text only when an element is
 * read, through the subclass's getTranslation.
 */
package com.zenriro.logiweb.analysis3.profiles;

import com.zenriro.logiweb.api.vehiclemasterdata.VOAProfileOut;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class VehicleComboBoxModel {

  /**
   * combobox model based on <code>int</code> indexes which are translated to their
   * names
   */
  public static abstract class IndexComboBoxModel extends DefaultComboBoxModel {

    private static final long serialVersionUID = 1L;

    public IndexComboBoxModel(Vector<Integer> items) {
      super(items);
    }

    @Override
    public Object getElementAt(int index) {
      // Position 0 and up is translated even when it holds the -1 empty entry, so that entry's
      // text comes from the translator; a negative position yields an empty string.
      return index >= 0 ? getTranslation(index) : "";
    }

    @Override
    public void setSelectedItem(Object anObject) {
     // An Integer argument is handed to getTranslation as a list position, so the model keeps the
     // translated string of the item at that position rather than the number; any other object is
     // passed on unchanged.
     super.setSelectedItem(anObject instanceof Integer ? getTranslation(((Integer) anObject).intValue()) : anObject);
    }

    /**
     * returns the index at index instead of name at index
     */
    public Integer getItemAt(int index) {
      // Reads the raw stored Integer, bypassing the translating getElementAt; the cast fails if a
      // non-Integer was placed in the list.
      return (Integer)super.getElementAt(index);
    }

    /**
     * returns translation for index
     */
    protected abstract String getTranslation(int index);

  }
  
  /**
   * combobox model for rating profile, uses names for rating profile as values
   */
  public static class ProfileNameComboBoxModel extends DefaultComboBoxModel {

    private static final long serialVersionUID = 1L;
    
    public ProfileNameComboBoxModel(VOAProfileOut[] profiles) {
      this(profiles, false);
    }

    public ProfileNameComboBoxModel(VOAProfileOut[] profiles, boolean emptySelection) {
      super(getProfileNames(profiles, emptySelection));
    }
    
    public static Vector<String> getProfileNames(VOAProfileOut[] profiles, boolean emptySelection) {
      Vector<String> v = new Vector<String>();
      // The empty entry comes first, so position 0 means no profile chosen.
      if (emptySelection) v.add("");
      for (VOAProfileOut profile: profiles) {
        String pn = VehicleTranslator.getVOAProfileDenotation(profile);
        // Vector.contains compares with equals, so profiles that share a denotation appear once;
        // denotations A, B, A with an empty selection give "", A, B.
        if (!v.contains(pn)) v.add(pn);
      }
      return v;
    }
   
  }

  /**
   * combobox model for weight line, uses <code>int</code> values for
   * display which are translated from ressource
   */
  public static class WeightLineComboBoxModel extends IndexComboBoxModel {
    
    private static final long serialVersionUID = 1L;

    public WeightLineComboBoxModel(VOAProfileOut[] profiles) {
      this(profiles, false);
    }

    public WeightLineComboBoxModel(VOAProfileOut[] profiles, boolean emptySelection) {
      super(getWeightLineIndexes(profiles, emptySelection));
    }

    @Override
    protected String getTranslation(int index) {
      // The position is first mapped to the stored class number, and that number is translated.
      return VehicleTranslator.getWeightLineTranslated(getItemAt(index).intValue());
    }

    public static Vector<Integer> getWeightLineIndexes(VOAProfileOut[] profiles, boolean emptySelection) {
      Vector<Integer> v = new Vector<Integer>();
      // -1 marks the empty entry; classes 2, 3, 2 with an empty selection give -1, 2, 3.
      if (emptySelection) v.add(-1);
      for (VOAProfileOut profile: profiles) {
        int wl = profile.getVOAProfileVehicleClass();
        if (!v.contains(wl)) v.add(wl);
      }
      return v;
    }

  }

  /**
   * combobox model for traffic mode, uses <code>int</code> values for
   * display which are translated from ressource
   */
  public static class TrafficModeComboBoxModel extends IndexComboBoxModel {

    private static final long serialVersionUID = 1L;

    public TrafficModeComboBoxModel(VOAProfileOut[] profiles) {
      this(profiles, false);
    }

    public TrafficModeComboBoxModel(VOAProfileOut[] profiles, boolean emptySelection) {
      super(getTrafficModeIndexes(profiles, emptySelection));
    }

    @Override
    protected String getTranslation(int index) {
      return VehicleTranslator.getTrafficModeTranslated(getItemAt(index).intValue());
    }

    public static Vector<Integer> getTrafficModeIndexes(VOAProfileOut[] profiles, boolean emptySelection) {
      Vector<Integer> v = new Vector<Integer>();
      if (emptySelection) v.add(-1);
      for (VOAProfileOut profile: profiles) {
        int wl = profile.getVOAProfileTrafficMode();
        if (!v.contains(wl)) v.add(wl);
      }
      return v;
    }
    
  }

}
