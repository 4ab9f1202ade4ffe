/*
 * Remote download screen built lazily with two RemoteDownloadTab tabs, mass storage data and
 * driver card data. A periodic caller sends "refreshAction" to the selected tab while the tab pane
 * is visible. Lifecycle commands received by this control are passed on to the selected tab.
 * Opening also invokes the periodic caller, showing and hiding toggle the SCR icon, and closing
 * stops the periodic thread. The refresh interval settings and the DTCO settings are combined into
 * one settings container.
 */
package com.zenriro.logiweb.remotedownload;

import com.zenriro.common.swing.RefreshCountdown;
import com.zenriro.common.swingx.JControl;
import com.zenriro.common.swingx.JControlAuthorizationHandler;
import com.zenriro.common.swingx.JLazyControl;
import com.zenriro.common.swingx.JPeriodicCallerSettingsTab;
import com.zenriro.common.swingx.JSettingsTabComponent;
import com.zenriro.common.swingx.JSettingsTabContainer;
import com.zenriro.common.swingx.call.PeriodicSwingCaller;
import com.zenriro.common.swingx.event.ControlEvent;
import com.zenriro.common.swingx.event.ControlListener;
import com.zenriro.common.util.CallException;
import com.zenriro.common.util.Callable;
import com.zenriro.common.util.CommonContext;
import com.zenriro.logiweb.scr.SCRAgent;
import com.caltelix.common.styled.StyledBackgroundPanel;
import com.caltelix.common.styled.StyledTabbedPane;
import com.caltelix.common.styled.StyledTitle;
import com.caltelix.logiweb.common.ui.TransparentInternalFrame;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JRemoteDownloadControl extends JLazyControl {

  private StyledTabbedPane tabbedPane;
  private static final String COMMAND_PREFIX = "remoteDownload";
  final JControlAuthorizationHandler accessControl;
  private JLayeredPane layeredPane = null;
  private JPeriodicCallerSettingsTab updateSettingsTab;
  private JSettingsTabComponent dtcoSettings;
  /**
   * Static, so one instance is shared across all controls, created on the first call to
   * getDTCOSettingsTab.
   */
  private static JRemoteDownloadSettingsTab remoteDownloadSettingsTab = null;

  public JRemoteDownloadControl() {
    super(COMMAND_PREFIX);
    // Kept hidden until the deferred tab setup in lazyInitialize has added both tabs.
    setVisible(false);
    accessControl = new JControlAuthorizationHandler(Resource.get());

    // Only the one-argument call refreshes. The no-argument call returns null without doing
    // anything.
    Callable c = new Callable() {
      public Object call() throws CallException {
        return null;
      }

      public Object call(Object parameter) throws CallException {
        // Visibility is toggled by the showing and hiding commands, so refreshes happen only while
        // the screen is shown.
        if (tabbedPane.isVisible()) {
          JControl c = (JControl) tabbedPane.getSelectedComponent();
          c.doCommand("refreshAction");
        }
        return null;
      }
    };

    PeriodicSwingCaller periodicCaller = new PeriodicSwingCaller(c);
    updateSettingsTab = new JPeriodicCallerSettingsTab("rdlRefreshPollingInterval", periodicCaller);

    // This must run after updateSettingsTab is assigned, because the container takes it through
    // the getter.
    dtcoSettings = new JSettingsTabContainer(new JSettingsTabComponent[]{getUpdateSettingsTab(), getDTCOSettingsTab()});

    addControlListener(new ControlListener() {
      public void commandPerformed(ControlEvent evt) {
        if (evt.getCommand().equals("openingAction")) {
          try {
            // A CallException here is only printed, and the opening command is still forwarded to
            // the tab.
            updateSettingsTab.getPeriodicCaller().call();
          } catch (CallException exc) {
            exc.printStackTrace();
          }
          // May be null because the tabs are added later through invokeLater.
          JControl c = (JControl) tabbedPane.getSelectedComponent();
          if (c != null)
            c.doCommand("openingAction");
        } else if (evt.getCommand().equals("showingAction")) {
          tabbedPane.setVisible(true);
          // The SCR agent may be absent from the context. Its icon is placed in layeredPane, which
          // lazyInitialize creates.
          SCRAgent scrAgent = (SCRAgent) CommonContext.get("SCR");
          if (scrAgent != null)
            scrAgent.showIconIn(layeredPane);
          JControl c = (JControl) tabbedPane.getSelectedComponent();
          if (c != null) {
            c.doCommand("showingAction");
          }
        } else if (evt.getCommand().equals("hidingAction")) {
          SCRAgent scrAgent = (SCRAgent) CommonContext.get("SCR");
          if (scrAgent != null)
            scrAgent.hideIcon();
          tabbedPane.setVisible(false);
          JControl c = (JControl) tabbedPane.getSelectedComponent();
          if (c != null)
            c.doCommand("hidingAction");
        } else if (evt.getCommand().equals("closingAction")) {
          JControl c = (JControl) tabbedPane.getSelectedComponent();
          if (c != null)
            c.doCommand("closingAction");
          // The periodic thread is stopped only after the selected tab has handled closing.
          updateSettingsTab.getPeriodicCaller().stopThread();
        }
      }
    });
  }

  protected void lazyInitialize() {
    setLayout(new BorderLayout());

    StyledTitle title = new StyledTitle("remoteDownloadTitle");
    title.setPaddingTop(15);
    title.setPaddingRight(20);
    title.setBorder(BorderFactory.createEmptyBorder(75, 0, 0, 20));
    tabbedPane = new StyledTabbedPane(title);
    tabbedPane.setAuthorizationHandler(accessControl);
    
    // Every tab switch sends "showingAction" to the newly selected tab.
    tabbedPane.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        JControl c = (JControl) tabbedPane.getSelectedComponent();
        c.doCommand("showingAction");
      }
    });

    layeredPane = new TransparentInternalFrame(new StyledBackgroundPanel(tabbedPane));
    add(layeredPane, BorderLayout.CENTER);

    // Tab creation is deferred to a later event-queue turn, after this method has returned.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        RefreshCountdown refresher = new RefreshCountdown();
        // The countdown is shared with both tabs, and the periodic caller drives it as its remain
        // caller.
        updateSettingsTab.getPeriodicCaller().setRemainCaller(refresher, 3000);

        tabbedPane.addTab("massStorageData", new RemoteDownloadTab(false, "remoteDownloadMsd", refresher) {
          // A tab counts as visible only while the authorization handler also accepts it.
          public boolean isVisible() {
            return super.isVisible() && accessControl.call(this);
          }
        });
        tabbedPane.addTab("driverCardData", new RemoteDownloadTab(true, "remoteDownloadDcd", refresher) {
          public boolean isVisible() {
            return super.isVisible() && accessControl.call(this);
          }
        });
        // The control becomes visible only once both tabs exist.
        setVisible(true);
      }
    });
  }

  public JPeriodicCallerSettingsTab getUpdateSettingsTab() {
    return updateSettingsTab;
  }

  /**
   * Each call builds a new container and a new auto-save tab but reuses the shared static settings
   * tab.
   */
  private JSettingsTabComponent getDTCOSettingsTab() {
    if (remoteDownloadSettingsTab == null) {
      remoteDownloadSettingsTab = new JRemoteDownloadSettingsTab();
    }
    JSettingsTabContainer result = new JSettingsTabContainer(new JSettingsTabComponent[]{
        remoteDownloadSettingsTab, new RemoteDownloadAutoSaveSettingsTab()});
    result.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    return result;
  }

  public JSettingsTabComponent getDtcoSettings() {
    return dtcoSettings;
  }
}
