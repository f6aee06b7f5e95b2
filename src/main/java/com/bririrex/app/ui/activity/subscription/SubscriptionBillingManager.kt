/*
 * Wraps the Play Billing client for subscription products: it connects, loads product details into
 * a cache, starts new or replacement purchase flows, and reports subscription state through the
 * BillingListener passed in. connect starts the connection, and once onBillingSetupFinished
 * reports OK it runs queryProducts and querySubscriptionStatus once. Later operations go through
 * ensureConnected, which restarts the connection and reports error -1 instead of waiting for it.
 * purchase needs productDetailsCache to already hold the product, so queryProducts must have
 * succeeded first; before launching, purchase checks Play for an active subscription. Results come
 * back in onPurchasesUpdated, which reports PURCHASED items, acknowledges them and refreshes state
 * through querySubscriptionStatus, the only writer of activePurchaseToken and activePurchase.
 */
package com.bririrex.app.ui.activity.subscription

import android.app.Activity

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.bririrex.app.sdk.bz.cloud.CloudService
import com.bririrex.app.sdk.utils.VLog

/**
 * Google Play 订阅计费管理器
 *
 * 封装 Google Play Billing Library，提供订阅商品查询、购买和降级/升级功能。
 */
class SubscriptionBillingManager(
    private val activity: Activity,
    private val listener: BillingListener
) : PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Results reach the caller through these methods; onProductDetailsLoadFailed has an empty
     * default body, so an implementer may leave it out, and setup failures arrive through
     * onPurchaseError.
     */
    interface BillingListener {
        /** 商品详情查询完成，返回缓存的 productDetails 映射（productId → ProductDetails）*/
        fun onProductDetailsLoaded(productDetails: Map<String, ProductDetails>)

        /** 商品详情查询失败 */
        fun onProductDetailsLoadFailed(code: Int, message: String) {}

        /** check 订阅状态时会把是否有 active 订阅以及对应的 productId、结束时间回调过来 */
        fun onSubscriptionStatus(isSubscribed: Boolean, productId: String?, expiryTime: Long, autoRenewing: Boolean)

        /** 购买成功，需上传 purchaseToken 到后端验证 */
        fun onPurchaseSuccess(productId: String, purchaseToken: String, orderId: String)

        /** 购买或操作失败 */
        fun onPurchaseError(code: Int, message: String)
    }

    /**
     * These members are shared by all instances and read CloudService.isTest on every access, so a
     * change to that flag applies to the next call without rebuilding the manager.
     */
    companion object {
        private const val TAG = "SubBillingMgr"

        val skuConfig: SubscriptionSkuConfig
            get() = if (CloudService.isTest)
                SubscriptionSkuConfig.TEST else SubscriptionSkuConfig.PRODUCTION

        /**
         * queryProducts requests exactly these IDs, so a product missing from this list never
         * enters productDetailsCache and purchase rejects it with ITEM_UNAVAILABLE.
         */
        val allProductIds: List<String> get() = skuConfig.allProductIds

        /**
         * Returns whatever the selected config gives, null included, so callers must handle the
         * null case.
         */
        fun resolve(plan: String, cycle: String): Pair<String, String>? = skuConfig.resolve(plan, cycle)
    }

    /**
     * One client per manager; purchase results are delivered to this object's onPurchasesUpdated,
     * and connection events to onBillingSetupFinished and onBillingServiceDisconnected.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(activity)
        .setListener(this)
        .enablePendingPurchases(
            PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build()
        )
        .build()

    /** 缓存商品详情，key = productId */
    private val productDetailsCache = HashMap<String, ProductDetails>()

    /** 当前 active 订阅的 purchaseToken */
    var activePurchaseToken: String? = null
        private set

    /**
     * Written only in querySubscriptionStatus, together with activePurchaseToken.
     */
    var activePurchase: Purchase? = null
        private set

    /** 是否已与 Play Billing 建立连接 */
    @Volatile
    private var isConnected = false

    /** 待连接完成后执行的操作 */
    private var pendingQueryAfterConnect = false

    // ==================== 连接管理 ====================

    /** 连接到 Google Play Billing 服务 */
    fun connect() {
        // On this path pendingQueryAfterConnect stays as it was and no query runs, so the caller
        // must call queryProducts and querySubscriptionStatus itself.
        if (billingClient.isReady) {
            VLog.v(TAG, "connect: already ready, skip")
            isConnected = true
            return
        }
        VLog.v(TAG, "connect: startConnection")
        // Set before startConnection so the OK branch of onBillingSetupFinished runs the first
        // product and status queries, then clears it so they run once.
        pendingQueryAfterConnect = true
        billingClient.startConnection(this)
    }

    /** 断开连接并释放资源 */
    fun disconnect() {
        VLog.v(TAG, "disconnect: endConnection")
        // Errors from endConnection are logged and swallowed so isConnected is still reset.
        try {
            billingClient.endConnection()
        } catch (e: Exception) {
            VLog.e(TAG, e)
        }
        isConnected = false
    }

    /**
     * Only clears the flag; nothing reconnects here, so the next ensureConnected call restarts the
     * connection.
     */
    override fun onBillingServiceDisconnected() {
        VLog.w(TAG, "onBillingServiceDisconnected")
        isConnected = false
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        VLog.v(TAG, "onBillingSetupFinished code=${billingResult.responseCode} msg=${billingResult.debugMessage}")
        // A failed setup has no callback of its own in BillingListener, so it is reported as a
        // purchase error carrying Play's response code.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            isConnected = true
            if (pendingQueryAfterConnect) {
                pendingQueryAfterConnect = false
                queryProducts()
                querySubscriptionStatus()
            }
        } else {
            isConnected = false
            listener.onPurchaseError(
                billingResult.responseCode,
                "Billing setup failed: ${billingResult.debugMessage}"
            )
        }
    }

    /** 确保 BillingClient 已连接，未连接时自动重连 */
    private fun ensureConnected(): Boolean {
        // True only when the client is ready at this moment; this method never waits for a
        // connection.
        if (billingClient.isReady) {
            return true
        }
        VLog.w(TAG, "ensureConnected: client not ready, reconnect")
        // 重置标志，重连成功后不自动查询
        pendingQueryAfterConnect = false
        // The reconnect runs in the background while the current call is dropped: the listener
        // gets -1 and the caller gets false, so the operation must be retried after the connection
        // is up.
        billingClient.startConnection(this)
        listener.onPurchaseError(
            -1,
            "Billing client not ready"
        )
        return false
    }

    // ==================== 商品查询 ====================

    /** 查询全部订阅商品详情 */
    fun queryProducts() {
        if (!ensureConnected()) {
            return
        }
        // Every configured ID is requested as a SUBS product in one call.
        val productList = allProductIds.map { productId ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        }
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()
        billingClient.queryProductDetailsAsync(params) { billingResult, queryResult ->
            val productDetailsList = queryResult
            VLog.v(TAG, "queryProductDetailsAsync code=${billingResult.responseCode} size=${productDetailsList.size}")
            // The cache is replaced only on OK, so a failed query keeps earlier details; after
            // success it holds only the products in the result list.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                productDetailsCache.clear()
                for (pd in productDetailsList) {
                    productDetailsCache[pd.productId] = pd
                    VLog.v(TAG, "product cached: ${pd.productId} title=${pd.title}")
                }
                // A copy is passed so later refreshes of the cache do not change the map the
                // listener holds.
                listener.onProductDetailsLoaded(HashMap(productDetailsCache))
            } else {
                VLog.w(TAG, "queryProductDetails failed: code=${billingResult.responseCode} msg=${billingResult.debugMessage}")
                listener.onProductDetailsLoadFailed(
                    billingResult.responseCode,
                    billingResult.debugMessage ?: "unknown"
                )
            }
        }
    }

    /** 获取缓存的商品详情副本 */
    fun getCachedProductDetails(): Map<String, ProductDetails> = HashMap(productDetailsCache)

    // ==================== 购买 ====================

    /**
     * 发起订阅购买
     *
     * @param productId 商品 ID
     * @param basePlanId 计费周期
     * @param oldPurchaseToken 已有订阅的 purchaseToken（用于升级/降级）
     * @param oldProductId 旧订阅的 productId
     * @param replacementMode 替换旧订阅时使用的 replacement mode
     * @param isRestore 为 true 时直接发起购买，不替换旧订阅
     * @param obfuscatedAccountId 写入订单的账号标识
     */
    fun purchase(
        productId: String,
        basePlanId: String,
        oldPurchaseToken: String? = null,
        oldProductId: String? = null,
        replacementMode: Int = 2,
        isRestore: Boolean = false,
        obfuscatedAccountId: String? = null
    ) {
        if (!ensureConnected()) {
            return
        }
        // This method never waits for details: when the product is not cached it starts
        // queryProducts and fails at once with ITEM_UNAVAILABLE, so the caller retries after
        // onProductDetailsLoaded.
        val productDetails = productDetailsCache[productId]
        if (productDetails == null) {
            VLog.w(TAG, "purchase: productDetails not cached for $productId, query first")
            queryProducts()
            listener.onPurchaseError(
                BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                "Product not ready, please retry: $productId"
            )
            return
        }
        // A restore skips the ownership check below and launches with no old token.
        if (isRestore) {
            VLog.v(TAG, "purchase: restore subscription product=$productId basePlan=$basePlanId")
            launchPurchaseFlow(productId, basePlanId, productDetails, null, null, replacementMode, obfuscatedAccountId)
            return
        }

        // 如果调用方显式传了 oldToken（升级场景），直接使用；否则先查当前 active 订阅，
        // 若有其他 product 在 active，则用其 token 发起替换购买。
        if (!oldPurchaseToken.isNullOrBlank()) {
            // An explicit token is used as given, with no account or ownership check.
            launchPurchaseFlow(productId, basePlanId, productDetails, oldPurchaseToken, oldProductId, replacementMode, obfuscatedAccountId)
        } else {
            // 买新产品前，先检查是否有 active 订阅（可能是另一个 product 的）
            val purchaseParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
            // Three outcomes: another product active means replace it unless the accounts
            // conflict; the same product active means an ITEM_ALREADY_OWNED error; neither means a
            // fresh purchase. Example: buying productB while productA is PURCHASED under the same
            // or a blank account ID launches the flow with A's token and A as the old product.
            billingClient.queryPurchasesAsync(purchaseParams) { qResult, purchaseList ->
                if (qResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // 另一个 product 在 active，检查是否同一账号
                    val active = purchaseList.firstOrNull {
                        // Only the first product ID of each purchase is compared, and only the
                        // first matching purchase is used.
                        it.purchaseState == Purchase.PurchaseState.PURCHASED && it.products.firstOrNull() != productId
                    }
                    if (active != null) {
                        val activeProduct = active.products.firstOrNull()
                        // A conflict needs both account IDs non-blank and different; a blank ID on
                        // either side lets the replacement go ahead.
                        val activeAccountId = active.accountIdentifiers?.obfuscatedAccountId
                        // 如果都有 accountId 但不同 → 拦截（订阅属于其他用户）
                        if (!obfuscatedAccountId.isNullOrBlank()
                            && !activeAccountId.isNullOrBlank()
                            && obfuscatedAccountId != activeAccountId
                        ) {
                            VLog.w(TAG, "purchase: existing active subscription belongs to different account product=$activeProduct token=...${active.purchaseToken.takeLast(8)}, account conflict")
                            listener.onPurchaseError(
                                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED,
                                "DIFFERENT_ACCOUNT_ACTIVE"
                            )
                            return@queryPurchasesAsync
                        }
                        VLog.w(TAG, "purchase: detected existing active subscription product=$activeProduct token=...${active.purchaseToken.takeLast(8)}, forcing replacement to prevent duplicate subscriptions")
                        // The flow launch is posted to the activity's UI thread from inside this
                        // callback.
                        activity.runOnUiThread {
                            launchPurchaseFlow(productId, basePlanId, productDetails, active.purchaseToken, activeProduct, replacementMode, obfuscatedAccountId)
                        }
                        return@queryPurchasesAsync
                    }
                    // 同一 product 已 active（可能是同一账号重复点击，或不同账号）
                    val sameActive = purchaseList.firstOrNull {
                        it.purchaseState == Purchase.PurchaseState.PURCHASED && it.products.firstOrNull() == productId
                    }
                    // For the same product, a matching account or a blank ID on either side gives
                    // SAME_PRODUCT_ACTIVE; only two different non-blank IDs give
                    // DIFFERENT_ACCOUNT_ACTIVE, and both use ITEM_ALREADY_OWNED.
                    if (sameActive != null) {
                        val activeAccountId = sameActive.accountIdentifiers?.obfuscatedAccountId
                        if (!obfuscatedAccountId.isNullOrBlank()
                            && !activeAccountId.isNullOrBlank()
                            && obfuscatedAccountId != activeAccountId
                        ) {
                            VLog.w(TAG, "purchase: same product owned by different account ($productId), account conflict")
                            listener.onPurchaseError(
                                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED,
                                "DIFFERENT_ACCOUNT_ACTIVE"
                            )
                        } else {
                            VLog.w(TAG, "purchase: same product already owned ($productId), skip")
                            listener.onPurchaseError(
                                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED,
                                "SAME_PRODUCT_ACTIVE"
                            )
                        }
                        return@queryPurchasesAsync
                    }
                    // 没有其他产品在 active，同一 product 也没 active → 全新购买
                    activity.runOnUiThread {
                        launchPurchaseFlow(productId, basePlanId, productDetails, null, null, replacementMode, obfuscatedAccountId)
                    }
                    return@queryPurchasesAsync
                }
                // 查询失败：不带旧 token 继续购买
                VLog.w(
                    TAG,
                    "purchase: pre-purchase query failed code=${qResult.responseCode}, proceed without oldToken"
                )
                // A failed pre-check does not stop the purchase: it goes ahead as a new purchase
                // without any replacement token.
                activity.runOnUiThread {
                    launchPurchaseFlow(productId, basePlanId, productDetails, null, null, replacementMode, obfuscatedAccountId)
                }
            }
        }
    }

    /** 用 productDetails 启动购买流程 */
    private fun launchPurchaseFlow(
        productId: String,
        basePlanId: String,
        pd: ProductDetails,
        finalOldToken: String?,
        oldProductId: String?,
        replacementMode: Int,
        obfuscatedAccountId: String?
    ) {
        // The first offer listed for the matching base plan is taken, so when several offers share
        // that plan, the one bought depends on the order Play returns them in.
        val offerToken = pd.subscriptionOfferDetails
            ?.firstOrNull { it.basePlanId == basePlanId }
            ?.offerToken
        if (offerToken == null) {
            VLog.w(TAG, "purchase: no offer for basePlanId=$basePlanId in product=$productId")
            listener.onPurchaseError(
                BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                "No subscription offer for $productId/$basePlanId"
            )
            return
        }

        val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(pd)
            .setOfferToken(offerToken)
            .build()

        val billingFlowParamsBuilder = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productDetailsParams))

        // When the ID is blank, the order carries none, and later account checks in purchase treat
        // that subscription as unknown rather than as a conflict.
        if (!obfuscatedAccountId.isNullOrBlank()) {
            billingFlowParamsBuilder.setObfuscatedAccountId(obfuscatedAccountId)
            VLog.v(TAG, "purchase: setObfuscatedAccountId=$obfuscatedAccountId (product=$productId basePlan=$basePlanId)")
        } else {
            VLog.w(TAG, "purchase: obfuscatedAccountId is blank, order will not carry owner hash (product=$productId basePlan=$basePlanId)")
        }

        // Replacement params are added only with a non-blank old token, carrying replacementMode
        // as passed to purchase.
        if (!finalOldToken.isNullOrBlank()) {
            val updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                .setOldPurchaseToken(finalOldToken)
                .setSubscriptionReplacementMode(replacementMode)
                .build()
            billingFlowParamsBuilder.setSubscriptionUpdateParams(updateParams)
            VLog.v(TAG, "purchase: replace mode=$replacementMode oldToken=...${finalOldToken.takeLast(8)}")
        }

        val billingFlowParams = billingFlowParamsBuilder.build()
        // OK here only means the Play purchase screen was launched; the outcome arrives later in
        // onPurchasesUpdated.
        val result = billingClient.launchBillingFlow(activity, billingFlowParams)
        VLog.v(TAG, "launchBillingFlow code=${result.responseCode} msg=${result.debugMessage}")
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            listener.onPurchaseError(result.responseCode, "launchBillingFlow failed: ${result.debugMessage}")
        }
    }

    // ==================== 购买回调 ====================

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        val code = billingResult.responseCode
        VLog.v(TAG, "onPurchasesUpdated code=$code size=${purchases?.size}")
        when (code) {
            BillingClient.BillingResponseCode.OK -> {
                // OK 但列表为空时不走 handlePurchase，仅刷新订阅状态
                if (purchases.isNullOrEmpty()) {
                    VLog.w(TAG, "onPurchasesUpdated: OK but empty list, likely returning from Play manage page, ignore")
                    querySubscriptionStatus()
                    return
                }
                // Each purchase is reported synchronously before the status refresh is started, so
                // onPurchaseSuccess reaches the listener before the asynchronous
                // onSubscriptionStatus.
                for (purchase in purchases) {
                    handlePurchase(purchase)
                }
                querySubscriptionStatus()
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                listener.onPurchaseError(code, "User canceled")
            }
            // Status is refreshed so activePurchase and the listener reflect the subscription Play
            // says is owned.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                listener.onPurchaseError(code, "Item already owned")
                querySubscriptionStatus()
            }
            else -> {
                // debugMessage 为空时使用默认文案
                val msg = billingResult.debugMessage
                    ?.takeIf { it.isNotBlank() }
                    ?: "Google Play service error"
                listener.onPurchaseError(
                    billingResult.responseCode,
                    msg
                )
            }
        }
    }

    private fun handlePurchase(purchase: Purchase) {
        // Pending and other non-PURCHASED states are neither reported nor acknowledged here;
        // querySubscriptionStatus acknowledges such a purchase later if it is PURCHASED by then.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            VLog.v(TAG, "handlePurchase: state=${purchase.purchaseState}, skip ack")
            return
        }
        // A purchase with no product ID is reported with an empty productId, and a missing orderId
        // becomes an empty string.
        val productId = purchase.products.firstOrNull() ?: ""
        // 只有 PURCHASED 状态才视为付款成功
        listener.onPurchaseSuccess(
            productId = productId,
            purchaseToken = purchase.purchaseToken,
            orderId = purchase.orderId ?: ""
        )
        // Success is reported before acknowledgment, and acknowledgment does not wait for the
        // listener's backend verification.
        if (!purchase.isAcknowledged) {
            acknowledge(purchase)
        }
    }

    /** 确认订阅交易 */
    private fun acknowledge(purchase: Purchase) {
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        // The result is only logged; an acknowledgment that failed is tried again only when
        // querySubscriptionStatus finds the purchase still unacknowledged.
        billingClient.acknowledgePurchase(params) { result ->
            VLog.v(TAG, "acknowledgePurchase code=${result.responseCode} msg=${result.debugMessage}")
        }
    }

    // ==================== 查询已有订阅 ====================

    /** 查询 Google Play 是否已有 active 订阅，并回调订阅状态 */
    fun querySubscriptionStatus() {
        if (!ensureConnected()) {
            return
        }
        val purchaseParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        billingClient.queryPurchasesAsync(purchaseParams) { result, purchaseList ->
            VLog.v(TAG, "queryPurchasesAsync code=${result.responseCode} size=${purchaseList.size}")
            // A failed query reports not subscribed but leaves activePurchaseToken and
            // activePurchase holding their previous values.
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                listener.onSubscriptionStatus(false, null, 0, false)
                return@queryPurchasesAsync
            }
            // Only the first PURCHASED entry is used even if several subscriptions are active, and
            // expiryTime is passed as 0 on every path of this method.
            val activePurchase = purchaseList.find { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            if (activePurchase != null) {
                val productId = activePurchase.products.firstOrNull()
                activePurchaseToken = activePurchase.purchaseToken
                this.activePurchase = activePurchase
                listener.onSubscriptionStatus(true, productId, 0, activePurchase.isAutoRenewing)
                if (!activePurchase.isAcknowledged) {
                    acknowledge(activePurchase)
                }
            } else {
                activePurchaseToken = null
                this.activePurchase = null
                listener.onSubscriptionStatus(false, null, 0, false)
            }
        }
    }

    /** 恢复购买（复用 querySubscriptionStatus） */
    fun restorePurchase() {
        // Only re-reads purchases from Play and never launches a purchase flow, unlike purchase
        // with isRestore set.
        querySubscriptionStatus()
    }
}
