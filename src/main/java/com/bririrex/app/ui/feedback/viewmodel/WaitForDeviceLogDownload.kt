/*
 * Gets the connected device's log file. It may turn super download on for this call, and it starts
 * a new log download only when the cached file isn't the one requested or nothing is downloading
 * and the file isn't ready. It then polls every 500 ms until downloading stops or the timeout
 * passes.
 */
package com.bririrex.app.ui.feedback.viewmodel

import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr
import com.bririrex.app.sdk.utils.FileUtils
import java.io.File
import kotlinx.coroutines.delay

/**
 * 请求当前连接设备的日志并轮询等待下载完成，超时或日志未就绪时返回 null。
 */
private suspend fun FeedbackSubmitViewModel.waitForDeviceLogDownload(
    superDownload: Boolean,
    timeoutMillis: Long,
): File? {
	val devMgr = AppLib.getInstance().devMgr ?: return null
	val connectedDevice = devMgr.curConnectDev ?: return null
	val assistMgr = devMgr.deviceAssistMgr ?: return null
	val fileKey = FileUtils.forceTrimFileName(connectedDevice.bssid)
	val logFile = File(StorageMgr.CACHE_PATH_TEMP_CAMERAS_LOG + fileKey + ".log")

	// This stays false when superDownload is false or enabling fails, so the finally block only
	// turns off what this call turned on.
	var superDownloadEnabledByCall = false
	try {
		superDownloadEnabledByCall = superDownload &&
			setSuperDownloadEnabled(connectedDevice, true)
		if (requestedDeviceLogFile != logFile ||
			(!assistMgr.isDownloadingCameraLogs(fileKey) && !isRequestedLogReady(logFile))
		) {
			requestDeviceLogDownload(connectedDevice)
		}

		val deadline = System.currentTimeMillis() + timeoutMillis
		while (System.currentTimeMillis() < deadline) {
			if (!assistMgr.isDownloadingCameraLogs(fileKey)) {
				// Once downloading stops, a file that isn't ready gives null at once without
				// waiting further.
				return logFile.takeIf { isRequestedLogReady(it) }
			}

			delay(500)
		}
		return null
	} finally {
		if (superDownloadEnabledByCall) {
			setSuperDownloadEnabled(connectedDevice, false)
		}
	}
}
