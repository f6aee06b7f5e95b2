/*
 * Posts a paging request to the caption endpoint with the session cookie and maps a 200 body to a
 * list of ImgSubtitles. A non-200 body goes to ServerUtils.handleErrRsp, and every failure path,
 * exceptions included, ends in null.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.bz.paiyouq.model.ImgSubtitles;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** The cloud's picture captions (Chinese with English), page by page. */
public class SubtitlesNao extends AbsSrvDao {
    private static final String TAG = "SubtitlesNao";

    /** One page of captions; null when the call failed. */
    public List<ImgSubtitles> queryEnshireFrag(int page, int pageSize) {
        String url = ServerApiV1.SUBTITLES_QUERY;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            // The paging values are sent unchanged as a JSON body under the keys page_num and
            // page_size.
            JSONObject param = new JSONObject();
            param.put("page_num", page);
            param.put("page_size", pageSize);
            request.send(param.toString());
            int code = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, param, code, body));
            if (code == 200) {
                // The body is read as a JSON array into an ArrayList of ImgSubtitles with the
                // shared mapper; a parse error is caught and gives null.
                return JsonUtils.toObjectList(omapper, body, ArrayList.class, ImgSubtitles.class);
            }
            ServerUtils.handleErrRsp(body);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }
}
