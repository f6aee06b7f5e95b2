package com.bririrex.app.ui.activity.subscription

import com.bririrex.app.sdk.bz.cloud.CloudService

/**
 * 订阅 SKU 及 Base Plan ID 的 Google Play Console 配置
 *
 * - Product ID：SKU 编号
 * - Base Plan ID：SKU 内 Plan 编号
 * - 各环境通过 productSuffix / planSuffix 区分
 */
enum class SubscriptionSkuConfig(
    private val productSuffix: String,
    private val planSuffix: String
) {
    TEST("_test", "-test"),
    PRODUCTION("", "");

    /**
     * The product family comes from CloudService.isTest when the property is read, not from the
     * enum constant. The constant adds only the suffix, so TEST in production gives for example
     * "protect_monthly_test".
     */
    val productBasicMonthly: String
        get() = (if (CloudService.isTest) "beltetix_plus_monthly" else "protect_monthly") + productSuffix

    val productBasicAnnual: String
        get() = (if (CloudService.isTest) "beltetix_plus_annual" else "protect_yearly") + productSuffix

    val productPlusMonthly: String
        get() = (if (CloudService.isTest) "beltetix_pro_monthly" else "protect_plus_monthly") + productSuffix

    val productPlusAnnual: String
        get() = (if (CloudService.isTest) "beltetix_pro_annual" else "protect_plus_yearly") + productSuffix

    /**
     * Base plan IDs use hyphens and end in "-plan". Example: TEST with isTest false gives
     * "protect-monthly-test-plan".
     */
    val basePlanBasicMonthly: String
        get() = (if (CloudService.isTest) "beltetix-plus-monthly" else "protect-monthly") + planSuffix + "-plan"

    val basePlanBasicAnnual: String
        get() = (if (CloudService.isTest) "beltetix-plus-annual" else "protect-yearly") + planSuffix + "-plan"

    val basePlanPlusMonthly: String
        get() = (if (CloudService.isTest) "beltetix-pro-monthly" else "protect-plus-monthly") + planSuffix + "-plan"

    val basePlanPlusAnnual: String
        get() = (if (CloudService.isTest) "beltetix-pro-annual" else "protect-plus-yearly") + planSuffix + "-plan"

    /** 所有 Product ID */
    val allProductIds: List<String>
        get() = listOf(productBasicMonthly, productBasicAnnual, productPlusMonthly, productPlusAnnual)

    fun planFromProductId(productId: String?): String? {
        if (productId.isNullOrBlank()) return null
        return when {
            // "beltetix_pro_" must be tested before "beltetix_plus_", and "protect_plus_" before
            // "protect_". The shorter prefix would also match plus IDs, so this order must stay.
            productId.startsWith("beltetix_pro_") -> "plus"
            productId.startsWith("beltetix_plus_") -> "basic"
            productId.startsWith("protect_plus_") -> "plus"
            productId.startsWith("protect_") -> "basic"
            else -> null
        }
    }

    /**
     * Only "plus" and "basic" with "monthly" or "annual" resolve. Every other combination returns
     * null, which makes callers use fallbacks.
     */
    fun resolve(plan: String, cycle: String): Pair<String, String>? = when ("${plan}_${cycle}") {
        "plus_monthly" -> productPlusMonthly to basePlanPlusMonthly
        "plus_annual"  -> productPlusAnnual to basePlanPlusAnnual
        "basic_monthly" -> productBasicMonthly to basePlanBasicMonthly
        "basic_annual"  -> productBasicAnnual to basePlanBasicAnnual
        else -> null
    }
}
