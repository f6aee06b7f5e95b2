/*
 * Holds one player in a FrameLayout. setMediaPlayer and setVideoPath come before play, which loads
 * the path as a network stream or resumes a paused player. Events from the shared EventHandler are
 * filtered to the current player and turned into listener callbacks, and playRequested and started
 * decide when onStart fires. On an error the next fallback player type replaces the current one,
 * and it reloads the path if a play was pending. Components are children ordered by layerPriority,
 * and they follow the orientation-based window status.
 */
package com.bririrex.app.ui.player.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.MediaPlayerFactory;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;

import org.videolan.libvlc.EventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络视频播放窗口: 持有播放器, 叠放控制组件(按层级), 把播放器事件转成 PlayStatusListener 回调。
 * 播放器报错时依次换用 addNetMediaPlayerLibType 加入的播放器类型重试, 都失败才回调 onUnSupport。
 */
public class VideoPlayWindowController extends FrameLayout implements IVideoWindowController {
    private static final String TAG = "VideoPlayWindowController";
    /** 播放器事件(EventHandler): 出画面、播放中、结束、出错 */
    private static final int EVENT_VIDEO_OUT = 274;
    private static final int EVENT_PLAYING = 260;
    private static final int EVENT_END = 265;
    private static final int EVENT_ERROR = 4097;

    /**
     * Sorted by layerPriority ascending, in the same order as their views among the children, so
     * later entries draw on top.
     */
    private final List<IViewController> componentList = new ArrayList<>();
    /**
     * Copy-on-write, so a listener can remove itself during a callback; each loop walks a
     * snapshot.
     */
    private final List<PlayStatusListener> playStatusListeners = new CopyOnWriteArrayList<>();
    /** 出错后依次换用的播放器类型 */
    private final List<Integer> netMediaPlayerLibTypes = new ArrayList<>();
    /**
     * Next fallback type to try. It only grows on errors, so each type is tried once until
     * setMediaPlayer resets it.
     */
    private int nextLibTypeIndex = 0;

    private AbsMediaPlayerLib mediaPlayerLib;
    private SurfaceView surfaceView;
    private boolean hwDecode;
    private String videoPath;
    /** play 之后、暂停/停止/结束/出错之前: 加载中也算在播 */
    private boolean playRequested;
    /** 本次播放是否已回调过 onStart */
    private boolean started;
    private PlayWindowStatus windowStatus = PlayWindowStatus.STATUE_NORMAL;

    private final WeakHandler<VideoPlayWindowController> eventHandler = new WeakHandler<VideoPlayWindowController>(this) {
        @Override
        public void handleMessage(Message msg) {
            // Every player reports through the one EventHandler; only this window's player counts.
            if (mediaPlayerLib == null || !(msg.obj instanceof Bundle)
                    || ((Bundle) msg.obj).getInt("player") != mediaPlayerLib.hashCode()) {
                // Drops messages without a Bundle and those from any player other than the one
                // held now, such as a player replaced after an error.
                return;
            }
            switch (msg.what) {
                // Either event may report the first frame. started lets only the first one per
                // play reach onStart, and playRequested stops a late event after pause or stop
                // from firing it.
                case EVENT_VIDEO_OUT:
                case EVENT_PLAYING:
                    if (playRequested && !started) {
                        started = true;
                        for (PlayStatusListener l : playStatusListeners) {
                            l.onStart();
                        }
                    }
                    break;
                case EVENT_END:
                    // Clearing both flags lets the next play report onStart again.
                    playRequested = false;
                    started = false;
                    for (PlayStatusListener l : playStatusListeners) {
                        l.onEnd();
                    }
                    break;
                case EVENT_ERROR:
                    onPlayerError();
                    break;
                default:
                    break;
            }
        }
    };

    public VideoPlayWindowController(@NonNull Context context) {
        super(context);
    }

    public VideoPlayWindowController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayWindowController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 设置播放器及其画面; hwDecode 也用于出错后换用的播放器 */
    public void setMediaPlayer(AbsMediaPlayerLib mediaPlayerLib, SurfaceView surfaceView, boolean hwDecode) {
        // Only a different old player is destroyed; passing the same one again keeps it. A new
        // player gets the whole fallback list again.
        if (this.mediaPlayerLib != null && this.mediaPlayerLib != mediaPlayerLib) {
            this.mediaPlayerLib.destory();
        }
        this.mediaPlayerLib = mediaPlayerLib;
        this.surfaceView = surfaceView;
        this.hwDecode = hwDecode;
        nextLibTypeIndex = 0;
        // Also registered in play and onAttachedToWindow; detaching removes it.
        EventHandler.getInstance().addHandler(eventHandler);
    }

    /** 当前播放器出错时换用的播放器类型(MediaPlayerFactory.MP_TYPE_*), 按加入顺序 */
    public void addNetMediaPlayerLibType(int type) {
        // Duplicates are ignored. The list is never cleared; only the index is reset.
        if (!netMediaPlayerLibTypes.contains(type)) {
            netMediaPlayerLibTypes.add(type);
        }
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public AbsMediaPlayerLib getMediaPlay() {
        return mediaPlayerLib;
    }

    /** 播放器报告的视频宽高; 还不知道时为 0 */
    public int[] getVideoWidthAndHeight() {
        if (mediaPlayerLib == null) {
            return new int[]{0, 0};
        }
        return new int[]{mediaPlayerLib.getVideoWidth(), mediaPlayerLib.getVideoHeight()};
    }

    private void onPlayerError() {
        VLog.w(TAG, "player error, path:" + videoPath + " next type index:" + nextLibTypeIndex);
        // The replacement player loads the path only when a play was pending.
        boolean wasPlaying = playRequested;
        started = false;
        // Types the factory cannot build give null and are skipped. Example: with fallback types
        // [A, B] and A failing to build, the index goes to 2 and B is used; a later error finds no
        // type left and reports onUnSupport.
        while (nextLibTypeIndex < netMediaPlayerLibTypes.size()) {
            int type = netMediaPlayerLibTypes.get(nextLibTypeIndex++);
            AbsMediaPlayerLib next = MediaPlayerFactory.getMediaPlayerLib(surfaceView, getContext(), type, hwDecode);
            if (next == null) {
                continue;
            }
            AbsMediaPlayerLib old = mediaPlayerLib;
            // The new player copies the old one's surface layout settings before the old one is
            // destroyed.
            next.setShowSurfaceViewBottom(old.isShowSurfaceViewBottom());
            next.setSurfaceParentWidth(old.getSurfaceParentWidth());
            next.setSurfaceParentHeight(old.getSurfaceParentHeight());
            old.destory();
            mediaPlayerLib = next;
            VLog.i(TAG, "switch to player type " + type);
            if (wasPlaying) {
                startPath();
            }
            return;
        }
        // With no fallback left, the pending play is dropped so isPlaying turns false, and then
        // listeners hear onUnSupport.
        playRequested = false;
        for (PlayStatusListener l : playStatusListeners) {
            l.onUnSupport();
        }
    }

    private void startPath() {
        // Clearing playRequested keeps isPlaying from staying true for a play that never began.
        if (mediaPlayerLib == null || videoPath == null) {
            VLog.w(TAG, "no player or path to play");
            playRequested = false;
            return;
        }
        try {
            // Every path is loaded as a network stream, whatever the player type.
            mediaPlayerLib.setMediaPath(videoPath, AbsMediaPlayerLib.play_type_network);
        } catch (Exception e) {
            VLog.e(TAG, "setMediaPath", e);
            // A failed load takes the same fallback path as a player error. Each retry uses up an
            // index, so this recursion ends.
            onPlayerError();
        }
    }

    @Override
    public void addComponent(IViewController controlView) {
        if (controlView == null) {
            return;
        }
        // Equal priorities keep insertion order; child index follows the component list.
        int index = 0;
        // Finds the last component whose priority is not above the new one and inserts after it.
        // Example: with priorities [0, 0, 5], adding 0 goes to index 2, adding 10 goes to index 3,
        // and adding -1 goes to index 0.
        for (int i = componentList.size() - 1; i >= 0; i--) {
            if (controlView.layerPriority() >= componentList.get(i).layerPriority()) {
                index = i + 1;
                break;
            }
        }
        componentList.add(index, controlView);
        addView(controlView.rootView(), index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The new component gets the current window status at once.
        controlView.onWindowStatusChanged(windowStatus);
    }

    @Override
    public void removeComponent(IViewController controlView) {
        if (controlView != null && componentList.remove(controlView)) {
            removeView(controlView.rootView());
        }
    }

    @Override
    public void clearComponent() {
        for (IViewController c : componentList) {
            removeView(c.rootView());
        }
        componentList.clear();
    }

    @Override
    public void addPlayStatusListener(PlayStatusListener listener) {
        if (listener != null && !playStatusListeners.contains(listener)) {
            playStatusListeners.add(listener);
        }
    }

    @Override
    public void removePlayStatusListener(PlayStatusListener listener) {
        playStatusListeners.remove(listener);
    }

    @Override
    public void clearPlayStatusListener() {
        playStatusListeners.clear();
    }

    @Override
    public void play(boolean isFirst) {
        if (mediaPlayerLib == null) {
            VLog.w(TAG, "play without player");
            return;
        }
        EventHandler.getInstance().addHandler(eventHandler);
        playRequested = true;
        // A first play, or a player that does not report pause, reloads the path and clears
        // started. A paused player resumes in place with started kept, so onStart is not sent
        // again.
        if (isFirst || !mediaPlayerLib.isPause()) {
            started = false;
            startPath();
        } else {
            mediaPlayerLib.play();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayerLib == null) {
            return;
        }
        // Cleared first so that a later playing event cannot fire onStart.
        playRequested = false;
        mediaPlayerLib.pause();
        for (PlayStatusListener l : playStatusListeners) {
            l.onPause();
        }
    }

    @Override
    public void stop() {
        // Resetting started lets the next play report onStart; stop notifies no listener.
        playRequested = false;
        started = false;
        if (mediaPlayerLib != null) {
            mediaPlayerLib.stop();
        }
    }

    @Override
    public void seekTo(long curTime, boolean immediatelyPlay) {
        if (mediaPlayerLib == null) {
            return;
        }
        mediaPlayerLib.seekTo(curTime);
        // Only a paused player is resumed, by play(false), which keeps the new position instead of
        // reloading.
        if (immediatelyPlay && mediaPlayerLib.isPause()) {
            play(false);
        }
    }

    @Override
    public boolean isPlaying() {
        // True from play until pause, stop, end or a final error, including while the stream is
        // still loading.
        return mediaPlayerLib != null && (playRequested || mediaPlayerLib.isPlaying());
    }

    @Override
    public boolean isPause() {
        return mediaPlayerLib != null && mediaPlayerLib.isPause();
    }

    @Override
    public Pair<Long, Long> getProgress() {
        if (mediaPlayerLib == null) {
            return new Pair<>(0L, 0L);
        }
        return new Pair<>(mediaPlayerLib.getCurTime(), mediaPlayerLib.getTotalTime());
    }

    @Override
    public void toggleFullScreen() {
        // The window status does not change here; it follows once the configuration change reaches
        // onConfigurationChanged.
        Activity activity = findActivity(getContext());
        if (activity == null) {
            return;
        }
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private static Activity findActivity(Context context) {
        // Walks ContextWrapper bases to an Activity; a chain ending in a non-wrapper context gives
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PlayWindowStatus status = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? PlayWindowStatus.STATUE_FULL_SCREEN : PlayWindowStatus.STATUE_NORMAL;
        if (status != windowStatus) {
            windowStatus = status;
            for (IViewController c : componentList) {
                c.onWindowStatusChanged(status);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The orientation may have changed while detached, so it is read again and sent to each
        // component.
        windowStatus = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? PlayWindowStatus.STATUE_FULL_SCREEN : PlayWindowStatus.STATUE_NORMAL;
        for (IViewController c : componentList) {
            c.onWindowStatusChanged(windowStatus);
        }
        if (mediaPlayerLib != null) {
            EventHandler.getInstance().addHandler(eventHandler);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // No player events reach this view while it is detached; play or the next attach registers
        // it again.
        EventHandler.getInstance().removeHandler(eventHandler);
        super.onDetachedFromWindow();
    }
}
