/*
 * Saves received stream bytes to a timestamped .h264 file in the temp directory. startWriting
 * opens the file once, the write methods append and throw IllegalStateException when nothing is
 * open, and finishWriting flushes, closes and clears the stream so the next start opens a new
 * file.
 */
package com.bririrex.app.sdk.utils

import com.bririrex.app.sdk.utils.file.FilePathUtils

import java.io.BufferedOutputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

class ReceiveDataStreamWriter {
    private var outputStream: BufferedOutputStream? = null

    @Throws(IOException::class)
    fun finishWriting() {
        outputStream?.apply {
            flush()
            close()
        }
        // Cleared after closing so later writes fail fast and startWriting creates a fresh file.
        outputStream = null
    }

    @Throws(FileNotFoundException::class)
    fun startWriting() {
        // A second call while a file is open keeps writing to it.
        if (outputStream == null) {
            val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            val fileName = "playbackData_${sdf.format(System.currentTimeMillis())}.h264"
            val filePath = FilePathUtils.getTemp() + fileName
            outputStream = BufferedOutputStream(FileOutputStream(filePath))
        }
    }

    @Throws(IOException::class)
    fun writeChunk(data: ByteArray) {
        outputStream?.apply {
            write(data)
            flush()
        } ?: throw IllegalStateException("Writer not initialized. Call startWriting() first.")
    }

    @Throws(IOException::class)
    fun writePacket(data: ByteArray, offset: Int = 0, length: Int = data.size) {
        outputStream?.apply {
            write(data, offset, length)
            // Only packets over 4096 bytes flush at once; smaller ones stay buffered until a later
            // flush or finishWriting.
            if (length > 4096) flush()
        } ?: throw IllegalStateException("Writer not initialized. Call startWriting() first.")
    }
}
