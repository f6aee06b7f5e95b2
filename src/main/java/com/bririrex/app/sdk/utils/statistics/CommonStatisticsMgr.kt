/*
 * Reports the app launch event at most once until the flag is reset. reportAppLaunch sets
 * appLaunchReported before it builds the event, so later calls are skipped. resetLaunchFlags
 * clears the flag, so the next call reports again.
 */
package com.bririrex.app.sdk.utils.statistics

import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.collection.model.CollectionEvent
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory
import com.bririrex.app.sdk.bz.collection.service.CollectionService
import com.bririrex.app.sdk.utils.VLog

/**
 * 公共/通用统计管理工具类
 */
class CommonStatisticsMgr private constructor() {
    companion object {
        const val TAG = "CommonStatisticsMgr"

        @JvmStatic
        val instance: CommonStatisticsMgr by lazy { CommonStatisticsMgr() }
    }

    private val reportService: CollectionService by lazy {
        AppLib.getInstance().reportService
    }

    /**
     * Held by the lazily created singleton, so it stays set for the rest of the process once a
     * launch is reported.
     */
    private var appLaunchReported = false

    /**
     * app 启动数据统计
     * 通过 appLaunchReported 标志位，确保app每次启动只会上报一次
     * @param deviceCount 设备数量
     */
    fun reportAppLaunch(deviceCount: Int) {
        if (appLaunchReported) {
            VLog.d(TAG, "app_launch 本次启动已上报，跳过")
            return
        }
        appLaunchReported = true
        val setEvent = CollectionFactory.createCollectionEvent(
            "",
            CollectionEvent.AppLaunch(deviceCount)
        )
        reportService.addEvent(setEvent)
    }

    /**
     * 重置本次app启动的上报标志位
     * 供外部在需要强制重新上报时调用
     */
    fun resetLaunchFlags() {
        appLaunchReported = false
    }
}
