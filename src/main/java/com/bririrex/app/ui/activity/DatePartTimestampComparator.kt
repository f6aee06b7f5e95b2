/*
 * Orders DatePart values by dateStartTimestamp, ascending, so sorting a list puts the earliest
 * start first.
 */
package com.bririrex.app.ui.activity

import com.bririrex.app.ui.widget.ruler.DatePart
import java.util.Comparator
import kotlin.comparisons.compareValues

class DatePartTimestampComparator : Comparator<DatePart> {
    override fun compare(o1: DatePart, o2: DatePart): Int {
        return compareValues(o1.dateStartTimestamp, o2.dateStartTimestamp)
    }
}
