/*
 * Shows a preview of an edited video or picture with a grid of share targets, and for video turns
 * a share tap into a synthesis job whose output is saved to the album before that share continues.
 * A tap runs doVideoOperation and syntheticVideo; with the sport overlay on, a worker first runs
 * zipVideoWhenOverlay, then the sport manager calls mCallback for the final pass, whose listener
 * copies the file and replays the tap. Fisheye sources are rendered by FisheyeVideoSynthesizer and
 * previewed in a GL view bound to the player once its Surface is ready. The one VideoComplexData
 * in data is rewritten by every pass.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.WorkerThread;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.collection.model.CollectionEvent;
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory;
import com.bririrex.app.sdk.bz.ddsport.service.SRCardDataUtils;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.gpsmgr.model.MeasureSpeedInfo;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.common.bean.IntentBean;
import com.bririrex.app.sdk.contast.DateFormateConstant;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.fisheye.AudioConfig;
import com.bririrex.app.sdk.player.fisheye.AudioMode;
import com.bririrex.app.sdk.player.fisheye.AvcEncoderCapabilities;
import com.bririrex.app.sdk.player.fisheye.FisheyeFBView;
import com.bririrex.app.sdk.player.fisheye.FisheyeHelper;
import com.bririrex.app.sdk.player.fisheye.FisheyeLRView;
import com.bririrex.app.sdk.player.fisheye.FisheyeSphericalView;
import com.bririrex.app.sdk.player.fisheye.FisheyeVideoSynthesizer;
import com.bririrex.app.sdk.player.fisheye.IFisheyeView;
import com.bririrex.app.sdk.player.fisheye.LogoConfig;
import com.bririrex.app.sdk.player.fisheye.ScaleConfig;
import com.bririrex.app.sdk.player.fisheye.ScaleMode;
import com.bririrex.app.sdk.player.fisheye.TimestampConfig;
import com.bririrex.app.sdk.player.fisheye.UnwrapMode;
import com.bririrex.app.sdk.player.fisheye.VideoClip;
import com.bririrex.app.sdk.sharedata.Mode360StateStore;
import com.bririrex.app.sdk.utils.AdminUtils;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.LocalVideoUtils;
import com.bririrex.app.sdk.utils.SRUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeKtUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.video.VideoLib;
import com.bririrex.app.sdk.utils.video.mc.MediaHelper;
import com.bririrex.app.sdk.utils.video.mc.VideoComplexData;
import com.bririrex.app.sdk.utils.video.mc.VideoComplexListener;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.handlerview.PanoramaShareHandler;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.bririrex.app.ui.logonshare.Platform;
import com.bririrex.app.ui.util.ClipboardUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.EmotionRatingManager;
import com.bririrex.app.ui.util.FisheyeThumb;
import com.bririrex.app.ui.util.Mode360LayoutRatios;
import com.bririrex.app.ui.util.ParsingSRCarAndRoadData;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.ShareCoverFrame;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.ShareVideoResolutionUtils;
import com.bririrex.app.ui.util.StartActivityHelper;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.VideoPlayUtils;
import com.bririrex.app.ui.util.VideoPreviewSizing;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.bririrex.app.ui.widget.SRProgressView;
import com.bririrex.app.ui.widget.dialog.FileOperateProgressDialog;
import com.bririrex.app.ui.widget.dialog.PanoramaShareTypeDialog;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.fisheye.FisheyeAdjustViewHelper;
import com.bririrex.app.ui.widget.fisheye.VideoWatermarkHelper;
import com.bririrex.app.ui.widget.gridview.NoScrollGridView;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.videolan.libvlc.EventHandler;

/**
 * Acts as click listener for the SR button and as message observer, registered with videoMgr and
 * userMgr in initData and removed from both in onDestroy.
 */
public class SaveAndShareActivity extends AbsActionbarActivity implements View.OnClickListener, IMsgObserver {
    private static final String TAG = "SaveAndShareActivity";
    /**
     * Bits per pixel per frame used by resolve360BitRate: output width × height × frame rate ×
     * 0.145 is the raw estimate before it is rounded up to PANORAMA_BIT_RATE_STEP and clamped
     * between the floor and ceiling below.
     */
    private static final double PANORAMA_BITS_PER_PIXEL_PER_FRAME = 0.145;
    /**
     * Rounding unit for the estimated bit rate, 2 × 1048576; for example a raw 14,254,080 is about
     * 6.8 steps, which rounds up to 7 steps or 14,680,064.
     */
    private static final int PANORAMA_BIT_RATE_STEP = 2097152;
    /**
     * Width cap and threshold: when quality is not kept and the source is at least this wide, the
     * fisheye output width becomes 2560, and any output at least this wide uses
     * PANORAMA_HIGH_RES_MIN_OUTPUT_BIT_RATE as its bit-rate floor.
     */
    private static final int PANORAMA_COMPRESSED_OUTPUT_WIDTH = 2560;
    /**
     * Bit-rate floor for outputs at least PANORAMA_COMPRESSED_OUTPUT_WIDTH wide; narrower outputs
     * use PANORAMA_MIN_OUTPUT_BIT_RATE instead.
     */
    private static final int PANORAMA_HIGH_RES_MIN_OUTPUT_BIT_RATE = 10485760;
    /**
     * Upper clamp on the computed fisheye bit rate, applied before the encoder's own clampBitRate.
     */
    private static final int PANORAMA_MAX_OUTPUT_BIT_RATE = 41943040;
    private static final int PANORAMA_MIN_OUTPUT_BIT_RATE = 6291456;
    /**
     * Fixed bit rate for the full-resolution panorama overlay output; used only when the clamped
     * output size is still exactly PANORAMA_SR2_OUTPUT_WIDTH by PANORAMA_SR2_OUTPUT_HEIGHT.
     */
    private static final int PANORAMA_SR2_OUTPUT_BIT_RATE = 33554432;
    /**
     * Output size requested by resolve360OutputSize when shouldUseFullResolutionPanoramaSr2 holds;
     * if the encoder clamp shrinks it, the normal bit-rate formula applies instead of the fixed
     * rate.
     */
    private static final int PANORAMA_SR2_OUTPUT_HEIGHT = 2464;
    private static final int PANORAMA_SR2_OUTPUT_WIDTH = 3072;
    /**
     * Minimum source width, as read by resolve360SourceWidth, for the full-resolution panorama
     * overlay path.
     */
    private static final int PANORAMA_SR2_SOURCE_WIDTH = 3072;

    private ImageView     imageView;
    private NoScrollGridView gridView;
    private PlaySurfaceView videoView;
    private String selectImgPath;
    /**
     * Chooses between the video pipeline and the picture path everywhere; read from
     * "extra_video_flag" with false as default.
     */
    private boolean isVideo;
    private double startOffset;
    /**
     * Cover handed to ShareEdit and copied as thumbnail in finishToCopyFile; the 360 cover
     * renderers replace it with a newly written JPEG when rendering succeeds.
     */
    private String videoCoverPath;
    /**
     * From "extra_src_video_path": the preview fallback, the input for sport parsing and the 360
     * cover, and what ShareEdit gets when no overlay output exists. mSrcVideoPath comes from a
     * different extra and drives naming, resolution and database lookups.
     */
    private String srcVideoPath;
    /**
     * Final synthesis output; may arrive through the intent, is filled by getZipOutFile on first
     * synthesis, and is updated when checkCodecFile renames the file.
     */
    private String mZipOutputFile;
    private String mMixAudioPath;
    /**
     * Cropped input, used instead of mSrcVideoPath wherever mIsCropSuccess is true.
     */
    private String mTargetCropFile;
    private String mSrcVideoPath;
    private boolean mIsKeepQuality;
    /**
     * Defaults to true when the extra is missing, so the crop file is then chosen as input
     * wherever this flag decides.
     */
    private boolean mIsCropSuccess;
    private boolean isMute;
    /**
     * False by default; then finishToCopyFile saves nothing and the final pass closes the screen
     * instead of resuming the share.
     */
    private boolean mIsShareVideo;
    /**
     * Compared with the player's current time in videoProgressUpdate and divided by 1000 to count
     * time-watermark bitmaps.
     */
    private long    videoDuration;
    private boolean isFromTopic;
    private long topicId;

    private String currentVideoPath;
    private int width;
    private int height;
    private long measureSpeedId;
    /**
     * True when the intent carried a non-zero measure_speed_id; 0 is the extra's default and means
     * no speed record, which also lets synthesis skip waiting for sport parsing.
     */
    private boolean hasMeasureInfo() {
        return measureSpeedId != 0;
    }
    /**
     * When set, a community share of a non-fisheye video skips synthesis and sends mSrcVideoPath
     * as the zipped file.
     */
    private boolean skipSynthesis;
    /**
     * Grid position replayed by resumePendingShareAction after synthesis; doVideoOperation only
     * overwrites it for positions other than -1, so the -1 call from onCreate replays position 0,
     * its initial value.
     */
    private int clickPosition;
    private View flPlaySurfaceView;
    private View rlSrContainer;
    private View llTimeWater;
    private TextView tvTimeWater;
    private ImageView ivTimeWater;
    private View tvSrTips;
    /**
     * Passed with mSrcVideoPath to findIFramebyDuration to pick the stabilization start frame.
     */
    private int   mLeftProgress;
    private MediaPlayer audioPlayer;
    /**
     * Mirrors whether audioPlayer is in the prepared state; doVideoOperation clears it after
     * stop(), since a MediaPlayer must be prepared again before it can restart.
     */
    private boolean isMixAudioPrepared;
    private SRProgressView mBtnSr;
    private SportHandlerView         mSportHandlerView;
    private SportHandlerView         mSportHandlerViewWater;
    private SportHandlerMgr          mSportHandlerMgr;
    /**
     * Whether the sport overlay is shown and burned in; toggled by the SR button, set by the parse
     * callback, and forced false when shouldHideNetworkingPanoramaSr holds.
     */
    private boolean mIsSrOpen;
    /**
     * Result of the previous sport parse; the parse callback uses it to keep the user's current
     * choice once a parse has already succeeded.
     */
    private boolean isPreSr;
    private VVideo originVideo;
    private boolean isTrySwitchIjkLib = false;// 是否已切换播放器重试
    /**
     * One bitmap per whole second of video, keyed by second index, read by setTimeWaterBitmap
     * during stabilization passes.
     */
    private SparseArray<Bitmap>      timeWaterMap;
    /**
     * Single job description shared by every synthesis pass; each pass overwrites input, output,
     * listener, resolution and overlay flags before encoding, so two passes must not run at the
     * same time.
     */
    private VideoComplexData         data             = new VideoComplexData();
    private FileOperateProgressDialog mSaveVideoFilterDialog;
    private VideoOperateService      mVideoMgr;
    private boolean mIsStabilization;
    private volatile boolean mIsZipWhenOverlay;//当前是否正在处理添加叠加的抽稀视频
    private volatile boolean mIsZipWhenOverlayFailed;//添加叠加的抽稀视频时失败
    private String mZipOutputFileWhenOverlay;//添加叠加的抽稀视频输出文件路径
    private String mZipOutputMixFileWhenOverlay;
    private boolean mIsZipSuccess;
    /**
     * Incremented at each zipVideoWhenOverlay start; a waiting call that sees a different value
     * knows a newer call began, stops waiting and reports failure.
     */
    private final AtomicInteger mZipWhenOverlayRound = new AtomicInteger();
    /**
     * Width fallback for resolve360OutputSize; resolveOutputResolution overwrites it with the
     * output resolution whenever quality is not kept.
     */
    private String mDefaultResolution = "1920x1080";// 默认清晰度
    private String mOutputResolution = "1920x1080";
    private String mResolution;
    /**
     * Set by the first doVideoOperation; once set and the output file exists, later share taps
     * skip synthesis and reuse that file.
     */
    private String zipOutputPathCache = null;
    /**
     * Active fisheye synthesizer; the overlay consumer forwards bitmaps only while this is
     * non-null, and clear360VideoSynthesis and onDestroy reset it.
     */
    private FisheyeVideoSynthesizer m360VideoSynthesizer;
    /**
     * Surface of the current GL preview view, set only by on360PreviewSurfaceReady for the latest
     * bind sequence and cleared whenever the view is replaced or released.
     */
    private Surface mCurrent360Surface;
    private SurfaceView mCurrent360View;
    private boolean mIs360Video;
    /**
     * Guards against starting a second cover render for ShareEdit while one is still running.
     */
    private boolean mIsRendering360ShareCover;
    /**
     * Same guard for the cover shown in the panorama share-type dialog.
     */
    private boolean mIsRenderingPanoramaTypeCover;

    // 360 VR 状态缓存（原始视图 dispose 后仍可恢复）
    private boolean mHasPendingVrState;
    /**
     * Filled from intent extras or copied from the live spherical view before it is replaced; read
     * by applyCurrent360ViewState and putCurrent360StateExtras when no spherical view is attached.
     */
    private float mPendingVrPan;
    private float mPendingVrPitch;
    private float mPendingVrScale;

    /**
     * Play action held until the GL surface is ready; only the latest deferred action is kept.
     */
    private Runnable mPending360PlayAction;
    /**
     * Each new preview view is bound with the next value and release360PreviewView advances it, so
     * a ready callback from an older view no longer matches and is ignored.
     */
    private int m360SurfaceBindSeq;
    private com.bririrex.app.ui.handlerview.PanoramaShareHandler mPanoramaShareHandler;
    /**
     * Link from the last successful panorama upload; once set, non-community taps in VR mode copy
     * it again instead of uploading anew.
     */
    private String mPanoramaShareLink;

    /**
     * Read from Mode360StateStore in initIntent; selects the preview view class, unwrap and scale
     * settings, and the panorama overlay rules.
     */
    private Mode360 mVideo360Mode = Mode360.FISHEYE_VIEW;

    /**
     * Decides per tap, in this order: reuse a stored panorama link, ask about community or share
     * type for VR fisheye videos, or fall through to the normal share.
     */
    private final AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MyGridHolder data = adapter.getItem(position);
            boolean need360Export = is360ExportEdited();
            VLog.d(TAG, "share item click, platform = " + data.platform
                    + ", skipSynthesis = " + skipSynthesis
                    + ", need360Export = " + need360Export
                    + ", zipOutputFile = " + mZipOutputFile);
            // Checked first so a stored link is copied again without re-encoding or uploading;
            // statistic still records the tap.
            if (shouldReusePanoramaShareLink(data.platform)) {
                statistic(data.platform);
                showPanoramaLinkCopiedDialog(mPanoramaShareLink);
                return;
            }
            // In VR mode the community target only gets a confirmation leading to the normal flat
            // export, while other targets let the user choose flat or panorama.
            if (shouldShowPanoramaShareOptions()) {
                if (data.platform == Platform.OnRoad) {
                    showPanoramaCommunityConfirm(data, position);
                } else {
                    showPanoramaShareTypeDialog(data, position);
                }
                return;
            }
            performNormalShare(data, position);
        }
    };

    //分享平台
    private static final class MyGridHolder {
        Platform platform;
        int titleRes;
        int iconRes;
        boolean recommended;

        public MyGridHolder(Platform platform, int titleRes, int iconRes) {
            this(platform, titleRes, iconRes, false);
        }

        public MyGridHolder(Platform platform, int titleRes, int iconRes, boolean recommended) {
            this.platform = platform;
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.recommended = recommended;
        }
    }

    //adapter
    private class MyGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return platforms.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled item views are reused, so every field below is set again for each position,
            // including hiding the recommend badge.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.share_griditem_options, null);
            }
            MyGridHolder data = getItem(position);
            convertView.setTag(data);
            View tvRecommend = convertView.findViewById(R.id.tv_recommend);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
            tvRecommend.setVisibility(data.recommended ? View.VISIBLE : View.GONE);
            tvName.setText(data.titleRes);
            tvName.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(data.iconRes), null, null);
            return convertView;
        }

        @Override
        public MyGridHolder getItem(int position) {
            return platforms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    private ArrayList<MyGridHolder> platforms = new ArrayList<>();
    private MyGridAdapter adapter;
    /**
     * Set by any synthesis listener's onEncodeEx with a non-empty message; it then keeps the "_H"
     * tag off new names and makes checkCodecFile strip it.
     */
    private boolean   mIsEncodeEx;
    /**
     * Set by onPause only when the player was actually playing, so resumePlaybackPausedByLifecycle
     * never starts a player that was not running before the pause.
     */
    private boolean   isVideoPausedByLifecycle;
    private boolean   isAudioPausedByLifecycle;
    /**
     * Set by onStop, which stops rather than pauses the player; onResume then restarts from the
     * beginning, and restartPreviewAfterVideoOperation does nothing while it is set.
     */
    private boolean   isQuitToAppBackground;
    /**
     * Set through handleUnSupportBundle; on a second playback failure it chooses the performance
     * dialog over a plain error toast.
     */
    private boolean   isInsufficientPerformance = false;

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
    
    /**
     * initIntent must run before initView and initData, since both read the paths, flags and 360
     * mode it fills; initView must come before initData, which attaches adapters and listeners to
     * the views it looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_and_share);
        // 启动网络连接任务
        netMgr.startInternetConnectTask(null);

        updateActionBarMenu();
        initIntent();
        initView();
        initData();
        // Registers the UI handler with the player event hub, which is how message 4097 reaches
        // onPlayerUnSupport; onDestroy removes it.
        EventHandler.getInstance().addHandler(mUiHandler);
        // Topic entry starts synthesis at once; doVideoOperation(-1) keeps clickPosition, so the
        // pending share replays grid item 0.
        if (isFromTopic && shouldShowPanoramaShareOptions()) {
            if (adapter != null && adapter.getCount() > 0
                    && adapter.getItem(0).platform == Platform.OnRoad) {
                showPanoramaCommunityConfirm(adapter.getItem(0), 0);
            } else {
                doVideoOperation(-1);
            }
        } else if (isFromTopic) {
            doVideoOperation(-1);
        }
        // 设置状态栏颜色
        ImmersionBar.with(this).statusBarColor(R.color.black_full)
                .navigationBarColor(R.color.white_full)
                .supportActionBar(true).
                init();

        // A reporting failure is logged and swallowed so it cannot stop the screen from opening.
        try {
            String fileType = isVideo ? "video" : "picture";
            AppLib.getInstance().reportService.addEvent(CollectionFactory.createCollectionEvent("",
                    new CollectionEvent.SharePageView(fileType)));
            VLog.i(TAG, "Reported source_page_view, fileType: " + fileType);
        } catch (Exception e) {
            VLog.e(TAG, "Failed to report source_page_view event", e);
        }
    }

    /**
     * Returns the first time-lapse rate above 1 from the preview path, then mSrcVideoPath, else
     * whatever srcVideoPath yields; for example rates 1, 4 and 8 on the three paths give 4.
     */
    private int getCurrentTimeLapseRate() {
        int timeLapseRate = SportUtils.getTimeLapseRate(currentVideoPath);
        if (timeLapseRate > 1) {
            return timeLapseRate;
        }
        timeLapseRate = SportUtils.getTimeLapseRate(mSrcVideoPath);
        if (timeLapseRate > 1) {
            return timeLapseRate;
        }
        return SportUtils.getTimeLapseRate(srcVideoPath);
    }

    /**
     * Builds the share targets; for video it also starts sport data parsing and prepares the job
     * in data, for pictures it only loads the bitmap.
     */
    private void initData() {
        // The community target is added first, so it sits at position 0 whenever present; onCreate
        // relies on that position.
        if (GlobalConfig.isSupportBeltetixCommunity() && !GlobalConfig.isFanttikVersion()) {
            platforms.add(new MyGridHolder(Platform.OnRoad, R.string.share_community, R.drawable.ic_share_community, true));
        }
        if (isVideo) {
            platforms.add(new MyGridHolder(Platform.WeChat, R.string.weixin_friends_circles, R.drawable.ic_share_wechat));
            platforms.add(new MyGridHolder(Platform.WeChat_Friend, R.string.weixin_friends, R.drawable.ic_share_wechat_friend));
            platforms.add(new MyGridHolder(Platform.QQ, R.string.share_qq, R.drawable.ic_share_qq));
            platforms.add(new MyGridHolder(Platform.WeiBo, R.string.weibo_friends, R.drawable.ic_share_weibo));
        }
        // The "more" entry is always last and carries a null platform.
        platforms.add(new MyGridHolder(null, R.string.comm_more, R.drawable.ic_share_more));
        adapter = new MyGridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(gridListener);

        findViewById(R.id.btn_sr).setOnClickListener(this);
        // Subscribes to the sport parse progress message handled in msgArrival, and to the user
        // message that opens the rating dialog.
        AppLib.getInstance().videoMgr.register(2162692, this);
        AppLib.getInstance().userMgr.register(983042, this);
        if (originVideo != null) {
            loadBmpData(SaveAndShareActivity.this, AppLib.getInstance().trackMgr.trackDownMgr.getBELTETIXOsdPath(originVideo.getDevice()), ivTimeWater);
        }

        if (!isVideo) {
            loadImage();
        } else {
            mVideoMgr = AppLib.getInstance().videoMgr;
            mSportHandlerMgr = new SportHandlerMgr(mSportHandlerView, mSportHandlerViewWater, videoView.getMediaPlayer());
            // Networking GPS parsing is used only in the front-back stitch overlay scene and when
            // the helper allows it for this source.
            boolean useNetworkingGps = shouldUsePanoramaSr2() && SportHandHelper.canUseNetworkingMainGps(originVideo);
            // Called by the sport manager with a Boolean parse result; the returned value tells
            // the manager whether the overlay is open.
            VCallBack callBack = o -> {
                boolean result = (boolean) o;
                // Outside front-back stitch mode, networking GPS data of a fisheye source is not
                // shown, so the SR entry stays hidden and the overlay closed whatever the result.
                if (shouldHideNetworkingPanoramaSr()) {
                    mIsSrOpen = false;
                    // 隐藏 SR 入口
                    ViewUtils.fillVisibleOrGone(false, rlSrContainer, tvSrTips, mBtnSr);
                    if (mSportHandlerMgr != null) {
                        mSportHandlerMgr.setPreviewVisible(false);
                    }
                    return false;
                }
                if (shouldUsePanoramaSr2()) {
                    boolean isPreClick = isPreSr;
                    //是否解析成功
                    isPreSr = result;
                    // A failed parse closes the overlay; a success after a previous failure or no
                    // parse opens it; a success when the previous parse also succeeded keeps the
                    // user's current choice.
                    mIsSrOpen = result && (mIsSrOpen || !isPreClick);
                    ViewUtils.fillVisibleOrGone(result, rlSrContainer, mBtnSr);
                    mBtnSr.setBackgroundResource(mIsSrOpen ? R.drawable.ic_sr_open : R.drawable.ic_sr_close);
                    if (!result) {
                        tvSrTips.setVisibility(View.GONE);
                        return false;
                    }
                }

                // No car and road analysis runs when GPS comes from networking, when the
                // front-back stitch scene skips it, or when a speed record already supplies data;
                // the progress ring and tips are hidden instead.
                if (useNetworkingGps
                        || shouldSkipPanoramaCarRoadAnalysis()
                        || hasMeasureInfo()) {
                    mBtnSr.setProgressVisibility(View.GONE);
                    tvSrTips.setVisibility(View.GONE);
                } else {
                    mSportHandlerMgr.videoParsingSR(originVideo, mBtnSr, tvSrTips);
                }
                if (shouldUsePanoramaSr2() && !mIsSrOpen) {
                    mBtnSr.setProgressVisibility(View.GONE);
                    tvSrTips.setVisibility(View.GONE);
                }
                return mIsSrOpen;
            };

            if (useNetworkingGps) {
                // Passes both source paths so the manager can read networking GPS of the original
                // file while timing against the share file.
                mSportHandlerMgr.startAnlyNetworkingMainGpsData(srcVideoPath, mSrcVideoPath, videoDuration, callBack);
            } else {
                //开始解析
                mSportHandlerMgr.startAnlyData(srcVideoPath, null, videoDuration, hasMeasureInfo() || shouldSkipPanoramaCarRoadAnalysis(), callBack);
            }

            // These settings persist across both synthesis passes; later passes only overwrite
            // input, output, resolution, listener, stabilization and overlay flags.
            data.setInputMixAudio(mMixAudioPath);
            data.setVideoDuration(videoDuration);
            data.setkeepQuality(mIsKeepQuality);
            data.setMute(isMute);
            data.setTryFfmpegComplex(true);
            data.setSrcVideoName(FileUtils.getFileName(mSrcVideoPath));
            // resolveOutputResolution also updates mOutputResolution and mDefaultResolution, so
            // later size fallbacks depend on this call.
            data.setResolution(resolveOutputResolution(mSrcVideoPath));
            // Sets the overlay bitmap size to the fisheye encode size only when the panorama
            // overlay will be burned in, otherwise clears it.
            syncSportOverlayOutputSize(data);
            // Stabilization settings are filled only when the source has a device: the flag, the
            // start I-frame from mLeftProgress, and that device's sensor data directory.
            if (originVideo.getDevice() != null) {
                data.setOis(mIsStabilization);
                data.setOisCurrentFrame(VideoLib.getInstance().findIFramebyDuration(mLeftProgress,
                    mSrcVideoPath));
                data.setOisGsensorDataDir(AppLib.getInstance().trackMgr.trackDownMgr.getGdatPath(originVideo.getDevice()));
            }
        }
    }

    /**
     * Reads every launch extra; the paths, flags and resolutions set here feed all later
     * decisions.
     */
    private void initIntent() {
        Intent intent = getIntent();
        isVideo = intent.getBooleanExtra("extra_video_flag", false);
        topicId=getIntent().getLongExtra("topic_id", 0L);
        isFromTopic=getIntent().getBooleanExtra("topic_intent", false);
        videoCoverPath = getIntent().getStringExtra("extra_video_cover");
        srcVideoPath = getIntent().getStringExtra("extra_src_video_path");
        mZipOutputFile = getIntent().getStringExtra("extra_zip_video_path");
        videoDuration = getIntent().getLongExtra("extra_video_duration", 0L);
        selectImgPath = getIntent().getStringExtra("extra_image_path");
        mMixAudioPath = getIntent().getStringExtra("key_mix_audio_path");
        mTargetCropFile = getIntent().getStringExtra("key_target_crop_file");
        mSrcVideoPath = getIntent().getStringExtra("key_src_video_path");
        mIsKeepQuality = getIntent().getBooleanExtra("is_keep_quality",true);
        mIsStabilization = getIntent().getBooleanExtra("is_stabilization",false);
        mIsCropSuccess = getIntent().getBooleanExtra("key_is_crop_success",true);
        isMute = getIntent().getBooleanExtra("key_is_mute",false);
        mIsShareVideo = getIntent().getBooleanExtra("key_is_share_video",false);
        mIsSrOpen = getIntent().getBooleanExtra("extra_is_open_sport", false);
        isPreSr = getIntent().getBooleanExtra("key_is_pre_sr", false);
        measureSpeedId = getIntent().getLongExtra("measure_speed_id", 0);
        startOffset = getIntent().getDoubleExtra("measure_speed_offset", 0);
        skipSynthesis = getIntent().getBooleanExtra("key_skip_synthesis", false);
        mLeftProgress = getIntent().getIntExtra("key_left_progress", 0);
        // The 360 mode comes from shared state rather than the intent, so it matches what the
        // previous screen last showed.
        mVideo360Mode = Mode360StateStore.getMode();
        // The pan extra alone marks a pending VR state; missing pitch and scale default to 0, and
        // a scale of 0 is later treated as 1.
        if (getIntent().hasExtra("key_360_vr_pan")) {
            mHasPendingVrState = true;
            mPendingVrPan = getIntent().getFloatExtra("key_360_vr_pan", 0f);
            mPendingVrPitch = getIntent().getFloatExtra("key_360_vr_pitch", 0f);
            mPendingVrScale = getIntent().getFloatExtra("key_360_vr_scale", 0f);
            VLog.v(TAG, "360VrState received: pan = " + mPendingVrPan + ", pitch = " + mPendingVrPitch + ", scale = " + mPendingVrScale);
        } else {
            VLog.v(TAG, "360VrState received: none, mode360 = " + mVideo360Mode);
        }
        //分辨率
        mResolution = getIntent().getStringExtra("key_video_resolution");
        VLog.v(TAG, "mResolution" + mResolution);
        // Resolution chain: the extra, else the source's own resolution with "1920x1080" as
        // fallback, then normalised against the source; the default output ignores keep-quality
        // while the real output honours it.
        if (StringUtils.isEmpty(mResolution)) {
            mResolution = VideoOperateService.getVideoResolution(mSrcVideoPath, "1920x1080");
        }
        mResolution = ShareVideoResolutionUtils.resolveSourceResolution(mSrcVideoPath, mResolution);
        mDefaultResolution = ShareVideoResolutionUtils.resolveOutputResolution(mSrcVideoPath, mResolution, false);
        mOutputResolution = ShareVideoResolutionUtils.resolveOutputResolution(mSrcVideoPath, mResolution, mIsKeepQuality);
        // The database record is preferred; the admin helper builds one when the path is not in
        // the database. mIs360Video then requires video mode and a fisheye source.
        originVideo = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(mSrcVideoPath);
        if (originVideo == null) {
            originVideo = LocalVideoUtils.getAdminVVideo(mSrcVideoPath);
        }
        mIs360Video = isVideo && originVideo != null && originVideo.isFishEyeFile();

        // finish() only schedules closing; onCreate still goes on to initView and initData after
        // this returns.
        if (isVideo) {
            if (srcVideoPath == null || StringUtils.isEmpty(srcVideoPath)) {
                VLog.v(TAG, "shareSrcVideoPath is null or empty");
                finish();
                return;
            }
        } else {
            if (selectImgPath == null || StringUtils.isEmpty(selectImgPath)) {
                VLog.v(TAG, "imagePath is null or empty");
                finish();
                return;
            }
        }
        VLog.v(TAG, "srcVideoPath = " + srcVideoPath + ", zipVideoPath = " + mZipOutputFile
                + ", is360Video = " + mIs360Video
                + ", mode360 = " + mVideo360Mode
                + ", skipSynthesis = " + skipSynthesis
                + ", outputResolution = " + mOutputResolution);
        VLog.v(TAG, "imagePath = " + selectImgPath);
    }

    /**
     * Looks up views and sizes the preview; for video it starts looped hardware-decoded playback,
     * which may be deferred until a GL surface exists.
     */
    private void initView() {
        audioPlayer = new MediaPlayer();
        videoView = (PlaySurfaceView) findViewById(R.id.sv_share_view);
        flPlaySurfaceView = findViewById(R.id.fl_play_surface_view);
        mSportHandlerView = findViewById(R.id.shv_save_and_share);
        mSportHandlerViewWater = findViewById(R.id.shv_save_and_share_water);
        llTimeWater = findViewById(R.id.ll_time_water);
        tvTimeWater = findViewById(R.id.tv_time_water);
        ivTimeWater = findViewById(R.id.iv_time_water);
        mBtnSr = findViewById(R.id.btn_sr);
        rlSrContainer = findViewById(R.id.rl_sr_container);
        tvSrTips = findViewById(R.id.tv_sr_tips);
        imageView = (ImageView) findViewById(R.id.iv_share_image);
        gridView = (NoScrollGridView) findViewById(R.id.gridview);
        
        DisplayUtils.keepScreenOn(this, true);
        DisplayMetrics dm = DisplayUtils.getDisplaySize(this);
        // Uses the shorter display side as width so orientation does not change it; for example a
        // 1080 × 2400 display gives 1080, and a 360 container ratio of 0.5 gives a preview height
        // of 540.
        width = Math.min(dm.widthPixels, dm.heightPixels);
        height = getPreviewHeight(width);

        if (isVideo) {// 视频编辑
            try {
                videoView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);

                // Previews the already synthesized file when one was passed, else the source.
                currentVideoPath = StringUtils.isEmpty(mZipOutputFile) ? srcVideoPath : mZipOutputFile;

                mSportHandlerView.setVisibility(View.VISIBLE);
                if (originVideo != null) {
                    mSportHandlerView.setSRInfo(originVideo.srInfo);
                    mSportHandlerViewWater.setSRInfo(originVideo.srInfo);
                }
                // Runs before the overlay layout so both overlay views already know whether
                // panorama mode is on when updateSportOverlayLayout sizes them.
                syncPanoramaSr2Scene();
                mSportHandlerViewWater.setUseToSynthesis(true);
                // Loads the speed record off the UI thread and stamps it with the start offset
                // from the intent before both overlay views receive it.
                if (hasMeasureInfo()) {
                    AsyncUtils.execute(() -> AppLib.getInstance().storyMgr.queryByIdMeasureSpeedInfo(measureSpeedId),
                        (speedInfo) -> {
                            speedInfo.setExtra(new MeasureSpeedInfo.Extra(startOffset));
                            mSportHandlerView.setMeasureSpeedInfo(speedInfo);
                            mSportHandlerViewWater.setMeasureSpeedInfo(speedInfo);
                        });
                }

                ViewUtils.fillVisibleOrGone(mIsSrOpen, rlSrContainer, tvSrTips, mBtnSr);
                if (mIsSrOpen) {
                    mBtnSr.setBackgroundResource(R.drawable.ic_sr_open);
                }

                ViewGroup.LayoutParams flps = flPlaySurfaceView.getLayoutParams();
                flps.width = width;
                flps.height = height;
                flPlaySurfaceView.setLayoutParams(flps);
                updateSportOverlayLayout(width, height);

                videoView.setCacheWaitLayout(false);
                videoView.setHwDecodeMode(true);// 开启硬解模式
                videoView.setPlayLoop(true);
                videoView.setSupportPause(false);
                // The 360 view must exist before playWhen360SurfaceReady, which then sees no
                // surface yet and stores the play action until on360PreviewSurfaceReady runs it.
                setup360PreviewIfNeeded();
                playWhen360SurfaceReady(() -> {
                    videoView.playVideo(currentVideoPath, 0, null);
                    videoView.setMute(isMute);
                    startMixAudioIfNeeded();
                });
                // Starts the once-a-second loop on mUiHandler that loops playback and updates the
                // 360 watermark time.
                videoProgressUpdate();

                // Stops playback on the home key; onDestroy unregisters it and tolerates it never
                // having been registered.
                registerReceiver(mHomeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {// 图片编辑
            videoView.setVisibility(View.GONE);
            mSportHandlerView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives the preview overlay, the burned-in overlay and the time watermark layout the preview
     * size; in panorama overlay mode the sport views take it through setSuperLayoutParams instead
     * of setLayoutParams.
     */
    private void updateSportOverlayLayout(int width, int height) {
        boolean panoramaSr2Enabled = shouldUsePanoramaSr2();
        ViewGroup.LayoutParams sportParams = mSportHandlerView.getLayoutParams();
        sportParams.width = width;
        sportParams.height = height;
        if (panoramaSr2Enabled) {
            mSportHandlerView.setSuperLayoutParams(sportParams);
        } else {
            mSportHandlerView.setLayoutParams(sportParams);
        }
        ViewGroup.LayoutParams waterParams = mSportHandlerViewWater.getLayoutParams();
        waterParams.width = width;
        waterParams.height = height;
        if (panoramaSr2Enabled) {
            mSportHandlerViewWater.setSuperLayoutParams(waterParams);
        } else {
            mSportHandlerViewWater.setLayoutParams(waterParams);
        }
        ViewGroup.LayoutParams timeWaterParams = llTimeWater.getLayoutParams();
        timeWaterParams.width = width;
        timeWaterParams.height = height;
        llTimeWater.setLayoutParams(timeWaterParams);
    }

    /**
     * Only this method sets the data source; replayMixAudioFromStart relies on it and only
     * prepares again. A failure is logged and leaves isMixAudioPrepared false.
     */
    private void startMixAudioIfNeeded() {
        if (mMixAudioPath == null || mMixAudioPath.isEmpty() || audioPlayer == null) {
            return;
        }
        try {
            audioPlayer.setDataSource(mMixAudioPath);
            audioPlayer.prepare();
            audioPlayer.start();
            isMixAudioPrepared = true;
        } catch (Exception e) {
            VLog.e(TAG, "start mix audio failed", e);
        }
    }

    /**
     * After doVideoOperation stopped the player it must be prepared again before seekTo and start,
     * so the flag decides whether prepare is called.
     */
    private void replayMixAudioFromStart() {
        if (mMixAudioPath == null || mMixAudioPath.isEmpty() || audioPlayer == null) {
            return;
        }
        try {
            if (!isMixAudioPrepared) {
                audioPlayer.prepare();
                isMixAudioPrepared = true;
            }
            audioPlayer.seekTo(0);
            if (!audioPlayer.isPlaying()) {
                audioPlayer.start();
            }
        } catch (Exception e) {
            VLog.e(TAG, "replay mix audio failed", e);
        }
    }

    /**
     * Restarts the preview from position 0 with mix audio after synthesis or an error, unless the
     * screen is closing, has no path, is in the background, or the player is already playing;
     * lifecycle flags are cleared because playback starts anew.
     */
    private void restartPreviewAfterVideoOperation() {
        if (!isVideo || videoView == null || isFinishing() || isDestroyed() || StringUtils.isEmpty(currentVideoPath)) {
            return;
        }
        if (isQuitToAppBackground) {
            return;
        }
        AbsMediaPlayerLib mediaPlayer = videoView.getMediaPlayer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            return;
        }
        isVideoPausedByLifecycle = false;
        isAudioPausedByLifecycle = false;
        playWhen360SurfaceReady(() -> {
            videoView.playVideo(currentVideoPath, 0, null);
            videoView.setMute(isMute);
            replayMixAudioFromStart();
        });
    }

    /**
     * Undoes only what onPause paused: each flag is cleared before its player restarts, and audio
     * restarts only if it is still prepared.
     */
    private void resumePlaybackPausedByLifecycle() {
        if (isVideoPausedByLifecycle) {
            isVideoPausedByLifecycle = false;
            AbsMediaPlayerLib mediaPlayer = videoView == null ? null : videoView.getMediaPlayer();
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.play();
            }
        }
        if (isAudioPausedByLifecycle) {
            isAudioPausedByLifecycle = false;
            if (audioPlayer != null && isMixAudioPrepared && !audioPlayer.isPlaying()) {
                audioPlayer.start();
            }
        }
    }

    /**
     * Replays the stored grid tap after synthesis; a position outside the adapter range does
     * nothing.
     */
    private void resumePendingShareAction() {
        if (adapter != null && clickPosition >= 0 && clickPosition < adapter.getCount()) {
            performShareAfterVideoOperation(adapter.getItem(clickPosition));
        }
    }

    /**
     * If synthesis has to run first, doVideoOperation returns true and the share resumes from
     * mSportVideoOperateListener; otherwise the share happens now.
     */
    private void performNormalShare(MyGridHolder data, int position) {
        boolean is360ExportEdited = is360ExportEdited();
        // Community shares of non-fisheye video launched with skipSynthesis send the source file
        // without encoding.
        if (data.platform == Platform.OnRoad && skipSynthesis && !is360ExportEdited) {
            mZipOutputFile = mSrcVideoPath;
            VLog.d(TAG, "skip synthesis for OnRoad share, use src video = " + mSrcVideoPath);
            startShareEditPager(isFromTopic);
            return;
        }
        if (doVideoOperation(position)) {
            return;
        }
        performShareAfterVideoOperation(data);
    }

    /**
     * Panorama options apply only to fisheye videos shown in VR mode.
     */
    private boolean shouldShowPanoramaShareOptions() {
        return isVideo && mIs360Video && mVideo360Mode == Mode360.VR_VIEW;
    }

    /**
     * While VR options apply, a stored panorama link is reused for every non-community target.
     */
    private boolean shouldReusePanoramaShareLink(Platform platform) {
        return platform != Platform.OnRoad
                && shouldShowPanoramaShareOptions()
                && !StringUtils.isEmpty(mPanoramaShareLink);
    }

    /**
     * Shown for the community target in VR mode; only confirming continues into the normal share.
     */
    private void showPanoramaCommunityConfirm(MyGridHolder data, int position) {
        SimpleDialog dialog = new SimpleDialog(this);
        dialog.setSimpleTitleBig(R.string.panorama_share_continue_title);
        dialog.setSimpleDes(R.string.panorama_share_community_only_normal);
        dialog.getSimpleDes().setGravity(Gravity.CENTER);
        dialog.setSimpleCancelTxt(R.string.comm_cancel);
        dialog.setSimpleConfirmTxt(R.string.comm_btn_confirm);
        dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onConfirm(SimpleDialog dialog) {
                super.onConfirm(dialog);
                performNormalShare(data, position);
            }
        });
        dialog.show();
    }

    /**
     * Renders a cover from the current VR view first so the dialog shows the panorama; the flag
     * drops repeated taps until the render callback runs, and a closed screen skips the dialog.
     */
    private void showPanoramaShareTypeDialog(MyGridHolder data, int position) {
        if (mIsRenderingPanoramaTypeCover) {
            return;
        }
        mIsRenderingPanoramaTypeCover = true;
        render360CoverAsync(build360CoverClip(), () -> {
            mIsRenderingPanoramaTypeCover = false;
            if (isFinishing() || isDestroyed()) {
                return;
            }
            doShowPanoramaShareTypeDialog(data, position);
        });
    }

    private void doShowPanoramaShareTypeDialog(MyGridHolder data, int position) {
        PanoramaShareTypeDialog dialog = new PanoramaShareTypeDialog(this, videoCoverPath,
                new PanoramaShareTypeDialog.OnShareTypeSelectedListener() {
                    @Override
                    public void onNormalVideoSelected() {
                        performNormalShare(data, position);
                    }

                    @Override
                    public void onPanoramaVideoSelected() {
                        startPanoramaVideoShare(data.platform);
                    }
                });
        dialog.show();
    }

    /**
     * The upload needs a logged-in user, so it runs inside the logon check; the handler is created
     * once and reused, and statistic counts only uploads that started.
     */
    private void startPanoramaVideoShare(Platform platform) {
        ServerUiUtils.checkLogonAndDoSomething(this, new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean logoned) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (mPanoramaShareHandler == null) {
                    mPanoramaShareHandler = new PanoramaShareHandler(SaveAndShareActivity.this);
                }
                boolean started = mPanoramaShareHandler.start(srcVideoPath, videoDuration,
                        resolveFishEyeInstallSite(), isMute, mMixAudioPath, new PanoramaShareHandler.Callback() {
                            @Override
                            public void onSuccess(String shareLink) {
                                showPanoramaLinkCopiedDialog(shareLink);
                            }

                            @Override
                            public void onFailure() {
                                // 不回退到普通分享流程
                            }
                        });
                if (started) {
                    statistic(platform);
                }
            }
        });
    }

    /**
     * Stores the link for reuse by later taps, then copies it to the clipboard and confirms in a
     * dialog.
     */
    private void showPanoramaLinkCopiedDialog(String shareLink) {
        mPanoramaShareLink = shareLink;
        ClipboardUtils.copyText(this, shareLink, "", false);
        XPopupCommonUtils.showSingleConfirm(
                this,
                "",
                getString(R.string.panorama_share_link_copied),
                getString(com.bririrex.beltetix.app.sdk.R.string.common_i_know),
                () -> null,
                true
        );
    }

    /**
     * Runs after synthesis or when none was needed: community opens ShareEdit, video targets
     * restart the preview and show the guide dialog, and pictures go straight to the platform app.
     */
    private void performShareAfterVideoOperation(MyGridHolder data) {
        statistic(data.platform);
        if (data.platform == Platform.OnRoad) {
            startShareEditPager(isFromTopic);
        } else {
            if (isVideo) {
                restartPreviewAfterVideoOperation();
                showGotoDialog(data.platform);
            } else {
                doShare(data.platform, selectImgPath);
            }
        }
    }

    /**
     * Empty or null paths never count as equal.
     */
    private boolean isSamePath(String path1, String path2) {
        return !StringUtils.isEmpty(path1) && !StringUtils.isEmpty(path2) && path1.equals(path2);
    }

    /**
     * A path counts only if it is non-empty, exists and has at least one byte.
     */
    private boolean isValidLocalFile(String path) {
        return !StringUtils.isEmpty(path) && FileUtils.isFileExist(path) && new File(path).length() > 0;
    }

    /**
     * Picks the encoded file whose first frame best shows the shared result: the baked final
     * output, then the overlay pass output, its mix variant, then the final output when it is not
     * one of the source paths; null means nothing usable yet.
     */
    private String resolveGenerated360ShareVideoPath() {
        if (shouldShareBakedPanoramaSrToOnRoad()) {
            return mZipOutputFile;
        }
        if (isValidLocalFile(mZipOutputFileWhenOverlay)) {
            return mZipOutputFileWhenOverlay;
        }
        if (isValidLocalFile(mZipOutputMixFileWhenOverlay)) {
            return mZipOutputMixFileWhenOverlay;
        }
        if (isValidLocalFile(mZipOutputFile)
                && !isSamePath(mZipOutputFile, srcVideoPath)
                && !isSamePath(mZipOutputFile, mSrcVideoPath)) {
            return mZipOutputFile;
        }
        return null;
    }

    /**
     * Prefers a frame from the generated video; when there is none or extraction fails, renders
     * the current 360 view onto the source's first frame. The callback is passed along on every
     * path.
     */
    private void render360ShareCoverAsync(Runnable finishCallback) {
        String generatedVideoPath = resolveGenerated360ShareVideoPath();
        if (!StringUtils.isEmpty(generatedVideoPath)) {
            VLog.d(TAG, "render360ShareCover: use generated video first frame, video = " + generatedVideoPath);
            renderVideoFirstFrameCoverAsync(generatedVideoPath, (success) -> {
                if (success) {
                    if (finishCallback != null) {
                        finishCallback.run();
                    }
                    return;
                }
                VLog.w(TAG, "render360ShareCover: generated first frame failed, fallback to current 360 view, video = " + generatedVideoPath);
                render360CoverAsync(build360CoverClip(), finishCallback);
            });
            return;
        }
        VLog.d(TAG, "render360ShareCover: generated video not ready, fallback to current 360 view, finalVideo = " + resolveShareEditVideoPath());
        render360CoverAsync(build360CoverClip(), finishCallback);
    }

    private interface CoverRenderCallback {
        void onFinish(boolean success);
    }

    /**
     * Extracts the frame at 0 into a new JPEG 1280 wide at the container ratio, for example 1280 ×
     * 640 at ratio 0.5; on success videoCoverPath is replaced, and the callback reports whether it
     * was.
     */
    private void renderVideoFirstFrameCoverAsync(String videoPath, CoverRenderCallback callback) {
        if (StringUtils.isEmpty(videoPath)) {
            if (callback != null) {
                callback.onFinish(false);
            }
            return;
        }
        int targetWidth = 1280;
        int targetHeight = Math.max(2, (int) Math.round(get360PreviewRatio() * targetWidth));
        new com.bririrex.app.sdk.utils.bean.VTask<Object, String>() {
            @Override
            protected String doBackground(Object input) {
                String outputPath = build360CoverPath(videoPath, "video");
                boolean success = ShareCoverFrame.extract(videoPath, outputPath, 0L, targetWidth, targetHeight);
                return success ? outputPath : null;
            }

            @Override
            protected void doPost(String coverPath) {
                boolean success = coverPath != null;
                if (success) {
                    VLog.v("VTask",
                            "renderVideoFirstFrameCover: replace cover " + videoCoverPath + " -> " + coverPath);
                    videoCoverPath = coverPath;
                }
                if (callback != null) {
                    callback.onFinish(success);
                }
            }
        };
    }

    /**
     * A null platform opens the generic share as an image; otherwise the platform app gets a file
     * URI with the video or image type chosen by isVideo.
     */
    private void doShare(Platform platform, String path) {
        if (platform == null) {
            ShareUtils.getInstance().showShare(this, false, "", Uri.parse(VImage.makeImgLoaderUrl(path)), ShareUtils.SHARE_TYPE_IMG);
            return;
        }
        ShareUtils.AppInfo appInfoMode = ShareUtils.getInstance().getPlatformAppInfo(platform);
        int shareType = isVideo ? ShareUtils.SHARE_TYPE_VIDEO : ShareUtils.SHARE_TYPE_IMG;
        ShareUtils.getInstance().doSingleShareForNative(appInfoMode, shareType, Uri.parse(VVideo.makeFileUrl(path)),
                path, "");
    }

    /**
     * Opens the other-apps share with a video file URI and duration, or with the picture path
     * parsed directly as a URI.
     */
    private void shareMore(String path) {
        if (isVideo) {
            ShareUtils.getInstance().showShareOther(this, true, "", Uri.parse(VVideo.makeFileUrl(path)), videoDuration,
                    ShareUtils.SHARE_TYPE_VIDEO, 0);
        } else {
            ShareUtils.getInstance().showShareOther(this, true, "", Uri.parse(path), 0L, ShareUtils.SHARE_TYPE_IMG, 0);
        }
    }

    /**
     * Videos longer than 30 × 1000 from non-admin users are routed to the community crop screen
     * carrying all edit settings; otherwise ShareEdit gets cover, paths, resolution, overlay, VR
     * pose and topic extras.
     */
    private void doStartShareEditPager(boolean isFromTopic) {
        Intent intent = new Intent(SaveAndShareActivity.this, ShareEditActivity.class);
        if (isVideo) {
            if (videoDuration > 30 * 1000 && !AdminUtils.judgeIsAdminAndLogin()) {
                StartActivityHelper.routeToOnRoadCropActivity(SaveAndShareActivity.this,
                        new StartActivityHelper.VideoRouteBean(true, mSrcVideoPath, mIsKeepQuality, isMute, mMixAudioPath, mIsCropSuccess, mTargetCropFile, mResolution, videoDuration, mIsShareVideo, srcVideoPath, videoCoverPath, false),
                        new StartActivityHelper.TopicRouteBean(topicId, isFromTopic),
                        new StartActivityHelper.SrRouteBean(mIsSrOpen, isPreSr),
                        getIntent());
                return;
            }
            intent.putExtra("extra_video_flag", true);
            intent.putExtra("extra_video_cover", videoCoverPath);
            String finalSrcVideoPath = resolveShareEditSrcVideoPath();
            intent.putExtra("extra_src_video_path", finalSrcVideoPath);
            intent.putExtra("extra_zip_video_path", mZipOutputFile);
            intent.putExtra("extra_local_video_path", mSrcVideoPath);
            intent.putExtra("extra_video_duration", videoDuration);
            intent.putExtra("extra_video_resolution", mOutputResolution);
            // When the overlay is already baked into the final file, ShareEdit is told it is off
            // so it is not drawn a second time.
            boolean shareBakedPanoramaSrToOnRoad = shouldShareBakedPanoramaSrToOnRoad();
            intent.putExtra("extra_is_open_sport", mIsSrOpen && !shareBakedPanoramaSrToOnRoad);
            putCurrent360StateExtras(intent);
            intent.putExtra("measure_speed_id", measureSpeedId);
            intent.putExtra("measure_speed_offset", startOffset);
            intent.putExtra("is_keep_quality", mIsKeepQuality);
            intent.putExtra("topic_id", topicId);
            intent.putExtra("topic_intent", isFromTopic);
            VLog.d(TAG, "start ShareEdit, cover = " + videoCoverPath
                    + ", srcVideo = " + finalSrcVideoPath
                    + ", zipVideo = " + mZipOutputFile
                    + ", finalVideo = " + resolveShareEditVideoPath()
                    + ", shareBakedPanoramaSr = " + shareBakedPanoramaSrToOnRoad);
        } else {
            String imagePath = selectImgPath;
            String[] result = {imagePath};
            intent.putExtra("select_result_list", result);
        }

        // IntentBean.toNewIntent is applied with the launch intent before starting; a topic flow
        // closes this screen afterwards.
        IntentBean.toNewIntent(intent, getIntent());
        startActivity(intent);
        if (isFromTopic) {
            finish();
        }
    }

    /**
     * For fisheye videos the cover must match the rendered output, so ShareEdit opens only after
     * the cover render finishes; the flag drops repeated taps meanwhile.
     */
    private void startShareEditPager(boolean isFromTopic) {
        if (isVideo && is360ExportEdited()) {
            if (mIsRendering360ShareCover) {
                return;
            }
            mIsRendering360ShareCover = true;
            render360ShareCoverAsync(() -> {
                mIsRendering360ShareCover = false;
                doStartShareEditPager(isFromTopic);
            });
            return;
        }
        doStartShareEditPager(isFromTopic);
    }
    
    /**
     * Replaces the action bar with a custom view whose two buttons both close the screen; toolbar
     * padding and insets are zeroed so the view spans the whole bar.
     */
    @Override
    public void updateActionBarMenu() {
        super.updateActionBarMenu();
        View v = View.inflate(this, R.layout.common_custom_action_bar, null);
        v.setBackgroundColor(ContextCompat.getColor(this, R.color.black_full));
        TextView tvLeft = (TextView) v.findViewById(R.id.btn_common_left);
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_common_title);
        TextView tvRight = (TextView) v.findViewById(R.id.btn_common_right);
        
        // 左边
        DrawableUtils.updateLeftDrawable(this, tvLeft, R.drawable.ic_nav_back_pressed);
        // 中间
        tvTitle.setText(getString(R.string.share_menu_title));
        // 右边
        tvRight.setText(getString(R.string.comm_back));

        // 事件监听
        tvLeft.setOnClickListener(v1 -> { finish();});
        tvRight.setOnClickListener(v1 -> { finish();});

        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            mActionBar.setCustomView(v, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        ViewParent p = v.getParent();
        if (p instanceof Toolbar) {
            Toolbar parent=(Toolbar) p;
            parent.setPadding(0, 0, 0, 0);
            parent.setContentInsetsAbsolute(0, 0);
        }
    }

    /**
     * Toggles the preview overlay and its button, then syncPanoramaSr2Scene re-applies the
     * panorama overlay rules.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sr) {
            mIsSrOpen = !mIsSrOpen;
            mSportHandlerView.setVisibility(mIsSrOpen ? View.VISIBLE : View.GONE);
            mBtnSr.setBackgroundResource(mIsSrOpen ? R.drawable.ic_sr_open : R.drawable.ic_sr_close);
            syncPanoramaSr2Scene();
        }
    }
    
    // 显示分享成功的引导提示
    private void showGotoDialog(Platform platform) {
        // The guide text differs only for WeChat; a null platform, the "more" entry, counts as an
        // export-success scene for the rating prompt and any other as a community share success.
        // Confirming records share statistics and may show the rating dialog.
        boolean isBeltetix = platform == Platform.WeChat ? false : true;
        final EmotionRatingManager.TriggerScene scene = (platform == null)
                ? EmotionRatingManager.TriggerScene.VIDEO_EDIT_EXPORT_SUCCESS
                : EmotionRatingManager.TriggerScene.COMMUNITY_SHARE_SUCCESS;
        SimpleDialog dialog = new SimpleDialog(this);
        dialog.setSimpleCloseVisible(true);
        dialog.setSimpleCancelVisible(false);
        dialog.setSimpleDes(isBeltetix ? R.string.dialog_content_share_go : R.string.dialog_content_share_wechat);
        dialog.getSimpleDes().getPaint().setFakeBoldText(true);
        dialog.getSimpleDes().setGravity(Gravity.START);
        dialog.setSimpleConfirmTxt(com.bririrex.beltetix.app.sdk.R.string.common_i_know);
        dialog.getSimpleConfirmButton().getPaint().setFakeBoldText(true);
        dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onConfirm(SimpleDialog dialog) {
                super.onConfirm(dialog);
                statisticShareVideo();
                EmotionRatingManager.getInstance().checkAndShowRatingDialog(
                        SaveAndShareActivity.this, 
                        scene
                );
            }
        });
        dialog.show();
    }

    /**
     * Counts the tap per platform and reports a channel click; Facebook only sets a channel name,
     * and platforms not listed report an empty channel. Reporting failures are logged only.
     */
    private void statistic(Platform platform) {
        String channel = "";
        if (platform == null) {
            AppLib.getInstance().statisticMgr.addStatisticEvent
                (new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_EDIT_OTHER));
            channel = "system_share";
        } else if (platform == Platform.OnRoad) {
            AppLib.getInstance().statisticMgr.addStatisticEvent
                (new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_EDIT_ONROAD));
            AppLib.getInstance().statisticMgr.addStatisticEvent
                (new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_VIDEO_TO_PHOTO_SUCCESS));
            channel="beltetix";
        } else if (platform == Platform.WeChat_Friend) {
            AppLib.getInstance().statisticMgr.addStatisticEvent
                (new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_EDIT_FRIEND));
            statisticShareVideo();
            statisticShareImage();
            channel="wechat";
        } else if (platform == Platform.WeiBo) {
            AppLib.getInstance().statisticMgr.addStatisticEvent
                (new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_EDIT_WEIBO));
            statisticShareVideo();
            statisticShareImage();
            channel="weibo";
        } else if (platform == Platform.QQ) {
            AppLib.getInstance().statisticMgr.addStatisticEvent
                (new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_EDIT_QQ));
            statisticShareVideo();
            statisticShareImage();
            channel="qq";
        } else if (platform == Platform.WeChat) {
            AppLib.getInstance().statisticMgr.addStatisticEvent
                (new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_EDIT_FRIEND_CIRCLE));
            statisticShareImage();
            channel="wechat_moments,";
        } else if (platform == Platform.Facebook) {
            channel="facebook,";
        }
        // 上报CollectionEvent.ShareChannelClick事件
        try {
            // 确定分享的是视频还是图片
            String fileType = isVideo ? "video" : "picture";
            // 使用CollectionFactory创建事件并添加到上报服务
            AppLib.getInstance().reportService.addEvent(CollectionFactory.createCollectionEvent(
                null,
                new CollectionEvent.ShareChannelClick(fileType, channel)
            ));
            VLog.i(TAG, "Reported share_channel_click, fileType: " + fileType + ", channel: " + platform);
        } catch (Exception e) {
            VLog.e(TAG, "Failed to report share_channel_click event", e);
        }
    }


    /**
     * Counted only for video, so statistic can call both helpers without checking the media type.
     */
    private void statisticShareVideo() {
        if (isVideo) {
            AppLib.getInstance().statisticMgr.addStatisticEvent
                (new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_VIDEO_TO_PHOTO_SUCCESS)); 
            AppLib.getInstance().statisticMgr.addStatisticEvent
                    (new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_VIDEO_SUCCESS));
        }
    }

    /**
     * Counted only for pictures, the counterpart of statisticShareVideo.
     */
    private void statisticShareImage() {
        if (!isVideo) {
            AppLib.getInstance().statisticMgr.addStatisticEvent
                (new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_PHOTO_SHARE_SUCCESS));
        }
    }

    /**
     * Detaches the player from the sport manager before the view destroys it and removes the GL
     * preview before the player view, then stops synthesis and drops upload, listener, handler and
     * audio resources.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ParsingSRCarAndRoadData.getInstance().setStopParsingSRData();
        AppLib.getInstance().videoMgr.unRegister(this);
        AppLib.getInstance().userMgr.unRegister(this);
        try {
            unregisterReceiver(mHomeReceiver);
        } catch (IllegalArgumentException e) {
            VLog.e(TAG, "home receiver was not registered", e);
        }
        if (mSportHandlerMgr != null) {
            mSportHandlerMgr.updateMediaPlayerLib(null);
        }
        if (videoView != null) {
            release360PreviewView();
            videoView.destory();
            videoView = null;
        }
        if (mSportHandlerMgr != null) {
            mSportHandlerMgr.setOverlayBitmapConsumer(null);
            mSportHandlerMgr.clearOverlayOutputSize();
            mSportHandlerMgr.destroy();
            mSportHandlerMgr = null;
        }

        if (m360VideoSynthesizer != null) {
            m360VideoSynthesizer.stopSynthesis();
            m360VideoSynthesizer = null;
        }

        if (mPanoramaShareHandler != null) {
            mPanoramaShareHandler.release();
            mPanoramaShareHandler = null;
        }

        // Listeners are registered per output path, so each of the three possible outputs is
        // unregistered separately.
        if (mZipOutputFile != null) {
            mVideoMgr.unRegistOprListener(mZipOutputFile);
        }
        if (mZipOutputFileWhenOverlay != null) {
            mVideoMgr.unRegistOprListener(mZipOutputFileWhenOverlay);
        }
        if (mZipOutputMixFileWhenOverlay != null) {
            mVideoMgr.unRegistOprListener(mZipOutputMixFileWhenOverlay);
        }
        if (mVideoMgr != null) {
            mVideoMgr.unRegister(this);
        }

        if (mUiHandler != null) {
            EventHandler.getInstance().removeHandler(mUiHandler);
            mUiHandler.destroy();
            mUiHandler = null;
        }

        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }

        // Only mix audio files whose name starts with "concat_" are deleted; other audio paths
        // stay in place.
        if (mMixAudioPath != null && !mMixAudioPath.isEmpty()) {
            if (FileUtils.getFileName(mMixAudioPath).startsWith("concat_")) {
                FileUtils.deleteFile(mMixAudioPath);
            }
        }
    }

    /**
     * Records whether each player was playing before pausing it, pauses the GL view, and lets the
     * parse-complete toast show again later.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AbsMediaPlayerLib mediaPlayer = videoView.getMediaPlayer();
        if (mediaPlayer != null) {
            isVideoPausedByLifecycle = mediaPlayer.isPlaying();
            mediaPlayer.pause();
        }
        if (audioPlayer != null && isMixAudioPrepared) {
            isAudioPausedByLifecycle = audioPlayer.isPlaying();
            audioPlayer.pause();
        }
        pause360PreviewView();
        isAlreadyShowCompleteToast = false;
    }

    /**
     * After onStop the 360 preview view is rebuilt here, before onResume tries to play.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        setup360PreviewIfNeeded();
    }

    /**
     * Returning from onStop restarts playback from the start, deferred until the rebuilt GL
     * surface is ready; after a plain pause only what was playing resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resume360PreviewView();
        if (isQuitToAppBackground) {
            isQuitToAppBackground = false;
            isVideoPausedByLifecycle = false;
            isAudioPausedByLifecycle = false;
            playWhen360SurfaceReady(() -> {
                videoView.playVideo(currentVideoPath, 0, null);
                replayMixAudioFromStart();
            });
            return;
        }
        resumePlaybackPausedByLifecycle();
    }

    /**
     * Stops rather than pauses the player and clears the pause flags so onResume takes the restart
     * path.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isQuitToAppBackground = true;
        isVideoPausedByLifecycle = false;
        isAudioPausedByLifecycle = false;
        AbsMediaPlayerLib mediaPlayer = videoView.getMediaPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * Replaces the player's surface view with a GL view for the current 360 mode, carrying VR
     * angles and zoom over from the previous view or the intent, and binds it with a new sequence
     * number.
     */
    private void setup360PreviewIfNeeded() {
        syncPanoramaSr2Scene();
        if (!mIs360Video || videoView == null) {
            return;
        }

        AbsMediaPlayerLib mediaPlayer = videoView.getMediaPlayer();
        if (mediaPlayer != null) {
            // Player zoom updates are turned off since the GL view does its own scaling.
            mediaPlayer.setNeedUpdateZoom(false);
        }
        FisheyeHelper.setInstallSiteAngel(videoView.surfaceView, resolveFishEyeInstallSite());
        if (!is360GlPreviewMode()) {
            return;
        }
        if (videoView.surfaceView != null) {
            videoView.surfaceView.setVisibility(View.GONE);
        }

        // 如果已有 VR 视图，先缓存交互状态
        if (mCurrent360View instanceof FisheyeSphericalView) {
            // Reading the old spherical view before it is removed keeps the user's angles across
            // onRestart.
            FisheyeSphericalView prev = (FisheyeSphericalView) mCurrent360View;
            mHasPendingVrState = true;
            mPendingVrPan = prev.getCurrentPanAngle();
            mPendingVrPitch = prev.getCurrentPitchAngle();
            mPendingVrScale = prev.getCurrentVrScale();
        }

        if (mCurrent360View != null
                && videoView.surfaceParentLayout != null) {
            videoView.surfaceParentLayout.removeView(mCurrent360View);
        }
        // The surface is cleared before the new view exists, so every play request until its ready
        // callback is deferred.
        mCurrent360Surface = null;
        mCurrent360View = create360PreviewView();
        if (mCurrent360View != null && videoView.surfaceParentLayout != null) {
            FisheyeHelper.setInstallSiteAngel(mCurrent360View, resolveFishEyeInstallSite());
            VideoWatermarkHelper.applyPlayback(mCurrent360View, VideoWatermarkHelper.isEnabled(), originVideo);

            // 恢复 VR 交互状态
            if (mHasPendingVrState && mCurrent360View instanceof FisheyeSphericalView) {
                // A restored pose is kept still; sensor rotation would move it away at once.
                FisheyeSphericalView vr = (FisheyeSphericalView) mCurrent360View;
                vr.restoreInteractiveState(mPendingVrPan, mPendingVrPitch, mPendingVrScale);
                vr.setUseSensorRotation(false);
                VLog.d(TAG, "restore 360 VR state in share, pan = " + vr.getCurrentPanAngle()
                        + ", pitch = " + vr.getCurrentPitchAngle()
                        + ", scale = " + vr.getCurrentVrScale());
            }
            // Bound before being added to the layout, so the callback and its sequence are in
            // place before the view can create its surface.
            bind360PreviewSurface(mCurrent360View, ++m360SurfaceBindSeq);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            videoView.surfaceParentLayout.addView(mCurrent360View, lp);
            mCurrent360View.setClickable(true);

            // The left-right stitch view blocks zoom gestures.
            if (mVideo360Mode == Mode360.LR_STITCH_VIEW) {
                FisheyeAdjustViewHelper.blockZoomGestures(mCurrent360View);
            }
        }
    }

    private boolean is360GlPreviewMode() {
        return mIs360Video;
    }

    private boolean is360ExportEdited() {
        return mIs360Video;
    }

    private void pause360PreviewView() {
        if (mCurrent360View instanceof GLSurfaceView) {
            ((GLSurfaceView) mCurrent360View).onPause();
        }
    }

    private void resume360PreviewView() {
        if (mCurrent360View instanceof GLSurfaceView) {
            ((GLSurfaceView) mCurrent360View).onResume();
        }
    }

    /**
     * Runs the action now, binding the surface first if there is one; otherwise stores it,
     * replacing any earlier one, and returns false.
     */
    private boolean playWhen360SurfaceReady(Runnable playAction) {
        if (is360GlPreviewMode() && mCurrent360Surface == null) {
            mPending360PlayAction = playAction;
            VLog.d(TAG, "defer 360 preview play until surface ready, mode = " + mVideo360Mode);
            return false;
        }
        bindCurrent360SurfaceToPlayer();
        playAction.run();
        return true;
    }

    /**
     * Points the player's output at the GL surface; does nothing without a 360 source, a surface,
     * the view or a player.
     */
    private void bindCurrent360SurfaceToPlayer() {
        if (!is360GlPreviewMode() || mCurrent360Surface == null || videoView == null) {
            return;
        }
        AbsMediaPlayerLib mediaPlayer = videoView.getMediaPlayer();
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setNeedUpdateZoom(false);
        mediaPlayer.setSurface(mCurrent360Surface);
        VLog.d(TAG, "bind 360 preview surface, mode = " + mVideo360Mode);
    }

    /**
     * Stops forwarding overlay bitmaps and drops the synthesizer reference; every completion path
     * of both pass listeners calls it.
     */
    private void clear360VideoSynthesis() {
        if (mSportHandlerMgr != null) {
            mSportHandlerMgr.setOverlayBitmapConsumer(null);
        }
        m360VideoSynthesizer = null;
    }

    /**
     * Returns false only when no 360 rendering applies or the job is null, telling the caller to
     * use videoMgr.zipVideo; true means this method took the job, including when starting failed
     * and onError was already sent.
     */
    private boolean start360VideoSynthesisIfNeeded(VideoComplexData complexData) {
        if (!shouldUse360VideoSynthesis() || complexData == null) {
            return false;
        }
        // A stabilized temp file is encoded first, after which this method runs again with
        // stabilization off.
        if (complexData.isOis()) {
            return startOisThen360VideoSynthesis(complexData);
        }
        try {
            // An old output is deleted so a leftover file cannot be mistaken for the new result.
            File outputFile = new File(complexData.getOutputVideo());
            if (outputFile.exists()) {
                outputFile.delete();
            }
            FisheyeVideoSynthesizer synthesizer = new FisheyeVideoSynthesizer(this);
            m360VideoSynthesizer = synthesizer;
            synthesizer.setVideoComplexListener(complexData.getComplexListener());
            int[] outputSize = resolve360OutputSize(complexData);
            // Overlay bitmaps are drawn at the encode size only when the panorama overlay will be
            // burned in; otherwise the manager's custom size is cleared.
            if (mSportHandlerMgr != null) {
                if (shouldRenderPanoramaSr2()) {
                    mSportHandlerMgr.setOverlayOutputSize(outputSize[0], outputSize[1]);
                } else {
                    mSportHandlerMgr.clearOverlayOutputSize();
                }
            }
            // The full-resolution overlay output also changes mOutputResolution, which ShareEdit
            // receives.
            if (shouldUseFullResolutionPanoramaSr2(complexData)) {
                mOutputResolution = outputSize[0] + "x" + outputSize[1];
            }
            synthesizer.setResolution(outputSize[0], outputSize[1]);
            int bitRate = resolve360BitRate(complexData, outputSize[0], outputSize[1]);
            synthesizer.setVideoEncodingConfig(bitRate, resolve360FrameRate(complexData),
                    complexData.getOutputIFrameInterval());
            // Bridges overlay bitmaps from the sport manager to the synthesizer, but only while a
            // synthesizer is still set.
            if (mSportHandlerMgr != null) {
                mSportHandlerMgr.setOverlayBitmapConsumer((bitmap) -> {
                    if (m360VideoSynthesizer != null) {
                        m360VideoSynthesizer.setAddOverlayBitmap(bitmap);
                    }
                });
            }
            // The cover is rendered from the same clip, so it matches the encoded view.
            VideoClip clip = create360VideoClip(complexData);
            render360CoverAsync(clip);
            VLog.v(TAG, "start360VideoSynthesis mode=" + mVideo360Mode
                    + ", input=" + complexData.getInputVideo()
                    + ", output=" + complexData.getOutputVideo()
                    + ", size=" + outputSize[0] + "x" + outputSize[1]
                    + ", bitRate=" + bitRate);
            // This completion callback only logs failures; the job's listener is handed to the
            // synthesizer separately through setVideoComplexListener.
            synthesizer.startSynthesis(
                    Collections.singletonList(clip),
                    complexData.getOutputVideo(),
                    (success, message) -> {
                        if (!success) {
                            VLog.e(TAG, "360 video synthesis failed: " + message);
                        }
                        return null;
                    }
            );
            return true;
        } catch (Throwable e) {
            VLog.e(TAG, "start360VideoSynthesis error", e);
            clear360VideoSynthesis();
            if (complexData.getComplexListener() != null) {
                complexData.getComplexListener().onError(complexData.getOutputVideo());
            }
            return true;
        }
    }

    /**
     * For example input "clip.mp4" with time-lapse rate 4 gives "<crop dir>/<name with rate
     * tag>_ois_360_temp.mp4"; an input without extension gets "mp4".
     */
    private String buildOis360TempOutput(String inputPath) {
        String extension = FileUtils.getFileExtension(inputPath);
        String suffix = StringUtils.isEmpty(extension) ? "mp4" : extension;
        String baseName = SportUtils.appendTimeLapseRateTag(SportUtils.getVideoNameNoExByPath(inputPath), getCurrentTimeLapseRate());
        return VideoOperateService.getDefualtCropDir(inputPath) + "/" + baseName + "_ois_360_temp." + suffix;
    }

    /**
     * Copies the job for the stabilization step but drops mix audio and mute, leaving all audio
     * handling to the 360 pass that follows.
     */
    private VideoComplexData copyVideoComplexDataForOisTemp(VideoComplexData complexData, String outputPath) {
        VideoComplexData tempData = new VideoComplexData();
        tempData.setInputVideo(complexData.getInputVideo());
        tempData.setOutputVideo(outputPath);
        tempData.setInputMixAudio(null);
        tempData.setVideoDuration(complexData.getVideoDuration());
        tempData.setkeepQuality(complexData.iskeepQuality());
        tempData.setMute(false);
        tempData.setTryFfmpegComplex(complexData.isUseFfmpegComplex());
        tempData.setSrcVideoName(complexData.getSrcVideoName());
        tempData.setResolution(complexData.getResolution());
        tempData.setOis(true);
        tempData.setAddOverlay(complexData.isAddOverlay());
        tempData.setOisCurrentFrame(complexData.getOisCurrentFrame());
        tempData.setOisGsensorDataDir(complexData.getOisGsensorDataDir());
        tempData.setOutputIFrameInterval(complexData.getOutputIFrameInterval());
        return tempData;
    }

    /**
     * Encodes a stabilized temp file, then feeds it to the 360 path; progress in this step is
     * halved so the 360 step continues the bar.
     */
    private boolean startOisThen360VideoSynthesis(VideoComplexData complexData) {
        if (mVideoMgr == null) {
            return false;
        }
        String tempOutput = buildOis360TempOutput(complexData.getInputVideo());
        FileUtils.deleteFile(tempOutput);
        VideoComplexData tempData = copyVideoComplexDataForOisTemp(complexData, tempOutput);
        // success is read right after zipVideo returns, so only a finish callback delivered before
        // that return counts; otherwise the outer job gets onError.
        final boolean[] success = new boolean[]{false};
        tempData.setComplexListener(new VideoComplexListener() {
            @Override
            public void onEncodeEx(String inputFile, String outputFile, String message) {
                if (!StringUtils.isEmpty(message)) {
                    mIsEncodeEx = true;
                }
            }

            @Override
            public void onPorgressDetail(String inputFile, int percent, long timestamp, long duration) {
                setTimeWaterBitmap(timestamp);
                // Progress is halved, for example 80 percent shows as 40.
                updateSaveVideoFilterDialog(percent / 2);
            }

            @Override
            public void onStart(String inputFile) {
                if (mSportHandlerMgr != null) {
                    mSportHandlerMgr.setVideoMgr(mVideoMgr);
                }
            }

            @Override
            public void onProgress(String inputFile, int percent) {
                updateSaveVideoFilterDialog(percent / 2);
            }

            @Override
            public void onFinish(String inputFile) {
                // Finishing counts as success only if the temp file actually exists.
                success[0] = FileUtils.isFileExist(tempOutput);
            }

            @Override
            public void onError(String outputFile) {
                mIsZipWhenOverlay = false;
                zipVideoErrorTips();
            }

            @Override
            public void onInterrupt(String outputFile) {
                mIsZipWhenOverlay = false;
                zipVideoErrorTips();
            }
        });
        VLog.v(TAG, "start OIS temp before 360 synthesis, input=" + complexData.getInputVideo()
                + ", temp=" + tempOutput);
        mVideoMgr.zipVideo(tempData);
        if (!success[0]) {
            if (complexData.getComplexListener() != null) {
                complexData.getComplexListener().onError(complexData.getOutputVideo());
            }
            return true;
        }
        // The temp file becomes the input, stabilization is turned off so the recursion takes the
        // direct 360 path, and the overlay is added only when the sport overlay is on.
        complexData.setInputVideo(tempOutput);
        complexData.setOis(false);
        complexData.setAddOverlay(mIsSrOpen);
        return start360VideoSynthesisIfNeeded(complexData);
    }

    private boolean shouldUse360VideoSynthesis() {
        return is360ExportEdited();
    }

    /**
     * The panorama overlay needs a fisheye source in front-back stitch mode and either srInfo
     * equal to 4 or networking GPS support.
     */
    private boolean shouldUsePanoramaSr2() {
        return mIs360Video
                && mVideo360Mode == Mode360.FB_STITCH_VIEW
                && originVideo != null
                && (originVideo.srInfo == 4
                || SportHandHelper.canUseNetworkingMainGps(originVideo));
    }

    /**
     * The opposite networking GPS case: in any other 360 mode its overlay is hidden.
     */
    private boolean shouldHideNetworkingPanoramaSr() {
        return mIs360Video
                && mVideo360Mode != Mode360.FB_STITCH_VIEW
                && originVideo != null
                && SportHandHelper.canUseNetworkingMainGps(originVideo);
    }

    private boolean shouldRenderPanoramaSr2() {
        return shouldUsePanoramaSr2() && mIsSrOpen;
    }

    /**
     * Full resolution applies only when the panorama overlay is drawn and the source is at least
     * 3072 wide.
     */
    private boolean shouldUseFullResolutionPanoramaSr2(VideoComplexData data) {
        return shouldRenderPanoramaSr2()
                && resolve360SourceWidth(data) >= PANORAMA_SR2_SOURCE_WIDTH;
    }

    private boolean shouldSkipPanoramaCarRoadAnalysis() {
        return mIs360Video && mVideo360Mode == Mode360.FB_STITCH_VIEW;
    }

    /**
     * True when the final output already contains the panorama overlay, which lets that file be
     * shared and cover-rendered directly.
     */
    private boolean shouldShareBakedPanoramaSrToOnRoad() {
        return mIs360Video
                && mVideo360Mode == Mode360.FB_STITCH_VIEW
                && mIsSrOpen
                && isValidLocalFile(mZipOutputFile);
    }

    /**
     * Keeps the overlay size equal to resolve360OutputSize when the panorama overlay is burned
     * into a 360 export, and clears it in every other case.
     */
    private void syncSportOverlayOutputSize(VideoComplexData complexData) {
        if (mSportHandlerMgr == null) {
            return;
        }
        if (!shouldRenderPanoramaSr2() || !shouldUse360VideoSynthesis() || complexData == null) {
            mSportHandlerMgr.clearOverlayOutputSize();
            return;
        }
        int[] outputSize = resolve360OutputSize(complexData);
        mSportHandlerMgr.setOverlayOutputSize(outputSize[0], outputSize[1]);
    }

    /**
     * Pushes the panorama flag to both overlay views, hides everything SR-related for networking
     * GPS in other modes, and clears stored panorama data when the mode was on and is now off.
     */
    private void syncPanoramaSr2Scene() {
        boolean panoramaSr2Enabled = shouldUsePanoramaSr2();
        boolean hideNetworkingPanoramaSr = shouldHideNetworkingPanoramaSr();
        if (hideNetworkingPanoramaSr) {
            mIsSrOpen = false;
        }
        boolean previousEnabled = mSportHandlerView != null && mSportHandlerView.isPanoramaSr2Enabled();
        if (mSportHandlerView != null) {
            mSportHandlerView.setPanoramaSr2Enabled(panoramaSr2Enabled);
            if (hideNetworkingPanoramaSr) {
                mSportHandlerView.setVisibility(View.GONE);
            }
        }
        if (mSportHandlerViewWater != null) {
            mSportHandlerViewWater.setPanoramaSr2Enabled(panoramaSr2Enabled);
            if (hideNetworkingPanoramaSr) {
                mSportHandlerViewWater.setVisibility(View.GONE);
            }
        }
        if (hideNetworkingPanoramaSr) {
            ViewUtils.fillVisibleOrGone(false, rlSrContainer, tvSrTips, mBtnSr);
        }
        if (previousEnabled && !panoramaSr2Enabled && mSportHandlerMgr != null) {
            mSportHandlerMgr.clearPanoramaSr2Data();
        }
    }

    /**
     * Example: keep quality off, source width 3840 and "1920x1080" give 1920, replaced by 2560 by
     * the compression rule, capped at 3840, left even; with container ratio 0.5 the height is
     * 1280, and the encoder clamp has the last say.
     */
    private int[] resolve360OutputSize(VideoComplexData complexData) {
        if (shouldUseFullResolutionPanoramaSr2(complexData)) {
            return clampToEncoderCapability(PANORAMA_SR2_OUTPUT_WIDTH,
                    PANORAMA_SR2_OUTPUT_HEIGHT);
        }
        int sourceWidth = resolve360SourceWidth(complexData);
        int targetWidth = resolveResolutionWidth(complexData.getResolution());
        if (!complexData.iskeepQuality() && sourceWidth >= PANORAMA_COMPRESSED_OUTPUT_WIDTH) {
            targetWidth = PANORAMA_COMPRESSED_OUTPUT_WIDTH;
        }
        // Fallbacks for a width that could not be read: the source width, the default resolution,
        // then 1920; the source width then caps the result.
        if (targetWidth <= 0) {
            targetWidth = sourceWidth;
        }
        if (targetWidth <= 0) {
            targetWidth = resolveResolutionWidth(mDefaultResolution);
        }
        if (targetWidth <= 0) {
            targetWidth = 1920;
        }
        if (sourceWidth > 0) {
            targetWidth = Math.min(targetWidth, sourceWidth);
        }
        int outputWidth = evenSize(targetWidth);
        int outputHeight = Math.max(2, evenSize((int) Math.round(outputWidth * get360PreviewRatio())));
        return clampToEncoderCapability(outputWidth, outputHeight);
    }

    /**
     * Example: 2560 × 1280 at 30 fps is 98,304,000 pixels per second, × 0.145 gives 14,254,080,
     * rounded up to 7 steps is 14,680,064, inside the 10,485,760 floor and 41,943,040 ceiling;
     * keep quality then caps it at a known lower source bit rate.
     */
    private int resolve360BitRate(VideoComplexData complexData, int outputWidth, int outputHeight) {
        if (shouldUseFullResolutionPanoramaSr2(complexData)
                && outputWidth == PANORAMA_SR2_OUTPUT_WIDTH
                && outputHeight == PANORAMA_SR2_OUTPUT_HEIGHT) {
            return AvcEncoderCapabilities.clampBitRate(PANORAMA_SR2_OUTPUT_BIT_RATE);
        }
        int minBitRate = outputWidth >= PANORAMA_COMPRESSED_OUTPUT_WIDTH ? PANORAMA_HIGH_RES_MIN_OUTPUT_BIT_RATE
                : PANORAMA_MIN_OUTPUT_BIT_RATE;
        long pixelsPerSecond = (long) outputWidth * outputHeight * resolve360FrameRate(complexData);
        long bitsPerSecond = (long) Math.ceil(pixelsPerSecond
                * PANORAMA_BITS_PER_PIXEL_PER_FRAME / PANORAMA_BIT_RATE_STEP)
                * PANORAMA_BIT_RATE_STEP;
        int outputBitRate = (int) Math.max(minBitRate,
                Math.min(PANORAMA_MAX_OUTPUT_BIT_RATE, bitsPerSecond));
        int sourceBitRate = MediaHelper.GetBitRate(complexData.getInputVideo());
        if (complexData.iskeepQuality() && sourceBitRate > 0) {
            outputBitRate = Math.min(sourceBitRate, outputBitRate);
        }
        return AvcEncoderCapabilities.clampBitRate(outputBitRate);
    }

    /**
     * Falls back to the requested size when the capability query returns nothing usable; a changed
     * size is logged.
     */
    private int[] clampToEncoderCapability(int width, int height) {
        int[] clampedSize = AvcEncoderCapabilities.clampSize(width, height);
        if (clampedSize == null || clampedSize.length < 2 || clampedSize[0] <= 0 || clampedSize[1] <= 0) {
            return new int[]{width, height};
        }
        if (clampedSize[0] != width || clampedSize[1] != height) {
            VLog.v(TAG, "clamp 360 output size " + width + "x" + height
                    + " -> " + clampedSize[0] + "x" + clampedSize[1]);
        }
        return clampedSize;
    }

    /**
     * Reads the width from the job input, then the crop file if cropping succeeded, then the
     * source; 0 when none can be read.
     */
    private int resolve360SourceWidth(VideoComplexData complexData) {
        int sourceWidth = 0;
        if (complexData != null && !StringUtils.isEmpty(complexData.getInputVideo())) {
            sourceWidth = MediaHelper.GetWidth(complexData.getInputVideo());
        }
        if (sourceWidth <= 0 && mIsCropSuccess && !StringUtils.isEmpty(mTargetCropFile)) {
            sourceWidth = MediaHelper.GetWidth(mTargetCropFile);
        }
        if (sourceWidth <= 0 && !StringUtils.isEmpty(mSrcVideoPath)) {
            sourceWidth = MediaHelper.GetWidth(mSrcVideoPath);
        }
        return sourceWidth;
    }

    /**
     * Makes a size at least 2 and even: 7 becomes 8, 1 becomes 2, 1280 stays.
     */
    private int evenSize(int value) {
        int result = Math.max(2, value);
        if (result % 2 != 0) {
            result++;
        }
        return result;
    }

    /**
     * Width part of "WxH": "1920x1080" gives 1920; strings without "x" or with a non-numeric
     * width, such as "x1080", give 0.
     */
    private int resolveResolutionWidth(String resolution) {
        if (StringUtils.isEmpty(resolution) || !resolution.contains("x")) {
            return 0;
        }
        try {
            String[] items = resolution.split("x");
            return Integer.parseInt(items[0]);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Caps at 30: 60 becomes 30, 25 stays 25, and an unreadable rate gives 30.
     */
    private int resolve360FrameRate(VideoComplexData complexData) {
        int frameRate = MediaHelper.GetFrameRate(complexData.getInputVideo());
        if (frameRate <= 0) {
            return 30;
        }
        return Math.min(frameRate, 30);
    }

    /**
     * Four cases: muted without mix audio is silent, muted with mix audio replaces the track,
     * unmuted without mix keeps the original, unmuted with mix blends both.
     */
    private AudioConfig resolve360AudioConfig(VideoComplexData complexData) {
        String mixAudioPath = complexData.getInputMixAudio();
        if (complexData.isMute()) {
            if (mixAudioPath == null) {
                return new AudioConfig(AudioMode.MUTE, null);
            }
            return new AudioConfig(AudioMode.REPLACE, mixAudioPath);
        }
        if (mixAudioPath == null) {
            return new AudioConfig(AudioMode.ORIGINAL, null);
        }
        return new AudioConfig(AudioMode.MIX, mixAudioPath);
    }

    /**
     * Builds the full-length encode clip with the preview's unwrap, install site, scale and view
     * pose, plus logo and timestamp watermark when enabled.
     */
    private VideoClip create360VideoClip(VideoComplexData complexData) {
        VideoClip clip = new VideoClip(complexData.getInputVideo());
        clip.setStartTimeMs(0L);
        clip.setEndTimeMs(resolve360ClipDuration(complexData));
        UnwrapMode unwrapMode = resolve360UnwrapMode();
        clip.setUnwrapMode(unwrapMode);
        clip.setAudioConfig(resolve360AudioConfig(complexData));
        FisheyeHelper.applyInstallSiteConfig(clip, unwrapMode, resolveFishEyeInstallSite());
        // The fisheye view fits the image into the frame; every other mode keeps the original
        // scale.
        ScaleMode scaleMode = mVideo360Mode == Mode360.FISHEYE_VIEW
                ? ScaleMode.FIT_CENTER
                : ScaleMode.ORIGINAL;
        clip.setScaleConfig(new ScaleConfig(scaleMode, Mode360LayoutRatios.getContentRatio(mVideo360Mode)));
        applyCurrent360ViewState(clip);
        if (VideoWatermarkHelper.isEnabled()) {
            String path = complexData.getInputVideo();
            clip.setLogoConfig(new LogoConfig(VideoWatermarkHelper.getLogoBitmap(this), 0, null));
            clip.setTimestampConfig(new TimestampConfig(
                    true,
                    VideoWatermarkHelper.getRecordTimeByPath(path),
                    VideoWatermarkHelper.getTimeLapseRate(path)
            ));
        }
        return clip;
    }

    /**
     * Same view setup as the encode clip without duration, audio or watermark; input prefers
     * srcVideoPath, then the crop file if cropping succeeded, else the source.
     */
    private VideoClip build360CoverClip() {
        String coverInput = !StringUtils.isEmpty(srcVideoPath) ? srcVideoPath
                : (mIsCropSuccess ? mTargetCropFile : mSrcVideoPath);
        VideoClip clip = new VideoClip(coverInput);
        UnwrapMode unwrapMode = resolve360UnwrapMode();
        clip.setUnwrapMode(unwrapMode);
        FisheyeHelper.applyInstallSiteConfig(clip, unwrapMode, resolveFishEyeInstallSite());
        ScaleMode scaleMode = mVideo360Mode == Mode360.FISHEYE_VIEW
                ? ScaleMode.FIT_CENTER
                : ScaleMode.ORIGINAL;
        clip.setScaleConfig(new ScaleConfig(scaleMode, Mode360LayoutRatios.getContentRatio(mVideo360Mode)));
        applyCurrent360ViewState(clip);
        VLog.v(TAG, "360VrState coverClip: view = " + (mCurrent360View == null ? "null" : mCurrent360View.getClass().getSimpleName())
                + ", pendingState = " + mHasPendingVrState
                + ", pan = " + clip.getInteractivePanAngle()
                + ", pitch = " + clip.getInteractivePitchAngle()
                + ", scale = " + clip.getScaleX()
                + ", site = " + clip.getOrientationConfig().getInstallSite());
        return clip;
    }

    private void render360CoverAsync(VideoClip clip) {
        render360CoverAsync(clip, null);
    }

    /**
     * Takes the source's first frame, renders the clip onto it at 1280 by the container ratio and
     * saves it as the new cover; any failure leaves videoCoverPath unchanged but still runs the
     * callback, and an empty path runs it at once.
     */
    private void render360CoverAsync(VideoClip coverClip, Runnable finishCallback) {
        String sourcePath = coverClip.getPath();
        if (StringUtils.isEmpty(sourcePath)) {
            if (finishCallback != null) {
                finishCallback.run();
            }
            return;
        }
        int targetWidth = 1280;
        int targetHeight = Math.max(2, (int) Math.round(get360PreviewRatio() * targetWidth));
        new com.bririrex.app.sdk.utils.bean.VTask<Object, String>() {
            @Override
            protected String doBackground(Object input) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                Bitmap firstFrame = null;
                try {
                    retriever.setDataSource(sourcePath);
                    // The closest frame at time 0 is tried first; the default lookup is the
                    // fallback when that returns nothing.
                    firstFrame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);
                    if (firstFrame == null) {
                        firstFrame = retriever.getFrameAtTime(0);
                    }
                } catch (Exception e) {
                    VLog.e("VTask", "render360Cover: get first frame failed", e);
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignore) {
                    }
                }

                if (firstFrame == null) {
                    return null;
                }

                try {
                    Bitmap rendered = FisheyeThumb.renderClip(firstFrame, coverClip, targetWidth, targetHeight);
                    if (rendered == null) {
                        return null;
                    }
                    String output = build360CoverPath(sourcePath, "render");
                    boolean saved = ImgUtils.saveBitmapToFile(rendered, output);
                    if (!saved) {
                        return null;
                    }
                    return output;
                } catch (Throwable e) {
                    VLog.e("VTask", "render360Cover: offscreen render failed", e);
                    return null;
                } finally {
                    // The source frame is recycled after rendering in every outcome; the rendered
                    // bitmap is not recycled here.
                    firstFrame.recycle();
                }
            }

            @Override
            protected void doPost(String coverPath) {
                if (coverPath != null) {
                    VLog.v("VTask",
                            "render360Cover: replace cover " + videoCoverPath + " -> " + coverPath);
                    videoCoverPath = coverPath;
                }
                if (finishCallback != null) {
                    finishCallback.run();
                }
            }
        };
    }

    /**
     * The millisecond suffix gives each render a fresh name, for example "<crop
     * dir>/<name>_360cover_<mode value>_render_<millis>.jpg".
     */
    private String build360CoverPath(String sourcePath, String type) {
        String outputDir = VideoOperateService.getDefualtCropDir(sourcePath);
        String baseName = SportUtils.getVideoNameNoExByPath(sourcePath);
        return outputDir + "/" + baseName + "_360cover_" + mVideo360Mode.getValue() + "_" + type + "_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Copies the live view's pose into the clip: angles and scale from a spherical view, zoom and
     * pan from a left-right view, else the pending VR state for spherical unwrap, with a
     * non-positive scale treated as 1.
     */
    private void applyCurrent360ViewState(VideoClip clip) {
        if (mCurrent360View instanceof FisheyeSphericalView) {
            FisheyeSphericalView vr = (FisheyeSphericalView) mCurrent360View;
            float scale = vr.getCurrentVrScale();
            clip.setScaleX(scale);
            clip.setScaleY(scale);
            clip.setInteractivePanAngle(vr.getCurrentPanAngle());
            clip.setInteractivePitchAngle(vr.getCurrentPitchAngle());
            VLog.d(TAG, "apply 360 VR view state, pan = " + clip.getInteractivePanAngle()
                    + ", pitch = " + clip.getInteractivePitchAngle()
                    + ", scale = " + scale);
        } else if (mCurrent360View instanceof FisheyeLRView) {
            FisheyeLRView lr = (FisheyeLRView) mCurrent360View;
            float zoom = lr.getCurrentZoom();
            clip.setScaleX(zoom);
            clip.setScaleY(zoom);
            clip.setRenderPanX(lr.getCurrentPanX());
            clip.setRenderPanY(lr.getCurrentPanY());
        } else if (mHasPendingVrState && resolve360UnwrapMode() == UnwrapMode.SPHERICAL) {
            float scale = mPendingVrScale > 0f ? mPendingVrScale : 1f;
            clip.setScaleX(scale);
            clip.setScaleY(scale);
            clip.setInteractivePanAngle(mPendingVrPan);
            clip.setInteractivePitchAngle(mPendingVrPitch);
        }
    }

    /**
     * Sends the VR pose to ShareEdit in VR mode only; the live view wins over the stored state,
     * and with no state or a non-positive scale the scale sent is 1.
     */
    private void putCurrent360StateExtras(Intent intent) {
        if (!mIs360Video) {
            return;
        }
        if (mVideo360Mode != Mode360.VR_VIEW) {
            return;
        }

        boolean hasState = mHasPendingVrState;
        float pan = mPendingVrPan;
        float pitch = mPendingVrPitch;
        float scale = mPendingVrScale;
        if (mCurrent360View instanceof FisheyeSphericalView) {
            FisheyeSphericalView vr = (FisheyeSphericalView) mCurrent360View;
            hasState = true;
            pan = vr.getCurrentPanAngle();
            pitch = vr.getCurrentPitchAngle();
            scale = vr.getCurrentVrScale();
        }
        if (!hasState) {
            scale = 1f;
        }
        intent.putExtra("key_360_vr_pan", pan);
        intent.putExtra("key_360_vr_pitch", pitch);
        intent.putExtra("key_360_vr_scale", scale > 0f ? scale : 1f);
        VLog.d(TAG, "put 360 state to ShareEdit, mode = " + mVideo360Mode
                + ", pan = " + pan
                + ", pitch = " + pitch
                + ", scale = " + (scale > 0f ? scale : 1f));
    }

    /**
     * Only views implementing IFisheyeView report a surface; the sequence captured here tells
     * which bind a callback belongs to.
     */
    private void bind360PreviewSurface(SurfaceView view, int bindSeq) {
        if (!(view instanceof IFisheyeView)) {
            return;
        }
        ((IFisheyeView) view).setOnSurfaceReady((surface) -> {
            on360PreviewSurfaceReady(bindSeq, surface);
            return null;
        });
    }

    /**
     * Ignores callbacks from older binds, null surfaces or after teardown; otherwise stores and
     * binds the surface, then clears and runs the pending play action.
     */
    private void on360PreviewSurfaceReady(int bindSeq, Surface surface) {
        if (bindSeq != m360SurfaceBindSeq || surface == null || !is360GlPreviewMode() || videoView == null) {
            return;
        }
        mCurrent360Surface = surface;
        bindCurrent360SurfaceToPlayer();
        Runnable pending = mPending360PlayAction;
        if (pending != null) {
            mPending360PlayAction = null;
            pending.run();
        }
    }

    /**
     * Advancing the sequence first makes any in-flight ready callback stale; the player's own
     * surface view becomes visible again.
     */
    private void release360PreviewView() {
        m360SurfaceBindSeq++;
        mCurrent360Surface = null;
        mPending360PlayAction = null;
        pause360PreviewView();
        if (mCurrent360View != null && videoView != null && videoView.surfaceParentLayout != null) {
            videoView.surfaceParentLayout.removeView(mCurrent360View);
        }
        if (videoView != null && videoView.surfaceView != null) {
            videoView.surfaceView.setVisibility(View.VISIBLE);
        }
        mCurrent360View = null;
    }

    /**
     * One view class per 360 mode; a VR view uses sensor rotation only when no pose is pending. A
     * construction error gives null, and then no 360 view is added.
     */
    private SurfaceView create360PreviewView() {
        try {
            switch (mVideo360Mode) {
                case VR_VIEW:
                    FisheyeSphericalView vr = new FisheyeSphericalView(this, null);
                    vr.setUseSensorRotation(!mHasPendingVrState);
                    return vr;
                case LR_STITCH_VIEW:
                    return new FisheyeLRView(this, null);
                case FB_STITCH_VIEW:
                    return new FisheyeFBView(this, null);
                case FISHEYE_VIEW:
                    return FisheyeAdjustViewHelper.createFisheyeView(this);
                default:
                    return null;
            }
        } catch (Exception e) {
            VLog.e(TAG, "create360PreviewView error, mode = " + mVideo360Mode, e);
            return null;
        }
    }

    private double get360PreviewRatio() {
        return Mode360LayoutRatios.getContainerRatio(mVideo360Mode);
    }

    /**
     * For 360 the height is width × container ratio truncated, at least 1; other videos get the
     * helper's height for the source.
     */
    private int getPreviewHeight(int previewWidth) {
        if (!mIs360Video) {
            return VideoPreviewSizing.resolvePreviewHeight(mSrcVideoPath, previewWidth);
        }
        return Math.max(1, (int) (previewWidth * get360PreviewRatio()));
    }

    private UnwrapMode resolve360UnwrapMode() {
        return FisheyeThumb.toUnwrapMode(mVideo360Mode);
    }

    /**
     * Falls back to install site 2 when there is no video record.
     */
    private int resolveFishEyeInstallSite() {
        return originVideo == null ? 2 : originVideo.getFishEyeInstallSite();
    }

    /**
     * Clip end: the job's duration, then videoDuration, then the file's own duration, else 10000.
     */
    private long resolve360ClipDuration(VideoComplexData complexData) {
        if (complexData.getVideoDuration() > 0) {
            return (long) complexData.getVideoDuration();
        }
        long duration = videoDuration;
        if (duration <= 0) {
            duration = MediaHelper.GetDuration(complexData.getInputVideo());
        }
        return duration > 0 ? duration : 10000L;
    }

    /**
     * Also stores the result in mOutputResolution and, when quality is not kept, in
     * mDefaultResolution, so later size fallbacks follow the last resolved input.
     */
    private String resolveOutputResolution(String sourceVideoPath) {
        mOutputResolution = ShareVideoResolutionUtils.resolveOutputResolution(sourceVideoPath, mResolution, mIsKeepQuality);
        if (!mIsKeepQuality) {
            mDefaultResolution = mOutputResolution;
        }
        return mOutputResolution;
    }

    /**
     * The overlay pass output is preferred since it carries the burned-in overlay, then its mix
     * variant, then srcVideoPath.
     */
    private String resolveShareEditSrcVideoPath() {
        if (mZipOutputFileWhenOverlay != null) {
            return mZipOutputFileWhenOverlay;
        }
        if (mZipOutputMixFileWhenOverlay != null) {
            return mZipOutputMixFileWhenOverlay;
        }
        return srcVideoPath;
    }

    /**
     * ShareEdit's final file: the baked final output, else the overlay-aware source when the
     * overlay is on, else the final output if any, else that source.
     */
    private String resolveShareEditVideoPath() {
        String srcVideoPath = resolveShareEditSrcVideoPath();
        if (shouldShareBakedPanoramaSrToOnRoad()) {
            return mZipOutputFile;
        }
        if (mIsSrOpen) {
            return srcVideoPath;
        }
        return !StringUtils.isEmpty(mZipOutputFile) ? mZipOutputFile : srcVideoPath;
    }

    /**
     * Sizes the picture to full width at the bitmap's aspect ratio, capped so it stays above the
     * share grid; for example a 4000 × 3000 bitmap at 1080 wide gives 810.
     */
    private void updateShareImageLayout(Bitmap bitmap) {
        if (isFinishing() || isDestroyed() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return;
        }
        int displayWidth = imageView.getWidth() > 0 ? imageView.getWidth() : width;
        int displayHeight = Math.max(1, Math.round(displayWidth * bitmap.getHeight() / (float) bitmap.getWidth()));
        int maxHeight = resolveImagePreviewMaxHeight();
        displayHeight = Math.min(displayHeight, maxHeight);

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params.width != ViewGroup.LayoutParams.MATCH_PARENT || params.height != displayHeight) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = displayHeight;
            imageView.setLayoutParams(params);
        }
        VLog.d(TAG, "share image preview source=" + bitmap.getWidth() + "x" + bitmap.getHeight()
                + ", display=" + displayWidth + "x" + displayHeight
                + ", maxHeight=" + maxHeight);
    }

    /**
     * Without a laid-out parent there is no cap; otherwise the space below the image top minus the
     * grid's top margin and height, at least 1.
     */
    private int resolveImagePreviewMaxHeight() {
        int containerHeight = ((View) imageView.getParent()).getHeight();
        if (containerHeight <= 0) {
            return Integer.MAX_VALUE;
        }
        int gridTopMargin = 0;
        ViewGroup.LayoutParams gridParams = gridView.getLayoutParams();
        if (gridParams instanceof ViewGroup.MarginLayoutParams) {
            gridTopMargin = ((ViewGroup.MarginLayoutParams) gridParams).topMargin;
        }
        int availableHeight = containerHeight - imageView.getTop() - gridTopMargin - resolveShareOptionsHeight();
        return Math.max(1, availableHeight);
    }

    /**
     * Before the grid is laid out its height is estimated from one measured item: 6 targets in 4
     * columns give 2 rows plus one vertical spacing plus padding.
     */
    private int resolveShareOptionsHeight() {
        int height = Math.max(gridView.getMeasuredHeight(), gridView.getHeight());
        if (height > 0) {
            return height;
        }
        if (adapter == null || adapter.getCount() == 0) {
            return height;
        }
        View item = adapter.getView(0, null, gridView);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        item.measure(widthMeasureSpec, heightMeasureSpec);
        int columnCount = Math.max(1, gridView.getNumColumns());
        int rowCount = (adapter.getCount() + columnCount - 1) / columnCount;
        int spacingHeight = gridView.getVerticalSpacing() * Math.max(0, rowCount - 1);
        return gridView.getPaddingTop() + gridView.getPaddingBottom()
                + item.getMeasuredHeight() * rowCount + spacingHeight;
    }

    /**
     * Returns false when there is nothing to encode, for pictures or when an earlier synthesis
     * already produced the output; otherwise stops both players, records the tap, starts
     * syntheticVideo and returns true.
     */
    private boolean doVideoOperation(int clickPosition) {
        if (!isVideo) {
            return false;
        }
        if (mZipOutputFile == null) {
            mZipOutputFile = getZipOutFile();
        }
        VLog.d("SaveAndShareVideo", "真实点击或回调点击事件，zipOutFile = " + mZipOutputFile);
        // The cache is set only by a first run, so an output file that merely exists, such as one
        // passed in the intent, does not skip the first synthesis.
        if (FileUtils.isFileExist(mZipOutputFile) && zipOutputPathCache != null) {
            return false;
        }
        zipOutputPathCache = mZipOutputFile;

        if (clickPosition != -1) {
            this.clickPosition = clickPosition;
        }

        if (videoView.mediaPlayer != null) {
            videoView.mediaPlayer.stop();
        }
        if (audioPlayer != null) {
            audioPlayer.stop();
            isMixAudioPrepared = false;
        }
        VLog.d("SaveAndShareVideo", "开始视频合成");
        syntheticVideo();
        return true;
    }

    /**
     * The dialog cannot be closed by back or a close button, so it stays until the listeners
     * dismiss it.
     */
    private void showSaveVideoFilterDialog() {
        mSaveVideoFilterDialog = new FileOperateProgressDialog(this, true);
        mSaveVideoFilterDialog.isBackCancel = false;
        mSaveVideoFilterDialog.setCloseVisible(false);
        mSaveVideoFilterDialog.setMax(100);
        mSaveVideoFilterDialog.setProgressTitle(MessageFormat.format(getString(R.string.operate_file_percent), 0));
        mSaveVideoFilterDialog.setProgressDes(MessageFormat.format(getString(R.string.dialog_operate_file_des), getString(R.string.dialog_operate_file_filter)));
        mSaveVideoFilterDialog.show();
    }

    /**
     * Posted to the UI thread because listeners report progress from worker threads.
     */
    private void updateSaveVideoFilterDialog(int progress) {
        runOnUiThread(() -> {
            if (mSaveVideoFilterDialog != null && mSaveVideoFilterDialog.isShowing()) {
                mSaveVideoFilterDialog.setProgress(progress,
                        MessageFormat.format(getString(R.string.operate_file_percent), progress));
            }
        });
    }

    /**
     * Copies the final output into the source's folder under a new name, records it in the video
     * database, scans it and copies the cover as thumbnail; runs only for share-video launches
     * with some edit and a playable output.
     */
    private void finishToCopyFile(String targetFilePath) {
        VLog.v(TAG, "onFinish mIsShareVideo = " + mIsShareVideo + ", isEdited() = " + isEdited());
        if (!mIsShareVideo || !isEdited())
            return;
        if (!isPlayableVideoFile(targetFilePath)) {
            VLog.e(TAG, "finishToCopyFile: skip saving unplayable output, targetFile = " + targetFilePath);
            return;
        }

        String saveName = getSaveFileFilterPath();
        // 复制编辑后的文件到相册
        File saveFile = new File(saveName);
        boolean isCopyOK = FileUtils.copyFile(targetFilePath, saveName);
        int count = 0;
        // Up to three retries 200 ms apart, so at most four copy attempts, before giving up
        // without a database record.
        while (!isCopyOK && count < 3) {
            // 复制失败时延迟重试
            VThreadUtil.sleep(200);
            count++;
            isCopyOK = FileUtils.copyFile(targetFilePath, saveName);
        }
        VLog.v(TAG, "saveName = " + saveName + " isCopyOK=" + isCopyOK);
        if (!isCopyOK)
            return;
        // 插入数据库

        VBaseFile srcFile = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(mSrcVideoPath);
        VVideo saveVideo = new VVideo(saveFile);
        saveVideo.duration = VideoOperateService.getVideoDuration(saveName);
        saveVideo.isDownFinish = true;
        // Rendered fisheye output is flat video, so it is marked as such.
        if (mIs360Video) {
            saveVideo.markAsFlatCapture();
            VLog.d(TAG, "finishToCopyFile: mark rendered 360 output as flat video, mode=" + mVideo360Mode + ", path=" + saveName);
        }
        saveVideo.isAssociateFile = srcFile == null ? false : srcFile.isAssociateFile;
        saveVideo.model = srcFile != null ? srcFile.model : "";
        // Inserts a new record, with the current time as creation time for collection sources, or
        // updates the record already stored for that path.
        if (AppLib.getInstance().localResMgr.videoDao.queryByFilePath(saveVideo.localUrl) == null) {
            if (mSrcVideoPath.contains("album_collections_")) {
                saveVideo.createTime = System.currentTimeMillis();
            }
            AppLib.getInstance().localResMgr.videoDao.insert(saveVideo);
        } else {
            AppLib.getInstance().localResMgr.videoDao.updateByLocalUrl(saveVideo);
        }
        // 新文件信息扫描入库
        AppLib.getInstance().localResMgr.videoDao.scanFileByPath(new String[] { saveVideo.localUrl });
        // 直接复制封面
        String cachePath = saveVideo.createThumbPath(true);
        saveVideo.cacheImgUrl = cachePath;
        FileUtils.copyFile(videoCoverPath, saveVideo.cacheImgUrl);
        // 通知下变更
        AppLib.getInstance().localResMgr.notifyMessage(197892, null);
    }

    /**
     * Builds the crop file's video record and fuses sport data under its name without extension;
     * does nothing without a crop file.
     */
    private void fuseSRDATA() {
        if (mTargetCropFile != null) {
            VLog.v(TAG, "mTargetCropFile:" + mTargetCropFile);
            VVideo cropVideo = new VVideo(FileUtils.getFileName(mTargetCropFile), FileUtils.getFileUrlNoName(mTargetCropFile) + "/");
            cropVideo.duration = videoDuration;
            SRCardDataUtils.fuseSRDATA(SportUtils.getVideoNameNoExByPath(FileUtils.getUrlFileName(cropVideo.name)));
        }
    }

    /**
     * Any crop, mix audio, overlay, stabilization or fisheye source counts as an edit, so fisheye
     * output always counts.
     */
    private boolean isEdited() {
        boolean isMixAudio = mMixAudioPath != null;
        return mIsCropSuccess || isMixAudio || mIsSrOpen || mIsStabilization || is360ExportEdited();
    }

    private boolean isPlayableVideoFile(String filePath) {
        return isValidLocalFile(filePath) && VideoOperateService.getVideoDuration(filePath) > 0;
    }

    /**
     * Name = prefix + edit timestamps or current time + camera tag + "_H" for H.265 crop input
     * without encode error + time-lapse tag, in the source's folder with its extension; with the
     * overlay on, the prefix follows srInfo.
     */
    @SuppressLint("SimpleDateFormat")
    private String getSaveFileFilterPath() {
        String[] timestamp = SportUtils.getEditedTimestamps(mSrcVideoPath);
        String fileName = timestamp.length < 2 || timestamp[0] == null || timestamp[1] == null ? TimeKtUtils.getPureTimeFormat("yyyyMMddHHmmss", System.currentTimeMillis()) : timestamp[0] + "_" + timestamp[1];
        fileName += getFileTag(mSrcVideoPath);

        String prefix = "f_video_";
        if (mIsSrOpen) {
            int srInfo = originVideo.srInfo;
            if (srInfo == 0) {
                prefix = "f_sport_";
            } else if (srInfo == 2) {
                prefix = "f_sport_x5p_speed_";
            } else if (srInfo == 3) {
                prefix = "f_sport_speed_";
            } else if (srInfo == 1) {
                prefix = "f_sport_sr3_";
            } else if (SRUtils.isRideSr(srInfo) || SRUtils.isRideGsensor6(srInfo)) {
                prefix = "f_sport_ride_";
            } else if (FileUtils.getFileName(mSrcVideoPath).contains("f_sport_")) {
                prefix = "f_sport_";
            }
        }

        fileName = prefix + fileName;
        if (SportUtils.isH265VideoFile(FileUtils.getFileName(mTargetCropFile)) && !mIsEncodeEx) {
            fileName = fileName + "_H";
        }
        fileName = SportUtils.appendTimeLapseRateTag(fileName, getCurrentTimeLapseRate());

        return FileUtils.getFileUrlNoName(mSrcVideoPath) + "/" + fileName + "." + FileUtils.getFileExtension(mSrcVideoPath);

    }

    /**
     * Returns "_R" or "_F" by the rear-camera check for associated or tagged files, else an empty
     * tag.
     */
    private String getFileTag(String path){
        VBaseFile baseFile= AppLib.getInstance().localResMgr.videoDao.queryByFilePath(path);
        if ((baseFile != null && baseFile.isAssociateFile) || VBaseFile.isTagFile(path)) {
            return VBaseFile.isRearCamFile(path)?"_R":"_F";
        }
        return "";
    }
    
    /**
     * For stabilization it pre-renders time watermarks on the calling thread, then shows progress
     * while a worker runs the overlay pass and waits for sport data; onFinished hands over to the
     * sport manager, which calls mCallback for the final pass.
     */
    private void syntheticVideo() {
        syncSportOverlayOutputSize(data);
        // 行车记录仪视频调加时间水印文字
        if (data.isOis()) {
            VLog.v(TAG, "timeWaterMap Start");
            // One bitmap per second from the file's creation time: a duration of 4500 gives
            // bitmaps for seconds 0 to 3, each drawn from the watermark layout at preview size.
            timeWaterMap = new SparseArray<>();
            long startTime = SportUtils.getVideoCreateTimeByPath(currentVideoPath);
            for (int i = 0; i < videoDuration / 1000; i++) {
                String timeStr = TimeUtils.format(startTime, DateFormateConstant.getFull());
                tvTimeWater.setText(timeStr);
                Bitmap bitmap = MapUtils.makeBitmapFromView(llTimeWater, width, height, null);
                timeWaterMap.put(i, bitmap);
                startTime += 1000;
            }
            VLog.v(TAG, "timeWaterMap End");
        }

        // 视频合成
        showSaveVideoFilterDialog();
        // 视频合成前处理
        VThreadPool.start(new VRunnable("synthetic_video_thread") {
            // Set when the overlay pass fails so onFinished does not start the final pass.
            private boolean isZipFailed;

            @Override
            protected void onFinished() {
                super.onFinished();
                if (isZipFailed) {
                    return;
                }
                if (mSportHandlerMgr == null) {
                    return;
                }
                //合成路书信息
                mSportHandlerMgr.setKeepQuality(mIsKeepQuality);
                mSportHandlerMgr.setHasSprotData(mIsSrOpen);
                mSportHandlerMgr.joinWaterBitmap(mCallback);
            }

            @Override
            public void vrun() {
                // With the overlay on, the final pass must wait for the overlay pass, which blocks
                // this worker until it ends.
                if (mIsSrOpen && !zipVideoWhenOverlay()) {
                    isZipFailed = true;
                    return;
                }

                String gpsName = SportUtils.getVideoNameNoExByPath(srcVideoPath);
                String mRoadInfoPath = StorageMgr.getExtTrackSportDir() + "road_" + gpsName + ".cw";

                // Polls every 100 ms until car and road parsing of this video ends; skipped with a
                // speed record or with the overlay off.
                while (!hasMeasureInfo() && !mSportHandlerMgr.isParsingSRCarAndLoadEnd(originVideo) && mIsSrOpen) {
                    SystemClock.sleep(100);
                }
                VLog.v(TAG, "文件存在不需要等待解析：" + mRoadInfoPath);
                fuseSRDATA();
            }
        });

    }

    /**
     * Timestamp in milliseconds picks the second index: 2500 picks bitmap 2, and a second past the
     * map gives null from the SparseArray.
     */
    private void setTimeWaterBitmap(long timestamp) {
        mVideoMgr.setAddOverlayBitmap(timeWaterMap.get((int) (timestamp / 1000)));
    }

    /**
     * Loads a display-sized bitmap; an OutOfMemoryError gives null and leaves the image empty.
     */
    private void loadImage() {
        new com.bririrex.app.sdk.utils.bean.VTask<Object, Bitmap>() {
            @Override
            protected Bitmap doBackground(Object input) {
                Bitmap bitmap;
                try {
                    bitmap = getBitmap(selectImgPath);
                } catch (OutOfMemoryError e) {
                    System.gc();
                    bitmap = null;
                }
                return bitmap;
            }

            @Override
            protected void doPost(Bitmap result) {
                if (result != null) {
                    bindShareImage(result);
                }
            }
        };
    }

    private void bindShareImage(Bitmap bitmap) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        imageView.setImageBitmap(bitmap);
        // Layout runs in a posted task so the image view and grid already have their sizes.
        imageView.post(() -> updateShareImageLayout(bitmap));
    }

    /**
     * On OutOfMemoryError clears the image cache, requests GC and tries once more; a second
     * failure returns null.
     */
    private Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        try {
            bitmap = ImgUtils.getImageThumbnail(path, width, height);
        } catch (OutOfMemoryError e) {
            VCacheUtil.cacheBitmap.releaseImgCache();
            
            System.gc();
            try {
                bitmap = ImgUtils.getImageThumbnail(path, width, height);
            } catch (OutOfMemoryError ex) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Listener of the overlay pass: reports progress as 0 to 50 percent, feeds time watermarks for
     * stabilization, and ends the wait in zipVideoWhenOverlay through the flags.
     */
    private final VideoComplexListener mZipVideoOperateListener = new VideoComplexListener() {

        @Override
        public void onStart(String inputFile) {
            mSportHandlerMgr.setVideoMgr(mVideoMgr);
        }

        @Override
        public void onProgress(String inputFile, int currentProgress) {
            updateSaveVideoFilterDialog((int) (currentProgress *0.5f));
        }

        @Override
        public void onFinish(String targetFile) {
            VLog.v(TAG, "addOverlay to zip file, targetFile = " + targetFile);
            // mIsZipSuccess lets getOptFile prefer this pass's output afterwards.
            clear360VideoSynthesis();
            mIsZipWhenOverlay = false;
            mIsZipSuccess = true;
        }

        @Override
        public void onError(String targetFile) {
            VLog.v(TAG, "addOverlay to zip onError");
            clear360VideoSynthesis();
            onZipWhenOverlayFailed();
        }

        @Override
        public void onInterrupt(String targetFile) {
            VLog.v(TAG, "addOverlay to zip onInterrupt");
            clear360VideoSynthesis();
            onZipWhenOverlayFailed();
        }

        @Override
        public void onEncodeEx(String inputFile, String targetFile, String exception) {
            if (!StringUtils.isEmpty(exception)) {
                mIsEncodeEx = true;
            }
        }

        @Override
        public void onPorgressDetail(String inputFile, int progress, long currentDuration, long totalDuration) {
            if (data.isOis()) {// 行车记录仪视频调加时间水印文字
                setTimeWaterBitmap(currentDuration);
            }
            updateSaveVideoFilterDialog((int) (progress*0.5f));

        }
    };

    /**
     * Marks the pass failed so the waiting worker stops and returns false, then shows the error.
     */
    private void onZipWhenOverlayFailed() {
        mIsZipWhenOverlayFailed = true;
        mIsZipWhenOverlay = false;
        zipVideoErrorTips();
    }

    /**
     * Overlay pass output: the crop folder of the current input, its name with time-lapse tag,
     * same extension.
     */
    private String getZipVideoFile() {
        String inputFile = getOptFile();
        String videoNameNoEx = SportUtils.getVideoNameNoExByPath(inputFile);
        String inputVideoName = SportUtils.appendTimeLapseRateTag(videoNameNoEx, SportUtils.getTimeLapseRate(inputFile));
        String outPath = VideoOperateService.getDefualtCropDir(inputFile) + "/" + inputVideoName + "." + FileUtils.getFileExtension(inputFile);
        VLog.v(TAG, "zip video path = " + outPath);
        return outPath;
    }

    /**
     * The overlay output once that pass succeeded, else the crop file or source depending on
     * mIsCropSuccess.
     */
    private String getOptFile() {
        String targerFile;
        if (mIsCropSuccess) {
            targerFile = (mIsZipSuccess && mZipOutputFileWhenOverlay != null) ? mZipOutputFileWhenOverlay : mTargetCropFile;
        } else {
            targerFile = (mIsZipSuccess && mZipOutputFileWhenOverlay != null) ? mZipOutputFileWhenOverlay : mSrcVideoPath;
        }
        return targerFile;
    }

    /**
     * Blocks a worker thread until the overlay pass ends, polling every 500 ms; returns true only
     * if it did not fail and no newer call started meanwhile.
     */
    @WorkerThread
    private boolean zipVideoWhenOverlay() {
        int round = mZipWhenOverlayRound.incrementAndGet();
        mIsZipWhenOverlayFailed = false;
        mIsZipWhenOverlay = true;

        VLog.d("SaveAndShareVideo", "zipVideoWhenOverlay, zipVideo");
        String inputFile = mIsCropSuccess ? mTargetCropFile : mSrcVideoPath;
        data.setInputVideo(inputFile);
        data.setResolution(resolveOutputResolution(inputFile));
        mZipOutputFileWhenOverlay = getZipVideoFile();
        data.setOutputVideo(mZipOutputFileWhenOverlay);
        data.setComplexListener(mZipVideoOperateListener);
        // This pass adds an overlay only for stabilization time watermarks; the sport overlay is
        // burned in by the final pass.
        data.setAddOverlay(data.isOis());
        // Fisheye sources go through the synthesizer, others through videoMgr.
        if (!start360VideoSynthesisIfNeeded(data)) {
            mVideoMgr.zipVideo(data);
        }
        while (mIsZipWhenOverlay && round == mZipWhenOverlayRound.get()) {
            VThreadUtil.sleep(500);
        }
        return !mIsZipWhenOverlayFailed && round == mZipWhenOverlayRound.get();
    }

    /**
     * Called by the sport manager once overlay bitmaps are joined; starts the final pass into
     * mZipOutputFile inside an AsyncTask's doInBackground.
     */
    private final VCallBack mCallback = new VCallBack() {
        @Override
        @SuppressLint("StaticFieldLeak")
        public Object callBack(Object result) {
            // 设置运行在子线程中
            SystemUtils.asyncTaskExec(new AsyncTask<Object, Boolean, Integer>() {
                @Override
                protected Integer doInBackground(Object[] objects) {
                    String inputFile;
                    VLog.d("SaveAndShareVideo", "回调 mCallback，进行 zipVideo");
                    // The overlay pass output is reused as input only with both stabilization and
                    // overlay on; any overlay-on final pass then turns stabilization off.
                    if (mIsStabilization && mIsSrOpen) {
                        inputFile = mZipOutputFileWhenOverlay;
                    } else {
                        inputFile = mIsCropSuccess ? mTargetCropFile : mSrcVideoPath;
                    }
                    data.setInputVideo(inputFile);
                    data.setResolution(resolveOutputResolution(inputFile));
                    if (mIsSrOpen) {
                        data.setOis(false);
                    }
                    data.setComplexListener(mSportVideoOperateListener);
                    data.setOutputVideo(mZipOutputFile);
                    // The overlay is burned in when the sport overlay is on, or for stabilization
                    // time watermarks.
                    data.setAddOverlay(mIsSrOpen || data.isOis());
                    if (!start360VideoSynthesisIfNeeded(data)) {
                        mVideoMgr.zipVideo(data);
                    }
                    VLog.v(TAG, "inputFile = " + getOptFile() + ", " +
                            "zipOutputFile = " + mZipOutputFile + ", " +
                            "isKeepQuality = " + mIsKeepQuality + ", " +
                            "mIsSrOpen = " + mIsSrOpen + ", " +
                            "isMute = " + isMute + ", " +
                            "mixAudioPath = " + mMixAudioPath + ", " +
                            "duration = " + videoDuration + ", " +
                            "resolution = " + data.getResolution());
                    return 0;
                }
            });
            return null;
        }
    };

    /**
     * Listener of the final pass: maps progress to 50 to 100 percent after an overlay pass, feeds
     * overlay or watermark bitmaps, and on finish saves, renames and resumes the share.
     */
    private final VideoComplexListener mSportVideoOperateListener = new VideoComplexListener() {

        @Override
        public void onStart(String inputFile) {
            mSportHandlerMgr.setVideoMgr(mVideoMgr);
        }

        @Override
        public void onProgress(String inputFile, int currentProgress) {
            // With the overlay on, 40 percent shows as 70; without it progress shows unchanged.
            updateSaveVideoFilterDialog((int) (mIsSrOpen ? currentProgress*0.5f + 50 : currentProgress));
        }

        @Override
        public void onFinish(String targetFile) {
            VLog.v(TAG, "mSportVideoOperateListener onFinish:" + targetFile);
            clear360VideoSynthesis();
            finishToCopyFile(mZipOutputFile);
            // After 200 ms on the UI handler: codec rename, dialog closed, then the compress cache
            // is cleared and the share continues, or save-only launches close the screen.
            VApplication.getApplication().globalUiHanlder.postDelayed(() -> {
                checkCodecFile();
                dismissSaveVideoFilterDialog();
                if (mIsShareVideo) {
                    FileUtils.DeleteFolder(StorageMgr.CACHE_TEMP_COMPRESS, new String[]{".nomedia"});
                    resumePendingShareAction();
                } else {
                    finish();
                }
            }, 200);
        }

        @Override
        public void onError(String targetFile) {
            VLog.v(TAG, "onError");
            clear360VideoSynthesis();
            zipVideoErrorTips();
        }

        @Override
        public void onInterrupt(String targetFile) {
            VLog.v(TAG, "onInterrupt");
            clear360VideoSynthesis();
            zipVideoErrorTips();
        }

        @Override
        public void onEncodeEx(String inputFile, String targetFile, String exception) {
            if (!StringUtils.isEmpty(exception)) {
                mIsEncodeEx = true;
            }
        }

        @Override
        public void onPorgressDetail(String inputFile, int progress, long currentDuration, long totalDuration) {
            if (mIsSrOpen) {
                mSportHandlerMgr.updataWaterBimap(currentDuration, totalDuration);// 运动和普通添加合成水印图片
            } else if (data.isOis()) {// 行车记录仪视频调加时间水印文字
                setTimeWaterBitmap(currentDuration);
            }
            updateSaveVideoFilterDialog((int) (mIsSrOpen ? progress*0.5f + 50 : progress));

        }
    };

    /**
     * Adds the H.265 name tag when the crop input is H.265, encoding had no error and the output
     * lacks it; removes it after an encode error. mZipOutputFile follows only a successful rename.
     */
    private void checkCodecFile() {
        String srcFile = mZipOutputFile;
        // 未出现编码异常时，H265文件名加_H标签
        if (!mIsEncodeEx && SportUtils.isH265VideoFile(mTargetCropFile) && !SportUtils.isH265VideoFile(srcFile)) {
            String srcDir = FileUtils.getFileUrlNoName(srcFile);
            String srcName = FileUtils.getFileName(srcFile);
            String destFile = srcDir + "/" + SportUtils.setH265VideoName(srcName);

            if (FileUtils.isFileExist(srcFile)) {
                if (new File(srcFile).renameTo(new File(destFile))) {
                    mZipOutputFile = destFile;
                }
            }
        }

        // 转码失败H265文件名去除_H标签
        if (mIsEncodeEx && SportUtils.isH265VideoFile(srcFile)) {
            String srcDir = FileUtils.getFileUrlNoName(srcFile);
            String srcName = FileUtils.getFileName(srcFile);
            String destFile = srcDir + "/" + SportUtils.removeH265VideoName(srcName);

            if (FileUtils.isFileExist(srcFile)) {
                if (new File(srcFile).renameTo(new File(destFile))) {
                    mZipOutputFile = destFile;// 转码失败文件名恢复至_H标签前
                }
            }
        }
    }

    /**
     * Final output name from the current input, overlay state and duration; after an encode error
     * a name that does not exist falls back to the current field.
     */
    private String getZipOutFile() {
        String inputFile = getOptFile();
        String outputFile = VideoOperateService.getSrcVideoTargetName(inputFile, mIsSrOpen, videoDuration);
        VLog.v(TAG, "zip output path = " + outputFile);
        if (!FileUtils.isFileExist(outputFile) && mIsEncodeEx && isVideo) {
            outputFile = mZipOutputFile;
        }
        return outputFile;
    }
    
    /**
     * Edited outputs show the saved-to-album message and close after a timeout; others close at
     * once.
     */
    private void dismissSaveVideoFilterDialog() {
        if (mSaveVideoFilterDialog != null && mSaveVideoFilterDialog.isShowing()) {
            if (isEdited()) {
                mSaveVideoFilterDialog.changeViewsWhenFinish(R.string.dialog_save_to_local_album_des);
                mSaveVideoFilterDialog.dismissTimeOut();
            } else {
                mSaveVideoFilterDialog.dismiss();
            }
            mSaveVideoFilterDialog = null;
        }
    }

    /**
     * On the UI thread: clears overlay results so paths fall back to the source, closes the
     * dialog, shows an error and restarts the preview.
     */
    private void zipVideoErrorTips() {
        VApplication.getApplication().globalUiHanlder.post(() -> {
            VLog.v(TAG, "mIsZipSuccess:" + mIsZipSuccess);
            mIsZipSuccess = false;
            mZipOutputFileWhenOverlay = null;
            mZipOutputMixFileWhenOverlay = null;

            if (mSaveVideoFilterDialog != null && mSaveVideoFilterDialog.isShowing()) {
                mSaveVideoFilterDialog.dismiss();
                mSaveVideoFilterDialog = null;
            }
            VToast.makeLong(R.string.share_video_filter_unsupport);
            restartPreviewAfterVideoOperation();
        });
    }


    /**
     * Rescheduled every 1000 ms via message 0; pending ticks are removed first so only one loop
     * runs.
     */
    private void videoProgressUpdate() {
        mUiHandler.removeMessages(0);
        AbsMediaPlayerLib mediaPlayer = videoView.getMediaPlayer();
        if (videoView == null || mediaPlayer == null) {
            return;
        }
        long duration = videoDuration;
        long position = mediaPlayer.getCurTime();

        if (mCurrent360View != null && !StringUtils.isEmpty(currentVideoPath)) {
            VideoWatermarkHelper.applyPlaybackTimeByPath(mCurrent360View, VideoWatermarkHelper.isEnabled(), currentVideoPath, position);
        }
        //重新开始
        if (position >= duration - 1 * 1000) {
            // Replays from 0 within the last second: duration 10000 and position 9200 restart both
            // video and mix audio.
            mediaPlayer.seekTo(0);
            mediaPlayer.play();
            replayMixAudioFromStart();
        }

        mUiHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * 主线程处理
     */
    private WeakHandler<SaveAndShareActivity> mUiHandler = new WeakHandler<SaveAndShareActivity>(this) {

        @Override
        public void handleMessage(Message msg) {
            // Message 0 drives the progress loop; 4097 from the player hub triggers the player
            // fallback and passes its bundle to the unsupported helper, which may flag low
            // performance.
            switch (msg.what) {
                case 0: {
                    videoProgressUpdate();
                    break;
                }
                case 4097: {
                    onPlayerUnSupport();
                    VideoPlayUtils.handleUnSupportBundle(getContext(), msg.obj, () -> {
                        isInsufficientPerformance = true;
                        return null;
                    });
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * A first failure switches the player and replays, detaching and reattaching it in the sport
     * manager around the switch; a second failure closes the screen after a performance dialog or
     * an error toast.
     */
    private void onPlayerUnSupport() {
        if (isTrySwitchIjkLib) {
            if (isInsufficientPerformance) {
                VLog.i(TAG, "性能不足，弹出确认弹窗告知用户");
                VideoPlayUtils.handleInsufficientPerformance(getContext(), () -> {
                    finish();
                    return null;
                });
            } else {
                VToast.makeShort(R.string.player_playing_err);
                finish();
            }
        } else {
            // 首次失败时切换播放器重试
            if (videoView != null) {
                isTrySwitchIjkLib = true;
                if (mSportHandlerMgr != null) {
                    mSportHandlerMgr.updateMediaPlayerLib(null);
                }
                videoView.onPlayerUnSupport();
                if (mSportHandlerMgr != null) {
                    mSportHandlerMgr.updateMediaPlayerLib(videoView.getMediaPlayer());
                }
                playWhen360SurfaceReady(() -> videoView.playVideo(currentVideoPath, 0, null));
            }
        }
    }

    /**
     * Reads four bytes at offset as a little-endian int: bytes 0x10, 0x00, 0x00, 0x00 give 16.
     * Needs offset + 3 inside the array.
     */
    public int getLittleEndianInt(byte[] data, int offset) {
        int b0 = data[offset] & 0xFF;
        int b1 = data[offset + 1] & 0xFF;
        int b2 = data[offset + 2] & 0xFF;
        int b3 = data[offset + 3] & 0xFF;
        return (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
    }

    /**
     * Reads a raw file into an ARGB_8888 bitmap and shows it through Glide; a missing file gives
     * null.
     */
    public void loadBmpData(Context activity, String bmpPath, ImageView imageView) {
        new com.bririrex.app.sdk.utils.bean.VTask<Void, Bitmap>() {
            @Override
            protected Bitmap doBackground(Void input) {
                Bitmap bitmap = null;
                if (bmpPath != null && new File(bmpPath).exists()) {
                    byte[] bmpData = readFileAsByteArray(bmpPath);
                    if (bmpData.length < 12) {
                        VLog.e(SaveAndShareActivity.TAG, "Invalid BMP data");
                        return null;
                    }

                    // 解析头信息
                    int width = getLittleEndianInt(bmpData, 0);
                    // Header ints at offsets 0, 4, 8 and 12 go into width, height,
                    // colorTableOffset and colorCount.
                    int height = getLittleEndianInt(bmpData, 4);
                    int colorTableOffset = getLittleEndianInt(bmpData, 8);
                    int colorCount = getLittleEndianInt(bmpData, 12);

                    // 从尾部向前按 16 字节查找有效的图像项
                    int numColors = colorTableOffset / 16;

                    // Walks 16-byte records backward from colorTableOffset, each holding width,
                    // height, offset and count; the first with a positive count replaces the
                    // header values. For example offset 48 reads count at 44, width at 32, height
                    // at 36, offset at 40.
                    for (int i = 0; i < numColors; i++) {
                        colorCount = getLittleEndianInt(bmpData, colorTableOffset - 4 - (i * 16));
                        if (colorCount > 0) {
                            width = getLittleEndianInt(bmpData, colorTableOffset - 4 - (i * 16) - 12);
                            height = getLittleEndianInt(bmpData, colorTableOffset - 4 - (i * 16) - 8);
                            colorTableOffset = getLittleEndianInt(bmpData, colorTableOffset - 4 - (i * 16) - 4);
                            break;
                        }
                    }

                    // 创建 Bitmap 对象
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // copyPixelsFromBuffer needs at least width × height × 4 bytes from the chosen
                    // offset.
                    bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bmpData, colorTableOffset, colorCount));
                }
                return bitmap;
            }

            @Override
            protected void doPost(Bitmap bitmap) {
                Glide.with(activity).load(bitmap).into(imageView);
            }
        };
    }

    /**
     * Reset in onPause so the completion toast can show once per visible period.
     */
    private boolean isAlreadyShowCompleteToast = false;

    /**
     * Parse progress updates the SR button and, once at 100, shows the completion toast and hides
     * the tips after 2000 ms; the user message opens the rating dialog.
     */
    @Override
    public boolean msgArrival(int msgId, Object obj) {
        switch (msgId) {
            case 2162692:
                Integer progress = (Integer) obj;
                if (progress >= 100 && !isAlreadyShowCompleteToast) {
                    VLog.v(TAG, ":msgArrival:2162692");
                    VToast.makeShort(R.string.sr_load_and_car_data_ready_to_complete);
                    isAlreadyShowCompleteToast = true;
                    postDelayed(() -> tvSrTips.setVisibility(View.GONE), 2000);
                }
                mBtnSr.setProgress(progress);
                break;
            case 983042:
                EmotionRatingManager.getInstance().checkAndShowRatingDialog(SaveAndShareActivity.this,
                        EmotionRatingManager.TriggerScene.COMMUNITY_SHARE_SUCCESS);
                break;
        }
        return super.msgArrival(msgId, obj);
    }

    /**
     * 按下 Home 键时停止播放
     */
    private final BroadcastReceiver mHomeReceiver = new BroadcastReceiver(){
        final String SYSTEM_REASON = "reason";
        final String SYSTEM_HOME_KEY = "homekey";
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stops playback only for close-system-dialogs broadcasts whose reason is "homekey".
            String action = intent.getAction();
            if (action ==null) {
                return;
            }
            if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if(reason!=null&&reason.equals(SYSTEM_HOME_KEY)){
                    if (videoView != null) {
                        videoView.stop();
                    }
                }
            }
        }
    };


    /**
     * Reads the file with a single read call and shortens the array when fewer bytes arrived;
     * returns null on IOException.
     */
    public byte[] readFileAsByteArray(String filePath) {
        FileInputStream fileInputStream = null;
        try {
            // 创建文件对象
            File file = new File(filePath);

            // 通过文件输入流读取文件内容
            fileInputStream = new FileInputStream(file);

            // 创建字节数组来存储文件内容
            byte[] buffer = new byte[(int) file.length()];

            // 读取文件内容到字节数组
            int bytesRead = fileInputStream.read(buffer);

            // 读取不足时只保留已读部分
            if (bytesRead < buffer.length) {
                byte[] resultArray = new byte[bytesRead];
                System.arraycopy(buffer, 0, resultArray, 0, bytesRead);
                return resultArray;
            }

            return buffer;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 关闭文件输入流
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }
}
