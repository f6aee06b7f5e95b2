/*
 * Turns MQTT responses about a device's live status, remote events and playback files into model
 * objects stored in response.myData, and fills request bodies for the matching commands from
 * request.param. Result handlers return early on missing data and leave myData unset. The list
 * handlers set myData to an empty list as soon as the JSON array is found, so an empty array
 * yields an empty list rather than null. Parse errors are caught and logged rather than thrown.
 */
package com.bririrex.app.sdk.bz.devnet.handler;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.api.MqttCmd;
import com.bririrex.app.sdk.bz.devnet.model.DevnetInfo;
import com.bririrex.app.sdk.bz.devnet.mqttlib.MqttRequest;
import com.bririrex.app.sdk.bz.devnet.mqttlib.MqttResponse;
import com.bririrex.app.sdk.bz.devnet.service.DevnetMgr;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 车机相关类
 */
public class HeplerLive {
    /**
     * Read once from the AppLib singleton at construction, so AppLib must be initialised first.
     */
    private DevnetMgr devnetMgr = AppLib.getInstance().devnetMgr;
    private final static String TAG = "HeplerLive";
    /**
     * Used as the signalLevel value when the status omits it.
     */
    public static final int DEVICE_4G_SIGNAL_LEVEL_NONE = -1;

    /**
     * 获取设备状态数据
     */
    public void queryStatusResult(MqttCmd mqttCmd, MqttResponse response) {
        JSONObject statusObj = response.msg.optJSONObject("status");
        // The device is looked up by the acceptor of the original request; an unknown uuid stops
        // before any status is parsed, and the device is not used beyond this check.
        String uuid = response.request.acceptor;
        Device device = AppLib.getInstance().devMgr.getDevByUuid(uuid);
        if (device == null) {
            VLog.v(TAG, "get device faild :" + uuid);
            return;
        }

        if (statusObj == null) {
            VLog.v(TAG, "get status faild :" + uuid);
            return;
        }

        DevnetInfo deviceStatus = new DevnetInfo();
        // myData is set before the fields are filled; a missing status object leaves myData unset.
        response.myData = deviceStatus;
        deviceStatus.pushFlow = statusObj.optLong("livetraf");
        // livetime defaults to -1 when absent, while the other long and int fields default to 0
        // and the doubles to NaN.
        deviceStatus.liveTime = statusObj.optLong("livetime", -1);
        deviceStatus.dataDirectUsed = statusObj.optLong("useddir");// 设备端直接使用的存储空间（目录+回看）
        deviceStatus.dataUnDirectUsed = statusObj.optLong("usedfree");// 设备端未直接使用的存储空间（空闲+其他）
        deviceStatus.speed = statusObj.optInt("speed");
        deviceStatus.accState = statusObj.optInt("accState");
        deviceStatus.gpsUpdateTime = statusObj.optLong("gpsUpdateTime");
        deviceStatus.latitude = statusObj.optDouble("latitude");
        deviceStatus.longitude = statusObj.optDouble("longitude");
        deviceStatus.latDirection = (float) statusObj.optDouble("latd");
        deviceStatus.rearState = statusObj.optInt("rearState");
        deviceStatus.interiorState = statusObj.optInt("interiorState");
        deviceStatus.remoteOptCam = statusObj.optInt("remoteOptCam");
        deviceStatus.signalLevel = statusObj.optInt("signalLevel", DEVICE_4G_SIGNAL_LEVEL_NONE);
        deviceStatus.gpsSignal = statusObj.optInt("gpsSignal");
        deviceStatus.rssi = statusObj.optInt("rssi");
        deviceStatus.openMICStatus = statusObj.optInt("mic");
        // Only rec equal to 1 counts as recording.
        deviceStatus.isOpenRec = statusObj.optInt("rec") == 1;
    }

	/*
	 * 回放速度参数
	 */
	public void playbackSpeedParam(MqttRequest request) {
		JSONObject body = request.getBodyDefault().toJson();
		try {
			// request.param is written as-is as the playback speed.
			body.put("speed", request.param);
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		request.setBody(body.toString());
	}

	public void queryEventListParam(MqttRequest request) {
		JSONObject body = request.getBodyDefault().toJson();
		try {
			// request.param is written as-is as the camera id.
			body.put("camid", request.param);
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		request.setBody(body.toString());
	}

	public void queryPlaybackListParam(MqttRequest request) {
		JSONObject body = request.getBodyDefault().toJson();
		try {
			body.put("camid", request.param);
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		request.setBody(body.toString());
	}

	/*
	 * 远程事件列表
	 */
	public void handlerRemoteEventListQuery(MqttCmd pCmd, MqttResponse pResponse) {
		try {
			if (!pResponse.msg.has("data")) {
				return;
			}
			String camId = pResponse.msg.optString("camid");
			JSONObject json = pResponse.msg.optJSONObject("data");
			// A missing event array leaves myData unset, which callers can tell apart from an
			// empty list.
			JSONArray jsonArray = json.optJSONArray("event");
			if (jsonArray == null) {
				return;
			}
			List<VBaseFile> events = new ArrayList<>();
			pResponse.myData = events;
			// 如果空就返回
			if (jsonArray.length() <= 0) {
				return;
			}
			VVideo vSVideo = null;
			VVideo vBVideo = null;
			// Each array entry can add an image, a small video and a big video, in that order, to
			// one flat list; entries that are not objects are skipped.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.optJSONObject(i);
				if (jsonObj == null)
					continue;
				// Reset for every entry, so a video's localUrl is attached only to the image of
				// the same entry; when both videos exist, the big video wins.
				VImage vImage = null;
				String imgName = jsonObj.optString("imgname");
				if (!StringUtils.isEmpty(imgName)) {
					vImage = new VImage(imgName, (Device) null);
					vImage.fileSize = jsonObj.optLong("imgsize");
					vImage.camid = camId;
					events.add(vImage);
				}
				String sVideoName = jsonObj.optString("svideoname");
				if (!StringUtils.isEmpty(sVideoName)) {
					vSVideo = new VVideo(sVideoName, (Device) null);
					vSVideo.startTime = jsonObj.optLong("sstarttime");
					vSVideo.endTime = jsonObj.optLong("sendtime");
					// Example: sstarttime 200 and sendtime 260 give 60, stored as 60000; a
					// non-positive difference leaves duration unchanged.
					long duration = vSVideo.endTime - vSVideo.startTime;
					if (duration > 0) {
						vSVideo.duration = duration * 1000;
					}
					vSVideo.fileSize = jsonObj.optLong("svideosize");
					vSVideo.codeRate = 2;
					vSVideo.camid = camId;
					events.add(vSVideo);
					if(vImage != null) {
						vImage.attachVideoUrl = vSVideo.localUrl;
					}
				}
				String bVideoName = jsonObj.optString("bvideoname");
				if (!StringUtils.isEmpty(bVideoName)) {
					vBVideo = new VVideo(bVideoName, (Device) null);
					vBVideo.startTime = jsonObj.optLong("bstarttime");
					vBVideo.endTime = jsonObj.optLong("bendtime");
					long duration = vBVideo.endTime - vBVideo.startTime;
					if (duration > 0) {
						vBVideo.duration = duration * 1000;
					}
					vBVideo.camid = camId;
					vBVideo.fileSize = jsonObj.optLong("bvideosize");
					vBVideo.codeRate = 0;
					events.add(vBVideo);
					if(vImage != null) {
						vImage.attachVideoUrl = vBVideo.localUrl;
					}
				}

			}
		} catch (Exception e) {
			VLog.e(TAG, "handlerRemoteEventListQuery " + e);
		}
	}

	public void handlerStartPlayback(MqttCmd pCmd, MqttResponse pResponse) {
		// 0 when rst is absent.
		pResponse.myData = pResponse.msg.optInt("rst");
	}
	
	/*
	 * 切换码率结果，rst为1表示成功
	 */
	public void swtichMediaResult(MqttCmd pCmd, MqttResponse pResponse) {
		// Only rst equal to 1 gives true; a missing rst gives false.
		pResponse.myData = 1 == pResponse.msg.optInt("rst") ? true : false;
	}
	
	public void swtichMediaParam(MqttRequest request) {
		JSONObject body = request.getBodyDefault().toJson();
		try {
			// request.param selects the camera for the bitrate switch.
			body.put("remoteOptCam", request.param);
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		request.setBody(body.toString());
	}

	/*
	 * 将参数表中的键值全部写入请求体
	 */
	public void startPlaybackParam(MqttRequest request) {
		JSONObject body = request.getBodyDefault().toJson();
		try {
			// request.param must be a HashMap with String keys, and each entry overwrites any
			// default body field with the same name. If a cast fails, the error is logged and the
			// body keeps the entries copied before the failure.
			Iterator<?> it = ((HashMap<?, ?>) request.param).entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it.next();
				body.put((String) entry.getKey(), entry.getValue());
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		request.setBody(body.toString());
	}
	
	/*
	 * 回看列表
	 */
	public void handlePlaybackFileList(MqttCmd pCmd, MqttResponse pResponse) {
		try {
			if (!pResponse.msg.has("data")) {
				return;
			}
			int camId = pResponse.msg.optInt("camid");
			JSONObject dataObj = pResponse.msg.optJSONObject("data");
			JSONArray jsonArray = dataObj.optJSONArray("file");
			if (jsonArray == null) {
				return;
			}
			List<DevFileInfo> pkgFileInfoList = new ArrayList<>();
			pResponse.myData = pkgFileInfoList;

			// 如果空就返回
			if (jsonArray.length() <= 0) {
				return;
			}

			// Copied out of the JSONArray so the entries can be sorted.
			ArrayList<JSONObject> list = new ArrayList<JSONObject>();
			for (int i = 0; i < jsonArray.length(); i++) {
				list.add(jsonArray.optJSONObject(i));
			}

			// Ascending by plain string comparison of starttime, e.g. "1700000000" before
			// "1700000100".
			Collections.sort(list, (lhs, rhs) -> {
				String s1 = lhs.optString("starttime");
				String s2 = rhs.optString("starttime");
				if (s1.compareTo(s2) > 0) {
					return 1;
				} else if (s1.compareTo(s2) < 0) {
					return -1;
				}
				return 0;
			});

			for (JSONObject json : list) {
				String name = json.optString("name");
				long startTime = json.optLong("starttime");
				long endTime = json.optLong("endtime");
				float compressRaito = PlaybackFileInfo.getCompressRaitoByName(name);
				int matchVal = json.optInt("matchval");

				// An entry whose start or end is 0 or missing is skipped and logged.
				if(startTime == 0 || endTime == 0){
					VLog.v(TAG, "playbackFilelistQuery file error to remove:" + name);
					continue;
				}
				// A reversed range gets a one-unit end, e.g. start 500 and end 400 become 500 to
				// 501.
				if (startTime > endTime) {
					endTime = startTime + 1;
				}

				DevFileInfo fileNode = new DevFileInfo();
				fileNode.startTime = startTime;
				fileNode.endTime = endTime;
				fileNode.name = name;
				fileNode.compressRaito = compressRaito;
				fileNode.matchval = matchVal;
				fileNode.camid = camId;
				// has_overlap defaults to false when the entry omits it.
				fileNode.hasOverlap = json.optBoolean("has_overlap", false);
				pkgFileInfoList.add(fileNode);
			}
		} catch (Exception e) {
			VLog.e(TAG, "handlePlaybackFileList " + e);
		}
	}

}
