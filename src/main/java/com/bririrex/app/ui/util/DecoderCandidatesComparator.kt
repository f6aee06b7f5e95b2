/*
 * Sorts codec candidates so those whose declaresSize check passes for the given MIME type and size
 * come before those whose check fails.
 */
package com.bririrex.app.ui.util

import android.media.MediaCodecInfo
import java.util.Comparator
import kotlin.comparisons.compareValues

private class DecoderCandidatesComparator(
    @JvmField val mimeType: String,
    @JvmField val width: Int,
    @JvmField val height: Int) : Comparator<MediaCodecInfo> {
    /**
     * 解码排序，优选支持该分辨率的
     */
    override fun compare(first: MediaCodecInfo, second: MediaCodecInfo): Int {
        // The arguments are swapped so the order is descending: the candidate with the larger
        // declaresSize result sorts first.
        return compareValues(GalleryCompatVideoTranscoder.declaresSize(second, mimeType, width, height),
            GalleryCompatVideoTranscoder.declaresSize(first, mimeType, width, height))
    }
}
