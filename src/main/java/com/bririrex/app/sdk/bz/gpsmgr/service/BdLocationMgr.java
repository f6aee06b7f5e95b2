/*
 * Wraps a location client that is started for one fix at a time behind a blocking getLocation
 * call. Each getLocation caller adds a LocStatus waiter to locs, restarts the client, then polls
 * every 100 ms until the waiter has a fix or times out. onReceiveLocation, the listener callback,
 * fills waiting entries from a good fix, drops finished ones, and once none remain saves
 * lastLocation as JSON and stops the client. init must run first: it restores the saved location
 * and creates the client on the global handler only after privacy consent; until then client is
 * null, so getLocation just waits out its timeout.
 */
package com.bririrex.app.sdk.bz.gpsmgr.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.LogcatUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.VLog;

import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("deprecation")
public class BdLocationMgr extends BDAbstractLocationListener {
	private static final String TAG = "BdLocationMgr";
	private Context mContext;
	public static final String COOR_GCJ02 = "gcj02";
	public static final String COOR_BD09 = "bd09";
	public static final String COOR_BD09LL = "bd09ll";
	private LocationClient client;
	/**
	 * Default-constructed location whose latitude and longitude are the "no fix" values that
	 * isBDLocationOk rejects.
	 */
	private final BDLocation errorLoc = new BDLocation();
	private static final int TIME_SPAN = 0;
    private boolean isInited = false;
    /**
     * Waiters blocked in getLocation; a copy-on-write list lets onReceiveLocation iterate while
     * caller threads add or remove entries.
     */
    private CopyOnWriteArrayList<LocStatus> locs = new CopyOnWriteArrayList<>();
    /**
     * Scratch list reused by each onReceiveLocation call to collect finished waiters before
     * removing them from locs.
     */
    private CopyOnWriteArrayList<LocStatus> oldLocs = new CopyOnWriteArrayList<>();
	/**
	 * Latest accepted fix, restored by init and persisted when the client stops; it is the
	 * fallback for timed-out waiters.
	 */
	private VLocationInfo lastLocation;

	public BdLocationMgr(Context context){
		mContext = context;
	}

	/**
	 * With a cached lastLocation or no client yet, returns lastLocation, which may be null;
	 * otherwise it converts the client's last known fix without storing it, rejecting null or
	 * default coordinates.
	 */
	public VLocationInfo getLastLocation(){
		if (client != null && lastLocation == null) {
            BDLocation Location = client.getLastKnownLocation();
        	if(Location == null){
        		return null;
        	}
            BDLocation errorLoc = new BDLocation();
            if(Location.getLatitude() == errorLoc.getLatitude() && Location.getLongitude() == errorLoc.getLongitude()){
                return null;
            }
            VLocationInfo info = new VLocationInfo(Location);
            if (!info.getLatLng().outOfChina()) {
                info.gpsType = 2;
            }
            VLog.i(TAG, "getLastLocation() = "+info);
            return info;
        }
        return lastLocation;
    }

	/**
	 * Blocks the caller for up to second seconds, capped at MAX_SECOND by LocStatus; for example,
	 * 5 gives a 5000 ms budget, which is at most 50 polls.
	 */
	public VLocationInfo getLocation(int second){
		if (second <= 0) {
			VLog.i(TAG, "getLocation getLastLocation() = "+getLastLocation());
			return getLastLocation();
		}
		if(AppLib.getInstance().phoneMgr != null && AppLib.getInstance().phoneMgr.statusMgr != null && AppLib.getInstance().phoneMgr.statusMgr.isBgRunning()){
			VLog.i(TAG, "getLocation app is in background, return last location");
			return getLastLocation();
		}
        LocStatus status = new LocStatus(second);
        locs.add(status);
		// Start if stopped, otherwise restart it for a new one-shot fix; onReceiveLocation stops
		// the client once every waiter is resolved, so a later call restarts it.
		if (client != null) {
			if (client.isStarted()) {
				client.stop();
			}
			client.start();
		}
        // elapsedMs counts only sleep intervals, so the timeout is measured in 100 ms polls rather
        // than by a clock.
        while (!status.isFinished()) {
            TimeUtils.sleep(100);
            status.elapsedMs += 100;
        }
        // A waiter that timed out is still in locs, so it is removed here; if onReceiveLocation
        // already removed it, this does nothing.
        locs.remove(status);
        if (status.location == null) {
            status.location = lastLocation;
        }
		LogcatUtils.printStack(TAG, "getLocation");
		VLog.i(TAG, "getLocation second = "+second+", status.location = "+status.location);
		if (status.location != null) {
			VCacheUtil.putLocationCache(status.location);
		}
        return status.location;
	}

	public void init(){
		try {
			// Parse failures are swallowed, which leaves lastLocation null.
			String locStrJson = (String) VParams.getParam("app_last_location_tagstring", "");
			if (!StringUtils.isEmpty(locStrJson)) {
				lastLocation = JsonUtils.getObjectMapper().readValue(locStrJson,VLocationInfo.class);
			}
		} catch (Exception e) {
		}
		// isInited becomes true only if consent was given and every step of client setup
		// succeeded.
		AppLib.getInstance().globalHandler.post(() -> {
			try {
				boolean recall = VParams.isAgreePrivacy();
				if (!recall) {
					VLog.i(TAG, "privacy policy not agree, skip init");
					return;
				}
				LocationClient.setAgreePrivacy(true);
				//声明LocationClient类
				client = new LocationClient(mContext.getApplicationContext());
				//注册监听函数
				client.registerLocationListener(BdLocationMgr.this);
				initLocation();
				isInited = true;
			} catch (Exception e) {
				VLog.e(TAG,e);
			}
		});
	}

	//定位
	public void initLocation(){
		// The options are rebuilt on each call; while client is null they are discarded, and the
		// next call applies them.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);       //设置定位模式，高精度
		option.setScanSpan(TIME_SPAN);        //0，即仅定位一次
		option.setNeedDeviceDirect(true);     //设置是否需要设备方向
		option.setTimeOut(2000);
		option.setCoorType(COOR_GCJ02);       //坐标类型 gcj02
		option.setIsNeedAddress(true);        //设置是否需要地址信息
		if (client != null) {
			client.setLocOption(option);
		}
	}

	public boolean isBDLocationOk(BDLocation loc) {
		if (loc == null) {
			return false;
		}
		// A fix is rejected when either coordinate equals the default value; only location types
		// 61 and 161 are accepted.
		if (errorLoc.getLatitude() == loc.getLatitude() || errorLoc.getLongitude() == loc.getLongitude()) {
			return false;
		}
		switch (loc.getLocType()) {
			case 61: // GPS定位结果。
				return true;
			case 161: // 网络定位结果
				return true;
		}
		return false;
	}

	@Override
    public void onReceiveLocation(BDLocation location) {
		// Each waiter still without a location gets its own VLocationInfo built from a good fix,
		// so lastLocation ends up holding the last one built. Finished waiters with no fix take
		// lastLocation.
		oldLocs.clear();
		for (LocStatus unit : locs) {
			if (unit.location == null && isBDLocationOk(location)) {
				lastLocation = new VLocationInfo(location);
				unit.location = lastLocation;
				unit.location.gpsType = 2;
			}
			if (unit.isFinished()) {
				if(unit.location == null){
					unit.location = lastLocation;
				}
				oldLocs.add(unit);
			}
		}
		locs.removeAll(oldLocs);
		// The client stops only when no waiter remains, and the JSON is saved under the key that
		// init reads.
		if(locs.isEmpty() && client != null){
			if(lastLocation != null){
				try {
					VParams.putParam("app_last_location_tagstring",JsonUtils.getObjectMapper().writeValueAsString(lastLocation));
				} catch (Exception e) {
					VLog.e(TAG,"onReceiveLocation:"+e);
				}
			}
			client.stop();
		}
    }

	/**
	 * One pending getLocation call: the polling thread writes elapsedMs and the callback writes
	 * location, so both are volatile.
	 */
	private static class LocStatus {
        volatile int elapsedMs;
        int timeoutMs;
        volatile VLocationInfo location;

        public LocStatus(int second) {
            if (second > GpsService.MAX_SECOND) {
                second = GpsService.MAX_SECOND;
            }
            // For example, 30 is clamped to 20, giving 20000 ms.
            timeoutMs = second * 1000;
        }

        boolean isFinished() {
            return elapsedMs >= timeoutMs || location != null;
        }
    }
}
