/*
 * Starts the subscription screens. The linked-devices and purchase pages receive their arguments
 * as extras under MineExtras keys. My-subscription and history open only when NetworkKtUtils
 * reports a network; otherwise a network-error toast is shown and no activity starts.
 * @JvmOverloads lets Java callers omit trailing defaulted arguments.
 */
package com.bririrex.app.ui.router.mine

import android.content.Context
import android.content.Intent
import com.bririrex.app.sdk.extentions.showToast
import com.bririrex.app.ui.activity.SubscriptionActivity
import com.bririrex.app.ui.activity.subscription.MySubscriptionActivity
import com.bririrex.app.ui.activity.subscription.SubHistoryActivity
import com.bririrex.app.ui.activity.subscription.SubLinkedDevicesActivity
import com.bririrex.app.ui.util.NetworkKtUtils
import com.bririrex.vcameraclient.R

/**
 * 个人中心（mine 模块）路由：
 * - 订阅管理入口
 * - 关联设备页
 */
object MineKtIntents {
    private const val TAG = "MineKtIntents"

    /**
     * 关联设备页跳转。
     *
     * @param planName      套餐名称
     * @param maxDevices    最大设备数
     * @param linkedDevices 已关联设备数
     */
    @JvmStatic
    @JvmOverloads
    fun routeToLinkedDevices(context: Context, planName: String = "", maxDevices: Int = 2, linkedDevices: Int = 0) {
        // With only a context passed, the extras hold an empty plan name, a maximum of 2 devices
        // and 0 linked devices.
        val intent = Intent(context, SubLinkedDevicesActivity::class.java)
        intent.putExtra(MineExtras.PLAN_NAME, planName)
        intent.putExtra(MineExtras.MAX_DEVICES, maxDevices)
        intent.putExtra(MineExtras.LINKED_DEVICES, linkedDevices)
        context.startActivity(intent)
    }

    /** 跳转订阅管理页（我的订阅） */
    @JvmStatic
    fun routeToMySubscription(context: Context) {
        // The check runs once, before starting the activity, so the page can still open and then
        // lose the connection.
        if (NetworkKtUtils.isNetworkAvailable(context)) {
            context.startActivity(Intent(context, MySubscriptionActivity::class.java))
        } else {
            showToast(R.string.common_empty_network_error)
        }
    }

    /** 跳转订阅历史页 */
    @JvmStatic
    fun routeToSubHistory(context: Context) {
        if (NetworkKtUtils.isNetworkAvailable(context)) {
            context.startActivity(Intent(context, SubHistoryActivity::class.java))
        } else {
            showToast(R.string.common_empty_network_error)
        }
    }

    /** 跳转订阅选购页 */
    @JvmStatic
    @JvmOverloads
    fun routeToSubscription(context: Context, sourcePage: String = "other", autoPurchase: Boolean = false, devUuid: String? = null) {
        // The defaults send source page "other", no auto purchase, and a null device UUID.
        val intent = Intent(context, SubscriptionActivity::class.java)
        intent.putExtra(MineExtras.KEY_SUB_SOURCE_PAGE, sourcePage)
        intent.putExtra(MineExtras.KEY_SUB_AUTO_PURCHASE, autoPurchase)
        // A null devUuid is still stored, so hasExtra reports the key as present while
        // getStringExtra returns null.
        intent.putExtra(MineExtras.KEY_SUB_DEV_UUID, devUuid)
        context.startActivity(intent)
    }
}
