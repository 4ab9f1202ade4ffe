/*
 * Lists DTCO download entries of one kind, driver card (dcd true) or vehicle, and wires save,
 * archive, add and delete actions to them. On lazy initialization the table model is bound to the
 * item list, every column gets a renderer that grays external rows, and an ApiListCaller reads
 * pages by combining a DCD filter with any filter from the filter component. Each selection change
 * gives every action a parameter, which is null where the action does not fit the selection. Save
 * and archive each use one cached caller that asks for a directory and writes every selected
 * entry's file content there.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.MessageFormat;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.FileOut;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.dtcodownload.ApiDTCODownload;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoFilter;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoFilterAND;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoFilterByDCD;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoOut;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class JDTCODownloadListControl extends JListControl {

	private static final long serialVersionUID = 1L;

	private Api apiCommon = null;
	private ApiDTCODownload apiDTCODownload = null;
	private ApiListCaller dtcoDownloadListCaller;
	/**
	 * Set once in the constructor; it picks the column set here and the DCD filter sent with every
	 * read, so one instance never mixes driver card and vehicle entries.
	 */
	private final boolean dcd;
	private final AbstractListbasedTableModel tableModel;
	/**
	 * Holds the save caller under key false and the archive caller under key true, so each is
	 * built at most once per instance.
	 */
	private HashMap<Boolean, VCLCaller> downloadSaveList = new HashMap<Boolean, VCLCaller>();
	/**
	 * Created on first use and then reused, so the last chosen directory is kept between save and
	 * archive dialogs.
	 */
	private JFileChooser fileChooser = null;
	private final JFilterComponent filterComponent;

	public JDTCODownloadListControl(boolean dcd, String id,
			JFilterComponent filterComponent) {
		super(id, true);
		this.filterComponent = filterComponent;
		this.dcd = dcd;
		// The indexes refer to DTCODownloadTableModel.getValue: driver card lists show card
		// number, driver name, state change date, days till next download, ordered by, comment and
		// archived; vehicle lists show vehicle, date range, days, ordered by, comment and
		// archived.
		if (dcd)
			tableModel = new DTCODownloadTableModel(id, new int[] { 3, 4, 1, 5,
					6, 7, 8 });
		else
			tableModel = new DTCODownloadTableModel(id, new int[] { 0, 2, 5, 6,
					7, 8 });

	}

	/**
	 * An unforced call reloads only when no read caller exists yet or its isFilterApplied returns
	 * false; with a filter applied the list is left as it is.
	 */
	public void refresh(boolean force) {
		if (force || dtcoDownloadListCaller == null
				|| !dtcoDownloadListCaller.isFilterApplied())
			doCommand("refreshAction");
	}

	@Override
	protected void lazyInitialize() {
		super.lazyInitialize();
		setListComponent(new JListComponent(filterComponent));
		// apiDTCODownload must be set here before any read, since the read caller and every action
		// callable use it.
		apiCommon = ((Api) CommonContext.get("API"));
		apiDTCODownload = apiCommon.getDTCODownloadApi();
		// The model takes its rows from the item list, so it is bound before initTable attaches it
		// to the table.
		tableModel.setListModel((ListModel) getItemList());
		tableModel.initTable(getTable());
		tableModel.setOrderable(this);
		// set custom cell renderer for all columns
		for (int i = 0, c = tableModel.getColumnCount(); i < c; i++) {
			tableModel.getColumn(i).setCellRenderer(
					new DefaultTableCellRenderer() {
	
						private static final long serialVersionUID = 1L;
	
						@Override
						public Component getTableCellRendererComponent(
								JTable table, Object value, boolean isSelected,
								boolean hasFocus, int row, int column) {
							JLabel l = (JLabel) super
									.getTableCellRendererComponent(table, value,
											isSelected, hasFocus, row, column);
							// Selected rows are never grayed, so their text stays white;
							// unselected external entries are gray and all other rows black. The
							// cast expects the table's model to be the DTCODownloadTableModel.
							boolean tobeGray = !isSelected
									&& ((DTCODownloadTableModel) table
											.getModel()).isExternalData(row);
							l.setForeground(tobeGray ? Color.GRAY
									: isSelected ? Color.WHITE : Color.BLACK);
							return l;
						}
	
					});
		}
		try {
			setReadCallable(dtcoDownloadListCaller = new ApiListCaller(this) {
	
				private static final long serialVersionUID = 1L;
	
				@Override
				protected Object apiCall(Object filter, Page page,
						Ordering ordering) throws ApiException {
					// Every read is limited to this list's kind; a DTCODownloadInfoFilter from the
					// filter component is ANDed on top, and a filter of any other type is ignored.
					DTCODownloadInfoFilter f = new DTCODownloadInfoFilterByDCD(
							dcd);
					if (filter instanceof DTCODownloadInfoFilter) {
						f = new DTCODownloadInfoFilterAND(f,
								(DTCODownloadInfoFilter) filter);
					}
					return apiDTCODownload.getDTCODownloadInfo(f, page,
							ordering);
				}
	
			});
			// Save and archive get separate callers, archive false and true, each fired by its own
			// action with the selection as parameter.
			installVetoableControlListener(getDownloadSaveList(dcd, this, false),
					new ParameterControlAction("saveDataAction",
							"dtco.data.save", Resource.get(), this));
			installVetoableControlListener(getDownloadSaveList(dcd, this, true),
					new ParameterControlAction("archiveDataAction",
							"dtco.data.archive", Resource.get(), this));
			// After an external download entry is added, the callable forces a refresh so the new
			// entry shows.
			installVetoableControlListener(new VCLShDTCOExternalDownload(dcd,
					new DefaultCallable() {
	
						private static final long serialVersionUID = 1L;
	
						@Override
						public Object call(Object parameter) {
							refresh(true);
							return null;
						}
	
					}), new ParameterControlAction("addDownloadEntryAction",
					Resource.get(), this));
			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
				private static final long serialVersionUID = 1L;
	
				@Override
				public Object call(Object parameter) throws CallException {
					DTCODownloadInfoOut info = (DTCODownloadInfoOut) parameter;
					// Nothing is deleted unless the dialog answers yes; after a delete the list is
					// reloaded, and an ApiException is passed on as a CallException.
					if (isDeleteEntryConfirmed()) {
						try {
							apiDTCODownload.deleteExternalData(info
									.getDTCODownloadId());
							doCommand("refreshAction");
						} catch (ApiException e) {
							throw new CallException(e);
						}
					}
					return null;
				}
	
			}), new ParameterControlAction("deleteDownloadEntryAction",
					Resource.get(), this));
		} catch (TooManyListenersException exc) {
			// A listener that cannot be installed only prints a stack trace; the popup and
			// selection setup below still runs.
			exc.printStackTrace();
		}
		installPopupActions(getId(), Resource.get());
		setRetainSelectionWhenRefresh(true);
		// The reference comparison makes double click save only when the context value is the
		// Boolean.TRUE instance; an absent value leaves no double-click command.
		if (CommonContext.get("authorization.dtcoRemoteDownloadData") == Boolean.TRUE) {
			setDoubleClickCommand("saveDataAction");
		}
	}

	@Override
	public Action[] getDefaultPopupActions(int target) {
		// Target 0 gets no default popup actions; other targets keep the inherited ones.
		if (target == 0)
			return null;
		return super.getDefaultPopupActions(target);
	}

	@Override
	public void selectionChanged(ListSelectionEvent evt) {
		super.selectionChanged(evt);
		// A null selection gives all four actions a null parameter.
		DTCODownloadInfoOut[] selected = (DTCODownloadInfoOut[]) getSelectedItems();
		applyParameter(getAction("saveDataAction"),
				selected == null ? null : getSaveDataActionSelection(selected));
		applyParameter(getAction("archiveDataAction"),
				selected == null ? null
						: getArchiveDataActionSelection(selected));
		applyParameter(getAction("addDownloadEntryAction"),
				selected == null ? null
						: getAddDownloadEntryActionSelection(selected));
		applyParameter(getAction("deleteDownloadEntryAction"),
				selected == null ? null
						: getDeleteDownloadEntryActionSelection(selected));
	}

	/**
	 * Evaluates the entries to be used in the specified action. It will only
	 * return the entries if all entries are local.
	 * 
	 * @param selected the selected download entries
	 * 
	 * @return the entries to be used in the specified action or null if there
	 *         is one or more entry that is external
	 */
	private Object getSaveDataActionSelection(DTCODownloadInfoOut[] selected) {
		for (DTCODownloadInfoOut o : selected) {
			if (o.isExternal())
				return null;
		}
		return selected;
	}

	/**
	 * Evaluates the entries to be used in the specified action. It will only
	 * return the entries if all entries are local and not archived already.
	 * 
	 * @param selected the selected download entries
	 * 
	 * @return the entries to be used in the specified action or null if there
	 *         is one or more entry that is external or already archived
	 */
	private Object getArchiveDataActionSelection(DTCODownloadInfoOut[] selected) {
		for (DTCODownloadInfoOut o : selected) {
			if (o.isExternal() || o.isArchived())
				return null;
		}
		return selected;
	}

	/**
	 * Adding needs exactly one selected row and is given that row's order, not the entry itself.
	 */
	private Object getAddDownloadEntryActionSelection(
			DTCODownloadInfoOut[] selected) {
		if (selected.length == 1) {
			return selected[0].getOrder();
		}
		return null;
	}

	/**
	 * Delete applies only to a single selected external entry; local entries and multiple
	 * selections give null.
	 */
	private Object getDeleteDownloadEntryActionSelection(
			DTCODownloadInfoOut[] selected) {
		if (selected.length == 1) {
			DTCODownloadInfoOut dldInfo = selected[0];
			return dldInfo.isExternal() ? dldInfo : null;
		}
		return null;
	}

	@Override
	public void updateUI() {
		// Translations are updated first so the inherited UI update renders the new texts.
		updateTranslations();
		super.updateUI();
	}

	/**
	 * Updates translations for managed components.
	 */
	public void updateTranslations() {
		// Translations are refreshed only when the list component and table exist and the table's
		// model is a VehicleTableModel, whose update is static.
		if (getListComponent() != null) {
			if (getTable() != null) {
				TableModel tableModel = getTable().getModel();
				if (tableModel != null && tableModel instanceof VehicleTableModel)
					VehicleTableModel.updateTranslations();
			}
		}
	}

	private VCLCaller getDownloadSaveList(final boolean dcd, final Component parent,
			final boolean archive) {
		// The key is only the archive flag, so the dcd and parent from the first call for a key
		// stay in use for all later calls.
		if (!downloadSaveList.containsKey(archive)) {
			downloadSaveList.put(archive, new VCLCaller(new DefaultCallable() {
	
				private static final long serialVersionUID = 1L;
	
				@Override
				public Object call(Object parameter) throws CallException {
					// Archiving asks first; any answer other than option 0, the yes button, aborts
					// before a directory is chosen.
					if (archive) {
						String msg = Translator.get("dtco.data.archive.info");
						int opt = JOptionPane.showOptionDialog(
								Utilities.findWindow(parent, true), msg,
								Translator.get("dtco.data.archive"),
								JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE, null, null,
								null);
						if (opt != 0)
							return null;
					}
					JFileChooser fc = getDirChooser();
					int result = fc.showSaveDialog(parent);
					if (result == JFileChooser.APPROVE_OPTION) {
						File dir = fc.getSelectedFile();
						// The chosen directory is created if it does not exist yet.
						dir.mkdirs();
						DTCODownloadInfoOut[] infos = (DTCODownloadInfoOut[]) parameter;
						try {
							for (DTCODownloadInfoOut i : infos) {
								String fileName = i.getFileName();
								File f = new File(
										dir.getAbsolutePath() + "/" + fileName);
								// The canonical directory gets a trailing separator so the prefix
								// test is exact: with directory /data/a, a file resolving to
								// /data/ab/x would pass a bare prefix test but fails this one, and
								// a name such as ../x fails too, aborting the loop with an
								// IOException.
								String dirPath = dir.getCanonicalPath();
								if (!dirPath.endsWith(File.separator)) {
									dirPath = dirPath + File.separator;
								}
								if (!f.getCanonicalPath().startsWith(dirPath)) {
									throw new IOException("invalid file name: "
											+ fileName);
								}
								// For an existing file, No skips this entry, Cancel stops all
								// remaining entries, and Yes overwrites it.
								if (f.exists()) {
									int res = JControl
											.showYesNoCancelDialog(
													parent,
													null,
													MessageFormat.format(
															Translator
																	.get("fileExistsOverwriteQuestion"),
															new String[] { f
																	.getName() }),
													Translator
															.get("fileExistsOverwriteTitle"));
									if (res == JOptionPane.NO_OPTION) {
										continue;
									} else if (res == JOptionPane.CANCEL_OPTION) {
										return null;
									}
								}
								// The archive flag is passed to the download call; when archiving,
								// the list is reloaded after each written entry so its archived
								// state shows.
								FileOut fo = apiDTCODownload
										.getDTCODownloadEntry(dcd,
												i.getDTCODownloadId(), archive);
								FileOutputStream fos = new FileOutputStream(f);
								try {
									fos.write(fo.getContent());
								} finally {
									fos.close();
								}
								if (archive) {
									doCommand("refreshAction");
								}
							}
						} catch (Exception e) {
							throw new CallException(e);
						}
					}
	
					return null;
				}
	
				private JFileChooser getDirChooser() {
					if (fileChooser == null) {
						// The chooser opens at user.home plus /telematik/data and lets the user
						// pick one directory.
						fileChooser = new JFileChooser(System
								.getProperty("user.home")
								+ "/telematik/data");
						fileChooser
								.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
						fileChooser.setMultiSelectionEnabled(false);
						fileChooser.rescanCurrentDirectory();
					}
					return fileChooser;
				}
	
			}));
		}
		return downloadSaveList.get(archive);
	}

	/**
	 * Shows a confirmation dialog whether to delete the selected DTCO data
	 * entry.
	 * 
	 * @return true if the entry is to be deleted, false if the deletion is to
	 *         be aborted
	 */
	private boolean isDeleteEntryConfirmed() {
		Object[] options = { Translator.get("dtco.downloadEntry.delete.no"),
				Translator.get("dtco.downloadEntry.delete.yes") };
		String msg = Translator.get("dtco.downloadEntry.delete.info") + "\n"
				+ Translator.get("dtco.downloadEntry.delete.confirm");
		// The no option is the default and comes first, so closing the dialog, which returns -1,
		// also counts as no.
		int option = JOptionPane.showOptionDialog(
				Utilities.findWindow(this, true), msg,
				Translator.get("dtco.downloadEntry.delete"),
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				options, options[0]);
		// index 1 is the "yes" entry of the options
		return option == 1;
	}
}
