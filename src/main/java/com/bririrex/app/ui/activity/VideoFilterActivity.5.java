package com.bririrex.app.ui.activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.sharedata.Mode360StateStore;
import com.bririrex.app.sdk.utils.LocalVideoUtils;
import com.bririrex.app.sdk.utils.SRUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.file.FileCompatUtils;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.aiworkshop.bean.AiTemplate;
import com.bririrex.app.ui.bean.LocalMusicBean;
import com.bririrex.app.ui.sr.bean.SRInfoBean;
import com.bririrex.app.ui.video.SRInfoAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.seekbar.RangeSeekBar;
import java.io.Serializable;
import java.util.ArrayList;

import org.videolan.libvlc.EventHandler;

public class VideoFilterActivity extends AbsActionbarActivity implements View.OnClickListener {
    private CheckBox cbSRStyle;

    private LocalMusicBean currMusicBean;

    private TextView dynamicMusicTab;

    private TextView rejoiceMusicTab;

    private TextView leisureMusicTab;

    private TextView oftenUseTab;

    private TextView muteTv;

    private ImageView muteIv;

    private ImageView ivMusicTailor;

    private AiTemplate mAiTemplate;
    private ImageView mBtnAiWorkshopBack;
    private TextView mBtnAiWorkshopConfirm;
    private TextView mBtnCancel;
    private TextView mBtnConfirm;
    private TextView mBtnMoreMusic;
    private TextView mBtnMoreSrType;
    private TextView mBtnQuality;
    private TextView mBtnStabilization;
    private TextView mBtnVideoCrop;
    private TextView mBtnVideoMusic;
    private FilterMusicAdapter mFilterMusicAdapter;
    private RecyclerView mMusicRecyclerView;
    private RangeSeekBar mRangeSeekBar;
    private RecyclerView mVideoThumbRecyclerView;
    private RecyclerView rvSRStyle;
    private SRInfoAdapter srInfoAdapter;
    private TextView tvSRStyle;

    private boolean mHasPendingVrState;
    private float mPendingVrPan;
    private float mPendingVrPitch;
    private float mPendingVrScale;

    private int mPanoramaFixedDurationMs;
    private int mPanoramaSlotIndex;
    private String mPanoramaSlotTitle;
    private int mPanoramaDefaultStartMs;
    private int mPanoramaDisplayModeValue;
    private boolean mPanoramaSrEnabled;
    private boolean mPanoramaHorizontalInteraction;
    private boolean mPanoramaVerticalInteraction;
    private boolean mPanoramaScaleInteraction;


    private String mResolution;
    private int mVideoQuality;
    private VVideo originVideo;

    private boolean mIs360Video;
    private boolean mIsKeepQuality;

    /**
     * 最大裁剪时长，单位毫秒
     */
    private int MAX_CROP_DURATION = 30 * 1000;
    private int MAX_CROP_DURATION_RANGE = MAX_CROP_DURATION + 999;


    /**
     * AI 模板（或全景模板）进入剪辑页的标记。
     */
    private boolean mIsAiWorkshopMode;

    /**
     * 全景模板进入普通剪辑页的标记。为 true 时走模板模式的固定时长。
     */
    private boolean mIsPanoramaTemplateMode;

    private int mVideoDuration;
    private String mSrcVideoPath;
    private String mSrcVideoUri;
    private long measureSpeedId = 0;
    private boolean isFromSameCity;
    private boolean isFromTopic;
    private long topicId;
    private boolean mIsShareVideo;
    private boolean mIsShareExposure;

    /**
     * 全景视频播放模式
     */
    private Mode360 mVideo360Mode = Mode360.FISHEYE_VIEW;

    private WeakHandler<VideoFilterActivity> mUiHandler;
    private final RecyclerView.OnScrollListener mOnScrollListener;
    private final RangeSeekBar.OnRangeSeekBarChangeListener mOnSeekBarChangeListener;
    private final BaseRecyclerAdapter.OnItemClickListener mOnItemClickListener;
    private final BroadcastReceiver mHomeReceiver;

    private void initIntent() {
        Intent intent = getIntent();

        // Intent parsing happens in a fixed order. Template mode is settled first because it
        // decides the crop limits, the display mode and whether an AiTemplate is needed.
        mIsPanoramaTemplateMode = intent.getBooleanExtra("extra_panorama_template_mode", false);
        if (mIsPanoramaTemplateMode) {
            mPanoramaFixedDurationMs = intent.getIntExtra("extra_panorama_fixed_duration_ms", 0);
            // A slot index of -1 means the caller sent none.
            mPanoramaSlotIndex = intent.getIntExtra("extra_panorama_slot_index", -1);

            mPanoramaSlotTitle = intent.getStringExtra("extra_panorama_slot_title");
            mPanoramaDefaultStartMs = intent.getIntExtra("extra_panorama_default_start_ms", 0);
            mPanoramaDisplayModeValue = intent.getIntExtra("extra_panorama_display_mode", 0);
            mPanoramaSrEnabled = intent.getBooleanExtra("extra_panorama_sr_enabled", false);

            // The interaction switches default to true, so a template that omits them keeps pan,
            // tilt and zoom enabled.
            mPanoramaHorizontalInteraction = intent.getBooleanExtra("extra_panorama_horizontal_interaction", true);
            mPanoramaVerticalInteraction = intent.getBooleanExtra("extra_panorama_vertical_interaction", true);
            mPanoramaScaleInteraction = intent.getBooleanExtra("extra_panorama_scale_interaction", true);

            // A fixed duration of zero or less cannot drive template cropping, so panorama
            // template mode is switched off and the rest of setup takes the ordinary path,
            // including the AI-workshop check below.
            if (mPanoramaFixedDurationMs <= 0) {
                VLog.e("VideoFilterActivity", "全景模板裁剪缺少固定时长，退回普通模式");
                mIsPanoramaTemplateMode = false;
            }
        }

        // Panorama template mode also counts as AI-workshop mode. Only the plain AI-workshop entry
        // has to carry an AiTemplate extra; a missing or wrongly typed one closes the page.
        mIsAiWorkshopMode = intent.getBooleanExtra("extra_ai_workshop_mode", false)
                || mIsPanoramaTemplateMode;
        if (mIsAiWorkshopMode && !mIsPanoramaTemplateMode) {
            Serializable serial = intent.getSerializableExtra("extra_ai_template");
            if (serial instanceof AiTemplate) {
                mAiTemplate = (AiTemplate) serial;
            } else {
                finish();
                return;
            }
        }

        // 剪辑源视频文件的路径
        mSrcVideoPath = intent.getStringExtra("key_src_video_path");
        if (StringUtils.isEmpty(mSrcVideoPath)) {
            VLog.v("VideoFilterActivity", "进入视频编辑页面，path 为空");
            finish();
            return;
        }

        // 剪辑源视频文件的 Uri 地址
        mSrcVideoUri = FileCompatUtils.getContentUri(this, mSrcVideoPath, true).toString();
        if (StringUtils.isEmpty(mSrcVideoUri)) {
            VLog.v("VideoFilterActivity", "进入视频编辑页面，uri 为空");
            finish();
            return;
        }

        // 剪辑源视频文件的时长，单位毫秒（ms）。传入值大于 Integer 上限或 <= 0 时，改用媒体真实时长
        long duration = intent.getLongExtra("key_video_duration", 0);
        // A passed duration that is zero, negative or beyond int range is replaced by the duration
        // read from the media file itself.
        if (duration <= 0 || duration > Integer.MAX_VALUE) {
            long actualDuration = VideoOperateService.getVideoDuration(mSrcVideoPath);
            VLog.w("VideoFilterActivity", "传入视频时长异常，改用媒体真实时长，input = " + duration + ", actual = " + actualDuration);
            duration = actualDuration;
        }
        // The duration is narrowed to int only when it fits. Anything else becomes 0, which the
        // check below turns into finish(), so mVideoDuration is always positive after that check.
        mVideoDuration = (duration > 0 && duration <= Integer.MAX_VALUE) ? (int) duration : 0;
        measureSpeedId = intent.getLongExtra("measure_speed_id", 0);
        topicId = intent.getLongExtra("topic_id", 0);
        isFromSameCity = intent.getBooleanExtra("key_same_city_intent", false);
        isFromTopic = intent.getBooleanExtra("key_topic_intent", false);

        if (StringUtils.isEmpty(mSrcVideoPath)) {
            VLog.v("VideoFilterActivity", "source path is null or empty");
            finish();
            return;
        }

        if (mVideoDuration <= 0) {
            VLog.v("VideoFilterActivity", "video duration is zero");
            finish();
            return;
        }

        mIsShareVideo = getIntent().getBooleanExtra("key_is_share_video", false);
        mIsShareExposure = getIntent().getBooleanExtra("key_is_share_exposure", false);

        // 进入编辑瞬间的全景模式快照
        mVideo360Mode = mIsPanoramaTemplateMode && mPanoramaDisplayModeValue > 0
                ? Mode360.fromValue(mPanoramaDisplayModeValue)
                : Mode360StateStore.getMode();
        // 启动瞬间的 VR 视角缓存
        if (intent.hasExtra("key_360_vr_pan")
                || intent.hasExtra("key_360_vr_pitch")
                || intent.hasExtra("key_360_vr_scale")) {
            mHasPendingVrState = true;
            mPendingVrPan = intent.getFloatExtra("key_360_vr_pan", 0f);
            mPendingVrPitch = intent.getFloatExtra("key_360_vr_pitch", 0f);
            mPendingVrScale = intent.getFloatExtra("key_360_vr_scale", 1f);
        }
        VLog.d("VideoFilterActivity", "receive 360 state in filter, mode = " + mVideo360Mode
                + ", hasVrState = " + mHasPendingVrState
                + ", pan = " + mPendingVrPan
                + ", pitch = " + mPendingVrPitch
                + ", scale = " + mPendingVrScale);

        // The crop limits are set per mode. Panorama template uses its fixed duration, AI workshop
        // uses 10 s, share exposure uses 20 s, and everything else keeps the 30 s default. The
        // range limit is always the limit plus 999 ms.
        if (mIsPanoramaTemplateMode) {
            MAX_CROP_DURATION = mPanoramaFixedDurationMs;
            MAX_CROP_DURATION_RANGE = MAX_CROP_DURATION + 999;
        } else if (mIsAiWorkshopMode) {
            MAX_CROP_DURATION = 10 * 1000;
            MAX_CROP_DURATION_RANGE = MAX_CROP_DURATION + 999;
        } else {
            MAX_CROP_DURATION = mIsShareExposure ? 20 * 1000 : MAX_CROP_DURATION;
            MAX_CROP_DURATION_RANGE = mIsShareExposure ? MAX_CROP_DURATION + 999 : MAX_CROP_DURATION_RANGE;
        }

        // Outside the AI modes, a video no more than 999 ms over the limit is treated as exactly
        // the limit, so a 30 s recording measured at 30.5 s, 30500 ms, becomes 30000 and needs no
        // cropping. A video of 31000 ms is left unchanged.
        if (!mIsAiWorkshopMode && mVideoDuration >= MAX_CROP_DURATION && mVideoDuration <= MAX_CROP_DURATION_RANGE) {
            mVideoDuration = MAX_CROP_DURATION;
        }

        // 剪辑源视频的分辨率，比如：1920x1080。
        mResolution = getIntent().getStringExtra("key_video_resolution");
        // When the caller sends no resolution, it is read from the file, with 1920x1080 as the
        // fallback. The quality level is then derived from it.
        if (StringUtils.isEmpty(mResolution)) {
            mResolution = VideoOperateService.getVideoResolution(mSrcVideoPath, "1920x1080");
        }
        mVideoQuality = VideoOperateService.getVideoQualityByRelution(mResolution);
        mIsKeepQuality = mIsShareExposure; // 分享曝光：保留原始画质
        // The video record is looked up by file path in the local database first, then from
        // LocalVideoUtils. If both return null, the video is treated as not 360.
        originVideo = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(mSrcVideoPath);
        if (originVideo == null) {
            originVideo = LocalVideoUtils.getAdminVVideo(mSrcVideoPath);
        }
        boolean is360 = false;
        if (originVideo != null) {
            is360 = originVideo.isFishEyeFile();
        }
        mIs360Video = is360;
        VLog.v("VideoFilterActivity", "resolution = " + mResolution + ", videoQuality = " + mVideoQuality + ", is360Video = " + mIs360Video + ", mode360 = " + mVideo360Mode);
    }

    private void initListener() {
        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mBtnAiWorkshopBack.setOnClickListener(this);
        mBtnAiWorkshopConfirm.setOnClickListener(this);
        mBtnMoreMusic.setOnClickListener(this);
        mBtnMoreSrType.setOnClickListener(this);
        mBtnQuality.setOnClickListener(this);
        mBtnStabilization.setOnClickListener(this);
        mBtnVideoCrop.setOnClickListener(this);
        mBtnVideoMusic.setOnClickListener(this);
        tvSRStyle.setOnClickListener(this);
        mVideoThumbRecyclerView.addOnScrollListener(mOnScrollListener);
        mRangeSeekBar.setOnRangeSeekBarChangeListener(mOnSeekBarChangeListener);
        // The receiver listens for ACTION_CLOSE_SYSTEM_DIALOGS through LocalBroadcastManager,
        // which only delivers broadcasts sent in-process through that same manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(mHomeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        dynamicMusicTab.setOnClickListener(this);
        rejoiceMusicTab.setOnClickListener(this);
        leisureMusicTab.setOnClickListener(this);
        oftenUseTab.setOnClickListener(this);
        muteIv.setOnClickListener(this);
        muteTv.setOnClickListener(this);
        ivMusicTailor.setOnClickListener(this);
        // The music trim button is shown only while a music item is selected.
        ivMusicTailor.setVisibility(currMusicBean == null ? View.GONE : View.VISIBLE);

        EventHandler.getInstance().addHandler(mUiHandler);

        mMusicRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }

                // Tab sync follows the layout of the music list. The often-used items come first,
                // then blocks of 5 each for tabs 1 and 2, and everything after that belongs to tab
                // 3. For example, with 3 often-used items, positions 0–2 map to tab 4, 3–7 to tab
                // 1, 8–12 to tab 2, and 13 and up to tab 3. A position of -1, which means nothing
                // is visible, changes nothing.
                int position = layoutManager.findFirstVisibleItemPosition();
                if (position >= 0 && position < getOftenUseMusicCount(VideoFilterActivity.this)) {
                    refreshMusicTabNotScroll(VideoFilterActivity.this, 4);

                } else if (position >= getOftenUseMusicCount(VideoFilterActivity.this) && position < getOftenUseMusicCount(VideoFilterActivity.this) + 5) {
                    refreshMusicTabNotScroll(VideoFilterActivity.this, 1);

                } else if (position >= getOftenUseMusicCount(VideoFilterActivity.this) + 5 && position < getOftenUseMusicCount(VideoFilterActivity.this) + 10) {
                    refreshMusicTabNotScroll(VideoFilterActivity.this, 2);

                } else if (position >= getOftenUseMusicCount(VideoFilterActivity.this) + 10) {
                    refreshMusicTabNotScroll(VideoFilterActivity.this, 3);

                }

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }
        });

    }

    private void initMusicList() {
        mMusicRecyclerView.setHasFixedSize(true);
        mMusicRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));

        // The adapter starts out empty, and the tab state is reset once it is attached.
        mFilterMusicAdapter = new FilterMusicAdapter(this, new ArrayList<>());
        mFilterMusicAdapter.setOnItemClickListener(mOnItemClickListener);
        mMusicRecyclerView.setAdapter(mFilterMusicAdapter);

        resetTabState();
    }


    private void initSRAdapter(ArrayList<SRInfoBean> listDate){
        rvSRStyle.setHasFixedSize(true);
        rvSRStyle.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false));

        srInfoAdapter             = new SRInfoAdapter(getContext(), listDate);
        // 默认选中与原视频 SR 信息一致的项
        boolean isSrItemExisted = false;
        int selectItem = 0;
        int srItemCount = listDate.size();
        for(int index = 0; index < srItemCount; ++index) {
            // The matching compares srInfo values with ==, so the first item equal to the original
            // video's value is preselected. If none matches, the first item is selected. This
            // dereferences originVideo, so it must be non-null here.
            if (listDate.get(index).getSrInfo() == originVideo.srInfo) {
                isSrItemExisted = true;
                selectItem = index;
                // When the matching SR type does not support the def option, that checkbox is
                // unchecked and hidden.
                if (!SRUtils.isSrSupportDef(listDate.get(index).getSrInfo())) {
                    cbSRStyle.setChecked(false);
                    ViewUtils.fillVisibleOrGone(false, cbSRStyle);
                }
                break;

            }
        }

        srInfoAdapter.setCurrentPosition(isSrItemExisted ? selectItem : 0);
        rvSRStyle.setAdapter(srInfoAdapter);
        srInfoAdapter.setOnItemClickListener((holder, position) -> onSrItemClick(listDate, holder, position));


    }

}
