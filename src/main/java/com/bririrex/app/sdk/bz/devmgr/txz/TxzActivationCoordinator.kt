/*
 * Drives a per-device activation flow: it reads an appId and push data from a connected device,
 * turns them into pop data with a native call over a validated internet route, then writes the pop
 * back and checks the activation state the device reports. Each step is saved as a
 * TxzActivationTask keyed by device UUID through taskDao, in state WAIT_NETWORK, ACTIVATING or
 * WAIT_DEVICE, so the work can resume after a restart, a reconnect or a network change. The three
 * public on* callbacks only queue work on one single-thread scheduled executor, so tasks, native
 * calls and blocking device commands run one at a time. A failure raises retryCount and schedules
 * a backoff retry, which skips itself if the stored task changed in the meantime.
 */
package com.bririrex.app.sdk.bz.devmgr.txz

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Base64
import com.bririrex.app.sdk.api.AbsApi
import com.bririrex.app.sdk.api.RemoteOptor
import com.bririrex.app.sdk.bz.devmgr.db.DeviceDao
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.bz.phone.handler.ProcessNetworkBinder
import com.bririrex.app.sdk.room.dao.TxzActivationTaskDao
import com.bririrex.app.sdk.transport.model.JsonRspMsg
import com.bririrex.app.sdk.utils.JsonUtils
import com.bririrex.app.sdk.utils.VLog
import org.json.JSONObject
import java.util.LinkedHashSet
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Every private step assumes it runs on the executor thread; calling the private methods from
 * another thread would race on the shared task rows and on the lazily created native helper.
 */
class TxzActivationCoordinator(
    context: Context,
    private val taskDao: TxzActivationTaskDao,
    private val deviceDao: DeviceDao,
    private val connectedDeviceProvider: ConnectedDeviceProvider
) {
    /**
     * Polled when a step needs the currently connected device; null means no device is connected.
     */
    interface ConnectedDeviceProvider {
        fun getConnectedDevice(): Device?
    }

    /**
     * Outcome of writing pop back to a device; PENDING covers an unclear write reply as well as a
     * state that is still unconfirmed after every check.
     */
    private enum class ApplyResult {
        SUCCESS,
        UNSUPPORTED,
        PENDING
    }

    private data class ActivationData(
        val appId: String,
        val pushData: String
    )

    /**
     * A null networkToBind with available=true means the calling process's current network is used
     * as is.
     */
    private data class NetworkRoute(
        val available: Boolean,
        val networkToBind: Network?
    ) {
        companion object {
            fun direct(): NetworkRoute = NetworkRoute(true, null)

            fun bind(network: Network): NetworkRoute = NetworkRoute(true, network)

            fun unavailable(): NetworkRoute = NetworkRoute(false, null)
        }
    }

    /**
     * May be null, in which case every route lookup reports no network.
     */
    private val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    /**
     * Lazy, so the native helper is created only on the first activation; close() checks
     * isInitialized() so it does not create the helper just to close it.
     */
    private val nativeActivation: Lazy<TxzActivationNative> = lazy { TxzActivationNative() }
    /**
     * One daemon thread serializes all work and does not keep the process alive.
     */
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "txz-activation").apply {
            isDaemon = true
        }
    }

    /**
     * Read from caller threads and from the executor thread, so it is volatile; once true, new
     * submissions and already scheduled runs become no-ops.
     */
    @Volatile
    private var closed = false

    fun close() {
        if (closed) {
            return
        }
        closed = true
        // The native close is queued rather than run here, so it happens after any activation
        // already in the queue and on the same thread that uses the helper; shutdown() still lets
        // queued tasks run.
        executor.execute {
            if (nativeActivation.isInitialized()) {
                nativeActivation.value.close()
            }
        }
        executor.shutdown()
        VLog.i(TAG, "[关闭] TXZ 激活协调器已停止")
    }

    /**
     * Checks at once and again after NETWORK_READY_RECHECK_DELAY_SECONDS, which covers a network
     * that reports as available before it is validated.
     */
    fun onInternetAvailable() {
        VLog.i(TAG, "[网络] 检测到公网可用，检查激活待办")
        submit { processPendingTasks() }
        if (closed) {
            return
        }
        // Uses runSafely rather than submit, so the closed flag is checked when the run starts as
        // well.
        executor.schedule({
            runSafely { processPendingTasks() }
        }, NETWORK_READY_RECHECK_DELAY_SECONDS, TimeUnit.SECONDS)
    }

    /**
     * Checks right away and once more 5 seconds later.
     */
    fun onAppStarted() {
        VLog.i(TAG, "[启动] 检查本地激活待办")
        submit { processPendingTasks() }
        if (closed) {
            return
        }
        executor.schedule({
            runSafely { processPendingTasks() }
        }, 5L, TimeUnit.SECONDS)
    }

    /**
     * A device with no UUID is ignored, because tasks are stored and matched by UUID.
     */
    fun onDeviceConnected(device: Device?) {
        if (device == null || device.devUuid.isNullOrEmpty()) {
            return
        }
        VLog.i(TAG, "[连接] 设备已连接，开始检查激活状态，device=${deviceLogId(device.devUuid)}")
        submit { processConnectedDevice(device) }
    }

    /**
     * Needs appId and pushData to be set; on success it stores the pop and, if the task's device
     * is connected, goes straight on to the write-back.
     */
    private fun activateTask(task: TxzActivationTask, preferredDevice: Device?) {
        // With no appId the push is cleared, so a later resume reads the data from the device
        // again instead of calling the native side.
        if (task.appId.isEmpty()) {
            task.pushData = null
            markActivationFailed(task, -4, "WAIT_DEVICE")
            return
        }
        val route = findInternetRoute()
        // No route: the task is parked as WAIT_NETWORK with no retry count and no timer;
        // onInternetAvailable or onAppStarted picks it up again.
        if (!route.available) {
            task.state = "WAIT_NETWORK"
            task.updatedAt = System.currentTimeMillis()
            taskDao.insert(task)
            VLog.i(TAG, "[网络] 当前无可用公网，push 已保留，device=${deviceLogId(task.deviceUuid)}")
            return
        }

        // Saved before the blocking native call, so a crash during that call leaves an ACTIVATING
        // row that processPendingTasks resumes later.
        task.state = "ACTIVATING"
        task.updatedAt = System.currentTimeMillis()
        taskDao.insert(task)
        val routeType = if (route.networkToBind == null) "当前网络" else "临时绑定网络"
        VLog.i(TAG, "[云端] 开始生成 pop，device=${deviceLogId(task.deviceUuid)}，route=$routeType，retry=${task.retryCount}")

        val result = try {
            val networkToBind = route.networkToBind
            if (networkToBind == null) {
                nativeActivation.value.activate(task.appId, task.pushData)
            } else {
                // Runs the activation inside ProcessNetworkBinder.callWithNetwork with the chosen
                // network; connectivityManager is non-null here because findInternetRoute only
                // returns a bind route when the manager exists.
                ProcessNetworkBinder.callWithNetwork(
                    connectivityManager!!,
                    networkToBind
                ) {
                    nativeActivation.value.activate(task.appId, task.pushData)
                }
            }
        } catch (exception: Exception) {
            // A thrown call is stored as code -1 and retried as a network problem.
            markActivationFailed(task, -1, "WAIT_NETWORK")
            VLog.w(TAG, "[云端] 当前网络调用异常，device=${deviceLogId(task.deviceUuid)}，error=${exception.javaClass.simpleName}")
            return
        }
        if (!result.isSuccess()) {
            val errorCode = result.code
            // Codes -4 and -3 drop the push and wait for the device to supply fresh data; any
            // other code keeps the push and waits for the network again. Either way
            // markActivationFailed schedules a retry.
            val nextState = if (errorCode == -4 || errorCode == -3) "WAIT_DEVICE" else "WAIT_NETWORK"
            if (result.code == -4 || result.code == -3) {
                task.pushData = null
            }
            markActivationFailed(task, result.code, nextState)
            VLog.w(TAG, "[云端] 生成 pop 失败，device=${deviceLogId(task.deviceUuid)}，code=${result.code}，next=$nextState")
            return
        }

        // Success resets retryCount to 0, so later failures start the backoff from its first step.
        task.popData = result.popData
        task.state = "WAIT_DEVICE"
        task.retryCount = 0
        task.lastErrorCode = 0
        task.updatedAt = System.currentTimeMillis()
        taskDao.insert(task)
        VLog.i(TAG, "[云端] pop 已生成并持久化，device=${deviceLogId(task.deviceUuid)}")

        // Prefers the device passed in, then asks the provider, so pop is written at once only
        // when that same UUID is still connected.
        var currentDevice = preferredDevice
        if (!isSameConnectedDevice(currentDevice, task.deviceUuid)) {
            currentDevice = connectedDeviceProvider.getConnectedDevice()
        }
        if (isSameConnectedDevice(currentDevice, task.deviceUuid)) {
            processConnectedDevice(currentDevice!!)
        }
    }

    /**
     * Sends the pop, then polls the activation state up to POP_VERIFY_MAX_ATTEMPTS times, 500 ms
     * apart.
     */
    private fun applyPopAndVerify(device: Device, popData: String): ApplyResult {
        VLog.i(
            TAG,
            "[写回] 开始向设备写入 pop，device=${deviceLogId(device.devUuid)}，popLength=${popData.length}"
        )
        val param = JSONObject().apply {
            put(ACTIVATION_DATA_KEY, popData)
        }
        val response = RemoteOptor.synSendCtrlCmd(
            device,
            AbsApi.DEV_SET_AISPEECH_ACTIVATION_DATA,
            param
        )
        // A null response or a non-zero faultNo does not prove the write failed, so the pop is
        // kept (PENDING) instead of being thrown away.
        if (response?.faultNo != 0) {
            VLog.w(TAG, "[写回] 写入接口结果不确定，device=${deviceLogId(device.devUuid)}，faultNo=${response?.faultNo ?: "null"}")
            return ApplyResult.PENDING
        }
        repeat(POP_VERIFY_MAX_ATTEMPTS) { index ->
            val activationState = queryActivationState(device)
            VLog.d(TAG, "[写回] 状态复查，device=${deviceLogId(device.devUuid)}，attempt=${index + 1}，state=${stateLogValue(activationState)}")
            // 1 为已激活，-1 为不支持，其余状态稍后复查
            when (activationState) {
                1 -> return ApplyResult.SUCCESS
                -1 -> return ApplyResult.UNSUPPORTED
                else -> {
                    // Sleeps only between attempts, not after the last one: 3 attempts give at
                    // most 2 sleeps, about 1 s. If the sleep is interrupted, the method stops at
                    // once and returns PENDING.
                    if (index + 1 < POP_VERIFY_MAX_ATTEMPTS && !sleepQuietly(POP_VERIFY_RETRY_DELAY_MS)) {
                        return ApplyResult.PENDING
                    }
                }
            }
        }
        return ApplyResult.PENDING
    }

    /**
     * Mirrors the state into the device row through deviceDao; the returned update result is only
     * logged.
     */
    private fun cacheActivationState(device: Device, state: Int) {
        device.voiceActivationState = state
        val updated = deviceDao.updateVoiceActivationState(device)
        VLog.d(TAG, "[状态] 激活状态已缓存，device=${deviceLogId(device.devUuid)}，state=$state，updated=$updated")
    }

    /**
     * Prefers the current network and binds another network only when it must. Order: the bound
     * process network if validated; the active network when nothing is bound; otherwise a
     * validated cellular network, else the validated active network.
     */
    private fun findInternetRoute(): NetworkRoute {
        val manager = connectivityManager ?: return NetworkRoute.unavailable()
        return try {
            val boundNetwork = manager.boundNetworkForProcess
            val activeNetwork = manager.activeNetwork
            when {
                hasValidatedInternet(boundNetwork) -> NetworkRoute.direct()
                // When the process is bound to a network without validated internet, the active
                // network is not used directly and is reached only by binding in the else branch.
                boundNetwork == null && hasValidatedInternet(activeNetwork) -> NetworkRoute.direct()
                else -> {
                    val cellularNetwork = findValidatedCellularNetwork()
                    when {
                        cellularNetwork != null -> NetworkRoute.bind(cellularNetwork)
                        // Reached when a process network is bound but unusable and the active
                        // network is fine; binding to it sends the native call past the bound
                        // network.
                        hasValidatedInternet(activeNetwork) -> NetworkRoute.bind(activeNetwork!!)
                        else -> NetworkRoute.unavailable()
                    }
                }
            }
        } catch (exception: Exception) {
            NetworkRoute.unavailable()
        }
    }

    /**
     * Returns the first network with cellular transport that has both the INTERNET and VALIDATED
     * capabilities; a failing capability lookup for one network only skips that network.
     */
    private fun findValidatedCellularNetwork(): Network? {
        val manager = connectivityManager ?: return null
        return try {
            manager.allNetworks.firstNotNullOfOrNull { network ->
                val capabilities = try {
                    manager.getNetworkCapabilities(network)
                } catch (_: Exception) {
                    null
                }
                if (capabilities != null &&
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                ) {
                    network
                } else {
                    null
                }
            }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Asks the device up to DEVICE_DATA_MAX_ATTEMPTS times and returns data only when both the
     * trimmed appId and the trimmed push are non-empty; a missing field reads as an empty string.
     */
    private fun getActivationData(device: Device): ActivationData? {
        for (index in 0 until DEVICE_DATA_MAX_ATTEMPTS) {
            val response = RemoteOptor.synSendCtrlCmd(
                device,
                AbsApi.DEV_GET_AISPEECH_ACTIVATION_DATA,
                null
            )
            if (response?.faultNo == 0 && response is JsonRspMsg) {
                val jsonRstData = response.jsonRstData
                val rawPushData = jsonRstData.optString(ACTIVATION_DATA_KEY, "")
                val rawAppId = jsonRstData.optString(ACTIVATION_APP_ID_KEY, "")
                val pushData = rawPushData
                    .trim()
                val appId = rawAppId
                    .trim()
                // The lengths before and after trimming are compared to log when whitespace was
                // removed, e.g. a push of 10 characters with a trailing newline is logged as
                // 10->9.
                if (rawPushData.length != pushData.length || rawAppId.length != appId.length) {
                    VLog.w(TAG, "[数据] 已清理首尾空白，device=${deviceLogId(device.devUuid)}，appId=${rawAppId.length}->${appId.length}，push=${rawPushData.length}->${pushData.length}")
                }
                if (appId.isNotEmpty() && pushData.isNotEmpty()) {
                    VLog.i(TAG, "[数据] 获取成功，device=${deviceLogId(device.devUuid)}，attempt=${index + 1}，appIdLength=${appId.length}，pushLength=${pushData.length}，${pushData.base64LogValue()}")
                    return ActivationData(appId, pushData)
                }
                VLog.w(TAG, "[数据] 响应字段为空，device=${deviceLogId(device.devUuid)}，attempt=${index + 1}，hasAppId=${appId.isNotEmpty()}，hasPush=${pushData.isNotEmpty()}")
            } else {
                VLog.w(TAG, "[数据] 获取接口失败，device=${deviceLogId(device.devUuid)}，attempt=${index + 1}，faultNo=${response?.faultNo ?: "null"}")
            }
            // Stops early on the last attempt, on disconnect or on an interrupted sleep, so a
            // device that disconnects costs no further 500 ms waits.
            if (index + 1 >= DEVICE_DATA_MAX_ATTEMPTS || !isConnected(device) || !sleepQuietly(DEVICE_DATA_RETRY_DELAY_MS)) {
                break
            }
        }
        VLog.w(TAG, "[数据] 未获取到完整的 appId 或 push，device=${deviceLogId(device.devUuid)}")
        return null
    }

    /**
     * Needs both the INTERNET and VALIDATED capabilities; a null network, a missing manager or a
     * failed lookup all count as no internet.
     */
    private fun hasValidatedInternet(network: Network?): Boolean {
        val manager = connectivityManager ?: return false
        val selectedNetwork = network ?: return false
        return try {
            val capabilities = manager.getNetworkCapabilities(selectedNetwork)
            capabilities != null &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Each failure raises retryCount by one before scheduling, so the backoff grows with
     * consecutive failures.
     */
    private fun markActivationFailed(task: TxzActivationTask, errorCode: Int, nextState: String) {
        task.state = nextState
        task.retryCount = task.retryCount + 1
        task.lastErrorCode = errorCode
        task.updatedAt = System.currentTimeMillis()
        taskDao.insert(task)
        VLog.d(TAG, "[待办] 激活失败已持久化，${task.taskLogValue()}，errorCode=$errorCode")
        scheduleTaskRetry(task)
    }

    /**
     * With shouldScheduleRetry=false only the state and timestamp change, and no timer is set.
     */
    private fun markWaitingForDevice(task: TxzActivationTask, shouldScheduleRetry: Boolean) {
        task.state = "WAIT_DEVICE"
        if (shouldScheduleRetry) {
            task.retryCount = task.retryCount + 1
        }
        task.updatedAt = System.currentTimeMillis()
        taskDao.insert(task)
        VLog.d(TAG, "[待办] 等待设备，${task.taskLogValue()}")
        if (shouldScheduleRetry) {
            scheduleTaskRetry(task)
        }
    }

    /**
     * Central state machine for one connected device: the state it reports decides between
     * cleanup, pop write-back, a data fetch or waiting.
     */
    private fun processConnectedDevice(device: Device) {
        if (!isConnected(device)) {
            return
        }
        val deviceUuid = device.devUuid
        val pendingTask = taskDao.queryByDeviceUuid(deviceUuid)
        val activationState = queryActivationState(device)
        VLog.i(TAG, "[状态] 查询完成，device=${deviceLogId(device.devUuid)}，state=${stateLogValue(activationState)}，pending=${pendingTask != null}")
        // 1 为已激活，-1 为不支持，0 为未激活
        when (activationState) {
            // Activated or unsupported are final, so the stored task, including any pop, is
            // deleted.
            1,
            -1 -> {
                taskDao.deleteByDeviceUuid(deviceUuid)
                VLog.i(TAG, "[结束] ${if (activationState == 1) "TXZ 设备已激活" else "设备不支持 TXZ 激活"}，device=${deviceLogId(device.devUuid)}")
            }
            0 -> {
                // A stored pop is written before any new data is fetched, so a generated pop is
                // not regenerated just because the device reconnected.
                if (pendingTask?.popData.isNullOrEmpty().not()) {
                    when (applyPopAndVerify(device, pendingTask!!.popData!!)) {
                        ApplyResult.SUCCESS -> {
                            taskDao.deleteByDeviceUuid(deviceUuid)
                            VLog.i(TAG, "[完成] pop 写入成功且设备状态为已激活，device=${deviceLogId(device.devUuid)}")
                        }
                        ApplyResult.UNSUPPORTED -> {
                            taskDao.deleteByDeviceUuid(deviceUuid)
                            VLog.i(TAG, "[结束] 写入 pop 后设备返回不支持，device=${deviceLogId(device.devUuid)}")
                        }
                        ApplyResult.PENDING -> {
                            VLog.w(TAG, "[写回] pop 写入结果待确认，保留本地数据，device=${deviceLogId(device.devUuid)}")
                            markWaitingForDevice(pendingTask, true)
                        }
                    }
                    return
                }
                // If the fetch fails, the task is left unchanged and no retry is scheduled; the
                // next connect or resume tries again.
                val activationData = getActivationData(device) ?: return
                // Reusing the pending row keeps one task per UUID; clearing popData and retryCount
                // starts the new data from a clean state.
                val task = pendingTask?.apply {
                    appId = activationData.appId
                    pushData = activationData.pushData
                    popData = null
                    retryCount = 0
                    updatedAt = System.currentTimeMillis()
                } ?: TxzActivationTask.create(
                    deviceUuid,
                    activationData.appId,
                    activationData.pushData
                )
                task.state = "WAIT_NETWORK"
                task.lastErrorCode = 0
                taskDao.insert(task)
                VLog.i(TAG, "[数据] appId 和 push 已获取并持久化，device=${deviceLogId(task.deviceUuid)}")
                activateTask(task, device)
            }
            else -> {
                // An unknown state, including a failed query, keeps the task and retries it with
                // backoff.
                pendingTask?.let { markWaitingForDevice(it, true) }
                VLog.w(TAG, "[状态] 无法确认设备是否支持 TXZ 激活，device=${deviceLogId(device.devUuid)}")
            }
        }
    }

    /**
     * Picks one path by what the task holds: stored pop needs the device, push data needs only the
     * network, and otherwise the device must supply data again.
     */
    private fun processPendingTask(task: TxzActivationTask, connectedDevice: Device?) {
        if (task.deviceUuid.isEmpty()) {
            return
        }
        VLog.d(TAG, "[待办] 恢复任务，${task.taskLogValue()}")
        // With pop stored, nothing happens unless that device is connected; the task waits for
        // onDeviceConnected.
        if (!task.popData.isNullOrEmpty()) {
            if (isSameConnectedDevice(connectedDevice, task.deviceUuid)) {
                processConnectedDevice(connectedDevice!!)
            }
            return
        }
        if (task.appId.isNotEmpty() && !task.pushData.isNullOrEmpty()) {
            activateTask(task, null)
            return
        }
        if (isSameConnectedDevice(connectedDevice, task.deviceUuid)) {
            processConnectedDevice(connectedDevice!!)
        }
    }

    /**
     * Runs on the calling thread; the entry points call it through the executor. The connected
     * device is looked up once for the whole pass.
     */
    internal fun processPendingTasks() {
        val tasks = taskDao.queryAll()
        VLog.d(TAG, "[待办] 本地任务数量=${tasks.size}")
        if (tasks.isEmpty()) {
            return
        }
        val connectedDevice = connectedDeviceProvider.getConnectedDevice()
        tasks.forEach { task -> processPendingTask(task, connectedDevice) }
    }

    /**
     * Returns -1, 0 or 1 from the device, or STATE_UNKNOWN when the query fails or the value is
     * missing or malformed; in the two latter cases -1 is written to the device row.
     */
    private fun queryActivationState(device: Device): Int {
        val response = RemoteOptor.synSendCtrlCmd(
            device,
            AbsApi.DEV_GENERAL_QUERY_PARAM,
            arrayOf(ACTIVATION_STATE_KEY)
        )
        if (response is JsonRspMsg && response.faultNo == 0) {
            val jsonObject = JsonUtils.unpackGeneralRes2Comm(response.jsonRstData)
            return if (jsonObject?.has(ACTIVATION_STATE_KEY) == true) {
                val rawState = jsonObject.optString(ACTIVATION_STATE_KEY, "")
                val value = rawState.toIntOrNull()
                // 仅接受 -1、0、1
                if (value == null || value !in -1..1) {
                    cacheActivationState(device, -1)
                    VLog.w(TAG, "[状态] voice_activation_state 格式错误，device=${deviceLogId(device.devUuid)}")
                    STATE_UNKNOWN
                } else {
                    cacheActivationState(device, value)
                    value
                }
            } else {
                cacheActivationState(device, -1)
                VLog.w(TAG, "[状态] 响应缺少 voice_activation_state，device=${deviceLogId(device.devUuid)}")
                STATE_UNKNOWN
            }
        }
        VLog.w(TAG, "[状态] 查询接口失败，device=${deviceLogId(device.devUuid)}，response=${response?.javaClass?.simpleName ?: "null"}，faultNo=${response?.faultNo ?: "null"}")
        return STATE_UNKNOWN
    }

    /**
     * Backoff is 5 s doubled per retry and capped at 60 s: retryCount 1→5 s, 2→10 s, 3→20 s, 4→40
     * s, 5→80 s capped to 60 s. From retryCount 6 on no timer is set.
     */
    private fun scheduleTaskRetry(task: TxzActivationTask) {
        if (closed || task.retryCount !in 1..MAX_AUTO_RETRY_COUNT) {
            return
        }
        val deviceUuid = task.deviceUuid
        val retryCount = task.retryCount
        val updatedAt = task.updatedAt
        // The exponent is capped at 4 so the shift stays small; the 60 s cap is what limits the
        // delay.
        val exponent = (retryCount - 1).coerceAtMost(4)
        val delaySeconds = (RETRY_BASE_DELAY_SECONDS * (1 shl exponent))
            .coerceAtMost(RETRY_MAX_DELAY_SECONDS)
        VLog.i(TAG, "[重试] 已安排任务，device=${deviceLogId(deviceUuid)}，retry=$retryCount，delay=${delaySeconds}s")
        executor.schedule({
            runSafely {
                val currentTask = taskDao.queryByDeviceUuid(deviceUuid) ?: return@runSafely
                // Any newer save changes retryCount or updatedAt, so a timer set for an older
                // snapshot ends here instead of running the task twice.
                if (currentTask.retryCount != retryCount || currentTask.updatedAt != updatedAt) {
                    VLog.d(TAG, "[重试] 跳过已失效任务，device=${deviceLogId(deviceUuid)}")
                    return@runSafely
                }
                VLog.i(TAG, "[重试] 开始执行任务，${currentTask.taskLogValue()}")
                processPendingTask(currentTask, connectedDeviceProvider.getConnectedDevice())
            }
        }, delaySeconds, TimeUnit.SECONDS)
    }

    /**
     * Returns false when interrupted and sets the interrupt flag again, so callers stop waiting
     * and the executor still sees the interrupt.
     */
    private fun sleepQuietly(delayMs: Long): Boolean {
        return try {
            TimeUnit.MILLISECONDS.sleep(delayMs)
            true
        } catch (exception: InterruptedException) {
            Thread.currentThread().interrupt()
            false
        }
    }

    private fun submit(task: () -> Unit) {
        if (!closed) {
            executor.execute { runSafely(task) }
        }
    }

    /**
     * Catches every Throwable so one failing task cannot kill the single executor thread.
     */
    private fun runSafely(task: () -> Unit) {
        if (closed) {
            return
        }
        try {
            task()
        } catch (throwable: Throwable) {
            VLog.e(TAG, "TXZ 激活任务执行失败", throwable)
        }
    }

    private companion object {
        private const val TAG = "TxzActivation"
        private const val ACTIVATION_STATE_KEY = "voice_activation_state"
        private const val ACTIVATION_APP_ID_KEY = "appid"
        private const val ACTIVATION_DATA_KEY = "value"
        /**
         * Int.MIN_VALUE cannot be confused with the -1, 0 and 1 that devices report.
         */
        private const val STATE_UNKNOWN = Int.MIN_VALUE
        private const val POP_VERIFY_MAX_ATTEMPTS = 3
        private const val POP_VERIFY_RETRY_DELAY_MS = 500L
        private const val DEVICE_DATA_MAX_ATTEMPTS = 3
        private const val DEVICE_DATA_RETRY_DELAY_MS = 500L
        private const val NETWORK_READY_RECHECK_DELAY_SECONDS = 3L
        private const val MAX_AUTO_RETRY_COUNT = 5
        private const val RETRY_BASE_DELAY_SECONDS = 5L
        private const val RETRY_MAX_DELAY_SECONDS = 60L

        private fun isConnected(device: Device?): Boolean {
            return device?.isConnected == true && !device.devUuid.isNullOrEmpty()
        }

        /**
         * True only for a connected device with a non-empty UUID equal to deviceUuid.
         */
        private fun isSameConnectedDevice(device: Device?, deviceUuid: String?): Boolean {
            return isConnected(device) && deviceUuid == device?.devUuid
        }

        /**
         * Logs only the last four characters of the UUID.
         */
        private fun deviceLogId(deviceUuid: String?): String {
            if (deviceUuid.isNullOrEmpty()) {
                return "unknown"
            }
            return "***${deviceUuid.takeLast(4)}"
        }

        private fun stateLogValue(state: Int): String {
            return if (state == STATE_UNKNOWN) "UNKNOWN" else state.toString()
        }

        private fun TxzActivationTask.taskLogValue(): String {
            return "device=${deviceLogId(deviceUuid)}，state=$state，hasPush=${pushData.isNullOrEmpty().not()}，hasPop=${popData.isNullOrEmpty().not()}，retry=$retryCount"
        }

        /**
         * Builds a log summary of the push string's Base64 form without logging its content:
         * length mod 4, the count of non-Base64 characters (up to four distinct codes listed) and
         * padding checks.
         */
        private fun String.base64LogValue(): String {
            val invalidChars = LinkedHashSet<Int>()
            var invalidCount = 0
            var paddingCount = 0
            var firstPaddingIndex = -1
            var paddingValid = true
            forEachIndexed { index, char ->
                if (!char.isBase64Character()) {
                    invalidCount++
                    if (invalidChars.size < 4) {
                        invalidChars.add(char.code)
                    }
                }
                // Padding is valid only if every character after the first '=' is also '=' and
                // there are at most two; "ab=c" is invalid because 'c' follows '='.
                if (char == '=') {
                    paddingCount++
                    if (firstPaddingIndex < 0) {
                        firstPaddingIndex = index
                    }
                } else if (firstPaddingIndex >= 0) {
                    paddingValid = false
                }
            }
            if (paddingCount > 2) {
                paddingValid = false
            }
            return "pushMod4=${length % 4}，invalidChars=$invalidCount，invalidCodes=${invalidChars.takeIf { it.isNotEmpty() }?.joinToString() ?: "none"}，padding=$paddingCount，paddingValid=$paddingValid，${decodedLayerLogValue()}"
        }

        /**
         * Decodes the push string and applies the same checks to the decoded bytes, which shows
         * whether the push was Base64-encoded twice; a decode failure is logged as
         * decodedValid=false.
         */
        private fun String.decodedLayerLogValue(): String {
            val decodedBytes = try {
                Base64.decode(this, Base64.NO_WRAP)
            } catch (exception: IllegalArgumentException) {
                return "decodedValid=false"
            }
            var decodedInvalidCount = 0
            var decodedPaddingCount = 0
            var decodedFirstPaddingIndex = -1
            var decodedPaddingValid = true
            decodedBytes.forEachIndexed { index, byteValue ->
                val char = (byteValue.toInt() and 0xFF).toChar()
                if (!char.isBase64Character()) {
                    decodedInvalidCount++
                }
                if (char == '=') {
                    decodedPaddingCount++
                    if (decodedFirstPaddingIndex < 0) {
                        decodedFirstPaddingIndex = index
                    }
                } else if (decodedFirstPaddingIndex >= 0) {
                    decodedPaddingValid = false
                }
            }
            if (decodedPaddingCount > 2) {
                decodedPaddingValid = false
            }
            // Decoded bytes look like Base64 only if they are non-empty, their count is a multiple
            // of 4, they contain no invalid characters and their padding is valid.
            val decodedLooksLikeBase64 =
                decodedBytes.isNotEmpty() && decodedBytes.size % 4 == 0 &&
                    decodedInvalidCount == 0 && decodedPaddingValid
            return "decodedValid=true，decodedLength=${decodedBytes.size}，decodedLooksLikeBase64=$decodedLooksLikeBase64，decodedInvalidChars=$decodedInvalidCount"
        }

        /**
         * The standard Base64 alphabet plus '='; URL-safe '-' and '_' count as invalid.
         */
        private fun Char.isBase64Character(): Boolean {
            return this in 'A'..'Z' || this in 'a'..'z' || this in '0'..'9' ||
                this == '+' || this == '/' || this == '='
        }
    }
}
