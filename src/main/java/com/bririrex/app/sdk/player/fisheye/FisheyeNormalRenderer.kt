/*
 * Draws one video picture onto a quad that fills the screen, using OpenGL ES 2.0. The picture
 * comes either from an external OES texture fed by a SurfaceTexture, or from I420 frames uploaded
 * into three single-channel 2D textures. The GL callbacks run in this order: onSurfaceCreated
 * builds the buffers, program and textures and hands the SurfaceTexture to onSurfaceReadyListener;
 * onSurfaceChanged stores the surface size and rebuilds mvpMatrix; onDrawFrame picks the source
 * from yuvMode and draws. Other threads push YUV data into frameBuffer and flag new OES frames
 * under the object lock, and the layout setters rebuild mvpMatrix through updateViewMatrix.
 */
package com.bririrex.app.sdk.player.fisheye

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.Matrix
import com.bririrex.app.sdk.utils.VLog
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Implements the frame listener as well, so a SurfaceTexture created here reports new frames back
 * to onFrameAvailable.
 */
class FisheyeNormalRenderer(private val context: Context) : IFisheyeRenderer, SurfaceTexture.OnFrameAvailableListener {

    private val logTag = "FisheyeNormalRenderer"
    
    /**
     * Invoked from onSurfaceCreated with the SurfaceTexture that initGl either found already set
     * or created.
     */
    override var onSurfaceReadyListener: ((SurfaceTexture) -> Unit)? = null
    
    /**
     * Zero means not initialised or already released; onDrawFrame draws nothing while it is zero.
     */
    private var program = 0
    private var positionLocation = 0
    private var texCoordLocation = 0
    private var mvpMatrixLocation = 0
    private var stMatrixLocation = 0
    
    private var vertexBuffer: FloatBuffer? = null
    private var texCoordBuffer: FloatBuffer? = null
    
    private var surfaceTexture: SurfaceTexture? = null
    /**
     * Stays -1 until initGl creates an OES texture or setExternalTexture supplies one.
     */
    private var oesTextureId = -1
    
    /**
     * mvpMatrix places the quad on the surface; stMatrix maps texture coordinates and is the
     * SurfaceTexture transform in OES mode and identity in YUV mode.
     */
    private val mvpMatrix = FloatArray(16)
    private val stMatrix = FloatArray(16)
    
    /**
     * Set by onFrameAvailable and cleared by onDrawFrame, both inside synchronized(this).
     */
    private var frameAvailable = false
    // 规范化矩阵参数
    private var planeRotation = 0f
    
    // 渲染参数
    private var contentFill = false
    /**
     * Applied last in updateViewMatrix, on top of the aspect-ratio scale.
     */
    private var renderScaleX = 1f
    private var renderScaleY = 1f

    /**
     * Once set true it is never reset, including by release.
     */
    @Volatile
    private var renderedContent = false

    /**
     * When true, onDrawFrame never latches frames itself; the owner of the texture does so through
     * updateTextureImage.
     */
    private var externalTextureSet = false

    /**
     * Written by callers of updateYuvData and read by onDrawFrame on the GL thread.
     */
    @Volatile
    private var yuvMode = false
    /**
     * Y, U and V texture names, bound to units 1, 2 and 3; all zero before initGl and after
     * release.
     */
    private val yuvTextures = IntArray(3)
    private val frameBuffer = LatestI420FrameBuffer()
    private val textureUploader = I420TextureUploader()
    private var modeLocation = 0
    private var textureYLocation = 0
    private var textureULocation = 0
    private var textureVLocation = 0

    // RenderView 尺寸 (用于计算 mvpMatrix 进行缩放和 Letterbox)
    private var surfaceWidth = 0
    /**
     * Zero until onSurfaceChanged; updateViewMatrix does nothing while either side is zero.
     */
    private var surfaceHeight = 0
    // 视频尺寸 (用于计算裁剪比例)
    private var videoWidth = 1920
    /**
     * The default makes ORIGINAL mode use a 16:9 ratio until setVideoSize supplies real
     * dimensions.
     */
    private var videoHeight = 1080
    // 缩放配置
    private var scaleMode = ScaleMode.ORIGINAL
    // 用户偏好的目标分辨率比例 (默认 16:9)
    private var targetRatio = 16f / 9f

    // 标准 Quad 顶点坐标 (-1 to 1)
    private val vertexCoords = floatArrayOf(
        -1f, -1f, 0f,
        1f, -1f, 0f,
        -1f, 1f, 0f,
        1f, 1f, 0f
    )

    // 标准纹理坐标
    private val texCoords = floatArrayOf(
        0f, 0f,
        1f, 0f,
        0f, 1f,
        1f, 1f
    )

    /**
     * Identity matrices let a draw that runs before onSurfaceChanged show the quad unscaled and
     * unflipped.
     */
    init {
        Matrix.setIdentityM(mvpMatrix, 0)
        Matrix.setIdentityM(stMatrix, 0)
    }

    /**
     * An empty array leaves YUV mode and drops any buffered frame, so the next draw goes back to
     * the OES source.
     */
    override fun updateYuvData(yuvData: ByteArray, width: Int, height: Int) {
        if (yuvData.isEmpty()) {
            resetYuvMode()
            return
        }
        // offer reports whether the frame was accepted; only an accepted frame switches the
        // renderer into YUV mode.
        setYuvMode(frameBuffer.offer(yuvData, width, height), width, height)
    }

    /**
     * A ByteBuffer with no remaining bytes counts as empty, just like an empty array.
     */
    override fun updateYuvData(yuvData: ByteBuffer, width: Int, height: Int) {
        if (!yuvData.hasRemaining()) {
            resetYuvMode()
            return
        }
        setYuvMode(frameBuffer.offer(yuvData, width, height), width, height)
    }

    private fun resetYuvMode() {
        frameBuffer.clear()
        yuvMode = false
    }

    /**
     * A rejected frame leaves the mode as it was; the log line appears only on the switch into YUV
     * mode.
     */
    private fun setYuvMode(published: Boolean, width: Int, height: Int) {
        if (!published) return
        if (!yuvMode) {
            VLog.d(logTag, "Entering YUV mode: ${width}x${height}")
        }
        yuvMode = true
    }

    private fun initGl() {
        // GL reads vertex data from native memory, so the buffers are direct and in native byte
        // order; position(0) rewinds them after put.
        vertexBuffer = ByteBuffer.allocateDirect(vertexCoords.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertexCoords).apply { position(0) }
        texCoordBuffer = ByteBuffer.allocateDirect(texCoords.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(texCoords).apply { position(0) }
        
        val vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, """
            uniform mat4 uMVPMatrix;
            uniform mat4 uSTMatrix;
            attribute vec4 aPosition;
            attribute vec4 aTextureCoord;
            varying vec2 vTextureCoord;
            void main() {
                gl_Position = uMVPMatrix * aPosition;
                vTextureCoord = (uSTMatrix * aTextureCoord).xy;
            }
        """)
        // The YUV branch flips t so the first uploaded row shows at the top of the quad. It
        // centres chroma by subtracting 0.5 and converts with full-range BT.601 coefficients; OES
        // mode samples sTexture directly.
        val fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, """
            #extension GL_OES_EGL_image_external : require
            precision mediump float;
            varying vec2 vTextureCoord;
            uniform samplerExternalOES sTexture;
            uniform sampler2D sTextureY;
            uniform sampler2D sTextureU;
            uniform sampler2D sTextureV;
            uniform int uMode; // 0: OES, 1: YUV
            void main() {
                if (uMode == 1) {
                    vec2 yuvCoord = vec2(vTextureCoord.x, 1.0 - vTextureCoord.y);
                    float y = texture2D(sTextureY, yuvCoord).r;
                    float u = texture2D(sTextureU, yuvCoord).r - 0.5;
                    float v = texture2D(sTextureV, yuvCoord).r - 0.5;
                    float r = y + 1.402 * v;
                    float g = y - 0.34414 * u - 0.71414 * v;
                    float b = y + 1.772 * u;
                    gl_FragColor = vec4(r, g, b, 1.0);
                } else {
                    gl_FragColor = texture2D(sTexture, vTextureCoord);
                }
            }
        """)
        
        program = GLES20.glCreateProgram().also {
            GLES20.glAttachShader(it, vertexShader)
            GLES20.glAttachShader(it, fragmentShader)
            GLES20.glLinkProgram(it)
        }
        
        // These names must match the shader sources above; glGet*Location returns -1 for a name
        // that is not found.
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition")
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord")
        mvpMatrixLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix")
        stMatrixLocation = GLES20.glGetUniformLocation(program, "uSTMatrix")
        modeLocation = GLES20.glGetUniformLocation(program, "uMode")
        textureYLocation = GLES20.glGetUniformLocation(program, "sTextureY")
        textureULocation = GLES20.glGetUniformLocation(program, "sTextureU")
        textureVLocation = GLES20.glGetUniformLocation(program, "sTextureV")

        // 如果没有外部纹理，则自己创建
        if (surfaceTexture == null) {
            // Runs only when setExternalTexture was not called before surface creation.
            val textures = IntArray(1)
            GLES20.glGenTextures(1, textures, 0)
            oesTextureId = textures[0]
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId)
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
            
            // The new SurfaceTexture sends its frame callbacks to this renderer, which sets
            // frameAvailable for the next draw.
            surfaceTexture = SurfaceTexture(oesTextureId).apply {
                setOnFrameAvailableListener(this@FisheyeNormalRenderer)
            }
        }

        // All three plane textures get linear filtering and clamp-to-edge wrapping; their contents
        // come from textureUploader.
        GLES20.glGenTextures(3, yuvTextures, 0)
        for (texture in yuvTextures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }

    /**
     * 更新顶点矩阵以适配 Surface 比例和目标画面比例
     * 根据 contentFill 参数决定铺满裁切或完整显示
     */
    private fun updateViewMatrix() {
        // Setters called before the surface size is known only store their values;
        // onSurfaceChanged applies them later.
        if (surfaceWidth == 0 || surfaceHeight == 0) return
        val surfaceRatio = surfaceWidth.toFloat() / surfaceHeight.toFloat()
        
        // 将矩阵重置为单位矩阵
        Matrix.setIdentityM(mvpMatrix, 0)

        // 应用平面旋转 (保持在正方形坐标系内应用)
        if (planeRotation != 0f) {
            // scaleM post-multiplies, so a vertex goes through the later scales first, then gets x
            // stretched by surfaceRatio into square units, rotated, and squeezed back. This keeps
            // the rotation from shearing on a surface that is not square.
            Matrix.scaleM(mvpMatrix, 0, 1.0f / surfaceRatio, 1.0f, 1.0f) // 变换到 Square
            Matrix.rotateM(mvpMatrix, 0, -planeRotation, 0f, 0f, 1f)    // 应用旋转
            Matrix.scaleM(mvpMatrix, 0, surfaceRatio, 1.0f, 1.0f)       // 变回 Surface
        }

        // 确定目标 Ratio
        // FIT_CENTER 时使用配置的目标比例，否则使用视频源的比例 (ORIGINAL)
        val targetRatio = if (scaleMode == ScaleMode.FIT_CENTER) {
            // The local targetRatio shadows the field, so the field is reached through the
            // qualified this.
            this@FisheyeNormalRenderer.targetRatio
        } else {
            videoWidth.toFloat() / videoHeight.toFloat()
        }
        
        // Example with a 1920x1080 surface (ratio 1.78) and a 4:3 target (1.33): fill scales y by
        // 1.33 and crops the top and bottom, while fit scales x by 0.75, giving a 1440-wide
        // picture with bars at the sides.
        if (contentFill) {
            // === Fill Mode ===
            // 目标：铺满 Surface，裁切多余部分
            if (surfaceRatio > targetRatio) {
                // Surface 比例 > 目标比例：放大高度
                val scale = surfaceRatio / targetRatio
                Matrix.scaleM(mvpMatrix, 0, 1.0f, scale, 1.0f)
            } else {
                // Surface 比例 <= 目标比例：放大宽度
                val scale = targetRatio / surfaceRatio
                Matrix.scaleM(mvpMatrix, 0, scale, 1.0f, 1.0f)
            }
        } else {
            // === Fit Mode ===
            // 目标：保证画面完整显示，不产生裁切
            if (surfaceRatio > targetRatio) {
                // Surface 比例 > 目标比例：缩小宽度
                val scale = targetRatio / surfaceRatio
                Matrix.scaleM(mvpMatrix, 0, scale, 1.0f, 1.0f)
            } else {
                // Surface 比例 <= 目标比例：缩小高度 (Letterbox)
                val scaleY = surfaceRatio / targetRatio
                // Example with a 1080x1920 surface (ratio 0.5625) and a 16:9 target: scaleY is
                // 0.316, so the picture is 607 pixels tall, full width, with bars above and below.
                Matrix.scaleM(mvpMatrix, 0, 1.0f, scaleY, 1.0f)
            }
        }
        Matrix.scaleM(mvpMatrix, 0, renderScaleX, renderScaleY, 1f)
    }

    /**
     * Release happens in finally, so the frame goes back to frameBuffer even if the upload throws;
     * when no frame is waiting, the textures keep their last upload.
     */
    private fun uploadYuvFrame() {
        val frame = frameBuffer.acquireLatest() ?: return
        try {
            textureUploader.upload(yuvTextures, frame.buffer, frame.width, frame.height)
        } finally {
            frameBuffer.release(frame)
        }
    }

    override fun getVideoSurfaceTexture(): SurfaceTexture? = surfaceTexture

    override fun hasRenderedContent(): Boolean = renderedContent

    override fun onDrawFrame(gl: GL10?) {
        if (program == 0) return
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        GLES20.glUseProgram(program)
        // In YUV mode no SurfaceTexture transform applies, so stMatrix is identity, and content
        // counts as rendered even when no new frame was waiting.
        if (yuvMode) {
            uploadYuvFrame()
            Matrix.setIdentityM(stMatrix, 0)
            renderedContent = true
        } else {
            if (!externalTextureSet) {
                // Shares the lock with onFrameAvailable. The flag is cleared even when
                // updateTexImage throws, so nothing is retried until the next frame arrives.
                synchronized(this) {
                    if (frameAvailable) {
                        try {
                            surfaceTexture?.updateTexImage()
                            renderedContent = true
                        } catch (e: Exception) {
                            VLog.e(logTag, "updateTexImage failed", e)
                        }
                        frameAvailable = false
                    }
                }
            } else {
                // With an external texture, latching is left to updateTextureImage, so each draw
                // counts as content.
                renderedContent = true
            }
            // Read after the latch so the transform matches the current frame.
            surfaceTexture?.getTransformMatrix(stMatrix)
        }
        
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0)
        GLES20.glUniformMatrix4fv(stMatrixLocation, 1, false, stMatrix, 0)
        
        // 绑定纹理
        if (yuvMode) {
            // The plane samplers use units 1 to 3; sTexture is never assigned, so it keeps its
            // default unit 0.
            GLES20.glUniform1i(modeLocation, 1)
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[0])
            GLES20.glUniform1i(textureYLocation, 1)
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[1])
            GLES20.glUniform1i(textureULocation, 2)
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[2])
            GLES20.glUniform1i(textureVLocation, 3)
        } else {
            // OES mode binds the external texture on unit 0 and still binds the plane textures on
            // units 1 to 3.
            GLES20.glUniform1i(modeLocation, 0)
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId)
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[0])
            GLES20.glUniform1i(textureYLocation, 1)
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[1])
            GLES20.glUniform1i(textureULocation, 2)
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[2])
            GLES20.glUniform1i(textureVLocation, 3)
        }
        
        // Attributes
        GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        GLES20.glEnableVertexAttribArray(positionLocation)
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer)
        GLES20.glEnableVertexAttribArray(texCoordLocation)
        
        // Four vertices as a triangle strip form the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        
        // Unbind
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0)
    }

    /**
     * May run off the GL thread, so it only raises the flag; updateTexImage runs later in
     * onDrawFrame.
     */
    override fun onFrameAvailable(surfaceTexture: SurfaceTexture?) {
        synchronized(this) {
            frameAvailable = true
        }
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        // The viewport covers the whole surface; letterboxing comes from mvpMatrix, not from the
        // viewport.
        GLES20.glViewport(0, 0, width, height)
        surfaceWidth = width
        surfaceHeight = height
        updateViewMatrix()
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        // The uploader is reset before initGl generates fresh plane textures.
        textureUploader.reset()
        initGl()
        // initGl always leaves surfaceTexture non-null, either kept from setExternalTexture or
        // newly created.
        onSurfaceReadyListener?.invoke(surfaceTexture!!)
    }
    
    /**
     * Deletes the program and plane textures only if they exist, and releases whichever
     * SurfaceTexture is stored, including one passed in through setExternalTexture.
     */
    override fun release() {
        frameBuffer.clear()
        textureUploader.reset()
        yuvMode = false
        if (program != 0) {
            GLES20.glDeleteProgram(program)
            program = 0
        }
        if (yuvTextures[0] != 0) {
            GLES20.glDeleteTextures(3, yuvTextures, 0)
            yuvTextures.fill(0)
        }
        surfaceTexture?.release()
        surfaceTexture = null
    }

    // --- IFisheyeRenderer 接口实现 ---

    override fun setOrientation(pan: Float, tilt: Float, installSite: Int) {
        // 不支持转向，空实现
    }
    
    override fun setRenderFlip(flipH: Boolean, flipV: Boolean) {
        // 空实现
    }

    /**
     * The scale is kept and applied by each updateViewMatrix, so a repeated call sets it anew.
     */
    override fun setRenderScale(sx: Float, sy: Float) {
        // 通过调整 mvpMatrix 实现两个方向的独立缩放
        // 注意：这里会叠加在 updateViewMatrix 计算的基础矩阵上
        renderScaleX = sx
        renderScaleY = sy
        // Example: with a fitted picture, sx = 2 makes the quad twice as wide, so half of it falls
        // outside the viewport.
        updateViewMatrix()
    }

    override fun setRenderFOV(fov: Float) {
        // 不支持 FOV
    }

    override fun setPlaneRotation(degrees: Float) {
        // Returning early when nothing changed skips a needless rebuild.
        if (planeRotation == degrees) return
        planeRotation = degrees
        updateViewMatrix()
    }

    /**
     * Skips the rebuild when the fill setting is unchanged.
     */
    override fun setContentFill(fill: Boolean) {
        if (contentFill == fill) return
        contentFill = fill
        updateViewMatrix()
    }

    override fun setVideoSize(width: Int, height: Int) {
        // Non-positive sizes are ignored, so the video ratio never divides by zero. Unchanged
        // sizes skip the rebuild.
        if (width > 0 && height > 0 && (videoWidth != width || videoHeight != height)) {
            videoWidth = width
            videoHeight = height
            updateViewMatrix()
        }
    }

    /**
     * Always rebuilds; targetRatio is used only in FIT_CENTER, and every other mode uses the video
     * ratio.
     */
    override fun setScaleConfig(config: ScaleConfig) {
        scaleMode = config.mode
        targetRatio = config.targetRatio
        updateViewMatrix()
    }
    
    /**
     * Calling this before onSurfaceCreated stops initGl from creating its own texture. No frame
     * listener is attached here, so frameAvailable stays unused for this texture.
     */
    override fun setExternalTexture(textureId: Int, surfaceTexture: SurfaceTexture) {
        oesTextureId = textureId
        this.surfaceTexture = surfaceTexture
        externalTextureSet = true
    }

    /**
     * updateTexImage must run on the thread whose GL context owns the texture.
     */
    override fun updateTextureImage() {
        surfaceTexture?.updateTexImage()
    }

    override fun animateOrientation(pan: Float, tilt: Float, durationMs: Long, startTimeMs: Long) {
        // Animation not supported
    }

    /**
     * This renderer has no per-frame animation state, so update is a no-op, like the orientation,
     * flip, FOV, correction and overlay calls.
     */
    override fun update(currentTimeMs: Long) {
        // Nothing to update
    }

    override fun setRenderCorrection(correction: Float) {
        // No correction
    }

    override fun setDynamicOverlayBitmap(bitmap: android.graphics.Bitmap?) {
        // Not supported
    }

    /**
     * Returns the shader name once its source is set and compiled; initGl attaches it to the
     * program.
     */
    private fun compileShader(type: Int, shaderCode: String): Int {
        return GLES20.glCreateShader(type).also { shader ->
            GLES20.glShaderSource(shader, shaderCode)
            GLES20.glCompileShader(shader)
        }
    }

    companion object
}
