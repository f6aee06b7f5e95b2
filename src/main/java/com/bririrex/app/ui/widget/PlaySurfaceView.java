/*
 * A FrameLayout that inflates a video layout, creates a player through MediaPlayerFactory, and
 * manages the play button, pause button, buffering indicator and cover image around it. playVideo
 * sends a URL straight to the player (local paths, and network URLs when no download listener is
 * given) or through a local HTTP proxy that downloads the remote file while the player reads it
 * from 127.0.0.1. A copy already in the video cache is played directly. Player events reach
 * messageHandler through EventHandler, which updates the overlays and forwards state to
 * OnPlayStateListener. The player, the proxy and playingUrl are shared by the play, stop, switch
 * and click paths, and destory detaches the handler and stops the proxy.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.hicar.HicarServiceMgr;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.MediaPlayerFactory;
import com.bririrex.app.sdk.player.proxy.HttpServer;
import com.bririrex.app.sdk.player.proxy.IHttpServer;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.file.FileCompatUtils;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.networkvideo.HttpProxyMultiThreadServer;
import com.bririrex.app.ui.networkvideo.HttpProxyServer;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import java.io.File;

import org.videolan.libvlc.EventHandler;

/**
 * 播放view
 */
public class PlaySurfaceView extends FrameLayout implements View.OnClickListener {
    private static final String            TAG                = "PlaySurfaceView";
    /**
     * Passed to setPercent2Start on each player created by init or onPlayerUnSupport; startProxy
     * sets it to 0 before playing through the proxy.
     */
    private static final int               PLAYBACK_CACHE_DURATION = 2;            // 回放起播缓冲值
    /**
     * Makes only the first buffering event after construction run updateZoomMode; nothing sets it
     * back to true.
     */
    private boolean                        isFistUpdateZoom   = true;
    public AbsMediaPlayerLib               mediaPlayer;
    private boolean                        isSupportPause     = true;
    private boolean                        isPlayLoop         = true;
    private boolean                        isPauseVisible     = true;               // 控制暂停按钮是否显示
    private VNetworkImageView              ivPlaybackCover;                        // 回放封面
    protected View                         pausePlayButton;                        // 播放界面暂停按钮
    /** 是否是人为暂停 */
    private boolean                        isPauseByUser;
    /**
     * Used as the seek position when the play button restarts playback through playVideo; nothing
     * in this class assigns it.
     */
    private long                           seekTime;
    /**
     * Compared in playVideo to avoid restarting a stream that is already playing, and checked for
     * an "http" prefix before the buffering indicator is shown.
     */
    private String                         playingUrl;                             // 当前播放的连接
    public LinearLayout                    surfaceParentLayout;
    public ImageView                       playCacheBtn;                           //缓存按钮
    private View                           cacheWaitLayout;                        //缓冲等待界面布局
    public View                            playCacheWait;
    private TextView                       playCacheWaitTxt;                       ///缓冲提示文本
    private OnPlayStateListener            onPlayStateListener;                    ///播放状态监听
    private OnPlayClickListener            onPlayClickListener;                    ///界面点击监听
    public SurfaceView                     surfaceView;
    /**
     * Set by onPlayerUnSupport; while true, startProxy keeps an existing proxy instead of stopping
     * it and building a new one.
     */
    private boolean                        occurSwitchPlayer;
    /**
     * Non-null only while messageHandler is registered, so registering and removing each take
     * effect once.
     */
    private EventHandler                   eventHandler;
    /**
     * Local HTTP proxy for the current remote URL; null after stop, stopPlay, destory,
     * stopDownFile or playStopDownFile.
     */
    private IHttpServer proxy;
    /**
     * Listener from the last playVideo call; the play button reuses it to restart through the
     * proxy.
     */
    private HttpServer.ProxyDownListener proxyDownListener;
    private Context context;
    /**
     * Set only by setSurfaceViewSizeAndSave; when either is zero, updateZoomMode replaces both
     * with this view's current size.
     */
    private int videoWidth;
    private int videoHeight;

    public PlaySurfaceView(Context context) {
        super(context);
        init(context);
    }

    public PlaySurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PlaySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * Called from messageHandler after the play button visibility has been refreshed; each
     * callback receives the current player.
     */
    public interface OnPlayStateListener{
        /** 正在播放回调 */
        void onPlaying(AbsMediaPlayerLib mediaPlayer);
        /** 播放暂停回调 */
        void onPlayPause(AbsMediaPlayerLib mediaPlayer);
        /** 播放结束回调 */
        void onPlayEnd(AbsMediaPlayerLib mediaPlayer);
    }

    /**
     * Called from onClick after this view has already paused, resumed or restarted the player.
     */
    public interface OnPlayClickListener {
        void onPlayBtnClick(View view,PlaySurfaceView playSurfaceView);
        void onPauseBtnClick(View view,PlaySurfaceView playSurfaceView);
        void onSurfaceClick(View view, PlaySurfaceView playSurfaceView);
    }

    //消息接收处理Handler
    protected WeakHandler messageHandler = new WeakHandler<PlaySurfaceView>(this) {
        @Override
        public void handleMessage(Message msg) {
            // Handles events from the player registered through EventHandler, plus 515 and 266,
            // which this view posts itself to hide the buffering indicator and to report proxy
            // errors.
            switch (msg.what) {
                case 260://正在播放
                    updateViewPlayStatus();
                    if(onPlayStateListener != null){
                        onPlayStateListener.onPlaying(mediaPlayer);
                    }
                    // A buffering indicator still visible once playback starts is hidden half a
                    // second later by posting 515.
                    if(playCacheWait.getVisibility() == View.VISIBLE){
                        messageHandler.sendEmptyMessageDelayed(515,500);
                    }
                    break;
                case 261://暂停
                    updateViewPlayStatus();
                    if(onPlayStateListener != null){
                        onPlayStateListener.onPlayPause(mediaPlayer);
                    }
                    break;
                case 265://播放结束
                    updateViewPlayStatus();
                    if(onPlayStateListener != null){
                        onPlayStateListener.onPlayEnd(mediaPlayer);
                    }
                    break;
                case EventHandler.MediaPlayerBuffering://缓冲中
                    if (isFistUpdateZoom) {
                        isFistUpdateZoom = false;
                        updateZoomMode();
                    }
                    // The buffering percentage arrives in a Bundle under "cache_value"; a message
                    // without a Bundle is ignored after the zoom update.
                    Bundle data = (Bundle) msg.obj;
                    if(data == null){
                        break;
                    }
                    int cache_value = data.getInt("cache_value");
                    if(cache_value >= 100){//视频已缓冲好，可以起来播放
                        if(playCacheWait.getVisibility() == View.VISIBLE){
                            messageHandler.sendEmptyMessageDelayed(515,1500);
                        }
                        break;
                    }else if(playCacheWait.getVisibility() != View.VISIBLE
                            && playingUrl != null && playingUrl.startsWith("http")){//显示"正在缓冲"
                        playCacheWait.setVisibility(View.VISIBLE);
                    }
                    break;
                case 515://隐藏缓冲等待
                    if(playCacheWait.getVisibility() == View.VISIBLE){
                        playCacheWait.setVisibility(GONE);
                    }
                    break;
                // Posted by proxyCallback on either error: the buffering indicator is hidden and
                // the play button shown so the user can try again.
                case 266://代理下载出错
                    playCacheWait.setVisibility(GONE);
                    playCacheBtn.setVisibility(VISIBLE);
                    break;
                // After the cover is hidden, the zoom is recomputed so the video fills the area
                // the cover occupied.
                case 274://隐藏回放封面
                    if(ivPlaybackCover.getVisibility() == VISIBLE){
                        ivPlaybackCover.setVisibility(GONE);
                    }
                    updateZoomMode();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Used by all three constructors: player type 16 with hardware decoding off.
     */
    public void init(Context context) {
        init(context, 16, false);
    }

    /**
     * Must finish before any other method runs, because it binds every view field, registers
     * messageHandler and creates mediaPlayer. The returned player already has
     * PLAYBACK_CACHE_DURATION as its start percentage.
     */
    public AbsMediaPlayerLib init(Context context, int playerType, boolean isHardDecode) {
        this.context = context;
        View contentView;
        if (HicarServiceMgr.isHiCarMode) {
            contentView = inflate(context, R.layout.hicar_play_surface_video_view_layout, this);
        } else {
            contentView = inflate(context, R.layout.play_surface_video_view_layout, this);
        }
        surfaceParentLayout = contentView.findViewById(R.id.surface_parent_layout);
        surfaceView = contentView.findViewById(R.id.surface_view);
        playCacheBtn = contentView.findViewById(R.id.paly_load_view);
        if(HicarServiceMgr.isHiCarMode) {
            playCacheBtn.setBackgroundResource(R.drawable.hicar_widget_network_video_play);
        }
        playCacheWait = contentView.findViewById(R.id.wait_progress);
        playCacheWaitTxt = contentView.findViewById(R.id.waitting_text);
        // inflate with this as the root attaches the layout to this view, so searching this view
        // or contentView covers the same children.
        pausePlayButton = findViewById(R.id.play_pause);
        ivPlaybackCover = contentView.findViewById(R.id.iv_playback_cover);
        cacheWaitLayout = findViewById(R.id.play_cache_btn_layout);

        surfaceParentLayout.setOnClickListener(this);
        playCacheBtn.setOnClickListener(this);
        pausePlayButton.setOnClickListener(this);

        registePlayerMsgNotifier();
        // Only types 4, 7 and 16 create a player here, and each case passes its own value to the
        // factory unchanged.
        switch (playerType){
            case 4:
                mediaPlayer = MediaPlayerFactory.getMediaPlayerLib(surfaceView, VApplication.getContext(), 4, isHardDecode);
                break;
            case 7:
                mediaPlayer = MediaPlayerFactory.getMediaPlayerLib(surfaceView, VApplication.getContext(), 7, isHardDecode);
                break;
            case 16:
                mediaPlayer = MediaPlayerFactory.getMediaPlayerLib(surfaceView, VApplication.getContext(), 16, isHardDecode);
                break;
        }
        mediaPlayer.setPercent2Start(PLAYBACK_CACHE_DURATION);
        return mediaPlayer;
    }

    /**
     * The eventHandler check keeps repeated calls from adding messageHandler more than once.
     */
    private void registePlayerMsgNotifier() {
        if(eventHandler == null){
            eventHandler = EventHandler.getInstance();
            eventHandler.addHandler(messageHandler);
        }
    }

    /**
     * Both error callbacks post 266, so the proxy's failure is shown through messageHandler rather
     * than by touching views inside the callback.
     */
    private HttpServer.HttpServerCallBack proxyCallback = new HttpServer.HttpServerCallBack() {
        @Override
        public void notifyMessage(String msg) {
        }
        @Override
        public void onError() {
            Message message = Message.obtain();
            message.what = 266;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onNetError() {
            Message message = Message.obtain();
            message.what = 266;
            messageHandler.sendMessage(message);
        }
    };

    /**
     * 更新视频显示比例
     */
    private void updateZoomMode() {
        // Uses the saved size from setSurfaceViewSizeAndSave when both values are set, otherwise
        // this view's width and height, and stores the fallback for later calls.
        mediaPlayer.setCurAspectRatio(2);
        mediaPlayer.setShowSurfaceViewBottom(true);
        if (videoWidth == 0 || videoHeight == 0) {
            videoWidth = getWidth();
            videoHeight = getHeight();
        }
        mediaPlayer.setSurfaceParentWidth(videoWidth);
        mediaPlayer.setSurfaceParentHeight(videoHeight);
        mediaPlayer.updateZoomMode();
        VLog.v(TAG, "sufaceLayout width=" + mediaPlayer.getSurfaceParentWidth() + " height=" + mediaPlayer.getSurfaceParentHeight());
    }

    /**
     * 播放
     */
    public void play() {
        // Runs the play button's click path, so the result matches a user tap, including the
        // onPlayBtnClick callback.
        playCacheBtn.performClick();
    }

    /**
     * 暂停
     */
    public void pause() {
        // Runs the pause button's click path, so it does nothing when pause is disabled or the
        // play button or buffering indicator is visible.
        pausePlayButton.performClick();
    }

    private synchronized void startProxy(String playUrl, HttpServer.ProxyDownListener proxyListener, boolean isFirstStart) {
        // Outside a player switch, any previous proxy is stopped first, so an older download never
        // keeps running beside the new source.
        if(!this.occurSwitchPlayer) {
            if(proxy != null){
                proxy.stop();
                proxy = null;
            }
        }
        //本地文件
        if (!playUrl.startsWith("http")) {
            startNoProxy(playUrl);
            if(proxyListener != null) {
                proxyListener.onFinish(playUrl, playUrl, true);
            }
            return;
        }
        //查找已缓存文件
        File cacheFile = new File(StorageMgr.CACHE_VIDEO_FILE + StringUtils.md5hash(playUrl));
        if(cacheFile.exists()){
            startNoProxy(cacheFile.getAbsolutePath());
            if(proxyListener != null) {
                proxyListener.onFinish(playUrl, cacheFile.getAbsolutePath(), true);
            }
            return;
        }
        // The player is stopped before a proxy exists, so it never reads from the old source while
        // the new one is prepared.
        mediaPlayer.stop();
        // A new proxy is built when no player switch has happened or no proxy exists; after a
        // switch an existing proxy stays in place and keeps its listener.
        if(!this.occurSwitchPlayer || proxy == null) {
            Device device = AppLib.getInstance().devMgr.getCurConnectDev();
            // A multi-thread proxy with device.downThread threads is used only when a device is
            // connected, supports multi-thread playback, and the URL is not a rear-camera file.
            if (device != null && device.isMultiThreadPlayBack() && !VBaseFile.isRearCamFile(playUrl)) {
                proxy = new HttpProxyMultiThreadServer(playUrl, proxyCallback, device.downThread);
            } else {
                proxy = new HttpProxyServer(playUrl, proxyCallback);
            }
            proxy.setPlayStopSave(true);
            proxy.addProxyDownListener(proxyListener);
        }
        try {
            mediaPlayer.setLooping(false);
            mediaPlayer.setPercent2Start(0);
            mediaPlayer.setMediaPath(String.format("http://127.0.0.1:%s/%s", proxy.getPort(), playUrl), 3);
            // playVideo passes true; with false, the player is stopped right after the source is
            // set.
            if(!isFirstStart){
                mediaPlayer.stop();
            }
        } catch (Exception e) {
           VLog.e(TAG, e);
        }
    }

    /**
     * http URLs use play type 1 and no looping; any other URL uses type 2 and loops when
     * isPlayLoop is set.
     */
    private synchronized void startNoProxy(String url){
        VLog.d(TAG, "PlaySurfaceView startNoProxy 准备播放视频，视频原地址 url = "+url);
        int playType = 1;
        boolean loop = false;
        if (url.startsWith("http")) {	//网络
        }else{
            if(url.contains("/DCIM/") && !(url.startsWith("content://") || url.startsWith("file://"))){
                File file = new File(url);
                if(!file.exists()){
                    VLog.v(TAG, "localFile don't exist:" + url);
                    return;
                }
                url = FileCompatUtils.getContentUri(context, file, true).toString();
            }
            playType = 2;
            loop = isPlayLoop;
        }
        try {
            mediaPlayer.stop();
            VLog.d(TAG, "PlaySurfaceView startNoProxy 实际开始播放视频，视频处理后的地址 url = "+url);
            mediaPlayer.setMediaPath(url, playType);
            mediaPlayer.setLooping(loop);
        } catch (Exception e) {
            VLog.e(TAG, "PlaySurfaceView startNoProxy 捕获错误", e);
        }
    }

    /**
     * 底层MediaPlayer不支持会调用此方法
     */
    public  void onPlayerUnSupport(){
        // Replaces the player with a type 4 player using software decoding in playback mode and
        // sets occurSwitchPlayer. It neither restarts playback nor registers messageHandler again.
        VLog.v(TAG, "native is not support , switch to custom play.");
        if(GlobalConfig.IS_DEV_MODE) {
            VToast.makeLong("此机器不支持回放硬解（需定位）自动切软解预览");
        }
        if(mediaPlayer != null){
            mediaPlayer.destory();
        }
        occurSwitchPlayer = true;
        mediaPlayer = MediaPlayerFactory.getMediaPlayerLib(surfaceView, VApplication.getContext(), 4, false);
        mediaPlayer.init();
        mediaPlayer.setHwDecodeMode(false);
        mediaPlayer.setPlayBack(true);
        mediaPlayer.setPercent2Start(PLAYBACK_CACHE_DURATION);
    }

    /**
     * 播放新的视频(在线视频、本地播放)
     */
    public void playVideo(String url, long seekTo, HttpServer.ProxyDownListener proxyListener) {
        // An empty URL returns with nothing changed. The seek is applied before the same-URL
        // check, so seeking still takes effect on the stream that is playing. A non-null listener
        // selects the proxy path.
        VLog.v(TAG, "playVideo--videoUrl:"+url+",seekTo:"+seekTo+",listener:"+proxyListener);
        if(StringUtils.isEmpty(url)){
            return;
        }
        proxyDownListener = proxyListener;
        initMediaPlayer();
        if (seekTo >= 0) {
            mediaPlayer.seekTo(seekTo);
        }
        if(url.equals(playingUrl) && mediaPlayer.isPlaying()){
            return;
        }
        playingUrl = url;
        if(proxyListener != null){
            startProxy(playingUrl, proxyListener, true);
        }else{
            startNoProxy(playingUrl);
        }
    }

    /**
     * Creates a type 16 software-decoding player only when none exists yet.
     */
    private void initMediaPlayer() {
        if (mediaPlayer != null) {
            return;
        }
        mediaPlayer = MediaPlayerFactory.getMediaPlayerLib(surfaceView, VApplication.getContext(), 16, false);
    }

    /**
     * @param seekTo 时间毫秒
     */
    public void seekTo(long seekTo){
        // Negative positions are ignored; a valid seek also resumes playback if the player is not
        // playing.
        if(mediaPlayer != null && seekTo >= 0) {
            mediaPlayer.seekTo(seekTo);
            if(!mediaPlayer.isPlaying()) {
                mediaPlayer.play();
            }
        }
    }

    /**
     * Clearing eventHandler lets a later registePlayerMsgNotifier call add the handler again.
     */
    private void unRegistePlayerMsgNotifier() {
        if(eventHandler != null){
            eventHandler.removeHandler(messageHandler);
            eventHandler = null;
        }
    }

    /**
     * 停止播放（会当做退出播放状态）
     */
    public void stop() {
        // Same as stopPlay except the play button is hidden, so the view looks like it has left
        // playback.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if(proxy != null){
            proxy.stop();
            proxy = null;
        }
        playCacheWait.setVisibility(View.GONE);
        playCacheBtn.setVisibility(View.GONE);
    }


    /**
     * 停止播放（会停留在最后播放的地方）
     */
    public void stopPlay() {
        // Leaves the play button visible so a tap restarts the last URL.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if(proxy != null){
            proxy.stop();
            proxy = null;
        }
        playCacheWait.setVisibility(View.GONE);
        playCacheBtn.setVisibility(View.VISIBLE);
    }

    /**
     * messageHandler is removed first so no player events reach it while the player is torn down;
     * the surface is then detached from the player and the proxy stopped.
     */
    public void destory(){
        VLog.v(TAG, "destory");
        unRegistePlayerMsgNotifier();
        playCacheBtn.setVisibility(View.GONE);
        if(mediaPlayer != null){
            mediaPlayer.destory();
            mediaPlayer.updateSurfaceView(null);
        }
        proxyDownListener = null;
        if(proxy != null){
            proxy.stop();
            proxy = null;
        }
    }

    /**
     * Applies the size once without saving it, so a later updateZoomMode goes back to the saved or
     * measured size.
     */
    public void setSurfaceViewSize(int videoWidth, int videoHeight){
        mediaPlayer.setCurAspectRatio(2);
        mediaPlayer.setShowSurfaceViewBottom(true);
        mediaPlayer.setSurfaceParentWidth(videoWidth);
        mediaPlayer.setSurfaceParentHeight(videoHeight);
        mediaPlayer.updateZoomMode();
    }

    /**
     * 设置播放窗口宽高并记录
     * @param videoWidth  窗口宽度
     * @param videoHeight 窗口高度
     */
    public void setSurfaceViewSizeAndSave(int videoWidth, int videoHeight) {
       this.videoWidth = videoWidth;
       this.videoHeight = videoHeight;
       setSurfaceViewSize(videoWidth , videoHeight);
    }

    /**
     * True while the play button or buffering indicator is visible; onClick then ignores pause
     * taps.
     */
    public boolean ispalyCache(){
        return playCacheBtn.getVisibility() == VISIBLE || playCacheWait.getVisibility() == VISIBLE;
    }

    /**
     * The image is loaded only when isReadDisk is set and coverUrl is non-null, but visibility
     * follows isReadDisk alone. Glide's RESOURCE disk cache strategy keeps the decoded image on
     * disk.
     */
    public void setPlaybackCover(String coverUrl, boolean isReadDisk){
        if(isReadDisk && coverUrl != null) {
            Glide.with(context).load(coverUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(ivPlaybackCover);
        }
        ivPlaybackCover.setVisibility(isReadDisk?VISIBLE:GONE);
    }

    public void setPlayCacheBtnBackground(int resId){
        playCacheBtn.setBackgroundResource(resId);
    }
    public void setOnPlayStateListener(OnPlayStateListener onPlayStateListener){
        this.onPlayStateListener = onPlayStateListener;
    }

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener){
        this.onPlayClickListener = onPlayClickListener;
    }

    public HttpServer.ProxyDownListener getProxyDownListener(){
        return proxyDownListener;
    }

    public AbsMediaPlayerLib getMediaPlayer(){
        return mediaPlayer;
    }

    public String getPlayingUrl() {
        return playingUrl;
    }

    public IHttpServer getProxy() {
        return proxy;
    }

    public void setPlayback(boolean isPlayback){
        if(mediaPlayer != null){
            mediaPlayer.setPlayBack(isPlayback);
        }
    }

    public void setMute(boolean mute){
        if(mediaPlayer != null){
            mediaPlayer.setMute(mute);
        }
    }

    public void setPlayLoop(boolean isPlayLoop) {
        this.isPlayLoop = isPlayLoop;
    }

    /**
     * Passes the duration to the proxy's stopAndSave and drops the proxy, so the next startProxy
     * builds a new one.
     */
    public void stopDownFile(long videoDuration){
        if(proxy != null) {
            VLog.v(TAG, "stopDownFile:"+videoDuration);
            proxy.stopAndSave(videoDuration);
            proxy = null;
        }
    }

    /**
     * Like stopDownFile but calls playStopAndSave; the proxy is dropped either way.
     */
    public void playStopDownFile(long videoDuration){
        if(proxy != null) {
            VLog.v(TAG, "playStopDownFile:"+videoDuration);
            proxy.playStopAndSave(videoDuration);
            proxy = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Pause is refused when disabled or while an overlay is visible. Play resumes a paused
        // player; otherwise playback restarts, without the proxy after a user pause and with the
        // saved listener otherwise. Both paths clear isPauseByUser and hide the play button before
        // the listener runs.
        switch (v.getId()) {
            case R.id.play_pause:
                if(!isSupportPause){
                    return;
                }
                if(ispalyCache()){
                    return;
                }
                if(mediaPlayer != null){
                    mediaPlayer.pause();
                }
                isPauseByUser = true;
                playCacheBtn.setVisibility(VISIBLE);
                if(onPlayClickListener != null){
                    onPlayClickListener.onPauseBtnClick(v,this);
                }
                break;
            case R.id.paly_load_view:
                if(mediaPlayer != null && mediaPlayer.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PAUSE){
                    mediaPlayer.play();
                }else{
                    //用户暂停过则不走代理重新播放
                    if(isPauseByUser) {
                        playVideo(playingUrl, seekTime, null);
                    }else{
                        playVideo(playingUrl, seekTime, proxyDownListener);
                    }
                }
                isPauseByUser = false;
                playCacheBtn.setVisibility(GONE);
                if(onPlayClickListener != null){
                    onPlayClickListener.onPlayBtnClick(v,this);
                }
                break;
            case R.id.surface_parent_layout:
                if(onPlayClickListener != null){
                    onPlayClickListener.onSurfaceClick(v,this);
                }
                break;
        }
    }

    public boolean isPauseByUser(){
        return isPauseByUser;
    }

    /**
     * 更新播放状态
     */
    public void updateViewPlayStatus(){
        // Does nothing after setPauseVisible(false). Idle, paused, ended, error and playback-ended
        // states show the play button; prepared and playing hide it.
        if (!isPauseVisible) return;
        AbsMediaPlayerLib.PLAYER_STATUS status = mediaPlayer.getStatus();
        if (status == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_IDLE){
            if (playCacheBtn.getVisibility() == GONE) {//显示播放按钮控制界面
                playCacheBtn.setVisibility(VISIBLE);
            }
        } else if (status == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PREPARED){
            if (playCacheBtn.getVisibility() == VISIBLE) {//隐藏播放按钮控制界面
                playCacheBtn.setVisibility(GONE);
            }
        } else if (status == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYING){
            if (playCacheBtn.getVisibility() == VISIBLE) {//隐藏播放按钮控制界面
                playCacheBtn.setVisibility(GONE);
            }
        } else if (status == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PAUSE) {//暂停
            if (playCacheBtn.getVisibility() == GONE) {//显示播放按钮控制界面
                playCacheBtn.setVisibility(VISIBLE);
            }
        } else if (status == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_END){//结束
            if (playCacheBtn.getVisibility() == GONE) {//显示播放按钮控制界面
                playCacheBtn.setVisibility(VISIBLE);
            }
        } else if(status == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_ERR){
            if (playCacheBtn.getVisibility() == GONE) {//显示播放按钮控制界面
                playCacheBtn.setVisibility(VISIBLE);
            }
        } else if(status == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYBACK_END){//回放结束
            if (playCacheBtn.getVisibility() == GONE) {//显示播放按钮控制界面
                playCacheBtn.setVisibility(VISIBLE);
            }
        }
    }

    /**设置暂停播放bar是否可见*/
    public void setPauseVisible(boolean pauseVisible) {
        isPauseVisible = pauseVisible;
    }

    public void setHwDecodeMode(boolean hwDecodeMode) {
        mediaPlayer.setHwDecodeMode(hwDecodeMode);
    }

    public void setSupportPause(boolean supportPause) {
        isSupportPause = supportPause;
        // The pause button's visibility follows the flag, and onClick ignores pause taps while it
        // is false.
        pausePlayButton.setVisibility(isSupportPause ? VISIBLE : GONE);
    }

    /**
     * Changes the URL without starting playback; the next play button tap uses it.
     */
    public void updatePlayUrl(String playingUrl) {
        this.playingUrl = playingUrl;
    }

    public void setCacheWaitLayout(boolean show){
        // Only toggles the visibility of the layout found in init; it does not change the player
        // state.
        cacheWaitLayout.setVisibility(show?VISIBLE:GONE);
    }
}
