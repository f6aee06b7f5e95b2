package com.bririrex.app.sdk.player.fisheye

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat

/** Limits of the device's AVC encoder, used to keep a synthesized video's size and bit rate encodable. */
object AvcEncoderCapabilities {

    private val videoCapabilities: MediaCodecInfo.VideoCapabilities? by lazy {
        try {
            MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
                .filter { it.isEncoder && it.supportedTypes.any { t -> t.equals(MediaFormat.MIMETYPE_VIDEO_AVC, true) } }
                .firstNotNullOfOrNull { it.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC).videoCapabilities }
        } catch (e: RuntimeException) {
            null
        }
    }

    /** The bit rate within the encoder's range; unchanged when no encoder answers. */
    @JvmStatic
    fun clampBitRate(bitRate: Int): Int {
        val range = videoCapabilities?.bitrateRange ?: return bitRate
        return bitRate.coerceIn(range.lower, range.upper)
    }

    /**
     * The largest size of the same aspect, no larger than asked and aligned to the encoder's
     * alignment, that the encoder supports; null when no encoder answers or none fits.
     */
    @JvmStatic
    fun clampSize(width: Int, height: Int): IntArray? {
        val caps = videoCapabilities ?: return null
        if (width <= 0 || height <= 0) return null
        if (caps.isSizeSupported(width, height)) return intArrayOf(width, height)
        val wAlign = caps.widthAlignment.coerceAtLeast(2)
        val hAlign = caps.heightAlignment.coerceAtLeast(2)
        var scale = minOf(1f, caps.supportedWidths.upper / width.toFloat(), caps.supportedHeights.upper / height.toFloat())
        while (scale > 0.05f) {
            val w = (width * scale).toInt() / wAlign * wAlign
            val h = (height * scale).toInt() / hAlign * hAlign
            if (w > 0 && h > 0 && caps.isSizeSupported(w, h)) return intArrayOf(w, h)
            scale -= 0.02f
        }
        return null
    }
}
