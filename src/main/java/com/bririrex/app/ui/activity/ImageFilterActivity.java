package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.gpsmgr.model.MediaGpsInfo;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.paiyouq.model.ImgSubtitles;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.framework.language.LanguageSupportChecker;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.file.FileCompatUtils;
import com.bririrex.app.sdk.utils.file.FilePathUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.StartActivityHelper;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.filter.GRBianHaiLanTian;
import com.bririrex.app.ui.util.filter.GRChuanyueweilai;
import com.bririrex.app.ui.util.filter.GRDandanxinqing;
import com.bririrex.app.ui.util.filter.GRPingfanshijie;
import com.bririrex.app.ui.util.filter.GRShenmou;
import com.bririrex.app.ui.util.filter.GRWangxishiguang;
import com.bririrex.app.ui.util.filter.GRWeiweidenghuo;
import com.bririrex.app.ui.util.filter.GRWuhouyangguang;
import com.bririrex.app.ui.widget.crop.CropImageView;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.io.InputStream;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Mode state lives in mFilterType; history state lives in mTempSaveImageList, mCurrentStep and
 * mTempStep, where keys stay contiguous from 0 and the map size equals mCurrentStep after each
 * store. Views are looked up once in initViews and reconfigured, not recreated, when the mode
 * changes.
 */
public class ImageFilterActivity extends AbsActionbarActivity implements View.OnClickListener {
    private static final String TAG = "ImageFilterActivity";
    /**
     * Required input: the path of the image to edit; an empty value finishes the activity at once.
     * It is also put back into the result intent next to the saved path.
     */
    public static final String KEY_FILTER_IMAGE_PATH = "key_filter_image_path";
    /**
     * Result key carrying the saved image path, which is the original path itself when no edit is
     * in effect and no album copy is forced.
     */
    public static final String KEY_SAVE_IMAGE_PATH = "key_save_image_path";
    /**
     * Optional path used to name saved files, to choose their folder and to look up database and
     * location data; it falls back to the filter image path when absent or empty.
     */
    public static final String KEY_SOURCE_IMAGE_PATH = "key_source_image_path";
    /**
     * When true, a successful save opens the share screen instead of returning a result.
     */
    public static final String KEY_IS_SHARE = "key_is_share";
    /**
     * When true, an unedited save copies the original into the album instead of reusing its path,
     * and the inserted database record is marked through markAsFlatCapture.
     */
    public static final String KEY_FORCE_SAVE_TO_ALBUM = "key_force_save_to_album";
    /**
     * Panorama sources hide the subtitle entry; see updateSubtitleEntryVisibility.
     */
    public static final String KEY_IS_PANORAMA = "key_is_panorama";
    /**
     * Together with the normal top margin, this much height is kept free of the image when the
     * largest display height is computed.
     */
    private static final int IMAGE_BOTTOM_RESERVED_DP = 180;
    /**
     * Lower bound in dp for the largest display height, so a short screen still gets an image
     * area.
     */
    private static final int IMAGE_MIN_HEIGHT_DP = 120;
    /**
     * Top margin in dp of the image area in base, filter and crop modes.
     */
    private static final int IMAGE_TOP_MARGIN_NORMAL_DP = 141;
    /**
     * Smaller top margin used in subtitle mode, leaving more room for the editing panel.
     */
    private static final int IMAGE_TOP_MARGIN_SUBTITLE_DP = 55;
    /** 过滤类型 - 滤镜 */
    private static final int TYPE_FILTER = 0x0004;
    /** 过滤类型 - 无 */
    private static final int TYPE_NON = 0x0002;
    /** 过滤类型 - 裁切 */
    private static final int TYPE_CROP = 0X0008;
    /** 过滤类型 -字幕 */
    private static final int TYPE_SUBTITLE = 0X0010;

    /**
     * Icons for the filter strip, read by index together with R.array.filter_names; while the
     * device check in initFilter keeps every filter, index i here and index i of
     * mGpuImageFilterList describe the same entry, and a strip tap uses that index to pick the
     * filter.
     */
    private static final int[] sFilterResIds = new int[]{
            R.drawable.img_filter_org, R.drawable.wangxishiguang, R.drawable.dandanxinqing,
            R.drawable.wuhouyangguang, R.drawable.dilation, R.drawable.sepia, R.drawable.shenmou,
            R.drawable.pingfanshijie, R.drawable.bihailantian, R.drawable.weiweidenghuo,
            R.drawable.chuanyueweilai, R.drawable.smoothtoon, R.drawable.colorbalance,
            R.drawable.embossfilter, R.drawable.invertfilter
    };
    /**
     * Largest display box, set from the screen in initViews; these are static, so they outlive a
     * single instance, and calculateDisplaySize falls back to the display metrics while they are
     * still zero.
     */
    private static int DEFAULT_IMAGE_WIDTH;
    private static int DEFAULT_IMAGE_HEIGHT;

    /**
     * Mode values are used one at a time and compared with ==; no code here combines them as bit
     * flags.
     */
    @IntDef({TYPE_NON, TYPE_FILTER, TYPE_CROP, TYPE_SUBTITLE})
    private @interface FilterType {
    }

    /**
     * 当前操作状态
     */
    @FilterType
    private int mFilterType = TYPE_NON;
    /**
     * 原图路径
     */
    private String mOriginalImagePath;
    /**
     * 源图路径
     */
    private String mSourceImagePath;
    /**
     * mOriginalImagePath 的 uri 字符串
     */
    private String mOriginalImageUriStr;
    /**
     * 保存的图片的存储路径
     */
    private String mSaveImagePath;
    /**
     * 分享或是保存编辑后的图片
     */
    private boolean mIsShare;
    /**
     * 是否强制保存到 Flat_Capture 相册
     */
    private boolean mForceSaveToAlbum;
    /**
     * 源图是否是全景图
     */
    private boolean mIsPanoramaImage;
    /**
     * 新字幕的文字大小
     */
    private float mSubtitleFontSize = 12;
    /**
     * 是否包含裁切的图片
     */
    private boolean mIsContainCropImage;
    /**
     * 图片上一个过滤效果
     */
    private GPUImageFilter mLastFilter = new GPUImageHighlightShadowFilter();
    /**
     * 当前编辑过程中每一步 store 的总数
     */
    private int mCurrentStep;
    /**
     * 临时存储每一次编辑过程中的每一步
     */
    private Map<Integer, SaveImageInfo> mTempSaveImageList;
    /**
     * 临时存储裁切的图片
     */
    private List<String> mTempSaveCropImageList;
    /**
     * 当前需要保存的 mCurrentStep 值，每当有新的值插入时+1
     */
    private int mTempStep;
    /**
     * Action bar buttons: in base mode they carry cancel and done text, in other modes only the
     * icons set by updateActionBar.
     */
    private TextView mBtnCancel;
    private TextView mBtnDone;
    private TextView mTvFilterTitle;
    /**
     * Holds the undo and redo buttons; visible only in base mode, where the title is hidden
     * instead.
     */
    private ViewGroup mControlFilterStep;
    private ImageView mBtnFilterBack;
    private ImageView mBtnFilterForward;
    private ViewGroup mSubTitleLayout;
    /**
     * Frame toggle in the subtitle panel; its tag carries the frame state as a Boolean written by
     * updateFrameVisible, or null after returning to step 0, and the save tasks treat null as no
     * frame.
     */
    private ImageView mIvAdjustFrame;
    /**
     * Frame bars drawn over the image; their visibility is only the preview, and saving passes the
     * frame state as a flag.
     */
    private View mFrameTop;
    private View mFrameBottom;
    private TextView mTvChooseSubtitleFamous;
    /**
     * Chinese subtitle input; mTextWatcher copies every change into the preview and may start a
     * translation.
     */
    private EmojiconEditText mEtInputSubtitleZh;
    private EmojiconTextView mTvSubtitleZh;
    private EmojiconTextView mTvSubtitleEn;
    /**
     * Character counter, formatted with R.string.subtitle_input_limit_txt.
     */
    private TextView mTvSubtitleLimit;
    /**
     * English line shown in the panel; a translation result or a picked phrase fills it, and its
     * hint serves as preview text while it is empty.
     */
    private TextView mTvInputSubtitleEn;
    private SeekBar mAdjustFontSizeSeekBar;
    private ViewGroup mFilterMenuLayout;
    private TextView mBtnImageFilter;
    private TextView mBtnImageCrop;
    private TextView mBtnImageSubtitle;
    private RecyclerView mRecyclerView;
    /**
     * Adapter for the current strip; loadHorizontalList builds one only while this is null, and
     * leaving a strip mode sets it back to null.
     */
    private FilterInfoRecyclerAdapter mFilterInfoAdapter;
    /**
     * Filter instances built once in initFilter; the same instance is reused each time its entry
     * is chosen and is stored by reference in snapshots.
     */
    private List<GPUImageFilter> mGpuImageFilterList;
    /**
     * Items for the horizontal strip, rebuilt from resources on each entry to filter or crop mode
     * and dropped when returning to base mode.
     */
    private List<BaseInfo> mFilterInfoList;
    /**
     * Main preview, rendering the loaded bitmap through the active filter; hidden only while
     * cropping.
     */
    private GPUImageView mGpuImage;
    /**
     * Crop surface shown in place of the GPU view in crop mode; it receives either a decoded file
     * or a composite with subtitles and frame drawn in.
     */
    private CropImageView mCropView;
    /**
     * Image container whose top margin and height follow the mode and the display size.
     */
    private ViewGroup mImageArea;
    /**
     * Size of the image as shown: it starts as the screen width by a 16:9 height capped at the
     * box, then takes the size of each bitmap loadImage displays.
     */
    private int mImageDisplayWidth;
    private int mImageDisplayHeight;
    /**
     * Overlay holding both subtitle lines; when subtitles are saved it is handed to
     * makeBitmapFromFilmView to be drawn into the output.
     */
    private View mSubtitleView;

    /* ************************************ 字幕 ************************************ */
    private ListView mLvSubtitleFamous;
    /**
     * Phrase dialog and its adapter; they are set only while the dialog is open and reset by its
     * dismiss listener.
     */
    private Dialog mSubtitleDialog;
    private SubtitleFamousAdapter mSubtitleFamousAdapter;

    /**
     * Overrides the base activity's hook to report false for this screen.
     */
    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the connectivity check through netMgr; mTextWatcher asks netMgr whether the
        // internet is connected before translating.
        netMgr.startInternetConnectTask(null);
        setContentView(R.layout.activity_image_filter);
        // Views must be found before listeners are attached and before initData, which loads the
        // image into mGpuImage.
        initViews();
        initListener();
        // initData may call finish() and return early; the layout call below still runs on the
        // views found above.
        initData();
        // Sizes the image area for base mode with the provisional display size; loadImage repeats
        // this once the real bitmap size is known.
        updateImageView(TYPE_NON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keys run from 0 to size minus 1, so get(i) reaches every snapshot and its temp file is
        // deleted; files written to the album are not in this map and stay.
        if (mTempSaveImageList != null && !mTempSaveImageList.isEmpty()) {
            for (int i = 0; i < mTempSaveImageList.size(); i++) {
                SaveImageInfo saveImageInfo = mTempSaveImageList.get(i);
                if (saveImageInfo != null) {
                    if (saveImageInfo.imagePath != null && !StringUtils.isEmpty(saveImageInfo.imagePath)) {
                        VLog.v(TAG, "delete temp image path = " + saveImageInfo.imagePath
                                + ", result = " + FileUtils.deleteFile(saveImageInfo.imagePath));
                    }
                }
            }
            mTempSaveImageList.clear();
            mTempSaveImageList = null;
        }

        // Crop composites made by loadCropBitmap never enter the history map, so they are tracked
        // and deleted separately.
        if (mTempSaveCropImageList != null && !mTempSaveCropImageList.isEmpty()) {
            for (int i = 0; i < mTempSaveCropImageList.size(); i++) {
                String saveImagePath = mTempSaveCropImageList.get(i);
                if (saveImagePath != null && !StringUtils.isEmpty(saveImagePath)) {
                    VLog.v(TAG, "delete temp crop image path = " + saveImagePath
                            + ", result = " + FileUtils.deleteFile(saveImagePath));
                }
            }
            mTempSaveCropImageList.clear();
            mTempSaveCropImageList = null;
        }
    }

    private void initViews() {
        ActionBar actionBar = getSupportActionBar();
        // Only the custom view is shown, so the inflated layout takes the place of the title and
        // home controls.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View customView =
                View.inflate(this, R.layout.actionbar_image_filter_layout, null);
        actionBar.setCustomView(customView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));

        ViewParent parent = customView.getParent();

        // A Toolbar parent adds its own padding and content insets; zeroing them lets the custom
        // view span the full width.
        if (parent instanceof Toolbar) {
            Toolbar toolbar = (Toolbar) parent;
            toolbar.setPadding(0, 0, 0, 0);
            toolbar.setContentInsetsAbsolute(0, 0);
        }

        mBtnCancel = (TextView) customView.findViewById(R.id.btn_cancel);
        mBtnDone = (TextView) customView.findViewById(R.id.btn_done);

        mControlFilterStep = (ViewGroup) customView.findViewById(R.id.ll_control_filter_step);
        mBtnFilterBack = (ImageView) customView.findViewById(R.id.btn_filter_back);
        mBtnFilterForward = (ImageView) customView.findViewById(R.id.btn_filter_forward);
        mTvFilterTitle = (TextView) customView.findViewById(R.id.tv_image_filter_title);

        mImageArea = (ViewGroup) findViewById(R.id.rl_image_area);
        mGpuImage = (GPUImageView) findViewById(R.id.gpu_image);
        // CENTER_INSIDE keeps the whole image visible inside the view without cutting it.
        mGpuImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        mCropView = (CropImageView) findViewById(R.id.crop_view);
        mFrameTop = findViewById(R.id.view_frame_top);
        mFrameBottom = findViewById(R.id.view_frame_bottom);
        mSubtitleView = findViewById(R.id.ll_add_subtitle_layout);
        mTvSubtitleZh = (EmojiconTextView) findViewById(R.id.tv_subtitle_zh);
        mTvSubtitleEn = (EmojiconTextView) findViewById(R.id.tv_subtitle_en);

        mSubTitleLayout = (ViewGroup) findViewById(R.id.ll_subtitle_layout);
        mIvAdjustFrame = (ImageView) findViewById(R.id.iv_adjust_frame);
        mTvChooseSubtitleFamous = (TextView) findViewById(R.id.tv_choose_subtitle_famous);
        mEtInputSubtitleZh = (EmojiconEditText) findViewById(R.id.et_input_subtitle_zh);
        mTvSubtitleLimit = (TextView) findViewById(R.id.tv_subtitle_limit);
        mTvInputSubtitleEn = (TextView) findViewById(R.id.tv_input_subtitle_en);
        mAdjustFontSizeSeekBar = (SeekBar) findViewById(R.id.adjust_subtitle_font_seek);

        mFilterMenuLayout = (ViewGroup) findViewById(R.id.ll_filter_menu_layout);
        mBtnImageFilter = (TextView) findViewById(R.id.btn_image_filter);
        mBtnImageCrop = (TextView) findViewById(R.id.btn_image_crop);
        mBtnImageSubtitle = (TextView) findViewById(R.id.btn_image_subtitle);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Starts the counter at zero characters before any input.
        mTvSubtitleLimit
                .setText(MessageFormat.format(getString(R.string.subtitle_input_limit_txt), String.valueOf(0)));
        // The screen width becomes the box width, and the box height is the screen height less
        // reserved space; see getMaxImageDisplayHeight.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        DEFAULT_IMAGE_WIDTH = dm.widthPixels;
        DEFAULT_IMAGE_HEIGHT = getMaxImageDisplayHeight(dm);
        mImageDisplayWidth = DEFAULT_IMAGE_WIDTH;
        // Provisional 16:9 height until an image loads: a 1080 pixel wide screen gives 1080 * 9 /
        // 16 = 607 after integer division, unless the box height is smaller.
        mImageDisplayHeight = Math.min(mImageDisplayWidth * 9 / 16, DEFAULT_IMAGE_HEIGHT);
        // Colours the status bar through ImmersionBar and tells it that an action bar is present.
        ImmersionBar.with(this).statusBarColor(R.color.color_141415).supportActionBar(true).init();
    }

    /**
     * One click handler serves every button and dispatches on view id in onClick; text input and
     * font size have their own listeners.
     */
    private void initListener() {
        mBtnCancel.setOnClickListener(this);
        mBtnDone.setOnClickListener(this);

        mBtnFilterBack.setOnClickListener(this);
        mBtnFilterForward.setOnClickListener(this);
        mIvAdjustFrame.setOnClickListener(this);
        mTvChooseSubtitleFamous.setOnClickListener(this);
        mBtnImageFilter.setOnClickListener(this);
        mBtnImageCrop.setOnClickListener(this);
        mBtnImageSubtitle.setOnClickListener(this);
        mEtInputSubtitleZh.addTextChangedListener(mTextWatcher);
        mAdjustFontSizeSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
    }

    private void initData() {
        mOriginalImagePath = getIntent().getStringExtra(KEY_FILTER_IMAGE_PATH);
        // Without a path there is nothing to show, so the screen closes.
        if (StringUtils.isEmpty(mOriginalImagePath)) {
            VLog.v(TAG, "进入图片编辑页面，图片的 path 为空");
            finish();
            return;
        }

        // Images are read through a content Uri, and its string form is kept so step 0 can reload
        // the original.
        Uri uri = FileCompatUtils.getContentUri(this, mOriginalImagePath, false);
        mOriginalImageUriStr = uri.toString();
        if (StringUtils.isEmpty(mOriginalImageUriStr)) {
            VLog.v(TAG, "进入图片编辑页面，图片的 uri 为空");
            finish();
            return;
        }

        mIsShare = getIntent().getBooleanExtra(KEY_IS_SHARE, false);
        // An empty source path is replaced by the original path, so naming and metadata always
        // have a file to work from.
        mSourceImagePath = getIntent().getStringExtra(KEY_SOURCE_IMAGE_PATH);
        if (StringUtils.isEmpty(mSourceImagePath)) {
            mSourceImagePath = mOriginalImagePath;
        }
        mForceSaveToAlbum = getIntent().getBooleanExtra(KEY_FORCE_SAVE_TO_ALBUM, false);
        mIsPanoramaImage = getIntent().getBooleanExtra(KEY_IS_PANORAMA, false);
        // At this point the display size is still the provisional landscape box, so only the
        // panorama flag can hide the subtitle entry; doPost in loadImage checks again with the
        // real size.
        updateSubtitleEntryVisibility();
        // The history containers exist only after a valid path, which is why onDestroy checks them
        // for null.
        mTempSaveImageList = new ArrayMap<>();
        mTempSaveCropImageList = new ArrayList<>();
        // Filters are set up before the image is loaded, so the first image set on the GPU view
        // goes through filter 0.
        initFilter();
        loadImage(mOriginalImageUriStr);
    }

    private void initFilter() {
        // Models whose name contains the model string checked here, ignoring case, do not get the
        // colour balance filter; loadFilterInfoList repeats the same check.
        boolean containImageTone = !AppLib.getInstance().phoneMgr.getModelName().toLowerCase()
                .contains("HUAWEI P6-T00".toLowerCase());
        mGpuImageFilterList = new ArrayList<>();
        // Entry 0 stands for the unedited look: step 0 of the history and the first strip item
        // both map here.
        mGpuImageFilterList.add(new GPUImageHighlightShadowFilter());
        mGpuImageFilterList.add(new GRWangxishiguang());
        mGpuImageFilterList.add(new GRDandanxinqing());
        mGpuImageFilterList.add(new GRWuhouyangguang());
        mGpuImageFilterList.add(new GPUImageDilationFilter());
        mGpuImageFilterList.add(new GPUImageSepiaFilter());
        mGpuImageFilterList.add(new GRShenmou());
        mGpuImageFilterList.add(new GRPingfanshijie());
        mGpuImageFilterList.add(new GRBianHaiLanTian());
        mGpuImageFilterList.add(new GRWeiweidenghuo());
        mGpuImageFilterList.add(new GRChuanyueweilai());
        mGpuImageFilterList.add(new GPUImageSmoothToonFilter());
        if (containImageTone) {
            mGpuImageFilterList.add(new GPUImageColorBalanceFilter());
        }

        mGpuImageFilterList.add(new GPUImageEmbossFilter());
        mGpuImageFilterList.add(new GPUImageColorInvertFilter());
        // The view starts on entry 0; mLastFilter, a separate instance of the same class, matches
        // it because filters are compared by class name.
        mGpuImage.setFilter(mGpuImageFilterList.get(0));
    }

    /**
     * Returns the shared instance at that index; an index outside the list throws.
     */
    private GPUImageFilter getGPUImageFilter(int position) {
        return mGpuImageFilterList.get(position);
    }

    /**
     * Linear search by class name; when nothing matches, position 0 is returned, so an unknown
     * filter highlights the first strip item.
     */
    private int getGpuImageFilterPosition(@NonNull GPUImageFilter filter) {
        int position = 0;
        for (int i = 0; i < mGpuImageFilterList.size(); i++) {
            if (isSameGpuImageFilter(filter, mGpuImageFilterList.get(i))) {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * Two filters count as the same when their classes have the same simple name, whatever their
     * parameters; null on either side counts as different, so callers replace a null current
     * filter.
     */
    private boolean isSameGpuImageFilter(GPUImageFilter flt, GPUImageFilter flt1) {
        return flt != null && flt1 != null &&
                flt.getClass().getSimpleName().equals(flt1.getClass().getSimpleName());
    }

    /**
     * Rebuilds the filter strip from sFilterResIds and R.array.filter_names, which must have at
     * least as many entries as the icon array.
     */
    private void loadFilterInfoList() {
        if (mFilterInfoList == null) {
            mFilterInfoList = new ArrayList<>();
        } else {
            mFilterInfoList.clear();
        }

        // Same device check as initFilter; when it fails, index 5 is skipped and the strip has one
        // item fewer.
        boolean containImageTone = !AppLib.getInstance().phoneMgr.getModelName().toLowerCase()
                .contains("HUAWEI P6-T00".toLowerCase());
        String[] filterNames = getResources().getStringArray(R.array.filter_names);
        for (int i = 0; i < sFilterResIds.length; i++) {
            if (i == 5 && !containImageTone) {
                continue;
            }
            mFilterInfoList.add(new FilterInfo(sFilterResIds[i], filterNames[i]));
        }
    }

    /**
     * Builds the crop strip and loads the crop surface with the image in effect: the original when
     * the history is empty or undone to step 0, a composite when the current snapshot shows a
     * frame or subtitles, and otherwise that snapshot's saved file.
     */
    private void loadCropInfoList() {
        if (mFilterInfoList == null) {
            mFilterInfoList = new ArrayList<>();
        } else {
            mFilterInfoList.clear();
        }
        String[] cropNames = getResources().getStringArray(R.array.crop_frame_name);
        // R.array.crop_frame_size must match crop_frame_name in length, each entry being
        // width,height in dp for the option's icon; onBindViewHolder applies those sizes.
        String[] cropSizes = getResources().getStringArray(R.array.crop_frame_size);
        for (int i = 0; i < cropNames.length; i++) {
            String[] cropSize = cropSizes[i].split(",");
            int width = Integer.valueOf(cropSize[0]);
            int height = Integer.valueOf(cropSize[1]);
            // The first option is free crop and uses its own icon pair; the others share the frame
            // icons.
            if (i == 0) {
                mFilterInfoList.add(new CropInfo(width, height, cropNames[i],
                        R.drawable.ic_image_crop_normal, R.drawable.ic_image_crop_selected));
            } else {
                mFilterInfoList.add(new CropInfo(width, height, cropNames[i], R.drawable.image_filter_crop_frame_nor,
                        R.drawable.image_filter_crop_frame_sel));
            }
        }

        // Decoding here runs on the calling thread; getCropBitmap also scales the bitmap to the
        // display box.
        if (mTempSaveImageList.size() == 0 || mTempStep <= 0) {
            Bitmap orgBitmap = getCropBitmap(mOriginalImagePath);
            if (orgBitmap != null) {
                mCropView.setImageBitmap(orgBitmap);
            }
            return;
        }

        SaveImageInfo info = getEditImageInfo();
        if (info == null) {
            return;
        }

        // Frame and subtitles are overlays, not pixels of the snapshot file, so they are
        // composited first and the crop then includes them.
        if (info.frameVisible ||
                info.subtitleZhVisible || info.subtitleEnVisible) {
            loadCropBitmap(info);
            return;
        }

        String imagePath = info.imagePath;
        if (imagePath != null) {
            Bitmap cacheBitmap = getCropBitmap(imagePath);
            if (cacheBitmap != null) {
                mCropView.setImageBitmap(cacheBitmap);
            }
        }
    }

    /**
     * 将带字幕或边框的编辑结果合成为图片后加载到裁切控件中
     */
    @SuppressLint("StaticFieldLeak")
    private void loadCropBitmap(@NonNull SaveImageInfo saveImageInfo) {
        // Field initializers of the anonymous task run when it is built on this thread, so view
        // state and the filtered GPU bitmap are captured before doInBackground starts.
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Bitmap>() {
            String subtitleZh = saveImageInfo.subtitleZh;
            String subtitleEn = saveImageInfo.subtitleEn;
            boolean isTitleNotEmpty = !StringUtils.isEmpty(subtitleZh) || !StringUtils.isEmpty(subtitleEn);
            boolean isTitleVisible = saveImageInfo.subtitleZhVisible || saveImageInfo.subtitleEnVisible;
            // Subtitles are drawn only when a line has text and at least one line is visible in
            // the snapshot; otherwise a null view is passed and only the image and optional frame
            // are drawn.
            boolean isSaveSubtitle = isTitleNotEmpty && isTitleVisible;
            View subTitleView = isSaveSubtitle ? mSubtitleView : null;
            boolean isAddFrame = saveImageInfo.frameVisible;
            Bitmap gpuBitmap = mGpuImage.getGPUImage().getBitmapWithFilterApplied();
            int gpuWidth = gpuBitmap.getWidth();
            int gpuHeight = gpuBitmap.getHeight();

            @Override
            protected Bitmap doInBackground(Object[] objects) {
                String cropImagePath = null;
                try {
                    // Composites the filtered bitmap with the subtitle view and frame at the
                    // bitmap's own size, then writes the result to a fresh temp path.
                    Bitmap saveBitmap = DisplayUtils.makeBitmapFromFilmView(ImageFilterActivity.this.getBaseContext(),
                            subTitleView, gpuBitmap, gpuWidth, gpuHeight, isAddFrame);
                    if (saveBitmap != null) {
                        cropImagePath = getSaveImagePath(true);
                        ImgUtils.saveBitmapToFile(saveBitmap, cropImagePath);
                    }
                } catch (OutOfMemoryError e1) {
                    VCacheUtil.cacheBitmap.releaseImgCache();
                    System.gc();
                    try {
                        Bitmap saveBitmap = DisplayUtils.makeBitmapFromFilmView(
                                ImageFilterActivity.this.getBaseContext(),
                                subTitleView, gpuBitmap, gpuWidth, gpuHeight, isAddFrame);
                        if (saveBitmap != null) {
                            cropImagePath = getSaveImagePath(true);
                            ImgUtils.saveBitmapToFile(saveBitmap, cropImagePath);
                        }
                    } catch (OutOfMemoryError e2) {
                        e2.printStackTrace();
                    } catch (Exception e2) {
                    }
                } catch (Exception e3) {
                }

                // The composite is recorded for deletion in onDestroy and decoded back at display
                // size for the crop surface.
                if (cropImagePath != null) {
                    mTempSaveCropImageList.add(cropImagePath);
                    return getCropBitmap(cropImagePath);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // On success the overlays are hidden because they are now part of the crop
                // surface's bitmap; on failure the crop surface keeps its previous image.
                if (bitmap != null) {
                    mFrameTop.setVisibility(View.GONE);
                    mFrameBottom.setVisibility(View.GONE);
                    mSubtitleView.setVisibility(View.GONE);
                    mCropView.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * @param type {@link #TYPE_NON}
     *             {@link #TYPE_FILTER}
     *             {@link #TYPE_CROP}
     *             {@link #TYPE_SUBTITLE}
     */
    private void loadHorizontalList(@FilterType int type) {
        // The strip is shown even when an adapter already exists; in that case the existing
        // adapter and its selection are kept.
        mRecyclerView.setVisibility(View.VISIBLE);
        if (mFilterInfoAdapter != null) {
            return;
        }
        // The adapter copies the items and fixes its row type from mFilterType, which updateViews
        // has already set.
        mFilterInfoAdapter = new FilterInfoRecyclerAdapter(this, mFilterInfoList, mFilterType);
        mFilterInfoAdapter.setOnItemClickListener(new FilterInfoRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the item already highlighted is ignored.
                if (FilterInfoRecyclerAdapter.getItemSelectedMap(mFilterInfoAdapter).get(position)) {
                    return;
                }

                if (mFilterType == TYPE_FILTER) {
                    // Only previews the filter; mLastFilter changes when the edit is confirmed, so
                    // cancel can go back to it.
                    mGpuImage.setFilter(getGPUImageFilter(position));
                }

                if (mFilterType == TYPE_CROP) {
                    String[] cropSizes = getResources().getStringArray(R.array.crop_frame_name);
                    // Option 0 is free crop with guidelines, and its label is not parsed.
                    if (position == 0) {
                        mCropView.setGuidelines(2);
                        mCropView.setFixedAspectRatio(false);
                    } else {
                        // Every later label must be width:height; a label 4:3, for example, fixes
                        // the crop frame to a 4 by 3 ratio.
                        String[] split = cropSizes[position].split(":");
                        int cropWidth = Integer.valueOf(split[0]);
                        int cropHeight = Integer.valueOf(split[1]);
                        mCropView.setGuidelines(0);
                        mCropView.setFixedAspectRatio(true);
                        mCropView.setAspectRatio(cropWidth, cropHeight);
                    }
                }

                mFilterInfoAdapter.markItemSelected(position);
            }
        });
        // Selection is seeded before the adapter is attached so the first bind already highlights
        // the right item.
        refreshListItemSelected(type);
        mRecyclerView.setAdapter(mFilterInfoAdapter);
    }

    /**
     * In filter mode the highlighted item is the last confirmed filter, not the one being
     * previewed, and setting lastSelectedPosition lets the next tap clear it. Crop mode starts on
     * free crop, matching setFixedAspectRatio(false) in updateHorizontalFilterListView.
     */
    private void refreshListItemSelected(@FilterType int type) {
        if (type == TYPE_FILTER) {
            if (mGpuImage.getFilter() == null) {
                FilterInfoRecyclerAdapter.getItemSelectedMap(mFilterInfoAdapter).put(0, true);
            } else {
                int position = getGpuImageFilterPosition(mLastFilter);
                FilterInfoRecyclerAdapter.getItemSelectedMap(mFilterInfoAdapter).put(position, true);
                FilterInfoRecyclerAdapter.setLastSelectedPosition(mFilterInfoAdapter, position);
            }
        } else if (type == TYPE_CROP) {
            FilterInfoRecyclerAdapter.getItemSelectedMap(mFilterInfoAdapter).put(0, true);
        }
    }

    /**
     * Normalizes the type, then refreshes five parts in a fixed order. updateSubtitleView must
     * follow updateHorizontalFilterListView, because leaving crop mode makes the GPU view visible
     * again there, and the subtitle branch repositions overlays only while that view is visible.
     */
    private void updateViews(@FilterType int type) {
        if (type == TYPE_FILTER) {
            mFilterType = TYPE_FILTER;
        } else if (type == TYPE_CROP) {
            mFilterType = TYPE_CROP;
        } else if (type == TYPE_SUBTITLE) {
            mFilterType = TYPE_SUBTITLE;
        } else {
            mFilterType = TYPE_NON;
        }
        updateActionBar(type);
        updateImageView(type);
        updateFilterMenuBottom(type);
        updateHorizontalFilterListView(type);
        updateSubtitleView(type);
    }

    /**
     * Example: with the provisional 1080 by 607 size, the area gets height 607 and the GPU and
     * crop views 1080 by 607; frame bars and the subtitle overlay keep their own heights and only
     * take the image width.
     */
    private void updateImageView(@FilterType int type) {
        RelativeLayout.LayoutParams topAreaLp = (RelativeLayout.LayoutParams) mImageArea.getLayoutParams();

        if (type == TYPE_FILTER || type == TYPE_CROP || type == TYPE_NON) {
            topAreaLp.topMargin = dp(IMAGE_TOP_MARGIN_NORMAL_DP);
        } else if (type == TYPE_SUBTITLE) {
            topAreaLp.topMargin = dp(IMAGE_TOP_MARGIN_SUBTITLE_DP);
        }

        // A zero display size falls back to the box size.
        int imageWidth = mImageDisplayWidth > 0 ? mImageDisplayWidth : DEFAULT_IMAGE_WIDTH;
        int imageHeight = mImageDisplayHeight > 0 ? mImageDisplayHeight : DEFAULT_IMAGE_HEIGHT;
        topAreaLp.height = imageHeight;

        mImageArea.setLayoutParams(topAreaLp);

        updateImageChildLayout(mGpuImage, imageWidth, imageHeight);
        updateImageChildLayout(mCropView, imageWidth, imageHeight);
        updateImageChildLayout(mFrameTop, imageWidth, mFrameTop.getLayoutParams().height);
        updateImageChildLayout(mFrameBottom, imageWidth, mFrameBottom.getLayoutParams().height);
        updateImageChildLayout(mSubtitleView, imageWidth, mSubtitleView.getLayoutParams().height);
    }

    /**
     * The view must sit in a RelativeLayout, since its params are cast; the horizontal centre rule
     * keeps a narrower image centred.
     */
    private void updateImageChildLayout(@NonNull View view, int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = height;
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        view.setLayoutParams(params);
    }

    /**
     * In base mode the undo and redo icons mirror the history: with none, both look disabled;
     * otherwise undo looks enabled and redo looks enabled only while mTempStep is below the
     * history size, that is after an undo. Other modes swap the text for icon-only cancel and
     * confirm and show the mode title.
     */
    private void updateActionBar(@FilterType int type) {
        if (type == TYPE_NON) {
            mBtnCancel.setText(getString(R.string.comm_cancel));
            mBtnDone.setText(getString(R.string.done));
            mControlFilterStep.setVisibility(View.VISIBLE);
            mTvFilterTitle.setVisibility(View.GONE);
            mTvFilterTitle.setText("");
            DrawableUtils.updateNonDrawable(this, mBtnCancel);
            DrawableUtils.updateNonDrawable(this, mBtnDone);
            if (mTempSaveImageList.size() == 0) {
                mBtnFilterBack.setBackgroundResource(R.drawable.ic_filter_non_back);
                mBtnFilterForward.setBackgroundResource(R.drawable.ic_filter_non_forward);
            } else {
                mBtnFilterBack.setBackgroundResource(R.drawable.ic_filter_back);
                if (mTempStep >= mTempSaveImageList.size()) {
                    mBtnFilterForward.setBackgroundResource(R.drawable.ic_filter_non_forward);
                } else {
                    mBtnFilterForward.setBackgroundResource(R.drawable.ic_filter_forward);
                }
            }
        } else {
            String title = "";
            if (type == TYPE_FILTER) {
                title = getString(R.string.img_filter_menu);
            } else if (type == TYPE_CROP) {
                title = getString(R.string.img_film_zoom);
            } else if (type == TYPE_SUBTITLE) {
                title = getString(R.string.comm_btn_subtitles);
            }
            mBtnCancel.setText("");
            mBtnDone.setText("");
            mControlFilterStep.setVisibility(View.GONE);
            mTvFilterTitle.setVisibility(View.VISIBLE);
            DrawableUtils.updateLeftDrawable(this, mBtnCancel, R.drawable.ic_filter_cancel);
            DrawableUtils.updateRightDrawable(this, mBtnDone, R.drawable.ic_filter_confirm);
            mTvFilterTitle.setText(title);
        }
    }

    private void updateFilterMenuBottom(@FilterType int type) {
        if (type == TYPE_NON) {
            mFilterMenuLayout.setVisibility(View.VISIBLE);
        } else {
            mFilterMenuLayout.setVisibility(View.GONE);
        }
    }

    private void updateHorizontalFilterListView(@FilterType int type) {
        // Filter mode rebuilds its items, then builds an adapter if none exists.
        if (type == TYPE_FILTER) {
            loadFilterInfoList();
            loadHorizontalList(type);
        } else if (type == TYPE_CROP) {
            // Cropping works on mCropView, so the GPU view is hidden meanwhile; free aspect is the
            // starting state, and loadCropInfoList also loads the image to crop.
            mGpuImage.setVisibility(View.GONE);
            mCropView.setVisibility(View.VISIBLE);
            mCropView.setFixedAspectRatio(false);
            loadCropInfoList();
            loadHorizontalList(type);
        } else {
            // Any other mode tears the strip down: GPU view shown, crop view hidden with its ABOVE
            // and BELOW rules reset, items and selection dropped, and the adapter set to null so
            // the next strip mode builds a fresh one of its own row type.
            if (mGpuImage.getVisibility() == View.GONE) {
                mGpuImage.setVisibility(View.VISIBLE);
            }

            if (mRecyclerView.getVisibility() == View.VISIBLE) {
                mRecyclerView.setVisibility(View.GONE);
            }

            if (mCropView.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCropView.getLayoutParams();
                params.addRule(RelativeLayout.ABOVE, 0);
                params.addRule(RelativeLayout.BELOW, 0);
                mCropView.setLayoutParams(params);
                mCropView.setVisibility(View.GONE);
            }

            if (mFilterInfoList != null && !mFilterInfoList.isEmpty()) {
                mFilterInfoList.clear();
                mFilterInfoList = null;
            }

            if (mFilterInfoAdapter != null &&
                    FilterInfoRecyclerAdapter.getItemSelectedMap(mFilterInfoAdapter) != null &&
                    FilterInfoRecyclerAdapter.getItemSelectedMap(mFilterInfoAdapter).size() != 0) {
                FilterInfoRecyclerAdapter.getItemSelectedMap(mFilterInfoAdapter).clear();
                FilterInfoRecyclerAdapter.setItemSelectedMap(mFilterInfoAdapter, null);
            }
            mFilterInfoAdapter = null;
        }
    }

    private void updateSubtitleView(@FilterType int type) {
        if (type == TYPE_SUBTITLE) {
            // The Chinese preview line appears only where LanguageSupportChecker allows it, while
            // the English line is shown in this mode in every case.
            if (!LanguageSupportChecker.isSupportImageLetterTrans(null)) {
                mTvSubtitleZh.setVisibility(View.GONE);
            } else {
                mTvSubtitleZh.setVisibility(View.VISIBLE);
                mTvSubtitleZh.setTextSize(mSubtitleFontSize);
                Editable mEditable = mEtInputSubtitleZh.getText();
                if (null != mEditable) {
                    String strTemp = mEditable.toString();
                    if (!StringUtils.isEmpty(strTemp)) {
                        mTvSubtitleZh.setText(strTemp);
                    }
                }
            }
            mTvSubtitleEn.setVisibility(View.VISIBLE);
            mTvInputSubtitleEn.setVisibility(View.VISIBLE);
            mTvSubtitleEn.setTextSize(mSubtitleFontSize);
            // An empty English input shows its hint as preview text instead of a blank line.
            CharSequence en = StringUtils.isEmpty(mTvInputSubtitleEn.getText().toString()) ?
                    mTvInputSubtitleEn.getHint() : mTvInputSubtitleEn.getText();
            mTvSubtitleEn.setText(en);
            mSubtitleView.setVisibility(View.VISIBLE);
            mSubTitleLayout.setVisibility(View.VISIBLE);

            // Picks the snapshot in effect as min(mTempStep, size) - 1, so size 3 with mTempStep 2
            // gives 1; with an empty history the index is -1, get returns null and the frame
            // starts off.
            int index = mTempStep < 0 ? 0 : (mTempStep >= mTempSaveImageList.size() ? mTempSaveImageList.size() : mTempStep) - 1;
            SaveImageInfo saveImageInfo = mTempSaveImageList.get(index);
            // This also writes the frame tag that the toggle in onClick casts to boolean.
            updateFrameVisible(saveImageInfo != null && saveImageInfo.frameVisible);
        } else {
            // Overlay positions are relative to the GPU view, so they change only while it is
            // shown: with a frame in the snapshot the subtitle loses its bottom alignment and the
            // bars are pinned to the image top and bottom; otherwise the subtitle sits on the
            // image bottom edge.
            if (mGpuImage.getVisibility() == View.VISIBLE) {
                SaveImageInfo saveImageInfo = getEditImageInfo();
                if (saveImageInfo != null && saveImageInfo.frameVisible) {
                    RelativeLayout.LayoutParams centerLp = (RelativeLayout.LayoutParams) mSubtitleView.getLayoutParams();
                    centerLp.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
                    mSubtitleView.setLayoutParams(centerLp);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFrameTop.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.gpu_image);
                    mFrameTop.setLayoutParams(layoutParams);
                    RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) mFrameBottom.getLayoutParams();
                    bottomParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.gpu_image);
                    mFrameBottom.setLayoutParams(bottomParams);
                } else {
                    RelativeLayout.LayoutParams centerLp = (RelativeLayout.LayoutParams) mSubtitleView.getLayoutParams();
                    centerLp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.gpu_image);
                    mSubtitleView.setLayoutParams(centerLp);
                }
            }

            // At step 0 no edit is in effect, so the subtitle lines are hidden and the frame tag
            // cleared; otherwise text, size, visibility and frame come from the current snapshot.
            if (mTempSaveImageList.size() == 0 || mTempStep <= 0) {
                mTvSubtitleZh.setVisibility(View.GONE);
                mTvSubtitleEn.setVisibility(View.GONE);
                mIvAdjustFrame.setTag(null);
            } else {
                SaveImageInfo saveImageInfo = getEditImageInfo();
                if (saveImageInfo != null) {
                    mTvSubtitleZh.setText(saveImageInfo.subtitleZh == null || StringUtils.isEmpty(saveImageInfo.subtitleZh)
                            ? "" : saveImageInfo.subtitleZh);
                    mTvSubtitleEn.setText(saveImageInfo.subtitleEn == null || StringUtils.isEmpty(saveImageInfo.subtitleEn)
                            ? "" : saveImageInfo.subtitleEn);
                    mTvSubtitleZh.setTextSize(saveImageInfo.subtitleFontSize);
                    mTvSubtitleEn.setTextSize(saveImageInfo.subtitleFontSize);
                    mTvSubtitleZh.setVisibility(saveImageInfo.subtitleZhVisible ? View.VISIBLE : View.GONE);
                    mTvSubtitleEn.setVisibility(saveImageInfo.subtitleEnVisible ? View.VISIBLE : View.GONE);
                    mFrameTop.setVisibility(saveImageInfo.frameVisible ? View.VISIBLE : View.GONE);
                    mFrameBottom.setVisibility(saveImageInfo.frameVisible ? View.VISIBLE : View.GONE);
                }
            }
            // The overlay container stays visible so restored lines show, while the editing panel
            // is hidden outside subtitle mode.
            mSubtitleView.setVisibility(View.VISIBLE);
            mSubTitleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This maps mTempStep to a history index. Step 0, the original, has no snapshot, so it returns
     * null, as it does when the history is empty.
     */
    private SaveImageInfo getEditImageInfo() {
        // Worked numbers: size 3 with mTempStep 2 gives index 1; mTempStep 3, the newest step,
        // gives index 2. The isEmpty check below covers a positive mTempStep with no entries.
        int tempStep = 0;
        if (mTempStep <= 0) {
            return null;
        } else if (mTempStep >= mTempSaveImageList.size()) {
            tempStep = mTempSaveImageList.size() - 1;
        } else {
            tempStep = mTempStep - 1;
        }
        SaveImageInfo saveImageInfo =
                mTempSaveImageList.isEmpty() ? null : mTempSaveImageList.get(tempStep);
        return saveImageInfo;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            // Cancel in base mode asks before discarding a non-empty history and closes at once
            // otherwise; in an edit mode it only drops the unconfirmed preview.
            if (mFilterType == TYPE_NON) {
                if (mTempSaveImageList.size() > 0) {
                    showExitFilterDialog();
                } else {
                    finish();
                }
            } else {
                restoreViews();
            }
        } else if (id == R.id.btn_done) {
            // Done in base mode writes the final image; in an edit mode it confirms the edit as a
            // new history step.
            hideSoftKeyboard();
            if (mFilterType == TYPE_NON) {
                saveImage();
            } else {
                saveEdit();
            }
        } else if (id == R.id.btn_filter_back) {
            //返回上一步
            if (mTempSaveImageList.size() == 0 || mTempStep == 0) {
                return;
            }

            // mTempStep counts steps in effect, so after the decrement entry mTempStep - 1 is
            // shown. At step 0, entry 0 is passed only to pass the null check: updateEditView sees
            // step 0 and reloads the original.
            mTempStep--;
            if (mTempStep < 0) {
                mTempStep = 0;
            }
            SaveImageInfo saveImageInfo = null;
            if (mTempStep == 0) {
                mBtnFilterBack.setBackgroundResource(R.drawable.ic_filter_non_back);
                mBtnFilterForward.setBackgroundResource(R.drawable.ic_filter_forward);
                saveImageInfo = mTempSaveImageList.get(0);
            } else {
                mBtnFilterBack.setBackgroundResource(R.drawable.ic_filter_back);
                mBtnFilterForward.setBackgroundResource(R.drawable.ic_filter_forward);
                saveImageInfo = mTempSaveImageList.get(mTempStep - 1);
            }

            if (saveImageInfo != null) {
                updateEditView(saveImageInfo);
            }
        } else if (id == R.id.btn_filter_forward) {
            //恢复上一步
            if (mTempSaveImageList.size() == 0 || mTempStep >= mTempSaveImageList.size()) {
                return;
            }

            // Example: with size 2 and mTempStep 1, redo makes the step 2, shows entry 1 and makes
            // redo look disabled because the newest step is reached.
            mTempStep++;
            if (mTempStep >= mTempSaveImageList.size()) {
                mBtnFilterBack.setBackgroundResource(R.drawable.ic_filter_back);
                mBtnFilterForward.setBackgroundResource(R.drawable.ic_filter_non_forward);
            } else {
                mBtnFilterBack.setBackgroundResource(R.drawable.ic_filter_back);
                mBtnFilterForward.setBackgroundResource(R.drawable.ic_filter_forward);
            }

            SaveImageInfo saveImageInfo = mTempSaveImageList.get(mTempStep - 1);
            if (saveImageInfo != null) {
                updateEditView(saveImageInfo);
            }
        } else if (id == R.id.iv_adjust_frame) {
            // The tag is the Boolean written by updateFrameVisible when subtitle mode opens;
            // toggling changes the preview only, and the state is saved on confirm.
            boolean frameVisible = (boolean) mIvAdjustFrame.getTag();
            updateFrameVisible(!frameVisible);
        } else if (v.getId() == R.id.tv_choose_subtitle_famous) {
            showChooseSubtitleDialog();
        } else if (id == R.id.btn_image_filter) {
            // Each menu button switches mode through updateViews, which rebuilds the matching
            // controls.
            updateViews(TYPE_FILTER);
        } else if (id == R.id.btn_image_crop) {
            updateViews(TYPE_CROP);
        } else if (id == R.id.btn_image_subtitle) {
            updateViews(TYPE_SUBTITLE);
        }
    }

    /**
     * Step 0 returns to the untouched original: filter 0, original image, empty 12 dp subtitles
     * and no frame. Later steps reload the snapshot's saved image only when the history holds a
     * crop, otherwise the loaded image stays; then the snapshot's filter is applied if its class
     * differs and the overlays are restored.
     */
    private void updateEditView(@NonNull SaveImageInfo saveImageInfo) {
        if (mTempStep <= 0) {
            // mLastFilter is reset too, so a later cancel in an edit mode returns to filter 0.
            mLastFilter = getGPUImageFilter(0);
            mGpuImage.setFilter(mLastFilter);
            loadImage(mOriginalImageUriStr);
            mTvSubtitleZh.setText("");
            mTvSubtitleEn.setText("");
            mTvSubtitleZh.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mTvSubtitleEn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mTvSubtitleZh.setVisibility(View.GONE);
            mTvSubtitleEn.setVisibility(View.GONE);
            mFrameTop.setVisibility(View.GONE);
            mFrameBottom.setVisibility(View.GONE);
        } else {
            if (mIsContainCropImage) {
                loadImage(saveImageInfo.imageUri);
            }
            GPUImageFilter currentFlt = mGpuImage.getFilter();
            GPUImageFilter tempFlt = saveImageInfo.filter;
            if (!isSameGpuImageFilter(currentFlt, tempFlt)) {
                mLastFilter = tempFlt;
                mGpuImage.setFilter(mLastFilter);
            }

            updateEditSubtitleViews(saveImageInfo);
        }
    }

    /**
     * Writes a snapshot's subtitle text, size and visibility into the preview, turning null text
     * into empty. The overlay is shown when either line is visible; with a frame its ALIGN_BOTTOM
     * rule is removed, without one it is aligned to the GPU view's bottom edge.
     */
    private void updateEditSubtitleViews(SaveImageInfo saveImageInfo) {
        mTvSubtitleZh.setText(saveImageInfo.subtitleZh == null || StringUtils.isEmpty(saveImageInfo.subtitleZh)
                ? "" : saveImageInfo.subtitleZh);
        mTvSubtitleEn.setText(saveImageInfo.subtitleEn == null || StringUtils.isEmpty(saveImageInfo.subtitleEn)
                ? "" : saveImageInfo.subtitleEn);
        mTvSubtitleZh.setTextSize(saveImageInfo.subtitleFontSize);
        mTvSubtitleEn.setTextSize(saveImageInfo.subtitleFontSize);
        mTvSubtitleZh.setVisibility(saveImageInfo.subtitleZhVisible ? View.VISIBLE : View.GONE);
        mTvSubtitleEn.setVisibility(saveImageInfo.subtitleEnVisible ? View.VISIBLE : View.GONE);
        mSubtitleView.setVisibility(saveImageInfo.subtitleZhVisible || saveImageInfo.subtitleEnVisible ?
                View.VISIBLE : View.GONE);
        mFrameTop.setVisibility(saveImageInfo.frameVisible ? View.VISIBLE : View.GONE);
        mFrameBottom.setVisibility(saveImageInfo.frameVisible ? View.VISIBLE : View.GONE);
        if (saveImageInfo.frameVisible) {
            RelativeLayout.LayoutParams centerLp = (RelativeLayout.LayoutParams) mSubtitleView.getLayoutParams();
            centerLp.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            mSubtitleView.setLayoutParams(centerLp);
        } else {
            RelativeLayout.LayoutParams centerLp = (RelativeLayout.LayoutParams) mSubtitleView.getLayoutParams();
            centerLp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.gpu_image);
            mSubtitleView.setLayoutParams(centerLp);
        }
    }

    /**
     * Shows or hides both frame bars, moves the subtitle overlay off or onto the image bottom edge
     * to match, and stores the state in the toggle's tag for onClick and the save tasks.
     */
    private void updateFrameVisible(boolean visible) {
        if (visible) {
            mIvAdjustFrame.setBackgroundResource(R.drawable.ic_film_frame_selected);
            mFrameTop.setVisibility(View.VISIBLE);
            mFrameBottom.setVisibility(View.VISIBLE);
        } else {
            mIvAdjustFrame.setBackgroundResource(R.drawable.ic_film_frame_normal);
            mFrameTop.setVisibility(View.GONE);
            mFrameBottom.setVisibility(View.GONE);
        }
        //调整字幕位置
        RelativeLayout.LayoutParams centerLp = (RelativeLayout.LayoutParams) mSubtitleView.getLayoutParams();
        centerLp.addRule(RelativeLayout.ALIGN_BOTTOM, visible ? 0 : R.id.gpu_image);
        mSubtitleView.setLayoutParams(centerLp);
        mIvAdjustFrame.setTag(visible);
    }

    /**
     * 将编辑过程中每一步的图片信息存储到 mTempSaveImageList 中
     */
    private void saveStore(SaveImageInfo saveImageInfo) {
        // When steps were undone, the redo tail is discarded first. Example: keys 0 to 3 with
        // mCurrentStep 4 and two undos leave mTempStep 2; saving removes keys 3 and 2, deleting
        // their files, and mCurrentStep becomes 2.
        if (mCurrentStep > mTempStep) {
            for (int i = mTempSaveImageList.size() - 1; i >= mTempStep; i--) {
                SaveImageInfo tempSaveImageInfo = mTempSaveImageList.get(i);
                if (tempSaveImageInfo != null && tempSaveImageInfo.imagePath != null) {
                    VLog.v(TAG, "delete temp image path = " + tempSaveImageInfo.imagePath
                            + ", result = " + new File(tempSaveImageInfo.imagePath).delete());
                }
                mTempSaveImageList.remove(i);
            }
            mCurrentStep = mTempStep;
        }
        // The new snapshot goes at mCurrentStep and both counters move past it, so the example
        // ends with keys 0 to 2 and mTempStep 3.
        mTempSaveImageList.put(mCurrentStep, saveImageInfo);
        // Recomputed after the tail is removed, because a dropped crop step no longer counts.
        mIsContainCropImage = isContainCropImage();
        mTempStep = ++mCurrentStep;
        // Confirming an edit returns the screen to base mode.
        updateViews(TYPE_NON);
    }

    /**
     * True when any stored snapshot came from crop mode; updateEditView then reloads snapshot
     * images while moving through the history.
     */
    private boolean isContainCropImage() {
        for (int i = 0; i < mTempSaveImageList.size(); i++) {
            SaveImageInfo saveImageInfo = mTempSaveImageList.get(i);
            if (saveImageInfo != null && saveImageInfo.filterType == TYPE_CROP) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records a usage event for the mode; crop edits then save the crop surface, while filter and
     * subtitle edits save the GPU output.
     */
    private void saveEdit() {
        if (mFilterType == TYPE_CROP) { // 裁切
            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(
                    StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_PHOTO_CUT));
            saveCropImage();
        } else {
            if (mFilterType == TYPE_SUBTITLE) { // 字幕
                AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(
                        StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_PHOTO_SUBTITLE));
            } else { // 滤镜
                AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(
                        StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_PHOTO_FILTER));
            }
            saveFilterAndSubtitleImage();
        }
    }

    /**
     * Confirms a filter or subtitle edit. The task's initializers read the filter, text,
     * visibility and frame tag on this thread when it is built; only the file writing waits for
     * doInBackground.
     */
    @SuppressLint("StaticFieldLeak")
    private void saveFilterAndSubtitleImage() {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, SaveImageInfo>() {
            SaveImageInfo info = new SaveImageInfo();
            GPUImageFilter lastFlt = ImageFilterActivity.this.mGpuImage.getFilter();
            GPUImage gpuImage = ImageFilterActivity.this.mGpuImage.getGPUImage();
            String subtitleZh = ImageFilterActivity.this.mTvSubtitleZh.getText().toString();
            String subtitleEn = ImageFilterActivity.this.mTvSubtitleEn.getText().toString();
            boolean isSubtitleZhVisible = ImageFilterActivity.this.mTvSubtitleZh.getVisibility() == View.VISIBLE;
            boolean isSubtitleEnVisible = ImageFilterActivity.this.mTvSubtitleEn.getVisibility() == View.VISIBLE;
            boolean frameVisible = ImageFilterActivity.this.mIvAdjustFrame.getTag() != null &&
                    (boolean) ImageFilterActivity.this.mIvAdjustFrame.getTag();

            @Override
            protected SaveImageInfo doInBackground(Object[] objects) {
                info.filterType = mFilterType;
                // The confirmed filter becomes mLastFilter, the filter that cancel in a later edit
                // mode returns to.
                mLastFilter = lastFlt;
                info.filter = lastFlt;
                // A line is stored only when it has text, differs from the input prompt and is
                // visible; otherwise its text stays null and its flag false.
                if (!StringUtils.isEmpty(subtitleZh) &&
                        !TextUtils.equals(subtitleZh, getString(R.string.please_input_subtitle_zh)) &&
                        isSubtitleZhVisible) {
                    info.subtitleZh = subtitleZh;
                    info.subtitleZhVisible = true;
                }

                if (!StringUtils.isEmpty(subtitleEn) &&
                        !TextUtils.equals(subtitleEn, getString(R.string.please_input_subtitle_en)) &&
                        isSubtitleEnVisible) {
                    info.subtitleEn = subtitleEn;
                    info.subtitleEnVisible = true;
                }

                info.subtitleFontSize = mSubtitleFontSize;
                info.frameVisible = frameVisible;
                // The temp file holds only the filtered image; subtitles and frame stay as fields
                // and are composited later.
                info.imagePath = getSaveImagePath(true);
                try {
                    ImgUtils.saveBitmapToFile(gpuImage.getBitmapWithFilterApplied(), info.imagePath);
                } catch (OutOfMemoryError e1) {
                    VCacheUtil.cacheBitmap.releaseImgCache();
                    System.gc();
                    try {
                        ImgUtils.saveBitmapToFile(gpuImage.getBitmapWithFilterApplied(), info.imagePath);
                    } catch (OutOfMemoryError e2) {
                        e2.printStackTrace();
                    } catch (Exception e2) {
                    }
                } catch (Exception e3) {
                }
                // This Uri string is what updateEditView reloads when the history contains a crop.
                info.imageUri = FileCompatUtils.getContentUri(getContext(), info.imagePath, false).toString();
                return info;
            }

            @Override
            protected void onPostExecute(SaveImageInfo info) {
                super.onPostExecute(info);
                // The snapshot is stored on completion, which also switches the screen back to
                // base mode.
                saveStore(info);
            }
        });
    }

    /**
     * Confirms a crop. getCroppedImage runs when the task is built, so the crop frame at the
     * moment of confirming is what gets saved, together with the current filter.
     */
    @SuppressLint("StaticFieldLeak")
    private void saveCropImage() {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, SaveImageInfo>() {
            SaveImageInfo info = new SaveImageInfo();
            GPUImageFilter lastFlt = ImageFilterActivity.this.mGpuImage.getFilter();
            Bitmap croppedImage = ImageFilterActivity.this.mCropView.getCroppedImage();

            @Override
            protected SaveImageInfo doInBackground(Object[] objects) {
                info.filterType = mFilterType;
                info.filter = lastFlt;
                info.imagePath = getSaveImagePath(true);
                // The bitmap is written through a content Uri for the temp path, with one retry
                // after an OutOfMemoryError and other exceptions only logged.
                Uri uri = FileCompatUtils.getContentUri(getContext(), info.imagePath, false);
                try {
                    boolean saveSuccess =
                            FileCompatUtils.saveBitmap(getContext(), croppedImage, uri);
                    VLog.v(TAG, "保存裁剪图片，saveImagePath = " + info.imagePath
                            + "，success = " + saveSuccess);
                } catch (OutOfMemoryError e1) {
                    VCacheUtil.cacheBitmap.releaseImgCache();
                    System.gc();
                    boolean saveSuccess =
                            FileCompatUtils.saveBitmap(getContext(), croppedImage, uri);
                    VLog.v(TAG, "OutOfMemoryError 捕获后，保存裁剪图片，saveImagePath = " + info.imagePath
                            + "，success = " + saveSuccess);
                } catch (Exception e) {
                    VLog.e(TAG, "保存裁剪图片出错，message = " + e.getMessage());
                }

                String imageUriStr = FileCompatUtils.getContentUri(getContext(), info.imagePath, false).toString();
                VLog.v(TAG, "转换为 uriStr，imageUriStr = " + imageUriStr);
                info.imageUri = imageUriStr;
                return info;
            }

            @Override
            protected void onPostExecute(SaveImageInfo info) {
                super.onPostExecute(info);
                // The cropped file is loaded into the GPU view, whose doPost later resizes the
                // image area to the new shape, and the snapshot is stored.
                loadImage(info.imageUri);
                saveStore(info);
            }
        });
    }

    /**
     * Final save from base mode. The task's initializers capture subtitle text, visibility, frame
     * tag and the filtered bitmap on this thread; onPreExecute then shows a waiting dialog that
     * onPostExecute dismisses.
     */
    @SuppressLint("StaticFieldLeak")
    private void saveImage() {
        // 统计： 编辑页面 --- 使用编辑页面
        AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(
                StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_PHOTO_USE_EDIT));
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            private WaitingDialog waitingDialog;
            String subtitleZh = mTvSubtitleZh.getText().toString();
            String subtitleEn = mTvSubtitleEn.getText().toString();
            boolean isTitleNotEmpty = !StringUtils.isEmpty(subtitleZh) || !StringUtils.isEmpty(subtitleEn);
            // Counts as non-default when either line differs from its prompt; together with text
            // and visibility this decides whether the subtitle overlay is drawn.
            boolean isTitleNotDefault = !TextUtils.equals(subtitleZh, getString(R.string.please_input_subtitle_zh))
                || !TextUtils.equals(subtitleEn, getString(R.string.please_input_subtitle_en));
            boolean isTitleVisible = mTvSubtitleZh.getVisibility() == View.VISIBLE
                || mTvSubtitleEn.getVisibility() == View.VISIBLE;
            boolean isSaveSubtitle = isTitleNotEmpty && isTitleNotDefault && isTitleVisible;
            View subTitleView = isSaveSubtitle ? mSubtitleView : null;
            boolean isAddFrame = mIvAdjustFrame.getTag() != null && (boolean) mIvAdjustFrame.getTag();
            Bitmap gpuBitmap = mGpuImage.getGPUImage().getBitmapWithFilterApplied();
            // Output size is the GPU view's current size in pixels.
            int gpuWidth = mGpuImage == null ? 1080 : mGpuImage.getWidth();
            int gpuHeight = mGpuImage == null ? 607 : mGpuImage.getHeight();

            @Override
            protected Integer doInBackground(Object[] objects) {
                VLog.v(TAG, "isSubtitleNotEmpty = " + isTitleNotEmpty);
                VLog.v(TAG, "isSubtitleNotDefault = " + isTitleNotDefault);
                VLog.v(TAG, "isSubtitleVisible = " + isTitleVisible);
                VLog.v(TAG, "isSaveSubtitle = " + isSaveSubtitle);
                VLog.v(TAG, "subtitleView = " + subTitleView);
                VLog.v(TAG, "isAddFrame = " + isAddFrame);

                // With no edit in effect the original is used as it is, unless a forced album copy
                // was requested; 0 means success and -1 failure.
                if ((mTempSaveImageList != null && mTempSaveImageList.isEmpty())
                        || mTempStep == 0) { //未编辑过，则直接使用原图
                    if (mForceSaveToAlbum) {
                        boolean success = saveOriginalImageToDCIM();
                        return success ? 0 : -1;
                    }
                    // No file is written; the result simply points at the original path.
                    mSaveImagePath = mOriginalImagePath;
                    return 0;
                }

                try {
                    // Composes the current preview rather than a stored snapshot file, so what is
                    // on screen at the current step is what gets saved.
                    Bitmap saveBitmap =
                            com.bririrex.app.ui.util.DisplayUtils.makeBitmapFromFilmView(ImageFilterActivity.this.getBaseContext(),
                                    subTitleView, gpuBitmap, gpuWidth, gpuHeight, isAddFrame);
                    if (saveBitmap != null) {
                        // saveBitmapToDCIM throws when the album copy fails, and the outer catch
                        // turns that into -1.
                        saveBitmapToDCIM(saveBitmap);
                        return 0;
                    }
                } catch (OutOfMemoryError e1) {
                    VCacheUtil.cacheBitmap.releaseImgCache();
                    System.gc();
                    try {
                        Bitmap saveBitmap =
                                com.bririrex.app.ui.util.DisplayUtils.makeBitmapFromFilmView(ImageFilterActivity.this.getBaseContext(),
                                        subTitleView, gpuBitmap, gpuWidth, gpuHeight, isAddFrame);
                        if (saveBitmap != null) {
                            saveBitmapToDCIM(saveBitmap);
                            return 0;
                        }
                    } catch (OutOfMemoryError e2) {
                        e2.printStackTrace();
                        return -1;
                    } catch (Exception e2) {
                    }
                } catch (Exception e3) {
                }
                return -1;
            }

            @Override
            protected void onPostExecute(Integer status) {
                super.onPostExecute(status);
                if (waitingDialog != null && waitingDialog.isShowing()) {
                    waitingDialog.dismiss();
                    waitingDialog = null;
                }
                // On success either the share screen takes over or the result carries the original
                // and saved paths; on failure a toast reports it and the screen stays open.
                if (status == 0) {
                    if (mIsShare) {
                        share();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(KEY_FILTER_IMAGE_PATH, mOriginalImagePath);
                        intent.putExtra(KEY_SAVE_IMAGE_PATH, mSaveImagePath);
                        setResult(Activity.RESULT_OK, intent);
                        ImageFilterActivity.this.finish();
                    }
                } else {
                    VToast.makeLong(R.string.comm_msg_save_failed);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                waitingDialog = WaitingDialog
                        .createGeneralDialog(ImageFilterActivity.this.getContext(), getString(R.string.s3_auth_saving));
                waitingDialog.show();
            }
        });
    }

    /**
     * Copies the untouched original to the album path beside the source and registers it; returns
     * false when the path is empty or the copy returns null.
     */
    private boolean saveOriginalImageToDCIM() {
        if (StringUtils.isEmpty(mOriginalImagePath)) {
            return false;
        }
        mSaveImagePath = getSaveImagePath(false);
        if (FileCompatUtils.copyToDCIMSpecified(mOriginalImagePath, mSaveImagePath) == null) {
            VLog.v(TAG, "saveOriginalImageToDCIM failed, src = "
                    + mOriginalImagePath + ", target = " + mSaveImagePath);
            return false;
        }
        setJpegExInfo();
        return true;
    }

    /**
     * The bitmap is written to temp first and then copied to the album path beside the source. A
     * failed copy throws, so the caller reports the save as failed.
     */
    private void saveBitmapToDCIM(Bitmap bitmap) {
        mSaveImagePath = getSaveImagePath(false);
        // The temp copy takes the album name, which the copy's fallback keeps.
        String tempImgPath = FilePathUtils.getTempDir() + new File(mSaveImagePath).getName();
        ImgUtils.saveBitmapToFile(bitmap, tempImgPath);
        if (FileCompatUtils.copyToDCIMSpecified(tempImgPath, mSaveImagePath) == null) {
            throw new IllegalStateException("copy to album failed, target = " + mSaveImagePath);
        }
        setJpegExInfo();
    }

    /**
     * Registers the saved file in the local database only when the source has a record there,
     * copying its album, story, associate flag and model; location comes from the source file's
     * metadata, else from that record. The location read from the file, possibly null, is then
     * written into the saved JPEG, and the file is scanned by path.
     */
    private void setJpegExInfo() {
        String mediaPath = getSourceImagePath();
        VBaseFile mediaFile = AppLib.getInstance().localResMgr.imageDao.queryByFilePath(mediaPath);
        MediaGpsInfo gpsInfo = MapUtils.readGpsFromMediaFile(mediaPath);
        File file = new File(mSaveImagePath);
        if (mediaFile != null) {
            VImage vImage = new VImage(file);
            vImage.isDownFinish = true;
            vImage.fileSize = file.length();
            vImage.albumsId = mediaFile.albumsId;
            vImage.storyId = mediaFile.storyId;
            vImage.isAssociateFile = mediaFile.isAssociateFile;
            vImage.model = mediaFile.model;
            if (mForceSaveToAlbum) {
                vImage.markAsFlatCapture();
            }
            if (gpsInfo != null) {
                vImage.latitude = gpsInfo.latitude;
                vImage.longitude = gpsInfo.longitude;
            } else {
                vImage.latitude = mediaFile.latitude;
                vImage.longitude = mediaFile.longitude;
            }
            AppLib.getInstance().localResMgr.imageDao.insert(vImage);
            AppLib.getInstance().localResMgr.notifyMessage(196611, null);
        }
        MapUtils.writeGpsInfoToJpeg(VApplication.getContext(), mSaveImagePath, gpsInfo);
        AppLib.getInstance().localResMgr.imageDao.scanFileByPath(new String[]{mSaveImagePath});
    }

    private void share() {
        // The launching intent is forwarded so the share screen sees the same extras; this screen
        // closes right after.
        StartActivityHelper.routeToSaveAndShareActivity(this, mSaveImagePath, getIntent());
        finish();
    }

    /**
     * doBackground decodes the image behind the Uri and scales it to the display box, retrying the
     * scale once after an OutOfMemoryError; doPost adopts the bitmap's size as the display size,
     * rechecks the subtitle entry and relays out the area before handing the bitmap to the GPU
     * view. A failed decode leaves the screen unchanged.
     */
    private void loadImage(@NonNull String imageUriStr) {
        VLog.v(TAG, "加载图片，imageUriStr = " + imageUriStr);
        new VTask<Void, Bitmap>() {
            @Override
            protected Bitmap doBackground(Void data) {
                Bitmap orgBitmap = null;
                // try-with-resources closes the stream after decoding; errors are logged and leave
                // the bitmap null.
                try (InputStream in = getContentResolver().openInputStream(Uri.parse(imageUriStr))) {
                    orgBitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    VLog.e(TAG, "加载图片失败，message = " + e.getMessage()
                            + "，imageUriStr = " + imageUriStr);
                }

                try {
                    return orgBitmap != null ? createDisplayBitmap(orgBitmap) : null;
                } catch (OutOfMemoryError e1) {
                    VCacheUtil.cacheBitmap.releaseImgCache();
                    System.gc();
                    return orgBitmap != null ? createDisplayBitmap(orgBitmap) : null;
                }
            }

            @Override
            protected void doPost(Bitmap bitmap) {
                if (bitmap != null) {
                    mImageDisplayWidth = bitmap.getWidth();
                    mImageDisplayHeight = bitmap.getHeight();
                    updateSubtitleEntryVisibility();
                    updateImageView(mFilterType);
                    mGpuImage.setImage(bitmap);
                }
            }
        };
    }

    /**
     * Scales a bitmap up or down to fit the display box, keeping its aspect ratio. When a new
     * bitmap is made the input is recycled, so callers must use only the return value; a zero size
     * or an exact fit returns the input itself.
     */
    private Bitmap createDisplayBitmap(@NonNull Bitmap orgBitmap) {
        int width = orgBitmap.getWidth();
        int height = orgBitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return orgBitmap;
        }

        int[] displaySize = calculateDisplaySize(width, height);
        int displayWidth = displaySize[0];
        int displayHeight = displaySize[1];
        if (displayWidth == width && displayHeight == height) {
            return orgBitmap;
        }

        Bitmap displayBitmap = Bitmap.createScaledBitmap(orgBitmap, displayWidth, displayHeight, true);
        orgBitmap.recycle();
        return displayBitmap;
    }

    /**
     * Decodes a file on the calling thread and scales it like loadImage does; null when the file
     * cannot be decoded.
     */
    private Bitmap getCropBitmap(@NonNull String imagePath) {
        Bitmap orgBitmap = BitmapFactory.decodeFile(imagePath);
        return orgBitmap != null ? createDisplayBitmap(orgBitmap) : null;
    }

    /**
     * The scale is the smaller of the two fit ratios. Example: a 4000 by 3000 photo in a 1080 by
     * 1377 box gives min(0.27, 0.459) = 0.27, so 1080 by 810; a 540 by 405 image gives scale 2 and
     * the same 1080 by 810.
     */
    private int[] calculateDisplaySize(int width, int height) {
        int maxWidth = DEFAULT_IMAGE_WIDTH > 0 ? DEFAULT_IMAGE_WIDTH
                : getResources().getDisplayMetrics().widthPixels;
        int maxHeight = DEFAULT_IMAGE_HEIGHT > 0 ? DEFAULT_IMAGE_HEIGHT
                : getMaxImageDisplayHeight(getResources().getDisplayMetrics());
        float scale = Math.min(1f * maxWidth / width, 1f * maxHeight / height);
        // A non-positive scale falls back to 1, and each side is at least 1 pixel after rounding.
        if (scale <= 0) {
            scale = 1f;
        }

        return new int[]{Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale))};
    }

    /**
     * Example at density 3 on a 2340 pixel tall screen: (180 + 141) dp is 963 pixels, leaving
     * 1377; the result never drops below 120 dp, here 360 pixels.
     */
    private int getMaxImageDisplayHeight(@NonNull DisplayMetrics dm) {
        int reservedHeight = dp(IMAGE_BOTTOM_RESERVED_DP + IMAGE_TOP_MARGIN_NORMAL_DP);
        return Math.max(dp(IMAGE_MIN_HEIGHT_DP), dm.heightPixels - reservedHeight);
    }

    /**
     * Hides the subtitle entry for panoramas and for portrait or square images, where width is at
     * most height; while either size is zero the image counts as landscape.
     */
    private void updateSubtitleEntryVisibility() {
        boolean portrait = mImageDisplayWidth > 0
                && mImageDisplayHeight > 0
                && mImageDisplayWidth <= mImageDisplayHeight;
        mBtnImageSubtitle.setVisibility(mIsPanoramaImage || portrait ? View.GONE : View.VISIBLE);
    }

    /**
     * Converts dp to pixels for the current display and truncates the fraction; 141 dp at density
     * 2.75 gives 387.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 获取当前编辑图片的保存路径
     *
     * @param tempSave 是否为临时保存
     */
    @SuppressLint("SimpleDateFormat")
    private String getSaveImagePath(boolean tempSave) {
        // Edited files are named f_img_ followed by the source's edit timestamps, or the current
        // second, plus a camera tag. Temp snapshots add a random suffix, so only album saves of
        // the same source can share a name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String sourcePath = getSourceImagePath();
        String[] editedTimestamps = SportUtils.getEditedTimestamps(sourcePath);
        // Both of the first two timestamps must be present; otherwise the current time in
        // yyyyMMddHHmmss is used.
        String time = editedTimestamps.length >= 2 && editedTimestamps[0] != null && editedTimestamps[1] != null
                ? editedTimestamps[0] + "_" + editedTimestamps[1] : sdf.format(System.currentTimeMillis());

        //关联文件或带标记的文件，根据前后摄像头生成 _F 或 _R 后缀
        String tagStr = getFileTag(sourcePath);
        time = time + tagStr;

        // Album saves go into the source file's folder, while temp snapshots go to the temp dir,
        // whose value is used directly as the prefix; an album name thus has the shape
        // folder/f_img_ + time + tag + .jpg.
        String saveImagePath =
                tempSave ? FilePathUtils.getTempDir() : new File(sourcePath).getParent() + File.separator;
        saveImagePath += "f_img_" + time + (tempSave ? "_" + UUID.randomUUID() : "") + ".jpg";

        return saveImagePath;
    }

    /**
     * Empty unless the database marks the file as associated or VBaseFile recognises it as a tag
     * file; then the rear-camera check picks _R or _F.
     */
    private String getFileTag(String path) {
        String tag = "";
        VBaseFile photo = AppLib.getInstance().localResMgr.imageDao.queryByFilePath(path);
        if ((photo != null && photo.isAssociateFile)
                || VBaseFile.isTagFile(path)) {
            tag = VBaseFile.isRearCamFile(path) ? "_R" : "_F";
        }
        return tag;
    }

    private String getSourceImagePath() {
        return StringUtils.isEmpty(mSourceImagePath) ? mOriginalImagePath : mSourceImagePath;
    }

    /**
     * Opens a bottom sheet of ready-made phrase pairs, full width and 420 dp tall; the window
     * settings and dismiss listener are applied only when the dialog has a window.
     */
    private void showChooseSubtitleDialog() {
        mSubtitleDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Window window = mSubtitleDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogBottomAnimStyle);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 420, dm);
            mSubtitleDialog.onWindowAttributesChanged(attributes);
            mSubtitleDialog.setCanceledOnTouchOutside(true);
            // Dismissal drops the list, adapter and dialog references so the next open builds them
            // anew.
            mSubtitleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialog.dismiss();
                    mLvSubtitleFamous = null;
                    mSubtitleFamousAdapter = null;
                    mSubtitleDialog = null;
                }
            });
        }
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_subtitle_famous_content, null);
        mLvSubtitleFamous = (ListView) inflate.findViewById(R.id.lv_subtitle_famous);
        mSubtitleDialog.setContentView(inflate, new ViewGroup.LayoutParams(-1, -1));
        mSubtitleDialog.show();

        // Pairs are built by index, so R.array.subtitleEn needs at least as many entries as
        // R.array.subtitleZh.
        String[] subtitleZh = getResources().getStringArray(R.array.subtitleZh);
        String[] subtitleEn = getResources().getStringArray(R.array.subtitleEn);
        List subtitlesList = new ArrayList<>();
        for (int i = 0; i < subtitleZh.length; i++) {
            ImgSubtitles subtitles = new ImgSubtitles();
            subtitles.cn = subtitleZh[i];
            subtitles.en = subtitleEn[i];
            subtitlesList.add(subtitles);
        }
        mSubtitleFamousAdapter = new SubtitleFamousAdapter(this, subtitlesList);
        mLvSubtitleFamous.setAdapter(mSubtitleFamousAdapter);
        mLvSubtitleFamous.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List subtitlesList = mSubtitleFamousAdapter.getSubtitlesList();
                if (subtitlesList != null && !subtitlesList.isEmpty()) {
                    ImgSubtitles subtitles = (ImgSubtitles) subtitlesList.get(position);
                    mTvSubtitleZh.setText(subtitles.cn);
                    // After the input's watcher, which clears the English line until a translation comes.
                    mEtInputSubtitleZh.setText(subtitles.cn);
                    // The paired English text is written after the watcher ran; if a translation
                    // request was started, its result can still replace this text when it
                    // completes.
                    mTvSubtitleEn.setText(subtitles.en);
                    mTvInputSubtitleEn.setText(subtitles.en);
                }

                mSubtitleDialog.dismiss();
            }
        });
    }

    /**
     * Strip item for a filter: icon and label only, since selection changes just the label colour.
     */
    private static final class FilterInfo extends BaseInfo {
        FilterInfo(int iconResId, String label) {
            super(iconResId, label);
        }
    }

    /**
     * Strip item for a crop option; width and height are the icon size in dp, and the selected
     * icon replaces the normal one when highlighted.
     */
    private static final class CropInfo extends BaseInfo {
        int width;
        int height;
        int selectedIconResId;

        CropInfo(int width, int height, String label, int iconResId, int selectedIconResId) {
            this.width = width;
            this.height = height;
            this.label = label;
            this.iconResId = iconResId;
            this.selectedIconResId = selectedIconResId;
        }
    }

    /**
     * Common item shape for both strips, so one list and one adapter can hold either kind.
     */
    private abstract static class BaseInfo {
        int iconResId;
        String label;

        BaseInfo() {
        }

        BaseInfo(int iconResId, String label) {
            this.iconResId = iconResId;
            this.label = label;
        }
    }

    /**
     * Adapter for the horizontal strip; the row type is fixed at construction from the mode, a
     * SparseBooleanArray marks highlighted positions and lastSelectedPosition tracks the current
     * one. The static accessors let the activity seed or clear that selection.
     */
    private static class FilterInfoRecyclerAdapter extends
            RecyclerView.Adapter<FilterInfoRecyclerAdapter.BaseInfoViewHolder> {
        private Context context;
        private DisplayMetrics dm;
        private int lastSelectedPosition = 0;
        private OnItemClickListener onItemClickListener;
        private List<BaseInfo> filterInfoList = new ArrayList<>();
        private SparseBooleanArray itemSelectedMap;

        @FilterType
        private int filterStatus;

        FilterInfoRecyclerAdapter(Context context, List list, int type) {
            this.context = context;
            // Items are copied into the adapter's own list, so clearing mFilterInfoList later does
            // not empty the strip.
            filterInfoList.clear();
            if (list != null) {
                filterInfoList.addAll(list);
            }
            filterStatus = type;
            dm = context.getResources().getDisplayMetrics();
            itemSelectedMap = new SparseBooleanArray();
        }

        static SparseBooleanArray getItemSelectedMap(FilterInfoRecyclerAdapter adapter) {
            return adapter.itemSelectedMap;
        }

        static OnItemClickListener getOnItemClickListener(FilterInfoRecyclerAdapter adapter) {
            return adapter.onItemClickListener;
        }

        static void setLastSelectedPosition(FilterInfoRecyclerAdapter adapter, int position) {
            adapter.lastSelectedPosition = position;
        }

        static void setItemSelectedMap(FilterInfoRecyclerAdapter adapter, SparseBooleanArray itemSelectedMap) {
            adapter.itemSelectedMap = itemSelectedMap;
        }

        private BaseInfo getItem(int position) {
            return filterInfoList.get(position);
        }

        /**
         * The new position is set before the old one is cleared, so passing the position already
         * selected would clear it; the click handler skips that case. Both rows are rebound to
         * redraw their state.
         */
        void markItemSelected(int position) {
            itemSelectedMap.put(position, true);
            itemSelectedMap.put(lastSelectedPosition, false);
            notifyItemChanged(position);
            notifyItemChanged(lastSelectedPosition);
            lastSelectedPosition = position;
        }

        @Override
        public int getItemCount() {
            return filterInfoList.size();
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public void onBindViewHolder(BaseInfoViewHolder holder, int position) {
            if (holder instanceof FilterInfoViewHolder) {
                FilterInfo item = (FilterInfo) getItem(position);
                FilterInfoViewHolder filterHolder = (FilterInfoViewHolder) holder;
                filterHolder.descView.setText(item.label);
                // Filter rows keep the same icon in both states; only the label colour shows the
                // selection.
                if (itemSelectedMap.get(position)) {
                    filterHolder.imageView.setBackgroundResource(item.iconResId);
                    filterHolder.descView.setTextColor(ContextCompat.getColor(context, R.color.white_full));
                } else {
                    filterHolder.imageView.setBackgroundResource(item.iconResId);
                    filterHolder.descView.setTextColor(ContextCompat.getColor(context, R.color.color_8F8F8F));
                }
            } else if (holder instanceof CropInfoViewHolder) {
                CropInfo item = (CropInfo) getItem(position);
                CropInfoViewHolder cropHolder = (CropInfoViewHolder) holder;
                cropHolder.descView.setText(item.label);
                if (itemSelectedMap.get(position)) {
                    cropHolder.imageView.setBackgroundResource(item.selectedIconResId);
                    cropHolder.descView.setTextColor(ContextCompat.getColor(context, R.color.white_full));
                } else {
                    cropHolder.imageView.setBackgroundResource(item.iconResId);
                    cropHolder.descView.setTextColor(ContextCompat.getColor(context, R.color.color_8F8F8F));
                }

                // Crop icons are sized from the item's dp dimensions.
                ViewGroup.LayoutParams layoutParams = cropHolder.imageView.getLayoutParams();
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, item.width, dm);
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, item.height, dm);
                cropHolder.imageView.setLayoutParams(layoutParams);
            }
        }

        @Override
        public BaseInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows depend on the adapter's mode rather than on viewType, and any mode other than
            // filter or crop returns null.
            if (filterStatus == TYPE_FILTER) {
                View view =
                        LayoutInflater.from(context).inflate(R.layout.image_filter_list_item, parent, false);
                return new FilterInfoViewHolder(view);
            } else if (filterStatus == TYPE_CROP) {
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.image_filter_crop_list_item, parent, false);
                return new CropInfoViewHolder(view);
            }
            return null;
        }

        private class FilterInfoViewHolder extends BaseInfoViewHolder {
            ImageView imageView;
            TextView descView;

            FilterInfoViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.iv_image_filter_item);
                descView = (TextView) itemView.findViewById(R.id.tv_image_filter_des);
            }
        }

        private class CropInfoViewHolder extends BaseInfoViewHolder {
            ImageView imageView;
            TextView descView;

            CropInfoViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.iv_image_filter_crop_item);
                descView = (TextView) itemView.findViewById(R.id.tv_image_filter_crop_des);
            }
        }

        /**
         * Each row forwards clicks with its current adapter position to the listener set by the
         * activity.
         */
        abstract class BaseInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            BaseInfoViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (FilterInfoRecyclerAdapter.getOnItemClickListener(FilterInfoRecyclerAdapter.this) != null) {
                    FilterInfoRecyclerAdapter.getOnItemClickListener(FilterInfoRecyclerAdapter.this)
                            .onItemClick(view, getAdapterPosition());
                }
            }
        }

        interface OnItemClickListener {
            void onItemClick(View view, int position);
        }
    }

    /**
     * List adapter for the phrase dialog; rows are recycled with their child views kept in the
     * tag.
     */
    private static final class SubtitleFamousAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<ImgSubtitles> subtitlesList;

        SubtitleFamousAdapter(Context context, List subtitlesList) {
            this.subtitlesList = subtitlesList;
            inflater = LayoutInflater.from(context);
        }

        List getSubtitlesList() {
            return subtitlesList;
        }

        @Override
        public int getCount() {
            return subtitlesList.size();
        }

        @Override
        public ImgSubtitles getItem(int position) {
            return subtitlesList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImgSubtitles subtitles = getItem(position);
            SubtitleFamousViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.subtitle_famous_list_item, parent, false);
                holder = new SubtitleFamousViewHolder();
                holder.zhText = (TextView) convertView.findViewById(R.id.tv_subtitle_famous_zh);
                holder.enText = (TextView) convertView.findViewById(R.id.tv_subtitle_famous_en);
                convertView.setTag(holder);
            } else {
                holder = (SubtitleFamousViewHolder) convertView.getTag();
            }
            holder.zhText.setText(subtitles.cn);
            holder.enText.setText(subtitles.en);
            return convertView;
        }

        private static final class SubtitleFamousViewHolder {
            TextView zhText;
            TextView enText;
        }
    }

    /**
     * One history entry: the mode that produced it, the filter instance in effect, the temp image
     * path and its content Uri, and the subtitle and frame state. Subtitle text is null when that
     * line was not saved.
     */
    private static final class SaveImageInfo {
        @FilterType
        int filterType;
        GPUImageFilter filter;
        String imagePath;
        String imageUri;
        String subtitleZh;
        String subtitleEn;
        float subtitleFontSize;
        boolean subtitleZhVisible;
        boolean subtitleEnVisible;
        boolean frameVisible;
    }

    @Override
    public void onBackPressed() {
        // Unlike the cancel button, back with an empty history closes the screen even from an edit
        // mode; with history it leaves an edit mode, or in base mode asks before exiting.
        if (mTempSaveImageList.size() > 0) {
            if (mFilterType != TYPE_NON) {
                restoreViews();
            } else {
                showExitFilterDialog();
            }
        } else {
            finish();
        }
    }

    private void showExitFilterDialog() {
        // Confirming closes the screen; unsaved edits are lost and onDestroy deletes the temp
        // snapshots.
        SimpleDialog simpleDialog = new SimpleDialog(this);
        simpleDialog.setSimpleDes(getString(R.string.exit_filter_dialog_content));
        simpleDialog.setSimpleConfirmTxt(getString(R.string.exit_filter_dialog_confirm_txt));
        simpleDialog.setSimpleCancelTxt(getString(R.string.exit_filter_dialog_cancel_txt));
        simpleDialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onConfirm(SimpleDialog dialog) {
                super.onConfirm(dialog);
                finish();
            }
        });
        simpleDialog.show();
    }

    private void restoreViews() {
        // Discards a previewed but unconfirmed filter by going back to mLastFilter, then rebuilds
        // base mode, which also hides the crop surface and restores subtitle overlays from the
        // current snapshot.
        GPUImageFilter currentFilter = mGpuImage.getFilter();
        if (!isSameGpuImageFilter(currentFilter, mLastFilter)) {
            mGpuImage.setFilter(mLastFilter);
        }
        updateViews(TYPE_NON);
    }

    private void hideSoftKeyboard() {
        try {
            // With no focused view getCurrentFocus returns null, and the resulting
            // NullPointerException is ignored.
            InputMethodManager imm = (InputMethodManager) this.
                    getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Mirrors the Chinese input: the counter shows its length, the Chinese preview shows the text
     * or its prompt when empty, and the English preview is cleared, or shows its prompt when
     * empty, until a translation arrives. Translation starts only for non-empty text while netMgr
     * reports a connection.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String textStr = s.toString();
            mTvSubtitleLimit
                    .setText(MessageFormat.format(getString(R.string.subtitle_input_limit_txt),
                            String.valueOf(textStr.length())));
            mTvSubtitleZh.setText(textStr.length() == 0 ? getString(R.string.please_input_subtitle_zh) : textStr);
            mTvSubtitleEn.setText(textStr.length() == 0 ? getString(R.string.please_input_subtitle_en) : "");
            if (textStr.length() == 0 || !netMgr.isInternetConnected()) {
                return;
            }
            translateLanguage(textStr);
        }
    };

    /**
     * Translates zh to en with StringUtils.translateStr in a background task and writes the result
     * to both English labels; a null or empty result leaves them unchanged, and if the input was
     * emptied meanwhile the prompt is shown instead.
     */
    @SuppressLint("StaticFieldLeak")
    private void translateLanguage(String text) {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, String>() {
            @Override
            protected String doInBackground(Object[] objects) {
                return StringUtils.translateStr(text, "zh", "en");
            }

            @Override
            protected void onPostExecute(String translateResult) {
                super.onPostExecute(translateResult);
                if (translateResult != null && !StringUtils.isEmpty(translateResult)) {
                    int len = mEtInputSubtitleZh.getText().length();
                    mTvInputSubtitleEn
                            .setText(len == 0 ? getString(R.string.please_input_subtitle_en) : translateResult);
                    mTvSubtitleEn
                            .setText(len == 0 ? getString(R.string.please_input_subtitle_en) : translateResult);
                }
            }
        });
    }

    /**
     * Maps progress to text size in dp as 12 + progress * 0.15, so progress 40 gives 18 and 0
     * gives the base 12. The value is kept in mSubtitleFontSize and stored with the next confirmed
     * snapshot.
     */
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (progress == 0) {
                mSubtitleFontSize = 12;
                mTvSubtitleZh.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mSubtitleFontSize);
                mTvSubtitleEn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mSubtitleFontSize);
            } else {
                mSubtitleFontSize = 12 + progress * 0.15f;
                mTvSubtitleZh.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mSubtitleFontSize);
                mTvSubtitleEn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mSubtitleFontSize);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
}
