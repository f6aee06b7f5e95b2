/*
 * Shows a two-column grid of AI templates for a flow strategy read from the launching intent, and
 * switches between loading, failed and list views as the view model's loaded flag and error
 * message change. The flow sets the texts, whether the task-list entry shows, whether templates
 * come from local data or from the view model, and whether an authorization dialog must be
 * accepted first. Because flow is lateinit and read by initView, loadData and the adapter,
 * initVariants has to set it before those run. On resume a short-lived bubble can be attached to
 * the task entry, and it is removed on stop.
 */
package com.bririrex.app.ui.aiworkshop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.bririrex.app.sdk.sharedata.VParams
import com.bririrex.app.ui.activity.BaseViewBindingAbsActivity
import com.bririrex.app.ui.aiworkshop.adapter.AiTemplateAdapter
import com.bririrex.app.ui.aiworkshop.flow.TemplateFlowRegistry
import com.bririrex.app.ui.aiworkshop.flow.TemplateFlowStrategy
import com.bririrex.app.ui.aiworkshop.viewmodel.AiWorkshopViewModel
import com.bririrex.app.ui.router.CommonKtIntents
import com.bririrex.app.ui.util.DisplayUtils
import com.bririrex.app.ui.util.VToast
import com.bririrex.app.ui.util.popup.XPopupCommonUtils
import com.bririrex.app.ui.util.span.SpanKtUtils
import com.bririrex.app.ui.util.span.SpanOptions
import com.bririrex.app.ui.util.widget.popup.CustomBubbleAttachPopup
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivityAiWorkshopBinding

class AiWorkshopActivity : BaseViewBindingAbsActivity<ActivityAiWorkshopBinding>() {

    private lateinit var flow: TemplateFlowStrategy
    private val viewModel: AiWorkshopViewModel by viewModels()

    /**
     * Lazy, so building the adapter reads flow only after initVariants has set it. A tapped
     * template opens its preview with the same flow.
     */
    private val templateAdapter by lazy {
        AiTemplateAdapter(emptyList(), flow.showsTemplateDescription) { template->
            AiTemplatePreviewActivity.start(this, template, flow)
        }
    }

    private var creatingBubblePopup: BasePopupView? = null
    /**
     * One shared instance, so removeCallbacks cancels exactly the pending auto-dismiss that
     * postDelayed queued.
     */
    private val dismissCreatingBubbleRunnable = Runnable { dismissCreatingBubble() }

    companion object {
        private const val BUBBLE_DISMISS_DELAY_MS = 5_000L

        /**
         * VParams key for whether the authorization dialog was accepted. resetAuthAgreement sets
         * it back to false, so flows that require agreement ask again.
         */
        private const val KEY_AI_WORKSHOP_AUTH_AGREED = "ai_workshop_auth_agreed_tagboolean"

        @JvmStatic
        @JvmOverloads
        fun start(
            context: Context, clearTop: Boolean = false,
            flow: TemplateFlowStrategy? = null
        ) {
            val intent = Intent(context, AiWorkshopActivity::class.java)
            if (flow != null) {
                // Without a flow, no mode is written and TemplateFlowRegistry.resolve gets the
                // intent as built.
                TemplateFlowRegistry.putMode(intent, flow)
            }
            if (clearTop) {
                // With both flags, an existing instance in the task is reused and the activities
                // above it are finished, instead of a new copy being stacked.
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
            }
            // Android requires NEW_TASK when starting an activity from a non-Activity context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun resetAuthAgreement() {
            VParams.putParam(KEY_AI_WORKSHOP_AUTH_AGREED, false)
        }
    }
    override fun initVariants(intent: Intent) {
        flow = TemplateFlowRegistry.resolve(intent)
    }

    override fun initView() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white_full)
            .init()

        binding.tvPageTitle.text = flow.title(this)
        binding.tvStartCreate.text = flow.headline(this)
        binding.tvSubtitle.apply {
            val subtitle = flow.subtitle(this@AiWorkshopActivity)
            text = subtitle
            // An empty subtitle hides the view instead of leaving a blank line.
            visibility = if (subtitle.isNotEmpty()) View.VISIBLE else View.GONE
        }
        binding.tvAiTaskEntry.visibility =
            if (flow.showsTaskEntry) View.VISIBLE else View.GONE

        binding.ivBack.setOnClickListener { flow.onExitTemplateList(this) }
        binding.tvAiTaskEntry.setOnClickListener { AiTaskListActivity.start(this) }
        binding.rvTemplates.let { rv->
            rv.layoutManager = GridLayoutManager(this, 2)
            rv.adapter = templateAdapter
        }
        binding.llLoadFailed.setOnClickListener { viewModel.loadTemplates() }
        renderTemplateState()
    }

    override fun loadData() {
        // Non-null local templates skip the observers, the remote load and the auth check. The
        // loaded flag is set by hand so renderTemplateState shows the list.
        val localTemplates = flow.localTemplates(this)
        if (localTemplates != null) {
            templateAdapter.updateData(localTemplates)
            viewModel.templateListLoaded.value = true
            renderTemplateState()
        }else {
            // Every observer re-renders from the current values, so the order in which loaded and
            // error change does not matter.
            viewModel.templateListLoaded.observe(this) {
                renderTemplateState()
            }
            viewModel.templateLoadError.observe(this) {
                renderTemplateState()
            }

            viewModel.templates.observe(this) { templates ->
                templateAdapter.updateData(templates)
            }
            viewModel.loadTemplates()
            // Only the remote path asks for authorization.
            checkAuthAndShowDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        showCreatingBubbleIfNeeded()
    }

    override fun onStop() {
        // The pending dismiss is cancelled first so it cannot fire after the activity stops.
        binding.tvAiTaskEntry.removeCallbacks(dismissCreatingBubbleRunnable)
        dismissCreatingBubble()
        super.onStop()
    }

    /**
     * Examples: loaded false shows only loading. Loaded true with the error "timeout" shows only
     * the failure view. Loaded true with a null or blank error shows the list. An error set before
     * loading finishes stays hidden behind the loading view.
     */
    private fun renderTemplateState() {
        val loaded = viewModel.templateListLoaded.value == true
        val errorMessage = viewModel.templateLoadError.value
        val showError = loaded && !errorMessage.isNullOrBlank()
        binding.llLoading.visibility = if (!loaded) View.VISIBLE else View.GONE
        binding.llLoadFailed.visibility = if (showError) View.VISIBLE else View.GONE
        binding.rvTemplates.visibility = if (loaded && !showError) View.VISIBLE else View.GONE
        binding.tvLoadFailed.text = errorMessage.orEmpty()
    }

    private fun showCreatingBubbleIfNeeded() {
        if (!flow.showsTaskEntry) return
        // The bubble shows only when AiWorkshopBubbleState.consumeCreatingBubble() returns true.
        if (!AiWorkshopBubbleState.consumeCreatingBubble()) return
        // Posted to the anchor view's queue. The guard skips it if the activity finished before it
        // runs.
        binding.tvAiTaskEntry.post {
            if (isFinishing || isDestroyed) return@post
            // Any earlier bubble is dismissed so only one popup is held in creatingBubblePopup.
            dismissCreatingBubble()
            val bubbleView = CustomBubbleAttachPopup(this).init(
                getString(R.string.ai_workshop_creating_bubble),
                ContextCompat.getColor(this, R.color.color_2b2f33),
                ContextCompat.getColor(this, R.color.white_full),
                4f, 4f
            )
            creatingBubblePopup = XPopup.Builder(this)
                .isViewMode(true)
                .isDestroyOnDismiss(true)
                .atView(binding.tvAiTaskEntry)
                .hasShadowBg(false)
                .offsetX(DisplayUtils.dip2px(this, -20f))
                .offsetY(DisplayUtils.dip2px(this, 2f))
                .asCustom(bubbleView)
                .show()
            // Removing before posting restarts the 5-second timer on each show, instead of
            // queueing several dismissals.
            binding.tvAiTaskEntry.removeCallbacks(dismissCreatingBubbleRunnable)
            binding.tvAiTaskEntry.postDelayed(
                dismissCreatingBubbleRunnable,
                BUBBLE_DISMISS_DELAY_MS
            )
        }
    }

    private fun dismissCreatingBubble() {
        creatingBubblePopup?.dismiss()
        creatingBubblePopup = null
    }

    private fun checkAuthAndShowDialog() {
        if (!flow.requiresAuthAgreement) return
        // A stored true means the user accepted earlier. The default false covers the case where
        // the key was never written.
        if (VParams.getParam(KEY_AI_WORKSHOP_AUTH_AGREED, false) as Boolean) return

        val linkText = getString(R.string.ai_workshop_auth_agreement)
        val contentText = getString(R.string.ai_workshop_auth_content, linkText)
        val msg = SpanKtUtils.getSpanStr(
            contentText,
            mapOf(
                SpanOptions.Builder().setForegroundSpanColor(Color.parseColor("#188AE2"))
                    .setHasUnderline(false)
                    .setClickListener {
                        // Tapping the highlighted agreement text opens the notice page in the web
                        // screen.
                        CommonKtIntents.toWeb(this, getString(R.string.ai_workshop_notice_url))
                    }.build() to linkText
            )
        )
        XPopupCommonUtils.showConfirm(
            this,
            getString(R.string.ai_workshop_auth_title),
            msg, getString(R.string.ai_workshop_auth_agree),
            getString(R.string.ai_workshop_auth_disagree),
            {
                // Only agreeing stores the flag, so the dialog will not be shown again.
                VParams.putParam(KEY_AI_WORKSHOP_AUTH_AGREED, true)
            },
            {
                // Declining stores nothing, so the dialog comes back on the next visit. The screen
                // then closes, because the dialog cannot be dismissed by touching outside it.
                VToast.makeLong(getString(R.string.ai_workshop_auth_disagree_tip))
                finish()
            },
            isDismissOnTouchOutside = false
        )
    }
}
