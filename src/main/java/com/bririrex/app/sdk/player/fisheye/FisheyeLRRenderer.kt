/*
 * Renders a circular fisheye picture unwrapped into a flat strip on a full-screen quad. Pixels
 * come from one of three sources: frames latched from a SurfaceTexture on an external OES texture,
 * CPU-side I420 frames uploaded into three plane textures, or a static Bitmap. The GL callbacks
 * build the quad buffers, compile one vertex shader shared by three fragment-shader variants cut
 * from a single source, and create the textures. Each onDrawFrame picks a source (image, then YUV,
 * then OES), latches or uploads pixels, rebuilds the pan/zoom matrix and uniforms from the stored
 * settings, and draws. All GLES20 work, including release, must run on the thread that owns the GL
 * context.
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
import java.nio.ShortBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlin.math.max

/**
 * Acts both as the GL renderer and as the frame listener of the SurfaceTexture it creates, so
 * frame notifications and draws meet on the flags guarded by this object's lock.
 */
class FisheyeLRRenderer(private val context: Context) : SurfaceTexture.OnFrameAvailableListener, IFisheyeRenderer {

    private var correctionTilt = 0f
    /**
     * Pan offsets in clip-space units; updateMatrix clamps them each draw, so out-of-range values
     * are stored as given and only limited when used.
     */
    @Volatile
    private var panX = 0f
    @Volatile
    private var panY = 0f

    private var flipHorizontal = false
    
    private var flipVertical = false

    /**
     * Either created in setupTextures or handed in through setExternalTexture; only the
     * self-created one is released by release().
     */
    private var surfaceTexture: SurfaceTexture? = null
    private var textureId = 0
    /**
     * Set by onFrameAvailable and cleared by onDrawFrame once the frame is latched; both accesses
     * hold this object's lock.
     */
    private var frameAvailable = false
    
    // Render State
    @Volatile
    private var renderedContent = false
    
    /**
     * Once true, setupTextures creates no OES texture or SurfaceTexture of its own and the ready
     * listener is not called.
     */
    private var externalTextureSet = false
    
    private lateinit var vertexBuffer: FloatBuffer
    private lateinit var textureBuffer: FloatBuffer
    private lateinit var drawListBuffer: ShortBuffer
    private var oesProgram: ShaderProgram? = null
    private var yuvProgram: ShaderProgram? = null
    private var imageProgram: ShaderProgram? = null
    private var vertexShader = 0
    private var oesShader = 0
    private var yuvShader = 0
    private var imageShader = 0
    @Volatile
    private var yuvActive = false
    /**
     * Y, U and V plane texture names in that order; drawFrame binds them to units 1, 2 and 3.
     */
    private val yuvTextures = IntArray(3)
    private val frameBuffer = LatestI420FrameBuffer()
    private val textureUploader = I420TextureUploader()

    /**
     * Invoked from setupTextures with the newly created SurfaceTexture, so a producer can attach
     * to it only after the GL surface exists.
     */
    override var onSurfaceReadyListener: ((SurfaceTexture) -> Unit)? = null
    // Matrices
    private val mvpMatrix = FloatArray(16) // Model-View-Projection (Viewport Fit)
    /**
     * Filled from the SurfaceTexture for OES frames, or by setImageTextureTransform for the image
     * and YUV sources, then passed to the vertex shader as uTexMatrix.
     */
    private val textureTransform = FloatArray(16) // From SurfaceTexture (Orientation)

    // Vertex attribute strides in bytes
    private val vertexStride = 3 * 4
    /**
     * Two floats of 4 bytes each, matching the two components read per texture coordinate;
     * vertexStride likewise covers three position floats.
     */
    private val textureStride = 2 * 4
    
    @Volatile
    private var scaleMode: ScaleMode = ScaleMode.ORIGINAL
    @Volatile
    private var targetRatio: Float = 16f / 9f
    
    // Scale params
    private var scaleX = 1f
    private var scaleY = 1f

    companion object {
        /**
         * Matches the 240 divisor in the fragment shader, so at this default the radius scale
         * equals LR_LENS_RADIUS_SCALE alone.
         */
        const val LR_DEFAULT_FOV_DEGREES = 240f
        private const val LR_LENS_RADIUS_SCALE = 0.9916667f
    }

    // Viewport Info
    private var viewWidth = 0
    private var viewHeight = 0
    
    @Volatile
    private var zoom = 1.0f
    
    /**
     * Checked before yuvActive in onDrawFrame, so a set bitmap wins over any YUV frames until a
     * newly published YUV frame clears it.
     */
    @Volatile
    private var imageSourceActive = false

    private var imageTexture = 0
    
    /**
     * Written by setImageBitmap and consumed on the GL thread by drawFrame, both under this
     * object's lock.
     */
    @Volatile
    private var pendingBitmap: Bitmap? = null

    /**
     * Kept after upload so onSurfaceCreated can queue it again when a new context has lost the old
     * texture.
     */
    private var imageBitmap: Bitmap? = null
    
    private val logTag = "FisheyeLRRenderer"

    private enum class InputSource {
        OES,
        YUV,
        IMAGE
    }

    init {
        Matrix.setIdentityM(mvpMatrix, 0)
    }

    /**
     * Runs when the EGL context is created or recreated, so texture names from before are no
     * longer valid: the uploader is reset and imageTexture zeroed before the buffers, shaders and
     * textures are rebuilt.
     */
    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        textureUploader.reset()
        imageTexture = 0
        synchronized(this) {
            // Re-queue the last bitmap for upload unless a newer one is already pending; a
            // recycled bitmap is skipped and the image texture stays empty.
            if (imageSourceActive && pendingBitmap == null) pendingBitmap = imageBitmap?.takeIf { !it.isRecycled }
        }
        createBuffers()
        createShaders()
        setupTextures() 
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        viewWidth = width
        viewHeight = height
        updateMatrix()
    }

    // Configuration
    private var fovDegrees = LR_DEFAULT_FOV_DEGREES

    /**
     * Rebuilds mvpMatrix as translate(pan) times scale(fit times zoom), so vertices are scaled
     * first, then moved. Example: 1920x1080 view (ratio 1.778), FIT_CENTER, target 1.0, zoom 2
     * gives base scale 0.5625 by 1, zoomed 1.125 by 2, pan limits 0.125 and 1; a panX of 0.5 is
     * clamped to 0.125.
     */
    private fun updateMatrix() {
        Matrix.setIdentityM(mvpMatrix, 0)
        
        // With no viewport size yet the identity matrix is left in place, which avoids dividing by
        // a zero height.
        if (viewWidth == 0 || viewHeight == 0) return
        
        val screenRatio = viewWidth.toFloat() / viewHeight.toFloat()

        // FIT_CENTER fits the target ratio into the viewport, otherwise the quad fills it
        var contentAspect = targetRatio
        // The negated comparison also catches zero, negative and NaN target ratios, which fall
        // back to the screen ratio and so give a scale of 1 on both axes.
        if (scaleMode != ScaleMode.FIT_CENTER || !(contentAspect > 0)) {
            contentAspect = screenRatio
        }

        val baselineScaleX: Float
        val baselineScaleY: Float
        if (screenRatio > contentAspect) {
             // Screen is wider than content (Pillarbox)
             baselineScaleX = contentAspect / screenRatio 
             baselineScaleY = 1.0f
        } else if (screenRatio < contentAspect) {
             // Screen is taller than content (Letterbox)
             baselineScaleY = screenRatio / contentAspect
             baselineScaleX = 1.0f
        } else {
             baselineScaleX = 1.0f
             baselineScaleY = 1.0f
        }

        // Interactive zoom applies on top of the fit scale
        val clampedZoom = zoom.coerceAtLeast(0.01f)
        val scaleXZoomed = baselineScaleX * clampedZoom
        // Pan room is only the part of the scaled quad beyond the unit half-extent; at or below
        // scale 1 it is 0 and the pan is forced to 0.
        val maxPanX = max(0.0f, scaleXZoomed - 1.0f)
        val scaleYZoomed = clampedZoom * baselineScaleY
        val maxPanY = max(0.0f, scaleYZoomed - 1.0f)

        // Pan is limited to the part of the content that overhangs the viewport
        val finalCheckPanX = panX.coerceIn(-maxPanX, maxPanX)
        val finalCheckPanY = panY.coerceIn(-maxPanY, maxPanY)

        Matrix.translateM(mvpMatrix, 0, finalCheckPanX, finalCheckPanY, 0f)
        Matrix.scaleM(mvpMatrix, 0, scaleXZoomed, scaleYZoomed, 1.0f)
    }

    /**
     * Copies the quad arrays into direct, native-order buffers, as glVertexAttribPointer and
     * glDrawElements read client memory; each buffer is rewound to position 0 so reads start at
     * the first element.
     */
    private fun createBuffers() {
        ByteBuffer.allocateDirect(vertexCoords.size * 4).run {
            order(ByteOrder.nativeOrder())
            vertexBuffer = asFloatBuffer().apply {
                put(vertexCoords)
                position(0)
            }
        }

        ByteBuffer.allocateDirect(textureCoords.size * 4).run {
            order(ByteOrder.nativeOrder())
            textureBuffer = asFloatBuffer().apply {
                put(textureCoords)
                position(0)
            }
        }

        ByteBuffer.allocateDirect(drawOrder.size * 2).run {
            order(ByteOrder.nativeOrder())
            drawListBuffer = asShortBuffer().apply {
                put(drawOrder)
                position(0)
            }
        }
    }

    // Full Screen Quad
    private val vertexCoords = floatArrayOf(
        -1.0f, 1.0f, 0.0f, -1.0f, -1.0f, 0.0f, 1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 0.0f
    )
    /**
     * Vertex 0 at the top-left corner (-1, 1) takes texture coordinate (0, 1), so the texture's v
     * axis runs upward with the quad.
     */
    private val textureCoords = floatArrayOf(
        0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f
    )
    /**
     * Two triangles, 0-1-2 and 0-2-3, covering the quad through the shared diagonal from vertex 0
     * to vertex 2.
     */
    private val drawOrder = shortArrayOf(0, 1, 2, 0, 2, 3)

    /**
     * Returns the shader name, or 0 if creation or compilation fails; a shader that fails to
     * compile is deleted and its full source is logged.
     */
    private fun compileShader(type: Int, shaderCode: String): Int {
        val shader = GLES20.glCreateShader(type)
        if (shader == 0) {
            val error = GLES20.glGetError()
            android.util.Log.e(logTag, "glCreateShader failed! type=$type, error=$error")
            return 0
        }
        GLES20.glShaderSource(shader, shaderCode)
        GLES20.glCompileShader(shader)
        
        val compileStatus = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0)
        if (compileStatus[0] == 0) {
            val infoLog = GLES20.glGetShaderInfoLog(shader)
            android.util.Log.e(logTag, "Shader compile error ($type): $infoLog")
            android.util.Log.e(logTag, "Shader Source (Len=${shaderCode.length}):\n$shaderCode")
            GLES20.glDeleteShader(shader)
            return 0
        }
        android.util.Log.d(logTag, "Shader compiled successfully ($type)")
        return shader
    }

    /**
     * Links the shared vertexShader with the given fragment shader, so createShaders must compile
     * the vertex shader first; a link failure deletes the program and returns null.
     */
    private fun createProgram(
        name: String,
        fragmentShader: Int
    ): ShaderProgram? {
        val program = GLES20.glCreateProgram()
        if (program == 0) {
            android.util.Log.e(logTag, "$name glCreateProgram failed: ${GLES20.glGetError()}")
            return null
        }

        GLES20.glAttachShader(program, vertexShader)
        GLES20.glAttachShader(program, fragmentShader)
        GLES20.glLinkProgram(program)

        val linkStatus = IntArray(1)
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0)
        if (linkStatus[0] == 0) {
            android.util.Log.e(logTag, "$name program link failed: ${GLES20.glGetProgramInfoLog(program)}")
            GLES20.glDeleteProgram(program)
            return null
        }

        // Locations are looked up for every name in every variant; names a variant does not use
        // come back as -1, and GL ignores glUniform calls made with location -1.
        return ShaderProgram(
            program = program,
            positionLocation = GLES20.glGetAttribLocation(program, "aPosition"),
            texCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord"),
            texMatrixLocation = GLES20.glGetUniformLocation(program, "uTexMatrix"),
            mvpMatrixLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix"),
            aspectRatioLocation = GLES20.glGetUniformLocation(program, "uAspectRatio"),
            flipHorizontalLocation = GLES20.glGetUniformLocation(program, "uFlipHorizontal"),
            flipVerticalLocation = GLES20.glGetUniformLocation(program, "uFlipVertical"),
            apertureLocation = GLES20.glGetUniformLocation(program, "uAperture"),
            lensRadiusScaleLocation = GLES20.glGetUniformLocation(program, "uLensRadiusScale"),
            textureLocation = GLES20.glGetUniformLocation(program, "sTexture"),
            textureYLocation = GLES20.glGetUniformLocation(program, "sTextureY"),
            textureULocation = GLES20.glGetUniformLocation(program, "sTextureU"),
            textureVLocation = GLES20.glGetUniformLocation(program, "sTextureV"),
            imageTextureLocation = GLES20.glGetUniformLocation(program, "uImageTexture")
        )
    }

    /**
     * Releases any old objects first, so calling it again replaces rather than accumulates
     * programs. If any shader or program fails, everything is released, leaving all three programs
     * null so drawFrame logs and skips drawing.
     */
    private fun createShaders() {
        releaseShaders()
        vertexShader = compileShader(
            GLES20.GL_VERTEX_SHADER,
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
        )

        // Unwraps the circle: u picks the angle (a full turn across the width, starting a quarter
        // turn in) and v the distance from the centre (v = 1 at the centre, v = 0 at the rim). At
        // 240 degrees maxRadius is 0.5 times 0.9916667, about 0.4958, so rim samples stay inside
        // [0, 1]; at 360 it is about 0.7438, and samples outside the texture are drawn black.
        val fragmentShaderBody = """
            #version 100
            #extension GL_OES_EGL_image_external : require
            #define FISHEYE_SOURCE_OES
            #define FISHEYE_SOURCE_YUV
            #define FISHEYE_SOURCE_IMAGE
            precision mediump float;
            varying vec2 vTextureCoord;
            #ifdef FISHEYE_SOURCE_OES
            uniform samplerExternalOES sTexture;
            #endif
            #ifdef FISHEYE_SOURCE_YUV
            uniform sampler2D sTextureY;
            uniform sampler2D sTextureU;
            uniform sampler2D sTextureV;
            #endif
            #ifdef FISHEYE_SOURCE_IMAGE
            uniform sampler2D uImageTexture;
            #endif
            uniform float uAspectRatio;
            uniform float uFlipHorizontal;
            uniform float uFlipVertical;
            uniform float uAperture;
            uniform float uLensRadiusScale;
            const float PI = 3.1415926535;
            void main() {
                const float centerU = 0.5;
                const float centerV = 0.5;
                vec2 uv = vTextureCoord;
                if (uFlipHorizontal > 0.5) uv.x = 1.0 - uv.x;
                if (uFlipVertical > 0.5) uv.y = 1.0 - uv.y;
                float theta = (uv.x * 2.0 * PI) + (PI / 2.0);
                float radiusScale = (uAperture / 240.0) * uLensRadiusScale;
                float maxRadius = 0.5 * radiusScale;
                float r = (1.0 - uv.y) * maxRadius;
                
                float texU = centerU + r * cos(theta);
                float texV = centerV + r * sin(theta);
                
                if (texU < 0.0 || texU > 1.0 || texV < 0.0 || texV > 1.0) {
                    gl_FragColor = vec4(0.0, 0.0, 0.0, 1.0);
                } else {
                    vec2 sampleCoord = vec2(texU, texV);
            #ifdef FISHEYE_SOURCE_YUV
                        float y = texture2D(sTextureY, sampleCoord).r;
                        float u = texture2D(sTextureU, sampleCoord).r - 0.5;
                        float v = texture2D(sTextureV, sampleCoord).r - 0.5;
                        float r_val = y + 1.402 * v;
                        float g_val = y - 0.34414 * u - 0.71414 * v;
                        float b_val = y + 1.772 * u;
                        gl_FragColor = vec4(r_val, g_val, b_val, 1.0);
            #elif defined(FISHEYE_SOURCE_IMAGE)
                        gl_FragColor = texture2D(uImageTexture, sampleCoord);
            #else
                        gl_FragColor = texture2D(sTexture, sampleCoord);
            #endif
                }
            }
            """.trimIndent()
        // Only the OES variant needs the external image extension
        val oesFragmentShaderBody = fragmentShaderBody
            .replace("#define FISHEYE_SOURCE_OES\n#define FISHEYE_SOURCE_YUV\n#define FISHEYE_SOURCE_IMAGE\n", "#define FISHEYE_SOURCE_OES\n")
        // Each replace must match the source text exactly, newlines included, or it changes
        // nothing. With all three defines left, the #ifdef chain in the shader picks YUV first, so
        // the image and OES variants depend on the other defines being stripped.
        val yuvFragmentShaderBody = fragmentShaderBody
            .replace("#extension GL_OES_EGL_image_external : require\n#define FISHEYE_SOURCE_OES\n#define FISHEYE_SOURCE_YUV\n#define FISHEYE_SOURCE_IMAGE\n", "#define FISHEYE_SOURCE_YUV\n")
        val imageFragmentShaderBody = fragmentShaderBody
            .replace("#extension GL_OES_EGL_image_external : require\n#define FISHEYE_SOURCE_OES\n#define FISHEYE_SOURCE_YUV\n#define FISHEYE_SOURCE_IMAGE\n", "#define FISHEYE_SOURCE_IMAGE\n")

        // All three variants are compiled, so switching sources at draw time needs no
        // recompilation.
        oesShader = compileShader(GLES20.GL_FRAGMENT_SHADER, oesFragmentShaderBody)
        yuvShader = compileShader(GLES20.GL_FRAGMENT_SHADER, yuvFragmentShaderBody)
        imageShader = compileShader(GLES20.GL_FRAGMENT_SHADER, imageFragmentShaderBody)

        if (vertexShader == 0 || oesShader == 0 || yuvShader == 0 || imageShader == 0) {
            android.util.Log.e(logTag, "Unable to compile all fisheye source shaders")
            releaseShaders()
            return
        }

        oesProgram = createProgram("OES", oesShader)
        yuvProgram = createProgram("YUV", yuvShader)
        imageProgram = createProgram("Image", imageShader)

        if (oesProgram == null || yuvProgram == null || imageProgram == null) {
            android.util.Log.e(logTag, "Unable to link all fisheye source programs")
            releaseShaders()
        }
    }

    /**
     * Creates the OES texture and its SurfaceTexture unless one was supplied externally, then the
     * three plane textures. External textures must use linear or nearest filtering and
     * clamp-to-edge wrapping.
     */
    private fun setupTextures() {
        if (!externalTextureSet) {
            val textures = IntArray(1)
            GLES20.glGenTextures(1, textures, 0)
            textureId = textures[0]
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST.toFloat())
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)

            // A SurfaceTexture left from an earlier context is released before being replaced by
            // one bound to the new texture name.
            surfaceTexture?.release()
            surfaceTexture = SurfaceTexture(textureId)
            surfaceTexture?.setOnFrameAvailableListener(this)
        }

        // YUV Textures
        GLES20.glGenTextures(3, yuvTextures, 0)
        for (i in 0 until 3) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[i])
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        }
        // Unbinding afterwards keeps later 2D texture calls from changing the Y/U/V textures by
        // accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)

        if (!externalTextureSet) {
            // Non-null here because the first externalTextureSet check created it, and the flag is
            // not changed between the two checks.
            onSurfaceReadyListener?.invoke(surfaceTexture!!)
        }
    }

    /**
     * Only sets a flag under the lock; the latch itself happens in onDrawFrame, since
     * updateTexImage must run on the thread whose GL context owns the texture.
     */
    override fun onFrameAvailable(st: SurfaceTexture?) {
        synchronized(this) {
            frameAvailable = true
        }
    }

    override fun getVideoSurfaceTexture(): SurfaceTexture? {
        return surfaceTexture
    }

    /**
     * Must be called before onSurfaceCreated for setupTextures to skip creating its own
     * SurfaceTexture; the caller keeps ownership, as release only drops the reference.
     */
    override fun setExternalTexture(textureId: Int, surfaceTexture: SurfaceTexture) {
        this.textureId = textureId
        this.surfaceTexture = surfaceTexture
        this.externalTextureSet = true
    }

    /**
     * Latches and reads the transform under the same lock the draw uses; like any updateTexImage
     * call it needs the owning GL context current.
     */
    override fun updateTextureImage() {
        synchronized(this) {
            surfaceTexture?.updateTexImage()
            surfaceTexture?.getTransformMatrix(textureTransform)
        }
    }

    override fun onDrawFrame(gl: GL10?) {
        // Reads each volatile flag once, so a single frame uses one consistent source even if
        // setters run meanwhile.
        val currentInputSource = when {
            imageSourceActive -> InputSource.IMAGE
            yuvActive -> InputSource.YUV
            else -> InputSource.OES
        }

        if (currentInputSource == InputSource.IMAGE) {
             // Static image: the SurfaceTexture matrix does not apply
             setImageTextureTransform(textureTransform)
        } else if (currentInputSource == InputSource.YUV) {
             // Manual upload path: keep the SurfaceTexture matrix out of CPU I420 draws.
             setImageTextureTransform(textureTransform)
        } else if (!externalTextureSet) {
            // Without a new frame the previous image and transform stay on the texture and are
            // drawn again.
            synchronized(this) {
                if (frameAvailable) {
                    surfaceTexture?.updateTexImage()
                    surfaceTexture?.getTransformMatrix(textureTransform)
                    frameAvailable = false
                    // Content counts as rendered only once a new frame has been latched
                    renderedContent = true
                }
            }
        } else {
            // Externally owned texture: it is updated elsewhere, only read its transform
            surfaceTexture?.getTransformMatrix(textureTransform)
        }

        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        
        // The upload happens after the clear and before drawFrame binds the three plane textures;
        // with no new frame the textures keep their last contents.
        if (currentInputSource == InputSource.YUV) {
            uploadYuvFrame()
        }
        // OES is marked rendered by actual new SurfaceTexture frame above.

        if (currentInputSource != InputSource.OES || externalTextureSet) {
            renderedContent = true
        }
        drawFrame(currentInputSource)
    }

    override fun hasRenderedContent(): Boolean {
        return renderedContent
    }

    /**
     * Stored only; updateMatrix and drawFrame read the mode and ratio on the next draw.
     */
    override fun setScaleConfig(config: ScaleConfig) {
        scaleMode = config.mode
        targetRatio = config.targetRatio
    }

    override fun setRenderScale(sx: Float, sy: Float) {
        scaleX = sx
        scaleY = sy
        // Only sy feeds the zoom; sy at or below 0.01 falls back to 1.0, so sy = 0 draws at the
        // fitted size.
        this.zoom = if (sy > 0.01f) sy else 1.0f
    }

    override fun setRenderCorrection(tilt: Float) {
        this.correctionTilt = tilt
    }

    override fun setRenderPan(offsetX: Float, offsetY: Float) {
        this.panX = offsetX
        this.panY = offsetY
    }

    override fun setRenderFOV(fov: Float) {
        // Example: 500 becomes 360, 45 becomes 90, and 0, negatives or NaN (where fov > 0 is
        // false) reset to 240.
        this.fovDegrees = if (fov > 0) fov.coerceIn(90f, 360f) else LR_DEFAULT_FOV_DEGREES
    }

    override fun setRenderFlip(horizontal: Boolean, vertical: Boolean) {
        this.flipHorizontal = horizontal
        this.flipVertical = vertical
    }

    /**
     * Switches to the image source right away; the upload waits for the next drawFrame on the GL
     * thread.
     */
    override fun setImageBitmap(bitmap: Bitmap) {
        synchronized(this) {
            pendingBitmap = bitmap
            imageBitmap = bitmap
            imageSourceActive = true
            yuvActive = false
        }
    }

    /**
     * An empty array clears queued frames and leaves YUV mode, so the draw falls back to the image
     * or OES source.
     */
    override fun updateYuvData(yuvData: ByteArray, width: Int, height: Int) {
        if (yuvData.isEmpty()) {
            clearYuvState()
            return
        }
        // Only a frame the buffer reports as published switches the renderer into YUV mode.
        onYuvFrameOffered(frameBuffer.offer(yuvData, width, height), width, height)
    }

    override fun updateYuvData(yuvData: ByteBuffer, width: Int, height: Int) {
        if (!yuvData.hasRemaining()) {
            clearYuvState()
            return
        }
        onYuvFrameOffered(frameBuffer.offer(yuvData, width, height), width, height)
    }

    /**
     * Deletes GL objects, so it must run on the GL thread with the context current. An externally
     * supplied texture and SurfaceTexture are left to their owner, though the reference is still
     * cleared.
     */
    override fun release() {
        frameBuffer.clear()
        textureUploader.reset()
        yuvActive = false
        imageSourceActive = false
        pendingBitmap = null
        imageBitmap = null
        frameAvailable = false
        
        if (!externalTextureSet) {
            surfaceTexture?.release()
            if (textureId != 0) {
                GLES20.glDeleteTextures(1, intArrayOf(textureId), 0)
                textureId = 0
            }
        }
        surfaceTexture = null
        releaseShaders()
        // The plane textures are generated together, so checking the first name is enough to tell
        // whether all three exist.
        if (yuvTextures[0] != 0) {
            GLES20.glDeleteTextures(3, yuvTextures, 0)
            yuvTextures.fill(0)
        }
        if (imageTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(imageTexture), 0)
            imageTexture = 0
        }
    }


    /**
     * Uploads a pending bitmap first, under the lock, so a bitmap set between frames reaches the
     * texture before it is sampled; FisheyeGLUtil.uploadBitmap receives the current name and its
     * result becomes imageTexture.
     */
    private fun drawFrame(inputSource: InputSource) {
        synchronized(this) {
            pendingBitmap?.let {
                imageTexture = FisheyeGLUtil.uploadBitmap(imageTexture, it)
                pendingBitmap = null
            }
        }

        val currentProgram = when (inputSource) {
            InputSource.IMAGE -> imageProgram
            InputSource.YUV -> yuvProgram
            InputSource.OES -> oesProgram
        }
        if (currentProgram == null) {
            android.util.Log.e(logTag, "No linked program for current fisheye source")
            return
        }
        GLES20.glUseProgram(currentProgram.program)

        GLES20.glEnableVertexAttribArray(currentProgram.positionLocation)
        GLES20.glVertexAttribPointer(
            currentProgram.positionLocation, 3, GLES20.GL_FLOAT, false,
            vertexStride, vertexBuffer
        )

        GLES20.glEnableVertexAttribArray(currentProgram.texCoordLocation)
        GLES20.glVertexAttribPointer(
            currentProgram.texCoordLocation, 2, GLES20.GL_FLOAT, false,
            textureStride, textureBuffer
        )

        // Each source uses its own texture units (OES on 0, Y/U/V on 1 to 3, image on 4), and each
        // sampler uniform is pointed at the matching unit.
        when (inputSource) {
            InputSource.IMAGE -> {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE4)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTexture)
                GLES20.glUniform1i(currentProgram.imageTextureLocation, 4)
            }
            InputSource.YUV -> {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[0])
                GLES20.glUniform1i(currentProgram.textureYLocation, 1)
                GLES20.glActiveTexture(GLES20.GL_TEXTURE2)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[1])
                GLES20.glUniform1i(currentProgram.textureULocation, 2)
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[2])
                GLES20.glUniform1i(currentProgram.textureVLocation, 3)
            }
            InputSource.OES -> {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
                GLES20.glUniform1i(currentProgram.textureLocation, 0)
            }
        }

        // Recomputed every draw so pan, zoom, scale-mode and viewport changes apply without extra
        // calls.
        updateMatrix() // Calculate scale and pan
        
        GLES20.glUniformMatrix4fv(currentProgram.texMatrixLocation, 1, false, textureTransform, 0)
        GLES20.glUniformMatrix4fv(currentProgram.mvpMatrixLocation, 1, false, mvpMatrix, 0)

        // FIT_CENTER uses the target ratio, otherwise the viewport ratio
        GLES20.glUniform1f(currentProgram.aspectRatioLocation, if (scaleMode == ScaleMode.FIT_CENTER) targetRatio else (if (viewHeight > 0) viewWidth.toFloat() / viewHeight.toFloat() else 1f))
        
        GLES20.glUniform1f(currentProgram.flipHorizontalLocation, if (flipHorizontal) 1.0f else 0.0f)
        GLES20.glUniform1f(currentProgram.flipVerticalLocation, if (flipVertical) 1.0f else 0.0f)
        // Together these set the shader's maxRadius as 0.5 times (fovDegrees / 240) times
        // LR_LENS_RADIUS_SCALE.
        GLES20.glUniform1f(currentProgram.apertureLocation, fovDegrees)
        GLES20.glUniform1f(currentProgram.lensRadiusScaleLocation, LR_LENS_RADIUS_SCALE)

        GLES20.glDrawElements(
            GLES20.GL_TRIANGLES, drawOrder.size, GLES20.GL_UNSIGNED_SHORT, drawListBuffer
        )

        GLES20.glDisableVertexAttribArray(currentProgram.positionLocation)
        GLES20.glDisableVertexAttribArray(currentProgram.texCoordLocation)
        // Restores unit 0 as active, so code that binds textures after the draw does not change
        // unit 4 or the plane units.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
    }

    private fun uploadYuvFrame() {
        // Null means no new frame since the last acquire, so the upload is skipped.
        val frame = frameBuffer.acquireLatest() ?: return
        try {
            textureUploader.upload(yuvTextures, frame.buffer, frame.width, frame.height)
        } finally {
            // The frame goes back to the buffer even if the upload throws, so an acquired frame is
            // never kept out of the buffer.
            frameBuffer.release(frame)
        }
    }

    /**
     * Logs only on the switch into YUV mode, not for every frame, and turns off the image source
     * so YUV takes over.
     */
    private fun onYuvFrameOffered(published: Boolean, width: Int, height: Int) {
        if (!published) {
            return
        }
        if (!yuvActive) {
            VLog.d(logTag, "Entering YUV mode: ${width}x${height}")
        }
        yuvActive = true
        imageSourceActive = false
    }

    private fun clearYuvState() {
        frameBuffer.clear()
        yuvActive = false
    }

    /**
     * Can be called repeatedly: each program is nulled and each shader name zeroed after deletion,
     * so nothing is deleted twice.
     */
    private fun releaseShaders() {
        oesProgram?.let { GLES20.glDeleteProgram(it.program) }
        yuvProgram?.let { GLES20.glDeleteProgram(it.program) }
        imageProgram?.let { GLES20.glDeleteProgram(it.program) }
        oesProgram = null
        yuvProgram = null
        imageProgram = null
        if (vertexShader != 0) {
            GLES20.glDeleteShader(vertexShader)
            vertexShader = 0
        }
        if (oesShader != 0) {
            GLES20.glDeleteShader(oesShader)
            oesShader = 0
        }
        if (yuvShader != 0) {
            GLES20.glDeleteShader(yuvShader)
            yuvShader = 0
        }
        if (imageShader != 0) {
            GLES20.glDeleteShader(imageShader)
            imageShader = 0
        }
    }

    /**
     * Holds a linked program and the attribute and uniform locations looked up once at link time,
     * so drawFrame makes no lookups per frame.
     */
    private class ShaderProgram(
        val program: Int,
        val positionLocation: Int,
        val texCoordLocation: Int,
        val texMatrixLocation: Int,
        val mvpMatrixLocation: Int,
        val aspectRatioLocation: Int,
        val flipHorizontalLocation: Int,
        val flipVerticalLocation: Int,
        val apertureLocation: Int,
        val lensRadiusScaleLocation: Int,
        val textureLocation: Int,
        val textureYLocation: Int,
        val textureULocation: Int,
        val textureVLocation: Int,
        val imageTextureLocation: Int
    )
}
