package com.bririrex.app.ui.activity;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.gpsmgr.model.MediaGpsInfo;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.common.bean.IntentBean;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.video.VideoLib;
import com.bririrex.app.sdk.utils.video.mc.MediaHelper;
import com.bririrex.app.ui.bean.LocalMusicBean;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.util.LocalMediaUtils;
import com.bririrex.app.ui.util.Mode360LayoutRatios;
import com.bririrex.app.ui.util.NetworkUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.StartActivityHelper;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.VideoPreviewSizing;
import com.bririrex.app.ui.util.asynctask.ConcatTask;
import com.bririrex.app.ui.util.asynctask.SplitTask;
import com.bririrex.app.ui.util.asynctask.TransAndSplitTask;
import com.bririrex.app.ui.widget.MusicDownloadProgressView;
import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.Locale;

public class VideoFilterActivity extends AbsActionbarActivity implements View.OnClickListener {
    private enum SportDataPreparationResult {
        NO_DATA,
        READY,
        FAILED
    }

    private static final String TAG = "VideoFilterActivity";

    private static final String MEDIA_TYPE_M4A = "m4a";
    private static final String MEDIA_TYPE_AAC = "aac";
	private String mSrcVideoPath;
    private String mCropVideoCoverPath;
    private String mTargetCropFile;
    private long mCropVideoDuration;
    private int mLeftProgress;
    private int mRightProgress;
    private int mVideoDuration;
    private boolean isFromTopic;
    private long topicId;
    private String mVideoCoverPath;
    private boolean mIsStabilization;
    private boolean mIsKeepQuality = false;
    private boolean mIsCropSuccess;
    private VImage mAttachImage;
    private SportHandlerMgr mSportHandlerMgr;
    private PlaySurfaceView mPlaySurfaceView;
    private boolean isMute;
    private LocalMusicBean currMusicBean;
    private boolean mIsSeeking;
    private IntentBean bean;
    private boolean mIsAiWorkshopMode;
    private String mResolution;
    private boolean mIs360Video;
    /** 360 素材预览与封面的显示模式，与 {@link com.bririrex.app.sdk.contast.Mode360} 对齐 */
    private Mode360 mVideo360Mode = Mode360.FISHEYE_VIEW;
    private long measureSpeedId;//测速id
    private static final long AI_CREATE_MIN_DURATION_MS = 5000L;
    private static final long AI_CREATE_MAX_DURATION_MS = 30000L;
    //分享曝光
    private boolean mIsShareExposure;
    private boolean mIsSrOpen = true;
    private boolean mIsAddOverlay;

    private WaitingDialog mWaitingDialog;
	private boolean isPreSr;
	private boolean mIsShareVideo;

    @SuppressLint("StaticFieldLeak")
    private void doExposure() {
		// An attached image only counts when its record exists and its download has finished;
		// otherwise it is cleared and frames are taken from the video.
		mAttachImage = AppLib.getInstance().localResMgr.imageDao.queryByFilePath(getOptFile(), true);
		if(mAttachImage == null || !mAttachImage.isDownFinish) {
			mAttachImage = null;
		}
		// 1920x1080 is used when the video resolution cannot be read.
		String srcResolution = "1920x1080";
		String tmpResolution;
		String optFile = getOptFile();
		if(null != (tmpResolution = VideoOperateService.getVideoResolution(optFile, srcResolution))) {
			srcResolution = tmpResolution;
		}
		final String fSrcResolution = srcResolution;
		// Frame extraction runs in the background while ReportEditActivity is started at once, so
		// the three image paths may still be written after that screen opens.
		SystemUtils.asyncTaskExec(new AsyncTask<Object,Void,Integer>() {
			@Override
			protected Integer doInBackground(Object[] params) {
				int res = 0;
				try {
					if(VideoFilterActivity.getAttachImage(VideoFilterActivity.this) != null) {
						//拷贝附带图片并写入其gps信息
						MediaGpsInfo gpsInfo = MapUtils.readGpsFromMediaFile(VideoFilterActivity.getAttachImage(VideoFilterActivity.this).localUrl);
						FileUtils.copyFile(VideoFilterActivity.getAttachImage(VideoFilterActivity.this).localUrl,ReportEditActivity.TRAFFIC_IMAGE_PATH1,true);
						MapUtils.writeGpsInfoToJpeg(VApplication.getContext(),ReportEditActivity.TRAFFIC_IMAGE_PATH1,gpsInfo);
					}else {
						// The first image is either the attached photo with its GPS data
						// rewritten, or a frame at 5 s; frames at 2 s and 8 s always follow.
						res = VideoOperateService.extractImgFromVideo(VideoFilterActivity.getOptFileOf(VideoFilterActivity.this), ReportEditActivity.TRAFFIC_IMAGE_PATH1, fSrcResolution, 5f);
					}
					AppLib.getInstance().videoMgr.notifyMessage(196612, null);
					res = VideoOperateService.extractImgFromVideo(VideoFilterActivity.getOptFileOf(VideoFilterActivity.this), ReportEditActivity.TRAFFIC_IMAGE_PATH2, fSrcResolution, 2f);
					AppLib.getInstance().videoMgr.notifyMessage(196613, null);
					res = VideoOperateService.extractImgFromVideo(VideoFilterActivity.getOptFileOf(VideoFilterActivity.this), ReportEditActivity.TRAFFIC_IMAGE_PATH3, fSrcResolution, 8f);
					AppLib.getInstance().videoMgr.notifyMessage(196614, null);
				}catch (Exception e) {
					VLog.e(TAG, e);
				}
				return res;
			}
		});

        Intent slideIntent = new Intent(this, ReportEditActivity.class);
        slideIntent.putExtra("extra_src_video_path", getOptFile());
        slideIntent.putExtra("extra_video_duration", mCropVideoDuration);
        slideIntent.putExtra("extra_video_resolution", srcResolution);
        slideIntent.putExtra("extra_src_image_path1", ReportEditActivity.TRAFFIC_IMAGE_PATH1);
        slideIntent.putExtra("extra_src_image_path2", ReportEditActivity.TRAFFIC_IMAGE_PATH2);
        slideIntent.putExtra("extra_src_image_path3", ReportEditActivity.TRAFFIC_IMAGE_PATH3);
        slideIntent.putExtra("key_src_video_path", mSrcVideoPath);
        slideIntent.putExtra("key_left_progress", mLeftProgress);
        if(bean != null) {
            bean.initIntentBean(slideIntent);
        }
        startActivity(slideIntent);
        // This screen finishes after handing off, so report editing does not return here.
        finish();
    }

    private void doShare() {
        sync360VrStateToIntent();
        // Super-resolution and pre-super-resolution are only passed on when the networking
        // panorama SR is not hidden.
        final boolean srOpen = mIsSrOpen && !shouldHideNetworkingPanoramaSr();
        final boolean preSrOpen = isPreSr && !shouldHideNetworkingPanoramaSr();
        String currMusicBeanPath = getCurrMusicBeanPath();
        final String shareSrcVideoPath = getOptFile();
        VLog.v(TAG, "shareSrcVideoPath = "+ shareSrcVideoPath);
        //音频为PCM且未选择配乐时静音
        if (shareSrcVideoPath != null && MediaHelper.isAudioPcm(shareSrcVideoPath) && currMusicBeanPath == null ) {
            isMute = true;
        }
        if (this.currMusicBean == null) {
            StartActivityHelper.routeToSaveAndShareActivity(this,
                    true,
                    topicId,
                    isFromTopic,
                    getCoverFile(),
                    shareSrcVideoPath,
                    mCropVideoDuration,
					srOpen,
                    mIsKeepQuality,
                    mIsStabilization,
                    isMute,
                    currMusicBeanPath,
                    mIsCropSuccess,
                    mTargetCropFile,
                    mSrcVideoPath,
                    mResolution,
					mIsShareVideo,
					preSrOpen,
					measureSpeedId,
					mLeftProgress/1000.0,
                    getIntent());
        } else {
            final long videoTock = Math.min(AI_CREATE_MAX_DURATION_MS, mCropVideoDuration);
            // Music length is end minus start, or the clip length when end is 0; both it and the
            // video length are capped at 30000 ms, so a 45 s clip with a 10 s song (start 5000,
            // end 15000) gives videoTock 30000 and meidaTock 10000.
            final long meidaTock = Math.min(AI_CREATE_MAX_DURATION_MS,this.currMusicBean.end == 0 ? mCropVideoDuration : this.currMusicBean.end - this.currMusicBean.start);
            if (videoTock <= 0) {
                VToast.makeShort("分享失败，视频时间不能为 0");
                return;
            }
            if (meidaTock <= 0) {
                VToast.makeShort("分享失败，音频时间不能为 0");
                return;
            }
            currMusicBeanPath = this.currMusicBean.path;
            if (currMusicBeanPath == null || currMusicBeanPath.isEmpty()) {
                VToast.makeShort(R.string.empty_audio_path_please_retry);
                return;
            }
            //源音频格式
            String audioFormat = LocalMediaUtils.getMediaFormat(currMusicBeanPath);
            final String audioName = LocalMediaUtils.getMediaPureName(currMusicBeanPath);
            final boolean isM4A = audioFormat.equals(MEDIA_TYPE_M4A);
            String newAudioName;
            String shortAudioName = audioName.replace(" ", "");
            shortAudioName = shortAudioName.replace("-", "");
            // The temp audio name keeps at most the first three characters left after removing
            // spaces and dashes, plus epoch seconds, e.g. "My Song" becomes "MyS_" followed by the
            // seconds; two shares of the same track within one second produce the same name.
            newAudioName = shortAudioName.substring(0, Math.min(shortAudioName.length(), 3)) + "_" + System.currentTimeMillis() / 1000;
            final String audioFileName = newAudioName + "." + audioFormat;
            //把源文件拷贝到这里
            String audioPathCp = StorageMgr.CACHE_TEMP_CACHE + audioFileName;
            FileUtils.copyFile(currMusicBeanPath, audioPathCp);
            //目标文件名
            final String targetFileName = "split_" + newAudioName + "." + (isM4A ? MEDIA_TYPE_M4A : MEDIA_TYPE_AAC);
            //目标文件路径
            final String targetFileUrl = StorageMgr.CACHE_TEMP_CACHE + targetFileName;
            // The target file is removed before the split task runs so it starts from no existing
            // output.
            FileUtils.deleteFile(targetFileUrl);
            // The audio is cut to the shorter of the two lengths; with videoTock 30000 and
            // meidaTock 10000 the split target is 10000 ms.
            final long tock = Math.min(videoTock, meidaTock);
            if (audioFormat.equals(MEDIA_TYPE_M4A)) {
                new SplitTask(this, this.currMusicBean, audioPathCp, targetFileUrl, tock).execute();
            } else {
                new TransAndSplitTask(this, this.currMusicBean, audioPathCp, targetFileUrl, tock).execute();
            }
						// 将裁剪后的音频与视频合并
						ConcatTask concatTask = new ConcatTask(this, targetFileUrl, meidaTock, videoTock);
						final String videoSrcPath = shareSrcVideoPath;
						// The source path is copied into a final local so the lambda captures the
						// video chosen at share time.
						concatTask.setResultAction(videoPath1 -> handleConcatResult(videoSrcPath, videoPath1));
						concatTask.execute();
        }
	}
	
	private boolean exportAiWorkshopVideo(long leftProgress, long rightProgress, long cropDuration) {
		String srcVideoFile = mSrcVideoPath;
		VLog.v(TAG, "exportAiWorkshopVideo leftProgress=" + leftProgress
				+ ",rightProgress=" + rightProgress + ",cropDuration=" + cropDuration);
		String cropVideoFile = null;
		// When cropping applies, the split output is the input for the 720p export; otherwise the
		// full source video is zipped directly.
		if (isNeedCrop()) {
			cropVideoFile = VideoOperateService.getCropVideoTargetName(mSrcVideoPath, leftProgress, rightProgress);
			FileUtils.deleteFile(cropVideoFile);
			int cropResult = VideoOperateService.splitVideo(leftProgress, rightProgress,
					cropDuration, mSrcVideoPath, cropVideoFile, true);
			// A non-zero result or a missing output file both count as failure, and the partial
			// crop is deleted.
			if (cropResult != 0 || !new File(cropVideoFile).exists()) {
				VLog.e(TAG, "AI workshop split video failed, result=" + cropResult);
				FileUtils.deleteFile(cropVideoFile);
				return false;
			}
			srcVideoFile = cropVideoFile;
		}
		// mTargetCropFile is set before the export is tried, so it keeps the 720p path even when
		// the export fails.
		String targetFile = mTargetCropFile = getAiWorkshop720pTargetFile(leftProgress, rightProgress);
		FileUtils.deleteFile(targetFile);
		// The export is always re-encoded to 1280x720, whatever the source size.
		int zipResult = VideoLib.getInstance().zipVideo(srcVideoFile, targetFile, "1280x720");
		if (zipResult != 0 || !new File(targetFile).exists()) {
			VLog.e(TAG, "AI workshop export 720P video failed, result=" + zipResult);
			// The intermediate crop file is deleted on both failure and success, unless it has the
			// same path as the 720p target.
			if (cropVideoFile != null && !cropVideoFile.equals(targetFile)) {
				FileUtils.deleteFile(cropVideoFile);
			}
			return false;
		}
		mCropVideoCoverPath = VideoOperateService.getDefualtCoverfile(targetFile);
        // The cover is the frame at 0 s of the exported 720p file.
        VideoOperateService.extractImgFromVideo(targetFile, mCropVideoCoverPath, "1280x720", 0f);
		if (cropVideoFile != null && !cropVideoFile.equals(targetFile)) {
			FileUtils.deleteFile(cropVideoFile);
		}
		return true;
	}

    //分享曝光
	private void exposure() {
		if(VVideo.isThumbVideo(getOptFile())) {
			VToast.makeLong(R.string.report_select_video_is_smallstream);
		}else {
			// The exposure continues whatever the logon result is, because the callback ignores
			// logonSuccess.
			ShareUtils.checkShareEnable(this, new ServerUiUtils.OnLogonCallback() {
				@Override
				public void onLogon(boolean logonSuccess) {
					VideoFilterActivity.invokeDoExposure(VideoFilterActivity.this);
				}
			});
		}
    }

    private String getOptFile() {
        // After a successful crop all later steps use the cropped file; before that they use the
        // source.
        return mIsCropSuccess ? mTargetCropFile : mSrcVideoPath;
    }


    /**
     * AI workshop mode skips sport data merging; NO_DATA also returns true, and only FAILED or a
     * missing sidecar returns false.
     */
    private boolean fuseSRDATA() {
        if (mIsAiWorkshopMode) {
            return true;
        }
        SportDataPreparationResult prepareResult = prepareSportDataForCrop();
        if (prepareResult == SportDataPreparationResult.READY) {
            boolean isSrFit = SportHandHelper.canUseNetworkingMainGps(mSrcVideoPath);
            boolean hideNetworkingPanoramaSr = shouldHideNetworkingPanoramaSr();
            mTargetCropFile = VideoOperateService.getCropVideoTargetName(mSrcVideoPath, mLeftProgress, mRightProgress);
            VVideo vVideo = new VVideo(FileUtils.getFileName(mTargetCropFile), FileUtils.getFileUrlNoName(mTargetCropFile) + "/");
            // The crop length here is the right progress minus the left progress, in the same
            // units as the seek bar values.
            vVideo.duration = mRightProgress - mLeftProgress;
            // When the networking main GPS fits the source, only the normal sidecar is written and
            // the SR2 data step below is skipped.
            if (isSrFit) {
                if (!SportHandlerMgr.AnalysisCropVideoNormalData(mSrcVideoPath, mTargetCropFile, vVideo)) {
                    VLog.e(TAG, "fuseSRDATA networking fisheye normal sidecar unavailable: " + mTargetCropFile);
                    return false;
                }
            } else {
                if (shouldUsePanoramaSr2()
                        && !SportHandlerMgr.AnalysisCropVideoForPanoramaSr2(mSrcVideoPath, mTargetCropFile, vVideo)) {
                    VLog.e(TAG, "fuseSRDATA normal sidecar unavailable: " + mTargetCropFile);
                    return false;
                }
                // The plain crop analysis runs only when panorama SR2 is not used and the
                // networking panorama SR is not hidden.
                if (!shouldUsePanoramaSr2() && !hideNetworkingPanoramaSr) {
                    SportHandlerMgr.AnalysisCropVideo(mSrcVideoPath, mTargetCropFile, vVideo);
                }
            }
            // SR2 data needs the original left offset because it is cut from the full source
            // timeline.
            if (!isSrFit && !hideNetworkingPanoramaSr) {
                // 注意传入的原视频起始的时间
                mSportHandlerMgr.AnalysisCropVideoSR2Data(mSrcVideoPath, mLeftProgress, mTargetCropFile, vVideo, mVideoDuration);
            }
            return true;
        }
        if (prepareResult == SportDataPreparationResult.FAILED) {
            VLog.e(TAG, "fuseSRDATA prepare sport data failed: " + mSrcVideoPath);
            return false;
        }
        return true;
    }
	
	private void downloadMusic(final BaseRecyclerViewHolder holder, final int pos, String mid) {
        if (TextUtils.isEmpty(mid)) return;
        if (!NetworkUtils.isInternetConnected()) {
            VToast.makeLong(getString(R.string.track_rank_no_network_alert));
            return;
        }
        String url = mid;
        HttpDownloader httpDownLoader = new HttpDownloader(true, 25);
        httpDownLoader.bandwidthMode = 2;
        String path = StorageMgr.CACHE_PATH_MUSIC + FileUtils.getFileName(url);
        String musicName = FileUtils.getFileName(path);
        final File link = new File(path);

        int progress = ((MusicDownloadProgressView) holder.getView(R.id.download_progress_view)).getProgress();
        // A download already in progress (progress between 1 and 99) is not started again.
        if (progress > 0 && progress < 100) return;
        // An existing file with the same name in the music cache blocks a new download.
        if (link.exists()) {
            VLog.v(TAG, "music file is exists");
            VToast.makeLong(R.string.title_file_has_download);
            return;
        }

        new VideoFilterActivityMusicDownloadThread(this, "download_video_music", url, holder, pos, musicName, httpDownLoader, link).start();
    }

    static boolean isAddOverlayOf(VideoFilterActivity activity) {
        return activity.mIsAddOverlay;
    }

    static SportDataPreparationResult prepareSportDataForCropOf(VideoFilterActivity activity) {
        return activity.prepareSportDataForCrop();
    }

    static boolean isAiWorkshopModeOf(VideoFilterActivity activity) {
        return activity.mIsAiWorkshopMode;
    }

    static void routeToAiCreatingOf(VideoFilterActivity activity) {
        activity.routeToAiCreating();
    }

    static boolean isCropSuccessOf(VideoFilterActivity activity) {
        return activity.mIsCropSuccess;
    }

    static boolean shouldHideNetworkingPanoramaSrOf(VideoFilterActivity activity) {
        return activity.shouldHideNetworkingPanoramaSr();
    }

    static boolean isSeekingOf(VideoFilterActivity activity) {
        return activity.mIsSeeking;
    }

    static boolean shouldUsePanoramaSr2Of(VideoFilterActivity activity) {
        return activity.shouldUsePanoramaSr2();
    }

    static boolean isShareExposureOf(VideoFilterActivity activity) {
        return activity.mIsShareExposure;
    }

    static void updateCropTimeOf(VideoFilterActivity activity, long leftProgress, long rightProgress) {
        activity.updateCropTime(leftProgress, rightProgress);
    }

    private double get360PreviewRatio() {
        return Mode360LayoutRatios.getContainerRatio(mVideo360Mode);
    }

    /**
     * 裁剪后实际导出用的文件路径（文件名带 _720p 后缀）
     */
    private String getAiWorkshop720pTargetFile(long leftProgress, long rightProgress) {
        String targetFile = VideoOperateService.getCropVideoTargetName(mSrcVideoPath, leftProgress, rightProgress);
        return FileUtils.getFileNameNoEx(targetFile) + "_720p." + FileUtils.getFileExtension(targetFile);
    }

    private long getAdjustLeftProgress() {
        // A negative left progress becomes 0; any other value is raised to at least 5000 ms, so
        // 2000 becomes 5000 and 8000 stays 8000.
        return mLeftProgress < 0 ? 0 : Math.max(mLeftProgress, AI_CREATE_MIN_DURATION_MS);
    }

    private long getAdjustRightProgress() {
        // The right edge is capped at the video length.
        return Math.min(mRightProgress, mVideoDuration);
    }


    private AbsMediaPlayerLib getMediaPlayer() {
        return mPlaySurfaceView.getMediaPlayer();
    }

    private int getPreviewHeight(int width, boolean isVideoOptimum) {
        if (!mIs360Video) {
            // Normal videos use a 0.625 height ratio when optimum and 0.5625 otherwise, e.g. a
            // width of 1080 gives about 675 or 608 before resolvePreviewHeight applies.
            double ratio = isVideoOptimum ? 0.625 : 0.5625;
            return VideoPreviewSizing.resolvePreviewHeight(mSrcVideoPath, width, ratio);
        }

        // 360 previews follow the ratio of the current 360 mode and are never less than 1 pixel
        // tall.
        return Math.max(1, (int) (width * get360PreviewRatio()));
    }

    private SpannableString getAiWorkshopTrimHint(int durationMs) {
        // The AI workshop hint shows the raw millisecond value, not seconds.
        return buildTrimHint(String.valueOf(durationMs));
    }

    private SpannableString getPanoramaTrimHint(int durationMs) {
        double durationSeconds = durationMs / 1000d;
        long roundedSeconds = Math.round(durationSeconds);
        // Durations within 0.05 s of a whole second show as an integer, e.g. 9980 ms shows "10"
        // and 9800 ms shows "9.8"; Locale.US keeps the decimal point a dot.
        String displayDuration = Math.abs(durationSeconds - roundedSeconds) < 0.05d
                ? String.valueOf(roundedSeconds)
                : String.format(Locale.US, "%.1f", durationSeconds);
        return buildTrimHint(displayDuration);
    }

    private String getCoverFile() {
        return mIsCropSuccess ? mCropVideoCoverPath : mVideoCoverPath;
    }

    private String getCurrMusicBeanPath() {
        String musicName = this.currMusicBean != null ? this.currMusicBean.path : null;
        // An empty music path is treated the same as no music.
        return (musicName != null && !musicName.isEmpty()) ? this.currMusicBean.path : null;
    }

	private void hideWaitingDialog() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
    }

    private void initData() {
        initVideo();
        initSeekBar();
        initMusicList();
        loadVideoCover();
    }

}
