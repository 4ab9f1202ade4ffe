/*
 * Adds a centered cancel button below the LoadingDialog content. Pressing it calls close(), and
 * only when that returns true does it record the cancellation and run the optional cancel handler.
 */
package com.zenriro.common.swing;

import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.caltelix.common.styled.StyledButton;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CancelableLoadingDialog extends LoadingDialog {
    /**
     * Overwritten with close()'s result on every cancel press, so isCanceled reflects the latest
     * press.
     */
    private boolean cancelpressed = false;
    private final Callable                 cancelHandler;

    public CancelableLoadingDialog(Component parent, Callable cancelHandler) {
        this(parent, cancelHandler, false);
    }

    /**
     * 
     * @param parent The parent component - this makes it possible to change to
     * window before show() is called
     * @param cancelHandler A handler that is to be called if the cancel button
     * was pressed.
     */
    public CancelableLoadingDialog(Component parent, Callable cancelHandler, boolean _circleBar) {
        super(parent, _circleBar);
        this.cancelHandler = cancelHandler;
    }

    /**
     * The parent's content is laid out first, so newLine puts the button on its own row beneath
     * it, centered and not stretched.
     */
    protected void initDialog(Layouter l) {
        super.initDialog(l);
        TButton cancel = new StyledButton("cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelpressed = close();
                if(cancelpressed) {
                    try {
                        // The handler may be null. A CallException it throws is printed and
                        // swallowed, leaving isCanceled true.
                        if(cancelHandler != null) {
                            cancelHandler.call();
                        }
                    }
                    catch(CallException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        l.newLine();
        l.setAnchor(GridBagConstraints.CENTER);
        l.noFill();
        l.setInsets(0, 0, 30, 0);
        l.add(cancel);
    }

    public boolean isCanceled() {
        return cancelpressed;
    }

}
