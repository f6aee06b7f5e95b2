/*
 * Manages the device's push registration. It binds the push client to an alias built from the
 * logged-in user's login name, or to a random number when no one is logged in, and it unbinds
 * after a manual logout. The bind state (isBind, isBindVyCount, bindedAlias) and the push id live
 * in fields and are mirrored into VParams, and preInit reads them back. preInit creates
 * accountService and pushClient, which the bind and push-id methods call, so it has to run first.
 * getInstance returns the last constructed instance until destroy clears it.
 */
package com.bririrex.app.sdk.bz.push.service;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.push.client.impl.PushClient;
import com.bririrex.app.sdk.bz.push.db.VPushMsgDao;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.Random;

public class VPushService extends AbsService {

	private static final String USER_PUSH_ID = "new2_app_push_id";
	private static final String TAG = "VPushService";
	private static VPushService instance;

	/** 用户信息 */
	private User cUser;
	private String cPushId = "";
	/** push客户端信息 */
	private PushClient pushClient;
	/** 数据库访问对象 */
	public VPushMsgDao pushMsgDao;
	private boolean isBind = false;
	/**
	 * This is true only when the alias came from a user's login name. It is false for a random
	 * alias and after an unbind.
	 */
	private boolean isBindVyCount = false;
	/**
	 * "defualt" is the value used when no alias is bound.
	 */
	private String bindedAlias = "";
	private AccountService accountService;

	/**
	 * Acts only when the user logged out manually and a binding exists. Returns true if the
	 * service is unbound afterwards.
	 */
	public boolean unBindAlias(Context context) {
		cUser = accountService.getUser();
		if (cUser != null && cUser.isManualLogout && isBind) {
			String unbindName = cUser.loginName.replace("-", "_");
			// isBind becomes false only when push is supported and the client's unbind succeeds.
			// When push is unsupported, isBind stays true.
			isBind = !GlobalConfig.isSupportMsgPush() || !pushClient.unBindAlias(context, unbindName);
			VLog.i(TAG, "unbindName=" + unbindName + ",isBind=" + isBind);
			if (!isBind) {
				isBindVyCount = false;
				bindedAlias = "defualt";
				// These keys are the same ones preInit reads back.
				VParams.putParam("app_push_is_bind_tag" + boolean.class.getName(), isBind);
				VParams.putParam("app_push_is_bind_vy_tag" + boolean.class.getName(), isBindVyCount);
				VParams.putParam("app_push_bind_alias_tagstring", bindedAlias);
			}
		}
		return !isBind;
	}

	/**
	 * 注册推送
	 */
	public boolean bindAlias(Context context) {
		if (accountService != null) {
			cUser = accountService.getUser();
		}
		String bindName = "defualt";
		if (cUser != null && cUser.loginName != null) {
			if (!cUser.isManualLogout) {
				bindName = cUser.loginName.replace("-", "_").replace("+", "");
				// Returns early when already bound to this same login alias, which avoids a repeat
				// bind call.
				if (isBind && isBindVyCount && bindName.equals(bindedAlias)) {
					return isBind;
				}
				isBind = GlobalConfig.isSupportMsgPush() && pushClient.bindAlias(context, bindName);
				isBindVyCount = true;
				VLog.i(TAG, "bindName=" + bindName + ",isBind=" + isBind);
			} else {
				if (isBind && isBindVyCount) {
					// A manual logout while bound to a login alias triggers an unbind. The result
					// is true if the service is still bound.
					return !unBindAlias(context);
				}
			}
		} else if (!isBind) {
			// 未登录时使用随机别名绑定
			bindName = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
			// The random alias lies between 0 and 2147483646. Setting isBindVyCount to false means
			// the early return at the login check cannot fire, so a later login always binds the
			// user's alias.
			isBind = GlobalConfig.isSupportMsgPush() && pushClient.bindAlias(context, bindName);
			isBindVyCount = false;
			VLog.i(TAG, "bindName=" + bindName + ",isBind=" + isBind);
		}
		// Only a successful bind is persisted.
		if (isBind) {
			VParams.putParam("app_push_is_bind_tag" + boolean.class.getName(), isBind);
			VParams.putParam("app_push_is_bind_vy_tag" + boolean.class.getName(), isBindVyCount);
			VParams.putParam("app_push_bind_alias_tagstring", bindName);
			bindedAlias = bindName;
		}
		return isBind;
	}

	public static VPushService getInstance() {
		return instance;
	}

	public VPushService(Context context) {
		super(context);
		instance = this;
	}

	@Override
	public void destroy() {
		instance = null;
		super.destroy();
	}

	/**
	 * 当前客户端的id
	 * 
	 * @return
	 */
	public synchronized String getPushId() {
		// Returns the literal string "null" when push is unsupported.
		if (!GlobalConfig.isSupportMsgPush())
			return "null";
		// The id is looked up in three places: the field, then VParams, then the client. A value
		// fetched from the client is cached only in the field, while setPushId also writes it to
		// VParams.
		if (StringUtils.isEmpty(cPushId)) {
			cPushId = (String) VParams.getParam(USER_PUSH_ID + "_tagstring", "");
		}
		if (StringUtils.isEmpty(cPushId)) {
			cPushId = pushClient.getPushId(mContext);
		}
		VLog.v(TAG, "cPushId=" + cPushId);
		return cPushId;
	}

	@Override
	public void init() {

	}

	/**
	 * 初始化推送的sdk
	 * 
	 * @param context
	 */
	public void initSdk(Context context) {
		VLog.v(TAG, " initializing push sdk...");
		if (GlobalConfig.isSupportMsgPush()) {

		}
	}

	/**
	 * 支持推送的sdk版本
	 * 
	 * @return
	 */
	public boolean isSupport() {
		return pushClient != null && pushClient.isSupport(mContext);
	}

	@Override
	public void initData() {

	}

	@Override
	public void preInit() {
		// Restores the persisted state with defaults false, false, "defualt" and "".
		isBind = (boolean) VParams.getParam("app_push_is_bind_tag" + boolean.class.getName(), false);
		isBindVyCount = (boolean) VParams.getParam("app_push_is_bind_vy_tag" + boolean.class.getName(), false);
		bindedAlias = (String) VParams.getParam("app_push_bind_alias_tagstring", "defualt");
		cPushId = (String) VParams.getParam(USER_PUSH_ID + "_tagstring", "");
		accountService = AppLib.getInstance().userMgr;
		pushMsgDao = new VPushMsgDao(mContext);
		// The client is always created, but initPush runs only when push is supported.
		pushClient = new PushClient(mContext);// 初始化推送的客户端
		if (GlobalConfig.isSupportMsgPush()) {
			pushClient.initPush(mContext);
		}
	}

	public void setPushId(String pushId) {
		VLog.i("VPushService", "setPushId=" + pushId);
		cPushId = pushId;
		VParams.putParam(USER_PUSH_ID + "_tagstring", pushId);
	}

}
