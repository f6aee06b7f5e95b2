/*
 * Builds a 13-byte device reply carrying a command and a result, passes it to the shared camera
 * manager's IO-control entry, runs the main looper, and returns whatever channel reached
 * startPlayListener. The tests check that command 16 hands result 2 on as the channel and that
 * command 1 hands nothing on. Each test sets its own listener, and tearDown unregisters the
 * listener afterwards.
 */
package com.bririrex.app.sdk.utils

import android.app.Application
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The device's reply to a playback control: a start reply hands the opened AV channel to the page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlaybackStartReplyTest {

    /**
     * One manager instance is shared by every test in this class, so listener state lasts until
     * tearDown runs.
     */
    private val mgr = KYCameraMgr.getInstance()

    @After
    fun tearDown() = mgr.unregisterListener()

    /** command (bytes 0..3) and result (8..11) little-endian, then one type byte. */
    private fun reply(command: Int, result: Int): ByteArray {
        val b = ByteArray(13)
        for (i in 0..3) {
            // Example: command 16 sets byte 0 to 0x10 and bytes 1..3 to zero. Bytes 4..7 and the
            // type byte 12 are never written and stay zero.
            b[i] = (command shr (8 * i)).toByte()
            b[8 + i] = (result shr (8 * i)).toByte()
        }
        return b
    }

    private fun receive(command: Int, result: Int): Int? {
        var channel: Int? = null
        mgr.startPlayListener = { channel = it }
        val bytes = reply(command, result)
        mgr.KY_DidReceiveIOCtrlWithUid("UID1", 0, 795, bytes, bytes.size)
        // Running the main looper's queued tasks lets any callback posted there set channel before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle()
        return channel
    }

    @Test
    fun startReplyGivesChannel() {
        assertEquals(2, receive(16, 2))
    }

    @Test
    fun otherCommandsGiveNothing() {
        assertNull(receive(1, 2))
    }
}
