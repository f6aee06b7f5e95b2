package com.bririrex.app.sdk.player.fisheye

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils

/** GL helpers the fisheye renderers share. */
internal object FisheyeGLUtil {

    /**
     * Uploads the bitmap into a 2D texture (made when textureId is 0) and returns the texture id.
     * Runs on the GL thread.
     */
    @JvmStatic
    fun uploadBitmap(textureId: Int, bitmap: Bitmap): Int {
        var id = textureId
        if (id == 0) {
            val ids = IntArray(1)
            GLES20.glGenTextures(1, ids, 0)
            id = ids[0]
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        return id
    }
}

/**
 * The texture matrix for plain 2D textures (bitmaps, uploaded YUV planes): their first row is the
 * image's top, so t is flipped, as a SurfaceTexture's matrix does for codec frames.
 */
internal fun setImageTextureTransform(matrix: FloatArray) {
    android.opengl.Matrix.setIdentityM(matrix, 0)
    matrix[5] = -1f
    matrix[13] = 1f
}
