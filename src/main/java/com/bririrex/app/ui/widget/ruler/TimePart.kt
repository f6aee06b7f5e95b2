/*
 * A start-to-end span tagged with event, camera and timelapse values, tested by time.
 */
package com.bririrex.app.ui.widget.ruler

data class TimePart(val startTime: Long, val endTime: Long, val event: Int,val camId:Int,val timelapseMultiple:Int) {

    fun isTimeOnIt(targetTime: Long): Boolean {
        // Checks targetTime + 1 against both bounds, inclusive.
        return startTime <= targetTime + 1 && targetTime + 1 <= endTime
    }
}
