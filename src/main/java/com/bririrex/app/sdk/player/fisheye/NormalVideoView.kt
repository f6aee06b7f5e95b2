/*
 * Shows video through FisheyeNormalRenderer wrapped in WatermarkRenderer, on an OpenGL ES 2
 * surface that redraws continuously. Frame data and render settings pass straight to the renderer,
 * while the orientation and sensor calls do nothing. setOnSurfaceReady wraps the renderer's
 * SurfaceTexture in a Surface and hands it over on the main thread. The renderer is released when
 * the view leaves the window.
 */
package com.bririrex.app.sdk.player.fisheye

import android.content.Context
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.Surface
import com.bririrex.app.sdk.utils.VLog
import java.nio.ByteBuffer

/**
 * 其他预览控件
 */
class NormalVideoView(
    context: Context,
    attrs: AttributeSet? = null
) : GLSurfaceView(context, attrs), IFisheyeView {
    val renderer: IFisheyeRenderer = FisheyeNormalRenderer(context)
    private val watermarkRenderer = WatermarkRenderer(renderer)

    init {
        setEGLContextClientVersion(2)
        // The GL thread drives the watermark wrapper, not the inner renderer.
        setRenderer(watermarkRenderer)
        // Frames are redrawn every cycle whether or not new data has arrived.
        renderMode = RENDERMODE_CONTINUOUSLY
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        renderer.release()
    }

    override fun provideWatermarkRenderer(): WatermarkRenderer = watermarkRenderer

    /**
     * Setting this replaces the renderer's previous listener; a new Surface is created each time
     * the renderer reports a texture.
     */
    override fun setOnSurfaceReady(callback: (Surface) -> Unit) {
        // 监听 Renderer 的回调，当 OpenGL 的纹理准备好时触发
        // 这里收到的是由 OpenGL 托管的 SurfaceTexture
        renderer.onSurfaceReadyListener = { texture ->
            VLog.v(
                "FisheyeView",
                "SurfaceTexture is ready, creating Surface"
            )
            val surface = Surface(texture)

            // 在主线程派发回调
            post {
                // post moves the callback onto the view's UI thread.
                callback(surface)
            }
        }
    }

    override fun setOrientation(xOffset: Float, yOffset: Float, installSite: Int) {
        /**
         * 这个 View 不支持 VR 陀螺仪效果
         */
    }

    override fun setUseSensorRotation(useSensorRotation: Boolean) {
        /**
         * 这个 View 不支持 VR 陀螺仪效果
         */
    }

    /**
     * No copy is made here; buffering is left to the renderer.
     */
    override fun updateYuvData(yuvData: ByteArray, width: Int, height: Int) =
        renderer.updateYuvData(yuvData, width, height)

    override fun updateYuvData(yuvData: ByteBuffer, width: Int, height: Int) =
        renderer.updateYuvData(yuvData, width, height)

    override fun setRenderCorrection(tilt: Float) {
        renderer.setRenderCorrection(tilt)
    }

    override fun setRenderFOV(degrees: Float) {
        renderer.setRenderFOV(degrees)
    }

    override fun setRenderFlip(horizontal: Boolean, vertical: Boolean) {
        renderer.setRenderFlip(horizontal, vertical)
    }

    override fun setRenderScale(scaleX: Float, scaleY: Float) {
        renderer.setRenderScale(scaleX, scaleY)
    }
}
