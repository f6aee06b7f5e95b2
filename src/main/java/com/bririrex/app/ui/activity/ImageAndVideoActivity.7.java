package com.bririrex.app.ui.activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.player.FrameMapView;
import com.bririrex.app.ui.util.DDPFileUtils;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.FisheyeThumb;
import com.bririrex.app.ui.util.TouchUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import com.bririrex.app.ui.widget.Mode360TabBar;
import com.bririrex.app.ui.widget.MyViewPager;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ImageAndVideoActivity extends AbsActionbarActivity implements View.OnClickListener, IDeviceStateListener {

    private MKOfflineMap mOfflineMap;

    private FrameMapView frameMapView;

    private Device mDevice;
    private VBaseFile mCurrentVBaseFile;
    public String mCurrentVBaseFilePath;
    private boolean mIsCurrentImageShowMap;
    private boolean mIsCurrentVideoShowMap;
    private boolean isPlayBackList;
    private boolean isExternalMediaPreview;
    private boolean isFromLocalAlbum;

    // 地图变量
    private AbsMapAdapter<?, ?, ?> mMapCtrl;

    // 界面变量
    private RelativeLayout rlBtnDownloadImageMap;
    private TextView mTvDownloadImageTitle;
    private MyViewPager rvDownloadImage;
    private int mCurrentImagePosition;
    public List<VBaseFile> vbasefileList;
    private ImageView ivRightBtn;
    private ImageView ivAiRadar;
    private ViewGroup mDownloadImageButtonLayout;

    public boolean isFullScreenMode;
    public boolean isAiPreviewMode;
    private boolean isAiPreviewPanoramaLocked;
    private boolean isAiPreviewSrEnabled;

    /** 360模式切换栏 */
    private Mode360TabBar mode360TabBar;

    /** 界面展示的360模式, 默认鱼眼模式 */
    private Mode360 current360Mode = Mode360.FISHEYE_VIEW;

    /** 广角展示视角分享引导提示条 */
    private View clPanoramaShareTips;

    /** 外置预览的媒体列表 (视频/图片) */
    private final List<VBaseFile> externalMediaFiles = new ArrayList<>();

    /** 已下载图片表 */
    private SparseArray<String> mDownloadedImageMap = new SparseArray<>();

    /** 更新广角相关的按钮 */
    private void update360ButtonVisibility() {
        update360ButtonVisibility(getResources().getConfiguration().orientation);
    }

    private void updateAiPreviewContentInset(boolean hasAiPreviewAction) {
        if (rvDownloadImage == null) {
            return;
        }
        ViewGroup.LayoutParams params = rvDownloadImage.getLayoutParams();
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
        // 90dp of bottom margin keeps the pager content clear of the Next button; a margin already
        // at the target skips the layout request.
        int targetBottomMargin = hasAiPreviewAction ? DisplayUtils.dip2px(this, 90.0F) : 0;
        if (marginLayoutParams.bottomMargin == targetBottomMargin) {
            return;
        }
        marginLayoutParams.bottomMargin = targetBottomMargin;
        rvDownloadImage.setLayoutParams(marginLayoutParams);
    }

    private void updateAiPreviewSelectionUi() {
        if (!isAiPreviewMode) {
            return;
        }

        // 全景锁定模式保持只读，隐藏选择按钮；
        // 否则支持“选择图片 + 下一步”。
        if (isAiPreviewPanoramaLocked) {
            ivRightBtn.setVisibility(View.GONE);
            findViewById(R.id.btn_ai_preview_next).setVisibility(View.GONE);
            return;
        }

        boolean selected = isCurrentAiPreviewSelected();
        ivRightBtn.setVisibility(View.VISIBLE);
        ivRightBtn.setImageResource(R.drawable.selector_local_video_select);
        ivRightBtn.setSelected(selected);

        Button nextButton = (Button) findViewById(R.id.btn_ai_preview_next);
        // The Next button shows only in portrait with the current item selected; the pager's
        // bottom margin is reserved for it only while it is visible.
        boolean shouldShowNextButton = selected && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        nextButton.setVisibility(shouldShowNextButton ? View.VISIBLE : View.GONE);
        updateAiPreviewContentInset(shouldShowNextButton);
    }

    /**
     * 更新自动下载的开关
     */
    private void updateAutoDown(boolean isAutoDown) {
        DeviceService devService = AppLib.getInstance().devMgr;
        // With no known devices nothing is updated; each flag is on only if the caller allows auto
        // download and the matching Wi-Fi setting is enabled.
        if (devService.getDevs() == null || devService.getDevs().size() <= 0) {
            return;
        }
        boolean isVideoAutoDown = false;
        boolean isPictureAutoDown = false;
        if (isAutoDown && AppLib.getInstance().configMgr.config.isAutoDownVideoOnWifi) {
            isVideoAutoDown = true;
        }
        if (isAutoDown && AppLib.getInstance().configMgr.config.isAutoDownImageOnWifi) {
            isPictureAutoDown = true;
        }
        // 更新自动下载的开关
        for (Device device : devService.getDevs()) {
            device.updateAutoDownloadFlag(isPictureAutoDown, isVideoAutoDown);
            // An associated child device gets the same flags so both devices stay in step.
            if (device.isAssociaParentSelf()) {// 关联的设备同步更新
                Device childDevice = device.getFirstAssociationDev();
                childDevice.updateAutoDownloadFlag(isPictureAutoDown, isVideoAutoDown);
            }
        }
    }

    private void updateConcatVideoDialogDesc() {
        runOnUi(this::lambdaUpdateConcatVideoDialogDesc);
    }

    private void updateCopyingDCIMDesc() {
        runOnUi(this::lambdaUpdateCopyingDCIMDesc);
    }

    private void updateDownloadImageButtonParams(int modeType) {
        if (isExternalMediaPreview) {
            updateExternalPreviewActions();
            return;
        }
        if (mCurrentVBaseFile instanceof VImage) {
            boolean isExist = isImageDownloaded(mCurrentVBaseFilePath);
            VLog.v("ImageAndVideoActivity", "isExist = " + isExist + ", mCurrentImagePath = " + mCurrentVBaseFilePath);
            if (isExist) {
                findViewById(R.id.fl_download_image).setVisibility(View.GONE);
                findViewById(R.id.fl_share_image).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.fl_download_image).setVisibility(View.VISIBLE);
                findViewById(R.id.fl_share_image).setVisibility(View.GONE);
            }
            findViewById(R.id.fl_menu_snapshot).setVisibility(View.GONE);
        }
    }

    private void updateDownloadImageDialog(int progress, int curSize, int totalSize) {
        VLog.v("ImageAndVideoActivity", "updateDownloadImageDialog  progress:" + progress + " curSize:" + curSize + " totalSize:" + totalSize);
        runOnUi(() -> lambdaUpdateDownloadImageDialog(curSize, progress, totalSize));
    }

    private void updateExternalMedia(VBaseFile vBaseFile) {
        if (vBaseFile instanceof VImage) {
            AppLib.getInstance().localResMgr.imageDao.updateByLocalUrl((VImage) vBaseFile);
        } else if (vBaseFile instanceof VVideo) {
            AppLib.getInstance().localResMgr.videoDao.updateByLocalUrl((VVideo) vBaseFile);
        }
    }

    private void updateExternalPreviewActions() {
        VBaseFile file = mCurrentVBaseFile;
        boolean isImage = file instanceof VImage;
        boolean isVideo = file instanceof VVideo;
        boolean canPreview = isImage || isVideo;
        // Only images and videos get actions; download and share are mutually exclusive, and the
        // button layout is hidden when neither applies. Map, snapshot and right button never show
        // in external preview.
        boolean isDownloaded = canPreview && isExternalMediaDownloaded(file);
        boolean showDownload = canPreview && !isDownloaded;
        boolean showShare = canPreview && isDownloaded;
        mDownloadImageButtonLayout.setVisibility(showDownload || showShare ? View.VISIBLE : View.GONE);
        findViewById(R.id.fl_download_image).setVisibility(showDownload ? View.VISIBLE : View.GONE);
        findViewById(R.id.fl_share_image).setVisibility(showShare ? View.VISIBLE : View.GONE);
        findViewById(R.id.fl_menu_snapshot).setVisibility(View.GONE);
        rlBtnDownloadImageMap.setVisibility(View.GONE);
        ivRightBtn.setVisibility(View.GONE);
    }

    private void updateMapView(int orientation, VBaseFile vBaseFile) {
        if (vBaseFile != null) {
            mCurrentVBaseFile = vBaseFile;
        }
        // The map button shows only in portrait and only if the current image or video has map
        // data; the map itself always starts hidden and must be opened again by the user.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mCurrentVBaseFile instanceof VImage) {
                // 图片支持地图
                ViewUtils.fillVisibleOrGone(mIsCurrentImageShowMap, rlBtnDownloadImageMap);
            }else if (mCurrentVBaseFile instanceof VVideo) {
                // 视频支持地图
                ViewUtils.fillVisibleOrGone(mIsCurrentVideoShowMap, rlBtnDownloadImageMap);
            }
            setMapVisibility(View.GONE, 143378);
            checkOfflineMap();
            makePop(mCurrentVBaseFile);
        } else {
            ViewUtils.fillVisibleOrGone(false, rlBtnDownloadImageMap);
            setMapVisibility(View.GONE, 143378);
        }
    }

    private void updatePanoramaShareTipsVisibility() {
        if (clPanoramaShareTips != null) {
            // The share tip needs the 360 tab bar shown, a video, a visible share button, and the
            // tip not yet closed by the user; overlay layers are reapplied even when the tip view
            // is absent.
            boolean showShareAction = mode360TabBar != null
                    && mode360TabBar.getVisibility() != View.GONE
                    && mCurrentVBaseFile instanceof VVideo
                    && findViewById(R.id.fl_share_image).getVisibility() == View.VISIBLE;
            boolean shouldShowTips = showShareAction && !((Boolean) VParams.getParam(
                    panoramaShareTipsClosedKey(), Boolean.FALSE)).booleanValue();
            clPanoramaShareTips.setVisibility(shouldShowTips ? View.VISIBLE : View.GONE);
        }
        applyOverlayLayersVisibility();
    }

    private void updateTitle() {
        if (isAiPreviewMode) {
            hideAiPreviewTitle();
            ivAiRadar.setVisibility(View.GONE);
            return;
        }

        String streetMapParam = DDPFileUtils.getTitleTime(mCurrentVBaseFilePath);
        String paramTrip = FileUtils.getFileName(mCurrentVBaseFilePath);

        // Associated or tagged files get a tag after the time in the title; trip videos replace
        // the whole title, taking priority over the time text.
        if ((mCurrentVBaseFile != null && mCurrentVBaseFile.isAssociateFile) || VBaseFile.isTagFile(mCurrentVBaseFilePath)) {
            streetMapParam += DDPFileUtils.getFileTag(this, mDevice, mCurrentVBaseFile, paramTrip);
        }
        //判断是否是行车视频
        VBaseFile vbfile = CollectionUtils.getOrNull(vbasefileList, mCurrentImagePosition);
        if (isPlayBackList && vbfile != null && vbfile.isSupportTripVideo()) {
            streetMapParam = getString(R.string.title_trip_video);
        }
        if (mCurrentVBaseFile != null && mCurrentVBaseFile.isTripVideo()) {
            streetMapParam = getString(R.string.title_trip_video);
        }
        ViewUtils.fillVisibleOrGone(mCurrentVBaseFile != null && mCurrentVBaseFile.isIsAiRadar(), ivAiRadar);
        mTvDownloadImageTitle.setText(streetMapParam);
    }

    /**
     * In external preview the entry from the preview list is returned as is; otherwise a matching
     * entry in vbasefileList takes priority over the database row and has its cacheImgUrl cleared
     * to an empty string before being returned, so the caller gets that list object.
     */
    private VVideo videoPlayBackMiniOneAndS601(String filePath) {
        if (isExternalMediaPreview) {
            VBaseFile externalFile = resolveBaseFile(filePath);
            if (externalFile instanceof VVideo) {
                return (VVideo) externalFile;
            }
        }
        VVideo video = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(filePath);
        List<VBaseFile> fileList = vbasefileList;
        if(fileList!= null && fileList.size() > 0) {
            for (VBaseFile vbf : fileList) {
                // Every entry in vbasefileList is assumed to have a non-null localUrl and, on a
                // path match, to be a VVideo; an image at the same path would throw
                // ClassCastException here.
                if (vbf.localUrl.equals(filePath)) {
                    video = (VVideo) vbf;
                    video.cacheImgUrl = "";
                    break;
                }
            }
        }
        return video;
    }

    public void delete() {
        if (mCurrentVBaseFile == null) {
            VLog.d("ImageAndVideoActivity","mCurrentVBaseFile 为空，请检查");
            return;
        }
        // The device-side delete is offered only when the file was opened outside the local album,
        // is already downloaded, and the device supports deleting recordings; otherwise the
        // confirmation shows no extra detail text.
        final boolean isMediaExist = mCurrentVBaseFile.isFileDownloaded();
        boolean isDeleteSDFileSwitchOn = isSupportDelRec();
        //是否同时删除设备文件：非本地相册进入、文件已下载 && 设备支持
        final boolean isNeedDeleteSDFile = (!isFromLocalAlbum && isMediaExist && isDeleteSDFileSwitchOn);
        String title = getString(R.string.album_con_confirm_delete_file);
        String detail = isNeedDeleteSDFile ? getString(R.string.delete_file_by_device_local_tip) : "";
        // 二次确认
        XPopupCommonUtils.showConfirmWithCheckBox(ImageAndVideoActivity.this, title, detail,
                getString(R.string.comm_btn_delete), getString(R.string.comm_cancel), (deleteDeviceFile) -> lambdaDelete(isNeedDeleteSDFile, isDeleteSDFileSwitchOn, deleteDeviceFile));
    }

    @Override
    public void disconnected(Device device) {
        if(null != mDevice && device.devUuid.equalsIgnoreCase(mDevice.devUuid)) {
            VToast.makeLong(MessageFormat.format(getString(R.string.device_msg_disconncet), device.getName()));
            // A local-album session stays open after the device disconnects because its files are
            // already on the phone.
            if (!isFromLocalAlbum) {
                finish();
            }
        }
    }


    @Nullable
    public VVideo finalizeExternalDownloadedVideo(String filePath) {
        // Only works in external preview for an item that is a video in the external list; any
        // other case returns null and persists nothing.
        if (!isExternalMediaPreview) {
            return null;
        }
        int index = findExternalMediaPosition(filePath);
        VBaseFile current = CollectionUtils.getOrNull(externalMediaFiles, index);
        if (!(current instanceof VVideo)) {
            return null;
        }
        VBaseFile merged = persistExternalDownloadedMedia(current, filePath, index);
        return merged instanceof VVideo ? (VVideo) merged : null;
    }

    @Override
    public void finish() {
        // AI preview results are applied before finishing so the caller receives the selection on
        // every exit path, including back.
        if (isAiPreviewMode) {
            applyAiPreviewResult();
        }
        super.finish();
    }

    public Bitmap getBitmap(String filePath, ImageView vImageView) {
        return getBitmap(filePath, vImageView ,null);
    }

    public Mode360 getCurrent360Mode() {
        return current360Mode;
    }

    public boolean isAiPreviewSrEnabled() {
        // Super-resolution counts as on only in AI preview with the panorama locked, regardless of
        // the stored flag alone.
        return isAiPreviewMode && isAiPreviewPanoramaLocked && isAiPreviewSrEnabled;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        // Only devType 1 devices restore the AP Wi-Fi on leaving, and never when opened from the
        // local album.
        if (mDevice != null && mDevice.devType == 1 && !isFromLocalAlbum) {
            return true;
        }
        return false;
    }

    public boolean isExternalMediaPreview() {
        return isExternalMediaPreview;
    }

    public boolean isIs360File() {
        return FisheyeThumb.is360Media(mCurrentVBaseFile, resolveMediaOwnerDevice(mCurrentVBaseFile));
    }

    /**
     * 是否支持反馈
     * @return 中文环境下已存在的本地视频（排除行车视频等类型）返回true
     */
    public boolean isSupportReport(VBaseFile vBaseFile) {
        // Only videos that are not trip videos qualify; remote http paths, files missing on disk,
        // non-Chinese locales, trunk child videos and names with the listed prefixes are excluded.
        if (!(vBaseFile instanceof VVideo) || vBaseFile.isTripVideo() || vBaseFile.isSupportTripVideo()) {
            return false;
        }

        String tmpPath = vBaseFile.localUrl;
        boolean support = false;
        if (null != tmpPath && !tmpPath.startsWith("http")) {
            if (GlobalConfig.isChinese() && new File(tmpPath).exists()) {
                if(tmpPath.contains(StorageMgr.TRUNK_SON_VIDEO_NAME)){
                    support = false;
                } else {
                    String isSupportReportPath = FileUtils.getFileName(tmpPath.replace("file://", ""));
                    VLog.v("ImageAndVideoActivity", "isSupportReportPath = " + isSupportReportPath);
                    if (!isSupportReportPath.contains("f_video_")
                            && !isSupportReportPath.contains("f_network_")
                            && !isSupportReportPath.contains("f_sport_")
                            && !isSupportReportPath.contains("f_share_")) {
                        support = true;
                    }
                }
            }
        }
        return support;
    }

    /**
     * 切换浏览模式
     */
    public void modeChange() {
        // The old value is passed on, so the title and bottom bars are set to the state before the
        // toggle: leaving full screen shows them, entering hides them.
        boolean wasFullScreenMode = isFullScreenMode;
        isFullScreenMode = !wasFullScreenMode;
        setTitleAndBottomLayoutVisibility(wasFullScreenMode, null);
    }

    @Override
    public boolean msgArrival(int what, Object arg1) {
        // Message 143381 re-evaluates the snapshot button against whether the device supports
        // photo cropping.
        if (what == 143381) {
            if (VerConstant.supportCropPhoto(mDevice)) {
                findViewById(R.id.fl_menu_snapshot).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.fl_menu_snapshot).setVisibility(View.GONE);
            }
        }
        return super.msgArrival(what, arg1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            // Request 121 returns from a delete confirmation; a cancelled result deletes nothing,
            // and when opened from the local album the device-side copy is never removed.
            case 121:
                if (resultCode == RESULT_CANCELED) {
                    break;
                }
                //删除SD 卡文件和本地文件
                boolean isDeleteSDFileSwitchOn = isFromLocalAlbum ? false : isSupportDelRec();
                doDelete(true, isDeleteSDFileSwitchOn);
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_back) {
            finish();
        } else if (id == R.id.iv_capture_img_image_and_video) {
            // 以本地相册方式打开该图片的大图预览
            String url = (String) view.getTag();
            String[] imageUrls = new String[1];
            imageUrls[0] = url;
            Intent intent = new Intent(getContext(), ImageAndVideoActivity.class);
            intent.putExtra("key_download_images", imageUrls);
            intent.putExtra("key_download_image_position", 0);
            intent.putExtra("key_is_from_local_album", true);
            putDeviceExtras(intent, resolveCurrentMediaDevice());
            startActivity(intent);
        } else if (id == R.id.btn_download_image) {
            downloadWithPermissionCheck();
        } else if (id == R.id.btn_share_image) {
            DeviceConnectUtils.showDisconnectAndUse4GDialogAndDisconnect(this::lambdaOnClick);
        } else if (id == R.id.btn_download_image_map) {
            setMapVisibility(View.VISIBLE, 143377);
        } else if (id == R.id.menu_snapshot) {
            //过滤快速点击
            if(TouchUtils.debounce(1500L)){
                return;
            }
            AppLib.getInstance().localResMgr.notifyMessage(143382, null);

        } else if (id == R.id.iv_download_image_gone_map) {
            setMapVisibility(View.GONE, 143378);
        } else if (id == R.id.btn_download_offline_map) {
            downloadOfflineMap();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape leaves full-screen mode, so bars hidden in
        // landscape come back in portrait.
        boolean isLandScape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if(!isLandScape)isFullScreenMode = false;
        setTitleAndBottomLayoutVisibility(!isLandScape, isLandScape);
        updateMapView(newConfig.orientation,mCurrentVBaseFile);
        update360ButtonVisibility(newConfig.orientation);
        if (isAiPreviewMode) {
            // AI preview UI is rebuilt after the general layout update because that update may
            // show controls this mode keeps hidden, and the Next button depends on orientation.
            hideAiPreviewUiElements();
            updateAiPreviewSelectionUi();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_and_video);
        initViews();
        initData();
        initListener();
        if (isAiPreviewMode) {
            applyAiPreviewMode();
        }
    }

    @Override
    protected void onDestroy() {
        // Map, offline map and handler resources are released and nulled, then listeners are
        // unregistered so no callback reaches this destroyed activity.
        super.onDestroy();
        if(null != mOfflineMap){
            mOfflineMap.destroy();
            mOfflineMap = null;
        }
        if(frameMapView != null){
            frameMapView.destroy();
            frameMapView = null;
        }
        if(mMapCtrl != null){
            mMapCtrl.onDestroy();
            mMapCtrl = null;
        }
        if (mUiHandler != null) {
            mUiHandler.destroy();
            mUiHandler = null;
        }
        if (mDownloadedImageMap != null) {
            mDownloadedImageMap.clear();
        }
        mDownloadedImageMap = null;
        AppLib.getInstance().devMgr.unRegisterDeviceStateListener(this);
        AppLib.getInstance().localResMgr.downMgr.unRegisterListener(mFileDownloadListener);
        AppLib.getInstance().localResMgr.unRegister(this);
    }
}
