/*
 * Turns a file name into a fixed 64-byte block: the name is encoded as US-ASCII, cut to 64 bytes
 * if longer, and zero-padded if shorter.
 */
package com.bririrex.app.sdk.utils.bean

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 文件信息
 */
data class FileInfo(
    var fileName: String = "" //64个字节文件名,char filename[64]
) {
    companion object {
        const val FILE_NAME_SIZE = 64
    }

    fun toBytes(): ByteArray {
        val buffer = ByteBuffer.allocate(FILE_NAME_SIZE).apply {
            order(ByteOrder.LITTLE_ENDIAN)
        }

        // 写入文件名
        val nameBytes = fileName.toByteArray(Charsets.US_ASCII)
        // A 70-byte name keeps only its first 64 bytes, with no terminating zero; a 10-byte name
        // is followed by 54 zero bytes.
        val writeLength = nameBytes.size.coerceAtMost(FILE_NAME_SIZE)
        buffer.put(nameBytes, 0, writeLength)
        val remaining = FILE_NAME_SIZE - writeLength
        if (remaining > 0) {
            buffer.put(ByteArray(remaining))
        }

        return buffer.array()
    }
}
