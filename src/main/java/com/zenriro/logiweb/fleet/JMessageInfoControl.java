/*
 * Opens a message-info window with a Close button and loads its content from the fleet API. The
 * refresh callable looks a message up by the id of its MessageOut. Each opening command triggers
 * refreshAction, so the content is reloaded every time the window opens.
 */
package com.zenriro.logiweb.fleet;

import com.zenriro.common.swingx.JDataControl;
import com.zenriro.common.swingx.JWindowButtonComponent;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.swingx.web.HelpListener;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.DefaultCallable;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.fleet.ApiFleet;
import com.zenriro.logiweb.api.fleet.MessageOut;

import java.util.TooManyListenersException;

public class JMessageInfoControl extends JDataControl {
    private static final long serialVersionUID = 1L;

    public JMessageInfoControl() {
        super(new JMessageInfoComponent(new JWindowButtonComponent(JWindowButtonComponent.CLOSE_BUTTON)));

        try {
            setRefreshCallable(new MessageInfoCallable());
            installVetoableControlListener("helpAction", new HelpListener("msgInfo"));
        } catch (TooManyListenersException exc) {
            exc.printStackTrace();
        }

        addControlListener(new ControlListener() {
            public void commandPerformed(ControlEvent evt) {
                // Other commands are ignored by this listener.
                if (evt.getCommand().equals("openingAction")) {
                    doCommand("refreshAction");
                }
            }
        });
    }


    protected static class MessageInfoCallable extends DefaultCallable {
        // members
        private static final long serialVersionUID = 1L;
        /**
         * Looked up when the callable is created, so the API object must already be in
         * CommonContext.
         */
        private ApiFleet api = ((Api) CommonContext.get("API")).getFleetApi();

        public Object call(Object parameter) throws CallException {
            try {
                // The parameter must be a MessageOut; API failures are wrapped in CallException.
                return api.getMessageInfo(((MessageOut) parameter).getId());
            } catch (ApiException e) {
                throw new CallException(e);
            }
        }

    }

}
