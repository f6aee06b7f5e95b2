/*
 * Wraps another fisheye renderer as the GLSurfaceView renderer. Each frame it lets the wrapped
 * renderer draw, fires a first-frame callback once that renderer reports content, and, when
 * enabled, blends a timestamp line with a logo above it into the bottom-left corner of the picture
 * area. Setters write volatile fields that the GL thread reads in onDrawFrame, while program and
 * texture ids live only on the GL thread and are cleared in onSurfaceCreated. Scale settings are
 * kept here as well so the watermark can follow a letterboxed picture.
 */
package com.bririrex.app.sdk.player.fisheye

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.SystemClock
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * The renderer a fisheye view gives to GL: draws the wrapped fisheye renderer's frame, then the
 * watermark (logo with the record time under it) at the bottom left of the picture. Zoom, pan and
 * scale settings pass through to the wrapped renderer.
 */
class WatermarkRenderer(private val renderer: IFisheyeRenderer) : GLSurfaceView.Renderer {

    @Volatile private var enabled = false
    @Volatile private var showTimestamp = false
    @Volatile private var autoClock = true
    /**
     * With autoClock off, the shown time is timeMillis plus the time elapsed since it was set,
     * multiplied by timeScale (see currentTime).
     */
    @Volatile private var timeMillis = 0L
    @Volatile private var timeSetAt = 0L
    @Volatile private var timeScale = 1f
    @Volatile private var timePattern = "yyyy-MM-dd HH:mm:ss"
    @Volatile private var logo: Bitmap? = null
    @Volatile private var onFirstFrameRendered: (() -> Unit)? = null
    @Volatile private var scaleConfig = ScaleConfig()
    @Volatile private var firstFrameReported = false

    /**
     * The fields from here down are only used from the Renderer callbacks and the drawing helpers
     * they call.
     */
    private var viewWidth = 0
    private var viewHeight = 0
    private var program = 0
    private var textTexture = 0
    private var logoTexture = 0
    private var uploadedLogo: Bitmap? = null
    private var lastText: String? = null
    private var textW = 0
    private var textH = 0
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 48f
        setShadowLayer(3f, 1f, 1f, Color.BLACK)
    }
    /**
     * Four vertices of x, y, s, t floats: 16 floats, 64 bytes, read with a 16-byte stride.
     */
    private val quad: FloatBuffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()

    /**
     * Clearing firstFrameReported lets a newly set callback fire at the next frame that has
     * content.
     */
    fun setOnFirstFrameRendered(callback: (() -> Unit)?) {
        onFirstFrameRendered = callback
        firstFrameReported = false
    }

    fun setWatermarkShowTimestamp(show: Boolean) { showTimestamp = show }

    fun setWatermarkTimeMillis(millis: Long) {
        timeMillis = millis
        // The elapsed-realtime anchor lets the manual clock advance between calls.
        timeSetAt = SystemClock.elapsedRealtime()
    }

    /**
     * NaN, zero or a negative scale falls back to 1.
     */
    fun setWatermarkTimeScale(scale: Float) { timeScale = if (scale.isNaN() || scale <= 0f) 1f else scale }

    /**
     * A null or empty pattern keeps the previous one.
     */
    fun setWatermarkTimePattern(pattern: String?) { if (!pattern.isNullOrEmpty()) timePattern = pattern }

    fun setWatermarkAutoClock(auto: Boolean) { autoClock = auto }

    fun setWatermarkEnabled(enabled: Boolean) { this.enabled = enabled }

    /**
     * drawWatermark spots a new logo by reference and uploads it again.
     */
    fun setWatermarkLogo(bitmap: Bitmap?) { logo = bitmap }

    fun setScaleConfig(config: ScaleConfig) {
        scaleConfig = config
        renderer.setScaleConfig(config)
    }

    fun setRenderScale(scaleX: Float, scaleY: Float) = renderer.setRenderScale(scaleX, scaleY)

    fun setRenderPan(panX: Float, panY: Float) = renderer.setRenderPan(panX, panY)

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        renderer.onSurfaceCreated(gl, config)
        // a new EGL context: the old program and textures are gone
        program = 0
        textTexture = 0
        logoTexture = 0
        // Clearing uploadedLogo and lastText forces both textures to be uploaded again on the next
        // watermark draw.
        uploadedLogo = null
        lastText = null
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        renderer.onSurfaceChanged(gl, width, height)
        viewWidth = width
        viewHeight = height
    }

    override fun onDrawFrame(gl: GL10?) {
        renderer.onDrawFrame(gl)
        // The callback fires once per setOnFirstFrameRendered, and only after the wrapped renderer
        // has drawn real content.
        if (!firstFrameReported && renderer.hasRenderedContent()) {
            firstFrameReported = true
            onFirstFrameRendered?.invoke()
        }
        if (enabled && viewWidth > 0 && viewHeight > 0) {
            drawWatermark()
        }
    }

    /**
     * Example: timeMillis T set 10 s ago with scale 2 shows T + 20000 ms.
     */
    private fun currentTime(): Long =
        if (autoClock) System.currentTimeMillis()
        else timeMillis + ((SystemClock.elapsedRealtime() - timeSetAt) * timeScale).toLong()

    /** The picture's area in the view (pixels, GL origin bottom left): narrower under FIT_CENTER. */
    private fun contentArea(): FloatArray {
        val config = scaleConfig
        var w = viewWidth.toFloat()
        var h = viewHeight.toFloat()
        // Example: a 1920×1080 view with targetRatio 1.0 has a view ratio of 1.78, above 1.0, so w
        // becomes 1080 and the area is left 420, bottom 0, 1080×1080.
        if (config.mode == ScaleMode.FIT_CENTER && config.targetRatio > 0f) {
            if (w / h > config.targetRatio) w = h * config.targetRatio else h = w / config.targetRatio
        }
        return floatArrayOf((viewWidth - w) / 2f, (viewHeight - h) / 2f, w, h)
    }

    private fun drawWatermark() {
        if (program == 0) program = buildProgram()
        val (left, bottom, width, _) = contentArea().toList()
        // Sizes follow the picture width: at width 1080 the margin is 21.6 px and a line is 32.4
        // px high.
        val margin = width * 0.02f
        val lineHeight = width * 0.03f
        var y = bottom + margin
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        // The timestamp sits at the bottom, then y moves up 1.3 line heights so the logo is drawn
        // above it.
        if (showTimestamp) {
            val text = SimpleDateFormat(timePattern, Locale.getDefault()).format(Date(currentTime()))
            // The text bitmap is rebuilt only when the formatted string changes, e.g. once a
            // second with the default pattern.
            if (text != lastText || textTexture == 0) {
                textTexture = FisheyeGLUtil.uploadBitmap(textTexture, textBitmap(text))
                lastText = text
            }
            // The width keeps the text bitmap's aspect: a 300×64 bitmap at a 32 px line height is
            // drawn 150 px wide.
            drawQuad(textTexture, left + margin, y, lineHeight * textW / textH, lineHeight)
            y += lineHeight * 1.3f
        }
        val bitmap = logo
        if (bitmap != null && !bitmap.isRecycled) {
            // The bitmap is compared by reference, so a new Bitmap object causes a re-upload even
            // if its pixels are the same.
            if (bitmap !== uploadedLogo || logoTexture == 0) {
                logoTexture = FisheyeGLUtil.uploadBitmap(logoTexture, bitmap)
                uploadedLogo = bitmap
            }
            val logoHeight = lineHeight * 1.5f
            drawQuad(logoTexture, left + margin, y, logoHeight * bitmap.width / bitmap.height, logoHeight)
        }
        GLES20.glDisable(GLES20.GL_BLEND)
    }

    private fun textBitmap(text: String): Bitmap {
        val fm = textPaint.fontMetricsInt
        // 8 px of padding is added in each direction, 4 on each side; the baseline sits at 4 -
        // ascent because ascent is negative.
        textW = textPaint.measureText(text).toInt().coerceAtLeast(1) + 8
        textH = (fm.descent - fm.ascent).coerceAtLeast(1) + 8
        val bitmap = Bitmap.createBitmap(textW, textH, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawText(text, 4f, 4f - fm.ascent, textPaint)
        return bitmap
    }

    /** Draws the texture into the pixel rect (x, y from the bottom left). */
    private fun drawQuad(texture: Int, x: Float, y: Float, w: Float, h: Float) {
        // Pixels map to clip space: x 0 gives -1, x viewWidth gives 1, and likewise for y.
        val l = x / viewWidth * 2f - 1f
        val r = (x + w) / viewWidth * 2f - 1f
        val b = y / viewHeight * 2f - 1f
        val t = (y + h) / viewHeight * 2f - 1f
        // position xy, texture st (bitmap rows run top down)
        quad.clear()
        quad.put(floatArrayOf(l, b, 0f, 1f, r, b, 1f, 1f, l, t, 0f, 0f, r, t, 1f, 0f)).position(0)
        GLES20.glUseProgram(program)
        val aPos = GLES20.glGetAttribLocation(program, "aPosition")
        val aTex = GLES20.glGetAttribLocation(program, "aTexCoord")
        // One buffer feeds both attributes: position starts at float 0, texture coordinates at
        // float 2, and the stride is 16 bytes.
        quad.position(0)
        GLES20.glVertexAttribPointer(aPos, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(aPos)
        quad.position(2)
        GLES20.glVertexAttribPointer(aTex, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(aTex)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(aPos)
        GLES20.glDisableVertexAttribArray(aTex)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }

    /**
     * Built lazily on the first watermark draw after each context creation, because
     * onSurfaceCreated sets program back to 0.
     */
    private fun buildProgram(): Int {
        val vs = compile(GLES20.GL_VERTEX_SHADER,
            "attribute vec2 aPosition; attribute vec2 aTexCoord; varying vec2 vTexCoord;" +
                "void main() { gl_Position = vec4(aPosition, 0.0, 1.0); vTexCoord = aTexCoord; }")
        val fs = compile(GLES20.GL_FRAGMENT_SHADER,
            "precision mediump float; varying vec2 vTexCoord; uniform sampler2D uTexture;" +
                "void main() { gl_FragColor = texture2D(uTexture, vTexCoord); }")
        val p = GLES20.glCreateProgram()
        GLES20.glAttachShader(p, vs)
        GLES20.glAttachShader(p, fs)
        GLES20.glLinkProgram(p)
        return p
    }

    private fun compile(type: Int, code: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, code)
        GLES20.glCompileShader(shader)
        return shader
    }
}
