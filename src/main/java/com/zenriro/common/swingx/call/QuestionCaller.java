/*
 * Shows a yes/no question dialog when a control command is requested, and runs a delegate callable
 * only if the first option, yes, is chosen. The question is the fixed text when one is set,
 * otherwise a translated template filled with the event's label or command. The delegate's
 * parameter comes from the event source when that is Parametrizable, otherwise from the stored
 * parameter. A CallException from the delegate becomes a ControlVetoException.
 */
package com.zenriro.common.swingx.call;

import com.zenriro.common.swing.Utilities;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlVetoException;
import com.zenriro.common.swingx.event.VetoableControlListener;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.MessageFormat;
import com.zenriro.common.util.Parametrizable;
import com.zenriro.common.util.Translator;

import java.awt.Component;

import javax.swing.JOptionPane;

public class QuestionCaller implements VetoableControlListener, Parametrizable {

    private Callable callable;
    private Object parameter;
    private String question;

    /**
     * Creates new QuestionCaller...
     */
    public QuestionCaller() {
        this(null, null);
    }

    public QuestionCaller(Callable callable) {
        this(callable, null);
    }

    public QuestionCaller(Callable callable, Object parameter) {
        this(callable, parameter, null);
    }

    public QuestionCaller(Callable callable, Object parameter, String question) {
        setCallable(callable);
        setParameter(parameter);
        setQuestion(question);
    }

    /**
     * Overridden
     * 
     * @see VetoableControlListener#commandRequest(ControlEvent)
     */
    @Override
    public Object commandRequest(ControlEvent evt) throws ControlVetoException {
        String[] options = { Translator.get("yes"), Translator.get("no") };
        // showOptionDialog returns the index of the pressed button, so only 0 (yes) proceeds; no,
        // a closed dialog (-1) or a null question return null without calling. The dialog's parent
        // is the top-level component of the event's control source, which must be a Component.
        if (getQuestion(evt) == null
                || JOptionPane.showOptionDialog(Utilities.getTopLevelComponent((Component) evt
                        .getControlEventSource()), getQuestion(evt),
                        Translator.get("question"), JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE, null, options, options[0]) != 0) {
            return null;
        }

        return doCall(readParameterFromSource(evt.getSource()));

    }

    protected Object readParameterFromSource(Object source) {
        // A Parametrizable source wins even when its parameter is null; the stored parameter is
        // used only for other sources.
        Object param = source instanceof Parametrizable ? ((Parametrizable) source)
                .getParameter() : getParameter();
        while (param instanceof Parametrizable) {
            param = ((Parametrizable) param).getParameter();
        }
        return param;
    }

    protected Object doCall(Object p) throws ControlVetoException {
        if (callable == null) {
            // With no callable the request is vetoed rather than answered with null.
            throw new ControlVetoException("callable == null\nVCLCaller.doCall()");
        }

        try {
            return callable.call(p);
        } catch (CallException exc) {
            throw new ControlVetoException(exc);
        }
    }

    public void setCallable(Callable newCallable) {
        callable = newCallable;
    }

    public Callable getCallable() {
        return callable;
    }

    public void setParameter(Object _parameter) {
        parameter = _parameter;
    }

    @Override
    public Object getParameter() {
        return parameter;
    }

    public void setQuestion(String _question) {
        question = _question;
    }

    public String getQuestion() {
        return question;
    }

    protected String getQuestion(ControlEvent evt) {
        if (getQuestion() != null) {
            return getQuestion();
        } else {
            String[] l = { evt.getLabel() };
            // The label is preferred; a null label falls back to the command name as the single
            // format argument.
            l[0] = l[0] != null ? l[0] : evt.getCommand();
            return MessageFormat.format(Translator.get("operationQuestion"), l);
        }
    }

}
