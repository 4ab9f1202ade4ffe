package com.zenriro.logiweb.order.tree;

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
import java.util.concurrent.ExecutorService;

import org.apache.log4j.Logger;

/** The class AssignmentTreeNode. */
public abstract class AssignmentTreeNode {

    /** The Constant logger. */
    private static final Logger logger = Logger.getLogger(AssignmentTreeNode.class);

    /** The level. */
    private final AssignmentTreeLevel level;

    /** The not assigned filter. */
    private boolean notAssignedFilter = false;

    /** The use cache. */
    private boolean useCache = true;

    /**
     * Sets the filter.
     *
     * @param filter
     *            the new filter
     */
    protected void setFilter(final Object filter) {
        // The filter is cached; getFilter computes one only while this field is null.
        this.filter = filter;
    }

    /** Marks this node as the not assigned node. */
    protected void markAsNotAssignedNode() {
        // The ASSIGNEMENT case in getFilter keeps this preset filter instead of combining
        // children. With the base getNotAssignmentFilter it stays null.
        notAssignedFilter = true;
        setFilter(getNotAssignmentFilter());
    }

    /**
     * Gets the level.
     *
     * @return the level
     */
    public AssignmentTreeLevel getLevel() {
        return level;
    }

    /** The filter. */
    private volatile Object filter = null;

    /** The children. */
    private final ArrayList<AssignmentTreeNode> children;

    /** The parent. */
    private final AssignmentTreeNode parent;

    /** The node object. */
    private final Object nodeObject;

    /**
     * Gets the children.
     *
     * @return the children
     */
    protected synchronized ArrayList<AssignmentTreeNode> getChildren() {
        // Both this method and initChildern lock the node. A caller therefore waits while a
        // background update job is still loading the children.
        if (!childrenInitialized)
            initChildern();
        return children;
    }

    /**
     * Gets the actual children.
     *
     * @return the actual children
     */
    protected synchronized ArrayList<AssignmentTreeNode> getActualChildren() {
        // Loads only while provideChildren is set and the list is empty. initChildern returns at
        // once after its first successful run, so a second load never happens.
        if (isProvideChildren() && children.size() == 0)
            initChildern();
        return children;
    }

    /**
     * Adds the child.
     *
     * @param child
     *            the child
     */
    protected synchronized void addChild(final AssignmentTreeNode child) {
        children.add(child);
    }

    /** The description. */
    private volatile String description = null;

    /**
     * Gets the description.
     *
     * @return the description
     */
    protected String getDescription() {
        // Levels with a fleet object show that object's own text. Other levels translate the key
        // given to setDescription, for example "all" for ROOT.
        switch (level) {
        case COMPANY:
            return ((CompanyOut) nodeObject).getAbridgement();
        case VEHICLE_GROUP:
            return ((VehicleGroupOut) nodeObject).getAbridgement();
        case VEHICLE:
            return ((VehicleOut) nodeObject).getDenotation();
        default:
            return Translator.get(description);
        }
    }

    /**
     * Sets the description.
     *
     * @param key
     *            the new description
     */
    protected void setDescription(final String key) {
        this.description = key;
    }

    /**
     * Gets the parent.
     *
     * @return the parent
     */
    protected AssignmentTreeNode getParent() {
        return parent;
    }

    /** The provide children. */
    private volatile boolean provideChildren = true;

    /**
     * Checks if is provide children.
     *
     * @return true, if is provide children
     */
    protected boolean isProvideChildren() {
        return provideChildren;
    }

    /**
     * Sets the provide children.
     *
     * @param provideChildren
     *            the new provide children
     */
    protected void setProvideChildren(final boolean provideChildren) {
        this.provideChildren = provideChildren;
    }

    /**
     * Gets the node object.
     *
     * @return the node object
     */
    protected Object getNodeObject() {
        return nodeObject;
    }

    /** The scheduler. */
    private final ExecutorService scheduler = ExecutorThreadPool.getInstance();

    /** The update job. */
    protected volatile Runnable updateJob = null;

    /** The api. */
    private final transient Api api;

    /** The fleet api. */
    private final transient ApiFleet fleetApi;

    /** The children initialized. */
    private volatile boolean childrenInitialized = false;

    /**
     * Creates a new AssignmentTreeNode
     *
     * @param api
     *            A pointer to the api.
     * @param level
     *            The level of the node within the tree.
     */
    public AssignmentTreeNode(final Api api, final AssignmentTreeLevel level) {
        this(api, level, null);
    }

    /**
     * Creates a new AssignmentTreeNode
     *
     * @param api
     *            A pointer to the api.
     * @param level
     *            The level of the node within the tree.
     * @param parent
     *            The parent tree node.
     */
    public AssignmentTreeNode(final Api api, final AssignmentTreeLevel level, final AssignmentTreeNode parent) {
        this(api, level, parent, null);
    }

    /**
     * Creates a new AssignmentTreeNode
     *
     * @param api
     *            A pointer to the api.
     * @param level
     *            The level of the node within the tree.
     * @param parent
     *            The parent tree node.
     * @param nodeObject
     *            The object for the node.
     */
    public AssignmentTreeNode(final Api api, final AssignmentTreeLevel level, final AssignmentTreeNode parent,
            final Object nodeObject) {
        // A child inherits the parent's cache flag; a node without a parent uses the cache.
        this(api, level, parent, nodeObject, parent != null ? parent.isUseCache() : true);
    }

    /**
     * Creates a new AssignmentTreeNode
     *
     * @param api
     *            A pointer to the api.
     * @param level
     *            The level of the node within the tree.
     * @param parent
     *            The parent tree node.
     * @param nodeObject
     *            The object for the node.
     * @param useCache
     *            Determines if the cache should be used.
     */
    public AssignmentTreeNode(final Api api, final AssignmentTreeLevel level, final AssignmentTreeNode parent,
            final Object nodeObject, final boolean useCache) {
        this.api = api;
        fleetApi = api.getFleetApi();
        this.level = level;
        this.parent = parent;
        setUseCache(useCache);
        this.nodeObject = nodeObject;
        children = new ArrayList<AssignmentTreeNode>();

        // updateJob is always null at this point, so a job is created whenever caching is on.
        if (isUseCache() && updateJob == null) {
            setUpdateJob();
        }

        // These calls run inside the superclass constructor, so getNode and the other overrides
        // execute before the subclass constructor body. ROOT loads synchronously. Other levels
        // with caching load on the shared pool, and without caching they load synchronously.
        if (level == AssignmentTreeLevel.ROOT)
            initChildern();
        else {
            if (updateJob != null)
                scheduler.execute(updateJob);
            else
                initChildern();
        }
    }

    /** Sets the update job. */
    private void setUpdateJob() {
        updateJob = new Runnable() {
            @Override
            public void run() {
                // Wait until the parent has finished creating this node and setting its flags.
                if (parent != null) {
                    synchronized (parent) {
                    }
                }
                initChildern();
            }
        };
    }

    /**
     * Gets the predicate.
     *
     * @return the predicate
     */
    public Object getFilter() {
        // Children's filters are combined with OR once and cached, so later child changes are not
        // reflected. A company without children gets an empty filter.
        if (filter == null) {
            switch (level) {
            case COMPANY:
                for (final AssignmentTreeNode child : getChildren())
                    if (filter == null)
                        filter = child.getFilter();
                    else
                        filter = getFilterOR(filter, child.getFilter());
                if (getChildren().isEmpty())
                    filter = createEmptyFilter();
                break;
            case VEHICLE_GROUP:
                for (final AssignmentTreeNode child : getChildren())
                    if (filter == null)
                        filter = child.getFilter();
                    else
                        filter = getFilterOR(filter, child.getFilter());
                // A group without vehicles gets createEmptyFilter rather than staying null.
                if (getChildren().isEmpty())
                    filter = createEmptyFilter();
                break;
            case VEHICLE:
                filter = getVehicleIdFilter(((VehicleOut) nodeObject).getId());
                break;
            case ROOT:
                // The base getRootFilter returns null.
                filter = (getRootFilter());
                break;
            case ASSIGNEMENT:
                // Not assigned orders keep their own filter
                if (!isNotAssignedFilter()) {
                    // Assigned orders
                    for (final AssignmentTreeNode child : getChildren())
                        if (filter == null)
                            filter = child.getFilter();
                        else
                            filter = getFilterOR(filter, child.getFilter());
                }
                break;
            default:
                break;
            }
        }

        // default filter?
        if (getDefaultFilter() == null)
            return filter;
        // add default filter
        return getFilterAND(getDefaultFilter(), filter);
    }

    /**
     * Creates an empty filter.
     *
     * @return The filter.
     */
    public abstract Object createEmptyFilter();

    /** Inits the childern. */
    private synchronized void initChildern() {
        // Leaf nodes return without loading. The flag is set before loading and reset after an
        // ApiException, which discards the added children so a later call loads again.
        if (!isProvideChildren())
            return;
        if (childrenInitialized)
            return;
        childrenInitialized = true;
        try {
            AssignmentTreeNode child;
            switch (level) {
            case COMPANY:
                VehicleGroupOut[] vehicleGroup = VehicleTree.getVehicleGroup(fleetApi, isUseCache(),
                        ((CompanyOut) nodeObject).getId());
                // A company without vehicle groups lists its vehicles directly as VEHICLE
                // children.
                if (vehicleGroup == null || vehicleGroup.length == 0) {
                    // check for vehicles
                    final VehicleOut[] vehicles = VehicleTree.loadVehicles(fleetApi, isUseCache(),
                            new VehicleFilterByCompanyId(((CompanyOut) nodeObject).getId()));
                    addVehiclesAsChildren(vehicles);
                } else {
                    for (final VehicleGroupOut out : vehicleGroup) {
                        child = getNode(api, AssignmentTreeLevel.VEHICLE_GROUP, this, out);
                        addChild(child);
                    }
                }
                break;
            case VEHICLE_GROUP:
                final VehicleOut[] vehicles = VehicleTree.loadVehicles(fleetApi, isUseCache(),
                        new VehicleFilterByVehicleGroupId(((VehicleGroupOut) nodeObject).getId()));
                addVehiclesAsChildren(vehicles);
                break;
            case ROOT:
                // ROOT gets two ASSIGNEMENT children that share the root's node object. The
                // not-assigned one is marked as a leaf and never loads companies.
                setDescription("all");
                // Subnode not assigned
                child = getNode(api, AssignmentTreeLevel.ASSIGNEMENT, this, nodeObject);
                child.markAsNotAssignedNode();
                child.setDescription("notAssigned");
                child.setProvideChildren(false);
                addChild(child);
                // Subnode "Assigned"
                child = getNode(api, AssignmentTreeLevel.ASSIGNEMENT, this, nodeObject);
                child.setDescription("assignedAllVehicles");
                addChild(child);
                break;
            case ASSIGNEMENT:
                // Assigned to own vehicles
                final CompanyOut company = api.getUserProfile().getCompany();
                child = getNode(api, AssignmentTreeLevel.COMPANY, this, company);
                addChild(child);
                // Assigned to foreign vehicles
                final CompanyOut[] sharingCompany = VehicleTree.getVehicleSharingCompany(fleetApi, isUseCache());
                for (final CompanyOut out : sharingCompany) {
                    child = getNode(api, AssignmentTreeLevel.COMPANY, this, out);
                    addChild(child);
                }
                break;
            default:
                break;
            }
        } catch (final ApiException e) {
            logger.error(e);
            children.clear();
            childrenInitialized = false;
        }
    }

    /**
     * Adds the vehicles as children.
     *
     * @param vehicles
     *            the vehicles
     */
    private void addVehiclesAsChildren(final VehicleOut[] vehicles) {
        // No vehicles turns this node into a leaf, so getActualChildren will not try to load
        // again.
        if (vehicles == null || vehicles.length == 0) {
            setProvideChildren(false);
        } else {
            for (final VehicleOut out : vehicles) {
                final AssignmentTreeNode child = getNode(api, AssignmentTreeLevel.VEHICLE, this, out);
                // Vehicle nodes are always leaves.
                child.setProvideChildren(false);
                addChild(child);
            }
        }
    }

    /**
     * Returns the node.
     *
     * @param api
     *            A pointer to the api.
     * @param nodeLevel
     *            The level of the node within the tree.
     * @param parent
     *            The parent tree node.
     * @param nodeObject
     *            The object for the node.
     * @return The tree node.
     */
    public abstract AssignmentTreeNode getNode(Api api, AssignmentTreeLevel nodeLevel, AssignmentTreeNode parent,
            Object nodeObject);

    /**
     * Returns the root node.
     *
     * @param api
     *            A pointer to the api.
     * @return The tree node.
     */
    public static AssignmentTreeNode getRootNode(final Api api) {
        return null;
    }

    /**
     * Returns the root node.
     *
     * @param api
     *            A pointer to the api.
     * @param useCache
     *            Determines if the cache should be used.
     * @return The tree node.
     */
    public static AssignmentTreeNode getRootNode(final Api api, final boolean useCache) {
        return null;
    }

    /**
     * Returns the NOT predicate to existing predicate.
     *
     * @param predicate
     *            Existing predicate.
     * @return The NOT predicate based on an existing predicate.
     */
    public abstract Object getFilterNOT(Object predicate);

    /**
     * Returns the OR predicate of the two existing predicates.
     *
     * @param predicate1
     *            First predicate.
     * @param predicate2
     *            Second predicate.
     * @return A new predicate that is an OR of both predicates.
     */
    public abstract Object getFilterOR(Object predicate1, Object predicate2);

    /**
     * Returns the AND predicate of the two existing predicates.
     *
     * @param predicate1
     *            First predicate.
     * @param predicate2
     *            Second predicate.
     * @return A new predicate that is an AND of both predicates.
     */
    public abstract Object getFilterAND(Object predicate1, Object predicate2);

    /**
     * Returns the root predicate.
     *
     * @return The root predicate.
     */
    public Object getRootFilter() {
        return null;
    }

    /**
     * Returns the default predicate.
     *
     * @return The default predicate.
     */
    public Object getDefaultFilter() {
        return null;
    }

    /**
     * Returns the predicate for the assignment.
     *
     * @return The assignment predicate.
     */
    public Object getAssignmentFilter() {
        return null;
    }

    /**
     * Returns the predicate for not assigned nodes.
     *
     * @return The not assigned predicate.
     */
    public Object getNotAssignmentFilter() {
        return null;
    }

    /**
     * Returns the predicate with an vehicle id filter.
     *
     * @param vehicleId
     *            Vehicle id.
     * @return The predicate.
     */
    public abstract Object getVehicleIdFilter(int vehicleId);

    /**
     * Checks if is not assigned filter.
     *
     * @return true, if is not assigned filter
     */
    public boolean isNotAssignedFilter() {
        return notAssignedFilter;
    }

    /**
     * Returns the id's of the vehicles belonging to this branch.
     *
     * @return the branch vehicle ids
     */
    public ArrayList<Integer> getBranchVehicleIds() {
        final ArrayList<Integer> list = new ArrayList<Integer>();
        // Vehicle ids are collected recursively and may trigger and wait for child loading. ROOT
        // always yields an empty list.
        if (level == AssignmentTreeLevel.VEHICLE)
            list.add(((VehicleOut) nodeObject).getId());
        else if (level != AssignmentTreeLevel.ROOT)
            for (final AssignmentTreeNode child : getChildren())
                list.addAll(child.getBranchVehicleIds());
        return list;
    }

    /**
     * Checks if is use cache.
     *
     * @return the useCache
     */
    protected boolean isUseCache() {
        return useCache;
    }

    /**
     * Sets the use cache.
     *
     * @param useCache
     *            the useCache to set
     */
    protected void setUseCache(final boolean useCache) {
        this.useCache = useCache;
    }

    @Override
    public String toString() {
        return getDescription();
    }
}
