/*
 * Lets the user edit per-scene LED settings for one device. initVariants looks the device up from
 * the intent extras, and loadData asks the view model for its cached configs, closing the page if
 * that fails. The LiveData observers keep the configs map and the in-progress flag current, and
 * every update re-runs refreshSceneViews. Tapping a scene row opens a LightSwitchDialog whose
 * callbacks route preview, cancel, delete and save to the view model. onStop cancels the dialog
 * and stops preview, and a disconnect of this device closes the page.
 */
package com.bririrex.app.ui.activity

import android.content.Intent
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import androidx.activity.viewModels
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener
import com.bririrex.app.sdk.bz.devmgr.model.CustomLedConfig
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.extentions.statusPadding
import com.bririrex.app.ui.led.LightSwitchDialog
import com.bririrex.app.ui.util.VToast
import com.bririrex.app.ui.viewmodel.device.LightSettingViewModel
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivityLightSettingBinding
import java.util.Locale

class LightSettingActivity :
	BaseTitleBackActivity<ActivityLightSettingBinding>(),
	IDeviceStateListener {

	companion object {
		private const val MANUAL_URL = ""
		private const val DISABLED_ALPHA = 0.5f
	}

	private val viewModel by viewModels<LightSettingViewModel>()
	private val devMgr = AppLib.getInstance().devMgr

	private var device: Device? = null
	private var lightDialog: LightSwitchDialog? = null

	/**
	 * These two flags and configs together decide, in refreshSceneViews, whether each scene row is
	 * enabled.
	 */
	private var configsReady = false
	private var commandInProgress = false

	/**
	 * Lazy because binding is not ready at construction. The keys must match the config keys and
	 * the names passed to openDialog.
	 */
	private val sceneViews by lazy {
		mapOf(
			"boot" to binding.llSceneBoot,
			"normal" to binding.llSceneNormal,
			"crash" to binding.llSceneCrash,
			"emerg" to binding.llSceneEmerg,
			"parking" to binding.llSceneParking,
			"auth" to binding.llSceneAuth,
			"ai_sentry" to binding.llSceneAiSentry,
			"pilinking" to binding.llScenePilinking
		)
	}

	override fun genTitle(): String = getString(R.string.led_setting_title)

	override fun initVariants(intent: Intent) {
		val devUuid = intent.getStringExtra("devUuid")
		val bssid = intent.getStringExtra("bssid")
		// If no device is found the page finishes and device stays null, so loadData's device?.let
		// does nothing.
		val dev = devMgr.getDevByUuidAndBssid(devUuid, bssid)
		if (dev == null) {
			VLog.d(tag, "initVariants 设备为空，退出灯光设置页")
			finish()
			return
		}
		device = dev
	}

	override fun initView() {
		binding.includeTitleBack.root.statusPadding()
		applySettingTitleStyle()

		refreshSceneViews()

		binding.llSceneBoot.setOnClickListener { openDialog("boot") }
		binding.llSceneNormal.setOnClickListener { openDialog("normal") }
		binding.llSceneCrash.setOnClickListener { openDialog("crash") }
		binding.llSceneEmerg.setOnClickListener { openDialog("emerg") }
		binding.llSceneParking.setOnClickListener { openDialog("parking") }
		binding.llSceneAuth.setOnClickListener { openDialog("auth") }
		binding.llSceneAiSentry.setOnClickListener { openDialog("ai_sentry") }
		binding.llScenePilinking.setOnClickListener { openDialog("pilinking") }
		binding.tvTips.setOnClickListener { openManual() }

		viewModel.ldConfigs.observe(this) {
			configs = it
			configsReady = true
			refreshSceneViews()
		}
		viewModel.ldCommandInProgress.observe(this) {
			commandInProgress = it
			refreshSceneViews()
		}
		viewModel.ldSaveResult.observe(this) {
			VToast.makeShort(if (it) R.string.comm_msg_save_success else R.string.comm_msg_save_failed)
		}
		viewModel.bindToast(this) { VToast.makeLong(it) }
		// Paired with the unregister call in onDestroy, so disconnected can close this page.
		devMgr.registerDeviceStateListener(this)
	}

	override fun loadData() {
		device?.let {
			if (!viewModel.loadCachedConfigs(it)) {
				VToast.makeShort(R.string.led_query_failed)
				finish()
			}
		}
	}

	private var configs: Map<String, CustomLedConfig> = emptyMap()

	private fun openDialog(scene: String) {
		// Looks the scene up in lower case. A scene with no config only shows the query-failed
		// toast, and no preview starts.
		val cfg = configs[scene.lowercase(Locale.US)] ?: run {
			VToast.makeShort(R.string.led_query_failed)
			return
		}
		// Keeps one dialog at a time, since lightDialog holds only the latest one.
		lightDialog?.dismiss()
		// Preview starts before the dialog opens. The first callback, on close, stops preview and
		// clears lightDialog.
		viewModel.startPreview(device)
		LightSwitchDialog(this, scene, cfg, configs, viewModel::preview, {
			viewModel.stopPreview()
			lightDialog = null
		}, {
			viewModel.cancelPreview(device)
		}, {
			viewModel.delete(device, it)
		}, {
			viewModel.save(device, it)
		}).also {
			lightDialog = it
			it.show()
		}

	}

	private fun openManual() {
		if (MANUAL_URL.isBlank()) {
			VToast.makeShort(R.string.led_setting_title)
		}
	}

	private fun refreshSceneViews() {
		sceneViews.forEach { (scene, view) ->
			val enabled = configsReady && !commandInProgress && configs.containsKey(scene)
			view.isEnabled = enabled
			view.alpha = if (enabled) 1f else DISABLED_ALPHA
		}
	}

	private fun applySettingTitleStyle() {
		binding.includeTitleBack.commonTitle.apply {
			setTypeface(null, Typeface.NORMAL)
			gravity = Gravity.START or Gravity.CENTER_VERTICAL
			(layoutParams as ViewGroup.MarginLayoutParams).apply {
				marginStart = resources.getDimensionPixelSize(R.dimen.setting_title_start_inset)
				layoutParams = this
			}
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		devMgr.unRegisterDeviceStateListener(this)
	}

	override fun onStop() {
		// Cancels the dialog and stops preview whenever the page leaves the screen.
		lightDialog?.cancel()
		lightDialog = null
		viewModel.stopPreview()
		super.onStop()
	}

	override fun connected(dev: Device?) {  }

	override fun disconnected(dev: Device?) {
		// Only a disconnect of this page's own device closes it; events for other devices are
		// ignored.
		if (device != null && device == dev) {
			finish()
		}
	}
}
