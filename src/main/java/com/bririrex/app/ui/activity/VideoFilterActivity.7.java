package com.bririrex.app.ui.activity;

import android.animation.ValueAnimator;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.MeasureSpeedInfo;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.bz.ware.bean.WareStatusBean;
import com.bririrex.app.sdk.common.bean.IntentBean;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.SRUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.bririrex.app.ui.sr.bean.SRInfoBean;
import com.bririrex.app.ui.util.StartActivityHelper;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.statusbar.StatusBarCompat;
import com.bririrex.app.ui.video.SRInfoAdapter;
import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.bririrex.app.ui.widget.SRProgressView;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.app.ui.widget.seekbar.MusicFilterView;
import com.bririrex.vcameraclient.R;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 视频裁剪/调整
 */
public class VideoFilterActivity extends AbsActionbarActivity implements View.OnClickListener {
    
    private IntentBean bean;
    private int normalTabColor;
    private int selectTabColor;
    private SportHandlerView mSportHandlerView;
    private SportHandlerView mSportHandlerViewWater;
    private SportHandlerMgr mSportHandlerMgr;
    private RecyclerView mVideoThumbRecyclerView;
    private RecyclerView mMusicRecyclerView;
    private RecyclerView rvSRStyle;
    /** 视频播放控件 */
    private PlaySurfaceView mPlaySurfaceView;
    /** 视频播放控件布局 */
    private ViewGroup mPlayerLayout;
    /** 视频水印播放控件布局 */
    private ViewGroup mSportWaterMarkLayout;
    private SRProgressView btnSrProgress;
    /** 超分和码率控件布局容器 */
    private ViewGroup mSrAndQualityLayout;
    private ViewGroup mBottomActionLayout;
    private TextView mBtnCancel;
    private TextView mBtnConfirm;
    private ImageView mBtnAiWorkshopBack;
    private TextView mBtnAiWorkshopConfirm;
    private TextView mTvAiWorkshopTitle;
    private TextView mBtnQuality;
    private TextView mBtnStabilization;
    private TextView mTvCropTotalTime;
    private TextView mTvCropStartTime;
    private TextView mTvCropEndTime;
    private TextView mBtnMoreMusic;
    private TextView mBtnVideoCrop;
    //底部三个选项
    private TextView mBtnVideoMusic;
    /** 裁剪时间布局、【时间轴】和禁裁剪提示容器 */
    private ViewGroup mRangeSeekParentLayout;
    private LinearLayout mRangeSeekBarLayout;
    private ImageView mIvVideoPointer;
    private FrameLayout flSRStyle;
    private TextView tvSRStyle;
    private CheckBox cbSRStyle;
    private TextView mBtnMoreSrType;
    /** VR 浮层操作按钮 */
    private View mVrOverlayActionsLayout;
    private ImageView mBtnVrResetView;
    private ImageView mBtnVrToggleGyro;
    private int MAX_CROP_DURATION = 30 * 1000;
    /**
     * Allows up to 999 ms past the limit so that a clip whose length rounds down to 30 s on screen
     * still counts as within range. With the defaults this is 30 999 ms.
     */
    private int MAX_CROP_DURATION_RANGE = MAX_CROP_DURATION + 999;
    private RelativeLayout musicTitleLayout;
    private MusicFilterView musicFilterView;
    private View musicFilterViewContainer;
    private ImageView ivMusicTailor;
    private TextView dynamicMusicTab;
    private TextView rejoiceMusicTab;
    private TextView leisureMusicTab;
    private TextView oftenUseTab;
    private ImageView muteIv;
    private TextView muteTv;
    private ImageView newTagIv;
    private FrameLayout musicLayout;
    private boolean isVideoMusicTabClick;

    /************* 传递的数据 ********************/
    private long topicId;
    private String mSrcVideoPath;
    private String mTargetCropFile;

    private boolean isMute;
    private int mLeftProgress;
    private long mCropVideoDuration;
    private int mRightProgress;
    /** 360视频 */
    private boolean mIs360Video;
    /** 360视频模式 */
    private Mode360 mVideo360Mode = Mode360.FISHEYE_VIEW;
    private SRInfoAdapter srInfoAdapter;
    private String mResolution;
    private boolean isPreSr;
    private boolean mIsSrOpen = true;
    private int mVideoDuration;
    /** 是否保留原画质 */
    private boolean mIsKeepQuality;
    private int mVideoQuality = 0;
    private boolean isFromTopic;
    private VVideo originVideo;
    /** 是否为AI创意草稿箱模式 */
    private boolean mIsAiWorkshopMode;
    /** 是否为全景广告微片模板模式 */
    private boolean mIsPanoramaTemplateMode;
    /** 全景模板槽位，用于 AI工坊顶部标题 */
    private String mPanoramaSlotTitle;
    /** 是否启用全景超分 */
    private boolean mPanoramaSrEnabled;
    private boolean supportRideSr;
    /**
     * 是否是晒亲体验
     */
    private boolean mIsShareExposure;
    /**
     * 是否是去视频剪辑
     */
    private boolean mIsShareVideo;
    /** 视频裁剪是否成功 */
    private boolean mIsCropSuccess;
    /** 测速记录id */
    private long measureSpeedId = 0L;
    /** 是否开启防抖 */
    private boolean mIsStabilization;
    /** 是否将要改变裁剪时间颜色,提示超过最大裁剪长度，是选中时的黄色色值 */
    private boolean mIsWillChangeCropTimeColor;

    private void initViews() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.color_black_1a1c1e));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View customView = View.inflate(this, R.layout.video_filter_actionbar_layout, null);
        actionBar.setCustomView(customView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        ViewParent customViewParent = customView.getParent();
        // The custom view is normally hosted in a Toolbar. Removing its padding and insets lets
        // the view fill the full width.
        if (customViewParent instanceof Toolbar) {
            Toolbar toolbar = (Toolbar) customViewParent;
            toolbar.setPadding(0, 0, 0, 0);
            toolbar.setContentInsetsAbsolute(0, 0);
        }
        mBtnCancel = (TextView) customView.findViewById(R.id.btn_cancel);
        mBtnConfirm = (TextView) customView.findViewById(R.id.btn_confirm);
        mBtnAiWorkshopBack = customView.findViewById(R.id.btn_ai_workshop_back);
        // This is looked up on the activity, not on customView, unlike the other action bar
        // buttons.
        mBtnAiWorkshopConfirm = findViewById(R.id.btn_ai_workshop_confirm);
        mTvAiWorkshopTitle = customView.findViewById(R.id.tv_ai_workshop_title);
        // The slot title is shown only in panorama template mode and only when it is non-empty.
        // Otherwise the title view keeps its layout visibility.
        if (mIsPanoramaTemplateMode && !StringUtils.isEmpty(mPanoramaSlotTitle)) {
            mTvAiWorkshopTitle.setText(mPanoramaSlotTitle);
            mTvAiWorkshopTitle.setVisibility(View.VISIBLE);
        }
        mPlayerLayout = findViewById(R.id.video_filter_player_layout);
        mPlaySurfaceView = findViewById(R.id.play_surface_view);
        initVrOverlayActions();
        mSportWaterMarkLayout = findViewById(R.id.sport_water_mark_layout);
        mSportHandlerView = findViewById(R.id.sport_view_lay);
        mSportHandlerViewWater = findViewById(R.id.sport_view_lay_water);
        mSrAndQualityLayout = findViewById(R.id.rl_sr_and_quality_layout);
        btnSrProgress = findViewById(R.id.btn_sr);
        mBtnQuality = (TextView) findViewById(R.id.btn_quality);
        mBtnStabilization = (TextView) findViewById(R.id.btn_stabilization);
        mTvCropTotalTime = (TextView) findViewById(R.id.tv_crop_video_total_time);
        mTvCropStartTime = (TextView) findViewById(R.id.tv_crop_start_time);
        mTvCropEndTime = (TextView) findViewById(R.id.tv_crop_end_time);
        mRangeSeekParentLayout = findViewById(R.id.range_seek_parent_layout);
        mVideoThumbRecyclerView = findViewById(R.id.video_thumb_recycler_view);
        mIvVideoPointer = findViewById(R.id.iv_video_pointer);
        mRangeSeekBarLayout = findViewById(R.id.ll_range_seek_layout);
        mBtnMoreMusic = (TextView) findViewById(R.id.btn_more_music);
        mMusicRecyclerView = findViewById(R.id.music_recycler_view);
        mBtnVideoCrop = (TextView) findViewById(R.id.btn_video_filter_crop);
        mBtnVideoMusic = (TextView) findViewById(R.id.btn_video_filter_music);
        tvSRStyle = findViewById(R.id.tv_sr_style);
        flSRStyle = findViewById(R.id.fl_sr_style);
        mBottomActionLayout = (ViewGroup) findViewById(R.id.ll_bottom_actions);
        rvSRStyle = (RecyclerView) findViewById(R.id.rv_sr_style);
        cbSRStyle = (CheckBox) findViewById(R.id.cb_sr_style);
        mBtnMoreSrType = findViewById(R.id.btn_more_sr_type);
        musicTitleLayout = findViewById(R.id.music_title_layout);
        musicFilterView = findViewById(R.id.music_filter_view);
        musicFilterViewContainer = findViewById(R.id.ll_music_filter_container);
        ivMusicTailor = findViewById(R.id.iv_music_tailor);
        dynamicMusicTab = findViewById(R.id.tv_dynamic_music);
        rejoiceMusicTab = findViewById(R.id.tv_rejoice_music);
        leisureMusicTab = findViewById(R.id.tv_leisure_music);
        oftenUseTab = findViewById(R.id.tv_often_use_music);
        muteIv = findViewById(R.id.iv_mute);
        muteTv = findViewById(R.id.tv_mute);
        normalTabColor = getResources().getColor(R.color.color_575B63);
        selectTabColor = getResources().getColor(R.color.white_full);
        newTagIv = findViewById(R.id.iv_new);
        musicLayout = findViewById(R.id.fl_filter_music);
        // AI workshop mode swaps the cancel and confirm buttons for its own pair and hides the
        // music and SR controls. Later steps, such as the share-exposure check and the quality
        // check, can still hide more views but never show these again.
        if (mIsAiWorkshopMode) {
            /** 如果是AI工坊模式时，要将[取消]和[确定]按钮隐藏 */
            mBtnCancel.setVisibility(View.GONE);
            mBtnConfirm.setVisibility(View.GONE);
            mBtnAiWorkshopBack.setVisibility(View.VISIBLE);
            mBtnAiWorkshopConfirm.setVisibility(View.VISIBLE);
            mSrAndQualityLayout.setVisibility(View.GONE);
            mBottomActionLayout.setVisibility(View.GONE);
            /** 音乐那块全部隐藏掉 */
            musicTitleLayout.setVisibility(View.GONE);
            mBtnMoreMusic.setVisibility(View.GONE);
            mMusicRecyclerView.setVisibility(View.GONE);
            musicLayout.setVisibility(View.GONE);
            /** 超分相关也全部隐藏掉 */
            rvSRStyle.setVisibility(View.GONE);
            ViewUtils.fillVisibleOrGone(false, flSRStyle, cbSRStyle, btnSrProgress);
        }

        if (mIsShareExposure) {
            /** 如果是晒亲进来的，要将底部的[码率/超分]、音乐、提示隐藏 */
            mSrAndQualityLayout.setVisibility(View.GONE);
            mBtnVideoMusic.setVisibility(View.GONE);
            newTagIv.setVisibility(View.GONE);
            musicLayout.setVisibility(View.GONE);
        }

        if (!isSupportOriginQuality()) {
            /** 隐藏原画质 */
            mBtnQuality.setVisibility(View.GONE);
        }
        isSupportStabilization();
        btnSrProgress.setProgressVisibility(View.GONE);
        btnSrProgress.setOnClickListener((v) -> onSrProgressClick(v));
        isVideoMusicTabClick = (boolean) VParams.getParam("video_music_click_flag_tagboolean", false);
        // The "new" tag stays hidden after the music tab has been clicked once, and it is never
        // shown in share-exposure mode.
        if (isVideoMusicTabClick || mIsShareExposure) {
            newTagIv.setVisibility(View.GONE);
        } else {
            newTagIv.setVisibility(View.VISIBLE);
        }
        boolean isSrStyleClick = (boolean) VParams.getParam("sr_style_click_flag_tagboolean", false);
        findViewById(R.id.iv_sr_style_new).setVisibility(isSrStyleClick ? View.GONE : View.VISIBLE);
        // This falls back to the same value used for the "off" SR entry when there is no origin
        // video.
        mSportHandlerView.setSRInfo(originVideo != null ? originVideo.srInfo : -200);
        // This runs last, after the sport view has its SR info, so the scene sync sees the current
        // value.
        syncPanoramaSr2Scene();
    }

    private void initVrOverlayActions() {
        mVrOverlayActionsLayout = findViewById(R.id.ll_vr_overlay_actions);
        mBtnVrResetView = findViewById(R.id.btn_vr_reset_view);
        mBtnVrToggleGyro = findViewById(R.id.btn_vr_toggle_gyro);
        mBtnVrResetView.setOnClickListener(this::onVrResetViewClick);
        mBtnVrToggleGyro.setOnClickListener(this::onVrToggleGyroClick);
        // The gyro state is read from the store before visibility is updated, so the toggle shows
        // the stored state on first display.
        syncGyroStateFromStore();
        updateVrOverlayActionsVisibility();
    }

    private boolean is360GlPreviewMode() {
        return mIs360Video;
    }

    /**
     * 裁剪后视频长度是否有效
     * <br> 1. 最大裁剪时长可以设置为30秒
     * <br> 2. 裁剪后视频不能短于5秒
     * @param startProgress 开始进度
     * @param endProgress   结束进度
     * @return              是否有效，true：有效
     */
    private boolean isCropVideoTimeValid(long startProgress, long endProgress) {
        // Both progress values are in milliseconds. For example, 12 000 to 40 000 gives 28 000,
        // which passes the 30 s limit.
        long cutSize = endProgress - startProgress;
        //判断不能大于可以裁剪的最大时间
        if(cutSize > (mIsShareExposure ? 20000 : MAX_CROP_DURATION)) {
            if (mIsShareExposure) {
                VToast.makeShort(MessageFormat.format(getString(R.string.share_video_report_crop_tips), 20));
            } else {
                VToast.makeShort(MessageFormat.format(getString(R.string.report_video_time_too_long),
                        MAX_CROP_DURATION / 1000));
            }
            return false;
        }
        //判断不能小于 5 秒
        if(cutSize < 5 * 1000) {
            VToast.makeShort(getString(R.string.share_video_time_too_short));
            return false;

        }
        return true;
    }

    private boolean isNeedCrop() {
        // The first clause reduces to mVideoDuration > MAX_CROP_DURATION_RANGE, so a clip up to
        // 999 ms over the 30 s limit (for example 30 999 ms) does not force a crop on its own. The
        // other two clauses report a crop whenever the left handle has moved, or the right handle
        // sits short of the full duration.
        return ((mVideoDuration > MAX_CROP_DURATION && mVideoDuration > MAX_CROP_DURATION_RANGE)
                || (mLeftProgress > 0 && mRightProgress <= mVideoDuration)
                || (mLeftProgress <= 0 && mRightProgress < mVideoDuration));
    }

    /**
     * 全景模板模式下，开启全景超分的 FB 拼接 360 视频是否可用超分
     */
    private boolean isPanoramaTemplateSrEnabled() {
        // All five conditions must hold. A panorama template that is not in FB stitch mode, or
        // that has no origin video, never gets SR.
        return mIsPanoramaTemplateMode && mPanoramaSrEnabled && mIs360Video
                && mVideo360Mode == Mode360.FB_STITCH_VIEW && originVideo != null;
    }

    /**
     *
     * 二次编辑页面是否支持原画质 判断.
     *
     * @return true:支持原画质.false:不支持原画质
     */
    private boolean isSupportOriginQuality() {
        // Original quality needs a quality level of 3 or higher, and it is never offered in
        // share-exposure mode.
        return mVideoQuality >= 3 && !mIsShareExposure;
    }

    /**
     *
     * 是否支持防抖 判断.
     *
     */
    private void isSupportStabilization() {
        // Loading runs off the main thread and the result is applied in a callback. The
        // stabilization button's final state is therefore not known when initViews returns.
        AsyncUtils.execute(this::loadStabilizationSupport, this::applyStabilizationSupport);
    }

    /** 指示器动画更新时同步左边距 */
    private void onVideoPointerAnimUpdate(ConstraintLayout.LayoutParams params, ValueAnimator animator) {
        // The animator must produce Integer values, otherwise this cast throws.
        params.leftMargin = (Integer) animator.getAnimatedValue();
        mIvVideoPointer.setLayoutParams(params);
    }

    /** 360 预览 surface 绑定回调 */
    private Unit onPreviewSurfaceBound(int sceneMode, Surface surface) {
        on360PreviewSurfaceReady(sceneMode, surface);
        // This returns null rather than Unit.INSTANCE. That is accepted because callers in Kotlin
        // ignore the value of a Unit-returning function.
        return null;
    }

    private void shareEditedVideo(String videoPath, String audioPath) {
        // The SR flags sent here are forced to false whenever networking panorama SR is hidden,
        // whatever the user chose. The crop start is converted from milliseconds to seconds, so 12
        // 500 becomes 12.5.
        StartActivityHelper.routeToSaveAndShareActivity(this, true, topicId, isFromTopic,
                getCoverFile(),
                videoPath,
                mCropVideoDuration,
                mIsSrOpen && !shouldHideNetworkingPanoramaSr(),
                mIsKeepQuality,
                mIsStabilization,
                isMute,
                audioPath,
                mIsCropSuccess,
                mTargetCropFile, /** 裁剪目标文件 */
                mSrcVideoPath, /**原视频路径 */
                mResolution, mIsShareVideo,
                isPreSr && !shouldHideNetworkingPanoramaSr(),
                measureSpeedId,
                mLeftProgress / 1000.0, /** 裁剪起点(s) */
                getIntent());
    }

    private void handleSrItemClick(ArrayList<SRInfoBean> dataList, BaseRecyclerViewHolder holder, int position) {
        // A negative position, such as a holder no longer bound, is ignored before any state
        // changes. Larger positions are not range-checked here.
        if (position < 0) {
            return;
        }
        // Index 0 is always the "off" entry that buildSrInfoList adds first, so the position alone
        // decides mIsSrOpen.
        boolean isOffDefinition = position == 0;
        mIsSrOpen = !isOffDefinition;
        SRInfoBean srInfoBean = dataList.get(position);
        int itemSrInfo = srInfoBean.getSrInfo();
        // The checkbox is unchecked before it is hidden, so a hidden checkbox never leaves an SR
        // option turned on.
        if (!SRUtils.isSrSupportDef(itemSrInfo)) {
            // 非超分项 取消勾选并隐藏超分开关
            cbSRStyle.setChecked(false);
            ViewUtils.fillVisibleOrGone(false, cbSRStyle);
        } else {
            ViewUtils.fillVisibleOrGone(true, cbSRStyle);
        }
        // This writes straight to originVideo with no null check, so this handler needs
        // originVideo to be set.
        originVideo.srInfo = itemSrInfo;
        mSportHandlerView.setSRInfo(itemSrInfo);
        // This must run after originVideo.srInfo and the sport view are updated, because it reads
        // the new selection. Its return value tells whether the loaded sport data belongs to a
        // different scene now.
        boolean srOwnerChanged = syncPanoramaSr2Scene();
        updateSportOverlayVisibility(!isOffDefinition);
        // When the owner changes, the panorama data is cleared and the analysis is marked not
        // done. The check below then reloads data for the new scene instead of showing stale data.
        if (srOwnerChanged && mSportHandlerMgr != null) {
            mSportHandlerMgr.clearPanoramaSr2Data();
            mSportHandlerMgr.setAnalysisOk(false);
        }
        // Data is reloaded only when an SR item (not the "off" item) is chosen and analysis is not
        // yet done. Choosing "off" never starts a reload.
        if (!isOffDefinition && mSportHandlerMgr != null && !mSportHandlerMgr.isAnalysisOk) {
            reloadSportDataForCurrentScene();
        }
        srInfoAdapter.setCurrentPosition(position);
    }

    private MeasureSpeedInfo queryMeasureSpeedInfo() {
        return AppLib.getInstance().storyMgr.queryByIdMeasureSpeedInfo(measureSpeedId);
    }

    private void applyMeasureSpeedInfo(MeasureSpeedInfo measureSpeedInfo) {
        mSportHandlerView.setMeasureSpeedInfo(measureSpeedInfo);
        mSportHandlerViewWater.setMeasureSpeedInfo(measureSpeedInfo);
    }

    private static void applyUnlockedStatus(WareStatusBean wareStatusBean, WareDetailInfoBean target) {
        target.setCurrentStatus(wareStatusBean.getWareUnlockedBeans());
    }

    private static boolean isDefaultSrWare(WareDetailInfoBean target) {
        return target.getExtendType() == 0;
    }

    private static boolean isSelectableSrWare(WareDetailInfoBean target) {
        return target.getCurrentStatus() != 2 && target.getExtendType() != 0;
    }

    private static void addSrWareItem(ArrayList<SRInfoBean> dataList, WareDetailInfoBean target) {
        dataList.add(SRInfoBean.Factory.create(target.getExtendType(), target.getCoverPath(), target.getName()).setWareDetailInfoBean(target));
    }

    /**
     * 构建超分信息 弹出集合
     *
     * @return 超分选项列表
     */
    private ArrayList<SRInfoBean> buildSrInfoList() {
        ArrayList<SRInfoBean> dataList = new ArrayList<>();
        // 首项表示关闭超分
        dataList.add(SRInfoBean.Factory.createLocal(-200));
        // This reads originVideo.albumsId without a check, so originVideo must be non-null before
        // this is called. A missing album or device simply skips the device-based ride check.
        VAlbum album = VAlbum.getAlbum(originVideo.albumsId);
        Device currDev = null;
        if (album != null) {
            currDev = AppLib.getInstance().devMgr.devDao.queryDeviceByBSSID(album.devName);
        }
        // Ride SR sources get a fixed list, the "off" entry plus local types 5 and 6. The method
        // returns early, so ware skins and the default entry are never added, and supportRideSr is
        // set only on this path.
        if (SRUtils.isRideSr(originVideo.srInfo) || (currDev != null && currDev.isSupportPiRide())) {
            dataList.add(SRInfoBean.Factory.createLocal(5));
            dataList.add(SRInfoBean.Factory.createLocal(6));
            supportRideSr = true;
            return dataList;
        }
        // 查询超分皮肤列表
        List<WareDetailInfoBean> detailInfoBeans = AppLib.getInstance().wareService.getWareDao().queryAll("srSkin");
        WareStatusBean wareStatusBean = AppLib.getInstance().wareService.getWareStatusDao().query("dev_all");
        // 同步已解锁状态
        if (wareStatusBean != null && !CollectionUtils.isNullOrEmpty(wareStatusBean.getWareUnlockedBeans())) {
            CollectionUtils.foreach(detailInfoBeans, target -> applyUnlockedStatus(wareStatusBean, target));
        }
        // The default skin may be missing, in which case findOrNull gives null and the default
        // entry is built with a null ware bean.
        WareDetailInfoBean wareDetailInfoBean = CollectionUtils.findOrNull(detailInfoBeans, target -> isDefaultSrWare(target));
        // 筛选出状态不为2的非默认超分项
        List<WareDetailInfoBean> unlockDatas = CollectionUtils.filter(detailInfoBeans, target -> isSelectableSrWare(target));
        // 添加默认超分
        dataList.add(SRInfoBean.Factory.createLocal(0).setWareDetailInfoBean(wareDetailInfoBean));
        // Local type 2 is offered only for this one model, and it always sits between the default
        // entry and the ware skins.
        if (VerConstant.isModelMatch("BelteTix X5Pro", originVideo.model)) {
            dataList.add(SRInfoBean.Factory.createLocal(2));
        }
        // 添加筛选出的超分项
        CollectionUtils.foreach(unlockDatas, target -> addSrWareItem(dataList, target));
        return dataList;
    }

}
