/*
 * Tracks facts about the phone the app runs on: its model and system version, a persisted device
 * id, CPU data read from /proc and /sys, and the camera devices whose Wi-Fi BSSIDs it should
 * recognize. The constructor creates the storage manager and its directories. preInit builds the
 * remaining state, the other sub-managers and the optional request statistics, then restores the
 * saved hard-decode result. init starts the internet-connect task, initData updates the SD card
 * alarm and asks the server for decode ability when none is saved, and destroy tears the
 * sub-managers down. The hard-decode level and its upload flag are kept as JSON in VParams, keyed
 * by model and system version.
 */
package com.bririrex.app.sdk.bz.phone;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.confmgr.model.VConfig;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.bs.CapacityMgr;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;
import com.bririrex.app.sdk.bz.phone.bs.StatusMgr;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.bz.phone.model.VPhoneBrand;
import com.bririrex.app.sdk.bz.usermgr.ServerApiPre;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.player.VPlayerConfig;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.transport.listener.OnHttpRequestCreateListener;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Statistical;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneMgr extends AbsService {
	private static final String TAG = "PhoneMgr";
	//查看cpu型号
	public final static String CPU_NAME_PATH	  = "/proc/cpuinfo";
	//查看cpu配置信息
	public final static String CPU_INFO_PATH        = "/sys/devices/system/cpu/cpu0/cpufreq/";
	//cpu
	public final static String CPU_INFO_CUR_FREQ_PATH   = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";
	/**
	 * Read by getMaxCpuFreq as a single integer; getPhoneInfo prints the read values with a KHZ
	 * suffix.
	 */
	public final static String CPU_INFO_MAX_FREQ_PATH   = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
	public final static String CPU_INFO_MIN_FREQ_PATH   = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq";

	//支持本地回放
	public final static int NATIVE_PLAY_UNKNOW    		= -1;
	public final static int NATIVE_PLAY_UNSUPPORT    	= 0;
	public final static int NATIVE_PLAY_SUPPORT    		= 1;
	public static int isSupportNativePlay = NATIVE_PLAY_UNKNOW;

	/**
	 * Stays -1 until isSavePhoneAbility restores a saved level or queryPhoneAbility takes one from
	 * the server; it is static, so all instances share it.
	 */
	public static int supportHardDecode = -1;
	public static boolean IS_FULL_SCREEN = false;
	public static int HD_DECODE = 1;
	public static int SF_DECODE = 0;
	/**
	 * Starts at 2, the same value as SCREEN_MID.
	 */
	public static int screenLevel = 2;
	public static final int SCREEN_HIGH = 1;
	public static final int SCREEN_MID = 2;
	public static final int SCREEN_LOW = 3;

	/**
	 * Holds one pending statistics record per HTTP request key, from request creation until its
	 * response code arrives; each access synchronizes on the array itself.
	 */
	private final SparseArray<Statistical.CollectInfo> collectInfoArray = new SparseArray<Statistical.CollectInfo>();
	private int cacheTotal = 10;
	private int collectIndex;
	public NetworkMgr netMgr;
	public StorageMgr storeMgr;
	public StatusMgr statusMgr;
	public CapacityMgr capacityMgr;
	public VConfig config;
	public List<Device> deviceList;
	/**
	 * setDevcieList and addDeviceBssid only ever add, so BSSIDs from earlier device lists stay
	 * recognized.
	 */
	public HashSet<String> deviceBssids;
	public Device curConnectDev;
	/**
	 * A device Wi-Fi set through setTempDeviceWifiInfo; isCameraApWifiBssid checks it before the
	 * saved BSSID set.
	 */
	public WifiHandler.VWifi tempDevWifi;
	/**系统版本信息*/
	private String systemVerInfo;
	/**手机型号*/
	private String modelName;
	private String imei;
	/**
	 * Millisecond time joined with a random UUID; it becomes the device id suffix when ANDROID_ID
	 * cannot be used.
	 */
	private String uniqueIdentification=System.currentTimeMillis()+UUID.randomUUID().toString();
	/**
	 * Static and restored from saved JSON; once true, uploadPhoneAbility sends nothing.
	 */
	private static boolean isUpload = false;
	
	/**
	 * Only the storage manager is made here, so its directory paths are set at construction; its
	 * init() waits until preInit.
	 */
	public PhoneMgr(Context context) {
		super(context);
		storeMgr = new StorageMgr(this, mContext);
		storeMgr.initDirectoryUrl();
	}

	/**
	 * preInit must run before init, initData and destroy, because it creates netMgr, statusMgr and
	 * capacityMgr, which those methods use.
	 */
	@Override
	public void preInit(){
		config = new VConfig();
		deviceList = new ArrayList<>();
		deviceBssids = new HashSet<>();
		tempDevWifi = new WifiHandler.VWifi();
		// modelName and systemVerInfo are the key that saved and queried decode ability must
		// match; for example, manufacturer "M", model "X", brand "B" and release "9" give "M X"
		// and "B 9".
		modelName = Build.MANUFACTURER+" "+Build.MODEL;
		systemVerInfo = Build.BRAND+" "+Build.VERSION.RELEASE;
		VYDdpContract.TAKE_PHOTO_AUTHORITY = mContext.getPackageName() + ".provider";
		VLog.v(TAG, "VYDdpContract.TAKE_PHOTO_AUTHORITY:" + VYDdpContract.TAKE_PHOTO_AUTHORITY);

		String lastSystemInfo = (String) VParams.getParam("system_version_tagstring", "");
		// Runs only when a system version was stored earlier and differs from the current one,
		// which clears each listed device's try-system-wifi flag; on first run the stored value is
		// empty and nothing is reset.
		if (!StringUtils.isEmpty(lastSystemInfo) && !lastSystemInfo.equals(systemVerInfo)) {
			for (Device device : deviceList) {
				VParams.putParam(String.format("try_system_wifi_connect_device%s_tagboolean", device.bssid), false);
			}
		}
		// Stores the current version so the next start compares against it.
		VParams.putParam("system_version_tagstring", systemVerInfo);
		// Set to 1 when the brand and model pass VPhoneBrand.isSupportMdCodec or the app is the
		// car version, and to -1 otherwise.
		VPlayerConfig.isSupportMdCodec = (VPhoneBrand.isSupportMdCodec(Build.BRAND, Build.MODEL) || GlobalConfig.isCarVersion())?1:-1;
		statusMgr = new StatusMgr(this, mContext);
		netMgr = new NetworkMgr(this, mContext);
		capacityMgr = new CapacityMgr(this, mContext);
		// All four managers are constructed before any init() runs.
		storeMgr.init();
		statusMgr.init();
		netMgr.init();
		capacityMgr.init();
		
		// Request statistics are hooked into HttpRequest only in dev mode.
		if(GlobalConfig.IS_DEV_MODE)
			initHttpRequestListener();

		// Called for its side effect of restoring supportHardDecode and isUpload; the boolean
		// result is not used.
		isSavePhoneAbility();
	}
	
	
	@Override
	public void init(){
		// The two custom app modes skip the internet-connect task.
		if(GlobalConfig.appMode != GlobalConfig.APP_MODE.Custom_DOD
				&& GlobalConfig.appMode != GlobalConfig.APP_MODE.Custom_NE){
			netMgr.startInternetConnectTask(null);
		}
	}

	@Override
	public void initData(){
		storeMgr.updateSDCardSpaceAlarm();
		// Returns early without a request when a matching ability is already saved.
		queryPhoneAbility();
	}

	public String getModelName() {
		return modelName;
	}
	
	public String getImei() {
		// The id is looked up once, then cached in the field.
		if(TextUtils.isEmpty(imei)){
			imei = getAndroidDeviceId();
		}
		return imei;
	}

	public String getSystemVerInfo() {
		return systemVerInfo;
	}

	public boolean isTablet(){
		return SystemUtils.isTablet(mContext);
	}

	public void setTempDeviceWifiInfo(String bssid, String ssid){
		tempDevWifi.BSSID = bssid;
		tempDevWifi.SSID = ssid;
	}

	public void setDevcieList(List<Device> deviceList){
		setDevcieList(deviceList, false);
	}

	/**
	 * With clone false the caller's list object is stored as is, so the caller's later changes
	 * show here; with clone true a copy is stored. A null list is ignored and the old one kept.
	 */
	public void setDevcieList(List<Device> deviceList, boolean clone){
		if(deviceList!=null) {
			List<Device> deviceListTemp;
			if(clone) {
				deviceListTemp = new ArrayList<>();
				deviceListTemp.addAll(deviceList);
				this.deviceList = deviceListTemp;
			}else{
				this.deviceList = deviceList;
			}
			// BSSIDs are read from a fresh copy of the stored list and added to the set without
			// clearing it.
			deviceListTemp = new ArrayList<>();
			deviceListTemp.addAll(this.deviceList);
			Iterator<Device> iter = deviceListTemp.iterator();
			while (iter.hasNext()) {
				Device tempDev = iter.next();
				deviceBssids.add(tempDev.bssid);
			}
		}
	}
	
	public void addDeviceBssid(String bssid){
		if(bssid!=null){
			deviceBssids.add(bssid);
		}
	}

	public void setConnectDevice(Device device){
		curConnectDev = device;
	}
	
	/**
	 * An empty or null BSSID is never a camera; otherwise it matches the temporary device Wi-Fi or
	 * any BSSID collected so far.
	 */
	public boolean isCameraApWifiBssid(String bssid){
		if(StringUtils.isEmpty(bssid)){
			return false;
		} 
		if(tempDevWifi !=null && bssid.equals(tempDevWifi.BSSID))
			return true;
		return deviceBssids.contains(bssid);
	}

	public void setConfig(VConfig config){
		// A null config is ignored, so the existing one is kept.
		if(config != null)
			this.config = config;
	} 
	
	/**
	 * Builds a multi-line report, one "LABEL:value" per line. getImei may look up and persist the
	 * device id. The version-code line is left out if the package lookup fails. "APP Config"
	 * prints AppLib's configMgr config, not this class's config field.
	 */
	public String getPhoneInfo(){
		StringBuilder phone= new StringBuilder();
		phone.append("MODE:");
		phone.append(getModelName());
		phone.append("\n");
		phone.append("System Version:");
		phone.append(getSystemVerInfo());
		phone.append("\n");
		phone.append("IMEI:");
		phone.append(getImei());
		phone.append("\n");
		phone.append("CPU:");
		phone.append(Build.CPU_ABI);
		phone.append("-");
		phone.append(Build.CPU_ABI2);
		phone.append("\n");
		phone.append("CPU_NAME:");
		phone.append(getCpuName());
		phone.append("\n");
		phone.append("CPU_MAX_FREQ:");
		phone.append(getMaxCpuFreq());
		phone.append("KHZ\n");
		phone.append("CPU_MIN_FREQ:");
		phone.append(getMinCpuFreq());
		phone.append("KHZ\n");
		phone.append("CPU_CUR_FREQ:");
		phone.append(getCurCpuFreq());
		phone.append("KHZ\n");
		phone.append("RAM:");
		phone.append(StorageMgr.getTotalMemory());
		phone.append("\n");
		phone.append("ROM:");
		phone.append(StorageMgr.getTotalExternalMemory());
		phone.append("\n");
		phone.append("APP VersionName:");
		phone.append(AppLib.getInstance().appVer);
		phone.append("\n");
		PackageInfo pi;
		try {
			PackageManager pm = mContext.getPackageManager();
			pi = pm.getPackageInfo(mContext.getPackageName(), 0);
		    phone.append("APP VersionCode:");
			phone.append(pi.versionCode);
			phone.append("\n");
		} catch (PackageManager.NameNotFoundException e) {
			VLog.e(TAG, "Get version code error", e);
		}
		phone.append("APP Config:");
		phone.append(AppLib.getInstance().configMgr.config.toString());
		phone.append("\n");
		phone.append("Android Version:");
		phone.append(Build.VERSION.RELEASE);
		phone.append("\n");
		phone.append("SDCard isExternalStorageAvailable:");
		phone.append(CommonUtil.isExternalStorageAvailable());
		phone.append("\n");
		return phone.toString();
	}
	
	/**
	 * Falls back to counting /sys entries only if availableProcessors throws; any count of zero or
	 * less becomes 1.
	 */
	public static int getCpuNum() {
        int cpuCount = 0;
        try {
            cpuCount = Runtime.getRuntime().availableProcessors();
        } catch(Exception e) {
        	VLog.d(TAG, "CPU Count: Failed to get from Runtime, falling back to file system.");
            cpuCount = getCpuNumFromFileSystem();
        }
        if(cpuCount <= 0) {
        	VLog.d(TAG, "CPU Count: Failed to determine, defaulting to 1.");
            cpuCount = 1;
        }
        return cpuCount;
    }
	
	/**
	 * Counts entries of /sys/devices/system/cpu named "cpu" plus one digit, so cpu0 through cpu9
	 * match; for example, cpu0 to cpu7 give 8. If listing fails, listFiles returns null, the
	 * length access throws, and the catch returns 1.
	 */
	public static int getCpuNumFromFileSystem() {
	        //Private Class to display only CPU devices in the directory listing
	        class CpuFilter implements FileFilter {
	            @Override
	            public boolean accept(File pathname) {
	                //Check if filename is "cpu", followed by a single digit number
	                if(Pattern.matches("cpu[0-9]", pathname.getName())) {
	                    return true;
	                }
	                return false;
	            }      
	        }
	         
	        try {
	            //Get directory containing CPU info
	            File dir = new File("/sys/devices/system/cpu/");
	            //Filter to only list the devices we care about
	            File[] files = dir.listFiles(new CpuFilter());
	            //Return the number of cores (virtual CPU devices)
	            return files.length;
	        } catch(Exception e) {
	        	VLog.d(TAG, "CPU Count: Failed.");
	            return 1;
	        }
	    }

	/**
	 * Parses the trimmed first line of the file; a missing file, an empty file (read as "") or a
	 * non-numeric line all throw and give 0.
	 */
	public static int getMaxCpuFreq() {
		FileReader reader = null;
		BufferedReader in = null;
		try {
			reader = new FileReader(CPU_INFO_MAX_FREQ_PATH);
			in = new BufferedReader(reader);
			String freq = in.readLine();
			if (freq == null){
				freq = "";
			}
			return Integer.parseInt(freq.trim());
		} catch (Exception e) {
			VLog.e(TAG, e);
			return 0;
		} finally {
			IoUtils.closeSilently(in);
			IoUtils.closeSilently(reader);
		}
	}

	/**
	 * Same read and parse as getMaxCpuFreq on the minimum-frequency file, with 0 on any failure.
	 */
	public static int getMinCpuFreq() {
		FileReader reader = null;
		BufferedReader in = null;
		try {
			reader = new FileReader(CPU_INFO_MIN_FREQ_PATH);
			in = new BufferedReader(reader);
			String freq = in.readLine();
			if (freq == null){
				freq = "";
			}
			return Integer.parseInt(freq.trim());
		} catch (Exception e) {
			VLog.e(TAG, e);
			return 0;
		} finally {
			IoUtils.closeSilently(in);
			IoUtils.closeSilently(reader);
		}
	}

	/**
	 * Same read and parse on the current-frequency file, with 0 on any failure.
	 */
	public static int getCurCpuFreq() {
		FileReader reader = null;
		BufferedReader in = null;
		try {
			reader = new FileReader(CPU_INFO_CUR_FREQ_PATH);
			in = new BufferedReader(reader);
			String freq = in.readLine();
			if (freq == null){
				freq = "";
			}
			return Integer.parseInt(freq.trim());
		} catch (Exception e) {
			VLog.e(TAG, e);
			return 0;
		} finally {
			IoUtils.closeSilently(in);
			IoUtils.closeSilently(reader);
		}

	}
	
	/**
	 * Takes the first line of /proc/cpuinfo and returns what follows the first colon plus
	 * whitespace; for "Processor\t: ABC rev 1" that is "ABC rev 1". A line without that separator
	 * leaves one element, index 1 throws, and null is returned.
	 */
	public static String getCpuName() {
		FileReader reader = null;
		BufferedReader in = null;
		try {
			reader = new FileReader(CPU_NAME_PATH);
			in = new BufferedReader(reader);
			String cpuName = in.readLine();
			if (cpuName == null){
				cpuName = "";
			}
			String[] arrsetring = cpuName.split(":\\s+", 2);
			return arrsetring[1];
		} catch (Exception e) {
			VLog.e(TAG, e);
			return null;
		} finally {
			IoUtils.closeSilently(in);
			IoUtils.closeSilently(reader);
		}
	}
	
	private void initHttpRequestListener() {
		//通过url过滤请求统计
		ArrayList<String> serverUrlPres = new ArrayList<String>();
		serverUrlPres.add(ServerApiPre.SERVER_URL_PRE);
		serverUrlPres.add(ServerApiPre.SERVER_URL_SSL_PRE);
		serverUrlPres.add("http://"+NetworkContast.VYOU_DFT_IPADDR);
		serverUrlPres.add("https://"+NetworkContast.VYOU_DFT_IPADDR);
		HttpRequest.addOnHttpRequestCreateListener(new OnHttpRequestCreateListener(serverUrlPres) {

			// Any URL that contains the default camera address counts as a camera request; every
			// other URL counts as a server request.
			private boolean isCameraUrl(String url) {
				if(url.contains(NetworkContast.VYOU_DFT_IPADDR)){
					return true;
				}
				return false;
			}

			private boolean isServerUrl(String url) {
				return !isCameraUrl(url);
			}

			@Override
			public void onRequestCreate(int key, String url, String method) {
				if (url == null) {
					return;
				}
				VLog.v(TAG, "index=" + key + " onRequestCreate = " + url + " method=" + method);
				Statistical.CollectInfo ci = new Statistical.CollectInfo();
				if (isServerUrl(url)) {
					if (netMgr.isInternetConnected()) {
						ci.isNetMatch = 1;
					} else {
						ci.isNetMatch = 0;
					}
				} else {
					if (netMgr.isCameraWifiConnected(null)){
						ci.isNetMatch = 1;
					}else {
						ci.isNetMatch = 0;
					}
				}

				if (isServerUrl(url)) {
					ci.collectType = 0;
				} else {
					ci.collectType = 1;
				}
				ci.requestUrl = url;
				ci.requestStart = System.currentTimeMillis();
				synchronized (collectInfoArray) {
					collectInfoArray.put(key, ci);
				}
			}

			@Override
			public void onResponseBody(int key, String url, String method, String body) {
			}

			@Override
			public void onResponseCode(int key, String url, String method, int code, HttpURLConnection connection) {
				if (url == null) {
					return;
				}
				VLog.v(TAG, "index=" + key + " onResponseCode = " + url + " method=" + method + " code=" + code);
				Statistical.CollectInfo ci;
				synchronized (collectInfoArray) {
					ci = collectInfoArray.get(key);
				}
				if (ci == null)
					return;
				// Lookup and removal use separate synchronized blocks.
				synchronized (collectInfoArray) {
					collectInfoArray.remove(key);
				}
				ci.requestTime = System.currentTimeMillis() - ci.requestStart;
				ci.requestCode = code;
				if (code == 200) {
					ci.isSuccess = 1;
				} else {
					ci.isSuccess = 0;
				}
				Statistical.collect(ci);
			}

		});
	}
	
	
	/**
	 * Tries the id stored in VParams, then ANDROID_ID. A value that is empty or shorter than 3
	 * characters is replaced by "randomImei" plus uniqueIdentification. Whichever id results is
	 * persisted, so it stays the same across calls.
	 */
	private String getAndroidDeviceId() {
		String imei = (String) VParams.getParam("phone_id_tagstring",null);
		if(!TextUtils.isEmpty(imei)) {
			return imei;
		}
		imei = Settings.Secure.getString( mContext.getContentResolver(),Settings.Secure.ANDROID_ID);

		if (TextUtils.isEmpty(imei) || imei.length() < 3) {
			VLog.v(TAG,"StringUtils.isEmpty(imei) || imei.length() < 3 imei = " + uniqueIdentification);
			imei = "randomImei" + uniqueIdentification;
			// The stored value gets a "randomImei" prefix, and the same prefixed value is returned
			// here, so later calls reading it back from VParams return the same id.
			VParams.putParam("phone_id_tagstring", imei);
		} else {
			VParams.putParam("phone_id_tagstring", imei);
		}
		return imei;
	}

	/**
	 * Returns true only if saved JSON exists, parses, and has the current model and system
	 * version. Malformed JSON is logged and gives false. A missing "decode" key reads as 0 through
	 * optInt.
	 */
	private boolean isSavePhoneAbility(){
		String hardDecodeJson = (String)VParams.getParam("app_hard_decode_support_tagstring", "");
		if(StringUtils.isEmpty(hardDecodeJson)){
			return false;
		}
		try{
			JSONObject jsonObject = new JSONObject(hardDecodeJson);
			String model = jsonObject.optString("phoneModel");
			String systemInfo = jsonObject.optString("phoneSystem");
			int decode = jsonObject.optInt("decode");
			int uploadSta = jsonObject.optInt("upload");
			// The upload flag is restored only when model and system both match.
			if(model.equals(modelName) && systemInfo.equals(systemVerInfo)){
				isUpload = (uploadSta==1);
				supportHardDecode = decode;
				return true;
			}
		}catch (Exception e){
			VLog.v(TAG, "get harDecode fail");
		}
		return false;
	}

	/**
	 * Writes the same four keys that isSavePhoneAbility reads; any JSON error is dropped and
	 * nothing is saved.
	 */
	private void savePhoneAbility(){
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("phoneModel", modelName);
			jsonObject.put("phoneSystem", systemVerInfo);
			jsonObject.put("decode", supportHardDecode);
			jsonObject.put("upload", isUpload?1:0);
			VParams.putParam("app_hard_decode_support_tagstring", jsonObject.toString());
			VLog.v(TAG, "savePhoneAbility:"+modelName+"|"+systemVerInfo+"|"+supportHardDecode+"|"+isUpload);
		}catch (Exception e){
		}
	}

	/**
	 * Returns false when a matching result is already saved (no request is made), and also on a
	 * non-200 code, an empty body, a model or system mismatch, or any exception. It returns true
	 * otherwise, even if no ability entry was applied.
	 */
	public boolean queryPhoneAbility(){
		if(isSavePhoneAbility()){
			return false;
		}
		HttpRequest req = HttpRequest.post(ServerApiV1.QUERY_PHONE_ABILITY);
		req.contentType("application/json");
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("phoneModel", modelName);
			jsonObject.put("phoneSystem", systemVerInfo);
			jsonObject.put("phoneSysType", 1);
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(1);
			jsonObject.put("abilityType", jsonArray);
			req.send(jsonObject.toString());

			int rspCode = req.code();
			String rspJson = req.body();
			VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.QUERY_PHONE_ABILITY, jsonObject.toString(), rspCode, rspJson));
			if (rspCode != HttpURLConnection.HTTP_OK || StringUtils.isEmpty(rspJson)) {
				return false;
			}
			JSONObject object = new JSONObject(rspJson);
			String model = object.optString("phoneModel");
			String systemInfo = object.optString("phoneSystem");
			if(!model.equals(modelName) || !systemInfo.equals(systemVerInfo)){
				return false;
			}
			// "ability" is read through optString and parsed again, so it works whether the server
			// sends an array or a string holding one.
			JSONArray abilityArray = new JSONArray(object.optString("ability"));
			for(int i=0; i<abilityArray.length(); i++){
				JSONObject temp = abilityArray.getJSONObject(i);
				// Only type-1 entries whose level is not 2 change supportHardDecode and are saved;
				// a level-2 entry leaves the current value untouched.
				if(temp.optInt("abilityType")==1 && temp.optInt("abilityLevel")!=2){
					supportHardDecode = temp.optInt("abilityLevel");
					savePhoneAbility();
				}
			}
		}catch (Exception e){
			VLog.e(TAG, e);
			return false;
		}
		return true;
	}

	/**
	 * Sends the current hard-decode level once; isUpload becomes true only on HTTP 200 with a
	 * non-empty body.
	 */
	public void uploadPhoneAbility(){
		if(isUpload){
			return;
		}
		HttpRequest req = HttpRequest.post(ServerApiV1.UPLOAD_PHONE_ABILITY);
		req.contentType("application/json");
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("phoneModel", modelName);
			jsonObject.put("phoneSystem", systemVerInfo);
			jsonObject.put("phoneSysType", 1);
			JSONArray jsonArray = new JSONArray();
			JSONObject temp = new JSONObject();
			temp.put("abilityType", 1);
			temp.put("abilityLevel", supportHardDecode);
			jsonArray.put(temp);
			jsonObject.put("ability", jsonArray);
			req.send(jsonObject.toString());

			int rspCode = req.code();
			String rspJson = req.body();
			VLog.i(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.UPLOAD_PHONE_ABILITY, jsonObject.toString(), rspCode, rspJson));
			if (rspCode == HttpURLConnection.HTTP_OK && !StringUtils.isEmpty(rspJson)) {
				isUpload = true;
			}
		}catch (Exception e){
			VLog.e(TAG, e);
		}
		// Runs even when the upload fails, so the current level is persisted with the upload flag
		// still 0 and a later call retries.
		savePhoneAbility();
	}

	@Override
	public void destroy() {
		netMgr.destroy();
		capacityMgr.destroy();
		storeMgr.destroy();
		statusMgr.destroy();
		super.destroy();
	}

}
