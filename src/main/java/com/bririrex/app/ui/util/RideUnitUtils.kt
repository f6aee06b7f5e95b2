/*
 * Formats ride summary values for display: the start and end labels of a track, and ride durations
 * in milliseconds and distances in meters, each split into a number string and a unit string. Each
 * number function and its unit function use the same strict thresholds, so callers must pass the
 * same value to both for the number and the unit to agree.
 */
package com.bririrex.app.ui.util

import android.content.Context
import android.widget.TextView
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackDetailNewBean
import com.bririrex.app.sdk.utils.NumUtil
import com.bririrex.app.sdk.utils.TimeUtils
import com.bririrex.vcameraclient.R
import java.math.RoundingMode

object RideUnitUtils {

    /**
     * 格式化起始终点地址信息
     */
    @JvmStatic
    fun formatStartEndLocation(
        item: TrackDetailNewBean,
        tvStartLocation: TextView,
        tvEndLocation: TextView,
        pattern: String
    ): Unit = tvStartLocation.run {
        // The run block is on tvStartLocation, so context and text here belong to the start view;
        // the end view is set by name.
        val unknownTip = context.getString(R.string.tips_empty_location)
        val startAddr = item.startAddr
        val endAddr = item.endAddr
        val startTime = TimeUtils.format(item.startTime, pattern)
        val endTime = TimeUtils.format(item.endTime, pattern)
        // Both times are formatted even when unused; an empty or null address shows only the
        // shared placeholder text, with no time.
        text = if (startAddr.isNullOrEmpty()) unknownTip else "$startTime  $startAddr"
        tvEndLocation.text = if (endAddr.isNullOrEmpty()) unknownTip else "$endTime  $endAddr"
    }


    /**
     * 获取时长数字
     */
    @JvmStatic
    fun getRideDurationNum(originValue: Long): String {
        // The thresholds are strict, so exactly 3,600,000 ms falls into the minute branch (60) and
        // exactly 60,000 ms into the second branch (60). For example, 5,400,000 ms gives 1.5 hours
        // before rounding down.
        return when {
            originValue > 3600_000 -> NumUtil.roundingZeros(
                originValue.toDouble() / 3600_000,
                1,
                0,
                RoundingMode.DOWN,
                false
            );
            originValue > 60_000 -> NumUtil.roundingZeros(originValue.toDouble() / 60_000, 0);
            else -> NumUtil.roundingZeros(originValue.toDouble() / 1000, 0);
        }
    }

    /**
     * 获取时长单位
     */
    @JvmStatic
    fun getRideDurationUnit(originValue: Long): String {
        return when {
            // These must match the thresholds in getRideDurationNum, or the number and its unit
            // disagree.
            originValue > 3600_000 -> "h";
            originValue > 60_000 -> "min";
            else -> "s";
        }
    }

    /**
     * 获取里程数字
     */
    @JvmStatic
    fun getRideMillageNum(originValue: Double): String {
        // Exactly 1000 m stays in meters; 1234.0 m becomes 1.234 km before NumUtil rounds it with
        // RoundingMode.UP.
        return when {
            originValue > 1000 -> NumUtil.roundingZeros(
                originValue / 1000, 1, 0, RoundingMode.UP, false
            );
            else -> NumUtil.roundingZeros(originValue, 0);
        }
    }

    /**
     * 获取里程单位
     */
    @JvmStatic
    fun getRideMillageUnit(originValue: Double): String {
        return when {
            originValue > 1000 -> "km";
            else -> "m";
        }
    }

    /**
     * 获取里程单位
     */
    @JvmStatic
    fun getRideMillageUnit(context: Context, originValue: Double): String {
        // Same threshold as the overload above, but it returns string resources instead of fixed
        // unit text.
        return when {
            originValue > 1000 -> context.getString(R.string.mileage);
            else -> context.getString(R.string.meter);
        }
    }

}
