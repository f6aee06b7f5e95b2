package com.bririrex.app.ui.fragment;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.player.fisheye.FisheyeFBView;
import com.bririrex.app.sdk.player.fisheye.FisheyeLRView;
import com.bririrex.app.sdk.player.fisheye.FisheyeSphericalView;
import com.bririrex.app.sdk.player.fisheye.IFisheyeView;
import com.bririrex.app.sdk.sharedata.Mode360StateStore;
import com.bririrex.app.sdk.sharedata.VrGyroStateStore;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.activity.ImageAndVideoActivity;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.player.LocalNewMediaController;
import com.bririrex.app.ui.util.Mode360LayoutRatios;
import com.bririrex.app.ui.widget.fisheye.FisheyeAdjustViewHelper;
import com.bririrex.app.ui.widget.fisheye.VideoWatermarkHelper;
import com.bririrex.vcameraclient.R;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays local media and, for 360 files, swaps between fisheye, front/back stitch, left/right
 * stitch and spherical VR renderers, keeping the sport overlay and SR controls in step with the
 * active mode.
 */
public class LocalPlayerFragment extends AbsPlayerFragment implements IMsgObserver {
  private static final String TAG = "LocalPlayerFragment";

  private FisheyeSphericalView vrView;
  private FisheyeLRView lrView;
  private FisheyeFBView fbView;
  private SurfaceView current360View;
  private int current360ViewGeneration;
  private int mediaCtrlPlayGeneration;
  private boolean isPlayerViewReady;
  private boolean pending360Play;

  public boolean is360File;
  private boolean isStartAnlyData;

  private SportHandlerMgr sportHandlerMgr;

  private Mode360 current360Mode = Mode360.FISHEYE_VIEW;
  @Nullable
  private Mode360 applied360Mode;
  @Nullable
  private Surface current360Surface;
  private View installSiteAppliedView;
  private long pending360SeekPos = -1;
  private ImageView btnSwitch360Mode;
  private boolean isWatermarkEnabled = true;
  private boolean isGyroEnabled = false;
  private boolean isVr916Ratio = false;
  private int panoramaSr2LegacyOrientation = 0;
  private final Map<String, Boolean> supportSrMap = new HashMap<>();

  public int curPos = -1;

  private boolean isExternalMedia;

  private String[] allVideoPaths;

  private void startWatermarkTicker() {
    // Removing before posting keeps only one ticker chain running when start is called again.
    uiHandler.removeCallbacks(watermarkTicker);
    uiHandler.post(watermarkTicker);
  }

  private void stopWatermarkTicker() {
    uiHandler.removeCallbacks(watermarkTicker);
  }

  /**
   * Reapplies the watermark every 500 ms while enabled on a 360 file, since a newly created 360
   * view does not carry it on its own; the runnable always reposts itself until
   * stopWatermarkTicker removes it.
   */
  private final Runnable watermarkTicker = new Runnable() {
    @Override
    public void run() {
      if (isWatermarkEnabled && is360File && current360View != null) {
        VideoWatermarkHelper.applyEnabled(current360View, true);
      }
      uiHandler.postDelayed(this, 500L);
    }
  };

  @OptIn(markerClass = UnstableApi.class)
  private void switch360View() {
    VLog.i(TAG, "Entering switch360View for mode: " + current360Mode);

    if (!isPlayerViewReady || frameSurfaceView == null || frameSurfaceView.contentLay == null
        || getActivity() == null || !is360File) {
      VLog.e(TAG, "video360Container or Activity is null, cannot switch 360 view");
      return;
    }

    // The resume position is captured before the player is torn down; once the lib is destroyed
    // the position cannot be read, so a switch in mid-playback would restart from zero.
    boolean hadActivePlayback = mediaCtrl != null && (isStartAnlyData || pending360Play || hasActivePlaybackSession());
    if (hadActivePlayback) {
      pending360SeekPos = capture360ResumePosition();
    }

    // Bumping both generation counters makes surface and play callbacks queued for the old view
    // see a stale number and drop out, so a late callback cannot start playback on a removed view.
    int generation = ++current360ViewGeneration;
    ++mediaCtrlPlayGeneration;
    isStartAnlyData = false;
    current360Surface = null;
    pending360Play = false;
    installSiteAppliedView = null;
    applied360Mode = null;
    if (playerFrameLayout != null) {
      playerFrameLayout.setSurfaceSizeExternallyManaged(true);
    }
    applyPortrait360CtrlPin();
    frameSurfaceView.setBlockParentSwipeInPortrait(false);

    // The old player is detached from the sport handler before it is stopped and destroyed, so the
    // handler never holds a destroyed player.
    if (mediaPlayerLib != null) {
      VLog.w(TAG, "Stopping and destroying existing mLib instance.");
      detachSportHandlerMediaPlayer();
      mediaPlayerLib.stop();
      mediaPlayerLib.destory();
      mediaPlayerLib = null;
    }

    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    videoView = null;
    vrView = null;
    lrView = null;
    fbView = null;

    if (current360View != null) {
      frameSurfaceView.contentLay.removeView(current360View);
      current360View = null;
    }

    try {
      switch (current360Mode) {
        case FISHEYE_VIEW:
          VLog.d(TAG, "Preparing FISHEYE_VIEW (NormalVideoView)");
          updateFrameSurfaceViewLayout(1.0);
          current360View = FisheyeAdjustViewHelper.createFisheyeView(getActivity());

          // The surface callback is bound before addView, because adding the view can create its
          // surface at once and an unbound callback would miss it.
          bind360SurfaceReady(current360View, generation, hadActivePlayback);
          // Index 1 puts the new view above the first child of contentLay and below any later
          // overlays; a plain addView would stack it over the controls.
          frameSurfaceView.contentLay.addView(current360View, 1, lp);
          break;
        case LR_STITCH_VIEW:
          VLog.d(TAG, "Preparing LR_STITCH_VIEW");

          lrView = new FisheyeLRView(getActivity(), null);
          updateLrLayout();
          configurePortrait360PagerBoundary(lrView);
          current360View = lrView;
          bind360SurfaceReady(current360View, generation, hadActivePlayback);
          frameSurfaceView.contentLay.addView(lrView, 1, new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
          break;
        case FB_STITCH_VIEW:
          VLog.d(TAG, "Preparing FB_STITCH_VIEW");
          updateFrameSurfaceViewLayout(Mode360LayoutRatios.RATIO_FB_STITCH);
          fbView = new FisheyeFBView(getActivity(), null);
          current360View = fbView;
          bind360SurfaceReady(current360View, generation, hadActivePlayback);
          frameSurfaceView.contentLay.addView(fbView, 1, lp);
          break;
        case VR_VIEW:
          VLog.d(TAG, "Preparing VR_VIEW");
          vrView = new FisheyeSphericalView(getActivity(), null);
          updateVrLayout();
          if (vrView != null) {
            vrView.setUseSensorRotation(isGyroEnabled);
          }
          configurePortrait360PagerBoundary(vrView);
          current360View = vrView;
          bind360SurfaceReady(current360View, generation, hadActivePlayback);
          frameSurfaceView.contentLay.addView(vrView, 1, new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
          showVrTips();
          break;
        default:
          break;
      }

      if (current360View == null) {
        VLog.e(TAG, "current360View is null, aborting.");
        return;
      }

      if (mediaCtrl != null) {
        VLog.i(TAG, "Initializing player with view: " + current360View.getClass().getSimpleName());
        initMediaController();
        mediaCtrl.updateMediaPlayerLib(mediaPlayerLib);
      } else {
        VLog.d(TAG, "Defer player initialization until play, mode=" + current360Mode);
      }

      // applied360Mode is set only once a view exists and the player is wired;
      // sync360ModeFromActivity compares against it, so a failed or aborted switch leaves it null
      // and the next sync retries.
      applied360Mode = current360Mode;

      bindCurrent360SurfaceToPlayer();

      if (hadActivePlayback) {
        // Fisheye renderers need a live surface before playback can start; without one the play is
        // parked in pending360Play for the surface callback to pick up.
        if (current360View instanceof IFisheyeView && !hasValidCurrent360Surface()) {
          pending360Play = true;
        } else if (mediaCtrl != null && mediaPlayerLib != null) {
          mediaCtrlPlay();
        }
      }

      VLog.d(TAG, "Successfully activated 360 mode: " + current360Mode);

      updateVrButtonsVisibility();
      syncSportOverlaySceneAndLayout();

    } catch (Exception e) {
      applied360Mode = null;
      VLog.e(TAG, "Error switching 360 view", e);
    }
  }

  /**
   * Cycles the modes in the order fisheye, front/back, left/right, VR, then back to fisheye.
   */
  private void switchToNext360Mode() {
    Mode360 next;
    switch (current360Mode) {
      case FISHEYE_VIEW:
        next = Mode360.FB_STITCH_VIEW;
        break;
      case LR_STITCH_VIEW:
        next = Mode360.VR_VIEW;
        break;
      case FB_STITCH_VIEW:
        next = Mode360.LR_STITCH_VIEW;
        break;
      case VR_VIEW:
        next = Mode360.FISHEYE_VIEW;
        break;
      default:
        next = Mode360.FISHEYE_VIEW;
        break;
    }

    switch360Mode(next);
    update360SwitchButtonIcon();
  }

  /**
   * A mode held by ImageAndVideoActivity wins over the value in Mode360StateStore; a null from the
   * activity falls back to the store.
   */
  private void sync360ModeFromActivity() {
    Mode360 targetMode = Mode360StateStore.getMode();
    if (getActivity() instanceof ImageAndVideoActivity) {
      Mode360 activityMode = ((ImageAndVideoActivity) getActivity()).getCurrent360Mode();
      if (activityMode != null) {
        targetMode = activityMode;
      }
    }

    // A switch is needed either when the chosen mode changed or when the last switch for it never
    // completed, which is when applied360Mode differs.
    if (targetMode != null && (current360Mode != targetMode || applied360Mode != targetMode)) {
      switch360Mode(targetMode);
    }
  }

  /**
   * Returns early when nothing changed, so the VR view and the gyro icon are only touched on a
   * real change.
   */
  private void syncGyroStateFromStore() {
    boolean enabled = VrGyroStateStore.isEnabled();
    if (isGyroEnabled == enabled) {
      return;
    }
    isGyroEnabled = enabled;
    if (vrView != null) {
      vrView.setUseSensorRotation(isGyroEnabled);
    }
    updateGyroButtonIcon();
  }

  private void syncSportOverlaySceneAndLayout() {
    boolean panoramaSr = isPanoramaSrMedia();
    boolean panoramaSr2 = shouldUsePanoramaSr2();
    boolean hidePanoramaSr = shouldHidePanoramaSr();
    if (frameVerticalShowView != null) {
      frameVerticalShowView.setPanoramaSr2TipSuppressed(panoramaSr);
    }
    if (sportHandlerView == null) {
      if (!panoramaSr) {
        return;
      }
      initSportHandleView();
      if (sportHandlerView == null) {
        hidePanoramaSrOverlayAndControls();
        return;
      }
    }

    boolean previousEnabled = sportHandlerView.isPanoramaSr2Enabled();
    // The orientation is recorded only on the transition into panorama SR, so on leaving it the
    // code can tell whether the device was rotated in between.
    if (!previousEnabled && panoramaSr) {
      panoramaSr2LegacyOrientation = getResources().getConfiguration().orientation;
    }
    sportHandlerView.setPanoramaSr2Enabled(panoramaSr);

    if (hidePanoramaSr) {
      hidePanoramaSrOverlayAndControls();
      return;
    }

    if (panoramaSr2 && frameSurfaceView != null
        && frameSurfaceView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
      RelativeLayout.LayoutParams videoLp = (RelativeLayout.LayoutParams) frameSurfaceView.getLayoutParams();
      // The overlay gets a copy of the video's layout params, so later edits to one do not move
      // the other.
      sportHandlerView.setSuperLayoutParams(new RelativeLayout.LayoutParams(videoLp));
    } else if (previousEnabled && !panoramaSr && unusedView != null) {
      int currentOrientation = getResources().getConfiguration().orientation;
      // Zero means no orientation was recorded; when the device turned while SR was on, the
      // handler params are rebuilt for the new orientation rather than copied from the video
      // layout.
      if (panoramaSr2LegacyOrientation != 0 && panoramaSr2LegacyOrientation != currentOrientation) {
        updateSportHandlerParams(false);
      } else {
        ViewGroup.LayoutParams targetLp = getVideoLayoutParams();
        if (targetLp instanceof RelativeLayout.LayoutParams) {
          sportHandlerView.setSuperLayoutParams(new RelativeLayout.LayoutParams(
              (RelativeLayout.LayoutParams) targetLp));
        }
      }
      panoramaSr2LegacyOrientation = 0;
    } else if (previousEnabled && !panoramaSr) {
      panoramaSr2LegacyOrientation = 0;
    }
    // Stored panorama SR data is cleared only when leaving panorama SR, not on every sync.
    if (previousEnabled && !panoramaSr && sportHandlerMgr != null) {
      sportHandlerMgr.clearPanoramaSr2Data();
    }

    // curPos is bounds-checked against allVideoPaths before indexing; -1 means no current item.
    if (panoramaSr2 && allVideoPaths != null && curPos >= 0 && curPos < allVideoPaths.length) {
      String videoPath = allVideoPaths[curPos];
      // SR is offered only for a path marked supported, already downloaded and not from external
      // media; a path missing from supportSrMap counts as unsupported.
      boolean supportSr = Boolean.TRUE.equals(supportSrMap.get(videoPath)) && isVideoDownloaded(videoPath) && !isExternalMedia;
      boolean srEnabled = isAiPreviewSrEnabled()
          || (!isAiPreviewMode() && AppLib.getInstance().configMgr.config.isShwoPlayerDial);

      if (mediaCtrl instanceof LocalNewMediaController) {
        LocalNewMediaController controller = (LocalNewMediaController) mediaCtrl;
        // Outside AI preview the controller's own SR state decides both the button and the preview
        if (!isAiPreviewMode()) {
          srEnabled = controller.mIsSROpen;
        }
        controller.setSportHandlerMgr(supportSr ? sportHandlerMgr : null);
        controller.mBtnSr.setBackgroundResource(srEnabled ? R.drawable.ic_sr_open : R.drawable.ic_sr_close);
        controller.mBtnSr.setVisibility(supportSr && !isAiPreviewMode() ? View.VISIBLE : View.GONE);
      }
      if (sportHandlerMgr != null) {
        // The SR preview shows only when the file supports SR and SR is on, so turning SR off or
        // an unsupported file hides it.
        sportHandlerMgr.setPreviewVisible(supportSr && srEnabled);
      }
      if (frameVerticalShowView != null) {
        updateFrameVerBtn();
      }
    }
  }

  private void toggleAlbumPageControlsVisibility() {
    if (getActivity() instanceof ImageAndVideoActivity) {
      ((ImageAndVideoActivity) getActivity()).modeChange();
    }
  }

  private void toggleGyro() {
    isGyroEnabled = !isGyroEnabled;
    VrGyroStateStore.setEnabled(isGyroEnabled);
    VLog.i(TAG, "Toggling Gyro: " + isGyroEnabled);
    if (vrView != null) {
      vrView.setUseSensorRotation(isGyroEnabled);
    }
    updateGyroButtonIcon();
  }

  private void toggleVrRatio() {
    if (current360Mode != Mode360.VR_VIEW) {
      return;
    }
    isVr916Ratio = !isVr916Ratio;
    updateVrRatioButtonIcon();
    updateVrLayout();
    syncSportOverlaySceneAndLayout();
  }

  private void toggleWatermark() {
    isWatermarkEnabled = !isWatermarkEnabled;
    VideoWatermarkHelper.setEnabled(isWatermarkEnabled);
    VLog.i(TAG, "Toggling watermark: " + isWatermarkEnabled);
    updateWatermarkButtonIcon();
    VideoWatermarkHelper.applyEnabled(current360View, isWatermarkEnabled);
  }

  private void update360SwitchButtonIcon() {
    if (btnSwitch360Mode == null) {
      VLog.w(TAG, "update360SwitchButtonIcon: btnSwitch360Mode is null");
      return;
    }

    switch (current360Mode) {
      case FISHEYE_VIEW:
        btnSwitch360Mode.setImageResource(R.drawable.fisheye_selected);
        break;
      case LR_STITCH_VIEW:
        btnSwitch360Mode.setImageResource(R.drawable.panoramic_view_selected);
        break;
      case FB_STITCH_VIEW:
        btnSwitch360Mode.setImageResource(R.drawable.dual_split_screen_selected);
        break;
      case VR_VIEW:
        btnSwitch360Mode.setImageResource(R.drawable.vr_selected);
        break;
    }
    VLog.d(TAG, "update360SwitchButtonIcon: mode = " + current360Mode);
  }

  private void updateAiPreviewSpeedCtrlVisibility() {
    if (isAiPreviewMode()) {
      frameVerticalShowView.speedCtrlView.setVisibility(View.GONE);
      frameVerticalShowView.tvSrTips.setVisibility(View.GONE);
      frameVerticalShowView.ivSrBtn.setVisibility(View.GONE);
      frameVerticalShowView.ivSRTip.setVisibility(View.GONE);
    }
  }

  private void updateCoverMatrix() {
    if (frameSurfaceView != null && frameSurfaceView.videoCover != null) {
      applyCoverMatrix(frameSurfaceView.videoCover.getDrawable());
    }
  }

  /**
   * The ratio is height over width. In portrait, or in landscape for the left/right stitch, width
   * fills the screen; e.g. 1080 wide at 0.5 gives 540 high. Other landscape modes fill the height,
   * e.g. 1080 high at 0.5 gives 2160 wide.
   */
  private void updateFrameSurfaceViewLayout(double videoAspectRatio) {
    if (frameSurfaceView == null || getResources() == null) {
      return;
    }

    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    int screenWidth = displayMetrics.widthPixels;
    int screenHeight = displayMetrics.heightPixels;
    boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

    int width, height;

    if (isPortrait) {
      width = screenWidth;
      height = (int) (width * videoAspectRatio);
    } else if (current360Mode != Mode360.LR_STITCH_VIEW) {
      height = screenHeight;
      width = (int) (height / videoAspectRatio);
    } else {
      width = screenWidth;
      height = (int) (width * videoAspectRatio);
    }

    // Assumes frameSurfaceView sits in a RelativeLayout; other params would make this cast throw.
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) frameSurfaceView.getLayoutParams();
    lp.width = width;
    lp.height = height;

    if (isPortrait && is360File) {
      applyPortrait360VideoPosition(lp, height);
    } else if (isPortrait) {
      int topMargin = (int) getResources().getDimension(R.dimen.local_surface_margin_top);
      lp.setMargins(0, topMargin, 0, 0);
      // Portrait 360 position rules are cleared before centering, otherwise rules left from a 360
      // layout would fight CENTER_IN_PARENT.
      clearPortrait360PositionRules(lp);
      lp.addRule(RelativeLayout.CENTER_IN_PARENT);
    } else {
      lp.setMargins(0, 0, 0, 0);
      clearPortrait360PositionRules(lp);
      lp.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    frameSurfaceView.setLayoutParams(lp);
    VLog.d(TAG, "Updated frameSurfaceView layout for aspect ratio " + videoAspectRatio + ": " + width + "x" + height);
  }

  private void updateFrameVerBtn() {
    boolean isOpenSr = mediaCtrl != null && ((LocalNewMediaController) mediaCtrl).mIsSROpen;

    if (curPos >= 0 && curPos < allVideoPaths.length) {
      String videoPath = allVideoPaths[curPos];
      // Panorama SR being hidden, external media and AI preview all force the SR button off
      // whatever the map says; a null map entry also reads as off.
      Boolean isSupportSr = shouldHidePanoramaSr() || isExternalMedia || isAiPreviewMode() ? Boolean.FALSE : supportSrMap.get(videoPath);
      boolean isVideoDownloaded = isVideoDownloaded(videoPath);
      VLog.d(TAG, "LocalPlayerFragment -> updateFrameVerBtn 更新竖屏按钮的可见，videoPath = " + videoPath +
              "，isSupportSr = " + isSupportSr + "，isOpenSr = " + isOpenSr +
              "，isVideoDownloaded = " + isVideoDownloaded);
      frameVerticalShowView.setButtonVisibility(isSupportSr != null && isSupportSr, isOpenSr, isVideoDownloaded);
      updateAiPreviewSpeedCtrlVisibility();
    } else {
      VLog.d(TAG, "LocalPlayerFragment -> updateFrameVerBtn 更新竖屏按钮的可见，下标越界，直接设置 isSrShow 和 isDownloaded 为 false");
      frameVerticalShowView.setButtonVisibility(false, isOpenSr, false);
      updateAiPreviewSpeedCtrlVisibility();
    }
    // The vertical show view is kept only while the device is not in landscape.
    ViewUtils.fillVisibleOrGone(frameVerticalShowView.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE, frameVerticalShowView);
  }

  private void updateFrameVerShowView() {
    updateMediaCtrlMenu();
    updateFrameVerBtn();
  }
}
