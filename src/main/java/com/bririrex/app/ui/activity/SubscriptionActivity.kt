/*
 * Lets the user pick a tier and billing cycle and buy it through SubscriptionViewModel, which
 * holds the billing state, the loading flag and the product details. initVariants copies the
 * extras into the view model and a local flag. initView wires the cycle tabs, tier cards,
 * agreement link and buy button and observes the view model. loadData starts billing. Prices are
 * redrawn whenever the cycle tab changes or product details arrive. A purchase starts only when
 * the product id resolved for the tier and cycle is among the loaded details, and a successful
 * purchase closes the page.
 */
package com.bririrex.app.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.widget.TextView
import androidx.activity.viewModels
import com.bririrex.app.sdk.extentions.showToast
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.activity.subscription.PurchaseEvent
import com.bririrex.app.ui.activity.subscription.SubscriptionBillingManager
import com.bririrex.app.ui.activity.subscription.SubscriptionViewModel
import com.bririrex.app.ui.annotation.Immersive
import com.bririrex.app.ui.onroad.bean.CommonTab
import com.bririrex.app.ui.pistore.adapter.TitleDotsNavigatorAdapter
import com.bririrex.app.ui.router.CommonKtIntents
import com.bririrex.app.ui.router.mine.MineExtras
import com.bririrex.app.ui.util.popup.LoadingMgr
import com.bririrex.app.ui.util.span.SpanOptions
import com.bririrex.app.ui.util.span.SpanUtils
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivitySubscriptionBinding
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 订阅选购页：两档套餐（basic / plus）按月或按年，价格取自商店的商品详情。extras：来源页、是否进入后直接购买推荐套餐
 * （plus 按月，来自回放额度弹窗）、设备 uuid（MineExtras.KEY_SUB_*）。
 */
@Immersive
class SubscriptionActivity : BaseTitleBackActivity<ActivitySubscriptionBinding>() {

    private val viewModel: SubscriptionViewModel by viewModels()
    private val loadingMgr by lazy { LoadingMgr.getInstance(this) }

    /**
     * Defaults match the first state initView shows: the plus card selected and the monthly tab,
     * index 0 of the cycle list.
     */
    private var plan = PLAN_PLUS
    private var cycle = CYCLE_MONTHLY
    /**
     * Used once: the productDetails observer clears it before its automatic purchase, so later
     * detail updates don't buy again.
     */
    private var autoPurchase = false

    override fun initVariants(intent: Intent) {
        viewModel.sourcePage = intent.getStringExtra(MineExtras.KEY_SUB_SOURCE_PAGE) ?: "other"
        viewModel.devUuid = intent.getStringExtra(MineExtras.KEY_SUB_DEV_UUID)
        autoPurchase = intent.getBooleanExtra(MineExtras.KEY_SUB_AUTO_PURCHASE, false)
    }

    override fun initView() {
        // Tab positions map to cycles by index, 0 monthly and 1 annual, in the same order as the
        // tab list below.
        val cycles = listOf(CYCLE_MONTHLY, CYCLE_ANNUAL)
        val navigator = CommonNavigator(this)
        navigator.setAdapter(TitleDotsNavigatorAdapter(
            listOf(CommonTab(R.string.sub_monthly, null), CommonTab(R.string.sub_annual, null))
        ) { position ->
            val index = position ?: 0
            // The indicator is moved by hand: selecting the index and scrolling to it with zero
            // offset jumps it to the tapped tab; a null position counts as tab 0.
            binding.miSubCycle.onPageSelected(index)
            binding.miSubCycle.onPageScrolled(index, 0f, 0)
            cycle = cycles[index]
            refreshPrices()
        })
        binding.miSubCycle.setNavigator(navigator)

        binding.cardBasic.setOnClickListener { selectPlan(PLAN_BASIC) }
        binding.cardPlus.setOnClickListener { selectPlan(PLAN_PLUS) }
        // Sets the default tier's selected look on the cards at start.
        selectPlan(PLAN_PLUS)

        SpanUtils.setClickSpan(
            binding.tvAgreement,
            getString(R.string.sub_playback_agreement),
            SpanOptions.Builder()
                .setForegroundSpanColor(Color.parseColor("#1F8BFF"))
                .setClickListener { CommonKtIntents.toWeb(this, getString(R.string.paid_service_agreement)) }
                .build(),
            getString(R.string.sub_agreement_link)
        )
        binding.btnUpgrade.setOnClickListener {
            // The agreement box guards only this button; the automatic purchase in the
            // productDetails observer does not check it.
            if (!binding.cbAgreement.isChecked) {
                showToast(R.string.sub_agree_first)
                return@setOnClickListener
            }
            purchase(plan, cycle)
        }

        viewModel.isLoading.observe(this) { loading ->
            if (loading) loadingMgr.show() else loadingMgr.dismiss()
        }
        viewModel.productDetails.observe(this) {
            refreshPrices()
            // Coming from the playback quota popup, the recommended plan is bought at once: the
            // popup showed its price and the agreement.
            if (autoPurchase) {
                autoPurchase = false
                purchase(PLAN_PLUS, CYCLE_MONTHLY)
            }
        }
        // When getContentIfNotHandled gives null, the observer returns without logging or a toast.
        viewModel.productLoadError.observe(this) { event ->
            val error = event.getContentIfNotHandled() ?: return@observe
            VLog.w(tag, "product load error ${error.code}: ${error.message}")
            showToast(R.string.sub_product_not_ready)
        }
        // Success closes the page, Error shows its message, and Cancelled leaves the page as it
        // is.
        viewModel.purchaseResult.observe(this) { event ->
            when (val result = event.getContentIfNotHandled() ?: return@observe) {
                is PurchaseEvent.Success -> finish()
                is PurchaseEvent.Error -> showToast(result.message)
                is PurchaseEvent.Cancelled -> Unit
            }
        }
        // Draws the prices once at start; they are drawn again when productDetails emits.
        refreshPrices()
    }

    override fun loadData() {
        // The product details that billing publishes reach the productDetails observer above,
        // which redraws prices and runs any pending automatic purchase.
        viewModel.initBilling(this)
    }

    private fun selectPlan(target: String) {
        plan = target
        // Each card is compared against its own tier, so exactly one of them is selected for
        // either target.
        binding.cardBasic.isSelected = target == PLAN_BASIC
        binding.cardPlus.isSelected = target == PLAN_PLUS
    }

    private fun refreshPrices() {
        // Only the unit label depends on the cycle, and both tiers share it.
        val unit = getString(if (cycle == CYCLE_MONTHLY) R.string.sub_monthly else R.string.sub_annual)
        binding.tvBasicName.text = getString(R.string.sub_basic)
        binding.tvPlusName.text = getString(R.string.sub_plus)
        binding.tvBasicPrice.text = viewModel.getFormattedPrice(PLAN_BASIC, cycle)
        binding.tvPlusPrice.text = viewModel.getFormattedPrice(PLAN_PLUS, cycle)
        showOriginPrice(binding.tvBasicOriginPrice, viewModel.getOriginPriceFormatted(PLAN_BASIC, cycle))
        showOriginPrice(binding.tvPlusOriginPrice, viewModel.getOriginPriceFormatted(PLAN_PLUS, cycle))
        binding.tvBasicUnit.text = unit
        binding.tvPlusUnit.text = unit
    }

    private fun showOriginPrice(view: TextView, price: String) {
        view.text = price
        // OR-ing keeps the view's other paint flags and adds strike-through; doing it again on
        // each refresh changes nothing.
        view.paintFlags = view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    /** 商品详情未到时不发起购买 */
    private fun purchase(plan: String, cycle: String) {
        // Maps a tier and cycle to a pair; the first item is the key checked in productDetails,
        // and both items go to viewModel.purchase. Null means there is no product for that pair.
        val ids = SubscriptionBillingManager.resolve(plan, cycle)
        // != true also covers details that have not loaded: a null map gives null, which is not
        // true, so a tap before details arrive shows the not-ready toast.
        if (ids == null || viewModel.productDetails.value?.containsKey(ids.first) != true) {
            showToast(R.string.sub_product_not_ready)
            return
        }
        viewModel.purchase(ids.first, ids.second)
    }

    override fun onDestroy() {
        // Dismisses the loading popup before the page goes so it does not outlive the page.
        loadingMgr.dismiss()
        super.onDestroy()
    }

    companion object {
        private const val PLAN_BASIC = "basic"
        private const val PLAN_PLUS = "plus"
        private const val CYCLE_MONTHLY = "monthly"
        private const val CYCLE_ANNUAL = "annual"
    }
}
