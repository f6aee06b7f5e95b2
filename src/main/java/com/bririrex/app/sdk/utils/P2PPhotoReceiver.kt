/*
 * Runs a worker thread that opens an AV client channel on an existing session, reads file frames
 * from it, and rebuilds each file under a fresh random subdirectory of the given directory. The
 * four native calls sit behind Transport, with AvapiTransport as the default. run owns the receive
 * loop. shutdown may be called from any thread, and connectionLock hands the channel index between
 * the two. Each finished file goes to onFile, and onClosed fires once when the thread ends; a
 * non-reusable receiver stops after its first file.
 */
package com.bririrex.app.sdk.utils

import android.os.SystemClock
import com.tutk.IOTC.AVAPIs
import com.tutk.IOTC.St_AVClientStartInConfig
import com.tutk.IOTC.St_AVClientStartOutConfig
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

class P2PPhotoReceiver(
    val sessionId: Int,
    val channel: Int,
    private val password: String,
    private val directory: File,
    private val reusable: Boolean,
    private val transport: Transport = AvapiTransport(),
    private val onFile: (P2PPhotoReceiver, String, File) -> Unit,
    private val onClosed: (P2PPhotoReceiver, Throwable?) -> Unit,
    private val log: (String) -> Unit = {}
) : Thread("P2PPhoto-$sessionId-$channel") {

    // Snapshot of the file being received; updatedAtMs comes from the elapsedRealtime clock, not
    // wall time.
    data class Progress(
        val name: String,
        val received: Long,
        val total: Long,
        val updatedAtMs: Long
    )

    // start returns a channel index, and a negative value means failure. receive fills data and
    // info and describes the result as a Frame.
    interface Transport {
        fun start(sessionId: Int, channel: Int, password: String): Int
        fun receive(index: Int, data: ByteArray, info: ByteArray): Frame
        fun stop(index: Int)
        fun exit(sessionId: Int, channel: Int)
    }

    // size is either a byte count or a negative error code; requiredSize is the buffer size that
    // receive reports as needed.
    data class Frame(val size: Int, val infoSize: Int, val requiredSize: Int = 0, val number: Int = -1)

    private class AvapiTransport : Transport {
        /**
         * These one-element arrays act as out-parameters and are reused by every receive call, so
         * one instance should serve only one receiving thread.
         */
        private val actualSize = IntArray(1)
        private val expectedSize = IntArray(1)
        private val infoSize = IntArray(1)
        private val frameNumber = IntArray(1)

        override fun start(sessionId: Int, channel: Int, password: String): Int {
            val input = St_AVClientStartInConfig().apply {
                iotc_session_id = sessionId
                iotc_channel_id = channel
                timeout_sec = 30
                account_or_identity = "admin"
                password_or_token = password
                resend = 1
                security_mode = 2
                auth_type = 0
            }
            return AVAPIs.avClientStartEx(input, St_AVClientStartOutConfig())
        }

        override fun stop(index: Int) {
            AVAPIs.avClientStop(index)
        }

        override fun exit(sessionId: Int, channel: Int) {
            AVAPIs.avClientExit(sessionId, channel)
        }

        override fun receive(index: Int, data: ByteArray, info: ByteArray): Frame {
            val size = AVAPIs.avRecvFrameData2(
                index, data, data.size, actualSize, expectedSize, info, info.size, infoSize, frameNumber
            )
            return Frame(size, infoSize[0], expectedSize[0], frameNumber[0])
        }
    }

    // Guards the stopped transition and avIndex together; an avIndex of -1 means no channel has
    // been handed over.
    private val connectionLock = Any()
    @Volatile private var stopped = false
    private var avIndex = -1
    @Volatile var progress: Progress? = null
        private set

    val isReceiving: Boolean get() = isAlive && !stopped

    override fun run() {
        var output: FileOutputStream? = null
        var part: File? = null
        var failure: Throwable? = null
        try {
            // A shutdown before start still reaches finally, so onClosed fires anyway.
            if (stopped) return
            val index = transport.start(sessionId, channel, password)
            if (index < 0) throw IOException("avClientStartEx failed: $index")
            // Either shutdown sees the stored index and stops it, or run sees stopped here and
            // stops the index itself, so a stop racing with start never leaves the index
            // unstopped.
            val stoppedAfterStart = synchronized(connectionLock) { if (stopped) { transport.stop(index); true } else { avIndex = index; false } }
            if (stoppedAfterStart) return
            log("photo receiver started: sid=$sessionId channel=$channel avIndex=$index reusable=$reusable")
            var payload = ByteArray(300 * 1024)
            val info = ByteArray(80)
            var currentName: String? = null
            var expectedSize = 0L
            var received = 0L

            while (!stopped) {
                val frame = transport.receive(index, payload, info)
                // receive may block, so stopped is checked again before its result is used.
                if (stopped) return
                when {
                    // no data ready yet
                    frame.size == -20012 -> sleep(4)
                    // payload buffer too small: grow it up to 4 MiB and retry
                    frame.size == -20001 &&
                        frame.requiredSize > payload.size && frame.requiredSize <= 4 * 1024 * 1024 ->
                        payload = ByteArray(frame.requiredSize)
                    // Any other negative code is fatal, including -20001 when the required size is
                    // not larger than the buffer or exceeds 4 MiB.
                    frame.size < 0 -> throw IOException("avRecvFrameData2 failed: ${frame.size}")
                    else -> {
                        // At least 73 info bytes are needed because the end flag is read at offset
                        // 72.
                        if (frame.infoSize < 73 || frame.size > payload.size) {
                            throw IOException("Invalid file frame length")
                        }
                        // Frame info: 64-byte NUL-padded name, file size at 64, frame size at 68, end flag at 72
                        val metadata = ByteBuffer.wrap(info).order(ByteOrder.LITTLE_ENDIAN)
                        // For example, "a.jpg" followed by a NUL gives length 5; a name with no
                        // NUL takes all 64 bytes.
                        val nameLength = (0 until 64).firstOrNull { info[it] == 0.toByte() } ?: 64
                        val name = String(info, 0, nameLength, Charsets.US_ASCII)
                        // The mask reads the value as unsigned, so 0xFFFFFFFF becomes 4294967295
                        // rather than -1.
                        val fileSize = metadata.getInt(64).toLong() and 0xffffffffL
                        val frameSize = metadata.getInt(68).toLong() and 0xffffffffL
                        val endFlag = info[72].toInt() and 0xff
                        // Rejecting separators, ".", and ".." keeps the name inside the session
                        // directory.
                        if (name.isBlank() || name == "." || name == ".." ||
                            name.contains('/') || name.contains('\\') ||
                            fileSize == 0L || frameSize != frame.size.toLong()
                        ) {
                            throw IOException("Invalid file frame metadata")
                        }
                        // An empty end frame with no file open is skipped.
                        if (frame.size == 0 && endFlag == 1 && output == null) continue
                        if (output == null) {
                            // A random directory per file means two files with the same name never
                            // collide.
                            val sessionDir = File(directory, UUID.randomUUID().toString())
                            if (!sessionDir.mkdirs()) throw IOException("Cannot create photo directory")
                            part = File(sessionDir, "$name.part")
                            output = FileOutputStream(part)
                            currentName = name
                            expectedSize = fileSize
                            received = 0L
                        }
                        // Example: with expectedSize 1000 and received 900, a 200-byte frame gives
                        // 1100, which exceeds 1000 and throws.
                        if (currentName != name || expectedSize != fileSize || received + frameSize > expectedSize) {
                            throw IOException("File changed or exceeded its declared size")
                        }
                        output.write(payload, 0, frame.size)
                        received += frame.size
                        if (frame.size > 0) {
                            progress = Progress(name, received, expectedSize, SystemClock.elapsedRealtime())
                            log("photo data: sid=$sessionId channel=$channel file=$name bytes=$received/$expectedSize frame=${frame.number}")
                        }
                        // An end flag that arrives before all declared bytes fails the file.
                        if (endFlag == 1 && received != expectedSize) throw IOException("Incomplete photo at endFlag")
                        // Completion is decided by byte count, with or without the end flag.
                        if (received == expectedSize) {
                            output.close()
                            output = null
                            if (checkNotNull(part).length() != expectedSize) throw IOException("Photo size mismatch on disk")
                            val target = File(part!!.parentFile, name)
                            // Renaming within the same directory drops the .part suffix.
                            if (!part!!.renameTo(target)) throw IOException("Cannot finalize photo")
                            log("photo complete: sid=$sessionId channel=$channel avIndex=$index file=$name bytes=$received percent=100 endFlag=$endFlag")
                            // onFile runs on this thread, and an exception it throws ends the
                            // receiver through the catch below.
                            onFile(this, name, target)
                            if (!reusable) break
                            expectedSize = 0L
                            currentName = null
                            received = 0L
                            // Clearing part stops finally from deleting a finished file.
                            part = null
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // An exception after stop, such as an interrupted sleep, counts as a normal close, so
            // failure stays null.
            if (!stopped) {
                failure = e
            }
        } finally {
            // Cleanup order is close the stream, delete any partial file, shut down the channel (a
            // no-op if already stopped), then notify.
            runCatching { output?.close() }
            part?.delete()
            val shutdownFailure = runCatching { shutdown() }.exceptionOrNull()
            // A receive error takes precedence over an error from shutdown.
            val finalFailure = failure ?: shutdownFailure
            val finishedProgress = progress
            log("photo receiver closed: sid=$sessionId channel=$channel reason=${finalFailure?.message ?: "closed"} file=${finishedProgress?.name} bytes=${finishedProgress?.received ?: 0}/${finishedProgress?.total ?: 0}")
            onClosed(this, finalFailure)
        }
    }

    // Only the first call acts. The index is swapped to -1 under the lock and stopped outside it.
    // If no index was stored yet, exit is called on the session and channel instead, and interrupt
    // wakes a thread that is sleeping.
    fun shutdown() {
        val index = synchronized(connectionLock) {
            if (stopped) return
            stopped = true
            avIndex.also { avIndex = -1 }
        }
        if (index >= 0) transport.stop(index) else transport.exit(sessionId, channel)
        interrupt()
    }
}
