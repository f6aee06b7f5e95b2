/*
 * Handles messages for NVT devices on three paths: turning an API command into its wire command
 * string and parameter text, reacting to unsolicited mail messages from the device, and routing
 * synchronous responses to an NvtDeviceMsgHelper for parsing. Mail messages update the shared
 * Device and broadcast a GlobalMsgID through the AppLib device manager. Responses with a nonzero
 * faultNo are logged and dropped before any parsing. For a few commands the handler only rewrites
 * faultNo from the XML body, and the caller reads it from the same RspMsg.
 */
package com.bririrex.app.sdk.third.nvt.module;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.IMsgHandler;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.third.nvt.NvtContast;
import com.bririrex.app.sdk.third.nvt.NvtMailMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.transport.model.XmlRspMsg;
import com.bririrex.app.sdk.utils.VLog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/** 
 * Function： NVT消息处理
 */
public class NvtDeviceMsgHandler implements IMsgHandler {
    // log tag
    private static final String TAG = "NvtDeviceMsgHandler";
	/**
	 * Created once in the constructor; the helper's own constructor reads AppLib.getInstance(), so
	 * AppLib must be set up before this handler is built.
	 */
	private NvtDeviceMsgHelper helper;

	public NvtDeviceMsgHandler(){
		helper = new NvtDeviceMsgHelper();
	}
	
	@Override
	public String getRealCmd(AbsApi cmd) {
		return cmd.nvtCmd;
	}

	@Override
	public String getSendCmdDetail(AbsApi cmd, SendMsg sendMsg) {
		// Commands not listed below send an empty detail string.
		String sendDetail = "";	
		// 按命令的序号决定发送参数
		switch (cmd.ordinal()) {
		// The cases match AbsApi ordinals, so they depend on the enum's declaration order;
		// inserting or reordering constants changes which command gets which parameter. Ordinals
		// 58 and 59 send the phone's current date or time, formatted in the default time zone.
		case 58:
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
			sendDetail = dateformat.format(new Date());
			break;
		case 59:
			SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm:ss");
			sendDetail = timeformat.format(new Date());
			break;
		case 3:
		case 4:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 60:
		case 61:
		case 64:
			// paramObj must be a String for these commands or the cast throws ClassCastException;
			// a null paramObj is returned as null.
			sendDetail = (String) sendMsg.paramObj;
			break;
		default:
			break;
		}
		return sendDetail;
	}

	@Override
	public void handleMailMsg(Device device, Object mailMsg,
			JSONObject data) {
		// mailMsg must be an NvtMailMsg; unlisted values fall to the default branch and are
		// ignored.
		switch ((NvtMailMsg)mailMsg) {
		case OTHER_USER_LOGIN:
			//其他用户登录邮件反馈
			AppLib.getInstance().phoneMgr.netMgr.wifiHandler.removeDeviceWifis();
			// The device's WiFi entries are removed and the device is marked disconnected before
			// listeners are notified, so they already see the disconnected state.
			AppLib.getInstance().devMgr.deviceDisconnected(device);
			AppLib.getInstance().devMgr.notifyMessage(GlobalMsgID.DEVICE_OTHER_USER_LOGIN, device);
			break;
		case WIFIAPP_RET_DISCONNET:
			//设备端主动断开
			AppLib.getInstance().devMgr.deviceDisconnected(device);
			break;
		case WIFIAPP_RET_POWER_OFF:
			//设备端关闭
			AppLib.getInstance().devMgr.deviceDisconnected(device);
			AppLib.getInstance().devMgr.notifyMessage(GlobalMsgID.DEVICE_POWEROFF_MSG, device);
			break;
		case WIFIAPP_RET_BATTERY_LOW:
			//电池没电
			device.batteryStatus = 4;
			AppLib.getInstance().devMgr.notifyMessage(GlobalMsgID.DEVICE_BATTARY_EXHAUSTED, device);
			break;
		case WIFIAPP_RET_MOVIE_SLOW:
			// 慢卡
			AppLib.getInstance().devMgr.notifyMessage(GlobalMsgID.NVT_SD_CARD_SLOW, null);
			break;
		case WIFIAPP_RET_MOVIE_WR_ERROR:
			// SDCARD错误
			AppLib.getInstance().devMgr.notifyMessage(GlobalMsgID.NVT_SD_CARD_ERR, null);
			break;
		case WIFIAPP_RET_MOVIE_FULL:
			AppLib.getInstance().devMgr.notifyMessage(GlobalMsgID.NVT_SD_CARD_FULL, null);
			break;
		case REC_STARTED:
			AppLib.getInstance().devMgr.notifyMessage(GlobalMsgID.REC_STARTED, null);
			break;
		case REC_STOPPED:
			AppLib.getInstance().devMgr.notifyMessage(GlobalMsgID.REC_STOPPED, null);
			break;
		default:
			break;

		}
	}

	@Override
	public void handleSynMsg(AbsApi cmd, RspMsg rspMsg) {
		// A device-side error leaves every device field untouched, because the helper is never
		// called.
		if (rspMsg.faultNo != 0) {
			//设备错误,faultNo非0
			VLog.w(TAG, "faultNo:" + rspMsg.faultNo);
			return;
		}
		switch (cmd) {
		//在此处转交给helper去解析
		case G_DEV_TYPE:
			helper.handleGeneralDev(rspMsg);
			break;
		case DEV_GET_BASE_INFO:
			helper.handleDevBaseInfo(rspMsg);
			break;
		case DEV_GET_BATTERY_STATUS:
			helper.handleQueryBatteryStatus(rspMsg);
			break;
		case DEV_GET_VERSION:
			helper.handleQueryVersion(rspMsg);
			break;
		case DEV_SDCARD_STATUS_QUERY:
			helper.handleQuerySdCardStatus(rspMsg);
			break;
		case DEV_SDCARD_FORMAT:
			// The cast requires an XML response; the parsed fault number is written back into
			// rspMsg for the caller to read.
			rspMsg.faultNo = NvtContast.getFaultNo((XmlRspMsg)rspMsg);
			break;
		case DEV_QUERY_UPDATE_SOURCE:
			helper.handleQueryUpdateSource(rspMsg);
			break;
		case DEV_QUERY_UPDATE_UPLOAD_URL:
			helper.handleQueryUpdateUploadUrl(rspMsg);
			break;
		case DEV_RECORD_STATUS_QUERY:
			helper.handleQueryRecordStatus(rspMsg);
			break;
		case DEV_REBOOT_WIFI:
		case DEV_SEND_UPDATE_CMD:
			rspMsg.faultNo = NvtContast.getFaultNo((XmlRspMsg)rspMsg);
			break;
		default:
			break;
		}

	}

}
