/*
 * Dialog that lists areas in a JAreaListControl with a text filter, styled with transparent
 * layers, shadowed borders and an OK/Cancel bar. Each time it starts, the selection is cleared and
 * the list is reloaded through refreshAction. The inner filter component turns the typed text into
 * an AreaFilterByDenotation and caches it until the next keystroke. getChooser wraps a new dialog
 * with the same feature in a ChooseOpener.
 */
package com.zenriro.logiweb.geofencing;

import com.zenriro.common.swing.DirtyListener;
import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swingx.ChooseOpener;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JFilterComponent;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.logiweb.api.geofencing.AreaFilter;
import com.zenriro.logiweb.api.geofencing.AreaFilterByDenotation;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledLabel;
import com.caltelix.common.styled.StyledPanelBorder;
import com.caltelix.logiweb.common.ui.fx.JTextBox;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

import org.jdesktop.swingx.border.DropShadowBorder;

public class VCLShGeofencingChooser extends VCLShSDialog{
	private static final long serialVersionUID = 1;

	/**
	 * Stays -1 with the no-argument constructor and 0 with the String constructor. It is passed to
	 * JAreaListControl when the control is built.
	 */
	private int feature;

	public VCLShGeofencingChooser() {
		this(-1);
	}
	
	public VCLShGeofencingChooser(int _feature) {
		this("geofencingChooser");
		feature = _feature;
	}

	public VCLShGeofencingChooser(String key) {
		super(key, Resource.get());
	}


	@Override
	protected JControl createControl() {
		// The preferred size keeps the reported width plus 100 and fixes the height at 500, so a
		// width of 400 gives 500 by 500.
		JAreaListControl control = new JAreaListControl(new JGeofencingChooserFilterComponent(), feature, 1) {
			private static final long serialVersionUID = 1L;
			
			@Override
			public Dimension getPreferredSize() {
				return (new Dimension(super.getPreferredSize().width + 100, 500));
			}
		};
		
		// All four layers are made non-opaque so whatever lies behind the list shows through.
		control.setOpaque(false);
		control.getListComponent().setOpaque(false);
		control.getListComponent().getTopPanel().setOpaque(false);
		control.getListComponent().getScrollPane().setOpaque(false);

		control.getListComponent().getTopPanel().setBorder(BorderFactory.createEmptyBorder(10,10,0,10));

		// A size-4 shadow at 0.15 opacity on the bottom and right edges only, around the styled
		// panel border, with a 10-pixel empty margin outside both.
		Border b = BorderFactory.createCompoundBorder(
				new DropShadowBorder(StyledConstants.MAN_GRAY, 4, 0.15f, 10, false, false, true, true),
				new StyledPanelBorder(true, true, false, false));
		control.getListComponent().getScrollPane().setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(10,10,10,10),
				b));

		control.setPreferredSize(new Dimension(500, 300));
		// The double-click command and the registered action share the name okAction.
		control.setDoubleClickCommand("okAction");

		control.putAction(new ParameterControlAction("okAction", control));

		JWindowButtonComponent buttons = new JWindowButtonComponent(JWindowButtonComponent.OK_BUTTON | JWindowButtonComponent.CANCEL_BUTTON);
		buttons.setGradientEnabled(true);
		
		control.getListComponent().getBottomPanel().setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, StyledConstants.MAN_DIVIDER_COLOR));
		control.getListComponent().setWindowButtonComponent(buttons);

		// Runs after sizes, borders, the action and the button bar are set.
		control.initialize();
		return control;
	}
	
	@Override
	public void initControl(JControl control, ControlEvent evt) throws ControlVetoException {
		JListControl c = (JListControl)control;
		// The previous selection is cleared before the reload.
		c.getTable().clearSelection();
		control.doCommand("refreshAction");
	}

	@Override
	public Object getValue(String key) {
		if (key.equals("MODUL")) {
			// The key is geofencingChooser for both int constructors.
			return getKey();
		}

		return super.getValue(key);
	}
	
	public static ChooseOpener getGeofencingChooser(int feature) {
		return new ChooseOpener(new VCLShGeofencingChooser(feature));
	}
	
	@Override
	public ChooseOpener getChooser(){
		return getGeofencingChooser(feature);
	}
	
	public class JGeofencingChooserFilterComponent extends JFilterComponent{
		private static final long serialVersionUID = 1;

		/**
		 * The cached filter. Null means it must be rebuilt from the text box, or that the box is
		 * blank.
		 */
		private transient AreaFilter filter = null;

		private JTextBox denotationEdit;

		public JGeofencingChooserFilterComponent() {
			super();
			setOpaque(false);
			Layouter l = new Layouter(this);
			l.setWeight(0, 0);

			l.add(new StyledLabel("geofencingArea", true));
			l.add(denotationEdit = new JTextBox(1, 10));
			
			// Any typed key drops the cached filter, so the next getFilter call rebuilds it from
			// the current text.
			DirtyListener dirtyListener = new DirtyListener() {
				private static final long serialVersionUID = 1L;
				public void onChange() {
					filter = null;
				}
			};
			denotationEdit.setOnKeyTyped(dirtyListener);
			
			// Enter in the text box runs refreshAction on the enclosing dialog's control.
			KeyStroke filterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
			String filterActionKey = "applyFilterAction";
			AbstractAction filterAction = new AbstractAction() {
				private static final long serialVersionUID = 1L;
				public void actionPerformed(ActionEvent evt) {
					VCLShGeofencingChooser.this.getControl().doCommand("refreshAction");
				}
			};

			denotationEdit.getInputMap().put(filterKey, filterActionKey);
			denotationEdit.getActionMap().put(filterActionKey, filterAction);
		}

		@Override
		public Object getFilter() {
			if (filter != null) {
				return filter;
			}

			// Blanks are trimmed, so "  Zone 1 " filters on "Zone 1". A blank box keeps the filter
			// null.
			if (denotationEdit.getText().trim().length() > 0) {
				filter = new AreaFilterByDenotation(denotationEdit.getText().trim());
			}

			return filter;
		}
	}
}
