/*
 * Renders a view into a bitmap and sizes bitmaps for an AVC encoder. getSupportBitmap checks once
 * whether an encoder accepts the bitmap's even-trimmed size, caches the answer, and returns either
 * a full-size mutable copy or a copy scaled down.
 */
package com.bririrex.app.ui.device.utils.track

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.view.View
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object YapVideoUtils {
    /**
     * Null until the first getSupportBitmap call. Shared by all later calls, so the first bitmap's
     * size decides the answer for every later one.
     */
    private var supportFullBitmap: Boolean? = null

    /**
     * Convert view to bitmap
     * @param view the view to render
     * @return [Bitmap]
     */
    @JvmStatic
    @JvmOverloads
    fun convertViewToBitmap(
        view: View,
        targetWidth: Int = view.measuredWidth,
        targetHeight: Int = view.measuredHeight
    ): Bitmap {
        // Destroying the cache first makes buildDrawingCache render current content instead of
        // returning an old cache.
        view.destroyDrawingCache()
        view.buildDrawingCache()
        // The fallback defaults to the measured size, so an unmeasured view gives zero sizes and
        // createBitmap throws.
        return view.drawingCache ?: let {
            Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888).also {
                view.draw(Canvas(it))
            }
        }
    }

    @JvmStatic
    fun getSupportBitmap(srcBitmap: Bitmap): Bitmap {
        // Odd sides lose one pixel only for the probe, so 1081x721 is checked as 1080x720. The
        // returned bitmap keeps the source size.
        val srcW = if (srcBitmap.width % 2 != 0) srcBitmap.width - 1 else srcBitmap.width
        val srcH = if (srcBitmap.height % 2 != 0) srcBitmap.height - 1 else srcBitmap.height
        val mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, srcW, srcH)
        // Bit rate equals the pixel count, so 1080x720 gives 777600.
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, srcW * srcH)
        // An encoder's configure needs frame rate, color format and key-frame interval; these are
        // the track video encoder's (30 fps, surface input).
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30)
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
        // Probe once whether the AVC encoder accepts frames of the full bitmap size
        if (supportFullBitmap == null)
            // Any exception from creating or configuring the codec makes getOrNull return null,
            // which stores false. The finally block releases the codec even when configure throws.
            supportFullBitmap = runCatching {
                val mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
                try {
                    mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                } finally {
                    mediaCodec.release()
                }
                true
            }.getOrNull() == true
        return if (supportFullBitmap != false) {
            srcBitmap.copy(Bitmap.Config.ARGB_8888, true)
        } else {
            // Each side shrinks to 82% with filtering, so 1000x500 becomes 820x410.
            val matrix = Matrix().apply { postScale(0.82F, 0.82F) }
            Bitmap.createBitmap(
                srcBitmap,
                0,
                0,
                srcBitmap.width,
                srcBitmap.height,
                matrix,
                true
            )
        }
    }
}
