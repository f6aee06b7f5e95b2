package com.bririrex.app.ui.widget.ruler

import com.bririrex.app.sdk.extentions.PlaybackEventListRsp
import com.bririrex.app.sdk.utils.TimeKtUtils
import java.util.Calendar

/**
 * Marks the last date selected, then pads the list with an empty date part before the first and
 * after the last, so the ruler always has a neighbour on each side.
 */
fun List<PlaybackEventListRsp.PlaybackEvent>.toDatePartList(): List<DatePart> {
    val timeParts = this.map { it.toTimePart() }
    return DatePart.buildDatePart(timeParts).apply {
        if (isNotEmpty()) {
            last().selected = true

            add(0, DatePart.getPreEmptyDatePart(first()))
            add(DatePart.getNextEmptyDatePart(last()))
        }
    }
}

fun PlaybackEventListRsp.PlaybackEvent.toTimePart(): TimePart {
    // Masks each field to its unsigned width, so a negative signed byte or short reads as 0..255
    // or 0..65535.
    val dur = duration.toLong().and(0xffff)

    val calendar = Calendar.getInstance(TimeKtUtils.TIMEZONE_ZERO)
    calendar.set(Calendar.YEAR, year.toInt().and(0xffff))
    // Calendar months start at 0, so an event month of 1 becomes January.
    calendar.set(Calendar.MONTH, month.toInt().and(0xff) - 1)
    calendar.set(Calendar.DAY_OF_MONTH, day.toInt().and(0xff))
    calendar.set(Calendar.HOUR_OF_DAY, hour.toInt().and(0xff))
    calendar.set(Calendar.MINUTE, minute.toInt().and(0xff))
    calendar.set(Calendar.SECOND, second.toInt().and(0xff))
    calendar.set(Calendar.MILLISECOND, 0)

    // Epoch seconds in UTC; milliseconds are zeroed above so equal fields give equal seconds.
    val startTimeSec = calendar.time.time / 1000
    val timelapseMultiple = timelapseMultiple.toInt().and(0xff)
    return TimePart(startTimeSec, startTimeSec + dur, event.toInt().and(0xff),camId.toInt().and(0xff),timelapseMultiple)
}
