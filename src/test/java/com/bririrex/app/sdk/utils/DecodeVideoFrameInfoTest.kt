/*
 * Uses the camera manager singleton. Each test sets the speed and debug listeners to lambdas that
 * capture into local vars, calls decodeNormal once, then reads what the listeners received.
 * tearDown unregisters the listeners so the singleton keeps no captured locals into the next test.
 * runBlocking wraps each body, and the checks follow decodeNormal's return.
 */
package com.bririrex.app.sdk.utils

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The stream figures of the remote pages: speed events and the debug text (decodeNormal). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DecodeVideoFrameInfoTest {

    private val mgr = KYCameraMgr.getInstance()

    @After
    fun tearDown() = mgr.unregisterListener()

    @Test
    fun speedEventAndRelayText() = runBlocking {
        var speed: KYCameraMgr.TransferSpeedBean? = null
        var debug: Pair<Int, String>? = null
        mgr.speedListener = { speed = it }
        mgr.debugInfoListener = { channel, text -> debug = channel to text }

        // Of the fifteen arguments, the checks cover uid UID1, channel 3, the 1920 x 1080 size and
        // frame rate 25; the debug text is expected to name Relay for this set.
        mgr.decodeNormal("UID1", 1, 3, 1920, 1080, 25, 800, 0, 0, 0, 0, true, 7, 2, 5)

        assertEquals(3, speed!!.channel)
        assertEquals(25, speed!!.videoFPS)
        assertEquals("UID1", speed!!.uid)
        assertEquals(3, debug!!.first)
        // The size is expected in the text as one "videoWidth:… videoHeight:…" run separated by a
        // single space.
        assertTrue(debug!!.second.contains("connectMode:Relay"))
        assertTrue(debug!!.second.contains("videoWidth:1920 videoHeight:1080"))
    }

    @Test
    fun noUidNoSpeedButText() = runBlocking {
        var speed: KYCameraMgr.TransferSpeedBean? = null
        var debug: String? = null
        mgr.speedListener = { speed = it }
        mgr.debugInfoListener = { _, text -> debug = text }

        // With a null uid no speed event is expected, yet the debug text still arrives and names
        // connectMode None for these zero values.
        mgr.decodeNormal(null, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, false, 0, 0, 0)

        assertNull(speed)
        assertTrue(debug!!.contains("connectMode:None"))
    }
}
