/*
 * Turns a device's comma-separated ride resolution codes into titled RidingResolution entries and
 * single display titles. One regex splits each code into a mode letter, a resolution, a frame rate
 * and an aspect ratio. The mode letter picks a localized suffix, and the ratio picks which of
 * three lists on the device's DeviceParamInfo receives the entry. updateRideResolutionList clears
 * and refills those lists in place and checks the entry that matches the current resolution.
 * getChineseResolutionTitle builds one title from Simplified Chinese resources, and test runs a
 * fixed code list through the update path and logs the lists.
 */
package com.bririrex.app.ui.device.utils

import android.content.Context
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo
import com.bririrex.app.sdk.bz.devmgr.model.RidingResolution
import com.bririrex.app.sdk.utils.LanguageUtils
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.bean.VideoFormat
import com.bririrex.vcameraclient.R
import java.util.Locale
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic

/**
 * 解析骑行设备分辨率格式
 */
object RideResolutionUtils {

    /**
     * This is compared against a whole code. In W mode it selects the night label, and in
     * getChineseResolutionTitle it also decides whether the resolution prefix is kept.
     */
    private val NIGHT_RIDING_RESOLUTION = "W3088P10_1:1"
    private val TAG = "RideResolutionUtils"

    /**
     * Reduces "W:H" by its greatest common divisor. For "32:18", gcd gives 2, so the result is
     * "16:9". The input comes back unchanged if it lacks exactly two parts or either part is not
     * an integer.
     */
    private fun formatAspectRatio(ratio: String): String {
        val parts = ratio.split(":")
        if (parts.size != 2) return ratio

        val width = parts[0].toIntOrNull() ?: return ratio
        val height = parts[1].toIntOrNull() ?: return ratio

        val gcdValue = gcd(width, height)

        // For "0:0" the gcd is 0, and dividing by it would throw.
        if (gcdValue <= 0) return ratio

        val simplifiedWidth = width / gcdValue
        val simplifiedHeight = height / gcdValue

        return "${simplifiedWidth}:${simplifiedHeight}"
    }

    private fun gcd(a: Int, b: Int): Int {
        // Euclid's recursion: gcd(32, 18) → gcd(18, 14) → gcd(14, 4) → gcd(4, 2) → gcd(2, 0) = 2.
        return if (b == 0) a else gcd(b, a % b)
    }

    private fun getCurrentResolutionContent(mInfo: DeviceParamInfo): String {
        // The current level is preferred. A blank or "na" value falls back to the state report. If
        // neither source has a usable value, no parsed code can be equal to the result, so no
        // entry gets checked.
        var resolutionContent = mInfo.resCurLvl
        if (!isValidResolutionContent(resolutionContent)) {
            resolutionContent = mInfo.stateReport?.res ?: ""
        }
        return resolutionContent
    }

    /**
     * Only the exact night code gets the night label. Otherwise a frame rate of "30" gives
     * light_resistance, so "W2K30_16:9" → light_resistance, and any other rate gives anti_flicker,
     * so "W2K25_16:9" → anti_flicker.
     */
    private fun getWModeTitleRes(resolutionContent: String?, frameRate: String?): Int {
        return when {
            resolutionContent == NIGHT_RIDING_RESOLUTION -> R.string.night
            frameRate == "30" -> R.string.light_resistance
            else -> R.string.anti_flicker
        }
    }

    private fun isValidResolutionContent(content: String?): Boolean {
        return !content.isNullOrEmpty() && content != "na"
    }


    private fun parseVideoFormat(input: String): VideoFormat? {

        // The pattern is one uppercase mode letter, then a resolution of digits with an optional
        // decimal and a closing uppercase letter, then frame-rate digits, "_", and
        // "digits:digits". "L1080P30_16:9" splits into "L", "1080P", "30", "16:9", while "LAPSE"
        // does not match and yields null.
        val regex = Pattern.compile("^([A-Z])(\\d+(?:\\.\\d+)?[A-Z])(\\d+)_(\\d+:\\d+)$")

        val matcher = regex.matcher(input)

        return if (matcher.matches()) {
            val rawAspectRatio = matcher.group(4) ?: ""
            val formattedAspectRatio = formatAspectRatio(rawAspectRatio)

            // The fourth argument is the reduced ratio and the fifth is the raw one.
            VideoFormat(
                matcher.group(1) ?: "",
                matcher.group(2) ?: "",
                matcher.group(3) ?: "",
                formattedAspectRatio,
                rawAspectRatio
            )
        } else {
            null
        }
    }

    @JvmStatic
    fun test() {
        // The list is joined with commas and fed through the normal update path.
        val testDataList = listOf(
            "B720P30_16:9",
            "N720P25_16:9",
            "L1080P30_16:9",
            "L1080P25_16:9",
            "L1080P60_16:9",
            "L1080P90_16:9",
            "B1296P30_16:9",
            "N1296P25_16:9",
            "B2K30_16:9",
            "B2K25_16:9",
            "B2K60_16:9",
            "W2K25_16:9",
            "W2K30_16:9",
            "B1600P30_16:9",
            "B3K30_16:9",
            "B3K25_16:9",
            "B3K60_16:9",
            "W3K30_16:9",
            "W3K25_16:9",
            "B1520P30_16:9",
            "N1664P25_16:9",
            "B1800P30_16:9",
            "W1800P30_16:9",
            "W3088P10_1:1",
            "B2K30_4:3",
            "S2K60_4:3",
            "S2K90_4:3",
            "B1944P30_16:9",
            "N1944P25_16:9",
            "H4K30_16:9",
            "H4K25_16:9",
            "W4K25_16:9",
            "W4K30_16:9",
            "C4K30_16:9",
            "B2512P30_16:9",
            "N2512P25_16:9",
            "LAPSE"
        )

        val testData = testDataList.size

        val sBuffer = StringBuilder()

        testDataList.forEachIndexed { index, s ->
            sBuffer.append(s)
            // A comma goes between items only, with none trailing.
            if (index < testData - 1) {
                sBuffer.append(",")
            }
        }


        val testDevice = Device().apply {
            this.piRide = 1
            this.params = DeviceParamInfo().apply {
                this.rideResolution = sBuffer.toString()
            }
        }

        // "LAPSE" does not parse, so it lands in none of the lists.
        updateRideResolutionList(testDevice)

        VLog.d(TAG, "新版处理窄屏：${testDevice.params.ridingResolutionNarrowList}")
        VLog.d(TAG, "新版处理宽屏：${testDevice.params.ridingResolutionWidthList}")
        VLog.d(TAG, "新版处理正方形：${testDevice.params.ridingResolutionSquareList}")

    }


    /**
     * 根据解析产生 resolution 标题
     */
    @JvmStatic
    fun updateRideResolutionList(device: Device) {
        // The lists are cleared first so that repeated calls do not pile up entries.
        val deviceParamInfo = device.params
        val context = AppLib.getInstance().appContext
        // Clear existing lists
        deviceParamInfo.ridingResolutionWidthList.clear()
        deviceParamInfo.ridingResolutionNarrowList.clear()
        deviceParamInfo.ridingResolutionSquareList.clear()

        val rideResolution = deviceParamInfo.rideResolution
        val resolutionList = rideResolution.split(",")

        // Trailing empty entries are dropped, so "A,B,," becomes ["A","B"] and an all-empty string
        // gives no entries. Empty entries in the middle stay, but they fail parsing and are
        // skipped.
        val lastValidIndex =
            resolutionList.indexOfLast { it.isNotEmpty() }

        // 去除尾部空字符串
        val lists = if (lastValidIndex >= 0) {
            resolutionList.take(lastValidIndex + 1)
        } else {
            emptyList()
        }

        // Process each resolution
        val lastArray = lists.toTypedArray<String>()

        val currentResolutionContent = getCurrentResolutionContent(deviceParamInfo)


        // Walking in reverse means each list holds entries in the opposite of the device's order.
        // "B2K30_16:9,B2K25_16:9" puts B2K25 before B2K30 in the wide list.
        lastArray.reversed().forEach { resContent ->
            val newResolution = RidingResolution()
            // The raw code is kept so the chosen entry can be sent back unchanged.
            newResolution.settingContent = resContent

            // 解析分辨率格式
            val parsed = parseVideoFormat(resContent)

            parsed?.let { (modeType, resolution, frameRate, aspectRatioTitle) ->

                // 开始处理数据了
                val smallTitleValue = when (modeType) {
                    "L" -> {
                        context.getString(if (device.isSupportPiRide()) R.string.long_battery_life else R.string.crop_video_select_nd)
                    }

                    "B" -> {
                        resolution + context.getString(R.string.standard)
                    }

                    "H" -> {
                        resolution + context.getString(R.string.ultra_clear)
                    }

                    "S" -> {
                        resolution + context.getString(R.string.sports)
                    }

                    "N" -> {
                        resolution + context.getString(R.string.night)
                    }


                    "W" -> {
                        resolution + context.getString(getWModeTitleRes(resContent, frameRate))
                    }

                    else -> {
                        modeType + resolution
                    }
                }



                newResolution.smallTitle = smallTitleValue
                // For "B2K30_16:9" the title is "2K" plus the standard text, then ": 2K@30fps".
                newResolution.title = "$smallTitleValue: $resolution@${frameRate}fps"
                // This is an exact string match, so every entry whose code equals the current
                // content is checked.
                newResolution.setCheck(resContent == currentResolutionContent)


                // Only these three ratios are kept. A code such as "X2K30_21:9" parses, but it is
                // dropped here.
                when (aspectRatioTitle) {
                    "16:9" -> {
                        deviceParamInfo.ridingResolutionWidthList.add(newResolution)
                    }

                    "4:3" -> {
                        deviceParamInfo.ridingResolutionNarrowList.add(newResolution)
                    }


                    "1:1" -> {
                        deviceParamInfo.ridingResolutionSquareList.add(newResolution)
                    }
                }

            }


        }
    }

    /**
     *
     * 将骑行设备分辨率格式转换为中文标题
     *
     */
    fun getChineseResolutionTitle(context: Context, device: Device, resolutionContent: String): String {
        val parsed = parseVideoFormat(resolutionContent)

        // Content that does not parse, such as "LAPSE", comes back as is.
        if (parsed == null) return resolutionContent

        val (modeType, resolution, frameRate) = parsed

        // The strings are read in Simplified Chinese whatever the app's language is.
        val currentLanguageContext = LanguageUtils.getSpecificLanguageContext(context, Locale.SIMPLIFIED_CHINESE)

        // 获取标题
        val smallTitleValue = when (modeType) {
            "L" -> {
                currentLanguageContext.getString(if (device.isSupportPiRide()) R.string.long_battery_life else R.string.crop_video_select_nd)
            }

            "B" -> {
                resolution + currentLanguageContext.getString(R.string.standard)
            }

            "H" -> {
                resolution + currentLanguageContext.getString(R.string.ultra_clear)
            }

            "S" -> {
                resolution + currentLanguageContext.getString(R.string.sports)
            }

            "N" -> {
                resolution + currentLanguageContext.getString(R.string.night)
            }


            "W" -> {
                // This differs from the list titles: W codes other than the night code drop the
                // resolution prefix. "W2K30_16:9" gives only the light_resistance text, then ":
                // 2K@30fps".
                if (resolutionContent == NIGHT_RIDING_RESOLUTION) {
                    resolution.plus(
                        currentLanguageContext.getString(
                            getWModeTitleRes(
                                resolutionContent,
                                frameRate
                            )
                        )
                    )
                } else {
                    currentLanguageContext.getString(getWModeTitleRes(resolutionContent, frameRate))
                }
            }

            else -> {
                modeType + resolution
            }
        }

        return "$smallTitleValue: $resolution@${frameRate}fps"
    }

}
