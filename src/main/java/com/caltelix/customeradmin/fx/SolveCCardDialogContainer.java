/*
 * Embeds a JavaFX form, loaded from SolveCCardDialog.fxml, inside a Swing panel so that a Swing
 * dialog can host it. The constructor builds the scene at once and blocks until the scene task
 * finishes, so the FXML controller is normally in place when construction returns. Later calls go
 * through that controller: bindModel, clearView and resetViewFx forward to it, and unbindModel
 * hands back whatever model it returns. The Swing-side control given to the constructor is passed
 * on to the controller when the FXML is loaded.
 */
package com.caltelix.customeradmin.fx;

import com.caltelix.customeradmin.JSolveCCardDialogControl;
import com.caltelix.logiweb.common.ui.fx.FXRunnable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.fxml.FXMLLoader;
import javafx.fxml.JavaFXBuilderFactory;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.SceneBuilder;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class SolveCCardDialogContainer extends JPanel
{
   private static final Logger LOG = Logger.getLogger(SolveCCardDialogContainer.class);
 
   private final JFXPanel jfxPanel;
   private final JSolveCCardDialogControl jParentControl;
   /**
    * Written inside the scene task by createContainer and read by the public methods on the
    * caller's thread; volatile makes that write visible across threads.
    */
   private volatile SolveCCardController fxController;
   
   public SolveCCardDialogContainer(final JSolveCCardDialogControl jC)
   {
      jParentControl = jC;
      
      setLayout(new BorderLayout());
      jfxPanel = new JFXPanel();
      jfxPanel.addKeyListener(new KeyListener()
      {
         @Override public void keyTyped(KeyEvent e)
         {
         }
         
         @Override public void keyReleased(KeyEvent e)
         {
            
         }
         
         @Override public void keyPressed(KeyEvent e)
         {
            // Enter presses on the embedded panel are marked consumed, so later Swing handlers
            // that check isConsumed skip them.
            if (e.getKeyCode() == KeyEvent.VK_ENTER) { e.consume(); }
         }
      });
      
      // Passing true makes the constructor wait for the scene task, which sets fxController,
      // before the panel is added to the layout.
      createScene(true);
      add(jfxPanel,BorderLayout.CENTER);
   }
   
   public void bindModel(final CCardAdminDialogModel mdl) 
   {
      // Until the controller exists the model is silently dropped; once it exists, binding is
      // wrapped in an FXRunnable rather than done on the caller's thread.
      if (fxController != null)
      {
         new FXRunnable(getClass()) { 
            @Override 
            public void doRun()
            {
               fxController.bindModel(mdl);
            }};
      }
   }
   
   public CCardAdminDialogModel unbindModel()
   {
      // Stays null when no controller exists; unlike bindModel, unbinding runs directly on the
      // caller's thread.
      CCardAdminDialogModel retval = null;
      
      if (fxController != null) { retval = fxController.unbindModel(); }
      
      return retval;
   }
      
   private void createScene(boolean wait)
   {
      // Counted down exactly once, in the finally block, so a waiting constructor is released even
      // if building the scene throws.
      final java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);
      
      new FXRunnable(getClass()) { @Override public void doRun()
      {
         try
         {
            // Classpath paths of the shared control stylesheets, applied to the whole scene rather
            // than to single nodes.
            String[] style = {
                  "com/caltelix/logiweb/common/ui/fx/style/text-field.css",
                  "com/caltelix/logiweb/common/ui/fx/style/drop-down-choicer.css",
                  "com/caltelix/logiweb/common/ui/fx/style/button.css",
                  "com/caltelix/logiweb/common/ui/fx/style/choice-box.css",
                  "com/caltelix/logiweb/common/ui/fx/style/check-box.css",
                  "com/caltelix/logiweb/common/ui/fx/style/radio-button.css",
                  "com/caltelix/logiweb/common/ui/fx/style/label.css",
                  "com/caltelix/logiweb/common/ui/fx/style/text-area.css",
                  "com/caltelix/logiweb/common/ui/fx/style/separator.css",
                  };
            Scene scene = SceneBuilder.create()
                  .fill(null)
                  .stylesheets(style)
                  .root(createContainer())
                  .build();
            
            jfxPanel.setScene(scene);
            // the dialog is packed before JavaFX reports the panel's size, so the size is set here
            scene.getRoot().applyCss();
            // An argument of -1 asks for the preferred size with no fixed other dimension;
            // Math.ceil rounds up, so a preferred width of 312.4 becomes 313 and the content is
            // not cut off by a fraction of a pixel.
            jfxPanel.setPreferredSize(new Dimension((int) Math.ceil(scene.getRoot().prefWidth(-1)), (int) Math.ceil(scene.getRoot().prefHeight(-1))));
         }
         finally { latch.countDown(); }
      }};
      
      if (wait)
      {
         // If interrupted, the trace is printed and construction goes on without waiting, so
         // fxController may still be null afterwards.
         try { latch.await(); }
         catch (InterruptedException e) { e.printStackTrace(); }
      }
   }
   
   protected Parent createContainer() 
   {
      Parent ret = null;
      
      // Resolved relative to this class's package; setting it on the loader as well lets relative
      // references inside the FXML resolve against the same place.
      final URL location = getClass().getResource("SolveCCardDialog.fxml");
      final FXMLLoader fxmlLoader = new FXMLLoader(); 
      fxmlLoader.setLocation(location); 
      fxmlLoader.setBuilderFactory(new JavaFXBuilderFactory());
      
      try
      {
         try (InputStream in = location.openStream())
         {
            ret = (Parent)fxmlLoader.load(in);
         }
         // The controller type is fixed by the FXML file; it receives the Swing-side control so it
         // can reach back to the hosting dialog.
         fxController = (SolveCCardController)fxmlLoader.getController();
         fxController.setControl(jParentControl);
         // A zero-width transparent border keeps the root from drawing any visible edge.
         ret.setStyle("-fx-border-style: solid;"
                    + "-fx-border-width: 0;"
                    + "-fx-border-color: transparent");
      }
      catch (final IOException e) { LOG.error(e); throw new IllegalStateException(e); }
      
      return ret;
   }

   public void resetViewFx()
   {
      // Needs the controller created by createContainer; it is called directly with no thread
      // hand-off, then the Swing panel is repainted.
      fxController.resetViewFx();
      repaint();
   }

   public void clearView()
   {
      // Runs clearViewFx directly when already on the JavaFX application thread, and otherwise
      // wraps it in an FXRunnable.
      if (!Platform.isFxApplicationThread()) 
      { new FXRunnable(getClass()) { @Override public void doRun() { fxController.clearViewFx(); }}; }
      else 
      { fxController.clearViewFx(); }
   }
}
