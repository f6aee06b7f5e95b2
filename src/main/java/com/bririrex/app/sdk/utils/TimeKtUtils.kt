package com.bririrex.app.sdk.utils

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Kotlin time helpers: countdowns and repeating ticks on coroutines (main thread), day bounds and
 * date formatting.
 */
object TimeKtUtils {

    @JvmField
    val TIMEZONE_ZERO: TimeZone = TimeZone.getTimeZone("GMT+0")

    /**
     * Calls onTick with targetSec, targetSec - 1, ... 0, one interval apart, then onFinish(null).
     * Cancelling the returned job stops it without onFinish.
     */
    @JvmStatic
    @JvmOverloads
    fun countDown(
        targetSec: Int,
        onTick: (Int) -> Unit,
        onFinish: (Throwable?) -> Unit = {},
        interval: Long = 1000L,
        lifecycleScope: CoroutineScope = MainScope()
    ): Job = lifecycleScope.launch(Dispatchers.Main) {
        for (rest in targetSec downTo 0) {
            onTick(rest)
            if (rest > 0) delay(interval)
        }
        onFinish(null)
    }

    /** Calls onStep(0), onStep(1), ... every period for total steps, then onFinish(). */
    @JvmStatic
    @JvmOverloads
    fun timeSchedule(
        total: Int,
        onStep: (Int) -> Unit,
        onFinish: () -> Unit = {},
        period: Long = 1000L,
        scope: CoroutineScope = MainScope()
    ): Job = scope.launch(Dispatchers.Main) {
        for (step in 0 until total) {
            onStep(step)
            delay(period)
        }
        onFinish()
    }

    @JvmStatic
    fun getServerTime(): Long = com.bririrex.app.sdk.AppLib.getInstance().userMgr.serverTime

    fun getSimpleDateFormat(pattern: String): SimpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())

    @JvmStatic
    @JvmOverloads
    fun getFormattedTime(timeMs: Long, pattern: String = "yyyy-MM-dd HH:mm:ss"): String =
        getSimpleDateFormat(pattern).format(Date(timeMs))

    @JvmStatic
    fun getPureTimeFormat(pattern: String, timeMs: Long): String = getFormattedTime(timeMs, pattern)

    /** Seconds as "mm:ss" (minutes keep counting past 59). */
    @JvmStatic
    fun getSecondsToMinutes(seconds: Long): String {
        val s = seconds.coerceAtLeast(0)
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60)
    }

    @JvmStatic
    fun getSecondsToMinutes(seconds: Int): String = getSecondsToMinutes(seconds.toLong())

    /** Local midnight of the day holding timeMs (today by default). */
    @JvmStatic
    @JvmOverloads
    fun getStartTimeOfOneDay(timeMs: Long = System.currentTimeMillis()): Long {
        val c = Calendar.getInstance()
        c.timeInMillis = timeMs
        c.set(Calendar.HOUR_OF_DAY, 0)
        c.set(Calendar.MINUTE, 0)
        c.set(Calendar.SECOND, 0)
        c.set(Calendar.MILLISECOND, 0)
        return c.timeInMillis
    }

    /** Last millisecond of the day holding timeMs. */
    @JvmStatic
    fun getEndTimeOfOneDay(timeMs: Long): Long = getNextDayMs(timeMs) - 1

    @JvmStatic
    fun getNextDayMs(timeMs: Long): Long {
        val c = Calendar.getInstance()
        c.timeInMillis = getStartTimeOfOneDay(timeMs)
        c.add(Calendar.DAY_OF_MONTH, 1)
        return c.timeInMillis
    }

    @JvmStatic
    fun getPreDayMs(timeMs: Long): Long {
        val c = Calendar.getInstance()
        c.timeInMillis = getStartTimeOfOneDay(timeMs)
        c.add(Calendar.DAY_OF_MONTH, -1)
        return c.timeInMillis
    }
}

/**
 * Calls onNext with total, total - 1, ... 0, one interval apart, on the main thread of scope. An
 * exception thrown by onNext ends the count and goes to onError; cancelling the job stops it quietly.
 */
fun countDown(
    total: Int,
    onNext: (Int) -> Unit,
    onError: (Throwable) -> Unit = {},
    interval: Long = 1000L,
    scope: CoroutineScope = MainScope()
): Job = scope.launch(Dispatchers.Main) {
    try {
        for (sec in total downTo 0) {
            onNext(sec)
            if (sec > 0) delay(interval)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        onError(e)
    }
}
