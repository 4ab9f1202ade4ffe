/*
 * Settings tab that chooses a local folder and starts or stops the background auto-saver to match
 * it. The saver is static, so one saver serves every instance of this tab. The constructor and
 * apply both call startOrStopSaver, while reset only reverts the chooser and leaves the saver as
 * last configured.
 */
package com.zenriro.logiweb.remotedownload;

import com.zenriro.common.swing.Layouter;
import com.zenriro.common.swingx.JFileSettingsTab;
import com.zenriro.common.swingx.JSettingsTabComponent;
import com.zenriro.common.util.CallException;

import java.io.File;

import javax.swing.JFileChooser;

import org.apache.log4j.Logger;

public class RemoteDownloadAutoSaveSettingsTab extends JSettingsTabComponent {

  private static final long serialVersionUID = 1L;

  private static final Logger logger = Logger.getLogger(RemoteDownloadAutoSaveSettingsTab.class);

  private static final RemoteDownloadAutoSaver remoteDownloadAutoSever = new RemoteDownloadAutoSaver();

  public static final String REMOTE_DOWNLOAD_AUTO_LOCAL_STORE = "remoteDownloadAutoSave";

  public static final String CHECK_BOX_KEY = "remoteDownloadAutoSaveCheckboxKey";

  public static final String FOLDER_PROPERTY_NAME = "remote.download.auto.save";

  private final JFileSettingsTab folderChooser;

  /**
   * Absolute path the saver currently writes to, or null while stopped; it prevents a restart when
   * the folder is unchanged.
   */
  private String folderPathOld;

  public RemoteDownloadAutoSaveSettingsTab() {
    setCaptionKey(REMOTE_DOWNLOAD_AUTO_LOCAL_STORE);
    Layouter l = new Layouter(this);

    folderChooser = new JFileSettingsTab(FOLDER_PROPERTY_NAME, JFileChooser.DIRECTORIES_ONLY, true, CHECK_BOX_KEY, 0);
    l.add(folderChooser);

    startOrStopSaver();
  }

  @Override
  public void apply() throws CallException {
    folderChooser.apply();

    startOrStopSaver();
  }

  private void startOrStopSaver() {
    File file = folderChooser.getFile();
    // A missing folder is created here; when there is no file or creation fails, saving is
    // switched off.
    if (file != null && (file.exists() || file.mkdirs())) {
      String folderPath = file.getAbsolutePath();

      if (!folderPath.equals(folderPathOld)) {
        // stop must come before start, because start schedules a new task without cancelling the
        // old one.
        remoteDownloadAutoSever.stop();

        remoteDownloadAutoSever.start(folderPath);

        folderPathOld = folderPath;
      }

      logger.info("remote download auto save is enabled (folder is " + folderPath + ")");
    } else {
      remoteDownloadAutoSever.stop();

      folderPathOld = null;

      logger.info("remote download auto save is disabled");
    }
  }

  @Override
  public void reset() {
    folderChooser.reset();
  }
}
