package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.gpsmgr.model.MeasureSpeedInfo;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.AudioPlayer;
import com.bririrex.app.sdk.player.MediaPlayerFactory;
import com.bririrex.app.sdk.player.UnsupportPlayerException;
import com.bririrex.app.sdk.player.proxy.HttpServer;
import com.bririrex.app.sdk.utils.FisheyeImgChecker;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.extentions._StatusBarKt;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.networkvideo.HttpProxyServer;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.player.MediaCtrlLineLayouter;
import com.bririrex.app.ui.player.NetworkMediaCtrller;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

import java.io.File;

import org.videolan.libvlc.EventHandler;

/**
 * 网络视频播放界面。
 */
public class NetworkPlayerActivity extends AbsPlayerActivity {
    private final static String TAG = "NetworkPlayerActivity";
    /**
     * 封面宽度
     */
    public static final String EXTRA_VIDEO__COVNER_COVERW = "extra_video_cover_coverW";
    /**
     * 封面高度
     */
    public static final String EXTRA_VIDEO__COVNER_COVERH = "extra_video_cover_coverH";
    /**
     * 视频封面地址
     */
    public static final String EXTRA_VIDEO__COVNER_URL = "extra_video_cover_URL";
    /**
     * 视频封面取色
     */
    public static final String EXTRA_VIDEO__COVNER_IMAGEAVE = "extra_video_cover_ImageAve";
    /**
     * 视频播放的网络路径
     */
    public static final String EXTRA_VIDEO_URL = "extra_video_URL";
    /**
     * 运动描述地址
     */
    public static final String EXTRA_SPORT_URL = "extra_sport_URL";
    /**
     * 运动描述时长
     */
    public static final String EXTRA_SPORT_DURATION = "extra_sport_duration";
    /**
     * 运动测速信息
     */
    public static final String EXTRA_MEASURE_SPEED_INFO = "extra_measure_speed_info";
    /**
     * 视频画质
     */
    public static final String EXTRA_VIDEO__QUALITY = "extra_video_quality";
    /**
     * 视频是否压缩
     */
    public static final String EXTRA_VIDEO_IS_COMPRESS = "extra_video_is_compress";
    /**
     * 是否需要查询水印
     */
    public static final String EXTRA_VIDEO_NOT_NEED_SPORT = "extra_video_not_need_sport";
    /**
     * 是否是云相册精选视频
     */
    public static final String EXRA_VIDEO_IS_CLOUD_COLECTS = "extra_video_is_cloud_colects";
    /**
     * 是否是云相册首页关联视频
     */
    public static final String EXTRA_IS_CLOUD_ALBUM_ASSOICATE = "extra_is_cloud_album_assocciate";
    /**
     * 云相册关联到的记录仪bssid
     */
    public static final String EXTRA_IS_CLOUD_ALBUM_DEV_BSSID = "extra_is_cloud_album_dev_bssid";
    /**
     * 是否跳过行车路线
     */
    public static final String EXTRA_SKIP_CAR_ROAD = "extra_skip_car_road";
    /**
     * 视频源类型
     */
    public static final String EXTRA_VIDEO_SOURCE_TYPE = "extra_video_source_type";
    /**
     * 视频是否下载
     */
    public static final String EXRA_VIDEO_IS_DWONLOAD = "extra_video_is_download";
    /**
     * 是否隐藏下载按钮
     */
    public static final String EXTRA_HIDE_DOWNLOAD_ACTION ="extra_hide_download_action";
    /**
     * Extra key for the SR value; initMediaController reads it with a default of -200 and copies
     * it into localResMgr.SRStyleTemporary, and onDestroy puts -200 back.
     */
    public static final String SR_INFO = "sr_info";

    /**
     * A cover counts as panorama-expand when width divided by height is at least this; 3840x1080
     * gives about 3.56 (true), while the default 1920x1080 gives about 1.78 (false).
     */
    private static final double PANORAMA_EXPAND_MIN_ASPECT_RATIO = 2.4;

    /**
     * The cover fields are filled in initPlayerViews; width and height fall back to 1920 and 1080
     * when their extras are absent.
     */
    private String                  videoCoverUrl;
    private String                  videoCoverAve;
    private int                     videoCoverW;
    private int                     videoCoverH;
    /**
     * -1 means no saved position; onPause sets it and onResume consumes it.
     */
    private long                    lastPos      =-1;

    /**
     * Shared instance obtained in onCreate; the handler below drives it.
     */
    private AudioPlayer              audioPlayer;
    /**
     * Looked up only on the local-file branch of onResume; while it is null, the handler neither
     * plays nor stops the mix track.
     */
    private VideoOperateMgr.AudioMixInfo audioMixInfo;
    /** 实际播放视频路径，包括线上与线下的视频 */
    private String                   playIngVideoPath;
    /**
     * At most one proxy is kept: startProxy stops the previous one before creating a new one, and
     * onDestroy stops the last.
     */
    private HttpProxyServer          proxy;
    /** 视频画质 */
    private int                      quality;
    /** 视频源类型 */
    public int                       videoSourceType;
    /** 视频是否压缩 */
    private boolean                  isVideoCompress;
    /** 是否隐藏下载按钮 */
    private boolean                  hideDownloadAction;
    /**
     * Read from the intent and handed to the sport overlay in initWaterMgr.
     */
    private MeasureSpeedInfo         measureSpeedInfo;
    /**
     * Passed to setDownSportPath along with the sport URL and duration.
     */
    private boolean                  isCloudColectsVideo;
    /** 是否跳过路线行车 */
    private boolean                  skipCarRoad = false;
    /** 是否是云相册首页关联视频 */
    private boolean                  isCloudAlbumAssociate;
    /** 云相册关联的bssid*/
    private String                   bssid;
    /**
     * Taken from the plain "model" extra and handed to the controller.
     */
    private String model;
    /**
     * Pushed both to the sport overlay and to localResMgr.SRStyleTemporary.
     */
    private int srInfo;

    /**
     * Registered with the libVLC EventHandler in onCreate and removed in onDestroy, so it only
     * reacts while the activity exists.
     */
    @SuppressLint("HandlerLeak")
    private WeakHandler<NetworkPlayerActivity> audioHandler = new WeakHandler<NetworkPlayerActivity>(this){
        @Override
        public void handleMessage(Message msg) {
            // 274 and 260 start the mix track when one exists; only 274 also schedules 515.
            switch (msg.what) {
            case 274:
            case 260:
                if(NetworkPlayerActivity.this.audioMixInfo != null) {
                    audioPlayer.play(NetworkPlayerActivity.this.audioMixInfo.audio, true);
                }
                // Message 515 arrives 200 ms later and hides the cover that onCreate showed.
                if(msg.what == 274){
                    audioHandler.sendEmptyMessageDelayed(515, 200);
                }
                break;
            // These stop the track only when a mix exists, because nothing was started otherwise.
            case 262:
            case 265:
            case 266:
                if(NetworkPlayerActivity.this.audioMixInfo != null) {
                    audioPlayer.stop();
                }
                break;
            // Pause does not check audioMixInfo; it is sent to the shared AudioPlayer either way.
            case 259:
            case 261:
                audioPlayer.pause();
                break;
            case 515:
                showVideoCover(false, videoCoverUrl, videoCoverAve, videoCoverW, videoCoverH);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Returns false when either cover dimension is zero or negative; otherwise returns true when
     * FisheyeImgChecker does not accept the size as plain.
     */
    private boolean isFisheyeCover() {
        if (videoCoverW > 0 && videoCoverH > 0) {
            return !FisheyeImgChecker.isPlainSized(videoCoverW, videoCoverH);
        }
        return false;
    }

    /**
     * Same guard as the fisheye check, so a missing or zero size never counts as panorama.
     */
    private boolean isPanoramaExpandCover() {
        if (videoCoverW > 0 && videoCoverH > 0) {
            return (double) videoCoverW / videoCoverH >= PANORAMA_EXPAND_MIN_ASPECT_RATIO;
        }
        return false;
    }

    /**
     * Reads the video path and compress flag, then builds the player through MediaPlayerFactory
     * with hardware decoding off. After that it reads the cover, quality (default 2), download,
     * source type (default 0), hide-download and speed-info extras. initMediaController uses
     * videoPath and the cover size that this sets.
     */
    @Override
    protected void initPlayerViews() {
        videoPath = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        isVideoCompress = getIntent().getBooleanExtra(EXTRA_VIDEO_IS_COMPRESS, false);
        mediaPlayerLib = MediaPlayerFactory.getMediaPlayerLib(videoSurfaceView, NetworkPlayerActivity.this,
                16, false);
        mediaPlayerLib.init();
        mediaPlayerLib.setHwDecodeMode(false);
    		mediaPlayerLib.setShowSurfaceViewBottom(true);

        videoCoverUrl   = getIntent().getStringExtra(EXTRA_VIDEO__COVNER_URL);
        videoCoverAve   = getIntent().getStringExtra(EXTRA_VIDEO__COVNER_IMAGEAVE);
        videoCoverW = getIntent().getIntExtra(EXTRA_VIDEO__COVNER_COVERW, 1920);
        videoCoverH = getIntent().getIntExtra(EXTRA_VIDEO__COVNER_COVERH, 1080);
        quality = getIntent().getIntExtra(EXTRA_VIDEO__QUALITY, 2);
        videoDownloadFlag = getIntent().getBooleanExtra(EXRA_VIDEO_IS_DWONLOAD, false);
        videoSourceType = getIntent().getIntExtra(EXTRA_VIDEO_SOURCE_TYPE, 0);
        hideDownloadAction = getIntent().getBooleanExtra(EXTRA_HIDE_DOWNLOAD_ACTION, false);
        measureSpeedInfo = (MeasureSpeedInfo) getIntent().getSerializableExtra(EXTRA_MEASURE_SPEED_INFO);
    }

    /**
     * For 143385, which onCreate registers with liveMgr, it drops the centering rule and top
     * margin so the surface sits at the top. The same params go to the overlay, when it was
     * inflated, and to playerFrameLayout. Every message, this one included, still reaches super.
     */
    @Override
    public boolean msgArrival(int what, Object obj) {
        if(what == 143385){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerFrameLayout.frameSurface.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.topMargin = 0;
            if(sportHandlerView != null){
                sportHandlerView.setSuperLayoutParams(layoutParams);
            }
            playerFrameLayout.mapVisibleChangeLayout(layoutParams);

        }

        return super.msgArrival(what, obj);
    }
    
    /**
     * Inflates the network OSD into control_surface_view and builds a NetworkMediaCtrller on it.
     * It then reads the watermark-related extras and sets up the sport overlay when they ask for
     * it.
     */
    @Override
    protected void initMediaController() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        contentContainer = (ViewGroup) findViewById(R.id.control_surface_view);
        contentContainer.removeAllViews();

        View view = null;
        // After an OutOfMemoryError it runs gc and inflates once more; a second error there is not
        // caught. Any other exception is logged and leaves view null, which ends the activity just
        // below.
        try {
            view = inflater.inflate(R.layout.player_network_osd, null);
        }catch (OutOfMemoryError e){
            System.gc();
            view = inflater.inflate(R.layout.player_network_osd, null);
        }catch (Exception e){
            VLog.e(TAG, e);
        }

        if(view == null){
            finish();
            return;
        }
        final SeekBar timeSeekBar = (SeekBar) view.findViewById(R.id.timeseek_bar);
        View bottomListLay = view.findViewById(R.id.controlbar_bottom);
        // Widens the seek bar's touch zone to 500 px above and below its hit rect and re-targets
        // those touches onto the bar's vertical centre. Example: rect top 100, bottom 140, left
        // 20, width 300, and a touch at (10, 560). 560 is not above 640, so the touch is accepted;
        // x becomes -10 and is clamped to 0, and y becomes 120.
        bottomListLay.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect rect = new Rect();
                timeSeekBar.getHitRect(rect);
                int seekBarY = rect.top - 500;
                if(event.getY() < seekBarY) {
                    return false;
                } else {
                    if(event.getY() > rect.bottom + 500) {
                        return false;
                    } else {
                        float touchSeekBarY = rect.top + rect.height() / 2;
                        float touchSeekBarX = event.getX() - rect.left;
                        if(touchSeekBarX < 0.0F) {
                            touchSeekBarX = 0.0F;
                        } else if(touchSeekBarX > (float)rect.width()) {
                            touchSeekBarX = (float)rect.width();
                        }

                        // The copy keeps the original times, action and meta state, so the bar
                        // receives the same down/move/up sequence as the bottom bar did.
                        MotionEvent event1 = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), touchSeekBarX, touchSeekBarY, event.getMetaState());
                        return timeSeekBar.onTouchEvent(event1);
                    }
                }
            }
        });
        // The controller is built on contentContainer after the OSD is in it.
        contentContainer.addView(view);

        // 实时视频控制条控制器
        mediaController = new NetworkMediaCtrller(
                NetworkPlayerActivity.this, mediaPlayerLib, contentContainer);
        mediaController.init();
        mediaController.updateVideoTitle(videoPath);

        ((NetworkMediaCtrller) mediaController).setPanoramaExpandAdapter(isPanoramaExpandCover(), videoCoverW, videoCoverH);
        ((NetworkMediaCtrller) mediaController).setFisheyeVideo(isFisheyeCover());
        ((MediaCtrlLineLayouter)contentContainer).setMediaCtrl(mediaController);
        //水印
        Intent intent = getIntent();
        String sportUrl = intent.getStringExtra(EXTRA_SPORT_URL);
        long duration = intent.getLongExtra(EXTRA_SPORT_DURATION, 0);
        // When this extra is absent, isNeedSport is true and the overlay is set up.
        boolean isNeedSport = intent.getBooleanExtra(EXTRA_VIDEO_NOT_NEED_SPORT, true);
        isCloudColectsVideo = intent.getBooleanExtra(EXRA_VIDEO_IS_CLOUD_COLECTS, false);
        isCloudAlbumAssociate = intent.getBooleanExtra(EXTRA_IS_CLOUD_ALBUM_ASSOICATE, false);
        skipCarRoad = intent.getBooleanExtra(EXTRA_SKIP_CAR_ROAD, false);
        srInfo = intent.getIntExtra(SR_INFO, -200);
        // Stored globally for the activity's lifetime; onDestroy resets it.
        AppLib.getInstance().localResMgr.SRStyleTemporary = srInfo;
        bssid = intent.getStringExtra(EXTRA_IS_CLOUD_ALBUM_DEV_BSSID);
        model = intent.getStringExtra("model");
        VLog.v(TAG, "isNeedSport:"+isNeedSport + " sportUrl:" + sportUrl + " duration:" + duration +
                "isCloudColectsVideo:"+isCloudColectsVideo);
        // isSROpen set here is what lets onResume make the overlay visible.
        if(isNeedSport) {
            ((NetworkMediaCtrller) mediaController).setDownSportPath(sportUrl, duration, isCloudColectsVideo);
            ((NetworkMediaCtrller) mediaController).isSROpen = true;

            initWaterMgr(((NetworkMediaCtrller) mediaController));
        }
        ((NetworkMediaCtrller)mediaController).setCloudAlbumAssociate(isCloudAlbumAssociate, bssid);
        ((NetworkMediaCtrller)mediaController).setModel(model);
    }

    /**
     * Inflates the overlay's ViewStub and sizes the overlay to the full display. It passes the SR
     * value and speed info, then links the overlay to the player through a SportHandlerMgr. The
     * stub can be inflated only once, and initMediaController is the only caller.
     */
    private void initWaterMgr(NetworkMediaCtrller mediaController) {
        ViewStub sportStub  = findViewById(R.id.sport_view_lay_stub);
        sportStub.inflate();
        sportHandlerView = findViewById(R.id.sport_view_lay);

        DisplayMetrics dm = DisplayUtils.getDisplaySize(getContext());
        sportHandlerView.setViewWidthAndHeight(dm.widthPixels, dm.heightPixels, -1);
        sportHandlerView.setFixationView(true);
        sportHandlerView.setSRInfo(srInfo);
        sportHandlerView.setMeasureSpeedInfo(measureSpeedInfo);
        mediaController.setSportHandlerMgr(new SportHandlerMgr(sportHandlerView, null, mediaPlayerLib),videoPath,skipCarRoad);

    }

    /**
     * The cover is shown right after super.onCreate and is hidden later by message 515. The
     * handler and the 143385 registration made here are both undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showVideoCover(true, videoCoverUrl, videoCoverAve, videoCoverW, videoCoverH);

        audioPlayer = AudioPlayer.getInstance();
        EventHandler em = EventHandler.getInstance();
        em.addHandler(audioHandler);
        AppLib.getInstance().liveMgr.register(143385, this);
    }

    /**
     * Resets the global SR value, detaches and destroys audioHandler, then stops the player and
     * proxy. Exceptions from stopping are swallowed so that liveMgr.unRegister still runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLib.getInstance().localResMgr.SRStyleTemporary = -200;
        EventHandler em = EventHandler.getInstance();
        em.removeHandler(audioHandler);
        if(audioHandler != null){
            audioHandler.destroy();
        }
        try {
            if (mediaPlayerLib != null) {
                mediaPlayerLib.stop();
                mediaPlayerLib = null;
            }
            if(proxy != null){
                proxy.stop();
                proxy = null;
            }
        } catch (Exception e) {
        }

        AppLib.getInstance().liveMgr.unRegister(this);
    }

    /**
     * A position is saved only when the player is playing; resuming from any other state skips the
     * seek.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(mediaPlayerLib != null && mediaPlayerLib.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYING){
            lastPos = mediaPlayerLib.getCurTime();
            mediaPlayerLib.pause();
        }
    }

    /**
     * Sets the navigation bar to black, then sets the source up again on every resume, whether
     * network or local.
     */
    @Override
    public void onResume() {
        super.onResume();
        _StatusBarKt.setNavigationBar(this, false, ContextCompat.getColor(this, R.color.black_full));
        try {
            // The network branch does not look up audioMixInfo; that only happens on the local
            // branch.
            if (StringUtils.isNetworkUrl(videoPath)) {
                startProxy(videoPath);
            }else{
                if(videoPath != null && !videoPath.startsWith("file://")){
                    videoPath = "file://" + videoPath;
                }
                mediaPlayerLib.setMediaPath(videoPath, 2);
                audioMixInfo = VideoOperateMgr.getInstance().getAudioMixInfo(videoPath);
                playIngVideoPath = videoPath;
            }
            // Seeks back to the position saved in onPause. lastPos is then reset to -1, so later
            // resumes only seek when onPause saved a new position.
            if(-1!=lastPos){
                mediaPlayerLib.seekTo(lastPos);
                lastPos = -1;
            }
        } catch (UnsupportPlayerException e) {
            e.printStackTrace();
        }
        // The overlay is shown only when initMediaController set it up.
        if(((NetworkMediaCtrller)mediaController).isSROpen && sportHandlerView != null){
            sportHandlerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plays a cached copy when the cache directory holds a file named after the MD5 of the URL,
     * and in that case starts no proxy. Otherwise it starts an HttpProxyServer on the CDN-replaced
     * URL and lets a connect task decide when the controller switches to the local proxy address.
     */
    private void startProxy(String path){
        if(proxy != null){
            proxy.stop();
            proxy = null;
        }

        File cacheFile = new File(StorageMgr.CACHE_VIDEO_FILE+StringUtils.md5hash(path));
        if(cacheFile.exists()){
        		playIngVideoPath = VVideo.makeFileUrl(cacheFile.getAbsolutePath());
            mediaController.setMediaPath(playIngVideoPath, 2);
            return;
        }
        // The proxy is stored in the field before the listener below captures it.
        this.proxy = new HttpProxyServer(AppLib.getInstance().cloudMgr.replaceCdnPath(path), proxyCallback);
        final String videoUrl = path;
        netMgr.startInternetConnectTask(new NetworkConnectListener() {
            // Each listener keeps the proxy that existed when it was created; once a later
            // startProxy or onDestroy stops that proxy, its callbacks do nothing.
            HttpProxyServer proxyServer = proxy;
            @Override
            public void onConnectResult(boolean isConnected, boolean isStopAutoTask) {
                if(isConnected && this.proxyServer!=null && !this.proxyServer.isStopped()){
                    try {
                        playIngVideoPath = String.format("http://127.0.0.1:%s/%s", this.proxyServer.getPort(), videoUrl);
                        if(isVideoCompress){
                            mediaController.setMediaPath(playIngVideoPath, 3, 3000);
                        }else{
                            mediaController.setMediaPath(playIngVideoPath, 3, 4000);
                        }
                    } catch (Exception e) {
                        VLog.e(TAG, e.toString());
                    }
                }
            }

            @Override
            public boolean onPreConn(boolean isOnSameNetwork, boolean isStopAutoTask) {
                if(this.proxyServer!=null && !this.proxyServer.isStopped()) {
                    if (videoSourceType != 1 && !isOnSameNetwork) {
                        return false;
                    }
                    try {
                        playIngVideoPath = String.format("http://127.0.0.1:%s/%s", this.proxyServer.getPort(), AppLib.getInstance().cloudMgr.replaceCdnPath(videoUrl));
                        if (isVideoCompress) {
                            mediaController.setMediaPath(playIngVideoPath, 3, 3000);
                        } else {
                            mediaController.setMediaPath(playIngVideoPath, 3, 4000);
                        }
                    } catch (Exception e) {
                        VLog.e(TAG, e.toString());
                    }
                }
                return true;
            }

            @Override
            public boolean onConnecting() {
                // True once the proxy is gone or stopped.
                return this.proxyServer==null || this.proxyServer.isStopped();
            }

            @Override
            public void onException(int failReason) {

            }
        });
    }

    /**
     * Network errors and general errors both post 266 to messageHandler; notifyMessage is ignored.
     */
    private HttpServer.HttpServerCallBack proxyCallback = new HttpServer.HttpServerCallBack() {

        @Override
        public void onNetError() {
            NetworkPlayerActivity.this.messageHandler.sendEmptyMessage(266);
        }

        @Override
        public void onError() {
            NetworkPlayerActivity.this.messageHandler.sendEmptyMessage(266);
        }

        @Override
        public void notifyMessage(String msg) {

        }
    };

    /**
     * Holds a file URL, a cache file URL or a local proxy URL, depending on which branch ran last;
     * it stays null until one of them does.
     */
    public String getPlayIngVideoPath(){
        return playIngVideoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public int getQuality() {
        return quality;
    }

    public boolean getVideoDownloadFlag() {
        return videoDownloadFlag;
    }

    public int getVideoSourceType(){
        return videoSourceType;
    }

    public boolean shouldHideDownloadAction(){
        return hideDownloadAction;
    }

    /**
     * This screen always returns false here.
     */
    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

}
