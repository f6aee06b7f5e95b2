/*
 * Links recorded motion tracks and their GPS points to local videos, and prepares speed and
 * elevation curve data plus watermark templates for display. Tracks are cached in memory from the
 * track DAO; a video is matched to a track by device BSSID and a time window, and that track's GPS
 * file feeds the curve calculation on background threads. The result is published through the
 * public curveValue holder, which isInitValue checks. Watermark templates are listed from the
 * server, downloaded and untarred into the template cache, then read back from JSON by
 * getWatermarkModel.
 */
package com.bririrex.app.sdk.bz.ddsport.service;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.ddsport.model.WatermarkModel;
import com.bririrex.app.sdk.bz.ddsport.model.WatermarkRes;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.service.GprmcUtils;
import com.bririrex.app.sdk.bz.gpsmgr.utils.GpsDataOwnerResolver;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.paiyouq.dao.LocTrackDao;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.vod.model.TopvdnMsg;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SportsTrackService extends AbsService {
	/**
	 * Gate checked first by findMotionTrackByTime(VBaseFile); if false, every media lookup would
	 * return null.
	 */
	private static final boolean	isSupportDdTrck	= true;
	/**
	 * Replaced wholesale by initData and updateMotionTrack rather than edited in place; the time
	 * lookups scan it in list order.
	 */
	private List<MotionTrack> motionTrackList = new ArrayList<>();
	/**
	 * Result flag that the download listener sets to true only after a successful untar; downFile
	 * returns it and downWatermark resets it before each file.
	 */
	private boolean isDownSuccess;
	
    /**
     * Null while an analysis is pending or when the video, album or lookup fails; set to the new
     * holder before its curves are filled.
     */
    public ValueHodler curveValue;
    public List<WatermarkRes> watermarkResList;
	
	public SportsTrackService(Context context) {
	    super(context);
	}

	@Override
    public void preInit() {
	}
	
	@Override
	public void initData() {
		motionTrackList = AppLib.getInstance().storyMgr.trackDao.queryAll();
		VLog.v(TAG,"TrackList initData");

	}
	
	@Override
	public void init() {
	}
	
	/**
	 * Downloads the templates one after another on its own thread, pausing 300 ms between files,
	 * and notifies once at the end if at least one downFile call returned true.
	 */
	private void downWatermark() {
		if (watermarkResList == null || watermarkResList.isEmpty()) {
			return ;
		}
		new VRunnable("do_clean_and_download_live") {

			@Override
			public void vrun() {
				boolean isNeedNotify = false;
				for (WatermarkRes wm : watermarkResList) {
					isDownSuccess = false;
					boolean ok = downFile(wm.path);
					if (!isNeedNotify) {
						isNeedNotify = ok;
					}
					TimeUtils.sleep(300);
				}
				if (isNeedNotify) {
					// tell listeners that new watermark templates are available
					notifyMessage(18874385, null);
				}
			}
		}.start();
	}

	/**
	 * Fills lineValus with one y value per usable GPS point and works out the y maximum and the x
	 * range. Speed skips points without a valid speed and never goes below 0; with no valid speed
	 * the maximum falls back to 126. Elevation can push the minimum below 0, and with no valid
	 * points the maximum becomes 10000. Any other type leaves lineValus empty and the maximum at
	 * 0. Example: times 1000, 2000, 5000 give xValueMin 1000 and valueRangerX 4000.
	 */
	private void getDrawValueAndMaxValue(CurveValue value, List<GpsRmcInfo> gpsList) {
		value.lineValus.clear();
		float valueMax = 0;
		float valueMin = 0;
		int type = value.type;
		
		if (type == CurveValue.TYPE_FOR_SPEED) {
			for (GpsRmcInfo gpsRmcInfo : gpsList) {
				if (!gpsRmcInfo.isValidSpeed) {
					continue;
				}
				float speed = gpsRmcInfo.floorSpeed;
				if (speed > valueMax) {
					valueMax = speed;
				}
				value.lineValus.add(speed);
			}
			if (value.lineValus.isEmpty()) {
				valueMin = 0;
				valueMax = 126;
			}else {
				valueMin = 0;
			}

		}else if (type == CurveValue.TYPE_FOR_ELEVATION) {
			for (int i = 0; i < gpsList.size(); i++) {
				GpsRmcInfo speedInfo = gpsList.get(i);
				// 10000 marks an invalid elevation
				if (speedInfo.elevation != 10000.0) {
					float elevation = (float)speedInfo.elevation;
					if (valueMax < elevation) {
						valueMax = elevation;
					}
					if (valueMin > elevation) {
						valueMin = elevation;
					}
					value.lineValus.add(elevation);
				}
			}
			if (value.lineValus.isEmpty()) {
				valueMax = 10000.0F;
			}
		}

		// With two or fewer points valueRangerX keeps whatever value it already had.
		if (gpsList.size() > 2) {
			value.valueRangerX = gpsList.get(gpsList.size()-1).time - gpsList.get(0).time;
		}
		if (gpsList.size() > 0) {
			value.xValueMin = gpsList.get(0).time;
		}
		getYMaxValue(value, valueMax, valueMin);
	}
	
	/**
	 * Only the maximum is written; the y range is taken from zero up to that maximum, and
	 * isInitData marks this curve as ready.
	 */
	private void getYMaxValue(CurveValue value, float yValueMax, float yValueMin) {
		value.yValueMax = yValueMax;
		value.valueRangerY = yValueMax;
		value.isInitData = true;
	}

	/**
	 * Joins all lines with no separators between them. Returns null only when the file does not
	 * exist; a read error returns whatever text was gathered before it.
	 */
	private String readJson(String filePath) {
		File file = new File(filePath);
		if (file.exists() == false) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(file));
			String line = null;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (FileNotFoundException fe) {
			fe.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Clears the previous result at once, then does the lookups on a pool thread. The holder is
	 * published and flagged initialised before the two curve threads start, so readers may see
	 * empty curves until each CurveValue sets its own isInitData.
	 */
	public void analyzeCurveValue(final String videoPath) {
		curveValue = null;
		if (videoPath == null) {
			VLog.i(TAG, "videoPath == null,return");
			return;
		}
		
		VThreadPool.start(new VRunnable("analyzeCurveValue_thread") {

			@Override
			public void vrun() {
				VLog.v(TAG, "videoFile path = "+videoPath);
				// Database paths are stored without the file URI scheme, so it is stripped before
				// the lookup.
				String videoFilePath = videoPath.replace("file://", "");
				VVideo videoFile = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(videoFilePath);
				if (videoFile == null) {
					return ;
				}
				
				VAlbum albums = VAlbum.getAlbum(videoFile.albumsId);
				if (albums == null) {
					return ;
				}
				MotionTrack motionTrack = AppLib.getInstance().sportsTrackMgr.findMotionTrackByTime(videoFile);
				List<GpsRmcInfo> gpsList = AppLib.getInstance().sportsTrackMgr.findGpsRmcInfoList(motionTrack);
				
				final ValueHodler holder = new ValueHodler();
				curveValue = holder;
				// The device is looked up only when a track was found, using the album's devName
				// as the BSSID.
				holder.device = motionTrack == null ? null : AppLib.getInstance().devMgr.devDao.queryDeviceByBSSID(albums.devName);
				holder.videoFile = videoFile;
				holder.motionTrack = motionTrack;

				// Duration is in milliseconds. Example: 60000 ms gives 60; with no device this
				// becomes 62, and with a device whose gsensorRefreshTime is 5 it becomes (60 + 1)
				// * 5 = 305.
				int refreshTime = (int) (videoFile.duration / 1000);
				refreshTime = holder.device == null ? refreshTime + 2 : (refreshTime + 1) * holder.device.gsensorRefreshTime;
				holder.gpsRmcInfoMarkList = GprmcUtils.checkout(gpsList, videoFile, refreshTime);
				holder.gpsRmcInfoTrackList = gpsList;
				for (GpsRmcInfo gprmc:holder.gpsRmcInfoMarkList) {
					VLog.v(TAG, "GprmcUtils.checkout:"+gprmc);
				}
				
				holder.speedValue.type = CurveValue.TYPE_FOR_SPEED;
				holder.elevationValue.type = CurveValue.TYPE_FOR_ELEVATION;
				holder.isInitData  = true;

				// Speed and elevation run in parallel, each writing only into its own CurveValue.
				if (!gpsList.isEmpty()) {
					new VRunnable("analyzeCurveValue_thread_speed") {

						@Override
						public void vrun() {
							getDrawValueAndMaxValue(holder.speedValue, gpsList);
						}
					}.start();
					
					new VRunnable("analyzeCurveValue_thread_elevation") {
							@Override
							public void vrun() {
								getDrawValueAndMaxValue(holder.elevationValue, gpsList);
							}
					}.start();
				}
				
			}
		});
	}
	
	/**
	 * Downloads one template archive into the template cache and returns whether the listener
	 * marked it as unpacked by the time downloadFile returns.
	 */
	public boolean downFile(String url) {
		DownloadProgressListener listener = new DownloadProgressListener() {
			@Override
			public boolean isInterrupt() {
				return false;
			}

			@Override
			public void onDownloadSize(long size) {

			}

			@Override
			public void onDownError(TransportException e) {
				VLog.e(SportsTrackService.this.TAG, " file download error"+e);
			}

			@Override
			public void onStart(long fileSize) {
			}

			@Override
			public void onStopped(String source) {

			}

			@Override
			public void onFinish(String source) {
				File outTar = new File(source);
				// Files under 100 bytes are treated as failed downloads and removed.
				if (outTar.length() < 100) {
					outTar.delete();
					VLog.e(SportsTrackService.this.TAG,source+" file length exception.");
					return;
				}
				// The download is renamed with a .tar suffix before being unpacked into the
				// template cache; a failed untar deletes the archive and leaves the flag false.
				String fileName = source + ".tar";
				VLog.v(SportsTrackService.this.TAG,"onFinish url="+source+"  " + fileName);
				outTar.renameTo(new File(fileName));
				
				boolean unZipFlag = CommonUtil.unTar(fileName, StorageMgr.CACHE_PATH_TEMPLATE, true);
				if (!unZipFlag) {
					FileUtils.deleteFile(fileName);
					VLog.e(SportsTrackService.this.TAG, source+ " unTar fail. delete it.");
					return;
				}
				isDownSuccess = true;
				
			}
		};
		String fileName = FileUtils.getUrlFileName(url);
		String outFolderFileStr = StorageMgr.CACHE_PATH_TEMPLATE + fileName;
		File outFolderFile = new File(outFolderFileStr);
		// Rejects URL file names that resolve outside the template cache, such as ones containing
		// "..".
		if (!isInsideFolder(new File(StorageMgr.CACHE_PATH_TEMPLATE), outFolderFile)) {
			VLog.e(TAG, "invalid watermark file name: " + fileName);
			return false;
		}
		// An existing target skips the download; since downWatermark resets the flag first, this
		// case then reports false and does not trigger a notification.
		if (outFolderFile.exists()) {
			VLog.v(TAG,"outFolderFile.exists() = true");
			return isDownSuccess;
		}
		HttpDownloader downloader = new HttpDownloader();
		try {
			downloader.downloadFile(url, outFolderFile, listener,true);
		}catch (IOException e){
			e.printStackTrace();
		}
		
		return isDownSuccess;
	}

	/**
	 * Compares canonical paths, so ".." and links are resolved first. A trailing separator is
	 * added so that "/cache/tmpl" does not accept "/cache/tmplX". Any IOException counts as
	 * outside.
	 */
	private static boolean isInsideFolder(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Returns an empty list when there is no track; otherwise the points are parsed from the
	 * track's GPS data file.
	 */
	public List<GpsRmcInfo> findGpsRmcInfoList(MotionTrack motionTrack) {
		List<GpsRmcInfo> locList = new ArrayList<>();
		if (motionTrack != null) {
			File gpsFile = new File(motionTrack.gpsDataPath);
			locList = MapUtils.getRoutesByFlie(null, gpsFile);
		}
		return locList;
	}

	/**
	 * Returns null for sport-generated files (name containing "f_sport_"), media of type 6 or an
	 * empty track cache. The BSSID is the album's devName, or else the media device's BSSID, or
	 * else "". If the resolver picks a different device than the media's own, that device's BSSID
	 * is used instead.
	 */
	public MotionTrack findMotionTrackByTime(VBaseFile mediaFile) {
		if (isSupportDdTrck == false || mediaFile == null || FileUtils.getFileName(mediaFile.localUrl).contains("f_sport_") || mediaFile.type == 6) {
			return null;
		}
		
		long time = mediaFile.createTime;
		int id = mediaFile.albumsId;
		if (motionTrackList == null || motionTrackList.size() == 0) {
			VLog.v(TAG, "tracks = " + (motionTrackList == null));
			return null;
		}

		VAlbum albums = VAlbum.getAlbum(id);

		Device mediaFileDev = GpsDataOwnerResolver.resolveMediaDevice(mediaFile);
		String defaultDeviceBssid = albums != null ? albums.devName : (mediaFileDev == null ? "" : mediaFileDev.bssid);

		Device resolved = GpsDataOwnerResolver.resolve(mediaFileDev, mediaFile);
		if (mediaFileDev == null || resolved == mediaFileDev) {
			return findMotionTrackByTime(time, defaultDeviceBssid);
        }
		else {
			return findMotionTrackByTime(time, resolved.bssid);
		}

	}

	/**
	 * Returns the first track in list order whose BSSID matches and whose window, from createTime
	 * to createTime plus totalTime * 1000 (done in long), contains the time. Example: createTime
	 * 1000000 and totalTime 60 match times 1000000 to 1060000 inclusive.
	 */
	public MotionTrack findMotionTrackByTime(long time, String bssid) {
        MotionTrack track = null;
        if(StringUtils.isEmpty(bssid)
                || motionTrackList.isEmpty()){
            VLog.v(TAG, "findMotionTrackByTime:"+motionTrackList.isEmpty());
            return track;
        }

		for(MotionTrack tmp:motionTrackList){
            VLog.v(TAG, "findMotionTrackByTime: time=" + time + " " + tmp.toString());
            if(bssid.equals(tmp.devBssid)){
                if(tmp.createTime <= time && time <= tmp.createTime+tmp.totalTime * 1000L){
                    track = tmp;
                    break;
                }
            }
        }
		return track;
	}

	/**
	 * Does nothing once a list is loaded; otherwise it fetches page 1 with 20 entries on a pool
	 * thread.
	 */
	public void queryWatermark() {
		if (watermarkResList != null && !watermarkResList.isEmpty()) {
			return ;
		}
		VThreadPool.start(new VRunnable("queryWatermarkasy_thread") {

			@Override
			public void vrun() {
				AppLib.getInstance().sportsTrackMgr.queryWatermark(1, 20);
			}
		});
	}
	/**
	 * Posts a JSON body with page_num and page_size and the user's session cookie. Only an HTTP
	 * 200 replaces the list and starts the downloads; other codes keep the old list, and any
	 * exception is only logged.
	 */
	private void queryWatermark(int pageNum, int pageSize){
		String url = ServerApiV1.QUERY_WATERMARK_LIST;
		HttpRequest req = HttpRequest.post(String.format(url));
		req.contentType("application/json");
		req.header("Cookie", AppLib.getInstance().userMgr.cookie);
		try {
			JSONObject json = new JSONObject();
			json.put("page_num", pageNum);
			json.put("page_size", pageSize);
			String jsonStr = json.toString();

			req.send(jsonStr);
			int revCode = req.code();
			String revMsg = req.body();
			VLog.v(TAG, String.format("url:%s|rsp:%s", String.format(url), revMsg + revCode));
			if(200 == revCode){
				@SuppressWarnings("rawtypes")
				List<WatermarkRes> wrList = JsonUtils.toObjectList(TopvdnMsg.omapper, revMsg, ArrayList.class, WatermarkRes.class);
				watermarkResList = wrList;
				downWatermark();
			}
		}catch (Exception e){
			VLog.e(TAG, e);
		}
	}

	/**
	 * Reloads from the DAO off the main thread: on the main thread it starts a worker, otherwise
	 * it queries directly.
	 */
	public void updateMotionTrack() {
		if (SystemUtils.isInMainThread()) {
			new VRunnable("updateMotionTrack") {
				@Override
				public void vrun() {
					LocTrackDao trackDao = AppLib.getInstance().storyMgr.trackDao;
					motionTrackList = trackDao.queryAll();
				}
			}.start();
		}else {
			motionTrackList = AppLib.getInstance().storyMgr.trackDao.queryAll();
		}
	}
	
	/**
	 * True as soon as an analysis has published its holder, even before the speed and elevation
	 * curves are computed.
	 */
	public boolean isInitValue() {
		if (curveValue != null && curveValue.isInitData == true) {
			VLog.v(TAG, "curveValue  motionTrack:"+ curveValue.motionTrack +" videoFile:"+curveValue.videoFile);
			return true;
		}
		return false;
	}
	
	/**
	 * For an FTP file, intUrl is itself the JSON path and the local URL is the watermark cache.
	 * Otherwise the template folder named after the URL file is checked against the cache, and its
	 * watermarkJSON.txt is read. Returns null when the JSON file is missing or cannot be parsed.
	 */
	public WatermarkModel getWatermarkModel(String intUrl,boolean isIntFtpFile) {
		WatermarkModel wm = null;
		String localFile;
		String outFolderFile;
		if (isIntFtpFile) {
			localFile = StorageMgr.CACHE_PATH_WATER;
			outFolderFile = intUrl;
		}else {
			String fileName = FileUtils.getUrlFileName(intUrl);
			localFile = StorageMgr.CACHE_PATH_TEMPLATE + fileName;
			outFolderFile = StorageMgr.CACHE_PATH_TEMPLATE + fileName +"/watermarkJSON.txt";
			if (!isInsideFolder(new File(StorageMgr.CACHE_PATH_TEMPLATE), new File(localFile))) {
				VLog.e(TAG, "invalid watermark file name: " + fileName);
				return wm;
			}
		}
		String json = readJson(outFolderFile);
		VLog.v(TAG,"readJson intUrl:"+intUrl+" outFolderUrl:"+outFolderFile +"  json"+json);
		if (json == null) {
			return wm;
		}

		wm = JsonUtils.toObject(TopvdnMsg.omapper, WatermarkModel.class, json);
		if (wm != null) {
			// Each sub-element gets a back-reference to the parsed model, so all ten must be
			// non-null in the parsed JSON.
			wm.localUrl = localFile;
			wm.logoInfo.setWatermarkModel(wm);
			wm.trackInfo.setWatermarkModel(wm);
			wm.speedInfo.setWatermarkModel(wm);
			wm.speedCurveInfo.setWatermarkModel(wm);
			wm.directionInfo.setWatermarkModel(wm);
			wm.distanceInfo.setWatermarkModel(wm);
			wm.elevationInfo.setWatermarkModel(wm);
			wm.elevationCurveInfo.setWatermarkModel(wm);
			wm.totalElevationInfo.setWatermarkModel(wm);
			wm.gsensorInfo.setWatermarkModel(wm);
		}
		return wm;
	}
	
	/**
	 * Results of one analyzeCurveValue run: the matched device, video and track, the full GPS
	 * list, the points GprmcUtils.checkout selected for the video, and the two curves.
	 */
	public static class ValueHodler {
		public Device device;
		public VVideo videoFile;
		public MotionTrack	motionTrack;
		public List<GpsRmcInfo>	gpsRmcInfoTrackList			= new ArrayList<>();
		public List<GpsRmcInfo>	gpsRmcInfoMarkList			= new ArrayList<>();
		public CurveValue speedValue;
		public CurveValue elevationValue;
		public boolean isInitData;
		
		public ValueHodler() {
			super();
			speedValue = new CurveValue();
			elevationValue = new CurveValue();
		}
	}
	
	/**
	 * Plot data for one curve: lineValus holds the y values in GPS order, xValueMin is the first
	 * point's time and valueRangerX is the time span.
	 */
	public static class CurveValue {
		public static final int TYPE_FOR_SPEED = 0;
		public static final int TYPE_FOR_ELEVATION = 1;
		public static final int TYPE_FOR_TRACK = 2;

		public float yValueMax;
		public float yValueMin;
		public float xValueMax;
		public float xValueMin;

		public float valueRangerX;

		public float valueRangerY;
		
		public List<Float> lineValus = new ArrayList<>();
		
		public int type;
		
		public boolean isInitData;
	}
}
