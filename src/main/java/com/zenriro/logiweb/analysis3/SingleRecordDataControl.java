/*
 * Shows one data group as a table panel, a header above a list control, with a chart panel below
 * that starts hidden. Clicking the header or its title does not toggle anything here. Instead it
 * sends "openingAction" or "closingAction" to the parent JControl, chosen by whether the first
 * chart control is visible. open and close show or hide the charts and swap the header tooltip
 * key. setChartsVisible swaps the whole view, showing charts while hiding the table side. Because
 * GroupLayout honors visibility, hidden parts take no space.
 */
package com.zenriro.logiweb.analysis3;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.swing.TranslatableComponent;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.SwingxUtilities;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.StyledPanelBorder;
import com.caltelix.common.styled.TransparentPanel;
import com.caltelix.common.styled.toolbar.StyledToolBarBorder;
import com.caltelix.help.ToolTipHelper;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.border.DropShadowBorder;

public class SingleRecordDataControl extends TransparentPanel implements StyledConstants
{
	/**
	 * Header tooltip keys: openChartKey is set while the charts are closed, closeChartKey while
	 * they are open.
	 */
	private final static String openChartKey = "analysis.detailed.openChart";
        private final static String closeChartKey = "analysis.detailed.closeChart";

	
	/**
	 * Panel whose tooltip is looked up from its key through ToolTipHelper. setKey stores the key
	 * and refreshes at once, and a null key leaves the current tooltip unchanged.
	 */
	private class T_T_Panel extends TransparentPanel implements TranslatableComponent
	{
		String key = null;
		public void setKey(String _key)
		{
			key = _key;
			updateTranslations();
		}
	
		public String getKey() {
			return key;
		}
	
		public void updateTranslations()
		{
			if (key != null)
				setToolTipText( ToolTipHelper.getValue(ToolTipHelper.getHelperKey(key, null) ) );
		}
		
	}
	
	private static Icon image = SwingBuilder.getImageIcon("com/caltelix/logiweb/common/ui/images/s/059_diagramm_anzeigen.png");
	private static Cursor defaultCursor = new Cursor( Cursor.DEFAULT_CURSOR );
	private static Cursor handCursor = new Cursor( Cursor.HAND_CURSOR );
	/**
	 * Its key stays null when the control is built without diagrams, and open and close use that
	 * to skip the tooltip swap.
	 */
	private final T_T_Panel header;
	private final DetailedAnalysisChartControl[] detailChartControls;
	private final JListControl listControl;
	private final JPanel chartPanel;
	private final TransparentPanel tablePanel;
	final private JControl parentControl;
	  private StyledLabel title;
	
	/**
	 * Clicks ask the parent to close when the first chart control is visible and to open
	 * otherwise. Entering shows a hand cursor on this whole control, and leaving restores the
	 * default cursor.
	 */
	private final MouseAdapter mouseAdapter = new MouseAdapter() 
        {
            public void mouseClicked(MouseEvent e) 
            {
                    super.mouseClicked(e);
                    parentControl.doCommand(SingleRecordDataControl.this, detailChartControls[0].isVisible() ? "closingAction" : "openingAction");
            }
            public void mouseEntered(MouseEvent e) 
            {
                    super.mouseEntered(e);
                    SingleRecordDataControl.this.setCursor( handCursor );
            }
            public void mouseExited(MouseEvent e) 
            {
                    super.mouseExited(e);
                    SingleRecordDataControl.this.setCursor( defaultCursor );
            }
	};
	
	private final String key;
	private AbstractButton tableConfigButton;
	
	
	

	
	public SingleRecordDataControl(String key, DataGroupListControl _listControl, DetailedAnalysisChartControl[] chartControls, JControl parentControl)
	{
		this(key, _listControl, chartControls, parentControl, true);
	}
	
	public SingleRecordDataControl(String key, DataGroupListControl _listControl, DetailedAnalysisChartControl[] chartControls, JControl parentControl, boolean hasDiagrams)
	{
		this.key = key;
		this.listControl = _listControl;
		// A null array becomes an empty one, so the loops in open, close and setChartsVisible run
		// without further checks.
		this.detailChartControls = (chartControls != null) ? chartControls : new DetailedAnalysisChartControl[0];
		this.parentControl = parentControl;
		
		tablePanel = new TransparentPanel();
		tablePanel.setLayout(new GridBagLayout());
		tablePanel.setBorder(
			BorderFactory.createCompoundBorder(
			new DropShadowBorder(MAN_GRAY, 4, 0.15f, 10, false, false, true, true), 
			new StyledPanelBorder(true, true, false, false)
		));
		
		header = new T_T_Panel();
		header.setLayout( new BorderLayout() );
		Icon[] arIcon = SwingBuilder.getIcons(key, null, Resource.get());
		Icon firstIcon = null;
		Icon lblIcon = null;
		
		// With one icon, that icon goes into the title. With two or more, the first is shown in a
		// separate label left of the title, the second goes into the title, and any further icons
		// are unused. With a null array neither label gets an icon.
		if (arIcon != null)
		{
			if (arIcon.length == 1)
				lblIcon = arIcon[0];
			else
			{
				firstIcon = arIcon[0];
				lblIcon = arIcon[1];
			}
		}
	    
	    // The argument is ignored: the title always copies the header's current tooltip. It
	    // therefore has to be refreshed after the header key changes, as open and close do.
	    title = new StyledLabel(key, lblIcon)
            {
                public void setToolTipText(String text)
                {
                    super.setToolTipText( header.getToolTipText() );
                }
            };
		
	    JLabel icon = new JLabel(image, SwingConstants.RIGHT);
	    icon.setBorder( BorderFactory.createEmptyBorder(4, 6, 4, 4) );
		// The chart icon is hidden when the control has no diagrams.
		icon.setVisible(hasDiagrams);
		
		title.setTextEnabled(true);
		title.setToolTipEnabled(hasDiagrams);
		title.setBorder( BorderFactory.createEmptyBorder(4, 6, 4, 4));
		title.setFont( new Font("Man Global Pro Bold Condensed", Font.BOLD, 12));
		title.setHorizontalAlignment(SwingConstants.LEFT);
		
		JPanel iconPanel = new JPanel(new BorderLayout());
		iconPanel.setOpaque(false);
		
		if (firstIcon != null)
		{
			JLabel lblFirst = new JLabel(firstIcon, SwingConstants.LEFT);
			lblFirst.setBorder( BorderFactory.createEmptyBorder(4, 6, 4, 4) );
			lblFirst.setVisible(true);
			iconPanel.add(lblFirst, BorderLayout.WEST);
		}
		
		// This border replaces the one set above and widens the right inset to 14 pixels.
		icon.setBorder( BorderFactory.createEmptyBorder(4, 6, 4, 14) );
		icon.setVisible(hasDiagrams);
		
		tableConfigButton = SwingBuilder.createToolBarButton("configColumns", "analysis2", Resource.get());
		tableConfigButton.setBorder( new StyledToolBarBorder());
		tableConfigButton.setEnabled(true);
		tableConfigButton.setVisible(true);
		
		iconPanel.add(title, BorderLayout.CENTER);
		header.add(iconPanel, BorderLayout.WEST);
		header.add(icon, BorderLayout.CENTER);
		header.add(tableConfigButton, BorderLayout.EAST);
		header.setOpaque(true);
		
		header.setBackground( MAN_BUTTON_GRAD_MOUSEOVER_BOTTOM_COLOR );
		
		// The button triggers the list control's column configuration action.
		SwingxUtilities.connect(tableConfigButton, listControl.getAction("configColumnsAction") );
		
		listControl.setBorder( BorderFactory.createMatteBorder(1, 0, 0, 0, MAN_BORDER_COLOR));
	
		GridBagConstraints gbc = new GridBagConstraints();
		
		// The header goes in row 0 and the list in row 1 of a single column. The list's weightx of
		// 1 gives that column the spare width, so the horizontally filled header stretches along
		// with it, while only the list fills both ways.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		tablePanel.add(header, gbc);
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.BOTH;
		tablePanel.add( listControl, gbc );
		
		
		// Without diagrams, no mouse listeners are added and the header key stays null. The header
		// is then neither clickable nor given a tooltip.
		if (hasDiagrams)
		{
        	title.addMouseListener( mouseAdapter );
        	title.addMouseMotionListener(mouseAdapter);
        	header.addMouseListener( mouseAdapter );
        	header.addMouseMotionListener(mouseAdapter);
        	header.setKey(openChartKey);
		}
		
		// Pulls the header's tooltip into the title now that the header key may have been set.
		title.updateTranslations();
		
		GroupLayout gLayout = new GroupLayout(this);
		gLayout.setHonorsVisibility(true);
		this.setLayout(gLayout);
		
		// One horizontal parallel group and one vertical sequential group: tablePanel and
		// chartPanel share the width and stack top to bottom, table first.
		GroupLayout.ParallelGroup mainParallelGroupForHorizontalGroup = gLayout.createParallelGroup();
		gLayout.setHorizontalGroup(gLayout.createParallelGroup().addGroup(mainParallelGroupForHorizontalGroup));
		GroupLayout.SequentialGroup mainSequentialGroupForVerticalGroup = gLayout.createSequentialGroup();
		gLayout.setVerticalGroup(gLayout.createParallelGroup().addGroup(mainSequentialGroupForVerticalGroup));
		
		mainParallelGroupForHorizontalGroup.addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE);
		mainSequentialGroupForVerticalGroup.addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE);
		
		
		chartPanel = new JPanel(new GridBagLayout());
		

		
		// The loop bound comes from detailChartControls. When chartControls is non-null both names
		// refer to the same array, and when it is null the bound is 0.
		for (int i = 0; i < detailChartControls.length; i++)
		  if (chartControls[i] != null)
		    chartControls[i].setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0), new StyledPanelBorder()));
		if (chartControls != null && chartControls.length > 0)
		{
		GridBagConstraints gbcc = new GridBagConstraints();

		  gbcc.gridx = 0;
		  gbcc.gridy = 0;
		  gbcc.anchor = GridBagConstraints.NORTHWEST;
		  gbcc.weightx = 0;
		  gbc.insets = new Insets(0,0,0,0);
	
		  // With two or more charts, the first keeps its preferred width and fills vertically,
		  // while the second, at column 1 with both weights 1, takes all spare space. With exactly
		  // one chart, it spreads across the full width. Only the first two are added to
		  // chartPanel, although later ones still get borders and visibility changes.
		  if (chartControls.length > 1)
		    gbcc.fill = GridBagConstraints.VERTICAL;
		  else
		  {
			gbcc.weightx = 1;
		    gbcc.fill = GridBagConstraints.HORIZONTAL;
		  }
		  
		if (chartControls[0] != null)
		  chartPanel.add(chartControls[0], gbcc);
		if (chartControls.length > 1)
		{
		  gbcc.weightx = 1;
		  gbcc.weighty = 1;
		  gbcc.fill = GridBagConstraints.HORIZONTAL;
		  gbcc.gridx = 1;
		  if (chartControls[1] != null)
		    chartPanel.add(chartControls[1], gbcc);
		}
	   }
	   // Starts hidden, so only the table side shows until open or setChartsVisible(true) is
	   // called.
	   chartPanel.setVisible(false);
	   
	   mainParallelGroupForHorizontalGroup.addComponent(chartPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE);
	   mainSequentialGroupForVerticalGroup.addComponent(chartPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE);
	}

	
	public String getKey() {
		return key;
	}
	
	/**
	 * Makes every non-null chart control visible along with the chart panel. The header tooltip
	 * switches to the close key only when the header already had a key, that is, when the control
	 * was built with diagrams.
	 */
	public void open()
	{
		for (int i = 0; i < detailChartControls.length; i++)
			if (detailChartControls[i] != null)
				detailChartControls[i].setVisible(true);
		
		chartPanel.setVisible(true);
		
		if (header.getKey() != null)
		{
			header.setKey(SingleRecordDataControl.closeChartKey);
			title.updateTranslations();
		}
		
	}
	
	/**
	 * Mirrors open: it hides the charts and their panel and switches the header back to the open
	 * key.
	 */
	public void close()
	{
		for (int i = 0; i < detailChartControls.length; i++)
			if (detailChartControls[i] != null)
				detailChartControls[i].setVisible(false);
		
		chartPanel.setVisible(false);
		
		if (header.getKey() != null)
		{
			header.setKey(SingleRecordDataControl.openChartKey);
			title.updateTranslations();
		}
			
	}
	
	/**
	 * Unlike open and close, this also hides the list, header and table panel while the charts are
	 * shown, and shows them again when the charts are hidden. The header tooltip key is not
	 * changed here.
	 */
	public void setChartsVisible(boolean visible)
	{
	  for (int i = 0; i < detailChartControls.length; i++)
	     if (detailChartControls[i] != null)
	        detailChartControls[i].setVisible(visible);
	  chartPanel.setVisible(visible);
		
	  // List and table must have the complementary visibility  
	  listControl.setVisible(!visible);
      header.setVisible(!visible);
      tablePanel.setVisible(!visible);		
    }
}
