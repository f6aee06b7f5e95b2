/*
 * Builds the record that describes a device when it is bound to a user account. The constructor is
 * private, so instances come only from getRemoterTerminalDevice. That method copies fields from a
 * Device and fills empty IP and Wi-Fi password values with defaults. It takes the push id from the
 * push manager and prefers the user's location, with "·" turned into "/". When asked, it also
 * packs the device's capability flags into the devConfig JSON string. equals and hashCode use
 * macAddr, name, product, runTime, user, uuid and version.
 */
package com.bririrex.app.sdk.bz.usermgr.model.device;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.Date;

import org.json.JSONObject;

/**
 * 终端设备(注册设备是的连接终端)
 *
 */
public class TerminalDevice {

	public static final int PRO_TYPE_DRIVER_RECORD = 0;
	public static final int PRO_TYPE_IP_CAMERA = 1;

	public static final int PRO_TYPE_WIFI_PLAYER = 2;
	public static final int PRO_TYPE_UNKNOWN = -1;

	/** 设备唯一标示 */
	public String uuid;
	/**服务器上的云id */
	@JsonIgnore
	public String cid;
	/**
	 * Set from Device.deviceName, and deviceName holds the same value.
	 */
	public String name;
	/** 设备热点名称*/
	public String ssid;
	/** mac地址 */
	public String macAddr;
	/** 设备名称 */
	public String deviceName;
	/** 设备热点密码*/
	public String wifiPwd;

	public String bssid;
	/**
	 * ipAddrStr and ipAddr always hold the same string, which falls back to
	 * NetworkContast.VYOU_DFT_IPADDR when the device has no address.
	 */
	public String ipAddrStr;

	public String ipAddr;
	/** 国家代码 */
	public String countryCode;

	/** 设备类型 */
	public int devType;
	/**
	 * Copied from Device.lastAccessDate.
	 */
	public long lastUseDate;
	public String sn;
	public int runTime;
	public User user;
	public Product product;
	public String location;  //安装位置
	public String model;
	/** 设备是否已关联,1:是,0:否 */
	public int opensl;
	/** 容量 **/
	public String capacity;
	/**
	 * Filled with the device model, the same value as model.
	 */
	public String productId;
	/** 版本号 **/
	public String version;
	/** 出厂时间**/
	public long testDate;
	/**
	 * The app's push id from pushMgr, not a value read from the device.
	 */
	public String pushId;
	/**
	 * isOpenSl and opensl are both 1 when device.isAssociated() is true and 0 otherwise.
	 */
	public int isOpenSl;
	/** 激活时间**/
	public Date activiteDate;
	/** 订单编号 **/
	public String orderNum;
	/** 生产时间 **/
	public Date productDate;
	/** 卡的ICCID **/
	public String iccid;
	/** sl 专用硬件上传时,补充IMEI **/
	public String imei;
	/** 绑定业务参数 */
	public String devConfig;

	/**
	 * Reads the country code at creation, so AppLib and its devnetMgr must already be available.
	 */
	private TerminalDevice() {
		this.countryCode = AppLib.getInstance().devnetMgr.getCountryCode();
	}

	/**
	 * Defaults isConfigJSon to true, so devConfig is filled in.
	 */
	public static TerminalDevice getRemoterTerminalDevice(Device device, User user) {
		return getRemoterTerminalDevice(device, user, true);
	}

	/**
	 * 设置设备绑定的信息
	 * @param device
	 * @param isConfigJSon 设备配置时,需要放些设备能力参数进去
	 */
	public static TerminalDevice getRemoterTerminalDevice(Device device, User user, boolean isConfigJSon) {
		TerminalDevice terminalDevice = new TerminalDevice();
		terminalDevice.macAddr = device.macAddr;
		// cid and uuid both come from devUuid. Only uuid takes part in JSON serialization, because
		// cid carries @JsonIgnore.
		terminalDevice.cid = device.devUuid;
		terminalDevice.uuid = terminalDevice.cid;

		terminalDevice.name = device.deviceName;
		terminalDevice.deviceName = terminalDevice.name;
		terminalDevice.ssid = device.ssid;
		terminalDevice.bssid = device.bssid;

		terminalDevice.ipAddrStr = StringUtils.isEmpty(device.ipAddrStr) ? NetworkContast.VYOU_DFT_IPADDR : device.ipAddrStr;
		terminalDevice.ipAddr = terminalDevice.ipAddrStr;
		// Falls back to a fixed literal when the device reports an empty password.
		terminalDevice.wifiPwd = StringUtils.isEmpty(device.wifiPwd) ? "1234567890" : device.wifiPwd;
		terminalDevice.devType = device.devType;
		terminalDevice.lastUseDate = device.lastAccessDate;

		terminalDevice.sn = device.sn;
		terminalDevice.runTime = device.runTime;
		terminalDevice.model = device.model;
		terminalDevice.productId = terminalDevice.model;
		// A new Product is built from the device's model and devType rather than being copied from
		// the device.
		terminalDevice.product = new Product();
		terminalDevice.product.innerName = device.model;
		terminalDevice.product.type = device.devType;

		terminalDevice.capacity = device.emmc;
		terminalDevice.testDate = device.testDate;
		terminalDevice.version = device.version;
		terminalDevice.orderNum = device.orderNum;
		terminalDevice.isOpenSl = device.isAssociated() ? 1 : 0;
		terminalDevice.opensl = device.isAssociated() ? 1 : 0;
		// device.simCardParamInfo is dereferenced with no null check, so it must be non-null.
		terminalDevice.iccid = device.simCardParamInfo.simCcid;
		terminalDevice.imei = device.simCardParamInfo.imei;
		terminalDevice.pushId = AppLib.getInstance().pushMgr.getPushId();
		terminalDevice.location = device.simCardParamInfo.simCcid;
		terminalDevice.user = user;
		if (terminalDevice.user != null) {
			// Writes the current app language into the caller's User object, so the caller sees
			// this change.
			terminalDevice.user.language = LanguageUtils.getAppLanStr();
		}
		// Replaces the location set above only when the user has a non-empty location.
		if (terminalDevice.user != null && !StringUtils.isEmpty(terminalDevice.user.location)) {
			terminalDevice.location = terminalDevice.user.location;
			if (terminalDevice.location.indexOf("·") != -1) {
				// "·" is not a regex metacharacter, so replaceAll swaps it literally. For example,
				// "A·B·C" becomes "A/B/C". The indexOf check skips the call when there is nothing
				// to replace.
				terminalDevice.location = terminalDevice.location.replaceAll("·", "/");
			}
		}

		if (isConfigJSon) {
			// If any step in this block throws, for example because device.params is null, the
			// empty catch drops the error and devConfig stays null.
			try {
				JSONObject configJSON = new JSONObject();
				configJSON.put("supportCloudAlbum", device.supportCloudAlbum);
				configJSON.put("supportSetting", device.settingSupport);
				configJSON.put("playbackSupport", device.playbackSupport);
				configJSON.put("playbackStopRec", device.playbackStopRec);
				configJSON.put("subAbility", device.subAbility);

				configJSON.put("supportOneKeyReport", device.supportOneKeyReport);
				// The operator precedence reads as (isSupportGps || isSupport4G()) ? 1 : 0. So a
				// 4G-capable device without GPS still reports 1.
				configJSON.put("cameraHasGPS", device.isSupportGps || device.isSupport4G() ? 1 : 0);

				// Negative values leave the key out of the JSON.
				if (device.params.hotspotSwitch >= 0) {
					configJSON.put("hotspotSwitch", device.params.hotspotSwitch);
				}

				//支持车钥匙，传支持的车钥匙功能
				if (device.piRide > 0) {
					configJSON.put("piRide", device.piRide);
				}

				// ble, random, store and rideMode are each written only when positive. A zero or
				// negative value leaves the key out.
				if (device.ble > 0) {
					configJSON.put("ble", device.ble);
				}
				if (device.random > 0) {
					configJSON.put("random", device.random);
				}

				if (device.store > 0) {
					configJSON.put("store", device.store);
				}

				if (device.rideMode > 0) {
					configJSON.put("rideMode", device.rideMode);
				}

				if (!StringUtils.isEmpty(device.bleMac)) {
					configJSON.put("bleMac", device.bleMac);
				}

				// A true flag is sent as the number 1, and false leaves the key out.
				if (device.params.support4GNetTest) {
					configJSON.put("support4GNetTest", 1);
				}

				terminalDevice.devConfig = configJSON.toString();
				VLog.v("getRemoterTerminalDevice", "device ssid = " + device.ssid + ", configObject = " + configJSON);
			} catch (Exception e) {
			}
		}

		return terminalDevice;
	}

	/**
	 * The product and user comparisons rely on the equals methods of Product and User.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TerminalDevice other = (TerminalDevice)obj;
		if (macAddr == null) {
			if (other.macAddr != null)
				return false;
		} else if (!macAddr.equals(other.macAddr))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (product == null) {
			if (other.product != null)
				return false;
		} else if (!product.equals(other.product))
			return false;
		if (runTime != other.runTime)
			return false;
		if (user == null) {
			if (other.user != null)
				return false;
		} else if (!user.equals(other.user))
			return false;
		if (uuid == null) {
			if (other.uuid != null)
				return false;
		} else if (!uuid.equals(other.uuid))
			return false;
		if (version == null) {
			if (other.version != null)
				return false;
		} else if (!version.equals(other.version))
			return false;
		return true;
	}

	/**
	 * Hashes the same seven fields that equals compares, which keeps equal devices hashing alike.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((macAddr == null) ? 0 : macAddr.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((product == null) ? 0 : product.hashCode());
		result = prime * result + runTime;
		result = prime * result + ((user == null) ? 0 : user.hashCode());
		result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
		result = prime * result + ((version == null) ? 0 : version.hashCode());
		return result;
	}
}
