/*
 * Sends story comment operations to the server: deleting, posting and reporting comments, and
 * paging through first-level, second-level and fragment comment lists. Each call sends the
 * inherited session cookie, logs the status and body, and judges success either from the raw
 * status or from ServerRst.makeJson(code, body). For the paged first- and second-level lists, the
 * parsed result is unwrapped from a "data" array. A successful post also records a
 * community-comment statistic through AppLib's statistic manager. Failures come back as -1,
 * handleErrRsp codes or null lists rather than exceptions.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资源评论数据操作
 *
 */
public class ResCommentDao extends AbsSrvDao {
    private static final String TAG = "ResCommentDao";
    
	/**
	 * Queues one COMMUNITY_COMMENT count event. It is called only after a successful post, so
	 * failed posts are not counted.
	 */
	private void statisticComment(){
        AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.COMMUNITY_COMMENT));
	}
	
	/**
	 * A positive parentId marks a second-level reply: it selects the second-level endpoint and
	 * adds parentId to the body. Returns 0 only when the parsed response succeeds with a non-null
	 * result, the handleErrRsp code otherwise, and -1 on exception.
	 */
	public int deleteResComment(long storyId, long parentId, long commentId) {
	    String url = null;
	    if(parentId > 0){
	        url = ServerApiV1.STORY_DELETE_COMMENT_TWO;//删除二级回复
	    }
	    else{
	        url = ServerApiV1.STORY_DELETE_COMMENT; //删除一级评论
	    }
	    HttpRequest request = HttpRequest.post(url);
		request.contentType("application/json");
		request.header("Cookie",getCookie());
		try {
		    JSONObject obj = new JSONObject();
		    obj.put("storyId", storyId);
		    if(parentId > 0)
		        obj.put("parentId", parentId);
		    obj.put("commentId", commentId);
		    request.send(obj.toString());
		    
		    int code = request.code();
            String body = request.body();

            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, obj.toString(),code, body));
            ServerRst rst = ServerRst.makeJson(code, body);
            if (rst.isSuccess() && rst.result != null)
            {
                return 0;
            }
            return ServerUtils.handleErrRsp(request.body());
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		return -1;
	}
	
	public int insertResComment(String content, long storyId, long parentId, long commentId) {
	    String url = "";
	    // The checks run in order, so a positive commentId wins even when parentId is set. For
	    // storyId 5, parentId 7 and commentId 0, STORY_REPLAY is formatted with 5 and 7; with
	    // commentId 9, STORY_REPLAY_TWO is formatted with 5, 9 and 7.
	    if(commentId > 0){
	        url = String.format(ServerApiV1.STORY_REPLAY_TWO,storyId, commentId, parentId);//二级回复
        }
        else if(parentId > 0){
            url = String.format(ServerApiV1.STORY_REPLAY, storyId, parentId); //一级回复，即回复一级评论
        }
        else{
            url = String.format(ServerApiV1.STORY_COMMENT, storyId);//评论
        }
		HttpRequest request = HttpRequest.post(url);
		request.contentType("application/json");
		request.header("Cookie",getCookie());
		try {
			JSONObject obj = new JSONObject();
			// Only the text goes in the body; the target story and comments travel in the URL
			// built above.
			obj.put("content", content);
			request.send(obj.toString());
			
			int code = request.code();
			String body = request.body();
			
			VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s", url,obj.toString(),code+":"+body));
			if(ServerRst.makeJson(code, body).isSuccess()){
			    statisticComment();
				return 0;
			}
			return ServerUtils.handleErrRsp(body);
		} catch (Exception e) {
			VLog.e(TAG, e);
			return -1;
		}
	}
	
	/**
	 * startId is sent only when it is zero or positive, so -1 leaves paging to pageNum alone. The
	 * method returns null on a failed response, an exception, a null result or a missing "data"
	 * array.
	 */
	public List<ResComment> queryFirstResComments(long startId, long storyId, int pageNum, int pageSize){
	    String url = ServerApiV1.STO_STORY_COMMENTS_1;
	    HttpRequest request = HttpRequest.post(String.format(url, storyId));
		request.contentType("application/json");
		request.header("Cookie",getCookie());
		try {
		    JSONObject obj = new JSONObject();
		    obj.put("pageNum", pageNum);
		    obj.put("pageSize", pageSize);
		    if(startId >= 0) obj.put("startId", startId);
            request.send(obj.toString());
            
            int code = request.code();
            String body = request.body();

            VLog.v(TAG, String.format("url:%s | param:%s | rsp:%s | rbody:%s", url, obj.toString(), code, body));
            ServerRst rst = ServerRst.makeJson(code, body);
            if(rst.isSuccess()){
                // A result that is not a JSONObject throws ClassCastException into the catch, so
                // null is returned.
                JSONObject resultObj = (JSONObject)rst.result;
                if(resultObj != null){
                    JSONArray array = resultObj.optJSONArray("data");
                    if(array == null) return null;
                    return JsonUtils.toObjectList(omapper, array.toString(), ArrayList.class,ResComment.class);
                }
            }
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		return null;
	}
	
	
	public List<ResComment> queryResComments(long storyId, int pageNum, int pageSize){
	    // Passing -1 as startId means no start_id key is sent.
	    return queryResComments(-1, storyId, pageNum, pageSize);
	}
	
	/**
     * 查询二级评论列表
     * @param startId
     * @param commentId 一级评论Id
     * @param pageNum
     * @param pageSize
     * @return
     */
	public List<ResComment.SubComment> querySecondResComments(long startId, long commentId, int pageNum, int pageSize){
	    // Follows the same flow as queryFirstResComments, but the parent comment id goes in the
	    // URL and the items are decoded as ResComment.SubComment.
	    String url = String.format(ServerApiV1.STO_STORY_COMMENTS_2,commentId);//二级评论
		HttpRequest request = HttpRequest.post(url);
		request.contentType("application/json");
		request.header("Cookie",getCookie());
		try {
		    JSONObject obj = new JSONObject();
            obj.put("pageNum", pageNum);
            obj.put("pageSize", pageSize);
            if(startId >= 0) obj.put("startId", startId);
            request.send(obj.toString());
            
            int code = request.code();
            String body = request.body();

            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, obj.toString(), code, body));
            ServerRst rst = ServerRst.makeJson(code, body);
            if(rst.isSuccess()){
                JSONObject resultObj = (JSONObject)rst.result;
                if(resultObj != null){
                    JSONArray array = resultObj.optJSONArray("data");
                    if(array == null) return null;
                    return JsonUtils.toObjectList(omapper, array.toString(), ArrayList.class,ResComment.SubComment.class);
                }
            }
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		return null;
	}
	
	public int reportComment(long commentId,int type) {
	    // The comment id and type are formatted into a GET URL and no body is sent. Only the
	    // status is checked: 200 gives 0, and anything else or an exception gives -1.
	    HttpRequest request = HttpRequest.get(String.format(ServerApiV1.STORY_COMMENT_REPORT, commentId, type));
	    request.contentType("application/json");
        request.header("Cookie",getCookie());
        try {
            int code = request.code();
            
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STORY_COMMENT_REPORT, commentId+"&"+type,code, code));
            if(code == HttpURLConnection.HTTP_OK){
                return 0;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return -1;
	}

	/**
	 * 结伴评论列表
	 * @param pageNum
	 * @param pageSize
	 * @return
	 */
	public List<ResComment> queryResComments(long startId, long fragmentId, int pageNum, int pageSize) {
		// Unlike the story comment queries, this endpoint takes snake_case paging keys, and its
		// whole 200 body is decoded as the list without a ServerRst or "data" wrapper.
		String url = ServerApiV1.STO_FRAGMENT_COMMENTS;
		HttpRequest request = HttpRequest.post(String.format(url, fragmentId));
		request.contentType("application/json");
		request.header("Cookie",getCookie());
		try {
		    JSONObject obj = new JSONObject();
			obj.put("page_num", pageNum);
			obj.put("page_size", pageSize);
			if(startId >= 0) obj.put("start_id", startId);
			request.send(obj.toString());
			
			int code = request.code();
			String body = request.body();
			
			VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, obj.toString(),code, body));
			if(code == HttpURLConnection.HTTP_OK){
			    return JsonUtils.toObjectList(omapper, body, ArrayList.class,ResComment.class);
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		return null;
	}
}
