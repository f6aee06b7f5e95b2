/*
 * Turns replies from NPD-type cameras into Device state and into file lists for download.
 * Key=value replies go through MStarUtil.parseResult into a map that the parse methods read. The
 * heartbeat parser splits its map into one-entry messages and passes the rear-camera entry to
 * parseRearStatus. XML file listings go through the two SAX handlers into DevFileInfo lists. Video
 * and photo pages become VVideo or VImage items for the download manager, and then either api
 * fetches the next page or apiBefore is sent once a page is empty or cannot be parsed.
 */
package com.bririrex.app.sdk.third.npd.module;

import android.text.TextUtils;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devmgr.router.DeviceRouterService;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.ManufacturerEnum;
import com.bririrex.app.sdk.third.npd.MStarUtil;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Holds no instance state; each method writes its results into the given RspMsg, its Device, or
 * AppLib managers.
 */
public class NPDDeviceMsgHelper {

	private static final String TAG = "NPDDeviceMsgHelper";
	/**
	 * EMER and LOCK are looked for inside a file's s3ThumbUrl to choose the name prefix in
	 * parseGesonerAndDownload; LOCK is tested first.
	 */
	private static final String EMER = "EMER";
	private static final String LOCK = "LOCK";
	
	/**
	 * Linear search that compares by s3ThumbUrl only and returns the first matching index, or -1.
	 * Each listed item must have a non-null s3ThumbUrl, because equals is called on it.
	 */
	private int contains(List<DevFileInfo> devVideoFiles, DevFileInfo endDevFileInfo){
		for (int i = 0; i < devVideoFiles.size(); i++) {
			DevFileInfo item = devVideoFiles.get(i);
			if (item.s3ThumbUrl.equals(endDevFileInfo.s3ThumbUrl)) {
				return i;
			}
		}
		return -1;
	}
	
	private String appendMP4(DevFileInfo devFileInfo){
		// Builds the "_<length>.mp4" suffix from the stored times, which the playback handler
		// keeps in seconds. For example, startTime 100 and endTime 160 give "_60.mp4".
		long  time = (devFileInfo.endTime - devFileInfo.startTime);
		StringBuilder stringBuilder = new StringBuilder();
		return stringBuilder.append("_").append(time).append(".mp4").toString();
	}
	
	/** 设备规格入口 */
	public void parseBaseInfo(final RspMsg msg) {
		Device device = (Device) msg.device;
		String result = msg.dataStr;
		// The manufacturer is set before any check, so it stays set even when the method returns a
		// fault.
		device.mfgr = ManufacturerEnum.NPD_WIFI_NOR.mfgr;
		Map<String, String> data = MStarUtil.parseResult(result);

		String sn = data.get("Camera.Menu.Sn");
		String uuid = data.get("Camera.Menu.Uuid");
		String macAddr = data.get("Camera.Menu.MacAddr");
		// An empty uuid falls back to the MAC address; only when both are empty does the reply
		// count as unusable (fault -2).
		uuid = StringUtils.isEmpty(uuid) ? macAddr : uuid;
		if (StringUtils.isEmpty(uuid)) {
			VLog.e(TAG, "parseBaseInfo result empty: " + result);
			msg.faultNo = -2;
			return;
		}
		// Keeps only ASCII letters and digits of the serial. For example, "AB-12 c" becomes
		// "AB12c", so the comparison below uses the cleaned value.
		if(!TextUtils.isEmpty(sn)){
			char c[] = sn.toCharArray();
			final StringBuilder sb = new StringBuilder();
			for (char item : c) {
				String hex = String.valueOf(item);
				if(hex.matches("^[a-z0-9A-Z]+$")){
					sb.append(hex);
				}
			}
			sn = sb.toString();
		}
		// Because && binds tighter than ||, this fails when a stored uuid differs or a stored sn
		// differs. Empty stored values skip the check, so a first bind accepts any camera, and a
		// mismatch sets fault 8195 and leaves the device unchanged.
		if (!TextUtils.isEmpty(device.devUuid) && !device.devUuid.equals(uuid)
				|| !TextUtils.isEmpty(device.sn) && !device.sn.equals(sn)) {
			VLog.e(TAG,
					"parseBaseInfo DEV_NOT_CONNECT_NETWORK, device.devUuid:" + device.devUuid + ", uuid:" + uuid
							+ ", device.sn:" + device.sn + ", sn:" + sn);
			msg.faultNo = 8195;
			return;
		}
		// Identity fields are written only after both checks pass; version and model are null when
		// their keys are missing.
		device.sn = sn;
		device.devUuid = uuid;
		device.macAddr = macAddr;
		device.version = data.get("Camera.Menu.FWversion");
		device.model = data.get("Camera.Menu.Model");
		if (TextUtils.isEmpty(device.model)) {
			device.model = "BelteTix S601";
		}
		device.deviceName = device.ssid;
		// Copies the global auto-download settings for images and videos onto the device.
		device.updateAutoDownloadFlag(AppLib.getInstance().configMgr.config.isAutoDownImageOnWifi,
				AppLib.getInstance().configMgr.config.isAutoDownVideoOnWifi);
	}

	/** 设备某配置项值 */
	public void parseAuthStatus(final RspMsg msg) {
		Device device = (Device) msg.device;
		String result = msg.dataStr;
		Map<String, String> data = MStarUtil.parseResult(result);
		String keyName = "Camera.Auth.Status";
		String auth = data.get(keyName);
		// Only a case-insensitive "true" clears uCode to 0; a missing key or any other text gives
		// 8196.
		if("true".equalsIgnoreCase(auth)){
			device.uCode = 0;
		}else {
			device.uCode = 8196;
		}
	}

	/** 设备存储信息 */
	public void parseStorageStatus(final RspMsg msg) {
		final Device device = (Device) msg.device;
		String result = msg.dataStr;
        Map<String, String> data = MStarUtil.parseResult(result);
        
        DeviceParamInfo params = device.params;
        String totalString = data.get("Camera.Menu.SD0.total");
        String lastString = data.get("Camera.Menu.SD0.surplus");
        // total stays 0 when the key is missing or not an integer, so such replies fall into the
        // first branch.
        int total = 0;
        if(!TextUtils.isEmpty(totalString)){
        	try {
        		total = Integer.parseInt(totalString);
            } catch (Throwable e) {
            	VLog.e(TAG, "parseStorageStatus", e);
            }
        }
        // A total of 0 gives sdcardState 2 and a negative total gives 3, both with capacity and
        // spare zeroed. Any positive total gives state 0 and is stored as is.
        if(total == 0){
        	device.sdcardState = 2;
            params.sdCapacity = 0;
            params.sdSpare = 0;
        }else if(total < 0){
        	device.sdcardState = 3;
            params.sdCapacity = 0;
            params.sdSpare = 0;
        }else{
        	device.sdcardState = 0;
        	params.sdCapacity = total;

            // Surplus defaults to 0 when it is missing or unparsable, and it is read only when
            // total is positive.
            int last = 0;
            if(!TextUtils.isEmpty(lastString)){
            	try {
            		last = Integer.parseInt(lastString);
                } catch (Throwable e) {
                	VLog.e(TAG, "parseStorageStatus", e);
                }
            }
            params.sdSpare = last;
        }

    }

	/** 心跳回复后数据解析 */
	public void parseHeartbeatA1430(final RspMsg msg) {
		final Device device = (Device) msg.device;
        Map<String, String> data = MStarUtil.parseResult(msg.dataStr);
        
        // Each entry is rewrapped as a one-line "key=value" message for the same device, so a
        // per-key parser can read it with MStarUtil.parseResult; keys other than the two cases are
        // ignored.
        Iterator<Entry<String, String>> it = data.entrySet().iterator();
        while(it.hasNext()){
            Entry<String, String> entry = it.next();
            RspMsg newMsg = new RspMsg();
            newMsg.dataStr = entry.getKey() + "=" +entry.getValue();
            newMsg.device = device;
            switch (entry.getKey()) {
            case "Camera.Menu.SD0.surplus":
                // Only the exact text "0" for surplus sends notification 589827.
                if("0".equals(entry.getValue())){
                	AppLib.getInstance().devMgr.notifyMessage(589827, null);
                }
                break;
            case "Camera.Rear.status":
                parseRearStatus(newMsg);
                break;
              default:
                  break;
            }
        }

    }

	/** ACC状态变化通知 */
	public void parseAccStatus(final RspMsg msg) {
		final Device device = (Device) msg.device;
		String result = msg.dataStr;
		Map<String, String> data = MStarUtil.parseResult(result);
		String acc = data.get("Camera.Menu.AccConnectStatus");
		// A missing ACC key leaves isConnectACC unchanged; only the exact text "On" sets it true.
		if(TextUtils.isEmpty(acc)){
			return;
		}
		device.isConnectACC = "On".equals(acc);
	}

	/** 后摄连接 */
	public void parseRearStatus(final RspMsg msg) {
		final Device device = (Device) msg.device;
		String result = msg.dataStr;
		Map<String, String> data = MStarUtil.parseResult(result);
		String rearStatus = data.get("Camera.Rear.status");
		// Without a rear status key nothing is changed, persisted or notified.
		if (TextUtils.isEmpty(rearStatus)) {
			return;
		}
		// The rear record's bssid is the parent's with "rear" appended; for example, "aa:bb" gives
		// "aa:bbrear".
		String rearBssid = device.bssid + "rear";
		List<Device> devList = new ArrayList<Device>();
		boolean isRearOnLine = "Rear_OK".equals(rearStatus);
		boolean isNewflag = true;
		Device rearDevice = null;
		// Read before any association change: a parent with no associations yet always leads to
		// the add notification below.
		boolean isNotifyAdd = device.getAssociationDevSize() == 0;
		DeviceService devMgr = AppLib.getInstance().devMgr;
		// Reuses the first associated device when the parent is hard-associated; otherwise it
		// looks the rear up by its derived bssid.
		if (!device.getAssociationDevList().isEmpty() && device.isAssociateByHard()) {
			rearDevice = device.getFirstAssociationDev();
		} else {
			rearDevice = devMgr.getDevByBSSID(rearBssid);
		}
		// A new rear record takes its ssid, bssid, MAC and model from the parent with "rear"
		// appended.
		if (rearDevice == null) {
			rearDevice = new Device();
			rearDevice.wifiPwd = "1234567890";
			rearDevice.ssid = device.ssid + "rear";
			rearDevice.bssid = rearBssid;
			rearDevice.macAddr = device.macAddr + "rear";
			rearDevice.model = device.model + "rear";
			rearDevice.updateAutoDownloadFlag(AppLib.getInstance().configMgr.config.isAutoDownImageOnWifi,
					AppLib.getInstance().configMgr.config.isAutoDownVideoOnWifi);
		} else {
			isNewflag = false;
			// An existing rear whose connected state already equals the reported status makes the
			// call return before any write or notification.
			if (rearDevice.isConnected() == isRearOnLine) {
				return;
			}
		}
		// The link and session fields are copied on every change, so the rear follows the parent's
		// current session and IP address.
		rearDevice.devApiType = 2;
		rearDevice.associationType = Device.ASSOCIATION_TYPE_HARD;
		rearDevice.setParentDevMac(device.macAddr);
		rearDevice.setParentDev(device);
		rearDevice.session = device.session;
		rearDevice.ipAddrStr = device.ipAddrStr;
		rearDevice.capacity.isSupportThumb = device.capacity.isSupportThumb;
		
		devList.add(rearDevice);
		device.associationType = Device.ASSOCIATION_TYPE_HARD;
		device.addAssociatedDev(rearDevice);
		// The parent is always saved. A new rear is inserted, added to the in-memory list and
		// re-sorted, and a known rear is only updated.
		devMgr.devDao.update(device);
		if (!isNewflag) {
			devMgr.devDao.update(rearDevice);
		} else {
			devMgr.devDao.insert(rearDevice);
			devMgr.getDevs().add(rearDevice);
			DeviceService.doSortDevs(devMgr.getDevs());
		}
		// The online change is applied after saving, because handleDevOnlineChange may connect the
		// rear or switch the current device.
		handleDevOnlineChange(rearDevice, isRearOnLine);
		// 判断是否有新创建新的关联
		if (device.getAssociationDevSize() != devList.size()) {
			isNotifyAdd = true;
			for (Device dev : device.getAssociationDevList()) {
				if (!devList.contains(dev)) {
					handleDevOnlineChange(dev, false);
					dev.setParentDev(null);
					devMgr.devDao.update(dev);
				}
			}
			device.clearAssociationDevList();
			device.addAssociationDevList(devList);
		}
		if (isNotifyAdd) {
			// Notification 265218 carries the parent and is sent when it had no associations at
			// the start or the set changed.
			devMgr.notifyMessage(265218, msg.device);
		}
	}

	/** 点播回放 */
	public void parsePlaybackList(RspMsg msg, boolean isRear) {
		// A reply that cannot be parsed and a parsed but empty list both set fault -1000.
		NPDPlackBackSAXParserHandler handler = dataParserOf(msg, isRear);
		if (handler == null) {
			msg.faultNo = -1000;
			return;
		}
		List<DevFileInfo> fileInfos = handler.getDevFileInfoArrayListleInfo();
		Device device = (Device) msg.device;
		// Appends rather than replaces, so repeated calls add to the device's existing list.
		device.devFileInfoList.addAll(fileInfos);
		VLog.v(TAG, "((Device)rspMsg.device).devFileInfoList.toString():"+((Device)msg.device).devFileInfoList.toString());
		if (fileInfos.size() <= 0) {
			msg.faultNo = -1000;
		}
	}

	/** 推送回放添加/删除 */
	public void parseUDPPlayBackAddAndDelete(RspMsg msg, boolean isRear) {
		// A reply that cannot be parsed is dropped without a fault or a notification.
		NPDPlackBackSAXParserHandler handler = dataParserOf(msg, isRear);
		if (handler == null) {
			return;
		}
		List<DevFileInfo> list = handler.getDevFileInfoArrayListleInfo();
        Device device = (Device)msg.device;
        // The live manager's list is edited here and then stored back with setDevVideoFiles.
        List<DevFileInfo> devVideoFiles = AppLib.getInstance().liveMgr.getDevVideoFiles(device);
        boolean addFlag = false;
		for (DevFileInfo temp : list) {

			// A delete entry removes the first item with the same s3ThumbUrl. An add entry is
			// appended only when no such item exists, and the list is re-sorted after each add.
			if(temp.s3IsDelet){
				int index = contains(devVideoFiles, temp);
				if(index != -1){
					devVideoFiles.remove(index);
				}
			}else{
				int index = contains(devVideoFiles, temp);
				if(index == -1){
					devVideoFiles.add(temp);
					Collections.sort(devVideoFiles);
					addFlag = true;
				}
			}
		}
		// One thumbnail download is started only when this message added at least one file.
		if (addFlag) {
			AppLib.getInstance().liveMgr.getDevPlaybackMgr(device).downOneThumbTaskS3(device);
		}
		AppLib.getInstance().liveMgr.setDevVideoFiles(device, devVideoFiles);
		// Notification 197892 is sent every time, even when no file changed.
		AppLib.getInstance().localResMgr.notifyMessage(197892, null);
    }

	/** 解析视频列表并更新下载 */
	public void parseGesonerAndDownload(RspMsg msg, boolean isRear, AbsApi api, AbsApi apiBefore) {
		NPDPlackBackSAXParserHandler handler = dataParserOf(msg, isRear);
		if (handler == null) {
			// A list that failed to parse clears nothing; the next list is still asked for.
			if (apiBefore != null) {
				RemoteOptor.synSendCtrlCmd((Device)msg.device, apiBefore, null);
			}
			return;
		}
		List<DevFileInfo> fileInfos = handler.getDevFileInfoArrayListleInfo();
		StringBuilder sb = null;
		List<VBaseFile> baseFiles = new ArrayList<>();
		boolean isSupportAssociate = VerConstant.isSupportPostCam((Device)msg.device);
		for (DevFileInfo devFileInfo : fileInfos) {
			String name = devFileInfo.name;
			// Cuts the name at its last underscore, so "abc_60.mp4" becomes "abc". A name with no
			// underscore makes substring(0, -1) throw StringIndexOutOfBoundsException.
			devFileInfo.name = name.substring(0, name.lastIndexOf("_"));
			sb = new StringBuilder();
			// The prefix depends on camera side and URL: rear LOCK gives R_, rear EMER gives U_,
			// front LOCK gives N_, front EMER gives G_. For example, front "abc" with LOCK and
			// times 100 to 160 gives "N_abc_60.mp4"; with neither marker the name stays cut and
			// has no extension.
			if (isRear) {
				if (devFileInfo.s3ThumbUrl.contains(LOCK)) {
					devFileInfo.name = sb.append("R_").append(devFileInfo.name).append(appendMP4(devFileInfo)).toString();
				} else if (devFileInfo.s3ThumbUrl.contains(EMER)) {
					devFileInfo.name = sb.append("U_").append(devFileInfo.name).append(appendMP4(devFileInfo)).toString();
				}
			} else {
				if (devFileInfo.s3ThumbUrl.contains(LOCK)) {
					devFileInfo.name = sb.append("N_").append(devFileInfo.name).append(appendMP4(devFileInfo)).toString();
				} else if (devFileInfo.s3ThumbUrl.contains(EMER)) {
					devFileInfo.name = sb.append("G_").append(devFileInfo.name).append(appendMP4(devFileInfo)).toString();
				}
			}

			VVideo vVideo = new VVideo(devFileInfo.name, (Device) msg.device);
			vVideo.startTime = devFileInfo.startTime;
			vVideo.endTime = devFileInfo.endTime;
			// Stored times are in seconds, so multiplying by 1000 gives the duration in
			// milliseconds.
			vVideo.duration = (vVideo.endTime - vVideo.startTime) * 1000;
			vVideo.remoteUrl= devFileInfo.s3ThumbUrl;
			vVideo.isAssociateFile = isSupportAssociate;
			baseFiles.add(vVideo);
		}
		// Existing videos are cleared only when this page is empty and no apiBefore follows; the
		// class to clear is passed only in that case.
		boolean isClearAll = fileInfos.isEmpty() && apiBefore == null;
		AppLib.getInstance().localResMgr.downMgr.updateFiles((Device)msg.device, baseFiles, isClearAll, false, isClearAll?VVideo.class:null);
		// A non-empty page asks for the next one through api, and an empty page sends apiBefore
		// instead.
		if (fileInfos.size() > 0) {
			fetchDataMore(api, (Device)msg.device);
		}else {
			if (apiBefore != null) {
				RemoteOptor.synSendCtrlCmd((Device)msg.device, apiBefore, null);
			}
		}
    }
	
	/** 解析图片列表并更新下载 */
	public void parsePhotoAndDownload(RspMsg msg, boolean isRear, AbsApi api, AbsApi apiBefore, boolean isFirst) {
	    // Same paging flow as for videos, except names are used as parsed and isFirst is passed on
	    // to updateFiles.
	    NPDPhotoSAXParserHandler handler = photoDataParserOf(msg, isRear);
	    if (handler == null) {
	        if (apiBefore != null) {
	            RemoteOptor.synSendCtrlCmd((Device)msg.device, apiBefore, null);
	        }
	        return;
	    }
	    List<DevFileInfo> fileInfos = handler.getDevFileInfoArrayListleInfo();
	    List<VBaseFile> baseFiles = new ArrayList<>();
	    boolean isSupportAssociate = VerConstant.isSupportPostCam((Device)msg.device);
	    for (DevFileInfo devFileInfo : fileInfos) {
	        VImage vImage = new VImage(devFileInfo.name, (Device) msg.device);
	        vImage.remoteUrl= devFileInfo.s3ThumbUrl;
	        vImage.isAssociateFile = isSupportAssociate;
	        baseFiles.add(vImage);
	    }
	    // Existing images are cleared only when this page is empty and no apiBefore follows.
	    boolean isClearAll = fileInfos.isEmpty() && apiBefore == null;
	    AppLib.getInstance().localResMgr.downMgr.updateFiles((Device)msg.device, baseFiles, isClearAll, isFirst, isClearAll?VImage.class:null);
	    if (fileInfos.size() > 0) {
	        fetchDataMore(api, (Device)msg.device);
	    }else {
	        if (apiBefore != null) {
	            RemoteOptor.synSendCtrlCmd((Device)msg.device, apiBefore, null);
	        }
	    }
	}
	
	/** 处理设备上下线 */
    private void handleDevOnlineChange(final Device device, boolean isConnect) {
        VLog.v(TAG, "handleDevOnlineChange->");
        // Returns when the online state is unchanged, so repeated statuses do not reconnect or
        // notify again.
        if (device.isOnline() == isConnect) {
            return;
        }
        device.setOnline(isConnect);
        DeviceService devMgr = AppLib.getInstance().devMgr;
        if (device.isOnline()) {
            // A post-camera device is just marked connected and its parent notified. Any other
            // device first gets a router lookup if its model is empty, then a full connect that
            // reads the parent's loginLevel, so its parent must be set.
            if (device.isPostCamDev()) {
                device.isConnected = true;
                devMgr.notifyMessage(265220, device.getParentDev());
            } else {
                if (device.model == null || device.model.isEmpty()) {
                    DeviceRouterService.getInstance().getDeviceRouter(device);
                    devMgr.devDao.update(device);
                }
                DeviceRouterService.getInstance().connectDev(device, device.getParentDev().loginLevel, true, true, true);
            }
        } else {
            // Going offline acts only on a device still marked connected. If it is the current
            // operating device, the selection switches to an associated device and 262145 is sent.
            if (device.isConnected) {
                device.isConnected = false;
                device.disConnected();
                devMgr.devDao.update(device);
                devMgr.notifyMessage(265220, device.getParentDev());
                if (device.getCurOprDev() == device) {
                    device.associatDevSwitchDev();
                    AppLib.getInstance().devMgr.notifyMessage(262145, device);
                }
            }
        }
    }
    
    private void fetchDataMore(AbsApi api,final Device devInfo){
    	// A null api means there is no next page, so paging stops here.
    	if (api != null) {
    		// 给些时间给设备
    		if (VerConstant.isModelMatch("9Eagles_tianyu100Pro", devInfo)) {
    			// A 200 ms pause is added only for the one model matched above.
    			TimeUtils.sleep(200);
			}
    		// The api is adjusted by MStarUtil.concatApi before it is sent to the device.
    		MStarUtil.concatApi(api, false);
    		RemoteOptor.synSendCtrlCmd(devInfo, api, null);
    	}
    }
    /**
	 * @description Creates the NPD file info sax parser
	 * @param rspMsg message to parse
	 * @param isRear is rear
	 */
	 private NPDPlackBackSAXParserHandler dataParserOf(RspMsg rspMsg, boolean isRear) {
		// getBytes uses the platform default charset to turn the reply into bytes for the parser.
		InputStream inStream = new ByteArrayInputStream(rspMsg.dataStr.getBytes());
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser;
		NPDPlackBackSAXParserHandler handler = null;
		try {
			parser = factory.newSAXParser();
			handler = new NPDPlackBackSAXParserHandler(isRear);
			parser.parse(inStream, handler);
		} catch (Exception e) {
			VLog.v(TAG, e.toString());
			handler = null;
		}
		
		return handler;
	}
	 /**
	     * NPD厂商播放sax解析器
	     * 
	     */
	    private static class NPDPlackBackSAXParserHandler extends DefaultHandler {

	        /** 保存解析好的文件信息的集合 */
	        private final List<DevFileInfo> devFileInfoArrayListleInfo = new ArrayList<>();
	        /** 文件信息临时变量 */
	        private DevFileInfo mDevFileInfo;
	        /** 构造函数传参获值 */
	        private final boolean isRear;
	        /** xml 解析时value */
	        private String value;
	        /**
	         * The formatters belong to each handler instance; the first reads the time text and
	         * the second builds the file name.
	         */
	        private final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        private final SimpleDateFormat yyyyMMddHHmmss = new SimpleDateFormat("yyyyMMddHHmmss");
	        /**
	         * 只提供该方法用来初始化
	         * 
	         * @param isRear
	         *            是否后摄的标识
	         */
	        public NPDPlackBackSAXParserHandler(boolean isRear) {
	            this.isRear = isRear;
	        }
	        
	        @Override
	        public void characters(char[] ch, int start, int length) throws SAXException {
	            super.characters(ch, start, length);
	            // Text of one element can come in several chunks, so they are joined; startElement
	            // resets value to "".
	            value = (value == null) ? new String(ch, start, length) : value + new String(ch, start, length);
	        }

	        @Override
	        public void endDocument() throws SAXException {
	            super.endDocument();
	        }

	        @Override
	        public void endElement(String uri, String localName, String qName) throws SAXException {
	            super.endElement(uri, localName, qName);
	            // Files with equal start and end are dropped. This happens when no format time
	            // came before the time element, because endTime is then 0 and becomes startTime.
	            if (qName.equals("file")) {
	                if(mDevFileInfo.endTime == mDevFileInfo.startTime){
	                	return;
	                }
	                devFileInfoArrayListleInfo.add(mDevFileInfo);
	            } else if (qName.equals("name")){
	                // The name element holds the remote path, which is kept in s3ThumbUrl and
	                // later used as the URL and the matching key.
	                mDevFileInfo.s3ThumbUrl = value;
	            }else if (qName.equals("delete")){
	            	// Only a case-insensitive "yes" marks the entry deleted; any other text clears
	            	// the mark.
	            	if(value.equalsIgnoreCase("yes")){
	            		mDevFileInfo.s3IsDelet = true;
	            	}else{
	            		mDevFileInfo.s3IsDelet = false;
	            	}
	            	
	            } else if (qName.equals("time")){
	            	try {
	            		// The format element must come before time, since endTime holds its length
	            		// in milliseconds here. For example, a length of 60 and start S give
	            		// startTime S/1000, endTime (S+60000)/1000, and a name "<S as
	            		// yyyyMMddHHmmss>_60.mp4", or "_A.mp4" for the rear camera.
	            		long start = sf.parse(value).getTime();
	            		long time = mDevFileInfo.endTime;
		            	StringBuilder stringBuilder = new StringBuilder();
		            	stringBuilder.append(yyyyMMddHHmmss.format(start)).append("_").append((time)/1000);
		            	mDevFileInfo.startTime = start/1000;
		            	mDevFileInfo.endTime = (start+time)/1000;
		            	mDevFileInfo.name = isRear ? (stringBuilder.append("_A.mp4")).toString():(stringBuilder.append(".mp4").toString());
		                VLog.v(TAG, "mDevFileInfo.name:"+mDevFileInfo.name);
					} catch (ParseException e) {
						// A bad time string is only logged, so the entry keeps endTime in
						// milliseconds and no name.
						VLog.v(TAG, e.toString());
					}
	            }
	             
	        }

	        public List<DevFileInfo> getDevFileInfoArrayListleInfo() {
	            return devFileInfoArrayListleInfo;
	        }

	        @Override
	        public void startDocument() throws SAXException {
	            super.startDocument();
	        }

	        @Override
	        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
	            super.startElement(uri, localName, qName, attributes);
	            value = "";
	            if (qName.equals("file")) {
	                mDevFileInfo = new DevFileInfo();
	            } else if (qName.startsWith("format")){
	                String time = attributes.getValue("time");
					if(!StringUtils.isEmpty(time)){
						// The cast applies before the multiply, so "60.5" gives 60 * 1000 = 60000.
						// Text that is not a number throws out of the parse, and the whole list
						// becomes null.
						float temp = Float.parseFloat(time);
						mDevFileInfo.endTime = (long)temp*1000;
					}
	            }
	        }
	    }
	    
	/**
	 * @description Creates the NPD photo info sax parser
	 * @param rspMsg message to parse
	 * @param isRear is rear
	 */
	private NPDPhotoSAXParserHandler photoDataParserOf(RspMsg rspMsg, boolean isRear) {
		// Same parser setup as dataParserOf: any exception gives null and the files read so far
		// are lost.
		InputStream inStream = new ByteArrayInputStream(rspMsg.dataStr.getBytes());
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser;
		NPDPhotoSAXParserHandler handler = null;
		try {
			parser = factory.newSAXParser();
			handler = new NPDPhotoSAXParserHandler(isRear);
	        parser.parse(inStream, handler);
		} catch (Exception e) {
			VLog.v(TAG, e.toString());
			handler = null;
		}
		return handler;
	}
	 /**
	     * NPD厂商图片sax解析器
	     */
	    private static class NPDPhotoSAXParserHandler extends DefaultHandler {

	        /** 保存解析好的文件信息的集合 */
	        private final List<DevFileInfo> devFileInfoArrayListleInfo = new ArrayList<>();
	        /** 文件信息临时变量 */
	        private DevFileInfo mDevFileInfo;
	        /** 构造函数传参获值 */
	        private final boolean isRear;
	        /** xml 解析时value */
	        private String value;
	        /**
	         * 只提供该方法用来初始化
	         * 
	         * @param isRear
	         *            是否后摄的标识
	         */
	        public NPDPhotoSAXParserHandler(boolean isRear) {
	            this.isRear = isRear;
	        }

	        @Override
	        public void characters(char[] ch, int start, int length) throws SAXException {
	            super.characters(ch, start, length);
	            // Text chunks are joined until the next startElement resets value.
	            value = (value == null) ? new String(ch, start, length) : value + new String(ch, start, length);
	        }

	        @Override
	        public void endDocument() throws SAXException {
	            super.endDocument();
	        }

	        @Override
	        public void endElement(String uri, String localName, String qName) throws SAXException {
	            super.endElement(uri, localName, qName);
	            if (qName.equals("file")) {
	            	// Every file element is kept here, with no time check.
	            	devFileInfoArrayListleInfo.add(mDevFileInfo);
	            } else if (qName.equals("name")){
	                mDevFileInfo.s3ThumbUrl = value;
	            } else if (qName.equals("time")){
	                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try {
						// Unlike the playback handler, times stay in milliseconds, and endTime is
						// always startTime plus 60000.
						mDevFileInfo.startTime = format.parse(value).getTime();
						mDevFileInfo.endTime = mDevFileInfo.startTime + 60* 1000;
						Format simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
						// The camera side only picks the prefix: a start S gives "R_<S>_0_L.jpg"
						// or "N_<S>_0_L.jpg", with S written as yyyyMMddHHmmss.
						if (isRear) {
							mDevFileInfo.name = "R_" + simpleDateFormat.format(mDevFileInfo.startTime) + "_"
									+ (0) + "_L";
						} else {
							mDevFileInfo.name = "N_" + simpleDateFormat.format(mDevFileInfo.startTime) + "_" + 0
									+ "_L";
						}
						mDevFileInfo.name += ".jpg";
						VLog.v(TAG, "mDevFileInfo.name:" + mDevFileInfo.name);
					} catch (ParseException e) {
						VLog.v(TAG, e.toString());
					}
	            }
	             
	        }

	        public List<DevFileInfo> getDevFileInfoArrayListleInfo() {
	            return devFileInfoArrayListleInfo;
	        }

	        @Override
	        public void startDocument() throws SAXException {
	            super.startDocument();
	        }

	        @Override
	        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
	            super.startElement(uri, localName, qName, attributes);
	            // Resetting value here keeps text from one element out of the next.
	            value = "";
	            if (qName.equals("file")) {
	                mDevFileInfo = new DevFileInfo();
	            }
	        }
	    }
	
	 
}
