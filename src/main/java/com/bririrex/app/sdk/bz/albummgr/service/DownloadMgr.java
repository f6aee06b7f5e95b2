/*
 * Routes album file operations to per-device download managers and fans their progress events out
 * to registered listeners. Managers live in a concurrent map keyed by the album id that
 * VAlbum.getIdByDevice derives from a device. File lists are split by each file's albumsId, and a
 * group whose id has no manager goes to the manager under VAlbum.getOtherId(), which is created
 * with an empty Device when absent. Every manager built here gets the single listener field, whose
 * callbacks forward to the registered listeners matching the event's device and type. Start, stop
 * and event queries act on one device's manager or, when the device is null, on all of them.
 */
package com.bririrex.app.sdk.bz.albummgr.service;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.FileDownloadListener;
import com.bririrex.app.sdk.bz.albummgr.mode.FileLoadInfo;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载管理
 */
public class DownloadMgr{

    public static final String                TAG                  = "DownloadMgr";

    private final HashSet<FileDownloadListener> listeners            = new HashSet<FileDownloadListener>();

    /**
     * Keyed by album id, not by device object, so two Device instances that map to the same id
     * share one manager; the concurrent map lets the value loops below run while managers are
     * added or removed elsewhere without throwing.
     */
    final Map<Integer, DeviceDownloadMgr>     deviceDownloadMgrs   = new ConcurrentHashMap<>();

    public Object                             downVideoLock        = new Object();
    public Object                             downImageLock        = new Object();

    private final LocalResService               localResMgr;

    public DownloadMgr(){
        // Read once from the AppLib singleton, so AppLib must already hold its localResMgr when
        // this is constructed; every manager created here shares it.
        localResMgr = AppLib.getInstance().localResMgr;
    }

    /**
     * 创建一个设备下载管理
     * 
     * @param connDevice
     */
    public void createDeviceDownloadMgr(Device connDevice) {
        int id = VAlbum.getIdByDevice(connDevice);
        // Creation happens only once per album id; a second call for the same device leaves the
        // existing manager and skips the event query.
        if(!deviceDownloadMgrs.containsKey(id)){
            VLog.v(TAG, "createDeviceDownloadMgr  ssid:"+connDevice.ssid+" ,albumId:"+id);
            DeviceDownloadMgr deviceDownloadMgr = new DeviceDownloadMgr(localResMgr,connDevice,id,listener);
            deviceDownloadMgrs.put(id,deviceDownloadMgr);
            // A new manager immediately triggers an event list query for its device through
            // update, unless it is an MStar device.
            update(deviceDownloadMgr.device);
        }
    }

    /**
     * 销毁设备下载管理
     * 
     * @param connDevice
     */
    public void destoryDeviceDownloadMgr(Device connDevice) {
        // Holding the map's monitor keeps the containsKey check and the removal together for
        // callers that also lock it, so a second destroy of the same device finds no entry rather
        // than a null manager.
        synchronized (deviceDownloadMgrs) {
            int id = VAlbum.getIdByDevice(connDevice);
            if(deviceDownloadMgrs.containsKey(id)){
                DeviceDownloadMgr deviceDownloadMgr = deviceDownloadMgrs.remove(VAlbum.getIdByDevice(connDevice));
                deviceDownloadMgr.destory();
            }
        }
    }

    public DeviceDownloadMgr getDeviceDownloadMgr(Device connDevice) {
        return deviceDownloadMgrs.get(VAlbum.getIdByDevice(connDevice));
    }

    /**
     * 设备变更
     * 
     * @param device
     */
    public void update(Device device) {
        // A null device means refresh every known manager; a device with no manager is silently
        // ignored.
        if (device == null) {
            for(Object obj: deviceDownloadMgrs.values()){
                DeviceDownloadMgr mgr = (DeviceDownloadMgr)obj;
                queryEvent(mgr);
            }
        } else {
            DeviceDownloadMgr mgr = deviceDownloadMgrs.get(VAlbum.getIdByDevice(device));
            if (mgr != null) {
                queryEvent(mgr);
            }
        }
    }

    /**
     * 查询设备事件文件
     * 
     * @param mgr
     */
    private void queryEvent(DeviceDownloadMgr mgr) {
        // MSTAR设备不查询事件列表
        Device device = mgr.device;
        // MStar devices return before any event list request is sent to the device manager.
        if (VerConstant.isMStarDevice(device)) {
            return;
        }
        AppLib.getInstance().devMgr.getEventList(device);
    }

    /**
     * 开始下载
     * 
     * @param list
     */
    public void download(List<VBaseFile> list) {
        // Same as download(list, false).
        download(list,false);
    }

    public void download(List<VBaseFile> list,boolean downStart) {
        if (list == null) {
            return;
        }
        // Operation code 0; for example files with albumsId 1, 1 and 5 become two groups, and
        // manager 1 receives its two files in one call.
        doGroupOperate(0, initGroup(list),downStart);
    }


    /**
     * 取消下载
     * 
     * @param list
     */
    public void canel(List<VBaseFile> list) {
        if (list == null) {
            return;
        }
        doGroupOperate(1, initGroup(list));
    }

    /**
     * 删除远程文件
     * 
     */
    public void delete(List<VBaseFile> list) {
        if (list == null) {
            return;
        }
        // Operation code 2, which calls each manager's delete with true, whereas deleteNew lets
        // the caller choose that flag.
        doGroupOperate(2, initGroup(list));
    }

    /**
     * 删除远程/本地文件
     * 
     */
    public void deleteNew(List<VBaseFile> list,boolean local) {
        if (list == null) {
            return;
        }
        // The local flag is passed through as the second argument of each manager's delete.
        doGroupDelete(initGroup(list),local);
    }
    
    /**
     * 删除本地文件
     * 
     */
    public void remove(List<VBaseFile> list) {
        if (list == null) {
            return;
        }
        // Operation code 3, which calls each manager's remove with true.
        doGroupOperate(3, initGroup(list));
    }

    /**
     * 检查设备下载是否已停止
     * 
     * @param device
     */
    public boolean isDownloadStop(Device device) {
        DeviceDownloadMgr mgr = deviceDownloadMgrs.get(VAlbum.getIdByDevice(device));
        if (mgr != null) {
            // Reports the negation of the manager's round flag; a device without a manager counts
            // as stopped.
            return !mgr.downloadRoundActive;
        }
        return true;
    }
    
    /**
     * 检查是否正在下载
     * 
     * @param file
     */
    public boolean isDownloading(VBaseFile file) {
        if (file == null) {
            return false;
        }
        DeviceDownloadMgr mgr = deviceDownloadMgrs.get(file.albumsId);
        if (mgr != null) {
            // Looked up by the file's albumsId, so a file whose album has no manager is reported
            // as not downloading.
            return mgr.downloadHandler.isDownloading(file);
        }
        return false;
    }

    /**
     *  检查是否在下载队列，包含正在下载的
     * @param file
     */
    public boolean isOnDownList(VBaseFile file) {
        if (file == null) {
            return false;
        }
        DeviceDownloadMgr mgr = deviceDownloadMgrs.get(file.albumsId);
        if (mgr != null) {
            return mgr.isOnDownList(file);
        }
        return false;
    }

    /**
     * 下载状态信息
     * 
     * @param file
     */
    public FileLoadInfo getFileLoadInfo(VBaseFile file) {
        if (file == null) {
            return null;
        }
        DeviceDownloadMgr mgr = deviceDownloadMgrs.get(file.albumsId);
        if (mgr != null) {
            if (file.isVideoFile()) {
                // Only the file currently held in the manager's single video or image load info
                // matches, compared by local path; any other file, even one still queued, yields
                // null.
                if (mgr.downloadHandler.videoLoadInfo.localPath.equals(file.localUrl)) {
                    return mgr.downloadHandler.videoLoadInfo;
                }
            } else {
                if (mgr.downloadHandler.imageLoadInfo.localPath.equals(file.localUrl)) {
                    return mgr.downloadHandler.imageLoadInfo;
                }
            }
        }
        return null;
    }

    public void updateFiles(Device device,List<VBaseFile> files, boolean loadCache,boolean reset, Class<? extends VBaseFile> classFilter) {
        DeviceDownloadMgr mgr=deviceDownloadMgrs.get(VAlbum.getIdByDevice(device));

        // When no manager exists yet, localResMgr.connected is called and the map is read again,
        // relying on that call to register one; if it still is not there the update is dropped and
        // an error is logged.
        if(mgr == null && device != null){
            VLog.d(TAG, "mgr is null, try to create DeviceDownloadMgr for dev: " + device);

            localResMgr.connected(device);
            mgr=deviceDownloadMgrs.get(VAlbum.getIdByDevice(device));
        }
        if(mgr != null){
            // Syncing to the device list is skipped on reset; devApiType 2 takes the MStar path,
            // the only one that uses classFilter.
            if(!reset){
                if(device.devApiType == 2){
                    mgr.syncData2DeviceForMStar(files,classFilter);
                }else{
                    mgr.syncData2Device(files);
                }
            }
            // Runs whether or not the sync step ran.
            mgr.updateFiles(files, loadCache,reset);
        }else{
            VLog.e(TAG, "mgr = null after retry");
        }        
    }

    public void updateFiles(Device device,List<VBaseFile> files, boolean loadCache,boolean reset) {
        // No class filter.
        updateFiles(device,files, loadCache, reset, null);
    }

    /**
     * 开始下载
     */
    public boolean start(Device device) {
        // GPS track auto download is started first, even when the device has no manager.
        AppLib.getInstance().trackMgr.trackDownMgr.startAutoDownloadGPSTrack(device);
        if(device == null){
            boolean start = false;
            for(Object obj: deviceDownloadMgrs.values()){
                DeviceDownloadMgr mgr = (DeviceDownloadMgr)obj;
                mgr.start();
                // Each manager is started before its flag is read; for example with three managers
                // where only the second is active after starting, the result turns true at the
                // second and stays true.
                if(start || mgr.downloadRoundActive)
                    start = true;
            }
            return start;
        }else{
            DeviceDownloadMgr mgr = deviceDownloadMgrs.get(VAlbum.getIdByDevice(device));
            if (mgr != null) {
                mgr.start();
                // Returns the round flag as read right after start.
                return mgr.downloadRoundActive;
            }
            return false;
        }
    }

    /**
     * 启动所有设备的下载
     */
    public void startDownloadSnapshotOrUrgency() {
        // A null device starts every known manager.
        start(null);
    }

    /**
     * 停止正在加载的
     */
    public void stop(Device device) {
        if(device == null){
            for(Object obj: deviceDownloadMgrs.values()){
                DeviceDownloadMgr mgr = (DeviceDownloadMgr)obj;
                mgr.stop();
            }
        }else{
            DeviceDownloadMgr mgr = deviceDownloadMgrs.get(VAlbum.getIdByDevice(device));
            if (mgr != null) {
                mgr.stop();
            }
        }
        // The track auto-download flag is cleared after stopping, whichever device was given.
        AppLib.getInstance().trackMgr.trackDownMgr.setIsAutoDownTrack(false);
    }

    /**
     * 停止所有设备的快照和紧急文件自动下载
     */
    public void stopDownloadSnapshotOrUrgency() {
        // Snapshot auto download is removed from every manager in one pass, then urgency auto
        // download in a second pass.
        for(Object obj: deviceDownloadMgrs.values()){
            DeviceDownloadMgr mgr = (DeviceDownloadMgr)obj;
            mgr.removeAutoDownSnapshotOnWifi();
        }

        for(Object obj: deviceDownloadMgrs.values()){
            DeviceDownloadMgr mgr = (DeviceDownloadMgr)obj;
            mgr.removeAutoDownUrgencyOnWifi();
        }
    }


    private void doGroupOperate(int type, HashMap<Integer, List<VBaseFile>> group) {
        doGroupOperate(type,group,false);
    }

    /**
     * 对文件组进行操作
     * 
     * @param type
     * @param group
     */
    private void doGroupOperate(int type, HashMap<Integer, List<VBaseFile>> group,boolean downStart) {
        Iterator<Map.Entry<Integer, List<VBaseFile>>> iterator = group.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, List<VBaseFile>> entry = iterator.next();
            DeviceDownloadMgr mgr = deviceDownloadMgrs.get(entry.getKey());
            if (mgr==null) {
                VLog.e(TAG, "doGroupOperate,mgr == null");
                // A group whose album id has no manager falls back to the manager under the other
                // id.
                mgr = deviceDownloadMgrs.get(VAlbum.getOtherId());
                if (mgr==null) {
                    // 没有对应的管理时创建默认的下载管理
                    VLog.e(TAG, "VAlbum.getOtherId(),mgr == null");
                    // The fallback manager is stored, so later groups and calls reuse it instead
                    // of creating another.
                    mgr = new DeviceDownloadMgr(localResMgr,new Device(),VAlbum.getOtherId(),listener);
                    deviceDownloadMgrs.put(VAlbum.getOtherId(),mgr);
                }
            }
            // Codes 0 to 3 are download, cancel, delete and remove; any other code does nothing,
            // though a fallback manager may still have been created.
            switch (type) {
                case 0:
                    mgr.download(entry.getValue(), 0L,downStart);
                    break;
                case 1:
                    mgr.canel(entry.getValue());
                    break;
                case 2:
                    mgr.delete(entry.getValue(), true);
                    break;
                case 3:
                    mgr.remove(entry.getValue(), true);
                    break;
            }
        }
    }

    private void doGroupDelete(HashMap<Integer, List<VBaseFile>> group, boolean indeedDel) {
        Iterator<Map.Entry<Integer, List<VBaseFile>>> iterator = group.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, List<VBaseFile>> entry = iterator.next();
            DeviceDownloadMgr mgr = deviceDownloadMgrs.get(entry.getKey());
            if (mgr==null) {
                VLog.e(TAG, "doGroupOperate,mgr == null");
                mgr = deviceDownloadMgrs.get(VAlbum.getOtherId());
                if (mgr==null) {
                    // 没有对应的管理时创建默认的下载管理
                    VLog.e(TAG, "VAlbum.getOtherId(),mgr == null");
                    mgr = new DeviceDownloadMgr(localResMgr,new Device(),VAlbum.getOtherId(),listener);
                    deviceDownloadMgrs.put(VAlbum.getOtherId(),mgr);
                }
            }

            // Unlike doGroupOperate, the delete flag comes from the caller.
            mgr.delete(entry.getValue(), indeedDel);
        }
    }
    
    /**
     * 将文件分组处理
     * 
     * @param list
     */
    private HashMap<Integer, List<VBaseFile>> initGroup(List<VBaseFile> list) {
        HashMap<Integer, List<VBaseFile>> group = new HashMap<Integer, List<VBaseFile>>();
        // A null or empty list yields an empty map, so the group operations then do nothing.
        if (list != null && !list.isEmpty()) {
            for (VBaseFile vBaseFile : list) {
                // Files keep their input order within each album group.
                if (group.containsKey(vBaseFile.albumsId)) {
                    group.get(vBaseFile.albumsId).add(vBaseFile);
                } else {
                    List<VBaseFile> fileslist = new ArrayList<VBaseFile>();
                    fileslist.add(vBaseFile);
                    group.put(vBaseFile.albumsId, fileslist);
                }
            }
        }
        return group;
    }

    public void registerListener(FileDownloadListener listener){
        // A null listener is ignored without logging.
        if(listener==null)
            return;
        VLog.v(TAG, "registerListener:"+listener);
        synchronized (listeners) {
            // Duplicates are decided by the listener's equals and hashCode, so an equal listener
            // registered twice is notified once.
            if(!listeners.contains(listener)){
                listeners.add(listener);
            }
        }
    }

    public void unRegisterListener(FileDownloadListener listener){
        VLog.v(TAG, "unRegisterListener:"+listener);
        synchronized (listeners) {
            // Removing a listener that was never registered changes nothing.
            listeners.remove(listener);
        }
    }

    /**
     * 通知所有注册的监听
     */
    public  FileDownloadListener listener = new FileDownloadListener() {
        @Override
        public void onCanceled(final FileLoadInfo fileLoadInfo) {
            // Forwarded as dispatch code 4; the other callbacks use 3 for error, 2 for size
            // change, 1 for finish and 0 for start.
            call(4, fileLoadInfo);
        }

        @Override
        public void onDownError(final FileLoadInfo fileLoadInfo) {
            call(3, fileLoadInfo);
        }

        @Override
        public void onDownloadSizeChanged(final FileLoadInfo fileLoadInfo) {
            call(2, fileLoadInfo);
        }

        @Override
        public void onFinish(final FileLoadInfo fileLoadInfo) {
            call(1, fileLoadInfo);
        }

        @Override
        public void onStart(final FileLoadInfo fileLoadInfo) {
            call(0, fileLoadInfo);
        }

        private void call(int callType, FileLoadInfo info) {
            // Dispatch holds the listeners lock for the whole loop, so a callback that registers
            // or unregisters runs on the same thread and lock; the loop walks a copy, so modifying
            // the set from there leaves the iteration intact.
            synchronized (listeners) {
                Iterator<FileDownloadListener> iterator =new ArrayList<FileDownloadListener>(listeners).iterator();
                while (iterator.hasNext()) {
                    final FileDownloadListener listener = iterator.next();
                    // A listener with no dev hears every device; otherwise the event's dev must be
                    // the same object, compared by reference.
                    if (listener.dev != null
                            && listener.dev != info.dev) {
                        continue;
                    }
                    // A type of -1 accepts every file type; any other value must equal the event's
                    // type.
                    if (listener.type != -1
                            && listener.type != info.type) {
                        continue;
                    }
                    // An exception from one listener is logged and the loop goes on, so the
                    // remaining listeners are still notified.
                    try {
                        switch (callType) {
                            case 0:
                                listener.onStart(info);
                                break;
                            case 1:
                                listener.onFinish(info);
                                break;
                            case 2:
                                listener.onDownloadSizeChanged(info);
                                break;
                            case 3:
                                listener.onDownError(info);
                                break;
                            case 4:
                                listener.onCanceled(info);
                                break;
                        }
                    } catch (Exception e) {
                        VLog.e(TAG, "callType " + callType, e);
                    }
                }
            }
        }
    };


}
