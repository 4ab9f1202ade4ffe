/*
 * Periodically copies remote download files from the DTCO download API into a local folder. start
 * schedules an AutoSaverTask on a single-thread executor at a fixed rate. Each run stores the
 * non-archived entries for dcd true and then for dcd false, writing each file under the given
 * folder. stop cancels the schedule without interrupting a run in progress.
 */
package com.zenriro.logiweb.remotedownload;

import com.zenriro.common.util.CallException;
import com.zenriro.common.util.CommonContext;
import com.zenriro.common.util.Settings;
import com.zenriro.logiweb.api.Api;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.FileOut;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.dtcodownload.ApiDTCODownload;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoFilter;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoFilterAND;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoFilterByArchived;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoFilterByDCD;
import com.zenriro.logiweb.api.dtcodownload.DTCODownloadInfoOut;
import com.caltelix.utils.IO_Util;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class RemoteDownloadAutoSaver {

  private static final Logger logger = Logger.getLogger(RemoteDownloadAutoSaver.class);

  public static final int INITIAL_DELAY = 300;                      // 5 min

  public static final int PERIOD = 300;                             // 5 min

  public static final String REMOTE_DOWNLOAD_AUTO_SAVE_INIT_DELAY = "remote.download.auto.save.init.delay";

  public static final String REMOTE_DOWNLOAD_AUTO_SAVE_PERIOD = "remote.download.auto.save.period";

  public static final String FILE_EXTENSION_DEFAULT = ".DDD";

  /**
   * With one worker thread, runs never overlap; a slow run only delays the next one.
   */
  private ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);

  private ApiDTCODownload apiDTCODownload;

  private ScheduledFuture<?> scheduledFuture;

  public RemoteDownloadAutoSaver() {
    Api api = (Api) CommonContext.get("API");
    // Null when CommonContext holds no API; the first API call in a run then fails with a runtime
    // exception, which run logs.
    apiDTCODownload = (api != null ? api.getDTCODownloadApi() : null);
  }

  public void start(String destFolderPath) {
    // Both values are in seconds and are read from Settings each time start is called; each
    // defaults to 300.
    long initialDelay = Settings.getInt(REMOTE_DOWNLOAD_AUTO_SAVE_INIT_DELAY, INITIAL_DELAY); // in seconds
    long period = Settings.getInt(REMOTE_DOWNLOAD_AUTO_SAVE_PERIOD, PERIOD); // in seconds

    // This overwrites scheduledFuture, so stop can only cancel the latest schedule.
    scheduledFuture = executor.scheduleAtFixedRate(new AutoSaverTask(destFolderPath), initialDelay, period, TimeUnit.SECONDS);
  }

  class AutoSaverTask implements Runnable {

    private String destFolderPath;

    public AutoSaverTask(String destFolderPath) {
      this.destFolderPath = destFolderPath;
    }

    @Override
    public void run() {
      // CallException and runtime exceptions are caught. Any exception escaping run cancels all further runs of
      // a fixed-rate schedule.
      try {
        logger.info("new remote download data are checking and saving to " + destFolderPath + "  ...");

        // Both calls share one try block, so a failure in the first skips the second until the
        // next run.
        storeRemoteDownloadData(true, destFolderPath);
        storeRemoteDownloadData(false, destFolderPath);
      } catch (CallException | RuntimeException e) {
        logger.error("can't save remote download data", e);
      }
    }
  }

  /**
   * Reads all not archived remote download data of the given tacho type from the remote service and stores their files
   * to the local folder.
   * 
   * @param dcd tacho type
   * @param destFolderPath absolute local folder path
   * @throws CallException if the remote download data can't be read
   */
  public void storeRemoteDownloadData(boolean dcd, String destFolderPath) throws CallException {
    DTCODownloadInfoFilter dcdFilter = new DTCODownloadInfoFilterByDCD(dcd);
    DTCODownloadInfoFilter archiveFilter = new DTCODownloadInfoFilterByArchived(false);
    DTCODownloadInfoFilterAND filter = new DTCODownloadInfoFilterAND(dcdFilter, archiveFilter);

    try {
      // New default Page and Ordering objects are passed as they are.
      DTCODownloadInfoOut[] dtcoDownloadInfo = apiDTCODownload.getDTCODownloadInfo(filter, new Page(), new Ordering());
      FileOut fileOut;

      // A failure on any entry throws out of the loop, leaving the remaining entries unwritten in
      // this run; files written earlier stay on disk.
      for (DTCODownloadInfoOut downloadInfo : dtcoDownloadInfo) {
        int dtcoDownloadId = downloadInfo.getDTCODownloadId();

        // Names that would resolve outside the folder are logged and skipped rather than written.
        if (!isInsideFolder(destFolderPath, downloadInfo.getFileName())) {
          logger.warn("remote download file name '" + downloadInfo.getFileName() + "' is outside of " + destFolderPath
              + ", skipped");
          continue;
        }

        fileOut = apiDTCODownload.getDTCODownloadEntry(dcd, dtcoDownloadId, true);

        IO_Util.writeLocalFile(destFolderPath, downloadInfo.getFileName(), null, fileOut.getContent());
      }
    } catch (ApiException e) {
      throw new CallException("can't get remote download data", e);
    } catch (IOException e) {
      throw new CallException("can't save remote download data", e);
    }
  }

  /**
   * Canonical paths resolve "..", "." and symbolic links before comparing, and Path.startsWith
   * compares whole name elements. With folder /data, "a.DDD" gives true, while "../a.DDD", "" and
   * "../data2/x" give false, even though /data2/x starts with the text /data. A null name returns
   * true, and any IOException returns false.
   */
  private static boolean isInsideFolder(String folderPath, String fileName) {
    if (fileName == null) {
      return true;
    }
    try {
      File folder = new File(folderPath).getCanonicalFile();
      File target = new File(folder, fileName).getCanonicalFile();
      return !target.equals(folder) && target.toPath().startsWith(folder.toPath());
    } catch (IOException e) {
      return false;
    }
  }

  public void stop() {
    if (scheduledFuture != null && !scheduledFuture.isCancelled()) {
      // cancel(false) lets a run already in progress finish, and no later runs start.
      scheduledFuture.cancel(false);
    }
  }
}
