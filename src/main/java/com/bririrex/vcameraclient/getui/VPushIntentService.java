/*
 * Receives push SDK callbacks and turns transmitted payloads into UserMsg objects.
 * onReceiveMessageData parses the payload's "extend" JSON. Type 100000 messages are handled
 * directly, and other messages with a positive id are refetched from the server by
 * queryUerMsgDetail, which passes the result back into handleUsermsg. handleUsermsg records the
 * message through UserMsgService, or saves it offline when the application is not initialised, and
 * sends type 100000 messages to handleSwitchMsgShow to open a web page or restart the app.
 * onReceiveClientId stores the client id and registers it with VPushService only after
 * initialisation; the remaining callbacks only log.
 */
package com.bririrex.vcameraclient.getui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.push.service.VPushService;
import com.bririrex.app.sdk.bz.push2.model.UserMsg;
import com.bririrex.app.sdk.bz.push2.service.UserMsgService;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.RawStringCallback;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.WebActivity;
import com.bririrex.app.ui.service.RebootService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VPushIntentService extends GTIntentService {
	private static String TAG = VPushIntentService.class.getSimpleName();

	/**
	 * Chooses a screen: a null message opens MainActivity or restarts the app. Otherwise an
	 * initialised app opens the message's web page, and an uninitialised app restarts with the
	 * message attached, where isJumpMainActivity is not used.
	 */
	public static void handleSwitchMsgShow(Context context,UserMsg msg,boolean isAppInited, boolean isJumpMainActivity){
		VLog.i(TAG, "handleSwitchMsgShow ,isAppInited=" + isAppInited+",isJumpMainActivity="+isJumpMainActivity+",msg="+msg);
		if(msg == null){
			jump2MainOrSplashActivity(context,isAppInited);
			return;
		}
			
		if(isAppInited){
			jump2WebMsgActivity(context,msg,isJumpMainActivity);
		}else{
			jump2SplashActivity(context, msg);
		}
	}

	/**
	 * Both branches switch screens only for type 100000 messages: the initialised path passes
	 * isAppInited=true and isJumpMainActivity=false, and the offline path passes false and true.
	 */
	private void handleUsermsg(Context context, UserMsg msg){
		VLog.v(TAG, "推送过来的消息解析后:" + msg);
		// The null check comes first so isInited is never read on a missing application object.
		if(VApplication.getApplication() != null && VApplication.getApplication().isInited){
			VLog.v(TAG, "UserMsgService.getInstance().onPushMsgArrive(msg, true);");
			UserMsgService.getInstance().onPushMsgArrive(msg, true);
			if(isNeedHandleSwitchMsgShow(msg)) {
				handleSwitchMsgShow(context, msg,true,false);
			}
			// This runs for every message on the initialised path, after it is recorded and any
			// screen switch has started.
			UserMsgService.getInstance().notifyMessage(143400, null);
		}else{
			VLog.v(TAG, "UserMsgService.saveOfflineMsg(msg);");
			UserMsgService.saveOfflineMsg(msg);
			//app没有初始化的情况下,在进行跳转
			if(isNeedHandleSwitchMsgShow(msg)){
				handleSwitchMsgShow(context,msg,false, true);
			}

		}			
	}

	/**
	 * An initialised app returns to MainActivity and clears the activities above it; otherwise
	 * RebootService restarts the app with no parameters.
	 */
	private static void jump2MainOrSplashActivity(Context context, boolean isAppInited){
		if(isAppInited){
			Intent intent = new Intent(context, MainActivity.class);
			// When the context is not an Activity, NEW_TASK is added to CLEAR_TOP.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}else{
			RebootService.reboot(context, null);	
		}
	}

	private static void jump2SplashActivity(Context context,UserMsg msg){
		// The start flag 1 and the message travel with the restart, so the restarted app receives
		// the pushed message.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("extra_start_from_flag", 1);
		params.put("extra_push_msg", msg);
		
		RebootService.reboot(context, params);
	}

	private static void jump2WebMsgActivity(Context context, UserMsg msg, boolean isJumpMainActivity){
		// Only story-link messages open a page; any other message causes no navigation here.
		if(msg.isisStoryLink()){
			Intent intent=new Intent(context, WebActivity.class);
			intent.putExtra("web_url", msg.getMsgLink());
			intent.putExtra("title", "");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// From handleUsermsg this is always false, because the offline path never reaches this
			// method.
			intent.putExtra("extra_jumpInto_main", isJumpMainActivity);
			// Android requires NEW_TASK when an activity is started from a non-Activity context
			// such as this service.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

	private void queryUerMsgDetail(final Context context, final UserMsg msg){
		// The message id is substituted into the server's detail URL template.
		String url = String.format(ServerApiV1.QUERY_MESSAGE_DETAIL_URL, msg.getMsgId());
		HttpHelper.getInstance().get(TAG, url, NetRequestUtils.getGetParams(), new RawStringCallback() {
			@Override
			public void onSuccess(String responseBodyData) {
				// The body is parsed as a 200 response into a UserMsg result.
				ServerRst serverRst = ServerRst.makeObj(200, responseBodyData, UserMsg.class);
				if(serverRst.isSuccess() && serverRst.result != null){
					UserMsg msg = (UserMsg)serverRst.result;
					// The fetched detail replaces the pushed message, and handleUsermsg's type
					// check then decides whether to switch screens. The error log below prints the
					// original pushed message.
					handleUsermsg(context,msg);	
				}else{
					VLog.i(VPushIntentService.getTag(), "queryUerMsgDetail error:"+msg);
				}
			}
		});	
	}

	@Override
	public void onNotificationMessageArrived(Context context, GTNotificationMessage gtCmdMessage) {
		VLog.v(TAG, "onNotificationMessageArrived:" + gtCmdMessage.getTitle()+",cmdMessage.Action="+gtCmdMessage.getContent());
	}

	@Override
	public void onNotificationMessageClicked(Context context, GTNotificationMessage gtCmdMessage) {
		VLog.v(TAG, "onNotificationMessageClicked:" + gtCmdMessage.getTitle()+",cmdMessage.Action="+gtCmdMessage.getContent());
	}

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		VLog.i(TAG, "onReceiveClientId -> clientid = "+ clientid);

		try {
			VLog.i(TAG, "clientid pushId="+ clientid);
			// The id is stored before the initialisation check, so it is kept even when
			// registration is skipped. Any storage exception is ignored.
			VParams.putParam("new2_app_push_id_tagstring",
					clientid);
		} catch (Exception e) {
		}
		if (VApplication.getApplication() == null || !VApplication.getApplication().isInited) {
			return;
		}

		// The push id is set before bindAlias, which runs after it.
		VPushService.getInstance().setPushId(clientid);
		VPushService.getInstance().bindAlias(context);
	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage gttmsg) {
		if (gttmsg == null){
			VLog.i(TAG, "gttmsg == null");
			return;
		}

		byte[] payload = gttmsg.getPayload();
		String taskid = gttmsg.getTaskId();
		String messageId = gttmsg.getMessageId();
		VLog.v(TAG, "receiver taskid=" + taskid + " ,messageid=" + messageId);
		if (payload == null){
			return;
		}

		// The payload is decoded with the platform default charset.
		String data = new String(payload);
		VLog.v(TAG, "receiver payload : " + data);
		try {
			JSONObject pushJsonObj = new JSONObject(data);
			// Payloads without "extend" are ignored without logging.
			if (pushJsonObj.has("extend")) {
				UserMsg msg = JsonUtils.toObject(UserMsg.class, pushJsonObj.optString("extend"));
				if (msg == null) {
					VLog.i(TAG, "toObject UserMsg error");
					return;
				}

				// Type 100000 messages are used as pushed and stamped with the arrival time. For
				// example, a message with type 5 and msgId 42 is fetched from the server, while
				// msgId 0 is dropped.
				if(msg.getType() == 100000){
					msg.setTime(System.currentTimeMillis());
					handleUsermsg(context,msg);
				}else{
					if(0 < msg.getMsgId()){//需要重新从服务器端获取消息详情
						queryUerMsgDetail(context,msg);	
					}
				}			
			}
		} catch (JSONException e) {
			VLog.e(TAG, "解析个推json出错" + e.getLocalizedMessage());
			e.printStackTrace();
		}
		
	}

	/**
	 * The anonymous HTTP callback uses this to log under the service's tag.
	 */
	static String getTag(){
		return TAG;
	}
	
	/**
	 * This is the same type 100000 test that onReceiveMessageData uses to skip the server fetch.
	 */
	private boolean isNeedHandleSwitchMsgShow(UserMsg msg){
		return msg.getType() == 100000;
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
		VLog.v(TAG, "cmdMessage:" + cmdMessage.toString()+",cmdMessage.Action="+cmdMessage.getAction());
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
		VLog.i(TAG, "online=" + online);
	}

	@Override
	public void onReceiveServicePid(Context context, int pid) {
		VLog.i(TAG, "pid=" + pid);
	}
}
