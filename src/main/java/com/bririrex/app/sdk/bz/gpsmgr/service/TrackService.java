/*
 * Tracks GPS and sensor data for the connected camera and keeps its local and database track
 * records in step with the device. On connect, a worker thread rebuilds the per-device track
 * folder and track list from a local scan, then sends synchronous queries to the device. File-name
 * lists passed to the update methods are parsed into TrackFile entries, grouped into GpsTrack
 * objects or matched to MotionTrack rows, and then queued for download. Live sensor, GPS and point
 * data are de-duplicated in onRealTrackData and published at most once a second by one shared
 * VStepRunnable. Finished downloads update the database and are zipped under packLock. preInit
 * must run before init and before any connect, since it creates the objects the other methods use.
 */
package com.bririrex.app.sdk.bz.gpsmgr.service;

import android.content.Context;
import android.util.ArrayMap;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.GpxAssemblyLine;
import com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain.Gpx;
import com.bririrex.app.sdk.bz.gpsmgr.handler.TrackMsgHandlerHelper;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsLiveCacheTrack;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsStateInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.sdk.bz.gpsmgr.model.MeasureSpeedInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.MeasureSpeedTrack;
import com.bririrex.app.sdk.bz.gpsmgr.model.RideGpsLiveTrack;
import com.bririrex.app.sdk.bz.gpsmgr.model.SensorDatas;
import com.bririrex.app.sdk.bz.gpsmgr.model.TimeSpanInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.TrackFile;
import com.bririrex.app.sdk.bz.gpsmgr.utils.GpxTrackMappingUtils;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.paiyouq.dao.LocTrackDao;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.bz.paiyouq.service.LocalStoryService;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VStepRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Registered with the device manager in init, so connected and disconnected drive the rebuild and
 * reset of all per-device state below.
 */
public class TrackService extends AbsService implements IDeviceStateListener {
	public static final String TAG = "TrackService";
	public static final int FILE_NUM_READ_MEMORY = 1;

	/** 轨迹文件夹 */
	private String trackDevFolder;

	public static final int MAX_TRACK_CONUT = 30;
	/**
	 * Copy-on-write, so loops over tracks here do not throw while another thread adds to it; each
	 * loop sees the list as it was when the loop began.
	 */
	public final List<GpsTrack> tracks = new CopyOnWriteArrayList<>();
	/** 记录gpx文件轨迹 **/
	public final Set<String> gpxFileNames = new HashSet<>();
	/**
	 * False while updateData rebuilds the list and after a disconnect; set true only at the end of
	 * updateData.
	 */
	public boolean isBaseTracksOk = false;
	public GpsStateInfo gpsStateInfo;
	public TrackDownMgr trackDownMgr;
	/**
	 * Point cache for findPointByTime, keyed by each point's exact time, covering one file's span
	 * from backStart to backEnd.
	 */
	private HashMap<Long, GpsRmcInfo> backMap;
	private long backStart;
	private long backEnd;
	public GpsTrack trackGsensor = new GpsTrack(trackDevFolder);
	/**
	 * One G-sensor track per bssid; the entry is made once in updateData and kept across
	 * reconnects, and addGdatFiles reads it without a null check.
	 */
	public Map<String, GpsTrack> gdatGsensorMap = new ArrayMap<>();

	TrackMsgHandlerHelper msgHandlerHelper;
	int testPointIndex;
	/**
	 * lastGpsData and lastSensorData hold what was last published; realGpsData and realSensorData
	 * hold the newest received, and the notify methods compare them by reference.
	 */
	private GpsRmcInfo lastGpsData;
	private SensorDatas lastSensorData;
	private SensorDatas realSensorData;
	private GpsRmcInfo realGpsData;
	private TrackPointData realPoint;
	/**
	 * Points waiting to be published, drained in FIFO order by notifyPointData; every access goes
	 * through pointLock.
	 */
	private LinkedList<TrackPointData> realPointDatas;
	private final Object pointLock = new Object();
	/**
	 * True while a background load for findPointByTime runs, so overlapping calls return null and
	 * start no second load.
	 */
	private boolean isReading = false;
	private VStepRunnable realDataNotity;
	/**
	 * Time of the last notify that got through the one-second throttle in doCurNotify.
	 */
	long lastNotifyTime = 0;
	private GpsLiveCacheTrack liveCacheTrack;
	/** 轨迹的分段时间, 默认900s **/
	public static int TRACE_SPLIT_TIME = 900;
	/**
	 * GPS notifications publish the whole live cache and persist the last RMC only when the cache
	 * size is a multiple of this value.
	 */
	public static int LIVE_CACHE_COUNT = 3;
	private RideGpsLiveTrack rideGpsLiveTrack;
	/**
	 * Set while a batch of finished tracks is processed, so a second batch call in the meantime is
	 * dropped rather than queued.
	 */
	private boolean isPacking;
	private Object packLock;

	public TrackService(Context context) {
		super(context);
	}

	@Override
	public void preInit() {
		// The persisted value replaces the default; the cast assumes it was stored as an Integer,
		// as setTrackSplitTime does.
		TRACE_SPLIT_TIME = (Integer) VParams.getParam("track_split_time_tagint", TRACE_SPLIT_TIME);
		packLock = new Object();
		gpsStateInfo = new GpsStateInfo();
		backMap = new HashMap<Long, GpsRmcInfo>();
		realPointDatas = new LinkedList<TrackPointData>();
		trackDownMgr = new TrackDownMgr(mContext, this);
		liveCacheTrack = new GpsLiveCacheTrack();
		rideGpsLiveTrack = new RideGpsLiveTrack();
	}

	@Override
	public void init() {
		// Depends on the objects built in preInit, which must have run first.
		trackDownMgr.init();
		liveCacheTrack.init();
		AppLib.getInstance().devMgr.registerDeviceStateListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void destroy() {

	}

	/**
	 * Runs on the worker started by connected; every command sent here is synchronous, so the
	 * whole rebuild blocks that worker.
	 */
	public void updateData(Device device) {
		isBaseTracksOk = false;
		// 初始化目录
		trackDevFolder = StorageMgr.CACHE_PATH_TRACK + FileUtils.forceTrimFileName(device.bssid) + "/";
		FileUtils.createIfNoExists(trackDevFolder);
		// Both collections are cleared before the rescan, so entries from a previously connected
		// device do not survive.
		gpxFileNames.clear();
		tracks.clear();
		tracks.addAll(trackDownMgr.scanNativeTrack(device, trackDevFolder));
		VLog.v(TAG, "tracks:" + tracks);
		trackGsensor = new GpsTrack(trackDevFolder);
		// An existing entry is kept, so GDAT files gathered during an earlier connection of the
		// same device stay attached.
		if (!gdatGsensorMap.containsKey(device.bssid)) {
			GpsTrack track = new GpsTrack(trackDevFolder);
			gdatGsensorMap.put(device.bssid, track);
		}
		gpsStateInfo = new GpsStateInfo();
		// On LiteOS devices none of these queries is sent, yet the list is still marked ready
		// below.
		if (!VerConstant.isLiteOsPlatform(device)) {
			// gps状态
			queryGpsState(device);
			// 轨迹分段时间
			sendTrackDivideTime();
			// 故事中的轨迹数据
			AppLib.getInstance().storyMgr.traceMgr.restoreNativeTrack(device);
			// 查询轨迹文件信息
			queryTrackTarList(device);
			// 查询测速信息
			queryMeasureSpeedTrackList();
		}

		isBaseTracksOk = true;
	}

	/**
	 * Gives each track new empty lists instead of clearing the old ones, so lists already handed
	 * to other code keep their contents.
	 */
	public void cleanTrackNeedDownFiles() {
		for (GpsTrack track : tracks) {
			track.gpsTarNames = new ArrayList<>();
			track.gpsFileNames = new ArrayList<>();
			track.sensorTarNames = new ArrayList<>();
			track.sensorFileNames = new ArrayList<>();
		}
	}

	@Override
	public void connected(final Device device) {
		VLog.v(TAG, TAG + "_connected_connected start");
		// The rebuild runs on its own thread so the listener callback returns without waiting for
		// the device commands.
		VRunnable runnable = new VRunnable(TAG + "_connected_" + device.ssid) {
			@Override
			public void vrun() {
				updateData(device);
			}
		};
		runnable.start();
	}

	@Override
	public void disconnected(Device device) {
		rideGpsLiveTrack.clearAll();
		liveCacheTrack.clearAll();
		isBaseTracksOk = false;
		// The notifier is stopped but its reference is kept, so doCurNotify will not build a new
		// one on the next data.
		if (realDataNotity != null) {
			realDataNotity.destroy();
		}
		// The queue is swapped under the lock, so a concurrent drain in notifyPointData polls
		// either the old queue or the new one.
		synchronized (pointLock) {
			realPointDatas = new LinkedList<TrackPointData>();
		}
		//清除下载任务
		GpxAssemblyLine.getInstance().clearDownloadTask();
	}

	/** 将轨迹文件归入已有轨迹或新建轨迹 **/
	private void addTrackFiles(ArrayList<String> loclosePs, int type, String pattern) {
		// Each matching name gives a TrackFile whose start comes from the 14-digit time group and
		// whose duration is the second group in seconds times 1000; for example, a duration group
		// of 600 gives 600000 ms.
		if (loclosePs == null || pattern == null) {
			return;
		}
		Pattern localTimep = Pattern.compile(pattern);
		// Database tracks are read once per call and reused for every file in the list.
		List<MotionTrack> tracks2 = AppLib.getInstance().storyMgr.trackDao.queryAll();
		nextFile: for (String name : loclosePs) {
			Matcher localTimem = localTimep.matcher(name);
			// Names that do not match the pattern as a whole are skipped without notice.
			if (!localTimem.matches()) {
				continue;
			}
			long start = MapUtils.parseCameraTimeStr(localTimem.group(1), true);
			long durarion = Integer.parseInt(localTimem.group(2)) * 1000;
			TrackFile trackFile = new TrackFile(type, name, start, durarion);
			// The first existing track whose addTrackFile accepts the file claims it; a new track
			// is made only when none does.
			for (GpsTrack track : tracks) {
				if (track.addTrackFile(trackFile)) {
					continue nextFile;
				}
			}

			boolean needInsertDb = true;
			long trackStart = start;
			long trackDuration = durarion;
			// 匹配数据库中已有的轨迹
			for (MotionTrack motionTrack : tracks2) {
				// A file joins a database track when it starts inside the recorded span plus the
				// split gap; with totalTime 600 s and a split time of 900 s, starts from
				// createTime up to, but not including, createTime + 1500000 ms match.
				if (start >= motionTrack.createTime && start < (motionTrack.createTime + motionTrack.totalTime * 1000L + TRACE_SPLIT_TIME * 1000L)) {
					trackStart = motionTrack.createTime;
					trackDuration = motionTrack.totalTime * 1000L;
					needInsertDb = false;
					break;
				}
			}
			// A match gives the new track the database record's start and duration, so it lines up
			// with that row and is not inserted again.
			GpsTrack track2 = new GpsTrack(trackDevFolder, trackStart, trackDuration);
			track2.createTrack();
			track2.addTrackFile(trackFile);
			track2.isNeedInsertDb = needInsertDb;
			// Adding it at once lets later files in the same list join it through addTrackFile.
			tracks.add(track2);
		}
	}

	/** GDAT格式轨迹 */
	private void addGdatFiles(Device device, ArrayList<String> loclosePs, int type, String pattern) {
		if (loclosePs == null || pattern == null) {
			return;
		}
		Pattern localTimep = Pattern.compile(pattern);
		for (String name : loclosePs) {
			Matcher localTimem = localTimep.matcher(name);
			if (!localTimem.matches()) {
				continue;
			}
			long start = MapUtils.parseCameraTimeStr(localTimem.group(1), true);
			long duration = Integer.parseInt(localTimem.group(2)) * 1000;
			TrackFile trackFile = new TrackFile(type, name, start, duration);
			// Needs the map entry made in updateData for this bssid; the track's start is taken
			// from the first matching file only while it is still 0.
			GpsTrack track = gdatGsensorMap.get(device.bssid);
			if (track.start == 0)
				track.start = start;
			track.addTrackFile(trackFile);
		}
	}

	/** 初始化GSENSOR轨迹文件列表 */
	private void addTrackGsensorFiles(ArrayList<String> loclosePs, int type, String pattern) {
		if (loclosePs == null || pattern == null) {
			return;
		}
		Pattern localTimep = Pattern.compile(pattern);
		for (String name : loclosePs) {
			Matcher localTimem = localTimep.matcher(name);
			if (!localTimem.matches()) {
				continue;
			}
			long start = MapUtils.parseCameraTimeStr(localTimem.group(1), true);
			long durarion = Integer.parseInt(localTimem.group(2)) * 1000;
			TrackFile trackFile = new TrackFile(type, name, start, durarion);
			// As with GDAT files, the first matching file sets the start and later files leave it
			// unchanged.
			if (trackGsensor.start == 0)
				trackGsensor.start = start;
			trackGsensor.addTrackFile(trackFile);
		}
	}

	public void onRealTrackData(SensorDatas sensorDatas, GpsRmcInfo gpsRmcInfo, TrackPointData point) {
		// Counts how many of the three inputs are new; a sensor frame counts even when invalid,
		// while a GPS fix counts only when valid.
		int size = 0;
		if (sensorDatas != null && sensorDatas.originalFlag != null) {
			if (realSensorData == null || !sensorDatas.originalFlag.equals(realSensorData.originalFlag)) {
				realSensorData = sensorDatas;
				size++;
			}
		}
		if (gpsRmcInfo != null && gpsRmcInfo.getRmc() != null) {
			// RMC strings are compared, so a repeated fix is dropped; a new invalid fix still
			// replaces realGpsData but is neither counted nor cached.
			if (realGpsData == null || !gpsRmcInfo.getRmc().equals(realGpsData.getRmc())) {
				realGpsData = gpsRmcInfo;
				if (realGpsData.isValid) {
					size++;
					liveCacheTrack.add(realGpsData);
				}
			}
		}
		if (point != null && point.originalFlag != null) {
			if (realPoint == null || !point.originalFlag.equals(realPoint.originalFlag)) {
				size++;
				realPoint = point;
				// A new point goes both to the publish queue and to the live cache.
				synchronized (pointLock) {
					realPointDatas.add(point);
				}
				liveCacheTrack.add(point);
			}
		}
		if (size > 0) {
			doCurNotify();
		}
	}

	/**
	 * Calls within 1000 ms of the last accepted one are dropped; with an accepted call at 0 ms,
	 * one at 400 ms is ignored and one at 1000 ms goes through. Nothing is lost, since the newest
	 * frames stay in the real fields and the points stay queued for the next accepted call.
	 */
	public void doCurNotify() {
		// 一次1000ms，小于1000MS不刷新
		if (System.currentTimeMillis() - lastNotifyTime < 1000) {
			return;
		}
		lastNotifyTime = System.currentTimeMillis();
		if (realDataNotity == null) {
			// Built once and reused; it captures the device manager and the device connected at
			// that moment, and re-reads the device whenever that one is missing or disconnected.
			realDataNotity = new VStepRunnable(TAG+".updateCurLocation") {
				DeviceService deviceService = AppLib.getInstance().devMgr;
				Device curDevice = deviceService.getCurConnectDev();
				@Override
				public void onStep() {
					if(curDevice== null || !curDevice.isConnected){
						curDevice = deviceService.getCurConnectDev();
					}
					if(curDevice ==null){
						return;
					}
					notifySensor();
					notifyGps(deviceService, curDevice);
					notifyPointData();
				}
			};
			realDataNotity.setExecutor(VThreadPool.getInstance().getThreadPool());
		}
		// Every accepted call resumes this same runnable on the shared pool instead of starting a
		// new task.
		realDataNotity.resume();
	}

	private void notifySensor() {
		if (realSensorData != null && realSensorData.isValid) {
			// Compared by reference, so each received frame is published once even if the notifier
			// steps several times.
			if (realSensorData == lastSensorData) {
				return;
			}
			lastSensorData = realSensorData;
			notifyMessage(GlobalMsgID.TRACK_G_SENSOR_CHANGE, realSensorData);
		}
	}

	private void notifyGps(DeviceService service, Device device) {
		if (realGpsData != null && realGpsData.isValid) {
			if (lastGpsData == realGpsData) {
				return;
			}
			lastGpsData = realGpsData;
			// The device object takes the latest RMC and speed before the message goes out.
			device.lastGpsRmc = realGpsData.getRmc();
			device.currentRate = realGpsData.getSpeed();
			notifyMessage(720898, realGpsData);
			// With a count of 3 the cache goes out at sizes 3, 6, 9 and so on; the size grows with
			// both valid fixes and new points, so a step can miss a multiple.
			if (liveCacheTrack.size() % LIVE_CACHE_COUNT == 0) {
				notifyMessage(721154, liveCacheTrack);
				service.devDao.updateLastGpsRmsByBssid(device.bssid, device.lastGpsRmc);
			}
		}
	}

	private void notifyPointData() {
		while (true) {
			TrackPointData data;
			// The lock is held only for the poll, so messages are sent outside it and new points
			// can be queued meanwhile.
			synchronized (pointLock) {
				data = realPointDatas.pollFirst();
			}
			if (data == null) {
				break;
			}
			notifyMessage(721157, data);
		}
	}

	public void updateTrackList(Device device, ArrayList<String> gitList, ArrayList<String> gpxList, ArrayList<String> gstList, ArrayList<String> gsxList) {

		// PiRide devices handle only the GPX list, through the ride trip path, and skip everything
		// below.
		if (device.isSupportPiRide()) {
			updateRideTripsFileList(device, gpxList);
			return;
		}
		LocTrackDao trackDao = AppLib.getInstance().storyMgr.trackDao;
		// Types 0 to 3 mark git, gpx, gst and gsx files; each pattern allows its own number of
		// duration digits.
		addTrackFiles(gitList, 0, "([0-9]{14})_([0-9]{1,8}).git");
		addTrackFiles(gpxList, 1, "([0-9]{14})_([0-9]{1,5}).gpx");
		addTrackFiles(gstList, 2, "([0-9]{14})_([0-9]{1,8}).gst");
		addTrackFiles(gsxList, 3, "([0-9]{14})_([0-9]{1,4}).gsx");
		GpsTrack.sort(tracks, false);
		// Stale database tracks are cleaned only with more than 2 git or gst files, more than 20
		// tracks and more than 2 playback files, so a partial listing cannot wipe records.
		if ((gitList != null && gitList.size() > 2) || (gstList != null && gstList.size() > 2)) {
			List<PlaybackFileInfo> locFiles = AppLib.getInstance().liveMgr.getDevPlaybackList(device);
			if (tracks.size() > 20 && locFiles.size() > 2) {
				// 删除无效轨迹
				nextTrack: for (MotionTrack motionTrack : trackDao.queryAlreadyDelete(device.bssid)) {
					for (GpsTrack track : tracks) {
						if (motionTrack.createTime == track.start) {
							continue nextTrack;
						}
					}
					VLog.v(TAG, "deleteTrack updateTrackList");
					trackDao.deleteTrack(motionTrack);
					VLog.v(TAG, "updateTrackList() delete old track: " + motionTrack);
				}
				ArrayList<GpsTrack> finishTraces = new ArrayList<GpsTrack>();
				for (GpsTrack track : tracks) {
					if (track.isDownFinish()) {
						finishTraces.add(track);
					}
				}
				doSometingOnTrackDownloadFinish(device, finishTraces);
			}
		}
		// The flag is cleared before the insert, so a repeated call does not create the same
		// record twice.
		for (GpsTrack track : tracks) {
			if (track.isNeedInsertDb) {
				track.isNeedInsertDb = false;
				//支持git.tar.gz格式轨迹文件的设备不在这里创建轨迹记录
				if(!VerConstant.supportGitTargz(device.model)){
					AppLib.getInstance().storyMgr.traceMgr.createTrack(track, device);
				}
			} else {
				AppLib.getInstance().storyMgr.traceMgr.reversalBaseData(device, track, null);
			}
			// When the folder name changes, the stored duration is refreshed from the track.
			if (track.updateTrackFolderName()) {
				AppLib.getInstance().storyMgr.trackDao.updateDuration(device.bssid, track);
			}
		}
		// Downloads start only after every track has its database record in place.
		trackDownMgr.startDownloadTrack(device);
	}

	/** 初始化总轨迹文件列表 */
	public void updateTrackFiles(Device device, ArrayList<String> totalList) {
		// Each total file whose start matches no existing track makes a new track of duration 0
		// that is marked for insert.
		if (totalList == null) {
			return;
		}
		Pattern localTimep = Pattern.compile("([0-9]{14})_([0-9]{1,8}).txt");
		nextFile: for (String name : totalList) {
			Matcher localTimem = localTimep.matcher(name);
			if (!localTimem.matches()) {
				continue;
			}
			long start = MapUtils.parseCameraTimeStr(localTimem.group(1), true);
			for (GpsTrack track : tracks) {
				if (track.start == start) {
					continue nextFile;
				}
			}
			GpsTrack track = new GpsTrack(trackDevFolder, start, 0L);
			track.createTrack();
			track.trackTotalName = name;
			track.isNeedInsertDb = true;
			tracks.add(track);
		}
		ArrayList<GpsTrack> sortedTracks = new ArrayList<GpsTrack>();
		GpsTrack.sort(tracks, false);
		sortedTracks.addAll(tracks);
		// Loops over a sorted copy; a total file is fetched again when its track is live or its
		// local copy is missing.
		for (GpsTrack track : sortedTracks) {
			if (!StringUtils.isEmpty(track.trackTotalName)
					&& (track.isLive() || !new File(track.getTrackFolderPath() + track.trackTotalName).exists())) {
				trackDownMgr.downTotalTrackFile(track, device);
			}
		}
	}

	/** ride多个轨迹文件 */
	public void updateRideTripsFileList(Device device, List<String> files) {
		if (CollectionUtils.isNullOrEmpty(files)) {
			return;
		}

		// Names are recorded and the list message is sent before parsing starts, so the list can
		// refresh first.
		gpxFileNames.addAll(files);
		// 更新UI列表
		notifyMessage(143415, null);
		LocalStoryService localStoryService = AppLib.getInstance().storyMgr;
		GpxAssemblyLine.getInstance().executeAsync(device, files, result -> {
			if (result == null || CollectionUtils.isNullOrEmpty(result.getResult())) {
				return;
			}
			List<TrackDetailNewBean> trackDetailList = new ArrayList<>();
			for (Gpx gpx : result.getResult()) {
				// GPX files already stored, looked up by name, are skipped, so a repeated listing
				// adds no duplicates.
				if (localStoryService.queryByLocalGpxName(gpx.getGpxName()) == null) {
					//如果数据库中不存在，就插入
					TrackDetailNewBean detailNewBean = GpxTrackMappingUtils.convertTrackDetailByGpx(device.devUuid, gpx);
					// Only tracks with at least 30 points whose latitude and longitude are both
					// non-zero are stored; GPX files already in the database are skipped.
					int count = CollectionUtils.count(gpx.findFirstTrackPoints(), trackPoint -> trackPoint.getLatitude() != 0 && trackPoint.getLongitude() != 0);
					if (count >= 30) {
						trackDetailList.add(detailNewBean);
					}
				}
			}
			if (!trackDetailList.isEmpty()) {
				localStoryService.insertAllTrackDetail(trackDetailList);
			}
			// Sent after every parse that returns results, even when nothing new was stored.
			notifyMessage(143429, null);
			//通知列表需要刷新缩略图了
			LiveEventBusUtils.post("pi_ride_create_map_thumb");
		});
	}

	public void updateRideLiveTrackData(RideGpsLiveTrack.RideGpsLiveBean bean) {
		// A null result means the data gives nothing new to publish.
		RideGpsLiveTrack.RideGpsLiveBean liveBean = rideGpsLiveTrack.addGpsData(bean);
		if (liveBean == null) {
			return;
		}
		notifyMessage(720898, liveBean);
	}

	/** 初始化GDAT轨迹文件列表 **/
	public void updateGdatList(Device device, ArrayList<String> gdatList) {
		// GDAT files are type 5 and go to the per-device G-sensor track, not to tracks.
		addGdatFiles(device, gdatList, 5, "([0-9]{14})_([0-9]{1,4}).gdt");
	}
	/** 初始化一个GSENSOR轨迹文件列表 */
	public void updateTrackGsensorList(Device device, ArrayList<String> gitList, ArrayList<String> gsnnList, ArrayList<String> gstList, ArrayList<String> gsxList) {
		// Only the git list (type 0) and the gsn list (type 4) are used; the gst and gsx lists are
		// not read.
		addTrackGsensorFiles(gitList, 0, "([0-9]{14})_([0-9]{1,8}).git");
		addTrackGsensorFiles(gsnnList, 4, "([0-9]{14})_([0-9]{1,4}).gsn");
	}

	public void updateMeasureTrackList(Device device, List<String> list, boolean isNeedNotify) {
		if (list == null || list.isEmpty()) {
			return;
		}

		List<MeasureSpeedTrack> measureSpeedTrackList = new ArrayList<>();

		// Accepts any letter extension, so every measure-speed file type shares one pattern.
		Pattern localTimep = Pattern.compile("([0-9]{14})_([0-9]{1,8}).([a-zA-Z]{1,})");
		for (String name : list) {
			Matcher localTimem = localTimep.matcher(name);
			if (!localTimem.matches()) {
				continue;
			}
			long start = MapUtils.parseCameraTimeStr(localTimem.group(1), true);
			MeasureSpeedInfo measureSpeedInfo = AppLib.getInstance().storyMgr.queryBySlogNameMeasureSpeedInfo(device.bssid, name);
			// A file is fetched when it has no database record, or when the record's GPS file is
			// gone, in which case the stale record is deleted first.
			if (measureSpeedInfo == null) {
				VLog.d(TAG,"MeasureSpeedTrack info == null");
				MeasureSpeedTrack measureSpeedTrack = new MeasureSpeedTrack(name, start);
				measureSpeedTrackList.add(measureSpeedTrack);
			} else {
				File gpsFile = new File(measureSpeedInfo.getGpsFilePath());
				if (!gpsFile.exists()) {
					VLog.d(TAG,"MeasureSpeedTrack has info");
					AppLib.getInstance().storyMgr.deleteInfo(measureSpeedInfo);
					MeasureSpeedTrack measureSpeedTrack = new MeasureSpeedTrack(name, start);
					measureSpeedTrackList.add(measureSpeedTrack);
				}
			}
		}

		VLog.d(TAG,"MeasureSpeedTrack List " + measureSpeedTrackList);

		//拿到需要下载的轨迹文件了，那么进行下载
		for (MeasureSpeedTrack measureSpeedTrack : measureSpeedTrackList) {
			trackDownMgr.downMeasureSpeedTrackFile(device, measureSpeedTrack);
		}
		// Runs after every download call has returned and checks each track's state separately, so
		// one failure does not stop the rest.
		for (MeasureSpeedTrack measureSpeedTrack : measureSpeedTrackList) {
			if (measureSpeedTrack.isDownFinish()) {
				//下载好的轨迹文件暂存在本地，解析后存入数据库
				List<GpsRmcInfo> gpsRmcInfoList = MapUtils.getRoutesByFlie(device, new File(measureSpeedTrack.getLocalTrackFilePathTemp()), new ArrayList<>());
				measureSpeedTrack.updateGpsRmcInfo(gpsRmcInfoList);
				MeasureSpeedInfo measureSpeedInfo = MeasureSpeedInfo.build(device, measureSpeedTrack);
				// A null build means no usable data was parsed, so the temp file is removed and no
				// record is made.
				if (measureSpeedInfo != null) {
					AppLib.getInstance().storyMgr.insertMeasureSpeedInfo(measureSpeedInfo);
					measureSpeedTrack.setMeasureSpeedInfo(measureSpeedInfo);
				} else {
					//没有解析到对应的消息，把临时存放的文件删除掉
					VLog.e(TAG,"解析测速的轨迹文件失败:" + measureSpeedTrack.getLocalTrackFilePathTemp());
					File f = new File(measureSpeedTrack.getLocalTrackFilePathTemp());
					f.delete();
				}
			} else {
				VLog.e(TAG, measureSpeedTrack.getRemoteSlogName() + "下载测速的轨迹文件失败");
			}
		}

		// The message carries the whole list, including tracks whose download or parse failed.
		if (isNeedNotify) {
			notifyMessage(721159, measureSpeedTrackList);
		}
	}

	/** 查询设备上的轨迹文件信息 */
	public void queryTrackTarList(Device device) {
		// A null device falls back to the current connected one; the five list queries then go out
		// one after another.
		if (device == null) {
			device = AppLib.getInstance().devMgr.getCurConnectDev();
		}
		RemoteOptor.synSendCtrlCmd(device, AbsApi.TRACK_FILES_QUERY, null);
		RemoteOptor.synSendCtrlCmd(device, AbsApi.GPS_FILE_TAR_QUERY, null);
		RemoteOptor.synSendCtrlCmd(device, AbsApi.GSN_FILE_LIST_REQ, null);
		RemoteOptor.synSendCtrlCmd(device, AbsApi.API_GdatFileListReq, null);
		RemoteOptor.synSendCtrlCmd(device, AbsApi.GSENSOR_FILE_TAR_QUERY, null);
	}

	/** 查询GPS状态 */
	public boolean queryGpsState(Device dev) {
		// True only when the synchronous reply has fault number 0.
		return RemoteOptor.synSendCtrlCmd(dev, AbsApi.GPS_STATE_QUERY, null).faultNo == 0;
	}

	public void queryGpsStateBle(Device dev) {
		// Sends the same query without waiting; the reply is not read here.
		RemoteOptor.asynSendCtrlCmd(dev, AbsApi.GPS_STATE_QUERY, new JSONObject());
	}

	public void mailGpsState(JSONObject data) {
		// A missing gpsstate reads as 0 and a missing signal as 3.
		gpsStateInfo.state = data.optInt("gpsstate");
		gpsStateInfo.signal = data.optInt("signal", 3);
		// A positive state marks the current device as GPS-capable once, both in the global flag
		// and in the database.
		if (gpsStateInfo.state > 0) {
			Device dev = AppLib.getInstance().devMgr.getCurConnectDev();
			if (dev != null) {
				if (!dev.isSupportGps) {
					dev.isSupportGps = true;
					GlobalConfig.IS_SUPPORT_GPS = true;
					AppLib.getInstance().devMgr.devDao.updateGpsEnableByBssid(dev.bssid, dev.isSupportGps);
				}
			}
		}
		// Sent on every call, whatever the state.
		notifyMessage(720897, gpsStateInfo);
	}

	/** 设置设备的轨迹分段时间，单位秒 */
	public boolean sendTrackDivideTime() {
		// Sends the split time in seconds to the current device; true only on fault number 0.
		return RemoteOptor.synSendCtrlCmd(AppLib.getInstance().devMgr.getCurConnectDev(), AbsApi.GPS_SET_TrackDivideTime, TRACE_SPLIT_TIME).faultNo == 0;
	}

	/** 按时间段打包轨迹文件 */
	public boolean sendRouteFilePackage(ArrayList<TimeSpanInfo> list) {
		return RemoteOptor.synSendCtrlCmd(AppLib.getInstance().devMgr.getCurConnectDev(), AbsApi.GPS_SET_PACKBACK_FILE, list).faultNo == 0;
	}

	public String getRouteFileFolder() {
		return trackDevFolder;
	}

	public GpsLiveCacheTrack getLiveCacheTrack() {
		return liveCacheTrack;
	}

	public RideGpsLiveTrack getRideGpsLiveTrack() {
		return rideGpsLiveTrack;
	}

	/**
	 * @param time
	 * @return 返回NULL，证明此时刻不是轨迹内
	 */
	public GpsTrack findTrackByTime(long time) {
		// Times at or above 2147483647000 ms ask for the live track instead of a time range.
		boolean liveTrack = time >= 0x7fffffffL * 1000;
		for (GpsTrack track : tracks) {
			if (liveTrack) {
				if (track.isLive()) {
					// The live track's sensor status, elevation flag and speed figures are filled
					// in only while unset, from the last published data and the live cache.
					if (track.sensorStatus != 1 && lastSensorData != null && lastSensorData.isValid) {
						track.sensorStatus = 1;
					}
					if (!track.isContainElevation && lastGpsData != null && lastGpsData.elevation != 10000.0) {
						track.isContainElevation = true;
					}
					if (track.peakSpeed == 0 && liveCacheTrack != null) {
						liveCacheTrack.reStati();
						track.peakSpeed = (int) liveCacheTrack.peakSpeed;
						track.avgSpeed = (int) liveCacheTrack.avgSpeed;
						track.totalMileage = (int) liveCacheTrack.totalMileage;
						VLog.v(TAG, "track:" + track);
					}
					return track;
				}
			} else {
				// Both ends are inclusive, and the first track in list order whose range holds the
				// time wins.
				if (track.start <= time && time <= (track.start + track.duration)) {
					VLog.v(TAG, "track:" + track);
					return track;
				}
			}
		}
		return null;
	}

	public GpsRmcInfo getCurrLastLocation() {
		// Prefers the newest valid fix and otherwise returns the last published one, which may be
		// null.
		if (realGpsData != null && realGpsData.isValid) {
			return realGpsData;
		}
		VLog.v(TAG, "realGpsData:" + realGpsData);
		return lastGpsData;
	}

	public GpsRmcInfo findPointByTime(final long time) {
		// Non-blocking: it returns a point only when the time is inside the cached span and equals
		// a cached point's time exactly.
		if (isReading) {
			return null;
		}
		// The span starts as 0 to 0, so the first lookup with a positive time always starts a load
		// and returns null.
		if (time < backStart || backEnd < time) {
			isReading = true;
			VRunnable guiTask = new VRunnable("findPointByTime_read_gpxfile") {
				@Override
				protected void onFinished() {
					super.onFinished();
					isReading = false;
				}

				@Override
				public void vrun() {
					// The old span is cleared first, so a failed load leaves an empty cache and
					// the next call tries again.
					backEnd = 0;
					backStart = 0;
					backMap = new HashMap<Long, GpsRmcInfo>();
					GpsTrack track = findTrackByTime(time);
					if (track != null) {
						TrackFile foundFile = track.getGpsFilesByTime(time);
						// If the GPS file is missing locally, a git or gpx file for that time is
						// downloaded, and the GPS file is then looked up again.
						if (foundFile == null || !new File(track.getTrackFolderPath() + foundFile.name).exists()) {
							foundFile = track.getGpsGitOrGpxFilesByTime(time);
							VLog.v(TAG, " num downlown failed. " + foundFile);
							if (foundFile != null && !foundFile.isDownladOK) {
								trackDownMgr.downTrack(track, AppLib.getInstance().devMgr.getCurConnectDev(), foundFile);
								foundFile = track.getGpsFilesByTime(time);
							}
						}
						if (foundFile != null) {
							String fileName = track.getTrackFolderPath() + foundFile.name;
							List<GpsRmcInfo> tmpList = MapUtils.getRoutesByFlie(null, new File(fileName), null);
							backStart = foundFile.start;
							backEnd = foundFile.start + foundFile.duration;
							for (GpsRmcInfo gpsRmcInfo : tmpList) {
								backMap.put(gpsRmcInfo.time, gpsRmcInfo);
							}
						}
					}
					// After an empty load the thread sleeps 5 s while isReading stays true, so
					// retries happen at most about every 5 s.
					if (backMap.isEmpty()) {
						TimeUtils.sleep(5000L);
					}
				}
			};
			guiTask.start();
			return null;
		} else {
			GpsRmcInfo point = backMap.get(time);
			if (point == null) {
				return null;
			}
			return point;
		}
	}

	/**
	 * Any exception, or no connected device, gives "gps: -1".
	 */
	public static String getGpsStatus(Device currDevice) {
		try {
			if (currDevice != null && currDevice.isConnected) {
				return "gps: " + AppLib.getInstance().trackMgr.gpsStateInfo.state;
			}
		} catch (Exception e) {
		}
		return "gps: -1";
	}

	/**
	 * Stored for later starts, but not sent to the device; sendTrackDivideTime does that.
	 */
	public void setTrackSplitTime(int time) {
		TRACE_SPLIT_TIME = time;
		VParams.putParam("track_split_time_tagint", TRACE_SPLIT_TIME);
	}

	public int getTrackSplitTime() {
		return TRACE_SPLIT_TIME;
	}

	public void testPointData() {
		// The index runs 1 to 7 and then back to 0; only values 2 to 6 give a sample message.
		if (++testPointIndex > 7) {
			testPointIndex = 0;
		}
		String msgData = null;
		switch (testPointIndex) {
		case 2:
			msgData = "{\"sportdata\":\"$ABILITY,U,1487318006079,1487318140710,0,60,629\",\"gpsarr\":[\"$GPRMC,075326.00,A,2231.69054,N,11355.84546,E,2.703,243.38,170217,,,A*65\",\"$GPGGA,075326.00,2231.69054,N,11355.84546,E,1,07,1.91,11.5,M,-2.7,M,,*7E\",\"$GPRMC,075541.00,A,2232.01752,N,11355.57052,E,32.389,27.07,170217,,,A*69\",\"$GPGGA,075541.00,2232.01752,N,11355.57052,E,1,08,1.18,12.1,M,-2.7,M,,*72\"]}";
			break;
		case 3:
			msgData = "{\"sportdata\":\"$GPSEVT,N,N_20170217160012_0007_L.jpg,1487318424055\",\"gpsarr\":[\"$GPRMC,080023.00,A,2233.92374,N,11355.74535,E,26.632,0.49,170217,,,A*53\",\"$GPGGA,080023.00,2233.92374,N,11355.74535,E,1,08,1.14,33.1,M,-2.8,M,,*77\"]}";
			break;
		case 4:
			msgData = "{\"sportdata\":\"$SENSOR,T,1487319451003\",\"gpsarr\":[\"$GPRMC,081730.00,A,2236.68562,N,11349.06491,E,14.051,143.29,170217,,,A*53\",\"$GPGGA,081730.00,2236.68562,N,11349.06491,E,1,10,0.76,2.0,M,-3.2,M,,*41\"]}";
			break;
		case 5:
			msgData = "{\"sportdata\":\"$SENSOR,U,1487319695999\",\"gpsarr\":[\"$GPRMC,082135.00,A,2236.34996,N,11349.62354,E,48.463,158.28,170217,,,A*56\",\"$GPGGA,082135.00,2236.34996,N,11349.62354,E,1,10,0.76,3.0,M,-3.2,M,,*42\"]}";
			break;
		case 6:
			msgData = "{\"sportdata\":\"$SENSOR,D,1487320843546\",\"gpsarr\":[\"$GPRMC,084042.00,A,2234.44213,N,11350.42115,E,54.643,134.24,170217,,,D*51\",\"$GPGGA,084042.00,2234.44213,N,11350.42115,E,2,12,0.68,-4.1,M,-3.1,M,,0000*6D\"]}";
			break;
		default:
			break;
		}
		if (msgData != null) {
			try {
				// The sample goes through the same handler as device messages, as if it came from
				// the current device; parse errors are only printed.
				if (msgHandlerHelper == null) {
					msgHandlerHelper = new TrackMsgHandlerHelper();
				}
				Device currDevice = AppLib.getInstance().devMgr.getCurConnectDev();
				JSONObject data = new JSONObject(msgData);
				msgHandlerHelper.mailSportPointData(currDevice, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 查询测速轨迹文件的信息 */
	private void queryMeasureSpeedTrackList() {
		RemoteOptor.synSendCtrlCmd(AppLib.getInstance().devMgr.getCurConnectDev(), AbsApi.MEASURE_SPEED_TRACK_FILES_QUERY, null);
	}

	/** 轨迹下载完成后更新数据库记录，并按需打包轨迹文件 */
	public void doSometingOnTrackDownloadFinish(GpsTrack gpsTrack, Device device){

		// Only finished non-live tracks that have a database row with the same start are handled.
		if(gpsTrack.isLive() || !gpsTrack.isDownFinish()){
			return;
		}
		//检查对应的数据库记录
		final LocTrackDao trackDao = AppLib.getInstance().storyMgr.trackDao;
		MotionTrack motionTrack = trackDao.queryByCreateTime(device.bssid, gpsTrack.start);
		if(motionTrack ==null){
			return;
		}
		// Skips the download when the database row is longer; for example, a 120000 ms track
		// against a row of 300 s is skipped, and a track under 1000 ms never counts as shorter.
		if(isShorterDuplicateTrack(gpsTrack, motionTrack)){
            VLog.w(TAG,"doSometingOnTrackDownloadFinish skip shorter duplicate. motionTrack:"+motionTrack+" gpsTrack:"+gpsTrack);
            return;
        }

		// The first finish marks the row done, and a track of 30 s or less is then deleted instead
		// of packed.
		if(!motionTrack.isDone){
			trackDao.updateDoneTag(motionTrack.id, true);
			//轨迹里数据极短，就删掉它
			if(motionTrack.totalTime<=30){
				VLog.v(TAG, "deleteTrack DownloadFinish");
				trackDao.deleteTrack(motionTrack);
				return;
			}
		}

		//资源文件已存在
		if(!StringUtils.isEmpty(motionTrack.resourcePath)){
			return;
		}

		// 是否允许收集行车数据
		if(!AppLib.getInstance().configMgr.isAllowCollectDriveData()){
			return;
		}
		// Packing is serialized, so two threads never write the same total file or zip at once.
		synchronized (packLock){
			String totalPath = doPackData(device, gpsTrack, motionTrack);
			if(totalPath !=null){
				trackDao.updateResourcePath(motionTrack.id, totalPath);
			}
	    }
	}

	public void doSometingOnTrackDownloadFinish(final Device device ,final List<GpsTrack> traces){
		// Only one batch runs at a time; a call made while one is running is dropped, and
		// isPacking is cleared when the runnable finishes.
		if(isPacking || traces == null || traces.isEmpty()){
			return;
		}

		isPacking = true;
		VRunnable runnable = new VRunnable("doSometingOnTrackDownloadFinish") {
            @Override
            public void vrun() {
            	for (GpsTrack trackGet : traces) {
            		doSometingOnTrackDownloadFinish(trackGet, device);
				}
            }
            @Override
            protected void onFinished() {
            	isPacking = false;
            }
        };
        runnable.start();
		return;
	}

	//数据库中的轨迹时长比下载的轨迹更长
    private boolean isShorterDuplicateTrack(GpsTrack gpsTrack,MotionTrack motionTrack){
        return gpsTrack!=null && motionTrack!=null && gpsTrack.duration/1000>0 && motionTrack.totalTime>gpsTrack.duration/1000;
    }

	private String doPackData(Device device, GpsTrack gpsTrack, MotionTrack motionTrack) {
			FileWriter fw = null;
			File file = null;
			try {
				// When the total file exists, a "$END" line and the record's JSON are appended to
				// it; a write failure is logged and packing goes on.
				file = new File(gpsTrack.getTrackFolderPath() + gpsTrack.trackTotalName);
				// 总轨迹文件存在时追加轨迹信息
				if (file.exists()) {
					//jackson
					final String trackJson = JsonUtils.getObjectMapper().writeValueAsString(motionTrack);
					fw = new FileWriter(file, true);
					fw.append("$END" + TrackDownMgr.LINE_SPLIT);
					fw.append(trackJson);
				}

			} catch (Exception e) {
				VLog.e(TAG, e);
			} finally {
				IoUtils.closeSilently(fw);
			}

			// 将分段轨迹文件进行打包
			File[] trackFiles = new File(gpsTrack.getTrackFolderPath()).listFiles();
			if (trackFiles == null || trackFiles.length == 0) {
				return null;
			}

			List<File> fileList = new ArrayList<File>();
			File sourceFile = new File(gpsTrack.getTrackFolderPath());
			File[] files = sourceFile.listFiles();
			if (files != null){
				for (File f : files) {
					fileList.add(f);
				}
			}
			// The zip is named from the folder name and the device id, and the path is returned
			// only if the zip file exists afterwards.
			String strPath = StorageMgr.getTrunkPath(device, 2);
			FileUtils.createIfNoExists(strPath);
			String zipFileName = gpsTrack.trackFolderName + "@" + device.devUuid + ".zip";
			String totalPath = strPath + zipFileName;

			File zp = new File(totalPath);
			CommonUtil.zipFiles(fileList, zp, gpsTrack.trackFolderName);
			VLog.v(TAG, "doPackData " + zp.exists()+" "+zp.getAbsolutePath());
			return zp.exists() ? zp.getAbsolutePath() : null;
	}

}
