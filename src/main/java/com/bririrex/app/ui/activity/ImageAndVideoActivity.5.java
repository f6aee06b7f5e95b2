package com.bririrex.app.ui.activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.map.MapConsts;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.modle.VMapMarker;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.map.view.GoogleMapAdapter;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.sharedata.Mode360StateStore;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.adapter.BelteTixFragmentStatePageAdapter;
import com.bririrex.app.ui.aiworkshop.AiWorkshopNextStepHelper;
import com.bririrex.app.ui.aiworkshop.bean.AiTemplate;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import com.bririrex.app.ui.util.widget.popup.ProgressPopupView;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 图片查看
 */
public class ImageAndVideoActivity extends AbsActionbarActivity
        implements View.OnClickListener, IDeviceStateListener {

    // 下载的图片或视频的集合
    private final List<String> mDownloadImages = new ArrayList<>();
    private final List<VBaseFile> externalMediaFiles = new ArrayList<>();
    public List<VBaseFile> vbasefileList;
    private TextView mBtnDownloadOfflineMap;

    private int mCurrentImagePosition;
    public String mCurrentVBaseFilePath;
    private VBaseFile mCurrentVBaseFile;
    private BelteTixFragmentStatePageAdapter belteTixFragmentPageAdapter;

    private int mCityId;

    private MKOfflineMap mOfflineMap;
    private AbsMapAdapter<?, ?, ?> mMapCtrl;
    private View mMapPopView;
    private ProgressPopupView progressPopupView;
    private boolean mIsManualDownload, mIsInfoWindowShowing;

    // 是否从报警详细界面跳转过来
    private boolean isFromAlarm;
    private boolean isFromLocalAlbum;
    // 是否从抓拍详情界面
    private boolean isSnapshotEvent = false;
    private boolean isUrgentEvent = false;
    private boolean isRadarEvent = false;
    private ImageView ivAiRadar;
    // 是否是回放列表
    private boolean isPlayBackList;
    // 当前视频是否显示地图
    private boolean mIsCurrentVideoShowMap;
    // 所属设备
    private Device mDevice;
    public boolean isCloudAlbum;// 是否是云相册
    public long cloudAlbumId;
    private String aiPreviewSelectedPath;
    private boolean isExternalMediaPreview;
    private View clPanoramaShareTips;
    private AiTemplate aiPreviewTemplate;

    // 地图轨迹点信息框
    private View mTrackInfoWindow;
    private TextView mTvTrackDetail;
    private TextView mTvTrackDetailDate;
    private TextView mTvTrackDetailTime;

    private boolean isImageDownloaded(String imagePath) {
        // External media previews ignore the file system check and rely only on the stored record
        // for an image.
        if (isExternalMediaPreview) {
            VBaseFile baseFile = this.resolveBaseFile(imagePath);
            return baseFile instanceof VImage && isExternalMediaDownloaded(baseFile);
        }
        VBaseFile baseFile = this.resolveBaseFile(imagePath);
        VImage image = baseFile instanceof VImage ? (VImage) baseFile : null;
        boolean isDownFinish = image != null && image.isDownFinish;
        boolean isExist = new File(imagePath).exists();
        VLog.v("ImageAndVideoActivity", "image = " + image);
        VLog.v("ImageAndVideoActivity",
                "isDownFinish = " + isDownFinish + ", isExist = " + isExist + ", imagePath = " + imagePath + ", isFromLocalAlbum = " + isFromLocalAlbum);

        // Precedence is (exists && downloaded) || local album || (alarm && exists). A local-album
        // image counts as downloaded even if the file is missing, and an alarm image needs only
        // the file on disk.
        return isExist && isDownFinish || isFromLocalAlbum || isFromAlarm && isExist;

    }

    private boolean isOfflineMapDownloaded(MKOLSearchRecord record) {
        // Offline maps are matched only by city id against the locally known update list. A null
        // list means nothing is downloaded.
        List<MKOLUpdateElement> localMapList = mOfflineMap.getAllUpdateInfo();
        if (localMapList != null) {
            for (MKOLUpdateElement ele : localMapList) {
                if (record.cityID == ele.cityID) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isSupportDelRec() {
        return isSupportPiRide() || (mDevice != null && mDevice.isSupportDelRec()) ||
                isSnapshotEvent ||
                isUrgentEvent ||
                isRadarEvent;
    }

    private boolean isSupportPiRide() {
        return mDevice != null && mDevice.isSupportPiRide();
    }

    private boolean isTripVideoDownload(String tripPath) {
        // mCurrentVBaseFile must be non-null here.
        if (mCurrentVBaseFile.isSupportTripVideo()) {
            // Both checks require a manual download to be in progress. Without one, no trip path
            // ever counts as downloaded.
            if (mIsManualDownload && tripPath.equals(mCurrentVBaseFile.name)) {
                return true;
            }
            // A file that is not the main file is matched against the names of its trip videos.
            for (VVideo tripVi : mCurrentVBaseFile.tripVideo) {
                if (mIsManualDownload && tripPath.equals(tripVi.name)) {
                    return true;
                }
            }
        }
        return false;
    }

    static int callFindExternalMediaPosition(ImageAndVideoActivity activity, String path) {
        return activity.findExternalMediaPosition(path);
    }

    static void callFinishDownload(ImageAndVideoActivity activity) {
        activity.finishDownload();
    }

    static SparseArray callGetDownloadedMap(ImageAndVideoActivity activity) {
        return activity.getDownloadedMap();
    }

    private void onAiPreviewSelectClick(View v) {
        toggleAiPreviewSelection();
    }

    private void onAiPreviewNextClick(View v) {
        // Next does nothing until the current item is selected, and it can also be intercepted.
        if (!isCurrentAiPreviewSelected()) {
            return;
        }
        if (shouldInterceptAiPreviewNextClick()) {
            return;
        }
        Intent result = new Intent();
        result.putExtra("key_ai_preview_result_path", aiPreviewSelectedPath);
        // The result is set before finishing, so the caller gets the chosen path even when no
        // template follows.
        setResult(RESULT_OK, result);

        if (aiPreviewTemplate != null && aiPreviewSelectedPath != null) {
            VVideo videoFile = null;
            // The already-loaded video is reused only when the selected path is the current one.
            // Otherwise it is looked up by path and may be null.
            if (mCurrentVBaseFile instanceof VVideo && pathEquals(aiPreviewSelectedPath, mCurrentVBaseFilePath)) {
                videoFile = (VVideo) mCurrentVBaseFile;
            } else {
                videoFile = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(aiPreviewSelectedPath);
            }
            AiWorkshopNextStepHelper.start(this, aiPreviewTemplate, videoFile, aiPreviewSelectedPath);
        }
        finish();
    }

    private Unit onDeleteConfirmed(boolean isFromDev, boolean deleteFile, Boolean isCloudDelete) {
        if (mCurrentVBaseFile == null) {
            // Kotlin callback: null stands in for Unit, and nothing happens without a current
            // file.
            return null;
        }
        // Cloud albums take priority over every other delete route. isCloudDelete is unboxed and
        // must not be null when isFromDev is true.
        if (isCloudAlbum) {
            doDeleteCouldAlbum();
        } else if (isFromDev) {
            if (isCloudDelete) {
                doDeleteAndroidR(true);
            } else {
                doDelete(false, true);
            }
        } else if (isFromLocalAlbum) {
            doDeleteAndroidR(false);
        } else if (deleteFile) {
            doDelete(true, true);
        } else {
            doDeleteAndroidR(false, false);
        }
        return null;
    }

    private void startOfflineMapDownload() {
        // A city id of 0 means no city, so nothing is stored or downloaded.
        if (this.mCityId != 0) {
            // The city id is saved and the button hidden even when there is no Wi-Fi, so the
            // download is not started in that case.
            VParams.putParam("not_download_offline_map_tagint", this.mCityId);
            mBtnDownloadOfflineMap.setVisibility(View.GONE);
            if (AppLib.getInstance().phoneMgr.netMgr.wifiHandler.isConnectedWifi2Intenet()) {
                // A new offline map instance is created per download, separate from mOfflineMap.
                MKOfflineMap offlineMap = new MKOfflineMap();
                offlineMap.init((type, state) -> onOfflineMapStateChanged(type, state));
                offlineMap.importOfflineData();
                offlineMap.start(this.mCityId);
            }
        }
    }

    private static void markFileChecked(VBaseFile file) {
        file.isCheck = true;
    }

    private Unit onDownloadPermissionGranted() {
        download();
        return null;
    }

    private void onDeleteButtonClick(View v) {
        // Videos that support reporting get a menu offering delete or report, and all other files
        // delete directly.
        if (mCurrentVBaseFile instanceof VVideo && isSupportReport(mCurrentVBaseFile)) {
            showBottomMenu();
        } else {
            delete();
        }
    }

    private void onAiRadarClick(Context context, View v) {
        XPopupCommonUtils.showBubble(context, ivAiRadar, context.getString(R.string.ai_recognition_record_files), DisplayUtils.dip2px(getContext(), 18.0F));
    }

    private boolean onMarkerClick(VMapMarker marker) {
        if (marker == null) {
            return false;
        }
        if (marker.isHaveExtraInfoString()) {
            // A second click on an extra-info marker while the window is open closes it instead of
            // reopening it.
            if (mIsInfoWindowShowing) {
                mMapCtrl.hideInfoWindow();
                mIsInfoWindowShowing = false;
                return false;
            }
            // The info window view is inflated once and reused for every later marker click.
            if (mTrackInfoWindow == null) {
                mTrackInfoWindow = View.inflate(ImageAndVideoActivity.this, R.layout.map_info_window_pop_layout, null);
                mTvTrackDetail = mTrackInfoWindow.findViewById(R.id.tv_track_detail);
                mTvTrackDetailDate = mTrackInfoWindow.findViewById(R.id.tv_track_detail_date);
                mTvTrackDetailTime = mTrackInfoWindow.findViewById(R.id.tv_track_detail_time);
            }
            String trackType = marker.getExtraInfoString("track_type_collision");
            int drawableId = 0;
            if (trackType != null && !StringUtils.isEmpty(trackType)) {
                // A track type of 1 selects the collision icon and any other number selects the
                // capture icon. A value that is not numeric throws NumberFormatException. When the
                // type is absent, the drawable id stays 0.
                drawableId = Integer.valueOf(trackType) == 1 ? R.drawable.ic_track_detail_collision : R.drawable.ic_track_detail_capture;
            }
            String trackDetail = marker.getExtraInfoString("track_detail");
            String trackDetailDate = marker.getExtraInfoString("track_detail_date");
            String trackDetailTime = marker.getExtraInfoString("track_detail_time");
            mTvTrackDetail.setText(trackDetail);
            mTvTrackDetailDate.setText(trackDetailDate);
            mTvTrackDetailTime.setText(trackDetailTime);
            DrawableUtils.updateLeftDrawable(ImageAndVideoActivity.this, mTvTrackDetail, drawableId);
            // The info window is shifted left by the thumbnail width plus 23 px.
            int offsetWidth = (int) (getContext().getResources().getDimension(R.dimen.onroad_shop_map_thumb_img_w) + 23.0F);
            mMapCtrl.showInfoWindow(mTrackInfoWindow, marker.getPosition(), -offsetWidth);
            mIsInfoWindowShowing = true;
        }
        // Returning false leaves the marker click unconsumed by this handler in every case.
        return false;
    }

    private void onMapCloseClick(View v) {
        // -111111 is passed as is with GONE.
        setMapVisibility(View.GONE, -111111);
    }

    private void onPanoramaShareTipsClose(View v) {
        // Closing the tips is remembered for the owning device so they stay hidden afterwards.
        VParams.putParam(panoramaShareTipsClosedKey(), Boolean.TRUE);
        clPanoramaShareTips.setVisibility(View.GONE);
    }

    private void hideMapControls() {
        mMapCtrl.showScaleControl(false);
        mMapCtrl.showZoomControls(false);
        mMapCtrl.setMyLocationEnabled(false);
        mMapCtrl.setMyLocationButtonEnabled(false);
    }

    private void shareCurrentFile() {
        if (mCurrentVBaseFile instanceof VImage) {
            shareImage();
        } else if (mCurrentVBaseFile instanceof VVideo) {
            shareVideo();
        }
    }

    private void checkShareAndReport() {
        ShareUtils.checkShareEnable(this, new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean isLogon) {
                ImageAndVideoActivity.callReportAfterLogon(ImageAndVideoActivity.this);
            }
        });
    }

    private void onShareImageSaved(String imagePath) {
        // The result may arrive after the activity is closing, so it is dropped then. An empty
        // path means the save failed.
        if (isFinishing()) {
            return;
        }
        if (StringUtils.isEmpty(imagePath)) {
            VToast.makeLong(R.string.comm_msg_save_failed);
            return;
        }
        startImageShareEdit(imagePath, true);
    }

    private void onBottomMenuItemClick(int clickPos, String menuName) {
        // Position 0 deletes, position 1 reports, and any other position is ignored.
        if (clickPos == 0) {
            delete();
        } else if (clickPos == 1) {
            reportClick();
        }
    }

    private void showConcatVideoDesc() {
        if (progressPopupView != null && progressPopupView.isShow()) {
            progressPopupView.updateProgressContent(getString(R.string.dialog_operate_file_filter));
        }
    }

    private void showCopyingDCIMDesc() {
        if (progressPopupView != null && progressPopupView.isShow()) {
            progressPopupView.updateProgressContent(getString(R.string.dialog_operate_file_copying_to_dcim));
        }
    }

    private void updateDownloadImageProgress(int index, int progress, int total) {
        if (progressPopupView != null && progressPopupView.isShow()) {
            // Progress is scaled to hundredths of a file so one bar spans all files. With index 2
            // at 40% of 5 files, it reports 240 of 500.
            progressPopupView.updateProgress(index * 100 + progress, total * 100, 100);
        }
    }

    private void onDownloadedViewsUpdated(boolean isExternalDataChanged) {
        updateExternalPreviewActions();
        // The page adapter is refreshed only when external data changed, because a refresh
        // rebuilds the pages.
        if (isExternalDataChanged && shouldRefreshDownloadedPage()) {
            belteTixFragmentPageAdapter.notifyDataSetChanged();
        }
    }

    private void loadImageFilePath() {
        VLog.v("ImageAndVideoActivity", "mCurrentImagePosition:" + mCurrentImagePosition);
        // mCurrentImagePosition must be a valid index into mDownloadImages, otherwise get throws.
        mCurrentVBaseFilePath = mDownloadImages.get(mCurrentImagePosition);
        mCurrentVBaseFile = resolveBaseFile(mCurrentImagePosition, mCurrentVBaseFilePath);
        // For cloud albums the stored database record replaces the resolved file, and the image
        // table is checked before the video table. The cloudAlbumId is taken from whichever record
        // is found first.
        if (isCloudAlbum && !isExternalMediaPreview) {
            VBaseFile imageFile = AppLib.getInstance().localResMgr.imageDao.queryByFilePath(mCurrentVBaseFilePath);
            if (imageFile != null) {
                cloudAlbumId = imageFile.cloudAlbumId;
                mCurrentVBaseFile = imageFile;
            } else {
                VBaseFile videoFile = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(mCurrentVBaseFilePath);
                if (videoFile != null) {
                    cloudAlbumId = videoFile.cloudAlbumId;
                    mCurrentVBaseFile = videoFile;
                }
            }
        }
        if (isPlayBackList) {
            // In a playback list the file comes straight from vbasefileList at the same index.
            // This overrides both the resolved file and any cloud-album lookup, so the list must
            // stay aligned with mDownloadImages.
            mCurrentVBaseFile = vbasefileList.get(mCurrentImagePosition);
        }
        // An alarm file is resolved separately only when nothing earlier produced a file.
        if (isFromAlarm && mCurrentVBaseFile == null) {
            mCurrentVBaseFile = resolveAlarmMediaFile(mCurrentVBaseFilePath);
        }
        ensureBaseFileDevice(mCurrentVBaseFile);
        correctFlatCaptureIfNeed(mCurrentVBaseFile);
        update360ButtonVisibility();
        updateDownloadedViews();
        if (mCurrentVBaseFile instanceof VVideo) {
            // External-media videos never show the map. Other videos analyse their track
            // asynchronously, while images update the map views directly.
            if (isExternalMediaPreview) {
                mIsCurrentVideoShowMap = false;
                updateMapView(getResources().getConfiguration().orientation, mCurrentVBaseFile);
            } else {
                SystemUtils.asyncTaskExec(new AnalysisMapAsyncTask(this));
            }
        } else {
            analysisMapChangeViewsShow();
        }
        apply360ModeToFragmentAt(mCurrentImagePosition);
    }

    static boolean callIsAutoDown(ImageAndVideoActivity activity) {
        return activity.isAutoDown();
    }

    private void makePop(VBaseFile file) {
        // 经纬度全为 0 时表示没有定位信息
        if (file != null && (!file.latitude.equals("0000.00000") || !file.longitude.equals("00000.00000"))) {
            VLatLng latLng = new VLatLng(file.latitude, file.longitude, 0);
            if (GlobalConfig.IS_GOOGLE_MAP) {
                // Google and Baidu use different zoom levels, 16 and 17, for the same position.
                mMapCtrl.animateMapStatus(latLng, 16.0F, 1, false);
            } else {
                mMapCtrl.animateMapStatus(latLng, 17.0F, 1, false);
            }
            mMapCtrl.setMyLocationConfigeration(MapConsts.VlocationMode.NORMAL, true, null);
            if (mMapPopView == null) {
                mMapPopView = View.inflate(this, R.layout.track_marker_pup, null);
            }
            // A name containing "G_" gets the collision marker, and every other name gets the
            // image marker.
            if (file.name.contains("G_")) {
                mMapPopView.setBackgroundResource(R.drawable.track_point_type_collision);
            } else {
                mMapPopView.setBackgroundResource(R.drawable.track_point_type_image_map);
            }
            // The marker is built with the SDK types that match the active map adapter. Mixing
            // Google and Baidu options here would not match the adapter's overlay type.
            if (mMapCtrl instanceof GoogleMapAdapter) {
                BitmapDescriptor googleDescriptor = BitmapDescriptorFactory.fromBitmap(MapUtils.makeBitmapFromView(mMapPopView));
                MarkerOptions googleOptions = new MarkerOptions()
                        .position(new VLatLng(file.latitude, file.longitude, 0).getGoogle()).icon(googleDescriptor);
                setMarkerDetail(file, new VMapMarker(mMapCtrl.addOverlay(googleOptions)));
            } else {
                com.baidu.mapapi.map.BitmapDescriptor baiduDescriptor = com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(mMapPopView);
                com.baidu.mapapi.map.MarkerOptions baiduOptions = new com.baidu.mapapi.map.MarkerOptions()
                        .position(new VLatLng(file.latitude, file.longitude, 0).getBaidu()).icon(baiduDescriptor);
                setMarkerDetail(file, new VMapMarker(mMapCtrl.addOverlay(baiduOptions)));
            }
        }
    }

    static boolean callIsImageDownloaded(ImageAndVideoActivity activity, String imagePath) {
        return activity.isImageDownloaded(imagePath);
    }

    // 已入库的文件信息与外部媒体信息不一致时需要修正
    private boolean needsExternalMediaMetadataRepair(VBaseFile storedFile, VBaseFile sourceFile) {
        // An urgent source file is expected to be stored with type 0, and any other file with type
        // 1. A stored record of the other type needs repair.
        int expectedType = sourceFile.isUrgentFile ? 0 : 1;
        // Any mismatch with what an external download stores triggers a rewrite. This covers
        // unfinished or deleted rows, a sensorType other than 3, a non-fisheye record, a different
        // album, and a changed bssid or URL.
        return !storedFile.isDownFinish || storedFile.isDeleted || storedFile.type != expectedType || storedFile.sensorType != 3
                || !storedFile.isFishEye || storedFile.albumsId != sourceFile.albumsId
                || !TextUtils.equals(storedFile.deviceBssid, sourceFile.deviceBssid)
                || !TextUtils.equals(storedFile.remoteUrl, sourceFile.remoteUrl) || !TextUtils.equals(storedFile.thumUrl, sourceFile.thumUrl);
    }

    static boolean callIsOfflineMapDownloaded(ImageAndVideoActivity activity, MKOLSearchRecord record) {
        return activity.isOfflineMapDownloaded(record);
    }

    private void on360ModeSelected(Mode360 mode) {
        switch360Mode(mode);
        // The mode is both applied to the view and saved for later files.
        Mode360StateStore.setMode(mode);
    }

    static boolean callIsTripVideoDownload(ImageAndVideoActivity activity, String tripPath) {
        return activity.isTripVideoDownload(tripPath);
    }

    private String panoramaShareTipsClosedKey() {
        Device device = resolveMediaOwnerDevice(mCurrentVBaseFile);
        // The tips flag is stored per device. Without a device uuid the key falls back to the
        // empty id.
        return VParams.getDeviceBooleanParams(device != null && !TextUtils.isEmpty(device.devUuid) ? device.devUuid : "",
                "device_never_show_panorama_share_tips");
    }

    private boolean pathEquals(String path, String otherPath) {
        // A null first path never equals anything, including another null.
        return path != null && path.equals(otherPath);
    }

    private VBaseFile persistExternalDownloadedMedia(VBaseFile file, String localUrl, int position) {
        VBaseFile storedFile = queryDownloadedExternalMedia(file);
        boolean isNew = storedFile == null;
        // When no row exists, the incoming file object itself is stored and inserted. Otherwise
        // the existing row is updated in place, keyed by its local URL.
        if (storedFile == null) {
            storedFile = file;
        }
        applyExternalDownloadedMetadata(storedFile, file, localUrl);
        if (storedFile instanceof VImage) {
            if (isNew) {
                AppLib.getInstance().localResMgr.imageDao.insert((VImage) storedFile);
            } else {
                AppLib.getInstance().localResMgr.imageDao.updateByLocalUrl((VImage) storedFile);
            }
            // After storing, the local path is scanned so it becomes visible in the system media
            // store.
            AppLib.getInstance().localResMgr.imageDao.scanFileByPath(new String[]{localUrl});
        } else if (storedFile instanceof VVideo) {
            if (isNew) {
                AppLib.getInstance().localResMgr.videoDao.insert((VVideo) storedFile);
            } else {
                AppLib.getInstance().localResMgr.videoDao.updateByLocalUrl((VVideo) storedFile);
            }
            AppLib.getInstance().localResMgr.videoDao.scanFileByPath(new String[]{localUrl});
        }
        // The cached external entry is replaced only for an in-range position. A negative position
        // skips the cache but is still compared with the current position.
        if (position >= 0 && position < externalMediaFiles.size()) {
            externalMediaFiles.set(position, storedFile);
        }
        if (position == mCurrentImagePosition) {
            mCurrentVBaseFile = storedFile;
        }
        return storedFile;
    }

    private void putDeviceExtras(Intent intent, @Nullable Device device) {
        // Device extras are added only when both the intent and the device are present.
        if (intent != null && device != null) {
            intent.putExtra("bssid", device.bssid);
            intent.putExtra("devUuid", device.devUuid);
        }
    }

    static void callLoadImageFilePath(ImageAndVideoActivity activity) {
        activity.loadImageFilePath();
    }

    @Nullable
    private VBaseFile queryDownloadedExternalMedia(VBaseFile file) {
        if (file instanceof VImage) {
            return AppLib.getInstance().localResMgr.imageDao.queryByFilePath(file.localUrl);
        }
        if (file instanceof VVideo) {
            return AppLib.getInstance().localResMgr.videoDao.queryByFilePath(file.localUrl);
        }
        // Only images and videos have a stored table, so any other type returns null.
        return null;
    }

    static boolean callPathEquals(ImageAndVideoActivity activity, String path, String otherPath) {
        return activity.pathEquals(path, otherPath);
    }
}
