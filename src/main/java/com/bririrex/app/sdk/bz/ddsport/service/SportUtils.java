/*
 * Static helpers that read recording and track file names, match videos to GPX tracks by time,
 * download sport archives and do simple map pixel math. Most parsers split a name on "_", take the
 * first 14-digit numeric segment as a yyyyMMddHHmmss timestamp, and read the segments after it as
 * a duration, a time-lapse rate or an "x<rate>" tag. getVideoCreateTimeByName turns the rebuilt
 * timestamp text into milliseconds and falls back to the current time on any failure.
 * isLimitRideGpxTime combines two different parsers, one for the video name and one for the track
 * name, so changing either parser changes which track a video matches. downFile runs download,
 * size check, unzip and SRCardDataUtils.separationSRDATA in that order and reports through a
 * VCallBack.
 */
package com.bririrex.app.sdk.bz.ddsport.service;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.modle.VLatLngBounds;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.contast.SRInfo;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.SRUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.video.mc.MediaHelper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SportUtils {
	private static final String TAG = "SportUtils";
	/**
	 * Name prefixes and the ".gpx" suffix used to build track file names; deleteSportFile, for
	 * example, looks for NAME_NORMAL + name + NAME_SUFFIX and then NAME_SR + name + NAME_SUFFIX.
	 */
	public static final String ROADDATA_NAME = "road_";
	public static final String CRADATA_NAME = "car_";
	public static final String NAME_SR = "sr_";
	public static final String NAME_SR2 = "sr2_";
	public static final String NAME_SRGPS = "srgps_";
	public static final String NAME_NORMAL = "normal_";
	public static final String NAME_SUFFIX = ".gpx";
	public static final String CRAINFO_SUFFIX = ".cw";
	public static final String NAME_SR_ROAD_FILE_END = "$ADASEND_ROAD";
	public static final String NAME_SR_CAR_FILE_END = "$ADASEND_CAR";
	public static final String NAME_SR_SR_FILE_END = "$GSENSORENDTIME";
	public static final String NAME_SR_NORMAL_FILE_END = "$GPSENDTIME";
	public static boolean isTest = false;
	/**
	 * 骑行数据
	 */
	public static final String RIDE_NAME = "ride_";
	
	/**
	 * 本地裁剪骑行
	 */
	public static final int LOCAL_CLIP_GPX_RIDE = 3;
	
	/**
	 * 原始骑行
	 */
	public static final int LOCAL_ORIGIN_GPX_RIDE = 9;

	public static final int SR2_FILE_SECOND_FRAME = 30;

	/**
	 * Hours without a leading zero on a 24-hour clock; FORMAT_FULL_DATE puts an abbreviated month
	 * name before the day and year.
	 */
	public static final String FORMAT_ONLY_DAY = "H:mm:ss";
	public static final String FORMAT_FULL_DATE = "MMM dd.yyyy H:mm:ss";


	/**
	 * The whole transfer runs in the vrun body of a VRunnable started here, so the caller learns
	 * the outcome only through callback. callback.callBack(true) is reached only after a file of
	 * at least 100 bytes unzips. Each failing step calls callBack(false).
	 */
	public static void downFile(final @Nullable String fileUrl, final File destFile, final VCallBack callback) {
		String newfileUrl = fileUrl;
		VLog.v(TAG, "down_sport_file newfileUrl:" + newfileUrl);
		new VRunnable("down_sport_file") {
			@Override
			public void vrun() {
				// isInterrupt always returns false, so this listener never asks the downloader to
				// stop. Only onFinish and onDownError report a result.
				DownloadProgressListener transferListener = new DownloadProgressListener() {
					@Override
					public void onStopped(String errMsg) {
					}
					@Override
					public boolean isInterrupt() {
						return false;
					}
					@Override
					public void onStart(long totalSize) {
					}
					@Override
					public void onFinish(String tempFile) {
						File file = new File(tempFile);
						// A result under 100 bytes is deleted as unusable. This branch reports
						// failure to the callback.
						if(file.length() < 100){
							file.delete();
							VLog.e(TAG, tempFile + " file length exception.");
							callback.callBack(false);
							return;
						}

						VLog.v(TAG, "onFinish downedFile:" + tempFile);
						// Unzips into StorageMgr.CACHE_PATH_SPORT; on failure the downloaded
						// archive is deleted so a broken file is not reused.
						if(!CommonUtil.unZip(tempFile, StorageMgr.CACHE_PATH_SPORT, true)){
							FileUtils.deleteFile(tempFile);
							VLog.e(TAG, tempFile + " unTar fail. delete it.");

							callback.callBack(false);
							return;
						}

						// Runs after the unzip, because the split works on the extracted data
						// named after the archive.
						SRCardDataUtils.separationSRDATA(FileUtils.getFileName(tempFile));
						callback.callBack(true);
					}
					@Override
					public void onDownloadSize(long downloadSize) {
					}
					@Override
					public void onDownError(TransportException exception) {
						callback.callBack(false);
						VLog.e(TAG, " file download error" + exception);
					}
				};
				HttpDownloader httpDownloader = new HttpDownloader();
				try {
					// An IOException thrown here is reported as a failure in the same way as an
					// onDownError call.
					httpDownloader.downloadFile(newfileUrl, destFile, transferListener, true);
				} catch (IOException e) {
					e.printStackTrace();
					callback.callBack(false);
				}
			}
		}.start();
	}

	@SRInfo
	public static int getDefaultSrInfo(VVideo vVideo, @Nullable Device videoDevice) {
		if (SRUtils.isRideSr(vVideo.srInfo)
				|| SRUtils.isRideGsensor6(vVideo.srInfo)) {
			return vVideo.srInfo;
		}

		if (vVideo.isTripVideo()) {
			return 5;
		}
		
		// A device passed in takes priority over the one attached to the video; with neither, only
		// the last rule applies.
		Device bindDevice = videoDevice;
		if (videoDevice == null) {
			bindDevice = vVideo.getDevice();
		}
		int deviceSRInfo = 0;
		if (null != bindDevice) {
			deviceSRInfo = bindDevice.getSrInfo();
			VLog.v(TAG, "getDefaultSrInfo device.getSrInfo():" + deviceSRInfo);
			if (bindDevice.isSupportPiRide()) {
				return 5;
			}
			
			if (SRUtils.isRideGsensor6(deviceSRInfo)) {
				return 7;
			}
		}
		
		VLog.v(TAG, "AppLib.getInstance().localResMgr.SRStyle:" + AppLib.getInstance().localResMgr.SRStyle);
		return vVideo.srInfo == -200 ? AppLib.getInstance().localResMgr.SRStyle : vVideo.srInfo;
	}

	/**
	 * Returns {create time in ms, duration, time-lapse rate}, all 0 where nothing is found except
	 * the time, which falls back to the current time. The timestamp is the first segment that is
	 * 14 digits long.
	 */
	public static long[] getVideoCreateTimeAndDuration(String url){
		long[] sportArray = new long[3];
		String fileName = FileUtils.getUrlFileName(url);
		String[] fileNameArray = fileName.split("_");
		int index = -1;
		String fileTime = fileName;
		for(int i = 0; i < fileNameArray.length; i++){
			if(fileNameArray[i].length()== 14 && StringUtils.isNumeric(fileNameArray[i])){
				fileTime = fileNameArray[i];
				index = i;
				break;
			}
		}
		String duration = "0";
		if (index != -1) {
			// Names starting with "S" give duration = first segment after the timestamp divided by
			// the second, with a divisor of at least 1. handlerStr turns a missing or bad segment
			// into 0.
			if(fileNameArray[0].toUpperCase().startsWith("S")){
				fileTime = fileNameArray[index];
				duration = String.valueOf(NumUtil.saveDiv(fileNameArray.length > index + 1 ? handlerStr(fileNameArray[index+1]) : 0,
						Math.max(fileNameArray.length > index + 2 ? handlerStr(fileNameArray[index+2]) : 1, 1)));
			} else {
				// Each of the next two segments that is numeric but not 14 long is appended to
				// fileTime and becomes the duration, so the later one wins. With segments [T, 10,
				// 60] fileTime is "T_10_60", the duration is 60 and the create time is T plus 10
				// s. With [T, 60] the create time is just T.
				if(fileNameArray.length > index + 1){
					if(isDurationSegment(fileNameArray[index + 1])){
						fileTime += "_"+fileNameArray[index+1];
						duration = fileNameArray[index+1];
					}
				}
				if(fileNameArray.length > index + 2){
					if(isDurationSegment(fileNameArray[index + 2])){
						fileTime += "_"+fileNameArray[index+2];
						duration = fileNameArray[index+2];
					}
				}
			}
		}
		sportArray[0] = getVideoCreateTimeByName(fileTime);

		try {
			// If the duration text does not parse, the exception skips the rate lookup too,
			// leaving both slots at 0.
			sportArray[1] = Long.parseLong(duration);
			if(index != -1){
				// An "x<digits>" tag after the timestamp sets the rate first. Failing that, any
				// numeric segment two places after the timestamp is taken as the rate.
				for(int i = index + 1; i < fileNameArray.length; i++){
					int timeLapseRate = parseTimeLapseRateTag(fileNameArray[i]);
					if (timeLapseRate > 0) {
						sportArray[2] = timeLapseRate;
						break;
					}
				}
				if(sportArray[2] <= 0 && fileNameArray.length > index + 2 && StringUtils.isNumeric(fileNameArray[index+2])){
					sportArray[2] = Long.parseLong(fileNameArray[index + 2]);
				}
			}
		}catch (Exception e){
			VLog.e(TAG, e);
		}


		return sportArray;
	}

	/**
	 * Parses the first segment of the name returned by getVideoNameNoExByPath, which starts with
	 * the timestamp when one was found. For non-S files with exactly three segments, the middle
	 * one is added in seconds. Any exception yields the current time.
	 */
	public static long getVideoCreateTimeByPath(String videoPath){
		long createTime;
		String videoName = FileUtils.getFileName(videoPath);
		String videoNoExName = getVideoNameNoExByPath(videoPath);
		boolean isSFile = PlaybackFileInfo.isSFile(videoName);
		DateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		try {
			String[] fileNameArray = videoNoExName.split("_");

			Date date = simpleDateFormat.parse(fileNameArray[0]);
			if(date == null){
				createTime = System.currentTimeMillis();
			}else{
				createTime = date.getTime();
				if (fileNameArray.length == 3 && !isSFile){
					createTime += Long.parseLong(fileNameArray[1]) * 1000;
				}
			}
		} catch (Exception e) {
			createTime = System.currentTimeMillis();
			VLog.e(TAG, "通过路径取视频创建时间，出现异常", e);
		}
		return createTime;
	}

	public static long getVideoCreateTimeByName(String fileName){
		return getVideoCreateTimeByName(fileName, true);
	}

	/**
	 * Uses the default time zone and locale. When containDuration is true and the name has exactly
	 * three segments, the middle one is added as seconds: "T_10_60" gives T + 10000 ms. Any
	 * failure, including a missing or malformed timestamp, returns the current time, so callers
	 * cannot tell a failure from a real time.
	 */
	public static long getVideoCreateTimeByName(String fileName, boolean containDuration){
		long createTime;
		DateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			String[] fileNameArray;
			fileNameArray = fileName.split("_");

			Date date = simpleDateFormat.parse(fileNameArray[0]);
			createTime = date.getTime();
			if(fileNameArray.length == 3 && containDuration){
				createTime += Long.valueOf(fileNameArray[1]) * 1000;
			}
		} catch (Exception e) {
			long currentTime = System.currentTimeMillis();
			createTime = currentTime;
		}
		return createTime;
	}

	/**
	 * Like getVideoCreateTimeAndDuration but without a rate. For "S" names the duration is taken
	 * raw, not divided: the second segment after the timestamp if present, else the first.
	 */
	public static long[] getVideoNameAndDuration(String url){
		long[] sportArray = new long[2];
		String fileName = FileUtils.getUrlFileName(url);
		String[] fileNameArray = fileName.split("_");
		int index = -1;
		String fileTime = fileName;
		for(int i = 0; i < fileNameArray.length; i++){
			if(fileNameArray[i].length()== 14 && StringUtils.isNumeric(fileNameArray[i])){
				fileTime = fileNameArray[i];
				index = i;
				break;
			}
		}
		String duration = "0";
		if (index != -1) {
			if(fileNameArray[0].toUpperCase().startsWith("S")){
				fileTime = fileNameArray[index];
				if(fileNameArray.length > index+2){
					duration = fileNameArray[index+2];
				} else if(fileNameArray.length > index+1){
					duration = fileNameArray[index+1];
				}
			} else {
				if(fileNameArray.length > index + 1){
					if(isDurationSegment(fileNameArray[index + 1])){
						fileTime += "_"+fileNameArray[index+1];
						duration = fileNameArray[index+1];
					}
				}
				if(fileNameArray.length > index + 2){
					if(isDurationSegment(fileNameArray[index + 2])){
						fileTime += "_"+fileNameArray[index+2];
						duration = fileNameArray[index+2];
					}
				}
			}
		}
		if(sportArray[0] <= 0){
			sportArray[0] = getVideoCreateTimeByName(fileTime);
		}
		try {
			// A non-numeric duration, such as a text segment in the "S" branch, leaves the
			// duration at 0 and is only logged.
			sportArray[1] = Long.valueOf(duration);
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		return sportArray;
	}

	/**
	 * Numeric but not 14 digits long, so a second timestamp, as in edited names, is never read as
	 * a duration.
	 */
	private static boolean isDurationSegment(String segment) {
		return StringUtils.isNumeric(segment) && segment.length() != 14;
	}
	
	/**
	 * Reads an "x<digits>" tag, case-insensitively: "x8" and "X8" give 8, and "x0" is raised to 1.
	 * It returns 0, meaning no tag, for "x" alone, non-digits, or a number too large for an int.
	 */
	private static int parseTimeLapseRateTag(String segment) {
		if (StringUtils.isEmpty(segment)
				|| segment.length() <= 1
				|| !segment.regionMatches(true, 0, "x", 0, "x".length())) {
			return 0;
		}
		String rateText = segment.substring("x".length());
		if (!StringUtils.isNumeric(rateText)) {
			return 0;
		}
		try {
			return Math.max(Integer.parseInt(rateText), 1);
		}catch (NumberFormatException e) {
			return 0;
		}
	}


	/**
	 * 按GMT+0解析文件名中的开始时间
	 *
	 * @param fileName
	 */
	public static long getVideoStartTimeByName(String fileName) {
		long startTime = 0;
		DateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		try {
			String[] fileNameArray = fileName.split("_");
			Date date = simpleDateFormat.parse(fileNameArray[0]);
			startTime = date.getTime();
			if (fileNameArray.length == 3) {
				startTime += Long.parseLong(fileNameArray[1]) * 1000;
			}
		} catch (Exception e) {
			startTime = System.currentTimeMillis();
		}
		return startTime;
	}

	/**
	 * Reads the second segment as the timestamp, as in "f_T1_T2" forms. A name with one segment
	 * throws inside the try and yields the current time.
	 */
	public static long getVideoEditedTimeByName(String fileName){
		long createTime = 0;
		DateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			String[] fileNameArray = fileName.split("_");
			Date date = simpleDateFormat.parse(fileNameArray[1]);
			createTime = date.getTime();
		} catch (Exception e) {
			long currentTime = System.currentTimeMillis();
			createTime = currentTime;
		}
		return createTime;
	}

	/**
	 * 录像名字解析
	 * @param fileName
	 * @param startTime
	 */
	public static String getVideoNameByTime(String fileName, long startTime){
		String[] fileNameArray = fileName.split("_");
		int index = -1;
		String fileTime = fileName;
		for(int i = 0; i < fileNameArray.length; i++){
			if(fileNameArray[i].length()== 14 && StringUtils.isNumeric(fileNameArray[i])){
				fileTime = fileNameArray[i];
				index = i;
				break;
			}
		}
		long duration = 0;
		long times = 0;
		// Without a timestamp segment times stays 0, so the returned name formats time 0.
		if (index != -1) {
			if(fileNameArray.length == (index + 2) && StringUtils.isNumeric(fileNameArray[index +1])){
				duration = Long.valueOf(fileNameArray[index+1]);
			}
			if(fileNameArray.length == (index + 3) && StringUtils.isNumeric(fileNameArray[index +1])){
				duration = Long.valueOf(fileNameArray[index+1]);
			}

			if(duration != 0){
				long endTime = startTime;
				long newStartTime = duration - (endTime / 1000);
				if(newStartTime > 0){
					duration = newStartTime;
				}
			}


			DateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			try {
				Date date = simpleDateFormat.parse(fileTime);
				times += date.getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
			times += startTime;
		}
		fileTime = format(times, "yyyyMMddHHmmss");
		if (duration != 0){
			fileTime += "_" + duration;
		}
		VLog.v(TAG, "getVideoNameByTime:" + fileTime);
		return fileTime;
	}

	/**
	 * 名字解析
	 * @param fileName
	 */
	public static String getVideoNameByName(String fileName){
		boolean flag = fileName.contains("_A");
		String[] fileNameArray = fileName.split("_");
		int index = -1;
		String fileTime = fileName;
		for(int i = 0; i < fileNameArray.length; i++){
			if(fileNameArray[i].length()== 14 && StringUtils.isNumeric(fileNameArray[i])){
				fileTime = fileNameArray[i];
				index = i;
				break;
			}
		}
		long duration = 0;
		if (index != -1) {
			DateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			try {
				Date date = simpleDateFormat.parse(fileTime);
				duration = date.getTime();
			} catch (Exception e) {
				long currentTime = System.currentTimeMillis();
				duration = currentTime;
			}
		}
		fileTime = format(duration, "yyyyMMddHHmmss");

		return flag ? fileTime + "_A" : fileTime;
	}

	/**
	 * 移除视频上的H265标识,如有
	 *
	 * @param videoName 视频名称
	 */
	public static String removeH265VideoName(String videoName) {
		if (!isH265VideoFile(videoName)) {
			return videoName;
		}
		if (StringUtils.isEmpty(videoName)) {
			return videoName;
		}
		int index = videoName.toUpperCase().indexOf("_H.MP4");
		if (index == -1) {
			return videoName;
		}
		String name = videoName.substring(0, index);
		String filePostfix = FileUtils.getFileExtension(videoName);
		return name + "." + filePostfix;
	}

	/**
	 * 设置视频的H265标识
	 *
	 * @param videoName
	 */
	public static String setH265VideoName(String videoName) {
		if (isH265VideoFile(videoName)) {
			return videoName;
		}
		String name = FileUtils.getFileNameNoEx(videoName);
		String filePostfix = FileUtils.getFileExtension(videoName);
		return name + "_H." + filePostfix;
	}

	

	/**
	 * A new formatter per call, since SimpleDateFormat instances are not safe to share across
	 * threads. Locale.ENGLISH fixes month and day names, while the default time zone applies.
	 */
	public static String format(long time, String patten) {
		return new SimpleDateFormat(patten,Locale.ENGLISH).format(time);
	}
	
	public static String getStringTimeSlot(long time) {
		return getStringTimeSlot("HH:mm", time);
	}
	public static String getStringTimeSlot(String pattren, long time) {
		return TimeUtils.format(time, pattren, true);
	}

	/**
	 * 计算点在地图上的坐标，相当于getPixelsForLatLng
	 */
	public static void computePoint(VLatLng mapCenter, VLatLng point, Point screenPt, double spanPixel, PointF pointF) {
		if(point == null || screenPt == null || mapCenter == null)
			return;
		screenPt.x = (int) (pointF.x + (point.longitude - mapCenter.longitude) / spanPixel);
		screenPt.y = (int) (pointF.y - (point.latitude - mapCenter.latitude) / spanPixel);
	}


	/**
	 * Takes the larger degrees-per-pixel of the two axes so the whole bounds fit in rect. Latitude
	 * 0.2° over 400 px gives 0.0005 and longitude 0.3° over 300 px gives 0.001, so 0.001 is
	 * returned.
	 */
	public static double getPixelSpan(VLatLngBounds bounds, RectF rect) {
		return Math.max(bounds.getLatitudeSpan() / rect.height(), bounds.getLongitudeSpan() / rect.width());
	}

	/**
	 * Strips spaces and drops everything from the first "(": "1 20(x)" gives 120. Empty or
	 * unparseable text gives 0.
	 */
	private static Integer handlerStr(String text){
		if(!TextUtils.isEmpty(text)){
			text = text.replace(" ", "");
			if (text.contains("(")){
				text = text.substring(0, text.indexOf("("));
			}
			try {
				return Integer.parseInt(text);
			}catch (Exception e){
				VLog.e(TAG, e);
			}
		}
		return 0;
	}

	/**
	 * 获取本地文件的最后一行
	 *
	 * @param path
	 */
	public static String getFileLastLine(String path) {
		String line = "";
		try (RandomAccessFile randomFile = new RandomAccessFile(path,
				"r")) {
			long len = randomFile.length();
			if (len == 0L) {
				return line;
			} else {
				long pos = len - 1;
				while (pos > 0) {
					pos--;
					randomFile.seek(pos);
					if (randomFile.readByte() == '\n') {
						line = randomFile.readLine();
						break;
					}
				}
				randomFile.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return line;
	}

	/**
	 * Scans the directory for names containing ".gpx" and returns the absolute path of the first
	 * that isLimitRideGpxTime says overlaps fileName in time, or "". When several tracks overlap,
	 * the result depends on the order listFiles returns.
	 */
	public static String findGpxPathByFileName(String fileName, String filePathDir) {
		if(TextUtils.isEmpty(fileName) || TextUtils.isEmpty(filePathDir)){
			return "";
		}
		File file = new File(filePathDir);
		File[] files = file.listFiles(pathname -> pathname.getName().contains(".gpx"));
		if (files != null && files.length > 0) {
			for (File file2 : files) {
				if (SportUtils.isLimitRideGpxTime(fileName, file2.getName())) {
					return file2.getAbsolutePath();
				}
			}
		}

		return "";
	}

	/**
	 * Same search as findGpxPathByFileName: the first ".gpx" file whose time range overlaps the
	 * video, or "" when the inputs are empty, the directory cannot be listed or nothing overlaps.
	 */
	public static String findRideGpxPathByFileName(String fileName, String filePathDir) {
		if(TextUtils.isEmpty(fileName) || TextUtils.isEmpty(filePathDir)){
			return "";
		}
		File file = new File(filePathDir);
		File[] files = file.listFiles(pathname -> pathname.getName().contains(".gpx"));
		if (files != null && files.length > 0) {
			for (File file2 : files) {
				if (SportUtils.isLimitRideGpxTime(fileName, file2.getName())) {
					return file2.getAbsolutePath();
				}
			}
		}

		return "";
	}

	/**
	 * The date part comes from name, read as yyyyMMddHHmmss in the default locale. The clock part
	 * comes from startTime. A ParseException yields "".
	 */
	public static String getFileTitle(String name, long startTime) {
		try {
			DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
			Date date = dateFormat.parse(name);
			long videoTime = date.getTime();
			return TimeUtils.format(videoTime, "yyyy/MM/dd", true) + " " + getStringTimeSlot("HH:mm:ss", startTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * True only for "f_" names with at least two segments exactly 14 characters long, such as
	 * "f_T1_T2". Segment length is checked, not whether the segment is numeric.
	 */
	public static boolean isEditedFile(String name) {
		if (StringUtils.isEmpty(name)) {
			return false;
		}
		String fileName = FileUtils.getUrlFileName(name);
		boolean flag = false;
		if (!StringUtils.isEmpty(fileName)) {
			if (fileName.startsWith("f_")) {
				if (fileName.contains("_")) {
					String[] files = fileName.split("_");
					if (files.length > 0) {
						int flagCount = 0;
						for (String nameFlag : files) {
							int timeLength = nameFlag.length();
							if (timeLength == 14) {
								flagCount++;
							}
						}
						if (flagCount >= 2) {
							flag = true;
						}
					}
				}
			}
		}

		return flag;
	}

	/**
	 * Counts segments of length 13 or 14. An unedited name returns the first one, and an edited
	 * name (per isEditedFile) returns the second, so "f_T1_T2" gives T2. Returns null when none
	 * qualifies.
	 */
	public static String getEditedFileTimestamp(String name) {
		if (StringUtils.isEmpty(name)) {
			return null;
		}
		boolean flag = isEditedFile(name);
		String fileName = FileUtils.getUrlFileName(name);
		if (!StringUtils.isEmpty(fileName)) {
			if (fileName.contains("_")) {
				String[] files = fileName.split("_");
				int flagCount = 0;
				for (String f : files) {
					int length = f.length();
					if (length == 13 || length == 14) {
						flagCount++;
						if (!flag) {
							return f;
						} else if (flagCount >= 2) {
							return f;
						}
					}
				}
			}
		}

		return null;
	}

	@SuppressLint("SimpleDateFormat")
	public static String[] getEditedTimestamps(String name) {
		String[] strs = new String[2];
		String fileName = FileUtils.getUrlFileName(name);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		if (fileName.contains("_")) {
			String[] files = fileName.split("_");
			if (files.length > 0) {
				int idx = 0;
				for (String f : files) {
					int timeLength = f.length();
					if (timeLength == 14) {
						if (idx == 1) {
							strs[idx] = dateFormat.format(System.currentTimeMillis());
						} else {
							strs[idx] = f;
						}
						idx++;
					}
				}
				if (idx == 1) {
					strs[1] = dateFormat.format(System.currentTimeMillis());
				}
			}
		} else {
			if (StringUtils.isNumeric(fileName)) {
				strs[0] = fileName;
				strs[1] = dateFormat.format(System.currentTimeMillis());
			}
		}

		return strs;
	}

	/**
	 * Checks only the last "_" segment for "H.MP4", ignoring case, so "T_60_H.mp4" is true.
	 * Without any "_", the whole name is that segment.
	 */
	public static boolean isH265VideoFile(String name) {
		if (StringUtils.isEmpty(name)) {
			return false;
		}
		String[] files = name.split("_");
		boolean flag = false;
		if (files.length > 0) {
			String tag = files[files.length - 1];
			if (!StringUtils.isEmpty(tag) && tag.toUpperCase().contains("H.MP4")) {
				flag = true;
			}
		}

		return flag;
	}

	public static boolean isH265VideoFileByMedia(String filePath){
		boolean isH265 = false;
		if(StringUtils.isEmpty(filePath) || filePath.startsWith("http"))
			return isH265;

		Uri uri;
		if (filePath.startsWith("file://"))
			uri = Uri.parse(filePath);
		else
			uri = Uri.parse("file://" + filePath);
		String mine = MediaHelper.GetFrameMine(uri);
		if(mine != null && mine.contains("hevc")) {
			isH265 = true;
		}
		return isH265;
	}

	/**
	 * Containment test: the video's range, from start to start plus duration seconds, must lie
	 * wholly inside the track's range. Both ranges come from getVideoNameAndDuration.
	 */
	public static boolean isLimitGpxTime(String videoName, String gpxName) {
		long[] videoDurations = getVideoNameAndDuration(videoName);
		long[] gpxDurations = getVideoNameAndDuration(gpxName);
		long videoStartTime = videoDurations[0];
		long gpxStartTime = gpxDurations[0];
		return videoStartTime >= gpxStartTime && (videoStartTime + videoDurations[1] * 1000) <= (gpxStartTime + gpxDurations[1] * 1000);
	}

	//判断骑行视频时间与骑行记录是否匹配
	//视频开始时间或者结束时间在骑行开始结束时间范围内即可
	public static boolean isLimitRideGpxTime(String videoName, String gpxName) {
		// Track names containing "ble_temp_" never match.
		if(gpxName.contains("ble_temp_")){
			return false;
		}
		long[] videoDurations = getVideoCreateTimeAndDuration(videoName);
		long videoStartTime = videoDurations[0];
		long videoEndTime = videoDurations[0] + videoDurations[1] * 1000;

		long[] gpxDurations = getVideoNameAndDuration(gpxName);
		long gpxStartTime = gpxDurations[0];
		long gpxEndTime = gpxDurations[0] + gpxDurations[1] * 1000;

		// A match is the video start inside the track, the video end inside the track, or the
		// track wholly inside the video. A track covering 10:00 to 10:30 matches a video spanning
		// 10:25 to 10:35 through the second case.
		return (gpxStartTime <= videoStartTime && videoStartTime <= gpxEndTime)
				|| (gpxStartTime <= videoEndTime && videoEndTime <= gpxEndTime)
				|| (videoStartTime <= gpxStartTime && gpxEndTime <= videoEndTime);
	}

	/**
	 * The first "x<rate>" tag in the file name wins. Only S files fall back to a numeric segment
	 * two places after the timestamp: segments [S, T, 600, 4] give 4. Any other case, or an
	 * exception, gives 1.
	 */
	public static int getTimeLapseRate(String videoPath) {
		if (StringUtils.isEmpty(videoPath)) {
			return 1;
		}
		String localPath = FileUtils.getFileName(videoPath);
		if (StringUtils.isEmpty(localPath)) {
			return 1;
		}
		try {
			int extIndex = localPath.lastIndexOf('.');
			String pathNoExt = extIndex > 0 ? localPath.substring(0, extIndex) : localPath;
			String[] parts = pathNoExt.split("_");
			for (String part : parts) {
				int videoPathLen = parseTimeLapseRateTag(part);
				if (videoPathLen > 0) {
					return videoPathLen;
				}
			}
			if (!PlaybackFileInfo.isSFile(localPath)) {
				return 1;
			}
			for (int i = 0; i < parts.length; i++) {
				if (parts[i].length() == 14 && StringUtils.isNumeric(parts[i])) {
					if (parts.length > i + 2 && StringUtils.isNumeric(parts[i + 2])) {
						return Math.max(Integer.parseInt(parts[i + 2]), 1);
					}
					return 1;
				}
			}
		} catch (Exception e) {
			VLog.e(TAG, "解析缩时倍率出现异常，videoPath = " + videoPath, e);
		}
		return 1;
	}

	/**
	 * Adds "_x<rate>" before a trailing "_H" so the H.265 marker stays last. With rate 4,
	 * "a_T_60_H.mp4" becomes "a_T_60_x4_H.mp4". A rate of 1 or less, or a name that already has a
	 * tag, is returned unchanged.
	 */
	public static String appendTimeLapseRateTag(String videoPath, int rate) {
		if (StringUtils.isEmpty(videoPath) || rate <= 1) {
			return videoPath;
		}
		int lastDot = videoPath.lastIndexOf('.');
		String pathNoExt = lastDot > 0 ? videoPath.substring(0, lastDot) : videoPath;
		String ext = lastDot > 0 ? videoPath.substring(lastDot) : "";
		String[] parts = pathNoExt.split("_");
		for (String part : parts) {
			if (parseTimeLapseRateTag(part) > 0) {
				return videoPath;
			}
		}
		String rateTag = "_x" + rate;
		// Index of the "_" in a trailing "_H", which is two characters from the end of pathNoExt.
		int hIndex = pathNoExt.length() - 1 - "H".length();
		if (hIndex >= 0 && pathNoExt.regionMatches(true, hIndex, "_H", 0, "_H".length())) {
			return pathNoExt.substring(0, hIndex) + rateTag + pathNoExt.substring(hIndex) + ext;
		}
		return pathNoExt + rateTag + ext;
	}

	/**
	 * 轨迹文件改名（移到目标路径）；跨存储改名失败时复制后删除源文件
	 */
	public static boolean renameSportFile(String sourcePath, String targetPath) {
		File source = new File(sourcePath);
		File target = new File(targetPath);
		File parent = target.getParentFile();
		// The parent directory is created first, because renameTo and the copy both need it to
		// exist.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		if (source.renameTo(target)) {
			return true;
		}
		VLog.v(TAG, "renameSportFile rename failed, copy:" + sourcePath + " -> " + targetPath);
		// Fallback when renameTo fails, for example across storage volumes. The source is deleted
		// only after a successful copy, and false means the source is still in place.
		if (FileUtils.copyFile(sourcePath, targetPath)) {
			source.delete();
			return true;
		}
		return false;
	}

	/**
	 * 文件删除
	 */
	public static void deleteSportFile(String filePathName){
		if (StringUtils.isEmpty(filePathName)) {
			return;
		}
		// Tries NAME_NORMAL + name + NAME_SUFFIX first and NAME_SR + name + NAME_SUFFIX only when
		// the first is absent. The name is normalised by getVideoNameNoExByPath, and the parts are
		// joined with no separator added.
		String videoNameNoEx = SportUtils.getVideoNameNoExByPath(filePathName);
		String sportDirPath =  StorageMgr.getExtTrackSportDir();
		String sportName = sportDirPath + SportUtils.NAME_NORMAL + videoNameNoEx + SportUtils.NAME_SUFFIX;
		VLog.v(TAG, "deleteSportFile:" + filePathName + " " + sportName);
		File sportFile = new File(sportName);
		if(sportFile.exists()) {
			sportFile.delete();
		} else {
			sportName = sportDirPath + SportUtils.NAME_SR + videoNameNoEx + SportUtils.NAME_SUFFIX;
			VLog.v(TAG, "deleteSportFile:" + filePathName + " " + sportName);
			sportFile = new File(sportName);
			if(sportFile.exists()) {
				sportFile.delete();
			}
		}
	}

	/**
	 * 视频本地名字获取
	 */
	public static String getVideoNameNoExByPath(String videoPath){
		String videoName = FileUtils.getUrlFileName(videoPath);
		String[] fileNameArray = videoName.split("_");
		int index = -1;
		String fileTime = videoName;

		for(int i = 0; i < fileNameArray.length; i++){
			if(fileNameArray[i].length()== 14 && StringUtils.isNumeric(fileNameArray[i])){
				fileTime = fileNameArray[i];
				index = i;
				break;
			}
		}

		if (index != -1) {
			if(fileNameArray.length > index + 1 && StringUtils.isNumeric(fileNameArray[index+1])){
				try {
					// A numeric segment too large for an int throws here; the segment is then left
					// out and only logged.
					int time = Integer.valueOf(fileNameArray[index+1]);
					fileTime += "_" + time;
				} catch (NumberFormatException e) {
					VLog.i(TAG, fileNameArray[index+1] + e);
				}
			}
			if(fileNameArray.length > index + 2 && StringUtils.isNumeric(fileNameArray[index+2])){
				fileTime += "_" + fileNameArray[index+2];
			}
		}
		return fileTime;
	}

	@Nullable
	private static String getNotSFileUrl(@Nullable String url) {
		if(url == null)
			return null;
		String newUrl = url;
		if(newUrl.startsWith("https://")){
			newUrl = newUrl.replace("https://", "http://");
		}

		return newUrl;
	}
}
