package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.cloudalbum.db.CloudAlbumDao;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.GpsUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.adapter.BelteTixFragmentStatePageAdapter;
import com.bririrex.app.ui.fragment.LocalPlayerFragment;
import com.bririrex.app.ui.fragment.PhotoViewFragment;
import com.bririrex.app.ui.player.VMediaController;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.widget.popup.ProgressPopupView;
import com.bririrex.app.ui.widget.Mode360TabBar;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageAndVideoActivity extends AbsActionbarActivity implements View.OnClickListener, IDeviceStateListener
{
    private Device mDevice;

    private int mCurrentImagePosition;
    private VBaseFile mCurrentVBaseFile;
    public String mCurrentVBaseFilePath;
    private final List<String> mDownloadImages = new ArrayList<>();
    private final List<VBaseFile> mTempUnDownVideoList = new ArrayList<>();
    private int mTempUnDownTotalSize;

    private View clPanoramaShareTips;
    public boolean isCloudAlbum;

    private boolean mIsCurrentVideoShowMap;
    private boolean mIsCurrentImageShowMap;
    private boolean mIsManualDownload;
    /** 是否从相册过来 */
    private boolean isFromLocalAlbum;
    public long cloudAlbumId;
    public List<VBaseFile> vbasefileList;
    private boolean isPlayBackList;


    private Mode360TabBar mode360TabBar;

    /**
     * 当前的360显示模式,用于还原到各个fragment上
     */
    private Mode360 current360Mode = Mode360.FISHEYE_VIEW;

    private BelteTixFragmentStatePageAdapter belteTixFragmentPageAdapter;

    private ProgressPopupView progressPopupView;

    private MKOfflineMap mOfflineMap;

    private AbsMapAdapter<?, ?, ?> mMapCtrl;

    /** 是否全屏状态（全屏会隐藏覆盖层） */
    public boolean isFullScreenMode;

    private boolean isSnapshotEvent = false;

    private boolean isUrgentEvent = false;

    private boolean isRadarEvent = false;

    private ImageView ivRightBtn;

    private boolean isExternalMediaPreview;

    private boolean isAiPreviewPanoramaLocked;

    private String aiPreviewSelectedPath;

    /**
     * These static setters let callbacks and anonymous classes write private state of a given
     * activity instance.
     */
    static void setCurrentImagePosition(ImageAndVideoActivity activity, int position) {
        activity.mCurrentImagePosition = position;
    }

    static void setCurrentVideoShowMap(ImageAndVideoActivity activity, boolean isShowMap) {
        activity.mIsCurrentVideoShowMap = isShowMap;
    }

    static void setManualDownload(ImageAndVideoActivity activity, boolean isManualDownload) {
        activity.mIsManualDownload = isManualDownload;
    }

    static void setOfflineMap(ImageAndVideoActivity activity, MKOfflineMap offlineMap) {
        activity.mOfflineMap = offlineMap;
    }

    static void runApplyCurrent360Mode(ImageAndVideoActivity activity) {
        activity.applyCurrent360ModeToFragment();
    }

    private void analysisMapChangeViewsShow() {
        if (mCurrentVBaseFile != null) {
            // 经纬度以百分之一度为单位存储
            mIsCurrentImageShowMap = GpsUtils.isValid(Double.parseDouble(mCurrentVBaseFile.latitude) / 100.0,
                    Double.parseDouble(mCurrentVBaseFile.longitude) / 100.0);
        } else {
            mIsCurrentImageShowMap = false;
        }
        if (mMapCtrl != null) {
            mMapCtrl.clearOverlay();
        }
        // Button placement and the map view both depend on the current orientation. They are
        // refreshed after the show-map flag is recomputed and stale overlays are cleared, so the
        // map never draws markers from the previous file.
        updateDownloadImageButtonParams(getResources().getConfiguration().orientation);
        updateMapView(getResources().getConfiguration().orientation, mCurrentVBaseFile);
    }

    private void applyAiPreviewMode() {
        hideAiPreviewTitle();
        // When the panorama is locked, selection controls and the next button are hidden and no
        // click handlers are attached.
        if (isAiPreviewPanoramaLocked) {
            ivRightBtn.setVisibility(View.GONE);
            findViewById(R.id.btn_ai_preview_next).setVisibility(View.GONE);
            hideAiPreviewUiElements();
            return;
        }
        ivRightBtn.setVisibility(View.VISIBLE);
        ivRightBtn.setImageResource(R.drawable.selector_local_video_select);
        ivRightBtn.setOnClickListener(v -> onAiPreviewSelectClick(v));
        ((Button) findViewById(R.id.btn_ai_preview_next)).setOnClickListener(v -> onAiPreviewNextClick(v));
        updateAiPreviewSelectionUi();
        hideAiPreviewUiElements();
    }

    private void applyAiPreviewResult() {
        Intent intent = new Intent();
        // The result always carries a has-selection flag. The path is added only when a selection
        // exists, so callers must check the flag first.
        boolean hasSelection = !StringUtils.isEmpty(aiPreviewSelectedPath);
        intent.putExtra("key_ai_preview_has_selection", hasSelection);
        if (hasSelection) {
            intent.putExtra("key_ai_preview_result_path", aiPreviewSelectedPath);
        }
        setResult(Activity.RESULT_OK, intent);
    }

    private void applyExternalDownloadedMetadata(VBaseFile target, VBaseFile source, String localUrl) {
        target.localUrl = localUrl;
        target.name = source.name;
        target.remoteUrl = source.remoteUrl;
        target.thumUrl = source.thumUrl;
        target.deviceBssid = source.deviceBssid;
        target.model = source.model;
        target.createTime = source.createTime;
        target.albumsId = source.albumsId;
        target.isUrgentFile = source.isUrgentFile;
        // Non-urgent sources get type 1 and urgent ones get type 0. Sensor type and fisheye are
        // fixed, because this path only handles externally downloaded 360 files.
        target.type = !source.isUrgentFile ? 1 : 0;
        target.sensorType = 3;
        target.isFishEye = true;
        target.isDownFinish = true;
        target.isDeleted = false;
        File localFile = new File(localUrl);
        // The size is read from disk only if the file exists. Otherwise the previous fileSize is
        // kept.
        if (localFile.exists()) {
            target.fileSize = localFile.length();
        }
    }

    private void correctFlatCaptureIfNeed(@Nullable VBaseFile baseFile) {
        if (!(baseFile instanceof VImage)) return;
        // 外部模式不修改
        if (isExternalMediaPreview) return;

        VImage flatImage = (VImage) baseFile;
        flatImage.isFishEyeFile();
        // The database row is corrected on a worker thread only for flat captures with a local
        // path. The row is rewritten only when it is not already marked flat, so repeated visits
        // do no extra writes.
        if (flatImage.isFlatCapture() && !StringUtils.isEmpty(flatImage.localUrl)) {
            VThreadPool.start(new VRunnable("correct_flat_capture_thread") {
                @Override
                public void vrun() {
                    VImage flatImageEntity = AppLib.getInstance().localResMgr.imageDao.queryByFilePath(flatImage.localUrl);
                    if (flatImageEntity != null && !flatImageEntity.isFlatCapture()) {
                        flatImageEntity.markAsFlatCapture();
                        AppLib.getInstance().localResMgr.imageDao.updateByLocalUrl(flatImageEntity);
                        VLog.d("ImageAndVideoActivity", "纠正误标的 360 抓拍记录，path = " + flatImage.localUrl);
                    }
                }
            });
        }
    }

    private void autoPlayCurrentPage() {
        if (isFinishing()) return;
        if (belteTixFragmentPageAdapter == null) return;
        // The position is checked against the adapter count before getItem, so a stale position
        // after deletion does nothing instead of throwing.
        if (mCurrentImagePosition < 0 || mCurrentImagePosition >= belteTixFragmentPageAdapter.getCount()) return;
        Fragment fragment = belteTixFragmentPageAdapter.getItem(mCurrentImagePosition);
        if (!(fragment instanceof LocalPlayerFragment)) return;
        LocalPlayerFragment localPlayerFragment = (LocalPlayerFragment) fragment;
        localPlayerFragment.autoPlayOnPageSelected();
    }

    /**
     * 自动下载
     */
    private void autoDownload() {
        // 外部预览不允许自动下载
        if (isExternalMediaPreview) {
            return;
        }

        //360照片 不需要自动下载
        if (isIs360File()) {
            return;
        }

        // Auto download runs only when it is enabled and the current position is not yet in the
        // downloaded map.
        if (isAutoDown() && getDownloadedMap().get(mCurrentImagePosition) == null) {
            if (mCurrentVBaseFilePath != null && !StringUtils.isEmpty(mCurrentVBaseFilePath)
                    && !FileUtils.getFileName(mCurrentVBaseFilePath).equals(FileUtils.getFileName(mCurrentVBaseFilePath))) {
                VImage lastVisible = AppLib.getInstance()
                        .localResMgr
                        .imageDao
                        .queryByFilePath(mCurrentVBaseFilePath);
                if (lastVisible != null) {
                    List<VBaseFile> delFiles = new ArrayList<>(1);
                    delFiles.add(lastVisible);
                    AppLib.getInstance().localResMgr.downMgr.canel(delFiles);
                    VLog.v("ImageAndVideoActivity", "cancel, last origin path = " + mCurrentVBaseFilePath + ", VImagePath = " + lastVisible.localUrl);
                }
            }
            // A file is queued only when the device allows auto image download, the image row
            // exists and the local file is missing. This avoids downloading the same file again.
            if (mDevice.canAutoDownImage()) {
                VImage vImage = AppLib.getInstance().localResMgr.imageDao.queryByFilePath(mCurrentVBaseFilePath);
                if (vImage == null) return;

                File file = new File(vImage.localUrl);
                if (!file.exists()) {
                    List<VBaseFile> vbaseFiles = new ArrayList<>(1);
                    // The download manager takes checked items, so the flag is set before queuing.
                    vImage.isCheck = true;
                    vbaseFiles.add(vImage);
                    AppLib.getInstance().localResMgr.downMgr.download(vbaseFiles);
                    VLog.v("ImageAndVideoActivity", "autoDown, origin path = " + mCurrentVBaseFilePath + ", VImagePath = " + vImage.localUrl);
                }
            }
        }
    }

    private void dismissDialog() {
        if (progressPopupView != null && progressPopupView.isShow()) {
            progressPopupView.dismiss();
        }
    }

    private void downImage(final VImage v) {
        List<VBaseFile> list = new ArrayList<>(1);
        v.isCheck = true;
        // Cloud album images are given type 7. They are marked urgent when the name is a G-sensor
        // file, so the download manager files them accordingly.
        if (isCloudAlbum) {
            v.type = 7;
            if (PlaybackFileInfo.isGsensorFile(v.name)) {
                v.isUrgentFile = true;
            } else {
                v.isUrgentFile = false;
            }
        }
        list.add(v);

        // The manual flag and a one-item temporary list record this download. cancelDownload can
        // then fall back to the temporary list when no database row is found.
        mIsManualDownload = true;
        mTempUnDownVideoList.clear();
        mTempUnDownVideoList.add(v);
        mTempUnDownTotalSize = 1;
        AppLib.getInstance().localResMgr.downMgr.download(list);
        VLog.v("ImageAndVideoActivity", "download, origin path = " + mCurrentVBaseFilePath + ", VImagePath = " + v.localUrl + ",  image.type = " + v.type);
    }

    private void cancelDownload() {
        dismissDialog();
        // A proxy-file save in progress for a video page is stopped as well as the queued
        // download.
        Fragment fragment = belteTixFragmentPageAdapter.getItem(mCurrentImagePosition);
        if (fragment instanceof LocalPlayerFragment) {
            VMediaController mediaController = ((LocalPlayerFragment) fragment).mediaCtrl;
            if (mediaController != null) {
                mediaController.cancelSaveProxyFile();
            }
        }
        // 优先取消当前文件的下载，查询不到时再取消临时下载列表
        VImage lastVisible = AppLib.getInstance().localResMgr.imageDao.queryByFilePath(mCurrentVBaseFilePath);
        if (lastVisible != null) {
            List<VBaseFile> delFiles = new ArrayList<>(1);
            delFiles.add(lastVisible);
            AppLib.getInstance().localResMgr.downMgr.canel(delFiles);
        } else {
            AppLib.getInstance().localResMgr.downMgr.canel(mTempUnDownVideoList);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void checkOfflineMap() {
        if (null == mOfflineMap) {
            mOfflineMap = new MKOfflineMap();
            mOfflineMap.init(new MKOfflineMapListener() {
                @Override
                public void onGetOfflineMapState(int arg0, int arg1) {
                }
            });
        }
        // A stored flag of 0 means offline-map checking is enabled. Any other value releases the
        // offline map right away.
        Object param = VParams.getParam("not_download_offline_map_tagint", 0);
        if (((Integer) param).intValue() == 0) {
            new VTask<Object, Integer>() {

                @Override
                protected Integer doBackground(Object p) {
                    // Result codes: -2 means location or city is unknown, -1 means the city has no
                    // downloaded map, 0 means a matching record is downloaded.
                    int result = -2;
                    VLocationInfo lastInfo = AppLib.getInstance().gpsMgr.bdLocMgr.getLastLocation();
                    if (lastInfo != null && lastInfo.city != null && !StringUtils.isEmpty(lastInfo.city)) {
                        List<MKOLSearchRecord> searchList = null;
                        if (null != getOfflineMap(ImageAndVideoActivity.this)) {
                            searchList = getOfflineMap(ImageAndVideoActivity.this).searchCity(lastInfo.city);
                        }
                        if (searchList != null) {
                            result = -1;
                            for (MKOLSearchRecord search : searchList) {
                                if (isOfflineMapDownloadedOf(ImageAndVideoActivity.this, search)) {
                                    // The city id is reset to 0 once any record for the city is
                                    // downloaded, so the last non-downloaded id is not offered for
                                    // download.
                                    setCityId(ImageAndVideoActivity.this, 0);
                                    result = 0;
                                    break;
                                } else {
                                    setCityId(ImageAndVideoActivity.this, search.cityID);
                                }
                            }
                        }
                    }
                    return result;
                }

                @Override
                protected void doPost(Integer result) {
                    if (result == -1) {
                        VLog.v("VTask", "city offline map not download");
                        getBtnDownloadOfflineMap(ImageAndVideoActivity.this).setVisibility(View.VISIBLE);
                    } else if (result == 0 || result == -2) {
                        VLog.v("VTask", "city offline map is downloaded, or location、city unknown");
                        getBtnDownloadOfflineMap(ImageAndVideoActivity.this).setVisibility(View.GONE);
                    }
                    // The offline map is only needed for this lookup and is destroyed once the
                    // button visibility is decided.
                    if (null != getOfflineMap(ImageAndVideoActivity.this)) {
                        getOfflineMap(ImageAndVideoActivity.this).destroy();
                        setOfflineMap(ImageAndVideoActivity.this, null);
                    }
                }
            };
        } else {
            mOfflineMap.destroy();
            mOfflineMap = null;
        }
    }

    /**
     * 删除成功
     */
    private void deleteSuccess() {
        // 本地相册删除后列表改变了
        if (isFromLocalAlbum || isSupportDelRec()) {
            // A negative position means no page is selected, so nothing is removed and no messages
            // are sent.
            if (mCurrentImagePosition < 0) return;
            // The download path list, the fragment list and, for playback lists, vbasefileList are
            // indexed in parallel. All must drop the same position, or later pages point at the
            // wrong file.
            mDownloadImages.remove(mCurrentImagePosition);
            belteTixFragmentPageAdapter.fragmentList.remove(mCurrentImagePosition);
            if (isPlayBackList) vbasefileList.remove(mCurrentImagePosition);
            // The position is stepped back before onNext, so moving "next" lands on the item that
            // slid into the deleted slot.
            mCurrentImagePosition--;
            mOnDownloadImageOsdControlListener.onNext();
            belteTixFragmentPageAdapter.notifyDataSetChanged();
        } else {
            findViewById(R.id.fl_menu_snapshot).setVisibility(View.GONE);
            // When the list keeps the entry, the page stays but now shows its local copy, so the
            // path and video source are refreshed from mDownloadImages.
            mCurrentVBaseFilePath = mDownloadImages.get(mCurrentImagePosition);
            if (belteTixFragmentPageAdapter.getItem(mCurrentImagePosition) instanceof LocalPlayerFragment) {
                ((LocalPlayerFragment) belteTixFragmentPageAdapter.getItem(mCurrentImagePosition)).setStrVideoPath(mCurrentVBaseFilePath);
            }
            updateDownloadedViews();
        }
        // Other screens are told about the deletion through these message codes after the local
        // list has been updated.
        AppLib.getInstance().videoMgr.notifyMessage(143380, null);
        AppLib.getInstance().localResMgr.notifyMessage(197892, null);
        VToast.makeShort(R.string.album_msg_all_file_deleted);
    }

    private void doDelete(final boolean includerDevice, final boolean includeLocal) {
        doDelete(includerDevice, includeLocal, true);
    }

    private void doDeleteAndroidR(final boolean includerDevice) {
        doDeleteAndroidR(includerDevice, true);
    }

    @SuppressLint("StaticFieldLeak")
    private void doDeleteCouldAlbum() {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Object[] params) {
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                // The request body has the form {"ids":[cloudAlbumId]}, so a single album is
                // deleted per call.
                jsonArray.put(cloudAlbumId);
                try {
                    jsonObject.put("ids", jsonArray);
                } catch (Exception e) {
                    VLog.v("ImageAndVideoActivity", e.getMessage());
                }

                return new CloudAlbumDao().deleteCloudAlbum(jsonObject.toString());
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // On success the album id is broadcast before the shared success path. That path
                // then removes the page and shows the deleted toast.
                if (result) {
                    VLog.v("ImageAndVideoActivity", "delete success");
                    AppLib.getInstance().localResMgr.notifyMessage(2293763, Long.valueOf(cloudAlbumId));
                    runDeleteSuccess(ImageAndVideoActivity.this);
                } else {
                    VLog.v("ImageAndVideoActivity", "delete fail");
                    VToast.makeLong(getString(R.string.item_del_fail_msg));
                }
            }
        });
    }

    private boolean canDelete() {
        // External previews never allow deletion, whatever their source.
        if (isExternalMediaPreview) return false;
        if (isFromLocalAlbum) return true;
        if (!isUrgentEvent && !isSnapshotEvent && !isRadarEvent) {
            if (isSupportDelRec()) {
                return true;
            }
            // For ordinary recordings on devices without record deletion, only a file already
            // downloaded can be deleted. Event files (urgent, snapshot, radar) can always be
            // deleted.
            return mCurrentVBaseFile.isFileDownloaded();
        }
        return true;
    }

    private void doDeleteRemoteAndRefreshUI() {
        // The local notification is sent even when no device is connected. The device-side delete
        // runs only when mDevice is set.
        AppLib.getInstance().localResMgr.notifyMessage(143430, mCurrentVBaseFile);
        if (mDevice != null) {
            List<VBaseFile> deletingFiles = new ArrayList<>();
            deletingFiles.add(mCurrentVBaseFile);
            // Trip videos are deleted together with their segments in tripVideo, so the device is
            // not left with orphaned parts.
            if (mCurrentVBaseFile.isSupportTripVideo() || mCurrentVBaseFile.isTripVideo()) {
                deletingFiles.addAll(mCurrentVBaseFile.tripVideo);
            }
            VLog.v("ImageAndVideoActivity", "doDeleteRemoteAndRefreshUI:" + deletingFiles);
            AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(mDevice).deleteDeviceFiles(deletingFiles, false);
        }
    }

    private void applyOverlayLayersVisibility() {
        applyOverlayLayerVisibility(mode360TabBar);
        applyOverlayLayerVisibility(clPanoramaShareTips);
        // The shared layers above are updated even when there is no valid current page. Only the
        // per-fragment overlay buttons need a valid position.
        if (belteTixFragmentPageAdapter == null || mCurrentImagePosition < 0 || mCurrentImagePosition >= belteTixFragmentPageAdapter.getCount()) return;
        Fragment fragment = belteTixFragmentPageAdapter.getItem(mCurrentImagePosition);
        if (fragment instanceof PhotoViewFragment) {
            ((PhotoViewFragment) fragment).setOverlayButtonsHidden(isFullScreenMode);
        } else if (fragment instanceof LocalPlayerFragment) {
            ((LocalPlayerFragment) fragment).setOverlayButtonsHidden(isFullScreenMode);
        }
    }

    private void applyOverlayLayerVisibility(View overlayLayer) {
        if (overlayLayer == null) return;
        if (overlayLayer.getVisibility() == View.GONE) return;
        // A layer that is GONE stays GONE. Otherwise full screen uses INVISIBLE rather than GONE,
        // so the layout keeps its space and does not jump when the overlay comes back.
        overlayLayer.setVisibility(isFullScreenMode ? View.INVISIBLE : View.VISIBLE);
    }

    private void apply360ModeToFragmentAt(int position) {
        // Each guard keeps getItem in range and skips pages that are not 360 files, so flat media
        // never receives a 360 mode.
        if (belteTixFragmentPageAdapter == null || current360Mode == null || position < 0 || position >= belteTixFragmentPageAdapter.getCount() || !is360FileAt(position)) {
            return;
        }
        Fragment fragment = belteTixFragmentPageAdapter.getItem(position);
        if (fragment instanceof LocalPlayerFragment) {
            ((LocalPlayerFragment) fragment).switch360Mode(current360Mode);
        } else if (fragment instanceof PhotoViewFragment) {
            ((PhotoViewFragment) fragment).switch360Mode(current360Mode);
        }
    }

    private void applyCurrent360ModeToFragment() {
        // An empty path list or an out-of-range position means there is no page to update, so
        // nothing is applied.
        if (belteTixFragmentPageAdapter == null || current360Mode == null || mDownloadImages.isEmpty()) return;
        int count = belteTixFragmentPageAdapter.getCount();
        if (count <= 0 || mCurrentImagePosition < 0 || mCurrentImagePosition >= count) return;

        // 当前页及相邻两页
        int start = Math.max(0, mCurrentImagePosition - 1);
        int end = Math.min(count - 1, mCurrentImagePosition + 1);
        for (int index = start; index <= end; index++) {
            apply360ModeToFragmentAt(index);
        }
    }

}
