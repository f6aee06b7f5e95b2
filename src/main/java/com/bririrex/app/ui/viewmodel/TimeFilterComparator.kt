/*
 * Orders duration strings such as "30m", "2h" or "1d" by turning each into milliseconds: only its
 * digits are kept, then they are scaled by the last letter (m, h or d), and any other ending
 * leaves the number unscaled.
 */
package com.bririrex.app.ui.viewmodel

class TimeFilterComparator<T> : Comparator<T> {
    override fun compare(first: T?, second: T?): Int {
        // Example: "30m" gives 30 × 60,000 = 1,800,000 and "1h" gives 3,600,000, so "1h" sorts
        // after it. A null or non-String argument fails the cast, and a string with no digits
        // makes toFloat throw.
        val firstMillis = (first as String).filter { it.isDigit() }.toFloat().let {
            if (first.endsWith("m")) it * (60 * 1000L)
            else if (first.endsWith("h")) it * (60 * 60 * 1000L)
            else if (first.endsWith("d")) it * (24 * 60 * 60 * 1000L)
            else it.toLong()
        }.toLong()
        val secondMillis = (second as String).filter { it.isDigit() }.toFloat().let {
            if (second.endsWith("m")) it * (60 * 1000L)
            else if (second.endsWith("h")) it * (60 * 60 * 1000L)
            else if (second.endsWith("d")) it * (24 * 60 * 60 * 1000L)
            else it.toLong()
        }.toLong()
        return compareValues(firstMillis, secondMillis)
    }
}
