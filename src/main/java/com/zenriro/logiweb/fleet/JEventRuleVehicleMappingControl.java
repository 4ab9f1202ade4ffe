/*
 * Edits which event rules are assigned to a chosen set of vehicles, as a mapping list built on
 * JMappingListControl. setVehicles keeps only vehicles that support the event-rule feature, stores
 * their IDs and shows their denotations in the header panel. It also shows a dialog listing any
 * unsupported vehicles. The list callable loads a page of event rules and then all mappings for
 * the stored vehicle IDs, attaching each mapping to its rule. insertMappings and deleteMappings
 * send the stored vehicle IDs with the chosen rule IDs. insertMappings, deleteMappings and the
 * list callable all read vehicleIDs, so setVehicles has to run before them.
 */
package com.zenriro.logiweb.fleet;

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
import com.zenriro.logiweb.api.event.ApiEvent;
import com.zenriro.logiweb.api.event.EventRuleFilter;
import com.zenriro.logiweb.api.event.EventRuleOut;
import com.zenriro.logiweb.api.event.EventRuleVehicleMappingFilterByVehicleId;
import com.zenriro.logiweb.api.event.EventRuleVehicleMappingOut;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.VehicleOut;
import com.zenriro.logiweb.shareuser.JMappingListControl;
import com.zenriro.logiweb.shareuser.MappingTableModel;
import com.caltelix.common.styled.StyledBackgroundPanel;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.TransparentPanel;

import java.awt.BorderLayout;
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

public class JEventRuleVehicleMappingControl extends JMappingListControl
{
	private static final long serialVersionUID = 1L;

	private ApiEvent api = ((Api)CommonContext.get("API")).getEventApi();
	private int[] vehicleIDs;

	public JEventRuleVehicleMappingControl()		{ this(null); }

	public JEventRuleVehicleMappingControl(String commandPrefix)
	{
		super("eventRuleVehicleMapping", commandPrefix, new JListComponent(new InfoComponent()));

		try
		{
			// If registering the callable throws, the exception is only printed and construction
			// continues.
			setReadCallable(new EventRuleVehicleMappingListCallable(this));
		}
		catch (TooManyListenersException exc)
		{
			exc.printStackTrace();
		}
	}

	protected MappingTableModel createMappingTableModel(JMappingListControl control, ListModel listModel)
	{
		return new EventRuleVehicleMappingTableModel(control, listModel);
	}

	/**
	 * This column index is what the base class treats as the mapping column, so it has to match
	 * the layout of EventRuleVehicleMappingTableModel.
	 */
	public int getMappingColumnIndex()
	{
		return 3;
	}

	protected void insertMappings(int[] insertIDs) throws CallException
	{
		try
		{
			// Every rule ID in insertIDs is sent together with every currently stored vehicle ID.
			api.insertEventRuleVehicleMapping(vehicleIDs, insertIDs);
		}
		catch (ApiException e)
		{
			throw new CallException(e);
		}
	}

	protected void deleteMappings(int[] deleteIDs) throws CallException
	{
		try
		{
			api.deleteEventRuleVehicleMapping(vehicleIDs, deleteIDs);
		}
		catch (ApiException e)
		{
			throw new CallException(e);
		}
	}

	public void setVehicles(VehicleOut[] vehicles)
	{
		// A null array clears the selection: the IDs become empty and the header text is cleared.
		if (vehicles == null)
		{
			vehicleIDs = new int[0];
			((InfoComponent)getListComponent().getHeaderComponent()).setVehicleDenotations(null);

			return;
		}

		Vector<VehicleOut> supported   = new Vector<VehicleOut>();
		Vector<VehicleOut> unsupported = new Vector<VehicleOut>();
		for(int j = 0, c = vehicles.length; j < c; j ++)
		{
			// 22: event rule feature
			if (!vehicles[j].isFeatureSupported(FleetConstants.FEATURE_ASSIGN_EVENT_RULE))
				unsupported.add(vehicles[j]);
			else
				supported.add(vehicles[j]);
		}

		// The dialog is shown before the IDs are replaced, so it comes up while the previous
		// selection is still stored.
		if (unsupported.size() > 0)
			showUnsupported(unsupported);

		// Only the supported vehicles are kept. For example, with vehicles A and B where only A
		// has the feature, the IDs and header show A, and the dialog lists B.
		vehicleIDs = ApiUtilities.getVehicleIDs(supported);
		((InfoComponent)getListComponent().getHeaderComponent()).setVehicleDenotations(ApiUtilities.getVehicleDenotations(supported, "; "));
	}

	private void showUnsupported(Vector<VehicleOut> vehicles)
	{
		if (vehicles == null || vehicles.size() == 0)
			return;

		TSettingsCheckBox displayDialog = new TSettingsCheckBox("display.note", "display.note.unsupported.eventRuleVehicleMapping");
		// The dialog is skipped when the "display.note" setting read through this checkbox is off.
		// The same checkbox is placed in the dialog itself.
		if (!displayDialog.getValue())
			return;

		JPanel p = new TransparentPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.weighty = 0;
		gbc.weightx = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill   = GridBagConstraints.NONE;
		p.add(new TMultiLineLabel("unsupportedEventRuleVehicleMapping", ":"), gbc);

		WTextArea ta = new WTextArea(4, 30, false);
		ta.setEditable(false);
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);
		// The unsupported vehicles' denotations are joined with "; ". The caret is then moved to 0
		// so the scroll pane starts at the top.
		ta.setText(ApiUtilities.getVehicleDenotations(vehicles, "; "));
		ta.setCaretPosition(0);

		gbc.gridy++;
		gbc.weighty = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.BOTH;
		p.add(new JScrollPane(ta), gbc);

		gbc.gridy++;
		gbc.weighty = 0;
		gbc.weightx = 0;
		gbc.fill   = GridBagConstraints.NONE;
		p.add(displayDialog, gbc);

		// Because an explicit options array is passed, the dialog shows a single OK button
		// whatever option type is given.
		Object[] options = { Translator.get("ok") };
		JOptionPane.showOptionDialog(
				Utilities.findWindow(this, true),
				p,
				SwingBuilder.getTitle("eventRuleVehicleMapping"),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.INFORMATION_MESSAGE,
				null,
				options,
				options[0]
		);
	}

	/**
	 * Header panel showing the denotations of the selected vehicles in a read-only, word-wrapped
	 * text area.
	 */
	private static class InfoComponent extends StyledBackgroundPanel
	{
		private static final long serialVersionUID = 1L;
		private WTextArea itsFhzArea;

		public InfoComponent()
		{
			JPanel mainPanel = new TransparentPanel(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();

			gbc.anchor  = GridBagConstraints.NORTHWEST;
			gbc.fill    = GridBagConstraints.NONE;
			gbc.gridx   = 0;
			gbc.gridy   = 0;
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridwidth = 1;
			// The default insets are saved so that only the label gets the 10-pixel right gap, and
			// the text area gets the defaults back.
			Insets defaultInsets = gbc.insets;
			gbc.insets = new Insets(2, 0, 2, 10);
			mainPanel.add(new StyledLabel("selectedVehicles"), gbc);
			gbc.insets = defaultInsets;
			gbc.gridx++;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1;
			gbc.weighty = 1;
			itsFhzArea = new WTextArea(4, 15, false);
			itsFhzArea.setEditable(false);
			itsFhzArea.setLineWrap(true);
			itsFhzArea.setWrapStyleWord(true);
			mainPanel.add(new JScrollPane(itsFhzArea), gbc);

			add(mainPanel, BorderLayout.CENTER);
		}

		public void setVehicleDenotations(String vehicles)
		{
			itsFhzArea.setText(vehicles);
			itsFhzArea.setCaretPosition(0);
		}
	}

	class EventRuleVehicleMappingListCallable extends ApiListCaller
	{
		private static final long serialVersionUID = 1L;

		/**
		 * This fixed ordering sorts the mapping query by rule ID ascending, independent of the
		 * ordering passed in for the rules.
		 */
		private transient Ordering defaultOrdering = new Ordering();

		public EventRuleVehicleMappingListCallable(JListControl listControl)
		{
			super(listControl);

			defaultOrdering.addProperty("EventRuleId", Ordering.ASCENDING);
		}

		public Object apiCall(Object filter, Page page, Ordering ordering)
		throws ApiException
		{
			// If the filter is not an EventRuleFilter, an empty EventRuleFilter is used in its
			// place.
			EventRuleOut[] targetRules = api.getEventRule(filter instanceof EventRuleFilter ? (EventRuleFilter)filter : new EventRuleFilter(), page, ordering);
			EventRuleVehicleMappingData[] rules = new EventRuleVehicleMappingData[targetRules.length];
			// The lookup maps each rule ID on the current page to its data object, so mappings can
			// be matched in one pass.
			Hashtable<Integer, EventRuleVehicleMappingData> lookup = new Hashtable<Integer, EventRuleVehicleMappingData>();
			for (int i = 0, c = targetRules.length; i < c; i ++)
			{
				rules[i] = new EventRuleVehicleMappingData(targetRules[i], vehicleIDs.length);
				lookup.put(new Integer(targetRules[i].getId()), rules[i]);
			}

			// Mappings are fetched with a new Page for the stored vehicle IDs, not limited to the
			// rule page.
			EventRuleVehicleMappingOut[] mappings = api.getEventRuleVehicleMapping(new EventRuleVehicleMappingFilterByVehicleId(vehicleIDs), new Page(), defaultOrdering);
			for (int i = 0, c = mappings.length; i < c; i ++)
			{
				// A mapping is attached only if its rule is on the current page. For example, with
				// vehicles 7 and 9, page rules 3 and 5, and mappings (3,7), (3,9) and (8,7): rule
				// 3 gets both vehicles, rule 5 gets none, and (8,7) is dropped.
				EventRuleVehicleMappingData rule = lookup.get(new Integer(mappings[i].getEventRuleId()));
				if (rule != null)
					rule.addVehicle(mappings[i].getVehicleId(), mappings[i].getVehicleDenotation());
			}

			return rules;
		}
	}

	@Override
	public Dimension getPreferredSize()
	{
		// The inherited preferred width is widened by 20 pixels, and the height is fixed at 500.
		return new Dimension(super.getPreferredSize().width + 20, 500);
	}
}
