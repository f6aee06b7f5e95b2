package com.bririrex.app.ui.handlerview;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextSwitcher;
import androidx.collection.ArrayMap;

import com.lxj.xpopup.XPopup;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.FileLoadInfo;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.service.DownloadMgr;
import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.router.DeviceRouterService;
import com.bririrex.app.sdk.bz.devmgr.router.IBaseDeviceRouter;
import com.bririrex.app.sdk.bz.devmgr.router.NPDDeviceRouterImpl;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.GpsUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.ui.activity.ImageAndVideoActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.handlerview.album.SuperDownloadRunnable;
import com.bririrex.app.ui.util.AlbumPathHolder;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.span.SpanOptions;
import com.bririrex.app.ui.util.span.SpanUtils;
import com.bririrex.app.ui.util.widget.popup.ProgressPopupView;
import com.bririrex.app.ui.widget.AlbumListEmptyView;
import com.bririrex.vcameraclient.R;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AlbumListDisplay extends AbsHandlerView implements IMsgObserver{
    //下载
    private DownloadMgr   downMgr;
    private boolean isManualDownload;
    private String downloadingLocalPath;
    private List<VBaseFile> tempUnDownFileList;
    private int tempUnDownFileSize;
    //事件视频定位
    private VBaseFile tempSelectTripVideo;
    //是否多选
    private boolean isSelectMode = false;
    //内部数据
    private List<VBaseFile>fileList;
    //内部是展视频还是图片
    public boolean isPlayBackList;

    private boolean isSnapshotEvent=false;  //是否是快照事件
    private boolean isUrgentEvent=false;  //是否是碰撞事件
    private boolean isRadarEvent=false;  //是否是雷达事件


    private boolean isFromSeleteMode;
    protected SparseArray fileListsByType;
    protected SparseArray itemViewMap;
    private  Context context;
    private  ThumbListAdapter dayListAdapter;

      /**
     * ai 搜索相关
     */
    private View bottomMenuLayout;
    private AlbumListEmptyView emptyView;
    private boolean isAiSearch;
    private String aiSearchQuery;
    private boolean isFromLocalAlbum = false;

    private TextSwitcher tsSearchHint;
    private String[] searchHints = {
            "airplane",
            "traffic sign",
            "road",
            "tree",
            "car"
    };
    private int currentHintIndex = 0;

    private int videoSelectNum = 0;


    private int maxAllowableSelectCount = -1;

    public HashSet<VBaseFile> selectSet = new HashSet<>();
    private Map<String, Integer> sectionMap = new ArrayMap<>();
    private Boolean isNetWorkAvailable = null;

    //device
    protected Device device;

    private LocalResService resMgr;
    private SparseArray<String> locationMap = new SparseArray<>();
    private ProgressPopupView progressPopupView;

    private void loadDataForSerialSnapShot(){
        // Concurrent-capable devices skip this serial reload. For the others, the photo list is
        // fetched on a background thread before initData runs.
        if(VerConstant.isSupportConcurrentDevice(device)){
            return;
        }
        VRunnable vRunnable =new VRunnable("loadDataForSerial") {
            @Override
            public void vrun() {
                if(device != null){
                    IBaseDeviceRouter deviceRouter = DeviceRouterService.getInstance().deviceRouter;
                    if(deviceRouter instanceof NPDDeviceRouterImpl){
                        ((NPDDeviceRouterImpl)deviceRouter).getPhotoList(device);
                    }
                    initData(false);
                }
            }
        };
        vRunnable.start();
    }

    private void loadDataForSerialUrgent(){
        // This follows the same pattern as the snapshot reload, but fetches the event list
        // instead.
        if(VerConstant.isSupportConcurrentDevice(device)){
            return;
        }
        VRunnable vRunnable =new VRunnable("loadDataForSerialUrgent") {
            @Override
            public void vrun() {
                if(device != null){
                    IBaseDeviceRouter deviceRouter = DeviceRouterService.getInstance().deviceRouter;
                    if(deviceRouter instanceof NPDDeviceRouterImpl){
                        ((NPDDeviceRouterImpl)deviceRouter).getEventList(device);
                    }
                    initData(false);
                }
            }
        };
        vRunnable.start();
    }

    /**
     * Downloaded images are read from fileListsByType and downloaded videos from itemViewMap. Both
     * are appended, so the caller's list must not already hold them if duplicates matter.
     */
    private void loadDownloadedFile(AlbumListDisplay albumListDisplay,List<VBaseFile> baseFileList,int type) {
        List<VBaseFile> fileLists = (List<VBaseFile>) albumListDisplay.fileListsByType.get(type);
        if (fileLists != null && !fileLists.isEmpty()) {
            baseFileList.addAll(fileLists);
        }

        List<VBaseFile> fileViews = (List<VBaseFile>) albumListDisplay.itemViewMap.get(type);
        if (fileViews != null && !fileViews.isEmpty()) {
            baseFileList.addAll(fileViews);
        }
    }

    /**
     * A negative maximum means there is no selection limit. With a maximum of 0, every new
     * selection is refused.
     */
    private boolean notAllowableSelect() {
        return maxAllowableSelectCount >= 0 && selectSet.size() >= maxAllowableSelectCount;
    }

    private void onDownCancel(FileLoadInfo info) {
        VBaseFile vBaseFile = null;
        downloadingLocalPath = null;
        boolean canCel = false;
        // All cached holders that show this local file are reset, not just the first one. The list
        // is only searched when no visible holder matched.
        for (Holder holder : ThumbListAdapter.copyCacheViews(dayListAdapter)) {
            if (holder.file != null && info.localPath.equals(holder.file.localUrl)) {
                vBaseFile = holder.file;
                holder.progressBar.setProgress(0);
                VLog.v("AlbumListDisplay", "download cancel");
                canCel = true;
            }
        }
        if (!canCel) {
            vBaseFile = getBaseFileByLocalUrl(info.localPath);
        }
        if (vBaseFile == null) {
            VLog.v("AlbumListDisplay", "onDownCancel vBaseFile == null info = " + info);
            return;
        }
        vBaseFile.isCheck = false;
        // The flag is set to true by start() and reset(), so cancels caused by a batch operation
        // do not toast for each file.
        Boolean isCancel = (Boolean) VParams.getParam("non_toast_cancel_download_tagboolean", false);
        if (!isCancel) {
            VToast.makeShort(MessageFormat.format(context.getString(R.string.download_msg_cancel_down_success), FileUtils.getFileName(info.localPath)));
        }
    }

    private void onDownError(FileLoadInfo info) {
        VBaseFile vBaseFile = null;
        downloadingLocalPath = null;
        boolean canCel = false;
        for (Holder holder : ThumbListAdapter.copyCacheViews(dayListAdapter)) {
            // Errors are matched by remote name, while cancel and finish are matched by local
            // path. The fallback below still uses the local path.
            if (holder.file != null && info.remotePath.equals(holder.file.name)) {
                vBaseFile = holder.file;
                holder.progressBar.setProgress(0);
                canCel = true;
            }
        }
        if (!canCel) {
            vBaseFile = getBaseFileByLocalUrl(info.localPath);
        }
        if (vBaseFile == null) {
            VLog.v("AlbumListDisplay", "onDownError vBaseFile == null info = " + info);
            return;
        }
        if (isManualDownload) {
            tempUnDownFileList.remove(vBaseFile);
            if (tempUnDownFileList.isEmpty()) {
                finishDownload();
            } else {
                // A failed file is dropped from the pending list the same way as a finished one,
                // so the batch still ends when every file has either finished or failed. Example:
                // 4 queued, 1 failed, 3 left gives progress 1 of 4.
                int progress = tempUnDownFileSize - tempUnDownFileList.size();
                updateOperateFileDialog(0, progress, tempUnDownFileSize);
            }
        }
        Boolean isError = (Boolean) VParams.getParam("non_toast_cancel_download_tagboolean", false);
        if (isManualDownload && !isError) {
            VToast.makeShort(MessageFormat.format(context.getString(R.string.download_msg_fiel_down_error), FileUtils.getFileName(info.localPath)));
        }
    }

    /**
     * This is synchronized because finish events can arrive while another finish is still editing
     * tempUnDownFileList and the per-type lists. The cancel and error handlers do not take this
     * lock.
     */
    private synchronized void onDownFinish(FileLoadInfo info) {
        downloadingLocalPath = null;
        VBaseFile vBaseFile = null;
        boolean isDown = false;
        for (Holder holder : ThumbListAdapter.copyCacheViews(dayListAdapter)) {
            if (holder.file != null && info.localPath.equals(holder.file.localUrl)) {
                // Lock-file completions are skipped for visible holders so they do not mark the
                // thumbnail finished. If no other holder matches, the file is looked up by local
                // path instead.
                if (info.isLockFile()) {
                    continue;
                }
                vBaseFile = holder.file;
                holder.progressBar.setProgress(100);
                holder.file.isCheck = false;
                holder.file.isDownFinish = true;
                isDown = true;
                break;
            }
        }
        if (!isDown) {
            vBaseFile = getBaseFileByLocalUrl(info.localPath);
        }
        if (vBaseFile == null) {
            VLog.v("AlbumListDisplay", "onDownFinish vBaseFile == null  info = " + info);
            return;
        }
        vBaseFile.isCheck = false;
        vBaseFile.isDownFinish = true;
        VLog.v("AlbumListDisplay", "isManualDownload :" + isManualDownload + "  holder.file :" + vBaseFile + "   onDownFinish :" + info);
        if (isManualDownload) {
            VLog.v("AlbumListDisplay", "tempUnDownFileList size = " + tempUnDownFileList.size());
            tempUnDownFileList.remove(vBaseFile);
            VLog.v("AlbumListDisplay", "remove after tempUnDownFileList size = " + tempUnDownFileList.size());
            if (tempUnDownFileList.isEmpty()) {
                finishDownload();
            } else {
                // Progress counts files that have left the pending list. For example, with
                // tempUnDownFileSize 6 and 2 left, the dialog shows 4 of 6.
                int progress = tempUnDownFileSize - tempUnDownFileList.size();
                updateOperateFileDialog(0, progress, tempUnDownFileSize);
            }
        }
        // Finished videos are kept in itemViewMap and other files in fileListsByType, both keyed
        // by type. loadDownloadedFile reads both maps, and isContains keeps a repeated finish
        // event from adding the file twice.
        if (vBaseFile.isVideoFile()) {
            List<VBaseFile> vBaseFileList = (List<VBaseFile>) itemViewMap.get(vBaseFile.type);
            if (vBaseFileList == null) {
                vBaseFileList = new ArrayList<>();
            }
            if (!isContains(vBaseFileList, vBaseFile)) {
                vBaseFileList.add(vBaseFile);
                itemViewMap.put(vBaseFile.type, vBaseFileList);
            }
        } else {
            List<VBaseFile> vBaseFileList = (List<VBaseFile>) fileListsByType.get(vBaseFile.type);
            if (vBaseFileList == null) {
                vBaseFileList = new ArrayList<>();
            }
            if (!isContains(vBaseFileList, vBaseFile)) {
                vBaseFileList.add(vBaseFile);
                fileListsByType.put(vBaseFile.type, vBaseFileList);
            }
        }
        AppLib.getInstance().localResMgr.notifyMessage(197892, null);
    }

    private void onDownProgress(FileLoadInfo info) {
        if (info == null || info.isLockFile()) {
            return;
        }
        for (Holder holder : ThumbListAdapter.copyCacheViews(dayListAdapter)) {
            if (holder.file != null && info.localPath.equals(holder.file.localUrl)) {
                holder.progressBar.setProgress(info.getProgress());
            }
        }
        // Only the first pending file whose name matches the remote path updates the dialog;
        // downFinishSize counts files already removed from tempUnDownFileList, e.g. 5 queued with
        // 3 left shows 2 of 5.
        for (VBaseFile vBaseFile : tempUnDownFileList) {
            if (vBaseFile.name.equals(info.remotePath)) {
                int progress = info.getProgress();
                int remainingSize = tempUnDownFileList.size();
                int downFinishSize = tempUnDownFileSize - remainingSize;
                updateOperateFileDialog(progress, downFinishSize, tempUnDownFileSize);
                // When the last pending file reaches 100 percent, the dialog switches to the
                // copying description before onDownFinish removes that file from
                // tempUnDownFileList, so the check allows one remaining entry rather than zero.
                if (progress == 100 && remainingSize <= 1) {
                    updateCopyingDCIMDesc();
                }
                break;
            }
        }
        // This is recorded after the views are updated so startImagePagerActivity can refuse to
        // open the file that is still being written.
        downloadingLocalPath = info.localPath;
    }

    private String parseLocation(VLatLng latLng) {
        // Connectivity is checked once, with a 1000 ms probe, and the result is cached for the
        // lifetime of this view. Later calls reuse it even if the network changes.
        if (isNetWorkAvailable == null) {
            isNetWorkAvailable = AppLib.getInstance().phoneMgr.netMgr.isInternetConnected() && AppLib.getInstance().phoneMgr.netMgr.isNetWorkAvailable(1000L);
        }
        if (!isNetWorkAvailable) {
            return "";
        }
        VLocationInfo vLocationInfo = GpsUtils.transLocation(latLng);
        if (vLocationInfo != null) {
            String street = vLocationInfo.street;
            VLog.v("AlbumListDisplay", "street = " + street);
            if (street != null && !StringUtils.isEmpty(street)) {
                return street;
            }
        }

        return "";
    }

    private void popupViewDismissWithContent(String content, int status) {
        if (progressPopupView != null && progressPopupView.isShow()) {
            progressPopupView.dismissWithContent(content, status);
        }
    }

    private void putLocation(VBaseFile file, boolean isInterrupt) {
        if (isFromSeleteMode || !isDataLoadActive()) {
            return;
        }
        String newLocation = getLocation(file, isInterrupt);
        String oldLocation = locationMap.get(file.section);
        // A known section location is never replaced by an empty one. It is only replaced when the
        // new, non-empty value differs from the old one.
        if (StringUtils.isEmpty(oldLocation) && !StringUtils.isEmpty(newLocation)) {
            locationMap.put(file.section, newLocation);
        } else if (!StringUtils.isEmpty(oldLocation) && (!StringUtils.isEmpty(newLocation) && !StringUtils.isEqual(oldLocation, newLocation))) {
            locationMap.put(file.section, newLocation);
        }
    }

    /**
     * When one variant of an event image is downloaded, the variants with the same key that are
     * not yet downloaded are removed. If no variant is downloaded, the list is left unchanged.
     * Files with a null key are always kept.
     */
    private void removeUndownloadedEventVariants(List<VBaseFile> fileLists) {
        Set<String> downloadedVariants = new HashSet<>();
        for (VBaseFile file : fileLists) {
            String variantKey = getEventImageVariantKey(file);
            if (variantKey != null && file.isDownFinish) {
                downloadedVariants.add(variantKey);
            }
        }
        // Returning early avoids a second pass when nothing would be removed.
        if (downloadedVariants.isEmpty()) {
            return;
        }
        Iterator<VBaseFile> iterator = fileLists.iterator();
        while (iterator.hasNext()) {
            VBaseFile file = iterator.next();
            String variantKey = getEventImageVariantKey(file);
            if (variantKey != null && !file.isDownFinish && downloadedVariants.contains(variantKey)) {
                iterator.remove();
            }
        }
    }

    /**
     * The non-toast flag is left set after reset so that cancels which arrive late stay silent.
     */
    private void reset() {
        tempUnDownFileSize = 0;
        isManualDownload = false;
        tempUnDownFileList.clear();
        VParams.putParam("non_toast_cancel_download_tagboolean", true);
    }

    private void restartAutoDownload() {
        // The super download task starts every time. Auto download resumes only when no manual
        // batch is running and auto download is enabled.
        VThreadPool.start(new SuperDownloadRunnable("super_download", device, false));
        if (isManualDownload || !isAutoDown()) {
            return;
        }
        updateAutoDown(true);
        downMgr.start(null);
    }

    private void showOperateFileDialog(String hint, int type) {
        progressPopupView = new ProgressPopupView(context);
        // Type 1 selects the first init mode. The cancel action on the popup cancels the whole
        // download.
        progressPopupView.init((type == 1), hint, type, () -> {
            cancelDownload();
        });
        // The popup cannot be closed by touching outside it, only with back, so the progress stays
        // visible during the operation.
        new XPopup.Builder(context)
                .isViewMode(true)
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .asCustom(progressPopupView)
                .show();
    }

    private void start() {
        isManualDownload = true;
        VParams.putParam("non_toast_cancel_download_tagboolean", true);
    }

    private void startImagePagerActivity(VBaseFile file) {
        // A file whose download is in progress cannot be opened.
        if (downloadingLocalPath != null && downloadingLocalPath.equals(file.localUrl)) {
            VToast.makeShort(R.string.comm_downloading);
            return;
        }
        List<VBaseFile> fileList = limitFileList(file, AlbumListDisplay.this.fileList);
        ArrayList<String> fileListUrl = new ArrayList<>();
        int position = 0;
        for (VBaseFile vBaseFile : fileList) {
            fileListUrl.add(vBaseFile.localUrl);
            // The position is the index of the clicked file in the limited list. It stays at 0 if
            // the file is not in that list.
            if (vBaseFile.equals(file)) {
                position = fileListUrl.size() - 1;
            }
        }

        // Playback and AI search results pass the full file objects through AlbumPathHolder, while
        // other lists pass only their paths.
        if (isPlayBackList || isAiSearch) {
            AlbumPathHolder.getInstance().setBaseFileList(fileList);
        }
        String[] datas = fileListUrl.toArray(new String[0]);

        Intent intent = new Intent(getContext(), ImageAndVideoActivity.class);
        AlbumPathHolder.getInstance().setAlbumPathArray(datas);
        intent.putExtra("play_back_list", isPlayBackList || isAiSearch);
        intent.putExtra("key_download_image_position", position);
        intent.putExtra("key_is_from_local_album",isFromLocalAlbum);
        intent.putExtra("is_snapshot_event",isSnapshotEvent);
        intent.putExtra("is_urgent_event",isUrgentEvent);
        intent.putExtra("is_radar_event",isRadarEvent);

        intent.putExtra("bssid", device != null ?device.bssid : "");
        intent.putExtra("devUuid", device != null ?device.devUuid : "");
        getContext().startActivity(intent);
    }

    private void updateAiSearchEmptyView() {
        List<String> hints = new ArrayList<>(Arrays.asList(
                "mountain",
                "balloon",
                "crosswalk",
                "motorcycle",
                "truck",
                "airplane",
                "traffic sign",
                "tree"
        ));
        // Shuffling gives three different hints each time. The list must keep at least three
        // entries, or get(2) fails.
        Collections.shuffle(hints);

        String hint_1 = hints.get(0);
        String hint_2 = hints.get(1);
        String hint_3 = hints.get(2);


        String desc = String.format(getString(R.string.ai_search_empty_view_desc_format), hint_1, hint_2, hint_3);
        int backgroundColor = Color.parseColor("#2787F5");
        SpanOptions options_1 = new SpanOptions.Builder()
                .setForegroundSpanColor(backgroundColor)
                .setClickListener(v -> onFirstAiSearchHintClick(hint_1, v))
                .build();

        SpanOptions options_2 = new SpanOptions.Builder()
                .setForegroundSpanColor(backgroundColor)
                .setClickListener(v -> onSecondAiSearchHintClick(hint_2, v))
                .build();


        SpanOptions options_3 = new SpanOptions.Builder()
                .setForegroundSpanColor(backgroundColor)
                .setClickListener(v -> onThirdAiSearchHintClick(hint_3, v))
                .build();

        // Highlight each suggested hint in the description and make it clickable
        SpannableString spanStr = SpanUtils.getSpanStr(desc,options_1,new String[]{hint_1});
        // Each hint gets its own span, so tapping it calls the matching handler with that word.
        spanStr = SpanUtils.getSpanStr(spanStr,options_2,new String[]{hint_2});
        spanStr = SpanUtils.getSpanStr(spanStr,options_3,new String[]{hint_3});

        emptyView.setImgResId(R.drawable.ic_comm_empty)
                .setTitle(String.format(getString(R.string.ai_search_no_result_format),aiSearchQuery))
                .setDes(spanStr);
    }


    private void updateAutoDown(boolean enable) {
        VLog.d("AlbumListDisplay", "updateAutoDown:" + enable);
        DeviceService deviceService = AppLib.getInstance().devMgr;
        // Nothing happens when there are no devices. Otherwise each device, and the first
        // associated device of any device that is its own association parent, receives the same
        // flags.
        if (deviceService.getDevs() == null || deviceService.getDevs().size() <= 0) {
            return;
        }
        // Disabling turns off both flags no matter what the config says. Enabling follows the
        // Wi-Fi auto-download settings.
        boolean isAutoDownVideo = enable && AppLib.getInstance().configMgr.config.isAutoDownVideoOnWifi;
        boolean isAutoDownImage = enable && AppLib.getInstance().configMgr.config.isAutoDownImageOnWifi;
        for (Device d : deviceService.getDevs()) {
            d.updateAutoDownloadFlag(isAutoDownImage, isAutoDownVideo);
            if (!d.isAssociaParentSelf()) {
                continue;
            }
            d.getFirstAssociationDev().updateAutoDownloadFlag(isAutoDownImage, isAutoDownVideo);
        }
    }

    private void updateBottomMenuLayoutVisible(){
        // The menu is removed from the layout outside select mode, when entered from select mode,
        // or when hosted in MainActivity. Otherwise it keeps its space but starts hidden.
        if(!isSelectMode() || isFromSeleteMode || context instanceof MainActivity){
            bottomMenuLayout.setVisibility(View.GONE);
        }else{
            bottomMenuLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void updateCopyingDCIMDesc() {
        runOnUi(() -> showCopyingDCIMDesc());
    }

    private void updateOperateFileDialog(int progress, int downFinishSize, int tempUnDownFileSize) {
        VLog.v("AlbumListDisplay", "updateOperateFileDialog progress:" + progress + " curSize:" + downFinishSize + " totalSize:" + tempUnDownFileSize);
        // The argument order changes here: the refresh call takes the finished count first, then
        // the progress, then the total.
        runOnUi(() -> refreshOperateFileDialog(downFinishSize, progress, tempUnDownFileSize));
    }


}
