/*
 * Shows a Swing tree of companies, vehicle groups and vehicles loaded from the fleet API, and
 * turns the selected nodes into vehicle or message query filters. The constructor resolves the
 * root node and then starts a background expansion that warms the shared SerializableDataCache.
 * VehicleTreeModel.expand loads children one level at a time through the static loaders
 * getVehicleGroup, getVehicleSharingCompany and loadVehicles, which key their cache entries by API
 * class name and query. The getAllVehicle* helpers expand a whole subtree through the model's
 * expandAll and pick out its VehicleOut objects.
 */
package com.caltelix.common.styled.tree;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.CompanyOut;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.fleet.ApiFleet;
import com.zenriro.logiweb.api.fleet.MessageFilter;
import com.zenriro.logiweb.api.fleet.MessageFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.MessageFilterOR;
import com.zenriro.logiweb.api.fleet.VehicleFilter;
import com.zenriro.logiweb.api.fleet.VehicleFilterAND;
import com.zenriro.logiweb.api.fleet.VehicleFilterByCompanyId;
import com.zenriro.logiweb.api.fleet.VehicleFilterByVehicleGroupId;
import com.zenriro.logiweb.api.fleet.VehicleFilterByVehicleId;
import com.zenriro.logiweb.api.fleet.VehicleFilterOR;
import com.zenriro.logiweb.api.fleet.VehicleGroupFilterByCompanyId;
import com.zenriro.logiweb.api.fleet.VehicleGroupOut;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.caltelix.utils.ExecutorThreadPool;
import com.caltelix.utils.SerializableDataCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javafx.util.Callback;

import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

public class VehicleTree extends StyledAbstractTree {

	private static final Logger logger = Logger.getLogger(VehicleTree.class);

	/**
	 * Accepts an item only when it is a VehicleOut that supports every listed feature, so an empty
	 * feature list accepts every vehicle. The cast throws ClassCastException for items of any
	 * other type.
	 */
	public static class VehicleFeatureFilter implements Callback<Object, Boolean> {

		private final int[] features;

		public VehicleFeatureFilter(int... features) { this.features = features; }

		@Override
		public Boolean call(Object item) {
			VehicleOut vehicle = (VehicleOut) item;
			boolean featuresOK = true;
			for (int feature : features) {
				// The loop stops at the first unsupported feature. For features {3, 7} on a
				// vehicle that supports 3 but not 7, the result becomes false on the second pass.
				featuresOK = featuresOK && vehicle.isFeatureSupported(feature);
				if (!featuresOK) { break; }
			}
			return featuresOK;
		}
	}

	/**
	 * Only the nested model's error logging in expand uses this logger; the rest of the class logs
	 * through logger.
	 */
	private static final Logger log = Logger.getLogger(VehicleTree.class);
	private final Api api;
	private final ApiFleet fleetApi;

	private final boolean onlyOwnVehicles;
	/**
	 * Volatile because updateCache reads root on a pool thread, while setRoot may write it from
	 * another thread.
	 */
	private volatile Object root = null;

	public VehicleTree() {
		this(false);
	}

	public VehicleTree(Object root) { this(false, root); }

	public VehicleTree(boolean onlyOwnVehicles) {
		this(onlyOwnVehicles, null);
	}

	/**
	 * Needs an "API" entry in CommonContext. Every field that updateCache reads must be assigned
	 * before it is called, because its task may run at once. A null rootNode falls back to the
	 * user profile's company.
	 */
	public VehicleTree(boolean onlyOwnVehicles, Object rootNode) {
		super();
		this.onlyOwnVehicles = onlyOwnVehicles;
		api = (Api) CommonContext.get("API");
		fleetApi = api.getFleetApi();
		if (rootNode == null)
			root = api.getUserProfile().getCompany();
		else
			root = rootNode;
		updateCache();
		invalidate();
	}

	/**
	 * The tree counts as visible only when the base class says so and the user holds the
	 * "fleetMonitor" authorization.
	 */
	public boolean isVisible() {
		return super.isVisible() && SwingBuilder.evaluateAuthorization("fleetMonitor");
	}

	public static class VehicleTreeModel extends StyledAbstractTreeModel {

		private final boolean onlyOwnVehicles;
		private final ApiFleet fleetApi;
		private final Object rootNode;

		public VehicleTreeModel(ApiFleet fleetApi, boolean onlyOwnVehicles, Object rootNode) {
			super("allvehicles");
			this.fleetApi = fleetApi;
			this.onlyOwnVehicles = onlyOwnVehicles;
			this.rootNode = rootNode;
		}

		/**
		 * With force set, the loaders skip their cache reads but still write fresh results to the
		 * cache. A null or String node is the root level; it yields rootNode and, unless
		 * onlyOwnVehicles is set, every vehicle-sharing company. A VehicleOut or any other type
		 * yields an empty array. On ApiException the nodes gathered so far are still returned, so
		 * a company whose groups loaded but whose vehicles failed shows only its groups.
		 */
		@Override
		public DomainTreeNode[] expand(Object node, boolean force) {
			boolean useCache = !force;
			DomainTreeNode[] expanded = null;
			if (expanded == null) {
				List<DomainTreeNode> nodes = new ArrayList<>();
				try {
					if ((node == null) || (node instanceof String)) {
						nodes.add(new DomainTreeNode(rootNode, true));
						if (!onlyOwnVehicles) {
							CompanyOut[] sharingCompany = getVehicleSharingCompany(fleetApi, useCache);
							addDomainObjectsToNodes(nodes, sharingCompany, true);
						}

					} else if (node instanceof CompanyOut) {
						VehicleGroupOut[] vehicleGroup = VehicleTree.getVehicleGroup(fleetApi, useCache, ((CompanyOut) node).getId());
						addDomainObjectsToNodes(nodes, vehicleGroup, true);

						// A company with no groups lists its vehicles directly as leaves. A null
						// group array skips this fallback, and so does an array with at least one
						// group.
						if (vehicleGroup != null && vehicleGroup.length == 0) {
							VehicleOut[] vehicles = VehicleTree.loadVehicles(fleetApi, useCache, new VehicleFilterByCompanyId(((CompanyOut) node).getId()));
							addDomainObjectsToNodes(nodes, vehicles, false);
						}
					} else if (node instanceof VehicleGroupOut) {
						VehicleOut[] vehicles = VehicleTree.loadVehicles(fleetApi, useCache, new VehicleFilterByVehicleGroupId(((VehicleGroupOut) node).getId()));
						addDomainObjectsToNodes(nodes, vehicles, false);
					}
				} catch (ApiException e) {
					log.error("expanding of vehicle group tree node failed", e);
				}
				expanded = nodes.toArray(new DomainTreeNode[0]);
			}

			return expanded;
		}

		/**
		 * A null array adds nothing. isChildrenAllowed is false for vehicles so they render as
		 * leaves.
		 */
		private void addDomainObjectsToNodes(List<DomainTreeNode> nodes, Object[] domainObjects, boolean isChildrenAllowed) {
			if (domainObjects != null) {
				for (Object domainObject : domainObjects)
					nodes.add(new DomainTreeNode(domainObject, isChildrenAllowed));
			}
		}

	}

	/**
	 * Puts Delim between elements but not after the last one. For ["A","B","C"] and "," the result
	 * is "A,B,C". A null or empty vector gives "". String concatenation appends a null element as
	 * "null".
	 */
	public static String getStringtListFromVector(Vector<String> elements, String Delim) {
		String retString = "";
		if (elements != null && elements.size() > 0) {
			int i = 0;
			for (String element : elements) {
				i++;
				retString = retString + element;
				if (i < elements.size())
					retString = retString + Delim;
			}
		}
		return retString;
	}

	@Override
	protected StyledAbstractTreeModel createModel() {
		// The model copies root at creation, so a later setRoot affects only models created after
		// it.
		return new VehicleTreeModel(fleetApi, onlyOwnVehicles, root);
	}

	@Override
	protected StyledTreeCellRenderer createCellRenderer() {
		return new StyledTreeCellRenderer() {

			@Override
			protected void customize(Object item) {
				setText(convertDomainObjectToText(item));
			}
		};
	}

	public int[] getAllVehicleIds(Object[] path) {
		return getAllVehicleIds(path, null);
	}

	/**
	 * Only path[0] is expanded. Ids come out in the order expandAll returns the objects, and a
	 * vehicle that appears twice is listed twice. A null or empty path gives an empty array.
	 */
	public int[] getAllVehicleIds(Object[] path, Callback<Object, Boolean> vehicleFeatureFilter) {
		ArrayList<Integer> vehicleIds = new ArrayList<>();
		if (path != null && path.length > 0) {
			StyledAbstractTreeModel model = (StyledAbstractTreeModel) getModel();
			Object[] objects = model.expandAll(path[0], vehicleFeatureFilter);
			for (Object object : objects) {
				if (object instanceof VehicleOut) {
					vehicleIds.add(((VehicleOut) object).getId());
				}
			}
		}

		int[] result = new int[vehicleIds.size()];
		for (int i = 0, count = result.length; i < count; i++) {
			result[i] = vehicleIds.get(i);
		}
		return result;
	}

	/**
	 * Keyed by vehicle id, so a vehicle reached twice appears once, and the last instance seen is
	 * kept.
	 */
	public Map<Integer, VehicleOut> getAllVehicles(Object[] path, Callback<Object, Boolean> vehicleFeatureFilter) {
		Map<Integer, VehicleOut> vehicles = new HashMap<>();
		if (path != null && path.length > 0) {
			StyledAbstractTreeModel model = (StyledAbstractTreeModel) getModel();
			Object[] objects = model.expandAll(path[0], vehicleFeatureFilter);
			for (Object object : objects) {
				if (object instanceof VehicleOut) {
					VehicleOut vehicle = (VehicleOut) object;
					vehicles.put(vehicle.getId(), vehicle);
				}
			}
		}

		return vehicles;
	}

	public String[] getAllVehicleDenotations(Object[] path) {
		return getAllVehicleDenotations(path, null);
	}

	/**
	 * Works like getAllVehicleIds but collects denotations, keeping duplicates and order.
	 */
	public String[] getAllVehicleDenotations(Object[] path, Callback<Object, Boolean> vehicleFeatureFilter) {
		ArrayList<String> vehicleDenotations = new ArrayList<>();
		if (path != null && path.length > 0) {
			StyledAbstractTreeModel model = (StyledAbstractTreeModel) getModel();
			Object[] objects = model.expandAll(path[0], vehicleFeatureFilter);
			for (Object object : objects) {
				if (object instanceof VehicleOut) {
					vehicleDenotations.add(((VehicleOut) object).getDenotation());
				}
			}
		}
		String[] result = new String[vehicleDenotations.size()];
		for (int i = 0, count = result.length; i < count; i++) {
			result[i] = vehicleDenotations.get(i);
		}
		return result;
	}

	@Override
	protected String convertDomainObjectToText(Object domainObject) {
		String text = "";
		if (domainObject instanceof String) {
			text = Translator.get((String) domainObject);
		} else if (domainObject instanceof CompanyOut) {
			text = ((CompanyOut) domainObject).getAbridgement();
		} else if (domainObject instanceof VehicleGroupOut) {
			text = ((VehicleGroupOut) domainObject).getAbridgement();
		} else if (domainObject instanceof VehicleOut) {
			text = ((VehicleOut) domainObject).getDenotation();
		}
		return text;
	}

	@Override
	protected Object createDomainFilter(Object filterClass) {
		Object filter = null;
		Object[][] paths = getDomainSelection();
		Object[] path = null;
		if (paths != null && paths.length > 0) {
			for (int i = 0; i < paths.length; i++) {
				path = paths[i];
				// A one-element path leaves obj and parents null. That yields the default vehicle
				// filter or a plain MessageFilter.
				Object obj =  (path != null && path.length > 1)?path[0]:null;
				Object[] parents = null;
				if (path != null && path.length > 1) {
					ArrayList<Object> list = new ArrayList<>();
					for(int j = 1; j< path.length; j++){
						list.add(path[j]);
					}
					parents = list.toArray();
				}

				boolean isVehicle =	(path != null && path.length > 2);

				if (filterClass.equals(VehicleFilter.class)) {
					VehicleFilter tfilter = createVehicleFilter(obj, parents, isVehicle);
					if (filter != null) {
						filter = new VehicleFilterOR((VehicleFilter) filter, tfilter);
					} else {
						filter = tfilter;
					}
				} else if (filterClass.equals(MessageFilter.class)) {
					MessageFilter tfilter = createMessageFilter(obj, parents, isVehicle);
					if (filter != null) {
						filter = new MessageFilterOR((MessageFilter) filter, tfilter);
					} else {
						filter = tfilter;
					}
				} else {
					logger.debug("unhandled filter class: " + (filterClass != null ? filterClass.getClass().getName() : "null"));
				}
			}
		}
		return filter;
	}

	/**
	 * For a group, parentNodes[0] is cast to CompanyOut, which matches the model's
	 * company-over-group layout. A parent of any other type would throw ClassCastException.
	 */
	protected VehicleFilter createVehicleFilter(Object obj, Object[] parentNodes, boolean parentIsChild) {
		if (obj == null) {
			return createVehicleFilter(null, null);
		} else if (obj instanceof CompanyOut) {
			return createVehicleFilter(((CompanyOut) obj), null);
		} else if (obj instanceof VehicleGroupOut) {
			return createVehicleFilter(parentNodes != null && parentNodes.length > 0 ? (CompanyOut) parentNodes[0]
					: null, (VehicleGroupOut) obj);
		} else if (obj instanceof VehicleOut) {
			return new VehicleFilterByVehicleId(((VehicleOut) obj).getId());
		}
		return new VehicleFilter();
	}

	/**
	 * With a company and a group the result is an AND of both filters. A group alone gives the
	 * group filter and a company alone the company filter. With neither, the result comes from the
	 * overridable getDefaultFilter.
	 */
	protected VehicleFilter createVehicleFilter(CompanyOut company, VehicleGroupOut vehicleGroup) {
		VehicleFilter filter = company != null ? new VehicleFilterByCompanyId(company.getId()) : null;
		if (vehicleGroup == null) {
			if (filter == null) {
				return getDefaultFilter();
			}
			return filter;
		} else {
			VehicleFilter gFilter = new VehicleFilterByVehicleGroupId(vehicleGroup.getId());
			return filter == null ? gFilter : new VehicleFilterAND(filter, gFilter);
		}
	}

	protected VehicleFilter getDefaultFilter() {
		return new VehicleFilter();
	}

	/**
	 * A vehicle yields a filter on its id. A group shown as a leaf yields the id -1 filter, and
	 * anything else yields an unrestricted MessageFilter.
	 */
	private MessageFilter createMessageFilter(Object obj, Object[] parentNodes, boolean parentIsChild) {
		if (obj instanceof VehicleOut) {
			return new MessageFilterByVehicleId(((VehicleOut) obj).getId());
		} else if (isSelectedEmptyVehicleGroup(obj)) {
			return createEmptyMessageFilter();
		}

		return new MessageFilter();
	}

	private MessageFilterByVehicleId createEmptyMessageFilter() {
		return new MessageFilterByVehicleId(-1);
	}

	private boolean isSelectedEmptyVehicleGroup(Object obj) {
		return obj instanceof VehicleGroupOut && isSelectedLeaf();
	}

	/**
	 * Reads the tree's current selection path rather than the path being processed. It needs a
	 * selection, and its last component must be a TreeNode.
	 */
	private boolean isSelectedLeaf() {
		Object last = getSelectionPath().getLastPathComponent();
		return ((TreeNode) last).isLeaf();
	}

	/**
	 * The key has the form "<ApiClassName>|getVehicleGroup|<id>". The result is written to the
	 * cache even when useCache is false, so forced expansion refreshes the entry.
	 */
	public static VehicleGroupOut[] getVehicleGroup(ApiFleet fleetApi, boolean useCache, int id) throws ApiException {
		String key;
		Object vehicleGroup = null;
		key = fleetApi.getClass().getSimpleName() + "|" + "getVehicleGroup" + "|" + id;
		if (useCache) {
			logger.debug("get object from cache, key: " + key);
			vehicleGroup = SerializableDataCache.get(key);
		} else {
			logger.debug("do not get actual object from cache, key: " + key);
		}
		// A cached empty array is fetched again, but only while a "USER" entry is present in
		// CommonContext.
		if (vehicleGroup == null || (vehicleGroup != null && vehicleGroup.getClass().isArray() && ((Object[]) vehicleGroup).length < 1 && CommonContext.get("USER") != null)) {
			long curTime = System.currentTimeMillis();
			logger.debug("get object from BE, key: " + key);
			vehicleGroup = fleetApi.getVehicleGroup(new VehicleGroupFilterByCompanyId(id));
			SerializableDataCache.set(key, (Serializable) vehicleGroup);
			logger.debug("got object from BE in " + (System.currentTimeMillis() - curTime) + " ms, key: " + key);
		}
		return (VehicleGroupOut[]) vehicleGroup;
	}

	/**
	 * Unlike getVehicleGroup, a cached empty array is always fetched again, with no "USER" check.
	 * The key has no company part, so all callers share one entry.
	 */
	public static CompanyOut[] getVehicleSharingCompany(ApiFleet fleetApi, boolean useCache) throws ApiException {
		String key;
		Object sharingCompany = null;
		key = fleetApi.getClass().getSimpleName() + "|" + "getVehicleSharingCompany";
		if (useCache) {
			sharingCompany = SerializableDataCache.get(key);
		}
		if (sharingCompany == null || (sharingCompany != null && sharingCompany.getClass().isArray() && ((Object[]) sharingCompany).length < 1)) {
			long curTime = System.currentTimeMillis();
			logger.debug("get object from BE, key: " + key);
			sharingCompany = fleetApi.getVehicleSharingCompany();
			SerializableDataCache.set(key, (Serializable) sharingCompany);
			logger.debug("got object from BE in " + (System.currentTimeMillis() - curTime) + " ms, key: " + key);
		} else {
			logger.debug("get object from cache, key: " + key);
		}
		return (CompanyOut[]) sharingCompany;
	}

	/**
	 * The key adds the "Alias" value, then property 1's name and the first int of its int[] value.
	 * Filters without both properties share a single "noAlias" entry. Vehicles come sorted by
	 * Denotation ascending with a default Page. Without a "USER" entry the fetch is skipped and an
	 * uncached lookup returns null. A cached empty array is reused as it is.
	 */
	public static VehicleOut[] loadVehicles(ApiFleet fleetApi, boolean useCache, VehicleFilter filter) throws ApiException {
		String key;
		Object vehicles = null;
		key = fleetApi.getClass().getSimpleName() + "|" + "getVehicle" + "|";
		if ((filter.getProperty("Alias") != null) && (filter.getProperty(1) != null)) {
			key += filter.getProperty("Alias").get_Value() + "|" + filter.getProperty(1).get_Name() + "|"
					+ ((int[]) filter.getProperty(1).get_Value())[0];
		} else {
			key += "noAlias";
		}
		if (useCache) {
			logger.debug("get object from cache, key: " + key);
			vehicles = SerializableDataCache.get(key);
		} else {
			logger.debug("do not get actual object from cache, key: " + key);
		}
		if (vehicles == null && CommonContext.get("USER") != null) {
			long curTime = System.currentTimeMillis();
			logger.debug("get object from BE, key: " + key);
			Ordering ordering = new Ordering();
			ordering.addProperty("Denotation", Ordering.ASCENDING);
			vehicles = fleetApi.getVehicle(filter, new Page(), ordering);
			SerializableDataCache.set(key, (Serializable) vehicles);
			logger.debug("got object from BE in " + (System.currentTimeMillis() - curTime) + " ms, key: " + key);
		}

		return (VehicleOut[]) vehicles;
	}

	public Object getRoot() { return root; }

	/**
	 * The new root takes effect only once createModel is called again.
	 */
	protected void setRoot(Object root) { this.root = root; }

	/**
	 * Writes the inherited unsuppKey field.
	 */
	public void setUnsuppKey(String unsuppKeyValue) {
		unsuppKey = unsuppKeyValue;
	}

	/**
	 * Warms the cache off the calling thread by expanding the whole tree from root with force set.
	 * Every loader then fetches from the backend and rewrites its cache entry, so the tree's own
	 * later expansions can read these entries. root is read when the task runs, not when it is
	 * queued.
	 */
	protected void updateCache() {
		ExecutorThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				new VehicleTreeModel(fleetApi, onlyOwnVehicles, root).expandAll(root, true);
			}

		});
	}


}
