/*
 * Loads per-scene custom LED settings into LiveData, streams live previews to a device, and runs
 * cancel, save and delete commands on the IO dispatcher. Previews go through a conflated channel
 * to one debouncing consumer coroutine per preview session. Every devMgr call made here runs under
 * commandMutex, so a preview send never overlaps a save or delete. Calling stopPreview clears the
 * active session number, which makes a running consumer skip its pending send and suppresses stale
 * failure toasts. Public methods that call setValue must run on the main thread.
 */
package com.bririrex.app.ui.viewmodel.device

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.model.CustomLedConfig
import com.bririrex.app.sdk.bz.devmgr.model.CustomLedDefaults
import com.bririrex.app.sdk.bz.devmgr.model.CustomLedQueryResult
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.viewmodel.BaseKtViewModel
import com.bririrex.vcameraclient.R
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class LightSettingViewModel : BaseKtViewModel() {

    companion object {
        private const val TAG = "LightSettingViewModel"
        /**
         * Sentinel for "no session"; the counter starts at 0 and the first session is 1, so a real
         * session never equals -1.
         */
        private const val NO_PREVIEW_SESSION = -1L
        /**
         * A config is sent only after 200 ms pass with no newer config arriving.
         */
        private const val PREVIEW_DEBOUNCE_MS = 200L
        /**
         * Only these lowercase scene keys reach ldConfigs; toConfigMap drops any other scene.
         */
        private val CONFIGURABLE_SCENES = setOf(
            "boot",
            "normal",
            "emerg",
            "crash",
            "parking",
            "auth",
            "ai_sentry",
            "pilinking"
        )
    }

    val ldConfigs: MutableLiveData<Map<String, CustomLedConfig>> by lazy { MutableLiveData() }
    val ldSaveResult: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    val ldCommandInProgress: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }

    private val devMgr = AppLib.getInstance().devMgr
    private val commandMutex = Mutex()
    private var previewChannel: Channel<CustomLedConfig>? = null
    private var previewJob: Job? = null
    /**
     * Read and written only in startPreview, so it needs no volatile.
     */
    private var previewSessionCounter = 0L

    /**
     * Written on the caller's thread and read by the IO consumer; volatile makes a stop visible to
     * a consumer that is mid-delay.
     */
    @Volatile
    private var activePreviewSession = NO_PREVIEW_SESSION

    /**
     * Holds the session that has already shown a failure toast, so each session toasts at most
     * once.
     */
    @Volatile
    private var previewFailureNotifiedSession = NO_PREVIEW_SESSION

    /**
     * Returns false and leaves ldConfigs untouched when the device holds no configs.
     */
    fun loadCachedConfigs(device: Device): Boolean {
        if (!device.hasCustomLedConfigs()) {
            return false
        }

        ldConfigs.setValue(toConfigMap(device.customLedConfigs))
        return true
    }

    /**
     * Stopping first keeps at most one consumer alive; for example, a second call ends session 1
     * and starts session 2 with a fresh failure flag.
     */
    fun startPreview(device: Device?) {
        stopPreview()
        if (device == null) {
            return
        }

        val previewSession = previewSessionCounter + 1L
        previewSessionCounter = previewSession
        activePreviewSession = previewSession
        previewFailureNotifiedSession = NO_PREVIEW_SESSION

        // A conflated channel keeps only the latest unread config, so rapid preview calls
        // overwrite each other instead of queueing.
        val channel = Channel<CustomLedConfig>(Channel.CONFLATED)
        previewChannel = channel
        previewJob = viewModelScope.launch(Dispatchers.IO) {
            consumePreviews(previewSession, device, channel)
        }
    }

    fun stopPreview() {
        // Clearing the session before closing and cancelling lets the consumer's session checks
        // stop it even between suspension points.
        activePreviewSession = NO_PREVIEW_SESSION
        previewChannel?.close()
        previewChannel = null
        previewJob?.cancel()
        previewJob = null
    }

    /**
     * Does nothing when no session is running; the copy keeps later edits to the caller's object
     * out of the queued value.
     */
    fun preview(config: CustomLedConfig) {
        previewChannel?.trySend(copyForRequest(config))
    }

    fun cancelPreview(device: Device?) {
        stopPreview()
        if (device == null) {
            return
        }

        // The flag is cleared in finally, so it resets even when the command throws.
        ldCommandInProgress.setValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                commandMutex.withLock {
                    devMgr.cancelCustomLedPreview(device)
                }
            } finally {
                ldCommandInProgress.postValue(false)
            }
        }
    }

    /**
     * Success needs a reply with faultNo 0; a null reply, a nonzero fault or an exception all post
     * false to ldSaveResult.
     */
    fun save(device: Device?, config: CustomLedConfig) {
        stopPreview()
        if (device == null) {
            return
        }

        ldCommandInProgress.setValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            var success = false
            try {
                commandMutex.withLock {
                    val msg = devMgr.saveCustomLed(device, config)
                    if (msg != null && msg.faultNo == 0) {
                        val savedConfig = config.deepCopy()
                        // The stored copy is marked as non-default before it replaces the device's
                        // entry for that scene.
                        savedConfig.isDefault = false
                        device.updateCustomLedConfig(savedConfig)
                        ldConfigs.postValue(toConfigMap(device.customLedConfigs))
                        success = true
                    }
                }
            } finally {
                ldSaveResult.postValue(success)
                ldCommandInProgress.postValue(false)
            }
        }
    }

    fun delete(device: Device?, scene: String) {
        stopPreview()
        if (device == null) {
            return
        }

        ldCommandInProgress.setValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            var success = false
            try {
                commandMutex.withLock {
                    // Read before any command so the fallback below can rebuild the list from the
                    // state before the delete.
                    val previousConfigs = device.customLedConfigs
                    devMgr.cancelCustomLedPreview(device)
                    val respMsg = devMgr.deleteCustomLed(device, scene)
                    if (respMsg != null && respMsg.faultNo == 0) {
                        val queryMsg = devMgr.queryCustomLed(device)
                        val queryResult = queryMsg?.cusObj as? CustomLedQueryResult
                        val queryFaultNo = queryMsg?.faultNo ?: 0
                        // The fallback runs when the re-query fails in any way or leaves the
                        // device with no configs; it swaps the deleted scene's entry for
                        // CustomLedDefaults, matching scenes after normalization.
                        if (queryMsg == null || queryFaultNo != 0 || queryResult == null
                            || !queryResult.isSuccess || !device.hasCustomLedConfigs()
                        ) {
                            val normalizedScene = CustomLedConfig.normalizeScene(scene)
                            val defaultConfig = CustomLedDefaults.get(normalizedScene)
                            device.replaceCustomLedConfigs(previousConfigs.map { config ->
                                if (CustomLedConfig.normalizeScene(config.scene) == normalizedScene) defaultConfig else config
                            })
                            VLog.w(
                                TAG,
                                "delete: query failed after reset, use local fallback, scene=$scene, faultNo=${queryMsg?.faultNo}"
                            )
                        }
                        ldConfigs.postValue(toConfigMap(device.customLedConfigs))
                        // Success rests on the delete reply alone; a failed re-query still counts
                        // as success because of the fallback.
                        success = true
                    }
                }
            } finally {
                ldSaveResult.postValue(success)
                ldCommandInProgress.postValue(false)
            }
        }
    }

    private suspend fun consumePreviews(
        previewSession: Long,
        device: Device,
        channel: Channel<CustomLedConfig>
    ) {
        // Example: A at 0 ms, B at 100 ms and C at 500 ms give A taken at 0, B taken at 200, an
        // empty check at 400 that sends B, then C sent at 700.
        for (first in channel) {
            var config = first
            // Debounce: keep taking the newest pending config until none arrives within the window
            while (currentCoroutineContext().isActive && previewSession == activePreviewSession) {
                delay(PREVIEW_DEBOUNCE_MS)
                config = channel.tryReceive().getOrNull() ?: break
            }
            // Rechecked because stopPreview may have run during the delay.
            if (!currentCoroutineContext().isActive || previewSession != activePreviewSession) {
                return
            }

            val success = commandMutex.withLock {
                // Checked again inside the lock because waiting behind a save or delete can
                // outlast the session; null marks a skipped send.
                if (!currentCoroutineContext().isActive || previewSession != activePreviewSession) {
                    null
                } else {
                    val previewMsg = devMgr.previewCustomLed(device, config)
                    previewMsg != null && previewMsg.faultNo == 0
                }
            }
            // Only a real failed send toasts; a skipped send (null) does not.
            if (success == false) {
                notifyPreviewFailureOnce(previewSession)
            }
        }
    }

    /**
     * Copies only these five fields, with a new colors list that is empty when the source has
     * none.
     */
    private fun copyForRequest(source: CustomLedConfig): CustomLedConfig {
        val config = CustomLedConfig()
        config.scene = source.scene
        config.state = source.state
        config.colorMode = source.colorMode
        config.color = source.color
        config.colors = ArrayList(source.colors ?: emptyList())
        return config
    }

    private fun notifyPreviewFailureOnce(previewSession: Long) {
        // Cheap check first, then a recheck under the lock, so two failures racing in one session
        // show a single toast; the toast is shown outside the lock.
        if (previewSession != activePreviewSession || previewFailureNotifiedSession == previewSession) {
            return
        }

        synchronized(this) {
            if (previewSession != activePreviewSession || previewFailureNotifiedSession == previewSession) {
                return
            }

            previewFailureNotifiedSession = previewSession
        }
        showToast(R.string.led_preview_failed)
    }

    /**
     * Keys are lowercased with Locale.US; configs with a null or unlisted scene are dropped, and
     * when two configs share a key the later one wins.
     */
    private fun toConfigMap(configs: List<CustomLedConfig>): Map<String, CustomLedConfig> {
        return configs
            .mapNotNull { config ->
                val scene = config.scene
                    ?.lowercase(Locale.US)
                    ?.takeIf { CONFIGURABLE_SCENES.contains(it) }
                if (scene == null) null else scene to config
            }
            .toMap()
    }

    override fun onCleared() {
        // Closes the channel and clears the session before the scope's own cancellation.
        stopPreview()
        super.onCleared()
    }
}
