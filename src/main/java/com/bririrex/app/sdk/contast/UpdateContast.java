/*
 * Holds the update server prefix and the version file address built from it, and lets init choose
 * the prefix once settings are known.
 */
package com.bririrex.app.sdk.contast;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.VSDK;
import com.bririrex.app.sdk.utils.StringUtils;

/**
 * 更新相关常量
 * 
 */
public class UpdateContast {
	/** 版本信息文件 */
	public final static String UPDATE_VER_NAME = "fw_version.xml";

	/** 发布环境升级地址通道 */
	public final static String RELEASE_UPDATE_URL_PRE = VSDK.SERVER_UPDATE_PRE_RELEASE;
	/** 测试环境升级地址前缀*/
	public final static String BETA_UPDATE_URL_PRE = VSDK.SERVER_UPDATE_PRE_BETA;
	public final static String DEV_MODE_UPDATE_URL_PRE = "http://update-test.example/file/update_test/";
	public static String UPDATE_URL_PRE = RELEASE_UPDATE_URL_PRE;
	public static String UPDATE_VER_URL = UPDATE_URL_PRE + UPDATE_VER_NAME;
	public final static String THUMB_ZIP_SUF = ".tar";
	
	/**
	 * A non-empty urlPre wins and returns at once. Otherwise beta is checked before debug, and
	 * with neither flag set, both fields keep their current values. Each branch rebuilds
	 * UPDATE_VER_URL because it was joined only once at load; for example, init("p/") gives
	 * p/fw_version.xml.
	 */
	public static void init(String urlPre){
		if(!StringUtils.isEmpty(urlPre)){
			UPDATE_URL_PRE = urlPre;
			UPDATE_VER_URL = UPDATE_URL_PRE + UPDATE_VER_NAME;
			return;
		}

		if (GlobalConfig.IS_BETA_VER) {
			UPDATE_URL_PRE = BETA_UPDATE_URL_PRE;
	        UPDATE_VER_URL = UPDATE_URL_PRE + UPDATE_VER_NAME;
		} else if (GlobalConfig.IS_DEBUG_MODE) {
		    UPDATE_URL_PRE = DEV_MODE_UPDATE_URL_PRE;
		    UPDATE_VER_URL = UPDATE_URL_PRE + UPDATE_VER_NAME;
		}
	}
}
