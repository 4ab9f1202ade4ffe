/*
 * Restores a message-type selection for a multi-selection drop-down from a saved setting, and
 * saves it again each time the selection is read. Field initializers build the drop-down model and
 * wrap it in an M_TypeDropDownChoicerSelectionModel, which refills the shared static messageTypes
 * list. The constructor then reads the setting: a leading "filterAllMessages" selects everything,
 * and otherwise each semicolon-separated name is matched against the toString of the known types.
 * getSelectedMessageTypes writes the current selection back under the same key in the same format.
 */
package com.caltelix.common.styled.info.chooser;

import com.zenriro.common.util.Settings;
import com.zenriro.logiweb.fleet.JMessageListFilterComponent;
import com.zenriro.logiweb.fleet.JMessageListFilterComponent.MessageType;
import com.caltelix.logiweb.common.ui.fx.JDropDownChoicer;
import com.caltelix.logiweb.common.ui.fx.MultiSelectionDropDownChoicerModel;
import com.caltelix.logiweb.common.ui.fx.MultiSelectionDropDownChoicerView;

import java.util.ArrayList;
import java.util.List;

public class JM_TypeDropDownChoicer extends JDropDownChoicer<List<MessageType>, MultiSelectionDropDownChoicerView>
{

	private static final long																		serialVersionUID							= 1L;

	/**
	 * Must be declared before mT_DropDownChoicerSelectionModel, because field initializers run in
	 * textual order and the next initializer passes this model in.
	 */
	protected MultiSelectionDropDownChoicerModel<MessageType> dropDownChoicerModel						= new MultiSelectionDropDownChoicerModel<>(
																														"messageTypes", false,
																														false);

	/**
	 * Constructing this rebuilds the static messageTypes list, so the name lookup below runs
	 * against the types the current user is authorized for.
	 */
	private M_TypeDropDownChoicerSelectionModel	mT_DropDownChoicerSelectionModel	= new M_TypeDropDownChoicerSelectionModel(
																														dropDownChoicerModel, true);

	public JM_TypeDropDownChoicer()
	{
		setDropDownChoicerModel(dropDownChoicerModel);
		// The stored value is either "filterAllMessages" or type names joined by ";", so "A;B"
		// splits into ["A","B"]. With no stored value the default makes everything selected.
		final String[] arInit = Settings.get(M_TypeDropDownChoicerSelectionModel.MESSAGE_FILTER, "filterAllMessages").split(";");
		
		if (arInit == null || arInit.length <= 0 || "filterAllMessages".equals(arInit[0]))
		{
		   mT_DropDownChoicerSelectionModel.setAllSelected();
		}
		else 
		{
			final List<JMessageListFilterComponent.MessageType> initList = new ArrayList<JMessageListFilterComponent.MessageType>();
		
			// Names that match no known type are dropped, for example a type that is now withheld
			// by an authorization check; break stops at the first matching type.
			for (final String strInit : arInit)
			{
				for (int j = 0; j < M_TypeDropDownChoicerSelectionModel.messageTypes.size(); j++)
				{
					if (strInit != "" && M_TypeDropDownChoicerSelectionModel.messageTypes.get(j).toString().equals(strInit))
					   {
                  initList.add(M_TypeDropDownChoicerSelectionModel.messageTypes.get(j));
                  break;
                  }
                  }
            }
      // If no name matched, the list is empty and nothing is selected, rather than everything.
      mT_DropDownChoicerSelectionModel.setSelectedMessages(initList);
			}
	}

	public M_TypeDropDownChoicerSelectionModel getM_TypeDropDownChoicerSelectionModel()
	{
		return mT_DropDownChoicerSelectionModel;
	}

	public MultiSelectionDropDownChoicerModel<MessageType> getM_TypeDropDownChoicerModel()
	{
		return dropDownChoicerModel;
	}

	/**
	 * Reads the select-all flag, not a count, so it can differ from the length check in
	 * getSelectedMessageTypes.
	 */
	public boolean isAllSelected()
	{
		return mT_DropDownChoicerSelectionModel.isfilterAllMessages();
   }


	/**
	 * Reading also persists the selection. If the count equals the number of known types,
	 * "filterAllMessages" is stored; otherwise the names are joined by ";", so types A and B give
	 * "A;B" and no selection gives an empty string.
	 */
	public MessageType[] getSelectedMessageTypes()
	{
		final MessageType[] retMessageTypes = mT_DropDownChoicerSelectionModel.getSelectedMessagTypes();
		final StringBuffer strSettings = new StringBuffer();
		if (retMessageTypes.length == M_TypeDropDownChoicerSelectionModel.messageTypes.size()) 
			strSettings.append("filterAllMessages");
		else 
		{
		for (int i = 0; i < retMessageTypes.length; i++)
		{
			strSettings.append(retMessageTypes[i].toString());
         if (i < retMessageTypes.length - 1) strSettings.append(";");
		}
		}
		Settings.set(M_TypeDropDownChoicerSelectionModel.MESSAGE_FILTER, strSettings.toString());
		return retMessageTypes;
   }


	/**
	 * Returns the same object as getM_TypeDropDownChoicerSelectionModel.
	 */
	public M_TypeDropDownChoicerSelectionModel getSelectionModel()
	{
		return mT_DropDownChoicerSelectionModel;
	}

}
