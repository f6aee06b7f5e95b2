/*
 * Draws a watermark over a video frame region: a formatted capture timestamp at the bottom-left,
 * with a logo bitmap stacked above it. Callers supply the frame rectangle, logo, time and pattern
 * through setters, and each setter redraws only when its value changes. onDraw derives every size
 * from the frame rectangle's width. It sizes the text by measuring it against a target glyph
 * height. A cursor then walks upward from the bottom margin, so the logo sits above whatever text
 * was drawn.
 */
package com.bririrex.app.ui.widget.fisheye

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 水印叠加层：在画面视图之上绘制 logo + 拍摄日期时间戳。
 *
 * 所有绘制参数按视频帧宽度等比缩放。
 *
 * 布局：左下角置底，时间戳与 logo 两行从下向上排列，左侧对齐。
 */
class WatermarkOverlayView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

  companion object {
    /** 默认时间模板（精确到秒） */
    const val DEFAULT_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"
    /** 水印文字基准渲染像素大小（乘以 [resolveTextScale] 缩放结果得到实际像素） */
    private const val TEXT_RENDER_PX = 48f
    /** Logo 像素高度占视频帧宽度的比例 */
    private const val LOGO_HEIGHT_RATIO = 0.0129f
    /** 水印文字像素高度占视频帧宽度的比例 */
    private const val TS_DIGIT_HEIGHT_RATIO = 0.0125f
    /** 文字阴影偏移 dy（基准像素，按 scale 缩放） */
    private const val SHADOW_DY = 2f
    /** 文字阴影模糊半径（基准像素，按 scale 缩放） */
    private const val SHADOW_RADIUS = 4f
    /** 文字阴影颜色 */
    private const val SHADOW_COLOR = 0x99000000.toInt()
    /** 文字与水印左/下边距、logo 与水印左/下边距，占视频帧宽度的比例 */
    private const val MARGIN_LEFT_RATIO = 0.0273f
    /**
     * The bottom margin is also a fraction of frame width rather than height, so both margins
     * scale together with the width.
     */
    private const val MARGIN_BOTTOM_RATIO = 0.0145f
    /** 时间戳与 logo 之间间距，占 contentRect 宽度的比例 */
    private const val LINE_GAP_RATIO = 0.0055f
    /** 水印文字左/下 padding 基准像素（按 scale 缩放） */
    private const val TEXT_PADDING_PX = 8f
  }

  /** 视频帧矩形（相对本 view 的坐标） */
  private val contentRect = RectF()
  private var logo: Bitmap? = null
  /**
   * Zero means no timestamp; onDraw skips the text when this is not positive, and the logo then
   * sits directly on the bottom margin.
   */
  private var timeMillis = 0L

  /** 时间字符串模板，默认精确到秒；[setTimePattern] 非法时回退默认 pattern */
  private var timePattern = DEFAULT_TIME_PATTERN
  /** 上次应用的 pattern，用于判断是否需要重建 [timeFormat] */
  private var appliedPattern = DEFAULT_TIME_PATTERN
  /** pattern 不变时复用，避免每帧 new SimpleDateFormat */
  private var timeFormat = SimpleDateFormat(DEFAULT_TIME_PATTERN, Locale.getDefault())

  private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    color = Color.WHITE
    typeface = Typeface.DEFAULT_BOLD
  }
  private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
  /** 测量 rect 复用，避免每帧分配 */
  private val measureRect = Rect()
  /** logo 目标矩形复用，避免 onDraw 每帧 new RectF */
  private val logoDstRect = RectF()

  fun setContentRect(rect: RectF) {
    // RectF equality compares all four edges, so an unchanged frame triggers no redraw.
    if (contentRect == rect) return
    contentRect.set(rect)
    invalidate()
  }

  fun setLogo(bitmap: Bitmap?) {
    // This is an identity check, so passing a different bitmap object always redraws, even if its
    // pixels are the same.
    if (logo === bitmap) return
    logo = bitmap
    invalidate()
  }

  fun setTimeMillis(timeMillis: Long) {
    if (this.timeMillis == timeMillis) return
    this.timeMillis = timeMillis
    invalidate()
  }

  /**
   * 设置水印时间戳模板。
   * [pattern] 为空串或空白时回退默认 [DEFAULT_TIME_PATTERN]；合法性由后续格式化自动兜底，
   * 这里不预校验 SimpleDateFormat —— 非法 pattern 在 [formatTime] 首次渲染时回退默认。
   */
  fun setTimePattern(pattern: String?) {
    // Null, empty or blank input maps to the default, so the stored pattern is never blank.
    val newPattern = if (pattern.isNullOrBlank()) DEFAULT_TIME_PATTERN else pattern
    if (timePattern == newPattern) return
    timePattern = newPattern
    invalidate()
  }

  /** 格式化当前时间戳；pattern 非法时回退默认，避免崩溃 */
  private fun formatTime(millis: Long): String {
    // The formatter is rebuilt lazily at draw time, only when the pattern has changed. An invalid
    // pattern throws IllegalArgumentException and falls back to the default format. appliedPattern
    // still records the bad pattern, so the failing construction is not retried every frame.
    if (timePattern != appliedPattern) {
      timeFormat = try {
        SimpleDateFormat(timePattern, Locale.getDefault())
      } catch (e: IllegalArgumentException) {
        SimpleDateFormat(DEFAULT_TIME_PATTERN, Locale.getDefault())
      }
      appliedPattern = timePattern
    }
    return timeFormat.format(Date(millis))
  }

  /**
   * 计算水印文字缩放比：基于文字高度与帧宽的比例计算。
   * 返回缩放比例（0..），调用方将 [TEXT_RENDER_PX] 乘以此值得到实际像素。
   */
  private fun resolveTextScale(timeText: String, width: Float): Float {
    // Measures at the fixed base size with no shadow, so the ratio does not depend on the paint
    // state left by the previous frame. Example: a frame width of 1920 gives a 24px target; text
    // measuring 34px tall at 48px gives a scale of about 0.71.
    textPaint.clearShadowLayer()
    textPaint.textSize = TEXT_RENDER_PX
    textPaint.getTextBounds(timeText, 0, timeText.length, measureRect)
    val currentCapHeight = measureRect.height().toFloat()
    // Empty text measures zero height; returning 0 makes onDraw skip the text instead of dividing
    // by zero.
    if (currentCapHeight <= 0f) return 0f
    val targetCapHeight = width * TS_DIGIT_HEIGHT_RATIO
    return (targetCapHeight / currentCapHeight)
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    val width = contentRect.width()
    val height = contentRect.height()
    // With no frame rectangle set, or a degenerate one, nothing is drawn.
    if (width <= 0f || height <= 0f) return

    val margin = width * MARGIN_LEFT_RATIO
    // Despite the name, this is the gap between the timestamp and the logo, not the text padding.
    val padding = width * LINE_GAP_RATIO
    val logoH = width * LOGO_HEIGHT_RATIO
    // 从下向上排列：时间戳在底，logo 在上（间距=padding）
    var cursor = contentRect.bottom - width * MARGIN_BOTTOM_RATIO

    // 时间戳文字绘制（按文字测量实际尺寸缩放）
    val startTime = timeMillis
    if (startTime > 0L) {
      val timeText = formatTime(startTime)
      val scale = resolveTextScale(timeText, width)
      if (scale > 0f) {
        val textSize = TEXT_RENDER_PX * scale
        textPaint.textSize = textSize
        textPaint.setShadowLayer(SHADOW_RADIUS * scale, 0f, SHADOW_DY * scale, SHADOW_COLOR)
        // 设置字号后重新测量实际 ink bbox，按 bbox 调整绘制位置
        textPaint.getTextBounds(timeText, 0, timeText.length, measureRect)
        val pad = TEXT_PADDING_PX * scale
        val drawBaseline = cursor - pad - measureRect.bottom
        val drawX = margin + pad - measureRect.left
        // 绘制文本（阴影由 setShadowLayer 提供）
        canvas.drawText(timeText, drawX, drawBaseline, textPaint)
        // Moves the cursor up by the text's ink height plus the gap, so the logo is placed above
        // the timestamp.
        cursor -= measureRect.height() + padding
      }
    }

    // Logo（bottom-anchored）
    val bmp = logo
    // Recycled bitmaps are skipped, and so are zero-height ones, which would otherwise divide by
    // zero in the width calculation.
    if (bmp != null && !bmp.isRecycled && bmp.height > 0) {
      // Keeps the bitmap's aspect ratio. Example: at frame width 1920, logoH is about 24.8, so a
      // 200x50 logo is drawn about 99 wide.
      val logoW = bmp.width * logoH / bmp.height
      logoDstRect.set(margin, cursor - logoH, margin + logoW, cursor)
      canvas.drawBitmap(bmp, null, logoDstRect, bitmapPaint)
    }
  }
}
