/*
 * Tracks pending update packages for the app, for each known device and for each device's edog
 * module, and fetches and pushes their files. A version check builds one query per plan (a model
 * plus a source version) and fills the queries from the server's JSON "data" array. checkDevUpdate
 * then reconciles them with rows in updateDao and gathers the plans that need an update into
 * allNeedDownInfos; forceRefreshUpdateInfo rebuilds that list from the stored rows alone. A
 * background pass downloads the full file, the part file or both for each plan, checking each
 * against its MD5 or SHA-256, and uploadDeviceFw later sends a checked file to a device.
 * isAllowCheck, isDownloading and downloadPassCount keep a version check from starting while
 * download passes are queued, and preInit must run first because it creates the list and both data
 * objects.
 */
package com.bririrex.app.sdk.bz.update.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.albummgr.mode.FileLoadInfo;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.IDeviceUpdateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.router.DeviceRouterService;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.resupdate.ResourceUpdateMgr;
import com.bririrex.app.sdk.bz.update.db.UpdateDao;
import com.bririrex.app.sdk.bz.update.db.UpdateNao;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.contast.UpdateContast;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.AbsDownloadProgressListener;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.listener.UploadProgressListener;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.utils.HttpFileUploader;
import com.bririrex.app.sdk.transport.utils.httpparalleldownload.ParallelDownloader;
import com.bririrex.app.sdk.utils.CommonFileUtils;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.EncryptUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.MD5Utils;
import com.bririrex.app.sdk.utils.RSAUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.bean.VTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级管理类
 * 
 */
public class UpdateMgr extends AbsService implements IDeviceStateListener, IMsgObserver, IDeviceUpdateListener{
	private static final String TAG = "UpdateMgr";
  /**
   * getUpdateInfo copies bigUpdateTime and des into the placeholder entry it returns when no
   * usable stored row exists. doUpdateVersionCheck resets them to 0 and null when the current
   * device reports no version and its info command does not succeed.
   */
  public 	  int bigUpdateTime;
  public     String des;
	/**
	 * Holds the stored update rows. Device and edog rows are looked up by model plus srcVersion,
	 * and app rows by model alone. preInit creates it.
	 */
	public UpdateDao updateDao;
	/**
	 * Sends the version-check request built by getNeedCheckVersionInfos; preInit creates it.
	 */
	private UpdateNao updateNao;

	/** UI显示的升级文件下载回调 */
	public AbsDownloadProgressListener uiUpdateFileDownListener;
	/** 所有待升级的升级包 */
	public List<UpdateInfo> allNeedDownInfos;
	/**是否在更新*/
   public volatile boolean isDownloading = false;
	/**
	 * Mode of the latest requested download pass. When true, the pass also fetches app packages
	 * (TYPE_NORMAL). startAsynDownloadAllUpdate compares it with the requested mode to decide
	 * whether another pass is queued.
	 */
	private volatile boolean isActiveDownload = false;
	/** 正在上传的标记 */
   public boolean isUploading = false;
   /** 是否允许检查版本*/
   public volatile boolean isAllowCheck = true;
	/** 是否app升级包正在下载 */
	public boolean isDownAppFileing = false;
	/**在升级界面*/
	public boolean isOnUpdateActivity;
	/**
	 * uploadDeviceFw replaces this with a new uploader on each upload.
	 */
	private HttpFileUploader fwUploader;
	/** 网络连接后是否已检查过升级 */
	public boolean isInternetConnectedCheckUpdate = false;
	/**
	 * Downloader for the file being fetched right now. startDownloadFw sets it and clears it in
	 * its finally block. onFinish reads block ids from it, and the stop message and stopDownload
	 * use it to halt the transfer.
	 */
	private ParallelDownloader fwLoader = null;
	/**
	 * Guards downloadPassCount together with the writes to isDownloading, so queuing a pass and
	 * finishing one cannot interleave.
	 */
	private final Object downloadPassLock = new Object();
	/**
	 * Number of download passes queued or running. The pass that brings it back to zero clears
	 * isDownloading.
	 */
	private int downloadPassCount = 0;
	/**
	 * Makes download passes run one at a time, so a pass queued by a mode change waits until the
	 * running one ends.
	 */
	private final Object downloadRunLock = new Object();
	/**
	 * When true, version checks cover only BLE devices and leave out the app entry, and
	 * checkBleLowerUpdate may exclude old BLE firmware. When false, BLE devices are skipped
	 * instead.
	 */
	private boolean isCheckBle;

    public static final int DEFAULT_UPDATE_PACKAGE_SIZE = 10;
    /**
	 * 计算兼容方式， 0:md5(默认) 1:sha256
	 */
	public static final int ENCRYPTION_MD5 = 0;
	public static final int ENCRYPTION_SHA256 = 1;

    /**
     * Each of these URI templates takes a host in place of %s.
     */
    public static final String UPDATE_URI = "http://%s/UploadFile";
    public static final String UPDATE_MSTAR_URI = "http://%s/cgi-bin/FWupload.cgi";
    public static final String UPDATE_S601_URI = "http://%s/cgf-bin/FWupload.cgi";
    /**
     * TYPE_FULL and TYPE_INCREMENT have the same values as SDK_UPDATE_TYPE and PART_UPDATE_TYPE.
     * For that reason, forceRefreshUpdateInfo's cases for them handle the same device and edog
     * rows that other methods test with 1 and 2.
     */
    public static final int TYPE_NORMAL = 0; //正常升级类型
    public static final int TYPE_FULL = 1;  //全量升级类型
    public static final int TYPE_INCREMENT = 2;  //增量升级类型
	 /** 升级类型：SDK类型 */
	 public static final int SDK_UPDATE_TYPE = 1;
	 /** 升级类型：增量类型 */
	 public static final int PART_UPDATE_TYPE = 2;
	 /** 升级类型：二则兼容类型 */
	 public static final int BOTH_UPDATE_TYPE = 3;
	 /**断点下载更新功能*/
	 public static final int DOWN_BLOCK = 1;
	/**
	 * 是否为网络连接后触发的升级检查
	 */
	public static boolean isConnectInternetCheck = false;
	

	public UpdateMgr(Context context){
		super(context);
	}
	
	/**
	 * Turns one side of a plan into a download entry. PART_UPDATE_TYPE uses the part size,
	 * progress, path and URL, and SDK_UPDATE_TYPE uses the full-file fields. Any other type adds
	 * nothing. The entry is left out when a local path is set, the file exists and the matching
	 * downloaded flag is true, unless isAlways forces it in. For example, a plan whose full file
	 * is flagged downloaded and still on disk adds no entry with isAlways false, but adds one with
	 * isAlways true.
	 */
	private void addLoadInfos(List<FileLoadInfo> infos, UpdateInfo info, int type, boolean isAlways){
		FileLoadInfo loadInfo = new FileLoadInfo();
		
		if(type == PART_UPDATE_TYPE){
			loadInfo.fileSize = info.partFileSize;
			loadInfo.loadSize = info.curPartDownloadSize;
			loadInfo.localPath = info.localPartFilePath;
			loadInfo.remotePath = info.downPartLoadUrl;
			
			if(loadInfo.localPath != null && new File(info.localPartFilePath).exists()
					&& info.isPartDownload && !isAlways){
				return;
			}
			
			infos.add(loadInfo);
		}
		
		else if(type == SDK_UPDATE_TYPE){
			loadInfo.fileSize = info.fileSize;
			loadInfo.loadSize = info.curDownloadSize;
			loadInfo.localPath = info.localFilePath;
			loadInfo.remotePath = info.downloadUrl;
			
			if(loadInfo.localPath != null && new File(info.localFilePath).exists()
					&& info.isDownload && !isAlways){
				return;
			}
			
			infos.add(loadInfo);
		}
		
	}
	
	/**
	 * Adds planInfo unless the list already holds an entry with the same model and srcVersion,
	 * compared without case. This way several devices of one plan produce a single entry. A
	 * planInfo with an empty model or srcVersion never matches, so it is always appended.
	 */
	private static void addPlanIfAbsent(List<UpdateInfo> searchList, UpdateInfo planInfo){
		for(UpdateInfo curInfo : searchList){
			if(isSamePlan(planInfo.model, planInfo.srcVersion, curInfo)){
				return;
			}
		}
		
		searchList.add(planInfo);
	}
	
	/**
	 * Builds the file name that is later placed under StorageMgr.CACHE_PATH_TEMP. For example,
	 * model "X1", srcVersion "1.0", version "1.1" and URL ".../fw.bin" give
	 * "X1/1.0_1.1/big/fw.bin", with "small" in place of "big" for the part file. A URL with no '/'
	 * is used whole, because lastIndexOf returns -1. The chosen URL must not be null.
	 */
	private static String buildUpdateFileName(UpdateInfo info, boolean isPartUpdate){
		String updateUrl = isPartUpdate ? info.downPartLoadUrl : info.downloadUrl;
		String fileName = updateUrl.substring(updateUrl.lastIndexOf('/')+1);
		return info.model + "/" + info.srcVersion + "_" + info.version 
	    		+ (isPartUpdate ? "/small/" : "/big/") + fileName;
	}

	/**
	 * Only in BLE mode, a BLE device is excluded from updates when the last five characters of its
	 * version compare lower than "1.6.6". For example, "BT_1.6.5" gives "1.6.5", which is lower,
	 * so the device is skipped. A version shorter than five characters is never excluded.
	 */
	private boolean checkBleLowerUpdate(Device device) {
		String version = device.version;
		return isCheckBle && device.isBleDevice() &&
				version.length() >= 5 && isLower(version.substring(version.length()-5), "1.6.6");
	}
	
	/**
	 * 遍历服务器升级包，找出所有需要升级的文件
	 * 
	 */
	private void checkDevUpdate(List<UpdateInfo> infos){
	  // Clears the list before the null check, so a null response leaves no pending plans rather
	  // than stale ones.
	  VLog.d(TAG, "checkDevUpdate allNeedDownInfos.clear():");
	  allNeedDownInfos.clear();
      if(infos == null)
    	  return;

		// In beta builds only the highest valid TYPE_NORMAL entry is kept, and its model is
		// renamed to the current update model so the app step below matches it. For example,
		// entries at 2.0.1 and 2.0.3 leave a single 2.0.3 entry. Entries with other types are
		// untouched.
		if(GlobalConfig.IS_BETA_VER){
			List<UpdateInfo> betaInfos = new ArrayList<UpdateInfo>();
			UpdateInfo betaInfo = null;
			for(UpdateInfo info : infos){
				if (isUpdateInfoInvalid(info) || info.updateType != TYPE_NORMAL) {
					continue;
				}
				betaInfos.add(info);
				if(betaInfo == null || isLower(betaInfo.version, info.version)){
					betaInfo = info;
				}
			}

			if(betaInfo != null){
				betaInfo.model = GlobalConfig.appMode.getUpdateModel();
				infos.removeAll(betaInfos);
				infos.add(betaInfo);
			}
		}
		
		// Runs before matching, so rows for plans the server answered without a package are
		// deleted rather than reused.
		removeNoUpdateDeviceInfos(infos);
		
		List<Device> devs = AppLib.getInstance().devMgr.getDevs();
		List<Device> currents = new ArrayList<Device>();
		// Iterates over a copy so that changes to devMgr's list during the scan do not affect this
		// loop.
		currents.addAll(devs);
		
		UpdateInfo dbInfo;
		for (Device current : currents){
			for (UpdateInfo info : infos){
			    if (isUpdateInfoInvalid(info)) {
					continue;
				}

				// An SDK entry is matched against the device's model and source version. A PART
				// entry is tried as an edog plan only when the entry was not already a device
				// plan.
				boolean isDevPlan = info.updateType == SDK_UPDATE_TYPE && isDevicePlan(current, info);
				boolean isEdogPlan = !isDevPlan && info.updateType == PART_UPDATE_TYPE && isEdogPlan(current, info);

				if(isDevPlan || isEdogPlan){
                    VLog.v(TAG, info.toString());
                    // Brings the stored row in line with the server. A missing row is inserted and
                    // read back so it carries its id. A changed row is overwritten by the server
                    // entry, which takes over the stored id. Its file state is invalidated first
                    // so an old file is not mistaken for the new one. After this, dbInfo is the
                    // object that is kept.
                    dbInfo = updateDao.queryByModelAndSrcVersion(info.model, info.srcVersion);
                    if(dbInfo == null){
                        VLog.v(TAG, "dbInfo == null");
                        updateDao.insert(info);
                        dbInfo = updateDao.queryByModelAndSrcVersion(info.model, info.srcVersion);
                        if(dbInfo == null){
                            continue;
                        }
                    }else{
                        if(isNeedUpdateDbInfo(dbInfo, info)){
                            VLog.v(TAG, "isNeedUpdateDbInfo(dbInfo, info)");
                            info.id = dbInfo.id;
                            info.fileInvalid(SDK_UPDATE_TYPE);
                            updateDao.update(info);
                            dbInfo = info;
                        }
                        if(isNeedUpdateDbPartInfo(dbInfo, info)){
                            VLog.v(TAG, "isNeedUpdateDbPartInfo(dbInfo, info)");
                            info.id = dbInfo.id;
                            info.fileInvalid(PART_UPDATE_TYPE);
                            updateDao.update(info);
                            dbInfo = info;
                        }
                    }
					
					// Rows are still stored for devices bound by another account and for excluded
					// BLE devices, but those plans are not added to allNeedDownInfos.
					boolean device = current.isOtherBinded();
					if(device){
						continue;
					}
					AppLib.getInstance().repairMgr.queryByUuid(current.devUuid);
					if(checkBleLowerUpdate(current)){
						continue;
					}
					
					// For a device plan whose version is lower, the plan is listed and both file
					// sides are checked. A file that fails isUpdateFwCorrect gets its flag cleared
					// and is given a fresh file name; a file that passes is marked downloaded. The
					// break makes the device's first pending plan the only one recorded for it.
					if(isDevPlan){
						if(isLower(current, dbInfo)){
							dbInfo.isNeedUpdate = true;
							addPlanIfAbsent(allNeedDownInfos, dbInfo);
							// TYPE_NORMAL takes the same path in isUpdateFwCorrect as
							// SDK_UPDATE_TYPE, so this checks the full file through fileName and
							// md5Code.
							if(!isUpdateFwCorrect(dbInfo, TYPE_NORMAL)){
								dbInfo.fileInvalid(TYPE_NORMAL);
								dbInfo.isDownload = false;
								dbInfo.fileName = buildUpdateFileName(dbInfo, false);
				        		updateDao.update(dbInfo);
							}else
								dbInfo.isDownload = true;
							if(!isUpdateFwCorrect(dbInfo, PART_UPDATE_TYPE)){
								dbInfo.fileInvalid(PART_UPDATE_TYPE);
								dbInfo.isPartDownload = false;
								if(!StringUtils.isEmpty(dbInfo.downPartLoadUrl)){
									dbInfo.isPartDownload = false;
									dbInfo.filePartName = buildUpdateFileName(dbInfo, true);
								}
				        		updateDao.update(dbInfo);
							}else
								dbInfo.isPartDownload = true;
							break;
						}else
							VLog.v(TAG, "current.vyou.dev.version:" + current.version + " server.info:" + info);
					}

					else if(isEdogPlan){
						// For an edog plan only the existence of localFilePath is checked here,
						// not its checksum. A missing file is invalidated and renamed only when a
						// download URL exists.
						if(isLower(current.eDogVersion, dbInfo.version))
						{
							info.isNeedUpdate = true;
							addPlanIfAbsent(allNeedDownInfos, dbInfo);
							
							File destFile = new File(dbInfo.localFilePath);
							VLog.d(TAG, "file.exists():"+destFile.exists());
							if(!destFile.exists()){
								dbInfo.fileInvalid(SDK_UPDATE_TYPE);
								if(dbInfo.downloadUrl != null){
									dbInfo.isDownload = false;
									dbInfo.fileName = buildUpdateFileName(dbInfo, false);
								}
				        		updateDao.update(dbInfo);
							}else{
							    VLog.d(TAG, "info.isDownload:"+info.isDownload);
								dbInfo.isDownload = true;
							}
							VLog.d(TAG, "info.isDownload:"+info.isDownload);
							break;
						}
                        else if(current.eDogStatus ==1){
                            dbInfo.isNeedUpdate = true;
                            addPlanIfAbsent(allNeedDownInfos, dbInfo);
                            break;
                        }
						else
							VLog.v(TAG, "current.vyou.edog.version:" + current.eDogVersion + " server.info:" + info);
					}
					
				}
			}
		}
		
		// Second pass, for the app: only TYPE_NORMAL entries whose model equals the current update
		// model. The app row is stored and looked up by model alone.
		for (UpdateInfo info : infos){
            if (isUpdateInfoInvalid(info)) {
                continue;
            }

			if(info.updateType == TYPE_NORMAL && info.model.equals(GlobalConfig.appMode.getUpdateModel())){
				dbInfo = updateDao.queryByModel(GlobalConfig.appMode.getUpdateModel());
				if(dbInfo == null){
					updateDao.insert(info);
					dbInfo = updateDao.queryByModel(GlobalConfig.appMode.getUpdateModel());
					if(dbInfo == null){
						continue;
					}
				}else{
					if(isNeedUpdateDbInfo(dbInfo, info)){
						info.id = dbInfo.id;
						updateDao.update(info);
						dbInfo = info;
					}
				}
				VLog.d(TAG,"----checkDevUpdate---info.version:"+info.version+" AppLib.getInstance().appVer:"+AppLib.getInstance().appVer+"  AppLib.getInstance().appVer.equalsIgnoreCase(info.version):"+AppLib.getInstance().appVer.equalsIgnoreCase(info.version));
				
				// The app needs an update when the running appVer compares lower than the stored
				// version. For example, appVer 3.1.0 against 3.2.0 lists the plan.
				dbInfo.isNeedUpdate = isLower(AppLib.getInstance().appVer, dbInfo.version);
				if(dbInfo.isNeedUpdate){
					addPlanIfAbsent(allNeedDownInfos, dbInfo);
					VLog.v(TAG, "allNeedDownInfos:" + allNeedDownInfos);
					// As with edog plans, only file existence decides whether the app package must
					// be fetched again; a missing file clears isDownload and gets a new file name.
					File destFile = new File(dbInfo.localFilePath);
					if(!destFile.exists()){
						info.fileInvalid(TYPE_NORMAL);
						dbInfo.isDownload = false;
						dbInfo.fileName = buildUpdateFileName(dbInfo, false);
						updateDao.update(dbInfo);
					}
				}

				VLog.v(TAG, "current.app.version:" + AppLib.getInstance().appVer + " server.info:" + info);
			}
		}

		VLog.d(TAG, "after checkDevUpdate debugInfos:"+updateDao.queryAll().toString());
		VLog.v(TAG, "allNeedDownInfos;"+allNeedDownInfos);
	}
	
	/**
	 * One download pass over a sorted copy of allNeedDownInfos, so list changes during the pass do
	 * not disturb it. A passive pass (isActive false) skips app packages. A plan with no part
	 * version is fetched whole as TYPE_NORMAL unless already downloaded. A plan that is split and
	 * has both sides downloaded is skipped. Any other split plan uses judgeDeviceUpgradeType to
	 * pick the part file, the full file or both.
	 */
	private void downAllDeviceUpdateFile(boolean isActive){
		VLog.v(TAG, "downAllDeviceUpdateFile");
		List<UpdateInfo> infos = new ArrayList<UpdateInfo>();
		infos.addAll(allNeedDownInfos);// 只就将所有的下载
		
		VLog.v(TAG, "allNeedDownInfos:"+allNeedDownInfos.size());
		Collections.sort(infos);//升级文件排序
		for(UpdateInfo info : infos){
			if(!isActive && info.updateType == TYPE_NORMAL)
				continue;

			if (info.isDownload && info.partVersion.equals("")) {
				VLog.v(TAG, "111");
			}
			else if(!("".equals(info.partVersion)) && info.isDownload && info.isPartDownload){
				VLog.v(TAG, "222");
			}
			else if("".equals(info.partVersion)) {
				VLog.v(TAG, "333");
				startDownloadFw(info, TYPE_NORMAL);
			}
			else {
				int downType = judgeDeviceUpgradeType(info);
                VLog.d(TAG, "downType:" + downType);
                if (downType == BOTH_UPDATE_TYPE) {
                    if (!info.isDownload) {
                        startDownloadFw(info, SDK_UPDATE_TYPE);
                    }
                    if (!info.isPartDownload) {
                        startDownloadFw(info, PART_UPDATE_TYPE);
                    }
                } else if (downType == PART_UPDATE_TYPE) {
                    if (!info.isPartDownload) {
                        startDownloadFw(info, PART_UPDATE_TYPE);
                    }
                } else if (downType == SDK_UPDATE_TYPE) {
                    if (!info.isDownload) {
                        startDownloadFw(info, SDK_UPDATE_TYPE);
                    }
                }
			}
		}
		
		// isDownloading is cleared only after the last queued pass, which keeps
		// asyncUpdateAllUpdateVerInfo from starting a version check during downloads.
		notifyMessage(459012, null);
		// For example, a running pass plus a queued mode-change pass give a count of 2. The first
		// to finish leaves 1 and isDownloading stays true; the second brings it to 0 and clears
		// it.
		synchronized (downloadPassLock) {
			if (--downloadPassCount == 0)
				isDownloading = false;
		}
	}
	
	/**
	 * Returns the key that device rows are stored under. Custom_DOD uses the device's
	 * updateSourceUrl in place of its model, and a null device gives "".
	 */
	private static String getDeviceUpdateModel(Device dev) {
		if (dev == null)
			return "";

		String verModel = dev.model;
		if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_DOD) {
			verModel = dev.updateSourceUrl;
		}
		return verModel;
	}

	/**
	 * A non-empty newestUpdPkgVer takes precedence over the device version. For example, version
	 * "1.0" with newestUpdPkgVer "1.2" gives "1.2", so plans are looked up from "1.2". A null
	 * device gives "".
	 */
	public static String getDeviceUpdateSourceVersion(Device dev) {
		if (dev == null)
			return "";

		String appVer = dev.version;
		if (!StringUtils.isEmpty(dev.newestUpdPkgVer)) {
			appVer = dev.newestUpdPkgVer;
		}
		return appVer;
	}

	/**
	 * Builds the query list sent to the server. The app entry is added unless BLE mode is on, and
	 * beta builds add a second app entry under the non-beta model. Each eligible device adds an
	 * SDK entry when it has a model and source version, and an edog entry when it has edog model
	 * and version. A null device means every known device; otherwise only that one is queried.
	 * Each device adding an SDK entry must have non-null simCardParamInfo.
	 */
	private List<UpdateInfo> getNeedCheckVersionInfos(@Nullable Device device) {
		List<UpdateInfo> infos = new ArrayList<>();
		UpdateInfo appInfo = new UpdateInfo();
		appInfo.updateType = TYPE_NORMAL; // app
		appInfo.model = GlobalConfig.appMode.getUpdateModel();
		appInfo.srcVersion = AppLib.getInstance().appVer;
		User user = AppLib.getInstance().userMgr.getUser();
		if (user != null)
			appInfo.uuid = user.loginName;
		appInfo.devid = AppLib.getInstance().phoneMgr.getImei();
		if (!isCheckBle) {
			infos.add(appInfo);
		}
		// 测试版同时使用不带beta标识的model查询app版本
		if (GlobalConfig.IS_BETA_VER) {
			UpdateInfo betaInfo = new UpdateInfo();
			betaInfo.updateType = TYPE_NORMAL; // app
			betaInfo.model = GlobalConfig.appMode.getUpdateModelNoBeta();
			betaInfo.srcVersion = AppLib.getInstance().appVer;
			infos.add(betaInfo);
		}

		List<Device> devs;
		if (device == null) {
			devs = AppLib.getInstance().devMgr.getDevs();
		} else {
			devs = new ArrayList<>();
			devs.add(device);
		}
		for (Device dev : devs) {
			// Only devices whose BLE status matches isCheckBle are queried, so a BLE check and a
			// non-BLE check cover separate device sets.
			if (isCheckBle && !dev.isBleDevice() || !isCheckBle && dev.isBleDevice()) {
				continue;
			}
			if (checkBleLowerUpdate(dev)) {
				continue;
			}

			String devVerModel = getDeviceUpdateModel(dev);
			String devVerSource = getDeviceUpdateSourceVersion(dev);
            if(!StringUtils.isEmpty(devVerModel) && !StringUtils.isEmpty(devVerSource)){
                UpdateInfo devInfo = new UpdateInfo();
                devInfo.updateType = SDK_UPDATE_TYPE;
                devInfo.model = devVerModel;
                devInfo.deviceName = dev.deviceName;
                devInfo.srcVersion = devVerSource;
                devInfo.sn = dev.getDecryptSN();
                devInfo.uuid = dev.devUuid;
                devInfo.iccid = dev.simCardParamInfo.simCcid;
                infos.add(devInfo);
            }
			if(!StringUtils.isEmpty(dev.eDogModel) && !StringUtils.isEmpty(dev.eDogVersion)) {
				UpdateInfo edogInfo = new UpdateInfo();
				edogInfo.updateType = PART_UPDATE_TYPE;
				edogInfo.model = dev.eDogModel;
				edogInfo.srcVersion = dev.eDogVersion;
				infos.add(edogInfo);
			}
		}
		return infos;
	}
	
	/**
	 * Collects the description URLs to read. In Custom_DOD mode these are the non-empty per-device
	 * source URLs, and the default UPDATE_VER_URL is included in every mode. The set removes
	 * duplicates, so devices sharing one URL yield one entry.
	 */
	private Set<String> getUpdateDesFileUrl(List<Device> devs) {
		// Custom_DOD模式下设备可能使用自己的升级地址
		Set<String> updateDesUrls = new HashSet<>();
		if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_DOD) {
			for (Device dev : devs) {
				if (!StringUtils.isEmpty(dev.updateSourceUrl)) {
					updateDesUrls.add(dev.updateSourceUrl);
				}
			}
		}
		updateDesUrls.add(UpdateContast.UPDATE_VER_URL);
		return updateDesUrls;
	}
	
	/**
	 * Any type other than PART_UPDATE_TYPE, TYPE_NORMAL included, invalidates the full-file side.
	 */
	private void invalidUpdateInfo(UpdateInfo info, int type) {
		if(type == PART_UPDATE_TYPE)
			info.fileInvalid(PART_UPDATE_TYPE);
		else 
			info.fileInvalid(SDK_UPDATE_TYPE);
	}

	/**
	 * Only for a device that is its own association parent. Returns true when any non-null
	 * associated device both needs a forced update and has a stored, valid device package at a
	 * higher version.
	 */
	private boolean isAssociatedDeviceNedForUpdateTip(Device device) {
		if (device == null || !device.isAssociaParentSelf()) {
			return false;
		}
		List<Device> devList = device.getAssociationDevList();
		for (Device dev : devList) {
			if (dev == null) {
				continue;
			}
			if (dev.isNeedForceUpdate() && isOnlyDevNedUpdate(dev)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A device plan matches on the device's update model and source version, so in Custom_DOD mode
	 * the source URL stands in for the model.
	 */
	private static boolean isDevicePlan(Device device, UpdateInfo searchInfo){
		String verModel = getDeviceUpdateModel(device);
		String appVer = getDeviceUpdateSourceVersion(device);
		return isSamePlan(verModel, appVer, searchInfo);
	}
	
	private static boolean isEdogPlan(Device device, UpdateInfo searchInfo) {
		return device != null && isSamePlan(device.eDogModel, device.eDogVersion, searchInfo);
	}
	
	/**
	 * A null device or plan gives false. Otherwise the device's source version, which prefers
	 * newestUpdPkgVer, is compared with the plan's target version.
	 */
	public static boolean isLower(Device device, UpdateInfo searchInfo){
		if (device == null || searchInfo == null) {
			return false;
		}
		String appVer = getDeviceUpdateSourceVersion(device);
		return isLower(appVer, searchInfo.version);
	}
	
	/**
	 * An empty current version counts as lower, so a device with no version is offered the update.
	 * An empty target version counts as not lower. Otherwise the result is lower only when
	 * CommonUtil.versionCompare returns a negative value; equal versions give false.
	 */
	public static boolean isLower(String curVer, String inVer){
		if (StringUtils.isEmpty(curVer)) {
			return true;
		}
		if (StringUtils.isEmpty(inVer)) {
			return false;
		}
		int ret = CommonUtil.versionCompare(curVer, inVer);

		VLog.v(TAG, "isLower curVer = "+curVer+",inVer = "+inVer+",  CommonUtil.versionCompare rst = "+ret);
		return ret >= 0 ? false : true;
	}
	
	/**
	 * Returns true when the server entry differs from the stored row in any tracked field, and the
	 * caller then overwrites the row. Version and remark are compared null-safely via
	 * equalsIgnoreCase and TextUtils.equals. md5Code and des count only when the stored value is
	 * non-null. suggest and bigUpdateTime are compared by value.
	 */
	private boolean isNeedUpdateDbInfo(UpdateInfo dbInfo, UpdateInfo serverInfo){
		if(!dbInfo.version.equalsIgnoreCase(serverInfo.version))
			return true;
		
		if(dbInfo.md5Code != null && !dbInfo.md5Code.equals(serverInfo.md5Code)
				|| dbInfo.suggest != serverInfo.suggest || (dbInfo.des != null &&
				!dbInfo.des.equals(serverInfo.des)))
			return true;
		if(!TextUtils.equals(dbInfo.remark,serverInfo.remark)){
			return true;
		}
		if(!TextUtils.equals(dbInfo.downloadUrl,serverInfo.downloadUrl)){
			return true;
		}
		if (dbInfo.bigUpdateTime != serverInfo.bigUpdateTime) {
			return true;
		}
		return false;
	}
	
	/**
	 * The part checksum counts as changed only when both sides have one; an empty server value
	 * against a stored one still counts as a difference.
	 */
	private boolean isNeedUpdateDbPartInfo(UpdateInfo dbInfo, UpdateInfo serverInfo){
		if(!dbInfo.version.equalsIgnoreCase(serverInfo.version))
			return true;
		
		if(dbInfo.md5PartCode != null && serverInfo.md5PartCode != null
				&& !dbInfo.md5PartCode.equals(serverInfo.md5PartCode))
			return true;
		
		return false;
	}
	
	/**
	 * Two plans match when model and source version are equal ignoring case. For example,
	 * "X1"/"1.0" matches "x1"/"1.0". An empty model or version, or a null entry, never matches.
	 */
	private static boolean isSamePlan(String model, String srcVersion, UpdateInfo cmpInfo){
		Boolean model2 = cmpInfo!=null && !StringUtils.isEmpty(model) && !StringUtils.isEmpty(srcVersion) && model.equalsIgnoreCase(cmpInfo.model)
				&& srcVersion.equalsIgnoreCase(cmpInfo.srcVersion);
		return model2;
	}
	
	/**
	 * Checks the cached file at CACHE_PATH_TEMP plus fileName, or plus filePartName for
	 * PART_UPDATE_TYPE. A missing file fails. An empty expected checksum passes without hashing.
	 * With security 1, the SHA-256 of the whole file, read into memory, is compared with md5Code
	 * for either type. Otherwise the file's MD5 is compared, ignoring case, with md5Code or
	 * md5PartCode.
	 */
	public static boolean isUpdateFwCorrect(UpdateInfo info, int type) {
		String fileName;
		if(type == PART_UPDATE_TYPE){
			fileName = StorageMgr.CACHE_PATH_TEMP + info.filePartName;
		}else 
			fileName = StorageMgr.CACHE_PATH_TEMP + info.fileName;
		File fwFile = new File(fileName);
		VLog.v(TAG, "fwFile.getAbsolutePath():"+fwFile.getAbsolutePath()+" type:"+type);
		if(fwFile.exists()){
			//md5Code可能为空，为空时不做校验
			if((type == SDK_UPDATE_TYPE || type == TYPE_NORMAL) && StringUtils.isEmpty(info.md5Code)
					|| (type == PART_UPDATE_TYPE && StringUtils.isEmpty(info.md5PartCode)))
				return true;
			VLog.v(TAG,StorageMgr.CACHE_PATH_TEMP + info.fileName
					+ ", md5Code:" + info.md5Code + " ver.md5PartCode:" + info.md5PartCode
					+ ", security = "+info.security);
			if (info.security == 1) {
				if (RSAUtils.SHA256Equals(EncryptUtils.encryptSHA256ToString(CommonFileUtils.readFile2Bytes(fwFile)), info.md5Code)) {
					return true;
				}
			} else {
				String md5 = MD5Utils.getFileMd5(fwFile);
				VLog.v(TAG, "--md5:::file:" + md5);
				if (((type == SDK_UPDATE_TYPE || type == TYPE_NORMAL)
						&& info.md5Code.equalsIgnoreCase(md5))
						|| (type == PART_UPDATE_TYPE
							&& info.md5PartCode.equalsIgnoreCase(md5))) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * An entry is unusable unless it has model, source version, target version and download URL; a
	 * null entry is unusable too.
	 */
	private boolean isUpdateInfoInvalid(UpdateInfo info) {
		return info == null || StringUtils.isEmpty(info.model) || StringUtils.isEmpty(info.srcVersion)
				|| StringUtils.isEmpty(info.version) || StringUtils.isEmpty(info.downloadUrl);
	}

	/**
	 * Queries the server answered without a target version or URL mean no package exists for that
	 * device or edog plan, so their stored rows are deleted. The lowercased model and version,
	 * joined by a newline, form the key that limits this to one lookup per plan. App entries are
	 * never deleted here.
	 */
	private void removeNoUpdateDeviceInfos(List<UpdateInfo> infos) {
		// 服务器没有返回升级包的设备信息，从数据库中删除，避免遗留无用数据
		Set<String> duplicates = new HashSet<>();
		for (UpdateInfo info : infos) {
            if (info == null || StringUtils.isEmpty(info.model) || StringUtils.isEmpty(info.srcVersion)) {
                continue;
            }
			if (info.updateType != SDK_UPDATE_TYPE && info.updateType != PART_UPDATE_TYPE) {
				continue;
			}
			if (!isUpdateInfoInvalid(info)) {
				continue;
			}
			if (!duplicates.add(info.model.toLowerCase() + "\n" + info.srcVersion.toLowerCase())) {
				continue;
			}
			UpdateInfo dbInfo = updateDao.queryByModelAndSrcVersion(info.model, info.srcVersion);
			if (dbInfo == null) {
				continue;
			}
			VLog.d(TAG,"remove no update device info model:" + info.model + " srcVersion:" + info.srcVersion);
			updateDao.deleteByModelAndSrcVersion(info.model, info.srcVersion);
		}
	}
	
	/**
	 * 查询升级包版本
	 */
	private int upateVersionCheck(List<UpdateInfo> infos){
		// A non-zero faultNo is returned unchanged with nothing parsed. Each response item is
		// copied into every query with the same plan, and absent keys become "" or 0 through opt*.
		// Queries no item matches keep a null version, so isUpdateInfoInvalid rejects them later.
		// A JSON error gives -1, which callers treat as a failed check.
		SvrRstWrapper wrapper = updateNao.udpateVersionCheck(infos);
		if (wrapper.faultNo == 0) {
			try {
				JSONObject jObject = new JSONObject((String) wrapper.obj);
				JSONArray jArray = jObject.getJSONArray("data");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject item = jArray.getJSONObject(i);
					String model = item.optString("model");
					String srcVersion = item.optString("srcVersion");
					if (StringUtils.isEmpty(model) || StringUtils.isEmpty(srcVersion)) {
						VLog.w(TAG, "ignore update response without model or srcVersion:" + item);
						continue;
					}
					boolean matched = false;
					for (UpdateInfo info : infos) {
						if (!isSamePlan(model, srcVersion, info)) {
							continue;
						}
						matched = true;
						info.version = item.optString("version");
						info.downloadUrl = item.optString("downloadPath");
						info.fileSize = item.optLong("size");
						info.security = item.optInt("security");
						info.md5Code = item.optString("md5");
						info.bigUpdateTime = item.optLong("installTime");
						info.partVersion = item.optString("bigSmallSplit");
						info.downPartLoadUrl = item.optString("smallPath");
						info.partFileSize = item.optLong("smallSize");
						info.md5PartCode = item.optString("smallMd5");
						info.smallUpdateTime = item.optLong("smallTime");
						info.suggest = item.optInt("suggest");
						info.extend = item.optString("extend");
						info.des = item.optString("desc");
						info.desEn = item.optString("descEn");
						info.desFr = item.optString("descFr");
						info.desCn = item.optString("descCn");
						info.desCnt = item.optString("descTw");
						info.desIt = item.optString("descIt");
						info.desPt = item.optString("descPt");
						info.desEs = item.optString("descEs");
						info.desRu = item.optString("descRu");
						info.desDe = item.optString("descDe");
						info.desKr = item.optString("descKr");
						info.desPl = item.optString("descPl");
						info.desTh = item.optString("descTh");
						info.desIl = item.optString("descIl");
						info.desVn = item.optString("descVn");
						info.desAe = item.optString("descAe");
						info.desJp = item.optString("descJp");
						info.desTr = item.optString("descTr");
						info.desRo = item.optString("descRo");
						info.remark = item.optString("remark");
					}
					if (!matched) {
						VLog.w(TAG, "ignore unmatched update response, model:" + model + " srcVersion:" + srcVersion);
					}
				}
			} catch (JSONException e) {
				VLog.e(TAG, e);
				return -1;
			}
		}
		return wrapper.faultNo;
	}
	
	/**
	 * 是否有app需要更新
	 */
	public boolean appNeedUpdate(){
		// Scans a copy so iteration does not run over the shared list while other threads add or
		// clear entries.
		if(allNeedDownInfos == null)
			return false;
		List<UpdateInfo> copyInfos = new ArrayList<UpdateInfo>();
		copyInfos.addAll(allNeedDownInfos);
		for (UpdateInfo copyInfo : copyInfos) {
			if(copyInfo.updateType == TYPE_NORMAL)
				return true;
		}
		return false;
	}
	
	public boolean asyncUpdateAllUpdateVerInfo() {
		return asyncUpdateAllUpdateVerInfo(null);
	}
	
	/**
	 * 当前链接的设备,是否有文件需要更新
	 */
	public boolean checkDeviceNowUpdate(Device device){
		// True only when the device is connected, has devType 1, can install to its SD card, has a
		// stored plan with a higher version, and has a verified file ready. The part file is used
		// when a part version exists and the device is at or above it. For example, with the
		// device at 1.3, part version 1.2 and target 1.5, the part file is checked. This compares
		// device.version, not newestUpdPkgVer.
		if (device == null || !device.isConnected || device.devType != 1 || !device.isSdCardCanInstall())
			return false;
		UpdateInfo info = getDevUpdateInfo(device);
		if(info == null){
			return false;
		}
        boolean isNeedUpgrade=isLower(device.version, info.version);
        if(!isNeedUpgrade){
            return false;
        }
        boolean isPartUp=false;
        if (!StringUtils.isEmpty(info.partVersion) && !isLower(device.version, info.partVersion)) {
            isPartUp = true;
        }
        if(isPartUp) {
	        boolean isFileExit=info.localPartFilePath!=null&&new File(info.localPartFilePath).exists();
	        if(isFileExit&&isUpdateFwCorrect(info, PART_UPDATE_TYPE)){
		        return true;
	        }
        }else {
	        boolean isFileExit=new File(info.localFilePath).exists();
	        if(isFileExit&&isUpdateFwCorrect(info, SDK_UPDATE_TYPE)){
	        	return true;
			}
        }

		return false;
	}
	
	/**
	 * 检查版本
	 */
	@Override
	public void checkDeviceUpdate(Device device){
		// Skipped while the update screen is open. Otherwise the pending list is rebuilt from
		// stored rows before the device's status is set.
		VLog.d(TAG, "checkDeviceUpdates");
		
		if(!isOnUpdateActivity){
			forceRefreshUpdateInfo();
			checkUpdate(device);
		}
	}
	
    public boolean checkDeviceUpdateable(Device device){
        // Same decision as checkDeviceNowUpdate but without the connection and SD-card
        // requirements. It also returns false when the part path was never recorded.
        if (device == null||device.devType!=1) {
            return false;
        }
        UpdateInfo info = getDevUpdateInfo(device);
        if(info == null){
            return false;
        }
        boolean isNeedUpgrade=isLower(device.version, info.version);
        if(!isNeedUpgrade){
            return false;
        }
        boolean isPartUp=false;
        if (!StringUtils.isEmpty(info.partVersion) && !isLower(device.version, info.partVersion)) {
            isPartUp = true;
        }
        if(isPartUp) {
            if(info.localPartFilePath==null){
                return false;
            }
            boolean isFileExit=new File(info.localPartFilePath).exists();
            if(isFileExit&&isUpdateFwCorrect(info, PART_UPDATE_TYPE)){
                return true;
            }
        }else {
            boolean isFileExit = new File(info.localFilePath).exists();
            if (isFileExit && isUpdateFwCorrect(info, SDK_UPDATE_TYPE)) {
                return true;
            }
        }
        return false;
    }
	
	/**
	 * 检查版本
	 */
	public void checkUpdate(Device device){
		// Sets updateStatus to 1 when a verified file is ready and to -1 otherwise. The device
		// must not be null, since it is written to after the check.
		if (checkDeviceNowUpdate(device)) {
			device.updateStatus = 1;
		}else {
			device.updateStatus = -1;
		}
	}
	
	/**
	 * @see IDeviceStateListener#connected(Device)
	 */
	@Override
	public void connected(Device dev) {
	    // Like checkDeviceUpdate: each new connection rebuilds the list from stored rows and
	    // refreshes the device's status, unless the update screen is open.
	    VLog.v(TAG, "connected start");
		if(!isOnUpdateActivity){
			forceRefreshUpdateInfo();
			checkUpdate(dev);
		}
		VLog.v(TAG, "connected end");
	}
	
	/**
	 * 升级信息检测，先从服务器获取，再用本地信息判断
	 */
	public void doUpdateVersionCheck(Device device){
		// The background step first refreshes the current device's update info, retrying once on
		// one fault code, and saves the device. It then queries the server and reconciles the
		// result. The post step starts a passive download on Wi-Fi after a successful check, or
		// rebuilds the list from stored rows after a failed one. It restores isAllowCheck last, so
		// the next check may run.
		new VTask<Object, Boolean>(){
			@Override
			protected Boolean doBackground(Object arg) {
				Device curDev = AppLib.getInstance().devMgr.getCurConnectDev();
				if (null != curDev) {
					RspMsg rspMsg = null;
					if (curDev.isConnected) {
						AbsApi api = AbsApi.DEV_SEND_GET_UPD_INFO;
						rspMsg = RemoteOptor.synSendCtrlCmd(curDev, api, null);
						// 失败时重试一次
						if (rspMsg.faultNo == 1996488773) {
							rspMsg = RemoteOptor.synSendCtrlCmd(curDev, api, null);
						}
						AppLib.getInstance().devMgr.devDao.update(curDev);
					}
					// rspMsg stays null when the current device is not connected, so a
					// disconnected device with no version also resets the fallback description and
					// its newestUpdPkgVer.
					if (rspMsg == null || rspMsg.faultNo != 0) {
						if (StringUtils.isEmpty(curDev.version)) {
							des = null;
							bigUpdateTime = 0;
							curDev.newestUpdPkgVer = "";
						}
					}
				}
				
				try{
					// The device argument only limits which devices are queried; the info command
					// above always targets the current connected device.
					List<UpdateInfo> infos = getNeedCheckVersionInfos(device);
					VLog.d("VTask", "before check version from server:infos:"+infos);
					int result = upateVersionCheck(infos);
					if(result == 0){
						checkDevUpdate(infos);
						return true;
					}
				}catch(Exception e){
					VLog.e("VTask", e);
				}
				return false;
			}

			@Override
			protected void doPost(Boolean result) {
				if(result)
				{
					VLog.d("VTask", "after judge update allNeedDownInfos:"+allNeedDownInfos.toString());
					if(AppLib.getInstance().phoneMgr.netMgr.isInternetWifiConnected()){
						VLog.d("VTask", "AppLib.getInstance().phoneMgr.netMgr.isInternetWifiConnected()");
						startAsynDownloadAllUpdate(false);
					}
					notifyMessage(459009, null);
				}else
					forceRefreshUpdateInfo();
				
				notifyMessage(459011, true);

				if (isConnectInternetCheck) {
					isConnectInternetCheck = false;
					notifyMessage(459266, true);
				}
				isAllowCheck = true;
			};
		}.start(null);
	}

	/**
	 * 获取主设备升级信息
	 */
    @Nullable
    public UpdateInfo findDeviceUpdateInfo(Device device) {
		// Returns the stored plan only when the device's source version is lower than its target;
		// otherwise it returns null.
		UpdateInfo updateInfo = getDevUpdateInfo(device);
		if (updateInfo == null || !isLower(device, updateInfo)) {
			return null;
		}
		return updateInfo;
	}

	/**
	 * 遍历检查所有设备和app是否有文件需要升级，如果有
	 */
    public void forceRefreshUpdateInfo() {
        // Rebuilds allNeedDownInfos from stored rows without contacting the server. The app row
        // counts when appVer is lower. Device rows count for unbound devices with devType 1, and
        // edog rows when the edog version is lower or eDogStatus is 1. Custom_DOD compares
        // dev.version instead of newestUpdPkgVer. Listeners are notified after the list has been
        // replaced.
        VLog.d(TAG, "before forceRefreshUpdateInfo()");
        List<Device> devs = new ArrayList<>(AppLib.getInstance().devMgr.getDevs());
        List<UpdateInfo> devInfos = updateDao.queryAll();
        List<UpdateInfo> updateList = new ArrayList<>();
        for(UpdateInfo devInfo:devInfos){
            if(isUpdateInfoInvalid(devInfo)){
                continue;
            }
            switch (devInfo.updateType){
                case TYPE_NORMAL:
                    if(!devInfo.model.equals(GlobalConfig.appMode.getUpdateModel())){
                        continue;
                    }
                    devInfo.isNeedUpdate = isLower(AppLib.getInstance().appVer, devInfo.version);
                    if(devInfo.isNeedUpdate){
                        updateList.add(devInfo);
                    }
                    VLog.v(TAG, "current.app.version:" + AppLib.getInstance().appVer + " database.info:" + devInfo);
                    break;
                case TYPE_FULL:
                case TYPE_INCREMENT:
                    for(Device dev:devs){
                        if(dev.isOtherBinded()||dev.devType!=1){
                            continue;
                        }
                        // Once any device has put this row into updateList, the remaining devices
                        // are skipped for it.
                        if(updateList.contains(devInfo)){
                            continue;
                        }
                        if(isDevicePlan(dev, devInfo)){
                            boolean isDevLower;
                            if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_DOD) {
                                isDevLower = isLower(dev.version, devInfo.version);
                            } else {
                                isDevLower = isLower(dev, devInfo);
                            }
                            if(isDevLower){
                                devInfo.isNeedUpdate = true;
                                addPlanIfAbsent(updateList, devInfo);
                            }
                            VLog.v(TAG, "current.dev.version:" + dev.version + " database.info:" + devInfo);
                        }else if (isEdogPlan(dev, devInfo)){
                            boolean edogV = isLower(dev.eDogVersion, devInfo.version);
                            if(edogV||(dev.eDogStatus == 1)){
                                devInfo.isNeedUpdate = true;
                                addPlanIfAbsent(updateList, devInfo);
                            }
                            VLog.v(TAG, "current.vyou.edog.version:" + dev.eDogVersion + " database.info:" + devInfo);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        VLog.d(TAG, "forceRefreshUpdateInfo() allNeedDownInfos.clear():");
        allNeedDownInfos.clear();
        allNeedDownInfos.addAll(updateList);
        VLog.d(TAG, "after forceRefreshUpdateInfo allNeedDownInfos:"+allNeedDownInfos.toString());
        notifyMessage(459009, null);
	}


	/**
	 * Sums the fileSize of the files still to fetch; entries already downloaded and present are
	 * excluded, because getNeedDownFiles is called with isAlways false.
	 */
	public long getAllNeedDownFileSize() {
        long fileSize = 0;
        List<FileLoadInfo> needDownloadList = getNeedDownFiles(false);
        for (FileLoadInfo fileLoadInfo : needDownloadList) {
            fileSize += fileLoadInfo.fileSize;
        }
        return fileSize;
    }
	
	/**
	 * Returns 0 when no app row is stored.
	 */
	public long getAppUpdateFileSize(){
		UpdateInfo info = updateDao.queryByModel(GlobalConfig.appMode.getUpdateModel());
		return info != null ? info.fileSize : 0;
	}
	
	/**
	 * With no stored app row, a placeholder whose version equals appVer is inserted and read back.
	 * isNeedUpdate is true only when an app plan is in allNeedDownInfos and appVer is lower than
	 * the row's version. An empty localFilePath is filled from the listed plan.
	 */
	public UpdateInfo getAppUpdateInfo(){
		boolean isNeedUpdate = false;
		UpdateInfo info = updateDao.queryByModel(GlobalConfig.appMode.getUpdateModel());
		if(info == null){
			info = new UpdateInfo();
			info.version = AppLib.getInstance().appVer;
            info.srcVersion = AppLib.getInstance().appVer;
			info.updateType = TYPE_NORMAL;
			info.model = GlobalConfig.appMode.getUpdateModel();
			updateDao.insert(info);
			UpdateInfo dbInfo = updateDao.queryByModel(GlobalConfig.appMode.getUpdateModel());
			if(dbInfo != null)
				info = dbInfo;
		}
		
		List<UpdateInfo> infos = new ArrayList<UpdateInfo>();
		infos.addAll(allNeedDownInfos);
		for (UpdateInfo appInfo : infos) {
			if(appInfo.updateType != TYPE_NORMAL)
				continue;
			
			if(StringUtils.isEmpty(info.localFilePath) && !StringUtils.isEmpty(appInfo.localFilePath))
			    info.localFilePath = appInfo.localFilePath;
			isNeedUpdate = true;
		}
		
		isNeedUpdate = isNeedUpdate && isLower(AppLib.getInstance().appVer, info.version);
        info.isNeedUpdate = isNeedUpdate;
	    return info;
	}
	
	/**
	 * Returns null when the device has no update model or source version, so a null device gives
	 * null.
	 */
	public UpdateInfo getDevUpdateInfo(Device device){
		String verModel = getDeviceUpdateModel(device);
		String appVer = getDeviceUpdateSourceVersion(device);
		if (!StringUtils.isEmpty(verModel) && !StringUtils.isEmpty(appVer)) {
			return updateDao.queryByModelAndSrcVersion(verModel, appVer);
		}
		return null;
	}
	
	/**
	 * Returns null when the device is null or lacks an edog model or version.
	 */
	public UpdateInfo getEdogUpdateInfo(Device device) {
		if (device == null || StringUtils.isEmpty(device.eDogModel) || StringUtils.isEmpty(device.eDogVersion))
			return null;
		return updateDao.queryByModelAndSrcVersion(device.eDogModel, device.eDogVersion);
	}
	
	/**
	 * For example, a BOTH plan with the full file (30 MB) downloaded and the part file (10 MB) not
	 * gives 30 MB.
	 */
	public long getHasUpdateFileDownedFileSize(){
		long fileSize = 0;
		
		// The result is the sum of the sizes of all downloaded files, scanned on a copy of the list.
		List<UpdateInfo> infos = new ArrayList<UpdateInfo>(allNeedDownInfos);
		for(UpdateInfo info : infos){
			int downType = judgeDeviceUpgradeType(info);
			if(downType == BOTH_UPDATE_TYPE){
				if(info.isDownload)
					fileSize += info.fileSize;
				if(info.isPartDownload)
					fileSize += info.partFileSize;
			}else if(downType == PART_UPDATE_TYPE){
				if(info.isPartDownload)
					fileSize += info.partFileSize;
			}else if(downType == SDK_UPDATE_TYPE){
				if(info.isDownload)
					fileSize += info.fileSize;
			}
		}

		return fileSize;
	}
	
	/**
	 * A BOTH plan adds its part file before its full file. A type chosen for a plan decides which
	 * sides are considered, and addLoadInfos drops sides already on disk.
	 */
	public List<FileLoadInfo> getNeedDownFiles(boolean isAlways){
		List<FileLoadInfo> infos = new ArrayList<FileLoadInfo>();

		List<UpdateInfo> all = new ArrayList<UpdateInfo>();
		all.addAll(allNeedDownInfos);
		for(UpdateInfo info : all){
		    int downType = judgeDeviceUpgradeType(info);
			if(downType == BOTH_UPDATE_TYPE){
				addLoadInfos(infos, info, PART_UPDATE_TYPE, isAlways);
				addLoadInfos(infos, info, SDK_UPDATE_TYPE, isAlways);
			}else if(downType == PART_UPDATE_TYPE){
				addLoadInfos(infos, info, PART_UPDATE_TYPE, isAlways);
			}else if(downType == SDK_UPDATE_TYPE){
				addLoadInfos(infos, info, SDK_UPDATE_TYPE, isAlways);
			}
		}
		return infos;
	}
	
	public UpdateInfo getUpdateInfo(){
        // Both branches look up the current connected device, which must not be null.
        UpdateInfo updateInfo = null;
        if (!AppLib.getInstance().updateMgr.allNeedDownInfos.isEmpty()) {
            updateInfo = AppLib.getInstance().updateMgr.getDevUpdateInfo(AppLib.getInstance().devMgr.getCurConnectDev());
        } else if (!StringUtils.isEmpty(AppLib.getInstance().devMgr.getCurConnectDev().model)) {
            updateInfo = AppLib.getInstance().updateMgr.getDevUpdateInfo(AppLib.getInstance().devMgr.getCurConnectDev());
        }
        // When no plan is stored, or the stored version is lower than the device's, a placeholder
        // carrying the device's own version and the fallback description and time is returned
        // instead.
        if(updateInfo== null
                || isLower(updateInfo.version,AppLib.getInstance().devMgr.getCurConnectDev().version) ) {
            updateInfo = new UpdateInfo();
            updateInfo.des = !StringUtils.isEmpty(des) ? des : null;
            updateInfo.bigUpdateTime = bigUpdateTime;
            updateInfo.version = AppLib.getInstance().devMgr.getCurConnectDev().version;
        }
        return updateInfo;
    }

	/**
	 * Collects the plans to show: app plans whose version is above appVer, device plans and edog
	 * plans. With a null device every listed device and edog plan is shown. Otherwise only this
	 * device's lower ones are shown, plus those of its associated devices when it is their parent,
	 * without duplicates. The final sort puts all groups into UpdateInfo's natural order.
	 */
	public List<UpdateInfo> getUpdateShowInfo(Device device) {
		List<UpdateInfo> allInfos = new ArrayList<>(allNeedDownInfos);
		List<UpdateInfo> result = new ArrayList<>();
		List<UpdateInfo> resultdev = new ArrayList<>();
		List<UpdateInfo> resultedog = new ArrayList<>();
		for (UpdateInfo value : allInfos) {
			if (value.updateType == TYPE_NORMAL) {
				if (GlobalConfig.appMode.getUpdateModel().equals(value.model)
						&& isLower(AppLib.getInstance().appVer, value.version)) {
					result.add(value);
				}
            } else if (value.updateType == PART_UPDATE_TYPE) {
                if (device != null && !isEdogPlan(device, value)) {
					continue;
				}
				if (device != null && !isLower(device.eDogVersion, value.version)) {
					continue;
				}
				resultedog.add(value);
			} else {
				if (device != null && !isDevicePlan(device, value)) {
					continue;
				}
				if (device != null && !isLower(device, value)) {
					continue;
				}
                resultdev.add(value);
			}
		}
        //联动设备升级展示设备和仪表盘
        if (device != null && device.isAssociaParentSelf()) {
            List<Device> devList = device.getAssociationDevList();
            for (Device dev : devList) {
				if (dev == null) {
					continue;
				}
				for (UpdateInfo value : allInfos) {
					if (value.updateType == PART_UPDATE_TYPE) {
						if (isEdogPlan(dev, value) && isLower(dev.eDogVersion, value.version)) {
							if (!resultedog.contains(value)) {
								resultedog.add(value);
							}
						}
					} else {
						if (isDevicePlan(dev, value) && isLower(dev, value)) {
							if (!resultdev.contains(value)) {
								resultdev.add(value);
							}
                        }
                    }
                }
            }
        }
		result.addAll(resultdev);
		result.addAll(resultedog);
		Collections.sort(result);
		return result;
	}

	/**
	 * Runs on a background runnable: the list is first rebuilt from stored rows, then a server
	 * check is started, then the device listeners are registered.
	 */
	@Override
	public void init() {
		new VRunnable("updateMgrInit"){
			@Override
			public void vrun() {
				forceRefreshUpdateInfo();
				asyncUpdateAllUpdateVerInfo();
				AppLib.getInstance().devMgr.registerDeviceStateListener(UpdateMgr.this);
				AppLib.getInstance().devMgr.registerDeviceUpdateListener(UpdateMgr.this);
			}}.start();
	}
	
	/**
	 * True when every listed plan has the files its upgrade type needs; an empty list also gives
	 * true.
	 */
	public boolean isAllUpdateFileReady(){
		List<UpdateInfo> update = new ArrayList<UpdateInfo>();
		update.addAll(allNeedDownInfos);
		for(UpdateInfo info : update){
    		int updateType = judgeDeviceUpgradeType(info);
    		VLog.d("UpdateMgr","isAllUpdateFileReady updateType:"+updateType+"  info:"+info.toString());
    		if(!info.isUdpateDowned(updateType))
    			return false;
		}

		return true;
	}
	
	/**
	 * True when either the device's main plan or its edog plan needs an update.
	 */
	public boolean isDevNedUpdate(Device device){
		VLog.d(TAG, "isDevNedUpdate:"+allNeedDownInfos.toString());
		return isOnlyDevNedUpdate(device) || isHasEdogNedUpdate(device);
	}

	/**
	 * 是否设备需要强制升级提醒
	 */
	public boolean isDeviceNedForUpdateTip(Device device) {
		// 未被关联的设备
		if (device != null && !device.isAssociated() && device.isNeedForceUpdate() && isOnlyDevNedUpdate(device)) {
			return true;
		}
		// 主设备：自身或其关联设备需要升级
		if (device != null && device.isAssociaParentSelf()) {
			if ((device.isNeedForceUpdate() && isOnlyDevNedUpdate(device))
					|| isAssociatedDeviceNedForUpdateTip(device)) {
				return true;
			}
		}
		// 被关联的子设备
		if (device != null && device.isAssociaChildSelf() && (device.isNeedForceUpdate() && isOnlyDevNedUpdate(device))) {
			return true;
		}
		return false;
	}

	/**
	 * Needs a stored plan whose target is above the device's source version. Unlike
	 * isOnlyDevNedUpdate, it does not reject an invalid row.
	 */
	public boolean isDeviceNeedUpdate(Device device) {
		UpdateInfo info = getDevUpdateInfo(device);
		return info != null && isLower(device, info);
	}
	
	/**
	 * 是否有需要升级的设备(非app)
	 */
	public boolean isHasDeviceNeedUpdate(){
		// Only plans with at least one file already downloaded count, and only device or edog
		// plans, not the app.
		List<UpdateInfo> infos = new ArrayList<UpdateInfo>();
		infos.addAll(allNeedDownInfos);
		for (UpdateInfo info : infos) {
		    if(!info.isDownload&&!info.isPartDownload){
		        continue;
            }
			if(info.updateType==SDK_UPDATE_TYPE||info.updateType==PART_UPDATE_TYPE) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * The stored edog plan must be valid and its version higher than the edog's.
	 */
	public boolean isHasEdogNedUpdate(Device device) {
		if (device == null || StringUtils.isEmpty(device.eDogModel))
			return false;
		UpdateInfo val = getEdogUpdateInfo(device);
		if (val == null || isUpdateInfoInvalid(val))
			return false;
		return isLower(device.eDogVersion, val.version);
	}
	
	/**
	 * Unlike isDeviceNeedUpdate, a stored row missing its version or URL counts as no update.
	 */
	public boolean isOnlyDevNedUpdate(Device device) {
		UpdateInfo info = getDevUpdateInfo(device);
		if (info == null)
			return false;
		if (isUpdateInfoInvalid(info))
			return false;
		return isLower(device, info);
	}
	
	/**
	 * The part file applies when a part version exists and the device is at or above it. For
	 * example, device 1.4 with part version 1.2 gives true; device 1.1 gives false.
	 */
	public boolean judgeDevUpPart(Device device,UpdateInfo info){
		if(StringUtils.isEmpty(info.partVersion)){
			return false;
		}
		return !isLower(device.version, info.partVersion);
	}
	
	/**
	 * Needs a stored valid edog plan above the edog's version, an online device and an SD card
	 * that can install.
	 */
	public boolean judgeDevcieNeedEdogUp(Device device){
		UpdateInfo info = getEdogUpdateInfo(device);
		return info != null && device.isOnline() && isLower(device.eDogVersion, info.version) && !isUpdateInfoInvalid(info)
				&& device.isSdCardCanInstall();
	}
	
	/**
	 * Needs a stored plan above the device's source version, a connected and online device and an
	 * SD card that can install.
	 */
	public boolean judgeDeviceNeedUpdate(Device device){
		UpdateInfo updateInfo = getDevUpdateInfo(device);
		return updateInfo != null
				&& device.isConnected
				&& device.isOnline()
				&& isLower(device, updateInfo)
				&& device.isSdCardCanInstall();
	}
	
	/**
	 * Looks at all known devices on this plan. A device at or above the part version, but not
	 * already at the target, needs the part file. A device with no part version, or below it,
	 * needs the full file. A device exactly at the target with a split plan adds neither. Mixed
	 * needs give BOTH. A null device list, or no need found, gives SDK_UPDATE_TYPE.
	 */
	public int judgeDeviceUpgradeType(UpdateInfo info){
		List<Device> devs = AppLib.getInstance().devMgr.getDevs();
		if(devs == null)
			return SDK_UPDATE_TYPE;
		
		List<Device> samePlanDevs = new ArrayList<Device>();
		for(Device back : devs){
			if(isDevicePlan(back, info))
				samePlanDevs.add(back);
		}
		
		boolean isPartUpgrade = false;
		boolean isSdkUpgrade = false;
		for(Device back : samePlanDevs){
			if((!StringUtils.isEmpty(info.partVersion) && !isLower(back.version, info.partVersion))){
                if (!back.version.equalsIgnoreCase(info.version)) {
                    isPartUpgrade = true;
                }
			}
            else {
                isSdkUpgrade = true;
            }
		}
		
		if(isPartUpgrade && isSdkUpgrade)
			return BOTH_UPDATE_TYPE;
		
		else if(isPartUpgrade && !isSdkUpgrade)
			return PART_UPDATE_TYPE;
		
		else if(!isPartUpgrade && isSdkUpgrade)
			return SDK_UPDATE_TYPE;

		return SDK_UPDATE_TYPE;
	}
	
	/**
	 * Handles three registered codes: a refresh from stored rows, a stop of the current download,
	 * and a network-connected check. The check runs only while the update screen is closed and
	 * only the first time, since nothing here resets isInternetConnectedCheckUpdate. It returns
	 * false for every code.
	 */
	@Override
	public boolean msgArrival(int what, Object arg) {
		switch(what){
		// 刷新升级信息
		case 262150:
			forceRefreshUpdateInfo();
			break;
		// 停止下载
		case 131842:
			ParallelDownloader loader = fwLoader;
			if (loader != null) {
				loader.stopDownload();
			}
			break;
			// 网络已连接
			case 131841:
				 if(!isOnUpdateActivity && !isInternetConnectedCheckUpdate){
					isInternetConnectedCheckUpdate = true;
					isConnectInternetCheck = true;
	            	asyncUpdateAllUpdateVerInfo();
				}
				break;
			default:
				break;	
		}
		return false;
	}

	@Override
	public void preInit() {
		// The list is wrapped as synchronized because download, check and UI threads read and
		// replace it. Iterating it still needs a copy or a lock.
		allNeedDownInfos = Collections.synchronizedList(new ArrayList<UpdateInfo>());
		updateDao = new UpdateDao(mContext);
		updateNao = new UpdateNao();
		AppLib.getInstance().devMgr.register(262150, 1000, this);
		AppLib.getInstance().phoneMgr.register(131842, this);
		AppLib.getInstance().phoneMgr.register(131841, this);
	}

	public void setCheckBle(boolean checkBle) {
		isCheckBle = checkBle;
	}

	@Override
	public void disconnected(Device device) {
	}

	/**
	 * Queued passes run on the thread pool under downloadRunLock, so they take turns rather than
	 * downloading in parallel.
	 */
	public void startAsynDownloadAllUpdate(final boolean isActive){
		VLog.v(TAG, "startAsynDownloadAllUpdate");
		// Starts a pass when none is running and the list is non-empty, or when the requested mode
		// differs from the current one. A mode change queues a second pass that runs after the
		// current one; isDownloading is cleared by downAllDeviceUpdateFile when the last pass ends.
		if ((!isDownloading && !allNeedDownInfos.isEmpty()) || isActiveDownload != isActive) {
			isActiveDownload = isActive;
			synchronized (downloadPassLock) {
				isDownloading = true;
				downloadPassCount++;
			}
			VThreadPool.start(new VRunnable("downall_updatefile"){
				@Override
				public void vrun() {
					synchronized (downloadRunLock) {
						downAllDeviceUpdateFile(isActive);
					}
				}
			});
		}
	}	
	
	public void startAsynDownloadFw(final UpdateInfo info){
		VThreadPool.start(new VRunnable("startDownloadFw"){
			@Override
			public void vrun() {
			}

		});
	}
	
	public void startDownloadFw(final UpdateInfo updateInfo, final int fileType){
		// Returns at once while a previous app-package download is running, in Custom_philips
		// mode, or when updates are unsupported. The app flag is set only when this plan is the
		// app's own.
		VLog.d(TAG, "startDownloadFw info:"+updateInfo.toString()+"  type:"+fileType);
		if(isDownAppFileing||GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_philips||!GlobalConfig.isSupportUpdate())
			return;

		isDownAppFileing = updateInfo.model.equals(GlobalConfig.appMode.getUpdateModel());

		// The target is the same cache path that isUpdateFwCorrect later checks, so both must use
		// the same file name field.
		final File targetFile = fileType == PART_UPDATE_TYPE ?
				new File(StorageMgr.CACHE_PATH_TEMP + updateInfo.filePartName)
				: new File(StorageMgr.CACHE_PATH_TEMP + updateInfo.fileName);


		DownloadProgressListener listener = new DownloadProgressListener(){
			@Override
			public void onDownError(TransportException e) {
				// Records the error code and status for the side that failed, and clears its
				// downloaded state so it is fetched again.
				if(fileType == PART_UPDATE_TYPE){
					updateInfo.partDownErrcode = e.errCode;
					updateInfo.partDownLoadStatus = UpdateInfo.DOWN_ERR;
				}
				else{
					updateInfo.downErrcode = e.errCode;
					updateInfo.downLoadStatus = UpdateInfo.DOWN_ERR;
				}
				invalidUpdateInfo(updateInfo,fileType);
				VLog.e(TAG, updateInfo.fileName+" onDownError "+e.errCode, e);
				
				DownloadProgressListener listener = uiUpdateFileDownListener;
				if(listener != null)
					listener.onDownError(e);
			}

			@Override
			public void onDownloadSize(long curPartDownloadSize) {
				// The UI listener is tagged with this plan on the first progress report when
				// onStart did not tag it.
				if(fileType == PART_UPDATE_TYPE){
					updateInfo.curPartDownloadSize  = curPartDownloadSize;
				}
				else
					updateInfo.curDownloadSize  = curPartDownloadSize;
				AbsDownloadProgressListener listener = uiUpdateFileDownListener;
				if(listener == null) {
					return;
				}
				if(listener.objTag == null)
					listener.objTag = updateInfo;
				listener.onDownloadSize(curPartDownloadSize);
			}

			@Override
			public void onFinish(String url) {
				// The block ids and sizes are saved so the next ParallelDownloader for this side
				// can resume.
				if(null!=fwLoader) {
					String[] s = fwLoader.getBlockIdsAndSizes();
					if (fileType == PART_UPDATE_TYPE) {
						updateInfo.blockPartId = s[0];
						updateInfo.blockPartDownSize = s[1];
					} else {
						updateInfo.blockId = s[0];
						updateInfo.blockDownSize = s[1];
					}
				}
				// Block ids are saved first, so a partial download can still be resumed. Path and
				// checksum are only recorded when downLoadStatus is not DOWN_STOP.
				if(updateInfo.downLoadStatus!=UpdateInfo.DOWN_STOP){
					if(fileType == PART_UPDATE_TYPE)
						updateInfo.localPartFilePath = targetFile.getAbsolutePath();
					else
						updateInfo.localFilePath = targetFile.getAbsolutePath();

					// A file that fails verification is invalidated and reported to the UI as
					// error 4097, the same code used for stops and exceptions.
					if(isUpdateFwCorrect(updateInfo, fileType)){
						if(fileType == PART_UPDATE_TYPE)
				    		updateInfo.isPartDownload = true;
				    	else
				    		updateInfo.isDownload = true;
						
						isAllUpdateFileReady();
						DownloadProgressListener listener = uiUpdateFileDownListener;
						if(listener != null)
							listener.onFinish(url);
					}else{
						VLog.d(TAG, "isUpdateFwCorrect(info,type) is false");
						invalidUpdateInfo(updateInfo,fileType);
						DownloadProgressListener listener = uiUpdateFileDownListener;
						if(listener != null)
							listener.onDownError(new TransportException(4097));
					}
				}

				VLog.d(TAG, "after startDownloadFw info:"+updateInfo.toString()+"  type:"+fileType);
			}

			@Override
			public void onStart(long totalSize) {
				// The server-reported size is stored right away, so later size totals use the real
				// length.
				if(fileType == PART_UPDATE_TYPE){
					updateInfo.partFileSize = totalSize;
					updateDao.updatePartFileSize(updateInfo.model, updateInfo.srcVersion, totalSize);
				}
				else{
					updateInfo.fileSize = totalSize;
					updateDao.updateFileSize(updateInfo.model, updateInfo.srcVersion, totalSize);
				}

		    	AbsDownloadProgressListener listener =  uiUpdateFileDownListener;
	   		 	if(listener != null){
	   			 	listener.objTag = updateInfo;
	   			 	listener.onStart(totalSize);
	   		 	}
			}
			@Override
			public boolean isInterrupt() {
				return false;
			}

			@Override
			public void onStopped(String savePath) {
				// A stop is reported like an error, so the side is invalidated and must be fetched
				// again.
				onDownError(new TransportException(4097));
			}};
	   		
		// Downloads resume from the stored block ids and sizes of the chosen side, with one
		// download thread.
		try {
			if (fileType == PART_UPDATE_TYPE) {
				fwLoader = new ParallelDownloader(
							updateInfo.downPartLoadUrl
							,updateInfo.blockPartId
							,updateInfo.blockPartDownSize
							, targetFile
							, 1);
				// The part branch stores the loader's size in partFileSize, the full branch in fileSize.
				updateInfo.partFileSize=fwLoader.getFileSize();
			} else {
				fwLoader = new ParallelDownloader(
							updateInfo.downloadUrl
							,updateInfo.blockId
							,updateInfo.blockDownSize
							, targetFile
							, 1);
				updateInfo.fileSize=fwLoader.getFileSize();
			}
			fwLoader.startDownload(listener);
		}
	   	catch (Exception e) {
			VLog.e(TAG, e);
			DownloadProgressListener listener_ = uiUpdateFileDownListener;
			if(listener_ != null)
				listener_.onDownError(new TransportException(4097));

		} finally {
			// In every case the downloader is dropped, the plan row is saved with its new flags
			// and paths, and the app-download flag is cleared.
			fwLoader = null;
			updateDao.update(updateInfo);
			isDownAppFileing = false;
		}
	}

	public void stopDownload(){
		// Asks the current downloader to stop; its stop callback then marks that side invalid.
		if (fwLoader != null) {
			VLog.v(TAG, "start to stop cur download...");
			fwLoader.stopDownload();
		}
	}

	/**
	 * 上传主设备和edog升级包
	 * 
	 */
	public void uploadDeviceFw(final Device device
			, final UploadProgressListener uploadListener){
		// Only one upload runs at a time. Resource updating is paused for the upload and resumed
		// in onFinished unless the update screen is open. The device package is sent when the
		// device needs one; otherwise its edog package is sent. The file is checked again before
		// its checksum is sent to the device and before the upload starts. A missing plan reports
		// onFinish(null), and each failure reports onUpError.
		VLog.d(TAG, "uploadDeviceFw device:"+device.toString());
		if(isUploading){
			VLog.w(TAG, "uploadDeviceFw-------------------");
			return;
		}
		isUploading = true;
		//上传时资源升级暂停
		ResourceUpdateMgr.getInstance().stopUpdating();
		VThreadPool.start(new VRunnable("upload_updatefile"){
			@Override
			protected void onFinished() {
				super.onFinished();
				isUploading = false;
				if(!isOnUpdateActivity){
					ResourceUpdateMgr.getInstance().resumeUpdating();
				}
			}

			@Override
			public void vrun() {
				try{
					VLog.d(TAG, "uploadDeviceFw device:"+device.toString());
					boolean isDev = isDeviceNeedUpdate(device);
					UpdateInfo info = isDev ? getDevUpdateInfo(device) : getEdogUpdateInfo(device);
					if (info == null) {
						if (uploadListener != null) {
							uploadListener.onFinish(null);
						}
						return;
					}
					boolean isPartUp = false;
					if (isDev) {
						isPartUp = judgeDevUpPart(device, info);
						VLog.d(TAG,"isPartUp:"+isPartUp);
					}
					File fwFile = null;

					// 如果md5check没有通过，则不进行升级文件上传
					if (!isDev || !isPartUp) {
						fwFile = new File(info.localFilePath);
						if(!fwFile.exists() || !isUpdateFwCorrect(info, SDK_UPDATE_TYPE)) {
							if (uploadListener != null)
								uploadListener.onUpError(null);
							return;
						}
					}
					else if(isPartUp){
						fwFile = new File(info.localPartFilePath);
						if (!fwFile.exists() || !isUpdateFwCorrect(info, PART_UPDATE_TYPE)) {
							if (uploadListener != null)
								uploadListener.onUpError(null);
							return;
						}
					}

					RspMsg msg = null;
					if(isPartUp){
						// 同步md5Code到设备
						msg = AppLib.getInstance().devMgr.sendUpdatePartFileMD5code(device, info);
						if(msg.faultNo == 1996488773){
							msg = AppLib.getInstance().devMgr.sendUpdateFileMD5Code(device, info);
						}
					}else{
						// 同步md5Code到设备
						msg = AppLib.getInstance().devMgr.sendUpdateFileMD5Code(device, info);
						if(msg.faultNo == 1996488773){
							msg = AppLib.getInstance().devMgr.sendUpdateFileMD5Code(device, info);
						}
					}

					if (msg.faultNo == 0) {
						DeviceRouterService.getInstance().getDeviceRouter(device);
					    String uploadUrl = DeviceRouterService.getInstance().deviceRouter.getUploadUrl(device);
						if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_DOD) {
							// Custom_DOD模式下从设备查询上传地址
							msg = RemoteOptor.synSendCtrlCmd(device, AbsApi.DEV_QUERY_UPDATE_UPLOAD_URL, null);
							if (msg.faultNo == 0) {
								uploadUrl = msg.dataStr;
							} else {
								if (uploadListener != null)
									uploadListener.onUpError(null);
								return;
							}
						}

						fwUploader = new HttpFileUploader();
						if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_DOD) {
							// In Custom_DOD mode the upload URL from the device is split into its
							// directory, with "?overwrite=1" added, and its file name.
							String dir = FileUtils.getFileUrlNoName(uploadUrl);
							fwUploader.startUpload(
									dir + "?overwrite=1"
									, FileUtils.getFileName(uploadUrl)
									, fwFile
									, uploadListener);
						} else {
							VLog.d(TAG, "fwUploader.startUpload uploadUrl:"+uploadUrl.toString());
							fwUploader.startUpload(uploadUrl, fwFile, uploadListener);
						}
					}
					else {
						if (uploadListener != null)
							uploadListener.onUpError(null);
					}
					
				} catch (Exception e) {
					VLog.e(TAG, e);

					if (uploadListener != null)
						uploadListener.onUpError(e);
				}
			}
		});
	}


	/**
	 * Synchronized so two callers cannot both see isAllowCheck as true. Returns true only when a
	 * check was started, and doUpdateVersionCheck's post step sets isAllowCheck again. Checks are
	 * refused while any download pass is queued.
	 */
	public synchronized boolean asyncUpdateAllUpdateVerInfo(final Device device){
		if ( GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_philips
				|| !GlobalConfig.isSupportUpdate()) {
			VLog.v(TAG, "this version is not support update");
			return false;
		}
		if(isDownloading){
			VLog.v(TAG, "is downloading update file...");
			return false;
		}
		if(isAllowCheck){
			isAllowCheck = false;
			doUpdateVersionCheck(device);
		}else{
			VLog.v(TAG, "not allow check version info.");
			return false;
		}
		
		return true;
	}

	@Override
	public void initData() {}
}
