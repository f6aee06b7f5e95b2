/*
 * Sends and reads user feedback over HTTP: loading feedback categories, submitting a feedback
 * item, posting and listing its messages, fetching one item, listing new replies and updating a
 * message's status. Each method builds a request from a ServerApiV1 endpoint, attaches getCookie()
 * as the Cookie header and logs url, status and body through VLog. GET and PUT go through
 * HttpRequest, and POSTs go through CloudService.postJson. On 200 the body is mapped with omapper,
 * and other codes hand the body to ServerUtils.handleErrRsp. Exceptions are logged and swallowed,
 * so failure shows up only as a null result or -1.
 */
package com.bririrex.app.sdk.bz.feedback.db;

import com.hjq.language.MultiLanguages;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.cloud.CloudService;
import com.bririrex.app.sdk.bz.feedback.model.Feedback;
import com.bririrex.app.sdk.bz.feedback.model.FeedbackMsg;
import com.bririrex.app.sdk.bz.feedback.model.FeedbackTypeGroup;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.LanguageUtilsKt;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FeedBackNao extends AbsSrvDao {
    private final static String TAG_LOG = "FeedBackSrvDao";

    public FeedBackNao() {
    }

    /**
     * The app's current language, turned into a string by LanguageUtilsKt.getStr, is sent as the
     * "language" query parameter, so the server returns category names for that language; returns
     * the groups on 200 and null otherwise.
     */
    public List<FeedbackTypeGroup> loadFeedbackTypeData() {
        String str = LanguageUtilsKt.getStr(MultiLanguages.getAppLanguage(AppLib.getInstance().appContext));
        Map<String, Object> params = new HashMap<>();
        params.put("language", str);
        String url = HttpRequest.append(ServerApiV1.SERVER_FEEDBACK_TYPE_LIST, params);
        HttpRequest httpRequest = HttpRequest.get(url);
        httpRequest.contentType("application/json");
        httpRequest.header("Cookie", getCookie());
        List<FeedbackTypeGroup> feedbackTypeGroups;
        try {
            int code = httpRequest.code();
            String body = httpRequest.body();
            VLog.v(TAG_LOG, String.format("url:%s|rsp:%s|rbody:%s", url, code, body));
            if (code == 200) {
                // JsonUtils.toObjectList is given ArrayList.class and the element class so the
                // JSON array becomes a list of FeedbackTypeGroup rather than untyped maps.
                feedbackTypeGroups = JsonUtils.toObjectList(omapper, body, ArrayList.class, FeedbackTypeGroup.class);
                return feedbackTypeGroups;
            } else {
                // After the error body is handled, control falls through to the shared null
                // return.
                ServerUtils.handleErrRsp(body);
            }
        } catch (Exception e) {
            VLog.e(TAG_LOG, e);
        }
        // Null covers both a non-200 reply and any exception, so callers cannot tell these apart.
        return null;
    }

    public int submitFeedback(Feedback feedback) {
        String url = "";
        String bodyString = "";
        try {
            String bodyJsonStr = omapper.writeValueAsString(feedback);
            url = ServerApiV1.SERVER_COMMIT_FEEDBACK;
            bodyString = bodyJsonStr;
            CloudService.PostResult rlt = CloudService.postJson(ServerApiV1.SERVER_COMMIT_FEEDBACK, bodyJsonStr, getCookie());
            VLog.v(TAG_LOG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, bodyString,
                    rlt.code, rlt.body));
            if (rlt.code == 200) {
                JSONObject json = new JSONObject(rlt.body);
                // optLong yields 0 when "id" is missing or not numeric, so a 200 reply without an
                // id still returns 0 with feedback.id set to 0.
                feedback.id = json.optLong("id");
                return 0;
            } else {
                ServerUtils.handleErrRsp(rlt.body);
            }
        } catch (Exception e) {
            VLog.e(TAG_LOG, e);
        }
        return -1;
    }

    /**
     * Same flow as submitFeedback for a single message: on 200 the returned "id" is stored in
     * msg.id and 0 is returned, otherwise -1.
     */
    public int insertInteract(FeedbackMsg msg) {
        String url = "";
        String bodyString = "";
        try {
            String bodyJsonStr = omapper.writeValueAsString(msg);
            url = ServerApiV1.SERVER_COMMIT_FEEDBACK_MSG;
            bodyString = bodyJsonStr;
            CloudService.PostResult rlt = CloudService.postJson(ServerApiV1.SERVER_COMMIT_FEEDBACK_MSG, bodyJsonStr, getCookie());
            VLog.v(TAG_LOG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, bodyString,
                    rlt.code, rlt.body));
            if (rlt.code == 200) {
                JSONObject json = new JSONObject(rlt.body);
                msg.id = json.optLong("id");
                return 0;
            } else {
                ServerUtils.handleErrRsp(rlt.body);
            }
        } catch (Exception e) {
            VLog.e(TAG_LOG, e);
        }
        return -1;
    }

    /**
     * A negative curId leaves start_id out of the body; for example curId -1, pageNum 1, pageSize
     * 20 sends {"pageNum":1,"pageSize":20}, while curId 5 adds "start_id":5. Returns null on any
     * failure.
     */
    public List<Feedback> queryAllFeedBacks(long curId, int pageNum, int pageSize) {
        String url = "";
        String bodyString = "";
        try {
            JSONObject json = new JSONObject();
            // This endpoint takes camelCase paging keys, whereas queryInteractionsByTheme sends
            // page_num and page_size.
            json.put("pageNum", pageNum);
            json.put("pageSize", pageSize);
            if (curId >= 0) {
                json.put("start_id", curId);
            }
            String bodyJsonStr = json.toString();
            url = ServerApiV1.SERVER_QUERRY_FEEDBACKS;
            bodyString = bodyJsonStr;
            CloudService.PostResult rlt = CloudService.postJson(ServerApiV1.SERVER_QUERRY_FEEDBACKS, bodyJsonStr, getCookie());
            VLog.v(TAG_LOG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, bodyString,
                    rlt.code, rlt.body));
            if (rlt.code == 200) {
                return JsonUtils.toObjectList(omapper, rlt.body, ArrayList.class, Feedback.class);
            } else {
                ServerUtils.handleErrRsp(rlt.body);
            }
        } catch (Exception e) {
            VLog.e(TAG_LOG, "Exception===" + e);
        }
        return null;
    }

    /**
     * Pages through the messages of one feedback thread, with the same start_id rule as
     * queryAllFeedBacks: it is sent only when curId >= 0.
     */
    public List<FeedbackMsg> queryInteractionsByTheme(long curId, long themeId, int pageNum, int pageSize) {
        String url = "";
        String bodyString = "";
        try {
            JSONObject json = new JSONObject();
            json.put("page_num", pageNum);
            json.put("page_size", pageSize);
            if (curId >= 0) {
                json.put("start_id", curId);
            }
            String bodyJsonStr = json.toString();
            url = ServerApiV1.SERVER_QUERRY_FEEDBACK_ALLMSG;
            bodyString = bodyJsonStr;
            // themeId is put into the endpoint template through String.format. The log line above
            // prints the unformatted template.
            CloudService.PostResult rlt = CloudService.postJson(String.format(ServerApiV1.SERVER_QUERRY_FEEDBACK_ALLMSG, themeId), bodyJsonStr, getCookie());
            VLog.v(TAG_LOG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, bodyString,
                    rlt.code, rlt.body));
            if (rlt.code == 200) {
                return JsonUtils.toObjectList(omapper, rlt.body, ArrayList.class, FeedbackMsg.class);
            } else {
                ServerUtils.handleErrRsp(rlt.body);
            }
        } catch (Exception e) {
            VLog.e(TAG_LOG, e);
        }
        return null;
    }

    /**
     * id is put into the detail endpoint template through String.format, and a 200 body is read as
     * one Feedback object rather than a list.
     */
    public Feedback queryFeedBack(long id) {
        String url = ServerApiV1.SERVER_QUERRY_FEEDBACK_DETAIL;
        HttpRequest httpReq = HttpRequest.get(String.format(url, id));
        httpReq.contentType("application/json");
        httpReq.header("Cookie", getCookie());
        try {
            int code = httpReq.code();
            String rsp = httpReq.body();
            VLog.v(TAG_LOG, String.format("url:%s|rsp:%s|rbody:%s", url, code, rsp));
            if (code == 200) {
                return omapper.readValue(rsp, Feedback.class);
            } else {
                ServerUtils.handleErrRsp(rsp);
            }
        } catch (Exception e) {
            VLog.e(TAG_LOG, e);
        }
        return null;
    }

    /**
     * Takes no parameters and sends only the cookie; unlike the other methods, a non-200 reply
     * returns null without passing the body to ServerUtils.handleErrRsp.
     */
    public List<FeedbackMsg> queryNewInteractions() {
        String url = ServerApiV1.SERVER_QUERRY_FEEDBACK_REPLYS;
        HttpRequest httpReq = HttpRequest.get(String.format(url));
        httpReq.contentType("application/json");
        httpReq.header("Cookie", getCookie());
        try {
            int code = httpReq.code();
            String rsp = httpReq.body();
            VLog.v(TAG_LOG, String.format("url:%s|rsp:%s|rbody:%s", url, code, rsp));
            if (code == 200) {
                return JsonUtils.toObjectList(omapper, rsp, ArrayList.class, FeedbackMsg.class);
            }
        } catch (Exception e) {
            VLog.e(TAG_LOG, e);
        }
        return null;
    }

    /**
     * Sends the whole serialized message with PUT and looks only at the status code: 200 gives 0,
     * anything else -1. The response body is read only on the error path.
     */
    public int setFbMsgStatu(FeedbackMsg msg) {
        String url = ServerApiV1.SERVER_QUERRY_FEEDBACK_SETSTATU;
        HttpRequest httpReq = HttpRequest.put(url);
        httpReq.contentType("application/json");
        httpReq.header("Cookie", getCookie());
        try {
            String param = omapper.writeValueAsString(msg);
            // The JSON payload is written before code() is asked for the response status.
            httpReq.send(param);
            int code = httpReq.code();
            VLog.v(TAG_LOG, String.format("url:%s|param:%s|rsp:%s", url, param, code));
            if (code == 200) {
                return 0;
            } else {
                ServerUtils.handleErrRsp(httpReq.body());
            }
        } catch (Exception e) {
            VLog.e(TAG_LOG, e);
        }
        return -1;
    }
}
