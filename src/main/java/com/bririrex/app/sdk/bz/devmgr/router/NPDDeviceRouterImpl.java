/*
 * Drives one connected camera device through synchronous RemoteOptor control commands. connectDev
 * checks that the device answers and is logged in, records it as the current device and queries
 * its status, then intoDevice starts a UDP transport and a repeating heartbeat on a background
 * task. exitDevice, which isCancel also reaches, stops both of them. Playback listing walks a
 * chain of four PlaybackLoader requests, and each refresh or next-page load rebuilds thumbnail
 * requests and the live manager's video list from dev.devFileInfoList. The fields udpTransport,
 * playBackTimer, heartbeatFailCount and playbackLoader are kept between calls and are also used
 * from background tasks and timer threads.
 */
package com.bririrex.app.sdk.bz.devmgr.router;

import android.os.AsyncTask;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.ErrCode;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.third.npd.MStarUtil;
import com.bririrex.app.sdk.third.npd.PlaybackLoader;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.model.ConnInfo;
import com.bririrex.app.sdk.transport.model.HttpConnInfo;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.utils.iovudp.IOVWifiUtils;
import com.bririrex.app.sdk.utils.s3udp.S3UdpTransport;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public class NPDDeviceRouterImpl implements IBaseDeviceRouter {
    private static final String TAG = "NPDDeviceRouterImpl";
    public static final int PAGE_COUNT = 16;
    private PlaybackLoader playbackLoader;
    private S3UdpTransport udpTransport;
    private VTimer playBackTimer;
    /**
     * Failures are counted in a row, and the device is dropped only once the count exceeds this
     * value, which is on the sixth failure in a row.
     */
    private static final int MAX_HEARTBEAT_FAIL_COUNT = 5;
    /**
     * Set to zero when the heartbeat timer starts and again after every successful heartbeat.
     */
    private int heartbeatFailCount;

    /**
     * 连接设备
     */
    @Override
    public int connectDev(Device curConnectDev, int userId, boolean isBraodCastScanDev, boolean isCheckPwd, boolean needCheckCpdId) {
        //1. 先断开已经连接的设备
        Device preConnDev = AppLib.getInstance().devMgr.getCurConnectDev();
        // When needCheckCpdId is set, the previously connected device stays connected; otherwise
        // it is torn down before the new device is tried.
        if (preConnDev != null && !needCheckCpdId)
            AppLib.getInstance().devMgr.deviceDisconnected(preConnDev);

        //2. 获取设备基本信息，或者设备登陆
        int ret = RemoteOptor.synSendCtrlCmd(curConnectDev, AbsApi.DEV_BASEINFO, null).faultNo;
        // DEV_BASEINFO also serves as the reachability test, and a network-not-connected fault is
        // returned unchanged.
        if (ret == ErrCode.DEV_NOT_CONNECT_NETWORK)
            return ErrCode.DEV_NOT_CONNECT_NETWORK;
        // Any other non-zero fault is stored in uCode as 131331, and that same value is returned.
        if (ret != 0) {
            curConnectDev.uCode = 131331;
            return curConnectDev.uCode;
        }
        // 校验登录状态（BelteTix S601 不校验）
        if (!VerConstant.isModelMatch("BelteTix S601", curConnectDev)) {
            ret = RemoteOptor.synSendCtrlCmd(curConnectDev, AbsApi.DEV_AUTH_STATUS, null).faultNo;
            // The auth query can succeed yet leave uCode at 8196, so both the fault and uCode are
            // checked; either case returns 8196 before the device is marked connected.
            if (ret != 0 || curConnectDev.uCode == 8196) {
                return 8196;
            }
        }

        // Early returns never reach these assignments or setCurConnectDev, so a failed attempt
        // leaves isConnected untouched.
        curConnectDev.isConnected = true;
        AppLib.getInstance().trackMgr.gpsStateInfo.state = 0;
        curConnectDev.setOnline(true);
        curConnectDev.lastAccessDate = System.currentTimeMillis();

        //3. 设备连接成功
        AppLib.getInstance().devMgr.setCurConnectDev(curConnectDev);

        //初始化其他信息
        RemoteOptor.synSendCtrlCmd(curConnectDev, AbsApi.DEV_REAR_STATUS, null);
        RemoteOptor.synSendCtrlCmd(curConnectDev, AbsApi.DEV_TIME_SETTING, null);
        RemoteOptor.synSendCtrlCmd(curConnectDev, AbsApi.DEV_ACC_STATUS, null);
        RemoteOptor.synSendCtrlCmd(curConnectDev, AbsApi.DEV_QUERY_STORAGE_STATUS, null);

        AppLib.getInstance().devMgr.devDao.update(curConnectDev);

        //通知本地资源管理器，设备连上了
        AppLib.getInstance().localResMgr.connected(curConnectDev);

        // uCode is cleared last because the earlier checks may have set it, so a successful
        // connect leaves it at 0.
        curConnectDev.uCode = 0;
        AppLib.getInstance().phoneMgr.curConnectDev = curConnectDev;
        //进入设备
        intoDevice(curConnectDev);
        return 0;
    }

    /**
     * 进入设备
     */
    public void intoDevice(final Device dev) {
        SystemUtils.asyncTaskExec(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                NPDDeviceRouterImpl.this.startUDPTransport();
                startPlayBackTimer(dev);
                return null;
            }
        });
    }

    /**
     * 退出设备
     */
    public void exitDevice(final Device dev) {
        SystemUtils.asyncTaskExec(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                NPDDeviceRouterImpl.this.stopUDPTransport();
                stopPlayBackTimer();
                // This model gets no playback-exit command; it also uses its own heartbeat command
                // in startPlayBackTimer.
                if (!VerConstant.isModelMatch("9Eagles_tianyu100Pro", dev)) {
                    RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_PLAYBACK_EXIT, null);
                }
                return null;
            }
        });
    }

    public void startUDPTransport() {
        VLog.v(TAG, "startUDPTransport-start");
        try {
            // Only one transport runs at a time; stopUDPTransport nulls the field, so after a
            // stop a new transport is created and started.
            if (udpTransport != null) {
                VLog.v(TAG, "startUDPTransport is already start");
                return;
            }
            udpTransport = new S3UdpTransport();
            ConnInfo connInfo = new ConnInfo();
            // The transport is bound to the Wi-Fi broadcast address on port 49142; any exception
            // is logged and clears udpTransport so a later start can retry.
            connInfo.ipAddr = IOVWifiUtils.getBroadcastIpAddress();
            VLog.v(TAG, "getBroadcastIpAddress:" + connInfo.ipAddr);
            connInfo.port = 49142;
            udpTransport.init(connInfo);
            udpTransport.start();
        } catch (Exception e) {
            VLog.e(TAG, e);
            stopUDPTransport();
        }
    }

    public void stopUDPTransport() {
        // stop is called only when the transport reports it is running, but the reference is
        // dropped either way, which lets startUDPTransport create a fresh transport.
        if (udpTransport != null && udpTransport.isRunning) {
            udpTransport.stop();
        }
        udpTransport = null;
    }

    @Override
    public String getPlayBackFileUrl(Device dev, DevFileInfo fileInfo) {
        return "http://" + dev.ipAddrStr + fileInfo.s3ThumbUrl;
    }

    @Override
    public String getPlayBackFileUrl(HttpConnInfo connInfo, VBaseFile fileInfo, Device dev) {
        // remoteUrl is appended as it is, so it must carry its own leading slash.
        return connInfo.protol + "://" + connInfo.ipAddr + ":" + connInfo.port + fileInfo.remoteUrl;
    }

    public boolean getPlayBackList(Device dev) {
        // A refresh starts from empty lists, and handlePlaybackData then rebuilds the live
        // manager's list from dev.devFileInfoList.
        AppLib.getInstance().liveMgr.getDevVideoFiles(dev).clear();
        dev.devFileInfoList.clear();

        // The chain is built once and reused, with requests in the order normal, normal rear,
        // parking, parking rear.
        if (playbackLoader == null) {
            playbackLoader = new PlaybackLoader(AbsApi.DEV_PLAYBACK_LIST_NORMAL_REQ);
            playbackLoader.chain(new PlaybackLoader(AbsApi.DEV_PLAYBACK_LIST_NORMAL_REQ_REAR))
                    .chain(new PlaybackLoader(AbsApi.DEV_PLAYBACK_LIST_PARKING_REQ))
                    .chain(new PlaybackLoader(AbsApi.DEV_PLAYBACK_LIST_PARKING_REQ_REAR));
        }
        boolean res = playbackLoader.refresh(dev);
        handlePlaybackData(dev);
        return res;
    }

    public boolean loadPlaybackListNextPage(Device dev) {
        // This uses the chain built by getPlayBackList, which must have run first or
        // playbackLoader is still null. The data is handled whatever res is.
        boolean res = playbackLoader.load(dev);
        handlePlaybackData(dev);
        return res;
    }

    private void handlePlaybackData(Device dev) {
        // Only startTime is copied into each PlaybackFileInfo, and these entries are what
        // scanNativeThumbData receives.
        List<PlaybackFileInfo> pbFiles = new ArrayList<PlaybackFileInfo>();
        PlaybackFileInfo pbFile;
        for (DevFileInfo devFileInfo : dev.devFileInfoList) {
            pbFile = new PlaybackFileInfo();
            pbFile.startTime = devFileInfo.startTime;
            pbFiles.add(pbFile);
        }
        // The native thumbnail scan runs before the next thumbnail download is queued. After that,
        // the device's list goes to the live manager and message 197892 is sent through
        // localResMgr.
        AppLib.getInstance().liveMgr.getDevPlaybackMgr(dev).scanNativeThumbData(dev, pbFiles);

        AppLib.getInstance().liveMgr.getDevPlaybackMgr(dev).downOneThumbTaskS3(dev);

        AppLib.getInstance().liveMgr.setDevVideoFiles(dev, dev.devFileInfoList);
        AppLib.getInstance().localResMgr.notifyMessage(197892, null);
    }

    /**
     * 开始回放心跳定时器
     */
    private void startPlayBackTimer(final Device dev) {
        // The counter is reset before any old timer is cancelled, so a restart never inherits
        // failures; the new timer fires at once with a delay of 0.
        heartbeatFailCount = 0;
        stopPlayBackTimer();
        playBackTimer = new VTimer("MStar-Heartbeat");

        //9Eagles_tianyu100Pro设备使用单独的心跳
        if (VerConstant.isModelMatch("9Eagles_tianyu100Pro", dev)) {
            playBackTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!dev.isConnected) {
                        VLog.v(TAG, "startPlayBackTimer dev.isConnected = false");
                        stopPlayBackTimer();
                        AppLib.getInstance().devMgr.deviceDisconnected(dev);
                        return;
                    }
                    RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_PLAYBACK_HEARTBEAT_A1430, null);
                }
            }, 0, 8000);

        } else {
            // Other models run dealHeartBeat every 10000 ms, so six failures in a row end the
            // connection about 50 s after the first failed tick.
            playBackTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    dealHeartBeat(dev);
                }
            }, 0, 10000);

        }
    }

    private void dealHeartBeat(Device dev) {
        // The playback-enter command is resent on every tick before the heartbeat, and only the
        // heartbeat's fault moves the counter.
        RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_PLAYBACK_ENTER, null);
        int faultNo = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_PLAYBACK_HEARTBEAT, null).faultNo;
        if (faultNo != 0) {
            heartbeatFailCount++;
        } else {
            heartbeatFailCount = 0;
        }
        // Example: five failing ticks give a count of 5, which is not enough; a sixth gives 6,
        // which is greater than 5, so the device is disconnected and the timer is cancelled from
        // inside its own task.
        if (heartbeatFailCount > MAX_HEARTBEAT_FAIL_COUNT) {
            AppLib.getInstance().devMgr.deviceDisconnected(dev);
            stopPlayBackTimer();
        }
    }

    private void stopPlayBackTimer() {
        // cancel stops future runs and purge clears the cancelled tasks. Setting the field to null
        // lets repeated calls pass and lets startPlayBackTimer create a new timer.
        if (playBackTimer != null) {
            playBackTimer.cancel();
            playBackTimer.purge();
            playBackTimer = null;
        }
    }

    public void getPhotoList(Device dev) {
        // Both the front and rear photo-list APIs are passed to concatApi, but only the first
        // request is sent.
        MStarUtil.concatApi(AbsApi.DEV_PHOTO_LIST_REQ, true);
        MStarUtil.concatApi(AbsApi.DEV_PHOTO_LIST_REQ_REAR, true);
        RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_PHOTO_LIST_REQ, null);
    }

    public void getEventList(Device dev) {
        // This follows the same pattern as getPhotoList, for the parking event lists.
        MStarUtil.concatApi(AbsApi.DEV_EVENT_LIST_PARKING_REQ, true);
        MStarUtil.concatApi(AbsApi.DEV_EVENT_LIST_PARKING_REQ_REAR, true);
        RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_EVENT_LIST_PARKING_REQ, null);
    }

    /**
     * 添加设备时执行，保存连接记录，然后再执行connectDev
     */
    @Override
    public void connectToDevWhenAdd(Device dev) {
        // The fault here is ignored, because connectDev repeats the command and handles failure.
        // The device is saved and added to the list first, so it stays listed even if connectDev
        // fails.
        RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_BASEINFO, null);
        AppLib.getInstance().devMgr.devDao.insert(dev);
        AppLib.getInstance().devMgr.getDevs().add(dev);

        AppLib.getInstance().devMgr.notifyMessage(262149, dev);
        connectDev(dev, 0, false, false, false);
    }

    @Override
    public String getUploadUrl(Device device) {
        String uploadUrl = "";
        // BelteTix S601 takes no update-mode command and uses the cgf-bin path. Other models must
        // first accept DEV_SET_UPDATE_MODE, or null is returned instead of a URL.
        if (VerConstant.modeMatchMethod(device).equals("BelteTix S601")) {
            uploadUrl = String.format("http://%s/cgf-bin/FWupload.cgi", device.ipAddrStr);
        } else {
            int ret = RemoteOptor.synSendCtrlCmd(device, AbsApi.DEV_SET_UPDATE_MODE, null).faultNo;
            if (ret != 0) {
                VLog.e(TAG, "MSTAR DEV_SET_UPDATE_MODE FAIL");
                return null;
            }
            uploadUrl = String.format("http://%s/cgi-bin/FWupload.cgi", device.ipAddrStr);
        }
        return uploadUrl;
    }

    @Override
    public boolean isReturnPath(String pathName, String fileName, List<VBaseFile> dirloads) {
        String videoTime = "";
        // The 13 characters just before the last dash are taken, prefixed with 20, and their dash
        // is removed. For example, a name ...AAAAAA-BBBBBB-C.MP4 gives AAAAAA-BBBBBB, then
        // 20AAAAAA-BBBBBB, then 20AAAAAABBBBBB.
        if (fileName.lastIndexOf("-") == -1)
            return false;
        if ((fileName.lastIndexOf("-") - 13) < 0)
            return false;
        videoTime = "20" + fileName.substring(fileName.lastIndexOf("-") - 13, fileName.lastIndexOf("-"));
        String[] split = videoTime.split("-");

        videoTime = split[0] + split[1];
        // When dirloads is non-empty, R.MP4 names match paths ending in _A.mp4 and F.MP4 names
        // match paths without _A.mp4. When it is empty, U_ or R_ in the path pairs with R.MP4 and
        // N_ or G_ pairs with F.MP4. Every branch also needs the joined time in pathName.
        if (dirloads.size() > 0) {
            if (pathName.contains(videoTime) && pathName.endsWith("_A.mp4") && fileName.endsWith("R.MP4")) {
                VLog.v(TAG, "isReturnPath　pathName：" + pathName);
                return true;
            } else if (pathName.contains(videoTime) && !pathName.contains("_A.mp4") && fileName.endsWith("F.MP4")) {
                VLog.v(TAG, "isReturnPath　pathName：" + pathName);
                return true;
            } else {
                return false;
            }
        } else {
            if (pathName.contains(videoTime) && (pathName.contains("U_") || pathName.contains("R_")) && fileName.endsWith("R.MP4")) {
                VLog.v(TAG, "isReturnPath　pathName：" + pathName);
                return true;
            } else if (pathName.contains(videoTime) && (pathName.contains("N_") || pathName.contains("G_")) && fileName.endsWith("F.MP4")) {
                VLog.v(TAG, "isReturnPath　pathName：" + pathName);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public String getRemoteName(String N, Collection<VBaseFile> fileCollection) {
        for (VBaseFile f : fileCollection) {
            // The first file whose localUrl contains N wins, and every /SD in its remoteUrl
            // becomes thumb, so /SD/a.mp4 gives thumb/a.mp4. If no file matches, null is returned.
            if (f.localUrl.contains(N)) {
                return f.remoteUrl.replace("/SD", "thumb");
            }
        }
        return null;
    }

    @Override
    public int reBootWIFI(Device dev) {
        // The Wi-Fi reboot goes out as DEV_RESET_PSW, and its fault number is returned as it is.
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_RESET_PSW, null).faultNo;
    }
    @Override
    public void downloadImage(Device device, VBaseFile vBaseFile, DownloadProgressListener listener) throws Exception {
        File localFile = new File(vBaseFile.localUrl);
        // substring(1) drops the first character of remoteUrl, so /SD/x.jpg is fetched as SD/x.jpg
        // through the file transport.
        device.getTransportLayer(Device.FILE_TP).download(vBaseFile.remoteUrl.substring(1), localFile, listener, device.isUnLimitBrandWidth());
    }

    @Override
    public int setDeviceWifiAccount(Device dev, String ssid, String psw) {
        // deviceName is changed locally before the command is sent, so it stays changed even if
        // the command fails.
        dev.deviceName = ssid;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("SSID", ssid);
        params.put("PWD", psw);
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SET_SSID_AND_PSW, params).faultNo;
    }

    @Override
    public void downloadVideo(Device device, VBaseFile vBaseFile, DownloadProgressListener listener) throws Exception {
        File localFile = new File(vBaseFile.localUrl);
        // This follows the same download path as downloadImage.
        device.getTransportLayer(Device.FILE_TP).download(vBaseFile.remoteUrl.substring(1), localFile, listener, device.isUnLimitBrandWidth());
    }

    @Override
    public void isCancel(Device device){
        // Cancelling means leaving the device on a background task. The transport and heartbeat
        // stop, and playback exit is sent for every model except one.
        exitDevice(device);
    }
}
