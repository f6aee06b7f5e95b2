/*
 * Wraps the server's event endpoints as blocking HTTP calls. Each method builds a POST with a JSON
 * body and the cookie from the inherited getCookie(), sends it, reads the status and body, logs
 * all four at verbose level, and maps the outcome to a return value. Bodies are either a
 * hand-built JSONObject or an EventInfo written by the inherited omapper, and list replies are
 * decoded by that mapper through JsonUtils. The methods keep no state of their own, so they can be
 * called in any order. Their failure signals differ: int results mix 0, -1, -3 and
 * ServerUtils.handleErrRsp codes, list queries return null, and queryEvent pairs a code with its
 * result.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.bz.paiyouq.model.EventInfo;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EventNao extends AbsSrvDao{

    private final static String TAG = "EventNao";
    
    /**
     * Applies the user to an event with a contact phone number. It returns 0 only for HTTP 200 and
     * -1 for any other status and for any exception, so callers cannot tell a server rejection
     * from a network failure.
     */
    public int applyEvent(long userId, long activeId, String phoneNo){
        
        HttpRequest request = HttpRequest.post(ServerApiV1.EVENT_APPLY);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try{
            JSONObject obj = new JSONObject();
            obj.put("userId", userId);
            obj.put("activeId", activeId);
            obj.put("phoneNo", phoneNo);
            
            // The status and body are read only after the payload is sent, and the body is read
            // for every status so it can be logged.
            request.send(obj.toString());
            
            int code = request.code();
            String body = request.body();
            
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.EVENT_APPLY, obj.toString(), code, body));
            
            // Any other status, including other 2xx codes such as 201 or 204, falls through to -1.
            if (code == HttpURLConnection.HTTP_OK) {
               return 0;
            }
        }catch (Exception e) {
            VLog.e(TAG, e);
        }
        return -1;
    }

    /**
     * Creates an event from a whole EventInfo. It returns 0 on HTTP 200, the value of
     * ServerUtils.handleErrRsp(body) for any other status, and -1 if serialization, the request or
     * the error handling throws.
     */
    public int createEvent(EventInfo eventInfo) {
        
        HttpRequest request = HttpRequest.post(ServerApiV1.EVENT_CREATE);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        
        try {
            // Serialization is inside the try, so an EventInfo the mapper cannot write yields -1
            // before any request is sent.
            String param = omapper.writeValueAsString(eventInfo);
            request.send(param);
            
            int code = request.code();
            String body = request.body();
            
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.EVENT_CREATE, param, code, body));
            
            // Failures here carry whatever handleErrRsp derives from the body, so callers should
            // not assume every failure is -1.
            if (code != HttpURLConnection.HTTP_OK) 
            {
                return ServerUtils.handleErrRsp(body);
            }
        } catch (Exception ex) {
            VLog.e(TAG, ex);
            return -1;
        }
        
        return 0;
    }

    /**
     * Deletes an event for a user with a reason. It returns -1 when an exception is thrown and -3
     * when the server answers with any status other than 200.
     */
    public int delEvent(long userId, long activeId, String reason){
        
        HttpRequest request = HttpRequest.post(ServerApiV1.EVENT_DEL);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try{
            JSONObject obj = new JSONObject();
            obj.put("userId", userId);
            obj.put("activeId", activeId);
            obj.put("reason", reason);
            
            request.send(obj.toString());
            
            int code = request.code();
            String body = request.body();
            
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.EVENT_DEL, obj.toString(), code, body));
            
            if (code == HttpURLConnection.HTTP_OK) {
                return 0;
            }
        }catch (Exception e) {
            VLog.e(TAG, e);
            return -1;
        }
        // This line is reached only after a completed request with a non-200 status, because the
        // catch already returns -1.
        return -3;
    }
    
    /**
     * Removes an applicant from an event with a reason. It uses delEvent's convention: 0 for 200,
     * -3 for another status and -1 for an exception.
     */
    public int delEventApplyer(long userId, long activeId, String reason){
        
        HttpRequest request = HttpRequest.post(ServerApiV1.EVENT_DEL_APPLYER);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try{
            JSONObject obj = new JSONObject();
            obj.put("userId", userId);
            obj.put("activeId", activeId);
            obj.put("reason", reason);
            
            request.send(obj.toString());
            
            int code = request.code();
            String body = request.body();
            
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.EVENT_DEL_APPLYER, obj.toString(), code, body));
            
            if (code == HttpURLConnection.HTTP_OK) {
                return 0;
            }
        }catch (Exception e) {
            VLog.e(TAG, e);
            return -1;
        }
        return -3;
    }

    /**
     * 查询活动申请列表
     * @param activeId
     * @param pageNum
     * @param pageSize
     * @return
     */
    public List<User> queryApplyList(long activeId, int pageNum, int pageSize){
        
        // The body mixes a camelCase id with snake_case paging keys; renaming either changes what
        // the server receives.
        HttpRequest request = HttpRequest.post(ServerApiV1.EVENT_QURRY_APPLY_LIST);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try{
            JSONObject obj = new JSONObject();
            obj.put("activeId", activeId);
            obj.put("page_num", pageNum);
            obj.put("page_size", pageSize);
            
            request.send(obj.toString());
            
            int code = request.code();
            String body = request.body();
            
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.EVENT_QURRY_APPLY_LIST, obj.toString(), code, body));
            
            // On 200 the whole body is decoded as an array of User. A body that fails to decode
            // throws into the catch and returns null, the same as a non-200 status, so null means
            // no list was obtained, not an empty page.
            if (code == HttpURLConnection.HTTP_OK) {
                return JsonUtils.toObjectList(omapper, body, ArrayList.class, User.class);
            }
        }catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }
    
    /**
     * 查询收藏列表
     * @param userId
     * @param pageNum
     * @param pageSize
     * @return
     */
    public List<EventInfo> queryCollectList(long userId, int pageNum, int pageSize){
        
        // Pages the user's collected events with the same request shape and null-on-failure rule
        // as queryApplyList, decoding EventInfo items.
        HttpRequest request = HttpRequest.post(ServerApiV1.EVENT_QURRY_COLLECT);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try{
            JSONObject obj = new JSONObject();
            obj.put("userId", userId);
            obj.put("page_num", pageNum);
            obj.put("page_size", pageSize);
            
            request.send(obj.toString());
            
            int code = request.code();
            String body = request.body();
            
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.EVENT_QURRY_COLLECT, obj.toString(), code, body));
            
            if (code == HttpURLConnection.HTTP_OK) {
                return JsonUtils.toObjectList(omapper, body, ArrayList.class, EventInfo.class);
            }
        }catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    /**
     * Fetches one event together with a code. The code is 0 with the event on 200, the server's
     * error_code when a non-200 body is JSON, -3 when that body is empty or not JSON, and -1 when
     * the request or decoding of a 200 body throws.
     */
    public SvrRstWrapper<EventInfo> queryEvent(long activeId){
        
        
        HttpRequest request = HttpRequest.post(ServerApiV1.EVENT_QURRY_DETAIL);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try{
            JSONObject obj = new JSONObject();
            obj.put("activeId", activeId);
            
            request.send(obj.toString());
            
            int code = request.code();
            String body = request.body();
            
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.EVENT_QURRY_DETAIL, obj.toString(), code, body));
            
            if (code == HttpURLConnection.HTTP_OK) {
                // A 200 body that cannot be read as EventInfo throws to the outer catch, so it is
                // reported as -1, not -3.
                EventInfo eventInfo = omapper.readValue(body, EventInfo.class);
                return new SvrRstWrapper<EventInfo>(eventInfo, 0);
            }
            else if(StringUtils.isEmpty(body)){
                return new SvrRstWrapper<EventInfo>(null, -3);
            }
            else{
                try {
                    JSONObject errObj = new JSONObject(body);
                    // optInt falls back to -3 when error_code is absent, so a malformed error
                    // body is reported like a body that is not JSON.
                    int errCode = errObj.optInt("error_code", -3);
                    VLog.v(TAG, "[ERR]"+errObj.toString());
                    return new SvrRstWrapper<EventInfo>(null, errCode);
                } catch (Exception e) {
                    VLog.e(TAG, e);
                    return new SvrRstWrapper<EventInfo>(null, -3);
                }
            }
        }catch (Exception e) {
            VLog.e(TAG, e);
        }
        return new SvrRstWrapper<EventInfo>(null, -1);
    }
    
    
    /**
     * 查询推荐列表
     * @param userId
     * @param pageNum
     * @param pageSize
     * @return
     */
    public List<EventInfo> queryRecommendList(long userId, int pageNum, int pageSize){
        
        // Pages recommended events for the user; it returns the decoded list on 200 and null
        // otherwise.
        HttpRequest request = HttpRequest.post(ServerApiV1.EVENT_QURRY_RECOMEND);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try{
            JSONObject obj = new JSONObject();
            obj.put("userId", userId);
            obj.put("page_num", pageNum);
            obj.put("page_size", pageSize);
            
            request.send(obj.toString());
            
            int code = request.code();
            String body = request.body();
            
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.EVENT_QURRY_RECOMEND, obj.toString(), code, body));
            
            if (code == HttpURLConnection.HTTP_OK) {
                return JsonUtils.toObjectList(omapper, body, ArrayList.class, EventInfo.class);
            }
        }catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    /**
     * Stops applications for an event. It returns 0 on 200, handleErrRsp's code for other statuses
     * and -1 on exception, the same convention as createEvent and updateEvent.
     */
    public int stopApplyEvent(long userId,long activeId) {

        HttpRequest request = HttpRequest.post(ServerApiV1.EVENT_STOP_APPLY);
        request.contentType("application/json");
        request.header("Cookie", getCookie());

        try {
            JSONObject obj = new JSONObject();
            obj.put("userId", userId);
            obj.put("activeId", activeId);

            request.send(obj.toString());
            int code = request.code();
            String body = request.body();

            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.EVENT_STOP_APPLY, obj.toString(), code, body));

            if (code != HttpURLConnection.HTTP_OK) {
                return ServerUtils.handleErrRsp(body);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            return -1;
        }
        return 0;
    }

    /**
     * 修改活动
     * @param eventInfo
     * @return
     */
    public int updateEvent(EventInfo eventInfo){
        // The complete serialized EventInfo is sent, as in createEvent; only the endpoint differs.
        HttpRequest request = HttpRequest.post(ServerApiV1.EVENT_UPDATE);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        
        try {
            String param = omapper.writeValueAsString(eventInfo);
            request.send(param);
            
            int code = request.code();
            String body = request.body();
            
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.EVENT_UPDATE, param, code, body));
            
            if (code != HttpURLConnection.HTTP_OK) 
            {
                return ServerUtils.handleErrRsp(body);
            }
        } catch (Exception ex) {
            VLog.e(TAG, ex);
            return -1;
        }
        
        return 0;
    }
}
