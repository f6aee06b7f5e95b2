/*
 * Lets the user pick a cover frame for a video being shared, and returns the chosen cover file
 * path in the SHARE_VIDEO_COVER result extra. Intent extras supply the source and
 * compressed-output paths, the duration, the current cover and optional 360 VR view angles. A
 * horizontal strip of seven thumbnails is filled from the video, and scrolling maps the strip
 * offset to a millisecond position. When scrolling stops, a queued background task writes that
 * frame to a temporary file and renames it over the cover file. While the compressed output is
 * still being produced, the confirm button stays disabled.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.video.VideoOperateListener;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.player.fisheye.UnwrapMode;
import com.bririrex.app.sdk.player.fisheye.VideoClip;
import com.bririrex.app.sdk.sharedata.Mode360StateStore;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.FisheyeThumb;
import com.bririrex.app.ui.util.Mode360LayoutRatios;
import com.bririrex.app.ui.util.ShareCoverFrame;
import com.bririrex.app.ui.util.statusbar.StatusBarCompat;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.VideoThumbSpacingItemDecoration;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Implements the click listener for the custom action-bar buttons; the message-observer callback
 * consumes no messages.
 */
public class ShareVideoSettingCoverActivity extends AbsActionbarActivity implements IMsgObserver, View.OnClickListener{

    /**
     * Keys for the intent extras read in handleBundle; SHARE_VIDEO_COVER is also the key of the
     * result extra. Bundle lookups match these string values exactly, so callers must use the
     * constants.
     */
    public static final String TAG = "ShareVideoSettingCoverActivity";
    public static final String SHARE_SRC_VIDEO_PATH = "share_src_video_path";
    public static final String SHARE_VIDEO_COVER = "share_video_cover";
    public static final String SHARE_ZIP_VIDEO_PATH = "share_zip_video_path";
    public static final String SHARE_VIDEO_KEEP_RESOLUTION = "share_video_keep+resolution";
    public static final String SHARE_VIDEO_DURATION = "share_video_duration";
    public static final String SHARE_EXSIT_THUMAIL = "share_video_exsit_thumail";
    public static final String SHARE_TITLE = "share_video_title";
    /**
     * Number of thumbnails the strip aims to show: analysisFrame divides the duration by it, and
     * short results are padded up to it with copies of the last thumbnail.
     */
    private static final int VIDEO_THUMB_COUNT = 7;
    /**
     * Output width in pixels for unwrapped 360 strip thumbnails; the height comes from the current
     * 360 mode.
     */
    private static final int THUMB_STRIP_RENDER_WIDTH = 320;
    
    private VideoOperateService videoMgr;
    private ImageView coverImg;
    private RecyclerView videoThumbRecyclerView;
    private VideoThumbAdapter videoThumbAdapter;
    private String vvideoPath;
    private String originalVideoPath;
    /**
     * Overwritten in handleBundle from the shared 360 state; only modes other than FISHEYE_VIEW
     * trigger unwrapped rendering of thumbnails and covers.
     */
    private Mode360 mVideo360Mode = Mode360.FISHEYE_VIEW;
    private boolean mIs360Video;
    /**
     * Set only when the caller passed a VR pan angle. Pan and pitch are applied to spherical clips
     * only then, while scale is applied whenever the clip is spherical.
     */
    private boolean mHasPendingVrState;
    private float mPendingVrPan;
    private float mPendingVrPitch;
    private float mPendingVrScale = 1.0f;
    /**
     * Kept when no database record for the video is found; passed to FisheyeThumb when building
     * clips.
     */
    private int mFishEyeInstallSite = 2;
    private String vvideoCoverPath;
    /**
     * Starts from the intent extra but is overwritten in initCoverSeekBar by whether cached
     * thumbnails exist.
     */
    private boolean thumaiExsit;
    private ViewGroup.LayoutParams coverImgLp;
    /**
     * True while a cover extraction task runs. The confirm button does nothing in that state, so
     * no result is sent while a new cover may still replace the old one.
     */
    private boolean isExtractintImg;
    private boolean keepResulotion;
    private long vvideoDuration;
    private String resolution;
    /**
     * Video position in milliseconds chosen by scrolling the strip; the extraction task reads it
     * when it runs, not when it is queued.
     */
    private long coverseekTime;
    private AsyncTask<Object, Boolean, Integer> task;
    private String title = "";
    /**
     * Milliseconds of video per pixel of strip scroll, set in initView.
     */
    private float averageMsPx;
    private TextView btnConfirm;
    /**
     * Set once the strip is scrolled to within 500 ms of the end, so further scrolling with the
     * first item past the left edge does not recompute the position. Cleared when the first item's
     * left edge is on screen again.
     */
    private boolean isAnalysisLast;
    private boolean isCoverChange;//    封面是否设置过
    /**
     * The extraction task currently or last executed. taskQuene holds tasks created while it runs,
     * and only the newest of them is ever executed.
     */
    private AsyncTask<Object, Boolean, Integer> runTask = null;
    private Queue<AsyncTask<Object, Boolean, Integer>> taskQuene  = new LinkedList<>();
    /**
     * Record whether any thumbnail arrived as a file path or as a bitmap, so fillEnoughThumb knows
     * which last thumbnail to repeat.
     */
    private boolean isThumbPath;
    private boolean isThumbBitmap;
    private String lastThumbPath;
    private Bitmap lastThumbBitmap;
    /**
     * True while the compressed output is being produced; resolveBakedShareVideo will not read a
     * frame from that file in this state.
     */
    private boolean isZipping;
    private String zipvideoPath;
    /**
     * Copy of Activity.isFinishing() taken in onPause, read by callbacks from background work
     * before they touch views.
     */
    private boolean isFinishing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. handleBundle supplies the duration that initView turns into a scroll
        // scale, and the 360 flag that initCoverImgLayout sizes by. updateActionBarMenu creates
        // btnConfirm before initCoverSeekBar may disable it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_video_setting_cover_activity);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.comm_layout_bg_black));
        videoMgr = AppLib.getInstance().videoMgr;
        handleBundle();
        initView();
        initCoverImgLayout();
        updateActionBarMenu();
        initCoverSeekBar();
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    /* 解析获取上级页面传来的数据 */
    private void handleBundle(){
        // Requires the launching intent to carry extras, since every value below is read from this
        // bundle.
        Bundle bundle = getIntent().getExtras();
        vvideoPath = bundle.getString(SHARE_SRC_VIDEO_PATH);
        vvideoDuration = bundle.getLong(SHARE_VIDEO_DURATION);
        vvideoCoverPath = bundle.getString(SHARE_VIDEO_COVER);
        zipvideoPath = bundle.getString(SHARE_ZIP_VIDEO_PATH);
        keepResulotion = bundle.getBoolean(SHARE_VIDEO_KEEP_RESOLUTION, false);
        // Defaults to true when absent, but initCoverSeekBar replaces it after checking the
        // thumbnail cache.
        thumaiExsit = bundle.getBoolean(SHARE_EXSIT_THUMAIL, true);
        title = bundle.getString(SHARE_TITLE);
        originalVideoPath = bundle.getString("extra_local_video_path");
        mVideo360Mode = Mode360StateStore.getMode();
        // The presence of the pan key alone decides whether VR state was passed; missing pitch and
        // scale then fall back to 0 and 1.
        if (bundle.containsKey("key_360_vr_pan")) {
            mHasPendingVrState = true;
            mPendingVrPan = bundle.getFloat("key_360_vr_pan", 0f);
            mPendingVrPitch = bundle.getFloat("key_360_vr_pitch", 0f);
            mPendingVrScale = bundle.getFloat("key_360_vr_scale", 1f);
        }
        // Without a database record the video is treated as non-360, so all 360 rendering paths
        // stay off and the install site keeps its default.
        VVideo originVideo = resolveOriginVideo();
        if (originVideo != null) {
            mIs360Video = originVideo.isFishEyeFile();
            mFishEyeInstallSite = resolveFishEyeInstallSite(originVideo);
        }
        VLog.v(TAG, "cover path = " + vvideoCoverPath + ":" + title
                + ", is360Video = " + mIs360Video
                + ", mode360 = " + mVideo360Mode
                + ", hasVrState = " + mHasPendingVrState);
    }

    private void initCoverImgLayout() {
        // The preview spans the full screen width. Its height is 16:9 for ordinary video (a 1080
        // px width gives 1080*9/16 = 607 px) and follows the 360 container ratio otherwise. The
        // current cover file is shown scaled to that size.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        coverImgLp = coverImg.getLayoutParams();
        coverImgLp.width = dm.widthPixels;
        coverImgLp.height = getCoverPreviewHeight(coverImgLp.width);
        coverImg.setLayoutParams(coverImgLp);
        coverImg.setImageBitmap(ImgUtils.getImageThumbnail(vvideoCoverPath, coverImgLp.width, coverImgLp.height));
    }

    /**
     * Decides whether the thumbnail strip can be built now. If the source is flagged with operate
     * result 1, the strip is not built and confirm waits for the compression of zipvideoPath to
     * finish or fail; when that compression starts, this method runs again on the UI thread.
     * Otherwise the strip is built. If the compressed output is itself still flagged 1, confirm
     * stays disabled until compression settles, and the cover is then re-extracted.
     */
    private void initCoverSeekBar() {
        if(videoMgr.getOperateResult(vvideoPath) == 1){
            btnConfirm.setEnabled(false);
            videoMgr.registOprListener(zipvideoPath, new VideoOperateListener() {
                @Override
                public boolean interrupt() {
                    return false;
                }

                @Override
                public void onStart(String srcFile) {
                    // Listener callbacks may arrive off the UI thread, so view changes are posted
                    // to it and skipped once the activity is finishing.
                    isZipping = true;
                    /* 初始化并监听进入(压缩)队列的视频 */
                    if(!isFinishing) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initCoverSeekBar();
                            }
                        });
                    }
                }

                @Override
                public void onError(String srcFile) {
                    if(!isFinishing)
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btnConfirm.setEnabled(true);
                            }
                        });
                    isZipping = false;
                }

                @Override
                public void onProgressChanged(String srcFile, int percent, Object obj) {
                }

                @Override
                public void onEncodeEx(String srcFile, String type, String info) {
                }

                @Override
                public void onInterrupt(String srcFile) {
                }

                @Override
                public void onFinish(String srcFile) {
                    if(!isFinishing)
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btnConfirm.setEnabled(true);
                            }
                        });
                    isZipping = false;
                }

                @Override
                public void onProgressChagnedDetail(String srcFile, int type, long progressPercent, long elapsePts, Object obj){
                }
            });
        }else {
//            判断是否存在缓存
            String[] tempBitmap = VideoOperateService.extractVideoLocalImg(vvideoPath);
            // Cached local thumbnails count as existing only when extractVideoLocalImg returns a
            // non-null array.
            thumaiExsit = (tempBitmap != null) ? true:false;
//        如果缓存不存在采取的措施：
            if(!thumaiExsit){
                // A missing cache plus an unsupported decoder flags the source with result 1, the
                // same flag tested at the top of this method.
                if(!VideoOperateService.isSuportMcLib(vvideoPath)){
//                不支持提取视频缩略图的标志
                    videoMgr.setOperateResult(vvideoPath, 1);
                }
            }
            analysisFrame();
//        如果视频正在压缩
            if(videoMgr.getOperateResult(zipvideoPath) == 1){
                isZipping = true;
//                再次进入压缩界面的处理操作
                btnConfirm.setEnabled(false);
                videoMgr.registOprListener(zipvideoPath, new  VideoOperateListener(){

                    @Override
                    public boolean interrupt() {
                        return false;
                    }

                    @Override
                    public void onStart(String srcFile) {
                    }

                    @Override
                    public void onError(String srcFile) {
                        if(!isFinishing)
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btnConfirm.setEnabled(true);
                            }
                        });
                        // isZipping is cleared before doExtractImg is posted, so the new
                        // extraction can read the frame from the settled compressed file; onFinish
                        // below does the same.
                        isZipping = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                doExtractImg();
                            }
                        });
                    }

                    @Override
                    public void onProgressChanged(String srcFile, int percent, Object obj) {
                    }

                    @Override
                    public void onEncodeEx(String srcFile, String type, String info) {
                    }

                    @Override
                    public void onInterrupt(String srcFile) {
                    }

                    @Override
                    public void onFinish(String srcFile) {
                        if(!isFinishing)
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    btnConfirm.setEnabled(true);
                                }
                            });
                        isZipping = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                doExtractImg();
                            }
                        });
                    }

                    @Override
                    public void onProgressChagnedDetail(String srcFile, int type, long progressPercent, long elapsePts, Object obj){
                    }

                });
            }
        }
    }

    private void initView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        coverImg = findViewById(R.id.share_video_cover_iv);
        //创建RecyclerView
        videoThumbRecyclerView = findViewById(R.id.video_thumb_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //横向布局管理器列表
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //创建布局管理
        videoThumbRecyclerView.setLayoutManager(layoutManager);

        // 缩略图左边添加分割线
        VideoThumbSpacingItemDecoration itemDecoration = new VideoThumbSpacingItemDecoration(dm.widthPixels/2, VIDEO_THUMB_COUNT);
        // The decoration gets half the screen width and the thumbnail count; onScrolled measures
        // positions against the same screen midpoint.
        videoThumbRecyclerView.addItemDecoration(itemDecoration);

        //创建适配器
        videoThumbAdapter = new VideoThumbAdapter(ShareVideoSettingCoverActivity.this);
        videoThumbRecyclerView.setAdapter(videoThumbAdapter);

        // The strip's usable width is the screen minus 120 dp. Example: a 60000 ms video on a 1080
        // px screen at density 3 gives 1080 - 360 = 720 px, about 83.3 ms per pixel.
        int paddingWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, dm);
        int screenWidth = dm.widthPixels - paddingWidth;
        averageMsPx = vvideoDuration * 1.0f / screenWidth * 1.0f;

        videoThumbRecyclerView.addOnScrollListener(scrollListener);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // State 0 is RecyclerView.SCROLL_STATE_IDLE, so a frame is extracted only when
            // scrolling stops, not on every scroll step.
            if (newState == 0) {
                VLog.v(TAG, "scroll idle, analysis duration = " + coverseekTime);
                doExtractImg();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItem = manager.findFirstVisibleItemPosition();
            View childView = manager.findViewByPosition(firstVisibleItem);
            if (childView != null) {
                int childLeft = childView.getLeft();

                DisplayMetrics dm = getResources().getDisplayMetrics();
                // The time under the screen midpoint is the distance from the first visible item's
                // left edge to the midpoint, converted to ms. Example: midpoint 540 px, left edge
                // 300 px, 83.3 ms/px gives 240 * 83.3 ≈ 20000 ms.
                long seekToMs = (long) (averageMsPx * (dm.widthPixels / 2 - childLeft));
                // When the first item's left edge is at or past the screen's left, the last
                // visible item is also measured. coverseekTime is updated only if that estimate
                // ends within 500 ms of the duration, and otherwise keeps its previous value.
                if (childLeft <= 0 ) {
                    if (isAnalysisLast) {
                        return;
                    } else {
                        int lastVisibleItem = manager.findLastVisibleItemPosition();
                        View lastChildView = manager.findViewByPosition(lastVisibleItem);
                        int lastChildViewLeft = lastChildView.getLeft();
                        // extMs is how far the last visible item's left edge lies past the
                        // midpoint, converted to ms.
                        long extMs = (long) (averageMsPx * (lastChildViewLeft - dm.widthPixels/2));
                        // Example: duration 60000, seekToMs 58000, extMs 1800 gives 60000 - 59800
                        // = 200 < 500, so the latch is set and the position becomes 58000 + 900 =
                        // 58900.
                        if (vvideoDuration - (seekToMs + extMs) < 500) {
                            isAnalysisLast = true;
                            coverseekTime = (seekToMs + extMs / 2);
                        }
                    }
                } else {
                    isAnalysisLast = false;
                    coverseekTime = seekToMs;
                }
            }
        }
    };

    /* 分析获取视频帧 */
    private void analysisFrame(){
        // Interval between thumbnails is the whole seconds of the duration divided by seven: 60000
        // ms gives 60 / 7 ≈ 8.57. The int cast drops the milliseconds first, so 59999 ms gives 59
        // / 7.
        float delaulTime = (int)(vvideoDuration/1000)*1.0f / VIDEO_THUMB_COUNT;
        // Set before extraction starts so every row uses the scale type for unwrapped or raw
        // frames.
        videoThumbAdapter.setUnwrapped(is360CoverRenderEnabled());
        videoMgr.getVideoThum(delaulTime, vvideoPath, null, new VideoOperateListener() {
            @Override
            public void onStart(String srcFile) {

            }

            /**
             * 解析出错时清空缩略图
             */
            @Override
            public void onError(String srcFile) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        videoThumbAdapter.removeAll();
                    }
                });
            }

            /**
             * 抽取到帧缩略图的回调
             */
            @Override
            public void onProgressChanged(String srcFile, int percent, Object obj) {
                // The frame payload may be a file path, a single bitmap or a list of bitmaps; each
                // is unwrapped for 360 modes before being added.
                if (isFinishing()) {
                    return;
                }
                if (obj == null) {
                    return;
                }
                if (obj instanceof String) {
                    // A path whose frame can be unwrapped is added as a bitmap; otherwise the path
                    // itself is added and the adapter loads it through Glide.
                    Bitmap bitmap = unwrap360ThumbFromPath((String) obj);
                    if (bitmap != null) {
                        isThumbBitmap = true;
                        addThumb(bitmap);
                    } else {
                        isThumbPath = true;
                        addThumb((String) obj);
                    }
                } else if (obj instanceof Bitmap) {
                    isThumbBitmap = true;
                    addThumb(unwrap360Thumb((Bitmap) obj));
                } else if (obj instanceof List) {
                    // Each list element is cast to Bitmap, so the list must hold bitmaps only.
                    List objList = (List) obj;
                    List unwrappedList = new ArrayList(objList.size());
                    for (Object itemObj : objList) {
                        unwrappedList.add(unwrap360Thumb((Bitmap) itemObj));
                    }
                    addThumb(unwrappedList);
                }
            }

            @Override
            public void onEncodeEx(String srcFile, String type, String info) {

            }

            @Override
            public void onInterrupt(String srcFile) {

            }

            @Override
            public void onFinish(String srcFile) {
                VLog.v(TAG, "extract finish");
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // Pads the strip to seven entries when extraction produced fewer, by
                        // repeating the last thumbnail.
                        if (videoThumbAdapter.getItemCount() < VIDEO_THUMB_COUNT) {
                            int needFillCount = VIDEO_THUMB_COUNT - videoThumbAdapter.getItemCount();
                            fillEnoughThumb(needFillCount);
                        }
                    }
                });
            }

            @Override
            public void onProgressChagnedDetail(String srcFile, int type, long progressPercent, long elapsePts, Object obj){

            }

            @Override
            public boolean interrupt() {
                return false;
            }
        });
    }

    /**
     * Appends needSize copies of the last thumbnail, preferring the last bitmap over the last
     * path; if neither kind was recorded, it adds nothing. The copies share one Bitmap object
     * rather than duplicating it.
     */
    private void fillEnoughThumb(int needSize){
        VLog.v(TAG, "fillEnoughThumbBitmap, needSize = " + needSize);
        boolean fillBitmap = false;
        boolean fillPath = false;
        if (isThumbBitmap && lastThumbBitmap != null) {
            fillBitmap = true;
            VLog.v(TAG, "fill bitmap");
        } else if (isThumbPath && lastThumbPath != null) {
            fillPath = true;
            VLog.v(TAG, "fill path");
        } else {
            VLog.v(TAG, "non fill");
            return;
        }
        List<VideoThumbItem> thumbs = new ArrayList<>();
        for (int i=0; i<needSize; i++) {
            VideoThumbItem item = new VideoThumbItem();
            if (fillBitmap) {
                item.bitmap = lastThumbBitmap;
            } else {
                item.path = lastThumbPath;
            }
            thumbs.add(item);
        }
        videoThumbAdapter.addListData(thumbs);
    }

    /**
     * Posts to the UI thread because extraction callbacks arrive off it. Null or empty paths are
     * dropped, and the last accepted path is remembered for padding.
     */
    private void addThumb(final String path) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (path == null || StringUtils.isEmpty(path)) {
                    return;
                }
                VideoThumbItem item = new VideoThumbItem();
                item.path = path;
                videoThumbAdapter.addData(item);
                lastThumbPath = path;
            }
        });
    }

    /**
     * Adds a batch in one adapter update, padding the batch itself to seven with its own last
     * bitmap; for example, 4 bitmaps get 3 copies of the fourth appended. The batch does not
     * update lastThumbBitmap.
     */
    private void addThumb(final List<Bitmap> thumbs) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (thumbs == null || thumbs.isEmpty()) {
                    return;
                }
                List<VideoThumbItem> list = new ArrayList<>();
                for (Bitmap bitmap : thumbs) {
                    VideoThumbItem item = new VideoThumbItem();
                    item.bitmap = bitmap;
                    list.add(item);
                }
                if (thumbs.size() < VIDEO_THUMB_COUNT) {
                    int fillCount = VIDEO_THUMB_COUNT - thumbs.size();
                    for (int i=0; i<fillCount; i++) {
                        VideoThumbItem invalideItem = new VideoThumbItem();
                        invalideItem.bitmap = thumbs.get(thumbs.size() - 1);
                        list.add(invalideItem);
                    }
                }
                videoThumbAdapter.addListData(list);

            }
        });
    }

    /**
     * Adds one bitmap and remembers it as the padding source for fillEnoughThumb; null bitmaps are
     * ignored.
     */
    private void addThumb(final Bitmap bitmap) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (bitmap == null) {
                    return;
                }
                VideoThumbItem item = new VideoThumbItem();
                item.bitmap = bitmap;
                videoThumbAdapter.addData(item);
                lastThumbBitmap = bitmap;
            }
        });
    }

    @Override
    public void finish(){
        // Runs for every exit path, including cancel, confirm and home, so thumbnail extraction in
        // the service is stopped whenever the screen closes.
        super.finish();
        VideoOperateService.stopExtractImges();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing() is captured here so callbacks and the extraction task can skip view
        // updates. The compression listener is unregistered only when leaving for good, not on a
        // temporary pause.
        isFinishing = isFinishing();
        if(isFinishing){
            videoMgr.unRegistOprListener(zipvideoPath);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scrollListener != null) {
            videoThumbRecyclerView.removeOnScrollListener(scrollListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Home finishes without calling setResult, so the caller receives the default
            // RESULT_CANCELED.
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    @SuppressLint("InflateParams")
    public void updateActionBarMenu() {
        super.updateActionBarMenu();
        View layout = View.inflate(this, R.layout.common_custom_action_bar, null);
        TextView leftBtn = layout.findViewById(R.id.btn_common_left);
        btnConfirm = layout.findViewById(R.id.btn_common_right);
        TextView title = layout.findViewById(R.id.tv_common_title);
        leftBtn.setText(getString(R.string.comm_btn_cancel));
        btnConfirm.setText(getString(R.string.comm_btn_confirm));
        layout.setBackgroundColor(ContextCompat.getColor(this,R.color.black_full));
        leftBtn.setTextColor(ContextCompat.getColor(this, R.color.color_B9B9B9));
        btnConfirm.setTextColor(ContextCompat.getColor(this, R.color.color_B9B9B9));
        title.setTextColor(ContextCompat.getColor(this, R.color.white_full));
        title.setText(getString(R.string.video_cover_title));
        leftBtn.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(layout, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        // 解决ActionBar左右有空白
        ViewParent parent = layout.getParent();
        if(parent instanceof Toolbar){
            Toolbar toolbar = (Toolbar)parent;
            toolbar.setPadding(0, 0, 0, 0);
            toolbar.setContentInsetsAbsolute(0,0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_common_left){
            setResult(RESULT_CANCELED);
            finish();
        }else if(id == R.id.btn_common_right){
            // A tap on confirm is ignored while an extraction runs, and the user must tap again
            // after it ends. The returned path is the cover passed in unless an extraction
            // succeeded, and the statistic event is counted only when a new cover was written.
            if(!isExtractintImg) {
//                添加统计埋点
                if(isCoverChange)
                    AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_UPDATE_COVER));
                Intent intent = new Intent();
                intent.putExtra(SHARE_VIDEO_COVER, vvideoCoverPath);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Queues an extraction of the frame at coverseekTime and starts it if no task is running.
     * Tasks created during a run wait in taskQuene; when one finishes, all but the newest waiting
     * task are dropped. Example: three scroll stops during one extraction queue three tasks, and
     * only the third runs afterwards.
     */
    private void doExtractImg() {
        task = new AsyncTask<Object, Boolean, Integer>(){
            private String targetCoverPath;
            private String tempCoverPath;

            @Override
            protected Integer doInBackground(Object... params) {
                // Raised on the worker thread; onPostExecute clears it, or raises it again for the
                // next queued task.
                isExtractintImg = true;
                // The final cover path is derived from the source path, and the temporary file
                // sits beside it with a tmp_ prefix, so the later rename stays within one
                // directory.
                targetCoverPath = VideoOperateService.getDefualtCoverfile2(vvideoPath);
                File targetFile = new File(targetCoverPath);
                tempCoverPath = new File(targetFile.getParentFile(), "tmp_" + targetFile.getName()).getPath();
                // The frame is written to a temporary file and replaces the cover only once
                // extraction succeeds, so a failed attempt keeps the existing cover.
                FileUtils.deleteFile(tempCoverPath);
                // Sources are tried in order: a frame from the finished compressed output, then an
                // unwrapped 360 render of the source, then a plain extraction. The first success
                // returns 0.
                boolean extractedFromBaked = extractBakedShareCoverFrame(tempCoverPath, coverseekTime);
                if (extractedFromBaked) {
                    return 0;
                }
                if (is360CoverRenderEnabled()) {
                    if (render360CoverFrame(vvideoPath, tempCoverPath, coverseekTime)) {
                        return 0;
                    }
                }

                //提取高分辨率封面
                if (keepResulotion) {
                    // The high-resolution path passes 1920x1080 to the lookup and substitutes it
                    // when the lookup returns null. This call takes the position in seconds, so
                    // 20000 ms becomes 20.0.
                    resolution = VideoOperateService.getVideoResolution(vvideoPath, "1920x1080");
                    resolution = resolution != null?resolution:"1920x1080";
                    return VideoOperateService.extractImgFromVideo(vvideoPath, tempCoverPath, resolution, coverseekTime / 1000f);
                }
                // The default path sizes the frame to the preview and takes the position in
                // milliseconds.
                return VideoOperateService.extractImgFromVideo(vvideoPath, tempCoverPath,
                        coverImgLp.width, coverImgLp.height, coverseekTime);
            }
            @Override
            protected void onPostExecute(Integer result) {
                // Zero means success. The cover is replaced only when the rename also succeeds;
                // otherwise the old path and image stay.
                if (result == 0 && new File(tempCoverPath).renameTo(new File(targetCoverPath))) {
                    vvideoCoverPath = targetCoverPath;
                    isCoverChange = true;
                    if (!isFinishing) {
                        coverImg.setImageBitmap(ImgUtils.getImageThumbnail(vvideoCoverPath, coverImgLp.width, coverImgLp.height));
                    }
                }
                isExtractintImg = false;
                // Chains the newest waiting task and discards older ones, so only the latest
                // scroll position is extracted.
                if (taskQuene.size() > 0) {
                    while (taskQuene.size() > 1) {
                        taskQuene.remove();
                    }
                    runTask = taskQuene.poll();
                    isExtractintImg = true;
                    SystemUtils.asyncTaskExec(runTask);
                }
            }
        };
        // Each new task is queued first; if another is running, this one waits for that task's
        // onPostExecute to start it.
        taskQuene.offer(task);
        if (runTask != null) {
            VLog.v(TAG, " taskQuene size = " + taskQuene.size() + " status = " + runTask.getStatus());
        }
        if (taskQuene.size() > 0) {
            // Starts at once when nothing has run yet or the last task has left the RUNNING state.
            if (runTask == null || runTask.getStatus() != AsyncTask.Status.RUNNING) {
                while (taskQuene.size() > 1) {
                    taskQuene.remove();
                }
                runTask = taskQuene.poll();
                VLog.v(TAG, " runTask taskQuene size = " + taskQuene.size());
                SystemUtils.asyncTaskExec(runTask);
            }
        }
    }

    @Override
    public boolean msgArrival(int msgTag, Object argv) {
        return false;
    }

    /**
     * 视频片段缩略图列表适配器
     */
    private static final class VideoThumbAdapter extends BaseRecyclerAdapter<VideoThumbItem> {

        /**
         * Chosen before thumbnails load; decides the scale type FisheyeThumb sets on each row.
         */
        private boolean unwrapped;

        VideoThumbAdapter(Context context) {
            super(context, R.layout.video_thumb_list_item);
        }

        void setUnwrapped(boolean unwrapped) {
            this.unwrapped = unwrapped;
        }

        @Override
        public void convert(BaseRecyclerViewHolder helper, final int position, VideoThumbItem item) {
            ImageView imageView = helper.getImageView(R.id.iv_video_thumb_image);
            FisheyeThumb.applyScaleType(imageView, unwrapped);
            if (item.bitmap != null) {
                imageView.setImageBitmap(item.bitmap);
            } else if (item.path != null) {
                Glide.with(mContext).load(item.path).into(imageView);
            }
        }

    }

    /**
     * One strip entry holding either a decoded bitmap or a file path; padding entries may share
     * the same bitmap.
     */
    private static final class VideoThumbItem {

        Bitmap bitmap;
        String path;

        VideoThumbItem() {

        }
    }

    /**
     * Unwrapped rendering applies only to fisheye 360 videos shown in a mode other than raw
     * fisheye; mIs360Video comes from the database record.
     */
    private boolean is360CoverRenderEnabled() {
        return mIs360Video && mVideo360Mode != Mode360.FISHEYE_VIEW;
    }

    /**
     * Reads the frame from the compressed share file at a width of 1280 px, with height from the
     * 360 container ratio and at least 2 px; a ratio of 0.5 gives 640. Returns false when no
     * usable compressed file exists.
     */
    private boolean extractBakedShareCoverFrame(String coverPath, long seekTimeMs) {
        String sourceVideoPath = resolveBakedShareVideo();
        if (sourceVideoPath == null) {
            return false;
        }
        int frameWidth = 1280;
        int relayoutHeight = Math.max(2, (int) Math.round(frameWidth * get360PreviewRatio()));
        return ShareCoverFrame.extract(sourceVideoPath, coverPath, seekTimeMs, frameWidth, relayoutHeight);
    }

    private String resolveBakedShareVideo() {
        // The compressed file is used only for 360 videos, only while compression is not running,
        // and only when its path is set, differs from the source and names an existing non-empty
        // file.
        if (!mIs360Video || isZipping
                || StringUtils.isEmpty(zipvideoPath)
                || zipvideoPath.equals(vvideoPath)) {
            return null;
        }
        File bakedFile = new File(zipvideoPath);
        return (bakedFile.exists() && bakedFile.length() > 0) ? zipvideoPath : null;
    }

    /**
     * Returns the input unchanged when 360 rendering is off or the render fails, so a non-null
     * input always yields a displayable bitmap.
     */
    private Bitmap unwrap360Thumb(Bitmap bitmap) {
        if (bitmap == null || !is360CoverRenderEnabled()) {
            return bitmap;
        }
        int outHeight = FisheyeThumb.outHeightOf(mVideo360Mode, THUMB_STRIP_RENDER_WIDTH);
        Bitmap rendered = FisheyeThumb.renderClip(bitmap,
                build360CoverClip(vvideoPath), THUMB_STRIP_RENDER_WIDTH, outHeight);
        return rendered != null ? rendered : bitmap;
    }

    /**
     * Returns null, not the source, when nothing was rendered, which tells the caller to fall back
     * to the plain path. The identity check detects unwrap360Thumb returning its input.
     */
    private Bitmap unwrap360ThumbFromPath(String sourcePath) {
        if (StringUtils.isEmpty(sourcePath) || !is360CoverRenderEnabled()) {
            return null;
        }
        Bitmap sourceBitmap = BitmapFactory.decodeFile(sourcePath);
        if (sourceBitmap == null) {
            return null;
        }
        Bitmap rendered = unwrap360Thumb(sourceBitmap);
        return rendered != sourceBitmap ? rendered : null;
    }

    /**
     * Ordinary video uses 16:9; 360 video uses the mode's container ratio, kept at no less than 1
     * px.
     */
    private int getCoverPreviewHeight(int width) {
        if (!mIs360Video) {
            return width * 9 / 16;
        }
        return Math.max(1, (int) Math.round(width * get360PreviewRatio()));
    }

    private int resolveFishEyeInstallSite(VVideo originVideo) {
        return originVideo != null ? originVideo.getFishEyeInstallSite() : 2;
    }

    /**
     * Looks up the record by the original local path first, and falls back to the source path when
     * that path is empty or has no record.
     */
    private VVideo resolveOriginVideo() {
        VVideo originVideo = null;
        if (!StringUtils.isEmpty(originalVideoPath)) {
            originVideo = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(originalVideoPath);
        }
        if (originVideo == null && !StringUtils.isEmpty(vvideoPath)) {
            originVideo = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(vvideoPath);
        }
        return originVideo;
    }

    private double get360PreviewRatio() {
        return Mode360LayoutRatios.getContainerRatio(mVideo360Mode);
    }

    /**
     * Renders the 360 cover straight from the source. The frame nearest seekTimeMs, converted to
     * microseconds and clamped at 0, is unwrapped to a width of 1280 px and saved to targetPath.
     * Any error, including out-of-memory, yields false, so doExtractImg moves on to plain
     * extraction.
     */
    private boolean render360CoverFrame(String sourcePath, String targetPath, long seekTimeMs) {
        if (StringUtils.isEmpty(sourcePath) || StringUtils.isEmpty(targetPath)) {
            return false;
        }
        Bitmap frame = null;
        Bitmap rendered = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(sourcePath);
            long frameTimeUs = Math.max(0L, seekTimeMs) * 1000L;
            frame = retriever.getFrameAtTime(frameTimeUs, MediaMetadataRetriever.OPTION_CLOSEST);
            if (frame == null) {
                // Falls back to getFrameAtTime's default option, which picks the nearest sync
                // frame, when no exact frame is returned.
                frame = retriever.getFrameAtTime(frameTimeUs);
            }
            if (frame == null) {
                return false;
            }
            int outputWidth = 1280;
            int outputHeight = Math.max(2, (int) Math.round(outputWidth * get360PreviewRatio()));
            rendered = FisheyeThumb.renderClip(frame, build360CoverClip(sourcePath), outputWidth, outputHeight);
            if (rendered == null) {
                return false;
            }
            boolean saved = ImgUtils.saveBitmapToFile(rendered, targetPath);
            VLog.d(TAG, "render 360 cover frame, saved = " + saved
                    + ", mode = " + mVideo360Mode
                    + ", seek = " + seekTimeMs
                    + ", pan = " + mPendingVrPan
                    + ", pitch = " + mPendingVrPitch
                    + ", scale = " + mPendingVrScale);
            return saved;
        } catch (Throwable e) {
            VLog.e(TAG, "render 360 cover frame failed", e);
            return false;
        } finally {
            // Runs on every exit: the retriever is released and both bitmaps are recycled, since
            // only the saved file is kept.
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
            if (frame != null && !frame.isRecycled()) {
                frame.recycle();
            }
            if (rendered != null && !rendered.isRecycled()) {
                rendered.recycle();
            }
        }
    }

    /**
     * Builds the clip for the current mode and install site. For spherical unwrapping, scale falls
     * back to 1 when it is not positive, and pan and pitch come from the caller's VR state only
     * when that state was passed.
     */
    private VideoClip build360CoverClip(String sourcePath) {
        VideoClip clip = FisheyeThumb.buildClip(mVideo360Mode, mFishEyeInstallSite, sourcePath);
        if (clip.getUnwrapMode() == UnwrapMode.SPHERICAL) {
            float scale = mPendingVrScale > 0f ? mPendingVrScale : 1f;
            clip.setScaleX(scale);
            clip.setScaleY(scale);
            if (mHasPendingVrState) {
                clip.setInteractivePanAngle(mPendingVrPan);
                clip.setInteractivePitchAngle(mPendingVrPitch);
            }
        }
        return clip;
    }

}
