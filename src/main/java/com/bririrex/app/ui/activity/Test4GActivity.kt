/*
 * Runs a device's 4G self-check screen: it loads the device named by the launching intent, asks
 * Test4GViewModel for check results, polls the view model's LiveData until a non-empty list
 * arrives, and then shows either the full list of check items or a troubleshooting page for the
 * first failed item. refreshData starts each run, startDataCheckWithDelay waits for the result,
 * and updateViews chooses between showErrorMessage and the list. The Adapter sends taps on failed
 * rows back into showErrorMessage. The showAllTest flag, the poll job and the visibility of
 * rvTest4g and tvAllTests together form the screen's mode, which onBackPressed reads to step back
 * from a detail page to the list instead of closing. Event reporting and the reset, feedback, SIM
 * management, APN and tutorial links are all wired from this activity.
 */
package com.bririrex.app.ui.activity

import androidx.lifecycle.lifecycleScope
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.collection.model.CollectionEvent
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.bz.devmgr.model.ItemTest4GModel
import com.bririrex.app.sdk.utils.StringUtils
import com.bririrex.app.sdk.utils.TimeKtUtils
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.extentions.statusPadding
import com.bririrex.app.ui.router.CommonKtIntents
import com.bririrex.app.ui.router.RouterHelper
import com.bririrex.app.ui.router.device.DeviceKtIntents
import com.bririrex.app.ui.util.DeviceConnectUtils
import com.bririrex.app.ui.util.DrawableUtils
import com.bririrex.app.ui.util.ServerUiUtils
import com.bririrex.app.ui.util.VToast
import com.bririrex.app.ui.util.popup.XPopupUtils
import com.bririrex.app.ui.util.span.SpanOptions
import com.bririrex.app.ui.util.span.SpanUtils
import com.bririrex.app.ui.viewmodel.device.Test4GViewModel
import com.bririrex.app.ui.widget.dialog.WaitingDialog
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivityTest4gBinding
import com.bririrex.vcameraclient.databinding.ItemTest4gBinding
import java.text.MessageFormat
import kotlinx.coroutines.Job

/**
 * Registers itself with the device manager as a device state listener in initView and unregisters
 * in onDestroy; all result rendering runs on the main thread from the poll job, click listeners
 * and back handling.
 */
class Test4GActivity : BaseTitleBackActivity<ActivityTest4gBinding>(), IDeviceStateListener {

    /**
     * Activity-scoped view model; its ldTest4GList holds the latest check results and its
     * resetting flag overrides rendering in updateViews and back handling.
     */
    private val viewModel: Test4GViewModel by viewModels()
    /**
     * Shared device manager, used both to look up the device and to add or remove this activity as
     * a state listener.
     */
    private val devService = AppLib.getInstance().devMgr
    /**
     * Set once in initVariants. It stays null when the lookup fails and the activity finishes, so
     * every later use goes through a null check or ?.let.
     */
    private var device: Device? = null
    /**
     * Created in initView before any data can arrive; updateViews fills it with setList.
     */
    private lateinit var adapter: Adapter
    /**
     * When true, updateViews shows the full list even if an item failed. The tvAllTests click sets
     * it, and every list render, back press and row tap clears it, so it acts as a one-shot
     * request.
     */
    private var showAllTest: Boolean = false
    /**
     * Image menu inflated from a ViewStub in initView; visible only while the full list is shown,
     * and tapping it starts a new check.
     */
    private lateinit var menuView: View
    /**
     * Current poll job. startDataCheckWithDelay cancels and replaces it, and onBackPressed reads
     * isActive to tell whether a check is still waiting for results.
     */
    private var checkDataJob: Job? = null
    private lateinit var mWaitingDialog: WaitingDialog

    /**
     * Fills tvFeedback with the general feedback hint, swapping its {0} placeholder for the
     * click_here_feedback text, and makes only that substring a blue underlined link to the
     * feedback form. Several error branches call it, and it overwrites any text tvFeedback had
     * before.
     */
    private fun feedBackClick() {
        SpanUtils.setClickSpan(
            binding.tvFeedback,
            getString(R.string.test_4g_error_steps_feedback_tips).format(getString(R.string.click_here_feedback)),
            SpanOptions.Builder()
                .setForegroundSpanColor(ContextCompat.getColor(this,R.color.color_FF188AE2))
                .setClickListener{
                    navigateToFeedback()
                }
                .setHasUnderline(true)
                .build(),
            getString(R.string.click_here_feedback)
        )
    }
    /**
     * Plain text replacement of every "{0}" with the argument, for example "Tap {0} to retry" with
     * "here" gives "Tap here to retry". Unlike the MessageFormat calls in some branches,
     * apostrophes and other placeholders such as {1} are left as they are.
     */
    private fun String.format(replacement: String): String {
        return this.replace("{0}", replacement)
    }

    /**
     * Reads the devUuid and bssid extras from the activity's own intent rather than the parameter.
     * If no device matches, it logs, finishes and returns early, so device stays null.
     */
    override fun initVariants(intent: Intent) {
        val devUuid = this.intent.getStringExtra("devUuid")
        val bssid = this.intent.getStringExtra("bssid")
        val findDevByUuid = devService.getDevByUuidAndBssid(devUuid, bssid)
        if (null == findDevByUuid) {
            VLog.d(tag, "initVariants 设备为空，请检查")
            finish()
            return
        }
        device = findDevByUuid
    }

    /**
     * Initial title only; showErrorMessage later overwrites the title bar text with the failed
     * item's title.
     */
    override fun genTitle(): String {
        return getString(R.string.test_4g_title)
    }

    /**
     * Routes the title-bar back button through onBackPressed, so the toolbar and the system back
     * key share the same mode-stepping logic.
     */
    override fun genBackAction(): ((view: View) -> Unit) {
        return { onBackPressed() }
    }

    override fun initView() {
        super.initView()

        binding.includeTitleBack.root.statusPadding()
        // The adapter keeps a reference to this activity so that taps on failed rows can call
        // showErrorMessage and clear showAllTest.
        adapter = Adapter(this)
        binding.rvTest4g.layoutManager = LinearLayoutManager(this)
        binding.rvTest4g.adapter = adapter

        viewModel.ldTest4GList.observe(this) {
        }

        // The stub must be inflated before initStatus runs below, because initStatus sets
        // menuView's visibility and menuView is lateinit. The !! throws if the stub id is missing
        // from the layout or has already been inflated, since an inflated ViewStub leaves the view
        // tree.
        menuView =
            findViewById<ViewStub>(R.id.stub_common_title_back_menu_image)!!.inflate()
        menuView.setOnClickListener {
            // Passes refreshData as the callback to DeviceConnectUtils.connAndCallback together
            // with the current device, which may be null.
            DeviceConnectUtils.connAndCallback(device) { refreshData() }
        }
        // Asks for the full list even when an item failed; onBackPressed also triggers this
        // handler through performClick.
        binding.tvAllTests.setOnClickListener {
            showAllTest = true
            updateViews()
        }
        binding.tvReset.setOnClickListener {
            // Opens the 4G reset popup for this device; the popup's callback closes the screen.
            XPopupUtils.showReset4GPopup(this, device) {
                finish()
            }
        }
        // Paired with the unregister call in onDestroy.
        devService.registerDeviceStateListener(this)

        // Puts the page in its pre-check state; this has to run after menuView is inflated.
        initStatus()

        binding.tvStartCheck.setOnClickListener {
            // Same path as the menu: the start button hands refreshData to connAndCallback.
            DeviceConnectUtils.connAndCallback(device) { refreshData() }
        }

        // A connected device starts checking at once. Otherwise only a reporting event is added
        // and the user must press start; the event passed to addEvent is null when the device has
        // no SIM info.
        device?.let {
            if (it.isConnected) {
                refreshData()
            } else {
                //避免闪退，这里判空
                val simBaseinfo = it.simBaseinfo
                AppLib.getInstance().reportService.addEvent(
                    if (simBaseinfo == null) null else CollectionFactory.createCollectionEvent(
                        it.devUuid,
                        CollectionEvent.Start4GSelfConnect(simBaseinfo.category)
                    )
                )
            }
        }
    }

    /**
     * Resets the views to the pre-check layout: the start image, a steps title with two hint
     * steps, and the start button. updateViews also uses it while a reset is in progress. It does
     * not touch rvTest4g or tvAllTests, so those keep whatever visibility they had.
     */
    private fun initStatus() {
        binding.tvReset.isVisible = false
        binding.ivSimCard.isVisible = true
        binding.ivSimCard.setImageResource(R.drawable.start_check_4g)
        binding.tvStepsTitle.isVisible = true
        binding.tvStepsTitle.text = getString(R.string.test_4g_start_error_main_tips)
        binding.tvMainTip.isVisible = false
        binding.tvStep1.isVisible = true
        binding.tvStep1.text = getString(R.string.test_4g_start_error_steps_1_tips)
        binding.tvStep2.isVisible = true
        binding.tvStep2.text = getString(R.string.test_4g_start_error_steps_2_tips)
        binding.tvStep3.isVisible = false
        binding.tvFeedback.isVisible = false
        binding.rvGuideBg.isVisible = false
        binding.tvGuideTitle.isVisible = false
        binding.tvGuide1.isVisible = false
        binding.tvGuide2.isVisible = false
        // menuView is lateinit, so this line is why initView inflates the stub first.
        menuView.isVisible = false
        binding.tvStartCheck.isVisible = true
    }

    /**
     * Cancels any earlier poll first, so repeated refreshes never leave two polls running. It then
     * asks TimeKtUtils.timeSchedule for a job in lifecycleScope with a 2000 ms period and
     * Int.MAX_VALUE steps, so in practice only this job's own cancel or the end of the lifecycle
     * stops it. Each step reads ldTest4GList: a null or empty list means keep waiting, and the
     * first non-empty list is rendered.
     */
    private fun startDataCheckWithDelay() {
        checkDataJob?.cancel()
        checkDataJob = TimeKtUtils.timeSchedule(
            total = Int.MAX_VALUE,
            onStep = {
                val list = viewModel.ldTest4GList.value
                if (!list.isNullOrEmpty()) {
                    // updateViews picks the error page or the list based on the statuses and
                    // showAllTest.
                    updateViews()
                    // Ending the job here makes it inactive, which onBackPressed reads as "results
                    // are on screen".
                    checkDataJob?.cancel()
                }
            },
            onFinish = {},
            period = 2000L,
            scope = lifecycleScope
        )

    }

    /**
     * Starts a new check run and returns after a log line when there is no device. It reports a
     * start event (null without SIM info), hides the reset button and the list, clears the
     * LiveData, asks the view model to query results, switches to the checking layout and starts
     * polling.
     */
    fun refreshData() {
        val targetDevice = device
        if (targetDevice == null) {
            VLog.d(tag, "loadData 设备为空，请检查")
            return
        }
        val simBaseinfo = targetDevice.simBaseinfo
        AppLib.getInstance().reportService.addEvent(if (simBaseinfo == null) null else CollectionFactory.createCollectionEvent(targetDevice.devUuid, CollectionEvent.Start4GSelfCheck(simBaseinfo.category)))

        // Hidden while checking; showErrorMessage or updateViews shows it again for supported
        // devices.
        hideReset()
        binding.rvTest4g.isVisible = false
        // Clears the old result so the poll waits for this run's list instead of rendering the
        // previous one; postValue applies the null on the main thread later, not immediately.
        viewModel.ldTest4GList.postValue(null)
        // The view model fills ldTest4GList; this activity only reads it through the poll.
        viewModel.queryTest4GResult(this, targetDevice)


        binding.ivSimCard.isVisible = true
        // Loads the checking image through Glide instead of setImageResource; dontTransform stops
        // Glide from cropping or fitting it to the view.
        Glide.with(binding.ivSimCard)
            .load(R.drawable.start_checking_4g)
            .dontTransform()
            .into(binding.ivSimCard)

        binding.tvStepsTitle.isVisible = false
        binding.tvMainTip.isVisible = true
        binding.tvMainTip.text = getString(R.string.test_4g_start_main_tips)
        binding.tvStep1.isVisible = false
        binding.tvStep2.isVisible = false
        // The start button stays hidden from here on; only initStatus shows it again.
        binding.tvStartCheck.isVisible = false
        binding.rvGuideBg.isVisible = false
        // A hidden tvAllTests marks the checking mode, which onBackPressed reads together with
        // checkDataJob.
        binding.tvAllTests.isVisible = false
        startDataCheckWithDelay()
    }

    /**
     * Back steps through the screen's modes instead of always closing. In list mode it returns to
     * the first error's page if any item failed, or else closes. Outside list mode it closes
     * during a reset or while a check is running; after a row tap hid tvAllTests it goes back to
     * the list.
     */
    override fun onBackPressed() {
        if (binding.rvTest4g.visibility == View.VISIBLE) {
            // Leaving list mode clears the one-shot flag and shows tvAllTests, which the error
            // page then relabels.
            showAllTest = false
            binding.tvAllTests.isVisible = true
            // Closes only when no item has status 1. If the list is null, the let block is skipped
            // and the screen stays where it is.
            viewModel.ldTest4GList.value?.let { data ->
                if (data.none { it.status == 1 }) {
                    super.onBackPressed()
                } else showErrorMessage(data)
            }
            return
        } else {
            // During a reset, back always closes the screen.
            if (viewModel.resetting) {
                super.onBackPressed()
                return
            }

            // A hidden tvAllTests means either a check is running (refreshData hid it) or a single
            // error is shown from a row tap (showErrorMessage was passed false). An active job
            // means still checking, so back closes. A finished job means results are shown, so the
            // click shows the full list. With no job at all, back closes.
            if (binding.tvAllTests.visibility != View.VISIBLE) {
                checkDataJob?.let {
                    if (it.isActive) {
                        super.onBackPressed()
                    } else {
                        binding.tvAllTests.performClick()
                    }
                } ?: super.onBackPressed()
                return
            }

            // Error summary with tvAllTests visible, or the start page: back closes.
            super.onBackPressed()
        }
    }

    /**
     * super runs first; the base-class flag redirectedToSplash skips the listener unregistration.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (redirectedToSplash) return
        devService.unRegisterDeviceStateListener(this)
    }

    /**
     * Runs the SIM management route through ServerUiUtils' login check, and only when a device is
     * set.
     */
    fun simManager() {
        ServerUiUtils.checkLogonAndDoSomething(this, object : ServerUiUtils.OnLogonCallback {
            override fun onLogon(isUserJustLogon: Boolean) {
                device?.let {
                    CommonKtIntents.routeToSimManage(this@Test4GActivity, it)
                }
            }
        })
    }

    /**
     * Opens the device tutorial page in an external app with ACTION_VIEW and
     * FLAG_ACTIVITY_NEW_TASK. Any exception from startActivity, such as no app handling the link,
     * is caught and shown as a short toast.
     */
    fun simToDevice() {
        val url = "https://cdn.static.vendor.example/appweb/app/apn_help/apnHelp.html"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "无法打开浏览器", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Same flow as simToDevice, but the page address has two %s slots. The Java-style
     * String.format fills the first with the SIM's iccid and the second with mcc followed by mnc;
     * for example mcc "123" and mnc "45" give "12345". A null part becomes the text "null" through
     * both String.format and the string template.
     */
    fun simToPhone() {
        val url =
            "https://cdn.static.vendor.example/appweb/app/apn_help/activateSimHelp.html?iccid=%s&imsi=%s"
        val iccid = device?.simBaseinfo?.iccid
        val mcc = device?.params?.apnConfig?.mcc
        val mnc = device?.params?.apnConfig?.mnc
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(String.format(url, iccid, "${mcc}${mnc}"))
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "无法打开浏览器", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Single route to the feedback form, used by every feedback link on the page.
     */
    private fun navigateToFeedback() {
        RouterHelper.routeToFeedBackSubmit(this)
    }

    /**
     * Renders a finished result and returns early when the list is null. A reset in progress wins
     * first: a toast, then the pre-check layout. Otherwise any failed item shows the error page
     * unless showAllTest is set, and a clean result or an explicit request shows the full list.
     */
    fun updateViews() {
        val list = viewModel.ldTest4GList.value ?: return
        if (viewModel.resetting) {
            VToast.makeLong(R.string.test_4g_reseting_tips)
            initStatus()
            return
        }

        // Results are in, so the start button goes away in both the error and list layouts.
        binding.tvStartCheck.isVisible = false

        // Example: statuses [0, 1, 0] with showAllTest false show the page for the second item;
        // after tvAllTests is tapped, the same list is shown as rows.
        if (list.any { it.status == 1 } && !showAllTest) {
            showErrorMessage(list)
            return
        }

        // Cleared right after use, so the next render goes back to preferring the error page.
        showAllTest = false
        binding.tvAllTests.isVisible = true
        binding.ivSimCard.isVisible = false
        binding.rvTest4g.isVisible = true
        menuView.isVisible = true
        // Hands the current LiveData list to the adapter, which redraws every row.
        adapter.setList(viewModel.ldTest4GList.value)

        binding.tvStepsTitle.isVisible = false
        binding.tvMainTip.isVisible = false
        binding.tvStep1.isVisible = false
        binding.tvStep2.isVisible = false
        binding.tvStep3.isVisible = false
        binding.tvFeedback.isVisible = false
        binding.rvGuideBg.isVisible = false
        binding.tvGuideTitle.isVisible = false
        binding.tvGuide1.isVisible = false
        binding.tvGuide2.isVisible = false

        // In list mode tvAllTests sits at the parent's bottom and holds the overall result text
        // plus a feedback link; the reset button appears only when the device supports it.
        setTvAllTestsBelowRvTest4g()
        setupAllTestsTextWithFeedback()
        showReset()
    }

    /**
     * Shows the page for the first item with status 1 and does nothing if none failed. updateViews
     * and back pass the full list with tvAllTests visible. A row tap passes only that item with
     * false, which hides tvAllTests so that back returns to the list.
     */
    private fun showErrorMessage(
        list: List<ItemTest4GModel>,
        tvAllTestsIsVisible: Boolean = true
    ) {
        val firstOrNull = list.firstOrNull {
            it.status == 1
        }
        firstOrNull?.let { error ->
            showReset()
            binding.ivSimCard.isVisible = true
            binding.rvTest4g.isVisible = false
            menuView.isVisible = false
            binding.tvAllTests.isVisible = tvAllTestsIsVisible
            binding.tvMainTip.isVisible = true

            binding.tvStepsTitle.isVisible = true
            binding.tvStep1.isVisible = true
            binding.tvStep2.isVisible = true
            binding.tvStep3.isVisible = true
            binding.tvFeedback.isVisible = true

            binding.tvGuideTitle.isVisible = true
            binding.tvGuide1.isVisible = true
            binding.tvGuide2.isVisible = true

            // Replaces the earlier result-and-feedback text on tvAllTests with underlined "view
            // all" text that has no span click listener.
            SpanUtils.setClickSpan(
                binding.tvAllTests,
                getString(R.string.view_all_4g_test_items),
                SpanOptions.Builder()
                    .setHasUnderline(true)
                    .build(),
                getString(R.string.view_all_4g_test_items)
            )


            // On the error page tvAllTests is anchored below the guide box instead of the parent's
            // bottom.
            updateAllTestsConstraints()
            // The title bar shows the failed item's title; nothing here restores the original
            // title.
            binding.includeTitleBack.commonTitle.text = error.title

            // The branch is chosen by comparing the item's title text with string resources in the
            // current locale, and the first match wins. A title that matches none leaves each text
            // view with whatever it showed before.
            when {
                // Hardware failure: two steps, the general feedback link, and no guide box.
                error.title == getString(R.string.test_4g_hardware) -> {
                    binding.ivSimCard.setImageResource(R.drawable.ic_4g_hardware_error)
                    binding.tvMainTip.text = getString(R.string.test_4g_hardware_error_main_tips)
                    binding.tvStepsTitle.text =
                        getString(R.string.test_4g_hardware_error_steps_tips)
                    binding.tvStep1.text = getString(R.string.test_4g_hardware_error_steps_1_tips)
                    binding.tvStep2.text = getString(R.string.test_4g_hardware_error_steps_2_tips)
                    binding.tvStep3.text = ""
                    feedBackClick()
                    binding.tvGuideTitle.text = ""
                    binding.tvGuide1.text = ""
                    binding.tvGuide2.text = ""
                }

                // SIM failure: three steps, a guide title and one guide line; tvGuide2 is hidden
                // here rather than cleared.
                error.title == getString(R.string.test_4g_sim) -> {
                    binding.ivSimCard.setImageResource(R.drawable.ic_4g_sim_error)
                    binding.tvMainTip.text = getString(R.string.test_4g_sim_error_main_tips)
                    binding.tvStepsTitle.text =
                        getString(R.string.test_4g_hardware_error_steps_tips)
                    binding.tvStep1.text = getString(R.string.test_4g_sim_error_steps_1_tips)
                    binding.tvStep2.text = getString(R.string.test_4g_sim_error_steps_2_tips)
                    binding.tvStep3.text = getString(R.string.test_4g_sim_error_steps_3_tips)
                    feedBackClick()
                    binding.tvGuideTitle.text = getString(R.string.test_4g_error_guide_title_tips)
                    binding.tvGuide1.text = getString(R.string.test_4g_sim_error_guide_1_tips)
                    binding.tvGuide2.isVisible = false
                }

                // UUID failure: only the main tip and a feedback link. The blank steps title hides
                // all steps below, and the reset button is hidden.
                error.title == getString(R.string.test_4g_uuid) -> {
                    binding.ivSimCard.setImageResource(R.drawable.ic_4g_uuid_error)
                    binding.tvMainTip.text = getString(R.string.test_4g_uuid_error_main_tips)
                    binding.tvStepsTitle.text = ""
                    binding.tvStep1.text = ""
                    binding.tvStep2.text = ""
                    binding.tvStep3.text = ""
                    // MessageFormat substitutes {0} but also treats single quotes as quoting
                    // characters, so this resource follows MessageFormat syntax, unlike the ones
                    // passed to the {0} replace helper.
                    SpanUtils.setClickSpan(
                        binding.tvFeedback,
                        MessageFormat.format(
                            getString(R.string.test_4g_uuid_error_feedback_tips),
                            getString(
                                R.string.click_here_feedback
                            )
                        ),
                        SpanOptions.Builder()
                            .setForegroundSpanColor(ContextCompat.getColor(this,R.color.color_FF188AE2))
                            .setClickListener {
                                navigateToFeedback()
                            }
                            .setHasUnderline(true)
                            .build(),
                        getString(R.string.click_here_feedback)
                    )
                    binding.tvGuideTitle.text = ""
                    binding.tvGuide1.text = ""
                    binding.tvGuide2.text = ""
                    hideReset()
                }

                // APN failure: the page depends on whether the device's last recorded SIM is a
                // custom card.
                error.title == getString(R.string.test_4g_apn) -> {
                    binding.ivSimCard.setImageResource(R.drawable.ic_4g_apn_error)
                    binding.tvMainTip.text = getString(R.string.test_4g_apn_error_main_tips)

                    // The last SIM info stored for this device; it may be null, and a null result
                    // takes the else path.
                    val simBaseinfo =
                        AppLib.getInstance().devnetMgr.simflowDao.getLastSimBaseinfo(device)
                    // Custom card: every step and guide text is blanked, so only the feedback link
                    // remains. The empty tvFeedback text is replaced right after by the link.
                    if (simBaseinfo?.isCustom() == true) {
                        binding.tvStepsTitle.text = ""
                        binding.tvStep1.text = ""
                        binding.tvStep2.text = ""
                        binding.tvStep3.text = ""
                        binding.tvFeedback.text = ""
                        binding.tvGuideTitle.text = ""
                        binding.tvGuide1.text = ""
                        binding.tvGuide2.text = ""
                        SpanUtils.setClickSpan(
                            binding.tvFeedback,
                            MessageFormat.format(
                                getString(R.string.test_4g_apn_error_steps_feedback_tips),
                                getString(
                                    R.string.click_here_feedback
                                )
                            ),
                            SpanOptions.Builder()
                                .setForegroundSpanColor(ContextCompat.getColor(this,R.color.color_FF188AE2))
                                .setClickListener {
                                    navigateToFeedback()
                                }
                                .setHasUnderline(true)
                                .build(),
                            getString(R.string.click_here_feedback)
                        )
                    } else {
                        // Other cards get the general feedback link, a step with a link to the
                        // device's APN settings, and a guide line linking to the device tutorial.
                        feedBackClick()
                        binding.tvStepsTitle.text =
                            getString(R.string.test_4g_hardware_error_steps_tips)
                        SpanUtils.setClickSpan(
                            binding.tvStep1,
                            getString(R.string.test_4g_apn_error_steps_1_tips).format(getString(R.string.test_4g_apn_error_steps_1_click_tips)),
                            SpanOptions.Builder()
                                .setForegroundSpanColor(ContextCompat.getColor(this,R.color.color_FF188AE2))
                                .setClickListener {
                                    // With no device the link does nothing.
                                    device?.let {
                                        DeviceKtIntents.routeToApnSetting(
                                            this@Test4GActivity,
                                            it
                                        )
                                    }
                                }
                                .setHasUnderline(true)
                                .build(),
                            getString(R.string.test_4g_apn_error_steps_1_click_tips)
                        )
                        binding.tvStep2.text = getString(R.string.test_4g_apn_error_steps_2_tips)
                        binding.tvStep3.text = ""
                        binding.tvGuideTitle.text =
                            getString(R.string.test_4g_error_guide_title_tips)
                        binding.tvGuide1.text = getString(R.string.test_4g_apn_error_guide_1_tips)
                        SpanUtils.setClickSpan(
                            binding.tvGuide2,
                            getString(R.string.test_4g_apn_error_guide_2_tips).format(
                                getString(
                                    R.string.test_4g_apn_error_guide_2_click_tips
                                )
                            ),
                            SpanOptions.Builder()
                                .setForegroundSpanColor(ContextCompat.getColor(this,R.color.color_FF188AE2))
                                .setClickListener {
                                    // Opens the device tutorial through the external browser path.
                                    simToDevice()
                                }
                                .setHasUnderline(true)
                                .build(),
                            getString(R.string.test_4g_apn_error_guide_2_click_tips)
                        )
                    }
                }

                // Network failure, split by the last SIM's card type and state.
                error.title == getString(R.string.test_4g_network) -> {
                    binding.ivSimCard.setImageResource(R.drawable.ic_4g_network_error)
                    val simBaseinfo =
                        AppLib.getInstance().devnetMgr.simflowDao.getLastSimBaseinfo(device)
                    // Custom card: the states are checked in the order destroy, halt, activated;
                    // the first true one picks the page, so a card reporting both halt and
                    // activated gets the halt page.
                    if (simBaseinfo?.isCustom() == true) {
                        when {
                            // Destroyed card: its own image, two plain steps, the general feedback
                            // link and no guide.
                            simBaseinfo.isDestroy() -> {
                                binding.ivSimCard.setImageResource(R.drawable.ic_4g_network_error_4)
                                binding.tvMainTip.text =
                                    getString(R.string.test_4g_network_error_4_main_tips)
                                binding.tvStepsTitle.text =
                                    getString(R.string.test_4g_hardware_error_steps_tips)
                                binding.tvStep1.text =
                                    getString(R.string.test_4g_network_error_steps_3_1_tips)
                                binding.tvStep2.text =
                                    getString(R.string.test_4g_network_error_steps_3_2_tips)
                                binding.tvStep3.text = ""
                                feedBackClick()
                                binding.tvGuideTitle.text = ""
                                binding.tvGuide1.text = ""
                                binding.tvGuide2.text = ""
                            }

                            // Halted card: the first step links to SIM management through
                            // simManager, with a plain second step.
                            simBaseinfo.isHalt() -> {
                                binding.ivSimCard.setImageResource(R.drawable.ic_4g_network_error_3)
                                binding.tvMainTip.text =
                                    getString(R.string.test_4g_network_error_3_main_tips)
                                binding.tvStepsTitle.text =
                                    getString(R.string.test_4g_hardware_error_steps_tips)
                                SpanUtils.setClickSpan(
                                    binding.tvStep1,
                                    getString(R.string.test_4g_network_error_steps_2_1_tips).format(
                                        getString(R.string.sim_manage)
                                    ),
                                    SpanOptions.Builder()
                                        .setForegroundSpanColor(ContextCompat.getColor(this,R.color.color_FF188AE2))
                                        .setClickListener {
                                            // Runs only after the login check in simManager.
                                            simManager()
                                        }
                                        .setHasUnderline(true)
                                        .build(),
                                    getString(R.string.sim_manage)
                                )
                                binding.tvStep2.text =
                                    getString(R.string.test_4g_network_error_steps_2_2_tips)
                                binding.tvStep3.text = ""
                                feedBackClick()
                                binding.tvGuideTitle.text = ""
                                binding.tvGuide1.text = ""
                                binding.tvGuide2.text = ""
                            }

                            // Activated card: no steps, a network-specific feedback link, and
                            // guide lines. The phone tutorial is shown only when isLink is true,
                            // and the device tutorial is always shown.
                            simBaseinfo.isActivated() -> {
                                binding.ivSimCard.setImageResource(R.drawable.ic_4g_network_error_2)
                                binding.tvMainTip.text =
                                    getString(R.string.test_4g_network_error_2_main_tips)

                                binding.tvStepsTitle.text = ""
                                binding.tvStep1.text = ""
                                binding.tvStep2.text = ""
                                binding.tvStep3.text = ""
                                SpanUtils.setClickSpan(
                                    binding.tvFeedback,
                                    getString(R.string.test_4g_network_2_error_feedback_tips).format(
                                        getString(R.string.click_here_feedback)
                                    ),
                                    SpanOptions.Builder()
                                        .setForegroundSpanColor(ContextCompat.getColor(this,R.color.color_FF188AE2))
                                        .setClickListener {
                                            navigateToFeedback()
                                        }
                                        .setHasUnderline(true)
                                        .build(),
                                    getString(R.string.click_here_feedback)
                                )
                                binding.tvGuideTitle.text =
                                    getString(R.string.test_4g_error_2_guide_title_tips)

                                // isLink decides whether tvGuide1 carries the phone tutorial link
                                // or is hidden.
                                if (simBaseinfo.isLink()) {
                                    test4G2Phone()
                                } else {
                                    binding.tvGuide1.text = ""
                                    binding.tvGuide1.isVisible = false
                                }
                                // tvGuide2 always gets the device tutorial link in this state.
                                test4G2Device()
                            }

                            else -> {
                                // No listed state matched: the first step links to SIM management,
                                // and the guide follows the same isLink rule as the activated
                                // case.
                                binding.ivSimCard.setImageResource(R.drawable.ic_4g_network_error_1)
                                binding.tvMainTip.text =
                                    getString(R.string.test_4g_network_error_1_main_tips)
                                binding.tvStepsTitle.text =
                                    getString(R.string.test_4g_hardware_error_steps_tips)
                                SpanUtils.setClickSpan(
                                    binding.tvStep1,
                                    getString(R.string.test_4g_network_error_steps_1_tips).format(
                                        getString(R.string.sim_manage)
                                    ),
                                    SpanOptions.Builder()
                                        .setForegroundSpanColor(ContextCompat.getColor(this,R.color.color_FF188AE2))
                                        .setClickListener {
                                            simManager()
                                        }
                                        .setHasUnderline(true)
                                        .build(),
                                    getString(R.string.sim_manage)
                                )
                                binding.tvStep2.text =
                                    getString(R.string.test_4g_network_error_steps_2_tips)
                                binding.tvStep3.text = ""
                                feedBackClick()
                                binding.tvGuideTitle.text =
                                    getString(R.string.test_4g_error_2_guide_title_tips)
                                if (simBaseinfo.isLink()) {
                                    test4G2Phone()
                                } else {
                                    binding.tvGuide1.text = ""
                                    binding.tvGuide1.isVisible = false
                                }

                                test4G2Device()
                            }
                        }
                    } else if (simBaseinfo != null && simBaseinfo.isCustom() == false) {
                        //不是自定义卡，就是普通卡
                        binding.ivSimCard.setImageResource(R.drawable.ic_4g_network_error)
                        // Non-custom card: plain feedback text with no link, no steps, and a
                        // single guide line, which is made visible again here.
                        binding.tvMainTip.text = getString(R.string.test_4g_network_error_main_tips)
                        binding.tvStepsTitle.text = ""
                        binding.tvStep1.text = ""
                        binding.tvStep2.text = ""
                        binding.tvStep3.text = ""
                        binding.tvFeedback.text =
                            getString(R.string.test_4g_network_error_feedback_tips)
                        binding.tvGuideTitle.text =
                            getString(R.string.test_4g_error_guide_title_tips)
                        binding.tvGuide1.isVisible = true
                        binding.tvGuide1.text =
                            getString(R.string.test_4g_network_error_guide_1_tips)
                        binding.tvGuide2.text = ""
                    } else {
                        // No SIM info at all: same page as the custom-card fallback, except
                        // tvGuide1 is always hidden and only the device tutorial is linked.
                        binding.ivSimCard.setImageResource(R.drawable.ic_4g_network_error_1)
                        binding.tvMainTip.text =
                            getString(R.string.test_4g_network_error_1_main_tips)
                        binding.tvStepsTitle.text =
                            getString(R.string.test_4g_hardware_error_steps_tips)
                        SpanUtils.setClickSpan(
                            binding.tvStep1,
                            getString(R.string.test_4g_network_error_steps_1_tips).format(
                                getString(R.string.sim_manage)
                            ),
                            SpanOptions.Builder()
                                .setForegroundSpanColor(ContextCompat.getColor(this,R.color.color_FF188AE2))
                                .setClickListener {
                                    simManager()
                                }
                                .setHasUnderline(true)
                                .build(),
                            getString(R.string.sim_manage)
                        )
                        binding.tvStep2.text =
                            getString(R.string.test_4g_network_error_steps_2_tips)
                        binding.tvStep3.text = ""
                        feedBackClick()
                        binding.tvGuideTitle.text =
                            getString(R.string.test_4g_error_2_guide_title_tips)
                        binding.tvGuide1.text = ""
                        binding.tvGuide1.isVisible = false
                        test4G2Device()
                    }
                }

                error.title == getString(R.string.test_4g_dns) -> {
                    // DNS failure: main tip plus a DNS-specific feedback link; the blank steps
                    // title hides the steps.
                    binding.ivSimCard.setImageResource(R.drawable.ic_4g_dns_error)
                    binding.tvMainTip.text = getString(R.string.test_4g_dns_error_main_tips)
                    binding.tvStepsTitle.text = ""
                    binding.tvStep1.text = ""
                    binding.tvStep2.text = ""
                    binding.tvStep3.text = ""
                    SpanUtils.setClickSpan(
                        binding.tvFeedback,
                        getString(R.string.test_4g_dns_error_steps_feedback_tips).format(
                            getString(
                                R.string.click_here_feedback
                            )
                        ),
                        SpanOptions.Builder()
                            .setForegroundSpanColor(ContextCompat.getColor(this,R.color.color_FF188AE2))
                            .setClickListener {
                                navigateToFeedback()
                            }
                            .setHasUnderline(true)
                            .build(),
                        getString(R.string.click_here_feedback)
                    )
                    binding.tvGuideTitle.text = ""
                    binding.tvGuide1.text = ""
                    binding.tvGuide2.text = ""
                }

                // Signal failure: like DNS but with its own texts, and the reset button is hidden.
                error.title == getString(R.string.test_4g_signal) -> {
                    binding.ivSimCard.setImageResource(R.drawable.ic_4g_signal_error)
                    binding.tvMainTip.text = getString(R.string.test_4g_signal_error_main_tips)
                    binding.tvStepsTitle.text = ""
                    binding.tvStep1.text = ""
                    binding.tvStep2.text = ""
                    binding.tvStep3.text = ""
                    SpanUtils.setClickSpan(
                        binding.tvFeedback,
                        getString(R.string.test_4g_signal_error_steps_feedback_tips).format(
                            getString(
                                R.string.click_here_feedback
                            )
                        ),
                        SpanOptions.Builder()
                            .setForegroundSpanColor(ContextCompat.getColor(this,R.color.color_FF188AE2))
                            .setClickListener {
                                navigateToFeedback()
                            }
                            .setHasUnderline(true)
                            .build(),
                        getString(R.string.click_here_feedback)
                    )
                    binding.tvGuideTitle.text = ""
                    binding.tvGuide1.text = ""
                    binding.tvGuide2.text = ""
                    hideReset()
                }

                // MQTT failure: main tip plus an MQTT-specific feedback link, and no steps or
                // guide.
                error.title == getString(R.string.test_4g_mqtt) -> {
                    binding.ivSimCard.setImageResource(R.drawable.ic_4g_mqtt_error)
                    binding.tvMainTip.text = getString(R.string.test_4g_mqtt_error_main_tips)
                    binding.tvStepsTitle.text = ""
                    binding.tvStep1.text = ""
                    binding.tvStep2.text = ""
                    binding.tvStep3.text = ""
                    SpanUtils.setClickSpan(
                        binding.tvFeedback,
                        getString(R.string.test_4g_mqtt_error_steps_feedback_tips).format(
                            getString(
                                R.string.click_here_feedback
                            )
                        ),
                        SpanOptions.Builder()
                            .setForegroundSpanColor(ContextCompat.getColor(this,R.color.color_FF188AE2))
                            .setClickListener {
                                navigateToFeedback()
                            }
                            .setHasUnderline(true)
                            .build(),
                        getString(R.string.click_here_feedback)
                    )
                    binding.tvGuideTitle.text = ""
                    binding.tvGuide1.text = ""
                    binding.tvGuide2.text = ""
                }

                // HTTP failure reuses the MQTT image with its own tip and feedback texts.
                error.title == getString(R.string.test_4g_http) -> {
                    binding.ivSimCard.setImageResource(R.drawable.ic_4g_mqtt_error)
                    binding.tvMainTip.text = getString(R.string.test_4g_http_error_main_tips)
                    binding.tvStepsTitle.text = ""
                    binding.tvStep1.text = ""
                    binding.tvStep2.text = ""
                    binding.tvStep3.text = ""
                    SpanUtils.setClickSpan(
                        binding.tvFeedback,
                        getString(R.string.test_4g_http_error_steps_feedback_tips).format(
                            getString(
                                R.string.click_here_feedback
                            )
                        ),
                        SpanOptions.Builder()
                            .setForegroundSpanColor(ContextCompat.getColor(this,R.color.color_FF188AE2))
                            .setClickListener {
                                navigateToFeedback()
                            }
                            .setHasUnderline(true)
                            .build(),
                        getString(R.string.click_here_feedback)
                    )
                    binding.tvGuideTitle.text = ""
                    binding.tvGuide1.text = ""
                    binding.tvGuide2.text = ""
                }

            }

            // The guide box shows only when the guide title has text. All three step rows follow
            // the steps title's text, not their own, so a branch that blanks the steps title hides
            // every step. tvGuide1 and tvGuide2 keep the visibility set above or in the branch.
            binding.rvGuideBg.isVisible = !StringUtils.isEmpty(binding.tvGuideTitle.text.toString())
            binding.tvStepsTitle.isVisible = !StringUtils.isEmpty(binding.tvStepsTitle.text.toString())
            binding.tvStep1.isVisible = !StringUtils.isEmpty(binding.tvStepsTitle.text.toString())
            binding.tvStep2.isVisible = !StringUtils.isEmpty(binding.tvStepsTitle.text.toString())
            binding.tvStep3.isVisible = !StringUtils.isEmpty(binding.tvStepsTitle.text.toString())
        }
    }

    /**
     * Makes tvGuide2 the device tutorial hint, with the view_the_tutorial substring linked to
     * simToDevice.
     */
    private fun test4G2Device() {
        SpanUtils.setClickSpan(
            binding.tvGuide2,
            getString(R.string.test_4g_network_error_guide_2_2_tips).format(getString(R.string.view_the_tutorial)),
            SpanOptions.Builder()
                .setForegroundSpanColor(ContextCompat.getColor(this,R.color.color_FF188AE2))
                .setClickListener {
                    simToDevice()
                }
                .setHasUnderline(true)
                .build(),
            getString(R.string.view_the_tutorial)
        )
    }

    /**
     * Makes tvGuide1 the phone tutorial hint, with the view_the_tutorial substring linked to
     * simToPhone.
     */
    private fun test4G2Phone() {
        SpanUtils.setClickSpan(
            binding.tvGuide1,
            getString(R.string.test_4g_network_error_guide_2_1_tips).format(getString(R.string.view_the_tutorial)),
            SpanOptions.Builder()
                .setForegroundSpanColor(ContextCompat.getColor(this,R.color.color_FF188AE2))
                .setClickListener {
                    simToPhone()
                }
                .setHasUnderline(true)
                .build(),
            getString(R.string.view_the_tutorial)
        )
    }

    /**
     * Only ever turns the button on, when device, params and support4GReset are all present and
     * true. Callers rely on hideReset and initStatus to turn it off.
     */
    private fun showReset() {
        device?.let { device ->
            device.params?.let { params ->
                if (params.support4GReset) {
                    binding.tvReset.isVisible = true
                }
            }
        }
    }

    /**
     * Counterpart of showReset, used when a new check starts and on error pages where reset is not
     * offered.
     */
    private fun hideReset() {
        binding.tvReset.isVisible = false
    }

    override fun connected(device: Device?) {

    }

    override fun disconnected(device: Device?) {

    }

    /**
     * Nested class, so it can set the activity's private showAllTest and call showErrorMessage.
     * The layout id 0 is never used because onCreateDefViewHolder inflates the view binding
     * itself.
     */
    private class Adapter(val activity: Test4GActivity) :
        BaseQuickAdapter<ItemTest4GModel, Adapter.Holder>(0) {

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): Holder {
            // Inflates against the parent without attaching, so the RecyclerView can add the row
            // itself.
            val binding = ItemTest4gBinding.inflate(LayoutInflater.from(context), parent, false)
            return Holder(binding)
        }

        /**
         * Each status branch sets the icon, text, colour, trailing drawable and click listener, so
         * a recycled holder never keeps the previous row's look or action.
         */
        override fun convert(holder: Holder, item: ItemTest4GModel) {
            holder.binding.tvTest4gTitle.text = item.title
            when (item.status) {
                // Status 0: success text in grey, no trailing drawable.
                0 -> {
                    holder.binding.ivTest4gStatus.setImageResource(R.drawable.test_4g_status_0)
                    holder.binding.tvStatusContent.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.black_20
                        )
                    )
                    holder.binding.tvStatusContent.setText(R.string.test_4g_success)
                    DrawableUtils.updateDrawable(
                        context,
                        holder.binding.tvStatusContent,
                        0,
                        0,
                        0,
                        0
                    )
                    // The empty listener replaces one left by a recycled status 1 row, so success
                    // rows do nothing when tapped.
                    holder.binding.root.setOnClickListener {

                    }
                }

                // Status 1: error text in red with an arrow drawable, and the row opens that
                // item's page.
                1 -> {
                    holder.binding.ivTest4gStatus.setImageResource(R.drawable.test_4g_status_1)
                    holder.binding.tvStatusContent.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.red
                        )
                    )
                    holder.binding.tvStatusContent.setText(R.string.test_4g_error)
                    DrawableUtils.updateDrawable(
                        context,
                        holder.binding.tvStatusContent,
                        0,
                        0,
                        R.drawable.ic_arrow_small,
                        0
                    )
                    // Passing a one-item list with false shows the page for this exact item and
                    // hides tvAllTests, so back goes to the list.
                    holder.binding.root.setOnClickListener {
                        activity.showAllTest = false
                        activity.showErrorMessage(listOf(item), false)
                    }
                }

                -1 -> {
                    // Status -1: the testing text in grey, with the drawable and click listener
                    // cleared as for status 0.
                    holder.binding.ivTest4gStatus.setImageResource(R.drawable.test_4g_status_2)
                    holder.binding.tvStatusContent.setText(R.string.test_4g_testing)
                    holder.binding.tvStatusContent.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.black_20
                        )
                    )
                    DrawableUtils.updateDrawable(
                        context,
                        holder.binding.tvStatusContent,
                        0,
                        0,
                        0,
                        0
                    )
                    holder.binding.root.setOnClickListener {

                    }
                }
            }
            // Hides the divider on the last row: with 4 items, only position 3 (itemCount - 1) has
            // no line.
            holder.binding.viewLine.isVisible = getItemPosition(item) != itemCount - 1
        }

        /**
         * Holds the row's view binding so convert can reach the views without findViewById.
         */
        class Holder(val binding: ItemTest4gBinding) : BaseViewHolder(binding.root)


    }

    /**
     * Moves tvAllTests into list mode: -1 (UNSET) drops the top anchor and the bottom is pinned to
     * the parent. Reassigning layoutParams makes the change take effect. These anchors persist, so
     * each mode switch has to call this or updateAllTestsConstraints.
     */
    private fun setTvAllTestsBelowRvTest4g() {
        val params = binding.tvAllTests.layoutParams as ConstraintLayout.LayoutParams

        params.topToBottom = -1
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        binding.tvAllTests.layoutParams = params
    }

    // 辅助方法：设置检测结果文字及反馈链接
    private fun setupAllTestsTextWithFeedback() {
        // A null list makes the safe call yield null, so the "has error" text is used. For example
        // statuses [0, 0] give not_error and [0, 1] give has_error.
        val resultText = if (viewModel.ldTest4GList.value?.none { it.status == 1 } == true) {
            getString(R.string.test_4g_result_not_error)
        } else {
            getString(R.string.test_4g_result_has_error)
        }

        // Only the appended click_here_feedback substring becomes the blue underlined link.
        SpanUtils.setClickSpan(
            binding.tvAllTests,
            resultText + getString(R.string.click_here_feedback),
            SpanOptions.Builder()
                .setForegroundSpanColor(ContextCompat.getColor(this,R.color.color_FF188AE2))
                .setClickListener {
                    navigateToFeedback()
                }
                .setHasUnderline(true)
                .build(),
            getString(R.string.click_here_feedback)
        )
    }

    // 辅助方法：更新TextView的约束
    private fun updateAllTestsConstraints() {
        // Reverse of setTvAllTestsBelowRvTest4g: anchors the top to the guide box and clears the
        // bottom anchor with -1 (UNSET).
        val params = binding.tvAllTests.layoutParams as ConstraintLayout.LayoutParams

        params.topToBottom = R.id.rv_guide_bg
        params.bottomToBottom = -1

        binding.tvAllTests.layoutParams = params
    }

}
