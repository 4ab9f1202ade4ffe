/*
 * Swing panel that places one JM_TypeDropDownChoicer in the top-left cell of a GridBagLayout,
 * styles it, and exposes both the choicer and its selection.
 */
package com.caltelix.common.styled.info.chooser;

import com.zenriro.logiweb.fleet.JMessageListFilterComponent.MessageType;
import com.caltelix.common.styled.StyledConstants;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

public class MessageTypeChooser extends JPanel
{
	private JM_TypeDropDownChoicer m_TypeChooser;
	
	
	public MessageTypeChooser()
	{
		initComponent();
	}

	/**
	 * Delegates to the choicer, so each call also saves the current selection to the settings.
	 */
	public MessageType[] getSelectedMessageTypes()
	{
		return m_TypeChooser.getSelectedMessageTypes();
	}
	
	public JM_TypeDropDownChoicer getChoicer()
	{
		return m_TypeChooser;
	}

	private void initComponent()
	{
		setName("");
		setLayout(new GridBagLayout());
		// Left transparent so the parent's background shows through.
		setOpaque(false);

		// constraints for layouting
		GridBagConstraints gridBagConst = new GridBagConstraints();
		
		gridBagConst.gridx = 0;
		gridBagConst.gridy = 0;
		gridBagConst.anchor = GridBagConstraints.NORTHWEST;
		
		// DropDown for MessageType(s)
		m_TypeChooser = new JM_TypeDropDownChoicer();
		m_TypeChooser.setFont(StyledConstants.STANDARD_TEXT_FONT_11);
		m_TypeChooser.setForeground(StyledConstants.MAN_GRAY);
		
		// Height stays at 23 in the minimum, preferred and maximum sizes; the width starts at 300
		// and may grow.
		m_TypeChooser.setMaximumSize(new Dimension(32767, 23));
		m_TypeChooser.setMinimumSize(new Dimension(300, 23));
		m_TypeChooser.setPreferredSize( new Dimension(300, 23));
		add(m_TypeChooser, gridBagConst);
	}

	


}
