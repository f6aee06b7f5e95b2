/*
 * Holds the description of one app install: its device type, system, push settings, usage counters
 * and linked user. The constructor fills countryCode from the device-network manager at creation
 * time. equals and hashCode both use only appUseCount, appVersion, imei, model, systemInfo and
 * type, so two clients that differ only in pushId, user, location or language are equal and hash
 * alike. toString prints most fields but leaves out countryCode.
 */
package com.bririrex.app.sdk.bz.usermgr.model.device;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;

/**
 * 终端客户端
 *
 */
public class TerminalClient {

	/** 终端类型,0:手机,1:pad */
	public int type;

	/**
	 * 0：Android 1：iOS
	 */
	public int sysType = 0;

	/**
	 * Values for sysType.
	 */
	public static final int TER_CLIENT_SYSTEM_ANDROID = 0;
	public static final int TER_CLIENT_SYSTEM_IOS = 1;
	public String pushId;
	public String countryCode;

	/**
	 * Values for type.
	 */
	public static final int TER_CLIENT_PHONE_TYPE = 0;
	public static final int TER_CLIENT_PAD_TYPE = 1;

	/** 机型(型号) */
	public String model;
	/** 系统信息(一般为系统+版本) */
	public String systemInfo;
	/** 客户端设备唯一标识,如果是android设备是IMEI号 */
	public String imei;
	/** 应用使用次数,每次打开为一次 */
	public int appUseCount = 0;
	/** 应用使用时长 */
	public long useTime;
	/** 应用版本 */
	public String appVersion = "";
	/** 关联用户 */
	public User user;

	public String location; //地址
/** 推送方式 */
	public int pushType = 0;

	/** 硬件丢帧次数　*/
	public int crashNum = 0;
	/**
	 * Values for pushType.
	 */
	public static final int PUSH_TYPE_GT = 0;
	public static final int PUSH_TYPE_FCM = 1;
	public static final int PUSH_TYPE_OPPO = 3;
	public static final int PUSH_TYPE_HUAWEI = 4;
	public static final int PUSH_TYPE_HONOR = 5;
	public static final int PUSH_TYPE_XIAOMI = 6;
	public static final int PUSH_TYPE_VIVO = 6;

	public String language;

	/**
	 * AppLib.getInstance() and its devnetMgr are dereferenced here, so the library must be set up
	 * before any TerminalClient is built.
	 */
	public TerminalClient() {
		this.countryCode = AppLib.getInstance().devnetMgr.getCountryCode();
	}


	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TerminalClient other = (TerminalClient)obj;
		// Each field is compared with a null check first, so two null values count as equal and a
		// null never equals a non-null string.
		if (appUseCount != other.appUseCount)
			return false;
		if (appVersion == null) {
			if (other.appVersion != null)
				return false;
		} else if (!appVersion.equals(other.appVersion))
			return false;
		if (imei == null) {
			if (other.imei != null)
				return false;
		} else if (!imei.equals(other.imei))
			return false;
		if (model == null) {
			if (other.model != null)
				return false;
		} else if (!model.equals(other.model))
			return false;
		if (systemInfo == null) {
			if (other.systemInfo != null)
				return false;
		} else if (!systemInfo.equals(other.systemInfo))
			return false;
		if (type != other.type)
			return false;
		return true;
	}

	/**
	 * Uses the same fields as equals, so equal objects always get equal hashes. Example: with
	 * every string null and appUseCount and type both 0, the result is 1 multiplied by 31 six
	 * times, which gives 28629151.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + appUseCount;
		result = prime * result + ((appVersion == null) ? 0 : appVersion.hashCode());
		result = prime * result + ((imei == null) ? 0 : imei.hashCode());
		result = prime * result + ((model == null) ? 0 : model.hashCode());
		result = prime * result + ((systemInfo == null) ? 0 : systemInfo.hashCode());
		result = prime * result + type;
		return result;
	}

	@Override
	public String toString() {
		return "TerminalClient{" + "type=" + type + ", model='" + model + '\'' + ", systemInfo='" + systemInfo + '\'' + ", imei='" + imei + '\'' + ", appUseCount=" + appUseCount + ", appVersion='" + appVersion + '\'' + ", pushType=" + pushType + ", user=" + user + ", crashNum=" + crashNum + ", pushId='" + pushId + '\'' + ", sysType=" + sysType + ", location='" + location + '\'' + ", useTime=" + useTime + ", language='" + language + '\'' + '}';
	}
}
