/*
 * Sets up a player screen in a fixed order. onCreate runs the base set-up, inflates the layout and
 * finds the player views. It then calls initPlayerViews and initMediaController, and passes the
 * resulting mediaPlayerLib and mediaController into those views. Last, it registers messageHandler
 * with the shared libVLC EventHandler. Player events come back on the main thread through
 * messageHandler to handlePlayerMessage until destroyed is set. onDestroy unregisters the handlers
 * and frees the player, controller and frame layout.
 */
package com.bririrex.app.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.bririrex.app.ui.player.FrameMapView;
import com.bririrex.app.ui.player.FrameSurfaceView;
import com.bririrex.app.ui.player.FrameVerticalShowView;
import com.bririrex.app.ui.player.PlayerFrameLayout;
import com.bririrex.app.ui.player.VMediaController;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

import org.videolan.libvlc.EventHandler;

/**
 * 播放界面基类: lays out the player (layoutResId, the default player layout when 0), lets the
 * subclass create its player library and control bar, and hands player events to
 * {@link #handlePlayerMessage(Message)}.
 */
public abstract class AbsPlayerActivity extends AbsActionbarActivity {
    /**
     * Hides the inherited instance TAG, so logs written by this class always use this fixed name
     * instead of the subclass's simple name.
     */
    private static final String TAG = "AbsPlayerActivity";

    /** 播放页面布局, set by subclasses before super.onCreate */
    protected int layoutResId;
    /** 播放控制器 */
    protected VMediaController mediaController;
    /** 外部媒体播放库实现 */
    protected AbsMediaPlayerLib mediaPlayerLib;
    /** 渲染控件 */
    protected SurfaceView videoSurfaceView;
    protected PlayerFrameLayout playerFrameLayout;
    protected FrameSurfaceView frameSurfaceView;
    /** 控制条容器 */
    protected ViewGroup contentContainer;
    /** 等待view */
    protected View waitProgressView;
    protected FrameVerticalShowView verticalShowView;
    /** 轨迹地图 */
    protected FrameMapView mapView;
    protected SportHandlerView sportHandlerView;
    /** 水印用的第二个运动数据view */
    protected SportHandlerView secondSportHandlerView;
    /** 视频是否已下载 */
    protected boolean videoDownloadFlag;
    /** 播放文件路径 */
    protected String videoPath;
    /**
     * Checked by messageHandler, so messages already queued are ignored from the start of
     * onDestroy, before the handler itself is destroyed.
     */
    protected boolean destroyed = false;

    /** 创建播放库并读取页面参数 */
    protected abstract void initPlayerViews();

    /** 创建播放控制条 */
    protected abstract void initMediaController();

    /**
     * WeakHandler binds it to the main looper, so every player event it receives is handled on the
     * UI thread and only while this activity is still reachable.
     */
    protected WeakHandler<AbsPlayerActivity> messageHandler = new WeakHandler<AbsPlayerActivity>(this) {
        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            handlePlayerMessage(msg);
        }
    };

    /** 274: video out, the surface is sized and the waiting view hidden; 266: playback error. */
    protected void handlePlayerMessage(Message msg) {
        switch (msg.what) {
            case 274:
                adjustSurfaceSize();
                if (waitProgressView != null) {
                    waitProgressView.setVisibility(View.GONE);
                }
                break;
            // Only the status is marked; the player is not stopped here. Any other id is ignored
            // unless a subclass overrides this method.
            case 266:
                if (mediaPlayerLib != null) {
                    mediaPlayerLib.setStatus(AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_ERR);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId == 0 ? R.layout.player_activity_layout : layoutResId);
        // Each lookup returns null when a custom layout lacks that id, so later code checks these
        // views before use.
        playerFrameLayout = findViewById(R.id.playerFramelayout);
        frameSurfaceView = findViewById(R.id.surface_view_lay);
        verticalShowView = findViewById(R.id.vertical_show_view);
        mapView = findViewById(R.id.map_view_lay);
        if (frameSurfaceView != null) {
            // The surface, the tap toggle and the waiting view all come from frameSurfaceView;
            // without it none of them is set up.
            videoSurfaceView = frameSurfaceView.getContentView();
            frameSurfaceView.gestureEnable = true;
            waitProgressView = frameSurfaceView.findViewById(R.id.wait_progress);
        }
        // Both hooks run before the wiring below, so they must have assigned mediaPlayerLib and
        // mediaController by then; a null is passed on as is.
        initPlayerViews();
        initMediaController();
        if (frameSurfaceView != null) {
            frameSurfaceView.setMediaPlayerLib(mediaPlayerLib);
            frameSurfaceView.setMediaCtrl(mediaController);
            frameSurfaceView.setOnSingleClickListener(v -> {
                if (mediaController == null) return;
                // A tap toggles the OSD, hiding only when the controller allows it.
                if (mediaController.isShowing()) {
                    if (mediaController.isSupportHide()) {
                        mediaController.hide(true);
                    }
                } else {
                    mediaController.show();
                }
            });
        }
        if (verticalShowView != null) {
            verticalShowView.setMediaCtrl(mediaController);
        }
        if (playerFrameLayout != null) {
            playerFrameLayout.setMediaCtrl(mediaController);
        }
        // The same shared instance is looked up again in onDestroy to remove both registrations.
        EventHandler em = EventHandler.getInstance();
        if (mediaController != null) mediaController.registPalyerEventHandler(em);
        em.addHandler(messageHandler);
        //设置app常亮，不允许锁屏
        DisplayUtils.keepScreenOn(this, true);
    }

    /** 网络地址(http/https)播放 */
    protected boolean isHttpUrl(String path) {
        // The prefix check is case-sensitive, so an upper-case scheme gives false; null gives
        // false.
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    /** 竖屏时按视频宽高比设置渲染区域大小 */
    protected void adjustSurfaceSize() {
        // A height above zero also rules out division by zero below; in landscape the surface
        // keeps whatever size the player already has.
        if (mediaPlayerLib != null && mediaPlayerLib.getVideoHeight() > 0
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            DisplayMetrics displaySize = DisplayUtils.getDisplaySize(this);
            // Example: a 1920x1080 video gives a ratio of about 1.778; on a 1080 px wide screen
            // the parent becomes 1080 x 607 after truncation.
            float ratio = (float) mediaPlayerLib.getVideoWidth() / mediaPlayerLib.getVideoHeight();
            int width = displaySize.widthPixels;
            mediaPlayerLib.setSurfaceParentWidth(width);
            mediaPlayerLib.setSurfaceParentHeight((int) (width / ratio));
            mediaPlayerLib.updateZoomMode();
        }
    }

    /** 显示或隐藏视频封面; the cover is fetched at the given size, placeholder shown meanwhile. */
    public void showVideoCover(boolean show, String videoUrl, String placeholderUrl, int width, int height) {
        if (frameSurfaceView == null || frameSurfaceView.videoCover == null) {
            return;
        }
        if (show) {
            // A new image is requested only when showing; hiding changes visibility and keeps the
            // last image.
            frameSurfaceView.videoCover.setImageUrl(RemoteUtils.getImgDownUrls(videoUrl, width, height), placeholderUrl);
        }
        frameSurfaceView.videoCover.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a turn to landscape adjustSurfaceSize does nothing, so only a return to portrait
        // resizes the surface.
        adjustSurfaceSize();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerFrameLayout != null) playerFrameLayout.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerFrameLayout != null) playerFrameLayout.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A controller that does not support hiding stays as it is across a stop.
        if (mediaController != null && mediaController.isSupportHide()) {
            mediaController.hide(false);
        }
    }

    /** Stops and frees the player, then unhooks the event handlers (each step on its own). */
    @Override
    public void onDestroy() {
        destroyed = true;
        // The base teardown (UI handler, weak tools, waiting dialog, activity list) runs before
        // the player is released.
        super.onDestroy();
        DisplayUtils.keepScreenOn(this, false);
        EventHandler em = EventHandler.getInstance();
        if (mediaController != null) {
            mediaController.removePalyerEventHandler(em);
        }
        em.removeHandler(messageHandler);
        messageHandler.destroy();
        if (mediaPlayerLib != null) {
            // stop and destory share one try, so if stop throws destory is skipped; the reference
            // is still cleared and the rest of the teardown goes on.
            try {
                mediaPlayerLib.stop();
                mediaPlayerLib.destory();
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
            mediaPlayerLib = null;
        }
        if (mediaController != null) {
            mediaController.destroy();
        }
        if (playerFrameLayout != null) {
            playerFrameLayout.destroy();
        }
    }
}
