/*
 * Base fragment for video playback. onCreateView inflates the player layout and looks up its
 * views. setupPlayer then has the subclass create mediaCtrl and mediaPlayerLib, wires click
 * handling and hands the controller to the surface, vertical and frame layouts. Player events
 * reach uiHandler once registerEventHandler has added it to libvlc's EventHandler. The handler
 * toggles the wait view and video cover, tracks isPlayBackVideoOut, sets error and end status and
 * forwards every message to onPlayerMessage. onCreateView must run before setupPlayer, and
 * initMediaController must assign mediaCtrl before initListener uses it. onDestroy stops the
 * player, unregisters the handler and destroys the controller and layout.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.file.FileCompatUtils;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.activity.ImageAndVideoActivity;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.bririrex.app.ui.player.FrameSurfaceView;
import com.bririrex.app.ui.player.FrameVerticalShowView;
import com.bririrex.app.ui.player.MediaController;
import com.bririrex.app.ui.player.PlayerFrameLayout;
import com.bririrex.app.ui.player.PlayerStatusRelativeLayout;
import com.bririrex.app.ui.player.VMediaController;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VideoPlayUtils;
import com.bririrex.vcameraclient.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.videolan.libvlc.EventHandler;

public abstract class AbsPlayerFragment extends Fragment {
    private static final String TAG = "AbsPlayerFragment";

    public static final int CMD_VIDEO_OUT = 0;
    private static final int CMD_CAPTURE_GONE = 2;
    /**
     * Not handled in this class's switch. It reaches subclasses only through onPlayerMessage.
     */
    public static final int CMD_HIDE_WAIT = 10;

    /** 播放控制器 */
    public VMediaController mediaCtrl;
    /** 外部媒体播放库实现 */
    protected AbsMediaPlayerLib mediaPlayerLib = null;
    /** libvlc渲染控件 */
    protected SurfaceView surfaceView = null;
    /** libvlc渲染控件父容器 */
    protected PlayerFrameLayout playerFrameLayout;
    protected FrameVerticalShowView frameVerticalShowView;
    public FrameSurfaceView frameSurfaceView;
    /** 视频截图 */
    protected ImageView captureImg;
    /** 等待view */
    protected View waitProgressView;
    /** 播放状态图标 */
    protected PlayerStatusRelativeLayout playerStatusLayout = null;
    protected View unusedView;
    /** 记录上次app的系统显示ui状态情况 */
    private int sysUiVisible = -1;
    protected ViewGroup container;
    /** 播放页面布局 */
    protected View rootView;
    /**
     * Zero selects R.layout.player_activity_layout in onCreateView. Any other value is inflated
     * instead.
     */
    protected int layoutId;
    /** 播放器已销毁标记 */
    protected boolean destroyed = false;
    /** 等待view是否被隐藏 */
    protected boolean waitProgressHidden = false;
    /** 播放画面输出标志 */
    protected boolean isPlayBackVideoOut = false;
    /** 播放文件路径 */
    protected String videoPath;
    /** 媒体播放输出情况 */
    protected int playerVout;

    protected SportHandlerView sportHandlerView;

    abstract protected void initMediaController();

    abstract protected void initPlayerLib();

    // 不支持播放处理
    protected boolean unsupportHandled = false;
    /**
     * Read from the "errorCode" key of a Bundle in message 4097, and 0 when the message carries no
     * Bundle.
     */
    protected int errorCode = 0;

    protected void setupPlayer() {
        // Must assign mediaCtrl here, since initListener and the three setMediaCtrl calls below
        // use it.
        initMediaController();
        // Passes the mediaPlayerLib field as it stands at this point, which is before
        // initPlayerLib runs.
        frameSurfaceView.setMediaPlayerLib(mediaPlayerLib);
        initPlayerLib();
        initListener();
        initPageData(videoPath);
        frameSurfaceView.setMediaCtrl(mediaCtrl);
        frameVerticalShowView.setMediaCtrl(mediaCtrl);
        playerFrameLayout.setMediaCtrl(mediaCtrl);
        updateCenterPauseView(Configuration.ORIENTATION_PORTRAIT);
        //设置app常亮，不允许锁屏
        DisplayUtils.keepScreenOn(getActivity(), true);
    }

    protected WeakHandler uiHandler = new WeakHandler<AbsPlayerFragment>(this) {

        @Override
        public void handleMessage(Message message) {
            // Once destroyed is true, messages are dropped entirely, so onPlayerMessage is not
            // called either.
            if (destroyed) {
                return;
            }
            switch (message.what) {
                case CMD_VIDEO_OUT:
                    // Hides the wait view unconditionally, whereas message 274 leaves it alone
                    // when waitProgressHidden is set.
                    waitProgressView.setVisibility(View.GONE);
                    AbsPlayerFragment.this.frameSurfaceView.videoCover.setVisibility(View.GONE);
                    //设置标记，视频画面已经输出
                    if (mediaCtrl != null && !mediaCtrl.isPreviewMode()) {
                        VLog.v(TAG, "isPlayBackVideoOut = true");
                        isPlayBackVideoOut = true;
                    }
                    break;
                case 274:
                    // Resizes the surface first, so the new video dimensions are applied before
                    // the flags are updated.
                    adjustSurfaceSize();
                    if (!waitProgressHidden) {
                        waitProgressView.setVisibility(View.GONE);
                    }
                    //设置标记，视频画面已经输出
                    if (mediaCtrl != null && !mediaCtrl.isPreviewMode()) {
                        VLog.v(TAG, "isPlayBackVideoOut = true");
                        isPlayBackVideoOut = true;
                    }
                    playerVout = 0;
                    unsupportHandled = false;
                    VLog.v(TAG, "mediaPlayUnsupportTime MediaPlayerVout:" + playerVout);
                    break;
                case 266:
                    Bundle data = null;
                    // The payload is passed on only if it is a Bundle, otherwise playEnd gets
                    // null. Because -1 is nonzero, playEnd sets PLAYER_ERR rather than PLAYER_END.
                    if(message.obj != null && message.obj instanceof Bundle){
                        data = (Bundle)message.obj;
                    }
                    playEnd(-1, data);
                    if (mediaCtrl != null && !mediaCtrl.isPreviewMode()) {
                        VLog.v(TAG, "isPlayBackVideoOut = false");
                        isPlayBackVideoOut = false;
                    }
                    break;
                case 265:
                // Both codes only clear the output flag, and only outside preview mode.
                case 4098:
                    if (mediaCtrl != null && !mediaCtrl.isPreviewMode()) {
                        VLog.v(TAG, "isPlayBackVideoOut = false");
                        isPlayBackVideoOut = false;
                    }
                    break;
                case CMD_CAPTURE_GONE:
                    // The activity's ivCaptureImgImageAndVideo, filled by showCaptureThumb, is
                    // cleared only when captureImg is non-null.
                    if (captureImg != null) {
                        captureImg.setImageBitmap(null);
                        captureImg.setVisibility(View.GONE);
                        ((ImageAndVideoActivity) getActivity()).ivCaptureImgImageAndVideo.setImageBitmap(null);
                        ((ImageAndVideoActivity) getActivity()).ivCaptureImgImageAndVideo.setVisibility(View.GONE);
                    }
                    break;
                case 4097:
                    // A Bundle with errorCode 5 gives 5, and a null or non-Bundle payload gives 0.
                    // It is set before onPlayFailed so an override can read it.
                    errorCode = message.obj instanceof Bundle? ((Bundle)message.obj).getInt("errorCode", 0) : 0;
                    onPlayFailed();
                    VideoPlayUtils.handleUnSupportBundle(getContext(), message.obj, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            unsupportHandled = true;
                            // Returning null is accepted for Kotlin's Unit from Java. The
                            // callback's only effect is the flag.
                            return null;
                        }
                    });
                    break;
                default:
                    break;
            }
            // Runs after the switch for every code, including unhandled ones such as
            // CMD_HIDE_WAIT.
            onPlayerMessage(message);
        }
    };

    protected void onPlayerMessage(Message message) {
    }

    protected void onPlayFailed() {
    }

    public VMediaController getMediaCtrl() {
        return mediaCtrl;
    }

    public String getStrVideoPath() {
        return videoPath;
    }

    public void setStrVideoPath(String strVideoPath) {
        videoPath = strVideoPath;
    }

    private void initPageData(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return;
        }
    }

    private void initListener() {
        mediaCtrl.addOsdListener(new MediaController.OsdShowListener() {

            @Override
            public void osdShowSwitch(boolean isShow) {
                DisplayUtils.hasSoftKey();
            }
        });
        // A single tap shows the OSD when it is hidden. When it is visible, the tap hides it only
        // if the controller allows hiding, otherwise it does nothing.
        frameSurfaceView.setOnSingleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaCtrl == null) return;
                if (mediaCtrl.mOsdRoot.getVisibility() == View.VISIBLE) {
                    if(mediaCtrl.isSupportHide()) {
                        mediaCtrl.hide(true);
                    }
                } else {
                    mediaCtrl.show();
                }
            }
        });

        captureImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到imageandvideoactivity
                String[] str = new String[] {(String) v.getTag()};
                // Opens ImageAndVideoActivity on a one-element array built from the clicked view's
                // tag, at position 0.
                Intent intent = new Intent(getContext(), ImageAndVideoActivity.class);
                intent.putExtra("key_download_images", str);
                intent.putExtra("key_download_image_position", 0);
                startActivity(intent);
            }
        });
    }

    /** 竖屏时按视频宽高比设置渲染区域大小 */
    protected void adjustSurfaceSize() {
        // Acts only in portrait. In landscape, rotation leaves the player's parent size untouched.
        if (mediaPlayerLib != null
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            DisplayMetrics displaySize = DisplayUtils.getDisplaySize(getActivity());
            // Example: a 1920x1080 video gives a ratio of about 1.778, so on a 1080 px wide screen
            // the height is (int)(1080 / 1.778) = 607.
            float ratio = (float) mediaPlayerLib.getVideoWidth() / mediaPlayerLib.getVideoHeight();
            int width = displaySize.widthPixels;
            int height = (int) (width / ratio);
            // The layout's rectangle replaces the full-width size only when the layout doesn't
            // manage the surface itself and the rectangle reports ctrlOverlay.
            if (ratio > 0.0F && playerFrameLayout != null && !playerFrameLayout.isSurfaceSizeExternallyManaged()) {
                // The height-to-width ratio is passed, which is 0.5625 for 16:9.
                PlayerFrameLayout.PortraitVideoRect rect = playerFrameLayout.resolvePortraitVideoRect(1.0 / ratio);
                if (rect.ctrlOverlay) {
                    width = rect.width;
                    height = rect.height;
                }
            }
            mediaPlayerLib.setSurfaceParentWidth(width);
            mediaPlayerLib.setSurfaceParentHeight(height);
            // Called after both parent dimensions are set, so the zoom mode uses the new size.
            mediaPlayerLib.updateZoomMode();
        }
    }

    public void showCaptureThumb(String path) {
        FragmentActivity activity = getActivity();
        // Only an ImageAndVideoActivity host shows the thumbnail. Any other host gets nothing.
        if (activity instanceof ImageAndVideoActivity) {
            ImageAndVideoActivity imageActivity = (ImageAndVideoActivity) activity;
            imageActivity.ivCaptureImgImageAndVideo.setVisibility(View.VISIBLE);
            imageActivity.ivCaptureImgImageAndVideo.setTag(path);
            FileCompatUtils.loadImage(path, imageActivity.ivCaptureImgImageAndVideo);
            if (uiHandler != null) {
                // Schedules CMD_CAPTURE_GONE so the thumbnail is cleared after 5000 ms.
                uiHandler.sendEmptyMessageDelayed(CMD_CAPTURE_GONE, 5000L);
            }
        }
    }

    public void setPlayBackVideoOut(boolean isPlayBackVideoOut) {
        VLog.v(TAG, "setPlayBackVideoOut isPlayBackVideoOut = " + isPlayBackVideoOut);
        this.isPlayBackVideoOut = isPlayBackVideoOut;
    }

    public void showVideoCover(boolean show, String videoUrl, String placeholderUrl, int videoHeight, int videoWidth) {
        // No-op when the layout has no cover view.
        if (frameSurfaceView==null || frameSurfaceView.videoCover==null) {
            return;
        }
        if (show) {
            // Height is passed before width to RemoteUtils.getImgDownUrls. When show is false, the
            // cover is only hidden and its image is left as is.
            String durl = RemoteUtils.getImgDownUrls(videoUrl, videoHeight, videoWidth);
            frameSurfaceView.videoCover.setImageUrl(durl, placeholderUrl);
        }
        frameSurfaceView.videoCover.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The resize only takes effect when the new orientation is portrait.
        adjustSurfaceSize();
        updateCenterPauseView(newConfig.orientation);
        VLog.v(TAG, "onConfigurationChanged isLandscape = " + (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE));
    }

    /**
     * 更新暂停按钮位置
     * 
     */
    private void updateCenterPauseView(int orientation) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else {
            int mMinDimension = Math.min(dm.widthPixels, dm.heightPixels);
        }
    }

    /**
     * Inflate this Fragment
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the returned view is attached by the fragment framework.
        rootView = View.inflate(getContext(), layoutId == 0 ? R.layout.player_activity_layout : layoutId, null);
        captureImg = (ImageView) rootView.findViewById(R.id.capture_img_id);
        playerFrameLayout = rootView.findViewById(R.id.playerFramelayout);
        frameSurfaceView = rootView.findViewById(R.id.surface_view_lay);
        frameVerticalShowView = rootView.findViewById(R.id.vertical_show_view);
        // The render surface comes from FrameSurfaceView's content view rather than from its own
        // id in the layout.
        surfaceView = frameSurfaceView.getContentView();
        // Enables gesture handling on the surface view.
        frameSurfaceView.gestureEnable = true;
        waitProgressView = frameSurfaceView.findViewById(R.id.wait_progress);
        // 空点击监听，拦截等待框上的点击
        waitProgressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Everything after super is in one try, so an exception skips the remaining steps and is
        // only logged.
        super.onDestroy();
        try {
            release();
            // Cleared after release, and the surface view is detached from it so neither keeps the
            // stopped player.
            mediaPlayerLib = null;
            if (frameSurfaceView != null) {
                frameSurfaceView.setMediaPlayerLib(null);
            }
            if (uiHandler != null) {
                uiHandler.removeMessages(CMD_CAPTURE_GONE);
                // Pending code 9 messages are discarded along with the capture timeout before the
                // handler is destroyed.
                uiHandler.removeMessages(9);
                uiHandler.destroy();
            }
            if (mediaCtrl != null) {
                // The player is detached from the controller before the controller is destroyed
                // and dropped.
                mediaCtrl.updateMediaPlayerLib(null);
                mediaCtrl.destroy();
                mediaCtrl = null;
            }
            if (playerFrameLayout != null) {
                playerFrameLayout.destroy();
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if(playerFrameLayout != null){
            playerFrameLayout.onLowMemory();
        }
    }

    @Override
    public void onPause() {
        VLog.v(TAG, "onPause");
        super.onPause();
        // Relies on onCreateView having set playerFrameLayout, since there is no null check.
        playerFrameLayout.onPause();
    }

    @Override
    public void onResume() {
        VLog.v(TAG, "onResume");
        super.onResume();
        playerFrameLayout.onResume();
        // activity从后台唤醒，保证界面横屏状态正确
        Configuration config = getResources().getConfiguration();
        if (config != null && config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // After returning from the background in landscape, the surface's child views are laid
            // out again for that configuration.
            frameSurfaceView.updateChildSurfaceShow(true, config);
        }
    }

    public void release() {
        VLog.v(TAG, "release...");
        // stop and destory each have their own try, so a failing stop still lets destory run. The
        // handler is unregistered whether or not a player exists.
        if (mediaPlayerLib != null) {
            VLog.v(TAG, "player mLib stop.");
            try {
                mediaPlayerLib.stop();
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
            try {
                mediaPlayerLib.destory();
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
        }
        try {
            unregisterEventHandler();
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    protected void registerEventHandler() {
        EventHandler em = EventHandler.getInstance();
        // The controller is registered before uiHandler is added, so both receive libvlc's player
        // events through the shared singleton.
        if (mediaCtrl != null) mediaCtrl.registPalyerEventHandler(em);
        em.addHandler(uiHandler);
    }

    protected void unregisterEventHandler() {
        EventHandler em = EventHandler.getInstance();
        // 对监听对象进行非空判断
        if (mediaCtrl != null) {
            // Mirrors registerEventHandler. The controller check allows this to run after
            // onDestroy has nulled mediaCtrl.
            mediaCtrl.removePalyerEventHandler(em);
        }
        EventHandler.getInstance().removeHandler(uiHandler);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the OSD with false when the fragment stops, if the controller allows hiding.
        if (mediaCtrl != null && mediaCtrl.isSupportHide()) {
            mediaCtrl.hide(false);
        }
    }

    public void playEnd(int num, Bundle bundle) {
        if (mediaPlayerLib != null) {
            // Any nonzero num marks the player as PLAYER_ERR and only 0 marks PLAYER_END. The
            // bundle is not read here.
            if (num != 0) {
                mediaPlayerLib.setStatus(AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_ERR);
            } else {
                mediaPlayerLib.setStatus(AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_END);
            }
        }
    }
}
