/*
 * Shows a list of items in a table and wires list-level commands (refresh, delete, paging, copy,
 * print, save, double-click) to it through named actions and vetoable listeners. setReadCallable
 * builds the refresh chain SortWrapper → FilterWrapper → ListRefreshCaller, so each refresh first
 * writes the current sort and filter into the parameter and then reloads itemList. When paging is
 * on, setPageable adds page-up and page-down wrappers and a refresh caller that toggles the page
 * buttons after each load. Selection changes push the selected items into the edit-type actions as
 * their parameter. An optional periodic tab re-runs the same refresh chain between the opening and
 * closing commands.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swing.TableToClip;
import com.zenriro.common.swing.WTable;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.swingx.call.ListRefreshCaller;
import com.zenriro.common.swingx.call.ListRemoveCaller;
import com.zenriro.common.swingx.call.PeriodicSwingCaller;
import com.zenriro.common.swingx.call.QuestionCaller;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VCLCopyList;
import com.zenriro.common.swingx.event.VCLPrintList;
import com.zenriro.common.swingx.event.VCLSaveList;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Settings;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.caltelix.common.styled.FixedColumnTable;
import com.caltelix.common.styled.StyledTable;
import com.caltelix.common.styled.StyledTableModel;
import com.caltelix.common.styled.TableColumnAdjustmentAdapter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Array;
import java.util.Comparator;
import java.util.List;
import java.util.TooManyListenersException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * List control
 *
 */
public class JListControl extends JLazyControl implements Orderable {
	private static final long serialVersionUID = 3407790054774664307L;

	private static final Logger logger = Logger.getLogger(JListControl.class);

	public static final int VIEW_SHORT = 1;

	public static final int VIEW_MEDIUM = 5;

	public static final int VIEW_FULL = 9;

	public static final int SELECTION_DEFAULT = 0;

	public static final int SELECTION_RESTORE_REFRESH = 1;

	public static final int SELECTION_RESTORE_SORT = 2;

	public static final int SELECTION_RESTORE_INSERT = 3;

	public static final int CHOOSE_MODE = 1;

	public static final int EDIT_MODE = 2;

	public static final int DEFAULT_FEATURE = -1;

	/**
	 * Rows are looked up by table row index straight into this list, so selection code relies on
	 * the table rows and this list sharing the same order.
	 */
	private List<Object> itemList;

	private JListComponent listComponent;

	private String doubleClickCommand;

	/**
	 * Outermost link of the refresh chain; setRetainSelectionWhenRefresh casts it down to the
	 * inner ListRefreshCaller, so it must be the SortWrapper built by setReadCallable.
	 */
	private Callable refreshCallable;

	/**
	 * Created at most once; while null, the opening and closing commands do nothing to periodic
	 * refreshing.
	 */
	private JPeriodicCallerSettingsTab periodicTab = null;

	private String id;

	private boolean retainSelection = false;

	private boolean restoringSelection = false;

	private boolean restoringSelectionAnchor = false;

	private int selectionMode = SELECTION_DEFAULT;

	/**
	 * Set by setPageable; while null, resetPage does nothing.
	 */
	protected Pageable pageable = null;

	/**
	 * Created only when the read callable is an ApiListCaller; the paging code compares it by
	 * identity to decide whether to record how many rows the last load returned.
	 */
	private transient Page page = null;

	/**
	 * Stored by applyOrdering and handed back through the Orderable interface.
	 */
	private transient Ordering ordering = null;

	private int feature;

	private int view;

	/**
	 * When true, the maximum width is the summed column width and the preferred width follows it.
	 */
	protected boolean hasMaxTableWidth = false;

	/**
	 * Set only by setFixedColumns with row marking on, so addUserSelectionListener can register on
	 * the fixed part too.
	 */
	private JTable fixedTable;

	public JListControl(String id) {
		// Each shorter constructor fills the gaps with a new BoundList, a new JListComponent,
		// DEFAULT_FEATURE, VIEW_MEDIUM and non-lazy mode.
		this(id, null, new BoundList(), new JListComponent(), false);
	}

	public JListControl(String id, int feature) {
		this(id, null, new BoundList(), new JListComponent(), feature, VIEW_MEDIUM, false);
	}

	public JListControl(String id, boolean lazy) {
		this(id, null, new BoundList(), new JListComponent(), lazy);
	}

	public JListControl(String id, List<Object> itemList) {
		this(id, null, itemList, new JListComponent(), false);
	}

	public JListControl(String id, List<Object> itemList, boolean lazy) {
		this(id, null, itemList, new JListComponent(), lazy);
	}

	public JListControl(String id, String commandPrefix) {
		this(id, commandPrefix, new BoundList(), new JListComponent(), false);
	}

	public JListControl(String id, String commandPrefix, boolean lazy) {
		this(id, commandPrefix, new BoundList(), new JListComponent(), lazy);
	}

	public JListControl(String id, JListComponent listComponent) {
		this(id, null, new BoundList(), listComponent, false);
	}

	public JListControl(String id, JListComponent listComponent, boolean lazy) {
		this(id, null, new BoundList(), listComponent, lazy);
	}

	public JListControl(String id, List<Object> itemList, JListComponent listComponent) {
		this(id, null, itemList, listComponent, false);
	}

	public JListControl(String id, List<Object> itemList, JListComponent listComponent, boolean lazy) {
		this(id, null, itemList, listComponent, lazy);
	}

	public JListControl(String id, String commandPrefix, JListComponent listComponent) {
		this(id, commandPrefix, new BoundList(), listComponent, false);
	}

	public JListControl(String id, String commandPrefix, JListComponent listComponent, int feature, int view) {
		this(id, commandPrefix, new BoundList(), listComponent, feature, view, false);
	}

	public JListControl(String id, String commandPrefix, JListComponent listComponent, boolean lazy) {
		this(id, commandPrefix, new BoundList(), listComponent, lazy);
	}

	public JListControl(String id, String commandPrefix, JListComponent listComponent, int feature, int view, boolean lazy) {
		this(id, commandPrefix, new BoundList(), listComponent, feature, view, lazy);
	}

	public JListControl(String id, String commandPrefix, List<Object> itemList, JListComponent listComponent) {
		this(id, commandPrefix, itemList, listComponent, false);
	}

	public JListControl(String _id, String commandPrefix, List<Object> itemList, JListComponent listComponent,
			boolean lazy) {
		this(_id, commandPrefix, itemList, listComponent, DEFAULT_FEATURE, VIEW_MEDIUM, lazy);
	}

	public JListControl(String _id, String commandPrefix, List<Object> itemList, JListComponent listComponent,
			int _feature, int _view, boolean lazy) {
		super(commandPrefix);

		this.id = _id;
		this.feature = _feature;
		this.view = _view;

		// The item list must be set before the list component, and the doubleClick action must be
		// registered before setListComponent runs, because that method looks up "doubleClick" to
		// bind Space and Enter; put it later and those keys stay unbound.
		setItemList(itemList);
		setLayout(new BorderLayout());

		putAction(new AbstractAction("doubleClick") {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent evt) {
				// No command means double-click is ignored; lazyInitialize sets it to
				// "editAction".
				if (getDoubleClickCommand() == null) {
					return;
				}

				doCommand(getDoubleClickCommand());
			}
		});

		setListComponent(listComponent);

		addControlListener(new ControlListener() {
			@Override
			public void commandPerformed(ControlEvent evt) {
				// Periodic refreshing starts on "openingAction" and stops on "closingAction"; a
				// failing first call is printed, not rethrown.
				if (periodicTab == null) {
					return;
				}

				if (evt.getCommand().equals("openingAction")) {
					try {
						periodicTab.getPeriodicCaller().call();
					} catch (CallException exc) {
						exc.printStackTrace();
					}
				}

				if (evt.getCommand().equals("closingAction")) {
					periodicTab.getPeriodicCaller().stopThread();
				}
			}
		});

		// Lazy instances skip doInitialize here, so the key strokes and list listeners from
		// lazyInitialize are not installed yet.
		if (!lazy) {
			doInitialize();
		}
	}

	public void initialize() {
	}

	@Override
	protected void lazyInitialize() {
		// Installs key strokes, applyAction, the default double-click command and the four export
		// listeners, in that order. If one install throws TooManyListenersException, the listeners
		// after it are not installed.
		KeyStrokeMap.installListKeyStrokes(this);

		putAction(new ParameterControlAction("applyAction", this));
		setDoubleClickCommand("editAction");

		try {
			installVetoableControlListener("printListAction", VCLPrintList.getInstance());
			installVetoableControlListener("copyListSelAction", new VCLCtrlList());
			installVetoableControlListener("copyListAction", VCLCopyList.getInstance());
			installVetoableControlListener("saveListAction", VCLSaveList.getInstance());
		} catch (TooManyListenersException exc) {
			exc.printStackTrace();
		}
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		if (hasMaxTableWidth) {
			dim.width = getMaximumSize().width;

		}
		// The height is always pinned to the minimum height, so the control never asks to grow
		// vertically.
		dim.height = getMinimumSize().height;

		return dim;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Dimension getMaximumSize() {
		Dimension size = super.getMaximumSize();
		if (hasMaxTableWidth) {
			// Sum of the current column widths, so the control is never wider than its columns.
			size.width = TableColumnAdjustmentAdapter.getTotalWidth(getTable());
		}
		return size;
	}

	public int getFeature() {
		return feature;
	}

	public int getView() {
		return view;
	}

	public JListComponent getListComponent() {
		return listComponent;
	}

	public void setListComponent(JListComponent _listComponent) {
		// A null component is rejected before anything changes, so the control always keeps a
		// valid component.
		if (_listComponent == null) {
			throw new IllegalArgumentException("listComponent == null");
		}

		// The old component and its popup listeners are detached first; otherwise the discarded
		// table would still open the popup menu.
		if (this.listComponent != null) {
			remove(listComponent);
			this.listComponent.getScrollPane().removeMouseListener(getPopupListener());
			this.listComponent.getTable().removeMouseListener(getPopupListener());
		}

		this.listComponent = _listComponent;
		this.listComponent.setListControl(this);

		if (this.listComponent != null) {
			add(listComponent, BorderLayout.CENTER);
			this.listComponent.getScrollPane().addMouseListener(getPopupListener());
            this.listComponent.getTable().addMouseListener(getPopupListener());
			ActionListener dblClkAction = getAction("doubleClick");
			JTable t = getTable();
			if (dblClkAction != null) {
				// Space and Enter on the table run the same doubleClick action as a mouse
				// double-click.
				t.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "doubleClick");
				t.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "doubleClick");
				t.getActionMap().put("doubleClick", (Action) dblClkAction);
			}
		}
	}

	/**
	 * Always builds the fixed-column table over the scroll pane; the copy key, mouse marking and
	 * the fixedTable reference are added only when isRowMarkable is true.
	 */
	public void setFixedColumns(int colNumber, boolean isRowMarkable) {
		FixedColumnTable fct = new FixedColumnTable(colNumber, listComponent.getScrollPane(), isRowMarkable);
		if (isRowMarkable) {
			final ActionListener action = this.getKeyBindingsListener();
			KeyStrokeMap.installKeyStroke(fct.getFixedTable(), action, "copyListSelAction", JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			KeyStrokeMap.installKeyStroke(fct.getMainTable(), action, "copyListSelAction", JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

			MouseAdapter ma = new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// A single left click in column 0 of the fixed table flips that row's mark;
					// for example, clicking row 3 while it is unmarked marks it, and a second
					// click unmarks it.
					if (e.getClickCount() == 1 && (e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0) {
						Component targetComp = e.getComponent();
						if (targetComp instanceof StyledTable) {
							StyledTable t = (StyledTable) e.getComponent();
							int col = t.columnAtPoint(e.getPoint());
							if (t.isFixedColumnTable() && col == 0) {
								TableModel tm = t.getModel();
								if (tm instanceof StyledTableModel) {
									int row = t.rowAtPoint(e.getPoint());
									StyledTableModel stm = (StyledTableModel) tm;
									stm.setRowMarked(row, !stm.isRowMarked(row));
									targetComp.repaint();
								}
							}
						}
					}
				}

				@Override
				public void mouseMoved(MouseEvent e) {
					Component targetComp = e.getComponent();
					if (targetComp instanceof StyledTable) {
						StyledTable t = (StyledTable) e.getComponent();
						if (t.isFixedColumnTable()) {
							int col = t.columnAtPoint(e.getPoint());
							// A hand cursor over column 0 shows that clicks there toggle marks.
							t.setCursor(new Cursor(col == 0 ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
						}
					}
				}
			};

			fct.getFixedTable().addMouseListener(ma);
			fct.getFixedTable().addMouseMotionListener(ma);
			fct.getFixedTable().addMouseListener(listComponent.getMouseListener());
			fct.getFixedTable().addMouseListener(getPopupListener());
			this.fixedTable = fct.getFixedTable();
		}
	}

	public JTable getTable() {
		return listComponent.getTable();
	}

	public boolean isSelectionEmpty() {
		return getTable().getSelectionModel().isSelectionEmpty();
	}

	/**
	 * True only when the lowest and highest selected rows differ. Rows 2 and 5 give true, only row
	 * 4 gives false, and an empty selection gives -1 and so false.
	 */
	public boolean isMultiSelection() {
		ListSelectionModel selection = getTable().getSelectionModel();

		int first = selection.getMinSelectionIndex();
		int last = selection.getMaxSelectionIndex();

		return first != -1 && first != last;
	}

	private Class<?> dataType = null;

	public void setDataType(Class<?> type) {
		this.dataType = type;
	}

	public Class<?> getDataType() {
		return this.dataType;
	}

	/**
	 * Returns null, not an empty array, when nothing is selected. The array type is dataType, or
	 * else the class of the first selected item, so if the first item is a String and another is
	 * an Integer, filling the array throws ArrayStoreException.
	 */
	public Object[] getSelectedItems() {
		int[] rows = getTable().getSelectedRows();
		if (rows == null || rows.length == 0) {
			return null;
		}

		Object[] result = (Object[]) Array
				.newInstance(dataType == null ? itemList.get(rows[0]).getClass() : dataType, rows.length);
		for (int i = 0; i < rows.length; i++) {
			result[i] = itemList.get(rows[i]);
		}
		return result;
	}

	/**
	 * Uses the lead index, which is the row most recently added to the selection.
	 */
	public Object getLeadSelectedItem() {
		if (getTable().getSelectionModel().isSelectionEmpty()) {
			return null;
		}
		return itemList.get(getTable().getSelectionModel().getLeadSelectionIndex());
	}

	public Object getAnchorSelectedItem() {
		ListSelectionModel lsm = getTable().getSelectionModel();
		int anchorIndex = lsm.getAnchorSelectionIndex();
		// Returns null when the anchor row is not itself selected, for example after it was
		// ctrl-clicked off.
		if (!lsm.isSelectedIndex(anchorIndex)) {
			return null;
		}
		return itemList.get(anchorIndex);
	}

	public List<Object> getItemList() {
		return itemList;
	}

	/**
	 * Only replaces the reference; refresh and delete callers read getItemList when they are
	 * built, so call this before setReadCallable or setDeleteCallable.
	 */
	public void setItemList(List<Object> _itemList) {
		if (_itemList == null) {
			throw new IllegalArgumentException("itemList == null");
		}

		this.itemList = _itemList;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void connect(Component ancestor) {
		// The superclass connects first, then the list component connects to this control.
		super.connect(ancestor);

		if (listComponent != null) {
			listComponent.connect(this);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deconnect(Component ancestor) {
		super.deconnect(ancestor);

		if (listComponent != null) {
			listComponent.deconnect(this);
		}
	}

	protected void applyParameter(Action action) {
		applyParameter(action, getSelectedItems());
	}

	protected void applyParameter(Action action, Object parameter) {
		// Only ParameterControlAction takes a parameter; other actions, and a null action, are
		// left alone.
		if (action instanceof ParameterControlAction) {
			((ParameterControlAction) action).setParameter(parameter);
		}
	}

	public String getDoubleClickCommand() {
		return doubleClickCommand;
	}

	public void setDoubleClickCommand(String _doubleClickCommand) {
		this.doubleClickCommand = _doubleClickCommand;
	}

	public void setRetainSelectionWhenRefresh(boolean b) {
		// The flag is always kept; with no read callable yet, setReadCallable calls this method
		// again once the chain exists.
		this.retainSelection = b;
		if (this.refreshCallable == null) {
			return;
		}

		ListRefreshCaller refreshCaller = (ListRefreshCaller) ((FilterWrapper) ((SortWrapper) this.refreshCallable)
				.getCallable()).getCallable();

		if (b) {
			refreshCaller.retainSelection(this);
		} else {
			refreshCaller.discardSelection();
		}
	}

	/**
	 *
	 * @return signal to retain selection when table refreshed
	 */
	public boolean doRetainSelectionWhenRefresh() {
		return this.retainSelection;
	}

	public void setRestoringSelection(boolean b) {
		restoringSelection = b;
	}

	public boolean isRestoringSelection() {
		return restoringSelection;
	}

	public void setRestoringSelectionAnchor(boolean b) {
		restoringSelectionAnchor = b;
	}

	public boolean isRestoringSelectionAnchor() {
		return restoringSelectionAnchor;
	}

	public void setSelectionMode(int mode) {
		this.selectionMode = mode;
	}

	public int getSelectionMode() {
		return this.selectionMode;
	}

	public String getId() {
		return this.id;
	}

	public Callable getRefreshCallable() {
		return this.refreshCallable;
	}

	public void createPeriodicCallerSettingsTab() {
		createPeriodicCallerSettingsTab(getId(), 0);
	}

	public void createPeriodicCallerSettingsTab(String id) {
		createPeriodicCallerSettingsTab(id, 0);
	}

	public void createPeriodicCallerSettingsTab(int idle) {
		createPeriodicCallerSettingsTab(getId(), idle);
	}

	/**
	 * A second call does nothing, so the id and idle of the first call win. The refresh callable
	 * is captured now and updated later by setReadCallable if it changes.
	 */
	public void createPeriodicCallerSettingsTab(String id, int idle) {
		if (periodicTab != null) {
			return;
		}

		periodicTab = new JPeriodicCallerSettingsTab(id, new PeriodicSwingCaller(idle));
		periodicTab.getPeriodicCaller().setCallable(this.refreshCallable);
	}

	/**
	 * Created on first access with the control's id and idle 0.
	 */
	public JPeriodicCallerSettingsTab getPeriodicCallerSettingsTab() {
		if (periodicTab == null) {
			createPeriodicCallerSettingsTab(0);
		}
		return periodicTab;
	}

	public VetoableControlListener setReadCallable(Callable readCallable) throws TooManyListenersException {
		return setReadCallable(readCallable, null);
	}

	/**
	 * Builds the chain from the inside out: the read callable fills the list, the filter is
	 * written around it, and the sort around that. The plain VCLCaller is replaced by a paging
	 * caller when the parameter is Pageable. An ApiListCaller then replaces it again with a fresh
	 * Page and page size, so if both apply, that branch wins.
	 */
	public VetoableControlListener setReadCallable(Callable _readCallable, Object parameter)
			throws TooManyListenersException {
		ListRefreshCaller refreshCaller = new ListRefreshCaller(_readCallable, parameter, getItemList());
		FilterWrapper filter = new FilterWrapper(getListComponent().getFilterComponent(), refreshCaller);
		SortWrapper sort = new SortWrapper(getListComponent().getSortComponent(), filter);
		VetoableControlListener caller = new VCLCaller(sort, parameter);

		// Must be assigned before setPageable, because the page wrappers capture refreshCallable
		// when they are built.
		this.refreshCallable = sort;

		if (periodicTab != null) {
			periodicTab.getPeriodicCaller().setCallable(this.refreshCallable);
		}

		if (this.retainSelection) {
			setRetainSelectionWhenRefresh(true);
		}

		if (parameter instanceof Pageable) {
			caller = setPageable((Pageable) parameter);
		}
		if (_readCallable instanceof ApiListCaller) {
			caller = setPageable(new PageableImpl(page = new Page(), getPageSize()));
		}

		installVetoableControlListener("refreshAction", caller);
		return caller;
	}

	public Page getPage() {
		return page;
	}

	public int getPageSize() {
		// For id "orders" the key is "list.orders.page.size", with 100 rows when it is not set.
		return Settings.getInt("list." + getId() + ".page.size", 100);
	}

	public void resetPage() {
		if (pageable == null) {
			return;
		}

		pageable.reset();
	}

	@Override
	public Ordering getOrdering() {
		return this.ordering;
	}

	@Override
	public boolean doClientSort() {
		Action pgUp = getAction("pageUpAction");
		Action pgDn = getAction("pageDownAction");

		// True when neither page action exists or both are disabled, meaning all data fits on one
		// page and can be sorted locally. On page 2 of 3 both are enabled, so the result is false
		// and the server must sort.
		return ((pgUp == null) || !pgUp.isEnabled()) && ((pgDn == null) || !pgDn.isEnabled());
	}

	@Override
	public void applyOrdering(Ordering _ordering) {
		// A new ordering goes back to the start of the paging state before reloading, so the
		// result does not open on a page chosen under the old order.
		this.ordering = _ordering;

		resetPage();
		doCommand("refreshAction");
	}

	public VetoableControlListener setDeleteCallable(Callable deleteCallable) throws TooManyListenersException {
		return setDeleteCallable(deleteCallable, false);
	}

	public VetoableControlListener setDeleteCallable(Callable _deleteCallable, boolean single)
			throws TooManyListenersException {
		// The confirmation question comes first and the removal second; the single flag goes to
		// the deleteAction parameter action.
		QuestionCaller caller = new QuestionCaller(new ListRemoveCaller(_deleteCallable, getItemList()));
		caller.setQuestion(Translator.get("deleteDataQuestion"));
		installVetoableControlListener(caller, new ParameterControlAction("deleteAction", this, null, single));
		return caller;
	}

	public void selectionChanged(ListSelectionEvent evt) {
		// The same array, or null, goes to all five actions, so they always act on the current
		// selection.
		Object parameter = getSelectedItems();

		applyParameter(getAction("deleteAction"), parameter);
		applyParameter(getAction("editAction"), parameter);
		applyParameter(getAction("infoAction"), parameter);
		applyParameter(getAction("applyAction"), parameter);
		applyParameter(getAction("okAction"), parameter);
	}

	/**
	 * The returned refresh caller is not installed here; setReadCallable installs it on
	 * "refreshAction". The page buttons start enabled or disabled from the pageable's first-page
	 * and last-page state.
	 */
	public VetoableControlListener setPageable(Pageable _pageable) throws TooManyListenersException {
		this.pageable = _pageable;

		Callable upWrapper = new PageWrapper(true, this.refreshCallable, this);
		Callable downWrapper = new PageWrapper(false, this.refreshCallable, this);

		installVetoableControlListener("pageUpAction", new VCLCaller(upWrapper, this.pageable));
		installVetoableControlListener("pageDownAction", new VCLCaller(downWrapper, this.pageable));

		getAction("pageUpAction").setEnabled(!this.pageable.isFirstPage());
		getAction("pageDownAction").setEnabled(!this.pageable.isLastPage());

		VetoableControlListener caller = new VCLCaller(this.refreshCallable, this.pageable) {
			@Override
			public Object commandRequest(ControlEvent evt) throws ControlVetoException {
				BoundList bl = null;
				Comparator<?> clientComparator = null;
				AbstractListbasedTableModel.Selection selection = null;

				// While the list has a client comparator, that sort is cleared before the server
				// load. If the list is also a ListModel, the selection is saved and cleared so it
				// can be mapped back after re-sorting.
				if (itemList instanceof BoundList) {
					bl = (BoundList) itemList;
					if ((clientComparator = bl.getComparator()) != null) {
						logger.debug(
								"+++++++++++++++++++++++ REMEMBER/CLEAR COMPARATOR ++++++++++++++++++++++");

						bl.sort(null);

						if (JListControl.this.itemList instanceof ListModel) {
							logger.debug(
									"+++++++++++++++++++++++ REMEMBER SELECTION ++++++++++++++++++++++");

							selection = new AbstractListbasedTableModel.Selection(
									JListControl.this.listComponent.getTable(), (ListModel) itemList, SELECTION_RESTORE_SORT);
							selection.save();
							selection.clear();
						}
					}
				}

				Object result = super.commandRequest(evt);

				// The pageable comes from the event source, not from the field, so the button
				// states follow whichever pageable triggered the load.
				Pageable p = (Pageable) readParameterFromSource(evt.getSource());
				if (p instanceof PageableImpl && ((PageableImpl) p).getPage() != null
						&& ((PageableImpl) p).getPage() == JListControl.this.getPage()) {
					// Record the rows actually returned, for example 37, or 0 for a null result,
					// but only when the page is this control's own Page.
					p.setCurrentPageSize(result != null ? ((Object[]) result).length : 0);
				}

				getAction("pageDownAction").setEnabled(!p.isLastPage());
				getAction("pageUpAction").setEnabled(!p.isFirstPage());

				// The comparator is reapplied and the selection restored only when everything fits
				// on one page; with several pages the server order stays.
				if ((clientComparator != null) && (p.isLastPage() && p.isFirstPage())) {
					logger.debug("+++++++++++++++++++++++ RE-SORT ++++++++++++++++++++++");

					((BoundList) itemList).sort(clientComparator);

					if (selection != null) {
						logger.debug(
								"+++++++++++++++++++++++ RESTORE SELECTION ++++++++++++++++++++++");

						selection.restore();
					}
				}

				return result;
			}
		};

		return caller;
	}

	public Object getFilter() {
		return (getListComponent().getFilterComponent() != null) ? getListComponent().getFilterComponent().getFilter()
				: null;
	}

	public void export() {
	}

	/**
	 * Moves the pageable one page back (up) or forward (down) before delegating, then updates the
	 * row count and both page buttons as the refresh caller does.
	 */
	public static class PageWrapper extends DefaultCallable {

		private static final long serialVersionUID = 1L;
		private final Callable callable;
		private final boolean up;
		private final JControl control;

		public PageWrapper(boolean _up, Callable _callable, JControl _control) {
			super();
			this.up = _up;
			this.callable = _callable;
			this.control = _control;
		}

		@Override
		public Object call(Object parameter) throws CallException {
			Pageable pageable = (Pageable) parameter;
			if (up) {
				pageable.decPage();
			} else {
				pageable.incPage();
			}

			Object result = callable.call(pageable);
			if (pageable instanceof PageableImpl && ((PageableImpl) pageable).getPage() != null
					&& control instanceof JListControl
					&& ((PageableImpl) pageable).getPage() == ((JListControl) control).getPage()) {
				pageable.setCurrentPageSize(result != null ? ((Object[]) result).length : 0);
			}

			control.getAction("pageDownAction").setEnabled(!pageable.isLastPage());
			control.getAction("pageUpAction").setEnabled(!pageable.isFirstPage());

			return result;
		}
	}

	/**
	 * Copies the current filter into a Filterable parameter before the inner call; any other
	 * parameter passes through unchanged.
	 */
	public static class FilterWrapper extends DefaultCallable {

		private static final long serialVersionUID = 1L;

		private final JFilterComponent filterComponent;
		private final Callable callable;

		public FilterWrapper(JFilterComponent _filterComponent, Callable _callable) {
			super();
			this.filterComponent = _filterComponent;
			this.callable = _callable;
		}

		@Override
		public Object call(Object parameter) throws CallException {
			if (filterComponent != null && parameter instanceof Filterable) {
				filterComponent.writeFilter((Filterable) parameter, false);
			}

			return callable.call(parameter);
		}

		public Callable getCallable() {
			return this.callable;
		}
	}

	/**
	 * Copies the current sort into a Sortable parameter before the inner call, so the filter and
	 * read steps below see it.
	 */
	public static class SortWrapper extends DefaultCallable {

		private static final long serialVersionUID = 1L;

		private final JSortComponent sortComponent;
		private final Callable callable;

		public SortWrapper(JSortComponent _sortComponent, Callable _callable) {
			super();
			this.sortComponent = _sortComponent;
			this.callable = _callable;
		}

		@Override
		public Object call(Object parameter) throws CallException {
			if (sortComponent != null && parameter instanceof Sortable) {
				sortComponent.writeSort((Sortable) parameter, false);
			}

			return callable.call(parameter);
		}

		public Callable getCallable() {
			return this.callable;
		}
	}

	/**
	 * Copies the table to the clipboard, passing true only for the "copyListSelAction" command;
	 * the private constructor means only this control creates it.
	 */
	public class VCLCtrlList implements VetoableControlListener {
		private VCLCtrlList() {
		}

		public Object commandRequest(ControlEvent evt) throws ControlVetoException {
			TableToClip.tableToClip(JListControl.this.getTable(), "copyListSelAction".equals(evt.getCommand()));
			return null;
		}
	}

	public void addUserSelectionListener(PropertyChangeListener selectionListener) {
		((WTable) getTable()).addUserSelectionListener(selectionListener);
		if (this.fixedTable != null) {
			((WTable) this.fixedTable).addUserSelectionListener(selectionListener);
		}
	}

}
