/*
 * Defines a catalogue of collected events, each a subclass of CollectionEvent that fixes a topic
 * string and a map of named parameter values when it is built. Every subclass passes its arguments
 * up through one of three constructors: the primary one takes a ready map, and the two secondary
 * ones build the map from a single pair or from any number of pairs with mapOf. Both properties
 * are vals set once in the primary constructor, and the classes add no behaviour beyond
 * construction. Subclasses with no arguments all record a fixed "trigger" entry whose value is
 * "undefined".
 */
package com.bririrex.app.sdk.bz.collection.model

import com.bririrex.app.sdk.extentions.matchTrue

/**
 * Base of every event: topic is the event name and value maps parameter keys to non-null values.
 * Because the value type is Any, a subclass can mix strings, numbers and other objects in one map,
 * but it can never hold null.
 */
abstract class CollectionEvent<T>(
    val topic: String, //必须
    val value: Map<String, Any>
) {

    /**
     * Wraps one pair in a read-only single-entry map. Kotlin prefers this non-vararg overload
     * whenever exactly one pair is passed, so subclasses that pass one positional pair also land
     * here.
     */
    constructor(eventName: String, keyValue: Pair<String, Any>) : this(eventName, mapOf(keyValue))

    /**
     * Spreads the pairs into mapOf, which keeps them in argument order. If two pairs share a key,
     * the later value wins, so ("a" to 1, "a" to 2) yields {a=2}. If no pairs are given, the map
     * is empty.
     */
    constructor(eventName: String, vararg keyValuePairs: Pair<String, Any>) : this(eventName, mapOf(*keyValuePairs))

    //"app_launch" -> {"device_count"}
    class AppLaunch(deviceCount: Int) : CollectionEvent<Int>(
        eventName = "app_launch",
        keyValue = "device_count" to deviceCount,
    )

    //"click_call_button" -> {"trigger", trigger_type:UNDEFINED}
    class CallBtnClick : CollectionEvent<String>(
        topic = "click_call_button",
        mapOf("trigger" to "undefined"),
    )

    //"press_intercom_button" -> {"press_intercom", trigger_type:UNDEFINED}
    class PressIntercomButton : CollectionEvent<String>(
        eventName = "press_intercom_button",
        keyValue = "press_intercom" to "undefined",
    )

    //"release_intercom_button" -> {"intercom_duration_s"}
    class ReleaseIntercomButton(durationMin: Float) : CollectionEvent<Int>(
        eventName = "release_intercom_button",
        keyValue = "intercom_duration_s" to durationMin,
    )

    //"call_success" -> {"trigger", trigger_type:UNDEFINED}
    class CallConnected : CollectionEvent<String>(
        topic = "call_success",
        mapOf("trigger" to "undefined"),
    )

    //"call_ended" -> {"call_duration_s"}
    class CallEnded(durationMin: Float) : CollectionEvent<Float>(
        topic = "call_ended",
        mapOf("call_duration_s" to durationMin),
    )

    //"call_failed" -> {"trigger", trigger_type:UNDEFINED}
    class CallFailed : CollectionEvent<String>(
        topic = "call_failed",
        mapOf("trigger" to "undefined"),
    )

    //sd_card_show, 切换sd卡
    class SdCardShow(info: String) : CollectionEvent<String>(
        eventName = "sd_card_show",
        keyValue = "SD_info" to info,
    )

    //"click_4g_remote_settings_entry" -> {"trigger", trigger_type:UNDEFINED}
    class Click4GRemoteSettingsEntry : CollectionEvent<String>(
        topic = "click_4g_remote_settings_entry",
        mapOf("trigger" to "undefined"),
    )

    //"view_remote_settings_page" -> {"trigger", trigger_type:UNDEFINED}
    class ViewRemoteSettingsPage : CollectionEvent<String>(
        topic = "view_remote_settings_page",
        mapOf("trigger" to "undefined"),
    )

    //"switch_camera_click" -> {"trigger", trigger_type:UNDEFINED}
    class SwitchCameraClick : CollectionEvent<String>(
        topic = "switch_camera_click",
        mapOf("trigger" to "undefined"),
    )

    //"switch_camera_succeeded" -> {"trigger", trigger_type:UNDEFINED}
    class SwitchCameraSucceeded : CollectionEvent<String>(
        topic = "switch_camera_succeeded",
        mapOf("trigger" to "undefined"),
    )

    //"switch_camera_failed" -> {"trigger", trigger_type:UNDEFINED}
    class SwitchCameraFailed : CollectionEvent<String>(
        topic = "switch_camera_failed",
        mapOf("trigger" to "undefined"),
    )

    //4G远程相关事件
    //进入远程设置页面的路径, 远程设置、wifi设置
    class ViewBatteryProtection(settingEnter: String) : CollectionEvent<String>(
        eventName = "view_battery_protection",
        "trigger" to "undefined",
        "setting_enter" to settingEnter,
    )

    //设置电池保护参数
    class ChangeBatteryProtection(newValue: String, oldValue: String, settingEnter: String) : CollectionEvent<String>(
        eventName = "change_battery_protection",
        "new_value" to newValue,
        "old_value" to oldValue,
        "setting_enter" to settingEnter,
    )

    //停车模式定义，常电，定时
    class ChangeParkingMode(
        newValue: String,
        oldValue: String,
        settingEnter: String
    ) : CollectionEvent<String>(
        eventName = "change_parking_mode",
        "new_value" to newValue,
        "old_value" to oldValue,
        "setting_enter" to settingEnter,
    )

    //停车模式定义，常电，15分钟后停机
    class ChangeParkingModeConstantPower(status: String, settingEnter: String) : CollectionEvent<String>(
        eventName = "change_parking_mode_constant_power",
        "turn_off_after_15_mins" to status,
        "setting_enter" to settingEnter,
    )

    //停车雷达灵敏度
    class ChangeRadarSensitivity(
        newValue: String,
        oldValue: String,
        settingEnter: String
    ) : CollectionEvent<String>(
        eventName = "change_radar_sensitivity",
        "new_value" to newValue,
        "old_value" to oldValue,
        "setting_enter" to settingEnter,
    )

    //停车模式定时时间
    class ChangeParkingDuration(
        newValue: String,
        oldValue: String,
        settingEnter: String
    ) : CollectionEvent<String>(
        eventName = "change_parking_duration",
        "new_value" to newValue,
        "old_value" to oldValue,
        "setting_enter" to settingEnter,
    )

    //行车碰撞灵敏度
    class ChangeDrivingCollisionSensitivity(
        newValue: String,
        oldValue: String,
        settingEnter: String
    ) : CollectionEvent<String>(
        eventName = "change_driving_collision_sensitivity",
        "new_value" to newValue,
        "old_value" to oldValue,
        "setting_enter" to settingEnter,
    )

    //停车碰撞灵敏度
    class ChangeParkingCollisionSensitivity(
        newValue: String,
        oldValue: String,
        settingEnter: String
    ) : CollectionEvent<String>(
        eventName = "change_parking_collision_sensitivity",
        "new_value" to newValue,
        "old_value" to oldValue,
        "setting_enter" to settingEnter,
    )

    //上传抓拍事件
    class ToggleUploadSnapshot(
        action: String,
        settingEnter: String
    ) : CollectionEvent<String>(
        eventName = "toggle_upload_snapshot",
        "action" to action,
        "setting_enter" to settingEnter,
    )

    //设置应急上传
    class ToggleEmergencyUpload(
        fileType: String,
        drivingMode: String,
        frontCam: String,
        insideCam: String,
        rearCam: String,
        settingEnter: String
    ) : CollectionEvent<String>(
        topic = "toggle_emergency_upload",
        mapOf(
            "file_type" to fileType,
            "driving_mode" to drivingMode,
            "front_cam" to frontCam,
            "Interior_cam" to insideCam,
            "rear_cam" to rearCam,
            "setting_enter" to settingEnter,
        )
    )

    /**
     * Shared values reachable as CollectionEvent.SETTING_ENTER_WIFI and SETTING_ENTER_REMOTE
     * without an instance. Callers can pass them as the settingEnter argument, which the setting
     * events record under "setting_enter". No code in this class reads them.
     */
    companion object {
        const val SETTING_ENTER_WIFI = "wifi_setting"
        const val SETTING_ENTER_REMOTE = "remote_setting"
    }

    //"error_apn_check" -> {"sim_card_type", "iccid", "sim_mcc_mnc", "apn_configuration"}
    class ErrorApnCheck(
        simCardType: Int,
        iccid: String,
        simMccMnc: String,
        apnConfiguration: String,
    ) : CollectionEvent<String>(
        eventName = "error_apn_check",
        "sim_card_type" to simCardType,
        "iccid" to iccid,
        "sim_mcc_mnc" to simMccMnc,
        "apn_configuration" to apnConfiguration,
    )

    //APN信息
    class ApnInfo(
        param1: String,
        param2: String,
        param3: String,
        param4: String
    ) : CollectionEvent<String>(
        topic = "apn_info",
        mapOf(
            "sim_card_type" to param1,
            "iccid" to param2,
            "sim_mcc_mnc" to param3,
            "apn_configuration" to param4
        )
    )

    /**
     * Carries the same four keys as ErrorApnCheck under a different topic. Here simCardType stays
     * an Int in the map, whereas ApnInfo records all four values as strings.
     */
    class ApnInfoCollect(
        simCardType: Int,
        iccid: String,
        simMccMnc: String,
        apnConfiguration: String,
    ) : CollectionEvent<String>(
        eventName = "apn_info_collect",
        "sim_card_type" to simCardType,
        "iccid" to iccid,
        "sim_mcc_mnc" to simMccMnc,
        "apn_configuration" to apnConfiguration,
    )

    //"error_network_check" -> {"sim_card_state"}
    class ErrorNetworkCheck(
        simCardState: String
    ) : CollectionEvent<String>(
        eventName = "error_network_check",
        "sim_card_state" to simCardState,
    )

    //"start_4g_self_check" -> {"sim_card_type"}
    class Start4GSelfCheck(simCardType: Int) : CollectionEvent<String>(
        eventName = "start_4g_self_check",
        "sim_card_type" to simCardType,
    )

    //"result_4g_self_check" -> {"sim_card_type"}
    class Result4GSelfCheck(simCardType: Int) : CollectionEvent<String>(
        eventName = "result_4g_self_check",
        "sim_card_type" to simCardType,
    )

    /**
     * Stores the caller's map as value with no copy. The keys depend entirely on the caller, and
     * an empty map gives an event with no parameters.
     */
    class SelfCheckError(params: Map<String, Any>) : CollectionEvent<Any>(
        topic = "4g_self_error_type",
        params,
    )

    /**
     * A fixed event with no arguments; its only entry is trigger=undefined.
     */
    class CloudPlanClick : CollectionEvent<String>(
        topic = "cloud_plan_click",
        mapOf("trigger" to "undefined"),
    )

    /**
     * Same fixed single-entry shape as CloudPlanClick, under its own topic.
     */
    class CloudMediaClick : CollectionEvent<String>(
        topic = "cloud_media_click",
        mapOf("trigger" to "undefined"),
    )

    /**
     * Built through the primary constructor with a literal one-entry map.
     */
    class CloudStoragePageView : CollectionEvent<String>(
        topic = "cloud_storage_page_view",
        mapOf("trigger" to "undefined"),
    )

    /**
     * No arguments, so every instance carries the same topic and the same map.
     */
    class CloudSubBanner : CollectionEvent<String>(
        topic = "cloud_sub_banner",
        mapOf("trigger" to "undefined"),
    )

    /**
     * Same fixed trigger entry as the other cloud events; only the topic differs.
     */
    class CloudSubPopClick : CollectionEvent<String>(
        topic = "cloud_sub_pop_click",
        mapOf("trigger" to "undefined"),
    )

    /**
     * Records three caller-supplied strings. The key order in the map follows the argument order.
     */
    class SubPageExposure(sourcePage: String, subStatus: String, deviceSubStatus: String) :
        CollectionEvent<String>(
            eventName = "sub_page_exposure",
            "source_page" to sourcePage,
            "sub_status" to subStatus,
            "device_sub_status" to deviceSubStatus,
        )

    /**
     * Adds plan_id and period to the two subscription status keys that SubPageExposure also
     * records.
     */
    class SubPlanClick(
        planId: String,
        period: String,
        subStatus: String,
        deviceSubStatus: String,
    ) : CollectionEvent<String>(
        eventName = "sub_plan_click",
        "plan_id" to planId,
        "period" to period,
        "sub_status" to subStatus,
        "device_sub_status" to deviceSubStatus,
    )

    /**
     * The named keyValue argument selects the single-pair constructor.
     */
    class SubCheckFail(errorCode: String) : CollectionEvent<String>(
        eventName = "sub_check_fail",
        keyValue = "error_code" to errorCode,
    )

    /**
     * Holds a single period entry, passed through the named single-pair constructor.
     */
    class SubPeriodSwitch(period: String) : CollectionEvent<String>(
        eventName = "sub_period_switch",
        keyValue = "period" to period,
    )

    /**
     * Records six string entries, and iteration follows the order listed. PaymentSuccess records
     * four of these keys and leaves out period and error_code.
     */
    class PaymentFail(
        sourcePage: String,
        planId: String,
        period: String,
        subStatus: String,
        deviceSubStatus: String,
        errorCode: String,
    ) : CollectionEvent<String>(
        eventName = "payment_fail",
        "source_page" to sourcePage,
        "plan_id" to planId,
        "period" to period,
        "sub_status" to subStatus,
        "device_sub_status" to deviceSubStatus,
        "error_code" to errorCode,
    )

    /**
     * Has the same keys as PaymentFail apart from period and error_code.
     */
    class PaymentSuccess(
        sourcePage: String,
        planId: String,
        subStatus: String,
        deviceSubStatus: String,
    ) : CollectionEvent<String>(
        eventName = "payment_success",
        "source_page" to sourcePage,
        "plan_id" to planId,
        "sub_status" to subStatus,
        "device_sub_status" to deviceSubStatus,
    )

    /**
     * One positional pair resolves to the single-pair constructor.
     */
    class PlaybackEntryExposure(subStatus: String) : CollectionEvent<String>(
        eventName = "4g_playback_entry_exposure",
        "sub_status" to subStatus,
    )

    /**
     * Four strings; device_status appears only in this event among the playback ones.
     */
    class PlaybackEntryClick(
        sourcePage: String,
        subStatus: String,
        deviceSubStatus: String,
        deviceStatus: String,
    ) : CollectionEvent<String>(
        eventName = "4g_playback_entry_click",
        "source_page" to sourcePage,
        "sub_status" to subStatus,
        "device_sub_status" to deviceSubStatus,
        "device_status" to deviceStatus,
    )

    /**
     * A single source_page entry.
     */
    class PlaybackView(sourcePage: String) : CollectionEvent<String>(
        eventName = "4g_playback_view",
        "source_page" to sourcePage,
    )

    /**
     * The Long is boxed when stored in the Map<String, Any>.
     */
    class PlaybackLoadSuccess(loadMs: Long) : CollectionEvent<Long>(
        eventName = "4g_playback_load_success",
        "load_ms" to loadMs,
    )

    /**
     * A single error_code string, under the playback load failure topic.
     */
    class PlaybackLoadFail(errorCode: String) : CollectionEvent<String>(
        eventName = "4g_playback_load_fail",
        "error_code" to errorCode,
    )

    /**
     * Has the same three keys as PlaybackCreditLimit; only the topic tells the two apart.
     */
    class PlaybackUpgradeClick(
        limitStage: String,
        subStatus: String,
        deviceSubStatus: String,
    ) : CollectionEvent<String>(
        eventName = "4g_playback_upgrade_click",
        "limit_stage" to limitStage,
        "sub_status" to subStatus,
        "device_sub_status" to deviceSubStatus,
    )

    /**
     * Mixes a String, a Float and a Long in one map. For example, ("back", 1.5f, 3000L) gives
     * {exit_reason=back, traffic_mb=1.5, watch_ms=3000}.
     */
    class PlaybackExit(
        exitReason: String,
        trafficMb: Float,
        watchMs: Long,
    ) : CollectionEvent<String>(
        eventName = "4g_playback_exit",
        "exit_reason" to exitReason,
        "traffic_mb" to trafficMb,
        "watch_ms" to watchMs,
    )

    /**
     * Key set matches PlaybackUpgradeClick, so readers must branch on the topic.
     */
    class PlaybackCreditLimit(
        limitStage: String,
        subStatus: String,
        deviceSubStatus: String,
    ) : CollectionEvent<String>(
        eventName = "4g_playback_credit_limit",
        "limit_stage" to limitStage,
        "sub_status" to subStatus,
        "device_sub_status" to deviceSubStatus,
    )

    /**
     * The topic recorded is "click_4g_self_connect", whatever the class name says. The Int is
     * stored as is.
     */
    class Start4GSelfConnect(simCardType: Int) : CollectionEvent<String>(
        eventName = "click_4g_self_connect",
        "sim_card_type" to simCardType,
    )

    /**
     * Records the Int card type together with the source string under "4g_self_source".
     */
    class Click4GSelfCheck(simCardType: Int, source: String) : CollectionEvent<String>(
        eventName = "click_4g_self_check",
        "sim_card_type" to simCardType,
        "4g_self_source" to source,
    )

    /**
     * The topic is "source_page_view", and file_type is its only entry.
     */
    class SharePageView(fileType: String) : CollectionEvent<String>(
        eventName = "source_page_view",
        "file_type" to fileType,
    )

    /**
     * Two entries, file_type followed by share_channel.
     */
    class ShareChannelClick(fileType: String, channel: String) : CollectionEvent<String>(
        eventName = "share_channel_click",
        "file_type" to fileType,
        "share_channel" to channel,
    )

    /**
     * All three values are caller-supplied strings, stored under storage_target, format_capacity
     * and entry_source.
     */
    class FormatActionStart(
        target: String,
        capacity: String,
        source: String,
    ) : CollectionEvent<String>(
        eventName = "format_action_start",
        "storage_target" to target,
        "format_capacity" to capacity,
        "entry_source" to source,
    )

    /**
     * Builds a mutable map so an optional key can be added after the three fixed entries. With
     * reason null the map has three keys. With reason "io" it gains failure_reason=io as a fourth,
     * last entry.
     */
    class ResultFormatAction(
        target: String,
        source: String,
        result: String,
        reason: String?,
    ) : CollectionEvent<String>(
        topic = "result_format_action",
        mutableMapOf(
            "storage_target" to target,
            "entry_source" to source,
            "format_result" to result,
        ).apply {
            // The null check smart-casts reason to String, which lets it fit the map's non-null
            // Any values.
            if (reason != null) {
                // Only reached for a non-null reason, so "failure_reason" is absent rather than
                // null on success paths.
                put("failure_reason", reason)
            }
        }
    )

    /**
     * The key "SD_card_type" keeps its mixed case exactly as written, like "SD_info" in
     * SdCardShow.
     */
    class StorageExceptionPopupShow(
        type: String,
        sdCardType: String,
    ) : CollectionEvent<String>(
        eventName = "storage_exception_popup_show",
        "storage_exception_type" to type,
        "SD_card_type" to sdCardType,
    )

    /**
     * Shares storage_exception_type with the popup show event and adds the clicked action.
     */
    class StorageExceptionPopupClick(
        type: String,
        action: String,
    ) : CollectionEvent<String>(
        eventName = "storage_exception_popup_click",
        "storage_exception_type" to type,
        "click_action" to action,
    )

    /**
     * A single-entry variant carrying only the exception type.
     */
    class StorageExceptionPromptShow(type: String) : CollectionEvent<String>(
        eventName = "storage_exception_prompt_show",
        "storage_exception_type" to type,
    )

    /**
     * Stores the code string as given under error_code. FailCode uses the same key under its own
     * topic.
     */
    class AbnormalStop(codeStr: String) : CollectionEvent<String>(
        topic = "4g_preview_abnormal_stop",
        mapOf("error_code" to codeStr),
    )

    /**
     * The Float duration is stored under "normal_preview_time_before".
     */
    class AbnormalTimeM(durationMin: Float) : CollectionEvent<Float>(
        topic = "4g_preview_abnormal_time_m",
        mapOf("normal_preview_time_before" to durationMin),
    )

    /**
     * Records the status under "exiting_preview_status".
     */
    class BackButtonExit(status: String) : CollectionEvent<String>(
        topic = "4g_preview_back_button",
        mapOf("exiting_preview_status" to status),
    )

    /**
     * Both values are Ints, stored as call_type and call_count.
     */
    class ExitCallInfo(callType: Int, callCount: Int) : CollectionEvent<Any>(
        eventName = "4g_call_exit",
        "call_type" to callType,
        "call_count" to callCount,
    )

    /**
     * A single Int under "4g_preview_traffic_view".
     */
    class ExitTrafficInfo(trafficViewCount: Int) : CollectionEvent<Int>(
        eventName = "4g_preview_exit",
        "4g_preview_traffic_view" to trafficViewCount,
    )

    /**
     * Same key as AbnormalStop; the topic separates the two.
     */
    class FailCode(codeStr: String) : CollectionEvent<String>(
        topic = "4g_preview_fail_code",
        mapOf("error_code" to codeStr),
    )

    /**
     * Records the selected item and the item on leaving the options page. ResolutionSettingsClick
     * uses the same two keys.
     */
    class InfraredLightSettingClick(
        currentItem: String,
        exitItem: String,
    ) : CollectionEvent<String>(
        eventName = "infrared_light_setting_click",
        "currently_selected_item" to currentItem,
        "exit_options_page_item" to exitItem,
    )

    /**
     * The status argument is recorded under the key "exit_reason".
     */
    class LimitExit(status: String) : CollectionEvent<String>(
        topic = "4g_preview_limit_exit",
        mapOf("exit_reason" to status),
    )

    /**
     * Four free-form strings, kept in the order brightness_clarity, effective_period, fluency,
     * suggestion.
     */
    class NightEnhanceFeedback(
        brightness: String,
        period: String,
        fluency: String,
        suggestion: String,
    ) : CollectionEvent<String>(
        eventName = "night_enhance_feedback",
        "brightness_clarity" to brightness,
        "effective_period" to period,
        "fluency" to fluency,
        "suggestion" to suggestion,
    )

    /**
     * Mixes a String code and a Long duration. P2pSuccess keeps only duration_ms.
     */
    class P2pFail(errorCode: String, durationMs: Long) : CollectionEvent<String>(
        eventName = "4g_p2p_fail",
        "error_code" to errorCode,
        "duration_ms" to durationMs,
    )

    /**
     * A single Long entry, boxed into the Any-typed map.
     */
    class P2pSuccess(durationMs: Long) : CollectionEvent<Long>(
        eventName = "4g_p2p_success",
        "duration_ms" to durationMs,
    )

    /**
     * A fixed no-argument event with trigger=undefined, under "4g_p2p_start".
     */
    class P2pStart : CollectionEvent<String>(
        topic = "4g_p2p_start",
        mapOf("trigger" to "undefined"),
    )

    /**
     * The topic is "4g_preview_page_enter"; it has no arguments.
     */
    class PageInter : CollectionEvent<String>(
        topic = "4g_preview_page_enter",
        mapOf("trigger" to "undefined"),
    )

    /**
     * Fixed as PageInter is, under the "4g_preview_page_enter_7niu" topic.
     */
    class PageInter7Niu : CollectionEvent<String>(
        topic = "4g_preview_page_enter_7niu",
        mapOf("trigger" to "undefined"),
    )

    /**
     * Same two keys as InfraredLightSettingClick, under its own topic.
     */
    class ResolutionSettingsClick(currentItem: String, exitItem: String) : CollectionEvent<String>(
        eventName = "resolution_settings_click",
        "currently_selected_item" to currentItem,
        "exit_options_page_item" to exitItem,
    )

    /**
     * Extends the two item keys with setting_enter. SETTING_ENTER_WIFI or SETTING_ENTER_REMOTE can
     * be passed here.
     */
    class ScreenOffSettingsClick(
        currentItem: String,
        exitItem: String,
        settingEnter: String,
    ) : CollectionEvent<String>(
        eventName = "screen_off_settings_click",
        "currently_selected_item" to currentItem,
        "exit_options_page_item" to exitItem,
        "setting_enter" to settingEnter,
    )

    /**
     * Stores the Long duration under "preview_duration".
     */
    class Success(durationSec: Long) : CollectionEvent<Int>(
        topic = "4g_preview_success",
        mapOf("preview_duration" to durationSec),
    )

    /**
     * Uses the same "click_load_duration" key as SuccessTutk; only the topic differs.
     */
    class Success7Niu(durationMillis: Long) : CollectionEvent<Long>(
        topic = "4g_preview_success_7niu",
        mapOf("click_load_duration" to durationMillis),
    )

    //未重试时上报"0"，否则上报"错误码_重试次数"
    class SuccessNumber(errorCode: String, retryTime: Int) : CollectionEvent<String>(
        topic = "4g_preview_success_number",
        mapOf(
            "error_code_retry_times" to (retryTime == 0).matchTrue(
                "0",
                errorCode + "_" + retryTime
            )
        ),
    )

    /**
     * A Long stored under "click_load_duration", with the "4g_preview_success_tutk" topic.
     */
    class SuccessTutk(durationMillis: Long) : CollectionEvent<Long>(
        topic = "4g_preview_success_tutk",
        mapOf("click_load_duration" to durationMillis),
    )

    /**
     * The map key is a non-ASCII literal and is recorded exactly as written.
     */
    class TrafficExit(flowM: Int) : CollectionEvent<Int>(
        topic = "4g_preview_traffic_exit",
        mapOf("流量提醒的M数" to flowM),
    )

    /**
     * afterType is stored as "trigger_scene" and clickType as "action_type".
     */
    class EmotionRatingClick(afterType: String, clickType: String) :
        CollectionEvent<String>(
            eventName = "rating_internal_click",
            "trigger_scene" to afterType,
            "action_type" to clickType,
        )

    /**
     * Paired with WakeupSuccess; this one carries only the fixed trigger entry.
     */
    class WakeupStart : CollectionEvent<String>(
        topic = "4g_wakeup_start",
        mapOf("trigger" to "undefined"),
    )

    /**
     * Records load_ms in the same Long form as PlaybackLoadSuccess.
     */
    class WakeupSuccess(loadMs: Long) : CollectionEvent<Long>(
        eventName = "4g_wakeup_success",
        "load_ms" to loadMs,
    )

    /**
     * Two strings, stored as card_click_action and format_result.
     */
    class RegularFormattingOperation(
        clickAction: String,
        result: String,
    ) : CollectionEvent<String>(
        eventName = "regular_formatting_operation",
        "card_click_action" to clickAction,
        "format_result" to result,
    )

    /**
     * Uses the same currently_selected_item and exit_options_page_item keys as the other settings
     * click events.
     */
    class RegularlyFormatSettingsChange(
        currentItem: String,
        exitItem: String,
    ) : CollectionEvent<String>(
        eventName = "regularly_format_settings_change",
        "currently_selected_item" to currentItem,
        "exit_options_page_item" to exitItem,
    )
}
