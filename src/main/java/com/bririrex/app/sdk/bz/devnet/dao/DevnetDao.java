/*
 * Wraps the server calls for device networking status: binding pending devices to the logged-in
 * user, fetching a play URL, listing recent events and querying the status itself. checkStatus
 * first sends any pending bind records through bindMyDeviceAuhtority(false), then posts the status
 * query. On success it stores the raw body offline, unpacks it with unpackStatus and caches it per
 * uuid in cacheDatas. getLastStatus reads that cache, falls back to the phone's location for the
 * connected 4G device, and patches bind names from local pending records. Every access to
 * cacheDatas synchronizes on the map itself.
 */
package com.bririrex.app.sdk.bz.devnet.dao;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.api.ServerApi;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.devnet.model.DevnetRecord;
import com.bririrex.app.sdk.bz.devnet.model.DevnetStatus;
import com.bririrex.app.sdk.bz.devnet.model.OfflineData;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.vod.db.LocalSaveUserOptBeanDao;
import com.bririrex.app.sdk.bz.vod.model.LocalSaveUserOptBean;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.extentions._CoroutinesKt;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.LogcatUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 联网相关接口服务类
 */
public class DevnetDao extends AbsSrvDao {
    private static final String TAG                   = "DevnetDao";

    private OfflineDao          offlineDao;
    /**
     * 缓存的联网状态
     */
    private HashMap<String, DevnetStatus> cacheDatas  = new HashMap<>();
    /**
     * Local store of pending bind records. Each row holds a device uuid, a server user id and an
     * operation time, and rows are deleted once the server accepts the bind.
     */
    private LocalSaveUserOptBeanDao       locaOptDao;

    public DevnetDao(OfflineDao offlineDao, LocalSaveUserOptBeanDao locaOptDao) {
        this.offlineDao = offlineDao;
        this.locaOptDao = locaOptDao;
    }

    /**
     * 解包联网状态数据
     *
     * @param rst
     * @return
     */
    private DevnetStatus unpackStatus(ServerRst<JSONObject> rst) {
        // Every field is read with the opt getters, so a missing key gives 0 for ints and longs,
        // an empty string for strings and NaN for doubles instead of throwing. A reply without
        // coordinates therefore yields a VLatLng holding NaN.
        DevnetStatus devStatus = new DevnetStatus();
        devStatus.mqtt = rst.result.optInt("mqtt");
        devStatus.status = rst.result.optInt("status");
        double currLatitude = rst.result.optDouble("currLatitude");
        double currLongitude = rst.result.optDouble("currLongitude");
        int currGpsType = rst.result.optInt("currGpsType");
        devStatus.lastLatlng = new VLatLng(currLatitude, currLongitude, currGpsType);
        devStatus.currentTime = rst.result.optLong("currTime");
        devStatus.gpsUpdateTime = rst.result.optLong("gpsUpdateTime");
        double imgLatitude = rst.result.optDouble("imageLatitude");
        double imgLongitude = rst.result.optDouble("imageLongitude");
        int imageGpsType = rst.result.optInt("imageGpsType");
        devStatus.imageLatlng = new VLatLng(imgLatitude, imgLongitude, imageGpsType);
        devStatus.imagePath = rst.result.optString("imagePath");
        devStatus.imageTime = rst.result.optLong("imageTime");
        devStatus.bindUsername = rst.result.optString("bindUsername");
        devStatus.bindNickname = rst.result.optString("bindNickname");
        // Both wake flags start false, so they stay false when awakenPower is absent, empty or not
        // parseable.
        devStatus.isSuportSmsWaken = false;
        devStatus.isSuportMqttWaken = false;
        // awakenPower arrives as a JSON string nested in the result, so it is parsed a second
        // time. A value of exactly 1 in smsType or mqttType turns the matching flag on, and any
        // other value leaves it off.
        String awakeRoot = rst.result.optString("awakenPower");
        if (!StringUtils.isEmpty(awakeRoot)) {
            try {
                JSONObject awakeObj = new JSONObject(awakeRoot);
                devStatus.isSuportSmsWaken = awakeObj.optInt("smsType") == 1;
                devStatus.isSuportMqttWaken = awakeObj.optInt("mqttType") == 1;
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
        }
        devStatus.p2pUid = rst.result.optString("p2pUid");
        devStatus.p2pSk = rst.result.optString("p2pSk");
        devStatus.p2pBrand = rst.result.optString("p2pBrand");
        devStatus.p2pRegion = rst.result.optInt("p2pRegion");
        return devStatus;
    }

    /**
     * 绑定设备到当前用户名下
     *
     * @param auth
     *            绑定成功后是否刷新设备联网状态
     */
    public boolean bindMyDeviceAuhtority(boolean auth) {
        // Without a logged-in user nothing is sent and false is returned, so pending records stay
        // for a later call.
        User curUser = getUser();
        if (curUser == null || !curUser.isLogon) {
            return false;
        }

        List<LocalSaveUserOptBean> list = locaOptDao.queryDevnetNeedBindAuthority();
        // No pending records counts as success and no request is made.
        if (list.isEmpty()) {
            return true;
        }

        HttpRequest request = HttpRequest.post(ServerApi.DEVNET_BINE_OWNER);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            // The body is {"uuids":[{uuid,userId,authTime},...]}, with one entry per pending
            // record, so all pending binds go in a single request.
            JSONObject params = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject obj = null;
            for (LocalSaveUserOptBean localSaveUserOptBean : list) {
                obj = new JSONObject();
                obj.put("uuid", localSaveUserOptBean.devUuid);
                obj.put("userId", localSaveUserOptBean.userServerId);
                obj.put("authTime", localSaveUserOptBean.optTime);
                array.put(obj);
            }
            params.put("uuids", array);
            request.send(params.toString());
            int httpStatus = request.code();
            String rbody = request.body();
            VLog.v(
                    TAG,
                    String.format("url:%s|params:%s|rsp:%s|rbody:%s", ServerApi.DEVNET_BINE_OWNER, params, httpStatus, rbody));
            ServerRst<String> rst = ServerRst.makeString(httpStatus, rbody);
            if (rst.isSuccess()) {
                // Records are removed only after the server reports success. On failure or
                // exception they remain and are resent by the next call. With auth true,
                // checkStatus runs after each deletion, and because checkStatus itself calls this
                // method with false, records still pending at that moment are posted from inside
                // that call.
                for (LocalSaveUserOptBean localSaveUserOptBean : list) {
                    locaOptDao.deleteDeviceById(localSaveUserOptBean.id);
                    if (auth) {
                        Device device = AppLib.getInstance().devMgr.getDevByUuid(localSaveUserOptBean.devUuid);
                        // checkStatus handles a null device by logging and returning null.
                        checkStatus(device);
                    }
                }

                // 用户绑定成功后，检查并缓存订阅能力
                if (!list.isEmpty()) {
                    // Only the first record's uuid is used for the subscription check. It runs on
                    // its own VRunnable, so this method does not wait for it.
                    final String devUuid = list.get(0).devUuid;
                    new VRunnable("check_subscribe_cap_after_auth") {
                        @Override
                        public void vrun() {
                            AppLib.getInstance().userMgr.checkAndCacheSubscribeCap(devUuid);
                        }
                    }.start();
                }
                return true;
            }
        } catch (Exception e) {
            VLog.e(TAG, "bindMyDeviceAuhtority 出错，message = " + e.getMessage());
        }
        return false;
    }

    /**
     * 检测播放地址
     *
     * @param uuid
     * @return 播放地址，失败返回null
     */
    public String checkPlayUrl(String uuid) {
        // GET with the uuid formatted into the URL. On success an absent playUrl gives an empty
        // string, while a failed reply or an exception gives null.
        HttpRequest request = HttpRequest.get(String.format(ServerApi.DEVNET_CHECK_PLAY_URL, uuid));
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int httpStatus = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|params:%s|rsp:%s|rbody:%s", ServerApi.DEVNET_CHECK_PLAY_URL, uuid, httpStatus,
                    rbody));
            ServerRst<JSONObject> rst = ServerRst.makeJson(httpStatus, rbody);
            if (rst.isSuccess()) {
                return rst.result.optString("playUrl");
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    /**
     * 检测最近事件列表
     *
     * @param devUuid
     * @return
     */
    public ArrayList<DevnetRecord> checkRecentEvent(String devUuid) {
        HttpRequest request = HttpRequest.post(ServerApi.DEVNET_CHECK_RECENT_EVENT);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject params = new JSONObject();
            params.put("uuid", devUuid);
            request.send(params.toString());
            int httpStatus = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|params:%s|rsp:%s|rbody:%s", ServerApi.DEVNET_CHECK_RECENT_EVENT,
                    devUuid, httpStatus, rbody));
            ServerRst<JSONObject> rst = ServerRst.makeJson(httpStatus, rbody);
            // Null signals failure. A successful reply without eventAndStatusList gives an empty
            // list, so callers can tell the two cases apart.
            if (!rst.isSuccess()) {
                return null;
            }
            ArrayList<DevnetRecord> records = new ArrayList<DevnetRecord>();
            JSONArray array = rst.result.optJSONArray("eventAndStatusList");
            if (array != null) {
                JSONObject obj = null;
                DevnetRecord record = null;
                for (int i = 0; i < array.length(); i++) {
                    record = new DevnetRecord();
                    // getJSONObject, getInt and getLong throw on a missing or mistyped field, and
                    // that exception drops the whole list: the method returns null rather than a
                    // partial list.
                    obj = array.getJSONObject(i);
                    // 仅校验字段存在，缺失时抛出异常
                    obj.getInt("recordType");
                    record.eventType = obj.getInt("eventType");
                    record.time = obj.getLong("time");
                    records.add(record);
                }
            }
            DevnetRecord.sort(records);
            return records;
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    /**
     * 检测当前设备是否支持联网
     *
     * @param device
     *            必要参数
     * @return null，有异常
     */
    public DevnetStatus checkStatus(Device device) {
        // Delegates with report false, so no remote location event is recorded.
        return checkStatus(device, false);
    }

    /**
     * 获取最近一次的联网状态
     *
     * @param uuid
     * @return
     */
    @Nullable
    public DevnetStatus getLastStatus(String uuid) {
        DevnetStatus devnetStatus;
        // The cache is read under its own lock because checkStatus writes to it from other
        // callers.
        synchronized (cacheDatas) {
            devnetStatus = cacheDatas.get(uuid);
        }
        VLog.v(TAG, "DevnetStatus:" + devnetStatus);
        // A cached hit is returned at once. The lambda handed to _CoroutinesKt.io edits the very
        // object held in the map, so a caller keeping the returned reference can see bindUsername
        // and bindNickname change afterwards.
        if (devnetStatus != null) {
            User user = getUser();
            if (user != null) {
                _CoroutinesKt.io(() -> {
                    LocalSaveUserOptBean localSaveUserOptBean = locaOptDao.queryDevnetNeedBindAuthority(uuid);
                    // Names are overwritten only when a bind for this uuid is still pending
                    // locally and belongs to the current user. The status then shows the local
                    // user as owner before the server has confirmed the bind.
                    if (localSaveUserOptBean == null || user.serverUserId != localSaveUserOptBean.userServerId) {
                        return;
                    }

                    synchronized (cacheDatas) {
                        DevnetStatus cached = cacheDatas.get(uuid);
                        // The entry is looked up again under the lock because it may have been
                        // replaced or removed by the time the lambda runs.
                        if (cached == null) {
                            return;
                        }
                        cached.bindUsername = user.loginName;
                        cached.bindNickname = user.nickName;
                    }
                });
            }

            return devnetStatus;
        }

        if (devnetStatus == null) {
            // 当前连接的4G设备，使用本机最近位置作为默认状态
            Device devBuf = AppLib.getInstance().devMgr.getCurConnectDev();
            // Fallback applies only to the currently connected device, only if it supports 4G and
            // its uuid equals the requested one; otherwise null is returned. Example: the cache is
            // empty for uuid A. If the connected 4G device is A, a new status carries the phone's
            // last location as lastLatlng; if it is B, the result is null.
            if (devBuf != null && devBuf.isSupport4G() && devBuf.devUuid.equals(uuid)) {
                devnetStatus = new DevnetStatus(false);
                VLocationInfo locInfo = AppLib.getInstance().gpsMgr.bdLocMgr.getLastLocation();
                if (locInfo != null) {
                    devnetStatus.lastLatlng = locInfo.getLatLng();
                }
            }
        }

        // This fallback status is not put into cacheDatas. Unless checkStatus has filled the cache
        // for this uuid in the meantime, the task below finds no entry and changes nothing.
        User user = getUser();
        if (devnetStatus != null && user != null) {
            _CoroutinesKt.io(() -> {
                LocalSaveUserOptBean localSaveUserOptBean = locaOptDao.queryDevnetNeedBindAuthority(uuid);
                if (localSaveUserOptBean == null || user.serverUserId != localSaveUserOptBean.userServerId) {
                    return;
                }

                synchronized (cacheDatas) {
                    DevnetStatus cached = cacheDatas.get(uuid);
                    if (cached == null) {
                        return;
                    }
                    cached.bindUsername = user.loginName;
                    cached.bindNickname = user.nickName;
                }
            });
        }
        return devnetStatus;
    }

    /**
     * 检测当前设备是否支持联网
     *
     * @param device
     *            必要参数
     * @param report
     *            是否上报远程定位事件
     * @return null，有异常
     */
    public DevnetStatus checkStatus(Device device, boolean report) {
        // A null device is logged with a stack trace and yields null without any request.
        if (device == null) {
            LogcatUtils.printStack(TAG, "checkStatus，device 为空，请检查调用");
            return null;
        }
        // 优先绑定待授权的设备
        bindMyDeviceAuhtority(false);
        HttpRequest request = HttpRequest.post(ServerApi.DEVNET_CHECK_STATUS);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject params = new JSONObject();
            params.put("uuid", device.devUuid);
            params.put("pcode", GlobalConfig.appMode.pcode);
            request.send(params.toString());
            int httpStatus = request.code();
            String rbody = request.body();
            VLog.v(TAG,
                    String.format("url:%s|params:%s|rsp:%s|rbody:%s", ServerApi.DEVNET_CHECK_STATUS, params, httpStatus,
                            rbody));
            ServerRst<JSONObject> rst = ServerRst.makeJson(httpStatus, rbody);
            // 上报远程定位事件
            if (report && VerConstant.modeMatchMethod(device).equals("BelteTix Mini5")) {
                AppLib.getInstance().reportService.addEvent(
                        CollectionFactory.createRemoteLocationEvent(device.devUuid, device.model,
                                rst.isSuccess() ? 1 : 2, rst.httpStatus, rst.code, rst.result.toString()));
            }
            // 请求成功
            if (rst.isSuccess()) {
                // On success the raw body is saved offline under key_devnet_status_ plus the uuid,
                // then unpacked and cached under the uuid, replacing any earlier entry. On failure
                // the cache and the offline copy are left as they were and null is returned.
                offlineDao.save(new OfflineData("key_devnet_status_" + device.devUuid, rbody));
                DevnetStatus devStatus = unpackStatus(rst);
                synchronized (cacheDatas) {
                    cacheDatas.put(device.devUuid, devStatus);
                }
                return devStatus;
            }

        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }
}
