/*
 * Builds a MediaMuxer from a file descriptor and output format in one static call.
 */
package com.tutk.IOTC;

import android.media.MediaMuxer;

import java.io.FileDescriptor;
import java.io.IOException;

public abstract class MediaMuxerHelper {
    public static MediaMuxer create(FileDescriptor fd, int format) throws IOException {
        return new MediaMuxer(fd, format);
    }
}
