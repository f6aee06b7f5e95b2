/*
 * Builds the binary download request as a little-endian 4-byte count followed by exactly ten
 * 64-byte FileInfo blocks, 644 bytes in total.
 */
package com.bririrex.app.sdk.utils.bean

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 文件下载请求结构体
 */
data class SMsgAVIoCtrlFileDownReq(
    var count: Int = 0, // 下载的文件个数,int  count;
    var filenames: Array<FileInfo> = Array(MAX_FILES) { FileInfo() } // 下载文件
) {
    companion object {
        const val MAX_FILES = 10
    }

    fun toBytes(): ByteArray {
        val buffer = ByteBuffer.allocate(4 + FileInfo.FILE_NAME_SIZE * MAX_FILES).apply {
            order(ByteOrder.LITTLE_ENDIAN)
        }

        // 写入文件数量
        buffer.putInt(count)

        // 写入文件名数组
        for (i in 0 until MAX_FILES) {
            // Slots past the array's length get blank blocks, and entries past index 9 are never
            // written, so an array of 12 names sends only the first ten.
            val info = if (i < filenames.size) filenames[i] else FileInfo()
            buffer.put(info.toBytes())
        }

        return buffer.array()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SMsgAVIoCtrlFileDownReq

        if (count != other.count) return false
        // Arrays are compared by content, since an Array's own equals compares references.
        if (!filenames.contentEquals(other.filenames)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = count
        result = 31 * result + filenames.contentHashCode()
        return result
    }
}
