/*
 * Renders a perspective view from the centre of a fisheye picture. A full-screen quad's fragment
 * shader turns each pixel into a ray and rotates it. It then measures the ray's angle from the
 * lens axis and maps that angle linearly onto the radius of the fisheye circle, painting black
 * outside the aperture. There are three sources: decoder output through an external OES
 * SurfaceTexture, a bitmap texture, and I420 planes. In onDrawFrame, whichever of them delivered
 * last becomes the one drawn. Setters may run on any thread through volatile fields and locks,
 * while all GL work happens in onSurfaceCreated and onDrawFrame on the GL thread.
 */
package com.bririrex.app.sdk.player.fisheye

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import com.bririrex.app.sdk.utils.VLog
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Renders the part of a fisheye picture seen from the centre of a sphere (VR view, SPHERICAL
 * thumbnails): for each pixel a ray, turned by yaw, pitch and the phone's attitude, is mapped onto
 * the equidistant fisheye circle of the source picture.
 */
class FisheyePartialRenderer(private val context: Context) : IFisheyeRenderer, SurfaceTexture.OnFrameAvailableListener {
    /**
     * Degrees; rotation() adds baseYaw to yaw and tilt to pitch, so these hold only the user's
     * part of the turn.
     */
    @Volatile var yaw = 0f
    @Volatile var pitch = 0f
    /**
     * Zoom factor that divides viewFovDegrees, e.g. 90° at scale 2 shows 45°.
     */
    @Volatile var scale = 1f
    /**
     * Shift of the ray in the view's -1..1 coordinates, applied before uHalf scales it.
     */
    @Volatile var panX = 0f
    @Volatile var panY = 0f
    /**
     * Called on the GL thread each time onSurfaceCreated makes a new SurfaceTexture.
     */
    override var onSurfaceReadyListener: ((SurfaceTexture) -> Unit)? = null

    /**
     * Field of view across the view's height, since uHalf.y gets the plain tangent and uHalf.x the
     * tangent times the aspect.
     */
    @Volatile private var viewFovDegrees = DEFAULT_VIEW_FOV
    @Volatile private var baseYaw = 0f
    @Volatile private var tilt = 0f
    /**
     * Full angle, in degrees, that the fisheye circle covers; the circle's edge (radius 0.5 in
     * texture space) stands for half of it.
     */
    @Volatile private var aperture = DEFAULT_APERTURE
    /**
     * Chooses the lens axis in onDrawFrame: +y for the centre-sky site, -z for any other.
     */
    @Volatile private var installSite = IFisheyeRenderer.INSTALL_SITE_CENTER_SKY
    @Volatile private var flipH = false
    @Volatile private var flipV = false
    /**
     * Guards sensorMatrix and sensorReference, which the sensor thread writes and the GL thread
     * reads in rotation().
     */
    private val sensorLock = Any()
    private var sensorMatrix: FloatArray? = null
    private var sensorReference: FloatArray? = null

    /**
     * Index into programs; onDrawFrame sets it from whichever source delivered last.
     */
    private var source = SOURCE_OES
    private var surfaceTexture: SurfaceTexture? = null
    private var oesTexture = 0
    private var imageTexture = 0
    private val yuvTextures = IntArray(3)
    private val uploader = I420TextureUploader()
    private val frames = LatestI420FrameBuffer()
    /**
     * pendingBitmap waits for upload on the GL thread; imageBitmap is kept so a recreated GL
     * context can upload it again.
     */
    private var pendingBitmap: Bitmap? = null
    private var imageBitmap: Bitmap? = null
    /**
     * Set on the SurfaceTexture's callback thread and cleared in onDrawFrame, hence volatile.
     */
    @Volatile private var frameAvailable = false
    private var rendered = false
    private val programs = IntArray(3)
    private val texMatrix = FloatArray(16)
    private var viewWidth = 1
    private var viewHeight = 1
    /**
     * Four clip-space corners as a triangle strip covering the whole view; 8 floats at 4 bytes
     * each.
     */
    private val quad = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        .apply { put(floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)).position(0) }

    fun viewFov(): Float = viewFovDegrees / scale

    /**
     * The first non-null matrix becomes the reference, so the view starts straight ahead; null
     * clears both, so the next matrix re-anchors.
     */
    fun setSensorMatrix(m: FloatArray?) = synchronized(sensorLock) {
        sensorMatrix = m
        if (m == null) sensorReference = null else if (sensorReference == null) sensorReference = m.copyOf()
    }

    /**
     * With no matrix yet the reference becomes null and the attitude is ignored until
     * setSensorMatrix sets a reference again.
     */
    fun resetSensorReference() = synchronized(sensorLock) { sensorReference = sensorMatrix?.copyOf() }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        // The OES declaration carries its #extension line before a newline; buildProgram moves
        // that line to the top of the shader.
        programs[SOURCE_OES] = buildProgram("#extension GL_OES_EGL_image_external : require\n" +
            "uniform samplerExternalOES uTex;", "texture2D(uTex, (uTexMatrix * vec4(uv, 0.0, 1.0)).xy)")
        // Image and YUV sources read at (uv.x, 1 - uv.y) because their first row is the picture's
        // top.
        programs[SOURCE_IMAGE] = buildProgram("uniform sampler2D uTex;", "texture2D(uTex, vec2(uv.x, 1.0 - uv.y))")
        programs[SOURCE_YUV] = buildProgram("uniform sampler2D uTexY; uniform sampler2D uTexU; uniform sampler2D uTexV;",
            "yuv2rgb(vec2(uv.x, 1.0 - uv.y))")
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        oesTexture = ids[0]
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        // Texture ids from an earlier context are invalid, so the id is zeroed to make
        // uploadBitmap generate a new one, and a live bitmap is queued again.
        imageTexture = 0
        synchronized(this) {
            if (source == SOURCE_IMAGE && pendingBitmap == null) pendingBitmap = imageBitmap?.takeIf { !it.isRecycled }
        }
        // The YUV plane textures and the uploader's state are reset for the same reason.
        yuvTextures.fill(0)
        uploader.reset()
        surfaceTexture?.release()
        val st = SurfaceTexture(oesTexture)
        st.setOnFrameAvailableListener(this)
        surfaceTexture = st
        onSurfaceReadyListener?.invoke(st)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        // At least 1, so the aspect division in onDrawFrame never divides by zero.
        viewWidth = width.coerceAtLeast(1)
        viewHeight = height.coerceAtLeast(1)
    }

    override fun onFrameAvailable(st: SurfaceTexture?) {
        frameAvailable = true
    }

    /**
     * Sources are checked in a fixed order: bitmap, then YUV, then codec frame. When several
     * arrive between two draws, the last assignment wins, so a codec frame beats a YUV frame,
     * which beats a bitmap.
     */
    override fun onDrawFrame(gl: GL10?) {
        synchronized(this) {
            pendingBitmap?.let {
                imageTexture = FisheyeGLUtil.uploadBitmap(imageTexture, it)
                pendingBitmap = null
                source = SOURCE_IMAGE
            }
        }
        // Only the newest offered frame is uploaded; release hands its buffer back to the frame
        // store.
        frames.acquireLatest()?.let { frame ->
            uploader.upload(yuvTextures, frame.buffer, frame.width, frame.height)
            frames.release(frame)
            source = SOURCE_YUV
        }
        if (frameAvailable) {
            frameAvailable = false
            // updateTexImage must run on the GL thread; it latches the newest codec frame and its
            // transform into texMatrix.
            surfaceTexture?.updateTexImage()
            surfaceTexture?.getTransformMatrix(texMatrix)
            source = SOURCE_OES
            rendered = true
        }
        // The OES texture has no picture before its first frame, so an OES draw counts as content
        // only once updateTexImage has run.
        if (source != SOURCE_OES) rendered = true
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        val program = programs[source]
        GLES20.glUseProgram(program)
        when (source) {
            SOURCE_OES -> {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture)
                GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTex"), 0)
                GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0)
            }
            SOURCE_IMAGE -> {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTexture)
                GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTex"), 0)
            }
            else -> for (i in 0..2) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[i])
                // Y, U and V are bound to texture units 0, 1 and 2.
                GLES20.glUniform1i(GLES20.glGetUniformLocation(program, arrayOf("uTexY", "uTexU", "uTexV")[i]), i)
            }
        }
        GLES20.glUniformMatrix3fv(GLES20.glGetUniformLocation(program, "uRot"), 1, false, rotation(), 0)
        // Capped at 150° because the tangent grows without bound towards 180°. With a 90° view,
        // tanHalf is 1, so the top edge's ray lies 45° above the centre.
        val tanHalf = Math.tan(Math.toRadians(viewFov().coerceAtMost(150f) / 2.0)).toFloat()
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uHalf"), tanHalf * viewWidth / viewHeight, tanHalf)
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uPan"), panX, panY)
        // In radians; the default 240° gives about 2.094.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uHalfAperture"), Math.toRadians(aperture / 2.0).toFloat())
        // -1 mirrors u or v about the circle's centre.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uFlip"), if (flipH) -1f else 1f, if (flipV) -1f else 1f)
        if (installSite == IFisheyeRenderer.INSTALL_SITE_CENTER_SKY) {
            GLES20.glUniform3f(GLES20.glGetUniformLocation(program, "uAxis"), 0f, 1f, 0f)
        } else {
            GLES20.glUniform3f(GLES20.glGetUniformLocation(program, "uAxis"), 0f, 0f, -1f)
        }
        // The stride is 8 bytes, the two floats of each corner.
        val aPos = GLES20.glGetAttribLocation(program, "aPosition")
        quad.position(0)
        GLES20.glVertexAttribPointer(aPos, 2, GLES20.GL_FLOAT, false, 8, quad)
        GLES20.glEnableVertexAttribArray(aPos)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(aPos)
    }

    /** World rotation of the view ray: phone attitude (relative to its reference), then yaw and pitch. */
    private fun rotation(): FloatArray {
        val r = FloatArray(16)
        android.opengl.Matrix.setIdentityM(r, 0)
        synchronized(sensorLock) {
            val s = sensorMatrix
            val ref = sensorReference
            // Transposing a rotation matrix inverts it, so ref^T·s is the attitude relative to the
            // reference; without both matrices the phone's attitude is left out.
            if (s != null && ref != null) {
                val inv = FloatArray(16)
                android.opengl.Matrix.transposeM(inv, 0, ref, 0)
                android.opengl.Matrix.multiplyMM(r, 0, inv, 0, s, 0)
            }
        }
        // rotateM post-multiplies, so the ray turns by pitch, then yaw, then the phone's attitude;
        // the negated angle makes a positive pitch turn the ray downward.
        android.opengl.Matrix.rotateM(r, 0, yaw + baseYaw, 0f, 1f, 0f)
        android.opengl.Matrix.rotateM(r, 0, -(pitch + tilt), 1f, 0f, 0f)
        // The upper-left 3×3 in column-major order, as glUniformMatrix3fv expects with transpose
        // false.
        return floatArrayOf(r[0], r[1], r[2], r[4], r[5], r[6], r[8], r[9], r[10])
    }

    /**
     * The shader measures the angle theta between the rotated ray and uAxis, and the angle phi
     * around the axis. It then places the sample at radius 0.5·theta/halfAperture. Example: theta
     * 60° with a 240° aperture gives r = 0.25, halfway to the circle's edge.
     */
    private fun buildProgram(samplerDecl: String, sample: String): Int {
        val vs = "attribute vec2 aPosition; varying vec2 vPos;" +
            "void main() { vPos = aPosition; gl_Position = vec4(aPosition, 0.0, 1.0); }"
        // GLSL needs #extension ahead of other code, so the first line goes first; with no
        // newline, substringBefore yields "" and substringAfter the whole declaration.
        val fs = samplerDecl.substringBefore("\n", "") +
            (if (samplerDecl.contains("\n")) "\n" else "") + "precision mediump float;\n" +
            "varying vec2 vPos; uniform mat4 uTexMatrix; uniform mat3 uRot; uniform vec2 uHalf; uniform vec2 uPan;" +
            "uniform float uHalfAperture; uniform vec2 uFlip; uniform vec3 uAxis;\n" +
            samplerDecl.substringAfter("\n") + "\n" +
            (if (sample.startsWith("yuv2rgb")) "vec4 yuv2rgb(vec2 t) { float y = texture2D(uTexY, t).r;" +
                "float u = texture2D(uTexU, t).r - 0.5; float v = texture2D(uTexV, t).r - 0.5;" +
                "return vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0); }\n" else "") +
            "void main() {" +
            "  vec3 dir = normalize(uRot * vec3((vPos.x - uPan.x) * uHalf.x, (vPos.y - uPan.y) * uHalf.y, -1.0));" +
            "  float theta = acos(clamp(dot(dir, uAxis), -1.0, 1.0));" +
            "  if (theta > uHalfAperture) { gl_FragColor = vec4(0.0, 0.0, 0.0, 1.0); return; }" +
            "  vec3 side = vec3(1.0, 0.0, 0.0);" +
            "  vec3 up = abs(uAxis.y) > 0.5 ? vec3(0.0, 0.0, -1.0) : vec3(0.0, 1.0, 0.0);" +
            "  float phi = atan(dot(dir, up), dot(dir, side));" +
            "  float r = 0.5 * theta / uHalfAperture;" +
            "  vec2 uv = vec2(0.5 + uFlip.x * r * cos(phi), 0.5 + uFlip.y * r * sin(phi));" +
            "  gl_FragColor = $sample;" +
            "}"
        val p = GLES20.glCreateProgram()
        GLES20.glAttachShader(p, compile(GLES20.GL_VERTEX_SHADER, vs))
        GLES20.glAttachShader(p, compile(GLES20.GL_FRAGMENT_SHADER, fs))
        GLES20.glLinkProgram(p)
        return p
    }

    private fun compile(type: Int, code: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, code)
        GLES20.glCompileShader(shader)
        val status = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
        // A failed compile is only logged; the shader id is returned either way.
        if (status[0] == 0) VLog.e(TAG, "shader: " + GLES20.glGetShaderInfoLog(shader))
        return shader
    }

    /**
     * Called from decoding threads; frames keeps the latest, and onDrawFrame uploads it.
     */
    override fun updateYuvData(yuvData: ByteArray, width: Int, height: Int) {
        frames.offer(yuvData, width, height)
    }

    override fun updateYuvData(yuvData: ByteBuffer, width: Int, height: Int) {
        frames.offer(yuvData, width, height)
    }

    /**
     * Both fields are set so onSurfaceCreated can upload the bitmap again.
     */
    override fun setImageBitmap(bitmap: Bitmap) = synchronized(this) { pendingBitmap = bitmap; imageBitmap = bitmap }

    /** xOffset: the view's field of view; yOffset: the camera's yaw (see FisheyeHelper). */
    override fun setOrientation(xOffset: Float, yOffset: Float, installSite: Int) {
        // An xOffset of 0 or less keeps the current field of view.
        if (xOffset > 0f) viewFovDegrees = xOffset.coerceIn(30f, 150f)
        baseYaw = yOffset
        this.installSite = installSite
    }

    override fun setRenderCorrection(tilt: Float) { this.tilt = tilt }

    /**
     * A value of 0 or less restores the 240° default; any other value is clamped to 90..360.
     */
    override fun setRenderFOV(degrees: Float) { aperture = if (degrees > 0f) degrees.coerceIn(90f, 360f) else DEFAULT_APERTURE }

    override fun setRenderPan(panX: Float, panY: Float) {
        this.panX = panX
        this.panY = panY
    }

    override fun setRenderFlip(horizontal: Boolean, vertical: Boolean) {
        flipH = horizontal
        flipV = vertical
    }

    override fun setRenderScale(scaleX: Float, scaleY: Float) {
        // Only scaleX is used; values of 0 or less are ignored.
        if (scaleX > 0f) scale = scaleX.coerceIn(MIN_SCALE, MAX_SCALE)
    }

    override fun setPanAngle(angle: Float) { yaw = angle }

    override fun getVideoSurfaceTexture(): SurfaceTexture? = surfaceTexture

    override fun hasRenderedContent(): Boolean = rendered

    /**
     * Frees the SurfaceTexture and the queued frames.
     */
    override fun release() {
        surfaceTexture?.release()
        surfaceTexture = null
        frames.clear()
    }

    /** Turns the view to yaw and pitch (both degrees); the pitch is taken as given. */
    override fun setInteractivePan(yaw: Float, pitch: Float): Float {
        // The returned pitch is the clamped value, e.g. 120 gives 90.
        this.yaw = yaw
        this.pitch = pitch.coerceIn(-90f, 90f)
        return this.pitch
    }

    companion object {
        private const val TAG = "FisheyePartialRenderer"
        private const val SOURCE_OES = 0
        private const val SOURCE_IMAGE = 1
        private const val SOURCE_YUV = 2
        private const val DEFAULT_VIEW_FOV = 90f
        private const val DEFAULT_APERTURE = 240f
        /**
         * Zoom limits shared with the view's pinch gesture and restoreInteractiveState.
         */
        const val MIN_SCALE = 0.5f
        const val MAX_SCALE = 4f
    }
}
