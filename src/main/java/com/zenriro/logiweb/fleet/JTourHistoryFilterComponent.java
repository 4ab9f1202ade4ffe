/*
 * Builds the filter panel for the tour history view: a vehicle chooser on the left and a time
 * interval tab on the right, in one row of equal cells. setVehicles preselects vehicles, keeping
 * only those that support the tour history feature and optionally listing the rest in a dialog.
 * getFilter reads the chooser's selection and the interval's two dates and packs the vehicles'
 * IDs, their display texts and a start-date filter into a TourHistoryFilter value object. The
 * connect and deconnect hooks do nothing; callers read the panel through getFilter and getDates.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TMultiLineLabel;
import com.zenriro.common.swing.TSettingsCheckBox;
import com.zenriro.common.swing.TranslatedBorder;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swing.WTextArea;
import com.zenriro.common.swingx.JChooser;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JTimeIntervalTab;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilter;
import com.zenriro.logiweb.api.vehicledata.VehicleDataItemFilterByStartDate;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class JTourHistoryFilterComponent extends JFilterComponent 
{
	private static final long serialVersionUID = 1L;
	


	/**
	 * Supplies the start and end dates read by getFilter and getDates; its key string is passed as
	 * given.
	 */
	private JTimeIntervalTab timeIntervalTab = new JTimeIntervalTab("messageReview");
	private JChooser vehicleChooser;
	/**
	 * Control passed to the constructor; null when the no-argument constructor is used.
	 */
	public JTourHistoryTabControl mainControl;
	public JComponent messageTypePanel;
	
	public JTourHistoryFilterComponent() 
	{
		this(null);
	}
	public JTourHistoryFilterComponent(JTourHistoryTabControl control)
	{   
	 
		mainControl = control;
		// One row with two equal cells: the vehicles panel is added first, so it sits on the left,
		// and the interval tab is on the right.
		setLayout(new GridLayout(1, 2));
		
		add(createVehiclesPanel());
		
		add(timeIntervalTab);		
	}
	
	private JComponent createVehiclesPanel()
	{
		JPanel p = new JPanel(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.weighty = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
	
		// The chooser fills the panel's only cell in both directions. The feature constant goes in
		// boxed, matched by the int entry in the parameter type array.
		p.add(
			vehicleChooser =
				new JChooser(
					this, 
					"com.zenriro.logiweb.fleet.VCLShVehicleChooser", 
					new Class[]{int.class},
					new Object[]{new Integer(FleetConstants.FEATURE_VEHICLE_TOUR_HISTORY)},
					6,
					false),
			gbc);
	
		
		gbc.gridx++;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.VERTICAL;

		p.setBorder(new TranslatedBorder("selectedVehicles"));
		
		return p;

	}
	
    public void connect(JControl control)
    {
    	// do nothing
    }
   
    public void deconnect(JControl control)
    {
    	// do nothing
    }
    
	
	/**
	 * Selects the given vehicles in the chooser. With tour history authorization
	 * only vehicles supporting the tour history feature are kept and the others
	 * are reported to the user; without it no vehicle is selected.
	 *
	 * @param vehicles Vehicles to preselect.
	 */
	public void setVehicles(VehicleOut[] vehicles)
	{
		if(vehicles != null)
		{
			Vector<VehicleOut> supported = new Vector<VehicleOut>();
			Vector<VehicleOut> unsupported = new Vector<VehicleOut>();
			// Compared by identity with Boolean.TRUE, so a missing entry or any other value leaves
			// the flag false.
			boolean authFlag  = CommonContext.get("authorization.tourHistory") == Boolean.TRUE;
			int featureConstant = FleetConstants.FEATURE_VEHICLE_TOUR_HISTORY;

			// Without the authorization neither list is filled, so vehicles becomes an empty
			// array, the chooser is cleared and no dialog is shown. Example: with authorization,
			// three vehicles of which one lacks the feature give two selected and one reported.
			if (authFlag)
			{

				for(int j = 0, c = vehicles.length; j<c ; j++)
				{
					if(!vehicles[j].isFeatureSupported(featureConstant))
					{
						unsupported.add(vehicles[j]);
					}
					else
					{
						supported.add(vehicles[j]);
					}
				}
			}
			if(unsupported.size()>0)
				showUnsupported(unsupported);
			vehicles = supported.toArray(new VehicleOut[supported.size()]); 	
		}
		// A null argument skips the block above and reaches the chooser unchanged.
		vehicleChooser.setSelectedItems(vehicles);
	}
	private void showUnsupported(Vector<VehicleOut> vehicles)
	{
		if(vehicles==null || vehicles.size()==0)
			return;
		// The dialog is skipped when the user setting behind this check box is off; the same box
		// is placed in the dialog, so the user can change the setting there.
		TSettingsCheckBox displayDialog = new TSettingsCheckBox("display.note", "display.note.unsupported.tourHistory");		
		if(!displayDialog.getValue())
			return; 
		String unsupportedKey = "unsupportedTourHistory";
		JPanel p = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.weighty = 0;
		gbc.weightx = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		p.add(new TMultiLineLabel(unsupportedKey,":"), gbc);
		WTextArea ta = new WTextArea(4,30, false);
		ta.setEditable(false);
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);
		// The vehicle denotations, joined with "; ", fill a read-only wrapping text area; the
		// caret is reset so the view starts at the top.
		ta.setText(ApiUtilities.getVehicleDenotations(vehicles,"; "));
		ta.setCaretPosition(0);
		gbc.gridy++;
		gbc.weighty = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.BOTH;
		p.add(new JScrollPane(ta), gbc);
		gbc.gridy++;
		gbc.weighty = 0;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		p.add(displayDialog, gbc);
		Object[] options = new String[]{Translator.get("ok")};
		// Modal information dialog with one translated OK button, parented to the window that
		// holds this panel.
		JOptionPane.showOptionDialog(Utilities.findWindow(this, true),
			p,
			SwingBuilder.getTitle("tourHistory"),
			JOptionPane.OK_OPTION,
			JOptionPane.INFORMATION_MESSAGE,
			null,
			options,
			options[0]);		
	}
	
	
	public Object getFilter() 
	{
		
		
		// Index 0 is used as the interval start and index 1 as the end.
		Date[] dates = timeIntervalTab.getDates();
		VehicleDataItemFilter intervalFilter = new VehicleDataItemFilterByStartDate(dates[0], dates[1]);
		
		Object[] items = vehicleChooser.getSelectedItems();
		
		// One display text per selected item, taken from its toString, in the same order as the
		// selection.
		String[] denotations = new String[items.length];
		int c = items.length;
		for(int i = 0; i<c; i++)
		{
			denotations[i] = items[i].toString();
		}
		
		return new TourHistoryFilter(ApiUtilities.getIDs(items),denotations, intervalFilter);
	}
	
	
	public Date[] getDates()
	{
		return timeIntervalTab.getDates();
	}
	
	/**
	 * Value object returned by getFilter; it keeps the given array and filter references without
	 * copying them, so they are shared with the caller.
	 */
	public static class TourHistoryFilter
	{
		private int[] vehicleIDs;
		private String[] vehicleDenotations;
		private VehicleDataItemFilter intervalFilter;
		
		public TourHistoryFilter(int[] ids, String[] denotations, VehicleDataItemFilter interval)
		{
			vehicleIDs = ids;
			vehicleDenotations = denotations;
			intervalFilter = interval;
		}
		
		public int[] getVehicleIDs()
		{
			return vehicleIDs;
		}
		
		public String[] getVehicleDenotations()
		{
			return vehicleDenotations;
		}
		
		public VehicleDataItemFilter getIntervalFilter()
		{
			return intervalFilter;
		}
	}
}
