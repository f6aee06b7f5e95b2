/*
 * Shows front/back fisheye video in a GLSurfaceView using OpenGL ES 2.0 and continuous rendering.
 * The GL thread drives a WatermarkRenderer built around a FisheyeFBRenderer. Frame data and every
 * render setting go straight to that inner renderer, so the view keeps no state of its own. When
 * the renderer reports its SurfaceTexture, the view wraps it in a Surface and hands it to the
 * caller on the UI thread. Sensor rotation and orientation offsets are accepted but ignored.
 */
package com.bririrex.app.sdk.player.fisheye

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.Surface
import com.bririrex.app.sdk.utils.VLog
import java.nio.ByteBuffer

/**
 * 前后鱼眼视图（FB模式）
 */
class FisheyeFBView(
    context: Context,
    attrs: AttributeSet? = null
) : GLSurfaceView(context, attrs), IFisheyeView {

    /**
     * Receives all YUV frames, bitmaps and render settings, and is the only object released when
     * the view is detached.
     */
    private val renderer: IFisheyeRenderer
    /**
     * Built around renderer and registered with GLSurfaceView, so it is what the GL thread draws
     * through.
     */
    private val watermarkRenderer: WatermarkRenderer

    /**
     * setEGLContextClientVersion must come before setRenderer, which GLSurfaceView requires, and
     * setRenderer may be called only once per view.
     */
    init {
        // 初始化OpenGL ES 2.0
        setEGLContextClientVersion(2)

        // 使用FB渲染器
        renderer = FisheyeFBRenderer(context)

        // 包装水印渲染器
        watermarkRenderer = WatermarkRenderer(renderer)
        
        // 设置渲染器
        setRenderer(watermarkRenderer)
        
        // 设置渲染模式为连续渲染
        renderMode = RENDERMODE_CONTINUOUSLY
    }

    override fun onDetachedFromWindow() {
        // Only the inner renderer is released here; the watermark wrapper gets no release call.
        super.onDetachedFromWindow()
        // 释放渲染器资源
        renderer.release()
    }

    /**
     * 获取水印渲染器
     */
    override fun provideWatermarkRenderer(): WatermarkRenderer {
        return watermarkRenderer
    }

    override fun setImageBitmap(bitmap: Bitmap) {
        renderer.setImageBitmap(bitmap)
        // Queues a redraw after the new bitmap is handed over; continuous mode also keeps drawing
        // frames on its own.
        requestRender()
    }

    /**
     * 获取渲染器
     */
    fun getRenderer(): IFisheyeRenderer {
        return renderer
    }

    /**
     * 更新YUV数据用于渲染
     * @param yuvData YUV数据
     * @param width 视频宽度
     * @param height 视频高度
     */
    override fun updateYuvData(yuvData: ByteArray, width: Int, height: Int) {
        renderer.updateYuvData(yuvData, width, height)
    }

    override fun updateYuvData(yuvData: ByteBuffer, width: Int, height: Int) {
        renderer.updateYuvData(yuvData, width, height)
    }

    /**
     * 设置SurfaceTexture准备就绪回调
     * @param callback 回调函数，返回用于视频播放的Surface
     */
    override fun setOnSurfaceReady(callback: (Surface) -> Unit) {
        // Assigning the listener replaces any earlier one, and each time the renderer reports a
        // SurfaceTexture a new Surface is created around it.
        renderer.onSurfaceReadyListener = { surfaceTexture: SurfaceTexture ->
            VLog.v("FisheyeView", "SurfaceTexture is ready, creating Surface")
            val surface = Surface(surfaceTexture)
            // 在主线程中回调
            post {
                // Runs through post, so the callback reaches the UI thread whichever thread
                // invoked the listener.
                callback(surface)
            }
        }
    }

    /**
     * 设置渲染修正（俯仰角）
     * @param tilt 修正角度
     */
    override fun setRenderCorrection(tilt: Float) {
        // Like the other setters, the value is passed straight to the renderer without validation
        // or a local copy.
        renderer.setRenderCorrection(tilt)
    }

    /**
     * 设置渲染视场角（FOV）
     * @param degrees 视场角度
     */
    override fun setRenderFOV(degrees: Float) {
        renderer.setRenderFOV(degrees)
    }
    
    /**
     * 设置渲染旋转（翻转）
     * @param horizontal 是否水平翻转
     * @param vertical 是否垂直翻转
     */
    override fun setRenderFlip(horizontal: Boolean, vertical: Boolean) {
        renderer.setRenderFlip(horizontal, vertical)
    }
    
    /**
     * 设置渲染缩放
     * @param scaleX X方向缩放比例，1.0表示不缩放
     * @param scaleY Y方向缩放比例，1.0表示不缩放
     */
    override fun setRenderScale(scaleX: Float, scaleY: Float) {
        renderer.setRenderScale(scaleX, scaleY)
    }


    /**
     * 设置是否使用陀螺仪旋转
     * 前后鱼眼不支持陀螺仪旋转
     */
    override fun setUseSensorRotation(useSensorRotation: Boolean) {
        // 前后鱼眼不支持陀螺仪旋转
    }

    /**
     * 设置方向偏移
     * 前后鱼眼不支持方向偏移
     * @param xOffset X轴方向偏移
     * @param yOffset Y轴方向偏移
     * @param installSite 安装位置
     */
    override fun setOrientation(xOffset: Float, yOffset: Float, installSite: Int) {
        // 前后鱼眼不支持方向偏移
    }
}
