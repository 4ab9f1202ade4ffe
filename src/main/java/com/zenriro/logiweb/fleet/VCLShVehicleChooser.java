/*
 * Dialog for picking one vehicle from a JVehicleListControl in short view, narrowed by a feature
 * number and by an inner denotation text filter. The filter component caches the filter array it
 * returns and drops that cache on every keystroke. Pressing Enter in its text box runs
 * refreshAction on the dialog's control. initControl clears the table selection and refreshes on
 * each opening. getVehicleChooser and getChooser wrap a newly built dialog with the same feature
 * in a ChooseOpener.
 */
package com.zenriro.logiweb.fleet;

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
import com.zenriro.logiweb.api.fleet.VehicleFilter;
import com.zenriro.logiweb.api.fleet.VehicleFilterByDenotation;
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

public class VCLShVehicleChooser extends VCLShSDialog {
    private static final long serialVersionUID = 1L;

	/**
	 * Feature number passed to the list control: -1 through the no-argument constructor, and
	 * Java's default 0 when the String constructor is called directly.
	 */
	private int feature;

    public VCLShVehicleChooser() {
        this(-1);
    }
    
    public VCLShVehicleChooser(int _feature) {
        this("vehicleChooser");
        feature = _feature;
    }

    /**
     * Passes the key with Resource.get() to the superclass; feature is not assigned here, so
     * createControl then hands 0 to the list.
     */
    public VCLShVehicleChooser(String key) {
        super(key, Resource.get());
    }

    /**
     * The filter component is created with this.new because it is an inner class whose Enter
     * action reaches this dialog's control. initialize() runs last, after the borders, sizes,
     * actions and buttons are in place.
     */
    protected JControl createControl() {
        /** @todo check this calling */
        JVehicleListControl control = new JVehicleListControl(this.new JVehicleChooserFilterComponent(), feature,
                                                              JListControl.VIEW_SHORT);

        // Turning off opacity on the control, list, top panel and scroll pane stops them from
        // painting their backgrounds, so the parent shows through behind the padding and shadow
        // border set below.
        control.setOpaque(false);
        control.getListComponent().setOpaque(false);
        control.getListComponent().getTopPanel().setOpaque(false);
        control.getListComponent().getScrollPane().setOpaque(false);

        control.getListComponent().getTopPanel().setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

        Border b =
            BorderFactory.createCompoundBorder(new DropShadowBorder(StyledConstants.MAN_GRAY, 4, 0.15f, 10, false, false,
                                                                    true, true), new StyledPanelBorder(true, true, false,
                                                                                                       false));

        control.getListComponent().getScrollPane().setBorder(BorderFactory.
            createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10), b));
        // Preferred and minimum size are both fixed at 400 x 400 rather than taken from the list
        // content.
        control.setPreferredSize(new Dimension(400, 400));
        control.setMinimumSize(new Dimension(400, 400));
        // Double-clicking a row runs the okAction command, registered on the next line as a
        // ParameterControlAction built from this control.
        control.setDoubleClickCommand("okAction");
        control.putAction(new ParameterControlAction("okAction", control));

        JWindowButtonComponent buttons = new JWindowButtonComponent(JWindowButtonComponent.OK_BUTTON | JWindowButtonComponent.CANCEL_BUTTON);

        buttons.setGradientEnabled(true); // TODO: Einheitlich;
        control.getListComponent().getBottomPanel().setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0,
                                                                                              StyledConstants.
                                                                                                  MAN_DIVIDER_COLOR));
        control.getListComponent().setWindowButtonComponent(buttons);
        control.initialize(); // TODO: Einheitlich: notwendig?
        return control;
    }

    /**
     * Clearing the selection before the reload means the dialog opens with no row selected, even
     * if one was picked in an earlier opening.
     */
    public void initControl(JControl control, ControlEvent evt) throws ControlVetoException {
        JListControl c = (JListControl)control;
        c.getTable().clearSelection();

        control.doCommand("refreshAction");
    }

    public Object getValue(String key) {
        if (key.equals("MODUL")) {
            return getKey();
        }
        return super.getValue(key);
    }

    public static ChooseOpener getVehicleChooser(int feature) {
        return new ChooseOpener(new VCLShVehicleChooser(feature));
    }

    public ChooseOpener getChooser() {
        return getVehicleChooser(feature);
    }

    // _-_- innere Klassen -_-_
    public class JVehicleChooserFilterComponent extends JFilterComponent {
        private static final long serialVersionUID = 1L;

		/**
		 * Cached result of getFilter; null means it must be rebuilt, and every keystroke in
		 * denotationEdit resets it through the DirtyListener. Being transient, it is not kept
		 * through serialization.
		 */
		private transient Object[] filterCombined = null;

        private JTextBox denotationEdit;

        public JVehicleChooserFilterComponent() {
            setOpaque(false);

            Layouter l = new Layouter(this);

            l.setWeight(0.0, 0.0);
            l.add(new StyledLabel("kennzeichen", StyledConstants.STANDARD_TEXT_FONT_BOLD_11)); //$NON-NLS-1$
            l.add(denotationEdit = new JTextBox(1, 10));

            DirtyListener dirtyListener = new DirtyListener() {
                private static final long serialVersionUID = 1L;

				public void onChange() {
                    filterCombined = null;
                }
            };

            denotationEdit.setOnKeyTyped(dirtyListener);

            // Enter in the text box is bound through its own input and action maps to
            // refreshAction on the outer dialog's control, so typing alone only clears the cache
            // and does not reload the list.
            KeyStroke filterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
            String filterActionKey = "applyFilterAction"; //$NON-NLS-1$
            AbstractAction filterAction = new AbstractAction() {
                private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent evt) {
                    VCLShVehicleChooser.this.getControl().doCommand("refreshAction"); //$NON-NLS-1$
                }
            };

            denotationEdit.getInputMap().put(filterKey, filterActionKey);
            denotationEdit.getActionMap().put(filterActionKey, filterAction);
        }

        /**
         * Returns a two-element array: a VehicleFilterByDenotation on the trimmed text, or null
         * when the text is blank, and a second slot that is null here. For example, "  AB 12 "
         * gives a filter on "AB 12", and "   " gives {null, null}. The same array is returned
         * until the next keystroke clears the cache.
         */
        public Object getFilter() {
            if (filterCombined == null) {
                VehicleFilter filter = null;

                if (denotationEdit.getText().trim().length() > 0) {
                    filter = new VehicleFilterByDenotation(denotationEdit.getText().trim());
                }

                filterCombined = new Object[] {
                    filter, null
                };
            }
            return filterCombined;
        }
    }
}
