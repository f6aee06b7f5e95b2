/*
 * Orders TimePart values by startTime, ascending, so sorting puts the earliest start first.
 */
package com.bririrex.app.ui.activity

import com.bririrex.app.ui.widget.ruler.TimePart
import java.util.Comparator
import kotlin.comparisons.compareValues

class TimePartStartTimeComparator : Comparator<TimePart> {
    override fun compare(o1: TimePart, o2: TimePart): Int {
        return compareValues(o1.startTime, o2.startTime)
    }
}
