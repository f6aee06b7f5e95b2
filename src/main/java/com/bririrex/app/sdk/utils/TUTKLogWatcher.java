/*
 * Captures logcat output for a fixed set of camera-related tags into a new timestamped text file
 * under a "tutk" folder, through a logcat child process held by a single shared instance. init
 * stores the application context, which stopWatch later uses to send a media-scan broadcast for
 * the file; without init that broadcast is skipped. startWatch first stops any running capture,
 * clears the existing log buffer, then starts a logcat process that writes to the file until
 * stopWatch destroys it.
 */
package com.bririrex.app.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.bririrex.app.sdk.utils.file.FilePathUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TUTKLogWatcher {

	public static final String TAG = "TUTKLogWatcher";
	private static final String LOG_FILE_PREFIX = "log_by_watcher_";
	private static final String LOG_FILE_SUFFIX = ".txt";
	/**
	 * Resolved once, when the class loads; a null or empty value makes every startWatch call give
	 * up.
	 */
	private static final String sLogDirPath = FilePathUtils.getExtPriLogDir();

	private Context mContext;
	private File mLogcatFile;
	private Process mLogcatProcess;

	private static volatile TUTKLogWatcher instance = null;

	private TUTKLogWatcher() {

	}

	private File createNewLogFile() {
		File saveDir = new File(sLogDirPath, "tutk");
		if (!saveDir.exists() && !saveDir.mkdirs()) {
			Log.e(TAG, "LogWatcher: create new save dir failed");
			return null;
		}
		// The name has a resolution of one second, so a second start within the same second fails
		// at createNewFile and yields null.
		String newFileName = LOG_FILE_PREFIX + getCurrentTimeStr() + LOG_FILE_SUFFIX;
		File file = new File(saveDir, newFileName);
		try {
			if (!file.createNewFile()) {
				Log.e(TAG, "LogWatcher: create new log file failed");
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file;
	}

	private static String getCurrentTimeStr() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
		return dateFormat.format(new Date(System.currentTimeMillis()));
	}

	public static TUTKLogWatcher getInstance() {
		if (instance == null) {
			synchronized (TUTKLogWatcher.class) {
				// The second check inside the lock, together with the volatile field, keeps two
				// threads from each creating an instance and makes sure others see a fully built
				// one.
				if (instance == null) {
					instance = new TUTKLogWatcher();
				}
			}
		}
		return instance;
	}

	private static void notifySystemToScan(Context context, File file) {
		if (context == null || file == null) {
			return;
		}
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(file);
		scanIntent.setData(uri);
		context.sendBroadcast(scanIntent);
	}

	public TUTKLogWatcher init(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("LogWatcher: init failed, context can not be null");
		}
		// The application context is kept rather than the argument, so the singleton does not hold
		// on to an activity.
		mContext = context.getApplicationContext();
		return this;
	}

	public void startWatch() {
		// Called first so that only one logcat process is running; this also sends the scan
		// broadcast for the previous file.
		stopWatch();

		if (sLogDirPath == null || sLogDirPath.isEmpty()) {
			Log.e(TAG, "LogWatcher: can not watch log, the log dir can not be created");
			return;
		}
		mLogcatFile = createNewLogFile();
		if (mLogcatFile == null) {
			Log.e(TAG, "LogWatcher: can not create new log file");
			return;
		}
		Log.i(TAG, "LogWatcher: log file save path >>> " + mLogcatFile.getAbsolutePath());

		// 清空已有的log
		try {
			// waitFor lets the clear finish before the capture starts, so the file holds only
			// entries logged after this call; an interrupt restores the thread's flag and then
			// goes on.
			Process clearProcess = Runtime.getRuntime().exec("logcat -c");
			clearProcess.waitFor();
			clearProcess.destroy();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}

		// 只把以下tag的log写入文件
		String[] watchCommendArr = new String[] {
				"logcat",
				"-s", "TUTK_TKCameraKeyTask",
				"-s", "TUTK_IOTCamera",
				"-s", "TUTK_IOTCamera_ThreadConnectDev",
				"-s", "TUTK_VideoMonitor",
				"-s", "TUTK_IOTCamera_ThreadStartDev",
				"-s", "TUTK_IOTCamera_ThreadSendIOCtrl",
				"-s", "TUTK_IOTCamera_ThreadRecvIOCtrl",
				"-s", "TUTK_IOTCamera_ThreadRecvAudio",
				"-s", "TUTK_IOTCamera_ThreadSendJsonIOCtrl",
				"-s", "TUTK_IOTCamera_ThreadMediaCodecRecvVideo",
				"-s", "TUTK_MediaDecode",
				"-s", "TUTK_IOTCamera_MediaDecodeThread",
				"-s", "TUTK_Debug_MediaDecodeThreadj",
				"-s", "TUTK_h",
				"-s", "tutk_ffmpeg",
				"-s", "TUTK_ThreadSendAudio",
				"-f", mLogcatFile.getAbsolutePath()
		};
		try {
			// Repeated -s options show only the listed tags and silence all others, and -f makes
			// logcat write to the file itself. If exec fails, no process is held, but the empty
			// file remains as mLogcatFile.
			mLogcatProcess = Runtime.getRuntime().exec(watchCommendArr);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void stopWatch() {
		if (mLogcatProcess != null) {
			mLogcatProcess.destroy();
			mLogcatProcess = null;
		}
		// mLogcatFile is not reset, so calling this again broadcasts a scan of the same file once
		// more.
		if (mLogcatFile != null) {
			notifySystemToScan(mContext, mLogcatFile);
		}
	}
}
