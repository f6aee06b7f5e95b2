/*
 * Groups playback events into per-day timeline sections. Each event becomes a TimePart second
 * range built from calendar fields in TimeKtUtils.TIMEZONE_ZERO. Parts are grouped by formatted
 * start date in order of arrival. Within each day, overlaps are resolved by event priority and
 * adjacent identical parts are joined. The list builder marks the last day as selected and adds
 * one empty day before the first and one after the last.
 */
package com.bririrex.app.ui.widget.ruler

import com.bririrex.app.sdk.utils.TimeKtUtils
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.sdk.extentions.PlaybackEventListRsp
import java.util.Calendar

/**
 * 按日期划分的时间分区。
 *
 * @param dateStr 日期字符串（格式 yyyy-MM-dd）
 * @param dateStartTimestamp 日期起始时间戳（毫秒），用于内部比较
 */
data class DatePart(
    val dateStr: String,
    val dateStartTimestamp: Long,
    val timePartList: MutableList<TimePart>,
    val isEmptyDatePart: Boolean = false,
    var isSelected: Boolean = false
) {
    /** 该日期天的结束时间（毫秒） */
    val endTime: Long
        get() = TimeKtUtils.getEndTimeOfOneDay(dateStartTimestamp)

    /** 该日期天的开始时间（毫秒） */
    val startTime: Long
        get() = dateStartTimestamp

    /** 根据当前时间（秒）获取对应的 TimePart */
    fun getTimePart(currentTime: Long): TimePart? {
        // TimePart bounds are in seconds and inclusive at both ends; at a shared boundary the
        // earlier part in the list is returned.
        return timePartList.firstOrNull {
            currentTime <= it.endTime && it.startTime <= currentTime
        }
    }

    /**
     * 判断指定时间（秒）是否在该日期分区内，
     * 即输入时间的日期部分是否匹配。
     */
    fun isTimeOnIt(time: Long): Boolean {
        // The input is in seconds while dateStartTimestamp is in milliseconds, hence the multiply
        // before finding the day start.
        val dateStart = TimeKtUtils.getStartTimeOfOneDay(time * 1000)
        return dateStart == dateStartTimestamp
    }

    companion object {

        /**
         * A higher value wins in splitOverlaps: 8 beats 9, 9 beats every unlisted value, and 7
         * ranks lowest.
         */
        private fun eventPriority(event: Int): Int = when (event) {
            7 -> 0
            9 -> 2
            8 -> 3
            else -> 1
        }

        /** 合并同一日期、事件类型、相机、倍率完全相同的连续时间片 */
        private fun mergeContinuous(list: List<TimePart>): List<TimePart> {
            if (list.isEmpty()) return list
            val merged = mutableListOf<TimePart>()
            var current = list[0]
            for (i in 1 until list.size) {
                val next = list[i]
                // Parts join only when one ends exactly where the next starts and event, camId and
                // timelapseMultiple all match. Example: 10-20 and 20-35 of the same kind become
                // 10-35. Only neighbours in list order are compared.
                if (current.endTime == next.startTime
                    && current.event == next.event
                    && current.camId == next.camId
                    && current.timelapseMultiple == next.timelapseMultiple
                ) {
                    current = current.copy(endTime = next.endTime)
                } else {
                    merged.add(current)
                    current = next
                }
            }
            merged.add(current)
            return merged
        }

        /** 将重叠的时间片按边界切分，每段取优先级最高的事件类型 */
        private fun splitOverlaps(list: List<TimePart>): List<TimePart> {
            // Zero or one part has nothing to overlap with and is returned unchanged.
            if (list.size <= 1) return list
            // Every start and end becomes a boundary; the sorted set drops duplicates, so
            // consecutive boundaries form disjoint, ascending segments.
            val boundaries = sortedSetOf<Long>().apply {
                list.forEach { add(it.startTime); add(it.endTime) }
            }
            val result = mutableListOf<TimePart>()
            val boundaryList = boundaries.toList()
            for (i in 0 until boundaryList.size - 1) {
                val segStart = boundaryList[i]
                val segEnd = boundaryList[i + 1]
                if (segStart >= segEnd) continue
                // A part counts only if it spans the whole segment, and segments lying in gaps
                // between parts are dropped. Example: A 0-100 with event 1 and B 50-80 with event
                // 8 yield 0-50 A, 50-80 B, 80-100 A.
                val candidates = list.filter { it.startTime <= segStart && it.endTime >= segEnd }
                if (candidates.isEmpty()) continue
                // maxByOrNull keeps the first candidate on ties, so among equal-priority parts the
                // one listed earlier wins.
                val best = candidates.maxByOrNull { eventPriority(it.event) } ?: continue
                result.add(TimePart(segStart, segEnd, best.event, best.camId, best.timelapseMultiple))
            }
            // Splitting cuts a part at other parts' boundaries, and the output is already in
            // ascending order; merging rejoins those same-kind pieces.
            return mergeContinuous(result)
        }

        /**
         * 将一组 [TimePart] 按其所在日期（by [TimePart.startTime]）分组，构建 [DatePart] 列表。
         */
        fun buildDatePart(timePart: List<TimePart>): List<DatePart> {
            val datePartList = mutableListOf<DatePart>()
            timePart.forEach { part ->
                val dateStr = TimeKtUtils.getFormattedTime(part.startTime * 1000, "yyyy-MM-dd")
                // The lookup is by date string, so a day that reappears after another day still
                // joins its original group; groups keep the order in which each day first appears.
                val existDatePart = datePartList.findLast { it.dateStr == dateStr }
                if (existDatePart != null) {
                    existDatePart.timePartList.add(part)
                } else {
                    datePartList.add(
                        DatePart(
                            dateStr = dateStr,
                            dateStartTimestamp = TimeKtUtils.getStartTimeOfOneDay(part.startTime * 1000),
                            timePartList = mutableListOf(part)
                        )
                    )
                }
            }
            // 每天片段内部重叠切分，重叠部分取优先级最高的事件类型
            for (dp in datePartList) {
                // The list is replaced in place because timePartList is the mutable list held by
                // this data class; the count comparison only drives the log message.
                val originalCount = dp.timePartList.size
                val split = splitOverlaps(dp.timePartList.toList())
                dp.timePartList.clear()
                dp.timePartList.addAll(split)
                if (split.size != originalCount) {
                    VLog.d("DatePart", "日期 ${dp.dateStr} 时间片段重叠切分: $originalCount -> ${split.size}")
                }
            }
            return datePartList
        }

        /** 构建指定日期（dateStartTimestamp 为当天 00:00）之后一天的空 DatePart */
        fun getNextEmptyDatePart(datePart: DatePart): DatePart {
            // The padding days carry no parts and are flagged isEmptyDatePart.
            val nextDayTimestamp = TimeKtUtils.getNextDayMs(datePart.dateStartTimestamp)
            val dateStr = TimeKtUtils.getFormattedTime(nextDayTimestamp, "yyyy-MM-dd")
            return DatePart(
                dateStr = dateStr,
                dateStartTimestamp = nextDayTimestamp,
                timePartList = mutableListOf(),
                isEmptyDatePart = true
            )
        }

        /** 构建指定日期（dateStartTimestamp 为当天 00:00）之前一天的空 DatePart */
        fun getPreEmptyDatePart(datePart: DatePart): DatePart {
            val preDayTimestamp = TimeKtUtils.getPreDayMs(datePart.dateStartTimestamp)
            val dateStr = TimeKtUtils.getFormattedTime(preDayTimestamp, "yyyy-MM-dd")
            return DatePart(
                dateStr = dateStr,
                dateStartTimestamp = preDayTimestamp,
                timePartList = mutableListOf(),
                isEmptyDatePart = true
            )
        }
    }
}

fun List<PlaybackEventListRsp.PlaybackEvent>.toDatePartList(): List<DatePart> {
    val timeParts = this.map { it.toTimePart() }
    // Only a non-empty result is padded. Selection is set before padding, so it marks the last
    // real day rather than the empty day added after it.
    return DatePart.buildDatePart(timeParts).toMutableList().apply {
        if (isNotEmpty()) {
            last().isSelected = true

            add(0, DatePart.getPreEmptyDatePart(first()))
            add(DatePart.getNextEmptyDatePart(last()))
        }
    }
}

fun PlaybackEventListRsp.PlaybackEvent.toTimePart(): TimePart {
    // Masking to 16 bits makes the duration a non-negative seconds count of at most 65535.
    val dur = duration.toLong().and(0xffff)

    // Each field is masked to an unsigned byte or short, so negative raw values become large
    // positives rather than negative dates.
    val calendar = Calendar.getInstance(TimeKtUtils.TIMEZONE_ZERO)
    calendar.set(Calendar.YEAR, year.toInt().and(0xffff))
    // Calendar months are zero-based, so a month value of 1 becomes index 0.
    calendar.set(Calendar.MONTH, month.toInt().and(0xff) - 1)
    calendar.set(Calendar.DAY_OF_MONTH, day.toInt().and(0xff))
    calendar.set(Calendar.HOUR_OF_DAY, hour.toInt().and(0xff))
    calendar.set(Calendar.MINUTE, minute.toInt().and(0xff))
    calendar.set(Calendar.SECOND, second.toInt().and(0xff))
    // Clearing milliseconds makes the start an exact whole second before dividing by 1000.
    calendar.set(Calendar.MILLISECOND, 0)

    val startTimeSec = calendar.time.time / 1000
    val timelapseMultiple = timelapseMultiple.toInt().and(0xff)
    return TimePart(startTimeSec, startTimeSec + dur, event.toInt().and(0xff),camId.toInt().and(0xff),timelapseMultiple)
}
