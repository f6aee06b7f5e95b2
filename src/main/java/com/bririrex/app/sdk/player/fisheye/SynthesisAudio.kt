/*
 * Builds the output's audio track offline: each segment of the timeline, from its entry in
 * segmentStartsMs to the next entry, is rendered frame by frame at 44.1 kHz stereo from a
 * PcmSource of the clip's own audio, of an external file, of both summed, or of neither. The
 * external part is scaled by its volume and by the whole-timeline fade. Blocks of up to 1024
 * frames go through queuePcm to an AAC encoder, and drain writes each encoded media frame to file
 * as size, pts, flags and bytes, picking up the output format on the way. Reader reads that file
 * back in the same order, so encode must have returned true before format or file are used.
 */
package com.bririrex.app.sdk.player.fisheye

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import com.bririrex.app.sdk.utils.VLog
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.nio.ByteOrder

/**
 * 合成的音轨：按每个片段的 [AudioConfig]（原声 / 静音 / 替换 / 混合外部音乐）逐段生成 PCM，
 * 外部音乐按淡入淡出处理后编码成 AAC，编码结果暂存到 [file]，视频编码时再交给 muxer。
 *
 * @param segmentStartsMs 每个片段音频在成片上的起点；一段持续到下一段起点，最后一段到 [totalMs]。
 */
internal class SynthesisAudio(
    private val clips: List<VideoClip>,
    private val segmentStartsMs: LongArray,
    private val totalMs: Long,
    private val fadeInMs: Long,
    private val fadeOutMs: Long,
    val file: File,
    private val isStopped: () -> Boolean,
) {
    /** AAC 编码器的输出格式；[encode] 成功后可用。 */
    var format: MediaFormat? = null
        private set

    /** 全部片段编码为 AAC；被停止时返回 false。 */
    fun encode(): Boolean {
        // The encoder is registered with resources as soon as it exists, so releaseAll in the
        // outer finally stops and releases it on every exit, including the early return when
        // isStopped turns true; stop sits in runCatching because configure or start may have
        // thrown first.
        val encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
        val resources = SynthesisResources(TAG)
        resources.add("encoder") {
            runCatching { encoder.stop() }
            encoder.release()
        }
        try {
            val encoderFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, CHANNELS)
            encoderFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
            encoderFormat.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE)
            // A full block is 1024 frames × 2 channels × 2 bytes = 4096 bytes, and the input size
            // asked for is twice that, 8192 bytes.
            encoderFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, FRAMES_PER_BLOCK * CHANNELS * 2 * 2)
            encoder.configure(encoderFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            encoder.start()
            DataOutputStream(file.outputStream().buffered()).use { out ->
                val totalFrames = totalMs * SAMPLE_RATE / 1000
                // block holds interleaved 16-bit samples (left, right) for up to 1024 frames;
                // sample receives one stereo frame at a time from a PcmSource.
                val block = ShortArray(FRAMES_PER_BLOCK * CHANNELS)
                val sample = FloatArray(2)
                // segment starts at -1, so output before segmentStartsMs[0] is silent and the
                // first frame at or past that start opens the first segment.
                var segment = -1
                var original: PcmSource? = null
                var external: PcmSource? = null
                var frame = 0L
                try {
                    // Example: totalMs 2500 gives 2500 × 44100 / 1000 = 110250 frames, which is
                    // 107 full blocks (109568 frames) followed by a last block of 682 frames.
                    while (frame < totalFrames) {
                        // Checked once per block; returning here still runs both finally blocks
                        // and the use block, so the sources, the file and the encoder are all
                        // closed.
                        if (isStopped()) return false
                        val count = minOf(FRAMES_PER_BLOCK.toLong(), totalFrames - frame).toInt()
                        for (i in 0 until count) {
                            // outputMs keeps the fraction of a millisecond, e.g. frame 1 is at
                            // 1000 / 44100 ≈ 0.0227 ms.
                            val outputMs = (frame + i) * 1000.0 / SAMPLE_RATE
                            // Moves to the next segment when its start is reached, opening its sources.
                            while (segment + 1 < clips.size && outputMs >= segmentStartsMs[segment + 1]) {
                                // Equal starts, or starts that fall within one frame, move past
                                // several segments here for one frame; each skipped segment's
                                // sources are opened and then closed again on the next pass.
                                segment++
                                original?.close()
                                external?.close()
                                val clip = clips[segment]
                                val mode = clip.audioConfig.mode
                                // The clip's own audio is decoded only in ORIGINAL and MIX modes,
                                // seeking to the clip start in microseconds with negative starts
                                // clamped to 0; a null result from open leaves that part silent.
                                original = if (mode == AudioMode.ORIGINAL || mode == AudioMode.MIX) {
                                    PcmSource.open(clip.path, clip.startTimeMs.coerceAtLeast(0L) * 1000)
                                } else null
                                val externalPath = clip.audioConfig.externalAudioPath
                                // External audio needs REPLACE or MIX mode and a non-empty path;
                                // in any other case external stays null and adds nothing.
                                external = if ((mode == AudioMode.REPLACE || mode == AudioMode.MIX) && !externalPath.isNullOrEmpty()) {
                                    PcmSource.open(externalPath, clip.audioConfig.externalStartMs.coerceAtLeast(0L) * 1000)
                                } else null
                            }
                            var left = 0f
                            var right = 0f
                            // While segment is still -1, the frame is left at 0 and written as
                            // silence.
                            if (segment >= 0) {
                                val clip = clips[segment]
                                val clipMs = (outputMs - segmentStartsMs[segment]).toLong()
                                original?.let {
                                    // The position inside the clip is mapped through the speed
                                    // sections to source time, and the fraction of outputMs is
                                    // added back in microseconds. Example: outputMs 10.5 in a
                                    // segment starting at 0 uses clipMs 10 for the mapping and
                                    // then adds 500 µs.
                                    val sourceMs = clip.startTimeMs.coerceAtLeast(0L) +
                                        OverlayTrack.sourceOffsetMs(clip.speedSections, clipMs)
                                    it.sampleAt(sourceMs * 1000 + ((outputMs % 1.0) * 1000).toLong(), sample)
                                    left += sample[0]
                                    right += sample[1]
                                }
                                external?.let {
                                    // External time runs at 1× from externalStartMs and ignores
                                    // speed sections: externalStartMs 2000 and 1.5 ms into the
                                    // segment requests (2000 + 1.5) × 1000 = 2001500 µs.
                                    it.sampleAt(((clip.audioConfig.externalStartMs + outputMs - segmentStartsMs[segment]) * 1000).toLong(), sample)
                                    val gain = clip.audioConfig.externalVolume * fadeAt(outputMs)
                                    left += sample[0] * gain
                                    right += sample[1] * gain
                                }
                            }
                            // The original and external signals are summed before conversion, so a
                            // mix above 1.0 saturates in toShort instead of wrapping.
                            block[i * 2] = toShort(left)
                            block[i * 2 + 1] = toShort(right)
                        }
                        frame += count
                        // pts is the first frame of this block in microseconds, e.g. the second
                        // block starts at 1024 × 1000000 / 44100 = 23219 µs; the end-of-stream
                        // flag goes only on the block that reaches totalFrames.
                        queuePcm(encoder, block, count, (frame - count) * 1_000_000L / SAMPLE_RATE, frame >= totalFrames, out)
                    }
                    // With totalMs at zero or below, the loop never runs, so an empty
                    // end-of-stream buffer is queued to let the encoder finish.
                    if (totalFrames <= 0) queuePcm(encoder, block, 0, 0L, true, out)
                } finally {
                    original?.close()
                    external?.close()
                }
                // This drain waits for the encoder's end-of-stream buffer, giving up after more
                // than 300 empty polls of 10 ms each, about 3 s.
                drain(encoder, out, endOfStream = true)
            }
            // The result is false when the encoder never reported an output format.
            return format != null
        } finally {
            resources.releaseAll()
        }
    }

    /** 外部音乐的淡入淡出系数（按成片时间）。 */
    private fun fadeAt(outputMs: Double): Float {
        // Example: fadeInMs 1000 at outputMs 250 gives 0.25; a fade length of 0 or below turns
        // that fade off.
        var gain = 1f
        if (fadeInMs > 0 && outputMs < fadeInMs) gain = (outputMs / fadeInMs).toFloat()
        val untilEnd = totalMs - outputMs
        // Example: totalMs 10000, fadeOutMs 2000, outputMs 9000 leaves 1000 ms and gives 0.5; the
        // smaller of the fade-in and fade-out gains wins where they overlap.
        if (fadeOutMs > 0 && untilEnd < fadeOutMs) gain = minOf(gain, (untilEnd / fadeOutMs).toFloat().coerceAtLeast(0f))
        return gain
    }

    /**
     * Scales by 32767 and clamps, so 1.0 gives 32767, -1.0 gives -32767, and 1.5 gives 49150,
     * which clamps to 32767.
     */
    private fun toShort(value: Float): Short =
        (value * Short.MAX_VALUE).toInt().coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()).toShort()

    /**
     * Loops until an input buffer is free, draining output between attempts so the encoder can
     * make room, then drains once more without waiting for end of stream.
     */
    private fun queuePcm(encoder: MediaCodec, block: ShortArray, frames: Int, ptsUs: Long, last: Boolean, out: DataOutputStream) {
        while (true) {
            val index = encoder.dequeueInputBuffer(TIMEOUT_US)
            if (index >= 0) {
                val buffer = encoder.getInputBuffer(index)!!
                buffer.clear()
                // Samples are written in native byte order as 16-bit PCM, frames × 2 shorts; with
                // frames 0 nothing is copied and the buffer is empty.
                buffer.order(ByteOrder.nativeOrder()).asShortBuffer().put(block, 0, frames * CHANNELS)
                encoder.queueInputBuffer(
                    index, 0, frames * CHANNELS * 2, ptsUs,
                    if (last) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0
                )
                break
            }
            drain(encoder, out, endOfStream = false)
        }
        drain(encoder, out, endOfStream = false)
    }

    /** 取出编码好的 AAC 帧写入暂存文件：size, ptsUs, flags, data。 */
    private fun drain(encoder: MediaCodec, out: DataOutputStream, endOfStream: Boolean) {
        // With endOfStream false it returns on the first poll that yields no buffer; with
        // endOfStream true it keeps polling, and each buffer received sets the idle count back to
        // 0.
        val info = MediaCodec.BufferInfo()
        var idleRounds = 0
        while (true) {
            val index = encoder.dequeueOutputBuffer(info, TIMEOUT_US)
            when {
                // This is the only place format is set, and encode's result depends on it.
                index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> format = encoder.outputFormat
                index < 0 -> {
                    if (!endOfStream || ++idleRounds > MAX_IDLE_ROUNDS) return
                }
                else -> {
                    idleRounds = 0
                    val buffer = encoder.getOutputBuffer(index)!!
                    // Empty buffers and codec-config buffers are released without being written,
                    // so the file holds only media frames.
                    if (info.size > 0 && info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG == 0) {
                        val bytes = ByteArray(info.size)
                        buffer.position(info.offset)
                        buffer.get(bytes)
                        // Each record is a 4-byte size, an 8-byte pts, 4-byte flags and then size
                        // bytes of data; Reader.next reads them in exactly this order.
                        out.writeInt(info.size)
                        out.writeLong(info.presentationTimeUs)
                        out.writeInt(info.flags)
                        out.write(bytes)
                    }
                    encoder.releaseOutputBuffer(index, false)
                    // The end-of-stream buffer ends the drain right away, whatever the idle count
                    // is.
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) return
                }
            }
        }
    }

    /** 读回暂存的 AAC 帧。 */
    class Reader(file: File) : AutoCloseable {
        /**
         * Call next before reading size, ptsUs, flags or data; the fields hold the most recent
         * record.
         */
        private val input = DataInputStream(file.inputStream().buffered())
        private var buffer = ByteArray(0)
        var size = 0
            private set
        var ptsUs = 0L
            private set
        var flags = 0
            private set
        /**
         * The array is reused and may be longer than size; only its first size bytes belong to the
         * current frame, and the next call overwrites them.
         */
        val data: ByteArray get() = buffer

        /** 读下一帧；没有了返回 false。 */
        fun next(): Boolean {
            size = try {
                input.readInt()
            } catch (e: java.io.EOFException) {
                return false
            }
            ptsUs = input.readLong()
            flags = input.readInt()
            // The buffer only grows, so a 600-byte frame after an 800-byte one reuses the 800-byte
            // array.
            if (buffer.size < size) buffer = ByteArray(size)
            input.readFully(buffer, 0, size)
            return true
        }

        override fun close() = input.close()
    }

    /** 一个文件的音轨解码为 PCM，按递增的时间取样（双声道浮点）。 */
    private class PcmSource private constructor(
        private val extractor: MediaExtractor,
        private val decoder: MediaCodec,
    ) {
        private val info = MediaCodec.BufferInfo()
        private var chunk = ShortArray(0)
        private var chunkFrames = 0
        private var chunkPtsUs = 0L
        private var channels = 2
        private var sampleRate = SAMPLE_RATE
        private var inputDone = false
        private var outputDone = false

        /**
         * Expects times that do not go down: it decodes forward until the current chunk covers
         * timeUs and never seeks back, so an earlier time reads silence.
         */
        fun sampleAt(timeUs: Long, out: FloatArray) {
            while (!outputDone && (chunkFrames == 0 || timeUs >= chunkEndUs())) {
                if (!decodeNext()) break
            }
            // Silence is returned before the first chunk, once the stream is done or decoding gave
            // up, and for times that fall before the current chunk.
            if (chunkFrames == 0 || timeUs < chunkPtsUs || timeUs >= chunkEndUs()) {
                out[0] = 0f
                out[1] = 0f
                return
            }
            // Example: chunkPtsUs 1000000 at 48000 Hz and timeUs 1010000 give index 10000 × 48000
            // / 1000000 = 480.
            val index = ((timeUs - chunkPtsUs) * sampleRate / 1_000_000L).toInt().coerceIn(0, chunkFrames - 1)
            out[0] = chunk[index * channels] / 32768f
            // A mono source gives channel 0 to both left and right.
            out[1] = chunk[index * channels + if (channels > 1) 1 else 0] / 32768f
        }

        /**
         * Example: 1024 frames at 44100 Hz add 23219 µs to chunkPtsUs.
         */
        private fun chunkEndUs(): Long = chunkPtsUs + chunkFrames * 1_000_000L / sampleRate

        /** 解出下一块 PCM；流结束返回 false。 */
        private fun decodeNext(): Boolean {
            // Input is fed without waiting (timeout 0) and output is polled for 10 ms per round,
            // until one non-empty PCM buffer comes out.
            var idleRounds = 0
            while (!outputDone) {
                if (!inputDone) {
                    val inIndex = decoder.dequeueInputBuffer(0)
                    if (inIndex >= 0) {
                        val size = extractor.readSampleData(decoder.getInputBuffer(inIndex)!!, 0)
                        if (size < 0) {
                            // When the extractor has no more samples, an empty end-of-stream
                            // buffer is queued once.
                            decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            decoder.queueInputBuffer(inIndex, 0, size, extractor.sampleTime, 0)
                            extractor.advance()
                        }
                    }
                }
                val index = decoder.dequeueOutputBuffer(info, TIMEOUT_US)
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    val format = decoder.outputFormat
                    // Channel count and rate come from the decoder's output format and drive frame
                    // indexing; clamping to at least 1 keeps chunkEndUs and the frame count from
                    // dividing by zero.
                    channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT).coerceAtLeast(1)
                    sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE).coerceAtLeast(1)
                    continue
                }
                if (index < 0) {
                    // After more than 300 empty polls it returns false, and sampleAt then gives
                    // silence for this call.
                    if (++idleRounds > MAX_IDLE_ROUNDS) return false
                    continue
                }
                // An end-of-stream buffer can still carry data, and that data is used as the last
                // chunk.
                if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) outputDone = true
                if (info.size > 0) {
                    val buffer = decoder.getOutputBuffer(index)!!
                    buffer.position(info.offset)
                    buffer.limit(info.offset + info.size)
                    val shorts = buffer.order(ByteOrder.nativeOrder()).asShortBuffer()
                    // chunk only grows; chunkFrames counts whole frames, e.g. 2048 shorts in
                    // stereo are 1024 frames.
                    if (chunk.size < shorts.remaining()) chunk = ShortArray(shorts.remaining())
                    val count = shorts.remaining()
                    shorts.get(chunk, 0, count)
                    chunkFrames = count / channels
                    chunkPtsUs = info.presentationTimeUs
                    decoder.releaseOutputBuffer(index, false)
                    return true
                }
                // Empty buffers are released and decoding goes on.
                decoder.releaseOutputBuffer(index, false)
            }
            return false
        }

        fun close() {
            // stop and release of the decoder are each wrapped, so a failure there still leaves
            // the extractor released.
            runCatching { decoder.stop() }
            runCatching { decoder.release() }
            extractor.release()
        }

        companion object {
            /** 文件没有音轨或无法解码时返回 null（该段按静音处理）。 */
            fun open(path: String, startUs: Long): PcmSource? {
                val extractor = MediaExtractor()
                var decoder: MediaCodec? = null
                return try {
                    extractor.setDataSource(path)
                    val track = OverlayTrack.findTrack(extractor, "audio/")
                    // A negative track index counts as no audio, and the caller then treats the
                    // segment as silent.
                    if (track < 0) {
                        extractor.release()
                        return null
                    }
                    extractor.selectTrack(track)
                    val format = extractor.getTrackFormat(track)
                    decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
                    decoder.configure(format, null, null, 0)
                    decoder.start()
                    // Seeks to the sync sample at or before startUs; any chunks before the
                    // requested time are decoded and passed over by sampleAt.
                    extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
                    PcmSource(extractor, decoder)
                } catch (e: Exception) {
                    VLog.e(TAG, "open audio failed: $path", e)
                    decoder?.release()
                    extractor.release()
                    null
                }
            }
        }
    }

    companion object {
        private const val TAG = "SynthesisAudio"
        const val SAMPLE_RATE = 44_100
        private const val CHANNELS = 2
        private const val BIT_RATE = 128_000
        private const val FRAMES_PER_BLOCK = 1024
        /**
         * Together with MAX_IDLE_ROUNDS this bounds each wait for codec output to about 300 × 10
         * ms = 3 s.
         */
        private const val TIMEOUT_US = 10_000L
        private const val MAX_IDLE_ROUNDS = 300
    }
}
