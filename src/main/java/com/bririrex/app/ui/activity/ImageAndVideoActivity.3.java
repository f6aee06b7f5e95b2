package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.router.DeviceRouterService;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.MediaGpsInfo;
import com.bririrex.app.sdk.bz.map.modle.OptionLine;
import com.bririrex.app.sdk.bz.map.modle.OverlayFactory;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.player.fisheye.FisheyeSphericalView;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.adapter.BelteTixFragmentStatePageAdapter;
import com.bririrex.app.ui.fragment.LocalPlayerFragment;
import com.bririrex.app.ui.player.FrameMapView;
import com.bririrex.app.ui.router.onroad.OnRoadKtIntents;
import com.bririrex.app.ui.util.NetworkUtils;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.popup.XPopupUtils;
import com.bririrex.app.ui.util.widget.popup.ProgressPopupView;
import com.bririrex.vcameraclient.R;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImageAndVideoActivity extends AbsActionbarActivity implements View.OnClickListener, IDeviceStateListener {
    public boolean isAutoPlayed;
    public boolean isCloudAlbum;
    private boolean isExternalMediaPreview;
    private boolean isFromCollections;
    private boolean isPlayBackList;
    private VBaseFile mCurrentVBaseFile;
    public String mCurrentVBaseFilePath;
    private Device mDevice;
    public List<VBaseFile> vbasefileList;
    private TextView mTvDownloadImageTitle;
    private final List<String> mDownloadImages = new ArrayList();
    private final List<VBaseFile> externalMediaFiles = new ArrayList();
    private int mCurrentImagePosition;
    private int mTempUnDownTotalSize;
    private final List<VBaseFile> mTempUnDownVideoList = new ArrayList();
    private ViewGroup mDownloadImageButtonLayout;
    private boolean mIsManualDownload;
    private boolean mIsExposure;
    private ProgressPopupView progressPopupView;
    private RelativeLayout rlBtnDownloadImageMap;
    private BelteTixFragmentStatePageAdapter belteTixFragmentPageAdapter;
    private VImage mAttachImage;
    private SparseArray<String> mDownloadedImageMap = new SparseArray<>();
    private ViewGroup mMapLayout;
    private FrameMapView frameMapView;
    private ImageView ivAiRadar;

    private void hideAiPreviewUiElements() {
        findViewById(R.id.cl_bottom).setVisibility(View.GONE);
        ivAiRadar.setVisibility(View.GONE);

        if (frameMapView != null) {
            frameMapView.setVisibility(View.GONE);
        }

        if (mMapLayout != null) {
            mMapLayout.setVisibility(View.GONE);
        }
    }

    private void hideAiPreviewTitle() {
        mTvDownloadImageTitle.setText("");
        mTvDownloadImageTitle.setVisibility(View.GONE);
    }

    private void hideExternalPreviewActions() {
        mDownloadImageButtonLayout.setVisibility(View.GONE);
        findViewById(R.id.fl_download_image).setVisibility(View.GONE);
        findViewById(R.id.fl_share_image).setVisibility(View.GONE);
        findViewById(R.id.fl_menu_snapshot).setVisibility(View.GONE);
        rlBtnDownloadImageMap.setVisibility(View.GONE);
        ivRightBtn.setVisibility(View.GONE);
        updatePanoramaShareTipsVisibility();
    }

    private ImageView ivRightBtn;


    private void downloadOfflineMap() {
        XPopupUtils.showOfflineMapDownload(this, () -> onOfflineMapDownloadConfirm());
    }

    /**
     * Returns -1 when no external file has a matching local path. Null entries are skipped.
     */
    private int findExternalMediaPosition(String imagePath) {
        for (int i = 0; i < externalMediaFiles.size(); i++) {
            VBaseFile item = externalMediaFiles.get(i);
            if (item != null && pathEquals(item.localUrl, imagePath)) {
                return i;
            }
        }
        return -1;
    }

    private void fillGpsInfos(List<GpsRmcInfo> gpsList) {
        OptionLine optionLine = OverlayFactory.getOptionLine(gpsList);
        // With no line built from the GPS list the map is left unchanged. When a line exists, the
        // first GPS point sets the location, so the list is expected to be non-empty.
        if (optionLine != null) {
            VLog.v("ImageAndVideoActivity", "has gps, optionLine = " + optionLine);
            ArrayList<TrackPointData> eventDataList = new ArrayList<>();
            for (GpsRmcInfo info : gpsList) {
                ArrayList<TrackPointData> eventDatas = info.eventDatas;
                if (eventDatas != null && !eventDatas.isEmpty()) {
                    // Skip consecutive points at the same position
                    TrackPointData lastData = null;
                    // lastData advances on every point, so only runs of identical coordinates are
                    // collapsed, and a position that is repeated later is kept.
                    for (TrackPointData eventData : eventDatas) {
                        if (lastData == null || eventData.latitude != lastData.latitude
                                || eventData.longitude != lastData.longitude) {
                            eventDataList.add(eventData);
                        }
                        lastData = eventData;
                    }
                }
            }
            VLog.v("ImageAndVideoActivity", "has gps, eventData.size() = " + eventDataList.size());
            VLog.v("ImageAndVideoActivity", "has gps, eventData = " + eventDataList);
            frameMapView.setTrackByFile(optionLine, eventDataList, false);
            frameMapView.updateLocation(gpsList.get(0));
        }
    }

    @SuppressLint({"StaticFieldLeak"})
    private void exposureAction() {
        mIsExposure = true;
        String videoPath = mCurrentVBaseFile.localUrl.replace("file://", "");
        VVideo video = (VVideo) mCurrentVBaseFile;
        // Videos longer than 20000 ms go to the filter page instead. mIsExposure is cleared right
        // away because no frames are extracted on this path.
        if (video.duration > 20000) {
            OnRoadKtIntents.routeToVideoFilterExposure(this, videoPath, VideoOperateService.getVideoDuration(mCurrentVBaseFile.localUrl));
            mIsExposure = false;
            return;
        }
        mAttachImage = AppLib.getInstance().localResMgr.imageDao.queryByAttachVideoPath(videoPath, true);
        // An attached image counts only when its download has finished. Otherwise frames are taken
        // from the video itself.
        if (mAttachImage == null || !mAttachImage.isDownFinish) {
            mAttachImage = null;
        }
        // Frame extraction runs off the main thread while startEditPage is called at once, so the
        // edit page can open before the three image files exist. Each notifyMessage call reports
        // one finished stage.
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            String videoResolution = null;

            @Override
            protected Integer doInBackground(Object... objects) {
                int isGetImgSuss = 0;
                if (null != video) {
                    try {
                        videoResolution = VideoOperateService.getVideoResolution(video.localUrl, "1920x1080");

                        /**
                         * 带图片取第一张
                         */
                        if (mAttachImage != null) {
                            // The GPS data is read before the copy and written back into the
                            // copied JPEG, so the copy keeps the attached image's location.
                            MediaGpsInfo gps = MapUtils.readGpsFromMediaFile(mAttachImage.localUrl);
                            FileUtils.copyFile(mAttachImage.localUrl, ReportEditActivity.TRAFFIC_IMAGE_PATH1, true);
                            MapUtils.writeGpsInfoToJpeg(VApplication.getContext(), ReportEditActivity.TRAFFIC_IMAGE_PATH1, gps);
                        } else {
                            isGetImgSuss = VideoOperateService.extractImgFromVideo(video.localUrl, ReportEditActivity.TRAFFIC_IMAGE_PATH1, videoResolution, 5);
                        }
                        AppLib.getInstance().videoMgr.notifyMessage(196612, null);
                        /**
                         * 视频第2秒
                         */
                        isGetImgSuss = VideoOperateService.extractImgFromVideo(video.localUrl, ReportEditActivity.TRAFFIC_IMAGE_PATH2, videoResolution, 2);
                        AppLib.getInstance().videoMgr.notifyMessage(196613, null);
                        /**
                         * 视频第8秒
                         */
                        isGetImgSuss = VideoOperateService.extractImgFromVideo(video.localUrl, ReportEditActivity.TRAFFIC_IMAGE_PATH3, videoResolution, 8);
                        AppLib.getInstance().videoMgr.notifyMessage(196614, null);

                    } catch (Exception e) {
                        VLog.e("ImageAndVideoActivity", e);
                    }
                }
                return isGetImgSuss;
            }

            @Override
            protected void onPostExecute(Integer rtn) {
                super.onPostExecute(rtn);

            }
        });
        startEditPage(video);
    }

    private float[] getCurrent360VrState() {
        // Returns pan, pitch and scale only when the current page is a LocalPlayerFragment showing
        // a fisheye view. Otherwise, including when the position is out of range, it returns null.
        if (belteTixFragmentPageAdapter != null && mCurrentImagePosition >= 0 && mCurrentImagePosition < belteTixFragmentPageAdapter.getCount()) {
            Fragment currentFragment = belteTixFragmentPageAdapter.getItem(mCurrentImagePosition);
            if (currentFragment instanceof LocalPlayerFragment) {
                SurfaceView surfaceView = ((LocalPlayerFragment) currentFragment).getCurrent360SurfaceView();
                if (surfaceView instanceof FisheyeSphericalView) {
                    FisheyeSphericalView vrView = (FisheyeSphericalView) surfaceView;
                    return new float[]{vrView.getCurrentPanAngle(), vrView.getCurrentPitchAngle(), vrView.getCurrentVrScale()};
                }
            }
        }
        return null;
    }

    private SparseArray<String> getDownloadedMap() {
        // Lazily recreates the map in case the field was cleared, so callers never get null.
        if (mDownloadedImageMap == null) {
            mDownloadedImageMap = new SparseArray<>();
        }
        return mDownloadedImageMap;
    }

    private String getRealVideoPath(String videoPath) {
        if (videoPath != null && !StringUtils.isEmpty(videoPath)) {
            String realPath = videoPath.replace("file://", "");
            // A remote URL is never returned as is. It is swapped for a matching local path from
            // mDownloadImages, or for "" when none matches.
            if (realPath.startsWith("http")) {
                if (mDownloadImages != null && mDownloadImages.size() > 0) {
                    String videoFileName = FileUtils.getFileName(realPath);
                    Iterator<String> iterator = mDownloadImages.iterator();

                    while (iterator.hasNext()) {
                        String imgPath = iterator.next();
                        String imgFileName = FileUtils.getFileName(imgPath);
                        boolean isReturnPath;
                        // Cloud album entries match on an exact file name. Device entries leave
                        // the match to the device router, which also gets the whole vbasefileList.
                        if (isCloudAlbum) {
                            isReturnPath = videoFileName.equals(imgFileName);
                        } else {
                            isReturnPath = DeviceRouterService.getInstance().deviceRouter.isReturnPath(imgFileName, videoFileName, vbasefileList);
                        }
                        if (isReturnPath) {
                            return imgPath;
                        }
                    }
                }

                return "";
            }
            return realPath;
        }

        return "";
    }

    private void ensureBaseFileDevice(@Nullable VBaseFile file) {
        if (file == null) {
            return;
        }

        if (isExternalMediaPreview) {
            return;
        }
        if (mDevice == null) {
            return;
        }

        // The current operating device is preferred when there is one, otherwise the device
        // itself.
        Device dev = this.mDevice.getCurOprDev() != null ? this.mDevice.getCurOprDev() : this.mDevice;
        // A file is re-bound to the device, and its row updated, only when its bssid is missing or
        // it has no device. Files that already have a device are left untouched.
        if (file.deviceBssid == null || file.deviceBssid.isEmpty() || file.getDevice() == null) {
            file.updateByDev(dev);
            //数据库重新内容
            if (file instanceof VImage) {
                AppLib.getInstance().localResMgr.imageDao.updateByLocalUrl((VImage) file);
            } else if (file instanceof VVideo) {
                AppLib.getInstance().localResMgr.videoDao.updateByLocalUrl((VVideo) file);
            }
        }
    }

    private void finishDownload() {
        if (progressPopupView != null && progressPopupView.isShow()) {
            progressPopupView.dismissWithContent(getString(R.string.dialog_download_finish_des), R.drawable.ic_popup_finish);
        }

        updateTitle();
        updateDownloadedViews();
        // The pager is refreshed only when the downloaded page needs it. isAutoPlayed is reset
        // first so the rebuilt page can auto-play again.
        if (shouldRefreshDownloadedPage()) {
            isAutoPlayed = false;
            belteTixFragmentPageAdapter.notifyDataSetChanged();
        }

    }

    private void downloadVideo() {
        if (!isPlayBackList) {
            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_EVENT_DOWNLOAD));
        }
        // An empty result covers a null or empty path and also a remote "http" path that matches
        // no entry in mDownloadImages, so nothing is downloaded in those cases.
        String realPath = getRealVideoPath(mCurrentVBaseFilePath);
        if (StringUtils.isEmpty(realPath)) {
            VLog.v("ImageAndVideoActivity", "download, real video path is empty");
            return;
        }
        Fragment currentFragment = belteTixFragmentPageAdapter.getItem(mCurrentImagePosition);
        if (!(currentFragment instanceof LocalPlayerFragment)) {
            return;
        }
        LocalPlayerFragment localPlayerFragment = (LocalPlayerFragment) currentFragment;
        VBaseFile fileToDownload = videoPlayBackMiniOneAndS601(realPath);
        // No file resolved means nothing is queued, and the player is only paused.
        if (fileToDownload == null) {
            localPlayerFragment.mediaPause();
            return;
        }

        // Cloud and external files are marked as type 7 and as urgent before they are queued.
        if (isCloudAlbum || isExternalMediaPreview) {
            fileToDownload.type = 7;
            fileToDownload.isUrgentFile = true;
        }
        // The main file always comes first in the queue, followed by its trip videos. The total
        // size is taken after preparation, so it counts every queued item.
        mTempUnDownVideoList.clear();
        boolean hasTripVideo = !CollectionUtils.isNullOrEmpty(fileToDownload.tripVideo);
        mTempUnDownVideoList.add(fileToDownload);
        if (hasTripVideo) {
            mTempUnDownVideoList.addAll(fileToDownload.tripVideo);
        }
        CollectionUtils.foreach(mTempUnDownVideoList, item -> prepareVideoDownload(item));
        mTempUnDownTotalSize = mTempUnDownVideoList.size();
        mIsManualDownload = true;

        Device dev = fileToDownload.getDevice();
        // The direct download is used whenever the proxy path does not apply: external preview, no
        // device, no multi-thread playback, small stream mode 2, or no media controller.
        if (isExternalMediaPreview || dev == null || !dev.isMultiThreadPlayBack() || dev.supportSmallStream == 2
                || localPlayerFragment.mediaCtrl == null) {
            AppLib.getInstance().localResMgr.downMgr.download(mTempUnDownVideoList, hasTripVideo);
        } else {
            // Rear-camera, trip or thumbnail playback is always downloaded directly rather than
            // saved from the proxy.
            boolean isRearVideo = localPlayerFragment.isSpecialCamCurrentBaseFile != null
                    && (VBaseFile.isRearCamFile(localPlayerFragment.isSpecialCamCurrentBaseFile.name)
                    || localPlayerFragment.isSpecialCamCurrentBaseFile.isSupportTripVideo()
                    || VVideo.isThumbVideo(localPlayerFragment.isSpecialCamCurrentBaseFile.remoteUrl));
            if (isRearVideo) {
                AppLib.getInstance().localResMgr.downMgr.download(mTempUnDownVideoList, hasTripVideo);
            } else {
                VLog.v("ImageAndVideoActivity", "saveProxyFile");
                // When the proxy save fails, the same queue falls back to the direct download, so
                // the file is still fetched.
                if (!localPlayerFragment.mediaCtrl.saveProxyFile()) {
                    VLog.v("ImageAndVideoActivity", "saveProxyFile failed, proxy is null, fallback to direct download");
                    AppLib.getInstance().localResMgr.downMgr.download(mTempUnDownVideoList, hasTripVideo);
                }
            }
        }
        // Playback is paused on every path that gets past the fragment check, whether or not a
        // download started.
        localPlayerFragment.mediaPause();
    }

    private void downloadWithPermissionCheck() {
        PermissionUtils.requestStoragePermission(this, () -> onStoragePermissionGranted());
    }

    private void download() {
        // Cloud, collection and external previews need internet access. Local device files skip
        // this check.
        boolean isNeedNet = isCloudAlbum || isFromCollections || isExternalMediaPreview;
        if (!NetworkUtils.isInternetConnected() && isNeedNet) {
            VToast.makeLong(getResources().getString(R.string.track_rank_no_network_alert));
            return;
        }
        if (isExternalMediaPreview) {
            // External previews only handle images and videos that are not yet downloaded.
            // Anything else returns before the dialog is shown.
            if (!(mCurrentVBaseFile instanceof VImage || mCurrentVBaseFile instanceof VVideo) || isExternalMediaDownloaded(mCurrentVBaseFile)) {
                return;
            }
            showDownloadImageDialog();
            if (mCurrentVBaseFile instanceof VImage) {
                downImage((VImage) mCurrentVBaseFile);
            } else {
                downloadVideo();
            }
            return;
        }
        showDownloadImageDialog();
        // A local image record decides the branch. Without one, the current path is treated as a
        // video.
        VImage image = AppLib.getInstance().localResMgr.imageDao.queryByFilePath(mCurrentVBaseFilePath);
        if (image != null) {
            downImage(image);
        } else {
            downloadVideo();
        }
    }

}
