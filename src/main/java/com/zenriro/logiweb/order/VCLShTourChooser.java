/*
 * Dialog for picking one of the assignable tours from a JTourListControl. The list is filled by an
 * ApiListCaller, which calls OrderUtils.getAssignableTours with the control's order API and the
 * caller's current page and ordering. The caller and the control refer to each other: the control
 * is built after the caller and then set on it, so no call must run before both exist. Each time
 * the dialog is opened, the selection is cleared and "refreshAction" reloads the list. A
 * double-click or the OK button runs "okAction".
 */
package com.zenriro.logiweb.order;

import com.zenriro.common.swingx.ChooseOpener;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JListControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.ParameterControlAction;
import com.zenriro.common.swingx.VCLShSDialog;
import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.caltelix.common.styled.StyledConstants;
import com.caltelix.common.styled.StyledPanelBorder;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

import org.jdesktop.swingx.border.DropShadowBorder;

public class VCLShTourChooser extends VCLShSDialog {

	private static final long serialVersionUID = 1L;

	private ChooseOpener opener;

    private JTourListControl control;

    public VCLShTourChooser(JComponent parent) {
        super("tourChooser", Resource.get());
    }

   
    protected JControl createControl() {
        // API failures are wrapped in a CallException so that the Callable signature holds.
        Callable readCallable = new ApiListCaller(null) {
            public Object call(Object parameter) throws CallException {
                Object newFilter = getFilter();
                try {
                    return apiCall(newFilter, getPage(), getOrdering());
                } catch (ApiException e) {
                    throw new CallException(e);
                }
            }

            protected Object apiCall(Object filter, Page page, Ordering ordering) throws ApiException {
                // Reads control through the enclosing dialog, so control must already be assigned
                // when the first call runs.
                return OrderUtils.getAssignableTours(VCLShTourChooser.this.control.getOrderApi(), page, ordering);
            }
        };

        control = new JTourListControl(readCallable) {
            public Dimension getPreferredSize() {
                // The width grows by 100 over the superclass value and the height is fixed. For
                // example, a preferred width of 400 gives a size of 500 by 500.
                return new Dimension(super.getPreferredSize().width + 100, 500);
            }
        };

        ((ApiListCaller) readCallable).setListControl(control);

        // A one-pixel divider along the top, with 10 pixels of padding on every side.
        control.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, StyledConstants.MAN_DIVIDER_COLOR), BorderFactory.createEmptyBorder(10,10,10,10)));
        // The drop shadow is 4 pixels wide with 0.15 opacity and corner size 10, and it is drawn
        // only on the bottom and right edges.
        Border b = BorderFactory.createCompoundBorder(new DropShadowBorder(StyledConstants.MAN_GRAY, 4, 0.15f, 10, false, false, true, true), new StyledPanelBorder(true, true, false, false));
        control.getListComponent().getScrollPane().setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 0 , 0 , 0), b));

        // A double-click fires the same "okAction" command that is registered on the next line.
        control.setDoubleClickCommand("okAction");
        control.putAction(new ParameterControlAction("okAction", control));

        // The flags are combined with a bitwise OR, so both the OK and Cancel buttons are shown.
        JWindowButtonComponent buttons = new JWindowButtonComponent(JWindowButtonComponent.OK_BUTTON | JWindowButtonComponent.CANCEL_BUTTON);
        buttons.setGradientEnabled(true);
        buttons.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, StyledConstants.MAN_DIVIDER_COLOR));
        control.getListComponent().setWindowButtonComponent(buttons);

        return control;
    }

    

   
    /**
     * The event is ignored. Clearing the selection first keeps an earlier pick from carrying over
     * into the refreshed list.
     */
    public void initControl(JControl control, ControlEvent evt) throws ControlVetoException {
    	((JListControl)getControl()).getTable().clearSelection();
    	getControl().doCommand("refreshAction");
    }

    /**
     * "MODUL" is answered with this dialog's own key, and any other key goes to the superclass.
     */
    public Object getValue(String key) {
        if (key.equals("MODUL")) {
            return getKey();
        }
        return super.getValue(key);
    }

    public ChooseOpener getChooser() {
        return opener;
    }


}
