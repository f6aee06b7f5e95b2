/*
 * Takes one video frame near a given time, letterboxes it on black into a cover of the requested
 * size, and saves it to a file, returning whether the save worked. extract validates its input,
 * reads the frame with MediaMetadataRetriever, passes it to fitToCover, writes the result through
 * ImgUtils, and in every case releases the retriever and recycles both bitmaps.
 */
package com.bririrex.app.ui.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import com.bririrex.app.sdk.utils.ImgUtils
import com.bririrex.app.sdk.utils.StringUtils
import com.bririrex.app.sdk.utils.VLog
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

object ShareCoverFrame {
    private const val TAG = "ShareCoverFrame"

    @JvmStatic
    fun extract(
        videoPath: String?,
        coverPath: String?,
        seekTimeMs: Long,
        coverWidth: Int,
        coverHeight: Int
    ): Boolean {
        // Empty paths or a non-positive size return false before any retriever is created.
        if (StringUtils.isEmpty(videoPath) || StringUtils.isEmpty(coverPath) || coverWidth <= 0 || coverHeight <= 0) {
            return false
        }
        val retriever = MediaMetadataRetriever()
        var raw: Bitmap? = null
        var output: Bitmap? = null
        try {
            retriever.setDataSource(videoPath)
            // Negative seek times are clamped to zero; the retriever takes microseconds, so
            // milliseconds are multiplied by 1000.
            val timeUs = max(0L, seekTimeMs) * 1_000L
            raw = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST)
            if (raw == null) {
                // If the closest-frame lookup returns null, this retries with the default seek
                // option before giving up.
                raw = retriever.getFrameAtTime(timeUs)
            }
            if (raw == null) {
                return false
            }
            output = fitToCover(raw, coverWidth, coverHeight)
            val ok = ImgUtils.saveBitmapToFile(output, coverPath)
            VLog.d(TAG, "extract cover, saved = $ok, seek = $seekTimeMs, video = $videoPath")
            return ok
        } catch (e: Throwable) {
            VLog.e(TAG, "extract cover failed, video = $videoPath", e)
            return false
        } finally {
            try {
                retriever.release()
            } catch (e: Exception) {
            }
            recycle(raw)
            // The identity check keeps the same bitmap from being recycled twice.
            if (output !== raw) {
                recycle(output)
            }
        }
    }

    /**
     * Scales the source to fit wholly inside width by height, keeping its aspect ratio, and
     * centers it on black. For example, 1920x1080 into 400x400 gives scale 0.2083, a 400x225 draw
     * size, and dst (0, 87, 400, 312).
     */
    private fun fitToCover(source: Bitmap, width: Int, height: Int): Bitmap {
        val canvas = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val c = Canvas(canvas)
        c.drawColor(Color.BLACK)

        val scale = min(width * 1f / source.width, height * 1f / source.height)
        val drawWidth = (source.width * scale).roundToInt()
        val drawHeight = (source.height * scale).roundToInt()
        val left = (width - drawWidth) / 2
        val top = (height - drawHeight) / 2
        val dst = Rect(left, top, (width + drawWidth) / 2, (height + drawHeight) / 2)
        c.drawBitmap(source, null, dst, Paint(Paint.FILTER_BITMAP_FLAG))
        return canvas
    }

    private fun recycle(b: Bitmap?) {
        if (b != null && !b.isRecycled) {
            b.recycle()
        }
    }
}
