/*
 * Extends GLSurfaceView.Renderer with frame input (YUV array or buffer, bitmap, external
 * SurfaceTexture) and view controls: orientation, FOV, pan, flip, scale and overlay. Nearly every
 * method has a default, so an implementation overrides only what it supports. Only the three GL
 * callbacks, release and onSurfaceReadyListener must be implemented. A few defaults do real work:
 * the ByteBuffer frame overload copies and forwards to the array overload, setInteractivePan
 * routes through setPanAngle, hasRenderedContent reports true and getVideoSurfaceTexture returns
 * null.
 */
package com.bririrex.app.sdk.player.fisheye

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.opengl.GLSurfaceView
import java.nio.ByteBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

interface IFisheyeRenderer : GLSurfaceView.Renderer {
    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?)

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int)

    override fun onDrawFrame(gl: GL10?)

    /**
     * Does nothing by default.
     */
    fun setVideoSize(width: Int, height: Int) {}

    /** 更新 YUV 数据并渲染 */
    fun updateYuvData(yuvData: ByteArray, width: Int, height: Int) {}

    /** 更新 YUV 数据并渲染（ByteBuffer 版本） */
    fun updateYuvData(yuvData: ByteBuffer, width: Int, height: Int) {
        // duplicate() gets its own position and limit, so the caller's buffer is not advanced.
        // Only the bytes from position to limit are copied; for example, a 1920x1080 I420 frame at
        // position 0 yields a 3110400-byte array. A new array is allocated on every call.
        val duplicate = yuvData.duplicate()
        val array = ByteArray(duplicate.remaining())
        duplicate.get(array)
        updateYuvData(array, width, height)
    }

    /** 设置图片位图用于渲染 */
    fun setImageBitmap(bitmap: Bitmap) {}

    fun updateTextureImage() {}

    /** 设置显示方向与安装位置（见 INSTALL_SITE_*） */
    fun setOrientation(xOffset: Float, yOffset: Float, installSite: Int) {}

    /** 设置平面旋转角度 */
    fun setPlaneRotation(degrees: Float) {}

    /** 设置默认校正参数（倾斜） */
    fun setRenderCorrection(tilt: Float) {}

    /** 设置默认 FOV（视野角度，单位：度） */
    fun setRenderFOV(degrees: Float) {}

    /** 设置默认 Pan */
    fun setRenderPan(panX: Float, panY: Float) {}

    /** 设置镜像翻转 */
    fun setRenderFlip(horizontal: Boolean, vertical: Boolean) {}

    /** 设置内容填充 */
    fun setContentFill(fill: Boolean) {}

    /** 设置画面缩放 */
    fun setRenderScale(scaleX: Float, scaleY: Float) {}

    /** 设置缩放配置 */
    fun setScaleConfig(config: ScaleConfig) {}

    /** 以动画方式过渡到目标方向 */
    fun animateOrientation(
        targetX: Float,
        targetY: Float,
        durationMs: Long,
        currentTimeMs: Long,
    ) {}

    /** 交互式平移：默认实现只设置 Pan 角度并返回 pitch */
    fun setInteractivePan(yaw: Float, pitch: Float): Float {
        // Pitch is not applied here and is returned unchanged. An override that clamps or changes
        // pitch can report the value it actually used.
        setPanAngle(yaw)
        return pitch
    }

    /** 直接设置 Pan 角度 */
    fun setPanAngle(angle: Float) {}

    /** 渲染循环：有些 Renderer 需要显式调用以执行插值 */
    fun update(currentTimeMs: Long) {}

    /** 释放资源 */
    fun release()

    /** 获取视频解码的 SurfaceTexture（仅支持 external 纹理的 Renderer 返回） */
    fun getVideoSurfaceTexture(): SurfaceTexture? = null

    /** 设置外部管理的纹理（用于从外部传入 External 纹理 ID） */
    fun setExternalTexture(textureId: Int, surfaceTexture: SurfaceTexture) {}

    /** 设置监听器 */
    var onSurfaceReadyListener: ((SurfaceTexture) -> Unit)?

    /** Renderer 是否已经完成至少一次真正绘制图像/视频内容的渲染 */
    fun hasRenderedContent(): Boolean = true

    /** 设置运行时叠加贴图；bitmap=null 清除。默认实现忽略。 */
    fun setDynamicOverlayBitmap(bitmap: Bitmap?) {}

    /**
     * Values passed as installSite to setOrientation.
     */
    companion object {
        const val INSTALL_SITE_MIRROR = 0
        const val INSTALL_SITE_CENTER_FACE = 1
        const val INSTALL_SITE_CENTER_SKY = 2
    }
}
