/*
 * Helpers for I/O streams: one closes any number of nullable Closeables, logging and swallowing
 * each IOException, and the other copies one stream into another through 4 KB buffers.
 */
package com.bririrex.app.sdk.utils.file

import com.bririrex.app.sdk.utils.VLog
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object StreamUtil {
    // 关闭多个I/O流
    fun close(vararg closeables: Closeable?) {
        if (closeables.isEmpty()) return

        // Each stream is closed even if an earlier one failed, and nulls are skipped.
        for (closeable in closeables) {
            closeable?.also {
                try {
                    it.close()
                } catch (e: IOException) {
                    VLog.e("StreamUtil", e)
                }
            }
        }
    }

    /**
     * 拷贝文件流
     */
    @Throws(IOException::class)
    fun copy(inputStream: InputStream, outputStream: OutputStream) {
        val bis = BufferedInputStream(inputStream)
        val bos = BufferedOutputStream(outputStream)

        val buffer = ByteArray(4096) // 4KB缓冲区
        var readBytes: Int

        while (bis.read(buffer).also { readBytes = it } != -1) {
            bos.write(buffer, 0, readBytes)
        }

        // The flush pushes buffered bytes into outputStream; neither stream is closed here, so the
        // caller still owns both.
        bos.flush()
    }
}
