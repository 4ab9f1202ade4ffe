package com.caltelix.customeradmin.tree;

import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.CompanyOut;
import com.zenriro.logiweb.api.fleet.ApiFleet;
import com.zenriro.logiweb.api.fleet.VehicleFilterByCompanyId;
import com.zenriro.logiweb.api.fleet.VehicleFilterByVehicleGroupId;
import com.zenriro.logiweb.api.fleet.VehicleGroupOut;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.caltelix.common.styled.tree.VehicleTree;
import com.caltelix.utils.ExecutorThreadPool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

import org.apache.log4j.Logger;

/**
 * Node for tree object (vehicle or vehcile group) to get data as Vehicle-Ids of this vehicle or vehicles 
 * inside vehiclegroup inducing inherited vehiclegroups.
 */
public abstract class SwitchedTreeNode {
    /**
     * Instance of the <code>Log4j</code> logger.
     */
    private static final Logger logger = Logger.getLogger(SwitchedTreeNode.class);
    
    /**
     * node type (ROOT, VEHICLE_GROUP, VEHICLE)
     */
    private final SwitchedTreeLevel level;

    /**
     * Indicates if to use the cache to execute a request.
     */
    private boolean useCache = true;
    
    /**
     * filter object to construct Vehicle or VehicleGroup filter
     */
    
    protected void setFilter(Object filter) {
		this.filter = filter;
	}
	
    public SwitchedTreeLevel getLevel() {
		return level;
	}

	private volatile Object filter = null;
	
	/**
	 * Children for the expanded vehicle 
	 */
	private final ArrayList<SwitchedTreeNode> children;
	private final SwitchedTreeNode parent;
	private final Object nodeObject;
	
	/**
	 * Blocks on the node's monitor, so while the scheduled load is still running the caller waits
	 * for it instead of seeing a partly filled list.
	 */
	protected synchronized ArrayList<SwitchedTreeNode> getChildren() {
		if (!childrenInitialized) {
			initChildern();
		}
		return children;
	}

	/**
	 * Gets real the children even the children were not member in the < code>JTree</code> by expanding.
	 * 
	 * @return <code>ArrayList</code> of <code>SwitchedTreeNode</code> of the children
	 */
	protected synchronized ArrayList<SwitchedTreeNode> getActualChildren() {
		// initChildern returns at once while childrenInitialized is set, so this loads only before
		// the first load or after reset().
		if (isProvideChildren() && children.size() == 0) {
			initChildern();
		}
		return children;
	}


	/**
	 * Adds a child to the <code>ArrayList</code> for next tree level
	 * 
	 * @param child <code>SwitchedTreeNode</code> to be added 
	 */
	protected synchronized void addChild(SwitchedTreeNode child) {
		children.add(child);
	}

	/**
	 * description of node shown in tree
	 */
	private volatile String description = null;
	
	/**
	 * @return description based on node type and description parameter (description or vehicle denotation)
	 */
	protected String getDescription(boolean showDenotation) {
		String retString = null;
		switch (level) {
			case ROOT:
				//description is already set!
				break;
			case VEHICLE_GROUP:
				// The group abridgement is shown untranslated; only the root key and the undefined
				// fallback pass through Translator.
				return ((VehicleGroupOut)nodeObject).getAbridgement();
			case VEHICLE:
				retString = showDenotation ? ((VehicleOut)nodeObject).getDenotation()
						: ((VehicleOut)nodeObject).getVIN();
				// A null or empty denotation or VIN shows the translated UNDEFINED text instead.
				return retString != null && retString.length() > 0 ? retString : Translator.get(UNDEFINED);
		}
		// Only ROOT reaches here; its key is set by initChildern, which the constructor runs for
		// ROOT before returning.
		return Translator.get(description);
	}

	/**
	 * Set name based on NodeType
	 */
	protected void setDescription(String key) {
		this.description = key;
	}
	
	protected SwitchedTreeNode getParent() {
		return this.parent;
	}

	/**
	 * Indicates if child nodes are loaded for this node, too.
	 * <code>true</code> indicates that the <code>expandPath</code> event creates a request to load the children
	 * for this node adds it to the <code>childrenNodes</code>, <br>
	 * <code>false</code> indicates that the node has already loaded the children 
	 */
	private volatile boolean provideChildren = true;
	protected boolean isProvideChildren() {
		return provideChildren;
	}
	protected void setProvideChildren(boolean provideChildren) {
		this.provideChildren = provideChildren;
	}
	
	protected Object getNodeObject() {
		return nodeObject;
	}


	/**
     * Configuration for undefined value.
     */
    private static String UNDEFINED = "configUndefined";
	
    /**
     * Scheduler to run tasks.
     */
    private final ExecutorService scheduler = ExecutorThreadPool.getInstance();
	
    /**
     * Runnable to update tree data.
     */
    protected volatile Runnable updateJob = null;
	private final transient Api api;
	private final transient ApiFleet fleetApi;
	private volatile boolean childrenInitialized = false;
	
	/**
	 * constructor for root node
	 * @param api			Logiweb API instance
	 * @param level			Type of Node: others get filters based on their parent node chain
	 * @param _showDenotation switch to display denotation or vin/vorgangsnummer
	 */
	public SwitchedTreeNode(Api api, SwitchedTreeLevel level, boolean _showDenotation) {
		this(api, level, null, _showDenotation);
	}
	
	/**
	 * constructor for branch or leaf node
	 * @param api			Logiweb API instance
	 * @param level			Type of Node: others get filters based on their parent node chain
	 * @param parent 		Parent node of this tree node
	 * @param _showDenotation switch to display denotation or vin/vorgangsnummer
	 */
	public SwitchedTreeNode(Api api, SwitchedTreeLevel level, SwitchedTreeNode parent, boolean _showDenotation) {
		this(api, level, parent, null, _showDenotation);
	}

	/**
	 * constructor, set values, load the children directly for the root node, otherwise via the scheduler.
	 * 
	 * @param api			Logiweb API instance
	 * @param level			Type of Node: others get filters based on their parent node chain
	 * @param parent 		Parent node of this tree node
	 * @param nodeObject 	Vehicle or VehicleGroup of this node
	 * @param _showDenotation switch to display denotation or vin/vorgangsnummer
	 */
	public SwitchedTreeNode(Api api, SwitchedTreeLevel level, SwitchedTreeNode parent, Object nodeObject,
			boolean _showDenotation) {
		// A child takes over its parent's cache setting; a node without parent uses the cache.
		this(api, level, parent, nodeObject, parent != null ? parent.isUseCache() : true, _showDenotation);
	}	
	
	/**
	 * constructor, set values, load the children directly for the root node, otherwise via the scheduler.
	 * 
	 * @param api			Logiweb API instance
	 * @param level			Type of Node: others get filters based on their parent node chain
	 * @param parent 		Parent node of this tree node
	 * @param nodeObject 	Vehicle or VehicleGroup of this node
	 * @param useCache		switch to use cache in API requests
	 * @param _showDenotation switch to display denotation or vin/vorgangsnummer
	 */
	public SwitchedTreeNode(Api api, SwitchedTreeLevel level, SwitchedTreeNode parent, Object nodeObject, boolean useCache,
			boolean _showDenotation) {
		super();
		this.api = api;
		this.fleetApi = api.getFleetApi();
		this.level = level;
		this.parent = parent;
		this.setUseCache(useCache);
		this.nodeObject = nodeObject;
		this.children = new ArrayList<SwitchedTreeNode>();
		
		// updateJob is still null here in every construction, so each node gets its own job.
		if (updateJob == null) {
			setUpdateJob();
		}
		// The root loads on the calling thread, so its children exist when the constructor
		// returns. Every other node loads on the shared executor, so building a level does not
		// wait for each group's API call.
		if (level == SwitchedTreeLevel.ROOT) {
			initChildern();	
		} else {
			if (updateJob != null) {
				scheduler.execute(updateJob);
			} else {
				initChildern();	
			}
		}
	}
	
	private void setUpdateJob() {
		updateJob = new Runnable() {
			@Override
			public void run() {
				initChildern();	
			}
		};
	}
	
    /**
     * Return the filter object, which can be used to get data from appropriate API
     * 
     * @return Filter object
     */
	public Object getFilter() {
		SwitchedTreeNode child;
		// The computed filter is cached until reset(). A group without children leaves it
		// null, so it is computed again on every call.
		if (filter == null) {
			switch (level) {
			case VEHICLE_GROUP:
				// getChildren may block here until this group's vehicles are loaded.
				for (Iterator<SwitchedTreeNode> iter = getChildren().iterator(); iter.hasNext();) {
					child = iter.next();
					if (filter == null) {
						filter = child.getFilter();
					} else {
						//concat filter over OR
						filter = getFilterOR(filter, child.getFilter());
					}
				}
				break;
			case VEHICLE:
				filter = getVehicleIdFilter(((VehicleOut)nodeObject).getId());
				break;
			case ROOT:
				filter = getRootFilter();
				break;
			default: break;
			}
		}
		// The default filter is applied on each call, not cached. Each child's getFilter already
		// carries it, so a group filter holds it once per child and once more here.
		if (getDefaultFilter() == null) {
			return filter;
		} else {
			return getFilterAND(getDefaultFilter(), filter);
		}
	}

	/**
	 * initChildren creates children node for the actual request of for the next Level. 
	 * node type:
	 * 		- {@link SwitchedTreeLevel}.ROOT: children are loaded for the VehicleGroups in company
	 * 		- {@link SwitchedTreeLevel}.VEHICLE_GROUP loads the vehicles for vehicleGroup {@link #nodeObject}
	 * 		- nothing is loaded else.
	 */
	private synchronized void initChildern() {
		// The flag is set before loading and cleared again when the load fails with ApiException,
		// so the next call retries the load.
		if (!isProvideChildren() || childrenInitialized) return;
		childrenInitialized = true;
		try {
			VehicleOut[] vehicles;
			VehicleGroupOut[] vehicleGroup;
			SwitchedTreeNode child;
			switch (level) {
			// nodeObject must be a CompanyOut for ROOT and a VehicleGroupOut for VEHICLE_GROUP, or
			// the casts below throw ClassCastException.
			case ROOT:
				setDescription("vehicleadmin.tree.root");
				vehicleGroup = VehicleTree.getVehicleGroup(fleetApi, isUseCache(), ((CompanyOut)this.nodeObject).getId());
				// A company without vehicle groups hangs its vehicles directly below the root.
				if (vehicleGroup == null || vehicleGroup.length == 0) {
					vehicles = VehicleTree.loadVehicles(fleetApi, isUseCache(), 
							new VehicleFilterByCompanyId(((CompanyOut)this.nodeObject).getId()));
					addVehiclesAsChildren(vehicles);
				} else {
					for (VehicleGroupOut out : vehicleGroup) {
						child = getNode(api, SwitchedTreeLevel.VEHICLE_GROUP, this, out, true);
						addChild(child);
					}
				}
				break;
			case VEHICLE_GROUP:
				vehicles = VehicleTree.loadVehicles(fleetApi, isUseCache(), 
						new VehicleFilterByVehicleGroupId(((VehicleGroupOut)this.nodeObject).getId()));
				addVehiclesAsChildren(vehicles);
				break;
			default: break;
			}
		} catch (final ApiException e) {
			logger.error(e);
			childrenInitialized = false;
		}
		
	}
	
	private void addVehiclesAsChildren(VehicleOut[] vehicles) {
		SwitchedTreeNode child;
		// A null or empty result turns the node into a leaf, so later calls do not ask the API
		// again.
		if (vehicles == null || vehicles.length == 0) {
			setProvideChildren(false);
		} else {
			for (VehicleOut out : vehicles) {
				child = getNode(api, SwitchedTreeLevel.VEHICLE, this, out, true);
				// Vehicles never load children of their own.
				child.setProvideChildren(false);
				addChild(child);
			}
		}
	}	

	public abstract SwitchedTreeNode getNode(Api api, SwitchedTreeLevel level, SwitchedTreeNode parent,
			Object nodeObject, boolean showDescription);

	/**
	 * This is static, so subclasses hide it rather than override it; called through this type it
	 * always returns null.
	 */
	public static SwitchedTreeNode getRootNode(Api api) {
		return null;
	}

	public abstract Object getFilterNOT(Object filter);

	public abstract Object getFilterOR(Object filter1, Object filter2);

	public abstract Object getFilterAND(Object filter1, Object filter2);

	public Object getRootFilter() {
		return null;
	}

	public Object getDefaultFilter() {
		return null;
	}

	/**
     * Return the Vehicle Ids of vehicles lower in the tree.
     * 
     * @return ArrayList of Vehicle Ids of vehicles in vehicleGroup (Branch) or the vehicle
     */
	public ArrayList<Integer> getBranchVehicleIds() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		// ROOT yields an empty list; only groups collect the IDs of their loaded vehicles.
		if (level == SwitchedTreeLevel.VEHICLE) {
			list.add(((VehicleOut)nodeObject).getId());
		} else if (level != SwitchedTreeLevel.ROOT) {
			for (SwitchedTreeNode child : getChildren()) {
				list.addAll(child.getBranchVehicleIds());
			}
		}
		return list;
	}

	protected boolean isUseCache() {
		return useCache;
	}

	protected void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	@Override
	public String toString() {
		return getDescription(true);
	}

	public abstract Object getVehicleIdFilter(int id) ;

	/**
	 * clear the object and reset children initialization.
	 */
	public synchronized void reset() {
		// The children, load flags and cached filter are reset.
		childrenInitialized = false;
		this.filter = null;
		this.provideChildren = true;
		this.children.clear();
	}
}
