/*
 * Base for a live-video fragment that owns a media player, a light player controller and an
 * optional map adapter, and ties them to the fragment lifecycle. onStart builds the player and
 * controller through subclass factories, registers handler with the global EventHandler and starts
 * a timer. That timer samples the network receive speed and calls onPlayProgress, and release
 * tears all of this down once. Player events arrive on handler as integer codes, and
 * handlePlayerEvent maps them to status changes and subclass hooks such as startPlaying, playUrl,
 * onPlayError and onPlayFailed. Buffer updates post playTaks or buffTaks on the same handler to
 * delay the start and buffering callbacks.
 */
package com.bririrex.app.ui.fragment;

import android.content.res.Configuration;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Message;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.PlayerSpecialOprateInterface;
import com.bririrex.app.sdk.player.TcpDirectMediaPlayer;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.activity.CameraLiveActivity;
import com.bririrex.app.ui.player.AbsLightPlayerController;
import com.bririrex.app.ui.util.VideoPlayUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.videolan.libvlc.EventHandler;

public abstract class AbsCameraLiveFragment extends LiveTabFragment{
    protected final String tag = getClass().getSimpleName();
    /**
     * Once set, finish returns early, and both handler and isVisibleed stop acting.
     */
    protected boolean isFinished = false;
    private boolean isRelease = false;
    //AbsMediaPlayerLib部分
    protected AbsMediaPlayerLib player;
    protected TcpDirectMediaPlayer tcpDirectPlayer; //这个一般做tcp播放
    protected int playState;
    protected AbsLightPlayerController lightPlayerController;
    protected AbsMapAdapter mapAdapter;
    private Timer progressTimer;
    /**
     * The last cache percentage seen. It is -1 until the first buffer event, forced to 100 when
     * video output starts, and read by buffTaks when it reports.
     */
    private int lastBuffer = -1;
    /**
     * Written on the Timer thread by progressTask and read through getTransportRateText.
     */
    private String transportRateText = "0B/S" ;
    protected WeakHandler handler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            // Events are dropped after finish or before the player exists, so handlePlayerEvent
            // can dereference player without a null check.
            if (!isFinished && player != null) {
                handlePlayerEvent(msg.what, msg.obj);
            }
        }
    };

    /**
     * Runs every 200 ms after a 1 s delay on the Timer's own thread. lastRxBytes and lastRxTime
     * keep the previous sample between runs.
     */
    private TimerTask progressTask = new TimerTask() {
        long lastRxBytes;
        long lastRxTime;
        @Override
        public void run() {
            try {
                if (!AbsCameraLiveFragment.this.isVisible() || lightPlayerController == null || player == null) {
                    return;
                }
                long curTime = System.currentTimeMillis();
                // The speed is recomputed only when more than 1000 ms have passed since the last
                // sample. The first sample only stores a baseline, because both fields start at 0.
                if (curTime - lastRxTime > 1000) {//更新传输速度数据
                    long curRxBytes = TrafficStats.getTotalRxBytes();
                    if (lastRxBytes != 0 && lastRxTime != 0) {
                        // Gives bytes per second over the elapsed window. For example, 512000
                        // bytes received in 1250 ms gives 512000 * 1000 / 1250 = 409600.
                        long downloadSpeed = (curRxBytes - lastRxBytes) * 1000 / (curTime - lastRxTime);
                        transportRateText = FileUtils.showFileSize(downloadSpeed) + "/S";
                    }
                    lastRxBytes = curRxBytes;
                    lastRxTime = curTime;
                }
                // Progress is reported on every tick with both values at 0, which matches the
                // live-stream convention documented on onPlayProgress.
                onPlayProgress(0, 0);
            } catch (Exception e) {
                VLog.e(tag, e);
            }
        }
    };
    protected boolean unsupportedHandled = false;
    protected int playerErrorCode = 0;
    @Override
    public void finish() {
        // Makes finish idempotent, so the base finish runs at most once.
        if (isFinished) {
            return;
        }
        isFinished = true;
        super.finish();
    }

    public String getTransportRateText(){
        return transportRateText;
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public boolean isVisibleed() {
        // Requires the host activity to be a CameraLiveActivity; any other host makes this cast
        // throw ClassCastException.
        return !isFinished && ((CameraLiveActivity) activity).isActivityShow();
    }

    @Override
    public void enableGravity(boolean enable,boolean isSpeed){}
    /**
     * 播放进度更新时的回调，实时流两个参数均为0
     *
     * @param position 当前播放的位置
     * @param duration 文件播放时长
     */
    public void onPlayProgress(long position, long duration){}

    public void onPlayFile(Object uri){}

    /**
     * 播放结束或停止后的回调
     * @param url 播放地址，可能为null
     */
    protected abstract void playUrl(String url);

    /**
     * 播放出错时的回调
     */
    protected abstract void onPlayError();

    /**
     * 创建媒体播放对象
     * @return 播放对象
     */
    protected abstract AbsMediaPlayerLib createMediaPlayer();

    /**
     * 创建轻量级播放器控制器
     * @return 播放控制器
     */
    protected abstract AbsLightPlayerController createLightPlayerController();

    // what 为播放器事件码
    protected void handlePlayerEvent(int what, Object obj) {
        switch (what) {
            case 0:
            // Cancels any pending delayed start or buffering callback and treats the buffer as
            // full. It then reports the video size, applies the zoom mode and starts playing
            // immediately.
            case 274:
                handler.removeCallbacks(buffTaks);
                handler.removeCallbacks(playTaks);
                lastBuffer = 100;
                onVideoSizeChanged(player.getVideoVisibleWidth(), player.getVideoVisibleHeight());
                updatePlayerZoomMode();
                VLog.v(tag, "EventHandler.MediaPlayerVout");
                startPlaying();
                break;
            case 260:
                player.setStatus(AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYING);
                onPlaybackStarted();
                break;
            case 261:
                player.setStatus(AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PAUSE);
                onPlaybackPaused();
                break;
            case 276:
                onPlayerStopped();
                break;
            case 266:
                //就算有播放错误也继续播放
                if (playState == 1) {
                    return;
                }
                // 视频文件的播放错误统一处理为文件播放结束
                if (player.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_END
                        && player instanceof PlayerSpecialOprateInterface) {
                    ((PlayerSpecialOprateInterface) player).singleFilePlayEnd();
                } else {
                    // This branch is reached when the status is not PLAYER_END or the player lacks
                    // PlayerSpecialOprateInterface. An error that arrives after PLAYER_END on such
                    // a player instead ends the single file.
                    player.setStatus(AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_ERR);
                    onPlayError();
                }
                break;
            case 265:
            case 4098:
                // Acted on only while the fragment is resumed. The url is read from the Bundle's
                // "url" key and may stay null.
                if (isResumed()) {
                    String url = null;
                    if(obj instanceof Bundle) {
                        url = ((Bundle) obj).getString("url");
                    }
                    // For code 265 with no url, a player implementing PlayerSpecialOprateInterface
                    // finishes the single file, and the player is neither stopped nor marked
                    // ended.
                    if(url == null && what == 265 && player instanceof PlayerSpecialOprateInterface) {
                        ((PlayerSpecialOprateInterface) player).singleFilePlayEnd();
                        return;
                    }
                    // Otherwise the player is marked ended and stopped before playUrl receives the
                    // url, which may be null.
                    player.setStatus(AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_END);
                    player.stop();
                    playUrl(url);
                }
                break;
            case 259:
                // Assumes obj is a Bundle; an empty Bundle is ignored.
                Bundle bundle = (Bundle) obj;
                if(bundle.size() > 0) {
                    int cacheValue = bundle.getInt("cache_value");
                    // Repeated percentages are skipped. At 100 or above, any pending buffering
                    // report is cancelled and the start is delayed 1500 ms. Below 100, any pending
                    // start is cancelled and onMediaBuffering runs 500 ms later with whatever
                    // lastBuffer holds then. For example, if 40 and then 70 arrive within 500 ms,
                    // the report shows 70.
                    if (cacheValue != lastBuffer) {
                        lastBuffer = cacheValue;
                        if (lastBuffer >= 100) {
                            handler.removeCallbacks(buffTaks);
                            handler.removeCallbacks(playTaks);
                            handler.postDelayed(playTaks, 1500);
                        } else {
                            handler.removeCallbacks(playTaks);
                            handler.postDelayed(buffTaks, 500);
                        }
                    }
                }
                break;
            case 4097:
                // The error code is stored before branching, so it is already set when
                // onPlayFailed runs.
                playerErrorCode = VideoPlayUtils.getPlayerErrorCode(obj);
                if (player.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_END &&
                        player instanceof PlayerSpecialOprateInterface) {
                    ((PlayerSpecialOprateInterface) player).singleFilePlayEnd();
                } else {
                    onPlayFailed();
                }

                // Runs for every such error, whichever branch was taken above; the callback only
                // sets unsupportedHandled.
                VideoPlayUtils.handleUnSupportBundle(getContext(), obj, () -> {
                        unsupportedHandled = true;
                    return null;
                });
                break;
        }
    }

    protected abstract void startPlaying();

    private Runnable playTaks = new Runnable() {
        @Override
        public void run() {
            startPlaying();
        }
    };

    private Runnable buffTaks = new Runnable() {
        @Override
        public void run() {
            onMediaBuffering(lastBuffer);
        }
    };

    protected void onPlaybackStarted(){}
    protected void onPlaybackPaused(){}
    protected void onPlayerStopped(){}

    /**
     * 播放器缓冲进度更新时的回调
     * @param bufferPercent 当前缓冲去进度百分比
     */
    protected void onMediaBuffering(int bufferPercent) {}

    protected abstract  void onPlayFailed();

    /**
     * 视频尺寸变化时的回调函数
     * @param width 视频宽度
     * @param height 视频高度
     */
    protected void onVideoSizeChanged(int width, int height) {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The player, controller, handler registration and timer are created only while player is
        // null, so onStart calls after onStop reuse the existing player.
        if (!isFinished && player == null) {
            player = createMediaPlayer();
            lightPlayerController = createLightPlayerController();
            EventHandler.getInstance().addHandler(handler);
            progressTimer = new Timer();
            // progressTask is a single TimerTask instance, and a Timer accepts it only once, so
            // this block must not run again for this fragment.
            progressTimer.schedule(progressTask, 1000, 200);
        }
    }

    @Override
    public void updateRemindVisibility(int visibility){}

    @Override
    public void onResume() {
        super.onResume();
        if (lightPlayerController != null) {
            lightPlayerController.onResume();
        }
        if (mapAdapter != null) {
            mapAdapter.onResume();
        }
    }

    @Override
    public void onPause() {
        // Records the pause time in nanoseconds on the shared device manager before the base pause
        // runs.
        AppLib.getInstance().devMgr.lastLiveTime = System.nanoTime();
        super.onPause();
        if (lightPlayerController != null) {
            lightPlayerController.onPause();
        }
        if (mapAdapter != null) {
            mapAdapter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (lightPlayerController != null) {
            lightPlayerController.onStop();
        }

        if (player != null) {
            // Stops playback while the fragment is not started; the player object is kept and
            // reused on the next onStart.
            player.stop();
        }
    }

    @Override
    public void onDestroy() {
        // Releases resources before the base onDestroy runs; release guards itself, so an earlier
        // direct call is harmless.
        release();
        super.onDestroy();
    }

    public void release() {
        // Idempotent: release may be called directly and again from onDestroy, and only the first
        // call tears anything down.
        if (isRelease) {
            return;
        }
        isRelease = true;
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (player != null) {
            player.destory();
        }
        if (lightPlayerController != null) {
            lightPlayerController.onDestroy();
        }

        if (mapAdapter != null) {
            mapAdapter.onDestroy();
        }
        // The handler is removed from EventHandler before it is destroyed, so no further player
        // events are delivered to it.
        EventHandler.getInstance().removeHandler(handler);
        handler.destroy();
    }

    /**
     * Applies the current zoom mode to both the main player and the TCP player, each only when it
     * exists.
     */
    public void updatePlayerZoomMode() {
        if (player != null) {
            VLog.d(tag, "Vout -> getVideoVisibleWidth" + player.getVideoVisibleWidth());
            VLog.d(tag, "Vout -> getVideoVisibleHeight" + player.getVideoVisibleHeight());

            player.updateZoomMode();
        }
        if (tcpDirectPlayer != null) {
            tcpDirectPlayer.updateZoomMode();
        }
        VLog.d(tag, "smallPlayerLib.updateZoomMode() end");
    }
}
