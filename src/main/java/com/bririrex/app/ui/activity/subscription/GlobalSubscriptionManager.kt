/*
 * Keeps app-wide subscription state by combining Google Play Billing purchase queries with server
 * responses about the current plan, device bindings and purchase verification. A successful
 * billing setup triggers querySubscriptionStatus and queryProductDetails. An owned purchase
 * updates subscriptionState and, when its token differs from the last verified one, starts
 * verifyPurchase on a worker thread. Server status enters through applySubscriptionStatusData,
 * which fills serverSubscribed, quotas and bound device ids. effectiveSubscriptionState is derived
 * from serverSubscribed and subscriptionState, so the display follows the server. bindDevices and
 * unbindDevice post on Dispatchers.IO and patch the LiveData on the main thread, while
 * onAccountSwitched resets the verified token and the per-account values.
 */
package com.bririrex.app.ui.activity.subscription

import android.app.Activity
import android.app.Application
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.InAppMessageResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1
import com.bririrex.app.sdk.extentions.showToast
import com.bririrex.app.sdk.net.HttpHelper
import com.bririrex.app.sdk.net.utils.NetRequestUtils
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.activity.subscription.bean.SubscriptionBindResponse
import com.bririrex.app.ui.activity.subscription.bean.SubscriptionHistoryResponse
import com.bririrex.app.ui.activity.subscription.bean.SubscriptionStatusResponse
import com.bririrex.app.ui.activity.subscription.bean.SubscriptionUnbindResponse
import com.bririrex.app.ui.activity.subscription.bean.SubscriptionVerifyResponse
import com.bririrex.vcameraclient.R

import java.security.MessageDigest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The object is its own purchases and connection listener, so every billing callback lands in the
 * overrides below.
 */
object GlobalSubscriptionManager : PurchasesUpdatedListener, BillingClientStateListener {

    private const val TAG = "GlobalSubMgr"
    private const val PREFS_NAME = "global_subscription"
    private const val KEY_LAST_VERIFIED_TOKEN = "last_verified_token"

    /**
     * Read by getPrefs and resolveBindErrorMessage; while it is null, preference writes are
     * skipped and bind errors fall back to the server's message.
     */
    private var appContext: Context? = null
    /**
     * Every billing entry point returns early while this is null.
     */
    private var billingClient: BillingClient? = null
    /**
     * Becomes true only in onBillingSetupFinished with an OK code. disconnect and
     * onBillingServiceDisconnected clear it.
     */
    private var isConnected = false
    /**
     * Written inside the queryPurchasesAsync callback and read by applySubscriptionStatusData,
     * which may run on another thread; it keeps hasHistory true for a Play-owned purchase even
     * when the server reports no plan.
     */
    @Volatile
    private var billingOwned = false
    /**
     * Gives callers a plain value to read without observing LiveData; only
     * applySubscriptionStatusData and clearSubscriptionState assign it.
     */
    @Volatile
    var latestSnapshot: SubscriptionSnapshot? = null
        private set

    /**
     * Holds the Play Billing view of the purchase, fed only by querySubscriptionStatus and
     * onAccountSwitched.
     */
    private val _subscriptionState = MutableLiveData<SubscriptionState>()
    val subscriptionState: LiveData<SubscriptionState> = _subscriptionState

    /**
     * Compared by checkAndVerifyIfTokenChanged. It starts null in each process, so the first owned
     * purchase seen after start is verified once.
     */
    private var lastVerifiedToken: String? = null
    /**
     * Keyed by productId and refilled as a whole on each OK product query; getters hand out copies
     * or single entries.
     */
    private val productDetailsCache = HashMap<String, ProductDetails>()

    /**
     * Both methods run on the worker thread that verifyPurchase starts, not on the main thread.
     */
    interface VerifyCallback {
        fun onSuccess(data: SubscriptionVerifyResponse)
        fun onError(code: Int, message: String)
    }

    /**
     * Token of the verification in flight; it is read and written only under pendingVerifyLock,
     * together with pendingVerifyCallbacks.
     */
    private var pendingVerifyToken: String? = null
    private val pendingVerifyCallbacks = mutableListOf<VerifyCallback>()
    private val pendingVerifyLock = Any()

    private val _billingAvailable = MutableLiveData<Boolean>()
    val billingAvailable: LiveData<Boolean> = _billingAvailable

    private val _serverSubscribed = MutableLiveData<Boolean>()
    val serverSubscribed: LiveData<Boolean> = _serverSubscribed

    private val _hasSubscriptionHistory = MutableLiveData<Boolean>()
    val hasSubscriptionHistory: LiveData<Boolean> = _hasSubscriptionHistory

    private val _activeSubscription = MutableLiveData<Boolean>()
    val activeSubscription: LiveData<Boolean> = _activeSubscription

    private val _idleQuota = MutableLiveData<Int>()
    val idleQuota: LiveData<Int> = _idleQuota

    private val _boundUuids = MutableLiveData<Set<String>>()
    val boundUuids: LiveData<Set<String>> = _boundUuids

    /**
     * Starts at 0, unlike most other fields here that stay without a value until the first post.
     */
    private val _deviceQuota = MutableLiveData<Int>(0)
    val deviceQuota: LiveData<Int> = _deviceQuota

    private val _cloudRetentionDays = MutableLiveData<Int>(0)
    val cloudRetentionDays: LiveData<Int> = _cloudRetentionDays

    /**
     * A value of 0 means no known subscription, and unbindDevice refuses to run with 0 or less;
     * applySubscriptionStatusData and bindDevices set it.
     */
    @JvmStatic
    var currentSubscriptionId: Long = 0L
        private set

    /**
     * Returns a new HashMap on each read, so callers can neither change the cache nor see it
     * change under them.
     */
    val allProductDetails: Map<String, ProductDetails>
        get() = HashMap(productDetailsCache)

    /**
     * Returns null until queryProductDetails has cached the product.
     */
    fun getProductDetails(productId: String): ProductDetails? {
        return productDetailsCache[productId]
    }

    /**
     * Immutable copy of the last server status, so it can be read off the main thread without
     * LiveData.
     */
    data class SubscriptionSnapshot(
        val subscribed: Boolean,
        val idleQuota: Int,
        val boundUuids: Set<String>
    )

    /**
     * Presentation state: subscribed only when the server says so, while productId and
     * autoRenewing still come from Play.
     */
    private val _effectiveSubscriptionState = MediatorLiveData<SubscriptionState>()
    val effectiveSubscriptionState: LiveData<SubscriptionState> = _effectiveSubscriptionState

    /**
     * Returns false while the mediator has no value, which is also the case while no one observes
     * it, because a MediatorLiveData only listens to its sources while it is active.
     */
    @JvmStatic
    fun isSubscribed(): Boolean = effectiveSubscriptionState.value?.isSubscribed == true

    /**
     * Reflects Play alone, so it can be true while isSubscribed is false.
     */
    @JvmStatic
    fun hasLocalActiveSubscription(): Boolean {
        return subscriptionState.value?.isSubscribed == true
    }

    /**
     * Either source changing recomputes the merged state, so server and Play updates can arrive in
     * any order.
     */
    init {
        _effectiveSubscriptionState.addSource(serverSubscribed) {
            recomputeEffectiveSubscription()
        }
        _effectiveSubscriptionState.addSource(subscriptionState) {
            recomputeEffectiveSubscription()
        }
    }

    /**
     * Example: the server says subscribed and the local state has productId P with autoRenewing
     * true, so the result keeps P with isSubscribed true. If the server says not subscribed, the
     * result is a bare unsubscribed state even if Play reports an owned purchase.
     */
    private fun recomputeEffectiveSubscription() {
        val serverSubscribed = _serverSubscribed.value == true
        // 展示层仅以服务端状态为准
        val effective = if (serverSubscribed) {
            val local = _subscriptionState.value ?: SubscriptionState()
            local.copy(isSubscribed = true)
        } else {
            SubscriptionState(isSubscribed = false)
        }
        _effectiveSubscriptionState.value = effective
    }

    fun init(application: Application) {
        // Intentionally empty.
    }

    /**
     * When already connected, it only refreshes purchases. Otherwise onBillingSetupFinished runs
     * the queries after the connection succeeds, and a thrown exception publishes billingAvailable
     * as false.
     */
    @JvmStatic
    fun startConnection() {
        val client = billingClient ?: return
        if (isConnected) {
            querySubscriptionStatus()
            return
        }
        try {
            client.startConnection(this)
        } catch (e: Exception) {
            VLog.e(TAG, e)
            _billingAvailable.postValue(false)
        }
    }

    /**
     * The flag is cleared even if endConnection throws, so the next startConnection tries to
     * connect again.
     */
    fun disconnect() {
        try {
            billingClient?.endConnection()
        } catch (e: Exception) {
            VLog.e(TAG, e)
        }
        isConnected = false
    }

    @JvmStatic
    fun checkInAppMessages(activity: Activity) {
        // Intentionally empty.
    }


    /**
     * A status update refreshes both the Play view and the server view, because either one may
     * have changed.
     */
    private fun onInAppMessageResult(result: InAppMessageResult) {
        when (result.responseCode) {
            InAppMessageResult.InAppMessageResponseCode.NO_ACTION_NEEDED -> {
                VLog.i(TAG, "checkInAppMessages: no action needed (no pending message)")
            }
            InAppMessageResult.InAppMessageResponseCode.SUBSCRIPTION_STATUS_UPDATED -> {
                // Subscription status changed; refresh
                VLog.i(TAG, "checkInAppMessages: status updated, refresh")
                querySubscriptionStatus()
                querySubscribedFromServer()
            }
            else -> {
                VLog.w(TAG, "checkInAppMessages: unknown code=${result.responseCode}")
            }
        }
    }

    /**
     * Posts values so it can be called from any thread. currentSubscriptionId and latestSnapshot
     * change at once, while the LiveData values land on the next main-thread pass. It leaves
     * subscriptionState and the verified token as they are.
     */
    private fun clearSubscriptionState() {
        latestSnapshot = SubscriptionSnapshot(false, 0, emptySet())
        _serverSubscribed.postValue(false)
        _hasSubscriptionHistory.postValue(false)
        _activeSubscription.postValue(false)
        _idleQuota.postValue(0)
        _boundUuids.postValue(emptySet())
        _deviceQuota.postValue(0)
        _cloudRetentionDays.postValue(0)
        currentSubscriptionId = 0L
    }

    @JvmStatic
    fun querySubscribedFromServer() {
        // Intentionally empty.
    }

    @JvmStatic
    fun querySubscribedFromServerSync(): Boolean {
        return false
    }

    @JvmStatic
    @JvmOverloads
    fun bindDevices(uuids: List<String>, subscriptionId: Long? = null, onResult: (Boolean, Int, String?, SubscriptionBindResponse?) -> Unit) {
        if (uuids.isEmpty()) {
            VLog.w(TAG, "bindDevices: uuids is empty, skip")
            onResult(false, ERR_BIND_INVALID_PARAMS, "uuids is empty", null)
            return
        }
        // The request runs on IO, and the result is applied on Main, where setting .value directly
        // is allowed.
        MainScope().launch(Dispatchers.IO) {
            val response = try {
                val params = NetRequestUtils.getPostParams(true)
                    .setArrayParams("uuids", uuids.toTypedArray())
                // The id is sent only when it is positive; null or 0 leaves the server to choose
                // the subscription.
                if (subscriptionId != null && subscriptionId > 0L) {
                    params.setParams("subscriptionId", subscriptionId)
                }
                HttpHelper.getInstance().postSyn<SubscriptionBindResponse>(
                    TAG,
                    ServerApiV1.SUBSCRIPTION_ENTITLEMENT_BIND,
                    params,
                    SubscriptionBindResponse::class.java
                )
            } catch (e: Exception) {
                VLog.e(TAG, e)
                null
            }
            withContext(Dispatchers.Main) {
                // Success needs a response, a success flag and a payload; anything missing goes to
                // the error branch.
                if (response != null && response.isSuccess && response.errorInfo != null) {
                    val boundSubscriptionId = response.errorInfo.subscriptionId
                    VLog.v(TAG, "bindDevices success: subscriptionId=$boundSubscriptionId bound=${response.errorInfo.boundUuids} total=${response.errorInfo.totalBoundCount}")
                    // A non-positive id from the server keeps the id already known.
                    if (boundSubscriptionId > 0L) {
                        currentSubscriptionId = boundSubscriptionId
                    }
                    // Updates the values at once, ahead of the server refresh. Example: bound {a}
                    // with idle quota 2, then binding [b, c] gives {a, b, c} and quota 0; with
                    // quota 1 the result, -1, is clamped to 0.
                    _boundUuids.value = (_boundUuids.value ?: emptySet()) + uuids
                    _idleQuota.value = ((_idleQuota.value ?: 0) - uuids.size).coerceAtLeast(0)
                    querySubscribedFromServer()
                    onResult(true, 0, null, response.errorInfo)
                } else {
                    // When the request threw, response is null, so the code is -1 and the message
                    // comes from the unknown or fallback mapping.
                    val errorCode = response?.errorCode ?: -1
                    val message = resolveBindErrorMessage(errorCode, response?.message)
                    VLog.w(TAG, "bindDevices failed: code=$errorCode, raw=${response?.message}, display=$message")
                    onResult(false, errorCode, message, null)
                }
            }
        }
    }

    /**
     * subscribed means any currentPlan is present, and active means plan status 0. For example, a
     * plan with status 1 is subscribed but not active. A null response clears everything to false,
     * 0 or empty.
     */
    internal fun applySubscriptionStatusData(data: SubscriptionStatusResponse?) {
        val plan = data?.currentPlan
        val subscribed = plan != null
        val active = plan?.status == 0
        // The check short-circuits, so queryHistoryExists waits on a history request only when
        // neither the plan nor a Play purchase proves history; a caller should not be on the main
        // thread in that case.
        val hasHistory = subscribed || billingOwned || queryHistoryExists()
        val quota = data?.idleQuota ?: 0
        // Duplicate uuids collapse in the set, and missing device data gives an empty set.
        val bound = data?.bindedDevices?.map { it.uuid }?.toSet() ?: emptySet()
        latestSnapshot = SubscriptionSnapshot(
            subscribed = subscribed,
            idleQuota = quota,
            boundUuids = bound
        )
        _serverSubscribed.postValue(subscribed)
        _hasSubscriptionHistory.postValue(hasHistory)
        _activeSubscription.postValue(active)
        _idleQuota.postValue(quota)
        _boundUuids.postValue(bound)
        _deviceQuota.postValue(plan?.deviceQuota ?: 0)
        _cloudRetentionDays.postValue(plan?.cloudRetentionDays ?: 0)
        // The server's id is a string; a missing or non-numeric value gives 0, which disables
        // unbindDevice.
        currentSubscriptionId = plan?.subscriptionId?.toLongOrNull() ?: 0L
        VLog.v(TAG, "applySubscriptionStatusData: subscribed=$subscribed, active=$active, hasHistory=$hasHistory (billingOwned=$billingOwned)")
    }

    /**
     * The id is read before launch, so a later status change does not affect this request. No
     * result is returned: success patches the LiveData, and failure only shows the server message
     * as a toast when it is not blank.
     */
    @JvmStatic
    fun unbindDevice(uuid: String) {
        val subscriptionId = currentSubscriptionId
        if (subscriptionId <= 0L || uuid.isBlank()) {
            VLog.w(TAG, "unbindDevice: invalid params subscriptionId=$subscriptionId uuid=$uuid")
            return
        }
        MainScope().launch(Dispatchers.IO) {
            val response = try {
                val params = NetRequestUtils.getPostParams(true)
                    .setParams("subscriptionId", subscriptionId)
                    .setParams("uuid", uuid)
                HttpHelper.getInstance().postSyn<SubscriptionUnbindResponse>(
                    TAG,
                    ServerApiV1.SUBSCRIPTION_ENTITLEMENT_UNBIND,
                    params,
                    SubscriptionUnbindResponse::class.java
                )
            } catch (e: Exception) {
                VLog.e(TAG, e)
                null
            }
            withContext(Dispatchers.Main) {
                if (response != null && response.isSuccess && response.errorInfo != null) {
                    VLog.v(TAG, "unbindDevice success: subscriptionId=${response.errorInfo.subscriptionId} uuid=${response.errorInfo.uuid}")
                    // Reverses the bind update: the uuid leaves the set and one idle slot returns
                    // before the server refresh.
                    _boundUuids.value = (_boundUuids.value ?: emptySet()) - uuid
                    _idleQuota.value = ((_idleQuota.value ?: 0) + 1).coerceAtLeast(0)
                    querySubscribedFromServer()
                } else {
                    VLog.w(TAG, "unbindDevice failed: code=${response?.errorCode ?: -1}, message=${response?.message}")
                    val message = response?.message
                    if (!message.isNullOrBlank()) {
                        showToast(message)
                    }
                }
            }
        }
    }

    /**
     * Calls with the token already in flight only add their callback, so one token gets at most
     * one network round at a time. A call with another token becomes the tracked one and resets
     * the callback list.
     */
    @JvmStatic
    fun verifyPurchase(purchaseToken: String, productId: String, callback: VerifyCallback?) {
        synchronized(pendingVerifyLock) {
            if (pendingVerifyToken == purchaseToken) {
                if (callback != null) {
                    pendingVerifyCallbacks.add(callback)
                }
                VLog.v(TAG, "verifyPurchase: attach callback to in-flight task")
                return
            }
            pendingVerifyToken = purchaseToken
            pendingVerifyCallbacks.clear()
            if (callback != null) {
                pendingVerifyCallbacks.add(callback)
            }
        }
        // Runs the blocking requests on a plain thread: two attempts, two seconds apart, stopping
        // at the first verified payload.
        Thread {
            var errorMessage = "verify failed"
            var errorCode = -1
            var verified: SubscriptionVerifyResponse? = null
            // 最多尝试 2 次，失败后间隔 2 秒重试
            for (attempt in 0 until 2) {
                try {
                    val params = NetRequestUtils.getPostParams(true)
                        .setParams("platform", 2)
                        .setParams("receipt", purchaseToken)
                        .setParams("productId", productId)
                    val response = HttpHelper.getInstance().postSyn<SubscriptionVerifyResponse>(
                        TAG,
                        ServerApiV1.SUBSCRIPTION_VERIFY,
                        params,
                        SubscriptionVerifyResponse::class.java
                    )
                    // A success flag without a payload counts as a failure, and its code and
                    // message are kept for onError.
                    val data: SubscriptionVerifyResponse? = if (response.isSuccess) response.errorInfo else null
                    if (data != null) {
                        verified = data
                        // Storing the token stops checkAndVerifyIfTokenChanged from verifying the
                        // same purchase again.
                        lastVerifiedToken = purchaseToken
                        getPrefs()?.edit()?.putString(KEY_LAST_VERIFIED_TOKEN, purchaseToken)?.apply()
                        VLog.v(TAG, "verifyPurchase success (attempt=${attempt + 1}): token updated")
                        break
                    }
                    errorCode = response.errorCode
                    errorMessage = response.message ?: "verify failed"
                    VLog.w(TAG, "verifyPurchase failed (attempt=${attempt + 1}/2): code=$errorCode")
                } catch (e: Exception) {
                    errorMessage = e.message ?: "verify exception"
                    VLog.w(TAG, "verifyPurchase exception (attempt=${attempt + 1}/2): $errorMessage")
                }
                // Sleeps only after the first attempt. An interrupt restores the flag and abandons
                // the retry.
                if (attempt < 1) {
                    try {
                        Thread.sleep(2000L)
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt()
                        break
                    }
                }
            }
            // Takes the callbacks and releases the token under the lock, clearing the token only
            // if it is still this one so that a newer verification stays tracked.
            val callbacks = synchronized(pendingVerifyLock) {
                val list = pendingVerifyCallbacks.toList()
                pendingVerifyCallbacks.clear()
                if (pendingVerifyToken == purchaseToken) {
                    pendingVerifyToken = null
                }
                list
            }
            // Both outcomes refresh the server view. An exception in one callback is logged, so
            // the rest still run.
            val result = verified
            if (result != null) {
                querySubscribedFromServer()
                for (cb in callbacks) {
                    try {
                        cb.onSuccess(result)
                    } catch (e: Exception) {
                        VLog.e(TAG, e)
                    }
                }
            } else {
                VLog.w(TAG, "verifyPurchase gave up after 2 attempts: code=$errorCode")
                querySubscribedFromServer()
                for (cb in callbacks) {
                    try {
                        cb.onError(errorCode, errorMessage)
                    } catch (e: Exception) {
                        VLog.e(TAG, e)
                    }
                }
            }
        }.start()
    }

    private fun isOwnedByCurrentUser(purchase: Purchase): Boolean {
        val purchaseAccountHash = purchase.accountIdentifiers?.obfuscatedAccountId
        val currentLoginName = AppLib.getInstance()?.userMgr?.user?.loginName
        val orderId = purchase.orderId
        val productId = purchase.products.firstOrNull()
        val tokenTail = purchase.purchaseToken.takeLast(8)

        // 旧购买没有 obfuscatedAccountId，无法判归属，保持原行为允许继续。
        if (purchaseAccountHash.isNullOrBlank()) {
            VLog.v(TAG, "isOwnedByCurrentUser: legacy purchase without obfuscatedAccountId, allow (product=$productId order=$orderId token=...$tokenTail)")
            return true
        }

        val currentAccountHash = getCurrentUserHash() ?: run {
            VLog.v(TAG, "isOwnedByCurrentUser: current user not logged in, allow (purchaseHash=$purchaseAccountHash product=$productId order=$orderId token=...$tokenTail)")
            return true
        }
        val owned = purchaseAccountHash == currentAccountHash
        if (owned) {
            VLog.v(TAG, "isOwnedByCurrentUser: OWNED loginName=$currentLoginName hash=$currentAccountHash product=$productId order=$orderId token=...$tokenTail")
        } else {
            VLog.w(TAG, "isOwnedByCurrentUser: MISMATCH purchaseHash=$purchaseAccountHash myHash=$currentAccountHash currentLoginName=$currentLoginName product=$productId order=$orderId token=...$tokenTail")
        }
        return owned
    }

    /**
     * Lowercase hex SHA-256 of the UTF-8 login name, 64 characters long. %02x on a byte gives two
     * digits, so 0x0a becomes 0a and -1 becomes ff.
     */
    private fun getCurrentUserHash(): String? {
        val loginName = AppLib.getInstance()?.userMgr?.user?.loginName
        if (loginName.isNullOrBlank()) return null
        return try {
            val md = MessageDigest.getInstance("SHA-256")
            md.digest(loginName.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            VLog.e(TAG, e)
            null
        }
    }

    /**
     * A failed request (null) counts as no history, the same as an empty list.
     */
    private fun queryHistoryExists(): Boolean {
        val records = fetchHistoryRecords()
        val exists = !records.isNullOrEmpty()
        VLog.v(TAG, "queryHistoryExists: $exists (records=${records?.size ?: 0})")
        return exists
    }

    /**
     * 拉取当前用户的订阅历史记录。
     * 成功返回（非 null 即接口成功，records 可能为空）；接口失败或异常返回 null。
     */
    @JvmStatic
    fun fetchHistoryRecords(): List<com.bririrex.app.ui.activity.subscription.bean.SubscriptionHistoryResponse.HistoryRecord>? {
        // A success whose payload or records are null yields an empty list, so null is kept for
        // failures only.
        return try {
            val params = NetRequestUtils.getPostParams(true)
            val response = HttpHelper.getInstance().postSyn<SubscriptionHistoryResponse>(
                TAG,
                ServerApiV1.SUBSCRIPTION_HISTORY,
                params,
                SubscriptionHistoryResponse::class.java
            )
            if (response.isSuccess) {
                response.errorInfo?.records ?: emptyList()
            } else {
                VLog.w(TAG, "fetchHistoryRecords failed: code=${response.errorCode}")
                null
            }
        } catch (e: Exception) {
            VLog.w(TAG, "fetchHistoryRecords error: ${e.message}")
            null
        }
    }

    /**
     * Runs only when connected; product ids come from SubscriptionBillingManager.skuConfig. On OK,
     * the cache is cleared before refilling, so products the store no longer returns disappear; a
     * failed query keeps the old cache.
     */
    private fun queryProductDetails() {
        val client = billingClient ?: return
        if (!isConnected) return
        val productIds = SubscriptionBillingManager.skuConfig.allProductIds.toList()
        val products = productIds.map { id ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(id)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        }
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(products)
            .build()
        client.queryProductDetailsAsync(params) { result, queryResult ->
            val list = queryResult
            VLog.v(TAG, "queryProductDetailsAsync code=${result.responseCode} size=${list.size}")
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                productDetailsCache.clear()
                list.forEach { pd ->
                    productDetailsCache[pd.productId] = pd
                }
                VLog.v(TAG, "全局商品详情缓存完成，共 ${productDetailsCache.size} 个商品")
            } else {
                VLog.w(TAG, "queryProductDetails failed: code=${result.responseCode}")
            }
        }
    }

    // ===============================
    // Billing
    // ===============================

    fun querySubscriptionStatus() {
        // When not connected, it starts a connection and returns; a successful setup calls this
        // method again from onBillingSetupFinished.
        val client = billingClient ?: return
        if (!isConnected) {
            startConnection()
            return
        }

        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()

        client.queryPurchasesAsync(params) { result, purchases ->
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                VLog.w(TAG, "queryPurchasesAsync failed: code=${result.responseCode}")
                return@queryPurchasesAsync
            }

            // Only the first PURCHASED entry is used; pending purchases never count as subscribed.
            val activePurchase = purchases.firstOrNull {
                it.purchaseState == Purchase.PurchaseState.PURCHASED
            }
            // False both when nothing is purchased and when the purchase belongs to another
            // account, and such a purchase is published as unsubscribed.
            val owned = activePurchase?.let { isOwnedByCurrentUser(it) } == true
            billingOwned = owned

            if (owned) {
                val productId = activePurchase?.products?.firstOrNull()
                val autoRenew = activePurchase?.isAutoRenewing == true
                val state = SubscriptionState(
                    isSubscribed = true,
                    productId = productId,
                    autoRenewing = autoRenew
                )
                _subscriptionState.postValue(state)
                // 已有内购记录，立即标记订阅历史为 true
                if (_hasSubscriptionHistory.value != true) {
                    _hasSubscriptionHistory.postValue(true)
                }

                // token 变化时自动触发验证
                activePurchase?.let { purchase ->
                    checkAndVerifyIfTokenChanged(purchase)
                }
            } else {
                _subscriptionState.postValue(SubscriptionState(isSubscribed = false))
            }
            VLog.v(TAG, "subscription state updated: owned=${activePurchase != null}")
        }
    }

    /**
     * 检查 token 是否变化，并在变化时自动触发服务端验证
     */
    private fun checkAndVerifyIfTokenChanged(purchase: Purchase) {
        val currentToken = purchase.purchaseToken

        // 如果 token 与已验证的 token 相同，跳过
        if (currentToken == lastVerifiedToken) {
            return
        }

        // token 变化了，自动触发验证
        VLog.v(TAG, "purchaseToken changed, triggering auto-verify")
        // An empty product id is sent when the purchase lists none. No callback is passed because
        // this run is automatic.
        val productId = purchase.products.firstOrNull() ?: ""
        verifyPurchase(currentToken, productId, null)
    }

    // ===============================
    // Billing callbacks
    // ===============================

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Both queries need isConnected to be true, so the flag is set before they run.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            isConnected = true
            _billingAvailable.postValue(true)
            VLog.v(TAG, "Billing 连接成功，订阅功能可用")
            querySubscriptionStatus()
            queryProductDetails()

        } else {
            isConnected = false
            _billingAvailable.postValue(false)
            VLog.w(TAG, "Billing 连接失败，订阅功能不可用: ${billingResult.debugMessage}")
        }
    }

    /**
     * Nothing reconnects here; the next startConnection or querySubscriptionStatus does.
     */
    override fun onBillingServiceDisconnected() {
        isConnected = false
        VLog.w(TAG, "onBillingServiceDisconnected")
    }

    /**
     * The delivered list is ignored; re-querying applies the same ownership filter to all
     * purchases. Non-OK codes leave the state unchanged.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        VLog.v(TAG, "onPurchasesUpdated code=${billingResult.responseCode}")
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            querySubscriptionStatus()
        }
    }

    // ===============================
    // Helper
    // ===============================

    private fun resolveBindErrorMessage(code: Int, fallback: String?): String {
        // Without a context, it returns the server message or the literal text. Known codes map to
        // string resources, and others use the server message, then the generic resource; for
        // example, code -1 with no message gives sub_bind_error_unknown.
        val context = appContext ?: return fallback?.takeIf { it.isNotBlank() } ?: "bind failed"
        return when (code) {
            ERR_BIND_INVALID_PARAMS -> context.getString(R.string.sub_bind_error_invalid_params)
            ERR_BIND_NO_ACTIVE_SUBSCRIPTION -> context.getString(R.string.sub_bind_error_no_active_subscription)
            ERR_BIND_QUOTA_FULL -> context.getString(R.string.sub_bind_error_quota_full)
            ERR_BIND_ALREADY_BOUND -> context.getString(R.string.sub_bind_error_already_bound)
            ERR_BIND_LOCK_TIMEOUT -> context.getString(R.string.sub_bind_error_lock_timeout)
            else -> fallback?.takeIf { it.isNotBlank() } ?: context.getString(R.string.sub_bind_error_unknown)
        }
    }

    /**
     * Null while appContext is unset, and every caller uses safe calls on it.
     */
    private fun getPrefs() = appContext?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Codes matched by resolveBindErrorMessage; bindDevices also uses the first one itself for an
     * empty uuid list.
     */
    private const val ERR_BIND_INVALID_PARAMS = 0x81001
    private const val ERR_BIND_NO_ACTIVE_SUBSCRIPTION = 0x8100B
    private const val ERR_BIND_QUOTA_FULL = 0x8100D
    private const val ERR_BIND_ALREADY_BOUND = 0x8100E
    private const val ERR_BIND_LOCK_TIMEOUT = 0x81010

    /**
     * 获取非订阅用户推荐的 Plan 信息
     * 返回 (displayName, formattedPrice, originPriceFormatted)
     */
    fun getRecommendedPlanInfo(): Triple<String, String, String>? {
        // Returns null until the recommended product's details are cached, so callers show nothing
        // before queryProductDetails completes.
        val recommended = SubscriptionBillingManager.resolve("plus", "monthly") ?: return null

        // 检查商品详情缓存中是否有该产品
        if (productDetailsCache[recommended.first] == null) return null

        val displayName = SubscriptionFormatUtils.buildPlanDisplayName("PLUS_MONTHLY", "MONTH")
        val formattedPrice = SubscriptionFormatUtils.getFormattedPrice("plus", "monthly", productDetailsCache)
        val originPriceFormatted = SubscriptionFormatUtils.getOriginPriceFormatted("plus", "monthly", productDetailsCache)

        return Triple(displayName, formattedPrice, originPriceFormatted)
    }

    /**
     * Drops the verified token both in memory and in preferences, so the new account's purchase is
     * verified again. latestSnapshot, billingOwned and the product cache are left as they are.
     */
    @JvmStatic
    fun onAccountSwitched() {
        lastVerifiedToken = null
        getPrefs()?.edit()?.remove(KEY_LAST_VERIFIED_TOKEN)?.apply()
        _subscriptionState.postValue(SubscriptionState(isSubscribed = false))
        _serverSubscribed.postValue(false)
        _hasSubscriptionHistory.postValue(false)
        _activeSubscription.postValue(false)
        _idleQuota.postValue(0)
        _boundUuids.postValue(emptySet())
        _deviceQuota.postValue(0)
        _cloudRetentionDays.postValue(0)
        currentSubscriptionId = 0L
        VLog.v(TAG, "account switched, cleared subscription cache")
    }
}
