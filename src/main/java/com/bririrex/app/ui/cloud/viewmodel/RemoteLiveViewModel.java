/*
 * Drives a device's remote live and playback screen through DevnetMgr requests. Recording and
 * event lists are fetched per camera id (0 or 1) in background work and cached in two maps keyed
 * by that id. RemoteLiveUtils turns them into ruler seek-bar data only for the camera that
 * curDevNetInfo's remoteOptCam marks as current. Other calls switch camera, start playback at a
 * time, seek, set speed and restart the live push, reporting through LiveData and toasts. initData
 * must come first, since requests read device.devUuid. Camera switching, seeking and speed changes
 * do nothing until fetchAllPlaybackList has stored a DevnetInfo.
 */
package com.bririrex.app.ui.cloud.viewmodel;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.OnDevnetConnectListener;
import com.bririrex.app.sdk.bz.devnet.model.DevnetInfo;
import com.bririrex.app.sdk.bz.devnet.mqttlib.MqttResponse;
import com.bririrex.app.sdk.bz.devnet.service.DevnetMgr;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.ui.cloud.util.RemoteLiveUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.viewmodel.BaseViewModel;
import com.bririrex.app.ui.widget.seekbar.rulerseek.RulerInfo;
import com.bririrex.app.ui.widget.seekbar.rulerseek.RulerSpan;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RemoteLiveViewModel extends BaseViewModel
{
    private static final String TAG = "RemoteLiveViewModel";
    /**
     * Number of fetch rounds allowed before more need retryStatus. A successful recording fetch
     * for the current camera sets curQueryCount straight to this value.
     */
    private static final int MAX_QUERY_COUNT = 2;

    /**
     * Holds the runs and per-date spans from the last assembly. It is set to null when the current
     * camera's recording fetch fails.
     */
    public MutableLiveData<Pair<List<RulerInfo>, List<RulerSpan>>> rulerSeekbarLiveData = new MutableLiveData<>();
    /**
     * Set to true when any playback request answers, whatever its result, and when the live push
     * reports a stream.
     */
    public MutableLiveData<Boolean> playbackResult = new MutableLiveData<>();
    public MutableLiveData<Boolean> isSlowPlaySpeed = new MutableLiveData<>();

    /**
     * Time of the last fetchAllPlaybackList call. quickSeek uses it to estimate how far playback
     * has moved since liveTime was reported.
     */
    private long lastFetchInfoTime = 0;
    /**
     * Zero means no playback time is chosen, so reStartPlayback falls back to restarting the live
     * push.
     */
    private long lastSelectPlaybackTime = 0;//上一次的选择的时间点
    /**
     * A one-shot permit to fetch beyond MAX_QUERY_COUNT, cleared when used.
     */
    private boolean retryStatus = false;
    /**
     * Blocks overlapping fetch rounds. Only the current camera's recording callback clears it.
     */
    private boolean isQuerying = false;
    private int curQueryCount = 0;
    private String initialCameraType;
    /**
     * Makes applyInitialCameraIfNeeded act at most once.
     */
    private boolean initialCamApplied;

    private final DevnetMgr devnetMgr = AppLib.getInstance().devnetMgr;
    private Device device;
    private String liveUrlRtmp;
    /**
     * Null until fetchAllPlaybackList stores one.
     */
    @Nullable
    private DevnetInfo curDevNetInfo;
    /** 存放当前设备的play back List.*/
    private final ConcurrentHashMap<Integer, List<DevFileInfo>> playbackList = new ConcurrentHashMap<>();
    /** 存放当前设备的紧急事件等*/
    private final ConcurrentHashMap<Integer, List<VVideo>> deviceUrgentFiles = new ConcurrentHashMap<>();

    // cam : 0 前    1 后
    private void fetchEventListByCameraId(DevnetInfo devNetInfo, int cameraId) {
        // Requests the event list in the background and keeps only video files of type 0. On
        // failure the cache keeps its previous list. The refresh check uses the devNetInfo passed
        // in, not curDevNetInfo at callback time. If events arrive before recordings,
        // refreshRulerData returns early, and the later recording callback builds the ruler with
        // them.
        VLog.d(TAG, "fetchAllEventList : " + cameraId);
        AsyncUtils.execute(() -> {
            MqttResponse response = devnetMgr.getEventList(device.devUuid, String.valueOf(cameraId));
            if (response.isSuccess() && response.myData != null) {
                List<VBaseFile> baseFiles = (List<VBaseFile>) response.myData;
                List<VVideo> list = new ArrayList<>();
                for (VBaseFile baseFile : baseFiles) {
                    if (!baseFile.isVideoFile() || baseFile.type != 0) continue;
                    list.add((VVideo) baseFile);
                }
                return list;
            }
            VLog.e(TAG, "fetchAllEventList is fail !" + cameraId);
            return null;
        }, value -> {
            if (value != null) {
                deviceUrgentFiles.put(cameraId, value);
                if (devNetInfo != null && devNetInfo.remoteOptCam == cameraId) {
                    refreshRulerData(cameraId);
                }
            }
        });
    }

    // cam : 0 前    1 后
    private void fetchPlaybackListByCameraId(DevnetInfo devNetInfo, int cameraId) {
        // Recordings replace the cached list for that camera. Only a result for the camera current
        // at call time touches the query state or the ruler.
        VLog.d(TAG, "fetchPlaybackListByCameraId : " + cameraId);
        AsyncUtils.execute(() -> {
            MqttResponse response = devnetMgr.getPlaybackFileList(device.devUuid, String.valueOf(cameraId));
            if (response.isSuccess() && response.myData != null) {
                return (List<DevFileInfo>) response.myData;
            }
            VLog.e(TAG, "fetchPlaybackList is fail !" + cameraId);
            return null;
        }, (List<DevFileInfo> fileInfos) -> {
            boolean curCamReq = devNetInfo != null && devNetInfo.remoteOptCam == cameraId;
            if (fileInfos != null) {
                playbackList.put(cameraId, fileInfos);
                if (curCamReq) {
                    isQuerying = false;
                    // Setting the count to the maximum stops fetchAllPlaybackList from fetching
                    // again unless retryStatus is set.
                    curQueryCount = MAX_QUERY_COUNT;
                    refreshRulerData(cameraId);
                }
            } else {
                // A failed fetch clears the ruler only for the camera being viewed.
                if (curCamReq) {
                    rulerSeekbarLiveData.setValue(null);
                    // The count is left as it is, so a later fetchAllPlaybackList may try again
                    // while still below MAX_QUERY_COUNT.
                    isQuerying = false;
                }
            }
        });
    }

    /**
     * Works on the cached lists themselves. The RemoteLiveUtils class lock keeps that class's list
     * updates out of each assembly call. A recording list is required; the event list may be null.
     * Spans are built after infos because they read isSameday.
     */
    private void refreshRulerData(int cameraId) {
        List<DevFileInfo> devFileList = playbackList.get(cameraId);
        List<VVideo> eventList = deviceUrgentFiles.get(cameraId);
        if (devFileList == null) {
            VLog.e(TAG, "builderAndRefreshRulerData devFileList == null " + cameraId);
            return;
        }
        AsyncUtils.execute(() -> {
            List<RulerInfo> ruleInfos = RemoteLiveUtils.assembleRulerInfo(devFileList, eventList);
            return Pair.create(ruleInfos, RemoteLiveUtils.assembleRulerSpan(devFileList, ruleInfos));
        }, pair -> rulerSeekbarLiveData.setValue(pair));
    }

    /**
     * 若页面传入的摄像头为后置且设备支持，
     * 且当前远程预览摄像头不是后置则切换为后置，设备不支持后置也只走前摄。
     */
    public void applyInitialCameraIfNeeded() {
        // The flag is set only once both a camera type and a DevnetInfo exist, so earlier calls
        // simply wait. After that, a type other than "rear", no rear camera, or already being on
        // camera 1 ends it for good.
        if (initialCamApplied) return;
        String cameraType = initialCameraType;
        if (cameraType == null) return;
        if (curDevNetInfo == null) return;
        initialCamApplied = true;

        if (!"rear".equals(cameraType)) return;
        if (!curDevNetInfo.hasRearCamera()) return;
        if (curDevNetInfo.remoteOptCam == 1) return;

        VLog.d(TAG, "applyInitialCameraIfNeeded: 切换到后路");
        showProgress();
        // remoteOptCam becomes 1 only when the request succeeds and myData is true; otherwise a
        // toast is shown. Progress is hidden either way.
        AsyncUtils.execute(() -> devnetMgr.liveSwitchCam(device, 1), response -> {
            if (response.isSuccess() && (boolean) response.myData) {
                curDevNetInfo.remoteOptCam = 1;
                hideProgress();
            } else {
                VToast.makeLong(R.string.remote_switch_cam_fail);
                hideProgress();
            }
        });
    }

    /**
     * Fetches recordings and events for the current camera, and for the other camera too when a
     * rear one exists. A round runs on the first call, when retryStatus is set, or while
     * curQueryCount is below MAX_QUERY_COUNT. Example with a maximum of 2: after two failed rounds
     * the count is 2, and a third call fetches nothing until setRetryStatus(true).
     */
    public void fetchAllPlaybackList(DevnetInfo devNetInfo) {
        if (isQuerying) return;
        int dcid = devNetInfo.remoteOptCam;
        boolean rear = devNetInfo.hasRearCamera();
        if (curDevNetInfo == null || retryStatus || curQueryCount < MAX_QUERY_COUNT) {
            isQuerying = true; // 防止多次发送指令
            curQueryCount++;
            retryStatus = false;
            fetchPlaybackListByCameraId(devNetInfo, dcid);
            fetchEventListByCameraId(devNetInfo, dcid);
            if (rear) {
                fetchPlaybackListByCameraId(devNetInfo, dcid == 0 ? 1 : 0);
                fetchEventListByCameraId(devNetInfo, dcid == 0 ? 1 : 0);
            }

        } else if (rear && !curDevNetInfo.hasRearCamera()) {
            // When the new info reports a rear camera that the stored info lacked, only camera 1
            // is fetched. isQuerying is set only when camera 1 is current, because only the
            // current camera's callback clears it.
            isQuerying = dcid == 1;
            fetchPlaybackListByCameraId(devNetInfo, 1);
            fetchEventListByCameraId(devNetInfo, 1);
        }
        // Stamped and stored on every call, even when nothing was fetched.
        lastFetchInfoTime = System.currentTimeMillis();
        curDevNetInfo = devNetInfo;
    }

    @Nullable
    public DevnetInfo getDevNetInfo(){
        return curDevNetInfo;
    }

    public void initData(Device device)
    {
        this.device = device;
    }

    public boolean isPlayback() {
        if (curDevNetInfo != null) {
            return curDevNetInfo.isPlayback();
        }
        return false;
    }

    public void onActionSwitchCamera() {
        if (curDevNetInfo == null) {
            VLog.d(TAG, "onActionSwitchCamera curDevNetInfo == null");
            return;
        }
        showProgress();
        // Toggles between 0 and 1. The local remoteOptCam changes only on success with myData
        // true.
        int destCamId = (curDevNetInfo.remoteOptCam == 0) ? 1 : 0;
        AsyncUtils.execute(() -> devnetMgr.liveSwitchCam(device, destCamId), response -> {
            if (response.isSuccess() && (boolean) response.myData) {
                curDevNetInfo.remoteOptCam = destCamId;
                hideProgress();
            } else {
                VToast.makeLong(R.string.remote_switch_cam_fail);
                hideProgress();
            }
        });
    }

    /**
     * The speed is sent as its float text, so 1.5f becomes "1.5". It runs on a VRunnable thread,
     * and the result is ignored.
     */
    public void playbackSpeed(final float speed) {
        if (!isPlayback()) {
            VLog.d(TAG, "playbackSpeed : !isPlayback()");
            return;
        }
        new VRunnable("playbackSpeed"){
            @Override
            public void vrun(){
                devnetMgr.playbackSpeed(device.devUuid,speed+"");
            }
        }.start();
    }

    public void quickSeek(int offset) {
        if (curDevNetInfo == null || !isPlayback()) {
            return;
        }
        // Whole seconds since the last fetch, rounded. Fetched 4.6 s ago gives 5, so liveTime 1000
        // and offset 10 seek to 1015.
        int playOffset = (int) Math.round((System.currentTimeMillis() - lastFetchInfoTime) / 1000.0);
        VLog.d(TAG, "quickSeek playOffset " + playOffset);
        startPlayback(curDevNetInfo.liveTime + offset + playOffset, true);
    }

    public void reStartPlayback() {
        VLog.e(TAG, "reStartPlayback =" + curDevNetInfo + " lastSelectPlaybackTime = " + lastSelectPlaybackTime);
        if (curDevNetInfo != null && lastSelectPlaybackTime > 0) {
            startPlayback(lastSelectPlaybackTime, false);
        } else {
            restartDevicePushMedia();
        }
    }

    public void restartDevicePushMedia() {
        // Reset so a later reStartPlayback restarts the live push rather than a playback time.
        lastSelectPlaybackTime = 0;
        AsyncUtils.runOnBg(()-> devnetMgr.liveStart(true, device, new OnDevnetConnectListener() {
            @Override
            public void onCancel(int pipelineNum) {
                VLog.v(TAG, "onCancel remote preview: " + pipelineNum);
            }
            @Override
            public void onException(int pipelineNum, int errorCode) {
                VLog.e(TAG, "onException remote preview: " + pipelineNum + "  error: " + errorCode);
                // Code -3 always shows the network error, whatever the stage.
                if(errorCode == -3) {
                    VToast.makeLong(R.string.svr_network_err);
                    return;
                }
                int errorId = R.string.svr_network_err;
                // Stage 1 maps codes 101 to 103 to SIM messages and anything else to the network
                // error. Stage 2 maps 203 to device offline and any other code to the no-authority
                // tip. Stage 3 is always offline, and any other stage is the network error.
                switch (pipelineNum){
                    case 1:
                        if(errorCode == 101){
                            errorId = R.string.vod_connect_SIMcard_disable;
                        }
                        else if(errorCode == 102){
                            errorId = R.string.sim_first_activate_no_flow_tip;
                        }
                        else if(errorCode == 103){
                            errorId = R.string.sim_need_user_enable_tip;
                        }
                        break;
                    case 2:
                        errorId = (errorCode == 203) ? R.string.vod_device_not_online_text : R.string.g4_dev_remote_link_not_authority_tip;
                        break;
                    case 3:
                        errorId = R.string.vod_device_not_online_text;
                        break;
                    default:
                        errorId = R.string.svr_network_err;
                        break;
                }
                VToast.makeLong(errorId);
            }
            @Override
            public void onResult(String rtmpUrl) {
                // Uses postValue, which LiveData accepts from any thread. The URL is not kept.
                playbackResult.postValue(true);
            }
            @Override
            public boolean onStep(int pipelineNum) {
                VLog.v(TAG, "onStep remote preview on doing: " + pipelineNum);
                // Hands back to liveStart, on each step, whether this ViewModel is destroyed.
                return isDestroy();
            }
        }));
    }

    public void setInitialCamera(String cameraType) {
        this.initialCameraType = cameraType;
    }

    public void setRetryStatus(boolean status) {
        retryStatus = status;
    }

    public void startPlayback(long time, boolean showPro) {
        if (showPro) {
            showProgress();
        }
        // Recorded before the request, so reStartPlayback returns to this time even if the request
        // fails.
        lastSelectPlaybackTime = time;
        // Without a DevnetInfo, camera 0 is used.
        int dcid = curDevNetInfo != null ? curDevNetInfo.remoteOptCam : 0;
        Map<String, Object> args = new HashMap<>();
        args.put("starttime", String.valueOf(time));
        args.put("type", "1");
        args.put("camid", String.valueOf(dcid));
        args.put("speed", "1");
        AsyncUtils.execute(() -> devnetMgr.startPlayback(device.devUuid, args), response -> {
            VLog.d(TAG, "startPlayback rst code " + response.code);
            // Set on every answer. Then myData 1 is a silent success, 2 shows the into-live tip,
            // and any other value or a failed response shows the generic error toast.
            playbackResult.setValue(true);
            if (response.isSuccess()) {
                switch ((int) response.myData) {
                    case 1: return;
                    case 2:
                        VToast.makeLong(R.string.tips_playback_error_into_live);
                        return;
                    default: break;
                }
            }
            VToast.makeLong(R.string.sim_rateplan_bug_exception);
        });
    }

    public void updateDevEventFileList(boolean isDel, List<VBaseFile> files) {
        if (files == null || files.isEmpty()) return;
        // The camera comes from the first file only: its camid parsed as an integer when
        // non-empty, else the rear-camera check on its name. All files are then applied to that
        // camera's list.
        int cam = 0;
        VBaseFile one = files.get(0);
        if (!TextUtils.isEmpty(one.camid)) {
            cam = Integer.parseInt(one.camid);
        } else {
            cam = VBaseFile.isRearCamFile(one.name) ? 1 : 0;
        }
        List<VVideo> eventList = deviceUrgentFiles.get(cam);
        // Until that camera's events have been fetched there is no list, and the update is
        // dropped.
        if (eventList == null) {
            VLog.e(TAG, "updateDevEventFileList eventList == null " + cam);
            return;
        }
        RemoteLiveUtils.updateDevEventFileList(isDel, eventList, files);
        VLog.d(TAG, "updateDevEventFileList " + isDel + " " + eventList);
    }

    public void updateDevVideoFileList(boolean isDel, DevFileInfo devFileInfo) {
        int cam = devFileInfo.camid;
        List<DevFileInfo> devFileList = playbackList.get(cam);
        if (devFileList == null) {
            VLog.e(TAG, "updateDevVideoFileList devFileList == null " + cam);
            return;
        }
        // The result is ignored, so the ruler for the current camera is rebuilt even when the add
        // or delete changed nothing.
        RemoteLiveUtils.updateDevVideoFileList(isDel, devFileList, devFileInfo);
        if (curDevNetInfo != null && curDevNetInfo.remoteOptCam == cam) { // 更新UI
            refreshRulerData(cam);
        }
    }
}
