/*
 * Shows the share users as a list with one mapping checkbox column, so they can be mapped to a
 * chosen set of vehicles at once. setVehicles must run before a read or an insert or delete call,
 * because all three use the vehicleIDs field it sets. The read callable fetches one page of share
 * users and then every mapping for those vehicles in a single request. It joins the mappings to
 * the users by share user id. Checkbox changes go back to the server through insertMappings and
 * deleteMappings, which pair the given share user ids with the same vehicle ids.
 */
package com.zenriro.logiweb.shareuser;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TMultiLineLabel;
import com.zenriro.common.swing.TSettingsCheckBox;
import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swing.WTextArea;
import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.shareuser.ApiShareUser;
import com.zenriro.logiweb.api.shareuser.ShareUserFilter;
import com.zenriro.logiweb.api.shareuser.ShareUserOut;
import com.zenriro.logiweb.api.shareuser.ShareUserVehicleMappingFilterByVehicleId;
import com.zenriro.logiweb.api.shareuser.ShareUserVehicleMappingOut;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.logiweb.common.ui.fx.JTextBox;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

public class JShareUserVehicleMappingControl extends JMappingListControl
{
	private static final long serialVersionUID = 1L;
	public static final String SETTINGS_PREFIX = "shareUser.vehicleMapping";
	private final ApiShareUser api = ((Api)CommonContext.get ("API")).getShareUserApi ();
	/**
	 * Ids of the selected vehicles that support feature 23, set by setVehicles; reads, inserts and
	 * deletes all use exactly this set.
	 */
	private int[] vehicleIDs;
	
	/**
	 * Header panel with a bold label and a read-only text box listing the denotations of the
	 * selected vehicles.
	 */
	private static class InfoComponent extends TransparentPanel
	{
		private static final long serialVersionUID = 1L;
		private final JTextBox itsFhzArea;
		
		public InfoComponent ()
		{
			super (new GridBagLayout ());
	
			GridBagConstraints gbc = new GridBagConstraints ();
	
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.gridx = gbc.gridy = 0;
			gbc.weightx = gbc.weighty = 0;
			gbc.gridwidth = 1;
			Insets originalInsets = gbc.insets;
			// The larger bottom inset applies to the label only; the insets are restored before
			// the text box is added.
			gbc.insets = new Insets (2, 2, 13, 2);
			add (new StyledLabel ("selectedVehicles", StyledConstants.STANDARD_TEXT_FONT_BOLD_11), gbc);
	
			gbc.gridx++;
			gbc.fill = GridBagConstraints.BOTH;
			// Weights of 1 let the scrolled text box take all extra space to the right of the
			// label.
			gbc.weightx = gbc.weighty = 1;
			gbc.insets = originalInsets;
			
			itsFhzArea = new JTextBox (4, 256);
			itsFhzArea.setPreferredSize (new Dimension (300, 100));
			itsFhzArea.setEditable (false);
	
			add (new JScrollPane (itsFhzArea), gbc);
		}

		public void setVehicleDenotations (String vehicles)
		{
			itsFhzArea.setText (vehicles);
		}
	}

	class ShareUserVehicleMappingListCallable extends ApiListCaller
	{
		private static final long serialVersionUID = 1L;
		private final Ordering defaultOrdering = new Ordering ();
		
		public ShareUserVehicleMappingListCallable (JListControl listControl)
		{
			super (listControl);
			// Used only for the mapping request, which sorts by share user id no matter how the
			// user list is ordered.
			defaultOrdering.addProperty ("ShareUserId", 0);
		}
	
		public Object apiCall (final Object filter, final Page page, final Ordering ordering) throws ApiException
		{
			
			// Any filter that is not a ShareUserFilter is replaced by an empty ShareUserFilter;
			// the page and ordering limit the share users, not the mappings.
			ShareUserOut[] targetUsers = api.getShareUser (filter instanceof ShareUserFilter ? (ShareUserFilter) filter : new ShareUserFilter (), page, ordering);
			ShareUserVehicleMappingData[] users = new ShareUserVehicleMappingData[targetUsers.length];
			// Maps each share user id to its row, so every mapping finds its row in one pass
			// instead of a search through the array.
			final Hashtable <Integer, ShareUserVehicleMappingData> lookup = new Hashtable <Integer, ShareUserVehicleMappingData> ();

			for (int i = 0, count = targetUsers.length; i < count; i++)
			{
				// Each row gets the number of selected vehicles along with the share user it
				// wraps.
				users[i] = new ShareUserVehicleMappingData (targetUsers[i], vehicleIDs.length);
				lookup.put (new Integer (targetUsers[i].getId ()), users[i]);
			}

			// A fresh Page is passed, so this one request is meant to return the mappings of all
			// selected vehicles, whatever page of users is shown.
			ShareUserVehicleMappingOut[] mappings = api.getShareUserVehicleMapping
			(
				new ShareUserVehicleMappingFilterByVehicleId (vehicleIDs),
				new Page (), defaultOrdering
			);

			for (int i = 0, count = mappings.length; i < count; i++)
			{
				ShareUserVehicleMappingData user = lookup.get (new Integer (mappings[i].getShareUserId ()));
				// mappings of share users outside the current filter/page are skipped
				if (user != null)
				{
					user.addVehicle (mappings[i].getVehicleId (), mappings[i].getVehicleDenotation ());
				}
			}

			// The rows keep the order in which the server returned the share users.
			return users;
		}
	}
	
	public JShareUserVehicleMappingControl ()
	{
		this (null);
	}

	public JShareUserVehicleMappingControl (final String commandPrefix)
	{
		super (SETTINGS_PREFIX, commandPrefix, new JListComponent (new InfoComponent ()));
		// If installing the read callable fails, the trace is printed and the control is left
		// without a read callable.
		try { setReadCallable (new ShareUserVehicleMappingListCallable (this)); }
		catch (final TooManyListenersException exc) { exc.printStackTrace (); }
	}

	protected MappingTableModel createMappingTableModel (final JMappingListControl control, final ListModel <?> listModel)
	{
		return new ShareUserVehicleMappingTableModel (control, listModel);
	}
	
	/**
	 * The checkbox column is fixed at index 3 for this control.
	 */
	public int getMappingColumnIndex ()
	{
		return 3;
	}

	/**
	 * @return	the preferred size of this component
	 */
	public Dimension getPreferredSize ()
	{
		// Keeps the width the superclass computes but fixes the height at 500 pixels.
		return new Dimension (super.getPreferredSize ().width, 500);
	}

	protected void insertMappings (final int[] insertIDs) throws CallException
	{
		try
		{
			// Every given share user id is mapped to every selected vehicle; an ApiException is
			// rethrown wrapped in a CallException.
			api.insertShareUserVehicleMapping (insertIDs, vehicleIDs);
		}
		catch (final ApiException exc)
		{
			throw new CallException (exc);
		}
	}

	protected void deleteMappings (final int[] deleteIDs) throws CallException
	{
		try
		{
			// Removes the mappings between each given share user and each selected vehicle,
			// wrapping failures the same way as insertMappings.
			api.deleteShareUserVehicleMapping (deleteIDs, vehicleIDs);
		}
		catch (final ApiException exc)
		{
			throw new CallException (exc);
		}
	}

	public void setVehicles (final VehicleOut[] vehicles)
	{
		// A null array clears the selection: no vehicle ids and an empty header text.
		if (vehicles == null)
		{
			vehicleIDs = new int[0];
			((InfoComponent)getListComponent ().getHeaderComponent ()).setVehicleDenotations (null);
		}
		else
		{
			Vector<VehicleOut> supported = new Vector <VehicleOut> ();
			Vector <VehicleOut> unsupported = new Vector <VehicleOut> ();

			for (int i = 0, count = vehicles.length; i < count; i++)
			{
				// Vehicles are split by support for feature 23; only the supported ones take part
				// in mappings.
				if (!vehicles[i].isFeatureSupported (23))
				{
					unsupported.add (vehicles[i]);
				}
				else
				{
					supported.add (vehicles[i]);
				}
			}

			// The note about unsupported vehicles is shown before the ids change, and the ids
			// change whether or not it is shown.
			if (unsupported.size () > 0)
			{
				showUnsupported (unsupported);
			}

			// For example, with three vehicles of which one lacks the feature, vehicleIDs holds
			// the other two ids and the header lists only their denotations.
			vehicleIDs = ApiUtilities.getVehicleIDs (supported);
			((InfoComponent)getListComponent ().getHeaderComponent ())
				.setVehicleDenotations (ApiUtilities.getVehicleDenotations (supported, "; "));
		}
	}

	private void showUnsupported (final Vector <VehicleOut> vehicles)
	{
		// Nothing is shown for a null or empty list.
		if (vehicles == null || vehicles.size () == 0)
		{
			return;
		}

		// The dialog opens only while this setting is on; the same checkbox is placed in the
		// dialog so the user can turn it off.
		TSettingsCheckBox displayDialog = new TSettingsCheckBox ("display.note", "display.note.unsupported.shareUserVehicleMapping");
		if (!displayDialog.getValue ())
		{
			return;
		}

		JPanel p = new TransparentPanel (new GridBagLayout ());
		GridBagConstraints gbc = new GridBagConstraints ();

		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.weighty = 0;
		gbc.weightx = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		
		p.add (new TMultiLineLabel ("unsupportedVehicleShareUser", ":"), gbc);

		WTextArea ta = new WTextArea (4, 30, false);
		ta.setEditable (false);
		ta.setLineWrap (true);
		ta.setWrapStyleWord (true);
		// Denotations are joined with "; " and the caret is moved to the start, so the text box
		// opens scrolled to the top.
		ta.setText (ApiUtilities.getVehicleDenotations (vehicles, "; "));
		ta.setCaretPosition (0);
		
		gbc.gridy++;
		gbc.weighty = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.BOTH;
		
		p.add (new JScrollPane (ta), gbc);
		
		gbc.gridy++;
		gbc.weighty = 0;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		
		p.add (displayDialog, gbc);

		// A single translated "ok" button; because custom options are given, they replace the
		// buttons of the YES_NO type, and the result is not used.
		Object[] options = new String[] {Translator.get ("ok")};

		JOptionPane.showOptionDialog (Utilities.findWindow (this, true),
										p,
										SwingBuilder.getTitle ("vehicle.shareUserMapping"),
										JOptionPane.YES_NO_OPTION,
										JOptionPane.INFORMATION_MESSAGE,
										null,
										options,
										options[0]);
	}
}
