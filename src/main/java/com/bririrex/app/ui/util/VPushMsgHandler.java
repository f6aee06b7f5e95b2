/*
 * Routes incoming push data to the user-message service and, for story-link messages, to a web
 * page or an app restart. A JSON string flows through handlerPushMessage, then handleExtendData,
 * then handleUserMsg. Types other than 100000 are first completed by queryUerMsgDetail, whose HTTP
 * callback re-enters through dispatchUserMsg. handleUserMsg branches on whether the application
 * has finished initialising. handlePushIntent and getTargetIntent serve the notification-tap side.
 */
package com.bririrex.app.ui.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.push2.model.UserMsg;
import com.bririrex.app.sdk.bz.push2.service.UserMsgService;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.RawStringCallback;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.WebActivity;
import com.bririrex.app.ui.service.RebootService;
import com.bririrex.app.ui.usermsg.ui.UsermsgListActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VPushMsgHandler {
	private final static String TAG = "VPushMsgHandler";
	
	/**
	 * 是否需要处理处理切换 消息展示 类型的 推送消息 <br/>
	 * 注：需要特殊处理的类型：100000-故事链接
	 * @return
	 */
	private static boolean isNeedHandleSwitchMsgShow(UserMsg msg) {
		// The same literal is tested in handleExtendData, so the two must change together.
		return msg.getType() == 100000;
	}
	
	/**
	 * 处理通知中的intent包含的通知消息数据<br/>
	 * 如果通知所带的intent指向消息中心，则跳转至消息中心，否则直接打开该intent<br/>
	 * @param activity
	 * @param intent
	 * @return
	 */
	public static void handlePushIntent(Activity activity, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return ;
		}
		Intent targetIntent = (Intent) bundle.getParcelable("push_extras");
		if (targetIntent == null) {
			return ;
		}
		ComponentName component = targetIntent.getComponent();
		// Only intents with an explicit component in this app's package are started; all others
		// are dropped.
		if (component == null || !activity.getPackageName().equals(component.getPackageName())) {
			return ;
		}
		// Strips the four URI-grant flags, so the relaunched intent grants no URI access carried
		// over from the notification payload.
		targetIntent.setFlags(targetIntent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_GRANT_WRITE_URI_PERMISSION
				| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
				| Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
		String className = component.getClassName();
		// The message center is opened through its own navigation method, so the stored intent's
		// extras are not used for it.
		if(className.equals(UsermsgListActivity.class.getName())){
			//消息中心
			UsermsgListActivity.navigationUserMsgList(activity);
		}else {
			//普通消息打开特定界面
			activity.startActivity(targetIntent);
		}
	}
	/**
	 * 处理切换消息展示：app已初始化时直接打开相关web界面，
	 * 未初始化时重启app并跳转到Splash界面；消息为空时跳转主界面或重启app。
	 *
	 * @param context
	 * @param msg
	 * @param isAppInit 是否app已初始化
	 * @param isJumpMainActivity 是否跳转main界面,(true:跳转,false:不跳转)
	 * @return
	 */
	public static void handleSwitchMsgShow(Context context, UserMsg msg, boolean isAppInit, boolean isJumpMainActivity) {
		VLog.i(TAG, "handleSwitchMsgShow ,isAppInit="+isAppInit+",isJumpMainActivity="+isJumpMainActivity+",msg="+msg);
		// With no message, the app is either brought to MainActivity or restarted.
		if (msg == null) {
			jump2MainOrSplashActivity(context, isAppInit);
			return;
		}
		if (isAppInit) {
			//app已初始化完成，直接打开相关webActivity
			jump2WebMsgActivity(context, msg, isJumpMainActivity);
		}else{
			//app未初始化，重启app，并跳转到Splash界面
			jump2SplashActivity(context, msg);
		}
	}

	private static void jump2MainOrSplashActivity(final Context context, boolean isAppInit) {
		if (isAppInit) {
			Intent intent = new Intent(context, MainActivity.class);
			// CLEAR_TOP reuses an existing MainActivity and finishes the activities above it.
			// NEW_TASK is added because starting an activity from a non-Activity context requires
			// it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if(!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} else {
			RebootService.reboot(context, null);
		}
	}

	/**
	 * 启动web界面
	 * @param context
	 * @param msg
	 * @param isJumpMainActivity
	 */
	private static void jump2WebMsgActivity(final Context context, UserMsg msg, boolean isJumpMainActivity) {
		// Messages that are not story links open nothing here.
		if (msg.isisStoryLink()) {
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("web_url", msg.getMsgLink());
			intent.putExtra("title", "");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// handleUserMsg always passes false here, since it passes isAppInit true only together
			// with false.
			intent.putExtra(UiConst.EXTRA_IS_JUMP_INTO_MAIN_ACTIVITY, isJumpMainActivity);
			if(!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

	/**
     * 重启APP
     * @param context
     * @param msg
     */
	private static void jump2SplashActivity(final Context context, UserMsg msg) {
		// The start flag 1 and the message itself are handed to RebootService as extras.
		final Map<String, Object> extraData = new HashMap<String, Object>();
		extraData.put("extra_start_from_flag", 1);
		extraData.put("extra_push_msg", msg);
		RebootService.reboot(context, extraData);
	}

	/**
	 * 处理解析后的推送消息，app未初始化时保存为离线消息
	 * @param context
	 * @param msg
	 */
	private static void handleUserMsg(final Context context, UserMsg msg) {
		VLog.v(TAG, "\u63a8\u9001\u8fc7\u6765\u7684\u6d88\u606f\u89e3\u6790\u540e:"+msg);
		// A null application counts as not initialised.
		if (VApplication.getApplication()== null || !VApplication.getApplication().isInited) {
			VLog.v(TAG, "UserMsgService.saveOfflineMsg(msg);");
			// Every message type is stored first; only type 100000 also takes the restart path.
			UserMsgService.saveOfflineMsg(msg);
			if (isNeedHandleSwitchMsgShow(msg)) {
				handleSwitchMsgShow(context, msg, false, true);
			}
		}else{
			VLog.v(TAG, "UserMsgService.getInstance().onPushMsgArrive(msg, true);");
			// After initialisation every message goes to onPushMsgArrive. Story links then open
			// the web page, and after that the unread count is refreshed.
			UserMsgService.getInstance().onPushMsgArrive(msg, true);
			if (isNeedHandleSwitchMsgShow(msg)) {
				handleSwitchMsgShow(context, msg, true, false);
			}
			// 更新未读消息数量显示
			UserMsgService.getInstance().notifyMessage(143400, null);
		}
	}

	static void dispatchUserMsg(Context context, UserMsg msg) {
		handleUserMsg(context, msg);
	}
	/**
	 * 设置信鸽消息通知的跳转Intent
	 * @param bundle
	 * @return
	 */
	public static Intent getTargetIntent(Bundle bundle) {
		if (bundle == null) {
			return null;
		}
		// The cast throws if extend is not a String. Its content is otherwise ignored: any
		// non-empty value yields the message-list intent.
		String extend = (String) bundle.get("extend");
		if (StringUtils.isEmpty(extend)) {
			return null;
		}
		return UsermsgListActivity.getIntent(VApplication.getContext());
	}
	/**
	 * 解析信鸽推送data字段中的消息扩展数据，组装成一个msg
	 * @param context
	 * @param extendData 消息扩展数据
	 */
	public static void handleExtendData(Context context,String extendData) {
		// A null parse result is logged and dropped.
		UserMsg msg = JsonUtils.toObject(UserMsg.class, extendData);
		if (msg == null) {
			VLog.i(TAG, "toObject UserMsg error");
			return;
		}
		// Type 100000 is handled from the push alone and stamped with the arrival time. Other
		// types need a positive msgId, or they are dropped silently.
		if (msg.getType() == 100000) { //处理消息分享链接内容
			msg.setTime(System.currentTimeMillis());
			handleUserMsg(context, msg);
		}else{
			//根据msgId去服务器获取消息其他内容
			if (msg.getMsgId() > 0) {
				queryUerMsgDetail(context,msg);
			}
		}
	}
	/**
	 * 处理json格式的推送消息
	 * @param context
	 * @param msg
	 */
	public static void handlerPushMessage(Context context,String msg) {
		// Invalid JSON is logged and swallowed; a payload without extend does nothing.
		try {
			JSONObject json = new JSONObject(msg);
			if (json.has("extend")) {
				handleExtendData(context, json.optString("extend"));
			}
		} catch (JSONException e) {
			VLog.e(TAG, "\u89e3\u6790\u63a8\u9001json\u51fa\u9519"+e.getLocalizedMessage());
			e.printStackTrace();
		}
		
	}
	/**
	 * 根据msgId从服务器查询消息详情，成功后处理该消息
	 * @param context
	 * @param msg
	 */
	private static void queryUerMsgDetail(final Context context, final UserMsg msg) {
		String url = String.format(ServerApiV1.QUERY_MESSAGE_DETAIL_URL, msg.getMsgId());
		// Only onSuccess is overridden, so request failures get whatever RawStringCallback does by
		// default.
		HttpHelper.getInstance().get(TAG, url, NetRequestUtils.getGetParams(), new RawStringCallback() {
			@Override
			public void onSuccess(String response) {
				ServerRst rst = ServerRst.makeObj(200, response, UserMsg.class);
				// Only a successful result with a body continues; otherwise the original,
				// incomplete msg is logged.
				if (rst.isSuccess() && rst.result != null) {
						dispatchUserMsg(context,(UserMsg) rst.result);
				}else{
					VLog.i(TAG, "queryUerMsgDetail error:"+msg);
				}
			}
		});
	}
}
