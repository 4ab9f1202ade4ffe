/*
 * Lists the vehicles mapped to one share user and lets the user delete chosen mappings after a
 * confirmation. setShareUser sets the user and drops the cached filter, so getFilter builds a new
 * one for that user id. The read callable takes two steps: it fetches every mapping that matches
 * the filter, then one page of the vehicles those mappings name. An optional owning
 * JShareUserMappingsControl is told whether any vehicle is selected.
 */
package com.zenriro.logiweb.shareuser;

import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.util.ApiUtilities;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.MessageFormat;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.ApiFleet;
import com.zenriro.logiweb.api.fleet.VehicleFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.api.shareuser.ApiShareUser;
import com.zenriro.logiweb.api.shareuser.ShareUserOut;
import com.zenriro.logiweb.api.shareuser.ShareUserVehicleMappingFilter;
import com.zenriro.logiweb.api.shareuser.ShareUserVehicleMappingFilterByShareUserId;
import com.zenriro.logiweb.api.shareuser.ShareUserVehicleMappingOut;

import java.awt.Dimension;
import java.util.TooManyListenersException;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;

public class JVehicleMappingListControl extends JListControl
{

	private static final long serialVersionUID = 1L;
	private ApiShareUser shareUserApi;
	private ApiFleet fleetApi;
	private ShareUserOut shareUser = null;
	/**
	 * Cached filter, built lazily by getFilter and cleared by setShareUser.
	 */
	private ShareUserVehicleMappingFilter filter = null;
	private JShareUserMappingsControl mainControl = null;

	public JVehicleMappingListControl ()
	{
		this (null, null);
	}

	public JVehicleMappingListControl (final JComponent infoComponent)
	{
		this (null, infoComponent);
	}

	public JVehicleMappingListControl (final JShareUserMappingsControl control)
	{
		this (control, null);
	}
	
	public JVehicleMappingListControl (final JShareUserMappingsControl control, final JComponent infoComponent)
	{
		super ("vehicle.mapping", new JListComponent (infoComponent));
		mainControl = control;
		Api api = (Api)CommonContext.get ("API");
		shareUserApi = api.getShareUserApi ();
		fleetApi = api.getFleetApi ();
		
		// The table model is built over the item list and is the model the delete action later
		// removes rows from.
		final VehicleMappingTableModel tableModel = new VehicleMappingTableModel ((ListModel)getItemList ());
		tableModel.initTable (getTable ());
		tableModel.setOrderable (this);
		try
		{
			setReadCallable (new VehicleMappingListCallable (this));
			// The delete action runs this callable with the selected VehicleOut rows as its
			// parameter; returning null stops the delete.
			installVetoableControlListener
			(
				new VCLCaller (new DefaultCallable (){
					private static final long serialVersionUID = 1L;
		
					public Object call (Object parameter) throws CallException
					{
						// Without a share user there is nothing to delete.
						if (shareUser == null)
						{
							return null;
						}
						
						String[] options = {Translator.get ("ok"),
											Translator.get ("cancel")};

						// The returned index of the "ok" option is 0, the same value as OK_OPTION;
						// cancel or closing the dialog returns something else, so no delete
						// happens.
						if (JOptionPane.showOptionDialog
						(
								JVehicleMappingListControl.this,
								new MessageFormat
								(
									Translator.get (((VehicleOut[])parameter).length > 1 ? "shareUser.deleteSelectedVehicleMappingsQuestion" : "shareUser.deleteVehicleMappingQuestion")
								).format (new Object[]{shareUser}),
								Translator.get ("deleteShareUserMappingTitle"),
								JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE,
								null,
								options,
								options[0]
						) != JOptionPane.OK_OPTION)
						{
							return null;
						}
						try
						{
							// The server delete comes first; if it throws, the CallException
							// leaves the table rows untouched.
							shareUserApi.deleteShareUserVehicleMapping (new int[]{shareUser.getId ()}, ApiUtilities.getVehicleIDs ((Object[])parameter));
						}
						catch (final ApiException exc)
						{
							throw new CallException (exc);
						}
						// Only after the server call succeeds are the same rows removed from the
						// table model.
						return tableModel.removeItems ((Object[])parameter);
					}
				}),
				new ParameterControlAction ("deleteAction", this)
			);
		}
		catch (final TooManyListenersException exc)
		{
			exc.printStackTrace ();
		}
	
		addControlListener (new ControlListener (){
			public void commandPerformed (ControlEvent evt)
			{
				// Opening the control always starts a refresh, so its rows match the current share
				// user.
				if (evt.getCommand ().equals ("openingAction"))
				{
					doCommand ("refreshAction");
				}
			}
		});
			
		installPopupActions (getId (), Resource.get ());
		
		setDoubleClickCommand (null);
		// After a refresh the previously selected rows stay selected, and a double click runs no
		// command.
		setRetainSelectionWhenRefresh (true);
		setPreferredSize (new Dimension (520, 200));
	}

	public void setShareUser (ShareUserOut user)
	{
		shareUser = user;
		// Reset so the next getFilter builds a filter for the new user.
		filter = null;
	}
	
	public Object getFilter ()
	{
		if (filter == null)
		{
			// Without a share user the filter uses id -1.
			filter = new ShareUserVehicleMappingFilterByShareUserId (shareUser != null ? shareUser.getId () : -1);
		}
		return filter;
	}

	public void selectionChanged (ListSelectionEvent evt)
	{
		super.selectionChanged (evt);
		if (mainControl != null)
		{
			Object[] items = getSelectedItems ();
			// Reports true only when at least one item is selected; a null or empty selection
			// reports false.
			mainControl.vehicleSelectionChanged (items != null && items.length > 0);
		}
	}

	class VehicleMappingListCallable extends ApiListCaller
	{
		private static final long serialVersionUID = 1L;
		
		public VehicleMappingListCallable (JListControl listControl)
		{
			super (listControl);
		}
	
		public Object apiCall (final Object filter, final Page page, final Ordering ordering) throws ApiException
		{
			// All mappings for the filter are fetched in one request; paging and ordering are
			// applied to the vehicles instead.
			ShareUserVehicleMappingOut[] mappings = shareUserApi.getShareUserVehicleMapping
			(
				(ShareUserVehicleMappingFilter)filter,
				new Page (), new Ordering ()
			);
	
			// With no mappings the vehicle request is skipped and null is returned.
			if (mappings.length == 0)
			{
				return null;
			}
			
			// Only the vehicles named by the mappings are requested, using the caller's page and
			// ordering.
			return fleetApi.getVehicle (new VehicleFilterByVehicleId (getVehicleIDs (mappings)), page, ordering);
		}

	}

	/**
	 * Gives a new empty array for null input; otherwise ids[i] is the vehicle id of src[i], in the
	 * same order.
	 */
	private final static int[] getVehicleIDs (ShareUserVehicleMappingOut[] src)
	{
		if (src == null)
		{
			return new int[0];
		}
		int[] ids = new int[src.length];
		for (int i = src.length - 1; i >= 0; i--)
		{
			ids[i] = src[i].getVehicleId ();
		}
		return ids;
	}
}
