/*
 * Calls the server's cloud album endpoints with JSON POST requests that carry the session cookie
 * from AbsSrvDao.getCookie(). Each method builds its request, sends a body, reads the status and
 * body, and logs them. A failure returns false or null and is not rethrown. queryCloudAlbum turns
 * one page of the response into CloudAlbumData items, passing the requested alarm type into each
 * item.
 */
package com.bririrex.app.sdk.bz.cloudalbum.db;

import android.text.TextUtils;

import com.bririrex.app.sdk.bz.cloudalbum.model.CloudAlbumData;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudAlbumDao extends AbsSrvDao {

    public static final String  TAG                   = "CloudAlbumDao";
    /**
     * Sent as pageSize on every queryCloudAlbum call, so a full page holds at most 30 items before
     * filtering.
     */
    public static final int     CLOUD_ALBUM_PAGE_SIZE = 30;

    /**
     * The list string is sent as the raw request body, so the caller must supply the JSON text the
     * endpoint expects. The method returns true only for status 200; any exception returns false.
     */
    public boolean deleteCloudAlbum(String list) {
        String deleteUrl = ServerApiV1.DEL_CLOUDALBUM_LIST_URL;
        HttpRequest request = HttpRequest.post(deleteUrl);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        int rsp;
        try {
            request.send(list);
            rsp = request.code();
            String rbody = request.body();
            VLog.v(TAG, "deleteCloudAlbum code:" + rsp + " rbody" + rbody);
        } catch (Exception e) {
            VLog.e(TAG, e.toString());
            return false;
        }
        return rsp == 200;
    }

    /**
     * Returns true only when a 200 response has error_info.unReadCount above 0. A non-200 status,
     * a missing error_info object, or any other exception gives false.
     */
    public boolean hasNewCloudAlbumMsg(String uuid) {
        String newMsgUrl = ServerApiV1.GET_COLLECTION_NEW_MSG;
        HttpRequest request = HttpRequest.post(newMsgUrl);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uuid", uuid);
            request.send(jsonObject.toString());
            String rbody = "";
            int rsp = request.code();
            rbody = request.body();
            VLog.v(TAG, "hasNewCloudAlbumMsg code:" + rsp + " rbody" + rbody);
            if (rsp == 200) {
                JSONObject object = new JSONObject(rbody);
                // optLong gives 0 for a missing count, so a body without unReadCount reads as no
                // new messages; a count of 3 reads as true.
                long unReadCount = object.optJSONObject("error_info").optLong("unReadCount");
                return unReadCount > 0;
            }
        } catch (Exception e) {
            VLog.v(TAG, e.getMessage());
            return false;
        }
        return false;
    }

    /**
     * Returns the parsed list on status 200, even when it is empty. It returns null on any other
     * status or on an exception, so callers must tell an empty page apart from a failure.
     */
    public ArrayList<CloudAlbumData> queryCloudAlbum(int type, int pageNum, String uuid) {
        String queryUrl = ServerApiV1.GET_CLOUDALBUM_LIST_URL;
        HttpRequest request = HttpRequest.post(queryUrl);
        request.contentType("application/json");
        request.header("Cookie", getCookie());

        ArrayList<CloudAlbumData> listInfos = new ArrayList<CloudAlbumData>();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uuid", uuid);
            jsonObject.put("alarmType", type);
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", CLOUD_ALBUM_PAGE_SIZE);
            request.send(jsonObject.toString());
            String rbody = "";
            int rsp = request.code();
            rbody = request.body();
            VLog.v(TAG, "queryCloudAlbum " + queryUrl + "code:" + rsp + " rbody;\n" + rbody);
            if (rsp == 200) {
                JSONObject responseJson = new JSONObject(rbody);
                JSONObject error_info = responseJson.optJSONObject("error_info");
                JSONArray dataArray = error_info.optJSONArray("data");
                for (int j = 0; j < dataArray.length(); j++) {
                    CloudAlbumData albumData = new CloudAlbumData();
                    // Set before parseJson, which does not read or overwrite alarmType, so each
                    // item keeps the type that was queried.
                    albumData.alarmType = type;
                    JSONObject everyObject = dataArray.optJSONObject(j);
                    albumData.parseJson(everyObject);
                    // thumUrl is empty when the item's content has no url or its nested JSON
                    // failed to parse. Such items are dropped, so a page can hold fewer than 30
                    // items.
                    if (!TextUtils.isEmpty(albumData.thumUrl)) {
                        listInfos.add(albumData);
                    }
                }
                return listInfos;
            } else {
                // 异常处理
                ServerUtils.handleErrRsp(rbody);
            }
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage());
            return null;
        }
        // Reached after a non-200 response has been passed to ServerUtils.handleErrRsp.
        return null;
    }

}
