/*
 * Wraps an ExoPlayer behind the AbsMediaPlayerLib interface and reports its state through numbered
 * EventHandler callbacks and the standard MediaPlayer listeners. setMediaPath only posts a task to
 * the main-thread handler. That task releases any old player and builds a new one, with buffering
 * tuned by the URL scheme. It then attaches the surface and the listener, prepares the item and
 * reapplies the remembered mute, loop and speed settings. The Player.Listener turns ExoPlayer
 * state changes into playerStatus values and callbacks, and releases the player on end or error.
 * RTSP loads also start a 500 ms polling loop that plays at 1.3x while the buffer runs far ahead
 * of the play position; snapshots decode frames separately from videoPath.
 */
package com.bririrex.app.sdk.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.DefaultLivePlaybackSpeedControl;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.upstream.DefaultAllocator;

import com.bririrex.app.sdk.player.utils.AudioFocusManager;
import com.bririrex.app.sdk.player.utils.VPlayerUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.io.IOException;
import java.util.HashMap;

import org.videolan.libvlc.EventHandler;

/** The ExoMedia play core */
public class ExoMediaPlayerLib extends AbsMediaPlayerLib {

    private static final String TAG = "ExoMediaPlayerLib";

    /**
     * Null until the posted load task runs, and again after releasePlayer; each load replaces it
     * with a fresh instance.
     */
    private ExoPlayer player;
    /**
     * Set when the surface is created and cleared in releasePlayer, which also unregisters
     * surfaceCallback2 from it.
     */
    protected SurfaceHolder surfaceHolder;
    /**
     * Read only by the listener to decide on cache events during buffering; the showCache argument
     * of setMediaPath is separate and only controls the one event sent at load time.
     */
    private boolean showCache;
    /**
     * Remembered across players so setMediaPath2 can reapply the repeat mode to each newly built
     * instance.
     */
    private boolean looping;
    /**
     * Remembered so each new player is silenced again; a new player starts at full volume.
     */
    private boolean muted;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    /**
     * True while checkLatency has raised the speed to 1.3x, so playback parameters are set only
     * when the state changes rather than on every poll.
     */
    private boolean speedAdjusted = false;
    /**
     * Chooses the playlist branch in the listener callbacks; setMediaPath2 resets it to false on
     * every single-item load.
     */
    private boolean playlistMode = false;
    /**
     * Last loaded path; play() reloads it after playback ends, and the snapshot methods read it.
     */
    public String videoPath = "";
    /**
     * Pending seek in milliseconds, with -1 meaning none; it is stored when seeking is not yet
     * allowed and used once at the first buffering with playWhenReady, but only if it is positive.
     */
    public long seekTo = -1L;

    /** Renderers factory that falls back to another decoder when a decoder fails to initialize. */
    private RenderersFactory createRenderersFactory() {
        // With decoder fallback on, a failed decoder initialization makes ExoPlayer try the next
        // matching decoder instead of raising a playback error.
        return new DefaultRenderersFactory(context).setEnableDecoderFallback(true);
    }


    /**
     * Bound to the main looper, so queued loads and latency polls run on the same thread as the
     * player listener callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean latencyChecking = false;
    /**
     * Re-posts itself every 500 ms; clearing latencyChecking ends the loop even if one run is
     * already queued.
     */
    private final Runnable latencyRunnable = new Runnable() {
        @Override
        public void run() {
            if (!latencyChecking) return;
            checkLatency();
            handler.postDelayed(this, 500);
        }
    };

    /**
     * Runs only in STATE_READY. Example: a position of 10000 ms and a buffered position of 10800
     * ms give a diff of 800 > 500, so the speed goes to 1.3x. A later poll with diff 300 resets it
     * to 1.0x.
     */
    private void checkLatency() {
        if (player == null || player.getPlaybackState() != Player.STATE_READY) {
            return;
        }

        long currentPosition = player.getCurrentPosition(); // 单位毫秒
        long bufferedPosition = player.getBufferedPosition(); // 单位毫秒
        long diff = bufferedPosition - currentPosition;

        Log.v(TAG, "checkLatencyAndSeek current:" + currentPosition + " buffered:" + bufferedPosition + " diff:" + diff);

        //直播延迟超过阈值，加速播放直到追上实时
        if (diff > 500) {
            if (!speedAdjusted) {
                player.setPlaybackParameters(new PlaybackParameters(1.3f));
                speedAdjusted = true;
                Log.v(TAG, "checkLatencyAndSeek setPlaybackParameters ture: diff:" + diff);
            }
        } else if (speedAdjusted) {
            player.setPlaybackParameters(new PlaybackParameters(1.0f));
            speedAdjusted = false;
            Log.v(TAG, "checkLatencyAndSeek setPlaybackParameters false" );
        }
    }

    /**
     * The guard stops a second call from posting a second copy of the runnable, which would double
     * the poll rate.
     */
    public void startCheckLatency() {
        if (latencyChecking) return;
        latencyChecking = true;
        handler.post(latencyRunnable);
    }

    public void stopCheckLatency() {
        latencyChecking = false;
        // Clears only the pending latency check; queued setMediaPath runnables are kept.
        handler.removeCallbacks(latencyRunnable);
    }


    public ExoMediaPlayerLib(SurfaceView view, Context context) {
        super(view, context);
    }

    /**
     * Removes the listener before release so the dying player sends no further state callbacks. It
     * sets PLAYER_END first, which callers such as handlePlayerError and stop then overwrite or
     * keep. resetPlayer calls this too, so every load fully discards the previous player and its
     * audio focus.
     */
    private void releasePlayer() {
        VLog.v(TAG, "release");
        playerStatus = PLAYER_STATUS.PLAYER_END;
        stopCheckLatency();
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(surfaceCallback2);
            surfaceHolder = null;
        }

        if (player != null) {
            player.removeListener(playerListener);
            player.setVideoSurface(null);
            player.release();
            player = null;
        }

        AudioFocusManager.getInstance(context).releaseAudioFocus();
    }

    /**
     * Clears every queued message on the handler, both pending loads and latency polls, before
     * releasing.
     */
    @Override
    public void destory() {
        VLog.v(TAG, "destory");
        // A load still queued by setMediaPath must not build a player after destroy.
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
    }

    /** Get the playback screenshot */
    public Bitmap getBitmapByHard(long curTime) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (isHttpUrl(videoPath) || isRtspUrl(videoPath)) {
                retriever.setDataSource(
                        videoPath.replace("file://", ""), new HashMap<String, String>());
            } else {
                retriever.setDataSource(videoPath.replace("file://", ""));
            }
            // getFrameAtTime takes microseconds, so 2500 ms becomes 2,500,000 µs.
            bitmap = retriever.getFrameAtTime(curTime * 1000);
        } catch (Exception e) {
            VLog.v(TAG, "" + e.toString());
        } finally {
            // release() is declared to throw IOException, so it is caught here to keep the finally
            // block from propagating it.
            try {
                retriever.release();
            } catch (IOException e) {
                VLog.e(TAG, "retriever.release() error:" + e);
            }
        }

        VLog.v(
                TAG,
                "Snapshot getBitmapByHard "
                        + curTime
                        + "bitmap:"
                        + bitmap
                        + " Path:"
                        + videoPath);

        return bitmap;
    }

    @Override
    public long getCurTime() {
        // getCurrentPosition is 0 when there is no player, and any negative value is clamped to 0.
        long curTime = player != null ? player.getCurrentPosition() : 0;
        return curTime < 0 ? 0 : curTime;
    }

    @Override
    public long getTotalTime() {
        // getDuration is negative while the duration is unknown, so the clamp reports 0 until the
        // media is prepared.
        long totalTime = player != null ? player.getDuration() : 0;
        return totalTime < 0 ? 0 : totalTime;
    }

    @Override
    public void init() {
        playerStatus = PLAYER_STATUS.PLAYER_IDLE;
    }

    /**
     * Seeking is allowed only with a player in one of these four states. In IDLE, PREPARING, STOP,
     * END or ERR the position is stored in the seekTo field instead.
     */
    public boolean isCanSeek() {
        if (player != null
                && (playerStatus == PLAYER_STATUS.PLAYER_PREPARED
                        || playerStatus == PLAYER_STATUS.PLAYER_PLAYING
                        || playerStatus == PLAYER_STATUS.PLAYER_PAUSE
                        || playerStatus == PLAYER_STATUS.PLAYER_PLAYBACK_END)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isPause() {
        return this.playerStatus == PLAYER_STATUS.PLAYER_PAUSE;
    }

    /**
     * Has a side effect: while the player is rebuffering with playWhenReady set, the status is
     * promoted to PLAYING so a stall still counts as playing.
     */
    @Override
    public boolean isPlaying() {
        if (player != null && player.getPlaybackState() == Player.STATE_BUFFERING) {
            boolean isPlaying = player.getPlayWhenReady();
            if (isPlaying) {
                playerStatus = PLAYER_STATUS.PLAYER_PLAYING;
            }
        }
        return playerStatus == PLAYER_STATUS.PLAYER_PLAYING;
    }

    /**
     * The status and callback 261 come before the player check, so they fire even when no player
     * exists yet, as in seekToPause.
     */
    @Override
    public void pause() {
        playerStatus = PLAYER_STATUS.PLAYER_PAUSE;
        EventHandler.getInstance().callback(261, getCallPlayerBundle());
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        AudioFocusManager.getInstance(context).releaseAudioFocus();
    }

    /**
     * With no player, or after playback has ended, it reloads videoPath from 0 with showCache
     * false and autostart on. That posted load sets the status to IDLE right away, replacing the
     * PLAYING set here.
     */
    @Override
    public void play() {
        playerStatus = PLAYER_STATUS.PLAYER_PLAYING;
        EventHandler.getInstance().callback(260, getCallPlayerBundle());
        if (player != null && player.getPlaybackState() != Player.STATE_ENDED) {
            AudioFocusManager.getInstance(context).requestAudioFocus();
            player.setPlayWhenReady(true);
        } else {
            setMediaPath(videoPath, 0, false);
        }
    }

    /**
     * The release is synchronous, while the new load only runs later on the handler.
     */
    @Override
    public void refresh(String url, int playType) {
        releasePlayer();
        setMediaPath(url, playType);
    }

    /**
     * Only releases the player; playback resumes only after a new setMediaPath.
     */
    @Override
    public void restart(Context context) {
        releasePlayer();
    }

    /**
     * If the player exists but the status forbids seeking, the value waits in the seekTo field
     * until the listener sees buffering with playWhenReady.
     */
    @Override
    public void seekTo(long seekTime) {
        if (isCanSeek()) {
            VLog.v(TAG, "seekTo isCanSeek true:" + seekTime + "curStatus：" + playerStatus);
            player.seekTo(seekTime);
        } else {
            this.seekTo = seekTime;
            VLog.v(TAG, "current is not allowed seekTo:" + this.seekTo + " " + playerStatus);
        }
    }

    @Override
    public void seekToPause(String url, int playType, long seekTime) {
        VLog.v(
                TAG,
                "seekToPause:url="
                        + url
                        + ",playType="
                        + playType
                        + ",seekTime="
                        + seekTime);
        // setMediaPath only posts the load, so it carries the seek time and does not autostart;
        // pause runs before the new player exists.
        setMediaPath(url, playType, true, false, seekTime);
        // The posted load later sets PREPARING, and because autostart is off the listener moves
        // the status to PREPARED once ready.
        pause();
    }

    @Override
    public void setLooping(boolean looping) {
        VLog.v(TAG, "setLooping ：" + looping);
        this.looping = looping;
        // The repeat mode is updated on an existing player and also applied to the next one.
        if (player != null) {
            player.setRepeatMode(looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        }
    }

    @Override
    public int setMediaPath(String url, int playType) {
        // The overloads fill in defaults in a chain: showCache true, autoStartPlay true, startTime
        // 0.
        return setMediaPath(url, playType, true);
    }

    @Override
    public int setMediaPath(String url, int playType, boolean showCache) {
        return setMediaPath(url, playType, showCache, true);
    }

    @Override
    public int setMediaPath(String url, int playType, boolean showCache, boolean autoStartPlay) {
        return setMediaPath(url, playType, showCache, autoStartPlay, 0);
    }

    @Override
    public void setPercent2Start(int percent) {
        // need implement;
    }

    /**
     * Adds the cache level to the base bundle and sends it as callback 259; setMediaPath2 and the
     * buffering branch of the listener both send level 5.
     */
    private void sendCacheEvent(int cache) {
        Bundle bundle = getCallPlayerBundle();
        bundle.putInt("cache_value", cache);
        EventHandler.getInstance().callback(259, bundle);
    }

    /**
     * Returns 0 at once and sets the status to IDLE synchronously. playType is not passed on to
     * the load. Posted loads run in call order, and each one rebuilds the player, so the last call
     * wins.
     */
    @Override
    public int setMediaPath(String url, int playType, boolean showCache, boolean autoStartPlay, long startTime) {
        VLog.v(TAG, "setMediaPath:" + url + ",type:" + playType + ",autoPlay:" + autoStartPlay + ",startTimeMs:" + startTime);
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        playerStatus = PLAYER_STATUS.PLAYER_IDLE;
        VRunnable vRunnable =
                new VRunnable("setMediaPath") {
                    @Override
                    public void vrun() {
                        setMediaPath2(url, showCache, autoStartPlay, startTime);
                    }
                };
        handler.post(vRunnable);
        return 0;
    }

    /**
     * videoPath must be set before resetPlayer, because createPlayer picks the buffering setup
     * from its scheme. The speed is applied after resetPlayer, since only then does a player
     * exist.
     */
    public void setMediaPath2(String videoPath, boolean showCache, boolean autoStartPlay, long seekTime) {
        this.videoPath = videoPath;
        resetPlayer();
        if (showCache) {
            sendCacheEvent(5);
        }

        AudioFocusManager.getInstance(context).requestAudioFocus();
        setSpeedinessPlay(speed, pitch);
        MediaItem mediaItem = MediaItem.fromUri(videoPath);
        player.setMediaItem(mediaItem);
        // A startTime of 0 or less starts from the beginning. Seeking before prepare makes loading
        // begin at that position.
        if (seekTime > 0) {
            player.seekTo(seekTime);
        }

        player.prepare();
        playerStatus = PLAYER_STATUS.PLAYER_PREPARING;
        // Callback 276 is sent after prepare, together with the PREPARING status; the listener
        // later sends 260 or 267 when the player becomes ready.
        EventHandler.getInstance().callback(276, getCallPlayerBundle());

        // Only a true flag is applied, because a new player already starts at volume 1.
        if (muted) {
            player.setVolume(0);
        }
        if (looping) {
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
        }

        // With autoStartPlay false, the listener reports PREPARED instead of PLAYING when the
        // player becomes ready.
        player.setPlayWhenReady(autoStartPlay);
        playlistMode = false;
    }

    /**
     * Set digital mute
     */
    @Override
    public void setMute(boolean mute) {
        // The flag is kept so the next player built by setMediaPath2 is muted too.
        muted = mute;
        if (player != null) {
            player.setVolume(mute ? 0.f : 1.f);
        }
    }

    @Override
    public void setOnCompleteListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setPlaybackShowCache(boolean showCache) {
        this.showCache = showCache;
    }

    @Override
    public void setSpeedinessPlay(float speed, float pitch) {
        // The base call stores speed and pitch, which setMediaPath2 reapplies to each new player.
        // A speed of 0 or less is stored but not sent to ExoPlayer.
        super.setSpeedinessPlay(speed, pitch);
        if (speed > 0 && player != null) {
            PlaybackParameters param = new PlaybackParameters(speed, pitch);
            player.setPlaybackParameters(param);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        // Stored for the next resetPlayer, which prefers it over the SurfaceView; passing null
        // does not detach the current player's output.
        this.surface = surface;
        if (player != null && surface != null) {
            player.setVideoSurface(surface);
        }
    }

    /**
     * vlc 此方法实际为音量。所以这里也让它设置为音量
     */
    @Override
    public void setVolume(float vol) {
        // Unlike mute, this value is not remembered, so a new player goes back to volume 1 unless
        // muted.
        if (player != null) {
            player.setVolume(vol);
        }
    }

    /**
     * Saves a frame at the current position, retrying one second later if none is found.
     */
    @Override
    public boolean snapshot(String path) {
        // With no player, getCurTime gives 0, so the frame at 0 ms and then at 1000 ms are tried.
        // At 5000 ms the tries are 5000 and then 6000.
        long curTime = getCurTime();
        Bitmap bitmap = getBitmapByHard(curTime);
        if (bitmap == null) {
            bitmap = getBitmapByHard(curTime + 1000);
        }
        if (bitmap != null) {
            return VPlayerUtil.saveBitmapToFile(bitmap, path);
        }
        return false;
    }

    @Override
    public boolean snapshot(String path, long timeMs) {
        // Same fallback as snapshot(path) but from a given position: 3000 ms tries 3000 and then
        // 4000 before returning false.
        Bitmap bitmap = getBitmapByHard(timeMs);
        if (bitmap == null) {
            bitmap = getBitmapByHard(timeMs + 1000);
        }
        if (bitmap != null) {
            return VPlayerUtil.saveBitmapToFile(bitmap, path);
        }
        return false;
    }

    @Override
    public void stop() {
        VLog.v(TAG, "stop");
        // releasePlayer then overwrites this with PLAYER_END, so the status read after stop is
        // PLAYER_END.
        playerStatus = PLAYER_STATUS.PLAYER_STOP;
        releasePlayer();
    }


    /**
     * The player is released before the status is set, because releasePlayer writes PLAYER_END.
     * Setting ERR afterwards makes it the status that remains. Callback 4097 carries the code and
     * message when an exception is given, and errorListener is called with a null MediaPlayer and
     * zero codes.
     */
    private void handlePlayerError(PlaybackException error) {
        releasePlayer();
        playerStatus = PLAYER_STATUS.PLAYER_ERR;
        Bundle b = getCallPlayerBundle();
        if (error != null) {
            VLog.e(TAG, "player errorCode:" + error.errorCode + "(" + error.getErrorCodeName() + ") detailMessage:" + error + " cause:" + error.getCause());
            b.putInt("errorCode", error.errorCode);
            b.putString("errorMessage", error.getMessage());
        }
        EventHandler.getInstance().callback(4097, b);
        if (errorListener != null) {
            errorListener.onError(null, 0, 0);
        }
    }

    /**
     * surfaceCreated hands the new holder to the current player. surfaceDestroyed releases the
     * whole player, so after the surface is recreated playback needs a new setMediaPath.
     */
    protected final SurfaceHolder.Callback surfaceCallback2 =
            new SurfaceHolder.Callback() {

                @Override
                public void surfaceChanged(
                        SurfaceHolder holder, int format, int width, int height) {
                    VLog.v(
                            TAG,
                            "--surfaceChanged--:"
                                    + "width-"
                                    + width
                                    + ",height-"
                                    + height
                                    + ",format:"
                                    + format);
                }

                @Override
                public void surfaceCreated(final SurfaceHolder holder) {
                    VLog.v(
                            TAG,
                            "--surfaceCreated--"
                                    + ",is hold valid:"
                                    + holder.getSurface().isValid());
                    surfaceHolder = holder;
                    if (player != null) {
                        player.setVideoSurfaceHolder(surfaceHolder);
                    }
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    VLog.v(TAG, "--surfaceDestroyed--");
                    releasePlayer();
                }
            };

    private void createPlayer() {
        // The renderers factory with decoder fallback is used for all schemes. Only the load
        // control, speed control and source factory differ by URL.
        ExoPlayer.Builder builder = new ExoPlayer.Builder(context, createRenderersFactory());

        if (isHttpUrl(videoPath)) {
            // For http(s): up to 50 s of buffer, playback starts after 1 s buffered and resumes
            // after 2 s following a stall.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setBufferDurationsMs(
                            50000, // minBufferMs，缓冲区最小时间 50s
                            50000, // maxBufferMs，缓冲区最大时间 50s
                            1000,  // bufferForPlaybackMs，起播缓冲 1s
                            2000   // bufferForPlaybackAfterRebufferMs，rebuffer缓冲 2s
                    )
                    .build();
            builder.setLoadControl(loadControl);
        } else if (isRtspUrl(videoPath)) {
            // === 1. 初始化缓冲策略（超低延迟） ===
            // 直播 RTSP 使用极短缓冲
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setAllocator(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
                    .setBufferDurationsMs(
                    100,   // minBufferMs, 最小缓冲 100ms
                    500,   // maxBufferMs, 最大缓冲 500ms
                    50,    // bufferForPlaybackMs, 起播缓冲 50ms
                    50     // bufferForPlaybackAfterRebufferMs
                    )
                    .setTargetBufferBytes(C.LENGTH_UNSET) // 不限制缓冲大小
                    .setPrioritizeTimeOverSizeThresholds(true) // 关键：时间优先
                    .build();

            // === 2. 自适应追帧设置（保证中途接入延迟最低） ===
            // 自适应倍速追帧，延迟越大速度越快，保证延迟始终低
            DefaultLivePlaybackSpeedControl liveSpeedControl = new DefaultLivePlaybackSpeedControl.Builder()
                    .setFallbackMinPlaybackSpeed(1.0f)   // 最小速度：正常
                    .setFallbackMaxPlaybackSpeed(1.20f)   // 最大追帧速度：1.2x
                    .setMinUpdateIntervalMs(500)         //最小更新间隔
                    .setProportionalControlFactor(0.1f)  // 控制延迟追帧曲线
                    .build();

            // === 3. 构建 MediaSourceFactory（RTSP） ===
            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(context)
                    .setLiveTargetOffsetMs(200); // 直播偏移，离最新位置 200ms（越低越实时）

            // === 4. 构建播放器 ===
            builder.setLoadControl(loadControl)
                    .setLivePlaybackSpeedControl(liveSpeedControl)
                    .setMediaSourceFactory(mediaSourceFactory);

            //检查中途接入的RTSP流的延迟
            startCheckLatency();
        }

        // URLs that are neither http nor rtsp, such as local files, get ExoPlayer's default load
        // control.
        player = builder.build();
    }

    /** Initialize ExoPlayer */
    private void resetPlayer() {
        releasePlayer();
        createPlayer();
        if (surface != null) {
            player.setVideoSurface(surface);
        } else {
            player.setVideoSurfaceView(this.mSurfaceView);
        }
        playerStatus = PLAYER_STATUS.PLAYER_IDLE;
        player.addListener(playerListener);
        player.addAnalyticsListener(
                new AnalyticsListener() {
                    @Override
                    public void onVideoDecoderInitialized(
                            EventTime eventTime,
                            String decoderName,
                            long initializedTimestampMs,
                            long initializationDurationMs) {
                        // 完成视频解码器初始化
                        VLog.i(TAG, "video decoder initialized: " + decoderName);
                    }
                });
    }

    /**
     * Shared by every player built in resetPlayer and removed from the old one in releasePlayer
     * before it is released.
     */
    Player.Listener playerListener =
            new Player.Listener() {
                @Override
                public void onPlayerError(PlaybackException error) {
                    handlePlayerError(error);
                }

                // 播放器播放状态
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    VLog.v(
                            TAG,
                            "eventListener onPlayerStateChanged:" + playWhenReady + " " + playbackState);
                    if (playbackState == Player.STATE_BUFFERING && playWhenReady) {
                        // seekTo is reset to -1 after use, so a stored seek runs only once even
                        // though buffering can repeat.
                        if (seekTo > 0 && player != null) {
                            VLog.v(TAG, "seekTo StateChanged:" + seekTo);
                            player.seekTo(seekTo);
                            seekTo = -1;
                        }
                        // 开始缓冲
                        if (showCache) {
                            sendCacheEvent(5);
                        }
                    }

                    // 准备完成
                    if (playbackState == Player.STATE_READY) {
                        if (playWhenReady) {
                            playerStatus = PLAYER_STATUS.PLAYER_PLAYING;
                            if (showCache) {
                                EventHandler.getInstance().callback(515, getCallPlayerBundle());
                            }
                            EventHandler.getInstance().callback(260, getCallPlayerBundle());
                        } else {
                            playerStatus = PLAYER_STATUS.PLAYER_PREPARED;
                            EventHandler.getInstance().callback(267, getCallPlayerBundle());
                        }
                    }
                    if (playbackState == Player.STATE_ENDED) {
                        playerStatus = PLAYER_STATUS.PLAYER_PLAYBACK_END;
                        // stop releases the player inside its own callback, so the following steps
                        // use only the remembered videoPath and flags, and the final status is
                        // PLAYER_END.
                        stop();
                        Bundle b = getCallPlayerBundle();
                        // Only the file name part of videoPath is sent under "url", not the full
                        // path.
                        String url = FileUtils.getFileName(videoPath);
                        b.putString("url", url);
                        if (playlistMode) {
                            VLog.i(TAG, "Playlist finished, all items played");
                            b.putBoolean("playlistFinished", true);
                        } else {
                            VLog.v(TAG, "the url is end ,switch next,cur is:" + url);
                        }
                        EventHandler.getInstance().callback(265, b);
                        if (completionListener != null) {
                            completionListener.onCompletion(null);
                        }
                    }
                }

                @Override
                public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                    if (playlistMode && reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) {
                        VLog.i(TAG, "Playlist: auto-transition to item " + (player != null ? player.getCurrentMediaItemIndex() : -1));
                        Bundle b = getCallPlayerBundle();
                        if (player != null) {
                            b.putInt("mediaItemIndex", player.getCurrentMediaItemIndex());
                        }
                        EventHandler.getInstance().callback(265, b);
                    }
                }

                //视频渲染回调，开始视频出流回调
                @Override
                public void onRenderedFirstFrame() {
                    VLog.i(TAG, "onRenderedFirstFrame media video out.......");
                    EventHandler.getInstance().callback(274, getCallPlayerBundle());
                    if (playlistMode && player != null) {
                        Bundle b = getCallPlayerBundle();
                        b.putInt("mediaItemIndex", player.getCurrentMediaItemIndex());
                        EventHandler.getInstance().callback(275, b);
                    }
                }

                @Override
                public void onVideoSizeChanged(VideoSize videoSize) {
                    // Sets both the full and the visible size to the decoded video size.
                    if (videoSize != null) {
                        VLog.v(
                                TAG,
                                "onVideoSizeChanged width:" + videoSize.width + " height:" + videoSize.height
                        );
                        videoVisibleWidth = videoWidth = videoSize.width;
                        videoVisibleHeight = videoHeight = videoSize.height;
                    }
                }

                @Override
                public void onSurfaceSizeChanged(int width, int height) {
                    VLog.v(
                            TAG,
                            "onSurfaceSizeChanged width:" + width + " height:" + height
                    );
                    videoWidth = width;
                    videoHeight = height;
                    videoVisibleWidth = width;
                    videoVisibleHeight = height;
                }
                @Override
                public void onTracksChanged(Tracks tracks) {
                    VLog.v(TAG, "onTracksChanged Tracks：" + tracks.getGroups());
                }
            };

    private boolean isHttpUrl(String str) {
        if (TextUtils.isEmpty(str)) return false;
        return str.toLowerCase().startsWith("http");
    }

    /**
     * A prefix check like isHttpUrl, so any path starting with "rtsp" in any case matches, and
     * null or empty input gives false.
     */
    private boolean isRtspUrl(String str) {
        if (TextUtils.isEmpty(str)) return false;
        return str.toLowerCase().startsWith("rtsp");
    }
}
