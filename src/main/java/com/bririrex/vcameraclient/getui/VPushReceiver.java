/*
 * Handles broadcasts whose "action" extra is 10002, which carry a push client id. It stores the id
 * in VParams and, once the application is initialised, passes it to VPushService and binds the
 * alias, as VPushIntentService.onReceiveClientId does. Every other action value is ignored.
 */
package com.bririrex.vcameraclient.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.push.service.VPushService;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.VLog;

public class VPushReceiver extends BroadcastReceiver {
	private static String TAG = VPushReceiver.class.getSimpleName();
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		VLog.v(TAG, "onReceive() "+intent.toString());
		switch (bundle.getInt("action")) {
		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			try {
				VLog.i(TAG, "pushId=" + cid);
				VParams.putParam("new2_app_push_id_tagstring", cid);
			} catch (Exception e) {
			}
			// Before initialisation only the stored id remains.
			if (VApplication.getApplication() == null || !VApplication.getApplication().isInited) {
				return;
			}
			VPushService.getInstance().setPushId(cid);
			VPushService.getInstance().bindAlias(context);
							
			break;
		default:
			break;
		}
	}
}
