/*
 * Handles a tap on the subscription entry. After a login check, it refreshes the subscription
 * state on an IO coroutine tied to the activity's lifecycle. Back on the main thread, it picks a
 * destination from the latest snapshot, or from the global view model when there is no snapshot. A
 * loading dialog covers the refresh, and a separate one covers any bind request. Binding starts
 * only from the popup's confirm callback, and its result is shown as a toast.
 */
package com.bririrex.app.ui.activity.subscription

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.router.mine.MineKtIntents
import com.bririrex.app.ui.util.ServerUiUtils
import com.bririrex.app.ui.util.VToast
import com.bririrex.app.ui.util.ViewModelUtils
import com.bririrex.app.ui.util.popup.LoadingMgr
import com.bririrex.app.ui.util.popup.XPopupUtils
import com.bririrex.vcameraclient.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 订阅相关入口（模块内统一跳转点）。
 *
 * - 登录后先向服务端刷新一次订阅状态（失败会回退到缓存状态并记录日志）；
 * - 未订阅时跳转订阅页；
 * - 已订阅但当前设备未绑定且有空闲额度时弹出弹窗，用户确认后直接在当前页发起绑定；
 * - 其余已订阅情况跳转「我的订阅」。
 */
object SubscriptionEntryHelper {

    private const val TAG = "SubscriptionEntryHelper"

    /**
     * 入口点击统一出口。
     *
     * @param activity 当前页面的 Activity（弹窗与提示要在 UI 线程显示）。
     * @param uuid 当前相关设备 UUID（可为空）。
     * @param sourcePage 来源页。
     */
    @JvmStatic
    @JvmOverloads
    fun onClick(activity: Activity, uuid: String? = null, sourcePage: String = "other") {
        ServerUiUtils.checkLogonAndDoSomething(activity, object : ServerUiUtils.OnLogonCallback {
            override fun onLogon(isUserJustLogon: Boolean) {
                // The isUserJustLogon flag is ignored, so a fresh login and an existing session
                // take the same refresh path.
                refreshAndDispatch(activity, uuid, sourcePage)
            }
        })
    }

    private fun refreshAndDispatch(activity: Activity, uuid: String?, sourcePage: String) {
        val loadingMgr = LoadingMgr.getInstance(activity, activity.getString(R.string.comm_con_waiting))
        loadingMgr.show()

        // An activity that is not a LifecycleOwner has no coroutine scope. The refresh is skipped,
        // and the dialog must be dismissed here or it would stay on screen.
        val lifecycle = (activity as? LifecycleOwner)?.lifecycleScope
        if (lifecycle == null) {
            loadingMgr.dismiss()
            VLog.w(TAG, "activity is not LifecycleOwner, skip refresh and use cached state")
            dispatchByEffectiveState(activity, uuid, sourcePage)
            return
        }

        lifecycle.launch(Dispatchers.IO) {
            // Any exception becomes false, so a failed query still reaches dispatch with the
            // cached state instead of ending the coroutine with the dialog still showing.
            val success = try {
                // 在 IO 线程使用同步接口查询订阅状态。
                GlobalSubscriptionManager.querySubscribedFromServerSync()
            } catch (e: Exception) {
                VLog.e(TAG, e)
                false
            }
            // NonCancellable lets the dismiss run even if the lifecycle scope was cancelled
            // meanwhile. Main is required because the dialog and navigation touch views.
            withContext(NonCancellable + Dispatchers.Main) {
                loadingMgr.dismiss()
                // The dialog is already dismissed above, so returning here for a finishing
                // activity leaves nothing on screen.
                if (activity.isFinishing || activity.isDestroyed) return@withContext
                if (!success) {
                    VLog.w(TAG, "refresh subscription state failed, fallback to cached state")
                }
                // 刷新完成后再分发；失败时仅记录日志并使用缓存状态。
                dispatchByEffectiveState(activity, uuid, sourcePage)
            }
        }
    }

    /**
     * 根据订阅状态、空闲额度与设备绑定情况分发到对应页面或弹窗。
     */
    private fun dispatchByEffectiveState(activity: Activity, uuid: String?, sourcePage: String) {
        val vm = ViewModelUtils.getGlobalViewModel()
        /**
         * 优先使用全局快照，快照缺失时回退到 GlobalViewModel（vm 可能为 null）。
         */
        val snap = GlobalSubscriptionManager.latestSnapshot
        // Each of the three values falls back on its own. If the view model is also null, quota
        // and the bound list become null, which blocks the bind popup.
        val isSubscribed = snap?.subscribed ?: GlobalSubscriptionManager.isSubscribed()
        val idleQuota = snap?.idleQuota ?: vm?.idleQuota?.value
        val boundUuids = snap?.boundUuids ?: vm?.boundUuids?.value
        /**
         * uuid 非空且不在已绑定列表中（或没有已绑定列表）时，视为当前设备未绑定。
         */
        val isDeviceUnbound = uuid != null && (boundUuids == null || !boundUuids.contains(uuid))
        VLog.d(
            TAG,
            "dispatchByEffectiveState: isSubscribed=$isSubscribed quota=$idleQuota " +
                "bound=$boundUuids uuid=$uuid deviceUnbound=$isDeviceUnbound fromSnapshot=${snap != null}"
        )

        // Example: subscribed, uuid "A", bound ["B"], quota 2 gives the bind popup. The same case
        // with quota 0 or null goes to My Subscription, and so does a null uuid, because the
        // device then never counts as unbound.
        if (isSubscribed) {
            // 已订阅：设备未绑定且有空闲额度时询问是否绑定，否则跳转「我的订阅」
            if (isDeviceUnbound && idleQuota != null && idleQuota > 0) {
                VLog.d(TAG, "showSubBind4gAsk: uuid=$uuid idleQuota=$idleQuota")
                XPopupUtils.showSubBind4gAsk(activity) {
                    bindCurrentDevice(activity, uuid)
                }
            } else {
                MineKtIntents.routeToMySubscription(activity)
            }
        } else {
            // 未订阅：跳转订阅页
            MineKtIntents.routeToSubscription(activity, sourcePage = sourcePage, autoPurchase = false, devUuid = uuid)
        }
    }

    private fun bindCurrentDevice(activity: Activity, uuid: String?) {
        // A blank uuid can pass the unbound check, so it is rejected here before any dialog or
        // request.
        if (uuid.isNullOrBlank()) {
            VToast.makeLong(R.string.user_third_bind_failed)
            return
        }
        val loadingMgr = LoadingMgr.getInstance(activity, activity.getString(R.string.comm_con_waiting))
        loadingMgr.show()
        // The second and fourth callback values are not used; only success and msg decide the
        // toast.
        GlobalSubscriptionManager.bindDevices(
            uuids = listOf(uuid),
            onResult = { success, _, msg, _ ->
                loadingMgr.dismiss()
                if (success) {
                    VToast.makeShort(R.string.sub_bind_success_title)
                } else if (!msg.isNullOrEmpty()) {
                    // A non-empty server message takes priority over the generic failure string
                    // below.
                    VToast.makeLong(msg)
                } else {
                    VToast.makeLong(R.string.user_third_bind_failed)
                }
            }
        )
    }
}
