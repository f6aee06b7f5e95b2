/*
 * Turns raw device setting values (switch strings like "on", "off" and "na", numeric flags, and
 * duration strings such as "30s", "12h" or "2d") into UI state and display text for a device
 * settings screen. Switch values use a shared code: 1 means on, 2 means off and 0 means unknown.
 * fillChecked reads the numeric code and getCommonStatus produces it. Duration and frequency
 * strings are relabelled with string resources, and option lists are searched for the index of a
 * value. getParkingTimeStr picks a display unit from the last option, hands the work to the
 * private converters, and keeps no state between calls.
 */
package com.bririrex.app.ui.device.utils

import android.content.Context
import android.view.View
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.contast.SettingConst
import com.bririrex.app.sdk.utils.JsonUtils
import com.bririrex.app.sdk.utils.ViewUtils
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.widget.switchbutton.SwitchButton
import com.bririrex.beltetix.app.sdk.R as SdkR
import com.bririrex.vcameraclient.R
import org.json.JSONObject

object SettingUtils {
    /**
     * 是否支持
     */
    @JvmStatic
    fun isSupport(value: String?): Boolean {
        // Null, empty and "na" all count as unsupported, so any other text, "off" included, counts
        // as supported.
        return value != null && value.isNotEmpty() && value != "na"
    }

    @JvmStatic
    fun isSupport(value: Int?): Boolean {
        // Only null and zero count as unsupported; any other number, negatives included, counts as
        // supported.
        return value != null && value != 0
    }

    @JvmStatic
    fun fillSupportVisibleOrGone(value: Int, view: View?) {
        ViewUtils.fillVisibleOrGone(isSupport(value), view)
    }

    /**
     * 获取开关状态
     */
    @JvmStatic
    fun getStatus(value: String?): Int {
        // Null and any unrecognised text map to 0, giving the same 0/1/2 codes that
        // getCommonStatus produces from JSON.
        return when (value) {
            "on" -> 1
            "off" -> 2
            else -> 0
        }
    }

    @JvmStatic
    fun fillChecked(value: Int, switchBtn: SwitchButton) {
        // Only code 1 checks the switch; codes 0 and 2 both leave it unchecked.
        switchBtn.isChecked = value == 1
    }

    @JvmStatic
    fun fillChecked(value: String, switchBtn: SwitchButton) {
        switchBtn.isChecked = value == "on"
    }


    /**
     * 获取数组资源中指定位置的状态文本，越界返回空串
     */
    @JvmStatic
    fun getSettingStatusStr(context: Context, strArraySrcId: Int, position: Int): String? {
        val strArray = context.resources.getStringArray(strArraySrcId)
        return getSettingStatusStr(strArray, position)
    }

    @JvmStatic
    fun getSettingStatusStr(strArray: Array<String>, position: Int): String? {
        // An out-of-range position, including the -1 returned by the lookup methods, yields an
        // empty string instead of throwing, so this never returns null.
        return if (position in strArray.indices) strArray[position] else ""
    }


    @JvmStatic
    fun getSelectedPositionLowPowerVoltage(value: String, optionsString: List<String>): Int {
        // Returns the first exact, case-sensitive match, or -1 when the value is absent.
        for ((index, option) in optionsString.withIndex()) {
            if (option == value) {
                return index
            }
        }
        return -1

    }

    /**
     * 获取抗频闪值
     */
    @JvmStatic
    fun getAntiFlickerDisplay(context: Context, value: String): String {
        return if (value == "off") {
            context.getString(R.string.comm_close)
        } else {
            // Every "h" in the value is replaced, for example "50h" becomes "50Hz".
            value.replace("h", "Hz")
        }
    }

    /**
     * 碰撞录像时间
     */
    @JvmStatic
    fun getSnapVideoDurationDisplay(context: Context, valueStr: String): String {
        return if (valueStr == "close") {
            context.getString(R.string.comm_close)
        } else {
            // The parsed number is doubled for display, so "15s" becomes 15 and then "30s"; text
            // that does not parse becomes 0 and shows "0s".
            val value = getSnapVideoDurationValueInt(valueStr)
            "${value * 2}s"
        }
    }

    @JvmStatic
    fun getSnapVideoDurationPosition(opList: List<String>, value: Int): Int {
        opList.forEachIndexed { i, item ->
            if (getSnapVideoDurationValueInt(item) == value) {
                return i
            }
        }
        return -1
    }

    @JvmStatic
    fun getSnapVideoDurationValueInt(valueStr: String): Int {
        // Removes every "s" before parsing, so "abc" or an empty string yields 0.
        return valueStr.replace("s", "").toIntOrNull() ?: 0
    }

    /**
     * 获取设置标题
     */
    @JvmStatic
    fun getSettingTitleName(device: Device, context: Context): String {
        // camId 1 and 2 select the rear and inner titles; any other id, including 0, falls back to
        // the front title.
        return when (device.camId) {
            1 -> context.getString(R.string.rear_device_setting)
            2 -> context.getString(R.string.inner_device_setting)
            else -> context.getString(R.string.front_device_setting)
        }
    }

    /**
     * 获取停车录影模式时间显示字符串
     */
    @JvmStatic
    fun getParkingTimeStr(context: Context, opList: List<String>, currentStr: String): String {
        // An empty opList makes last() throw, and the catch then returns currentStr unchanged.
        return try {
            // s 倒数第一个最大
            val maxItem = opList.last()
            // The last option is taken as the largest, and its digits and non-digits are split
            // apart, so "120h" gives a maxValue of 120 and a maxKey of "h".
            val maxValue = maxItem.filter { it.isDigit() }.toIntOrNull() ?: 0
            val maxKey = maxItem.filter { !it.isDigit() }

            when (maxKey) {
                "m" -> {//min
                    transToMin(context, currentStr)
                }
                "h" -> {//hour
                    // With a last option of "120h" the display switches to days, so a current
                    // "48h" shows as 2 days; with "72h" as the last option, hours are kept.
                    if (maxValue > 96) {//最大时长大于96小时，时长转换为天显示
                        transToDay(context, currentStr)
                    } else {
                        transToHour(context, currentStr)
                    }
                }
                "d" -> {//day
                    if (maxValue > 4) {//最大时长大于4天，时长转换为天显示
                        transToDay(context, currentStr)
                    } else {
                        transToHour(context, currentStr)
                    }
                }
                else -> {// 返回当前值
                    currentStr
                }
            }
        } catch (e: Throwable) {
            VLog.e("SettingUtils", "getParkingTimeStr 出现错误，直接返回原值，msg = ${e.message}")
            currentStr
        }
    }

    private fun transToMin(context: Context, value: String): String {
        // Only values ending in "m" are relabelled; hour and day values pass through unchanged.
        return if (value.endsWith("m")) {
            value.replace("m", context.getString(SdkR.string.minute_unit))
        } else {
            //do nothing
            value
        }
    }

    private fun transToHour(context: Context, value: String): String {
        return if (value.endsWith("d")) {
            // Days are multiplied into hours, so "2d" becomes 48 with the hour unit; digits that
            // fail to parse leave the value as given.
            value.filter { it.isDigit() }.toIntOrNull()?.let {
                // hour
                "${it * 24}${context.getString(SdkR.string.hour_unit)}"
            } ?: value
        } else if (value.endsWith("h")) {
            // hour
            value.replace("h", context.getString(SdkR.string.hour_unit))
        } else if (value.endsWith("m")) {
            value.replace("m", context.getString(SdkR.string.minute_unit))
        } else {
            //do nothing
            value
        }
    }

    private fun transToDay(context: Context, value: String): String {
        return if (value.endsWith("d")) {
            value.replace("d", context.getString(SdkR.string.day_unit))
        } else if (value.endsWith("h")) {
            // hour
            // s 整除
            value.filter { it.isDigit() }.toIntOrNull()?.let {

                // Only whole days convert, so "48h" becomes 2 days while "36h" is returned as raw
                // "36h" without a unit label.
                if (it % 24 == 0) {
                    // value/24
                    "${it / 24}${context.getString(SdkR.string.day_unit)}"
                } else {
                    value
                }
            } ?: value
        } else if (value.endsWith("m")) {
            value.replace("m", context.getString(SdkR.string.minute_unit))
        } else {
            //do nothing
            value
        }
    }

    /**
     * 获取ADAS 状态
     */
    @JvmStatic
    fun optionsToStrStatus(options: List<String>): List<SettingConst.AdasState> {
        val statusList = mutableListOf<SettingConst.AdasState>()
        options.forEach {
            // Options that getStrStatus does not recognise come back null and are dropped, so the
            // result can be shorter than the input.
            val adasStatus = SettingConst.AdasState.getStrStatus(it)
            adasStatus?.let { statusList.add(adasStatus) }
        }
        return statusList
    }

    @JvmStatic
    fun getCommonStatus(json: JSONObject, key: String?): Int {
        // A missing key yields 0; otherwise "na", "on" and "off" map to 0, 1 and 2, matching
        // getStatus.
        return if (json.has(key)) return JsonUtils.turnString2Int(json, key, arrayOf("na", "on", "off"), intArrayOf(0, 1, 2)) else 0
    }


}
