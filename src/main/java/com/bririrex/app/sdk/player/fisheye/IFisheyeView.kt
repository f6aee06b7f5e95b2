/*
 * Defines the view-side contract for fisheye display: frame input, render parameters, sensor
 * rotation, a surface-ready callback and watermark settings. Every watermark setter forwards to
 * provideWatermarkRenderer(), which is re-queried on each call. Because its default returns null,
 * those setters do nothing unless an implementation supplies a renderer. The ByteBuffer frame
 * overload copies into an array and delegates to the array overload, which implementations must
 * provide.
 */
package com.bririrex.app.sdk.player.fisheye

import android.graphics.Bitmap
import android.view.Surface
import java.nio.ByteBuffer

/**
 * 鱼眼 View 抽象：图片与视频渲染的统一接口。
 */
interface IFisheyeView {

    /** 接管并渲染一帧已解码的视频 YUV 格式数据 */
    fun updateYuvData(yuvData: ByteBuffer, width: Int, height: Int) {
        // Duplicating leaves the caller's position untouched. The bytes from position to limit are
        // copied into a fresh array on every frame.
        val duplicate = yuvData.duplicate()
        val array = ByteArray(duplicate.remaining())
        duplicate.get(array)
        updateYuvData(array, width, height)
    }

    /** 接管并渲染一帧已解码的视频 YUV 格式数据 */
    fun updateYuvData(yuvData: ByteArray, width: Int, height: Int)

    /** 接管并渲染纯图片数据 */
    fun setImageBitmap(bitmap: Bitmap) {}

    /** 设置默认 FOV（单位：度） */
    fun setRenderFOV(degrees: Float)

    /** 设置默认校正参数（倾斜） */
    fun setRenderCorrection(tilt: Float)

    /** 设置显示方向与安装位置（见 IFisheyeRenderer.INSTALL_SITE_*） */
    fun setOrientation(xOffset: Float, yOffset: Float, installSite: Int)

    /** 设置镜像/翻转 */
    fun setRenderFlip(horizontal: Boolean, vertical: Boolean)

    /** 设置画面缩放 */
    fun setRenderScale(scaleX: Float, scaleY: Float)

    /** 设置缩放配置 */
    fun setScaleConfig(config: ScaleConfig) {}

    /** 开启或禁用传感器旋转 */
    fun setUseSensorRotation(useSensorRotation: Boolean)

    /** Surface 就绪时回调 */
    fun setOnSurfaceReady(callback: (Surface) -> Unit)

    /** 设置“首帧已绘制”回调；默认转发给水印渲染器。 */
    fun setOnFirstFrameRendered(callback: (() -> Unit)?) {
        // A null callback is forwarded as is. If no watermark renderer is provided, the safe call
        // drops the callback silently.
        provideWatermarkRenderer()?.setOnFirstFrameRendered(callback)
    }

    /** 显隐水印时间 */
    fun setWatermarkShowTimestamp(show: Boolean) { provideWatermarkRenderer()?.setWatermarkShowTimestamp(show) }

    /** 设置水印时间（毫秒） */
    fun setWatermarkTimeMillis(millis: Long) { provideWatermarkRenderer()?.setWatermarkTimeMillis(millis) }

    /** 水印时间缩放倍数 */
    fun setWatermarkTimeScale(scale: Float) { provideWatermarkRenderer()?.setWatermarkTimeScale(scale) }

    /** 水印时间格式 pattern */
    fun setWatermarkTimePattern(pattern: String?) { provideWatermarkRenderer()?.setWatermarkTimePattern(pattern) }

    /** 水印是否按系统时钟自动取时间 */
    fun setWatermarkAutoClock(auto: Boolean) { provideWatermarkRenderer()?.setWatermarkAutoClock(auto) }

    /** 水印总开关 */
    fun setWatermarkEnabled(enabled: Boolean) { provideWatermarkRenderer()?.setWatermarkEnabled(enabled) }

    /** 水印 logo；置 null 不显示 logo */
    fun setWatermarkLogo(bitmap: Bitmap?) { provideWatermarkRenderer()?.setWatermarkLogo(bitmap) }

    /** 返回此 View 的水印渲染器；默认 null 表示无水印。 */
    fun provideWatermarkRenderer(): WatermarkRenderer? = null
}
