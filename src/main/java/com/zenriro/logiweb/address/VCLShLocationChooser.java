/*
 * Shows a dialog in which the user picks a location from a list that the caller supplies through
 * setLocations. The constructor sets up a single-selection ChooseOpener tied to the parent
 * component. createControl builds the list with a fixed height, padded shadow borders, and
 * OK/Cancel buttons. A double-click triggers the same "okAction" command as the OK button.
 * initControl only clears the previous selection; it does not reload the list, so the rows shown
 * are whatever setLocations last supplied.
 */
package com.zenriro.logiweb.address;

import com.zenriro.common.swingx.ChooseOpener;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.logiweb.api.locate.LocationOut;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledPanelBorder;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

import org.jdesktop.swingx.border.DropShadowBorder;

/**
 * LocationChooser-Dialog
 */
public class VCLShLocationChooser extends VCLShSDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Erzeugt einen neuen {@link VCLShLocationChooser}
	 * @param key der eindeutige Schlüssel des Dialogs
	 * @param parent die Mutterkomponente
	 */
	public VCLShLocationChooser(String key, JComponent parent){
		super(key, Resource.get());
		setParent(parent);
		opener = new ChooseOpener(this);
		// The opener is limited to single selection, and it gets the same parent as the dialog
		// itself.
		opener.setSingle(Boolean.TRUE);
		opener.setParent( parent );
	}

	/**
	 * Erzeugt das Control
	 */
	@Override
	protected JControl createControl() {
		{
			// Liste
			JLocationListControl ctrl = new JLocationListControl(getKey()) {
				private static final long serialVersionUID = 1L;
				@Override
				public Dimension getPreferredSize() {
					// Only the height is forced: if the superclass prefers 640x300, the list
					// reports 640x500.
					return new Dimension( super.getPreferredSize().width, 500);
				}
			};
			
			ctrl.getListComponent().setBorder(BorderFactory.createMatteBorder(1,0,0,0, StyledConstants.MAN_DIVIDER_COLOR));
			
			// The shadow is 4 px wide with 0.15 opacity and is drawn only on the bottom and right
			// edges. It wraps the panel border and is later placed inside 10 px of padding around
			// the scroll pane.
			Border b = BorderFactory.createCompoundBorder(
					new DropShadowBorder(
							StyledConstants.MAN_GRAY, 4, 0.15f, 10, false, false, true, true), 
							new StyledPanelBorder(true, true, false, false));
			ctrl.getListComponent().getTopPanel().setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
            ctrl.getListComponent().getScrollPane().setBorder(BorderFactory.createCompoundBorder(
            		BorderFactory.createEmptyBorder( 10, 10, 10, 10 ), b));
            // Double-clicking a row fires "okAction", which is registered on the next line, so it
            // confirms the selection just as the OK button does.
            ctrl.setDoubleClickCommand("okAction");
            ctrl.putAction(new ParameterControlAction("okAction", ctrl));
            JWindowButtonComponent bottomButtons = new JWindowButtonComponent(JWindowButtonComponent.OK_BUTTON | JWindowButtonComponent.CANCEL_BUTTON);
            bottomButtons.setGradientEnabled(true);
            ctrl.getListComponent().getBottomPanel()
    			.setBorder(BorderFactory.createMatteBorder(1,0,0,0, StyledConstants.MAN_DIVIDER_COLOR));
            ctrl.getListComponent().setWindowButtonComponent(bottomButtons);
            return ctrl;
		}
	}

	/**
	 * Auswahl zurücksetzen
	 */
	@Override
	public void initControl(JControl control, ControlEvent evt) throws ControlVetoException {
		((JListControl)getControl()).getTable().clearSelection();
	}


	/**
	 * @inheritDoc
	 */
	@Override
    public Object getValue(String key) {
		// Because equals is called on the key itself, a null key throws NullPointerException here
		// instead of reaching the superclass.
		if (key.equals("MODUL"))
			return getKey();
		else
			return super.getValue(key);
	}

	private final ChooseOpener opener;

	@Override
	public ChooseOpener getChooser() {
		return opener;
	}

	/**
	 * setzt die Liste der Locations, die zur Auswahl stehen
	 * @param locations die auszuwählenden Locations
	 */
	public void setLocations(LocationOut[] locations) {
		((JLocationListControl)getControl()).setLocations(locations);
	}
}
