/*
 * Draws video overlays on top of each frame with one GLES20 textured-quad program: a date
 * timestamp, a logo, a caller-supplied bitmap, frame-sequence sprites and animated text layers.
 * drawOverlays is the per-frame entry point; it builds the program on first use, rebuilds the
 * shared MVP matrix from the clip's scale mode, turns on alpha blending and then draws each
 * element through drawQuad, which takes normalized 0..1 coordinates with the origin at the
 * bottom-left. Each texture is rebuilt only when its source changes: the date string, the logo
 * source, the sprite frame path, the dirty flag or the text-block cache key. Every method issues
 * GL calls, so they need the renderer's GL context current. release deletes the GL objects and
 * clears the source keys, so the next drawOverlays initializes again and reloads everything.
 */
package com.bririrex.app.sdk.player.fisheye

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.opengl.GLES20
import android.opengl.GLUtils
import android.opengl.Matrix
import com.bririrex.app.sdk.utils.VLog
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.sin

/**
 * Holds state for one GL context: a program, the quad buffers, and texture ids paired with the
 * keys that decide when each texture must be rebuilt. A texture id of -1 means no texture.
 */
class FisheyeOverlayRenderer(
    private val context: Context
) {
    private val tag = "FisheyeOverlayRenderer"
    /**
     * init sets this and release clears it; drawOverlays checks it so the program is built lazily
     * on the first frame.
     */
    private var initialized = false
    /**
     * Last surface size passed to drawOverlays. drawTextLayers reads these fields instead of
     * taking the size as arguments.
     */
    private var viewWidth = 0
    private var viewHeight = 0

    // 着色器程序
    private var program = 0
    private var positionLocation = 0
    private var texCoordLocation = 0
    private var textureLocation = 0
    private var mvpLocation = 0
    /**
     * Stays -1 if the uniform is not found; drawQuad then skips setting alpha.
     */
    private var alphaLocation = -1

    // 缓冲区
    private var vertexBuffer: FloatBuffer? = null
    /**
     * Default full-texture coordinates that drawQuad uses when no override buffer is given.
     */
    private var texCoordBuffer: FloatBuffer? = null

    // 水印
    private var logoTextureId = -1
    /**
     * Only one logo source is recorded at a time, and the others are reset, so drawLogo can tell
     * when the source kind or value changes and reload.
     */
    private var logoBitmap: Bitmap? = null
    private var logoResId = -1
    private var logoPath: String? = null
    /**
     * Pixel size of the current logo, used only for its aspect ratio. The bitmap branch of
     * drawLogo sets it, and so do loadResourceTexture and loadFileTexture.
     */
    private var logoWidth = 0
    private var logoHeight = 0

    // 时间戳文本
    private var dateTextureId = -1
    /**
     * The timestamp texture is redrawn only when this formatted string changes, which with a
     * seconds pattern is at most once per displayed second.
     */
    private var lastDateString: String? = null
    /**
     * renderTextTexture sets these. They start at 1 so the divisions in drawTimestamp never see
     * zero.
     */
    private var textBitmapWidth = 0
    private var textBitmapHeight = 1
    private var textHeight = 1
    private val textBounds = Rect()

    // 自定义动态叠加
    private var dynamicTextureId = -1
    /**
     * The setter only stores the bitmap and raises the flag; the upload is deferred to
     * drawDynamicOverlay, which runs with the GL context current.
     */
    private var dynamicOverlayBitmap: Bitmap? = null
    private var dynamicOverlayDirty = false

    /**
     * One texture is shared by all sprite layers; lastFramePath says which decoded file it
     * currently holds.
     */
    private var frameTextureId = -1
    private var lastFramePath: String? = null
    private var frameWidth = 0
    private var frameHeight = 0

    // 四边形顶点
    private val quadVertices = floatArrayOf(
        -1f, -1f,
        1f, -1f,
        -1f, 1f,
        1f, 1f
    )
    /**
     * V runs from 1 at the bottom vertices to 0 at the top ones, so the first bitmap row uploaded
     * by texImage2D appears at the top of the quad.
     */
    private val quadTexCoords = floatArrayOf(
        0f, 1f,
        1f, 1f,
        0f, 0f,
        1f, 0f
    )

    /**
     * Formats in the device's default locale and time zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    private var scaleMode: ScaleMode = ScaleMode.ORIGINAL
    private var aspectRatio: Float = 16f / 9f
    /**
     * Rebuilt each frame by updateMvpMatrix and uploaded in every drawQuad, so every overlay
     * element gets the same fit scaling.
     */
    private val mvpMatrix = FloatArray(16)

    /**
     * 渲染一帧全部叠加内容。
     */
    fun drawOverlays(
        clip: VideoClip,
        clipTimeMs: Long,
        viewWidth: Int,
        viewHeight: Int
    ) {
        // Lazy setup means callers need not call init themselves, as long as the first draw
        // happens with the GL context current.
        if (!initialized) {
            init()
        }
        if (viewWidth != this.viewWidth || viewHeight != this.viewHeight) {
            this.viewWidth = viewWidth
            this.viewHeight = viewHeight
        }
        // Example: a 1920x1080 surface gives 1.778.
        val surfaceRatio = viewWidth.toFloat() / viewHeight.toFloat()
        // videoRatio is the width/height ratio of the visible content box: the target ratio in
        // FIT_CENTER mode, otherwise the surface itself. It converts sizes relative to width into
        // fractions of height.
        val videoRatio = if (clip.scaleConfig.mode == ScaleMode.FIT_CENTER) {
            clip.scaleConfig.targetRatio
        } else surfaceRatio

        // 应用缩放和宽高比变换
        updateMvpMatrix(clip, viewWidth, viewHeight)

        // Blending uses straight source alpha; drawSprites temporarily swaps in screen blending
        // and restores this function afterwards.
        GLES20.glUseProgram(program)
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        // 水印/时间戳锚定在内容矩形底部，尺寸按内容宽度比例换算。
        val watermarkRect = clip.watermarkAnchorRect
            ?: clip.contentRect
        // A null rect or a full-frame rect means the ratios fall back to the whole frame, with
        // left 0, top 0 and width and height 1.
        val usesContentRect = watermarkRect?.isFullFrame() == false
        val contentX = if (usesContentRect)
            watermarkRect.xRatio.coerceIn(0f, 1f) else 0f
        // The width is clamped to 1 - contentX, so the anchor box never reaches past the right
        // edge.
        val contentWidthRatio = if (usesContentRect)
            watermarkRect.widthRatio.coerceIn(0f, 1f - contentX) else 1f
        val contentHeightRatio = if (usesContentRect)
            watermarkRect.heightRatio.coerceIn(0f, 1f) else 1f
        val topYRatio = if (usesContentRect)
            watermarkRect.yRatio.coerceIn(0f, 1f) else 0f
        // Sizes relative to width become fractions of view height through videoRatio. Example:
        // width ratio 1 and videoRatio 16/9 give 0.0125 * 1.778 ≈ 0.0222 of the height.
        val DATE_H = DATE_TIMESTAMP_SCALE * contentWidthRatio * videoRatio
        val LOGO_H = LOGO_SCALE * contentWidthRatio * videoRatio

        // Left edge in normalized GL x: the content left plus a margin scaled by the content
        // width.
        val contentLeft = contentX + MARGIN_X * contentWidthRatio
        // Turns the top-down rect into GL's bottom-up y and gives the bottom edge of the content.
        // Example: yRatio 0.1 and heightRatio 0.8 give 1 - 0.1 - 0.8 = 0.1.
        val yGl = (1f - topYRatio -
            contentHeightRatio).coerceIn(0f, 1f)
        val marginY = yGl +
            MARGIN_Y * contentWidthRatio * videoRatio
        var currentY = marginY

        // 时间戳底边最低。
        if (clip.timestampConfig.enabled) {
            // The timestamp sits lowest; currentY then moves up past its height plus a gap, so the
            // logo stacks directly above it.
            drawTimestamp(clip, clipTimeMs, videoRatio, contentLeft, currentY, DATE_H)
            // 水印在时间戳正上方
            currentY = currentY + DATE_H + TIMESTAMP_STACK_GAP * contentWidthRatio * videoRatio
        }

        // With the timestamp disabled, the logo takes the bottom slot at marginY.
        drawLogo(clip, videoRatio, contentLeft, currentY, LOGO_H)
        // 自定义动态叠加层直接覆盖画布
        drawDynamicOverlay()
        // Pixel size of the fitted content box, passed as the destination size for cropping sprite
        // texture coordinates.
        val spriteHeight = fitHeight(clip, viewWidth, viewHeight)
        val spriteWidth = fitWidth(clip, viewWidth, viewHeight)
        drawSprites(clip, clipTimeMs, spriteWidth, spriteHeight)
        drawTextLayers(clip, clipTimeMs)

        // Blending is switched off again so later drawing on this context starts without it.
        GLES20.glDisable(GLES20.GL_BLEND)
    }

    fun init() {
        // A repeat call is a no-op, so drawOverlays can call this each frame cheaply.
        if (initialized) return
        // The vertex shader applies uMVPMatrix to the NDC quad; the fragment shader multiplies
        // every channel, alpha included, by uAlpha.
        val vertexShader = compileShader(
            GLES20.GL_VERTEX_SHADER, """
            attribute vec4 aPosition;
            attribute vec2 aTextureCoord;
            uniform mat4 uMVPMatrix;
            varying vec2 vTextureCoord;
            void main() {
                gl_Position = uMVPMatrix * aPosition;
                vTextureCoord = aTextureCoord;
            }
        """
        )
        val fragmentShader = compileShader(
            GLES20.GL_FRAGMENT_SHADER, """
            precision mediump float;
            varying vec2 vTextureCoord;
            uniform sampler2D uTexture;
            uniform float uAlpha;
            void main() {
                gl_FragColor = texture2D(uTexture, vTextureCoord) * uAlpha;
            }
        """
        )

        program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, vertexShader)
        GLES20.glAttachShader(program, fragmentShader)
        GLES20.glLinkProgram(program)

        // Locations are looked up once and reused by every drawQuad.
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition")
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord")
        textureLocation = GLES20.glGetUniformLocation(program, "uTexture")
        mvpLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix")
        alphaLocation = GLES20.glGetUniformLocation(program, "uAlpha")

        // put advances the buffer position, so it is reset to 0; glVertexAttribPointer reads from
        // the current position.
        vertexBuffer = ByteBuffer.allocateDirect(quadVertices.size * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
            .put(quadVertices)
        vertexBuffer?.position(0)

        texCoordBuffer = ByteBuffer.allocateDirect(quadTexCoords.size * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
            .put(quadTexCoords)
        texCoordBuffer?.position(0)

        initialized = true
    }

    fun release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program)
        }
        // The four single-slot textures are deleted together, then each id is reset to -1 so later
        // uploads do not delete a stale id.
        GLES20.glDeleteTextures(4, intArrayOf(logoTextureId, dateTextureId, dynamicTextureId, frameTextureId), 0)
        logoTextureId = -1
        dateTextureId = -1
        dynamicTextureId = -1
        // Setting this to true makes a dynamic bitmap that is still held get uploaded again after
        // the next init.
        dynamicOverlayDirty = true
        frameTextureId = -1
        // Clearing every source key forces the frame, date and logo textures to be rebuilt on the
        // next draw.
        lastFramePath = null
        lastDateString = null
        logoBitmap = null
        logoResId = -1
        logoPath = null
        // Each cached text block owns one texture per glyph; they are freed here and nowhere else.
        if (textBlockCaches.isNotEmpty()) {
            val textureIds = textBlockCaches.values.flatMap { block ->
                block.glyphs.map { glyph -> glyph.textureId }
            }.toIntArray()
            if (textureIds.isNotEmpty()) {
                GLES20.glDeleteTextures(textureIds.size, textureIds, 0)
            }
            textBlockCaches.clear()
        }
        // The next drawOverlays will build the program and buffers again.
        initialized = false
    }

    private fun compileShader(type: Int, shaderCode: String): Int {
        // Returns the shader handle as soon as glCompileShader has run; init attaches it to the
        // program.
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, shaderCode)
        GLES20.glCompileShader(shader)
        return shader
    }

    /**
     * Makes no GL calls. The next drawDynamicOverlay rebuilds the texture, and passing null leaves
     * no overlay at that point.
     */
    fun setDynamicOverlayBitmap(bitmap: Bitmap?) {
        dynamicOverlayBitmap = bitmap
        dynamicOverlayDirty = true
    }

    fun setScaleConfig(config: ScaleConfig) {
        scaleConfig = config
    }

    /**
     * Height in pixels of the FIT_CENTER box. Example: a 1080x1920 view (ratio 0.5625) with target
     * 16/9 is narrower than the target, so 1080 / 1.778 ≈ 607. Other modes, or a target ratio of 0
     * or less, give the full height.
     */
    private fun fitHeight(clip: VideoClip, targetWidth: Int, targetHeight: Int): Int {
        val ratio = clip.scaleConfig.targetRatio
        if (clip.scaleConfig.mode != ScaleMode.FIT_CENTER || ratio <= 0f) {
            return targetHeight
        }
        val viewRatio = targetWidth.toFloat() / targetHeight.toFloat()
        if (viewRatio > ratio) {
            return targetHeight
        }
        return (targetWidth.toFloat() / ratio).toInt().coerceAtLeast(1)
    }

    /**
     * Width in pixels of the FIT_CENTER box. Example: a 1920x1080 view (ratio 1.778) with target
     * 4/3 is wider than the target, so 1080 * 1.333 = 1440.
     */
    private fun fitWidth(clip: VideoClip, targetWidth: Int, targetHeight: Int): Int {
        val ratio = clip.scaleConfig.targetRatio
        if (clip.scaleConfig.mode != ScaleMode.FIT_CENTER || ratio <= 0f) {
            return targetWidth
        }
        val viewRatio = targetWidth.toFloat() / targetHeight.toFloat()
        if (viewRatio > ratio) {
            return (targetHeight.toFloat() * ratio).toInt().coerceAtLeast(1)
        }
        return targetWidth
    }

    /**
     * Scales around the NDC origin, which is the view centre, so every quad shrinks toward the
     * centre into the fitted box. Example: surface 16/9 with target 4/3 gives x scale 1.333 /
     * 1.778 = 0.75. Other modes keep the identity matrix.
     */
    private fun updateMvpMatrix(clip: VideoClip, viewWidth: Int, viewHeight: Int) {
        // 先设置单位矩阵
        Matrix.setIdentityM(mvpMatrix, 0)

        val ratio = clip.scaleConfig.targetRatio
        val surfaceRatio = viewWidth.toFloat() / viewHeight.toFloat()

        if (clip.scaleConfig.mode == ScaleMode.FIT_CENTER) {
            // FIT_CENTER模式：根据目标宽高比缩放四边形来适应显示区域
            if (surfaceRatio > ratio) {
                // 显示区域更宽，按高度匹配时两侧留白
                val scale = ratio / surfaceRatio
                Matrix.scaleM(mvpMatrix, 0, scale, 1f, 1f)
            } else {
                // 显示区域更高，按宽度匹配时上下留白
                val scale = surfaceRatio / ratio
                Matrix.scaleM(mvpMatrix, 0, 1f, scale, 1f)
            }
        }
    }

    private fun drawLogo(clip: VideoClip, videoRatio: Float, left: Float, top: Float, height: Float) {
        val bitmap = clip.logoConfig.bitmap
        val resId = clip.logoConfig.resId
        val path = clip.logoConfig.path
        // Source priority is bitmap, then a nonzero resId, then a non-empty path. With none of
        // them set nothing is drawn, and the previous texture stays allocated.
        when {
            bitmap != null -> {
                if (bitmap != logoBitmap) {
                    logoTextureId = uploadBitmapTexture(bitmap, logoTextureId)
                    logoBitmap = bitmap
                    logoResId = -1
                    logoPath = null
                    // Only this branch sets the size itself; the resource and file loaders set
                    // logoWidth and logoHeight while decoding.
                    logoWidth = bitmap.width
                    logoHeight = bitmap.height
                }
            }
            resId != 0 -> {
                if (resId != logoResId) {
                    logoTextureId = loadResourceTexture(resId, logoTextureId)
                    logoResId = resId
                    logoBitmap = null
                    logoPath = null
                }
            }
            !path.isNullOrEmpty() -> {
                if (path != logoPath) {
                    logoTextureId = loadFileTexture(path, logoTextureId)
                    logoPath = path
                    logoBitmap = null
                    logoResId = -1
                }
            }
            else -> return
        }

        // An id of -1 means decoding or upload failed. A zero height would make the aspect-ratio
        // division invalid.
        if (logoTextureId == -1) return
        if (logoHeight == 0) return

        // height is a fraction of view height, so width = height * aspect / videoRatio. Example: a
        // 200x100 logo, height 0.0229 and videoRatio 1.778 give 0.0229 * 2 / 1.778 ≈ 0.0258 of the
        // view width.
        val logoAspect = logoWidth.toFloat() / logoHeight.toFloat()
        val normalizedWidth = height * logoAspect / videoRatio

        drawQuad(
            vx = left,
            vy = top,
            vw = normalizedWidth,
            vh = height,
            texIdx = logoTextureId
        )
    }

    // ---------- 逐字排版缓存 ----------

    private class Glyph(
        val index: Int,
        val wordIndex: Int,
        val textureId: Int,
        val centerX: Float,
        val centerY: Float,
        val width: Float,
        val height: Float
    )

    /**
     * offsetX/offsetY is the block's top-left in view pixels (0 for curved blocks, whose glyph
     * centres are already absolute). centerX/centerY is the pivot for the FADE_UP scale, and
     * lastIndex is the word count.
     */
    private class TextBlock(
        val glyphs: List<Glyph>,
        val offsetX: Float,
        val offsetY: Float,
        val centerX: Float,
        val centerY: Float,
        val lastIndex: Int
    )

    private var scaleConfig: ScaleConfig = ScaleConfig()

    /**
     * Maps a style-and-size key to laid-out glyph textures. Entries are never evicted before
     * release.
     */
    private val textBlockCaches = HashMap<String, TextBlock>()

    private fun getTextBlock(layer: TextLayer, viewWidth: Int, viewHeight: Int): TextBlock? {
        /**
         * The key covers every field that changes rasterizing or layout, plus the view size, so a
         * resize or a style change builds a new block rather than reusing stale textures.
         */
        val cacheKey = buildString {
            append(layer.content)
            append("#")
            append(layer.fontSizeRatio)
            append("#")
            append(layer.colorArgb)
            append("#")
            append(viewWidth)
            append(" x")
            append(viewHeight)
            append("#")
            append(layer.curve)
            append("#")
            append(layer.anchor)
            append("#")
            append(layer.anchorXRatio)
            append("#")
            append(layer.anchorYRatio)
            append("#")
            append(listOf(layer.maxWidthRatio, layer.bold, layer.strokeColorArgb, layer.strokeWidthRatio,
                layer.shadowColorArgb, layer.shadowOffsetYRatio, layer.shadowRadiusRatio, layer.glowColorArgb, layer.glowRadiusRatio))
        }
        val cached = textBlockCaches[cacheKey]
        if (cached != null) return cached
        /**
         * A null result is not cached, so a layer that yields no glyphs is laid out again on every
         * frame.
         */
        val blockConstruct = buildTextBlock(layer, viewWidth, viewHeight) ?: return null
        textBlockCaches[cacheKey] = blockConstruct
        return blockConstruct
    }

    // ---------- 描边文字 / 阴影（Paint）----------

    private fun createFillPaint(layer: TextLayer, fontPx: Float, viewHeight: Int): Paint {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = fontPx
            color = layer.colorArgb
            typeface = if (layer.bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
        // The shadow radius is kept at 0.1 or more because a radius of 0 removes the paint's
        // shadow layer. Example: ratio 0.005 at a height of 1080 gives 5.4 px.
        if (layer.shadowColorArgb != 0) {
            val radius = (layer.shadowRadiusRatio * viewHeight).coerceAtLeast(0.1f)
            val dY = layer.shadowOffsetYRatio * viewHeight
            paint.setShadowLayer(radius, 0f, dY, layer.shadowColorArgb)
        }
        return paint
    }

    private fun createStrokePaint(layer: TextLayer, fontPx: Float, viewHeight: Int): Paint? {
        // No stroke paint when the colour is 0 or the width is not positive; renderGlyph then
        // skips the stroke pass.
        if (layer.strokeColorArgb == 0 || layer.strokeWidthRatio <= 0f) return null

        // Same size and typeface as the fill, so the outline lines up with the fill when both are
        // drawn at the same origin.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = fontPx
            color = layer.strokeColorArgb
            typeface = if (layer.bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            style = Paint.Style.STROKE
            // 描边宽度按视图高度比例换算
            strokeWidth = (layer.strokeWidthRatio * viewHeight).coerceAtLeast(0.1f)
            strokeJoin = Paint.Join.ROUND
        }
        return paint
    }

    // ---------- 动态叠加层 ----------

    private fun uploadDynamicOverlay() {
        // The old texture is deleted first, so a null or recycled bitmap leaves no texture and
        // drawDynamicOverlay draws nothing.
        if (dynamicTextureId != -1) {
            GLES20.glDeleteTextures(1, intArrayOf(dynamicTextureId), 0)
            dynamicTextureId = -1
        }
        val bmp = dynamicOverlayBitmap ?: return
        if (bmp.isRecycled) return

        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        dynamicTextureId = ids[0]

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, dynamicTextureId)
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
            GLES20.GL_LINEAR
        )
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
            GLES20.GL_LINEAR
        )
        // Uploads the bitmap at level 0 with no mipmaps, matching the LINEAR min filter.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0)
    }

    private fun drawDynamicOverlay() {
        // Bitmap 变更后重新上传纹理
        if (dynamicOverlayDirty) {
            // The flag is cleared even when the upload produced no texture, so a failed upload is
            // not retried until the next setDynamicOverlayBitmap.
            uploadDynamicOverlay()
            dynamicOverlayDirty = false
        }
        // The full 0..1 quad still goes through mvpMatrix, so in FIT_CENTER it covers only the
        // fitted box.
        if (dynamicTextureId == -1) return
        // 整张画布绘制
        drawQuad(
            vx = 0f,
            vy = 0f,
            vw = 1f,
            vh = 1f,
            texIdx = dynamicTextureId
        )
    }

    private fun drawTimestamp(
        clip: VideoClip,
        clipTimeMs: Long,
        videoRatio: Float,
        left: Float,
        top: Float,
        height: Float
    ) {
        // Same check as drawOverlays, so a direct call with timestamps off draws nothing.
        if (!clip.timestampConfig.enabled) return

        // timeScale 小于 1 或为 NaN 时按 1 处理
        val timeScale = clip.timestampConfig.timeScale
        // Example: a timeScale of 30 with clipTimeMs 2000 gives elapsed 60000 ms, so the displayed
        // clock advances one minute.
        val scale = if (timeScale.isNaN() || timeScale < 1f) 1f else timeScale
        val elapsed = (clipTimeMs.toFloat() * scale).toLong()
        val timestamp = clip.timestampConfig.baseTimeMs + elapsed
        val date = dateFormat.format(Date(timestamp))
        if (date != lastDateString) {
            dateTextureId = renderTextTexture(date, dateTextureId)
            lastDateString = date
        }

        // textHeight is used as a divisor below.
        if (dateTextureId == -1 || textHeight <= 0) return

        // height sets the size of the text's ink bounds, and the padding scales with it. Example:
        // textHeight 35 and bitmap height 51 at height 0.0222 give a quad height of 0.0222 * 51 /
        // 35 ≈ 0.0324.
        val scaledHeight = height * textBitmapHeight.toFloat()
        // The width uses the same pixel scale as the height, divided by videoRatio to become a
        // fraction of view width.
        val normalizedWidth = textBitmapWidth.toFloat() * height / textHeight.toFloat() / videoRatio

        drawQuad(
            vx = left,
            vy = top,
            vw = normalizedWidth,
            vh = scaledHeight / textHeight.toFloat(),
            texIdx = dateTextureId
        )

    }

    /**
     * Returns the block's left edge in view pixels: LEFT anchors put the edge on the anchor, RIGHT
     * anchors end the block there, and every other anchor centres it.
     */
    private fun textAnchorX(
        layer: TextLayer,
        blockWidth: Float,
        viewWidth: Int
    ): Float {
        val baseX = layer.anchorXRatio * viewWidth
        return when (layer.anchor) {
            TextAnchor.TOP_LEFT,
            TextAnchor.BOTTOM_LEFT -> baseX
            TextAnchor.TOP_RIGHT,
            TextAnchor.BOTTOM_RIGHT -> baseX - blockWidth
            else -> baseX - blockWidth / 2f
        }
    }

    /**
     * Returns the top edge in top-down view pixels. Example: anchorYRatio 0.9 at a height of 1920
     * with a 100 px BOTTOM block gives 1728 - 100 = 1628.
     */
    private fun textAnchorY(
        layer: TextLayer,
        blockHeight: Float,
        viewHeight: Int
    ): Float {
        val baseY = layer.anchorYRatio * viewHeight
        return when (layer.anchor) {
            TextAnchor.TOP_LEFT,
            TextAnchor.TOP_RIGHT,
            TextAnchor.TOP -> baseY
            TextAnchor.BOTTOM_LEFT,
            TextAnchor.BOTTOM_RIGHT,
            TextAnchor.BOTTOM -> baseY - blockHeight
            else -> baseY - blockHeight / 2f
        }
    }

    private fun drawTextLayers(clip: VideoClip, clipTimeMs: Long) {
        // Uses the view size stored by drawOverlays, so it must run after that assignment in the
        // same frame.
        if (clip.textLayers.isEmpty() || viewHeight <= 0 || viewWidth <= 0) return
        val heightPx = viewHeight
        val widthPx = viewWidth
        clip.textLayers.forEach { layer ->
            if (layer.content.isEmpty()) return@forEach
            val endMs = layer.startMs + layer.durationMs
            // A layer is visible from startMs to startMs + durationMs, both ends included.
            if (clipTimeMs < layer.startMs || clipTimeMs > endMs) return@forEach
            val blockAlpha = layerAlpha(layer, clipTimeMs, endMs)
            if (blockAlpha <= 0f) return@forEach
            val block = getTextBlock(layer, widthPx, heightPx) ?: return@forEach
            val elapsed = clipTimeMs - layer.startMs
            val scale: Float
            val yLiftPx: Float
            // Quadratic ease-out: at progress 0.5 the ease is 0.75, the scale is 0.99 and at a
            // height of 1920 the lift is 1920 * 0.012513034 * 0.25 ≈ 6 px. That lift is downward
            // in top-down pixels and shrinks to 0.
            if (layer.enterAnimation == TextEnterAnimation.FADE_UP && layer.enterDurationMs > 0L) {
                val progress = (elapsed.toFloat() / layer.enterDurationMs).coerceIn(0f, 1f)
                val ease = 1f - (1f - progress) * (1f - progress)
                scale = 0.96f + (1f - 0.96f) * ease
                yLiftPx = heightPx * 0.012513034f * (1f - ease)
            } else {
                scale = 1f
                yLiftPx = 0f
            }
            block.glyphs.forEach { glyph ->
                val alpha = blockAlpha * glyphAlpha(layer, block, glyph, elapsed)
                if (alpha <= 0.001f) return@forEach
                // Each glyph's distance from the block pivot is scaled, so the whole block grows
                // about its centre rather than each glyph about its own.
                val centerXPx = block.offsetX + block.centerX +
                    (glyph.centerX - block.centerX) * scale
                val centerYPx = block.offsetY + block.centerY +
                    (glyph.centerY - block.centerY) * scale + yLiftPx
                // Glyph bitmaps are drawn at 1:1 pixel size: their pixel size divided by the view
                // size.
                val widthNorm = glyph.width * scale / widthPx.toFloat()
                val heightNorm = glyph.height * scale / heightPx.toFloat()
                // Flips the top-down y to GL's bottom-up y and moves from the glyph's centre to
                // its bottom-left corner, which is what drawQuad expects.
                drawQuad(
                    vx = centerXPx / widthPx.toFloat() - widthNorm / 2f,
                    vy = 1f - centerYPx / heightPx.toFloat() - heightNorm / 2f,
                    vw = widthNorm,
                    vh = heightNorm,
                    texIdx = glyph.textureId,
                    alpha = alpha
                )
            }
        }
    }

    private fun layerAlpha(layer: TextLayer, clipTimeMs: Long, endMs: Long): Float {
        // The per-glyph modes take block fade-in as 1 because glyphAlpha staggers them instead.
        // Example: a 500 ms enter at 250 ms elapsed gives 0.5.
        val enter = if (
            layer.enterAnimation == TextEnterAnimation.CHARACTER_FADE ||
            layer.enterAnimation == TextEnterAnimation.WORD_FADE ||
            layer.enterDurationMs <= 0L ||
            clipTimeMs - layer.startMs >= layer.enterDurationMs
        ) {
            1f
        } else {
            (clipTimeMs - layer.startMs).toFloat() / layer.enterDurationMs
        }
        // Fade-out is linear toward endMs. Example: fadeOutMs 400 and 100 ms left give 0.25. The
        // smaller of enter and exit wins.
        val exit = if (layer.fadeOutMs <= 0L || endMs - clipTimeMs >= layer.fadeOutMs) {
            1f
        } else {
            (endMs - clipTimeMs).toFloat() / layer.fadeOutMs
        }
        return min(enter, exit).coerceIn(0f, 1f)
    }

    private fun glyphAlpha(
        layer: TextLayer,
        block: TextBlock,
        glyph: Glyph,
        elapsedMs: Long
    ): Float {
        // Only the character and word fade modes stagger glyphs; any other mode returns full
        // opacity here.
        val ordinal = when (layer.enterAnimation) {
            TextEnterAnimation.CHARACTER_FADE -> glyph.index
            TextEnterAnimation.WORD_FADE -> glyph.wordIndex
            else -> return 1f
        }
        // Word mode counts words through lastIndex, which is the word count of the block.
        val sequenceCount = when (layer.enterAnimation) {
            TextEnterAnimation.CHARACTER_FADE -> block.glyphs.size
            else -> block.lastIndex
        }
        if (sequenceCount <= 0) return 1f
        val enterDurationMs = layer.enterDurationMs.coerceAtLeast(1L)
        // 单字淡入时长至少 120ms，且不超过入场时长。
        val durationMs = (enterDurationMs.toFloat() / sequenceCount * 2f)
            .coerceAtLeast(120f)
            .coerceAtMost(enterDurationMs.toFloat())
        // Spacing between start times, chosen so the last glyph finishes at the entry's end.
        // Example: (1000 - 200) / 9 ≈ 88.9 ms, so ordinal 9 fades in from 800 ms to 1000 ms.
        val stagger = (if (sequenceCount > 1) {
            (enterDurationMs.toFloat() - durationMs) / (sequenceCount - 1)
        } else {
            0f
        }) * ordinal
        val elapsed = elapsedMs.toFloat()
        // The comparison is strict, so ordinal 0 with 0 elapsed is still invisible.
        if (elapsed <= stagger) return 0f
        val linear = ((elapsed - stagger) / durationMs).coerceIn(0f, 1f)
        val eased = 1f - (1f - linear) * (1f - linear)
        return eased
    }

    private fun buildTextBlock(layer: TextLayer, viewWidth: Int, viewHeight: Int): TextBlock? {
        // Font size scales with view height and never falls below 1 px.
        val fontPx = (layer.fontSizeRatio * viewHeight).coerceAtLeast(1f)
        val fillPaint = createFillPaint(layer, fontPx, viewHeight)
        val strokePaint = createStrokePaint(layer, fontPx, viewHeight)
        val glowPaint = createGlowPaint(layer, fontPx, viewHeight)

        val curve = layer.curve
        // A curve makes glyph centres absolute positions on an arc; without one, lines are wrapped
        // and anchored.
        return if (curve != null) {
            layoutCurvedBlock(layer, curve, fillPaint, strokePaint, glowPaint, fontPx, viewWidth, viewHeight)
        } else {
            layoutLinearBlock(layer, fillPaint, strokePaint, glowPaint, fontPx, viewWidth, viewHeight)
        }
    }

    private fun createGlowPaint(layer: TextLayer, fontPx: Float, viewHeight: Int): Paint? {
        // Glow is the text drawn in the glow colour with a zero-offset shadow of the same colour,
        // which gives an even blur around it.
        if (layer.glowColorArgb == 0 || layer.glowRadiusRatio <= 0f) return null

        val radiusPx = (layer.glowRadiusRatio * viewHeight).coerceAtLeast(0.1f)
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = fontPx
            color = layer.glowColorArgb
            typeface = if (layer.bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            setShadowLayer(radiusPx, 0f, 0f, layer.glowColorArgb)
        }
    }

    private fun layoutLinearBlock(
        layer: TextLayer,
        fillPaint: Paint,
        strokePaint: Paint?,
        glowPaint: Paint?,
        fontPx: Float,
        viewWidth: Int,
        viewHeight: Int
    ): TextBlock? {
        // A ratio of 0 or less means no wrapping width.
        val maxWidthPx = if (layer.maxWidthRatio > 0f) layer.maxWidthRatio * viewWidth else Float.MAX_VALUE
        val lines = wrapText(layer.content, fillPaint, maxWidthPx)
        if (lines.isEmpty()) return null

        val metrics = fillPaint.fontMetrics
        // Line height spans the full font extent from top to bottom, so stacked lines never
        // overlap.
        val lineHeight = metrics.bottom - metrics.top
        val blockWidth = lines.maxOf { fillPaint.measureText(it) }
        val blockHeight = lineHeight * lines.size
        val offsetX = textAnchorX(layer, blockWidth, viewWidth)
        val offsetY = textAnchorY(layer, blockHeight, viewHeight)

        val glyphs = mutableListOf<Glyph>()
        // charIndex counts every character, spaces included. wordIndex rises on each non-space
        // that follows whitespace and starts at -1, so the first word is 0.
        var charIndex = 0
        var wordIndex = -1
        var lastWasSpace = true
        lines.forEachIndexed { lineIdx, line ->
            val lineWidth = fillPaint.measureText(line)
            // Each line is centred within the block. Example: a 300 px block and a 200 px line
            // start at x 50.
            var xCursor = (blockWidth - lineWidth) / 2f
            val centerY = lineIdx * lineHeight + lineHeight / 2f
            line.forEach { ch ->
                val charWidth = fillPaint.measureText(ch.toString())
                val isSpace = ch.isWhitespace()
                if (!isSpace && lastWasSpace) {
                    wordIndex += 1
                }
                if (!isSpace) {
                    // The glyph centre is in block-local pixels; drawTextLayers adds
                    // offsetX/offsetY later.
                    val glyph = renderGlyph(ch.toString(), fillPaint, strokePaint, glowPaint, fontPx, 0f,
                        charIndex, wordIndex.coerceAtLeast(0),
                        centerXPx = xCursor + charWidth / 2f, centerYPx = centerY)
                    if (glyph != null) glyphs.add(glyph)
                }
                xCursor += charWidth
                charIndex += 1
                lastWasSpace = isSpace
            }
        }
        if (glyphs.isEmpty()) return null
        // Returns null when no glyph was produced. wordIndex + 1 is the number of words, stored as
        // lastIndex.
        return TextBlock(glyphs, offsetX, offsetY, blockWidth / 2f, blockHeight / 2f, wordIndex + 1)
    }

    private fun layoutCurvedBlock(
        layer: TextLayer,
        curve: TextCurve,
        fillPaint: Paint,
        strokePaint: Paint?,
        glowPaint: Paint?,
        fontPx: Float,
        viewWidth: Int,
        viewHeight: Int
    ): TextBlock? {
        val chars = layer.content.toCharArray()
        if (chars.isEmpty()) return null
        // 逐字宽度由 Paint 测量，用于把每个字放到自己的弧位上
        val widths = FloatArray(chars.size) { fillPaint.measureText(chars[it].toString()).coerceAtLeast(1f) }
        val totalWidth = widths.sum()
        if (totalWidth <= 0f) return null

        val cx = curve.centerXRatio * viewWidth
        val cy = curve.centerYRatio * viewHeight
        // The radius scales with view height on both axes, so the arc stays circular in pixels.
        val radius = curve.radiusRatio * viewHeight
        val startRad = Math.toRadians(curve.startDegrees.toDouble())
        val sweepRad = Math.toRadians((curve.endDegrees - curve.startDegrees).toDouble())

        var consumed = 0f
        val glyphs = mutableListOf<Glyph>()
        var wordIndex = -1
        var lastWasSpace = true
        chars.forEachIndexed { index, ch ->
            val charWidth = widths[index]
            val isSpace = ch.isWhitespace()
            if (!isSpace && lastWasSpace) {
                wordIndex += 1
            }
            if (!isSpace) {
                // Each glyph's angle is proportional to its arc position. Example: start 180°, end
                // 360°, total width 400, consumed 100 and a 50 px glyph give 180 + 125 / 400 * 180
                // = 236.25°. In top-down pixels larger angles go clockwise.
                val midAngle = startRad + (consumed + charWidth / 2f) / totalWidth * sweepRad
                val rotationDeg = (Math.toDegrees(midAngle) + curve.rotationOffsetDegrees).toFloat()
                val glyphCx = (cx + radius * cos(midAngle)).toFloat()
                val glyphCy = (cy + radius * sin(midAngle)).toFloat()
                val glyph = renderGlyph(ch.toString(), fillPaint, strokePaint, glowPaint, fontPx, rotationDeg,
                    index, wordIndex.coerceAtLeast(0), glyphCx, glyphCy)
                if (glyph != null) glyphs.add(glyph)
            }
            lastWasSpace = isSpace
            consumed += charWidth
        }
        if (glyphs.isEmpty()) return null
        // Offsets are 0 because glyph centres are already in view pixels; the mean glyph centre
        // becomes the scale pivot.
        return TextBlock(
            glyphs, 0f, 0f,
            glyphs.map { it.centerX }.average().toFloat(),
            glyphs.map { it.centerY }.average().toFloat(),
            wordIndex + 1
        )
    }

    /**
     * 把单个字符（可带描边）按给定旋转角度渲染成透明 Bitmap，并上传为纹理。
     * [centerXPx]/[centerYPx] 为该字中心的像素坐标，供排版定位使用。
     */
    private fun renderGlyph(
        text: String,
        fillPaint: Paint,
        strokePaint: Paint?,
        glowPaint: Paint?,
        fontPx: Float,
        rotationDeg: Float,
        index: Int,
        wordIndex: Int,
        centerXPx: Float,
        centerYPx: Float
    ): Glyph? {
        val metrics = fillPaint.fontMetrics
        val charWidth = fillPaint.measureText(text)
        // Padding of 0.35 × font size on each side leaves room for the stroke, glow and shadow,
        // which reach past the glyph advance.
        val padding = fontPx * 0.35f
        val glyphWidthCanvas = charWidth + padding * 2
        val glyphHeightCanvas = metrics.bottom - metrics.top + padding * 2
        // 为旋转预留对角线大小的空间，避免字被裁切
        val diag = if (rotationDeg == 0f) 0f else hypot(glyphWidthCanvas, glyphHeightCanvas)
        val bmpWidth = (diag.takeIf { it > 0 } ?: glyphWidthCanvas).toInt().coerceAtLeast(1)
        val bmpHeight = (diag.takeIf { it > 0 } ?: glyphHeightCanvas).toInt().coerceAtLeast(1)

        val bitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.save()
        if (rotationDeg != 0f) {
            // Rotates about the bitmap centre, which is also where the glyph is centred, so
            // rotation keeps it in the middle.
            canvas.rotate(rotationDeg, bmpWidth / 2f, bmpHeight / 2f)
        }
        val drawX = bmpWidth / 2f - charWidth / 2f
        // fontMetrics.top is negative and bottom positive, so this baseline puts the middle of the
        // font's full extent at the bitmap centre.
        val drawY = bmpHeight / 2f - (metrics.top + metrics.bottom) / 2f
        // Draw order is glow, then stroke, then fill, so the fill always sits on top.
        glowPaint?.let { canvas.drawText(text, drawX, drawY, it) }
        strokePaint?.let { canvas.drawText(text, drawX, drawY, it) }
        canvas.drawText(text, drawX, drawY, fillPaint)
        canvas.restore()

        // The pixels now live in the texture, so the bitmap is recycled right away.
        val texId = uploadBitmapTexture(bitmap, -1)
        bitmap.recycle()
        if (texId == -1) return null
        // Width and height are the padded bitmap size, so drawTextLayers sizes the quad to show
        // the bitmap at 1:1.
        return Glyph(index, wordIndex, texId, centerXPx, centerYPx, bmpWidth.toFloat(), bmpHeight.toFloat())
    }

    /**
     * Greedy wrap on single spaces. A word wider than the limit still takes a line of its own,
     * because an empty builder always accepts the candidate.
     */
    private fun wrapText(content: String, paint: Paint, maxWidthPx: Float): List<String> {
        // 不限宽或整段放得下时直接返回原文
        if (maxWidthPx == Float.MAX_VALUE || paint.measureText(content) <= maxWidthPx) return listOf(content)
        val lines = mutableListOf<String>()
        val sb = StringBuilder()
        for (word in content.split(' ')) {
            val candidate = if (sb.isEmpty()) word else "$sb $word"
            if (paint.measureText(candidate) <= maxWidthPx || sb.isEmpty()) {
                sb.setLength(0)
                sb.append(candidate)
            } else {
                lines.add(sb.toString())
                sb.setLength(0)
                sb.append(word)
            }
        }
        if (sb.isNotEmpty()) lines.add(sb.toString())
        return lines
    }

    /**
     * vx/vy/vw/vh are 0..1 fractions with the origin at the bottom-left; *2 - 1 maps them to NDC.
     * Example: vx 0.5 and vw 0.25 give x from 0 to 0.5.
     */
    private fun drawQuad(vx: Float, vy: Float, vw: Float, vh: Float, texIdx: Int, alpha: Float = 1f, texCoords: FloatBuffer? = null) {
        val x0 = vx * 2f - 1f
        val y0 = vy * 2f - 1f
        val x1 = x0 + vw * 2f
        val y1 = y0 + vh * 2f
        val quadVertices = floatArrayOf(
            x0, y0,
            x1, y0,
            x0, y1,
            x1, y1
        )
        // A new direct buffer is allocated on each call because every quad has its own corners.
        val vertexBuffer = ByteBuffer.allocateDirect(quadVertices.size * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
            .put(quadVertices)
        vertexBuffer.position(0)

        // 使用TEXTURE0纹理单位
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIdx)
        GLES20.glUniform1i(textureLocation, 0)

        // alpha is clamped to 0..1 before it scales every output channel in the shader.
        if (alphaLocation >= 0) {
            GLES20.glUniform1f(alphaLocation, alpha.coerceIn(0f, 1f))
        }

        // 设置矩阵和顶点属性
        GLES20.glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0)
        GLES20.glVertexAttribPointer(
            positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer
        )
        GLES20.glEnableVertexAttribArray(positionLocation)
        // Sprites pass cropped coordinates; everything else uses the default full-texture buffer.
        GLES20.glVertexAttribPointer(
            texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoords ?: texCoordBuffer
        )
        GLES20.glEnableVertexAttribArray(texCoordLocation)
        // The strip order is bottom-left, bottom-right, top-left, top-right, matching both the
        // vertex and texcoord arrays.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    /**
     * viewWidth/viewHeight here are the fitted content size from fitWidth/fitHeight, not the
     * surface size.
     */
    private fun drawSprites(clip: VideoClip, clipTimeMs: Long, viewWidth: Int, viewHeight: Int) {
        if (clip.spriteLayers.isEmpty()) return
        clip.spriteLayers.forEach { layer ->
            val index = layer.frameIndexAt(clipTimeMs) ?: return@forEach
            val path = layer.framePaths.getOrNull(index) ?: return@forEach
            if (!loadFrame(path)) return@forEach
            // ONE, ONE_MINUS_SRC_COLOR adds the source and lets bright pixels lighten the
            // destination; the default function is restored right after this layer.
            if (layer.screenBlend) {
                // 屏幕混合：只叠加亮部
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_COLOR)
            }
            // A null result when a size is 0 makes drawQuad fall back to full-texture coordinates,
            // which stretches the frame.
            val texCoords = buildTexCoords(frameWidth, frameHeight, viewWidth, viewHeight)
            drawQuad(0f, 0f, 1f, 1f, frameTextureId, layer.alpha, texCoords)
            if (layer.screenBlend) {
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
            }
        }
    }

    /**
     * Only the last path is cached, so layers that alternate frames decode and upload again on
     * each switch.
     */
    private fun loadFrame(path: String): Boolean {
        if (path == lastFramePath && frameTextureId != -1) {
            return true
        }
        // A thrown decode error is logged, and a null result means false; in both cases the
        // previous texture stays as it was.
        val bitmap = try {
            BitmapFactory.decodeFile(path)
        } catch (e: Throwable) {
            VLog.e(tag, "序列帧解码失败 $path", e)
            null
        } ?: return false
        frameTextureId = uploadBitmapTexture(bitmap, frameTextureId)
        lastFramePath = path
        frameWidth = bitmap.width
        frameHeight = bitmap.height
        // Width and height are read before recycling, since the texture now holds the pixels.
        bitmap.recycle()
        return frameTextureId != -1
    }

    /**
     * Centre-crop: keeps the middle part of the source that matches the destination ratio.
     * Example: a 16:9 frame into a square gives uScale 0.5 * 0.5625 ≈ 0.281, so u runs from 0.219
     * to 0.781.
     */
    private fun buildTexCoords(srcW: Int, srcH: Int, dstW: Int, dstH: Int): FloatBuffer? {
        if (srcW <= 0 || srcH <= 0 || dstW <= 0 || dstH <= 0) return null
        val srcRatio = srcW.toFloat() / srcH.toFloat()
        val dstRatio = dstW.toFloat() / dstH.toFloat()
        var uScale = 0.5f
        var vScale = 0.5f
        if (srcRatio > dstRatio) {
            uScale = 0.5f * (dstRatio / srcRatio)
        } else {
            vScale = 0.5f * (srcRatio / dstRatio)
        }
        val u0 = 0.5f - uScale
        val u1 = 0.5f + uScale
        val v0 = 0.5f - vScale
        val v1 = 0.5f + vScale
        // The order matches quadVertices, with v flipped so the image is upright.
        return toFloatBuffer(floatArrayOf(
            u0, v1, u1, v1, u0, v0, u1, v0
        ))
    }

    private fun toFloatBuffer(data: FloatArray): FloatBuffer {
        val buffer = ByteBuffer.allocateDirect(data.size * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
            .put(data)
        buffer.position(0)
        return buffer
    }

    /**
     * The old id is deleted before the recycled check, so a recycled bitmap returns -1 and leaves
     * no texture behind.
     */
    private fun uploadBitmapTexture(bitmap: Bitmap, oldId: Int): Int {
        if (oldId != -1) {
            GLES20.glDeleteTextures(1, intArrayOf(oldId), 0)
        }
        // 传入纹理之前再检查回收位图
        if (bitmap.isRecycled) return -1

        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0])
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
            GLES20.GL_LINEAR
        )
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
            GLES20.GL_LINEAR
        )
        // texImage2D takes its format and type from the bitmap's config.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        return ids[0]
    }

    /**
     * Besides returning the texture, this records the decoded size into logoWidth/logoHeight, so
     * it serves only the logo.
     */
    private fun loadResourceTexture(resId: Int, oldId: Int): Int {
        if (oldId != -1) {
            GLES20.glDeleteTextures(1, intArrayOf(oldId), 0)
        }

        // On a decode failure it returns -1 with the old texture already deleted.
        val bitmap = BitmapFactory.decodeResource(context.resources, resId) ?: return -1
        logoWidth = bitmap.width
        logoHeight = bitmap.height
        val texture = uploadBitmapTexture(bitmap, -1)
        bitmap.recycle()
        return texture
    }

    private fun loadFileTexture(path: String, oldId: Int): Int {
        if (oldId != -1) {
            GLES20.glDeleteTextures(1, intArrayOf(oldId), 0)
        }

        // Same contract as loadResourceTexture, decoding from a file path instead.
        val bitmap = BitmapFactory.decodeFile(path) ?: return -1
        logoWidth = bitmap.width
        logoHeight = bitmap.height
        val texture = uploadBitmapTexture(bitmap, -1)
        bitmap.recycle()
        return texture
    }

    private fun renderTextTexture(text: String, oldId: Int): Int {
        if (oldId != -1) {
            GLES20.glDeleteTextures(1, intArrayOf(oldId), 0)
        }

        // The text is always rendered at 48 px; drawTimestamp scales the quad to the size it
        // needs.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = 48f
            typeface = Typeface.DEFAULT_BOLD
            setShadowLayer(4f, 0f, 2f, Color.argb(153, 0, 0, 0))
        }

        paint.getTextBounds(text, 0, text.length, textBounds)
        // textHeight is the ink height without padding; drawTimestamp divides by it to get the
        // pixel scale.
        textHeight = textBounds.height().coerceAtLeast(1)
        // 四周留出边距
        val padding = ceil(6.0).toInt() + 2
        textBitmapWidth = (textBounds.width() + padding * 2).coerceAtLeast(1)
        textBitmapHeight = (textBounds.height() + padding * 2).coerceAtLeast(1)

        val bitmap = Bitmap.createBitmap(textBitmapWidth, textBitmapHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Shifting by the bounds' left and top puts the ink box at the padding. Example: bounds
        // top -35 gives a baseline y of 8 + 35 = 43.
        canvas.drawText(text, (padding - textBounds.left).toFloat(), (padding - textBounds.top).toFloat(), paint)

        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0])
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
            GLES20.GL_LINEAR
        )
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
            GLES20.GL_LINEAR
        )
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        bitmap.recycle()
        return ids[0]
    }

    /**
     * The layout values below are fractions of content width; drawOverlays multiplies them by
     * videoRatio to get fractions of view height for vertical sizes and offsets.
     */
    companion object {
        // 以下比例均按内容宽度（再乘画面宽高比）换算
        private const val DATE_TIMESTAMP_SCALE = 0.0125f
        private const val LOGO_SCALE = 0.0129f
        private const val TIMESTAMP_STACK_GAP = 0.0055f
        private const val MARGIN_X = 0.0273f
        private const val MARGIN_Y = 0.0145f
    }
}
