/*
 * Builds a started video decoder for a MediaFormat. It tries the platform default for the format's
 * MIME type first, then every other decoder that MediaCodecList lists for that type. create drives
 * the search, and findFallbackDecoders supplies the ordered fallback names. Each candidate goes
 * through configureAndStart, the single configure-and-start step, which releases the codec if
 * either call throws. The returned codec is already configured with the surface and started, and
 * the caller owns it; if every candidate fails, the last recorded exception is thrown.
 */
package com.bririrex.app.sdk.player.fisheye

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.os.Build
import android.view.Surface
import com.bririrex.app.sdk.utils.VLog
import java.util.Locale

/**
 * 解码器创建工具。
 *
 * 先创建、再配置、再启动，失败后换下一个候选。
 */
internal object FisheyeVideoDecoders {

    private const val TAG = "FisheyeDecoders"

    /** 根据 [MediaFormat] 创建解码器并绑定 [surface]，调用方负责后续 release。 */
    fun create(format: MediaFormat, surface: Surface?): MediaCodec {
        val mime = format.getString(MediaFormat.KEY_MIME)
            ?: throw IllegalArgumentException("format has no mime: $format")

        // 先尝试系统默认解码器。
        var defaultCodec: MediaCodec? = null
        var lastError: Exception? = null
        try {
            defaultCodec = MediaCodec.createDecoderByType(mime)
        } catch (e: Exception) {
            lastError = e
            VLog.e(TAG, "create default decoder failed, mime=$mime", e)
        }
        // The default codec's name, when readable, becomes the exclusion passed to
        // findFallbackDecoders, so the loop does not retry the decoder that just failed. If
        // creation failed or reading the name throws, it stays null and nothing is excluded.
        var codecName: String? = null
        defaultCodec?.let { codec ->
            codecName = runCatching { codec.name }.getOrNull()
            val startError = configureAndStart(codec, codecName, format, surface)
            if (startError == null) {
                return codec
            }
            lastError = startError
        }

        for (fallback in findFallbackDecoders(mime, format, codecName)) {
            // A candidate that cannot even be created is skipped without logging, but its
            // exception still becomes lastError.
            val codec = try {
                MediaCodec.createByCodecName(fallback)
            } catch (e: Exception) {
                lastError = e
                continue
            }
            val startError = configureAndStart(
                codec,
                fallback,
                format,
                surface,
            )
            if (startError == null) {
                VLog.i(TAG, "fallback decoder in use: $fallback, ${describeFormat(format)}")
                return codec
            }
            lastError = startError
        }
        throw (lastError ?: RuntimeException("no usable decoder for ${mime}, ${describeFormat(format)}"))
    }

    /**
     * Returns null on success or the caught exception on failure. On failure the codec has already
     * been released, so the caller must not use it again. configure and start share one try
     * because either can throw for a format the codec rejects.
     */
    private fun configureAndStart(
        codec: MediaCodec,
        name: String?,
        format: MediaFormat,
        surface: Surface?,
    ): Exception? {
        return try {
            codec.configure(format, surface, null, 0)
            codec.start()
            null
        } catch (e: Exception) {
            VLog.e(
                TAG,
                "start decoder failed: ${name ?: "unknown"}, ${describeFormat(format)}${describeCodecError(e)}",
                e,
            )
            // The release is wrapped so that a codec in a broken state cannot replace the original
            // error with a new one.
            runCatching { codec.release() }
            e
        }
    }

    /** 查询 MediaCodecList 中能声明 [mime] 的候选解码器。尺寸支持 / 硬件解码只用于排序。 */
    private fun findFallbackDecoders(
        mime: String,
        format: MediaFormat,
        exclude: String?,
    ): List<String> {
        // Missing or unreadable dimensions come back as -1, which makes supportsSize false for
        // every candidate, so ordering then rests on the hardware flag alone.
        val width = getFormatInt(format, MediaFormat.KEY_WIDTH)
        val height = getFormatInt(format, MediaFormat.KEY_HEIGHT)

        val codecInfos = try {
            MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos
        } catch (e: Exception) {
            VLog.e(TAG, "query MediaCodecList failed", e)
            // A failed query yields no fallbacks, so create goes straight to throwing its last
            // error.
            return emptyList()
        }
        return codecInfos
            .asSequence()
            .filter { !it.isEncoder && it.name != exclude && !it.name.endsWith(".secure") }
            .filter { codecInfo ->
                codecInfo.supportedTypes.any { it.equals(mime, ignoreCase = true) }
            }
            .map { codecInfo ->
                Triple(
                    codecInfo.name,
                    supportsSize(codecInfo, mime, width, height),
                    isHardwareDecoder(codecInfo),
                )
            }
            .sortedWith(
                compareByDescending<Triple<String, Boolean, Boolean>> { it.second }
                    .thenByDescending { it.third },
            )
            .map { it.first }
            .toList()
    }

    private fun supportsSize(
        codecInfo: MediaCodecInfo,
        mime: String,
        width: Int,
        height: Int,
    ): Boolean {
        // Unknown or non-positive dimensions count as unsupported.
        if (width <= 0 || height <= 0) return false
        // A codec without video capabilities, or whose capability lookup throws, is treated as not
        // supporting the size.
        return try {
            codecInfo.getCapabilitiesForType(mime)
                .videoCapabilities
                ?.isSizeSupported(width, height)
                ?: false
        } catch (e: Exception) {
            false
        }
    }

    private fun isHardwareDecoder(codecInfo: MediaCodecInfo): Boolean {
        // Below API 29 there is no isHardwareAccelerated flag, so names starting with omx.google.
        // or c2.android. count as software and every other name counts as hardware.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            codecInfo.isHardwareAccelerated
        } else {
            val name = codecInfo.name.lowercase(Locale.ROOT)
            !name.startsWith("omx.google.") && !name.startsWith("c2.android.")
        }
    }

    private fun describeCodecError(error: Exception): String {
        // Only CodecException carries the extra error fields; any other exception adds nothing to
        // the log line.
        if (error !is MediaCodec.CodecException) return ""
        return ", errorCode=${error.errorCode}" +
            ", recoverable=${error.isRecoverable}" +
            ", transient=${error.isTransient}" +
            ", diagnosticInfo=${error.diagnosticInfo}"
    }

    private fun describeFormat(format: MediaFormat): String {
        val mime = format.getString(MediaFormat.KEY_MIME)
        val width = getFormatInt(format, MediaFormat.KEY_WIDTH)
        val height = getFormatInt(format, MediaFormat.KEY_HEIGHT)
        // Example: 1920 and 1080 give "video/avc 1920x1080". A missing size gives just the MIME,
        // which prints as null when the MIME key is absent.
        return if (width > 0 && height > 0) "$mime ${width}x$height" else "$mime"
    }

    private fun getFormatInt(format: MediaFormat, key: String): Int {
        return try {
            // A key stored with a non-integer type makes getInteger throw, which is mapped to -1
            // just like an absent key.
            if (format.containsKey(key)) format.getInteger(key) else -1
        } catch (e: Exception) {
            -1
        }
    }
}
