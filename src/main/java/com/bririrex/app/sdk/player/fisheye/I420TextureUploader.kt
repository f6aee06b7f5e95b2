/*
 * Uploads one I420 frame, held in a single ByteBuffer as the Y plane followed by the U plane and
 * then the V plane, into three GL_LUMINANCE textures. The Y texture is full size and the U and V
 * textures are half size. The uploader remembers the last frame size and texture ids. Storage is
 * reallocated with glTexImage2D only when the size or any texture id changes; otherwise
 * glTexSubImage2D overwrites the existing storage. All calls must run on the thread that owns the
 * current GL context.
 */
package com.bririrex.app.sdk.player.fisheye

import android.opengl.GLES20
import java.nio.Buffer
import java.nio.ByteBuffer

/**
 * I420 纹理上传器
 *
 * 约定：
 * - textures 0=Y, 1=U, 2=V
 * - 纹理格式 GL_LUMINANCE，大小为 (W, H), (W/2, H/2)
 */
internal class I420TextureUploader {

    /**
     * Zero means nothing has been allocated yet, so the first upload always takes the allocating
     * path.
     */
    private var lastWidth = 0
    private var lastHeight = 0
    /**
     * Texture ids from the previous upload, compared entry by entry so that newly created textures
     * get fresh storage.
     */
    private val lastTextures = IntArray(TEXTURE_COUNT)

    /**
     * Clearing the remembered state forces the next upload to reallocate, which is needed once the
     * previous textures are deleted or the context is lost.
     */
    fun reset() {
        lastWidth = 0
        lastHeight = 0
        lastTextures.fill(0)
    }

    /**
     * textures needs at least three entries. buffer must hold width*height +
     * 2*(width/2)*(height/2) bytes. For 1920x1080 the Y plane is 2073600 bytes, U starts at offset
     * 2073600 and V starts at 2592000. With an odd width such as 5, the chroma width truncates to
     * 2.
     */
    fun upload(textures: IntArray, buffer: ByteBuffer, width: Int, height: Int) {
        val halfW = width / 2
        val halfH = height / 2

        val ySize = width * height
        val chromaSize = halfW * halfH

        // glTexSubImage2D cannot resize a texture or give it storage, so any change in size or
        // texture id must go through glTexImage2D.
        val needAlloc =
            lastWidth != width ||
                lastHeight != height ||
                lastTextures[0] != textures[0] ||
                lastTextures[1] != textures[1] ||
                lastTextures[2] != textures[2]

        // GL_UNPACK_ALIGNMENT のデフォルトは 4 のため、幅が 4 の倍数でない場合に備えて 1 に設定します。
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1)

        // The planes use texture units 1, 2 and 3, not 0, so the shader samplers must be bound to
        // those units.
        uploadPlane(
            GLES20.GL_TEXTURE1,
            textures[0],
            buffer,
            0,
            width,
            height,
            needAlloc,
        )

        uploadPlane(
            GLES20.GL_TEXTURE2,
            textures[1],
            buffer,
            ySize,
            halfW,
            halfH,
            needAlloc,
        )

        uploadPlane(
            GLES20.GL_TEXTURE3,
            textures[2],
            buffer,
            ySize + chromaSize,
            halfW,
            halfH,
            needAlloc,
        )

        // The state is recorded only after all three planes are uploaded, so the next call
        // compares against what GL actually holds now.
        lastWidth = width
        lastHeight = height
        lastTextures[0] = textures[0]
        lastTextures[1] = textures[1]
        lastTextures[2] = textures[2]
    }

    private fun uploadPlane(
        unit: Int,
        textureId: Int,
        data: ByteBuffer,
        offset: Int,
        w: Int,
        h: Int,
        needAlloc: Boolean,
    ) {
        GLES20.glActiveTexture(unit)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        (data as Buffer).position(offset)
        // Because of the position set just above, GL reads from the start of this plane. After
        // upload() the caller's buffer position is left at the V-plane offset.
        if (needAlloc) {
            GLES20.glTexImage2D(
                GLES20.GL_TEXTURE_2D,
                0,
                GLES20.GL_LUMINANCE,
                w,
                h,
                0,
                GLES20.GL_LUMINANCE,
                GLES20.GL_UNSIGNED_BYTE,
                data,
            )
        } else {
            // This overwrites in place and relies on w and h matching the storage allocated by the
            // earlier glTexImage2D.
            GLES20.glTexSubImage2D(
                GLES20.GL_TEXTURE_2D,
                0,
                0,
                0,
                w,
                h,
                GLES20.GL_LUMINANCE,
                GLES20.GL_UNSIGNED_BYTE,
                data,
            )
        }
    }

    /**
     * Sized for the Y, U and V textures.
     */
    private companion object {
        const val TEXTURE_COUNT = 3
    }
}
