/*
 * Hosts a JDesktopPane whose own desktop manager keeps the internal frames in a list in order of
 * first activation, tracks the active frame, and cycles or closes frames. The constructor
 * registers three initially disabled window actions and a control listener that sends the next,
 * previous, close-all and closing commands to that manager. The manager then enables the actions
 * from the frame count after each new frame and each close. connect puts the three font menu items
 * of the ancestor's menu bar into one button group.
 */
package com.zenriro.common.swingx;

import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.util.Settings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.DefaultDesktopManager;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;

public class JMDIControl extends JControl
{
    private static final long serialVersionUID = 1L;

    // actions
    public static final String SMALL_FONT   = "smallFontAction";
    public static final String MEDUIM_FONT  = "mediumFontAction";
    public static final String LARGE_FONT   = "largeFontAction";

    private ButtonGroup buttonGroup;

    private JDesktopPane desktop;

    public JMDIControl()
    {
        this(null);
    }

    public JMDIControl(String actionPrefix)
    {
        super(actionPrefix);

        setLayout(new BorderLayout());

        desktop = new JDesktopPane();
        // The control listener casts getDesktopManager() to JDesktopPaneManager, so replacing this
        // manager would make those casts fail.
        desktop.setDesktopManager(new JDesktopPaneManager());
        desktop.setMinimumSize(new Dimension(100, 100));
        desktop.setPreferredSize(new Dimension(100, 100));

        add(desktop, BorderLayout.CENTER);

        buttonGroup = new ButtonGroup();

        ControlAction nextAction = new ControlAction("windowNextAction", this);
        ControlAction prevAction = new ControlAction("windowPrevAction", this);
        ControlAction closeAllAction = new ControlAction("windowCloseAllAction", this);

        // They stay disabled until the manager has frames: next and previous need two or more
        // frames, close all needs at least one.
        nextAction.setEnabled(false);
        prevAction.setEnabled(false);
        closeAllAction.setEnabled(false);

        putAction(nextAction);
        putAction(prevAction);
        putAction(closeAllAction);

        addControlListener(new ControlListener()
        {
            @Override
            public void commandPerformed(ControlEvent evt)
            {
                if (evt.getCommand().equals("windowNextAction"))
                {
                    ((JDesktopPaneManager) desktop.getDesktopManager()).activateNextFrame();
                }

                if (evt.getCommand().equals("windowPrevAction"))
                {
                    ((JDesktopPaneManager) desktop.getDesktopManager()).activatePreviousFrame();
                }

                // A "closingAction" command closes every frame too, one by one through the
                // manager's closeFrame.
                if ((evt.getCommand().equals("closingAction")) || (evt.getCommand().equals("windowCloseAllAction")))
                {
                    ((JDesktopPaneManager) desktop.getDesktopManager()).closeAllFrames();
                }
            }

        });

        KeyStrokeMap.installDesktopKeyStrokes(this);
    }

    @Override
    public void connect(Component ancestor)
    {
        super.connect(ancestor);

        JBarComponent barComponent = SwingxUtilities.findBarComponent(ancestor);

        if ((barComponent != null) && (barComponent.getMenuBar() != null))
        {
            // Removes the buttons grouped by an earlier connect, then groups this menu bar's three
            // font items so that selecting one deselects the others.
            Enumeration<?> e = buttonGroup.getElements();

            while (e.hasMoreElements())
            {
                buttonGroup.remove((AbstractButton) e.nextElement());
            }

            JMenuBar mb = barComponent.getMenuBar();

            // Each font item is looked up by its action name and cast to AbstractButton.
            buttonGroup.add((AbstractButton) SwingxUtilities.findMenuElement(SMALL_FONT, mb));
            buttonGroup.add((AbstractButton) SwingxUtilities.findMenuElement(MEDUIM_FONT, mb));
            buttonGroup.add((AbstractButton) SwingxUtilities.findMenuElement(LARGE_FONT, mb));
        }
    }

    @Override
    public void updateUI()
    {
        // The subclass hook runs before the control's own UI update.
        updateInternalFramesUI();
        super.updateUI();
    }

    /**
     * Empty hook for subclasses that update their internal frames' UI.
     */
    protected void updateInternalFramesUI()
    {
    }

    public JDesktopPane getDesktop()
    {
        return desktop;
    }

    public boolean multipleFramesAllowed()
    {
        return true;
    }

    /**
     * Only records the key under "module.active" in Settings; no desktop frame is activated here.
     */
    public void activateFrame(String key)
    {
        Settings.set("module.active", key);
    }

    @Override
    public Action[] getDefaultPopupActions(int target)
    {
        // target is not used, so every target gets the same five entries.
        Action popup[] =
        {
                getAction("closeAction"), null, getAction("windowPrevAction"), getAction("windowNextAction"),
                getAction("windowCloseAllAction")
        };

        return popup;
    }

    /**
     * childFrames holds each frame once, in order of first activation, and currentFrame is the
     * frame last made active without a veto.
     */
    class JDesktopPaneManager extends DefaultDesktopManager
    {
        private static final long serialVersionUID = 1L;

        private JInternalFrame currentFrame;

        private Vector<JInternalFrame> childFrames = new Vector<JInternalFrame>(1);

        public void closeAllFrames()
        {
            // Goes from the end because closeFrame removes the closed frame from the vector, which
            // leaves the lower indices still valid.
            for (int i = childFrames.size() - 1; i >= 0; i--)
            {
                JInternalFrame frm = childFrames.elementAt(i);

                closeFrame(frm);
            }
        }

        @Override
        public void closeFrame(JInternalFrame f)
        {
            try
            {
                // A vetoed de-iconify is only printed, and closing goes on.
                f.setIcon(false);
            }
            catch (PropertyVetoException exc)
            {
                System.out.println(exc);
            }

            // When f is the active frame, this runs while f is still in the list, so the count
            // includes it. With two frames the other one becomes active. With one frame nothing
            // is switched.
            if (f == currentFrame)
            {
                activateNextFrame();
            }

            try
            {
                // A vetoed close returns before the removal, so the frame stays listed and the
                // action states stay as they were, although another frame may already have been
                // activated above.
                f.setClosed(true);
            }
            catch (PropertyVetoException exc)
            {
                exc.printStackTrace();
                return;
            }

            // Removal comes before the action update so the counts cover only the frames left:
            // closing one of three keeps next and previous enabled, closing one of two disables
            // them.
            childFrames.removeElement(f);

            super.closeFrame(f);

            getAction("windowNextAction").setEnabled((childFrames.size() > 1));
            getAction("windowPrevAction").setEnabled((childFrames.size() > 1));
            getAction("windowCloseAllAction").setEnabled((childFrames.size() > 0));
        }

        @Override
        public void activateFrame(JInternalFrame f)
        {
            try
            {
                super.activateFrame(f);

                if (!childFrames.contains(f))
                {
                    childFrames.addElement(f);

                    getAction("windowNextAction").setEnabled((childFrames.size() > 1));
                    getAction("windowPrevAction").setEnabled((childFrames.size() > 1));
                    getAction("windowCloseAllAction").setEnabled((childFrames.size() > 0));
                }
                // A maximized frame passes its maximized state to the newly active frame. Any veto
                // in these steps skips the rest, and currentFrame keeps its old value.
                if ((currentFrame != null) && (f != currentFrame))
                {
                    if (currentFrame.isMaximum())
                    {
                        currentFrame.setMaximum(false);
                        f.setMaximum(true);
                    }
                    if (currentFrame.isSelected())
                    {
                        currentFrame.setSelected(false);
                    }
                }
                if (!f.isSelected())
                {
                    f.setSelected(true);
                }
                currentFrame = f;
            }
            catch (PropertyVetoException e)
            {
                // no operation
            }
        }

        private void switchFrame(boolean next)
        {
            if (currentFrame == null)
            {
                return;
            }
            int count = childFrames.size();

            if (count <= 1)
            {
                return;
            }

            // currentFrame can still point at a closed frame that is no longer listed, since
            // closing the only frame switches nothing, and that gives -1.
            int currentIndex = childFrames.indexOf(currentFrame);

            if (currentIndex == -1)
            {
                // Something wrong here
                return;
            }

            int nextIndex;

            // Wraps around the list: with three frames, next from index 2 gives 3, which becomes
            // 0, and previous from index 0 gives -1, which becomes 2.
            if (next)
            {
                nextIndex = currentIndex + 1;

                if (nextIndex == count)
                {
                    nextIndex = 0;
                }
            }
            else
            {
                nextIndex = currentIndex - 1;

                if (nextIndex == -1)
                {
                    nextIndex = count - 1;
                }
            }
            JInternalFrame f = childFrames.elementAt(nextIndex);

            activateFrame(f);
            // activateFrame already sets currentFrame when no veto occurs; this sets it only when
            // the frame ended up selected.
            if (f.isSelected())
            {
                currentFrame = f;
            }
        }

        public void activateNextFrame()
        {
            switchFrame(true);
        }

        public void activatePreviousFrame()
        {
            switchFrame(false);
        }
    }
}
