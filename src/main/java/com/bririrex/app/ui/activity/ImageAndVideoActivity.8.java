package com.bririrex.app.ui.activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.sharedata.Mode360StateStore;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.utils.FileOptUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.adapter.BelteTixFragmentStatePageAdapter;
import com.bririrex.app.ui.extentions._StatusBarKt;
import com.bririrex.app.ui.fragment.LocalPlayerFragment;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.player.FrameMapView;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.FisheyeThumb;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.widget.WAysnTask;
import com.bririrex.app.ui.util.widget.popup.ProgressPopupView;
import com.bririrex.app.ui.widget.Mode360TabBar;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageAndVideoActivity extends AbsActionbarActivity implements View.OnClickListener, IDeviceStateListener {

    private static final String TAG = "ImageAndVideoActivity";

    //图片绑定
    private BelteTixFragmentStatePageAdapter belteTixFragmentPageAdapter;
    private int mCurrentImagePosition;
    //相册类型
    public boolean isCloudAlbum;         //是否是云相册
    private boolean isExternalMediaPreview;  //是否是外部媒体预览，例如警报图片
    private final List<VBaseFile> externalMediaFiles = new ArrayList<>();
    private boolean isPlayBackList;
    public boolean isAiPreviewMode;
    private boolean isAiPreviewPanoramaLocked;
    private boolean isFromLocalAlbum;
    public String mCurrentVBaseFilePath;
    public List<VBaseFile> vbasefileList;
    private VBaseFile mCurrentVBaseFile;
    //标题栏
    public ViewGroup mTitleBarLayout;
    private ViewGroup mDownloadImageButtonLayout;

    private TextView btnDownloadImageMap;
    private ImageView ivRightBtn;
    public boolean isFullScreenMode;

    private ProgressPopupView progressPopupView;
    private Device mDevice;
    private AbsMapAdapter<?, ?, ?> mMapCtrl;
    private ViewGroup mMapLayout;
    private FrameMapView frameMapView;
    private List<GpsRmcInfo> gpsRmcInfos;
    private Mode360TabBar mode360TabBar;
    private Mode360 current360Mode = Mode360.FISHEYE_VIEW;
    private boolean is360File = false;

    public void onNotifyVideoProgressChange(long currPos, long duration) {
        try {

            if (frameMapView != null && frameMapView.getVisibility() == View.VISIBLE && gpsRmcInfos != null && !gpsRmcInfos.isEmpty()) {
                // Both positions are divided by 1000 before the ratio, so sub-second parts are
                // dropped. The float factor keeps the division from truncating to 0 or 1. Example:
                // 12345 ms of 60000 ms gives 12.0 / 60 = 0.2. The result is clamped to [0, 1].
                float percent = Math.min(1.0f, Math.max(0f, (currPos / 1000 * 1f) / (duration / 1000)));
                // Truncating size * percent picks the fix at that fraction of the track. The min
                // keeps percent == 1.0 from indexing one past the end. Example: 50 fixes at 0.2
                // gives index 10.
                int pos = Math.min((int) (gpsRmcInfos.size() * percent), gpsRmcInfos.size() - 1);
                frameMapView.updateLocation(gpsRmcInfos.get(pos));
            }
        } catch (Throwable throwable) {
            VLog.e(TAG, "notifyVideoProgressChange:" + throwable);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys return false so the system still changes the volume. Every other key is
        // consumed by the final return true.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return false;
            case KeyEvent.KEYCODE_BACK:
                // In landscape, Back only releases the orientation lock and never finishes the
                // activity. In portrait it finishes unless the progress popup is showing, so an
                // operation in progress is not interrupted.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    enableAutoGrivate(false,false); //unlock
                }else{
                    if (progressPopupView == null || !progressPopupView.isShow()) {
                        finish();
                    }
                }
                return true;
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mMapCtrl != null) {
            mMapCtrl.onPause();
        }
        if (frameMapView != null) {
            frameMapView.pause();
        }
        // The auto-download pause made in onResume is undone here, but only when the screen was
        // not opened from the local album, matching the same condition there.
        if (!isFromLocalAlbum) {
            restoreAutoDown();
        }

    }

    private static class AnalysisMapAsyncTask extends WAysnTask<ImageAndVideoActivity> {

        AnalysisMapAsyncTask(ImageAndVideoActivity t) {
            super(t);
        }

        @Override
        protected void onPostResult(Object result) {
            //回到主线程
            ImageAndVideoActivity activity = getT();
            // The result of doInBackground is null when there is no track, and that falls into the
            // else branch. The map is then refreshed for the current orientation either way.
            activity.gpsRmcInfos = (List<GpsRmcInfo>) result;
            if (activity.gpsRmcInfos != null && !activity.gpsRmcInfos.isEmpty()) {
                activity.mIsCurrentVideoShowMap = true;
            } else {
                VLog.v(TAG, "gps data is null or empty");
                activity.mIsCurrentVideoShowMap = false;
            }
            activity.updateMapView(activity.getResources().getConfiguration().orientation, activity.mCurrentVBaseFile);
        }

        @Override
        protected List<GpsRmcInfo> doInBackground(Object... params) {
            ImageAndVideoActivity activity = getT();
            String videoPath = activity.mCurrentVBaseFile.localUrl.replace("file://", "");
            // 为1的时候表示存在GPS轨迹数据 0表示没有
            int hasDataFlag = 0;
            List<GpsRmcInfo> list;
            int sportDataState = SportHandHelper.isHasGPSLoclSportData(videoPath, false);
            String gpsPath = SportHandHelper.getGPSSportPathByVideoPath(videoPath);
            // A state other than -1 is treated as "has GPS track data".
            if (sportDataState != -1) {
                hasDataFlag = 1;
            }
            gpsPath = SportHandHelper.getGPSSportPathByVideoPath(videoPath);
            // Without a derivable GPS file path there is nothing to parse, whatever the data state
            // is.
            if (gpsPath == null) {
                return null;
            }
            VLog.v(TAG, "gps path = " + gpsPath + ", isHasData = " + sportDataState);
            if (hasDataFlag == 1) {
                VLog.v(TAG, "gps path = " + gpsPath + ", isHasData = " + sportDataState);
                VLog.v(TAG, "has gps path, create time = " + SportUtils.getVideoCreateTimeByName(SportUtils.getVideoNameNoExByPath(activity.mCurrentVBaseFile.localUrl)));
                // Parsing needs the stored video record. A video not found in the database yields
                // null, which means no map.
                VVideo videoInfo = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(videoPath);
                if (videoInfo != null) {
                    list = SportHandHelper.AnalysisNormalData(gpsPath, videoInfo);
                    return list;
                }
            }
            return null;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        _StatusBarKt.setNavigationBar(this, !isLandscape(), ContextCompat.getColor(this,R.color.black_full));
        if (mMapCtrl != null) {
            mMapCtrl.onResume();
        }
        if (frameMapView != null) {
            frameMapView.setmActivity(this);
            frameMapView.resume();
        }
        // This runs in the background. Automatic downloading is started again only when stopping
        // it reported true.
        if (!isFromLocalAlbum) { // 相册进入，不进行流播放关闭操作
            new VTask<Object, Boolean>() {
                @Override
                protected Boolean doBackground(Object val) {
                    return stopAutoDown();
                }

                @Override
                protected void doPost(Boolean result) {
                    if (result) {
                        runAutoDownload();
                    }
                }
            };
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (frameMapView != null) {
            frameMapView.onSaveInstanceState(outState);
        }
    }

    public void setMapVisibility(int visibility, int messageWhat) {
        // Images toggle the whole map layout and broadcast the caller's message id. Videos toggle
        // the frame map and its controls instead.
        if (mCurrentVBaseFile instanceof VImage) {
            mMapLayout.setVisibility(visibility);
            AppLib.getInstance().resMgr.notifyMessage(messageWhat, null);
        } else {
            frameMapView.setVisibility(visibility);
            frameMapView.gpsSportLayout.setVisibility(visibility);
            frameMapView.modeBtn.setVisibility(visibility);
            if(visibility == View.VISIBLE){
                // The GPS track is refilled every time the video map becomes visible, and 143383
                // or 143384 is broadcast for shown or hidden.
                fillGpsInfos(gpsRmcInfos);
                AppLib.getInstance().localResMgr.notifyMessage(143383,null);
            }else{
                AppLib.getInstance().localResMgr.notifyMessage(143384,null);
            }
        }
    }


    public void setTitleAndBottomLayoutVisibility(boolean showFlag,@Nullable Boolean immersive) {
        // A null immersive means an ordinary show or hide toggle. In landscape the bars are always
        // removed (GONE). In portrait they become invisible, so the layout does not shift, and the
        // current player fragment's controls follow the same flag.
        if (immersive==null){
            if (isLandscape()) {
                ViewUtils.fillVisibleOrGone(false, mTitleBarLayout, mDownloadImageButtonLayout);
            } else {
                // The landscape check has already failed in this branch, so the inner isLandscape
                // test below always passes.
                isFullScreenMode = !showFlag;
                ViewUtils.fillVisibleOrInvisible(showFlag, mTitleBarLayout, mDownloadImageButtonLayout);
                applyOverlayLayersVisibility();
                if (!isLandscape()) {
                    // The bounds check keeps getItem from being asked for a position the adapter
                    // does not have.
                    if (belteTixFragmentPageAdapter != null && mCurrentImagePosition >= 0 && mCurrentImagePosition < belteTixFragmentPageAdapter.getCount()) {
                        Fragment fragment = belteTixFragmentPageAdapter.getItem(mCurrentImagePosition);
                        if (fragment instanceof LocalPlayerFragment) {
                            ((LocalPlayerFragment) fragment).togglePlayerControlsVisibility(showFlag);
                        }
                    }
                }
            }
        }else {
            // A non-null immersive sets fullscreen directly. The bars, the window fullscreen flag
            // and the navigation bar all follow it together.
            ViewUtils.fillVisibleOrGone(!immersive, mTitleBarLayout, mDownloadImageButtonLayout);
            if (immersive) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            _StatusBarKt.setNavigationBar(this, !immersive, ContextCompat.getColor(this, R.color.black_full));
        }
        if (isExternalMediaPreview) {
            // External preview actions are shown only in portrait with the bars visible, or when
            // immersive mode is explicitly off.
            boolean shouldShowExternalActions = immersive==null?showFlag && !isLandscape():!immersive;
            if (shouldShowExternalActions) {
                updateExternalPreviewActions();
            } else {
                hideExternalPreviewActions();
            }
        }
    }
    // ==================== 360 模式相关 ====================


    /**
     * 同步 360 模式状态
     * 处理模式切换及内存状态更新
     */
    public void sync360Mode(Mode360 mode360) {
        // Null or unchanged modes return early, so the buttons, the shared store and the fragment
        // are only touched on a real change.
        if (mode360 == null) {
            return;
        }
        if (this.current360Mode == mode360) {
            return;
        }
        this.current360Mode = mode360;
        update360ButtonState();
        Mode360StateStore.setMode(mode360);
        applyCurrent360ModeToFragment();

    }


    public void updateDownloadedViews() {
        if (isExternalMediaPreview) {
            updateExternalPreviewActions();
            updatePanoramaShareTipsVisibility();
            return;
        }
        if (mCurrentVBaseFile == null) {
            updatePanoramaShareTipsVisibility();
            return;
        }
        VLog.v(TAG,"updateDownloadedViews mCurrentVBaseFile:" + mCurrentVBaseFile);
        // Download and share are mutually exclusive. Share appears only once the file exists
        // locally.
        if (mCurrentVBaseFile.currentFileExits()) {
            this.findViewById(R.id.fl_download_image).setVisibility(View.GONE);
            this.findViewById(R.id.fl_share_image).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.fl_download_image).setVisibility(View.VISIBLE);
            this.findViewById(R.id.fl_share_image).setVisibility(View.GONE);
        }
        boolean isVideo = mCurrentVBaseFile instanceof VVideo;
        boolean supportReport = isSupportReport(mCurrentVBaseFile);
        // The right button is always shown in AI preview or when reporting is supported. Otherwise
        // canDelete decides.
        boolean canDelete = isAiPreviewMode?true:supportReport?true:canDelete();
        ViewUtils.fillVisibleOrGone(canDelete, ivRightBtn);
        if (isAiPreviewMode) {
            ivRightBtn.setImageResource(R.drawable.selector_local_video_select);
            ivRightBtn.setSelected(isCurrentAiPreviewSelected());
            updateAiPreviewSelectionUi();
        } else {
            ivRightBtn.setImageDrawable(ContextCompat.getDrawable(this, supportReport ? R.drawable.player_more_btn_selector : R.drawable.delete_image_activity));
        }
        btnDownloadImageMap.setText(getString(isVideo ? R.string.title_map_data : R.string.download_image_location));
        DrawableUtils.updateTopDrawable(this, btnDownloadImageMap, isVideo ? R.drawable.selector_local_play_track : R.drawable.selector_download_image_map);
        updatePanoramaShareTipsVisibility();
    }

    // ==================== 删除相关 ====================

    private void doDelete(boolean delLocalFile, boolean needDelRemote, boolean deleteOption) {
        LocalResService localResService = AppLib.getInstance().localResMgr;

        // Images are deleted by the current path and videos by the file object. Remote deletion
        // and success handling are the same for both.
        if (mCurrentVBaseFile instanceof VImage) {
            localResService.deleteImageNewFileByPath(mCurrentVBaseFilePath, delLocalFile, deleteOption);
            if (needDelRemote) {
                doDeleteRemoteAndRefreshUI();
            }
            deleteSuccess();

        } else if (mCurrentVBaseFile instanceof VVideo) {
            localResService.deleteFilesNew(mCurrentVBaseFile, null, delLocalFile, deleteOption);
            if (needDelRemote) {
                doDeleteRemoteAndRefreshUI();
            }
            deleteSuccess();
        } else {
            VToast.makeShort(R.string.comm_file_del_failed);
        }
    }

    /**
     * 删除文件，根据版本逐次执行，
     *
     * @param needDelRemote 是否删除行车记录仪文件
     */
    private void doDeleteAndroidR(boolean needDelRemote, boolean deleteOption) {
        // API 30 and above delete through the media store with request code 121, which is the
        // scoped-storage path. Older versions delete directly and always remove the local file.
        if (Build.VERSION.SDK_INT >= 30) {
            List<String> paths = new ArrayList<>();
            // 判断当前是不是tripVideo
            if (mCurrentVBaseFile != null && mCurrentVBaseFile.isSupportTripVideo() && !mCurrentVBaseFile.isTripVideo()) {
                // 得到对应的行车文件
                VVideo video =  (VVideo)mCurrentVBaseFile;
                paths.add(video.getTripVideoDownloadPath());
            } else {
                paths.add(mCurrentVBaseFilePath);
            }
            VLog.v(TAG, "delete mCurrentVBaseFile:" + mCurrentVBaseFile);
            VLog.v(TAG, paths.toString());
            FileOptUtils.deletePathsByMedia(this, 121, paths);
        } else {
            doDelete(true, needDelRemote, deleteOption);
        }
    }

    // ==================== 360 按钮相关 ====================

    /**
     * 更新 360 Mode360TabBar 可见性
     *
     * @param curOrientation 当前屏幕方向
     */
    private void update360ButtonVisibility(int curOrientation) {
        // The flag is reset first, so an empty or null path always counts as not 360.
        is360File = false;
        if (mCurrentVBaseFilePath != null && !mCurrentVBaseFilePath.isEmpty()) {
            is360File = isIs360File();
        }
        if (is360File) {
            boolean isPortrait = (curOrientation == Configuration.ORIENTATION_PORTRAIT);
            // The 360 tab bar shows only in portrait and only when panorama is not locked by AI
            // preview. The map-download entry is always hidden for 360 files.
            mode360TabBar.setVisibility(isPortrait && !isAiPreviewPanoramaLocked ? View.VISIBLE : View.GONE);
            this.findViewById(R.id.rl_download_image_map).setVisibility(View.GONE);
        } else {
            mode360TabBar.setVisibility(View.GONE);
        }
        updatePanoramaShareTipsVisibility();
        VLog.d(TAG, "update360ButtonVisibility: mCurrentVBaseFilePath = " + mCurrentVBaseFilePath + ", is360File = " + is360File + ", orientation = " + curOrientation);
    }


    /**
     * 获取缩略图位图并加载 360 缩略图
     */
    public Bitmap getBitmap(final String imagePath, final ImageView imageView, Mode360 mode360) {
        Bitmap bitmap = null;

        DisplayMetrics dm = getResources().getDisplayMetrics();

        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;

        try {
            // The thumbnail is sized to the screen. When it cannot be read, the cached thumbnail
            // of the database file is tried next, except for external media.
            bitmap = ImgUtils.getImageThumbnail(imagePath, screenW, screenH, true);
            VLog.v(TAG, "getImageThumbnail bitmap = " + bitmap);
            if (bitmap == null) {
                VBaseFile vBaseFile = resolveBaseFile(imagePath);
                if (vBaseFile instanceof VVideo) {
                    VVideo vVideo = (VVideo) vBaseFile;
                    if (!isExternalMediaPreview) {
                        vVideo.updateCacheImgUrl();
                        if (!StringUtils.isEmpty(vVideo.cacheImgUrl)) {
                            bitmap = ImgUtils.getImageThumbnail(vVideo.cacheImgUrl, screenW, screenH, true);
                        }
                    }
                } else if (vBaseFile instanceof VImage) {
                    if (!isExternalMediaPreview) {
                        VImage vImage = (VImage) vBaseFile;
                        vImage.updateCacheImgUrl();
                        // cacheImgUrl为empty时，无法创建对应的file对象
                        if (!StringUtils.isEmpty(vImage.cacheImgUrl)) {
                            VLog.v(TAG, "image.cacheImgUrl = " + vImage.cacheImgUrl + ", new File(image.cacheImgUrl).exists() = " + new File(vImage.cacheImgUrl).exists());
                        }
                        // This is reached even with an empty cacheImgUrl. The decode then yields
                        // null and the remote fallback below is tried.
                        bitmap = BitmapFactory.decodeFile(vImage.cacheImgUrl);
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            // 回收并且置为null
            System.gc();
            bitmap = null;

            try {
                bitmap = ImgUtils.getImageThumbnail(imagePath, screenW, screenH);
            } catch (OutOfMemoryError e1) {
                e.printStackTrace();
            }
        }

        // The remote fallback defaults to the device's HTTP server by file name. External media
        // use the remote URL or thumbnail, and cloud albums use the thumbnail URL. Loading is
        // posted to the UI thread because the view is touched asynchronously.
        if (bitmap == null) {
            if (!isPlayBackList) {
                String remoteImgUrl = null;
                if (mDevice != null) {
                    remoteImgUrl = "http://" + mDevice.ipAddrStr + ":" + NetworkContast.HTTP_PORT + "/" + FileUtils.getFileName(imagePath);
                }
                VBaseFile vBaseFile = resolveBaseFile(imagePath);
                if (isExternalMediaPreview) {
                    if (vBaseFile instanceof VImage) {
                        VImage vImage = (VImage) vBaseFile;
                        remoteImgUrl = StringUtils.isEmpty(vImage.remoteUrl) ? vImage.thumUrl : vImage.remoteUrl;
                    } else if (vBaseFile instanceof VVideo) {
                        remoteImgUrl = ((VVideo) vBaseFile).thumUrl;
                    }
                } else if (isCloudAlbum) {
                    if (vBaseFile instanceof VImage) {
                        remoteImgUrl = ((VImage) vBaseFile).thumUrl;
                    } else if (vBaseFile instanceof VVideo) {
                        remoteImgUrl = ((VVideo) vBaseFile).thumUrl;
                    }
                }
                final String imageUrl = remoteImgUrl;
                VLog.v(TAG, "bitmap = null, load remote image, remote image path = " + imageUrl);
                if (!StringUtils.isEmpty(imageUrl)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FisheyeThumb.into(imageView, imageUrl, vBaseFile, mDevice, mode360);
                        }
                    });
                }
            }

        }

        // For a playback list, the cached image of any entry with the same local path overrides
        // the bitmap found above. The last match wins.
        if (isPlayBackList) {
            for (VBaseFile file : vbasefileList) {
                if (file.localUrl.equals(imagePath)) {
                    bitmap = BitmapFactory.decodeFile(file.cacheImgUrl);
                }
            }
        }
        // The fisheye rendering for the requested mode is applied last, whatever source produced
        // the bitmap. The bitmap may still be null here.
        return FisheyeThumb.render(bitmap, resolveBaseFile(imagePath), mDevice, mode360);
    }

    private void putDeviceExtras(Bundle bundle, @Nullable Device device) {
        if (bundle == null || device == null) {
            return;
        }
        bundle.putString("bssid", device.bssid);
        bundle.putString("devUuid", device.devUuid);
    }

    @Nullable
    private VBaseFile resolveBaseFile(String imagePath) {
        // External previews match on either the local or the remote URL. Any other path goes to
        // the database, then to alarm media, and may end as null.
        if (isExternalMediaPreview) {
            for (VBaseFile file : externalMediaFiles) {
                if (file == null) {
                    continue;
                }
                if (pathEquals(file.localUrl, imagePath) || pathEquals(file.remoteUrl, imagePath)) {
                    return resolveDownloadedExternalMedia(file);
                }
            }
        }
        VBaseFile baseFile = resolveDatabaseFile(imagePath);
        if (baseFile == null) {
            baseFile = resolveAlarmMediaFile(imagePath);
        }
        return baseFile;
    }

    private void updateDownloadedViews(final boolean refreshAdapter) {
        if (isExternalMediaPreview) {
            runOnUi(() -> refreshDownloadedViews(refreshAdapter));
            return;
        }
        if (mCurrentVBaseFile instanceof VImage) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    boolean isDownload = isImageDownloadedOf(mCurrentVBaseFilePath);
                    findViewById(R.id.fl_download_image).setVisibility(isDownload ? View.GONE : View.VISIBLE);
                    findViewById(R.id.fl_share_image).setVisibility(isDownload ? View.VISIBLE : View.GONE);
                    if (refreshAdapter) {
                        // This assumes the adapter has already been created when refreshAdapter is
                        // true.
                        belteTixFragmentPageAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void connected(Device device) {
    }

    private static final class SuperDownloadRunnable extends VRunnable {
        Device device;
        boolean enable;

        SuperDownloadRunnable(String name, Device device, boolean enable) {
            super(name);
            this.device = device;
            this.enable = enable;
        }

        @Override
        public void vrun() {
            // The setting is applied to the device's current connection. It runs as a VRunnable,
            // off the caller's thread.
            boolean resulg = AppLib.getInstance().devMgr.setSuperDownloadEnable(device.getCurConnectDev(), enable);
            VLog.v(TAG, "isOpenSuperDownload = " + enable + ", result = " + resulg);
        }
    }

    public interface OnDownloadImageOsdControlListener {
        void onLast();

        void onNext();

        void onDownload();

        void onShare();

        void onScreenOrientationChanged(int orientation);

        void onMore();
    }
}
