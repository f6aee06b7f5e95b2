/*
 * Reads and clears fragment messages over HTTP, sending the inherited session cookie with each
 * request. queryFragMsg pages messages with a JSON POST and, unlike similar methods, rethrows
 * failures as CommNetworkException. deleteAllCurUserFragMsg issues a bodiless GET and reports only
 * whether the status was 200.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.bz.paiyouq.model.ResfragMsg;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.exception.CommNetworkException;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 资源结伴数据操作
 *
 */
public class ResFragMsgDao extends AbsSrvDao {
    private static final String TAG = "ResFragMsgDao";

    /**
     * start_id is included only when startId is zero or positive. On 200 the body is decoded as a
     * list. On any other status the body is passed to handleErrRsp, its result is dropped and null
     * is returned. Any exception raised in the try, including a decode failure, is wrapped and
     * thrown.
     */
    public List<ResfragMsg> queryFragMsg(long startId, int pageNum, int pageSize, long userId) throws CommNetworkException  {
        String url = ServerApiV1.STO_RESFRAG_MSG_QUERY;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject obj = new JSONObject();
            obj.put("page_num", pageNum);
            obj.put("page_size", pageSize);
            obj.put("user_id", userId);
            if(startId >= 0) obj.put("start_id", startId);
            request.send(obj.toString());

            int code = request.code();
            String body = request.body();

            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, obj.toString(),code, body));
            if(code == HttpURLConnection.HTTP_OK){
                return JsonUtils.toObjectList(omapper, body, ArrayList.class,ResfragMsg.class);
            }
            else{
                ServerUtils.handleErrRsp(body);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            throw new CommNetworkException(e);
        }

        return null;
    }

	/**
	 * Returns true only on HTTP 200 and false for any other status or exception, so it never
	 * returns null despite the boxed Boolean type.
	 */
	public Boolean deleteAllCurUserFragMsg(){
	    String url = ServerApiV1.STO_RESFRAG_MSG_DEL_ALL;
	    HttpRequest request = HttpRequest.get(url);
		request.contentType("application/json");
		request.header("Cookie",getCookie());
		try {
            int code = request.code();
            String body = request.body();

            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, "",code, body));
			if(code == HttpURLConnection.HTTP_OK){
				return true;
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		return false;
	}
}
