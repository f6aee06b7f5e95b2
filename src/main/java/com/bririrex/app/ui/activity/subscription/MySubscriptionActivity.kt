/*
 * Shows the user's current subscription on a card, lists its benefits in a three-column grid, and
 * offers manage, history and linked-device entries. SubscriptionViewModel owns the data: every
 * onResume asks it to reload the status, and each emission of mySubUiState redraws the card and
 * the benefit grid together. Status errors and purchase results arrive as one-shot events; a
 * successful purchase triggers another reload, so the screen redraws through the same observer.
 * Leaving the screen in onStop may hand the network back to its original state through the phone
 * manager.
 */
package com.bririrex.app.ui.activity.subscription

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.GlobalConfig
import com.bririrex.app.sdk.bz.devnet.service.DevnetMgr
import com.bririrex.app.sdk.bz.phone.PhoneMgr
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr
import com.bririrex.app.sdk.extentions.dp
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.extentions.showToast
import com.bririrex.app.ui.activity.BaseTitleBackActivity
import com.bririrex.app.ui.annotation.Immersive
import com.bririrex.app.ui.router.mine.routeToLinkedDevices
import com.bririrex.app.ui.router.mine.routeToSubHistory
import com.bririrex.app.ui.router.mine.routeToSubscription
import com.bririrex.app.ui.widget.listview.recyclerview.GridSpacingItemDecoration
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivitySubMySubscriptionBinding

@Immersive
class MySubscriptionActivity : BaseTitleBackActivity<ActivitySubMySubscriptionBinding>() {

    private val viewModel: SubscriptionViewModel by viewModels()
    /**
     * Created in setupBenefitsList, which initView runs before it registers any observer, so
     * updateBenefits always finds it set.
     */
    private lateinit var benefitAdapter: SubscriptionBenefitAdapter

    override fun genTitle(): String {
        return getString(R.string.sub_manage_title)
    }

    override fun initView() {
        setupBenefitsList()
        setupManageItems()

        // Observe UI state from ViewModel
        viewModel.mySubUiState.observe(this) { state ->
            updateCard(state)
            updateBenefits(state)
        }

        // Observe status result
        viewModel.statusResult.observe(this) { event ->
            val result = event.getContentIfNotHandled() ?: return@observe
            when (result) {
                is StatusResult.Error -> showToast(result.message)
                else -> Unit
            }
        }

        // Observe purchase result
        viewModel.purchaseResult.observe(this) { event ->
            val result = event.getContentIfNotHandled() ?: return@observe
            when (result) {
                is PurchaseEvent.Success -> {
                    // Reload status to show updated UI
                    viewModel.loadSubscriptionStatus()
                }
                is PurchaseEvent.Error -> {
                    showToast(result.message)
                }
                is PurchaseEvent.Cancelled -> {
                    // User cancelled, no action needed
                }
            }
        }
    }

    override fun loadData() {
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the card after the user comes back from the Play
        // subscriptions page or the subscription screens opened from here.
        viewModel.loadSubscriptionStatus()
    }

    override fun onStop() {
        super.onStop()
        // Restore the original network when leaving the page, if supported
        val phoneMgr: PhoneMgr? = AppLib.getInstance().phoneMgr
        val netMgr: NetworkMgr? = phoneMgr?.netMgr
        // Restoring needs both a phone manager and a network manager, and the global config flag
        // must be on; if any of these is missing, nothing happens.
        if (netMgr != null && GlobalConfig.isSuportAutoResetNetwork()) {
            netMgr.restoreOriginalNetwork()
        }
    }

    private fun setupBenefitsList() {
        benefitAdapter = SubscriptionBenefitAdapter()
        binding.rvBenefits.apply {
            // The span count of 3 is also passed to GridSpacingItemDecoration below, so change
            // both together.
            layoutManager = GridLayoutManager(this@MySubscriptionActivity, 3)
            adapter = benefitAdapter
            addItemDecoration(GridSpacingItemDecoration(3, 10.dp, false))
            // Nested scrolling is off, so the grid does not scroll by itself inside the page.
            isNestedScrollingEnabled = false
        }
    }

    private fun setupManageItems() {
        binding.divManageSubscription.setOnClickListener {
            openGooglePlaySubscriptions()
        }

        binding.divSubscriptionHistory.setOnClickListener {
            routeToSubHistory()
        }

        binding.divLinkedDevices.setOnClickListener {
            val state = viewModel.mySubUiState.value
            // Before the first status load there is no state, so a toast is shown instead of
            // opening the linked devices page with no values.
            if (state == null) {
                showToast(getString(R.string.sub_product_not_ready))
                return@setOnClickListener
            }
            routeToLinkedDevices(
                planName = state.planName,
                maxDevices = state.maxDevices,
                linkedCount = state.linkedDevices
            )
        }
    }

    private fun openGooglePlaySubscriptions() {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("https://play.google.com/store/account/subscriptions")
            setPackage("com.android.vending")
        }
        // The Play Store app is tried first through an explicit package. If it is not installed,
        // the same URL is opened with any handler, such as a browser. If nothing can handle it, a
        // toast is shown.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            val fallbackIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"))
            if (fallbackIntent.resolveActivity(packageManager) != null) {
                startActivity(fallbackIntent)
            } else {
                showToast("未找到可打开的应用")
            }
        }
    }

    private fun updateCard(state: MySubscriptionUiState) {
        // Plan name & billing date
        binding.tvCardPlanName.text = state.planName
        binding.tvCardBillingDate.text = state.billingDate

        // Next plan hint
        if (state.hasNextPlan && state.nextPlanName.isNotBlank() && state.nextPlanEffectiveDate.isNotBlank()) {
            binding.tvCardNextPlanHint.text = getString(
                R.string.sub_next_plan_hint,
                state.nextPlanEffectiveDate,
                state.nextPlanName
            )
            binding.tvCardNextPlanHint.isVisible = true
        } else {
            binding.tvCardNextPlanHint.isVisible = false
        }

        // Status badge
        val isActive = state.isActive
        // Background color, text color and label all switch on isActive alone, so an active plan
        // that will not renew still shows the active badge.
        binding.tvStatusBadge.setBackgroundColor(
            isActive.matchTrue(Color.parseColor("#6DDAED"), Color.parseColor("#DADADA"))
        )
        binding.tvStatusBadge.setTextColor(
            isActive.matchTrue(Color.parseColor("#005479"), Color.parseColor("#E72537"))
        )
        binding.tvStatusBadge.text = getString(
            isActive.matchTrue(R.string.sub_manage_status_active, R.string.sub_manage_status_expired)
        )

        // View Plan Details button
        binding.btnViewPlan.setOnClickListener {
            routeToSubscription(entrance = "sub_manage")
        }

        // Button visibility based on subscription state
        when {
            state.isActive && state.autoRenewing -> {
                // Has subscription and not expiring: show View Details only
                binding.btnViewPlan.isVisible = true
                binding.btnRestore.isVisible = false
            }
            state.isActive && !state.autoRenewing -> {
                // Has subscription but expiring: show View Details + Restore (primary)
                binding.btnViewPlan.isVisible = true
                binding.btnRestore.isVisible = true
                binding.btnRestore.text = getString(R.string.sub_restore_subscription)
                binding.btnRestore.setOnClickListener {
                    openGooglePlaySubscriptions()
                }
            }
            else -> {
                // Expired: hide View Details, show Resubscribe (primary)
                binding.btnViewPlan.isVisible = false
                binding.btnRestore.isVisible = true
                binding.btnRestore.text = getString(R.string.sub_resubscribe)
                binding.btnRestore.setOnClickListener {
                    routeToSubscription(entrance = "sub_manage")
                }
            }
        }
    }

    private fun updateBenefits(state: MySubscriptionUiState) {
        // Only show benefits section when subscription is active
        val showBenefits = state.isActive
        // The linked-devices row and its divider hide with the benefits, so an inactive plan
        // offers no linked-devices entry.
        binding.groupBenefits.visibility = if (showBenefits) View.VISIBLE else View.GONE
        binding.dividerLinkedDevices.visibility = if (showBenefits) View.VISIBLE else View.GONE
        binding.divLinkedDevices.visibility = if (showBenefits) View.VISIBLE else View.GONE

        // On an inactive plan the adapter is not updated and keeps any list it already had, but
        // its view is hidden.
        if (!showBenefits) return

        // Build benefit list
        val isPlus = state.planCode.contains("PLUS", ignoreCase = true)
        val isAiAvailable = DevnetMgr.isShowAgent()

        // The grid order is 4G, cloud, optional AI, then devices. A plan without Plus gets 3
        // items; a Plus plan with the agent available gets 4.
        val benefits = mutableListOf(
            SubscriptionBenefitItem(R.drawable.ic_benefit_4g, getString(R.string.sub_feature_unlimited_4g)),
            SubscriptionBenefitItem(R.drawable.ic_benefit_cloud, getString(R.string.sub_manage_benefit_cloud, state.cloudStorageDays))
        )

        if (isPlus) {
            if (isAiAvailable) {
                benefits.add(SubscriptionBenefitItem(R.drawable.ic_benefit_ai, getString(R.string.sub_feature_ai_assistant)))
            }
        }
        benefits.add(SubscriptionBenefitItem(R.drawable.ic_benefit_device, getString(R.string.sub_manage_benefit_device_n, state.maxDevices)))

        // The whole list is passed on each call, so the adapter gets the full set of benefits
        // every time.
        benefitAdapter.updateData(benefits)
    }
}
