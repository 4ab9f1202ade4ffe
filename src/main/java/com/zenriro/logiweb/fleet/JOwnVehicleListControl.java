/*
 * Lists the vehicles of the current user's company and keeps a static cache of them shared by
 * every instance. The list's read callable always forces a fresh fetch through the shared
 * getOwnVehicleDescription chain, while the static entry points reuse the cache unless the company
 * changed or the timeout expired. An optional feature number narrows the result to vehicles that
 * support that feature, and a negative feature returns the cached array itself. getPage returns
 * null, so no paging is applied.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.ApiFleet;
import com.zenriro.logiweb.api.fleet.VehicleDescriptionOut;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.TooManyListenersException;

import javax.swing.ListModel;

import org.apache.log4j.Logger;

/**
 * List with vehicles of an own company
 */
public class JOwnVehicleListControl
		extends JListControl
{

	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(JOwnVehicleListControl.class);

	//--------------------
	// Construction
	//--------------------

	public JOwnVehicleListControl() {
		// A feature of -1 means no feature filtering later on.
		this(-1);
	} //JOwnVehicleListControl

	public JOwnVehicleListControl(int feature)
	{
		super("ownVehicle", feature);
		setListComponent(new JListComponent());
		// The table model is built over the control's item list and attached to its table.
		VehicleDescriptionTableModel tm = new VehicleDescriptionTableModel((ListModel) getItemList());
		tm.initTable(getTable());
		tm.setOrderable(this);

		// A TooManyListenersException is only printed, and construction continues with the
		// preferred size.
		try {
			setReadCallable(new VehicleDescriptionListCallable(this));
			installVetoableControlListener("helpAction", new HelpListener("ownVehicle"));
		} catch (TooManyListenersException exc) {
			exc.printStackTrace();
		}
		setPreferredSize(new Dimension(250, 250));
	}

	//--------------------
	// Data access
	//--------------------

	private static VehicleDescriptionOut[] vehicles;
	/**
	 * Time in milliseconds of the last fetch; starting at 0, the first call with a modest timeout
	 * reloads.
	 */
	private static long lastUpdate;

	/** Company whose vehicles are cached; a different company forces a reload. */
	private static int ownCompanyId;

	static {
		vehicles = null;
		lastUpdate = 0L;
		ownCompanyId = -1;
	}

	public static VehicleDescriptionOut[] getOwnVehicleDescription(Api api, long timeout)
			throws ApiException
	{
		return getOwnVehicleDescription(api, -1, timeout);
	}

	public static VehicleDescriptionOut[] getOwnVehicleDescription(Api api, int feature, long timeout)
			throws ApiException
	{
		// Example: same company, lastUpdate 1000000, timeout 60000, now 1050000 gives no reload;
		// now 1070000 does.
		int id = api.getUserProfile().getCompany().getId();
		boolean reload = id != ownCompanyId ||
				System.currentTimeMillis() > lastUpdate + timeout;
		VehicleDescriptionOut[] result = getOwnVehicleDescription(api.getFleetApi(), null, feature, reload);
		// Stored only after a successful fetch, so a failing call leaves the old id and the next
		// call retries.
		ownCompanyId = id;
		return result;
	}

	public static VehicleDescriptionOut[] getOwnVehicleDescription(ApiFleet api, Ordering ordering, boolean reload)
			throws ApiException
	{
		return getOwnVehicleDescription(api, ordering, -1, reload);
	}

	public static VehicleDescriptionOut[] getOwnVehicleDescription(ApiFleet api, Ordering ordering, int feature, boolean reload)
			throws ApiException
	{
		// The ordering is only used when a fetch happens; a cached array keeps the order from its
		// own fetch, with null replaced by a default Ordering.
		if (reload || vehicles == null) {
			vehicles = api.getOwnVehicleDescription(
					(ordering != null) ? ordering : new Ordering()
			);
			lastUpdate = System.currentTimeMillis();
		} //if
		// Negative feature returns the cached array itself, not a copy.
		if (feature < 0) {
			return vehicles;
		} //if
		// Builds a new array holding only vehicles that support the feature.
		ArrayList<VehicleDescriptionOut> v = new ArrayList<VehicleDescriptionOut>();
		for (int i = 0, c = vehicles.length; i < c; ++i) {
			if (logger.isDebugEnabled()) {
				logger.debug("vehicle: " + vehicles[i] + " - " + vehicles[i].getSupportedFeatures() +
						" - " + vehicles[i].isFeatureSupported(feature)
				);
			} //if
			if (!vehicles[i].isFeatureSupported(feature)) {
				continue;
			} //if
			v.add(vehicles[i]);
		} //for
		return v.toArray(new VehicleDescriptionOut[v.size()]);
	} //getOwnVehicleDescription

	//--------------------
	// Other stuff
	//--------------------

	@Override
	public Page getPage()
	{
		// display all vehicles
		return null;
	}

	//--------------------
	// Inner classes
	//--------------------

	class VehicleDescriptionListCallable
			extends ApiListCaller
	{

		//--------------------
		// Constants
		//--------------------

		private static final long serialVersionUID = 1L;

		//--------------------
		// Interface
		//--------------------

		public VehicleDescriptionListCallable(JListControl listControl)
		{
			super(listControl);
		}

		@Override
		public Object apiCall(Object filter, Page page, Ordering ordering)
				throws ApiException
		{
			// Ignores filter and page and always reloads, so each list refresh fetches again and
			// updates the shared cache.
			return getOwnVehicleDescription(api, ordering, JOwnVehicleListControl.this.getFeature(), true);
		}

		//--------------------
		// Data
		//--------------------

		private ApiFleet api;

		{
			// Fetched when the callable is created, from the context entry stored under "API".
			api = ((Api) (CommonContext.get("API"))).getFleetApi();
		}

	}

}
