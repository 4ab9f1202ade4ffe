/*
 * Control around one JFilterComponent whose ok and apply actions copy the component's state into
 * the current Filterable and then pass it to an optional callable. Both actions use
 * PageableVCLCaller, which afterwards sets the parent control's page up and page down actions from
 * the filterable's first and last page state. A filterable and a parent control must therefore be
 * set before either action runs, and the filterable must also be a Pageable.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.DefaultCallable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.TooManyListenersException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class JFilterControl extends JControl {

    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(JFilterControl.class);

    private JFilterComponent filterComponent;
    private JControl parentControl;
    private Filterable filterable;
    private Callable callable;

    public JFilterControl() {
        this(null, null, null);
    }

    public JFilterControl(String actionPrefix) {
        this(actionPrefix, null, null);
    }

    public JFilterControl(JFilterComponent filterComponent) {
        this(null, filterComponent, null);
    }

    public JFilterControl(String actionPrefix, JFilterComponent filterComponent) {
        this(actionPrefix, filterComponent, null);
    }

    public JFilterControl(JControl parentControl) {
        this(null, null, parentControl);
    }

    public JFilterControl(JFilterComponent filterComponent, JControl parentControl) {
        this(null, filterComponent, parentControl);
    }

    public JFilterControl(String actionPrefix, JFilterComponent filterComponent, JControl parentControl) {
        super(actionPrefix);

        setLayout(new BorderLayout());

        setFilterComponent(filterComponent);
        setParentControl(parentControl);

        // One applier is shared by the ok and apply callers; it needs a filter component, writes
        // with reset set to true, and returns null after writing when no callable is set.
        Callable applier = new DefaultCallable() {

            private static final long serialVersionUID = 1L;

            @Override
            public Object call(Object parameter) throws CallException {
                getFilterComponent().writeFilter(filterable, true);

                if (callable == null) {
                    return null;
                }

                return callable.call(filterable);
            }
        };

        // A TooManyListenersException leaves the actions without these callers; it is only logged
        // at warn level.
        try {
            addVetoableControlListener("okAction", new PageableVCLCaller(applier));
            installVetoableControlListener("applyAction", new PageableVCLCaller(applier));
        } catch (TooManyListenersException exc) {
            if (logger.isEnabledFor(Level.WARN)) {
                logger.warn("initalization of filter control failed", exc);
            }
        }
    }

    public JFilterComponent getFilterComponent() {
        return filterComponent;
    }

    public void setFilterComponent(JFilterComponent _filterComponent) {
        if (filterComponent != null) {
            remove(filterComponent);
        }

        filterComponent = _filterComponent;

        if (filterComponent != null) {
            add(filterComponent, BorderLayout.CENTER);
        }
    }

    /**
     * Does nothing when no filter component is set.
     */
    public void writeFilter(Filterable filter, boolean reset) throws CallException {
        if (getFilterComponent() != null) {
            getFilterComponent().writeFilter(filter, reset);
        }
    }

    @Override
    public void connect(Component ancestor) {
        super.connect(ancestor);

        if (getFilterComponent() != null) {
            getFilterComponent().connect(this);
        }
    }

    @Override
    public void deconnect(Component ancestor) {
        super.deconnect(ancestor);

        if (getFilterComponent() != null) {
            getFilterComponent().deconnect(this);
        }
    }

    public void setParentControl(JControl _parentControl) {
        parentControl = _parentControl;
    }

    public JControl getParentControl() {
        return parentControl;
    }

    public Filterable getFilterable() {
        return filterable;
    }

    public void setFilterable(Filterable _filterable) {
        filterable = _filterable;
    }

    public Callable getCallable() {
        return callable;
    }

    public void setCallable(Callable _callable) {
        callable = _callable;
    }

    class PageableVCLCaller extends VCLCaller {

        public PageableVCLCaller(Callable callable) {
            super(callable);
        }

        @Override
        public Object commandRequest(ControlEvent evt) throws ControlVetoException {
            // If the wrapped handling throws a veto, it propagates and the page actions are not
            // updated.
            Object r = super.commandRequest(evt);

            // Example: on the first of several pages, page up is disabled and page down enabled.
            Pageable p = (Pageable) filterable;
            getParentControl().getAction("pageDownAction").setEnabled(!p.isLastPage());
            getParentControl().getAction("pageUpAction").setEnabled(!p.isFirstPage());

            return r;
        }
    }
}
