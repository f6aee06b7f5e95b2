/*
 * Calls the server's collection endpoints (delete, list one page, fetch one collection's content)
 * with JSON POST requests that carry the session cookie. Unlike CloudAlbumDao, the two query
 * methods never return null. On failure they return an empty list or an empty CollectionsContent,
 * and any exception is only logged. Parsing each CloudCollections item also fetches its cover
 * image and resolves its location, so listing does network I/O for every item on the calling
 * thread.
 */
package com.bririrex.app.sdk.bz.cloudalbum.db;

import com.bririrex.app.sdk.bz.cloudalbum.model.CloudCollections;
import com.bririrex.app.sdk.bz.cloudalbum.model.CollectionsContent;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudCollectionsDao extends AbsSrvDao {

    private final String TAG = "CloudCollectionsDao";

    /** 删除合辑 */
    public boolean delCloudAlbumCollections(String list) {
        // The list string is sent unchanged as the body and must already be the JSON the delete
        // endpoint expects.
        String deleteUrl = ServerApiV1.DEL_COLLECTION_URL;
        HttpRequest request = HttpRequest.post(deleteUrl);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        // Starts at 0, so an exception before the status is read leaves the result false.
        int rsp = 0;
        try {
            request.send(list);
            rsp = request.code();
            String rbody = request.body();
            VLog.v(TAG, "delCloudAlbumCollections code:" + rsp + " rbody" + rbody);
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage());
        }
        return rsp == 200;
    }

    /**
     * Always returns a non-null list. It is empty on a non-200 status, and on an exception it
     * holds whatever items were parsed before the failure.
     */
    public ArrayList<CloudCollections> queryCloudCollections(int pageNum, int pageSize, String uuid) {
        String queryUrl = ServerApiV1.GET_COLLECTIONS_LIST_URL;
        HttpRequest request = HttpRequest.post(queryUrl);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        ArrayList<CloudCollections> listInfos = new ArrayList<CloudCollections>();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("uuid", uuid);
            jsonObject.put("pageSize", pageSize);
            request.send(jsonObject.toString());
            String rbody = "";
            int rsp = request.code();
            rbody = request.body();
            VLog.v(TAG, "queryCloudCollections code:" + rsp + " rbody" + rbody);
            if (rsp == 200) {
                JSONObject responseJson = new JSONObject(rbody);
                JSONObject error_info = responseJson.optJSONObject("error_info");
                JSONArray dataArray = error_info.optJSONArray("data");
                // The page count is copied into the totoalPage field of every item, so any single
                // item tells the caller how many pages exist.
                int totalPage = error_info.optInt("totalPage");
                for (int j = 0; j < dataArray.length(); j++) {
                    CloudCollections collections = new CloudCollections();

                    collections.totoalPage = totalPage;
                    JSONObject everyObject = dataArray.optJSONObject(j);
                    // parseJson also downloads the cover bitmap, so each item costs an extra
                    // blocking request.
                    collections.parseJson(everyObject);
                    listInfos.add(collections);
                }
            } else {
                // 异常处理
                ServerUtils.handleErrRsp(rbody);
            }

        } catch (Exception e) {
            VLog.e(TAG, e.getMessage());
        }
        return listInfos;
    }

    /**
     * Always returns a non-null object; on a non-200 status or an exception its fields keep their
     * defaults.
     */
    public CollectionsContent queryCollectionsContent(long storyId) {
        String queryUrl = ServerApiV1.GET_COLLECTION_DESC_URL;
        HttpRequest request = HttpRequest.post(queryUrl);
        request.contentType("application/json");
        request.header("Cookie", getCookie());

        CollectionsContent collectionsContent = new CollectionsContent();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("storyId", storyId);
            request.send(jsonObject.toString());
            String rbody = "";
            int rsp = request.code();
            rbody = request.body();
            VLog.v(TAG, "queryCollectionsContent code:" + rsp + " rbody" + rbody);
            if (rsp == 200) {
                JSONObject responseJson = new JSONObject(rbody);
                JSONObject error_info = responseJson.optJSONObject("error_info");
                // The error_info object itself holds the collection content and is parsed
                // directly.
                collectionsContent.parseJson(error_info);
            } else {
                // 异常处理
                ServerUtils.handleErrRsp(rbody);
            }
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage());
        }

        return collectionsContent;
    }
}
