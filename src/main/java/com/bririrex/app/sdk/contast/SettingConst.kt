/*
 * Groups setting constants into nested objects: string states, integer status codes, sensitivity
 * levels, speak modes, 4G test results, brightness levels, and LED mode, state and scene names,
 * followed by a flat list of string keys. The only logic is in the AdasState enum. It ties each
 * string value to a priority and string resources, and it can turn a raw list of values into a
 * filtered, priority-ordered one. No member holds mutable state, so any member can be read at any
 * time without setup or a required call order.
 */
package com.bririrex.app.sdk.contast

import androidx.annotation.StringRes
import com.bririrex.beltetix.app.sdk.R

object SettingConst {
    /**
     * String forms of a tri-state setting; "na" marks a setting as unsupported and is kept apart
     * from "off".
     */
    object StrState {
        const val UN_SUPPORT = "na"//不支持
        const val ON = "on"//开
        const val OFF = "off"//关
    }

    /**
     * SUPPORT and ON share the value 1, so a status of 1 alone cannot tell "supported" from "on";
     * the caller must know which meaning the field carries. OFF is 2 because 0 is already taken by
     * UN_SUPPORT.
     */
    object Status {
        const val UN_SUPPORT = 0//不支持
        const val SUPPORT = 1//支持
        const val ON = 1//开
        const val OFF = 2//关
    }

    /**
     * Here -1 means unsupported and 0 means high, so zero is a live level, not an absent one; a
     * check that treats 0 as "off" would hit HIGH.
     */
    object AdasSensitiveStatus {
        const val UN_SUPPORT = -1//不支持
        const val HIGH = 0//高
        const val LOW = 1//低
        const val CLOSE = 2//关闭
    }

    /**
     * Each entry pairs its string value with a priority used for ordering and two string
     * resources; 0 in a resource slot means no such text, so UN_SUPPORT has neither and ON and OFF
     * have no description.
     */
    enum class AdasState(val value: String, val priority: Int, @StringRes val displayNameResId: Int, @StringRes val desResId: Int) {
        UN_SUPPORT("na",-1,0,0),
        ON("on", 10,R.string.adas_on,0),
        OFF("off", 0,R.string.adas_off,0),
        LOW("low",1,R.string.adas_low,R.string.adas_low_des),
        MIDDLE("middle",2,R.string.adas_middle,R.string.adas_middle_des),
        HIGH("high",3,R.string.adas_high,R.string.adas_high_des);

        /**
         * Compares only the string value, exactly and case-sensitively, so "ON" does not match ON.
         */
        fun valueEquals(targetValue: String): Boolean {
            return this.value == targetValue
        }

        companion object {
            /**
             * Linear search over all entries; returns null for any string that matches no entry's
             * value exactly.
             */
            fun getStrStatus(targetValue: String): AdasState? {
                return entries.find { it.value == targetValue }
            }

            /**
             * Unknown strings are dropped, known ones are ordered from highest to lowest priority,
             * and duplicates are kept. Example: ["low", "x", "high", "na", "on"] maps to LOW(1),
             * HIGH(3), UN_SUPPORT(-1), ON(10) and sorts to on, high, low, na. "na" survives
             * because UN_SUPPORT is a real entry, and with priority -1 it always lands last.
             */
            fun getLegalSortedValueList(originList: List<String>): List<String> {
                return originList.mapNotNull {
                    getStrStatus(it)
                }.sortedByDescending {
                    it.priority
                }.map {
                    it.value
                }
            }
        }
    }

    object SpeakMode {
        const val UN_SUPPORT = 0x00//不支持
        const val FULL_DUPLEX = 0x01//全双工
        const val HALF_DUPLEX = 0x02//半双工
    }

    /**
     * TESTING is -1 so it stays apart from the result codes, where 0 is success and 1 is failure.
     */
    object TEST4G {
        const val TESTING = -1//测试中
        const val SUCCESS = 0//测试成功
        const val ERROR = 0x01//测试失败
    }

    object TEST4GTip {
        const val DEFAULT = 0//未弹到提示框情况
        const val TIP = 0x1//接口不支持的情况
        const val USED = 0x2
    }

    /**
     * Fixed levels run from HIGH at 0 to LOW at 2, so a larger number is a dimmer level; AUTO at 3
     * sits outside that scale.
     */
    object BrightnessLevel {
        const val HIGH = 0x00
        const val MID = 0x01
        const val LOW = 0x02
        const val AUTO = 0x03
    }


    object LedColorMode {
        const val SOLID = "solid"    // 纯色模式
        const val GRADIENT = "gradient"   // 渐变模式
    }

    /**
     * LED effect names as lowercase strings; ON shares the string "on" with StrState.ON, so the
     * two compare equal.
     */
    object LedState {
        const val ON = "on"
        const val FADE = "fade"
        const val FILL = "fill"
        const val FILL_OFF = "fill_off"
        const val RAINBOW = "rainbow"
        const val BREATH = "breath"
        const val FLOW = "flow"
        const val AURORA = "aurora"
        const val FLASH_SLOW = "flash_slow"
        const val FLASH_FAST = "flash_fast"
        const val RING = "ring"
    }

    object LedScene {
        const val BOOT = "boot"
        const val AUTH = "auth"
        const val NORMAL = "normal"
        const val PARKING = "parking"
        const val CRASH = "crash"
        const val AI_SENTRY = "ai_sentry"
        const val PILINKING = "pilinking"
        const val EMERG = "emerg"
    }

    /**
     * Flat setting keys start here; they mix snake_case and camelCase, so each must be matched
     * exactly as written.
     */
    const val SHOW_LOW_POWER_5_LEVEL = "showLowPower5Level"
    const val REC_MODE = "rec_mode"
    const val PARKING_STATUS = "parking_status"
    const val RIDE_MODE = "ride_mode"
    const val VERTICAL_MIRROR = "vertical_mirror"
    const val HORIZONTAL_MIRROR = "horizontal_mirror"
    /**
     * The key string is "auto_flip_switch", which does not follow the constant name, so refer to
     * it through this constant.
     */
    const val ROTATE_BY_GRAVITY = "auto_flip_switch"

    const val WIFI_MODE = "wifi_mode"
    const val RES_CUR_LVL = "res_cur_lvl"


    const val ANTI_FLICKER = "antiFlicker"
   const val EXPOSURE_BIAS_LEVEL = "exposure_biaslevel"

    const val LANE_DEPARTURE_DETECT = "laneDepartureDetect"

    const val FRONT_CAR_START_DETECT = "frontCarStartDetect"

    const val GSENSOR_MODE = "gsensor_mode"
    const val GSENSOR_MODE_100LEVEL = "gsensor_mode_100level"
    const val GSENSOR_MODE_PARKING_100LEVEL = "gsensor_mode_parking_100level"

    const val DISPLAY_MODE = "display_mode"
    const val LANGUAGE = "language"
    const val START_SOUND_SWITCH = "start_sound_switch"

    const val HDR = "hdr_enable"


    const val TONE_SOUND = "volume_switch"
    const val RECORD_RESOLUTION = "record_resolution"

    const val SETTING_SUPPORT = "setting_support"
    const val HOTSPOT_SWITCH = "4g_hotspot_switch"
    const val SUPPORT_4G_RESET = "4g_reset_support"

    const val SUPPORT_NEW_PARKING = "support_new_parking"

    const val PARKING_OPT = "parking_opt"
    const val PARKING_DURATION_OPT = "parking_duratin_opt"
    const val SUPPORT_4GNET_TEST = "support_4gnet_test"

    const val API_QUERY_ABILITY = "api_query_ability"

    const val BUTTON_MATCH = "button_match"
    const val AI_ALGORITHM_SWITCH = "ai_algorithm_switch"
    const val ANGLE_SWITCH = "angle_switch"
    const val SNAP_VIDEO_DURATION_OP = "snapVideoDurationOp"
    const val AUTOS_TART_TRIPS = "autostarttrips"

    /**
     * Many keys come in pairs, a base key and one ending in "Op" or "_OPT", such as ANTI_FLICKER
     * and ANTI_FLICKER_OP; each pair is two unrelated strings.
     */
    const val ANTI_FLICKER_OP = "antiFlickerOp"
    const val GSENSOR_MODE_OP = "gsensorModeOp"
    const val LOW_POWER_VOLTAGE = "lowPowerVoltage"
    const val HUMAN_WARNING_DETECT_OP = "humanWarningDetectOp"
    const val CAR_WARNING_DETECT_OP = "carWarningDetectOp"
    const val FRONT_CAR_START_DETECT_OP = "frontCarStartDetectOp"
    const val LANE_DEPARTURE_DETECT_OP = "laneDepartureDetectOp"
    const val PARK_NORM_DUR = "parkNormDur"
    const val PARK_TIME_LAPSE_DUR = "parkTimeLapseDur"
    const val PARK_AOV_TIME_LAPSE_DUR = "parkAovTimeLapseDur"
    const val PARK_NORM_DUR_OP = "parkNormDurOp"
    const val PARK_TIME_LAPSE_DUR_OP = "parkTimeLapseDurOp"

    const val PARK_AOV_TIME_LAPSE_DUR_OP = "parkAovTimeLapseDurOp"

    const val REC_SPLIT_TIME = "recSplitTime"
    const val REC_SPLIT_TIME_OP = "recSplitTimeOp"
    const val LOW_POWER_VOLTAGE_OP = "lowPowerVoltageOp"
    const val PARK_MODE_OP = "parkModeOp"
    const val AI_SENTRY_MODE = "aiSentryMode"

    const val AI_SENTRY_TIME_RANGE = "aiSentryTimeRange"
    const val AI_LEAVE_DETECT = "aiLeaveDetect"
    const val AI_SENTRY_VIBRATION_SOUND_WARNING = "aiSentryVibrationSoundWarning"
    const val AI_SENTRY_HUMAN_LIGHT_WARNING = "aiSentryHumanLightWarning"
    const val AI_MASTER_SWITCH = "aiMasterSwitch"
    const val HUMAN_WARNING_DETECT = "humanWarningDetect"
    const val CAR_WARNING_DETECT = "carWarningDetect"
    const val AI_ALGORITHM_SENSITIVITY = "ai_algorithm_sensitivity"

    /**
     * These key strings differ from the constant names ("gyrodis_enable", "horizon_stable"), so
     * searching raw data by the name's words will not find them.
     */
    const val ANTI_SHAKING = "gyrodis_enable"
    const val QUATERNION_ENABLE = "horizon_stable"

    const val BLUE_TOOTH_BUTTON_STATE = "btbutton_state"
    const val DRIVING_COLLISION_UPLOAD = "drivingCollisionUpload"
    const val EMER_VIDEO_UPLOAD = "emervideo_upload"
    const val EMER_INSIDE_VIDEO_UPLOAD = "emerInsideVideoUpload"
    const val EMER_INSIDE_PHOTO_UPLOAD = "emerInsidePhotoUpload"
    const val EMER_FRONT_VIDEO_UPLOAD = "emerFrontVideoUpload"
    const val EMER_FRONT_PHOTO_UPLOAD = "emerFrontPhotoUpload"
    const val EMER_REAR_VIDEO_UPLOAD = "emerRearVideoUpload"
    const val EMER_REAR_PHOTO_UPLOAD = "emerRearPhotoUpload"
    const val RIDE_EVENT_SWITCH = "ride_event_switch"


    const val EVENT_BEFORE_TIME = "event_before_time"
    const val EVENT_AFTER_TIME = "event_after_time"

    const val SCREEN_BRIGHTNESS_LEVEL = "screen_brightness_level"
    const val AUTO_STATIC_SHUTDOWN = "autoStaticShutdown"
    const val AOD_ANIMATION = "aodAnimation"


    const val INFRARED_LAMP = "infraredLamp"
    const val INFRARED_LAMP_CFG = "infraredLamp_cfg"
    const val SCREEN_DORMANT = "screen_dormant"

    const val HEAT_LENS_SWITCH = "heat_lens_switch"

    const val PLAYBACK_SUPPORT = "playback_support"


    const val OSD_SWITCH = "osd_switch"
    const val NIGHT_ENHANCE_SWITCH = "night_enhance_switch"

    const val FATIGUE_DRIVING_REMIND_SWITCH = "fatigue_driving_remind_switch"

    const val RADAR_MODE = "radar_mode"

    const val FORMAT_PERIODICALLY = "format_periodically"


    const val FORMAT_PERIODICALLY_OPT = "format_periodically_opt"


    const val PIP_SWITCH = "pipSwitch" //画中画模式


    const val FRONT_CAR_START_SWITCH = "front_car_start_switch" //前车启动开关

    const val PLAYBACK_STOP_REC = "playback_stop_rec" //回放时停止录像


    /**
     * The two secondary-camera mirror keys share one comment but hold different strings, one
     * vertical and one horizontal.
     */
    const val SCAM_VERTICAL_MIRROR = "scam_vertical_mirror" // 副摄镜像
    const val SCAM_HORIZONTAL_MIRROR = "scam_horizontal_mirror" // 副摄镜像


}
