/*
 * Defines the message types a multi-selection drop-down offers and holds its selection in a small
 * bean that the drop-down model reaches by property name. The constructor refills the static
 * messageTypes list with three fixed types and up to three that depend on authorization checks. It
 * then sets the all-key, the display renderer, the select-all binding and the check box items on
 * the given drop-down model. Each change to the selection replaces the bean's list or flag and
 * then calls resetSelection so the drop-down shows the new state. Because the type list is static,
 * building any instance changes what every instance offers.
 */
package com.caltelix.common.styled.info.chooser;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.logiweb.api.fleet.FleetConstants;
import com.zenriro.logiweb.api.fleet.MessageFilterByMessageType;
import com.zenriro.logiweb.api.fleet.MessageFilterOR;
import com.zenriro.logiweb.fleet.JMessageListFilterComponent;
import com.zenriro.logiweb.fleet.JMessageListFilterComponent.MessageType;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;
import com.caltelix.logiweb.common.ui.fx.MultiSelectionDropDownChoicerModel;
import com.caltelix.utils.PropertyBeanAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javafx.util.Callback;

public class M_TypeDropDownChoicerSelectionModel
{

	/**
	 * Set as the drop-down's all-key; JM_TypeDropDownChoicer also stores this same text to mean
	 * every type is selected.
	 */
	public static final String															ALL_MESSAGES_SELECTED	= "filterAllMessages";
	/**
	 * Settings key under which JM_TypeDropDownChoicer saves and restores the selection.
	 */
	public static final String															MESSAGE_FILTER				= "message.filter.auto.save.init.dropdown";

	private final MultiSelectionDropDownChoicerModel<MessageType>	dropDownChoicerModel;

	/**
	 * Read and written through PropertyBeanAdapter by the names "filterAllMessages" and
	 * "selectedList", which must match its accessors.
	 */
	private final SelectionModel																	selectionModel				= new SelectionModel();

	/**
	 * A list of all MessageTypes contained in the JM_TypeChoicer, rebuilt each time a model is created.
	 */
	public static volatile List<MessageType>											messageTypes					= new ArrayList<JMessageListFilterComponent.MessageType>();
	
		/**
		 * Always passes true as the select-on-all flag.
		 */
		public M_TypeDropDownChoicerSelectionModel(final MultiSelectionDropDownChoicerModel<MessageType> dropDownChoicerModel)
	{
		this(dropDownChoicerModel, true);
	}

	/**
	 * Creates a new M_TypeDropDownChoicerSelectionModel
	 * 
	 * @param dropDownChoicerModel
	 *          the dropDownChoicerModel
	 * @param isM_TypeSelectOnAllSelection
	 *          passed on to the check box items of the dropDownChoicerModel
	 */
	public M_TypeDropDownChoicerSelectionModel(final MultiSelectionDropDownChoicerModel<MessageType> dropDownChoicerModel, final boolean isM_TypeSelectOnAllSelection)
	{
		// Clears in place rather than assigning a new list, so every holder of this list,
		// including M_TypeCallback, sees the rebuilt contents.
		if(messageTypes.size() > 0)
			messageTypes.clear();
			
		// The first two types each OR two message-type filters; the third matches a single type.
		messageTypes.add(new JMessageListFilterComponent.MessageType("textnachrichten", new MessageFilterOR(new MessageFilterByMessageType(FleetConstants.MESSAGE_TYPE_IN),
				new MessageFilterByMessageType(FleetConstants.MESSAGE_TYPE_OUT))));
		messageTypes.add(new JMessageListFilterComponent.MessageType("positionsmeldungen", new MessageFilterOR(
																														new MessageFilterByMessageType(FleetConstants.MESSAGE_TYPE_POSITION), new MessageFilterByMessageType(
																																																											FleetConstants.MESSAGE_TYPE_ACCUMULATION_RESULT))));
		messageTypes
				.add(new JMessageListFilterComponent.MessageType("filterVehicleDataMessages", new MessageFilterByMessageType(FleetConstants.MESSAGE_TYPE_VEHICLE_DATA)));
		// Each authorization check that passes appends one more type, so the list holds three to
		// six types in a fixed order.
		if (SwingBuilder.evaluateAuthorization("breakDown"))
		{
			messageTypes.add(new JMessageListFilterComponent.MessageType("msg.filter.breakDown", new MessageFilterByMessageType(FleetConstants.MESSAGE_TYPE_BREAK_DOWN)));
		}

		if (SwingBuilder.evaluateAuthorization("departureControl"))
		{
			messageTypes.add(new JMessageListFilterComponent.MessageType("msg.filter.departureCtrl", new MessageFilterByMessageType(FleetConstants.MESSAGE_TYPE_DEPARTURE_CONTROL)));
		}
		if (SwingBuilder.evaluateAuthorization("trailerManagement"))
		{
			messageTypes.add(new JMessageListFilterComponent.MessageType("filterTrailerMessages", new MessageFilterByMessageType(FleetConstants.MESSAGE_TYPE_TRAILER)));
		}
		this.dropDownChoicerModel = dropDownChoicerModel;
		dropDownChoicerModel.setAllKey(ALL_MESSAGES_SELECTED);
		this.dropDownChoicerModel.setDropDownChoicerToString(new DisplaySelectionRenderer());

		// bind property "filterAllMessages" of the SelectionModel to the select-all property of the dropDownChoicerModel
		dropDownChoicerModel.setSelectAllProperty(new PropertyBeanAdapter<>(this.selectionModel, "filterAllMessages"));

		/*
		 * bind the list "selectedList" located in the SelectionModel to the dropDownChoicerModel
		 */
		dropDownChoicerModel.addCheckBoxItems(new PropertyBeanAdapter<>(this.selectionModel, "selectedList"), new M_TypeCallback(), null, new Callback<MessageType, String>()
		{
			@Override
			public String call(final MessageType mType)
			{
				return mType.toString();
			}
		}, isM_TypeSelectOnAllSelection);
	}

	/**
	 * Callback to load M_Types
	 * 
	 */
	private class M_TypeCallback implements Callback<MultiSelectionDropDownChoicerModel<MessageType>, List<MessageType>>
	{
		public M_TypeCallback()
		{
		}

		@Override
		public List<MessageType> call(final MultiSelectionDropDownChoicerModel<MessageType> dropDownModel)
		{
			// Returns the shared static list itself, so the choices are whatever the most recent
			// constructor filled in.
			return messageTypes;
		}
	}

	/**
	 * Builds the closed drop-down text from at most the first two values joined by ", ", with
	 * "..." after the last one shown. [A,B,C] gives "A, B...", [A] gives "A...", and an empty list
	 * gives "".
	 */
	private class DisplaySelectionRenderer implements Callback<List<Object>, String>
	{
		@Override
		public String call(final List<Object> value)
		{
			final List<Object> l;
			if (value.size() > 2)
				l = value.subList(0, 2);
			else
				l = value;
			final StringBuilder builder = new StringBuilder();
			final int intlSize = l.size();
			for (int i = 0; i < intlSize; i++)
			{
				if (l.get(i) instanceof MessageType)
					builder.append(((MessageType) l.get(i)).toString());
				else
					builder.append(l.get(i).toString());
				// The ellipsis is added whether or not values were cut off.
				if (i < intlSize - 1)
					builder.append(", ");
				else
					builder.append("...");
			}
			return builder.toString();
		}
	}

	public boolean isfilterAllMessages()
	{
		return selectionModel.isfilterAllMessages();
	}

	/**
	 * Copies the bean's list into a new array in list order; an empty selection gives a
	 * zero-length array.
	 */
	public MessageType[] getSelectedMessagTypes()
	{
		final MessageType[] selectedMTs = new MessageType[selectionModel.selectedList.size()];
		int idx = 0;
		for (final MessageType messageT : selectionModel.selectedList)
			selectedMTs[idx++] = messageT;
		return selectedMTs;
	}
	
	public void setSelectedMessages(final MessageType... selectedMessages)
	{
		setSelectedMessages(Arrays.asList(selectedMessages));
	}

	/**
	 * The bean keeps the given list object itself as its selection; resetSelection then makes the
	 * drop-down re-read the bound properties.
	 */
	public void setSelectedMessages(final List<MessageType> selectedMessages)
	{
		selectionModel.setSelectedList(selectedMessages);
		dropDownChoicerModel.resetSelection();
	}

	/**
	 * Work is wrapped in an FXRunnable. The flag changes after the list has been set, so
	 * resetSelection is called a second time to pick up the flag.
	 */
	public void clearSelections()
	{
		new FXRunnable(this.getClass())
		{

			@Override
			public void doRun()
			{
				setSelectedMessages(Collections.emptyList());
				selectionModel.setfilterAllMessages(false);
				dropDownChoicerModel.resetSelection();
			}
		};

	}

	public void setAllSelected()
	{

		new FXRunnable(this.getClass())
		{

			@Override
			public void doRun()
			{
				// Passes the shared messageTypes list itself, so the selection becomes that same
				// list object.
				setSelectedMessages(messageTypes);
				selectionModel.setfilterAllMessages(true);
				dropDownChoicerModel.resetSelection();
			}
		};
	}


	/**
	 * Sets that all messages are selected.
	 */
	public void setfilterAllMessages()
	{
		// Performs the same steps as setAllSelected.
		new FXRunnable(this.getClass())
		{
			@Override
			public void doRun()
			{
				setSelectedMessages(messageTypes);
				selectionModel.setfilterAllMessages(true);
				dropDownChoicerModel.resetSelection(); 
			}
		};
	}
		
	/**
	 * Starts with no types selected and the all flag off; the outer class reads selectedList
	 * directly.
	 */
	private static class SelectionModel
	{
		private boolean												filterAllMessages;
		private List<MessageType>	selectedList	= new ArrayList<JMessageListFilterComponent.MessageType>();

		public SelectionModel()
		{
			filterAllMessages = false;
		}

		public void setfilterAllMessages(final boolean filterAllMessages)
		{
			this.filterAllMessages = filterAllMessages;
		}

		public boolean isfilterAllMessages()
		{
			return filterAllMessages;
		}

		public void setSelectedList(final List<MessageType> selectedList)
		{
			this.selectedList = selectedList;
		}
	}

	/**
	 * Skips the release when no drop-down model was given.
	 */
	public void destroy()
	{
		if (dropDownChoicerModel != null) 
			 dropDownChoicerModel.destroy();
	}

}
