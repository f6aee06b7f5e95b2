/*
 * A FrameLayout that plays a video on its SurfaceView and shows a buffering spinner and a play
 * button. A source is either a local file, a direct stream, or a local HTTP proxy that downloads
 * while it plays. playVideo creates the player lazily and registers playerHandler for player
 * events. It then starts the proxy path or the no-proxy path. playerHandler reacts to buffering,
 * zoom, end-of-file and proxy-error messages by toggling the spinner and enabling or disabling the
 * CropVideoDownHanler's corpDownLayout. The CropVideoDownHanler must therefore be set before
 * buffering messages arrive, and setcurrentDev must be called before playbackNextFile runs.
 * destory unregisters the handler and releases the player and the proxy.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.MediaPlayerFactory;
import com.bririrex.app.sdk.player.proxy.HttpServer;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.handlerview.CropVideoDownHanler;
import com.bririrex.app.ui.networkvideo.HttpProxyServer;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.List;

import org.videolan.libvlc.EventHandler;

public class CropVideoView extends FrameLayout implements View.OnClickListener {

    public LinearLayout    surfaceParentLayout;
    public SurfaceView     surfaceView;
    private View           palyCacheView;
    public ImageView       playCacheBtn;
    public ProgressBar     playCacheWait;// 渐变的View

    private Context              context;
    private String               playingUrl;
    private Device               mdev;
    /**
     * Makes the first buffering message apply the zoom layout exactly once. By then the view has
     * been laid out, so getWidth and getHeight are meaningful.
     */
    private boolean              isFistUpdateZoom = true;
    /**
     * Non-null only while a proxy download is running. stop, destory, stopDownFile and a new
     * startProxy each stop it and set it back to null.
     */
    private HttpProxyServer      proxy;

    /**
     * Non-null exactly while playerHandler is registered, so it doubles as the "registered" flag.
     */
    private EventHandler         eventHandler;
    /**
     * The listener from the last playVideo call, which may be null. It is kept even when the
     * source is not restarted, and destory clears it.
     */
    private HttpServer.ProxyDownListener proxyDownListener;
    //播放缓冲第一次是否可以完成
    public boolean               isBufferFistAble = false;
    /** 播放器 */
    public AbsMediaPlayerLib     mediaPlayer;
    private CropVideoDownHanler cropVideoDownHanler;
    private                      static final String TAG = "CropVideoView";

    /**
     * Receives the player's event messages once registePlayerMsgNotifier has added it to the
     * EventHandler.
     */
    protected WeakHandler<CropVideoView> playerHandler = new WeakHandler<CropVideoView>(this) {

        @Override
        public void handleMessage(Message msg) {
            VLog.v(TAG, "handleMessage msg=" + msg.arg1 + " " + msg.arg2 + " " + msg.toString());
            switch (msg.what) {
                // A buffering update. msg.obj, when present, is a Bundle whose "cache_value" is
                // the percentage buffered.
                case 259:
                    if (isFistUpdateZoom) {
                        isFistUpdateZoom = false;
                        updateZoomMode();
                    }
                    if (msg.obj == null) {
                        break;
                    }
                    int value = ((Bundle) msg.obj).getInt("cache_value");
                    // 缓存100%，隐藏进度条cx
                    if (value >= 100) {
                        if (playCacheWait.getVisibility() == View.VISIBLE) {
                            if (cropVideoDownHanler.isInPlayback()){
                                isBufferFistAble = true;
                            }
                            playerHandler.sendEmptyMessageDelayed(515, 1500);
                        }
                    } else if (value > 0 && playCacheWait.getVisibility() != View.VISIBLE) {
                        if (cropVideoDownHanler.isInPlayback()){
                            playCacheWait.setVisibility(View.VISIBLE);
                            if (!isBufferFistAble){
                                cropVideoDownHanler.corpDownLayout.setEnabled(false);
                            }
                        }
                    }
                    break;
                case 260:
                    // Refreshes the local seekbar only once the file has been downloaded.
                    if (cropVideoDownHanler != null && cropVideoDownHanler.isFileDowned()){
                        cropVideoDownHanler.updaLocalPlaySeekbar();
                    }
                    break;
                case 515:
                    // The delayed half of a full-buffer update. It does nothing if stop or an
                    // error has already hidden the spinner.
                    if (playCacheWait.getVisibility() == View.VISIBLE) {
                        playCacheWait.setVisibility(View.GONE);
                        cropVideoDownHanler.corpDownLayout.setEnabled(true);
                    }
                    break;
                case 266:
                    // The proxy download failed, so the buffering spinner is hidden and the
                    // crop/download control is enabled again.
                    VLog.w(TAG, "proxy error");
                    playCacheWait.setVisibility(View.GONE);
                    if (cropVideoDownHanler != null) {
                        cropVideoDownHanler.corpDownLayout.setEnabled(true);
                    }
                    break;
                case 274: // 更新独立全屏播放页面,view的layout大小
                    updateZoomMode();
                    break;
                case 265: // 播放结束，接着播放下一个文件
                    // The end of a file carries the finished file's "url" in a Bundle, which
                    // selects the next file to play.
                    if (msg.obj != null && ((Bundle) msg.obj).getString("url") != null) {
                        playbackNextFile(((Bundle) msg.obj).getString("url"));
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Both proxy failure callbacks post message 266. The playerHandler hides the spinner and
     * re-enables the crop control when it receives it.
     */
    private HttpServer.HttpServerCallBack proxyCallback = new HttpServer.HttpServerCallBack() {
        @Override
        public void notifyMessage(String message) {
        }

        @Override
        public void onError() {
            Message msg = Message.obtain();
            msg.what = 266;
            playerHandler.sendMessage(msg);
        }

        @Override
        public void onNetError() {
            Message msg = Message.obtain();
            msg.what = 266;
            playerHandler.sendMessage(msg);
        }
    };
    /**
     * Set when the user taps the surface to pause, and cleared when the play button is tapped.
     */
    private boolean isPauseByUser;

    private void zipVideo() {

    }

    public CropVideoView(Context context) {
        super(context);
        init(context);
    }

    public CropVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CropVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Shared by all three constructors. It inflates the layout into this view and makes both the
     * surface area and the play button click targets.
     */
    private void init(Context context){
        this.context = context;
        View view = inflate(context, R.layout.crop_video_view_layout, this);

        surfaceParentLayout = (LinearLayout) view.findViewById(R.id.surface_parent_layout);
        surfaceView = (SurfaceView) view.findViewById(R.id.surface_view);
        palyCacheView = (View) view.findViewById(R.id.play_cache_btn_layout);
        playCacheBtn = (ImageView) view.findViewById(R.id.paly_load_view);
        playCacheWait = (ProgressBar) view.findViewById(com.bririrex.beltetix.app.sdk.R.id.wait_progress);
        surfaceParentLayout.setOnClickListener(this);
        playCacheBtn.setOnClickListener(this);
    }

    public void setcurrentDev(Device mdev){
        this.mdev = mdev;
    }

    public void setCropVideoDownHanler(CropVideoDownHanler cropVideoDownHanler){
        this.cropVideoDownHanler = cropVideoDownHanler;
    }

    @Override
    public void onClick(View v) {
        // A tap on the surface pauses playback. A tap on the play button resumes a paused player,
        // or otherwise restarts playingUrl from 0 without a proxy. While a CropVideoDownHanler is
        // set and its file is not yet downloaded, both taps are ignored. The play tap still clears
        // isPauseByUser before returning.
        switch (v.getId()){
            case R.id.surface_parent_layout:
                if (cropVideoDownHanler != null && !cropVideoDownHanler.isFileDowned()){
                    return;
                }
                if (mediaPlayer != null){
                    mediaPlayer.pause();
                }
                isPauseByUser = true;
                playCacheBtn.setVisibility(View.VISIBLE);
                break;
            case R.id.paly_load_view:
                isPauseByUser = false;
                if (cropVideoDownHanler != null && !cropVideoDownHanler.isFileDowned()){
                    return;
                }
                if (mediaPlayer != null && mediaPlayer.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PAUSE) {
                    mediaPlayer.play();
                } else {
                    playVideo(playingUrl,0,null);
                }
                break;
        }
    }

    /** 流模式播放 */
    public void playVideo(String videoUrl, long seekTo, HttpServer.ProxyDownListener listener) {
        VLog.v(TAG, "playVideo--videoUrl:"+videoUrl + ",seekTo:"+seekTo+",listener:"+listener);
        // An empty URL leaves the current player, proxy and listener untouched.
        if (StringUtils.isEmpty(videoUrl)) {
            VLog.w(TAG, "playVideo url is empty");
            return;
        }
        proxyDownListener = listener;
        initMediaPlayer();
        // 注册播放器消息通知
        registePlayerMsgNotifier();
        // The source is reloaded only when the URL changes or the player is not playing. Calling
        // again with the same URL, while it is playing and with seekTo 5000, only seeks to 5000.
        if (!videoUrl.equals(playingUrl) || !(mediaPlayer.isPlaying())) {
            playingUrl = videoUrl;
            if (null != listener) {
                startProxy(playingUrl, listener);
            } else {
                startNoProxy(playingUrl);
            }
        }

        // A negative seekTo skips seeking, so callers pass -1 to keep the current position.
        if (seekTo >= 0) {
            mediaPlayer.seekTo(seekTo);
        }
    }

    /**
     * A path not starting with "http" must exist as a local file. It is turned into a file URL,
     * passed with type 2 and looped. If the file is missing, the method returns without stopping
     * what is playing. An http URL is passed with type 1 and not looped. Failures while setting
     * the source are only logged.
     */
    private synchronized void startNoProxy(String videoUrl) {
        // 本地文件循环播放，网络流不循环
        boolean isLoop = true;
        int type;
        if (!videoUrl.startsWith("http")) {
            type = 2;
            File localFile = new File(videoUrl);
            if (!localFile.exists()) {
                VLog.v(TAG, "localFile don't exist:" + videoUrl);
                return;
            }
            videoUrl = VVideo.makeFileUrl(localFile.getAbsolutePath());
        } else {
            type = 1;
            isLoop = false;
        }
        try {
            mediaPlayer.stop();
            mediaPlayer.setMediaPath(videoUrl, type);
            mediaPlayer.setLooping(isLoop);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    /**
     * Stops any earlier proxy first so that only one download runs. Local paths and already-cached
     * downloads report onFinish at once with success true. The playable path goes as the second
     * argument: the same path for local files, the cache file for cached URLs.
     */
    private synchronized void startProxy(String videoUrl, HttpServer.ProxyDownListener listener) {
        if (null != proxy) {
            proxy.stop();
            proxy = null;
        }
        if (!videoUrl.startsWith("http")) {
            startNoProxy(videoUrl);
            if (null != listener) {
                listener.onFinish(videoUrl, videoUrl, true);
            }
            return;
        }
        // 如果已经下载过，则直接播放本地文件
        File file = new File(StorageMgr.CACHE_VIDEO_FILE + StringUtils.md5hash(videoUrl));
        if (file.exists()) {
            startNoProxy(file.getAbsolutePath());
            if (null != listener) {
                listener.onFinish(videoUrl, file.getAbsolutePath(), true);
            }
            return;
        }

        mediaPlayer.stop();
        proxy = new HttpProxyServer(videoUrl, proxyCallback);
        proxy.addProxyDownListener(listener);
        try {
            mediaPlayer.setLooping(false);
            // The player reads through the proxy: loopback address, the proxy's port, then the
            // full original URL as the path. It uses type 3 with looping off.
            mediaPlayer.setMediaPath(String.format("http://127.0.0.1:%s/%s", proxy.getPort(), videoUrl), 3);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    public void destory() {
        VLog.v(TAG, "destory");
        // Unregisters first so no player event reaches playerHandler while the player is being
        // torn down.
        unRegistePlayerMsgNotifier();
        playCacheBtn.setVisibility(View.GONE);
        if ( mediaPlayer != null) {
            mediaPlayer.destory();
            mediaPlayer.updateSurfaceView(null);
        }
        proxyDownListener = null;
        if (proxy != null) {
            proxy.stop();
            proxy = null;
        }
    }

    public void stop(){
        if ( mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (proxy != null) {
            proxy.stop();
            proxy = null;
        }
        playCacheWait.setVisibility(View.GONE);
        // Reset so the next playback again disables the crop control until its first full buffer.
        isBufferFistAble = false;
    }

    /**
     * Hands startTime to the proxy's stopAndSave and drops the reference, so later stop or destory
     * calls do not stop it again. It does nothing when no proxy is active.
     */
    public void stopDownFile(long startTime){
        if (proxy != null) {
            VLog.v(TAG, "stopDownFile:"+startTime);
            proxy.stopAndSave(startTime);
            proxy = null;
        }
    }

    private void initMediaPlayer(){
        // The player is created once, bound to surfaceView, and set to hardware decoding. Later
        // calls reuse it.
        if (null == mediaPlayer) {
            mediaPlayer = MediaPlayerFactory.getMediaPlayerLib(surfaceView, VApplication.getContext(), 16, false);
            mediaPlayer.init();
            mediaPlayer.setHwDecodeMode(true);
        }
    }

    /**
     * Needs mediaPlayer to exist and this view to be laid out. It passes this view's current pixel
     * size to the player as the surface's parent size.
     */
    private void updateZoomMode() {
        mediaPlayer.setCurAspectRatio(2);
        // 适应模式下，显示到surfaceView底部，不做居中显示
        mediaPlayer.setShowSurfaceViewBottom(true);
        mediaPlayer.setSurfaceParentWidth(getWidth());
        mediaPlayer.setSurfaceParentHeight(getHeight());
        VLog.v(TAG, "sufaceLayout width3=" + mediaPlayer.getSurfaceParentWidth() + " height=" + mediaPlayer.getSurfaceParentHeight());

    }

    /** 注册播放器消息通知 */
    private void registePlayerMsgNotifier() {

        // Registers at most once. A second playVideo finds eventHandler non-null and skips
        // re-adding playerHandler.
        if (null == eventHandler) {
            eventHandler = EventHandler.getInstance();
            eventHandler.addHandler(playerHandler);
        }

    }

    /** 移除播放器消息通知 */
    private void unRegistePlayerMsgNotifier() {
        if (null != eventHandler) {
            eventHandler.removeHandler(playerHandler);
            eventHandler = null;
        }
    }

    /**
     * Finds the entry whose name equals fileUrl, ignoring case, in the current device's video
     * list, and plays the entry after it. With files A, B, C and fileUrl "b", C plays from 0
     * without a proxy and the sport data is reset to C's start time. There is no next file when
     * the match is last or nothing matches. That case, or any exception, returns null.
     */
    public DevFileInfo playbackNextFile(String fileUrl) {
        List<DevFileInfo> files = AppLib.getInstance().liveMgr.getDevVideoFiles(mdev.getCurOprDev());
        DevFileInfo nextFile = null;
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).name.equalsIgnoreCase(fileUrl)) {
                if (i + 1 < files.size()) {
                    nextFile = files.get(i + 1);
                }
                break;
            }
        }

        if (null != nextFile) {
            try {
                String url = mdev.getCurOprDev().getPlayBackFileUrl(nextFile.name);
                playVideo(url, 0, null);
                cropVideoDownHanler.initSportData(url, nextFile.startTime);
                return nextFile;
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
        }

        return null;
    }

    public void updateViewPlayStatus(AbsMediaPlayerLib.PLAYER_STATUS playerStatus) {
        Log.v(TAG, "playerStatus:" + playerStatus);
        // While the file is not downloaded the play button stays hidden whatever the status.
        // Otherwise idle, pause, end and error show it, and prepared and playing hide it. Other
        // statuses leave it as it is.
        if (cropVideoDownHanler != null && !cropVideoDownHanler.isFileDowned()){
            playCacheBtn.setVisibility(View.GONE);
            return;
        }
        if (playerStatus == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_IDLE) {
            playCacheBtn.setVisibility(View.VISIBLE);
        } else if (playerStatus == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PREPARED) {
            playCacheBtn.setVisibility(View.GONE);
        } else if (playerStatus == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYING) {
            playCacheBtn.setVisibility(View.GONE);
        } else if (playerStatus == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PAUSE) {
            playCacheBtn.setVisibility(View.VISIBLE);
        } else if (playerStatus == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_END) {
            playCacheBtn.setVisibility(View.VISIBLE);
        } else if (playerStatus == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_ERR) {
            playCacheBtn.setVisibility(View.VISIBLE);
        }
    }
    
    public String getPlayingUrl() {
        return playingUrl;
    }
    
    public HttpServer.ProxyDownListener getProxyDownListener() {
        return proxyDownListener;
    }
    
    public HttpServer getProxy() {
        return proxy;
    }

    public boolean isPauseByUser() {
        return isPauseByUser;
    }
}
