/*
 * Keeps only the newest I420 frame from a producer so that a single reader can use it while new
 * frames keep arriving. Each offer copies the frame into a slot that is neither the published
 * ready slot nor the slot held by the reader, then makes it the ready slot, so unread frames are
 * dropped. acquireLatest hands the ready slot to the reader, and release must be called before
 * another frame can be acquired. One lock guards all slot state.
 */
package com.bririrex.app.sdk.player.fisheye

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 保存最近一帧 I420 数据，并用多个缓冲槽避免写入时覆盖正在读取的帧。
 */
class LatestI420FrameBuffer @JvmOverloads constructor(
    private val slotCount: Int = DEFAULT_SLOT_COUNT
) {

    private companion object {
        /**
         * With three slots, one can be ready and one held by the reader while a third is still
         * free, so acquireFreeSlot always finds a slot to write into.
         */
        const val MIN_SLOT_COUNT = 3
        const val DEFAULT_SLOT_COUNT = MIN_SLOT_COUNT
    }

    private val lock = Any()
    private var slots: Array<FrameSlot> = emptyArray()
    /**
     * Newest published frame not yet taken by the reader; it is set to null on acquire, so each
     * frame is handed out at most once.
     */
    private var readySlot: FrameSlot? = null
    /**
     * The slot the reader currently holds; writers skip it until release.
     */
    private var acquiredSlot: FrameSlot? = null

    init {
        require(slotCount >= MIN_SLOT_COUNT) { "At least three I420 frame slots are required" }
    }

    fun offer(data: ByteArray, width: Int, height: Int): Boolean {
        // A negative size covers bad or odd dimensions; a short input array is also rejected
        // instead of copying a partial frame.
        val size = computeI420Size(width, height)
        if (size <= 0 || data.size < size) {
            return false
        }
        synchronized(lock) {
            val slot = acquireFreeSlot(size) ?: return false
            // Resets position and limit to full capacity before the copy; publishSlot flips the
            // buffer afterwards.
            slot.buffer.clear()
            slot.buffer.put(data, 0, size)
            publishSlot(slot, size, width, height)
            return true
        }
    }

    fun offer(data: ByteBuffer, width: Int, height: Int): Boolean {
        val size = computeI420Size(width, height)
        if (size <= 0 || data.remaining() < size) {
            return false
        }
        // The copy runs on a duplicate, so the caller's position and limit stay unchanged; the
        // limit bounds the copy to exactly one frame.
        val src = data.duplicate()
        src.limit(src.position() + size)
        synchronized(lock) {
            val slot = acquireFreeSlot(size) ?: return false
            slot.buffer.clear()
            slot.buffer.put(src)
            publishSlot(slot, size, width, height)
            return true
        }
    }

    fun acquireLatest(): Frame? {
        synchronized(lock) {
            // Only one frame may be out at a time; this returns null until release is called.
            if (acquiredSlot != null) return null
            val slot = readySlot ?: return null
            readySlot = null
            acquiredSlot = slot
            // A read-only view with its own position and limit, covering exactly the frame's
            // bytes.
            val view = slot.buffer.asReadOnlyBuffer()
            view.position(0)
            view.limit(slot.dataSize)
            return Frame(slot, view, slot.width, slot.height)
        }
    }

    fun release(frame: Frame) {
        synchronized(lock) {
            // Compared by identity, so releasing a stale or foreign frame does nothing.
            if (acquiredSlot === frame.token) {
                acquiredSlot = null
            }
        }
    }

    fun clear() {
        synchronized(lock) {
            readySlot = null
        }
    }

    private fun acquireFreeSlot(requiredCapacity: Int): FrameSlot? {
        ensureSlots(requiredCapacity)
        return slots.firstOrNull { slot ->
            slot !== readySlot && slot !== acquiredSlot
        }
    }

    /**
     * All slots are rebuilt at the new size when any slot is too small, for example going from
     * 640x480 (460800 bytes) to 1280x720 (1382400 bytes). The ready frame is dropped, but the
     * acquired slot stays valid for the reader. Smaller frames reuse the existing slots.
     */
    private fun ensureSlots(requiredCapacity: Int) {
        val current = slots
        if (current.size != slotCount || current.any { it.buffer.capacity() < requiredCapacity }) {
            slots = Array(slotCount) { FrameSlot(requiredCapacity) }
            readySlot = null
        }
    }

    private fun publishSlot(slot: FrameSlot, dataSize: Int, width: Int, height: Int) {
        slot.buffer.flip()
        slot.dataSize = dataSize
        slot.width = width
        slot.height = height
        readySlot = slot
    }

    /**
     * The Y plane takes width*height bytes and the two quarter-size chroma planes add half that.
     * For example, 1920x1080 gives 2073600 + 1036800 = 3110400. Odd sizes are rejected, and Long
     * math catches overflow.
     */
    private fun computeI420Size(width: Int, height: Int): Int {
        if (width <= 0 || height <= 0 || width and 1 != 0 || height and 1 != 0) {
            return -1
        }
        val size = width.toLong() * height.toLong()
        val totalSize = size + size / 2
        return if (totalSize <= Int.MAX_VALUE) totalSize.toInt() else -1
    }

    private class FrameSlot(capacity: Int) {
        val buffer: ByteBuffer = ByteBuffer.allocateDirect(capacity).order(ByteOrder.nativeOrder())
        var width = 0
        var height = 0
        var dataSize = 0
    }

    /**
     * token is the slot itself and is matched by release.
     */
    class Frame(
        internal val token: Any,
        val buffer: ByteBuffer,
        val width: Int,
        val height: Int
    )
}
