/*
 * Holds the media picked for one share and looks up a place for each item's coordinates.
 * updateResObjs or updateVideoResObjs fills locas, one entry per path, with coordinates from the
 * image table, the file itself or the given video object; updateResObjs also rebuilds resObjs.
 * doTrans then walks locas on a background thread and fills in each entry's info, which
 * getLocations and getSelectLatLngs read back. Methods that change locas or locationMap do so
 * under transLock, the same lock the worker takes while picking and storing entries. In track mode
 * a separate selection set, capped by maxImageNum, decides which items count as chosen.
 */
package com.bririrex.app.sdk.bz.sharemgr.service;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.gpsmgr.model.MediaGpsInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.gpsmgr.service.GpsService;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.sharemgr.AbsLocationTransListener;
import com.bririrex.app.sdk.utils.GpsUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.VRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ShareOnceMgr{
	/**
	 * A location string equal to this is never copied into locationMap by the two update methods.
	 */
	public static final String LATLNG_SPLIT = "////";
	private static ShareOnceMgr instance;
	public ArrayList<ResObj> resObjs = new ArrayList<>();
	public HashSet<ResObj> resObjSelect = new HashSet<>();
	public boolean isTrack = false; //是否是拍友圈模式
	public int maxImageNum = 9;
	/**
	 * Set by destroy on the instance being dropped; a running doTrans worker then leaves its loop
	 * and skips onFinish.
	 */
	private boolean isDestroy = false;
	/**
	 * Checked and set under transLock in doTrans, so a second call while a worker runs returns
	 * without starting another.
	 */
	private boolean isTransing = false;
	private final Object transLock = new Object();
	private VLocationInfo locationPhone; //手机gps定位点

	/**
	 * Converted locations keyed by file path; it outlives each rebuild of locas, so a path listed
	 * again gets its earlier result back as info.
	 */
	private HashMap<String,VLocationInfo> locationMap = new HashMap<>();
	private ArrayList<mLoca> locas = new ArrayList<>();

	public static ShareOnceMgr getInstance() {
		synchronized (ShareOnceMgr.class) {
			if (instance == null) {
				instance = new ShareOnceMgr();
			}
		}
		return instance;
	}

	/**
	 * Flags the current instance and drops it, so the next getInstance builds a fresh one while a
	 * worker still holding the old one stops.
	 */
	public static void destroy() {
		if (instance == null) {
			return;
		}
		try {
			instance.isDestroy = true;
			instance = null;
		} catch (Exception e) {
		}
	}

	public static ShareOnceMgr getInstance(boolean renew) {
		if (renew) {
			destroy();
		}
		return getInstance();
	}

	private ShareOnceMgr() {
	}

	/**
	 * One media item with its time, coordinates and converted location; updateResObjs sorts the
	 * list of these by time through compareTo.
	 */
	public static class mLoca implements Comparable<mLoca> {
		public String path;
		/**是否是DDPai图片*/
		public boolean isBelteTixImgFile;
		/**是否是DDPai动态视频*/
		public boolean isBelteTixVideoFile;
		/**坐标是否是确定的*/
		public boolean isFixedLocation;
		public long time;
		public VLatLng latlng;
		public ResObj resObj;
		public VLocationInfo info;

		/**
		 * An earlier time sorts first and equal times compare as 0. A later time, and a null
		 * argument, return 1.
		 */
		@Override
		public int compareTo(mLoca another) {
			if(another!=null){
				if(time<=another.time){
					return time<another.time?-1:0;
				}
				
			}
			return 1;
		}

	}

	/**
	 * Outside track mode this removes the item from both lists and always returns true. In track
	 * mode it toggles membership in resObjSelect.
	 */
	public boolean doSelectResObj(ResObj resObj){
		if(!isTrack){
			synchronized (transLock) {
				for(mLoca loca:locas){
					if(loca.resObj.equals(resObj)){
						locas.remove(loca);
						resObjs.remove(loca.resObj);
						break;
					}
				}
			}
			return true;
		}
		if(resObjSelect.contains(resObj)){
			resObjSelect.remove(resObj);
		}else{
			// With maxImageNum 9 and nine items selected, a tenth is refused with false, while
			// removing an already selected item still succeeds.
			if(resObjSelect.size()>=maxImageNum){
				return false;
			}
			resObjSelect.add(resObj);
		}
		return true;
	}

	public int getSelectResObjSize(){
		ArrayList<ResObj> selectResObjs = getSelectResObjs();
		return selectResObjs.size();
	}
	/**
	 * In track mode the result follows resObjs order, keeping only selected items; otherwise the
	 * resObjs field itself is returned.
	 */
	public ArrayList<ResObj> getSelectResObjs(){
		if(isTrack){
			ArrayList<ResObj> resObjSe = new ArrayList<>();
			for (ResObj resObj : resObjs) {
				if(resObjSelect.contains(resObj)){
					resObjSe.add(resObj);
				}
			}
			return resObjSe;
		}
		return resObjs;
	}


	/**
	 * Starts at most one worker at a time; isTransing is cleared in onFinished, after which a new
	 * call may start another.
	 */
	public void doTrans(final AbsLocationTransListener transListener) {
		synchronized (transLock) {
			if (isTransing) {
				return;
			}
			isTransing = true;
		}
		//多个相册媒体文件时，启动线程依次转换坐标
		VRunnable runnable = new VRunnable("share_once_mgr_trans") {

			GpsService gpsService = AppLib.getInstance().gpsMgr;

			HashMap<mLoca, Integer> transFailCounts = new HashMap<>();
			int maxTransFailCount = 3;

			@Override
			protected void onFinished() {
				synchronized (transLock) {
					isTransing = false;
				}
				if (!isDestroy && transListener != null) {
					transListener.onFinish();
				}
			}

			@Override
			public void vrun() {
				// The phone location is fetched only while none is held, falling back to the
				// cached one; the listener hears of it only when one was found.
				if(locationPhone == null){
					locationPhone = gpsService.getLocation(1);
					if(locationPhone == null){
						locationPhone = VCacheUtil.getLocationCache();
					}
					if(transListener != null && locationPhone != null){
						transListener.onTransPhone(locationPhone);
					}
				}
				while (!isDestroy) {
					mLoca mloca = null;
					synchronized (transLock) {
						for (mLoca mLoca : locas) {
							// Entries without coordinates, or already converted, are skipped.
							if (mLoca.latlng == null ||mLoca.info != null) {
								continue;
							}
							// An entry is skipped once its failure count reaches 3. The first
							// failure stores 0, later ones 1, 2 and 3, so each entry gets four
							// attempts.
							if (transFailCounts.containsKey(mLoca) && transFailCounts.get(mLoca) >= maxTransFailCount) {
								continue;
							}
							mloca = mLoca;
							break;
						}
					}
					// The loop ends when no entry is left to try, or when destroy has run.
					if (mloca == null) {
						break;
					}
					VLocationInfo info = GpsUtils.transLocation(mloca.latlng);

					if (transListener != null) {
						transListener.onTrans(mloca.latlng, info, mloca.resObj);
					}
					// On success the result is stored on the entry, in locationMap so it survives
					// updateResObjs, and in the image or video table for BelteTix files.
					if (info != null) {
						//更新数据库
						synchronized (transLock) {
							mloca.info = info;
							ResObj.formatLocation(mloca.resObj, info.toLocation(),info.getLatLng());
							locationMap.put(mloca.path, info);
						}
						if (mloca.isBelteTixVideoFile) {
							AppLib.getInstance().localResMgr.videoDao
									.updateLocationByPath(mloca.path, info.toLocation());
						} else if (mloca.isBelteTixImgFile) {
							AppLib.getInstance().localResMgr.imageDao
									.updateLocationByPath(mloca.path, info.toLocation());
						}
						continue;
					}
					
					if (transFailCounts.containsKey(mloca)) {
						transFailCounts.put(mloca, transFailCounts.get(mloca) + 1);
						continue;
					}
					// First failure for this entry; the loop then picks it again, since a count of
					// 0 is below the limit.
					transFailCounts.put(mloca, 0);
				}
				
				
			}
		};
		runnable.start();
	}

	/**
	 * Adds the phone location when asked, then every converted entry's info. The return value only
	 * reports whether a phone location is known, even when the list is null.
	 */
	public boolean getLocations(List<VLocationInfo> mvoiceInfos,boolean isAddPhone) {
		synchronized (transLock) {
			if (mvoiceInfos != null) {
				if(isAddPhone && locationPhone!=null){
					mvoiceInfos.add(locationPhone);
				}
				for (mLoca loca : locas) {
					VLocationInfo mvoiceInfo = loca.info;
					if (mvoiceInfo == null) {
						continue;
					}
					mvoiceInfos.add(mvoiceInfo);
				}
			}
		}
		return locationPhone!=null;
	}

	/**
	 * Matches on localPath without taking transLock.
	 */
	public mLoca getLoctionInfo(ResObj resObj){
		if(resObj==null) {
			return null;
		}
		for(mLoca loca :locas){
			if(resObj.localPath.equals(loca.resObj.localPath)){
				return loca;
			}
		}
		return null;
	}

	public ResObj getResObjByPath(String path){
		for(ResObj resObj :resObjs){
			if(resObj.localPath.equals(path)){
				return resObj;
			}
		}
		return null;
	}
	/**
	 * Drops entries whose coordinates are missing or invalid; in track mode it also keeps only
	 * entries whose item is selected.
	 */
	public ArrayList<mLoca> getSelectLatLngs() {
		ArrayList<mLoca> selectLatlngs = new ArrayList<mLoca>();
		for (mLoca mloca : locas) {
			VLatLng latlng = mloca.latlng;
			if (latlng == null || !latlng.isValid()) {
				continue;
			}
			if(isTrack){
				if(resObjSelect.contains(mloca.resObj)){
					selectLatlngs.add(mloca);
				}
			}else{
				selectLatlngs.add(mloca);
			}
		}
		return selectLatlngs;
	}

	/**
	 * Rebuilds locas and resObjs from the given paths. A database image whose record cannot be
	 * loaded is skipped, and later paths are still processed.
	 */
	public ArrayList<ResObj> updateResObjs(String[] paths) {
		synchronized (transLock) {
			locas.clear();
			ArrayList<ResObj> tempResObjs = new ArrayList<>();
			for (String path : paths) {
				mLoca mloca = new mLoca();
				mloca.path = path;
				ResObj resObj = null;
				VLatLng latLng = null;
				// Paths present in the image table take their record, time and coordinates from it
				// and are marked as BelteTix images.
				if (AppLib.getInstance().localResMgr.imageDao.isContainPath(path)) {
					VBaseFile fromBaseFile = AppLib.getInstance().localResMgr.imageDao.queryByFilePath(path);
					if (fromBaseFile == null) {
						continue;
					}
					resObj = ResObj.copyFromBaseFile(fromBaseFile);
					mloca.isBelteTixImgFile = true;
					mloca.time = fromBaseFile.createTime;
					latLng = new VLatLng(fromBaseFile.latitude, fromBaseFile.longitude, 0);
					if(latLng.isValid()){
						mloca.isFixedLocation = true;
						// Only an entry already in locationMap is replaced with the record's
						// stored location; a new path gets no entry here.
						if(!LATLNG_SPLIT.equals(fromBaseFile.location) && locationMap.containsKey(path)){
							locationMap.put(path,new VLocationInfo(fromBaseFile.location));
						}
					}
				} else {
					// Time starts as the file's last-modified time and is replaced by the media
					// time whenever GPS data could be read from the file.
					File file = new File(path);
					MediaGpsInfo mediaGpsInfo = MapUtils.readGpsFromMediaFile(path);
					mloca.time = file.lastModified();
					if (mediaGpsInfo != null) {
						latLng = new VLatLng(mediaGpsInfo.latitude, mediaGpsInfo.longitude, 0);
						if (latLng.isValid()) {
							mloca.isFixedLocation = true;
						}
						mloca.time = mediaGpsInfo.time;
					}
					resObj = ResObj.copyFromImagePath(path, mediaGpsInfo,mloca.time);
				}
				mloca.latlng = latLng;
				mloca.resObj = resObj;
				mloca.info = locationMap.get(path);
				locas.add(mloca);
				// Carries the description and location of an earlier item with the same path into
				// the new object, so edits survive the rebuild.
				for(ResObj tempObj:resObjs){
					if(resObj.localPath.equals(tempObj.localPath)){
						resObj.des = tempObj.des;
						resObj.location = tempObj.location;
						resObj.latitude  = tempObj.latitude;
						resObj.longitude = tempObj.longitude;
						resObj.gpsType = tempObj.gpsType;
						break;
					}
				}
				tempResObjs.add(resObj);
			}
			// resObjs keeps the order of paths, while locas is sorted by time.
			resObjs.clear();
			resObjs.addAll(tempResObjs);
			Collections.sort(locas);
		}
		return resObjs;
	}

	/**
	 * Replaces locas with a single video entry; resObjs is left as it was.
	 */
	public void updateVideoResObjs(ResObj resObj){
		synchronized (transLock) {
			locas.clear();
			mLoca loca = new mLoca();
			loca.path = resObj.localPath;
			loca.isBelteTixVideoFile = true;
			loca.time = resObj.createTime;
			if(resObj.getLatLng() != null && resObj.getLatLng().isValid()){
				loca.isFixedLocation = true;
				if(!LATLNG_SPLIT.equals(resObj.location) && locationMap.containsKey(resObj.localPath)){
					locationMap.put(resObj.localPath,new VLocationInfo(resObj.location));
				}
			}
			loca.latlng = resObj.getLatLng();
			loca.resObj = resObj;
			loca.info = locationMap.get(resObj.localPath);
			locas.add(loca);
		}

	}

	/**
	 * Outside track mode every item counts as selected.
	 */
	public boolean isSelect(ResObj resObj){
		if(isTrack){
			return resObjSelect.contains(resObj);
		}
		return true;
	}

	/**
	 * Ignores a null or empty path and a null info; otherwise the value becomes the info of that
	 * path when locas is next rebuilt.
	 */
	public void putLocation(String localPath,VLocationInfo info){
		if(localPath == null || localPath.isEmpty()){
			return;
		}
		if(info != null){
			synchronized (transLock) {
				locationMap.put(localPath,info);
			}
		}
	}
}
