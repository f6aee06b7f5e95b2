/*
 * Fetches the user's new push messages from the server and keeps a cached copy of the latest
 * private message. queryNewMsgs sends one request for the first page of up to 100 messages, with
 * the session cookie attached. On success it copies chatNum into the UserMsgService singleton and
 * passes the "chat" object to saveRecentPrivateMsg. It then returns the "data" array as a list of
 * UserMsg. The cache is a single "text&time" string in VParams under getPrivateLatestMsgKey().
 * saveRecentPrivateMsg reads it back through getRecentPrivateMsg and only overwrites it through
 * saveRecentPrivateMsgCache.
 */
package com.bririrex.app.sdk.bz.push2.dao;

import android.content.Context;
import android.text.TextUtils;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.push2.model.UserMsg;
import com.bririrex.app.sdk.bz.push2.service.UserMsgService;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.transport.impl.http.HttpRequestInternet;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息网络Dao类
 * 
 */
public class UserMsgNetDao extends AbsSrvDao {
	private static final String TAG = "UserMsgNetDao";

	/**
	 * If msg is valid JSON containing "content", only that field's value is kept, and a missing
	 * field yields "". A parse error keeps the raw text. The value is stored as text, "&", then
	 * time, so "hi" at time 1500 becomes "hi&1500", and a null msg is written as "null&1500".
	 */
	private void saveRecentPrivateMsgCache(String msg, long msgTime) {
		if (StringUtils.isJsonValid(msg) && msg.contains("content")) {
			try {
				JSONObject json = new JSONObject(msg);
				msg = json.optString("content");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		StringBuilder savePrivateMsg = new StringBuilder(String.valueOf(msg)).append("&").append(msgTime);
		String key = VParams.getPrivateLatestMsgKey();
		if (TextUtils.isEmpty(savePrivateMsg.toString())) {
			savePrivateMsg.delete(0, savePrivateMsg.length());
		}
		VParams.putParam(key, savePrivateMsg.toString());
	}
	
	/**
	 * @category 获取最新私信消息
	 * @return 返回结果：0索引：最新一条消息 1索引：最新一条消息消息时间
	 */
	public String[] getRecentPrivateMsg() {//取缓存

		// Reads the "text&time" cache; the result is only returned when splitting on the last "&"
		// gives exactly two parts, so an "&" inside the text stays part of the text.
		String key = VParams.getPrivateLatestMsgKey();
		// The default of "" means a missing key ends in a null result, the same as a malformed
		// entry.
		String indexPrivateMsg = (String) VParams.getParam(key, "");
		if (!StringUtils.isEmpty(indexPrivateMsg)) {
			if (indexPrivateMsg.contains("&")) {
				// For example, "a&b&1500" splits into "a&b" and "1500".
				String[] arr = indexPrivateMsg.split("&(?=[^&]*$)");
				return (null != arr && arr.length == 2) ? arr : null;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	
	
	/**
	 * @category 查询消息信息
	 * @param context
	 *            上下文
	 * @return
	 */
	public List<UserMsg> queryNewMsgs(Context context) {
		// The JSON paging body (pageNum 1, pageSize 100) is sent with this request, so at most the
		// first 100 messages come back per call.
		HttpRequestInternet httpRequest = HttpRequestInternet.get(String.format(ServerApiV1.STO_QUERRY_NEW_MSG));
		httpRequest.contentType("application/json");
		httpRequest.header("Cookie", getCookie());
		try {
			JSONObject jsn = new JSONObject();
			jsn.put("pageNum", 1);
			jsn.put("pageSize", 100);
			String send = jsn.toString();
			httpRequest.send(send);
			int rsp = httpRequest.code();
			String rbody = httpRequest.body();
			VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", ServerApiV1.STO_QUERRY_NEW_MSG, rsp, rbody));
			// ServerRst.makeJson combines the status code and body. Only a successful result is
			// parsed, and any other result is handed to ServerUtils.handleErrRsp.
			ServerRst localServerRst = ServerRst.makeJson(rsp, rbody);
			if (localServerRst.isSuccess()) {
				JSONObject result = (JSONObject) localServerRst.result;
				JSONArray data = result.optJSONArray("data");
				// chatNum is written to the shared service before the list is parsed, so it is
				// updated even when "data" is absent.
				UserMsgService.getInstance().chatNum = result.optInt("chatNum");

				JSONObject chat = result.optJSONObject("chat");
				if (chat != null) {
					UserMsg m = JsonUtils.toObject(UserMsg.class, chat.toString());
					if (m!=null) {
						// The server's chat entry only replaces the cache when it is newer than
						// the cached time.
						saveRecentPrivateMsg(m.getContent(), m.getTime());
					}
				}

				if (data != null) {
					return JsonUtils.toObjectList(omapper, data.toString(), ArrayList.class, UserMsg.class);
				}
			} else {//解析异常信息
				ServerUtils.handleErrRsp(rbody);
			}
		} catch (Exception e) {
			// Any exception, such as a cast or JSON failure, is logged and the method falls
			// through to return null. Null therefore covers errors, non-success responses and a
			// missing "data" array alike.
			VLog.e(TAG,e);
		}
		return null;
	}

	public void saveRecentPrivateMsg(String msg, long msgTime) {
		// Empty text, a zero time, or no user manager or logged-in user leaves the cache
		// untouched.
		if (TextUtils.isEmpty(msg) || msgTime == 0 || AppLib.getInstance().userMgr == null || AppLib.getInstance().userMgr.getUser() == null) {
			return;
		}
		String[] indexPrivateMsg = getRecentPrivateMsg();//"0索引：最新一条消息内容 1索引：最新一条消息消息时间"
		if (indexPrivateMsg != null) {
			// Strictly newer only: with a cached time of 1500, a message at 1600 replaces it,
			// while one at 1500 or 1400 is ignored.
			if (msgTime > Long.parseLong(indexPrivateMsg[1])) {
				saveRecentPrivateMsgCache(msg,msgTime);
			}
		} else {
			saveRecentPrivateMsgCache(msg,msgTime);
		}
	}
	
	
}
