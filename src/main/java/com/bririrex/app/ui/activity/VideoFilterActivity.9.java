package com.bririrex.app.ui.activity;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.common.bean.IntentBean;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.fisheye.FisheyeHelper;
import com.bririrex.app.sdk.player.fisheye.FisheyeSphericalView;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.sharedata.VrGyroStateStore;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.SRUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.aiworkshop.AiCreatingActivity;
import com.bririrex.app.ui.aiworkshop.bean.AiTemplate;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.bririrex.app.ui.sr.bean.SRInfoBean;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import com.bririrex.app.ui.video.SRInfoAdapter;
import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.bririrex.app.ui.widget.SRProgressView;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.fisheye.FisheyeAdjustViewHelper;
import com.bririrex.app.ui.widget.fisheye.VideoWatermarkHelper;
import com.bririrex.vcameraclient.R;

/**
 * 视频滤镜
 */
public class VideoFilterActivity extends AbsActionbarActivity implements View.OnClickListener {

    private static final String KEY_SRC_VIDEO_PATH = "key_src_video_path";
    private static final String KEY_VIDEO_DURATION = "key_video_duration";
    private static final String KEY_IS_SHARE_VIDEO = "key_is_share_video";
    private static final String KEY_360_VR_PAN = "key_360_vr_pan";
    private static final String KEY_360_VR_PITCH = "key_360_vr_pitch";
    private static final String KEY_360_VR_SCALE = "key_360_vr_scale";
    private static final String EXTRA_AI_WORKSHOP_MODE = "extra_ai_workshop_mode";
    private static final String EXTRA_AI_TEMPLATE = "extra_ai_template";
    private static final String TAG = "VideoFilterActivity";

    //视频信息
    private IntentBean bean;
    private String mSrcVideoPath;// 原视频路径
    private VVideo originVideo;// 原视频对象
    private boolean mIs360Video;
    private Mode360 mVideo360Mode = Mode360.FISHEYE_VIEW;

    private @interface TabStatus{}

    //界面、播放控件
    private PlaySurfaceView mPlaySurfaceView;
    private SurfaceView mCurrent360View;
    private Surface mCurrent360Surface;
    private int m360SurfaceBindSeq;
    private FrameLayout flSRStyle;//sr style部分
    private RecyclerView mVideoThumbRecyclerView;//视频画面帧集合
    private CheckBox cbSRStyle;
    private SRProgressView btnSrProgress;
    private TextView mTvCropTotalTime;//裁剪时间
    private View musicFilterViewContainer; //音乐界面容器
    private RelativeLayout musicTitleLayout; //音乐界面标题
    private TextView mBtnVideoCrop;//裁剪按钮
    private TextView  tvSRStyle;
    private RecyclerView rvSRStyle; //SR Style 选项内容
    private TextView mTvCropStartTime;//裁剪开始时间
    private TextView mTvCropEndTime;//裁剪结束时间
    private ViewGroup mRangeSeekParentLayout;//可拖动设置裁剪开始结束时间区域
    private TextView mBtnVideoMusic;//音乐按钮
    private TextView  mBtnMoreSrType;
    private TextView  mBtnMoreMusic;
    private RecyclerView mMusicRecyclerView;//音乐列表
    private TextView muteTv; //静音状态文字
    private ImageView muteIv; //音乐静音
    private ImageView newTagIv;// new tag

    //数据
    private int mVideoDuration;
    private @TabStatus int mTabStatus = 1;//当前tab页1:裁剪，2:音乐，3:SR风格
    private WaitingDialog mWaitingDialog;
    private boolean isVideoMusicTabClick;//音乐Tab点击标记
    private boolean isMute;//是否静音标记
    private int mThumbItemWidth;//视频画面帧ItemView宽度
    private String mMixAudioName;
    private boolean mHasPendingVrState;
    private float mPendingVrPan;
    private float mPendingVrPitch;
    private float mPendingVrScale;
    //裁剪Seek标记
    private int mLeftProgress;
    private int mRightProgress;
    /** 拖动游标左右剩余的显示距离 **/
    private static int SEEK_BAR_SCREEN_MARGIN;
    /** 拖动游标的总宽度 **/
    private static int SEEK_BAR_CROP_WIDTH ;

    // 管理类
    private WeakHandler<VideoFilterActivity> mUiHandler;
    private SRInfoAdapter srInfoAdapter;/**SR列表适配器**/
    private SportHandlerView mSportHandlerView;/**运动信息面板**/
    private SportHandlerView mSportHandlerViewWater;/**水印运动信息面板**/
    private SportHandlerMgr mSportHandlerMgr;
    private boolean mIsGyroEnabled;
    private boolean mIsAiWorkshopMode;
    private AiTemplate mAiTemplate;
    private boolean mIsPanoramaTemplateMode;
    private boolean mIsSrOpen = true;
    private boolean supportRideSr;
    private long measureSpeedId = 0L;

    public static void startAiWorkshop(Context context, AiTemplate aiTemplate, String optFile, long videoDuration) {
        Intent intent = new Intent(context, VideoFilterActivity.class);
        intent.putExtra(KEY_SRC_VIDEO_PATH, optFile);
        intent.putExtra(KEY_VIDEO_DURATION, videoDuration);
        intent.putExtra(KEY_IS_SHARE_VIDEO, true);
        intent.putExtra(EXTRA_AI_WORKSHOP_MODE, true);
        intent.putExtra(EXTRA_AI_TEMPLATE, aiTemplate);
        context.startActivity(intent);
    }

    /**
     * Static accessors give classes in this package read access to private state.
     */
    static int accessThumbItemWidth(VideoFilterActivity activity) {
        return activity.mThumbItemWidth;
    }

    static int accessSeekBarScreenMargin() {
        return SEEK_BAR_SCREEN_MARGIN;
    }

    static TextView accessCropTotalTimeView(VideoFilterActivity activity) {
        return activity.mTvCropTotalTime;
    }

    static WeakHandler accessUiHandler(VideoFilterActivity activity) {
        return activity.mUiHandler;
    }

    private void resume360PreviewView() {
        // Only GL views need their render thread resumed; a plain surface view has nothing to
        // resume.
        if (mCurrent360View instanceof GLSurfaceView) {
            ((GLSurfaceView) mCurrent360View).onResume();
        }
    }

    private void routeToAiCreating() {
        // Without a template there is nothing to create, so the screen just closes.
        if (mAiTemplate == null) {
            finish();
            return;
        }
        // The crop range handed over is the current left and right seek progress.
        AiCreatingActivity.Companion.start(this, mAiTemplate, getOptFile(), getCoverFile(), mLeftProgress, mRightProgress);
        finish();
    }

    /**
     * Runs database updates over all stored videos, so it must stay off the UI thread. It always
     * returns true.
     */
    @WorkerThread
    private boolean saveSRStyle() {
        if (cbSRStyle.isChecked()) {
            AppLib instance = AppLib.getInstance();
            SRInfoBean srInfoBean = CollectionUtils.findOrNull(srInfoAdapter.getData(),
                    item -> isSelectedSrInfo(item));
            // Without a matched selection or its ware detail, the skin status update is skipped
            // and logged; the style is still saved below.
            if (srInfoBean != null && srInfoBean.getWareDetailInfoBean() != null) {
                instance.wareService.getWareStatusDao()
                        .updateActiveStatus("dev_all", "srSkin", srInfoBean.getWareDetailInfoBean().getCode(), 0);
            } else {
                VLog.e(TAG, "no WareDetailInfoBean ");
            }
            // The selected style is stored in the shared params and in localResMgr together, both
            // taken from the original video's srInfo.
            VParams.putParam("sr_style_tagint", instance.localResMgr.SRStyle = originVideo.srInfo);
            //骑行SR以外的视频统一使用当前SR风格
            for (VVideo video : AppLib.getInstance().localResMgr.videoDao.queryAllExist()) {
                if (!SRUtils.isRideSr(video.srInfo)) {
                    video.srInfo = originVideo.srInfo;
                }
                AppLib.getInstance().localResMgr.videoDao.update(video);
            }
        } else {
            // With the checkbox off, only the current video's style is saved.
            AppLib.getInstance().localResMgr.videoDao.update(originVideo);
        }
        return true;
    }

    private void scrollThumbBarTo(int scrollX) {
        RecyclerView.LayoutManager layoutManager = mVideoThumbRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // Guards the division below: a zero item width (before measurement) or a non-positive
            // scroll leaves the list where it is.
            if (mThumbItemWidth > 0 && scrollX > 0) {
                int position = scrollX / mThumbItemWidth;
                int remainder = scrollX - mThumbItemWidth * position;
                // Position 0 sits at the list start, so the offset only removes the partial item;
                // later positions add back the seek margin plus crop width so the cursor lines up
                // with the padded thumb strip. Example: item width 100, scrollX 250 gives position
                // 2, remainder 50, offset margin + crop width - 50.
                int offset = position == 0 ? -remainder : SEEK_BAR_SCREEN_MARGIN + SEEK_BAR_CROP_WIDTH - remainder;
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
            }
        }
    }

    /**
     * Runs the panorama SR2 sync first, even for non-360 videos; everything after it needs a 360
     * video and a player view.
     */
    private void setup360PreviewIfNeeded() {
        syncPanoramaSr2Scene();
        if (!mIs360Video || mPlaySurfaceView == null) {
            return;
        }
        AbsMediaPlayerLib mediaPlayer = mPlaySurfaceView.getMediaPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.setNeedUpdateZoom(false);
        }
        FisheyeHelper.setInstallSiteAngel(mPlaySurfaceView.surfaceView, resolveFishEyeInstallSite());
        // Only the GL preview modes replace the plain surface with a separate 360 view; other
        // modes keep the plain surface with the install angle set above.
        if (!is360GlPreviewMode()) {
            return;
        }
        SurfaceView surfaceView = mPlaySurfaceView.surfaceView;
        if (surfaceView != null) {
            surfaceView.setVisibility(View.GONE);
        }
        //重建前保存当前VR视角
        if (mCurrent360View instanceof FisheyeSphericalView) {
            FisheyeSphericalView oldView = (FisheyeSphericalView) mCurrent360View;
            mHasPendingVrState = true;
            mPendingVrPan = oldView.getCurrentPanAngle();
            mPendingVrPitch = oldView.getCurrentPitchAngle();
            mPendingVrScale = oldView.getCurrentVrScale();
        }
        if (mCurrent360View != null) {
            ViewGroup surfaceParentLayout = mPlaySurfaceView.surfaceParentLayout;
            if (surfaceParentLayout != null) {
                surfaceParentLayout.removeView(mCurrent360View);
            }
        }
        // The old surface belongs to the removed view and is cleared before the new view is
        // created and bound.
        mCurrent360Surface = null;
        mCurrent360View = create360PreviewView();
        if (mCurrent360View != null && mPlaySurfaceView.surfaceParentLayout != null) {
            FisheyeHelper.setInstallSiteAngel(mCurrent360View, resolveFishEyeInstallSite());
            VideoWatermarkHelper.applyPlayback(mCurrent360View, VideoWatermarkHelper.isEnabled(), originVideo);
            // Copied once so the same value decides both whether to restore and what the log line
            // reports.
            boolean hasPendingVrState = mHasPendingVrState;
            if ((hasPendingVrState || mIsPanoramaTemplateMode) && mCurrent360View instanceof FisheyeSphericalView) {
                FisheyeSphericalView sphericalView = (FisheyeSphericalView) mCurrent360View;
                if (hasPendingVrState) {
                    sphericalView.restoreInteractiveState(mPendingVrPan, mPendingVrPitch, mPendingVrScale);
                }
                // Sensor rotation is switched off after a restore or in panorama template mode, so
                // the restored or template angle is not overwritten by device motion.
                sphericalView.setUseSensorRotation(false);
                VLog.d(TAG, "restore 360 VR state in filter, pan = " + sphericalView.getCurrentPanAngle()
                        + ", pitch = " + sphericalView.getCurrentPitchAngle()
                        + ", scale = " + sphericalView.getCurrentVrScale());
            }
            // The sequence number is raised on every rebuild, so each bind carries a newer value
            // than any view created before it.
            bind360PreviewSurface(mCurrent360View, ++m360SurfaceBindSeq);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            mPlaySurfaceView.surfaceParentLayout.addView(mCurrent360View, params);
            mCurrent360View.setClickable(true);
            if (mVideo360Mode == Mode360.LR_STITCH_VIEW) {
                FisheyeAdjustViewHelper.blockZoomGestures(mCurrent360View);
            }
            syncGyroStateFromStore();
            updateVrOverlayActionsVisibility();
        }
    }

    private boolean shouldHideNetworkingPanoramaSr() {
        // Applies to every 360 mode except front/back stitch, and only when the networked main GPS
        // can be used.
        return mIs360Video && mVideo360Mode != Mode360.FB_STITCH_VIEW
                && originVideo != null && SportHandHelper.canUseNetworkingMainGps(originVideo);
    }

    private boolean shouldSkipPanoramaCarRoadAnalysis() {
        return mIs360Video && mVideo360Mode == Mode360.FB_STITCH_VIEW;
    }

    private boolean shouldUsePanoramaSr2() {
        // SR2 applies only to front/back stitched 360 video, and then only in template SR mode,
        // with srInfo 4, or when the networked main GPS can be used.
        if (mIs360Video && mVideo360Mode == Mode360.FB_STITCH_VIEW && originVideo != null) {
            return isPanoramaTemplateSrEnabled() || originVideo.srInfo == 4
                    || SportHandHelper.canUseNetworkingMainGps(originVideo);
        }
        return false;
    }

    private void showExitFilterDialog() {
        // AI workshop mode closes without asking; other modes ask for confirmation first.
        if (mIsAiWorkshopMode) {
            finish();
        } else {
            XPopupCommonUtils.showConfirm(this, "", getString(R.string.exit_filter_dialog_content),
                    getString(R.string.exit_filter_dialog_confirm_txt),
                    getString(R.string.exit_filter_dialog_cancel_txt), () -> onExitFilterConfirmed());
        }
    }

    private void showMusicFilterView() {
        if (musicFilterViewContainer == null) {
            return;
        }
        // The container is reused across dialogs and must be detached from its previous parent
        // before a new dialog can take it.
        ViewGroup parent = (ViewGroup) musicFilterViewContainer.getParent();
        if (parent != null) {
            parent.removeView(musicFilterViewContainer);
        }
        ImageView cancelView = (ImageView) musicFilterViewContainer.findViewById(R.id.iv_music_filter_cancel);
        ImageView confirmView = (ImageView) musicFilterViewContainer.findViewById(R.id.iv_music_filter_confirm);
        TextView nameView = (TextView) musicFilterViewContainer.findViewById(R.id.tv_music_filter_name);
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(musicFilterViewContainer);
        Window window = dialog.getWindow();
        if (window != null) {
            // No dim, so the video behind stays fully visible while picking music.
            window.setDimAmount(0.0F);
        }
        ((ViewGroup) musicFilterViewContainer.getParent()).setBackgroundResource(android.R.color.transparent);
        cancelView.setOnClickListener(v -> onMusicFilterCancelClick(dialog, v));
        confirmView.setOnClickListener(v -> onMusicFilterConfirmClick(dialog, v));
        nameView.setText(mMixAudioName);
        dialog.setOnDismissListener(di -> onMusicFilterDismiss(di));
        musicFilterViewContainer.setVisibility(View.VISIBLE);
        dialog.show();
    }

    private void showWaitingDialog() {
        if (mWaitingDialog == null) {
            mWaitingDialog = WaitingDialog.createGeneralDialog(this, getString(R.string.comm_waiting));
        }
        mWaitingDialog.show();
    }

    private void startSportAnalysisForCurrentScene(VCallBack callBack) {
        mSportHandlerMgr.startAnlyData(mSrcVideoPath, null, mVideoDuration,
                measureSpeedId != 0L || shouldSkipPanoramaCarRoadAnalysis(), callBack);
    }

    private void sync360VrStateToIntent() {
        if (mCurrent360View instanceof FisheyeSphericalView) {
            FisheyeSphericalView sphericalView = (FisheyeSphericalView) mCurrent360View;
            // The angles are written into the intent extras so the current view can be restored
            // later.
            getIntent().putExtra(KEY_360_VR_PAN, sphericalView.getCurrentPanAngle());
            getIntent().putExtra(KEY_360_VR_PITCH, sphericalView.getCurrentPitchAngle());
            getIntent().putExtra(KEY_360_VR_SCALE, sphericalView.getCurrentVrScale());
        }
    }

    private void syncGyroStateFromStore() {
        // Panorama template mode always forces the gyro off, whatever the shared store holds.
        mIsGyroEnabled = !mIsPanoramaTemplateMode && VrGyroStateStore.isEnabled();
        applyGyroStateToVrView();
        updateGyroButtonIcon();
    }

    /**
     * 同步全景SR2状态，返回状态是否发生变化
     */
    private boolean syncPanoramaSr2Scene() {
        // Both checks are read before any view changes, so the return value compares the old
        // enabled state with the newly computed one.
        boolean usePanoramaSr2 = shouldUsePanoramaSr2();
        boolean hideNetworkingPanoramaSr = shouldHideNetworkingPanoramaSr();
        // Hiding networked panorama SR also turns SR off for this screen; nothing here turns it
        // back on.
        if (hideNetworkingPanoramaSr) {
            mIsSrOpen = false;
        }
        boolean wasPanoramaSr2Enabled = mSportHandlerView != null && mSportHandlerView.isPanoramaSr2Enabled();
        if (mSportHandlerView != null) {
            mSportHandlerView.setPanoramaSr2Enabled(usePanoramaSr2);
            if (hideNetworkingPanoramaSr) {
                mSportHandlerView.setVisibility(View.GONE);
            }
        }
        if (mSportHandlerViewWater != null) {
            mSportHandlerViewWater.setPanoramaSr2Enabled(usePanoramaSr2);
            if (hideNetworkingPanoramaSr) {
                mSportHandlerViewWater.setVisibility(View.GONE);
            }
        }
        if (hideNetworkingPanoramaSr) {
            ViewUtils.fillVisibleOrGone(false, flSRStyle, cbSRStyle, btnSrProgress);
        }
        // True only when the SR2 flag of the main sport panel changed. A null panel counts as
        // previously off.
        return wasPanoramaSr2Enabled != usePanoramaSr2;
    }

    private void toggleGyro() {
        mIsGyroEnabled = !mIsGyroEnabled;
        // The new state is written to the shared store, so other screens that read it pick it up.
        VrGyroStateStore.setEnabled(mIsGyroEnabled);
        VLog.i(TAG, "toggle vr gyro in filter: " + mIsGyroEnabled);
        applyGyroStateToVrView();
        updateGyroButtonIcon();
    }

    private void toggleMute() {
        isMute = !isMute;
        AbsMediaPlayerLib mediaPlayer = getMediaPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.setMute(isMute);
        }
        muteIv.setImageResource(isMute ? R.drawable.ic_video_music_mute : R.drawable.ic_video_music_voice_on);
        muteTv.setText(isMute ? R.string.title_video_music_mute : R.string.title_video_music_open);
    }

    /**
     * 1 is crop, 2 is music, 3 is SR style; any other value hides all three panels.
     */
    private void updateBottomViews(@TabStatus int tabStatus) {
        mTabStatus = tabStatus;
        //裁剪
        DrawableUtils.updateDrawable(this, mBtnVideoCrop, 0,
                tabStatus == 1 ? R.drawable.ic_video_filter_crop_sel : R.drawable.ic_video_filter_crop_nor, 0,
                tabStatus == 1 ? R.drawable.video_filter_bottom_tab_line : R.drawable.video_filter_bottom_tab_line_hide);
        mBtnVideoCrop.setTextColor(tabStatus == 1 ? ContextCompat.getColor(this, R.color.white_full)
                : ContextCompat.getColor(this, R.color.color_707070));
        mTvCropTotalTime.setVisibility(tabStatus == 1 ? View.VISIBLE : View.GONE);
        mTvCropStartTime.setVisibility(tabStatus == 1 ? View.VISIBLE : View.GONE);
        mTvCropEndTime.setVisibility(tabStatus == 1 ? View.VISIBLE : View.GONE);
        mRangeSeekParentLayout.setVisibility(tabStatus == 1 ? View.VISIBLE : View.GONE);
        //音乐
        DrawableUtils.updateDrawable(this, mBtnVideoMusic, 0,
                tabStatus == 2 ? R.drawable.ic_video_filter_music_sel : R.drawable.ic_video_filter_music_nor, 0,
                tabStatus == 2 ? R.drawable.video_filter_bottom_tab_line : R.drawable.video_filter_bottom_tab_line_hide);
        mBtnVideoMusic.setTextColor(tabStatus == 2 ? ContextCompat.getColor(this, R.color.white_full)
                : ContextCompat.getColor(this, R.color.color_707070));
        mMusicRecyclerView.setVisibility(tabStatus == 2 ? View.VISIBLE : View.GONE);
        mBtnMoreMusic.setVisibility(tabStatus == 2 ? View.VISIBLE : View.GONE);
        musicTitleLayout.setVisibility(tabStatus == 2 ? View.VISIBLE : View.GONE);
        // The first open of the music tab hides the new tag and stores the clicked flag.
        if (tabStatus == 2 && !isVideoMusicTabClick) {
            newTagIv.setVisibility(View.GONE);
            VParams.putParam("video_music_click_flag_tagboolean", Boolean.TRUE);
        }
        //SR风格
        DrawableUtils.updateDrawable(this, tvSRStyle, 0,
                tabStatus == 3 ? R.drawable.sr_style_select : R.drawable.sr_style_normal, 0,
                tabStatus == 3 ? R.drawable.video_filter_bottom_tab_line : R.drawable.video_filter_bottom_tab_line_hide);
        tvSRStyle.setTextColor(tabStatus == 3 ? ContextCompat.getColor(this, R.color.white_full)
                : ContextCompat.getColor(this, R.color.color_707070));
        rvSRStyle.setVisibility(tabStatus == 3 ? View.VISIBLE : View.GONE);
        // The more SR types button is hidden when ride SR is supported.
        ViewUtils.fillVisibleOrGone(tabStatus == 3 && !supportRideSr, mBtnMoreSrType);
        if (srInfoAdapter != null) {
            SRInfoBean currentSrInfo = srInfoAdapter.getCurrentSrInfo();
            boolean isSrInfo2 = currentSrInfo != null && currentSrInfo.getSrInfo() == 2;
            boolean isCustomRgb = currentSrInfo != null && currentSrInfo.getSrInfo() == -200;
            boolean isRideSr = currentSrInfo != null && SRUtils.isRideSr(currentSrInfo.getSrInfo());
            // The apply-to-all checkbox is hidden for srInfo 2, custom RGB (-200) and ride SR
            // styles.
            ViewUtils.fillVisibleOrGone(tabStatus == 3 && !isSrInfo2 && !isCustomRgb && !isRideSr, cbSRStyle);
        }
        // Opening the SR tab clears its new tag and stores the flag, so the tag stays hidden
        // afterwards.
        if (tabStatus == 3) {
            findViewById(R.id.iv_sr_style_new).setVisibility(View.GONE);
            VParams.putParam("sr_style_click_flag_tagboolean", Boolean.TRUE);
        }
    }
}
