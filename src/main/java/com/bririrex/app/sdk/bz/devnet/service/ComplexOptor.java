/*
 * Drives a device connection through numbered steps reported to an OnDevnetConnectListener, and
 * keeps the local device list in step with the cloud. connectDevice checks SIM data (step 1) and
 * network status (step 2), wakes a sleeping device if needed (step 3), starts the live stream by
 * MQTT (step 4) and polls for a play URL (step 5). At each step listener.onStep is asked, and a
 * true answer ends the flow with onCancel for that step. Failures end with onException(step, code)
 * and success with onResult. syncCloudDevices merges the cloud device list with local devices and
 * with pending delete records from the DevnetMgr passed in, then saves, deletes and pushes the
 * differences.
 */
package com.bririrex.app.sdk.bz.devnet.service;

import android.text.TextUtils;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.OnDevnetConnectListener;
import com.bririrex.app.sdk.bz.devnet.ProxyDevnetConnectListener;
import com.bririrex.app.sdk.bz.devnet.api.MqttCmd;
import com.bririrex.app.sdk.bz.devnet.model.DevnetStatus;
import com.bririrex.app.sdk.bz.devnet.model.SimBaseinfo;
import com.bririrex.app.sdk.bz.devnet.mqttlib.MqttResponse;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.vod.model.LocalSaveUserOptBean;
import com.bririrex.app.sdk.utils.PreviewStatisticsMgr;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ComplexOptor {

    private final static String TAG = "ComplexOptor";
    /**
     * Supplies the DAOs and notifyMessage used throughout; set once in the constructor.
     */
    private DevnetMgr           mgr;

    public ComplexOptor(DevnetMgr mgr) {
        this.mgr = mgr;
    }

    User getCurrentUser() {
        return AppLib.getInstance().userMgr.getUser();
    }

    void connectDevice(Device dev, OnDevnetConnectListener listener) {
        // The SIM record is fetched before the first cancel check, so a cancel at step 1 still
        // costs this lookup.
        SimBaseinfo simBaseinfo = mgr.simflowDao.checkSimBaseinfo(dev);
        if (listener.onStep(1)) {
            listener.onCancel(1);
            return;
        }
        if (simBaseinfo == null) {
            VLog.d("tutkDebug", "simBaseinfo 为空");
            listener.onException(1, -3);
            return;
        }
        // Activation, halt and flow checks apply only to custom SIMs; other SIMs go straight to
        // the status check. The order decides the code when several hold: a custom SIM that needs
        // activation and is also halted reports 103, not 101.
        if (simBaseinfo.isCustom()) {
            if (simBaseinfo.isNeedActivate()) {
                listener.onException(1, 103);
                return;
            }
            if (simBaseinfo.isSimHalt()) {
                listener.onException(1, 101);
                return;
            }
            if (!simBaseinfo.isFlowOk()) {
                listener.onException(1, 102);
                return;
            }
        }

        VLog.v(
                "tutkDebug",
                "checkStatus 准备检测联网状态，参数：uuid = " + dev.devUuid);
        DevnetStatus status = mgr.devnetDao.checkStatus(dev);
        // Timing starts after the status query, so the time added to preview statistics covers the
        // wake-up path up to the live start, not the query itself.
        long time = System.currentTimeMillis();
        VLog.v("tutkDebug", "checkStatus 检测联网状态结果，status = " + status);
        boolean isLive = false;
        // The chain ends in one of cancel, exception or isLive = true; the wake helpers report
        // their own step 3 cancel or 301 and return whether the device came online.
        if (listener.onStep(2)) {
            listener.onCancel(2);
        } else {
            if (status == null) {
                VLog.d("tutkDebug", "checkStatus 查询到 status == null");
                listener.onException(2, -3);
            } else if (status.isBindedNone()) {
                VLog.d("tutkDebug", "未绑定");
                listener.onException(2, 201);
            } else if (status.isBindedOther()) {
                VLog.d("tutkDebug", "绑定其他人");
                listener.onException(2, 202);
            } else if (status != null && status.isOnline()) {
                isLive = true;
            } else if (status != null && status.isSuportWaken()) {
                isLive = isNeedNextStepSuportWaken(dev, listener, status, simBaseinfo, isLive);
            } else if (status != null && status.isSupportWakenByBox()) {
                isLive = isNeedNextStepSuportWakenByBox(dev, listener, isLive);
            } else {
                listener.onException(2, 203);
            }
        }
        if (!isLive) {
            return;
        }
        // Devices for which isSupportTutk is true finish here with an empty play URL; the MQTT
        // live start and URL polling below run only for the others.
        if (AppLib.getInstance().devnetMgr.isSupportTutk(dev.devUuid)) {
            time = System.currentTimeMillis() - time;
            PreviewStatisticsMgr.getInstance().addAdditionalTime(time);
            listener.onResult("");
            return;
        }
        // The listener must be a ProxyDevnetConnectListener here or the cast throws
        // ClassCastException. On a retry, remoteLiveRetry and liveStop are called for the device
        // before the new start command is sent.
        if (((ProxyDevnetConnectListener) listener).isPressedTryAgain()) {
            AppLib.getInstance().devnetMgr.remoteLiveRetry(dev);
            AppLib.getInstance().devnetMgr.liveStop(dev);
        }
        time = System.currentTimeMillis() - time;
        PreviewStatisticsMgr.getInstance().addAdditionalTime(time);
        // MqttOptor.sendCmd blocks and throws NetworkOnMainThreadException on the main thread, so
        // connectDevice must run on a worker thread.
        MqttResponse response = MqttOptor.sendCmd(dev.devUuid, MqttCmd.LIVE_START);
        boolean isFail = false;
        if (listener.onStep(4)) {
            listener.onCancel(4);
            isFail = true;
        } else if (!response.isSuccess()) {
            listener.onException(4, 401);
            isFail = true;
        }
        if (isFail) {
            return;
        }

        // 拉流地址
        String playUrl = null;
        int i = 0;
        // Polls at most five times, sleeping 2 s before each query, so the first lookup comes 2 s
        // after the start command and the wait tops out near 10 s: the test passes for i = 0..4,
        // and the loop also ends as soon as a non-empty URL arrives.
        while ((i++ < 5 && StringUtils.isEmpty(playUrl))) {
            TimeUtils.sleep(2000);
            if (listener.onStep(5)) {
                listener.onCancel(5);
                return;
            }
            playUrl = mgr.devnetDao.checkPlayUrl(dev.devUuid);
        }
        // 501 is reported only after all five tries came back empty.
        if (StringUtils.isEmpty(playUrl)) {
            VLog.d(TAG, "查不到推流地址");
            listener.onException(5, 501);
        } else {
            VLog.d(TAG, "查到推流地址，playurl = " + playUrl);
            listener.onResult(playUrl);
        }
    }

    /**
     * Wakes a sleeping device by MQTT, or by SMS when MQTT is not supported, then rechecks the
     * status up to 4 times at 3 s intervals. The start and end messages are always paired through
     * finally. A cancel inside the poll returns at once, so no 301 is reported.
     */
    public boolean isNeedNextStepSuportWaken(Device dev, OnDevnetConnectListener listener,
            DevnetStatus status, SimBaseinfo simBaseinfo, boolean isLive) {
        boolean isWaked = false;
        mgr.notifyMessage(2228233, dev.devUuid);
        try {
            if (listener.onStep(3)) {
                listener.onCancel(3);
                return isLive;
            } else {
                // MQTT wake takes priority over SMS; if the status supports neither, isWaked stays
                // false and 301 follows.
                if (status.isSuportMqttWaken) {
                    isWaked = MqttOptor.sendCmd(dev.devUuid, MqttCmd.OPT_STATUS_WAKEN).isSuccess();
                } else if (status.isSuportSmsWaken) {
                    Boolean sendResult = mgr.simflowDao.sendSms(simBaseinfo.iccid, "");
                    // The SMS result is a boxed Boolean; null counts as a failed send instead of
                    // unboxing into a NullPointerException.
                    isWaked = (sendResult != null && sendResult);
                }
            }

            // A second cancel check after the wake command lets a cancel requested during the send
            // be seen before polling starts.
            if (listener.onStep(3)) {
                listener.onCancel(3);
            } else {
                if (isWaked) { // 唤醒后重新检查状态
                    int i = 0;
                    while (i++ < 4) {
                        TimeUtils.sleep(3000);
                        // Status is read before the cancel check, so a device that came online in
                        // this round is reported live even if a cancel is also pending.
                        DevnetStatus newStatus = mgr.devnetDao.checkStatus(dev);
                        if (newStatus != null && newStatus.isOnline()) {
                            isLive = true;
                            break;
                        }
                        if (listener.onStep(3)) {
                            listener.onCancel(3);
                            return isLive;
                        }
                    }
                    if (!isLive) {
                        listener.onException(3, 301);
                    }
                } else {
                    listener.onException(3, 301);
                }
            }
        } finally {
            mgr.notifyMessage(2228234, dev.devUuid);
        }
        return isLive;
    }

    public boolean isNeedNextStepSuportWakenByBox(Device dev, OnDevnetConnectListener listener,
            boolean isLive) {
        boolean isWaked = false;
        mgr.notifyMessage(2228233, dev.devUuid);
        try {
            if (listener.onStep(3)) {
                listener.onCancel(3);
                return isLive;
            } else {
                isWaked = MqttOptor
                        .sendCmd(dev.devUuid + "@awaken", MqttCmd.OPT_STATUS_WAKEN_BY_BOX)
                        .isSuccess();
            }

            if (listener.onStep(3)) {
                listener.onCancel(3);
            } else {
                if (isWaked) { // 唤醒后重新检查状态
                    long time = System.currentTimeMillis();
                    while (true) {
                        MqttResponse response = MqttOptor.sendCmd(dev.devUuid,
                                MqttCmd.OPT_QUERY_ONLINE_STATUS);
                        if (response.isSuccess()) {
                            isLive = true;
                            break;
                        }
                        if (listener.onStep(3)) {
                            listener.onCancel(3);
                            return isLive;
                        }
                        if (System.currentTimeMillis() - time >= 90 * 1000) {
                            break;
                        }
                    }
                    if (!isLive) {
                        listener.onException(3, 301);
                    }
                } else {
                    listener.onException(3, 301);
                }
            }
        } finally {
            mgr.notifyMessage(2228234, dev.devUuid);
        }
        return isLive;
    }

    // 刷新所有设备联网(4G)状态
    void refreshAllDevnetStatus() {
        // Works on a copy of the device list taken at entry. Only 4G devices are queried and the
        // lookups' return values are not used here; the single notification afterwards is sent
        // even when no device supports 4G.
        List<Device> allDevs = new ArrayList<Device>(AppLib.getInstance().devMgr.getDevs());
        for (Device device : allDevs) {
            if (!device.isSupport4G()) {
                continue;
            }
            mgr.devnetDao.checkStatus(device);
            mgr.simflowDao.checkSimBaseinfo(device);
        }
        mgr.notifyMessage(2228227, null);
    }

    void syncCloudDevices() {
        // Returns without changes unless a user is logged on; serverId below scopes every local
        // record query to that user.
        if (getCurrentUser() == null || !getCurrentUser().isLogon) {
            return;
        }
        long serverId = getCurrentUser().serverUserId;
        // Local devices go into a HashSet, so duplicates by Device equals/hashCode collapse into
        // one entry.
        HashSet<Device> allDevsSet = new HashSet<Device>(AppLib.getInstance().devMgr.getDevs());
        ArrayList<Device> remoteDevs = mgr.clouddevDao.pullDevices();
        VLog.v(TAG, "syncDevice locals: " + allDevsSet.toString());
        VLog.v(TAG, "syncDevice remotes: " + remoteDevs);
        // A null pull ends the sync before any local record is cleaned, unlike an empty list,
        // which still goes through the merge.
        if (remoteDevs == null) {
            return;
        }
        // 两边的绑定数据都为空,直接中断流程
        if (allDevsSet.isEmpty() && remoteDevs.isEmpty()) {
            // With nothing on either side, cleanCloudDeviceNeedDelete runs for the whole user and
            // the method returns, skipping the notifications and subscription check at the end.
            mgr.locaOptDao.cleanCloudDeviceNeedDelete(serverId);
            return;
        }
        for (Device device : allDevsSet) {
            // Runs for every local device, with Long.MAX_VALUE as the third argument, before the
            // pending delete records are read below.
            mgr.locaOptDao.cleanCloudDeviceNeedDelete(device.devUuid, serverId, Long.MAX_VALUE);
        }

        // 初始化需要下载的设备列表
        ArrayList<Device> localNeedSave = new ArrayList<Device>();
        // 初始化需要从远程删除的设备列表
        ArrayList<String> remoteNeedDelete = new ArrayList<String>();
        // 初始化需要上传到远程的设备列表
        ArrayList<Device> remoteNeedSave = new ArrayList<Device>();
        List<LocalSaveUserOptBean> remoteBindInfos = mgr.locaOptDao
                .queryCloudDeviceRemoteBindInfo(serverId);
        VLog.v(TAG, "syncDevice remoteBindInfos:" + remoteBindInfos);
        for (LocalSaveUserOptBean bindInfo : remoteBindInfos) {
            boolean isRemoteExist = false;
            for (Device remoteDev : remoteDevs) {
                if (!bindInfo.devUuid.equals(remoteDev.devUuid)) {
                    continue;
                } else {
                    isRemoteExist = true;
                    break;
                }
            }
            VLog.v(TAG, "syncDevice isRemoteExist;" + isRemoteExist);

        }
        // 服务器上需要删除的记录
        List<LocalSaveUserOptBean> remoteNeedDeleteInfos = mgr.locaOptDao
                .queryCloudDeviceNeedDelete(serverId);
        VLog.v(TAG, "syncDevice remoteNeedDeleteInfos:" + remoteNeedDeleteInfos);
        // 把待删除的列表从远程记录中过滤出来
        for (LocalSaveUserOptBean bindInfo : remoteNeedDeleteInfos) {
            boolean isFind = false;
            for (Device remoteDev : remoteDevs) {
                if (bindInfo.devUuid.equals(remoteDev.devUuid)) {
                    // A pending delete whose device is still in the cloud is queued for remote
                    // deletion.
                    remoteNeedDelete.add(bindInfo.devUuid);
                    isFind = true;
                    break;
                }
            }
            // 服务器上已没有该设备,删除本地记录
            if (!isFind) {
                mgr.locaOptDao.deleteDeviceById(bindInfo.id);
            }
        }
        // 过滤需要从远程上删除设备
        for (Iterator<Device> itr = remoteDevs.iterator(); itr.hasNext();) {
            Device remote = itr.next();
            // 过滤完毕即可退出.
            if (remoteNeedDelete.isEmpty()) {
                break;
            }
            for (String devId : remoteNeedDelete) {
                if (StringUtils.isEqual(devId, remote.devUuid)) {
                    // Once removed here, these devices count as absent from the cloud in the
                    // passes below: they are not downloaded, and a local device matching one gets
                    // needUdate = true.
                    itr.remove();
                    break;
                }
            }

        }
        // 对比远程设备,更新本地设备或加入需要下载的列表
        List<Device> locals = new ArrayList<Device>(allDevsSet);
        boolean hasNew = false;
        for (Iterator<Device> itr = remoteDevs.iterator(); itr.hasNext();) {
            Device remote = itr.next();
            Device findedLocal = null;
            // Matching uses Device.equals, not a uuid comparison.
            lLoop: for (Device local : locals) {
                if (!local.equals(remote)) {
                    continue;
                }
                findedLocal = local;
                break lLoop;
            }
            // Unknown remote devices are queued for download; hasNew is set only for 4G ones, and
            // it later triggers refreshDevnetStatus(false).
            if (findedLocal == null) {
                if (remote.isSupport4G()) {
                    hasNew = true;
                }
                localNeedSave.add(remote);
            } else {
                // A local device found in the cloud is marked as uploaded and that flag is saved
                // on its own, whether or not the SIM data below changes.
                if (!findedLocal.isUploadToServer) {
                    findedLocal.isUploadToServer = true;
                    AppLib.getInstance().devMgr.devDao.updateUploadToServerFlag(findedLocal);
                }

                // 保存绑定信息.
                if (remote.isSupport4G() && findedLocal.isCloudSimIdentityAcceptable()) {
                    boolean modify = false;
                    if (findedLocal.isSupport4G()) {
                        if (!findedLocal.simCardParamInfo.simCcid
                                .equals(remote.simCardParamInfo.simCcid)) {
                            for (LocalSaveUserOptBean infoTmp : remoteBindInfos) {
                                // 远程绑定时间至少比本地记录要大
                                if (infoTmp.devUuid.equals(findedLocal.devUuid)) {
                                    modify = infoTmp.optTime > findedLocal.lastAccessDate;
                                    break;
                                }
                            }
                        }
                    } else {
                        modify = true;
                    }
                    // 更新本地记录
                    if (modify) {
                        findedLocal.simCardParamInfo.simCcid = remote.simCardParamInfo.simCcid;
                        findedLocal.simCardParamInfo.imei = remote.simCardParamInfo.imei;
                        // simSupport and plugstatus are forced to 1 instead of being copied from
                        // the remote.
                        findedLocal.simCardParamInfo.simSupport = 1;
                        findedLocal.simCardParamInfo.plugstatus = 1;
                        findedLocal.simCardParamInfo.lifeState = remote.simCardParamInfo.lifeState;
                        findedLocal.simCardParamInfo.assistantflag = remote.simCardParamInfo.assistantflag;
                        findedLocal.simCardParamInfo.lastModifyDate = remote.simCardParamInfo.lastModifyDate;
                        findedLocal.simCardParamInfo.simCardType = remote.simCardParamInfo.simCardType;
                        findedLocal.supportCloudAlbum = remote.supportCloudAlbum;
                        findedLocal.supportOneKeyReport = remote.supportOneKeyReport;
                        // GPS support is also implied by 4G support.
                        findedLocal.isSupportGps = remote.isSupportGps || remote.isSupport4G();
                        findedLocal.store = remote.store;
                        AppLib.getInstance().devMgr.devDao.update(findedLocal);
                    }
                }
                //需要更新蓝牙mac地址
                if (StringUtils.isEmpty(findedLocal.bleMac) && !StringUtils.isEmpty(remote.bleMac)) {
                    // This changes only the in-memory device, since devDao.update above ran before
                    // it.
                    findedLocal.bleMac = remote.bleMac;
                }
            }
        }
        // Second pass picks local devices to push: any without a cloud match, a 4G device whose
        // cloud copy lacks 4G, a differing ICCID where the local access date is newer than the
        // bind record, a differing version where the local lastAccessDate beats the remote one, or
        // differing non-empty names. Each test can only set needUdate to true, never back to
        // false.
        for (Device local : allDevsSet) {
            boolean needUdate = false;
            Device existRemote = null;
            for (Iterator<Device> itr = remoteDevs.iterator(); itr.hasNext();) {
                Device remote = itr.next();
                if (!local.equals(remote)) {
                    continue;
                }
                existRemote = remote;
                break;
            }
            // 判断是否需要更新
            if (existRemote != null) {
                // 如果远程绑定记录没有sim卡
                if (local.isSupport4G()) {
                    if (!existRemote.isSupport4G()) {
                        needUdate = true;
                    } else if (!local.simCardParamInfo.simCcid
                            .equals(existRemote.simCardParamInfo.simCcid)) {
                        for (LocalSaveUserOptBean infoTmp : remoteBindInfos) {
                            // 本地记录比远程绑定时间新,以本地为准
                            if (infoTmp.devUuid.equals(local.devUuid)) {
                                // Mirror of the download test above: with equal times neither side
                                // is changed.
                                needUdate = infoTmp.optTime < local.lastAccessDate;
                                break;
                            }
                        }
                    }
                }
            } else {
                needUdate = true;
            }

            if (existRemote != null && !TextUtils.isEmpty(local.version) && !TextUtils.equals(local.version, existRemote.version) && local.lastAccessDate > existRemote.lastAccessDate) {
                needUdate = true;
            }

            if (local != null && existRemote != null && !TextUtils.isEmpty(local.deviceName) && !TextUtils.isEmpty(existRemote.deviceName) && !local.deviceName.equals(existRemote.deviceName)) {
                needUdate = true;
            }

            if (needUdate) {
                // Cloud support flags are merged in only when the cloud marks them supported, so
                // the cloud never clears a local supported flag.
                if (existRemote != null) {
                    // 只采用远程标记为支持的属性
                    if (existRemote.supportCloudAlbum == 1) {
                        local.supportCloudAlbum = existRemote.supportCloudAlbum;
                    }
                    if (existRemote.supportOneKeyReport == 1) {
                        local.supportOneKeyReport = existRemote.supportOneKeyReport;
                    }
                    if (existRemote.isSupportGps || existRemote.isSupport4G()) {
                        local.isSupportGps = existRemote.isSupportGps || existRemote.isSupport4G();
                    }
                }
                remoteNeedSave.add(local);
            }
        }
        VLog.v(TAG, "syncDevice localNeedSave:" + localNeedSave);
        VLog.v(TAG, "syncDevice remoteNeedDelete:" + remoteNeedDelete);
        VLog.v(TAG, "syncDevice remoteNeedSave:" + remoteNeedSave);
        // addDevsFromServer is called even with an empty list; the three device notifications go
        // out only when something was downloaded.
        AppLib.getInstance().devMgr.addDevsFromServer(localNeedSave);
        if (!localNeedSave.isEmpty()) {
            AppLib.getInstance().devMgr.notifyMessage(264705, null);
            AppLib.getInstance().devMgr.notifyMessage(264706, null);
            AppLib.getInstance().devMgr.notifyMessage(264707, null);
        }
        if (!remoteNeedDelete.isEmpty()) {
            // Deletions are sent before pushes, with false as the first argument.
            mgr.clouddevDao.deleteDevices(false, remoteNeedDelete);
        }
        if (!remoteNeedSave.isEmpty()) {
            mgr.clouddevDao.pushDevices(remoteNeedSave);
        }
        if (hasNew) {
            mgr.refreshDevnetStatus(false);
        }

        // Runs on every sync that reaches the end, but not after the early returns above.
        AppLib.getInstance().userMgr.checkSubscribeCapAfterDevSync();
    }
}
