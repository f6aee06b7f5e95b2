/*
 * Plays one video at a time through a single shared media player, across the video views that
 * activities register with this singleton. A play request goes from seekPlay or playVideo to
 * startPlayback. Local paths are handed straight to the player. Network URLs go through
 * startProxy, which plays a disk-cached copy if one exists; otherwise it starts a local HTTP proxy
 * and points the player at it once a network check reports back. Player and proxy events arrive as
 * messages on uiHandler, which acts on the bean whose view equals curVideoView. An activity must
 * call onActivityCreate before its views or listeners can be registered, and onActivityDestroy
 * releases its beans.
 */
package com.bririrex.app.ui.networkvideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.AudioPlayer;
import com.bririrex.app.sdk.player.IjkMediaPlayerLib;
import com.bririrex.app.sdk.player.MediaPlayerFactory;
import com.bririrex.app.sdk.player.UnsupportPlayerException;
import com.bririrex.app.sdk.player.proxy.HttpServer;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.widget.VVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.videolan.libvlc.EventHandler;

public class VideoOperateMgr {

    /**
     * Delay in milliseconds between position checks; the polling message re-posts itself with this
     * delay.
     */
    public static final int REFRESH_CHANGED_POS = 300;
    /**
     * Code of the message the handler posts to itself to poll the position. It shares the switch
     * with the player event codes, so it must not equal any of them.
     */
    public static final int MediaPlayerPositionChanged = 4068;
    private static VideoOperateMgr mgr;

    /**
     * Set only by init(), and only when AppLib is initialised; while it is null, startProxy cannot
     * play an uncached network URL.
     */
    private static NetworkMgr netMgr;
    private static final String TAG = "VideoOperateMgr";

    public interface OnSeekBarOperationListener {
        void onSeekBarStart();

        void onSeekBarEnd();
    }

    /**
     * Per-video audio settings kept in audioMixInfos; reInitVideoView uses the entry to override a
     * bean's audioUrl and mute. setAudioMixInfo keeps one entry per video string by searching
     * before it adds.
     */
    public static class AudioMixInfo {

        public String video;              // 视频路径
        public String audio;            // 混音路径
        public boolean mute;         //是否静音
        public boolean isKeepQuality;
        public String videoResolution;//视频分辨率

        public AudioMixInfo(String video, String audio, boolean mute,
                            boolean isKeepQuality, String videoResolution) {
            this.video = video;
            this.audio = audio;
            this.mute = mute;
            this.isKeepQuality = isKeepQuality;
            this.videoResolution = videoResolution;
        }
    }

    /**
     * Handles every message for the manager; all paths run on this handler's thread, including
     * errors posted by proxyCallback.
     */
    @SuppressLint("HandlerLeak")
    private WeakHandler<VideoOperateMgr> uiHandler = new WeakHandler<VideoOperateMgr>(this) {
        @Override
        public void handleMessage(Message msg) {
            // getCurOperate is null once stopVideo has cleared curVideoView, so events that arrive
            // after a stop are dropped.
            final VideoOperateBean videoOperateBean = getCurOperate();
            if (videoOperateBean == null) {
                return;
            }
            switch (msg.what) {
                case 515:
                    videoOperateBean.viewOut();
                    break;
                case 274:
                    updateZoomMode(videoOperateBean);
                    videoOperateBean.onPlay();
                    // viewOut runs 200 ms after this message; stopVideo cancels it if it arrives
                    // first.
                    uiHandler.sendEmptyMessageDelayed(515, 200);
                    mute(videoOperateBean);
                    // The separate audio track is started with looping set, alongside the video.
                    audioPlayer.play(videoOperateBean.audioUrl, true);
                    // Clearing the counter lets unSupportLocalPlay retry once more after a later
                    // failure.
                    errorCount = 0;
                    break;
                case 260:
                    videoOperateBean.onPlay();
                    mute(videoOperateBean);
                    audioPlayer.play(videoOperateBean.audioUrl, true);
                    // Starts the position poll; each tick either stops playback or reschedules
                    // itself.
                    uiHandler.sendEmptyMessage(MediaPlayerPositionChanged);
                    break;
                case 261:
                    pauseVideo(videoOperateBean);
                    break;
                case 268:
                    // Pauses only once the bean's allowed play window has been reached at the
                    // player's current time.
                    if (!videoOperateBean.isAllowStopNow(mediaPlayer.getCurTime())) {
                        break;
                    }
                    pauseVideo(videoOperateBean);
                    break;
                case 266:
                    VLog.i(TAG, "MediaPlayerEndReached");
                    stopVideo(videoOperateBean);
                    uiHandler.removeMessages(MediaPlayerPositionChanged);
                    // Stops first, so the retry in unSupportLocalPlay rebuilds the player from a
                    // stopped state.
                    unSupportLocalPlay();
                    break;
                case 259:
                    // The message object must be a Bundle that carries an int under "cache_value".
                    videoOperateBean.onCache(((Bundle) msg.obj).getInt("cache_value"));
                    break;
                case 265:
                    VLog.v(TAG, "MediaPlayerEndReached, isLooping=" + looping);
                    // looping holds whatever the last startPlayback stored, not a setting of the
                    // current bean.
                    if (looping) {
                        try {
                            mediaPlayer.seekTo(0);
                            mediaPlayer.play();
                        } catch (Exception e) {
                            VLog.e(TAG, "loop restart failed: " + e);
                            stopVideo(videoOperateBean);
                            uiHandler.removeMessages(MediaPlayerPositionChanged);
                            // Full restart from position 0 with the stored looping, cache and
                            // buffer settings. The stop just above cleared curVideoView, so
                            // startPlayback takes its full-setup branch.
                            startPlayback(videoOperateBean, 0, false, looping, cacheVideo, cacheTimeMs);
                        }
                    } else {
                        stopVideo(videoOperateBean);
                        uiHandler.removeMessages(MediaPlayerPositionChanged);
                        if (mOnVideoEndListener != null)
                            mOnVideoEndListener.onPlayEnd();
                    }
                    break;
                case 4097:
                    unSupportLocalPlay();
                    break;
                case MediaPlayerPositionChanged:
                    // Ends the poll once the allowed duration has been reached; otherwise it
                    // checks again after REFRESH_CHANGED_POS ms.
                    if (videoOperateBean.isAllowStopNow(mediaPlayer.getCurTime())) {
                        stopVideo(videoOperateBean);
                        uiHandler.removeMessages(MediaPlayerPositionChanged);
                    } else {
                        uiHandler.sendEmptyMessageDelayed(MediaPlayerPositionChanged, REFRESH_CHANGED_POS);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Replaced by startPlayback (Ijk case) and by unSupportLocalPlay, so getMediaPlayer returns
     * whichever instance is current at the time of the call.
     */
    private AbsMediaPlayerLib mediaPlayer;
    /**
     * Identifies the playing bean through getCurOperate. startPlayback sets it and stopVideo
     * clears it; null means nothing is current.
     */
    private VVideoView curVideoView;
    /**
     * One bean per registered view. Lookups compare views with equals and walk the whole set.
     */
    private HashSet<VideoOperateBean> operateBeans = new HashSet<VideoOperateBean>();
    private HashSet<AudioMixInfo> audioMixInfos = new HashSet<>();
    HashMap<Activity, OnVideoOperateListener> operateListeners = new HashMap<>();
    /**
     * Gate for registration: views and listeners of activities not in this set are ignored.
     */
    private HashSet<Activity> operateActivitys = new HashSet<>();
    private VVideoView lastVideoView;
    /**
     * Bean most recently passed to startPlayback. Unlike curVideoView, it survives stopVideo, so
     * unSupportLocalPlay can replay it; it is cleared when its activity is destroyed.
     */
    private VideoOperateBean lastVideoBean;
    private String curVideoUrl;
    private HttpServer.ProxyDownListener proxyDownListener;
    private OnSeekBarOperationListener onSeekBarOperationListener;
    private HttpProxyServer proxy;
    private AudioPlayer audioPlayer;
    /**
     * Number of retries used so far; unSupportLocalPlay allows one, and message 274 resets it.
     */
    private int errorCount;
    private OnVideoEndListener mOnVideoEndListener;
    // 最近一次播放的循环、缓存及缓冲时间参数，重新播放时复用
    boolean looping;
    boolean cacheVideo;
    /**
     * A value of -1 means the caller gave no buffer time; resolveStartupCacheTimeMs then picks a
     * default.
     */
    int cacheTimeMs = -1;

    /**
     * Both a proxy error and a network error post message 266, which stops playback and triggers
     * the single retry.
     */
    private HttpServer.HttpServerCallBack proxyCallback = new HttpServer.HttpServerCallBack() {
        @Override
        public void onError() {
            Message message = Message.obtain();
            message.what = 266;
            uiHandler.sendMessage(message);
        }

        @Override
        public void notifyMessage(String paramString) {
        }

        @Override
        public void onNetError() {
            Message message = Message.obtain();
            message.what = 266;
            uiHandler.sendMessage(message);
        }
    };

    private VideoOperateMgr() {
        mediaPlayer = MediaPlayerFactory.getMediaPlayerLib(null, VApplication.getContext(), 16, false);
        audioPlayer = AudioPlayer.getInstance();
    }

    /**
     * Lazily creates the one instance; the inner check stops two threads that both saw null from
     * building two managers.
     */
    public static VideoOperateMgr getInstance() {
        if (mgr == null) {
            synchronized (VideoOperateMgr.class) {
                if (mgr == null) {
                    mgr = new VideoOperateMgr();
                }
            }
        }
        return mgr;
    }

    /**
     * Must run after AppLib has been initialised, or netMgr stays null.
     */
    public final static void init() {
        if (AppLib.getInstance().isInit()) {
            netMgr = AppLib.getInstance().phoneMgr.netMgr;
        }
    }

    /**
     * Sizes the player's surface to the bean's view dimensions as they are when message 274
     * arrives.
     */
    private void updateZoomMode(VideoOperateBean videoOperateBean) {
        mediaPlayer.setCurAspectRatio(2);
        mediaPlayer.setShowSurfaceViewBottom(true);
        mediaPlayer.setSurfaceParentWidth(videoOperateBean.videoView.getWidth());
        mediaPlayer.setSurfaceParentHeight(videoOperateBean.videoView.getHeight());
    }

    /**
     * Plays a network URL. The cache file name is the storage directory plus the md5 of the
     * original URL, not of the CDN URL. If the file exists, the local file is played. Otherwise,
     * if netMgr is set, a proxy for the CDN path is started and the media path is set from the
     * network callbacks. If netMgr is null and nothing is cached, no path is set.
     */
    private void startProxy(final VideoOperateBean videoBean, boolean cacheVideo, int cacheTime) throws UnsupportPlayerException {
        final String videoUrl = videoBean.videoUrl;
        final int cacheTimeMs = resolveStartupCacheTimeMs(videoBean.isCompress,
                cacheTime);
        // Any earlier proxy is stopped first. Its listener captured that older server, sees it
        // stopped, and no longer sets a path.
        if (proxy != null) {
            proxy.stop();
            proxy = null;
        }
        // Lookup and proxy caching use the directory chosen by cacheVideo, so a copy cached under
        // the other flag is not found.
        String cachePath = cacheVideo ? StorageMgr.CACHE_PATH_VIDEO : StorageMgr.CACHE_VIDEO_FILE;
        File cacheFile = new File(cachePath + StringUtils.md5hash(videoUrl));
        VLog.v(TAG, "cacheFile.exists():" + cacheFile.exists());
        if (cacheFile.exists()) {
            //1.检测是否已缓存
            mediaPlayer.setMediaPath(VVideo.makeFileUrl(cacheFile.getAbsolutePath()), 2);
        }else if (netMgr != null) {
            //2.启动网络类型监测
            lastVideoBean.onCache(0);
            String videoCdnPath = AppLib.getInstance().cloudMgr.replaceCdnPath(videoUrl);
            proxy = new HttpProxyServer(videoCdnPath, proxyCallback);
            if (proxyDownListener != null) {
                proxy.addProxyDownListener(proxyDownListener);
            }
            netMgr.startInternetConnectTask(new NetworkConnectListener() {

                // Holds the proxy that existed when the task started, so callbacks from an older
                // task never touch a newer proxy.
                HttpProxyServer proxyServer = proxy;

                @Override
                public boolean onConnecting(){
                    // Returns true once this listener's proxy has been stopped or replaced.
                    return proxyServer == null || proxyServer.isStopped();
                }

                @Override
                public boolean onPreConn(boolean connected, boolean isFirstTest) {
                    if(proxyServer != null && !proxyServer.isStopped()){
                        // For any source type other than 1, a failed pre-check returns false and
                        // leaves the path unset. Every other outcome returns true.
                        if (videoBean.videoSourceType != 1 && !connected) {
                            return false;
                        }
                        try {
                            String videoCdnPath = AppLib.getInstance().cloudMgr.replaceCdnPath(videoUrl);
                            VLog.v(TAG, "setMediaPath videoCdnPath = " + videoCdnPath
                                    + ", cacheTime=" + cacheTimeMs);
                            mediaPlayer.setMediaPath(String.format(
                                            "http://127.0.0.1:%s/%s", proxyServer.getPort(),videoCdnPath),
                                    3, cacheTimeMs);
                        }catch (Exception e) {
                            VLog.e(TAG,e.toString());
                        }
                    }
                    return true;
                }

                @Override
                public void onConnectResult(boolean connected, boolean isFirstTest) {
                    // Sets the path again when the check succeeds and the proxy is still running,
                    // so together with onPreConn the path can be set twice.
                    if(connected && proxyServer != null && !proxyServer.isStopped()){
                        try {
                            String videoCdnPath = AppLib.getInstance().cloudMgr.replaceCdnPath(videoUrl);
                            VLog.v(TAG, "setMediaPath videoCdnPath = " + videoCdnPath
                                    + ", cacheTime=" + cacheTimeMs);
                            mediaPlayer.setMediaPath(String.format(
                                            "http://127.0.0.1:%s/%s", proxyServer.getPort(),videoCdnPath),
                                    3, cacheTimeMs);
                        }catch (Exception e) {
                            VLog.e(TAG,e.toString());
                        }
                    }
                }

                @Override
                public void onException(int type) {
                }
            });
        }
    }

    /**
     * Worked values: cacheTime 2000 gives 2000; cacheTime -1 or 0 gives 3500 when the video is
     * compressed and 4500 when it is not.
     */
    private int resolveStartupCacheTimeMs(boolean isCompress, int cacheTime) {
        // 调用方指定了缓冲时间时直接使用
        if (cacheTime > 0) {
            return cacheTime;
        }
        return isCompress ? 3500 : 4500;
    }

    /**
     * Single retry: destroys the player, builds one with factory argument 4 and no surface, and
     * replays lastVideoBean. isHot is true, so startPlayback does full setup even if the bean is
     * current and keeps this new player instead of recreating it. pos -1 skips the local seek.
     */
    private void unSupportLocalPlay() {
        VLog.e(TAG, "unSupportLocalPlay");
        if (errorCount < 1) {
            // 只重试一次：换一种播放器重建后重新播放
            errorCount++;
            mediaPlayer.destory();
            mediaPlayer = MediaPlayerFactory.getMediaPlayerLib(null, VApplication.getContext(), 4, false);
            mediaPlayer.init();
            startPlayback(lastVideoBean, -1L, true, looping, cacheVideo, cacheTimeMs);
        }
    }

    public AudioMixInfo getAudioMixInfo(String video) {
        if (video == null || video.isEmpty())
            return null;
        for (AudioMixInfo info : audioMixInfos) {
            if (info.video.equals(video))
                return info;
        }
        return null;
    }

    /**
     * Updates the existing entry for the video in place, or adds a new one; a null or empty video
     * is ignored.
     */
    public void setAudioMixInfo(String video, String audio, boolean mute, boolean isKeepQuality, String videoResolution) {
        if (video == null || video.isEmpty())
            return;
        for (AudioMixInfo info : audioMixInfos) {
            if (info.video.equals(video)) {
                info.audio = audio;
                info.mute = mute;
                info.isKeepQuality = isKeepQuality;
                info.videoResolution = videoResolution;
                return;
            }
        }
        AudioMixInfo mixEntry = new AudioMixInfo(video, audio, mute, isKeepQuality, videoResolution);
        audioMixInfos.add(mixEntry);
    }

    public AbsMediaPlayerLib getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Must precede registerVideoView and registerVideoOperateListener for this activity.
     */
    public void onActivityCreate(Activity activity) {
        operateActivitys.add(activity);

    }

    /**
     * Silently does nothing unless onActivityCreate has registered the activity; the bean starts
     * with the given mute setting.
     */
    public void registerVideoView(final Activity activity, VVideoView videoView, boolean isMute) {
        if (operateActivitys.contains(activity)) {
            VideoOperateBean videoOperateBean = new VideoOperateBean(this, activity, videoView);
            videoOperateBean.setMute(isMute);
            operateBeans.add(videoOperateBean);
        }

    }

    public void registerVideoView(final Activity activity, VVideoView videoView) {
        if (operateActivitys.contains(activity)) {
            operateBeans.add(new VideoOperateBean(this, activity, videoView));
        }
    }

    /**
     * Linear search of operateBeans by view equality. Returns null when nothing is current or when
     * the current view's bean has been removed.
     */
    public VideoOperateBean getCurOperate() {
        if (curVideoView == null) {
            return null;
        }
        for (VideoOperateBean bean : operateBeans) {
            if (curVideoView.equals(bean.videoView)) {
                return bean;
            }
        }
        return null;
    }

    public boolean seekPlay(VVideoView videoView, String newVideoUrl, long position, long allowPlayDurationTime) {
        return seekPlay(videoView, newVideoUrl, position, allowPlayDurationTime, false, false);
    }

    public boolean seekPlay(VVideoView videoView, String newVideoUrl, long position, long allowPlayDurationTime,
                            boolean isloop, boolean cacheVideo) {
        return seekPlay(videoView, newVideoUrl, position, allowPlayDurationTime, isloop, cacheVideo, -1);
    }

    public boolean seekPlay(VVideoView videoView, String newVideoUrl, long position, long allowPlayDurationTime,
                            boolean isloop, boolean cacheVideo, int cacheTime) {
        if(StringUtils.isEmpty(newVideoUrl))
            return false;
        if (!StringUtils.isNetworkUrl(newVideoUrl) && !newVideoUrl.startsWith("file://")) {
            newVideoUrl = "file://" + newVideoUrl;
        }
        for (VideoOperateBean bean : operateBeans) {
            if (videoView.equals(bean.videoView)) {
                bean.videoUrl = newVideoUrl;
                bean.allowPlayDurationTime = allowPlayDurationTime;
                startPlayback(bean, position, false, isloop, cacheVideo, cacheTime);
                return true;
            }
        }
        return false;
    }

    public boolean seekPause(VVideoView videoView, String newVideoUrl, long position) {
        return false;
    }

    /**
     * @param averageColor  16进制颜色值
     */
    public void reInitVideoView(VVideoView videoView, String videoUrl, int width, boolean isCompressed,
                                long duration, String audioUrl, String averageColor, int streamType,
                                int w, boolean mute) {
        // Uses videoUrl as the small URL, with a null big URL, an empty roadID and bigSegHeight 0.
        reInitVideoView(videoView, null, videoUrl, "", width, isCompressed, duration, audioUrl, averageColor,
                0, streamType, w, mute);
    }

    public void reInitVideoView(VVideoView videoView, String bigVideoUrl, String smallVideoUrl,
                                int width, boolean isCompressed, long duration, String audioUrl,
                                String averageColor, int bigSegHeight, int streamType, int w, boolean isCompress) {
        reInitVideoView(videoView, bigVideoUrl, smallVideoUrl, "", width, isCompressed, duration,
                audioUrl, averageColor, bigSegHeight, streamType, w, isCompress);
    }

    public void reInitVideoView(VVideoView videoView, String bigVideoUrl, String smallVideoUrl,
                                String roadID, ResObj resObj, String audioUrl, int streamType, int w,
                                boolean isCompress) {
        // resObj must be non-null; its quality is passed as the width.
        reInitVideoView(videoView, bigVideoUrl, smallVideoUrl, roadID, resObj.quality, resObj.isCompressed,
                resObj.duration, audioUrl, resObj.averageColor, 0, streamType, w, isCompress);
    }

    public void reInitVideoView(VVideoView videoView, String bigVideoUrl, String smallVideoUrl,
                                String roadID, int width, boolean isCompressed, long duration, String audioUrl,
                                String averageColor, int bigSegHeight, int streamType, int w, boolean isCompress) {
        if (!StringUtils.isEmpty(smallVideoUrl)
                && !StringUtils.isNetworkUrl(smallVideoUrl)
                && !smallVideoUrl.startsWith("file://")) {
            smallVideoUrl = "file://" + smallVideoUrl;
        }
        VideoOperateBean operateBean = getCurOperate();
        // The view is stopped only if it is the current one; other playback continues.
        if (operateBean != null && operateBean.videoView.equals(videoView)) {
            stopVideo(operateBean);
        }
        //1.取出需要重新初始化的
        for (VideoOperateBean bean : operateBeans) {
            if (!videoView.equals(bean.videoView)) {
                continue;
            }
            bean.reInitVideoView(smallVideoUrl, bigVideoUrl, roadID, duration, width, isCompressed, audioUrl,
                    averageColor, bigSegHeight, streamType, w, isCompress);
            // A saved mix entry for this small URL overrides the audio URL and mute that
            // bean.reInitVideoView just set.
            AudioMixInfo info = getAudioMixInfo(smallVideoUrl);
            if (info != null) {
                bean.audioUrl = info.audio;
                bean.mute = info.mute;
            }
            break;
        }
    }

    public VideoOperateBean getLastVideoBean() {
        return lastVideoBean;
    }

    /**
     * Stops the current video only if it belongs to this activity, then calls onStop on every bean
     * of the activity.
     */
    public void onPause(Activity currentActivity) {
        VideoOperateBean videoOperateBean = getCurOperate();
        if (videoOperateBean != null && videoOperateBean.activity == currentActivity) {
            stopVideo(getCurOperate());
        }

        for (VideoOperateBean bean : operateBeans) {
            if (currentActivity == bean.activity) {
                bean.onStop();
            }
        }
    }

    public void autoPlay(Activity currentActivity) {
    }

    public void onResume(Activity currentActivity) {
    }

    /**
     * A null view acts on whatever bean is current; otherwise it acts only when the given view is
     * the current one. pause keeps curVideoView set, while stop clears it.
     */
    public void forceStopVideoPlay(VVideoView videoView, boolean pause) {
        VideoOperateBean videoOperateBean = getCurOperate();
        if (videoOperateBean == null)
            return;
        if (videoView == null) {
            if (pause) {
                pauseVideo(videoOperateBean);
            } else {
                stopVideo(videoOperateBean);
            }
            return;
        }
        if (videoView.equals(videoOperateBean.videoView)) {
            if (pause) {
                pauseVideo(videoOperateBean);
            } else {
                stopVideo(videoOperateBean);
            }
            return;
        } else {
            return;
        }
    }

    /**
     * Same as startPlayback with no caller-chosen buffer time.
     */
    boolean playVideo(VideoOperateBean videoOperateBean, long pos, boolean isHot, boolean looping, boolean cacheVideo) {
        return startPlayback(videoOperateBean, pos, isHot, looping, cacheVideo, -1);
    }

    /**
     * The looping, cache and buffer settings are stored before the URL check, so even a rejected
     * call changes what later retries reuse.
     */
    boolean startPlayback(VideoOperateBean videoOperateBean, long pos, boolean isHot, boolean looping, boolean cacheVideo, int cacheTime) {
        this.looping = looping;
        this.cacheVideo = cacheVideo;
        this.cacheTimeMs = cacheTime;
        if (StringUtils.isEmpty(videoOperateBean.videoUrl)) {
            return false;
        }
        try {

            final VideoOperateBean curVideoOperateBean = getCurOperate();
            this.lastVideoBean = videoOperateBean;
            // Full setup runs when another bean is current, when nothing is current, or on a hot
            // retry. Otherwise the existing source is only seeked and resumed.
            if (curVideoOperateBean != videoOperateBean || isHot) {
                stopVideo(curVideoOperateBean);
                // On a normal switch, an Ijk player is discarded and rebuilt with factory argument
                // 16. A hot retry keeps the player unSupportLocalPlay just built.
                if (!isHot && mediaPlayer instanceof IjkMediaPlayerLib) {
                    mediaPlayer.destory();
                    mediaPlayer = MediaPlayerFactory.getMediaPlayerLib(null,
                            VApplication.getContext(), 16, false);
                }
                videoOperateBean.videoView.setMediaPlayer(mediaPlayer);
                // Player events reach uiHandler only while it is registered here; stopVideo
                // unregisters it.
                EventHandler.getInstance().addHandler(uiHandler);
                lastVideoBean.videoView.setSurfaceViewEnable(true);
                curVideoUrl = videoOperateBean.videoUrl;
                // Set before the media path, so events raised while loading are routed to this
                // bean.
                curVideoView = videoOperateBean.videoView;

                mediaPlayer.init(videoOperateBean.videoView.surfaceView);
                mediaPlayer.setHwDecodeMode(true);
                mediaPlayer.setLooping(looping);
                VLog.v(TAG, "StringUtils.isNetworkUrl(videoOperateBean.videoUrl) = "
                        + StringUtils.isNetworkUrl(videoOperateBean.videoUrl)
                        + ", videoOperateBean.videoUrl = " + videoOperateBean.videoUrl);

                if (StringUtils.isNetworkUrl(videoOperateBean.videoUrl)) {
                    // For network URLs the position is not used.
                    startProxy(videoOperateBean, cacheVideo, cacheTime);
                } else {
                    // A negative position means no seek, which is what unSupportLocalPlay asks for
                    // with -1.
                    if (pos >= 0) {
                        mediaPlayer.seekTo(pos);
                    }
                    VLog.v(TAG, "setMediaPath videoOperateBean.videoUrl = " + videoOperateBean.videoUrl);
                    String videoCdnPath = AppLib.getInstance().cloudMgr.replaceCdnPath(videoOperateBean.videoUrl);
                    mediaPlayer.setMediaPath(videoCdnPath, 2);
                }
                return true;
            } else {
                VLog.v(TAG, "videoOperateBean:" + videoOperateBean.videoUrl + ",seekTime:" + pos);
                EventHandler.getInstance().addHandler(uiHandler);
                lastVideoBean.videoView.setSurfaceViewEnable(true);
                // Unlike the local branch, this seeks even for a negative position.
                mediaPlayer.seekTo(pos);
                mediaPlayer.play();
                return true;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            return false;
        }
    }

    /**
     * Acts only on the current bean and leaves curVideoView set, so a later startPlayback for the
     * same bean takes the resume branch.
     */
    void pauseVideo(VideoOperateBean videoOperateBean) {
        if (videoOperateBean != null && curVideoView != null && curVideoView.equals(videoOperateBean.videoView)) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            videoOperateBean.onPause();
            audioPlayer.pause();
        }
    }

    /**
     * Acts only on the current bean. curVideoView is cleared first, then every pending message,
     * including the poll and the delayed viewOut, is removed and the handler unhooked.
     * lastVideoBean is kept.
     */
    void stopVideo(VideoOperateBean videoOperateBean) {
        if (videoOperateBean != null && curVideoView != null && curVideoView.equals(videoOperateBean.videoView)) {
            curVideoView = null;
            uiHandler.removeCallbacksAndMessages(null);
            EventHandler.getInstance().removeHandler(uiHandler);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            videoOperateBean.onStop();
            audioPlayer.pause();

            if (proxy != null) {
                proxy.stop();
                proxy = null;
            }
        }

    }

    /**
     * Applies the bean's mute flag to the video player only; the separate audio track is not
     * touched.
     */
    public void mute(VideoOperateBean videoOperateBean) {
        if (videoOperateBean == null)
            return;
        mediaPlayer.setMute(videoOperateBean.isMute());
    }

    /**
     * Matching beans are collected in a list and removed afterwards, so operateBeans is not
     * changed while it is being iterated.
     */
    public void onActivityDestroy(Activity currentActivity) {
        operateActivitys.remove(currentActivity);
        ArrayList<VideoOperateBean> needRemoveBeans = new ArrayList<>();
        for (VideoOperateBean bean : operateBeans) {
            if (bean.activity == currentActivity) {
                stopVideo(bean);
                needRemoveBeans.add(bean);
            }
        }
        // The player is destroyed only when the last played bean belonged to this activity; the
        // field still refers to that destroyed instance afterwards.
        if (lastVideoBean != null && lastVideoBean.activity == currentActivity) {
            lastVideoBean = null;
            if (mediaPlayer != null) {
                mediaPlayer.destory();
                mediaPlayer.updateSurfaceView(null);
            }
        }
        operateListeners.remove(currentActivity);
        operateBeans.removeAll(needRemoveBeans);
        // Pending messages are dropped on every activity destroy; the handler, the manager's for
        // all screens, stays alive.
        uiHandler.removeCallbacksAndMessages(null);
        // Proxies created later no longer get a download listener until setProxyDownListener is
        // called again.
        proxyDownListener = null;

    }

    /**
     * Ignored unless the activity was registered by onActivityCreate; a second call replaces the
     * earlier listener.
     */
    public void registerVideoOperateListener(Activity currentActivity,
                                             OnVideoOperateListener videoOperateListener) {
        if (operateActivitys.contains(currentActivity)) {
            operateListeners.put(currentActivity, videoOperateListener);
        }
    }

    public void playAudio(String audioPath, boolean isLoop) {
        // Uses the same AudioPlayer instance that plays the video's audio track, so the two share
        // playback.
        audioPlayer.play(audioPath, true);
    }

    public boolean snapShot(String exportDirPath) {
        // Delegates to whichever player instance is current.
        return mediaPlayer.snapshot(exportDirPath);
    }

    public void setProxyDownListener(HttpServer.ProxyDownListener proxyDownListener) {
        // Attached only to proxies that startProxy creates after this call.
        this.proxyDownListener = proxyDownListener;
    }

    public void setOnSeekBarOperationListener(OnSeekBarOperationListener listener) {
        this.onSeekBarOperationListener = listener;
    }

    public OnSeekBarOperationListener getOnSeekBarOperationListener() {
        return onSeekBarOperationListener;
    }

    public void setOnVideoEndListener(OnVideoEndListener listener) {
        mOnVideoEndListener = listener;
    }

    public Handler getUiHandler() {
        // Messages posted here go through the same switch and are dropped while no view is
        // current.
        return uiHandler;
    }
}
