/*
 * Backs the subscription screens by joining three sources into LiveData:
 * SubscriptionBillingManager for store products and purchases, HttpHelper requests for plans,
 * status and unbinding, and GlobalSubscriptionManager for binding, verification and history.
 * initBilling must run first; without it purchase reports a local -1001 error. purchase records
 * the pending product and period, and the purchase callbacks read them for payment reports and
 * then clear them. One status response fans out into the my-subscription state, the linked-device
 * page and GlobalSubscriptionManager. Background results use postValue, while the early-exit
 * checks use setValue and so need the main thread.
 */
package com.bririrex.app.ui.activity.subscription

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1
import com.bririrex.app.sdk.contast.DateFormateConstant
import com.bririrex.app.sdk.net.HttpHelper
import com.bririrex.app.sdk.net.utils.NetRequestUtils
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.sdk.utils.statistics.SubscriptionStatisticsMgr
import com.bririrex.app.ui.activity.subscription.bean.PlanInfo
import com.bririrex.app.ui.activity.subscription.bean.SubscriptionPlansResponse
import com.bririrex.app.ui.activity.subscription.bean.SubscriptionStatusResponse
import com.bririrex.app.ui.activity.subscription.bean.SubscriptionUnbindResponse
import com.bririrex.app.ui.activity.subscription.bean.SubscriptionVerifyResponse
import com.bririrex.app.ui.viewmodel.BaseKtViewModel
import com.bririrex.vcameraclient.R
import java.security.MessageDigest
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date
import java.util.Locale

/**
 * Local error codes. purchase posts -1001 and -1002 as literals with the same values, and
 * mapBillingErrorToTrackCode maps -1002 to "account_conflict".
 */
const val ERROR_NOT_INITIALIZED = -1001
const val ERROR_OWNERSHIP_MISMATCH = -1002
const val ERROR_INVALID_RESTORE_STATE = -1003
const val ERROR_CANNOT_RESOLVE_SKU = -1004
const val ALREADY_OWNED_SAME_PRODUCT = "SAME_PRODUCT_ACTIVE"
const val ALREADY_OWNED_DIFFERENT_ACCOUNT = "DIFFERENT_ACCOUNT_ACTIVE"

class SubscriptionViewModel : BaseKtViewModel(), SubscriptionBillingManager.BillingListener {

    companion object {
        private const val TAG = "SubVM"
    }

    private var billingManager: SubscriptionBillingManager? = null
    private val httpHelper = HttpHelper.getInstance()
    /**
     * Product id of the purchase in flight. purchase sets it and either purchase callback clears
     * it; onPurchaseError treats it and lastSelectedProductId both being null as a repeated
     * callback.
     */
    private var pendingPurchaseProductId: String? = null
    /**
     * Period, "month" or "year", derived from the pending product id and reported as the payment
     * duration on failure.
     */
    private var pendingPurchasePeriod: String? = null
    /**
     * Holds the same product id as pendingPurchaseProductId and serves as the second fallback in
     * onPurchaseError; all three pending fields are cleared together.
     */
    private var lastSelectedProductId: String? = null
    /**
     * Device whose status goes into payment reports; null makes formatDeviceSubscriptionStatus
     * report "no_device".
     */
    var devUuid: String? = null
    /**
     * Screen name attached to every payment report from this class; it stays "other" unless the
     * caller sets it.
     */
    var sourcePage: String = "other"

    /**
     * Stops initBilling from creating a second billing manager. It is set before connect and reset
     * in onCleared.
     */
    @Volatile
    private var initialized = false

    /**
     * Store product details from the billing manager. The map stays null until
     * onProductDetailsLoaded, and the price helpers pass that null on to SubscriptionFormatUtils.
     */
    private val _productDetails = MutableLiveData<Map<String, ProductDetails>>()
    val productDetails: LiveData<Map<String, ProductDetails>> = _productDetails

    private val _purchaseResult = MutableLiveData<Event<PurchaseEvent>>()
    val purchaseResult: LiveData<Event<PurchaseEvent>> = _purchaseResult

    private val _productLoadError = MutableLiveData<Event<ProductLoadError>>()
    val productLoadError: LiveData<Event<ProductLoadError>> = _productLoadError

    private val _subscriptionStatus = MutableLiveData<SubscriptionState>()
    val subscriptionStatus: LiveData<SubscriptionState> = _subscriptionStatus

    /**
     * True from initBilling or purchase until a billing callback posts false.
     */
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _planList = MutableLiveData<List<PlanInfo>>()
    val planList: LiveData<List<PlanInfo>> = _planList

    private val _verifyResult = MutableLiveData<Event<VerifyResult>>()
    val verifyResult: LiveData<Event<VerifyResult>> = _verifyResult

    private val _verifying = MutableLiveData<Boolean>()
    val verifying: LiveData<Boolean> = _verifying

    private val _bindResult = MutableLiveData<Event<BindResult>>()
    val bindResult: LiveData<Event<BindResult>> = _bindResult

    private val _unbindResult = MutableLiveData<Event<UnbindResult>>()
    val unbindResult: LiveData<Event<UnbindResult>> = _unbindResult

    private val _statusResult = MutableLiveData<Event<StatusResult>>()
    val statusResult: LiveData<Event<StatusResult>> = _statusResult

    private val _mySubUiState = MutableLiveData<MySubscriptionUiState>()
    val mySubUiState: LiveData<MySubscriptionUiState> = _mySubUiState

    private val _historyList = MutableLiveData<List<HistoryItem>>()
    val historyList: LiveData<List<HistoryItem>> = _historyList

    private val _linkedDevicesPageInfo = MutableLiveData<LinkedDevicesPageInfo>()
    val linkedDevicesPageInfo: LiveData<LinkedDevicesPageInfo> = _linkedDevicesPageInfo

    private val _linkedDeviceList = MutableLiveData<List<LinkedDevice>>()
    val linkedDeviceList: LiveData<List<LinkedDevice>> = _linkedDeviceList

    /**
     * Empty input fails at once with setValue, so this path must run on the main thread; otherwise
     * the result arrives later through postValue from the GlobalSubscriptionManager callback.
     */
    fun bindDevices(uuids: List<String>, subscriptionId: Long? = null) {
        if (uuids.isEmpty()) {
            VLog.w(TAG, "bindDevices: uuids is empty, skip")
            _bindResult.value = Event(BindResult.Error(528385, "uuids is empty"))
            return
        }

        GlobalSubscriptionManager.bindDevices(uuids, subscriptionId) { success, errCode, errMsg, data ->
            if (success && data != null) {
                _bindResult.postValue(Event(BindResult.Success(data)))
            } else {
                _bindResult.postValue(Event(BindResult.Error(errCode, errMsg ?: "bind failed")))
            }
        }
    }

    /**
     * The price helpers read the product map at call time, so they reflect whatever
     * onProductDetailsLoaded last posted.
     */
    fun getFormattedPrice(plan: String, cycle: String): String {
        return SubscriptionFormatUtils.getFormattedPrice(plan, cycle, _productDetails.value)
    }

    fun getOriginPriceFormatted(plan: String, cycle: String): String {
        return SubscriptionFormatUtils.getOriginPriceFormatted(plan, cycle, _productDetails.value)
    }

    fun getPriceMicros(plan: String, cycle: String): Long {
        return SubscriptionFormatUtils.getPriceMicros(plan, cycle, _productDetails.value)
    }

    /**
     * Only the first call in this view model's lifetime creates and connects a manager. isLoading
     * stays true until a product or status callback clears it.
     */
    fun initBilling(activity: Activity) {
        if (initialized) {
            VLog.v(TAG, "initBilling: already initialized, skip")
            return
        }
        initialized = true
        VLog.v(TAG, "initBilling: create BillingManager and connect")

        _isLoading.value = true
        billingManager = SubscriptionBillingManager(activity, this).also {
            it.connect()
        }
    }

    /**
     * Seeds the page header from the caller's numbers and clears the list, then the status refresh
     * replaces both. If the request fails or returns no current plan, the seeded header stays.
     */
    fun initLinkedDevicesPage(planName: String, maxDevices: Int, linkedDevices: Int) {
        _linkedDevicesPageInfo.value = LinkedDevicesPageInfo(planName, maxDevices, linkedDevices)
        _linkedDeviceList.value = emptyList()
        loadSubscriptionStatus()
    }

    fun loadHistory() {
        launchIO {
            // Null means the fetch failed and an empty list means no records; both post an empty
            // list.
            val records = GlobalSubscriptionManager.fetchHistoryRecords()
            if (records == null) {
                VLog.w(TAG, "loadHistory failed")
                _historyList.postValue(emptyList())
                return@launchIO
            }
            if (records.isEmpty()) {
                VLog.w(TAG, "loadHistory: no records")
                _historyList.postValue(emptyList())
                return@launchIO
            }
            VLog.v(TAG, "loadHistory: ${records.size} records, locale=${java.util.Locale.getDefault()}")
            val context = AppLib.getInstance().appContext
            _historyList.postValue(records.mapIndexed { index, r ->
                val rawPrice = r.price
                val rawCurrency = r.currency
                // Refund detection ignores case, so "refund" gives the refunded label and
                // isRefunded true; every other order type shows as paid.
                HistoryItem(
                    paidDate = formatLessSecondWestern(r.purchaseTime),
                    planName = SubscriptionFormatUtils.buildPlanDisplayName(
                        planCode = r.planCode,
                        billingPeriod = r.planCode
                    ),
                    price = formatHistoryPrice(rawPrice, rawCurrency),
                    orderType = if (r.orderType.uppercase() == "REFUND") {
                        context.getString(R.string.sub_history_status_refunded)
                    } else {
                        context.getString(R.string.sub_history_status_paid)
                    },
                    isRefunded = r.orderType.uppercase() == "REFUND",
                    platform = r.platform
                ).also {
                    VLog.v(TAG, "loadHistory record[$index]: plan=${r.planCode}, orderType=${r.orderType}, purchaseTime=${r.purchaseTime}, rawPrice=$rawPrice, rawCurrency=$rawCurrency, formattedPrice=${it.price}")
                }
            })
        }
    }

    fun loadPlans() {
        launchIO {
            val params = NetRequestUtils.getPostParams(true)
                .setParams("platform", 2)
            val base = httpHelper.postSyn<SubscriptionPlansResponse>(TAG, ServerApiV1.SUBSCRIPTION_PLANS, params, SubscriptionPlansResponse::class.java)
            val data = base.errorInfo as? SubscriptionPlansResponse
            val plans = data?.plans ?: emptyList()
            // On failure nothing is posted, so planList keeps its previous value. On success, a
            // missing body gives an empty list.
            if (base.isSuccess) {
                VLog.v(TAG, "loadPlans success: size=${plans.size}")
                _planList.postValue(plans)
            } else {
                VLog.w(TAG, "loadPlans failed: code=${base.errorCode}")
            }
        }
    }

    fun loadSubscriptionInfo() {
        loadSubscriptionStatus()
    }

    fun loadSubscriptionStatus() {
        launchIO {
            val params = NetRequestUtils.getPostParams(true)
            val base = httpHelper.postSyn<SubscriptionStatusResponse>(
                TAG,
                ServerApiV1.SUBSCRIPTION_STATUS,
                params,
                SubscriptionStatusResponse::class.java
            )
            // A successful call can still carry a null body after the cast; both apply helpers
            // treat that as having no current plan.
            if (base.isSuccess) {
                val data = base.errorInfo as? SubscriptionStatusResponse
                VLog.v(
                    TAG,
                    "loadSubscriptionStatus success: currentPlan=${data?.currentPlan?.planCode} nextPlan=${data?.nextPlan?.planCode} idleQuota=${data?.idleQuota} bindedDevices=${data?.bindedDevices?.size}"
                )
                // Both UI states are posted before GlobalSubscriptionManager is updated and before
                // statusResult fires. With no current plan, applyStatusToMySubUiState also fetches
                // history inline inside this launchIO block.
                applyStatusToMySubUiState(data)
                applyStatusToLinkedDevices(data)
                GlobalSubscriptionManager.applySubscriptionStatusData(data)
                _statusResult.postValue(Event(StatusResult.Success(data)))
            } else {
                VLog.w(TAG, "loadSubscriptionStatus failed: code=${base.errorCode}")
                _statusResult.postValue(Event(StatusResult.Error(base.errorCode, base.message ?: "status failed")))
            }
        }
    }

    override fun onCleared() {
        VLog.v(TAG, "onCleared: disconnect billingManager")
        // Disconnect errors are only logged, so the reset below still runs; afterwards purchase
        // finds no manager and reports -1001.
        try {
            billingManager?.disconnect()
        } catch (e: Exception) {
            VLog.e(TAG, e)
        }
        billingManager = null
        initialized = false
        super.onCleared()
    }

    override fun onProductDetailsLoadFailed(code: Int, message: String) {
        VLog.w(TAG, "onProductDetailsLoadFailed code=$code msg=$message")
        // Ends loading and hands the code and message to productLoadError, leaving the product map
        // untouched.
        _isLoading.postValue(false)
        _productLoadError.postValue(Event(ProductLoadError(code, message)))
    }

    override fun onProductDetailsLoaded(productDetails: Map<String, ProductDetails>) {
        VLog.v(TAG, "onProductDetailsLoaded size=${productDetails.size}")
        _productDetails.postValue(productDetails)
        _isLoading.postValue(false)
    }

    override fun onPurchaseError(code: Int, message: String) {
        VLog.w(TAG, "onPurchaseError code=$code msg=$message")
        _isLoading.postValue(false)

        // The first success or error callback clears both ids. A repeated error callback then
        // finds none and returns after clearing isLoading, with no second report or event.
        val activeProductId = pendingPurchaseProductId ?: lastSelectedProductId ?: ""
        if (activeProductId.isBlank()) {
            VLog.w(TAG, "onPurchaseError: no pending purchase, ignore duplicate callback")
            return
        }

        // Report fields are read before the pending state is cleared below. The duration uses
        // pendingPurchasePeriod and falls back to parsing activeProductId.
        val errCode = mapBillingErrorToTrackCode(code, message)
        val ctx = AppLib.getInstance().appContext
        val globalStatus = SubscriptionTrackHelper.formatSubscriptionStatus(ctx)
        val deviceStatus = SubscriptionTrackHelper.formatDeviceSubscriptionStatus(ctx, devUuid)
        val duration = pendingPurchasePeriod ?: periodFromProductId(activeProductId)
        val productName = SubscriptionTrackHelper.formatSubscriptionStatus(ctx, activeProductId)
        SubscriptionStatisticsMgr.instance.reportPaymentFail(devUuid, sourcePage, productName, duration, globalStatus, deviceStatus, errCode)

        pendingPurchaseProductId = null
        pendingPurchasePeriod = null
        lastSelectedProductId = null
        // USER_CANCELED becomes Cancelled rather than Error, although it is still reported as a
        // payment failure with "user_cancel".
        val event = if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            PurchaseEvent.Cancelled
        } else {
            PurchaseEvent.Error(code, message)
        }
        _purchaseResult.postValue(Event(event))
    }

    override fun onPurchaseSuccess(productId: String, purchaseToken: String, orderId: String) {
        VLog.v(TAG, "onPurchaseSuccess productId=$productId orderId=$orderId")
        _isLoading.postValue(false)
        // The success event is posted before the report, and the report reads globalStatus and
        // deviceStatus from GlobalSubscriptionManager at that moment.
        _purchaseResult.postValue(Event(PurchaseEvent.Success(productId, purchaseToken, orderId)))

        val ctx = AppLib.getInstance().appContext
        val globalStatus = SubscriptionTrackHelper.formatSubscriptionStatus(ctx)
        val deviceStatus = SubscriptionTrackHelper.formatDeviceSubscriptionStatus(ctx, devUuid)
        val productName = SubscriptionTrackHelper.formatSubscriptionStatus(ctx, productId)
        SubscriptionStatisticsMgr.instance.reportPaymentSuccess(devUuid, sourcePage, productName, globalStatus, deviceStatus)

        pendingPurchaseProductId = null
        pendingPurchasePeriod = null
        lastSelectedProductId = null
    }

    override fun onSubscriptionStatus(
        isSubscribed: Boolean,
        productId: String?,
        expiryTime: Long,
        autoRenewing: Boolean
    ) {
        VLog.v(
            TAG,
            "onSubscriptionStatus subscribed=$isSubscribed productId=$productId autoRenewing=$autoRenewing"
        )
        // Mirrors the billing manager's view of the subscription into subscriptionStatus and ends
        // loading.
        _subscriptionStatus.postValue(
            SubscriptionState(
                isSubscribed = isSubscribed,
                productId = productId,
                expiryTime = expiryTime,
                autoRenewing = autoRenewing
            )
        )
        _isLoading.postValue(false)
    }

    /**
     * Refuses locally, with a report and a setValue event, when billing is not initialized or the
     * store's active purchase belongs to another account. Otherwise it records the pending product
     * before handing off, so the later callbacks can find it. Because of setValue, call it on the
     * main thread.
     */
    fun purchase(
        productId: String,
        basePlanId: String,
        oldPurchaseToken: String? = null,
        oldProductId: String? = null,
        replacementMode: Int = BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_PRORATED_PRICE,
        isRestore: Boolean = false
    ) {
        val manager = billingManager
        if (manager == null) {
            VLog.w(TAG, "purchase: billingManager is null, productId=$productId")
            reportPaymentFailForLocalBlock(productId, "other")
            _purchaseResult.value = Event(PurchaseEvent.Error(-1001, "Billing not initialized"))
            return
        }
        // Blocks only when an active purchase exists and its stored account hash differs from this
        // user's; isActivePurchaseOwnedByCurrentUser lists the cases that pass.
        if (!isActivePurchaseOwnedByCurrentUser()) {
            if (manager.activePurchase != null) {
                VLog.w(TAG, "purchase: subscription belongs to another acmecam account, block upgrade")
                reportPaymentFailForLocalBlock(productId, "account_conflict")
                _purchaseResult.value = Event(PurchaseEvent.Error(-1002, "Subscription belongs to another account"))
                return
            }
        }
        VLog.v(TAG, "purchase: productId=$productId basePlanId=$basePlanId oldToken=$oldPurchaseToken oldProductId=$oldProductId mode=$replacementMode isRestore=$isRestore")
        _isLoading.value = true
        pendingPurchaseProductId = productId
        // A product id containing "annual" stores "year", and an id with neither keyword stores
        // "month".
        pendingPurchasePeriod = periodFromProductId(productId)
        lastSelectedProductId = productId
        manager.purchase(
            productId = productId,
            basePlanId = basePlanId,
            oldPurchaseToken = oldPurchaseToken,
            oldProductId = oldProductId,
            replacementMode = replacementMode,
            isRestore = isRestore,
            obfuscatedAccountId = getObfuscatedAccountId()
        )
    }

    fun unbindDevice(subscriptionId: Long, uuid: String) {
        // Rejects non-positive ids before any request, including the 0 that
        // applyStatusToLinkedDevices stores when the server id is not numeric.
        if (subscriptionId <= 0 || uuid.isBlank()) {
            VLog.w(TAG, "unbindDevice: invalid params subscriptionId=$subscriptionId uuid=$uuid")
            _unbindResult.value = Event(UnbindResult.Error(528385, "invalid params"))
            return
        }

        launchIO {
            val params = NetRequestUtils.getPostParams(true)
                .setParams("subscriptionId", subscriptionId)
                .setParams("uuid", uuid)
            val base = httpHelper.postSyn<SubscriptionUnbindResponse>(
                TAG,
                ServerApiV1.SUBSCRIPTION_ENTITLEMENT_UNBIND,
                params,
                SubscriptionUnbindResponse::class.java
            )

            // Success needs a response, a success flag and a body. If any is missing, the error
            // carries errorCode or -1 and the server message or "unbind failed".
            if (base != null && base.isSuccess() && base.errorInfo != null) {
                val data = base.errorInfo as SubscriptionUnbindResponse
                VLog.v(TAG, "unbindDevice success: subscriptionId=${data.subscriptionId} uuid=${data.uuid}")
                _unbindResult.postValue(Event(UnbindResult.Success(base.errorInfo as SubscriptionUnbindResponse)))
            } else {
                VLog.w(TAG, "unbindDevice failed: code=${base?.errorCode ?: -1}, message=${base?.message}")
                _unbindResult.postValue(Event(UnbindResult.Error(base?.errorCode ?: -1, base?.message ?: "unbind failed")))
            }
        }
    }

    fun verifyPurchase(purchaseToken: String, productId: String) {
        // This uses postValue too, so the verifying flag may reach observers only after this
        // method returns.
        _verifying.postValue(true)
        GlobalSubscriptionManager.verifyPurchase(
            purchaseToken,
            productId,
            object : GlobalSubscriptionManager.VerifyCallback {
                override fun onSuccess(data: SubscriptionVerifyResponse) {
                    VLog.v(TAG, "verifyPurchase success: subscriptionId=${data.subscriptionId}")
                    // Each callback posts its result before clearing the verifying flag. Only the
                    // error path also reports a check failure, with the code as a string.
                    _verifyResult.postValue(Event(VerifyResult.Success(data)))
                    _verifying.postValue(false)
                }

                override fun onError(code: Int, message: String) {
                    VLog.w(TAG, "verifyPurchase error: code=$code msg=$message")
                    _verifyResult.postValue(Event(VerifyResult.Error(code, message)))
                    _verifying.postValue(false)
                    SubscriptionStatisticsMgr.instance.reportSubCheckFail(null, code.toString())
                }
            }
        )
    }

    /**
     * First product of the store's active purchase, or null when billing is not initialized or
     * nothing is active.
     */
    val activeProductId: String?
        get() = billingManager?.activePurchase?.products?.firstOrNull()

    val activePurchaseToken: String?
        get() = billingManager?.activePurchaseToken

    /**
     * With no current plan, the state is rebuilt from purchase history as an expired plan.
     */
    private fun applyStatusToMySubUiState(status: SubscriptionStatusResponse?) {
        val currentPlan = status?.currentPlan
        val ctx = com.bririrex.app.sdk.AppLib.getInstance().appContext
        if (currentPlan == null) {
            VLog.w(TAG, "applyStatusToMySubUiState: no active subscription, fallback to latest history")
            _mySubUiState.postValue(buildExpiredUiStateFromHistory())
            return
        }
        val planName = SubscriptionFormatUtils.buildPlanDisplayName(
            planCode = currentPlan.planCode,
            billingPeriod = currentPlan.billingPeriod
        )
        val periodEnd = formatDateWestern(currentPlan.currentPeriodEnd)
        // Status 0 counts as active and autoRenew 1 as renewing. Active and renewing shows the
        // next billing date, active alone shows the expiry date, and anything else shows it as
        // expired, each using the period end.
        val isActiveCurrent = currentPlan.status == 0
        val statusText = when {
            isActiveCurrent && currentPlan.autoRenew == 1 -> ctx.getString(R.string.sub_manage_next_billing, periodEnd)
            isActiveCurrent -> ctx.getString(R.string.sub_manage_plan_expires, periodEnd)
            else -> ctx.getString(R.string.sub_manage_plan_expired, periodEnd)
        }
        val nextPlan = status?.nextPlan
        val nextPlanDisplayName = nextPlan?.let {
            SubscriptionFormatUtils.buildPlanDisplayName(planCode = it.planCode, billingPeriod = it.billingPeriod)
        }.orEmpty()
        // A next plan's effective date is the current plan's period end. Without a next plan, both
        // next fields are empty and hasNextPlan is false.
        val nextPeriodEnd = nextPlan?.let { periodEnd }.orEmpty()
        // linkedDevices counts the bound devices in the response, not the local device list.
        val nextBindCount = status?.bindedDevices?.size ?: 0
        _mySubUiState.postValue(
            MySubscriptionUiState(
                planName = planName,
                billingDate = statusText,
                isActive = isActiveCurrent,
                autoRenewing = currentPlan.autoRenew == 1,
                planCode = currentPlan.planCode,
                billingPeriod = currentPlan.billingPeriod,
                cloudStorageDays = currentPlan.cloudRetentionDays,
                maxDevices = currentPlan.deviceQuota,
                linkedDevices = nextBindCount,
                nextPlanName = nextPlanDisplayName,
                nextPlanEffectiveDate = nextPeriodEnd,
                hasNextPlan = nextPlan != null
            )
        )
    }

    private fun applyStatusToLinkedDevices(status: SubscriptionStatusResponse?) {
        val currentPlan = status?.currentPlan
        val bindedDevices = status?.bindedDevices
        // With no current plan the list is cleared, but the page header is left as it was.
        if (currentPlan == null) {
            VLog.w(TAG, "applyStatusToLinkedDevices: no active subscription")
            _linkedDeviceList.postValue(emptyList())
            return
        }
        val planName = SubscriptionFormatUtils.buildPlanDisplayName(
            planCode = currentPlan.planCode,
            billingPeriod = currentPlan.billingPeriod
        )
        // A non-numeric subscription id becomes 0, which unbindDevice rejects.
        _linkedDevicesPageInfo.postValue(
            LinkedDevicesPageInfo(
                planName = planName,
                maxDevices = currentPlan.deviceQuota,
                linkedDevices = bindedDevices?.size ?: 0,
                subscriptionId = currentPlan.subscriptionId.toLongOrNull() ?: 0
            )
        )
        _linkedDeviceList.postValue(
            bindedDevices?.map { device ->
                val localDev = AppLib.getInstance().devMgr.getDevByUuid(device.uuid)
                LinkedDevice(
                    deviceName = localDev?.name ?: device.uuid,
                    deviceId = device.uuid,
                    bindTime = device.bindTime,
                    model = localDev?.model ?: ""
                )
            } ?: emptyList()
        )
    }

    private fun buildExpiredUiStateFromHistory(): MySubscriptionUiState {
        // Fetches history directly on the caller's thread and uses the first record returned. An
        // exception or no record yields a default, empty state.
        val latest = try {
            GlobalSubscriptionManager.fetchHistoryRecords()?.firstOrNull()
        } catch (e: Exception) {
            VLog.w(TAG, "buildExpiredUiStateFromHistory: fetch history failed, ${e.message}")
            null
        }
        if (latest == null) {
            VLog.w(TAG, "buildExpiredUiStateFromHistory: no history record, keep empty UI")
            return MySubscriptionUiState()
        }
        val ctx = com.bririrex.app.sdk.AppLib.getInstance().appContext
        val planDisplayName = SubscriptionFormatUtils.buildPlanDisplayName(
            planCode = latest.planCode,
            billingPeriod = latest.planCode
        )
        val expireDate = formatDateWestern(latest.periodEnd)
        // The status always reads as expired, using the record's period end.
        val statusText = ctx.getString(R.string.sub_manage_plan_expired, expireDate)
        VLog.v(
            TAG,
            "buildExpiredUiStateFromHistory: planCode=${latest.planCode} periodEnd=${latest.periodEnd} planName=$planDisplayName expireDate=$expireDate"
        )
        return MySubscriptionUiState(
            planName = planDisplayName,
            billingDate = statusText,
            isActive = false
        )
    }

    /**
     * Formats with Locale.US so the output does not follow the device locale. Any failure, such as
     * a bad pattern, returns an empty string.
     */
    private fun formatDateWestern(ms: Long): String {
        return try {
            val pattern = DateFormateConstant.getDate()
            SimpleDateFormat(pattern, Locale.US).format(Date(ms))
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Works like formatDateWestern but uses the getLessSecond pattern; loadHistory uses it for
     * paid dates.
     */
    private fun formatLessSecondWestern(ms: Long): String {
        return try {
            val pattern = DateFormateConstant.getLessSecond()
            SimpleDateFormat(pattern, Locale.US).format(Date(ms))
        } catch (e: Exception) {
            ""
        }
    }

    private fun formatHistoryPrice(price: Long, currency: String): String {
        // Non-positive prices and blank currencies give an empty string. For example, 1234500 with
        // "usd" becomes 1234.5 and then "US$1,234.50". Other currencies use their symbol in the
        // default locale, and an unknown code makes Currency.getInstance throw, which also returns
        // an empty string.
        if (price <= 0L || currency.isBlank()) return ""
        val amount = price / 1000.0
        return try {
            val normalizedCurrency = currency.uppercase()
            val currencyInstance = Currency.getInstance(normalizedCurrency)
            val symbol = when (normalizedCurrency) {
                "USD" -> "US$"
                else -> currencyInstance.getSymbol(Locale.getDefault())
            }
            val formattedAmount = NumberFormat.getNumberInstance(Locale.US).apply {
                minimumFractionDigits = 2
                maximumFractionDigits = 2
            }.format(amount)
            "$symbol$formattedAmount"
        } catch (e: Exception) {
            VLog.w(TAG, "formatHistoryPrice failed: price=$price, currency=$currency, ${e.message}")
            ""
        }
    }

    /**
     * "monthly" is matched first, and ids with no known keyword count as "month".
     */
    private fun periodFromProductId(productId: String): String {
        return when {
            productId.contains("monthly", ignoreCase = true) -> "month"
            productId.contains("annual", ignoreCase = true) || productId.contains("yearly", ignoreCase = true) -> "year"
            else -> "month"
        }
    }

    private fun planCodeToPlan(planCode: String): String {
        return when {
            planCode.contains("PLUS", ignoreCase = true) -> "plus"
            planCode.contains("BASIC", ignoreCase = true) -> "basic"
            else -> "basic"
        }
    }

    private fun billingPeriodToCycle(billingPeriod: String): String {
        return when {
            billingPeriod.contains("MONTH", ignoreCase = true) -> "monthly"
            billingPeriod.contains("YEAR", ignoreCase = true) || billingPeriod.contains("ANNUAL", ignoreCase = true) -> "annual"
            else -> "monthly"
        }
    }

    /**
     * Used when purchase refuses before billing starts, so the duration comes from the product id;
     * the pending fields are not yet set.
     */
    private fun reportPaymentFailForLocalBlock(productId: String, errorCode: String) {
        val ctx = AppLib.getInstance().appContext
        val globalStatus = SubscriptionTrackHelper.formatSubscriptionStatus(ctx)
        val deviceStatus = SubscriptionTrackHelper.formatDeviceSubscriptionStatus(ctx, devUuid)
        val productName = SubscriptionTrackHelper.formatSubscriptionStatus(ctx, productId)
        val duration = periodFromProductId(productId)
        SubscriptionStatisticsMgr.instance.reportPaymentFail(
            devUuid, sourcePage, productName, duration, globalStatus, deviceStatus, errorCode
        )
    }

    private fun mapBillingErrorToTrackCode(billingCode: Int, message: String): String {
        // Raw codes -3 and -1002 are matched as plain numbers alongside the named codes, and -1002
        // is the value of ERROR_OWNERSHIP_MISMATCH.
        return when (billingCode) {
            BillingClient.BillingResponseCode.USER_CANCELED -> "user_cancel"
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "item_unavailable"
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> "item_not_owned"
            BillingClient.BillingResponseCode.ERROR -> "error"
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> "developer_error"
            // ITEM_ALREADY_OWNED is split by its message: one containing "same" in any case gives
            // "same_plan", and anything else gives "account_conflict".
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> if (message.contains("same", ignoreCase = true)) "same_plan" else "account_conflict"
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> "service_disconnected"
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "service_unavailable"
            BillingClient.BillingResponseCode.NETWORK_ERROR -> "network_error"
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> "feature_not_supported"
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "billing_unavailable"
            -3 -> "timeout"
            -1002 -> "account_conflict"
            else -> "other"
        }
    }

    // Hex-encoded SHA-256 of the current login name, or null when nobody is logged in.
    private fun getObfuscatedAccountId(): String? {
        val loginName = AppLib.getInstance()?.userMgr?.user?.loginName
        if (loginName.isNullOrBlank()) return null
        return try {
            // Each byte becomes two lowercase hex digits, giving 64 characters. The ownership
            // check compares this string exactly with a purchase's stored hash.
            val md = MessageDigest.getInstance("SHA-256")
            md.digest(loginName.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            VLog.e(TAG, e)
            // A digest failure returns null, which the ownership check treats like having no login
            // and so allows.
            null
        }
    }

    private fun isActivePurchaseOwnedByCurrentUser(): Boolean {
        // Returns false only when the two hashes differ. No active purchase, a purchase with no
        // stored hash, or no login name all return true.
        val purchase = billingManager?.activePurchase
        if (purchase == null) {
            VLog.v(TAG, "isActivePurchaseOwnedByCurrentUser: no active purchase, allow")
            return true
        }

        val purchaseHash = purchase.accountIdentifiers?.obfuscatedAccountId
        val currentLoginName = AppLib.getInstance()?.userMgr?.user?.loginName
        val orderId = purchase.orderId
        val product = purchase.products.firstOrNull()
        // Only the last eight characters of the token are logged.
        val tokenTail = purchase.purchaseToken.takeLast(8)
        if (purchaseHash.isNullOrBlank()) {
            VLog.v(TAG, "isActivePurchaseOwnedByCurrentUser: legacy purchase without obfuscatedAccountId, allow (product=$product order=$orderId token=...$tokenTail)")
            return true
        }

        val myHash = getObfuscatedAccountId()
        if (myHash == null) {
            VLog.v(TAG, "isActivePurchaseOwnedByCurrentUser: no loginName, allow (purchaseHash=$purchaseHash product=$product order=$orderId token=...$tokenTail)")
            return true
        }
        // This is an exact string comparison, so a hash built any other way never matches.
        val owned = purchaseHash == myHash
        if (owned) {
            VLog.v(TAG, "isActivePurchaseOwnedByCurrentUser: OWNED loginName=$currentLoginName hash=$myHash product=$product order=$orderId token=...$tokenTail")
        } else {
            VLog.w(TAG, "isActivePurchaseOwnedByCurrentUser: MISMATCH purchaseHash=$purchaseHash myHash=$myHash currentLoginName=$currentLoginName product=$product order=$orderId token=...$tokenTail")
        }
        return owned
    }
}
