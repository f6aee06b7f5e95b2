package com.bririrex.app.ui.feedback.model

/**
 * Feedback attachment model class
 * Represents a single file attached to feedback, including local path, server path, and file type
 *
 * @property localPath Local file path
 * @property remotePath Remote path returned by server after upload (available after upload)
 * @property mimeType File MIME type (image/jpeg, video/mp4, etc.)
 * @property fileSize File size in bytes
 */
data class FeedbackAttachment(
    /**
     * Local file path
     */
    val localPath: String,
    
    /**
     * Remote path returned by server after upload (available after successful upload)
     */
    var remotePath: String? = null,
    
    /**
     * File MIME type (image/jpeg, video/mp4, etc.)
     */
    val mimeType: String,
    
    /**
     * File size (bytes)
     */
    val fileSize: Long = 0L
) {

    /**
     * Whether this is a video file
     */
    val isVideo: Boolean
        get() = mimeType.startsWith("video/")

    /**
     * MAX_FILE_SIZE_BYTES and MAX_FILE_SIZE_MB state the same limit (100 * 1024 * 1024 =
     * 104,857,600 bytes) and have to be changed together.
     */
    companion object {
        /**
         * Maximum attachment count
         */
        const val MAX_ATTACHMENT_COUNT = 3

        /**
         * Maximum file size (bytes), 100MB
         */
        const val MAX_FILE_SIZE_BYTES = 100 * 1024 * 1024L

        /**
         * Maximum file size (MB)
         */
        const val MAX_FILE_SIZE_MB = 100L
    }
}
