/*
 * Reports cloud-storage user actions as collection events: media click, page view, plan click,
 * subscription banner and subscription pop-up click. Each public method checks for a non-empty
 * uuid, builds its own CollectionEvent subtype through CollectionFactory, and passes the result to
 * the shared reportService. The class keeps no state of its own, so the methods can be called in
 * any order.
 */
package com.bririrex.app.sdk.utils.statistics

import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.collection.model.CollectionEvent
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory
import com.bririrex.app.sdk.bz.collection.service.CollectionService
import com.bririrex.app.sdk.utils.VLog

/**
 * 云储存模块统计管理工具类
 */
class CloudStorageStatisticsMgr private constructor() {
    companion object {
        const val TAG = "CloudStorageStatisticsMgr"

        @JvmStatic
        val instance: CloudStorageStatisticsMgr by lazy { CloudStorageStatisticsMgr() }
    }

    /**
     * Looked up on the first report, not at construction, so AppLib only needs to be ready once an
     * event is actually sent.
     */
    private val reportService: CollectionService by lazy {
        AppLib.getInstance().reportService
    }

    /**
     * 云储存 - 素材点击事件
     * @param uuid 为空时不统计
     */
    fun reportMediaClick(uuid: String?) {
        // A null or empty uuid stops here with a debug log and no event is built. The other four
        // report methods use the same guard.
        if (uuid.isNullOrEmpty()) {
            VLog.d(TAG, "uuid 为空，中止统计")
            return
        }
        val setEvent = CollectionFactory.createCollectionEvent(
            uuid,
            CollectionEvent.CloudMediaClick()
        )
        reportService.addEvent(setEvent)
    }

    /**
     * 云储存页 - 进入云储存页进行PV统计
     * @param uuid 为空时不统计
     */
    fun reportPageView(uuid: String?) {
        if (uuid.isNullOrEmpty()) {
            VLog.d(TAG, "uuid 为空，中止统计")
            return
        }
        val setEvent = CollectionFactory.createCollectionEvent(
            uuid,
            CollectionEvent.CloudStoragePageView()
        )
        reportService.addEvent(setEvent)
    }

    /**
     * 云储存 - 套餐点击事件
     * @param uuid 为空时不统计
     */
    fun reportPlanClick(uuid: String?) {
        if (uuid.isNullOrEmpty()) {
            VLog.d(TAG, "uuid 为空，中止统计")
            return
        }
        val setEvent = CollectionFactory.createCollectionEvent(
            uuid,
            CollectionEvent.CloudPlanClick()
        )
        reportService.addEvent(setEvent)
    }

    /**
     * 云储存 - 订阅Banner事件
     * @param uuid 为空时不统计
     */
    fun reportSubBanner(uuid: String?) {
        if (uuid.isNullOrEmpty()) {
            VLog.d(TAG, "uuid 为空，中止统计")
            return
        }
        val setEvent = CollectionFactory.createCollectionEvent(
            uuid,
            CollectionEvent.CloudSubBanner()
        )
        reportService.addEvent(setEvent)
    }

    /**
     * 云储存 - 订阅弹框点击事件
     * @param uuid 为空时不统计
     */
    fun reportSubPopClick(uuid: String?) {
        if (uuid.isNullOrEmpty()) {
            VLog.d(TAG, "uuid 为空，中止统计")
            return
        }
        val setEvent = CollectionFactory.createCollectionEvent(
            uuid,
            CollectionEvent.CloudSubPopClick()
        )
        reportService.addEvent(setEvent)
    }
}
