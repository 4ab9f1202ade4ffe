/*
 * Lists the orders mapped to one share user and lets the user delete selected mappings. On a read,
 * getFilter supplies a filter by share user id. The callable then fetches all of that user's
 * mappings unpaged, and queries orders with those ids, outside the excluded states, using the
 * control's page and ordering. Deleting asks for confirmation, removes the mappings through the
 * API and then drops the rows from the model. setShareUser clears the cached filter so the next
 * read rebuilds it. Selection changes are forwarded to mainControl when it is set.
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
import com.zenriro.logiweb.api.order.ApiOrder;
import com.zenriro.logiweb.api.order.OrderFilter;
import com.zenriro.logiweb.api.order.OrderFilterAND;
import com.zenriro.logiweb.api.order.OrderFilterByOrderId;
import com.zenriro.logiweb.api.order.OrderFilterByOrderState;
import com.zenriro.logiweb.api.order.OrderFilterNOT;
import com.zenriro.logiweb.api.order.OrderFilterOR;
import com.zenriro.logiweb.api.order.OrderOut;
import com.zenriro.logiweb.api.shareuser.ApiShareUser;
import com.zenriro.logiweb.api.shareuser.ShareUserOrderMappingFilter;
import com.zenriro.logiweb.api.shareuser.ShareUserOrderMappingFilterByShareUserId;
import com.zenriro.logiweb.api.shareuser.ShareUserOrderMappingOut;
import com.zenriro.logiweb.api.shareuser.ShareUserOut;

import java.awt.Dimension;
import java.util.TooManyListenersException;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;

public class JOrderMappingListControl extends JListControl
{
	private static final long serialVersionUID = 1L;
	private ApiShareUser shareUserApi;
	private ApiOrder orderApi;
	private ShareUserOut shareUser = null;
	private ShareUserOrderMappingFilter filter = null;
	private JShareUserMappingsControl mainControl = null;
	
	
	class OrderMappingListCallable extends ApiListCaller
	{
		private static final long serialVersionUID = 1L;
		private OrderFilter defaultFilter;
		
		
		public OrderMappingListCallable(JListControl listControl)
		{
			super(listControl);
			// excludes orders in states 6 and 7
			defaultFilter = new OrderFilterNOT(
				new OrderFilterOR(
					new OrderFilterByOrderState(6),
					new OrderFilterByOrderState(7)));
		}
		
		/**
		 * Paging applies only to the order query. If the user has no mappings, null is returned
		 * and the order API is not called at all.
		 */
		public Object apiCall(Object filter, Page page, Ordering ordering) throws ApiException
		{
			// load order ids
			ShareUserOrderMappingOut[] mappings = shareUserApi.getShareUserOrderMapping((ShareUserOrderMappingFilter)filter, new Page(), new Ordering());
			if (mappings.length == 0) {
				return null;
			}
			OrderFilter orderFilter = new OrderFilterAND(
				defaultFilter,
				new OrderFilterByOrderId(getOrderIDs(mappings)));
			return orderApi.getOrder(orderFilter, page, ordering);
		}
	}
	
	
	public JOrderMappingListControl()
	{
		this(null, null);
	}
	
	
	public JOrderMappingListControl(JComponent infoComponent)
	{
		this(null, infoComponent);
	}
	
	
	public JOrderMappingListControl(JShareUserMappingsControl control)
	{
		this(control, null);
	}
	
	
	public JOrderMappingListControl(JShareUserMappingsControl control, JComponent infoComponent)
	{
		super("order.mapping", new JListComponent(infoComponent));
		mainControl = control;
		// The API object must be registered in CommonContext under "API" before construction; both
		// sub-APIs are taken from it once.
		Api api = (Api)CommonContext.get("API");
		shareUserApi = api.getShareUserApi();
		orderApi = api.getOrderApi();
		
		// init table model
		OrderMappingTableModel tableModel = new OrderMappingTableModel((ListModel<?>)getItemList());
		tableModel.initTable(getTable());
		tableModel.setOrderable(this);
		
		try
		{
			setReadCallable(new OrderMappingListCallable(this));
			
			installVetoableControlListener(new VCLCaller(new DefaultCallable() {
					private static final long serialVersionUID = 1L;
					
					public Object call(Object parameter) throws CallException
					{
						// With no share user set, delete does nothing.
						if (shareUser == null) {
							return null;
						}
						String[] options = { Translator.get("ok"), Translator.get("cancel") };
						// A plural message key is used when more than one order is selected.
						// showOptionDialog returns the chosen option's index, and OK_OPTION is 0,
						// so only the "ok" button, options[0], confirms.
						if (JOptionPane.showOptionDialog(
								JOrderMappingListControl.this,
								(new MessageFormat(Translator.get(((OrderOut[])parameter).length > 1 ? "shareUser.deleteSelectedOrderMappingsQuestion" : "shareUser.deleteOrderMappingQuestion"))).format(new Object[] { shareUser }),
								Translator.get("deleteShareUserMappingTitle"),
								JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]) == JOptionPane.OK_OPTION)
						{
							try
							{
								// Rows are removed only after the server delete succeeds; an
								// ApiException becomes a CallException.
								shareUserApi.deleteShareUserOrderMapping(new int[] { shareUser.getId() }, ApiUtilities.getOrderIDs((Object[])parameter));
								return tableModel.removeItems((Object[])parameter);
							} catch (ApiException e) {
								throw new CallException(e);
							}
						}
						return null;
					}
				}
			), new ParameterControlAction("deleteAction", this));
		} catch (TooManyListenersException exc)
		{
			exc.printStackTrace();
		}
		
		addControlListener(
			new ControlListener()
			{
				public void commandPerformed(ControlEvent evt)
				{
					if (evt.getCommand().equals("openingAction")) {
						// only refresh!
						doCommand("refreshAction");
					}
				}
		});
		
		installPopupActions(getId(), Resource.get());
		
		setDoubleClickCommand(null);
		
		setRetainSelectionWhenRefresh(true);
		
		setPreferredSize(new Dimension (520,200));
		
	}
	
	
	/**
	 * Does not reload; the reset filter takes effect on the next refresh.
	 */
	public void setShareUser(ShareUserOut shareUser)
	{
		this.shareUser = shareUser;
		filter = null;
	}
	
	
	/**
	 * Built once and cached. Id -1 is used when no share user is set.
	 */
	public Object getFilter()
	{
		if (filter == null) {
			filter = new ShareUserOrderMappingFilterByShareUserId(shareUser != null ? shareUser.getId() : -1);
		}
		return filter;
	}
	
	
	/**
	 * Tells the main control whether at least one order is selected.
	 */
	public void selectionChanged(ListSelectionEvent evt)
	{
		super.selectionChanged(evt);
		if (mainControl != null)
		{
			Object[] items = getSelectedItems();
			mainControl.orderSelectionChanged(items != null && items.length > 0);
		}
	}
	
	
	/**
	 * A null array gives an empty result; otherwise the ids keep the input order.
	 */
	private static final int[] getOrderIDs(ShareUserOrderMappingOut[] src)
	{
		if (src == null) return new int[0];
		int[] ids = new int[src.length];
		for (int i = src.length - 1; i >= 0; i--) {
			ids[i] = src[i].getOrderId();
		}
		return ids;
	}
}
