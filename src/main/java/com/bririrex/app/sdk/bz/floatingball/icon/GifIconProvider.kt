/*
 * Plays a GIF from the app's assets as the ball icon, stretched to fill the view. The file is
 * decoded once at construction. If loading fails, or decoding yields nothing, movie is null and
 * draw returns without painting. Each draw picks a frame from the time elapsed since the first
 * painted frame, wrapped by the GIF's duration. It then asks for another frame while the view is
 * shown, so playback only continues through repeated draw calls.
 */
package com.bririrex.app.sdk.bz.floatingball.icon

import android.content.Context
import android.graphics.Canvas
import android.graphics.Movie
import android.os.SystemClock
import android.view.View
import com.bririrex.app.sdk.utils.VLog
import java.io.IOException

/**
 * 使用 Android 原生 Movie 加载 assets 目录下的GIF动图
 */
class GifIconProvider(context: Context, private val assetFileName: String) : IFloatingBallIconProvider {

    companion object {
        private const val TAG = "GifIconProvider"
        private const val DEFAULT_DURATION_MS = 1000
    }

    // 加载 GIF
    private val movie: Movie? = try {
        // Only an IOException from opening the asset is caught. Movie.decodeStream returns null
        // for data it cannot decode, and draw treats that the same as a failed load.
        context.assets.open(assetFileName).use { inputStream ->
            Movie.decodeStream(inputStream)
        }
    } catch (e: IOException) {
        VLog.e(TAG, "Failed to load GIF from assets: $assetFileName", e)
        null
    }

    // 原始宽高和时长
    private val movieWidth: Int = movie?.width() ?: 0
    private val movieHeight: Int = movie?.height() ?: 0
    /**
     * A still image or a failed load gives 0 here, and draw then falls back to
     * DEFAULT_DURATION_MS.
     */
    private val movieDuration: Int = movie?.duration() ?: 0

    // 记录动画开始时间
    private var movieStart: Long = 0L

    init {
        VLog.d(TAG, "GIF loaded: ${movieWidth}x${movieHeight}, duration=${movieDuration}ms")
    }

    override fun draw(canvas: Canvas, view: View) {
        if (movie == null || movieWidth <= 0 || movieHeight <= 0) return
        // 目标尺寸有效性校验
        if (view.width <= 0 || view.height <= 0) return

        val curTime = SystemClock.uptimeMillis()

        // 初始化开始时间
        if (movieStart == 0L) {
            // Zero marks "not started", so the clock begins at the first frame actually drawn, not
            // at construction.
            movieStart = curTime
        }

        // 防止除 0 或无效时长
        val duration = if (movieDuration > 0) movieDuration else DEFAULT_DURATION_MS
        // For example, with a duration of 1000 and 2350 ms elapsed, the frame shown is the one at
        // 350 ms.
        val gifTime = (curTime - movieStart) % duration

        movie.setTime(gifTime.toInt())

        // 自动拉伸缩放。
        val scaleX = view.width.toFloat() / movieWidth
        val scaleY = view.height.toFloat() / movieHeight

        // 保存状态
        canvas.save()

        // 应用缩放。
        canvas.scale(scaleX, scaleY)

        // 在(0,0)位置绘制gif，绘制原点是view的左上角。
        movie.draw(canvas, 0f, 0f)

        // 恢复状态
        canvas.restore()

        // 触发重绘以继续播放
        if (view.isShown) {
            // Once the view is hidden, no further frame is requested. movieStart is not reset, so
            // when playback resumes it jumps ahead by the hidden time.
            view.postInvalidateOnAnimation()
        }
    }
}
