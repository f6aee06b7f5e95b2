package com.bririrex.app.ui.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.fisheye.FisheyeFBView;
import com.bririrex.app.sdk.player.fisheye.FisheyeLRView;
import com.bririrex.app.sdk.player.fisheye.FisheyeSphericalView;
import com.bririrex.app.sdk.player.fisheye.IFisheyeView;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.bririrex.app.ui.widget.fisheye.FisheyeAdjustViewHelper;
import com.bririrex.app.ui.widget.seekbar.RangeSeekBar;
import com.bririrex.vcameraclient.R;

import java.io.File;

@SuppressWarnings("unused")
public class VideoFilterActivity extends AbsActionbarActivity implements View.OnClickListener {

    private static int SEEK_BAR_SCREEN_MARGIN;

    /**
     * 最长裁剪时长30s
     */
    private int MAX_CROP_DURATION =  30 * 1000;
    /**
     * The 999 ms allowance lets a source up to 31999 ms count as within the 30 s limit, which
     * tolerates a reported duration that runs slightly over.
     */
    private int MAX_CROP_DURATION_RANGE = MAX_CROP_DURATION+999;

    private boolean mIs360Video;
    private Mode360 mVideo360Mode = Mode360.FISHEYE_VIEW;
    private boolean mHasPendingVrState;
    private boolean mIsGyroEnabled;
    private boolean mIsPanoramaTemplateMode;
    private int mPanoramaSlotIndex;
    private int mPanoramaFixedDurationMs;
    private boolean mPanoramaHorizontalInteraction;
    private boolean mPanoramaVerticalInteraction;
    private boolean mPanoramaScaleInteraction;

    private PlaySurfaceView mPlaySurfaceView;
    private SurfaceView mCurrent360View;
    private Surface mCurrent360Surface;
    private ImageView mIvVideoPointer;
    private RangeSeekBar mRangeSeekBar;
    private boolean mIsSrOpen = true;

    private WeakHandler<VideoFilterActivity> mUiHandler;

    private ValueAnimator mVideoPointerAnimator;
    private FilterMusicAdapter mFilterMusicAdapter;

    private boolean mIsShareExposure;
    private boolean mIsKeepQuality;

    private String mCropVideoCoverPath;
    private long mCropVideoDuration;
    private int mVideoDuration;
    private int mLeftProgress;
    private int mRightProgress;
    private int mScrollPos;

    private long mLastCropPlayPosition = -1;
    private int mCropStuckPollCount = 0;

    private boolean isPreSr;

    private enum SportDataPreparationResult {
        NO_DATA,
        READY,
        FAILED
    }

    private void animVideoPointer() {
        // The stuck-playback tracking resets on each new sweep, so a position left over from an
        // earlier run cannot be mistaken for a stall.
        mLastCropPlayPosition = -1;
        mCropStuckPollCount = 0;
        if (mIvVideoPointer.getVisibility() == View.GONE) {
            mIvVideoPointer.setVisibility(View.VISIBLE);
        }
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mIvVideoPointer.getLayoutParams();
        if (lp != null) {

            // The two mScrollPos terms cancel, so this reduces to mRightProgress - mLeftProgress.
            // For example, left 2000 and right 9000 give a 7000 ms sweep.
            long animTime = mRightProgress - mScrollPos - (mLeftProgress - mScrollPos);
            // A zero or negative duration can only come from an empty or inverted range. The
            // fallback recomputes the same difference, so it does not make the duration positive.
            if (animTime <= 0) {

                animTime = mRightProgress - mLeftProgress;
            }
            // The pointer travels in screen coordinates from the inner edge of the left thumb to
            // the inner edge of the right thumb. SEEK_BAR_SCREEN_MARGIN shifts seek-bar-local X
            // values into the pointer's layout space.
            mVideoPointerAnimator = ValueAnimator.ofInt(mRangeSeekBar.getThumbImageLeftRightX() + SEEK_BAR_SCREEN_MARGIN, mRangeSeekBar.getThumbImageRightLeftX() + SEEK_BAR_SCREEN_MARGIN).setDuration(animTime);
            mVideoPointerAnimator.setInterpolator(new LinearInterpolator());
            mVideoPointerAnimator.addUpdateListener(animation -> onPointerAnimationUpdate(lp, animation));
            mVideoPointerAnimator.start();

            // Message 8 is the same message that cancelPointerAnim removes, so the two must keep
            // using the same code.
            mUiHandler.sendEmptyMessage(8);
        }
    }

    private void applyGyroStateToVrView() {
        // Gyro control applies only to the spherical VR view, and the other 360 views ignore it.
        if (mCurrent360View instanceof FisheyeSphericalView) {
            ((FisheyeSphericalView) mCurrent360View).setUseSensorRotation(mIsGyroEnabled);
        }
    }


    @SuppressWarnings("SameParameterValue")
    private void bind360PreviewSurface(SurfaceView surfaceView, int mode360) {
        // The surface callback is attached only to fisheye-capable views. Any other view never
        // triggers onFisheyeSurfaceReady.
        if (surfaceView instanceof IFisheyeView) {
            ((IFisheyeView) surfaceView).setOnSurfaceReady(surface -> onFisheyeSurfaceReady(mode360, surface));
        }
    }


    private void bindCurrent360SurfaceToPlayer() {
        // Binding waits until the preview mode, the GL surface and the player view all exist.
        // Whichever of them becomes ready last triggers the bind.
        if (!is360GlPreviewMode() || mCurrent360Surface == null || mPlaySurfaceView == null) {
            return;
        }

        AbsMediaPlayerLib player = mPlaySurfaceView.getMediaPlayer();
        if (player == null) {
            return;
        }

        // Zoom updates are turned off before the surface is swapped, so the player does not
        // rescale the GL preview surface.
        player.setNeedUpdateZoom(false);
        player.setSurface(mCurrent360Surface);
        VLog.d("VideoFilterActivity", "bind 360 preview surface, mode = " + mVideo360Mode);
    }


    // 将提示文案中的时长部分高亮显示
    private SpannableString buildTrimHint(String duration) {
        String hint = getString(R.string.ai_workshop_trim_hint, duration);
        SpannableString spannable = new SpannableString(hint);
        // The highlight is applied only if the formatted string actually contains the duration
        // text. Otherwise the hint is returned plain.
        int start = hint.indexOf(duration);
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_app_blue_tip)), start,
                    duration.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }


    private SurfaceView create360PreviewView() {
        try {
            switch (mVideo360Mode) {
                case VR_VIEW: {
                    FisheyeSphericalView vrView = new FisheyeSphericalView(this, null);
                    if (mIsPanoramaTemplateMode) {
                        vrView.setInteractionEnabled(mPanoramaHorizontalInteraction, mPanoramaVerticalInteraction, mPanoramaScaleInteraction);
                    }
                    // Sensor rotation starts off when a saved VR state is waiting to be applied,
                    // so the sensor cannot overwrite it. It also stays off in panorama template
                    // mode, where the pan and pitch come from user interaction and are returned as
                    // the result.
                    vrView.setUseSensorRotation(!mHasPendingVrState && !mIsPanoramaTemplateMode);
                    return vrView;
                }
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
            // 创建失败时返回 null
            VLog.e("VideoFilterActivity", "create360PreviewView error, mode = " + mVideo360Mode, e);
            // A failed or unsupported mode yields null, and callers must handle having no 360
            // preview.
            return null;
        }
    }


    public static Intent createPanoramaTemplateIntent(Context context, String srcPath, long videoDuration, int slotIndex,
                                                      String slotTitle, int fixedDurationMs, int defaultStartMs,
                                                      int displayMode, boolean horizontalInteraction,
                                                      boolean verticalInteraction, boolean scaleInteraction) {
        Intent intent = new Intent(context, VideoFilterActivity.class);
        intent.putExtra("key_src_video_path", srcPath);
        intent.putExtra("key_video_duration", videoDuration);
        // Template mode is launched as a share-video flow, with panorama extras that configure the
        // slot and the allowed interactions.
        intent.putExtra("key_is_share_video", true);
        intent.putExtra("extra_panorama_template_mode", true);
        intent.putExtra("extra_panorama_slot_index", slotIndex);
        intent.putExtra("extra_panorama_slot_title", slotTitle);
        intent.putExtra("extra_panorama_fixed_duration_ms", fixedDurationMs);
        intent.putExtra("extra_panorama_default_start_ms", defaultStartMs);
        intent.putExtra("extra_panorama_display_mode", displayMode);
        intent.putExtra("extra_panorama_horizontal_interaction", horizontalInteraction);
        intent.putExtra("extra_panorama_vertical_interaction", verticalInteraction);
        intent.putExtra("extra_panorama_scale_interaction", scaleInteraction);
        return intent;
    }



    private void cropAndShare() {
        if (!isCropVideoTimeValid(mLeftProgress, mRightProgress)) {
            return;
        }

        if (getCurrMusicBeanPath() != null || mIsKeepQuality) {
            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_VIDEO_USE_EDIT));
        }

        // Playback is stopped before the waiting dialog appears, so the crop or fusion reads the
        // source while it is not being played.
        videoStop();

        showWaitingDialog();

        // Cropping is forced only when the source exceeds MAX_CROP_DURATION_RANGE (31999 ms).
        // Because that value is greater than MAX_CROP_DURATION, it alone decides the outcome. A
        // 31500 ms source therefore falls through to the isNeedCrop check.
        if (mVideoDuration > this.MAX_CROP_DURATION && mVideoDuration > this.MAX_CROP_DURATION_RANGE) {
            cropVideo(this.mLeftProgress, this.mRightProgress, this.mCropVideoDuration);
            return;
        }

        if (isNeedCrop() || mIsShareExposure) {
            cropVideo(this.mLeftProgress, this.mRightProgress, this.mCropVideoDuration);
            return;
        }

        // This is a single-element array because the anonymous runnable cannot reassign a captured
        // local. vrun or onException writes it, and afterRun reads it.
        final boolean[] sportSidecarReady  = {true};

        VThreadPool.start(new VRunnable("fuseSRDATA") {
            @Override
            protected void afterRun() {
                hideWaitingDialog();
                // A failed sport-data fusion does not block sharing. The original video is still
                // shared, and the failure is only logged.
                if (!sportSidecarReady[0]) {
                    VLog.w("VideoFilterActivity", "sport sidecar pre-generation unavailable, continue sharing original video");
                }
                doShare();
            }

            @Override
            protected void onException(Exception e) {

                // onException marks the sidecar as unavailable, so afterRun still hides the dialog
                // and shares.
                sportSidecarReady[0] = false;
                VLog.e("VideoFilterActivity", "fuse sport data exception: " + e.getMessage());
            }

            @Override
            public void vrun() {
                sportSidecarReady[0] = fuseSRData();
                VLog.v("VideoFilterActivity", "mLeftProgress:" + mLeftProgress + "mRightProgress:" + mRightProgress + "mCropVideoDuration:" + mCropVideoDuration);
            }
        });
    }


    private void cropAndStartAiCreating() {

        if (!isCropVideoTimeValid(this.mLeftProgress, this.mRightProgress)) {
            return;
        }

        videoStop();

        showWaitingDialog();

        cropVideo(this.mLeftProgress, this.mRightProgress, this.mCropVideoDuration);
    }


    private void confirmPanoramaTemplateClip() {
        Intent data = new Intent();
        data.putExtra("result_panorama_slot_index", mPanoramaSlotIndex);
        // The start is the left thumb position, but the duration is the template's fixed length
        // rather than the selected span.
        data.putExtra("result_panorama_start_ms", mLeftProgress);
        data.putExtra("result_panorama_duration_ms", mPanoramaFixedDurationMs);
        // The view angles are returned only for the VR view, and only for the axes the template
        // lets the user change.
        if (mCurrent360View instanceof FisheyeSphericalView) {
            FisheyeSphericalView vrView = (FisheyeSphericalView) mCurrent360View;
            if (mPanoramaHorizontalInteraction) {
                data.putExtra("key_360_vr_pan", vrView.getCurrentPanAngle());
            }
            if (mPanoramaVerticalInteraction) {
                data.putExtra("key_360_vr_pitch", vrView.getCurrentPitchAngle());
            }
            if (mPanoramaScaleInteraction) {
                data.putExtra("key_360_vr_scale", vrView.getCurrentVrScale());
            }
        }
        VLog.d("VideoFilterActivity", "\u5168\u666f\u6a21\u677f\u88c1\u526a\u786e\u8ba4 slot=" + mPanoramaSlotIndex
                + " start=" + mLeftProgress + "ms duration=" + mPanoramaFixedDurationMs + "ms");
        // The result goes back to the caller, which matches it to a template slot by
        // mPanoramaSlotIndex.
        setResult(Activity.RESULT_OK, data);
        finish();
    }


    private void cropVideo(long leftProgtrss, long rightProgress, long videoDuration) {

        // The layout width and height are read on the UI thread before the work moves to the pool,
        // and they set the size of the cover frame.
        final int width = mPlaySurfaceView.getLayoutParams().width;
        final int height = mPlaySurfaceView.getLayoutParams().height;
        final boolean[] isCropSuccess = {false};
        final boolean[] sportSidecarReady = {true};

        VThreadPool.start(new VRunnable("crop_thread") {
            @Override
            public void vrun() {
                if (isAiWorkshopMode()) {
                    isCropSuccess[0] = exportAiWorkshopVideo(leftProgtrss, rightProgress, videoDuration);
                    return;
                }
                // mTargetCropFile is derived from the source path and the range bounds, so
                // cropping the same range again targets the same file name.
                mTargetCropFile = VideoOperateService.getCropVideoTargetName(getSrcVideoPath(), leftProgtrss, rightProgress);

                VLog.v("VideoFilterActivity", "leftProgress=" + leftProgtrss + ",rightProgress=" + rightProgress + ",cropDuration=" + videoDuration);
                int result = VideoOperateService.splitVideo(leftProgtrss, rightProgress, videoDuration, getSrcVideoPath(), mTargetCropFile, true);
                if (result == 0) {
                    // A zero result from splitVideo is not trusted by itself. The crop counts as
                    // successful only if the output file actually exists.
                    isCropSuccess[0] = new File(mTargetCropFile).exists();
                    mCropVideoCoverPath = VideoOperateService.getDefualtCoverfile(mTargetCropFile);
                    VideoOperateService.extractImgFromVideo(mTargetCropFile, mCropVideoCoverPath, width, height, 0L);
                    VVideo file = new VVideo(FileUtils.getFileName(mTargetCropFile), FileUtils.getFileUrlNoName(mTargetCropFile) + "/");

                    // The duration is taken from the selected range rather than from the written
                    // file.
                    file.duration  = rightProgress - leftProgtrss;

                    final boolean canUseNetworkingMainGps = SportHandHelper.canUseNetworkingMainGps(getSrcVideoPath());
                    final boolean hideNetworkingPanoramaSr = isNetworkingPanoramaSrHidden();
                    // Exposure sharing skips sport-data preparation altogether, so it always
                    // behaves as NO_DATA.
                    final SportDataPreparationResult sportDataResult = mIsShareExposure ? SportDataPreparationResult.NO_DATA : getSportDataResult();
                    if (sportDataResult == SportDataPreparationResult.FAILED) {
                        // A failure is fatal to the sidecar only for the panorama SR2 and
                        // networking-GPS paths. The older path logs the error and carries on as
                        // before.
                        if (isUsingPanoramaSr2() || canUseNetworkingMainGps) {

                            sportSidecarReady[0] = false;
                        } else {

                            VLog.e("VideoFilterActivity", "legacy sport data prepare failed, continue with original tolerant behavior: " + getSrcVideoPath());
                        }
                    } else if (sportDataResult == SportDataPreparationResult.READY) {
                        if (canUseNetworkingMainGps) {

                            sportSidecarReady[0] = SportHandlerMgr.AnalysisCropVideoNormalData(getSrcVideoPath(), mTargetCropFile, file);
                        } else if (isUsingPanoramaSr2()) {

                            sportSidecarReady[0] = SportHandlerMgr.AnalysisCropVideoForPanoramaSr2(getSrcVideoPath(), mTargetCropFile, file);
                        } else if (!hideNetworkingPanoramaSr) {

                            SportHandlerMgr.AnalysisCropVideo(getSrcVideoPath(), mTargetCropFile, file);
                        }
                        if (sportSidecarReady[0] && !canUseNetworkingMainGps && !hideNetworkingPanoramaSr) {


                            // The 200 ms pause comes before the SR2 pass. That pass runs only when
                            // an earlier analysis step has not already marked the sidecar as
                            // unavailable.
                            SystemClock.sleep(200);
                            getSportHandlerMgr().AnalysisCropVideoSR2Data(getSrcVideoPath(), leftProgtrss, mTargetCropFile, file, getVideoDuration());
                        }
                    }
                } else {
                    VLog.e("VideoFilterActivity", "result\uff1a" + result);
                }
            }

            @Override
            protected void afterRun() {
                super.afterRun();
                hideWaitingDialog();
                mIsCropSuccess = isCropSuccess[0];
                // A failed crop stops the flow here. Neither sharing nor AI creation runs without
                // a confirmed output file.
                if (!mIsCropSuccess) {
                    VToast.makeShort(R.string.ai_workshop_crop_failed);
                    return;
                }

                // Missing sport data switches off SR overlays for this share instead of aborting
                // it.
                if (!sportSidecarReady[0]) {
                    disableSportDataForShare("crop sport sidecar unavailable: " + mTargetCropFile);
                }

                if (isAiWorkshopMode()) {
                    runRouteToAiCreating();
                    return;
                }

                if (mIsShareExposure) {
                    invokeExposure();
                } else {
                    doShare();
                }
            }

            @Override
            protected void onException(Exception ex) {

                // An exception counts against the sidecar only on the paths that require it.
                // isCropSuccess keeps whatever vrun had set before the exception.
                if (isUsingPanoramaSr2() || SportHandHelper.canUseNetworkingMainGps(getSrcVideoPath())) {

                    sportSidecarReady[0] = false;
                }
                VLog.e("VideoFilterActivity", "crop video exception: " + ex.getMessage());
            }
        });
    }

    /**
     * This clears both the SR toggle and the pre-SR flag, so the share runs with no sport overlay.
     */
    private void disableSportDataForShare(String reason) {

        mIsSrOpen = false;
        isPreSr = false;
        VLog.w("VideoFilterActivity", reason + ", continue without SR");
    }

    private void cancelPointerAnim() {
        // Removing message 8 stops the handler from acting on a sweep that is being cancelled.
        mUiHandler.removeMessages(8);
        if (mIvVideoPointer.getVisibility() == View.VISIBLE) {
            mIvVideoPointer.setVisibility(View.GONE);
        }
        mIvVideoPointer.clearAnimation();
        // The animator is cancelled only while it is running. A finished animator is left in
        // place.
        if (this.mVideoPointerAnimator != null && this.mVideoPointerAnimator.isRunning()) {
            this.mVideoPointerAnimator.cancel();
        }
    }

}
