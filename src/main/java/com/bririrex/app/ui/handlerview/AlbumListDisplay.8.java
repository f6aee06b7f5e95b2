package com.bririrex.app.ui.handlerview;
import android.view.View;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.widget.WeakVTask;
import com.bririrex.app.ui.widget.gridview.StickyGrid.StickyGridHeadersGridView;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 文件列表公用视图
 */
public class AlbumListDisplay extends AbsHandlerView implements IMsgObserver {
    private static final String TAG = "AlbumListDisplay";

    /**
     * The first load shows at most this many files. The full load passes MAX_COUNT to the event
     * loaders so they are not capped.
     */
    private static final int INIT_MAX_COUNT = 40;
    private static final int MAX_COUNT = Integer.MAX_VALUE;

    /**
     * Passed as the max to the local video query for admins in place of a positive limit.
     */
    private static final int ADMIN_COUNT = -1;
    private static final int ALBUM_LIST_COUNT = 20;
    private static final int DISK_MANAGEMENT_COUNT = 100;

    protected StickyGridHeadersGridView gridView;
    protected Device device;
    protected NetworkMgr networkMgr;

    public boolean isPlayBackList;
    private int topicType;

    private final List<String> supportRideModelList = new ArrayList<>();

    /**
     * Loads the complete file list for the current mode in the background and filters it by view
     * type and ride model. The result replaces the displayed list.
     */
    private static class LoadDataTask extends WeakVTask<AlbumListDisplay, Object, List<VBaseFile>> {
        private int topicType;
        private final List<String> supportRideModelList = new ArrayList<>();

        LoadDataTask(AlbumListDisplay wvTarget) {
            super(wvTarget);
        }

        @Override
        protected List<VBaseFile> computeInBackground(Object param) {
            AlbumListDisplay target = reference.get();
            List<VBaseFile> files = new ArrayList<>();
            // Holds the display only through a weak reference. If the display was collected or
            // deactivated, an empty list is returned and nothing is queried.
            if(target == null || !target.dataLoadActive){
                return files;
            }

            if (target.isDeleteMode) {
                if (target.deleteTypeMode == 0) {
                    files.addAll(target.getResMgr().imageDao.queryAllExist());
                } else {
                    files.addAll(target.getResMgr().videoDao.queryAllExist());
                }
            } else if (target.isLocalFileList()) {// 查询本地文件
                // Local queries are capped at DISK_MANAGEMENT_COUNT (100). Admins viewing key -20
                // videos pass ADMIN_COUNT (-1) instead, and the DAO receives the admin flag as
                // well.
                int max = DISK_MANAGEMENT_COUNT;
                if (target.fileListKey == -20) {
                    if (target.isAdmin()) {
                        max = ADMIN_COUNT;
                    }
                    files.addAll(target.getResMgr().videoDao.queryAllLocal(max, target.isAdmin()));
                } else// 图片
                    files.addAll(target.getResMgr().imageDao.queryAllLocal(max));
            } else if (target.isFromSnapshotOrUrgentOrRadar()) {// 查询app紧急事件文件
                if (target.isSnapshotEvent()) {// 快拍
                    // The last argument picks the downloaded-event kind: 1 here, 0 for urgent and
                    // 9 for radar. Each kind's own loader then appends the main device, its
                    // associated devices if it is a master, and its networking children, all with
                    // no count cap (MAX_COUNT).
                    loadDownloadedFileOf(target, target,files,1);
                    target.loadSnapshotEvent(target, files,VAlbum.getIdByDevice(target.device), MAX_COUNT);
                    if (target.device.isMasterDev()) {
                        target.device.getAssociationDevList().forEach(device ->
                                target.loadSnapshotEvent(target, files ,VAlbum.getIdByDevice(device), MAX_COUNT));
                    }
                    if (target.device.isNetworking()) {
                        for (Device device : target.device.networkingChildDevice()) {
                            target.loadSnapshotEvent(target, files,
                                    VAlbum.getIdByDevice(device), MAX_COUNT);
                        }
                    }
                }
                if (target.isUrgentEvent()) {// 紧急
                    loadDownloadedFileOf(target, target, files, 0);
                    target.loadUrgentEvent(target, files, VAlbum.getIdByDevice(target.device), MAX_COUNT);
                    if (target.device.isMasterDev()) {
                        target.device.getAssociationDevList().forEach(device -> target.loadUrgentEvent(target,files,VAlbum.getIdByDevice(device),MAX_COUNT));
                    }
                    if (target.device.isNetworking()) {
                        for (Device device : target.device.networkingChildDevice()) {
                            target.loadUrgentEvent(target,  files, VAlbum.getIdByDevice(device),MAX_COUNT);
                        }
                    }
                }
                if (target.isRadarEvent()) {//AI雷达
                    loadDownloadedFileOf(target,target, files, 9);
                    // Unlike the snapshot and urgent branches, the radar query for the main device
                    // passes fileListKey rather than the device's album id.
                    target.loadUrgentRadar(target,files, target.fileListKey, MAX_COUNT);
                    if (target.device.isMasterDev()) {
                        target.device.getAssociationDevList().forEach(device ->
                                target.loadUrgentRadar(target,files,VAlbum.getIdByDevice(device), MAX_COUNT));
                    }
                    if (target.device.isNetworking()) {
                        for (Device device : target.device.networkingChildDevice()) {
                            target.loadUrgentRadar(target,files,VAlbum.getIdByDevice(device), MAX_COUNT);
                        }
                    }
                }
            } else if (target.isPlayBackList) {
                // 设备回放列表
                for (int i = 0; i < target.device.sensorNum; i++) {
                    // Asks each camera sensor for its playback list only when no video files are
                    // cached for it yet. The merged files are then read from the main device and
                    // from each networking child.
                    Device tmd = AppLib.getInstance().devMgr.getDevByCamId(i, target.device);
                    if(tmd != null && AppLib.getInstance().liveMgr.getDevVideoFiles(tmd).isEmpty()){
                        AppLib.getInstance().liveMgr.queryPlaybackList(tmd);
                    }
                }
                files.addAll(AppLib.getInstance().liveMgr.getDevPlaybackFiles(target.device,0));
                if (target.device.isNetworking()) {
                    for (Device device : target.device.networkingChildDevice()) {
                        if(AppLib.getInstance().liveMgr.getDevVideoFiles(device).size() <= 0){
                            AppLib.getInstance().liveMgr.queryPlaybackList(device);
                        }
                        files.addAll(AppLib.getInstance().liveMgr.getDevPlaybackFiles(device, 0));
                    }
                }
            } else if (target.isAiSearch()) { //AI搜索
                // The clip search service is started only once per display. The flag is set only
                // when the start succeeds, so a failed start is retried on the next load.
                if (!target.isOpenClipSocket() && AppLib.getInstance().liveMgr
                        .startAiSearchService(target.device)) {
                    target.setOpenClipSocket(true);
                }
                files.addAll(AppLib.getInstance().liveMgr.doClipSearch(target.device, target.getAiSearchQuery()));
            } else if (target.isStorageFileMove()) { // 存储信息转移，查询本地文件缓存
                files.addAll(AppLib.getInstance().liveMgr.transformFirstDevFileInfo2BaseFile
                        (target.device));
            } else if (target.fileListKey == -10) {
                //本地未备份,排除本地文件
                files.addAll(target.getResMgr().imageDao.queryAllExistExcludeType(new int[]{0}));
            }  else if (target.fileListKey == -20) {
                //本地未备份,排除本地文件
                files.addAll(target.getResMgr().videoDao.queryAllExistExcludeType(new int[]{0}));
            } else if (target.fileListKey == -30) {
                //全部本地
                files.addAll(target.getResMgr().imageDao.queryAllExistByType(0));
                files.addAll(target.getResMgr().videoDao.queryAllExistByType(0));
            } else {// 查询相机文件
                // Camera album: undownloaded and deleted image and video entries for fileListKey.
                // The same entries for the associated device's key are added as well, but only
                // when VAlbum.isContain accepts that key.
                files.addAll(target.getResMgr().imageDao.queryUndownAndDelByAlbumId(target.fileListKey));
                //从具备关联的车机中获取父设备
                if(VAlbum.isContain(target.getAssociateDevFileListKey(), true)){
                    VLog.v(TAG, "imageDao.queryAllByAlbumId associateDev");
                    files.addAll(target.getResMgr().imageDao.queryUndownAndDelByAlbumId(target.getAssociateDevFileListKey()));
                }
                files.addAll(target.getResMgr().videoDao.queryUndownAndDelByAlbumId(target.fileListKey));
                if(VAlbum.isContain(target.getAssociateDevFileListKey(),true)){
                    VLog.v(TAG, "videoDao.queryAllByAlbumId associateDev");
                    files.addAll(target.getResMgr().videoDao.queryUndownAndDelByAlbumId(target.getAssociateDevFileListKey()));
                }
            }
             // Event views merge downloaded copies with device listings, so undownloaded variants
             // of the same event are removed before sectioning.
             if(target.isFromSnapshotOrUrgentOrRadar()){
                removeUndownloadedEventVariantsOf(target, files);
            }

            // dataLoadActive is checked again between stages so a view that has been deactivated
            // stops doing work early. The partial list returned here is ignored in onResult for
            // the same reason.
            if(!target.dataLoadActive){
                return files;
            }

            //组装sectionNum值
            doSectionOf(target, files);

            if(!target.dataLoadActive){
                return files;
            }

            List<VBaseFile> trackingFiles = new ArrayList<>();
            for (VBaseFile file : files) {
                // When the view is deactivated partway through filtering, only the files filtered
                // so far are returned. onResult drops them anyway.
                if(!target.dataLoadActive){
                    return trackingFiles;
                }

                // A file passes when topicType is 3 and its model is in the list given to
                // setRideFilter. Otherwise it passes only if it fits the current view: AI-radar
                // files only for radar or album views, "W_" urgent files only for urgent events or
                // key -30, and all other files in any view but AI-radar.
                if (topicType == 3 && supportRideModelList.contains(file.model)){
                    trackingFiles.add(file);
                }else {
                    if (file.isIsAiRadar()){
                        if(target.isAiRadar() || target.isFromAlbum()){
                            trackingFiles.add(file);
                        }
                    }else {
                        // A name starting with "W_" marks an urgent-event file.
                        if(file.name.startsWith("W_")){ //紧急事件前缀
                            if(target.isUrgentEvent() || target.fileListKey == -30){
                                trackingFiles.add(file);
                            }
                        }else {
                            if(!target.isAiRadar()){
                                trackingFiles.add(file);
                            }
                        }
                    }
                }
            }
            return trackingFiles;
        }

        @Override
        protected void onResult(List<VBaseFile> result) {
            VLog.v(TAG, "LoadDataTask 处理完毕，all mList size = " + result.size());
            AlbumListDisplay target = reference.get();
            if (target != null && target.dataLoadActive) {
                boolean isEmpty = result.isEmpty();
                if(target.isAiSearch()){
                    if(isEmpty){
                        target.updateAiSearchEmptyView();
                    }
                    if(target.getOnAiSearchResultListener() != null){
                        target.getOnAiSearchResultListener().onSearchResult(result.size());
                    }
                }
                target.emptyView.handleEmpty(isEmpty);
                if (isEmpty) {
                    // The list is set even when empty so the adapter is not left showing stale
                    // data while the grid is hidden.
                    target.setFileList(result);
                    target.gridView.setVisibility(View.GONE);
                } else {
                    target.gridView.setVisibility(View.VISIBLE);
                    target.gridView.setVerticalSpacing(DisplayUtils.dip2px(target.gridView.getContext(), 0));
                    // The adapter is invalidated before the list is swapped and notified after it,
                    // so the grid rebuilds from the new data rather than from the old positions.
                    dayListAdapterOf(target).notifyDataSetInvalidated();

                    target.setFileList(result);
                    dayListAdapterOf(target).notifyDataSetChanged();

                    // Some entry points open straight into selection mode once data is present.
                    if (target.isDefaultSelectStatus()) {
                        target.intoSelectMode(null);
                    }
                }
            }
        }

        /**
         * Copies the model list, so later changes to the caller's list do not affect this task. It
         * must be called before the task runs for the topic-3 filter to apply.
         */
        public void setRideFilter(int topicType,List<String> models) {
            this.topicType = topicType;
            supportRideModelList.clear();
            supportRideModelList.addAll(models);
        }
    }

    /**
     * 首次进入时，加载最新的指定数量的数据
     */
    private static class InitLoadDataTask extends WeakVTask<AlbumListDisplay, Object, List<VBaseFile>> {
        private int topicType;
        private final List<String> supportRideModelList = new ArrayList<>();

        InitLoadDataTask(AlbumListDisplay wvTarget) {
            super(wvTarget);
        }

        @Override
        protected List<VBaseFile> computeInBackground(Object param) {
            AlbumListDisplay target =  reference.get();
            List<VBaseFile> files = new ArrayList<>();
            if(target == null || !target.dataLoadActive){
                return files;
            }

            if (target.isDeleteMode) {
                if (target.deleteTypeMode == 0) {
                    files.addAll(target.getResMgr().imageDao.queryTopSizeExist(INIT_MAX_COUNT));
                } else {
                    files.addAll(target.getResMgr().videoDao.queryTopSizeExist(INIT_MAX_COUNT));
                }
            } else if (target.isLocalFileList()) {// 查询本地文件
                if (target.fileListKey == -20 ) {
                    files.addAll(target.getResMgr().videoDao.queryAllLocal(ALBUM_LIST_COUNT, target.isAdmin()));
                } else {
                    files.addAll(target.getResMgr().imageDao.queryAllLocal(ALBUM_LIST_COUNT));
                }
            } else if (target.isFromSnapshotOrUrgentOrRadar()) {// 查询相机的紧急事件文件
                if (target.isSnapshotEvent()) {// 快拍
                    loadDownloadedFileOf(target, target, files,1);
                    target.loadSnapshotEvent(target,files,VAlbum.getIdByDevice(target.device), INIT_MAX_COUNT);
                    if (target.device.isMasterDev()) {
                        target.device.getAssociationDevList().forEach(device ->
                                target.loadSnapshotEvent(target,files,VAlbum.getIdByDevice(device), INIT_MAX_COUNT));
                    }
                    if (target.device.isNetworking()) {
                        for (Device device : target.device.networkingChildDevice()) {
                            target.loadSnapshotEvent(target,files,VAlbum.getIdByDevice(device), INIT_MAX_COUNT);
                        }
                    }
                    // Starts the serial snapshot load after the first capped batch has been
                    // gathered.
                    serialSnapShotLoad(target);
                }
                if ( target.isUrgentEvent()) {// 紧急
                    loadDownloadedFileOf(target, target, files,0);
                    target.loadUrgentEvent(target,files, VAlbum.getIdByDevice(target.device), INIT_MAX_COUNT);
                    if (target.device.isMasterDev()) {
                        target.device.getAssociationDevList().forEach(device ->
                                target.loadUrgentEvent(target,files,VAlbum.getIdByDevice(device), INIT_MAX_COUNT));
                    }
                    if (target.device.isNetworking()) {
                        for (Device device : target.device.networkingChildDevice()) {
                            target.loadUrgentEvent(target, files, VAlbum.getIdByDevice(device), INIT_MAX_COUNT);
                        }
                    }
                    serialUrgentLoad(target);
                }
                if (target.isRadarEvent()) {//AI雷达
                    loadDownloadedFileOf(target, target, files,9);
                    target.loadUrgentRadar(target, files, target.fileListKey,INIT_MAX_COUNT);
                    if (target.device.isMasterDev()) {
                        target.device.getAssociationDevList().forEach(device ->
                                target.loadUrgentRadar(target,files, VAlbum.getIdByDevice(device), INIT_MAX_COUNT));
                    }
                    if (target.device.isNetworking()) {
                        for (Device device : target.device.networkingChildDevice()) {
                            target.loadUrgentRadar(target, files, VAlbum.getIdByDevice(device), INIT_MAX_COUNT);
                        }
                    }
                }
            } else if (target.isPlayBackList) {
                // 设备回放列表
                for (int i = 0; i < target.device.sensorNum; i++) {
                    Device tmd = AppLib.getInstance().devMgr.getDevByCamId(i, target.device);
                    if (tmd != null && AppLib.getInstance().liveMgr.getDevVideoFiles(tmd).isEmpty()) {
                        AppLib.getInstance().liveMgr.queryPlaybackList(tmd);
                    }
                }
                files.addAll(AppLib.getInstance().liveMgr.getDevPlaybackFiles(target.device, 0));
                if (target.device.isNetworking()) {
                    for (Device device : target.device.networkingChildDevice()) {
                        if (AppLib.getInstance().liveMgr.getDevVideoFiles(device).size() <= 0) {
                            AppLib.getInstance().liveMgr.queryPlaybackList(device);
                        }
                        files.addAll(AppLib.getInstance().liveMgr.getDevPlaybackFiles(device, 0));
                    }
                }
            } else if (target.isStorageFileMove()) { // 存储信息转移，查询本地文件缓存
                files.addAll(AppLib.getInstance().liveMgr.transformFirstDevFileInfo2BaseFile
                        (target.device));
            } else if (target.fileListKey == -10) {
                //本地未备份,排除本地文件
                files.addAll(target.getResMgr().imageDao.queryTopSizeExistExcludeType(INIT_MAX_COUNT, new int[]{0}));
            } else if (target.fileListKey == -20) {
                //本地未备份,排除本地文件
                files.addAll(target.getResMgr().videoDao.queryTopSizeExistExcludeType(INIT_MAX_COUNT, new int[]{0}));
            }else if (target.fileListKey == -30) {
                //全部本地
                files.addAll(target.getResMgr().imageDao.queryTopSizeExistByType(0, INIT_MAX_COUNT));
                files.addAll(target.getResMgr().videoDao.queryTopSizeExistByType(0, INIT_MAX_COUNT));
            } else  {
                files.addAll(target.getResMgr().imageDao.queryUndownAndDelByAlbumId(target.fileListKey, INIT_MAX_COUNT));
                //从具备关联的车机中获取父设备
                if (VAlbum.isContain(target.getAssociateDevFileListKey(), true)) {
                    VLog.v(TAG, "imageDao.queryTopSizeByAlbumId associateDev");
                    files.addAll(target.getResMgr().imageDao.queryUndownAndDelByAlbumId(target.getAssociateDevFileListKey(), INIT_MAX_COUNT));
                }
                files.addAll(target.getResMgr().videoDao.queryUndownAndDelByAlbumId(target.fileListKey, INIT_MAX_COUNT));
                if (VAlbum.isContain(target.getAssociateDevFileListKey(), true)) {
                    VLog.v(TAG, "videoDao.queryTopSizeByAlbumId associateDev");
                    files.addAll(target.getResMgr().videoDao.queryUndownAndDelByAlbumId(target.getAssociateDevFileListKey(), INIT_MAX_COUNT));
                }
            }
            if(target.isFromSnapshotOrUrgentOrRadar()){
                removeUndownloadedEventVariantsOf(target, files);
            }

            if(!target.dataLoadActive){
                return files;
            }

            //组装sectionNum值
            doSectionOf(target, files);

            if(!target.dataLoadActive){
                return files;
            }

            //查询回放时，自动选中并刷新到所选位置
            if(!StringUtils.isEmpty(target.getPlaybackSelectFileName())){
                for (int i = 0; i < files.size(); i++) {
                    if(files.get(i).name.equals(target.getPlaybackSelectFileName())){
                        // Stores sectionMap.size() minus the file's section, so a file in section
                        // 1 of 5 sections gives 4. This value is later multiplied by four to
                        // offset the grid selection. If two files share the selected name, the
                        // last match wins.
                        target.setPlaybackSelectFileNamePositionSection(target.getSectionMap().size() - files.get(i).section);
                        target.setPlaybackSelectFileNamePosition(i);
                    }
                }
            }

            List<VBaseFile> files1 = new ArrayList<>();
            for (VBaseFile oneFile : files) {
                if(!target.dataLoadActive){
                    return files1;
                }
                // The initial list stops at INIT_MAX_COUNT (40) accepted files even when the
                // queries returned more, because each source was queried with that limit
                // separately.
                if(files1.size() == INIT_MAX_COUNT){
                    break;
                }
                if(this.topicType == 3 && supportRideModelList.contains(oneFile.model)){
                    files1.add(oneFile);
                }else {
                    if (oneFile.isIsAiRadar()) {
                        if (target.isAiRadar() || target.isFromAlbum()) {
                            files1.add(oneFile);
                        }
                    } else {
                        if (oneFile.name.startsWith("W_")) { //紧急事件前缀
                            if (target.isUrgentEvent() || target.fileListKey == -30) {
                                files1.add(oneFile);
                            }
                        } else {
                            if (!target.isAiRadar()) {
                                files1.add(oneFile);
                            }
                        }
                    }
                }
            }
            return files1;
        }

        @Override
        protected void onResult(List<VBaseFile> result) {
            VLog.v(TAG, "InitLoadDataTask 处理完毕，init mList size = " + result.size());
            AlbumListDisplay target = reference.get();
            if (target != null && target.dataLoadActive) {
                // Only fills the list if nothing is there yet. This keeps the initial result from
                // overwriting a list that is already populated, for example by a full LoadDataTask
                // that finished first.
                if (fileListOf(target).size() <= 0) {
                    target.setFileList(result);
                }

                boolean isEmpty = result.isEmpty();
                target.emptyView.handleEmpty(isEmpty);
                if (isEmpty) {
                    ViewUtils.fillVisibleOrGone(target.isPlayBackList, target.gridView);
                } else {
                    target.gridView.setVisibility(View.VISIBLE);
                    dayListAdapterOf(target).notifyDataSetChanged();
                    if (target.isDefaultSelectStatus()) {
                        target.intoSelectMode(null);
                    }
                    if(!StringUtils.isEmpty(target.getPlaybackSelectFileName())) {
                        // The half-second delay lets the adapter lay out the new data before the
                        // selection is applied. dataLoadActive is checked again because the view
                        // may have been deactivated during the wait.
                        target.uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!target.dataLoadActive) {
                                    return;
                                }
                                // Grid index of the chosen file: its position in the flat list
                                // plus its section number times four. With position 10 in section
                                // 2, for example, the selection goes to 10 + 2*4 = 18. The factor
                                // of four only holds while the grid lays out headers this way.
                                target.gridView.setSelection(target.getPlaybackSelectFileNamePosition() + target.getPlaybackSelectFileNamePositionSection() * 4);
                                VLog.v(TAG, "smoothScrollToPosition:" + target.getPlaybackSelectFileNamePosition() + "  playbackSelectFileNamePositionSection:" + target.getPlaybackSelectFileNamePositionSection());
                            }
                        }, 500);
                    }
                }
            }
        }

        public void setRideFilter(int topicType,List<String> models) {
            this.topicType = topicType;
            supportRideModelList.clear();
            supportRideModelList.addAll(models);
        }
    }


    public interface  IFileSelectTypeListener{
        void selectFileType(int type,int choiceNum, int allNum );
    }

    public interface  IFileSelectListener{
        void selectNumCallBack(int videoOrImagePos,boolean isImage,boolean isAll);
    }


    /**
     * Pairs a GPS position with the file length and last-modified time it was read for, so a
     * change to either one can be detected.
     */
    private static final class CachedMediaGps {
        private final long fileLength;
        private final long lastModified;
        private final VLatLng gps;

        private CachedMediaGps(long fileLength, long lastModified, VLatLng gps) {
            this.fileLength = fileLength;
            this.lastModified = lastModified;
            this.gps = gps;
        }

    }
}
