/*
 * Unwraps a circular fisheye bitmap into a flat image on a dedicated GL thread, using an offscreen
 * PixelBuffer. Callers on other threads post a task to that thread and block until it finishes or
 * the timeout passes. On the GL thread, the buffer is kept and reused while the output size stays
 * the same. A new renderer is built from the clip on every call, and the previous one is released.
 * Every render restarts an idle timer; if it fires, the buffer and the last renderer are destroyed
 * and are rebuilt on the next call.
 */
package com.bririrex.app.ui.util

import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import com.bririrex.app.VApplication
import com.bririrex.app.sdk.player.fisheye.FisheyeFBRenderer
import com.bririrex.app.sdk.player.fisheye.FisheyeLRRenderer
import com.bririrex.app.sdk.player.fisheye.FisheyeNormalRenderer
import com.bririrex.app.sdk.player.fisheye.FisheyePartialRenderer
import com.bririrex.app.sdk.player.fisheye.IFisheyeRenderer
import com.bririrex.app.sdk.player.fisheye.UnwrapMode
import com.bririrex.app.sdk.player.fisheye.VideoClip
import com.bririrex.app.sdk.utils.VLog
import jp.co.cyberagent.android.gpuimage.PixelBuffer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * 鱼眼缓存图的离屏渲染器：在无 EGL 上下文的线程也能“展开”圆形鱼眼图片。
 *
 * 渲染流程基于 gpuimage 的 [PixelBuffer] 离屏管线：
 *
 * - 创建一个常驻的 [PixelBuffer]，所有 GL 调用都在专用的 GL 线程里执行；
 * - renderer 在每次 [render] 调用时按 clip 参数重新创建；
 * - 闲置一段时间未再调用 [render] 时释放 GL 资源。
 */
object FisheyeThumbRenderer {
    /**
     * 将圆形鱼眼图展开；非 GL 线程调用时同步等待 GL 线程的结果。
     *
     * @param src     原始缓存图（圆形鱼眼图）。
     * @param clip    用于展开的参数（展开模式、翻转、视角、缩放、平移等）。
     * @param outWidth / outHeight 渲染输出尺寸。
     * @return 渲染后的展开图；失败、超时或被中断返回 null。
     */
    fun render(src: Bitmap, clip: VideoClip, outWidth: Int, outHeight: Int): Bitmap? {
        // Invalid input returns null before any GL thread is created or used.
        if (src.isRecycled || outWidth <= 0 || outHeight <= 0) return null
        // 已在 GL 线程：直接渲染，避免 post 后等待自身造成死锁
        if (Thread.currentThread().name == GL_THREAD_NAME) {
            // The check goes only by thread name, so any thread named GL_THREAD_NAME takes this
            // direct path.
            return renderOnGlThread(src, clip, outWidth, outHeight)
        }
        val ref = AtomicReference<Bitmap?>()
        val latch = CountDownLatch(1)
        // The latch is counted down in finally, so the caller wakes even when rendering throws.
        val posted = glHandler.post {
            try {
                ref.set(renderOnGlThread(src, clip, outWidth, outHeight))
            } finally {
                latch.countDown()
            }
        }
        if (!posted) {
            VLog.e(TAG, "post render task failed")
            return null
        }
        try {
            // A timeout does not cancel the posted task: it still runs later on the GL thread, and
            // its result is left in ref with no reader.
            if (!latch.await(RENDER_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                VLog.e(TAG, "render timeout, mode = ${clip.unwrapMode}")
                return null
            }
        } catch (e: InterruptedException) {
            // The interrupt flag is restored so that callers further up can still see the
            // interruption.
            Thread.currentThread().interrupt()
            return null
        }
        return ref.get()
    }

    // ===== 内部实现 =====
    private const val TAG = "FisheyeThumbRenderer"
    private const val GL_THREAD_NAME = "fisheye_thumb_gl"
    /** 渲染等待超时（同步模式），避免 UI 线程被异常长阻塞 */
    private const val RENDER_TIMEOUT_MS = 10_000L
    /** 闲置超时未再调用 render，则释放 GL 资源，下次再建 */
    private const val IDLE_RELEASE_MS = 30_000L

    /** GL 工作线程：所有 GL 调用（PixelBuffer init / destroy / renderer 调用）都在这条线程执行 */
    private val glHandler: Handler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // The lazy init is synchronized, so exactly one HandlerThread is created. It is a daemon,
        // so it does not keep the process alive.
        HandlerThread(GL_THREAD_NAME).also { it.isDaemon = true; it.start() }.let { Handler(it.looper) }
    }
    /** 仅在 glHandler 线程访问，不加锁 */
    private var pixelBuffer: PixelBuffer? = null
    /**
     * These hold the size the current pixelBuffer was built for; 0x0 means there is no buffer.
     */
    private var bufferWidth = 0
    private var bufferHeight = 0
    /** 只持最近一次渲染用的 renderer，换新 renderer 时先 release 旧的 */
    private var lastRenderer: IFisheyeRenderer? = null

    /**
     * A single Runnable instance lets removeCallbacks cancel the pending idle release.
     */
    private val idleReleaseTask = Runnable { releaseAll() }

    /** 按 clip 的展开参数创建对应 renderer 并设置渲染参数 */
    private fun createRenderer(clip: VideoClip): IFisheyeRenderer {
        val context = VApplication.getContext()
        val renderer: IFisheyeRenderer = when (clip.unwrapMode) {
            // A null context throws here; when called from renderOnGlThread, the catch there logs
            // the error, releases everything and returns null.
            UnwrapMode.SPHERICAL -> FisheyePartialRenderer(context!!)
            UnwrapMode.FB -> FisheyeFBRenderer(context!!)
            UnwrapMode.LR -> FisheyeLRRenderer(context!!)
            else -> FisheyeNormalRenderer(context!!)
        }
        renderer.setRenderFlip(clip.flipHorizontal, clip.flipVertical)
        renderer.setRenderCorrection(clip.tiltCorrection)
        renderer.setRenderFOV(clip.fov)
        renderer.setRenderScale(clip.scaleX, clip.scaleY)
        renderer.setRenderPan(clip.renderPanX, clip.renderPanY)
        renderer.setScaleConfig(clip.scaleConfig)
        if (clip.unwrapMode == UnwrapMode.SPHERICAL) {
            val orientationConfig = clip.orientationConfig
            renderer.setOrientation(
                orientationConfig.baseX,
                orientationConfig.baseY,
                orientationConfig.installSite
            )
            renderer.setInteractivePan(clip.interactivePanAngle, clip.interactivePitchAngle)
        }
        return renderer
    }

    /** glHandler 线程：确保 PixelBuffer 已按目标尺寸创建；尺寸变化时销毁重建 */
    private fun ensureBuffer(width: Int, height: Int): PixelBuffer? {
        val cached = pixelBuffer
        // The buffer is reused only for an exact size match. For example, 640x360 followed by
        // 640x360 reuses it, but 640x360 followed by 640x480 rebuilds it.
        if (cached != null && bufferWidth == width && bufferHeight == height) return cached
        // A rebuild also releases lastRenderer, because releaseAll drops both together.
        releaseAll()
        return try {
            val pb = PixelBuffer(width, height)
            pixelBuffer = pb
            bufferWidth = width
            bufferHeight = height
            pb
        } catch (t: Throwable) {
            VLog.e(TAG, "create PixelBuffer failed, size = ${width}x$height", t)
            null
        }
    }

    /** glHandler 线程：释放 PixelBuffer 与缓存 renderer */
    private fun releaseAll() {
        val pb = pixelBuffer
        // The fields are cleared before destroy, so a destroy that throws still leaves the state
        // empty for the next ensureBuffer.
        pixelBuffer = null
        bufferWidth = 0
        bufferHeight = 0
        if (pb != null) {
            try {
                pb.destroy()
            } catch (t: Throwable) {
                VLog.e(TAG, "destroy PixelBuffer failed", t)
            }
        }
        releaseLastRenderer()
    }

    private fun releaseLastRenderer() {
        val r = lastRenderer ?: return
        // The field is cleared before release, so a renderer that fails to release is never
        // released a second time.
        lastRenderer = null
        try {
            r.release()
        } catch (t: Throwable) {
            VLog.e(TAG, "release renderer failed", t)
        }
    }

    /** 真正的 GL 渲染：运行在 glHandler 线程 */
    private fun renderOnGlThread(src: Bitmap, clip: VideoClip, outWidth: Int, outHeight: Int): Bitmap? {
        // The pending idle release is cancelled so the buffer cannot be destroyed in the middle of
        // a render. For example, renders at 0 s and 20 s push the release to 50 s.
        glHandler.removeCallbacks(idleReleaseTask)
        return try {
            val pb = ensureBuffer(outWidth, outHeight) ?: return null
            val renderer = createRenderer(clip)
            renderer.setImageBitmap(src)
            // The new renderer is attached to the buffer before the old one is released, so the
            // buffer is never left pointing at a released renderer.
            pb.setRenderer(renderer)
            // 释放上一次的 renderer，改为持有本次的
            releaseLastRenderer()
            lastRenderer = renderer
            // 全景模式在设置到 PixelBuffer 后再设置一次方向与交互平移
            if (clip.unwrapMode == UnwrapMode.SPHERICAL) {
                val _cfg = clip.orientationConfig
                renderer.setOrientation(_cfg.baseX, _cfg.baseY, _cfg.installSite)
                renderer.setInteractivePan(clip.interactivePanAngle, clip.interactivePitchAngle)
            }
            // Reading bitmap from the PixelBuffer draws with the attached renderer and returns the
            // result.
            pb.bitmap
        } catch (t: Throwable) {
            VLog.e(TAG, "offscreen unwrap failed, mode = ${clip.unwrapMode}", t)
            // 出错后释放 buffer 与 renderer，下次重建
            releaseAll()
            null
        } finally {
            // 重新开始空闲释放计时
            glHandler.postDelayed(idleReleaseTask, IDLE_RELEASE_MS)
        }
    }

}
