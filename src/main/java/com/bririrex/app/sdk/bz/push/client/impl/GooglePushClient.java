/*
 * Adapts Firebase Cloud Messaging to the push-client contract. initPush caches the
 * FirebaseMessaging instance, and every later call checks that field first. If initPush failed or
 * never ran, getPushId returns null and the alias calls return false. getPushId blocks its caller
 * for up to three seconds while the token is fetched.
 */
package com.bririrex.app.sdk.bz.push.client.impl;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.bririrex.app.sdk.bz.push.client.IPushClient;
import com.bririrex.app.sdk.utils.VLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 
 * 谷歌推送客户端
 */
public class GooglePushClient implements IPushClient {

	private static final String TAG = "GooglePushClient";
	
	private FirebaseMessaging pushManager;

	@Override
	public boolean isSupport(Context context) {
		return true;
	}

	@Override
	public void initPush(Context context) {
		try {
			pushManager = FirebaseMessaging.getInstance();
		} catch (Exception e) {
			VLog.e(TAG, "谷歌推送初始化失败，请检查google-services.json文件是否包含当前包名", e);
		}
	}

	@Override
	public String getPushId(Context context) {
		if (pushManager == null) {
			return null;
		}
		String pushId = null;
		// The latch turns the asynchronous token task into a synchronous return, because the
		// completion listener counts it down on success and on failure alike.
		final CountDownLatch latch = new CountDownLatch(1);
		Task<String> task = pushManager.getToken();
		task.addOnCompleteListener(complete -> latch.countDown());
		try {
			// 最多等待3秒获取token
			latch.await(3L, TimeUnit.SECONDS);
			// await can time out while the task is still pending, so success is checked rather
			// than assumed, and a pending or failed task leaves pushId null.
			if (task.isSuccessful()) {
				pushId = task.getResult();
			}
		} catch (InterruptedException e) {
			VLog.e(TAG, e);
		}
		return pushId;
	}

	@Override
	public boolean bindAlias(Context context, String alias) {
		if (pushManager == null) {
			return false;
		}
		return true;
	}

	@Override
	public boolean unBindAlias(Context context, String alias) {
		if (pushManager == null) {
			return false;
		}
		return true;
	}

}
