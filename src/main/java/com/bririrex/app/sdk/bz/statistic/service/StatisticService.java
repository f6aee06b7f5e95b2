/*
 * preInit opens the count store and the status DAO, and initData then uploads the counts and then
 * the status rows on one worker thread. Counts lock on the service and status rows lock on the
 * DAO, so a change that arrives during an upload either waits or stays stored for the next upload.
 * Only an HTTP 200 removes data.
 */
package com.bririrex.app.sdk.bz.statistic.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.bririrex.app.sdk.bz.statistic.db.StatisticStatusDao;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.statistic.model.StatisticStatusInfo;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * Usage statistics: counted events are summed per name in SharedPreferences, setting states are
 * kept in the statisticstatus table; both are uploaded at start and cleared once the server took
 * them.
 */
public class StatisticService extends AbsService {

    private static final String SP_COUNT = "StatisticCount";

    private SharedPreferences countSp;
    private StatisticStatusDao statusDao;

    public StatisticService(Context context) {
        super(context);
    }

    @Override
    public void preInit() {
        countSp = mContext.getSharedPreferences(SP_COUNT, Context.MODE_PRIVATE);
        statusDao = new StatisticStatusDao(mContext);
    }

    @Override
    public void init() {
    }

    @Override
    public void initData() {
        new VRunnable("statistic_upload") {
            @Override
            public void vrun() {
                uploadCounts();
                uploadStatus();
            }
        }.start();
    }

    /** Adds one to the event's count. */
    public synchronized void addStatisticEvent(StatisticCountInfo info) {
        // countSp is null until preInit has run, so events reported before then are dropped
        // instead of throwing.
        if (info == null || StringUtils.isEmpty(info.name) || countSp == null) {
            return;
        }
        // Counts are kept apart per camera: name cameraConnectCount with uuid abc is stored under
        // cameraConnectCount_abc, and without a uuid under cameraConnectCount; model and time are
        // not part of the key.
        String key = StringUtils.isEmpty(info.uuid) ? info.name : info.name + "_" + info.uuid;
        // The read and the increment happen under this method's lock, and uploadCounts holds the
        // same lock through its request, so an event that arrives mid-upload waits and is not
        // wiped by the clear that follows.
        countSp.edit().putLong(key, countSp.getLong(key, 0) + 1).apply();
        VLog.v(TAG, "addStatisticEvent " + info);
    }

    /** Same as addStatisticEvent: one more of the counted event. */
    public void addCount(StatisticCountInfo info) {
        addStatisticEvent(info);
    }

    public void addStatisticEvent(StatisticStatusInfo info) {
        addStatisticEvent(info, false);
    }

    /** Stores the state when it is new or changed; uploadNow sends it at once. */
    public void addStatisticEvent(final StatisticStatusInfo info, boolean uploadNow) {
        if (info == null || statusDao == null) {
            return;
        }
        synchronized (statusDao) {
            StatisticStatusInfo old = statusDao.queryStatisticStatusInfoByNameAndCode(info.name, info.code, info.uuid);
            if (old == null) {
                statusDao.insert(info);
            } else if (old.isNeedUpload || !java.util.Objects.equals(old.configValue, info.configValue)) {
                // Set on the caller's object because one built with the empty constructor has
                // false, which would store the change as already uploaded.
                info.isNeedUpload = true;
                statusDao.update(info);
            }
        }
        if (uploadNow) {
            new VRunnable("statistic_status_upload") {
                @Override
                public void vrun() {
                    uploadStatus();
                }
            }.start();
        }
    }

    public void addStatisticEventList(List<StatisticStatusInfo> infos) {
        if (infos == null) {
            return;
        }
        for (StatisticStatusInfo info : infos) {
            // Each element goes through the same insert-or-update check, with no immediate upload;
            // a null element is skipped by that check.
            addStatisticEvent(info, false);
        }
    }

    /** A camera switch value ("on", "1", "true") as the reported on/off value. */
    public String getConfigValue(String switchValue) {
        // Any other text, including null or "off", counts as off: "ON" gives "1" and null gives
        // "0".
        boolean on = "on".equalsIgnoreCase(switchValue) || "1".equals(switchValue) || "true".equalsIgnoreCase(switchValue);
        return on ? StatisticConstant.STATUS_ON_OFF.ON.value : StatisticConstant.STATUS_ON_OFF.OFF.value;
    }

    /** The parking monitor time of the camera's settings in minutes, -1000 when it has none. */
    public int getParkingMonitoringTime(JSONObject params, String key) {
        if (params == null || !params.has(key)) {
            return -1000;
        }
        String value = params.optString(key);
        if ("off".equalsIgnoreCase(value)) {
            return 0;
        }
        try {
            // Every character other than a digit or minus is stripped: "30min" gives 30, while
            // "abc" leaves an empty string and "5-10" keeps a stray minus, and both fail to parse
            // and give -1000.
            return Integer.parseInt(value.replaceAll("[^0-9-]", ""));
        } catch (NumberFormatException e) {
            return -1000;
        }
    }

    private synchronized int uploadCounts() {
        Map<String, ?> counts = countSp.getAll();
        if (counts.isEmpty()) {
            return 0;
        }
        try {
            JSONObject obj = new JSONObject();
            for (Map.Entry<String, ?> e : counts.entrySet()) {
                obj.put(e.getKey(), e.getValue());
            }
            HttpRequest request = HttpRequest.post(ServerApiV1.STATISTIC_APP_COUNT);
            request.contentType("application/json");
            request.send(obj.toString());
            int code = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STATISTIC_APP_COUNT, obj, code, body));
            // Only a 200 clears the store; when the reply is rejected (-3) or an exception is
            // thrown (-1), the counts stay and are sent again, together with new ones, on the next
            // initData.
            if (code == HttpURLConnection.HTTP_OK) {
                countSp.edit().clear().apply();
                return 0;
            }
            ServerUtils.handleErrRsp(body);
            return -3;
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return -1;
    }

    private int uploadStatus() {
        List<StatisticStatusInfo> infos = statusDao.queryAllNeedUpdate();
        int rst = 0;
        for (StatisticStatusInfo info : infos) {
            String url = info.type == 2
                    ? ServerApiV1.STATISTIC_DEV_STATUS : ServerApiV1.STATISTIC_APP_STATUS;
            try {
                JSONObject obj = new JSONObject();
                obj.put("name", info.name);
                obj.put("code", info.code);
                obj.put("uuid", info.uuid);
                obj.put("configValue", info.configValue);
                HttpRequest request = HttpRequest.post(url);
                request.contentType("application/json");
                // Each row is sent alone as a one-element array, so one failing row does not stop
                // the others.
                request.send(new JSONArray().put(obj).toString());
                int code = request.code();
                String body = request.body();
                VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, obj, code, body));
                if (code == HttpURLConnection.HTTP_OK) {
                    synchronized (statusDao) {
                        StatisticStatusInfo cur = statusDao.queryStatisticStatusInfoByNameAndCode(info.name, info.code, info.uuid);
                        // The row is deleted only if the stored value still equals the one that
                        // was sent; a value that changed during the request keeps its row for the
                        // next upload.
                        if (cur != null && java.util.Objects.equals(cur.configValue, info.configValue)) {
                            statusDao.delect(info.name, info.code, info.uuid);
                        }
                    }
                } else {
                    ServerUtils.handleErrRsp(body);
                    // rst keeps the last failure: a later success does not reset it, and a later
                    // exception turns -3 into -1.
                    rst = -3;
                }
            } catch (Exception e) {
                VLog.e(TAG, e);
                rst = -1;
            }
        }
        return rst;
    }
}
