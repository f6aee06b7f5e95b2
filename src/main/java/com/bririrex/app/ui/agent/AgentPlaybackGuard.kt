/*
 * Checks before Agent playback that a connected device still matches a given bssid and that a file
 * has finished downloading to local storage.
 */
package com.bririrex.app.ui.agent

import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile
import com.bririrex.app.sdk.bz.devmgr.model.Device

import java.io.File

/**
 * Agent 回放路由的客户端预校验工具。
 *
 * 校验两件事：
 *   1. 当前在线设备仍然对应传入的 bssid。
 *   2. 文件实际下载完成（本地文件在盘上）。
 */
object AgentPlaybackGuard {

    /**
     * 用户当前是否有在线且 bssid 匹配。bssid 缺失时视为宽松匹配（任一在线设备即可）。
     */
    fun isSameDeviceOnline(bssid: String?): Boolean {
        val curDev = onlineDevice() ?: return false
        if (bssid.isNullOrEmpty()) return true
        // A child device is compared using its parent's bssid.
        val targetBssid = (curDev.parentDev ?: curDev).bssid
        return bssid == targetBssid
    }

    /**
     * 获取当前在线设备，无在线设备时返回 null。
     */
    fun onlineDevice(): Device? {
        val curDev = AppLib.getInstance().devMgr?.curConnectDev
        return if (curDev != null && curDev.isConnected) curDev else null
    }

    /**
     * 视频是否已下载到本地且文件存在。
     */
    fun isFileDownloaded(file: VBaseFile): Boolean {
        val path = file.localUrl
        // All three must hold: the finished flag, a non-empty local path and something existing at
        // that path.
        return file.isDownFinish && !path.isNullOrEmpty() && File(path).exists()
    }
}
