/*
 * Wraps one JDataComponent in a border layout and forwards key, data and dirty state to it, while
 * adding record-level commands around it. Callables registered through the set...Callable methods
 * are wrapped in DataCaller, which picks its argument from the component's key or data, unwraps
 * Parametrizable values, and stores the call's result back as the shown data. When a list is
 * supplied, the prev and next item actions step through it. enableDataRequest keeps their enabled
 * state in line with the current data's position. setList and setData both recompute that state,
 * so either may be called first.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swingx.call.ListChangeCaller;
import com.zenriro.common.swingx.call.ListInsertCaller;
import com.zenriro.common.swingx.call.VCLCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.common.util.Parametrizable;
import com.zenriro.common.util.Translator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;
import java.util.TooManyListenersException;

import javax.swing.JOptionPane;

public class JDataControl extends JControl {

    private static final long serialVersionUID = 1L;

    
    private JDataComponent dataComponent;
    private List<?> list;

    /**
     * Modes for DataCaller: the caller's own argument, the current key, or the current data.
     */
    public static final int USE_PARAMETER = 0;
    public static final int USE_KEY_AS_PARAMETER = 1;
    public static final int USE_DATA_AS_PARAMETER = 2;

    public JDataControl(JDataComponent dataComponent) {
        this(null, null, dataComponent);
    }

    public JDataControl(String actionPrefix, JDataComponent dataComponent) {
        this(actionPrefix, null, dataComponent);
    }

    public JDataControl(Object data, JDataComponent dataComponent) {
        this(null, data, dataComponent);
    }

    public JDataControl(String actionPrefix, Object data, JDataComponent dataComponent) {
        super(actionPrefix);

        setLayout(new BorderLayout());

        // The component is installed before the data is set so that setData can pass the data to
        // it; the list is still null here, so the navigation state is not computed yet.
        setDataComponent(dataComponent);
        setData(data);

        try {
            // Both item actions use the same listener class, differing only in the direction of
            // the step; a TooManyListenersException is only printed and construction continues.
            installVetoableControlListener("nextItemAction", new DataRequestListener(true));
            installVetoableControlListener("prevItemAction", new DataRequestListener(false));
        } catch (TooManyListenersException exc) {
            exc.printStackTrace();
        }

        KeyStrokeMap.installItemKeyStrokes(this);
    }

    public VCLCaller setRefreshCallable(Callable refreshCallable) throws TooManyListenersException {
        // Refresh calls receive the current key, and their result becomes the new data.
        VCLCaller caller = new VCLCaller(new DataCaller(USE_KEY_AS_PARAMETER, refreshCallable));

        installVetoableControlListener("refreshAction", caller);

        return caller;
    }

    public VCLCaller setCreateCallable(Callable createCallable) throws TooManyListenersException {
        return setCreateCallable(createCallable, null);
    }

    public VCLCaller setCreateCallable(Callable createCallable, List<?> list) throws TooManyListenersException {
        // The list is stored first because the wrapping decision below reads it back through
        // getList; a null list leaves the callable unwrapped.
        setList(list);

        Callable callable = new DataCaller(USE_DATA_AS_PARAMETER, createCallable);
        if (getList() != null) {
            callable = new ListInsertCaller(callable, (Object) getList());
        }
        VCLCaller caller = new VCLCaller(callable);

        // The same caller instance serves both ok and apply, so either action runs the create call
        // with the current data.
        installVetoableControlListener("okAction", caller);
        installVetoableControlListener("applyAction", caller);

        return caller;
    }

    public VCLCaller setEditCallable(Callable editCallable) throws TooManyListenersException {
        return setEditCallable(editCallable, null);
    }

    public VCLCaller setEditCallable(Callable editCallable, List<?> list) throws TooManyListenersException {
        // As with create, but a non-null list wraps the call in a ListChangeCaller instead of a
        // ListInsertCaller.
        setList(list);

        Callable callable = new DataCaller(USE_DATA_AS_PARAMETER, editCallable);
        if (getList() != null) {
            callable = new ListChangeCaller(callable, (Object) getList());
        }
        VCLCaller caller = new VCLCaller(callable);

        installVetoableControlListener("okAction", caller);
        installVetoableControlListener("applyAction", caller);

        return caller;
    }

    public Object getKey() {
        if (dataComponent == null)
            return null;

        return dataComponent.getKey();
    }

    public void setKey(Object key) {
        if (dataComponent == null)
            return;

        dataComponent.setKey(key);
    }

    public Object getData() {
        if (dataComponent == null)
            return null;

        return dataComponent.getData();
    }

    /**
     * Data reaches the component even when navigation state cannot be computed; enableDataRequest
     * returns early for null data or no list, leaving both item actions as they were.
     */
    public void setData(Object data) {
        if (dataComponent != null) {
            dataComponent.setData(data);
        }

        enableDataRequest(data);
    }

    private void enableDataRequest(Object data) {
        if (data == null || getList() == null) {
            return;
        }

        // Example: in a list of three, data at index 0 disables prev and enables next (0 < 2); at
        // index 2 only prev is enabled. Data not found gives -1, which disables prev and enables
        // next for any non-empty list.
        int index = getList().indexOf(data);

        getAction("prevItemAction").setEnabled(index > 0);
        getAction("nextItemAction").setEnabled(index < getList().size() - 1);
    }

    public List<?> getList() {
        return list;
    }

    public void setList(List<?> _list) {
        list = _list;

        enableDataRequest(getData());
    }

    public JDataComponent getDataComponent() {
        return dataComponent;
    }

    /**
     * The previous component is removed before the new one takes the center slot, so at most one
     * is shown; passing null just removes it.
     */
    public void setDataComponent(JDataComponent _dataComponent) {
        if (dataComponent != null) {
            remove(dataComponent);
        }

        dataComponent = _dataComponent;

        if (dataComponent != null) {
            add(dataComponent, BorderLayout.CENTER);
        }
    }

    /**
     * Unlike isDirty, which reports false without a component, this throws IllegalStateException,
     * and DataCaller and DataRequestListener reach it after every call.
     */
    public void setDirty(boolean dirty) {
        if(getDataComponent() == null) {
            throw new IllegalStateException("getDataComponent() == null");
        }
        
        getDataComponent().setDirty(dirty);
    }

    public boolean isDirty() {
        return dataComponent != null ? dataComponent.isDirty() : false;
    }

    @Override
    public void connect(Component ancestor) {
        super.connect(ancestor);

        // After the control itself is connected, the component is connected to this control so it
        // can bind to its actions; deconnect keeps the same order.
        if (dataComponent != null) {
            dataComponent.connect(this);
        }
    }

    @Override
    public void deconnect(Component ancestor) {
        super.deconnect(ancestor);

        if (dataComponent != null) {
            dataComponent.deconnect(this);
        }
    }

    public class DataRequestListener implements VetoableControlListener {

        private boolean next;

        public DataRequestListener(boolean _next) {
            next = _next;
        }

        @Override
        public Object commandRequest(com.zenriro.common.swingx.event.ControlEvent evt) throws ControlVetoException {
            if (getList() == null) {
                return null;
            }

            // With unsaved changes the user is asked whether to save; Yes fires applyAction, so a
            // registered create or edit caller stores the data before the step. On No the changes
            // are dropped because the dirty flag is cleared below.
            String[] options = {Translator.get("yes"), Translator.get("no")};

            if (isDirty() && JOptionPane.showOptionDialog(Utilities.getTopLevelComponent((Component) evt.getControlEventSource()), Translator.get("saveQuestion"), Translator.get("question"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]) == JOptionPane.YES_OPTION) {
                getControlSupport().fire(new ControlEvent(this, JDataControl.this, "applyAction"));
            }

            // The step needs the current data to be in the list and not at the end being moved
            // toward; enableDataRequest disables the action at each end, and get throws for an
            // index outside the list.
            int index = getList().indexOf(getData());

            index = next ? index + 1 : index - 1;

            setData(getList().get(index));

            setDirty(false);

            return null;
        }
    }

    /**
     * Adapts a Callable to this control: it chooses the argument by mode, calls, then shows the
     * result as data in a clean state.
     */
    public class DataCaller extends DefaultCallable {

        private static final long serialVersionUID = 1L;

        private int mode;
        private Callable callable;

        public DataCaller(Callable callable) {
            this(USE_PARAMETER, callable);
        }

        public DataCaller(int mode, Callable callable) {
            setMode(mode);

            setCallable(callable);
        }

        @Override
        public Object call(Object parameter) throws CallException {
            // A mode outside the three constants leaves the argument unchanged, as USE_PARAMETER
            // does.
            switch (mode) {
                case USE_PARAMETER:
                    break;
                case USE_KEY_AS_PARAMETER:
                    parameter = getKey();
                    break;
                case USE_DATA_AS_PARAMETER:
                    parameter = getData();
                    break;
            }

            // Nested Parametrizable wrappers are peeled one by one until a plain value remains,
            // and only that value reaches the wrapped callable.
            while (parameter instanceof Parametrizable) {
                parameter = ((Parametrizable) parameter).getParameter();
            }

            Object result = callable.call(parameter);

            // A null result clears the shown data; setDirty afterwards throws when no data
            // component is set, after the call has already run.
            setData(result);

            setDirty(false);

            return result;
        }

        public void setCallable(Callable _callable) {
            callable = _callable;
        }

        public Callable getCallable() {
            return callable;
        }

        public void setMode(int _mode) {
            mode = _mode;
        }

        public int getMode() {
            return mode;
        }
    }
}
