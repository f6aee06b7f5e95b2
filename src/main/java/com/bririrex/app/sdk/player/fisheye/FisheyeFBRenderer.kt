/*
 * Draws a fisheye source as a flattened image on a full-screen quad with OpenGL ES 2.0. The input
 * is one of three sources: an external OES texture fed by a SurfaceTexture, I420 frames written
 * into a latest-frame buffer by other threads, or a Bitmap. onSurfaceCreated builds the textures
 * and three programs that share one vertex shader. onSurfaceChanged sets the viewport and the
 * letterbox matrix. onDrawFrame picks a source (image first, then YUV, then OES), refreshes its
 * texture, sets the uniforms and draws. Mode flags and pending inputs cross threads, so they are
 * volatile or guarded by synchronized(this).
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
 * OpenGL ES 2.0 fisheye renderer for codec and software frames.
 */
internal class FisheyeFBRenderer(
    private val context: Context,
) : SurfaceTexture.OnFrameAvailableListener,
    IFisheyeRenderer {
    /**
     * OES texture name: generated in onSurfaceCreated, or supplied by setExternalTexture when a
     * caller owns it.
     */
    private var textureId = 0
    /**
     * Called at the end of onSurfaceCreated with the renderer's own SurfaceTexture, so a producer
     * can attach to it; it is never called in external-texture mode.
     */
    override var onSurfaceReadyListener: ((SurfaceTexture) -> Unit)? = null

    /**
     * OES输入使用的SurfaceTexture,可由外部设置。
     */
    var surfaceTexture: SurfaceTexture? = null
    /**
     * Once setExternalTexture sets this, the renderer stops creating, updating and releasing the
     * SurfaceTexture and its texture; nothing in this class sets it back to false.
     */
    private var externalTexture = false

    /**
     * One vertex shader shared by all three programs; 0 means it failed to compile, and then no
     * programs are built.
     */
    private var vertexShader = 0
    private var oesProgram: RenderProgram? = null
    private var yuvProgram: RenderProgram? = null
    private var imageProgram: RenderProgram? = null
    /**
     * Set on the producer's thread by onFrameAvailable and consumed under the same lock in
     * onDrawFrame, so each new frame triggers exactly one updateTexImage.
     */
    private var frameAvailable = false

    /** Viewport status */
    private var surfaceWidth = 0
    /**
     * Zero until the first onSurfaceChanged; updateScaleMatrix does nothing while either side is
     * zero.
     */
    private var surfaceHeight = 0

    /**
     * Input selected per frame; onDrawFrame gives IMAGE priority over YUV, and YUV over OES.
     */
    private enum class InputSource {
        OES,
        YUV,
        IMAGE,
    }

    /**
     * Reports whether any frame has been drawn; nothing in this class resets it to false, not even
     * release.
     */
    override fun hasRenderedContent(): Boolean = renderedContent

    private val logTag = "FisheyeRenderer"

    /** YUV texture ID */
    private val yuvTextures = IntArray(3)

    /** Latest-frame-only I420 buffer. */
    private val frameBuffer = LatestI420FrameBuffer()
    /**
     * Reset in onSurfaceCreated and release, because texture names from a previous GL context are
     * no longer valid.
     */
    private val textureUploader = I420TextureUploader()

    /** Transform matrix util */
    private val texMatrix = FloatArray(16)
    /**
     * Letterbox matrix applied to the quad; it only ever scales x or y, and stays identity until
     * the surface size is known.
     */
    private val mvpMatrix = FloatArray(16)

    /** Correction parameter util */
    private var flip = 0f
    private var tilt = 0f
    /**
     * Front-half vertical scale; the shader uses 2*atan(scale) as the vertical angle span, so the
     * default 0.78 gives about 1.325 rad.
     */
    private var scaleYFront = DEFAULT_SCALE_Y_FRONT
    private var scaleYBack = DEFAULT_SCALE_Y_BACK
    /**
     * Fisheye aperture in degrees; the shader takes aperture*PI/360 as the half-angle, so 240
     * gives about 2.094 rad.
     */
    private var fov = 240f

    /** 缩放配置 */
    private var scaleMode = ScaleMode.ORIGINAL
    /**
     * Read only in FIT_CENTER mode; other modes fill the surface's own ratio.
     */
    private var targetRatio = 16f / 9f // 默认16:9,实际由外部设置

    /** 视频宽高 */
    private var videoWidth = 1920
    private var videoHeight = 1080

    /** 全屏顶点坐标 */
    private val vertexCoords =
        floatArrayOf(
            -1f,
            -1f,
            1f,
            -1f,
            -1f,
            1f,
            1f,
            1f,
        )

    /** 纹理坐标 */
    private val texCoords =
        floatArrayOf(
            0f,
            0f,
            1f,
            0f,
            0f,
            1f,
            1f,
            1f,
        )

    /**
     * Direct buffers in native byte order, which glVertexAttribPointer can read; four vertices
     * form a triangle strip.
     */
    private var vertexBuffer: FloatBuffer? = createFloatBuffer(vertexCoords)
    private var texCoordBuffer: FloatBuffer? = createFloatBuffer(texCoords)

    /**
     * Written by producer threads and read on the GL thread, hence volatile.
     */
    @Volatile
    private var yuvMode = false

    @Volatile
    private var imageMode = false

    /**
     * 0 means no GL texture yet; FisheyeGLUtil.uploadBitmap receives the current name and returns
     * the one to use from then on.
     */
    private var imageTexture = 0

    /**
     * Bitmap waiting for upload on the GL thread; onDrawFrame clears it under the lock once
     * uploaded.
     */
    @Volatile
    private var pendingBitmap: Bitmap? = null

    /**
     * Kept after upload so onSurfaceCreated can queue it again when a new context loses the old
     * texture.
     */
    private var imageBitmap: Bitmap? = null

    @Volatile
    private var renderedContent = false

    /**
     * Start with an identity MVP, so the quad fills the viewport until the first scale update.
     */
    init {
        Matrix.setIdentityM(mvpMatrix, 0)
    }

    /**
     * 帧成功写入缓冲后切换到YUV输入模式。
     */
    private fun enterYuvMode(
        published: Boolean,
        width: Int,
        height: Int,
    ) {
        // Only an accepted frame switches modes, so a rejected offer leaves the current source
        // unchanged.
        if (!published) return
        if (!yuvMode) {
            VLog.d(logTag, "Entering YUV mode: ${width}x$height")
        }
        yuvMode = true
        // A new YUV frame overrides image mode, because onDrawFrame would otherwise keep
        // preferring the image.
        imageMode = false
    }

    /**
     * 根据缩放模式更新缩放矩阵
     * 调用时机:surface尺寸变化、缩放配置更新后
     */
    private fun updateScaleMatrix() {
        // A zero-sized surface would divide by zero, so the old matrix is kept until real
        // dimensions arrive.
        if (surfaceWidth == 0 || surfaceHeight == 0) return

        Matrix.setIdentityM(mvpMatrix, 0)
        // Example: a 1920x1080 surface gives 1.778; with FIT_CENTER at 4/3 the first branch scales
        // x by 1.333/1.778 = 0.75, leaving 12.5% black bars on each side. In other modes target
        // equals screenRatio, so the matrix stays identity.
        val screenRatio = surfaceWidth.toFloat() / surfaceHeight

        // 确定目标宽高比:FIT_CENTER使用targetRatio,其余模式使用屏幕比例
        val target = if (scaleMode == ScaleMode.FIT_CENTER) targetRatio else screenRatio

        // 缩放策略:确保target完整显示,黑边居中
        when {
            // 屏幕太宽,以高度为准，左右留黑边
            screenRatio > target -> {
                Matrix.scaleM(mvpMatrix, 0, target / screenRatio, 1f, 1f)
            }
            // 屏幕太高,以宽度为准,上下留黑边
            screenRatio < target -> {
                Matrix.scaleM(mvpMatrix, 0, 1f, screenRatio / target, 1f)
            }
            // 比例相同,无需裁剪
            else -> {}
        }
    }

    /**
     * 将最新一帧YUV数据上传到纹理
     */
    private fun uploadYuvFrame() {
        // When the buffer yields no frame, the Y/U/V textures keep their last upload and are drawn
        // again.
        val frame = frameBuffer.acquireLatest() ?: return
        // The finally block returns the frame to the buffer even if the upload throws, so the
        // buffer is never left holding it.
        try {
            textureUploader.upload(yuvTextures, frame.buffer, frame.width, frame.height)
        } finally {
            frameBuffer.release(frame)
        }
    }

    override fun getVideoSurfaceTexture(): SurfaceTexture? = surfaceTexture

    /**
     * Runs on the GL thread: choose the source, refresh that source's texture, clear the screen,
     * upload any pending bitmap, bind the program and textures, then draw the quad.
     */
    override fun onDrawFrame(gl: GL10?) {
        val inputSource =
            when {
                imageMode -> InputSource.IMAGE
                yuvMode -> InputSource.YUV
                else -> InputSource.OES
            }

        when (inputSource) {
            InputSource.OES -> {
                when {
                    // In external mode the owner drives updateTextureImage, so only the transform
                    // matrix is read here.
                    externalTexture -> {
                        surfaceTexture?.getTransformMatrix(texMatrix)
                    }
                    else -> {
                        // The lock pairs with onFrameAvailable. updateTexImage needs the current
                        // GL context, so the producer thread only sets the flag and the GL thread
                        // does the update.
                        synchronized(this) {
                            if (frameAvailable) {
                                surfaceTexture?.updateTexImage()
                                surfaceTexture?.getTransformMatrix(texMatrix)
                                frameAvailable = false
                                renderedContent = true
                            }
                        }
                    }
                }
            }
            InputSource.YUV -> {
                setImageTextureTransform(texMatrix)
            }
            InputSource.IMAGE -> {
                setImageTextureTransform(texMatrix)
            }
        }

        if (inputSource == InputSource.YUV) {
            uploadYuvFrame()
        }
        // For YUV, image and external OES, content counts as rendered on every draw; for the
        // internal OES path it is set only after a frame is latched.
        if (inputSource != InputSource.OES || externalTexture) renderedContent = true

        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

        // A pending bitmap is uploaded in every mode, so it is ready before image mode is drawn;
        // the lock keeps it from being swapped mid-upload by setImageBitmap.
        synchronized(this) {
            pendingBitmap?.let { bitmap ->
                imageTexture = FisheyeGLUtil.uploadBitmap(imageTexture, bitmap)
                pendingBitmap = null
            }
        }

        val renderProgram =
            when (inputSource) {
                InputSource.OES -> oesProgram
                InputSource.YUV -> yuvProgram
                InputSource.IMAGE -> imageProgram
            }
        // A program is null when its compile or link failed; the frame then stays cleared to
        // black.
        if (renderProgram == null) {
            VLog.e(logTag, "No linked program for $inputSource input")
            return
        }

        GLES20.glUseProgram(renderProgram.program)
        // Uniforms absent from a program have location -1, and GL ignores writes to -1.
        GLES20.glUniform1f(renderProgram.flipLocation, flip)
        GLES20.glUniform1f(renderProgram.tiltLocation, tilt)
        GLES20.glUniform1f(renderProgram.scaleYFrontLocation, scaleYFront)
        GLES20.glUniform1f(renderProgram.scaleYBackLocation, scaleYBack)
        GLES20.glUniform1f(renderProgram.apertureLocation, fov)

        // glVertexAttribPointer reads from the buffer's current position, so the position is
        // rewound before each use.
        vertexBuffer?.position(0)
        GLES20.glVertexAttribPointer(
            renderProgram.positionLocation,
            2,
            GLES20.GL_FLOAT,
            false,
            0,
            vertexBuffer,
        )
        GLES20.glEnableVertexAttribArray(renderProgram.positionLocation)

        texCoordBuffer?.position(0)
        GLES20.glVertexAttribPointer(
            renderProgram.texCoordLocation,
            2,
            GLES20.GL_FLOAT,
            false,
            0,
            texCoordBuffer,
        )
        GLES20.glEnableVertexAttribArray(renderProgram.texCoordLocation)

        GLES20.glUniformMatrix4fv(renderProgram.mvpLocation, 1, false, mvpMatrix, 0)
        // texMatrix carries the source's orientation transform, while mvpMatrix only letterboxes
        // the quad.
        GLES20.glUniformMatrix4fv(renderProgram.texMatrixLocation, 1, false, texMatrix, 0)

        // Each source uses its own texture units (OES 0, Y/U/V 1 to 3, image 4), and the sampler
        // uniforms are set to match.
        when (inputSource) {
            InputSource.OES -> {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
                GLES20.glUniform1i(renderProgram.samplerOesLocation, 0)
            }
            InputSource.YUV -> {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[0])
                GLES20.glUniform1i(renderProgram.samplerYLocation, 1)

                GLES20.glActiveTexture(GLES20.GL_TEXTURE2)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[1])
                GLES20.glUniform1i(renderProgram.samplerULocation, 2)

                GLES20.glActiveTexture(GLES20.GL_TEXTURE3)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[2])
                GLES20.glUniform1i(renderProgram.samplerVLocation, 3)
            }
            InputSource.IMAGE -> {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE4)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTexture)
                GLES20.glUniform1i(renderProgram.imageLocation, 4)
            }
        }

        // 8 coordinates / 2 = 4 vertices, i.e. two triangles covering the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCoords.size / 2)
    }

    /**
     * May arrive on any thread, so it only raises the flag under the lock; onDrawFrame does the GL
     * work.
     */
    override fun onFrameAvailable(surfaceTexture: SurfaceTexture?) {
        synchronized(this) {
            frameAvailable = true
        }
    }

    override fun onSurfaceChanged(
        gl: GL10?,
        width: Int,
        height: Int,
    ) {
        // The viewport always spans the whole surface; letterboxing comes only from mvpMatrix.
        GLES20.glViewport(0, 0, width, height)
        VLog.v(logTag, "onSurfaceChanged: $width x $height")
        surfaceWidth = width
        surfaceHeight = height

        updateScaleMatrix()
    }

    override fun onSurfaceCreated(
        gl: GL10?,
        config: EGLConfig?,
    ) {
        // A new context invalidates every texture name, so the uploader is reset and imageTexture
        // goes back to 0, making the next bitmap upload create a fresh texture.
        textureUploader.reset()
        imageTexture = 0
        synchronized(this) {
            // In image mode the retained bitmap is queued again, unless a newer one is already
            // pending or it was recycled.
            if (imageMode && pendingBitmap == null) pendingBitmap = imageBitmap?.takeIf { !it.isRecycled }
        }
        // Only the internal path creates its own OES texture, with nearest minification and linear
        // magnification.
        if (!externalTexture) {
            // Create OES texture
            val textures = IntArray(1)
            GLES20.glGenTextures(1, textures, 0)
            textureId = textures[0]
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
            GLES20.glTexParameterf(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_NEAREST.toFloat(),
            )
            GLES20.glTexParameterf(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR.toFloat(),
            )

            // Create SurfaceTexture
            surfaceTexture?.release()
            surfaceTexture = SurfaceTexture(textureId)
            surfaceTexture?.setOnFrameAvailableListener(this)
        }

        // Create YUV Texture
        GLES20.glGenTextures(3, yuvTextures, 0)
        for (i in 0..2) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[i])
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)

        // 顶点着色器
        val vertexShaderCode =
            """
            #version 100
            uniform mat4 uMVPMatrix;
            uniform mat4 uTexMatrix;
            attribute vec4 aPosition;
            attribute vec2 aTextureCoord;
            varying vec2 vTextureCoord;
            void main() {
                gl_Position = uMVPMatrix * aPosition;
                vTextureCoord = (uTexMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;
            }
            """.trimIndent() + "\n"

        vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode)
        // Programs are built only when the shared vertex shader compiled, because each one
        // attaches it.
        if (vertexShader != 0) {
            oesProgram = createProgram(InputSource.OES)
            yuvProgram = createProgram(InputSource.YUV)
            imageProgram = createProgram(InputSource.IMAGE)
        }

        if (!externalTexture) {
            // The SurfaceTexture was just created on this path, so the non-null assertion holds;
            // the listener fires again with a new SurfaceTexture on every context creation.
            onSurfaceReadyListener?.invoke(surfaceTexture!!)
        }
    }

    /**
     * Deletes GL objects, so it must run on the GL thread with the context current. An external
     * SurfaceTexture is only dropped, not released.
     */
    override fun release() {
        frameBuffer.clear()
        textureUploader.reset()

        yuvMode = false
        imageMode = false
        if (!externalTexture) {
            surfaceTexture?.release()
            if (textureId != 0) {
                GLES20.glDeleteTextures(1, intArrayOf(textureId), 0)
                textureId = 0
            }
        }
        surfaceTexture = null

        // 清理YUV纹理
        if (yuvTextures[0] != 0) {
            GLES20.glDeleteTextures(3, yuvTextures, 0)
            yuvTextures.fill(0)
        }

        if (imageTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(imageTexture), 0)
            imageTexture = 0
        }
        pendingBitmap = null
        imageBitmap = null
        // Deletes each program and its fragment shader; the shared vertex shader is deleted once
        // afterwards.
        releaseProgram(oesProgram)
        releaseProgram(yuvProgram)
        releaseProgram(imageProgram)
        oesProgram = null
        yuvProgram = null
        imageProgram = null
        if (vertexShader != 0) {
            GLES20.glDeleteShader(vertexShader)
            vertexShader = 0
        }
    }

    /**
     * Call before onSurfaceCreated so no internal texture is created; afterwards the caller must
     * latch frames through updateTextureImage.
     */
    override fun setExternalTexture(
        textureId: Int,
        surfaceTexture: SurfaceTexture,
    ) {
        this.textureId = textureId
        this.surfaceTexture = surfaceTexture
        this.externalTexture = true
    }

    /**
     * Image mode takes priority over YUV in onDrawFrame; the actual upload is deferred to the GL
     * thread.
     */
    override fun setImageBitmap(bitmap: Bitmap) {
        synchronized(this) {
            pendingBitmap = bitmap
            imageBitmap = bitmap
            imageMode = true
            yuvMode = false
        }
    }

    /**
     * 设置渲染矫正参数
     */
    override fun setRenderCorrection(tilt: Float) {
        this.tilt = tilt
    }

    /**
     * 设置渲染矫正参数
     */
    override fun setRenderFOV(degrees: Float) {
        fov = degrees
    }

    /**
     * 设置渲染矫正参数
     */
    override fun setRenderFlip(
        horizontal: Boolean,
        vertical: Boolean,
    ) {
        // Only the horizontal argument is stored, as 1 or 0; the shader treats any value above 0.5
        // as flipped and mirrors both texture axes.
        flip = if (horizontal) 1f else 0f
    }

    /**
     * 设置渲染矫正参数
     */
    override fun setRenderScale(
        scaleX: Float,
        scaleY: Float,
    ) {
        // scaleX is stored as the front-half scale and scaleY as the back-half scale.
        scaleYFront = scaleX
        scaleYBack = scaleY
    }

    /**
     * 设置缩放配置
     * @param config 缩放配置(模式、目标比例等)
     * 说明:FIT_CENTER按目标比例显示并留黑边,其余模式按屏幕比例显示
     */
    override fun setScaleConfig(config: ScaleConfig) {
        // When the surface size is still unknown, this stores the config and the matrix is built
        // later in onSurfaceChanged.
        scaleMode = config.mode
        targetRatio = config.targetRatio

        updateScaleMatrix()
    }

    /**
     * 更新SurfaceTexture图像并读取纹理变换矩阵
     */
    override fun updateTextureImage() {
        // Latches the newest frame and its transform; it calls updateTexImage, so it must run with
        // the GL context current.
        synchronized(this) {
            surfaceTexture?.updateTexImage()
            surfaceTexture?.getTransformMatrix(texMatrix)
        }
    }

    /**
     * 更新YUV帧数据,空数据时退出YUV模式
     */
    override fun updateYuvData(
        yuvData: ByteArray,
        width: Int,
        height: Int,
    ) {
        // Empty input leaves YUV mode; drawing then falls back to the image if image mode is set,
        // otherwise to OES.
        if (yuvData.isEmpty()) {
            clearYuvInput()
            return
        }
        // offer reports whether the frame was stored, and enterYuvMode switches only on true.
        enterYuvMode(frameBuffer.offer(yuvData, width, height), width, height)
    }

    /**
     * Clearing the buffer as well as the flag keeps a stale frame from appearing when YUV mode is
     * entered again.
     */
    private fun clearYuvInput() {
        frameBuffer.clear()
        yuvMode = false
    }

    /**
     * ByteBuffer 版本的 YUV 灌帧入口，参数语义同 byte[] 版本。
     */
    override fun updateYuvData(
        yuvData: ByteBuffer,
        width: Int,
        height: Int,
    ) {
        // A buffer with no remaining bytes counts as empty input, just as an empty array does in
        // the byte-array version.
        if (!yuvData.hasRemaining()) {
            clearYuvInput()
            return
        }
        enterYuvMode(frameBuffer.offer(yuvData, width, height), width, height)
    }

    /**
     * 创建Shader程序
     */
    private fun createProgram(inputSource: InputSource): RenderProgram? {
        // Each source gets its own fragment shader linked with the shared vertex shader. On
        // failure the fragment shader is deleted and null is returned, while the shared vertex
        // shader is kept.
        val fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, getFragmentSource(inputSource))
        if (fragmentShader == 0) return null

        val program = GLES20.glCreateProgram()
        if (program == 0) {
            VLog.e(logTag, "glCreateProgram failed for $inputSource, error=0x${Integer.toHexString(GLES20.glGetError())}")
            GLES20.glDeleteShader(fragmentShader)
            return null
        }
        GLES20.glAttachShader(program, vertexShader)
        GLES20.glAttachShader(program, fragmentShader)
        GLES20.glLinkProgram(program)

        val linkStatus = IntArray(1)
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0)
        if (linkStatus[0] == 0) {
            VLog.e(logTag, "Program link failed for $inputSource: ${GLES20.glGetProgramInfoLog(program)}")
            GLES20.glDeleteProgram(program)
            GLES20.glDeleteShader(fragmentShader)
            return null
        }

        // Locations are looked up once, so onDrawFrame does no name lookups; samplers belonging to
        // other sources are stored as -1.
        return RenderProgram(
            program = program,
            shader = fragmentShader,
            positionLocation = GLES20.glGetAttribLocation(program, "aPosition"),
            texCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord"),
            mvpLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix"),
            texMatrixLocation = GLES20.glGetUniformLocation(program, "uTexMatrix"),
            flipLocation = GLES20.glGetUniformLocation(program, "uFlip"),
            tiltLocation = GLES20.glGetUniformLocation(program, "uTilt"),
            scaleYFrontLocation = GLES20.glGetUniformLocation(program, "uScaleYFront"),
            scaleYBackLocation = GLES20.glGetUniformLocation(program, "uScaleYBack"),
            apertureLocation = GLES20.glGetUniformLocation(program, "uAperture"),
            samplerOesLocation =
                if (inputSource == InputSource.OES) {
                    GLES20.glGetUniformLocation(program, "sTexture")
                } else {
                    -1
                },
            samplerYLocation =
                if (inputSource == InputSource.YUV) {
                    GLES20.glGetUniformLocation(program, "sTextureY")
                } else {
                    -1
                },
            samplerULocation =
                if (inputSource == InputSource.YUV) {
                    GLES20.glGetUniformLocation(program, "sTextureU")
                } else {
                    -1
                },
            samplerVLocation =
                if (inputSource == InputSource.YUV) {
                    GLES20.glGetUniformLocation(program, "sTextureV")
                } else {
                    -1
                },
            imageLocation =
                if (inputSource == InputSource.IMAGE) {
                    GLES20.glGetUniformLocation(program, "uImageTexture")
                } else {
                    -1
                },
        )
    }

    /**
     * 编译Shader
     */
    private fun compileShader(
        type: Int,
        shaderCode: String,
    ): Int {
        // Returns a shader name, or 0 after logging; on a compile error it also logs the source
        // and deletes the shader.
        val shader = GLES20.glCreateShader(type)
        if (shader == 0) {
            val err = GLES20.glGetError()
            VLog.e(logTag, "glCreateShader failed! type=$type, error=$err")
            return 0
        }

        GLES20.glShaderSource(shader, shaderCode)
        GLES20.glCompileShader(shader)

        val compileStatus = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0)
        if (compileStatus[0] == 0) {
            val log = GLES20.glGetShaderInfoLog(shader)
            VLog.e(logTag, "Shader compile error ($type): $log")
            VLog.e(logTag, "Shader Source (Len=${shaderCode.length}):\n$shaderCode")
            GLES20.glDeleteShader(shader)
            return 0
        }
        VLog.d(logTag, "Shader compiled successfully ($type)")
        return shader
    }

    /**
     * 创建FloatBuffer
     */
    private fun createFloatBuffer(coords: FloatArray): FloatBuffer {
        // 4 bytes per float; native order so GL reads the values correctly.
        val buffer = ByteBuffer.allocateDirect(coords.size * 4)
        buffer.order(ByteOrder.nativeOrder())
        val floatBuffer = buffer.asFloatBuffer()
        floatBuffer.put(coords)
        floatBuffer.position(0)
        return floatBuffer
    }

    /**
     * Null-tolerant, so release can call it on programs that were never built.
     */
    private fun releaseProgram(renderProgram: RenderProgram?) {
        if (renderProgram == null) return
        GLES20.glDeleteProgram(renderProgram.program)
        GLES20.glDeleteShader(renderProgram.shader)
    }

    /**
     * Holds a linked program, its fragment shader and the cached attribute and uniform locations.
     */
    private class RenderProgram(
        val program: Int,
        val shader: Int,
        val positionLocation: Int,
        val texCoordLocation: Int,
        val mvpLocation: Int,
        val texMatrixLocation: Int,
        val flipLocation: Int,
        val tiltLocation: Int,
        val scaleYFrontLocation: Int,
        val scaleYBackLocation: Int,
        val apertureLocation: Int,
        val samplerOesLocation: Int,
        val samplerYLocation: Int,
        val samplerULocation: Int,
        val samplerVLocation: Int,
        val imageLocation: Int,
    )

    companion object {
        const val DEFAULT_SCALE_Y_FRONT = 0.78f

        const val DEFAULT_SCALE_Y_BACK = 0.68f

        /**
         * #version must come first, and the OES extension directive must precede any
         * samplerExternalOES, so the defines are placed between #version and the body.
         */
        private fun getFragmentSource(inputSource: InputSource): String {
            val inputDefines =
                when (inputSource) {
                    InputSource.OES -> "#extension GL_OES_EGL_image_external : require\n#define INPUT_OES\n"
                    InputSource.YUV -> "#define INPUT_YUV\n"
                    InputSource.IMAGE -> "#define INPUT_IMAGE\n"
                }

            // The bottom half of the output (y < 0.5) uses the front scale and a yaw of -PI/2, and
            // the top half uses the back scale and +PI/2; rowFrac maps each half to 0..1. Each
            // pixel gets an angle phi, clamped at PI/2, and r = (PI/2 - phi)/half-aperture; with
            // aperture 240, phi = PI/2 gives r = 0 at the circle centre. u,v lie on the sampled
            // circle, and r > 1 falls outside it, so the pixel is drawn black. YUV is converted to
            // RGB in the shader.
            return "#version 100\n" + inputDefines + "\n" + """
        precision mediump float;
        varying vec2 vTextureCoord;
        #ifdef INPUT_OES
        uniform samplerExternalOES sTexture;
        #endif
        #ifdef INPUT_YUV
        uniform sampler2D sTextureY;
        uniform sampler2D sTextureU;
        uniform sampler2D sTextureV;
        #endif
        #ifdef INPUT_IMAGE
        uniform sampler2D uImageTexture;
        #endif
        uniform float uFlip;
        uniform float uTilt;
        uniform float uScaleYFront;
        uniform float uScaleYBack;
        uniform float uAperture;
        const float PI = 3.1415926535;
        const float COVERAGE_MARGIN = 0.017453293;
        const float TILT_ROLL_REF = 1.948;
        void main() {
            vec2 texCoord = vTextureCoord;
            if (uFlip > 0.5) texCoord = vec2(1.0 - vTextureCoord.x, 1.0 - vTextureCoord.y);
            float normX = (texCoord.x - 0.5) * 2.0;
            float rowFrac; float vSpan; float yawOffset; float tiltSign;
            if (texCoord.y < 0.5) {
                rowFrac = (texCoord.y - 0.25) * 2.0 + 0.5;
                vSpan = 2.0 * atan(uScaleYFront);
                yawOffset = -PI / 2.0;
                tiltSign = -1.0;
            } else {
                rowFrac = (texCoord.y - 0.75) * 2.0 + 0.5;
                vSpan = 2.0 * atan(uScaleYBack);
                yawOffset = PI / 2.0;
                tiltSign = 1.0;
            }
            float thetaL = normX * (PI / 2.0);
            float roll = uTilt / TILT_ROLL_REF;
            float phiBot = PI / 2.0 - uAperture * PI / 360.0 + COVERAGE_MARGIN + abs(roll);
            float phi = min(phiBot + rowFrac * vSpan + tiltSign * roll * sin(thetaL), PI / 2.0);
            float theta_view = thetaL + yawOffset;
            float r = (PI / 2.0 - phi) / (uAperture * PI / 360.0);
            float u = 0.5 + r * 0.5 * cos(theta_view);
            float v = 0.5 + r * 0.5 * sin(theta_view);
            if (r > 1.0) {
                gl_FragColor = vec4(0.0, 0.0, 0.0, 1.0);
            } else {
                vec2 mappedUV = vec2(u, v);
        #ifdef INPUT_YUV
                float y_val = texture2D(sTextureY, mappedUV).r;
                float u_val = texture2D(sTextureU, mappedUV).r - 0.5;
                float v_val = texture2D(sTextureV, mappedUV).r - 0.5;
                float r_val = y_val + 1.402 * v_val;
                float g_val = y_val - 0.34414 * u_val - 0.71414 * v_val;
                float b_val = y_val + 1.772 * u_val;
                gl_FragColor = vec4(r_val, g_val, b_val, 1.0);
        #else
        #ifdef INPUT_IMAGE
                gl_FragColor = texture2D(uImageTexture, mappedUV);
        #else
                gl_FragColor = texture2D(sTexture, mappedUV);
        #endif
        #endif
            }
        }
        """.trimIndent() + "\n"
        }
    }
}
