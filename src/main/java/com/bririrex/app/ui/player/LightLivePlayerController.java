/*
 * Switches a device camera player between live preview and recorded playback, and takes pictures
 * in either mode. toPlayback, toPlayback2 and toPlaylive first mark a switching state. They then
 * run blocking device commands on a background thread and apply the new media path only if the
 * request and player generations they captured still match, so a newer request or a player swap
 * silently drops older work. Playback streams from the device URL directly, through a caching
 * ProxyTask (when forced or while cropping), or through a multi-thread HTTP proxy that preloads
 * the next recorded file once the current one finishes. swithInfo holds the target of the latest
 * switch and playbackInfo the one last applied; lifecycle callbacks stop the proxies and the small
 * live player.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.midevel.network.proxy.HttpProxyServer;
import com.midevel.network.proxy.ProxyCallback;
import com.midevel.network.proxy.ProxyFile;
import com.midevel.network.proxy.ProxyPart;
import com.midevel.network.proxy.ProxyTask;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileResolver;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.TcpDirectMediaPlayer;
import com.bririrex.app.sdk.player.proxy.HttpServer;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.LogcatUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.file.FileCompatUtils;
import com.bririrex.app.sdk.utils.file.FilePathUtils;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.AbsLightPlayerActivity;
import com.bririrex.app.ui.activity.CameraLiveActivity;
import com.bririrex.app.ui.fragment.CameraLiveNewFragment;
import com.bririrex.app.ui.handlerbean.PlaybackCropCallback;
import com.bririrex.app.ui.handlerbean.PlaybackCropHandler;
import com.bririrex.app.ui.networkvideo.HttpProxyMultiThreadServer;
import com.bririrex.app.ui.networkvideo.proxy.HttpMultiThreadServer;
import com.bririrex.app.ui.util.Mode360CaptureHelper;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.CaptureProgressDialog;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * The main player is the inherited playerLib; smallPlayerLib is an optional second live player
 * used for picture-in-picture, started only after the main live stream.
 */
public class LightLivePlayerController extends AbsLightPlayerController {

  private Device device;

  /**
   * The playback file last applied to the player; null means live preview once no switch is
   * pending.
   */
  private PlaybackInfo playbackInfo;
  /**
   * Target of the most recent playback request, set before the background work finishes, so it can
   * lead playbackInfo during a switch.
   */
  private PlaybackInfo swithInfo;

  private volatile TcpDirectMediaPlayer smallPlayerLib;
  /**
   * 0 means idle, 1 means switching to live, 2 means switching to playback; isPreview and
   * isPlayback read it together with playbackInfo.
   */
  private volatile int switching = 0;
  /**
   * Bumped whenever the main player object is replaced or invalidatePlayerRequests runs, so work
   * captured for an older player is discarded.
   */
  private long playerGeneration;
  /**
   * Bumped by every switch request and every invalidation; a background step applies its result
   * only while this still equals the value it captured.
   */
  private long playerRequestGeneration;
  /**
   * Pairs with activeLivePlayer; -1 together with null means no live stream is known to be started
   * for the current player.
   */
  private long activeLivePlayerGeneration = -1;
  private AbsMediaPlayerLib activeLivePlayer;
  private PlaybackCropHandler cropHandler;
  /**
   * When true, playback always goes through the caching ProxyTask, and startCrop does not restart
   * the current file.
   */
  private boolean isForceProxy = false;
  /**
   * Multi-thread proxy serving the file now playing in toPlayback2.
   */
  private HttpProxyMultiThreadServer proxyHttpMultiThreadServer;
  /**
   * Multi-thread proxy preloading the file after the current one; toPlayback2 promotes it to the
   * current server when the player reaches that file.
   */
  private HttpProxyMultiThreadServer proxyHttpMultiThreadServerNext;

  private ProxyTask proxyTask;

  /**
   * Keeps the cache one file ahead during playback: whenever the current ProxyTask stops or
   * finishes its main request, a background task starts caching the next recorded file with a 2
   * MiB priority threshold.
   */
  private ProxyCallback proxyCallback = new ProxyCallback() {
    @Override
    public void onNativeRequestStop(ProxyTask task, long start, long end,
                                    long bytesWritten, int priority) {
      super.onNativeRequestStop(task, start, end, bytesWritten, priority);

      // Acts only on priority-0 requests of the current task, and never in preview, where caching
      // is not needed.
      if (priority == 0 && task == proxyTask && !isPreview()) {

        ProxyFile pf = task.getProxyFile();
        // only continue with the next file once the request reached the end of this one
        if (end != -1 && pf.getFileinfo().getTotal() != end + 1) return;

        new VRunnable("start_proxyTask_by_playfile_switch") {
          @Override
          public void vrun() {
            // The lookup and ProxyTask.obtain run off the calling thread inside the VRunnable; a
            // null result means there is no later file.
            PlaybackInfo cpi = getNextPlaybackInfo(task.proxyName);
            if (cpi == null) return;
            ProxyTask t = ProxyTask.obtain(cpi.url);
            if (t != null) {
              t.setPriorityThreshold(2 * 1024 * 1024);
              t.setCallback(proxyCallback);
              t.startTask();
            }
          }
        }.start();

      }
    }

    @Override
    public void onTaskInvalid(ProxyTask task) {}

    @Override
    public void onTaskProgress(ProxyTask task, ArrayList<ProxyPart> newParts, ProxyPart lastPart) {
      super.onTaskProgress(task, newParts, lastPart);
      // Caching progress during preview is useless, so the task is disabled as soon as it reports
      // progress.
      if (isPreview()) task.setEnable(false);
    }

    @Override
    public void onTaskStop(ProxyTask task, ArrayList<ProxyPart> canceledParts,
                           boolean allCompleted) {
      super.onTaskStop(task, canceledParts, allCompleted);

      // Same follow-up as onNativeRequestStop, but triggered by the whole task stopping rather
      // than by one request ending.
      if (task == proxyTask && !isPreview()) {
        // current task stopped, start caching the next file
        new VRunnable("start_proxyTask_by_pre_stop") {
          @Override
          public void vrun() {
            PlaybackInfo cpi = getNextPlaybackInfo(task.proxyName);
            if (cpi == null) return;
            ProxyTask t = ProxyTask.obtain(cpi.url);
            if (t != null) {
              t.setPriorityThreshold(2 * 1024 * 1024);
              t.setCallback(proxyCallback);
              t.startTask();
            }
          }
        }.start();
      }
    }
  };

  public LightLivePlayerController(AbsLightPlayerActivity activity, AbsMediaPlayerLib playerLib,
                                   Device device) {
    super(activity, playerLib);
    this.device = device;

    // The shared HTTP proxy is started with the temporary playback cache directory before any
    // playback request can need it.
    HttpProxyServer.startProxy(StorageMgr.CACHE_PATH_TEMP_PLAYBACK, 7);
  }

  public LightLivePlayerController(
      AbsActionbarActivity activity, AbsMediaPlayerLib playerLib, Device device) {
    super(activity, playerLib);
    this.device = device;
    HttpProxyServer.startProxy(StorageMgr.CACHE_PATH_TEMP_PLAYBACK, 7);
  }

  public void checkCropTime() {
    // Nothing is measured while a switch is pending, because the player may still hold the
    // previous file.
    if (cropHandler == null || switching != 0) return;

    String path = ProxyTask.obtain(playbackInfo.url).proxyFilePath;
    long duration = playerLib.getTotalTime();
    // A total time of 0 means the player does not know the duration yet, so the handler keeps the
    // duration it already has.
    if (duration != 0) cropHandler.setFileDuration(path, duration);
    cropHandler.checkDuration();
  }

  /**
   * Finds the recorded file preferred after the one identified by proxyName and returns it ready
   * to play from its beginning (offset 0, start at the file's own start time), or null.
   */
  public PlaybackInfo getNextPlaybackInfo(String proxyName) {
    ProxyTask task = ProxyTask.obtainByProxyname(proxyName);
    // A known proxy name is mapped back to the file name of its URL; otherwise proxyName is used
    // as the file name itself.
    String urlFileName = task == null ? proxyName : FileUtils.getFileName(task.url);

    List<DevFileInfo> files = AppLib.getInstance().liveMgr.getDevVideoFiles(device.getCurOprDev());
    DevFileInfo fileInfo = PlaybackFileResolver.findNextPreferred(files,
        device.delete_S2String(urlFileName));
    if (fileInfo == null) return null;

    PlaybackInfo info = new PlaybackInfo();
    info.fileInfo = fileInfo;
    info.start = fileInfo.startTime;
    info.url = device.getCurOprDev().getPlayBackFileUrl(fileInfo.name);
    info.offset = 0;
    return info;
  }

  /**
   * Factor between played time and recorded time; 1 in preview or before any playback target, and
   * never below 1.
   */
  public float getPlaybackCompressRatio() {
    if (isPreview() || swithInfo == null || swithInfo.fileInfo == null) return 1f;

    return Math.max(swithInfo.fileInfo.compressRaito, 1f);
  }

  public long getPlaybackCurTime() {
    // -1 signals preview; otherwise the player's position inside the current file.
    if (isPreview()) return -1;

    return playerLib.getCurTime();
  }

  /**
   * Saves the playback frame at the given position to a picture file.
   *
   * @param pictureFilePath target picture path
   * @param micsec playback position
   * @return whether the picture was saved
   */
  public boolean getPlaybackFrame(String pictureFilePath, long micsec) {
    if (playbackInfo == null) return false;

    // The old picture is deleted first so a failed capture cannot leave a stale file that looks
    // like a result.
    FileUtils.deleteFile(pictureFilePath);
    String picName = FileUtils.getFileName(pictureFilePath);
    String path = FilePathUtils.getTemp() + picName;

    // fall back to extracting the frame from the cached file when the player snapshot fails
    if (!super.snapshoot(path, micsec)) {
      // The position is clamped to the file offset at which playback started, so the extracted
      // frame is never before it.
      long seek = Math.max(playbackInfo.offset, micsec);
      VideoOperateService.extractImgFromVideo(
          ProxyTask.obtain(playbackInfo.url).proxyFilePath, path, seek);
    }

    // Success is judged only by the copy to the album returning a non-null result.
    return FileCompatUtils.copyToDCIMSpecified(path, pictureFilePath) != null;
  }

  /**
   * May return a target whose switch is still pending; playbackInfo is the applied one.
   */
  public PlaybackInfo getPlaybackInfo() {
    return swithInfo;
  }

  // file start time plus the scaled play offset, in ms
  public long getPlaybackTimeMs() {
    if (isPreview()) return -1;

    // While switching, the player may still hold the previous file, so only the requested offset
    // is used.
    long offset = swithInfo.offset;
    if (switching == 0) {
      try {
        offset = Math.max(swithInfo.offset, playerLib.getCurTime());
      } catch (Exception e) {
      }
    }
    // Example: offset 30000 ms, ratio 2 and file start 1000 s give 60000 + 1000000 = 1060000 ms.
    // Any exception from the player is ignored and the requested offset is kept.
    long seekTotal =
        (long) (offset * swithInfo.fileInfo.compressRaito) + 1000L * swithInfo.fileInfo.startTime;
    return seekTotal;
  }

  /**
   * Makes every pending switch drop its result and marks the current player as changed, even when
   * the object is the same.
   */
  public synchronized void invalidatePlayerRequests() {
    playerGeneration++;
    invalidatePlayerRequestLocked();
  }

  public boolean isCroping() {
    // True only in playback with a crop handler active.
    return isPreview() || cropHandler == null ? false : true;
  }

  /**
   * True only when lib is the current main player, a live stream was started on it for the current
   * player generation, and its status is one of the four active states.
   */
  public synchronized boolean isCurrentLivePlayerActive(AbsMediaPlayerLib lib) {
    if (playerLib != lib)
        return false;
    if (lib == null)
        return false;
    if (activeLivePlayer != lib || activeLivePlayerGeneration != playerGeneration)
        return false;
    AbsMediaPlayerLib.PLAYER_STATUS status = lib.getStatus();
    return status == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PREPARED
        || status == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PREPARING
        || status == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_LOADING
        || status == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYING;
  }

  public boolean isPlayback() {
    // Also true while a switch to playback is pending, before playbackInfo is set.
    return playbackInfo != null || switching == 2;
  }

  @Override
  public boolean isPreview() {
    // Also true while a switch to live is pending, even though playbackInfo is already cleared
    // then.
    return playbackInfo == null || switching == 1;
  }

  public boolean isSwitching() {
    return switching != 0;
  }

  /**
   * Callers receive a String from the device-side capture path, and a VImage or null from all
   * other paths.
   */
  public void onCapture(final VCallBack callBack) {

    // For this API type the device stores the picture itself; the callback gets a success message,
    // a storage error message, or null when the command reports a fault.
    if (device.devApiType == 2) {
      // the device takes the picture itself
      new VTask<Object, String>() {
        @Override
        protected String doBackground(Object param) {
          Context context = activity;
          if (GlobalConfig.isYoumeraCustom())
            context = activity;
          else
            context = actionBarActivity;
          if (!device.isSdcardStatsOK())
            return context.getString(R.string.text_take_photo_fail_by_storage_error);

          RspMsg msg =
              RemoteOptor.synSendCtrlCmd(
                  device, AbsApi.DEV_PREVIEW_CAPTURE, null);
          if (msg.faultNo == 0) return context.getString(R.string.text_take_photo_success);
          return null;
        }

        @Override
        protected void doPost(String msg) {
          if (callBack != null) callBack.callBack(msg);
        }
      };

      return;
    }

    Context context = activity;
    if (GlobalConfig.isYoumeraCustom())
      context = activity;
    else
      context = actionBarActivity;

    // A post-camera device saves under the parent device; otherwise the picture is saved under the
    // camera being operated.
    Device oprDev =
        device.getCurOprDev().isPostCamDev() ? device : device.getCurOprDev();
    String picPre = getCaptureFilePreName();
    // File name is the camera prefix from getCaptureFilePreName followed by a 14-digit local
    // timestamp and .jpg.
    String localPartPath =
        StorageMgr.getTrunkPath(oprDev, 0) + picPre + 
                        new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";

    // Capture paths are checked in order: a rendered 360 view wins, then playback frame
    // extraction, then the live device capture with download.
    SurfaceView captureSurface = getRendered360CaptureView(!isPreview());
    if (captureSurface != null) {
      rendered360TakingPictures(callBack, oprDev, localPartPath, captureSurface);
      return;
    }

    // during playback the frame is taken from the played file
    if (!isPreview()) {
      playbackTakingPictures(callBack, oprDev, localPartPath);
      return;
    }

    // live preview: let the device capture and download the picture
    final CaptureProgressDialog progressDialog = new CaptureProgressDialog(context);
    progressDialog.setCloseVisible(false);
    progressDialog.setMax(100);
    progressDialog.setProgressDes(MessageFormat.format(context.getString(R.string.dialog_operate_file_des),
        context.getString(R.string.dialog_operate_file_download)));
    progressDialog.setOnFileDownloadedListener(
        new CaptureProgressDialog.OnLivePlayerFileDownloadedListener() {

          @Override
          public void onDownloaded(String localUrl) {
            // A null local URL from the dialog counts as failure.
            if (localUrl == null) {
              callBack.callBack(null);
              return;
            }
            VImage image = new VImage();
            image.localUrl = localUrl;
            callBack.callBack(image);
          }

          @Override
          public void onDownloadedError() {
            callBack.callBack(null);
          }
        });

    SystemUtils.asyncTaskExec(
        new AsyncTask<Object, Void, String>() {
          @Override
          protected String doInBackground(Object[] params) {
            // The device takes the picture and replies with its download URL in dataStr, which the
            // UI thread then passes to the dialog.
            RspMsg msg = AppLib.getInstance().liveMgr.captureImg(
                    device.getCurOprDev(), null);
            VLog.v(TAG, "rsp.dataStr:" + msg.dataStr);
            return msg.dataStr;
          }

          @Override
          protected void onPostExecute(String downUrl) {
            super.onPostExecute(downUrl);
            File file = new File(localPartPath);
            progressDialog.setBandWidthMode(1);
            // A networked device downloads through the current camera of its main networking
            // device.
            progressDialog.startDownload(
                downUrl,
                localPartPath,
                false,
                device.isNetworking() ? device.networkingMainDevice().getCurOprDev() : device);
          }
        });
  }

  @Override
  public void onDestroy() {
    // Unlike onPause, destroy and stop also tear down the small live player.
    super.onDestroy();
    stopSmallPlaylive();
    stopProxy();
  }

  @Override
  public void onPause() {
    super.onPause();
    stopProxy();
  }

  @Override
  public void onStop() {
    super.onStop();
    stopSmallPlaylive();
    stopProxy();
  }

  /**
   * Synchronized so that resetting the proxies does not interleave with a switch request updating
   * them.
   */
  public synchronized void resetPlaybackProxy() {
    VLog.v(TAG, "resetPlaybackProxy");
    stopProxy();
  }

  public void setFullScreenAdapter(boolean isFull) {
    if (actionBarActivity == null)
      return;
    // The scale is 0 when either video dimension is not yet known.
    float videoScale = getVideoScale(playerLib.getVideoWidth(), playerLib.getVideoHeight());
    VLog.v(TAG, "setFullScreenAdapter isFull:" + isFull + " " + videoScale + " " + playerLib.getVideoWidth() + " " + playerLib.getVideoHeight());
    FullScreenAdapterLayoutHelper.applyFullScreenAdapter(
        actionBarActivity,
        getActivityDecorView(),
        playerLib,
        isFull,
        videoScale,
        TAG);
  }

  public synchronized void setSmallPlayerLib(TcpDirectMediaPlayer smallLib) {
    updatePlayers(playerLib, smallLib);
  }

  @Override
  public synchronized void updatePlayerLib(AbsMediaPlayerLib lib) {
    updatePlayers(lib, smallPlayerLib);
  }

  /**
   * Swaps the main and small players together; any change cancels pending switches, because their
   * captured players may no longer be current.
   */
  public synchronized void updatePlayers(
      AbsMediaPlayerLib lib, TcpDirectMediaPlayer smallLib) {
    boolean mainPlayerChanged = playerLib != lib;
    boolean smallPlayerChanged = smallPlayerLib != smallLib;
    if (!mainPlayerChanged && !smallPlayerChanged)
      return;

    // Only a new main player bumps playerGeneration, so isCurrentLivePlayerActive stays false
    // until live is started on the new player.
    if (mainPlayerChanged) {
      super.updatePlayerLib(lib);
      playerGeneration++;
    }
    smallPlayerLib = smallLib;
    invalidatePlayerRequestLocked();
  }

  /**
   * Callers must already hold the controller lock. This also ends any switching state, so a new
   * request can start at once.
   */
  private void invalidatePlayerRequestLocked() {
    playerRequestGeneration++;
    switching = 0;
    activeLivePlayer = null;
    activeLivePlayerGeneration = -1;
  }

  /**
   * A background step applies its result only if no newer request was made, the player generation
   * has not moved, and the same main player object is still installed.
   */
  private synchronized boolean isCurrentPlayerRequest(
      long requestGeneration, long requestPlayerGeneration, AbsMediaPlayerLib lib) {
    return playerRequestGeneration == requestGeneration
        && playerGeneration == requestPlayerGeneration
        && playerLib == lib;
  }

  /**
   * Live requests additionally require the small player to be unchanged, since they may start a
   * stream on it too.
   */
  private synchronized boolean isCurrentLiveRequest(
      long requestGeneration,
      long requestPlayerGeneration,
      AbsMediaPlayerLib mainLib,
      TcpDirectMediaPlayer smallLib) {
    return isCurrentPlayerRequest(requestGeneration, requestPlayerGeneration, mainLib)
        && smallPlayerLib == smallLib;
  }

  private View getActivityDecorView() {
      return actionBarActivity.getWindow() == null ? null : actionBarActivity.getWindow().getDecorView();
  }

  private float getVideoScale(int videoWidth, int videoHeight) {
    // A ratio of 0 tells the layout helper the size is unknown, and guards against dividing by
    // zero.
    if (videoWidth <= 0 || videoHeight <= 0)
      return 0f;
    return videoWidth / (float) videoHeight;
  }

  private String getCaptureFilePreName() {
    Device oprDev = device.getCurOprDev();
    // Inside camera gives "I_", post camera "B_", any other camera "A_".
    return oprDev.isInsideCam() ? "I_" : oprDev.isPostCamDev() ? "B_" : "A_";
  }

  /**
   * Only the live activity with the new live fragment can supply a rendered 360 view; any other
   * screen yields null, so capture falls back to other paths.
   */
  private SurfaceView getRendered360CaptureView(boolean isPlaybackCapture) {
    if (!(actionBarActivity instanceof CameraLiveActivity))
      return null;
    Fragment fragment = ((CameraLiveActivity)actionBarActivity).getCurrentFragment();
    if (!(fragment instanceof CameraLiveNewFragment))
      return null;
    CameraLiveNewFragment liveFragment = (CameraLiveNewFragment)fragment;
    return liveFragment.getRendered360CaptureView(isPlaybackCapture);
  }

  private void playbackTakingPictures(
      final VCallBack callBack, final Device oprDev, final String localPartPath) {
    // The position is read before the background task so the frame matches the moment of the tap.
    final long time = playerLib.getCurTime();
    new VRunnable("playbackTakingPictures") {
      @Override
      public void vrun() {
        AppLib.getInstance().statisticMgr.addStatisticEvent(
            new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_PLAYBACK_CUT));

        VImage picFile = null;
        // The first statistic counts attempts and the second only successes; both the failure and
        // exception paths report null.
        if (getPlaybackFrame(localPartPath, time)) {
          picFile =
              (VImage) AppLib.getInstance().localResMgr.saveDownFile(new File(localPartPath), false, oprDev);
          AppLib.getInstance()
              .statisticMgr
              .addStatisticEvent(
                  new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_PLAYBACK_CUT_SUCCESS));
        }
        callBack.callBack(picFile);
      }

      @Override
      protected void onException2(Exception e) {
        callBack.callBack(null);
      }
    }.start();
  }

  private void rendered360TakingPictures(final VCallBack callBack, final Device oprDev,
                                         final String localPartPath, final SurfaceView captureSurface) {
    new VRunnable("rendered360TakingPictures") {
      @Override
      public void vrun() {
        // The view is first rendered into a temporary file and only copied to the album target
        // afterwards, so a failed render leaves nothing behind in the album.
        String tempCaptureUrl = FilePathUtils.getTemp() + FileUtils.getFileName(localPartPath);
        FileUtils.deleteFile(tempCaptureUrl);
        boolean captured = Mode360CaptureHelper.captureViewToFile(captureSurface, tempCaptureUrl);
        if (!captured) {
          VLog.e(TAG, "rendered360TakingPictures capture failed, tempPath = "
                  + tempCaptureUrl);
          callBack.callBack(null);
          return;
        }

        // Save to DCIM directory
        if (FileCompatUtils.copyToDCIMSpecified(tempCaptureUrl, localPartPath) == null) {
          VLog.e(TAG, "rendered360TakingPictures copy to album failed, savePath = "
                  + localPartPath);
          callBack.callBack(null);
          return;
        }

        // Registered as a flat capture rather than as a downloaded file.
        VImage picFile = AppLib.getInstance().localResMgr.saveFlatCaptureFile(new File(localPartPath), oprDev);
        callBack.callBack(picFile);
      }

      @Override
      protected void onException2(Exception e) {
        VLog.e(TAG, e.toString());
        callBack.callBack(null);
      }
    }.start();
  }

  /**
   * Stops the current and the preloading multi-thread proxies without keeping their files and
   * nulls both fields, so the next playback builds or promotes a fresh server.
   */
  private void stopProxy() {
    if (proxyHttpMultiThreadServer != null) {
      proxyHttpMultiThreadServer.addProxyDownListener(null);
      proxyHttpMultiThreadServer.stopAndNotSaveFile();
      proxyHttpMultiThreadServer = null;
    }

    if (proxyHttpMultiThreadServerNext != null) {
      proxyHttpMultiThreadServerNext.addProxyDownListener(null);
      proxyHttpMultiThreadServerNext.stopAndNotSaveFile();
      proxyHttpMultiThreadServerNext = null;
    }
  }

  public void stopSmallPlaylive() {
    stopSmallPlaylive(smallPlayerLib);
  }

  private void stopSmallPlaylive(TcpDirectMediaPlayer player) {
    // Null or idle players are left alone, so repeated lifecycle calls do nothing extra.
    if (player == null || player.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_IDLE) return;

    player.destory();
  }

  /**
   * Returns null when a running preloader already serves url, meaning there is nothing new to
   * start. Otherwise it stops the old preloader (unless it is also the current server) and creates
   * a new one.
   */
  private synchronized HttpProxyMultiThreadServer obtainNextProxy(String url) {
    if (proxyHttpMultiThreadServerNext != null) {
      if (url.equals(proxyHttpMultiThreadServerNext.getUrl()) && !proxyHttpMultiThreadServerNext.isStopped()) {
        return null;
      }
      if (proxyHttpMultiThreadServerNext != proxyHttpMultiThreadServer) {
        proxyHttpMultiThreadServerNext.addProxyDownListener(null);
        proxyHttpMultiThreadServerNext.stopAndNotSaveFile();
      }
      proxyHttpMultiThreadServerNext = null;
    }
    VLog.v(TAG, "\u4ee3\u7406\u4e0b\u4e00\u4e2a");
    proxyHttpMultiThreadServerNext = new HttpProxyMultiThreadServer(url, null, device.downThread);
    return proxyHttpMultiThreadServerNext;
  }

  /**
   * Chooses the preferred file that contains timeInSecond, or else the file whose start is closest
   * to it; returns null if no file matches.
   */
  public PlaybackInfo getPlaybackInfo(long timeInSecond) {
    List<DevFileInfo> files = AppLib.getInstance().liveMgr
        .getDevVideoFiles(device.getCurOprDev());
    DevFileInfo fileInfo = PlaybackFileResolver.findPreferredAt(files, timeInSecond);
    boolean isHit = fileInfo != null;
    if (fileInfo == null) {
      fileInfo = PlaybackFileResolver.findClosestByStart(files, timeInSecond);
    }
    if (fileInfo == null) return null;

    PlaybackInfo info = new PlaybackInfo();
    info.fileInfo = fileInfo;
    info.start = timeInSecond;
    info.url = device.getCurOprDev().getPlayBackFileUrl(fileInfo.name);
    // Only a hit seeks inside the file. Example: start 100 s, requested 130 s, ratio 2 gives 30 *
    // 1000 / 2 = 15000 ms; a fallback file plays from 0.
    info.offset = isHit ? (long) ((timeInSecond - fileInfo.startTime) * 1000 / fileInfo.compressRaito) : 0;
    return info;
  }

  /**
   * start is in seconds of recorded time; offset is a player position in ms inside the file,
   * already divided by the compress ratio.
   */
  public static class PlaybackInfo {
    public String url;
    public DevFileInfo fileInfo;
    public long start;
    public long offset;

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      PlaybackInfo that = (PlaybackInfo) o;
      // Identity is the URL alone, so two infos for the same file with different offsets are
      // equal.
      return Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
      return Objects.hash(url);
    }

    @Override
    public String toString() {
      return "url:" + url + "start:" + start + "fileInfo:" + fileInfo + "," + "offset:" + offset;
    }
  }

  /**
   * Refused in preview, during an active crop, or while switching. On success it returns true and
   * leaves the handler in cropHandler until the handler ends itself.
   */
  public synchronized boolean startCrop(PlaybackCropCallback cropCb) {
    if (!isPlayback() || isCroping() || switching != 0) return false;

    // Crop times are passed in ms: the start from seconds, and the offset from the player
    // position, never before the file offset.
    long start = swithInfo.start * 1000;
    String path = ProxyTask.obtain(swithInfo.url).proxyFilePath;
    long offset = Math.max(playerLib.getCurTime(), swithInfo.offset);

    cropHandler =
        new PlaybackCropHandler(
            playerLib, cropCb, start, offset, path, swithInfo.fileInfo.getPlayDurationMs()) {
          @Override
          public void onHandlerEnd() {
            // Clearing the field is what makes isCroping false again and allows the next crop.
            cropHandler = null;
          }
        };
    // cropHandler is already set, so isCroping is now true and replaying the same file at the
    // current position routes it through the caching ProxyTask the crop reads from.
    if (!isForceProxy) {
      swithInfo.offset = Math.max(playerLib.getCurTime(), swithInfo.offset);
      toPlayback(swithInfo);
      toPlayback2(swithInfo);
    }
    return true;
  }

  /**
   * Switches to playback for the activity screen. The synchronous part claims the switch, while
   * the device command and player setup run in a VTask whose results are dropped if a newer
   * request or player replaced this one.
   */
  public synchronized void toPlayback(final PlaybackInfo cpi) {
    if (activity == null)
      return;
    if (cpi == null || !activity.isVisible()) return;

    // A pending switch wins; the new request is ignored instead of being queued.
    if (switching != 0) return;
    final AbsMediaPlayerLib lib = playerLib;
    final TcpDirectMediaPlayer smallLib = smallPlayerLib;
    if (lib == null) return;
    // The captured generations and player identify this request for every later check in the task.
    final long requestPlayerGeneration = playerGeneration;
    final long requestGeneration = ++playerRequestGeneration;
    activeLivePlayer = null;
    activeLivePlayerGeneration = -1;

    switching = 2;
    swithInfo = cpi;
    // first switch from live to playback: show a toast
    if (playbackInfo == null) {
      activity.postDelayed(
          new Runnable() {
            @Override
            public void run() {
              if (!isCroping() && activity.isVisible()) {
                VToast.makeShort(R.string.player_into_playback);
              }
            }
          },
          100);
    }

    // Stamped so a following live start on an RTSP device can wait out its minimum gap.
    AppLib.getInstance().devMgr.lastLiveTime = System.nanoTime();
    new VTask<Void, Integer>() {
      @Override
      protected Integer doBackground(Void param) {
        // Returning -1 sends doPost down the branch that only clears switching for the request
        // that is still current.
        if (!isCurrentPlayerRequest(requestGeneration, requestPlayerGeneration, lib)
            || !activity.isVisible()) return -1;

        // The small player shows only live video, so it is stopped before playback takes over.
        stopSmallPlaylive(smallLib);
        AppLib.getInstance().liveMgr.setPlayMode(2);
        // play through the caching proxy only when forced or while cropping
        if (isForceProxy || isCroping()) {
          proxyTask = ProxyTask.obtain(cpi.url);
          proxyTask.setFixedThreadNum(0);
          proxyTask.setPriorityThreshold(64 * 1024);
          proxyTask.setCallback(proxyCallback);
        } else {
          if (proxyTask != null) proxyTask.setEnable(false);
        }

        // the device has to be told to switch to playback the first time
        if (playbackInfo == null) {
          boolean rs = AppLib.getInstance().liveMgr.playbaclLiveSwitch(
                  device.getCurOprDev(), 2, cpi.start + "");
          VLog.v(
              "VTask", "[toPlayback] first switch: " + cpi.url + " " + cpi.offset + "  apicmd:" + rs);
          if (!activity.isVisible()
              || !isCurrentPlayerRequest(requestGeneration, requestPlayerGeneration, lib))
            return -1;
        }
        return 0;
      }

      @Override
      protected void doPost(Integer param) {
        // A stale request must not clear switching, because a newer request may own it now.
        if (param == -1) {
          synchronized (LightLivePlayerController.this) {
            if (isCurrentPlayerRequest(requestGeneration, requestPlayerGeneration, lib))
              switching = 0;
          }
          return;
        }
        if (!isCurrentPlayerRequest(requestGeneration, requestPlayerGeneration, lib)) return;
        try {
            // The proxy URL is used exactly when a ProxyTask was prepared in the background step.
            String url = (isForceProxy || isCroping()) ? proxyTask.proxyUrl : cpi.url;
            VLog.v("VTask", "[toPlayback] back to back: " + url + " " + cpi.offset);
            lib.setAvDataPort(device.getCurOprDev().avDataPort);
            lib.setCurAspectRatio(2);
            lib.updateZoomMode();
            lib.setMediaPath(url, 1);
            // Errors while setting up the player are logged, and the switch is still committed
            // below.
            lib.seekTo(cpi.offset);

            // The crop handler learns which cached file and duration to read.
            if (cropHandler != null) {
              cropHandler.addFile(proxyTask.proxyFilePath);
              cropHandler.setFileDuration(
                  proxyTask.proxyFilePath, cpi.fileInfo.getPlayDurationMs());
            }
        } catch (Exception e) {
          VLog.e("VTask", e);
        }
        // The commit re-checks currency under the lock, so a request invalidated during setup
        // leaves state untouched.
        synchronized (LightLivePlayerController.this) {
          if (!isCurrentPlayerRequest(requestGeneration, requestPlayerGeneration, lib)) return;
          playbackInfo = cpi;
          switching = 0;
        }

        // Leaving the screen during the switch resets the play mode.
        if (!activity.isVisible()) {
          AppLib.getInstance().liveMgr.setPlayMode(0);
        }
        activity.onPlayFile(playbackInfo);
      }
    };
  }

  /**
   * Like toPlayback but for the action-bar live screen. It can also play through the multi-thread
   * proxy, which preloads the next file and restarts itself when seeking back into a part not yet
   * downloaded.
   */
  public synchronized void toPlayback2(final PlaybackInfo cpi) {
    if (actionBarActivity == null)
      return;
    if (cpi == null || !actionBarActivity.isActivityShow()) return;

    if (switching != 0) return;
    final AbsMediaPlayerLib lib = playerLib;
    final TcpDirectMediaPlayer smallLib = smallPlayerLib;
    if (lib == null) return;
    final long requestPlayerGeneration = playerGeneration;
    final long requestGeneration = ++playerRequestGeneration;
    activeLivePlayer = null;
    activeLivePlayerGeneration = -1;

    switching = 2;
    int cpiDurationS;
    // offsetIndex is the seek position in whole seconds; cpiDurationS is the file length in played
    // seconds.
    int offsetIndex = (int) (cpi.offset / 1000);

    // Example: a recorded span of 240 s with compress ratio 2 gives 120 played seconds.
    cpiDurationS = (int) ((cpi.fileInfo.endTime - cpi.fileInfo.startTime) / cpi.fileInfo.compressRaito);
    // seeking backwards into a block that is not downloaded yet: restart the proxy
    if (swithInfo != null && proxyHttpMultiThreadServer != null) {
      if (cpi.url.equals(swithInfo.url) && swithInfo.offset > cpi.offset) {
        // The block covering the target is size * offsetIndex / cpiDurationS. Example: 8 blocks,
        // 45 s of 120 s gives block 3; if that block is unfinished, both proxies are stopped so a
        // new one is created below.
        if (offsetIndex < cpiDurationS && proxyHttpMultiThreadServer.mLoader.mThreadDownloadBlockStates.size() > 0 &&
                !proxyHttpMultiThreadServer.mLoader.mThreadDownloadBlockStates.get
                        (proxyHttpMultiThreadServer.mLoader.mThreadDownloadBlockStates.size() * offsetIndex / cpiDurationS).isDownloadFinish()) {
          VLog.v(TAG, "\u8be5\u7ebf\u7a0b\u8fd8\u6ca1\u6709\u4e0b\u8f7d\u5b8c\u6210\uff1a" + proxyHttpMultiThreadServer.mLoader.mThreadDownloadBlockStates.size() * offsetIndex / cpiDurationS);
          VLog.v(TAG, "swithInfo\uff1a" + swithInfo + "   fileInfo\uff1a" + cpi);
          stopProxy();
          proxyHttpMultiThreadServer = null;
        }
      }
    }
    // Must follow the backward-seek check, which compares against the previous target.
    swithInfo = cpi;

    // first switch from live to playback: show a toast
    if (playbackInfo == null) {
      actionBarActivity.postDelayed(() -> {
        if (!isCroping() && actionBarActivity.isActivityShow())
          VToast.makeShort(R.string.player_into_playback);
      }, 100);
    }

    AppLib.getInstance().devMgr.lastLiveTime = System.nanoTime();
    new VTask<Void, Integer>() {

      @Override
      protected Integer doBackground(Void param) {
        // Same request and visibility checks as toPlayback, against the action-bar activity.
        if (!isCurrentPlayerRequest(requestGeneration, requestPlayerGeneration, lib)
            || !actionBarActivity.isActivityShow()) return -1;

        stopSmallPlaylive(smallLib);
        AppLib.getInstance().liveMgr.setPlayMode(2);
        // play through the caching proxy only when forced or while cropping
        if (isForceProxy || isCroping()) {
          proxyTask = ProxyTask.obtain(cpi.url);
          proxyTask.setFixedThreadNum(0);
          proxyTask.setPriorityThreshold(64 * 1024);
          proxyTask.setCallback(proxyCallback);
        } else {
          if (proxyTask != null) proxyTask.setEnable(false);
        }

        // the device has to be told to switch to playback the first time
        if (playbackInfo == null) {
          boolean rs =
              AppLib.getInstance().liveMgr.playbaclLiveSwitch(
                      device.getCurOprDev(), 2, cpi.start + "");
          VLog.v(TAG, "[toPlayback] first switch: " + cpi.url + " " + cpi.offset + "  apicmd:" + rs);
          if (!actionBarActivity.isActivityShow()
              || !isCurrentPlayerRequest(requestGeneration, requestPlayerGeneration, lib))
            return -1;
        }
        return 0;
      }

      @Override
      protected void doPost(Integer param) {
        if (param == -1) {
          synchronized (LightLivePlayerController.this) {
            // only the current request may reset the switching state
            if (isCurrentPlayerRequest(requestGeneration, requestPlayerGeneration, lib)) switching = 0;
          }
          return;
        }
        if (!isCurrentPlayerRequest(requestGeneration, requestPlayerGeneration, lib)) return;

        try {
          String url = (isForceProxy || isCroping()) ? proxyTask.proxyUrl : cpi.url;
          VLog.v(TAG, "[toPlayback] back to back: " + url + " " + cpi.offset);
          // The multi-thread proxy is used only if the relevant device supports it, the file is
          // neither a thumbnail video nor a rear-camera file, and no crop is active.
          if ((device.isNetworking() ? device.getCurOprDev().isMultiThreadPlayBack() : device.isMultiThreadPlayBack())
              && !VVideo.isThumbVideo(cpi.url) && !VBaseFile.isRearCamFile(cpi.url) && !isCroping()) {
            // A preloaded server for this URL is promoted to current, and the old current server
            // is stopped only if it serves a different file.
            if (proxyHttpMultiThreadServerNext != null && cpi.url.equals(proxyHttpMultiThreadServerNext.getUrl())) {
              if (proxyHttpMultiThreadServer != null && !cpi.url.equals(proxyHttpMultiThreadServer.getUrl())) {
                VLog.v(TAG, "proxyHttpMultiThreadServer.getUrl():" + proxyHttpMultiThreadServer.getUrl());
                VLog.v(TAG, "proxyHttpMultiThreadServerNext.getUrl():" + proxyHttpMultiThreadServerNext.getUrl());
                proxyHttpMultiThreadServer.stopAndNotSaveFile();
              }
              proxyHttpMultiThreadServer = proxyHttpMultiThreadServerNext;
              proxyHttpMultiThreadServerNext = null;
            } else if (proxyHttpMultiThreadServer == null || !cpi.url.equals(proxyHttpMultiThreadServer.getUrl())) {
              stopProxy();
              VLog.v(TAG, "\u91cd\u65b0\u4ee3\u7406");
              proxyHttpMultiThreadServer = new HttpProxyMultiThreadServer(cpi.url, null, device.downThread);
            }

            // once this file is downloaded, start preloading the next one
            proxyHttpMultiThreadServer.addProxyMultiThreadDownFinishListener(new HttpServer.ProxyDownListener() {
              @Override
              public void onStart(String contentUrl, long fileCount) {
              }

              @Override
              public void onDownError(String contentUrl) {

              }

              @Override
              public void onFinish(String contentUrl, String fileUrl, boolean errorMsg) {
                // Nothing is preloaded when there is no next file or when the current server
                // already serves it.
                PlaybackInfo nextPlaybackInfo = getNextPlaybackInfo(FileUtils.getFileName(cpi.url));
                HttpProxyMultiThreadServer currentServer = proxyHttpMultiThreadServer;
                if (nextPlaybackInfo == null || currentServer == null ||
                        nextPlaybackInfo.url.equals(currentServer.getUrl())) {
                  return;
                }
                // A null result means a running preloader already serves that URL.
                HttpMultiThreadServer tempProxyHttpMultiThreadServerNext = obtainNextProxy(nextPlaybackInfo.url);
                if (tempProxyHttpMultiThreadServerNext == null) {
                  return;
                }
                // Polls every 25 ms until the new loader has started or its server stops running,
                // so the download index below is set on a started loader.
                while (tempProxyHttpMultiThreadServerNext.isRunning && !tempProxyHttpMultiThreadServerNext.mLoader.isStartLoader) {
                  try {
                    Thread.sleep(25);
                  } catch (InterruptedException e) {
                    VLog.e(TAG, e);
                  }
                }
                // The preloader may have been replaced or promoted while waiting; the index is
                // reset only if it is still the pending preloader.
                synchronized (LightLivePlayerController.this) {
                  if (proxyHttpMultiThreadServerNext == tempProxyHttpMultiThreadServerNext) {
                    tempProxyHttpMultiThreadServerNext.mLoader.updateDownloadIndex(0);
                  }
                }
              }

              @Override
              public void onDownloadProgressChanged(String url, long downloadIndex) {

              }

              @Override
              public void onCanceled(String url) {

              }
            });

            // The player requests the original device URL through the local proxy port, so the
            // proxy fetches it in parallel parts.
            lib.setLooping(false);
            lib.setCurAspectRatio(2);
            lib.updateZoomMode();
            lib.setPercent2Start(0);
            lib.setMediaPath(String.format("http://127.0.0.1:%s/%s", proxyHttpMultiThreadServer.getPort(), cpi.url), 1);
            lib.seekTo(cpi.offset);
            // Gives the loader the seek second and the duration so it can prioritise the block
            // being played.
            proxyHttpMultiThreadServer.mLoader.setSeekToSAndDuration(offsetIndex, cpiDurationS);

          } else {
            lib.setAvDataPort(device.getCurOprDev().avDataPort);
            lib.setCurAspectRatio(2);
            lib.updateZoomMode();
            lib.setMediaPath(url, 1);
            lib.seekTo(cpi.offset);

            if (cropHandler != null) {
              cropHandler.addFile(proxyTask.proxyFilePath);
              cropHandler.setFileDuration(proxyTask.proxyFilePath, cpi.fileInfo.getPlayDurationMs());
            }
          }
        } catch (Exception e) {
          VLog.e("VTask", e);
        }
        // Committed only if still current, as in toPlayback; the live fragment, not the activity,
        // is told about the new file.
        synchronized (LightLivePlayerController.this) {
          if (!isCurrentPlayerRequest(requestGeneration, requestPlayerGeneration, lib)) return;
          playbackInfo = cpi;
          switching = 0;
        }

        if (!actionBarActivity.isActivityShow()) {
          AppLib.getInstance().liveMgr.setPlayMode(0);
        }

        if (actionBarActivity instanceof CameraLiveActivity) {
          CameraLiveActivity liveActivity = (CameraLiveActivity) actionBarActivity;
          if (liveActivity.getCurrentFragment() instanceof CameraLiveNewFragment) {
            CameraLiveNewFragment liveFragment = (CameraLiveNewFragment) liveActivity.getCurrentFragment();
            liveFragment.onPlayFile(playbackInfo);
          }
        }
      }
    };
  }

  /**
   * Switches the main player, and the small player where supported, back to live. The state is
   * cleared at once, and device commands plus player setup run on a VRunnable whose results are
   * dropped if another request or player replaced this one.
   */
  public synchronized void toPlaylive() {
    LogcatUtils.printStack(TAG, "toPlaylive() switching:"+switching);
    // A pending switch blocks this call too; the caller must retry after the switch ends.
    if (switching != 0) return;
    final AbsMediaPlayerLib lib = playerLib;
    final TcpDirectMediaPlayer smallLib = smallPlayerLib;
    if (lib == null) return;
    final long requestPlayerGeneration = playerGeneration;
    final long requestGeneration = ++playerRequestGeneration;
    activeLivePlayer = null;
    activeLivePlayerGeneration = -1;

    // coming back from playback: show a toast
    if (playbackInfo != null) {
      if (GlobalConfig.isYoumeraCustom())
        VToast.makeShort(R.string.player_into_real_time_preview);
      else if (actionBarActivity instanceof CameraLiveActivity && ((CameraLiveActivity) actionBarActivity).getCurrentFragment() instanceof CameraLiveNewFragment)
        VToast.makeShort(R.string.player_into_real_time_preview);
    }
    // Both infos are cleared before the background work, so isPreview is true at once and
    // callbacks stop treating the player as playback.
    switching = 1;
    swithInfo = null;
    playbackInfo = null;
    // A running crop is completed before its source file stops being cached.
    if (cropHandler != null) cropHandler.completeByAuto();
    if (proxyTask != null) proxyTask.setEnable(false);
    stopProxy();

    // On RTSP-capable devices the live fragment is told buffering starts at 0 while the stream is
    // prepared.
    if (VerConstant.supportLiveRtsp(device) && actionBarActivity instanceof CameraLiveActivity) {
      CameraLiveActivity liveActivity = (CameraLiveActivity) actionBarActivity;
      Fragment fragment = liveActivity.getCurrentFragment();
      if (fragment instanceof CameraLiveNewFragment) {
        CameraLiveNewFragment liveFragment = (CameraLiveNewFragment) fragment;
        liveFragment.onMediaBuffering(0);
      }
    }

    new VRunnable(TAG + "_toLive") {
      // Written by vrun and read by onFinished to decide whether the preview callback fires.
      private boolean mainPlayerStarted;

      // Starts live on one player. Returns false if the screen is hidden, the request is stale,
      // the target player is no longer the captured one, or setup throws.
      private boolean playLive(AbsMediaPlayerLib targetLib, Device targetDevice, boolean isMainPlayer) {
        if (GlobalConfig.isBeltetixCustom()) {
          if (!actionBarActivity.isActivityShow())
            return false;
        } else {
          if (!activity.isVisible())
            return false;
        }

        // MStar devices need no live switch command
        if (!VerConstant.isMStarDevice(targetDevice)) {
          // The switch command carries whether the live tab is selected; screens other than the
          // live activity count as the live tab.
          boolean liveTab = true;
          if (actionBarActivity instanceof CameraLiveActivity)
            liveTab = ((CameraLiveActivity) actionBarActivity).isLiveTab();
          boolean swithRs = AppLib.getInstance().liveMgr.playbaclLiveSwitch(
                          targetDevice, 1, "", liveTab);
          VLog.v(TAG, "[toLive] " + targetDevice.deviceName + "  playbaclLiveSwitch.api.cmd:" + swithRs);
        }

        // The switch command can block, so visibility is checked again after it.
        if (GlobalConfig.isBeltetixCustom()) {
          if (!actionBarActivity.isActivityShow())
            return false;
        } else {
            if (!activity.isVisible())
                return false;
        }

        // only start the player if this request is still the current one
        synchronized (LightLivePlayerController.this) {
          // The main player must still be lib and the small player still smallLib; otherwise this
          // stream belongs to an outdated request.
          if (!isCurrentLiveRequest(requestGeneration, requestPlayerGeneration,
              lib, smallLib) || (isMainPlayer ? targetLib != lib : targetLib != smallLib))
            return false;
          try {
            AppLib.getInstance().devMgr.lastLiveTime = System.nanoTime();

            AppLib.getInstance().liveMgr.setPlayMode(1);
            targetLib.setAvDataPort(targetDevice.avDataPort);
            // The main player uses aspect mode 1 and the small player mode 2.
            targetLib.setCurAspectRatio(isMainPlayer ? 1 : 2);
            targetLib.updateZoomMode();
            targetLib.setMediaPath(targetDevice.getLiveUrl(), 0);
            if (isMainPlayer) {
              // Recording the active live player is what makes isCurrentLivePlayerActive true for
              // this player generation.
              activeLivePlayer = lib;
              activeLivePlayerGeneration = requestPlayerGeneration;
            }
          } catch (Exception e) {
            VLog.e(TAG, e);
            return false;
          }
          return true;
        }
      }

      @Override
      protected void onFinished() {
        // Runs after vrun; it clears switching only for the current request, so a stale run leaves
        // a newer switch alone.
        boolean startPreviewCallback = false;
        synchronized (LightLivePlayerController.this) {
          if (!isCurrentLiveRequest(requestGeneration, requestPlayerGeneration,
              lib, smallLib)) return;

          VLog.v(TAG, "playLive;onEnd");
          switching = 0;
          // The UI is told only if the main stream actually started and nothing switched back to
          // playback meanwhile.
          startPreviewCallback = mainPlayerStarted && isPreview();
        }

        // notify the UI that live preview is playing
        if (startPreviewCallback) {
          if (GlobalConfig.isYoumeraCustom()) {
            // Currency is checked again on the UI thread, because another request may arrive
            // before the posted callback runs.
            activity.runOnUi(() -> {
                if (isCurrentLiveRequest(requestGeneration, requestPlayerGeneration, lib, smallLib))
                  activity.onPlayFile(null);
            });
          } else if (actionBarActivity instanceof CameraLiveActivity) {
            CameraLiveActivity liveActivity = (CameraLiveActivity) actionBarActivity;
            if (liveActivity.getCurrentFragment() instanceof CameraLiveNewFragment) {
              CameraLiveNewFragment liveFragment = (CameraLiveNewFragment) liveActivity.getCurrentFragment();
              liveActivity.runOnUi(() -> {
                  // The fragment must still be the one shown, so a replaced fragment gets no
                  // callback.
                  if (liveFragment != null && isCurrentLiveRequest(requestGeneration, requestPlayerGeneration, lib, smallLib)
                          && liveActivity.getCurrentFragment() == liveFragment) {
                        VLog.v(TAG, "playLive;onPlayFile\u56de\u8c03");
                        liveFragment.onPlayFile(null);
                  }
              });
            }
          }
        }
      }

      @Override
      public void vrun() {
        // Checked before any device command, so a request replaced before the thread starts sends
        // nothing.
        if (!isCurrentLiveRequest(requestGeneration, requestPlayerGeneration, lib, smallLib))
          return;

        Device dev = device.getCurOprDev();
        // These devices need no logon or state queries; instead, the preview source is pointed at
        // the camera being operated.
        if (VerConstant.isMStarDevice(device)) {
          // MStar devices: point the preview at the camera being operated
          RspMsg rsp = RemoteOptor.synSendCtrlCmd(
                  device, AbsApi.DEV_PREVIEW_SOURCE, null);
          if (rsp.faultNo == 0) {
            // Any response containing "rear" counts as rear; everything else counts as front.
            String currentDirect = rsp.dataStr.contains("rear") ? "rear" : "front";
            // A slave device is the rear camera; the direction command is sent only when it
            // differs from the current one.
            String destDirect = dev.isSlaverDev() ? "rear" : "front";
            VLog.d(TAG, "MStar camera direction, currentDirection:" + currentDirect + ", destDirection:" + destDirect);
            if (!TextUtils.equals(currentDirect, destDirect)) {
              rsp = RemoteOptor.synSendCtrlCmd(
                      device, AbsApi.DEV_SET_PREVIEW_DIRECTION, destDirect);
            }
          }
        } else {
          AppLib.getInstance().devMgr.setLogonInfo(dev);
          AppLib.getInstance().devMgr.queryReversingState(device);
          AppLib.getInstance().devMgr.queryIntoAlbumState(device);
        }

        // RTSP live: keep at least 3.5s between the last switch and starting the live stream
        if (VerConstant.supportLiveRtsp(device)) {
          // Milliseconds since the last switch stamp. Example: 1200 ms elapsed means sleeping 3500
          // - 1200 = 2300 ms; at 3500 ms or more there is no wait.
          long delay =
              (System.nanoTime() - AppLib.getInstance().devMgr.lastLiveTime)
                  / 1000000;
          long periodDelay = 3500;
          if (delay < periodDelay) {
            periodDelay -= delay;
            VLog.d(TAG, "sleep rtsp live " + periodDelay);
            TimeUtils.sleep(periodDelay);
          }
        }
        // The sleep can be long, so currency is checked again before touching the player.
        if (!isCurrentLiveRequest(requestGeneration, requestPlayerGeneration, lib, smallLib)) return;
        mainPlayerStarted = playLive(lib, dev, true);
        // The small stream starts only after the main one succeeded, the device supports switching
        // and picture-in-picture, and a small player exists.
        boolean isSupportPip = device.isSupportSwitch() && !VerConstant.isNotSupportPictureInPicture(device);
        if (mainPlayerStarted && isSupportPip && smallLib != null) {
          stopSmallPlaylive(smallLib);
          // The small player shows the other camera: the slave when operating the master,
          // otherwise the top-level device.
          Device finalTargetDev = dev.isMasterDev() ? device.getSlaveDev() : device;
          playLive(smallLib, finalTargetDev, false);
        }
      }
    }.start();
  }
}
