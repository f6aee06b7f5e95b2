/*
 * Renders a full-screen quad that combines two 2D textures through a fragment shader assembled at
 * run time, and can add a separate screen-blended glow pass over one texture. The mixing shader
 * has three parts: filter snippets from FilterManager, wrapped in sampleTexture1 and
 * sampleTexture2, and a transition snippet from TransitionManager that writes gl_FragColor inside
 * main. init must run with a current GL context to create the vertex buffers and both programs.
 * onSurfaceChanged and the progress and flip setters only store values, which draw and drawGlow
 * apply on their next call.
 */
package com.bririrex.app.sdk.player.fisheye

import android.content.Context
import android.opengl.GLES20
import com.bririrex.app.sdk.player.fisheye.filter.FilterManager
import com.bririrex.app.sdk.player.fisheye.transition.TransitionManager
import com.bririrex.app.sdk.utils.VLog
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class TransitionMixer(private val context: Context) {

    // 视口尺寸
    private var viewWidth = 0
    /**
     * Last size passed to onSurfaceChanged. While either value is 0, draw and drawGlow leave the
     * current viewport alone, and the glow radius uses an aspect of 1.
     */
    private var viewHeight = 0
    
    // OpenGL Program
    private var program: Int = 0
    /**
     * Shader objects of the mixing program are kept so initProgram and release can delete them.
     * The glow program's shaders are not stored.
     */
    private var vertexShader: Int = 0
    private var fragmentShader: Int = 0
    
    // Buffers & Attribs
    private var vertexBuffer: FloatBuffer? = null
    private var texCoordBuffer: FloatBuffer? = null
    
    /**
     * These locations are read again from the newly linked program each time initProgram runs. The
     * glow* handles belong to glowProgram and are set once.
     */
    private var positionHandle: Int = 0
    private var texCoordHandle: Int = 0
    private var progressHandle: Int = 0  // uProgress
    private var texture1Handle: Int = 0  // sTexture1
    private var texture2Handle: Int = 0  // sTexture2
    private var flipVerticalHandle: Int = 0
    private var glowProgram: Int = 0
    private var glowPositionHandle: Int = 0
    private var glowTexCoordHandle: Int = 0
    private var glowTextureHandle: Int = 0
    private var glowIntensityHandle: Int = 0
    private var glowThresholdHandle: Int = 0
    private var glowRadiusHandle: Int = 0
    private var glowFlipVerticalHandle: Int = 0
    
    /**
     * Stored as given and uploaded as uProgress on every draw. The transition snippet decides how
     * the value is used.
     */
    private var transitionProgress: Float = 0f
    /**
     * Shared by draw and drawGlow. When true, both shaders sample at v = 1 - v, so for example v
     * 0.25 reads row 0.75.
     */
    private var outputFlipVertical: Boolean = false
    private val logTag = "TransitionMixer"
    
    /**
     * The configuration the current program was built for. setConfiguration compares against these
     * values to skip an identical rebuild.
     */
    private var transitionType = TransitionType.NONE
    private var filterType1 = FilterType.NONE
    private var filterType2 = FilterType.NONE

    /**
     * Clip-space corners in the order bottom-left, bottom-right, top-left, top-right, so
     * GL_TRIANGLE_STRIP covers the whole viewport with two triangles.
     */
    private val vertexCoords = floatArrayOf(
        -1.0f, -1.0f,
         1.0f, -1.0f,
        -1.0f,  1.0f,
         1.0f,  1.0f
    )

    /**
     * Matches the vertex order one to one: clip (-1,-1) maps to texture (0,0), and (1,1) maps to
     * (1,1).
     */
    private val texCoords = floatArrayOf(
        0.0f, 0.0f,
        1.0f, 0.0f,
        0.0f, 1.0f,
        1.0f, 1.0f
    )

    fun setTransitionType(type: TransitionType) {
        setConfiguration(type, filterType1, filterType2)
    }

    /**
     * Rebuilds only when at least one of the three values differs. A rebuild issues GL calls, so a
     * changed configuration must be applied on the thread that owns the GL context.
     */
    fun setConfiguration(transitionType: TransitionType, filterType1: FilterType, filterType2: FilterType) {
        if (this.transitionType == transitionType &&
            this.filterType1 == filterType1 &&
            this.filterType2 == filterType2
        ) {
            return
        }
        initProgram(transitionType, filterType1, filterType2)
    }

    fun setTransitionProgress(progress: Float) {
        transitionProgress = progress
    }

    fun setOutputFlipVertical(flip: Boolean) {
        outputFlipVertical = flip
    }

    /**
     * Must run before draw or drawGlow. Until it does, both programs are 0 and both draw methods
     * return early.
     */
    fun init() {
        vertexBuffer = createFloatBuffer(vertexCoords)
        texCoordBuffer = createFloatBuffer(texCoords)
        // Initialize with the current configuration (NONE/NONE by default) to have something ready
        initProgram(transitionType, filterType1, filterType2)
        initGlowProgram()
    }

    fun onSurfaceChanged(width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
    }

    /**
     * The configuration is recorded before compiling. Even if compilation fails, a later
     * setConfiguration call with the same values will not rebuild.
     */
    private fun initProgram(transitionType: TransitionType, filterType1: FilterType, filterType2: FilterType) {
        this.transitionType = transitionType
        this.filterType1 = filterType1
        this.filterType2 = filterType2

        // Filter and transition logic is substituted into the shader source, so the program is always rebuilt
        if (program != 0) {
            // The old program and shaders are deleted before new ones are compiled, so repeated
            // rebuilds do not pile up GL objects.
            GLES20.glDeleteProgram(program)
            program = 0
        }
        if (vertexShader != 0) {
            GLES20.glDeleteShader(vertexShader)
            vertexShader = 0
        }
        if (fragmentShader != 0) {
            GLES20.glDeleteShader(fragmentShader)
            fragmentShader = 0
        }

        val vShaderCode = """#version 100
            attribute vec4 aPosition;
            attribute vec4 aTextureCoord;
            varying vec2 vTextureCoord;
            void main() {
                gl_Position = aPosition;
                vTextureCoord = aTextureCoord.xy;
            }
"""

        // Build Fragment Shader
        var fShaderCode = """
            #version 100
            precision mediump float;
            varying vec2 vTextureCoord;
            uniform sampler2D sTexture1;
            uniform sampler2D sTexture2;
            uniform float uProgress;
            uniform float uFlipVertical;
        """.trimIndent()

        // 1. Inject Filter 1 Code
        val f1 = FilterManager.getFilter(filterType1)
        // sampleTexture1 reads texture 1 into a local named color1. The filter snippet is
        // generated for that exact name, so it changes color1 in place before it is returned.
        fShaderCode += "\n\n// Helper functions for transitions\n"
        fShaderCode += "vec4 sampleTexture1(vec2 uv) {\n"
        fShaderCode += "    vec4 color1 = texture2D(sTexture1, uv);\n"
        fShaderCode += "    // Apply Filter 1 logic here\n"
        fShaderCode += "    " + f1.getFragmentShaderLogic("color1") + "\n"
        fShaderCode += "    return color1;\n"
        fShaderCode += "}\n"

        // 2. Inject Filter 2 Code
        val f2 = FilterManager.getFilter(filterType2)
        // The same wrapper for texture 2, using color2, so each texture can have its own filter.
        fShaderCode += "\nvec4 sampleTexture2(vec2 uv) {\n"
        fShaderCode += "    vec4 color2 = texture2D(sTexture2, uv);\n"
        fShaderCode += "    // Apply Filter 2 logic here\n"
        fShaderCode += "    " + f2.getFragmentShaderLogic("color2") + "\n"
        fShaderCode += "    return color2;\n"
        fShaderCode += "}\n"
        
        // 3. Basic mix function if needed by transitions
        fShaderCode += "            \n" + """
            // Basic mix function
            vec4 mixColors(float p, vec2 uv) {
                return mix(sampleTexture1(uv), sampleTexture2(uv), p);
            }

            void main() {
                vec2 uv = vTextureCoord;
                if (uFlipVertical > 0.5) uv.y = 1.0 - uv.y;
        """.trimIndent()

        // 4. Inject Transition Logic
        var transitionLogic = "gl_FragColor = sampleTexture1(uv);"
        // With NONE, or a transition that TransitionManager returns null for, the output is the
        // filtered first texture alone. For example, at progress 0.7 the result is still 100%
        // texture 1.
        if (transitionType != TransitionType.NONE) {
            val t = TransitionManager.getTransition(transitionType)
            transitionLogic = t?.getShaderLogic() ?: transitionLogic
        }
        
        // The previous block leaves main open, and this line closes it. The snippet can use uv,
        // uProgress, sampleTexture1, sampleTexture2 and mixColors.
        fShaderCode += "\n    " + transitionLogic + "\n}"

        // Each call returns 0, after logging, if creating or compiling the shader fails.
        vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vShaderCode)
        fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fShaderCode)

        program = GLES20.glCreateProgram().also {
            GLES20.glAttachShader(it, vertexShader)
            GLES20.glAttachShader(it, fragmentShader)
            GLES20.glLinkProgram(it)
            
            positionHandle = GLES20.glGetAttribLocation(it, "aPosition")
            texCoordHandle = GLES20.glGetAttribLocation(it, "aTextureCoord")
            progressHandle = GLES20.glGetUniformLocation(it, "uProgress")
            texture1Handle = GLES20.glGetUniformLocation(it, "sTexture1")
            texture2Handle = GLES20.glGetUniformLocation(it, "sTexture2")
            flipVerticalHandle = GLES20.glGetUniformLocation(it, "uFlipVertical")
        }
        VLog.i(logTag, "initProgram: $transitionType, p=$program, v=$vertexShader, f=$fragmentShader")
    }

    /**
     * Draw transition between two textures (both should be 2D or prepared by caller)
     */
    fun draw(textureId1: Int, textureId2: Int) {
        // Nothing is drawn before init or after release.
        if (program == 0) return

        GLES20.glUseProgram(program)
        if (viewWidth > 0 && viewHeight > 0) {
            GLES20.glViewport(0, 0, viewWidth, viewHeight)
        }

        // Bind Texture 1 (Unit 4)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4)
        // Clearing the external-texture binding on this unit before binding the 2D texture leaves
        // only the 2D target bound for sTexture1.
        GLES20.glBindTexture(36197, 0) // GL_TEXTURE_EXTERNAL_OES = 36197
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId1)
        // Sampler uniforms take the texture unit index, not the texture id. The value 4 matches
        // GL_TEXTURE4 selected above.
        GLES20.glUniform1i(texture1Handle, 4)

        // Bind Texture 2 (Unit 5)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE5)
        GLES20.glBindTexture(36197, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId2)
        GLES20.glUniform1i(texture2Handle, 5)
        
        // Pass Progress
        GLES20.glUniform1f(progressHandle, transitionProgress)
        GLES20.glUniform1f(flipVerticalHandle, if (outputFlipVertical) 1.0f else 0.0f)

        // Set vertex positions
        vertexBuffer?.position(0)
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        GLES20.glEnableVertexAttribArray(positionHandle)

        // Set texture coordinates
        texCoordBuffer?.position(0)
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer)
        GLES20.glEnableVertexAttribArray(texCoordHandle)

        // Four vertices drawn as a strip give two triangles that cover the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        // Cleanup
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4)
        // Units 4 and 5 are unbound and unit 0 is made active again, so later code that binds
        // without choosing a unit does not touch units 4 and 5.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE5)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0) // Reset to unit 0
    }

    /**
     * Built only once: it returns at once while glowProgram exists. release sets glowProgram to 0,
     * so calling init again rebuilds it.
     */
    private fun initGlowProgram() {
        if (glowProgram != 0) return
        val vShaderCode = """#version 100
            attribute vec4 aPosition;
            attribute vec4 aTextureCoord;
            varying vec2 vTextureCoord;
            void main() {
                gl_Position = aPosition;
                vTextureCoord = aTextureCoord.xy;
            }
"""
        // brightPass keeps the part of a colour whose luminance is above uThreshold and rescales
        // it. For example, threshold 0.5 and luminance 0.8 give c * 0.3 / 0.5 = c * 0.6. The
        // centre sample has weight 2, and each of the 8 directions adds a full-radius sample
        // (weight 1) and a half-radius sample (weight 1.5). The sum is therefore divided by 2 + 8
        // * 2.5 = 22 before it is scaled by uIntensity.
        val fShaderCode = """
            #version 100
            precision mediump float;
            varying vec2 vTextureCoord;
            uniform sampler2D sTexture;
            uniform float uIntensity;
            uniform float uThreshold;
            uniform vec2 uRadius;
            uniform float uFlipVertical;
            vec3 brightPass(vec2 uv) {
                vec3 c = texture2D(sTexture, clamp(uv, 0.0, 1.0)).rgb;
                float l = dot(c, vec3(0.299, 0.587, 0.114));
                return c * max(l - uThreshold, 0.0) / max(1.0 - uThreshold, 0.001);
            }
            void main() {
                vec2 uv = vTextureCoord;
                if (uFlipVertical > 0.5) uv.y = 1.0 - uv.y;
                vec3 sum = brightPass(uv) * 2.0;
                float total = 2.0;
                for (int i = 0; i < 8; i++) {
                    float a = float(i) * 0.7853982;
                    vec2 dir = vec2(cos(a), sin(a));
                    sum += brightPass(uv + dir * uRadius);
                    sum += brightPass(uv + dir * uRadius * 0.5) * 1.5;
                    total += 2.5;
                }
                gl_FragColor = vec4(sum / total * uIntensity, 1.0);
            }
        """.trimIndent() + "\n"
        val vs = compileShader(GLES20.GL_VERTEX_SHADER, vShaderCode)
        val fs = compileShader(GLES20.GL_FRAGMENT_SHADER, fShaderCode)
        // The glow shaders vs and fs are not kept in fields; they are flagged for deletion after
        // linking, so release() deletes only the program.
        glowProgram = GLES20.glCreateProgram().also {
            GLES20.glAttachShader(it, vs)
            GLES20.glAttachShader(it, fs)
            GLES20.glLinkProgram(it)
            GLES20.glDeleteShader(vs)
            GLES20.glDeleteShader(fs)
            glowPositionHandle = GLES20.glGetAttribLocation(it, "aPosition")
            glowTexCoordHandle = GLES20.glGetAttribLocation(it, "aTextureCoord")
            glowTextureHandle = GLES20.glGetUniformLocation(it, "sTexture")
            glowIntensityHandle = GLES20.glGetUniformLocation(it, "uIntensity")
            glowThresholdHandle = GLES20.glGetUniformLocation(it, "uThreshold")
            glowRadiusHandle = GLES20.glGetUniformLocation(it, "uRadius")
            glowFlipVerticalHandle = GLES20.glGetUniformLocation(it, "uFlipVertical")
        }
    }

    fun drawGlow(textureId: Int, intensity: Float, threshold: Float, radiusRatio: Float) {
        // Returns without changing any GL state when intensity is 0 or negative.
        if (glowProgram == 0 || intensity <= 0f) return
        GLES20.glUseProgram(glowProgram)
        if (viewWidth > 0 && viewHeight > 0) {
            GLES20.glViewport(0, 0, viewWidth, viewHeight)
        }
        GLES20.glEnable(GLES20.GL_BLEND)
        // Screen-style blend: result = glow + dest * (1 - glow). For example, glow 0.5 over 0.6
        // gives 0.8, and inputs within 0..1 stay within 0..1.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_COLOR)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4)
        GLES20.glBindTexture(36197, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(glowTextureHandle, 4)
        GLES20.glUniform1f(glowIntensityHandle, intensity)
        // Capped at 0.99 so brightPass's divisor, 1 - threshold, is never below 0.01. For example,
        // 1.2 becomes 0.99 and -0.3 becomes 0.
        GLES20.glUniform1f(glowThresholdHandle, threshold.coerceIn(0f, 0.99f))
        val aspect = if (viewWidth > 0 && viewHeight > 0) viewHeight.toFloat() / viewWidth.toFloat() else 1f
        // The x radius is scaled by height/width so the offset covers the same number of pixels in
        // both directions. At 1920x1080 with a ratio of 0.02, uRadius is (0.01125, 0.02), which is
        // 21.6 pixels each way.
        GLES20.glUniform2f(glowRadiusHandle, aspect * radiusRatio, radiusRatio)
        GLES20.glUniform1f(glowFlipVerticalHandle, if (outputFlipVertical) 1.0f else 0.0f)
        vertexBuffer?.position(0)
        GLES20.glVertexAttribPointer(glowPositionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        GLES20.glEnableVertexAttribArray(glowPositionHandle)
        texCoordBuffer?.position(0)
        GLES20.glVertexAttribPointer(glowTexCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer)
        GLES20.glEnableVertexAttribArray(glowTexCoordHandle)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        // Blending is turned off again so later draws are not screen-blended.
        GLES20.glDisable(GLES20.GL_BLEND)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
    }

    /**
     * After release, both draw methods return early. The vertex buffers are kept, so calling init
     * again rebuilds both programs.
     */
    fun release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program)
            program = 0
        }
        if (vertexShader != 0) {
            GLES20.glDeleteShader(vertexShader)
            vertexShader = 0
        }
        if (fragmentShader != 0) {
            GLES20.glDeleteShader(fragmentShader)
            fragmentShader = 0
        }
        if (glowProgram != 0) {
            GLES20.glDeleteProgram(glowProgram)
            glowProgram = 0
        }
    }

    /**
     * Because also is inline, each return 0 inside the lambda returns from compileShader itself.
     * Callers get either a compiled shader id or 0.
     */
    private fun compileShader(type: Int, shaderCode: String): Int {
        return GLES20.glCreateShader(type).also { shader ->
            if (shader == 0) {
                val error = GLES20.glGetError()
                VLog.e(logTag, "glCreateShader failed! type=$type, error=$error")
                return 0
            }
            GLES20.glShaderSource(shader, shaderCode)
            GLES20.glCompileShader(shader)
            
            val compileStatus = IntArray(1)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0)
            // On failure, the info log and the full generated source are logged, which shows
            // errors from injected filter or transition snippets. The shader is deleted before 0
            // is returned.
            if (compileStatus[0] == 0) {
                val log = GLES20.glGetShaderInfoLog(shader)
                VLog.e(logTag, "Shader compile error ($type): $log")
                VLog.e(logTag, "Shader Source (Len=${shaderCode.length}):\n$shaderCode")
                GLES20.glDeleteShader(shader)
                return 0
            } else {
                VLog.d(logTag, "Shader compiled successfully ($type)")
            }
        }
    }
    
    /**
     * Creates a direct buffer in native byte order, which glVertexAttribPointer on Android
     * requires. Eight floats take 8 * 4 = 32 bytes, and the position is reset to 0 so reads start
     * at the first coordinate.
     */
    private fun createFloatBuffer(coords: FloatArray): FloatBuffer {
        val byteBuffer = ByteBuffer.allocateDirect(coords.size * 4)
        byteBuffer.order(ByteOrder.nativeOrder())
        return byteBuffer.asFloatBuffer().apply {
            put(coords)
            position(0)
        }
    }

    companion object
}
