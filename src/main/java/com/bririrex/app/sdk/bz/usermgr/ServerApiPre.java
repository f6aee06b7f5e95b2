/*
 * Holds the static server URL prefixes and the abroad flag that other code reads when building
 * request URLs. The prefixes start from the release values in VSDK. init can replace them:
 * non-empty caller prefixes take priority; otherwise debug mode switches to the development hosts
 * and beta mode restores the release values. isOnAbroad reports the abroad flag, except in the
 * custom app mode, where it always returns true.
 */
package com.bririrex.app.sdk.bz.usermgr;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.VSDK;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

/**
 * 服务器接口前缀类
 */
public class ServerApiPre {
	private static String TAG = "ServerApiPre";
	/**
	 * Development hosts, used only when init runs in debug mode without caller prefixes.
	 */
	private static final String DEV_MODE_SERVER_URL_PRE = "http://test-server.example:80";

	private static final String DEV_MODE_SERVER_URL_SSL_PRE = "http://test-server.example:80";
	private static final String DEV_MODE_SERVER_MICRO_URL_PRE = "http://test-server.example:18080";
	private static final String DEV_MODE_SERVER_MICRO_URL_SSL_PRE = "http://test-server.example:18080";
	private static final String DEV_MODE_OVERSEAS_SERVER_URL_PRE = "http://inner-web.example/h";
	private static final String DEV_MODE_OVERSEAS_SERVER_URL_SSL_PRE = "http://inner-web.example/h";
	private static final String RELEASE_SERVER_URL_PRE = VSDK.SERVER_API_PRE_RELEASE_HTTP;
	private static final String RELEASE_SERVER_URL_SSL_PRE = VSDK.SERVER_API_PRE_RELEASE_HTTPS;
	private static final String RELEASE_SERVER_MICRO_URL_PRE = VSDK.SERVER_MICOR_API_PRE_RELEASE_HTTP;
	private static final String RELEASE_SERVER_MICRO_URL_SSL_PRE = VSDK.SERVER_MICOR_API_PRE_RELEASE_HTTPS;
	private static final String RELEASE_SERVER_URL_SHARE = VSDK.SERVER_API_SHARE_RELEASE_HTTP;
    private static final String RELEASE_SERVER_URL_SHOPPING = VSDK.SERVER_API_SHOPPING_RELEASE_HTTP;

	// 是否内网测试
	private static final boolean INTRANET_DEBUG = false;
	//是否开了外网访问内网的接口
	private static final boolean DEV_MODE_SERVER_URL_ABROAD = false;
	private static final boolean RELEASE_SERVER_URL_ABROAD = VSDK.SERVER_API_PRE_RELEASE_ABROAD;

	/**
	 * These public statics start at the release values and change only if init, or other code
	 * writing to them, replaces them.
	 */
	public static String SERVER_URL_PRE = RELEASE_SERVER_URL_PRE;
	public static String SERVER_URL_SSL_PRE = RELEASE_SERVER_URL_SSL_PRE;
	public static String SERVER_MICRO_URL_PRE = RELEASE_SERVER_MICRO_URL_PRE;
	public static String SERVER_MICRO_URL_SSL_PRE = RELEASE_SERVER_MICRO_URL_SSL_PRE;
	public static String SERVER_URL_SHARE = RELEASE_SERVER_URL_SHARE;

    public static String SERVER_URL_SHOPPING = RELEASE_SERVER_URL_SHOPPING;
	public static boolean SERVER_ABROAD = RELEASE_SERVER_URL_ABROAD;

	/**
	 * Set only by the caller-prefix branch of init.
	 */
	public static boolean SERVER_4G_INNER_TEST = false;

	public static void init(String apiHttpPre, String apiHttpsPre, String apiHttpPreMic, String apiHttpsPreMic,
	                        String shareUrl,String shoppingUrl, boolean abroad, boolean inner4GTest) {

		// Both the HTTP and HTTPS prefixes must be non-empty. If only one is given, all caller
		// values, including share, shopping and the flags, are ignored.
		if (!StringUtils.isEmpty(apiHttpPre) && !StringUtils.isEmpty(apiHttpsPre)) {
			VLog.v(TAG, "apiHttpPre:" + apiHttpPre + " ,apiHttpsPre:" + apiHttpsPre);
			VLog.v(TAG, "apiHttpPreMic:" + apiHttpPreMic + " ,apiHttpsPreMic:" + apiHttpsPreMic);
			SERVER_URL_PRE = apiHttpPre;
			SERVER_URL_SSL_PRE = apiHttpsPre;
			// The micro HTTPS prefix is copied whenever the HTTP one is non-empty, even if the
			// HTTPS one is empty.
			if (!StringUtils.isEmpty(apiHttpPreMic)) {
				SERVER_MICRO_URL_PRE = apiHttpPreMic;
				SERVER_MICRO_URL_SSL_PRE = apiHttpsPreMic;
			}
			if(!StringUtils.isEmpty(shareUrl)) {
				SERVER_URL_SHARE = shareUrl;
			}
			if(!StringUtils.isEmpty(shoppingUrl))
				SERVER_URL_SHOPPING = shoppingUrl;
			// Here abroad comes from the caller, not from the VSDK release constant.
			SERVER_ABROAD = abroad;
			SERVER_4G_INNER_TEST = inner4GTest;

			// Returning here means the debug and beta defaults below never override caller values.
			return;
		}
		// Debug mode replaces the main and micro prefixes and clears abroad, but keeps the share
		// and shopping URLs.
		if (GlobalConfig.IS_DEBUG_MODE) {
            VLog.v(TAG, "GlobalConfig.IS_DEBUG_MODE:" + GlobalConfig.IS_DEBUG_MODE);
			SERVER_URL_PRE = DEV_MODE_SERVER_URL_PRE;
			SERVER_URL_SSL_PRE = DEV_MODE_SERVER_URL_SSL_PRE;
			SERVER_MICRO_URL_PRE = DEV_MODE_SERVER_MICRO_URL_PRE;
			SERVER_MICRO_URL_SSL_PRE = DEV_MODE_SERVER_MICRO_URL_SSL_PRE;
			SERVER_ABROAD = DEV_MODE_SERVER_URL_ABROAD;
		} else if (GlobalConfig.IS_BETA_VER) {
			SERVER_URL_PRE = RELEASE_SERVER_URL_PRE;
			SERVER_URL_SSL_PRE = RELEASE_SERVER_URL_SSL_PRE;
			SERVER_URL_SHARE = RELEASE_SERVER_URL_SHARE;
			SERVER_ABROAD = RELEASE_SERVER_URL_ABROAD;
		}
	}

	public static boolean isOnAbroad(){
		// 定制版本始终视为海外服务器
		if(GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_roadeyes){
			return true;
		}
		// Otherwise the flag from init or its release default is returned.
		return ServerApiPre.SERVER_ABROAD;
	}
}
