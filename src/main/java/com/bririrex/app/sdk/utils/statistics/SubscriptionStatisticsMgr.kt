/*
 * Sends subscription and payment analytics to the app's shared report service. One lazily created
 * instance offers a method per event kind. Each method wraps its arguments in the matching
 * CollectionEvent type and builds the event through CollectionFactory with the caller's uuid,
 * replacing null before the call. It then hands the event to addEvent. The report service is
 * fetched from AppLib only when the first event is reported, so AppLib must be ready by then.
 */
package com.bririrex.app.sdk.utils.statistics

import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.collection.model.CollectionEvent
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory
import com.bririrex.app.sdk.bz.collection.service.CollectionService

class SubscriptionStatisticsMgr private constructor() {

    companion object {
        const val TAG = "SubStatisticsMgr"

        @JvmStatic
        val instance by lazy { SubscriptionStatisticsMgr() }
    }

    /**
     * This is read on the first report rather than at construction, and later calls reuse the same
     * service object.
     */
    private val reportService: CollectionService by lazy { AppLib.getInstance().reportService }

    //支付失败
    fun reportPaymentFail(
        uuid: String?,
        sourcePage: String,
        planId: String,
        period: String,
        subStatus: String,
        deviceSubStatus: String,
        errorCode: String
    ) {
        // The arguments are passed by position and are all Strings, so changing their order here
        // still compiles but puts values in the wrong fields of PaymentFail.
        reportService.addEvent(
            CollectionFactory.createCollectionEvent(uuid ?: "", CollectionEvent.PaymentFail(
                sourcePage,
                planId,
                period,
                subStatus,
                deviceSubStatus,
                errorCode
            )
            )
        )
    }

    //支付成功
    fun reportPaymentSuccess(
        uuid: String?,
        sourcePage: String,
        planId: String,
        subStatus: String,
        deviceSubStatus: String
    ) {
        reportService.addEvent(
            CollectionFactory.createCollectionEvent(uuid ?: "", CollectionEvent.PaymentSuccess(
                sourcePage,
                planId,
                subStatus,
                deviceSubStatus
            )
            )
        )
    }

    //续费周期切换
    fun reportPeriodSwitch(uuid: String?, period: String) {
        // Only the chosen period is sent, with no plan or status data, unlike the other events.
        reportService.addEvent(
            CollectionFactory.createCollectionEvent(uuid ?: "", CollectionEvent.SubPeriodSwitch(
                period
            )
            )
        )
    }

    //点击订阅计划
    fun reportPlanClick(
        uuid: String?,
        planId: String,
        period: String,
        subStatus: String,
        deviceSubStatus: String
    ) {
        reportService.addEvent(
            CollectionFactory.createCollectionEvent(uuid ?: "", CollectionEvent.SubPlanClick(
                planId,
                period,
                subStatus,
                deviceSubStatus
            )
            )
        )
    }

    //查询订阅计划失败
    fun reportSubCheckFail(uuid: String?, errorCode: String) {
        // Only an error code is sent for this failure, not the source page or any status fields.
        reportService.addEvent(
            CollectionFactory.createCollectionEvent(uuid ?: "", CollectionEvent.SubCheckFail(
                errorCode
            )
            )
        )
    }

    //进入订阅界面曝光
    fun reportSubPageExposure(
        uuid: String?,
        sourcePage: String,
        subStatus: String,
        deviceSubStatus: String
    ) {
        reportService.addEvent(
            CollectionFactory.createCollectionEvent(uuid ?: "", CollectionEvent.SubPageExposure(
                sourcePage,
                subStatus,
                deviceSubStatus
            )
            )
        )
    }

}
