/*
 * Coordinates live view, photo capture, recording and playback for connected devices. Most methods
 * send one control command through RemoteOptor and then update cached device state, so callers get
 * the device's reply message back. Per-device playback data lives in several HashMaps keyed by
 * Device: raw file info, timeline segments, built video lists and one PlaybackMgr for thumbnails.
 * preInit must run before anything else, because it creates those maps and the getters fill them
 * lazily with empty lists. Device connect and disconnect callbacks, plus two observed message ids,
 * reset or clear that cache. Separate blocking HTTP calls to port 5000 on the device start an
 * on-device search service and run text searches against it.
 */
package com.bririrex.app.sdk.bz.livemgr.service;

import android.content.Context;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceCap;
import com.bririrex.app.sdk.bz.livemgr.IResolutionRatioListenner;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.device.DeviceConfigFactory;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.XmlRspMsg;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * 直播、拍照与回放相关的设备业务服务
 */
public class LiveVideoService extends AbsService implements IDeviceStateListener, IMsgObserver {
    private static final String TAG = "LiveVideoService";
    /**
     * Values of playMode. setPlayMode also starts or stops the automatic download task, depending
     * on whether the new value is PLAY_MODE_PLAYBACK.
     */
    public static final int     PLAY_MODE_NONE = 0;
    public static final int     PLAY_MODE_LIVE = 1;
    public static final int     PLAY_MODE_PLAYBACK = 2;
    /**视频加锁上限*/
    public static final int     LOCK_VIDEO_NUM_LIMIT = 10;
    /**
     * Stays PLAY_MODE_NONE until a playback/live switch succeeds or setPlayMode is called
     * directly.
     */
    private int                 playMode = PLAY_MODE_NONE;
    public static final int     DEVICE_ID_LIGHT_LIVE_PLAYER_ACTIVITY = 0;
    public static final int     DEVICE_ID_LIVE_MEDIA_CTRLLER         = 1;
    public static final int     DEVICE_ID_PLAYBACK_DOWN_FILE_ACTIVITY = 2;
    public static final int     DEVICE_ID_PLAYBACK_VIDEO_FRAGMENT    = 3;
    public static final int     DEVICE_ID_PLAYBACK_VIDEO_LIST_ACTIVITY = 4;
    public static final int     DEVICE_ID_VIDEO_CROP_SELECT_PART_CONTROLLER = 5;
    /**
     * Values playbaclLiveSwitch accepts as curLiveMode. Any other value sends the switch command
     * with an empty JSON body and leaves the play time untouched.
     */
    public static final int     LIVE_SWITCH_TYPE = 1;
    public static final int     PLAYBACK_SWITCH_TYPE = 2;
    public static final int     NTK_MODE_CAPTURE = 0;
    public static final int     NTK_MODE_MOVIE = 1;
    public static final int     NTK_MODE_PLAYBACK = 2;

    /**
     * Keyed by caller-chosen ints. notifyPlaybackListChanged walks it with valueAt, which follows
     * SparseArray's ascending key order.
     */
    SparseArray<ILiveStateListener> liveStateListeners;
    /**
     * Plain list: registering the same listener twice makes it fire twice, and unregistering
     * removes one occurrence.
     */
    List<IResolutionRatioListenner>         resolutionRatioListeners;
    /**回放list*/
    private HashMap<Device, List<PlaybackFileInfo>> playbackFileLists;
    /**从设备查询的回放文件数据*/
    private HashMap<Device, List<DevFileInfo>> devVideoFileLists;
    /**
     * Written only by setDevFirstStorageFileLists, and emptied only when cleanPlaybackList runs
     * with a null device.
     */
    private HashMap<Device, List<PlaybackFileInfo>> firstStorageFileLists;
    /**从设备查询的回放文件数据*/
    private HashMap<Device, List<DevFileInfo>> firstDevVideoFileLists;
    //加锁回放List
    public List<VVideo> videoLocklist;
    /**
     * Retry counter for queryPlaybackList. It resets to 0 on a fresh call and goes up by one on
     * each retry. Once a failed attempt sees a value above 6, the device is reported disconnected.
     */
    public int queryPlaybackListCount;
    //回放按设备存储管理
    private HashMap<Device, PlaybackMgr>         playbackMgrs;
    //记录按设备查询完后，组装的回放列表
    private HashMap<Device, List<? extends VBaseFile>>    playbackVideoList;
    /**
     * Shared across devices. It is overwritten by getDevPlaybackFiles and
     * transformFirstDevFileInfo2BaseFile with the folder of whichever device they last handled,
     * and getNewFolderFilePath returns null until one of them has run.
     */
    private String               PLAYBACK_THUMB_FOLDER;

    public LiveVideoService(Context ctx) {
        super(ctx);
    }

    /**
     * Subscribes to connect and disconnect callbacks. connected() reads playbackMgrs, so preInit
     * must already have created the maps.
     */
    @Override
    public void init() {
        AppLib.getInstance().devMgr.registerDeviceStateListener(this);
    }

    /**
     * Creates every cache container; any getter called before this dereferences null. It also
     * subscribes to the two message ids that msgArrival switches on.
     */
    @Override
    public void preInit(){
        this.liveStateListeners = new SparseArray<ILiveStateListener>();
        this.resolutionRatioListeners = new ArrayList<IResolutionRatioListenner>();
        this.playbackFileLists = new HashMap<Device, List<PlaybackFileInfo>>();
        this.devVideoFileLists = new HashMap<Device, List<DevFileInfo>>();
        this.videoLocklist = new ArrayList<VVideo>();
        this.playbackMgrs = new HashMap<Device, PlaybackMgr>();
        this.playbackVideoList = new HashMap<Device, List<? extends VBaseFile>>();
        this.firstStorageFileLists = new HashMap<Device, List<PlaybackFileInfo>>();
        this.firstDevVideoFileLists = new HashMap<Device, List<DevFileInfo>>();
        AppLib.getInstance().localResMgr.register(198401, 1000, this);
        AppLib.getInstance().devMgr.register(265220,this);
    }

    /**
     * Removes thumbnail folders that belong to devices no longer in the device manager's list.
     */
    @Override
    public void initData()  {
        PlaybackMgr.clearInexistentDeviceFolder(AppLib.getInstance().devMgr.getDevs());
    }

    @Override
    public void connected(Device dev) {
        getDevPlaybackMgr(dev).setCurrentPlayTime(Long.MAX_VALUE);
    }

    @Override
    public void disconnected(Device dev) {
        if (!dev.isSharedPlaybackStorageDevice() && !DeviceConfigFactory.getConfig(dev).isTwoWayPluggable()) {
            cleanPlaybackList(dev);
            cleanThumb(dev, false);
        }
    }

    /**
     * 注册录像通知接口
     */
    public void registeLiveListener(int key, ILiveStateListener stateListener){
        // SparseArray.put replaces any listener already registered under the same key.
        liveStateListeners.put(key, stateListener);
    }

    /**
     * 注销录像通知接口
     */
    public void unRegisteLiveListener(int key){
        liveStateListeners.remove(key);
    }

    public void unAllRegisteLiveListener(){
        liveStateListeners.clear();
    }

    public void registeRatioListener(IResolutionRatioListenner listenner){
        resolutionRatioListeners.add(listenner);
    }

    public void unRegisteRatioListener(IResolutionRatioListenner listenner){
        resolutionRatioListeners.remove(listenner);
    }

    public void pauseLiveVideo() {

    }

    public void resumeLiveVideo() {

    }

    /**
     * Always throws, so callers must handle TransportException on every call.
     */
    public void stopLiveVideo() throws TransportException {
        throw new TransportException("avTransport is not exist.");
    }

    /**
     * Always returns null.
     */
    public RspMsg snapShotFormCamera() {
        return null;
    }

    /**
     * 发送拍照命令后，等待结果。
     */
    public RspMsg captureImg(Device dev, VCallBack callBack){
        RspMsg msg;
        if(dev.devApiType==1){
            // If the mode switch is refused, the method returns null, so callers must null-check
            // the result.
            if(!playModeSwitch(dev, 0)){
                return null;
            }
            msg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.LIVE_CAMERACAPTURE, null);
            // A zero here only means the command was delivered. The device's own Status element
            // can then overwrite faultNo with its code.
            if(msg.faultNo == 0){
                VLog.v(TAG, "capture ok");
                if(msg instanceof XmlRspMsg){
                    Document dom = ((XmlRspMsg)msg).rstDom;
                    NodeList etStatus = dom.getElementsByTagName("Status");
                    if(etStatus.getLength()>0){
                        String status = etStatus.item(0).getTextContent();
                        // Integer.parseInt throws NumberFormatException on non-numeric status
                        // text, and nothing in this method catches it.
                        msg.faultNo = Integer.parseInt(status);
                    }
                    if(msg.faultNo == 0){
                        NodeList etFpath = dom.getElementsByTagName("FPATH");
                        if(etFpath.getLength()>0){
                            String fPath = etFpath.item(0).getTextContent().replace("\\", "/");
                            msg.dataStr = "http://" + dev.ipAddrStr + FileUtils.getFilePathNoDriver(fPath);
                            msg.device = dev;
                            if(callBack!=null){
                                callBack.callBack(msg);
                            }
                        }else{
                            // A success status without an FPATH element is reported as -1, and the
                            // callback is not invoked.
                            msg.faultNo=-1;
                        }
                    }
                }
            }
            // Runs after every capture attempt on this path, including failed ones, to put the
            // device back in mode 1. Its result is ignored.
            playModeSwitch(dev, 1);
        }else{
            msg = new RspMsg();
            DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

            // For a post-camera device, the reply is attributed to the parent device, while the
            // URL prefix below is still chosen from the original device.
            Device pCamDev = dev;
            if(dev.isPostCamDev()){
                pCamDev = dev.getParentDev();
            }
            //拼接带摄像头类型前缀的拍照地址
            String urlPreName = getCaptureUrlPreName(dev);
            msg.dataStr = "http://"+dev.ipAddrStr + urlPreName + sdf.format(new Date()) + ".jpg";
            msg.device = pCamDev;
            if(callBack!=null){
                callBack.callBack(msg);
            }
        }
        return msg;
    }

    /**
     * 根据前后摄获取补充的拍照图片url前缀名
     */
    private String getCaptureUrlPreName(Device dev) {
        String preName = "/A_";
        if(dev.isInsideCam()){
            preName = "/J_";
        }else if(dev.isPostCamDev()){
            preName = "/B_";
        }
        return preName;
    }

    /**
     * 录像控制
     * @param opt 0 停止录像, 其他值 开始录像
     */
    public RspMsg recordOperate(Device dev, int opt) {
        // dev.recordInfo changes only when the device accepts the command. A refused start or stop
        // leaves the local state as it was.
        RspMsg rspMsg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.VIDEO_RECORD_OPT, String.valueOf(opt));
        if(rspMsg.faultNo==0){
            if(opt==0){
                dev.recordInfo.stoped();
            }else{
                dev.recordInfo.started();
            }
        }
        return rspMsg;
    }

    /**
     * 设置录像分辨率
     */
    public RspMsg setRecordVideoSize(Device dev, String option){
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.SET_RECORD_SIZE, option);
    }

    /**
     * 设置拍照分辨率
     */
    public RspMsg setImgCaptureSize(Device dev, String option){
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.SET_CAPTURE_SIZE, option);
    }

    /**
     * 设置直播分辨率
     */
    public RspMsg setLiveVideoSize(Device dev, String option){
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.SET_LIVE_SIZE, option);
    }

    /**
     * 实时编码开关
     * @param dev 设备
     * @param curLiveMode 1 实时编码。2 回放编码
     */
    public boolean playbaclLiveSwitch(Device dev, int curLiveMode, String playTime) {
        // Defaults isAutoShow to true, which sends "isShow":"on" when switching to live.
        return playbaclLiveSwitch(dev, curLiveMode, playTime, true);
    }

    /**
     * 实时编码开关
     *
     * @param dev
     * @param curLiveMode
     * @param playTime
     * @param isAutoShow  是否显示
     * @return
     */
    public boolean playbaclLiveSwitch(Device dev, int curLiveMode, String playTime, boolean isAutoShow) {
        JSONObject json = new JSONObject();
        boolean allowLoginAuth = false;
        try {
            if (curLiveMode == LIVE_SWITCH_TYPE) {
                getDevPlaybackMgr(dev).setCurrentPlayTime(Long.MAX_VALUE);
                json.put("switch", "live");
                // In live mode, a null playTime is sent as an empty string.
                if (playTime == null) {
                    json.put("playtime", "");
                } else {
                    json.put("playtime", playTime);
                }
                json.put("isShow", isAutoShow ? "on" : "off");
            } else if (curLiveMode == PLAYBACK_SWITCH_TYPE) {
                // Example: playTime "12345" stores 12345. Both "abc" and null throw
                // NumberFormatException inside Long.parseLong, and the catch stores Long.MAX_VALUE
                // instead.
                try {
                    getDevPlaybackMgr(dev).setCurrentPlayTime(Long.parseLong(playTime));
                } catch (Exception e) {
                    getDevPlaybackMgr(dev).setCurrentPlayTime(Long.MAX_VALUE);
                }
                json.put("switch", "playback");
                // With org.json, putting a null value removes the key, so a null playTime in
                // playback mode omits "playtime" entirely.
                json.put("playtime", playTime);
            }
        } catch (JSONException e) {
            VLog.e(TAG, e);
        }
        RspMsg rspMsg = null;
        //设置超级下载模式开关
        if(dev.isSupportMp4() && curLiveMode == PLAYBACK_SWITCH_TYPE){
            rspMsg = new RspMsg();
            boolean result = AppLib.getInstance().devMgr.setSuperDownloadEnable(dev.getCurOprDev(), true);
            rspMsg.faultNo = result?0:-1;
        }else {
            // An associated child is replaced by its parent. The success branch then writes
            // curLiveMode and the auth check to the parent, not to the device passed in.
            if(dev.isAssociaChildSelf()){
                dev = dev.getParentDev();
            }
            // In a networked group, the main device and then every connected child receive the
            // same JSON. rspMsg keeps only the last reply, so success is judged by the last
            // connected child, or by the main device when no child is connected.
            if (dev.isNetworking()){
                Device mainDev = dev.networkingMainDevice();
                rspMsg = RemoteOptor.synSendCtrlCmd(mainDev, AbsApi.PLAYBACK_LIVE_SWITCH, json);
                List<Device> childDevs = dev.networkingChildDevice();
                for (Device childDev: childDevs) {
                    if(childDev.isConnected){
                        rspMsg = RemoteOptor.synSendCtrlCmd(childDev, AbsApi.PLAYBACK_LIVE_SWITCH, json);
                    }
                }

            } else {
                rspMsg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.PLAYBACK_LIVE_SWITCH, json);
            }
        }
        if (rspMsg.faultNo == 0) {
            dev.capacity.curLiveMode = curLiveMode;
            setPlayMode(curLiveMode == PLAYBACK_SWITCH_TYPE ? PLAY_MODE_PLAYBACK : PLAY_MODE_LIVE);
            allowLoginAuth = AppLib.getInstance().devMgr.isAllowLoginAuth(dev);
        } else {
            // Under one GlobalConfig variant, this specific fault code also posts message 265478
            // to observers before the failure is logged.
            if (GlobalConfig.isVolvoVersion() && rspMsg.faultNo == 1996488797) {
                notifyMessage(265478, null);
            }
            VLog.e(TAG, "swith to type:" + curLiveMode + " failed.");
        }
        return allowLoginAuth;
    }

    public boolean liveModeQuery() {
        return false;
    }

    /**
     * 拍照，录像模式切换
     */
    public boolean playModeSwitch(Device dev, int type){
        RspMsg rspMsg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.PLAY_MODE_SWITCH, String.valueOf(type));
        if(rspMsg.faultNo == 0){
            return true;
        }{
            return false;
        }
    }

    /**
     * Every mode change also re-evaluates the download task. Calling this with PLAY_MODE_NONE
     * takes the non-playback branch.
     */
    public void setPlayMode(int mode) {
        this.playMode = mode;
        updateAutoDownload(mode);
    }

    /**
     * 更新自动下载状态
     * @param mode
     */
    private void updateAutoDownload(int mode) {
        if (mode == PLAY_MODE_PLAYBACK) {
            if (AppLib.getInstance().trackMgr.trackDownMgr.isAutoDownTrack()) {
                //停止自动下载任务
                AppLib.getInstance().localResMgr.downMgr.stop(null);
            }
        } else {
            if (!AppLib.getInstance().trackMgr.trackDownMgr.isAutoDownTrack()) {
                //启动自动下载任务
                AppLib.getInstance().localResMgr.downMgr.start(null);
            }
        }
    }

    public int getPlayMode() {
        return this.playMode;
    }

    public boolean isPlaybackMode() {
        return this.playMode == PLAY_MODE_PLAYBACK;
    }

    /**
     *  发送直播控制命令
     */
    public RspMsg ctrlLiveVideo(Device dev, String cmdStr) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.LIVE_LIVE_CTRL, cmdStr);
    }

    /**
     * 查询回放列表
     */
    public void queryPlaybackList(Device dev) {
        queryPlaybackList(dev,false);
    }

    /**
     * 查询设备回放列表，失败时恢复原数据并重试。
     */
    public synchronized void queryPlaybackList(Device dev, boolean isRetry) {
        VLog.v(TAG, "queryPlaybackList");
        if (dev == null || !dev.isPlaybackStorageAccessible()) {
            VLog.v(TAG, "queryPlaybackList:"+dev);
            return;
        }
        if(!isRetry){
            queryPlaybackListCount = 0;
        }else{
            queryPlaybackListCount++;
        }
        VLog.v(TAG, "queryPlaybackListCount:"+queryPlaybackListCount);
        // devApiType 1 devices are not queried while recording. The counter has already been
        // updated by this point.
        if(dev.devApiType == 1 && dev.recordInfo.isStarted){
            return;
        }
        RspMsg msg = null;
        boolean isPostCam = false;
        // Only a post-camera device without a positive camId uses the post-camera query commands.
        // Devices identified by camId go through the normal ones and pass cam_id in the body.
        if(dev.isPostCamDev()&& dev.camId<=0){
            //后摄模式
            isPostCam = true;
        }
        String logTag = isPostCam?"后路":"前路或CamId形式";
        AbsApi listQueryApi = isPostCam ? AbsApi.PLAYBACK_FILE_LIST_QUERY_POST_CAM : AbsApi.PLAYBACK_FILE_LIST_QUERY;
        AbsApi listPageQueryApi = isPostCam ? AbsApi.PLAYBACK_FILE_PAGE_LIST_QUERY_POST_CAM : AbsApi.PLAYBACK_FILE_PAGE_LIST_QUERY;
        //查询远程存储文件格式
        RemoteOptor.synSendCtrlCmd(dev, AbsApi.PLAYBACK_FILE_LIST_QUERY_MODE, null);

        List<PlaybackFileInfo> backups = null;
        List<DevFileInfo> bakFiles = null;
        //先查询它的分页查询状态
        if(dev.pageStatus){//支持分页查询
                VLog.d(TAG,logTag+"支持分页查询，开始分页查询");
            // Copies are taken before clear() because the getters return the cached list objects
            // themselves, and clearing would otherwise wipe the backup too.
            backups = new ArrayList<>(AppLib.getInstance().liveMgr.getDevPlaybackList(dev));
            bakFiles = new ArrayList<>(AppLib.getInstance().liveMgr.getDevVideoFiles(dev));
            AppLib.getInstance().liveMgr.getDevPlaybackList(dev).clear();
            AppLib.getInstance().liveMgr.getDevVideoFiles(dev).clear();
            //使用循环进行分段查询，如果一段查询异常则调用全量查询接口
            int pageNum = dev.pageTotalCount / 512 + 1;//每次查询512条数据
            for (int i = 0; i < pageNum; i++) {
                Map<String,Object> map = new HashMap<>();
                map.put("startnum",i*512+1);
                map.put("endnum",(i+1)*512);
                //这里把分页查询失败的结果返回，然后根据结果判断是全量查询还是恢复原查询数据
                msg =  RemoteOptor.synSendCtrlCmd(dev, listPageQueryApi,map);
                // The first failed page switches to a single full query and stops paging. Pages
                // fetched earlier are not rolled back at this point.
                if(msg.faultNo!=0){//如果查询失败
                    VLog.d(TAG, logTag+"分页查询失败，改为全量查询");
                    msg = queryFullPlaybackList(dev,listQueryApi);
                    break;
                }
            }
        }else{//不支持分页查询,直接全量查询
                VLog.d(TAG,logTag+"不支持分页查询，直接全量查询");
            msg = queryFullPlaybackList(dev,listQueryApi);

        }

        // msg can be null only when the full query's JSON body could not be built.
        if (msg == null || msg.faultNo != 0) {// 数据为空需要处理
            // Only the paged path takes backups, so a failed full query leaves the lists as they
            // were left.
            if(backups != null && bakFiles != null) {//全量回退
                setDevPlaybackList(dev, backups);
                setDevVideoFiles(dev, bakFiles);
            }
            // A device that has meanwhile disconnected gets neither a retry nor a notification.
            if(!dev.isConnected){
                return;
            }
            if(dev.devApiType!=2){
                if(queryPlaybackListCount<=6){
                    SystemClock.sleep(3000);
                    queryPlaybackList(dev,true);
                }else{
                    AppLib.getInstance().devMgr.deviceDisconnected(dev);
                }
            }
        } else { // 请求成功
            // Listeners hear about the new list only when this device is the current operating
            // device. Message type 0 is the list-update type.
            if(dev.equals(dev.getCurOprDev())){
                notifyPlaybackListChanged(0, getDevPlaybackList(dev));
            }
        }
    }

    /**
     * 查询完整的回放列表
     * @param dev
     * @return
     */
    private RspMsg queryFullPlaybackList(Device dev,AbsApi listQueryApi){
        // Sends {"cam_id": camId} and returns the device's reply. null is returned only when
        // building the JSON throws.
        try {
            JSONObject body = new JSONObject();
            body.put("cam_id",dev.camId);
            return RemoteOptor.synSendCtrlCmd(dev,listQueryApi,body);
        } catch (JSONException e) {
            VLog.v(TAG, e.toString());
        }
        return null;
    }

    /**
     * 查询锁列表，失败时返回空列表。
     */
    public List<VVideo> queryVideoLock(Device dev) {
        RspMsg msg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.QUERY_VIDEO_LOCK_LIST, null);
        if (msg.faultNo != 0) {
            return new ArrayList<VVideo>();
        }
        videoLocklist = (ArrayList<VVideo>) msg.cusObj;
        return videoLocklist;
    }

    /**
     * 判断当前加锁视频
     */
    public boolean isVideoLocked(VVideo vVideo){
        // Matches by name only, so two videos with the same name on different devices count as the
        // same.
        for (VVideo vVideo1:videoLocklist) {
            if(vVideo1.name.equals(vVideo.name)){
                return true;
            }
        }
        return false;
    }

    /**
     * 设置加锁视频
     */
    public boolean setVideoLock(Device dev,VVideo video){
        if(video == null){
            return false;
        }
        VVideo oVideo = null;
        for (VVideo vVideo1:videoLocklist) {
            if(vVideo1.name.equals(video.name)){
                oVideo = vVideo1;
                break;
            }
        }
        // Returns true without contacting the device.
        if(oVideo != null && !video.isLocked){
            video.isLocked = true;
            return true;
        }
        RspMsg msg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.SET_VIDEO_LOCK, video);
        if (msg.faultNo != 0) {
            return false;
        }
        //加锁或者解锁成功

        if (!video.isLocked) {
            video.isLocked = true;//更新数据
            videoLocklist.add(0,video);
        } else {
            video.isLocked = false;
            if (oVideo != null) {
                oVideo.isLocked = false;
                videoLocklist.remove(oVideo);
            }
        }
        return true;
    }

    /**
     * 设置设备码流参数
     */
    public RspMsg setDeviceCapacity(Device dev, DeviceCap cap) {
        // On success, only the frame rate and stream type are copied into dev.capacity. Other
        // DeviceCap fields keep their previous values.
        RspMsg msg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.LIVE_VIDEO_CAP_SET, cap);
        if (msg.faultNo == 0) {
            DeviceCap dCap = dev.capacity;
            dCap.curFrameRate = cap.curFrameRate;
            dCap.curStreamType = cap.curStreamType;
        }
        return msg;
    }

    /**
     * Merges the file info of the device with that of its camId sub-devices 1 … sensorNum-1 or,
     * otherwise, its slave device. The merged list is sorted in DevFileInfo's natural order and
     * read from the end. Example: 50 files with maxCount 20 gives cutMinIndex 30, so indices 49
     * down to 30 are visited. The result has at most 20 videos, and fewer when some have a
     * non-positive duration. A maxCount of 0 or less visits every file.
     */
    public Collection<? extends VBaseFile> getDevPlaybackFiles(Device dev, int maxCount) {
        List<VBaseFile> vBaseFiles = new ArrayList<VBaseFile>();
        if (dev == null) {
            VLog.v(TAG, "dev == null");
            return vBaseFiles;
        }
        List<DevFileInfo> tmpDevFiles = new ArrayList<DevFileInfo>();
        tmpDevFiles.addAll(AppLib.getInstance().liveMgr.getDevVideoFiles(dev));
        int extraCamId = 1;
        if(dev.sensorNum> extraCamId){
            while (extraCamId<dev.sensorNum){
                Device subDev = AppLib.getInstance().devMgr.getDevByCamId(extraCamId, dev);
                tmpDevFiles.addAll(AppLib.getInstance().liveMgr.getDevVideoFiles(subDev));
                extraCamId++;
            }
        }else if(dev.isAssociated()){
            Device subDev = dev.getSlaveDev();
            tmpDevFiles.addAll(AppLib.getInstance().liveMgr.getDevVideoFiles(subDev));
        }
        Collections.sort(tmpDevFiles);
        // Side effect: the shared thumbnail folder now points at this device's PlaybackMgr folder,
        // which getNewFolderFilePath below depends on.
        PlaybackMgr playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(dev);
        if (playbackMgr != null) {
            PLAYBACK_THUMB_FOLDER = playbackMgr.PLAYBACK_THUMB_FOLDER;
        }
        if (tmpDevFiles.isEmpty()) {
            return vBaseFiles;
        }
        // 只取最新的 maxCount 个文件
        int cutMinIndex = 0;
        if (maxCount > 0 && tmpDevFiles.size() > maxCount) {
            cutMinIndex = tmpDevFiles.size() - maxCount;
        }
        for (int i = tmpDevFiles.size() - 1; i >= cutMinIndex; i--) {
            DevFileInfo devFileInfo = tmpDevFiles.get(i);
            // Example: start 1000, end 1060 and ratio 2 give (60)/2 = 30, stored as duration
            // 30000. A result of 0 or less, such as end not after start, skips the file.
            long videoDuration = (long) ((devFileInfo.endTime - devFileInfo.startTime) / devFileInfo.compressRaito);
            if (videoDuration <= 0) continue;
            // A file with a positive camid is attributed to that sub-device. If the lookup returns
            // null, the file falls back to the queried device.
            Device itemDev = devFileInfo.camid>0?AppLib.getInstance().devMgr.getDevByCamId(devFileInfo.camid, dev):dev;
            if (itemDev==null){
                itemDev = dev;
            }
            VVideo video = new VVideo(devFileInfo.name, itemDev, true);
            video.startTime = devFileInfo.startTime;
            video.endTime = devFileInfo.endTime;
            video.setDeviceBssid(itemDev);
            video.remoteUrl = devFileInfo.s3ThumbUrl;
            video.duration = videoDuration*1000;
            // fileSize is scaled by 1024 into the VVideo.
            video.fileSize = devFileInfo.fileSize*1024l;
            video.updateByDev(itemDev);
            // Flagged as an associate file when the device is associated or when the file has a
            // remote thumbnail URL.
            if(dev.isAssociated()){
                video.isAssociateFile = true;
            }
            if(!StringUtils.isEmpty(devFileInfo.s3ThumbUrl)){
                video.isAssociateFile = true;
            }
            video.cacheImgUrl = getNewFolderFilePath(itemDev, devFileInfo.name, false);
            String localPath = StorageMgr.getTrunkPath(itemDev, 1) + devFileInfo.name;
            // When isSupportPiRide() is true, the download-finished flag comes from the video
            // database record and keeps its default when no record exists. For other devices, an
            // existing local file counts as fully downloaded.
            if (new File(localPath).exists()) {
                if (itemDev.isSupportPiRide()) {
                    VBaseFile baseFile = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(localPath);
                    if(baseFile != null){
                        video.isDownFinish = baseFile.isDownFinish;
                    }
                } else {
                    video.isDownFinish = true;
                }
            }
            vBaseFiles.add(video);
        }
        return vBaseFiles;
    }

    /**
     * 获取回放视频的缩略图路径
     */
    public String getNewFolderFilePath(@Nullable Device dev, String videoName, boolean isCreatePath) {
        if (PLAYBACK_THUMB_FOLDER == null) {
            return null;
        }
        String fileNamePure = SportUtils.getVideoNameByName(videoName);
        String thumbFolder;
        if(dev!=null && dev.camId>0){//保存缩略图到以bssid命名的缩略图文件夹
            if(fileNamePure.endsWith("_A")){
                // split("_A")[0] cuts at the first "_A" anywhere in the name. "X_AB_A" becomes
                // "X", not "X_AB".
                fileNamePure = fileNamePure.split("_A")[0];
            }
            thumbFolder = StorageMgr.CACHE_PATH_PB + FileUtils.forceTrimFileName(dev.bssid) + "/" + fileNamePure;
        }else if(dev!=null && dev.isAssociated() && VBaseFile.isRearCamFile(videoName) && dev.getSlaveDev()!=null){
            // Here the cut is applied even when the name does not end in "_A".
            fileNamePure = fileNamePure.split("_A")[0];
            thumbFolder = StorageMgr.CACHE_PATH_PB + FileUtils.forceTrimFileName(dev.getSlaveDev().bssid) + "/" + fileNamePure;
        }else{
            thumbFolder = PLAYBACK_THUMB_FOLDER + fileNamePure;
        }
        if (isCreatePath) {
            // Only the folder is created, never the image file.
            FileUtils.createIfNoExists(thumbFolder);
        }
        return thumbFolder + "/" + fileNamePure + ".jpg";
    }

    /**
     * 开始下载回放缩略图
     */
    public void starDownloadThumbTask(Device dev) {
        if (dev == null) {
            for(Map.Entry<Device,PlaybackMgr> item : playbackMgrs.entrySet()){
                PlaybackMgr playbackMgr = item.getValue();
                playbackMgr.startDownloadThumbTask(item.getKey());
            }
        } else {
            getDevPlaybackMgr(dev).startDownloadThumbTask(dev);
            List<Device> childDevs = dev.getAssociationDevList();
            for (Device childDev: childDevs) {
                if(childDev.isPlaybackStorageAccessible()){
                    getDevPlaybackMgr(childDev).startDownloadThumbTask(childDev);
                }
            }
        }
    }

    /**
     * 停止回放视频列表缩略图下载工作。
     */
    public void stopDownloadThumbTask(Device dev) {
        if (dev == null) {
            for(Map.Entry<Device,PlaybackMgr> item : playbackMgrs.entrySet()){
                PlaybackMgr playbackMgr = item.getValue();
                playbackMgr.stopDownloadThumbTask();
            }
        } else {
            getDevPlaybackMgr(dev).stopDownloadThumbTask();
            for (Device childDev: dev.getAssociationDevList()) {
                getDevPlaybackMgr(childDev).stopDownloadThumbTask();
            }
        }
    }

    /**
     * With a null device, each manager is cleared and stopped inside its own try, so one failure
     * does not skip the rest. The map is then emptied, and later calls create fresh managers. With
     * a device, only that manager is cleared and stopped, and it is kept in the map.
     */
    public void cleanThumb(Device dev, boolean isforceClean) {
        if (dev == null) {
            Iterator iter = playbackMgrs.entrySet().iterator();
            while (iter.hasNext()) {
                try {
                    Map.Entry entry = (Map.Entry) iter.next();
                    PlaybackMgr playbackMgr = (PlaybackMgr) entry.getValue();
                    playbackMgr.clearThumb(isforceClean);
                    playbackMgr.stopDownloadThumbTask();
                } catch (Exception e) {
                    VLog.v(TAG, e.toString());
                }
            }
            playbackMgrs.clear();
        } else {
            getDevPlaybackMgr(dev).clearThumb(isforceClean);
            getDevPlaybackMgr(dev).stopDownloadThumbTask();
        }
    }

    /**
     * 清空回放播放列表
     */
    public void cleanPlaybackList(Device dev) {
        VLog.v(TAG, "cleanPlaybackList：" + dev);
        if (dev == null) {
            for(Map.Entry<Device,List<DevFileInfo>> item:devVideoFileLists.entrySet()){
                List<DevFileInfo> infos = item.getValue();
                infos.clear();
            }
            devVideoFileLists.clear();
            for(Map.Entry<Device,List<PlaybackFileInfo>> item:playbackFileLists.entrySet()){
                List<PlaybackFileInfo> infos = item.getValue();
                infos.clear();
            }
            playbackFileLists.clear();
            for(Map.Entry<Device,List<? extends VBaseFile>> item:playbackVideoList.entrySet()){
                List<? extends VBaseFile> infos = item.getValue();
                infos.clear();
            }
            playbackVideoList.clear();
            // 删除首次查询的数据
            if (!firstStorageFileLists.isEmpty()) {
                for(Map.Entry<Device,List<PlaybackFileInfo>> item:firstStorageFileLists.entrySet()){
                    List<PlaybackFileInfo> infos = item.getValue();
                    infos.clear();
                }
                firstStorageFileLists.clear();
            }
            if (!firstDevVideoFileLists.isEmpty()) {
                for(Map.Entry<Device,List<DevFileInfo>> item:firstDevVideoFileLists.entrySet()){
                    List<DevFileInfo>  infos = item.getValue();
                    infos.clear();
                }
                firstDevVideoFileLists.clear();
            }
            notifyPlaybackListChanged(0, null);
        } else {
            getDevPlaybackList(dev).clear();
            getDevVideoFiles(dev).clear();
            getPlaybackVideo(dev).clear();
            if(dev.getCurOprDev().equals(dev)){
                notifyPlaybackListChanged(0, null);
            }
        }
    }

    /**
     * 回放列表更新
     */
    public void notifyPlaybackListChanged(int msgType, Object list) {
        for (int i = 0; i < liveStateListeners.size(); i++) {
            ILiveStateListener stateListener = liveStateListeners.valueAt(i);
            stateListener.playbackListUpdate(msgType, list);
        }
    }

    /**
     * 通知回放状态变更
     */
    public void updatePlaybackStatus(ILiveStateListener.PLAYBACK_STATUS status) {
        // The unknown status is dropped without notifying anyone.
        if (status == ILiveStateListener.PLAYBACK_STATUS.unknown) {
            return;
        }
        notifyPlaybackListChanged(2, status);
    }

    /**
     * Calls listeners synchronously in registration order.
     */
    public void notifyResRatioChanged(int ratio) {
        for (int i = 0; i < resolutionRatioListeners.size(); i++) {
            IResolutionRatioListenner iResolutionRatioListenner = resolutionRatioListeners.get(i);
            iResolutionRatioListenner.resolutionRatioChanged(ratio);
        }
    }

    /**
     * 开始直播
     */
    public void startLiveVideo(Device dev, DisplayMetrics dm) {
        // After the capability query succeeds, a freshly constructed default DeviceCap is sent.
        // The listener is told that live video started even when that set fails, which is only
        // logged. A listener must be registered under dev.id.
        RspMsg msg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.LIVE_VIDEO_CAP_REQ, null);
        if (msg.faultNo == 0) {
            DeviceCap cap = new DeviceCap();
            msg = setDeviceCapacity(dev, cap);
            if (msg.faultNo != 0) {
                VLog.w(TAG, "set capacity failed:" + cap.toString());
            }
            ILiveStateListener stateListener = liveStateListeners.get(dev.id);
            stateListener.liveVideoStarted(dev.channelId, 0);
        } else {
            VLog.w(TAG, "query capacity failed:" + msg.toString());
        }
    }

    /**
     * Creates and stores an empty list on first access, so the returned list is the cached one.
     */
    public List<DevFileInfo> getFirstDevVideoFiles(Device dev) {
        List<DevFileInfo> devFileInfos = firstDevVideoFileLists.get(dev);
        if (devFileInfos == null) {
            devFileInfos = new ArrayList<DevFileInfo>();
            firstDevVideoFileLists.put(dev, devFileInfos);
        }
        return devFileInfos;
    }

    public void setFirstDevVideoFiles(Device dev, List<DevFileInfo> fileInfos) {
        firstDevVideoFileLists.put(dev, fileInfos);
    }

    /**
     * Lazily stores an empty list, so callers that mutate the returned list change the cache
     * directly.
     */
    public List<DevFileInfo> getDevVideoFiles(Device dev) {
        List<DevFileInfo> devFileInfos = devVideoFileLists.get(dev);
        if (devFileInfos == null) {
            VLog.v(TAG, "getDevVideoFiles dev = " + dev + " filelist is null.");
            devFileInfos = new ArrayList<DevFileInfo>();
            devVideoFileLists.put(dev, devFileInfos);
        }
        return devFileInfos;
    }

    /**
     * Sorts the caller's list in place and keeps that very object as the cache, then rebuilds this
     * device's video list from it.
     */
    public void setDevVideoFiles(Device dev, List<DevFileInfo> fileInfos) {
        Collections.sort(fileInfos);
        devVideoFileLists.put(dev, fileInfos);
        setPlaybackVideo(dev,fileInfos);
    }

    /**
     * Builds the cached VVideo list for one device only, newest entry first, with no maxCount and
     * no sub-device merge. The thumbnail path is assembled directly from this device's PlaybackMgr
     * folder, not from the shared field.
     */
    private void setPlaybackVideo(Device dev, List<DevFileInfo> fileInfos){
        // An empty or null list empties the video list for this device.
        if(fileInfos == null || fileInfos.isEmpty()){
            playbackVideoList.put(dev, new ArrayList<VVideo>());
            return;
        }
        List<DevFileInfo> tmpDevFiles = new ArrayList<DevFileInfo>();
        tmpDevFiles.addAll(fileInfos);
        Collections.sort(tmpDevFiles);
        PlaybackMgr playbackMgr = getDevPlaybackMgr(dev);
        String thumbFolder = null;
        if (playbackMgr != null) {
            thumbFolder = playbackMgr.PLAYBACK_THUMB_FOLDER;
        }
        List<VVideo> vBaseFiles = new ArrayList<VVideo>();
        for (int i = tmpDevFiles.size() - 1; i >= 0; i--) {
            DevFileInfo devFileInfo = tmpDevFiles.get(i);
            long videoDuration = (long) ((devFileInfo.endTime - devFileInfo.startTime) / devFileInfo.compressRaito);
            if (videoDuration <= 0) continue;
            VVideo video = new VVideo(devFileInfo.name, dev, true);
            video.startTime = devFileInfo.startTime;
            video.endTime = devFileInfo.endTime;
            video.remoteUrl = devFileInfo.s3ThumbUrl;
            video.duration = videoDuration*1000;
            if(thumbFolder != null){
                String fileName = SportUtils.getVideoNameByName(devFileInfo.name);
                String localDir = thumbFolder + fileName;
                video.cacheImgUrl = localDir + "/" + fileName + ".jpg";
            } else {
                video.cacheImgUrl = null;
            }
            String localPath = StorageMgr.getTrunkPath(dev, 1) + devFileInfo.name;
            // Here, local file existence alone decides the download flag, with no database lookup.
            video.isDownFinish = new File(localPath).exists();
            // Files with a remote thumbnail URL have their duration divided back by 1000. Example:
            // a span of 60 becomes 60000 and then 60 again.
            if(!StringUtils.isEmpty(devFileInfo.s3ThumbUrl)){
                video.isAssociateFile = true;
                video.duration = video.duration/1000;
            }
            vBaseFiles.add(video);
        }
        playbackVideoList.put(dev, vBaseFiles);
    }

    /**
     * 将首次查询的设备文件数据转换为视频列表
     */
    public Collection<? extends VBaseFile> transformFirstDevFileInfo2BaseFile(Device dev) {
        List<VBaseFile> vBaseFiles = new ArrayList<VBaseFile>();
        if (dev == null) {
            VLog.v(TAG, "dev == null");
            return vBaseFiles;
        }
        List<DevFileInfo> tmpDevFiles = new ArrayList<DevFileInfo>();
        tmpDevFiles.addAll(getFirstDevVideoFiles(dev));
        if (tmpDevFiles.isEmpty()) {
            return vBaseFiles;
        }
        PlaybackMgr playbackMgr = AppLib.getInstance().liveMgr.getDevPlaybackMgr(dev);
        if (playbackMgr != null) {
            PLAYBACK_THUMB_FOLDER = playbackMgr.PLAYBACK_THUMB_FOLDER;
        }
        for (int i = tmpDevFiles.size() - 1; i >= 0; i--) {
            DevFileInfo devFileInfo = tmpDevFiles.get(i);
            long videoDuration = (long) ((devFileInfo.endTime - devFileInfo.startTime) / devFileInfo.compressRaito);
            if (videoDuration <= 0) continue;
            VVideo video = new VVideo(devFileInfo.name, dev, true);
            video.startTime = devFileInfo.startTime;
            video.endTime = devFileInfo.endTime;
            video.remoteUrl = devFileInfo.s3ThumbUrl;
            video.duration = videoDuration*1000;
            if(dev.isAssociated()){
                video.isAssociateFile = true;
            }
            video.cacheImgUrl = getNewFolderFilePath(dev, devFileInfo.name, false);
            String localPath = StorageMgr.getTrunkPath(dev, 1) + devFileInfo.name;
            if (new File(localPath).exists()) {
                video.isDownFinish = true;
            }
            vBaseFiles.add(video);
        }
        return vBaseFiles;
    }

    /**
     * 更新设备回放文件列表
     */
    public synchronized void updateDevVideoFileList(Device dev, DevFileInfo devFileInfo, boolean isDelete) {
        VLog.v(TAG, "updateDevVideoFileList");
        List<DevFileInfo> devFileInfos = new ArrayList<DevFileInfo>();
        devFileInfos.addAll(getDevVideoFiles(dev));
        if (isDelete) {
            for (DevFileInfo tmpDevFileInfo : devFileInfos) {
                if (tmpDevFileInfo.isSameFile(devFileInfo)) {
                    devFileInfos.remove(tmpDevFileInfo);
                    break;
                }
            }
            setDevVideoFiles(dev, devFileInfos);
            return;
        }
        for (DevFileInfo tmpDevFileInfo : devFileInfos) {
            if (tmpDevFileInfo.isSameFile(devFileInfo)) {
                VLog.v(TAG, "devFileInfo exits, return. fileInfo = " + devFileInfo);
                return;
            }
        }
        int originCount = devFileInfos.size();
        // Example: start times [10, 20, 30] and a new file at 25. Index 2 (30) fails the test,
        // index 1 (20) passes, so the file is inserted at 2, giving [10, 20, 25, 30].
        for (int i = devFileInfos.size() - 1; i >= 0; i--) {
            if (devFileInfos.get(i).startTime < devFileInfo.startTime) {
                devFileInfos.add(i + 1, devFileInfo);
                break;
            }
        }
        // The list size is unchanged only when no entry started earlier, including the empty list,
        // so the file goes to the front.
        if (originCount == devFileInfos.size()) {
            devFileInfos.add(0, devFileInfo);
        }
        setDevVideoFiles(dev, devFileInfos);
    }

    /**
     * 从设备回放文件列表中删除一批文件（每个文件删去第一个相同的条目）
     */
    public synchronized void deleteDevVideoFileList(Device dev, List<DevFileInfo> delFileInfos) {
        VLog.v(TAG, "deleteDevVideoFileList size = " + (delFileInfos == null ? 0 : delFileInfos.size()));
        if (delFileInfos == null || delFileInfos.isEmpty()) {
            return;
        }
        List<DevFileInfo> devFileInfos = new ArrayList<DevFileInfo>(getDevVideoFiles(dev));
        for (DevFileInfo delFileInfo : delFileInfos) {
            for (DevFileInfo tmpDevFileInfo : devFileInfos) {
                if (tmpDevFileInfo.isSameFile(delFileInfo)) {
                    devFileInfos.remove(tmpDevFileInfo);
                    break;
                }
            }
        }
        setDevVideoFiles(dev, devFileInfos);
    }

    /**
     * 更新回放文件列表
     */
    public synchronized void updatePlaybackList(Device dev, PlaybackFileInfo pFileInfo) {
        VLog.v(TAG, "updatePlaybackList");
        List<PlaybackFileInfo> pfList = new ArrayList<PlaybackFileInfo>();
        pfList.add(pFileInfo);
        updatePlaybackList(dev, pfList);
    }

    /**
     * 更新回放文件列表
     */
    public synchronized void updatePlaybackList(Device dev, List<PlaybackFileInfo> pfList) {
        VLog.v(TAG, "updatePlaybackList pfList = " + pfList);
        if (pfList == null || pfList.isEmpty()) {
            return;
        }
        List<PlaybackFileInfo> newpfileList = new ArrayList<PlaybackFileInfo>(getDevPlaybackList(dev).size());

        // copy play back file list
        for (PlaybackFileInfo fileInfo : getDevPlaybackList(dev)) {
            newpfileList.add((PlaybackFileInfo) fileInfo.clone());
        }

        for (PlaybackFileInfo pFileInfo : pfList) {
            long startOffset = pFileInfo.startTime;
            long endOffset = pFileInfo.endTime;
            // 删除区间操作
            if (pFileInfo.isDelete) {
                // Breaking right after the remove or add keeps the for-each from continuing over a
                // list it has just modified.
                outLoop: for (PlaybackFileInfo fileInfo : newpfileList) {
                    if (startOffset >= fileInfo.startTime && endOffset <= fileInfo.endTime) {
                        if (startOffset == fileInfo.startTime && endOffset == fileInfo.endTime) {
                            newpfileList.remove(fileInfo); // 正好是该区间
                            break outLoop;
                        }
                        PlaybackFileInfo newFileInfo = fileInfo.delPartFile(pFileInfo);
                        if (newFileInfo != null && newFileInfo.startTime < newFileInfo.endTime) {
                            newpfileList.add(newFileInfo);
                        }
                        break outLoop;
                    }
                }
            } else {
                // 添加一个块
                int size = newpfileList.size();
                if (size > 0) {
                    PlaybackFileInfo lastPlaybackFileInfo = newpfileList.get(size - 1);
                    VLog.v(TAG, "newpfileList.indexOf(fileInfo) 111 = " + newpfileList.indexOf(pFileInfo) + ", fileInfo = " + pFileInfo);
                    if (newpfileList.indexOf(pFileInfo) == -1) {
                        newpfileList.add(pFileInfo);
                    }
                } else {
                    VLog.v(TAG, "newpfileList.indexOf(fileInfo) 222 = " + newpfileList.indexOf(pFileInfo) + ", fileInfo = " + pFileInfo);
                    if (newpfileList.indexOf(pFileInfo) == -1) {
                        newpfileList.add(pFileInfo);
                    }
                }
            }
        }
        Collections.sort(newpfileList);
        if(dev.equals(dev.getCurOprDev())){
            notifyPlaybackListChanged(0, newpfileList);
        }
        setDevPlaybackList(dev, newpfileList);
    }

    /**
     * Lazily stores an empty list, so the returned object is the live cache entry.
     */
    public List<PlaybackFileInfo> getDevPlaybackList(Device dev) {
        List<PlaybackFileInfo> playbackFileInfos = playbackFileLists.get(dev);
        if (playbackFileInfos == null) {
            playbackFileInfos = new ArrayList<PlaybackFileInfo>();
            playbackFileLists.put(dev, playbackFileInfos);
        }
        return playbackFileInfos;
    }

    public void setDevPlaybackList(Device dev, List<PlaybackFileInfo> playbackFileInfos) {
        playbackFileLists.put(dev, playbackFileInfos);
    }

    /**
     * Creates a manager on first use and keeps it until cleanThumb runs with a null device. Not
     * synchronized.
     */
    public PlaybackMgr getDevPlaybackMgr(Device dev){
        PlaybackMgr playbackMgr = playbackMgrs.get(dev);
        if(playbackMgr == null){
            playbackMgr = new PlaybackMgr();
            playbackMgrs.put(dev,playbackMgr);
        }
        return playbackMgr;
    }

    public void setDevPlaybackMgr(Device dev, PlaybackMgr playbackMgr){
        playbackMgrs.put(dev,playbackMgr);
    }

    public void setDevFirstStorageFileLists(Device dev,List<PlaybackFileInfo> playbackFileInfos){
        firstStorageFileLists.put(dev,playbackFileInfos);
    }

    public List<? extends VBaseFile> getPlaybackVideo(Device dev){
        List<? extends VBaseFile> vBaseFiles =  playbackVideoList.get(dev);
        if(vBaseFiles == null){
            vBaseFiles = new ArrayList<>();
            playbackVideoList.put(dev,vBaseFiles);
        }
        return vBaseFiles;
    }

    /**
     * 获取回放滑动条时间戳
     */
    public long getPlaybackStartTime(Device dev) {
        List<PlaybackFileInfo> playbackFileInfos = AppLib.getInstance().liveMgr.getDevPlaybackList(dev.getCurOprDev());
        if (!playbackFileInfos.isEmpty()) {
            PlaybackFileInfo firstfileInfo = playbackFileInfos.get(0);
            return firstfileInfo.startTime;
        }
        return 0l;
    }

    /**
     * 回放滑动条结束时间
     */
    public long getPlaybackEndTime(Device dev) {
        List<PlaybackFileInfo> playbackFileInfos = AppLib.getInstance().liveMgr.getDevPlaybackList(dev.getCurOprDev());
        if (!playbackFileInfos.isEmpty()) {
            PlaybackFileInfo lastFileInfo = playbackFileInfos.get(playbackFileInfos.size() - 1);
            return lastFileInfo.endTime;
        }
        return 0l;
    }

    /**
     * 回放可滑动时间积累
     */
    public long getPlaybackAllTime(Device dev) {
        long allTime = 0l;
        List<PlaybackFileInfo> playbackFileInfos = AppLib.getInstance().liveMgr.getDevPlaybackList(dev.getCurOprDev());
        for (PlaybackFileInfo fileInfo : playbackFileInfos) {
            allTime += fileInfo.duration;
        }
        return allTime;
    }

    @Override
    public boolean msgArrival(int what, Object arg){
        switch (what){
            case 198401:
                // Only in one specific appMode: arg must be a JSONObject holding "list" and "dev".
                // Each VVideo with start before end becomes a delete range of length end − start,
                // and all are applied in one updatePlaybackList call. If either get throws, the
                // list stays empty and updatePlaybackList returns early.
                if(GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_NE){
                    JSONObject electricObj = (JSONObject) arg;
                    List<VBaseFile> checkFileList = new ArrayList<>();
                    Device dev = null;
                    try {
                        checkFileList = (List<VBaseFile>) electricObj.get("list");
                        dev = (Device) electricObj.get("dev");
                    } catch (JSONException e) {
                        VLog.e(TAG,e);
                    }
                    List<PlaybackFileInfo> pfList = new ArrayList<PlaybackFileInfo>();
                    for (VBaseFile vBaseFile : checkFileList) {
                        if(!(vBaseFile instanceof  VVideo)){
                            continue;
                        }
                        VVideo video = (VVideo) vBaseFile;
                        if(video.startTime < video.endTime){
                            PlaybackFileInfo pfileInfo = new PlaybackFileInfo(video.name, video.startTime, video.endTime, video.endTime - video.startTime, 1);
                            pfileInfo.isDelete = true;
                            pfList.add(pfileInfo);
                        }
                    }
                    updatePlaybackList(dev,pfList);
                }
                break;
            case 265220:
                // For every associated device, a connected one has its play time reset, and a
                // disconnected one gets the same clearing rule as disconnected().
                Device dev = (Device) arg;
                if(dev == null){
                    break;
                }
                List<Device> devList = dev.getAssociationDevList();
                for (Device ad:devList) {
                    if(ad.isConnected){
                        PlaybackMgr playbackMgr = getDevPlaybackMgr(ad);
                        playbackMgr.setCurrentPlayTime(Long.MAX_VALUE);
                    }else{
                        //回放缩略图
                        if (!ad.isSharedPlaybackStorageDevice()&&!DeviceConfigFactory.getConfig(ad).isTwoWayPluggable()) {
                            //清空播放列表
                            cleanPlaybackList(ad);
                            cleanThumb(ad, false);
                        }
                    }
                }
                break;
        }
        return false;
    }

    /**
     * 启动设备端AI搜索服务
     * @param dev 设备对象
     * @return true-启动成功
     */
    public boolean startAiSearchService(Device dev) {
        try {
            // ================= 第一步：读取配置脚本 =================
            // 读取配置获取 启动脚本、停止脚本、状态查询脚本 以及 加载时间
            String getConfigUrl = "http://" + dev.ipAddrStr + ":5000/func/_read_demo_config?group=clip&demo=" + URLEncoder.encode("AI Search", "UTF-8");
            VLog.d(TAG, "Step 1: Reading config -> " + getConfigUrl);

            HttpRequest readReq = HttpRequest.get(getConfigUrl).readTimeout(5000).connectTimeout(5000);
            if (readReq.code() != 200) {
                VLog.e(TAG, "Step 1 failed: HTTP " + readReq.code() + " - " + readReq.body());
                return false;
            }

            // Each script path and loadTime falls back to the default literal when the config JSON
            // lacks the key. Reply text that is not JSON throws and ends up returning false.
            JSONObject configJson = new JSONObject(readReq.body());
            String runApp = configJson.optString("start_script", "/usr/bin/demo_scripts/start_ai_search.sh");
            String stopApp = configJson.optString("stop_script", "/usr/bin/demo_scripts/stop_ai_search.sh");
            String statusCmd = configJson.optString("status_script", "/usr/bin/demo_scripts/status_ai_search.sh");
            // 获取 JSON 中的 load_time，默认给 10000 ms (10秒) 如果没读到
            long loadTime = configJson.optLong("load_time", 10000);

            VLog.i(TAG, "Step 1 Config Loaded. Start script: " + runApp + " loadTime: " + loadTime);

            // ================= 第二步：状态预检查与清理 =================
            if (checkServiceStatus(dev, statusCmd)) {
                VLog.w(TAG, "Step 2: Service is already running. Stopping it...");
                // 终止进程
                String stopUrl = "http://" + dev.ipAddrStr + ":5000/func/_sys_call?cmd_str=" + URLEncoder.encode(stopApp, "UTF-8") + "&timeout=0";
                HttpRequest.get(stopUrl).readTimeout(5000).code();
                Thread.sleep(2000); // 给一点缓冲让进程彻底结束

                if (checkServiceStatus(dev, statusCmd)) {
                    VLog.e(TAG, "Step 2 failed: Could not stop existing service.");
                    return false;
                }
            }

            // ================= 第三步：启动服务 =================
            Thread.sleep(1000); // 稍微缓冲
            // Same system-call endpoint as the stop command, differing only in the script and the
            // timeout parameter.
            String startCmdUrl = "http://" + dev.ipAddrStr + ":5000/func/_sys_call?cmd_str=" + URLEncoder.encode(runApp, "UTF-8") + "&timeout=-1";
            VLog.d(TAG, "Step 3: Starting service (Background) -> " + startCmdUrl);

            HttpRequest startReq = HttpRequest.get(startCmdUrl).readTimeout(5000);

            if (startReq.code() == 200) {
                VLog.i(TAG, "Step 3 success. Waiting " + loadTime + "ms for AI Model to load...");

                // Waits the configured load time plus 3000 ms before checking whether the process
                // is up.
                Thread.sleep(loadTime + 3000);

                if (checkServiceStatus(dev, statusCmd)) {
                    VLog.i(TAG, "Step 4 success: Service process is running.");
                } else {
                    VLog.e(TAG, "Step 4 failed: Service process is not running after start command.");
                    return false;
                }
            } else {
                VLog.e(TAG, "Step 3 failed: Start command rejected. Code: " + startReq.code());
                return false;
            }

            // ================= 第五步：建立 Socket 连接 =================
            boolean serviceReady = false;
            String connectSockUrl = "http://" + dev.ipAddrStr + ":5000/func/_open_socket?ip=127.0.0.1&port=5003";
            VLog.d(TAG, "Step 5: Opening socket -> " + connectSockUrl);

            // Up to five attempts, with a 1 s pause after each failure, the last one included.
            for (int i = 0; i < 5; i++) {
                HttpRequest sockReq = HttpRequest.get(connectSockUrl).readTimeout(5000);
                if (sockReq.code() == 200) {
                    VLog.i(TAG, "AI Search Service Start Procedure Completed Successfully!");
                    serviceReady = true;
                    break;
                }
                VLog.w(TAG, "Socket connect retry " + (i + 1) + "...");
                Thread.sleep(1000);
            }

            if (!serviceReady) {
                VLog.e(TAG, "Step 5 failed: Could not establish socket connection.");
            }
            return serviceReady;

        } catch (Exception e) {
            VLog.e(TAG, "Start Service Exception: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 执行CLIP搜索，返回匹配的视频列表
     * @param dev 设备对象
     * @param textString 搜索关键词
     * @return 匹配到的视频列表，失败时为空列表
     */
    public List<VBaseFile> doClipSearch(Device dev, String textString) {
        List<VBaseFile> clipVideoList = new ArrayList<>();
        try {
            // 1. 构造搜索请求参数 JSON
            String stClipSetURL = "http://" + dev.ipAddrStr + ":5000/func/_send_socket_data";

            JSONObject clipParams = new JSONObject();
            clipParams.put("session_id", 12345);
            clipParams.put("prompt_text", textString);
            clipParams.put("threshold", AppLib.getInstance().configMgr.config.clipThreshold);
            clipParams.put("duration_pre", 1);
            clipParams.put("duration_post", 3);
            clipParams.put("gap_capacity", 60);
            clipParams.put("gap_interval", 30);

            VLog.d(TAG, "Sending CLIP search  " + clipParams.toString());

            // 拼接发送 URL
            String jsonEncoded = URLEncoder.encode(clipParams.toString(), "UTF-8");
            String finalRequestUrl = stClipSetURL + "?json_cmd=" + jsonEncoded;

            VLog.d(TAG, "Sending CLIP search request to " + finalRequestUrl);

            // 2. 执行搜索请求
            HttpRequest req = HttpRequest.get(finalRequestUrl);
            // Read timeouts of 180 s on both requests let a slow search block the caller for up to
            // about six minutes.
            req.readTimeout(180000);
            req.connectTimeout(5000);
            req.contentType("application/json");
            String rspMsg = req.body();
            int httpCode = req.code();

            VLog.d(TAG, "CLIP search response code: " + httpCode + ", body: " + rspMsg);

            if (httpCode == 200 && !StringUtils.isEmpty(rspMsg)) {
                // 清洗数据
                int header_idx = rspMsg.indexOf("[amba_json_start]");
                int trailer_idx = rspMsg.indexOf("[amba_json_end]");
                // Example: "abc[amba_json_start]{..}[amba_json_end]xyz" becomes "{..}". If either
                // marker is absent, the whole body is parsed.
                if (header_idx != -1 && trailer_idx != -1) {
                    int start_pos = header_idx + "[amba_json_start]".length();
                    rspMsg = rspMsg.substring(start_pos, trailer_idx);
                }

                // The first reply is parsed only as a check: text that is not JSON throws, and the
                // search ends with an empty list.
                JSONObject dataJson = new JSONObject(rspMsg);

                //step 2.读取远程搜索结果，调用_recv_socket_data
                String stClipDownURL = "http://" + dev.ipAddrStr + ":5000/func/_recv_socket_data";
                VLog.d(TAG, "Sending CLIP search result to " + stClipDownURL);

                HttpRequest socket_req = HttpRequest.get(stClipDownURL);
                socket_req.readTimeout(180000);
                socket_req.connectTimeout(5000);
                socket_req.contentType("application/json");

                String socket_rspMsg = socket_req.body();
                int socket_httpCode = socket_req.code();

                VLog.d(TAG, "CLIP receive response code: " + socket_httpCode + ", body: " + socket_rspMsg);

                if (socket_httpCode == 200 && !StringUtils.isEmpty(socket_rspMsg)){
                    // 清洗数据
                    int socket_header_idx = socket_rspMsg.indexOf("[amba_json_start]");
                    int socket_trailer_idx = socket_rspMsg.indexOf("[amba_json_end]");
                    if (socket_header_idx != -1 && socket_trailer_idx != -1) {
                        int socket_start_pos = socket_header_idx + "[amba_json_start]".length();
                        socket_rspMsg = socket_rspMsg.substring(socket_start_pos, socket_trailer_idx);
                    }

                    JSONObject resultJson = new JSONObject(socket_rspMsg);

                    // 1. 获取最外层的 "result" 数组
                    JSONArray rootArray = resultJson.optJSONArray("result");

                    if (rootArray != null && rootArray.length() > 0) {
                        // 2. 取出数组中的第一个对象
                        JSONObject mainObj = rootArray.getJSONObject(0);

                        boolean isFound = mainObj.optBoolean("found");
                        int matchNum = mainObj.optInt("match_num");

                        // When found is false, nothing is added and only an error is logged.
                        if (isFound) {
                            // 3. 获取 match_result 数组
                            JSONArray matchArray = mainObj.optJSONArray("match_result");

                            if (matchArray != null) {

                                // 4. 遍历匹配到的结果
                                for (int j = 0; j < matchArray.length(); j++) {
                                    JSONObject item = matchArray.getJSONObject(j);

                                    String videoPath = item.optString("video_path");
                                    String videoName = item.optString("video_name");
                                    String jpegPath  = item.optString("jpeg_path");

                                    VBaseFile clipVideo = new VVideo(videoName, dev, true);
                                    clipVideo.remoteUrl = "http://" + dev.ipAddrStr + ":5000/download?file_path=" + videoPath;
                                    // A jpeg_path of "None", in any letter case, leaves the
                                    // thumbnail URL unset.
                                    if (!jpegPath.equalsIgnoreCase("None")) {
                                        clipVideo.cacheImgUrl = "http://" + dev.ipAddrStr + ":5000/download?file_path=" + jpegPath;
                                    }
                                    clipVideoList.add(clipVideo);                         // 将其加入列表
                                }

                            }
                        } else {
                            VLog.e(TAG, "No matches found in the CLIP search response.");
                        }
                    }

                } else {
                    VLog.e(TAG, "Failed to receive data from _recv_socket_data. Code: " + socket_httpCode);
                }

            } else {
                VLog.e(TAG, "Clip search HTTP request failed. Code: " + httpCode);
            }

        } catch (Exception e) {
            VLog.e(TAG, "Clip search failed: " + e.getMessage());
        }

        return clipVideoList;
    }

    /**
     * 查询服务状态，返回服务是否在运行
     */
    private boolean checkServiceStatus(Device dev, String statusCmd) {
        try {
            String url = "http://" + dev.ipAddrStr + ":5000/func/_sys_call?" +
                    "cmd_str=" + URLEncoder.encode(statusCmd, "UTF-8") +
                    "&timeout=0";

            HttpRequest request = HttpRequest.get(url).readTimeout(5000);

            if (request.code() == 200) {
                String resp = request.body().trim();
                // 包含 "2" 表示 Running。
                return resp.contains("2");
            }
        } catch (Exception e) {
            // 连接失败视为未启动
            return false;
        }
        return false;
    }
}
