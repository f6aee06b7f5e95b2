/*
 * Sends the device models and firmware versions to the update server in one version-check request
 * and returns the raw reply. The single synchronized method builds a JSON body with a "data" array
 * of per-device objects plus "ostype", posts it, and wraps the body with 0 on HTTP 200 or null
 * with -1 otherwise.
 */
package com.bririrex.app.sdk.bz.update.db;

import android.text.TextUtils;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.transport.impl.http.HttpRequestInternet;
import com.bririrex.app.sdk.utils.VLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateNao {
	private static final String tag = "UpdateNao";
	
	public synchronized SvrRstWrapper<String> udpateVersionCheck(List<UpdateInfo> checkList) {
		String url = ServerApiV1.update_version_check;
		HttpRequestInternet request = HttpRequestInternet.post(url);
		request.contentType("application/json");
		JSONObject params = null;
		try {
			params = new JSONObject();
			JSONArray deviceInfos = new JSONArray();
			for (UpdateInfo chk : checkList) {
				// Entries without a model or a source version are dropped without notice, so an
				// all-invalid list still posts an empty "data" array.
				if(chk == null || TextUtils.isEmpty(chk.model) || TextUtils.isEmpty(chk.srcVersion)) {
					continue;
				}
				JSONObject j = new JSONObject();
				j.put("model", chk.model);
				j.put("version",chk.srcVersion);
				// The same current country code is written into every device entry.
				j.put("countryCode",AppLib.getInstance().devnetMgr.getCountryCode());

				if(!TextUtils.isEmpty(chk.sn)) {
					j.put("sn",chk.sn);
				}
				if(!TextUtils.isEmpty(chk.uuid)) {
					j.put("uuid",chk.uuid);
				}
				if(!TextUtils.isEmpty(chk.devid)) {
					j.put("devid",chk.devid);
				}
				if(!TextUtils.isEmpty(chk.iccid)) {
					j.put("iccid",chk.iccid);
				}

				deviceInfos.put(j);
			}
			params.put("data", deviceInfos);
			params.put("ostype","android");
			request.send(params.toString());
			int code = request.code();
			String rspStr = request.body();
			VLog.v(tag, String.format("url:%s|param:%s|rsp:%s", url, params.toString(),rspStr+code));
			// Any other status, and any exception thrown while building or sending, ends in the
			// null/-1 result below.
			if(code == 200){
				return new SvrRstWrapper<String>(rspStr, 0);
				
			}
		} catch (Exception e) {
			VLog.e(tag, e.getMessage());
		}
		
		return new SvrRstWrapper<String>(null, -1);
	}

}
