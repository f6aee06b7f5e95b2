/*
 * Turns subscription plan and billing-cycle keys into display text: a localized plan name, the
 * current price and a struck-through "original" price. Public calls map plan and cycle to a
 * product ID and base plan ID through SubscriptionBillingManager.resolve, then read the first
 * pricing phase from a ProductDetails map. That map is either passed in by the caller or taken
 * from GlobalSubscriptionManager.allProductDetails. When no pricing phase is found, the calls fall
 * back to static strings, and getPriceMicros returns 0.
 */
package com.bririrex.app.ui.activity.subscription

import android.content.Context
import com.android.billingclient.api.ProductDetails
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.vcameraclient.R
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * 订阅相关格式化工具方法（纯工具类，无实例依赖）。
 */
object SubscriptionFormatUtils {

    private const val TAG = "SubFormatUtils"

    /**
     * 根据 planCode 和 billingPeriod 构建展示名称。
     * 例如: "Basic · 月订阅"
     */
    @JvmStatic
    fun buildPlanDisplayName(planCode: String, billingPeriod: String = ""): String {
        // Without an application context, nothing can be localized, so the raw planCode is
        // returned unchanged.
        val appCtx = AppLib.getInstance().appContext ?: return planCode
        // BASIC is tested before PLUS, so a code containing both words gets the basic label; a
        // code matching neither is shown as is.
        val planName = when {
            planCode.contains("BASIC", ignoreCase = true) -> appCtx.getString(R.string.sub_basic)
            planCode.contains("PLUS", ignoreCase = true) -> appCtx.getString(R.string.sub_plus)
            else -> planCode
        }
        val periodStr = when {
            billingPeriod.contains("MONTH", ignoreCase = true) -> appCtx.getString(R.string.sub_monthly)
            billingPeriod.contains("YEAR", ignoreCase = true) || billingPeriod.contains("ANNUAL", ignoreCase = true) -> appCtx.getString(R.string.sub_annual)
            else -> ""
        }
        // An unrecognized period leaves periodStr empty, so only the plan name is returned, with
        // no separator.
        return if (periodStr.isNotBlank()) {
            "$planName · $periodStr"
        } else {
            planName
        }
    }

    /**
     * 按 productId + basePlanId 查找 Google Play PricingPhase 原始数据。
     * @param cache 可选，调用方查询的实时缓存；为 null 时 fallback 到静态缓存。
     * @return 找到则返回 PricingPhase，否则 null。
     */
    private fun findPricingPhase(productId: String, basePlanId: String, cache: Map<String, ProductDetails>?): ProductDetails.PricingPhase? {
        // Only a null cache falls back to the shared map; an empty map that is passed in is kept
        // and yields null.
        val productCache = cache ?: GlobalSubscriptionManager.allProductDetails
        if (productCache.isEmpty()) {
            VLog.d(TAG, "findPricingPhase: cache is empty, productId=$productId")
            return null
        }
        val details = productCache[productId]
        if (details == null) {
            VLog.d(TAG, "findPricingPhase: productId=$productId not in cache, keys=${productCache.keys}")
            return null
        }
        val offers = details.subscriptionOfferDetails
        VLog.d(TAG, "findPricingPhase: productId=$productId basePlanId=$basePlanId offers=${offers?.map { it.basePlanId }}")
        // Only the first offer whose basePlanId matches is used, and only the first phase of that
        // offer is read.
        val offer = offers?.find { it.basePlanId == basePlanId }
        return offer?.pricingPhases?.pricingPhaseList?.firstOrNull()
    }

    /**
     * 静态 fallback 原价（Google Play 不可用时使用）
     */
    private fun getFallbackOriginPrice(plan: String, cycle: String): String {
        // Every branch of getFallbackPrice yields "--", which does not parse as a number, so this
        // returns an empty string.
        val basePrice = getFallbackPrice(plan, cycle).replace("$", "").toDoubleOrNull() ?: return ""
        val multiplier = getOriginPriceScale(plan).toDouble()
        // The product is floored to cents and printed with Double.toString, so 5.0 times 3 gives
        // "$15.0".
        val origin = Math.floor(basePrice * multiplier * 100) / 100.0
        return "$$origin"
    }

    /**
     * 静态 fallback 价格（Google Play 不可用时使用）
     */
    private fun getFallbackPrice(plan: String, cycle: String): String = when {
        plan == "basic" && cycle == "monthly" -> "--"
        plan == "basic" && cycle == "annual"  -> "--"
        plan == "plus" && cycle == "monthly"  -> "--"
        plan == "plus" && cycle == "annual"   -> "--"
        else -> "--"
    }

    /**
     * 获取展示价格（Google Play 真实价格优先，否则使用静态 fallback）。
     * @param cache 可选，调用方查询的实时缓存，避免 static 缓存时序问题。
     */
    @JvmStatic
    fun getFormattedPrice(plan: String, cycle: String, cache: Map<String, ProductDetails>? = null): String {
        // The raw lookup is null when resolve rejects the plan and cycle or when the cache has no
        // matching phase.
        return getFormattedPriceRaw(plan, cycle, cache) ?: getFallbackPrice(plan, cycle)
    }

    /**
     * 按 productId + basePlanId 获取 Google Play 展示价格，找不到返回 null
     */
    private fun getFormattedPriceByIds(productId: String, basePlanId: String, cache: Map<String, ProductDetails>?): String? {
        val phase = findPricingPhase(productId, basePlanId, cache)
        return phase?.formattedPrice
    }

    private fun getFormattedPriceRaw(plan: String, cycle: String, cache: Map<String, ProductDetails>?): String? {
        val (productId, basePlanId) = SubscriptionBillingManager.resolve(plan, cycle) ?: return null
        return getFormattedPriceByIds(productId, basePlanId, cache)
    }

    /**
     * 获取展示原价（划线价），Google Play 价格不可用时使用静态 fallback
     */
    @JvmStatic
    fun getOriginPriceFormatted(plan: String, cycle: String, cache: Map<String, ProductDetails>? = null): String = getOriginPriceFormattedRaw(plan, cycle, cache) ?: getFallbackOriginPrice(plan, cycle)

    /**
     * 按 productId + basePlanId 基于当前价格乘以原价系数定价，找不到价格或格式化失败返回 null。
     *
     * 原价系数:
     * - Basic: 当前价 × 3 → 原价
     * - Plus: 当前价 × 7 → 原价
     * - 其他: 当前价 × 2 → 原价
     */
    private fun getOriginPriceFormattedByIds(productId: String, basePlanId: String, originScale: Int, cache: Map<String, ProductDetails>?): String? {
        val phase = findPricingPhase(productId, basePlanId, cache) ?: return null
        val currencyCode = phase.priceCurrencyCode
        val currentMicros = phase.priceAmountMicros
        val formattedPrice = phase.formattedPrice // e.g. "US$ 39,89" or "$45.49"

        // Micros are millionths of the currency unit, so 4_990_000 micros at scale 3 gives 14.97.
        val originAmount = (currentMicros * originScale) / 1_000_000.0
        val result = try {
            val trimmed = formattedPrice.trim()
            // Finds the first run of digits, dots and commas in the store's own formatted price,
            // so the currency symbol and spacing can be kept.
            val numRegex = Regex("[\\d.,]+")
            val match = numRegex.find(trimmed)
            // If there are no digits to copy, the original price is formatted from scratch with a
            // US currency format for the phase's currency code.
            if (match == null) {
                NumberFormat.getCurrencyInstance(Locale.US).apply {
                    currency = Currency.getInstance(currencyCode)
                }.format(originAmount)
            } else {
                val numStr = match.value
                // A dot anywhere in the number marks dot-decimal style; otherwise a comma is
                // assumed. For "US$ 39,89" at scale 7, this gives 279.23, then "279,23" and
                // finally "US$ 279,23".
                val decimalSeparator = if (numStr.contains('.')) '.' else ','
                val afterSep = numStr.substringAfter(decimalSeparator, "")
                val decimals = afterSep.length
                val formatted = if (decimalSeparator == ',') {
                    String.format(Locale.GERMAN, "%.${decimals}f", originAmount).replace('.', ',')
                } else {
                    String.format(Locale.US, "%.${decimals}f", originAmount)
                }
                // Only the first numeric run is swapped, so the surrounding text from Google Play
                // stays as it was.
                numRegex.replaceFirst(trimmed, formatted)
            }
        } catch (e: Exception) {
            VLog.w(TAG, "getOriginPriceFormattedByIds failed: currencyCode=$currencyCode amount=$originAmount formatted=$formattedPrice, ${e.message}")
            null
        }
        VLog.d(TAG, "getOriginPriceFormattedByIds: productId=$productId basePlanId=$basePlanId formatted=$formattedPrice micros=$currentMicros currency=$currencyCode originAmount=$originAmount result=$result")
        return result
    }

    private fun getOriginPriceFormattedRaw(plan: String, cycle: String, cache: Map<String, ProductDetails>?): String? {
        val (productId, basePlanId) = SubscriptionBillingManager.resolve(plan, cycle) ?: return null
        return getOriginPriceFormattedByIds(productId, basePlanId, getOriginPriceScale(plan), cache)
    }

    /**
     * These multipliers set how much the original price exceeds the current one; plans other than
     * "basic" and "plus" use 2.
     */
    private fun getOriginPriceScale(plan: String): Int = when {
        plan == "basic" -> 3
        plan == "plus" -> 7
        else -> 2
    }

    /**
     * 获取原始价格数值（微单位），供外部计算使用。
     * 若 Google Play 不可用，返回 0。
     */
    @JvmStatic
    fun getPriceMicros(plan: String, cycle: String, cache: Map<String, ProductDetails>? = null): Long {
        // Returns 0 both for an unknown plan and cycle and for a missing pricing phase, so callers
        // cannot tell these cases apart.
        val (productId, basePlanId) = SubscriptionBillingManager.resolve(plan, cycle) ?: return 0L
        val phase = findPricingPhase(productId, basePlanId, cache)
        return phase?.priceAmountMicros ?: 0L
    }

}
