/*
 * Client-side calls for a user-follow feature. Each public method builds a JSON body, adds the
 * cookie from getCookie(), and sends it to one fixed endpoint. It then logs the URL, parameters,
 * status and body, and maps the outcome to a result code. The shared convention is 0 for HTTP 200,
 * -3 when the server answered with another status (after ServerUtils.handleErrRsp has seen the
 * body), and -1 when building, sending or parsing threw. The query methods wrap that code together
 * with a payload in SvrRstWrapper, and the payload is null on any failure.
 */
package com.bririrex.app.sdk.bz.usermgr.model.db;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.model.account.Attention;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AttentionNao extends AbsSrvDao{
	private static final String TAG = "AttentionNao";
	
	/**
	 * Records one community-attention count event with the app-wide statistics manager;
	 * doAttentionAdd calls it only after a 200 reply.
	 */
	private void statisticsAttention() {
    	StatisticCountInfo countInfo = new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.COMMUNITY_ATTENTION);
    	AppLib.getInstance().statisticMgr.addStatisticEvent(countInfo);
    }
	
	public int doAttentionAdd(long atentionId,long byAttentionId){
		final String url = ServerApiV1.ATTENTION_ADD;
		final HttpRequest req = HttpRequest.get(url);
		req.contentType("application/json");
		req.header("Cookie", getCookie());
		try{
			JSONObject js=new JSONObject();
			js.put("atentionId", atentionId);
			js.put("byAttentionId", byAttentionId);
			req.send(js.toString());
			int code = req.code();
			String rbody = req.body();
			VLog.v(TAG,String.format("url:%s|param:%s|rsp:%s|rbody:%s",url,js.toString(),code,rbody));
			// Only a status of exactly 200 counts as success and triggers the statistic; any other
			// status, including other 2xx codes, falls through to -3.
			if(code==200){
				statisticsAttention();
				return 0;
			}
			// If handleErrRsp itself throws, the catch below turns the result into -1 instead of
			// -3.
			ServerUtils.handleErrRsp(rbody);
			return -3;
		}catch(Exception ex){
			VLog.e(TAG,ex);
		}
		return -1;
	}
	
	/**
	 * Same request shape and result codes as doAttentionAdd, sent to the cancel endpoint, but no
	 * statistics event is recorded on success.
	 */
	public int doAttentionCancel(long atentionId,long byAttentionId){
		final String url = ServerApiV1.ATTENTION_CANCEL;
		final HttpRequest req = HttpRequest.get(url);
		req.contentType("application/json");
		req.header("Cookie", getCookie());
		try{
			JSONObject js=new JSONObject();
			js.put("atentionId", atentionId);
			js.put("byAttentionId", byAttentionId);
			req.send(js.toString());
			int code = req.code();
			String rbody = req.body();
			VLog.v(TAG,String.format("url:%s|param:%s|rsp:%s|rbody:%s",url,js.toString(),code,rbody));
			if(code==200){
				return 0;
			}
			ServerUtils.handleErrRsp(rbody);
			return -3;
		}catch(Exception ex){
			VLog.e(TAG,ex);
		}
		return -1;
	}
	
	/**
	 * Fetches one page of the fans list for userId. page_num and page_size are passed through
	 * unchanged, so their base and limits are whatever the server accepts. On 200 the body is
	 * parsed as a JSON array of Attention into an ArrayList. A body that fails to parse throws,
	 * which yields a null payload with -1 rather than -3.
	 */
	public SvrRstWrapper<List<Attention>> queryAttentonFans(long userId,int pageNum,int pageSize){
		final String url = ServerApiV1.ATTENTION_QURRY_FANS_LIST;
		final HttpRequest req = HttpRequest.post(url);
		req.contentType("application/json");
		req.header("Cookie", getCookie());
		try{
			JSONObject js=new JSONObject();
			js.put("userId", userId);
			js.put("page_num", pageNum);
			js.put("page_size", pageSize);
			req.send(js.toString());
			int code = req.code();
			String rbody = req.body();
			VLog.v(TAG,String.format("url:%s|param:%s|rsp:%s|rbody:%s",url,js.toString(),code,rbody));
			if(code==200){
				return new SvrRstWrapper<List<Attention>>(JsonUtils.toObjectList(omapper,rbody,ArrayList.class,Attention.class),0);
			}
			ServerUtils.handleErrRsp(rbody);
			return new SvrRstWrapper<List<Attention>>(null,-3);
		}catch(Exception ex){
			VLog.e(TAG,ex);
		}
		return new SvrRstWrapper<List<Attention>>(null,-1);
	}
	
	/**
	 * Same request, paging and result handling as queryAttentonFans, sent to the follow-list
	 * endpoint instead.
	 */
	public SvrRstWrapper<List<Attention>> queryAttentonFollow(long userId,int pageNum,int pageSize){
		final String url = ServerApiV1.ATTENTION_QURRY_ATTENYION_LIST;
		final HttpRequest req = HttpRequest.post(url);
		req.contentType("application/json");
		req.header("Cookie", getCookie());
		try{
			JSONObject js=new JSONObject();
			js.put("userId", userId);
			js.put("page_num", pageNum);
			js.put("page_size", pageSize);
			req.send(js.toString());
			int code = req.code();
			String rbody = req.body();
			VLog.v(TAG,String.format("url:%s|param:%s|rsp:%s|rbody:%s",url,js.toString(),code,rbody));
			if(code==200){
				return new SvrRstWrapper<List<Attention>>(JsonUtils.toObjectList(omapper,rbody,ArrayList.class,Attention.class),0);
			}
			ServerUtils.handleErrRsp(rbody);
			return new SvrRstWrapper<List<Attention>>(null,-3);
		}catch(Exception ex){
			VLog.e(TAG,ex);
		}
		return new SvrRstWrapper<List<Attention>>(null,-1);
	}
	
	public SvrRstWrapper<int[]> queryAttentonNums(long userId){
		final String url = ServerApiV1.ATTENTION_QURRY_ATTENYION_COUNT;
		final HttpRequest req = HttpRequest.post(url);
		req.contentType("application/json");
		req.header("Cookie", getCookie());
		try{
			JSONObject js=new JSONObject();
			js.put("userId", userId);
			req.send(js.toString());
			int code = req.code();
			String rbody = req.body();
			VLog.v(TAG,String.format("url:%s|param:%s|rsp:%s|rbody:%s",url,js.toString(),code,rbody));
			if(code==200){
				JSONObject rst=new JSONObject(rbody);
				// Index 0 holds the fans count and index 1 the attention count. optInt gives 0 for
				// a missing or non-numeric key, so a body of {"fans":5} yields [5, 0] rather than
				// an error.
				int[] rst2=new int[2];
				rst2[0]=rst.optInt("fans");
				rst2[1]=rst.optInt("attention");
				VLog.v(TAG,"rst[0]="+rst2[0]+",rst[1]="+rst2[1]);
				return new SvrRstWrapper<int[]>(rst2,0);
			}
			ServerUtils.handleErrRsp(rbody);
			return new SvrRstWrapper<int[]>(null,-3);
		}catch(Exception ex){
			VLog.e(TAG,ex);
		}
		return new SvrRstWrapper<int[]>(null,-1);
	}
}
