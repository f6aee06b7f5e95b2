/*
 * Location service that creates its BdLocationMgr in preInit and starts it in init, so preInit
 * must run first or getLocation throws a NullPointerException. It offers a capped blocking lookup
 * and reapplies location options on message 65537.
 */
package com.bririrex.app.sdk.bz.gpsmgr.service;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.framework.language.LanguageMgr;
import com.bririrex.app.sdk.utils.GpsUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;

public class GpsService extends AbsService implements IMsgObserver {

	/** 定位等待的最大秒数 */
	public static final int MAX_SECOND = 20;

	public BdLocationMgr bdLocMgr;

	public GpsService(Context ctx) {
		super(ctx);
	}

	/**
	 * 判断GPS定位服务是否开启
	 * 
	 * @param context
	 * @return true 表示开启
	 */
	public static boolean isLocServiceEnable(Context context) {
		// From API 28 the system flag is used. Older versions treat a LOCATION_MODE of 0 as off,
		// and if reading it throws they check the GPS and network providers.
		LocationManager locMgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//android 9
			return locMgr.isLocationEnabled();
		}
		try {
			return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE) != 0;
		} catch (Throwable e) {
			return locMgr.isProviderEnabled(LocationManager.GPS_PROVIDER)
					|| locMgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		}
	}

	public VLocationInfo getLocation(int second) {
		int secondSelected = second;
		if (second > MAX_SECOND) {
			 secondSelected = MAX_SECOND;
        }
		VLocationInfo ret = bdLocMgr.getLocation(secondSelected);
		// A fix with valid coordinates but no valid address is passed to GpsUtils.transLocation; a
		// non-null result is cached and returned instead.
		if(ret != null && ret.getLatLng().isValid() && !ret.isAddressValid()){
			VLocationInfo newRet = GpsUtils.transLocation(ret.getLatLng());
			if(newRet != null){
				VCacheUtil.putLocationCache(newRet);
				ret = newRet;
			}
		}
		return ret;
	}

	@Override
	public void preInit() {
		bdLocMgr = new BdLocationMgr(mContext);
		LanguageMgr.getInstance().register(65537, this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void init() {
        //百度定位初始化
        bdLocMgr.init();
	}

	@Override
	public boolean msgArrival(int what, Object obj) {
		switch (what) {
		case 65537:
			//语言变更，重新定位
			bdLocMgr.initLocation();
			break;
		}
		return false;
	}
}
