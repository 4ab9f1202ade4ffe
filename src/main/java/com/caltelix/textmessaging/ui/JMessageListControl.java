/*
 * Shows a paged table of vehicle text messages, drawing an inbound or outbound icon per row, and
 * forwards user actions to the owning jControl. Rows come from a read callable: it stores the
 * requested page in the data provider's filter state and returns the provider's data as an array.
 * A single settled selection sends msgSelected with the message and the filter state. The reply
 * action, also bound to double click, sends replyMsgAction only for one selected inbound message.
 * This class is also the table model's renderer provider, so cell styling is chosen per original
 * column.
 */
package com.caltelix.textmessaging.ui;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JListComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.util.Parametrizable;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledPanelBorder;
import com.caltelix.common.styled.StyledTableCellRenderer;
import com.caltelix.textmessaging.Resource;
import com.caltelix.textmessaging.model.MessageFilterState;
import com.caltelix.textmessaging.model.MessageTableModel;
import com.caltelix.textmessaging.model.VehicleTextMessage;
import com.caltelix.textmessaging.model.VehicleTextMessageDataProvider;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.List;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.border.DropShadowBorder;

public class JMessageListControl extends JListControl implements MessageViewContainer, AbstractListbasedTableModel.TableCellRendererProvider {
	private static final int LIST_PAGE_SIZE = 200;
	private static final Icon inboundMsgIcon = SwingBuilder.getSmallIcon("inboundMsg", Resource.get());
	private static final Icon outboundMsgIcon = SwingBuilder.getSmallIcon("outboundMsg", Resource.get());
	private MessageTableModel tableModel;
	private final VehicleTextMessageDataProvider dataProvider;
	private final String id;
	private final MessageFilterState filterState;
	private final JControl jControl;

	/**
	 * The border stacks three layers: a 10-pixel empty inset on the top, left and bottom, then a
	 * drop shadow, then the styled panel border.
	 */
	public JMessageListControl(String id, MessageFilterState filterState, VehicleTextMessageDataProvider dataProvider, JControl jControl) {
		super(id, new JListComponent(new JFilterComponent()), true);
		this.jControl = jControl;

		StyledPanelBorder sb = new StyledPanelBorder(true, true, false, false);
		Border b = BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(10, 10, 10, 0),
				BorderFactory.createCompoundBorder(
						new DropShadowBorder(StyledConstants.MAN_GRAY, 4, .15f, 10, false, false, true, true),
						sb));
		setBorder(b);
		this.id = id;
		this.dataProvider = dataProvider;
		this.filterState = filterState;
		setBackground(StyledConstants.MAN_BACKGROUND_COLOR);
	}

	public boolean isOpaque() {
		return true;
	}

	@Override
	protected void lazyInitialize() {
		super.lazyInitialize();

		// The table model wraps the list's own item model, so its rows follow whatever the read
		// callable loads into that list.
		tableModel = new MessageTableModel(id, (ListModel) getItemList(), new int[] { 999, 0, 1, 2, 3 }, filterState);

		tableModel.setCellRendererProvider(this);

		tableModel.initTable(getTable());

		// The second column gets a preferred width of 70. setFixedColumns then fixes the first
		// column and keeps rows markable.
		getTable().getColumnModel().getColumn(1).setPreferredWidth(70);

		boolean isRowMarkable = true;
		setFixedColumns(1, isRowMarkable);


		try {
			installVetoableControlListener("replyMsgAction",
					new VetoableControlListener() {
						// Only exactly one selected message whose direction is inbound triggers a
						// reply. Any other selection does nothing, and no veto is raised.
						public Object commandRequest(ControlEvent evt) throws ControlVetoException {
							Object[] selections = JMessageListControl.this.getSelectedItems();
							if (selections != null && selections.length == 1) {
								final VehicleTextMessage msg = (VehicleTextMessage) selections[0];
								if (VehicleTextMessage.MessageDirection.inbound.equals(msg.getMessageDirection())) {
									jControl.doCommand(new Parametrizable() {
										public void setParameter(Object parameter) { }

										public Object getParameter() {
											return msg;
										}
									}, "replyMsgAction");
								}
							}
							return null;
						}
					});
		} catch (TooManyListenersException e) {
			e.printStackTrace();
		}
		// The action is enabled without regard to the selection, because the listener above
		// filters out selections that cannot be replied to.
		getAction("replyMsgAction").setEnabled(true);

		try {
			setReadCallable(new ApiListCaller(this) {
				// Only the page is taken from the caller. The filter and ordering arguments are
				// not used, because the provider's filter state decides which messages are
				// returned, and setting the page on that shared state must happen before getData.
				public Object apiCall(Object filter, Page page, Ordering ordering) throws ApiException {
					dataProvider.getFilterState().setPage(page);
					List<VehicleTextMessage> list = dataProvider.getData();
					VehicleTextMessage[] res = new VehicleTextMessage[list.size()];
					list.toArray(res);
					return res;
				}
			});
		} catch (TooManyListenersException exc) {
			exc.printStackTrace();
		}

		installPopupActions(getId(), Resource.get());
		setDoubleClickCommand("replyMsgAction");
	}

	/**
	 * Requests of this list are paged 200 rows at a time.
	 */
	public int getPageSize() {
		return LIST_PAGE_SIZE;
	}

	@Override
	public Action[] getDefaultPopupActions(int target) {
		// No default popup actions are supplied. The popup entries come from installPopupActions
		// in lazyInitialize.
		return null;
	}

	public void init() {
		doCommand("openingAction");
		// Runs openingAction, then clears the shared filter state's refreshContent flag before the
		// first refreshAction loads the rows.
		dataProvider.getFilterState().setRefreshContent(false);
		doCommand("refreshAction");
	}

	/**
	 * Adjusting events and the sort restore mode are ignored. Only a single settled selection
	 * sends msgSelected, with the parameter Object[]{message, filterState}.
	 */
	public void selectionChanged(ListSelectionEvent evt) {
		if ((evt != null && evt.getValueIsAdjusting()) || getSelectionMode() == SELECTION_RESTORE_SORT)
			return;
		Object[] selections = getSelectedItems();
		if (selections != null && selections.length == 1) {
			final VehicleTextMessage msg = (VehicleTextMessage) selections[0];
			jControl.doCommand(new Parametrizable() {
				public void setParameter(Object parameter) { }

				public Object getParameter() {
					return new Object[] { msg, filterState };
				}
			}, "msgSelected");
		}
	}

	/**
	 * Reloads rows through the read callable, using whatever page and filter the provider's filter
	 * state currently holds.
	 */
	public void refresh() {
		doCommand("refreshAction");
	}

	public void reset() {
	}

	public void destroy() {
	}

	public JComponent getComponent() {
		return this;
	}

	/**
	 * Builds a new renderer for each call. The column argument is not used, because the renderer
	 * maps the painted column back to its original index when it paints.
	 */
	public TableCellRenderer getCellRenderer(int column) {
		return new StyledTableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				JLabel l = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				int visibleIndex = ((AbstractListbasedTableModel) table.getModel()).getVisibleColumn(column);
				switch (((MessageTableModel) table.getModel()).getOriginalColumn(visibleIndex)) {
				case 0:
					// Only a wrapped MessageDirection value gets an icon. Any direction other than
					// inbound is shown with the outbound icon.
					if (value instanceof AbstractListbasedTableModel.ValueWrapper && ((AbstractListbasedTableModel.ValueWrapper) value).getValue() instanceof VehicleTextMessage.MessageDirection) {
						VehicleTextMessage.MessageDirection direction = (VehicleTextMessage.MessageDirection) ((AbstractListbasedTableModel.ValueWrapper) value).getValue();
						if (VehicleTextMessage.MessageDirection.inbound.equals(direction)) {
							l.setIcon(inboundMsgIcon);
						} else {
							l.setIcon(outboundMsgIcon);
						}
					}
					break;
				case 3:
					if (value instanceof AbstractListbasedTableModel.ValueWrapper && ((AbstractListbasedTableModel.ValueWrapper) value).getValue() instanceof Boolean) {
						// A true value renders black and a false value renders gray. Both are
						// drawn in italic Arial at size 12.
						l.setForeground(((Boolean) ((AbstractListbasedTableModel.ValueWrapper) value).getValue()) ? Color.black : Color.gray);
						l.setFont(new Font("Arial", Font.ITALIC, 12));
					}
					break;
				}
				return l;
			}
		};
	}
}
