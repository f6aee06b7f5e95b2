/*
 * Holds the state behind a device settings screen: it asks the device which option values it
 * supports, publishes them as LiveData lists, and on exit compares the values recorded at entry
 * with those actually saved, queuing an analytics event for each change. init must run first,
 * because queryDeviceConfigOp and reportEvents read the device from ldDevice and quietly do
 * nothing without it. The option query goes either straight to the device by control command,
 * retried once, or over the remote path, which may first open a P2P connection. Both paths parse
 * the reply in handleDeviceConfigOp, which routes each key through postLdOp to its LiveData, and
 * ldOp then signals the end. The screen feeds recordInitialSetting and recordSavedSetting, and as
 * a RemoteHeartbeatCallback the class asks the screen to close when the remote heartbeat fails.
 */
package com.bririrex.app.ui.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.api.AbsApi
import com.bririrex.app.sdk.api.RemoteOptor
import com.bririrex.app.sdk.bz.collection.model.CollectionEvent
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.bz.devmgr.model.InfraredLampConfig
import com.bririrex.app.sdk.contast.SettingConst
import com.bririrex.app.sdk.utils.KYCameraMgr
import com.bririrex.app.sdk.utils.LanguageUtils
import com.bririrex.app.sdk.utils.RemoteHeartbeatCallback
import com.bririrex.app.sdk.utils.RemoteLiveHeartbeatManager
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.device.utils.RideResolutionUtils
import com.bririrex.app.ui.device.utils.SettingUtils
import com.bririrex.app.ui.util.VViewInflate
import com.bririrex.vcameraclient.R
import java.lang.ref.WeakReference
import java.text.MessageFormat
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray
import org.json.JSONObject

/**
 * Expected call order: init, then queryDeviceConfigOp, then any number of record calls while the
 * screen is open, then reportEvents on exit, and finally onCleared. heartbeatManager is assigned
 * from outside; onCleared stops it and drops it, so it must not be reused after the ViewModel is
 * cleared.
 */
class DeviceSettingViewModel : BaseKtViewModel(), RemoteHeartbeatCallback {

    // 心跳管理器，统一管理
    @JvmField
    var heartbeatManager: RemoteLiveHeartbeatManager? = null

    /**
     * 这里使用by lazy是懒加载，用到的时候才初始化
     * */
    private val ldDevice by lazy { MutableLiveData<Device>() }

    /** 观察者：远程心跳失败，通知远程设置界面关闭 Activity */
    val ldExitRemoteSetting by lazy { MutableLiveData<Unit>() }
    /**
     * Receives the already formatted disconnect message from onHeartbeatFailed; it is posted just
     * before ldExitRemoteSetting, so an observer sees the text before the exit signal.
     */
    val ldShowToast by lazy { MutableLiveData<String>() }

    /** 设备配置项查询结束的通知 */
    val ldOp by lazy { MutableLiveData<Boolean>() }

    /**
     * 进入设置页时后台批量的值用于退出时对比上报 */
    val initialSettingsJson = JSONObject()
    /**
     * 真实保存时的值用于退出时对比上报 */
    val savedSettingsJson = JSONObject()

    // 延时录像duration支持的值
    val ldParkTimeLapseDurOp by lazy { MutableLiveData<List<String>>() }
    // 低压定时录像duration支持的值
    val ldParkAOVTimeLapseDurOp by lazy { MutableLiveData<List<String>>() }

    //低压保护电压
    val ldLowPowerVoltage by lazy { MutableLiveData<List<String>>() }
    /**
     * Filled from the parkNormDurOp key and, like the other two duration lists, sorted by
     * timeFilterAndSort before it is posted.
     */
    val ldParkNormDurOp by lazy { MutableLiveData<List<String>>() }

    // 抗闪烁
    val ldAntiFlickerOpList by lazy { MutableLiveData<List<String>>() }

    // 录像分段时间，支持的值不一样的车型值不一样，这里的数据是服务返回key的值
    val ldRecSplitTimeOp by lazy { MutableLiveData<List<String>>() }
    // 碰撞预警adas
    val ldCarWarningDetectOpList by lazy { MutableLiveData<List<String>>() }

    //车道偏离预警 新adas
    val ldLaneDepartureDetectOpList by lazy { MutableLiveData<List<String>>() }
    /**
     * Filled from frontCarStartDetectOp after SettingConst.AdasState.getLegalSortedValueList has
     * filtered and ordered the raw values, as for the other three warning lists.
     */
    val ldFrontCarStartDetectOpList by lazy { MutableLiveData<List<String>>() }

    // 行人碰撞预警
    val ldHumanWarningDetectOpList by lazy { MutableLiveData<List<String>>() }

    // 驻车模式
    val ldParkModeOpList by lazy { MutableLiveData<List<String>>() }

    // 驻车碰撞
    val ldGSensorModeOpList by lazy { MutableLiveData<List<String>>() }
    //视频片段时长
    val ldSnapVideoDurationOpList by lazy { MutableLiveData<List<String>>() }

    /**
     * Each isSupport flag is true only once postLdOp has posted a non-empty list for its key.
     * Because postValue delivers later on the main thread, reading these right after the query
     * coroutine ends can still give false; wait for ldOp first.
     */
    val isSupportAOVTimeLapseDurOp get() = !ldParkAOVTimeLapseDurOp.value.isNullOrEmpty()
    val isSupportTimeLapseDurOp get() = !ldParkTimeLapseDurOp.value.isNullOrEmpty()
    val isSupportNormDurOp get() = !ldParkNormDurOp.value.isNullOrEmpty()
    val isSupportLowPowerVoltage get() = !ldLowPowerVoltage.value.isNullOrEmpty()
    val isSupportRecSplitTimeOp get() = !ldRecSplitTimeOp.value.isNullOrEmpty()
    val isSupportParkModeOp get() = !ldParkModeOpList.value.isNullOrEmpty()
    // 当前设备是否只支持停车时启用碰撞检测模式
    val isGSensorModeOnlySupportParking get() = with(ldGSensorModeOpList.value) {
        // True only for a list that is exactly ["parking"]; a null list, an empty list, or
        // ["parking", "x"] all give false.
        this?.isNotEmpty() == true && this.size == 1 && "parking" == this.firstOrNull()
    }

    /**
     * Set only by init; when true, queryDeviceConfigOp takes the remote path, handleDeviceConfigOp
     * expects the remote JSON shape, reportEvents tags events as remote_setting, and onCleared may
     * release the remote session.
     */
    var isRemote = false
    /**
     * These three flags are set from outside during a format prompt. reportFormatResult reads them
     * once on exit and then clears all three, so a second reportEvents call does not report the
     * same format again.
     */
    var isFromFormatPrompt = false
    var isFormatSuccess = false
    var isFormatFailed = false

    /**
     * Returns the posted voltage list or an empty list while nothing has been posted; the device
     * argument is not read.
     */
    fun getLdLowPowerVoltageValue(device: Device?): List<String> {
        return ldLowPowerVoltage.value ?: emptyList<String>()
    }

    /**
     * lastInstanceRef is overwritten by every init call and is a weak reference, so it never keeps
     * a cleared ViewModel alive. When an older instance is cleared after a newer one has called
     * init, the identity check in onCleared fails and only the newest instance releases the remote
     * session.
     */
    companion object {
        // 记录最后进入设置界面的 ViewModel 实例，用于判断是否需要释放远程设备
        private var lastInstanceRef: WeakReference<DeviceSettingViewModel>? = null
    }

    /**
     * 初始化设备，并记录是否为远程设置
     * */
    fun init(device: Device?, isRemote: Boolean = false) {
        // 记录当前实例
        lastInstanceRef = WeakReference(this)
        // 设备为空的判断
        if (device == null) {
            // The instance is still recorded as the latest one above, but isRemote and ldDevice
            // keep their old values, so later calls behave as if init never ran.
            VLog.d(getTag(), "设备为空，请检查")
            return
        }
        // isRemote is set before ldDevice so that any observer triggered by the device value
        // already sees the right mode.
        this.isRemote = isRemote
        ldDevice.value = device
    }

    /**
     * 查询设置项目中设备支持情况*/
    fun queryDeviceConfigOp() {
        // The device is read once here and captured by the coroutine, so a later init call does
        // not change the device this query talks to.
        val device = ldDevice.value
        if (null == device) {
            VLog.d(getTag(), "设备为空，请检查")
            return
        }
        // The same key list is sent on both paths; postLdOp only knows these names, so a new
        // option needs an entry here, a branch in postLdOp, and its own LiveData.
        val jsonKeys = arrayOf("parkTimeLapseDurOp", "parkAovTimeLapseDurOp", "parkNormDurOp", "antiFlickerOp", "carWarningDetectOp", "laneDepartureDetectOp", "frontCarStartDetectOp", "humanWarningDetectOp", "parkModeOp", "gsensorModeOp", "snapVideoDurationOp", "lowPowerVoltageOp", "recSplitTimeOp")
        // Every return path of this coroutine posts ldOp true, success or not, so observers can
        // stop waiting on it; failures are only logged, and the option lists simply stay empty.
        launch(Dispatchers.IO) {
            // WIFI 设备直连指令
            if (!isRemote) {
                // Direct path: a non-zero faultNo means failure. Exactly one retry follows, and if
                // the second reply also fails, only the log and the ldOp signal are produced.
                var rsp = RemoteOptor.synSendCtrlCmd(
                    device,
                    AbsApi.API_GET_CONFIG_OP,
                    jsonKeys
                )
                if (rsp.faultNo != 0) {
                    // 重试一次
                    rsp = RemoteOptor.synSendCtrlCmd(
                        device,
                        AbsApi.API_GET_CONFIG_OP,
                        jsonKeys
                    )
                }
                if (rsp.faultNo == 0) {
                    handleDeviceConfigOp(rsp.dataStr)
                } else {
                    VLog.d(
                        tag,
                        "queryDeviceConfigOp 查询失败，rsp.faultNo = ${rsp?.faultNo}"
                    )
                }
                // 通知配置完成
                ldOp.postValue(true)
                return@launch
            }
            // Remote path. Devices that report P2P support get the SDK initialised and, when a
            // last status with a non-empty p2pUid exists, a connection attempt; without such a
            // status the code skips the connect and goes straight to the query below.
            val uuid = device.devUuid
            val mgr = AppLib.getInstance().devnetMgr
            // 远程直连（TUTK）连接TUTK设备
            if (mgr.isSupportTutk(uuid)) {
                val ctx = AppLib.getInstance().appContext
                val kyCamera = KYCameraMgr.instance
                val p2pRegion = mgr.getP2PRegion(uuid)
                // TUTK SDK 初始化
                if (!kyCamera.init(ctx, p2pRegion)) {
                    VLog.d(tag, "queryDeviceConfigOp TUTK SDK 初始化失败")
                    ldOp.postValue(true)
                    return@launch
                }
                // getLastStatus may return null, for example for a device never seen online; that
                // case is treated like an empty uid.
                val status = mgr.devnetDao.getLastStatus(uuid)
                if (null != status && status.p2pUid.isNotEmpty()) {
                    VLog.d(tag, "queryDeviceConfigOp 开始连接 TUTK，uid = ${status.p2pUid}")
                    val ok = waitForTutkConnect(status.p2pUid, status.p2pSk)
                    if (!ok) {
                        VLog.d(tag, "queryDeviceConfigOp TUTK 连接失败")
                        ldOp.postValue(true)
                        return@launch
                    }
                }
            }
            // The query waits up to 5000 ms. A null or unsuccessful response is logged and leaves
            // the lists untouched; a success hands the data's JSON text to handleDeviceConfigOp,
            // with an empty string if data is null, which the parser's catch then absorbs.
            val rsp = KYCameraMgr.instance.queryConfigOp(jsonKeys.toList(), 5000L)
            if (rsp != null && rsp.isSuccess()) {
                handleDeviceConfigOp(rsp.data?.toString() ?: "")
            } else {
                VLog.d(tag, "queryDeviceConfigOp 远程查询失败，response = $rsp")
            }
            // 通知配置完成
            ldOp.postValue(true)
        }
    }

    /**
     * Calls kYDisconnect(0) first, then runs the connect wait under a 15000 ms limit. A timeout
     * yields null, which becomes false, and any thrown exception also becomes false, so callers
     * only ever see a plain Boolean.
     */
    private suspend fun waitForTutkConnect(uid: String, password: String): Boolean {
        KYCameraMgr.instance.kYDisconnect(0)
        return try {
            withTimeoutOrNull(15000L) {
                WaitForTutkConnectResult(uid, password, this@DeviceSettingViewModel).run()
            } ?: false  // 如果超时，返回 false
        } catch (e: Exception) {
            false
        }
    }

    // 解析服务器返回的JSON字符串为key与list<string>的格式
    private fun handleDeviceConfigOp(json: String){
        // Any parse error, including a reply in the shape of the other mode, is caught and logged,
        // so a bad reply never reaches the caller; lists parsed before the error have already been
        // posted.
        try {
            val jsonObject = JSONObject(json)
            // The remote reply is an object keyed by option name. Each value is either an object
            // whose "Value" field holds the text, or the text itself. Values are
            // underscore-joined, and "na" entries are dropped, so "15m_1h_na" becomes ["15m",
            // "1h"]. A key whose text is empty is skipped.
            if (isRemote) {
                // 遍历远程返回的每个键
                val iterator = jsonObject.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()  // 逐个获取键名
                    val jsonElement = jsonObject.optJSONObject(key)
                    // optString on a present object returns "" for a missing "Value" rather than
                    // null, so the fallback to the plain string only applies when the value is not
                    // an object.
                    val result = jsonElement?.optString("Value") ?: jsonObject.optString(key)
                    if (result.isNotEmpty()) {
                        val list =
                            result.split("_").filter { it != "na" }  // 剔除 "na"
                        postLdOp(key, list)
                    }
                }
            } else {
                // The direct reply nests a JSON array in the "data" field as text; each array
                // element is an object holding one or more option keys. Unlike the remote branch,
                // no emptiness check is made here before posting.
                val op = jsonObject.optString("data")
                val opArray = JSONArray(op)
                // 遍历数组每个json
                for (i in 0 until opArray.length()) {
                    val item = opArray.optJSONObject(i)
                    val iterator = item.keys()
                    while (iterator.hasNext()) {
                        val key = iterator.next()
                        val result = item.optString(key)
                        val list = result.split("_").filter { it != "na" }  // 剔除 "na"
                        postLdOp(key, list)
                    }
                }
            }
            VLog.d(tag, "queryDeviceConfigOp，json = $json")
        } catch (t: Throwable) {
            VLog.e(tag, "handleDeviceConfigOp 出错", t)
        }
    }

    /**
     * Keys not listed here are ignored. postValue is used because this runs on the IO coroutine;
     * if one reply repeats a key, the last value posted wins.
     */
    private fun postLdOp(key: String, originList: List<String>) {
        when (key) {
            "parkTimeLapseDurOp",
            "parkNormDurOp",
            "parkAovTimeLapseDurOp" -> {
                // The three duration keys share one sort so that every duration list is shown from
                // shortest to longest.
                val list = originList.timeFilterAndSort()
                when (key) {
                    "parkTimeLapseDurOp" -> {
                        ldParkTimeLapseDurOp.postValue(list)
                    }

                    "parkNormDurOp" -> {
                        ldParkNormDurOp.postValue(list)
                    }

                    "parkAovTimeLapseDurOp" -> {
                        ldParkAOVTimeLapseDurOp.postValue(list)
                    }
                }
            }
            "lowPowerVoltageOp" -> ldLowPowerVoltage.postValue(originList)
            "antiFlickerOp" -> {
                // Puts "off" first when the device offers it and sorts the remaining values as
                // text, so ["b", "off", "a"] becomes ["off", "a", "b"].
                val list = arrayListOf<String>()
                val noNeedToSort = originList.filterNot { it == "off" }.sorted()
                if (originList.contains("off")) {
                    list.add("off")
                }
                list.addAll(noNeedToSort)
                ldAntiFlickerOpList.postValue(list)
            }
            "carWarningDetectOp" -> {
                // The four warning lists share one filter and order rule from
                // SettingConst.AdasState, so values it does not accept never reach the screen.
                val list = SettingConst.AdasState.getLegalSortedValueList(originList)
                ldCarWarningDetectOpList.postValue(list)
            }
            "laneDepartureDetectOp" -> {
                val list = SettingConst.AdasState.getLegalSortedValueList(originList)
                ldLaneDepartureDetectOpList.postValue(list)
            }
            "frontCarStartDetectOp" -> {
                val list = SettingConst.AdasState.getLegalSortedValueList(originList)
                ldFrontCarStartDetectOpList.postValue(list)
            }
            "humanWarningDetectOp" -> {
                val list = SettingConst.AdasState.getLegalSortedValueList(originList)
                ldHumanWarningDetectOpList.postValue(list)
            }

            "parkModeOp" -> ldParkModeOpList.postValue(originList)
            "gsensorModeOp" -> ldGSensorModeOpList.postValue(originList)

            "snapVideoDurationOp" -> ldSnapVideoDurationOpList.postValue(originList)

            "recSplitTimeOp" -> {
                ldRecSplitTimeOp.postValue(originList)
            }
        }
    }

    // 对OP的时间key进行升序（按分钟换算）
    private fun List<String>.timeFilterAndSort(): List<String> {
        // Sorts by minutes: the last character is the unit and the rest the number, so ["1h",
        // "30m", "1d", "always"] gets keys 60, 30, 1440 and MAX_VALUE and becomes ["30m", "1h",
        // "1d", "always"]. Unknown units and unparsable numbers go last, and because sortedBy is
        // stable they keep their original order.
        return sortedBy { value ->
            val number = value.dropLast(1).toIntOrNull()
            when {
                number == null -> Int.MAX_VALUE
                value.endsWith("m") -> number
                value.endsWith("h") -> number * 60
                value.endsWith("d") -> number * 24 * 60
                else -> Int.MAX_VALUE
            }
        }
    }

    /**
     * 退出设置页时对比进入时的初始值与保存值，上报发生变化的设置项
     * */
    fun reportEvents(context: Context) {
        // Without a device nothing is reported. Each report method compares the same key in
        // initialSettingsJson and savedSettingsJson and only fires when both hold a usable value
        // and the two differ, so a setting that was never saved produces no event.
        val device = ldDevice.value ?: return
        val uuid = device.devUuid
        // 判断是远程设置还是wifi设置
        val settingEnter = if (isRemote) "remote_setting" else "wifi_setting"
        // 1. 上报熄屏设置变更 (screen_off_settings_click)
        reportScreenOffSettingsClick(context, uuid, settingEnter)
        // 2. 上报快照上传开关切换 (toggle_upload_snapshot)
        reportToggleUploadSnapshot(uuid, settingEnter)
        // 3. 上报碰撞检测（停车监控）设置变更 (change_parking_collision_sensitivity)
        reportParkingCollisionSensitivity(uuid, settingEnter)
        // 4. 上报碰撞检测（行车监控）设置变更 (change_driving_collision_sensitivity)
        reportDrivingCollisionSensitivity(uuid, settingEnter)
        // 5. 上报泊车模式设置变更 (change_parking_mode)
        reportParkingMode(uuid, settingEnter)
        // 6. 上报断电续航设置变更 (change_parking_mode_constant_power)
        reportParkingModeConstantPower(uuid, settingEnter)
        // 7. 上报泊车时长设置变更 (change_parking_duration)
        reportParkingDuration(uuid, settingEnter)
        // 8. 上报低电保护设置变更 (change_battery_protection)
        reportBatteryProtection(uuid, settingEnter)
        // 9. 上报雷达灵敏度设置变更 (change_radar_sensitivity)
        reportRadarSensitivity(uuid, settingEnter)
        // 10. 上报分辨率设置变更 (resolution_settings_click)
        reportResolutionSettingsClick(uuid)
        // 11. 上报定期格式化设置变更 (regularly_format_settings_change)
        reportRegularlyFormatSettingsChange(uuid)
        // 12. 上报红外灯设置变更 (infrared_light_setting_click)
        reportInfraredLightSettingClick(uuid)
        // 13. 上报格式化操作结果 (regular_formatting_operation)
        reportFormatResult(uuid)
        // 14. 上报一键紧急上传开关 (toggle_emergency_upload)
        reportToggleEmergencyUpload(uuid, settingEnter)
    }

    /**
     * Both values are indices into R.array.aod_animation, with -1 meaning missing or non-numeric.
     * The text is taken from Simplified Chinese resources so the report does not depend on the UI
     * language; indices outside the array are skipped silently. The local context shadows the
     * parameter from here on.
     */
    private fun reportScreenOffSettingsClick(context: Context, uuid: String, settingEnter: String) {
        if (savedSettingsJson.has("aodAnimation") && initialSettingsJson.has("aodAnimation")) {
            val initial = initialSettingsJson.optInt("aodAnimation", -1)
            val saved = savedSettingsJson.optInt("aodAnimation", -1)
            if (initial != -1 && saved != -1 && initial != saved) {
                try {
                    // 从简体中文资源中取文案
                    val locale = Locale.SIMPLIFIED_CHINESE
                    val context = LanguageUtils.getSpecificLanguageContext(context, locale)
                    val resources = context.resources
                    val arr = resources.getStringArray(R.array.aod_animation)
                    if (initial in arr.indices && saved in arr.indices) {
                        val initialText = arr[initial]
                        val savedText = arr[saved]

                        val event = CollectionEvent.ScreenOffSettingsClick(initialText, savedText, settingEnter)
                        AppLib.getInstance().reportService.addEvent(CollectionFactory.createCollectionEvent(uuid, event))
                        VLog.i(tag, "Reported screen_off_settings_click on exit: initial=$initialText, final_saved=$savedText")
                    }
                } catch (e: Exception) {
                    VLog.e(tag, "Failed to report screen_off_settings_click", e)
                }
            }
        }
    }

    /**
     * The initial value is read as a number (1 means on, 2 means off) but the saved one as text
     * ("on" or "off"), so the recorders must store them in those forms. For example, initial 1
     * becomes "on" and saved "off" differs, so "off" is reported. Any other initial number gives
     * an empty string and no event.
     */
    private fun reportToggleUploadSnapshot(uuid: String, settingEnter: String) {
        if (savedSettingsJson.has("auto_upload") && initialSettingsJson.has("auto_upload")) {
            val initial = initialSettingsJson.optInt("auto_upload", -1)
            val saved = savedSettingsJson.optString("auto_upload", "")
            val actionFinal = when (initial) {
                1 -> "on"
                2 -> "off"
                else -> ""
            }
            if (actionFinal.isNotEmpty() && saved.isNotEmpty() && actionFinal != saved) {
                try {
                    val event = CollectionEvent.ToggleUploadSnapshot(saved, settingEnter)
                    AppLib.getInstance().reportService.addEvent(CollectionFactory.createCollectionEvent(uuid, event))
                    VLog.i(tag, "Reported toggle_upload_snapshot on exit: action=$saved")
                } catch (e: Exception) {
                    VLog.e(tag, "Failed to report toggle_upload_snapshot", e)
                }
            }
        }
    }

    /**
     * Levels map to fixed names (0 off, 1 low, 25 medium_low, 50 medium, 75 medium_high, 100
     * high); any other level is reported as a percent, so 30 becomes "30%". The event takes the
     * saved value first and the initial value second.
     */
    private fun reportParkingCollisionSensitivity(uuid: String, settingEnter: String) {
        if (savedSettingsJson.has("gsensor_mode_parking_100level") && initialSettingsJson.has("gsensor_mode_parking_100level")) {
            val initial = initialSettingsJson.optInt("gsensor_mode_parking_100level", -1)
            val saved = savedSettingsJson.optInt("gsensor_mode_parking_100level", -1)
            if (initial != -1 && saved != -1 && initial != saved) {
                try {
                    fun mapVal(v: Int) = when(v) { 0->"off"; 1->"low"; 25->"medium_low"; 50->"medium"; 75->"medium_high"; 100->"high"; else->"$v%" }
                    val initialVal = mapVal(initial)
                    val savedVal = mapVal(saved)
                    val event = CollectionEvent.ChangeParkingCollisionSensitivity(savedVal, initialVal, settingEnter)
                    AppLib.getInstance().reportService.addEvent(CollectionFactory.createCollectionEvent(uuid, event))
                    VLog.i(tag, "Reported change_parking_collision_sensitivity on exit: initial=$initialVal, final_saved=$savedVal")
                } catch (e: Exception) { VLog.e(tag, "Failed to report change_parking_collision_sensitivity", e) }
            }
        }
    }

    /**
     * Same mapping and argument order as the parking version, but reading the driving key
     * gsensor_mode_100level.
     */
    private fun reportDrivingCollisionSensitivity(uuid: String, settingEnter: String) {
        if (savedSettingsJson.has("gsensor_mode_100level") && initialSettingsJson.has("gsensor_mode_100level")) {
            val initial = initialSettingsJson.optInt("gsensor_mode_100level", -1)
            val saved = savedSettingsJson.optInt("gsensor_mode_100level", -1)
            if (initial != -1 && saved != -1 && initial != saved) {
                try {
                    fun mapVal(v: Int) = when(v) { 0->"off"; 1->"low"; 25->"medium_low"; 50->"medium"; 75->"medium_high"; 100->"high"; else->"$v%" }
                    val initialVal = mapVal(initial)
                    val savedVal = mapVal(saved)
                    val event = CollectionEvent.ChangeDrivingCollisionSensitivity(savedVal, initialVal, settingEnter)
                    AppLib.getInstance().reportService.addEvent(CollectionFactory.createCollectionEvent(uuid, event))
                    VLog.i(tag, "Reported change_driving_collision_sensitivity on exit: initial=$initialVal, final_saved=$savedVal")
                } catch (e: Exception) { VLog.e(tag, "Failed to report change_driving_collision_sensitivity", e) }
            }
        }
    }

    /**
     * Parking mode names are translated for the report: hibernate becomes sleep and timelapse
     * becomes time_lapse, normal stays normal, and any other text becomes "other", so two
     * different unknown modes can both report as "other".
     */
    private fun reportParkingMode(uuid: String, settingEnter: String) {
        if (savedSettingsJson.has("parking_status") && initialSettingsJson.has("parking_status")) {
            val initial = initialSettingsJson.optString("parking_status", "")
            val saved = savedSettingsJson.optString("parking_status", "")
            if (initial.isNotEmpty() && saved.isNotEmpty() && initial != saved) {
                try {
                    fun mapVal(v: String) = when(v) { "hibernate"->"sleep"; "timelapse"->"time_lapse"; "normal"->"normal"; else->"other" }
                    val initialVal = mapVal(initial)
                    val savedVal = mapVal(saved)
                    val event = CollectionEvent.ChangeParkingMode(savedVal, initialVal, settingEnter)
                    AppLib.getInstance().reportService.addEvent(CollectionFactory.createCollectionEvent(uuid, event))
                    VLog.i(tag, "Reported change_parking_mode on exit: initial=$initialVal, final_saved=$savedVal")
                } catch (e: Exception) { VLog.e(tag, "Failed to report change_parking_mode", e) }
            }
        }
    }

    /**
     * As with the snapshot toggle, the initial value must be 1 or 2 and the saved value "on" or
     * "off"; only the saved action is reported.
     */
    private fun reportParkingModeConstantPower(uuid: String, settingEnter: String) {
        if (savedSettingsJson.has("autoStaticShutdown") && initialSettingsJson.has("autoStaticShutdown")) {
            val initial = initialSettingsJson.optInt("autoStaticShutdown", -1)
            val saved = savedSettingsJson.optString("autoStaticShutdown", "")
            val actionFinal = when (initial) { 1->"on"; 2->"off"; else->"" }
            if (actionFinal.isNotEmpty() && saved.isNotEmpty() && actionFinal != saved) {
                try {
                    val event = CollectionEvent.ChangeParkingModeConstantPower(saved, settingEnter)
                    AppLib.getInstance().reportService.addEvent(CollectionFactory.createCollectionEvent(uuid, event))
                    VLog.i(tag, "Reported change_parking_mode_constant_power on exit: action=$saved")
                } catch (e: Exception) { VLog.e(tag, "Failed to report change_parking_mode_constant_power", e) }
            }
        }
    }

    /**
     * The four keys are checked in this order, and only the first one that changed is reported.
     * Values are compared as text, so an Int 1 and a String "1" count as equal. The mapper handles
     * both forms: index 0 gives "15min", 3 gives "1day", 4 or 5 give "always_on", 7 gives "7hour";
     * text "30m" gives "30min", "24h" gives "1day", "2h" gives "2hour", "1d" gives "1day".
     */
    private fun reportParkingDuration(uuid: String, settingEnter: String) {
        val keys = arrayOf("parking_power_mgr", "parkTimeLapseDur", "parkNormDur", "parkAovTimeLapseDur")
        fun mapVal(v: Any): String {
            if (v is Int) {
                return when(v) {
                    0->"15min"; 1->"1hour"; 2->"6hour"; 3->"1day"
                    4, 5->"always_on"
                    else->"${v}hour"
                }
            }
            if (v is String) {
                if (v == "always") return "always_on"
                if (v.endsWith("m")) return v.replace("m", "min") // 15m -> 15min
                if (v.endsWith("h")) {
                    val num = v.replace("h", "").toIntOrNull()
                    return when(num) { 24->"1day"; 48->"2day"; else -> "${num}hour" }
                }
                if (v.endsWith("d")) return v.replace("d", "day")
                return v
            }
            return v.toString()
        }

        for (key in keys) {
            if (savedSettingsJson.has(key) && initialSettingsJson.has(key)) {
                val initialVal = initialSettingsJson.get(key)
                val savedVal = savedSettingsJson.get(key)
                
                // JSONObject.get never returns null for a present key, so this guard only matters
                // for the text comparison.
                if (initialVal != null && savedVal != null && initialVal.toString() != savedVal.toString()) {
                    try {
                        val initialEnum = mapVal(initialVal)
                        val savedEnum = mapVal(savedVal)
                        
                        // Report immediately upon detecting change (one-time report logic)
                        val event = CollectionEvent.ChangeParkingDuration(savedEnum, initialEnum, settingEnter)
                        AppLib.getInstance().reportService.addEvent(CollectionFactory.createCollectionEvent(uuid, event))
                        VLog.i(tag, "Reported change_parking_duration on exit: key=$key, initial=$initialEnum, final_saved=$savedEnum")
                        // The break sits inside the try, so if creating or queuing the event
                        // throws, the loop goes on and may report the next changed key instead.
                        break // Report once per session exit
                    } catch (e: Exception) { VLog.e(tag, "Failed to report change_parking_duration", e) }
                }
            }
        }
    }

    /**
     * lowPowerVoltage takes priority: a successful report there returns, so power_guard_value is
     * only reported when lowPowerVoltage is unchanged, missing, or its report threw.
     */
    private fun reportBatteryProtection(uuid: String, settingEnter: String) {
        // 1. Check lowPowerVoltage
        if (savedSettingsJson.has("lowPowerVoltage") && initialSettingsJson.has("lowPowerVoltage")) {
            val initial = initialSettingsJson.optString("lowPowerVoltage", "")
            val saved = savedSettingsJson.optString("lowPowerVoltage", "")
            if (initial.isNotEmpty() && saved.isNotEmpty() && initial != saved) {
                try {
                    // Value is in hundredths of a volt
                    fun mapVal(v: String): String {
                        // Hundredths of a volt to text, with whole volts printed without decimals:
                        // "1200" gives "12V" and "1180" gives "11.8V". Non-numeric text is passed
                        // through as it is.
                        val num = v.toFloatOrNull()
                        return if (num != null) {
                             val res = num / 100
                             if (res % 1.0 == 0.0) "${res.toInt()}V" else "${res}V"
                        } else v
                    }
                    val initialVal = mapVal(initial)
                    val savedVal = mapVal(saved)

                    val event = CollectionEvent.ChangeBatteryProtection(savedVal, initialVal, settingEnter)
                    AppLib.getInstance().reportService.addEvent(CollectionFactory.createCollectionEvent(uuid, event))
                    VLog.i(tag, "Reported change_battery_protection (lowPowerVoltage) on exit: initial=$initialVal, final_saved=$savedVal")
                    return
                } catch (e: Exception) { VLog.e(tag, "Failed to report change_battery_protection (lowPowerVoltage)", e) }
            }
        }
        // 2. Check power_guard_value (low/mid/high)
        if (savedSettingsJson.has("power_guard_value") && initialSettingsJson.has("power_guard_value")) {
             val initialVal = initialSettingsJson.get("power_guard_value")
             val savedVal = savedSettingsJson.get("power_guard_value")
             
             // Named levels map to fixed voltages (low 11.8V, mid 12V, high 12.4V). A numeric
             // value gets a V suffix, so "12.2" gives "12.2V", and anything else is reported as it
             // is.
             if (initialVal != null && savedVal != null && initialVal.toString() != savedVal.toString()) {
                 try {
                     fun mapVal(v: Any): String {
                         return when (v.toString()) {
                             "low" -> "11.8V"
                             "mid" -> "12V"
                             "high" -> "12.4V"
                             else -> if (v.toString().toFloatOrNull() != null) "${v}V" else v.toString()
                         }
                     }
                     val initialStr = mapVal(initialVal)
                     val savedStr = mapVal(savedVal)
                     val event = CollectionEvent.ChangeBatteryProtection(savedStr, initialStr, settingEnter)
                     AppLib.getInstance().reportService.addEvent(CollectionFactory.createCollectionEvent(uuid, event))
                     VLog.i(tag, "Reported change_battery_protection (power_guard_value) on exit: initial=$initialStr, final_saved=$savedStr")
                 } catch (e: Exception) { VLog.e(tag, "Failed to report change_battery_protection (power_guard_value)", e) }
             }
        }
    }

    /**
     * Radar levels 0 to 4 map to low through high; any other number reports as "other". A missing
     * or non-numeric value reads as -1 and suppresses the event.
     */
    private fun reportRadarSensitivity(uuid: String, settingEnter: String) {
        if (savedSettingsJson.has("radar_mode") && initialSettingsJson.has("radar_mode")) {
            val initial = initialSettingsJson.optInt("radar_mode", -1)
            val saved = savedSettingsJson.optInt("radar_mode", -1)
            if (initial != -1 && saved != -1 && initial != saved) {
                try {
                    fun mapVal(v: Int) = when(v) { 0->"low"; 1->"medium_low"; 2->"medium"; 3->"medium_high"; 4->"high"; else->"other" }
                    val initialVal = mapVal(initial)
                    val savedVal = mapVal(saved)
                    val event = CollectionEvent.ChangeRadarSensitivity(savedVal, initialVal, settingEnter)
                    AppLib.getInstance().reportService.addEvent(CollectionFactory.createCollectionEvent(uuid, event))
                    VLog.i(tag, "Reported change_radar_sensitivity on exit: initial=$initialVal, final_saved=$savedVal")
                } catch (e: Exception) { VLog.e(tag, "Failed to report change_radar_sensitivity", e) }
            }
        }
    }

    /**
     * The "res" key is tried first and needs the device to build its titles. If the device is null
     * or the titles throw, the code falls through to image_quality; after a successful report it
     * returns, so at most one resolution event is sent.
     */
    private fun reportResolutionSettingsClick(uuid: String) {
        // Priority 1: Check Riding Resolution
        if (savedSettingsJson.has("res") && initialSettingsJson.has("res")) {
            val initialRes = initialSettingsJson.optString("res", "")
            val savedRes = savedSettingsJson.optString("res", "")
            if (initialRes.isNotEmpty() && savedRes.isNotEmpty() && initialRes != savedRes) {
                try {
                    val dev = ldDevice.value
                    if (dev != null) {
                        // The ride resolution list is refreshed from the device before titles are
                        // looked up, so getChineseResolutionTitle sees the current options.
                        RideResolutionUtils.updateRideResolutionList(dev)
                        val context = AppLib.getInstance().appContext
                        fun mapRes(code: String): String = RideResolutionUtils.getChineseResolutionTitle(context, dev, code)
                        val initialText = mapRes(initialRes)
                        val savedText = mapRes(savedRes)
                        
                        val event = CollectionEvent.ResolutionSettingsClick(initialText, savedText)
                        AppLib.getInstance().reportService.addEvent(CollectionFactory.createCollectionEvent(uuid, event))
                        VLog.i(tag, "Reported resolution_settings_click (riding) on exit: initial=$initialText, final_saved=$savedText")
                        return
                    }
                } catch (e: Exception) { VLog.e(tag, "Failed to report resolution_settings_click (riding)", e) }
            }
        }

        // Priority 2: Check Standard Image Quality - only if Riding Resolution logic didn't report
        if (savedSettingsJson.has("image_quality") && initialSettingsJson.has("image_quality")) {
            // The initial quality may have been recorded as an index (0 high, 1 middle, 2 low) or
            // already as the name; the saved value is always read as text. Any other type gives an
            // empty string and no event.
            val initialVal = initialSettingsJson.get("image_quality")
            val savedVal = savedSettingsJson.optString("image_quality", "")
            
            val initialStr = when(initialVal) {
                0 -> "high"
                1 -> "middle"
                2 -> "low"
                is String -> initialVal
                else -> ""
            }

            if (initialStr.isNotEmpty() && savedVal.isNotEmpty() && initialStr != savedVal) {
                try {
                    // Map to description
                    fun mapVal(v: String): String {
                        return when (v) {
                            "high" -> {
                                // The label for "high" depends on the device: a non-empty
                                // P_2160[1] gives "4K", otherwise a non-empty P_1944[1] gives
                                // "2K", otherwise "超清", and it also falls back to "超清" when no
                                // device is set.
                                val dev = ldDevice.value
                                if (dev != null && !dev.params.P_2160[1].isNullOrEmpty()) "4K"
                                else if (dev != null && !dev.params.P_1944[1].isNullOrEmpty()) "2K"
                                else "超清"
                            }
                            "middle" -> "高清"
                            "low" -> "标清"
                            else -> v
                        }
                    }
                    val initialText = mapVal(initialStr)
                    val savedText = mapVal(savedVal)
                    val event = CollectionEvent.ResolutionSettingsClick(initialText, savedText)
                    AppLib.getInstance().reportService.addEvent(CollectionFactory.createCollectionEvent(uuid, event))
                    VLog.i(tag, "Reported resolution_settings_click (standard) on exit: initial=$initialText, final_saved=$savedText")
                } catch (e: Exception) { VLog.e(tag, "Failed to report resolution_settings_click (standard)", e) }
            }
        }
    }

    /**
     * 0 is reported as "关闭" and any other value as its digits, so a change from 0 to 7 reports
     * "关闭" then "7".
     */
    private fun reportRegularlyFormatSettingsChange(uuid: String) {
        // regularly_format_settings_change
        // Key: format_periodically
        
        if (savedSettingsJson.has("format_periodically") && initialSettingsJson.has("format_periodically")) {
            val initialVal = initialSettingsJson.optInt("format_periodically", -1)
            val savedVal = savedSettingsJson.optInt("format_periodically", -1)
            
            if (initialVal != -1 && savedVal != -1 && initialVal != savedVal) {
                try {
                    fun mapVal(v: Int): String = when(v) {
                        0 -> "关闭"
                        else -> "$v" // Fallback
                    }
                    val initialText = mapVal(initialVal)
                    val savedText = mapVal(savedVal)
                    
                    val event = CollectionEvent.RegularlyFormatSettingsChange(initialText, savedText)
                    AppLib.getInstance().reportService.addEvent(CollectionFactory.createCollectionEvent(uuid, event))
                    VLog.i(tag, "Reported regularly_format_settings_change on exit: initial=$initialText, final_saved=$savedText")
                } catch (e: Exception) { VLog.e(tag, "Failed to report regularly_format_settings_change", e) }
            }
        }
    }

    /**
     * The per-channel config is preferred. When both entries parse, one event is sent for each
     * channel position whose mode changed, formatted as "position:mode" (for example "1:关闭" to
     * "1:自动"). Saved channels with no matching initial position are skipped, and the method then
     * returns even if nothing changed, so the legacy key is only checked when a config is missing
     * or fails to parse.
     */
    private fun reportInfraredLightSettingClick(uuid: String) {
        // infrared_light_setting_click
        // Parameters: [Before]:[After]
        // Try newer "infraredLamp_cfg" first, fallback to "infraredLamp"
        fun map(v: Int) = when(v) { 0->"关闭"; 1->"常开"; 2->"自动"; else->"$v" }

        // Try infraredLamp_cfg first
        if (savedSettingsJson.has("infraredLamp_cfg") && initialSettingsJson.has("infraredLamp_cfg")) {
             val initialCfgStr = initialSettingsJson.optString("infraredLamp_cfg", "")
             val savedCfgStr = savedSettingsJson.optString("infraredLamp_cfg", "")
             
             val initialCfg = InfraredLampConfig.parse(initialCfgStr)
             val savedCfg = InfraredLampConfig.parse(savedCfgStr)
             
             if (initialCfg != null && savedCfg != null) {
                 try {
                     for (savedChn in savedCfg.channels) {
                         val initialChn = initialCfg.findChannel(savedChn.position) ?: continue
                         if (initialChn.mode != savedChn.mode) {
                             // Report Change
                             val initialText = "${savedChn.position}:${map(initialChn.mode)}"
                             val savedText = "${savedChn.position}:${map(savedChn.mode)}"
                             
                             val event = CollectionEvent.InfraredLightSettingClick(initialText, savedText)
                             AppLib.getInstance().reportService.addEvent(CollectionFactory.createCollectionEvent(uuid, event))
                             VLog.i(tag, "Reported infrared_light_setting_click(cfg) on exit: initial=$initialText, final_saved=$savedText")
                         }
                     }
                     return
                 } catch (e: Exception) { VLog.e(tag, "Failed to report infrared_light_setting_click(cfg)", e) }
             }
        }

        // Fallback to legacy "infraredLamp"
        if (savedSettingsJson.has("infraredLamp") && initialSettingsJson.has("infraredLamp")) {
            val initialVal = initialSettingsJson.optInt("infraredLamp", -1)
            val savedVal = savedSettingsJson.optInt("infraredLamp", -1)
            if (initialVal != -1 && savedVal != -1 && initialVal != savedVal) {
                try {
                    val initialText = map(initialVal)
                    val savedText = map(savedVal)
                    val event = CollectionEvent.InfraredLightSettingClick(initialText, savedText)
                    AppLib.getInstance().reportService.addEvent(CollectionFactory.createCollectionEvent(uuid, event))
                    VLog.i(tag, "Reported infrared_light_setting_click on exit: initial=$initialText, final_saved=$savedText")
                } catch (e: Exception) { VLog.e(tag, "Failed to report infrared_light_setting_click", e) }
            }
        }
    }

    /**
     * Success beats failure; with neither flag set the prompt is reported as "cancel".
     */
    private fun reportFormatResult(uuid: String) {
        // regular_formatting_operation
        // Trigger only if formatting request originated from this session
        if (isFromFormatPrompt) {
             val result = if (isFormatSuccess) "success" else if (isFormatFailed) "failure" else "cancel"
             val event = CollectionEvent.RegularFormattingOperation("format", result)
             AppLib.getInstance().reportService.addEvent(CollectionFactory.createCollectionEvent(uuid, event))
             VLog.i(tag, "Reported regular_formatting_operation (format result): $result")
             // Reset flags
             isFromFormatPrompt = false
             isFormatSuccess = false
             isFormatFailed = false
        }
    }

    /**
     * Video and picture are checked separately, and drivingCollisionUpload appears in both key
     * lists, so a change to it alone can send both events. Each event carries the current state of
     * all its keys, preferring the saved value and falling back to the initial one, or "off" when
     * neither was recorded.
     */
    private fun reportToggleEmergencyUpload(uuid: String, settingEnter: String) {
        val device = ldDevice.value
        
        // Helper to get current value (Saved or Initial)
        fun getStatus(key: String): String {
            return if (savedSettingsJson.has(key)) savedSettingsJson.optString(key) else initialSettingsJson.optString(key, "off")
        }

        // 1. Video Check: report if any video setting changed
        val videoKeys = arrayOf("emerFrontVideoUpload", "emerInsideVideoUpload", "emerRearVideoUpload", "drivingCollisionUpload")
        var videoChanged = false
        for (key in videoKeys) {
            if (savedSettingsJson.has(key) && initialSettingsJson.has(key)) {
                val initial = initialSettingsJson.optString(key, "")
                val saved = savedSettingsJson.optString(key, "")
                if (initial.isNotEmpty() && saved.isNotEmpty() && initial != saved) {
                    videoChanged = true
                    break
                }
            }
        }

        if (videoChanged) {
            // The event is only sent when SettingUtils.isSupport accepts the device's front-video
            // parameter; a null device passes null to that check.
            if (SettingUtils.isSupport(device?.params?.emerfrontvideoupload)) { // Use a representative feature check
                 try {
                     val eventObj = CollectionEvent.ToggleEmergencyUpload(
                         "video",
                         getStatus("drivingCollisionUpload"),
                         getStatus("emerFrontVideoUpload"),
                         getStatus("emerInsideVideoUpload"),
                         getStatus("emerRearVideoUpload"),
                         settingEnter
                     )
                     AppLib.getInstance().reportService.addEvent(CollectionFactory.createCollectionEvent(uuid, eventObj))
                     VLog.i(tag, "Reported toggle_emergency_upload (video) on exit")
                 } catch (e: Exception) { VLog.e(tag, "Failed to report toggle_emergency_upload (video)", e) }

            }
        }

        // 2. Photo Check
        val photoKeys = arrayOf("emerFrontPhotoUpload", "emerInsidePhotoUpload", "emerRearPhotoUpload", "drivingCollisionUpload")
        var photoChanged = false
        for (key in photoKeys) {
            if (savedSettingsJson.has(key) && initialSettingsJson.has(key)) {
                val initial = initialSettingsJson.optString(key, "")
                val saved = savedSettingsJson.optString(key, "")
                if (initial.isNotEmpty() && saved.isNotEmpty() && initial != saved) {
                    photoChanged = true
                    break
                }
            }
        }

        if (photoChanged) {
            // The picture event is gated the same way on the front-photo parameter.
            if (SettingUtils.isSupport(device?.params?.emerfrontphotoupload)) {
                 try {
                     val eventObj = CollectionEvent.ToggleEmergencyUpload(
                         "picture",
                         getStatus("drivingCollisionUpload"),
                         getStatus("emerFrontPhotoUpload"),
                         getStatus("emerInsidePhotoUpload"),
                         getStatus("emerRearPhotoUpload"),
                         settingEnter
                     )
                     AppLib.getInstance().reportService.addEvent(CollectionFactory.createCollectionEvent(uuid, eventObj))
                     VLog.i(tag, "Reported toggle_emergency_upload (picture) on exit")
                 } catch (e: Exception) { VLog.e(tag, "Failed to report toggle_emergency_upload (picture)", e) }
            }
        }
    }

    /**
     * 记录进入设置页时的初始值，已存在则不覆盖
     */
    fun recordInitialSetting(key: String, value: Any?) {
        // 空值不记录
        if (value == null) return
        // 已存在则不覆盖
        if (initialSettingsJson.has(key)) return
        // The first value recorded for a key is kept and later calls are ignored, so reloading the
        // screen does not move the baseline. JSONObject.put can reject values such as non-finite
        // numbers, which is why it is wrapped.
        try {
            initialSettingsJson.put(key, value)
        } catch (e: Exception) {
            VLog.e(tag, "Failed to record initial setting: $key", e)
        }
    }
    /**
     * Unlike the initial record, each call overwrites the earlier one, so the last save before
     * exit is what reportEvents compares. Null values are ignored and leave the previous saved
     * value in place.
     */
    fun recordSavedSetting(key: String, value: Any?) {
        if (value == null) return
        try {
            savedSettingsJson.put(key, value)
        } catch (e: Exception) {
            VLog.e(tag, "Failed to record saved setting: $key", e)
        }
    }

    /**
     * The heartbeat is stopped before anything else so no failure callback arrives after clearing.
     * The release runs in a new IO scope so it is not tied to this cleared ViewModel, and only for
     * a remote instance that is still the one recorded by the latest init.
     */
    override fun onCleared() {
        super.onCleared()
        // 停止心跳
        heartbeatManager?.stop()
        heartbeatManager = null
        // 检查是否持有最后一次进入设置的实例，并释放远程会话
        if (isRemote && lastInstanceRef?.get() == this) {
            CoroutineScope(Dispatchers.IO).launch { DeviceSettingOnCleared().run() }
        }
        VLog.d(tag, "ViewModel 已销毁，停止心跳")
    }

    /**
     *  远程心跳失败，通知设置页退出
     * */
    override fun onHeartbeatFailed() {
        // Safe to call from a background thread because both signals use postValue. The device
        // name is put into the disconnect message; with no device set, MessageFormat inserts
        // "null".
        VLog.e(tag, "远程心跳失败，通知远程设置界面退出")
        // 观察者：远程心跳失败，通知远程设置界面关闭 Activity
        ldShowToast.postValue(
            MessageFormat.format(
                VViewInflate.getString(R.string.device_msg_disconncet),
                ldDevice.value?.name
            ))
        ldExitRemoteSetting.postValue(Unit)
    }
}
