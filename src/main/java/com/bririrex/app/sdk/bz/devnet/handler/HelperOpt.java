/*
 * Builds MQTT request bodies for remote device commands and turns their responses and pushed mail
 * events into results for callers or into messages broadcast through the shared DevnetMgr. Each
 * *Params method takes the request's default body, adds fields such as from and remoteOptCam, and
 * writes it back as a string. The result and status methods store a value in response.myData,
 * while the mailHandle* methods parse pushed JSON into album or playback file objects and send
 * them under numeric message codes. A successful capture result also starts a delayed image
 * download that copies the picture into local storage and registers it.
 */
package com.bririrex.app.sdk.bz.devnet.handler;

import android.graphics.Bitmap;
import com.beltetix.filecache.VCacheSDK;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.api.MqttCmd;
import com.bririrex.app.sdk.bz.devnet.api.MqttMail;
import com.bririrex.app.sdk.bz.devnet.mqttlib.MqttRequest;
import com.bririrex.app.sdk.bz.devnet.mqttlib.MqttResponse;
import com.bririrex.app.sdk.bz.devnet.service.DevnetMgr;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/*
 * 车机相关类
 */
public class HelperOpt {
	/**
	 * Read once from the AppLib singleton when this object is created, so AppLib's devnetMgr must
	 * already be set up by then.
	 */
	private DevnetMgr devnetMgr = AppLib.getInstance().devnetMgr;
	private final static String TAG = "HeplerLive";
	/**
	 * Bound to the main looper, so the posted download runs on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	//下载抓图
	private void startCaptureDownload(final String remoteUrl) {
		VLog.i(TAG, "startCaptureDownload remoteUrl " + remoteUrl);
		Device dev = AppLib.getInstance().devMgr.getRemoteDevice();
		// The file goes into the trunk directory of the current remote device (index 0), keeping
		// the file name taken from the remote URL.
		String tempDir = StorageMgr.getTrunkPath(dev, 0);
		final String saveFilePath = tempDir + FileUtils.getFileName(remoteUrl);

		final String requestStr = RemoteUtils.getQiniuRemoteUrl(remoteUrl);

		// Runs 500 ms later; the cached ImageLoader fetches the picture and the listener below
		// writes it to saveFilePath.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				VCacheUtil.cacheImageLoader.get(requestStr,
						new ImageLoader.ImageListener() {
							@Override
							public void onErrorResponse(VolleyError arg0) {
								VLog.v("snapshot_failed",arg0.getMessage());
								VLog.e(TAG, "onErrorResponse", arg0);
							}
							@Override
							public void onResponse(ImageLoader.ImageContainer response,
									boolean arg1) {
								VLog.v(TAG, "response.getDiskPath() = "
										+ VCacheSDK.getDiskPath(response)
										+ ", saveFilePath = " + saveFilePath);
								// First tries to copy the loader's on-disk cache file; only if
								// that copy fails does it re-encode the in-memory bitmap.
								if (!FileUtils.copyFile(VCacheSDK.getDiskPath(response),
										saveFilePath)) {
									VLog.v(
											TAG,
											"FileUtils.copyFile(response.getDiskPath(), saveFilePath), failed.");
									Bitmap bm = response.getBitmap();
									VLog.v(TAG, "bm != null" + (null != bm) + ", bm.isRecycled() = " + (bm != null ? bm.isRecycled() : "invalid, bm = null."));
									if (bm != null) {
										Bitmap.Config bitmapConfig = bm
												.getConfig();
										// A bitmap without a known config is copied as RGB_565,
										// because Bitmap.copy needs a config.
										if (bitmapConfig == null) {
											bitmapConfig = Bitmap.Config.RGB_565;
										}
										// An immutable copy is saved and then recycled, so only
										// this copy is released and the loader's own bitmap stays
										// usable.
										Bitmap newBm = bm.copy(bitmapConfig,
												false);

										ImgUtils.saveBitmapToFile(newBm,
												saveFilePath);
										//release the copied bitmap
										newBm.recycle();
									}
								} else {
									VLog.v(
											TAG,
											"FileUtils.copyFile(response.getDiskPath(), saveFilePath), success.");
								}
								// Checked after both paths: the file is registered with
								// localResMgr only if it exists, so a failed copy with a null
								// bitmap saves nothing.
								File downFile = new File(saveFilePath);
								if (downFile.exists()) {
									VLog.v(TAG, "save down file.");
									AppLib.getInstance().localResMgr
											.saveDownFile(downFile, false, dev);
								} else {
									VLog.v(TAG, "down file not exit.");
								}
							}
						});
			}
		}, 500);
	}

	/**
	 * 抓图
	 */
	public void captureParams(MqttCmd mqttCmd, MqttRequest request) {
		// Adds from=app and the camera to capture, taken from request.param; if a put throws, the
		// error is logged and the body is still written with the fields added so far.
		JSONObject body = request.getBodyDefault().toJson();
		try {
			body.put("from", "app");
			body.put("remoteOptCam", request.param);
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		request.setBody(body.toString());
	}

	public void captureResult(MqttResponse response) {
		JSONObject body = response.msg;
		// "ok" with a non-empty url downloads it and broadcasts the url under 2228225; with an
		// empty url, covurl only goes into myData, with no download or broadcast. Any other result
		// broadcasts an empty string and leaves myData unset.
		if (body.optString("result").equals("ok")) {
			String url = body.optString("url");
			// FHD图片不为空，下载FHD图片
			if (!StringUtils.isEmpty(url)) {
				startCaptureDownload(url);
				devnetMgr.notifyMessage(2228225, response.msg.optString("url"));
			} else {
				// 如果FHD为空，低URL
				url =response.msg.optString("covurl");
			}
			response.myData = url;
		} else {
			devnetMgr.notifyMessage(2228225, "");
		}
	}

	/**
	 * 抓取FHD图片
	 */
	public void downFhdParams(MqttCmd mqttCmd, MqttRequest request) {
		JSONObject body = request.getBodyDefault().toJson();
		try {
			body.put("from", "app");
			// request.param is sent as the download URL.
			body.put("downUrl", request.param);
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		request.setBody(body.toString());
	}

	public void downFhdMail(MqttMail mail, MqttResponse response) {
	}

	/**
	 * MQTT 邮件推送事件通知
	 */
	public void mailHandleEventAdd(MqttMail mail, MqttResponse response) {
		try {
			// Builds up to three files from data (image, small video with codeRate 2, big video
			// with codeRate 0), appended in that order, each tagged with camid and with no device.
			// The list is broadcast under 2228229 even when it is empty.
			if (!response.msg.has("data")) {
				return;
			}
			VImage vImage = null;
			VVideo vSVideo = null;
			VVideo vBVideo = null;

			List<VBaseFile> vr = new ArrayList<>();
			String camId = response.msg.optString("camid");
			JSONObject eveData = response.msg.optJSONObject("data");
			String bVideoName = eveData.optString("bvideoname");
			String imgName = eveData.optString("imgname");
			if (!StringUtils.isEmpty(imgName)) {
				vImage = new VImage(imgName, (Device) null);
				vImage.fileSize = eveData.optLong("imgsize");
				vImage.camid = camId;
				vr.add(vImage);
			}
			String sVideoName = eveData.optString("svideoname");
			if (!StringUtils.isEmpty(sVideoName)) {
				vSVideo = new VVideo(sVideoName, (Device) null);
				vSVideo.startTime = eveData.optLong("sstarttime");
				vSVideo.endTime = eveData.optLong("sendtime");
				// Example: sstarttime 1000 and sendtime 1030 give 30, stored as 30000; a zero or
				// negative difference leaves duration at its default.
				long duration = vSVideo.endTime - vSVideo.startTime;
				if (duration > 0) {
					vSVideo.duration = duration * 1000;
				}
				vSVideo.fileSize = eveData.optLong("svideosize");
				vSVideo.codeRate = 2;
				vSVideo.camid = camId;
				vr.add(vSVideo);
				if (vImage != null) {
					vImage.attachVideoUrl = vSVideo.localUrl;
				}
			}

			if (!StringUtils.isEmpty(bVideoName)) {
				vBVideo = new VVideo(bVideoName, (Device) null);
				vBVideo.startTime = eveData.optLong("bstarttime");
				vBVideo.endTime = eveData.optLong("bendtime");
				long duration = vBVideo.endTime - vBVideo.startTime;
				if (duration > 0) {
					vBVideo.duration = duration * 1000;
				}
				vBVideo.camid = camId;
				vBVideo.fileSize = eveData.optLong("bvideosize");
				vBVideo.codeRate = 0;
				vr.add(vBVideo);
				// When both videos are present, the image ends up with the big video's localUrl,
				// because this assignment runs last.
				if (vImage != null) {
					vImage.attachVideoUrl = vBVideo.localUrl;
				}
			}
			devnetMgr.notifyMessage(2228229, vr);
		} catch (Exception e) {
			VLog.e(TAG, "mailHandleEventAdd", e);
		}
	}

	/*
	 * 文件过期邮件
	 */
	public void mailHandleEventOverdue(MqttMail mail, MqttResponse response) {
		try {
			if (!response.msg.has("data")) {
				return;
			}
			String camId = response.msg.optString("camid");
			JSONObject eveData = response.msg.optJSONObject("data");
			String filename = eveData.optString("file");
			VBaseFile file;
			// The extension check ignores case, so "a.jpg" becomes an image; any other name,
			// including one without an extension, is treated as a video.
			if (filename.toUpperCase().endsWith(".JPG")) {
				file = new VImage(filename, (Device) null);
			} else {
				file = new VVideo(filename, (Device) null);
			}
			file.camid = camId;
			devnetMgr.notifyMessage(2228230, Collections.singletonList(file));
		} catch (Exception e) {
			VLog.e(TAG, "mailHandleEventOverdue", e);
		}
	}

	/*
	 * 回看列表刷新邮件
	 */
	public void mailHandlePlaybackListUpdate(MqttMail mail, MqttResponse response) {
		try {
			if (!response.msg.has("data")) {
				return;
			}
			// camid is read as an int here, whereas the event handlers read it as a string.
			int camid = response.msg.optInt("camid");
			JSONObject baseData = response.msg.optJSONObject("data");
			// Times arrive as strings; a missing or non-numeric value throws
			// NumberFormatException, which is caught below, so nothing is broadcast.
			long starttime = Long.parseLong(baseData.optString("starttime"));
			long endtime = Long.parseLong(baseData.optString("endtime"));
			// An equal or reversed range is dropped without a broadcast.
			if (starttime >= endtime) {
				VLog.i(TAG, "mailHandlePlaybackListUpdate date error :" + starttime + " " + endtime);
				return;
			}
			// Only action "delete" gives true; any other or missing action gives false, and the
			// flag travels with the node as a Pair under 2228228.
			boolean isDelete = baseData.optString("action").equals("delete");
			String name = baseData.optString("name");
			int matchval = baseData.optInt("matchval");
			float compressRaito = PlaybackFileInfo.getCompressRaitoByName(name);
			DevFileInfo fileNode = new DevFileInfo();
			fileNode.startTime = starttime;
			fileNode.endTime = endtime;
			fileNode.name = name;
			fileNode.compressRaito = compressRaito;
			fileNode.matchval = matchval;
			fileNode.camid = camid;
			fileNode.hasOverlap = baseData.optBoolean("has_overlap", false);
			devnetMgr.notifyMessage(2228228, Pair.create(isDelete, fileNode));
		} catch (Exception e) {
			VLog.e(TAG, "mailHandlePlaybackListUpdate", e);
		}
	}


	public void mailHandleStopRemotePreview(MqttMail mail, MqttResponse response) {
		// reason 1 and reason 2 each broadcast their own code with no payload; any other reason
		// does nothing.
		if (response.msg.optInt("reason") == 1) {
			AppLib.getInstance().devnetMgr.notifyMessage(143433, null);
		} else if (response.msg.optInt("reason") == 2) {
			AppLib.getInstance().devnetMgr.notifyMessage(143441, null);
		}
	}

	/**
	 * 停车录制参数
	 */
	public void parkingParams(MqttCmd mqttCmd, MqttRequest request) {
		JSONObject body = request.getBodyDefault().toJson();
		try {
			body.put("from", "app");
			// Always targets camera 0, whatever request.param holds.
			body.put("remoteOptCam", 0);
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		request.setBody(body.toString());
	}
	
	public void parkingResult(MqttCmd mqttCmd, MqttResponse response) {
	}

	public void micOpenParams(MqttCmd pCmd, MqttRequest pRequest) {
	}

	public void micOpenResult(MqttCmd pCmd, MqttResponse pResponse) {
	}

	public void micCloseParams(MqttCmd pCmd, MqttRequest pRequest) {
	}

	public void micCloseResult(MqttCmd pCmd, MqttResponse pResponse) {
	}

	/*
	 * {"from":"app","remoteOptCam":"0"}
	 */
	public void standbyParams(MqttCmd pCmd, MqttRequest pRequest) {
		JSONObject body = pRequest.getBodyDefault().toJson();
		try {
			body.put("from", "app");
			// Like parkingParams, this ignores request.param and sends camera 0 as an int.
			body.put("remoteOptCam", 0);
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		pRequest.setBody(body.toString());
	}

	public void standbyResult(MqttCmd pCmd, MqttResponse pResponse) {
	}

    /**
     * 查询热点状态
     */
    public void queryHotspotStatus(MqttCmd mqttCmd, MqttResponse response) {
        // 0 when the switch key is absent.
        response.myData = response.msg.optInt("switch");
    }

    /**
     * 设置热点状态的请求参数
     */
    public void setHotspotParams(MqttCmd pCmd, MqttRequest pRequest) {
        JSONObject body = pRequest.getBodyDefault().toJson();
        try {
            // request.param must be a Boolean (true sends 1, false sends 0); any other value
            // throws, the error is logged, and the body goes out without switch.
            body.put("switch", (boolean) pRequest.param ? 1 : 0);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        pRequest.setBody(body.toString());
    }

    /**
     * 设置热点状态的响应结果
     */
    public void setHotspotStatus(MqttCmd pCmd, MqttResponse pResponse) {
        // 0 when rst is absent.
        pResponse.myData = pResponse.msg.optInt("rst");
    }

}
